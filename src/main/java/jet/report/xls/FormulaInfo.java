package jet.report.xls;

/**
 * The formula a summary cell (SumInfo) stands for; nothing of it is read by the export yet.
 */
public class FormulaInfo
{
}
