package jet.util;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

public class ZipClassLoader extends ClassLoader{

//  The instance to get classes and resources from the jar file.
	private JarResources jarResources = null;

//  Cache to speed up class lookup
	private Hashtable classCache = new Hashtable();

//  Constructor for ZipClassLoader
	public ZipClassLoader(java.io.File file, ClassLoader parent)
	{
		super(parent);

		jarResources = new JarResources(file.getAbsolutePath());
	}

//  Find the specified class in cache first. If it is there, then return
//  the class in cache. Otherwise proceed to look up the class in zip file. 
	public Class findClass(String className) throws ClassNotFoundException
	{ 
		Class c = null;
	
		// Check cache first
		if ((c = (Class) classCache.get(className)) != null) {
			return c;
		}

		//The entry name is the class name with '/' separators + '.class';

		String	fileName = className.replace('.', '/') + ".class";

		byte []b =  jarResources.getResource(fileName);  

		// An empty entry is treated as missing and ends in ClassNotFoundException.
		if (b != null && b.length > 0){
			c = defineClass(className, b, 0, b.length);
		}
		
		if (c != null){
			resolveClass(c);
		}

		if (c == null)	{
			throw new ClassNotFoundException(className);
		}
		
		// Caching the class means a second lookup never calls defineClass again for the same name,
		// which would throw.
		classCache.put(className, c);

		return c;
	} 
	
	/**
	 * Returns the names of the classes and resources in the jar file.
	 */
	public Vector getClassAndResourceNames(){
	   return jarResources.getClassAndResourceNames();
	}


    protected URL findResource( java.lang.String name ){
		String className = null;
		if( name.endsWith(".class") ){
			className =  name.substring(0, name.length() -  ".class".length()).replace('/','.');
		}

		// Only class names are checked; for other names className is null. A match returns the URL
		// of the entry inside the jar file.
		if( jarResources.getClassAndResourceNames().contains(className) ){
			try{
				return new URL("jar:" + new File(jarResources.getJarFileName()).toURL() + "!/" + name);
			}catch( MalformedURLException e ){
				e.printStackTrace();
				return null;
			}
		}

	
    	return super.findResource( name );
    }

	//	Returns the resource content as a stream, or null if it is missing or empty.
	InputStream getResourceStream( String fileName){
		ByteArrayInputStream bin = null;
		byte content[] = jarResources.getResource( fileName );
		if( content != null && content.length > 0 ){
			bin = new ByteArrayInputStream( content );
		}

		return bin;
	}
	
//  Get the specified resource through the parent class loader.  
	public InputStream getResourceAsStream(String name)
	{
		// Bypasses this loader's jar and reads only through the parent.
		return getParent().getResourceAsStream(name);
	}

}
