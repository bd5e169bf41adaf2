/*
 * Exports a finished report as delimited text in two passes over its pages, unless predefined
 * columns hand the whole job to SimpleSDFText. The first pass records every distinct x*width text
 * block in blockIndex, and computeColumns turns those blocks into column indices by horizontal
 * position. The second pass rebuilds each page's text into row ranges grouped by vertical
 * position, and getData prints one separated line per range. Sections, subreports, text objects
 * and crosstabs are walked recursively. Each pushes an Offset on the shared offsets stack and pops
 * it when done, so leaf writers read their placement from the top of the stack.
 */
package jet.export.text;

import guitools.toolkit.Offset;

import java.awt.Image;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import jet.datastream.CommEnumeration;
import jet.datastream.Communicator;
import jet.datastream.DSCrossTab;
import jet.datastream.DSField;
import jet.datastream.DSPage;
import jet.datastream.DSReference;
import jet.datastream.DSSection;
import jet.datastream.DSSubReport;
import jet.datastream.DSTemplatible;
import jet.datastream.DSTextObj;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.log.JRLogger;
import jet.udo.TextGeneratable;
import jet.udos.JHyperLinkRslt;
import jet.util.Propertiable;
import jet.util.StringToolKit;

/**
 * Exports a report result into delimited text files.
 */
public class SDFText {

	/**
	 * Appended to the file name when it contains no dot, so "out" becomes "out.txt" while
	 * "out.csv" is kept.
	 */
	public static final String EXP = ".txt";

	/**
	 * When true, getData drops lines whose cells are all blank after trimming.
	 */
	boolean			 				compress;
	/**
	 * Also decides in isExportable whether header and footer panels are exported.
	 */
	boolean			 				exportGraphs;
	/**
	 * When true, a blank cell repeats the last non-blank value of its column within the same page.
	 */
	boolean			 				repeatValues;
	boolean		 					crlf = true;
	/**
	 * Holds one Offset per open section, subreport, text object or crosstab; the top is the origin
	 * for the objects being written.
	 */
	Stack      						offsets;
	/**
	 * Holds the rows of the page being written: a Vector of rows, each a Vector of row ranges,
	 * each a Vector of TxtBlock. It is cleared after each page.
	 */
	private Vector    				data;
	PrintWriter       			writer;
	/**
	 * Keyed by "x*width"; holds TxtBlock values after the first pass and Integer column indices
	 * after computeColumns.
	 */
	Hashtable          			blockIndex;
	Thread             			export;

	private static JRLogger log = (JRLogger) JRLogger.getLogger(SDFText.class.getName());

	public SDFText() {
	}

	/**
	 * Defaults to CRLF line ends.
	 */
	public String export(Communicator pjf, String filename, char sep, boolean repeat, boolean comp, boolean quote, boolean graphs) throws IOException {
		return export(pjf, filename, sep, repeat, comp, quote, graphs, true);
	}

	public String export(Communicator pjf, String filename, char sep, boolean repeat, boolean comp, boolean quote, boolean graphs, boolean crlf) throws IOException {
		int								version;
		String							encoding;
		CommEnumeration			pages;

		// A dot anywhere in the path, including in a directory name, counts as an extension.
		if (filename.indexOf('.') == -1)
			filename += EXP;

		compress     = comp;
		exportGraphs = graphs;
		repeatValues = repeat;
		this.crlf = crlf;

		// pre-defined columns are exported by SimpleSDFText
		if (pjf.isPreDefinedCol())
		{
			// The SimpleSDFText constructor performs that export itself, and the file name is
			// returned directly.
			new SimpleSDFText(pjf, filename, sep, repeat, comp, quote, exportGraphs, crlf);
			return filename;
		}
		else
		{
			// wait until the engine has finished generating the report
			synchronized (pjf)
			{
				// Polls every 500 ms while holding the Communicator's monitor, so a notify on pjf
				// ends a wait early; an interrupt is only logged and the loop keeps waiting.
				while( ! pjf.isEngineFinished() )
				{
					try
					{
						pjf.wait( 500 );
					}
					catch (InterruptedException ie)
					{
						if( log.isErrorEnabled() )
						{
							log.error( "", ie );
						}
					}
				}
			}

			// Fresh collections per call, so row and block state from an earlier export on this
			// instance is not carried over.
			data        = new Vector();
			offsets     = new Stack();
			blockIndex  = new Hashtable();
			encoding		= pjf.getEncoding();
			version     = pjf.getHeaderInfo(0).getPJFVersion();
			if (repeat && (version < 8) && (version != 0)) {
				int unused = 0;
			}

			// The first pass only fills blockIndex with one TxtBlock per distinct position and
			// width.
			CommEnumeration docPages = new CommEnumeration(pjf);

			while (docPages.hasMoreElements()) {
				scanPage((DSPage)docPages.nextElement(), true);
			}
	
			// Must run between the two passes, since getData looks up the column indices that
			// computeColumns writes into blockIndex.
			int columns = computeColumns();
	
			// A second enumeration restarts at the first page for the writing pass.
			pages       = new CommEnumeration(pjf);

			try {
				FileOutputStream fos = new FileOutputStream(new File(filename));
				writer = new PrintWriter(new OutputStreamWriter(fos, encoding));
				// write the UTF-8 byte order mark
				if(encoding != null && encoding.equalsIgnoreCase("UTF8"))
				{
					// Written straight to the stream before the writer emits anything, so the mark
					// lands at the start of the file; only the name UTF8, in any case, matches.
					byte[] RECOGNIZED_BYTEORDER = {(byte)0xEF,(byte)0xBB,(byte)0xBF};
					fos.write(RECOGNIZED_BYTEORDER);
				}
	
				while (pages.hasMoreElements()) {
					// Each page starts with a new empty row, which writeString fills through
					// data.lastElement().
					data.addElement(new Vector());
					scanPage((DSPage)pages.nextElement(), false);
					writer.print(getData(sep, quote, columns));
					// Clearing here keeps the next getData call from printing this page's rows
					// again.
					data.removeAllElements();
				}
	
				writer.close();
			} catch (IOException e) {
				// Closed before rethrowing so the file handle is released on failure.
				if (writer != null) writer.close();
				throw e;
			}	
		}
		
		return filename;
	}

	/**
	 * Places the field's text at its offset-adjusted position; the template's Height property wins
	 * over the rendered height unless it is 0.
	 */
	void writeField(DSField field, int parentY, boolean fillBlocks) {
		Offset dxy     = (Offset)offsets.peek();
		int    x       = field.getX() + dxy.dx;
		int    y       = getY(field, parentY) + dxy.dy;
		int    width   = field.getWidth();
		int    height  = ((Integer)(field.getTemplate().getPropertyByName("Height").getNormalObject())).intValue();
		if(height==0){
			height = field.getHeight();
		}
		String value   = field.toString();
		int startLine = field.getStartLine();
		int endLine = field.getEndLine();
		// Fields with a negative end line, or a start line past the end line, produce no text.
		if(endLine<0||startLine>endLine)
			return;
		if(value.length() > 0)
			writeString(x, y, width, height, value, fillBlocks);
	}

	/**
	 * Objects that are not JRVisiableResult are never exported. A visible one carrying an
	 * Invisible property also needs ExportToCSV true. Shapes, lines, boxes, pictures and media are
	 * excluded, subreports only pass when not in error, and header or footer panels only when
	 * exportGraphs is set; other types, such as detail panels, pass.
	 */
	private boolean isExportable(JRObjectResult veo) {
		Propertiable p;
		Propertiable sp;
		boolean  showObject = veo instanceof JRVisiableResult;
		if (showObject) { // controls are only shown if their visible attribute is true
			p = veo.getPropertyByName("Invisible");
			sp=veo.getPropertyByName("ExportToCSV");
			if (p!=null){
				showObject = !((Boolean) p.getObject()).booleanValue()&&((Boolean) sp.getObject()).booleanValue();
			}
			if (showObject) {
				switch (veo.getObjectType()) {
					case DSTemplatible.ARCSHAPE:
					case DSTemplatible.OVALSHAPE:
					case DSTemplatible.ROUNDBOXSHAPE:
					case DSTemplatible.LINE:
					case DSTemplatible.BOX:
					case DSTemplatible.PICTURE:
					case DSTemplatible.MEDIAFIELD:
						showObject = false;
						break;
					case DSTemplatible.SUB_REPORT:
					case DSTemplatible.COMPFLOAT:
						showObject = !((DSSubReport)veo).isError();
						break;
					// header and footer sections (all but detail) only when asked for
					case DSTemplatible.REPORT_HEADER_PANEL:
					case DSTemplatible.PAGE_HEADER_PANEL:
					case DSTemplatible.GROUP_HEADER_PANEL:
					case DSTemplatible.REPORT_FOOTER_PANEL:
					case DSTemplatible.PAGE_FOOTER_PANEL:
					case DSTemplatible.GROUP_FOOTER_PANEL:
						showObject = exportGraphs;
						break;
				}
			}
		}
		return showObject;
	}

	void scanPage(DSPage page, boolean fillBlocks) {
		int index = 0;

		while (index < page.size()) {

			JRObjectResult veo    = page.getObject(index);
			int         veoType = veo.getObjectType();
			
			// DSReference objects (type 8192) are followed until a non-reference object is
			// reached.
			while (veoType == 8192) {
				veo     = ((DSReference)veo).getRefData();
				veoType = veo.getObjectType();
			}

			if (!isExportable(veo)) index++;
			else if ((veoType & 0x200) == 0x200) {
				writeSection((DSSection)veo, 0, fillBlocks);
				index++;
			} else index++;
		}
	}

	void writeSection(DSSection sect, int sectY, boolean fillBlocks) {
		// The first pushed offset uses the section's own position; nested ones are built from the
		// current top offset.
		offsets.push(offsets.isEmpty() ? new Offset(sect.getX(), getY(sect, sectY)) : new Offset((Offset)offsets.peek(), sect.getX(), getY(sect, sectY)));
		int         baseY = sect.getStartYPos();
		Vector    children        = sect.getChildren();
		int         index           = children.size();

		// Children are visited from last to first.
		while (--index >= 0) {
			JRObjectResult veo    = (JRObjectResult)children.elementAt(index);
			int         veoType = veo.getObjectType();

			while (veoType == 8192) {
				veo     = ((DSReference)veo).getRefData();
				veoType = veo.getObjectType();
			}

			if (!isExportable(veo)) continue;

			// Within the 0x20 group, types 33 and 37 go to writeSubReport, 34 to writeCrossTab and
			// 36 to writeTextObj; other values in the group are ignored.
			if ((veoType & 0x20) == 0x20) {
				switch (veoType) {
						case 33:
						case 37: {
							veo.getTemplate();
							
							writeSubReport((DSSubReport)veo, baseY, fillBlocks);
							break;
						}

						case 34:
							writeCrossTab((DSCrossTab)veo, baseY, fillBlocks);
							break;
							
						case 36:
							writeTextObj((DSTextObj)veo, baseY, fillBlocks);
				}
			}
			else if ((veoType & 0x100) == 0x100) {
				writeField((DSField)veo, baseY, fillBlocks);
			}
			else if (veoType == 4096) {
				// writeVisible only writes objects that yield text or a hyperlink display value.
				writeVisible((JRVisiableResult)veo, baseY, fillBlocks);
			}

		}

		// Paired with the push above so the caller's own offset is on top again.
		offsets.pop();
	}

	/**
	 * Sorts the blocks by x, then by width, with an insertion sort. A block joins the current
	 * column when it starts before breakx, the midpoint of the narrowest block seen in that
	 * column; otherwise it opens the next column. For blocks (0,100), (10,40), (60,50), breakx is
	 * first 50; the second block joins column 0 and moves breakx to 30, and the third starts
	 * column 1. Returns the last column index, so 1 means two columns, and an empty index gives 0.
	 */
	private int computeColumns() {
		int    idx = 0;
		TxtBlock   blocks[]   = new TxtBlock[blockIndex.size()];
		int    count    = 0;
		Enumeration blkEnum;
		int j;
		blkEnum = blockIndex.elements();

		//sort blocks.
		while(blkEnum.hasMoreElements()) {
			TxtBlock blk = (TxtBlock)blkEnum.nextElement();
			for (j = 0;j < count; j++) {
				if (( blk.x < blocks[j].x) || ((blk.x == blocks[j].x && blk.width < blocks[j].width))) {
					break;
				}
			}
			System.arraycopy(blocks, j,  blocks, j + 1, count - j);
			blocks[j] = blk;
			count++;
		}
		
		if (blocks.length == 0) return 0;
		
		int breakx = blocks[0].x + (blocks[0].width / 2);
		int minw   = blocks[0].width;

		// Each key's TxtBlock is replaced by its Integer column index.
		blockIndex.put(String.valueOf(blocks[0].x) + '*' + String.valueOf(blocks[0].width), new Integer(idx));

		for (int i = 0; i < count; i++) {
			if (blocks[i].x < breakx) {
				blockIndex.put(String.valueOf(blocks[i].x) + '*' + String.valueOf(blocks[i].width), new Integer(idx));
				if (blocks[i].width < minw) {
					breakx = blocks[i].x + (blocks[i].width / 2);
					minw   = blocks[i].width;
				}
			} else {
				blockIndex.put(String.valueOf(blocks[i].x) + '*' + String.valueOf(blocks[i].width), new Integer(++idx));
				breakx = blocks[i].x + (blocks[i].width / 2);
				minw   = blocks[i].width;
			}
		}

		return idx;
	}

	/**
	 * TextGeneratable text is preferred; a hyperlink without a display image falls back to its
	 * displayValue, and a null value writes nothing.
	 */
	void writeVisible(JRVisiableResult veo, int baseY, boolean fillBlocks) {
		String value = null;

		if(veo instanceof TextGeneratable) {
				TextGeneratable text = (TextGeneratable)(veo);
				value = text.toText();
		}
		if(value == null && veo instanceof JHyperLinkRslt){
		  // Use the hyperlink's display value only if it has no image
		  if ((Image) veo.getPropertyByName("displayImage").getObject() == null) {
			  value = (String) veo.getPropertyByName("displayValue").getObject();
		  }
		}
		  
		if (value != null) {
			Offset dxy = (Offset)offsets.peek();
			writeString(veo.getX() + dxy.dx, getY(veo, baseY) + dxy.dy, veo.getWidth(), veo.getHeight(), value, fillBlocks);
		}
	}

	/**
	 * Builds the text for the current page. For each row range, each block's trimmed text goes
	 * into the cell for its column with quotes doubled, and a later block in the same column
	 * overwrites an earlier one. The cell arrays hold columns + 1 entries because columns is the
	 * last index.
	 */
	private String getData(char sep, boolean quote, int columns) {
		StringBuffer    data  = new StringBuffer();
		boolean         empty = true;
		TxtBlock   blocks[] = new TxtBlock[blockIndex.size()];
		String          values[] = new String[columns + 1];
		// Lives for this call only, so repeated values never carry from one page to the next.
		String		 lastValues[] = new String[columns + 1];
		
		for (int i = 0;i < this.data.size(); i++) {
			
			Vector rowRanges = (Vector)this.data.elementAt(i);
			if (rowRanges.isEmpty()) continue;
			
			for(int j = 0;j < rowRanges.size(); j++) {
				
				Vector rowRange = (Vector)rowRanges.elementAt(j);
				if (rowRange.isEmpty()) continue;
				
				for(int k = 0; k < rowRange.size(); k++) {
					
					TxtBlock   blk   = (TxtBlock)rowRange.elementAt(k);
					int    x     = blk.x;
					String txt   = blk.text.trim();
					
					// empty stays true only while every block in the range has blank text.
					if (empty && (txt.length() != 0)) empty = false;
					
					values[((Integer)blockIndex.get(String.valueOf(x) + '*'	+ String.valueOf(blk.width))).intValue()] = StringToolKit.replaceAll(txt,"\"", "\"\"");
				}
				
				// With compress on, a range whose blocks are all blank prints no line.
				if (!compress || !empty) {
					
					for (int col = 0; col < columns + 1; col++) {
						if (quote)
							data.append('"');
						if(values[col] != null && values[col].trim().length()!=0){
							data.append(values[col].trim());
							lastValues[col] = values[col];
						}
						else {
							if (this.repeatValues){
								if(lastValues[col] != null && lastValues[col].trim().length()!=0){
									data.append(lastValues[col].trim());
								}
							}				
						}
						if (quote)
							data.append('"');
						
						// Every cell, blank or not, is followed by the separator, so each line has
						// the same number of cells.
						data.append(sep);
						// Reset so the next range starts with empty cells.
						values[col] = null;
					}
					data.deleteCharAt(data.length() - 1);  // remove the last separator
					if( this.crlf )
					{
						data.append("\r\n");
					}
					else
					{
						data.append("\n");
					}
				} // end if not compress or not empty

				empty = true;
				
			} // end for each rowRange
		} // end for each rowRanges

		return data.toString();
	}

	/**
	 * Builds its offset from the enclosing one, so an offset must already be on the stack. Only
	 * exportable sections among the children are written, last to first, with the subreport's
	 * start Y as their parent Y.
	 */
	void writeSubReport(DSSubReport subrpt, int parentY, boolean fillBlocks) {
		offsets.push(new Offset((Offset)offsets.peek(), subrpt.getX(), getY(subrpt, parentY)));
		int         baseY = subrpt.getStartYPos();
		Vector    children        = subrpt.getChildren();
		int         index           = children.size();

		while (--index >= 0) {
			JRObjectResult veo    = (JRObjectResult)children.elementAt(index);
			int         veoType = veo.getObjectType();

			while (veoType == 8192) {
				veo     = ((DSReference)veo).getRefData();
				veoType = veo.getObjectType();
			}

			// Handle the section

			if (isExportable(veo)&&(veoType & 0x200) == 0x200) {
				writeSection((DSSection)veo, baseY, fillBlocks);
			}

		}	

		offsets.pop();
	}	

	/**
	 * Objects directly on a page keep their Y. Others with a start Y position of 0 are made
	 * relative to parentY, so Y 230 under parentY 200 gives 30; any other start position gives 0.
	 */
	int getY(JRVisiableResult veo, int parentY) {
		if (veo.getParent() instanceof DSPage)
			return veo.getY();
		else if (veo.getStartYPos() == 0)
			return veo.getY() - parentY;
		else return 0;
	}


	/**
	 * Writes only field children, in order, skipping those whose Invisible property is true;
	 * isExportable and ExportToCSV are not consulted here.
	 */
	void writeTextObj(DSTextObj obj, int parentY, boolean fillBlocks) {
		offsets.push(new Offset((Offset)offsets.peek(), obj.getX(), getY(obj, parentY)));
		int         baseY     = obj.getStartYPos();
		Vector    children  = obj.getChildren();
		int         size      = children.size();

		for (int i = 0; i < size; i++) {
			JRObjectResult veo   = (JRObjectResult)children.elementAt(i);
			int         type     = veo.getObjectType();
			Propertiable p        = veo.getPropertyByName("Invisible");
			boolean      invisible  = (p == null) ? false : ((Boolean)p.getObject()).booleanValue();

			if (invisible) continue;

			if ((type & 0x100) == 0x100) {
				writeField((DSField)veo, baseY, fillBlocks);
			}

		}

		offsets.pop();
	}

	/**
	 * Every child is cast to DSField and written, with no visibility check.
	 */
	void writeCrossTab(DSCrossTab crosstab, int parentY, boolean fillBlocks) {

		offsets.push(new Offset((Offset)offsets.peek(), crosstab.getX(), getY(crosstab, parentY)));
		int         baseY       = crosstab.getStartYPos();
		Vector    crosstabVEOs      = crosstab.getChildren();
		for (int i = 0; i < crosstabVEOs.size(); i++) {
			JRObjectResult veo = (JRObjectResult)crosstabVEOs.elementAt(i);
			writeField((DSField)veo, baseY, fillBlocks);
		}
		offsets.pop();

	}

	/**
	 * In the first pass this only records the first TxtBlock per x*width key. In the second pass
	 * it sorts the block into the current page's row ranges by Y, comparing against the first
	 * block of each range and using half the new block's height as the tolerance.
	 */
	void writeString(int x, int y, int width, int height, String value, boolean fillBlocks) {
		if (!fillBlocks) {
			
			// data is stored in a list of lists of lists
			// level 1 - rows(vRow)
			// level 2 - ranges of rows (vRowRange)
			// level 3 - text blocks of a row range
			if (data.isEmpty()) {
				data.addElement(new Vector()); // vRow
			}
			
			Vector vRow = (Vector)data.lastElement();
			
			if (vRow.isEmpty()) {
				Vector vRowRange = new Vector();
				vRowRange.addElement(new TxtBlock(x, y, width, height, value));
				vRow.addElement(vRowRange); 
			} else {

				for (int i = 0; i < vRow.size(); i++) {
					Vector vRowRange					= (Vector)vRow.elementAt(i);
					TxtBlock txtBlockInRowRange = (TxtBlock)vRowRange.elementAt(0);

					// Joins this range when y lies from first.y - height/2 up to but not including
					// first.y + height/2, and above the first block's bottom. With a first y of
					// 100, height 20 and a new y of 105, the window is 90 to 110, so the block
					// joins.
					if ((y >= (txtBlockInRowRange.y - (height / 2))) && 
							(y < (txtBlockInRowRange.y + (height / 2))) && 
							((txtBlockInRowRange.y + txtBlockInRowRange.height) > y)) {
						vRowRange.addElement(new TxtBlock(x, y, width, height, value));
						break;
					} else {
						Vector newRange = new Vector();
						newRange.addElement(new TxtBlock(x, y, width, height, value));
						if (i == 0) {

							// Goes before the first range when it is at or above that range's
							// lower window edge.
							if (y <= (txtBlockInRowRange.y - (height / 2))) {
								vRow.insertElementAt(newRange, 0);
								break;
							}
						}

						if (i == (vRow.size() - 1)) {

							// Goes after the last range when it is below the window or at or below
							// the first block's bottom; y 130 against a first y of 100 and height
							// 20 is appended.
							if ((y > (txtBlockInRowRange.y + (height / 2))) || (y >= (txtBlockInRowRange.y + txtBlockInRowRange.height))) {
								vRow.addElement(newRange);
								break;
							}
						}

						// Goes between ranges i-1 and i when y clears the previous range by half a
						// height and sits at or above this range's window. If no branch matches
						// for any range, the block is not added.
						if ((i > 0) && (y >= (((TxtBlock)((Vector)vRow.elementAt(i-1)).elementAt(0)).y + (height / 2))) && (y <= (txtBlockInRowRange.y - (height / 2)))) {
							vRow.insertElementAt(newRange, i);
							break;
						}
					}
				}
			}

		} else {
			String key = String.valueOf(x) + '*' + String.valueOf(width);//x*width

			// Later blocks with the same key are ignored; the first one keeps its text and y.
			if (blockIndex.get(key) == null) blockIndex.put(key, new TxtBlock(x, y, width, height, value));
		}
	}
	
	/**
	 * Export Jet file into a text file using the given separator. Repeat values and compress are off, values are quoted and graphs are exported.
	 * @param pjf The Communicator which have read in a Jet file.
	 * @param fname The exported file name.
	 * @param sep The separator between values.
	 */
	public String export(Communicator pjf, String fname, char sep) throws IOException {
		return export(pjf, fname, sep, false, false, true, true);
	}

	/**
	 * Export Jet file into a text file using the given separator. Repeat values and compress are off, values are quoted.
	 * @param pjf The Communicator which have read in a Jet file.
	 * @param fname The exported file name.
	 * @param sep The separator between values.
	 * @param graphs Whether or not to export graphs.
	 */
	public String export(Communicator pjf, String fname, char sep, boolean graphs) throws IOException {
		return export(pjf, fname, sep, false, false, true, graphs);
	}
}
