/*
 * Collects width data for one table while it is parsed and turns that data into column widths.
 * addFieldInfo and newTr build rows, which is a stack of row stacks of FieldInfo. Each cell is
 * padded, colspan slots are filled with empty FieldInfo entries, and cells with rowspan left are
 * carried into the rows below. updateCellWidth refreshes the newest cell. close runs at the end of
 * the table: it folds the rows into one ColumnInfo per column, spreads spanning cells over their
 * columns, and sets the table's minimum, maximum and fixed widths. width then returns each
 * column's width and the total.
 */
package html;

import guitools.toolkit.IntStack;

import java.util.Stack;
import java.util.Vector;

/**
 * HTML文档中包含表格时的解析节点.<p>
 * 把此节点和{@link html.FieldInfo}<p>
 * 配合起来使用就能完成解析到的信息嵌套起来的功能, <p>
 * 一个表格域内无论有多少节点都将被当成<b>一个</b>节点处理.
 *
 * @see FieldInfo
 * @see HTMLNode
 */
public class HTMLTable extends HTMLNode {
	/** 记录表格的列数 */
	int columns;
	/** 当前的表格的最大宽度 */
	int maxWidth;
	/** 当前的表格的最小宽度  */
	int minWidth;
	/** 设置的固定宽度 */
	int fixedWidth;
	/** 当前的单元格的间距 */
	int cellSpacing;
	/** 当前的单元格的边距 */
	int cellPadding;
	/** 表格的边框宽 */
	int border;
	/** 表格结束符的节点 */
	HTMLNode end;
	/** 表格各行的单元格信息 */
	Stack rows = new Stack();
	/** 用来记录每列的最大的最小的显示宽度 */
	Stack columnInfos = new Stack();

	/**
	 * 更新表格的属性.
	 */
	void updateProperties() {
		/* 单元格间距 */
		String property = getProperty("cellspacing");
		// When the attribute is absent, cellspacing defaults to 2; a non-numeric value makes
		// Integer.parseInt throw NumberFormatException.
		cellSpacing = property == null ? 2 : Integer.parseInt(property);

		/* 单元边距 */
		property = getProperty("cellpadding");
		cellPadding = property == null ? 0 : Integer.parseInt(property);

		/* 边框宽 */
		property = getProperty("border");
		// A bare border attribute, whose value is the word border itself, counts as width 1; when
		// the attribute is absent the width is 0.
		border = property == null ? 0 : property.equals("border") ? 1
				: Integer.parseInt(property);
	}
	
	/**
	 * 完成表格解析后, 计算表格的最大最小宽度.
	 * 
	 * @param node 表格结束符的节点
	 */
	void close(HTMLNode node) {
		end = node;
		/* 表格内有行存在时. */
		if (!rows.isEmpty()) {
			/* 处理最后一个域的 Colspan */
			Stack row = (Stack) rows.peek();
			// The last cell's colspan is normally expanded when the next cell or row starts, so
			// the final cell of the table is expanded here instead.
			if (!row.isEmpty()) {
				FieldInfo info = (FieldInfo) row.peek();
				if (info.node != null) {
					info.parseSpans();
					/* 把 Colspan 个信息都填满. */
					for (int i = 1; i < info.span; i++)
						row.push(new FieldInfo());
				}
			}

			/* 把表的列数填上 */
			int size = row.size();
			// newTr has already counted the earlier rows; only the last row still needs checking.
			if (columns < size)
				columns = size;

			/* 为计算列宽创建信息单元 */
			for (int i = 0; i < columns; i++)
				columnInfos.push(new ColumnInfo());

			/* 计算并行宽度, 如果遇到 colspan 大于 1 的, 则记下备用 */
			for (int i = rows.size(); --i >= 0;) {
				// Cells with span 1 update their own column directly. Spanning cells are stored on
				// their first column for the pass below. Entries with span below 1 are skipped.
				Vector cells = (Stack) rows.elementAt(i);
				for (int j = cells.size(); --j >= 0;) {
					FieldInfo fInfo = (FieldInfo) cells.elementAt(j);
					ColumnInfo cInfo = (ColumnInfo) columnInfos.elementAt(j);
					if (fInfo.span == 1)
						cInfo.update(fInfo.minWidth, fInfo.maxWidth,
								fInfo.getWidth(), fInfo.getPercentWidth());
					else if (fInfo.span > 1)
						cInfo.addSpan(new ColumnInfo(fInfo.minWidth,
								fInfo.maxWidth, fInfo.getWidth(), fInfo
										.getPercentWidth(), fInfo.span));
				}
			}

			/* 计算跨列写的单元格 */
			for (int i = columns; --i >= 0;) {
				ColumnInfo info = (ColumnInfo) columnInfos.elementAt(i);
				// For each spanning cell that starts at column i, sum the widths of the columns it
				// covers, adding cellSpacing + 1 per gap; with span 2, columns of min 30 and 40
				// and spacing 2, spannedMinWidth is 30 + 3 + 40 = 73.
				if (info.spans != null)
					for (int j = 0; j < info.spans.size(); j++) {
						// 用跨列写的简式计算最大最小宽度
						int spannedMinWidth = info.minWidth;
						int spannedMaxWidth = info.maxWidth;
						ColumnInfo spanInfo = (ColumnInfo) info.spans
								.elementAt(j);
						for (int k = 1; k < spanInfo.span && k < columns; k++) {
							ColumnInfo nextColumn = (ColumnInfo) columnInfos
									.elementAt(i + k);
							spannedMinWidth += cellSpacing + 1 + nextColumn.minWidth;
							spannedMaxWidth += cellSpacing + 1 + nextColumn.maxWidth;
						}
						// 检查多出或是不够宽度的情况
						if (spanInfo.minWidth > spannedMinWidth) {
							int w = (spanInfo.minWidth - spannedMinWidth) / spanInfo.span;
							if (info.minWidth == info.maxWidth) {
								info.maxWidth += w;
								spannedMaxWidth += w;
							}
							info.minWidth += w;
							for (int k = 1; k < spanInfo.span && k < columns; k++) {
								ColumnInfo nextColumn = (ColumnInfo) columnInfos
										.elementAt(i + k);
								if (nextColumn.minWidth == nextColumn.maxWidth) {
									nextColumn.maxWidth += w;
									spannedMaxWidth += w;
								}
								nextColumn.minWidth += w;
							}
						} else if (spanInfo.minWidth < spannedMinWidth) {
							if (spanInfo.minWidth == spanInfo.maxWidth)
								spanInfo.maxWidth = spannedMinWidth;
							spanInfo.minWidth = spannedMinWidth;
						}

						// The share of any extra maximum width goes only to the covered columns
						// after the first, because k starts at 1.
						if (spanInfo.maxWidth > spannedMaxWidth) {
							int w = (spanInfo.maxWidth - spannedMaxWidth) / spanInfo.span;
							for (int k = 1; k < spanInfo.span; k++) {
								ColumnInfo nextColumn = (ColumnInfo) columnInfos
										.elementAt(i + k);
								nextColumn.maxWidth += w;
							}
						} else if (spanInfo.maxWidth < spannedMaxWidth) {
							spanInfo.maxWidth = spannedMaxWidth;
						}
					}
			}
		}

		/* 创建表格时计算最大、最小、和固定宽度 */
		minWidth = border * 2 + (cellSpacing + 2) * (columns + 1) - 2;
		// The frame overhead computed above is twice the border plus (cellSpacing + 2) for each of
		// columns + 1 gaps, minus 2; with border 1, spacing 2 and 3 columns it is 2 + 16 - 2 = 16.
		maxWidth = minWidth;
		int tmpFixedWidth = minWidth;
		for (int i = 0; i < columns; i++) {
			ColumnInfo info = (ColumnInfo) columnInfos.elementAt(i);
			minWidth += info.minWidth;
			maxWidth += info.maxWidth;
			// The fixed width counts only columns whose minimum equals their maximum.
			tmpFixedWidth += info.minWidth == info.maxWidth ? info.minWidth : 0;
		}
		fixedWidth = tmpFixedWidth;
	}
	
	/**
	 * 更新当前单元宽度的信息.
	 *
	 * @param minWidth 单元格当前最小的显示宽度
	 * @param maxWidth 单元格应占的最大的显示宽度
	 */
	public void updateCellWidth(int minWidth, int maxWidth) {
		// Only the newest cell of the current row is updated; nothing happens when there is no row
		// yet or the row is empty.
		if (!rows.isEmpty()) {
			Vector row = (Stack) rows.peek();
			if (!row.isEmpty()) {
				FieldInfo info = (FieldInfo) row.elementAt(row.size() - 1);
				info.update(minWidth, maxWidth);
			}
		}
	}
	
	/**
	 * 构造元素节点.
	 *
	 * @param parent 父亲节点
	 */
	public HTMLTable(HTMLNode parent) {
		super(343, parent);
	}

	/**
	 * 添加一个域进行 Column 或 Colspan 的计算.
	 *
	 * @param info 解析到的域信息
	 */
	public void addFieldInfo(FieldInfo info) {
		/* 设置单元边距 */
		info.padding = cellPadding;
		// Padding is added on both sides, so a cellPadding of 3 adds 6 to both widths.
		info.minWidth += cellPadding * 2;
		info.maxWidth += cellPadding * 2;

		// A row must already be open, since newTr pushes it; an empty stack here makes pop throw
		// EmptyStackException.
		Stack row = (Stack) rows.pop();

		/* 处理最后一个域的 Colspan */
		if (!row.isEmpty()) {
			FieldInfo lastInfo = (FieldInfo) row.peek();
			if (lastInfo.node != null) {
				lastInfo.parseSpans();
				/* 把 Colspan 个信息都填上. */
				for (int i = 1; i < lastInfo.span; i++)
					row.push(new FieldInfo());
			}
		}

		/* Rowspan */
		if (!rows.isEmpty()) {
			// From the slot the new cell would take, cells of the previous row with rowSpan above
			// 1 are carried down. The same FieldInfo object is shared and its counter is
			// decremented. The loop stops at the first cell that does not span. With a previous
			// row of [A rowSpan 2, B], A is carried and the new cell lands at index 1.
			int i = row.size();

			Vector previousRow = (Stack) rows.peek();

			while (previousRow.size() > i) {
				FieldInfo upper = (FieldInfo) previousRow.elementAt(i);

				if (upper.rowSpan > 1) {
					i++;

					row.push(upper);
					upper.rowSpan--;

					for (int j = 1; j < upper.span; j++) {
						row.push(new FieldInfo());
						i++;
					}
				} else
					break;
			}
		}

		// The cell is pushed after the rowspan carry, so it sits to the right of the carried
		// cells.
		rows.push(row);
		row.push(info);
	}

	/**
	 * 为表格安排宽度.
	 *
	 * @param width  显示的最大宽度
	 * @return 每一列宽和表格总宽
	 */
	public IntStack width(int width) {
		IntStack w = new IntStack();

		/* 表整体分配属性 */
		String property = getProperty("width");
		// A value ending in % scales the available width, so 50% of 600 gives 300; results of zero
		// or less are ignored.
		if (property != null) {
			int i = property.charAt(property.length() - 1) == '%'
					? (int) (width * Integer
							.parseInt(property.substring(0, property.length() - 1)) / 100.0)
					: Integer.parseInt(property);
			if (i > 0)
				width = i;
		}

		int tableW = border * 2 + (cellSpacing + 2) * (columns + 1) - 2;

		for (int i = 0; i < columns; i++) {
			int cw = ((ColumnInfo) columnInfos.elementAt(i))
					.getWidth(width);
			tableW += cw;
			w.push(cw);
		}
		// The returned stack holds one width per column and then the table total.
		w.push(tableW);
		return w;
	}

	/**
	 * 执行 TR 后的动作，过程类似开始新的表行.
	 */
	public void newTr() {
		/* 判断上一个域的 Colspan */
		if (!rows.isEmpty()) {
			// The colspan of the row being ended is expanded before that row is completed.
			Stack row = (Stack) rows.peek();
			if (!row.isEmpty()) {
				FieldInfo info = (FieldInfo) row.peek();
				if (info.node != null) {
					info.parseSpans();
					int i = info.span;
					for (int k = 1; k < i; k++)
						row.push(new FieldInfo());
				}
			}
		}

		/* 处理 rowspan */
		if (rows.size() > 1) {
			// The rest of the finished row is filled from the previous row. Cells with rowspan
			// left are carried and their colspan slots skipped; other slots get empty entries.
			// From [A, B rowSpan 3 span 2, empty] and a finished row [X], the row becomes [X, B,
			// empty] and B.rowSpan becomes 2.
			Stack row = (Stack) rows.pop();

			/* 新行是第一行时就不用管了 */
			Vector previousRow = (Stack) rows.peek();
			int k = row.size();
			for (; k < previousRow.size(); k++) {
				FieldInfo info = (FieldInfo) previousRow.elementAt(k);

				if (info.rowSpan > 1) {
					row.push(info);
					info.rowSpan--;
					for (int i = 1; i < info.span; i++, k++)
						row.push(new FieldInfo());
				} else
					row.push(new FieldInfo());
			}

			rows.push(row);
		}

		// The column count is taken from the finished row before a new empty row is opened.
		if (!rows.isEmpty()) {
			Stack peek = (Stack) rows.peek();
			int i = peek.size();
			if (columns < i)
				columns = i;
		}
		rows.push(new Stack());
	}
}
