package jet.util;

/**
 * A growable array of ints, like java.util.Vector for int values.
 */
public class IntVector
{
	protected int[] elementData;
	protected int elementCount;

	public IntVector()
	{
		this(10);
	}

	public IntVector(int initialCapacity)
	{
		// At least one slot, so doubling in addElement always grows the array, even from a
		// capacity of 0.
		elementData = new int[Math.max(initialCapacity, 1)];
	}

	public final int size()
	{
		return elementCount;
	}

	public final int elementAt(int index)
	{
		// The bound is elementCount, not the array length: slots past it are spare capacity.
		if (index >= elementCount)
		{
			throw new ArrayIndexOutOfBoundsException(index + " >= " + elementCount);
		}
		return elementData[index];
	}

	public final int firstElement()
	{
		return elementAt(0);
	}

	public final void setElementAt(int value, int index)
	{
		if (index >= elementCount)
		{
			throw new ArrayIndexOutOfBoundsException(index + " >= " + elementCount);
		}
		elementData[index] = value;
	}

	public final void addElement(int value)
	{
		if (elementCount == elementData.length)
		{
			// Doubles the capacity, e.g. 10, 20, 40, so adding n elements copies O(n) values in
			// all.
			int[] bigger = new int[elementData.length * 2];
			System.arraycopy(elementData, 0, bigger, 0, elementCount);
			elementData = bigger;
		}
		elementData[elementCount++] = value;
	}

	/**
	 * The index of the first element equal to value, or -1.
	 */
	public final int indexOf(int value)
	{
		for (int i = 0; i < elementCount; i++)
		{
			if (elementData[i] == value)
			{
				return i;
			}
		}
		return -1;
	}

	public final boolean contains(int value)
	{
		return indexOf(value) >= 0;
	}
}
