/*
 * Extends the basic button with an optional image and label, each drawn in its own computed
 * rectangle. paintInterior picks the normal image or a lazily built greyed one, asks layoutRects
 * where the image and label go for the current labelPosition and gap, and hands each rectangle to
 * paintImage and paintLabel. getPreferredSize applies the same size rules to the unwrapped label
 * and adds a margin. Setters repaint only when a value actually changes, and setImage also drops
 * the cached greyed image.
 */
package guitools;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.image.CropImageFilter;
import java.awt.image.FilteredImageSource;

public class DefaultButton extends AbstractButton 
						implements PainterConstants
{
	private Image image = null;

	/**
	 * The greyed copy is built on the first disabled paint and reused until setImage. It is left
	 * null after a load error, so it is rebuilt on the next disabled paint.
	 */
	private Image disabledImage = null;

	private String label = null;

	/**
	 * Pixels between the image and the label, added to the width or the height depending on
	 * labelPosition; setImageLabelGap never lets it go negative.
	 */
	private int imageLabelGap = 8;

	// Position of the label relative to the image, 1..9 on a 3x3 grid
	// read row by row from the top left (5 is centered, 8 is below).
	private int labelPosition = 8;

	/**
	 * Passed unchanged to Painter.drawText when the label is drawn; setLabelAlignment only accepts
	 * 1..9.
	 */
	private int labelAlignment = 5;

        /**
	 * Sets the label position, if the label position number is not supported
	 * or the label position is the same as before, nothing is done.
	 */
    	public void setLabelPosition(int labelPos) {
        	// Values outside 1..9 are silently ignored, as is a repeat of the current value, and
        	// then no repaint happens.
        	if ( labelPosition != labelPos 
		     && (labelPos == 1
             			|| labelPos == 2
             			|| labelPos == 3
             			|| labelPos == 4
             			|| labelPos == 5
             			|| labelPos == 6
				|| labelPos == 7
             			|| labelPos == 8
             			|| labelPos == 9) ) {
            		labelPosition = labelPos;
            	repaint();
        	}
    	}
    	
    	/**
	 * gets the label position.
	 */
	public int getLabelPosition() {
		return labelPosition;
	}

	/**
	 * Paints the button icon.
	 */
	public void paintImage(Graphics g, Image img, 
				Rectangle iconRect) {
		// Shifts the image one pixel right and down while the button is toggled; the rectangle
		// passed in is modified itself.
		int translateIfPressedAndNotEnabled = 
			(isToggled() ? 1 : 0);
		iconRect.x += translateIfPressedAndNotEnabled;
		iconRect.y += translateIfPressedAndNotEnabled;
		g.drawImage(img,iconRect.x,iconRect.y,
				iconRect.width,
				iconRect.height,this);
	}

	/**
	 * sets the gap between the label and the icon of the button.
	 * @see getImageLabelGap()
	 */
	public void setImageLabelGap(int gap) {
		// Negative gaps and repeats of the current gap are ignored without a repaint.
		if (gap >= 0 && gap != imageLabelGap) {
			imageLabelGap = gap;
			repaint();
		}
	}

	/**
	 * gets the gap between the label and the icon of the button.
	 * default == 8
	 */
	public int getImageLabelGap() {
		return imageLabelGap;
	}

	/**
	 * redefines AbstractButton's getActionCommand
	 * to use the label as a default.
	 * @return Actioncommand label or the label.
	 */
    	public String getActionCommand() {   
                String ac = super.getActionCommand();
		// With no explicit command set, the label doubles as the command, and that may also be
		// null.
		if (ac == null) return label;
                else return ac;
    	}

	/**
	 * Paints the label.
	 */
	public void paintLabel(Graphics g, String label, 
				Rectangle lblRect) {
		// Applies the same one-pixel shift as paintImage, so the image and the label move
		// together.
		int translateIfPressedAndNotEnabled = 
			(isToggled() ? 1 : 0);
		lblRect.x += translateIfPressedAndNotEnabled;
		lblRect.y += translateIfPressedAndNotEnabled;
		Painter.drawText(g,lblRect,label,
				getFont(),getForeground(),true,false,false,
				labelAlignment);	
	}

	/**
	 * Constructor without arguments.
	 */
	public DefaultButton() { this(null, null); }

	/**
	 * Constructor with label.
	 */
	public DefaultButton(String label) { this(label, null); }

	/**
	 * Constructor with image.
	 */
	public DefaultButton(Image image) { this(null, image); }

	/**
	 * Constructor with label and image;
	 */
	public DefaultButton(String label, Image image) {
		// Both setters repaint, so construction requests a repaint even when there is no label or
		// image.
		setLabel(label);
		setImage(image);
	}
	

        /**
	 * Sets alignment of the label within the button if the label
	 * alignment number is not supported or the label alignment
	 * is the same as before, nothing is done.
	 * @see getLabelAlignment()
	 */
    	public void setLabelAlignment(int labelAlignm) {
        	// Uses the same 1..9 check as setLabelPosition; any other value leaves the alignment
        	// unchanged.
        	if ( labelAlignment != labelAlignm 
			&& (labelAlignm == 1
		    		|| labelAlignm == 2
		    		|| labelAlignm == 3
		    		|| labelAlignm == 4
		    		|| labelAlignm == 5
		    		|| labelAlignm == 6
		    		|| labelAlignm == 7
		    		|| labelAlignm == 8
		    		|| labelAlignm == 9) ) {
			labelAlignment = labelAlignm;	
            	repaint();
		}
    	}


        /**
	 * Gets the alignment of the label in the button.
	 * @see setLabelAlignment()
	 */
	public int getLabelAlignment() {
		return labelAlignment;
	}

 	/**
	 * Paint the interior of this button.
	 * @param g the graphics object to use for painting
	 */
	public void paintInterior(Graphics g) {
		// A local copy lets the disabled branch swap in the greyed image without touching the
		// field.
		Image image = this.image;
		if (!isEnabled()) {
        		// The greyed copy is built once per image: the source is cropped to the full image
        		// size and then passed through DisableFilter with the background colour.
        		if (disabledImage == null && this.image != null) {
                		int width = this.image.getWidth(this);
                		int height = this.image.getHeight(this);

        			FilteredImageSource fSrc = null;
                		fSrc = new FilteredImageSource(
				this.image.getSource(),
				new CropImageFilter(0,0,width,height)); 

				DisableFilter disF = new DisableFilter(
					width, height, getBackground());

                		disabledImage = createImage(
				new FilteredImageSource(fSrc, disF));

         			// Blocks until the greyed image is produced so it can be drawn at once. An
         			// interruption is ignored, and a load error leaves the copy null, so only the
         			// label is painted and the build is retried on the next paint.
         			MediaTracker t = new MediaTracker(this);
       				t.addImage(disabledImage, 0);
       				try { 
					t.waitForID(0);
    				} catch (InterruptedException e) { }
    				if (t.isErrorID(0))
       					disabledImage = null;
    				t.removeImage(disabledImage);
			}
			image = disabledImage;
		} 
		// With neither an image nor a label, only the background and border drawn by paint remain.
		if (image != null || label != null) {
			Rectangle[] positions 
				= layoutRects(this.getSize(),
					      image, label, getFont(),
					      imageLabelGap, 
					      labelPosition);
			// Either rectangle can be null, for example a label with no room left, and is then
			// skipped.
			if (positions[0] != null)
				paintImage(g,image,positions[0]);
			if (positions[1] != null)
				paintLabel(g,label,positions[1]);
		}
	}

	/**
	 * Returns the bounding rectangles for the icon,
	 * the label and both together.
	 */
	private static Rectangle[] layoutRects(Dimension size, 
				Image image, String label, 
				Font font, int gap, int pos) {
		// Returns the image, label and total rectangles in that order, and any of them may be
		// null. The image size comes from getWidth and getHeight with a throwaway Component as
		// observer, because this method is static.
		Rectangle imageRect = null;
		Rectangle labelRect = null;
		Rectangle totalRect = null;
		if (image != null) {
			Component observer = new Component() { };
			imageRect = new Rectangle();
			imageRect.width = image.getWidth(observer);
			imageRect.height = image.getHeight(observer);
		}
		if (label != null && label.length() > 0) {
			// The label gets the button width minus 8, and also minus the image width plus the gap
			// when it sits beside the image (any position but 2, 5 and 8). A 100-wide button with
			// a 16-wide image and gap 8 at position 6 leaves 68. An empty label, or no width left,
			// gives no label rectangle.
			int width = size.width - 8;
			if (image != null && pos != 2 && pos != 8 && pos != 5)
        	   			width -= (imageRect.width + gap);
			if (width > 0)
				labelRect = new Rectangle(
						Painter.layoutText(null,
							label,2,width,font));
		}
		if (imageRect != null && labelRect != null) {
			totalRect = new Rectangle();
			// Positions 2 and 8 stack vertically, using the maximum width and the summed height
			// plus gap. Positions 4 and 6 sit side by side, using the summed width plus gap and
			// the maximum height. The corners 1, 3, 7 and 9 add the gap both ways, and position 5
			// overlaps both using their maximums.
			switch(pos) {
				case 2:
					totalRect.width = Math.max(
						imageRect.width, labelRect.width);
					totalRect.height 
						= imageRect.height + labelRect.height + gap;
					break;
				case 3:
					totalRect.width 
						= imageRect.width + labelRect.width + gap;
					totalRect.height 
						= imageRect.height + labelRect.height + gap;
					break;
				case 1:
					totalRect.width 
						= imageRect.width + labelRect.width + gap;
					totalRect.height 
						= imageRect.height + labelRect.height + gap;
					break;
				case 8:
					totalRect.width = Math.max(
						imageRect.width, labelRect.width);
					totalRect.height 
						= imageRect.height + labelRect.height + gap;
					break;
				case 9:
					totalRect.width 
						= imageRect.width + labelRect.width + gap;
					totalRect.height 
						= imageRect.height + labelRect.height + gap;
					break;
				case 7:
					totalRect.width 
						= imageRect.width + labelRect.width + gap;
					totalRect.height 
						= imageRect.height + labelRect.height + gap;
					break;
				case 6:
					totalRect.width 
						= imageRect.width + labelRect.width + gap;
					totalRect.height = Math.max(
						imageRect.height, labelRect.height);
					break;
				case 4:
					totalRect.width 	
						= imageRect.width + labelRect.width + gap;
					totalRect.height = Math.max(
						imageRect.height, labelRect.height);
					break;
				case 5:
					totalRect.width = Math.max(
						imageRect.width, labelRect.width);
					totalRect.height = Math.max(
						imageRect.height, labelRect.height);
					break;
			}
		}
		else if (imageRect != null)
			totalRect = new Rectangle(imageRect);
		else if (labelRect != null)
			totalRect = new Rectangle(labelRect);
		if (totalRect != null) {
			// Centres the block in the button; integer division rounds down, so any odd pixel of
			// slack ends up at the right or bottom.
			totalRect.x = (size.width - totalRect.width) / 2;
			totalRect.y = (size.height - totalRect.height) / 2;
			// Each case puts the label on its grid side of the image inside the block. For
			// example, position 8 in a 60x50 button with a 16x16 image, a 40x12 label and gap 8
			// gives a 40x36 block at (10,7), the image at (22,7) and the label at (10,31).
			switch(pos) {
				case 2:
					if (labelRect != null) {
						labelRect.x = totalRect.x 
								+ (totalRect.width - labelRect.width) / 2;
						labelRect.y = totalRect.y;
					}
					if (imageRect != null) {
						imageRect.x = totalRect.x 
								+ (totalRect.width - imageRect.width) / 2;
						imageRect.y = totalRect.y + totalRect.height
								- imageRect.height; 
					}
					break;
				case 3:
					if (labelRect != null) {
						labelRect.x = totalRect.x + totalRect.width 
								- labelRect.width;
						labelRect.y = totalRect.y;
					}
					if (imageRect != null) {
						imageRect.x = totalRect.x;
						imageRect.y = totalRect.y + totalRect.height
								- imageRect.height; 
					}
					break;
				case 1:
					if (labelRect != null) {
						labelRect.x = totalRect.x;
						labelRect.y = totalRect.y;
					}
					if (imageRect != null) {
						imageRect.x = totalRect.x + totalRect.width 
								- imageRect.width;
						imageRect.y = totalRect.y + totalRect.height
								- imageRect.height; 
					}
					break;
				case 8:
					if (labelRect != null) {
						labelRect.x = totalRect.x 
								+ (totalRect.width - labelRect.width) / 2;
						labelRect.y = totalRect.y + totalRect.height
								- labelRect.height; 
					}
					if (imageRect != null) {
						imageRect.x = totalRect.x
								+ (totalRect.width - imageRect.width) / 2;
						imageRect.y = totalRect.y; 
					}
					break;
				case 9:
					if (labelRect != null) {
						labelRect.x = totalRect.x + totalRect.width 
								- labelRect.width;
						labelRect.y = totalRect.y + totalRect.height
								- labelRect.height; 
					}
					if (imageRect != null) {
						imageRect.x = totalRect.x;
						imageRect.y = totalRect.y; 
					}
					break;
				case 7:
					if (labelRect != null) {
						labelRect.x = totalRect.x; 
						labelRect.y = totalRect.y + totalRect.height
								- labelRect.height; 
					}
					if (imageRect != null) {
						imageRect.x = totalRect.x + totalRect.width
								- imageRect.width;
						imageRect.y = totalRect.y; 
					}
					break;
				case 6:
					if (labelRect != null) {
						labelRect.x = totalRect.x + totalRect.width 
								- labelRect.width;
						labelRect.y = totalRect.y	
								+ (totalRect.height - labelRect.height) / 2; 
					}
					if (imageRect != null) {
						imageRect.x = totalRect.x;
						imageRect.y = totalRect.y 
								+ (totalRect.height - imageRect.height) / 2; 
					}
					break;
				case 4:
					if (labelRect != null) {
						labelRect.x = totalRect.x;
						labelRect.y = totalRect.y 
								+ (totalRect.height - labelRect.height) / 2; 
					}
					if (imageRect != null) {
						imageRect.x = totalRect.x + totalRect.width
								- imageRect.width;
						imageRect.y = totalRect.y 
								+ (totalRect.height - imageRect.height) / 2; 
					}
					break;
				case 5:
					if (labelRect != null) {
						labelRect.x = totalRect.x 
								+ (totalRect.width - labelRect.width) / 2;
						labelRect.y = totalRect.y 
								+ (totalRect.height - labelRect.height) / 2; 
					}
					if (imageRect != null) {
						imageRect.x = totalRect.x + (totalRect.width
								- imageRect.width) / 2;
						imageRect.y = totalRect.y + (totalRect.height
								- imageRect.height) / 2;
					}
					break;
			}
		}
		return new Rectangle[] { imageRect, labelRect, totalRect };
	}

	public Dimension getPreferredSize() {
		int textIconGap = 0;
	
		Image image = null;
		Dimension size = null;
	
		if (this.image != null) 	
			image = this.image;	
		if (image != null) {
			size = new Dimension(image.getWidth(this), 
					     image.getHeight(this));
		}
		if (label != null) {
			Font f = getFont();
			// Falls back to the UIResource control font when the component has none; with no font
			// at all, the label is left out of the size.
			f = (f==null ? UIResource.getFont("Control Font") : f);			
			if (f != null) {
				// The label is measured with unlimited width, so unlike in layoutRects it is not
				// narrowed to fit.
				Dimension strSize = 
					Painter.layoutText(null,label,
						2,
						Integer.MAX_VALUE,f);
				if (size == null)		
					size = strSize;
				else { 
					textIconGap = imageLabelGap;
					// Uses the same combination rules as layoutRects, here applied to the
					// unwrapped label.
					switch (labelPosition) {
						case 2:
							size.width = Math.max(
								strSize.width, 
								size.width);
							size.height += strSize.height 
									+ textIconGap;
							break;
						case 3:
							size.width += strSize.width
									+ textIconGap;
							size.height += strSize.height
									+ textIconGap;
							break;
						case 1:
							size.width += strSize.width
									+ textIconGap;
							size.height += strSize.height
									+ textIconGap;
							break;
						case 8:
							size.width = Math.max(
								strSize.width, 
								size.width);
							size.height += strSize.height 
									+ textIconGap;
							break;
						case 9:
							size.width += strSize.width
									+ textIconGap;
							size.height += strSize.height
									+ textIconGap;
							break;
						case 7:
							size.width += strSize.width
									+ textIconGap;
							size.height += strSize.height
									+ textIconGap;
							break;
						case 6:
							size.width += strSize.width
									+ textIconGap;
							size.height = Math.max(
								strSize.height, 
								size.height);
							break;
						case 4:
							size.width += strSize.width
									+ textIconGap;
							size.height = Math.max(
								strSize.height, 
								size.height);
							break;
						case 5:
							size.width = Math.max(
								strSize.width, 
								size.width);
							size.height = Math.max(
								strSize.height, 
								size.height);
							break;
					}
				}
			}	
		}
		if (size != null) {
			// Adds 4 pixels on every side, so the 40x36 example above becomes 48x44.
			int focusOffset = 4;
			size.width += 2*focusOffset;
			size.height += 2 * focusOffset;	
		}
		// With neither an image nor a label, the current size is reported as the preferred size.
		return (size == null ? getSize() : size);	
	}

    	public void setImage(Image img) {
        	image = img;
		// Dropping the cached greyed copy makes the next disabled paint rebuild it from the new
		// image.
		disabledImage = null;
        	repaint();
	}  

	public Image getImage() { return image; } 
	
	public void setLabel(String label) {
       		// A null label always causes a repaint; an equal non-null label is skipped.
       		if (label == null || !label.equals(this.label)) {
            		this.label = label;
            		repaint();
            	}
        }

	public String getLabel() { return label; }
	
}
