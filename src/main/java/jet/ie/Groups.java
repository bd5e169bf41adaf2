/*
 * Holds one array of groups per level, each sized to that level's group count.
 */
package jet.ie;

import jet.datastream.DSLeafGroup;

class Groups
{
	DSLeafGroup[][] leaves;

	public Groups(int groupDeclCount,int[]eachLevelCount)
	{
		super();
		leaves=new DSLeafGroup[groupDeclCount][];
		for(int i=0;i<groupDeclCount;i++)
			leaves[i]=new DSLeafGroup[eachLevelCount[i]];
	}

}
