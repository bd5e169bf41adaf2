/*
 * Builds a NUMBER cell record: the row, column and XF fields from Blank, followed by an 8-byte
 * double. The length is fixed at 14.
 */
package jet.report.xls;

import java.io.IOException;

import util.RandomAccessStream;

public class BNumber extends Blank
{
   double value;

   public void  setValue(double number)
   {
   value = number;
   }

   public double  getValue()
   {
   return value;
   }

   public int output(RandomAccessStream out)
					throws IOException
   {
   super.output(out);

   // NaN is written as one fixed 64-bit pattern instead of the bits that value holds.
   if (Double.isNaN(value))
   {
    writeLong(out, -276939487313920L);
   }
   else
   {
    writeLong(out,Double.doubleToLongBits(value));
   }

   return length + 4;

   }

public BNumber(int row, int col, int XFRecordAddr, double value)
   {
   super(row,col,XFRecordAddr);
   // 14 is 6 bytes for the row, column and XF fields plus 8 for the double.
   length = 14;
   this.value = value;
   }

   BNumber() {}

public void input(RandomAccessStream in) throws IOException
   {
   row = (int)readShort(in);
   col = (int)readShort(in);
   ixfe = (int)readShort(in);
   value = Double.longBitsToDouble(readLong(in));
   }

@Override
public final int opcode()
   {
   return NUMBER;
   }

}
