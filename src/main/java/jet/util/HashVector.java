package jet.util;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Keys are kept in order in the Vector and values in valueMap. Both must change together, so use
 * put, putAt, remove and clear; inherited Vector mutators change only the key list.
 */
public class HashVector extends Vector{
    Hashtable valueMap;
    /**
     * Enumerates values in Hashtable order, not in key order; keys() gives the ordered keys.
     */
    public Enumeration Elements(){
        return valueMap.elements();
    }
    public void put(Object key, Object value){
        // Putting an existing key replaces its value but keeps its position.
        if(!valueMap.containsKey(key)){
            addElement(key);
        }
        valueMap.put(key, value);
    }
    public Object get(Object key){
        return valueMap.get(key);
    }
    public HashVector(){
        super();
        valueMap = new Hashtable();
    }
    public HashVector( int initialCount ){
        super(initialCount);
        valueMap = new Hashtable(initialCount);
    }
    public Object objAt(int index){
        return get(elementAt(index));
    }
    /**
     * This is a linear search of the key list using equals.
     */
    public boolean containsKey(Object key){
        return contains(key);
    }
    public Enumeration keys(){
        return elements();
    }

    /**
     * Put the object to hashvector, and set the order to hashvector controlled by index
     * @param key
     * @param value object stored in the map
     * @param index
     */
    public void putAt(Object key, Object value,int index){
        // An out-of-range index, including -1, appends. An existing key is removed before
        // reinserting, so the index applies to the shorter list. For example, [a,b,c] with
        // putAt(a, v, 2) gives [b,c,a].
        int currentIndex = indexOf(key);
        if(currentIndex == -1){
            if(index>=0 && index<size()){
                insertElementAt(key,index);
            } else {
                addElement(key);
            }
        } else {
            if(currentIndex != index){
                removeElement(key);
                if(index>=0 && index<size()){
                    insertElementAt(key,index);
                } else {
                    addElement(key);
                }
            }
        }
        valueMap.put(key,value);
    }
    /**
     * Removes all the elements from this map.
     */
    public void clear(){
        valueMap.clear();
        removeAllElements();
    }
    /**
     * Creates a shallow copy of this map.  The keys and
     * values themselves are not <tt>clone</tt>'d.
     * The shallow copy of this map will contain
     * all of the key-value mappings as this map.
     *
     * @return a clone of this map.
     */
    public synchronized Object clone() {
        HashVector t = (HashVector) super.clone();
        // Without this, the clone would share valueMap with the original.
        t.valueMap = (Hashtable) valueMap.clone();
        return t;
    }

    /**
     * Removes the keyed element associated with the specified key.
     * @param key   a key which identifies the element to be removed from the list.
     * @return  <code>true</code> if the element was removed.
     */
    public boolean remove(Object key) {
        // Returns false and changes nothing when the key is absent.
        if(!containsKey(key))
            return false;
        else{
            removeElement(key);
            valueMap.remove(key);
            return true;
        }
    }

}
