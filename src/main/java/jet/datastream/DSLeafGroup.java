package jet.datastream;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Vector;

import jet.connect.DbChar;
import jet.connect.DbValue;
import jet.connect.Record;
import jet.util.Containable;

/**
 * One node in the report group tree. It holds the group value, the field values, its children, its
 * parent, and sibling groups found on other branches.
 */
public class DSLeafGroup implements Containable
{
    DbValue values[];
    DbValue dbValues[];
    public DbValue groupValue;
    DSGroupModel model;
    Vector children;
    /**
     *  number of recoreds contains by the group of reports tree.
     *  Updated after all records were accamulated and used then.
     */
    private int recordCount = 0;
    
    public int sizeOfRecords()
    {
    	return recordCount;
    }
    public void setRecordCount(int count)
    {
    	this.recordCount = count;
    }
    /* table containig mapping 
     * branch identifier(type: object Integer) -->
     * number of records of this branch
     */
    private Hashtable branchToRecordSize;
    public int sizeOfRecords(int branchIdx)
    {
        // When a branch map is set, it must contain branchIdx, or unboxing the missing entry
        // throws NullPointerException.
        if ((branchIdx == -1) || (branchToRecordSize == null))
        	return recordCount;
        else
        	return ((Integer)branchToRecordSize.get(new Integer(branchIdx))).intValue();
    }
    DSLeafGroup parent;
    int   branchIdx = -1; //idx of report branch group belongs to
    Vector siblingBranchIdxs; //sibling, detected on the same branch
    Vector siblingGroups; //sibling, detected on the same branch

    public DSLeafGroup get(int branchIdx)
    {
        // Falls back to this group for -1, for its own branch, or when there are no siblings.
        if (branchIdx == -1 || branchIdx == this.branchIdx
        		|| this.siblingBranchIdxs == null)
          return this;
        //search in siblings
        int idxIdx = siblingBranchIdxs == null ? -1 : 
              siblingBranchIdxs.indexOf(new Integer (branchIdx));
        // siblingBranchIdxs and siblingGroups are filled in pairs by addSibling, so the same index
        // selects the matching group.
        if (idxIdx != -1)
          return (DSLeafGroup)siblingGroups.elementAt(idxIdx);
        //look for a sibling whose model covers the branch as a child branch
        {
          int num = this.siblingGroups.size();
          for (int i = 0; i < num; i++)
          {
          	DSLeafGroup dlg = (DSLeafGroup)this.siblingGroups.elementAt(i);
            if (dlg.model.isChildBranch(branchIdx))
            	return dlg;
          }
          // When no sibling covers the branch, this group is returned instead of null.
          return this;
        }
    }
    public DSGroupModel getGroupModel()
    {
      return model;
    }
/********************************************************************
 * public DSLeafGroup(int size)
 * Constructor
 * @param size size of values vector
 *****************************************************************/    
    public DSLeafGroup(int size)
    {
        // With size 0, values stays null; fillRecord and any caller of getValues must allow for
        // that.
        if (size != 0)
    	    values = new DbValue[size];
    }
/********************************************************************
 * public DSLeafGroup(int size, DSGroupModel model, DbValue groupValue)
 * Constructor with parameters
 * @param size size of values vector
 * @param model group model
 * @param groupValue value of group
 *****************************************************************/
    public DSLeafGroup(int size, DSGroupModel model, DbValue groupValue)
    {
    	if (size != 0)
    	    values = new DbValue[size];
        this.model = model;
        this.groupValue = groupValue;
    }
/********************************************************************
 * public void add(DSLeafGroup dsleafgroup)
 * add group to children
 * @param dsleafgroup group to add
 ********************************************************************/    
    public void add(DSLeafGroup dsleafgroup)
    {
        if(children == null)
            children = new Vector();
        // Duplicate adds are ignored, as decided by equals, so a child is listed only once and its
        // parent is set only once.
        if(!children.contains(dsleafgroup))
    	{
            children.addElement(dsleafgroup);
            dsleafgroup.setParent(this);
    	}
    }
/********************************************************************
 * public DSLeafGroup getParent()
 * get parent group
 * @return
 ********************************************************************/    
    public DSLeafGroup getParent()
    {
        return parent;
    }
/********************************************************************
 * public void setParent(DSLeafGroup dsleafgroup)
 * set parent group
 * @param dsleafgroup group to set to parent
 ********************************************************************/    
    public void setParent(DSLeafGroup dsleafgroup)
    {
        parent = dsleafgroup;
    }
/********************************************************************
 * public DbValue[] getValues()
 * get vector of values
 * @return
 ********************************************************************/    
    public DbValue[] getValues()
    {
        return values;
    }
    public String getEncodedGroupName(String encoding)
    {
    	String name = null;
    	
    	if(groupValue == null) //Special Group "Report"
    		name = "Report";
    	else
  		  	if (groupValue instanceof DbChar && encoding != null)//it is char value, need to encode it
  		  {
  		  	try {
		  			name = new String(((DbChar)groupValue).getRaw(), encoding);
  		  	}
  		  	catch (UnsupportedEncodingException e)
  		  	{
  		  		name = groupValue.toString();
  		  	}
  		  }
  		  else    		  
  			  name = groupValue.toString();
  		  return name;
    }
/********************************************************************
 * public DbValue getGroupValue()
 * get Group Value (db object)
 * @return Group Value
 ********************************************************************/    
    public DbValue getGroupValue()
    {
        return groupValue;
    }
/********************************************************************
 * public Vector getChildren()
 * get vector of children of group
 * @return
 ********************************************************************/    
    public Vector getChildren()
    {
        return children;
    }
/********************************************************************
 * public String getGroupBy()
 * get String of "GroupBy" property
 * @return "GroupBy" string
 ********************************************************************/    
    public String getGroupBy()
    {
        return model.groupby;
    }
/********************************************************************
 * public void setBranchIdx(int i)
 * set branch idx of group
 * @param i index of branch
 ********************************************************************/        
    public void setBranchIdx(int i)
    {
        branchIdx = i;
    }
/********************************************************************
 * public int getBranchIdx()
 * get branch idx of group
 * @return
 ********************************************************************/    
    public int getBranchIdx()
    {
        return branchIdx;
    }
/********************************************************************
 * void fillRecord(Record record)
 * fill record from values vector
 * @param record record to fill
 ********************************************************************/    
    void fillRecord(Record record)
    {
        int i;
        if(values != null)
        {
            for(i = 0; i < values.length; i++)
            {
            	// Copies only the columns whose names exist in the target record model, because a
            	// group may carry fields from another branch.
            	if (record.getRecordModel().hasName(values[i].getColDesc().colName))
            		record.getCell(values[i].getColDesc()).set(values[i]);
            }
        }
        if(dbValues == null)
            return;
        // Unlike values, the dbValues cells are set without checking the name, so each column must
        // exist in the record.
        for(i = 0; i < dbValues.length; i++)
        	record.getCell(dbValues[i].getColDesc()).set(dbValues[i]);
    }
/********************************************************************
 * public DbValue[] getDbValues()
 * get db values vector
 * @return
 ********************************************************************/    
    public DbValue[] getDbValues()
    {
      return dbValues;
    }
/********************************************************************
 * public void setBranchToRecordSize(Hashtable branchToRecordSize)
 * set mapping:  groupBranchIdx->recordCount
 ********************************************************************/
    public void setBranchToRecordSize(Hashtable branchToRecordSize)
    {
    	this.branchToRecordSize = branchToRecordSize;
    }
    public void addSibling(int branchIdx, DSLeafGroup sibling)
    {
      // Both lists are created together so their indexes stay aligned.
      if (this.siblingBranchIdxs == null)
      {
        siblingBranchIdxs = new Vector();
        siblingGroups = new Vector();
      }
      this.siblingBranchIdxs.add(new Integer (branchIdx));
      siblingGroups.add(sibling);
    }
    public String getGroupName()
    {
    	if(groupValue == null) //Special Group "Report"
    		return "Report";
    	else    		  
    		return groupValue.toString();
    }
    
}
