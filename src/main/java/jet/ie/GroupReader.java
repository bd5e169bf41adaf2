/*
 * Rebuilds a tree of DSLeafGroup objects in two calls: readModel reads the level structure and one
 * DSGroupModel per level, then readData creates each group of each level and reads its values.
 * Groups sit in groupTable.leaves by level and position, and eachGroupSize gives how many child
 * groups each group of a level owns; readData and getParent both use it to map a child position to
 * its parent. In newer versions the model also names branch positions and the data names each
 * group's father, from which readData builds siblingMap and attaches sibling groups to their
 * branch group.
 */
package jet.ie;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jet.connect.DbBuffer;
import jet.connect.DbValue;
import jet.datastream.DSGroupModel;
import jet.datastream.DSLeafGroup;
import jet.ie.io.PJFDataInput;
import jet.util.VersionControlable;

public class GroupReader extends jet.ie.GroupTool
{
   Groups groupTable;
   DSGroupModel[] groupModels;
    /**
     * Levels that end a branch, in the order found; levels where the branch index changes are
     * added while the models are read, and the lowest level is added last.
     */
    Vector leafLevels=new Vector(); //Integer
   DbBuffer[] parallelBuffers;
    /**
     * Parallel arrays with one entry per branch position from readModel: the level and index of
     * the branch group, and the group itself once readData reaches it. All stay null when none are
     * declared.
     */
    DSLeafGroup[] branchGroups=null;
    int[] branchLevels=null;
    int[] branchIndexes=null;
    Hashtable siblingMap; //sibling group(key),branch group(value)
    Vector branchIdxList=new Vector(); //Integer
   boolean dataRead=false;

   //#[ Read Group data in every Level
   public void readData(PJFDataInput in,DbBuffer dbBuffer) throws IOException
   {
       // Requires readModel first, which sizes groupTable and the models. Levels are read from
       // level 0 down, so a father at an earlier level is already read.
       dataRead=true;
       for(int i=0;i<groupDeclCount;i++)
       {
           readGroupLevel(i,in,dbBuffer);
       }
       //#[ connect each levels.
       int j=0;
       int offset=0;
       int levelOffset=0;
       // Links levels bottom up: the groups of level i are handed out in order to the groups of
       // level i-1, eachGroupSize[i-1][j] at a time. Example: sizes {2,1} and groups g0, g1, g2
       // give g0 and g1 to parent 0 and g2 to parent 1.
       for(int i=groupDeclCount-1;i>0;i--)
       {
           offset=0;
           j=0;
           levelOffset=0;
           DSLeafGroup[]upper=groupTable.leaves[i];
           for(int debug=0;debug<upper.length;debug++)
           {
               // The first sibling group ends the pass over this level, so it and every later
               // group of the level are not added as children here.
               if(siblingMap!=null&&siblingMap.get(upper[debug])!=null)
               {
                   break;
               }
               // This is a loop rather than an if, so parents with zero children are skipped;
               // offset counts the children already given to parent j.
               while(offset==eachGroupSize[i-1][j])
               {
                   j++;
                   levelOffset+=eachGroupSize[i-1][j];
                   offset=0;
               }
               groupTable.leaves[i-1][j].add(upper[debug]);
               offset++;
           }
       }
       //#]
       if(siblingMap!=null)
       {
           //set siblings;
               Enumeration keys=siblingMap.keys();
               while(keys.hasMoreElements())
               {
                   DSLeafGroup key=(DSLeafGroup)keys.nextElement();
                   DSLeafGroup value=(DSLeafGroup)siblingMap.get(key);
                   // Each sibling is registered on its branch group under the sibling's own branch
                   // index, and it takes the branch group's parent as its own.
                   value.addSibling(key.getBranchIdx(),key);
                   key.setParent(value.getParent());
               }
       }
   }
    //#]
     /**
     * For random access of sub tree
     * @param level level to start from; on return the level of the found group plus one, or 0
     * @param n group index in the start level
     * @param gIdxs receives the group index of each visited level
     * @return the first non-null ancestor group, or null
     */
    public DSLeafGroup getParent(final int[] level,int n,int []gIdxs)
    {
        // gIdxs must have room for the start level; its entry for that level is set to n before
        // walking up.
        int levelBase=level[0];
        level[0]=0;
        int target=n;
        DSLeafGroup result=null;
        gIdxs[levelBase]=n;
        while(levelBase>0)
        {
            int distLength=0;
            int i=0;
            // Sums the child counts of the level above until the total passes target; the position
            // reached, less one, is the parent. Example: sizes {2,1,3} and target 3 give totals 2,
            // 3, 6, so the parent is 2. If the sizes run out first, the last parent is taken.
            while((distLength+=eachGroupSize[levelBase-1][i++])<=target&&
                i!=eachGroupSize[levelBase-1].length);
            target=--i;
            --levelBase;
            gIdxs[levelBase]=i;
            // Walking continues upward while the parent's slot is still null, that is, not yet
            // filled by readData or addGroup.
            result=groupTable.leaves[levelBase][i];
            if(result!=null)
            {
                level[0]=levelBase+1;
                break;
            }
        }
        return result;
    }

   /**
    * The per-group layout depends on the stream version. The version is 0 when the input is not
    * VersionControlable, so such input carries no record counts, constant values or branch data.
    */
   private void readGroupLevel(int level,PJFDataInput in,DbBuffer dbBuffer) throws IOException
   {
       DSLeafGroup[] levelGroups=groupTable.leaves[level];
       for(int i=0;i<levelGroups.length;i++)
       {
           DSLeafGroup nextGroup=groupModels[level].makeGroup(dbBuffer);
           int version=0;
           if(in instanceof VersionControlable)
           {
               version=((VersionControlable)in).getVersion();
               if(version>=131095)
               {
                   // A group with several peers stores one (short branch index, int count) pair
                   // per branch; otherwise a single int count follows.
                   short branchCount=in.readShort();
                   if(branchCount>1) //record size of each peer
                   {
                       Hashtable map=new Hashtable();
                       for(int j=0;j<branchCount;j++)
                       {
                           short branchIdx=in.readShort();
                           int recCount=in.readInt();
                           map.put(new Integer(branchIdx),new Integer(recCount));
                       }
                       nextGroup.setBranchToRecordSize(map);
                   }
                   else //only one peer
                   {
                       int recordCount=in.readInt();
                       nextGroup.setRecordCount(recordCount);
                   }
               }
               else if(version>=131074)
               {
                   int recordCount=in.readInt();
                   nextGroup.setRecordCount(recordCount);
               }
           }
           //#[ read Group value.
           if(nextGroup.groupValue!=null)
           {
               ReaderTools.readDbValue(nextGroup.groupValue,in);
           }
           //#]
           //#[ read common column values for all records
           DbValue[] subValue=nextGroup.getValues();
           if(subValue!=null)
           {
               for(int j=0;j<subValue.length;j++)
               {
                   ReaderTools.readDbValue(subValue[j],in);
               }
           }
           if(version>=131092) //read constant DbColValues
           {
               DbValue[] dbValues=nextGroup.getDbValues();
               if(dbValues!=null)
               {
                   for(int k=0;k<dbValues.length;k++)
                   {
                       ReaderTools.readDbValue(dbValues[k],in);
                   }
               }
           }
           //#]
            levelGroups[i]=nextGroup;
            if(version>=131095)
            {
                // A group whose level and position match a declared branch position becomes that
                // branch's group.
                int branchLevelCount=branchLevels==null?0:branchLevels.length;
                for(int j=0;j<branchLevelCount;j++)
                        if(branchLevels[j]==level&&branchIndexes[j]==i)
                        {
                            branchGroups[j]=nextGroup;
                        }
                nextGroup.setBranchIdx(in.readInt());
           //#[ siblings
                int fatherLevel=in.readInt();
                int fatherIdx=in.readInt();
                if(fatherLevel!=-1&&fatherIdx!=-1)
                    for(int j=0;j<branchLevels.length;j++)
                    {
                        if(branchLevels[j]==fatherLevel&&branchIndexes[j]==fatherIdx)
                        {
                            if(siblingMap==null) siblingMap=new Hashtable();
                            siblingMap.put(nextGroup,branchGroups[j]);
                        }
                    }
                    //#]
            }
       }
   }

    public void addGroup(int gidx,int level,DSLeafGroup group)
    {
        groupTable.leaves[level][gidx]=group;
    }

    /**
     * Stream order: level count, each level's byte length, each level's group count, one model per
     * level, then child counts per group for each level except the lowest, then branch positions
     * from version 131095 on.
     */
    public void readModel(PJFDataInput in) throws IOException
    {
        groupDeclCount=in.readShort();
        // At least one level is needed, because the lowest level is always registered as a leaf
        // and eachGroupSize has one row fewer than there are levels.
        if(groupDeclCount<1)
            throw new IOException("Invalid group level count: "+groupDeclCount);
        eachLevelLength=new int[groupDeclCount];
        eachLevelCount=new int[groupDeclCount];
        for(int i=0;i<groupDeclCount;i++)
            eachLevelLength[i]=in.readInt();
        //#[ Read Group status
        for(int i=0;i<groupDeclCount;i++)
        {
            eachLevelCount[i]=in.readInt();
            if(eachLevelCount[i]<0)
                throw new IOException("Invalid group count: "+eachLevelCount[i]);
        }
        groupTable=new jet.ie.Groups(groupDeclCount,eachLevelCount);
        groupModels=new DSGroupModel[groupDeclCount];
        for(int i=0;i<groupDeclCount;i++)
        {
            readModel(i,in);
        }
        // the lowest level is always a leaf level
            leafLevels.add(new Integer(groupDeclCount-1));
        //#[ Read Group Offset info
            this.eachGroupSize=new int[groupDeclCount-1][];
        for(int i=0;i<groupDeclCount-1;i++)
        {
            int groupSizeCount=in.readInt();
            if(groupSizeCount<0)
                throw new IOException("Invalid group size count: "+groupSizeCount);
            eachGroupSize[i]=new int[groupSizeCount];
            for(int j=0;j<eachGroupSize[i].length;j++)
            {
                eachGroupSize[i][j]=in.readInt();
            }
        }
        //#]
        //version info: have branches
        if(in.getVersion()>=131095)
        {
            int branchLevelCount=in.readInt();
            if(branchLevelCount>0)
            {
                branchGroups=new DSLeafGroup[branchLevelCount];
                branchLevels=new int[branchLevelCount];
                branchIndexes=new int[branchLevelCount];
                for(int i=0;i<branchLevelCount;i++)
                {
                    branchLevels[i]=in.readInt();
                    branchIndexes[i]=in.readInt();
                }
            }
        }
    }

    private void readModel(int gIdx,PJFDataInput in) throws IOException
    {
        // The stream stores the key path length plus one, so a stored 0 is rejected. Example: a
        // stored 3 gives two key indexes.
        int pathLength=in.readShort()-1;
        if(pathLength<0)
            throw new IOException("Invalid group path length: "+pathLength);
        short keyColcount=in.readShort();
        String label=null;
        boolean ignoreLabel=false;
        if(in.getVersion()>=131081)
        {
            label=in.readUTF();
            ignoreLabel=in.readBoolean();
        }
        int[] keyIndex=new int[pathLength];
        for(int i=0;i<pathLength;i++)
            keyIndex[i]=in.readShort();
        int[] dbColIdxs=null;
        if(in.getVersion()>=131092)
        {
            short colDbCount=in.readShort();
            if(colDbCount<0)
                throw new IOException("Invalid column count: "+colDbCount);
            dbColIdxs=new int[colDbCount];
            for(int i=0;i<colDbCount;i++)
            {
                dbColIdxs[i]=in.readShort();
            }
        }
        groupModels[gIdx]=new DSGroupModel(keyIndex,keyColcount);
        groupModels[gIdx].setDbColIndexs(dbColIdxs);
            groupModels[gIdx].setLevel(gIdx);
        if(label!=null)
        {
            groupModels[gIdx].setTOCParams(label,ignoreLabel);
        }
        if(in.getVersion()>=131095)
        {
            //read group branch idx
            short curBranchIdx=in.readShort();

                // A negative branch index is neither set on the model nor recorded.
                if(curBranchIdx>-1)
                {
                    groupModels[gIdx].setBranchIdx(curBranchIdx);
                    if(!branchIdxList.contains(new Integer(curBranchIdx)))
                    {
                        branchIdxList.add(new Integer(curBranchIdx));
                    }
                    // When the level above has a different branch index that is not -1, that level
                    // ends its branch and is recorded as a leaf level. Example: levels 1 and 2
                    // with branch indexes 0 and 1 mark level 1.
                    if(gIdx-1>=0&&groupModels[gIdx].getBranchIdx()!=groupModels[gIdx-1].getBranchIdx()&&
                        groupModels[gIdx-1].getBranchIdx()!=-1)
                    {
                        leafLevels.add(new Integer(gIdx-1));
                    }

                }
            // Indexes from this level, its group-level list and its child list all go into
            // branchIdxList, each at most once.
            int branchLevelCount=in.readShort();
            if(branchLevelCount>0)
            {
            int[] branchIdxs=new int[branchLevelCount];
            for(int i=0;i<branchLevelCount;i++)
                {
                    branchIdxs[i]=in.readShort();
                    if(!branchIdxList.contains(new Integer(branchIdxs[i])))
                    {
                        branchIdxList.add(new Integer(branchIdxs[i]));
                    }
            }
                groupModels[gIdx].setGroupLevelBranchIdx(branchIdxs);
            }
            int childBranchCount=in.readShort();
            if(childBranchCount>0)
            {

            int[] childBranchIdx=new int[childBranchCount];
            for(int i=0;i<childBranchIdx.length;i++)
                {
                    childBranchIdx[i]=in.readShort();
                    if(!branchIdxList.contains(new Integer(childBranchIdx[i])))
                    {
                        branchIdxList.add(new Integer(childBranchIdx[i]));
                    }
            }
            groupModels[gIdx].setChildBranches(childBranchIdx);
                }
            // Models created after setParallelBuffers still receive the buffers, but only on this
            // version path.
            if(parallelBuffers!=null)
            groupModels[gIdx].setParallelBuffers(parallelBuffers);
        }
    }
    /**
     * The first argument indexes the level and the second the position within it.
     */
    public DSLeafGroup getLeaf(int branch,int clNo)
    {
        return groupTable.leaves[branch][clNo];
    }

    /**
     * Scans the leaf levels in recorded order and returns the first whose model has branchIdx;
     * with no match the lowest level is returned.
     */
    public int getLeafGroupOrder(int branchIdx)
    {
        int size=leafLevels.size();
        for(int i=0;i<size;i++)
        {
            int leafLevel=((Integer)leafLevels.elementAt(i)).intValue();
            if(groupModels[leafLevel].getBranchIdx()==branchIdx)
                return leafLevel;
        }
        return groupDeclCount-1;
    }
    //#[
    public DSLeafGroup getGroup(int nGroupIndex,int iGroupDeclLevel)
    {
        // The arguments are position then level, the reverse of getLeaf.
        return groupTable.leaves[iGroupDeclLevel][nGroupIndex];
    }
    public void setParallelBuffers(DbBuffer[] buffers)
    {
        // Requires readModel first, since groupModels is walked here.
        parallelBuffers=buffers;
        for(int i=0;i<groupModels.length;i++)
            if(groupModels[i]!=null)
            groupModels[i].setParallelBuffers(parallelBuffers);
    }
    //#]
}
