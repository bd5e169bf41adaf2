package chart;

/**
 * Default values of chart properties: the colours series get when no fill patterns are set.
 */
public class ChartPropertyValues {
	/**
	 * Packed RGB values in the 0xRRGGBB layout, with no alpha byte.
	 */
	public static final int[] DEFAULTCOLORS = {
		0x4f81bd, 0xc0504d, 0x9bbb59, 0x8064a2, 0x4bacc6, 0xf79646,
		0x2c4d75, 0x772c2a, 0x5f7530, 0x4d3b62, 0x276a7c, 0xb65708
	};
	public static final int COLORLENGTH = DEFAULTCOLORS.length;
}
