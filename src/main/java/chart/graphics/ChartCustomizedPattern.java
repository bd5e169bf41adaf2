/*
 * Fills a shape with a raster image cut from a source picture. The constructors that take a
 * Component copy the picture through ChartGraphicsUtil.copyImage. The first hasImage call crops
 * that copy by the fractional anchor rectangle and caches the crop. fill then draws the crop
 * centered, tiled or stretched over the shape's bounds, with a transparency of alpha. setAnchor
 * and setLayout drop the cached crop, so the next fill crops again.
 */
package chart.graphics;

import java.awt.AlphaComposite;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;

public class ChartCustomizedPattern
    implements ChartFillPattern
{
	private String imageName = "";
	/**
	 * Fractions of the copied picture's width and height, not pixels; loadImage multiplies them
	 * out to pick the crop region.
	 */
	private Rectangle2D.Float anchor;	
	private int layout;
	/**
	 * Transparency rather than opacity: drawing uses opacity 1 - alpha, so 0 is fully opaque and
	 * 0.25 gives 0.75.
	 */
	private float alpha;
	/**
	 * Cached crop of copy; null until hasImage succeeds, and reset to null by setAnchor and
	 * setLayout.
	 */
	private BufferedImage patternImage;
	/**
	 * Picture copied at construction. It stays null when copyImage fails or when a constructor
	 * without a Component is used, and then hasImage is always false.
	 */
	private BufferedImage copy;
	private Image img  = null;
	
	/**
	 * A failed crop leaves patternImage null, so the attempt is repeated on every call.
	 */
	public boolean hasImage(){
		if (patternImage == null){
			patternImage = loadImage();
		}
		if (patternImage == null){
			return false;
		}
		return true;
	}
	
	public java.awt.Paint getPaint(java.awt.Graphics2D g2,java.awt.geom.Rectangle2D rect){
		return null;
	}	
	
	/**
	 * Stores settings only and copies no picture, so this instance has nothing to fill with;
	 * clone() builds its result through here.
	 */
	public ChartCustomizedPattern(String fileName,Rectangle2D.Float anchor,int layout,float alpha)
    {
        imageName = fileName;
        this.anchor=anchor;
        this.layout=layout;
        this.alpha=alpha;
    }

    public ChartCustomizedPattern(String fileName)
    {
        imageName = fileName;
    }
    
    public ChartCustomizedPattern( String fileName, Rectangle2D.Float anchor,int layout,java.awt.Component comp)
    {
    	this(fileName,anchor,layout,comp,0);
    }
    
	 public ChartCustomizedPattern( String fileName, Rectangle2D.Float anchor,int layout,java.awt.Component comp,float alpha)
	 {
		 copy = ChartGraphicsUtil.copyImage(fileName,comp);
         // On a failed copy every other field keeps its default, so imageName stays empty and
         // clone(Component) on this instance returns null.
         if (copy == null) return;
	 	 imageName = fileName;
		 this.anchor = anchor ;	
		 this.layout = layout;
		 this.alpha = alpha;
	 }
	 
	 public ChartCustomizedPattern(Image img, Rectangle2D.Float anchor, int layout, Component comp, float alpha)
	 {
	 	this(img,anchor,layout,comp,alpha,"");
	 }
	 
	 public ChartCustomizedPattern(Image img, Rectangle2D.Float anchor, int layout, Component comp, float alpha,String name)
	 {
	 	copy = ChartGraphicsUtil.copyImage(img,comp);
	 	if (copy == null) return;
	 	imageName = name;
	 	this.img = img;
	 	this.anchor = anchor;
	 	this.layout = layout;
	 	this.alpha = alpha;
	 }
	 
	 public String getImageName(){
	 	return 	imageName ;
	 }
	 
	 public void fill(java.awt.Graphics2D g2,java.awt.Shape shape)     
	 {
         if(!hasImage()) return;
    	 Paint oldPaint = null;
    	 // Opacity is 1 - alpha; the previous composite and paint are saved here so they can be
    	 // restored at the end.
    	 java.awt.Composite composite = AlphaComposite.getInstance(java.awt.AlphaComposite.SRC_OVER, 1f-alpha) ;
    	 Composite oldCom =g2.getComposite();
    	 
    	 Paint pattern = g2.getPaint();
    	 g2.setComposite(composite);
    	 int width = patternImage.getWidth();
    	 int height = patternImage.getHeight();
    	 
    	 if (width <= 0 || height <= 0)
    	 	return;
    	 Rectangle bounds = shape.getBounds();
    	 // Centers the unscaled crop on the bounds: a 40x20 crop in bounds at (10,10) sized 100x60
    	 // is drawn at (40,30). A crop larger than the bounds gets a negative offset and overhangs
    	 // them.
    	 if (layout == ChartCustomizedPattern.CENTERED) {
			    oldPaint = g2.getPaint();
			    int dx = (bounds.width - width) / 2 + bounds.x;
			    int dy = (bounds.height - height) / 2 + bounds.y;
			    java.awt.image.ImageObserver io = null;
			    java.awt.image.BufferedImageOp op = new AffineTransformOp(new AffineTransform(),AffineTransformOp.TYPE_BILINEAR);
			    g2.drawImage(patternImage,op,dx,dy);
			    g2.setPaint(oldPaint);
    	 }
    	 else if (layout == ChartCustomizedPattern.TILED) {
		 		// The tile has the crop's own size and is anchored at the user-space origin, so
		 		// tiles repeat from (0,0) wherever the shape lies.
		 		Rectangle anchor = new Rectangle(width, height);
		   	    oldPaint = g2.getPaint();
		   	    g2.setPaint(new java.awt.TexturePaint(patternImage, anchor));
		   	    g2.fill(shape);
		   	    g2.setPaint(oldPaint);
    	 }
    	 else if (layout == ChartCustomizedPattern.SCALED) {
		   	    fillScaledImage(g2,shape,patternImage);
    	 }
    	 // A layout value other than the three constants draws nothing but still restores paint
    	 // and composite here.
    	 g2.setPaint(pattern);
    	 g2.setComposite(oldCom);
	 }
	 
	 /**
	  * Example: a 200x100 copy with anchor (0.25, 0, 0.5, 1) yields the 100x100 region starting at
	  * x 50, y 0. A zero-sized or out-of-range region makes getSubimage throw, and the exception
	  * becomes a null result.
	  */
	 private BufferedImage loadImage(){
	 	if (copy == null) return null;
	 	int imageWidth = copy.getWidth();
	 	int imageHeight = copy.getHeight();
	 	int imageX =(int)(imageWidth * anchor.x);
	 	int imageY =(int)(imageHeight * anchor.y);
	 	int width = (int)(imageWidth * anchor.width);
	 	int height =(int)(imageHeight * anchor.height);
	 	BufferedImage image = null;
	 	try{
	 	 image =copy.getSubimage(imageX,imageY,width,height);
	 	}catch(Exception ex){
	 		return null;
	 	}
	 	return image;
	 }
	 
	 public void setAnchor(Rectangle2D.Float anchor){
	 	this.anchor = anchor;
	 	patternImage = null;
	 }
	 
	 public Rectangle2D.Float getAnchor(){
	 	return anchor;
	 }
	 
	   public float getAlpha()
	    {
	        return alpha;
	    }
	
	    public void setAlpha(float alpha)
	    {
	        this.alpha=alpha;
	    }
	    public void highLightFill(java.awt.Graphics2D p1,java.awt.Shape p2,int p3){
 		}
	    /**
	     * Stretches bi to the shape's bounds separately on each axis: a 50x20 image over 200x40
	     * bounds scales by 4 and 2. It leaves its composite set, and fill restores the previous
	     * one afterwards. Empty bounds give a zero scale, which AffineTransformOp rejects; that
	     * exception is swallowed and nothing is drawn.
	     */
	    public void fillScaledImage(java.awt.Graphics2D g2,java.awt.Shape shape,BufferedImage bi)
	    {
	    	if (bi == null)
	    		return;
	    	AlphaComposite ac =AlphaComposite.getInstance(AlphaComposite.SRC_OVER,1f-alpha);
	    	g2.setComposite(ac);
	    	int trueWidth = bi.getWidth();
	    	int trueHeight = bi.getHeight();
	    	if (trueWidth <= 0 || trueHeight <= 0)
	    		return;
	    	java.awt.Rectangle vr = shape.getBounds();
	    	java.awt.geom.AffineTransform af = null;
	    	java.awt.image.AffineTransformOp atOp =null;
	    	try{
	    	   af = AffineTransform.getScaleInstance((double) (vr.width) / trueWidth, (double) (vr.height) / trueHeight);
	    	   atOp = new AffineTransformOp(af,AffineTransformOp.TYPE_BILINEAR);
	    	   g2.drawImage(bi,atOp,vr.x,vr.y);
	    	}
	    	catch(Exception ex){
	    	}
	    }
	    
	  /**
	   * Copies only the settings, through the settings-only constructor, so the clone holds no
	   * picture; clone(Component) is the variant that copies the image again.
	   */
	  public Object clone(){
	  if (this == null) return null;
	  return new ChartCustomizedPattern(imageName,anchor,layout,alpha);
	  }
	  
	public int getLayout(){
		return layout;
	}
	
	public void setLayout(int layout){
		this.layout = layout;
		patternImage = null;
	}
	
    /**
     * Copies the image again from the file name when one is set, otherwise from the held Image
     * while keeping the stored name. Returns null when neither is available.
     */
    public Object clone(Component comp){
    	if (imageName.trim().length() > 0)
    	 return new ChartCustomizedPattern(imageName,anchor,layout,comp,alpha);
    	else if (img != null){
    		return new ChartCustomizedPattern(img,anchor,layout,comp,alpha,imageName);
    	}
    	else return null;
    }
    
    /**
     * Layout codes compared in fill.
     */
    public static final int TILED =0;
    public static final int CENTERED=1;
    public static final int SCALED =2;
	public BufferedImage getImageCopy(){
    	return copy;
    }
}
