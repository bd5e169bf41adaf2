/*
 * Splits records across one child DbBuffer per branch of a record model. The branches vector and
 * the buffers array share indices, and allIndex lists 0 to n-1. Lookup methods map field names,
 * column descriptors or dotted branch paths to a child index or buffer. Setters such as
 * setPageCount and setRecPerPage are passed on to every child. addRecord routes a record to its
 * branch's child, and clone copies each child, index by index, into a new parallel buffer built
 * with the same branch order.
 */
package jet.connect;

import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class DbParallelBuffer extends DbBuffer {
	
	/**
	 * The branch name at position i belongs to buffers[i].
	 */
	Vector branches = new Vector();
	
	DbBuffer[] buffers;
	
	int[] allIndex;
	
	public DbBuffer getBufferByField(String fName){
		int index = getIndexByField(fName);
		if(index==-1){
			// When no branch has the field, the first child is returned.
			return buffers[0];
		}
		else{
			return buffers[index];
		}
	}
	
	public int getIndexByField(String fName, String tablePath){
		int bn = branches.size();
		for(int i=0;i<bn;i++){
			String branch = (String)branches.elementAt(i);
			if(buffers[i].recordModel.hasName(fName)){				
				// A null tablePath matches any branch. Otherwise the branch must equal tablePath
				// or lie under it: "a.b" matches "a.b" and "a.b.c" but not "a.bc".
				if(tablePath==null || branch.equals(tablePath) || branch.startsWith(tablePath+".")){
					return i;
				}				
			}		
		}	
		return -1;		
	}
	
	public int getIndexByField(DbColDesc cd){
		int bn = branches.size();		
		for(int i=0;i<bn;i++){			
			DbColDesc[] cds = buffers[i].recordModel.getColDescs();
			int colIndex = cd.getColIndex();
			// A child matches when its column at the descriptor's index has the same name,
			// ignoring case; the length check guards children with fewer columns.
			if(cds.length>colIndex && cds[colIndex].colName.equalsIgnoreCase(cd.colName)){
				return i;
			}					
		}	
		return -1;				
	}
	
	@Override
	public void setPageCount(int max) {
		int n = buffers.length;
		for(int i=0;i<n;i++){
			buffers[i].setPageCount(max);
		}
	}
	
	public int getIndexRev(String branch){
		int bn = branches.size();
		for(int i=0;i<bn;i++){
			String br = (String)branches.elementAt(i);
			// The stored branch must equal the given one or lie below it, so "a" finds "a.b".
			// getIndex checks in the opposite direction.
			if(br.equals(branch) || br.startsWith(branch+".")){
				return i;
			}
		}	
		return -1;
	}
	
	public DbBuffer[] getBuffers() {
		return buffers;
	}	
	
	public DbParallelBuffer(DbRecordModel rm){
		Hashtable<String, DbRecordModel> models = rm.getAllRM();
		int bn = models.size();
		buffers = new DbBuffer[bn];
		allIndex = new int[bn];
		// Children are created in Hashtable enumeration order, so indices follow that order rather
		// than any branch order.
		Enumeration e = models.keys();
		int p=0;
		while(e.hasMoreElements()){
			String t = (String)e.nextElement();
			DbRecordModel model = models.get(t);
			branches.addElement(t);	
			buffers[p] = new DbBuffer(model);
			allIndex[p] = p;
			// Each child model is pointed at its own child buffer, not at this parallel buffer.
			model.setDbBuffer(buffers[p]);
			p++;
		}	
		
		recordModel = rm;
		setMetaData(new AdMetaData(recordModel));
	}
	
	public DbParallelBuffer(DbRecordModel rm, Vector branchs) {
		Hashtable models = rm.getAllRM();
		int bn = models.size();
		buffers = new DbBuffer[bn];
		allIndex = new int[bn];
		int p=0;
		for (int i=0;i<bn;i++) {
			// Order comes from branchs. Its first bn names must all be keys of getAllRM, since the
			// looked-up model is used at once.
			String t = (String)branchs.elementAt(i);
			DbRecordModel model = (DbRecordModel) models.get(t);
			branches.addElement(t);
			buffers[p] = new DbBuffer(model);
			allIndex[p] = p;
			model.setDbBuffer(buffers[p]);
			p++;
		}
		
		recordModel = rm;
		setMetaData(new AdMetaData(recordModel));
	}

	public DbParallelBuffer(boolean cacheInMem, DbRecordModel rm,
			int signMask, int pageSize, int maxPage) {
		Hashtable models = rm.getAllRM();
		int bn = models.size();
		buffers = new DbBuffer[bn];
		allIndex = new int[bn];
		int p=0;
		Vector branchs = rm.getBranchNames();
		Vector nbs = new Vector();
		for (int i=0; i<branchs.size(); i++) {
			String b = (String)branchs.elementAt(i);
			DbRecordModel model = (DbRecordModel)models.get(b);
			// walk up to the nearest ancestor branch that has a record model
			while (model == null) {
				b = b.substring(0, b.lastIndexOf("."));
				model = (DbRecordModel)models.get(b);
			}
			nbs.add(b);
		}
		
		// One slot is filled per entry of nbs, so nbs must have no more entries than there are
		// models.
		for (int i=0; i<nbs.size(); i++) {
			String t = (String)nbs.elementAt(i);
			DbRecordModel model = (DbRecordModel)models.get(t);
			branches.addElement(t);
			buffers[p] =  new DbBuffer(cacheInMem, model, signMask, pageSize, maxPage);
			allIndex[p] = p;
			model.setDbBuffer(buffers[p]);
			p++;
		}
		
		recordModel = rm;
		setMetaData(new AdMetaData(recordModel));
	}
	
	public synchronized void addRecord(Record record, String branch){
		// An exact branch name is tried first, then the first branch equal to or below it. The
		// record is dropped when neither matches.
		int br = branches.indexOf(branch);
		if(br==-1){
			br = getIndexRev(branch);
		}
		
		if(br!=-1)
			buffers[br].addRecord(record);
	}
	
	public int[] getAllIndex() {
		return allIndex;
	}
	
	public Vector getBranchs() {
		return branches;
	}
	
	public DbRecordModel getRecordModel(int index) {
		return buffers[index].recordModel;
	}
	
	public int getIndexByRM(DbRecordModel rm) {
		int bn = branches.size();
		for (int i=0; i<bn; i++) 
			if (buffers[i].recordModel == rm)
				return i;
		return -1;
	}

	/* (non-Javadoc)
	 * @see jet.connect.DbBuffer#setNeedWaitFetch(boolean)
	 */
	public void setNeedWaitFetch(boolean needWait) {
		int n = buffers.length;
		for(int i=0;i<n;i++){
			buffers[i].setNeedWaitFetch(needWait);
		}
	}

	/* (non-Javadoc)
	 * @see jet.connect.DbBuffer#setRecPerPage(int)
	 */
	public void setRecPerPage(int rpp) {
		// Values of zero or below are ignored, and every child keeps its setting.
		if(rpp>0){
			int n = buffers.length;
			for(int i=0;i<n;i++){
				buffers[i].setRecPerPage(rpp);
			}		
		}
		else
			return;
	}
	
	public String getBranch(int index) {
		return (String)branches.elementAt(index);
	}
	
	public int getParallelSize() {
		return allIndex.length;
	}
	
	public int getRecords() {
		int n = 0;
		for (int i=0; i<buffers.length; i++) 
			n += buffers[i].getRecords();
		return n;
	}
	
	public int getBufferNum() {
		return buffers.length;
	}

	public DbRecordModel[] getRecordModels() {
		DbRecordModel[] recordModels = new DbRecordModel[allIndex.length];
		for (int i=0; i<allIndex.length; i++)
			recordModels[i] = buffers[i].recordModel;
		return recordModels;
	}

	public int getIndex(String path) {		
		int bn = branches.size();
		for(int i=0;i<bn;i++){
			String b = (String)branches.elementAt(i);
			// The first branch that equals path or is an ancestor of it wins. "a.b.c" matches
			// "a.b", or "a" if that comes first in branches.
			if(path.equals(b) || path.startsWith(b+".")){
				return i;
			}
		}
		return -1;
	}

	public int[] getAllIndexByField(String fName) {
		Vector vv = new Vector();
		int bn = branches.size();
		for(int i=0;i<bn;i++){
			DbRecordModel model =buffers[i].recordModel;			
			if(model.hasName(fName)){
				vv.addElement(new Integer(i));
			}					
		}	
		int size = vv.size();
		if(size==0){
			// The result is {-1} rather than an empty array when no child has the field.
			return new int[]{-1};
		}else{
			int[] dd = new int[size];
			for(int i=0;i<size;i++){
				dd[i] = ((Integer)vv.elementAt(i)).intValue();
			}
			return dd;
		}		
	}

	public DbBuffer getDbBuffer(String path) {
		int bn = branches.size();
		for(int i=0;i<bn;i++){
			String b = (String)branches.elementAt(i);
			// This uses the same matching as getIndex, but returns the child buffer, or null.
			if(path.equals(b) || path.startsWith(b+".")){
				return buffers[i];
			}
		}
		return null;
	}
	
	void copyBuffer(DbBuffer source, DbBuffer object) throws SQLException{
		// The source is rewound before copying and rewound again after. Each record is read into a
		// fresh record, then the target is finished.
		source.setReadCursor(0);
		DbRecordModel rm = source.getRecordModel();
		Record record = null;
		for(int i=0;i<source.getRecords();i++){
			record = rm.createRecord();
			source.nextRecord(record, true);
			object.addRecord(record);
		}
		object.finish();
		source.setReadCursor(0);
	}
	
	public int[] getIndexByFields(Vector fNames){
		Vector vv = new Vector();
		int columnCount = branches.size();
		
		// A child qualifies only if its model has every listed name. An empty list matches all
		// children, and {-1} means none.
		for(int i=0;i<columnCount;i++){
			boolean hasName = true;
			DbRecordModel rm = buffers[i].recordModel;
			for(int j=0,l=fNames.size();j<l;j++){
				String name = (String)fNames.elementAt(j);
				if(!rm.hasName(name)){
					hasName = false;
					break;
				}
			}
			
			if(hasName){
				vv.addElement(new Integer(i));
			}
		}
		int size = vv.size();
		if(size==0){
			return new int[]{-1};
		}else{
			int[] dd = new int[size];
			for(int i=0;i<size;i++){
				dd[i] = ((Integer)vv.elementAt(i)).intValue();
			}
			return dd;
		}			
	}
	
	public Object clone() {
		DbRecordModel rm = (DbRecordModel)recordModel.clone();				
		// The clone reuses this buffer's branch order, so its children line up by index with
		// buffers for copyBuffer.
		DbParallelBuffer parallel = new DbParallelBuffer(rm,getBranchs());
		
		parallel.cacheToFile = cacheToFile;
		parallel.currentReadingRow = 0;
		parallel.initFile();
		// Resetting this buffer's own reading row matches copyBuffer, which leaves each source
		// cursor at 0.
		currentReadingRow = 0;
		
		try{
			for(int i=0;i<buffers.length;i++){
				copyBuffer(buffers[i], parallel.buffers[i]);
			}	
			parallel.finished = true;
		}catch(SQLException ex){
			// On failure the partly copied clone is returned with finished still unset.
			ex.printStackTrace();
		}
		return parallel;
	}
	
	public void clearMem(){
		int columnCount = buffers.length;
		for(int i=0;i<columnCount;i++){
			// Only the children are cleared.
			buffers[i].clearMem();
		}
	}
	
	public int getIndexByField(String fName) {
		int bn = branches.size();
		for(int i=0;i<bn;i++){			
			// This returns the first child whose model has the field, or -1.
			if(buffers[i].recordModel.hasName(fName)){
				return i;				
			}		
		}	
		return -1;
	}
	

}
