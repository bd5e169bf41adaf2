package jet.controls;

import java.beans.PropertyChangeEvent;

/**
 * Fired when the object that changes a property (its change-by object) is replaced.
 */
public class ChangeByOtherEvent extends PropertyChangeEvent
{
	public ChangeByOtherEvent(Object source,String name,Object oldValue,Object newValue)
	{
		// oldValue and newValue are the replaced and the new change-by objects.
		super(source,name,oldValue,newValue);
	}
}
