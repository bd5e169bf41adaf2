/*
 * Supplies chart axis values for one report section by reading cells from a record at stored
 * record positions. xRecords, and in 3D mode one list per x entry in zRecords, hold those
 * positions. Each read moves the dataset's own Record through setRecordIndex and refresh, clones
 * the cell and re-encodes text values with the current encoding. In 3D, either initZ or repeated
 * addZValue calls build the distinct z values and, per x entry, the slot of each z value, which
 * getValues uses to place results. setDSSection must run before any read, since it creates the
 * record.
 */
package jet.datastream;

import java.util.Vector;

import jet.connect.DbChar;
import jet.connect.DbNumber;
import jet.connect.DbValue;
import jet.connect.Groupable;
import jet.connect.Record;
import jet.report.ChartDefine;
import jet.udo.chart.SingleChartDataset;
import jet.util.CharBinaryFormat;
import jet.util.IntVector;
import jet.util.Propertiable;

public class DSChartDataset extends ChartDefine
    implements SingleChartDataset
{

    /**
     * Record positions for the x axis. Grouped mode stores a first index then deltas, ungrouped
     * non-DHTML mode stores start and count, and DHTML mode uses only the list size.
     */
    IntVector xRecords;
    /**
     * One IntVector of record positions per x entry, created only in 3D mode by addXRecord.
     */
    Vector zRecords;
    public Groupable groupList;
    Record record;
    public int recordIndex;
    public int groupLevel;
    public int leafIndex;
    public int branchIndex;
    boolean bFooter;
    boolean bReportOrder;
    /**
     * Per x entry, the slot in zValues of each of its z values, in record order.
     */
    Vector vzmap;
    /**
     * Distinct z values filled by initZ; null until then.
     */
    Object zValues[];
    /**
     * Distinct z values collected by addZValue; when set, initZ uses them instead of scanning
     * records.
     */
    Vector vZValues;
    /**
     * X values given through addXValue; when present, getX returns them instead of reading
     * records.
     */
    Vector vXValues;
    boolean samelevel;
    boolean bDHtml;
    CharBinaryFormat charFormat;
    /**
     * Encoding handed to CharBinaryFormat by format; every constructor starts it at the same fixed
     * default string.
     */
    String encoding;

    /**
     * Reads fieldName from each x record into a new array and returns null when there are no x
     * records. With no field name, ungrouped data gets labels "0", "1" and so on, and grouped data
     * gets "Report" in slot 0 with the rest left null.
     */
    private Object[] getRecordValues(String fieldName)
    {
        int count = xRecords.size();
        if(count == 0)
            return null;
        // Ungrouped non-DHTML data keeps [start, count], so the count is the second entry: [12, 3]
        // reads records 12, 13 and 14.
        if(!bDHtml && !xGroup && count > 1)
            count = xRecords.elementAt(1);
        int firstRecord = count != 0 ? xRecords.firstElement() : 0;
        DbValue values[] = new DbValue[count];
        if(fieldName != null && fieldName.length() >= 1)
        {
            if(xGroup)
            {
                // Grouped: the first entry is the first record and each later one a delta, so [4,
                // 2, 3] reads records 4, 6 and 9.
                int recordNo = 0;
                for(int i = 0; i < count; i++)
                {
                    if(i == 0)
                        recordNo = firstRecord;
                    else
                        recordNo += xRecords.elementAt(i);
                    record.setRecordIndex(recordNo);
                    record.refresh(false);
                    values[i] = (DbValue)record.getCell(fieldName).clone();
                    if(values[i] instanceof DbChar)
                        values[i] = format(values[i]);
                }

                return values;
            }
            if(!bDHtml)
            {
                for(int i = 0; i < count; i++)
                {
                    record.setRecordIndex(i + firstRecord);
                    record.refresh(false);
                    values[i] = (DbValue)record.getCell(fieldName).clone();
                    if(values[i] instanceof DbChar)
                        values[i] = format(values[i]);
                }

                return values;
            }
            // DHTML reads records 0 up to the list size and ignores the stored values.
            for(int i = 0; i < count; i++)
            {
                record.setRecordIndex(i);
                record.refresh(false);
                values[i] = (DbValue)record.getCell(fieldName).clone();
                if(values[i] instanceof DbChar)
                    values[i] = format(values[i]);
            }

            return values;
        }
        if(!xGroup)
        {
            for(int i = 0; i < count; i++)
                values[i] = new DbChar((new StringBuffer()).append("").append(i).toString());

            return values;
        } else
        {
            values[0] = new DbChar("Report");
            return values;
        }
    }

    public Object[] getX()
    {
        return null;
    }

    public Object[] getX(String charEncoding)
    {
        // The comparison is by reference, so only the default string object itself leaves the
        // current encoding in place.
        if(charEncoding != "XXXXXXXXX...")
            encoding = charEncoding;
        // With report order off in 3D, the distinct z values serve as the x axis.
        if(!bReportOrder && b3D)
            return zValues;
        if(vXValues != null)
        {
            Object values[] = new DbValue[vXValues.size()];
            for(int i = 0; i < values.length; i++)
            {
                values[i] = vXValues.elementAt(i);
                if(values[i] instanceof DbChar)
                    values[i] = format(values[i]);
            }

            return values;
        } else
        {
            // Without explicit x values, the x field is read from the records.
            return getRecordValues(x);
        }
    }

    public Object[] getZ()
    {
        return null;
    }

    public Object[] getZ(String charEncoding)
    {
        encoding = charEncoding;
        // Mirror of getX: with report order off in 3D, the x-axis values are returned as z.
        if(!bReportOrder && b3D)
        {
            if(vXValues != null)
            {
                Object values[] = new DbValue[vXValues.size()];
                for(int i = 0; i < values.length; i++)
                {
                    values[i] = vXValues.elementAt(i);
                    if(values[i] instanceof DbChar)
                        values[i] = format(values[i]);
                }

                return values;
            } else
            {
                return getRecordValues(x);
            }
        } else
        {
            return zValues;
        }
    }

    public void setDhtml(boolean flag)
    {
        bDHtml = flag;
    }

    private DbValue format(Object value)
    {
        // A new formatter is built on every call with whatever encoding getX, getZ or initZ set
        // last; the result is a new DbChar holding the formatted text of value.toString().
        charFormat = new CharBinaryFormat(encoding);
        DbChar dbchar= new DbChar(charFormat.format(value.toString()));
        value = null;
        charFormat = null;
        return  dbchar;
    }

    public DSChartDataset()
    {
        xRecords = new IntVector();
        zRecords = null;
        // -1 marks these indices as unset until setDSSection copies them.
        recordIndex = -1;
        groupLevel = -1;
        leafIndex = -1;
        branchIndex = -1;
        bFooter = false;
        bReportOrder = true;
        samelevel = false;
        bDHtml = false;
        encoding = "XXXXXXXXX...";
    }

    public DSChartDataset(String x, String y, String z, boolean xGroup, boolean zGroup, boolean b3D, Object owner)
    {
        super(x, y, z, xGroup, zGroup, b3D, owner);
        xRecords = new IntVector();
        zRecords = null;
        recordIndex = -1;
        groupLevel = -1;
        leafIndex = -1;
        branchIndex = -1;
        bFooter = false;
        bReportOrder = true;
        samelevel = false;
        bDHtml = false;
        encoding = "XXXXXXXXX...";
    }

    public DSChartDataset(ChartDefine chartDefine)
    {
        super(chartDefine.x, chartDefine.y, chartDefine.z, chartDefine.xGroup, chartDefine.zGroup, chartDefine.b3D, chartDefine.owner);
        xRecords = new IntVector();
        zRecords = null;
        recordIndex = -1;
        groupLevel = -1;
        leafIndex = -1;
        branchIndex = -1;
        bFooter = false;
        bReportOrder = true;
        samelevel = false;
        bDHtml = false;
        encoding = "XXXXXXXXX...";
    }

    public DSChartDataset(DSSection section)
    {
        xRecords = new IntVector();
        zRecords = null;
        recordIndex = -1;
        groupLevel = -1;
        leafIndex = -1;
        branchIndex = -1;
        bFooter = false;
        bReportOrder = true;
        samelevel = false;
        bDHtml = false;
        encoding = "XXXXXXXXX...";
        setDSSection(section);
    }

    /**
     * In 3D each x entry also gets an empty z list at the same index, which addZRecord and
     * addZValue rely on.
     */
    public void addXRecord(int xRecord)
    {
        xRecords.addElement(xRecord);
        if(b3D)
        {
            if(zRecords == null)
                zRecords = new Vector();
            zRecords.addElement(new IntVector());
        }
    }

    /**
     * xIndex must name an x entry already added in 3D mode.
     */
    public void addZRecord(int xIndex, int zRecord)
    {
        ((IntVector)zRecords.elementAt(xIndex)).addElement(zRecord);
    }

    public boolean isFooter()
    {
        return bFooter;
    }

    /**
     * In report order, i is an x index and the result holds that entry's values. In 3D they are
     * placed by vzmap, so with three distinct z values and a map of [2, 0], values [v0, v1] become
     * [v1, null, v0]. Otherwise i is a z position and the result is a column holding element i
     * from each x entry.
     */
    public Object[] getValues(int i, String fieldName)
    {
        if(bReportOrder)
        {
            Object values[] = getZRecordValues(i, fieldName);
            if(b3D)
            {
                IntVector zMap = (IntVector)vzmap.elementAt(i);
                Object placed[] = new Object[zValues.length];
                for(int zIndex = 0; zIndex < values.length; zIndex++)
                    placed[zMap.elementAt(zIndex)] = values[zIndex];

                return placed;
            } else
            {
                return values;
            }
        }
        int xCount = xRecords.size();
        Object column[] = new Object[xCount];
        for(int xIndex = 0; xIndex < xCount; xIndex++)
        {
            Object zValuesAtX[] = getZRecordValues(xIndex, fieldName);
            if(b3D)
            {
                IntVector zMap = (IntVector)vzmap.elementAt(xIndex);
                Object placed[] = new Object[zValues.length];
                for(int zIndex = 0; zIndex < zValuesAtX.length; zIndex++)
                    placed[zMap.elementAt(zIndex)] = zValuesAtX[zIndex];

                zValuesAtX = placed;
            }
            // Every x entry must have at least i + 1 values here.
            column[xIndex] = zValuesAtX[i];
        }

        return column;
    }

    public Object[] getValues(String fieldName)
    {
        return getRecordValues(fieldName);
    }

    public void addXValue(DbValue dbvalue)
    {
        if(vXValues == null)
            vXValues = new Vector();
        // Stores a clone, so later changes to the caller's value don't alter the axis.
        vXValues.addElement(dbvalue.clone());
    }

    public Object[] getY(int i)
    {
        // The y field name is upper-cased before the lookup.
        return getValues(i, y.toUpperCase());
    }

    public void setReportOrder(boolean flag)
    {
        bReportOrder = flag;
    }

    /**
     * Builds zValues, and also vzmap when addZValue supplied nothing, from the z field of every x
     * entry. Does nothing outside 3D mode or when there are no x values.
     */
    public void initZ(String charEncoding)
    {
        encoding = charEncoding;
        // set once values are collected from records here, which are already formatted
        boolean formatted = false;
        if(!b3D)
            return;
        Vector distinctZ = vZValues;
        if(vZValues == null)
        {
            distinctZ = new Vector();
            // Used only for its length, which sets how many x entries are scanned.
            Object xValues[] = getX(encoding);
            if(xValues == null)
                return;
            int xCount = xValues.length;
            vzmap = new Vector(xCount);
            for(int xIndex = 0; xIndex < xCount; xIndex++)
            {
                Object zRecordValues[] = getZRecordValues(xIndex, z);
                IntVector zSlots = new IntVector();
                for(int zIndex = 0; zIndex < zRecordValues.length; zIndex++)
                {
                    // Matching uses DbValue equality, and an unseen value is cloned and appended,
                    // so slots follow first appearance: z values B, A at x0 and A, C at x1 give
                    // [B, A, C] with maps [0, 1] and [1, 2].
                    int slot = distinctZ.indexOf(zRecordValues[zIndex]);
                    if(slot == -1)
                    {
                        formatted = true;
                        distinctZ.addElement(((DbValue)zRecordValues[zIndex]).clone());
                        slot = distinctZ.size() - 1;
                    }
                    zSlots.addElement(slot);
                }

                vzmap.addElement(zSlots);
            }

        }
        zValues = new Object[distinctZ.size()];
        for(int j = 0; j < zValues.length; j++)
        {
            zValues[j] = distinctZ.elementAt(j);
            if(formatted)
                continue;
            if(zValues[j] instanceof DbChar)
                zValues[j] = format(zValues[j]);
        }

    }

    /**
     * Same as initZ(String) with the current encoding, except that the final loop formats every
     * DbChar, including values already formatted while reading records.
     */
    public void initZ()
    {
        if(!b3D)
            return;
        Vector distinctZ = vZValues;
        if(vZValues == null)
        {
            distinctZ = new Vector();
            Object xValues[] = getX(encoding);
            if(xValues == null)
                return;
            int xCount = xValues.length;
            vzmap = new Vector(xCount);
            for(int xIndex = 0; xIndex < xCount; xIndex++)
            {
                Object zRecordValues[] = getZRecordValues(xIndex, z);
                IntVector zSlots = new IntVector();
                for(int zIndex = 0; zIndex < zRecordValues.length; zIndex++)
                {
                    int slot = distinctZ.indexOf(zRecordValues[zIndex]);
                    if(slot == -1)
                    {
                        distinctZ.addElement(((DbValue)zRecordValues[zIndex]).clone());
                        slot = distinctZ.size() - 1;
                    }
                    zSlots.addElement(slot);
                }

                vzmap.addElement(zSlots);
            }

        }
        zValues = new Object[distinctZ.size()];
        for(int j = 0; j < zValues.length; j++)
        {
            zValues[j] = distinctZ.elementAt(j);
            if(zValues[j] instanceof DbChar)
                zValues[j] = format(zValues[j]);
        }

    }

    public boolean is3D()
    {
        return b3D;
    }

    /**
     * Adds one z value for x entry xIndex and records its slot. Calls must come in x order, since
     * each call adds at most one new map entry, and zRecords must already hold a list for xIndex.
     */
    public void addZValue(int xIndex, DbValue dbvalue)
    {
        if(vZValues == null)
            vZValues = new Vector();
        if(vzmap == null)
            vzmap = new Vector();
        if(vzmap.size() <= xIndex)
            vzmap.addElement(new IntVector());
        IntVector usedSlots = (IntVector) vzmap.elementAt(xIndex);
        int slot = vZValues.indexOf(dbvalue);
        int zRecordCount = ((IntVector)zRecords.elementAt(xIndex)).size();
        // A new slot is appended when the value is unseen or this x entry has more z records than
        // there are slots. Otherwise an equal slot already used by this entry is skipped for a
        // later equal one: with slots [A, B] and two A values at one entry, the first takes 0 and
        // the second appends slot 2.
        if(slot == -1 || zRecordCount > vZValues.size())
        {
            vZValues.addElement(dbvalue.clone());
            slot = vZValues.size() - 1;
        } else
        if(usedSlots.contains(slot))
        {
            do
                slot = vZValues.indexOf(dbvalue, slot + 1);
            while(usedSlots.contains(slot));
            if(slot == -1)
            {
                vZValues.addElement(dbvalue.clone());
                slot = vZValues.size() - 1;
            }
        }
        usedSlots.addElement(slot);
    }

    public void setSLevel(boolean flag)
    {
        samelevel = flag;
    }

    public boolean getSLevel()
    {
        return samelevel;
    }

    /**
     * In grouped mode, zRecordList holds a base followed by deltas, and the first record is base + 1: [4,
     * 2, 3] reads records 5, 7 and 10. Ungrouped non-DHTML uses [start, count]. DHTML treats every
     * entry as an absolute record index.
     */
    private Object[] getZRecordValues(int xIndex, String fieldName)
    {
        Object values[] = null;
        if(b3D)
        {
            IntVector zRecordList = (IntVector)zRecords.elementAt(xIndex);
            if(zGroup)
            {
                int count = zRecordList.size();
                int base = count != 0 ? zRecordList.firstElement() : 0;
                DbValue groupValues[] = new DbValue[count];
                int recordNo = 0;
                for(int k = 0; k < count; k++)
                {
                    if(k == 0)
                        recordNo = base + 1;
                    else
                        recordNo += zRecordList.elementAt(k);
                    record.setRecordIndex(recordNo);
                    record.refresh(false);
                    groupValues[k] = (DbValue)record.getCell(fieldName).clone();
                    if(groupValues[k] instanceof DbChar)
                        groupValues[k] = format(groupValues[k]);
                }

                values = groupValues;
            } else
            {
                int count = zRecordList.size();
                int firstRecord = count != 0 ? zRecordList.firstElement() : 0;
                if(!bDHtml && count > 1)
                    count = zRecordList.elementAt(1);
                DbValue rowValues[] = new DbValue[count];
                if(!bDHtml)
                {
                    for(int k = 0; k < count; k++)
                    {
                        record.setRecordIndex(k + firstRecord);
                        record.refresh(false);
                        rowValues[k] = (DbValue)record.getCell(fieldName).clone();
                        if(rowValues[k] instanceof DbChar)
                            rowValues[k] = format(rowValues[k]);
                    }

                    values = rowValues;
                } else
                {
                    // Unlike getRecordValues, DHTML here uses each stored entry as the record
                    // index.
                    for(int k = 0; k < count; k++)
                    {
                        record.setRecordIndex(zRecordList.elementAt(k));
                        record.refresh(false);
                        rowValues[k] = (DbValue)record.getCell(fieldName).clone();
                        if(rowValues[k] instanceof DbChar)
                            rowValues[k] = format(rowValues[k]);
                    }

                    values = rowValues;
                }
            }
        } else
        {
            // Outside 3D there are no z lists, so the x records are read instead.
            values = getRecordValues(fieldName);
        }
        return values;
    }

    /**
     * Copies the section's indices and takes leafIndex from the first cell of the section's record
     * as a number. It also creates a separate record from the same model, which the reads above
     * move around.
     */
    public void setDSSection(DSSection section)
    {
        recordIndex = section.recordIndex;
        groupLevel = section.groupLevel;
        Record sectionRecord = section.getRecord();
        groupList = sectionRecord.getRecordModel().getGroupable();
        leafIndex = ((DbNumber)sectionRecord.getCell(0)).intValue();
        record = sectionRecord.getRecordModel().createRecord();
        // Group footer and report footer panels both count as footers.
        bFooter = section.getObjectType() == DSTemplatible.GROUP_FOOTER_PANEL || section.getObjectType() == DSTemplatible.REPORT_FOOTER_PANEL;
        Propertiable propertiable = section.getTemplate().getPropertyByName("BranchIdx");
        // branchIndex stays -1 when the template has no BranchIdx property.
        if(propertiable != null)
            branchIndex = ((Integer)propertiable.getNormalObject()).intValue();
    }


}
