/*
 * String property whose default is "" unless a constructor supplies one. Every set stores the
 * text, marks the property unset when it is null so that get returns the default, and notifies the
 * listeners and then the parent. A DbValue that is null or SQL NULL is stored as a null string,
 * and any other DbValue is stored as its toString text.
 */
package jet.controls;

import java.beans.PropertyChangeEvent;
import java.sql.Types;
import java.util.Vector;

import jet.connect.DbValue;
import jet.convert.StringInfo;

public class JetString extends JetProperty implements StringInfo
{
	/**
	 * Optional list of allowed values that the editor can offer; null means no list.
	 */
	private Vector propertyChoice=null;
	public String get()
	{
		// Example: after set(null) on a property built without a default, get returns "".
		return (String)(isnull?defaultValue:value);
	}
	/** set value and fire the event */
	public void set(String str)
	{
		setValue(str);
	}
	/**
	 * @param value the value, which is permitted to be null.
	 */
	public void set(DbValue value)
	{
		setValue(value);
	}
	void setValue(String str)
	{
		Object oldValue=value;
		value=str;
		isnull=(value==null);
		propertyChanged(new PropertyChangeEvent(this,name,oldValue,value));
		propertyChanged();
	}
	public String toString()
	{
		return get();
	}
	public JetString(){
		defaultValue="";
	}
	public JetString(JetObject parent,String name)
	{
		super(parent,name);
		defaultValue="";
	}
	/** 指定了属性默认值的构造函数*/
	public JetString(JetObject parent,String name,String def){
		super(parent,name);
		defaultValue=def;
	}
	void setValue(DbValue value)
	{
		if(value==null || value.isNull()){
			setValue((String)null);
		}else{
			setValue(value.toString());
		}
	}
	/** 返回与该属性匹配的SQL类型*/
	public int[] getMatchingSqlType()
	{
		return new int[]{Types.CHAR,Types.VARCHAR,Types.LONGVARCHAR};
	}
	/** 返回属性的可选值列表*/
	public Vector getPropertyChoice(){
		return propertyChoice;
	}
	/**
	 * @param vec 属性的可选值列表
	 */
	public void setPropertyChoice(Vector vec){
		propertyChoice=vec;
	}
}
