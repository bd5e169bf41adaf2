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
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.apache.poi.hssf.record.DrawingGroupRecord;
import org.apache.poi.hssf.record.RecordFactory;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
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

  /** Pictures whose drawing group just fills its first record: the rest goes on in CONTINUE records. */
  @Test
  void drawingGroupFillingItsFirstRecordContinues() throws Exception
  {
    Workbook book = new Workbook("UTF-8", dir.toString());
    GlobalWorksheet globals = book.getGlobalWorksheet();
    byte[][] pictures = {new byte[4000], new byte[4000], new byte[100]};
    for (int i = 0; i < pictures.length; i++)
    {
      Arrays.fill(pictures[i], (byte) (i + 1));
      assertEquals(i + 1, globals.drawingGroupIndex(pictures[i]));
    }
    Worksheet sheet = new Worksheet("Sheet1");
    sheet.addLabel(new BLabel(0, 0, 15, "after the pictures", "UTF-8"), globals);
    File file = write(book, sheet);
    List<?> records;
    try (InputStream in = new FileInputStream(file))
    {
      records = RecordFactory.createRecords(new POIFSFileSystem(in).createDocumentInputStream("Workbook"));
    }
    assertEquals(1, records.stream().filter(r -> r instanceof DrawingGroupRecord).count());
    try (InputStream in = new FileInputStream(file))
    {
      assertEquals("after the pictures", new HSSFWorkbook(in).getSheetAt(0).getRow(0).getCell((short) 0).getRichStringCellValue().getString());
    }
  }

  /** A chart area filled with a texture: its picture and name go into the chart's texture record. */
  @Test
  void chartAreaTextureIsWritten() throws Exception
  {
    Workbook book = new Workbook("UTF-8", dir.toString());
    GlobalWorksheet globals = book.getGlobalWorksheet();
    File picture = dir.resolve("tex.bmp").toFile();
    try (OutputStream out = new FileOutputStream(picture))
    {
      out.write("TEXTURE-PAYLOAD-1234".getBytes("ISO-8859-1"));
    }
    AreaFormatInfo area = new AreaFormatInfo();
    try (FileInputStream in = new FileInputStream(picture))
    {
      area.setTextureInfo(TextureInfo.makeTextureInfo(in, "tex.bmp"));
    }
    PieInfo pie = new PieInfo((short) 0, false, null, (short) 0, (short) 0);
    pie.addSeries(new SeriesInfo("s", new double[] {1, 2}, null));
    Worksheet sheet = new Worksheet("Sheet1");
    sheet.addChart(new ChartInfo(0, 0, 100, 100, pie, new ChartLocInfo((short) 0, (short) 0, (short) 0, (short) 0,
        (short) 3, (short) 0, (short) 8, (short) 0), null, null, null, null, null,
        new ChartAreaInfo(new LineFormatInfo(), area), (short) 0, globals), globals, "UTF-8");
    String bytes = new String(Files.readAllBytes(write(book, sheet).toPath()), "ISO-8859-1");
    // the texture record ends with the picture and then its name in UTF-16LE
    assertTrue(bytes.contains("TEXTURE-PAYLOAD-1234" + new String("tex.bmp".getBytes("UTF-16LE"), "ISO-8859-1")));
  }

  /** A sheet with a chart, spooled and read back: the chart's footer and dimensions stay the chart's. */
  @Test
  void sheetReadBackKeepsItsOwnFooterAndDimensionsBesideAChart() throws Exception
  {
    Workbook book = new Workbook("UTF-8", 1, dir.toString());
    GlobalWorksheet globals = book.getGlobalWorksheet();
    Worksheet sheet = new Worksheet("Sheet1");
    sheet.setFooter("own footer");
    sheet.addLabel(new BLabel(9, 0, 15, "cell", "UTF-8"), globals);
    PieInfo pie = new PieInfo((short) 0, false, null, (short) 0, (short) 0);
    pie.addSeries(new SeriesInfo("s", new double[] {1, 2}, null));
    sheet.addChart(new ChartInfo(0, 0, 100, 100, pie, new ChartLocInfo((short) 0, (short) 0, (short) 0, (short) 0,
        (short) 3, (short) 0, (short) 8, (short) 0), null, null, null, null, null,
        new ChartAreaInfo(new LineFormatInfo(), new AreaFormatInfo()), (short) 0, globals), globals, "UTF-8");
    book.add(sheet);
    book.add(new Worksheet("Sheet2")); // one slot: Sheet1 goes to its spool file
    Worksheet again = book.getWorksheet(0);
    assertEquals("own footer", again.getFooter());
    assertEquals(9, again.dimensions.lastRow);
  }

  /** A width set for the first column of a range of columns: that column leaves the range and takes the width. */
  @Test
  void columnWidthForTheFirstColumnOfARangeTakesEffect() throws Exception
  {
    Worksheet sheet = new Worksheet("Sheet1");
    sheet.setColumnWidth((short) 1, (short) 1000);
    ((ColInfo) sheet.colInfos.get(0)).lastCol = 3; // one ColInfo for columns 1 to 3
    sheet.setColumnWidth((short) 1, (short) 2000);
    assertEquals(2000, sheet.getColumnWidth((short) 1));
    assertEquals(1000, sheet.getColumnWidth((short) 2));
    assertEquals(2, sheet.colInfos.size());
  }

  /** A frozen sheet spooled and read back: its pane comes back with it. */
  @Test
  void frozenSheetReadBackKeepsItsPane() throws Exception
  {
    Workbook book = new Workbook("UTF-8", 1, dir.toString());
    Worksheet sheet = new Worksheet("Sheet1");
    sheet.setFreezePane((short) 2, (short) 3);
    book.add(sheet);
    book.add(new Worksheet("Sheet2")); // one slot: Sheet1 goes to its spool file
    assertArrayEquals(new short[] {2, 3}, book.getWorksheet(0).getFrozen());
    try (InputStream in = new FileInputStream(write(book, new Worksheet("Sheet3"))))
    {
      assertTrue(new HSSFWorkbook(in).getSheetAt(0).getPaneInformation().isFreezePane());
    }
  }

  /** A sheet read back into the slot of another: each sheet is written once, with its own cells. */
  @Test
  void sheetReadBackIntoAnotherSheetsSlotIsWrittenInItsOwnPlace() throws Exception
  {
    Workbook book = new Workbook("UTF-8", 1, dir.toString());
    GlobalWorksheet globals = book.getGlobalWorksheet();
    Worksheet first = new Worksheet("Sheet1");
    first.addLabel(new BLabel(0, 0, 15, "one", "UTF-8"), globals);
    book.add(first);
    Worksheet second = new Worksheet("Sheet2");
    second.addLabel(new BLabel(0, 0, 15, "two", "UTF-8"), globals);
    book.add(second); // one slot: Sheet1 goes to its spool file
    book.getWorksheet(0); // read back into Sheet2's slot
    File file = dir.resolve("book.xls").toFile();
    try (OutputStream out = new FileOutputStream(file))
    {
      book.output(out);
    }
    try (InputStream in = new FileInputStream(file))
    {
      HSSFWorkbook read = new HSSFWorkbook(in);
      assertEquals("one", read.getSheetAt(0).getRow(0).getCell((short) 0).getRichStringCellValue().getString());
      assertEquals("two", read.getSheetAt(1).getRow(0).getCell((short) 0).getRichStringCellValue().getString());
    }
  }

  /** Print orientation changed on a sheet read back: the change is written, also after the sheet is spooled again. */
  @Test
  void printOrientationOfASheetReadBackIsWritten() throws Exception
  {
    Workbook book = new Workbook("UTF-8", 1, dir.toString());
    book.add(new Worksheet("Sheet1"));
    book.add(new Worksheet("Sheet2")); // one slot: Sheet1 goes to its spool file
    book.getWorksheet(0).setPrintLandscape(true);
    book.getWorksheet(1); // Sheet1 goes to its spool file again
    try (InputStream in = new FileInputStream(write(book, new Worksheet("Sheet3"))))
    {
      assertTrue(new HSSFWorkbook(in).getSheetAt(0).getPrintSetup().getLandscape());
    }
  }

  /** A sheet with a merged region, spooled and read back: the region is the sheet's to count. */
  @Test
  void mergeRegionsOfASheetReadBackAreItsOwn() throws Exception
  {
    Workbook book = new Workbook("UTF-8", 1, dir.toString());
    Worksheet sheet = new Worksheet("Sheet1");
    sheet.addMergeRegion(new Region((short) 0, (short) 0, (short) 1, (short) 1));
    book.add(sheet);
    book.add(new Worksheet("Sheet2")); // one slot: Sheet1 goes to its spool file
    Worksheet again = book.getWorksheet(0);
    assertEquals(1, again.getNumMergeRegions());
    assertEquals(again.mergeCells, again.tailRecords.get(again.tailRecords.size() - 2));
  }

  void addPie(Worksheet sheet, GlobalWorksheet globals) throws Exception
  {
    PieInfo pie = new PieInfo((short) 0, false, null, (short) 0, (short) 0);
    pie.addSeries(new SeriesInfo("s", new double[] {1, 2}, null));
    sheet.addChart(new ChartInfo(0, 0, 100, 100, pie, new ChartLocInfo((short) 0, (short) 0, (short) 0, (short) 0,
        (short) 3, (short) 0, (short) 8, (short) 0), null, null, null, null, null,
        new ChartAreaInfo(new LineFormatInfo(), new AreaFormatInfo()), (short) 0, globals), globals, "UTF-8");
  }

  /** The only merged region removed after a chart went in: its record goes, and the chart's records stay. */
  @Test
  void removingTheLastMergeRegionAfterAChartRemovesItsRecord() throws Exception
  {
    Workbook book = new Workbook("UTF-8", dir.toString());
    Worksheet sheet = new Worksheet("Sheet1");
    sheet.addMergeRegion(new Region((short) 0, (short) 0, (short) 1, (short) 1));
    addPie(sheet, book.getGlobalWorksheet());
    int records = sheet.tailRecords.size();
    sheet.removeMergeRegion(0);
    assertEquals(records - 1, sheet.tailRecords.size());
    assertTrue(sheet.tailRecords.stream().noneMatch(r -> r instanceof MergeCells));
  }

  /** A pane frozen and cleared after a chart went in: the pane goes right after Window2 and is the record removed. */
  @Test
  void freezingAndClearingAfterAChartTouchesOnlyThePane() throws Exception
  {
    Workbook book = new Workbook("UTF-8", dir.toString());
    Worksheet sheet = new Worksheet("Sheet1");
    addPie(sheet, book.getGlobalWorksheet());
    int records = sheet.tailRecords.size();
    sheet.setFreezePane((short) 2, (short) 3);
    assertTrue(sheet.tailRecords.get(sheet.tailRecords.indexOf(sheet.window2) + 1) instanceof Pane);
    sheet.clearFreeze();
    assertEquals(records, sheet.tailRecords.size());
    assertTrue(sheet.tailRecords.stream().noneMatch(r -> r instanceof Pane));
  }
}
