/*
 * Draws a Codabar symbol from BarcodeConstraints settings. init copies the settings and forces the
 * wide-to-narrow ratio to 2 or 3. paint and calculateWidth pass barMessage to printCodabar or
 * calculateCodabarWidth. Each of these rejects characters outside BarcodeTable.codabar, translates
 * the message with codabarTran and walks the modules in groups of seven under the same position
 * rules. Each then stores the resulting size through paper.setBarDimension; only printCodabar
 * draws.
 */
package barcode.linearBarcode;

import barcode.BarcodeTable;
import barcode.BarcodeUtil;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

public class BarcodeCodabar extends LinearBarcode {
  public int centreX;
  public int centreY;
  /**
   * Used only until init replaces it with the message from the constraints.
   */
  String barMessage = "12345";

  /**
   * Returns without drawing on an empty message, an unknown character, or a message that
   * codabarTran leaves unframed.
   */
  public void printCodabar(Graphics2D g2d, String str) {
    StringBuffer samData = new StringBuffer();
    int nLength = str.length();
    if (nLength == 0) {
      return;
    }
    boolean isOk;
    for (int i = 0; i < str.length(); i++) {
      isOk = false;
      for (int n = 0; n < BarcodeTable.codabar.length; n++) {
        if (str.charAt(i) == BarcodeTable.codabar[n]) {
          isOk = true;
        }
      }
      if (isOk == false) {
        return;
      }
    }
    samData = codabarTran(str);
    if (samData.length() == 0) {
      return;
    }
    nLength = samData.length();
    float numberWidth = 50f;
    float centerDigitWidth = 50f;
    float normalWidth = 50f;
    float sideQuietZone = 20f;
    float narrowWidth2 = BarcodeUtil.getUserDimFromMils(
        (int) narrowWidth, scaleMode);
    float startingQuietZone2 = BarcodeUtil.getUserDimFromMils(
        (int) startingQuietZone, scaleMode);
    float barHeight2 = BarcodeUtil.getUserDimFromMils(
        (int) barHeight, scaleMode)
        * unit;
    narrowWidth2 *= unit;
    startingQuietZone2 *= unit;

    // getCodabarLength gives the symbol length in narrow widths; starting half of that left of
    // centreX centres the symbol.
    float x = (float) centreX
        - BarcodeUtil.getCodabarLength(samData, nLength, wideToNarrowRatio)
        * narrowWidth2 / 2f;
    float returnX = x;
    float y = centreY - barHeight2 / 2f;
    // Within each group of seven, positions 2, 4 and 6 ((i + 1) % 7 even and non-zero) are spaces,
    // and positions 1, 3, 5 and 7 are bars. A '1' is ratio times the narrow width and a '0' is one
    // narrow width. For example, at ratio 3, i = 1 is a space 3 narrow widths wide if it is '1'; i
    // = 6 is a bar followed by one extra narrow gap.
    for (int i = 0; i < nLength; i++) {
      if (((i + 1) % 7) % 2 == 0 && (i + 1) % 7 != 0) {
        // Spaces are filled with the background colour, or white if none is set, only for PDF
        // export; otherwise x just moves past them.
        if (isExPDF) {
          if (backColor != null) {
            g2d.setColor(backColor);
          } else {
            g2d.setColor(Color.white);
          }
        }
        if (samData.charAt(i) == '1') {
          if (isExPDF) {
            BarcodeUtil.drawbar(g2d, x, y, wideToNarrowRatio * narrowWidth2,
                barHeight2);
          }
          x += wideToNarrowRatio * narrowWidth2;
        } else {
          if (isExPDF) {
            BarcodeUtil.drawbar(g2d, x, y, narrowWidth2, barHeight2);
          }
          x += narrowWidth2;
        }
      } else {
        // Bars use foreColor exactly as set, with no default colour.
        g2d.setColor(foreColor);
        if (samData.charAt(i) == '1') {
          BarcodeUtil.drawbar(g2d, x, y, wideToNarrowRatio * narrowWidth2,
              barHeight2);
          x += wideToNarrowRatio * narrowWidth2;
        } else {
          BarcodeUtil.drawbar(g2d, x, y, narrowWidth2, barHeight2);
          x += narrowWidth2;
        }
        if ((i + 1) % 7 == 0) {
          x += narrowWidth2;
        }
      }
    }
    if (showBottomText) {
      g2d.setColor(foreColor);
      g2d.setFont(bottomLabelFont);
      BarcodeUtil.printBarcodeDataM(str, g2d, (int) (x / 2f + returnX / 2f),
          (int) (y + barHeight2), (int) (x - returnX));
    }
    FontMetrics fm = g2d.getFontMetrics();
    String tempStr = "" + str.charAt(0);
    int labelWidth = fm.stringWidth(tempStr);
    Rectangle2D labelRec = fm.getStringBounds(tempStr, g2d);
    int labelHeight = (int) labelRec.getHeight();
    // Size is the symbol width plus both quiet zones plus twice the first character's width, by
    // the bar height plus twice its height.
    barD.setSize((int) (startingQuietZone2 * 2 + x - returnX + labelWidth * 2),
          (int) (barHeight2 + labelHeight * 2));
    paper.setBarDimension(barD);
  }

  public void calculateWidth(Graphics2D g) {
    calculateCodabarWidth(g, barMessage);
  }

  public BarcodeCodabar(BarcodeConstraints paper) {
    this.paper = paper;
  }

  public void paint(Graphics2D g) {
    printCodabar(g, barMessage);
  }

  /**
   * Uses the same validation and advance rules as printCodabar without drawing, so the reported
   * size matches the painted one. Unlike printCodabar, it does not stop when the translation is
   * empty.
   */
  private void calculateCodabarWidth(Graphics2D g2d, String str) {
    StringBuffer samData = new StringBuffer();

    int nLength = str.length();
    if (nLength == 0) {
      return;
    }
    boolean isOk;
    for (int i = 0; i < str.length(); i++) {
      isOk = false;
      for (int n = 0; n < BarcodeTable.codabar.length; n++) {
        if (str.charAt(i) == BarcodeTable.codabar[n]) {
          isOk = true;
        }
      }
      if (isOk == false) {
        return;
      }
    }
    samData = codabarTran(str);
    nLength = samData.length();
    float numberWidth = 50f;
    float centerDigitWidth = 50f;
    float normalWidth = 50f;
    float sideQuietZone = 20f;
    float narrowWidth2 = BarcodeUtil.getUserDimFromMils(
        (int) narrowWidth, scaleMode);
    float startingQuietZone2 = BarcodeUtil.getUserDimFromMils(
        (int) startingQuietZone, scaleMode);
    float barHeight2 = BarcodeUtil.getUserDimFromMils(
        (int) barHeight, scaleMode)
        * unit;
    narrowWidth2 *= unit;
    startingQuietZone2 *= unit;

    float x = (float) centreX
        - BarcodeUtil.getCodabarLength(samData, nLength, wideToNarrowRatio)
        * narrowWidth2 / 2f;
    float returnX = x;
    float y = centreY - barHeight2 / 2f;
    for (int i = 0; i < nLength; i++) {
      if (((i + 1) % 7) % 2 == 0 && (i + 1) % 7 != 0) {
        if (samData.charAt(i) == '1') {
          x += wideToNarrowRatio * narrowWidth2;
        } else {
          x += narrowWidth2;
        }
      } else {
        if (samData.charAt(i) == '1') {
          x += wideToNarrowRatio * narrowWidth2;
        } else {
          x += narrowWidth2;
        }
        if ((i + 1) % 7 == 0) {
          x += narrowWidth2;
        }
      }
    }
    if (showBottomText) {
      g2d.setFont(bottomLabelFont);
    }
    FontMetrics fm = g2d.getFontMetrics();
    String tempStr = "" + str.charAt(0);
    int labelWidth = fm.stringWidth(tempStr);
    Rectangle2D labelRec = fm.getStringBounds(tempStr, g2d);
    int labelHeight = (int) labelRec.getHeight();
    barD.setSize((int) (startingQuietZone2 * 2 + x - returnX + labelWidth * 2),
          (int) (barHeight2 + labelHeight * 2));
    paper.setBarDimension(barD);
  }

  /**
   * Any ratio other than 3 becomes 2, so a wide module is always 2 or 3 narrow widths.
   */
  public void init() {
    barMessage = paper.getBarMessage();
    centreX = paper.getCenterX();
    centreY = paper.getCenterY();

    foreColor = paper.getForeground();
    barHeight = paper.getBarHeight();
    showBottomText = paper.getBarHRDisplay();
    narrowWidth = paper.getBarNarrowWidth();
    scaleMode = paper.getBarScaleMode();
    bottomLabelFont = paper.getBarHRFont();
    startingQuietZone = paper.getBarQuietZone();
    unit = paper.getUnit();
    wideToNarrowRatio = (int) paper.getBarRatio();
    if (wideToNarrowRatio != 3) {
      wideToNarrowRatio = 2;
    }
    backColor = paper.getBackground();
    isExPDF = paper.getIsExportToPDF();
  }

  /**
   * Expects a non-empty string. If both ends are A, B, C or D, the message is kept as it is. If
   * neither end is, the message is wrapped in 'A', so "12345" becomes "A12345A". If only one end
   * is, the result is empty. Each character then appends its pattern from codabarTranslate.
   */
  public StringBuffer codabarTran(String str) {
    StringBuffer Data = new StringBuffer();
    int i, n;
    StringBuffer tmpData = new StringBuffer();

    int codabarNumber = BarcodeTable.codabar.length;

    if ((str.charAt(0) == 'A' || str.charAt(0) == 'B' || str.charAt(0) == 'C' || str.charAt(
        0) == 'D') && (str.charAt(str.length() - 1) == 'A' || str.charAt(
        str.length() - 1) == 'B' || str.charAt(str.length() - 1) == 'C' || str.charAt(
        str.length() - 1) == 'D')) {
      tmpData.append(str);
    } else if (str.charAt(0) == 'A' || str.charAt(0) == 'B' || str.charAt(0) == 'C' || str.charAt(
        0) == 'D' || str.charAt(str.length() - 1) == 'A' || str.charAt(
        str.length() - 1) == 'B' || str.charAt(str.length() - 1) == 'C' || str.charAt(
        str.length() - 1) == 'D') {
      // only one end has a start/stop character: nothing is encoded
    } else {
      tmpData.append('A').append(str).append('A');
    }
    for (i = 0; i < tmpData.length(); i++) {
      for (n = 0; n < codabarNumber; n++) {
        if (tmpData.charAt(i) == BarcodeTable.codabar[n]) {
          Data.append(BarcodeTable.codabarTranslate[n]);
        }
      }
    }
    return Data;
  }
}
