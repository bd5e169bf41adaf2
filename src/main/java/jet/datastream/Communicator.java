/*
 * Declares what a reader of one report result provides: page counts and pages, access per data
 * stream, record and blob streams, group branches and chart data. Data streams come back as
 * DSDataStreamable, whose getCommunicator leads back to this communicator. Result objects
 * therefore reach their records through their stream and reach pages and linked results through
 * the communicator.
 */
package jet.datastream;

import java.awt.print.PageFormat;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import jet.connect.DbBuffer;
import jet.util.RuntimeInfo;

/**
 * The source of a report result: pages, data streams, records, groups and header information of
 * one result file, as the viewers and exports ask for them. PJFCommunicator reads them from a
 * result file.
 */
public interface Communicator {
  int getPageNum();

  int getPhysicalTotalPageNum();

  DSPage getPage(int idx);

  PageFormat getPageFormat(int pageIndex);

  DSDataStreamable getDataStream(int i);

  DSDataStreamable getDataStream(DSDataStreamable dSDataStreamable, int nbase);

  ReportHeaderInfo getHeaderInfo(int nDs);

  int getResolution();

  void setResolution(int i);

  String getEncoding();

  Locale getLocale();

  TimeZone getTimeZone();

  boolean isEngineFinished();

  Communicator getLinkedComm(int i);

  int getLinkedPage(int i);

  String getLinkedInfo(int pageIndex);

  void clearMem();

  /**
   * saveTo and initFonts are the only members declared to throw IOException; the record-block and
   * blob getters return streams without declaring it.
   */
  void saveTo(String fname) throws IOException;

  void initFonts() throws IOException;

  RuntimeInfo getRuntimeInfo();

  /**
   * There are two drill-down overloads: this one ends with a report index, and the next instead
   * takes a record index, a condition and group and parent names.
   */
  DSPage getDrillDownPage(int idx, int nBase, int nDrillboxIdx, short charsPerLine,
                          int nRptIdx);

  DSPage getDrillDownPage(int idx, int nBase, int nDrillboxIdx, short charsPerLine,
                          int recordIdx, int nCond, String sGroup, String sParent);

  DbBuffer getDbBuffer(int idx);

  Hashtable getTemplates(int i);

  int getSubIdx(DSTemplatible dSTemplatible);

  InputStream getRecordBlock(int idx, int nDs);

  InputStream getBlob(int idx, int t, long fileIdx);

  DSLeafGroup getGroupBranch(int nDs, int order);

  DSLeafGroup[][] getAllGroupBranch(int nDs);

  Vector getLeafGroupIndexes(int i);

  void makeChartDataset(int idx, DSChartDataset dset);

  boolean isMain(int idx);

  boolean isPreDefinedCol();

  boolean isFastPass();

  DSPage getFastPassPage(int idx);
}
