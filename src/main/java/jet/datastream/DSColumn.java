/*
 * Describes one column of a table result and the fields that fall in it. The column keeps a names
 * string of qualified field names joined by DELIM. That string is read from the stream on newer
 * versions; otherwise it is taken from the Reference property the first time it is needed.
 * getDSFields resolves those names lazily against the parent DSTable's fields by their QualifyName
 * property, while addDSField and setDSFields fill the list directly. paint draws only the
 * background and an optional right-hand border line.
 */
package jet.datastream;

import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Graphics;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import jet.util.Containable;
import jet.util.Propertiable;
import jet.util.VersionControlable;

public class DSColumn extends JRVisiableResult 
{
	/**
	 * Holds DSField objects. getDSFields treats an empty vector as not yet resolved and calls
	 * size() on it, so it must never be set to null.
	 */
	Vector dsFields = new Vector(); // DSField

    public DSColumn() 
    {
        super();
    }

	/**
	 * @param dsFields vector of DSField
	 */
	public void addDSField(Vector dsFields)
	{
		if (null == dsFields) 
		{
			return;
		}		
		Enumeration enumeration = dsFields.elements();
		while (enumeration.hasMoreElements()) 
		{
			Object obj = enumeration.nextElement(); 
			// Elements that are not DSField are ignored silently.
			if (obj instanceof DSField) 
			{
				addDSField((DSField)obj);
			}
		}
	}


	/**
	 * @param dsField DSField
	 */
	public void addDSField(DSField dsField)
	{
		// A field already present, by equals, is skipped, so repeated adds keep one entry.
		if (!dsFields.contains(dsField)) 
		{
			dsFields.addElement(dsField);
		}
	}

	String names;

	/**
	 * One-character separator placed between qualified names in names. StringTokenizer treats it
	 * as its delimiter set.
	 */
	public static String DELIM = new StringBuffer().append((char)7).toString();

    /**
     * @param in java.io.DataInput
     */
    protected void readProperties(DataInput in, DSDataStreamable readContext) throws java.io.IOException {
        super.readProperties(in, readContext);
		
		if (! (in instanceof VersionControlable)) {
			return;
		}

		int v = ((VersionControlable)in).getVersion();
		// Version 0 counts as current, so names is read for it as for any version from 131083 up.
		// Older streams leave names null, to be filled from Reference later.
		if (v >= 131083 || v == 0) {
			names = in.readUTF();
		}
    }
    /**
     * @param out java.io.DataOutput
     */
    protected void writeProperties(DataOutput out) throws IOException {
        super.writeProperties(out);
		
		if (names == null) {
			names = getPropertyByName("Reference").toString();
		}
		
		out.writeUTF(names);
    }

	protected int propLength() 
	{
		int propSize = super.propLength();
		
		if (names == null) {
			names = getPropertyByName("Reference").toString();
		}
		
		// writeUTF emits a two-byte length and then the encoded bytes, so a names of "AB" adds 4.
		propSize += 2 + JRObjectResult.UTFLength(names);
		
		return propSize;
	}

    /**
     * @param g1 java.awt.Graphics
     */
    public void paint(Graphics g1) {
        //for border
		boolean bShowBorder = ((Boolean)getPropertyByName("ShowBorder").getObject()).booleanValue();		

		Color background = null;
		Propertiable tempProp = getPropertyByName("Background");
		if(tempProp==null)
			;
		else 
			background = (Color) tempProp.getObject();

		int wd = getBounds().width;
		int ht  = getBounds().height ;
		
		if(background!=null)
		{
			g1.setColor(background);
			g1.fillRect(0,0,wd ,ht );
		}
		
		if (bShowBorder)
		{
			// Only the right edge is drawn. wd is decremented so that a 100-pixel-wide column gets
			// its line at x 99, running from 0 to ht-1.
			wd--;
			g1.setColor(Color.black);
			g1.drawLine(wd,0,wd,ht -1);
		}
    }



	/**
	 * @return int
	 */
	public int getResolution() 
	{
		Containable parent = getParent();
		if (parent instanceof DSTable) 
		{
			return ((DSTable)parent).getResolution();
		}
		return Unit.getResolution();
	}
	

	public void setDSFields(Vector dsFields) 
	{
		this.dsFields = dsFields;
	}

	public Vector getDSFields() 
	{
		// An empty list counts as unresolved. With no DSTable parent it stays empty, and
		// resolution is tried again on every call.
		if (dsFields.size() == 0) 
		{
			resolveDSFields();
		}
		return dsFields;
	}

	public Vector getNames() 
	{
		Vector nameList = new Vector();
		if (names == null) {
			names = getPropertyByName("Reference").toString();
		}
		// Empty tokens are skipped, so "A" + DELIM + DELIM + "B" yields just A and B.
		StringTokenizer stringtokenizer = new StringTokenizer(names,DELIM);
		while (stringtokenizer.hasMoreTokens()) 
		{
				nameList.addElement(stringtokenizer.nextToken());
		}
		return nameList;
	}

    public DSColumn dup(DSColumn ds)
    {
        super.dup(ds);
        ds.names = names;
        // The copy gets its own vector, but it holds the same DSField objects.
        ds.dsFields = (Vector)dsFields.clone();
        return ds;
    }
	/**
	 * Collects the table's fields whose qualified names are listed in names.
	 */
	private void resolveDSFields() 
	{
		Containable containable = getParent();
		if (containable instanceof DSTable) {
			DSTable table = (DSTable)containable;
			Vector dsFields = table.getFields();
			// names is null unless read, written, measured or getNames was called first, so it
			// falls back to the Reference property here.
			if (names == null) {
				names = getPropertyByName("Reference").toString();
			}
			StringTokenizer st = new StringTokenizer(names, DELIM);
			try 
			{
				// The loop ends when nextToken throws NoSuchElementException after the last name,
				// which the empty catch absorbs.
				while (true) 
				{
					String fullName = st.nextToken();
					addMatchingFields(fullName, dsFields);
				}
			} 
			catch (NoSuchElementException exception) 
			{
			}
		}
	}
	
   	public Object clone()
    {
        return dup(new DSColumn());    
    }

	private void addMatchingFields(String fullName, Vector dsFields) 
	{
		int size = dsFields.size();
		DSField dField = null;
		
		for (int i = 0 ;i < size ;i++ ) 
		{
			dField = (DSField)dsFields.elementAt(i);
			
			Propertiable qualifyName = dField.getPropertyByName("QualifyName");
			if(qualifyName!=null)
			{
				if (qualifyName.toString().equals(fullName)) 
			    {
					// Every field whose QualifyName equals fullName is appended in table order,
					// with no duplicate check. Fields without that property are skipped.
					this.dsFields.addElement(dField);
			    }
			}
		}
	}

}
