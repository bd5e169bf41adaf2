/*
 * Loads, measures, scales, crops and converts AWT images for drawing pictures on screen and on a
 * printer. computeScaledDimension is the shared sizing rule. drawPicture calls it directly in
 * pixels for screen output. The printer path and the DSPicture entry points go through the private
 * getClipScaleImage, which sizes in Unit-converted values, clamps the size to the target area and
 * crops the source in proportion. DSPicture images come from getImage, either as a ready Image
 * property or as bytes from a record column decoded by the Toolkit or BitmapReader. Most steps
 * block on MediaTracker, so that sizes are known before they are used.
 */
package jet.util;

import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ImageObserver;
import java.awt.image.PixelGrabber;
import java.awt.print.PrinterGraphics;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.swing.ImageIcon;

import jet.connect.DbBinary;
import jet.datastream.DSPicture;

/**
 *
 * 图片操作工具类, 包括透明化图片，图片转化为BufferedImage，绘制缩放剪切图片等
 *
 */
public class ImageTools
{
    /** 扩大图片，以适应整个指定矩形区域，图片的横纵比保持不变，如果矩形的尺寸过大，引起图片失真 */
    public static final int SCALINGTYPE_FITIMAGE = 1;

    /** 不伸缩图片，而使图片的原尺寸与指定矩形的尺寸尽量接近，来决定是否剪切图片 */
    public static final int SCALINGTYPE_ACTUALSIZE = 2;

    /** 按指定矩形的宽度伸缩图片，并剪切出超出矩形区域的部分 */
    public static final int SCALINGTYPE_FITWIDTH = 3;

    /** 按指定矩形的高度伸缩图片，并剪切出超出矩形区域的部分 */
    public static final int SCALINGTYPE_FITHEIGHT = 4;

    /** 自定义图片缩放范围 */
    public static final int SCALINGTYPE_FITCUSTOM = 5;


    /**
     *
     * 剪切图片
     *
     * @param img 图片对象
     * @param x 剪切起始坐标
     * @param y 剪切起始坐标
     * @param w 剪切矩形的宽度
     * @param h 剪切矩形的高度
     * @param ob 图片观察者
     * @return 剪切后的图片
     */
    private static Image cropImage(
            Image img,
            int x,
            int y,
            int w,
            int h,
            Component ob)
    {
        // Sizes are read with a null observer, so img must already be loaded; an image that is not
        // loaded yet reports -1.
        int oldW = img.getWidth(null);
        int oldH = img.getHeight(null);

        // Only the far edges are checked. A region past the right or bottom edge yields null, and
        // getClipScaleImage passes that null on to its caller.
        if (x + w > oldW || y + h > oldH)    {
            //如果参数范围不在图片的尺寸范围内
            return null;
        }

        BufferedImage croppedImage = null;
        // An image with alpha gets a screen-compatible BITMASK buffer, so its transparency
        // survives the copy; other images get an opaque RGB buffer.
        if (ImageTools.hasAlpha(img)){
            croppedImage = ImageTools.createTransparencyBufferedImage(w, h, false);
        }
        else {
            croppedImage = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        }
        Graphics canvas = croppedImage.getGraphics();
        //用指定条件在原图片对象中进行剪切，并将剪切后的图片图象填充进新创建的图片对象中
        canvas.drawImage(img, 0, 0, w, h, x, y, x + w, y + h, ob);

        //这样图片对象就解除了和原图片的对象的关系，可以对原图片进行回收了
        img.flush();

        //最终得到的是剪切后的图片图象
        waitImage(croppedImage, ob);

        return croppedImage;
    }

    /**
     * 等待图片装载完成
     *
     * @param image 图片对象
     * @param ob 图片观察者
     */
    public static void waitImage(Image image, Component ob)
    {
        // The tracker is built on ob, and a null image returns at once. An interrupt is printed
        // and ends the wait early.
        MediaTracker t = new MediaTracker(ob);
        if (image != null)
        {
            t.addImage(image, 0);
            try
            {
                t.waitForID(0);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }
    }


    /**
     * 计算图片到指定矩形框的缩放尺寸
     *
     * @param srcWidth 图片原宽度
     * @param srcHeight 图片原高度
     * @param maxWidth 指定矩形框宽度
     * @param maxHeight 指定矩形框高度
     * @param scalingMode 缩放模式
     * @param maxScale 最大放大倍数
     * @return 缩放尺寸
     */
    private static Dimension computeScaledDimension(
            int srcWidth,
            int srcHeight,
            int maxWidth,
            int maxHeight,
            int scalingMode,
            float maxScale) {
        // A zero-sized target returns before any ratio is computed, so there is no division by a
        // zero height; the result is the zero size itself.
        if (maxWidth == 0 || maxHeight == 0){
            return new Dimension(maxWidth, maxHeight);
        }

        Dimension dimension = new Dimension();

        // Comparing the two aspect ratios decides which side limits the fit.
        float imageRate = (float) srcWidth / (float) srcHeight;
        float rectRate = (float) maxWidth / (float) maxHeight;


        if (scalingMode == SCALINGTYPE_FITIMAGE)
        {
            // Fit-image becomes fit-width when the image is relatively wider, and fit-height
            // otherwise. Example: 200x100 into 100x100 gives rates 2 and 1, so fit-width applies
            // with ratio 0.5 and yields 100x50.
            if (imageRate >= rectRate)
            {
                scalingMode = SCALINGTYPE_FITWIDTH;
            }
            else
            {
                scalingMode = SCALINGTYPE_FITHEIGHT;
            }
        }
        switch (scalingMode)
        {
            //原尺寸，未知的缩放模式也按原尺寸处理
            case SCALINGTYPE_ACTUALSIZE:
            default:
            {
                dimension.setSize(srcWidth, srcHeight);
                break;
            }

            case SCALINGTYPE_FITWIDTH:
            {
                float ratio = (float) maxWidth / (float) srcWidth;

                // maxScale only caps enlargement; zero or a negative value means no cap. Example:
                // 10x10 into 100x100 with maxScale 2 gives ratio 10, which is capped to 2, so the
                // result is 20x20.
                if (maxScale > 0 && ratio > maxScale)
                {
                    ratio = maxScale;
                    maxWidth = (int)(srcWidth * ratio);
                }
                // srcWidth / imageRate equals srcHeight, so the height scales by the same ratio as
                // the width; the cast truncates.
                maxHeight = (int)(srcWidth / imageRate * ratio);

                dimension.setSize(maxWidth, maxHeight);

                break;
            }
            case SCALINGTYPE_FITHEIGHT:
            {

                float ratio = (float) maxHeight / (float) srcHeight;

                if (maxScale > 0 && ratio > maxScale)
                {
                    ratio = maxScale;
                    maxHeight = (int)(srcHeight * ratio);
                }
                maxWidth = (int)(srcHeight * imageRate * ratio);

                dimension.setSize(maxWidth, maxHeight);


                break;
            }
            // Custom mode stretches to the target box and ignores both the aspect ratio and
            // maxScale.
            case SCALINGTYPE_FITCUSTOM:
            {
                //Scale dimension with max width and max Height
                dimension.setSize(maxWidth, maxHeight);
                break;
            }
        }

        return dimension;
    }


      /**
       * Same wait as the public overload, but with a throwaway Container as the tracker's
       * component, and interrupts are ignored without output.
       */
      private static void waitImage(Image image)
      {
          Component observer = new Container();
          MediaTracker t = new MediaTracker(observer);
          if (image != null)
          {
             t.addImage(image, 0);
             try
             {
                t.waitForID(0);
             }
             catch (InterruptedException e)
             {
             }
          }
      }

      private static void ensureImageLoaded(Image image)
      {
          // Retries up to 200 waits, and only while both width and height read 0; it stops as soon
          // as either one is non-zero.
          int maxWait = 20 * 10;
          if (image.getWidth(null) == 0 && image.getHeight(null) == 0)
          {
             for (int i = 0; i < maxWait; i++)
             {
                if (image.getWidth(null) != 0 || image.getHeight(null) != 0)
                   break;
                waitImage(image);
             }
          }
      }


      /**
       * 绘制图象
       *
       * @param g 图形上下文
       * @param image 待绘制的图片
       * @param bounds 绘制到哪个矩形区域
       * @param scalingMode 缩放模式
       * @param maxScale 最大放大比例
       * @param observer 图片观察者
       */
      public static void drawPicture(
                   Graphics g,
                   Image image,
                   Rectangle bounds,
                   int scalingMode,
                   float maxScale,
                   ImageObserver observer)
      {
          if (image == null) return;

          int imgW = image.getWidth(null);
          int imgH = image.getHeight(null);
          // Nothing is drawn for a missing image or for one whose size is unknown (-1) or zero.
          if (imgW == -1 || imgH == -1 || imgW == 0 || imgH == 0) {
              return;
          }

          //打印时，打印的物理象素的大小和屏幕上看见的大小不同
          if (g instanceof PrinterGraphics)
          {
              // The bounds are converted at 72 DPI into the same units getClipScaleImage uses for
              // the picture. The clamped area it writes into dim is then converted back to pixels
              // for drawing.
              int PrinterDPI = 72;

              int w = Unit.convertPixelToUnit(bounds.width, PrinterDPI);
              int h = Unit.convertPixelToUnit(bounds.height, PrinterDPI);

              Dimension dim = new Dimension(w,h);
              // The new Frame serves only as the observer for any crop wait.
              Frame c = new Frame();
              Image scaledImage = getClipScaleImage(image, w, h, scalingMode, maxScale, dim, c,true);

              w = Unit.convertUnitToPixel(dim.width, PrinterDPI);
              h = Unit.convertUnitToPixel(dim.height, PrinterDPI);

              // The image, cropped if needed, is stretched into the clamped area at the bounds
              // origin.
              g.drawImage(
                  scaledImage,
                  bounds.x,
                  bounds.y,
                  w,
                  h,
                  observer);
          }
          else
          {
              // Screen output scales in pixels and does no cropping: the whole image is drawn into
              // dw by dh from the bounds origin. For fit-width or fit-height this can extend past
              // bounds, and only the clip set on g limits it.
              Dimension dim = computeScaledDimension(
                  imgW,
                  imgH,
                  bounds.width,
                  bounds.height,
                  scalingMode,
                  maxScale);

              int dw = dim.width;
              int dh = dim.height;

              g.drawImage(
                  image,
                  bounds.x,
                  bounds.y,
                  bounds.x + dw,
                  bounds.y + dh,
                  0,
                  0,
                  imgW,
                  imgH,
                  observer);
          }
      }

    /**
     *
     * 把图片对象绘制到指定背景色的不透明BufferedImage上
     *
     * @param img 图片对象
     * @param bg 背景色
     * @return 绘制后的buffered图片对象
     */
    public static BufferedImage transparencyImage2BufferedImage(Image img, Color bg) {
        // Precondition: img must be loaded, because a width or height of -1 makes the
        // BufferedImage constructor throw.
        BufferedImage newImage = new BufferedImage(img.getWidth(null),
                                         img.getHeight(null),
                                         BufferedImage.TYPE_INT_RGB);
        Graphics tmpG = newImage.getGraphics();
        // Filling with bg first means transparent pixels of img come out as bg in the opaque
        // result.
        tmpG.setColor(bg);
        tmpG.fillRect(0, 0, newImage.getWidth(), newImage.getHeight());
        tmpG.drawImage(img, 0, 0, null);
        ensureImageLoaded(newImage);
        tmpG.dispose();
        // Releases img's cached pixel data once it has been copied into the new buffer.
        img.flush();
        return newImage;
    }



      public static Image getClipScaleImage(
                            DSPicture pic,
                            Dimension targetSize,
                            Component ob)
      {
           // Returns null when pic is null or no image can be obtained from it.
           Image image = ImageTools.getImage(pic, ob);

           if (image != null)
           {
               // pic's width and height are the clip area, and targetSize receives the clamped
               // size. ScalingMode must hold an Integer. MaxScalingRatio is parsed from its string
               // form, so a non-numeric value throws NumberFormatException.
               image = ImageTools.getClipScaleImage(
                                 image,
                                 pic.getWidth(),
                                 pic.getHeight(),
                     ((Integer)pic.getPropertyByName(
                            "ScalingMode").getObject()).intValue(),
                     Float.parseFloat(
                            pic.getPropertyByName("MaxScalingRatio").getObject().toString()),
                 targetSize,
                 ob, true);
           }
           return image;
      }

      public static Dimension getClipScaleSize(
                            DSPicture pic,
                            Component ob)
      {
           Image image = ImageTools.getImage(pic, ob);
           Dimension d = new Dimension(0, 0);

           if (image != null)
           {
               // Runs the same sizing with cropping turned off, so only d is filled. d stays 0x0
               // when no image is available.
               ImageTools.getClipScaleImage(
                                 image,
                                 pic.getWidth(),
                                 pic.getHeight(),
                     ((Integer)pic.getPropertyByName(
                                     "ScalingMode").getObject()).intValue(),
                     Float.parseFloat(
                                     pic.getPropertyByName("MaxScalingRatio").getObject().toString()),
                                     d,
                     ob, false);
           }
           image = null;
           return d;
      }


      private static Image getImage(DSPicture pic,
                                   Component ob)
      {
          if (pic == null) return null;

          byte[] bytes;

          Image image = null;

          // Only object types 128 and 129 are handled; any other type returns null.
          int pictureMode = pic.getObjectType();
          switch (pictureMode)
          {
              //普通图片
              case 128:
              {
                  Object stream = pic.getPropertyByName(
                      "PictureName").getObject();
                  // The property value is used as is, so it must already be an Image.
                  image = (Image) stream;
                  break;
              }
              //数据源图片
              case 129:
              {
                  Toolkit tk = Toolkit.getDefaultToolkit();
                  // The record cell named by the ColumnName property must be a DbBinary.
                  DbBinary curBinary =
                                   (DbBinary) pic.getRecord().getCell((String) pic
                                                           .getPropertyByName(
                                          "ColumnName").getObject());
                  if (!curBinary.isNull())
                  {
                      bytes = curBinary.get();
                      int fileFormat = ((Integer) pic.getPropertyByName(
                          "MediaType").getObject()).intValue();
                      if (bytes != null)
                      {
                          //媒体类型未指定时，根据数据判断图片格式
                          if (fileFormat == 2) {
                              // The detected type replaces the value, and then the same 0 and 1
                              // branches apply; any other result leaves image null.
                              fileFormat = PictureFileFormatDetector.getPictureFileType(bytes);
                          }

                          if (fileFormat == 0) {
                              // Format 0 is decoded by the Toolkit from the raw bytes, and format
                              // 1 by BitmapReader.
                              image = tk.createImage(bytes);
                              //image = tk.createImage(byte[]) is asynchronous,
                              //so we need following line of code
                              //otherwise, call drawPicture() may arise null pointer exception
                              ImageTools.waitImage(image, ob);
                          }
                          else if (fileFormat == 1) {//if is bitmap file
                              //构造一个BitmapReader来处理Windows位图文件
                              BitmapReader bitmapHandler = BitmapReader.loadFromBMP(new DataInputStream(new ByteArrayInputStream(bytes)));
                              if (bitmapHandler != null) {
                                  image = tk.createImage(bitmapHandler.getMemImgSrc());
                                  //image = tk.createImage(byte[]) is asynchronous,
                                  //so we need following line of code
                                  //otherwise, call drawPicture() may arise null pointer exception
                                  ImageTools.waitImage(image, ob);
                              }

                          }

                      }
                  }
                  break;
              }
          }
          return image;
      }



      /**
       * Calculate the corresponding scaled image according to the original image.
       */
      private static Image getClipScaleImage(
                           Image image,
                           int clipArea_Width,
                           int clipArea_Height,
                           int scalingMode,
                           float maxScale,
                           Dimension actually_Dimension,
                           Component imageObserver,
                           boolean needCroppingImg)
      {
          // The picture size is read in pixels and converted with Unit before sizing, so the clip
          // area must be given in the same units.
          int pictureWidth = image.getWidth(null);
          int pictureHeight = image.getHeight(null);

          Dimension d = computeScaledDimension(
                  Unit.convertPixelToUnit(pictureWidth),
                  Unit.convertPixelToUnit(pictureHeight),
                  clipArea_Width,
                  clipArea_Height,
                  scalingMode,
                  maxScale);

          int w = d.width;
          int h = d.height;

          // 剪切后图象的目标大小
          int pictureWidth_X = w;
          int pictureHeight_X = h;


          // 剪切后缩放比例将绘制到框架的大小
          int area_w_X = pictureWidth_X;
          int area_h_X = pictureHeight_X;

          // The scaled size is clamped to the clip area, and this clamped size is what callers get
          // back in actually_Dimension.
          if (pictureWidth_X > clipArea_Width){
              area_w_X = clipArea_Width;
          }
          if (pictureHeight_X > clipArea_Height){
              area_h_X = clipArea_Height;
          }

          Image croppedImage = null;

          actually_Dimension.width = area_w_X;
          actually_Dimension.height = area_h_X;
          // Without cropping the method returns null and only the size output matters, which is
          // how getClipScaleSize uses it.
          if (needCroppingImg) {
              croppedImage = image;
              if (scalingMode != SCALINGTYPE_FITCUSTOM) {
                  // Cropping happens only when clamping cut something off, and it keeps the same
                  // fraction of the source pixels, starting at the top-left corner. Example: w 300
                  // clamped to 150 gives a crop width of pictureWidth*150/300, half the picture.
                  if ((area_w_X != w) || (area_h_X != h)) {
                      //剪切要变形的图象
                      croppedImage = cropImage(
                              image,
                              0,
                              0,
                              pictureWidth * area_w_X / w,
                              pictureHeight * area_h_X / h,
                              imageObserver);
                  }
              }

          }

          return croppedImage;
      }

      public static BufferedImage createTransparencyBufferedImage(
            int w,
            int h,
            boolean isOpaque)
    {
        BufferedImage image = null;
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        try
        {
            //  Determine the type of transparency of the new buffered image
            int transparencyStyle = Transparency.OPAQUE;
            // A non-opaque request gets BITMASK, so each pixel is either fully transparent or
            // fully opaque, with no partial alpha.
            if (!isOpaque)
                transparencyStyle = Transparency.BITMASK;


            //  Create the buffered image
            GraphicsDevice gs = ge.getDefaultScreenDevice();
            GraphicsConfiguration gc = gs.getDefaultConfiguration();
            image =
                gc.createCompatibleImage(
                    w,
                    h,
                    transparencyStyle);
        }
        catch (HeadlessException e)
        {
            //  The system does not have a screen
            throw e;

        }

        // The fallback runs only if createCompatibleImage returned null; a HeadlessException has
        // already been rethrown above.
        if (image == null)
        {
            //  Create a buffered image using the default color model
            int type = BufferedImage.TYPE_INT_RGB;
            if (!isOpaque)
                type = BufferedImage.TYPE_INT_ARGB;
            image = new BufferedImage(w, h, type);
        }

        //  设置BufferedImage的背景为白色
        if (isOpaque)
        {
            // Opaque images start out white instead of black.
            Graphics g2d = image.createGraphics();
            g2d.setColor(Color.WHITE);
            g2d.fillRect(0, 0, image.getWidth(), image.getHeight());
            g2d.dispose();
        }

        return image;
    }

    // This method returns a buffered image with the contents of an image
    public static BufferedImage image2BufferedImage(Image image, boolean isOpaque)
    {

        // A BufferedImage is returned as the same instance, with no copy and without applying
        // isOpaque.
        if (image instanceof BufferedImage)
        {
            return (BufferedImage)image;
        }

//      This code ensures that all the pixels in the image are loaded
        image = new ImageIcon(image).getImage();

        // Determine if the image has transparent pixels
        boolean hasAlpha = hasAlpha(image);

        // Create a buffered image with a format that's compatible with the screen
        BufferedImage bImage = null;
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        try
        {
            //  Determine the type of transparency of the new buffered image
            int transparencyStyle = Transparency.OPAQUE;
            // Transparency is kept only when the image has alpha and the caller did not ask for an
            // opaque result.
            if ((hasAlpha) && (!isOpaque))
                transparencyStyle = Transparency.BITMASK;

            //  Create the buffered image
            GraphicsDevice gs = ge.getDefaultScreenDevice();
            GraphicsConfiguration gc = gs.getDefaultConfiguration();
            bImage =
                gc.createCompatibleImage(
                    image.getWidth(null),
                    image.getHeight(null),
                    transparencyStyle);
        }
        catch (HeadlessException e)
        {
            //  The system does not have a screen
            throw e;

        }

      if (bImage == null)
      {
        //  Create a buffered image using the default color model
                int type = BufferedImage.TYPE_INT_RGB;
                if ((hasAlpha) && (!isOpaque))
                    type = BufferedImage.TYPE_INT_ARGB;
                bImage = new BufferedImage(image.getWidth(null), image.getHeight(null), type);
      }

        //绘制bufferedImag
      Graphics g = bImage.createGraphics();
        // Drawing over white turns any transparent pixels white.
        if (isOpaque){
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, bImage.getWidth(), bImage.getHeight());
        }
        g.drawImage(image, 0, 0, null);
        g.dispose();

        // The source is flushed after the copy, because the returned buffer holds its own pixels.
        image.flush();

        return bImage;
    }

    //  This method returns true if the specified image has transparent pixels
    public static boolean hasAlpha(Image image)
    {
        // This code ensures that all the pixels in the image are loaded or aborted
        waitImage(image);

        //  If the image is already a buffered image, use its color model
        if (image instanceof BufferedImage)
        {
            ColorModel cm = ((BufferedImage)image).getColorModel();
            return cm.hasAlpha();
        }

        //  Grab the pixels and check the alpha channel directly
        PixelGrabber pg = new PixelGrabber(image, 0, 0, 1, 1, false);
        try
        {
            pg.grabPixels();
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
        // No color model means the grab failed or was interrupted, and that is treated as no
        // alpha.
        ColorModel cm = pg.getColorModel();
        if (cm == null)
            return false;
        else
            return cm.hasAlpha();
    }

}
