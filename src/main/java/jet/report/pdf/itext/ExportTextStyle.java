package jet.report.pdf.itext;

import java.awt.Color;
import java.awt.Font;

/**
 * The text attributes of a field, shared by the fields of one template.
 */
class ExportTextStyle
{
  Font font;
  boolean $e3; // embed the font in the PDF
  Color $d3; // foreground
  boolean $b3; // underline
  boolean $c3; // strike out
  int $5n; // alignment
  boolean isTrueType; // a user TrueType font face ("*" name)

  ExportTextStyle(Font font, boolean embedded, Color foreground, boolean underline, boolean strikeout, int alignment, boolean trueType)
  {
    this.font = font;
    this.$e3 = embedded;
    this.$d3 = foreground;
    this.$b3 = underline;
    this.$c3 = strikeout;
    this.$5n = alignment;
    this.isTrueType = trueType;
  }
}
