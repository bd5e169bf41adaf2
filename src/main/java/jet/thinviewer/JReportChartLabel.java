/*
 * Wraps a chart title label as an AWT container so a report can place and paint it. setProperty
 * sets both the wrapper and the label to the report's stored bounds. boundsChanged copies the
 * label's own bounds back into the wrapper. paint finds the chart platform through the owner to
 * decide whether to anti-alias.
 */
package jet.thinviewer;

import chart.ChartComponent;
import chart.ChartComponentWrapper;
import chart.ChartLabel;
import chart.template.ChartLabelProperties;

import guitools.toolkit.TContainer;
import guitools.toolkit.Unit;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import jet.connect.Record;
import jet.udo.JRObjectRender;
import jet.util.PropertySetable;

public class JReportChartLabel extends TContainer implements ChartComponentWrapper,JRObjectRender
{

    PropertySetable propertySetable = null;

    /**
     * 标题对象
     */
    ChartLabel chartLabel;
    /**
     * 拥有此标题的对象：ChartTitle的父对象
     * 和通过getParent()获取的父对象并不相同
     */
    TContainer owner;


    public void updateProperties(int version,Component c)
    {
    }

    public void setProperty(PropertySetable p)
    {
        // Stored for the JRObjectRender contract; the cast below requires a
        // jet.datastream.JRObjectResult carrying Number position values.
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
        // Keeps the label drawing inside the same rectangle the container occupies.
        chartLabel.setBounds(getBounds());
    }

    public void setProperty(PropertySetable p,Record r)
    {
    }

    public  void setSelected(boolean b)
    {
    }

    public ChartComponent getChartComponent()
    {
        return chartLabel;
    }

    public JReportChartLabel(JReportChartPlatform owner)
    {
        this.owner = owner;
        // Unlike the legend and coordinate wrappers, the label is not registered with the chart
        // platform; the platform is only used to build it.
        chartLabel = new ChartLabel(owner.chartPlatform);
    }

    public void paint(Graphics g)
    {
        Object renderingHints = null;
        Graphics2D g2 = (Graphics2D)g;

        /**
         * 拥有者可能是JReportChartPlatform本身，
         * 也可能是其子对象。
         */
        JReportChartPlatform platform;
        // When the owner is not the platform itself, its direct parent must be, or the cast fails
        // with a ClassCastException.
        if(owner instanceof JReportChartPlatform)
            platform = (JReportChartPlatform)owner;
        else
             platform = (JReportChartPlatform) owner.getParent();

        // 抗埯齿
        boolean antiAliasing = platform.chartPlatform.getProperties().isAntiAliasing();
        if(antiAliasing)
        {
            // The earlier hint is saved so it can be put back after the label paints; a null hint
            // skips the restore.
            renderingHints = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                RenderingHints.VALUE_ANTIALIAS_ON);
        }
        chartLabel.paint(g2);
        if(renderingHints != null)
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,renderingHints);
    }

    public void setChartProperties(ChartLabelProperties prs)
    {
        chartLabel.setProperties(prs);
        chartLabel.init();
    }
    /**
     * Does nothing, so the label keeps the bounds last set by setProperty or boundsChanged.
     */
    public void locate()
    {
    }

    public void boundsChanged()
    {
        setBounds(chartLabel.getBounds());
    }

    public void deselectAll()
    {
    }
}
