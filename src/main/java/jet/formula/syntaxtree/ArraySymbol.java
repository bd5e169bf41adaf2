package jet.formula.syntaxtree;

import jet.connect.DbValue;
import jet.formula.fArray;
import jet.formula.fBoolArray;
import jet.formula.fCurArray;
import jet.formula.fDateArray;
import jet.formula.fDateTimeArray;
import jet.formula.fIntArray;
import jet.formula.fNumArray;
import jet.formula.fStrArray;
import jet.formula.fTimeArray;

/**
 *  Array symbol
 *
 */
public class ArraySymbol extends NonterminalSymbol {
	private ArrayElements elements;

	public Expression get(int index) {
		return (Expression)elements.get(index);
	}
	
	public String toString(boolean delphiCode) {
		String result = "[";
		result += elements.toString(delphiCode);
		result += "]";
		return result;
	}

	/**
	 * Creates new ArraySymbol
	 */
	public ArraySymbol() {
		symbolType = 13;
		elements = new ArrayElements();
	}

	/**
	 * Creates ArraySymbol by using ArrayElements
	 * 
	 * @param elements ArrayElements with which ArraySymbol is constructed
	 */
	public ArraySymbol(ArrayElements elements) {
		symbolType = 13;
		this.elements = elements;
		this.elements.setParent(this);
	}

	public java.util.ArrayList getElements() {
		return elements.getElements();
	}

	public DbValue evaluate() {
		fArray theArray = null;

		int size = elements.size();
		// element data type selects the array class
		switch (dataType) {
			case 1:
				theArray = new fIntArray(size);
				break;
			case 2:
				theArray = new fNumArray(size);
				break;
			case 3:
				theArray = new fCurArray(size);
				break;
			case 6:
				theArray = new fDateArray(size);
				break;
			case 7:
				theArray = new fTimeArray(size);
				break;
			case 8:
				theArray = new fDateTimeArray(size);
				break;
			case 5:
				theArray = new fStrArray(size);
				break;
			case 4:
				theArray = new fBoolArray(size);
				break;
		}
		for (int i =0; i < size; i++) {
			// Elements are evaluated in list order at each call, so the array reflects current
			// values.
			theArray.value[i] = elements.get(i).evaluate();
		}

		return theArray;
	}
	
	public String createJavaCode() {
		return "";
	}
	
	/**
	 * Insert an Expression into the elements list
	 * 
	 * @param exp The expression to insert
	 */
	public void insertElement(Expression exp) {
		elements.insertElement(exp);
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
		elements.setContext(c, s);
		dataType = elements.dataType;
	}
	
}
