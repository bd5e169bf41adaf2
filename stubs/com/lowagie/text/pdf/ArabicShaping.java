/*
 * Stand-in for com.lowagie.text.pdf.ArabicShaping, which the PDF export (jet.report.pdf.itext.ExportToPDF)
 * imports but iText 2.1.7 does not hold. It hands the shaping on to ICU4J's com.ibm.icu.text.ArabicShaping.
 */
package com.lowagie.text.pdf;

public class ArabicShaping
{
  private final com.ibm.icu.text.ArabicShaping shaper;

  /**
   * @param options the shaping options, as the option bits of com.ibm.icu.text.ArabicShaping
   */
  public ArabicShaping(int options)
  {
    shaper = new com.ibm.icu.text.ArabicShaping(options);
  }

  /**
   * Replaces the Arabic letters of text by their contextual presentation forms. Text that cannot be
   * shaped with these options comes back unchanged.
   */
  public String shape(String text)
  {
    try
    {
      return shaper.shape(text);
    }
    catch (com.ibm.icu.text.ArabicShapingException e)
    {
      return text;
    }
  }
}
