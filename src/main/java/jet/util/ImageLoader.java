/*
 * Resolves an image reference against a base document path and loads it synchronously through the
 * AWT Toolkit, either from the local file system or from a URL. loadImage first sorts the
 * reference with isFileFormat. File references are turned into an absolute path by getFilePath,
 * which calls getRootPath for references that start with a separator. After Toolkit loading, a
 * width or height of -1 is taken as a decode failure, and the same bytes are read again with
 * BitmapReader. Every MediaTracker wait uses the one static Canvas as its component and observer.
 */
package jet.util;

import java.awt.Canvas;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 装载图片文件或网络图片的工具类，并能处理Windows位图
 *
 */
public class ImageLoader {

    /** 用来判断表示为上一级的字符串。这个字符串应与当前的文件系统保持一致 */
    final static String PARENT_PREFIX =
            new StringBuffer().append("..").append(File.separator).toString();    //$NON-NLS-1$

    /** 文件的路径分隔符 */
    final static String ROOT_SEPARATOR =
            File.separator;

    /** loadImage()的补助返回值：以图象的形式返回装载图片的结果 */
    public final static int LOADIMAGE_RETURN_VALUE_IMAGE = 0;

    /** loadImage()的补助返回值：以URL的形式返回装载图片的结果 */
    public final static int LOADIMAGE_RETURN_VALUE_URL = 1;

    /**
     * Used as the component each MediaTracker is built on and as the observer for the width and
     * height queries after loading.
     */
    private static Canvas observer = new Canvas();

    /**
     * 装载图片文件
     *
     * @param baseURI 基本文档的URI
     * @param uri URI，它可能是图片文件的本地路径，也可以是网络URL
     *
     */
    public static Image loadImage(String baseURI, String uri) {

        // Stays null, and is returned as null, when the file does not exist or the URL cannot be
        // parsed.
        Image ret = null;

        //传递进来的uri是FILE格式的路径
        if (isFileFormat(uri)) {
            //为了取得将要读取的图象文件的路径
            String filePath = getFilePath(baseURI, uri);
            File f = new File(filePath);

            // 只有当文件存在时才使用java.awt.Toolkit来读取图象文件
            if (ret == null && f.isFile()) {
                MediaTracker mt = new MediaTracker(observer);
                ret = Toolkit.getDefaultToolkit().getImage(filePath);
                mt.addImage(ret, 0);
                try {
                    // Blocks until the Toolkit finishes or gives up decoding, so the size check
                    // below sees the final state. An interrupt ends the wait early and is ignored.
                    mt.waitForID(0);
                } catch (InterruptedException ex) {
                }

                // -1 means the Toolkit could not decode the data, so the file is read again as a
                // Windows bitmap. If that also fails, or an exception is swallowed, the Toolkit
                // image of unknown size is what gets returned.
                if (ret.getWidth(observer) == -1 || ret.getHeight(observer) == -1) {
                    try {
                        //Toolkit读不出的图片，作为Windows位图处理
                        BitmapReader bitmapHandler = BitmapReader.loadFromBMP(new DataInputStream(new FileInputStream(f)));
                        if (bitmapHandler != null) {

                            ret = Toolkit.getDefaultToolkit().createImage(bitmapHandler.getMemImgSrc());
                            mt.addImage(ret, 0);
                            mt.waitForID(0);
                        }

                    } catch (IOException e) {
                        //do nothing
                    } catch (InterruptedException e) {
                        //do nothing
                    }
                }
            }
        }
        else {
            //表示图片的URL
            String img_src =  uri;
            URL url = null;
            if (ret == null) {
                try {
                    // A malformed URL leaves url null, so the method returns null.
                    url = new URL(img_src);
                } catch (MalformedURLException e) {
                }

                if (url != null) {
                    MediaTracker mt = new MediaTracker(observer);
                    ret = Toolkit.getDefaultToolkit().getImage(url);
                    mt.addImage(ret, 0);
                    try {
                        mt.waitForID(0);
                    } catch (InterruptedException ex) {
                    }
                    if (ret.getWidth(observer) == -1 || ret.getHeight(observer) == -1) {
                        try {
                            //Toolkit读不出的图片，作为Windows位图处理
                            BitmapReader bitmapHandler = BitmapReader.loadFromBMP(new DataInputStream(url.openStream()));
                            if (bitmapHandler != null) {

                                ret = Toolkit.getDefaultToolkit().createImage(bitmapHandler.getMemImgSrc());
                                mt.addImage(ret, 0);
                                mt.waitForID(0);
                            }
                        } catch (IOException e) {
                            //do nothing
                        } catch (InterruptedException e) {
                            //do nothing
                        }

                    }
                }
            }
        }

        return ret;

    }

    /**
     * 由文件的绝对路径或相对路径，取得其最上层存在的目录（根）的绝对路径；文件不存在时返回null
     *
     */
    public static String getRootPath(String uri) {
        // Walks up while each parent exists. For a relative path such as "a/b.png", getParentFile
        // stops at "a", so the result is the absolute path of "a" under the working directory, not
        // a file system root. Returns null when the path itself does not exist.
        File f = new File(uri);
        while (f.exists() && (f.getParentFile() != null)  &&
                       f.getParentFile().exists())
        {
            f = f.getParentFile();
        }
        if (f.exists()) {
            return f.getAbsolutePath();
        }
        else {
            return null;
        }
    }


    /**
     * 判断图片地址是不是FILE形式。包括绝对路径及三种相对路径
     *
     */
    public static boolean isFileFormat(String uri) {
        boolean isFileFormat = false;
        if (uri.indexOf(":") == -1) {
            isFileFormat = true;
        }
        else if (uri.indexOf(":") == 1) {
            isFileFormat = true;
        }
        else if (uri.indexOf("root") == 0) {
            isFileFormat = true;
        }
        else if (uri.indexOf("ROOT") == 0) {
            isFileFormat = true;
        }


        return isFileFormat;
    }


    /**
     * 由图片的路径，取得图片的绝对路径
     * 注意: 这里没有进行传入参数有效性检查，请保证传入参数的正确性！
     *
     */
    public static String getFilePath(String baseURI,String uri) {
        //表示图片名
        String imgName = uri;
        // A URL reference is returned unchanged.
        if (!isFileFormat( imgName) ) {
            return imgName;
        }

        //文档文件名
        File f = new File(baseURI);
        //对于绝对路径，表示图片所在的绝对路径；对于相对路径，表示改相对路径所在的绝对路径
        String img_path = "";

        //表示图片的绝对路径
        String filePath = "";

        //表示完整的图片路径
        String fullPath = "";

        //图象的文件名
        if ((imgName.indexOf(":") != -1)) {
            //是绝对路径
            return  imgName;
        }
        //是相对路径
        else if (imgName.indexOf("../") == 0 || imgName.indexOf(PARENT_PREFIX) == 0) {
            // Only one leading "../" (or the platform parent prefix of the same length) is
            // removed, and the rest is resolved against the parent of baseURI. For baseURI
            // "/doc/report.xml" and "../img/a.png" this gives "/doc/img/a.png".
            filePath = imgName.substring("../".length(), imgName.length());
            img_path = f.getParent();
            fullPath = img_path + File.separator + filePath;
        }
        else if (imgName.indexOf("/") != 0 && imgName.indexOf(ROOT_SEPARATOR) != 0) {
            // A plain relative name is appended to baseURI itself, so here baseURI is used as a
            // directory: "/doc" plus "a.png" gives "/doc/a.png".
            img_path = baseURI;
            fullPath = img_path + File.separator + imgName;
        }
        else {
            // A leading separator means the path is relative to the topmost existing ancestor of
            // baseURI. The root path and the remainder are joined with no separator added, so root
            // "/" and "img/a.png" give "/img/a.png".
            filePath = imgName.substring("/".length(), imgName.length());
            img_path = getRootPath(baseURI);
            fullPath = img_path + filePath;
        }

        // Turns the result into an absolute path; a result that is still relative is resolved
        // against the working directory.
        return new File(fullPath).getAbsolutePath();

    }




}
