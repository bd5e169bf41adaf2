/*
 * Vector whose array constructor either copies the elements into a new backing array (copy true)
 * or adopts the given array as backing storage (copy false), so writes then show on both sides.
 */
package toolkit.tree;

import java.util.Vector;

/**
 * 功能描述： vector的兄弟
 */
public class TVector extends Vector {

    public TVector() {

        super();
    }

    public TVector(Object[] vector, boolean copy) {

        super(vector.length);
        elementCount = vector.length;
        if (copy)
            System.arraycopy(vector, 0, elementData, 0, vector.length);
        else {
            elementData = vector;
        }
    }

    public TVector(int initialCapacity) {

        super(initialCapacity);
    }

    /**
     * @param initialCapacity
     * @param capacityIncrement
     */
    public TVector(int initialCapacity, int capacityIncrement) {

        super(initialCapacity, capacityIncrement);
    }
}
