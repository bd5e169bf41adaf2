/*
 * Holds one named value for a control, together with a default and an optional value supplied by
 * another object (change-by). getObject picks the first available of these: the change-by object's
 * value if non-null, then changeByValue, then value, or defaultValue while isnull is still set.
 * setObject stores a value and clears isnull, then tells the registered PropertyChangeListeners
 * and then the parent JetObject. Listeners are kept in a hand-managed array that grows and shrinks
 * as they are added and removed. The two-argument constructor also puts the property into its
 * parent's properties table under its name.
 */
package jet.controls;

import java.awt.Component;
import java.awt.Event;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.Types;
import java.util.Vector;

import jet.convert.PropInfo;
import jet.exception.UnsupportedFunctionException;
import jet.util.Propertiable;

/**
 * Jet应用程序中的一个通用属性，这个类经常被继承以定义各种类型的属性。
 * 	属性的值可以是常量值，也可以由其他对象改变（changeBy）。
 */
public abstract class JetProperty implements Propertiable, PropInfo
{
	/**
	 * Each editor-type constant is a distinct power of two; editorType starts as TEXT_EDITOR.
	 */
	static public int TEXT_EDITOR=0x01;
	static public int COMBO_EDITOR=0x04;
	static public int COLOR_EDITOR=0x08;
	static public int COMMAND_EDITOR=0x10;
	static public int CHOICE_EDITOR=0x20;
	static public int DBCOL_EDITOR=0x40;
	static public int PARAMCOL_EDITOR=0x80;
	static public int QUERY_EDITOR=0x100;
	static public int CHART_PATTERN_LIST_EDITOR=0x200;
	static public int LINK_EDITOR=0x400;
	static public int RECORDDB_EDITOR=0x800;
	static public int MULSEL_EDITOR=0x1000;
	static public int CHART_FILTER_EDITOR=0x2000;
	static public int CHART_FILTER_EDITOR_NO_DATE=0x4000;
	static public int CHART_ICON_STYLE=0x8000;
	static public int DATASOURCE_EDITOR=0x10000;
	static public int SECURITY_EDITOR=0x20000;
	static public int DETAIL_REPORT_EDITOR=0x40000;
	static public int CONTROL_SELECT_ITEMS = 0x80000;

	// 该属性所属的父目标
	JetObject parent=null;
	/**
	 * Value counts only while isnull is false; getV, getNormalObject and getObject fall back to
	 * defaultValue otherwise, while getValue returns this field as it is.
	 */
	protected Object value=null;
	Object defaultValue=null;
	/**
	 * Used in place of changeBy only while changeBy is null; setChangeByObject writes here in that
	 * case.
	 */
	Object changeByValue=null;
	JetChangeBy changeBy;
	// 属性在编辑器中的显示类型
	int editorType=TEXT_EDITOR;
	// 属性在窗体控件中编辑状态:表示是否可以在开发状态下被修改
	int editFlag=EDITABLE_ALLTIME;
	/**
	 * When false, setChangeByObject returns without doing anything.
	 */
	boolean canChangeFlag=true;
	/**
	 * Starts true so that a new property reports its default until a value is set.
	 */
	protected boolean isnull=true;

	// 属性名称
	String name;
	// 是否是一个临时或动态计算属性
	boolean transientFlag=false;
	/** 修改该属性被禁止 */
	static final public int EDIT_FORBIDDEN=0;
	/** 修改该属性在控件被初始化之后被禁止 */
	public static final int EDIT_FORBIDDEN_INIT=1;
	/** 修改该属性总是允许的 */
	public static final int EDITABLE_ALLTIME=2;
	public static final int INTERNAL=3;
	/**
	 * Number of occupied leading slots in listeners; the array itself may be longer.
	 */
	int listenerCount;
	PropertyChangeListener[] listeners;

/**
 * The new object goes into changeBy when it exists, otherwise into changeByValue; a
 * ChangeByOtherEvent with the old and new values then goes to the listeners only, and the parent
 * is not notified.
 */
public final void setChangeByObject(Object obj)
{
	//设置改变该属性的对象
	if(!canChangeFlag)
		return;
	Object oldValue;
	if(changeBy!=null)
	{
		oldValue=changeBy.value;
		changeBy.setObject(obj);
	}
	else
	{
		oldValue=changeByValue;
		changeByValue=obj;
	}
	propertyChanged(new ChangeByOtherEvent(this,name,oldValue,obj));
}
public Object getNormalObject(){
	return isnull?defaultValue:value;
}
public final Object getChangeByObject()
{
	if(changeBy!=null)
		return changeBy.getValue();
	return changeByValue;
}
/**
 * Add <code>listener</code> as a listener to changes of this property.
 */
public final void addPropertyChangeListener(PropertyChangeListener listener)
{
	if (listener != null) {
		// The first listener allocates 4 slots; a full array doubles, so a fifth listener grows 4
		// slots to 8.
		if (listeners == null || listeners.length == 0) {
			// Only allocate 4 to start with
			listeners = new PropertyChangeListener[4];
		} else if (listeners.length == listenerCount) {
			PropertyChangeListener[] newListeners = new PropertyChangeListener[listenerCount + listenerCount];
			System.arraycopy(listeners, 0, newListeners, 0, listenerCount);
			listeners = newListeners;
		}
		listeners[listenerCount++] = listener;
	}
}

/* 获取属性值，既为常量属性值，也为引用属性值*/
public Object getObject()
{
	// Example: with changeBy holding null and changeByValue set, changeByValue wins; with neither,
	// an unset property returns defaultValue.
	Object changeByObj=null;
	if(changeBy!=null && (changeByObj=changeBy.getValue())!=null)
		return changeByObj;
	if(changeByValue!=null)
		return changeByValue;
	return isnull?defaultValue:value;
}
public void setCanChangeByOthers(boolean canChange){
	canChangeFlag=canChange;
}
public boolean canChangeByOthers(){
	return canChangeFlag;
}
public final String getChangeByObjectName(){
	return (String)getChangeByObject();
}
protected Object getV(){
	return isnull?defaultValue:value;
}
/** Propertiable implement method*/
public java.util.Vector getPropertyChoice(){return null;}
/** Propertiable implement method*/
public int[] getMatchingSqlType(){return new int[]{Types.OTHER};}
/**
 * Searches from the newest listener back by identity (==); returns -1 for null or an unregistered
 * listener.
 */
int indexOf(PropertyChangeListener listener) {
	if (listener != null) {
		for (int i = listenerCount; --i >= 0;)
			if (listeners[i] == listener)
				return i;
	}
	return -1;
}
/** 是否是一个临时或一个动态计算属性 */
public boolean isTransient(){return transientFlag;}
/** 检查值是否有效,默认总是有效 */
public boolean checkValue(String value,Component parentView){return true;}
/** 返回该属性的类型
 */
public int getPropType(){
	// First match wins; JetUnitNumber is tested before JetNumber because it extends JetNumber, so
	// unit numbers get 4 rather than 5.
	int propType = 0;//为0表明不属于以下任何类型
	if(this instanceof JetBoolean){
		propType = 1;
	}else if(this instanceof JetColor){
		propType = 2;
	}else if(this instanceof JetEnumeration){
		propType = 3;
	}else if(this instanceof JetUnitNumber){		
		propType = 4;
	}else if(this instanceof JetNumber){
		propType = 5;
	}else if(this instanceof JetImgProperty){
		propType = 7;
	}else if(this instanceof JetString){
		propType = 6;
	}else if(this instanceof JetVector){
		propType = 9;
	}else if(this instanceof JetCustomerProperty){
		propType = 8;
	}else if(this instanceof JetReference){
		propType = 10;
	}
	
	return propType;
}
public String getName()
{
	return name;
}
/**
 * Remove <code>listener</code> as a listener to changes of this property.
 * This will have no effect if <code>listener</code> wasn't a listener to
 * begin with.
 */
public final void removePropertyChangeListener(PropertyChangeListener listener)
{
	// The later listeners shift left over the removed slot; if free slots then outnumber used ones
	// the array is cut to exactly listenerCount. Example: length 8 with count falling to 3 gives 5
	// > 3, so a 3-slot array. Removing the last listener leaves a zero-length array, which
	// addPropertyChangeListener treats like null.
	int index=indexOf(listener);
	if(index != -1){
			// Shift remaining listeners over
		System.arraycopy(listeners, index + 1, listeners, index,
						--listenerCount - index);
	if (listeners.length - listenerCount > listenerCount) {
			// Allocate a smaller buffer
		PropertyChangeListener[] newListeners = new PropertyChangeListener[listenerCount];
		System.arraycopy(listeners, 0, newListeners, 0, listenerCount);
		listeners = newListeners;
	}
	}
}
/** 返回带单位的属性值字符串表达式*/
public String toUnitString(){return toString();}
/** 判断该属性是否被其他属性引用*/
public boolean isChangeByOther()
{
	// Only the active source is checked: when changeBy exists its value decides, and changeByValue
	// is ignored.
	if(changeBy!=null)
	{
		if(changeBy.getValue()==null)
		{
			return false;
		}
		return true;
	}
	else//may be changeByValue of this property have value
	{
		if(changeByValue==null)
			return false;
		return true;
	}
}
/**
 * Subclasses that accept text override this; here it always throws.
 */
public void set(String value) throws CloneNotSupportedException{
	throw new UnsupportedFunctionException();
}
public Object getValue(){
	return value;
}
//after property value have been changed,this method notifies the parent
public void propertyChanged(){
	if(parent!=null){
		// The parent receives an AWT Event with id -1000 whose argument is this property's name.
		parent.handleEvent(new Event(this,0,-1000,0,0,0,0,name));
	}
}
/**
 * Notifies all registered listeners of the given event.
 */
protected void propertyChanged(PropertyChangeEvent pce) {
	// Listeners are called from the last registered to the first.
	for (int i = listenerCount; --i >= 0;)
		listeners[i].propertyChange(pce);
}
 /**
 * Construct a new JetProperty instance and adds this new property to its
 * indicated JetObject.
 *
 * @param parent the JetObject which contains this property, may be null.
 * @param name the property's name.
 */
public JetProperty(){}
/**
 * A null parent leaves the property unregistered; otherwise it is stored in the parent's
 * properties under name.
 */
public JetProperty(JetObject parent,String name){
	this.parent=parent;
	this.name=name;
	if(parent!=null){
		parent.properties.put(name,this);
	}
}
public JetObject getParent(){return parent;}
/** 设置该属性是否是一个临时或动态计算属性 */
public void setTransient(boolean which){transientFlag=which;}
/** 设置属性在窗体控件中所作的修改的影响状态 */
public void setEditFlag(int flag){editFlag=flag;}
/** 返回属性在窗体控件中所作的修改的影响状态 */
public int getEditFlag(){return editFlag;}
public void setEditorType(int editorType){ this.editorType=editorType;}
public int getEditorType(){return editorType;}
public JetChangeBy getChangeBy(){return changeBy;}
public boolean isNull(){
	return isnull;
}
public boolean addToAtomicAction(String string){return true;}
/** 获取属性值 */
public String getInspValue(){return toUnitString();}
public void setUnitValue(String str) throws CloneNotSupportedException{set(str);}
public String getInspValue(int unitType,int digitCount){return getInspValue();}
/** 判断本属性与prop的值是否相等 */
public boolean equal(JetProperty prop){
	// Compares the effective values (the default while unset) with equals; two nulls count as
	// equal.
	Object thisValue=getV();
	Object otherValue=prop.getV();
	boolean same;
	if((thisValue != null) && (otherValue != null)){
		same = thisValue.equals(otherValue);
	}else if((thisValue == null) && (otherValue == null)){
		same = true;
	}else{
		same = false;
	}
	return same;
}
/** Set value and fire the event*/
public void setObject(Object obj)
{
	// Listeners are notified before the parent; isnull is cleared even when obj is null.
	Object oldValue=value;
	value=obj;
	isnull=false;
	propertyChanged(new PropertyChangeEvent(this,name,oldValue,value));
	propertyChanged();
}
};
