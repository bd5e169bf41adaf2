/*
 * Array values of formulas, whose elements sit in value. The typed subclasses add only
 * constructors, and clone rebuilds the concrete subclass through its no-argument constructor.
 * Arrays are never read from a result set, a data set or text: those setters always throw.
 * Ordering and equality compare element by element.
 */
package jet.formula;

import java.sql.ResultSet;
import java.sql.SQLException;

import jet.connect.DbValue;
import jet.datasource.JRHierarchicalDataset;

/**
 * Array value of a formula: value holds the elements, each a DbValue of the element type.
 */
public abstract class fArray extends DbValue
{
	public DbValue value[];

	public fArray()
	{
		value = new DbValue[0];
	}

	/**
	 * Elements start as null until they are filled; unlike the empty constructor, this one marks
	 * the value as not null.
	 */
	public fArray(int len)
	{
		value = new DbValue[len];
		bNull = false;
	}

	public void set(DbValue v[])
	{
		value = v;
		// A null array stands for a null value.
		bNull = (v == null);
	}

	public void set(DbValue v)
	{
		// A non-null argument must be an fArray, because of the cast; its element array is shared,
		// not copied.
		if (v == null || v.bNull)
			setNull();
		else
			set(((fArray)v).value);
	}

	public void set(ResultSet rs, int column) throws SQLException
	{
		throw new SQLException("An array formula value is not read from a result set.");
	}

	public void set(JRHierarchicalDataset ds, int column) throws SQLException
	{
		throw new SQLException("An array formula value is not read from a data set.");
	}

	public void setValue(String s)
	{
		throw new UnsupportedOperationException("An array formula value has no text form to parse.");
	}

	/**
	 * Element by element; a shorter array that matches so far comes first.
	 */
	public int compareTo(DbValue v)
	{
		// compareNulls gives 2 only when neither side is null. A null sorts before any array.
		int n = compareNulls(v);
		if (n != 2)
			return n;
		DbValue other[] = ((fArray)v).value;
		for (int i = 0; i < value.length && i < other.length; i++)
		{
			int c = value[i].compareTo(other[i]);
			if (c != 0)
				return c;
		}
		// Example: [1,2] against [1,2,3] matches on both shared elements and gives -1, because it
		// is shorter.
		return value.length == other.length ? 0 : (value.length < other.length ? -1 : 1);
	}

	public boolean equals(DbValue v)
	{
		return v instanceof fArray && compareTo(v) == 0;
	}

	public Object clone()
	{
		try
		{
			// Needs the public no-argument constructor that each subclass declares.
			fArray a = (fArray)getClass().newInstance();
			a.desc = desc;
			a.bNull = bNull;
			// Array clone is shallow: the copy gets a new array, but the DbValue elements are the
			// same objects.
			a.value = value.clone();
			return a;
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	private int compareNulls(DbValue v)
	{
		if (bNull)
			return v.bNull ? 0 : -1;
		return v.bNull ? 1 : 2;
	}

	public String toString()
	{
		if (bNull)
			return "null";
		// Example: two elements print as "[1,2]", each in its own toString form.
		StringBuffer sb = new StringBuffer("[");
		for (int i = 0; i < value.length; i++)
		{
			if (i > 0)
				sb.append(',');
			sb.append(value[i]);
		}
		return sb.append(']').toString();
	}
}
