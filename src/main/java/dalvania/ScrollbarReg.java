/*
 * Rebuilds a scrollbar-type component from a data stream. instComp reads a class name and five
 * ints, then calls that class's public five-int constructor. setExtraInfo runs the inherited reads
 * first and then reads the unit increment and the block increment, so the stream must hold the
 * values in exactly this order.
 */
package dalvania;

import java.awt.Component;
import java.awt.Container;
import java.awt.Scrollbar;
import java.io.DataInputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;

/**
* Provides a method for instantiating a Scrollbar
* and setting its extra information.
*/
class ScrollbarReg extends ComponentReg
{
	protected Component instComp(DataInputStream inStream) 
		throws IOException 
	{
		String cName=null;
		Component res = null;
		cName = ComponentReg.readString(inStream);
		try {
			Class cl = findClass(cName);
			Constructor[] ctor = cl.getConstructors();
			// The loop stops at the first matching constructor; if none matches, null is returned
			// and none of the five ints are read.
			for(int i=0; (res==null && i<ctor.length); i++) {
				Class[] params = ctor[i].getParameterTypes();
				if( params.length == 5 &&
					params[0] == int.class &&
					params[1] == int.class &&
					params[2] == int.class &&
					params[3] == int.class &&
					params[4] == int.class ) 
				{
					// The array initializer is evaluated left to right, so the ints are taken in
					// stream order; for java.awt.Scrollbar itself that order is orientation,
					// value, visible amount, minimum, maximum.
					res=(Component)ctor[i].newInstance(
					  new Integer[] { 
						new Integer(inStream.readInt()),
						new Integer(inStream.readInt()),
						new Integer(inStream.readInt()),
						new Integer(inStream.readInt()),
						new Integer(inStream.readInt()) } );
				}
			}
		}
		catch(Exception ex) { GUIError.throwCannotCreate(ex,cName); } 
		return res;	
	}
	
	protected void setExtraInfo(Component comp,Container parent,DataInputStream inStream) 
			throws IOException 
	{
		super.setExtraInfo(comp,parent,inStream);
		Scrollbar scrollbar = (Scrollbar) comp;
		scrollbar.setUnitIncrement(inStream.readInt());
		scrollbar.setBlockIncrement(inStream.readInt());
	}
	
}
