/*
 * Lays out percentage bars. After the base init, each category's absolute-value sum from the
 * dataset scales every value to a share of that category. Bars are centred in their slot. A bar's
 * base is the share of the previous same-sign value in that category, or 0 for the first, so it
 * meets the top of the preceding same-sign bar.
 */
package chart.chart2d;

import chart.data.Chart1DDataSet;
import chart.data.ChartDataSet;

/**
 * 
 * 二维百分比柱形图绘制类
 */

public class Graph2DBarP extends Graph2DBar {
	// 每列最近的负值与正值
	
	private float[] neg;
	
	/**
	 * pos and neg hold, per category, the last non-negative and the last negative value placed;
	 * zero counts as non-negative.
	 */
	private float[] pos;
	
	//构造函数	
	 Graph2DBarP(ChartDataSet dataSet_,
			Chart2DPaper drawingPanel_, Chart2DLayer graph2DManager_) {
		
		super(dataSet_,	drawingPanel_, graph2DManager_);	
	}
	
	
	//初始化
	
		public void init(){
			
			super.init();
			
			absSumOfCol = new float[col];
			 for (int i = 0; i < col; i++) {
				 absSumOfCol[i] = (float) ((Chart1DDataSet) dataset)
				 .getAbsoluteValueSumOfCategory(i);
			}
			 
		neg = new float[col];
		pos = new float[col];
		
		barWidth = unitX * barWidthScale / 100;
		
		for (int i = 0; i < row; i++) {

			for (int j = 0; j < col; j++) {

				// The left edge centres the bar in slot j. With unitX 40 and scale 50, the width
				// is 20 and the left edge is 10 + 40j.
				vertex[i * 4 * col + 4 * j][0] = unitX * (1 - barWidthScale / 100f) / 2 + j * unitX;

				vertex[i * 4 * col + 4 * j + 1][0] = vertex[i * 4 * col + 4 * j][0] + barWidth;

				vertex[i * 4 * col + 4 * j + 2][0] = vertex[i * 4 * col + 4 * j + 1][0];

				vertex[i * 4 * col + 4 * j + 3][0] = vertex[i * 4 * col + 4 * j][0];
				
				//正负值需要重新计算

				if(value[i][j] >= 0)

					vertex[i * 4 * col + 4 * j][1] = layer.availableValue(pos[j] / absSumOfCol[j]) * unitY;

				else vertex[i * 4 * col + 4 * j][1] = layer.availableValue(neg[j] / absSumOfCol[j]) * unitY;

				
				vertex[i * 4 * col + 4 * j + 1][1] = vertex[i * 4 * col + 4 * j][1];

				vertex[i * 4 * col + 4 * j + 2][1] = layer.availableValue(value[i][j] / absSumOfCol[j]) * unitY;

				vertex[i * 4 * col + 4 * j + 3][1] = vertex[i * 4 * col + 4 * j + 2][1];

				// Recorded after use, so the next same-sign bar in this category starts where this
				// one ends.
				if (value[i][j] >= 0)

					pos[j] = value[i][j];

				else
					neg[j] = value[i][j];

			}

		}


		
	}

}
