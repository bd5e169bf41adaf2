/*
 * Image push button that draws a raised or sunken bevel and, on a click, calls a reflected method
 * and then any registered ActionListeners. Mouse and drag events update the pressed look from
 * GifControl. A release while still pressed builds an ActionEvent and sends it through
 * processEvent to processActionEvent. That method puts the event in args[0], invokes method on
 * obj, then notifies the listener chain, and run lets a Thread replay the same step with the
 * stored ae.
 */
package guitools.toolkit;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import jet.log.JRLogger;

/**
 *  Image button for the Action
 */
public class GifButton extends GifControl implements ActionTrigger, Runnable
{
    /**
     * Reflective action target: method is invoked on obj with args, and processActionEvent only
     * does so when all three are non-null.
     */
    protected Method method;
    protected Object obj;
    protected Object[] args;
    String prompt;
    String microHelp;


    transient ActionListener actionListener;


    final static private JRLogger   logger = (JRLogger) JRLogger.getLogger (GifButton.class.getName ());

    public Object invoke()
        throws IllegalAccessException, IllegalArgumentException, InvocationTargetException
    {
        // Unlike processActionEvent, this passes args as they stand and lets the reflection
        // exceptions reach the caller.
        return method.invoke (obj,args);
    }


    protected void processEvent(AWTEvent e)
    {
        if (e instanceof ActionEvent)
            processActionEvent((ActionEvent)e);
        super.processEvent (e);
    }

    public GifButton()
    {
        this ("");
    }

    public GifButton(String fileName)
    {
        super (fileName);
        // Enabling these masks makes processMouseEvent and processMouseMotionEvent receive events
        // even when no mouse listener is attached.
        enableEvents (AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
    }

    public GifButton (String name, Object obj, Object[] args, String microHelp, String prompt)
    {
        this (name);
        this.obj = obj;
        this.args = args;
        this.prompt = prompt;
        this.microHelp = microHelp;
    }

    public GifButton(Image img)
    {
        super (img);
        enableEvents (AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
    }

    public GifButton (Image img, Object obj, Object[] args, String microHelp, String prompt)
    {
        this (img);
        this.obj = obj;
        this.args = args;
        this.prompt = prompt;
        this.microHelp = microHelp;
    }

    public void paint(Graphics g)
    {
        Dimension d = getSize();

        if (d.width <= 0 || d.height <=0) return;

        // Paint the Background
        g.setColor (SystemColor.control);
        // Row 0 and column 0 are left for the bevel lines drawn below.
        g.fillRect (1, 1, d.width-1, d.height-1);

        if (images != null && images[0] != null)
        {
            int h = images[0].getHeight (this);
            // The image sits PADDING pixels from the left, vertically centred, and moves one pixel
            // right and down while pressed; a 16-pixel image in a 20-high button lands at y = 2,
            // or 3 when pressed.
            drawImage (g, PADDING + (pressed ? 1 : 0), (d.height - h) / 2 + (pressed ? 1 : 0));
        }

        // Make a rectangle
        d.width--;
        // Shrinking by one makes the last drawable row and column the edges: for a 20x10 button
        // the dark lines run at x = 19 and y = 9.
        d.height--;
        // Top and left edges are light when raised and dark when pressed, and bottom and right
        // take the opposite colour.
        g.setColor ((pressed ? SystemColor.controlDkShadow : SystemColor.controlLtHighlight));
        g.drawLine (0,0,d.width-1,0);
        g.drawLine (0,1,0,d.height-1);

        g.setColor ((pressed ? SystemColor.controlLtHighlight : SystemColor.controlDkShadow));
        g.drawLine (0,d.height,d.width,d.height);
        g.drawLine (d.width,0,d.width,d.height-1);
    }

    protected void processMouseEvent (MouseEvent e)
    {
        // Disabled buttons, and events with meta or alt set (AWT sets meta for the right mouse
        // button), skip the state changes but still reach the superclass.
        if (isEnabled ())
            if ((e.isMetaDown () == false) && !e.isAltDown ())
            switch (e.getID ())
            {
            case MouseEvent.MOUSE_PRESSED:
                buttonDown = true;
                pressed (buttonDown);
                break;
            case MouseEvent.MOUSE_RELEASED:
                buttonDown = false;
                // The action fires only if the pointer is still over the button, because exiting
                // or dragging outside clears pressed.
                if (pressed)
                {
                    pressed (buttonDown);
                    processEvent (new ActionEvent ((Object)this, ActionEvent.ACTION_PERFORMED, actionCommand, e.getModifiers ()));
                }
                break;
            case MouseEvent.MOUSE_ENTERED:
                // Re-entering with the mouse held restores the sunken look, because buttonDown
                // stays true while outside.
                pressed (buttonDown);
                break;
            case MouseEvent.MOUSE_EXITED:
                pressed (false);
                break;

            }

        super.processMouseEvent (e);
    }


    protected void pressed (boolean pr)
    {
        if (pressed != pr)
        {
            this.pressed = pr;
            repaint ();
        }
    }

    public synchronized void removeActionListener(ActionListener l)
    {
        actionListener = AWTEventMulticaster.remove(actionListener, l);
    }

    public void setMethod (Method m)
    {
        method = m;
    }

    protected void processActionEvent (ActionEvent e)
    {
        // args[0] is overwritten with the event, so args needs at least one slot and the target
        // method's first parameter must accept an ActionEvent.
        if (method != null && obj != null && args != null)
        {
            args[0] = e;
            try {
                method.invoke (obj,args);
            }
            catch (java.lang.IllegalAccessException ex) {
                if (logger.isErrorEnabled ())
                    logger.error ("", ex);
            }
            catch (java.lang.IllegalArgumentException ex) {
                if (logger.isErrorEnabled ())
                    logger.error ("", ex);
            }
            catch (java.lang.reflect.InvocationTargetException ex) {
                if (logger.isErrorEnabled ())
                    logger.error ("", ex.getTargetException ());
            }
        }

        // Listeners are notified whether or not the reflective call ran or failed.
        if (actionListener != null)
            actionListener.actionPerformed (e);
    }

    protected void processMouseMotionEvent (java.awt.event.MouseEvent e)
    {
        if (isEnabled ())
            if ((e.isMetaDown () == false) && !e.isAltDown ())
            if (e.getID () == MouseEvent.MOUSE_DRAGGED)
            {
                int x = e.getX ();
                int y = e.getY ();
                Dimension d = getSize ();
                // While dragging, the button looks pressed only when the pointer is strictly
                // inside, so a release outside fires nothing.
                pressed (x > 0 && x < d.width && y > 0 && y < d.height);
            }

        super.processMouseMotionEvent (e);
    }

    public synchronized void addActionListener(ActionListener l)
    {
        actionListener = AWTEventMulticaster.add(actionListener, l);
    }


    public void setPrompt(String prompt)
    {
        this.prompt = prompt;
    }

    public String getPrompt()
    {
        return prompt;
    }

    public void setArguments (Object[] args)
    {
        this.args = args;
    }

    public Object[] getArguments ()
    {
        return this.args;
    }
    ActionEvent ae;

    /**
     * Lets a Thread perform the action for the event held in ae; if ae is unset, null is passed as
     * the event.
     */
    public void run()
    {
        processActionEvent (ae);
    }

    public void setMicroHelp (String msg)
    {
        this.microHelp = msg;
    }

    public String getMicroHelp ()
    {
        return microHelp;
    }

    public void setObject (Object obj)
    {
        this.obj = obj;
    }

}
