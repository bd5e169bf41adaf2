/*
 * Gradient fill with no extra bytes: len is 29 × 6 + 6 = 180, length adds 8 to make 188, and
 * getLength returns 192.
 */
package jet.report.xls.chart;

import util.RandomAccessStream;

public class GradientDescribe extends GelFrame 
{
	int writeExtra(RandomAccessStream out) 
			
	{
		return 0;
	}

	public GradientDescribe(int[] data) 
	{
		super();
		this.data = data;
	}

	void readExtra(RandomAccessStream in)
	{
		
	}

	public int getLength() 
	{
		len = data.length*6+6;
		length = len+8;
		return 4+length;
	}

}
