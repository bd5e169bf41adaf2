package toolkit.tree;

import java.awt.Image;

import jet.util.Containable;

/**
 * 功能描述： 樹節點接口，Containable用於實現節點的Container
 */
public interface NodeInterface extends Containable {

    /**
     * 節點的描述信息
     */
    public String getValue();

    /**
     * 設置是否展開
     */
    public void setState(boolean isExpanded);

    /**
     * 是否處於展開狀態
     */
    public boolean getState();

    /**
     * 獲得父節點
     */
    public NodeInterface getParent();

    /**
     * 是否被選中
     */
    public boolean isSelected();

    /**
     * 設置父節點
     */
    public void setParent(NodeInterface parent);

    /**
     * 增加一個節點
     */
    public void add(NodeInterface child);

    /**
     * 設置是否選中 需要重繪。
     */
    public void select(boolean select);

    /**
     * 獲得一個圖片。
     * 
     * @see java.awt.Image
     */
    public Image getImage();

    /**
     * 移除一個節點
     */
    public void remove(NodeInterface info);

    /**
     * 獲得data 對象。
     */
    public Object getObject();
}
