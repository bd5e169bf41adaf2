/*
 * A report section container that takes its background, height and start offset from properties,
 * and can draw a black line along its bottom edge. setProperty fills the background and turns the
 * eraser on only when a Background color is given. The owning subreport may call setForcedWidth so
 * the bottom line spans the table's width instead of the section's own width.
 */
package jet.thinviewer;

import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import jet.datastream.DSContainer;
import jet.datastream.JRObjectResult;
import jet.util.Propertiable;
import jet.util.PropertySetable;

public class JReportSection extends JReportContainer {
    boolean showBottomLine;

    /**
     * -1 means the bottom line uses the section's own width.
     */
    int forcedWidth=-1;
    int sectionHeight=-1;
    public JReportSection() {}

    public void setProperty(PropertySetable ps)
    {
        Object o = ps.getPropertyByName("Background").getObject();
		// Kept in report units; the subreport converts it to inches when it places attached
		// shapes.
		sectionHeight=((Integer)ps.getPropertyByName("Height").getObject()).intValue();
		if(o!=null) setBackground((Color)o);
		else setBackground(Color.white);
		setEraser(o!=null);

		startY=Unit.convertUnitToPixel(((DSContainer)ps).getStartYPos(),((JRObjectResult)ps).getResolution());

		// ShowBottomLine is optional; when it is absent the flag keeps its default of false.
		Propertiable p=ps.getPropertyByName("ShowBottomLine");
		if(p!=null)
          showBottomLine=((Boolean)p.getObject()).booleanValue();
    }

    public void paint(Graphics g)
    {
        super.paint(g);
        if(this.showBottomLine)
		{
			Dimension d=this.getSize();
			int w=d.width;
			if(forcedWidth!=-1) w=forcedWidth;
			g.setColor(Color.black);
			// Drawn on the last pixel row, d.height-1, so it stays inside the section.
			g.drawLine(0,d.height-1,w-1,d.height-1);
		 }
    }

   int getSectionHeight()
   {
     return sectionHeight;
   }

   void setForcedWidth(int w)
   {
    forcedWidth=w;
   }
}
