/*
 * Assembles the workbook-level part of a BIFF spreadsheet stream as one ordered list of records,
 * which output writes in list order and getLength sums. The constructor lays down a fixed default
 * sequence and records marks into the list (fontpos, formatpos, xfpos, palettepos, chartpos,
 * backupPos). The font, format, cell-format, palette and drawing methods insert new records at
 * these marks and move every later mark by the number of records they add. Lookup tables keyed by
 * a record's toString text, a format string or a picture digest hand back an existing index
 * instead of adding a duplicate. The sheet directory is held as a nested list inside the records
 * and is expanded when writing or measuring. updateBoundSheets computes each sheet's stream offset
 * from the total length, so those offsets stay correct only if no record is inserted afterwards.
 */
package jet.report.xls;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Hashtable;

import jet.util.MessageDigestMaker;

import util.RandomAccessStream;

public class GlobalWorksheet extends Worksheet
{
   /**
    * Current shared-string record; addString, delString and getString work on its unicodes vector,
    * and insertSST replaces it.
    */
   Sst sst;
   /**
    * Sheet directory entries, one per sheet after updateBoundSheets; the list object itself is
    * stored as one element of records, so output and getLength expand it in place.
    */
   protected ArrayList boundsheets;
   /**
    * Index of the last Style record; the palette, when merge reports a change, goes at palettepos
    * + 1.
    */
   protected int palettepos;
   /**
    * Index just past the last font record, the slot where getFontIndex inserts the next font.
    */
   protected int fontpos;
   /**
    * Starts at 4 for the four default font slots; getFontIndex increments it before using it as
    * the new font's index.
    */
   protected int numfonts;
   /**
    * Index of the last Format record rather than one past it, so getFormatIndex increments it
    * before inserting.
    */
   protected int formatpos;
   /**
    * Next code for a custom number format; custom codes start at 50.
    */
   protected int numformats;
   /**
    * Index of the last Xf record; together with numxfs it locates the first one for getExFormatAt.
    */
   protected int xfpos;
   /**
    * Number of Xf records and also the index the next new Xf receives; it starts from the int
    * default of 0.
    */
   protected int numxfs;
   /**
    * List index of the Backup record; every insertion happens at fontpos or later, which lies
    * behind it, so this index never moves.
    */
   private int backupPos;
   /**
    * Starts as the index of the Sst record; link and drawing records are inserted here with
    * chartpos++, so they keep their insertion order ahead of Sst.
    */
   protected int chartpos;
   /**
    * Counts initDrawingGroup calls; while it is zero that method has not inserted its link
    * records, and the drawing and formula methods insert their own.
    */
   int externSheetCount;
   /**
    * Number of distinct pictures added, which is also the 1-based number of the newest one.
    */
   int drawingCount;
   ArrayList records;
   Prot4REV prot4rev;
   InterfaceHDR interfaceHdr;
   Mms mms;
   WriteAccess writeAccess;
   CodePage codePage;
   Dsf dsf;
   TabId tabId;
   FngroupCount fngroupCount;
   WindowProtect windowProtect;
   Protect protect;
   BFont font;
   PassWord pass;
   Prot4REVPass prot4revPass;
   Window1 window1;
   Backup backup;
   HideOBJ obj;
   Date1904 date1904;
   Precision precision;
   RefreshAll refresh;
   BookBool bookBool;
   UseSelfs useSelfs;
   Country country;
   Extsst extsst;
   Xf xf;
   Palette palette;
   DataFormat dataFormat;
   MsoDrawingGroup drawingGroup;
   MessageDigestMaker digestMaker;
   /**
    * Maps a picture digest to its 1-based drawing number.
    */
   Hashtable drawingIndexes;
   /**
    * Maps a font's toString text to its font index; the default font maps to 0.
    */
   Hashtable fontIndexes;
   Hashtable xfIndexes;
   /**
    * Maps a custom format string to its code; built-in formats are never stored here.
    */
   Hashtable formats;
   boolean shareLabel;
   /**
    * Drawing group content used by initDrawingGroup before any picture is known.
    */
   byte[] defaultDrawingBytes;


    public void setDsf(short value)
    {
      this.dsf.value = value;
    }

    public short getDsf() {
      return this.dsf.value;
    }

    public void makePalette()
    {
      // The palette record is added only when merge reports a change. It lands just after
      // palettepos, so only chartpos behind it has to shift.
      if (this.palette.merge())
      {
        // Shifting chartpos keeps it in front of Sst. palettepos stays put, and later Xf, format
        // or font insertions move palettepos and the palette together, so the palette remains at
        // palettepos + 1.
        this.chartpos += 1;
        this.records.add(this.palettepos + 1, this.palette);
      }
    }

    /**
     * Writes each record to out in list order, using scratch as a reusable buffer that each record
     * encodes into from position 0; the value each output call returns is passed with out to
     * scratch.write.
     */
    void output(OutputStream out, RandomAccessStream scratch)
    {
      try {
        int recordCount = this.records.size();
        for (int j = 0; j < recordCount; j++) {
          Object record = this.records.get(j);
          if ((record instanceof Biff)) {
            scratch.seek(0);
            // Sst gets out directly for the duration of its output call, so it writes to out
            // itself and its return value is not handed to scratch.write; out is cleared
            // afterwards so the record keeps no stream reference.
            if ((record instanceof Sst)) {
              ((Sst)record).out = out;
              ((Biff)record).output(scratch);
              ((Sst)record).out = null;
            } else {
              scratch.write(((Biff)record).output(scratch), out);
            }
          } else { 
          	// The only non-Biff element is the boundsheets list placed by the constructor; each of
          	// its entries is written like a single record.
          	int sheetCount = this.boundsheets.size();
            for (int m = 0; m < sheetCount; m++) {
              scratch.seek(0);
              scratch.write(((Biff)this.boundsheets.get(m)).output(scratch), out);
            }
          }
        }
      } catch (Throwable thrown) {
        // checked exceptions are passed on without being declared
        throw sneakyThrow(thrown);
      }
    }

    /**
     * The first Xf sits numxfs - 1 places before xfpos. With the defaults, xfpos 53 and numxfs 21,
     * index 0 maps to 53 - 20 + 0 = 33, the first Xf; valid indexes run from 0 to numxfs - 1.
     */
    public Xf getExFormatAt(int index)
    {
      int position = this.xfpos - (this.numxfs - 1) + index;
      return (Xf) this.records.get(position);
    }

    /**
     * Empties and drops the collections and record references so the instance can be discarded;
     * methods that read these fields throw NullPointerException afterwards.
     */
    void free() {
      this.boundsheets.clear();
      this.records.clear();
      this.fontIndexes.clear();
      this.xfIndexes.clear();
      this.formats.clear();

      this.boundsheets = null;
      this.records = null;
      this.fontIndexes = null;
      this.xfIndexes = null;
      this.formats = null;

      this.prot4rev = null;
      this.interfaceHdr = null;
      this.mms = null;
      this.writeAccess = null;
      this.codePage = null;
      this.dsf = null;
      this.tabId = null;
      this.fngroupCount = null;
      this.windowProtect = null;
      this.protect = null;
      this.font = null;
      this.pass = null;
      this.prot4revPass = null;
      this.window1 = null;
      this.backup = null;
      this.obj = null;
      this.date1904 = null;
      this.precision = null;
      this.refresh = null;
      this.bookBool = null;
      this.useSelfs = null;
      this.country = null;
      this.extsst = null;
      this.xf = null;
      this.palette = null;
      this.dataFormat = null;
      this.sst = null;
    }

    /**
     * Returns the stored index for an Xf with the same toString text, or else inserts a copy right
     * after the last Xf. The new index is numxfs before incrementing, so with the 21 defaults the
     * first new Xf gets 21. palettepos and chartpos shift because they lie after the insertion
     * point, while the font and format marks lie before it and stay.
     */
    public int getXfIndex(Xf format)
    {
      String key = format.toString();
      Integer index = (Integer)this.xfIndexes.get(key);
      if (index == null) {
        this.xfpos += 1;
        this.palettepos += 1;
        this.chartpos += 1;
        this.records.add(this.xfpos, new Xf(format));
        index = new Integer(this.numxfs);
        this.xfIndexes.put(key, index);
        this.numxfs += 1;
      }
      return index.intValue();
    }

    public int getColorIndex(int color)
    {
      return this.palette.getColorIndex(color);
    }

    /**
     * index is 0-based, one less than the count that addString returned for that string.
     */
    public String getString(int index)
    {
      BUnicode unicode = (BUnicode)this.sst.unicodes.elementAt(index);
      return unicode.toString();
    }

    /**
     * Flags are stored as 1 or 0, and the getters treat only 1 as on; the same holds for the other
     * boolean setters here.
     */
    public void setProtect(boolean enabled) {
      this.protect.value = ((short)(enabled ? 1 : 0));
    }

    public boolean getProtect() {
      return this.protect.value == 1;
    }

    public boolean getProt4REV() {
      return this.prot4rev.value == 1;
    }

    public void setProt4REV(boolean enabled) {
      this.prot4rev.value = ((short)(enabled ? 1 : 0));
    }

    /**
     * Builds one external-sheet entry per sheet, each Xti spanning sheet i to i; for 3 sheets the
     * entries are (0,0,0), (0,1,1), (0,2,2). Once initDrawingGroup has run, its SupBook and
     * ExternSheet lie at chartpos - 3 and chartpos - 2 with the drawing group at chartpos - 1, and
     * they are replaced in place instead of inserted again.
     */
    public void addRecofFormula(int sheetCount)
    {
      byte[] selfReference = { 1, 4 };
      if (this.externSheetCount == 0) {
        // Both records go in at chartpos, advancing it, so SupBook precedes ExternSheet and both
        // precede Sst; this branch leaves externSheetCount unchanged.
        this.records.add(this.chartpos++, new SupBook((short)sheetCount, selfReference));
        Xti[] xtis = new Xti[sheetCount];
        for (int i = 0; i < sheetCount; i++) xtis[i] = new Xti((short)0, (short)i, (short)i);
        this.records.add(this.chartpos++, new ExternSheet((short)sheetCount, xtis));
      } else {
        this.records.set(this.chartpos - 3, new SupBook((short)sheetCount, selfReference));
        Xti[] xtis = new Xti[sheetCount];
        for (int i = 0; i < sheetCount; i++) xtis[i] = new Xti((short)0, (short)i, (short)i);
        this.records.set(this.chartpos - 2, new ExternSheet((short)sheetCount, xtis));
      }
    }

    /**
     * Only collects the color; makePalette places the palette record later.
     */
    public void addColor(int color) { this.palette.addColor(color); }

  
    /**
     * Returns a 1-based drawing number, reusing the number of any earlier picture with the same
     * digest. The first new picture creates the drawing group, and each later new picture is added
     * to it as a shape, so numbers count up 1, 2, 3 in order of first appearance.
     */
    int drawingGroupIndex(byte[] picture)
    {
      short[] groupHeader = { 15, -4096, 15087, 0, 0, -4090, 24, 0, 1026, 0, 2, 0, 2, 0, 1, 0, 1, 0, 2, 0, 31, -4095, 14997, 0, 82, -4089, 14989, 0, 1285, 0, 0, 0, 0, 0, 0, 0, 0, 255, 14953, 0, 1, 0, 0, 0, 0, 174, 18080, -4067, 14945, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
      short[] shapeHeader = { 82, -4089, 14989, 0, 1285, 0, 0, 0, 0, 0, 0, 0, 0, 255, 14953, 0, 1, 0, 0, 0, 0, 174, 18080, -4067, 14945, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
      short[] groupTail = { 51, -4085, 18, 0, 191, 8, 8, 385, 9, 2048, 448, 64, 2048, 64, -3810, 16, 0, 13, 2048, 12, 2048, 23, 2048, 247, 4096 };
      // The digest maker is created on first use and kept for later pictures.
      if (this.digestMaker == null) this.digestMaker = new MessageDigestMaker();
      Integer digest = this.digestMaker.generate(picture);
      Integer index = (Integer)this.drawingIndexes.get(digest);
      int drawingNumber;
      if (index == null) {
        if (this.drawingCount == 0) {
          // When initDrawingGroup has created the group from defaultDrawingBytes, it sits at
          // chartpos - 1 and is replaced by a group built around this picture.
          if (this.drawingGroup != null) {
            this.drawingGroup = new MsoDrawingGroup(groupHeader, picture, groupTail);
            this.records.set(this.chartpos - 1, this.drawingGroup);
          } else if (this.externSheetCount == 0) {
            byte[] selfReference = { 1, 4 };
            this.records.add(this.chartpos++, new SupBook((short)1, selfReference));
            Xti[] xtis = new Xti[1];
            xtis[0] = new Xti((short)0, (short)0, (short)0);
            this.records.add(this.chartpos++, new ExternSheet((short)1, xtis));
            this.drawingGroup = new MsoDrawingGroup(groupHeader, picture, groupTail);
            this.records.add(this.chartpos++, this.drawingGroup);
          } else { this.drawingGroup = new MsoDrawingGroup(groupHeader, picture, groupTail);
            this.records.add(this.chartpos++, this.drawingGroup);
          }
          this.drawingCount += 1;
        } else {
          this.drawingGroup.addShape(shapeHeader, picture);
          this.drawingCount += 1;
        }
        // The digest is stored under the updated count, so the first picture maps to 1.
        this.drawingIndexes.put(digest, new Integer(this.drawingCount));
        drawingNumber = this.drawingCount;
      } else {
        drawingNumber = index.intValue();
      }
      return drawingNumber;
    }

    GlobalWorksheet(String encoding)
    {
      this(encoding, false);
    }

    /**
     * Builds the default record sequence in write order and sets each mark from records.size() as
     * it goes. With nothing inserted, the list holds 66 entries: Backup at 15, fonts at 21 to 24
     * (fontpos 25), formats ending at 32, Xf records at 33 to 53, Style records ending at 59, Sst
     * at 63 and Eof last at 65.
     */
    GlobalWorksheet(String encoding, boolean paramBoolean)
    {
      this.boundsheets = new ArrayList();

      this.externSheetCount = 0;
      this.drawingCount = 0;
      this.records = new ArrayList(30);

      this.palette = new Palette();
      this.drawingIndexes = new Hashtable();
      this.fontIndexes = new Hashtable();
      this.xfIndexes = new Hashtable();
      this.formats = new Hashtable();

      // default drawing group data
      byte[] defaultDrawing = { 15, 0, 0, -16, 82, 0, 0, 0, 0, 0, 6, -16, 24, 0, 0, 0, 2, 4, 0, 0, 2, 0, 0, 0, 2, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 2, 0, 0, 0, 51, 0, 11, -16, 18, 0, 0, 0, -65, 0, 8, 0, 8, 0, -127, 1, 9, 0, 0, 8, -64, 1, 64, 0, 0, 8, 64, 0, 30, -15, 16, 0, 0, 0, 13, 0, 0, 8, 12, 0, 0, 8, 23, 0, 0, 8, -9, 0, 0, 16 };
      this.defaultDrawingBytes = defaultDrawing;

      this.records.add(new Bof((short)5, (short)4307, 65));
      this.records.add(this.interfaceHdr = new InterfaceHDR((short)1200));
      this.records.add(this.mms = new Mms());
      this.records.add(new InterfaceEND());
      // WriteAccess takes the JVM's user.name system property; setUsername can replace it.
      this.records.add(this.writeAccess = new WriteAccess(System.getProperty("user.name")));
      this.records.add(this.codePage = new CodePage((short)1200));
      this.records.add(this.dsf = new Dsf());
      this.tabId = new TabId();
      // Tab ids start as a single 0 for the one default sheet; updateBoundSheets rewrites them
      // through initTabIds.
      short[] tabIndexes = new short[1];
      this.tabId.setTabIndex(tabIndexes);
      this.records.add(this.tabId);
      this.records.add(this.fngroupCount = new FngroupCount((short)14));
      this.records.add(this.windowProtect = new WindowProtect());
      this.records.add(this.protect = new Protect());
      this.records.add(this.pass = new PassWord());
      this.records.add(this.prot4rev = new Prot4REV());
      this.records.add(this.prot4revPass = new Prot4REVPass());
      this.records.add(this.window1 = new Window1((short)360, (short)270, (short)14940, (short)9150, (short)56, (short)0, (short)0, (short)1, (short)600));
      this.backupPos = this.records.size();
      this.records.add(this.backup = new Backup());

      this.records.add(this.obj = new HideOBJ());
      this.records.add(this.date1904 = new Date1904());
      this.records.add(this.precision = new Precision());
      // Set after adding; the list holds the same object, so the new value is what gets written.
      this.precision.precision = 1;
      this.records.add(this.refresh = new RefreshAll());
      this.records.add(this.bookBool = new BookBool());

      // One BFont object fills four slots, and only index 0 is entered in fontIndexes, so a lookup
      // of an equal font returns 0.
      this.records.add(this.font = new BFont());
      this.records.add(this.font);
      this.records.add(this.font);
      this.records.add(this.font);
      this.fontIndexes.put(this.font.toString(), new Integer(0));
      this.fontpos = this.records.size();
      this.numfonts = 4;
      // Eight format records with codes 5 to 8 and 41 to 44, each written with its format string
      // in the given encoding.
      this.records.add(new Format((short)5, "\"$\"#,##0_);\\(\"$\"#,##0\\)", encoding));
      this.records.add(new Format((short)6, "\"$\"#,##0_);[Red]\\(\"$\"#,##0\\)", encoding));
      this.records.add(new Format((short)7, "\"$\"#,##0.00_);\\(\"$\"#,##0.00\\)", encoding));
      this.records.add(new Format((short)8, "\"$\"#,##0.00_);[Red]\\(\"$\"#,##0.00\\)", encoding));
      this.records.add(new Format((short)42, "_(\"$\"* #,##0_);_(\"$\"* \\(#,##0\\);_(\"$\"* \"-\"_);_(@_)", encoding));
      this.records.add(new Format((short)41, "_(* #,##0_);_(* \\(#,##0\\);_(* \"-\"_);_(@_)", encoding));
      this.records.add(new Format((short)44, "_(\"$\"* #,##0.00_);_(\"$\"* \\(#,##0.00\\);_(\"$\"* \"-\"??_);_(@_)", encoding));
      this.records.add(new Format((short)43, "_(* #,##0.00_);_(* \\(#,##0.00\\);_(* \"-\"??_);_(@_)", encoding));
      this.formatpos = (this.records.size() - 1);
      // Custom format codes start at 50; see getFormatIndex.
      this.numformats = 50;

      // Each default Xf is added and registered under its toString key with index numxfs.
      // Hashtable.put replaces an earlier value, so when several defaults yield the same key, that
      // key ends up mapped to the last of them.
      this.records.add(this.xf = new Xf((short)0, (short)0, (short)-11, (short)32, (short)0, (short)0, (short)0, 0, (short)8384));
      String key = this.xf.toString();
      Integer index = new Integer(this.numxfs);
      this.xfIndexes.put(key, index);
      this.numxfs += 1;
      this.records.add(this.xf = new Xf((short)1, (short)0, (short)-11, (short)32, (short)-3072, (short)0, (short)0, 0, (short)8384));
      key = this.xf.toString();
      index = new Integer(this.numxfs);
      this.xfIndexes.put(key, index);
      this.numxfs += 1;
      this.records.add(this.xf = new Xf((short)1, (short)0, (short)-11, (short)32, (short)-3072, (short)0, (short)0, 0, (short)8384));
      key = this.xf.toString();
      index = new Integer(this.numxfs);
      this.xfIndexes.put(key, index);
      this.numxfs += 1;
      this.records.add(this.xf = new Xf((short)2, (short)0, (short)-11, (short)32, (short)-3072, (short)0, (short)0, 0, (short)8384));
      key = this.xf.toString();
      index = new Integer(this.numxfs);
      this.xfIndexes.put(key, index);
      this.numxfs += 1;
      this.records.add(this.xf = new Xf((short)2, (short)0, (short)-11, (short)32, (short)-3072, (short)0, (short)0, 0, (short)8384));
      key = this.xf.toString();
      index = new Integer(this.numxfs);
      this.xfIndexes.put(key, index);
      this.numxfs += 1;

      this.records.add(this.xf = new Xf((short)0, (short)0, (short)-11, (short)32, (short)-3072, (short)0, (short)0, 0, (short)8384));
      key = this.xf.toString();
      index = new Integer(this.numxfs);
      this.xfIndexes.put(key, index);
      this.numxfs += 1;
      this.records.add(this.xf = new Xf((short)0, (short)0, (short)-11, (short)32, (short)-3072, (short)0, (short)0, 0, (short)8384));
      key = this.xf.toString();
      index = new Integer(this.numxfs);
      this.xfIndexes.put(key, index);
      this.numxfs += 1;
      this.records.add(this.xf = new Xf((short)0, (short)0, (short)-11, (short)32, (short)-3072, (short)0, (short)0, 0, (short)8384));
      key = this.xf.toString();
      index = new Integer(this.numxfs);
      this.xfIndexes.put(key, index);
      this.numxfs += 1;
      this.records.add(this.xf = new Xf((short)0, (short)0, (short)-11, (short)32, (short)-3072, (short)0, (short)0, 0, (short)8384));
      key = this.xf.toString();
      index = new Integer(this.numxfs);
      this.xfIndexes.put(key, index);
      this.numxfs += 1;
      this.records.add(this.xf = new Xf((short)0, (short)0, (short)-11, (short)32, (short)-3072, (short)0, (short)0, 0, (short)8384));
      key = this.xf.toString();
      index = new Integer(this.numxfs);
      this.xfIndexes.put(key, index);
      this.numxfs += 1;
      this.records.add(this.xf = new Xf((short)0, (short)0, (short)-11, (short)32, (short)-3072, (short)0, (short)0, 0, (short)8384));
      key = this.xf.toString();
      index = new Integer(this.numxfs);
      this.xfIndexes.put(key, index);
      this.numxfs += 1;
      this.records.add(this.xf = new Xf((short)0, (short)0, (short)-11, (short)32, (short)-3072, (short)0, (short)0, 0, (short)8384));
      key = this.xf.toString();
      index = new Integer(this.numxfs);
      this.xfIndexes.put(key, index);
      this.numxfs += 1;
      this.records.add(this.xf = new Xf((short)0, (short)0, (short)-11, (short)32, (short)-3072, (short)0, (short)0, 0, (short)8384));
      key = this.xf.toString();
      index = new Integer(this.numxfs);
      this.xfIndexes.put(key, index);
      this.numxfs += 1;
      this.records.add(this.xf = new Xf((short)0, (short)0, (short)-11, (short)32, (short)-3072, (short)0, (short)0, 0, (short)8384));
      key = this.xf.toString();
      index = new Integer(this.numxfs);
      this.xfIndexes.put(key, index);
      this.numxfs += 1;
      this.records.add(this.xf = new Xf((short)0, (short)0, (short)-11, (short)32, (short)-3072, (short)0, (short)0, 0, (short)8384));
      key = this.xf.toString();
      index = new Integer(this.numxfs);
      this.xfIndexes.put(key, index);
      this.numxfs += 1;
      this.records.add(this.xf = new Xf());
      key = this.xf.toString();
      index = new Integer(this.numxfs);
      this.xfIndexes.put(key, index);
      this.numxfs += 1;
      this.records.add(this.xf = new Xf((short)1, (short)43, (short)-11, (short)32, (short)-2048, (short)0, (short)0, 0, (short)8384));
      key = this.xf.toString();
      index = new Integer(this.numxfs);
      this.xfIndexes.put(key, index);
      this.numxfs += 1;
      this.records.add(this.xf = new Xf((short)1, (short)41, (short)-11, (short)32, (short)-2048, (short)0, (short)0, 0, (short)8384));
      key = this.xf.toString();
      index = new Integer(this.numxfs);
      this.xfIndexes.put(key, index);
      this.numxfs += 1;
      this.records.add(this.xf = new Xf((short)1, (short)44, (short)-11, (short)32, (short)-2048, (short)0, (short)0, 0, (short)8384));
      key = this.xf.toString();
      index = new Integer(this.numxfs);
      this.xfIndexes.put(key, index);
      this.numxfs += 1;
      this.records.add(this.xf = new Xf((short)1, (short)42, (short)-11, (short)32, (short)-2048, (short)0, (short)0, 0, (short)8384));
      key = this.xf.toString();
      index = new Integer(this.numxfs);
      this.xfIndexes.put(key, index);
      this.numxfs += 1;
      this.records.add(this.xf = new Xf((short)1, (short)9, (short)-11, (short)32, (short)-2048, (short)0, (short)0, 0, (short)8384));
      key = this.xf.toString();
      index = new Integer(this.numxfs);
      this.xfIndexes.put(key, index);
      this.numxfs += 1;
      // xfpos is the last Xf, 53 with the defaults.
      this.xfpos = (this.records.size() - 1);

      this.records.add(new Style((short)32784, (byte)3, (byte)-1));
      this.records.add(new Style((short)32785, (byte)6, (byte)-1));
      this.records.add(new Style((short)32786, (byte)4, (byte)-1));
      this.records.add(new Style((short)32787, (byte)7, (byte)-1));
      this.records.add(new Style((short)32768, (byte)0, (byte)-1));
      this.records.add(new Style((short)32788, (byte)5, (byte)-1));
      // palettepos is the last Style record, 59 with the defaults; makePalette inserts after it.
      this.palettepos = (this.records.size() - 1);
      this.useSelfs = new UseSelfs();
      this.records.add(this.useSelfs);
      BoundSheet sheet;
      (sheet = new BoundSheet()).filePosition = 0;
      sheet.options = 0;
      sheet.setSheetname("new sheet", encoding);
      this.boundsheets.add(sheet);
      this.records.add(this.boundsheets);

      this.records.add(this.country = new Country());
      // chartpos starts at the Sst index, 63, so link and drawing records added later land in
      // front of Sst.
      this.chartpos = this.records.size();
      this.records.add(this.sst = new Sst());
      this.records.add(this.extsst = new Extsst((short)8));
      this.records.add(new Eof());
    }

    void nameSheet(BoundSheet sheet, String name, int index, String encoding)
    {
      // A null name becomes "Sheet" plus the 1-based position: index 0 gives Sheet1, index 2 gives
      // Sheet3.
      sheet.setSheetname(name == null ? new StringBuffer().append("Sheet").append(index + 1).toString() : name, encoding);
    }

    /**
     * Both records go in front of the final record. With the list ending in [..., Eof] at size N,
     * Extsst goes to N - 1 and the size becomes N + 1, then Sst also goes to N - 1, giving [...,
     * Sst, Extsst, Eof]; no mark moves, because the insertion lies past all of them.
     */
    public void insertSST()
    {
      this.sst = new Sst();
      this.records.add(this.records.size() - 1, this.extsst = new Extsst((short)8));
      this.records.add(this.records.size() - 2, this.sst);
    }

    public void addIsstinf(Isstinf isstinf)
    {
      // Goes into whichever Extsst the extsst field currently names.
      this.extsst.isstinfs.addElement(isstinf);
    }

    public void setDate(short value)
    {
      this.date1904.value = value;
    }

    public short getDate() {
      return this.date1904.value;
    }

    public Backup getBackupRecord() {
      // Read through backupPos, which keeps pointing at the Backup record because nothing is
      // inserted ahead of it.
      return (Backup)this.records.get(this.backupPos);
    }

    /**
     * Sums every record's length and counts each entry of the nested boundsheets list;
     * updateBoundSheets uses the result as the offset of the first sheet.
     */
    int getLength()
    {
      int length = 0;
      int recordCount = this.records.size();
      for (int m = 0; m < recordCount; m++) {
        Object record = this.records.get(m);
        if ((record instanceof Biff))
          length += ((Biff)record).getLength();
        else { 
        	int sheetCount = this.boundsheets.size();
          for (int n = 0; n < sheetCount; n++)
            length += ((Biff)this.boundsheets.get(n)).getLength();
        }
      }
      return length;
    }

    /**
     * The first call inserts a SupBook, a one-entry ExternSheet and a drawing group built from
     * defaultDrawingBytes at chartpos, in that order; later calls only count. drawingGroupIndex
     * and addRecofFormula rely on these three records sitting at chartpos - 3 to chartpos - 1.
     */
    void initDrawingGroup()
    {
      if (this.externSheetCount == 0) {
        byte[] selfReference = { 1, 4 };
        this.records.add(this.chartpos++, new SupBook((short)1, selfReference));
        Xti[] xtis = new Xti[1];
        xtis[0] = new Xti((short)0, (short)0, (short)0);
        this.records.add(this.chartpos++, new ExternSheet((short)1, xtis));
        this.drawingGroup = new MsoDrawingGroup(this.defaultDrawingBytes);
        this.records.add(this.chartpos++, this.drawingGroup);
        this.externSheetCount += 1;
      } else {
        this.externSheetCount += 1;
      }
    }

    /**
     * Tab ids become 0 to n - 1 in sheet order, e.g. {0, 1, 2} for three sheets.
     */
    private void initTabIds()
    {
      short[] tabIndexes = new short[this.boundsheets.size()];
      for (short s = 0; s < tabIndexes.length; s = (short)(s + 1)) {
        tabIndexes[s] = s;
      }
      this.tabId.setTabIndex(tabIndexes);
    }

    public void setSaveLinkValues(short options)
    {
      this.bookBool.options = options;
    }

    public short getSaveLinkValues() {
      return this.bookBool.options;
    }

    public void setPassword(short password) {
      this.pass.password = password;
    }

    public short getPassword() {
      return this.pass.password;
    }

    public void setUsername(String name) {
      this.writeAccess.name = new BUnicode(name);
    }

    public String getUsername() {
      return this.writeAccess.name.toString();
    }

    public void setBackup(short value) {
      this.backup.backup = value;
    }

    public short getBackup() {
      return this.backup.backup;
    }

    /**
     * Both code page holders are set together; the getter reads only the InterfaceHDR copy.
     */
    public void setCodePage(short value) {
      this.interfaceHdr.cv = value;
      this.codePage.cv = value;
    }

    public short getCodePage() {
      return this.interfaceHdr.cv;
    }

    public void setProtPassword(short password) {
      this.prot4revPass.value = password;
    }

    /**
     * When DataFormat.getFormat gives something other than -1, that built-in code is returned and
     * nothing is added. A new custom string gets the next code from 50 up (the first gets 50, the
     * second 51), and its Format record goes right after the last Format. xfpos, palettepos and
     * chartpos shift by one, and fontpos, lying before it, stays. Repeating a string returns its
     * stored code.
     */
    public short getFormatIndex(String format, String encoding)
    {
      this.dataFormat = new DataFormat();
      if (DataFormat.getFormat(format) != -1) {
        return DataFormat.getFormat(format);
      }
      Integer index = (Integer)this.formats.get(format);
      if (index == null) {
        this.formatpos += 1;
        this.xfpos += 1;
        this.palettepos += 1;
        this.chartpos += 1;
        this.records.add(this.formatpos, new Format((short)this.numformats, format, encoding));
        index = new Integer(this.numformats);
        this.formats.put(format, index);
        this.numformats += 1;
      }
      return (short)index.intValue();
    }

    public short getProtPassword() {
      return this.prot4revPass.value;
    }

    /**
     * Makes the sheet directory match sheetInfos. Existing entries up to the smaller count are
     * renamed, extra infos get new entries, and extra entries are removed from the end.
     */
    int updateBoundSheets(ArrayList sheetInfos, String encoding)
    {
      int newCount = sheetInfos.size();
      int oldCount = this.boundsheets.size();
      int k;
      if (oldCount <= newCount) {
        for (k = oldCount; --k >= 0; ) {
          nameSheet((BoundSheet)this.boundsheets.get(k), ((SheetInfo)sheetInfos.get(k)).getSheetName(), k, encoding);
        }
        for (k = oldCount; k < newCount; k++)
        {
          BoundSheet sheet;
          this.boundsheets.add(sheet = new BoundSheet());
          nameSheet(sheet, ((SheetInfo)sheetInfos.get(k)).getSheetName(), k, encoding);
        }
      } else { 
    	  for (k = newCount; --k >= 0; ) {
          nameSheet((BoundSheet)this.boundsheets.get(k), ((SheetInfo)sheetInfos.get(k)).getSheetName(), k, encoding);
        }
    	  for (k = oldCount; --k >= newCount; ) {
    		  this.boundsheets.remove(k);
        }
      }
      // Offsets come after the resizing because getLength counts the sheet entries, so their
      // number must be final first.
      initTabIds();
      int n = this.boundsheets.size();
      // The first sheet starts right after the global records and each later one after the
      // previous sheet's length. With a global length of 2000 and sheets of 500 and 300, the
      // offsets are 2000 and 2500 and the method returns 2800, the end of the last sheet. An empty
      // sheetInfos makes get(0) throw IndexOutOfBoundsException.
      int position = getLength();
      ((BoundSheet)this.boundsheets.get(0)).filePosition = position;
      for (int i = 0; i < n - 1; i++) {
        position += ((SheetInfo)sheetInfos.get(i)).getLength();
        ((BoundSheet)this.boundsheets.get(i + 1)).filePosition = position;
      }
      position += ((SheetInfo)sheetInfos.get(n - 1)).getLength();
      return position;
    }

    public void setWindowProtect(boolean enabled) {
      this.windowProtect.protect = ((short)(enabled ? 1 : 0));
    }

    public boolean getWindowProtect() {
      return this.windowProtect.protect == 1;
    }

    public void setHideObj(short value) {
      this.obj.value = value;
    }

    public short getHideObj() {
      return this.obj.value;
    }

    public void setFullPrecision(boolean enabled) {
      this.precision.precision = ((short)(enabled ? 1 : 0));
    }

    public boolean getFullPrecision() {
      return this.precision.precision == 1;
    }

    public void setRefreshAll(boolean enabled) {
      this.refresh.value = ((short)(enabled ? 1 : 0));
    }

    public boolean getRefreshAll() {
      return this.refresh.value == 1;
    }

    public void setCurrentCountry(short value) {
      this.country.currentCountry = value;
    }

    public short getCurrentCountry() {
      return this.country.currentCountry;
    }

    public void setDefaultCountry(short value) {
      this.country.defaultCountry = value;
    }

    public short getDefaultCountry() {
      return this.country.defaultCountry;
    }

    public int getNumExFormats() {
      return this.numxfs;
    }

    public void setShareLabel(boolean shareLabel) {
      this.shareLabel = shareLabel;
    }

    public boolean getShareLabel() {
      return this.shareLabel;
    }

    public void setFNGroupCount(short count) {
      this.fngroupCount.count = count;
    }

    public short getFNGroupCount() { return this.fngroupCount.count; }

  
    /**
     * An unseen font is inserted at fontpos, which then advances, and every later mark shifts by
     * one. numfonts is incremented before it is used, so with the four default slots the first new
     * font gets 5 and the next 6.
     */
    public int getFontIndex(BFont fontRecord)
    {
      String key = fontRecord.toString();
      Integer index = (Integer)this.fontIndexes.get(key);
      if (index == null) {
        this.formatpos += 1;
        this.palettepos += 1;
        this.xfpos += 1;
        this.chartpos += 1;
        this.records.add(this.fontpos++, new BFont(fontRecord));
        this.numfonts += 1;
        index = new Integer(this.numfonts);
        this.fontIndexes.put(key, index);
      }
      return index.intValue();
    }

    public void setUseSelfFlag(short value)
    {
      this.useSelfs.value = value;
    }

    public short getUseSelfFlag() {
      return this.useSelfs.value;
    }

    /**
     * Returns the new count, which equals the string's 0-based position plus one.
     */
    public int addString(BUnicode unicode, boolean highByte)
    {
      unicode.setHighByte(highByte);
      this.sst.unicodes.addElement(unicode);
      return this.sst.unicodes.size();
    }

    /**
     * Vector.removeElement removes the first element that equals a new BUnicode built from text
     * with the same high-byte flag, and does nothing if none matches; the remaining count is
     * returned.
     */
    public int delString(String text, boolean highByte) {
      BUnicode unicode = new BUnicode(text);
      unicode.setHighByte(highByte);
      this.sst.unicodes.removeElement(unicode);
      return this.sst.unicodes.size();
    }

    /**
     * T is inferred as RuntimeException at the call site, and the cast to T is unchecked and
     * erased, so any Throwable, checked or not, is thrown unchanged without a throws clause. The
     * declared return value is never produced and only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
      throw (T) throwable;
    }

}
