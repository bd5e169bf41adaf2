/*
 * Shows a Toolbar in its own non-modal, fixed-size dialog placed at the toolbar's saved floatX and
 * floatY, and keeps the toolbar's window informed. Closing hides the toolbar through it,
 * iconifying calls setFloat(toolbar, false), and each move stores the new position on the toolbar
 * before reporting it.
 */
package guitools.toolkit;

import java.awt.AWTEvent;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowEvent;

class FloatToolbar extends Dialog{

    public FloatToolbar(Frame f,Toolbar toolbar){
    	super(f,toolbar.getName(),false);
    	add(toolbar);
    	setLocation(toolbar.floatX,toolbar.floatY);
    	// Sizing uses getPreferredSize below, which reads component 0, so the toolbar must be
    	// added first.
    	this.setSize(this.getPreferredSize());
    	setResizable(false);
       	setVisible(true);
    	// These masks route component and window events to the two process methods below.
    	enableEvents(AWTEvent.COMPONENT_EVENT_MASK
    		| AWTEvent.WINDOW_EVENT_MASK);
    }
    
    protected void processWindowEvent(WindowEvent e){
    	int id=e.getID();
    	if(id==WindowEvent.WINDOW_CLOSING){
    		Toolbar toolbar=(Toolbar)getComponent(0);
    		toolbar.window.setVisible(toolbar,false);
    		// The toolbar is removed before dispose and the dialog is left empty, which is why
    		// processComponentEvent checks the component count.
    		remove(toolbar);
    		dispose();
    	}else if(id==WindowEvent.WINDOW_ICONIFIED){
    		Toolbar toolbar=(Toolbar)getComponent(0);
			toolbar.window.setFloat(toolbar,false);
    	}
    	super.processWindowEvent(e);
    }
    
    protected void processComponentEvent(ComponentEvent e){
    	if(getComponentCount()>0){
	    	int id=e.getID();
    		Insets insets=getInsets();
    		Dimension dim=getSize();
    		Toolbar toolbar=(Toolbar)getComponent(0);
    		dim=toolbar.getPreferredSize();
    		dim.width+=insets.left+insets.right;
    		dim.height+=insets.top+insets.bottom;
 	    	if(id==ComponentEvent.COMPONENT_MOVED){
	    		Point p=getLocation();
	    		toolbar.floatX=p.x;
	    		toolbar.floatY=p.y;
    			toolbar.window.floatMoved(toolbar,p.x,p.y);
	    	}
    	}
    	super.processComponentEvent(e);
    }
    
    public Dimension getPreferredSize(){
    	Dimension dim=((Toolbar)getComponent(0)).getPreferredSize();
    	// Fixed margins of 6 and 25 pixels are added to the toolbar's own preferred size.
    	dim.width+=6;
    	dim.height+=25;
    	return dim;
    }
}
