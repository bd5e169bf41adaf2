/*
 * Works out the value range, tick spacing and tick count of a numeric chart axis, then builds one
 * text label per tick. init must call computeRange before setLabels, because the labels are read
 * from min, tickPace and numOfTicks that computeRange writes. A property bound of 0 marks that end
 * as automatic: it then comes from the data bound given to the constructor, widened to include
 * zero and snapped to the tick grid. getMin and getMax return the computed end when automatic and
 * the property bound otherwise, and getUnit and getZeroPosition use them.
 */
package chart.axis;

import chart.graphics.ChartText;
import chart.template.ChartAxisProperties;
import chart.template.ChartNumericAxisProperties;
import chart.util.ChartMath;
import chart.util.ChartRenderTools;

import java.awt.Graphics2D;

/**
 * 数值轴<br>
 * Numeric axis.
 */
public class ChartNumericAxis extends ChartAxis {
    /**
     * Data bounds from the constructor; computeRange overwrites them with the axis ends it
     * derives.
     */
    private double min, max;

    // 增与节距
    private double tickPace;

    // 座标轴刻度数
    private int numOfTicks;

    // 定义起始位置(对于折现及散布图)
    private float labelStart;

    private boolean useLabelStart;

    // 原始的最大最小值
    private double minValue;

    private double maxValue;

    // 最大最小值为0时
    private boolean minIsZero;

    private boolean maxIsZero;

    // 自动扩展时在两端多留出余量
    private boolean autoExpand = false;

    /**
     * Bubble mode always triggers the extra step in the autoExpand checks, and in cases two and
     * three adds one step on the side opposite the automatic end.
     */
    private boolean bubble = false;

    // 第一个和最后一个标记不等于设定的边界值时为true
    private boolean[] surfacePatternIncrea;

    // 第一个标记的值
    private float firstLabel;

    public void setIsBubble(boolean bubble) {
        this.bubble = bubble;
    }

    // 分四种情况:
    // 一. min<0 max>0 二.max<=0 三.min>=0 四.指定刻度数
    // 为了提高效率,对指定刻度数进行了单独处理
    private void computeRange() {
        double _maxValue, _minValue;

        ChartNumericAxisProperties p = (ChartNumericAxisProperties) this.properties;

        labelStart = p.getLabelStartValue();
        useLabelStart = p.isUseLabelStartValue();

        // min和max是用来统一分配刻度的(如果需要统一),minValue,maxValue是不是超过它们的实际值
        // 以保证自适应的效果
        // 接口提供的最大最小值

        // 防止(max,min)写反
        // 先将边界值调整
        _minValue = p.getMinValue();
        _maxValue = p.getMaxValue();
        // Bounds given in reverse order are swapped, so minValue is not above maxValue from here
        // on.
        if (_minValue > _maxValue) {
            _maxValue = p.getMinValue();
            _minValue = p.getMaxValue();
        }
        minValue = _minValue;
        maxValue = _maxValue;

        minIsZero = (minValue == 0);
        maxIsZero = (maxValue == 0);

        // 轴间增始
        tickPace = p.getAxisIncrement();
        // 刻度数
        numOfTicks = p.getNumOfTickMarks();

        // 前期处理
        // 是log轴的话就设节距为1
        if (filter != null && filter.isLogScale()) {
            // Log scale: bounds become base-10 exponents with a step of 1, a non-positive bound
            // turns into 0 and so becomes automatic, and the -1 tick count forces the
            // automatic-tick branch.
            tickPace = 1;
            numOfTicks = -1;
            minValue = (minValue > 0) ? ChartMath.log10(minValue) : 0;
            maxValue = (maxValue > 0) ? ChartMath.log10(maxValue) : 0;
        }

        // Automatic ends always include zero: a data max of -3 gives max 0 and a data min of 4
        // gives min 0.
        max = maxIsZero ? (max < 0 ? 0 : max) : maxValue;
        min = minIsZero ? (min > 0 ? 0 : min) : minValue;

        // min,max差很小时人为给个值!
        if (Math.abs(max - min) < Double.MIN_VALUE) {
            // Equal ends would give a zero-width span: both at 0 become 0..100, and a single value
            // v becomes the span between 0 and v, so 5 gives 0..5. Both ends are then marked
            // automatic so getMin and getMax report these values.
            if (Math.abs(min) < Double.MIN_VALUE) {
                // min is 0
                max = min + 100;
            } else {
                max = Math.max(0, min);
                min = Math.min(0, min);
            }
            minIsZero = maxIsZero = true;
        }

        if (numOfTicks <= 0) {

            tickPace = (tickPace <= 0 || tickPace > (max - min)) ? calcTickPace(min, max) : tickPace;

            // 情况一
            if (min < 0 && max > 0) {
                // 正负都要增加!!!
                int numOfIncrea;// 增多少次
                int numOfDecrea;// 减多少次

                // Both ends are counted in whole steps from zero so a tick lands on 0; an
                // automatic end rounds outward with ceil, a fixed end inward with floor. With step
                // 10, an automatic min of -23 becomes -30 and a fixed one -20.
                if (minIsZero) {
                    // 零轴其值调整
                    numOfIncrea = (int) Math.ceil(-min / tickPace);
                    // autoExpand或bubble时要多留出余量,在标记在两端出现
                    if (autoExpand) {
                        // An extra step is added when the remainder is over nine tenths of a step,
                        // is zero, or bubble mode is on: -min = 29.5 with step 10 leaves 9.5, so 3
                        // steps become 4 and min becomes -40.
                        double pos = (-min % tickPace);
                        if (pos > tickPace * 9 / 10.0 || pos == 0 || bubble) {
                            // 因数据间隔小于1伦的十分之一,将增加一个标记
                            numOfIncrea++;
                        }
                    }

                } else {
                    // 不是零轴的话在这里不可能为负值,在后而min,max调整时一定会是大于节距的正数
                    numOfIncrea = (int) Math.floor(-min / tickPace);
                }
                min = -tickPace * numOfIncrea;

                if (maxIsZero) {
                    numOfDecrea = (int) Math.ceil(max / tickPace);
                    // autoExpand时要多留出余量
                    if (autoExpand) {
                        double pos = max % tickPace;
                        if (pos > tickPace * 9 / 10.0 || pos == 0 || bubble) {
                            // 因数据间隔小于1伦的十分之一,将增加一个标记
                            numOfDecrea++;
                        }
                    }
                } else {
                    // 不是零的话在这里不可能为负值,在后而min,max调整时一定会是大于节距的正数
                    numOfDecrea = (int) Math.floor(max / tickPace);
                }
                max = tickPace * numOfDecrea;

                numOfTicks = numOfIncrea + numOfDecrea;
            } else if (max <= 0) {
                // 情况二
                if (minIsZero) {
                    // 零轴其值调整
                    numOfTicks = (int) Math.ceil((max - min) / tickPace);
                    // autoExpand时要多留出余量
                    if (autoExpand) {
                        double pos = (max - min) % tickPace;
                        if (pos > tickPace * 9 / 10.0 || pos == 0 || bubble) {
                            // 因数据间隔小于1伦的十分之一,将增加一个标记
                            numOfTicks++;
                        }
                    }

                } else {
                    numOfTicks = (int) Math.floor((max - min) / tickPace);
                }

                // Radar charts keep n - n/2 ticks, so 5 becomes 3; the range is then rebuilt
                // downward from max, which stays unrounded while min moves onto the grid.
                if (isRadar) {
                    int dIncear = 0;
                    dIncear = numOfTicks / 2;
                    numOfTicks = numOfTicks - dIncear;

                }

                min = max - tickPace * numOfTicks;

                if (minIsZero && bubble) {
                    max = max + tickPace;
                    numOfTicks++;
                }
            } else if (min >= 0) {
                // 情况三
                if (maxIsZero) {
                    // 零轴其值调整
                    numOfTicks = (int) Math.ceil((max - min) / tickPace);
                    // autoExpand或bubble时要多留出余量
                    if (autoExpand) {
                        double pos = (max - min) % tickPace;
                        if (pos > tickPace * 9 / 10.0 || pos == 0 || bubble) {
                            // 因数据间隔小于1伦的十分之一,将增加一个标记
                            numOfTicks++;
                        }
                    }
                } else {
                    numOfTicks = (int) Math.floor((max - min) / tickPace);
                }

                // 增加则居首以容纳目标
                max = min + tickPace * numOfTicks;

                // Case three mirrors case two: min stays put and max was rebuilt as min plus whole
                // steps, so here an automatic max in bubble mode pushes min down one step instead.
                if (bubble && maxIsZero) {
                    min = min - tickPace;
                    numOfTicks++;
                }
            }
        } else {
            // 指定了刻度数,直接在现有min,max上进行调整,再由刻度数求节距
            if (min < 0 && max > 0) {
                // 正负皆应对齐以0
                max = maxIsZero ? roundBound(max, true) : max;
                // With a fixed tick count, automatic ends are rounded outward to one significant
                // digit by roundBound and the step is the span divided by the count: an automatic
                // max of 234 over 0 with 5 ticks becomes 300 with step 60.
                min = minIsZero ? roundBound(min, true) : min;
            } else if (min >= 0) {
                max = maxIsZero ? roundBound(max, true) : max;
                min = minIsZero ? roundBound(min, false) : min;
            } else if (max <= 0) {
                max = maxIsZero ? roundBound(max, false) : max;
                min = minIsZero ? roundBound(min, true) : min;
            }
            tickPace = (max - min) / numOfTicks;
        }
    }

    public float getZeroPosition(float _axisLength) {
        // Pixel offset of value zero from the axis start: min -20, max 80 and a 200-pixel axis
        // give a unit of 2, so zero sits 40 pixels in.
        float u = getUnit(_axisLength);
        return -((float) getMin() * u);
    }

    public boolean[] surfacePatternIncrea() {
        return surfacePatternIncrea;
    }

    public int getNumOfTick() {
        return numOfTicks;
    }

    public double getMin() {
        return minIsZero ? min : minValue;
    }

    /**
     * Returns the computed lower end, not the labelStart property.
     */
    public double getLabelStartValue() {
        return min;
    }

    public void setAutoExpand(boolean autoExpand) {
        this.autoExpand = autoExpand;
    }

    public float getFristLabel() {
        return firstLabel;
    }

    public ChartNumericAxis(ChartNumericAxisProperties properties, double min, double max) {
        super(properties);

        this.min = min;
        this.max = max;
    }

    /**
     * Picks the smallest of 1, 2 and 5 times a power of ten whose eight-fold exceeds the span: a
     * span of 73 gives candidates 10, 20 and 50, so the step is 10. Spans of 5 or less take the
     * largest candidate whose 3.99999-fold stays below the span, so a span of 2 gives 0.5. A zero
     * span is treated as 100.
     */
    private double calcTickPace(double min, double max) {
        double r1 = 1;
        double r2 = 2;
        double r3 = 5;
        double count = max - min;
        if (Math.abs(count) < Double.MIN_VALUE) {
            count = 100;
        }
        if (count > 5) {
            // 以一二五为标准,至多显示7个刻度
            while (count >= r1 * 8) {
                r1 *= 10;
            }
            while (count >= r2 * 8) {
                r2 *= 10;
            }
            while (count >= r3 * 8) {
                r3 *= 10;
            }

            return (r1 < r2) ? ((r1 < r3) ? r1 : r3) : ((r2 < r3) ? r2 : r3);
        } else {
            // 至少显示四个刻度
            while (count <= r1 * 3.99999) {
                r1 /= 10;
            }
            while (count <= r2 * 3.99999) {
                r2 /= 10;
            }
            while (count <= r3 * 3.99999) {
                r3 /= 10;
            }

            return (r1 > r2) ? ((r1 > r3) ? r1 : r3) : ((r2 > r3) ? r2 : r3);
        }
    }

    public float getUnit(float _axisLength) {
        return (float) Math.abs(_axisLength / (getMax() - getMin()));
    }

    public void paint(Graphics2D dw) {
    }

    public boolean isAutoExpand() {
        return autoExpand;
    }

    public double getTickPace() {
        return tickPace;
    }

    private void setLabels() {
        // More than 100 ticks are cut to 100, with the step widened so the labels still cover min
        // to max.
        if (numOfTicks >= 100) {
            numOfTicks = 100;
            tickPace = (max - min) / numOfTicks;
        }

        if (numOfTicks == 0) {
            labels = null;
            return;
        }

        ChartAxisProperties p = (ChartNumericAxisProperties) this.properties;

        // One label per tick boundary, so n ticks give n + 1 labels, each valued min + i * step.
        labels = new ChartText[numOfTicks + 1];

        double label;

        surfacePatternIncrea = new boolean[2];

        for (int i = 0; i <= numOfTicks; i++) {
            label = min + i * tickPace;

            String text = null;
            if (filter != null) {
                text = filter.filter(new Double(label), i);
            } else {
                text = ChartRenderTools.truncate(label, ((ChartNumericAxisProperties) p).getLabelScale(),
                        ((ChartNumericAxisProperties) p).getLabelPrecision());
            }

            labels[i] = new ChartText(text);
            labels[i].setTextStyle(p.getLabelStyle());

            // Labels below the labelStart property keep their slot but show empty text.
            if (useLabelStart && label < labelStart) {
                labels[i].setText("");
            }

            // 第一个和最后一个
            if (i == 0 || i == numOfTicks) {
                // The end flags record whether the first and last tick values differ from the
                // property bounds minValue and maxValue; firstLabel keeps the first tick value.
                if (i == 0) {
                    firstLabel = (float) label;
                    surfacePatternIncrea[0] = (label == minValue ? false : true);
                } else {
                    surfacePatternIncrea[1] = (label == maxValue ? false : true);
                }
            }
        }
    }

    public double getMax() {
        return maxIsZero ? max : maxValue;
    }

    public void init() {
        computeRange();
        setLabels();
    }

    /**
     * Rounds a magnitude to one significant digit, up when plus is true and down otherwise, then
     * restores the sign, so plus moves the bound away from zero. 234 scales to 2.34 and becomes
     * 300 with plus or 200 without; 0.047 scales to 4.7 and becomes 0.05 with plus. Zero is
     * returned unchanged.
     */
    private double roundBound(double bound, boolean plus) {
        boolean negative = false;
        if (bound < 0) {
            bound = Math.abs(bound);
            negative = true;
        }

        boolean largerThanOne = (bound >= 1);
        if (bound != 0) {
            int pow = 0;
            while (largerThanOne ? bound >= 10 : bound < 1) {
                bound = largerThanOne ? bound / 10 : bound * 10;
                pow++;
            }

            int rounds = (int) Math.round(bound);
            if (bound > rounds) {
                bound = plus ? (rounds + 1f) : (float) rounds;
            } else if (bound < rounds) {
                bound = plus ? (float) rounds : rounds - 1f;
            }

            bound *= Math.pow(largerThanOne ? 10f : .1f, pow);
        }

        return negative ? -bound : bound;
    }

    public float[][] getLabelsPosition() {
        return null;
    }
}
