/*
 * Enumerates pages one per nextElement call, first from the given communicator, then from each
 * communicator that a tree iterator rooted at it yields. pageIndex, pageCount and currentComm are
 * shared: hasMoreElements switches to the next communicator once pageIndex passes pageCount, so
 * calling it changes state.
 */
package jet.datastream;

import java.util.Enumeration;
import java.util.NoSuchElementException;

import jet.log.JRLogger;
import jet.util.TreeIterater;

public class CommEnumeration implements Enumeration {
	
	private static JRLogger logger = (JRLogger)JRLogger.getLogger(CommEnumeration.class.getName());
	
	int pageIndex;
	int pageCount;
	int curComm = 1;
	Communicator currentComm;
	Communicator mainComm;
	TreeIterater treeIterator;

	public Object nextElement() throws NoSuchElementException{
		DSPage p = null;
		
		if(pageIndex > pageCount){
			if(!hasMoreElements())
				throw new NoSuchElementException();
		}
		
		// Pages are numbered from 1; the post-increment leaves pageIndex on the next page.
		p = currentComm.getPage(pageIndex++);
		return p;
	}
	
	public CommEnumeration(Communicator comm){
		mainComm = comm;
		treeIterator = new TreeIterater(new CommNode(comm), false, false);
		setCurrentComm(comm);
	}
	
	public Communicator getCurrentCommunicator() {
		return currentComm;
	}
	
	public boolean hasMoreElements() {
		if(pageIndex > pageCount){
			
			CommNode cn = (CommNode)treeIterator.next();
			
			if(cn == null)
				return false;
			else//说明选了下一个Comm
				setCurrentComm(cn.getComm());
		}
		return true;
	}

	private void setCurrentComm(Communicator c){
		currentComm = c;
		pageIndex = 1;
		// Resetting pageIndex to 1 here is what lets hasMoreElements and nextElement restart on
		// the new communicator.
		pageCount = c.getPageNum();
	}
}
