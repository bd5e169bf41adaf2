package jet.formula.syntaxtree;

/**
 * Array elements (comma separated) (actually Symbols)
 *
 */
public class ArrayElements extends NonterminalSymbol {

	private java.util.ArrayList elements = new java.util.ArrayList();
	
	public Symbol get(int index) {
		return (Symbol)elements.get(index);
	}
	
	public String toString(boolean delphiCode) {
		String result = "";
		Symbol expr;
		int size = elements.size();
		for (int i = 0; i < size; i++) {
			expr = (Symbol)elements.get(i);
			// Each element is followed by a comma and the trailing one is trimmed below, so an
			// empty list gives an empty string.
			result += expr.toString(delphiCode) + ",";
		}
		if (result.length() > 0) result = result.substring(0, result.length() - 1);
		return result;
	}

	/**
	 * Creates new ArrayElements
	 */
	public ArrayElements() {
		symbolType = 8;
	}
	
	/** 
	 * Get the ArrayList containing expressions
	 * 
	 * @return ArrayList object
	 */
	public java.util.ArrayList getElements() {
		return elements;
	}
	
	/**
	 * Get the size of the elements list
	 * 
	 * @return The size of the elements list
	 */
	public int size() {
		return elements.size();
	}
	
	/**
	 * Add an expression (inherits from Symbol) to the elements list
	 * 
	 * @param element Symbol to be added
	 */
	public void addElement(Symbol element) {
		// Null elements are still stored, only parenting is skipped.
		if (element != null) element.setParent(this);
		elements.add(element);
	}
	
	public String createJavaCode() {
		return "";
	}
	
	/**
	 * Inserts an element into the elements list at the beginning. Being used for creating an array from an array range [1,..]
	 * 
	 * @param element Symbol to insert
	 */
	public void insertElement(Symbol element) {
		if (element != null) element.setParent(this);
		// Prepends, so elements parsed after the list can be placed in front of it.
		elements.add(0, element);
	}
	
	/**
	 * Set context and scope
	 * 
	 * @param c Symbol
	 * @param s Symbol
	 */
	public void setContext(Symbol c, Symbol s) {
		theContext = c;
		scope = s;
		int size = elements.size();
		Symbol elem = null;
		for (int i = 0; i < size; i++) {
			elem = (Symbol)elements.get(i);
			elem.setContext(c, s);
		}
		// The list takes the type of its last element; mixed types are not reconciled, and an
		// empty list leaves elem null and throws here.
		dataType = elem.dataType;
	}
	
}
