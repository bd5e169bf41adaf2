/*
 * Base component that holds an image pair, the enabled image and a lazily made disabled copy, and
 * paints it centred on the control colour. setGif loads an image file by name and waits for it,
 * while setImage and setImages install images directly. Each of these ends in finished, which
 * resizes the component to calculateSize's result, and then repaint. A failed load falls back to a
 * shared 16x16 placeholder array kept under "Default" in the static gifImgs table, and subclasses
 * supply the pressed look through pressed.
 */
package guitools.toolkit;

import guitools.DisableFilter;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.image.CropImageFilter;
import java.awt.image.FilteredImageSource;
import java.awt.image.MemoryImageSource;
import java.util.Hashtable;

import jet.log.JRLogger;

/**
 *  Base component that shows an image with an enabled and a disabled form.
 */
public abstract class GifControl extends Component
{
    static public final int ENABLE = 0;
    static public final int DISABLE = 1;
    static public final int IMAGECOUNT = 2;

    String name;
    /**
     * Indexed by ENABLE and DISABLE; drawImage fills the DISABLE slot on the first disabled paint.
     */
    Image [] images;
    boolean pressed;
    boolean buttonDown;
    String actionCommand;

    /**
     * Shared by every instance; within this class only the placeholder array is stored, under
     * "Default".
     */
    protected static Hashtable gifImgs = new Hashtable ();

    static final int PADDING = 3;

    public void setActionCommand (String s)
    {
        actionCommand = s;
    }

    public String getActionCommand ()
    {
        return actionCommand;
    }

    public synchronized void setGif (String fileName)
    {
        // "Default" is never loaded from disk: it is only read from the table, and if absent
        // images stays null.
        if (fileName == null || "".equals (fileName))
            fileName = "Default";

        name = fileName;
        images = (Image[])gifImgs.get (fileName);

        if (images == null && !fileName.equals ("Default"))
        {
            images = new Image[ IMAGECOUNT ];

            images[ 0 ] = getToolkit ().getImage (fileName);

            MediaTracker tracker = new MediaTracker (this);

            tracker.addImage (images[ 0 ], 0);

            try {
                // Blocks until the image has loaded or failed, so the sizes read below are final;
                // an interrupt is only logged.
                tracker.waitForID (0);
            } catch (InterruptedException e) {
                if (logger.isErrorEnabled ())
                    logger.error ("", e);
            }

            int w = images[ 0 ].getWidth (this);
            int h = images[ 0 ].getHeight (this);

            // Sizes of -1 mean the load failed; setImage then switches to the placeholder and does
            // its own resize and repaint.
            if (w == -1 || h == -1) {
                // Fails to load Image
                setImage (images[ 0 ]);
                return;
            }

            finished ();
            repaint ();
        }
        else
            setImage (null);
    }

    public String getGif ()
    {
        return name;
    }
    /**
    * logger for GifControl
    */
    final static private JRLogger   logger = (JRLogger) JRLogger.getLogger (GifControl.class.getName ());


    public GifControl()
    {
        this ("");
    }

    public GifControl(String fileName)
    {
        setGif (fileName);
    }

    public GifControl (Image img)
    {
        setImage (img);
    }


    public void paint (Graphics g)
    {
        Dimension d = getSize ();

        if (d.width <= 0 || d.height <=0) return;

        // Paint the Background
        g.setColor (SystemColor.control);
        g.fillRect (0, 0, d.width, d.height);

        if (images != null && images[0] != null)
            drawImage (g, (d.width - images[0].getWidth (this)) / 2,
                (d.height - images[0].getHeight (this)) / 2);
    }

    protected void finished ()
    {
        // Each image change resizes the component to fit the image plus padding.
        setSize (getPreferredSize ());
    }

    protected abstract void pressed (boolean pr);


    public boolean isImageOk ()
    {
        if (images == null)
            return false;
        return true;
    }

    public Dimension getPreferredSize ()
    {
        // With no label the size is the enabled image plus PADDING on each side, so 16x16 gives
        // 22x22, and null images give 6x6.
        return calculateSize (images, null, null, 0, PADDING);
    }

    protected void drawImage (Graphics g, int ox, int oy)
    {
        if (images == null) return;

        // The disabled form is made once: the enabled image is cropped to its own size, passed
        // through DisableFilter with the background colour, then awaited.
        if (!isEnabled () && images[ DISABLE ] == null)
        {
            if (images[ ENABLE ] != null)
            {
                int w = images[ ENABLE ].getWidth (this);
                int h = images[ ENABLE ].getHeight (this);

                images[ DISABLE ] = createImage (new
                    FilteredImageSource (new FilteredImageSource (images[ ENABLE ].getSource(),
                            new CropImageFilter (0, 0, w, h)),
                            new DisableFilter (w, h, getBackground ()) ));

                MediaTracker tracker = new MediaTracker (this);

                tracker.addImage (images[ DISABLE ], DISABLE);

                try {
                    tracker.waitForID (DISABLE);
                } catch (InterruptedException e) {
                    if (logger.isErrorEnabled ())
                        logger.error ("", e);
                }

                // On a load error the slot is reset, so the next disabled paint tries again.
                if (tracker.isErrorID (DISABLE))
                    images[ DISABLE ] = null;
            }
        }

        if (images[ isEnabled () ? ENABLE : DISABLE ] != null)
            g.drawImage (images[ isEnabled () ? ENABLE : DISABLE ], ox, oy, this);
    }

    public void setImage (Image im)
    {
        // A null argument leaves images as it is but still resizes and repaints.
        if (im != null)
        {
            // Support only one
            images = new Image [ IMAGECOUNT ];
            images[ ENABLE ] = im;

            int w = images[ ENABLE ].getWidth (this);
            int h = images[ ENABLE ].getHeight (this);

            // -1 means the size is unknown or the image failed; either way the shared placeholder
            // replaces it.
            if (w == -1 || h == -1)
            {
                // Error caused
                images = (Image[])gifImgs.get ("Default");
                if (images == null)
                {
                    images = new Image [ IMAGECOUNT ];
                    images[ ENABLE ] = getDefaultImage ();
                    gifImgs.put ("Default", images);
                }
            }
        }

        finished ();
        repaint ();
    }

    static Dimension calculateSize (Image[] images, String label, java.awt.Font font, int gap, int padding)
    {
        Dimension d = new Dimension ();

        if (images != null)
        {
            // An empty anonymous Component serves as the ImageObserver, since this method is
            // static.
            Component cp = new Component () {};

            d.width = images[ ENABLE ].getWidth (cp);
            d.height =images[ ENABLE ].getHeight (cp);
        }

        if (font != null && label != null && label.length () > 0)
        {
            FontMetrics fm = Toolkit.getDefaultToolkit ().getFontMetrics (font);
            // The gap only separates image from label, so it is skipped when there is no image;
            // height takes the taller of image and text.
            d.width += (images == null ? 0 : gap) + fm.stringWidth (label);
            d.height = Math.max (d.height, fm.getAscent () + fm.getDescent ());
        }

        d.width += 2 * padding;
        d.height += 2 * padding;

        return d;
    }


    public Image getImage ()
    {
        if (images == null)
            return getDefaultImage ();
        return images[ ENABLE ];
    }

    public void setImages (Image[] im)
    {
        // Arrays of any other length are ignored, but the resize and repaint still run.
        if (im != null && im.length == IMAGECOUNT)
            images = im;

        finished ();
        repaint ();
    }

    protected Image getDefaultImage ()
    {
        int[] pix = null;

        // A zero-filled 16x16 pixel array, created anew on each call.
        pix = new int[ 16 * 16 ];
        return Toolkit.getDefaultToolkit ().createImage (new MemoryImageSource (16, 16, pix, 0, 16));
    }


    public void setEnabled (boolean b)
    {
        // Only a redundant enable (already enabled, b true) is skipped; disabling always goes
        // through and repaints.
        if (isEnabled () == false || b == false)
        {
            super.setEnabled (b);
            repaint ();
        }
    }


}
