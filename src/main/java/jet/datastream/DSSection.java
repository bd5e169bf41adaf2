/*
 * A container for one report section. It records which record its data comes from, plus a group
 * level and group values for group header and footer panels. It also paints an optional black
 * bottom line. The data stream is fixed in readProperties: a BranchIdx property of zero or more
 * switches it to that branch's stream. Record lookups and resolution then go through this stream
 * using recordIndex. readProperties, writeProperties and propLength must stay in step. Group
 * values exist only for group headers and footers, and the full group value only for headers.
 */
package jet.datastream;

import java.awt.Color;
import java.awt.Graphics;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import jet.connect.DbValue;
import jet.connect.Record;
import jet.util.Propertiable;
import jet.util.VersionControlable;

/**
 * Datafile section Object.
 *
 * This Object is a container object. This class tries to keep almost all
 * of Section properties.
 *
 */
public class DSSection extends DSContainer {

    /**
     * the Index in Database Record that the data of this object is associated.
     */
    protected int recordIndex;

    protected DSDataStreamable dataStream;

    public int groupLevel=-1;
    public DbValue groupValue;
    public DbValue fullGroupValue;

    int bottomLineWidth = -1;

    /**
     * @see JRResult#readProperties
     */
    protected void readProperties(DataInput input, DSDataStreamable dc) throws IOException {
        // The stream is chosen before super.readProperties, so the superclass reads against the
        // branch stream when one applies.
        dataStream = dc;
        int branchIdx = -1;
        Propertiable pc = template.getPropertyByName("BranchIdx");
        if (pc != null) {
            branchIdx = ((Integer) pc.getNormalObject()).intValue();
        }
        if (branchIdx > -1) {
            dataStream = dc.getCommunicator().getDataStream(dc, branchIdx);
        }
        super.readProperties(input, dataStream);

        recordIndex = input.readInt();

        int templtType = this.getObjectType();
        if (templtType == DSTemplatible.GROUP_HEADER_PANEL
                || templtType == DSTemplatible.GROUP_FOOTER_PANEL) {
            // Present only for header and footer panels, right after recordIndex, mirroring
            // writeProperties.
            groupValue = DSOtherField.readDbValue(input);
        }

        if (input instanceof VersionControlable) {
            int version = ((VersionControlable) input).getVersion();
            // Earlier versions, and input that reports no version, leave groupLevel at -1.
            if (version >= 8 || version == 0) {
                groupLevel = input.readInt();
            }
            // This one version carries an extra string. It is read and discarded only to keep the
            // stream aligned.
            if (version == 131088) {
                input.readUTF();
            }
        }

        if (templtType == DSTemplatible.GROUP_HEADER_PANEL) {
            // The cast is unchecked, so header panels need input that reports a version. Older
            // versions leave fullGroupValue null.
            int version = ((VersionControlable) input).getVersion();
            if (version >= 131086 || version == 0) {
                fullGroupValue = DSOtherField.readDbValue(input);
            }
        }
    }

    /**
     * @see JRResult#writeProperties
     */
    protected void writeProperties(DataOutput output) throws IOException {
        super.writeProperties(output);

        output.writeInt(recordIndex);

        int templtType = this.getObjectType();
        if (templtType == DSTemplatible.GROUP_HEADER_PANEL
                || templtType == DSTemplatible.GROUP_FOOTER_PANEL) {
            DSOtherField.writeDbValue(output, groupValue);
        }

        output.writeInt(groupLevel);

        if (templtType == DSTemplatible.GROUP_HEADER_PANEL) {
            DSOtherField.writeDbValue(output, fullGroupValue);
        }
    }

    /**
     * @see JRResult#propLength
     */
    protected int propLength() {

        // A footer panel adds the length of groupValue, and a header panel adds both value
        // lengths. Other sections total the superclass length plus 8.
        int length = super.propLength();
        length += 4;                             //recordIndex
        length += 4;                             //groupLevel

        // special property values
        int templtType = this.getObjectType();
        if (templtType == DSTemplatible.GROUP_HEADER_PANEL
                || templtType == DSTemplatible.GROUP_FOOTER_PANEL) {
            length += DSOtherField.dbValueLength(groupValue);
        }

        if (templtType == DSTemplatible.GROUP_HEADER_PANEL) {
            length += DSOtherField.dbValueLength(fullGroupValue);
        }
        return length;
    }

    public void paint(Graphics g) {
        super.paint(g);

        // draw the bottom line
        boolean showBottom = false;

        Propertiable showBottomLine = getPropertyByName("ShowBottomLine");
        if (showBottomLine != null) {
            showBottom = ((Boolean) showBottomLine.getObject()).booleanValue();
        }

        if (showBottom) {
            int bw = this.getBounds().width;
            // -1 means the line spans the full section width. Otherwise the value set by
            // setBottomLineWidth is used.
            if (bottomLineWidth != -1) {
                bw = bottomLineWidth;
            }
            g.setColor(Color.black);
            // With height 40 and width 200, the line runs from (0,39) to (199,39), along the last
            // pixel row.
            g.drawLine(0, this.getBounds().height - 1, bw - 1, this.getBounds().height - 1);
        }
    }

    public final int getResolution() {
        return dataStream.getCommunicator().getResolution();
    }

    public Record getRecordCal() {
        return dataStream.getRecordCal(recordIndex);
    }

    /**
     * set this Section to have a new DataStream.
     * @param ds DSDataStream this section belongs to.
     */
    public void setDataStream(DSDataStreamable ds) {
        dataStream = ds;
    }

    public DSDataStreamable getDataStream() {
        return dataStream;
    }

    /**
     * Equality requires the same record index and the very same template instance, compared by
     * reference.
     */
    public boolean equals(Object obj) {
        boolean f = false;
        if (obj instanceof DSSection) {
            DSSection s = (DSSection) obj;
            return (s.getRecordIndex() == recordIndex) && (s.getTemplate() == this.getTemplate());
        }
        return f;
    }

    /**
     * returns the record this section is associated with.
     */
    public Record getRecord() {
        // dataStream must already be set, either by readProperties or by setDataStream.
        return dataStream.getRecord(recordIndex);
    }

    protected Record getSynRecord() {
        return dataStream.getSynRecord(recordIndex);
    }

    /**
     * get the Database Index this Object hold.
     * @return the Index of Database Record
     */
    public int getRecordIndex() {
        return recordIndex;
    }

    /**
     * Set the initial DB Record Index.
     * @param index the index of database the Object belongs
     */
    public void setRecordIndex(int index) {
        recordIndex = index;
    }

    public DSSection dup(DSSection ds) {
        super.dup(ds);
        ds.recordIndex = recordIndex;
        // The copy shares the stream and the group DbValue objects with this section.
        ds.dataStream = dataStream;
        ds.groupLevel = groupLevel;
        ds.groupValue = groupValue;
        ds.fullGroupValue = fullGroupValue;
        return ds;
    }

    public Object clone() {
        return dup(new DSSection());
    }

    void setBottomLineWidth(int bw) {
        bottomLineWidth = bw;
    }
}
