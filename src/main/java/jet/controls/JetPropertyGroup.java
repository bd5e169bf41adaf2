/*
 * Keeps a named, ordered list of JetProperty objects that the property editor uses to group what
 * it shows. Properties are appended, inserted at an index or removed by equals, and getProperties
 * returns the live vector, so changes made through it change the group.
 */
package jet.controls;

import java.util.Vector;

/**
* 该类表示Jet应用程序中的一个属性组，属性编辑器根据属性组来分类显示属性，
* 	只是一个逻辑分组。
 */
public class JetPropertyGroup
{
	//存放的元素类型为JetProperty
	Vector properties=new Vector(10,5);
	/** 属性组的名称.*/
	String groupName;
	public void addPropertyAt(JetProperty prop,int index)
	{
		//将属性对象插入到属性组中的指定位置
		properties.insertElementAt(prop,index);
	}
	public JetPropertyGroup(String name)
	{
		groupName=name;
	}
	public JetPropertyGroup(String name,Vector props)
	{
		groupName=name;
		// The given vector is stored directly and becomes the group's own list.
		properties=props;
	}
	public void removeProperty(JetProperty prop)
	{
		properties.removeElement(prop);
	}
	public Vector getProperties()
	{
		return properties;
	}
	public String getName(){return groupName;}
	public void addProperty(JetProperty prop)
	{
		properties.addElement(prop);
	}
}
