/*
 * Holds one sub-report inside a result data stream: it serializes its error flag, first and last
 * record, page numbers, print header and footer heights and two key/value tables of page-level
 * values, and paints its child sections, tables and shapes. readProperties reads fields in the
 * order writeProperties writes them, gating newer fields on the stream version, and propLength
 * must count exactly the bytes writeProperties produces. paint first moves sections flagged for
 * adjustment, then places attached shapes with setGeoProperties, then draws backgrounds, the
 * table, shape interiors, sections and shape outlines in that order. dup and clone copy all of
 * this state into another instance.
 */
package jet.datastream;

import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jet.connect.DbValue;
import jet.util.Propertiable;
import jet.util.PropertySetable;
import jet.util.VersionControlable;

public class DSSubReport extends DSContainer
{
    /**
     * Both page fields stay -1 until set or read from a stream.
     */
    int pageNum = -1;
    int totalPageNum = -1;
    Communicator communicator;
    DSDataStreamable dataStream;
    int subIdx = -1;
    /**
     * When true, the serialized form is only this flag; every other property is skipped on read,
     * write and length.
     */
    boolean error = false;
   
    private int begRecord = 0;
    private int endRecord = 0;
 
    /**
     * Both heights are converted to pixels with the report resolution in setGeoProperties, so they
     * are held in layout units.
     */
    private int ppHeaderH = 0;   //打印页头高度
    private int ppFooterH = 0;   //打印页尾高度

    /**
     * Keyed by header code and created lazily, so either table may be null; getHLevelValue and
     * getFLevelValue return null then.
     */
    public Hashtable pageHLevelValues; //页头概要信息数值
    public Hashtable pageFLevelValues; //页尾概要信息数值
  
    public void setBegRecord(int begRecord)
    {
       this.begRecord = begRecord;
    }
    
    public void setSubIdx(int subIdx)
    {
    	this.subIdx = subIdx;
    }
    
    public int getSubIdx() {
		return subIdx;
	}

	public int getEndRecord() {
		return endRecord;
	}

	public void setEndRecord(int endRecord) {
		this.endRecord = endRecord;
	}

	protected void readProperties(DataInput dataInput, DSDataStreamable dsCommunicator) throws IOException
    {
       // The flag comes first and nothing follows it when set, matching writeProperties and the
       // one byte propLength counts.
       error = dataInput.readBoolean();
	   if(error)
	      return;
       // init must run before the superclass read, because the superclass is handed the dataStream
       // that init looks up through the communicator.
       this.communicator = dsCommunicator.getCommunicator();
       init();
       
       super.readProperties(dataInput, dataStream);
       // If the input carries no version, none of the sub-report fields below are read and they
       // keep their defaults.
       if(dataInput instanceof VersionControlable)
       {
          int version = ((VersionControlable)dataInput).getVersion();
          // Version 0 is treated like the newest format, so every gated field is read; older
          // versions stop at the first gate they fail, in the same order the writer uses.
          if(version>=131075 || version==0)
             begRecord = dataInput.readInt();
          
          if(version>=131080 || version==0)
          {
              pageNum = dataInput.readInt();
              totalPageNum = dataInput.readInt();
              ppHeaderH = dataInput.readInt();
              ppFooterH = dataInput.readInt();
          }
          
          if(version>=131082 || version==0)
          {
             short i, count;   //pairs of key-value
             String tmpKey;
             DbValue tableValue;
             
             count = dataInput.readShort();
             // A count of zero or less leaves the table as it was; repeated keys overwrite earlier
             // ones through put.
             if( count > 0 )
             {
                if( pageHLevelValues==null)  pageHLevelValues = new Hashtable();
                for( i=0; i<count; i++ )
                {   
                   tmpKey = dataInput.readUTF();
                   tableValue = DSOtherField.readDbValue(dataInput); 
                   pageHLevelValues.put(tmpKey,tableValue);
                } 
             }
             count = dataInput.readShort();
             if( count > 0 )
             {
                if( pageFLevelValues==null)  pageFLevelValues = new Hashtable();
                for( i=0; i<count; i++ )
                {   
                   tmpKey = dataInput.readUTF();
                   tableValue = DSOtherField.readDbValue(dataInput); 
                   pageFLevelValues.put(tmpKey,tableValue);
                } 
             }   
          }  

          // Read last, since writeProperties writes it after both value tables.
          if(version>=131092 || version==0)
             endRecord = dataInput.readInt();

       } 

    }
    
    protected void  writeProperties(DataOutput dataOutput) throws IOException
    {
       dataOutput.writeBoolean(error);
	   if(error)
	      return;

       // The superclass block is written first and the fields below follow, in the exact order
       // readProperties expects for the newest version.
       super.writeProperties(dataOutput);
       dataOutput.writeInt(begRecord);

       short count;
       String headerCode;
       DbValue detailValue;    
       dataOutput.writeInt(pageNum); 
       dataOutput.writeInt(totalPageNum); 
       dataOutput.writeInt(ppHeaderH); 
       dataOutput.writeInt(ppFooterH);
    
       // The entry count is written as a short before the pairs; each pair is a UTF key followed
       // by its DbValue, in Hashtable enumeration order.
       count = pageHLevelValues==null?0:(short)pageHLevelValues.size();
       dataOutput.writeShort(count);
       if( pageHLevelValues!=null )
       {
          for( Enumeration enums = pageHLevelValues.keys(); enums.hasMoreElements(); ) 
          {
             headerCode = (String)enums.nextElement();
             detailValue = (DbValue) pageHLevelValues.get( headerCode ) ; 
             dataOutput.writeUTF(headerCode); 
             DSOtherField.writeDbValue(dataOutput,detailValue);
          }
       }
       
       count = pageFLevelValues==null?0:(short)pageFLevelValues.size();
       dataOutput.writeShort(count);
       if( pageFLevelValues!=null )
       {
          for( Enumeration enums = pageFLevelValues.keys(); enums.hasMoreElements(); ) 
          {
             headerCode = (String)enums.nextElement();
             detailValue = (DbValue) pageFLevelValues.get( headerCode ) ; 
             dataOutput.writeUTF(headerCode);
             DSOtherField.writeDbValue(dataOutput,detailValue);
          }
       }

       // Written last so an older reader that stops after the tables still lines up.
       dataOutput.writeInt(endRecord);
    }

    public Object getFLevelValue(String headerCode)
    {
        if(pageFLevelValues==null)
          return null;
        return pageFLevelValues.get(headerCode);
    }
    
    protected int propLength()
    {
	   // One byte for the error flag, which is all that is written when it is set.
	   int length = 1;
	   if(error)
	      return length;

       length += super.propLength();
       length += 4; //begRecord       
       // Four ints: pageNum, totalPageNum, ppHeaderH and ppFooterH.
       length += 4*4;
       length += 2; //num of detail level fields 
       if( pageHLevelValues!=null )
       {
          int size;
          for(Enumeration enums = pageHLevelValues.keys();enums.hasMoreElements();) 
          {
             String key = (String)enums.nextElement();
             DbValue dbValue = (DbValue)pageHLevelValues.get(key); 
             size = JRObjectResult.UTFLength(key);
             // Each entry costs the 2-byte length prefix of writeUTF, the encoded key bytes and
             // the value; for example the ASCII key "AB" adds 2+2=4 bytes plus dbValueLength.
             length += 2+size+DSOtherField.dbValueLength(dbValue); 
          }
       }
       length += 2;   //num of filed display in footer 
       if( pageFLevelValues!=null )
       {
          int size;
          for(Enumeration enums = pageFLevelValues.keys();enums.hasMoreElements();) 
          {
             String key = (String)enums.nextElement();
             DbValue dbValue = (DbValue)pageFLevelValues.get(key); 
             size = JRObjectResult.UTFLength(key);
             length += 2+size+DSOtherField.dbValueLength(dbValue); 
          } 
       }  
       length += 4; //endRecord
       return length;
    }
    
    public void paint(Graphics graphics)
    {
    	//在实际展现报表时，要重新计算组件的位置和拉伸高度
        Vector vector = getChildren();
        JRObjectResult comp=null;
        // Children are visited from last to first; only sections marked as needing adjustment are
        // changed in this pass.
        int base = vector.size();
    	while((--base)>=0)
        {
            comp = (JRObjectResult)vector.elementAt(base);
            if(comp instanceof DSSection)
            {
               int y = 0,relY = 0 ;
               JRVisiableResult  visiable = (JRVisiableResult) comp;
               boolean isTopLevel = true;
               // For a reference the referenced data is adjusted instead, and it is not top level,
               // so its height is not recomputed here and stays 0 when set below.
               if( comp instanceof DSReference )
               {
                  DSReference ref = (DSReference)comp;
                  visiable = (JRVisiableResult)ref.getRefData();
                  isTopLevel = false;
               }
               
               y = visiable.getY();     //相对于报表版面边距的Y
               
               int height = 0;
               
               if(visiable.isNeedAd())
               {
            	  int embeddedOffset = 0;
            	  //由于背景和边框运用Getbound来计算,这里进行当前相对值的转换
				  if(visiable.getStartYPos()!=0)
				  {
					  // Only when the section's parent is an embedded sub-report are the header
					  // height and the distance below that parent's start considered; the larger
					  // one becomes the offset.
					  int headerHeight = 0,belowStart=0;
	            	  if( comp instanceof DSSection )
					  {
					  	  JRObjectResult sub = (JRObjectResult)((DSSection)visiable).getParent(); 
					      if( sub.getObjectType() == DSTemplatible.SUB_REPORT)
					      {
					      	 if( (Boolean)((DSSubReport)sub).getPropertyByName("Embedded").getObject() )
					         {
					            headerHeight= Math.max(0,((DSSubReport)sub).getPPHeaderH());   //打印页眉
								belowStart= Math.max(0,visiable.getY() - ((DSSubReport)sub).getStartYPos()); //相对于浮动栏位的高度						
					         }
					      }
	            	  }
					  // If neither applies, embeddedOffset stays 0 and relY stays 0. With no start position,
					  // relY is the Y below this report's start, e.g. y 500, start 300 gives 200.
					  embeddedOffset=Math.max(headerHeight,belowStart);
					  if(embeddedOffset>0)
						relY =embeddedOffset;
				  }
				  else
					  relY = y-getStartYPos();

				  // Top-level height is capped by this report: with embeddedOffset, report height
				  // 1000 and section 900 give 900; otherwise relY 200 gives min(1000-200, 900) =
				  // 800.
				  if(isTopLevel && embeddedOffset>0)
				      height = Math.min(getHeight(),visiable.getHeight());
				  else if (isTopLevel)
				      height = Math.min(getHeight()-relY,visiable.getHeight());

                  visiable.setY(relY);
            	  visiable.setHeight(height);
            	  // 防止visiable重复调用
            	  visiable.setAd(false);
            	  
               }
             }
         }
		
        
        // Stays -1 until a table is met; since children are walked backwards, only sections
        // earlier in the child list than the table get its width as bottom line width.
        int listWidth = -1;
    	Color bColor = null;
    	Propertiable prop = this.getPropertyByName("Background");
    	if (prop!=null)
    	     bColor = (Color)prop.getObject();
    	// With a null clip no child passes the intersection test, so nothing is collected and only
    	// shapes are drawn.
    	Rectangle clipRC = graphics.getClipBounds();
    	Rectangle bounds = getBounds();
    	if (bColor!=null)
    	{
    		graphics.setColor(bColor);
    		graphics.fillRect(0,0,bounds.width-1,bounds.height-1);
    	}
        JRVisiableResult jrresult = null;
        int count = vector.size();
        // visibleSections gets visible sections hitting the clip, in reverse child order. shapes gets
        // every shape, whatever the clip.
        Vector visibleSections = new Vector();
        Vector shapes = new Vector();
        DSTable list = null;

        //计算附着于栏位的图形组件位置
        setGeoProperties();
        int i = count;
        comp = null;
        //收集可见的栏位和图形组件，并绘出栏位和表格的背景
        while(--i>=0){
            comp = (JRObjectResult)vector.elementAt(i);
            if(comp instanceof JRVisiableResult){
               jrresult = (JRVisiableResult)comp;
               Rectangle childBounds = jrresult.getBounds();
               boolean invisible = ((Boolean)jrresult.getPropertyByName("Invisible").getObject()).booleanValue();
               if(!invisible){
                      // Only children whose bounds meet the clip are collected, and their
                      // background fill is limited to the overlapping area.
                      if (clipRC!=null && clipRC.intersects(childBounds))
                      {
                      	Object c = jrresult.getPropertyByName("Background").getObject();
		                Rectangle clippedBounds = clipRC.intersection(childBounds);                         
	                    if(jrresult instanceof DSSection){
	                       DSSection section = (DSSection)jrresult;
			               //==================================================================================
			               // 如果clip的sectiion已有背景而且不是透明色，才能设置背景色
			               //==================================================================================
		                   visibleSections.addElement(jrresult);
		                   if (c!=null)
		                   {
		                   	   graphics.setColor((Color)c);
		                   	   graphics.fillRect(clippedBounds.x,clippedBounds.y,clippedBounds.width,clippedBounds.height);
		                   } 
	                       if( listWidth != -1)
	                          section.setBottomLineWidth(listWidth);
	                    }
	                    else if( jrresult instanceof DSTable)
	                    {
	                       // If several tables are visible, the one earliest in the child list is
	                       // the one painted below.
	                       list = (DSTable)jrresult;
	                       listWidth = childBounds.width;
                           if (c!=null)
	                       {
	                   	     graphics.setColor((Color)c);
	                   	     graphics.fillRect(clippedBounds.x,clippedBounds.y,clippedBounds.width,clippedBounds.height);
	                         //由于没有重画前景，所以这儿就直接画了
	                       } 
	                       
	                    }
	               }
               }
            }
            else if(comp instanceof DSShape)
               shapes.addElement(comp);
         }
		

         if(list!=null)
         {   //绘出list
            Rectangle childBounds = list.getBounds();
            // Each child is drawn on a graphics translated and clipped to its bounds and disposed
            // in finally so the context is released even if painting throws.
            Graphics g = graphics.create(childBounds.x, childBounds.y,childBounds.width, childBounds.height);
            try 
            {
                list.paint(g);
            } 
            finally 
            {
                g.dispose();
            }
         }

		
		JRVisiableResult background = null;
                //绘出section
         jrresult = null;
         // Drawing order is shape interiors, then sections, then shape outlines, so shape fills
         // lie beneath section content and outlines on top.
         int shapeCount = shapes.size();
         int sectionCount = visibleSections.size();
		//绘出组件的背景色
		for(i=0;i<shapeCount;i++)
		{
			DSShape shape = (DSShape)shapes.elementAt(i);
			prop = shape.getPropertyByName("Background");
			// Shapes without a background colour skip the interior pass and are only outlined
			// later.
			if (prop.getObject()!=null)
			{
	            Rectangle childBounds = shape.getBounds();
				Graphics g = graphics.create(childBounds.x, childBounds.y,childBounds.width, childBounds.height);
	            try 
	            {
	                shape.paintInterior(g);

	            } 
	            finally 
	            {
	                g.dispose();
	            }
			}
		}
		
		for(i=0;i<sectionCount;i++)
		{
			background = (JRVisiableResult)visibleSections.elementAt(i);
			prop = background.getPropertyByName("Background");
			prop.getObject();
			jrresult = (DSSection)visibleSections.elementAt(i);
			Rectangle childBounds = jrresult.getBounds();
			Graphics g = graphics.create(childBounds.x, childBounds.y,childBounds.width, childBounds.height);
			try 
			{
				jrresult.paint(g);
			} 
			finally 
			{
				g.dispose();
			}
		}

         // Every shape is outlined regardless of the clip, unlike sections.
         for(i=0; i<shapeCount; i++)
         {
            comp = (JRObjectResult)shapes.elementAt(i);
            Rectangle childBounds = ((JRVisiableResult)comp).getBounds();
            Graphics g = graphics.create(childBounds.x, childBounds.y,childBounds.width, childBounds.height);
            try 
            {
                ((DSShape)comp).paintShape(g);
            } 
            finally 
            {
                g.dispose();
            }
         }
       
    }

    public boolean isError()
    {
	   return error;
    }
    
    public void setPageNumber(int pageNumber)
    {
        this.pageNum = pageNumber;
    }
    
    public void addHLevelValue(String headerCode, DbValue detailValue )
    {
       if( pageHLevelValues==null)  
           pageHLevelValues = new Hashtable();   
       
       // Keeps the first value stored for a header code; later values for the same code are
       // ignored.
       if( pageHLevelValues.get(headerCode) == null )
           pageHLevelValues.put(headerCode,detailValue);    
    }  
    
    public void addFLevelValue(String headerCode, DbValue detailValue )
    {
       if( pageFLevelValues==null)  
           pageFLevelValues = new Hashtable();   
      
       // Unlike addHLevelValue, a later value replaces the earlier one for the same code.
       pageFLevelValues.put(headerCode,detailValue);    
    }  
 
    public int getPageNum( )
    {
        return pageNum;
    }
    
    public void setTotalPageNumber(int totalPageNumber)
    {
       this.totalPageNum = totalPageNumber;
    }
    
    /**
     * Copies every field into the given instance and returns it; communicator and dataStream are
     * shared, while both value tables get new Hashtables holding the same key and value objects.
     */
    public DSSubReport dup(DSSubReport subReport)
    {
        super.dup(subReport);

        subReport.communicator = communicator;
        subReport.dataStream = dataStream;
        subReport.subIdx = subIdx;
        subReport.error = error;
        subReport.begRecord = begRecord;
        subReport.endRecord = endRecord;
        subReport.pageNum = pageNum;
        subReport.totalPageNum = totalPageNum;
        subReport.ppHeaderH = ppHeaderH;
        subReport.ppFooterH = ppFooterH;
        subReport.pageHLevelValues = pageHLevelValues==null?null:(Hashtable)pageHLevelValues.clone();
        subReport.pageFLevelValues = pageFLevelValues==null?null:(Hashtable)pageFLevelValues.clone();
        
        return subReport;
    }
    public void setPPHeaderH(int height)
    {
       this.ppHeaderH= height;
    }
    
    public int getPPHeaderH()
    {
       return this.ppHeaderH;
    }
    
    public void setPPFooterH(int height)
    {
       this.ppFooterH= height;
    }
    
    public int getPPFooterH()
    {
       return this.ppFooterH;
    }

    public int getTotalPageNum()
    {
       return this.totalPageNum;
    }
    
    /**
     * Needs communicator and the inherited template set, since the sub index comes from the
     * template and the data stream from that index.
     */
    private void init()
    {
       subIdx = communicator.getSubIdx(template);
       dataStream = communicator.getDataStream(subIdx);
    }
    
    public Object getHLevelValue(String headerCode)
    {
        if(pageHLevelValues==null)
          return null;
        return pageHLevelValues.get(headerCode);
    }

	/**
	 * Builds an empty instance and fills it through dup, so clone carries the same state dup
	 * copies.
	 */
	public Object clone() {
		
		DSSubReport report = new DSSubReport();
		return dup(report);			
	}

    public void setError(boolean error)
    {
        this.error = error;
    }
    
	/**
	 * Places visible attached shapes relative to visible sections; attach indexes count positions
	 * in vectorAdd, which holds only the visible sections collected so far in child order.
	 */
	private void setGeoProperties()
	{

		Vector vector = getChildren();
		Vector vectorAdd = new Vector(); //新建一存放栏位
		int resolution = getResolution();
		DSSection subSection = null;
		Rectangle rect = null;
		int i, count = vector.size();
    
        // Without attachment a shape spans from just below the print header to just above the
        // print footer, in pixels.
        int top = 0,bottom = getBounds().height-1; 
		if(this instanceof DSSubReport)
        {
	           top = Unit.convertUnitToPixel(this.getPPHeaderH(),resolution);
	           bottom -= Unit.convertUnitToPixel(this.getPPFooterH(),resolution);
	    }
		JRObjectResult jrresult=null ;
		
		for(i=0; i<count; i++)
		{
			jrresult = (JRObjectResult)vector.elementAt(i);
			int objectType= jrresult.getObjectType(); 
			// Children whose type has bit 0x200 set are treated as sections.
			if((objectType&0x200) == 0x200 ) //栏位
			{
            	if(!((Boolean)jrresult.getPropertyByName("Invisible").getObject()).booleanValue())
                   vectorAdd.addElement(jrresult);
            }
			else if( objectType==DSTemplatible.ARCSHAPE || objectType==DSTemplatible.BOX || objectType==DSTemplatible.LINE
	              || objectType==DSTemplatible.OVALSHAPE || objectType==DSTemplatible.ROUNDBOXSHAPE ) //图形组件
			 {
	            DSShape dsshape = (DSShape)jrresult;
	            PropertySetable  template = dsshape.getTemplate(); 
	            try
	            {
		            // If reading the Invisible property throws, the shape is still positioned.
		            if(((Boolean)jrresult.getPropertyByName("Invisible").getObject()).booleanValue())
		            	continue;	            	
	            }
	            catch(Exception e)
	            {
	            	
	            }

				int leftamount = 0;
				int bottomamount = 0;
				int left = dsshape.getTopAttachIndex();
				int bottomIndex = dsshape.getBottomAttachIndex();
				boolean bad = false;
				// When the top index is out of range or not a section, the search moves forward to
				// the next usable section; if none is found bad stays true.
				if(left!=-1)
				{ 
					try
					{
					   subSection = (DSSection)vectorAdd.elementAt(left);
					} 
					catch(Exception e) 
					{
					   bad = true;
					}
				
			   	   for(int m = left+1;(bad&&m<vectorAdd.size());m++)
			      	{
			   			try
			   			{
			   				subSection = (DSSection)vectorAdd.elementAt(m);
			   				bad = false;
			   			}
			   			catch(Exception e)
			   			{
			   				bad= true;;
			   			}
			   		}
			        
					if( !bad )
					{
			                     rect = subSection.getBounds();
			                     leftamount = rect.x;
			                     // top is the attach offset in pixels plus the section's y minus
			                     // its start position, and left starts at the section's x.
			                     top  = Unit.convertUnitToPixel(((Integer)template.getPropertyByName("TopAttachPosY").getObject()).intValue(),resolution)+rect.y-subSection.getStartYPos();
					}
				}
				
				// bad carries over from the top lookup, so a failed top lookup also prevents
				// placement even when the bottom lookup succeeds.
				if(bottomIndex!=-1)
				{
			        try
			        {
			           subSection = (DSSection)vectorAdd.elementAt(bottomIndex);
			        } 
			        catch(Exception e)
			        {
			           bad = true;
			        }
			   		
			   		// The backward search stops before index 0, so the first section is never used
			   		// as a fallback.
			   		for(int m = bottomIndex-1;(bad&&(m>0));m--)
			   			try
			   			{
			   				subSection = (DSSection)vectorAdd.elementAt(m);
			   				bad = false;
			   			}
			   			catch(Exception e)
			   			{
			   				bad= true;;
			   			}
			               
			               if( !bad )
					       {
			                            rect = subSection.getBounds();
			                            bottomamount = rect.x; 
			                            bottom  = Unit.convertUnitToPixel(((Integer)template.getPropertyByName("BottomAttachPosY").getObject()).intValue(),resolution)+rect.y-subSection.getStartYPos();
			   		    }
			   	}
			   		
				// Height counts both edges: top 20 and bottom 119 give 100 pixels; a line instead
				// takes the two corner points directly.
				if(!bad)
				{
					int topPosX = Unit.convertUnitToPixel(((Integer)template.getPropertyByName("TopAttachPosX").getObject()).intValue(),resolution);
					leftamount += topPosX;	                 	
	            	bottomamount += Unit.convertUnitToPixel(((Integer)template.getPropertyByName("BottomAttachPosX").getObject()).intValue(),resolution);
	            	if(objectType==DSTemplatible.LINE)
	                	dsshape.setCoordinates( leftamount, top, bottomamount, bottom);
	            	else
	                    dsshape.setBounds(leftamount, top,(bottomamount - topPosX+1), (bottom-top+1) );                   
	            }
	         }        	           
		}	           
	}

	public int getBegRecord() {
		return begRecord;
	}
}
