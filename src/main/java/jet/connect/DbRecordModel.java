/*
 * Holds the column layout of a data source and one current record, and fills that record row by
 * row. Rows come from a JDBC ResultSet in fetch, or from a hierarchical dataset walked branch by
 * branch in nextHDS and continueRead. When more than one detail branch exists (parallel mode),
 * setColumnMap builds one child model per branch, and setValuetoBranch copies the matching cells
 * from the full record into that child's record. The groupables must be set before setColumnMap,
 * and the group-detail table before reading. The branch stack, current branch and readGroup
 * counter carry over from one read call to the next.
 */
package jet.connect;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;

import jet.datasource.JRHierarchicalDataset;
import jet.exception.EndOfRecordsException;
import jet.exception.NoRecordsFoundException;

public class DbRecordModel{

	/**
	 * Column descriptors in record-slot order; slot 0 is the unnamed group column whenever a
	 * groupable or groupables table was given to the constructor.
	 */
	protected DbColDesc colDescs[];
	/**
	 * Maps a column name, exactly as stored in its descriptor, to its slot in colDescs and in each
	 * record.
	 */
	private Hashtable columnIndexes = new Hashtable();
    private ResultSet resultSet;
	/**
	 * Rows delivered since the last setResultSet or setHDS; zero at end of data means
	 * NoRecordsFoundException rather than EndOfRecordsException.
	 */
	private int rowCount = 0;
	public Record currentRecord; //for Parallel: in parallel mode, it points to current Details Record
	public Record totalRecord;
	protected Groupable groupable;
	DbBuffer dbBuffer; //for Parallel
	/**
	 * Index i is a source column number starting at 1, and the value is the record slot; -1 means
	 * that source column is skipped.
	 */
	private int[] columnMap; //save the mapping relationship of the columns between the remote and temp buffer.
	private int fetchTime; //time spent fetching the next row.

	public static final String PATH_DELIMITER = ".";
	protected Hashtable groupables;
	private Vector branchNames = new Vector(); //for Parallel: branch field
	private JRHierarchicalDataset dataset; //for Parallel
	Hashtable branchColCounts = new Hashtable();
	Hashtable branchColOffsets = new Hashtable();	
	Vector details;
	Hashtable branchChildren;
	String root;
	Hashtable groupDetail;
	protected Hashtable children; //for Parallel:  children Hashtable (RecordModel)
	protected boolean bParallel = false; //flag for distinguish Parallel with Reletive style.
	Hashtable formulaToBranch;
	String currentBranch = null;
	/**
	 * Branches still to be read, with the branch being read on top; children after the first are
	 * pushed in reverse so they come off in order.
	 */
	Stack branchStack = new Stack();
	boolean breakInMid = false;
	/**
	 * Set false by the caller through setSatisfy so that the next nextHDS resumes instead of
	 * resetting readGroup.
	 */
	private boolean satisfy = true;
    private boolean hasLocal = false;	
	/**
	 * Counts the group levels read in the current call; non-detail branches with columns and
	 * flagged detail branches each add one.
	 */
	private int readGroup = 0;
	/**
	 * Set only when a padded row was produced for a branch with no rows, so getCurrentBranch
	 * reports that branch.
	 */
	private String lastBranch = null;    
    
    /**
     * Branches at which nextHDS stops before descending to their children; null means it never
     * stops early.
     */
    private Vector breakBranch = null;
	private Hashtable breakFormulas;
	/**
	 * True only if the descriptor's index is inside this layout and the descriptor at that slot
	 * has the same name, ignoring case.
	 */
	public boolean hasName(DbColDesc f){
		int idx = f.getColIndex();
		if(this.colDescs.length>idx && this.colDescs[idx].colName.equalsIgnoreCase(f.colName) ){
			return true;
		}
		return false;
	}  

	/**
	 * Resets the fetch time and row count so the no-records check applies to this dataset alone.
	 */
	public void setHDS(JRHierarchicalDataset dataset) throws SQLException{
		this.fetchTime = 0;
		this.dataset = dataset;
		rowCount = 0;
	}
    
	public JRHierarchicalDataset getHDS(){
		return dataset;
	}

	// Reads the next record from the hierarchical dataset, walking down the branch tree.
	public boolean nextHDS() throws SQLException{
		
		// Cleared so getCurrentBranch reports currentBranch unless a padded row is built below.
		lastBranch = null;		
		// In parallel mode the previous call left currentRecord pointing at a branch record, so
		// the full record is restored before values are written into it.
		if(this.totalRecord != null){
			this.currentRecord = this.totalRecord;
		}

		DbValue dbv[] = currentRecord.getValueArray();
		boolean bContinue = false;
		boolean resumed = false;
		// resume after a break-in point.
		if(satisfy == false){
			// On a resume, one group count is taken back if the last call stopped at a break
			// branch; a normal call starts counting from zero.
			if(breakInMid == true){				 
			   readGroup--;
			}
			resumed = true;
			satisfy = true;
		}
		else{
			readGroup = 0;
		}
		breakInMid = false;

		// The first call starts the walk at the root branch.
		if(currentBranch == null){
			currentBranch = root;
		}
		while(true){
			// Asks the dataset for the next row of the current branch; on success that branch's
			// columns are copied in before deciding where to go next.
			bContinue = dataset.next(currentBranch);
			if(bContinue){
				// Pushes the branch only if it is not already on top, so repeated rows of one
				// branch do not stack up.
				if(branchStack.size()==0||((String)branchStack.peek()).compareTo(currentBranch)!=0){
					branchStack.push(currentBranch);
				}
				// Branch column i sits at source position offset+i; for example, with a count of 2
				// and an offset of 3, columnMap[4] and columnMap[5] give the record slots.
				int cc = ((Integer)branchColCounts.get(currentBranch)).intValue();
				int co = ((Integer)branchColOffsets.get(currentBranch)).intValue();
				for(int i=1;i<=cc;i++){
					if(columnMap[i+co]!=-1){
						dbv[columnMap[i+co]].set(dataset,i);
					}
				}
				// Reaching a detail branch ends the call with a full row.
				if(details.contains(currentBranch)){
					if(((Boolean)groupDetail.get(currentBranch)).booleanValue()){
						readGroup++;						
					}
					
					if(bParallel){ // set the values to the branch record
						this.totalRecord = this.currentRecord;
						this.currentRecord = setValuetoBranch(currentBranch);	
						
					}
					break;  					
				}
				
				{
					// A non-detail branch that carries columns counts as one group level read.
					if(((Integer)branchColCounts.get(currentBranch)).intValue()>0){
						readGroup++;
					}
					
				    // A break branch ends the call before descending; breakInMid keeps this stop
				    // from counting as a row.
				    if(breakBranch !=null && breakBranch.contains(currentBranch)){
				    	
				    	breakInMid = true;
				    	break;
				    }
					// Descends into the first child; for children A, B, C the current branch
					// becomes A and C then B are pushed, so B is read next.
					Vector children = (Vector)branchChildren.get(currentBranch);
					currentBranch = (String)children.elementAt(0);
					
					for(int i=children.size()-1;i>0;i--){
						
						branchStack.push(children.elementAt(i));
					}
				}
			}else{
				// The branch has no more rows, but group values were already read in this call, so
				// a row is still produced. Its columns are nulled along the first-child chain down
				// to a detail branch.
				if(readGroup > 0 && !hasLocal){

					String tempBranch = currentBranch;
					while(true){
						int cc = ((Integer)branchColCounts.get(tempBranch)).intValue();
							
						int co = ((Integer)branchColOffsets.get(tempBranch)).intValue();
					    for(int i=1;i<=cc;i++){
						   if(columnMap[i+co]!=-1){
							  dbv[columnMap[i+co]].setNull();
					       }
                        }
                        if(details.contains(tempBranch)){
                        	if(((Boolean)groupDetail.get(tempBranch)).booleanValue()){
							   readGroup++;						
						    }
					
						    if(bParallel){ // set the values to the branch record
							   this.totalRecord = this.currentRecord;
							   this.currentRecord = setValuetoBranch(tempBranch);	
						    }
							// Remembers which detail branch the padded row belongs to and
							// continues next time from the top of the stack.
							lastBranch = tempBranch;
							bContinue = true;
							currentBranch = (String)branchStack.peek();
							break;
                        }else{
                        	if(((Integer)branchColCounts.get(tempBranch)).intValue()>0){
						        readGroup++;
					        }
                        	Vector children = (Vector)branchChildren.get(tempBranch);
					        tempBranch = (String)children.elementAt(0);
                        }
                    }
					break;
                }
				
				// Otherwise the exhausted branch is popped and reading continues with the next
				// stacked sibling or parent.
				if(branchStack.size()!=0){
					if(((String)branchStack.peek()).equals(currentBranch))
						branchStack.pop();
					if(branchStack.size()!=0){
						currentBranch = (String)branchStack.peek();
						// On a resume, one group count read before the branch ran out is taken
						// back.
						if(resumed && readGroup>0){
							readGroup--;
						}	
											
					}else{
						throw (new EndOfRecordsException());
					}
				}else{
				// The stack is empty from the start: no row at all gives an empty record and
				// NoRecordsFoundException.
				if(this.rowCount == 0){
					currentRecord = createRecord();
					throw (new NoRecordsFoundException());
				}
				
				throw (new EndOfRecordsException());
				}
			}
		}
		
		// A stop at a break branch is not a delivered row.
		if(!breakInMid){
			rowCount++;
		}
		return bContinue;
		
	}

	public boolean isParallel(){
		return bParallel;
	}

	public void setBranchNames(Vector branchNames){
		this.branchNames = branchNames;
	}

	public Vector getBranchNames(){
		return this.branchNames;
	}

	public void setSatisfy(boolean satisfy) {
		this.satisfy = satisfy;
	}	
	
	public Groupable getGroupable(){
		return this.groupable;
	}
	public void setGroupable(Groupable groupable){
		this.groupable = groupable;
	}
    
	public int indexOfCell(String name){
        try{
            return ((Integer)columnIndexes.get(name)).intValue();
        }catch(NullPointerException ne){
            throw new NullPointerException("Error Column Name: "+name);
        }
	}
	public void setFetchTime(int t){
		this.fetchTime = t;
	}
	
	public int getFetchTime(){		
		return this.fetchTime;
	}

	public void setColumnMap(int[] colMap){
		this.columnMap = colMap;
	}

	/**
	 * Stores the branch layout maps; parallel mode is on only when there is more than one detail
	 * branch.
	 */
	public void setColumnMap(int[] colMap, Hashtable branchColCounts, Hashtable branchColOffsets
							, Vector details, Hashtable branchChildren, String root, Hashtable formulaToBranch){
		setColumnMap(colMap);
		this.branchColCounts = branchColCounts;
		this.branchColOffsets = branchColOffsets;
		this.details = details;
		this.branchChildren = branchChildren;
		this.root = root;
		this.formulaToBranch = formulaToBranch;
		this.bParallel = details.size() > 1;
		
		if(bParallel){
			int cc = 0 ,co = 0;
			String formulaBranch = null;
			Vector columnVector = new Vector();
			String branch = null;//temp.
			Groupable mygroupable;
			// Builds one child model per name in branchNames, in that order; groupables must
			// already be set.
			for(int i=0;i<branchNames.size();i++){//sequence of the details
				branch = (String)branchNames.elementAt(i);
				mygroupable = (Groupable)this.groupables.get(branch);
				columnVector.clear();
				// A null or empty branch name stands for the first detail branch.
				if(branch!=null && branch.length()>=1){
				}else{
					branch = (String)details.elementAt(0);
				}
						
				// Walks each dotted prefix: for "a.b.c" it checks "a", "a.b" and "a.b.c". Each
				// prefix that has columns adds its descriptors, and the deepest such prefix
				// becomes the child's key.
				StringTokenizer token = new StringTokenizer(branch,".");
				int tokenNum = token.countTokens();

				String newRoot = token.nextToken();
				int[] offsets = new int[tokenNum];
				int[] counts = new int[tokenNum];
				int k=0;
				while(true){
					if(branchColCounts.get(newRoot)!=null){
						cc = ((Integer)branchColCounts.get(newRoot)).intValue();
						co = ((Integer)branchColOffsets.get(newRoot)).intValue();
						if(cc>0){
							branch = newRoot;
							offsets[k] = co;
							counts[k] = cc;
							k++;
						}

						for(int m=0;m<cc;m++){
							columnVector.addElement(new DbColDesc(colDescs[m+co+1]));
						}
					}
					if(token.hasMoreTokens()){
						newRoot += '.'+token.nextToken();
					}else{
						break;
					}
				}

				// Slot 0 stays 0 and later slots give parent record slots; for offsets {0,5} and
				// counts {2,1} the map is [0,1,2,6]. It covers the data columns gathered so far,
				// not the formula columns added next.
				int[] newColumnMap = new int[columnVector.size()+1];
				int y = 1;
				for(k=0;k<offsets.length;k++){
					for(int z = 0;z < counts[k];z ++){
						newColumnMap[y++] = offsets[k]+z+1;
					}
				}

				// add the formula columns belonging to this branch
				for(int j = colMap.length;j<colDescs.length;j++){
					// Formula columns past the mapped columns join the child when they have no
					// branch, or their branch is this branch, an ancestor or a descendant.
					formulaBranch = ((String)formulaToBranch.get(colDescs[j].colName));
					if(formulaBranch ==null || formulaBranch.trim() == "" || branch.equals(formulaBranch) || branch.startsWith(formulaBranch+".") || formulaBranch.startsWith(branch + ".")){
						
						columnVector.addElement(new DbColDesc(colDescs[j]));
					}
				}
				
				int tmpColCount = columnVector.size();
				DbColDesc[] colDescs2 = new DbColDesc[tmpColCount];
				for(int n=0;n<tmpColCount;n++){
					colDescs2[n] = (DbColDesc)columnVector.elementAt(n);
				}
				DbRecordModel temp = new DbRecordModel(colDescs2,mygroupable);
				temp.setColumnMap(newColumnMap);
				if(this.children==null){
					this.children = new Hashtable();
				}

				this.children.put(branch,temp);
			}
		}else{
			
			// In relative mode the single groupable is whichever entry the Hashtable enumerates
			// last.
			Groupable group = null;
			
			for (Enumeration e = this.groupables.keys() ; e.hasMoreElements() ;) {

				String key = (String)e.nextElement();
				group = (Groupable)this.groupables.get(key);
				
				this.groupable = group; 
			}

		}
	}
    
	/**
	 * Drops the leading group column, if any, before building the copy, because the constructor
	 * adds it back.
	 */
	public Object clone(){
		int lead = (this.groupable!=null || this.groupables!=null) ? 1 : 0;
		DbColDesc tmpCds[] = new DbColDesc[colDescs.length-lead];
		if(tmpCds.length!=0){
			System.arraycopy(colDescs,lead,tmpCds,0,tmpCds.length);
		}
		DbRecordModel rm = null;
		// if parallel
		if(this.bParallel){ 
			// The parallel copy shares groupables and branchNames, but each child model is cloned
			// in turn.
			rm = new DbRecordModel(tmpCds,this.groupables);
			rm.bParallel = this.bParallel;
			rm.groupables = this.groupables;
			rm.branchNames = this.branchNames;
			rm.children = new Hashtable();
			Enumeration e = this.children.keys();
			while(e.hasMoreElements()){
				String key = (String) e.nextElement();
				rm.children.put(key,(DbRecordModel)((DbRecordModel)this.children.get(key)).clone());
			}
		
		}// if relative
		else{ 
			// The copy gets no column map, data source or branch layout; those must be set again
			// before reading.
			rm = new DbRecordModel(tmpCds,this.groupable);
		}
		return rm;
	}
	
	public Vector getDetails(){
		return this.details;
	}	
    public Record createRecord(){
        // Builds a fresh record with one value per descriptor; makeDbValue picks the value type
        // from the descriptor.
        DbRecord dbr = new DbRecord(this);
        DbValue dbvs[] = new DbValue[this.colDescs.length];
		dbr.cells = dbvs;
		for(int i=0;i<dbvs.length;i++){
            DbValue dv = DbValue.makeDbValue(this.colDescs[i]);
			dbvs[i] = dv;
		}
        return dbr;
    }
    public boolean addAlias(String existedName, String newName) {
    	boolean result = false;
		// The existing name is looked up upper-cased, so it matches only names stored in upper
		// case; the alias is stored as given and shares the slot.
		Integer i = (Integer) columnIndexes.get(existedName.toUpperCase());
    	if (i != null) {
			columnIndexes.put(newName, i);
			result = true;
		}
    	return result;
    }
    public void close() throws SQLException{
		if(resultSet!=null) 
			resultSet.close();
		if(dataset != null){
			dataset.close();
		}
	}

	public String getCurrentBranch(){
		// Prefers the branch of the last padded row over the branch being read.
		if(lastBranch == null){
			return 	currentBranch;
		}else{
			return lastBranch;
		}
	}
	public int getReadGroup(){				
		return readGroup;
	}
	public DbRecordModel get(String key){
		DbRecordModel rm = null;
		// Falls back to this model when not in parallel mode or when no child has the key.
		if(bParallel){// exist the named branch columns
			rm = (DbRecordModel)this.children.get(key);
		}
		if(rm==null){
				return this;
		}
		return rm;
	}
	
	public boolean continueRead() throws SQLException{
		
		// Continues below the current branch after a stop at a break branch, beginning with its
		// first child and pushing the rest in reverse.
		lastBranch = null;
		DbValue dbv[] = currentRecord.getValueArray();
		boolean bContinue = false;
		Vector children = (Vector)branchChildren.get(currentBranch);
		currentBranch = (String)children.elementAt(0);

		for(int i=children.size()-1;i>0;i--){

			branchStack.push(children.elementAt(i));
		}
		while(true){
			bContinue = dataset.next(currentBranch);
			if(bContinue){
				if(branchStack.size()==0||((String)branchStack.peek()).compareTo(currentBranch)!=0){
					branchStack.push(currentBranch);
					
				}
				int cc = ((Integer)branchColCounts.get(currentBranch)).intValue();
				int co = ((Integer)branchColOffsets.get(currentBranch)).intValue();
				for(int i=1;i<=cc;i++){
					if(columnMap[i+co]!=-1){
						dbv[columnMap[i+co]].set(dataset,i);
					}
				}
				if(details.contains(currentBranch)){
					break;	
				}
				if(((Integer)branchColCounts.get(currentBranch)).intValue()>0){
					
					readGroup++;
					
				}
				
				{
					Vector children2 = (Vector)branchChildren.get(currentBranch);
					currentBranch = (String)children2.elementAt(0);

					for(int i=children2.size()-1;i>0;i--){
						branchStack.push(children2.elementAt(i));
					}
				}
			}else{
				// Unlike nextHDS, padding here does not depend on hasLocal, and a padded row
				// returns at once with the row counted.
				if(readGroup > 0){
					
					String tempBranch = currentBranch;
					while(true){
						int cc = ((Integer)branchColCounts.get(tempBranch)).intValue();
							
						int co = ((Integer)branchColOffsets.get(tempBranch)).intValue();
					    for(int i=1;i<=cc;i++){
						   if(columnMap[i+co]!=-1){
							  dbv[columnMap[i+co]].setNull();
					       }
                        }
                        if(details.contains(tempBranch)){
                        	if(((Boolean)groupDetail.get(tempBranch)).booleanValue()){
							   readGroup++;						
						    }
					
							if(bParallel){ // set the values to the branch record
								this.totalRecord = this.currentRecord;
								this.currentRecord = setValuetoBranch(tempBranch);							
							}
							lastBranch = tempBranch;
							bContinue = true;
                        	    currentBranch = (String)branchStack.peek();
							rowCount++;
							return bContinue;
                        }else{
                        	    if(((Integer)branchColCounts.get(tempBranch)).intValue()>0){
						            readGroup++;
					        }
                        	Vector children2 = (Vector)branchChildren.get(tempBranch);
					        tempBranch = (String)children2.elementAt(0);
                        }
						
                    }
                   
                }
				
				if(branchStack.size()!=0){
					if(((String)branchStack.peek()).equals(currentBranch))
						branchStack.pop();
					if(branchStack.size()!=0){
						currentBranch = (String)branchStack.peek();
					}else{
						throw (new EndOfRecordsException());
					}
				}else{
				if(this.rowCount == 0){
					currentRecord = createRecord();
					throw (new NoRecordsFoundException());
				}
				
				throw (new EndOfRecordsException());
				}
			}
		}
		
		// The detail branch reached counts as a group level only if flagged in the group-detail
		// table.
		if(((Boolean)groupDetail.get(currentBranch)).booleanValue()){
			readGroup++;					
		}
		
		if(bParallel){ // set the values to the branch record
			this.totalRecord = this.currentRecord;
			this.currentRecord = setValuetoBranch(currentBranch);
		}
		rowCount++;
		return bContinue;
	}

	public DbRecordModel(DbColDesc colDescs[],Groupable groupable){
		this.colDescs = colDescs;
		this.groupable = groupable;
		//for groupable area: an extra leading column is reserved.
		if(groupable!=null){
		DbColDesc[] cds = new DbColDesc[this.colDescs.length+1];
		cds[0] = new DbColDesc(null,4,0,0,2);
		System.arraycopy(this.colDescs,0,cds,1,colDescs.length);
		cds[0].colIndex = 0;
		this.colDescs = cds;
		}
		// Slot 0, the group column, gets no name entry; every other column is indexed by its slot.
		for(int i=(groupable!=null)?1:0;i<this.colDescs.length;i++){
			this.colDescs[i].colIndex = i;
			this.columnIndexes.put(this.colDescs[i].colName,new Integer(i));
		}

		// The record is created only after the final layout, so its length matches colDescs.
		currentRecord = this.createRecord();
	}
	public DbRecordModel(DbColDesc colDescs[], Hashtable groupables){
		
		this.colDescs = colDescs;
		this.groupables = groupables;
		//for groupable area: an extra leading column is reserved.
		if(groupables!=null){
			DbColDesc[] cds = new DbColDesc[this.colDescs.length+1];
			cds[0] = new DbColDesc(null,4,0,0,2);
			System.arraycopy(this.colDescs,0,cds,1,colDescs.length);
			cds[0].colIndex = 0;
			this.colDescs = cds;
		}
		
		// Names are indexed only when there is no groupables table or exactly one groupable. With
		// several, setBreakBranch indexes them later.
		if(groupables == null || groupables.size() == 1){
			for(int i=(groupables!=null)?1:0;i<this.colDescs.length;i++){
				this.colDescs[i].colIndex = i;
				this.columnIndexes.put(this.colDescs[i].colName,new Integer(i));
			}
		}
		currentRecord = this.createRecord();	
	}

	public Hashtable getGroupables(){
		return this.groupables;
	}
	/**
	 * Requires details and children. Each key is matched to a child model; an empty key means the
	 * first detail branch. A deeper key drops trailing segments until a child matches, so "a.b.c"
	 * finds child "a.b".
	 */
	public void setGroupables(Hashtable groupables){
		this.groupables = groupables;
		String key = null;
		Groupable group = null;
		DbRecordModel temp = null;
		for (Enumeration e = groupables.keys() ; e.hasMoreElements() ;) {
			key = (String)e.nextElement();
			group = (Groupable)groupables.get(key);
		
			if(key==null  || key.length() < 1){
				key = (String)this.details.elementAt(0);
			}
			temp = (DbRecordModel)this.children.get(key);
			while(temp == null){
				key = key.substring(0,key.lastIndexOf("."));
				temp = (DbRecordModel)this.children.get(key);
			}
			temp.setGroupable(group); 
		}
	}
	
	public boolean hasGroupColumn(){
		
		// Looks only at the single groupable, not at the groupables table.
		if(groupable == null){
			return false;
		}else{
			return true;
		}
	}
		
	/**
	 * Copies through the child's column map into the child's own current record, which is reused
	 * and returned; callers then make it the current record.
	 */
	public Record setValuetoBranch(String branch){
		
		DbRecordModel crm = (DbRecordModel)children.get(branch);
		
		DbRecord crec = (DbRecord)crm.currentRecord;
		
		int length = crm.columnMap.length;
		for(int i = 0;i < length;i ++){
			crec.cells[i].set(((DbRecord)(this.currentRecord)).cells[crm.columnMap[i]]);
		}
		return crec;
	}

	public void setBreakBranch(Vector breakBranch, Hashtable breakFormulas){
		
		// remember to check whether the breakBranch is null when add it
		if(breakBranch!=null && breakBranch.size()>0){
			this.breakBranch = breakBranch;
			for(int i=(groupables!=null)?1:0;i<this.colDescs.length;i++){
				this.colDescs[i].colIndex = i;
				this.columnIndexes.put(this.colDescs[i].colName,new Integer(i));
			}
		}
		this.breakFormulas = breakFormulas;
	}
	
	
	public Vector getBreakBranch() {
		return this.breakBranch;
	}

	public Vector getBreakFormulaW(){
	  // Returns the break formulas of the branch being read; null when that branch has none.
	  return (Vector)this.breakFormulas.get(this.currentBranch);	
	}
	
	public void setResultSet(ResultSet r) throws SQLException{
		// Resets the fetch time and row count so the no-records check applies to this result set
		// alone.
		this.fetchTime = 0;
		this.resultSet = r;
		rowCount = 0;
	}
    public ResultSet getResultSet(){
        return this.resultSet;
    }
	public void setHasLocal(boolean hasLocal) {
		this.hasLocal = hasLocal;
	
	}
	
	public DbColDesc[] getColDescs(){
		return this.colDescs;
	}

	public void setDbBuffer(DbBuffer buffer){
		this.dbBuffer = buffer;
		if(bParallel){
			// In parallel mode the buffer must be a DbParallelBuffer, and each child model gets
			// that branch's buffer.
			DbParallelBuffer pb = (DbParallelBuffer)buffer;
			Enumeration e = children.keys();
			DbRecordModel dbrm;
			String branch;
			while(e.hasMoreElements()){
				branch = (String) e.nextElement();
				dbrm = (DbRecordModel)children.get(branch);
				dbrm.setDbBuffer(pb.getDbBuffer(branch));
			}
		}
	}
	
	public DbBuffer getDbBuffer(){
		return this.dbBuffer;
	}
	public DbColDesc getColDesc(int k){
		return this.colDescs[k];
	}
	public Hashtable getAllRM(){
		return this.children;
	}
	public void clear() {
			colDescs = null;
	}
	
    /**
     * A ResultSet takes priority over the hierarchical dataset. Neither one means an empty record
     * and NoRecordsFoundException.
     */
    public void fetch() throws SQLException{
		if(resultSet ==null && this.dataset == null){			
			currentRecord = createRecord();
			throw (new NoRecordsFoundException());
		}
		long t = System.currentTimeMillis();
        boolean bContinue = false;

		if(this.resultSet!=null){
			bContinue = resultSet.next();
		}else{
            bContinue = this.nextHDS();
        }
		// Fetch time is added up in milliseconds across calls until the next setResultSet or
		// setHDS.
		this.fetchTime += (int)(System.currentTimeMillis() - t);
		if(bContinue){
			if(this.resultSet!=null){
				DbValue dbv[] = currentRecord.getValueArray();
				// ResultSet columns 1 to length-1 are copied through the column map; the
				// hierarchical path copies its own values inside nextHDS.
				for(int i=1;i<columnMap.length;i++){
					if(columnMap[i]!=-1){
						dbv[columnMap[i]].set(resultSet,i);
					}
				}
			}
			rowCount++;
			return;
		}
		else{
			if(rowCount == 0){
				currentRecord = createRecord();
				throw (new NoRecordsFoundException());
			}else{
				throw (new EndOfRecordsException());
			}
		}
	}

	public Hashtable getFormulaToBranch(){
		return this.formulaToBranch;
	}
	public Hashtable getBreakToFormulas(){
		return this.breakFormulas;
	}

	public boolean isBreakInMid(){
            return this.breakInMid;
	}

	public void setGroupDetail(Hashtable group_details){
		this.groupDetail = group_details;
	}

	public int getBranchNum() {
		
		// A model with no child models counts as one branch.
		if(this.children == null)
			return 1;
		else
			return this.children.size();
	}

public boolean hasName(String name){
		
		if(this.columnIndexes.get(name)==null)
			return false;
		else
			return true;
	}
}
