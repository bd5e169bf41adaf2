/*
 * Represents one node in a table-of-contents tree, holding an image, value, anchor, name and page,
 * with children kept by the base class. outputProps writes these after the base properties, and
 * getLength reports their size, with getTotalLength summing over the whole subtree. A node may be
 * bound to a DSField. update copies that field's text into value, drops the binding and recurses
 * into every child.
 */
package jet.datastream;

import java.io.DataOutput;
import java.io.IOException;

import util.Node;
import util.RandomAccessStream;
import util.StreamObject;

public class TOCNode extends StreamObject {
    String img;

    String value;

    String anchor;

    String name;

    int page;
    
    DSField field;
    
    boolean tocAnchor;
    
    String format;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Writes the node through a scratch buffer of initial size 0xff and closes the buffer
     * afterwards.
     */
    public static void output(DataOutput out, TOCNode node)
            throws IOException {
        RandomAccessStream buffer = new RandomAccessStream(0xff);
        node.output(out, buffer);
        buffer.close();
    }

    public String getFormat() {
        return format;
    }

    public String getImg() {
        return img;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void update() {
        if(field!=null){
            value = field.getText();
        }
        field = null;
        // Children are visited last to first; each call only touches its own subtree.
        int i = length;
        while (--i >= 0) {
            ((TOCNode) nodes[i]).update();
        }
    }

    public int getTotalLength() {
        Node[] nods = getNodes();
        int totalLen = 0;
        for (int i = 0; i < nods.length; i++) {
            totalLen += ((TOCNode) nods[i]).getTotalLength();
        }
        return getLength() + totalLen;
    }

    public String getAnchor() {
        return anchor;
    }

    public void setAnchor(String anchor) {
        this.anchor = anchor;
    }

    public DSField getField() {
        return field;
    }

    public void setField(DSField field) {
        this.field = field;
        // Also caches the field's "Format" property, so field must not be null here.
        this.format = (String)field.getPropertyByName("Format").getObject();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return 43;
    }

    /**
     * Copies the stored values onto x and deep-copies each child into a new TOCNode added to x;
     * field, format and tocAnchor are not copied.
     */
    public TOCNode dup(TOCNode x) {

        x.setImg(img);
        x.setValue(value);
        x.setAnchor(anchor);
        x.setName(name);
        x.setPage(page);
        int count = getNodeCount();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                TOCNode node = new TOCNode();
                x.add(((TOCNode)getNode(i)).dup(node));
            }
            return x;
        } else {
            return x;
        }
    }

    public Object clone() {
        return dup(new TOCNode());
    }

    /**
     * Must match outputProps: the four strings as RandomAccessStream measures them, plus 4 for the
     * int page.
     */
    public int getLength() {
        return RandomAccessStream.getLength(img)+
        RandomAccessStream.getLength(value)+
        RandomAccessStream.getLength(anchor)+
        RandomAccessStream.getLength(name)+4;
    }

    /**
     * This order is the order a reader must use: img, value, anchor, name, then page.
     */
    protected void outputProps(RandomAccessStream buffer) throws IOException {
        super.outputProps(buffer);
        buffer.writeString(img);
        buffer.writeString(value);
        buffer.writeString(anchor);
        buffer.writeString(name);
        buffer.writeInt(page);
    }

	public void setTocAnchor(boolean tocAnchor) {
		this.tocAnchor = tocAnchor;
	}

	public boolean getTocAnchor() {
		return tocAnchor;
	}
}
