/*
 * Draws a chart label made of a ChartText and an optional ChartIcon, with the icon placed by an
 * alignment code and separated from the text by a gap. locate and updateSize set the component
 * size from the text bounds and the icon size. paint shrinks the core area by the space the icon
 * takes, places the text inside what is left according to textAlignment, draws it, and then
 * paintIcon places the icon relative to the drawn text. The alignment, gap, text and icon fields
 * come from a ChartLabelProperties object that init copies into them. Mouse handlers show a popup
 * on right-button release and otherwise report moves and updates through the ChartComponentWrapper
 * that delivered the event.
 */
package chart;

import chart.graphics.ChartIcon;
import chart.graphics.ChartText;
import chart.graphics.ChartTextStyle;
import chart.template.ChartComponentProperties;
import chart.template.ChartLabelProperties;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;

public class ChartLabel extends ChartComponent {
	private ChartComponent owner;
	private ChartLabelProperties properties;

	private ChartPlatform chartPlatform;
	/**
	 * Text alignment codes used by paint's textAlignment switch and by locate.
	 */
	public static final int LEFT = 0;
	public static final int CENTER = 1;
	public static final int RIGHT = 2;
	public static final int TOP = 3;
	public static final int BOTTOM = 4;

	/**
	 * Icon alignment codes; they reuse the values 0 to 7, so LEFT_TOP equals LEFT and BOTTOM_RIGHT
	 * equals BOTTOM, and the iconAlignment switches match them through those shared values.
	 */
	public static final int LEFT_TOP = 0;
	public static final int LEFT_CENTER = 1;
	public static final int LEFT_BOTTOM = 2;
	public static final int BOTTOM_CENTER = 3;
	public static final int BOTTOM_RIGHT = 4;
	public static final int RIGHT_CENTER = 5;
	public static final int RIGHT_TOP = 6;
	public static final int TOP_CENTER = 7;

	private ChartText text;
	private ChartIcon icon;
	private int iconAlignment;

	private int textAlignment;
	private int gap;
	private int legendIndex = -1; //indicate index of legendlabel

	private boolean applyAll = true;

	//prompt of placement
	private int placement;
	private boolean located;

	private ChartPopupMenuMgr popupMenu;

	/**
	 * 设置Owner
	 */
	public void setOwner(ChartComponent owner) {
		
		this.owner = owner;
	}

	/**
	 * 获得Owner
	 */
	public ChartComponent getOwner() {
		return owner;
	}

    public int getTextAlignment()
    {
      return textAlignment;
    }

    public void setTextAlignment(int textAlignment)
    {
      this.textAlignment = textAlignment;
    }

	public void mouseReleased(MouseEvent e) {
		// The modifiers must equal BUTTON3_MASK exactly, so a right-button release with Shift or
		// Ctrl held falls into the else branch.
		if(e.getModifiers() == InputEvent.BUTTON3_MASK){
			if (this.popupMenu != null) {
			this.popupMenu.setInvokerer(e.getComponent());
			this.popupMenu.pack();
			try {
				// Any exception thrown while showing the popup is swallowed, and the event is
				// still consumed and passed to super below.
				this.popupMenu.show(e.getComponent(),e.getX(),e.getY());
			} catch (Exception ex) {
			}
			}
		}
		else{
	        // Only labels owned by a ChartPlatform push their change; the event source is cast to
	        // ChartComponentWrapper, so this assumes the label is shown inside one.
	        if (owner instanceof ChartPlatform) {
	            ((ChartComponentWrapper) e.getComponent()).updateProperties(
	                    1, e.getComponent());
	        }
		}
		e.consume();
		super.mouseReleased(e);
	}


	public int getLegendIndex() {
		return legendIndex;
	}

	public void setLegendIndex(int legendIndex) {
		this.legendIndex = legendIndex;
	}


	public int getIconStyle(){
		return this.icon.getIconStyle();
	}

	public void setIconStyle(int style){
		this.icon.setIconStyle(style);
	}

	public void setChartTextStyle(ChartTextStyle style) {
		this.text.setTextStyle(style);

	}

	public ChartTextStyle getChartTextStyle() {
		return this.text.getTextStyle();
	}


	public int getIconTextGap() {
		return gap;
	}

	public void setIconTextGap(int gap) {
		this.gap = gap;
	}

    public void locate()
    {
      int w, h, iconW, iconH;
      // Both dimensions go through ceil, which adds one pixel unless rounding goes up, so the size
      // never comes out smaller than the text bounds.
      h = ceil(getChartText().getBounds().getHeight());
      w = ceil(getChartText().getBounds().getWidth()) + ceil(getIconWidth()) +
          getIconTextGap();
      // Underlined text needs extra height; for example h = 10 becomes 18.
      if (this.getChartText().getTextStyle().getUnderline() != 0)
        h = (int) (h * 1.8f);

      iconH = getIconHeight();
      // With the icon centred on the left or right and the text laid out horizontally, icon and
      // text sit side by side, so the height is the larger of the two; any other combination
      // stacks them and adds the icon height.
      if ( (this.getIconAlignment() == LEFT_CENTER || this.getIconAlignment() == RIGHT_CENTER) &&
          (this.getTextAlignment() == LEFT || this.getTextAlignment() == RIGHT ||
           this.getTextAlignment() == CENTER)) {
        if (h < iconH)
          h = iconH + 0;
      }
      else
        h += iconH;

      iconW = getIconWidth();
      // The first test is always true when the second holds, so only BOTTOM_CENTER adds the icon
      // width and gap again on top of the width already counted above; every other alignment only
      // makes sure the width is at least the icon width.
      if (getIconAlignment() != TOP_CENTER && getIconAlignment() == BOTTOM_CENTER)
        w += iconW + getIconTextGap();
      else if (w < iconW)
          w = iconW + 0;

      setSize(w, h);
    }


	public int getPlacement() {
		return placement;
	}

	public void setPlacement(int placement) {
		this.placement = placement;
	}

    /**
     * x and y are the text drawing origin that paint passes in, and w and h are the text width and
     * height; the 3*h/4 offsets lift the icon above that origin, for example h = 16, iconH = 10
     * and gap = 3 put the icon top at y - 25.
     */
    public void paintIcon(Graphics2D g, int x, int y, int w, int h)
    {
      Rectangle bounds = getCoreArea();
      if (!this.isNoIcon()) {
        int iconW = this.icon.getIconWidth();
        int iconH = this.icon.getIconHeight();
        switch (iconAlignment) {
          case LEFT:
            //wrap text when textAlignment==LEFT
            if (textAlignment == LEFT)
              icon.paintIcon(new Container(), g, bounds.x+2, y - 3 * h / 4 - iconH - this.gap);
            else
              icon.paintIcon(new Container(), g, x - iconW - this.gap,
                             y - 3 * h / 4 - iconH - this.gap);
            break;

          case BOTTOM_RIGHT:
            icon.paintIcon(new Container(), g, x + w + this.gap, y + this.gap);
            break;
          case LEFT_CENTER:
            // The vertical position uses half the core-area height on its own, without adding
            // bounds.y.
            if (textAlignment == LEFT)
              icon.paintIcon(new Container(), g, bounds.x + 2,
                             bounds.height / 2 - iconH / 2);
            else if (textAlignment == TOP || textAlignment == BOTTOM) {
              icon.paintIcon(new Container(), g, x - iconW - this.gap,
                             y - iconH);
            }
            else
              icon.paintIcon(new Container(), g, x - iconW - this.gap,
                             bounds.height / 2 - iconH / 2);
            break;
          case RIGHT_CENTER:
            if (textAlignment == TOP || textAlignment == BOTTOM) {
              icon.paintIcon(new Container(), g, x + w + this.gap, y - iconH);
            }
            else
              icon.paintIcon(new Container(), g, x + w + this.gap,
                             bounds.height / 2 - iconH / 2);
            break;

          case BOTTOM_CENTER:
            icon.paintIcon(new Container(), g, x + w / 2, y + this.gap);
            break;

          case TOP_CENTER:
            icon.paintIcon(new Container(), g, x + w / 2,
                           y - 3 * h / 4 - this.gap - iconH);
            break;

          case RIGHT_TOP:
            icon.paintIcon(new Container(), g, x + w + this.gap,
                           y - 3 * h / 4 - this.gap - iconH);
            break;

          case LEFT_BOTTOM:
            //wrap text when textAlignment==LEFT
            if (this.textAlignment == LEFT)
              icon.paintIcon(new Container(),g,bounds.x+2,y + this.gap);
            else{
              icon.paintIcon(new Container(), g, x - iconW - this.gap, y + this.gap);
            }

            break;
        }
      }
    }

	public void doLayout(){}

	public int getIconWidth() {
		return this.icon.getIconWidth();
	}

	public void setIconWidth(int iconWidth) {
		this.icon.setIconWidth(iconWidth);
	}

    /**
     * Adds one whenever rounding does not change the truncated value: 3.6 gives 4, while 3.4 and
     * 3.0 both give 4 as well, and 2.5 gives 3.
     */
    public static int ceil(double d)
    {
      if (Math.round(d) != (int) d)
        return (int) Math.round(d);
      else
        return ( (int) d) + 1;
    }

    public boolean isNoIcon() {
    	// A null icon counts as no icon, which lets paint and paintIcon skip all icon work.
    	return (this.icon == null||this.icon.isNoIcon());
    }


	//由侦听器引发动作
	public void mouseClicked(MouseEvent e){
		// Once a selected label inside a legend is clicked, the cursor on the event source goes
		// back to the default, and the container is repainted so the selection change shows.
		super.mouseClicked(e);
		if(owner instanceof ChartLegend && this.isSelected()){
			Component comp =  e.getComponent();
			comp.setCursor(Cursor.getDefaultCursor());
		}
		Component parent = e.getComponent().getParent();
		parent.repaint();
	}


	public void mouseDragged(MouseEvent e) {
		super.mouseDragged(e);
		// Reports the new bounds to the wrapper after super has moved it, then repaints the
		// container so the old position is cleared.
		ChartComponentWrapper wrapper = (ChartComponentWrapper) e.getComponent();
		wrapper.boundsChanged();
		Component parent = e.getComponent().getParent();
		parent.repaint();
	}

	public ChartLabel(){
		this.owner = null;
		this.properties = new ChartLabelProperties();
	}
	public ChartLabel(ChartComponent owner){
		this.owner = owner;
		this.properties = new ChartLabelProperties();
	}

	public ChartLabel(ChartLabelProperties properties){
		// text and icon stay null with this constructor until init copies them from properties, so
		// getText, getIconWidth and paint cannot be used before that.
		this.properties = properties;
	}

	public ChartLabel(ChartComponent owner,ChartLabelProperties properties){
		this.owner = owner;
		this.properties = properties;
	}

	public ChartLabel(ChartPlatform chartPlatform,ChartLabelProperties properties){
	    this.chartPlatform = chartPlatform;
	    this.properties = properties;
	}

	public ChartLabel(String text) {
		this(new ChartText(text), LEFT,
			 new ChartIcon(), LEFT_CENTER, 3);
		this.owner = null;
	}

	public ChartLabel(ChartPlatform owner,String text) {
		this(new ChartText(text), LEFT,
			 new ChartIcon(), LEFT_CENTER, 3);
		this.chartPlatform = owner;
		// owner is set from the chartPlatform field just assigned, so both fields end up pointing
		// at the platform.
		this.owner = chartPlatform;
	}

	public ChartLabel(ChartLegend owner, String text) {
		this(new ChartText(text), LEFT,
			 new ChartIcon(), LEFT_CENTER, 3);
		this.owner = owner;
    }

    /**
     * The String constructors delegate here with left-aligned text, a new ChartIcon centred on the
     * left and a gap of 3.
     */
    public ChartLabel(ChartText text, int textAlignment, ChartIcon icon,
                      int iconAlignment, int gap)
    {
      this.text = text;
      this.textAlignment = textAlignment;
      this.icon = icon;
      this.iconAlignment = iconAlignment;
      this.gap = gap;
      this.properties = new ChartLabelProperties();
    }

  public void paint(Graphics2D g)
  {
    Rectangle bounds = getCoreArea();
    // Wrapping must be set on the text style before super.paint and before text.getBounds below,
    // so the measured size reflects the wrap width.
    if (properties.getWordWrap()) {
      text.getTextStyle().setWordWrap((float) bounds.getBounds().getWidth(), true, textAlignment);
    }
    super.paint(g);
    if (!isNoIcon()) {
      int iconW = this.icon.getIconWidth();
      int iconH = this.icon.getIconHeight();
      // Removes the icon's footprint plus the gap from the side(s) the icon occupies, so the text
      // is placed only in the remaining area.
      switch (iconAlignment) {
        case LEFT:
          bounds.width -= iconW + this.gap;
          bounds.height -= iconH + this.gap;
          bounds.x += iconW + this.gap;
          bounds.y += iconH + this.gap;
          break;

        case BOTTOM_RIGHT:
          bounds.width -= iconW + this.gap;
          bounds.height -= iconH + this.gap;
          break;
        case LEFT_CENTER:
          bounds.width -= iconW + this.gap;
          bounds.x += iconW + this.gap;
          break;
        case RIGHT_CENTER:
          bounds.width -= iconW + this.gap;
          break;

        case BOTTOM_CENTER:
          bounds.height -= iconH + this.gap;
          break;

        case TOP_CENTER:
          bounds.height -= iconH + this.gap;
          bounds.y += iconH + this.gap;
          break;

        case RIGHT_TOP:
          bounds.width -= iconW + this.gap;
          bounds.height -= iconH + this.gap;
          bounds.y += iconH + this.gap;

          break;

        case LEFT_BOTTOM:
          bounds.width -= iconW + this.gap;
          bounds.height -= iconH + this.gap;
          bounds.x += iconW + this.gap;
          break;
      }
    }

    // The cast requires text.getBounds to return a Rectangle2D.Float.
    Rectangle2D.Float r = (Rectangle2D.Float) text.getBounds(g);

    float decX = bounds.width - r.width;

    float decY = bounds.height - r.height;

    // Clamped to zero so text larger than the area is drawn from the area's corner instead of
    // being pushed up or left; for example an area 100 wide with text 60 wide gives decX = 40, and
    // CENTER shifts by 20.
    decX = decX < 0 ? 0 : decX;
    decY = decY < 0 ? 0 : decY;

    switch (textAlignment) {
      case LEFT:

        bounds.x += 2; //leave space for centering avoid to put the text along the left boundary
        bounds.y += decY / 2;
        break;
      case RIGHT:
        bounds.x += decX;
        bounds.y += decY / 2;
        break;
      case CENTER:
        bounds.x += decX / 2;
        bounds.y += decY / 2;
        break;
      case TOP:
        bounds.x += decX / 2;

        // Top-aligned text moves down only when the icon is taller than the text, for example
        // iconH = 20 and text height 12 shift it by 10.
        if (!this.isNoIcon())
          if (this.icon.getIconHeight() > r.height)
            bounds.y += (int) (this.icon.getIconHeight() - r.height + 2);


        break;
      case BOTTOM:
        bounds.x += decX / 2;
        bounds.y += decY;
        break;
    }

    // Subtracting r.x and r.y makes the corner of the text bounds land on the computed corner.
    text.drawText(g, bounds.x - r.x, bounds.y - r.y);
    paintIcon(g, (int) (bounds.x - r.x), (int) (bounds.y - r.y), (int) r.width,
              (int) r.height);
    super.paintBorder(g);
  }

	public void setLocated(boolean located) {
		this.located = located;
	}


	public ChartIcon getIcon() {
		return icon;
	}

	public void setIcon(ChartIcon icon) {
		this.icon = icon;
	}


	public boolean getLocated() {
		return located;
	}

	/**
	 * Unlike locate, the size here always adds icon and text sizes in both directions plus the gap
	 * once, whatever the alignments.
	 */
	public void updateSize() {
		//re-set size of this component
    int width = ChartLegend.ceil(this.icon.getIconWidth()) +
    		ChartLegend.ceil(text.getTextStyle().getBounds().getWidth()) + this.gap;

    int height = ChartLegend.ceil(this.icon.getIconHeight()) +
    		ChartLegend.ceil(text.getTextStyle().getBounds().getHeight()) +  this.gap;

    if (this.getChartText().getTextStyle().getUnderline() != 0)
      height = (int) (height * 1.8f);

	  	setSize(width, height);
	}

	public void updateBounds() {
  }


	public void setFont(Font font) {
		if(this.text != null){
			this.text.setFont(font);
		}
	}
	public void setChartText(ChartText text){
		this.text = text;
	}

	public ChartText getChartText(){
		return this.text;
	}

	public boolean getApplyAll() {
		return this.applyAll;
	}

	/**
	 * Replaces text and icon with the objects held in properties, so changes made earlier through
	 * setChartText, setIcon or the icon setters are discarded.
	 */
	public void setProperties(){
		this.setBackground(this.properties.getBackground());
		this.text = this.properties.getText();

		this.textAlignment = this.properties.getTextAlignment();
		this.icon = this.properties.getIcon();
		this.iconAlignment = this.properties.getIconAlignment();
		this.gap = this.properties.getIconTextGap();
	}

	public void setApplyAll(boolean applyAll) {
		this.applyAll = applyAll;
	}

	public int getIconHeight() {
		return this.icon.getIconHeight();
	}

	public void setIconHeight(int iconHeight) {
		this.icon.setIconHeight(iconHeight);
	}

	public ChartLabelProperties getProperties(){
		return this.properties;
	}

	public void setProperties(ChartLabelProperties properties){
		this.properties = properties;
	}

	public void init(){
	   // Must be called after the properties are set; ChartLegend.setLabelStyle calls it right
	   // after setProperties for each label.
	   this.setProperties();
	}

	public int getIconAlignment() {
		return this.iconAlignment;
	}

	public void setIconAlignment(int iconAlignment) {
		this.iconAlignment = iconAlignment;
	}

	public void setForeground(Color fg){
		if(this.text != null){
			this.text.setForeground(fg);
		}
	}

	public void createChildren(ChartComponentProperties properties) {}

	public void setText(String text){
	  // setText, setFont and setForeground do nothing while text is null, but getText does not
	  // check for it.
	  if(this.text != null){
		  this.text.setText(text);
	  }
	}

	public String getText(){
		return this.text.getText();
	}
}
