package jet.report.xls;

/**
 * Directory entry (storage) of the compound file; its children are the entries inside it.
 */
public class DirectoryProperty extends Property implements DataConstants
{
	public DirectoryProperty(String name)
	{
		super(name);
		putValue(PROPERTYTYPEOFFSET, PROPERTY_DIRECTORY, 1);
	}

	/**
	 * Sorts the children as the compound file orders entries (shorter names first, then by upper
	 * case name) and links them into the entry tree. Property.output writes this entry and then
	 * children half-1 down to 0 and half up to the last, so with this entry at index 0, child i
	 * stands at half - i for i < half and at i + 1 after; child half-1 is the tree's root, the
	 * smaller children chain to its left and the larger to its right.
	 */
	public void sort()
	{
		// The insertion sort is stable, so equal names keep their order.
		for (int i = 1; i < length; i++)
		{
			Property p = (Property) nodes[i];
			int j = i - 1;
			while (j >= 0 && compare((Property) nodes[j], p) > 0)
			{
				nodes[j + 1] = nodes[j];
				j--;
			}
			nodes[j + 1] = p;
		}
		// With no children, no links are written.
		if (length == 0)
			return;
		// For example, 4 children give half 3, placing children 0 to 3 at entries 3, 2, 1 and 4,
		// so child 2 at entry 1 is the root.
		int half = (length / 2) + 1;
		if (half > length)
			half = length;
		putValue(CHILDPROPERTYOFFSET, entry(half - 1, half), 4);
		for (int i = 0; i < length; i++)
		{
			Property p = (Property) nodes[i];
			int prev = NOINDEX, next = NOINDEX;
			if (i < half)
			{
				if (i > 0)
					prev = entry(i - 1, half);
				if (i == half - 1 && half < length)
					next = entry(half, half);
			}
			else if (i + 1 < length)
				next = entry(i + 1, half);
			// Both links are written for every child, NOINDEX where there is none, so links from
			// an earlier sort are overwritten.
			p.putValue(PREVIOUSPROPERTYOFFSET, prev, 4);
			p.putValue(NEXTPROPERTYOFFSET, next, 4);
		}
	}

	private static int entry(int i, int half)
	{
		return i < half ? half - i : i + 1;
	}

	private static int compare(Property a, Property b)
	{
		int d = a.getName().length() - b.getName().length();
		return d != 0 ? d : a.getName().toUpperCase().compareTo(b.getName().toUpperCase());
	}
}
