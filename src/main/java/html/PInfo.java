/*
 * Lays out one paragraph's contents line by line into its panel. addContent appends a GUIContent
 * to the open line, starting a new line stack once every earlier line is broken, and keeps that
 * line's ascent, descent, baseline and height current. breakContent places the open line on the
 * panel with alignment, grows the panel, and records text positions relative to the enclosing
 * GUIBody in textInfos. A line is open while brokenLines is less than lines.size().
 */
package html;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Point;
import java.util.Stack;
import java.util.Vector;

/**
 * HTML文档中段解析节点的信息.
 *
 */
public class PInfo extends BlockInfo {
	/**
	 * 表示当前段落行首缩进的宽度, 对于OL、UL的列表项取得一定的数值.
	 * 对于<b>P</b>段为0
	 */
	int indent;
	/** 段中文本内容的位置信息列表 */
	Vector textInfos;
	/** The lines of the paragraph, each a Stack of its GUIContents; the top one is the current line. */
	Stack lines = new Stack();
	/** 当前行的高度 */
	int lineHeight;
	/**
	 * 记录当前内容的宽度.
	 * 等同在显示位置列<b>x</b>坐标上现在正处于的位置
	 *
	 */
	int lineWidth;
	/** 目前已排版的行数 */
	int brokenLines;
	/**
	 * 当前行的基线位置.
	 * 表示的是当前行的水平线位置;同时表示假定当前行中各个节点都<br>
	 * 与<code>baseline</code>相对齐时排列的水平基线位置.<p>
	 * 基线(<code>baseline</code>)由<code>ascent</code>、<code>descent</code>、
	 * <code>lineTop</code>计算出来的.
	 */
	int baseline;
	/** 基线以上的距离 */
	int ascent;
	/** 基线以下的距离 */
	int descent;
	/** 当前行的顶部位置 */
	int lineTop;

	/**
     * 查询当前行是否为空.
	 *
	 * @return 是否空行
	 */
	boolean isLineEmpty() {
		// The line counts as empty when there are no lines, every line is already broken, or the
		// top line has no contents.
		return lines.isEmpty() || brokenLines == lines.size()
				|| ((Stack) (lines.peek())).isEmpty();
	}

	/**
	 * 构造函数.
	 *
	 * @param vector 记录文本位置信息的列表
	 */
	public PInfo(Vector vector) {
		textInfos = vector;
	}

	/**
     * 满一行或遇换行符时进行排版，把内容置于相应节点中，<br>
     * 同时记录面板的宽度大小.
	 */
	public void breakContent() {
		// Nothing happens without an open line, so calling this twice is harmless.
		if (brokenLines < lines.size()) {
			Vector line = (Stack) lines.peek();
			int indent = this.indent;

			/* 如有，开始居中或远边对齐计算 */
			if (lineWidth < bw) {
				// The leftover bw - lineWidth is added whole for one alignment and halved for the
				// other; with bw 500 and lineWidth 300 that gives 200 or 100.
				if (align.isAlign(-65534))
					indent += bw - lineWidth;
				else if (align.isAlign(-65535))
					indent += ((bw - lineWidth) / 2);
			}
			Dimension pd = panel.getSize();

			/*
			 * 把行中的每个内容放到面板中, 并记录面板需要的宽度
			 */
			for (int i = 0; i < line.size(); i++) {
				GUIContent g = (GUIContent) line.elementAt(i);
				Dimension d = g.size();
				int y;
				// Each image is placed by its own align value, either at the line top or the text
				// top, at the bottom of the text, or centred on the baseline.
				if (g instanceof GUIImage) {
					int totalHeight = ascent + descent;
					if (((GUIImage) g).align == null
							|| ((GUIImage) g).align.isAlign(65535))
						y = d.height > totalHeight
								&& lineHeight - (baseline - ascent - lineTop) < d.height
								? lineTop : baseline - ascent;
					else if (!((GUIImage) g).align.isAlign(131071)
							&& !((GUIImage) g).align.isAlign(-65535))
						y = baseline + descent - d.height;
					else
						/* 中心 */
						y = d.height == totalHeight ? (baseline - ascent)
								: d.height < totalHeight ? (baseline
										- (totalHeight >> 1) - (d.height >> 1))
										: baseline - (d.height >> 1);
				} else {
					// The text's ascent is placed on the baseline.
					FontMetrics fm = g.getToolkit().getFontMetrics(g.getFont());
					y = baseline - fm.getAscent();
				}
				g.setLocation(indent, y);
				panel.add(g);

				indent += d.width;

				// The offsets of every parent up to the GUIBody are added, so the loop needs a
				// GUIBody ancestor.
				if (g instanceof GUIText) {
					Point l = g.getLocation();
					Component p = g.getParent();
					while (!(p instanceof GUIBody)) {
						Point p1 = p.getLocation();
						l.translate(p1.x, p1.y);
						p = p.getParent();
					}
					textInfos.addElement(new TextInfo(l.x, l.y, ((GUIText) g)));
				}
			}
			// The panel widens to its widest line and grows by each line's height.
			if (indent > pd.width)
				pd.width = indent;

			pd.height += lineHeight;
			panel.setSize(pd);

			lineHeight = 0;
			lineWidth = 0;
			brokenLines++;

			// The top stack is still the line just broken. When it starts with a list label, bw
			// shrinks by 40 and later lines are indented 40.
			GUIContent g = (GUIContent) ((Stack) (lines.peek())).elementAt(0);
			if (g instanceof GUINumLbl || g instanceof GUIListLabel) {
				bw -= 40;
				this.indent = 40;
			}
		}
	}

	/**
	 * 结束当前行, 并交给上层块处理.
	 *
	 * @return 上层块的处理结果, 没有上层块时为false
	 */
	public boolean breakBlock() {
		breakContent();
		return parent != null ? parent.breakBlock() : false;
	}

	/**
	 * 添加GUI内容到行中.
	 *
	 * @param g 要加入的GUI内容节点
	 */
	public void addContent(GUIContent g) {
		Stack line;
		// A new line starts at the panel's current height, with its baseline at the line top and
		// no ascent or descent yet.
		if (brokenLines == lines.size()) {
			line = new Stack();
			lines.push(line);
			ascent = 0;
			baseline = lineTop = panel.getSize().height;
			descent = 0;
		} else
			line = (Stack) (lines.peek());

		Dimension d = g.getPreferredSize();
		g.setSize(d);
		line.push(g);

		if (g instanceof GUIImage) {
			int totalHeight = ascent + descent;
			if (d.height > totalHeight)
				if (((GUIImage) g).align == null
						|| ((GUIImage) g).align.isAlign(65535)) {
					int h = baseline + descent - lineTop;
					if (h < d.height && lineHeight < d.height)
						lineHeight += d.height - (h - totalHeight);
				} else if (!((GUIImage) g).align.isAlign(131071)
						&& !((GUIImage) g).align.isAlign(-65535)) {
					int r = d.height - (baseline + ascent - lineTop);
					if (r > 0) {
						baseline += r;
						if (lineHeight < d.height)
							lineHeight += r;
					}
				} else {
					int i = d.height >> 1;
					int b = baseline + descent - lineTop;
					if (i > b)
						baseline += i - b;

					i = d.height - i;
					int r = lineHeight - (baseline + descent - lineTop);
					if (i > r && lineHeight < d.height)
						lineHeight += i - r;
				}
		} else {
			// For the first text on a line, with ascent 12 and height 16, the baseline becomes
			// lineTop + 12, descent becomes 4 and lineHeight becomes 16.
			FontMetrics fm = g.getToolkit().getFontMetrics(g.getFont());
			int ttlAscent = fm.getAscent();
			if (d.height > lineHeight)
				lineHeight = d.height;
			int i = ttlAscent - ascent;
			if (i > 0) {
				baseline += i;
				ascent = ttlAscent;
			}
			i = d.height - ttlAscent - descent;
			if (i > 0)
				descent += i;

			// When the text reaches below the line, the baseline is moved to fit, or the line
			// grows to ascent + descent.
			i = baseline + descent - lineTop;
			if (i - lineHeight > 0)
				if ((ascent + descent) <= lineHeight)
					baseline = lineTop + lineHeight - descent;
				else {
					baseline = lineTop + ascent;
					lineHeight = (ascent + descent);
				}
		}
		lineWidth += d.width;
	}

	/**
	 * 剩余宽度.
	 *
	 * @return 返回当前的剩余的行的宽度
	 */
	public int remains() {
		// The result is negative when the line already holds more than bw.
		return bw - lineWidth;
	}
}
