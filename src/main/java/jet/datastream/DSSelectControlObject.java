package jet.datastream;

/**
 * A select control (a list of choices of a form) on a result page.
 */
public class DSSelectControlObject extends JRVisiableResult
{
}
