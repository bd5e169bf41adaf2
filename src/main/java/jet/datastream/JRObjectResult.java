/*
 * Base node of a report result tree: each node refers to a template by index, carries a flag byte
 * and optional link fields, and knows its parent container. write emits the object type, template
 * index, flag, three link ints when the template is linkable, and then subclass properties, with a
 * length prefix when bit 0x1000 of the type is set. read expects the input positioned after the
 * object type, and length predicts the written size. getPropertyByName resolves properties through
 * the template and fills field-bound ones from the current record. getSection walks up to the
 * owning section.
 */
package jet.datastream;

import guitools.toolkit.Unit;

import java.awt.Canvas;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Hashtable;
import java.util.Vector;

import jet.connect.DbBinary;
import jet.connect.DbChar;
import jet.connect.DbValue;
import jet.connect.Record;
import jet.controls.JetImgProperty;
import jet.log.JRLogger;
import jet.util.Containable;
import jet.util.Propertiable;
import jet.util.PropertySetable;
import jet.util.VersionControlable;

/** <b>JRObjectResult is class for the object in the reports.</b>
* According to the result, all the objects can construct a tree.<P>
* A DSReference only writes its own properties.<P>
*/

public class JRObjectResult implements PropertySetable, RecordLocation,
	Cloneable {
	/**
	 * Index of the template in the data stream; read resolves it through stream.getTemplate.
	 */
	protected short modelIndex;
	protected byte flag;
	protected transient DSTemplatible template;
	transient Containable parent;
	/**
	 * Link target fields, -1 when unset; they are serialized only when the template is linkable.
	 */
	protected int linkedCommIdx = -1;
	protected int linkedPageIdx = -1;
	protected int linkedCondition = -1;
	protected boolean dirty;
	/**
	 * Cached owning section, refreshed by getSection in getResolution, getRecord and getSynRecord.
	 */
	transient DSSection section = null;
	
	private static JRLogger log =  (JRLogger)JRLogger.getLogger(JRObjectResult.class.getName());

	/**
	 * subclasses should override this function.
	 */
	protected void readProperties(DataInput in, DSDataStreamable stream)
		throws IOException {
	}

	protected void writeProperties(DataOutput out) throws IOException {
	}

	public final Propertiable getProperty(short name) {	
		return getPropertyByName(PropertyMapTable.getPropertyName(name));		
	}

	/**
	 * @param b
	 */
	public void setDirty(boolean b) {
		dirty = b;
	}

	/**
	 * @param col
	 * @param type
	 */
	protected DbValue getPagelevel(String col, int type) {
		// Outside a page or subreport, the lookup starts from the section's parent instead. Only
		// page header and footer panels have page-level values, so any other type returns null.
		Containable parent = this.parent;
		if(!(parent instanceof DSPage) && !(parent instanceof DSSubReport)){
			parent=section.getParent();
		}
		if (type == DSTemplatible.PAGE_FOOTER_PANEL) {
			if(parent instanceof DSPage)
				return (DbValue)((DSPage)parent).getFLevelValue(col);
			else if(parent instanceof DSSubReport)
				return (DbValue)((DSSubReport)parent).getFLevelValue(col);
		}
		else if (type == DSTemplatible.PAGE_HEADER_PANEL) {
			if(parent instanceof DSPage)
				return (DbValue)((DSPage)parent).getHLevelValue(col);
			else if(parent instanceof DSSubReport)
				return (DbValue)((DSSubReport)parent).getHLevelValue(col);
		}
		return null;
	}
	
	/**
	 * Bytes that write adds after the link fields: 0 when bit 0x1000 of the type is clear.
	 * Otherwise it is the 4-byte prefix plus, except for JRVisiableResult, the size of the
	 * properties written to a scratch buffer. For example, properties of 10 bytes give 14.
	 */
	protected int propLength(){
		int len=0;		
		if ((getObjectType()&0x1000)!=0){
			len=4;
			if(!(this instanceof JRVisiableResult)){
				//properties
				try{
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					DataOutputStream pdos = new DataOutputStream(bos);
					this.writeProperties(pdos);
					len+=bos.size();
					bos.close();
					pdos.close();
				} catch (IOException e) {
					if(log.isErrorEnabled())
						log.error("", e);
				}
			}
		}
		return len;
	}

	/**
	 * read stream to create DSReference, JRVisiableResult, or JRSection
	 */
	public final void read(DataInput in, DSDataStreamable stream)
		throws IOException {
		// A DSReference carries only its properties, which matches write.
		if (this instanceof DSReference) {
			readProperties(in, stream);
			return;
		}

		modelIndex = in.readShort();
		template = stream.getTemplate(modelIndex);
		flag = in.readByte();
		// Link fields are read only for linkable templates and only when the input reports a
		// version. The two link indexes and the condition each depend on their own version
		// threshold, and version 0 reads all three.
		if (template.isLinkable() && in instanceof VersionControlable) {
			int version = ((VersionControlable) in).getVersion();
			if (version >= 131073 || version == 0) {
				linkedCommIdx = in.readInt();
				linkedPageIdx = in.readInt();
			}
			if (version >= 131081 || version == 0)
				linkedCondition = in.readInt();
		}
		readProperties(in, stream);
	}

	public short getTemplateIndex() {
		return modelIndex;
	}

	/**
	 * @param modelIndex
	 */
	public void setTemplateIndex(short modelIndex) {
		this.modelIndex = modelIndex;
	}

	/**
	 * @return String
	 */
	public final String getUDOName() {
		return (String) template.getPropertyByName("UDOName").getObject();
	}

	public int getResolution() {
		// Falls back to Unit's resolution when the object lies under no section.
		section=getSection();
		if (section==null) return Unit.getResolution();
		return section.getResolution();
	}
	
	public int getLinkCondition() {
		return linkedCondition;
	}
	
	public int getLinkPage() {
		return linkedPageIdx;
	}

	/**
	 * write object to stream
	 */
	public void write(DataOutput out) throws IOException {
		// Hook for subclasses, run before any bytes are written.
		beforeWrite();
		int objectType = getObjectType();
		out.writeInt(objectType);
		if (this instanceof DSReference) {
			writeProperties(out);
			return;
		}
		out.writeShort(modelIndex);
		out.writeByte(flag);
		if (template.isLinkable()) {
			out.writeInt(linkedCommIdx);
			out.writeInt(linkedPageIdx);
			out.writeInt(linkedCondition);
		}
		ByteArrayOutputStream bout = null;
		DataOutput dout=null;
		// When bit 0x1000 is set, properties are first written to a buffer, so their byte count
		// can be written ahead of them; otherwise they go straight to out with no prefix.
		if ((objectType & 0x1000) != 0) {
			bout = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bout);
			dout=out;
			out=dos;
		}
		writeProperties(out);
		if (dout!=null){
			byte[] bs=bout.toByteArray();
			dout.writeInt(bs.length);
			dout.write(bs);
		}
	}

	protected void beforeWrite(){		
	}
	
	/**
	 * @param name
	 * @return Property
	 */
	public final Propertiable getPropertyByName(String name) {
		return getPropertyByName(name,null);
	}
	
	/**
	 * @param name
	 * @param rec
	 * @return Property
	 */
	public final Propertiable getPropertyByName(String name,Record rec) {
		// Properties not marked changeByOther come from the template unchanged. Otherwise the
		// property's object names a database field. Its value comes from the page-level values in
		// a page header or footer section, or else from rec or the synchronized record. The value
		// is copied into a new instance of the same property class, so the shared template
		// property is not altered.
		Propertiable p = 
			template.getPropertyByName(name);
		if(p!=null && p.isChangeByOther()){
			Object pNormalObject = p.getObject();
			try {
				if(rec == null){
					rec = this.getSynRecord();
				}
				DbValue v = null;
				String dbFieldName = pNormalObject.toString().toUpperCase();
				int type = 0;
				if(section==null) section=getSection();
				if(section!=null){
					type = section.getObjectType();
				}
		       	if(type==DSTemplatible.PAGE_FOOTER_PANEL ||
		       		type==DSTemplatible.PAGE_HEADER_PANEL){
		       		v = getPagelevel(dbFieldName,type);
		       	}
				if(v == null) v = rec.getCell(dbFieldName);
				
				int index=0;
				if(p instanceof PropertyValue) index=((PropertyValue)p).propType;
				Propertiable o = p;
				// Needs a public no-argument constructor; any exception in this block is logged
				// and not rethrown.
				p = (Propertiable)p.getClass().newInstance();
				//external property for JetImgProperty
				if(p instanceof JetImgProperty){
					((JetImgProperty)p).setPath(((JetImgProperty)o).getPath());
				}
				if(p instanceof PropertyValue) ((PropertyValue)p).propType=index;
				if(v.isNull() && log.isDebugEnabled()){
						log.debug("Trace info\n"+"property "+name+", value "+dbFieldName+" is null");
				}
				// A null value falls back to the template's normal object, except for Format,
				// which takes the conversion paths below.
				if(v.isNull() && !name.equals("Format")){			
					p.setObject(o.getNormalObject());
				}else if(v instanceof DbBinary){		
					// Binary values are decoded as an image, and the call blocks on a MediaTracker
					// until loading ends.
					byte[] buf = ((DbBinary) v).get();
					Image img = null;
					if(buf!=null)
					  img = Toolkit.getDefaultToolkit().createImage(buf);
					MediaTracker mediaTracker = new MediaTracker(new Canvas());
					mediaTracker.addImage(img, 0);
					try {
				        mediaTracker.waitForID(0);
				    }catch (InterruptedException ie) {
				    }
					p.setObject(img);
				}
				else if(name.equals("X") || name.equals("Y") ||	
					    name.equals("Width") || name.equals("Height")){	
					// Position and size fields hold inches and are converted to pixels before
					// being set.
					p.set(Integer.toString(Unit.convertInchToPixel(Double.valueOf(v.toString()).doubleValue())));			
				}
				else if(v instanceof DbChar){
					p.set(get((DbChar)v));
				}
				else{
					p.set(v.toString());					
				}
				// Records the resolved object on the new property.
				p.setChangeByObject(p.getObject());
			} catch (Exception ex) {
				if(log.isErrorEnabled())
					log.error("", ex);
			}
		}
		return p;
	}
	
	public int getLinkComm() {
		return linkedCommIdx;
	}

	/**
	 * subclasses copy the common fields with dup(JRObjectResult)
	 */
	public Object clone() {
		return dup(new JRObjectResult());
	}

	int length() {
		// Must match the bytes write produces: 4 for the type, 3 for index and flag, 12 for the
		// link ints when linkable, plus propLength. For example, a linkable object with the 0x1000
		// bit clear gives 4+3+12 = 19.
		int len = 4; //int object type
		if (this instanceof DSReference)
			return len + propLength();
		len += 3; //short idx, byte flag
		if (template.isLinkable()) {
			len += 12;
		}
		len += propLength();
		return len;
	}
	
	/**
	 * @param dc
	 */
	protected String get(DbChar dc) {
		return dc.toString();
	}
	
	/**
	 * @param containable
	 */
	public void setParent(Containable containable) {
		parent = containable;
	}
	
	public Containable getParent() {
		return parent;
	}
	
	public int getObjectType() {
		return template.getObjectType();
	}
	
	/**
	 * @return Returns the dirty.
	 */
	public boolean isDirty() {
		return dirty;
	}
	
	/**
	 * get string bytes length in utf format
	 * @param str
	 */
	public static int UTFLength(String str) {
		// Counts bytes as modified UTF-8 does: 1 for U+0001 to U+007F, 3 above U+07FF and 2
		// otherwise, so U+0000 counts 2. For example, a, é and € give 1+2+3 = 6. The 2-byte prefix
		// of writeUTF is not included.
		int len = str.length();
		int utfcount = 0;
		char[] bs = new char[len];
		str.getChars(0, len, bs, 0);
		for (int i = 0; i < len; i++) {
			char c = bs[i];
			if ((c >= 0x0001) && (c <= 0x007F)) {
				utfcount++;
			} else if (c > 0x07FF) {
				utfcount += 3;
			} else {
				utfcount += 2;
			}
		}
		return utfcount;
	}	
	
	protected Record getSynRecord(){
		section=getSection();
		return section.getSynRecord();
	}	
	
	public Record getRecord() {
		section=getSection();
		return section.getRecord();
	}
	
	public void dump(PrintStream out){	
	}

	public final Hashtable getProperties(){
		return template.getProperties();
	}
	
	public  JRObjectResult dup(JRObjectResult obj)
	{
		// Copies the shared fields into obj, including the same template and parent references;
		// dirty and section are not copied.
		obj.modelIndex		= this.modelIndex;
		obj.flag 			= this.flag;
		obj.template 		= this.template;
		obj.parent 			= this.parent;
		obj.linkedCommIdx	= this.linkedCommIdx;
		obj.linkedPageIdx	= this.linkedPageIdx;
	    obj.linkedCondition = this.linkedCondition;	
	    return obj;	   
	}
	
	public DSTemplatible getTemplate(){
		return template;
	}

	public void setTemplate(DSTemplatible template){
		this.template=template;
	}

	public void setLink(int comIdx,int pageIdx,int con){
		this.linkedCommIdx=comIdx;
		this.linkedPageIdx=pageIdx;
	    this.linkedCondition = con;	
	}
	
	public final DSSection getSection(){
		// Climbs through parents until it meets a DSSection, stopping at null or at a parent that
		// is not a JRObjectResult. A RecordLocation of 1 or 2 redirects to the first page header
		// panel or the last page footer panel of the section's page or subreport. Any other value,
		// including 0, a missing or unreadable property, or no matching panel, keeps the section
		// that was found.
		Object obj=this;
		DSSection section=null;
		while(obj!=null){
		  if(obj instanceof DSSection){
			section=(DSSection)obj;
			int location=0;
			try{
				location=(Integer)(this.getPropertyByName("RecordLocation").getObject());
			}catch(Exception ex){}
			if(location!=0){
				Containable pContainer=section.getParent();
				if(pContainer==null || !(pContainer instanceof DSPage || pContainer instanceof DSSubReport)){
					break;
				}
				Vector vct=pContainer.getChildren();
				if(location==2){//footer_only
					for(int i=vct.size()-1;i>=0;i--){
						if(((JRObjectResult)vct.elementAt(i)).getObjectType()==DSTemplatible.PAGE_FOOTER_PANEL){
							section=(DSSection)vct.elementAt(i);
							return section;
						}
					}						
				}else if(location==1){//header_only
					for(int i=0;i<vct.size();i++){
						if(((JRObjectResult)vct.elementAt(i)).getObjectType()==DSTemplatible.PAGE_HEADER_PANEL){
							section=(DSSection)vct.elementAt(i);
							return section;
						}
					}							
				}
			}
			break;
		  }
		  if(!((obj=((JRObjectResult)obj).getParent()) instanceof JRObjectResult))
			 break;
		}
		return section;
	}
}
