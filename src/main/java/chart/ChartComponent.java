/*
 * Abstract base for chart elements that keep their own bounds in plain fields instead of AWT
 * component bounds, hold an ordered list of child elements, and paint a background and then each
 * child clipped to its bounds. The element also acts as a mouse listener for the AWT component
 * that shows it. A click selects it and a mouse move shows a resize or move cursor while it is
 * selected. mousePressed records the grab point and handle, each mouseDragged applies the movement
 * since the previous event through setBounds, and mouseReleased ends the drag.
 */
package chart;

import chart.graphics.ChartBackground;
import chart.graphics.ChartColorPattern;
import chart.graphics.ChartFillPattern;
import chart.graphics.ChartGraphicsUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.List;

public abstract class ChartComponent implements MouseMotionListener, MouseListener{

	private static int defaultBorder = 2;
	/**
	 * Draws the highlight only while selected. The rectangle is one pixel smaller than the size so
	 * its right and bottom lines fall inside the area. The flag passed along mirrors movable. A
	 * failure while drawing is printed, not thrown.
	 */
	protected void paintBorder(Graphics2D g2d){
		if(isSelected){
			Dimension d = this.getSize();
			Rectangle bounds = new Rectangle(0,0,d.width-1,d.height-1);
			boolean movSpec = true;
			if(!movable)
				movSpec = false;
			try {
				ChartGraphicsUtil.drawHighlightBorder(g2d,bounds,movSpec);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
			
	/**
	 * Children start empty and the background starts null, so paint draws no background until one
	 * is set.
	 */
	public ChartComponent(int x,int y,int w,int h){
		this.x = x;
		this.y = y;
		this.width = w;
		this.height = h;
		children = new ArrayList();
		bkground = null;
	}
	
	public ChartComponent(){
		children = new ArrayList();
		bkground = null;
	}
		
	public boolean isRuntime(){
		return runtime;
	}
	
	//function: mouseDragged
	//description: handles dragging of object 
	private Component src;
	
	/**
	 * The event point is shifted by the current location into parent coordinates, as mousePressed
	 * does for dragPoint, so xDiff and yDiff are the movement since the last handled event.
	 * Nothing happens unless the element is selected and movable and a press has been recorded,
	 * because dragPoint is null after a release.
	 */
	public synchronized void mouseDragged(MouseEvent e){

		src = e.getComponent();
		if(!isSelected || !this.movable || dragPoint == null)
			return;
		
		Rectangle bound = getBounds();
		Dimension prevSize = new Dimension(bound.width,bound.height);
		Point currPoint = e.getPoint();
		Point currLocation = getLocation();
		Dimension parentSize;
		int smallestWidth = 0;
		int smallestHeight = 0;
		// The parent's size is the outer limit for every handle, so the event's component must
		// have a parent.
		parentSize = src.getParent().getSize();
		
		currPoint.x += currLocation.x;
		currPoint.y += currLocation.y;
		//clamp the drag point to the parent and to the opposite edges
		switch(resizeType){
			// For a move, minX and rightGap keep the grab offset inside the parent. Grabbed 30
			// pixels into a 100-wide element in a 400-wide parent, x stays between 30 and 330, so
			// the left edge stays between 0 and 300.
			case Cursor.NW_RESIZE_CURSOR:
				if(currPoint.y < 0)
					currPoint.y = 0;
				else if(currPoint.y > bound.y + bound.height)
					currPoint.y = bound.y + bound.height;
				
				if(currPoint.x < 0)
					currPoint.x = 0;
				else if(currPoint.x > bound.x + bound.width)
					currPoint.x = bound.x + bound.width;
				break;
			case Cursor.NE_RESIZE_CURSOR:
				if(currPoint.y < 0)
					currPoint.y = 0;
				else if(currPoint.y > bound.y + bound.height)
					currPoint.y = bound.y + bound.height;
				
				if(currPoint.x > parentSize.width)
					currPoint.x = parentSize.width;
				else if(currPoint.x < bound.x)
					currPoint.x = bound.x;
				break;
			case Cursor.SW_RESIZE_CURSOR:	
				if(currPoint.y > parentSize.height)
					currPoint.y = parentSize.height;
				else if(currPoint.y < bound.y)
					currPoint.y = bound.y;
				
				if(currPoint.x < 0)
					currPoint.x = 0;
				else if(currPoint.x > bound.x + bound.width)
					currPoint.x = bound.x + bound.width;
				break;	
			case Cursor.SE_RESIZE_CURSOR:
				if(currPoint.y > parentSize.height)
					currPoint.y = parentSize.height;
				else if(currPoint.y < bound.y)
					currPoint.y = bound.y;
				
				if(currPoint.x > parentSize.width)
					currPoint.x = parentSize.width;
				else if(currPoint.x < bound.x)
					currPoint.x = bound.x;
				break;	
			case Cursor.N_RESIZE_CURSOR:
				if(currPoint.y < 0)
					currPoint.y = 0;
				else if(currPoint.y > bound.y + bound.height)
					currPoint.y = bound.y + bound.height;
				break;		
			case Cursor.S_RESIZE_CURSOR:
				if(currPoint.y > parentSize.height)
					currPoint.y = parentSize.height;
				else if(currPoint.y < bound.y)
					currPoint.y = bound.y;
				break;	
			case Cursor.W_RESIZE_CURSOR:
				if(currPoint.x < 0)
					currPoint.x = 0;
				else if(currPoint.x > bound.x + bound.width)
					currPoint.x = bound.x + bound.width;
				break;	
			case Cursor.E_RESIZE_CURSOR:
				if(currPoint.x > parentSize.width)
					currPoint.x = parentSize.width;
				else if(currPoint.x < bound.x)
					currPoint.x = bound.x;
				break;	
			case Cursor.MOVE_CURSOR:
				if(currPoint.x > parentSize.width - rightGap)
					currPoint.x = parentSize.width - rightGap;
				else if(currPoint.x < minX)
					currPoint.x = minX;
				
				if(currPoint.y > parentSize.height - bottomGap)
					currPoint.y = parentSize.height - bottomGap;
				else if(currPoint.y < minY)
					currPoint.y = minY;
				break;
		}
						
		//minimum resizeable dimension
		int minHeight = 10;
		int minWidth = 10;
		// Dividing by 1 leaves the deltas unchanged.
		int snapScale = 1;

		int xDiff = (currPoint.x - dragPoint.x)/snapScale;
		int yDiff = (currPoint.y - dragPoint.y)/snapScale;
		
		// North and west handles shift the location and shrink the size by the delta, south and
		// east handles grow the size, and a move shifts only the location.
		switch(resizeType){	
			case Cursor.NW_RESIZE_CURSOR:
				// If the new left edge would be negative, the width runs from 0 to the old right
				// edge. With x=20, width=100 and xDiff=-30, the width becomes 120, and the
				// location is later clamped to 0, so the right edge stays at 120.
				if(currLocation.x + xDiff < 0)
					prevSize.width = bound.x + bound.width;
				else
					prevSize.width -= xDiff;
				
				if(currLocation.y + yDiff < 0)
					prevSize.height = bound.y + bound.height;
				else
					prevSize.height -= yDiff;
				currLocation.x += xDiff;
				currLocation.y += yDiff;
				break;
			case Cursor.NE_RESIZE_CURSOR:
				prevSize.width += xDiff;
				if(currLocation.y + yDiff < 0)
					prevSize.height = bound.y + bound.height;
				else
					prevSize.height -= yDiff;
				currLocation.y += yDiff;
				break;
			case Cursor.SW_RESIZE_CURSOR:	
				if(currLocation.x + xDiff < 0)
					prevSize.width = bound.x + bound.width;
				else
					prevSize.width -= xDiff;
				prevSize.height += yDiff;
				currLocation.x += xDiff;
				break;	
			case Cursor.SE_RESIZE_CURSOR:
				prevSize.width += xDiff;
				prevSize.height += yDiff;
				break;	
			case Cursor.N_RESIZE_CURSOR:
				if(currLocation.y + yDiff < 0)
					prevSize.height = bound.y + bound.height;
				else
					prevSize.height -= yDiff;

				currLocation.y += yDiff;
				break;		
			case Cursor.S_RESIZE_CURSOR:
				prevSize.height += yDiff;
				//add to height
				break;	
			case Cursor.W_RESIZE_CURSOR:
				if(currLocation.x + xDiff < 0)
					prevSize.width = bound.x + bound.width;
				else
					prevSize.width -= xDiff;

				currLocation.x += xDiff;
				break;	
			case Cursor.E_RESIZE_CURSOR:
				prevSize.width += xDiff;
				//add to width
				break;	
			default:
				currLocation.x += xDiff;
				currLocation.y += yDiff;
				break;
		}
				
		// A width of 10 or less is rejected: the old x and width return, and currPoint goes back
		// to dragPoint so the next delta is still measured from the last accepted point. Height 12
		// dragged 5 pixels at the north edge gives 7, which is reverted.
		if(prevSize.width <= minWidth){
			prevSize.width = bound.width;
			currLocation.x = bound.x;
			currPoint.x = dragPoint.x;
		}
		
		if(prevSize.height <= minHeight){
			prevSize.height = bound.height;
			currLocation.y = bound.y;
			currPoint.y = dragPoint.y;
		}
		
		if(currLocation.x < 0){
			currLocation.x = 0;
		}
		
		if(currLocation.y < 0){
			currLocation.y = 0;
		}
		
		// With parent width 400, x=350 and width 80, a move pins x to 400 minus the old width,
		// which is 320, and keeps width 80. A resize keeps x=350 and trims the width to 50.
		if(currLocation.x + prevSize.width > parentSize.width){
			if(resizeType == Cursor.MOVE_CURSOR){
				currLocation.x = parentSize.width - bound.width;					
			}
			prevSize.width = parentSize.width - currLocation.x;
		}
		
		if(currLocation.y + prevSize.height > parentSize.height){
			if(resizeType == Cursor.MOVE_CURSOR){
				currLocation.y = parentSize.height - bound.height;					
			}
			prevSize.height = parentSize.height - currLocation.y;
		}
		
		// Only the stored fields change here, with no repaint. The new dragPoint makes the next
		// event's delta incremental.
		setBounds(currLocation.x,currLocation.y,prevSize.width,prevSize.height);
		dragPoint = currPoint;
		e.consume();
	}
	
	
	//function: getResizing
	//description: get the resize type
	protected int getResizingType(MouseEvent e){
		// Corners are 5-pixel zones tested before the edges. Edge handles are only three pixels
		// long: with width 105, wReference is 50, so N matches x from 51 to 53 with y below 5. Any
		// other point means a move.
		int xpos = e.getX();
		int ypos = e.getY();
		Dimension d = getSize();
		int wReference = (d.width-5)/2;
		int hReference = (d.height-5)/2;
		
		if(xpos < 5 && ypos < 5)
			return Cursor.NW_RESIZE_CURSOR;
		
		if(xpos > d.width - 5 && ypos < 5)
			return Cursor.NE_RESIZE_CURSOR;
		
		if(xpos > d.width - 5 && ypos > d.height - 5)
			return Cursor.SE_RESIZE_CURSOR;
		
		if(xpos < 5 && ypos > d.height -5)
			return Cursor.SW_RESIZE_CURSOR;
		
		if(ypos < 5 && xpos > wReference && xpos < wReference + 4)
			return Cursor.N_RESIZE_CURSOR;
		
		if(xpos < 5 && ypos > hReference && ypos < hReference + 4)
			return Cursor.W_RESIZE_CURSOR;
		
		if(xpos > d.width - 5 && ypos > hReference && ypos < hReference + 4)
			return Cursor.E_RESIZE_CURSOR;
		
		if(ypos > d.height - 5 && xpos > wReference && xpos < wReference + 4)
			return Cursor.S_RESIZE_CURSOR;	
		
		return Cursor.MOVE_CURSOR;
	}
	
	
	//function: mouseMoved
	//description: effects cursor
	public void mouseMoved(MouseEvent e){
		// The cursor changes only for movable elements, but the component is repainted on every
		// move.
		src = e.getComponent();
		
		if(movable){
			if(isSelected)
				src.setCursor(Cursor.getPredefinedCursor(getResizingType(e)));
			else
				src.setCursor(Cursor.getDefaultCursor());
		}
		
		src.repaint();
	}

	public void mouseClicked(MouseEvent e){ 
		// Only a click whose modifiers equal exactly the left-button mask selects, so a left click
		// with a modifier key does nothing. Other elements are not deselected here.
		if(e.getModifiers() == MouseEvent.BUTTON1_MASK){
			isSelected = true;
			e.getComponent().getParent().repaint();
		}
	}
		
	// global tracking variables
	private Point dragPoint;		
	/**
	 * Set on each press and read by mouseDragged.
	 */
	private int resizeType;
	
	public void mousePressed(MouseEvent e){
		// Any press except one whose modifiers are exactly the right-button mask starts drag
		// tracking.
		if(e.getModifiers() != MouseEvent.BUTTON3_MASK){
			dragPoint = e.getPoint();
			Point currLocation = getLocation();
			resizeType = getResizingType(e);
			
			// For a move, records the distance from the grab point to each edge, which the move
			// clamp in mouseDragged uses.
			if(resizeType == Cursor.MOVE_CURSOR){
				Rectangle bound = getBounds();
				minX = dragPoint.x;
				minY = dragPoint.y;
				rightGap = bound.width - dragPoint.x;
				bottomGap = bound.height - dragPoint.y;
			}
		
			// Stored in parent coordinates to match mouseDragged.
			dragPoint.x += currLocation.x;
			dragPoint.y += currLocation.y;
		}
		
		e.consume();
	}
	
	/**
	 * Valid only during a move drag and reset to 0 on release.
	 */
	private int minX;
	private int minY;
	private int rightGap;
	private int bottomGap;
	
	/**
	 * Clears the move clamps and dragPoint; resizeType stays until the next press.
	 */
	public void mouseReleased(MouseEvent e){
		// A null dragPoint makes mouseDragged ignore further drags until the next press.
		dragPoint = null;
		minX = 0;
		minY = 0;
		rightGap = 0;
		bottomGap = 0;
	}
	
	public void mouseEntered(MouseEvent e){}
	
	public void mouseExited(MouseEvent e){ 
		src = e.getComponent();
		// Restores the default cursor even when the element is not movable.
		src.setCursor(Cursor.getDefaultCursor());
		e.consume();
	}
	
	//boolean checks
	//true by default
	private boolean movable = true;
	
	/**
	 * Only stored and returned here.
	 */
	protected boolean runtime = true;
	
	private boolean isSelected = false;
	
	/**
	 * Holds ChartComponent instances only, since every read casts to that type. A lower index is
	 * painted later, so it appears on top.
	 */
	protected List children;
	protected ChartBackground bkground;
	protected int x, y, width, height;

	/**
	 * Clears selection on this element and, recursively, on every descendant.
	 */
	public void deselectAll(){
		isSelected = false;
		int size = this.children.size();
		for(int i = size-1; i >= 0; i--)
			((ChartComponent)children.get(i)).deselectAll();
	}
		
	public void add(ChartComponent component){
		children.add(component);
	}
	
	public void add(ChartComponent component, int index){
		// The insertion index decides paint order.
		children.add(index, component);
	}

	public void remove(int index){
		children.remove(index);
	}
	
	public void remove(Object object){
		children.remove(object);
	}
	
	public ChartComponent getComponent(int index){
		return (ChartComponent) children.get(index);
	}
	
	public abstract void init();
		
	public void setRuntime(boolean bool){
		runtime = bool;
	}
	
	public void setMovable(boolean move){
		movable = move;
	}
	
	public boolean getMovable(){
		return movable;
	}
	
	protected Rectangle getCoreArea(){
		// The whole local area, from 0,0 to the current size.
		Dimension dim = this.getSize();
		return new Rectangle(0,0,dim.width,dim.height);
	}
	
	public Point getLocation(){
		// Returns a new Point, so mouseDragged can change it freely until setBounds stores the
		// result.
		return new Point(x,y);
	}
	
	public void setLocation(int x,int y){
		this.x = x;
		this.y = y;
	}
	
	public void setLocation(Point point){
		this.x = point.x;
		this.y = point.y;
	}
	
	public void setSize(int w,int h){
		this.width = w;
		this.height = h;
	}
	
	public void setSize(Dimension dims){
		this.width = dims.width;
		this.height = dims.height;
	}
	
	public Dimension getSize(){
		return new Dimension(width,height);
	}

	/**
	 * Sets the fields only, with no repaint or validation, so negative or zero sizes are kept as
	 * given.
	 */
	public void setBounds(int x, int y, int w, int h){
		this.x = x;
		this.y = y;
		this.width = w;
		this.height = h;
	}
	
	public void setBounds(Rectangle bounds){		
		this.x = bounds.x;
		this.y = bounds.y;
		this.width = bounds.width;
		this.height = bounds.height;
	}
	 
	public Rectangle getBounds(){
		return new Rectangle(x,y,width,height);
	}

	
	public int getWidth(){
		return width;
	}
	
	
	public int getHeight(){
		return height;
	}
	
	public void setSelected(boolean b){
		isSelected = b;
	}
	
	public boolean isSelected(){
		return isSelected;
	}
		
	
	public void setBackground(ChartBackground bkground){
		this.bkground = bkground;
	}
	
	public void setBackground(Color color){
		// Does nothing without a background. An existing colour pattern is recoloured in place,
		// and any other pattern is replaced by a colour pattern.
		if(bkground == null)
			return;
		
		ChartFillPattern fill = bkground.getPattern();
		
		if(fill instanceof ChartColorPattern)
			((ChartColorPattern) fill).setColor(color);
		else
			bkground.setPattern(new ChartColorPattern(color));		
	}
	
	public ChartBackground getBackground(){
		return bkground;
	}
		
	public int getComponentCount(){
		return this.children.size();
	}
	
	public abstract void locate();
	
	public void paint(Graphics2D g2d){
		Dimension d = this.getSize();
		Rectangle bounds = new Rectangle(0,0,d.width,d.height);
		
		if (bkground != null)
			bkground.paintBackground(g2d,bounds);
		
		//paint children from last to first
		int size = children.size();
		// Children are painted from the last index to the first. Each one gets a graphics context
		// translated and clipped to its bounds, which is disposed in finally even if the child's
		// paint throws.
		for(int i = size-1; i >= 0; i--){
			ChartComponent comp = (ChartComponent) children.get(i);			
			bounds = comp.getBounds();
			Graphics2D currGraph2D = (Graphics2D) g2d.create(bounds.x, bounds.y, bounds.width, bounds.height);
			try {
				comp.paint(currGraph2D);
			}finally {
				currGraph2D.dispose();
			}
		}
		
	}
		
}
