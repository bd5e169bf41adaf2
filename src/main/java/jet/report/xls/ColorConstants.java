package jet.report.xls;

/**
 * Marks the classes that work with the colour palette of the workbook (the PALETTE record holds
 * the 56 colours from index 8 on).
 */
public interface ColorConstants
{
}
