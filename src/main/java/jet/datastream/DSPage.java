/*
 * Holds one report page: an ordered list of child results plus two string-keyed tables of DbValue
 * entries, the H-level and F-level values. write serializes the tables and children, and length
 * returns the byte count write produces. read rebuilds the page in a layout chosen by the stream
 * version, making children through createJRObjectResult or readUDO. paint copies the clip bounds,
 * then setGeoProperties uses them to place shapes against sections, then draws backgrounds, the
 * table, shape interiors, containers and shape outlines in that order. print hands its page to
 * paint.
 */
package jet.datastream;

import guitools.toolkit.EvaluationTool;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import jet.connect.DbValue;
import jet.log.JRLogger;
import jet.util.DynamicClassManager;
import jet.util.PropertySetable;
import jet.util.VersionControlable;

public class DSPage implements DSContainable,Printable{

	/**
	 * Stays -1 unless a constructor or setPageNumber supplies a number.
	 */
	int pageNumber = -1;
	/**
	 * Starts at the Unit default, but paint replaces it with the first section's resolution before
	 * setGeoProperties converts attach offsets with it.
	 */
	int res = Unit.getResolution();
	DataStream dataStream;

	/**
	 * The direct sub-level elements of this page.
	 */
	Vector children = new Vector(); 
	
	/**
	 * If want to localize
	 */
	Locale locale;
	/**
	 * Passed with locale to every child made by read, so both must be set before read to reach the
	 * children.
	 */
	TimeZone timezone;
	
	
	boolean ignore;

	public DSPage(DataStream dataStream) {
		this.dataStream = dataStream;
	}

	public DSPage(DataStream dataStream, int pageNumber) {
		this.dataStream = dataStream;
		this.pageNumber = pageNumber;
	}
	
	public int getPageNum() {
		return pageNumber;
	}
	
	
	/**
	 * Adds a <code>DSContainable</code> to this keeper.
	 * @param obj <code>DSContainable</code> object to be added.
	 */
	public void add(JRObjectResult obj) {
		// No duplicate check: adding the same object twice puts it in the list twice, with this
		// page as its parent.
		children.addElement(obj);
		obj.setParent(this);
	}
		
	public void remove(JRObjectResult obj) {		
		
		// indexOf matches by equals, and only a found element is removed and detached, so removing
		// an absent object does nothing.
		int index = children.indexOf(obj);
		if (index>=0) {
			children.removeElementAt(index);
			obj.setParent(null);
		}
	}
	

	/**
	 * Removes all DSContainable from this keeper.
	 */
	public void removeAll() {
		// Walks from the end so each removeElementAt leaves the indices still to visit unchanged,
		// and each removed child's parent is cleared.
		for (int i = children.size() - 1; i >= 0; --i) {
			JRObjectResult obj = (JRObjectResult) children.elementAt(i);
			children.removeElementAt(i);
			obj.setParent(null);
		}

	}
	
	/**
	 * Check whether this page is dirty.
	 * @return true for dirty, otherwise false.  
	 */
	public boolean isDirty() {
		boolean returnValue = false;
		for (Enumeration e = children.elements(); e.hasMoreElements(); ) {
			// Uses |= rather than an early return, so every child's isDirty is called; an empty
			// page is not dirty.
			returnValue |= ((JRObjectResult)e.nextElement()).isDirty();
		}
		
		return returnValue;
	}
	
	
	/**
	 * Returns the Nth <code>DSContainable</code> of this container.
     * @param   idx   an index into this container.
     * @return the component at the specified index.
	 */
	public JRObjectResult getObject( int idx ) {
		return (JRObjectResult)children.elementAt(idx);
	}//getObject


	/**
	 * Retrieves all DSContainables.
	 * @return a Vector class.
	 */
	public Vector getChildren() {
		// Returns the live vector, so changes made through it alter the page without setting any
		// child's parent.
		return children;
	}
	
	
	/**
	 * Resolves DSPage's own class through classForName, caches it in pageClass, and names the
	 * logger after it.
	 */
	private static JRLogger logger = (JRLogger) JRLogger.getLogger((DSPage.pageClass != null ? DSPage.pageClass : (DSPage.pageClass = classForName("jet.datastream.DSPage"))).getName());
	
	/**
	 * The information that this page should ignored.
	 * @param bool the information that this page should ignored.
	 */
	public void setIgnore(boolean bool) {
		this.ignore = bool;
	}
	
	public boolean isIgnore() {
		return ignore;
	}
	
	public int length() {
		// Mirrors write: 4 covers the two short entry counts, and each entry adds 2 for the
		// writeUTF length prefix plus the key and value sizes.
		int len = 4;
		if (pageHLevelValues != null) {
			for (Enumeration e = pageHLevelValues.keys(); e.hasMoreElements();) {
				String key = (String)e.nextElement();
				DbValue value = (DbValue)pageHLevelValues.get(key);
				len += 2+ JRObjectResult.UTFLength(key) + DSOtherField.dbValueLength(value);
			}
		}
		if (pageFLevelValues != null) {
			for (Enumeration e = pageFLevelValues.keys(); e.hasMoreElements();) {
				String key = (String)e.nextElement();
				DbValue value = (DbValue)pageFLevelValues.get(key);
				len += 2 + JRObjectResult.UTFLength(key) + DSOtherField.dbValueLength(value);
			}
		}
		// The 4 bytes for the int child count, which write always emits as an int.
		len += 4;
		for (Enumeration e = children.elements(); e.hasMoreElements();) {
			len += ((JRObjectResult)e.nextElement()).length();
		}
		return len;
	}
	
	
	/**
	 * Reads a serialized data.
	 * @param in an inputStream instance.
	 */
	public void read(DataInput in) throws IOException {
		
		short size;
		int type;
		
		// Input that is not VersionControlable skips the value tables and uses the old short count
		// and short type; version 0 is treated as the newest layout everywhere.
		if (in instanceof VersionControlable) {
			VersionControlable vc = (VersionControlable)in;
			int version = vc.getVersion();
			// Value tables exist only from version 131082 on; an entry whose key repeats
			// overwrites the earlier one.
			if (version >= 131082  ||  version == 0) {
				size = in.readShort();
				if (size > 0) {
					if (pageHLevelValues ==null) pageHLevelValues = new Hashtable();
					for (short i = 0; i < size; ++i) {
						String key = in.readUTF();
						DbValue value = DSOtherField.readDbValue(in);
						pageHLevelValues.put(key, value);
					}
				}
				
				size = in.readShort();
				if (size > 0) {
					if (pageFLevelValues ==null) pageFLevelValues = new Hashtable();
					for (short i = 0; i < size; ++i) {
						String key = in.readUTF();
						DbValue value = DSOtherField.readDbValue(in);
						pageFLevelValues.put(key, value);
					}
				}
			}
		}
		 
		int childCount = 0;
		if (in instanceof VersionControlable) {
			VersionControlable vc = (VersionControlable)in;
			int version = vc.getVersion();
			// For example, version 131098 reads the child count as a short here but each child
			// type below as an int, since the two switches happen at 131100 and 131097.
			if (version < 131100 && version != 0 ) {
				childCount= in.readShort(); // in old data stream
			} else {
				childCount= in.readInt(); // in new data stream
			}
		} else {
			childCount= in.readShort(); // in old data stream
		}
		
		
		for (int i = 0; i < childCount; ++i) {
			JRObjectResult obj ;
			
			// Each child starts with a type code; bit 4096 marks a UDO result, whose body has its
			// own layout.
			boolean versioned = in instanceof VersionControlable;
			int version = versioned ? ((VersionControlable)in).getVersion() : 0;
			if (!versioned || (version < 131097 && version != 0)) {
				type = in.readShort(); // in old data stream
			} else {
				type = in.readInt(); // in new data stream
			}



			//not UDO
			if ((type & 4096) == 0) {	
				// Any unknown type that createJRObjectResult rejects throws a RuntimeException and
				// stops reading the page.
				obj = createJRObjectResult(type,locale,timezone);
				obj.read(in, dataStream);
			} else { // for UDO
				obj = readUDO(in, dataStream);				
			}

			obj.setParent(this);
			children.addElement(obj);
		}
	}
	

	/**
	 * Reads a serialized data as a UDO object.
	 * @param in an inputStream instance.
	 * @param dataStream instance.
	 */
	public static final JRObjectResult readUDO(DataInput in, DSDataStreamable dataStream) {
		
		JRObjectResult obj = null;
		
		try {

			DSTemplatible udoTemplate = null;
			
			//read index of UDO template in DataStream
			short index = in.readShort();
			
			//read flag of UDO result
			byte flag = in.readByte();
			// The whole payload is read into a byte array before the template is looked up, so a
			// failed lookup or instantiation still leaves the stream past this UDO.
			int byteSize = in.readInt();
			byte byteArray[] = readBytes(in, byteSize);
			udoTemplate = dataStream.getTemplate(index);
			
			//get result from name of result
			Class resultClass = DynamicClassManager.getInstance().getClass((String)(udoTemplate.getPropertyByName("UDOResultName").getObject()));
			// The result class is named by the template's UDOResultName property and made with its
			// no-argument constructor; any failure here falls back to a plain JRObjectResult.
			obj = (JRObjectResult)resultClass.newInstance();
			obj.setTemplateIndex(index);
			obj.setTemplate(udoTemplate);
			obj.flag = flag;			
			DataInputStream dis = new DataInputStream(new ByteArrayInputStream(byteArray));	
			// Properties are parsed from the buffered payload, not from the outer stream, so a
			// short read stays inside this UDO.
			obj.readProperties(dis, dataStream);
			
		} catch (Exception e)  {
			if (logger.isErrorEnabled()) {
				logger.error("",e);
			}	
			obj = new JRObjectResult();
		}
		
		return obj;	
		
	}

	/**
	 * Reads the given number of bytes, growing the buffer only as data arrives.
	 */
	private static byte[] readBytes(DataInput in, int length) throws IOException {
		// A negative length throws; zero gives a zero-size chunk, skips the loop and returns an
		// empty array.
		if (length < 0) {
			throw new IOException("Invalid length: " + length);
		}
		// Memory grows with the bytes actually read, not with the declared length: for 20000 the
		// loop reads 8192, 8192 and then 3616.
		int chunkSize = Math.min(length, 8192);
		ByteArrayOutputStream buf = new ByteArrayOutputStream(chunkSize);
		byte[] chunk = new byte[chunkSize];
		int remaining = length;
		while (remaining > 0) {
			int n = Math.min(remaining, chunk.length);
			in.readFully(chunk, 0, n);
			buf.write(chunk, 0, n);
			remaining -= n;
		}
		return buf.toByteArray();
	}



	/**
	 * Serialize data.
	 * @param out an outputStream instance.
	 */
	public void write(DataOutput out) throws IOException {
		
		// Layout is H count and entries, F count and entries, int child count, then each child;
		// the counts are written as shorts.
		out.writeShort( pageHLevelValues ==null? 0: (short)pageHLevelValues.size());
		if (pageHLevelValues != null) {
			for (Enumeration e = pageHLevelValues.keys(); e.hasMoreElements();) {
				String key = (String)e.nextElement();
				DbValue value = (DbValue)pageHLevelValues.get(key);
				out.writeUTF(key);
				DSOtherField.writeDbValue(out, value);
			}
		}
		
		out.writeShort( pageFLevelValues ==null? 0: (short)pageFLevelValues.size());
		if (pageFLevelValues != null) {
			for (Enumeration e = pageFLevelValues.keys(); e.hasMoreElements();) {
				String key = (String)e.nextElement();
				DbValue value = (DbValue)pageFLevelValues.get(key);
				out.writeUTF(key);
				DSOtherField.writeDbValue(out, value);
			}
		}
		int size = children.size();
		
		out.writeInt( size );
		for (int i = 0; i < size; ++i) {
			((JRObjectResult)children.elementAt(i)).write(out);
		}
	}
	
	public int getFirstRIdx() {
		// Returns the first section child's record index minus one, or -1 when no child is a
		// DSSection.
		int idx= -1 ;
		int size = children.size();
	
		
		for (int i = 0; i < size; i++) {
			JRObjectResult obj = (JRObjectResult) children.elementAt(i);		
			
			if( obj instanceof DSSection) {
				DSSection section = (DSSection) obj;
				idx = section.getRecordIndex() -1;
				break;				
			}
			
		}

		return idx;
		
	}
	
	
	/**
	 * Sets the geographic properties of all descendant nodes. 
	 */
	protected void setGeoProperties() {
		
		// Bottom edge of the lowest visible, non-underlay page header; shapes attached to index -1
		// start here.
		int _fd_ref_y1 = 0;				// first free reference y1 (bottom)
		// Top edge of the highest visible page footer, starting from the last clip row; reads
		// clipBounds, so paint must have set it first.
		int _fd_ref_y2 = (clipBounds.height - 1);		// first free reference y2 (top)
		JRObjectResult obj=null ;

		// Filled as the loop goes, so a shape can attach only to a visible section that comes
		// before it in child order.
		Vector  vecSection = new Vector();
		
		int size = children.size();
		
		
		for (int i = 0; i < size; i++) {
			
			 obj = (JRObjectResult) children.elementAt(i);		
			 
			int type = obj.getObjectType();	
			if( (type & 512) == 512 ) {

				DSSection section = (DSSection)obj;
				if ( ! ((Boolean)section.getPropertyByName("Invisible").getObject()).booleanValue() ) {

					Rectangle rect = section.getBounds();			
					boolean underlay = ((Boolean)section.getPropertyByName("Underlay").getObject()).booleanValue();

					if ( (! underlay)  &&  (type == DSTemplatible.PAGE_HEADER_PANEL)) {
						_fd_ref_y1 = Math.max( _fd_ref_y1, rect.y + rect.height );
					}

					// Unlike the header, a footer narrows the free area even when it is underlaid.
					if (type == DSTemplatible.PAGE_FOOTER_PANEL) {
						_fd_ref_y2 = Math.min( _fd_ref_y2, rect.y );
					}

										
					vecSection.addElement(section);
				} 						
				
			} else if (! (type != DSTemplatible.ARCSHAPE && type != DSTemplatible.BOX && type != DSTemplatible.LINE &&
		           type != DSTemplatible.OVALSHAPE && type != DSTemplatible.ROUNDBOXSHAPE) ) {
			
				// Reached only for the five shape types ARCSHAPE, BOX, LINE, OVALSHAPE and
				// ROUNDBOXSHAPE; an invisible shape is skipped, and any failure reading its
				// Invisible property is ignored so the shape is still placed.
				try {
					Object invVal = obj.getPropertyByName("Invisible").getObject();
					if (invVal != null && ((Boolean)invVal).booleanValue() ) 
					continue;
				} catch (Exception e) {
				}
				DSShape pos = (DSShape)obj;
				PropertySetable pertys = pos.getTemplate();
	
				int tRec_y = 0;
				int bRec_y = 0;
				int tRec_x = 0;
				int bRec_x = 0;
				
				int tObj = pos.getTopAttachIndex() ;
				int bObj = pos.getBottomAttachIndex();
				
				boolean flg = true;
				
				// With no top attach target the x origin stays 0 and y is the first free row under
				// the page header.
				if( tObj == -1  ){
					tRec_y = _fd_ref_y1;
				}else {
					
					JRObjectResult jobj = getObject(tObj);
			
					if( ( jobj instanceof DSContainer ) &&  vecSection.contains(jobj) ) {
						
						JRVisiableResult jro = (DSContainer) jobj;
				
						Rectangle rect = jro.getBounds();				
	
						tRec_x = rect.x;
						int tY = ((Integer)pertys.getPropertyByName("TopAttachPosY").getObject()).intValue();
						tY -= jro.getStartYPos();
						// The offset is clamped to the section: with rect.y 100, height 50 and an
						// offset of 80 pixels, y becomes 100 + 49 = 149.
						tRec_y = rect.y + Math.min( Unit.convertUnitToPixel(tY, res), rect.height-1 );						

	
					} else {
						flg = false;
					}	
					
				}
				if( bObj == -1 ){
					bRec_y = _fd_ref_y2;	
				} else {
					
					
					JRObjectResult jobj = getObject(bObj);
	
					if( (jobj instanceof DSContainer) && (vecSection.contains(jobj) )) {		
						
						JRVisiableResult jro = (JRVisiableResult)jobj;
						
						Rectangle rect = jro.getBounds();				
	
						bRec_x = rect.x;								
						int bAttachPosY = ((Integer)pertys.getPropertyByName("BottomAttachPosY").getObject()).intValue();										
						int bY = bAttachPosY - jro.getStartYPos();
						bRec_y = rect.y + Math.min( Unit.convertUnitToPixel(bY, res), rect.height-1 );
						// A bottom attached at position 0 is pulled up one pixel, unless that
						// pixel is also the top row.
						if( bAttachPosY == 0 && tRec_y != bRec_y )
							bRec_y--;
	
					} else
						flg = false;				
				}
	
				int tPos_x , tPos_y, bPos_x, bPos_y;
				tPos_x = tPos_y = bPos_x = bPos_y = 0;
				
				if( flg ) {
					 
					tPos_x = tRec_x + Unit.convertUnitToPixel( ((Integer)pertys.getPropertyByName("TopAttachPosX").getObject()).intValue(),res);
					bPos_x = bRec_x + Unit.convertUnitToPixel( ((Integer)pertys.getPropertyByName("BottomAttachPosX").getObject()).intValue(),res );	
					
					// a line is placed by its end points, other shapes by their bounds
					if ( type == DSTemplatible.LINE ) {
						pos.setCoordinates(tPos_x,tRec_y,bPos_x,bRec_y);
					} else {

						// Width and height count both edge pixels: x from 10 to 19 gives width 10.
						pos.setBounds(tPos_x,tRec_y, bPos_x-tPos_x+1, bRec_y-tRec_y+1);	
		
					}							
					
				} else {						
					// Shapes whose attach target is not a visible earlier section get
					// setInv(false), and paint draws only shapes whose getInv is true.
					pos.setInv( false );					
				}				
				
			}// else
		}//for
		
		
	}//setGeoProperties
	
	

	public void paint(Graphics g) {
		DSSection jtp = null;
		Vector _temp_Vec = getChildren();
		for (int i = 0; i < _temp_Vec.size(); i++) {
			if (_temp_Vec.elementAt(i) instanceof DSSection) {
				jtp = (DSSection)_temp_Vec.elementAt(i);
				break;
			}//if
		}//for
		if (jtp != null) {
			// Shape coordinates are converted at the first section's resolution, which must be
			// known before setGeoProperties runs.
			res = jtp.getResolution();
		}
		
		// Stored for setGeoProperties, which sizes the free area from its height.
		clipBounds = (Rectangle)g.getClipBounds().clone();				
		Communicator co = dataStream.getCommunicator();
		
		try {
			// Fills the clip with the first header's background; with no header entry the
			// ArrayIndexOutOfBoundsException is caught and nothing is filled.
			if (co.getHeaderInfo(0).background != null) {
			        g.setColor(co.getHeaderInfo(0).background);
					g.fillRect(clipBounds.x,clipBounds.y,clipBounds.width-1,clipBounds.height-1);
			}

		} catch(java.lang.ArrayIndexOutOfBoundsException ee) {
			// no header info, leave the background unpainted
		}
		
		setGeoProperties();


		
		try {
			int size = children.size();
			Vector shapes = new Vector();
			Vector containers = new Vector();
			DSTable table = null;
			int currentWidth = -1;
			
			//containers
			for (int i=size;--i>=0;) {	
				JRObjectResult obj = (JRObjectResult)children.elementAt(i);
				
				if (obj instanceof JRVisiableResult)  {
					JRVisiableResult dsor = (JRVisiableResult)obj;
					
					
					Rectangle bounds = (Rectangle) dsor.getBounds().clone();
				
					if (! (
						((Boolean)dsor.getPropertyByName("Invisible").getObject()).booleanValue()
						)) {
						Object bgColorObj = dsor.getPropertyByName("Background").getObject();
						if (dsor instanceof DSTable) {
							currentWidth = bounds.width;							
							
							table = (DSTable)dsor;
							if ( bgColorObj != null ) {
								g.setColor( (Color)bgColorObj);
								g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
							}	
						} else if (dsor instanceof DSContainer) {
							// A section receives the width of the nearest DSTable that follows it
							// in child order, since the scan meets that table first.
							if (currentWidth != -1 && dsor instanceof DSSection) {
								((DSSection)dsor).setBottomLineWidth(currentWidth);	
							}
							containers.addElement(dsor);
							if (bgColorObj != null) {
								g.setColor( (Color)bgColorObj);
								g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
							}
						}
					}
					 	
				}
				else if (obj instanceof DSShape) {
					shapes.addElement(obj);
				}
			}
			
			//draw table
			if (table != null) {
				Rectangle rect = table.getBounds();
				// Each part is drawn in its own translated Graphics, disposed in finally even when
				// painting throws.
				Graphics gc = g.create(rect.x, rect.y, rect.width, rect.height);
				try {
					table.paint(gc);
				} finally {
					gc.dispose();
				}
			}
			
			size = shapes.size();
			int csize = containers.size();
		
			JRVisiableResult dsor = null;

			// first paint the background of each shape
			for (int i=0;i<size;++i) {
				DSShape shape = (DSShape)shapes.elementAt(i);
				
				Color bgColorObj = (Color)shape.getPropertyByName("Background").getObject();
				if (bgColorObj != null) {
					if (shape.getInv()) {
						Rectangle bounds = shape.getBounds();
						Graphics gcc =  g.create(bounds.x, bounds.y, bounds.width, bounds.height);
						try {
							shape.paintInterior(gcc);
						} finally {
							gcc.dispose();
						}
					}
				}
			}	
			
			//Paint container content
			for (int i=0;i<csize;++i) {
				dsor = (JRVisiableResult)containers.elementAt(i);
				
				Rectangle bounds = dsor.getBounds();
				Graphics gc = g.create(bounds.x, bounds.y, bounds.width, bounds.height);
				try {
					dsor.paint(gc);
				} finally {
					gc.dispose();
				}
			}
						
			// then paint the shapes themselves on top
			for (int i=0;i<size;++i) {
				DSShape shape = (DSShape)shapes.elementAt(i);
				
				if (shape.getInv()) {
					Rectangle bounds = shape.getBounds();
					Graphics gcc =  g.create(bounds.x, bounds.y, bounds.width, bounds.height);
					
					try {
						shape.paintShape(gcc);
					} finally {
						gcc.dispose();
					}
				}
				
			}
			
			
				
		} catch (Exception e) {
			// Any failure while drawing is printed and the remaining parts are skipped, but the
			// evaluation mark below is still drawn.
			e.printStackTrace();
		}
		
		if( dataStream!= null && dataStream.ie() ==1 ) {
		
			// Drawn at 2 inches across and 1 inch down, converted to pixels.
			EvaluationTool.writeEvaluation(g,
				Unit.convertInchToPixel(2.0), 
				Unit.convertInchToPixel(1.0)
			);			
		
		}
	}//paint
		
	/**
	 * Sets the Locale information.
	 * @param loc sets the information.
	 */
	public void setLocale(Locale loc) {
		locale = loc;
	}
	
	/**
	 * Gets the Locale information.
	 * @return Locale instance.
	 */
	public Locale getLocale() {
		return locale;
	}
	
	public void setLastPage(boolean lastPage) {
		this.lastPage = lastPage;
	}
	
	public void setPageNumber(int pageNum) {
		this.pageNumber = pageNum;
	}
	
	/**
	 * Returns the number of <code>DSContainable</code> of this container.
     * @return the number of components in this container.
	 */
	public int size() {
		return children.size();
	}
	
	/**
	 * Adds the value only if the key has none yet.
	 * @param key a String
	 * @param obj a DbValue
	 */
	public void addHLevelValue(String key, DbValue obj) {
		if (pageHLevelValues == null) {
			pageHLevelValues = new Hashtable();
		}
		
		// Keeps the first value for a key; later values are ignored, unlike addFLevelValue.
		// Hashtable throws NullPointerException on a null key or value.
		if (pageHLevelValues.get (key) == null) {
			this.pageHLevelValues.put(key, obj);
		}
	}
		
	boolean lastPage = false;
	Hashtable pageHLevelValues;
	public Object getHLevelValue(String key) {
		if (this.pageHLevelValues == null) {
			return null;
		}else {
			return pageHLevelValues.get(key);
		}
	}
	
	
	
	Hashtable pageFLevelValues;
	/**
	 * @param key a String
	 * @param obj a DbValue
	 */
	public void addFLevelValue(String key, DbValue obj) {
		if (pageFLevelValues == null) {
			this.pageFLevelValues = new Hashtable();
		}
		
		// Replaces any earlier value for the key.
		this.pageFLevelValues.put(key, obj);
	}
		
	
	public Object getFLevelValue(String key) {
		if (this.pageFLevelValues == null) {
			return null;
		}else {
			return this.pageFLevelValues.get(key);
		}
	}

	public void setTimeZone(TimeZone timezone) {
		this.timezone = timezone;
	}

	public TimeZone getTimeZone() {
		return timezone;
	}

	/**
	 * Set only by paint; setGeoProperties reads it, so calling it first fails on a null field.
	 */
	Rectangle clipBounds;

	public DSDataStreamable getDataStream() {
		return dataStream;
	}
		


	private static Class pageClass;
	private static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch(ClassNotFoundException jet) {
			// Turns a missing class into an Error, since DSPage's own class always exists while
			// this code runs.
			throw new NoClassDefFoundError(jet.getMessage());
		}
	}
	
	public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException {
		// Paints at the imageable origin but sized to the full page; 0 is Printable.PAGE_EXISTS,
		// returned for every pageIndex.
		this.paint(g.create((int)pageFormat.getImageableX(), (int)pageFormat.getImageableY(), (int)pageFormat.getWidth(), (int)pageFormat.getHeight()));
		return 0; 
	}

	public static JRObjectResult createJRObjectResult(int objectType, Locale locale, TimeZone timeZone) {
		JRObjectResult obj = null;
		// The bit tests run in order and the first match wins: a type with both 8192 and 512 set
		// becomes a DSReference.
		if( (objectType & 8192) == 8192) {
			obj =   new DSReference();
		} else	if ( (objectType & 512) == 512 ) {
			obj =  new DSSection();
		} else if ( (objectType & 44) == 44 ) {
			obj =  new DSGroup();
	 	} else if ((objectType & 32 ) == 32 ) {
	 		if ( objectType == DSTemplatible.SUB_REPORT || objectType == DSTemplatible.COMPFLOAT ) {
	 			obj = new DSSubReport();
	  		} else if ( objectType == DSTemplatible.CROSS_TAB ) {
	  			obj = new DSCrossTab();
	  		} else if ( objectType == DSTemplatible.TEXTOBJECT ) {
	  			obj = new DSTextObj();
	  		} else if ( objectType == DSTemplatible.MAP ) {
	  			obj = new DSMap();
	  		} else if ( objectType == DSTemplatible.AREA ) {
	  			obj = new DSArea();
	  		} else {
	  			// Within the 32 branch and the 256 switch an unmatched type throws, whereas the 64
	  			// and 65536 groups fall back to DSChart or a plain JRObjectResult.
	  			throw new RuntimeException("unKnow object:" + objectType);
	 		}
	 		((DSContainer) obj).setLocale(locale);
	 		((DSContainer) obj).setTimeZone(timeZone);
	 			
		} else if (( objectType & 256 ) == 256 ) {
			switch(objectType) {
			case DSTemplatible.TEXTFIELD: obj = new DSField(); break;
			case DSTemplatible.DBFIELD: obj = new DSDBField(); break;
			case DSTemplatible.SYSTEMFIELD: obj = new DSSystemField(); break;
			case DSTemplatible.PARAMETERFIELD:
			case DSTemplatible.MAPDBFIELD: obj = new DSOtherField(); break;
			case DSTemplatible.JETRPTCTFIELD: obj = new DSCTField(); break;
			case DSTemplatible.BARCODEFIELD: obj = new DSBarcode(); break;
			case DSTemplatible.MAPLABEL: obj = new DSLabel(); break;
			default: throw new RuntimeException("Error Object Type:" + objectType);
			}
			((DSField) obj).setLocale(locale);
			((DSField) obj).setTimeZone(timeZone);
		} else if (( objectType & 64 ) == 64 ) {
			switch(objectType) {
			case DSTemplatible.CHARTPLATFORM: obj = new DSChartPlatform(); break;
			case DSTemplatible.CHARTCOORDINATEPAPER:
			case DSTemplatible.CHART2DCOORDINATEPAPER:
			case DSTemplatible.CHART3DCOORDINATEPAPER: obj = new DSChartCoordinatepaper(); break;
			default: obj = new DSChart();
			}

		} else if ( objectType == DSTemplatible.PICTURE || objectType == DSTemplatible.MEDIAFIELD ) {
		 	obj = new DSPicture(); 		
		} else if ( ( objectType & 16 ) == 16 ) {

			obj =  new DSShape();
		} else if ( ( objectType & 16385 ) == 16385 ) {
			obj =   new DSTable();
		} else if ( (objectType & 16386) == 16386 ) {
			obj =  new DSColumn();
		} else if ((objectType & 65536) == 65536) {
			switch(objectType) {
			case DSTemplatible.INPUT:  obj = new DSInputControlObject(); break;
			case DSTemplatible.SELECT:  obj = new DSSelectControlObject(); break;
			default: obj = new JRObjectResult() ;
			}
		} else {
			obj = new JRObjectResult() ;
		}
 		
 		// Applies locale and time zone to any result that is a DSContainer, whichever branch
 		// created it.
 		if ( obj instanceof DSContainer ) {
 			((DSContainer) obj).setLocale(locale) ;
 			((DSContainer) obj).setTimeZone(timeZone) ;
 		}
		
		return obj;
		
	}

	


	
}
