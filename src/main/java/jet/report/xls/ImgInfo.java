package jet.report.xls;

/**
 * Describe relative information of image
 */
public class ImgInfo  {
    /**
     * The border style
     */
    public static final short SOLID = 0x0000;
    /**
     * The border style
     */
    public static final short DOT = 0x0002;
    /**
     * The border style
     */
    public static final short DASH = 0x0006;
    /**
     * The border style
     */
    public static final short DASH_DOT = 0x0008;
    
    /**
     * Border style values are not contiguous (0, 2, 6, 7, 8, 9, 10), and DASH shares 6 with BW, so
     * bStyle and color must not be mixed.
     */
    public static final short LDASH = 0x0007;
    /**
     * The border style
     */
    public static final short LDASH_DOT = 0x0009;
    /**
     * The border style
     */
    public static final short LDASH_DOT_DOT = 0x000A;
    
    /**
     * The image style
     */
    public static final short AUTO = 0x0000;
    /**
     * The gray scale
     */
    public static final short GRAY = 0x0004;
    /**
     * The black and white style.
     */
    public static final short BW = 0x0006;


    ChartLocInfo imgLoc;
    byte[] img;
    short bStyle;
    int bColor;
    int bWeight;
    short color;
    public void setBStyle(short style)
    {
        bStyle= style;
    }
   /**
     * @return Returns the imgLoc.
     */
    public ChartLocInfo getImgLoc() {
        return imgLoc;
    }
    /**
     * @param imgLoc The imgLoc to set.
     */
    public void setImgLoc(ChartLocInfo imgLoc) {
        this.imgLoc = imgLoc;
    }
    
    /** Creates new ImgInfo */
    public ImgInfo() {
    }

    public ImgInfo(ChartLocInfo imgLoc, byte[] img, short bStyle, int bColor, int bWeight, short color){
        this.imgLoc = imgLoc;
        // The array is kept by reference, not copied; later changes to it show up here.
        this.img = img;
        this.bStyle = bStyle;
        this.bColor = bColor;
        this.bWeight = bWeight;
        this.color = color;
    }
    
    /**
     * bColor starts at -1 here, unlike the 0 of the no-arg constructor; bStyle and color stay 0
     * (SOLID, AUTO).
     */
    public ImgInfo(ChartLocInfo imgLoc, byte[] img){
        
        this.imgLoc = imgLoc;
        this.img = img;
        bColor=-1;
    }
    
    public short getColor()
    {
        return color;
    }
    public void setColor(short c)
    {
        color = c;
    }
    /**
     * @return Returns the bWeight.
     */
    public int getBWeight() {
        return bWeight;
    }
    /**
     * @param weight The bWeight to set.
     */
    public void setBWeight(int weight) {
        bWeight = weight;
    }
    /**
     * @return Returns the image data.
     */
    public byte[] getImg() {
        // Returns the stored array itself, not a copy.
        return img;
    }
    /**
     * @param img The img to set.
     */
    public void setImg(byte[] img) {
        this.img = img;
    }
    /**
     * @return Returns the bColor.
     */
    public int getBColor() {
        return bColor;
    }
    /**
     * @param color The bColor to set.
     */
    public void setBColor(int color) {
        bColor = color;
    }
    /**
     * @return Returns the bStyle.
     */
    public short getBStyle() {
        return bStyle;
    }
}
