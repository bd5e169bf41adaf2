/*
 * Reads the shared text-component settings after the inherited ones, in a fixed stream order:
 * text, editable flag, selection start, selection end; subclasses read their own fields after
 * these.
 */
package dalvania;

import java.awt.Component;
import java.awt.Container;
import java.awt.TextComponent;
import java.io.DataInputStream;
import java.io.IOException;

class TextComponentReg extends ComponentReg
{
	
	protected void setExtraInfo(Component comp, Container parent, DataInputStream inStream) 
			throws IOException 
	{
		super.setExtraInfo(comp,parent,inStream);
		TextComponent txtC  = (TextComponent)comp;
		txtC.setText(ComponentReg.readPropText(inStream));
		txtC.setEditable(inStream.readBoolean());
		txtC.setSelectionStart(inStream.readInt());		
		txtC.setSelectionEnd(inStream.readInt());	
	}
	
}
