/*
 * Keeps an ordered list of ints as a doubly linked chain stored inside one int array, three slots
 * per node: the value, the array offset of the previous node and the array offset of the next.
 * Nodes always fill the first length slots. Insertion writes the new node into slot length and
 * links it in. Removal unlinks a node, then moves the last slot's node into the hole, so the array
 * never has gaps. head and tail hold slot numbers, while the links hold offsets (slot times
 * STRIDE). Chain order, used by the first/last and index methods, can differ from storage order,
 * used by findNode, elements and toString.
 */
package jet.util;

import java.util.NoSuchElementException;

public class intChain
{
    /**
     * Ints per node; the value sits at position 0 of a node, and prev and next are the positions
     * of its two link fields.
     */
    static int STRIDE = 3;
    public static int DEFAULT_SIZE = 10;
    public static int DEFAULT_CAPACITYINCREMENT = 10;
    public static int prev = 1;
    public static int next = 2;

    private int length = 0;
    private int capacityIncrement;

    /**
     * Capacity is nodes.length / STRIDE; slots from length upward are not part of the list.
     */
    private int [] nodes;
    /**
     * Slot numbers, not offsets: multiply by STRIDE before indexing nodes.
     */
    private int head = 0;
    private int tail = 0;

    /**
        Returns the number of elements this List can hold without growing.
        @return       capacity.
    */
    public final synchronized int capacity() 
    { return nodes.length / STRIDE;}

    public synchronized int lastElement()
    {
        if( length == 0 )
            throw new NoSuchElementException(); 
        return nodes[tail*STRIDE];
    }

    public synchronized int firstElement()
    {
        if( length == 0 )
            throw new NoSuchElementException(); 
        return nodes[head*STRIDE];
    }

    /**
     * Scans slots in storage order and returns the offset of the first slot holding o, or -1. With
     * duplicates, the match is the one in the lowest slot, which need not be the first in chain
     * order.
     */
    private int findNode( int o )
    {
        int find = -1;
        for( int i=0; i < length*STRIDE; i += STRIDE )
        {
            if( nodes[i] ==  o )
            {
                find = i;
                break;
            }
        }
        return find;
    }

    /**
     * Adds capacityIncrement slots. Stored links stay valid because every node keeps its offset in
     * the copy.
     */
    private void grow()
    {
        int [] temp = nodes;
        nodes = new int[ temp.length + capacityIncrement*STRIDE ];
        System.arraycopy(temp,0,nodes,0,temp.length);
    }
 
    /**
     * Prints each slot in storage order as [slot,value,prevOffset,nextOffset], showing the raw
     * layout rather than the list order.
     */
    public String toString()
    {       
        String result = "";
        for( int i=0; i < length; i++ )
        {
            int offset = i*STRIDE;
            result += "["+i+","+nodes[offset]+","+nodes[offset+prev]+ ","+nodes[offset+next]+"]";
        }
        return result;
    }

    /**
     * size is the initial capacity in nodes, and increment is the number of nodes added by each
     * grow.
     */
    public intChain(int size, int increment)
    {
        capacityIncrement = increment;
        nodes = new int[size*STRIDE];
    }

    public intChain(int size)
    {
        this(size,DEFAULT_CAPACITYINCREMENT);
    }
    public intChain()
    {
        this(DEFAULT_SIZE,DEFAULT_CAPACITYINCREMENT);
    }

    /**
     * index counts positions in chain order; 0 to length are accepted, and -1 also appends. The
     * new node always takes slot length, so existing slots never move; only their links change.
     */
    public synchronized void insertElementAt(int o, int index)
    {
        if( index > length )
            throw new ArrayIndexOutOfBoundsException
            (index + " >= "+length);

        // The first node goes in slot 0, where head and tail point in an empty list, and has no
        // links to set.
        if( length == 0 )
            nodes[0] = o;
        else
        {
            // Grows only when every slot is in use.
            if( length == nodes.length / STRIDE )
                grow();

            int offset = length*STRIDE;
            nodes[offset] = o;
            // index == -1 ==> append
            if( index == -1 || index == length )
            {
                int node = tail*STRIDE;
                nodes[offset+prev] = node;
                nodes[node+next] = offset;
                tail = length;
            }
            else if( index == 0 )
            { 
                int node = head*STRIDE;
                nodes[offset+next] = node;
                nodes[node+prev] = offset;
                head = length;
            }     
            else
            {
                // Links the new node in before the node now at index. Example: chain A,B,C in
                // slots 0,1,2; inserting X at 1 puts X at offset 9, node is B's offset 3 and prevN
                // is A's offset 0. X.prev=0, X.next=3, A.next=9 and B.prev=9, so the chain reads
                // A,X,B,C.
                int node = nodeAt(index);
                int prevN = nodes[node + prev];
                nodes[offset + prev] = prevN;
                nodes[offset + next] = node;
                nodes[prevN + next] = offset;
                nodes[node + prev] = offset;
            }
        }
        length++;
    }

    public synchronized int removeLastElement()
    {
        if( length == 0 )
            throw new NoSuchElementException(); 
        return removeNode(tail*STRIDE); 
    }

    public synchronized boolean removeElement(int obj) 
    {
        int find = findNode(obj);
        if( find != -1 )
            removeNode(find);
        return find != -1;
    }

    /**
     * Copies values in storage order, which differs from chain order once a node has been inserted
     * before the tail or any node has been removed.
     */
    public int[] elements()
    {
        int [] elements = new int[length]; 
        for( int i=0; i < length; i++ )
            elements[i] = nodes[i*STRIDE]; 
        return elements; 
    }

    /**
     * Returns the current number of components in this List.
     * @return    size.
     */
    public final synchronized int size() { return length; }

    public void addElement(int o)
    {
        insertElementAt(o,-1);
    }

    public synchronized int removeFirstElement()
    {
        if( length == 0 )
            throw new NoSuchElementException(); 
        int head_old = head*STRIDE;
        return removeNode(head_old);
    }

    /**
     * Follows next links index times starting from head and returns an offset; callers keep index
     * below length so the result is a real node.
     */
    private int nodeAt(int index)
    {
        int node = head*STRIDE;
        for( int i=0; i < index; i++ )
            node = nodes[node+next];
        return node;
    }

    /**
     * Returns the removed value. A list of one node needs no relinking: length just drops to 0.
     */
    private int removeNode(int offset)
    {
        int val = nodes[offset];
        if( length == 1 )
        {
            ;
        }
        else
        {
            int offset_last = (length-1)*STRIDE;
            int head_old = head*STRIDE;
            int tail_old = tail*STRIDE;
            // When the head or tail is removed, head_old or tail_old moves to the new end, so the
            // swap checks below compare against the current head and tail.
            if( offset == head_old )
            {
                head_old = nodes[offset + next];
                head = head_old/STRIDE;
            }
            else if ( offset == tail_old )
            {
                tail_old = nodes[offset + prev];
                tail = tail_old/STRIDE;
            }
            else
            {
                // Middle node: its two neighbours are linked to each other.
                int n = nodes[offset + prev];
                nodes[n + next] = nodes[offset + next];
                n = nodes[offset + next];
                nodes[n + prev] = nodes[offset + prev];
            }

            // Swap last element into pos of removed
            if( offset != offset_last )
            {
                nodes[offset] = nodes[offset_last];
                nodes[offset + prev] = nodes[offset_last + prev]; 
                nodes[offset + next] = nodes[offset_last + next];
                // The moved node's neighbours still point at offset_last, so each one that exists
                // is repointed to offset. If the moved node is both head and tail, it has no
                // neighbours and only head and tail change. Example: A,B,C in slots 0,1,2;
                // removing A sets head to 1, copies C into slot 0, repoints B.next to 0 and sets
                // tail to 0.
                if( offset_last == head_old && offset_last != tail_old )
                {
                    int node = nodes[offset + next];
                    nodes[node + prev] = offset;
                    head = offset/STRIDE;
                }
                else if( offset_last == tail_old && offset_last != head_old ) 
                {
                    int node = nodes[offset + prev];
                    nodes[node + next] = offset;
                    tail = offset/STRIDE;
                }
                else if( offset_last != tail_old && offset_last != head_old)
                {
                    int node = nodes[offset + next];
                    nodes[node + prev] = offset;
                    node = nodes[offset + prev];
                    nodes[node + next] = offset;
                }
                else
                    head = tail = offset/STRIDE;
            }
        }
        length--;
        return val;
    }

    /* Deletes the component at the specified index */
    public synchronized int removeElementAt(int index)
    {
        // index is a position in chain order; nodeAt walks to it from head.
        if (index >= length)
            throw new ArrayIndexOutOfBoundsException(index + " >= " + length);
        int offset = nodeAt(index);
        return removeNode(offset);
    }
}
