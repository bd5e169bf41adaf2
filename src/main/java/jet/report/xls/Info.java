/*
 * Holds the type, id bytes, int table and name of a drawing object. The constructor stores the
 * given arrays directly in place of the default ones.
 */
package jet.report.xls;

/**
 * Describe relative information of drawing object
 */
class Info {

    int type;
    byte[] id = new byte[17];
    int[] table = new int[8];
    String name;
    
    
    Info(int type, byte[] idd, int[] tbl, String nm){
        this.type=type;
        id = idd;
        table = tbl;
        name = nm;
    }
    
}
