/*
 * Registers five chart component classes in the static MAP, each with an integer code from 0 to 4,
 * and shows the menu as a JPopupMenu. The codes come from the private constants and literals in
 * the static block.
 */
package chart;

import java.awt.Component;
import java.awt.Frame;
import java.util.Hashtable;

import javax.swing.JPopupMenu;

public class ChartPopupMenuMgr extends JPopupMenu {
	public static Hashtable MAP = new Hashtable();
	private static int NORMAL = 0;
	private static int label = 1;
	private static int SCATTER = 2;
	private ChartComponent invoker;
	private ChartPlatform platform;
	private Frame parent;
	private static Class chartPlatformClass, chartLabelClass, chartLegendClass;
	private static Class chart3DPaperClass, chart2DPaperClass;
	public void setInvokerer(Component c) {
		
	}
	static{
		
		MAP.put(chartPlatformClass != null ? chartPlatformClass : (chartPlatformClass = loadClass("chart.ChartPlatform")), new Integer(NORMAL));
		MAP.put(chartLabelClass != null ? chartLabelClass : (chartLabelClass = loadClass("chart.ChartLabel")), new Integer(label));
		MAP.put(chartLegendClass != null ? chartLegendClass : (chartLegendClass = loadClass("chart.ChartLegend")), new Integer(SCATTER));
		MAP.put(chart3DPaperClass != null ? chart3DPaperClass : (chart3DPaperClass = loadClass("chart.chart3d.Chart3DPaper")), new Integer(3));
		MAP.put(chart2DPaperClass != null ? chart2DPaperClass : (chart2DPaperClass = loadClass("chart.chart2d.Chart2DPaper")), new Integer(4));
		
	}
	/**
	 * Turns a missing class into NoClassDefFoundError, so the class fails to initialise instead of
	 * adding a null key.
	 */
	private static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
