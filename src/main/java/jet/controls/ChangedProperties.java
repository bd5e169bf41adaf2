package jet.controls;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Chart properties renamed since older result files (DSTemplate reads files of version below
 * 131091 through these tables). Each table maps the old name of a property of one chart object
 * to the new names that take its value.
 */
public class ChangedProperties
{
	/** Chart platform (object type 71). */
	public static final Hashtable htDSChartPlatform=new Hashtable();
	/** Chart coordinate paper (object type 72). */
	public static final Hashtable htDSChartCoordinatepaper=new Hashtable();
	/** Chart legend (object type 70). */
	public static final Hashtable htDSChartLegend=new Hashtable();
	/** Chart label (object type 69). */
	public static final Hashtable htDSChartLabel=new Hashtable();

	/** Old boolean properties that became values of an enumeration (the first new name). */
	public static final Vector vBooleanToEnum=new Vector();
	/** Old string properties whose value became the single element of a vector. */
	public static final Vector vStringToVector=new Vector();

	/**
	 * Filled once when the class loads, so the tables are complete before any old file is read.
	 */
	static
	{
		// the chart type keeps its name; its old type codes are mapped to the built-in types
		htDSChartPlatform.put("Type",new String[]{"Type"});
		// the colours of the groups became fill patterns
		htDSChartPlatform.put("GroupColorList",new String[]{"PatternList"});
		// The outer group colours take the same colour-to-pattern rename as the group colours.
		htDSChartPlatform.put("OuterGroupColorList",new String[]{"OuterGroupPatternList"});

		// the Bold and Italic flags became the FontStyle enumeration
		String[] fontStyle=new String[]{"FontStyle"};
		// Bold and Italic share one target array because both flags fold into the single FontStyle
		// property.
		htDSChartLegend.put("Bold",fontStyle);
		htDSChartLegend.put("Italic",fontStyle);
		htDSChartLabel.put("Bold",fontStyle);
		htDSChartLabel.put("Italic",fontStyle);
		// Each name is also listed here so that its true or false value becomes a FontStyle value
		// rather than being copied as a boolean.
		vBooleanToEnum.addElement("Bold");
		vBooleanToEnum.addElement("Italic");

		// Has no table entry because the name stays the same and only the value is wrapped in a
		// vector.
		vStringToVector.addElement("GroupValueFormat");
	}
}
