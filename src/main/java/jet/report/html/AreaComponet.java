/*
 * Turns a report area into a container that draws its shape and holds one report field component
 * per visible field. The constructor reads the colours, the shape type and, for polygons, the
 * vertices converted to pixels. paint() draws the fill, then the outline, for type 1 (rectangle),
 * 2 (oval) or 3 (polygon). It then lets the container paint its children on top.
 */
package jet.report.html;

import guitools.toolkit.TContainer;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.Vector;

import jet.datastream.DSArea;
import jet.datastream.DSField;
import jet.thinviewer.JReportField;
import jet.util.Propertiable;

class AreaComponet extends TContainer {
	int type;
	int px[];
	int py[];
	int res;
	int pl = 0;
	int borderStyle;
	Color fillColor;
	Color boundaryColor;
	int[][] polygon;
	Vector children;
	
	public AreaComponet(DSArea area,int res) {
		this.res = res;
		// A colour of -1 means none; the field stays null and paint() skips that fill or outline.
		if (area.getFillColor() != -1)
			fillColor = new Color(area.getFillColor());
		if (area.getBoundaryColor() != -1)
			boundaryColor = new Color(area.getBoundaryColor());
		borderStyle = area.getBoundaryStyle();
		
		type = ((Number) area.getPropertyByName("Type").getObject()).intValue();
		// type 3: polygon
		if (type == 3) {
			polygon = area.getPolygon();
			pl = polygon.length;
			px = new int[pl];
			py = new int[pl];
			for (int i = 0; i < pl; i++) {
				px[i] = Unit.convertUnitToPixel(polygon[i][0]);
				py[i] = Unit.convertUnitToPixel(polygon[i][1]);
			}
		}

		setBounds(area.getBounds());
		children = area.getChildren();
		for (int i = 0; i < children.size(); i++) {
			// Every child of the area must be a DSField, otherwise this cast throws.
			DSField field = (DSField)children.elementAt(i);
			
			Propertiable inv = field.getPropertyByName("Invisible");
			
			// A missing Invisible property counts as visible.
			if (inv == null? false : ((Boolean) inv.getObject()).booleanValue())
				continue;

			JReportField comp = new JReportField();
			comp.setBounds(field.getBounds());
			comp.setProperty(field);
			add(comp);
		}
	}
	
	public void paint(Graphics g) {
		Dimension d = getSize();
		switch (type) {
		case 1:
			if (fillColor != null) {
				g.setColor(fillColor);
				g.fillRect(0, 0, d.width-1, d.height-1);
			}
			// The boundary is drawn only when both a style other than -1 and a colour are set.
			if (borderStyle != -1 && boundaryColor != null) {
				g.setColor(boundaryColor);
				// drawRect covers width+1 pixels, so passing width-1 keeps the outline inside the
				// component.
				g.drawRect(0, 0, d.width-1, d.height-1);
			}
			break;
		case 2:
			if (fillColor != null) {
				g.setColor(fillColor);
				g.fillOval(0, 0, d.width, d.height);				
			}
			if (borderStyle != -1 && boundaryColor != null) {
				g.setColor(boundaryColor);
				g.drawOval(0, 0, d.width, d.height);
			}
			break;
		case 3:
			if (fillColor != null) {
				g.setColor(fillColor);
				g.fillPolygon(px, py, pl);
			}
			if (borderStyle != -1 && boundaryColor != null) {
				g.setColor(boundaryColor);
				g.drawPolygon(px, py, pl);
			}
			break;
		}
	  	super.paint(g);
	}
}
