/*
 * Computes the legend's layout in three passes that share this object's fields.
 * calculateMaxLabelSize measures every label and gives all of them one common cell size.
 * legendLocate picks the legend's bounds inside the chart platform from its placement.
 * labelsLocate sets label texts, adjusts the legend size and lays the labels out on a grid.
 * doLayout runs the passes in that order, which the code needs: legendLocate reads the labels
 * array and cell size stored by the first pass, and labelsLocate reads the series values and the
 * legend bounds set before it.
 */
package chart;

import chart.template.ChartLegendProperties;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.util.List;

/**
 * This class is used to define ChartLegend layout
 */
public class ChartLegendLM
{
    private ChartLegend legend;
    private ChartLegendProperties legendProperty;
    private ChartPlatform chartPlatform;
    private ChartLabel[] labels;

    /**
     * Common cell size for every label, set by calculateMaxLabelSize with its padding included;
     * the other passes divide by these to count rows and columns.
     */
    private int labelMaxHeight;
    private int labelMaxWidth;
    /**
     * Scratch position of the label being placed in labelsLocate.
     */
    private int labelX;
    private int labelY;
    /**
     * Icon height of the label currently being measured; only meaningful inside the measuring
     * loop.
     */
    private float iconHeight;

    /**
     * Working copy of the legend bounds: legendLocate writes all four, and labelsLocate reloads
     * width and height from the legend but keeps legendX and legendY from the previous pass.
     */
    private int legendX;
    private int legendY;
    private int legendWidth;
    private int legendHeight;
    /**
     * Raw series label values, read by index in step with labels, so both must have the same
     * length.
     */
    private List legendSeriesLabels;

    /**
    *
    * construct function
    * @param legend
    */
    public ChartLegendLM(ChartLegend legend)
    {
        this.legend = legend;
        this.chartPlatform = legend.getChartPlatform();

    }

    /**
     * Sets the legend bounds from its placement. 0 returns without touching them, 1 and 3 fit the
     * legend in a band at the top or bottom, and 2 and 4 fit it in a band at the right or left.
     * Any other value still calls setBounds, using the fields' previous values. Requires
     * calculateMaxLabelSize to have run first, or labels is null.
     */
    public void legendLocate()
    {
        // chart platform's background border's style and  line width
        legendProperty = legend.getProperties();
        int chartPlatformBoundStyle = 0;
        float chartPlatformBoundLineWidth = 0f;
        float legendBoundLineWidth = 0f;
        if ( chartPlatform.getProperties().getBackground() != null )
        {
            chartPlatformBoundStyle = chartPlatform.getProperties().getBackground().getBorderStyle();
            chartPlatformBoundLineWidth = chartPlatform.getProperties().getBackground().getPen().getPenWidth();
        }

        // legend background border line width
        legendBoundLineWidth = legendProperty.getBackground().getPen().getPenWidth();

        // Gaps include the legend border width so labels are kept clear of the border line.
        float x_minGap = legendProperty.getMinGapH() + legendBoundLineWidth;// right and left
        float y_minGap = legendProperty.getMinGapV() + legendBoundLineWidth;//top and bottom

        // A platform border of style 0 reserves no width, even when its pen has one.
        if ( chartPlatformBoundStyle == 0 )
        {
            chartPlatformBoundLineWidth = 0;
        }

        int lDock = 3;// delta value for chart platform layout side
        // chart platform available width after reserved border width and height
        float availableWidth = (float)chartPlatform.getBounds().getWidth() - 2 * chartPlatformBoundLineWidth;
        float availableHeight = (float)chartPlatform.getBounds().getHeight() - 2 * chartPlatformBoundLineWidth;

        float realPadding = 0;
        switch ( legendProperty.getPlacement() )
        {
            case 0:
                return;

            case 1:
            case 3: //   top  or bottom
                // Width for one row of all labels. With 5 labels of width 100, x_minGap 5 and
                // spacing 10, it is 500 + 10 + 40 = 550.
                int legendSuggestedWidth = (int)( labels.length * labelMaxWidth
                    + 2 * x_minGap
                    +( labels.length - 1) * legendProperty.getLabelHSpacing() );
                int placementWidth = (int) ( availableWidth
                    - 2 * lDock );// legend max width
                int placementHegith = (int) ( availableHeight * 4.0F / 16.0F
                    - 2 * lDock );// legend max height
                legendWidth = legendSuggestedWidth < placementWidth ? legendSuggestedWidth : placementWidth;
                // Too wide for one row, so count the columns that fit and stack rows. With
                // availableWidth 400, that is (400 - 10 + 10) / 110 = 3 columns. At least one
                // column is used, so the row count never divides by zero.
                if ( legendSuggestedWidth > placementWidth )// legend auto compress height
                {
                    int labelXCount =
                        (int)( ( availableWidth - 2 * x_minGap + legendProperty.getLabelHSpacing() )
                        / ( labelMaxWidth + legendProperty.getLabelHSpacing()) );
                    labelXCount = labelXCount == 0 ? 1 : labelXCount;
                    // Ceiling division: 5 labels over 3 columns leave a remainder, so 5 / 3 + 1 =
                    // 2 rows.
                    int labelYCount = labels.length % labelXCount == 0 ?
                        labels.length / labelXCount : labels.length / labelXCount + 1;
                    // Height is capped at the band height, so some rows may not fit; labelsLocate
                    // moves those out of the legend area.
                    legendHeight = (int)Math.min( labelYCount * labelMaxHeight + ( labelYCount - 1 ) * legendProperty.getLabelVSpacing()
                        + 2 * y_minGap, placementHegith );
                }
                else// legend height is not auto compress, legend height = label's height + Border's Gap
                    legendHeight = (int)Math.min( labelMaxHeight + 2 * y_minGap, placementHegith );

                // Leftover space is split evenly; integer halving drops an odd pixel.
                int restWidth = Math.max( placementWidth - legendWidth, 0 );// place legend in drawingArea's center
                int restHeight = Math.max( placementHegith - legendHeight, 0 );

                legendX = (int)( restWidth / 2 + lDock + chartPlatformBoundLineWidth );
                // Top legends start at the dock margin; bottom ones are offset by 12/16 of the
                // usable height so they sit in the lowest quarter.
                if ( legendProperty.getPlacement() == 1 )// top
                    legendY = (int)( restHeight / 2 + lDock + chartPlatformBoundLineWidth );
                else//bottom
                    legendY = (int)( availableHeight * 12.0F / 16.0F + restHeight / 2 + lDock
                        + chartPlatformBoundLineWidth );
                break;

            case 2:
            case 4://right or left
                // One column stacked vertically: the full label stack plus gaps and the spacing
                // between labels.
                float legendSuggestedHeight = labelMaxHeight * labels.length
                    + 2 * y_minGap
                    + ( labels.length - 1 ) * legendProperty.getLabelVSpacing();
                int maxHeight = (int)( availableHeight - 2 * lDock );
                int oneColumnWidth = (int)( labelMaxWidth
                    + 2 * x_minGap );
                int maxWidth = (int)( availableWidth * 4.0F / 16.0F - 2 * lDock );
                // If the single column fits, the width is one cell plus gaps, capped at the
                // quarter-width band.
                if ( legendSuggestedHeight <= maxHeight )// legend height is enough to place one column labels
                {
                    legendHeight = (int)legendSuggestedHeight;
                    legendWidth = Math.min( maxWidth, oneColumnWidth );
                }
                else
                {// compress width ( legend auto change maxColumn), available height is not enough, we must
                    //use more column to place the labels
                    legendWidth = maxWidth;
                    // The column count here uses the band width maxWidth, while the top and bottom
                    // case uses the full available width.
                    int labelXCount =
                        (int)( ( maxWidth - 2 * x_minGap + legendProperty.getLabelHSpacing() )
                        / ( labelMaxWidth + legendProperty.getLabelHSpacing()) );
                    labelXCount = labelXCount == 0 ? 1 : labelXCount;
                    int labelYCount = labels.length % labelXCount == 0 ?
                        labels.length / labelXCount : labels.length / labelXCount + 1;
                    legendHeight = (int)Math.min( labelYCount * labelMaxHeight + ( labelYCount - 1 ) * legendProperty.getLabelVSpacing()
                        + 2 * y_minGap, maxHeight );//compress height

                }
                restWidth = Math.max( maxWidth - legendWidth, 0 );// place legend in drawingArea's center
                restHeight = Math.max( maxHeight - legendHeight, 0 );

                // Right legends are offset by 12/16 of the usable width; left ones start at the
                // dock margin.
                if ( legendProperty.getPlacement() == 2 )//right
                    legendX = (int)( availableWidth * 12.0F / 16.0F + restWidth / 2 + lDock
                        + chartPlatformBoundLineWidth );
                else//  left
                    legendX = (int)( lDock + restWidth / 2 + chartPlatformBoundLineWidth );

                // Both side placements are centred vertically within the full usable height.
                legendY = (int)( restHeight / 2 + lDock + chartPlatformBoundLineWidth );
                break;
            default:
                break;
        }
        legend.setBounds( legendX, legendY, legendWidth, legendHeight );
    }

    /**
     * Shortens text to fit width in the label template's font, measured with that font's transform
     * and with no antialiasing or fractional metrics. Characters are dropped from the end one at a
     * time until the rest is narrower than width minus the width of "...", which is then appended.
     * Text that already fits is returned unchanged, and null or empty text gives an empty string.
     */
    private String truncateText( String text, float width )
    {
        if ( text == null || text.length() == 0 )
            return "";
        int i = text.length() - 1;
        Font font = legendProperty.getLabel().getChartTextStyle().getFont();
        FontRenderContext frc = new FontRenderContext( font.getTransform(), false, false );
        float lineWidth = (float)font.getStringBounds( text, frc ).getWidth();
        float ellipsisWidth = (float)font.getStringBounds( "..." , frc).getWidth();

        // The empty prefix measures 0, so whenever width exceeds the ellipsis width the loop ends
        // with at least "...".
        if ( lineWidth > width )
            for ( int j = i; j >= 0; j-- )
            {
                text = text.substring( 0, j );
                lineWidth = (float)font.getStringBounds( text, frc ).getWidth();
                if ( lineWidth < width - ellipsisWidth )
                {
                    text = text + "...";
                    break;
                }
            }
        // This check runs even when the text fits, so any width up to the ellipsis width yields
        // just "...".
        if ( width <= ellipsisWidth )//doesnot have enough width to show ...
            text = "...";
        return text;
    }

    /**
     * Measures every label and stores the largest width and height as a common cell size, then
     * sizes each label to it. With word wrap on, each label's text is wrapped to a content width.
     * That width is a quarter of the platform's usable width less 6 (for placement 0, the legend's
     * current width), minus gaps, border, icon width and icon gap.
     */
    public void calculateMaxLabelSize()
    {
        labelMaxWidth = 0;
        labelMaxHeight = 0;
        labels = legend.getLabels();
        legendSeriesLabels = legend.getLegendSeriesLabels();
        float contentWidth = 0;
        if ( legend.getProperties().isLegendWordWrap() )
        {

            // chart platform's background border's style and  line width
            int oBoundStyle = 0;
            float oOutBoundLineWidth = 0; // outter(chart platform) chartbound's line width and style
            float iBoundLineWidth = legend.getProperties().getBackground().getPen().getPenWidth(); // legend inner chartbound's line width
            if ( chartPlatform.getProperties().getBackground() != null )
            {
                oBoundStyle = chartPlatform.getProperties().getBackground().getBorderStyle();
                oOutBoundLineWidth = chartPlatform.getProperties().getBackground().getPen().getPenWidth();
            }
            float outBoundLineWidth = oOutBoundLineWidth;
            if ( oBoundStyle == 0 )
                outBoundLineWidth = 0;
            double clientWidth = chartPlatform.getBounds().getWidth() - 2 * outBoundLineWidth;
            float drawingAreaWidth = (float)( clientWidth * 4.0 / 16.0 - 2 * 3 );
            if ( legend.getProperties().getPlacement() == 0 )
                drawingAreaWidth = (float)( legend.getBounds().getWidth() );
            contentWidth = ceil( drawingAreaWidth
            - 2 * legend.getProperties().getMinGapH() - 2 * iBoundLineWidth
            - legend.getProperties().getLabel().getIcon().getIconWidth()
            - legend.getProperties().getLabel().getIconTextGap() );

        }
        for ( int i = 0; i < labels.length; i++ )
        {
            ChartLabel label = labels[i];
            int labelHeight;
            int labelWidth;
            if ( legend.getProperties().isLegendWordWrap() )
            {

                label.getChartText().getTextStyle().setWordWrap( contentWidth, true, 1 );
                labelHeight = ceil(label.getChartText().getWordWrapperBounds().getHeight());
                labelWidth
                = ceil(label.getChartText().getWordWrapperBounds().getWidth() + ceil(label.getIconWidth()) + label.getIconTextGap());

            }
            else
            {
                labelHeight = ceil(label.getChartText().getBounds().getHeight());
                labelWidth =
                      ceil(label.getChartText().getBounds().getWidth()) + ceil(label.getIconWidth()) + label.getIconTextGap();
            }
            // Underlined text is given 1.8 times its height, so 20 becomes 36.
            if ( label.getChartText().getTextStyle().getUnderline() != 0 )
            {
                labelHeight = (int)( labelHeight * 1.8F );
            }
            if ( labelMaxHeight < labelHeight )
            {
                labelMaxHeight = labelHeight;
            }
            iconHeight = label.getIconHeight();

            // For these icon and text alignments, the icon sits beside the text, so the cell only
            // needs the taller of the two. For any other alignment, the icon and text are stacked.
            // The stacked branch keeps the largest stacked height seen so far.
            if ( ( label.getIconAlignment() == ChartLabel.LEFT_CENTER
                    || label.getIconAlignment() == ChartLabel.RIGHT_CENTER )
                && ( label.getTextAlignment() == ChartLabel.LEFT
                || label.getTextAlignment() == ChartLabel.RIGHT
                || label.getTextAlignment() == ChartLabel.CENTER) )
            {
                if ( labelMaxHeight < iconHeight )
                    labelMaxHeight = (int)iconHeight;
            }
            else
            {
                // Stacked height is text plus icon plus gap, for example 20 + 12 + 4 = 36.
                labelMaxHeight = Math.max( labelMaxHeight, (int)( labelHeight + iconHeight + label.getIconTextGap()) );
            }
            if ( labelMaxWidth < labelWidth )
            {
                labelMaxWidth = labelWidth;
            }
        }
        // update label min gap
        labelMaxWidth += 4;
        // Padding of 4 horizontally and 10 vertically is added once after the loop, so every label
        // gets the same cell size; with no labels the cell is just 4 by 10.
        labelMaxHeight += 10;
        for ( int i = 0; i < labels.length; i++ )
        {
            labels[i].setSize( labelMaxWidth, labelMaxHeight );
        }
    }

    /**
     * Sets each label's text and grows the legend to hold at least one label. It can also pull the
     * legend back inside the platform's right edge, and it places the labels on a centred grid in
     * normal or reverse order. Relies on legendSeriesLabels and the cell size from
     * calculateMaxLabelSize, and on legendX and legendY from legendLocate.
     */
    public void labelsLocate()
    {
        legendProperty = legend.getProperties();
        float borderLineWidth = legendProperty.getBackground().getPen().getPenWidth();//chartBound's lineWidth
        float x_minGap = legendProperty.getMinGapH() + borderLineWidth;
        float y_minGap = legendProperty.getMinGapV() + borderLineWidth;

        // These are the bounds legendLocate set, or, for placement 0, the bounds the legend
        // already had.
        legendWidth = (int)legend.getBounds().getWidth();
        legendHeight = (int)legend.getBounds().getHeight();
        //label auto cut
        if ( legendWidth < labelMaxWidth + 2 * x_minGap && ! (legend.getProperties().isLegendWordWrap()) )
        {
            // Icons above or below the text take no width from it; otherwise the template icon
            // width and gap are subtracted.
            int iconAlignment = legendProperty.getLabel().getIconAlignment();
            int allowedWidth;
            if ( iconAlignment == ChartLabel.BOTTOM_CENTER
                || iconAlignment == ChartLabel.TOP_CENTER )
                allowedWidth = (int)( legendWidth - 2 * x_minGap );
            else
                allowedWidth = ceil( legendWidth - 2 * x_minGap
                - ceil( legendProperty.getLabel().getIcon().getIconWidth())
                - legendProperty.getLabel().getIconTextGap() );

            //label cut
            for ( int i = 0; i < labels.length; i++ )
            {
                // Texts are reset from the series values in both branches, so any earlier
                // truncation or "..." replacement is undone on each layout.
                String label = ( legendSeriesLabels.get(i) ).toString();
                label = truncateText( label, allowedWidth );
                labels[i].setText( label );
            }
        }
        else
        {
            for ( int i = 0; i < labels.length; i++ )
            {
                String label = ( legendSeriesLabels.get(i) ).toString();
                labels[i].setText( label );
            }

        }

        // The width is raised to one cell only inside this branch, so a legend that is tall enough
        // keeps its narrow width and relies on the truncation above.
        if ( legendHeight < labelMaxHeight + 2 * y_minGap )
        {
            legendHeight = (int)( labelMaxHeight + 2 * y_minGap );
            if ( legendWidth < labelMaxWidth + 2 * x_minGap )
            {
                legendWidth = (int)( labelMaxWidth + 2 * x_minGap );
            }
        }

        // Width never drops below the template icon width plus gaps.
        if ( legendWidth < legendProperty.getLabel().getIcon().getIconWidth() + 2 * x_minGap )
            legendWidth = (int)( legendProperty.getLabel().getIcon().getIconWidth() + 2 * x_minGap );

        // legend placement auto adjust in the chartplatform bound
        if ( legendProperty.isAutoAlign() )
        {
            float clientWidth = (float)(chartPlatform.getBounds().getWidth());
            // Only the right edge is checked. A legend past it is shifted left so its right edge
            // equals the platform width.
            if ( legendX + legendWidth > clientWidth )
            {//right
                legendX = (int)( clientWidth - legendWidth );
                legend.setBounds( legendX, legendY, legendWidth, legendHeight );
            }
            else
            {
                legend.setSize( legendWidth, legendHeight );
            }
        }
        //appoint legend size
        else
        {
            legend.setSize( legendWidth, legendHeight );
        }

        // Columns that fit: (legendWidth - 2 * x_minGap + spacing) / (cell + spacing), e.g. (300 -
        // 10 + 10) / (90 + 10) = 3.
        int maxColumn = 0;
        if ( labelMaxWidth != 0 )// avoid dividing by an empty label width
            maxColumn =
                (int)( ( legendWidth - 2 * x_minGap + legendProperty.getLabelHSpacing() )
                / ( labelMaxWidth + legendProperty.getLabelHSpacing() ) );

        int maxRow = 0;
        // Never more columns than labels and never fewer than one, so the row count below does not
        // divide by zero.
        int columnCount = Math.min( maxColumn, labels.length );
        columnCount = columnCount == 0 ? 1 : columnCount;
        float deltaX = labelMaxWidth + legendProperty.getLabelHSpacing();
        float deltaY = labelMaxHeight + legendProperty.getLabelVSpacing();
        // Offsets centre the grid; the spacing is added back because n cells have only n - 1 gaps.
        // Negative values, when the grid is larger than the legend, are clamped to 0.
        int xOffset = (int)( ( legendWidth - deltaX * columnCount - 2 * x_minGap
            + legendProperty.getLabelHSpacing() ) / 2 );
        xOffset = xOffset < 0 ? 0 : xOffset;
        maxRow = labels.length % columnCount == 0 ?
            labels.length / columnCount : labels.length / columnCount + 1;
        int yOffset = (int)( ( legendHeight - deltaY * maxRow - 2 * y_minGap + legendProperty.getLabelVSpacing() )
                / 2 );
        yOffset = yOffset < 0 ? 0 : yOffset;
        // labels in normal order
        if ( !legendProperty.isReverseLabel() )
        {
            for ( int i = 0; i < labels.length; i++ )
            {//set label icon
                // Icon width comes from the label template, falling back to the legend icon when
                // that is 0; font size and style also come from the template.
                labels[i].setIconWidth( legendProperty.getLabel().getIcon().getIconWidth() );
                if ( legendProperty.getLabel().getIcon().getIconWidth() == 0 )
                    labels[i].setIconWidth( legendProperty.getIcon().getIconWidth() );
                int fontSize =
                    legendProperty.getLabel().getChartTextStyle().getFontSize();
                int fontStyle =
                    legendProperty.getLabel().getChartTextStyle().getFontStyle();

                labels[i].getChartTextStyle().setFontSize( fontSize );
                labels[i].getChartTextStyle().setFontStyle( fontStyle );

                // Border style 3 uses half the gaps, placing labels closer to the legend edge.
                if ( legendProperty.getBackground().getBorderStyle() != 3 )
                {
                    // Row-major slot: label i goes to column i % columnCount and row i /
                    // columnCount.
                    labelX = (int)( i % columnCount * deltaX + x_minGap + xOffset );
                    labelY = (int)( i / columnCount * deltaY + y_minGap + yOffset );
                }
                else
                {
                    labelX = (int)( i % columnCount * deltaX + x_minGap / 2 + xOffset );
                    labelY = (int)( i / columnCount * deltaY + y_minGap / 2 + yOffset );
                }

                // A label past the bottom edge, outside the first row, is moved 1000 below the
                // legend height, out of its area. The label before it becomes "..." with no icon,
                // or this label does when the one before is the first label. The first row is
                // placed even if it overflows.
                if ( labelY + labelMaxHeight + y_minGap > legendHeight && i / columnCount > 0 )
                {
                    labelY = legendHeight + 1000;
                    if ( i != 0 )
                        if ( i - 1 != 0 )
                        {
                            labels[i - 1].setText( "..." );
                            labels[i - 1].setIconWidth( 0 );
                            fontSize = legendProperty.getLabel().getChartTextStyle().getFontSize();
                            labels[i - 1].getChartTextStyle().setFontSize( fontSize );
                            labels[i - 1].getChartTextStyle().setFontStyle( legendProperty.getLabel().getChartTextStyle().getFontStyle() );
                        }
                        else
                        {
                            labels[i].setText( "..." );
                            labels[i].setIconWidth( 0 );
                            fontSize = legendProperty.getLabel().getChartTextStyle().getFontSize();
                            labels[i].getChartTextStyle().setFontSize( fontSize );
                            labels[i].getChartTextStyle().setFontStyle( legendProperty.getLabel().getChartTextStyle().getFontStyle() );
                        }
                }
                // update label's location.
                labels[i].setLocation( labelX, labelY );
            }
        }
        // labels in reverse order
        else
        {
            for ( int i = 0; i < labels.length; i++ )
            {
                labels[i].setIconWidth( legendProperty.getLabel().getIcon().getIconWidth() );
                if ( legendProperty.getLabel().getIcon().getIconWidth() == 0 )
                    labels[i].setIconWidth( legendProperty.getIcon().getIconWidth() );
                int fontSize =
                      legendProperty.getLabel().getChartTextStyle().getFontSize();
                int fontStyle =
                    legendProperty.getLabel().getChartTextStyle().getFontStyle();

                labels[i].getChartTextStyle().setFontSize( fontSize );
                labels[i].getChartTextStyle().setFontStyle( fontStyle );

                if ( legendProperty.getBackground().getBorderStyle() != 3 )
                {
                    // Reverse order fills slots from the end: label i takes slot labels.length - i
                    // - 1. With 5 labels and 3 columns, label 0 lands in row 1, column 1.
                    labelX = (int)( ( labels.length - i - 1 ) % columnCount * deltaX + x_minGap + xOffset );
                    labelY = (int)( ( labels.length - i - 1 ) / columnCount * deltaY + y_minGap + yOffset );
                }
                else
                {
                    labelX = (int)( ( labels.length - i - 1 ) % columnCount * deltaX + x_minGap / 2 + xOffset );
                    labelY = (int)( ( labels.length - i - 1 ) / columnCount * deltaY + y_minGap / 2 + yOffset );
                }

                // The row test here is (labels.length - i) / columnCount, which is non-zero once
                // at least columnCount labels remain from i onward. The next label in the array,
                // which sits in the slot before this one, becomes "...".
                if ( labelY + labelMaxHeight + y_minGap > legendHeight && ( labels.length - i ) / columnCount > 0 )
                {
                    labelY = legendHeight + 1000;
                    if ( i != labels.length - 1 )
                    {
                        labels[i + 1].setText( "..." );
                        labels[i + 1].setIconWidth( 0 );
                        fontSize = legendProperty.getLabel().getChartTextStyle().getFontSize();
                        labels[i + 1].getChartTextStyle().setFontSize( fontSize );
                        labels[i + 1].getChartTextStyle().setFontStyle( legendProperty.getLabel().getChartTextStyle().getFontStyle() );
                    }
                }
                // update label's location.
                labels[i].setLocation( labelX, labelY );
            }
        }
    }

    /**
     * Runs the three passes in the order their shared fields require.
     */
    public void doLayout()
    {
        calculateMaxLabelSize();
        legendLocate();
        labelsLocate();
    }

    /**
     * Rounds to the nearest int rather than up: 2.6 gives 3, 2.4 gives 2, 2.5 gives 3 and -2.5
     * gives -2. The value is replaced only when Math.round differs from plain truncation.
     */
    public static int ceil( double value )
    {
        if ( java.lang.Math.round( value )
                != (int)value )
            value = java.lang.Math.round( value );
        return (int)value;
    }
}
