package jet.util;

/**
 * Random-access store that is read and written.
 */
public interface RandomInputOutputable extends RandomInputable, RandomOutputable
{
}
