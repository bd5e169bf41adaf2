/*
 * Integer literal node that keeps a long together with a DbBigInt built from it, and carries data
 * type code 1.
 */
package jet.formula.syntaxtree;

import jet.connect.DbBigInt;

public class IntConstant extends Constant
{
	private long value;
	
	public void setValue(long value)
	{
        // Both the raw long and the held DbBigInt are updated, so the printed text and the
        // evaluated value stay in step.
        this.value = value;
        ((DbBigInt)theDbValue).set(value);
	}

	/* (non-Javadoc)
	 * @see jet.formula.syntaxtree.Symbol#toString(boolean)
	 */
	public String toString(boolean generateNewName)
	{
		
		return String.valueOf(value);
	}
	
	/**
	 * @param value
	 */
	public IntConstant(long value)
	{
		super();
		this.type = 0;
		this.value = value;
		this.dataType = 1;
        theDbValue = new DbBigInt(value);
	}
	
	public long value()
	{
		return value;
	}
	
	public String createJavaCode()
	{
		return String.valueOf(value);
	}
}
