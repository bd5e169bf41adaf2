package jet.report.xls;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Path;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The rules the own BIFF8 writer rests on: cell formulas compiled by Script; POI reads the workbook
 * back. (Charts: BeanXlsExportTest.ownWriterExportsAChart.)
 */
class WorksheetTest
{
  @TempDir
  Path dir;

  File write(Workbook book, Worksheet sheet) throws Exception
  {
    book.add(sheet);
    File file = dir.resolve("book.xls").toFile();
    try (OutputStream out = new FileOutputStream(file))
    {
      book.output(out);
    }
    return file;
  }

  @Test
  void formulaCompilesToTokensAndMalformedOneIsAnError() throws Exception
  {
    Workbook book = new Workbook("UTF-8", dir.toString());
    GlobalWorksheet globals = book.getGlobalWorksheet();
    Worksheet sheet = new Worksheet("Sheet1");
    Formula sum = new Formula(2, 0, 15, "SUM(A1:B2)*2");
    assertTrue(sheet.addFormula(sum, globals).toString().startsWith("Total errors: 0"));
    // tAreaV A1:B2 (relative), tFuncVar SUM with 1 argument, tInt 2, tMul
    assertArrayEquals(new byte[] {0x45, 0, 0, 1, 0, 0, (byte) 0xc0, 1, (byte) 0xc0, 0x42, 1, 4, 0, 0x1e, 2, 0, 5}, sum.tokens);
    Formula text = new Formula(3, 0, 15, "IF(A1>=1,ROUND(B2/3,2),\"low\")");
    assertTrue(sheet.addFormula(text, globals).toString().startsWith("Total errors: 0"));
    Formula bad = new Formula(4, 0, 15, "SUM(A1:");
    StringBuffer errors = sheet.addFormula(bad, globals);
    assertNull(bad.tokens);
    assertTrue(errors.indexOf("syntax error") >= 0, errors.toString());
    try (InputStream in = new FileInputStream(write(book, sheet)))
    {
      HSSFWorkbook read = new HSSFWorkbook(in);
      assertEquals("SUM(A1:B2)*2", read.getSheetAt(0).getRow(2).getCell((short) 0).getCellFormula());
      assertEquals("IF(A1>=1,ROUND(B2/3,2),\"low\")", read.getSheetAt(0).getRow(3).getCell((short) 0).getCellFormula());
      assertNull(read.getSheetAt(0).getRow(4));
    }
  }
}
