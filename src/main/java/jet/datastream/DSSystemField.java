/*
 * Computes the value of a system-generated report field on demand from its FieldType property and
 * its place in the result tree. getValue returns the stored value when it is set and not null;
 * otherwise it calls buildValue. buildValue yields a record number relative to the section or
 * subreport, the print date or time from the section's data stream, a current or total page
 * number, or a text built from the Format property. Page numbers come from the nearest DSSubReport
 * when it reports a positive number, and otherwise from the enclosing DSPage or the data stream's
 * communicator. splitFormat cuts the Format text into literal pieces and page tokens, and the
 * tokens are then replaced by numbers.
 */
package jet.datastream;

import jet.connect.DbChar;
import jet.connect.DbDate;
import jet.connect.DbInteger;
import jet.connect.DbTime;
import jet.connect.DbValue;
import jet.util.Containable;

public class DSSystemField extends DSOtherField implements SystemVariableConstants {
	
	
	/**
	 * Both tokens are matched case-insensitively, both when splitting the format and when
	 * substituting the numbers.
	 */
	private final String pageNumberToken = "@pageNumber";
	private final String totalPageNumberToken = "@totalPageNumber";
	
	private String[] splitFormat(String format){
		java.util.ArrayList a = new java.util.ArrayList();
		String temp = null;
		if (format.indexOf("@") >=0 ) {
			int i = -1;
			temp = format;
			i = temp.indexOf("@");
			while(i >=0){
				// The text before the '@' is added even when it is empty, as when the format
				// starts with a token; empty pieces add nothing when joined.
				a.add(temp.substring(0, i));
				if (temp.regionMatches(true, i, pageNumberToken, 0, pageNumberToken.length()) ){
					a.add(pageNumberToken);
					temp = temp.substring(i+pageNumberToken.length());
				}else if ( temp.regionMatches(true, i, totalPageNumberToken, 0, totalPageNumberToken.length())  ){
					a.add(totalPageNumberToken);
					temp = temp.substring(i+totalPageNumberToken.length());
				}else{
					// An '@' that starts neither token is kept as a literal one-character piece,
					// and scanning resumes after it.
					a.add("@");
					temp = temp.substring(i+1);
				}
				i = temp.indexOf("@");
			}
			if ( temp.length() >0 ){
				a.add(temp);
			}
		}else {
			a.add("Page ");
			a.add(pageNumberToken);
			a.add(" of ");
			a.add(totalPageNumberToken);
		}
		return (String[])a.toArray( new String[a.size()]);
	}
	
	/**
	 * A stored non-null value wins. Otherwise the value is rebuilt on every call, and if FieldType
	 * matches no case the stored value, possibly null, is returned.
	 */
	public DbValue getValue(){
		DbValue vlu = null;
		vlu = value;
		if( value == null || value.isNull())
		{
			vlu = buildValue();
		}
			
		if( null == vlu )
			vlu	= value;
		return vlu;
	}
  
  /**
   * get data string value.
   */
  public String get( DbChar dc) {
    return dc.toString();
  }

  /** 
   * constructor.
   */
  public 	DSSystemField() {
  }
  
  public	DSSystemField( DbValue vlu ) {
  	this.value = vlu;
  }
  
  /**
   * Walks up the parents, each of which must be a JRObjectResult, to the nearest DSPage or
   * DSSubReport. A subreport's page number is used only when it is positive; otherwise the walk
   * continues to the enclosing DSPage. Returns -1 when no page is found.
   */
  private int getPageNumber(){
  	int pageNo= -1;
  	Object superParent = this.getParent();
  	while (superParent != null && !(superParent instanceof DSPage) && !(superParent instanceof DSSubReport)  ) 
		{
			superParent = ((JRObjectResult)superParent).getParent();
		}
	  	
	  	if (superParent != null && superParent instanceof DSSubReport )
		{
			pageNo = ((DSSubReport) superParent).getPageNum();
			if (pageNo > 0)
				return pageNo;
			else{				
				while (superParent != null && !(superParent instanceof DSPage)   ) 
				{
					superParent = ((JRObjectResult)superParent).getParent();
				}
				if (superParent != null){
					pageNo = ((DSPage) superParent).getPageNum();
				}				
			}
			
		} else if (superParent != null){		
			pageNo = ((DSPage) superParent).getPageNum();
		}
		return pageNo;
  
  }
  
  /**
   * Returns null for a FieldType it does not handle. When no section or page is found, the created
   * value is returned as constructed, without being set.
   */
  private DbValue buildValue(){
  	DbValue vlu = null;

  	int nType = ((Integer)getPropertyByName( "FieldType" ).getObject()).intValue();
  	// record number
  	if( nType == 8 )
	{
		vlu	= new DbInteger( DbValue.INTEGER_DESC );
		
		DSSection	section	= getSection();
		int rcdNum	= 1;
		if( null != section )
		{
			// The record index is zero-based, and inside a subreport the subreport's starting
			// record is subtracted: recordIndex 14 with getBegRecord 10 gives 15 - 10 = 5.
			rcdNum		= section.recordIndex+1;
			Containable parent = section.getParent();
			if( parent instanceof DSSubReport )
				rcdNum	-= ((DSSubReport)parent).getBegRecord();
				
			((DbInteger)vlu).set( rcdNum );
		}
	}
	// print date
	else if( nType == 2 )
	{	
		vlu	= new DbDate( DbValue.DATE_DESC );
		DSSection section = getSection();
		if( null != section )
		{
			// The section's data stream must be a DSSubStream, whose print date supplies both the
			// date and the time.
			DSSubStream stream	= (DSSubStream)section.getDataStream();
			((DbDate)vlu).set( stream.getPrintDate().getTime() );
		}
	}
	// print time
	else if( nType == 3 )
	{
		vlu	= new DbTime( DbValue.TIME_DESC );
		DSSection section = getSection();
		if( null != section )
		{
			DSSubStream stream	= (DSSubStream)section.getDataStream();
			((DbTime)vlu).set( stream.getPrintDate().getTime() );
		}
	}
	// page number
	else if( nType == 12 )
	{
		vlu	= new DbInteger( DbValue.INTEGER_DESC );
		// Same walk as getPageNumber, but the result is written into vlu, which is left unset
		// rather than -1 when no page is found.
		int pageNo= -1;
		
		Object superParent = this.getParent(); 
		while (superParent != null && !(superParent instanceof DSPage) && !(superParent instanceof DSSubReport) ) 
		{
			superParent = ((JRObjectResult)superParent).getParent();
		}
	  	
	  	if (superParent != null && superParent instanceof DSSubReport )
		{
			pageNo = ((DSSubReport) superParent).getPageNum();
			if (pageNo > 0)
				((DbInteger)vlu).set( pageNo );
			else{				
				while (superParent != null && !(superParent instanceof DSPage)  ) 
				{
					superParent = ((JRObjectResult)superParent).getParent();
				}
				if (superParent != null){
					((DbInteger)vlu).set( ((DSPage) superParent).getPageNum());
				}				
			}
			
		} else if (superParent != null){		
			((DbInteger)vlu).set( ((DSPage) superParent).getPageNum());
		}
	}
	// total page number
	else if( nType == 13 )
	{
		vlu	= new DbInteger( DbValue.INTEGER_DESC );
		
			// A positive subreport total returns early. Any exception while reading it is printed
			// and ignored, so the communicator's page count is used instead.
			try{	
				
				Object superParent = this.getParent();
				while (superParent != null && !(superParent instanceof DSPage) && !(superParent instanceof DSSubReport) ) 
				{
					superParent = ((JRObjectResult)superParent).getParent();
				}
				if (superParent != null && superParent instanceof DSSubReport ){
					int pageNo = ((DSSubReport) superParent).getTotalPageNum();
					if (pageNo > 0){
						((DbInteger)vlu).set( pageNo );
						return vlu;
					}
				}
			}catch(Exception ex){
				ex.printStackTrace();
			}
			DSSection section = getSection();
			if( null != section ){					
					((DbInteger)vlu).set( section.getDataStream(). getCommunicator().getPageNum() );
			}
	}
	// "Page x of y" text built from the Format property
	else if( nType == 16 )
	{
		vlu	= new DbChar( DbValue.CHAR_DESC );
		int pageNumber= getPageNumber();
		int pageTotal= getTotalPageNumber();
		String buffer = "";		
		
		// Format must be a String property. Token pieces become numbers and literal pieces are
		// kept, so "Page @pageNumber of @totalPageNumber" with 3 and 10 gives "Page 3 of 10".
		String[] formats = splitFormat((String)getPropertyByName( "Format" ).getObject());
		for (int i=0; i<formats.length; i++){
			String format = formats[i];
			if (format.equalsIgnoreCase(pageNumberToken)){
				format = String.valueOf(pageNumber);
			}else if (format.equalsIgnoreCase(totalPageNumberToken)){
				format = String.valueOf(pageTotal);
			}
			buffer += format;
		}
		((DbChar)vlu).set(buffer);			
	}  
  	return vlu;
  }
  
  /**
   * Same lookup as the total-page case of buildValue: a positive subreport total, else the
   * communicator's page count, else -1 when there is no section.
   */
  private int getTotalPageNumber(){
  	
  	int pageTotal= -1;
	try{	
		Object superParent = this.getParent();
		while (superParent != null && !(superParent instanceof DSPage) && !(superParent instanceof DSSubReport) ) 
		{
			superParent = ((JRObjectResult)superParent).getParent();
		}
		if (superParent != null && superParent instanceof DSSubReport ){						
			pageTotal = ((DSSubReport) superParent).getTotalPageNum();
			if (pageTotal > 0)
				return pageTotal;			
		}
	}catch(Exception ex){
		ex.printStackTrace();					
	}
	DSSection section = getSection();
	if( null != section )
		pageTotal = section.getDataStream(). getCommunicator().getPageNum();
	

	
  	return pageTotal;
  }
  
  /** 
   * clone.
   */
  public DSSystemField dup( DSSystemField copy) {
	super.dup( copy );
	return copy;
  }
  
  /** 
   * clone.
   */
  public Object clone() {
	return dup( new DSSystemField());
  }  
  
}
