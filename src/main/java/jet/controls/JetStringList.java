/*
 * String property shown with the combo editor, whose choices come from the list field.
 * getPropertyChoice returns that list in place of JetString's propertyChoice, and setDefault
 * changes the text returned while no value is set.
 */
package jet.controls;

import java.util.Vector;

import jet.convert.StringListInfo;

public class JetStringList extends JetString implements StringListInfo
{
	Vector list;
	public JetStringList()
	{
		editorType=COMBO_EDITOR;
	}
	public JetStringList(JetObject parent,String name)
	{
		super(parent,name);
		editorType=COMBO_EDITOR;
	}
	/** 指定了属性默认值的构造函数*/
	public JetStringList(JetObject parent,String name,String def){
		super(parent,name,def);
		editorType=COMBO_EDITOR;
	}
	public Vector getList()
	{
		return list;
	}
	public void setList(Vector vec)
	{
		list=vec;
	}
	public java.util.Vector getPropertyChoice()
	{
		return list;
	}
	public void setDefault(String def)
	{
		defaultValue=def;
	}
}
