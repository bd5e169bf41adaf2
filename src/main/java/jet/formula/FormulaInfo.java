/*
 * Holds what is known about one formula after parsing and turns it into a versioned binary form.
 * That covers its result type, state flags, the formulas, database fields, parameters, user
 * classes and aggregations it refers to, and an optional SqlwNode tree. toByteArray writes the
 * binary layout and setByteArray reads it back, checking the version before each optional section
 * so older layouts still load. toString and set wrap the same bytes as an uppercase hex string.
 * The ref lists are parallel vectors filled in pairs by the addRef methods, and getRealDbFieldName
 * relies on that pairing to map an English name back to its display name.
 */
package jet.formula;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

import jet.formula.syntaxtree.Symbol;
import jet.log.JRLogger;

public class FormulaInfo extends jet.controls.JetProperty implements jet.controls.BytedProperty {
    /**
     * Bit flags combined in state; each set/is pair below tests or toggles one bit, so the three
     * values must stay distinct powers of two.
     */
    public static byte USE_SYSVAR = 0x01;
    public static byte NEXT_PREV = 0x02;
    public static byte USE_PAGEVAR = 0x04;
    /**
     * When false, toByteArray writes only the header and this flag, and setByteArray reads nothing
     * more, so every field below is dropped in a round trip.
     */
    public boolean parseOK = false;
    public SymbolInfo formulatype;
    /**
     * Bit set of the flag constants, saved as a single byte and read back only from data whose
     * major version is at least 1, so older data leaves it at 0.
     */
    private byte state = 0;

    public boolean isUsePageVar() {
        if ((state & USE_PAGEVAR) != USE_PAGEVAR)
            return false;
        return true;
    }

    public void addRefUDFClass(String classname) {
        refUDFClass.add(classname);
    }


    /**
     * Expects an even-length string of the digits 0-9 and uppercase A-F; an odd length makes the
     * last pair read past the end and throw ArrayIndexOutOfBoundsException. For example "AC" gives
     * 'A' to 10, 'C' to 12, and (10 << 4 | 12) = 0xAC.
     */
    public void set(String hex) {
        // decodes the hex string produced by toString()
        byte[] hexChars = hex.getBytes();
        byte[] bytes = new byte[hexChars.length / 2];
        int count = 0;
        for (int i = 0; i < hexChars.length; i++) {
            byte bh = 0x00;
            if (hexChars[i] > 0x39) //0x39 = '9'
                bh = (byte) (hexChars[i] - 0x41 + 0x0a); //0x0a = 10 0x41 = 'A'
            else
                bh = (byte) (hexChars[i] - 0x30); //0x30 = '0'
            byte bl = 0x00;
            if (hexChars[i + 1] > 0x39)
                bl = (byte) (hexChars[i + 1] - 0x41 + 0x0a);
            else
                bl = (byte) (hexChars[i + 1] - 0x30);
            bytes[count++] = (byte) (bh << 4 | bl);
            // Skips the low digit already consumed, so the loop advances two characters per byte.
            i++;
        }
        // Read errors inside setByteArray are only logged, but a bad signature or version raises
        // an Error that reaches the caller of set.
        setByteArray(bytes);
    }

    public byte getState() {
        return state;
    }

    public void setState(byte state) {
        this.state = state;
    }

    public void setNextPrev(boolean nextPrev) {
        if (nextPrev) {
            state |= NEXT_PREV;
        } else {
            state &= ~NEXT_PREV;
        }
    }

    /**
     * Encodes each byte of toByteArray as two uppercase hex digits, high nibble first, which set
     * reverses.
     */
    public String toString() {
        byte[] bt = toByteArray();
        StringBuffer str = new StringBuffer();
        byte bth = 0;
        byte btl = 0;
        for (int i = 0, size = bt.length; i < size; i++) {
            byte b = bt[i];
            // Masking with 0xff before shifting stops sign extension: byte 0xAC is -84, and -84 >>
            // 4 would give -6 instead of 10.
            bth = (byte) (((b & 0xff) >> 4));
            str.append((char) (bth > 0x09 ? (bth - 0x0a) + 0x41 : bth + 0x30));
            btl = (byte) (b & 0x0f);
            str.append((char) (btl > 0x09 ? (btl - 0x0a) + 0x41 : btl + 0x30));
        }

        return str.toString();
    }

    /**
     * Appends to both parallel vectors together so an English name and its display name share one
     * index; getRealDbFieldName depends on this pairing.
     */
    public void addRefFormula(String enName, String name) {
        refEnFormula.addElement(enName);
        refFormula.addElement(name);
    }


    public FormulaInfo() {
    }

    public FormulaInfo(jet.controls.JetObject parent, String name) {
        super(parent, name);
    }

    public boolean isGlobal = false;

    public boolean isGroupby = false;

    /**
     * Serialized along with the ref lists; clone shares this vector rather than copying it.
     */
    public java.util.Vector GroupbyNames = new java.util.Vector();

    public java.util.Vector refFormula = new java.util.Vector();

    /**
     * Holds Aggregation objects, unlike the String vectors around it; each is written with
     * writeDescToStream and rebuilt through Aggregation.makeAgg.
     */
    public java.util.Vector refAggregation = new java.util.Vector();

    public java.util.Vector refDBfield = new java.util.Vector();

    public java.util.Vector refParameter = new java.util.Vector();

    public AggDesc  aggdesc = null; 	//公式所使用的总聚集描述

    /**
     * Optional tree saved in its own signed section at the end of the data, where a short flag of
     * 0 or 1 records whether it is present.
     */
    public SqlwNode root;
    
    public int callee;

    //refEnFormula 引用公式的英文名称
    public java.util.Vector refEnFormula = new java.util.Vector();

    //refEnDbField 引用列的英文名称
    public java.util.Vector refEnDbField = new java.util.Vector();

    //refEnParameter 引用参数的英文名称
    public java.util.Vector refEnParameter = new java.util.Vector();

    //refUDFClass 自定义公式所在的类名
    public java.util.Vector refUDFClass = new java.util.Vector();

    public void setUseSysVar(boolean use) {
        if (use)
            state |= USE_SYSVAR;
        else
            state &= ~USE_SYSVAR;
    }

    public void setUsePageVar(boolean use) {
        if (use)
            state |= USE_PAGEVAR;
        else
            state &= ~USE_PAGEVAR;
    }

    /**
     * Reads an int count and then that many UTF strings, appending to v without clearing it, so
     * reading into an already filled object adds duplicates.
     */
    void readStrings(Vector v, DataInputStream din) throws IOException {
        int size = din.readInt();
        for (int i = 0; i < size; i++) {
            v.addElement(din.readUTF());
        }
    }

    ;

    /**
     * Writes the count, then each element as UTF; every element must be a String or the cast
     * throws.
     */
    void writeStrings(Vector v, DataOutputStream dout) throws IOException {
        int size = v.size();
        dout.writeInt(size);
        for (int i = 0; i < size; i++) {
            dout.writeUTF((String) v.elementAt(i));
        }
    }

    ;

    /**
     * Same pairing rule as addRefFormula, for database fields.
     */
    public void addRefDbField(String enName, String name) {
        refEnDbField.addElement(enName);
        refDBfield.addElement(name);
    }

    /**
     * Same pairing rule as addRefFormula, for parameters.
     */
    public void addRefParameter(String enName, String name) {
        refEnParameter.addElement(enName);
        refParameter.addElement(name);
    }

    /**
     * Not serialized and not copied by clone; it is reachable only through its getter and setter.
     */
    private Symbol syntaxTree = null;


    /**
     * The write order here is exactly the order setByteArray reads, so a new field must go at the
     * same position in both, with a version bump so older data stays readable. Any exception is
     * logged and null is returned.
     */
    public byte[] toByteArray() {
        try {
            ByteArrayOutputStream bout = new ByteArrayOutputStream(100);//first size is 100
            DataOutputStream dout = new DataOutputStream(bout);
            dout.writeInt(0xffaaccee);
            // Version 1.2 is the highest that setByteArray accepts, so raising it needs that check
            // updated too.
            dout.writeShort(1);   //major version no.
            dout.writeShort(2);   //minor version no. (start from zero)
            dout.writeBoolean(parseOK);
            if (parseOK) {
                dout.writeUTF(formulatype.getSymName());
                dout.writeInt(formulatype.getAttr());
                dout.writeInt(formulatype.getDataType());
                dout.writeBoolean(formulatype.IsSum());
                dout.writeInt(formulatype.getPrecise());
                dout.writeInt(formulatype.getScale());
                dout.writeByte(state);
                dout.writeBoolean(isGlobal);
                dout.writeBoolean(isGroupby);
                dout.writeInt(callee);
                writeStrings(GroupbyNames, dout);
                writeStrings(refFormula, dout);
                writeStrings(refDBfield, dout);
                writeStrings(refParameter, dout);

                writeStrings(refEnFormula, dout);
                writeStrings(refEnDbField, dout);
                writeStrings(refEnParameter, dout);
                writeStrings(refUDFClass, dout);

                // Aggregations are written in list order because, when read back, compound
                // aggregations refer to earlier ones by index.
                int size = refAggregation.size();
                dout.writeInt(size);
                for (int i = 0; i < size; i++)
                    ((Aggregation) refAggregation.elementAt(i)).writeDescToStream(dout);
                if (aggdesc == null) {
                    // -1 marks an absent aggdesc, which setByteArray maps back to null.
                    dout.writeInt(-1);
                } else {
                    dout.writeInt(aggdesc.aggCode);
                    dout.writeUTF(aggdesc.fieldname);
                    dout.writeUTF(aggdesc.groupname);
                }
                // The tree section carries its own signature and version 0.1, which setByteArray
                // checks separately from the header.
                dout.writeInt(0x54188ca0);  //signature of the syntax tree section
                dout.writeShort(0);//major version no.
                dout.writeShort(1);//minor version no. (start from zero)
                if (root == null)
                    dout.writeShort(0);
                else {
                    dout.writeShort(1);
                    root.toByteArray(dout);
                }
            }
            dout.close();
            byte[] result = bout.toByteArray();
            bout.close();
            return result;
        }
        catch (UnsupportedEncodingException e) {
            if (logger.isErrorEnabled())
				logger.error("",e);
            return null;
        }
        catch (Exception e) {
            if (logger.isErrorEnabled())
				logger.error("",e);
            return null;
        }
    }

    /**
     * Reads the layout written by toByteArray, skipping sections that older versions lack. For
     * example, data marked 0.8 gets precise and scale (minor above 7) and the tree section (minor
     * at least 7), but no state byte, English name lists or aggdesc; 1.2 data reads every section.
     * IOExceptions are logged and leave the object partly filled, while the Errors thrown here are
     * not Exceptions, so they escape the catch and reach the caller.
     */
    public void setByteArray(byte[] bt) {
        try {
            ByteArrayInputStream bin = new ByteArrayInputStream(bt);
            DataInputStream din = new DataInputStream(bin);
            int signature = din.readInt();
            if (0xffaaccee != signature)
                throw new Error("Formula Signature Error");

            short majorVersion = din.readShort();
            short minorVersion = din.readShort();
            // Accepts 0.0 to 0.9 and 1.0 to 1.2; anything newer is rejected before any field is
            // read.
            if (majorVersion > 1 || (majorVersion == 0 && minorVersion > 9) || (majorVersion == 1 && minorVersion > 2))
                throw new Error("Cannot handle this version : " + majorVersion + "." + minorVersion);

            parseOK = din.readBoolean();


            if (parseOK) {
                formulatype = new SymbolInfo();
                formulatype.setSymName(din.readUTF());
                formulatype.setAttr(din.readInt());
                formulatype.setDataType(din.readInt());
                formulatype.setSum(din.readBoolean());
                if ((majorVersion > 0) || (minorVersion > 7)) {
                    formulatype.setPrecise(din.readInt());
                    formulatype.setScale(din.readInt());
                }
                if (majorVersion > 0)
                    state = din.readByte();
                isGlobal = din.readBoolean();
                isGroupby = din.readBoolean();
                callee = din.readInt();
                readStrings(GroupbyNames, din);
                readStrings(refFormula, din);
                readStrings(refDBfield, din);
                readStrings(refParameter, din);
                if ((majorVersion == 1) && (minorVersion > 0)) {
                    readStrings(refEnFormula, din);
                    readStrings(refEnDbField, din);
                    readStrings(refEnParameter, din);
                }
                if ((majorVersion == 1) && (minorVersion >= 2)) {
                    readStrings(refUDFClass, din);
                }

                int size = din.readInt();
                // Holds the specFunc of the last aggregation read, or -1 when there are none, and
                // is passed into the rebuilt aggdesc.
                int lastSpecFunc = -1;
                for (int i = 0; i < size; i++) {
                    AggDesc ad = new AggDesc();
                    ad.readFromStream(din);
                    lastSpecFunc = ad.specFunc;
                    Aggregation agg = Aggregation.makeAgg(ad);
                    refAggregation.addElement(agg);
                    if (agg instanceof CompondAggregation) {
                        ((CompondAggregation) agg).readDescFromStream(din);
                        // The indexes point into refAggregation as read so far, so a compound
                        // aggregation may refer only to entries written before it; slot 0 of the
                        // used list is not replaced here.
                        int[] idxs = ((CompondAggregation) agg).clearIdxs();
                        Aggregation[] useaggs = ((CompondAggregation) agg).getUsedAggs();
                        for (int j = 1; j < useaggs.length; j++) {
                            useaggs[j] = (Aggregation) (refAggregation.elementAt(idxs[j]));
                            // Records the referenced aggregation's position in refAggregation on
                            // its descriptor.
                            useaggs[j].desc.aggidx = idxs[j];
                        }
                    }
                }
                if (majorVersion > 0 || minorVersion > 8) {
                    int aggWanted = din.readInt();
                    if (aggWanted == -1)
                        aggdesc = null;
                    else
                        aggdesc = new AggDesc(din.readUTF(), din.readUTF(), aggWanted, lastSpecFunc);
                }

                if (majorVersion > 0 || minorVersion >= 7) {
                    int signature02 = din.readInt();
                    if (0x54188ca0 != signature02) {
                        throw new Error("Met dirty data (version mismatch), current formula version is : " + majorVersion + "." + minorVersion);
                    }
                    // The tree section must be version 0.0 or 0.1; a higher major or minor is
                    // treated as dirty data.
                    if (din.readShort() > 0)
                        throw new Error("Met dirty data (version mismatch), current formula version is : " + majorVersion + "." + minorVersion);
                    if (din.readShort() > 1)
                        throw new Error("Met dirty data (version mismatch), current formula version is : " + majorVersion + "." + minorVersion);
                    if (din.readShort() == 1) {
                        root = new SqlwNode().setByteArray(din);
                    }
                }
            }
            din.close();
            bin.close();
        }catch (Exception e) {
            if (logger.isErrorEnabled()) {
				logger.error("", e);
			}
        }
    }

    /**
     * Searches formulas, then database fields, then parameters, and returns the display name at
     * the same index of the first list containing enName. It returns null when none does, as with
     * data from before 1.1 read into a fresh object, whose English lists stay empty.
     */
    public String getRealDbFieldName(String enName) {
        int tag = refEnFormula.indexOf(enName);
        if (tag >= 0)
            return (String) refFormula.elementAt(tag);
        tag = refEnDbField.indexOf(enName);
        if (tag >= 0)
            return (String) refDBfield.elementAt(tag);
        tag = refEnParameter.indexOf(enName);
        if (tag >= 0)
            return (String) refParameter.elementAt(tag);
        return null;
    }


    public Symbol getSyntaxTree() {
        return syntaxTree;
    }

    public void setSyntaxTree(Symbol syntaxTree) {
        this.syntaxTree = syntaxTree;
    }

    public boolean isSysVar() {
        if ((state & USE_SYSVAR) != USE_SYSVAR)
            return false;
        return true;
    }

    public boolean isNextPrev() {
        if ((state & NEXT_PREV) != NEXT_PREV)
            return false;
        return true;
    }

    /**
     * Copies formulatype, aggdesc and each aggregation, but shares the String vectors and root
     * with this object, so changing a list on the clone also changes the original. syntaxTree is
     * not carried over.
     */
    public Object clone() {
        FormulaInfo result = new FormulaInfo();
        result.parseOK = parseOK;
        result.formulatype = (SymbolInfo) formulatype.clone();
        result.state = state;
        result.isGlobal = isGlobal;
        result.isGroupby = isGroupby;
        result.GroupbyNames = GroupbyNames;
        result.refFormula = refFormula;
        for (int i = 0; i < refAggregation.size(); i++) {
            result.refAggregation.addElement(((Aggregation) refAggregation.elementAt(i)).deepClone());
        }
        result.refDBfield = refDBfield;
        result.refParameter = refParameter;
        result.refEnFormula = refEnFormula;
        result.refEnDbField = refEnDbField;
        result.refEnParameter = refEnParameter;
        result.refUDFClass = refUDFClass;
        result.root = root;
        result.callee = callee;
        if (aggdesc != null)
            result.aggdesc = (AggDesc) aggdesc.clone();
        return result;
    }

	/**
	 * 当需要是2个公式的state状态混合使用时
	 */
    public void mergeState(byte flags) {
        // ORs in flags only, so no bit already set can be cleared this way.
        this.state |= flags;
    }

    private static JRLogger logger = (JRLogger) JRLogger.getLogger(FormulaInfo.class.getName());

}
