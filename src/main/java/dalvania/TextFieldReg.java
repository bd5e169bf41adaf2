/*
 * Adds one trailing int to the text-component reads, the column count, which must follow the
 * selection end in the stream.
 */
package dalvania;

import java.awt.Component;
import java.awt.Container;
import java.awt.TextField;
import java.io.DataInputStream;
import java.io.IOException;

class TextFieldReg extends TextComponentReg
{
	protected void setExtraInfo(Component comp,Container parent,DataInputStream inStream) 
			throws IOException 
	{
		super.setExtraInfo(comp,parent,inStream);
		TextField txtC = (TextField) comp;
		int cols = inStream.readInt();
		txtC.setColumns(cols);		
	}
}
