/*
 * Draws a chart legend holding one ChartLabel per series; the labels are built by a
 * ChartLegendTableModel and positioned by a ChartLegendLM. init must run before painting or any
 * use of the labels: it builds the labels, sets EAST placement when auto-align is on and no
 * placement is set, gives each label a copy of the shared label properties, and assigns icon
 * styles in a repeating cycle. Dragging is handled only when auto-align is off; a drag sets moved
 * and re-runs the layout, and the next non-popup release writes the new location back through the
 * wrapper and clears the flag.
 */
package chart;

import chart.graphics.ChartIcon;
import chart.graphics.ChartTextStyle;
import chart.template.ChartComponentProperties;
import chart.template.ChartLabelProperties;
import chart.template.ChartLegendProperties;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.List;

 public class ChartLegend extends ChartComponent {
	public static final int NONE = 0;
	public static final int NORTH = 1;
	public static final int EAST = 2;
	public static final int SOUTH = 3;
	public static final int WEST = 4;

	private ChartPlatform chartPlatform;


	private ChartLegendProperties properties;
	private ChartLegendLM layoutManager;
	private ChartLegendTableModel tableModel;

	//cache series label in legend
	private List seriesLabels;

	private ChartLabel[] labels;

	private int[] iconStyles;

	//set while the legend is dragged
	private boolean moved;

	private ChartPopupMenuMgr popupMenu;

	/**
	 * get chart platform
	 */
	public ChartPlatform getChartPlatform() {
		return chartPlatform;
	}

	public int[] getIconStyleList(){
		// The cached list is rebuilt from the labels' icons when it is missing or shorter than the
		// label array, for example a cache of 2 with 3 labels; a longer cache is returned
		// unchanged. labels must already exist, so init has to run first.
		if(this.iconStyles == null ||
		   this.iconStyles.length < this.labels.length){
			//need update labels
			this.iconStyles = new int[this.labels.length];
			for (int i = 0; i < this.labels.length; i++) {
				this.iconStyles[i] = this.labels[i].getIcon().getIconStyle();
			}
		}

		return this.iconStyles;
	}

	public void mousePressed(MouseEvent e){
		super.mousePressed(e);
	}

	public void mouseDragged(MouseEvent e) {
		if(!this.properties.isAutoAlign()){
			super.mouseDragged(e);
			this.moved = true;
			// The layout is redone on every drag step, and moved tells mouseReleased to save the
			// new location.
			this.locate();
			//update the parent reshape this view
			ChartComponentWrapper wrapper = (ChartComponentWrapper) e.getComponent();
			wrapper.boundsChanged();
			Component parent = e.getComponent().getParent();
			parent.repaint();
		}

	}


	public ChartLegend(ChartPlatform chartPlatform) {
		this.chartPlatform = chartPlatform;
		this.properties = new ChartLegendProperties();
		this.tableModel = new ChartLegendTableModel(this);
		this.layoutManager = new ChartLegendLM(this);
	}

	public ChartLegend(ChartPlatform chartPlatform,ChartLegendProperties properties) {
		this.chartPlatform = chartPlatform;
		this.properties = properties;
		this.tableModel = new ChartLegendTableModel(this);
		this.layoutManager = new ChartLegendLM(this);
	}

	public void paint(Graphics2D g)
	{
	  // Every label's text style is reset to the shared label style on each paint, so a style set
	  // on a single label does not last past the next repaint.
	  if (properties.isShowRow())//if not show legends for each row,don't show
	  {
	    for(int i = 0;i<this.labels.length;i++){
	      this.labels[i].getChartText().setTextStyle(
	          this.properties.getLabel().getChartTextStyle());
	    }


  	  super.paint(g);
  	  super.paintBorder(g);
	  }
	}

	public void mouseReleased(MouseEvent e) {
		// Unlike ChartLabel, exceptions from showing the popup are not caught here.
		if(e.getModifiers() == InputEvent.BUTTON3_MASK && this.popupMenu != null){
			this.popupMenu.setInvokerer(e.getComponent());
			this.popupMenu.pack();
			this.popupMenu.show(e.getComponent(),e.getX(),e.getY());
		}
		else{
			//boundsChaned if moved
			if(this.moved){
				//Update location
				ChartComponentWrapper wrapper = (ChartComponentWrapper) e.getComponent();
				// Only a release that ends a drag writes the location back, and moved is cleared
				// so the next plain click does not write it again.
				wrapper.updateProperties(3,
										 e.getComponent());

				this.moved = false;
			}
		}
		e.getComponent().repaint();
		super.mouseReleased(e);
	}

	public void mouseMoved(MouseEvent e) {
		if(!this.properties.isAutoAlign()){
			super.mouseMoved(e);
		}
	}


	public int getPreferredPlacement() {
		return this.properties.getPlacement();
	}

	public void setIconStyle(){
		this.iconStyles = this.properties.getIconStyleList();
		// Styles repeat when there are more labels than styles, for example 5 labels and 2 styles
		// give 0, 1, 0, 1, 0; a null or empty list gives every label style 0.
		for (int i = 0; i < this.labels.length; i++) {
			if(this.iconStyles == null ||
			   this.iconStyles.length == 0){
				this.labels[i].setIconStyle(0);
			}
			else{
				//cycle use,when sequence shorter than icon style list
				this.labels[i].setIconStyle(iconStyles[i%iconStyles.length]);
			}

		}
	}



	public void locate() {
		 this.layoutManager.doLayout();
	}

	public int getPrePlacement() {
		return this.properties.getPlacement();
	}

	public List getLegendSeriesLabels() {
		return this.seriesLabels;
	}

	public ChartLabel[] getLabels() {
		return this.labels;
	}

	public ChartLegendProperties getProperties(){
		return this.properties;
	}

	public void setProperties(ChartLegendProperties properties){
		this.properties = properties;
	}

	public void init() {
		this.setBackground(this.properties.getBackground());

		this.tableModel.createChildrenLabels();
		this.seriesLabels = this.tableModel.getSeriesLabels();

		this.labels = this.tableModel.getLabels();

		// An auto-aligned legend with no placement defaults to EAST; this must happen before any
		// layout reads getPreferredPlacement.
		if (this.properties.isAutoAlign() && this.properties.getPlacement() == NONE) {
			properties.setPlacement(EAST);
		}

		this.setLabelStyle();

		this.setIconStyle();
	}




	public void createChildren(ChartComponentProperties properties) {}

	public void doLayout(){}

    /**
     * Rounds a size, adding one when rounding does not change the truncated value.
     * @param size Width or Height
     */
    public static int ceil(double size) {
      // For example 2.5 gives 3 and 7.0 gives 8; ChartLabel.updateSize uses this copy.
      if (Math.round(size) != (int) size) {
        return (int) Math.round(size);
      }
      else
        return ( (int) size) + 1;
    }

	public void setLabelStyle() {
		ChartLabelProperties labelProperties = this.properties.getLabel();

		for (int i = 0; i < this.labels.length; i++) {
			// Each label gets its own clone so changing one label's properties leaves the others
			// alone, while its current text and icon colour are carried over before init replaces
			// its fields.
			ChartLabelProperties properties = (ChartLabelProperties)labelProperties.clone();

			properties.getText().setText(this.labels[i].getText());
			properties.getIcon().setColor(this.labels[i].getIcon().getColor());
			this.labels[i].setProperties(properties);
			this.labels[i].init();

			//clear background
			this.labels[i].bkground = null;
		}

	}

	public void setLabelStyle(ChartIcon icon, ChartTextStyle style,
							  int alignment,int textAlignment, int gap) {

		for (int i = 0; i < this.labels.length; i++) {
			this.labels[i].setIconAlignment(alignment);
			this.labels[i].setTextAlignment(textAlignment);
			this.labels[i].setIconTextGap(gap);
			// The icon is cloned only to get a pen for each label; the width, height and colour
			// are copied straight from the argument, and every label shares the same style object.
			ChartIcon icon1 = (ChartIcon)icon.clone();
			this.labels[i].getIcon().setPen(icon1.getPen());

	   		this.labels[i].getIcon().setIconWidth(icon.getIconWidth());
			this.labels[i].getIcon().setIconHeight(icon.getIconHeight());
			this.labels[i].setChartTextStyle(style);
			this.labels[i].getIcon().setColor(icon.getColor());
		}

	}


}
