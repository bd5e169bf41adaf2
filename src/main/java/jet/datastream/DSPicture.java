/*
 * Stores a report picture element's serialized properties (stretch height and the number of a
 * paragraph format used for text wrap) and paints the picture. readProperties, writeProperties and
 * propLength must agree: after the superclass data come two ints. paint takes one of two paths. A
 * PICTURE-type object scales the image held by its PictureName property to its bounds. Any other
 * type draws a border, then decodes image bytes from the record cell named by ColumnName, in the
 * format chosen by MediaType, and draws the image inset by the border lines and shadow.
 */
package jet.datastream;

import guitools.Painter;
import guitools.PainterConstants;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.ByteArrayInputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.IOException;

import jet.connect.DbBinary;
import jet.util.BitmapReader;
import jet.util.Containable;
import jet.util.HashVector;
import jet.util.PictureFileFormatDetector;
import jet.util.Propertiable;
import jet.util.VersionControlable;

/**
 * Datafile picture object.
 *
 */
/**
 * This class represents a Picture Object in a report.
 */
public class DSPicture extends JRVisiableResult {

    /**
     * Held in report units. Data written by early stream versions stores pixels, which
     * readProperties converts.
     */
    private int stretchHeight = 0;

    /**
     * Neither this nor maxScalingRatio is serialized or copied by dup. Both are only set and read
     * through their accessors.
     */
    int scalingMode = 0;

    float maxScalingRatio = -1f;

    /**
     * A negative value means no paragraph is linked, and getTextObjParaFmts then returns null.
     */
    private int textObjParaFmtNO = -1;

    /**
     * @see JRResult#readProperties
     */
    protected void readProperties(DataInput di, DSDataStreamable ds) throws IOException {
        super.readProperties(di, ds);

        // Read order must mirror writeProperties: superclass data, then stretchHeight, then
        // textObjParaFmtNO.
        stretchHeight = di.readInt();

        if (di instanceof VersionControlable) {
            int version = ((VersionControlable) di).getVersion();
            // Version 0 is grouped with the newest formats throughout. Only a nonzero version
            // below 5 stored the height in pixels.
            if (version < 5 && version != 0) {
                stretchHeight = Unit.convertPixelToUnit(stretchHeight);
            }
            // Older versions have no paragraph number, so the field keeps its current value. The
            // same happens when the input does not report a version.
            if (version >= 131098 || version == 0) {
                textObjParaFmtNO = di.readInt();
            }
        }

    }

    /**
     * @see JRResult#writeProperties
     */
    protected void writeProperties(DataOutput dos) throws IOException {
        super.writeProperties(dos);

        dos.writeInt(stretchHeight);

        dos.writeInt(textObjParaFmtNO);
    }

    /**
     * returns the HashVector object of ParagraphFormat from TextObj of the
     * paragraph that refers to the associated text wrap from Picture object.
     *
     * @return the HashVector of ParagraphFormat that has associated text wrap.
     * If textObjParaFmtNO is negative or the parent is not a text object,
     * this method returns null.
     */
    public HashVector getTextObjParaFmts() {
        Containable c = getParent();
        // The number indexes the paragraph formats of the parent text object. A parent of any
        // other type yields null.
        if (textObjParaFmtNO >= 0 && c != null && c instanceof DSTextObj) {
            return ((DSTextObj) c).getParaFormat(textObjParaFmtNO);
        } else {
            return null;
        }
    }

    /**
     * Sets the max scaling ratio.
     *
     * @param maxRatio the max scaling ratio.
     */
    public void setMaxScalingRatio(float maxRatio) {
        maxScalingRatio = maxRatio;
    }

    /**
     * returns the max scaling ratio.
     *
     * @see #setMaxScalingRatio
     */
    public float getMaxScalingRatio() {
        return maxScalingRatio;
    }

    /**
     * @see JRResult#propLength
     */
    protected int propLength() {
        // The two 4-byte additions match the two writeInt calls in writeProperties. They must
        // change together, or the computed length will not match the bytes written.
        int length = super.propLength();
        length += 4; //stretchHeight
        length += 4;
        return length;
    }

    public void paint(Graphics g) {
        Image image = null;
        Rectangle rect;
        // A PICTURE object already holds a decoded Image in its PictureName property, so no record
        // data is read.
        if (getObjectType() == DSTemplatible.PICTURE) {
            Propertiable propImg = getPropertyByName("PictureName");
            image = (Image) propImg.getObject();
            if (image != null) {
                g.drawImage(image, 0, 0, getBounds().width, getBounds().height, null);
            }
        } else {
            Propertiable propBack = getPropertyByName("Background");
            // A missing Background property gives a null colour. The other properties read below
            // are cast directly, with no null check.
            Color back = propBack == null ? null : (Color) propBack.getObject();
            Color border = (Color) (getPropertyByName("BorderColor")).getObject();
            int bWidth = ((Integer) (getPropertyByName("BorderWidth")).getObject()).intValue();
            int topLine = ((Integer) (getPropertyByName("TopLine")).getObject()).intValue();
            int bottomLine = ((Integer) (getPropertyByName("BottomLine")).getObject()).intValue();
            int leftLine = ((Integer) (getPropertyByName("LeftLine")).getObject()).intValue();
            int rightLine = ((Integer) (getPropertyByName("RightLine")).getObject()).intValue();
            boolean shadow = ((Boolean) (getPropertyByName("Shadow")).getObject()).booleanValue();
            Color shadow_color = (Color) (getPropertyByName("ShadowColor")).getObject();
            String columnName = (String) (getPropertyByName("ColumnName")).getObject();

            int resolution = getResolution();
            // Border and shadow widths are converted from report units to pixels at the resolution
            // in use. They are reused below to inset the image.
            int border_width = Unit.convertUnitToPixel(bWidth, resolution);
            int shadow_width = Unit.convertUnitToPixel(PainterConstants.DEFAULT_SHADOW_WIDTH, resolution);

            rect = getBounds();

            Painter.drawBorder(g, new Dimension(rect.width, rect.height),
                    back, border, border_width,
                    topLine, bottomLine, leftLine, rightLine,
                    shadow, shadow_color, shadow_width);

            // draw the image.
            DbBinary pv = (DbBinary) this.getRecord().getCell(columnName);
            if (!pv.isNull()) {
                byte[] data = pv.get();
                int media_type = ((Integer) (getPropertyByName("MediaType")).getObject()).intValue();
                if (data != null && data.length > 0) {
                    // 2: detect the format from the data
                    if (media_type == 2) {
                        // After detection, media_type 0 goes to the AWT toolkit decoder and 1 to
                        // BitmapReader as a BMP. Any other value leaves image null, so only the
                        // border is drawn.
                        media_type = PictureFileFormatDetector.getPictureFileType(data);
                    }

                    // MediaTracker needs a component, and a throwaway Container supplies one.
                    // waitForID blocks until the image is loaded, so drawImage paints the whole
                    // image rather than a partial one. If the wait is interrupted, drawing goes
                    // ahead anyway.
                    MediaTracker mt = new MediaTracker(new Container());
                    if (media_type == 0) {
                        image = Toolkit.getDefaultToolkit().createImage(data);
                    } else if (media_type == 1) {
                        BitmapReader bitmapReader = BitmapReader.loadFromBMP(new DataInputStream(new ByteArrayInputStream(data)));
                        if (bitmapReader != null) {
                            image =
                                    Toolkit.getDefaultToolkit().createImage(bitmapReader.getMemImgSrc());
                        }
                    }

                    if (image != null) {
                        mt.addImage(image, 0);
                        try {
                            mt.waitForID(0);
                        } catch (InterruptedException _ex) {
                        }

                        // Shifting the draw rectangle up by the start Y position, converted to
                        // pixels, moves the image's top above the visible area by that offset.
                        int y = Unit.convertUnitToPixel(getStartYPos(), resolution);
                        Rectangle r = new Rectangle(0, -y, rect.width, rect.height);

                        // a double line (5) takes three border widths
                        if (leftLine != 0) {
                            // With border_width 2, a left line of style 5 moves x right by 6 and
                            // shrinks width by 6. Any other nonzero style moves it by 2.
                            int prop = (leftLine == 5 ? 3 : 1);
                            r.x += prop * border_width;
                            r.width -= prop * border_width;
                        }
                        if (topLine != 0) {
                            int prop = (topLine == 5 ? 3 : 1);
                            r.y += prop * border_width;
                            r.height -= prop * border_width;
                        }
                        if (rightLine != 0) {
                            r.width -= (rightLine == 5 ? 3 : 1) * border_width;
                        }
                        if (bottomLine != 0) {
                            r.height -= (bottomLine == 5 ? 3 : 1) * border_width;
                        }
                        // With a shadow, the right and bottom strips of shadow_width are kept free
                        // of the image.
                        r.width -= shadow ? shadow_width : 0;
                        r.height -= shadow ? shadow_width : 0;

                        g.drawImage(image, r.x, r.y, r.width, r.height, null);
                    }
                }
            }
        }
    }

    /**
     * gets the paragraph number that refers to the associated text wrap
     * for picture objects.
     *
     * @return the paragraph number of the text object that has text wrap for
     * this picture.
     */
    public int getTextObjParaFmtNO() {
        return textObjParaFmtNO;
    }

    /**
     * Sets the paragraph number that refers to the associated text wrap
     * for picture objects.
     *
     * @param no the paragraph number. -1 denotes no associated text.
     */
    public void setTextObjParaFmtNO(int no) {
        textObjParaFmtNO = no;
    }

    /**
     * sets scaling mode.
     */
    public void setScalingMode(int mode) {
        scalingMode = mode;
    }

    /**
     * returns scalingMode;
     *
     * @see #setScalingMode
     */
    public int getScalingMode() {
        return scalingMode;
    }

    public void setStretchHeight(int sh) {
        stretchHeight = sh;
    }

    public int getStretchHeight() {
        return stretchHeight;
    }

    /**
     * Copies the two serialized fields onto dsp after the superclass state, and returns dsp so
     * clone can pass a new instance straight through.
     */
    public DSPicture dup(DSPicture dsp) {
        super.dup(dsp);
        dsp.stretchHeight = stretchHeight;
        dsp.textObjParaFmtNO = textObjParaFmtNO;
        return dsp;
    }

    public Object clone() {
        return dup(new DSPicture());
    }
}
