/*
 * Builds a result file from a description with ResultFileWriter, runs it in a JRResultViewer and
 * exports it through the bean's two Excel paths, then reads the workbook back with POI. texts
 * flattens every cell of every sheet into strings, and check requires each report text plus the
 * first amount. The chart test reads the raw BIFF record stream instead, because the chart's
 * values are in chart records, not in cells.
 */
package jet.report.xls;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import jet.bean.JRResultViewer;
import jet.engine.ResultFileWriter;
import jet.ie.PJFCommunicator;

import org.apache.poi.hssf.record.ChartRecord;
import org.apache.poi.hssf.record.NumberRecord;
import org.apache.poi.hssf.record.RecordFactory;
import org.apache.poi.hssf.record.SeriesRecord;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The bean's Excel exports of the example result file: the program's own BIFF8 writer
 * (ExportToXls1) and the single-sheet grid over POI (ExportToXlsBiff8). POI reads each workbook
 * back and finds every text of the report in a cell; a chart in a result file becomes a chart
 * substream of the own writer's workbook.
 */
class BeanXlsExportTest
{
  /**
   * The amounts are left out here and checked separately in check, because they may come back as
   * number cells.
   */
  static final String[] TEXTS = {"Sales by region", "Region:", "East", "West", "Acme Tools", "Bolt & Co",
      "Crane Ltd", "Delta Foods", "Echo Media", "Page 1", "Page 2"};

  @TempDir
  Path dir;

  JRResultViewer viewer() throws Exception
  {
    return viewer(new FileReader("examples/sales.txt"));
  }

  /**
   * The viewer returned has already run the report on result.rst, so it is ready to export.
   */
  JRResultViewer viewer(Reader description) throws Exception
  {
    ResultFileWriter writer = new ResultFileWriter();
    writer.read(description);
    File rst = dir.resolve("result.rst").toFile();
    writer.write(rst.getPath(), false);
    JRResultViewer viewer = new JRResultViewer();
    viewer.setCommunicator(new PJFCommunicator(rst.getPath()));
    viewer.runReport();
    return viewer;
  }

  static List<String> texts(File xls) throws Exception
  {
    List<String> texts = new ArrayList<>();
    try (InputStream in = new FileInputStream(xls))
    {
      HSSFWorkbook book = new HSSFWorkbook(in);
      for (int s = 0; s < book.getNumberOfSheets(); s++)
      {
        HSSFSheet sheet = book.getSheetAt(s);
        for (Iterator rows = sheet.rowIterator(); rows.hasNext();)
          for (Iterator cells = ((HSSFRow) rows.next()).cellIterator(); cells.hasNext();)
          {
            HSSFCell cell = (HSSFCell) cells.next();
            // String cells give their text, and every other cell is read as a number and printed
            // by String.valueOf, so the amount 80 shows up as "80.0".
            texts.add(cell.getCellType() == HSSFCell.CELL_TYPE_STRING ? cell.getRichStringCellValue().getString()
                : String.valueOf(cell.getNumericCellValue()));
          }
      }
    }
    return texts;
  }

  void check(File xls, List<String> texts)
  {
    for (String s : TEXTS)
      assertTrue(texts.contains(s), s + " in " + texts);
    // Either spelling is accepted: a number cell gives 120.5 through texts, and a text cell with
    // two decimals gives 120.50.
    assertTrue(texts.contains("120.5") || texts.contains("120.50"), "120.5 in " + texts);
  }

  @Test
  void ownWriterExportsEveryText() throws Exception
  {
    JRResultViewer viewer = viewer();
    File xls = dir.resolve("sales.xls").toFile();
    // The one-argument export writes through the own writer, and getAllXlsFile must list exactly
    // one workbook for this report.
    assertTrue(viewer.exportToXls(xls.getPath()));
    assertEquals(1, viewer.getAllXlsFile().size());
    check(xls, texts(new File((String) viewer.getAllXlsFile().elementAt(0))));
  }

  @Test
  void poiGridExportsEveryText() throws Exception
  {
    JRResultViewer viewer = viewer();
    File xls = dir.resolve("grid.xls").toFile();
    // This overload is the grid export. Its file list must also hold exactly one workbook.
    assertTrue(viewer.exportToXls(xls.getPath(), 0, true));
    assertEquals(1, viewer.getAllXlsFile().size());
    check(xls, texts(new File((String) viewer.getAllXlsFile().elementAt(0))));
  }

  @Test
  void ownWriterExportsAChart() throws Exception
  {
    // chart.txt: a bar chart of four customers' amounts
    JRResultViewer viewer = viewer(new InputStreamReader(getClass().getResourceAsStream("/jet/thinviewer/chart.txt")));
    File xls = dir.resolve("chart.xls").toFile();
    assertTrue(viewer.exportToXls(xls.getPath()));
    assertEquals(1, viewer.getAllXlsFile().size());
    File file = new File((String) viewer.getAllXlsFile().elementAt(0));
    List<?> records;
    try (InputStream in = new FileInputStream(file))
    {
      // RecordFactory decodes the Workbook stream into its records, chart substream included, so
      // the chart can be counted record by record.
      records = RecordFactory.createRecords(new POIFSFileSystem(in).createDocumentInputStream("Workbook"));
    }
    // Exactly one chart with exactly one series: the four customers' amounts form a single series.
    assertEquals(1, records.stream().filter(r -> r instanceof ChartRecord).count());
    assertEquals(1, records.stream().filter(r -> r instanceof SeriesRecord).count());
    // the series' values, cached in the chart (the sheet holds no number cell)
    assertEquals(Arrays.asList(120.5, 80.0, 42.25, 310.0), records.stream().filter(r -> r instanceof NumberRecord)
        .map(r -> ((NumberRecord) r).getValue()).collect(Collectors.toList()));
  }
}
