/*
 * Walks a tree of Containable nodes in pre-order or post-order, returning one node per next() call
 * until it returns null. Both orders keep an explicit stack in two parallel arrays: in pre-order
 * each entry is a children Vector, and current holds the node the next call will return; in
 * post-order each entry is a container node. The constructors and reset methods set up this state
 * for the chosen order, and when prefetch is false they call next() once and drop its result.
 * skipBranch works only on pre-order state.
 */
package jet.util;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jet.controls.JetObject;
import jet.datastream.JRObjectResult;

public class TreeIterater {
    /**
     * Iteration order, visits the parent before the nodes below it.
     */
    public static final boolean PRE_ORDER = false;

    /**
     * Iteration order, visits the nodes below the parent before the parent.
     */
    public static final boolean POST_ORDER = true;

    private Object root;
    private boolean postOrder = PRE_ORDER;

    /**
     * For each stack level, stackIndices holds the index of the next child to visit there; both
     * arrays start at 10 slots and grow by 10 whenever SP reaches stackCapacity.
     */
    private Object[] stackNodes = new Object[10];
    private int[] stackIndices = new int[10];
    private int SP = 0;
    private int stackCapacity = 10;

    /**
     * current is the node the next pre-order call will return, and returned is the node the last
     * pre-order call gave back; skipBranch compares the two.
     */
    private Object current;
	private Object returned;
	boolean prefetch = true;

	public void reset(){
		if (!postOrder){
			current = root;
			SP = 0;
		}else{
			stackNodes[0] = root;
	        stackIndices[0] = 0;
	        SP = 1;
		}

        // Without prefetch the first node is consumed here, so a pre-order walk starts at the
        // root's first child instead of the root.
        if (!prefetch){ next(); }
	}

    public void reset(boolean order){
        postOrder = order;
        reset();
    }

    public void reset(Object root, boolean order){
        this.root = root;
        postOrder = order;
        reset();
    }

    public void reset(Object root, boolean order, boolean isPreFetch){
        this.root = root;
        postOrder = order;
        prefetch = isPreFetch;
        reset();
    }

    public TreeIterater(){

    }
    
    /**
     * Create a new iterator, traversing a tree starting at the
     * specified root node. Use prefetch.
     */
    public TreeIterater(Object root, boolean order){
    	this(root, order, true);
    }

    /**
     * Create a new iterator, traversing a tree starting at the
     * specified root node.
     */
    public TreeIterater(Object root, boolean order, boolean isPreFetch){
        prefetch = isPreFetch;
        this.root = root;
        postOrder = order;

        if (!postOrder){
			current = root;
		}else{
			stackNodes[0] = root;
	        stackIndices[0] = 0;
	        SP = 1;
		}

		if (!prefetch){ next(); }
    }

	/**
	 * skip scan the returned branch.
	 */
	public void skipBranch(){
		// Skipping relies on the pre-order stack of children Vectors, so post-order mode is
		// refused with an Error.
		if (postOrder)
			throw new Error("Post order can not skip a node");
			
		if (SP == 0) return;
		
		Vector v = (Vector)stackNodes[SP - 1];
		
		// Only when the last next() descended into returned's children is there a branch to skip;
		// otherwise current is already past returned. Setting the top index to the list size marks
		// that level finished, and the loop then climbs until some level still has an unvisited
		// sibling.
		if(returned instanceof Containable && 
			((Containable)returned).getChildren().indexOf(current)	!= -1){
			stackIndices[SP - 1] = v.size();
			while(SP > 0){
				v = (Vector)stackNodes[SP - 1];
				int index = stackIndices[SP - 1];
				if (v.size() > index){
					stackIndices[SP - 1]++;
					current = v.elementAt(index);
					return;
				}else{
					// Once every level is exhausted the walk is over, so current becomes null and
					// the next call returns null.
					if (--SP == 0)
						current = null;
				}
			}
		}
	}

    /**
     * Return the next element.
     */
    public Object next() {
        return (postOrder)? nextPostOrder(): nextPreOrder();
    }

    private final Object nextPostOrder() {

        // Only the root can be a non-Containable entry, since children are pushed only when
        // Containable; in that case the loop is skipped and the pop below returns the root once.
        while (SP > 0 && stackNodes[SP - 1] instanceof Containable)  {
            
            Vector children = ((Containable)stackNodes[SP - 1]).getChildren();
            
            if (children != null && stackIndices[SP - 1] < children.size()) {
            	
                Object curEl = children.elementAt(stackIndices[SP - 1]);
                
                //leaf node, return it
                if (!(curEl instanceof Containable)){
                    stackIndices[SP - 1]++;
                    return curEl;
                }else{ //container node, goto it
                	//stack overflow
	                if( SP >= stackCapacity ){
	                    Object[] stackNodes1 = new Object[stackCapacity + 10];
	                    int[] stackIndices1 = new int[stackCapacity + 10];
	                    System.arraycopy(stackNodes, 0, stackNodes1, 0, stackCapacity);
	                    System.arraycopy(stackIndices, 0, stackIndices1, 0, stackCapacity);
	                    stackNodes = stackNodes1;
	                    stackIndices = stackIndices1;
	                    stackCapacity += 10;
	                }
	                
	                stackNodes[SP] = curEl;
					stackIndices[SP++] = 0;
                } 
            } else {
                // All children of the top container are done, so it is popped and returned after
                // them, and its parent's index moves past it. Example: root R with leaf a and
                // container B holding leaf c yields a, c, B, R, then null.
                SP--;
                if (SP > 0) stackIndices[SP - 1]++;
                return stackNodes[SP];
            }
        }

		if (SP <= 0) return null;

		SP--;

		if (SP > 0){
			//not the root node.
			stackIndices[SP - 1]++;
		}

		return stackNodes[SP];
    }

    /**
     * print element tree information, for debug use.
     */
    public static void print(Object root, boolean bProperties){
    	System.out.println( "\n\r=========================" );
    	System.out.println( "Structure of " + root.toString() + ":\n\r");
    		
    	TreeIterater lblIt = new TreeIterater(root, TreeIterater.PRE_ORDER);
    	Object obj = null;
    	java.lang.StringBuffer indent = new java.lang.StringBuffer();
    	// The indent is computed after next(), so it reflects the depth of the node printed on the
    	// following pass: the root gets none, its children four spaces.
    	while( (obj = lblIt.next()) != null ){
    		System.out.println( indent.toString() + obj.getClass().getName() + ": " + obj);
    		if ((obj instanceof JetObject || obj instanceof JRObjectResult) && bProperties){
    			Hashtable proTable;
				if (obj instanceof JetObject)
					proTable = ((JetObject) obj).getProperties();
				else
					proTable = ((JRObjectResult) obj).getTemplate().getProperties();
    			for (Enumeration i = proTable.keys(); i.hasMoreElements(); ){
    				String id = (String)i.nextElement();
    				System.out.println(indent.toString() + "    " + id + " = " + ((Propertiable)proTable.get(id)).getObject());
    			}
    		}
    		indent.setLength(0);
    		for ( int i = 0; i < lblIt.getLevel(); i++ )
    			indent.append( "    " );
    	}
    	System.out.println( "=========================\n\r");
    }

	/**
	 * In pre-order, after next() this equals the depth of the node the following call will return,
	 * with the root at 0.
	 */
	public int getLevel(){
        return SP;
    }

    private final Object nextPreOrder() {
    	// The value returned was prepared by the previous call; the rest of this method only sets
    	// up current for the next one.
    	returned = current;
    	
        if (current != null && current instanceof Containable) {
        	
			Vector children = ((Containable)current).getChildren();
            
            if (children != null && children.size() != 0) {
				// Stack overflow. Resize.
                if( SP >= stackCapacity ){
                    // The new stack array is an Object array, so it can hold child lists here and
                    // any node after a reset to post-order.
                    Object[] stackNodes1 = new Object[stackCapacity + 10];
                    int[] stackIndices1 = new int[stackCapacity + 10];
                    System.arraycopy(stackNodes, 0, stackNodes1, 0, stackCapacity);
                    System.arraycopy(stackIndices, 0, stackIndices1, 0, stackCapacity);
                    stackNodes = stackNodes1;
                    stackIndices = stackIndices1;
                    stackCapacity += 10;
                }

                stackNodes[SP] = children;
                // The first child becomes current at once, so this level's next index starts at 1.
                stackIndices[SP++] = 1;
				current = children.elementAt(0);
				return returned;
            }
        }

		// current is a leaf or an empty container, so climb to the nearest level with an unvisited
		// sibling, popping finished levels; if none remains, current stays null.
		current = null;

		while(SP > 0){
			Vector v = (Vector)stackNodes[SP - 1];
			int index = stackIndices[SP - 1];
			if (v.size() > index){
				stackIndices[SP - 1]++;
				current = v.elementAt(index);
				break;
			}else{
				SP--;
			}
		}

        return returned;
    }
}
