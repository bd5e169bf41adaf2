/*
 * Wraps a three-dimensional chart paper as an AWT container in the thin viewer, working like the
 * two-dimensional wrapper with a third axis added. setProperty pushes the report's stored bounds
 * into the paper, while locate and boundsChanged pull the paper's own bounds back into the
 * wrapper. Press, drag, release and move events are all forwarded to the paper. A double click can
 * drill down through a data label, the category axis or the Z axis, each sent to the nearest
 * enclosing ChartDrillDownImplementor. The axis links are built by filling the @XDIM or @ZDIM
 * placeholder in the platform's templates.
 */
package jet.thinviewer;

import chart.ChartComponent;
import chart.ChartComponentWrapper;
import chart.chart3d.Chart3DPaper;
import chart.template.Chart3DPaperProperties;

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

public class JReportChartCoordinatepaper extends TContainer implements ChartComponentWrapper,JRObjectRender,MouseListener,MouseMotionListener

{

    PropertySetable propertySetable = null;
    JReportChartPlatform platform;

    /**
     * 图形3D内容绘制对象
     */
    Chart3DPaper chart3DPaper;


    public void updateProperties(int version,Component c)
    {
    }

    public void setProperty(PropertySetable p)
    {
        // Kept so that each drill-down branch in mouseClicked can read the report section.
        propertySetable = p;
        // The cast requires p to be a jet.datastream.JRObjectResult, and the position properties
        // must hold Number objects.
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
        // Mirrors the wrapper's bounds into the paper so drawing and hit-testing line up with the
        // container.
        chart3DPaper.setBounds(getBounds());
    }

    public void setProperty(PropertySetable p,Record r)
    {}

    public  void setSelected(boolean b)
    {
    }

    public void mouseClicked(MouseEvent e)
    {
        if(e.getClickCount() == 2)
        {
            // The label, category and Z branches are tested independently, so one double click can
            // send up to three drill-down requests.
            int values[] = chart3DPaper.getDrilldown();
            String xDim = chart3DPaper.getXDim();
            String zDim = chart3DPaper.getZDim();

            // 通过标签超链接进入钻取操作
            if(values != null)
            {
                // Both groups[0] and groups[1] are read, so the array must hold at least two
                // entries whenever getDrilldown is non-null.
                String groups[] = chart3DPaper.getDrilldownGroup();
                Container c = getParent();
                // Searches the parent chain for a drill-down handler; clicks are dropped when none
                // encloses this wrapper.
                while(c != null && !(c instanceof ChartDrillDownImplementor))
                    c = c.getParent();
                if(c != null)
                {
                    String link = getHyperLink(groups[0],groups[1]);
                    // A null link means no hyperlink template is set, so the drill-down falls back
                    // to the raw group values.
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
                    // Null when no xHyperLink template is configured; otherwise the template with
                    // @XDIM filled in.
                    String link = getXHyperLink(xDim);
                    ((ChartDrillDownImplementor)c).drilldownInChart(link,((jet.datastream.JRObjectResult)propertySetable).getSection());
                }
            }

            // 通过Z轴超链接进入钻取操作
            if(zDim != null)
            {
                Container c = getParent();
                while(c != null && !(c instanceof ChartDrillDownImplementor))
                    c = c.getParent();
                if(c != null)
                {
                    // Null when no zHyperLink template is configured; otherwise the template with
                    // @ZDIM filled in.
                    String link = getZHyperLink(zDim);
                    ((ChartDrillDownImplementor)c).drilldownInChart(link,((jet.datastream.JRObjectResult)propertySetable).getSection());
                }
                return;
            }
        }
    }

    public void mousePressed(MouseEvent e)
    {
        // Press and drag are forwarded here, while the two-dimensional wrapper leaves these
        // handlers empty.
        chart3DPaper.mousePressed(e);
    }

    public void mouseDragged(MouseEvent e)
    {
        chart3DPaper.mouseDragged(e);
    }

    public ChartComponent getChartComponent()
    {
        return chart3DPaper;
    }

    public void mouseReleased(MouseEvent e)
    {
        chart3DPaper.mouseReleased(e);
    }

    public void mouseMoved(MouseEvent e)
    {
        chart3DPaper.mouseMoved(e);
        // A crosshair appears when either axis link applies: a Z value with a non-blank
        // zHyperLink, or a category value with a non-blank xHyperLink.
        if((chart3DPaper.getZDim()!=null && platform.zHyperLink!=null && !platform.zHyperLink.trim().equalsIgnoreCase("")) || (chart3DPaper.getXDim()!=null && platform.xHyperLink!=null && !platform.xHyperLink.trim().equalsIgnoreCase("")))
            setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
        else
            setCursor(Cursor.getDefaultCursor());

    }

    public JReportChartCoordinatepaper(JReportChartPlatform platform)
    {
        this.platform = platform;
        // The paper is created against the shared chart platform before it is bound to it below.
        chart3DPaper = new Chart3DPaper(platform.chartPlatform);

        // 将坐标系统绑定到图形
        platform.chartPlatform.setChartCoordinatePaper(chart3DPaper);

        this.addMouseListener(this);
        this.addMouseMotionListener(this);
    }


    public void paint(Graphics g)
    {
        Object renderingHints = null;
        Graphics2D g2 = (Graphics2D)g;

        // 抗埯齿
        boolean antiAliasing = platform.chartPlatform.getProperties().isAntiAliasing();
        if(antiAliasing)
        {
            // The previous hint is saved and restored after painting so the shared Graphics object
            // is not left altered. A null previous hint skips the restore.
            renderingHints = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                    RenderingHints.VALUE_ANTIALIAS_ON);
        }
        chart3DPaper.paint(g2);
        if(renderingHints != null)
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,renderingHints);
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

        // A null or empty template yields null, which selects the group-value fallback in
        // mouseClicked.
        return hyperlink == null || hyperlink.equals("") ? null : parseHyperLink(hyperlink ,secDim ,secGroup);

    }

     /**
     * 替换坐标系统超链接列特征@ZDIM
     * @param link String 超链接
     * @param zValue String Z轴值
     * @return String
     */
    public static String parseZHyperLink(String link,String zValue)
    {
        StringBuffer s = new StringBuffer(link);
        int x = -1;
        // Only the first "@ZDIM" is replaced; for example, "detail?s=@ZDIM" with "Q1" gives
        // "detail?s=Q1". A link without the token is returned unchanged.
        int i = s.toString().indexOf("@ZDIM");
        if(i != -1)
            s.replace(i,i + 5,zValue);
        return s.toString();
    }


    public String getZHyperLink(String zValue)
    {
        String link = platform.zHyperLink;

        // A null template is passed back as null without parsing.
        if(link != null)
            link = parseZHyperLink(link,zValue);
        return link;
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
        // Replaces only the first "@XDIM" with xValue and leaves other text untouched.
        int i = s.toString().indexOf("@XDIM");
        if(i != -1)
            s.replace(i,i + 5,xValue);
        return s.toString();
    }

    public String getXHyperLink(String xValue)
    {
        String link = platform.xHyperLink;
        if(link != null)
            link = parseXHyperLink(link,xValue);
        return link;
    }

    public void setChartProperties(Chart3DPaperProperties prs)
    {
        chart3DPaper.setProperties(prs);
        chart3DPaper.init();
        // After every property change the paper's mode is reset to 0, following init.
        chart3DPaper.setMode(0);
    }
    public void locate()
    {
        // Lets the paper compute its own bounds, then copies them into the wrapper.
        chart3DPaper.locate();
        boundsChanged();
    }

    public void boundsChanged()
    {
        setBounds(chart3DPaper.getBounds());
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
}
