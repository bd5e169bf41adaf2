/*
 * Reads a paged report result file through one random-access content source and serves its pages,
 * templates, record blocks, group trees, blobs, fonts and linked sub-results through the
 * Communicator interface. Each constructor wraps its input in a RandomInputable and calls
 * readFileHeader. That call reads the root header and index block, sets up one reader slot per
 * data block (index 0 plus blockCount more), reads the page declaration and page offsets, and
 * loads embedded fonts. Everything else is decoded lazily on first request and cached in per-block
 * arrays. All reads share one seek position on content, so a nested read saves and restores it,
 * and several readers lock on content.
 */
package jet.ie;

import com.mirevo.awt.font.JMFont;

import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import jet.JViewResource;
import jet.connect.DbBuffer;
import jet.connect.DbColDesc;
import jet.connect.DbRecordModel;
import jet.connect.DbValue;
import jet.connect.Groupable;
import jet.datastream.CommFinder;
import jet.datastream.Communicator;
import jet.datastream.DSChartDataset;
import jet.datastream.DSDataStreamable;
import jet.datastream.DSDbBuffer;
import jet.datastream.DSGroupModel;
import jet.datastream.DSGroupList;
import jet.datastream.DSLeafGroup;
import jet.datastream.DSPage;
import jet.datastream.DSSubStream;
import jet.datastream.DSTemplate;
import jet.datastream.DSTemplatible;
import jet.datastream.DataStream;
import jet.datastream.FindResult;
import jet.datastream.ReportHeaderInfo;
import jet.datastream.TextobjFieldable;
import jet.ie.io.PJFDataInput;
import jet.ie.io.RAStreamInput;
import jet.log.JRLogger;
import jet.util.BlockRAInput;
import jet.util.EngineRuntimeInfo;
import jet.util.FontSets;
import jet.util.NLSResourceBundleManager;
import jet.util.RAFInputStream;
import jet.util.RAFile;
import jet.util.RandomInputable;
import jet.util.RuntimeInfo;
import jet.util.VersionControlable;

public class PJFCommunicator
    implements Communicator {
  /**
   * Typed reader over content, created in readFileHeader; its version is set from the root header
   * and decides which optional fields later reads expect.
   */
  private PJFDataInput dataIn;
  /**
   * Shared by every read: callers seek it before decoding, and several methods synchronize on it
   * so one caller's seek cannot land between another's seek and read.
   */
  RandomInputable content;
  /**
   * The per-block arrays are sized blockCount + 1 in setupReaders; slot 0 is the root block and
   * slot i is the block starting at the root's blockOffsets[i - 1].
   */
  PJFHeaderReader[] headerReaders;
  PJFIndexBlockReader[] indexBlockReaders;
  DataSetReader[] dataSetReaders;
  GroupReader[] groupReaders;
  RecordDeclReader[] recordDeclReaders;
  /**
   * Root index block, also stored as indexBlockReaders[0].
   */
  PJFIndexBlockReader rootIndex;
  /**
   * Holds the page count, page size and margins, and each page's absolute start offset, all read
   * once by readFileHeader.
   */
  PageDeclReader pageDecl = new PageDeclReader();
  private String fileName;
  /**
   * Static and shared by all instances: maps the string form of a linked result's offset, or "0"
   * for the file-name constructor, to its communicator.
   */
  static Hashtable commCache;
  Locale locale;
  String encoding;
  TimeZone timezone;
  private static JRLogger logger;
  /**
   * Lazily built per-block caches, indexed like the reader arrays; a null slot means not built
   * yet.
   */
  ReportHeaderInfo[] headerInfos;
  Hashtable[] templateTables;
  Hashtable[] templateIndexTables;
  DbBuffer[] dbBuffers;
  DSDataStreamable[] dataStreams;
  /**
   * Lower-cased report name to sub-stream index; filled from the header table for newer files or
   * assigned in order of reference by readTemplates for older ones.
   */
  private Hashtable subIdxByName = new Hashtable(10);
  /**
   * Used by getPageFormat to convert page units to pixels.
   */
  private int resolution = Unit.getResolution();
  /**
   * Branch ranges: range i covers sub-stream indexes branchStarts[i] up to branchStarts[i] +
   * branchCounts[i] - 1; both stay null when the header lists none.
   */
  int[] branchStarts;
  int[] branchCounts;
  /**
   * Search and drill-down requests are delegated to it, with this communicator passed in.
   */
  CommFinder commFinder = new CommFinder();
  /**
   * Starts at 1 because index 0 is the main stream.
   */
  private int nextSubIdx = 1;
  /**
   * Lower-cased names of sub-reports already met in readTemplates, so each name is handled once.
   */
  Vector reportNames = new Vector(3);
  /**
   * Block whose templates are reused instead of read; -1 means a block reads its own.
   */
  private int sharedTemplateIdx = -1;
  /**
   * One slot per linked result, filled by getLinkedComm; null until first needed and again after
   * clearLink.
   */
  Vector linkComms;
  /**
   * Entries of the root string table; each carries linkIntPrefix or linkStringPrefix in front of
   * its value.
   */
  String[] linkedNames;
  String linkIntPrefix;
  String linkStringPrefix;
  boolean preDefinedCol;
  boolean fastPass;
  private NLSResourceBundleManager nlsManager;
  private RuntimeInfo runtimeInfo;
  private static Class cachedClass;

  /**
   * The template's Report name must already be registered, from the header table or readTemplates;
   * otherwise the map returns null and unboxing throws NullPointerException.
   */
  public int getSubIdx(DSTemplatible dSTemplatible) {
    String str = (String)dSTemplatible.getPropertyByName("Report").getObject();
    return ( (Integer)this.subIdxByName.get(str.toLowerCase())).intValue();
  }

  /**
   * Both tables are created before readTemplates runs, so a re-entrant call for the same block
   * finds them non-null and does not recurse. The field is read again at return because
   * readTemplates may replace it with a shared block's map. On IOException the error is logged and
   * the partly filled table is returned.
   */
  public Hashtable getTemplates(int i) {
    if (this.templateTables[i] == null) {
      this.templateTables[i] = new Hashtable();
      this.templateIndexTables[i] = new Hashtable();
      try {
        readTemplates(i);
      }
      catch (IOException ex) {
        if (this.logger.isErrorEnabled()) {}
        this.logger.error("", ex);
      }
    }
    return this.templateTables[i];
  }

  /**
   * Loads the string table on first use. An index of -1 or past the table gives -1; an entry with
   * the integer prefix gives the number after it, so "Integer:7" yields 7, and any other entry
   * gives 1.
   */
  public int getLinkedPage(int i) {
    if (this.linkedNames == null) {
      readLinkedNames();
    }
    if ( (i >= this.linkedNames.length) || (i == -1)) {
      return -1;
    }
    if (this.linkedNames[i].startsWith(this.linkIntPrefix)) {
      return (new Integer(this.linkedNames[i].substring(this.linkIntPrefix.
          length()))).intValue();
    }
    return 1;
  }

  /**
   * The blob lies at the block start plus entry t's blob offset plus fileIdx. After checking the
   * 4-byte length, the copy is taken from the same position, so a blob of length 10 yields a
   * 14-byte stream. Returns null after logging an I/O error or a rejected length.
   */
  public InputStream getBlob(int idx, int t, long fileIdx) {
    try {
      long temp = blockOffset(idx) + dataSetReaders[idx].blobOffsets[t] +
          fileIdx;
      this.content.seek(temp);
      int size = this.content.readInt();
      // Rejects negative lengths and any whose array size, length + 4, would overflow an int.
      if (size < 0 || size > Integer.MAX_VALUE - 4) {
        throw new IOException("Invalid blob length: " + size);
      }

      byte[] b = new byte[size + 4];
      this.content.seek(temp);
      content.read(b);

      // the first four bytes hold the length of the blob

      ByteArrayInputStream bin = new ByteArrayInputStream(b);
      return bin;
    }
    catch (IOException ex) {
      if (this.logger.isErrorEnabled()) {}
      this.logger.error("", ex);
    }
    return null;
  }

  /**
   * Block 0 starts at file offset 0 and block i at the root's blockOffsets[i - 1]; per-block
   * offsets such as templateOffset and recsetEntry are added to this value.
   */
  private long blockOffset(int i) {
    return (i == 0) ? 0L : this.indexBlockReaders[0].blockOffsets[i - 1];
  }

  public void setResolution(int i) {
    this.resolution = i;
  }

  public int getResolution() {
    return this.resolution;
  }

  /**
   * Two numbering schemes. Values above 256 select linkedCommIds[i - 257] and are only looked up
   * in commCache, with no loading, so they return null when nothing was cached under that key.
   * Smaller values are shifted by one: 0 returns this communicator and k selects linked slot k -
   * 1, loaded on first use.
   */
  public Communicator getLinkedComm(int i) {
    RandomInputable rar;
    Communicator communicator = null;
    if (i > 256) {
      i -= 257;
      if (i < 0) {
        return null;
      }
      long temp = this.indexBlockReaders[0].linkedCommIds[i];
      communicator = (Communicator) this.commCache.get("" + temp);
    }
    else {
      i--;
      if (i == -1) {
        return this;
      }
      if (this.linkComms == null) {
        // The vector is sized and padded with nulls so elementAt and setElementAt work on any slot
        // before it is loaded.
        this.linkComms =
            new Vector(this.indexBlockReaders[0].linkedCommCount);
        this.linkComms.setSize(this.indexBlockReaders[0].linkedCommCount);
      }
      communicator = (Communicator) this.linkComms.elementAt(i);
      long temp = this.indexBlockReaders[0].linkedCommOffsets[i];
      try {
        // A linked result is a nested file starting at linkedCommOffsets[i], opened through a
        // BlockRAInput view of the same content. The seek and construction run under the content
        // lock so no other reader moves the position between them.
        if (communicator == null) {
          rar = this.content;
          synchronized (rar) {
            this.content.seek(temp);
            communicator = new PJFCommunicator(new BlockRAInput(this.content,
                temp));
          }
          this.linkComms.setElementAt(communicator, i);
          // The static cache is keyed by offset string; the above-256 lookups find an entry only
          // when their id equals such a key.
          this.commCache.put("" + temp, communicator);
        }
      }
      catch (IOException ex) {
        if (this.logger.isErrorEnabled()) {}
        this.logger.error("", ex);
      }

    }
    return communicator;
  }

  /**
   * Records sit in fixed-size blocks: with 100 records per block, record 250 is in block 2, read
   * from recsetEntry + 2 * blockSize past the block start. The whole block is returned, or null
   * after logging an I/O error.
   */
  public InputStream getRecordBlock(int idx, int nDs) {
    int pointer = idx / this.recordDeclReaders[nDs].recordsPerBlock;
    RandomInputable rar;
    synchronized (rar = this.content) {
      try {
        this.content.seek(blockOffset(nDs) + dataSetReaders[nDs].recsetEntry +
                          pointer *
                          this.recordDeclReaders[nDs].blockSize);
        byte b[] = new byte[this.recordDeclReaders[nDs].blockSize];
        content.read(b);
        ByteArrayInputStream bin = new ByteArrayInputStream(b);
        return bin;
      }
      catch (IOException ex) {
        if (this.logger.isErrorEnabled()) {}
        this.logger.error("", ex);
      }

    }
    return null;
  }

  /**
   * Counts only this result's pages; getPhysicalTotalPageNum adds the linked results.
   */
  public int getPageNum() {
    return this.pageDecl.pageCount;
  }

  /**
   * Index 0 is the main DataStream and any other index a DSSubStream bound to that block; each is
   * created once and kept until clearMem.
   */
  public DSDataStreamable getDataStream(int i) {
    if (this.dataStreams[i] == null) {
      if (i == 0) {
        this.dataStreams[i] = new DataStream(this);
      }
      else {
        this.dataStreams[i] = new DSSubStream(this, i);
      }
    }
    return this.dataStreams[i];
  }

  /**
   * Finds the given stream's slot by identity and returns the stream nbase slots further on,
   * creating it if needed; a stream in slot 2 with nbase 1 yields stream 3. Returns null if the
   * stream is not cached here.
   */
  public DSDataStreamable getDataStream(DSDataStreamable dSDataStreamable,
                                        int nbase) {
    int k;
    for (k = 0; k < dataStreams.length; ++k) {
      if (dataStreams[k] == dSDataStreamable) {
        return this.getDataStream(k + nbase);
      }
    }
    return null;
  }

  public FindResult findPrev(String str, int n, boolean b, boolean b1) {
    return this.commFinder.findPrev(this, str, n, b, b1);
  }

  public RuntimeInfo getRuntimeInfo() {
    return this.runtimeInfo;
  }

  /**
   * The argument is not consulted; block 0's leaf levels are returned for any i.
   */
  public Vector getLeafGroupIndexes(int i) {
    return this.groupReaders[0].leafLevels;
  }

  public void setPreDefinedCol(boolean b) {
    this.preDefinedCol = b;
  }

  public TimeZone getTimeZone() {
    return this.timezone;
  }

  /**
   * Frees linked communicators, streams, buffers, template tables and readers, then closes content
   * in the finally block so the source is closed even when an earlier step throws. Exceptions are
   * caught and ignored; afterwards content is null and the instance cannot read again.
   */
  public void clearMem() {
    try {
      try {
        clearLink();
      }
      catch (Exception ex) {}
      for (int i = 0; i < this.dataStreams.length; i++) {
        try {
          if (i == 0) {
            ( (DSSubStream) this.dataStreams[0]).clearMem();
          }
        }
        catch (Exception ex1) {}
        this.dataStreams[i] = null;
      }
      for (int i = 0; i < this.dbBuffers.length; i++) {
        try {
          this.dbBuffers[i].clearMem();
          this.dbBuffers[i] = null;
        }
        catch (Exception ex1) {}
      }
      for (int i = 0; i < this.templateTables.length; i++) {
        this.templateTables[i].clear();
        this.templateTables[i] = null;
      }
      this.templateTables = null;
      for (int i = 0; i < this.headerInfos.length; i++) {
        this.headerInfos[i] = null;
      }
      this.headerInfos = null;
      for (int i = 0; i < this.templateIndexTables.length; i++) {
        this.templateIndexTables[i].clear();
        this.templateIndexTables[i] = null;
      }
      this.templateIndexTables = null;
      for (int i = 0; i < this.headerReaders.length; i++) {
        this.headerReaders[i] = null;
      }
      for (int i = 0; i < this.indexBlockReaders.length; i++) {
        this.indexBlockReaders[i] = null;
      }
      for (int i = 0; i < this.dataSetReaders.length; i++) {
        this.dataSetReaders[i] = null;
      }
      for (int i = 0; i < this.groupReaders.length; i++) {
        this.groupReaders[i] = null;
      }
      for (int i = 0; i < this.recordDeclReaders.length; i++) {
        this.recordDeclReaders[i] = null;
      }
      for (int i = 0; i < this.indexBlockReaders.length; i++) {
        this.indexBlockReaders[i] = null;
      }
      this.pageDecl = null;
      this.commFinder = null;
      this.rootIndex = null;
      this.dataIn = null;
    }
    catch (Exception ex2) {}
    finally {
      try {
        this.content.close();
        this.content = null;
      }
      catch (IOException ex3) {}
    }
  }

  public String getEncoding() {
    return this.encoding;
  }

  /**
   * Reads block i's template section into the maps getTemplates created: an optional shared-block
   * index, the template count, a string pool for header version 4 and later, then per template its
   * id, aggregate flag, optional booleans and properties. Runs under the content lock and reads
   * strictly in file order.
   */
  private void readTemplates(int i) throws IOException {
    RandomInputable rar;
    synchronized (rar = this.content) {
      long idx = blockOffset(i);
      int t;
      Hashtable templates = this.templateTables[i];
      Hashtable tis = this.templateIndexTables[i];
      this.content.seek(idx + this.indexBlockReaders[i].templateOffset);
      // Files at version 131081 or later, or version 0, start the section with the index of a
      // block whose templates this block reuses.
      if (this.dataIn instanceof VersionControlable) {
      	int version = this.dataIn.getVersion();
      	if ((version >= 131081)
      	  || (version == 0)) {
      		this.sharedTemplateIdx = this.dataIn.readInt();
      	}
      }
      // Both slots are pointed at the shared block's maps, replacing the empty ones getTemplates
      // just made; nothing more is read for this block.
      if (sharedTemplateIdx > -1) {
      	templateTables[i] = templateTables[sharedTemplateIdx];
      	templateIndexTables[i] = templateIndexTables[sharedTemplateIdx];
      	return;
      }
      int templateCount = this.dataIn.readInt();
      String[] strs = null;

      // The pool is handed to readProperties; below header version 4 strs stays null.
      if (headerReaders[i].version >= 4) {
        int cnt = this.dataIn.readShort();
        if (cnt < 0) {
          throw new IOException("Invalid string count: " + cnt);
        }
        strs = new String[cnt];
        for (int j = 0; j < cnt; j++) {
          strs[j] = this.dataIn.readUTF();
        }
      }

      DSTemplate tpl;
      for (t = 0; t < templateCount; t++) {
      	int templateId;
      	// older files store the template id as a short
      	int version = this.dataIn.getVersion();
      	if ((version < 131097)
      			&& (version != 0)) {
      		templateId = this.dataIn.readShort();
      	} else {
      		templateId = this.dataIn.readInt();
      	}
        
        int enableAggregate = this.dataIn.readInt();
        boolean isEnableAggregate = enableAggregate == 1 ? true : false;
        // An id with both the 0x1000 and 0x100 bits set becomes 0x1000, and one boolean stored for
        // it is consumed so readProperties starts at the right byte.
        if((templateId & 0x1000) == 0x1000 && (templateId & 0x100) == 0x100){
          templateId = 0x1000;
          this.dataIn.readBoolean();
        }
        tpl = DSTemplate.makeTemplate(templateId,isEnableAggregate);
        // Text-field-capable templates read one boolean; id 129 also stores one, read and
        // discarded to keep the stream aligned.
        if(tpl instanceof TextobjFieldable) {
        	((TextobjFieldable) (tpl)).setTextobjFieldable(this.dataIn.readBoolean());
        } else if(templateId == 129){
		  this.dataIn.readBoolean();
		}
        tpl.readProperties(this.dataIn, strs);
        // The template's position in the section is its key in both directions, so
        // templateIndexTables answers template-to-index lookups.
        Short templateIndex = new Short( (short) t);
        tis.put(tpl, templateIndex);
        templates.put(templateIndex, tpl);
        // Ids 33 and 37 name another report; the first non-suppressed reference to each name loads
        // that sub-report block's templates.
        if ( (templateId == 33) ||
            (templateId == 37)) {
          String str = ( (String) tpl.getPropertyByName("Report").getObject()).
              toLowerCase();
          boolean suppressed = false;
          // A Suppressed value that is not a Boolean leaves suppressed false.
          try {
            suppressed = ( (Boolean) tpl.getPropertyByName("Suppressed").
                          getObject()).booleanValue();
          }
          catch (ClassCastException exx) {}
          if ( ! (this.reportNames.contains(str)) && !suppressed) {
            this.reportNames.addElement(str);
            // Root headers below 131077 carry no name table, so sub-stream indexes are handed out
            // in order of first reference; newer files take the index from the header table and
            // only load that block.
            if (this.headerReaders[0].version < 131077) {
              subIdxByName.put(str, new Integer(nextSubIdx++));
              // getTemplates seeks content to another block, so the current position is saved and
              // restored before this loop reads the next template.
              long savedPosition = this.content.getPosition();
              getTemplates(nextSubIdx - 1);
              this.content.seek(savedPosition);
            }
            else {
              if ( (Integer) subIdxByName.get(str) != null) {
                // Setting nextSubIdx one past the registered index makes getTemplates(nextSubIdx -
                // 1) load exactly that block.
                nextSubIdx = ( (Integer) subIdxByName.get(str)).intValue() + 1;
                long savedPosition = this.content.getPosition();
                getTemplates(nextSubIdx - 1);
                this.content.seek(savedPosition);
              }
            }
          }
        }
      }
      return;
    }
  }

  public Locale getLocale() {
    return this.locale;
  }

  /**
   * Reads the whole group tree of block nDs at its group set entry and returns the leaves table,
   * or null after logging an I/O error. A block may share another block's group reader, which is
   * read once and then served for both.
   */
  public DSLeafGroup[][] getAllGroupBranch(int nDs) {
    try {
    	this.content.seek(blockOffset(nDs) + dataSetReaders[nDs].groupsetEntry);
    	int sharedGroupIdx = -1;
    	if (this.dataIn instanceof VersionControlable) {
    		int version = this.dataIn.getVersion();
    		// Version 131095 or later, or 0, stores the shared-group block index first; -1 means
    		// the block has its own groups.
    		if ((version >= 131095)
    				|| (version == 0)) {
    			sharedGroupIdx = this.dataIn.readInt();
    		}
    	}
    	if (sharedGroupIdx > -1) {
    		groupReaders[nDs] = groupReaders[sharedGroupIdx];
    		if (!groupReaders[sharedGroupIdx].dataRead) {
    			getAllGroupBranch(sharedGroupIdx);
    		}
    		return this.groupReaders[nDs].groupTable.leaves;
    	}
        long savedPosition = -1;
        // With several branches, the buffers of blocks nDs through nDs + size - 1 are gathered for
        // the reader. Missing ones trigger getTemplates and getDataStream, which can move content,
        // so the position is saved first and restored before readData.
        int size = this.groupReaders[nDs].branchIdxList.size();
        if (size > 1) {
          savedPosition = this.content.getPosition();
          DbBuffer bufs[] = new DbBuffer[size];
          for (int i = 0; i < size; i++) {
            if (this.dbBuffers[nDs + i] == null) {
              getTemplates(nDs + i);
              getDataStream(nDs + i);
            }
            bufs[i] = this.dbBuffers[nDs + i];
          }
          groupReaders[nDs].setParallelBuffers(bufs);
        }
        if (savedPosition != -1)
          this.content.seek(savedPosition);

        this.groupReaders[nDs].readData(dataIn, dbBuffers[nDs]);
        return this.groupReaders[nDs].groupTable.leaves;
    }
    catch (IOException ex) {
      if (logger.isErrorEnabled()) {}
      logger.error("", ex);
    }
    return null;

  }

  /**
   * Decodes one group entry at the current position: a record count for root versions 0x20002 and
   * later, then the group value if the model made one, then each value from getValues in order.
   */
  private DSLeafGroup readGroup(int idx, int nLevel, DbBuffer buff) throws IOException {
    DSLeafGroup dSLeafGroup = this.groupReaders[idx].groupModels[nLevel].
        makeGroup(buff);
    if (headerReaders[0].version >= 0x20002) {
      int recordCount = dataIn.readInt();
      dSLeafGroup.setRecordCount(recordCount);
    }

    if (dSLeafGroup.groupValue != null) {
      ReaderTools.readDbValue(dSLeafGroup.groupValue, dataIn);
    }

    DbValue[] values = dSLeafGroup.getValues();
    if (values != null) {
      for (int i = 0; i < values.length; i++) {
        ReaderTools.readDbValue(values[i], dataIn);
      }
    }
    return dSLeafGroup;
  }

  /**
   * Page numbers are 1-based and must lie in 1..pageCount. Page idx runs from pageEntries[idx - 1]
   * to the next entry, or to the root's pageEndOffset for the last page; entries 1000 and 1800
   * give page 1 a length of 800. The bytes are copied and parsed from memory, so parsing does not
   * touch the shared position. The page object is returned even after a logged read failure.
   */
  public DSPage getPage(int idx) {
    DSPage dSPage = null;
    RandomInputable rar;
    synchronized (rar = this.content) {
      try {
        this.content.seek(pageDecl.pageEntries[idx - 1]);
        dSPage = new DSPage( (DataStream) getDataStream(0),idx);
        dSPage.setLocale(this.locale);
        dSPage.setTimeZone(this.timezone);
        int length;
        if (pageDecl.pageCount > idx) {
          length = (int) (pageDecl.pageEntries[idx] -
                          pageDecl.pageEntries[idx - 1]);
        }
        else {
          length = (int) (indexBlockReaders[0].pageEndOffset -
                          pageDecl.pageEntries[idx - 1]);
        }
        if (length < 0) {
          throw new IOException("Invalid page length: " + length);
        }
        // Seeks again so the copy starts at the page even if building the page or its data stream
        // read from content.
        this.content.seek(pageDecl.pageEntries[idx - 1]);
        byte b[] = new byte[length];
        dataIn.read(b);
        ByteArrayInputStream bin = new ByteArrayInputStream(b);
        PJFDataInput in = new PJFDataInput(bin);
        in.setVersion(headerReaders[0].version);
        dSPage.read(in);
      }
      catch (IOException ex) {
        if (this.logger.isErrorEnabled()) {}
        this.logger.error("", ex);
      }
    }
    return dSPage;
  }

  /**
   * Fills dset with record starts and counts for a chart over block idx. When the dataset groups
   * on X and either getSLevel is true or there is no X field, only its own record index is added.
   * Otherwise the group at the chart's level above the dataset's leaf is found and its children's
   * values and record counts are added, plus Z data for 3D charts.
   */
  public void makeChartDataset(int idx, DSChartDataset dset) {
    if ( (dset.getSLevel() || (dset.x == null || dset.x.length() < 1)) &&
        dset.xGroup) {
      dset.addXRecord(dset.recordIndex);

      return;
    }
    DSLeafGroup leaf;
    DSLeafGroup ancestor;
    int recordCount;
    int cur = 0;
    int bi = dset.branchIndex;
    if (!this.groupReaders[idx].dataRead) {
      getAllGroupBranch(idx);
    }
    GroupReader g = this.groupReaders[idx];
    leaf = getGroupBranch(idx, bi, dset.leafIndex);
    ancestor = leaf;
    // cur ends as the leaf's depth, the number of parents above it.
    while (ancestor.getParent() != null) {
      ancestor = ancestor.getParent();
      ++cur;
    }
    ancestor = leaf;
    // Climbing depth minus groupLevel parents reaches the chart's group; depth 3 with groupLevel 1
    // takes two steps.
    int skip = cur - dset.groupLevel;
    for (int i = 0; i < skip; i++) {
      ancestor = ancestor.getParent();
    }

    int ri = dset.recordIndex;
    // A footer points at its group's last record, so subtracting the size minus one moves to the
    // first: index 49 in a group of 10 records becomes 40.
    if (dset.isFooter()) {
      if (bi < 0) {
        ri = ri - ancestor.sizeOfRecords() + 1;
      }
      else {
        ri = ri - ancestor.sizeOfRecords(bi) + 1;
      }
    }
    // X records are the first record index followed by one count per child except the last.
    // Children not on branch bi are skipped and counted in todel so Z slots stay numbered without
    // gaps.
    if (dset.xGroup) {
      Vector children = ancestor.getChildren();
      dset.addXRecord(ri);
      cur = ri;
      int sz = children.size();
      int todel = 0;
      for (int i = 0; i < sz; i++) {
        DSLeafGroup child = (DSLeafGroup) children.elementAt(i);
        if (bi != -1) {
          child = child.get(bi);
          DSGroupModel tpl = child.getGroupModel();
          if (!tpl.isChildBranch(bi)) {
            todel++;
            continue;
          }
        }
        dset.addXValue(child.getGroupValue());
        recordCount = 0;
        if (bi != -1) {
          recordCount = child.sizeOfRecords(bi);
        }
        else {
          recordCount = child.sizeOfRecords();
        }
        if (dset.b3D) {
          if (dset.zGroup) {
            Vector zch = child.getChildren();
            // Each Z series starts with cur - 1, then the size of every Z child except the last;
            // the last child adds only its value.
            dset.addZRecord(i - todel, cur - 1);
            for (int j = 0; j < zch.size() - 1; j++) {
              DSLeafGroup z = (DSLeafGroup) zch.elementAt(j);
              if (bi != -1) {
                z = z.get(bi);
              }
              dset.addZValue(i - todel, z.getGroupValue());
              if (bi != -1) {
                dset.addZRecord(i - todel, z.sizeOfRecords(bi));
              }
              else {
                dset.addZRecord(i - todel, z.sizeOfRecords());
              }
            }
            DSLeafGroup lz = (DSLeafGroup) zch.lastElement();
            if (bi != -1) {
              lz = lz.get(bi);
            }
            dset.addZValue(i - todel, lz.getGroupValue());

          }
          else {
            // Without Z grouping, each 3D slot gets the start (cur - 1) and the child's record
            // count.
            dset.addZRecord(i - todel, cur - 1);
            dset.addZRecord(i - todel, recordCount);

          }
        }
        // cur advances by each child's count so the next child's start follows on.
        cur += recordCount;
        if (i != sz - 1) {
          dset.addXRecord(recordCount);
        }
      }
    }
    else {
      // Without X grouping the X records are just the start index and the group's total record
      // count.
      dset.addXRecord(ri);
      if (bi != -1) {
        dset.addXRecord(ancestor.sizeOfRecords(bi));
      }
      else {
        dset.addXRecord(ancestor.sizeOfRecords());
      }
    }
  }

  /**
   * Passes i + 1 because getLinkedComm treats 0 as this communicator; each linked result is loaded
   * if needed and counts its own linked results too.
   */
  public int getPhysicalTotalPageNum() {
    int ret = this.getPageNum();
    if (this.indexBlockReaders[0].linkedCommCount != 0) {
      for (int i = 0; i < this.indexBlockReaders[0].linkedCommCount; i++) {
        Communicator comm = this.getLinkedComm(i + 1);
        ret += comm.getPhysicalTotalPageNum();
      }
      return ret;
    }
    else {
      return ret;
    }
  }

  /**
   * Converts a sub-stream index to its offset within the range containing it: with ranges (0, 3)
   * and (3, 2), index 4 gives 1. Indexes outside every range, and files without ranges, give 0.
   */
  public int getBranchFromSubIdx(int subIdx) {
    if (this.branchStarts != null) {
      int size = this.branchStarts.length;
      for (int i = 0; i < size; ++i) {
        if ( (subIdx >= this.branchStarts[i]) &&
            (subIdx < branchStarts[i] + branchCounts[i])) {
          return subIdx - this.branchStarts[i];
        }
      }
      return 0;
    }
    return 0;

  }

  /**
   * Reads block idx's record declaration, then shares another block's group reader or reads the
   * group model, then the data set header at the block's pageEndOffset. Returns the position just
   * after that header, where getDbBuffer reads the constants.
   */
  private long readRecordDecl(int idx) throws IOException {
    RandomInputable rar;
    long ret;
    synchronized (rar = this.content) {
      long blockStart = blockOffset(idx);
      this.content.seek(blockStart + indexBlockReaders[idx].recordDeclOffset);
      recordDeclReaders[idx].read(this.dataIn);
      int sharedGroupIdx = -1;
      if (this.dataIn instanceof VersionControlable) {
      	int version = this.dataIn.getVersion();
      	if ((version >= 131095) || (version == 0)) {
      		sharedGroupIdx = this.dataIn.readInt();
      	}
      }
      if (sharedGroupIdx > -1) {
      	groupReaders[idx] = groupReaders[sharedGroupIdx];
      } else {
      	groupReaders[idx].readModel(this.dataIn);
      }
      this.content.seek(blockStart + indexBlockReaders[idx].pageEndOffset);
      this.dataSetReaders[idx].readHeader(this.dataIn);
      ret = this.content.getPosition();
    }
    return ret;
  }

  public void initFonts() throws IOException {
    initFonts(this.rootIndex);
  }

  /**
   * Walks the chain of embedded font entries starting at fontOffset, where -1 means none. Files
   * below version 131096 other than 0 load fonts with JMFont from a view at the data; newer ones
   * create a TrueType font only when FontSets has no font of that name. A malformed font is logged
   * and the walk goes on.
   */
  private void initFonts(PJFIndexBlockReader indexBlockReaderParam) throws IOException {
    if (indexBlockReaderParam.fontOffset == -1) {
      return;
    }

    long entryOffset = indexBlockReaderParam.fontOffset;
    String fName;
    do {
      this.content.seek(entryOffset);
      fName = this.content.readUTF();
      // offset of the next font entry, -1 after the last one
      long fLength = this.content.readLong();
      long fPosition = this.content.getPosition();
      int version = dataIn.getVersion();
      if ((version < 131096)
          && (version != 0)) {
        JMFont.loadFont(fName, new BlockRAInput(this.content, fPosition));
      }
      else {
		try {
			if(!FontSets.exists(fName)) {
				FontSets.putFont(fName, Font.createFont(Font.TRUETYPE_FONT, new FontInputStream(content, (int)fLength)));
			}
		} catch (FontFormatException ex) {
			if( logger.isErrorEnabled()) {}
			logger.error("", ex);
		}
      }
	  // Every entry is also registered without its first character, so a name "xArial" is
	  // reachable as "Arial".
	  FontSets.addFont(fName.substring(1), fName);
      entryOffset = fLength;
    }
    while (entryOffset != -1);
  }

  /**
   * Turns ClassNotFoundException into the unchecked NoClassDefFoundError so the static initializer
   * can call it without a try block.
   */
  private static Class classForName(String paramString) {
    try {
      return Class.forName(paramString);
    }
    catch (ClassNotFoundException localClassNotFoundException) {
      throw new NoClassDefFoundError(localClassNotFoundException.getMessage());
    }
  }

  /**
   * Fields follow each other with no markers, so each version test here must match the order the
   * writer used or every later read is misaligned.
   */
  private void readFileHeader() throws IOException {

    PJFHeaderReader headerReader = new PJFHeaderReader();
    this.rootIndex = new PJFIndexBlockReader();
    this.dataIn = new PJFDataInput(new RAFInputStream(this.content));
    headerReader.read(this.dataIn);
    // From version 131095 a short count is followed by that many (start, count) short pairs, the
    // ranges used by getBranchFromSubIdx and isMain.
    if (headerReader.version >= 131095) {
    	int size = this.dataIn.readShort();
    	if (size > 0) {
    		branchStarts = new int[size];
    		branchCounts = new int[size];
    		for (int i = 0; i < size; i++) {
    			branchStarts[i] = this.dataIn.readShort();
    			branchCounts[i] = this.dataIn.readShort();
    		}
    	}
    }
    // From 131077 a name table maps lower-cased report names to sub-stream indexes, and locale and
    // encoding come from the header.
    if (headerReader.version >= 131077) {
      int size = this.dataIn.readShort();
      if (size > 0) {
        for (int i = 0; i < size; i++) {
          String str = this.dataIn.readUTF().toLowerCase();
          short subIdx = this.dataIn.readShort();
          subIdxByName.put(str, new Integer(subIdx));
        }
      }

      locale = new Locale(new String(headerReader.localeLanguage),
            new String(headerReader.localeCountry));
      encoding = new String(headerReader.encodingBytes).trim();
    }

    // Only versions after 131078 carry a time zone; older files leave timezone null.
    if (headerReader.version > 131078) {
      timezone = TimeZone.getTimeZone(new String(headerReader.timeZoneBytes).
                                      trim());
    }
    // Versions above 131101 are refused.
    if (headerReader.version > 131101) {
      throw new IOException(JViewResource.getMessage("PJF_ERRVERSION"));
    }
    // Set before the index block is read, since later readers branch on dataIn's version.
    this.dataIn.setVersion(headerReader.version);
    this.rootIndex.read(this.dataIn);
    setupReaders(this.rootIndex, headerReader);
    // The page declaration and page entries sit at absolute offsets given by the root index.
    this.content.seek(this.rootIndex.pageDeclOffset);
    pageDecl.read(this.dataIn);
    this.content.seek(this.rootIndex.pageEntriesOffset);
    pageDecl.readPegeEntries(this.dataIn);

    this.initFonts(this.rootIndex);
  }

  /**
   * Cuts the string prefix by length, so "String:Sales" gives "Sales"; -1 or an index past the
   * table gives null.
   */
  public String getLinkedInfo(int pageIndex) {
    if (this.linkedNames == null) {
      readLinkedNames();
    }
    if ( (pageIndex >= this.linkedNames.length) || (pageIndex == -1)) {
      return null;
    }
    return (this.linkedNames[pageIndex].substring(linkStringPrefix.length()));
  }

  /**
   * pageIndex is 0-based over this result's pages followed by each loaded linked result in order:
   * with 5 own pages and a linked result of 3, index 6 is that result's page 2. Only communicators
   * already in linkComms are searched.
   */
  public Printable getPrintable(int pageIndex) throws
      IndexOutOfBoundsException {
    int main = getPageNum();
    DSPage page = null;
    if (pageIndex < main) {
      page = getPage(pageIndex + 1);
    }
    else {
      if (this.linkComms != null) {
        int pages = main;
        int i = 0;
        page = null;
        while (i < this.linkComms.size()) {
          Communicator comm = (Communicator) linkComms.elementAt(i);
          if (pageIndex - pages < comm.getPageNum()) {
            page = comm.getPage(pageIndex + 1 - pages);
            break;
          }
          else {
            pages += comm.getPageNum();
            i++;
            continue;
          }
        }
      }
    }
    // The page is last when its 1-based number reaches the physical total, which includes linked
    // results.
    page.setLastPage((pageIndex + 1) >= getPhysicalTotalPageNum());
    return page;

  }

  /**
   * Allocates every per-block array with blockCount + 1 slots. Block 0 takes the root header and
   * index already read; each further block's header and index are read at its start, and headers
   * below version 2 are refused. Data set, group and record declaration readers start empty for
   * all blocks and are filled on demand.
   */
  private void setupReaders(PJFIndexBlockReader indexBlockReaderParam,
                            PJFHeaderReader headerReaderParam) throws IOException {
    int readerCount = indexBlockReaderParam.blockCount + 1;
    this.headerReaders = new PJFHeaderReader[readerCount];
    this.indexBlockReaders = new PJFIndexBlockReader[readerCount];
    this.dataSetReaders = new DataSetReader[readerCount];
    this.groupReaders = new GroupReader[readerCount];
    this.recordDeclReaders = new RecordDeclReader[readerCount];
    this.headerInfos = new ReportHeaderInfo[readerCount];
    this.templateTables = new Hashtable[readerCount];
    this.templateIndexTables = new Hashtable[readerCount];
    this.dbBuffers = new DbBuffer[readerCount];
    this.dataStreams = new DSDataStreamable[readerCount];
    this.headerReaders[0] = headerReaderParam;
    this.indexBlockReaders[0] = indexBlockReaderParam;
    if (indexBlockReaderParam.blockCount != 0) {
      for (int i = 1; i < readerCount; i++) {
        this.headerReaders[i] = new PJFHeaderReader();
        this.indexBlockReaders[i] = new PJFIndexBlockReader();
        this.content.seek(blockOffset(i));
        this.headerReaders[i].read(dataIn);
        if (this.headerReaders[i].version < 2) {
          throw new IOException(
              "Can not read version less then 0.2 JReport result file.");
        }
        this.indexBlockReaders[i].read(this.dataIn);
      }
    }
    for (int i = 0; i < readerCount; i++) {
      this.dataSetReaders[i] = new DataSetReader();
      this.groupReaders[i] = new GroupReader();
      this.recordDeclReaders[i] = new RecordDeclReader();
    }
  }

  public boolean isPreDefinedCol() {
    return this.preDefinedCol;
  }

  public RandomInputable getContent() {
    return this.content;
  }

  /**
   * Block 0 is main; with at least two ranges and the first starting at 0, every block inside that
   * first range is main too. With ranges (0, 3) and (3, 2), blocks 0 to 2 are main and 3 and 4 are
   * not.
   */
  public boolean isMain(int idx) {
    if (idx == 0) {
      return true;
    }
    if (this.branchStarts != null && this.branchStarts.length > 1 && this.branchStarts[0] == 0 && idx < branchCounts[0]) {
      return true;
    }
    return false;
  }

  public boolean isFastPass() {
    return fastPass;
  }

  public FindResult findNext(String str, int n, boolean b, boolean b1) {
    return this.commFinder.findNext(this, str, n, b, b1);
  }

  /**
   * Gives -1 when the physical total is not positive.
   */
  public int getNumberOfPages() {
    if (this.getPhysicalTotalPageNum() > 0) {
      return this.getPhysicalTotalPageNum();
    }
    return -1;
  }

  /**
   * Looks up leaf number order at the leaf level of this block's branch; on a miss the whole tree
   * is read and the lookup retried, so null means the leaf is absent or reading failed.
   */
  public DSLeafGroup getGroupBranch(int nDs, int order) {
    int o = this.groupReaders[nDs].getLeafGroupOrder(getBranchFromSubIdx(nDs));
    DSLeafGroup g = this.groupReaders[nDs].getLeaf(o, order);
    if (g == null) {
    	getAllGroupBranch(nDs);
    	g = this.groupReaders[nDs].getLeaf(o, order);
    }
    return g;
  }

  public void saveTo(String fname) throws IOException {
    this.content.saveTo(fname);
  }

  /**
   * As above, but the branch comes directly from nBase rather than from the block index.
   */
  public DSLeafGroup getGroupBranch(int nDs, int nBase, int order) {
    int o = this.groupReaders[nDs].getLeafGroupOrder(nBase);
    DSLeafGroup g = this.groupReaders[nDs].getLeaf(o, order);
    if (g == null) {
    	getAllGroupBranch(nDs);
    	g = this.groupReaders[nDs].getLeaf(o, order);
    }
    return g;
  }

  /**
   * Resolves one path from level nLevel to the deepest level, with indexes[i] as the entry at
   * level i. Cached groups are reused; missing ones are read from their fixed-size slot, cached,
   * and given the previous level's group as parent. Returns the deepest group.
   */
  public DSLeafGroup readABranch(int nDs, int nLevel, int nBase,
                                 int indexes[], DSLeafGroup parent) throws
      IOException {
    DSLeafGroup leaf = null;
    RandomInputable rar;
    synchronized (rar = this.content) {
      long offset = dataSetReaders[nDs].groupsetEntry;
      long position;
      int size = this.groupReaders[nDs].groupDeclCount;
      for (int i = nLevel; i < size; i++) {
        position = offset;
        leaf = this.groupReaders[nDs].getGroup(indexes[i], i);
        if (leaf == null) {
          // entry position: block offset, all upper levels, then the entry in this level
          if (nDs != 0) {
            if (this.indexBlockReaders[0].blockOffsets != null) {
              position += this.indexBlockReaders[0].blockOffsets[nDs - 1];
            }
          }

          // Level j takes eachLevelLength[j] * eachLevelCount[j] bytes; with levels of 20 bytes x
          // 4 and 30 bytes x 10, entry 6 of level 1 lies at 80 + 180 = 260 past the group set
          // entry.
          for (int j = 0; j < i; j++) {
            position += this.groupReaders[nDs].eachLevelLength[j] *
                this.groupReaders[nDs].eachLevelCount[j];
          }
          position += indexes[i] * this.groupReaders[nDs].eachLevelLength[i];

          this.content.seek(position);
          leaf = readGroup(nDs, i, this.dbBuffers[nDs]);
          this.groupReaders[nDs].addGroup(indexes[i], i, leaf);
          leaf.setParent(parent);
        }
        parent = leaf;
      }
    }
    return leaf;
  }

  public NLSResourceBundleManager getNLSResourceBundleManager() {
    return this.nlsManager;
  }

  public void setNLSResourceBundleManager(NLSResourceBundleManager nlsManager) {
    this.nlsManager = nlsManager;
  }

  public DSPage getDrillDownPage(int idx, int nBase, int nDrillboxIdx,
                                 short charsPerLine, int nRptIdx) {
    return this.commFinder.getDrillDownPage(this,idx, nBase, nDrillboxIdx,
                                            charsPerLine, nRptIdx);
  }

  public DSPage getDrillDownPage(int idx, int nBase, int nDrillboxIdx, short charsPerLine,
                                 int recordIdx, int nCond, String sGroup,
                                 String sParent) {
    return this.commFinder.getDrillDownPage(this, idx, nBase, nDrillboxIdx,
                                            charsPerLine, recordIdx, nCond,
                                            sGroup, sParent);
  }

  public DSPage getFastPassPage(int idx) {
    return null;
  }

  /**
   * Reads stringCount UTF strings under the content lock; after an I/O error the entries from the
   * failed one on stay null.
   */
  private void readLinkedNames() {
    this.linkedNames = new String[this.indexBlockReaders[0].stringCount];
    long offset = this.indexBlockReaders[0].stringsOffset;
    RandomInputable rar;
    try {
      synchronized (rar = this.content) {
        this.content.seek(offset);
        for (int i = 0; i < linkedNames.length; i++) {
          this.linkedNames[i] = this.content.readUTF();
        }

      }
    }
    catch (IOException ex) {
      if (this.logger.isErrorEnabled()) {}
      this.logger.error("", ex);
    }

  }

  public boolean isEngineFinished() {
    return true;
  }

  /**
   * Nothing is released here; clearMem is what closes content.
   */
  public void close() {

  }

  /**
   * Registers itself in commCache under "0", then treats the file as a zip when its first two
   * bytes are "PK". For a zip the first entry is read as a stream sized by available(); any other
   * file is opened for random access. readFileHeader then parses the root.
   */
  public PJFCommunicator(String fileName) throws IOException {
    this.linkIntPrefix = "Integer:";
    this.linkStringPrefix = "String:";
    this.preDefinedCol = false;
    this.fastPass = false;
    this.runtimeInfo = new EngineRuntimeInfo();

    this.fileName = fileName;
    this.commCache.put("0", this);
    FileInputStream fis = new FileInputStream(fileName);
    boolean isZipFile = ("PK".equals(""+(char)fis.read() + (char)fis.read()));
    fis.close();
    if (isZipFile) {
      ZipFile file = new ZipFile(fileName);
      InputStream inputStream = file.getInputStream((ZipEntry)(file.entries().nextElement()));
      long size = inputStream.available();
      this.content = new RAStreamInput(inputStream, size);
    }
    else {
	    this.content = new RAFile(fileName, "r");
    }
    readFileHeader();
  }

  /**
   * Every exception, from readFileHeader included, is printed and swallowed, so the object can
   * exist with nothing read; a null stream leaves content null.
   */
  public PJFCommunicator(InputStream inputStream) throws IOException {
    this.linkIntPrefix = "Integer:";
    this.linkStringPrefix = "String:";
    this.preDefinedCol = false;
    this.fastPass = false;
    this.runtimeInfo = new EngineRuntimeInfo();
    try {
      if (inputStream != null) {
        long size = inputStream.available();
        this.content = new RAStreamInput(inputStream, size);
      }
      readFileHeader();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Uses the source as given; linked results are opened this way over a BlockRAInput.
   */
  public PJFCommunicator(RandomInputable randomInput) throws IOException {
    this.linkIntPrefix = "Integer:";
    this.linkStringPrefix = "String:";
    this.preDefinedCol = false;
    this.fastPass = false;
    this.runtimeInfo = new EngineRuntimeInfo();

    this.content = randomInput;
    readFileHeader();
  }

  /**
   * With isResultFile the stream is a zip whose first entry is read, and its size is passed as -1
   * instead of coming from available().
   */
  public PJFCommunicator(InputStream inputStream, boolean isResultFile) throws IOException {
    this.linkIntPrefix = "Integer:";
    this.linkStringPrefix = "String:";
    this.preDefinedCol = false;
    this.fastPass = false;
    this.runtimeInfo = new EngineRuntimeInfo();
    if (inputStream != null) {
      long size;
      if (isResultFile) {
	    ZipInputStream zipStream = new ZipInputStream(new BufferedInputStream(inputStream));
	    zipStream.getNextEntry();
	    size = -1;
	    this.content = new RAStreamInput(zipStream, size);
      }
      else {
        size = inputStream.available();
        this.content = new RAStreamInput(inputStream, size);
      }

    }
    readFileHeader();
  }

  static {
    // Cache and logger are created once when the class loads.
    commCache = new Hashtable();
    logger = (JRLogger) JRLogger.getLogger( (cachedClass != null ? cachedClass :
        (cachedClass = classForName(
        "jet.ie.PJFCommunicator"))).getName());
  }




  public InputStream getIndexColumn(DbColDesc dbColDesc) {
    throw new Error();
  }

  public InputStream getIndexColumn(int i) {
    throw new Error();
  }

  /**
   * Loads the group tree, takes leaf 0, climbs to the top group and returns its record count.
   */
  public int sizeOfRecord(int nDs) {
    getAllGroupBranch(nDs);
    DSLeafGroup g = getGroupBranch(nDs, 0);
    while (g.getParent() != null) {
      g = g.getParent();
    }
    return g.sizeOfRecords();
  }

  /**
   * Same walk on branch nBase, counting that branch's records.
   */
  public int sizeOfRecord(int nDs, int nBase) {
    getAllGroupBranch(nDs);
    DSLeafGroup g = getGroupBranch(nDs, nBase, 0);
    while (g.getParent() != null) {
      g = g.getParent();
    }
    return g.sizeOfRecords(nBase);
  }

  /**
   * Finds the 0-based page across this result and loaded linked results, as getPrintable does, and
   * reads the whole page to reach its data stream. Page and printable areas are converted to
   * pixels at the current resolution. Pages wider than tall are landscape, or reverse landscape on
   * Mac OS with PowerPC. Indexes at or past the physical total throw IndexOutOfBoundsException.
   */
  public PageFormat getPageFormat(int pageIndex) {
    PageFormat fmt = new PageFormat();
    if (pageIndex < getPhysicalTotalPageNum()) {
      Paper pf = new Paper();
      DataStream ds = null;
      int main = getPageNum();
      if (pageIndex < main) {
	ds = (DataStream) getPage(pageIndex + 1).getDataStream();
      }
      else {
        if (this.linkComms != null) {
          int pages = main;
          for (int i = 0; i < this.linkComms.size(); i++) {
            Communicator comm = (Communicator) linkComms.elementAt(i);
            if (pageIndex - pages < comm.getPageNum()) {
              ds = (DataStream) comm.getPage(pageIndex + 1 - pages).
                  getDataStream();
              break;
            }
            else {
              pages += comm.getPageNum();
            }
          }
        }
      }

      Rectangle pageArea = ds.getPageArea();
      Rectangle printableArea = ds.getPrintableArea();
      int pageOrientation = PageFormat.PORTRAIT;

      pf.setSize(Unit.convertUnitToPixel(pageArea.width, resolution),
                 Unit.convertUnitToPixel(pageArea.height, resolution));

      pf.setImageableArea(Unit.convertUnitToPixel(printableArea.x, resolution),
                          Unit.convertUnitToPixel(printableArea.y, resolution),
                          Unit.convertUnitToPixel(printableArea.width, resolution),
                          Unit.convertUnitToPixel(printableArea.height, resolution));

      if (pageArea.width > pageArea.height) {
	    String os = System.getProperty("os.name");
	    os = os.toLowerCase();
	    String pla = System.getProperty("os.arch");
	    if(os.equals("mac os") && pla.toLowerCase().equals("powerpc")){
	      pageOrientation = PageFormat.REVERSE_LANDSCAPE;
	    }else {
	      pageOrientation = PageFormat.LANDSCAPE;
	    }
      }

      fmt.setPaper(pf);
      fmt.setOrientation(pageOrientation);
      return fmt;
    }
    throw new IndexOutOfBoundsException();
  }

  /**
   * Frees each loaded linked communicator, ignoring failures, and drops the list; their commCache
   * entries stay.
   */
  public void clearLink() {
    if (this.linkComms != null) {
      for (int i = 0; i < linkComms.size(); i++) {
        Communicator comm = (Communicator) linkComms.elementAt(i);
        try {
          comm.clearMem();
        }
        catch (Exception ex) {}
      }
      this.linkComms.removeAllElements();
      this.linkComms = null;
    }
  }

  /**
   * Built once per block from its header; a transparent header leaves background null. Only block
   * 0 gets paper and printable areas from pageDecl and copies preDefinedCol to this communicator.
   * Printable width is paper width minus both side margins: 600 with margins 50 and 40 gives 510.
   */
  public ReportHeaderInfo getHeaderInfo(int nDs) {
    if (this.headerInfos[nDs] == null) {
      this.headerInfos[nDs] = new ReportHeaderInfo();
      this.headerInfos[nDs].setUDTVersion(this.headerReaders[nDs].version);
      this.headerInfos[nDs].setUDTRevisionNo(this.headerReaders[nDs].
                                             revisionNo);
      this.headerInfos[nDs].setie(this.headerReaders[nDs].ie ? 1 : 0);
      this.headerInfos[nDs].background = this.headerReaders[nDs].transparent ?
          null :
          new Color(this.headerReaders[nDs].background);
      if (nDs == 0) {
        Rectangle area = new Rectangle(0, 0, this.pageDecl.width,
                                     this.pageDecl.height);
        this.headerInfos[nDs].setPaperArea(area);
        area = new Rectangle(pageDecl.marginLeft, pageDecl.marginTop,
                           pageDecl.width -
                           pageDecl.marginRight - pageDecl.marginLeft,
                           pageDecl.height -
                           pageDecl.marginTop -
                           pageDecl.marginBottom);
        this.headerInfos[nDs].setPrintableArea(area);
        this.headerInfos[nDs].setPreDefinedCol(this.headerReaders[nDs].
                                               preDefinedCol);
        this.preDefinedCol = this.headerReaders[nDs].preDefinedCol;

      }
      this.headerInfos[nDs].setExcelBufSize(this.headerReaders[nDs].
                                            excelBufSize);
      this.headerInfos[nDs].setRootLabel(this.headerReaders[nDs].rootLabel);
      this.headerInfos[nDs].setRowsPerSheet(this.headerReaders[nDs].
                                            rowsPerSheet);
      this.headerInfos[nDs].setColWidthList(this.headerReaders[nDs].colWidthList);
    }
    return this.headerInfos[nDs];
  }

  /**
   * Built once per block: reads the record declaration and group model, sizes the group list by
   * the group count at this branch's leaf level, and wraps the record layout in a DSDbBuffer. It
   * then returns to the position after the data set header to read the constants. On an I/O error
   * it logs and returns null, or a buffer whose constants were not read.
   */
  public DbBuffer getDbBuffer(int idx) {
    if (this.dbBuffers[idx] == null) {
      try {
        long nx;
        RandomInputable rar;
        synchronized (rar = this.content) {
          nx = readRecordDecl(idx);
          DbRecordModel m = new DbRecordModel(this.recordDeclReaders[idx].
                                            colDescs, (Groupable) null);

          m.setGroupable(
              new DSGroupList(this, idx,
                              this.groupReaders[idx].eachLevelCount[this.
                              groupReaders[idx].getLeafGroupOrder(
                              getBranchFromSubIdx(idx))]));
          this.dbBuffers[idx] = new DSDbBuffer(this, m, idx,
                                               this.recordDeclReaders[idx].
                                               recordsPerBlock,
                                               this.recordDeclReaders[idx].
                                               recSize,
                                               this.recordDeclReaders[idx].recCount ,false);
          this.content.seek(nx);
          this.dataSetReaders[idx].readConstant(this.dbBuffers[idx], this.dataIn);
        }
      }
      catch (IOException ex) {
        if (this.logger.isErrorEnabled()) {}
        this.logger.error("", ex);
      }
    }
    return this.dbBuffers[idx];
  }

  public InputStream getIndexPages(DbValue dbValue) {
    throw new Error();
  }

  public Vector getLinkComms(){
    return this.linkComms;
  }




  /**
   * getFileName
   *
   * @return String
   */
  public String getFileName() {
    return this.fileName;
  }


}
