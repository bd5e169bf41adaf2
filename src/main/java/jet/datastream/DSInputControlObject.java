package jet.datastream;

/**
 * An input control (a text box of a form) on a result page.
 */
public class DSInputControlObject extends JRVisiableResult
{
}
