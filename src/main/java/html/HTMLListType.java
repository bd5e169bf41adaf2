/*
 * Maps a list type attribute to one of the numbering or bullet constants, looking the string up in
 * TYPES by exact case, so "a" and "A" differ.
 */
package html;

import java.util.Hashtable;

public class HTMLListType {

    public final static int ArabicNumbers=0,LowerAlpha=1,UpperAlpha=2,LowerRoman=3,UpperRoman=4,
	Disc=5,Square=6,Circle=7;

    private final static Hashtable TYPES=new Hashtable();

    /**
     * When ordered is true only Disc to Circle pass and anything else gives Square; when false
     * only ArabicNumbers to UpperRoman pass, and anything else gives ArabicNumbers. For example,
     * ("i", true) gives Square.
     */
    public static int getType(String type,boolean ordered){
	Integer key=type==null ? null : (Integer)TYPES.get(type);
	int value=key==null ? (ordered ? Square : ArabicNumbers) : key.intValue();
	if(ordered && (value<Disc || value>Circle))
	    value=Square;
	if(!ordered && ( value<ArabicNumbers || value>=Disc))
	    value=ArabicNumbers;
	return value;
    }

    static{
	TYPES.put("1",new Integer(ArabicNumbers));
	TYPES.put("a",new Integer(LowerAlpha));
	TYPES.put("A",new Integer(UpperAlpha));
	TYPES.put("i",new Integer(LowerRoman));
	TYPES.put("I",new Integer(UpperRoman));
	TYPES.put("disc",new Integer(Disc));
	TYPES.put("square",new Integer(Square));
	TYPES.put("circle",new Integer(Circle));
    }

}
