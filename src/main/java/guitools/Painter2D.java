package guitools;

import util.RenderToolkit;

/**
 * The Java 2D forms of the report shapes, in fractional pixels and anti-aliased. They are the
 * drawing methods of RenderToolkit.
 */
public class Painter2D extends RenderToolkit {
}
