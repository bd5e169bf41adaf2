/*
 * Holds a drawing-selection record whose 24-byte payload is read by input and written back by
 * output after the record header.
 */
package jet.report.xls;

import java.io.IOException;

import util.RandomAccessStream;

public class MsoDrawingSelection extends Biff{
    /**
     * The payload is fixed at 24 bytes and is read and written in full.
     */
    byte data[] = new byte[24];

    public int output(RandomAccessStream os) throws IOException{
        super.output(os);
        for(int i=0; i<24; i++)
            os.writeByte(data[i]);

        return length + 4;
    }

    public MsoDrawingSelection(){}

    public MsoDrawingSelection(byte data[]){
        this.data = data;
        length = 24;
    }

    public void input(RandomAccessStream is) throws IOException {
        for (int i = 0; i < 24; i++)
            data[i] = is.readByte();
    }

    public final int opcode()
    {
        return MSODRAWINGSELECTION;
    }
}
