/*
 * Holds one DbValue for a report field and writes it in its own layout after the DSDBField
 * properties: a null flag, an int SQL type and, for non-null values, an encoding name, then the
 * length-prefixed bytes of the value's string form. dbValueLength counts the same layout for
 * propLength, and readDbValue rebuilds a value from it. getText turns the value into display text
 * using the DisplayNull, Format and ValueDelimiter properties.
 */
package jet.datastream;

import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.TimeZone;

import jet.connect.DbArray;
import jet.connect.DbColDesc;
import jet.connect.DbValue;
import jet.util.DbValueFormat;
import jet.util.ReportFormat;
import jet.util.UpdLFString;
import jet.util.VersionControlable;

public class DSOtherField extends DSDBField
{
  /**
   * setValue and the DbValue constructor store the result of clone(), while dup shares this same
   * reference with the copy.
   */
  DbValue value;

  /************************************************************
   * protected void readProperties(DataInput dataInput, DSDataStreamable dataStream) 
   *                                       throws IOException
   * read other field properties and call super
   * @param dataInput data input
   * @param dataStream data stream
   * @throws IOException
   ************************************************************/    
  protected void readProperties(DataInput dataInput, DSDataStreamable dataStream) throws IOException
  {
    super.readProperties(dataInput, dataStream);
    // Must read in the same order writeProperties writes.
    value = readDbValue(dataInput);
  }
  
  /************************************************************
   * protected void writeProperties(DataOutput dataOutput)
   *                                        throws IOException
   * write other field properties and call super
   * @param dataOutput
   * @throws IOException
   ************************************************************/    
  protected void writeProperties(DataOutput dataOutput) throws IOException
  {
    super.writeProperties(dataOutput);
    writeDbValue(dataOutput, value);
  }

  public DbValue getValue()
  {return value;}
  public void setValue(DbValue aValue)
  {value = aValue == null ? null : (DbValue)aValue.clone();}

  protected int propLength()
  {return super.propLength()+(dbValueLength(value));}

	public DSOtherField() {}
	public DSOtherField(DbValue v) {value = (DbValue)v.clone();}

	static int dbValueLength(DbValue value)
	{
  	// A null reference counts like a value whose isNull is true, as in writeDbValue: 1 flag byte
  	// plus 4 type bytes, 5 in all.
  	boolean nullValue = value==null ? true : value.isNull();
  	
  	int len=0;
  	len+=1; //boolean 0
  	len+=4; //type
  	if(!nullValue)
  	{
    	String encodingName = value.getColDesc().getEncodingName();
    	len+=2+JRObjectResult.UTFLength(encodingName==null ? "" : encodingName);
    	
  		String valueStr = value.toString();
      if (valueStr == null) valueStr = "";
      byte[] raw;
      try
      {
        // Encoding names starting with "X" use the platform default charset, the same rule
        // writeDbValue uses, so the count matches the bytes written. Example: a name with UTF
        // length 5 and the value "42" in a single-byte charset give 5 + 7 + 4 + 2 = 18.
        if (encodingName.startsWith("X"))
          raw = valueStr.getBytes();
        else
          raw = valueStr.getBytes(encodingName);
      }
      catch(IOException e1)
      {
        // An unsupported charset counts as zero value bytes.
        raw = new byte[0];
      }
    	len+=4+raw.length*1; //value
  	}
  	return len;
	}
	
	public DSOtherField dup(DSOtherField dsof)
	{
		super.dup(dsof);
		dsof.value = value;
		return dsof;
	}

	static DbValue readDbValue(DataInput in)
	{
  	try
  	{
    	DbValue value = null;
    	DbColDesc colDesc = null;
  
    	// The null flag comes first, then the type, as written by writeDbValue.
    	boolean nullValue = in.readBoolean();
    	
    	// The input must implement VersionControlable; the cast fails otherwise, and the failure
    	// leaves through rethrow.
    	int version = ((VersionControlable)in).getVersion();
    	
    	// In streams below the first version threshold (and not zero), a null value has no type
    	// int; value then stays null and null is returned.
    	if(version>=131084 || version==0 || !nullValue) {
        int typel = in.readInt();
      colDesc = new DbColDesc(null, typel, 0, 0, 2);
      
        value = DbValue.makeDbValue(colDesc);
    	}
    	
    	if(!nullValue)
    	{
      	// Only streams at or above the second threshold, or version zero, carry the encoding
      	// string; a name starting with "X" leaves the descriptor's encoding as it is.
      	if(version>=131094 || version==0)
        {
      		String encoding = in.readUTF();
          if(encoding!=null && encoding!="" && !encoding.startsWith("X"))
            colDesc.setEncodingName(encoding);
        }
      	
          int clen = in.readInt();
          // The byte count comes from the stream and is read in chunks by readBytes.
          byte[] b = readBytes(in, clen);
          String val = new String(b, colDesc.getEncodingName());
          // values of SQL type 3 may carry a leading '$'
          if (colDesc.getSqlType() == java.sql.Types.DECIMAL) {
              if (val.charAt(0) == '$') {
                  val=val.substring(1);
              }
          }
          if (value != null)
          	value.setValue(val);
    	}
    	else
    	{
      	// The value built from the type is marked null rather than left empty.
      	if(value!=null) value.setNull();
    	}
    	return value;
    }
  	catch(Throwable t)
    {
  		// Any failure, checked ones included, leaves unchanged even though the method declares no
  		// exception.
  		throw rethrow(t);
    }
	}

  static void writeDbValue(DataOutput out, DbValue val)
  {
    try
    {
      boolean nullValue = val==null ? true : val.isNull();
      // A null reference writes type -7 and nothing after the type.
      int typel = val==null ? -7 : val.getSqlType();
      out.writeBoolean(nullValue);
      out.writeInt(typel);
      
      if(!nullValue)
      {
        String encoding = val.getColDesc().getEncodingName();
        // A null encoding is written as an empty string.
        out.writeUTF(encoding==null ? "" : encoding);
        
        String valueStr = val.toString();
        if (valueStr == null) valueStr = "";
        byte[] raw;
        if (encoding.startsWith("X"))
        {
        	raw = valueStr.getBytes();
        } 
        else 
        {
        	raw = valueStr.getBytes(encoding);
        }
  
        // The prefix is the byte count after encoding, not the number of characters.
        int len = raw.length;
        out.writeInt(len);
        out.write(raw, 0, len);
      }
    }
    catch(Throwable t)
    {
    	throw rethrow(t);
    }
  }

  /************************************************************
   * public Object clone()
   * clone this object
   * @return
   ************************************************************/    
  public Object clone()
  {
    return dup(new DSOtherField());
  }
  
  /************************************************************
   * public String getText()
   * Returns Text String this field contains
   * @return DisplayNull String if value is null
   ************************************************************/    
  public String getText()
  {
  	String s = null;
    DbValue value=getValue();
  	if(value==null ||
      value.isNull())
  	{
      try
      {
        // A missing property throws and is ignored; then, or when it yields null, the text is
        // "NULL".
        s = (String) getPropertyByName("DisplayNull").getObject();
      }
      catch(Exception e){}
      if(s==null) s="NULL";
  	}
    else
    {
      String formatString = (String)getPropertyByName("Format").getObject();
      // An absent, empty or "null" (in any case) format shows the value's plain toString.
      if (formatString == null || formatString.equals("") ||
          formatString.equalsIgnoreCase("null"))
      {
        s = value.toString();
      }
      else
      {
        // The superclass timezone is set to the current default zone on each formatted call.
        timezone=TimeZone.getTimeZone(TimeZone.getDefault().getID());
        DbValueFormat fmt =
            ReportFormat.getOneFormat(value.getSqlType(), formatString, locale, timezone);
        if (value instanceof DbArray) {
          String symbols = (String)getPropertyByName("ValueDelimiter").getObject();
          // For arrays the delimiter is passed through UpdLFString before being handed to the
          // formatter.
          symbols = UpdLFString.getUpdString(symbols);
          s = (fmt != null) ? fmt.format(value, symbols) : value.toString();
        } else {
          // Without a formatter for this type and format, toString is used.
          s = (fmt != null) ? fmt.format(value) : value.toString();
        }
      }
  	}
  	return s;
  }

  // reads len bytes in chunks, so the buffer only grows as data actually arrives
  private static byte[] readBytes(DataInput in, int len) throws IOException
  {
    // A negative length from the stream stops the read at once.
    if (len < 0)
      throw new IOException("Invalid value length: " + len);
    // The first buffer is capped at 8192 bytes; readFully throws EOFException if the stream ends
    // early.
    ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(len, 8192));
    byte[] buf = new byte[8192];
    int remaining = len;
    while (remaining > 0)
    {
      int n = Math.min(remaining, buf.length);
      in.readFully(buf, 0, n);
      out.write(buf, 0, n);
      remaining -= n;
    }
    return out.toByteArray();
  }

  // rethrows any exception, checked ones included, unchanged
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    // The unchecked cast lets checked exceptions through, and the RuntimeException return type
    // lets callers write throw rethrow(t) so the compiler sees that path end.
    throw (T) thrown;
  }
}
