/*
 * Holds one laid-out report field and turns its stored layout data into a drawn result.
 * readProperties and writeProperties move the field's layout numbers, line-break table and
 * paragraph-format number through a data stream, and propLength must count exactly the bytes
 * writeProperties emits. Which block of numbers is stored depends on isTextobjFieldable, which
 * comes from the template: text-object fields keep character offsets and line metrics, and other
 * fields keep a stretched height. toString cuts the displayed text out of getText. paint combines
 * that text with border, pattern and font properties and draws it in one of three ways: at a fixed
 * baseline, row by row from the break table through drawText, or through Painter.drawText.
 */
package jet.datastream;

import guitools.Painter;
import guitools.PainterConstants;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import jet.connect.DbChar;
import jet.util.Containable;
import jet.util.DbValueFormat;
import jet.util.FontSets;
import jet.util.HashVector;
import jet.util.Propertiable;
import jet.util.ReportFormat;
import jet.util.VersionControlable;

public class DSField extends JRVisiableResult {
    /**
     * -1 is a sentinel meaning no stretched height was set; getStretchHeight then falls back to
     * getHeight.
     */
    int stretchHeight = -1;
    /**
     * Line metrics of text-object fields: baseline, underlineWidth, strikeline and strikelineWidth
     * are stored in layout units and converted to pixels only by their getters, using the current
     * resolution.
     */
    int lineNum, startChar, charLength, baseline, underlineWidth,
            strikeline, strikelineWidth;
    /**
     * Each row holds a start offset and a character count into the adjusted text, and startLine
     * and endLine select the rows paint draws. null means no table, which is also what a zero
     * count read from a stream leaves.
     */
    int[][] lineBreakPos = null;
    int startLine, endLine;
    protected Locale locale;
    protected TimeZone timezone;
    boolean pipeMode = false;
    /**
     * Index into the parent DSTextObj's paragraph formats; a negative value means none, so
     * getTextObjParaFmts returns null.
     */
    private int paraFmtNo = -1;

    //#nc-start
    protected void readProperties(DataInput dis, DSDataStreamable writable)
            throws IOException {
        // This class's properties follow the parent's in the stream, so the parent must consume
        // its bytes first.
        super.readProperties(dis, writable);

        // The block read here depends on the template: text-object fields carry seven line-metric
        // numbers, and other fields a single stretched height. The metrics are read only when the
        // stream reports a version.
        if (isTextobjFieldable()) {
            if (dis instanceof VersionControlable) {
                int version = ((VersionControlable) dis).getVersion();
                // Version 0 is treated as the newest layout throughout this method; nonzero
                // versions below 0x20000 store the seven values as shorts, and later ones as ints.
                if (version < 0x20000 && version != 0) {
                    lineNum = dis.readShort();
                    startChar = dis.readShort();
                    charLength = dis.readShort();
                    baseline = dis.readShort();
                    underlineWidth = (int) dis.readShort();
                    strikeline = dis.readShort();
                    strikelineWidth = (int) dis.readShort();
                }
                else {
                    lineNum = dis.readInt();
                    startChar = dis.readInt();
                    charLength = dis.readInt();
                    baseline = dis.readInt();
                    underlineWidth = dis.readInt();
                    strikeline = dis.readInt();
                    strikelineWidth = dis.readInt();
                    // Before 0x2000f the four size values were on another scale; multiplying by
                    // 5760/0xffff rescales them, so a stored 0xffff becomes 5760 and 32768 becomes
                    // 2880.
                    if (version < 0x2000f && version != 0) {
                        baseline = (int) Math.round(baseline * 5760.0 /
                                                    0xffff);
                        underlineWidth = (int) Math.round(underlineWidth *
                                5760.0 /
                                0xffff);
                        strikeline = (int) Math.round(strikeline * 5760.0 /
                                                      0xffff);
                        strikelineWidth = (int) Math.round(strikelineWidth *
                                5760.0 / 0xffff);
                    }
                }
            }
        } else {
            stretchHeight = dis.readInt();
        }

        if (dis instanceof VersionControlable) {
            int version = ((VersionControlable) dis).getVersion();
            // Streams from version 7 up to just before 0x20004 carry two ints that this class does
            // not keep; they are read only to advance past them.
            if (version >= 7 && version < 0x20004) {
                for (int i = 0; i < 2; i++) {
                    dis.readInt();
                }
            }
        }

        if (dis instanceof VersionControlable) {
            int version = ((VersionControlable) dis).getVersion();
            // Nonzero versions below 0x2000d store the break table with short values, and only
            // from version 10 on; version 0 and versions 0x2000d or later use ints. A count of 0
            // leaves lineBreakPos and the start and end lines as they were.
            if (version < 0x2000d && version != 0) {
                if (version >= 10 || version == 0) {
                    short cnt = dis.readShort();
                    if (cnt != 0) {
                        lineBreakPos = new int[cnt][2];
                        for (int i = 0; i < cnt; i++) {
                            lineBreakPos[i][0] = dis.readShort();
                            lineBreakPos[i][1] = dis.readShort();
                        }
                        startLine = dis.readShort();
                        endLine = dis.readShort();
                    }
                }
            } else {
                int cnt = dis.readInt();
                if (cnt != 0) {
                    lineBreakPos = new int[cnt][2];
                    for (int i = 0; i < cnt; i++) {
                        lineBreakPos[i][0] = dis.readInt();
                        lineBreakPos[i][1] = dis.readInt();
                    }
                    startLine = dis.readInt();
                    endLine = dis.readInt();
                }
            }
        }

        if (dis instanceof VersionControlable) {
            int version = ((VersionControlable) dis).getVersion();
            // The paragraph format number exists only from 0x2001a on or at version 0; older
            // streams keep the default -1.
            if (version >= 0x2001a || version == 0) {
                paraFmtNo = dis.readInt();
            }
        }
    }

    protected void writeProperties(DataOutput dos) throws IOException {
        // Always writes the newest, all-int layout, so a field read with short values or rescaled
        // metrics is written back in the current form. The byte count here must match propLength.
        super.writeProperties(dos);
        if (isTextobjFieldable()) {
            dos.writeInt(lineNum);
            dos.writeInt(startChar);
            dos.writeInt(charLength);
            dos.writeInt(baseline);
            dos.writeInt(underlineWidth);
            dos.writeInt(strikeline);
            dos.writeInt(strikelineWidth);
        } else {
            dos.writeInt(stretchHeight);
        }
        // A null table is written as a single zero count with no start or end line, which
        // readProperties reads back as no table.
        if (lineBreakPos != null) {
            dos.writeInt(lineBreakPos.length);
            for (int i = 0; i < lineBreakPos.length; i++) {
                dos.writeInt(lineBreakPos[i][0]);
                dos.writeInt(lineBreakPos[i][1]);
            }
            dos.writeInt(startLine);
            dos.writeInt(endLine);
        } else {
            dos.writeInt(0);
        }
        dos.writeInt(paraFmtNo);
    }
    //#nc-end

    /**
     * DStextobjに実装された段落書式を取得します。
     * @return 段落書式
     * @nc
     */
    public HashVector getTextObjParaFmts() {
        // A format is returned only for a non-negative number under a DSTextObj parent; otherwise
        // the result is null.
        Containable ctb = this.getParent();
        if ( (paraFmtNo >= 0) && (ctb != null) && (ctb instanceof DSTextObj)) {
            return ( (DSTextObj) ctb).getParaFormat(paraFmtNo);
        } else {
            return null;
        }
    }

    /**
     * 打ち消し線の太さを設定します。
     * @param w 太さ
     * @nc
     */
    public void setStrikelineWidth(int w) {
        strikelineWidth = w;
    }

    /**
     * 打ち消し線の太さを取得します。
     * @return 太さ
     * @nc
     */
    public int getStrikelineWidth() {
        // The value is stored in layout units and returned in pixels at this object's resolution,
        // so it differs from what setStrikelineWidth received.
        return Unit.convertUnitToPixel(strikelineWidth, this.getResolution());
    }

    /**
     * プロパティー長を求めます。
     * @return プロパティー長
     * @nc
     */
    protected int propLength() {
        // Mirrors writeProperties: 7 ints (28 bytes) or one int for the first block, then either a
        // 4-byte zero count or 12 bytes for count, startLine and endLine plus 8 per row, then 4
        // for paraFmtNo. Example: a non-text-object field with 3 rows adds 4 + 12 + 24 + 4 = 44
        // bytes.
        int len = super.propLength();
        if (isTextobjFieldable()) {
            len += 7 * 4;
        } else {
            len += 4;
        }
        if (lineBreakPos != null) {
            len += 3 * 4 + lineBreakPos.length * 8;
        } else {
            len += 4;
        }
        len += 4;

        return len;
    }

    /**
     * テキストオブジェクトに渡す文字列の特殊文字を除いた文字列を得ます。
     * @param str 文字列
     * @return 特殊文字を除いた文字列
     */
    public static final String convertTextForTextObject(String str) {
        // Each tab, CR and LF becomes one space, so the length and every character offset stay
        // unchanged, which toString's startChar and charLength rely on.
        return str.replace('\t', ' ').replace('\r', ' ').replace('\n', ' ');
    }

    /**
     * オブジェクトの状態を表す文字列を求めます。
     * @return 状態を表す文字列
     */
    public String toStringPipe() {
        // pipeMode stays true after this call; nothing here resets it.
        pipeMode = true;
        return toString();
    }

    public void setStringValue(String val) {
    }

    /**
     * フィールドを表す開始行番号を設定します。
     * @param line 開始行番号
     * @nc
     */
    public void setStartLine(int line) {
        startLine = line;
    }

    /**
     * フィールドを表す開始行番号を取得します。
     * @return 開始行番号
     * @nc
     */
    public int getStartLine() {
        return startLine;
    }

    /**
     * フィールドを含む行の開始行文字位置を設定します。
     * @param width 開始行文字位置
     * @nc
     */
    public void setStartChar(short width) {
        this.startChar = width;
    }

    /**
     * フィールドを含む行の開始行文字位置を取得します。
     * @return 開始行文字位置
     * @nc
     */
    public int getStartChar() {
        return startChar;
    }

    /**
     * 垂直伸張後の項目の高さを設定します。
     * @param height 高さ
     * @nc
     */
    public void setStretchHeight(int height) {
        stretchHeight = height;
    }

    /**
     * 垂直伸張後の項目の高さを取得します。
     * @return 高さ
     * @nc
     */
    public int getStretchHeight() {
        // -1 means unset, so the template height is reported instead.
        if (stretchHeight == -1) {
            return getHeight();
        } else {
            return stretchHeight;
        }
    }

    /**
     * タイムゾーンを設定します。
     * @param zone タイムゾーン
     * @nc
     */
    public void setTimeZone(java.util.TimeZone zone) {
        timezone = zone;
    }

    /**
     * タイムゾーンを取得します。
     * @return タイムゾーン
     * @nc
     */
    public java.util.TimeZone getTimeZone() {
        return timezone;
    }

    public Object clone() {
        // dup copies every field by assignment, so the clone shares the lineBreakPos array with
        // this object.
        DSField field = new DSField();
        dup(field);
        return field;
    }

    /**
     * テキストオブジェクト下で使用され、フィールド文字列の先頭からの文字数を設定します。
     * @param length 先頭からの文字数
     * @nc
     */
    public void setCharLength(short length) {
        charLength = length;
    }

    /**
     * テキストオブジェクト下で使用され、フィールド文字列の先頭からの文字数を取得します。
     * @return 先頭からの文字数
     * @nc
     */
    public int getCharLength() {
        return charLength;
    }

    /**
     * フィールドが含まれる行の文字位置を設定します。
     * 配列の要素は行番号を示し、処理の軸幅内で行のフィールマーク以外での分割位置（テキストオブジェクトの場合：runのB位置、その他の場合：fmtのA位置）を示します。
     * @param breakPos フィールドが含まれる行の文字位置
     */
    public void setLineBreakPos(int[][] breakPos) {
        // An empty array is ignored and the previous table kept; a null argument throws
        // NullPointerException when its length is read.
        if (breakPos.length > 0) {
            lineBreakPos = breakPos;
        }
    }

    /**
     * フィールドが含まれる行の文字位置を取得します。
     * 配列の要素は行番号を示し、処理の軸幅内で行のフィールマーク以外での分割位置（テキストオブジェクトの場合：runのB位置、その他の場合：fmtのA位置）を示します。
     * @return フィールドが含まれる行の文字位置
     * @nc
     */
    public int[][] getLineBreakPos() {
        return lineBreakPos;
    }

    /**
     * テキストオブジェクトに入れるフィールドであるかどうかチェックします。
     * @return テキストオブジェクトに入れるフィールドであれば、<B>true</B>を返します。
     * @nc
     */
    public boolean isTextobjFieldable() {
        // The template must implement TextobjFieldable or the cast throws ClassCastException;
        // DSFieldTemplate is one such template.
        TextobjFieldable template = (TextobjFieldable) getTemplate();
        return template.isTextobjFieldable();
    }

    /**
     * フィールドタイプに基づいて値を文字列化します。
     * @param dc 変換する値
     * @return 文字列化された値
     */
    protected String get(DbChar dc) {
        // Picks a formatter by the value's SQL type with a fixed pattern and this field's locale;
        // when none is found, the value's own toString is used.
        DbValueFormat fmt = ReportFormat.getOneFormat(dc.getSqlType(),
                                                      "XXXXXXXXXX....", locale);
        if (fmt != null) {
            return fmt.format(dc);
        } else {
            return (dc.toString());
        }
    }

    /**
     * バンド選択フィールド、データフィールドの、処理後の改行位置の行数を設定します。
     * @param num 処理後の改行位置の行数
     * @nc
     */
    public void setLineNum(int num) {
        lineNum = num;
    }

    /**
     * バンド選択フィールド、データフィールドの、処理後の改行位置の行数を取得します。
     * @return 処理後の改行位置の行数
     * @nc
     */
    public int getLineNum() {
        return lineNum;
    }

    /**
     * フィールドを表す終了行番号を設定します。
     * @param line 終了行番号
     * @nc
     */
    public void setEndLine(int line) {
        endLine = line;
    }

    /**
     * フィールドを表す終了行番号を取得します。
     * @return 終了行番号
     * @nc
     */
    public int getEndLine() {
        return endLine;
    }

    /**
     * 文字列値のベースライン位置の設定をします。
     * @param value 文字列値のベースライン位置
     * @nc
     */
    public void setBaseline(int value) {
        baseline = value;
    }

    /**
     * 文字列値のベースライン位置の取得をします。
     * @return 文字列値のベースライン位置
     */
    public int getBaseline() {
        // Converted from layout units to pixels at the current resolution, like the other
        // line-metric getters.
        return Unit.convertUnitToPixel(baseline, this.getResolution());
    }

    /**
     * 打ち消し線のベースライン位置の設定をします。
     * @param value 打ち消し線のベースライン位置
     * @nc
     */
    public void setStrikeline(int value) {
        strikeline = value;
    }

    /**
     * 打ち消し線のベースライン位置の取得をします。
     * @return 打ち消し線のベースライン位置
     * @nc
     */
    public int getStrikeline() {
        return Unit.convertUnitToPixel(strikeline, this.getResolution());
    }

    /**
     * ＜文字列値＞を文字列化します。
     * @return 文字列化された＜文字列値＞
     * @nc
     */
    public String toString() {
        // getText throws unless the object type is TEXTFIELD.
        String val = getText();
        // Text-object fields return only the slice from startChar of length charLength of the
        // space-normalized text; other fields return the full text.
        if (isTextobjFieldable()) {
            val = convertTextForTextObject(val);
            int len = val.length();
            // When the slice runs past the end, a TEXTFIELD whose start lies inside the text
            // repeats the text until the slice fits. Example: text "abc", startChar 2 and
            // charLength 4 give "abcabcabc" after two appends and return "cabc". A start at or
            // past the end leaves the whole text unchanged.
            if (startChar >= len || startChar + charLength > len) {
                if (this.getObjectType() == DSTemplatible.TEXTFIELD &&
                    startChar < len) {
                String tmp = val;
                    // repeat the text until the requested range is covered
                    for (int i = startChar; i < (startChar + charLength);
                         i += len) {
                        tmp += val;
                    }
                    val = tmp.substring(startChar, startChar + charLength);
                }
            } else {
                val = val.substring(startChar, startChar + charLength);
            }
        }
        return val;
    }

    /**
     * ロケールを設定します。
     * @param locale ロケール
     * @nc
     */
    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    /**
     * ロケールを取得します。
     * @return ロケール
     * @nc
     */
    public Locale getLocale() {
        return locale;
    }

    /**
     * ＜文字列＞オブジェクトを描画します。
     * @param g Graphics
     * @nc
     */
    public void paint(Graphics g) {
        // The resolution converts border and shadow widths from layout units to pixels.
        int res = getResolution();

        // following property shold be get from template

        int fsty = 0;

        // Only Background is checked for null; the property lookups below assume each property
        // exists and holds the cast type.
        Propertiable prop = getPropertyByName("Background");
        Color bgcolor = (prop == null)
                        ? null
                        : (Color) prop.getObject(); // have nothing to do with physical size
        Color bordercolor = (Color)
                            getPropertyByName("BorderColor").
                            getObject(); // have nothing to do with physical size
        int border = ((Integer)
                      getPropertyByName("BorderWidth").
                      getObject()).intValue(); // have nothing to do with physical size
        int topLine = ( (Integer)
                       getPropertyByName("TopLine").
                       getObject()).intValue();
        int bottomLine = ( (Integer)
                          getPropertyByName("BottomLine").
                          getObject()).intValue();
        int leftLine = ( (Integer)
                        getPropertyByName("LeftLine").
                        getObject()).intValue();
        int rightLine = ( (Integer)
                         getPropertyByName("RightLine").
                         getObject()).intValue();
        boolean shadow = ( (Boolean)
                          getPropertyByName("Shadow").
                          getObject()).booleanValue();
        Color shcolor = (Color)
                        getPropertyByName("ShadowColor").
                        getObject(); // have nothing to do with physical size

        String facename = (String)
                          getPropertyByName("FontFace").
                          getObject();
        boolean bold = ( (Boolean)
                        getPropertyByName("Bold").
                        getObject()).booleanValue();
        boolean italic = ( (Boolean)
                          getPropertyByName("Italic").
                          getObject()).booleanValue();
        int size = ( (Integer)
                    getPropertyByName("FontSize").
                    getObject()).intValue();
        int patstyle = ( (Integer)
                        getPropertyByName("PatternStyle").
                        getObject()).intValue();
        Color patcolor = (Color)
                         getPropertyByName("PatternColor").
                         getObject(); // have nothing to do with physical size
        boolean strike = ( (Boolean)
                          getPropertyByName("StrikeOut").
                          getObject()).booleanValue();
        boolean under = ( (Boolean)
                         getPropertyByName("Underline").
                         getObject()).booleanValue();
        int alignment = ( (Integer)
                         getPropertyByName("Alignment").
                         getObject()).intValue();
        boolean word_wrap = ( (Boolean)
                             getPropertyByName("WordWrap").
                             getObject()).booleanValue();

        Color forecolor = (Color)
                          getPropertyByName("Foreground").
                          getObject();

        // Bold and italic are OR-ed into an AWT style, so with both set the style is BOLD|ITALIC.
        if (bold) {
            fsty |= Font.BOLD;
        }
        if (italic) {
            fsty |= Font.ITALIC;
        }
        int bd = Unit.convertUnitToPixel(border, res);
        int shw = Unit.convertUnitToPixel(PainterConstants.
                                          DEFAULT_SHADOW_WIDTH, res);
        // The border is drawn in local coordinates from (0,0) at the field's own size, whether or
        // not there is text.
        Rectangle rect = getBounds();

        // paint filed border
        Painter.drawBorder(g, new Dimension(rect.width, rect.height), bgcolor,
                           bordercolor, bd,
                           topLine, bottomLine, leftLine, rightLine, shadow,
                           shcolor, shw);

        // paint text
        String text = toString();
        Font font = FontSets.getFont(facename, fsty, size, res);

        // Null or empty text leaves only the border drawn.
        if (text != null && text.length() > 0) {
            Rectangle draw_box = new Rectangle(0, 0, rect.width, rect.height);
            // Each side with a line style shrinks the text box by the border width, or by three
            // times it for style 5. Example: bd 2 with leftLine 5 moves x right by 6 and reduces
            // the width by 6.
            if (leftLine != 0) {
                int m = ( (leftLine == 5) ? 3 : 1) *
                        bd;
                draw_box.x += m;
                draw_box.width -= m;
            }
            if (topLine != 0) {
                int m = ( (topLine == 5) ? 3 : 1) *
                        bd;
                draw_box.y += m;
                draw_box.height -= m;
            }
            if (rightLine != 0) {
                int m = ( (rightLine == 5) ? 3 : 1) *
                        bd;
                draw_box.width -= m;
            }
            if (bottomLine != 0) {
                int m = ( (bottomLine == 5) ? 3 : 1) *
                        bd;
                draw_box.height -= m;
            }
            // A shadow takes its width off the right and bottom of the box.
            draw_box.width -= shadow ? shw : 0;
            draw_box.height -= shadow ? shw : 0;

            // The background pattern fills only the inset box, so it stays inside the border.
            Painter.drawPattern(g, draw_box, patcolor, patstyle);

            // Text-object fields are drawn at x 0 on the stored baseline. Their strike and
            // underline bars span the whole field width at the stored positions and thicknesses.
            if (isTextobjFieldable()) {
                g.setFont(font);
                g.setColor(forecolor);
                Painter.drawText(g, text, 0, getBaseline());
                if (strike) {
                    g.fillRect(0, getStrikeline(), rect.width, getStrikelineWidth());
                }
                if (under) {
                    g.fillRect(0, getBaseline(), rect.width, getUnderlineWidth());
                }
            } else {
                // Other fields with a break table draw rows startLine through endLine, capped at
                // the last row; each row is the substring at its offset with its count, clipped to
                // the adjusted text. Example: rows {0,5} and {5,5} over 8 characters give
                // characters 0-4 and 5-7.
                int[][] breakpos = getLineBreakPos();
                int startLine = getStartLine();
                int endLine = getEndLine();
                if (breakpos != null) {
                    // With a table present but a negative startLine, this block is skipped and the
                    // fallback branches are not reached, so no text is drawn.
                    if (startLine >= 0) {
                        String adjust_text = Painter.adjustString(text);
                        Vector texts = new Vector(breakpos.length);
                        for (int i = startLine;
                                     i <= Math.min(breakpos.length - 1, endLine);
                                     i++) {
                            int ends = breakpos[i][0] + breakpos[i][1];
                            if (ends > adjust_text.length()) {
                                ends = adjust_text.length();
                            }
                            // A row whose start lies at or beyond the end of the text is dropped
                            // rather than added as an empty line.
                            if (breakpos[i][0] < adjust_text.length()) {
                                texts.addElement(adjust_text.substring(
                                        breakpos[i][0],
                                        ends));
                            }
                        }

                        // The return skips the Painter.drawText fallbacks below.
                        drawText(g, draw_box, texts, font, forecolor, under, strike, alignment);
                        return;
                    }
                } else if (getObjectType() == DSTemplatible.SYSTEMFIELD &&
                           ( (Integer)
                            getPropertyByName("FieldType").
                            getObject()).intValue() == 14) {
                    // System fields whose FieldType property is 14 pass ',' as an extra argument
                    // to Painter.drawText; all other fields use the plain form with word wrapping.
                    Painter.drawText(g, draw_box, text, font, forecolor, word_wrap, under, strike, alignment, ',');
                } else {
                    Painter.drawText(g, draw_box, text, font, forecolor, word_wrap, under, strike, alignment);
                }
            }
        }
    }

    /**
     * DStextObjのparagraphformat番号を取得します。
     * @return paragraphformat番号
     * @nc
     */
    public int getTextObjParaFmtNO() {
        return paraFmtNo;
    }

    /**
     * DStextObjのparagraphformat番号を設定します。
     * @param no paragraphformat番号
     * @nc
     */
    public void setTextObjParaFmtNO(int no) {
        paraFmtNo = no;
    }

    /**
     * 下線の太さを設定します。
     * @param w 太さ
     * @nc
     */
    public void setUnderlineWidth(int w) {
        underlineWidth = w;
    }

    /**
     * 下線の太さを取得します。
     * @return 太さ
     * @nc
     */
    public int getUnderlineWidth() {
        return Unit.convertUnitToPixel(underlineWidth, this.getResolution());
    }

    /**
     * 自身のコピーを取得します。
     * @return コピーされたDSField
     * @nc
     */
    public DSField dup(DSField d) {
        // Copies every DSField field by plain assignment after the parent's fields, so the
        // lineBreakPos array is shared with the copy, not duplicated.
        super.dup(d);
        d.stretchHeight = stretchHeight;
        d.lineNum = lineNum;
        d.startChar = startChar;
        d.charLength = charLength;
        d.baseline = baseline;
        d.underlineWidth = underlineWidth;
        d.strikeline = strikeline;
        d.strikelineWidth = strikelineWidth;
        d.lineBreakPos = lineBreakPos;
        d.startLine = startLine;
        d.endLine = endLine;
        d.locale = locale;
        d.timezone = timezone;
        d.paraFmtNo = paraFmtNo;

        return d;
    }

    /**
     * ＜文字<font color=red><sup>セミ</sup></font>コメント＞値を取得します。
     * @return ＜文字<font color=red><sup>セミ</sup></font>コメント＞値
     * @nc
     */
    public String getText() {
        // Only TEXTFIELD objects yield their Text property here; any other type throws
        // RuntimeException.
        if (getObjectType() == DSTemplatible.TEXTFIELD) {
            return (String) getPropertyByName("Text").
                    getObject();
        } else {
            throw new RuntimeException();
        }
    }

    /**
     * Draws pre-split lines into bounds using the font's metrics. It handles the vertical and
     * horizontal alignment codes, justifies lines for codes above 9, and draws its own underline
     * and strike bars.
     */
    private void drawText(Graphics g,
                          Rectangle bounds,
                          Vector lines,
                          Font font,
                          Color color,
                          boolean under,
                          boolean strike,
                          int alignment) {

        // A null color draws nothing.
        if (color == null) {
            return;
        }

        g.setFont(font);
        FontMetrics fm = g.getFontMetrics();
        int leading = fm.getLeading();
        int height = fm.getHeight();
        int up_height = fm.getAscent();

        int lnum = lines.size();
        int ys = bounds.y;
        // Codes 4, 5, 6 and 11 center the block vertically, 7, 8, 9 and 12 align it to the bottom,
        // and any other code starts at the top. Example: bounds height 100, three lines of height
        // 20 and leading 2 give ys = y + 20 + 2.
        switch (alignment) {
        case 4:
        case 5:
        case 6:
        case 11:
            int h = bounds.height - lnum * height;
            ys += h / 2 + leading;
            break;
        case 7:
        case 8:
        case 9:
        case 12:
            ys += bounds.height - lnum * height + leading;

            break;
        }

        g.setColor(color);

        // Stops once a line would start below the box; ys still advances by the line height for
        // lines skipped because their baseline is not below 0.
        for (int i = 0; i < lnum && ys < bounds.y + bounds.height; i++) {
            int y = ys + up_height;
            if (y > 0) {
                String t = (String) lines.elementAt(i);
                int xw = fm.stringWidth(t);
                int x = bounds.x;
                // Codes 2, 5 and 8 center the line, and 3, 6 and 9 right-align it one pixel in.
                // Any other code starts at the left edge plus the leading.
                switch (alignment) {
                case 2:
                case 5:
                case 8:
                    x += (bounds.width - xw) / 2;
                    break;
                case 3:
                case 6:
                case 9:
                    x += (bounds.width - xw - 1);
                    break;
                default:
                    x += leading;
                }

                // Justification applies only to multi-line text with codes above 9.
                if (lines.size() > 1 &&
                    alignment > 9) {

                    // justify the line unless it is blank or the last one
                    boolean line_end = true;
                    char[] tcs = t.toCharArray();
                    for (int j = 0; line_end && j < tcs.length; j++) {
                        line_end = (tcs[j] == ' ' || tcs[j] == '\n');
                    }

                    // The last line is never justified.
                    if (i == lnum - 1) {
                        line_end = true;
                    }

                    if (!line_end) {

                        int len;
                        // Trims trailing, then leading spaces; after both loops len2 holds the
                        // trimmed length.
                        while ((len = t.length()) > 0 &&
                               t.charAt(len - 1) == ' ') {
                            t = t.substring(0, t.length() - 1);
                        }
                        int len2;
                        while ((len2 = t.length()) > 0 && t.charAt(0) == ' ') {
                            t = t.substring(1);
                        }

                        xw = fm.stringWidth(t);

                        int n = t.indexOf((char) 0x20);

                        // A line with no inner space, such as a single word, is left as it is.
                        if (n <= 0 || n >= len2 - 1) {
                            ;
                        } else {
                            // Calls adjustJustifyString with the number of space widths still
                            // missing until the line comes within one space width of the box.
                            // Example: width 200, a line of 170 and a space of 5 pass 6.
                            int ph = fm.charWidth(' ');
                            while ((xw = fm.stringWidth(t)) < bounds.width -
                                   ph) {
                                int pn = (bounds.width - xw) / ph;
                                t = Painter.adjustJustifyString(t, pn);
                            }
                        }
                    }
                }

                Painter.drawText(g, t, x, y);
                // Bar thickness is a tenth of the font size, plus 2 for bold, and at least 1: size
                // 12 bold gives 1, and size 24 gives 2.
                int utlw = Math.max( (font.getSize() +
                                      (font.isBold() ? 2 : 0)) / 10, 1);
                int swid = fm.stringWidth(t);
                if (under) {
                    g.fillRect(x, y + 2, swid, utlw);
                }
                if (strike) {
                    // The strike bar sits about half the ascent above the baseline.
                    g.fillRect(x, y - fm.getAscent() / 2 + 1, swid, utlw);
                }
            }
            ys += height;
        }
    }
}
