/*
 * Declares the contract for report result objects that report an integer object type, say whether
 * they are linkable, and expose child objects and a property table, on top of PropertySetable.
 * Most blocks of type codes start at a power of two (16, 32, 64 up to 65536), and the codes after
 * it in a block number upward from that base.
 */
package jet.datastream;

import java.util.Hashtable;
import java.util.Vector;

import jet.util.PropertySetable;

public interface DSTemplatible extends PropertySetable
{
  /**
   * END and ERROR share the values 1 and 2 with other constants here, such as REPORT_OBJECT, so a
   * code is not unique across the whole interface.
   */
  int END = 1;
  int ERROR = 2;

  int REPORT_OBJECT = 1;

  int SHAPE = 16;
  int ARCSHAPE = 18;
  int OVALSHAPE = 19;
  int ROUNDBOXSHAPE = 20;
  int LINE = 22;
  int BOX = 23;

  int CONTAINER = 32;
  int SUB_REPORT = 33;
  int CROSS_TAB = 34;
  int TEXTOBJECT = 36;
  int COMPFLOAT = 37;
  int COMPCHART = 38;
  int COMPCROSSTAB = 39;
  int MAP = 40;
  int AREA = 41;
  int TOC = 42;
  int TOCNODE = 43;
  int TOCGRP = 44;

  int CHART = 64;
  int BARCHART = 65;
  int PIECHART = 66;
  int LINECHART = 67;
  int AREACHART = 68;
  int CHARTLABEL = 69;
  int CHARTLEGEND = 70;
  int CHARTPLATFORM = 71;
  int CHARTCOORDINATEPAPER = 72;
  int CHARTDATASOURCE = 73;
  int CHART2DCOORDINATEPAPER = 74;
  int CHART3DCOORDINATEPAPER = 75;

  int PICTURE = 128;
  int MEDIAFIELD = 129;

  int FIELD = 256;
  int TEXTFIELD = 257;
  int DBFIELD = 258;
  int GROUPFIELD = 259;
  int SYSTEMFIELD = 260;
  int PARAMETERFIELD = 261;
  int OTHERFIELD = 262;
  int JETRPTCTFIELD = 263;
  int BARCODEFIELD = 264;
  int MAPLABEL = 265;

  int MAPDBFIELD = 272;

  int SECTION = 512;
  int REPORT_HEADER_PANEL = 513;
  int PAGE_HEADER_PANEL = 514;
  int GROUP_HEADER_PANEL = 515;
  int REPORT_FOOTER_PANEL = 516;
  int PAGE_FOOTER_PANEL = 517;
  int GROUP_FOOTER_PANEL = 518;
  int DETAIL_PANEL = 519;
  int SMART_HEADER = 520;
  int SMART_FOOTER = 521;

  int PARALLELDETAIL_PANEL = 527;
  int GROUPFILTER = 1024;
  int UDO = 4096;
  int REFERENCE = 8192;

  /**
   * ROW and CELL follow 32768, a value with no constant of its own, rather than GRID.
   */
  int GRID = 16384;
  int TABLE = 16385;
  int COLUMN = 16386;
  int ROW = 32769;
  int CELL = 32770;

  int CONTROL = 65536;
  int INPUT = 65537;
  int SELECT = 65538;

  /**
   * The codes declared above are the values this interface defines for an object type.
   */
  int getObjectType();

  boolean isLinkable();

  Vector getChildren();

  Hashtable getProperties();
}
