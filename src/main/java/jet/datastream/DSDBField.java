/*
 * A database-bound field whose text comes from a column value of the current record, formatted by
 * its Format property, unless a fixed string value has been set. The string value is serialised as
 * a null flag followed, when present, by the UTF text, and propLength counts the same bytes. On
 * page header and footer panels the value is first looked up at page level, before falling back to
 * the record cell.
 */
package jet.datastream;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import jet.connect.DbArray;
import jet.connect.DbValue;
import jet.util.DbValueFormat;
import jet.util.Propertiable;
import jet.util.ReportFormat;
import jet.util.UpdLFString;
import jet.util.VersionControlable;

public class DSDBField extends DSField {

    private String stringValue = null;
    private String defaultText = "";


    protected void readProperties(DataInput in, DSDataStreamable readContext) throws IOException {
        super.readProperties(in, readContext);
		if (! (in instanceof VersionControlable)) {
			return;
		}

		int v = ((VersionControlable)in).getVersion();
		// Version 0 counts as current. Older versions carry no string value, and it stays null.
		if (v >= 131094 || v == 0) {
			//to check field has nstringValue first
			if(!in.readBoolean())
				stringValue = in.readUTF();
		}
    }
    protected void writeProperties(DataOutput out) throws IOException {
        super.writeProperties(out);
		//check stringValue if null
		if(stringValue==null)
			out.writeBoolean(true);
		else
		{
			out.writeBoolean(false);
			out.writeUTF(stringValue);
		}	
    }
    public DbValue getValue() 
    {
        Propertiable tmpProp = getPropertyByName("ColumnName");
        String colName = (String)(tmpProp.getObject());
        DbValue value = null;
        int objType = 0;
        // The section is looked up once and kept in the inherited section field.
        if(section == null) {
            section = getSection();
        }
        if(section != null) {
            objType = section.getObjectType();
        }
        
        if(objType == DSTemplatible.PAGE_FOOTER_PANEL || objType == DSTemplatible.PAGE_HEADER_PANEL){
            value = getPagelevel(colName, objType);
        }
											  
        // A page-level value wins. When none is found, the cell of the current record is used.
        if(value != null)   return value;
        
		return getRecord().getCell(colName);	
    }

    protected int propLength() {
        int propLen = super.propLength();
		
		if(stringValue==null)
			 return propLen+1;
		else
		{
			// One byte for the flag, two for the UTF length, plus the encoded text: "abc" adds 6,
			// while a null value adds only 1.
			propLen = propLen+1+2+(JRObjectResult.UTFLength(stringValue));
			return propLen;
		}
    }

    public String getFormat() {
        Propertiable tmpProp = getPropertyByName("Format");
        String fmt = (String)tmpProp.getObject();
        
        // Both an empty string and the literal text null, in any case, mean no format.
        if(fmt==null || fmt.equals("") || fmt.equalsIgnoreCase("null"))
            fmt = null;
        
        return fmt;
    }
	
	public String toString() {
		return super.toString();
	}

	public void setStringValue(String value) {
		stringValue = value;
	}
	
	private DSPage findPage(JRVisiableResult jrVisiableResult)
	{
		// Climbs parents until a DSPage is found. Returns null once a parent is neither a page nor
		// a visible result.
		if(jrVisiableResult.getParent() instanceof DSPage)
		{
			return ((DSPage) jrVisiableResult.getParent());
		}
		else if(jrVisiableResult.getParent() instanceof JRVisiableResult)
		{
			return (findPage((JRVisiableResult) jrVisiableResult.getParent()));
		}
		return null;
	}
	
	public DSDBField dup(DSDBField ds)
	{
		super.dup(ds);
		return ds;
	}
    public Object clone()
    {
        return dup(new DSDBField());    
    }
	public String getText()
	{
		if(stringValue!=null)
			return stringValue;

		String retStr = null;
		DbValue value=getValue();
		
		if((value == null) || (value.isNull()))
		{
			try{
                // Any failure reading DisplayNull, such as a missing property, is swallowed and
                // falls back to the text NULL.
                retStr = (String)getPropertyByName("DisplayNull").getObject();
			}catch (Exception e) {}
			if(retStr == null){
				retStr = "NULL";
			}
			return retStr;
		}
		
		String formatStr = (String)getPropertyByName("Format").getObject();
		if (formatStr == null || formatStr.equals("") || formatStr.equalsIgnoreCase("null")) 
		{
			return value.toString();
		}
		else
		{

            String valueDel = null;
		  	
            // The formatter is chosen by the value's SQL type, the format string, and the field's
            // locale and time zone. If none is returned, the plain toString is used.
            DbValueFormat dbFormat = ReportFormat.getOneFormat(
							value.getSqlType(), formatStr, locale, timezone);
            if (value instanceof DbArray)
            {
			     // Array values are joined with the ValueDelimiter property after UpdLFString
			     // converts it.
			     valueDel = UpdLFString.getUpdString((String)getPropertyByName("ValueDelimiter").getObject());
                 return dbFormat != null ? dbFormat.format(value, valueDel) : value.toString();            
            }
	        else{
                 return dbFormat != null ? dbFormat.format(value) : value.toString();
			}
	    }
	}
}
