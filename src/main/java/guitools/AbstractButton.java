package guitools;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * A simple clickable platform-independent component.
 */
public class AbstractButton extends GuiComponent
		implements MouseListener 
{

	// Contains the enabled state of the button.
	private boolean enabled = true;

	// Paints a box around if true. Defaults to true
	private boolean paintBorder = true;

	// True if the button is in a down position.
	private boolean toggled = false;

	/**
	 * True when enabled and the mouse was pressed on this button
	 * and not yet released.
	 */
	boolean pressed = false;

 	/**
	 * The action String which is sent in the ActionEvent
	 * when the button is pressed.
	 */
	private String actionCommand = null;

	/**
	 * Listeners that listen to buttonPressed actions.
	 */
	private ActionListener actionListener = null;

	// Methods to implement MouseListener.

	public void mouseEntered(MouseEvent evt) {
		// While the mouse is held down, moving back inside shows the button as pushed again.
		if (enabled && pressed)
			setToggled(true);
	}

	/**
	 * Moving outside while held down raises the button; a release out there fires no action.
	 */
	public void mouseExited(MouseEvent evt) {
		if (enabled && pressed)
			setToggled(false);
	}

	/**
	 * A disabled button ignores the press entirely, so the matching release is ignored too.
	 */
	public void mousePressed(MouseEvent evt) {
    		if (enabled) {
        		pressed = true;
			setToggled(true);
    		}
	}
	
	/**
	 * An action fires only if the press started on this button, the button is still enabled, and
	 * the release point lies inside it. ACTION_FIRST has the same value as ACTION_PERFORMED.
	 */
	public void mouseReleased(MouseEvent evt) {
    		if (pressed) {
        		pressed = false;
			setToggled(false);
			if (enabled && actionListener != null 
				  && contains(evt.getPoint()))
            			actionListener.actionPerformed(
					new ActionEvent(this,
					ActionEvent.ACTION_FIRST, 
					actionCommand));
      		}
  	}

  	public void mouseClicked(MouseEvent evt) {
  	} 


	// PUBLIC METHODS

	/**
	 * Constructor for the component that also sets its
	 * MouseListener
	 */
	public AbstractButton()
	{
		// The button listens to its own mouse events, so subclasses get press handling without
		// extra setup.
		addMouseListener(this);
	}

        /**
	 * Gets the currently enabled state of the button.
	 * @return whether this component is enabled
	 */
	public boolean isEnabled() { return enabled; }

    	/**
	 * changes the toggled state and repaints the button.
	 * @param fl whether the button is toggled (pushed down or not)
	 */
	public void setToggled(boolean fl) {

        	// Repaints only when the state actually changes.
        	if (toggled != fl) {
   		    	toggled = fl;
			repaint();
        	} 
    	}

        /**
	 * Gets the currently toggled state of the button.
	 * @return whether this component is toggled
	 */
    	public boolean isToggled() { return toggled; }

        /**
	 * Gets the currently pressed state of the button.
	 * @return whether this component is currently pressed
	 */
	public boolean isPressed() { return pressed; }
        
        /**
	 * @return true if the border of the button is painted.
	 */
	public boolean isBorderPainted() { return paintBorder; }
   
 	/**
 	 * This is the method to override in button subclasses
	 * 'abstract.' Paint anything visible inside this component
	 * here.
	 * @param g graphics object used to paint
	 */
	protected void paintInterior(Graphics g) { }

 	/**
	 * Fills the background, then paints the interior and the border.
	 * @param g the graphics object to use for painting
	 */
	public final void paint(Graphics g) {

		// paint is final; subclasses draw through paintInterior. The background is filled first so
		// the interior and border draw over it.
		Dimension s = getSize();
		g.setColor(getBackground());
		g.fillRect(0,0,s.width, s.height);
		paintInterior(g);
        	paintBorder(g);
	}

	/**
	 * Draws a bevel: a lighter top and left with a darker bottom and right when raised, swapped
	 * when toggled. When toggled, the light lines start at 1 so the dark lines keep the corner.
	 */
	protected void paintBorder(Graphics g) {

        	Dimension s = getSize();  
        	Color background = getBackground();
        
        	if (paintBorder) {
            		g.setColor(background.brighter());
            		if (toggled) {
                		g.drawLine(s.width - 1, 1, 
					s.width - 1, s.height - 1);
                		g.drawLine(1, s.height - 1,
                          		s.width - 1, s.height - 1);
            		}
			else {
				g.drawLine(0,0,0,s.height - 2);
				g.drawLine(0,0,s.width - 2,0);
			}
            		g.setColor(background.darker());
            		if (toggled) {
				g.drawLine(0,0,0,s.height - 1);
				g.drawLine(0,0,s.width - 1,0);
			}
	                else {
				g.drawLine(s.width - 1,0,s.width - 1,s.height - 1);
            			g.drawLine(0, s.height - 1,
                          		s.width - 1, s.height - 1);
	    		}
        	}
    	}

	/**
	 * Method for getting whether this component
	 * can get the keyboard focus
	 */
	public boolean isFocusTraversable() { return true; }

        /**
	 * Sets the enabled state of the button.
	 * A disabled button ignores mouse presses.
	 * @param fl whether this component is enabled
	 */
    	public void setEnabled(boolean fl) {
        
        	if (enabled != fl) {
                	enabled = fl;
			// Disabling clears the pressed state, so a later release fires nothing, even after
			// re-enabling.
			if (!fl) pressed = toggled = false;
			repaint();
        	}
    	}

	/**
	 * Sets the painting of the border. 
	 * @param fl whether this component has a border
	 */
    	public void setBorderPainted(boolean fl) {
        	if (paintBorder != fl) {
                	paintBorder = fl;
            		repaint();
        	}
    	}	

	/**
 	 * Sets the action command.
	 */
    	public void setActionCommand(String actionCommand) {
        	this.actionCommand = actionCommand;
    	}

	/**
	 * Gets the action.
	 */
    	public String getActionCommand() {   
        	return actionCommand;
    	}

	/**
	 * adds a listener for when the button is touched. 
	 * @see java.awt.event.ActionListener
	 */
    	public synchronized void addActionListener(ActionListener l) {
        	// A null actionListener means no listeners. The multicaster chains several listeners
        	// into one.
        	actionListener = AWTEventMulticaster.add(
					actionListener, l);
    	}

	/**
 	 * Removes an ActionListener from the button.
	 */
    	public synchronized void removeActionListener(ActionListener l) {
        	actionListener = AWTEventMulticaster.remove(
					actionListener, l);
    	}	
}
