/*
 * Creates a text area from a class name and three ints read from the stream, using the first
 * public constructor whose first parameter accepts a String and whose next three parameters are
 * ints.
 */
package dalvania;

import java.awt.Component;
import java.io.DataInputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;

class TextAreaReg extends TextComponentReg
{

	protected Component instComp(DataInputStream inStream) 
		throws IOException
	{
		Component res=null;
		String cName=null;
		cName = ComponentReg.readString(inStream);
		try {
			Class cl = ComponentReg.findClass(cName);
			Constructor[] ctor = cl.getConstructors();
			for(int i=0; (res==null && i<ctor.length); i++) {
				Class[] params = ctor[i].getParameterTypes();
				if( params.length == 4 &&
					params[0].isAssignableFrom(Class.forName("java.lang.String")) &&
					params[1] == int.class &&
					params[2] == int.class &&
					params[3] == int.class ) 
				{
					// An empty string is passed as the initial text; the inherited
					// TextComponentReg.setExtraInfo is what reads and sets the real text.
					res=(Component)ctor[i].newInstance(
					  new Object[] {
						"",
						new Integer(inStream.readInt()),
						new Integer(inStream.readInt()),
						new Integer(inStream.readInt()) } );
				}
			}
		}
		catch(Exception ex) { GUIError.throwCannotCreate(ex,cName); } 
		return res;		
	}

}
