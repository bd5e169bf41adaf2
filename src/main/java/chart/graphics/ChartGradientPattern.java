/*
 * Fills chart shapes with a two-color gradient whose start and end points are fractions of the
 * target's bounding box. Each of the four built-in styles, chosen by index or by name, presets its
 * colors, points and cyclic flag in the constructor. Both getPaint and fill first settle the two
 * colors, deriving one missing color from the other, and then scale the fractional points into the
 * bounds. Linear styles become a single GradientPaint. Only fill draws the square and round radial
 * styles, by clipping the shape into pieces and painting each piece with its own linear gradient.
 */
package chart.graphics;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class ChartGradientPattern implements ChartFillPattern
{
	/**
	 * The names are ordered so that each index is the pattern number the switches act on; for
	 * example "Cyclic Linear" is 1.
	 */
	private static final String BUILTIN_GRADIENT_NAMES[] =
	{
		"Linear",
      "Cyclic Linear",
      "Square Radial",
      "Round Radial"
	};

	private static final String BUILTIN_GRADIENT_NAMES_COPY[] =
	{
		"Linear",
      "Cyclic Linear",
      "Square Radial",
      "Round Radial"
	};


	/**
	 * Style index 0 to 3. Any other value makes getPaint return null and fill draw nothing.
	 */
	private int pattern;
	private boolean cyclic;
	private ChartColorPattern startColor, endColor;
	/**
	 * Points are fractions of the bounds, so 0.5f, 0.28f means halfway across and 28 percent of
	 * the height down.
	 */
	private Point2D.Float startPoint;
	private Point2D.Float endPoint;


   public void setCyclic(boolean cyclic)
   {
      this.cyclic = cyclic;
   }

   @Override
   public Paint getPaint(Graphics2D g, Rectangle2D bounds)
   {
      Color sColor, eColor;

      sColor = startColor.getColor();
      eColor = endColor.getColor();

      // When only one color is missing it is derived from the other: a missing start becomes a
      // brighter end, and a missing end becomes a darker start. With both missing there is no
      // paint.
      if (sColor == null)
      {
         if (eColor == null)
         {
            return null;
         }
         sColor = eColor.brighter();
      }
      if (eColor == null)
      {
         if (sColor == null)
         {
            return null;
         }
         eColor = sColor.darker();
      }

      float startX, startY, width, height;

      startX = (float)bounds.getX();
      startY = (float)bounds.getY();
      width = (float)bounds.getWidth();
      height = (float)bounds.getHeight();

      Point2D.Float sPoint, ePoint;
      // Maps fractions into device space; for bounds at 10,20 that are 100 wide and 50 high, a
      // startPoint of 0.5, 0.28 gives 60, 34.
      sPoint = new Point2D.Float(startX + width * startPoint.x, startY + height * startPoint.y);
      ePoint = new Point2D.Float(startX + width * endPoint.x, startY + height * endPoint.y);


      // Only the linear styles fit in one Paint, so styles 2 and 3 return null here and are drawn
      // only through fill.
      switch (pattern)
		{
         case 0:
         case 1:
            return new GradientPaint(sPoint, sColor, ePoint, eColor, cyclic);
         case 2: // square radial
         case 3: // round radial
            break;
      }

      return null;
   }

   public Point2D.Float getStartPoint()
   {
      return startPoint;
   }

   public void setStartPoint(Point2D.Float startPoint)
   {
      this.startPoint = startPoint;
   }

   public boolean isCyclic()
   {
      return cyclic;
   }


   /**
    * Case-sensitive linear search that returns -1 for an unknown name.
    */
   static public int getBuiltinGradient(String name)
   {
      int i;
      for (i = 0; i < BUILTIN_GRADIENT_NAMES.length; i++)
      {
         if (name.equals(BUILTIN_GRADIENT_NAMES[i]))
         {
            return i;
         }
      }
      return -1;
   }

   public ChartGradientPattern(int pattern, boolean cyclic, ChartColorPattern startColor, Point2D.Float startPoint, ChartColorPattern endColor, Point2D.Float endPoint)
   {
      this.pattern = pattern;
      this.cyclic = cyclic;
      this.startColor = startColor;
      this.startPoint = startPoint;
      this.endColor = endColor;
      this.endPoint = endPoint;
   }

   /**
    * Presets everything for styles 0 to 3. Any other index only prints a stack trace and leaves
    * the colors and points null, so they must be set before painting.
    */
   public ChartGradientPattern(int pattern)
	{
		this.pattern = pattern;

		switch (pattern)
		{
			case 0:
				startColor = new ChartColorPattern("Navy");
				endColor = new ChartColorPattern("LightCoral");
				startPoint = new Point2D.Float(0.5f, 0.28f);
				endPoint = new Point2D.Float(0.5f, 0.93f);
            cyclic = false;
            break;
         case 1:
            startColor = new ChartColorPattern("Blue");
            endColor = new ChartColorPattern("White");
            startPoint = new Point2D.Float(0.4f, 0.6f);
				endPoint = new Point2D.Float(0.6f, 0.4f);
            cyclic = true;
				break;
			case 2:
            startColor = new ChartColorPattern("White");
            endColor = new ChartColorPattern("Navy");
            startPoint = new Point2D.Float(0.35f, 0.37f);
				endPoint = new Point2D.Float(0.7f, 0.84f);
            cyclic = false;
            break;
         case 3:
            startColor = new ChartColorPattern("White");
            endColor = new ChartColorPattern("Black");
            startPoint = new Point2D.Float(0.28f, 0.19f);
				endPoint = new Point2D.Float(0.98f, 0.75f);
            cyclic = false;
            break;
			default:
				Thread.dumpStack();
				break;
		}
	}

   /**
    * An unknown name resolves to -1 and takes the default branch of the index constructor.
    */
   public ChartGradientPattern(String name)
   {
      this(getBuiltinGradient(name));
   }


	@Override
   public void fill(Graphics2D g, Shape shape)
	{
		Color sColor, eColor;

		sColor = startColor.getColor();
		eColor = endColor.getColor();

		if (sColor == null)
		{
			if (eColor == null)
			{
				return;
			}
			sColor = eColor.brighter();
		}
		if (eColor == null)
		{
			if (sColor == null)
			{
				return;
			}
			eColor = sColor.darker();
		}

      // Points are scaled against the shape's own bounds, so the gradient stretches with each
      // shape.
      Rectangle2D bounds = shape.getBounds2D();

		float startX, startY, width, height;

		startX = (float)bounds.getX();
		startY = (float)bounds.getY();
		width = (float)bounds.getWidth();
		height = (float)bounds.getHeight();

		Point2D.Float sPoint, ePoint;
		sPoint = new Point2D.Float(startX + width * startPoint.x, startY + height * startPoint.y);
		ePoint = new Point2D.Float(startX + width * endPoint.x, startY + height * endPoint.y);

      Shape clip;


      switch (pattern)
		{
			case 0:
			case 1:
				g.setPaint(new GradientPaint(sPoint, sColor, ePoint, eColor, cyclic));
				g.fill(shape);
				break;
			case 2: // square radial
			{
            float dx, dy;

            // The absolute offsets are reused with their signs flipped per quadrant; for bounds
            // 0,0,100,100, style 2 gives sPoint 35,37 and ePoint 70,84, so dx is 35, dy is 47 and
            // the top-left gradient ends at 0,-10.
            dx = Math.abs(ePoint.x - sPoint.x);
            dy = Math.abs(ePoint.y - sPoint.y);

            ePoint.x = sPoint.x - dx;
            ePoint.y = sPoint.y - dy;

            g.setPaint(new GradientPaint(sPoint, sColor, ePoint, eColor, false));

            Rectangle2D.Double rect;

            // The top-left quadrant runs from the corner of the bounds to the start point.
            rect = new Rectangle2D.Double(startX, startY, sPoint.x - startX, sPoint.y - startY);
            // The clip is saved and restored around each quadrant so the clips do not pile up and
            // the caller's clip is left as it was.
            clip = g.getClip();
            g.clip(intersect(rect, shape));
            g.fill(shape);
            g.setClip(clip);

				// Each quadrant around the start point gets its own mirrored gradient.

            ePoint.x = sPoint.x + dx;

            g.setPaint(new GradientPaint(sPoint, sColor, ePoint, eColor, false));

            // The top-right quadrant keeps the top-left height; its width is the rest of the
            // bounds, 100 - 35 = 65 in the example above.
            rect.x = sPoint.x;
            rect.width = width - rect.width;
				rect.height = rect.height;

            clip = g.getClip();
            g.clip(intersect(rect, shape));
            g.fill(shape);
            g.setClip(clip);

				ePoint.x = sPoint.x - dx;
            ePoint.y = sPoint.y + dy;

            g.setPaint(new GradientPaint(sPoint, sColor, ePoint, eColor, false));

				// The bottom-left quadrant runs from the start point down to the bottom edge; its
				// height is the total height minus the top-left height.
				rect.x = startX;
            rect.y = sPoint.y;
            rect.width = sPoint.x - startX;
				rect.height = height - rect.height;

            clip = g.getClip();
            g.clip(intersect(rect, shape));
            g.fill(shape);
            g.setClip(clip);

				ePoint.x = sPoint.x + dx;
            ePoint.y = sPoint.y + dy;

            g.setPaint(new GradientPaint(sPoint, sColor, ePoint, eColor, false));

				// The bottom-right quadrant starts at the start point. The width line subtracts
				// the bottom-left width, sPoint.x - startX, which leaves the remaining width
				// again.
				rect.x = sPoint.x;
            rect.y = sPoint.y;

            rect.height = rect.height;
            rect.width = width - rect.width;

            clip = g.getClip();
            g.clip(intersect(rect, shape));
            g.fill(shape);
            g.setClip(clip);
				break;
			}
			case 3: // round radial
			{
				// Approximated by 15 wedges of 24 degrees, each with a linear gradient.

            g.setColor(sColor);

            double len;

            // Each wedge's gradient covers this start-to-end distance along the wedge's center
            // line.
            len = Math.sqrt((ePoint.x - sPoint.x) * (ePoint.x - sPoint.x) + (ePoint.y - sPoint.y) * (ePoint.y - sPoint.y));

            Point2D.Float pt2, pt3;

            pt2 = new Point2D.Float();
            pt3 = new Point2D.Float();

            double diagonalLen;
				// Wedge edges reach one full bounding-box diagonal from the start point. While the
				// start point lies inside the box, that reaches every corner, so the wedges
				// together cover the shape.
				diagonalLen = Math.sqrt(width * width + height * height);

            GeneralPath path;
            path = new GeneralPath();

            for (int i = 0; i < 15; i++)
				{
					int angle = i * 24;

					// The gradient end sits at the wedge's middle angle; for i = 1 the wedge spans
					// 24 to 48 degrees and the gradient runs along 36 degrees.
					ePoint.x = (float)(sPoint.x + len * Math.cos((angle + 12) * Math.PI / 180));
					ePoint.y = (float)(sPoint.y + len * Math.sin((angle + 12) * Math.PI / 180));

					pt2.x = (float)(sPoint.x + diagonalLen * Math.cos(angle * Math.PI / 180));
					pt2.y = (float)(sPoint.y + diagonalLen * Math.sin(angle * Math.PI / 180));

					pt3.x = (float)(sPoint.x + diagonalLen * Math.cos((angle + 24) * Math.PI / 180));
					pt3.y = (float)(sPoint.y + diagonalLen * Math.sin((angle + 24) * Math.PI / 180));

               g.setPaint(new GradientPaint(sPoint, sColor, ePoint, eColor, false));

               // One path object is reset and rebuilt for each wedge.
               path.reset();

               path.moveTo(sPoint.x, sPoint.y);

					path.lineTo(pt2.x, pt2.y);
					path.lineTo(pt3.x, pt3.y);
					path.lineTo(sPoint.x, sPoint.y);

                  path.closePath();

               clip = g.getClip();
               g.clip(intersect(path, shape));
               g.fill(shape);
               g.setClip(clip);
				}
            break;
			}
			default:
				break;
		}
	}

   public ChartColorPattern getEndColor()
   {
      return endColor;
   }

   public void setEndColor(ChartColorPattern endColor)
   {
      this.endColor = endColor;
   }

   public ChartColorPattern getStartColor()
   {
      return startColor;
   }

   public void setStartColor(ChartColorPattern startColor)
   {
      this.startColor = startColor;
   }

   /**
    * Alpha comes from the start color unless it is flagged as having no color; in that case the
    * end color's alpha is used.
    */
   public float getAlpha()
   {
      if (startColor.isNoColor())
      {
         return endColor.getAlpha();
      }
      return startColor.getAlpha();
   }

   public int getPattern()
   {
      return pattern;
   }

   /**
    * Gives both colors the same alpha, so the gradient has uniform transparency.
    */
   public void setAlpha(float alpha)
   {
      startColor.setAlpha(alpha);
      endColor.setAlpha(alpha);
   }

   /**
    * Draws nothing; highlighting has no effect on gradient fills.
    */
   public void highLightFill(Graphics2D graphics, Shape shape, int contactPoint)
   {

   }

   public void setPattern(int pattern)
   {
      this.pattern = pattern;
   }


   /**
    * Returns the internal array itself, so a caller that changes it changes the names
    * getBuiltinGradient matches.
    */
   public static String[] getBuiltinGradientNames()
   {
      return BUILTIN_GRADIENT_NAMES;
   }

   /**
    * Returns a separate array with the same names; changing it does not affect lookups.
    */
   public static String[] getBuiltinGradientNames2()
   {
      return BUILTIN_GRADIENT_NAMES_COPY;
   }

   /**
    * Colors are cloned, but the same start and end point objects are passed to the copy, so a
    * change to a point's fields shows in both.
    */
   public Object clone()
   {
      if (this == null)
      {
         return null;
      }
      else
      {
         return
            new ChartGradientPattern(pattern,cyclic,
                                      (ChartColorPattern) startColor.clone(),
                                      startPoint,
                                      (ChartColorPattern) endColor.clone(),
                                      endPoint);
      }
   }

   public Point2D.Float getEndPoint()
   {
      return endPoint;
   }

   /**
    * Returns the intersection as an Area by subtracting twice: area3 is shape2 minus shape1, and
    * shape2 minus area3 leaves only the part inside both. For a 10 by 10 square and its right
    * half, area3 is the left half and the result is the right half.
    */
   private static	Shape	intersect(Shape shape1,	Shape shape2)
   {
         Area area1, area2, area3;
         area1 = new Area(shape2);
         area2 = new Area(shape1);
         area3 = (Area)area1.clone();
         area3.subtract(area2);
         area1.subtract(area3);
         shape1 = area1;

         return	shape1;
   }

   public void setEndPoint(Point2D.Float endPoint)
   {
      this.endPoint = endPoint;
   }


}
