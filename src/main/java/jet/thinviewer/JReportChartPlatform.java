/*
 * Hosts a chart inside the report viewer: it wraps a ChartPlatform engine built from a
 * DSChartPlatform, paints it, and adds child components for labels, the legend and a 2D or 3D
 * coordinate paper. setProperty must run first, because it loads the data set model, the hyperlink
 * strings and the pixel bounds, and then initializes the engine. createChildren then builds the
 * children from the container's templates and calls relocate. Layout flows from the engine: locate
 * positions the engine and each wrapper child, and boundsChanged copies the engine's bounds onto
 * this component and its children. toHtml and toDHtml export the engine's areas as HTML through
 * ChartHtmlMapExport.
 */
package jet.thinviewer;

import chart.ChartComponent;
import chart.ChartComponentWrapper;
import chart.ChartPlatform;
import chart.data.ChartDataSetInfo;
import chart.data.ChartDataSetModel;
import chart.data.ChartTypeInfo;
import chart.util.ChartHtmlMapExport;

import guitools.toolkit.TContainer;
import guitools.toolkit.Unit;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.Vector;

import jet.connect.Record;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSContainer;
import jet.datastream.JRObjectResult;
import jet.udo.JRObjectRender;
import jet.util.PropertySetable;

public class JReportChartPlatform extends TContainer implements ChartComponentWrapper, JRObjectRender, JReportContainerable {

    /**
     * Data object kept from setProperty; later read for the hyperlink, Category and CatGroup
     * properties and for each child's chart property set.
     */
    DSChartPlatform dsChartPlatform;

    /**
     * At most one of the two coordinate papers is attached at a time, because createChildren
     * removes the other one before adding a new paper.
     */
    JReportChart2DCoordinatepaper coordinatePaper2D;
    JReportChartCoordinatepaper coordinatePaper;
    /**
     * Set only when shouldShowLegend allows it, so it can stay null.
     */
    JReportChartLegend legend;
    int count = 0;

    /**
     * Engine that does the painting, layout and export; its bounds are the source that
     * boundsChanged copies onto this component.
     */
    ChartPlatform chartPlatform = new ChartPlatform();
    /**
     * These three link strings are captured in setProperty and used only by toHtml.
     */
    String hyperlink;
    String xHyperLink;
    String zHyperLink;

    public JReportChartPlatform() {
        super();
    }

    //JRObjectRender
    public void setProperty(PropertySetable obj) {
        // The argument must be a DSChartPlatform and, further down, also a JRObjectResult, or a
        // ClassCastException is thrown.
        this.dsChartPlatform = (DSChartPlatform) obj;
        ChartDataSetModel m = this.dsChartPlatform.createChartDataSetModel();
        // Without a model the method stops here, so the engine is never initialized; paintChart
        // then skips the chart and createChildren adds nothing.
        if (m == null) {
            return;
        }
        this.hyperlink = (String) this.dsChartPlatform.getPropertyByName("HyperLink").getObject();
        this.xHyperLink = (String) this.dsChartPlatform.getPropertyByName("XHyperLink").getObject();
        this.zHyperLink = (String) this.dsChartPlatform.getPropertyByName("ZHyperLink").getObject();
        this.chartPlatform.setDataSetModel(m);

        // X, Y, Width and Height are stored in units and are converted to pixels with the object's
        // own resolution.
        int oriRes = ((JRObjectResult) obj).getResolution();
        setBounds(Unit.convertUnitToPixel(((Number) obj.getPropertyByName("X").getObject()).intValue(), oriRes),
                Unit.convertUnitToPixel(((Number) obj.getPropertyByName("Y").getObject()).intValue(), oriRes),
                Unit.convertUnitToPixel(((Number) obj.getPropertyByName("Width").getObject()).intValue(), oriRes),
                Unit.convertUnitToPixel(((Number) obj.getPropertyByName("Height").getObject()).intValue(), oriRes));
        // The engine gets the same pixel rectangle so that its layout matches this component.
        this.chartPlatform.setBounds(getBounds());

        //set properties before init()
        this.chartPlatform.setProperties(this.dsChartPlatform.getChartPlatformProperties(this.dsChartPlatform));
        this.chartPlatform.init();
    }

    /**
     * The record-based overload does nothing for charts.
     */
    public void setProperty(PropertySetable obj, Record rec) {
    }

    public void setSelected(boolean state) {
    }

    private void paintChart(Graphics2D graphics) {
        Object oldValue = null;

        if (this.chartPlatform.getDataSetModel() != null) {
            // Anti-aliasing is switched on only for the engine's own drawing, and the previous
            // hint is put back afterwards when one was recorded.
            boolean open = this.chartPlatform.getProperties().isAntiAliasing();
            if (open) {
                oldValue = graphics.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
                graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            }
            this.chartPlatform.paint(graphics);
            if (oldValue != null) {
                graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldValue);
            }
        }

        // Child components such as labels, legend and papers are painted after the engine, so they
        // are drawn over the chart.
        super.paint(graphics);
    }

    public ChartComponent getChartComponent() {
        return this.chartPlatform;
    }

    public void paint(Graphics g) {
        Graphics2D graphics;
        BufferedImage image = null;
        Object oldValue = null;

        // When g is not a Graphics2D, the chart is drawn into an off-screen ABGR image the size of
        // the engine's bounds, and that image is copied onto g at 0,0.
        try {
            graphics = (Graphics2D) g;
        } catch (ClassCastException ce) {
            Rectangle bounds = this.chartPlatform.getBounds();
            image = new BufferedImage(bounds.width, bounds.height, BufferedImage.TYPE_4BYTE_ABGR);
            graphics = (Graphics2D) image.getGraphics();
        }
        paintChart(graphics);

        if (image != null) {
            Rectangle bounds = this.chartPlatform.getBounds();
            g.drawImage(image, 0, 0, this);
        }
    }

    public String[] toHtml(String codeName) {
        // Builds an image map from the engine's areas, using the link strings captured in
        // setProperty.
        ChartHtmlMapExport export = new ChartHtmlMapExport(this.chartPlatform);
        export.exportOldEngine(codeName, this.hyperlink, this.xHyperLink, this.zHyperLink);

        return export.getResult();
    }

    public String[] toDHtml(String codeName) {
        Vector v = (Vector) this.dsChartPlatform.getPropertyByName("Category").getObject();
        String catName = null;

        // If the first CatGroup entry is "0", the category name is empty; otherwise it is the
        // first Category entry. For example, CatGroup ["1"] with Category ["Region"] gives
        // "Region".
        if (((Vector) this.dsChartPlatform.getPropertyByName("CatGroup").getObject()).get(0).equals("0")) {
            catName = new String("");
        } else {
            catName = v.get(0).toString();
        }

        ChartHtmlMapExport export = new ChartHtmlMapExport(this.chartPlatform);
        export.exportDhtml(catName);

        return export.getResult();
    }

    public String[] toDHtml() {
        return toDHtml(null, null, null);
    }

    public String[] toDHtml(String hl, String xhl, String zhl) {
        Object[] result = null;
        Vector v = (Vector) this.dsChartPlatform.getPropertyByName("Category").getObject();
        String catName = null;

        // A null or empty Category vector gives an empty category name before CatGroup is read.
        if (v == null || v.size() < 1) {
            catName = new String("");
        } else {
            if (((Vector) this.dsChartPlatform.getPropertyByName("CatGroup").getObject()).get(0).equals("0")) {
                catName = new String("");
            } else {
                catName = v.get(0).toString();
            }
        }

        ChartHtmlMapExport export = new ChartHtmlMapExport(this.chartPlatform);
        export.exportDhtml(catName, hl, xhl, zhl);

        return export.getResult();
    }

    public void locate() {
        // The engine is located first and the wrapper children after it; boundsChanged then syncs
        // this component to the engine's resulting rectangle.
        this.chartPlatform.locate();

        int len = getComponentCount();
        Component comp = null;
        for (int i = 0; i < len; i++) {
            comp = getComponent(i);
            if (comp instanceof ChartComponentWrapper) {
                ((ChartComponentWrapper) comp).locate();
            }
        }

        this.boundsChanged();
    }

    public void boundsChanged() {
        // The engine's bounds win, so a setBounds made from elsewhere is replaced on the next
        // locate.
        setBounds(this.chartPlatform.getBounds());

        int len = getComponentCount();
        Component comp = null;
        for (int i = 0; i < len; i++) {
            comp = getComponent(i);
            if (comp instanceof ChartComponentWrapper) {
                ((ChartComponentWrapper) comp).boundsChanged();
            }
        }
    }

    public void relocate() {
        locate();
    }

    public void deselectAll() {
    }

    public void setStatus(int status) {
    }

    public void createChildren(DSContainer container) {
        // Nothing is built without a model, because shouldShowLegend and the child renders read
        // it.
        if (this.chartPlatform.getDataSetModel() == null) {
            return;
        }

        Vector list = container.getChildren();
        JRObjectRender render = null;
        JRObjectResult template = null;

        for (int i = 0; i < list.size(); i++) {
            template = (JRObjectResult) list.elementAt(i);
            switch (template.getObjectType()) {
                // Labels are inserted at index 1. When the container holds no children yet, that
                // index is out of range, add throws, and the label is appended instead.
                case 69:
                    render = new JReportChartLabel(this);
                    render.setProperty(template);
                    ((JReportChartLabel) render).setChartProperties(this.dsChartPlatform.getChartLabelProperties(template));
                    try {
                        add((Component) render, 1);
                    } catch (Exception e) {
                        add((Component) render);
                    }
                    break;
                case 70:
                    // The legend is inserted at index 0, ahead of the other children.
                    if (shouldShowLegend(template)) {
                        this.legend = new JReportChartLegend(this);
                        this.legend.setProperty(template);
                        this.legend.setChartProperties(this.dsChartPlatform.getChartLegendProperties(template));
                        add((Component) this.legend, 0);
                    }
                    break;
                case 72:
                    // A 3D paper replaces any 2D paper, and case 74 does the reverse, so the last
                    // paper template in the list is the one kept.
                    if (this.coordinatePaper2D != null) {
                        remove(this.coordinatePaper2D);
                        this.coordinatePaper2D = null;
                    }
                    this.coordinatePaper = new JReportChartCoordinatepaper(this);
                    this.coordinatePaper.setProperty(template);
                    this.coordinatePaper.setChartProperties(this.dsChartPlatform.getChart3DPaperProperties(template));
                    add((Component) this.coordinatePaper);
                    break;
                case 74:
                    if (this.coordinatePaper != null) {
                        remove(this.coordinatePaper);
                        this.coordinatePaper = null;
                    }
                    this.coordinatePaper2D = new JReportChart2DCoordinatepaper(this);
                    this.coordinatePaper2D.setProperty(template);
                    this.coordinatePaper2D.setChartProperties(this.dsChartPlatform.getChart2DPaperProperties(template));
                    add((Component) this.coordinatePaper2D);
                    break;
            }
        }

        // The legend's engine object is initialized only after all children exist, and before
        // relocate lays them out.
        if (this.legend != null) {
            this.legend.chartLegend.init();
        }

        // relocate runs locate, so the children are positioned and the bounds resynced once all of
        // them have been added.
        relocate();
    }

    private boolean shouldShowLegend(PropertySetable template) {
        // Called only from createChildren after its null-model check, so model is non-null here.
        // An empty data set list returns the ShowLegend flag unchanged.
        ChartDataSetModel model = this.chartPlatform.getDataSetModel();
        ChartDataSetInfo[] infos = model.getDatasetInfos();
        int[] types = new int[infos.length];

        boolean show = ((Boolean) template.getPropertyByName("ShowLegend").getObject()).booleanValue();
        if (!show) {
            return false;
        }

        for (int i = 0; i < infos.length; i++) {
            types[i] = ChartTypeInfo.getPrimType(infos[i].getChartType());
        }

        // no legend when any data set has primary chart type 10
        for (int i = 0; i < infos.length; i++) {
            if (types[i] == 10) {
                return false;
            }
        }

        return true;
    }
}
