/*
 * Builds an OBJ record from sub-records, each of them a type short, a length short and a body.
 * input reads the sub-records in any order until it meets type 0, and output writes them back in
 * the order cmo, cf, grbit, end. updateLength keeps the record length equal to the sum of its
 * parts' lengths.
 */
package jet.report.xls;

import java.io.IOException;

import util.RandomAccessStream;

public class Obj extends Biff{
    FtCmo cmo;
    FtEnd end;
    FtCf cf;
    FtPioGrbit grbit;

    /**
     * cf and grbit are optional; cmo and end are always written.
     */
    public int output(RandomAccessStream os) throws IOException{
        super.output(os);
        cmo.output(os);
        if(cf!=null)
            cf.output(os);
        if(grbit != null)
            grbit.output(os);
        end.output(os);
        return length + 4;
    }
	public Obj(){
	}

    public Obj(FtCmo ftCmo, FtEnd end, FtCf cf, FtPioGrbit grbit)
    {
        this.cmo = ftCmo;
        this.end = end;
        this.cf = cf;
        this.grbit = grbit;
		updateLength();
    }
    /**
     * Needs cmo and end to be set; cf and grbit add to the sum only when present.
     */
    private void updateLength(){
        int ftCmoLen = this.cmo.getLength();
        int tmp = end.getLength();
        int len = ftCmoLen + tmp;
        if(cf != null){
            tmp = cf.getLength();
            len += tmp;
        }
        if(grbit != null){
            tmp = grbit.getLength();
            len += tmp;
        }
        length = len;
    }


    /**
     * Each branch reads its length before its body, then the type of the next sub-record. A type
     * seen twice keeps only the last one.
     */
    public void input(RandomAccessStream rs) throws IOException{
        short tmp = readShort(rs);
        for(;;){
            // The end sub-record has a length but no body read here.
            if(tmp == 0){
                end = new FtEnd();
                end.length = readShort(rs);
                break;
            }
            switch(tmp){
                case 0x7:
                    cf = new FtCf();
                    cf.length = readShort(rs);
                    cf.input(rs);
					tmp = readShort(rs);
                    break;

                case 0x8:
                    grbit = new FtPioGrbit();
                    grbit.length = readShort(rs);
                    grbit.input(rs);
					tmp = readShort(rs);
                    break;

                case 0x15:
                    cmo = new FtCmo();
                    cmo.length = readShort(rs);
                    cmo.input(rs);
					tmp = readShort(rs);
                    break;

                // Unknown types are skipped by their unsigned length; for example, a length of
                // 0x000A skips 10 bytes.
                default:
                    int skip = readShort(rs) & 0xffff;
                    for(int i=0; i<skip; i++)
                        rs.readByte();
                    tmp = readShort(rs);
                    break;
            }
        }
        // After parsing, the record length is recomputed from the sub-records that were kept,
        // leaving out the skipped ones.
        updateLength();
    }

    public final int opcode()
    {
        return OBJ;
    }
}
