/*
 * Shows one drill-down page in its own viewer. The constructor sizes the client area from the data
 * stream's printable area; setCurPage must supply the page before addChild stacks each section of
 * that page as a container. createRender maps an object type to a recycled render instance,
 * loading each render class once and caching it in a static field. drillDown finds the page that
 * holds a section, fetches the matching drill-down page, and passes it to drillDownImplement along
 * with the group-by name and the section's group value.
 */
package jet.thinviewer;

import guitools.toolkit.Unit;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.io.IOException;
import java.util.Vector;

import jet.datastream.DSPage;
import jet.datastream.DSReference;
import jet.datastream.DSSection;
import jet.datastream.DataStream;
import jet.datastream.JRObjectResult;
import jet.log.JRLogger;
import jet.udo.JRObjectRender;
import jet.util.DynamicClassManager;

/**
 *<br> [功能说明]钻取处理器
 */
public class JReportDrillDownViewer extends JReportViewer
{
	DSPage page = null;

	/**
	 * Static initializers run in order, so drillDownViewerClass is still null here; the later
	 * declaration has no initializer and keeps the class loaded now.
	 */
	private static JRLogger logger = (JRLogger) JRLogger.getLogger((JReportDrillDownViewer.drillDownViewerClass != null ? JReportDrillDownViewer.drillDownViewerClass : (JReportDrillDownViewer.drillDownViewerClass = JReportDrillDownViewer.loadClass("jet.thinviewer.JReportDrillDownViewer"))).getName());

	public JReportDrillDownViewer(DataStream ds, String groupby)
	{
		super(ds);

		this.groupby = groupby;

		// The printable area is converted from units to pixels with the communicator's resolution,
		// and its origin is shifted by the viewer's insets.
		Insets insets = getInsets();
		int res = ds.getCommunicator().getResolution();
		Rectangle r = ds.getPrintableArea();
		r.x = Unit.convertUnitToPixel(r.x, res) + insets.left;
		r.y = Unit.convertUnitToPixel(r.y, res) + insets.top;
		r.width = Unit.convertUnitToPixel(r.width, res);
		r.height = Unit.convertUnitToPixel(r.height, res);

		viewerClient.setBounds(r);
	}

	public void drillDown(String gb, DSSection section)
	{
		// Nothing happens when no drill-down handler is set.
		if (drillDownImplement != null)
		{
			int pageIndex = -1;
			try
			{
				int pageNum = dataStream.getCommunicator().getPageNum();
				// Pages are numbered from 1. The IOException is thrown only to leave both loops at
				// the first page whose children contain the section, and it is caught empty below.
				for(int i = 1; i <= pageNum; i++)
				{
					Vector v = curComm.getPage(i).getChildren();
					for(int j = 0; j < v.size(); j++)
					{
						if(v.elementAt(j).equals(section))
						{
							pageIndex = i;
							throw new IOException();
                        }
                    }
                }
            }
            catch(IOException e)
            {}

			// pageIndex stays -1 when no page holds the section, and -1 is passed on unchanged.
			DSPage page = dataStream.getCommunicator().getDrillDownPage(
							section.getDataStream().getSubIndex(),
							pageIndex,
							section.getRecordIndex(),
							section.getTemplateIndex(),
							((Integer) section.getTemplate().getPropertyByName("BranchIdx").getObject()).intValue());
			drillDownImplement.addDrillDownCard(page, gb, section.groupValue.toString(), dataStream);
		}
	}

	static JRObjectRender createRender(JRObjectResult template)
	{
		int type = template.getObjectType();

		JRObjectRender render = null;

		// The mask tests run before the exact matches, so a type with bit 0x100 set goes to the
		// barcode or field render even when other bits are set. 0x108 is tested first, so 264
		// becomes a barcode and 256 a field.
		if ((type & 0x108) == 0x108)
			render = (JRObjectRender) ViewerRecycler.getObject(barcodeClass != null ? barcodeClass : (barcodeClass = JReportDrillDownViewer.loadClass("jet.thinviewer.JReportBarcode")));
		else if ((type & 0x100) == 0x100)
			render = (JRObjectRender) ViewerRecycler.getObject(fieldClass != null ? fieldClass : (fieldClass = JReportDrillDownViewer.loadClass("jet.thinviewer.JReportField")));
		else if (type == 23)
			render = (JRObjectRender) ViewerRecycler.getObject(gtBoxClass != null ? gtBoxClass : (gtBoxClass = JReportDrillDownViewer.loadClass("jet.thinviewer.JReportGTBox")));
		else if (type == 22)
			render = (JRObjectRender) ViewerRecycler.getObject(lineClass != null ? lineClass : (lineClass = JReportDrillDownViewer.loadClass("jet.thinviewer.JReportLine")));
		else if (type == 20)
			render = (JRObjectRender) ViewerRecycler.getObject(roundBoxClass != null ? roundBoxClass : (roundBoxClass = JReportDrillDownViewer.loadClass("jet.thinviewer.JReportRoundBoxShape")));
		else if (type == 18)
			render = (JRObjectRender) ViewerRecycler.getObject(arcClass != null ? arcClass : (arcClass = JReportDrillDownViewer.loadClass("jet.thinviewer.JReportArcShape")));
		else if (type == 19)
			render = (JRObjectRender) ViewerRecycler.getObject(ovalClass != null ? ovalClass : (ovalClass = JReportDrillDownViewer.loadClass("jet.thinviewer.JReportOvalShape")));
		else if (type == 34)
			render = (JRObjectRender) ViewerRecycler.getObject(crossTabClass != null ? crossTabClass : (crossTabClass = JReportDrillDownViewer.loadClass("jet.thinviewer.JReportCTCrossTab")));
		else if (type == 33 || type == 37)
			render = (JRObjectRender) ViewerRecycler.getObject(subReportClass != null ? subReportClass : (subReportClass = JReportDrillDownViewer.loadClass("jet.thinviewer.JReportSubReport")));
		else if (type == 36)
			render = (JRObjectRender) ViewerRecycler.getObject(textObjectClass != null ? textObjectClass : (textObjectClass = JReportDrillDownViewer.loadClass("jet.thinviewer.JReportTextObject")));
		else if (type == 71)
            render = (JRObjectRender) ViewerRecycler.getObject(chartPlatformClass != null ? chartPlatformClass : (chartPlatformClass = JReportDrillDownViewer.loadClass("jet.thinviewer.JReportChartPlatform")));
        else if (type == 72)
            render = (JRObjectRender) ViewerRecycler.getObject(chartCoordinatepaperClass != null ? chartCoordinatepaperClass : (chartCoordinatepaperClass = JReportDrillDownViewer.loadClass("jet.thinviewer.JReportChartCoordinatepaper")));
        else if (type == 70)
            render = (JRObjectRender) ViewerRecycler.getObject(chartLegendClass != null ? chartLegendClass : (chartLegendClass = JReportDrillDownViewer.loadClass("jet.thinviewer.JReportChartLegend")));
        else if (type == 69)
            render = (JRObjectRender) ViewerRecycler.getObject(chartLabelClass != null ? chartLabelClass : (chartLabelClass = JReportDrillDownViewer.loadClass("jet.thinviewer.JReportChartLabel")));
        else if (type == 129)
		    render = (JRObjectRender) ViewerRecycler.getObject(mediaFieldClass != null ? mediaFieldClass : (mediaFieldClass = JReportDrillDownViewer.loadClass("jet.thinviewer.JReportMediaField")));
        else if (type == 128)
			render = (JRObjectRender)ViewerRecycler.getObject(pictureClass != null ? pictureClass : (pictureClass = JReportDrillDownViewer.loadClass("jet.thinviewer.JReportPicture")));
		else if ((type & 0x200) == 0x200)
			render = (JRObjectRender) ViewerRecycler.getObject(containerClass != null ? containerClass : (containerClass = JReportDrillDownViewer.loadClass("jet.thinviewer.JReportContainer")));
		else if (type == 32)
			render = (JRObjectRender) ViewerRecycler.getObject(containerClass != null ? containerClass : (containerClass = JReportDrillDownViewer.loadClass("jet.thinviewer.JReportContainer")));
		else if (type == 8192)
		    return JReportDrillDownViewer.createRender(((DSReference) template).getRefData());
		else if ((type & 0x1000) != 0)
		{
			// Any other type with bit 0x1000 set is a user-defined object, whose render class is
			// named by the UDORenderName property. If it fails to instantiate, the failure is
			// logged and null is returned.
			try
			{
				render = (JRObjectRender) DynamicClassManager.getInstance().getClass((String) template.
					getPropertyByName("UDORenderName").getObject()).newInstance();
			}
			catch (Exception e)
			{
                if (logger.isErrorEnabled())
                    logger.error("", e);
			}
		}

		return render;
	}

	/**
	 * Sections (bit 0x200) are stacked from y = 0 at their own width and height; other objects on
	 * the page are ignored.
	 */
	protected void addChild()
	{
		JRObjectResult object = null;
		int yPos = 0;

		JReportContainer container = null;

		// setCurPage must have been called first, since page starts as null.
		for (int i = 0, n = page.size(); i < n; i++)
		{
			object = page.getObject(i);
			if ((object.getObjectType() & 0x200) == 0x200)
			{
				DSSection section = (DSSection) object;
				Rectangle b = section.getBounds();
				try
				{
					container = (JReportContainer) createRender(section);
					container.setProperty(section);
					container.setBounds(0, yPos, b.width, b.height);
					container.createChildren(section);

					// Each section is inserted at index 0 of the client, so later sections come
					// first in its child list.
					viewerClient.add(container, 0);

					//Underlay ?
					if (!((Boolean) section.getPropertyByName("Underlay").getObject()).booleanValue())
						yPos += b.height;
				}
				catch (Exception e)
				{
                    // A failed section is logged and skipped, status is set to -1, and the loop
                    // continues.
                    if (logger.isErrorEnabled())
                        logger.error("", e);
					status = -1;
				}
			}
		}

		add(viewerClient);
		validate();
		Dimension d = viewerClient.getSize();
		// When the stacked height exceeds the client's height, both the viewer and the client grow
		// by the difference. Example: a client height of 800 and yPos 950 add 150 to the viewer's
		// height.
		if (yPos > d.height)
		{
			Dimension o = getSize();
			setSize(o.width, o.height + yPos - d.height);
			viewerClient.setSize(d.width, yPos);
			if(sizeChangedListener != null)
				sizeChangedListener.viewerSizeChanged(getSize());
		}

		// Once layout is finished, status is set to 4.
		status = 4;
	}

	private static java.lang.Class loadClass(String className)
	{
		try
		{
			return java.lang.Class.forName(className);
		}
		catch (ClassNotFoundException ex)
		{
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

	public void setCurPage(DSPage page)
	{
		this.page = page;
	}

	boolean differsFromGroupBy(String gb)
	{
		// groupby must be non-null; a null gb counts as different.
		if (groupby.equals(gb))
			return false;
		else
			return true;
	}
	/** 容器 */
	private static Class containerClass;
	private static Class drillDownViewerClass;
	/** 条码 */
	private static Class barcodeClass;
	/** 普通字段 */
	private static Class fieldClass;
	/**
	 * Cached render class for type 23, loaded on first use.
	 */
	private static Class gtBoxClass;
	/** 线条 */
	private static Class lineClass;
	/** 圆角矩形 */
    private static Class roundBoxClass;
    /** 弧形 */
	private static Class arcClass;
	/** 椭圆 */
    private static Class ovalClass;
    /** 交叉表 */
	private static Class crossTabClass;
	/** 子报表 */
    private static Class subReportClass;
    /** 文本对象 */
	private static Class textObjectClass;
	/** 统计图 */
    private static Class chartPlatformClass;
    /** 统计图坐标系 */
	private static Class chartCoordinatepaperClass;
	/** 统计图图例 */
    private static Class chartLegendClass;
    /** 统计图注释 */
	private static Class chartLabelClass;
	/** 多媒体对象 */
    private static Class mediaFieldClass;
    /** 图像对象 */
	private static Class pictureClass;
	
}
