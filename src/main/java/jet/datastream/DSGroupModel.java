package jet.datastream;

import jet.connect.DbBuffer;
import jet.connect.DbColDesc;
import jet.connect.DbValue;

public class DSGroupModel
{
    int [] colIndexs;
    int groupByIndex; /*-1 means the special "Report" group, below -1 a group with a complete record*/
    String groupby;
    int   branchIdx = -1; //idx of branch group belongs to.
    //This parameters store index of branches that corresponding fields within group
    //model belongs to
    int[] groupLevelBranchIdx;//=-1 if field without Branch or non-hierarchial field
    int[] childBranches;//indexes of child branches that this group may have interest in
    int[] dbColIndexs;
    String groupMask;
    boolean underline;
    int     level;
    DbBuffer [] parallelBuffers;

    public void setGroupLevelBranchIdx(int[] groupLevelBranchIdx)
    {
      this.groupLevelBranchIdx = groupLevelBranchIdx;
    }

    public DSLeafGroup makeGroup(DbBuffer dbbuffer)
    {
        // Builds one empty group node with a value holder per column in colIndexs; the holders
        // take their type from the column descriptors of this group's branch buffer when one is
        // set, else from the buffer passed in.
        DSLeafGroup dsleafgroup = new DSLeafGroup(colIndexs.length);
        DbColDesc colDescs[];

        if (branchIdx != -1 && parallelBuffers != null)
        	colDescs = parallelBuffers[branchIdx].getRecordModel().getColDescs();
        else 
        	colDescs = dbbuffer.getRecordModel().getColDescs();
        // A groupByIndex of -1 marks the "Report" group, which has no group value; getGroupName
        // and getEncodedGroupName then return "Report".
        if(groupByIndex == -1) //special case "Report" group
            dsleafgroup.groupValue = null;
        else
        if(groupByIndex < -1) //special case this group contains complete record with extra information
        {
            // Below -1 the index is encoded as -(col+1). For example, -3 maps to column 2, both
            // here and when the group name is taken from colDescs below.
            DbColDesc descr = new DbColDesc(DbValue.CHAR_DESC);
            dsleafgroup.groupValue = DbValue.makeDbValue(descr);
            descr.setColIndex((groupByIndex * -1) - 1);
        } else
        {
            // A non-negative groupByIndex must be a valid index into colDescs, or this throws
            // ArrayIndexOutOfBoundsException.
            dsleafgroup.groupValue = DbValue.makeDbValue(colDescs[groupByIndex]);
        }
        if(colIndexs.length != 0)
            for(int i = 0; i < colIndexs.length; i++)
            {
            	// A field that belongs to a branch takes its descriptor from that branch's
            	// parallel buffer. A field marked -1, or any field when either array is null, uses
            	// the group's own descriptors.
            	if (groupLevelBranchIdx != null && parallelBuffers != null 
            			&& groupLevelBranchIdx[i] != -1)
            		dsleafgroup.values[i] = DbValue.makeDbValue(parallelBuffers[groupLevelBranchIdx[i]]
                                                                                .getRecordModel().getColDescs()[colIndexs[i]]);
            	else
            		dsleafgroup.values[i] = DbValue.makeDbValue(colDescs[colIndexs[i]]);
            }
        // dbValues is left null when there are no db columns; fillRecord checks for that null.
        if(dbColIndexs != null && dbColIndexs.length != 0)
        {
            dsleafgroup.dbValues = new DbValue[dbColIndexs.length];
            for(int i = 0; i < dbColIndexs.length; i++)
                dsleafgroup.dbValues[i] = DbValue.makeDbValue(colDescs[dbColIndexs[i]]);
        }
        // The name is set only once and then cached on the model, so every group made later by
        // this model reuses it. setGroupBy can override it.
        if(groupby == null)
            if(groupByIndex == -1)
                groupby = "Report";
            else
            if(groupByIndex < -1)
                groupby = colDescs[(groupByIndex * -1) - 1].getColName();
            else
                groupby = colDescs[groupByIndex].getColName();
        // The leaf keeps a link back to this model; getGroupBy and sibling lookup read it.
        dsleafgroup.model = this;
        return dsleafgroup;
    }

    /**
     * return mask of current group model.
     * @return mask String of group.  
     */
    public String getGroupMask() 
    {
    	return groupMask;
    }
    
/********************************************************************
 * DSGroupModel
 * Constructor with parameters
 ********************************************************************/    
    public DSGroupModel(int[] indexs, int groupByIdx)
    {
    	// The array is stored as given, not copied, so later changes to it by the caller show
    	// through.
    	colIndexs = indexs;
        groupByIndex = groupByIdx;
    }
/********************************************************************
 * public boolean isChildBranch(int branch)
 * is branch Idx or its child?
 * @param branch
 * @return
 ********************************************************************/    
    public boolean isChildBranch(int branch)
    {
      // True when branch is this group's own branch or one of its listed child branches. With no
      // child list, only the own branch matches.
      if (branch ==  this.branchIdx)
        return true;
      
      if (this.childBranches != null)
      {
        int length = this.childBranches.length;
        for (int i = 0; i < length; i++)
          if (this.childBranches[i] == branch)
          {
            return true;
          }

        return false;
      }
      else
        return false;
    }
    
/********************************************************************
 * boolean getUnderline()
 * get property "Underline" from table of contents
 * @return
 ********************************************************************/    
    public boolean getUnderline()
    {
      return underline;
    }
/********************************************************************
 * Methods: get... 
 ********************************************************************/
    public int[] getColIndexs()
    {
        return colIndexs;
    }

    public int[] getDbColIndexs()
    {
        return dbColIndexs;
    }

    public void setDbColIndexs(int aint[])
    {
        dbColIndexs = aint;
    }

    public String getGroupBy()
    {
        return groupby;
    }
    
    public int getGroupByIndex()
    {
    	return groupByIndex;
    }

    public void setGroupBy(String s)
    {
        groupby = s;
    }
    public void setBranchIdx(int branchIdx)
    {
        this.branchIdx = branchIdx;
    }
    public int getBranchIdx()
    {
        return branchIdx;
    }
    public void setChildBranches(int []childBranches)
    {
        this.childBranches = childBranches;
    }
    public void setParallelBuffers(DbBuffer[] parallelBuffers)
    {
        this.parallelBuffers = parallelBuffers;
    }
    public void setLevel(int level)
    {
        this.level = level;
    }
    public int getLevel()
    {
        return level;
    }
    /**
     * Sets the mask and underline flag used for the table of contents.
     */
    public void setTOCParams(String s, boolean b)
    {
        groupMask = s;
        underline = b;
    }
}
