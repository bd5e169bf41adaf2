/*
 * Records an imported name and its source, and prints them as "import name from source"; its Java
 * code output is an empty string.
 */
package jet.formula.syntaxtree;

public class ImportStatement extends Statement
{
	private String importedName = null;
	
	private String sourceName = null;
	
	/* (non-Javadoc)
	 * @see jet.formula.syntaxtree.Symbol#toString(boolean)
	 */
	public String toString(boolean subSyntree)
	{
		StringBuffer sb = new StringBuffer("");
		sb.append("import ");
		sb.append(importedName);
		sb.append(" from ");
		sb.append(sourceName);
		
		return sb.toString();
	}
	
	/**
	 * @param importedName
	 * @param sourceName
	 */
	public ImportStatement(String importedName, String sourceName)
	{
		super();
		// Only the two names are stored; no child nodes are created or linked.
		this.type = 0;
		this.importedName = importedName;
		this.sourceName = sourceName;
	}
	
	public String createJavaCode()
	{
		return "";
	}
}
