package jet.controls;

import guitools.image.GIF;

import java.awt.Canvas;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;

import javax.swing.ImageIcon;

import jet.Env;
import jet.convert.ImgInfo;
import jet.util.BitmapReader;
import jet.util.HeadlessHelper;
import jet.util.ImageLoader;
import jet.util.TempFile;

public class JetImgProperty extends JetString implements JetResourceable, ImgInfo
{
	static final String 	parentDirPrefix = ".."+File.separator;
	static final String fileSeparator = File.separator;
    private Image 			embedImage = null;
	/**
	 * -1 until setResourceID assigns an id.
	 */
	int 					id = -1;
	/**
	 * The resolved location: a full file path for file-style values, otherwise the URL text. It is
	 * cleared by set() and resolved again on the next load.
	 */
	String 					url;
    
	/** the key value is the url normally; if the url is file format, a File of the 
	 * full path is the key value */
	private static Hashtable imageCache = new Hashtable(10);//Store Image objects
	/**
	 * One ImageObserver shared for size queries and drawing.
	 */
	private static Canvas observer = new Canvas();//must be set before encoding gif
	private String path = "";

    /**
     * ImageIcon reports -1 width or height when it could not decode the source, and only then is
     * the BMP reader tried. A failed BMP read leaves the undecoded icon as the result.
     */
    public ImageIcon getImageIcon(String linkedFileDir)
		throws MalformedURLException, IOException
	{
		ImageIcon imgIcon = null;
		// Load from a URL, or from a file path resolved against linkedFileDir.
		if( !isFileFormat(get()) ){
	        URL url = new URL(get());
			imgIcon = new ImageIcon(url);
			if( imgIcon.getIconWidth() == -1 || imgIcon.getIconHeight() == -1 ) {
				/* try load image as a bitmap file */
				DataInputStream bin = new DataInputStream(url.openStream());
				BitmapReader bmp = BitmapReader.loadFromBMP(bin);
				if( bmp != null)
					imgIcon.setImage(Toolkit.getDefaultToolkit().createImage(bmp.getMemImgSrc()));
			}
	    }else{
			String filePath = getFilePath(linkedFileDir);
			imgIcon = new ImageIcon(filePath);
			if( imgIcon.getIconWidth() == -1 || imgIcon.getIconHeight() == -1 ) {
				/* try load image as a bitmap file */
				DataInputStream bin = new DataInputStream(
							new java.io.FileInputStream(filePath));
				BitmapReader bmp = BitmapReader.loadFromBMP(bin);
				if( bmp != null)
					imgIcon.setImage(Toolkit.getDefaultToolkit().createImage(bmp.getMemImgSrc()));
			}
		}
		return imgIcon;
	}

	/**
	 * Loads image specified by this JetImgProperty object.
	 */
	public Object getResource()
	{
		return getObject();
	}

	public Object getResource(String path)
	{
		// An embedded image wins over any path or cache entry.
		if( embedImage != null ) {
			return embedImage;
		}
		
		String uri = get();
		Object image = null;//result
		Object key = null;//key value in hash table
		if( ImageLoader.isFileFormat(uri) ) {
			// As a side effect, url keeps the resolved location for later use by getGifBytes and
			// getObject.
			url = ImageLoader.getFilePath(path, uri);//store full path
			//Detect the path changes to reload image.
			this.path = path;
			key = new File(url);
		}else{
			url = uri;
			key = url;
		}

		image = imageCache.get(key);

		// Only successful loads are cached, so an image that fails to load is tried again on every
		// call.
		if( image == null ) { // not in the cache
			image = ImageLoader.loadImage(path, uri);
			if( image != null)
				imageCache.put(key,image);//Store Image objects
		}

		return image;
	}

    public void set(String val)
    {
        super.set(val);
		// Clearing url makes the next getObject resolve the new value.
		url = null;
    }

    public JetImgProperty()
    {
       	super();
	}

	public JetImgProperty(JetObject parent, String name)
	{
		super(parent, name);
		value = "";
	}

	/**
	 * The result uses "/" separators. Non-file values come back unchanged, and a path on another
	 * root gives "". With "\" as separator and linkedDir "C:\rpt\a", when the roots match:
	 * "C:\rpt\a\img\x.gif" gives "img/x.gif", "C:\rpt\b.gif" gives "../b.gif", and "C:\pics\c.gif"
	 * gives "/pics/c.gif".
	 */
	public static String createRelativePath(String linkedDir, String imgPathInLinkedFile)
	{
		if( !isFileFormat(imgPathInLinkedFile) )
			return imgPathInLinkedFile;
		if( !getRootPath(linkedDir).equals(getRootPath(imgPathInLinkedFile)))
			return "";
		String parentDir = new File(linkedDir).getParent();
		String relPath;
		// These are prefix tests. The last branch drops everything up to and including the colon
		// and the separator after it, hence the +2.
		if( imgPathInLinkedFile.indexOf(linkedDir) == 0 )
	    	relPath = imgPathInLinkedFile.substring(linkedDir.length()+1,
					imgPathInLinkedFile.length());
		else if( imgPathInLinkedFile.indexOf(parentDir) == 0 )
	    	relPath = "../"+imgPathInLinkedFile.substring(parentDir.length()+1,
					imgPathInLinkedFile.length());
		else
			relPath = "/"+imgPathInLinkedFile.substring(imgPathInLinkedFile.indexOf(":")+2,
															   imgPathInLinkedFile.length());
		// Rewrites platform separators to "/". This is skipped where the separator already is "/".
		if(!File.separator.equals("/") ) {
			String tempPath = "";
			while(relPath.length() > 0) {
				int index = relPath.indexOf(File.separatorChar);
				if(index != -1) {
					tempPath += relPath.substring(0, index)+"/";
					relPath = relPath.substring(index+1);
				}else{
					tempPath += relPath;
					relPath = "";
				}
			}
			relPath = tempPath;
		}
		return relPath;
	}

	public String getLocalPath()
	{
		return url;
	}

	public void setLocalPath(String url)
	{
		set(url);
	}

	/**
	 * Get relative reading path from object path.
	 * 
	 * @return reading path
	 */
	public String getPath()
	{
		return path;
	}

	/**
	 * Set reading path
	 * 
	 * @param strPath New reading path
	 */
	public void setPath(String strPath)
	{
		path = strPath;
	}

	public static String getRootPath(String path)
	{
		return ImageLoader.getRootPath(path);
	}

	public String getURL()
	{
		return url;
	}

	public void setURL(String url)
	{
		this.url = url;
	}

	/**
	 * Returns null when no location has been resolved. An existing file is read as is. Otherwise
	 * the cached image, looked up by File key and then by String key, is encoded as GIF into a
	 * temporary file, read back, and deleted.
	 */
	public byte[] getGifBytes() throws IOException
	{
		if( url == null )
			return null;
		
		File gifFile;
		gifFile = new File(url); // file name stored
		boolean bCreateFile = !gifFile.exists();
		if( bCreateFile ) {//Create temporary file
			Image image = (Image)imageCache.get(gifFile);
			if( image == null )
				image = (Image)imageCache.get(url);
			gifFile = new TempFile(Env.temporaryPath, url).createTempFile();

			GIF agif = new GIF(false);
			agif.setDimensions(image.getWidth(observer), image.getHeight(observer));
			agif.encode(image, new DataOutputStream(new FileOutputStream(gifFile)));
		}

		FileInputStream fs = new FileInputStream(gifFile);
		byte [] bytes = new byte[fs.available()];
		fs.read(bytes);//Get binary data
		fs.close();

		if( bCreateFile )//Delete temporary file
			gifFile.delete();
		return bytes;
	}

	public void setEmbedImage(Image img)
	{
		embedImage = img;
	}

	public void setImage(String strUrl, Image img)
	{
		set(strUrl);
		// This must follow set(), which clears url.
		url = strUrl;
		int x = img.getWidth(observer);
		int y = img.getHeight(observer);

		// Draws a copy into an off-screen image of the same size, and that copy is what gets
		// cached.
		Image memImg = HeadlessHelper.createImage(x, y);
		Graphics g = memImg.getGraphics();
		g.setClip(0, 0, x, y);
		g.drawImage(img, 0, 0, observer);
        g.dispose();

		//Memory Image must be put only into the memory cache
		imageCache.put(new File(strUrl), memImg);
	}

	public int getResourceID()
	{
		return id;
	}

	public void setResourceID(int id)
	{
		this.id = id;
	}

	private static boolean isFileFormat(String path)
	{
		return ImageLoader.isFileFormat(path);
	}

	public String getFilePath(String basePath)
	{
		return getFilePath(basePath, get());
	}

	public static String getFilePath(String basePath, String refPath)
	{
		return ImageLoader.getFilePath(basePath, refPath);
	}

	/**
	 * The order matters: an Image held as the value wins, then a value driven by another property,
	 * and only then the url and the image cache.
	 */
	public Object getObject()
	{
		//Input value is stored on the value locker.
		//So if Image is contained on this locker, return it.
		if( value instanceof Image )
			return super.getObject();

		//When changed by another property, the value is taken from the locker.
		if( isChangeByOther() )
			return super.getObject();

		//If url is not loaded, the value must be loaded from
		//the attached file.
		if( url == null )
			url = get();
		// Still null when the property holds no value.
		if( url == null )
			return null;

		//Load image from the cache.
		Object objImage = imageCache.get(new File(url));//file name stored
		//If not found, create one
		if ( objImage == null ) {
			// URL-style values are cached under a String key, so the File lookup above misses and
			// getResource finds them there.
			objImage = getResource(path);
		}
		return objImage;
	}
}
