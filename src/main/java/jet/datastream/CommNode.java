/*
 * Wraps a Communicator as a tree node; getChildren builds a fresh node for each linked
 * communicator, asking getLinkedComm for indexes 1, 2, and so on until it returns null or throws
 * ArrayIndexOutOfBoundsException.
 */
package jet.datastream;

import java.util.Vector;

import jet.util.Containable;

public class CommNode implements Containable{
	private Communicator comm;
	public Communicator getComm(){
		return comm;
	}
	public CommNode(Communicator comm){
		this.comm = comm;
	}
	public Vector getChildren(){
		Vector linked = new Vector();
		Communicator linkedComm;
		try{
			for(int i = 1;; i++){
					linkedComm = comm.getLinkedComm(i);
					if(linkedComm == null)
						break;
					linked.addElement(new CommNode(linkedComm));
			}
		}catch(ArrayIndexOutOfBoundsException aioEx){
		}
		return linked;			
	}
}
