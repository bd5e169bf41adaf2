/*
 * Stores one group marker of a paged result: an anchor string, an int flag and an optional name.
 * readProperties and writeProperties exchange these after the parent's properties. propLength and
 * length predict the byte counts that writeProperties and write produce. write emits its own body
 * header, with the flag as a single byte, before the properties.
 */
package jet.datastream;

import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 改ページのグループを表します。
 * すべてのコンテナ、テキストオブジェクト、ページは、グループの始まりと終わりでペアになります。
 * 改ページを行うとき、グループの途中での改ページ行われないように、現ページの最後、次ページの先頭でグループの始まりと終わりを補います。
 * <P>グループは、階層構造を持ちます。
 * 
 */
public class DSGroup extends JRObjectResult {

    /**
     * このグループのグループ種類を表す定数です。グループの始まりを表します。
     * @nc
     */
    public static final int BEGIN = -1;
    /**
     * このグループのグループ種類を表す定数です。コンテナが改ページ後も続いていることを表します。
     * @nc
     */
    public static final int CONTINUE = 0;
    /**
     * このグループのグループ種類を表す定数です。グループの終わりを表します。
     * @nc
     */
    public static final int END = 1;

    String anchor;
    String name;
    int flag;

    //#nc-start
    protected void readProperties(DataInput dis, DSDataStreamable writable)
            throws IOException {
        super.readProperties(dis, writable);
        anchor = dis.readUTF();
        flag = dis.readInt();

        // A marker byte of 0x01 means a name follows; any other value leaves name as it was.
        int id = dis.readByte();
        if (id == 0x01) {
            name = dis.readUTF();
        }
    }

    protected void writeProperties(DataOutput dos) throws IOException {
        super.writeProperties(dos);
        dos.writeUTF(anchor);
        dos.writeInt(flag);
        // The marker byte lets a null name round-trip without writing a string.
        dos.writeByte( (name == null) ? 0x00 : 0x01);
        if (name != null) {
            dos.writeUTF(name);
        }
    }

    protected int propLength() {
        // Counts 2 bytes of writeUTF length prefix plus the anchor and 4 for flag. It then adds
        // either the 1-byte marker alone or the marker, a 2-byte prefix and the name.
        return super.propLength() +
                (JRObjectResult.UTFLength(anchor) + 2 + 4 +
                 ( (name == null) ? 1 :
                  2 + JRObjectResult.UTFLength(name) + 1));
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }

    public int getObjectType() {
        return 44;
    }

    /**
     * このオブジェクトを出力ストリームに書き込みます。
     * @param dos 出力ストリーム
     * @throws IOException
     * @nc
     */
    public void write(DataOutput dos) throws IOException {
        beforeWrite();

        // body writer
        int type = getObjectType();
        dos.writeInt(type);
        dos.writeShort(modelIndex);
        // writeByte keeps only the low 8 bits of flag; the full int is written again in the
        // properties.
        dos.writeByte(flag);

        if (template != null && template.isLinkable()) {
            dos.writeInt(linkedCommIdx);
            dos.writeInt(linkedPageIdx);
            dos.writeInt(linkedCondition);
        }

        ByteArrayOutputStream bos = null;
        DataOutput tmp = null;
        // With type 44 the 0x1000 bit is clear, so properties go straight to the stream; when the
        // bit is set, they are buffered and prefixed with their byte length.
        if ( (type & 0x1000) != 0) {
            // properties need length
            bos = new ByteArrayOutputStream();

            tmp = dos;
            dos = new DataOutputStream(bos);
        }

        // properties
        writeProperties(dos);
        if (tmp != null) {
            byte[] buf = bos.toByteArray();
            tmp.writeInt(buf.length);
            tmp.write(buf);
        }
    }

    public String getAnchor() {
        return anchor;
    }

    public void setAnchor(String anchor) {
        this.anchor = anchor;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * 自身のコピーを取得します。
     * @return コピーされたこのインスタンス
     * @nc
     */
    public DSGroup dup(DSGroup d) {
        super.dup(d);
        d.anchor = anchor;
        d.flag = flag;
        d.name = name;
        return d;
    }

    public Object clone() {
        DSGroup group = new DSGroup();
        dup(group);
        return group;
    }

    /**
     * 自身の書き出し時のバイト数を求めます。
     * @return 自身の書き出し時のバイト数
     */
    int length() {
        // Adds 4 for the type, 3 for the short model index and byte flag, 12 for the three link
        // ints, then the properties. The 4-byte length prefix of the buffered path is not counted.
        int len = 4;

        // body wrapper
        len += 3;
        if (template != null && template.isLinkable()) {
            len += 3 * 4;
        }
        len += propLength();

        return len;
    }
		//#nc-end
}
