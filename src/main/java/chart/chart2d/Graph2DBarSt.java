/*
 * Lays out stacked bars from raw values, each centred in its category slot. positiveSums and
 * negativeSums keep, per category, the last non-negative and the last negative value placed, and
 * that value becomes the base of the next bar of the same sign.
 */
package chart.chart2d;

import chart.data.ChartDataSet;

/**
 * 
 * 二维堆积柱形图绘制类
 */

public class Graph2DBarSt extends Graph2DBar {
	
	//构造函数
	
	Graph2DBarSt(ChartDataSet dataSet_,
			Chart2DPaper drawingPanel_, Chart2DLayer graph2DManager_) {
		
		super(dataSet_,
				drawingPanel_, graph2DManager_);
		
		
	}
	
	//初始化

	public void init() {
		
		super.init();

		barWidth = unitX * barWidthScale / 100;
			
		negativeSums = new float[col];
		
		positiveSums = new float[col];
			
		for (int i = 0; i < row; i++) {

			for (int j = 0; j < col; j++) {

				// Left edge = unitX * (1 - scale/100) / 2 + j * unitX; with unitX 40 and scale 50
				// that is 10 + 40j.
				vertex[i * 4 * col + 4 * j][0] = unitX * (1 - barWidthScale / 100f) / 2 + j * unitX;

				vertex[i * 4 * col + 4 * j + 1][0] = vertex[i * 4 * col + 4 * j][0] + barWidth;

				vertex[i * 4 * col + 4 * j + 2][0] = vertex[i * 4 * col + 4 * j + 1][0];

				vertex[i * 4 * col + 4 * j + 3][0] = vertex[i * 4 * col + 4 * j][0];

				//正负值需要重新计算

				if (value[i][j] >= 0)

					vertex[i * 4 * col + 4 * j][1] = layer.availableValue(positiveSums[j]) * unitY;

				else vertex[i * 4 * col + 4 * j][1] = layer.availableValue(negativeSums[j]) * unitY;

				vertex[i * 4 * col + 4 * j + 1][1] = vertex[i * 4 * col + 4 * j][1];

				vertex[i * 4 * col + 4 * j + 2][1] = unitY * layer.availableValue(value[i][j]);

				vertex[i * 4 * col + 4 * j + 3][1] = vertex[i * 4 * col + 4 * j + 2][1];

				// Updated after the vertices are set, so the current bar still uses the previous
				// value, initially 0, as its base; zero counts as non-negative.
				if (value[i][j] >= 0)

					positiveSums[j] = value[i][j];

				else negativeSums[j] = value[i][j];

			}

		}

	}
	

	private float[] negativeSums;

	private float[] positiveSums;

	

}
