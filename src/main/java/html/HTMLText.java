package html;

import java.awt.Font;

/**
 * HTML文档中文本段的文本内容解析节点.
 *
 * @see HTMLNode
 */
public class HTMLText extends HTMLNode {
	/** 当前文本段对应的原文档中的起始位置 */
	int startPos;
	/** 当前文本段对应的原文档中的结束位置 */
	int endPos;
	/** 文本内容是否能压缩 */
	boolean collapsible;
	/** 当前文本段的字体信息 */
	Font font;
	/** 文本内容 */
	String text;
	/**
	 * Width of the first word of the text glued to this one without a space; the compositor keeps
	 * that much room after this text on the same line.
	 */
	int extraWidth;
	/** Height (ascent + descent) of that glued text. */
	int maxWidth;

	/**
	 * 返回对应的文本字符串.
	 *
	 * @return 此节点的文本内容信息字符串
	 */
	public String toString() {
		// Null text prints as two quotes; otherwise the quoted text is followed by its length,
		// e.g. "ab"(2).
		return super.toString()
				+ '\n'
				+ (text == null ? "\"\"" : '"' + text + '"' + "(" + text.length()
						+ ')');
	}

	/**
	 * 构造一个文本节点.
	 *
	 * @param text 文本内容
	 * @param parent 父亲节点
	 * @param collapsible 是否有文本内容是能压缩的
	 */
	public HTMLText(String text, HTMLNode parent, boolean collapsible) {
		super(260, parent);
		this.text = text;
		this.collapsible = collapsible;
	}
}
