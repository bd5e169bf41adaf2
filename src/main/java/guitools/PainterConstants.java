package guitools;

/**
 * Constants of the report object drawing.
 */
public interface PainterConstants {
	/**
	 * Width of the shadow of a bordered object, in units (5760 an inch): 1/24 inch.
	 */
	int DEFAULT_SHADOW_WIDTH = 240;
}
