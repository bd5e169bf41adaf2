/*
 * Builds chart-ready numbers from nested raw lists. initDataSeries flattens every group's series
 * into Chart1DDataSeries objects, then formatValues copies them into a series-by-category grid,
 * where it may drop non-positive values and take log10, stack values down each category, and split
 * signs so positives and negatives stack apart. Sums, means, hints and percentages read the raw
 * series, while getValue and calculateMinMax read the formatted grid, so initDataSeries must run
 * first. The legend methods pick category names, seriesNames or model series names by chart type
 * and grouping.
 */
package chart.data;

import chart.util.ChartMath;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Data set of one-dimensional series: each series holds one value per category.
 * The raw data is a list of groups, each group a list of series value lists.
 */
public class Chart1DDataSet extends ChartDataSet{
    /**
     * Range of the formatted values, set only by calculateMinMax; both start at 0 there, so the
     * range always includes 0.
     */
    double min, max;

    List data;

    /**
     * The formated data of the data model (filtered by the data filter)
     */
    Number[][] values;
    /**
     * Alternate legend names filled by setValuesName; when null, the one-group legend branch
     * yields an empty list.
     */
    String[] seriesNames;

    /**
     * Sums the raw values of one flattened series, skipping nulls; the index runs over every
     * group's series, not just one group.
     */
    public double getSumOfSeries(int seriesIndex) {
        return ((Chart1DDataSeries)dataSeries.get(seriesIndex)).getSum();
    }

    /**
     * Get proportion data of every series to their sum.
     */
    public double[][] getPercentOfGroup() {
        // Each formatted value is divided by the absolute sum of the same raw series, so for raw 1
        // and -3 (sum 4) unchanged values give 0.25 and -0.75; null cells stay 0.
        int sCount = dataSeries.size();
        int cCount = model.getCategoryCount();
        double[][] percent = new double[sCount][cCount];
        for (int s = 0; s < sCount; s++) {
            double sum = getAbsoluteValueSumOfSeries(s);
            for (int c = 0; c < cCount; c++) {
                if (getValue(s, c) != null)
                    percent[s][c] = getValue(s, c).doubleValue() / sum;
            }
        }
        return percent;
    }

    public double getMin() {
        return this.min;
    }

    /**
     * Reads the formatted grid built by formatValues, not the raw series.
     */
    public Number getValue(int serieIndex, int categoryIndex) {
        return values[serieIndex][categoryIndex];
    }

    public Chart1DDataSet(ChartDataSetModel model, ChartDataSetInfo info) {
        super(model, info);
    }

    /**
     * The list is kept in the inherited dataList, which initDataSeries later walks; the other
     * constructor does not set it here.
     */
    public Chart1DDataSet(ChartDataSetModel model, List data, ChartDataSetInfo info) {
        super(model, info);
        this.dataList = data;
    }

    /**
     * Accumulate all values of serie(row), for each category(col)
     */
    private void accumulate(Number[][] buffer) {
        // Turns each category column into running totals from series 0 downward: a null cell takes
        // the total so far and leading nulls stay null until the first value, so a column null, 2,
        // null, 3 becomes null, 2, 2, 5. Needs at least one row, since the width is read from row
        // 0.
        int sCount = buffer.length;
        int cCount = buffer[0].length;
        for (int c = 0; c < cCount; c++) {
            Number lastV = buffer[0][c];
            for (int s = 1; s < sCount; s++) {
                if (lastV != null) {
                    if (buffer[s][c] != null) {
                        lastV = buffer[s][c] = new Double(
                            buffer[s][c].doubleValue() + lastV.doubleValue());
                    } else {
                        buffer[s][c] = lastV;
                    }
                } else {
                    if (buffer[s][c] != null) {
                        lastV = buffer[s][c];
                    }
                }
            }
        }
    }

    /**
     * Adds the absolute raw values of every flattened series at this category, skipping nulls;
     * calculateMinMax uses it as the percent divisor.
     */
    public double getAbsoluteValueSumOfCategory(int categoryIndex) {
        double v = 0;
        for (int s = 0; s < dataSeries.size(); s++) {
            Number val = ((Chart1DDataSeries)dataSeries.get(s)).getValue(categoryIndex);
            if (val != null)
                v += Math.abs(val.doubleValue());
        }
        return v;
    }

    public Number[][] getValues() {
        return values;
    }

    public Number[][] formatValues() {

        /**
         * For percent normalization, use a "0%" filter without log scale
         */
        if (info.normalizeType == 2) {
            // An existing filter is kept and only re-initialised; a new one gets a single rule
            // pairing 1 with "0%".
            if (filter == null) {
                filter = new ChartDataFilter();
                Vector vec = filter.getFilters();
                vec.add(new Object[]{ new Integer(1), "0%"});
                filter.setFilters(vec);
            }
            filter.init();
            // Log scale is switched off after init, whatever the filter held before.
            filter.setLogScale(false);
        }

        boolean isLogScale = false;
        if (filter != null)
            isLogScale = filter.isLogScale();

        // Stacking is on for every non-zero normalizeType, so type 2 stacks as well.
        boolean bPercent = info.scaleType == 2;
        boolean bAcc = info.normalizeType != 0;

        int cCount = getCategorySize();
        int sCount = getSeriesSize();
        Number[][] buffer = null;

        // With no series the result, and so values, is null; the helpers below also read row 0 and
        // would fail on an empty grid.
        if (sCount <= 0)
            return buffer;

        buffer = new Number[sCount][cCount];
        for (int s = 0; s < sCount; s++) {
            Chart1DDataSeries serie = (Chart1DDataSeries)dataSeries.get(s);
            for (int c = 0; c < cCount; c++) {
                buffer[s][c] = serie.getValue(c);
            }
        }

        if (isLogScale) { // For scaling is log
            if (bPercent) {
                if (bAcc) {
                    // negList marks cells removed for being zero or negative, because accumulate
                    // fills them with the carried total; a column 10, -5, 90 becomes 10, null, 90,
                    // then 10, 10, 100, then logs 1, 1, 2, and restoring gives 1, null, 2.
                    boolean[][] negList = new boolean[sCount][cCount];
                    removeNonPositive(buffer, negList); // remove zero or negative numbers
                    accumulate(buffer); // accumulate all other positive numbers

                    applyLog10(buffer);
                    restoreNulls(buffer, negList); // restore the null value
                    toDoubleNegatives(buffer);
                    return buffer;
                } else {
                    // Without stacking, non-positive cells just become null so log10 never sees
                    // them and nothing needs restoring.
                    removeNonPositive(buffer); // remove zero or negative numbers
                    applyLog10(buffer);
                    toDoubleNegatives(buffer);
                    return buffer;
                }
            } else {
                if (bAcc) {
                    boolean[][] negList = new boolean[sCount][cCount];
                    removeNonPositive(buffer, negList); // remove zero or negative numbers
                    accumulate(buffer); // accumulate all other positive numbers

                    applyLog10(buffer);
                    restoreNulls(buffer, negList); // restore the null value
                    return buffer;
                } else {
                    removeNonPositive(buffer); // remove zero or negative numbers
                    applyLog10(buffer);
                    return buffer;
                }
            }
        } else {
            if (bPercent) {
                // In the linear percent path values are stacked across signs together, unlike the
                // split path below.
                toDoubleNegatives(buffer);
                if (bAcc) // Accumulate if needed
                    accumulate(buffer);
                return buffer;
            } else {
                if (bAcc) { // Accumulate positive and negative values separately
                    // Trace for a column 2, -1, 3, -4: hVals stacks to 2, 2, 5, 5 and restoring
                    // the negative cells gives 2, null, 5, null; lVals stacks to null, -1, -1, -5;
                    // merging yields 2, -1, 5, -5. A null raw cell below a non-negative one keeps
                    // the carried positive total, since it is not flagged.
                    Number[][] hVals = new Number[sCount][cCount];
                    Number[][] lVals = new Number[sCount][cCount];
                    boolean[][] negList = new boolean[sCount][cCount];
                    splitSigns(buffer, hVals, lVals, negList); // split by sign
                    accumulate(hVals);
                    accumulate(lVals);
                    restoreNulls(hVals, negList); // restore the null value
                    buffer = mergeSplit(hVals, lVals, negList); // merge into one
                }
                return buffer;
            }
        }
    }


    /**
     * set the seriesName array which is used as alternate series name
     * for format of legend series.
     * @param names  the input names.
     * @param start inclusive index of <code> names </code> index.
     * @param end  exclusive index of <code> names </code> index.
     */
    public void setValuesName(String[] names, int start, int end) throws ArrayIndexOutOfBoundsException {
        // A null names array leaves any earlier seriesNames in place; otherwise names[start]
        // through names[end - 1] are copied, e.g. start 2 and end 5 copy three entries.
        if (names != null) {
            seriesNames = new String[end - start];
            for (int i = 0; i < seriesNames.length; i++) {
                seriesNames[i] = names[i + start];
            }

        }
    }

    /**
     * Generates random data nested like dataList: ycnt groups, each holding one series when the
     * model is one-group or getSeriesCount series otherwise, each series cCount Doubles. Groups
     * before the separating index draw from [aMin, aMax), later ones from [bMin, bMax).
     */
    static List createFakeData(ChartDataSetModel model, float aMax, float aMin, float bMax, float bMin) {

        List rawData = new ArrayList();
        int ycnt = model.getYcnt();
        int sCount = model.getSeriesCount();
        int cCount = model.getCategoryCount();
        boolean bFlag = model.isOneGroup();

        List[] datas = new List[ycnt];

        int[] ply = model.getSeparatingIndex();

        // A negative separating index puts every group in the a range.
        int first = ply[0] < 0 ? ycnt : ply[0];

        // An empty or inverted range falls back to 0 to 100; e.g. aMin 10, aMax 20 gives 10 + r *
        // 10 with r in [0, 1).
        if (aMin >= aMax) {
            aMin = 0;
            aMax = 100f;
        }

        if (bMin >= bMax) {
            bMin = 0;
            bMax = 100f;
        }

        if (bFlag) {
            for (int s = 0; s < ycnt; s++) {
                datas[s] = new ArrayList();
                List serie = new ArrayList();
                for (int c = 0; c < cCount; c++) {
                    double val;
                    if (s < first) {
                        val = aMin + Math.random() * (aMax - aMin);
                        serie.add(new Double(val));
                    } else {
                        val = bMin + Math.random() * (bMax - bMin);
                        serie.add(new Double(val));
                    }
                }
                datas[s].add(serie);
            }
        } else {
            for (int s = 0; s < ycnt; s++) {
                datas[s] = new ArrayList();
                for (int i = 0; i < sCount; i++) {
                    List serie = new ArrayList();
                    for (int c = 0; c < cCount; c++) {
                        double val;
                        if (s < first) {
                            val = aMin + Math.random() * (aMax - aMin);
                            serie.add(new Double(val));
                        } else {
                            val = bMin + Math.random() * (bMax - bMin);
                            serie.add(new Double(val));
                        }
                    }
                    datas[s].add(serie);
                }
            }
        }
        for (int i = 0; i < datas.length; i++) {
            rawData.add(datas[i]);
        }
        return rawData;
    }

    /**
     * Returns the raw value before formatting, or null when there are no series.
     */
    public Number getOriginValue(int s, int c) {
        Number v = null;
        if (getSeriesSize() > 0)
            return ((Chart1DDataSeries)dataSeries.get(s)).getValue(c);
        return v;
    }

    /**
     * Sets flagged cells back to null; flag must be at least as large as buffer.
     */
    private void restoreNulls(Number[][] buffer, boolean[][] flag) {
        int sCount = buffer.length;
        int cCount = buffer[0].length;
        for (int i = 0; i < sCount; i++) {
            for (int j = 0; j < cCount; j++) {
                if (flag[i][j]) {
                    buffer[i][j] = null;
                }
            }
        }
    }

    /**
     * Flags raw nulls, so cells that formatting filled or cleared are not reflected.
     */
    public boolean[][] isNullValue() {
        int sCount = getSeriesSize();
        int cCount = getCategorySize();
        boolean[][] flag = new boolean[sCount][cCount];
        for (int s = 0; s < sCount; s++) {
            Chart1DDataSeries serie = (Chart1DDataSeries)dataSeries.get(s);
            for (int c = 0; c < cCount; c++) {
                if (serie.getValue(c) == null) {
                    flag[s][c] = true;
                } else {
                    flag[s][c] = false;
                }
            }
        }
        return flag;
    }


    public List getLegendSeriesLabels() {
        List ret = new ArrayList();
        int chartType = ChartTypeInfo.getPrimType(info.getChartType());
        ChartTypeInfo.getSubType(info.getChartType());
        boolean isOneGroup = model.isOneGroup;
        boolean onlyOneGroup = model.isOneGroupForBar() && !model.isTurnedXZ() &&
            (model.getYcnt() == 1);

        // In this case the legend is the category names and no other rule applies.
        if (onlyOneGroup) {
            for (int c = 0; c < getCategorySize(); c++) {
                ret.add(model.getCategoryName(c));
            }
            return ret;
        }


        // For one-group data of primary types 2, 3, 5, 6 or with two y groups, only seriesNames
        // are used; if it is unset the list stays empty.
        if (isOneGroup && (chartType == 2 || chartType == 3 || chartType == 5 || chartType == 6 || (model.getYcnt() == 2))) {
            if (seriesNames != null) {
                for (int i = 0; i < seriesNames.length; i++) {
                    ret.add(seriesNames[i]);
                }
                return ret;
            }

        } else {
            switch (chartType) {
            case 4: {
                for (int i = 0; i < getCategorySize(); i++) {
                    ret.add(model.getCategoryName(i));
                }
                break;
            }
            case 7:
                break;
            default:
                for (int i = 0; i < dataSeries.size(); i++) {
                    // Names repeat per group through the modulo, e.g. two groups of three series
                    // give labels for series 0, 1, 2, 0, 1, 2.
                    ret.add(model.getSeriesName(i % model.getSeriesCount()));
                }
            }
        }
        return ret;
    }


    // take the low value where flag is true and the high value is null
    private Number[][] mergeSplit(Number[][] hVals, Number[][] lVals,
                                  boolean[][] flag) {
        int sCount = flag.length;
        int cCount = flag[0].length;
        for (int s = 0; s < sCount; s++) {
            for (int c = 0; c < cCount; c++) {
                // After restoreNulls, negative cells are null in hVals, so they take the stacked
                // low value; unflagged nulls stay null.
                if (hVals[s][c] != null)
                    continue;
                if (flag[s][c]) {
                    hVals[s][c] = lVals[s][c];
                }
            }
        }
        return hVals;
    }

    /**
     * Same choice of labels as getLegendSeriesLabels, but with the model's filtered category and
     * series names.
     */
    public List getFilterLegendSeriesLabels() {
        List ret = new ArrayList();
        int chartType = ChartTypeInfo.getPrimType(info.getChartType());
        ChartTypeInfo.getSubType(info.getChartType());
        boolean isOneGroup = model.isOneGroup;

        boolean onlyOneGroup = model.isOneGroupForBar() && !model.isTurnedXZ() &&
            (model.getYcnt() == 1);

        if (onlyOneGroup) {
            for (int c = 0; c < getCategorySize(); c++) {
                ret.add(model.getFilteredCategoryName(c));
            }
            return ret;
        }


        if (isOneGroup && (chartType == 2 || chartType == 3 || chartType == 5 || chartType == 6 || (model.getYcnt() == 2))) {
            if (seriesNames != null) {
                for (int i = 0; i < seriesNames.length; i++) {
                    ret.add(seriesNames[i]);
                }
                return ret;
            }
        } else {
            switch (chartType) {
            case 4: {
                for (int i = 0; i < getCategorySize(); i++) {
                    ret.add(model.getFilteredCategoryName(i));
                }
                break;
            }
            case 7:
                break;
            default:
                for (int i = 0; i < dataSeries.size(); i++) {
                    ret.add(model.getFilteredSeriesName(i % model.getSeriesCount()));
                }
            }
        }
        return ret;
    }

    public double getMax() {
        return this.max;
    }

    /**
     * Reads the formatted values, so initDataSeries must have run. With normalizeType 2 each value
     * is divided by its raw category's absolute sum: values 3 and -1 with sum 4 give 0.75 and
     * -0.25, so min -0.25 and max 0.75.
     */
    public void calculateMinMax() {
        min = 0;
        max = 0;
        for (int s = 0; s < getSeriesSize(); s++) {
            for (int c = 0; c < getCategorySize(); c++) {
                Number v = values[s][c];
                double divisor = getAbsoluteValueSumOfCategory(c);
                // A zero sum, as when every value in the category is null or 0, uses 1 so values
                // pass through unscaled.
                if (divisor < Double.MIN_VALUE)
                    divisor = 1.0;
                if (v != null) {
                    double tmp = info.normalizeType == 2 ?
                        v.doubleValue() / divisor :
                        v.doubleValue();
                    min = min < tmp ? min : tmp;
                    max = max > tmp ? max : tmp;
                }
            }
        }
    }

    public double getAbsoluteValueSumOfSeries(int seriesIndex) {
        return ((Chart1DDataSeries)dataSeries.get(seriesIndex)).getAbsoluteValueSum();
    }

    /**
     * Flattens dataList group by group: each group must hold at least getSeriesCount lists of at
     * least getCategoryCount items, mapped through the value map, so two groups of three give six
     * series with group 0 first.
     */
    public void initDataSeries() {
        dataSeries = new ArrayList();
        ChartValueMap vm = model.getValueMap();
        int cCount = model.getCategoryCount();
        int sCount = model.getSeriesCount();

        for (int i = 0; i < dataList.size(); i++) {
            List l = (List)dataList.get(i);
            for (int j = 0; j < sCount; j++) {
                Chart1DDataSeries serie = new Chart1DDataSeries();
                List s = (List)l.get(j);
                for (int k = 0; k < cCount; k++) {
                    serie.addValue(vm.getValue(s.get(k)));
                }
                dataSeries.add(serie);
            }
        }
        // Formatting runs last because it reads the series just built.
        values = formatValues();
    }

    /**
     * Formats the raw value, not the formatted grid entry.
     */
    public String getFormatedHintValue(int seriesIndex, int categoryIndex) {
        Number num = ((Chart1DDataSeries)dataSeries.get(seriesIndex)).getValue(categoryIndex);
        return model.getFormatedHintValue(num);
    }

    /**
     * Signed raw sum over every flattened series at this category, skipping nulls.
     */
    public double getSumOfCategory(int categoryIndex) {
        double v = 0;
        for (int s = 0; s < dataSeries.size(); s++) {
            Number val = ((Chart1DDataSeries)dataSeries.get(s)).getValue(categoryIndex);
            if (val != null)
                v += val.doubleValue();
        }
        return v;
    }

    public Number getHintValue(int seriesIndex, int categoryIndex) {
        return ((Chart1DDataSeries)dataSeries.get(seriesIndex)).getValue(categoryIndex);
    }

    /**
     * Means divide by the full series count, so nulls count as zero: 4, null, 2 gives 2. log10 is
     * applied after the mean when the filter uses log scale.
     */
    public double[] getMeanValue() {
        int sCount = getSeriesSize();
        int cCount = getCategorySize();

        double[] meanValues = new double[cCount];
        boolean isLogScale = false;
        if (filter != null) {
            isLogScale = filter.isLogScale();
        }

        for (int c = 0; c < cCount; c++) {
            double tmp = 0;
            for (int s = 0; s < sCount; s++) {
                Chart1DDataSeries serie = (Chart1DDataSeries)dataSeries.get(s);
                if (serie.getValue(c) != null)
                    tmp += serie.getValue(c).doubleValue();
            }

            if (sCount > 0)
                meanValues[c] = tmp / sCount;

            if (isLogScale) {
                meanValues[c] = ChartMath.log10(meanValues[c]);
            }
        }

        return meanValues;
    }


    /**
     * Zero counts as non-negative and goes to hVals; only negatives are flagged, and nulls go to
     * neither.
     */
    private void splitSigns(Number[][] buffer, Number[][] hVals, Number[][] lVals,
                            boolean[][] flag) {
        int sCount = buffer.length;
        int cCount = buffer[0].length;
        for (int s = 0; s < sCount; s++) {
            for (int c = 0; c < cCount; c++) {
                if (buffer[s][c] == null)
                    continue;
                if (buffer[s][c].doubleValue() < 0) {
                    lVals[s][c] = buffer[s][c];
                    flag[s][c] = true;
                } else { // >= 0
                    hVals[s][c] = buffer[s][c];
                }
            }
        }
    }

    /**
     * Zero and negative cells become null so applyLog10 never receives them.
     */
    private void removeNonPositive(Number[][] buffer) {
        int sCount = buffer.length;
        int cCount = buffer[0].length;

        for (int s = 0; s < sCount; s++) {
            for (int c = 0; c < cCount; c++) {
                if (buffer[s][c] == null)
                    continue;
                if (buffer[s][c].doubleValue() <= 0) {
                    buffer[s][c] = null;
                }
            }
        }
    }

    /**
     * Same as above, but also records each cleared cell in flag so restoreNulls can clear it again
     * after stacking.
     */
    private void removeNonPositive(Number[][] buffer, boolean[][] flag) {
        int sCount = buffer.length;
        int cCount = buffer[0].length;

        for (int s = 0; s < sCount; s++) {
            for (int c = 0; c < cCount; c++) {
                if (buffer[s][c] == null)
                    continue;
                if (buffer[s][c].doubleValue() <= 0) {
                    buffer[s][c] = null;
                    flag[s][c] = true;
                }
            }
        }
    }

    /**
     * Replaces each negative cell with a Double of the same value, leaving other cells as they
     * are.
     */
    private void toDoubleNegatives(Number[][] buffer) {
        int sCount = buffer.length;
        int cCount = buffer[0].length;

        for (int s = 0; s < sCount; s++) {
            for (int c = 0; c < cCount; c++) {
                if (buffer[s][c] == null)
                    continue;
                if (buffer[s][c].doubleValue() < 0) {
                    buffer[s][c] = new Double(buffer[s][c].doubleValue());
                }
            }
        }
    }

    /**
     * Replaces each non-null cell with its log10 from ChartMath as a Double; both callers clear
     * non-positive cells first.
     */
    private void applyLog10(Number[][] buffer) {
        int sCount = buffer.length;
        int cCount = buffer[0].length;

        for (int s = 0; s < sCount; s++) {
            for (int c = 0; c < cCount; c++) {
                if (buffer[s][c] == null)
                    continue;
                buffer[s][c] = new Double(ChartMath.log10(buffer[s][c]).
                                          doubleValue());
            }
        }
    }
}
