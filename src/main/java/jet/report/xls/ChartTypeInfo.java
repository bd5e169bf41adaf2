package jet.report.xls;

import java.util.Vector;

/**
 * Base of the chart kinds (BarInfo, PieInfo, ScatterInfo, ...): the series of the chart, the
 * category names (or a reference to the cells holding them), the data label flags and the 3-D
 * settings. Subclasses give the chart type code, the style bits and the shadow flag.
 */
public abstract class ChartTypeInfo
{
	short typeId;
	boolean is3D;
	Info3D info3D;
	/**
	 * The series keep the order they were added in; insertSeries shifts later ones up.
	 */
	Vector series = new Vector();
	/**
	 * catNameRef has no setter here and stays null unless set from within the package.
	 */
	String[] catName;
	String catNameRef;
	short dataLabel;

	public ChartTypeInfo(short typeId, boolean is3D, Info3D info3D)
	{
		this.typeId = typeId;
		this.is3D = is3D;
		this.info3D = info3D;
	}

	public abstract int getChartType();

	public abstract short getStyle();

	public abstract boolean hasShadow();

	public int getSeriesSize()
	{
		return series.size();
	}

	/**
	 * This throws ArrayIndexOutOfBoundsException unless 0 <= index < getSeriesSize().
	 */
	public SeriesInfo getSeries(int index)
	{
		return (SeriesInfo) series.elementAt(index);
	}

	public void addSeries(SeriesInfo info)
	{
		series.addElement(info);
	}

	/**
	 * index may equal getSeriesSize(), which appends.
	 */
	public void insertSeries(int index, SeriesInfo info)
	{
		series.insertElementAt(info, index);
	}

	/**
	 * This returns the held array, not a copy.
	 */
	public String[] getCatName()
	{
		return catName;
	}

	public void setCatName(String[] catName)
	{
		this.catName = catName;
	}

	public String getCatNameRef()
	{
		return catNameRef;
	}

	public short getDataLabel()
	{
		return dataLabel;
	}

	public void setDataLabel(short dataLabel)
	{
		this.dataLabel = dataLabel;
	}

	public Info3D getInfo3D()
	{
		return info3D;
	}

	public void setInfo3D(Info3D info3D)
	{
		this.info3D = info3D;
	}
}
