/*
 * Groups the lookup tables a formula uses. They are a global VarsTable passed in by the caller, a
 * local VarsTable created per instance, and a Hashtable of field SymbolInfo entries keyed by
 * symbol name, whose ghost value serves as a reference count.
 */
package jet.formula;

import java.util.Hashtable;

//Registry of global and local variables and metadata fields
class VarRegisterTable {
	VarsTable globalTable;
	VarsTable localTable;
	Hashtable fieldTable;	//metadata column table
	public void putMetFld(SymbolInfo info) {
		// Registering counts as the first reference and replaces any earlier entry under the same
		// name.
		info.setGhost(1);
		fieldTable.put(info.getSymName(), info);
	}
	public SymbolInfo getMetFld(String name) {
		return (SymbolInfo)fieldTable.get(name);
	}
	public boolean putUserObj(String name, String value) {
		// User objects sit in the global table under a "~" prefix. The prefix is added on both put
		// and get, so callers pass the bare name.
		return  globalTable.addUserObj("~" + name, value);
	}
	public String getUserObj(String name) {
		return globalTable.checkUserObj("~" + name);
	}
	public void incFldRefCnt(String fldname) {
		// Throws NullPointerException for a name never registered with putMetFld; decFldRefCnt and
		// getFldRefCnt do the same.
		SymbolInfo info = (SymbolInfo)fieldTable.get(fldname);
		info.setGhost(info.getGhost() + 1);
	}
	public VarRegisterTable(VarsTable table) {
		globalTable = table;
		localTable = new VarsTable();
		fieldTable = new Hashtable();
	}
	public void decFldRefCnt(String fldname) {
		SymbolInfo info = (SymbolInfo)fieldTable.get(fldname);
		info.setGhost(info.getGhost() - 1);
	}
	public boolean putLVar(SymbolInfo data) {
		return localTable.addLVar(data);
	}
	public SymbolInfo getLVar(String varName) {
		return localTable.checkVar(varName);
	}
	public int getFldRefCnt(String colName) {
		return ((SymbolInfo)fieldTable.get(colName)).getGhost();
	}
	public boolean putGVar(GSymbolInfo data) {
		return globalTable.addGVar(data);
	}
	public SymbolInfo getGVar(String varName) {
		return globalTable.checkVar(varName);
	}
}
