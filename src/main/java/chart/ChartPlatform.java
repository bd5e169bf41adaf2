/*
 * Lays out and paints a chart's legend and coordinate paper, and assigns fill patterns to
 * datasets. init counts the patterns the datasets need, then builds the flat pattern array and
 * splits it into one list per dataset. createChildren needs init to have loaded the datasets
 * first; it adds a legend when allowed and a 2D or 3D paper. locate sizes the paper around the
 * legend's placement, and the mouse handlers open the popup menu or redo the layout after a drag.
 */
package chart;

import chart.axis.ChartNumericAxis;
import chart.chart2d.Chart2DPaper;
import chart.chart3d.Chart3DPaper;
import chart.data.ChartDataSet;
import chart.data.ChartDataSetInfo;
import chart.data.ChartDataSetModel;
import chart.graphics.ChartColorPattern;
import chart.graphics.ChartFillPattern;
import chart.template.Chart2DPaperProperties;
import chart.template.Chart3DPaperProperties;
import chart.template.ChartComponentProperties;
import chart.template.ChartLegendProperties;
import chart.template.ChartNumericAxisProperties;
import chart.template.ChartPlatformProperties;
import chart.util.ChartRenderTools;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

public class ChartPlatform extends ChartComponent {
	private ChartDataSetModel model;
	private ChartPlatformProperties properties;
	private boolean antiAliasing;
	/**
	 * Flat array of patternCount patterns, shared by all datasets in dataset order.
	 */
	private ChartFillPattern[] fillPatterns;
	// The fill patterns divide into several lists.
	private List fillPatternLists;
	private ChartFillPattern[] surfacePatterns;
	/**
	 * Sum over datasets of categories or series, as counted in init.
	 */
	private int patternCount;
	private List datasets;
	/**
	 * Loop cursor reused by init and splitPattern, left pointing at the last dataset visited.
	 */
	private ChartDataSet dataset;
	private ChartCoordinatePaper paper;
	private ChartLegend legend;
	// the flag indicate that if the legend changed the location.
	private boolean legendRelocated;
	private boolean showLegend;
	private boolean autoLayoutLegend = true;
	private boolean autoLayoutPaper = true;
	private ChartPopupMenuMgr popupMenu;
	/**
	 * Inset on every side of the paper when there is no legend.
	 */
	private static final int gap = 10;
	//the area around the core chart area.
	public static final int GAP = 0;

	public boolean getShowLegend() {
		return this.showLegend;
	}
	public ChartFillPattern[] getFillPatternsForLegend() {
		return this.fillPatterns;
	}
	public void setAutoLayoutLegend(boolean b) {
		this.autoLayoutLegend = b;
	}
	// collect all the fillpatterns into the list
	public void splitPattern() {		
		// Uses the same counting rule as init, so the running offset y ends at patternCount. For
		// example, a bar dataset with 3 series followed by a pie with 4 categories gets slices 0-2
		// and 3-6.
		this.fillPatternLists = new ArrayList();
		int y = 0;
		for(int i = 0; i < datasets.size(); i++) {
			List patterns = new ArrayList();
			dataset = (ChartDataSet)datasets.get(i);
			int ch = chart.data.ChartTypeInfo.getPrimType(dataset.getChartDataSetInfo().getChartType());
			if(model.isOneGroupForBar() && !model.isTurnedXZ()) {
				for(int j = 0; j < dataset.getCategorySize(); j++) {
					patterns.add(fillPatterns[j+y]);
				}
				y += dataset.getCategorySize();
			} else {
				switch(ch) {
					case chart.data.ChartTypeInfo.TYPE_PIE:
						for(int j = 0; j < dataset.getCategorySize(); j++) {
							patterns.add(fillPatterns[y + j]);
						}
						y += dataset.getCategorySize();
					break;
					case chart.data.ChartTypeInfo.TYPE_STOCK:
					// Stock datasets take no patterns and get an empty list.
					break;
					default:
						for(int j = 0; j < dataset.getSeriesSize(); j++) {
							patterns.add(fillPatterns[y + j]);
						}
						y += dataset.getSeriesSize();
					break;
				}
			}
			fillPatternLists.add(patterns);
		}	
	}	
	
	public void mouseReleased(MouseEvent e) {
		// The popup opens only when the modifiers equal the right-button mask exactly, so
		// right-clicks with a modifier key held are not matched. Exceptions from show are
		// swallowed.
		if (e.getModifiers() == InputEvent.BUTTON3_MASK && this.popupMenu != null) {
			this.popupMenu.setInvokerer(e.getComponent());
			this.popupMenu.pack();
			try {		
				popupMenu.show(e.getComponent(), e.getX(), e.getY());
			} catch (Exception ee) {
			}
		}
		e.getComponent().repaint();
		super.mouseReleased(e);
	}
	public void locate() {
		if(legend != null)
			legend.locate();
		int margin, wo, ho;
		// if this chart is addressed in ChartPanel , there will be the board , 
		// So we must deal with it. 
		margin = this.properties.getBackground().getBorderStyle() == 0 ? 0 : (int)this.properties.getBackground().getPen().getPenWidth();
		wo = this.width - margin * 2;
		ho = this.height - margin * 2;
		
		// Auto layout runs only while the paper has no bounds at all. A paper that already has a
		// size or location is left where it is.
		if(paper.x <= 0 && paper.y <= 0 && paper.height <= 0 && paper.width <= 0) {
			if(legend != null){
				// layout paper
				switch (legend.getPreferredPlacement()) {
					// Placements 1 and 3 keep 4/16 of the height for the legend, and 2 and 4 keep
					// 4/16 of the width.
					case 1:
					case 3:
						paper.setSize((int)(wo * 15 / 16f), (int)(ho * 12 / 16f));
					break;
					case 2:
					case 4:
						paper.setSize((int)(wo * 12 / 16f), (int)(ho * 15 / 16f));
					break;
					default:
						paper.setSize((int)(wo * 12 / 16f), (int)(ho * 15 / 16f));
					break;
				}
				int w = (int)paper.getSize().getWidth();
				int h = (int)paper.getSize().getHeight();
				switch (legend.getPreferredPlacement()) {
					case 1:
						// The paper is centred in the lower 12/16. For example, wo=320, ho=160
						// gives a 300x120 paper at (10+margin, 40+margin).
						paper.setLocation((wo - w)/2 + margin, ho * 4/16 + (ho * 12/16 - h)/2 + margin);
					break;
					case 2:
						paper.setLocation((wo * 12/16 - w)/2 + margin, (ho - h)/2 + margin);
					break;
					case 3:
						// Centred in the upper 12/16, leaving the bottom band.
						paper.setLocation((wo - w)/2 + margin, (ho * 12/16 - h)/2 + margin);
					break;
					case 4:
						// Shifted right by 4/16 of the width, leaving the left band.
						paper.setLocation(wo * 4/16 + (wo * 12/16 - w)/2 + margin, (ho - h)/2 + margin);
					break;
					default:
						paper.setLocation((wo * 12/16 - w)/2 + margin, (this.height - h)/2 + margin);
					break;
				}
			} else {
					paper.setLocation(gap+margin, gap+margin);
					paper.setSize(wo - 2*gap, ho - 2*gap);
			}
		}
		// Runs even when auto layout was skipped, so the paper can lay out its own contents.
		paper.locate();
	}
	
	public List getFillPatternByList(int i) {
		return (List)this.fillPatternLists.get(i);
	}				
	
	public void setAutoLayoutPaper(boolean b) {
		this.autoLayoutPaper = b;
	}
	/**
	 * Copies the dataset's pattern list into a new array of the same length.
	 */
	public ChartFillPattern[] getFillPatternByArarry(int i) {
		List patterns = getFillPatternByList(i);
		ChartFillPattern[] fps = new ChartFillPattern[patterns.size()];
		for(int j = 0; j < patterns.size(); j++) {
			fps[j]  = (ChartFillPattern)patterns.get(j);
		}
		return fps;
	}
	/**
	 * Builds one label per y-axis interval, from start+j*pace to start+(j+1)*pace, formatted by
	 * truncate with the axis scale and precision. The first flag adds an unformatted interval
	 * below the start value, and the second adds one more interval at the top.
	 */
	public List getSurfaceLegendLabels() {
		List labels = new ArrayList();
		ChartNumericAxis y1 = paper.getAxisY1();
		
		int totalPre = ((ChartNumericAxisProperties) y1.getProperties()).getLabelScale();
		int percent = ((ChartNumericAxisProperties) y1.getProperties()).getLabelPrecision(); 
		int n = y1.getNumOfTick();
		double deltaY = y1.getTickPace();
		double y = y1.getLabelStartValue();
		boolean[] increas = y1.surfacePatternIncrea();
		if(increas[0] == true) labels.add((y - deltaY) + "~" + y);
		
		if(increas[1] == true) n++;
		for(int j = 0; j < n; j++) {
			String buf1 = ChartRenderTools.truncate(y + j * deltaY, totalPre, percent);	
			String buf2 = ChartRenderTools.truncate(y + (j + 1) * deltaY, totalPre, percent);		
			labels.add(buf1 + "~" + buf2);
		}
		return labels;
		
	}
	public void mouseDragged(MouseEvent e) {
		super.mouseDragged(e);
		this.locate();
		((ChartComponentWrapper)e.getComponent()).boundsChanged();
		e.getComponent().getParent().repaint();
	}
	public void mousePressed(MouseEvent e) {
		super.mousePressed(e);
	}
	public ChartPlatform() {
		model = null;
		properties = null;
	}

	public ChartPlatform(ChartDataSetModel m, ChartPlatformProperties p) {
		this.model = m;
		this.properties = p;
	}
	public synchronized void paint(Graphics2D g) {
		// If the chartplatform was embedded into somewhere ,
		// for example : ChartPanel , we must simulate transparent
		// to show the background color of the ChartPanel
		if (this.properties.getParentBg() != null) {
			Color c = g.getColor();
			g.setColor(this.properties.getParentBg());
			g.fill(this.getCoreArea());
			g.setColor(c);
		}

		Object oldHints = null;
		if (this.antiAliasing) {
			// The old antialias hint is saved so it can be put back after painting.
			oldHints = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
			g.setRenderingHint(
				RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		}
		super.paint(g);
		super.paintBorder(g);
		if (oldHints != null) {
			g.setRenderingHint(
				RenderingHints.KEY_ANTIALIASING,
				oldHints);
		}
	}
	public void mouseMoved(MouseEvent e) {
		super.mouseMoved(e);
	}

	public ChartFillPattern getFillPatternForLegend(int i) {
		return this.fillPatterns[i];
	}

	public ChartLegend getChartLegend() {
		return this.legend;
	}
	
	public void setChartLegend(ChartLegend l) {
		this.legend = l;
	}
	/**
	 * Given patterns are copied up to patternCount and then repeated in a cycle. For example, 2
	 * given patterns with patternCount 5 give indices 0,1,0,1,0. With none given, default colours
	 * are cycled instead.
	 */
	public void setPatterns() {
		ChartFillPattern[] pats = properties.getPatterns();
		this.fillPatterns = new ChartFillPattern[patternCount];
		if(pats != null && pats.length > 0) {
			int length = pats.length;
			length = length < patternCount ? length : patternCount;
			for(int i = 0; i < length; i++) {
				this.fillPatterns[i] = pats[i];
			}
			for(int i = length; i < patternCount; i++) {
				this.fillPatterns[i] = fillPatterns[i%length];
			}
		} else {
			for(int i = 0; i < patternCount; i++) {
				this.fillPatterns[i] = new ChartColorPattern(new Color(ChartPropertyValues.DEFAULTCOLORS[i%ChartPropertyValues.COLORLENGTH]));
			}			
		}
		// The expanded array replaces the patterns stored in the properties.
		this.properties.setPatterns(this.fillPatterns);
	}
	public ChartCoordinatePaper getChartCoordinatePaper() {
		return this.paper;
	}
	public void setChartCoordinatePaper(ChartCoordinatePaper paper) {
		this.paper = paper;
	}
	private void setProperties() {
		this.antiAliasing = this.properties.isAntiAliasing();
		this.setBackground(this.properties.getBackground());
		this.setPatterns();
		this.splitPattern();
	}
	public void setProperties(ChartPlatformProperties p) {
		this.properties = p;
	}
	public ChartPlatformProperties getProperties() {
		return this.properties;
	}
	/**
	 * The pattern count is the tick count plus one for each true flag, matching the labels from
	 * getSurfaceLegendLabels. Indices past fillPatterns get default colours. The properties'
	 * patterns are overwritten with this array.
	 */
	public ChartFillPattern[] getChartFillPatternForSurface(Chart3DPaper paper) {
		ChartNumericAxis y1 = paper.getAxisY1();
		int n = y1.getNumOfTick();
		boolean[] b = y1.surfacePatternIncrea();
		
		if(b[0] == true) 
			n++;
		if(b[1] == true) 
			n++;
		this.surfacePatterns = new ChartFillPattern[n];
		
		for(int k = 0; k < n; k++) {
			if(k > fillPatterns.length - 1) {
				this.surfacePatterns[k] = new ChartColorPattern(new Color(ChartPropertyValues.DEFAULTCOLORS[k%ChartPropertyValues.COLORLENGTH]));
			} else
				this.surfacePatterns[k] = fillPatterns[k];
		}		
		this.properties.setPatterns(this.surfacePatterns);
		return this.surfacePatterns;	
	}
	public ChartFillPattern getChartFillPatternForSurface(int i) {
		return this.surfacePatterns[i];
	}	
	public List getFillPatterns() {
		return this.fillPatternLists;
	}
	
	public synchronized void createChildren(ChartDataSetModel m) {
		ChartDataSetInfo[] sets = m.getDatasetInfos();	
		// Sized from datasets, which must be loaded by init before this runs. The loop below
		// indexes these arrays by sets, so sets must not be longer.
		int[] chMask = new int[datasets.size()];
		int[] effect = new int[datasets.size()];
		boolean state = true;
		// stays unset (no paper) when there is no dataset
		int effectFlag = -1;
		for(int k = 0; k < sets.length; k++) {
			int type = sets[k].getChartType();
			chMask[k] = chart.data.ChartTypeInfo.getPrimType(type);
			effect[k] = chart.data.ChartTypeInfo.getEffect(type);
		}
		// if one of the datasets is a stock chart (scatter in the older numbering), or the legend is
		// switched off, the legend will not be showed.
		for(int k = 0; k < datasets.size(); k++) {
			// A single stock dataset suppresses the legend for the whole chart.
			if(chMask[k] == chart.data.ChartTypeInfo.TYPE_STOCK || !properties.isShowLegend()) {
				state = false;
			}	
			// Each pass overwrites effectFlag, so the last dataset decides between 2D and 3D. Any
			// non-2D effect counts as 3D.
			if(effect[k] == chart.data.ChartTypeInfo.EFFECT_2D)
				effectFlag = chart.data.ChartTypeInfo.EFFECT_2D;
			else 
				effectFlag = chart.data.ChartTypeInfo.EFFECT_3D;
		}
		
		if(state) {
			this.legend = new ChartLegend(this, new ChartLegendProperties());
			this.add(this.legend);
		}
		if(effectFlag == chart.data.ChartTypeInfo.EFFECT_2D) {
			this.paper = new Chart2DPaper(this, new Chart2DPaperProperties());
			this.add(paper);
		}
		if(effectFlag == chart.data.ChartTypeInfo.EFFECT_3D) {
			this.paper = new Chart3DPaper(this, new Chart3DPaperProperties());
			this.add(paper);
		}
	}
	public void createChildren(ChartComponentProperties p){
	}
	/**
	 * Requires model and properties to be set. The counting here must match splitPattern, which
	 * indexes fillPatterns by the same rule.
	 */
	public synchronized void init() {
		this.patternCount = 0;
		this.datasets = model.getChartDataSets();
		for(int i = 0; i < this.datasets.size(); i++) {
			this.dataset = (ChartDataSet)this.datasets.get(i);
			int ch = chart.data.ChartTypeInfo.getPrimType(this.dataset.getChartDataSetInfo().getChartType());
			if(model.isOneGroupForBar() && !model.isTurnedXZ())
				this.patternCount += dataset.getCategorySize();
			else {
				switch(ch) {
					case chart.data.ChartTypeInfo.TYPE_PIE:
						this.patternCount += dataset.getCategorySize();
					break;
					case chart.data.ChartTypeInfo.TYPE_STOCK:
					break;
					default:
						this.patternCount += dataset.getSeriesSize();
					break;
				}
			}
		}
		// Applies antialiasing and background, then builds and splits the patterns sized by the
		// count above.
		this.setProperties();
	}
	public boolean getLegendRelocated() {
		return this.legendRelocated;
	}
	public ChartDataSetModel getDataSetModel() {
		return this.model;
	}
	public void setDataSetModel(ChartDataSetModel m) {
		this.model = m;
	}	
}
