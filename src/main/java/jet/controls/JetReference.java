/*
 * Property whose value is one JetObject; whenever the target changes, the parent is removed as a
 * referencer of the old target and added to the new one. set(String) only records an instance name
 * and clears the value, and getObject or getRefName later resolves that name through
 * setInstanceName by walking up the parent's containers.
 */
package jet.controls;

import java.beans.PropertyChangeEvent;
import java.util.Vector;

public class JetReference extends JetProperty
{
	/**
	 * Hides JetProperty.name inside this class, so the PropertyChangeEvents built here carry this
	 * pending instance name rather than the property name.
	 */
	String name=null;
	/**
	 * Only the referencer link and isnull are updated here; callers that need notification use
	 * setReference or set.
	 */
	public void setObject(Object obj)
	{
		// The referencer link moves from the old target to the new one. Passing null unlinks the
		// old target and clears the reference, and no event is fired.
		if(value!=obj)
		{
			if(value!=null)
				((JetObject)value).removeReferencer(parent);
			if(obj!=null)
			{
				((JetObject)obj).addReferencer(parent);
			}
			value=obj;
			isnull=(obj==null);
		}
	}
	/** JetReference类型的属性不能被其它属性引用!*/
	public final boolean isChangeByOther()
	{
		return false;
	}
	public Object getObject()
	{
		// The name is resolved once; it is cleared after the attempt even when nothing matched, so
		// a failed lookup is not retried.
		if(name != null && value == null){
			setInstanceName(name);
			name=null;
		}
		return value;
	}
	/**
	 * Notification happens only when the new target is non-null and differs from the old one, so
	 * clearing with null fires nothing.
	 */
	public void setReference(Object obj)
	{
		Object oldValue=value;
		setObject(obj);
		if(obj!=null && oldValue!=obj)
		{
			propertyChanged(new PropertyChangeEvent(this,name,oldValue,value));
			propertyChanged();
		}
	}
	public void set(String str)
	{
		name=str;
		Object oldValue;
		if(value!=null)
		{
			oldValue=value;
			((JetObject)value).removeReferencer(parent);
		}
		else
		{
			oldValue=null;
		}
		//引用的对象在读取时按名称再解析
		value=null;
		propertyChanged(new PropertyChangeEvent(this,name,oldValue,value));
		propertyChanged();
	}
	public String toString()
	{
		String name=getRefName();
		return ((name!=null)?name:"null");
	}
	/** 从所在容器开始逐级向上查找同名的容器或其子对象,找到则引用该对象 */
	public boolean setInstanceName(String name)
	{
		//这里的name是与各个控件的instName相比较
		JetObject container;
		// The search starts at the parent itself if it is a container, otherwise at the parent's
		// parent; every container visited must be JetContainable for the getChildren cast.
		if(parent instanceof JetContainable)
		{
			container=parent;
		}
		else
		{
			container=(JetObject)parent.getParent();
		}
		boolean found=false;
		for (;container != null;container=(JetObject)container.getParent())
		{
			// The nearest match wins; after a match among children the walk stops.
			if(container.getInstName().equals(name))
			{
				setObject(container);
				found=true;
				break;
			}

			// Only direct children of each container are compared by instance name, and the first
			// child that matches is taken.
			Vector children=((JetContainable)container).getChildren();
			for(int i=0;i<children.size();i++)
			{
				JetObject object=(JetObject)children.elementAt(i);
				if(object.getInstName().equals(name))
				{
					setObject(object);
					found=true;
					break;
				}
			}
			if(found)
				break;
		}
		return found;
	}
	public JetReference(){}
	public JetReference(JetObject parent,String name)
	{
		super(parent,name);
	}
	/* 获取引用对象的名字*/
	public String getRefName(){
		if(name != null && value == null){
			setInstanceName(name);
			name=null;
		}
		return (value==null?null:((JetObject)value).getInstName());
	}
	
}
