/*
 * Wraps a two-dimensional chart paper as an AWT container in the thin viewer, so the report's
 * layout, painting and mouse handling reach the chart drawing object. setProperty places the
 * wrapper from the report's stored position and size and copies those bounds to the paper. In the
 * other direction, locate lets the paper lay itself out and boundsChanged copies the paper's
 * bounds back. Mouse release and move events are forwarded to the paper. A double click turns the
 * item under the cursor into a drill-down request to the nearest enclosing
 * ChartDrillDownImplementor, using the platform's hyperlink templates with their placeholders
 * filled in.
 */
package jet.thinviewer;

import chart.ChartComponent;
import chart.ChartComponentWrapper;
import chart.chart2d.Chart2DPaper;
import chart.template.Chart2DPaperProperties;

import guitools.toolkit.TContainer;
import guitools.toolkit.Unit;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import jet.connect.Record;
import jet.udo.JRObjectRender;
import jet.util.PropertySetable;

public class JReportChart2DCoordinatepaper extends TContainer implements ChartComponentWrapper,JRObjectRender,MouseListener,MouseMotionListener
{

    PropertySetable propertySetable = null;
    /**
     * Supplies the chart platform, the anti-aliasing setting and the hyperlink and xHyperLink
     * templates read by the methods below.
     */
    JReportChartPlatform platform;

    /**
     * 图形2D内容绘制对象
     */
    Chart2DPaper chart2DPaper;


    public void updateProperties(int version,Component c)
    {
    }

    public void setProperty(PropertySetable p)
    {
        // Kept so that mouseClicked can later read the report section to pass with each drill-down
        // request.
        propertySetable = p;
        // The cast requires p to be a jet.datastream.JRObjectResult, and the four position
        // properties read below must hold Number objects. The resolution drives the unit-to-pixel
        // conversion.
        int resolution = ((jet.datastream.JRObjectResult)p).getResolution();

        // 计算尺寸
        int l = ((Number)p.getPropertyByName("X").getObject()).intValue();
        int t = ((Number)p.getPropertyByName("Y").getObject()).intValue();
        int w = ((Number)p.getPropertyByName("Width").getObject()).intValue();
        int h = ((Number)p.getPropertyByName("Height").getObject()).intValue();

        // 转换为象素
        l = Unit.convertUnitToPixel(l,resolution);
        t = Unit.convertUnitToPixel(t,resolution);
        w = Unit.convertUnitToPixel(w,resolution);
        h = Unit.convertUnitToPixel(h,resolution);

        // 设置尺寸
        setBounds(l,t,w,h);
        // Keeps the paper's bounds equal to the wrapper's, so the paper draws exactly where the
        // container sits.
        chart2DPaper.setBounds(getBounds());
    }

    public void setProperty(PropertySetable p,Record r)
    {
    }

    public  void setSelected(boolean b)
    {
    }

    public void mouseClicked(MouseEvent e)
    {
        // Only double clicks drill down; single clicks are ignored here.
        if(e.getClickCount() == 2)
        {
            // The label branch and the category branch are tested independently, so when both
            // values are non-null one double click sends two drill-down requests.
            int values[] = chart2DPaper.getDrilldown();
            String xDim = chart2DPaper.getXDim();

            // 通过标签超链接进入钻取操作
            if(values != null)
            {
                // Both groups[0] and groups[1] are read, so the array must hold at least two
                // entries whenever getDrilldown is non-null.
                String groups[] = chart2DPaper.getDrilldownGroup();
                Container c = getParent();
                // Walks up the AWT parent chain to the first container that can carry out
                // drill-downs; if there is none, nothing is sent.
                while(c != null && !(c instanceof ChartDrillDownImplementor))
                    c = c.getParent();
                if(c != null)
                {
                    String link = getHyperLink(groups[0],groups[1]);
                    // When no hyperlink template is configured, getHyperLink returns null and the
                    // overload that takes the two group values is used instead.
                    if(link != null)
                        ((ChartDrillDownImplementor)c).drilldownInChart(link,((jet.datastream.JRObjectResult)propertySetable).getSection());
                    else
                        ((ChartDrillDownImplementor)c).drilldownInChart(groups[0],groups[1],((jet.datastream.JRObjectResult)propertySetable).getSection());
                }
            }

            // 通过分类轴超链接进入钻取操作
            if(xDim != null)
            {
                Container c = getParent();
                while(c != null && !(c instanceof ChartDrillDownImplementor))
                    c = c.getParent();
                if(c != null)
                {
                    // Null when the platform has no xHyperLink template; otherwise the template
                    // with its @XDIM placeholder replaced by the category value.
                    String link = getXHyperLink(xDim);
                    ((ChartDrillDownImplementor)c).drilldownInChart(link,((jet.datastream.JRObjectResult)propertySetable).getSection());
                }
                return;
            }
        }
    }


    public void mousePressed(MouseEvent e)
    {
    }

    public void mouseDragged(MouseEvent e)
    {
    }

    public ChartComponent getChartComponent()
    {
        return chart2DPaper;
    }

    public void mouseReleased(MouseEvent e)
    {
        chart2DPaper.mouseReleased(e);
    }

    public void mouseMoved(MouseEvent e)
    {
        chart2DPaper.mouseMoved(e);
        // The crosshair shows that a double click here follows a category-axis hyperlink. It
        // appears only when the paper reports a category value and the xHyperLink template is
        // non-blank after trimming.
        if(chart2DPaper.getXDim()!=null
                && platform.xHyperLink!=null
                && !platform.xHyperLink.trim().equalsIgnoreCase(""))
            setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
        else
            setCursor(Cursor.getDefaultCursor());
    }

    public JReportChart2DCoordinatepaper(JReportChartPlatform platform)
    {
        this.platform = platform;
        chart2DPaper = new Chart2DPaper(platform.chartPlatform);
        // Registering the paper lets the chart platform reach it as its coordinate paper. The
        // wrapper then listens to its own mouse events so it can forward them.
        platform.chartPlatform.setChartCoordinatePaper(chart2DPaper);

        this.addMouseListener(this);
        this.addMouseMotionListener(this);
    }


    public void paint(Graphics g)
    {
        // Stays null unless anti-aliasing is enabled, so the restore step after painting runs only
        // when the hint was changed.
        Object renderingHints = null;
        Graphics2D g2 = (Graphics2D)g;

        // 抗埯齿
        boolean antiAliasing = platform.chartPlatform.getProperties().isAntiAliasing();
        if(antiAliasing)
        {
            // The previous hint is saved so that the shared Graphics object is handed back with
            // its original setting. If that hint was null, the restore is skipped.
            renderingHints = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                    RenderingHints.VALUE_ANTIALIAS_ON);
        }
        chart2DPaper.paint(g2);
        if(renderingHints != null)
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,renderingHints);
    }

     public void setChartProperties(Chart2DPaperProperties prs)
    {
        chart2DPaper.setProperties(prs);
        // init runs after setProperties so the paper is prepared from the new properties.
        chart2DPaper.init();
    }
     public void locate()
    {
        // The paper computes its own position first; boundsChanged then copies that result into
        // the wrapper, the reverse of what setProperty does.
        chart2DPaper.locate();
        boundsChanged();
    }

    public void boundsChanged()
    {
        setBounds(chart2DPaper.getBounds());
    }

    public void mouseEntered(MouseEvent e)
    {
    }

    public void mouseExited(MouseEvent e)
    {
    }
    public void deselectAll()
    {
    }

    public void setStatus(int s)
    {
    }
    /**
     * 替换分类坐板超链接特征@XDIM
     * @param link String 超链接
     * @param xValue String 分类轴值
     * @return String
     */
    public static String parseXHyperLink(String link, String xValue)
    {
        StringBuffer s = new StringBuffer(link);
        int x = -1;
        // Only the first "@XDIM" is replaced, its five characters swapped for xValue, and a link
        // without the token comes back unchanged. For example, "detail?cat=@XDIM" with "East"
        // gives "detail?cat=East".
        int i = s.toString().indexOf("@XDIM");
        if(i != -1)
            s.replace(i,i + 5,xValue);
        return s.toString();
    }

    /**
     * 替换超链接中的特征
     * @param link String
     * @param secDim String
     * @param secGroup String
     * @return String
     */
    public static String parseHyperLink(String link,String secDim,String secGroup)
    {
         return chart.util.ChartHtmlMapExport.parseHyperLink(link ,secDim,secGroup);
    }

    public String getHyperLink(String secDim,String secGroup)
    {
        String hyperlink = platform.hyperlink;

        // A null or empty template yields null, which mouseClicked treats as a request to drill
        // down by group values instead.
        return hyperlink == null || hyperlink.equals("") ? null : parseHyperLink(hyperlink ,secDim ,secGroup);

    }

    public String getXHyperLink(String xValue)
    {
        String link = platform.xHyperLink;
        // A null template is returned as null without parsing.
        if(link != null)
            link = parseXHyperLink(link,xValue);
        return link;
    }
}
