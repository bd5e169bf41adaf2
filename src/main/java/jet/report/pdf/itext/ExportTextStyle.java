package jet.report.pdf.itext;

import java.awt.Color;
import java.awt.Font;

/**
 * The text attributes of a field, shared by the fields of one template.
 */
class ExportTextStyle
{
  Font font;
  boolean embedded; // embed the font in the PDF
  Color foreground; // foreground
  boolean underline; // underline
  boolean strikeout; // strike out
  int alignment; // alignment
  boolean isTrueType; // a user TrueType font face ("*" name)

  /**
   * Stores the values as given; nothing is checked or copied. trueType is kept as isTrueType.
   */
  ExportTextStyle(Font font, boolean embedded, Color foreground, boolean underline, boolean strikeout, int alignment, boolean trueType)
  {
    this.font = font;
    this.embedded = embedded;
    this.foreground = foreground;
    this.underline = underline;
    this.strikeout = strikeout;
    this.alignment = alignment;
    this.isTrueType = trueType;
  }
}
