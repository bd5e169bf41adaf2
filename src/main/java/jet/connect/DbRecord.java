/*
 * Holds one row of values, indexed by column, tied to a DbRecordModel whose dbBuffer stores the
 * data. update methods push cell values into that buffer and refresh methods pull them back,
 * either all at once or for one cell chosen by index, name or descriptor. Names are turned into
 * indices through model.indexOfCell. Two records are equal when they have the same recordIndex.
 */
package jet.connect;

import java.sql.Types;

import jet.util.DbValueable;

public class DbRecord implements Record {

	/**
	 * No method here assigns cells; while it is null, size, toString and the getters throw.
	 */
	protected DbValue[] cells = null;
		
	private DbRecordModel model;
		
	/**
	 * -1 means no index has been assigned.
	 */
	private int recordIndex = -1;

	/**
	 * @see jet.connect.Record#getValue(int)
	 */
	public DbValueable getValue(int iPos) {
		return cells[iPos];
	}

	/**
	 * @see jet.connect.Record#getValue(String)
	 */
	public DbValueable getValue(String sName) {
		return getCell(sName);
	}

	public void setRecordModel(DbRecordModel recordModel) {
		model = recordModel;
	}

	public DbRecordModel getRecordModel() {
		return model;
	}
    
    public DbRecord(DbRecordModel recordModel) {
        model = recordModel;
    }

	public String toString() {
		String str = "";
		for (int i = 0; i < cells.length; i++) {
			
			int dt = cells[i].getSqlType();
			// Character types are quoted and other values are not, all joined by ", ". For
			// example, VARCHAR ab and INTEGER 3 give "ab", 3.
			if (dt == Types.CHAR || dt == Types.VARCHAR || dt == Types.LONGVARCHAR) {
				str += "\""+cells[i].toString()+"\"";
			}else{
				str += cells[i].toString();
			}
			
			if (i < cells.length - 1) {
				str += ", ";
			}
		}
		return str;
	}
	
	public int size() {
		return cells.length;		
	}

	public void update() {
		// The model's dbBuffer must be set, or this throws.
		model.dbBuffer.updateRecord(this);
	}

	public void update(int cellIndex) {
		model.dbBuffer.updateRecord(this, cellIndex);
	}

	public void update(String cellName) {
		// The index from indexOfCell is passed on unchecked.
		int index = model.indexOfCell(cellName);
		model.dbBuffer.updateRecord(this, index);
	}

	public void update(DbColDesc colDesc) {
		// colIndex is used as stored, without the -1 resolution that getCell(DbColDesc) does.
		model.dbBuffer.updateRecord(this, colDesc.colIndex);
	}
	
	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object obj) {
		if (obj instanceof DbRecord) {
			// Only recordIndex is compared, so any two records still at -1 are equal.
			return ((DbRecord) obj).getRecordIndex() == recordIndex;
		}
		return false;
	}

	public void setRecordIndex(int index) {
		recordIndex = index;
	}
	
	public int getRecordIndex(){
	    return recordIndex;
	}

	public DbValue getCell(int cellIndex) {
		return cells[cellIndex];
	}

	public DbValue getCell(DbColDesc colDesc) {
		if(colDesc.colIndex == -1) {
			// The resolved index is cached in the descriptor itself, so later calls that share it
			// skip the name lookup.
			colDesc.colIndex = model.indexOfCell(colDesc.colName);
		}
		
		return cells[colDesc.colIndex];
	}
	
	public DbValue getCell(String colName){
		return getCell(model.indexOfCell(colName));
	}

    public DbValue[] getValueArray() {
        // The live array is returned, and DbPage reads and writes record values through it.
        return cells;
    }

    public void refresh(boolean includeLinkedValues) {
        // includeLinkedValues is passed to the buffer unchanged.
        model.dbBuffer.refreshRecord(this, includeLinkedValues);        
    }

    public void refresh(int cellIndex) {
        model.dbBuffer.refreshRecord(this, cellIndex);        
    }

    public void refresh(String cellName) {
        int index = model.indexOfCell(cellName);
        model.dbBuffer.refreshRecord(this, index);        
    }

    public void refresh(DbColDesc colDesc) {
        // colIndex is used as is; a descriptor still at -1 is not resolved here.
        model.dbBuffer.refreshRecord(this, colDesc.colIndex);        
    }
	
}
