/*
 * Wraps a chart legend as an AWT container that can also hold child components such as labels. The
 * constructor registers the legend with the chart platform. setProperty pushes the report's stored
 * bounds into the legend, and locate lets the legend lay itself out. boundsChanged then copies the
 * legend's bounds back and passes the change on to any wrapper children.
 */
package jet.thinviewer;

import chart.ChartComponent;
import chart.ChartComponentWrapper;
import chart.ChartLegend;
import chart.template.ChartLegendProperties;

import guitools.toolkit.TContainer;
import guitools.toolkit.Unit;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import jet.connect.Record;
import jet.udo.JRObjectRender;
import jet.util.PropertySetable;

public class JReportChartLegend extends TContainer implements ChartComponentWrapper,JRObjectRender
{

    PropertySetable propertySetable = null;
    JReportChartPlatform platform;

    /**
     * 图例对象
     */
    ChartLegend chartLegend;

    public void updateProperties(int version,Component c)
    {
    }

    public void setProperty(PropertySetable p)
    {
        // Stored for the JRObjectRender contract; the cast below requires a
        // jet.datastream.JRObjectResult whose position properties are Numbers.
        propertySetable = p;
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
        // Mirrors the wrapper's bounds into the legend so both share one rectangle.
        chartLegend.setBounds(getBounds());
    }

    public void setProperty(PropertySetable p,Record r)
    {
    }

    public  void setSelected(boolean b)
    {
    }

    public ChartComponent getChartComponent()
    {
        return chartLegend;
    }
    public JReportChartLegend(JReportChartPlatform platform)
    {
        this.platform = platform;
        chartLegend = new ChartLegend(platform.chartPlatform);
        // 将图例绑定到当前图形
        platform.chartPlatform.setChartLegend(chartLegend);
    }


    public void paint(Graphics g)
    {
        Object renderingHints = null;
        Graphics2D g2 = (Graphics2D)g;

        // 抗埯齿
        boolean antiAliasing = platform.chartPlatform.getProperties().isAntiAliasing();
        if(antiAliasing)
        {
            // The earlier hint is saved so it can be restored once the legend has painted; a null
            // hint skips the restore.
            renderingHints = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                RenderingHints.VALUE_ANTIALIAS_ON);
        }
        chartLegend.paint(g2);
        if(renderingHints != null)
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,renderingHints);

        // Children are painted after the legend so they appear on top of it. By this point the
        // anti-aliasing hint has already been restored.
        super.paint(g);
    }

    public void setChartProperties(ChartLegendProperties prs)
    {
        chartLegend.setProperties(prs);
    }
    public void locate()
    {
        // The legend positions itself first, and the result is then copied to this wrapper and its
        // children.
        chartLegend.locate();
        boundsChanged();
    }

    public void boundsChanged()
    {
        setBounds(chartLegend.getBounds());
        // 同时修改可能的内含子对象标签的尺寸
        for(int i=0; i<getComponentCount(); i++)
        {
            Component c = getComponent(i);
            // Each child that is a chart wrapper resizes to its own chart component's bounds;
            // other components are left alone.
            if(c instanceof ChartComponentWrapper)
                ((ChartComponentWrapper)c).boundsChanged();
        }
    }

    public void deselectAll()
    {
    }
}
