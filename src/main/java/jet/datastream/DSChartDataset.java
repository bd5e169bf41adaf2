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

    IntVector xRecords;
    Vector zRecords;
    public Groupable groupList;
    Record record;
    public int recordIndex;
    public int groupLevel;
    public int leafIndex;
    public int branchIndex;
    boolean bFooter;
    boolean bReportOrder;
    Vector vzmap;
    Object zValues[];
    Vector vZValues;
    Vector vXValues;
    boolean samelevel;
    boolean bDHtml;
    CharBinaryFormat charFormat;
    String encoding;

    /**
     * Returns one value per x record, or null when there are none. In grouped mode, xRecords holds
     * a first record index followed by deltas: [10, 3, 4] reads records 10, 13 and 17. In
     * ungrouped non-DHTML mode, element 0 is the start and element 1 the count. In DHTML mode,
     * records 0 to size - 1 are read.
     */
    private Object[] getRecordValues(String s)
    {
        int i = xRecords.size();
        if(i == 0)
            return null;
        if(!bDHtml && !xGroup && i > 1)
            i = xRecords.elementAt(1);
        int j = i != 0 ? xRecords.firstElement() : 0;
        DbValue adbvalue[] = new DbValue[i];
        if(s != null && s.length() >= 1)
        {
            if(xGroup)
            {
                int k = 0;
                for(int i1 = 0; i1 < i; i1++)
                {
                    if(i1 == 0)
                        k = j;
                    else
                        k += xRecords.elementAt(i1);
                    record.setRecordIndex(k);
                    record.refresh(false);
                    adbvalue[i1] = (DbValue)record.getCell(s).clone();
                    if(adbvalue[i1] instanceof DbChar)
                        adbvalue[i1] = format(adbvalue[i1]);
                }

                return adbvalue;
            }
            if(!bDHtml)
            {
                for(int l = 0; l < i; l++)
                {
                    record.setRecordIndex(l + j);
                    record.refresh(false);
                    adbvalue[l] = (DbValue)record.getCell(s).clone();
                    if(adbvalue[l] instanceof DbChar)
                        adbvalue[l] = format(adbvalue[l]);
                }

                return adbvalue;
            }
            for(int i2 = 0; i2 < i; i2++)
            {
                record.setRecordIndex(i2);
                record.refresh(false);
                adbvalue[i2] = (DbValue)record.getCell(s).clone();
                if(adbvalue[i2] instanceof DbChar)
                    adbvalue[i2] = format(adbvalue[i2]);
            }

            return adbvalue;
        }
        // Without a field name, ungrouped data is labelled "0", "1" and so on. Grouped data gets a
        // single "Report" label in slot 0.
        if(!xGroup)
        {
            for(int j1 = 0; j1 < i; j1++)
                adbvalue[j1] = new DbChar((new StringBuffer()).append("").append(j1).toString());

            return adbvalue;
        } else
        {
            adbvalue[0] = new DbChar("Report");
            return adbvalue;
        }
    }

    public Object[] getX()
    {
        return null;
    }

    /**
     * When not in report order, a 3D chart swaps its axes: getX returns the z values and getZ
     * returns the x values. Values collected through addXValue take precedence over reading
     * records.
     */
    public Object[] getX(String s)
    {
        if(s != "XXXXXXXXX...")
            encoding = s;
        if(!bReportOrder && b3D)
            return zValues;
        if(vXValues != null)
        {
            Object aobj[] = new DbValue[vXValues.size()];
            for(int i = 0; i < aobj.length; i++)
            {
                aobj[i] = vXValues.elementAt(i);
                if(aobj[i] instanceof DbChar)
                    aobj[i] = format(aobj[i]);
            }

            return aobj;
        } else
        {
            return getRecordValues(x);
        }
    }

    public Object[] getZ()
    {
        return null;
    }

    public Object[] getZ(String s)
    {
        encoding = s;
        if(!bReportOrder && b3D)
        {
            if(vXValues != null)
            {
                Object aobj[] = new DbValue[vXValues.size()];
                for(int i = 0; i < aobj.length; i++)
                {
                    aobj[i] = vXValues.elementAt(i);
                    if(aobj[i] instanceof DbChar)
                        aobj[i] = format(aobj[i]);
                }

                return aobj;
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

    /**
     * A formatter is built with the current encoding on each call, so the encoding last set by
     * getX, getZ or initZ applies.
     */
    private DbValue format(Object obj)
    {
        charFormat = new CharBinaryFormat(encoding);
        DbChar dbchar= new DbChar(charFormat.format(obj.toString()));
        obj = null;
        charFormat = null;
        return  dbchar;
    }

    public DSChartDataset()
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
    }

    public DSChartDataset(String s, String s1, String s2, boolean flag, boolean flag1, boolean flag2, Object obj)
    {
        super(s, s1, s2, flag, flag1, flag2, obj);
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

    public DSChartDataset(ChartDefine chartdefine)
    {
        super(chartdefine.x, chartdefine.y, chartdefine.z, chartdefine.xGroup, chartdefine.zGroup, chartdefine.b3D, chartdefine.owner);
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

    public DSChartDataset(DSSection dssection)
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
        setDSSection(dssection);
    }

    /**
     * In 3D mode every x record gets its own z index list, keeping zRecords aligned index for
     * index with xRecords.
     */
    public void addXRecord(int i)
    {
        xRecords.addElement(i);
        if(b3D)
        {
            if(zRecords == null)
                zRecords = new Vector();
            zRecords.addElement(new IntVector());
        }
    }

    public void addZRecord(int i, int j)
    {
        ((IntVector)zRecords.elementAt(i)).addElement(j);
    }

    public boolean isFooter()
    {
        return bFooter;
    }

    /**
     * In report order, this returns the values of x position i. For 3D charts they are placed into
     * their zValues slot through vzmap, so z categories absent at that x stay null. Otherwise it
     * returns column i across all x records.
     */
    public Object[] getValues(int i, String s)
    {
        if(bReportOrder)
        {
            Object aobj[] = getZRecordValues(i, s);
            if(b3D)
            {
                IntVector ai = (IntVector)vzmap.elementAt(i);
                Object aobj1[] = new Object[zValues.length];
                for(int l = 0; l < aobj.length; l++)
                    aobj1[ai.elementAt(l)] = aobj[l];

                return aobj1;
            } else
            {
                return aobj;
            }
        }
        int j = xRecords.size();
        Object aobj2[] = new Object[j];
        for(int k = 0; k < j; k++)
        {
            Object aobj3[] = getZRecordValues(k, s);
            if(b3D)
            {
                IntVector ai1 = (IntVector)vzmap.elementAt(k);
                Object aobj4[] = new Object[zValues.length];
                for(int i1 = 0; i1 < aobj3.length; i1++)
                    aobj4[ai1.elementAt(i1)] = aobj3[i1];

                aobj3 = aobj4;
            }
            aobj2[k] = aobj3[i];
        }

        return aobj2;
    }

    public Object[] getValues(String s)
    {
        return getRecordValues(s);
    }

    public void addXValue(DbValue dbvalue)
    {
        if(vXValues == null)
            vXValues = new Vector();
        vXValues.addElement(dbvalue.clone());
    }

    public Object[] getY(int i)
    {
        return getValues(i, y.toUpperCase());
    }

    public void setReportOrder(boolean flag)
    {
        bReportOrder = flag;
    }

    /**
     * Builds the distinct z values and, for each x position, vzmap indexes into them. vZValues
     * collected through addZValue take precedence when present.
     */
    public void initZ(String s)
    {
        encoding = s;
        // set once values are collected from records here, which are already formatted
        boolean flag = false;
        if(!b3D)
            return;
        Vector vector = vZValues;
        if(vZValues == null)
        {
            vector = new Vector();
            Object aobj[] = getX(encoding);
            if(aobj == null)
                return;
            int i = aobj.length;
            vzmap = new Vector(i);
            for(int l = 0; l < i; l++)
            {
                Object aobj1[] = getZRecordValues(l, z);
                IntVector ai1 = new IntVector();
                for(int j1 = 0; j1 < aobj1.length; j1++)
                {
                    int k1 = vector.indexOf(aobj1[j1]);
                    if(k1 == -1)
                    {
                        flag = true;
                        vector.addElement(((DbValue)aobj1[j1]).clone());
                        k1 = vector.size() - 1;
                    }
                    ai1.addElement(k1);
                }

                vzmap.addElement(ai1);
            }

        }
        zValues = new Object[vector.size()];
        for(int j = 0; j < zValues.length; j++)
        {
            zValues[j] = vector.elementAt(j);
            if(flag)
                continue;
            if(zValues[j] instanceof DbChar)
                zValues[j] = format(zValues[j]);
        }

    }

    /**
     * Same as initZ(String), but it keeps the current encoding and always formats character
     * values.
     */
    public void initZ()
    {
        if(!b3D)
            return;
        Vector vector = vZValues;
        if(vZValues == null)
        {
            vector = new Vector();
            Object aobj[] = getX(encoding);
            if(aobj == null)
                return;
            int i = aobj.length;
            vzmap = new Vector(i);
            for(int l = 0; l < i; l++)
            {
                Object aobj1[] = getZRecordValues(l, z);
                IntVector ai1 = new IntVector();
                for(int i1 = 0; i1 < aobj1.length; i1++)
                {
                    int j1 = vector.indexOf(aobj1[i1]);
                    if(j1 == -1)
                    {
                        vector.addElement(((DbValue)aobj1[i1]).clone());
                        j1 = vector.size() - 1;
                    }
                    ai1.addElement(j1);
                }

                vzmap.addElement(ai1);
            }

        }
        zValues = new Object[vector.size()];
        for(int j = 0; j < zValues.length; j++)
        {
            zValues[j] = vector.elementAt(j);
            if(zValues[j] instanceof DbChar)
                zValues[j] = format(zValues[j]);
        }

    }

    public boolean is3D()
    {
        return b3D;
    }

    /**
     * Finds a slot in vZValues for this value that x position i has not already used, so repeats
     * within one x get separate slots. A new slot is appended when the value is new or this x has
     * more z records than there are distinct values. vzmap grows by at most one entry per call,
     * and zRecords must already hold entry i.
     */
    public void addZValue(int i, DbValue dbvalue)
    {
        if(vZValues == null)
            vZValues = new Vector();
        if(vzmap == null)
            vzmap = new Vector();
        if(vzmap.size() <= i)
            vzmap.addElement(new IntVector());
        IntVector ai = (IntVector) vzmap.elementAt(i);
        int j = vZValues.indexOf(dbvalue);
        int k = ((IntVector)zRecords.elementAt(i)).size();
        if(j == -1 || k > vZValues.size())
        {
            vZValues.addElement(dbvalue.clone());
            j = vZValues.size() - 1;
        } else
        if(ai.contains(j))
        {
            do
                j = vZValues.indexOf(dbvalue, j + 1);
            while(ai.contains(j));
            if(j == -1)
            {
                vZValues.addElement(dbvalue.clone());
                j = vZValues.size() - 1;
            }
        }
        ai.addElement(j);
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
     * In grouped mode, ai holds a base followed by deltas, and the first record is base + 1: [4,
     * 2, 3] reads records 5, 7 and 10. Ungrouped non-DHTML uses [start, count]. DHTML treats every
     * entry as an absolute record index.
     */
    private Object[] getZRecordValues(int i, String s)
    {
        Object aobj[] = null;
        if(b3D)
        {
            IntVector ai = (IntVector)zRecords.elementAt(i);
            if(zGroup)
            {
                int l = ai.size();
                int l1 = l != 0 ? ai.firstElement() : 0;
                DbValue adbvalue1[] = new DbValue[l];
                int j1 = 0;
                for(int l2 = 0; l2 < l; l2++)
                {
                    if(l2 == 0)
                        j1 = l1 + 1;
                    else
                        j1 += ai.elementAt(l2);
                    record.setRecordIndex(j1);
                    record.refresh(false);
                    adbvalue1[l2] = (DbValue)record.getCell(s).clone();
                    if(adbvalue1[l2] instanceof DbChar)
                        adbvalue1[l2] = format(adbvalue1[l2]);
                }

                aobj = adbvalue1;
            } else
            {
                int i1 = ai.size();
                int i2 = i1 != 0 ? ai.firstElement() : 0;
                if(!bDHtml && i1 > 1)
                    i1 = ai.elementAt(1);
                DbValue adbvalue2[] = new DbValue[i1];
                if(!bDHtml)
                {
                    for(int k2 = 0; k2 < i1; k2++)
                    {
                        record.setRecordIndex(k2 + i2);
                        record.refresh(false);
                        adbvalue2[k2] = (DbValue)record.getCell(s).clone();
                        if(adbvalue2[k2] instanceof DbChar)
                            adbvalue2[k2] = format(adbvalue2[k2]);
                    }

                    aobj = adbvalue2;
                } else
                {
                    for(int k1 = 0; k1 < i1; k1++)
                    {
                        record.setRecordIndex(ai.elementAt(k1));
                        record.refresh(false);
                        adbvalue2[k1] = (DbValue)record.getCell(s).clone();
                        if(adbvalue2[k1] instanceof DbChar)
                            adbvalue2[k1] = format(adbvalue2[k1]);
                    }

                    aobj = adbvalue2;
                }
            }
        } else
        {
            aobj = getRecordValues(s);
        }
        return aobj;
    }

    /**
     * Captures the section's position and group data. It creates a separate record from the same
     * model for the value readers to reposition. Cell 0 of the section record must be a DbNumber.
     * The footer flag follows the section's object type.
     */
    public void setDSSection(DSSection dssection)
    {
        recordIndex = dssection.recordIndex;
        groupLevel = dssection.groupLevel;
        Record record1 = dssection.getRecord();
        groupList = record1.getRecordModel().getGroupable();
        leafIndex = ((DbNumber)record1.getCell(0)).intValue();
        record = record1.getRecordModel().createRecord();
        bFooter = dssection.getObjectType() == 518 || dssection.getObjectType() == 516;
        Propertiable propertiable = dssection.getTemplate().getPropertyByName("BranchIdx");
        if(propertiable != null)
            branchIndex = ((Integer)propertiable.getNormalObject()).intValue();
    }


}
