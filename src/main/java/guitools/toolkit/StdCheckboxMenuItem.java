/*
 * Checkbox menu item that, on each item event, calls a reflected method on a stored target object
 * with a stored argument array, placing a fresh ItemEvent in the first slot. The target, method
 * and arguments are set separately, and the call happens only when all three are present; invoke()
 * makes the same call directly with whatever the array holds. Prompt and micro-help text are only
 * stored for other code to read.
 */
package guitools.toolkit;

import java.awt.AWTEvent;
import java.awt.CheckboxMenuItem;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import jet.log.JRLogger;

public class StdCheckboxMenuItem extends CheckboxMenuItem 
  implements ItemListener, StateTrigger {
  
  protected Method method;
  protected Object obj;
  protected Object[] args;

  String prompt; // micro prompt

  String microHelp;

  private static JRLogger logger =
    (JRLogger) JRLogger.getLogger (StdCheckboxMenuItem.class.getName());

  public Object  invoke()
    throws IllegalAccessException,
                  IllegalArgumentException,
                      InvocationTargetException {
    // Exceptions from the reflective call reach the caller here, unlike in processItemEvent.
    return method.invoke (obj, args);
  }

  public StdCheckboxMenuItem()  {
    this("", false);
  }

  public void  itemStateChanged(ItemEvent e)  { }
  
  public StdCheckboxMenuItem(String label)  {
    this(label, false);
  }

  public StdCheckboxMenuItem(String label, boolean state)  {
    super(label, state);
    // Enabling item events makes processItemEvent run even when no listener is registered.
    enableEvents(AWTEvent.ITEM_EVENT_MASK);
    addItemListener(this);
    removeItemListener(this);
  }

  public StdCheckboxMenuItem(String label, Object obj, Object[] args)  {
    this(label, false, obj, args);
  }
  
  public StdCheckboxMenuItem(String label, boolean state, Object obj, Object[] args)  {
    this(label, state);
    this.obj = obj;
    this.args = args;
  }
  public void setMethod(Method method)  {
    this.method = method;
  }

  public void  setPrompt(String prompt)  {
    this.prompt = prompt;
  }

  public String  getPrompt()  {
    return prompt;
  }

  public void  setArguments(Object[] args)  {
    this.args = args;
  }

  public Object[]  getArguments()  {
    return args;
  }

  protected void  processItemEvent(ItemEvent e)  {
    if (method != null && obj != null && args != null)  {
      // Overwrites slot 0, so args needs at least one element and the method's first parameter
      // must accept an ItemEvent; the new event carries this item's action command as its item.
      args[0] = new ItemEvent  (this, e.getID (), getActionCommand(), e.getStateChange ());
      try  {
        // Reflection failures and exceptions thrown by the method itself (unwrapped) are logged
        // when error logging is on and not rethrown, so the event still reaches listeners through
        // super.
        method.invoke(obj, args);
      }
       catch(IllegalAccessException ex)  {
        if (logger.isErrorEnabled())
          logger.error("", ex);
      }
       catch(IllegalArgumentException ex)  {
        if (logger.isErrorEnabled())
          logger.error("", ex);
      }
       catch(InvocationTargetException ex)  {
        if (logger.isErrorEnabled())
          logger.error("", ex.getTargetException());
      }
    }


    super.processItemEvent(e);

  }

  public void  setMicroHelp(String help)  {
    microHelp = help;
  }

  public String  getMicroHelp()  {
    return microHelp;
  }
  
  public void setObject(Object obj) {
    this.obj = obj;
  }
}
