/*
 * Lays out the DrillDownView sheet: the paint board takes the space left by any visible scroll
 * bars, with the vertical bar at the right and the horizontal bar at the bottom. A bar is needed
 * on an axis when the content plus both margins does not fit, and a visible bar's thickness counts
 * against the other axis's fit. Preferred and minimum sizes are simply the container's current
 * size.
 */
package jet.swingviewer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Point;

class ViewerLayout implements LayoutManager{
    public void addLayoutComponent(String a, Component b){}
    public void removeLayoutComponent(Component b){}

    public Dimension preferredLayoutSize(Container c){
        return c.getSize();
    }
        
    public Dimension minimumLayoutSize(Container c){
        return preferredLayoutSize(c);
    }

    // Shows the scroll bars only when the viewer does not fit, and centers it otherwise.
    public void layoutContainer(Container parent) {
        Dimension parentSize = parent.getSize();
        
        // While isFinished is false contentSize keeps the value set by initViewer or ReloadAction;
        // each pass then forces it true, so later passes take the viewer's current size unless
        // ReloadAction resets it.
        if(view.isFinished) {
            if(view.drillDownViewer.getSize().height != 67351) {
                view.contentSize = view.drillDownViewer.getSize();
            }
            else {
                view.contentSize = view.drillDownViewer.getSize();
            }
        }
        view.isFinished = true;
        Point nextLoc = view.drillDownViewer.getLocation();

        // Bar thicknesses; each drops to 0 once its bar is hidden, so it no longer takes space
        // from the board.
        int vWidth = view.verticalScrollBar.getPreferredSize().width;
        int vHeight = view.horizontalScrollBar.getPreferredSize().height;

        // Both axes fit: content 600x400 with 5-pixel margins needs 610x410, so a 700x500 sheet
        // hides both bars.
        if(parentSize.width >= view.contentSize.width + 2 * view.horizontalMargin && parentSize.height >= view.contentSize.height + 2 * view.verticalMargin){
            view.horizontalScrollBar.setVisible(false);
            view.verticalScrollBar.setVisible(false);
            vWidth = vHeight = 0;
        } else {
            // A horizontal bar takes its height from the vertical space, so the vertical bar stays
            // hidden only if the height still fits with it, e.g. 410 plus a 17-pixel bar needs
            // 427.
            if(parentSize.width <view.contentSize.width + 2 * view.horizontalMargin) {
                if(!view.horizontalScrollBar.isVisible()){
                    // A bar that appears anew puts the viewer back at the margin on that axis.
                    nextLoc.x = view.horizontalMargin;
                    view.horizontalScrollBar.setVisible(true);
                }
                if(parentSize.height >= view.contentSize.height + 2 * view.verticalMargin + vHeight) {
                    vWidth= 0;
                    view.verticalScrollBar.setVisible(false);
                }
                else {
                    if(!view.verticalScrollBar.isVisible()){
                        nextLoc.y = view.verticalMargin;
                        view.verticalScrollBar.setVisible(true);
                    }
                }
            }
            // The same test for height, with the vertical bar's width counted against the
            // horizontal fit.
            if(parentSize.height <view.contentSize.height + 2 * view.verticalMargin) {
                if(!view.verticalScrollBar.isVisible()){
                    nextLoc.y = view.verticalMargin;
                    view.verticalScrollBar.setVisible(true);
                }              
                if(parentSize.width >= view.contentSize.width + 2 * view.horizontalMargin + vWidth) {
                    vHeight = 0;
                    view.horizontalScrollBar.setVisible(false);
                }
                else {
                    if(!view.horizontalScrollBar.isVisible()){
                        nextLoc.x = view.horizontalMargin;
                        view.horizontalScrollBar.setVisible(true);
                    }   
                }              
            }
        }        
    
        // The board gets the sheet size minus the visible bars' thicknesses; the bars fill the
        // strips to its right and below.
        int boardWidth = parentSize.width - vWidth;
        int boardHeight = parentSize.height - vHeight;
        view.horizontalScrollBar.setMaximumSize(new Dimension((int)view.drillDownViewer.getSize().getWidth(), 25));
        view.verticalScrollBar.setMaximumSize(new Dimension(25, (int)view.drillDownViewer.getSize().getHeight())); 
        view.paintBoard.setBounds(0, 0, boardWidth, boardHeight);

        if(view.verticalScrollBar.isVisible()){
            // Caps the value so the view cannot scroll past the content end: content 1000 high,
            // margins 5, no horizontal bar and a 400 sheet allow at most 610, putting the viewer
            // at 5 - 610 = -605.
            int tMin = Math.min(view.verticalScrollBar.getValue(), view.contentSize.height + 2 * view.verticalMargin + vHeight - parentSize.height);
            nextLoc.y = view.verticalMargin - tMin;
            view.verticalScrollBar.setBounds(boardWidth, 0, vWidth, boardHeight);
            view.verticalScrollBar.setValue(tMin);
            // The range is content plus margins and the visible amount is the board height, so the
            // thumb shows the visible fraction; a block step is one board height and a unit step a
            // tenth of it.
            view.verticalScrollBar.setMaximum(view.contentSize.height + 2 * view.verticalMargin);
            view.verticalScrollBar.setVisibleAmount(boardHeight);
            view.verticalScrollBar.setBlockIncrement(boardHeight);
            view.verticalScrollBar.setUnitIncrement(boardHeight / 10);
        } 
        else {
            // Centres on this axis: sheet 500, content 400 and no horizontal bar give
            // (500-400-0)/2 = 50.
            nextLoc.y = (parentSize.height - view.contentSize.height - vHeight) / 2;    
        }

        if(view.horizontalScrollBar.isVisible()){
            int tMin = Math.min(view.horizontalScrollBar.getValue(), view.contentSize.width + 2 * view.horizontalMargin + vWidth - parentSize.width);
            nextLoc.x = view.horizontalMargin - tMin;   
            view.horizontalScrollBar.setBounds(0, boardHeight, boardWidth, vHeight);
            view.horizontalScrollBar.setValue(tMin);
            view.horizontalScrollBar.setMaximum(view.contentSize.width + 2 * view.horizontalMargin);
            view.horizontalScrollBar.setVisibleAmount(boardWidth);
            view.horizontalScrollBar.setBlockIncrement(boardWidth);
            view.horizontalScrollBar.setUnitIncrement(boardWidth / 10);
        }        
        else {
            nextLoc.x = (parentSize.width - view.contentSize.width - vWidth) / 2;    
        }
        // The board is scrolled only when the location changes, with offsets taken relative to the
        // margin position.
        if(!view.drillDownViewer.getLocation().equals(nextLoc)) {
            view.paintBoard.scrolls(nextLoc.x - view.horizontalMargin, nextLoc.y - view.verticalMargin);
        }
        view.paintBoard.unlockUpdate();
    }    

    ViewerLayout(DrillDownView view) {
        super();
        this.view = view;
    }

    final DrillDownView view;
}
