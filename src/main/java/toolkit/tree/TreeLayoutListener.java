package toolkit.tree;

import java.awt.Dimension;

/**
 * 功能描述： 树布置信息监听器
 */
public interface TreeLayoutListener {

    /**
     * 树布置发生変化，提供开发人员自行处理
     * @param size 布置后是size大小
     */
    public void treeLayoutChanged(Dimension size);
}
