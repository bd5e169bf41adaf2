package jet.ie;

/**
 * Group layout shared by the readers. eachGroupSize has one row fewer than groupDeclCount, because
 * the bottom level has no child groups. toString needs every array set by readModel.
 */
public class GroupTool
{
    int groupDeclCount;//number of group levels
    int[] eachLevelLength;//Byte length of each Group
    int[] eachLevelCount;//number of groups in each level
    int[][]eachGroupSize;//number of child groups of each group, per level
    public String toString()
    {
        StringBuffer sb=new StringBuffer("");
        sb.append("groupDeclCount:").append(groupDeclCount);
        sb.append(",eachLevelLength[");
        for(int i=0;i<eachLevelLength.length;i++)
            sb.append(eachLevelLength[i]).append(",");
        sb.append("]eachLevelCount[");
        for(int i=0;i<eachLevelCount.length;i++)
            sb.append(eachLevelCount[i]).append(",");
        sb.append("]eachGroupSize[");
        for(int i=0;i<eachGroupSize.length;i++)
        {
            sb.append("[");
            for(int j=0;j<eachGroupSize[i].length;j++)
                sb.append(eachGroupSize[i][j]).append(",");
            sb.append("]");
        }

        sb.append("[");
        return sb.toString();
    }

}
