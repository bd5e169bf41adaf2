/*
 * Builds the legend's child labels from the chart's data sets. One pass gathers the series label
 * values of every data set into seriesLabels. A second pass creates one ChartLabel per value with
 * a cloned, coloured icon and adds it to the legend. Labels and values share the same order and
 * are exposed through the getters, which return null until createChildrenLabels has run.
 */
package chart;

import chart.data.ChartDataFilter;
import chart.data.ChartDataSet;
import chart.data.ChartDataSetModel;
import chart.data.ChartTypeInfo;
import chart.graphics.ChartIcon;
import chart.template.ChartLegendProperties;

import java.util.ArrayList;
import java.util.List;

public class ChartLegendTableModel
{

    private ChartLegend legend;
    private ChartLegendProperties legendProperty;
    private ChartDataSetModel dataSetModel; //获取数据从ChartDataSetModel
    private ChartPlatform chartPlatform;
    private List seriesLabels;
    private ChartLabel[] labels;

    /**
     * Rebuilds the legend's child labels from the chart data sets.
     */
    public void createChildrenLabels()
    {

        // Data sets are read from the platform on every call, so the labels follow the current
        // data.
        dataSetModel = legend.getChartPlatform().getDataSetModel();
        // Removes all existing children, walking backwards so each removal leaves the indices
        // still to visit unchanged.
        for ( int i = legend.getComponentCount() - 1; i >= 0; i-- )
        {
            legend.remove(i);
        }
        legendProperty = legend.getProperties();
        seriesLabels = new ArrayList();
        // These flags are set if any data set matches, and then apply to every icon created below.
        boolean bSurface = false;
        boolean bTable = false;
        List allDataSetList = dataSetModel.getChartDataSets();
        boolean useAxisFilter = legendProperty.isUseAxisFilter();
        ChartDataFilter legendFilter = legendProperty.getLegendFilter();
        int orgDataContCount = 0;
        for ( int j = 0; j < allDataSetList.size(); j++ )
        {
            //如果是多个系列，那么逐个
            ChartDataSet singleDataSet = (ChartDataSet)allDataSetList.get(j);
            int dataSetType = ChartTypeInfo.getPrimType(singleDataSet.getChartDataSetInfo().getChartType());
            int dataSetSubType = ChartTypeInfo.getSubType(singleDataSet.getChartDataSetInfo().getChartType());
            // Primary type 6 with sub-type 512 sets the table flag, which gives every icon no
            // colour.
            if ( dataSetType == 6 && dataSetSubType == 512 )
            {
                bTable = true;
            }
            List legendLabels;
            if ( dataSetType == 7 ) // surface
            {
                bSurface = true;
                legendLabels = chartPlatform.getSurfaceLegendLabels();
            }
            else
            {
                if ( useAxisFilter )
                    legendLabels = singleDataSet.getFilterLegendSeriesLabels();
                else
                {
                    legendLabels = singleDataSet.getLegendSeriesLabels();
                    // Only the first data set's unfiltered count is kept; it offsets the filter
                    // indices for the data set at position 1.
                    if ( j == 0 )
                    {
                        orgDataContCount = legendLabels.size();
                    }
                }
            }
            int legendLabelSize = 0;
            legendLabelSize = legendLabels.size();
            for ( int k = 0; k < legendLabelSize; k++ )
            {
                // With the axis filter on, values are added as given and the legend filter is
                // skipped. Otherwise the legend filter, when set, maps each value with index k, or
                // orgDataContCount + k for the data set at position 1, so its indices continue
                // after the first set's.
                if ( useAxisFilter )
                    seriesLabels.add( legendLabels.get(k) );
                else
                if ( legendFilter != null )
                    if ( j == 1 )
                    {
                        seriesLabels.add( legendFilter.filter( legendLabels.get(k), orgDataContCount + k ) );
                    }
                    else
                    {
                        seriesLabels.add( legendFilter.filter( legendLabels.get(k), k ) );
                    }
                else{
                    seriesLabels.add( legendLabels.get(k) );
                }
            }
        }
    //create icons and labels
        int labelSize = seriesLabels.size();
        ChartIcon[] icons = new ChartIcon[labelSize];
        labels = new ChartLabel[labelSize];
        int[] cIndex = new int[labelSize];
        for ( int k = 0; k < labelSize; k++ )
        {
            // Each label gets a clone of the legend icon, coloured by index k: no colour for
            // tables, the surface fill pattern for surfaces, otherwise the legend fill pattern.
            icons[k] = (ChartIcon)legendProperty.getIcon().clone();
            if ( bTable )
                icons[k].setColor( null );
            else
                if ( bSurface )
                {
                    icons[k].setColor( chartPlatform.getChartFillPatternForSurface(k) );
                }
                else
                {
                    icons[k].setColor( chartPlatform.getFillPatternForLegend(k) );
                }
            // Label k takes the text of value k and legend index k, and is made not movable.
            labels[k] = new ChartLabel( legend, seriesLabels.get(k).toString() );
            labels[k].setLegendIndex(k);
            labels[k].setIcon(icons[k]);
            labels[k].setMovable(false);
        }

        for ( int k = 0; k < labels.length; k++ )
            legend.add(labels[k]);
    }
    /**
     * Creates a new instance of ChartLegendTableModel
     *
     */
    public ChartLegendTableModel( ChartLegend legend )
    {
        // Only stores references; no labels exist until createChildrenLabels runs.
        this.legend = legend;
        this.chartPlatform = legend.getChartPlatform();
    }
    public ChartLabel[] getLabels()
    {
        return labels;
    }

    public List getSeriesLabels()
    {
        return seriesLabels;
    }
}
