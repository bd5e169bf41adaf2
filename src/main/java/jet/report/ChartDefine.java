package jet.report;

/**
 * What a chart is drawn from: the column names of the category (x), value (y) and series (z)
 * axes, whether categories and series come from groups, whether the chart is 3D (has a series
 * axis), and the object the chart belongs to.
 */
public class ChartDefine
{
    public String x;
    public String y;
    public String z;
    public boolean xGroup;
    public boolean zGroup;
    public boolean b3D;
    public Object owner;

    /**
     * Leaves the columns null and the flags false, for callers that set the fields one by one.
     */
    public ChartDefine()
    {
    }

    /**
     * Stores the values as given; nothing checks that z is set when b3D is.
     */
    public ChartDefine(String x, String y, String z, boolean xGroup, boolean zGroup, boolean b3D, Object owner)
    {
        this.x = x;
        this.y = y;
        this.z = z;
        this.xGroup = xGroup;
        this.zGroup = zGroup;
        this.b3D = b3D;
        this.owner = owner;
    }
}
