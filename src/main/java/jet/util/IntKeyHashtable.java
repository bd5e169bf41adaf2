/*
 * Maps primitive int keys to non-null objects with separate chaining, so keys need no boxing. Each
 * bucket holds a singly linked IntKeyHashNode chain, picked by the key with its sign bit cleared,
 * modulo the table length. put adds new nodes at the front of a chain and grows the table through
 * rehash once count reaches threshold. All methods except size and isEmpty synchronize on the
 * table. elements and keys return null rather than an empty collection when the table is empty.
 */
package jet.util;

import java.util.Vector;

/**
 * 键是int值的Hash表．
 *
 * 提供与java.util.Hashtable类似的部分方法，keys()以jet.util.IntVector返回键
 *
 */

public class IntKeyHashtable
{
   /**
    * The array length is always at least 1, because the constructor rejects capacities below 1 and
    * rehash only grows it.
    */
   private transient IntKeyHashNode[] table;
   private transient int count;
   /**
    * Entry count at which inserting a new key triggers rehash: the capacity times loadFactor,
    * truncated.
    */
   private int threshold;
   private float loadFactor;

   public synchronized Object get(int key)
   {
       // Masking the sign bit keeps the index non-negative: key -1 becomes 2147483647, which lands
       // in bucket 82 of the default 103.
       int index = (key & 0x7FFFFFFF) % table.length;
       IntKeyHashNode n = table[index];
       while (n != null)
       {
           if (n.key == key)
           {
               return n.value;
           }

           n = n.next;
       }
       return null;
   }


    public synchronized Object put(int key, Object value)
    {
        // Make sure the value is not null
        if (value == null)
        {
            throw new NullPointerException();
        }

        // Makes sure the key is not already in the hashtable.
        int index = (key & 0x7FFFFFFF) % table.length;
        IntKeyHashNode n = table[index];
        while (n != null)
        {
            if (n.key == key)
            {
                Object old = n.value;
                n.value = value;
                return old;
            }

            n = n.next;
        }

        // Checked only for new keys, after the search for an existing one. With the defaults the
        // threshold is 63, so inserting a 64th key first grows the table to 207 buckets (threshold
        // 127). The retry then recomputes the index for the new length.
        if (count >= threshold)
        {
            // Rehash the table if the threshold is exceeded
            rehash();

            return put(key, value);
        }

        // 使用put(key, value)方法插入一个新的键 key 值为 value .
        IntKeyHashNode node = new IntKeyHashNode();
        node.key = key;
        node.value = value;
        // New nodes go to the front of the chain, so keys inserted later are found and listed
        // first within their bucket.
        node.next = table[index];
        table[index] = node;
        count++;
        return null;
    }




    public synchronized String toString()
    {
        StringBuffer value =new StringBuffer("");
        if (count != 0)
        {
            value.append("[");
            for (int i = 0; i < table.length; i++)
            {
                IntKeyHashNode n = table[i];
                while (n != null)
                {
                    // A value that is this table itself prints through Object.toString, which
                    // avoids endless recursion. The output looks like [[1,a],[2,b],] with a
                    // trailing comma; an empty table gives an empty string.
                    value.append("[").append(n.key).append
                        (",").append((n.value == this) ? super.toString(): n.value).append("],");
                    n = n.next;
                }
            }
            value.append("]");
        }

        return value.toString();
    }







    public IntKeyHashtable(int initialCapacity, float loadFactor)
    {
        // A zero capacity would make every index computation divide by zero.
        if ((initialCapacity <= 0) || (loadFactor <= 0.0))
        {
            throw new IllegalArgumentException();
        }
        this.loadFactor = loadFactor;
        table = new IntKeyHashNode[initialCapacity];
        // The threshold is truncated: capacity 1 with load factor 0.618 gives threshold 0, so the
        // first put immediately rehashes to 3 buckets.
        threshold = (int)((float) initialCapacity * loadFactor);
    }

    public IntKeyHashtable(int initialCapacity)
    {
        this(initialCapacity, 0.618f);
    }

    public IntKeyHashtable()
    {
        // The default threshold is (int)(103 * 0.618) = 63.
        this(103, 0.618f);
    }



    public synchronized boolean contains(Object value)
    {
        // Make sure the value is not null
        if (value == null)
        {
                throw new NullPointerException();
        }

        // 找出相同点
        for (int i = 0; i < table.length; i++)
        {
            IntKeyHashNode n = table[i];
            while (n != null)
            {
                // Values are compared with equals, in a linear scan over every bucket.
                if (n.value.equals(value))
                {
                        return true;
                }
                n = n.next;
            }
        }

        return false;
    }

     /**
      * Not synchronized, so count is read without taking the table's lock.
      */
     public int size() {
        return count;
     }

    public synchronized boolean containsKey(int key)
    {
        int index = (key & 0x7FFFFFFF) % table.length;
		IntKeyHashNode n = table[index];
		while (n != null)
        {
            if (n.key == key)
            {
                    return true;
            }
            n = n.next;
		}

		return false;
    }

    public synchronized Vector elements()
    {
	Vector vs = null;
	// Null rather than an empty Vector when the table is empty. The order is bucket order, then
	// chain order.
	if(count != 0) {
            vs = new Vector();
            for (int i = 0; i < table.length; i++)
            {
                IntKeyHashNode n = table[i];
                //return array of elements
                while (n != null)
                {
                    vs.addElement(n.value);
                    n = n.next;
                }
            }

	}
	return vs;

    }

    public synchronized IntVector keys()
    {
	IntVector vs = null;
	// Same null-on-empty rule and the same order as elements, so the two results line up position
	// by position when nothing changes between the calls.
	if(count != 0) {
            vs = new IntVector();
            for (int i = 0; i < table.length; i++)
            {
                IntKeyHashNode n = table[i];
                //return array of keys

                while (n != null)
                {
                    vs.addElement(n.key);
                    n = n.next;
                }
            }
         }

         return vs;
    }


        public synchronized void clear()
        {
                // Only the chains are dropped; capacity and threshold keep their grown size.
                for (int i = 0; i < table.length; i++)
                 table[i] = null;
                        count = 0;
        }




    public synchronized IntVector getKeys(Object value)
    {
	// Make sure the value is not null
	if (value == null)
	{
		throw new NullPointerException();
	}

	// find matching symbols
	IntVector vs = new IntVector(5);
	for (int i = 0; i < table.length; i++)
	{
		IntKeyHashNode n = table[i];
		while (n != null)
		{
			if (n.value.equals(value))
			{
			        vs.addElement(n.key);
			}
			n = n.next;
		}
	}

	return vs;
    }



   


    /**
     * Rehashes the contents of the hashtable into a hashtable with a
     * larger capacity.  This method is called automatically when the
     * number of keys in the hashtable exceeds this hashtable's capacity
     * and load factor.
     */
    protected void rehash()
    {
	int oldCapacity = table.length;
	IntKeyHashNode[] oldTable = table;

	// Capacity grows as 2n+1, for example 103 to 207 to 415. In this class rehash is called only
	// from the synchronized put, and it relies on that lock.
	int newCapacity = oldCapacity * 2 + 1;
	IntKeyHashNode[] newTable = new IntKeyHashNode[newCapacity];

	threshold = (int)((float)newCapacity * loadFactor);
	table = newTable;

	for (int i = 0 ; i < oldCapacity; i++) {
	    for (IntKeyHashNode old = oldTable[i]; old != null; ) {
		IntKeyHashNode n = old;
		old = old.next;

		// Each node is relinked into its new bucket without allocating anything, and nodes from
		// one old chain may come out in reversed order.
		int index = (n.key & 0x7FFFFFFF) % newCapacity;
		n.next = newTable[index];
		newTable[index] = n;
	    }
	}
    }
   

    public boolean isEmpty() {
        if(count != 0){
         return false;
     }
   return true;
    }

    /**
     * Creates a clone of the hashtable. A shallow copy is made,
     * the keys and elements themselves are not cloned.  This is a
     * relatively expensive operation.
     */
    public synchronized Object clone() {
        // The constructor recomputes the same threshold from the same length and load factor. The
        // chains are then deep-copied through IntKeyHashNode.clone, while the values stay shared.
        IntKeyHashtable t = new IntKeyHashtable(table.length, loadFactor);
        for (int i = 0 ; i < table.length ; i++) {
            t.table[i] = (table[i] != null)
                ? (IntKeyHashNode)table[i].clone() : null;
        }
        t.count = count;
        return t;
    }


    synchronized public Object remove(int key)
    {
        int index = (key & 0x7FFFFFFF) % table.length;
        IntKeyHashNode n = table[index];
        IntKeyHashNode p = null;
        while (n != null)
        {
            if (n.key == key)
            {
                // Removing the head replaces the bucket entry; otherwise the predecessor is linked
                // past the node. Returns the removed value, or null when the key is absent.
                if (p != null)
                {
                    p.next = n.next;
                }
                else
                    {
                    table[index] = n.next;
                }
                count--;
                return n.value;
            }

            p = n;
            n = n.next;
        }
        return null;
    }
 }
