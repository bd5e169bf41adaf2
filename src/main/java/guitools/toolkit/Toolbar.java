/*
 * Holds action triggers in a bar that ToolbarLayout lays out, and that can be docked into its
 * owning StdWindow or moved into a floating window. Each ActionTrigger child added gets this
 * toolbar as its mouse and motion listener, and the removal methods take it off again. Mouse
 * handlers show a tip through the window while the pointer moves over a trigger, hide it on press,
 * drag or exit, and open the window's toolbar popup menu on a popup trigger. The attach direction,
 * an int from TOP to RIGHT, decides whether the bar is vertical and maps to and from menu labels.
 * The window field must be set before the peer is created and before most mouse handling, since
 * these dereference it without a null check.
 */
package guitools.toolkit;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.Window;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import jet.JResource;

/**
 * Toolbar is a group of action buttons.
 */
public class Toolbar extends Controlbar implements MouseListener, MouseMotionListener, CurrentListener
{
    /**
     * TOP to RIGHT are the only attach values setAttach accepts (0 to 3); MARGIN is the padding
     * ToolbarLayout adds around the children.
     */
    public static final int TOP = 0;
    public static final int LEFT = 1;
    public static final int BOTTOM = 2;
    public static final int RIGHT = 3;
    public static final int MARGIN = 4;
    /**
     * Default button size returned by getDefWidth and getDefHeight; both start at 28.
     */
    int defWidth = 28;
    int defHeight = 28;
    /**
     * While true, isVertical returns false, so a floating toolbar is always laid out as a row
     * whatever its attach direction.
     */
    boolean floating;
    int attach;
    /**
     * Floating location kept even while docked; setFloatLoc applies it to the parent window only
     * while floating.
     */
    int floatX;
    int floatY;
    /**
     * Owning window used as the dock target, the tip and popup menu provider and the holder of the
     * prompt text.
     */
    StdWindow window;
    /**
     * Static, so one tip state is shared by every toolbar; it is reset to null whenever the tip is
     * hidden so the next move over any trigger shows the tip again.
     */
    static ActionTrigger tipTrigger;
    private static final String NAME_PREFIX = "Toolbar";
    /**
     * Feeds the no-argument constructor; the post-increment makes the first default name
     * "Toolbar0", then "Toolbar1" and so on.
     */
    private static int instanceCount = 0;

    /**
     * Get the name of the attach direction of this toolbar.
     */
    public String getAttachName()
    {
        return getAttachName(attach);
    }

    /**
     * Registering on each trigger lets mouseMoved, mousePressed and the other handlers receive
     * events that happen over the buttons, not only over the bar itself.
     */
    protected void addImpl(Component component, Object object, int i)
    {
        if(component instanceof ActionTrigger)
        {
            component.addMouseListener(this);
            component.addMouseMotionListener(this);
        }
        super.addImpl(component, object, i);
    }

    /**
     * On platforms where the popup trigger comes on release, the menu opens here at the point
     * translated into this toolbar's coordinates.
     */
    public void mouseReleased(MouseEvent e)
    {
        if(e.isPopupTrigger())
        {
            Component component = e.getComponent();
            // Adds each ancestor's location until this toolbar or a null parent is reached; for
            // example, a click at (5,6) on a button located at (30,4) becomes (35,10).
            do
            {
                Point point = component.getLocation();
                e.translatePoint(point.x, point.y);
                component = component.getParent();
            }while(component != null && component != this);
            // The menu is added to this toolbar before show, because PopupMenu.show needs a parent
            // in the origin component's hierarchy.
            PopupMenu pm = window.getTbPopupmenu();
            add(pm);
            pm.show(this, e.getX(), e.getY());
        }
    }

    /**
     * Get default button height.
     */
    public final int getDefHeight()
    {
        return defHeight;
    }

    /**
     * Set default button height, the default value is 28.
     */
    public final void setDefHeight(int height)
    {
        defHeight = height;
    }

    /**
     * Acts only when docked, the window is set and the toolbar is not already inside it; any other
     * current parent is treated as the floating Window and disposed before the toolbar moves back
     * into the window.
     */
    void dock()
    {
        Container cont = getParent();
        if(!floating && window != null && (cont == null || cont != window))
        {
            if(cont != null)
                ((Window)cont).dispose();
            ((Container)window).add(this);
            ((Container)window).validate();
        }
    }

    /**
     * Handles motion over the bar itself, where getComponentAt finds the child under the pointer;
     * here only a disabled, showing trigger gets a tip, while events coming from a trigger itself
     * go through mouseMoved.
     */
    protected void processMouseMotionEvent(MouseEvent e)
    {
        int id = e.getID();

        if(id == MouseEvent.MOUSE_MOVED)
        {
            int x = e.getX();
            int y = e.getY();
            Component comp = getComponentAt(x, y);
            if(comp instanceof ActionTrigger)
            {
                if(!comp.isEnabled() && comp.isShowing())
                {
                    // The event point is relative to this toolbar, so adding the toolbar's screen
                    // location gives the tip's screen position.
                    Point loc = getLocationOnScreen();
                    // The first move over a trigger shows its micro help and prompt; later moves
                    // over the same trigger only reposition the tip while the tip window is not
                    // visible.
                    if(tipTrigger != comp)
                    {
                        tipTrigger = (ActionTrigger)comp;
                        window.showTipWin(this, loc.x + x, loc.y + y, tipTrigger.getMicroHelp(), tipTrigger.getPrompt());
                    }
                    else
                        if(!window.isVisibleTipWin())
                            window.moveTipWin(this, loc.x + x, loc.y + y);
                }
            }
            else
            {
                // Pointer over empty space or a non-trigger child hides the tip and clears the
                // shared trigger.
                window.hideTipWin();
                tipTrigger = null;
            }
        }
        else if(id == MouseEvent.MOUSE_EXITED)
        {
            window.hideTipWin();
            tipTrigger = null;
        }
    }

    public void mouseEntered(MouseEvent e)
    {
    }

    public void mouseExited(MouseEvent e)
    {
        window.hideTipWin();
        tipTrigger = null;
    }

    /**
     * Any move, resize, show or hide of the toolbar revalidates the window so its layout follows
     * the toolbar's new size.
     */
    protected void processComponentEvent(ComponentEvent e)
    {
        if(window != null) ((Component)window).validate();
        super.processComponentEvent(e);
    }

    boolean isVertical()
    {
        // Docked LEFT or RIGHT toolbars lay out as a column; every other case, including floating,
        // lays out as a row.
        return !floating && (attach == LEFT || attach == RIGHT);
    }

    /**
     * Set if floating this toolbar.
     */
    public void setFloating(boolean floating)
    {
        // Acts only on a change of state, so repeated calls do not recreate the floating window or
        // re-dock.
        if(this.floating != floating)
        {
            this.floating = floating;
            if(this.floating)
                makeFloating();
            else
                dock();
        }
    }

    /**
     * Like addImpl in reverse: trigger children lose this listener before leaving the container.
     */
    public void remove(int i)
    {
        Component comp = getComponent(i);
        if(comp instanceof ActionTrigger)
        {
            comp.removeMouseListener(this);
            comp.removeMouseMotionListener(this);
        }
        super.remove(i);
    }

    public void remove(Component comp)
    {
        if(comp instanceof ActionTrigger)
        {
            comp.removeMouseListener(this);
            comp.removeMouseMotionListener(this);
        }
        super.remove(comp);
    }

    /**
     * Walks a snapshot from getComponents backwards, skipping null and non-trigger children,
     * before removing everything.
     */
    public void removeAll()
    {
        int len = getComponentCount();
        if(len > 0)
        {
            Component comps[] = getComponents();
            for(int i = len - 1; i >= 0; i--)
            {
                Component comp = comps[i];
                if(comp == null || !(comp instanceof ActionTrigger))
                    continue;
                comp.removeMouseListener(this);
                comp.removeMouseMotionListener(this);
            }
        }
        super.removeAll();
    }

    public void mouseClicked(MouseEvent e)
    {
    }

    /**
     * Any press hides the tip first; the popup check is repeated here because some platforms
     * report the popup trigger on press and others on release.
     */
    public void mousePressed(MouseEvent e)
    {
        window.hideTipWin();
        tipTrigger = null;
        if(e.isPopupTrigger())
        {
            Component component = e.getComponent();
            do
            {
                Point point = component.getLocation();
                e.translatePoint(point.x, point.y);
                component = component.getParent();
            }while(component != null && component != this);
            PopupMenu pm = window.getTbPopupmenu();
            add(pm);
            pm.show(this, e.getX(), e.getY());
        }
    }

    public void mouseDragged(MouseEvent e)
    {
        window.hideTipWin();
        tipTrigger = null;
    }

    /**
     * Get if this toolbar is floating.
     *
     * @return true when this toolbar is floating
     */
    public boolean isFloating()
    {
        return floating;
    }

    /**
     * The default name comes from the shared counter and the toolbar is attached at TOP.
     */
    public Toolbar()
    {
        this(NAME_PREFIX + instanceCount++, TOP);
    }

    /**
     * The event source is the trigger, so its point is relative to that button and the button's
     * own screen location is added; getLocationOnScreen throws when the component is not showing,
     * hence the early return.
     */
    public void mouseMoved(MouseEvent e)
    {
        Component comp = e.getComponent();
        if(comp instanceof ActionTrigger)
        {
            if(!comp.isShowing())
                return;
            Point loc = comp.getLocationOnScreen();
            if(tipTrigger != comp)
            {
                tipTrigger = (ActionTrigger)comp;
                window.showTipWin(this, loc.x + e.getX(), loc.y + e.getY(), tipTrigger.getMicroHelp(), tipTrigger.getPrompt());
            }
            else
                if(!window.isVisibleTipWin())
                    window.moveTipWin(this, loc.x + e.getX(), loc.y + e.getY());
        }
        else
        {
            window.hideTipWin();
            tipTrigger = null;
        }
    }

    /**
     * Create a new toolbar with specified attach direction.
     *
     * @param direct tool bar attach direction
     * @see #TOP
     * @see #LEFT
     * @see #BOTTOM
     * @see #RIGHT
     */
    public Toolbar(String name, int direct)
    {
        // enableEvents makes the process methods below run for this toolbar's own mouse, motion
        // and component events even with no listeners added.
        super(direct);
        attach = direct;
        setName(name);
        setLayout(new ToolbarLayout());
        enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK | AWTEvent.COMPONENT_EVENT_MASK);
    }

    public void addNotify()
    {
        super.addNotify();
        // The returned menu is discarded; the call dereferences window, so window must be set
        // before the peer is created.
        window.getTbPopupmenu();
    }

    /**
     * Handles events on the bar itself, whose coordinates are already toolbar-relative, so the
     * popup needs no translation; super is always called so registered listeners still get the
     * event.
     */
    protected void processMouseEvent(MouseEvent e)
    {
        switch(e.getID())
        {
            case MouseEvent.MOUSE_CLICKED :
                // Each click with a count above one toggles floating, so a triple click toggles
                // again; the window's setFloat is used when a window is present, otherwise the
                // flag is set directly.
                if(e.getClickCount() > 1)
                    if(window != null)
                        window.setFloat(this, !floating);
                    else
                        setFloating(!floating);
                break;

            case MouseEvent.MOUSE_PRESSED :
            case MouseEvent.MOUSE_RELEASED :
                if(e.isPopupTrigger())
                {
                    PopupMenu tbPopupMenu = window.getTbPopupmenu();
                    add(tbPopupMenu);
                    tbPopupMenu.show(this, e.getX(), e.getY());
                }
                break;

            case MouseEvent.MOUSE_EXITED :
                window.hideTipWin();
                tipTrigger = null;
                break;
        }

        super.processMouseEvent(e);
    }

    /**
     * Add the vertical separater to this toolbar.
     */
    public void addSeparater()
    {
        add(new Separater(false));
    }

    /**
     * Add the  separater to this toolbar with specified style.
     *
     * @param active the style of the separater
     */
    public void addSeparater(boolean active)
    {
        add(new Separater(active));
    }

    /**
     * Get default button width.
     */
    public final int getDefWidth()
    {
        return defWidth;
    }

    /**
     * Set default button width, the default value is 28.
     */
    public final void setDefWidth(int width)
    {
        defWidth = width;
    }

    /**
     * Acts only when floating, the window is set, the toolbar is visible and its parent is null or
     * the window; it creates a FloatToolbar on the nearest enclosing Frame, then relays out the
     * old parent without the toolbar.
     */
    void makeFloating()
    {
        Container cont = getParent();
        if(floating && window != null && isVisible() && (cont == null || cont == window))
        {
            Container c = (Container)window;
            // Empty-bodied loop that climbs from the window to the first enclosing Frame; with
            // none, no floating window is created though the flag stays true.
            for(;c != null && !(c instanceof Frame); c = c.getParent());
            if(c != null)
                new FloatToolbar((Frame)c, this);
            if(cont != null)
            {
                cont.invalidate();
                cont.validate();
            }
        }
    }

    /**
     * Set location of this floating toolbar.
     */
    public void setFloatLoc(int x, int y)
    {
        // The location is always stored so a later float can use it, but the parent is moved only
        // while floating.
        floatX = x;
        floatY = y;
        if(floating)
        {
            Component comp = getParent();
            if(comp != null)
                comp.setLocation(x, y);
        }
    }

    /**
     * Set location of this floating toolbar.
     */
    public void setFloatLoc(Point poin)
    {
        setFloatLoc(poin.x, poin.y);
    }

    /**
     * Get location of ths toolbar.
     */
    public Point getFloatLoc()
    {
        return new Point(floatX, floatY);
    }

    /**
     * Destory this toolbar.
     */
    public void dispose()
    {
        // Only a floating toolbar with a parent is affected: its floating window is disposed and
        // the toolbar removed from it; a docked toolbar is left untouched.
        Container cont = getParent();
        if(window != null && floating && cont != null)
        {
            ((Window)cont).dispose();
            cont.remove(this);
        }
    }

    /**
     * Set this toolbar's attach direction.
     */
    public void setAttach(int direct)
    {
        // Same or out-of-range values, such as the -1 getAttach returns for an unknown label, are
        // ignored; otherwise the toolbar and window are relaid out for the new direction.
        if(attach != direct && direct >= 0 && direct <= 3)
        {
            attach = direct;
            invalidate();
            ((Container)window).invalidate();
            ((Container)window).validate();
        }
    }

    /**
     * Set this toolbar's attach direction.
     */
    public void setAttach(String name)
    {
        setAttach(getAttach(name));
    }

    /**
     * Show the prompt of the trigger, or the ready label when it is no longer current.
     * @param current if the trigger is current
     * @param trigger the trigger whose prompt is shown
     */
    public void currentState(boolean current, ActionTrigger trigger)
    {
        // The window's "prompt" text shows the trigger's prompt while it is current and the
        // "ready" label otherwise.
        if(current)
            window.setText("prompt", trigger.getPrompt());
        else
            window.setText("prompt", JResource.getLabel("ready"));
    }

    /**
     * Maps a localized menu label back to a direction by exact match, returning -1 when none
     * matches; a null name throws NullPointerException.
     */
    public static int getAttach(String name)
    {
        if(name.equals(JResource.getMenuLabel("menutbtop"))){
            return TOP;
        }
        if(name.equals(JResource.getMenuLabel("menutbleft"))){
            return LEFT;
        }
        if(name.equals(JResource.getMenuLabel("menutbbtm"))){
            return BOTTOM;
        }
        if(name.equals(JResource.getMenuLabel("menutbright"))){
            return RIGHT;
        }
        return -1;
    }

    /**
     * Get the attach direction of this toolbar: TOP, LEFT, BOTTOM or RIGHT, the
     * default direction is TOP.
     */
    public int getAttach()
    {
        return attach;
    }

    /**
     * Inverse of getAttach(String): returns the menu label for a direction, or an empty string for
     * any value outside 0 to 3.
     */
    public static String getAttachName(int direct)
    {
        switch(direct){
            case TOP :
            return JResource.getMenuLabel("menutbtop");

            case LEFT :
            return JResource.getMenuLabel("menutbleft");

            case BOTTOM :
            return JResource.getMenuLabel("menutbbtm");

            case RIGHT :
            return JResource.getMenuLabel("menutbright");
        }

        return "";
    }
}
