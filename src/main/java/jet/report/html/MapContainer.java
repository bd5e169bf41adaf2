package jet.report.html;

import java.awt.Container;
import java.awt.Graphics;
import java.awt.Image;

/**
 * A container that paints the background image of an image map, scaled to its size.
 */
class MapContainer extends Container
{
	Image image;

	MapContainer(Image image)
	{
		this.image = image;
	}

	public void paint(Graphics g)
	{
		// The image is drawn first, then the children, so components appear on top of it.
		g.drawImage(image, 0, 0, getWidth(), getHeight(), this);
		super.paint(g);
	}
}
