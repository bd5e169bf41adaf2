/*
 * Holds an optional table-of-contents tree for a visible result and carries it through binary
 * serialization and cloning. writeProperties emits a flag byte, 1 when a node is present, followed
 * by the node data, and readProperties reads the same layout.
 */
package jet.datastream;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class DSTOC extends JRVisiableResult { 
    TOCNode tocNode;	
        
    
    public void readProperties(DataInput input,DSDataStreamable datastream)throws IOException {
		super.readProperties(input, datastream);
		byte flag = input.readByte();
		// Any flag other than 1 leaves tocNode unchanged.
		if (flag == 1){
			TOCNodeBuilder builder = new TOCNodeBuilder();
			tocNode = builder.input(input);
		}
			
	}
	
	public void writeProperties(DataOutput output)throws IOException {
		super.writeProperties(output);
		output.writeByte(tocNode == null ? 0 :1);
		if (tocNode != null)
			TOCNode.output(output, tocNode); 
	}
	
	/**
	 * One flag byte plus the node's total length; this must stay in step with writeProperties.
	 */
	protected int propLength() { 
		return super.propLength()  +  
			(tocNode == null ? 1 : tocNode.getTotalLength() + 1);
			
	}

	
	public	DSTOC dup( DSTOC copy ){
		super.dup( copy );
		TOCNode	theTOCNode = new TOCNode();
		// The copy gets a node built by dup into a fresh TOCNode, or null.
		copy.tocNode	= tocNode == null ? null : tocNode.dup( theTOCNode );
		return	copy;
	}
		
	public	Object	clone(){
		return	dup( new DSTOC());
	}
	
	public TOCNode getTOCNode(){
		return tocNode;
	}
	
	public void setTOCNode(TOCNode node){
		this.tocNode = node;
	}
		
	    
}
