/*
 * Turns the lexer's token stream into a linked list of nodes that starts at a fresh HTMLBaseFont
 * root, which the public parse returns. The private loop reads tokens until -1 and appends each
 * new node after the current tail. It sets attributes on the latest node and tracks three stacks:
 * fontStack for the active font, tableStack for open tables, and tagStack for table structure
 * nodes, which it unwinds to close cells and rows. While a table is open, the widths of text,
 * spaces and images are measured with AWT font metrics and reported to the top table through
 * updateCellWidth.
 */
package html;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Stack;

public class HTMLParser implements HTMLToken {

	/**
	 * Passed to HTMLImage.getImage and used as the image observer when an image must be loaded to
	 * learn its width.
	 */
	HTMLBrowser browser;

	/**
	 * Head of the returned list, and the font currentFont falls back to when fontStack is empty.
	 */
	private HTMLBaseFont root;

	HTMLLex lexer = new HTMLLex();

	private Stack fontStack;

	private Stack tableStack;

	// 用於放置 Table , TableTr , Td 等結構標籤
	private Stack tagStack;

	/**
	 * Base URL handed to image loading for relative sources.
	 */
	URL url;

	public HTMLBaseFont parse(URL url, InputStream input) throws IOException {
		this.url = url; // 指定的 URL
		// Each call starts a new list; the stacks are also recreated inside the loop method.
		root = new HTMLBaseFont();

		lexer.setStream(input);
		parse();
		return root;
	}

	private void parse() throws IOException {
		// Current tail of the list; every new node is linked after it, and attribute tokens write
		// to it.
		HTMLNode p = null;
		// Attribute name from token 257, held until its value arrives as token 258.
		String attr = null;
		// columnWidth is the widest piece reported for the current cell, and tableWidth is the
		// running width of the current run of joined text.
		int columnWidth = 0;
		int tempColumnWidth = 0;
		int tableWidth = 0;

		// HTMLText 用於分析每一個 word
		HTMLText text = null;

		FontMetrics fontPrinter = null;

		fontStack = new Stack();
		tableStack = new Stack();
		tagStack = new Stack();

		p = root;
		// True after tokens that begin a new line; it lets a leading space of the next word be
		// dropped.
		boolean newLine = true;
		while (true) {
			int token = lexer.getToken();
			switch (token) {
			// 每一次只能取出一個 whiteSpace
			case 32:
				// Consecutive space tokens merge into one HTMLSpace by raising its count; only the
				// first one creates a node and resets the word tracking.
				if (p.token == 32)
					((HTMLSpace) p).count++;
				else {
					newLine = false;
					p = new HTMLSpace(p);
					((HTMLSpace) p).font = currentFont().getFont();
					text = null;
					columnWidth = 0;
					tableWidth = 0;
					tempColumnWidth = 0;
				}

				// 設定 HTMLTable 寬度
				if (!tableStack.isEmpty()) {

					int spaceWidth = Toolkit.getDefaultToolkit().getFontMetrics(
							((HTMLSpace) p).font).charWidth(' ');
					// With a space width of 4 and a count of 3 this gives 12, and it is
					// re-reported after each extra space.
					columnWidth = (spaceWidth * ((HTMLSpace) p).count)
							+ tempColumnWidth;
					tempColumnWidth = 0;
					((HTMLTable) tableStack.peek()).updateCellWidth(columnWidth,
							columnWidth);
				}
				break;
			case 260:
				// When the word begins with a space at the start of a line or after a word ending
				// in a space, a word of one space is dropped entirely, while a longer word calls
				// lexer.backward().
				if (lexer.indexOf((byte) 32) == lexer.getHead()) {
					if (lexer.getLength() == 1) {
						// 只有一個 WhiteSpace 於一行, 我們將不予考慮
						// 如果 newLine , 我們也不需要考慮第一個 WhiteSpace
						if ((newLine)
								|| (text != null
										&& (text.text.charAt(text.text.length() - 1) == ' '))) {
							break;
						}
					} else {
						if ((newLine)
								|| (text != null
										&& (text.text.charAt(text.text.length() - 1) == ' '))) {
							lexer.backward();
						}
					}
				}

				HTMLFont font = currentFont();
				// 本 word 與上個 word 相連時, 需計算 extraWidth
				if (!(text == null || text.text.charAt(text.text.length() - 1) == ' '
						|| lexer.indexOf((byte) 32) == lexer.getHead())) {

					fontPrinter = Toolkit.getDefaultToolkit().getFontMetrics(
							font.getFont());
					text.extraWidth = fontPrinter.stringWidth(lexer.getFirstWord());
					text.maxWidth = fontPrinter.getAscent()
							+ fontPrinter.getDescent();
					// Inside a table, glued words add to the running widths, while otherwise the
					// widths restart from this word.
					if (!tableStack.isEmpty()) {
						if (text.extraWidth > 0) {
							columnWidth += text.extraWidth;
							tableWidth += fontPrinter.stringWidth(text.text);
						} else {
							columnWidth = tempColumnWidth;
							tableWidth = fontPrinter.stringWidth(text.text);
						}
						tempColumnWidth = 0;
					}
				} else {
					if (!tableStack.isEmpty()) {
						columnWidth = tempColumnWidth;
						tempColumnWidth = 0;
						tableWidth = 0;

						// This sets fontPrinter in the table case, so the measuring block below
						// always has metrics for the current font.
						fontPrinter = Toolkit.getDefaultToolkit().getFontMetrics(
								font.getFont());
					}
				}
				// The flag is true when the joining branch above gave the previous word a positive
				// extraWidth.
				text = new HTMLText(lexer.getString(), p, (text != null
						&& text.extraWidth > 0));
				newLine = false;
				text.font = font.getFont();
				p = text;

				// 當出現 WORD 的時候, 需要進行 table width, 所以此處無法使用 HTMLFont 的 property
				// 因此根據 getFirstWord 來實作
				if (!tableStack.isEmpty()
						&& ((HTMLNode) tagStack.peek()).token != 343) {
					// The column width becomes the widest space-separated word, e.g. for "ab cdef"
					// the widths of "ab" and "cdef" are compared with the current value, while
					// tableWidth adds the width of the whole text.
					String firstWordContent[] = getFirstWord(text.text);
					int firstColumnWidth = fontPrinter.stringWidth(firstWordContent[0]);
					if (firstColumnWidth > columnWidth)
						columnWidth = firstColumnWidth;

					while (firstWordContent[1] != null) {
						firstWordContent = getFirstWord(firstWordContent[1]);
						firstColumnWidth = fontPrinter
								.stringWidth(firstWordContent[0]);
						if (firstColumnWidth > columnWidth)
							columnWidth = firstColumnWidth;
					}
					tableWidth += fontPrinter.stringWidth(text.text);
					((HTMLTable) tableStack.peek()).updateCellWidth(columnWidth,
							tableWidth);
				}

				break;
			case 257:
				attr = lexer.getString().toLowerCase();
				break;
			case 258:
				// Names are lowercased, and values are too, except src and href, which keep their
				// case.
				p.setProperty(attr, ("src".equals(attr) || "href".equals(attr))
						? lexer.getString() : lexer.getString().toLowerCase());
				attr = null;
				break;
			case 259:
				// An attribute without a value is stored as "true".
				p.setProperty(lexer.getString().toLowerCase(), "true");
				break;
			case -1:
				// An end node is always appended, and only the innermost open table is closed with
				// it.
				p = new HTMLNode(token, p);
				if (!tableStack.isEmpty()) {
					((HTMLTable) tableStack.pop()).close(p);
				}
				return;
			case 62:
				// Token 62 acts on the node whose attributes were just read, so a table or image
				// sees its final attributes here.
				switch (p.token) {

				case 343:
					((HTMLTable) p).updateProperties();
					break;

				case 358:
				case 360:
					if (!tableStack.isEmpty()) {
						columnWidth = 0;
						tableWidth = 0;
					}

					break;

				case 366:
					// Images are only measured inside a table and not directly under the table
					// node.
					if (!tableStack.isEmpty()
							&& ((HTMLNode) tagStack.peek()).token != 343) {
						// An explicit width attribute wins; otherwise the image is loaded to
						// measure it, which also happens when the width is non-numeric.
						String width = p.getProperty("width");
						int imgWidth = 0;
						if (width != null) {
							try {
								imgWidth = Integer.parseInt(width);
							} catch (NumberFormatException e) {
								width = null;
							}
						}
						if (width == null) {
							Image image = ((HTMLImage) p).getImage(url,
									browser);
							imgWidth = image.getWidth(browser);
						}
						if (imgWidth > columnWidth) {
							columnWidth = imgWidth;
						}
						// Image widths add to the run, so adjacent images widen the reported cell
						// width.
						tableWidth = tableWidth + imgWidth;

						((HTMLTable) tableStack.peek()).updateCellWidth(
								columnWidth, tableWidth);
					}
					break;
				}
				break;
			case 268:
			case 272:
			case 318:
			case 327:
			case 329:
			case 333:
			case 339:
			case 341:
				// These tokens set newLine and then fall through to the shared reset and node
				// creation below.
				newLine = true;
			case 261:
			case 263:
			case 265:
			case 267:
			case 270:
			case 274:
			case 345:
			case 367:
			case 370:
			case 372:
			case 374:
			case 400:
				text = null;
				columnWidth = 0;
				tableWidth = 0;
				tempColumnWidth = 0;
				p = new HTMLNode(token, p); // 新的 token 元素生成
				break;
			case 262:
			case 264:
			case 266:
			case 269:
			case 271:
			case 273:
			case 275:
			case 311:
			case 319:
			case 328:
			case 330:
			case 332:
			case 334:
			case 336:
			case 338:
			case 340:
			case 342:
			case 346:
			case 368:
			case 371:
			case 373:
				// These tokens reset the line state and then fall through to the plain node
				// creation shared with the next group.
				newLine = true;
				text = null;
				columnWidth = 0;
				tableWidth = 0;
				tempColumnWidth = 0;
			case 315:
			case 317:
			case 363:
			case 376:
			case 402:
			case 405:
			case 407:
			case 409:
			case 413:
			case 415:
			case 417:
			case 419:
			case 421:
			case 423:
			case 425:
			case 427:
			case 429:
			case 431:
				p = new HTMLNode(token, p); // 新的 token 元素生成
				break;
			case 276:
			case 277:
			case 278:
			case 279:
			case 280:
			case 281:
				// Heading-style fonts map to sizes counted down from the end of FONT_SIZES, so token
				// 276 gets the largest index and 281 the smallest.
				p = new HTMLFont(currentFont(), token, p);
				((HTMLFont) p).style |= Font.BOLD;
				((HTMLFont) p).properties.put("size", Integer
						.toString(HTMLFont.FONT_SIZES.length - (token - 276) - 1));
				fontStack.push(p);
				break;
			case 282:
			case 283:
			case 284:
			case 285:
			case 286:
			case 287:
				newLine = true;
				text = null;
				columnWidth = 0;
				tableWidth = 0;
				tempColumnWidth = 0;
			case 289:
			case 293:
			case 295:
			case 297:
			case 299:
			case 301:
			case 303:
			case 305:
			case 307:
			case 322:
			case 378:
			case 380:
			case 382:
			case 384:
			case 386:
			case 388:
			case 390:
			case 392:
			case 394:
			case 396:
			case 398:
				// A closing token pops one font whichever token opened it, and an empty stack is
				// ignored.
				p = new HTMLNode(token, p); // 新的 token 元素生成
				if (!fontStack.isEmpty()) {
					fontStack.pop();
				}
				break;
			case 288:
			case 292:
			case 296:
			case 306:
			case 383:
				p = new HTMLFont(currentFont(), token, p);
				((HTMLFont) p).style |= Font.ITALIC;
				fontStack.push(p);
				break;
			case 294:
			case 385:
				p = new HTMLFont(currentFont(), token, p);
				((HTMLFont) p).style |= Font.BOLD;
				fontStack.push(p);
				break;
			case 298:
			case 300:
			case 304:
				p = new HTMLSfw(currentFont(), token, p);
				fontStack.push(p);
				break;
			case 302:
				p = new HTMLFont(currentFont(), token, p);
				((HTMLFont) p).style |= Font.BOLD;
				((HTMLFont) p).properties.put("face", "MonoSpaced");
				fontStack.push(p);
				break;
			case 310:
			case 331:
			case 335:
			case 337:
				if (!tableStack.isEmpty()) {
					int indent = 40;
				}
				text = null;
				columnWidth = 0;
				tableWidth = 0;
				tempColumnWidth = 0;
				p = new HTMLNode(token, p); // 新的 token 元素生成
				break;
			case 314:
			case 316:
			case 362:
			case 364:
			case 365:
			case 369:
			case 375:
			case 401:
			case 403:
			case 404:
			case 406:
			case 408:
			case 410:
			case 411:
			case 412:
			case 414:
			case 416:
			case 418:
			case 420:
			case 422:
			case 424:
			case 426:
			case 428:
			case 430:
				p = new HTMLNode(token, p); // 新的 token 元素生成
				break;
			case 320:
				text = null;
				columnWidth = 0;
				tableWidth = 0;
				tempColumnWidth = 0;
				p = new HTMLNode(token, p); // 新的 token 元素生成
				break;
			case 321:
			case 377:
			case 379:
			case 381:
				p = new HTMLFont(currentFont(), token, p);
				((HTMLFont) p).properties.put("face", "MonoSpaced");
				fontStack.push(p);
				break;
			case 397:
				p = new HTMLFont(currentFont(), token, p);
				fontStack.push(p);
				break;
			case 393:
				p = new HTMLBig(currentFont(), p);
				fontStack.push(p);
				break;
			case 395:
				p = new HTMLSmall(currentFont(), p);
				fontStack.push(p);
				break;
			case 343:
				newLine = true;
				text = null;
				columnWidth = 0;
				tableWidth = 0;
				tempColumnWidth = 0;

				// The table node goes on both stacks; tagStack uses it as the stop marker when
				// unwinding cells and rows.
				p = new HTMLTable(p);
				tableStack.push(p);
				tagStack.push(p);
				break;
			case 344:
				newLine = true;
				text = null;
				columnWidth = 0;
				tableWidth = 0;
				tempColumnWidth = 0;
				p = new HTMLNode(token, p); // 新的 token 元素生成
				// After the top table is closed, tagStack is unwound up to and including its table
				// node, and a 359 node is appended and a font popped for each open 358 cell left
				// on the way.
				if (!tableStack.isEmpty()) {
					((HTMLTable) tableStack.pop()).close(p);
				}

				while (!tagStack.isEmpty()) {
					HTMLNode ts = (HTMLNode) tagStack.peek();
					if (ts.token == 343) {
						tagStack.pop();
						break;
					} else {
						if (ts.token == 358) {
							p = new HTMLNode(359, p);
							if (!fontStack.isEmpty()) {
								fontStack.pop();
							}
						}
					}
					tagStack.pop();
				}
				break;
			case 356:
				// Outside a table, this token creates no node; inside one, it starts a table row,
				// closes open 358 cells up to the previous 356 node or the table, then pushes
				// itself.
				if (!tableStack.isEmpty()) {
					newLine = true;
					text = null;
					columnWidth = 0;
					tableWidth = 0;
					tempColumnWidth = 0;
					p = new HTMLNode(token, p); // 新的 token 元素生成
					((HTMLTable) tableStack.peek()).newTr();
					while (!tagStack.isEmpty()) {
						HTMLNode ts = (HTMLNode) tagStack.peek();
						// 出現前一個 TABLE Tag
						if (ts.token == 343) {
							break;
						}
						// 有上一個 TableTr Tag
						if (ts.token == 356) {
							tagStack.pop();
							break;
						} else {
							// tr 結束 , font 也應該結束
							if (ts.token == 358) {
								p = new HTMLNode(359, p);
								if (!fontStack.isEmpty()) {
									fontStack.pop();
								}
							}
						}
						tagStack.pop();
					}
					tagStack.push(p);
				}
				break;
			case 357:
				// The same unwinding runs even outside a table, and a node is always appended
				// after it.
				while (!tagStack.isEmpty()) {
					HTMLNode ts = (HTMLNode) tagStack.peek();
					if (ts.token == 343) {
						break;
					} else {
						if (ts.token == 356) {
							tagStack.pop();
							break;
						} else {
							// tr 結束 , font 也應該結束
							if (ts.token == 358) {
								p = new HTMLNode(359, p);
								if (!fontStack.isEmpty()) {
									fontStack.pop();
								}
							}
						}
					}
					tagStack.pop();
				}
				newLine = true;
				text = null;
				columnWidth = 0;
				tableWidth = 0;
				tempColumnWidth = 0;
				p = new HTMLNode(token, p); // 新的 token 元素生成
				break;
			case 358:
				// Outside a table the token is dropped; inside one, earlier cells up to the row or
				// table are closed first, then a bold font node is pushed on both stacks and
				// registered with the table.
				if (!tableStack.isEmpty()) {
					while (!tagStack.isEmpty()) {
						HTMLNode ts = (HTMLNode) tagStack.peek();
						if (ts.token == 343 || ts.token == 356) {
							break;
						}
						if (ts.token == 358) {
							p = new HTMLNode(359, p);
							if (!fontStack.isEmpty()) {
								fontStack.pop();
							}
						}
						tagStack.pop();
					}

					p = new HTMLFont(currentFont(), token, p);
					((HTMLFont) p).style |= Font.BOLD;
					fontStack.push(p);
					tagStack.push(p);

					newLine = true;
					text = null;
					columnWidth = 0;
					tableWidth = 0;
					tempColumnWidth = 0;
					((HTMLTable) tableStack.peek()).addFieldInfo(new FieldInfo(
							p));
				}
				break;
			case 359:
				// A node is appended only if an open 358 cell is found before a row or table node;
				// its font is popped with it.
				while (!tagStack.isEmpty()) {
					HTMLNode ts = (HTMLNode) tagStack.peek();
					if (ts.token == 343 || ts.token == 356) {
						break;
					} else {
						if (ts.token == 358) {
							p = new HTMLNode(token, p); // 新的 token 元素生成
							if (!fontStack.isEmpty()) {
								fontStack.pop();
							}
							tagStack.pop();
							break;
						} else {
							tagStack.pop();
						}
					}
				}

				newLine = true;
				text = null;
				columnWidth = 0;
				tableWidth = 0;
				tempColumnWidth = 0;
				break;
			case 360:
				// Handled like 358, but as a plain node with no font pushed.
				if (!tableStack.isEmpty()) {
					while (!tagStack.isEmpty()) {
						HTMLNode ts = (HTMLNode) tagStack.peek();
						if (ts.token == 343 || ts.token == 356) {
							break;
						}
						if (ts.token == 358) {
							p = new HTMLNode(359, p);
							if (!fontStack.isEmpty()) {
								fontStack.pop();
							}
						}
						tagStack.pop();
					}

					p = new HTMLNode(token, p); // 新的 token 元素生成
					tagStack.push(p);

					newLine = true;
					text = null;
					columnWidth = 0;
					tableWidth = 0;
					tempColumnWidth = 0;

					((HTMLTable) tableStack.peek()).addFieldInfo(new FieldInfo(
							p));
				}
				break;
			case 361:
				// The stack is popped up to and including the nearest 358 or 361 node, stopping
				// without popping at a row or table node.
				while (!tagStack.isEmpty()) {
					HTMLNode ts = (HTMLNode) tagStack.peek();
					if (ts.token == 343 || ts.token == 356) {
						break;
					}
					if (ts.token == 358) {
						p = new HTMLNode(359, p);
						if (!fontStack.isEmpty()) {
							fontStack.pop();
						}
						tagStack.pop();
						break;
					}
					if (ts.token == 361) {
						tagStack.pop();
						break;
					}
					tagStack.pop();
				}
				newLine = true;
				text = null;
				columnWidth = 0;
				tableWidth = 0;
				tempColumnWidth = 0;
				p = new HTMLNode(token, p); // 新的 token 元素生成
				break;
			case 366:
				text = null;
				columnWidth = 0;
				tableWidth = 0;
				tempColumnWidth = 0;
				// The image's width is measured later, at token 62, once its attributes are known.
				p = new HTMLImage(p);
				break;
			case 387:
				p = new HTMLFont(currentFont(), token, p);
				((HTMLFont) p).style |= 4;
				fontStack.push(p);
				break;
			case 389:
			case 391:
				p = new HTMLFont(currentFont(), token, p);
				((HTMLFont) p).style |= 8;
				fontStack.push(p);
				break;
			case 399:
				p = new HTMLBaseFont(p);
				fontStack.push(p);
				break;
			}
		}
	}

	public HTMLParser(HTMLBrowser browser) {
		this.browser = browser;
	}

	/**
	 * Returns the first space-separated word and the rest, or null when nothing follows; only one
	 * leading space is removed, so " ab cd" gives "ab" and "cd", and "ab " gives "ab" and null.
	 * str must be non-empty.
	 */
	public static String[] getFirstWord(String str) {
		String[] retval = new String[2];
		if (str.charAt(0) == ' ') {
            str = str.substring(1); // 去除前面的WhiteSpace
        }
		int pos = str.indexOf(' ');
		if (pos == -1) {
			retval[0] = str;
			retval[1] = null;
		} else {
			retval[0] = str.substring(0, pos);
			String remainContent;
			if (pos == str.length() - 1) {
                remainContent = null;
            } else {
                remainContent = str.substring(pos + 1);
            }
			retval[1] = remainContent;
		}
		return retval;
	}

	/**
	 * Returns the top of fontStack, or root when no font is open.
	 */
	private HTMLFont currentFont() {
		if (fontStack.size() > 0) {
			return (HTMLFont) fontStack.peek();
		}
		return root;
	}
}
