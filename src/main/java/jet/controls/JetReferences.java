package jet.controls;

import java.beans.PropertyChangeEvent;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public class JetReferences extends JetProperty
{
	/**
	 * Name list received before the parent's initialization, held here until setReference can
	 * resolve it.
	 */
	String pendingValue;
	public JetObject getObject(String str)
	{
		return getObject(indexOf(str));
	}
	public final boolean isChangeByOther()
	{
		return false;
	}
	public JetObject getObject(int index)
	{
		JetObject objects[]=(JetObject[])value;
		if (objects==null)
			return null;
		if (index<0 || index >= objects.length) return null;

		return objects[index];
	}

	/**
	 * The tail shifts left and length drops; once length falls below half the capacity, the array
	 * is cut to length+1. Example: capacity 8 and length falling to 3 gives a 4-slot array.
	 */
	private void remove(int index)
	{
		if (index >= 0 && index < length){
			JetObject[] objects=(JetObject[])value;

			if(index<length-1)
				System.arraycopy(objects,index+1,objects,index,length-index-1);
			length--;
			
			if(length<objects.length/2){
				JetObject[] add=new JetObject[length+1];//缩小数组
				System.arraycopy(objects,0,add,0,length);
				objects=add;
			}
			value=objects;
		}
	}
	//初始化完成之前设置的值在这里解析
	public void setReference() throws CloneNotSupportedException{
		// Does nothing until the parent reports isAfterInit, so it can be called repeatedly and
		// keeps the pending text until then.
		if (pendingValue != null){
			if (getParent().isAfterInit()){
				setValue(pendingValue);
				pendingValue = null;
			}
		}
	}
	//processing vector of names
	public void set(String value) throws CloneNotSupportedException
	{
		setValue(value);
	}
	//处理由名称构成的对象数组
	public void set(String[] instanceNames) throws CloneNotSupportedException{
		if(instanceNames == null || instanceNames.length == 0) 
			return;
		// Names are taken from the end backwards, so targets are appended in reverse order; names
		// that resolve to null or to a target already held are skipped by addReference.
		for(int i=instanceNames.length;--i>=0;){
			addReference(parent.nameToObject(instanceNames[i]));
		}
	}
	//处理由对象引用构成的对象数组
	public void set(JetObject target) throws CloneNotSupportedException{
		addReference(target);
	}

	//this method is called when value of property is vector of names
	private void setValue(String str) throws CloneNotSupportedException
	{
		// After initialization every old target is unregistered and the list cleared before each
		// token is resolved and added; the loop ends when nextToken throws NoSuchElementException.
		StringTokenizer st = new StringTokenizer(str,JetVector.DELIM);
		if(getParent().isAfterInit()){
			JetObject[] olds=get();
			for(int i=olds.length;--i>=0;)
				olds[i].removeReferencer(parent);
			clear();
			try{
				while(true){
					String name=st.nextToken();
					addReference(parent.nameToObject(name));
				}
			}catch (java.util.NoSuchElementException e){}
			isnull=false;
		}else{
			pendingValue = str;
		}
	}
	//get all referencing objects
	public JetObject[] get()
	{
		// Copies only the first length slots, so unused capacity is never returned.
		JetObject[] objects=new JetObject[length];

		System.arraycopy(value,0,objects,0,length);
		return objects;
	}
	public JetReferences()
	{
		// Starts with room for 4 targets and length 0.
		value=new JetObject[4];
	}
	public JetReferences(JetObject parent,String name)
	{
		super(parent,name);
		value=new JetObject[4];
	}
	//get all referencing objects names
	public String toString()
	{
		String name="";
		JetObject[] objects=get();
		if(objects==null) return name;
		for(int i=0;i<length;i++)
		{
			name+=objects[i].getInstName();
			if(i!=length-1)
			{
				name+=JetVector.DELIM;
			}
		}
		return name;
	}
	/* Internal method*/
	private void add(JetObject obj)
	{
		insert(obj,length);
	}
	public boolean isIn(String objName){
		return isIn(parent.nameToObject(objName));
	}
	public boolean isIn(JetObject obj){
		JetObject[] objects=(JetObject[])value;
		if(objects==null) return false;
		int i=length;
		while(--i>=0){
			if(objects[i]==obj){
				return true;
			}
		}
		return false;
	}
	/**
	 * An index outside 0..length is rejected with false; a full array doubles first, so capacity 4
	 * with length 4 becomes 8 before the insert.
	 */
	private boolean insert(JetObject obj,int index){
		if(index<0||index>length)
		{
			return false;
		}
		JetObject[] objects=(JetObject[])value;

		if (objects == null) {
			objects = new JetObject[4];
		}
		if(objects.length==length)
		{
			JetObject[] add=new JetObject[length+length];
			System.arraycopy(objects,0,add,0,length);
			objects=add;
		}
		if(index==length)
			objects[length++]=obj;
		else
		{
			System.arraycopy(objects,index,objects,index+1,length-index);
			objects[index]=obj;
			length++;
		}
		value=objects;
		return true;
	}
	public void removeReference(JetObject target){
		if(target!=null && isIn(target))
		{
			target.removeReferencer(parent);
			remove(target);
		}
	}
	/**
	 * Identity search from the last entry back; -1 when the target is absent.
	 */
	public int indexOf(JetObject obj){
		JetObject[] objects=get();
		if(objects==null) return -1;
		int i=length;
		while(--i>=0){
			if(objects[i]==obj){
				return i;
			}
		}
		return -1;
	}
	//通过给出对象的名称来寻找索引号,如果不存在,则返回-1
	public int indexOf(String objName){
		// Compares instance names from the end back, so with duplicate names the highest index is
		// returned.
		JetObject[] objects=(JetObject[])value;
		int i=length;
		while(--i>=0){
			if(objects[i].getInstName().equals(objName)){
				return i;
			}
		}
		return -1;
	}
	private void addReference(JetObject obj) throws CloneNotSupportedException
	{
		if(obj!=null && !isIn(obj))
		{
			// The old array is cloned so the event's old value does not change when add modifies
			// the array.
			JetObject[] old=((JetObject[])value).clone();
			obj.addReferencer(parent);
			add(obj);
			propertyChanged(new PropertyChangeEvent(this,name,old,value));
			propertyChanged();
		}
	}
	int length;
	/**
	 * Only resets storage; callers that need targets unregistered must do that first, as setValue
	 * does.
	 */
	private void clear(){
		value=new JetObject[4];
		length=0;
	}
	public String[] getRefNames()
	{
		JetObject[] objects=get();
		if(objects==null)return null;
		// An empty list yields an empty array, not null.
		String[] refNames=new String[objects.length];
		for(int i=objects.length;--i >=0;)
		{
			refNames[i]=objects[i].getInstName();
		}
		return refNames;
	}
	public int getLength(){return length;}
	private void remove(JetObject obj){
		remove(indexOf(obj));
	}
	public String getRefName(int index)
	{
		if(index<0 || index>=length)return null;
		JetObject object=getObject(index);
		return (object==null?null:object.getInstName());
	}
}
