/*
 * Draws a Code 39 style barcode on a Graphics2D using the settings held by a BarcodeConstraints.
 * init copies those settings into fields. paint and calculateWidth check the message with isOK,
 * then pass it to printCode39 or calculateCode39Width. Both of these turn the message, plus an
 * optional check character, into a string of '1'/'0' modules with Code39Tran, centre it on
 * centreX/centreY using the same width rule, and report the overall size through
 * paper.setBarDimension. Only printCode39 draws the bars and the text.
 */
package barcode.linearBarcode;

import barcode.BarcodeTable;
import barcode.BarcodeUtil;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

public class Barcode39 extends LinearBarcode {
  public int centreX;
  public int centreY;
  String barMessage;

  /**
   * Each character appends its pattern from the digit, letter or special table, followed by a "0"
   * separator. If the message does not already begin with '*', entry 7 of the special table is
   * added in front with its own "0"; if it does not end with '*', that entry is added at the end
   * with no separator. A character found in no table adds only its "0", so callers run isOK first.
   */
  public StringBuffer Code39Tran(String str) {
    StringBuffer Data = new StringBuffer();
    int nLen = str.length();
    if (nLen > 0) {
      if (str.charAt(0) != '*') {
        Data.append(BarcodeTable.code39STranslate[7]);
        Data.append("0");
      }
    }
    for (int i = 0; i < nLen; i++) {
      if (str.charAt(i) >= '0' && str.charAt(i) <= '9') {
        for (int n = 0; n < 10; n++) {
          if (str.charAt(i) == BarcodeTable.code39N[n]) {
            Data.append(BarcodeTable.code39NTranslate[n]); // Map to Number
          }
        }
      } else if (str.charAt(i) >= 'A' && str.charAt(i) <= 'Z') {
        for (int c = 0; c < 26; c++) {
          if (str.charAt(i) == BarcodeTable.code39C[c]) {
            Data.append(BarcodeTable.code39CTranslate[c]);// Map to Letter
          }
        }
      } else {
        for (int s = 0; s < 8; s++) {
          if (str.charAt(i) == BarcodeTable.code39S[s]) {
            Data.append(BarcodeTable.code39STranslate[s]);// Map to Special
            // Character
          }
        }
      }
      Data.append("0");
    }
    if (nLen > 0 && str.charAt(nLen - 1) != '*') {
      Data.append(BarcodeTable.code39STranslate[7]);
    }
    return Data;
  }

  /**
   * An empty or unencodable message leaves the previously reported size unchanged.
   */
  public void calculateWidth(Graphics2D g) {
    if (isOK(barMessage)) {
      calculateCode39Width(g, barMessage);
    }
  }

  public Barcode39(BarcodeConstraints c) {
    paper = c;
  }

  public void paint(Graphics2D g) {
    if (isOK(barMessage)) {
      printCode39(g, barMessage);
    }
  }

  /**
   * Returns false for an empty string and stops at the first character missing from its table, so
   * the result is true only when every character can be encoded.
   */
  protected boolean isOK(String str) {
    int nLen = str.length();
    if (nLen == 0) {
      return false;
    }
    boolean isOK = false;
    for (int i = 0; i < nLen; i++) {
      isOK = false;
      if (str.charAt(i) >= '0' && str.charAt(i) <= '9') {
        for (int n = 0; n < 10; n++) {
          if (str.charAt(i) == BarcodeTable.code39N[n]) {
            isOK = true;
          }
        }
      } else if (str.charAt(i) >= 'A' && str.charAt(i) <= 'Z') {
        for (int c = 0; c < 26; c++) {
          if (str.charAt(i) == BarcodeTable.code39C[c]) {
            isOK = true;
          }
        }
      } else {
        for (int s = 0; s < 8; s++) {
          if (str.charAt(i) == BarcodeTable.code39S[s]) {
            isOK = true;
          }
        }
      }
      if (isOK == false) {
        break;
      }
    }
    return isOK;
  }

  /**
   * barMessage and the layout fields are set only here, so this must run before paint or
   * calculateWidth; BarcodeConstraints calls it right after construction. The ratio is truncated
   * to an int, and only the value 3 changes bar widths.
   */
  public void init() {
    barMessage = paper.getBarMessage();
    centreX = paper.getCenterX();
    centreY = paper.getCenterY();
    foreColor = paper.getForeground();
    barHeight = paper.getBarHeight();
    showBottomText = paper.getBarHRDisplay();
    narrowWidth = paper.getBarNarrowWidth();
    enableCheckDigit = paper.getBarCheckEnable();
    scaleMode = paper.getBarScaleMode();
    bottomLabelFont = paper.getBarHRFont();
    startingQuietZone = paper.getBarQuietZone();
    wideToNarrowRatio = (int) paper.getBarRatio();
    unit = paper.getUnit();
    backColor = paper.getBackground();
    isExPDF = paper.getIsExportToPDF();
  }

  protected void calculateCode39Width(Graphics2D g2d, String str) {
    float numberWidth = 50f;
    float centerDigitWidth = 50f;
    float normalWidth = 50f;
    float sideQuietZone = 20f;
    float narrowWidth2 = BarcodeUtil.getUserDimFromMils(
        (int) narrowWidth, scaleMode);
    float startingQuietZone2 = BarcodeUtil.getUserDimFromMils(
        (int) startingQuietZone, scaleMode);
    StringBuffer samData = new StringBuffer();
    boolean isCheckEnable = this.enableCheckDigit;
    int nLength = str.length();
    if (nLength == 0) {
      return;
    }
    // The check character from BarcodeUtil.checkCode2 is encoded after the message, but the
    // printed label is the message alone.
    if (isCheckEnable) { // with check digit
      char checkcode;
      checkcode = BarcodeUtil.checkCode2(str);
      samData = Code39Tran(str + String.valueOf(checkcode));
    } else {//no check digit
      samData = Code39Tran(str);
    }
    float barHeight2 = BarcodeUtil.getUserDimFromMils(
        (int) barHeight, scaleMode)
        * unit;
    normalWidth = narrowWidth2 * unit;
    sideQuietZone = normalWidth;
    startingQuietZone2 = startingQuietZone2 * unit;
    // count adjacent equal modules, which get double width at ratio 3
    int passArrayNumber = 0;
    // At ratio 3, a module equal to the one after it is twice as wide, so the total width is
    // (modules + such positions) times the module width. For example, "110" at ratio 3 gives 3 + 1
    // = 4 widths, and at any other ratio 3.
    for (int i = 0; i < samData.length(); i++) {
      if (i == samData.length() - 1 || samData.charAt(i) != samData.charAt(i + 1) 
          || wideToNarrowRatio != 3) {
        continue;
      } else {
        passArrayNumber++;
      }
    }
    // Starting half the total width left of centreX centres the symbol; y centres the bars
    // vertically the same way.
    float x = (float) centreX
        - (samData.length() * normalWidth + passArrayNumber
            * normalWidth) / 2f;
    float returnX = x;//save x position
    float y = centreY - barHeight2 / 2f;

    // Repeats the width rule without drawing, so that x - returnX equals the symbol width used for
    // the size.
    for (int i = 0; i < samData.length(); i++) {
      if (i != samData.length() - 1 && samData.charAt(i) == samData.charAt(i + 1)) {
        if (wideToNarrowRatio == 3) {
          x = x + (normalWidth * 2f);
        } else {
          x += normalWidth;
        }
      } else {
        x += normalWidth;
      }     
    }
    // When the text is hidden, the metrics come from whatever font g2d already holds.
    if (showBottomText) {
      g2d.setFont(bottomLabelFont);
    }
    FontMetrics fm = g2d.getFontMetrics();
    String tempStr = "" + str.charAt(0);
    int labelWidth = fm.stringWidth(tempStr);
    Rectangle2D labelRec = fm.getStringBounds(tempStr, g2d);
    int labelHeight = (int) labelRec.getHeight();
    // Width is the symbol plus a quiet zone on each side plus twice the first character's width;
    // height is the bars plus twice that character's height.
    barD.setSize((int) (startingQuietZone2 * 2 + x - returnX + labelWidth * 2),
          (int) (barHeight2 + labelHeight * 2));
    paper.setBarDimension(barD);
  }

  public void printCode39(Graphics2D g2d, String str) {
    float numberWidth = 50f;
    float centerDigitWidth = 50f;
    float normalWidth = 50f;
    float sideQuietZone = 20f;
    float narrowWidth2 = BarcodeUtil.getUserDimFromMils(
        (int) narrowWidth, scaleMode);
    float startingQuietZone2 = BarcodeUtil.getUserDimFromMils(
         (int) startingQuietZone, scaleMode);
    StringBuffer samData = new StringBuffer();
    boolean isCheckEnable = this.enableCheckDigit;
    int nLength = str.length();
    if (nLength == 0) {
      return;
    }
    if (isCheckEnable) { // with check digit
      char checkcode;
      checkcode = BarcodeUtil.checkCode2(str);
      samData = Code39Tran(str + String.valueOf(checkcode));
    } else {//no check digit
      samData = Code39Tran(str);
    }
    float barHeight2 = BarcodeUtil.getUserDimFromMils(
        (int) barHeight, scaleMode)
        * unit;
    normalWidth = narrowWidth2 * unit;
    sideQuietZone = normalWidth;
    startingQuietZone2 = startingQuietZone2 * unit;
    // count adjacent equal modules, which get double width at ratio 3
    int passArrayNumber = 0;

    for (int i = 0; i < samData.length(); i++) {
      if (i == samData.length() - 1 || samData.charAt(i) != samData.charAt(i + 1)
          || wideToNarrowRatio != 3) {
        continue;
      } else {
        passArrayNumber++;
      }
    }

    float x = (float) centreX
        - (samData.length() * normalWidth + passArrayNumber
            * normalWidth) / 2f;
    float returnX = x;
    float y = centreY - barHeight2 / 2f;
    // '1' modules are drawn as bars in the foreground colour, or black if none is set. '0' modules
    // are filled with the background colour, or white, only for PDF export; otherwise they stay as
    // gaps. x advances in both cases.
    for (int i = 0; i < samData.length(); i++) {
      float tempX = 0f;
      if (i != samData.length() - 1 && samData.charAt(i) == samData.charAt(i + 1)) {
        if (wideToNarrowRatio == 3) {
          tempX = normalWidth * 2f;
        } else {
          tempX = normalWidth;
        }
      } else {
        tempX = normalWidth;
      }
      if (samData.charAt(i) == '1') {
        if (foreColor != null) {
          g2d.setColor(foreColor);
        } else {
          g2d.setColor(Color.black);
        }
        BarcodeUtil.drawbar(g2d, x, y, tempX, barHeight2);
      } else {
        if (isExPDF) {
          if (backColor != null) {
            g2d.setColor(backColor);
          } else {
            g2d.setColor(Color.white);
          }
          BarcodeUtil.drawbar(g2d, x, y, tempX, barHeight2);
        }
      }
      x += tempX;
    }

    // The label is centred on the drawn symbol, placed at the bottom edge of the bars and given
    // the symbol width as its span.
    if (showBottomText) {
      g2d.setColor(foreColor);
      g2d.setFont(bottomLabelFont);
      BarcodeUtil.printBarcodeDataM(str, g2d, (int) (x / 2f + returnX / 2f),
          (int) (y + barHeight2), (int) (x - returnX));
    }
    // Recomputed while painting as well, so drawing also updates the reported size.
    FontMetrics fm = g2d.getFontMetrics();
    String tempStr = "" + str.charAt(0);
    int labelWidth = fm.stringWidth(tempStr);
    Rectangle2D labelRec = fm.getStringBounds(tempStr, g2d);
    int labelHeight = (int) labelRec.getHeight();
    barD.setSize((int) (startingQuietZone2 * 2 + x - returnX + labelWidth * 2),
          (int) (barHeight2 + labelHeight * 2));
    paper.setBarDimension(barD);
  }
}
