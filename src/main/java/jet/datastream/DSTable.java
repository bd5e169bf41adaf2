/*
 * Represents a table container in the result tree that keeps a top and a bottom attach index,
 * serializes them after the superclass properties, and can draw a border. getFields gathers the
 * DSField objects found in the DSSection siblings under the table's parent. getResolution takes
 * the resolution from the enclosing page's communicator.
 */
package jet.datastream;

import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Graphics;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Vector;

public class DSTable extends DSContainer {
	/**
	 * Both default to -1 and are written as two ints, which is why propLength adds 8 bytes.
	 */
	int topAttachIndex, bottomAttachIndex;
	Vector	fields;

	public DSTable() {
		super();
		topAttachIndex = -1;
		bottomAttachIndex = -1;
		fields = new Vector();
	}

	protected void readProperties(DataInput input, DSDataStreamable parentThis) throws IOException {
		super.readProperties(input, parentThis);
		topAttachIndex = input.readInt();
		bottomAttachIndex = input.readInt();
	}

	protected void writeProperties(DataOutput output) throws IOException {
		super.writeProperties(output);
		output.writeInt(topAttachIndex);
		output.writeInt(bottomAttachIndex);
	}

	/**
	 * Filled on first use and then cached; if no fields are found, the scan runs again on each
	 * call. The table must have a parent.
	 */
	Vector		getFields() {
		if(fields.size()==0) {
			Vector children = getParent().getChildren();
			for(int i=0; i<children.size(); i++) {
				if(children.elementAt(i) instanceof DSSection) {
					Vector subchildren = ((DSSection)children.elementAt(i)).getChildren();
					for(int j=0; j< subchildren.size(); j++) {
						if(subchildren.elementAt(j) instanceof DSField)
							fields.addElement(subchildren.elementAt(j));
					}
				}
			}
		}
		return fields;
	}

	protected int propLength() {
		int len = super.propLength();
		len += 8;
		return len;
	}
	
	public void paint(Graphics g) {
		boolean showBorder = ((Boolean)getPropertyByName("ShowBorder").getObject()).booleanValue();
		// The border is drawn after the superclass paint so that it sits on top; width-1 and
		// height-1 keep the rectangle inside the bounds.
		super.paint(g);
		if (showBorder) {
			g.setColor(Color.black);
			g.drawRect(0, 0, getBounds().width-1, getBounds().height-1);			
		}
	}

	public void setTopAttachIndex(int index) {
		topAttachIndex = index;
	}

	public int getTopAttachIndex() {
		return topAttachIndex;
	}

	/**
	 * Walks up to the first DSPage ancestor; when there is none, the global Unit resolution is
	 * used.
	 */
	public final int getResolution() {
		Object superParent = this, pre = null;
		while ((superParent = ((JRObjectResult)superParent).getParent()) != null) {
			if (superParent instanceof DSPage) {
				pre = superParent;
				break;
			}
		}
		if (pre == null)	return Unit.getResolution();
		else	return ((DSPage) pre).dataStream.getCommunicator().getResolution();

	}
	/**
	 * Sets the bottomAttachIndex attribute of the DSTable
	 * object
	 *
	 * @param index The new bottomAttachIndex value
	 */
	public void setBottomAttachIndex(int index) {
		bottomAttachIndex = index;
	}
	/**
	 * Gets the bottomAttachIndex attribute of the DSTable
	 * object
	 *
	 * @return The bottomAttachIndex value
	 */
	public int getBottomAttachIndex() {
		return bottomAttachIndex;
	}
	
	/**
	 * Only the attach indexes are copied here; the copy's fields list starts empty and is rebuilt
	 * by getFields.
	 */
	public	DSTable dup( DSTable copy ) {
		super.dup( copy );
		copy.topAttachIndex	= topAttachIndex;
		copy.bottomAttachIndex = bottomAttachIndex;
		return	copy;
	}

	public	Object	clone(){
		return	dup( new DSTable());
	}


}
