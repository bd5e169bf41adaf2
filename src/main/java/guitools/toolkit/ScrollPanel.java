/*
 * Abstract AWT container that owns a horizontal scrollbar, a vertical scrollbar and a corner
 * canvas, and turns their positions into calls to horizontalScroll and verticalScroll, which
 * subclasses implement to move their content. Positions are stored in the scrollbars as zero-based
 * offsets, and the public getters and setters add or subtract the per-axis minimums (hMinimum,
 * vMinimum) so callers work in their own coordinates. ScrollPanelLayout is installed as the real
 * layout manager: it decides bar visibility and extents from the scrollbar maximums and then runs
 * the user layout stored through setLayout. Changes arrive from arrow and page keys, from the
 * bars' own adjustment events and from direct setValue calls, and each is clamped so the view
 * cannot pass maximum minus visible amount.
 */
package guitools.toolkit;

import java.awt.AWTEvent;
import java.awt.Adjustable;
import java.awt.Canvas;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Scrollbar;
import java.awt.SystemColor;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

// --------------------------------------------------------------------------------
// ScrollPanel 类描述
// --------------------------------------------------------------------------------
//        加扩展的自动滚动的容器
// --------------------------------------------------------------------------------
public abstract class ScrollPanel extends Container
		implements AdjustmentListener {


	/**
	 * 滚动条显示方式的标志
	 */
	public final static int HASHBAR = 1;
	/**
	 * Each flag is a separate bit so they can be ORed into barFlags; the HAS bits decide whether a
	 * bar is added at all, the AUTO bits let ScrollPanelLayout hide it when the content fits, and
	 * the layout reads barFlags directly.
	 */
	public final static int HASVBAR = 2;
	public final static int HAUTO = 4;
	public final static int VAUTO = 8;

	/**
	 * 滚动条显示方式、已加入的滚动条构件数以及水平、垂直方向的最小值
	 */
	int barFlags;
	/**
	 * Number of bar components that addBars placed at the front of the child list: one per enabled
	 * bar, or 3 when both bars and the corner are present.
	 */
	private int barCount;
	/**
	 * Offsets added to the scrollbars' zero-based values to give the values callers see and pass
	 * in.
	 */
	int hMinimum, vMinimum;
	protected final Scrollbar hScrollbar = new Scrollbar(Scrollbar.HORIZONTAL);//水平滚动条
	protected final Scrollbar vScrollbar = new Scrollbar();//垂直滚动条
	protected final Canvas corner = new Canvas();//水平、垂直滚动条间的画板
	/**
	 * Layout applied to user components after ScrollPanelLayout has placed the bars; when null,
	 * user components are not moved.
	 */
	LayoutManager userLayout;
	private static final String NAME_PREFIX = "scrollpanel";
	/**
	 * Shared by all instances, used only to give each panel a distinct name.
	 */
	private static int instanceCount = 0;

	/**
	 * 实现添加控件，不允许插入到滚动条构件之前
	 *
	 * @param comp  要添加在本容器中的Component
	 * @param value 约束条件
	 * @param index 插入位置，以Component[]为依据
	 */
	protected final void addImpl(Component comp, Object value, int index) {

		// An insert position inside the bar block becomes -1 (append), so the scrollbars and
		// corner stay at indices 0 to barCount-1; e.g. with barCount 3, adding at index 1 appends
		// instead.
		if ((index >= 0) && (index < barCount))
			index = -1;
		super.addImpl(comp, value, index);
	}

	/**
	 * 设置垂直滚动条的宽度
	 *
	 * @param w 宽度
	 */
	public void setVBarWidth(int w) {

		setBarsSize(w, hScrollbar.getSize().height);
	}

	/**
	 * @return 垂直滚动条的宽度
	 */
	public int getVBarWidth() {

		return vScrollbar.getSize().width;
	}

	/**
	 * 响应键盘操作事件,处理键盘的上、下、左、右键以及Ctrl+PageUp[PageDown、Home、End]等
	 *
	 * @param ke 键盘事件
	 */
	protected void processKeyEvent(KeyEvent ke) {

		// Only key presses scroll; other key events go straight to super.
		if (ke.getID() == KeyEvent.KEY_PRESSED) {
			// The checks below compare the whole modifier mask, so combinations such as Ctrl+Shift
			// do nothing for PageUp, PageDown, Home and End.
			int mask = ke.getModifiers();

			switch (ke.getKeyCode()) {
				case KeyEvent.VK_UP:
					// The scrollbar value is zero-based, so the minimum is added back to give
					// setValue the caller-coordinate value it expects; setValue then clamps the
					// result.
					setValue(Scrollbar.VERTICAL, vScrollbar.getValue() -
							vScrollbar.getUnitIncrement() + vMinimum);
					break;

				case KeyEvent.VK_DOWN:
					setValue(Scrollbar.VERTICAL, vScrollbar.getValue() +
							vScrollbar.getUnitIncrement() + vMinimum);
					break;

				case KeyEvent.VK_LEFT:
					setValue(Scrollbar.HORIZONTAL, hScrollbar.getValue() -
							hScrollbar.getUnitIncrement() + hMinimum);
					break;

				case KeyEvent.VK_RIGHT:
					setValue(Scrollbar.HORIZONTAL, hScrollbar.getValue() +
							hScrollbar.getUnitIncrement() + hMinimum);
					break;

				// Plain PageUp and PageDown move vertically by the block increment, which the
				// layout sets to the visible height; with Ctrl they move horizontally.
				case KeyEvent.VK_PAGE_UP:
					if (mask == 0)
						setValue(Scrollbar.VERTICAL, vScrollbar.getValue() -
								vScrollbar.getBlockIncrement() + vMinimum);
					else if (mask == InputEvent.CTRL_MASK)
						setValue(Scrollbar.HORIZONTAL, hScrollbar.getValue() -
								hScrollbar.getBlockIncrement() + hMinimum);
					break;

				case KeyEvent.VK_PAGE_DOWN:
					if (mask == 0)
						setValue(Scrollbar.VERTICAL, vScrollbar.getValue() +
								vScrollbar.getBlockIncrement() + vMinimum);
					else if (mask == InputEvent.CTRL_MASK)
						setValue(Scrollbar.HORIZONTAL, hScrollbar.getValue() +
								hScrollbar.getBlockIncrement() + hMinimum);
					break;

				// Home goes to the left edge and Ctrl+Home to the top.
				case KeyEvent.VK_HOME:
					if (mask == 0)
						setValue(Scrollbar.HORIZONTAL, hMinimum);
					else if (mask == InputEvent.CTRL_MASK)
						setValue(Scrollbar.VERTICAL, vMinimum);
					break;

				case KeyEvent.VK_END:
					// The furthest position is maximum minus visible amount; e.g. maximum 500 and
					// visible 200 scroll the view to offset 300.
					if (mask == 0)
						setValue(Scrollbar.HORIZONTAL, hScrollbar.getMaximum() -
								hScrollbar.getVisibleAmount() + hMinimum);
					else if (mask == InputEvent.CTRL_MASK)
						setValue(Scrollbar.VERTICAL, vScrollbar.getMaximum() -
								vScrollbar.getVisibleAmount() +
								vMinimum);
					break;
			}
		}

		// Runs in every case so registered key listeners still receive the event.
		super.processKeyEvent(ke);
	}

	/**
	 * 设置指定方向的滚动条的最大值
	 *
	 * @param pos 方向：0为水平，1为垂直
	 * @param max 最大值
	 */
	public void setMaximum(int pos, int max) {

		if (pos == Scrollbar.HORIZONTAL) {
			// The maximum is stored relative to the minimum; e.g. hMinimum 10 and max 200 give a
			// scrollbar maximum of 190, and the current value is then re-clamped and passed on to
			// the subclass.
			hScrollbar.setMaximum(max - hMinimum);
			setValue(pos, hScrollbar.getValue() + hMinimum);
		}
		else if (pos == Scrollbar.VERTICAL) {
			vScrollbar.setMaximum(max - vMinimum);
			setValue(pos, vScrollbar.getValue() + vMinimum);
		}
	}

	/**
	 * @param pos 方向：0为水平，1为垂直
	 * @return 指定方向滚动条的最大值
	 */
	public int getMaximum(int pos) {

		if (pos == Scrollbar.HORIZONTAL)
			return hScrollbar.getMaximum() + hMinimum;
		else
			return vScrollbar.getMaximum() + vMinimum;
	}

	/**
	 * @return 客户区（可视区）的大小
	 */
	public Dimension getClientSize() {

		Dimension sz = getSize();
		sz.width -= vScrollbar.isVisible() ? vScrollbar.getSize().width : 0;
		sz.height -= hScrollbar.isVisible() ? hScrollbar.getSize().height : 0;
		return sz;
	}

	/**
	 * @return 用户布局管理器
	 */
	public LayoutManager getLayout() {

		// Returns the user layout, not the ScrollPanelLayout actually installed on the container.
		return userLayout;
	}

	/**
	 * 设置用户布局管理器
	 *
	 * @param lm 布局管理器
	 */
	public void setLayout(LayoutManager lm) {

		// Only the user layout is replaced; the bar layout set by the constructor stays, and
		// invalidating makes both run again at the next validation.
		userLayout = lm;
		if (isValid())
			invalidate();
	}

	/**
	 * 从本容器中删去指定序号的构件
	 *
	 * @param index 要删去构件的序号
	 */
	public final void remove(int index) {

		super.remove(index);
	}

	/**
	 * 删去本容器中的所有构件
	 */
	public final void removeAll() {

		super.removeAll();
		// super.removeAll also takes out the scrollbars and corner, so they are put back according
		// to barFlags.
		addBars();
	}

	/**
	 * 设置水平滚动条的高度
	 *
	 * @param pixels 高度
	 */
	public void setHBarHeight(int pixels) {

		setBarsSize(vScrollbar.getSize().width, pixels);
	}

	/**
	 * @return 水平滚动条的高度
	 */
	public int getHBarHeight() {

		return hScrollbar.getSize().height;
	}

	/**
	 * 设置指定方向的滚动条的值
	 *
	 * @param pos   方向：0为水平，1为垂直
	 * @param value 值
	 * @return 设置滚动条后所用的值
	 */
	public int setValue(int pos, int value) {

		// Converts value to a zero-based offset and clamps it to 0..maximum-visible; e.g. hMinimum
		// 10, maximum 200, visible 50 and value 300 give offset 290, clamped to 150, so
		// horizontalScroll(160) runs and 150 is returned.
		int maxval, val;

		if (pos == Scrollbar.HORIZONTAL) {
			maxval = hScrollbar.getMaximum() - hScrollbar.getVisibleAmount();
			val = value - hMinimum;
			if (val < 0)
				val = 0;
			else if (val > maxval)
				val = maxval;

			hScrollbar.setValue(val);

			// The subclass is told only while the bar is shown; the layout resets a bar to 0
			// before hiding it.
			if (hScrollbar.isVisible())
				horizontalScroll(val + hMinimum);
			// The returned value is the zero-based offset, not the caller-coordinate value.
			return val;
		}
		else if (pos == Scrollbar.VERTICAL) {
			maxval = vScrollbar.getMaximum() - vScrollbar.getVisibleAmount();
			val = value - vMinimum;
			if (val < 0)
				val = 0;
			else if (val > maxval)
				val = maxval;
			vScrollbar.setValue(val);
			if (vScrollbar.isVisible())
				verticalScroll(val + vMinimum);
			return val;
		}

		return value;
	}

	/**
	 * 响应滚动条滚动事件
	 *
	 * @param ae 滚动事件
	 */
	public void adjustmentValueChanged(AdjustmentEvent ae) {

		int maxval, val;

		Adjustable adj = ae.getAdjustable();
		val = ae.getValue();

		// A value above maximum minus visible amount is pulled back and written to the bar before
		// the subclass scrolls, so the view never passes the end.
		if ((Scrollbar) adj == hScrollbar) {
			maxval = hScrollbar.getMaximum() - hScrollbar.getVisibleAmount();
			if (val > maxval) {
				val = maxval;
				hScrollbar.setValue(val);
			}
			horizontalScroll(val + hMinimum);

		}
		else if ((Scrollbar) adj == vScrollbar) {
			maxval = vScrollbar.getMaximum() - vScrollbar.getVisibleAmount();
			if (val > maxval) {
				val = maxval;
				vScrollbar.setValue(val);
			}
			verticalScroll(val + vMinimum);
		}
	}

	/**
	 * 获得指定方向的滚动条的值
	 *
	 * @param pos 方向：0为水平，1为垂直
	 * @return 值
	 */
	public int getValue(int pos) {

		if (pos == Scrollbar.HORIZONTAL)
			return hScrollbar.getValue() + hMinimum;
		else
			return vScrollbar.getValue() + vMinimum;
	}

	/**
	 * 设置指定方向的滚动条的最小值
	 *
	 * @param pos 方向：0为水平，1为垂直
	 * @param min 最小值
	 */
	public void setMinimum(int pos, int min) {

		if (pos == Scrollbar.HORIZONTAL) {
			// Keeps the caller-visible maximum fixed while the minimum moves; e.g. internal
			// maximum 190 with old minimum 10 and new minimum 0 becomes 200, so the outer maximum
			// is still 200.
			hScrollbar.setMaximum(hScrollbar.getMaximum() + hMinimum - min);
			hMinimum = min;
			setValue(pos, hScrollbar.getValue() + hMinimum);
		}
		else if (pos == Scrollbar.VERTICAL) {
			vScrollbar.setMaximum(vScrollbar.getMaximum() + vMinimum - min);
			vMinimum = min;
			setValue(pos, vScrollbar.getValue() + vMinimum);
		}
	}

	/**
	 * @param pos 方向：0为水平，1为垂直
	 * @return 指定方向滚动条的最小值
	 */
	public int getMinimum(int pos) {

		if (pos == Scrollbar.HORIZONTAL)
			return hMinimum;
		else
			return vMinimum;
	}

	/**
	 * 构造函数
	 */
	public ScrollPanel() {
		// Default: both bars present, each shown only when the content needs it.
		this(null, HAUTO | HASHBAR | VAUTO | HASVBAR);
	}

	/**
	 * 构造函数
	 *
	 * @param lm 用户布局管理器
	 */
	public ScrollPanel(LayoutManager lm) {
		this(lm, HAUTO | HASHBAR | VAUTO | HASVBAR);
	}

	/**
	 * 构造函数
	 *
	 * @param flags 表示滚动条的显示方式
	 */
	public ScrollPanel(int flags) {
		this(null, flags);
	}

	/**
	 * 构造函数
	 *
	 * @param lm    用户布局管理器
	 * @param flags
	 *                   <ul>
	 *                   <li>VAUTO　:根据客户区（可视区）的大小自动调整垂直滚动条是否显示</li>
	 *                   <li>HAUTO　:根据客户区（可视区）的大小自动调整水平滚动条是否显示</li>
	 *                   <li>HASHBAR:显示水平滚动条</li>
	 *                   <li>HASVBAR:显示垂直滚动条</li>
	 *                   </ul>
	 */
	public ScrollPanel(LayoutManager lm, int flags) {
		setName(NAME_PREFIX + instanceCount++);
		// The bar layout is installed through super because the overridden setLayout only records
		// the user layout.
		super.setLayout(new ScrollPanelLayout());
		// Enabling key events makes processKeyEvent run even when no key listener is registered.
		enableEvents(AWTEvent.KEY_EVENT_MASK);
		userLayout = lm;

		barFlags = flags;
		// Both bars start with maximum 0, so the auto layout treats the content as empty until
		// setMaximum is called.
		hScrollbar.setSize(0, Unit.barHeight());
		hScrollbar.setMaximum(0);
		hScrollbar.setBackground(SystemColor.scrollbar);
		// The panel listens to its own bars; adjustmentValueChanged turns their movement into the
		// scroll callbacks.
		hScrollbar.addAdjustmentListener(this);

		vScrollbar.setSize(Unit.barWidth(), 0);
		vScrollbar.setMaximum(0);
		vScrollbar.addAdjustmentListener(this);
		vScrollbar.setBackground(SystemColor.scrollbar);

		corner.setBackground(SystemColor.scrollbar);
		addBars();
	}

	/**
	 * 设置指定方向的滚动的某个单位值
	 *
	 * @param pos   方向：0为水平，1为垂直
	 * @param value 值
	 */
	public void setUnitIncrement(int pos, int value) {

		if (pos == Scrollbar.HORIZONTAL)
			hScrollbar.setUnitIncrement(value);
		else if (pos == Scrollbar.VERTICAL)
			vScrollbar.setUnitIncrement(value);
	}

	/**
	 * 获得指定方向的滚动的某个单位值
	 *
	 * @param pos 方向：0为水平，1为垂直
	 */
	public int getUnitIncrement(int pos) {

		if (pos == Scrollbar.HORIZONTAL)
			return hScrollbar.getUnitIncrement();
		else
			return vScrollbar.getUnitIncrement();
	}

	/**
	 * 获得急速移动时的单位值
	 *
	 * @param pos 方向：0为水平，1为垂直
	 */
	public int getBlockIncrement(int pos) {

		if (pos == Scrollbar.HORIZONTAL)
			return hScrollbar.getBlockIncrement();
		else
			return vScrollbar.getBlockIncrement();
	}

	/**
	 * 添加滚动条
	 */
	private void addBars() {

		// Each bar is inserted at index 0, so the final order is corner, vertical bar, horizontal
		// bar, all ahead of user components; calling super.addImpl skips this class's index guard.
		barCount = 0;

		if ((barFlags & HASHBAR) != 0) {
			barCount++;
			super.addImpl(hScrollbar, null, 0);
		}

		if ((barFlags & HASVBAR) != 0) {
			barCount++;
			super.addImpl(vScrollbar, null, 0);
		}

		// The corner fills the square where the two bars meet and is added only when both are
		// present.
		if (barCount == 2) {
			barCount++;
			super.addImpl(corner, null, 0);
		}
	}

	/**
	 * 移去指定方向的滚动条的任务
	 *
	 * @param pos 方向：0为水平，1为垂直
	 * @param l   任务
	 */
	public void removeAdjustmentListener(int pos, AdjustmentListener l) {

		if (pos == Scrollbar.HORIZONTAL)
			hScrollbar.removeAdjustmentListener(l);
		else if (pos == Scrollbar.VERTICAL)
			vScrollbar.removeAdjustmentListener(l);
	}

	/**
	 * 水平滚动
	 *
	 * @param pos 滚动到的点
	 */
	public abstract void horizontalScroll(int pos);

	/**
	 * 垂直滚动
	 *
	 * @param pos 滚动到的点
	 */
	public abstract void verticalScroll(int pos);

	/**
	 * 设置水平滚动条的高度，垂直滚动条的宽度
	 *
	 * @param w 宽度
	 * @param h 高度
	 */
	public void setBarsSize(int w, int h) {

		// Only the bar thickness changes here; the lengths come from the layout, which doLayout
		// runs at once.
		Dimension sz = hScrollbar.getSize();
		sz.height = h;
		hScrollbar.setSize(sz);
		sz = vScrollbar.getSize();
		sz.width = w;
		vScrollbar.setSize(sz);
		doLayout();
	}

	/**
	 * @return 水平滚动条的高度，垂直滚动条的宽度
	 */
	public Dimension getBarsSize() {

		// Starts from the horizontal bar's size and swaps in the vertical bar's width, so width
		// holds the vertical bar width and height the horizontal bar height.
		Dimension sz = hScrollbar.getSize();
		sz.width = vScrollbar.getSize().width;
		return sz;
	}

	/**
	 * 增加指定方向的滚动条的任务
	 *
	 * @param pos 方向：0为水平，1为垂直
	 * @param l   任务
	 */
	public void addAdjustmentListener(int pos, AdjustmentListener l) {

		if (pos == Scrollbar.HORIZONTAL)
			hScrollbar.addAdjustmentListener(l);
		else if (pos == Scrollbar.VERTICAL)
			vScrollbar.addAdjustmentListener(l);
	}

	/**
	 * @return 指定方向可视区的大小
	 */
	public int getVisibleAmount(int pos) {

		if (pos == Scrollbar.HORIZONTAL)
			return hScrollbar.getVisibleAmount();
		else
			return vScrollbar.getVisibleAmount();
	}
}
