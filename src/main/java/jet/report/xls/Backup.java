/*
 * Builds a BACKUP record whose body is the single short held in backup, with a body length of 2;
 * input reads nothing.
 */
package jet.report.xls;

import java.io.IOException;

import util.RandomAccessStream;

public class Backup extends Biff
{
   short backup;


@Override
public final int opcode()
   {
   return BACKUP;
   }

  public int output(RandomAccessStream out ) throws IOException
   {

   super.output(out);

   writeShort(out,backup);
   // Returns 6: the 2-byte body plus 4.
   return length + 4;
   }

public Backup()
   {
   length = 2;
   }

public void input( RandomAccessStream in ) throws IOException
   {

   }

}
