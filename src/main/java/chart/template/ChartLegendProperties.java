package chart.template;

import chart.data.ChartDataFilter;
import chart.graphics.ChartBackground;
import chart.graphics.ChartIcon;
import chart.graphics.ChartTextStyle;

import java.util.List;

/**
 * This class is used to set the legend color, style, justification and alignment
 */

public class ChartLegendProperties extends ChartComponentProperties implements Cloneable{
	/**
	 * Stored as given; no range check is made on any of the int fields below.
	 */
	private int placement;
	private boolean showRow;
	private boolean autoAlign;
	private ChartIcon icon;
	private ChartTextStyle textStyle;
	private int minGapH;
	private int minGapV;
	private int textAlignment;
	private int iconAlignment;
	private int labelHSpacing;
	private int labelVSpacing;		
	/**
	 * Null by default; callers must handle a null list.
	 */
	private int[] iconStyleList;
	private boolean isUseAxisFilter;
	/**
	 * Null by default, set only through the setter or the full constructor.
	 */
	private ChartDataFilter legendFilter; 
	/**
	 * Label data sync with reversed data position. 
	 */
	private boolean reverseLabel; 
	private ChartLabelProperties label;
	private boolean legendWordWrap;

	/**
	 * Sets the data filter applied to the legend.
	 * @param legendFilter the data filter applied to the legend
	 */
	public void setLegendFilter(ChartDataFilter legendFilter){
		this.legendFilter = legendFilter;
	}
	
	/**
	 * Returns the data filter applied to the legend.
	 * @return the data filter applied to the legend
	 */
	public ChartDataFilter getLegendFilter(){
		return legendFilter;
	}	
	
	/**
	 * Sets the automatic alignment for legend. This facility makes the legend to align automatically. 
	 * @param b specifies the autoalignment for legend.
	 */
	public void setAutoAlign(boolean b) {
		autoAlign = b;
	}
	
	/**
	 * Returns the list of icon style which used to draw the icon previews in legend.
	 * @return a list of icon styles which used to draw the icon previews in legend
	 */
	public int[] getIconStyleList() {		
		return iconStyleList;
	}
	
	/**
	 * Sets the list of icon style which used to draw the icon previews in legend.
	 * @param iconStyleList specifies the list of icon style which used to draw the icon previews in legend.
	 */
	public void setIconStyleList(int[] iconStyleList){
		this.iconStyleList = iconStyleList;
	}
	
	/**
	 * Returns the text Alignment.
	 * @return the text Alignment.
	 */
	public int getTextAlignment() {
		return textAlignment;
	}
	
	/**
	 * Sets the text alignment.
	 * @param align specifies the text Alignment
	 */
	public void setTextAlignment(int align) {
		textAlignment = align;
	}
	
	/**
	 * Returns whether this ChartLegendProperties would sync label with reversed data position.
	 * @return whether this ChartLegendProperties would sync label with reversed data position
	 */
	public boolean isReverseLabel(){
		return reverseLabel;
	}
	
	/**
	 * Return the horizontal gap between the two text labels.
	 * @return the horizontal gap between two the text labels.
	 */
	public int getMinGapH() {
		return minGapH;
	}
	
	/**
	 * Sets the horizontal gap between two text labels.
	 * @param gap specifies the horizontal gap between two text labels
	 */
	public void setMinGapH(int gap) {
		minGapH = gap;
	}
	
	/**
	 * Returns the vertical gap between two text labels.
	 * @return the vertical gap between two text labels
	 */
	public int getMinGapV() {
		return minGapV;
	}
	
	/**
	 * Sets the vertical gap between two text labels.
	 * @param gap specifies the vertical gap between two text labels
	 */
	public void setMinGapV(int gap) {
		minGapV = gap;
	}
	
	/**
	 * Returns whether the legend can be aligned automatically.
	 * @return whether the legend can be aligned automatically
	 */
	public boolean isAutoAlign() {
		return autoAlign;
	}
	
	/**
	 * Sets the showRow property for the legend.
	 * @param flag specifies the showRow property for the legend
	 */
	public void setShowRow(boolean flag) {
		showRow = flag;
	}
	
	/**
	 * Returns the legend position.
	 * @return the legend position
	 */
	public int getPlacement() {
		return placement;
	}
	
	/**
	 * Sets the placement of the legend.
	 * @param place specifies the placement of the legend
	 */
	public void setPlacement(int place) {
		placement = place;
	}

	/**
	 * Always returns null, so a legend reports no children; callers must not iterate the result
	 * without a null check.
	 */
	public List getChildren() {
		return null;
	}

	/**
	 * Does nothing, so children added here are dropped.
	 */
	public void addChild(ChartComponentProperties childProperties) {
	}

	/**
	 * Does nothing whatever the position.
	 */
	public void addChild(int position, ChartComponentProperties childProperties) {
	}
	
	/**
	 * Returns whether the rows can be shown in the legend bar.
	 * @return whether the rows can be shown in the legend bar
	 */
	public boolean isShowRow() {
		return showRow;
	}
		
	/**
	 * Returns whether the legend would synchronize with axis filter.
	 * @return whether the legend would synchronize with axis filter.
	 */
	public boolean isUseAxisFilter(){
		return isUseAxisFilter;
	}
	
	/**
	 * Only the background gets its own copy. Icon, text style, label and filter are passed by
	 * reference, so changing them on the copy also changes this object. Throws
	 * NullPointerException if background is null.
	 */
	public Object clone(){
		ChartComponentProperties cloneProperties = new ChartLegendProperties(placement,showRow,
                autoAlign,icon, textStyle, minGapH,minGapV,textAlignment,iconAlignment,labelHSpacing,
				labelVSpacing,isUseAxisFilter,legendFilter, reverseLabel,label,legendWordWrap);
		cloneProperties.background = (ChartBackground)background.clone();
		((ChartLegendProperties)cloneProperties).setIconStyleList(iconStyleList);
		return cloneProperties;
	}
	
	/**
	 * Returns the the horizontal space between the text of legend items.
	 * @return the the horizontal space between the text of legend items.
	 */
	public int getLabelHSpacing(){
		return labelHSpacing;
	}
	
	/**
	 * Sets the horizontal space between the text of legend items.
	 * @param labelHSpacing specifies the horizontal space between the text of legend items.
	 */
	public void setLabelHSpacing(int labelHSpacing){
		this.labelHSpacing = labelHSpacing;
	}
	
	/**
	 * Returns the the vertical space between the text of legend items.
	 * @return the the vertical space between the text of legend items.
	 */
	public int getLabelVSpacing(){
		return labelVSpacing;
	}
	
	/**
	 * Sets the vertical space between the text of legend items.
	 * @param labelVSpacing specifies the vertical space between the text of legend items.
	 */
	public void setLabelVSpacing(int labelVSpacing){
		this.labelVSpacing = labelVSpacing;
	}	
	
	/**
	 * Returns whether the text of legend item would break automatically if it is too long.
	 * @return whether the text of legend item would break automatically if it is too long.
	 */
	public boolean isLegendWordWrap(){
		return legendWordWrap;
	}
	
	/**
	 * Default constructor for this class. Initializes the attributes with default values.
	 */
	public ChartLegendProperties() {
		placement = 2;
		showRow = true;
		autoAlign = false;
		// Each instance gets its own icon, text style and label objects, so defaults are not
		// shared between legends.
		icon = new ChartIcon(0,12,12);
		textStyle = new ChartTextStyle();
		minGapH = 5;
		minGapV = 5;
		textAlignment = 3;
		iconAlignment = 3; 
		labelHSpacing = 5; 
		labelVSpacing = 5;		
		iconStyleList = null;
		label = new ChartLabelProperties();
		isUseAxisFilter = true;
		legendFilter = null;		
		reverseLabel = false;
		legendWordWrap = true;
	}
	
	/**
	 * Constructor for this class which takes the legend properties as input to set the dimensions.
	 * @param place specifies the placement of the legend
	 * @param showRow specifies whether rows can be shown in the legend bar
	 * @param autoAlign specifies whether the legend can be aligned automatically
	 * @param icon specifies the legend icon
	 * @param textStyle specifies the ChartTextStyle object for the legend text style
	 * @param minGapH specifies the horizontal gap between two text labels
	 * @param minGapV specifies the vertical gap between two text labels
	 * @param textAlignment specifies the text Alignment
	 * @param iconAlignment specifies the alignment of the legend icon
	 * @param labelHSpacing specifies the horizontal space between the text of legend items
	 * @param labelVSpacing specifies the vertical space between the text of legend items
	 * @param isUseAxisFilter specifies whether the legend would synchronize with axis filter
	 * @param legendFilter specifies the data filter applied to the legend
	 * @param reverseLabel specifies whether sync label with reversed data position.
	 * @param label specifies the ChartLabelProperties object for the label
	 * @param legendWordWrap specifies the text of legend item would break automatically if it is too long.
	 */	
	public ChartLegendProperties(int place, boolean showRow, boolean autoAlign,
			ChartIcon icon, ChartTextStyle textStyle, int minGapH,
			int minGapV, int textAlignment, int iconAlignment, 
			int labelHSpacing, int labelVSpacing, boolean isUseAxisFilter,
			ChartDataFilter legendFilter, boolean reverseLabel, ChartLabelProperties label,
			boolean legendWordWrap) {
		this.placement = place;
		this.showRow = showRow;
		this.autoAlign = autoAlign;
		this.icon = icon;
		this.textStyle = textStyle;
		this.minGapH = minGapH;
		this.minGapV = minGapV;
		this.textAlignment = textAlignment;
		this.iconAlignment = iconAlignment;
		this.labelHSpacing = labelHSpacing;
		this.labelVSpacing = labelVSpacing;
		this.isUseAxisFilter = isUseAxisFilter;
		this.legendFilter = legendFilter;
		this.reverseLabel = reverseLabel;		
		this.label = label;
		this.legendWordWrap = legendWordWrap;
	}

	/**
	 * Returns the Legend icon.
	 * @return the Legend Icon.
	 */
	public ChartIcon getIcon() {
		return icon;
	}
	
	/**
	 * Sets the legend icon.
	 * @param icon specifies the Legend Icon.
	 */
	public void setIcon(ChartIcon icon) {
		this.icon = icon;
	}

	/**
	 * Returns the legend text style object.
	 * @return the legend text style object.
	 */
	public ChartTextStyle getTextStyle() {
		return textStyle;
	}
	
	/**
	 * Sets the legend text style object.
	 * @param textStyle specifies the legend text style object
	 */
	public void setTextStyle(ChartTextStyle textStyle) {
		this.textStyle = textStyle;
	}	
		
	/**
	 * Sets whether the legend would synchronize with axis filter.
	 * @param isUseAxisFilter specifies whether the legend would synchronize with axis filter
	 */
	public void setUseAxisFilter(boolean isUseAxisFilter) {
		this.isUseAxisFilter = isUseAxisFilter;
	}
	
	/**
	 * Sets whether the text of a legend item would break automatically if it is too long,
	 * @param legendWordWrap specifies the text of legend item would break automatically if it is too long.
	 */
	public void setLegendWordWrap(boolean legendWordWrap){
		this.legendWordWrap = legendWordWrap;
	}
	
	/**
	 * Returns the alignment of the legend icon.
	 * @return the alignment of the legend icon.
	 */	
	public int getIconAlignment() {
		return iconAlignment;
	}
	
	/**
	 * Sets the alignment of the legend icon.
	 * @param align specifies the alignment of the legend icon.
	 */	
	public void setIconAlignment(int align) {
		iconAlignment = align;
	}
	
	/**
	 * Sets whether sync label with reversed data position.
	 * @param reverseLabel specifies whether sync label with reversed data position.
	 */
	public void setReverseLabel(boolean reverseLabel){
		this.reverseLabel = reverseLabel;
	}

	/**
	 * Returns the ChartLabelProperties object applicable for this legend.
	 * @return the ChartLabelProperties object applicable for this legend
	 */
	public ChartLabelProperties getLabel(){
		return label;
	}
	
	/**
	 * Sets the ChartLabelProperties object applicable for this legend.
	 * @param label specifies the ChartLabelProperties object applicable for this legend.
	 */
	public void setLabel(ChartLabelProperties label) {
		this.label = label;
	}
}
