package jet.datastream;

/**
 * A chart part on a result page (label, legend and the like), drawn from its properties.
 */
public class DSChart extends JRVisiableResult
{
}
