package toolkit.tree;

/**
 * 功能描述： 树事件监听器
 */
public interface TreeListener {

    /**
     * make sure has enable true
     * after this is called , node has make selected toggle 
     * @param info
     */
    public void ttreeSelectChanged(NodeInterface info);

    /**
     * make sure no state of toggle
     * @param info
     */
    public void nodeAction(NodeInterface info);
}
