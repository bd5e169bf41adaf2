/*
 * Pairs a report result object with its FormulaInfo, with no logic of its own.
 */
package jet.report.xls;

import jet.datastream.JRObjectResult;

class SumInfo
{
  JRObjectResult result;
  FormulaInfo formula;

  SumInfo(JRObjectResult resultObject, FormulaInfo formula)
  {
    this.result = resultObject;
    this.formula = formula;
  }
}
