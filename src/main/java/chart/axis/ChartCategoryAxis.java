/*
 * Keeps category labels for a chart axis, turns them into styled ChartText labels in init, and
 * gives the pixel width per category in getUnit, which depends on whether the axis is set for line
 * or bar charts. getLabelsForHtml builds plain strings, preferring values given through
 * setDimValue over the label list.
 */
package chart.axis;

import chart.graphics.ChartText;
import chart.template.ChartAxisProperties;

import java.awt.Graphics2D;
import java.util.List;
import java.util.Vector;

/**
 * 名称轴<br>
 * Category axis.
 */
public class ChartCategoryAxis extends ChartAxis {
    /**
     * Raw category objects; this field hides the inherited labels array, which init fills through
     * super.labels.
     */
    List labels;

    /**
		 * 图形中标签过多时,有时需要显示图中所有的其它维单元格的值(即所有标签)
		 */
    Vector dimValues;

    /**
     * 折线图皆应该为true,而柱图应该设为false.
     */
    boolean isLineUnit;

    public float[][] getLabelsPosition() {
        return null;
    }

    /**
     * Output slot i takes source element i / N, where N is the show-every-N setting, so each label
     * repeats N times: N = 2 and three values give [v0, v0, v1]. The length is the getNumOfLabels
     * cap unless it is negative or above the source size. Null elements give null entries, and
     * with no source the result is null.
     */
    public String[] getLabelsForHtml() {
        String[] autoLabels = null;
        int numOfShowLabels = 1;
        // 每若干个值,显示一个类别标签 && 至多显示多少个类别标签
        numOfShowLabels = properties.getShowLabelEveryN();
        // Zero or negative settings become 1, which also keeps the division below from failing.
        if (numOfShowLabels <= 0) {
            numOfShowLabels = 1;
        }
        // dimValues, when set, wins over labels and is set back to null before returning, so it
        // serves only the next call after setDimValue.
        if (dimValues != null) {
            int len = 0;
            if (properties.getNumOfLabels() < 0 || properties.getNumOfLabels() > dimValues.size()) {
                len = dimValues.size();
            } else {
                len = properties.getNumOfLabels();
            }
            autoLabels = new String[len];

            for (int i = 0; i < len; i++) {
                String label = null;
                if (dimValues.get(i / numOfShowLabels) == null) {
                    label = null;
                } else {
                    label = dimValues.get(i / numOfShowLabels).toString();
                }
                autoLabels[i] = label;
            }
        } else if (labels != null) {
            int len = 0;
            if (properties.getNumOfLabels() < 0 || properties.getNumOfLabels() > labels.size()) {
                len = labels.size();
            } else {
                len = properties.getNumOfLabels();
            }
            autoLabels = new String[len];

            for (int i = 0; i < len; i++) {
                String label = null;
                if (labels.get(i / numOfShowLabels) == null) {
                    label = null;
                } else {
                    label = labels.get(i / numOfShowLabels).toString();
                }
                autoLabels[i] = label;
            }
        }

        // 此处一定要为null!!!
        this.dimValues = null;

        return autoLabels;
    }

    public ChartCategoryAxis(ChartAxisProperties properties, List labels) {
        super(properties);
        this.labels = labels;
        isCategoryAxis = true;
    }

    public void paint(Graphics2D dw) {

    }

    public boolean isLineUnit() {
        return isLineUnit;
    }

    /**
     * Line charts put categories on the ends of n-1 gaps, bar charts in n slots: a 300-pixel axis
     * with 4 labels gives 100 versus 75. One line label takes the whole length, and no labels
     * gives half of it.
     */
    public float getUnit(float _absPi) {
        float unit = 0;

        if (labels != null && labels.size() > 0) {
            if (isLineUnit) {
                // 皆是折线图
                if (labels.size() == 1) {
                    unit = _absPi;
                } else {
                    unit = _absPi / (labels.size() - 1);
                }
            } else {
                // 柱图皆应该设为false
                unit = _absPi / labels.size();
            }
        } else {
            unit = _absPi / 2;
        }

        return unit;
    }

    /*
     * @see chart.axis.ChartAxis#getZeroPosition(float)
     */
    public float getZeroPosition(float _axisLength) {
        return 0;
    }

    /**
     * 设置类别座标是折线图的类别还是bar图的类别<br> true表示折线图(整倍数),false表示bar图(除完整板数多一个0).
     *
     * @param isLineUnit
     *            boolean
     */
    public void setIsLineUnit(boolean isLineUnit) {
        this.isLineUnit = isLineUnit;
    }

    public void setDimValue(Vector dimValues) {
        this.dimValues = dimValues;
    }

    public void init() {
        if (labels == null) {
            return;
        }
        super.labels = new ChartText[labels.size()];
        for (int i = 0; i < labels.size(); i++) {
            String text = null;
            // Null entries become empty text; a filter, when present, gets the raw object and its
            // index.
            if (labels.get(i) == null) {
                text = "";
            } else if (filter != null) {
                text = filter.filter(labels.get(i), i);
            } else {
                text = labels.get(i).toString();
            }
            super.labels[i] = new ChartText(text);
            super.labels[i].setTextStyle(properties.getLabelStyle());
        }
    }
}
