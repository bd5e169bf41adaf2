package jet.report.xls;

/**
 * Chart 3D view settings: rotation, elevation and percentage sizes, plus a style bit set where
 * PERSPECTIVE, CLUSTER, AUTOSCALING and WALLS are independent flags.
 */
public class Info3D
{
	short anElev;
	short anRot;
	short pcDist; // distance from the eye to the view, as a percentage of the maximum diagonal across the chart
	short pcHeight; // height from X-axis to Z-axis, as a percentage of the X axis length
	short pcDepth; // depth from Y-axis to Z-axis, as a percentage of the Y axis length
	short pcGap; // gap between groups in the X axis, as a percentage of the Z axis length
	short style;
	public static final short PERSPECTIVE = 1;
	public static final short CLUSTER = 2;
	public static final short AUTOSCALING = 4;
	public static final short WALLS = 32;

	public void setWall(boolean b)
	{
		// Sets or clears only the WALLS bit; the other style bits are kept.
		this.style = b ? (short) (style | WALLS) : (short) (style & ~WALLS);
	}

	public short getPcHeight()
	{
		return pcHeight;
	}

	public void setPcHeight(short pcHeight)
	{
		this.pcHeight = pcHeight;
	}

	public short getAnElev()
	{
		return anElev;
	}

	public void setAnElev(short anElev)
	{
		this.anElev = anElev;
	}

	/**
	 * Defaults: rotation 20, elevation 15, distance 30, height and depth 100, gap 150; style 21 is
	 * 1+4+16, so perspective and autoscaling start on, cluster and walls off.
	 */
	public Info3D()
	{
		anRot = 20;
		anElev = 15;
		pcDist = 30;
		pcHeight = 100;
		pcDepth = 100;
		pcGap = 150;
		// Bit 16 has no named constant here, so clearing every named flag still leaves it set.
		style = 21;
	}

	/**
	 * Distance and style are not parameters; they always start at 30 and 21, as in the no-argument
	 * constructor.
	 */
	public Info3D(short anRot, short anElve, short pcHeigh, short pcDept, short pcGa)
	{
		this.anRot = anRot;
		this.anElev = anElve;
		this.pcDist = 30;
		this.pcHeight = pcHeigh;
		this.pcDepth = pcDept;
		this.pcGap = pcGa;
		this.style = 21;
	}

	public void setScaling(boolean b)
	{
		this.style = b ? (short) (this.style | AUTOSCALING) : (short) (this.style & ~AUTOSCALING);
	}

	public boolean isPerspective()
	{
		// Tests the bit alone, so the other style bits never change the result.
		if ((this.style & PERSPECTIVE) != PERSPECTIVE)
		{
			return false;
		}
		return true;
	}

	public boolean isWall()
	{
		if ((this.style & WALLS) != WALLS)
		{
			return false;
		}
		return true;
	}

	public short getPcGap()
	{
		return pcGap;
	}

	public void setPcGap(short pcGap)
	{
		this.pcGap = pcGap;
	}

	public short getPcDepth()
	{
		return pcDepth;
	}

	public void setPcDepth(short pcDepth)
	{
		this.pcDepth = pcDepth;
	}

	public boolean isScaling()
	{
		if ((this.style & AUTOSCALING) != AUTOSCALING)
		{
			return false;
		}
		return true;
	}

	public void setCluster(boolean b)
	{
		this.style = b ? (short) (this.style | CLUSTER) : (short) (this.style & ~CLUSTER);
	}

	public short getAnRot()
	{
		return anRot;
	}

	public void setAnRot(short anRot)
	{
		this.anRot = anRot;
	}

	public short getPcDist()
	{
		return pcDist;
	}

	public void setPcDist(short pcDist)
	{
		this.pcDist = pcDist;
	}

	public boolean isCluster()
	{
		if ((this.style & CLUSTER) != CLUSTER)
		{
			return false;
		}
		return true;
	}

	public void setPerspective(boolean b)
	{
		this.style = b ? (short) (this.style | PERSPECTIVE) : (short) (this.style & ~PERSPECTIVE);
	}
}
