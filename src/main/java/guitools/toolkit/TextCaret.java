package guitools.toolkit;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * This class is used to show rectangle-caret cursor on screen.
 */
public class TextCaret implements AlarmClock
{
    /**
     * twinkled is true from start() or resume() until stop() or suspend(). shown flips on every
     * paint, so it tracks whether the caret pixels are currently drawn.
     */
    boolean twinkled;
    boolean shown;

    /**
     * the caret visibility flag, initialized to true.
     * @see #setVisible
     * @see #isVisible
     */
    boolean visible = true;

    /**
     * location of the rectangle caret.
     * @see #setBounds
     * @see #setLocation
     * @see #getBounds
     * @see #getLocation
     */
    int x, y;
    /**
     * size of the rectangle caret.
     * @see #setBounds
     * @see #setSize
     * @see #getBounds
     * @see #getSize
     */
    int width, height;

    /**
     * interval of caret twinkle(blink), initialized to 700 milliseconds.
     */
    long blinkInterval = 700;
    Component owner;

    /**
     * not null after start(), and set to null after stop()
     * @see #suspend
     * @see #stop
     * @see #resume
     */
    Hourmeter hourmeter;

    /**
     * Move this rectangle to the specified location in its  parent
     * component. This method sets the x and y coordinates of this component
     * relative to the origin (upper left-hand corner) of its parent.
     * @param ax the new x coordinate of this component
     * @param ay the new y coordinate of this component
     */
    public void setLocation(int ax, int ay)
    {
        setBounds(ax, ay, width, height);
    }

    /**
     * Moves this rectangle to the specified location in its parent
     * component. This method sets the x and y coordinates of this component
     * relative to the origin (upper left-hand corner) of its parent.
     * @param p the new location of this component
     */
    public void setLocation(Point p)
    {
        setLocation(p.x, p.y);
    }

    /**
     * To stop the caret, this method must correspond with start().
     *
     * @see #start
     * @see #isAlive
     */
    public final void stop()
    {
        // The caret is not erased here, so a caret drawn at this moment stays on screen. Clearing
        // twinkled makes any late clock() tick do nothing.
        if(hourmeter != null)
        {
            twinkled = false;
            hourmeter.endLoop();
            hourmeter = null;
        }
    }

    /**
     * If the caret is active.
     *
     * @return if the caret is active
     */
    public final boolean isAlive()
    {
        if(hourmeter == null)
            return false;
        else
            return true;
    }

    /**
     * Suspend(pause, stop twinkling and keep caret state) the caret.
     *
     * @see #resume
     * @see #start
     * @see #stop
     */
    public final void suspend()
    {
        // Only a caret that is blinking can be suspended. If it is caught in its hidden phase, one
        // repaint draws it, so a paused caret stays visible.
        if(hourmeter != null && twinkled)
        {
            twinkled = false;
            hourmeter.endLoop();
            if(!shown)
                repaint();
        }
    }

    /**
     * Return the caret is being showed or not. the caret is in showed
     * state just when painted on screen, even it may be invisible.
     *
     * @return the caret is being showed or not.
     */
    public boolean isShowing()
    {
        return shown;
    }

    /**
     * Create a new caret in origin(0,0) with empty size.
     */
    public TextCaret()
    {
    }

    /**
     * Create a new caret with the specified owner and blink interval.
     *
     * @param owner the component the caret is painted on
     * @param blinkInterval blink interval of the caret
     */
    public TextCaret(Component owner, long blinkInterval)
    {
        // paint and repaint read owner, so a caret made with the no-arg constructor needs owner
        // set before it is drawn.
        this.owner = owner;
        this.blinkInterval = blinkInterval;
    }

    /**
     * Paints this rectangle.
     * @param g the specified graphics to paint
     */
    public void paint(Graphics g)
    {
        // XOR with the background colour means a second fill of the same rectangle restores the
        // pixels. That is why each paint toggles shown instead of setting it.
        g.setXORMode(new Color(owner.getBackground().getRGB()));
        g.setColor(new Color(owner.getForeground().getRGB()));
        g.fillRect(x, y, width, height);
        g.setPaintMode();
        shown = !shown;
    }

    /**
     * Repaints the caret. This method repaints the whole caret.
     */
    public void repaint()
    {
        repaint(0, 0, width, height);
    }

    /**
     * Repaints the specified rectangular area of this component.
     */
    public void repaint(int x, int y, int width, int height)
    {
        // When nothing is drawn, shown does not toggle, so hiding or an undisplayed owner freezes
        // the drawn/erased state.
        if(!visible || !owner.isShowing())
            return;

        // The arguments are relative to the caret origin, and the area is clipped to the caret.
        // Example: caret (10,20) 2x16, repaint(-3,0,8,16) gives xx1=10, xx2=18 clamped to 12, so
        // the clip is (10,20,2,16).
        Rectangle newBounds = new Rectangle(x + getLocation().x, y + getLocation().y, width, height);
        Rectangle bounds = getBounds();
        int x1 = bounds.x;
        int y1 = bounds.y;
        int x2 = x1 + bounds.width;
        int y2 = y1 + bounds.height;
        // negative offsets are clamped to the caret origin
        int xx1 = x1 + (x < 0 ? 0 : x);
        int yy1 = y1 + (y < 0 ? 0 : y);
        int xx2 = xx1 + newBounds.width;
        int yy2 = yy1 + newBounds.height;

        if(xx2 > x2)
            xx2 = x2;
        if(yy2 > y2)
            yy2 = y2;
        newBounds = new Rectangle(xx1, yy1, xx2 - xx1, yy2 - yy1);

        // A caret with zero width or height never paints, so shown stays false.
        if(newBounds.width <= 0 || newBounds.height <= 0)
            return;

        // getGraphics may return null when the owner is not displayable. The Graphics obtained
        // here is disposed in finally even if paint throws.
        Graphics g = owner.getGraphics();
        if(g == null)
            return;
        try
        {
            g.clipRect(newBounds.x, newBounds.y, newBounds.width, newBounds.height);
            paint(g);
        }
        finally
        {
            g.dispose();
        }
    }

    /**
     * Shows or hides this caret depending on the value of parameter
     * <code>visible</code>.
     * @param  visible   if true , shows this caret;
     *                   otherwise, hides this caret.
     * @see #isVisible
     */
    public void setVisible(boolean visible)
    {
        if(this.visible != visible)
        {
            // While blinking, hiding ends the timer loop. Showing starts a new Hourmeter only if
            // the old loop has ended.
            if(hourmeter != null && twinkled)
            {
                if(visible)
                {
                    if(hourmeter != null && !hourmeter.isAlived())
                    {
                        hourmeter = new Hourmeter(blinkInterval, this, true);
                        hourmeter.start();
                    }
                }
                else
                    hourmeter.endLoop();
            }
            // Erase before visible becomes false, because repaint returns early for an invisible
            // caret and the mark would stay on screen.
            if(shown && !visible)
                repaint();
            this.visible = visible;
        }
    }

    /**
     * Resume(begin or step on) the caret.
     *
     * @see #start
     * @see #suspend
     * @see #stop
     */
    public final void resume()
    {
        // This acts only between start() and stop(), and only while suspended.
        if(hourmeter != null && !hourmeter.isAlived() && !twinkled)
        {
            hourmeter = new Hourmeter(blinkInterval, this, true);
            hourmeter.start();
            twinkled = true;
        }
    }

    /**
     * Nofify caret blinking, this method should only be called by hourmeter.
     *
     * @see Hourmeter
     * @see #setVisible
     */
    public void clock()
    {
        // Ticks that arrive after stop() or suspend() are ignored.
        if(twinkled)
            repaint();
    }

    /**
     * Return visible of the caret.
     * @return the visible state of this caret.
     * @see #setVisible
     */
    public boolean isVisible()
    {
        return visible;
    }

    /**
     * Make the caret start.
     *
     * @see #setVisible
     * @see #stop
     * @see #isAlive
     */
    public void start()
    {
        // Repeated calls do nothing until stop() clears hourmeter.
        if(hourmeter == null)
        {
            hourmeter = new Hourmeter(blinkInterval, this, true);
            hourmeter.start();
            twinkled = true;
        }
    }

    /**
     * Get the size of caret.
     *
     * @return return dimension of the caret size
     */
    public Dimension getSize()
    {
        return new Dimension(width, height);
    }

    /**
     * Resize this caret so that it has width {@code width} and height
     * {@code height}.
     * @param width   the new width of this caret
     * @param height  the new height of this caret
     * @see #getSize
     */
    public void setSize(int width, int height)
    {
        setBounds(x, y, width, height);
    }

    /**
     * Resize this component so that it has width {@code width} and height
     * {@code height}.
     * @param d  the dimension specifying the new size of this component
     * @see #setSize
     * @exception NullPointerException if {@code d} is {@code null}.
     */
    public void setSize(Dimension d)
    {
        setSize(d.width, d.height);
    }

    /**
     * Get the rectangle bounds of this caret.
     *
     * @return the bounds of the caret. The rectangle bounds is absolute.
     */
    public Rectangle getBounds()
    {
        return new Rectangle(x, y, width, height);
    }

    /**
     * Move and resize this component.  The new location of the top-left
     * corner is specified by {@code x} and {@code y}, and the
     * new size is specified by {@code width} and {@code height}.
     *
     * @param x the new x-coordinate of the caret bounds
     * @param y the new y-coordinate of the caret bounds
     * @param width the new width of the caret bounds
     * @param height the new height of the caret bounds
     * @see #setBounds
     * @see #setLocation(int, int)
     * @see #setLocation(Point)
     * @see #setSize(int, int)
     * @see #setSize(Dimension)
     * @see #getBounds
     */
    public void setBounds(int x, int y, int width, int height)
    {
        // Order matters: stop blinking, XOR-erase at the old bounds, store the new bounds, draw
        // there, then restart the timer. Erasing after the fields change would leave a stale mark.
        if(this.x != x || this.y != y || this.width != width || this.height != height)
        {
            if(hourmeter != null && twinkled)
                hourmeter.endLoop();
            if(shown)
                repaint();
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            repaint();
            if(hourmeter != null && !hourmeter.isAlived() && twinkled)
            {
                hourmeter = new Hourmeter(blinkInterval, this, true);
                hourmeter.start();
            }
        }
    }

    /**
     * Moves and resizes this caret to conform to the new bounding
     * rectangle <code>r</code>. This component's new
     * position is specified by <code>r.x</code> and
     * <code>r.y</code>, and its new size is specified by
     * <code>r.width</code> and <code>r.height</code>
     * @param r  the new bounding rectangle for this caret
     * @see #setLocation(int, int)
     * @see #setLocation(Point)
     * @see #setSize(int, int)
     * @see #setSize(Dimension)
     * @see #setBounds
     * @see #getBounds
     */
    public void setBounds(Rectangle r)
    {
        setBounds(r.x, r.y, r.width, r.height);
    }

    /**
     * Is twinkled
     */
    public boolean isTwinkled()
    {
        return twinkled;
    }

    public Point getLocation()
    {
        return new Point(x, y);
    }
}
