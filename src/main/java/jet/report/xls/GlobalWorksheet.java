package jet.report.xls;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Hashtable;

import jet.util.MessageDigestMaker;

import util.RandomAccessStream;

/**
 * Builds the workbook globals as one ordered list of records. The fields fontpos, formatpos,
 * xfpos, palettepos and chartpos are indexes into that list. Every insert before a marker must
 * shift that marker and every later one, or later inserts land in the wrong group.
 */
public class GlobalWorksheet extends Worksheet
{
   Sst sst;
   protected ArrayList boundsheets;
   protected int palettepos;
   protected int fontpos;
   protected int numfonts;
   protected int formatpos;
   protected int numformats;
   protected int xfpos;
   protected int numxfs;
   private int backupPos;
   protected int chartpos;
   int externSheetCount;
   int drawingCount;
   /**
    * Holds Biff records in output order, plus one non-Biff element: the boundsheets list itself.
    * Both output and getLength expand that element into its BoundSheet records.
    */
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
   Hashtable drawingIndexes;
   Hashtable fontIndexes;
   Hashtable xfIndexes;
   Hashtable formats;
   boolean shareLabel;
   byte[] defaultDrawingBytes;


    public void setDsf(short paramShort)
    {
      this.dsf.value = paramShort;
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
        this.chartpos += 1;
        this.records.add(this.palettepos + 1, this.palette);
      }
    }

    void output(OutputStream paramOutputStream, RandomAccessStream paramRandomAccessStream)
    {
      try {
        int i = this.records.size();
        for (int j = 0; j < i; j++) {
          Object localObject = this.records.get(j);
          if ((localObject instanceof Biff)) {
            // Each record is rendered into the scratch stream from offset 0, and the returned
            // length is then copied to the output.
            paramRandomAccessStream.seek(0);
            // Sst gets the real stream and writes to it directly. The field is cleared afterwards
            // so the record holds no stream between calls.
            if ((localObject instanceof Sst)) {
              ((Sst)localObject).out = paramOutputStream;
              ((Biff)localObject).output(paramRandomAccessStream);
              ((Sst)localObject).out = null;
            } else {
              paramRandomAccessStream.write(((Biff)localObject).output(paramRandomAccessStream), paramOutputStream);
            }
          } else { 
          	// The only non-Biff entry is the boundsheets list, written here as one BoundSheet
          	// record per sheet at this place in the order.
          	int k = this.boundsheets.size();
            for (int m = 0; m < k; m++) {
              paramRandomAccessStream.seek(0);
              paramRandomAccessStream.write(((Biff)this.boundsheets.get(m)).output(paramRandomAccessStream), paramOutputStream);
            }
          }
        }
      } catch (Throwable localThrowable) {
        // checked exceptions are passed on without being declared
        throw sneakyThrow(localThrowable);
      }
    }

    public Xf getExFormatAt(int paramInt)
    {
      // Maps an Xf index to its list position. xfpos is the last Xf, so index 0 sits numxfs-1
      // slots before it; with 21 Xfs, index 0 is at xfpos-20.
      int k = this.xfpos - (this.numxfs - 1) + paramInt;
      return (Xf) this.records.get(k);
    }

    /**
     * After this call the lists and records are null, and most methods will throw
     * NullPointerException.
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

    public int getXfIndex(Xf paramXf)
    {
      String str = paramXf.toString();
      Integer localInteger = (Integer)this.xfIndexes.get(str);
      if (localInteger == null) {
        // A new Xf goes after the last Xf, so only the markers behind that group shift. The index
        // is numxfs before the increment, so with the 21 default Xfs the first new one gets 21.
        this.xfpos += 1;
        this.palettepos += 1;
        this.chartpos += 1;
        this.records.add(this.xfpos, new Xf(paramXf));
        localInteger = new Integer(this.numxfs);
        this.xfIndexes.put(str, localInteger);
        this.numxfs += 1;
      }
      return localInteger.intValue();
    }

    public int getColorIndex(int paramInt)
    {
      return this.palette.getColorIndex(paramInt);
    }

    public String getString(int paramInt)
    {
      BUnicode localBUnicode = (BUnicode)this.sst.unicodes.elementAt(paramInt);
      return localBUnicode.toString();
    }

    public void setProtect(boolean paramBoolean) {
      this.protect.value = ((short)(paramBoolean ? 1 : 0));
    }

    /**
     * Any value other than 1 reads as false.
     */
    public boolean getProtect() {
      return this.protect.value == 1;
    }

    public boolean getProt4REV() {
      return this.prot4rev.value == 1;
    }

    public void setProt4REV(boolean paramBoolean) {
      this.prot4rev.value = ((short)(paramBoolean ? 1 : 0));
    }

    public void addRecofFormula(int paramInt)
    {
      byte[] arrayOfByte = { 1, 4 };
      if (this.externSheetCount == 0) {
        // Each add post-increments chartpos, so the pair stays in this order just ahead of Sst.
        this.records.add(this.chartpos++, new SupBook((short)paramInt, arrayOfByte));
        Xti[] arrayOfXti = new Xti[paramInt];
        for (int i = 0; i < paramInt; i++) arrayOfXti[i] = new Xti((short)0, (short)i, (short)i);
        this.records.add(this.chartpos++, new ExternSheet((short)paramInt, arrayOfXti));
      } else {
        // After initDrawingGroup, the three slots before chartpos hold SupBook, ExternSheet and
        // the drawing group. The first two are replaced in place with the new sheet count rather
        // than added again.
        this.records.set(this.chartpos - 3, new SupBook((short)paramInt, arrayOfByte));
        Xti[] arrayOfXti = new Xti[paramInt];
        for (int i = 0; i < paramInt; i++) arrayOfXti[i] = new Xti((short)0, (short)i, (short)i);
        this.records.set(this.chartpos - 2, new ExternSheet((short)paramInt, arrayOfXti));
      }
    }

    public void addColor(int paramInt) { this.palette.addColor(paramInt); }

  
    /**
     * Returns a one-based drawing number for the picture bytes, creating the drawing group record
     * or extending it.
     */
    int drawingGroupIndex(byte[] paramArrayOfByte)
    {
      short[] arrayOfShort1 = { 15, -4096, 15087, 0, 0, -4090, 24, 0, 1026, 0, 2, 0, 2, 0, 1, 0, 1, 0, 2, 0, 31, -4095, 14997, 0, 82, -4089, 14989, 0, 1285, 0, 0, 0, 0, 0, 0, 0, 0, 255, 14953, 0, 1, 0, 0, 0, 0, 174, 18080, -4067, 14945, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
      short[] arrayOfShort2 = { 82, -4089, 14989, 0, 1285, 0, 0, 0, 0, 0, 0, 0, 0, 255, 14953, 0, 1, 0, 0, 0, 0, 174, 18080, -4067, 14945, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
      short[] arrayOfShort3 = { 51, -4085, 18, 0, 191, 8, 8, 385, 9, 2048, 448, 64, 2048, 64, -3810, 16, 0, 13, 2048, 12, 2048, 23, 2048, 247, 4096 };
      if (this.digestMaker == null) this.digestMaker = new MessageDigestMaker();
      // Drawings are deduplicated by a digest of their bytes. The same bytes return the earlier
      // number without touching the records.
      Integer localInteger = this.digestMaker.generate(paramArrayOfByte);
      Integer localIndex = (Integer)this.drawingIndexes.get(localInteger);
      int i;
      if (localIndex == null) {
        // The first distinct drawing decides where the drawing group record goes; later ones only
        // update it.
        if (this.drawingCount == 0) {
          if (this.drawingGroup != null) {
            // initDrawingGroup already placed a default group at chartpos-1, so that group is
            // replaced, not inserted.
            this.drawingGroup = new MsoDrawingGroup(arrayOfShort1, paramArrayOfByte, arrayOfShort3);
            this.records.set(this.chartpos - 1, this.drawingGroup);
          } else if (this.externSheetCount == 0) {
            byte[] arrayOfByte = { 1, 4 };
            this.records.add(this.chartpos++, new SupBook((short)1, arrayOfByte));
            Xti[] arrayOfXti = new Xti[1];
            arrayOfXti[0] = new Xti((short)0, (short)0, (short)0);
            this.records.add(this.chartpos++, new ExternSheet((short)1, arrayOfXti));
            this.drawingGroup = new MsoDrawingGroup(arrayOfShort1, paramArrayOfByte, arrayOfShort3);
            this.records.add(this.chartpos++, this.drawingGroup);
          } else { this.drawingGroup = new MsoDrawingGroup(arrayOfShort1, paramArrayOfByte, arrayOfShort3);
            this.records.add(this.chartpos++, this.drawingGroup);
          }
          this.drawingCount += 1;
        } else {
          this.drawingGroup.addShape(arrayOfShort2, paramArrayOfByte);
          this.drawingCount += 1;
        }
        this.drawingIndexes.put(localInteger, new Integer(this.drawingCount));
        // Numbers start at 1: the first distinct drawing returns 1, the second returns 2.
        i = this.drawingCount;
      } else {
        i = localIndex.intValue();
      }
      return i;
    }

    GlobalWorksheet(String paramString)
    {
      this(paramString, false);
    }

    GlobalWorksheet(String paramString, boolean paramBoolean)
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
      byte[] arrayOfByte = { 15, 0, 0, -16, 82, 0, 0, 0, 0, 0, 6, -16, 24, 0, 0, 0, 2, 4, 0, 0, 2, 0, 0, 0, 2, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 2, 0, 0, 0, 51, 0, 11, -16, 18, 0, 0, 0, -65, 0, 8, 0, 8, 0, -127, 1, 9, 0, 0, 8, -64, 1, 64, 0, 0, 8, 64, 0, 30, -15, 16, 0, 0, 0, 13, 0, 0, 8, 12, 0, 0, 8, 23, 0, 0, 8, -9, 0, 0, 16 };
      this.defaultDrawingBytes = arrayOfByte;

      this.records.add(new Bof((short)5, (short)4307, 65));
      this.records.add(this.interfaceHdr = new InterfaceHDR((short)1200));
      this.records.add(this.mms = new Mms());
      this.records.add(new InterfaceEND());
      this.records.add(this.writeAccess = new WriteAccess(System.getProperty("user.name")));
      this.records.add(this.codePage = new CodePage((short)1200));
      this.records.add(this.dsf = new Dsf());
      this.tabId = new TabId();
      // One tab id for the single default sheet; initTabIds resizes it when the sheets change.
      short[] arrayOfShort = new short[1];
      this.tabId.setTabIndex(arrayOfShort);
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
      // Full precision is on by default.
      this.precision.precision = 1;
      this.records.add(this.refresh = new RefreshAll());
      this.records.add(this.bookBool = new BookBool());

      // The same BFont object is added four times, so the four default font entries share one
      // instance, all mapped to index 0.
      this.records.add(this.font = new BFont());
      this.records.add(this.font);
      this.records.add(this.font);
      this.records.add(this.font);
      this.fontIndexes.put(this.font.toString(), new Integer(0));
      // fontpos is the insertion point after the last font. The other markers point at the last
      // record of their group.
      this.fontpos = this.records.size();
      this.numfonts = 4;
      this.records.add(new Format((short)5, "\"$\"#,##0_);\\(\"$\"#,##0\\)", paramString));
      this.records.add(new Format((short)6, "\"$\"#,##0_);[Red]\\(\"$\"#,##0\\)", paramString));
      this.records.add(new Format((short)7, "\"$\"#,##0.00_);\\(\"$\"#,##0.00\\)", paramString));
      this.records.add(new Format((short)8, "\"$\"#,##0.00_);[Red]\\(\"$\"#,##0.00\\)", paramString));
      this.records.add(new Format((short)42, "_(\"$\"* #,##0_);_(\"$\"* \\(#,##0\\);_(\"$\"* \"-\"_);_(@_)", paramString));
      this.records.add(new Format((short)41, "_(* #,##0_);_(* \\(#,##0\\);_(* \"-\"_);_(@_)", paramString));
      this.records.add(new Format((short)44, "_(\"$\"* #,##0.00_);_(\"$\"* \\(#,##0.00\\);_(\"$\"* \"-\"??_);_(@_)", paramString));
      this.records.add(new Format((short)43, "_(* #,##0.00_);_(* \\(#,##0.00\\);_(* \"-\"??_);_(@_)", paramString));
      // formatpos and xfpos are raised before each insert, so new records land one past the old
      // last record.
      this.formatpos = (this.records.size() - 1);
      this.numformats = 50;

      this.records.add(this.xf = new Xf((short)0, (short)0, (short)-11, (short)32, (short)0, (short)0, (short)0, 0, (short)8384));
      String str = this.xf.toString();
      Integer localInteger = new Integer(this.numxfs);
      this.xfIndexes.put(str, localInteger);
      this.numxfs += 1;
      this.records.add(this.xf = new Xf((short)1, (short)0, (short)-11, (short)32, (short)-3072, (short)0, (short)0, 0, (short)8384));
      str = this.xf.toString();
      localInteger = new Integer(this.numxfs);
      this.xfIndexes.put(str, localInteger);
      this.numxfs += 1;
      this.records.add(this.xf = new Xf((short)1, (short)0, (short)-11, (short)32, (short)-3072, (short)0, (short)0, 0, (short)8384));
      str = this.xf.toString();
      localInteger = new Integer(this.numxfs);
      this.xfIndexes.put(str, localInteger);
      this.numxfs += 1;
      this.records.add(this.xf = new Xf((short)2, (short)0, (short)-11, (short)32, (short)-3072, (short)0, (short)0, 0, (short)8384));
      str = this.xf.toString();
      localInteger = new Integer(this.numxfs);
      this.xfIndexes.put(str, localInteger);
      this.numxfs += 1;
      this.records.add(this.xf = new Xf((short)2, (short)0, (short)-11, (short)32, (short)-3072, (short)0, (short)0, 0, (short)8384));
      str = this.xf.toString();
      localInteger = new Integer(this.numxfs);
      this.xfIndexes.put(str, localInteger);
      this.numxfs += 1;

      this.records.add(this.xf = new Xf((short)0, (short)0, (short)-11, (short)32, (short)-3072, (short)0, (short)0, 0, (short)8384));
      str = this.xf.toString();
      localInteger = new Integer(this.numxfs);
      this.xfIndexes.put(str, localInteger);
      this.numxfs += 1;
      this.records.add(this.xf = new Xf((short)0, (short)0, (short)-11, (short)32, (short)-3072, (short)0, (short)0, 0, (short)8384));
      str = this.xf.toString();
      localInteger = new Integer(this.numxfs);
      this.xfIndexes.put(str, localInteger);
      this.numxfs += 1;
      this.records.add(this.xf = new Xf((short)0, (short)0, (short)-11, (short)32, (short)-3072, (short)0, (short)0, 0, (short)8384));
      str = this.xf.toString();
      localInteger = new Integer(this.numxfs);
      this.xfIndexes.put(str, localInteger);
      this.numxfs += 1;
      this.records.add(this.xf = new Xf((short)0, (short)0, (short)-11, (short)32, (short)-3072, (short)0, (short)0, 0, (short)8384));
      str = this.xf.toString();
      localInteger = new Integer(this.numxfs);
      this.xfIndexes.put(str, localInteger);
      this.numxfs += 1;
      this.records.add(this.xf = new Xf((short)0, (short)0, (short)-11, (short)32, (short)-3072, (short)0, (short)0, 0, (short)8384));
      str = this.xf.toString();
      localInteger = new Integer(this.numxfs);
      this.xfIndexes.put(str, localInteger);
      this.numxfs += 1;
      this.records.add(this.xf = new Xf((short)0, (short)0, (short)-11, (short)32, (short)-3072, (short)0, (short)0, 0, (short)8384));
      str = this.xf.toString();
      localInteger = new Integer(this.numxfs);
      this.xfIndexes.put(str, localInteger);
      this.numxfs += 1;
      this.records.add(this.xf = new Xf((short)0, (short)0, (short)-11, (short)32, (short)-3072, (short)0, (short)0, 0, (short)8384));
      str = this.xf.toString();
      localInteger = new Integer(this.numxfs);
      this.xfIndexes.put(str, localInteger);
      this.numxfs += 1;
      this.records.add(this.xf = new Xf((short)0, (short)0, (short)-11, (short)32, (short)-3072, (short)0, (short)0, 0, (short)8384));
      str = this.xf.toString();
      localInteger = new Integer(this.numxfs);
      this.xfIndexes.put(str, localInteger);
      this.numxfs += 1;
      this.records.add(this.xf = new Xf((short)0, (short)0, (short)-11, (short)32, (short)-3072, (short)0, (short)0, 0, (short)8384));
      str = this.xf.toString();
      localInteger = new Integer(this.numxfs);
      this.xfIndexes.put(str, localInteger);
      this.numxfs += 1;
      this.records.add(this.xf = new Xf((short)0, (short)0, (short)-11, (short)32, (short)-3072, (short)0, (short)0, 0, (short)8384));
      str = this.xf.toString();
      localInteger = new Integer(this.numxfs);
      this.xfIndexes.put(str, localInteger);
      this.numxfs += 1;
      this.records.add(this.xf = new Xf());
      str = this.xf.toString();
      localInteger = new Integer(this.numxfs);
      this.xfIndexes.put(str, localInteger);
      this.numxfs += 1;
      this.records.add(this.xf = new Xf((short)1, (short)43, (short)-11, (short)32, (short)-2048, (short)0, (short)0, 0, (short)8384));
      str = this.xf.toString();
      localInteger = new Integer(this.numxfs);
      this.xfIndexes.put(str, localInteger);
      this.numxfs += 1;
      this.records.add(this.xf = new Xf((short)1, (short)41, (short)-11, (short)32, (short)-2048, (short)0, (short)0, 0, (short)8384));
      str = this.xf.toString();
      localInteger = new Integer(this.numxfs);
      this.xfIndexes.put(str, localInteger);
      this.numxfs += 1;
      this.records.add(this.xf = new Xf((short)1, (short)44, (short)-11, (short)32, (short)-2048, (short)0, (short)0, 0, (short)8384));
      str = this.xf.toString();
      localInteger = new Integer(this.numxfs);
      this.xfIndexes.put(str, localInteger);
      this.numxfs += 1;
      this.records.add(this.xf = new Xf((short)1, (short)42, (short)-11, (short)32, (short)-2048, (short)0, (short)0, 0, (short)8384));
      str = this.xf.toString();
      localInteger = new Integer(this.numxfs);
      this.xfIndexes.put(str, localInteger);
      this.numxfs += 1;
      this.records.add(this.xf = new Xf((short)1, (short)9, (short)-11, (short)32, (short)-2048, (short)0, (short)0, 0, (short)8384));
      str = this.xf.toString();
      localInteger = new Integer(this.numxfs);
      this.xfIndexes.put(str, localInteger);
      this.numxfs += 1;
      // 21 Xf records are added above, so numxfs is 21 here.
      this.xfpos = (this.records.size() - 1);

      this.records.add(new Style((short)32784, (byte)3, (byte)-1));
      this.records.add(new Style((short)32785, (byte)6, (byte)-1));
      this.records.add(new Style((short)32786, (byte)4, (byte)-1));
      this.records.add(new Style((short)32787, (byte)7, (byte)-1));
      this.records.add(new Style((short)32768, (byte)0, (byte)-1));
      this.records.add(new Style((short)32788, (byte)5, (byte)-1));
      this.palettepos = (this.records.size() - 1);
      this.useSelfs = new UseSelfs();
      this.records.add(this.useSelfs);
      BoundSheet localBoundSheet;
      (localBoundSheet = new BoundSheet()).filePosition = 0;
      localBoundSheet.options = 0;
      // Placeholder name and position; updateBoundSheets renames this sheet and sets its position.
      localBoundSheet.setSheetname("new sheet", paramString);
      this.boundsheets.add(localBoundSheet);
      // The list object itself is stored, so sheets added later appear here without changing
      // records.
      this.records.add(this.boundsheets);

      this.records.add(this.country = new Country());
      // chartpos is the index of Sst. Formula and drawing records are inserted here, ahead of Sst.
      this.chartpos = this.records.size();
      this.records.add(this.sst = new Sst());
      this.records.add(this.extsst = new Extsst((short)8));
      this.records.add(new Eof());
    }

    void nameSheet(BoundSheet paramBoundSheet, String paramString1, int paramInt, String paramString2)
    {
      // A null name becomes "Sheet" plus the one-based index, so index 0 gives "Sheet1".
      paramBoundSheet.setSheetname(paramString1 == null ? new StringBuffer().append("Sheet").append(paramInt + 1).toString() : paramString1, paramString2);
    }

    public void insertSST()
    {
      this.sst = new Sst();
      // Eof is last. Extsst goes before it, then Sst before Extsst, giving Sst, Extsst, Eof;
      // swapping the two adds changes that order.
      this.records.add(this.records.size() - 1, this.extsst = new Extsst((short)8));
      this.records.add(this.records.size() - 2, this.sst);
    }

    public void addIsstinf(Isstinf paramIsstinf)
    {
      this.extsst.isstinfs.addElement(paramIsstinf);
    }

    public void setDate(short paramShort)
    {
      this.date1904.value = paramShort;
    }

    public short getDate() {
      return this.date1904.value;
    }

    public Backup getBackupRecord() {
      return (Backup)this.records.get(this.backupPos);
    }

    int getLength()
    {
      int i = 0;
      int k = this.records.size();
      for (int m = 0; m < k; m++) {
        Object localObject = this.records.get(m);
        if ((localObject instanceof Biff))
          i += ((Biff)localObject).getLength();
        else { 
        	int j = this.boundsheets.size();
          for (int n = 0; n < j; n++)
            i += ((Biff)this.boundsheets.get(n)).getLength();
        }
      }
      return i;
    }

    void initDrawingGroup()
    {
      // Only the first call adds SupBook, ExternSheet and a default drawing group; later calls
      // only raise the count.
      if (this.externSheetCount == 0) {
        byte[] arrayOfByte = { 1, 4 };
        this.records.add(this.chartpos++, new SupBook((short)1, arrayOfByte));
        Xti[] arrayOfXti = new Xti[1];
        arrayOfXti[0] = new Xti((short)0, (short)0, (short)0);
        this.records.add(this.chartpos++, new ExternSheet((short)1, arrayOfXti));
        this.drawingGroup = new MsoDrawingGroup(this.defaultDrawingBytes);
        this.records.add(this.chartpos++, this.drawingGroup);
        this.externSheetCount += 1;
      } else {
        this.externSheetCount += 1;
      }
    }

    private void initTabIds()
    {
      short[] arrayOfShort = new short[this.boundsheets.size()];
      // Tab ids are 0 to n-1 in sheet order.
      for (short s = 0; s < arrayOfShort.length; s = (short)(s + 1)) {
        arrayOfShort[s] = s;
      }
      this.tabId.setTabIndex(arrayOfShort);
    }

    public void setSaveLinkValues(short paramShort)
    {
      this.bookBool.options = paramShort;
    }

    public short getSaveLinkValues() {
      return this.bookBool.options;
    }

    public void setPassword(short paramShort) {
      this.pass.password = paramShort;
    }

    public short getPassword() {
      return this.pass.password;
    }

    public void setUsername(String paramString) {
      this.writeAccess.name = new BUnicode(paramString);
    }

    public String getUsername() {
      return this.writeAccess.name.toString();
    }

    public void setBackup(short paramShort) {
      this.backup.backup = paramShort;
    }

    public short getBackup() {
      return this.backup.backup;
    }

    public void setCodePage(short paramShort) {
      // Both records carry the code page and are kept equal; the getter reads only the header.
      this.interfaceHdr.cv = paramShort;
      this.codePage.cv = paramShort;
    }

    public short getCodePage() {
      return this.interfaceHdr.cv;
    }

    public void setProtPassword(short paramShort) {
      this.prot4revPass.value = paramShort;
    }

    public short getFormatIndex(String paramString1, String paramString2)
    {
      this.dataFormat = new DataFormat();
      // Built-in formats return their fixed number and are never stored; only other strings get a
      // Format record.
      if (DataFormat.getFormat(paramString1) != -1) {
        return DataFormat.getFormat(paramString1);
      }
      Integer localInteger = (Integer)this.formats.get(paramString1);
      if (localInteger == null) {
        // Custom formats are numbered from numformats, which starts at 50, and go after the last
        // Format. fontpos stays as it is, since the fonts come earlier.
        this.formatpos += 1;
        this.xfpos += 1;
        this.palettepos += 1;
        this.chartpos += 1;
        this.records.add(this.formatpos, new Format((short)this.numformats, paramString1, paramString2));
        localInteger = new Integer(this.numformats);
        this.formats.put(paramString1, localInteger);
        this.numformats += 1;
      }
      return (short)localInteger.intValue();
    }

    public short getProtPassword() {
      return this.prot4revPass.value;
    }

    int updateBoundSheets(ArrayList paramArrayList, String paramString)
    {
      // The list must not be empty, since sheet 0 and sheet n-1 are read below without a check.
      int i = paramArrayList.size();
      int j = this.boundsheets.size();
      int k;
      // Existing BoundSheets are renamed in place; missing ones are appended and surplus ones
      // removed from the end.
      if (j <= i) {
        for (k = j; --k >= 0; ) {
          nameSheet((BoundSheet)this.boundsheets.get(k), ((SheetInfo)paramArrayList.get(k)).getSheetName(), k, paramString);
        }
        for (k = j; k < i; k++)
        {
          BoundSheet localBoundSheet;
          this.boundsheets.add(localBoundSheet = new BoundSheet());
          nameSheet(localBoundSheet, ((SheetInfo)paramArrayList.get(k)).getSheetName(), k, paramString);
        }
      } else { 
    	  for (k = i; --k >= 0; ) {
          nameSheet((BoundSheet)this.boundsheets.get(k), ((SheetInfo)paramArrayList.get(k)).getSheetName(), k, paramString);
        }
    	  for (k = j; --k >= i; ) {
    		  this.boundsheets.remove(k);
        }
      }
      // Names and the sheet count must be final before getLength, because the BoundSheet lengths
      // depend on them.
      initTabIds();
      int n = this.boundsheets.size();
      // Each position is the offset of its sheet stream: the globals length plus the lengths of
      // all earlier sheets. With 2000 bytes of globals and sheets of 500 and 700, the positions
      // are 2000 and 2500, and 3200 is returned.
      int m = getLength();
      ((BoundSheet)this.boundsheets.get(0)).filePosition = m;
      for (int i1 = 0; i1 < n - 1; i1++) {
        m += ((SheetInfo)paramArrayList.get(i1)).getLength();
        ((BoundSheet)this.boundsheets.get(i1 + 1)).filePosition = m;
      }
      m += ((SheetInfo)paramArrayList.get(n - 1)).getLength();
      return m;
    }

    public void setWindowProtect(boolean paramBoolean) {
      this.windowProtect.protect = ((short)(paramBoolean ? 1 : 0));
    }

    public boolean getWindowProtect() {
      return this.windowProtect.protect == 1;
    }

    public void setHideObj(short paramShort) {
      this.obj.value = paramShort;
    }

    public short getHideObj() {
      return this.obj.value;
    }

    public void setFullPrecision(boolean paramBoolean) {
      this.precision.precision = ((short)(paramBoolean ? 1 : 0));
    }

    public boolean getFullPrecision() {
      return this.precision.precision == 1;
    }

    public void setRefreshAll(boolean paramBoolean) {
      this.refresh.value = ((short)(paramBoolean ? 1 : 0));
    }

    public boolean getRefreshAll() {
      return this.refresh.value == 1;
    }

    public void setCurrentCountry(short paramShort) {
      this.country.currentCountry = paramShort;
    }

    public short getCurrentCountry() {
      return this.country.currentCountry;
    }

    public void setDefaultCountry(short paramShort) {
      this.country.defaultCountry = paramShort;
    }

    public short getDefaultCountry() {
      return this.country.defaultCountry;
    }

    public int getNumExFormats() {
      return this.numxfs;
    }

    public void setShareLabel(boolean paramBoolean) {
      this.shareLabel = paramBoolean;
    }

    public boolean getShareLabel() {
      return this.shareLabel;
    }

    public void setFNGroupCount(short paramShort) {
      this.fngroupCount.count = paramShort;
    }

    public short getFNGroupCount() { return this.fngroupCount.count; }

  
    public int getFontIndex(BFont paramBFont)
    {
      String str = paramBFont.toString();
      Integer localInteger = (Integer)this.fontIndexes.get(str);
      if (localInteger == null) {
        this.formatpos += 1;
        this.palettepos += 1;
        this.xfpos += 1;
        this.chartpos += 1;
        // New fonts go right after the last font, and every marker after the font group shifts by
        // one. numfonts is raised before it becomes the index, so with the four defaults the first
        // added font gets index 5, never 4.
        this.records.add(this.fontpos++, new BFont(paramBFont));
        this.numfonts += 1;
        localInteger = new Integer(this.numfonts);
        this.fontIndexes.put(str, localInteger);
      }
      return localInteger.intValue();
    }

    public void setUseSelfFlag(short paramShort)
    {
      this.useSelfs.value = paramShort;
    }

    public short getUseSelfFlag() {
      return this.useSelfs.value;
    }

    public int addString(BUnicode paramBUnicode, boolean paramBoolean)
    {
      paramBUnicode.setHighByte(paramBoolean);
      this.sst.unicodes.addElement(paramBUnicode);
      // Returns the count after adding, which is one more than the zero-based index getString
      // takes for this string.
      return this.sst.unicodes.size();
    }

    public int delString(String paramString, boolean paramBoolean) {
      BUnicode localBUnicode = new BUnicode(paramString);
      localBUnicode.setHighByte(paramBoolean);
      // Removes only the first element equal to the new BUnicode and returns the remaining count.
      this.sst.unicodes.removeElement(localBUnicode);
      return this.sst.unicodes.size();
    }

    /**
     * Rethrows any Throwable unchanged, checked ones included, without a throws clause. The
     * RuntimeException return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable paramThrowable) throws T {
      throw (T) paramThrowable;
    }

}
