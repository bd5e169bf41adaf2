/*
 * AWT canvas that draws a sunken frame, a bar filled in proportion to percent, and the percentage
 * text centered over it. setPercent stores the value and paints at once through getGraphics from
 * whichever thread calls it, skipping the paint while the canvas is not displayable; a later
 * system repaint draws the stored value.
 */
package jet.client.api.misc;

import guitools.GuiUtil;
import guitools.UIResource;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.SystemColor;

public class ProgressBar extends Canvas
{
    int percent = 0;
    public ProgressBar()
    {
        super();
        this.setBackground(UIResource.getColor("Window Background"));
        this.setForeground(UIResource.getColor("Window Foreground"));
    }
    public void paint(Graphics g)
    {
        Dimension size=getSize();
        GuiUtil.draw3DRect(0,0,size.width, size.height,false,g);
        g.setColor(Color.white);
        //-4, 2 pixels width 3D rect + 2 pixels paintings.
        g.fillRect(2,2,size.width-4,size.height-4);
        g.setColor(SystemColor.activeCaption);
        // Example: a width of 300 at 50 percent fills (300-4)*50/100 = 148 pixels.
        g.fillRect(2,2,(size.width-4)*percent/100,size.height-4);
        // From 48 percent the fill reaches about the middle, where the text is centered, so the
        // text switches to caption-text color for contrast; below that it uses the bar color on
        // white.
        if (percent >= 48)
        {
            g.setColor(SystemColor.activeCaptionText);
        }
        else
        {
            g.setColor(SystemColor.activeCaption);
        }
        drawString(String.valueOf(percent)+" %", 0, 0, size.width, size.height, true, g);
    }
    public static void drawString(String text, int x, int y, int width, int height, boolean isHCenter, java.awt.Graphics g)
    {
        if (text == null)
        {
            return;
        }

        FontMetrics fontMetrics = g.getFontMetrics();
        int stringWidth = fontMetrics.stringWidth(text);
        int descent = 0;
        int leading = 0;
        int textHeight = fontMetrics.getHeight()-3;   //font size is smaller than getHeight();
        int px=0, py=0;
        int offset = 0;

        if(isHCenter)
        {
          px = (width - stringWidth) / 2;
        }
        else //right
        {
          px = width - stringWidth;
        }
        // A string wider than the area is placed at x instead of starting to the left of it.
        px = (px>0)? px: 0;
        // Example: a height of 20 and a text height of 12 give py 5 and a baseline at y+14.
        py = (height - textHeight)/2+1;
        g.drawString( text, x+px, y+((height<textHeight)? (height): (height-py))-1);
     }
     public synchronized void setPercent(int percentOfCompleteness)
     {
         percent = percentOfCompleteness;
          Graphics graphics = this.getGraphics();
          // getGraphics returns null until the canvas is displayable, so early calls only store
          // the value.
          if (graphics == null)
          {
              return;
          }
          paint(graphics);
      }
}
