/*
 * In-memory B-tree of minimum degree t=10 holding DbValue keys in a column buffer, used to answer
 * whether a value has been seen. Each node holds at most 19 keys and 20 children; insert splits a
 * full root into a new root, and insertValue splits any full child before descending, so a node is
 * never full when a key is added to it. contains walks from the root comparing against each key in
 * order. Each node reads keys through its own reusable curValue.
 */
package jet.formula;

import jet.connect.DbColDesc;
import jet.connect.DbColumn;
import jet.connect.DbColumnBuffer;
import jet.connect.DbValue;

class BTree {
    /**
     * Minimum degree: a full node has 2t-1 = 19 keys, and splitting leaves 9 on each side with key
     * index 9 promoted.
     */
    public static final int t = 10;
    private int n;
    private DbColumnBuffer keys; //key
    private BTree[] children;
    private DbColDesc colDesc=null;
    /**
     * Scratch value that keys are copied into for comparison; reusing it means a key read from it
     * is overwritten by the next read.
     */
    private DbValue curValue;
    
    BTree(DbColDesc colDesc) {
        n = 0;
        this.colDesc=colDesc;
        keys = (DbColumnBuffer)DbColumn.makeDbColumn(colDesc,19);
        children = new BTree[20];
        this.curValue=DbValue.makeDbValue(colDesc);
    }

    BTree(DbColDesc colDesc,DbValue value) {
        this(colDesc);
        n=1;
        keys.updateValue(0,value);
    }

    /**
     * Call with the current root and keep the returned node as the new root, which changes
     * whenever the old root was full.
     */
    public BTree insert(DbValue value, BTree tree) {
        if (tree.full()) {
            tree.keys.refreshValue(9,tree.curValue);
            BTree node = new BTree(tree.colDesc,tree.curValue);
            node.children[0] = tree;
            node.children[1] = tree.split();
            tree = node;
        }
        tree.insertValue(value);
        return tree;
    }

    /**
     * Relies on compareTo returning exactly -1, 0 or 1; the first loop scans the root and picks
     * the child to descend into, the second repeats that scan on each lower node until a match or
     * a null child.
     */
    public boolean contains(DbValue value) { // Contains
        // key ?
        BTree tree = null;
        for (int k = 0; k < n; k++) {
            keys.refreshValue(k,curValue);
            int comp=value.compareTo(curValue);
            if (comp == 0){ // value equals key k
                return true;
            }
            if (comp == -1) {// value < key k
                tree = children[k];
                break;
            }
            if (comp ==1&&k + 1 == n) { // value > last key
                tree = children[n];
                break;
            }
        }
        while (tree != null) {
            int m;
            for (m = 0; m < tree.n; m++) {
                tree.keys.refreshValue(m,tree.curValue);
                int comp=value.compareTo(tree.curValue);
                if (comp == 0) { // value equals key m
                    return true;
                }
                if (comp == -1) {// value < key m
                    break;
                }
                if (comp == 1&&m + 1 == tree.n) { // value > last key
                    m++;
                    break;
                }
            }
            tree = tree.children[m];
        }
        return false;
    }
    
    /**
     * Moves keys 10..18 and children 10..19 into a new node and leaves keys 0..8 here; key 9 is
     * not in either node, so the caller must read it before calling to promote it.
     */
    private BTree split() {
        BTree tree = new BTree(colDesc);
        int k = 0;
        for(k = 0;k < 9;k++) {
            keys.refreshValue(t + k,curValue);
            tree.keys.updateValue(k,curValue);
            tree.children[k] = children[t + k];
            children[t + k] = null;
        }
        tree.children[k] = children[2*t-1];
        children[2*t-1] = null;
        n = 9;
        tree.n = 9;
        return tree;
    }

    public boolean full() {
        if(n==2*t-1){
            return true;
        }
        return false;
    }

    /**
     * Finds the first key not less than value, so an equal value is placed before the existing
     * key; in a leaf it is inserted there, otherwise the search descends into that child.
     */
    private void insertValue(DbValue value) {
        int k = 0;
        keys.refreshValue(k,curValue);
        while (k<n&&value.compareTo(curValue)==1) {
            k++;
            if (k == n){
                break;
            }
            keys.refreshValue(k,curValue);
        }
        if (children[k] == null) {
            insertAt(k,value);
            children[k+1] = null;
        } else {
            // Splitting before descending puts the child's middle key into this node, which has
            // room because this node was itself not full when entered.
            if (children[k].full()) {
                DbValue key = DbValue.makeDbValue(colDesc);
                children[k].keys.refreshValue(9,key);
                insertAt(k,key);
                children[k + 1] = children[k].split();
                // Values greater than the promoted key go to the new right half at k+1, others
                // stay in the left half at k.
                BTree me = children[value.compareTo(key) == 1?k+1:k];
                me.insertValue(value);
            } else
                children[k].insertValue(value);
        }
    }
    static void print(BTree b){
        System.out.println("++++++++++++");
        if(b!=null){
            int i;
            for(i=0;i<b.n;i++){
                b.keys.refreshValue(i,b.curValue);
                System.out.println(" ===i==" + i + "  value=" + b.curValue+" btree="+b+" nn="+b.n);
                print(b.children[i]);
            }
            print(b.children[i]);
        }
        
    }
    /**
     * Nulls each node's fields depth first and stops at the first null child slot, since children
     * are filled from index 0.
     */
    static void clearMem(BTree b){
        int i=0;
        b.keys=null;
        b.colDesc=null;
        b.curValue=null;
        if(b.children!=null){
            for(i=0;i<b.children.length;i++){
                if(b.children[i]!=null)
                    clearMem(b.children[i]);
                else
                    break;
            }
            b.children=null;
        }
        b=null;
    }
    
    /**
     * Shifts keys k..n-1 and child pointers k+1..n one slot right, leaving children[k+1] for the
     * caller to set; the node must have room for one more key.
     */
    private void insertAt(int k, DbValue value) {
        if (k != n) {
            int i = n;
            while (i > k) { // copy to the back
                keys.refreshValue(i-1,curValue);
                keys.updateValue(i,curValue);
                children[i + 1] = children[i];
                i--;
            }
            keys.updateValue(k,value);
        } else{
            keys.updateValue(k,value);
        }
        n++;
    }
}
