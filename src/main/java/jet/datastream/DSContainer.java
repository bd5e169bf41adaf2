/*
 * Holds an ordered list of child results, serialises them after its own properties, and paints
 * them. Children are created during readProperties with the container's locale and time zone, so
 * setLocale and setTimeZone must be called first for those values to reach them. add and remove
 * keep each child's parent link in step with the list. paint first places children flagged as
 * needing adjustment relative to this container, then draws each visible child into a graphics
 * context clipped to its bounds.
 */
package jet.datastream;

import guitools.toolkit.Unit;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import jet.util.VersionControlable;

public class DSContainer extends JRVisiableResult implements DSContainable 
{
	/**
	 * Children are kept in add order. Serialisation and dump follow this order, and paint visits
	 * it in reverse.
	 */
	Vector children = new Vector(10);
	Locale locale;
	TimeZone timezone;

	public void removeAll()
	{
		// Walks from the end so that removing an element never shifts the indices still to be
		// visited.
		for(int i=children.size()-1;i>=0;i--)
		{
			JRObjectResult child = (JRObjectResult)children.elementAt(i);
			children.removeElementAt(i);
			child.setParent(null);
		}
	}

	protected void readProperties(DataInput in, DSDataStreamable readContext) throws IOException 
	{
		super.readProperties(in, readContext);
		
		// The count is a short, matching the writeShort in writeProperties and the 2 bytes counted
		// in propLength.
		int n = in.readShort();
		for (int i = 0 ; i < n ; i++) 
		{
			int type;
			// The stream must implement VersionControlable or this cast throws. Streams older than
			// version 131097, other than 0, store each child's type as a short; later ones store
			// it as an int.
			int v = ((VersionControlable)in).getVersion();
			if (v < 131097 && v != 0) 
			{
				type = in.readShort();
			}
			else 
			{
				type = in.readInt();
			}
			
			JRObjectResult o;
			// Bit 0x1000 marks a user-defined object, which DSPage.readUDO reads whole. Any other
			// type is built by DSPage.createJRObjectResult and then reads its own data.
			if ((type & 0x1000) == 0)
			{
				o = DSPage.createJRObjectResult(type, locale, timezone);
				o.read(in, readContext);
			}
			else 
			{
				o = DSPage.readUDO(in, readContext);
			}
			add(o);
		}
	}

	protected void writeProperties(DataOutput out) throws IOException 
	{
		super.writeProperties(out);
		
		int n = children.size();
		out.writeShort((short)n);
		for (int i = 0 ; i < n ; i++) 
		{
			JRObjectResult o = (JRObjectResult)children.elementAt(i);
			o.write(out);
		}
	}

    protected int propLength() 
    {
        int propSize = super.propLength();
        
        propSize += 2;
        
        int n = children.size();   
        for (int i = 0 ; i < n ; i++) 
        {
            JRObjectResult o = (JRObjectResult)children.elementAt(i);
            propSize += o.length();
        }
        return propSize;
    }

	public void paint(Graphics graphics) 
	{
		int resolution = getResolution();
		int startYPos = getStartYPos();
		int offsetY = Unit.convertUnitToPixel(startYPos, resolution);
		
		int i = children.size();
		// Goes from the last child to the first, so earlier children are painted over later ones.
		while (--i >= 0) 
		{
            //for a reference, the layout adjustment is applied to the referenced data
            int adH = -1;
            int adhHeight = 0;
            boolean bRef = true;
            JRObjectResult eachChild = (JRObjectResult)children.elementAt(i);
            JRVisiableResult o;
			// A reference is laid out through the data it points to, while the reference itself is
			// what gets clipped and painted below.
			if(eachChild instanceof DSReference){
                DSReference ref = (DSReference)eachChild;
                bRef = false;
                o = (JRVisiableResult)ref.getRefData();
            }
            else {
                o = (JRVisiableResult)eachChild;
            }

            int curY = o.getY();
            int minHeight = 0;
            if (o.isNeedAd()) 
			{
				int adY = 0;
				// A child with its own start position is placed below any embedded sub-report page
				// header. Otherwise it is shifted by this container's start; for example, curY 500
				// with a start of 300 gives adY 200.
				if (o.getStartYPos() != 0)
				{
					adH = 0;
					//get page header co-ordinate
					if(eachChild instanceof DSSection){
						DSSection section = (DSSection)o;
						JRObjectResult parent = (JRObjectResult)section.getParent();
						if(parent.getObjectType() == DSTemplatible.SUB_REPORT){
							DSSubReport subRp = (DSSubReport)parent;
							boolean isEmbedded = ((Boolean)(subRp.getPropertyByName("Embedded").getObject())).booleanValue();
							if(isEmbedded){
								adH = subRp.getPPHeaderH();            
								adH = Math.max(0, adH);

								int secY = section.getY();
								int subRpStartYPos = subRp.getStartYPos();
								// Example: header 40, section y 100 and sub-report start 30 give
								// adhHeight 70. adH then becomes max(40, 70) = 70, and the child
								// is placed at y 70.
								adhHeight =  secY - subRpStartYPos;
								adhHeight = Math.max(0, adhHeight);
							}
						}
					}

					adH = Math.max(adH,adhHeight);

					if(adH > 0){
						adhHeight = adH;
						adY = adhHeight;
						
					}
					else{
						adY = 0;
					}
				}
				else
				{
					adY = curY - getStartYPos();
				}
				
                if(bRef && adH > 0){
                    minHeight = Math.min(getHeight(), o.getHeight());
                }else if(bRef){
				    // Caps the height so the child ends within this container. Container height
				    // 300, adY 200 and child height 150 give 100.
				    minHeight = Math.min(getHeight() - adY, o.getHeight());
                }
				o.setY(adY);
				o.setHeight(minHeight);
				// Clearing the flag stops the adjustment from being applied again on a later
				// paint.
				o.setAd(false);
			}
			
			if (eachChild instanceof JRVisiableResult) 
			{
				JRVisiableResult v = (JRVisiableResult)eachChild;
				boolean invisible = ((Boolean)v.getPropertyByName("Invisible").getObject()).booleanValue();
				if (!invisible) 
				{
					Rectangle vb = v.getBounds();
					// The sub-context is translated to the child's origin and clipped to its size.
					// Disposing it in finally releases it even if the child's paint throws.
					Graphics clip = graphics.create(vb.x, vb.y, vb.width, vb.height);
					try 
					{
						v.paint(clip);
					} 
					finally 
					{
						clip.dispose();
					}
				}
			}
		}
	}

	public void add(JRObjectResult child) 
	{
		if (child == null) 
		{
			return;
		}
		
		children.addElement(child);
		child.setParent(this);
	}
	
	public void setLocale(java.util.Locale locale) {
		this.locale = locale;
	}
	
	public java.util.Locale getLocale() {
		return locale;
	}
	
	public boolean isDirty() 
	{
		boolean dirty = false;
		Enumeration enumeration = children.elements();
		while (enumeration.hasMoreElements()) 
		{
			JRObjectResult child = (JRObjectResult)enumeration.nextElement();
			// Uses |= rather than returning early, so every child's isDirty is called. A container
			// with no children reports false.
			dirty |= child.isDirty();
		}
		return dirty;
	}
	
	public Vector getChildren() 
	{
		return children;
	}
	
	public void dump(PrintStream out) 
	{
		int n = children.size();
		for (int i = 0 ; i < n ; i++) 
		{
			JRObjectResult child = (JRObjectResult)children.elementAt(i);
			child.dump(out);
		}
	}
	
	public DSContainer dup(DSContainer ds)
	{
		super.dup(ds);
		for (int i = 0 ; i < children.size() ; i++) 
		{
			JRObjectResult child = (JRObjectResult)children.elementAt(i);
			// Each child is deep-copied with clone() and appended straight to the copy's list.
			ds.children.addElement(child.clone());
		}

		ds.locale = locale;
		ds.timezone = timezone;
		return ds;
	}

	public void setTimeZone(TimeZone timezone) {
		this.timezone = timezone;
	}

	/**
	 * @return java.util.TimeZone
	 */
	public java.util.TimeZone getTimeZone() {
		return timezone;
	}
	public Object clone()
	{
		return dup(new DSContainer());    
	}

	/**
	 * @param obj jet.datastream.JRObjectResult
	 */
	public void remove(JRObjectResult obj) {
		// indexOf matches by equals, and only the first match is removed. The parent is cleared
		// only when the object was found.
		int idx = children.indexOf(obj);
		if(idx>=0){
			children.removeElementAt(idx);
        obj.setParent(null);
    }
	}
	
}
