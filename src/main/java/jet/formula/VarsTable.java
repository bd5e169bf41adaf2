package jet.formula;

import java.util.Hashtable;

/**
 * Variables of formulas keyed by name: SymbolInfo entries for variables, String entries (class
 * names) for imported user objects. A name can be added only once.
 */
public class VarsTable extends Hashtable
{
	public boolean addLVar(SymbolInfo data)
	{
		return add(data.getSymName(), data);
	}

	public boolean addGVar(GSymbolInfo data)
	{
		return add(data.getSymName(), data);
	}

	public boolean addUserObj(String name, String value)
	{
		return add(name, value);
	}

	public SymbolInfo checkVar(String name)
	{
		Object o = get(name);
		// A name that holds a user object gives null here, as does an unknown name.
		return o instanceof SymbolInfo ? (SymbolInfo)o : null;
	}

	public String checkUserObj(String name)
	{
		Object o = get(name);
		return o instanceof String ? (String)o : null;
	}

	private boolean add(String name, Object value)
	{
		// A name already present, of either kind, keeps its value and false is returned.
		if (containsKey(name))
			return false;
		put(name, value);
		return true;
	}
}
