package jet.report.xls;

import jet.log.JRLogger;

/**
 * XLS饼形报表信息类
 */
public class PieInfo extends ChartTypeInfo {
    /**
     * 样式-普通
     */
    public static final short NORMAL = 0;
    /**
     * 样式-指示线
     */
    public static final short SHOWLDRLINES = 0x2;
    /**
     * Bit 0 is the shadow flag, and bit 1 is SHOWLDRLINES for leader lines.
     */
    short style;
    short anStart = 0;
    short pcDonut = 0;




    /**
     * 是否有阴影，3D图表总是返回false
     * @return boolean
     */
    public boolean hasShadow() {
        if (is3D) {
            return false;
        }
        // A 2D chart reports a shadow only when bit 0 of the style is set.
        return ((style & 0x1) == 0x1);
    }

    /**
     * 获取内圆与外圆半径的比例
     * @return short
     */
    public short getPcDonut() {
        return pcDonut;
    }

    /**
     * 设置内圆与外圆半径的比例
     * @param pcDonut short
     */
    public void setPcDonut(short pcDonut) {
        this.pcDonut = pcDonut;
    }

    /**
     * 构造函数
     * @param id short
     * @param has3D boolean
     * @param info3d Info3D
     * @param style short
     * @param explodedPercent short
     */
    public PieInfo(short id, boolean has3D, Info3D info3d, short style,
                   short explodedPercent) {
        super(id, has3D, info3d);
        this.style = style;
        // explodedPercent is declared at the end of the class. It is assigned here after the
        // superclass constructor has run.
        this.explodedPercent = explodedPercent;
    }

    /**
     * 设置起始角度
     * @param startAngle short
     */
    public void setAnstart(short startAngle) {
        anStart = startAngle;
    }

    /**
     * 取得样式
     * @return short
     */
    public short getStyle() {
        return style;
    }

    /**
     * 获取报表类型
     * @return int
     */
    public int getChartType() {
        // A fixed code of 1 identifies a pie chart.
        return 1;
    }

    /**
     * 取得离散比例
     * @return short
     */
    public short getExplodedPercent() {
        return explodedPercent;
    }

    /**
     * 设置离散比例
     * @param explodedPercient short
     */
    public void setExplodedPercent(short explodedPercient) {
        explodedPercent = explodedPercient;
    }

    /**
     * 设置样式
     * @param style short
     */
    public void setStyle(short style) {
        this.style = style;
    }

    /**
     * 获取起始角度
     * @return short
     */
    public short getAnStart() {
        return anStart;
    }

    /**
     * 设置是否有阴影
     * @param hasShadow boolean
     */
    public void setHasShadow(boolean hasShadow) {
        // Only bit 0 is changed. The 0xfffe mask keeps every other style bit. On a 3D chart the
        // bit is still stored, but hasShadow ignores it, and an error is logged.
        style = (short) (hasShadow ? (style | 1) : style & 0xfffe);
        if (is3D) {
        	if(log.isErrorEnabled())log.error("", new RuntimeException(
                "the chart is 3D_Chart, and it can't be set shadow"));
        }
    }

    private static JRLogger log = (JRLogger) JRLogger.getLogger(PieInfo.class.getName());
        
    /**
     * 扇形的离散比例
     */
    short explodedPercent;
}
