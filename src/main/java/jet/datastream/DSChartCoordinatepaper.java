package jet.datastream;

/**
 * The coordinate paper of a chart on a result page.
 */
public class DSChartCoordinatepaper extends DSChart
{
}
