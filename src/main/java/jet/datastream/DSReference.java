/*
 * Holds a link to another result object in the stream as three shorts: page number, section index
 * within that page, and the item's position in a tree iteration of that section. setRefData turns
 * an object into this triple. readProperties turns the triple back into the object by looking it
 * up in data stream 0. Only the triple is serialized; this class neither reads nor writes any
 * superclass data.
 */
package jet.datastream;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import jet.util.Containable;
import jet.util.TreeIterater;

/**
 * Datafile Reference object.
 *
 */
public final class DSReference extends JRObjectResult {

    JRObjectResult refData;
    int pageNum = 0;
    int sectionIndex = 0;
    int itemIndex = 0;

    /**
     * Constructor.
     */
    public DSReference() {
    }

    /**
     * @see JRResult#readProperties
     */
    protected final void readProperties(DataInput input, DSDataStreamable dc) throws IOException {
        // Each value is written with writeShort, so only values within the signed 16-bit range
        // survive a round trip.
        pageNum=input.readShort();
        sectionIndex=input.readShort();
        itemIndex=input.readShort();
        DataStream ds=(DataStream)dc.getCommunicator().getDataStream(0);
        DSSection s = (DSSection)ds.getPage(pageNum).getChildren().elementAt(sectionIndex);
        TreeIterater ti = new TreeIterater(s,false);
        Object obj = null;
        // Calling next itemIndex+1 times yields the item at zero-based position itemIndex; for
        // example, itemIndex 0 takes the first item returned. This matches the count made in
        // setRefData.
        for(int i=0;i<=itemIndex;i++) {
            obj = ti.next();
        }
        refData = (JRObjectResult)(obj);

        if (ds.bufFile != null) {
            ds.bufFile.seek(ds.bufFile.getPosition());
        }
    }

    /**
     * @see JRResult#writeProperties
     */
    protected final void writeProperties(DataOutput output) throws IOException {
        output.writeShort(pageNum);
        output.writeShort(sectionIndex);
        output.writeShort(itemIndex);
    }

    /**
     * @see JRResult#propLength
     */
    protected int propLength() {
        // Starts from 0 rather than super.propLength(), because readProperties and writeProperties
        // handle only the three shorts. The total is 6 bytes.
        int length = 0;
        length += 2; //pageNum
        length += 2; //sectionindex
        length += 2; //itemIndex
        return length;
    }

    /**
     * Get the Reference Type.
     */
    public final int getObjectType() {
        return 8192;
    }
    /**
     * set the reference data object.
     * @param data the new reference data for this object
     */
    public final void setRefData(JRObjectResult data) {
        refData = data;
        JRObjectResult s = refData.getSection();
        Containable p = s.getParent();
        // Walks up from refData's section until reaching a DSPage or an object with no parent.
        // Along the way it keeps the outermost DSSection, so sectionIndex refers to a direct child
        // of the page.
        while (!(p instanceof DSPage) && !(((JRObjectResult)p).getParent() == null)) {
            if(p instanceof DSSection)
                s = (DSSection)p;
            p = ((JRObjectResult)p).getParent();
        }
        DSPage ps = (DSPage)p;
        pageNum = ps.getPageNum();
        itemIndex = 0;
        sectionIndex = ps.getChildren().indexOf(s);
        TreeIterater ti = new TreeIterater(s,false);
        Object obj = null;
        // Counts the next() calls made before refData appears. The resulting index is the one
        // readProperties replays.
        while((obj = ti.next())!=refData) {
            itemIndex++;
        }
    }

    /**
     * return the Referencde Data Object that has current Reference field value.
     * @return the reference data object that has current reference value
     */
    public final JRObjectResult getRefData() {
        return refData;
    }

    public DSReference dup(DSReference ref) {
        super.dup(ref);
        // The copy points to the same referenced object.
        ref.refData=refData;
        ref.pageNum=pageNum;
        ref.sectionIndex=sectionIndex;
        ref.itemIndex=itemIndex;
        return ref;
    }
    public Object clone() {
        return dup(new DSReference());
    }
}
