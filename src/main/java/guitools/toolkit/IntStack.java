package guitools.toolkit;

import java.util.EmptyStackException;

/**
 * IntStack is used to store the value of int.
 */
public class IntStack implements Cloneable {
    /**
     * int value array
     */
    int[] data = new int[ 8 ];

    /**
     * stored pointer
     */
    int pointer = -1;

    /**
     * pop the int
     * @return int value on the top
     */
    final public synchronized int pop () {
        if (pointer == -1)
            throw new EmptyStackException ();
        ensureCapacity (true);
        return pointer > -1 ? data[ pointer-- ] : data[ 0 ];
    }

    /**
     * pop the int size
     * @param count the number of pop
     */
    final public synchronized void pop (int count) {
        // Removes count values at once; pop(5) on a stack of 5 empties it.
        if (count > pointer + 1)
            throw new EmptyStackException ();

        pointer -= count;
        ensureCapacity (true);
    }

    // grows the array when full; the shrink branch only builds a copy
    private void ensureCapacity (boolean shrinkable) {
        int[] da;

        if (shrinkable) {
            if (pointer < data.length / 2 - 1 && data.length > 8) {
                da = new int[ data.length / 2 ];
                System.arraycopy (data, 0, da, 0, data.length / 2);
            }
        } else if (pointer == data.length - 1) {
            // Capacity doubles when the last slot is in use; pushing a ninth value onto 8 grows
            // the array to 16.
            da = new int[ data.length * 2 ];
            System.arraycopy (data, 0, da, 0, data.length);
            data = da;
        }
    }


    /**
     * dump the value
     * @return java.lang.String
     */

    public String toString () {
        String s = "size = " + (pointer + 1) + ", {";

        for (int i = 0; i <= pointer; i++)
            s += "" + data[ i ] + (i == pointer ? "}" : ",");
        return s + '\n';
    }

    /**
     * return the top value
     * @return int value
     */
    final public synchronized int peek () {
        if (pointer == -1)
            throw new EmptyStackException ();
        return data[ pointer ];
    }

    /**
     * insert the value at the indexed position
     * @param n inserted value
     * @param l insert position
     */
    final public synchronized void insertElementAt (int n, int l) {
        // l equal to the size appends; elements from l upward move up by one.
        if (l > pointer + 1)
            throw new ArrayIndexOutOfBoundsException ("" + l + " > " + pointer);
        // Growth must happen before the shift, which writes one slot past the current top.
        ensureCapacity (false);
        // Moves pointer - l + 1 elements; inserting at 1 into a stack of 3 moves 2.
        System.arraycopy (data, l, data, l + 1, pointer - l + 1);
        data[ l ] = n;
        pointer++;
    }

    /**
     * push the int value
     * @param n push value
     * @return int value
     */

    final public
            synchronized int push (int n) {
        ensureCapacity (false);
        data[ ++pointer ] = n;
        return n;
    }

    /**
     * return the int value at the indexed position
     * @return int value
     * @param l look for position
     */

    final public
            synchronized int elementAt (int l) {
        if (l > pointer)
            throw new ArrayIndexOutOfBoundsException ("" + l + " >= " + pointer);
        try {
            return data[ l ];
        } catch (java.lang.ArrayIndexOutOfBoundsException e) {
            throw new ArrayIndexOutOfBoundsException ("" + l + " < 0");
        }
    }

    /**
     * set int value at the indexed position
     * @param n at int argument
     * @param l at position
     */
    final
    synchronized public void setElementAt (int n, int l) {
        if (l > pointer)
            throw new ArrayIndexOutOfBoundsException ("" + l + " >= " + pointer);
        data[ l ] = n;
    }

    /**
     * verifying the object is same
     * @return boolean
     * @param obj is receivable object
     */
    public boolean equals (Object obj) {
        boolean b = (this == obj);

        if (b == false && obj instanceof IntStack) {
            // Two empty stacks are equal whatever their arrays hold; otherwise only the live slots
            // are compared.
            if (this.pointer == -1 && ((IntStack) obj).pointer == -1) {
                b = true;
            } else {
                b = this.pointer == ((IntStack) obj).pointer;

                if (b)
                    for (int i=pointer; i>=0; --i)
                        if (data[i] != ((IntStack) obj).data[i])
                            return false;
            }
        }
        return b;
    }

    /**
     * verifying the stack is empty
     * @return boolean
     */
    final public boolean empty ()
    {
        if (pointer != -1)
            return false;
        return true;
    }

    /**
     * clear the stack
     * It does not clear the int value.
     */
    final public void clear() {
        // Values and capacity are kept; only the size is reset.
        pointer = -1;
    }

    /**
     * get the stack size
     * @return the size of this;
     */
    final public int getSize() {
        return pointer + 1;
    }

    /**
     * Remove the element at the position p
     */

    final public synchronized void removeElementAt(int p) {
        if (p > pointer)
            throw new ArrayIndexOutOfBoundsException("" + p + " >= " + pointer);
        if (p < 0)
            throw new ArrayIndexOutOfBoundsException(p);

        int leng = pointer - p;
        if (leng > 0)
            System.arraycopy(data, p + 1, data, p, leng);

        // The vacated top slot is zeroed after the shift.
        data[pointer] = 0;
        pointer--;

        ensureCapacity(true);
    }
    /**
     * return the cloned IntStack
     * @return a copy of this stack
     */
    synchronized public Object clone ()
    {
        try
        {
            IntStack intStack = (IntStack) super.clone ();
            // The clone gets its own array of the same capacity, with only the live slots copied.
            intStack.data = new int [data.length];
            if (pointer >= 0)
                System.arraycopy (data, 0, intStack.data, 0, pointer + 1);
            return intStack;
        }
        catch (CloneNotSupportedException ex)
        {
            throw new InternalError ();
        }
    }

}
