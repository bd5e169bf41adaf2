/*
 * Chain link for IntKeyHashtable buckets; clone copies every following link recursively but shares
 * the value objects.
 */
package jet.util;

class IntKeyHashNode
{

    /** 当前结点的键，用于放置当前结点值所对应应的对象 */
    int key;

    /** 当前结点的值. */
    Object value;

    /** 下一个结点(对应于下一个key). */
    IntKeyHashNode next;

    /**
     * 创建当前hash结点的副本
     */
    protected Object clone()
    {
        IntKeyHashNode n = new IntKeyHashNode();
        n.key = key;
        n.value = value;
        n.next = (next != null) ? (IntKeyHashNode)next.clone() : null;
        return n;
    }
}
