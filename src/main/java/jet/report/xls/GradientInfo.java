package jet.report.xls;

/**
 * This class related to the gradient information.
 */
public class GradientInfo {

    /**
     * This constant specifies the gradient area consisting of one color.
     */
    public static final int ONE_COLOR = 0;
    /**
     * This constant specifies the gradient area consisting of two colors.
     */
    public static final int TWO_COLORS = 1;

    /**
     * This constant specifies the horizional variants of one color gradient in OneColor class.
     */
    public static final int HORIZONAL = 0;
    /**
     * This constant specifies the vertical variants of one color gradient in OneColor class.
     */
    public static final int VERTICAL = 1;
    /**
     * This constant specifies the diagonal up variants of one color gradient in OneColor class.
     */
    public static final int DIAGONAL_UP = 2;
    /**
     * This constant specifies the diagonal down variants of one color gradient in OneColor class.
     */
    public static final int DIAGONAL_DOWN = 3;
    /**
     * This constant specifies the from corner variants of one color gradient in OneColor class.
     */
    public static final int FROM_CORNER = 4;

    /**
     * This constant specifies the from center variants of one color gradient in OneColor class.
     */
    public static final int FROM_CENTER = 5;

    /**
     * This constant specifies the center first variants of horizional gradient in TwoColor class.
     */
    public static final int STYLE1 = 0;
    /**
     * This constant specifies the center middle variants of horizional gradient in TwoColor class.
     */
    public static final int STYLE2 = 50;
    /**
     * This constant specifies the center last variants of horizional gradient in TwoColor class.
     */
    public static final int STYLE3 = 100;
    /**
     * This constant specifies the center middle variants of horizional gradient in TwoColor class.
     */
    public static final int STYLE4 = -50;


    /**
     * ONE_COLOR or TWO_COLORS; only the constructors set it, and the no-arg constructor leaves it
     * 0.
     */
    int type;

    int color1;
    int color2;
    int shadingStyle;
    int variant;
    int degree;
    boolean isDark;

    /**
     * Sets the value "isDark".
     */
    public void setDark(boolean f) {
        isDark = f;
    }

    /**
     * Sets the color of the first gradient color to the specified color.
     */
    public void setColor1(int v, GlobalWorksheet sheet) {
        // The color is also registered with the sheet, so sheet must not be null.
        color1 = v;
        sheet.addColor(color1);
    }

    /**
     * Returns the color of the first gradient color.
     */
    public int getColor1() {
        return color1;
    }

    public GradientInfo() {
    }

    public GradientInfo(int c1, int c2, int style, int variant, GlobalWorksheet sheet) {
        // type 1 is TWO_COLORS; degree and isDark keep their defaults.
        type = 1;
        color1 = c1;
        sheet.addColor(color1);
        color2 = c2;
        sheet.addColor(color2);
        shadingStyle = style;
        
        // Variant values overlap (STYLE1 and HORIZONAL are both 0), so the check only concerns 50
        // and -50: under FROM_CENTER those are dropped and variant stays 0.
        if (style != FROM_CENTER || (variant != STYLE2 && variant != STYLE4))
        	this.variant = variant;
    }

    /**
     * This constructor sets the parameters for one color gradient area.
     */
    public GradientInfo(int color, boolean dark, int ang, int style, int variant, GlobalWorksheet sheet) {
        // type 0 is ONE_COLOR; color2 stays 0 and is never registered with the sheet.
        this.type = 0;
        this.color1 = color;
        sheet.addColor(color1);
        this.isDark = dark;
        this.degree = ang;
        this.shadingStyle = style;

        if (style != FROM_CENTER || (variant != STYLE2 && variant != STYLE4))
        	this.variant = variant;
    }

    /**
     * Sets the angle of one color gradient.
     */
    public void setDegree(int v) {
        degree = v;
    }

    /**
     * Returns the angle of one color gradient.
     */
    public int getDegree() {
        return degree;
    }

    /**
     * Sets the shading style of this gradient fill.
     */
    public void setShadingStyle(int v) {
        shadingStyle = v;
    }

    /**
     * Returns the shading style of this gradient fill.
     */
    public int getShadingStyle() {
        return shadingStyle;
    }

    /** Used to determine how much lighter or darker that theme color can be chosen for the solid color for the object.
     */

    public boolean isDark() {
        return this.isDark;
    }

    /**
     * Sets the shading variants of this gradient color.
     */
    public void setVariant(int v) {
        // Under FROM_CENTER, STYLE2 and STYLE4 are ignored and the previous variant is kept, so
        // call setShadingStyle first when changing both.
        if (shadingStyle != FROM_CENTER || (v != STYLE2 && v != STYLE4))
        	variant = v;
    }

    /**
     * Returns the shading variants of this gradient color.
     */
    public int getVariant() {
        return variant;
    }
    public int getType()
    {
    	return this.type;
    }
    /**
     * Sets the color of the second gradient color to the specified color.
     */
    public void setColor2(int v, GlobalWorksheet sheet) {
        color2 = v;
        sheet.addColor(color2);
    }

    /**
     * Returns the color of the second gradient color.
     */
    public int getColor2() {
        return color2;
    }
}
