/*
 * Lays out a Toolbar's visible children in one row, or in one column when the toolbar is vertical,
 * each at its preferred size and followed by a 1-pixel gap. Preferred size adds up children along
 * the main axis and takes the largest child plus twice Toolbar.MARGIN across it, and the minimum
 * size equals the preferred size. Separater children are stretched across the bar as 4-pixel
 * strips, inset by 3. Both sizing and layout cast the container to Toolbar, so it works only with
 * toolbars.
 */
package guitools.toolkit;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Rectangle;

/**
 * Toolbar layout manager.
 */
public class ToolbarLayout implements LayoutManager
{
    /**
     * Not used by this layout.
     */
    public void addLayoutComponent(String s, Component component)
    {
    }

    /**
     * Not used by this layout.
     */
    public void removeLayoutComponent(Component component)
    {
    }

    /**
     * Return the minimum dimension needed to layout the components
     * contained in the specified target container.
     */
    public Dimension minimumLayoutSize(Container container)
    {
        return preferredLayoutSize(container);
    }

    public String toString()
    {
        return getClass().getName();
    }

    /**
     * Determines the preferred size of the container argument using
     * the preferred size of the components contained by this
     * container.
     */
    public Dimension preferredLayoutSize(Container container)
    {
        int componentCount = container.getComponentCount();
        boolean vertical = ((Toolbar)container).isVertical();
        // Starts with the margin pair along the main axis and 0 across it; for example, two 24x24
        // buttons in a row give width 8+25+25 = 58 and height 24+8 = 32.
        Dimension dimension = new Dimension(vertical ? 0 : Toolbar.MARGIN * 2, vertical ? Toolbar.MARGIN * 2 : 0);
        if(componentCount > 0)
        {
            for(int i = 0; i < componentCount; i++)
            {
                Component component = container.getComponent(i);
                if(component != null && component.isVisible())
                {
                    Dimension size = component.getPreferredSize();
                    if(vertical)
                    {
                        dimension.width = Math.max(dimension.width, size.width + Toolbar.MARGIN * 2);
                        dimension.height += size.height + 1;
                    }
                    else
                    {
                        dimension.width += size.width + 1;
                        dimension.height = Math.max(dimension.height, size.height + Toolbar.MARGIN * 2);
                    }
                }
            }

            return dimension;
        }
        return dimension;
    }

    public static final int SPACE = Unit.convertUnitToPixel(Unit.GRID);

    /**
     * Lays out the components of the toolbar in a row or column.
     */
    public void layoutContainer(Container container)
    {
        Rectangle rect;
        int componentCount = container.getComponentCount();
        if(componentCount > 0)
        {
            // The first child starts 4 pixels in, which matches Toolbar.MARGIN, along the main
            // axis.
            int offset = 4;
            boolean vertical = ((Toolbar)container).isVertical();
            Dimension size = container.getSize();
            for(int i = 0; i < componentCount; i++)
            {
                Component component = container.getComponent(i);
                if(component == null || !component.isVisible()) continue;
                // Invalidating first makes getPreferredSize recompute instead of returning a
                // cached size.
                component.invalidate();
                rect = new Rectangle(component.getPreferredSize());
                boolean separater = component instanceof Separater;
                int align = (vertical ? size.width : size.height) - (vertical ? rect.width : rect.height);
                // Centers the child across the bar, rounding odd halves up: a bar 32 high with a
                // 24-high child gives align 8 and mov 4, while a 23-high child gives align 9 and
                // mov 5.
                int mov = align%2 == 0 ? align/2 : align/2 + 1;
                rect.x = vertical ? (separater ? 3 : mov) : offset;
                rect.y = vertical ? offset : (separater ? 3 : mov);
                // Separaters ignore their preferred size: 4 pixels thick along the main axis and
                // bar size minus 6 across it.
                rect.width = separater ? (vertical ? (size.width - 6) : 4) : rect.width;
                rect.height = separater ? (vertical ? 4 : (size.height - 6)) : rect.height;
                if(vertical && rect.x + rect.width > size.width)
                {
                    rect.x = size.width;
                    offset -= 4;
                }
                else
                    offset += (vertical ? rect.height : rect.width) + 1;
                component.setBounds(rect);
            }

            return;
        }
    }
}
