/*
 * Lays out and paints a subreport's children. createChildren rebuilds everything from a
 * DSContainer. Visible objects whose type has bit 0x200 become components, while groups and
 * invisible ones are kept only as entries in renderedChildren. Attachable shapes are placed
 * relative to the containers they attach to, and a table child records its width. paint works in
 * layers: section and table backgrounds first, then the table, then eraser-filled interiors of
 * other children and the section contents, and last the outlines of the other children, so those
 * outlines end up on top.
 */
package jet.thinviewer;

import guitools.toolkit.FigurePeer;
import guitools.toolkit.TComponent;
import guitools.toolkit.TransparentPeer;
import guitools.toolkit.Unit;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Vector;

import jet.datastream.DSContainer;
import jet.datastream.DSGroup;
import jet.datastream.DSShape;
import jet.datastream.DSSubReport;
import jet.datastream.DSTable;
import jet.datastream.JRObjectResult;
import jet.udo.JRObjectRender;
import jet.util.PropertySetable;

public class JReportSubReport extends JReportContainer {
    /**
     * Holds one entry per 0x200-type or group child, in source order: the built render when
     * visible, else the raw result; shape attach indices are looked up in this list.
     */
    Vector renderedChildren=new Vector();
    int res;
    /**
     * -1 until a table child is created; passed to every painted section as its forced width.
     */
    int tableWidth=-1;
    public JReportSubReport() {}
            public void paint(Graphics g)
            {
               // With a null clip, the first loop collects nothing, so only the eraser fill and
               // nothing else is painted.
               Rectangle clipRect = g.getClipBounds();

               if(hasEraser())
               {

                  Dimension  d=getSize();
                    g.setColor(getBackground());
                    g.fillRect(0,0,d.width-1,d.height-1);
               }

               int len = getComponentCount();
               Vector removedComponent=new Vector();
               Vector sectionComponent=new Vector();
               //first paint part section (transparent way).
               Component table=null;
               // Walks children from last to first, so the section list is in reverse order and
               // the table kept is the lowest-index one that intersects the clip; backgrounds are
               // filled only over the clipped part.
               for(int i = len - 1; i >= 0; --i) {
               Component component = getComponent(i);
               Rectangle rect = component.getBounds();
               if(component.isVisible() && clipRect != null && clipRect.intersects(rect))
               {
                 if(component instanceof JReportSection)
                 {
                   sectionComponent.addElement(component);
                   if(((TransparentPeer)component).hasEraser())
                   {
                    rect=clipRect.intersection(rect);
                    g.setColor(component.getBackground());
                    g.fillRect(rect.x,rect.y,rect.width,rect.height);
                   }
                   ((JReportSection)component).setForcedWidth(tableWidth);

                 }
                 else if(component instanceof JReportTable)
                 {
                    table=component;
                    if(((TransparentPeer)component).hasEraser())
					{
						rect=clipRect.intersection(rect);
						g.setColor(component.getBackground());
						g.fillRect(rect.x,rect.y,rect.width,rect.height);
					}

                 }
                 else removedComponent.addElement(component);
                }
            }
                if(table!=null)
                {
                   Rectangle rect = table.getBounds();
                    // g.create moves the origin to the child's top-left and clips to its bounds;
                    // dispose in finally releases it even if painting throws.
                    Graphics g2 = g.create(rect.x, rect.y, rect.width, rect.height);

                try
                {
					   table.paint(g2);
                }
                finally { g2.dispose(); }
                }
               int rcLen=removedComponent.size();
               int scLen=sectionComponent.size();
               // One loop over both lists: the first rcLen indices paint interiors of other
               // children that have an eraser, and the rest paint whole sections on top of them.
               for(int i=0;i<rcLen+scLen;i++)
               {
                  Component c;
                  if(i<rcLen)
                  {
                    c=(Component)removedComponent.elementAt(i);
                    if(!((TComponent)c).hasEraser()) continue;

                  }
                  else c=(Component)sectionComponent.elementAt(i-rcLen);
                  Rectangle rect = c.getBounds();
                    Graphics g2 = g.create(rect.x, rect.y, rect.width, rect.height);
                     try
                     {
                	      if(i<rcLen)
                	      ((FigurePeer)c).paintInterior(g2);
                	      else c.paint(g2);
                     }
                     finally { g2.dispose(); }
               }
               // Outlines come last so they sit above section contents and fills; each such child
               // must be a FigurePeer or the cast throws.
               for(int i=0;i<rcLen;i++)
               {
                 Component c=(TComponent)removedComponent.elementAt(i);
                 Rectangle rect = c.getBounds();
                 Graphics g2 = g.create(rect.x, rect.y, rect.width, rect.height);
                 try
                 {
                   ((FigurePeer)c).paintShape(g2);
                 }
                 finally { g2.dispose(); }
               }

            }

   public void createChildren(DSContainer dc)
   {
       // Saved for converting report units to pixels while shapes are placed.
       res=dc.getResolution();
       // Both lists are cleared so that a second call rebuilds the children instead of appending
       // to them.
       renderedChildren.removeAllElements();
        removeAll();
       Vector v=dc.getChildren();
       int len=v.size();
       for(int i=0;i<len;i++)
       {
    		  JRObjectResult o=(JRObjectResult)v.elementAt(i);
			  JRObjectRender draw=null;
    		  int type=o.getObjectType();
    		  // Same as testing whether bit 0x200 is set in the type.
    		  if((type&0x200)==512)
    			{
				if(!((Boolean)o.getPropertyByName("Invisible").getObject()).booleanValue())
				{

    			draw=createComponent(o);

    			renderedChildren.addElement(draw);
				}

    			else
    			 renderedChildren.addElement(o);

    			}
    			else if(o instanceof DSGroup )
    			{
    			 renderedChildren.addElement(o);
    			}



    		else if(type==18||
    		     type==23||
    		     type==22||
    		     type==19||
    		     type==20
    		   )
    		{
    			DSShape ds=(DSShape)o;
                PropertySetable t=ds.getTemplate();

                try
                {
                  // Invisible shapes are skipped; if reading the flag fails, the shape is treated
                  // as visible.
                  if((((Boolean)o.getPropertyByName("Invisible").getObject()).booleanValue()))
						continue;
                }
                catch(Exception e){}
    		   int startX=0;
    		   int startY=0;
    		   int endX=0;
    		   int endY=0;

    		   // The default span is the full height; a DSSubReport narrows it, e.g. height 500
    		   // with header 40 px and footer 30 px gives startY 40 and endY 469.
    		   endY=this.getSize().height-1;
    		   if(dc instanceof DSSubReport)
    		   {
					DSSubReport rep=(DSSubReport)dc;
					startY=Unit.convertUnitToPixel(rep.getPPHeaderH(),res);
					endY=endY-Unit.convertUnitToPixel(rep.getPPFooterH(),res);
    		   }
				int topIndex = ds.getTopAttachIndex();
				int bottomIndex = ds.getBottomAttachIndex();

				JReportContainer container;
				// Shared by the top and bottom searches; the shape is built only if it ends at 0,
				// so a failure in one search can drop the shape.
				int searchFailed=0;

				if(topIndex!=-1)
				{
					container=null;
					try
					{
					  // An entry that is not a container, or a bad index, sets searchFailed and the search
					  // walks forward for the next container.
					  container = (JReportContainer)renderedChildren.elementAt(topIndex);
					}
					catch(Exception e)
					{
					   searchFailed=1;
					}
					// Scans forward from the next entry until one casts to a container.
					for(int p=topIndex+1;searchFailed!=0 && p<renderedChildren.size();p++)
					{
					    try
						{
						  container = (JReportContainer)renderedChildren.elementAt(p);
						  searchFailed=0;
						}
						catch(Exception e)
						{
						   searchFailed=1;
						}
					}

                    if(searchFailed==0)
                    {
						startX=container.getLocation().x;
						int sy=((Integer)t.getPropertyByName("TopAttachPosY").getObject()).intValue();
						// Example: attach y converting to 10 px, container at y 100 with startY 0
						// gives startY 110.
						startY=Unit.convertUnitToPixel(sy,res)+container.getLocation().y-container.startY;
                    }

				}

				if(bottomIndex!=-1)
				{
					container=null;
					try
					{
					  container = (JReportContainer)renderedChildren.elementAt(bottomIndex);
					}
					catch(Exception e)
					{
					   searchFailed=1;
					}
					// Scans backward toward the start, stopping at index 1.
					for(int p=bottomIndex-1;searchFailed!=0 && p>0;p--)
					{
					    try
						{
						  container = (JReportContainer)renderedChildren.elementAt(p);
						  searchFailed=0;
						}
						catch(Exception e)
						{
						   searchFailed=1;
						}

					}
				   if(searchFailed==0)
                   {
	                  endX=container.getLocation().x;
					   int bsy=((Integer)t.getPropertyByName("BottomAttachPosY").getObject()).intValue();
					   int tsx=((Integer)t.getPropertyByName("TopAttachPosX").getObject()).intValue();
					   int bsx=((Integer)t.getPropertyByName("BottomAttachPosX").getObject()).intValue();
					   // The container here must be a JReportSection. Example: section 1.00 inch
					   // and bottom attach 0.99 inch give diff 0.01, so a shape with equal end X
					   // and attach X gets 2 extra pixels.
					   double diffInch=Unit.convertUnitToInch(((JReportSection)container).getSectionHeight())-Unit.convertUnitToInch(bsy);
					   if(diffInch<=0.015&&startX==endX&&tsx==bsx)
                        endY=Unit.convertUnitToPixel(bsy,res)+container.getLocation().y-container.startY+2;
                        else
  						 endY=Unit.convertUnitToPixel(bsy,res)+container.getLocation().y-container.startY;


                   }
				}
                // When neither end is attached, the shape keeps the default span with startX and
                // endX at 0.
                if(searchFailed==0)
                {

				draw=JReportViewer.createRender(o);
                if(draw!=null)
                {
                draw.setProperty(ds);
                int tsx=Unit.convertUnitToPixel(((Integer)t.getPropertyByName("TopAttachPosX").getObject()).intValue(),res);
                int bsx=Unit.convertUnitToPixel(((Integer)t.getPropertyByName("BottomAttachPosX").getObject()).intValue(),res);
				if(draw instanceof JReportLine)
				{
                 ((JReportLine)draw).setCoordinates(startX+tsx,startY,endX+bsx,endY);
                } else
                 ((Component)draw).setBounds(startX+tsx,startY,(endX+bsx-startX-tsx)+1,(endY-startY)+1);
                }
    		   }
            }
    		else
    		if(type==16385)
    		{
                    // Type 16385 is built as a table: its bounds come from the result, its width
                    // is saved for section lines, and its own children are built recursively.
                    DSTable t=(DSTable)o;
                    draw=JReportViewer.createRender(o);
                    if(draw!=null)
                    {
                    draw.setProperty(t);
                    Rectangle rect=t.getBounds();
                    ((JReportTable)draw).setBounds(rect);
                    tableWidth=rect.width;//adjust the size of line.
                    JReportTable gc=(JReportTable)draw;
                    gc.createChildren(t);
                    }

                }
                // Only visible 0x200 objects, placed shapes and tables reach here with a render,
                // and they are added in source order.
                if(draw!=null) {
                  this.add((Component)draw);
               }

    		}

    }
}
