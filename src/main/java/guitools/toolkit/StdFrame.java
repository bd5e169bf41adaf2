/*
 * Keeps a table that maps string keys to vectors of triggers, so one command shown by several
 * widgets is read from the first widget and written to all of them. Most keyed methods fetch the
 * vector through getTriggers and cast each element to the trigger interface they need. Toolbars
 * and statusbars are tracked in their own vectors and laid out by StdWinLayout, while any other
 * added component becomes the single client. Popup menus for the bars are built lazily and
 * register checkbox items as triggers, whose callbacks come from a cache of reflective Method
 * lookups. A static timer shows a tip window after the cursor rests, and message cells registered
 * by key receive prompt text and progress.
 */
package guitools.toolkit;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.ItemSelectable;
import java.awt.Menu;
import java.awt.PopupMenu;
import java.awt.event.ItemEvent;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jet.JResource;
import jet.log.JRLogger;

/**
	A frame that hosts toolbars, statusbars and a single client
	component, and dispatches to triggers registered by name.
*/
public class StdFrame extends Frame implements StdWindow, AlarmClock {
	/**
	 * The single non-bar child, set by addImpl and cleared by remove(int) and removeAll;
	 * StdWinLayout gives it the space the bars leave.
	 */
	Component client;
	protected Vector		statusbars = new Vector(1);
	protected Vector		toolbars = new Vector();
	/**
	 * Maps a key made of the method name followed by each parameter type name to the Method found
	 * on the runtime class; failed lookups are not stored.
	 */
	final Hashtable			methodCache = new Hashtable();
	/**
	 * Key to a Vector of triggers; putTrigger never stores the same trigger twice under a key, and
	 * getTriggers throws for an absent key.
	 */
	protected final Hashtable triggers =new Hashtable();
	/**
	 * Message cells by key; the key "prompt" receives tip prompts and, from hideTipWin, the ready
	 * label.
	 */
	protected	final Hashtable	prompts = new Hashtable();
	/**
	 * Built on first request; addBar(Toolbar) resets it so the next request includes the new
	 * toolbar.
	 */
	PopupMenu				toolbarPopupMenu;
	PopupMenu				statusbarPopupMenu;
	private boolean			busy;

	private boolean iconStatus;
	TipWindow	tipWindow;	
	/**
	 * Static, so it is shared by every StdFrame: restarting it for one frame stops a pending tip
	 * in another.
	 */
	static Hourmeter	tipTimer;
	/**
		Milliseconds cursor is kept on a trigger to show a tip window.
	*/
	static long tipDelay = 500L;

	private static Class frameClass;
	/**
	 * The class is loaded by name through loadClass, which turns a missing class into
	 * NoClassDefFoundError during static initialisation.
	 */
	private	static JRLogger	log = (JRLogger) JRLogger.getLogger((frameClass != null ? frameClass
		: (frameClass = loadClass("guitools.toolkit.StdFrame"))).getName());

//
//  public Implementations for Trigger interface

	public void setState(String key, boolean state) {
		// Writes the state to every trigger under the key so all widgets for one command agree;
		// each must be a StateTrigger.
		Vector triggers = getTriggers(key);

		if (triggers != null)
			for (int i = triggers.size(); --i >= 0;)
				((StateTrigger) triggers.elementAt(i)).setState(state);
		else return;
	}
	public boolean getState(String key) {
		Vector triggers = getTriggers(key);

		if (triggers == null) return false;

		// Reads only the first trigger and relies on setState having kept the others equal to it.
		return ((StateTrigger) triggers.elementAt(0)).getState();
	}
	public boolean isBusy() {return busy;}

	public Statusbar getStatusbar(int index) {
		return (Statusbar) statusbars.elementAt(index);
	}
	public void select(String key, int index) {
		Vector triggers = getTriggers(key);

		if (triggers == null)
			return;
		else if (getSelectedIndex(key) == index) return;

		for (int i = triggers.size(); --i >= 0;)
			try {
				((ChoiceTrigger) triggers.elementAt(i)).select(index);
			} catch (Exception ex) {
			}
	}
	public void select(String key, String item) {
		Vector triggers = getTriggers(key);

		// item must be non-null because equals is called on it; an item already selected in the
		// first trigger is left alone.
		if (triggers == null || item.equals(getSelectedItem(key)))
			return;

		for (int i = triggers.size(); --i >= 0;)
			((ChoiceTrigger) triggers.elementAt(i)).select(item);
	}
	/**
		Call back method to implement AlarmClock;
	*/
	public void clock() {
		// Runs when tipTimer expires, tipDelay milliseconds after the last moveTipWin, and reveals
		// the window that moveTipWin placed but kept hidden.
		if (tipWindow != null)
			tipWindow.setVisible(true);
	}
	public int getItemCount(String key) {
		Vector triggers = getTriggers(key);

		if (triggers == null)
			return 0;

		return ((ChoiceTrigger) triggers.elementAt(0)).getItemCount();
	}
	public boolean isIndexSelected(String key, int index) {
		Vector triggers = getTriggers(key);

		if (triggers == null)
			return false;

		return ((ListTrigger) triggers.elementAt(0)).isIndexSelected(index);
	}
	public void setIconStatus(boolean status) {
		if (iconStatus != status)
			iconStatus = status;
	}

	public int[] getSelectedIndexes(String key) {
		Vector triggers = getTriggers(key);

		if (triggers == null)
			return null;

		return ((ListTrigger) triggers.elementAt(0)).getSelectedIndexes();
	}
	public PopupMenu getTbPopupmenu() {
		// Each toolbar gets a submenu with a visibility item, one item per attach position and a
		// floating item, keyed by the toolbar name plus ".visible", plus "." and the attach name,
		// or plus ".float"; setVisible, setAttach and setFloat use these keys later to flip the
		// checkmarks.
		if (toolbarPopupMenu == null) {
			toolbarPopupMenu = new PopupMenu(JResource.getLabel("Toolbar"));

			for (int i=0; i < toolbars.size(); i++) {
				Toolbar	toolbar = (Toolbar) toolbars.elementAt(i);
				String name = toolbar.getName();
				Menu	menu            = new Menu(name);
				// The second slot carries the toolbar; the first is left null here.
				Object[] itemUserData	= new Object[2];
				itemUserData[1]		= toolbar;
				StdCheckboxMenuItem menuitem	= new StdCheckboxMenuItem(
					JResource.getMenuLabel("menuvisible"),
					toolbar.isVisible(),this,itemUserData
				);
				// Binds the item to this frame's public setVisible taking an ItemEvent and the
				// toolbar's class, found by reflection.
				menuitem.setMethod(getMethod("setVisible",toolbar));
				putTrigger(name+".visible",menuitem); 
				menu.add(menuitem);
				menu.addSeparator();
				// one item per attach position 0..3
				for (int j=0;j <= 3;j++) {
					String cmd = Toolbar.getAttachName(j);
					// Only the item whose position equals the toolbar's current attach value
					// starts checked.
					menuitem = new StdCheckboxMenuItem(
						cmd,toolbar.attach == j,this,itemUserData
					);
					menuitem.setMethod(getMethod("setAttach",toolbar));
					putTrigger(name+'.'+cmd,menuitem);
					menu.add(menuitem);
				}
				menu.addSeparator();
				menuitem = new StdCheckboxMenuItem(
					JResource.getMenuLabel("menutbfloating"),
					toolbar.floating,this,itemUserData
				);
				menuitem.setMethod(getMethod("setFloat",toolbar));
				putTrigger(toolbar.getName()+".float",menuitem);
				menu.add(menuitem);
				toolbarPopupMenu.add(menu);
			}
		}

		return toolbarPopupMenu;
	}
	public void remove(String key, Object item) {
		Vector triggers = getTriggers(key);

		if (triggers != null)
			for (int i = triggers.size(); --i >= 0;)
				((ChoiceTrigger) triggers.elementAt(i)).remove(item);
	}
	public void remove(String key, int index) {
		Vector triggers = getTriggers(key);
		int j;

		if (triggers != null)
			for (j = triggers.size(); --j >= 0;)
				((ChoiceTrigger) triggers.elementAt(j)).remove(index);
	}
	/**
		Component interface, when client component is removed,
		the client reference is cleared too.
	*/
	public void remove(int index) {
		// Clears client before the child is removed, while getComponent(index) can still return
		// it.
		if (client != null) {
			if (getComponent(index) == client)
				client = null;
		}

		super.remove(index);
	}

	public boolean isIconStatus() {return iconStatus;}
	/**
	Query owner' enable status.
	*/
	public boolean isEnabled(String key) {
		Vector triggers = getTriggers(key);

		if (triggers == null) return false; 

		return ((ActionTrigger) triggers.elementAt(0)).isEnabled();
	}
	public void addNotify() {
		super.addNotify();

		// Floating toolbars were never added as children, so makeFloating is called on them again
		// once the frame's peer exists.
		for (int i= toolbars.size(); --i >= 0;) {
			Toolbar toolbar = (Toolbar) toolbars.elementAt(i);

			if (toolbar.floating)
				toolbar.makeFloating();
		}
	}

	public void insert(String key, Object item, int index){
		Vector triggers = getTriggers(key);

		if (triggers != null)
			for (int j = triggers.size(); --j >= 0;)
				((ChoiceTrigger) triggers.elementAt(j)).insert(item,index);
	}
	public boolean contains(Statusbar statusbar) {
		return statusbars.contains(statusbar);
	}
	public boolean contains(Toolbar toolbar) {
		return toolbars.contains(toolbar);
	}
	/**
	 * Looks up a method taking an ItemEvent and the statusbar's runtime class; a failure is logged
	 * and yields null.
	 */
	public Method getMethod(String method, Statusbar statusbar) {
		Class[] types = new Class[2];

		try {
			types[0] = Class.forName("java.awt.event.ItemEvent");
			types[1] = statusbar.getClass();
			return getMethod(method, types);
		} catch (ClassNotFoundException ex) {
			if (log.isErrorEnabled())
				log.error("", ex);
		} catch (SecurityException ex) {
			if (log.isErrorEnabled())
				log.error("", ex);
		}

		return null;
	}
	public Method getMethod(String method, Toolbar toolbar) {
		Class[] types = new Class[2];

		try {
			types[0] = Class.forName("java.awt.event.ItemEvent");
			types[1] = toolbar.getClass();
			return getMethod(method, types);
		} catch (ClassNotFoundException ex) {
			if (log.isErrorEnabled())
				log.error("", ex);
		} catch (SecurityException ex) {
			if (log.isErrorEnabled())
				log.error("", ex);
		}

		return null;
	}
	/**
	 * Example: "setFloat" with ItemEvent and Toolbar gives the key
	 * "setFloatjava.awt.event.ItemEventguitools.toolkit.Toolbar". Only public methods of the
	 * runtime class, inherited ones included, are found, so a subclass of StdFrame can supply its
	 * own callbacks.
	 */
	public Method getMethod(String method, Class[] types) {
		String key=method;

		for (int i=0; i < types.length; i++)
			key += types[i].getName();

		Method found = (Method) methodCache.get(key);

		if (found == null) {
			try {
				found = getClass().getMethod(method, types);
			} catch (NoSuchMethodException ex) {
				if (log.isErrorEnabled())
					log.error("The method name is " + method + "\n", ex);
				return null;
			}

			methodCache.put(key, found);
		}

		return found;
	} 
	public Method getMethod(String method,Trigger trigger) {
		Class[] types = new Class[1];

		try {
			// Choice and state triggers are paired with an ItemEvent parameter, and any other
			// trigger with ActionEvent.
			types[0] = (trigger instanceof ChoiceTrigger || trigger instanceof StateTrigger)
				? Class.forName("java.awt.event.ItemEvent")
				: Class.forName("java.awt.event.ActionEvent");

			return getMethod(method,types);
		} catch (ClassNotFoundException ex) {
			if (log.isErrorEnabled())
				log.error("", ex);
		} catch (SecurityException ex) {
			if (log.isErrorEnabled())
				log.error("", ex);
		}

		return null;
	}
	/**
	return Method object if found.
	*/
	public Method getMethod(String method, String signature) {
		Class[] types = new Class[1];

		try {
			types[0] = Class.forName(signature);
			return getMethod(method,types);
		} catch (ClassNotFoundException ex) {
			if (log.isErrorEnabled())
				log.error("", ex);
		} catch (SecurityException ex) {
			if (log.isErrorEnabled())
				log.error("", ex);
		}

		return null;
	}
	public Toolbar getToolbar(int index) {
		return (Toolbar) toolbars.elementAt(index);
	}
	/**
	Enables or disables every registered action trigger.
	*/	
	public void setEnabledAll(boolean enable) {
		// Every vector in the table is cast element by element to ActionTrigger, so this needs
		// each registered trigger to implement it.
		Enumeration enumeration = triggers.elements();

		while (enumeration.hasMoreElements()) {
			Vector triggers = (Vector) enumeration.nextElement();

			if (triggers != null)
				for (int i = triggers.size(); --i >= 0;)
					((ActionTrigger) triggers.elementAt(i)).setEnabled(enable);
		}
	}
	MsgCell getPrompt(String key) {
		return (MsgCell) prompts.get(key);
	}
	private static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
	public void showTipWin(int x,int y,String tipMsg) {
		// A new window gets its text from the constructor; an existing one is moved first, which
		// hides it, and then given the new text.
		if (tipWindow == null) {
			tipWindow=new TipWindow(this,tipMsg);
			moveTipWin(x,y);
		} else {
			moveTipWin(x,y);
			tipWindow.setText(tipMsg);
		}
	}
	public boolean isActivated() {return true;}
	/**
		Shows the tip window placed beside the given toolbar and
		sets the "prompt" text.
	*/
	public void showTipWin(
	Toolbar toolbar,int x,int y,String tipMsg, String prompt
	) {
		if (tipWindow == null) {
			tipWindow=new TipWindow(this,tipMsg);
			moveTipWin(toolbar,x,y);
		} else {
			moveTipWin(toolbar,x,y);
			tipWindow.setText(tipMsg);
		}

		// Writes the prompt into the message cell registered as "prompt", if there is one.
		setText("prompt",prompt);
	}
	public boolean isVisibleTipWin() {
		if (tipWindow == null) return false;

		return tipWindow.isVisible();
	}

	public void find(){};

	public Object[] getSelectedItems(String key) {
		Vector triggers = getTriggers(key);

		if (triggers == null)
			return null;

		return ((ItemSelectable) triggers.elementAt(0)).getSelectedObjects(); 
	}
	public void removeBar(Statusbar statusbar) {
		// Removes the bar both from the list the layout reads and from the frame's children.
		if (statusbars.contains(statusbar)) {
			statusbars.removeElement(statusbar);
			remove(statusbar);
		}
	}
	public void removeBar(Toolbar toolbar) {
		if (toolbars.contains(toolbar)) {
			// A floating toolbar is disposed and owner is cleared, and a docked one is removed as
			// a child of this frame.
			toolbar.dispose();
			toolbars.removeElement(toolbar);
			remove(toolbar);
			toolbar.window = null;
		}
	}
	public PopupMenu getSbPopupmenu() {
		// Each statusbar contributes one checkbox keyed by the statusbar's own name, which
		// setVisible(Statusbar, boolean) uses to keep the checkmark in step.
		if (statusbarPopupMenu == null) {
			statusbarPopupMenu=new PopupMenu(
				JResource.getLabel("Statusbar")
			);

			for (int i=0; i < statusbars.size(); i++) {
				Statusbar statusbar     = (Statusbar) statusbars.elementAt(i);
				Object[] itemUserData	= new Object[2];
				itemUserData[1]			= statusbar;
				StdCheckboxMenuItem menuitem	= new StdCheckboxMenuItem(
					JResource.getMenuLabel("menustatusbar"),
					statusbar.isVisible(),this,itemUserData
				);
				menuitem.setMethod(getMethod("setVisible",statusbar));
				putTrigger(statusbar.getName(),menuitem); 
				statusbarPopupMenu.add(menuitem);
			}
		}
		return statusbarPopupMenu;
	}
	protected void addImpl(Component comp, Object constraints, int index) {
		// Only one client for now. Otherwise overlapped.
		if (!(comp instanceof Toolbar) && !(comp instanceof Statusbar)) {
			if (client != null && client != comp)
				remove(client);

			client = comp;
		}

		super.addImpl(comp,constraints,index);

		// Lays out at once when showing, so the new child gets bounds right away.
		if (isShowing()) doLayout();
	}
//
// End Trigger interface
//  public Implementaions for StdWindow Interface
//
	public Component getClient() {
		return client;
	}
	Vector getTriggers(String key) {
		Vector keyTriggers = (Vector) triggers.get(key);

		// update throws for an unknown key, so callers get a non-null vector or an exception.
		update(keyTriggers,key);

		return keyTriggers;
	}
	public void add(String key, Object item) {
		Vector triggers = getTriggers(key);

		if (triggers != null)
			for (int i = triggers.size(); --i >= 0;)
				((ChoiceTrigger) triggers.elementAt(i)).add(item);
	}
	public Object getSelectedItem(String key) {
		Object selected = null;
		Vector triggers = getTriggers(key);

		if (triggers != null) {
			// Takes the first of the first trigger's selected objects, or null when it reports
			// none.
			Object[] items = ((ItemSelectable) triggers.elementAt(0)).getSelectedObjects(); 

			if (items != null)
				selected = items[0];
		}

		return selected;
	}
	public void	putTrigger(String key,Trigger trigger) {
		// Most keys have a single trigger, hence capacity one; adding the same trigger again is
		// ignored.
		Vector keyTriggers = (Vector) triggers.get(key);

		if (keyTriggers == null) {
			keyTriggers = new Vector(1);
			triggers.put(key,keyTriggers);
		}

		if (!keyTriggers.contains(trigger)) keyTriggers.addElement(trigger);
	}
	public int indexOf(Statusbar statusbar) {
		return statusbars.indexOf(statusbar);
	}
	public int indexOf(Toolbar toolbar) {
		return toolbars.indexOf(toolbar);
	}
	/**
	Set the floating state of the toolbar.
	*/
	public void setFloat(Toolbar toolbar, boolean status) {
		toolbar.setFloating(status);
		// Setting the state of name+".float" keeps the floating checkbox in step when the change
		// comes from code rather than from the menu.
		setState(toolbar.getName()+".float", status);	// flip the CheckBox

		if (isShowing())
			doLayout();
	}
	/**
		Called when a floating toolbar is moved; does nothing by default.
	*/
	public void floatMoved(Toolbar toolbar, int x, int y) {}

	public void setFloat(ItemEvent e, Toolbar toolbar) {
		// Selected means floating, deselected means docked.
		setFloat(toolbar, (e.getStateChange() == e.SELECTED));
	}
	void update(Vector keyTriggers, String key) {
		if (keyTriggers == null)
			throw new RuntimeException(
				"The " + key + " trigger doesn't exist in the table"
			);
	}
	public void removeAll(String key) {
		Vector triggers = getTriggers(key);

		if (triggers != null)
			for (int i = triggers.size(); --i >= 0;)
				((ChoiceTrigger) triggers.elementAt(i)).removeAll();
	}
	/**
	Remove all the initialized components.
	<em>Remember to resume the client component if you really like.</em>
	*/
	public void removeAll() {
		// The trigger and prompt tables and the cached popup menus are kept.
		client = null;

		toolbars.removeAllElements();
		statusbars.removeAllElements();

		super.removeAll();
	}
	/**
		Shows the wait cursor while busy, restores the default cursor otherwise.
	*/
	public void setBusy(boolean busy) {
		this.busy = busy;

		if (busy) {
			// Hiding the tip also resets the prompt to the ready label, and moveTipWin does
			// nothing while busy.
			hideTipWin();
			setCursor(Cursor.getPredefinedCursor(Frame.WAIT_CURSOR));
		} else setCursor(Cursor.getDefaultCursor());
	}
	public void deselect(String key, int index) {
		Vector triggers = getTriggers(key);

		if (triggers != null)
			for (int j = triggers.size(); --j >= 0;)
				((ListTrigger) triggers.elementAt(j)).deselect(index);
	}
	public void deselect(String key, String item) {
		Vector triggers = getTriggers(key);

		if (triggers != null)
			for (int i = triggers.size(); --i >= 0;)
				((ListTrigger) triggers.elementAt(i)).deselect(item);
	}
	public int getStatusbarCount() {
		return statusbars.size();
	}
	public void moveTipWin(int x, int y) {
		// Nothing is moved before showTipWin has created the window, nor while busy.
		if (tipWindow == null || !isActivated() || busy)
			return;

		if (tipTimer != null) tipTimer.stop();

		Dimension screen = Unit.screenSize();
		Dimension tipSize = tipWindow.getSize();

		// Keeps the tip on screen: with a screen 1024 wide and a tip 200 wide, x = 900 becomes
		// 824. Only the right and bottom edges are clamped.
		if (x + tipSize.width > screen.width)	x = screen.width-tipSize.width;
		if (y + tipSize.height > screen.height)	y = screen.height-tipSize.height;

		// The tip is hidden and a fresh timer started, so clock shows it again only after the
		// cursor rests for tipDelay milliseconds.
		tipWindow.setVisible(false);
		tipWindow.setLocation(x,y);
		tipTimer = new Hourmeter(tipDelay,this);
		tipTimer.start();
	}
	public void moveTipWin(Toolbar toolbar, int x, int y) {
		if (tipWindow == null || !isActivated() || busy)
			return;

		if (tipTimer != null) tipTimer.stop();

		boolean vertical = toolbar.isVertical();
		// Sizes come from the trigger under the cursor, held in Toolbar.tipTrigger.
		Dimension triggerSize = ((Component) Toolbar.tipTrigger).getSize();
		Dimension tipSize = tipWindow.getSize();
		Dimension screen = Unit.screenSize();
		int x2 = 0, y2 = 0;

		// On a vertical toolbar the tip goes beside the trigger, to its right in the left half of
		// the screen and to its left otherwise, with y clamped; a horizontal toolbar places it
		// below or above in the same way. Example: screen 1024, trigger 24 and tip 200 wide give x
		// = 100 to 124 and x = 900 to 676.
		if (vertical) {
			x2 = x < screen.width/2 ? x+triggerSize.width : x-triggerSize.width-tipSize.width;
			y2 = y < 0 ? 0 : y+tipSize.height > screen.height ? screen.height-tipSize.height : y;
		} else {
			x2 = x < 0 ? 0 : x+tipSize.width > screen.width ? screen.width-tipSize.width : x;
			y2 = y < screen.height/2	? y+triggerSize.height : y-triggerSize.height-tipSize.height;
		}

		tipWindow.setVisible(false);
		tipWindow.setLocation(x2,y2);
		tipTimer = new Hourmeter(tipDelay,this);
		tipTimer.start();
	}
	public void hideTipWin() { 
		// Stopping and dropping the timer keeps clock from showing the tip after it was hidden.
		if (tipTimer != null) {
			tipTimer.stop();
			tipTimer=null;
		}

		if (tipWindow != null)
			tipWindow.setVisible(false);	

		setText("prompt",JResource.getLabel("ready"));
	}
	public int getToolbarCount() { return toolbars.size(); }
//
// End StdWindow interface           
//

//
//  Public Constructors and Methods of StdFrame;
//
  	public StdFrame() {this("");}
  	public StdFrame(String title){
		super(title);
		// The layout reads bars and client back through the StdWindow methods at each pass.
		setLayout(new StdWinLayout());
	}
	/**
	Show/Disposer the statusbar.
	@see	Statusbar#setVisible(boolean)
	*/
	public void setVisible(Statusbar statusbar, boolean status) {
		statusbar.setVisible(status);

		// The check keeps getTriggers from throwing when the statusbar popup was never built.
		if (triggers.containsKey(statusbar.getName()))
			setState(statusbar.getName(),status);	// flip the CheckBox

		if (isShowing()) doLayout();
	}
	/**
	show/Disposer the toolbar
	<em>Notice:</em> calling two times doLayout() bcz of way of doLayout
	implementation!
	*/
	public void setVisible(Toolbar toolbar, boolean status) {
		toolbar.setVisible(status);
		if (triggers.containsKey(toolbar.getName()+".visible"))
			setState(toolbar.getName()+".visible", status);	// flip the CheckBox

		// A floating toolbar is outside the frame's layout, so it is shown through makeFloating or
		// disposed instead of being laid out again.
		if (toolbar.floating) {
			if (status)	toolbar.makeFloating();
			else toolbar.dispose();
		} else if (isShowing()) { 
			doLayout();
			doLayout();
		}
	}
	/**
	Avoid duplicated bars.
	*/
	public void addBar(Statusbar bar) {
		if (statusbars.contains(bar)) return;

		statusbars.addElement(bar);
		add(bar);
  	}
	/**
	Avoid duplicated toolbar. We don't add to frame directly
	if it's floating.
	*/
	public void addBar(Toolbar bar) {
			if (toolbars.contains(bar)) return;

			// window links the toolbar back to this frame; removeBar clears it.
			bar.window = this;
			toolbars.addElement(bar);
			if (bar.floating) bar.makeFloating();
			else add(bar);
			// Drops the cached popup so getTbPopupmenu rebuilds it with the new toolbar.
			toolbarPopupMenu = null;
	}
	/**
		Item event callback of the statusbar visibility menu item.
	*/
	public void setVisible(ItemEvent e, Statusbar statusbar) {
		setVisible(statusbar,(e.getStateChange() == e.SELECTED));
	}
	public void setVisible(ItemEvent e, Toolbar toolbar) {
		setVisible(toolbar,(e.getStateChange() == e.SELECTED));
	}
	/**
		Start Progress. 
	*/
	public void startProgress(String target, long ms) {
		// Progress goes to the message cell registered under target; an unknown target is ignored.
		MsgCell msgCell=getPrompt(target);

		if (msgCell != null)
			msgCell.startProgress(ms);
	}
	/** As above */
	public void stopProgress(String target) {
		MsgCell msgCell=getPrompt(target);

		if (msgCell != null)
			msgCell.stopProgress();
	}
	public int getSelectedIndex(String key) {
		Vector triggers = getTriggers(key);

		if (triggers == null)
			return -1;

		return ((ChoiceTrigger) triggers.elementAt(0)).getSelectedIndex();
	}
	public void	putPrompt(String key,MsgCell cell) {
		prompts.put(key,cell);
	}
	public void setAttach(Toolbar toolbar, String cmd) {
		// Unchecks the item for the current attach position, moves the toolbar, then checks the
		// item for cmd, so only one position item stays checked; a toolbar named "edit" clears
		// "edit." plus the old attach name and sets "edit." plus cmd.
		String s=toolbar.getAttachName();

		s = toolbar.getName()+'.'+s;
		setState(s,false);
		toolbar.setAttach(Toolbar.getAttach(cmd));
		s = toolbar.getName()+'.'+cmd;
		setState(s,true);
	}
	public void setAttach(ItemEvent e, Toolbar toolbar) {
		// For a checkbox menu item the event's item is its label, which getTbPopupmenu set to the
		// attach name.
		setAttach(toolbar,(String)e.getItem());
	}
	public void setEnabled(String key, boolean status) {
		Vector triggers = getTriggers(key);

		if (triggers != null)
			for (int i=triggers.size();--i>=0;)
				((ActionTrigger) triggers.elementAt(i)).setEnabled(status);
	}
	public void	progress(String target, int step) {
		MsgCell msgCell = getPrompt(target);

		if (msgCell != null)
			msgCell.progress(step);
	}
	/**	
		Set text to the message cell that is mapped by target, if any.
		
		@param target key of the MsgCell.
	*/
	public void setText(String target, String text) {
		MsgCell msgSet = getPrompt(target);

		if (msgSet != null)
			msgSet.setText(text);
	}
	/**
		return the msg cell's text.
		@return null if target message cell no registered in map.
	*/
	public String getText(String target) {
		MsgCell msgCell=getPrompt(target);

		if (msgCell == null) return null;

		return msgCell.getText();
	}
//
//  End Public Constructors and Metthods of StdFrame
//
}
