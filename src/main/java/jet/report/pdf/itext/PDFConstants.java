package jet.report.pdf.itext;

/**
 * Constants shared by the PDF export and the text breaker.
 */
public interface PDFConstants
{
  /** width of a shadow in points: the default shadow width of 240 units at 72 dpi */
  int shadow = 3;

  /** property names of the four border lines, in the order top, left, bottom, right */
  String[] BORDERLINENAME = { "TopLine", "LeftLine", "BottomLine", "RightLine" };
}
