/*
 * Reads an entire jar or zip file into memory when constructed. A first pass with ZipFile records
 * each entry's size by name; a second pass streams the file with ZipInputStream, reads each
 * non-directory entry into a byte array keyed by its name, and adds that name to a list, with
 * class files turned into dotted class names. init logs any failure instead of throwing, so a bad
 * file leaves only the entries read before the failure. Callers fetch bytes by entry name or walk
 * the name list.
 */
package jet.util;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import jet.log.JRLogger;

public final class JarResources {
    private static JRLogger logger = (JRLogger) JRLogger.getLogger(JarResources.class.getName());

    // Jar file Entry name and Size
    private Hashtable entrySizes = new Hashtable();

    // Jar file contents
    private Hashtable resources = new Hashtable();

    // Jar resource mapping tables
    // internal class table
    private Vector classAndResourceNames = new Vector();

    // jar file name to be loaded
    private String jarFileName;

    /**
     * Returns the internal Vector itself, so changes by the caller affect this object.
     */
    public Vector getClassAndResourceNames()
    {
        return classAndResourceNames;
    }

    /**
     * Keyed by the full entry path, e.g. "a/b/C.class" rather than the dotted name; unknown names
     * give null.
     */
    public byte[] getResource(String name)
    {
        return (byte[])this.resources.get(name);
    }

    // creates a JarResources, locate,open and store all entries in
    // the given jar file
    public JarResources(String jarFileName)
    {
        // All reading happens inside the constructor through init, which catches every Throwable,
        // so construction never throws from reading.
        this.jarFileName = jarFileName;
        init();
    }

    // Extracts jar file entry memory sizes.

    private void readEntrySizes()
        throws IOException {
        // ZipFile reads the archive's central directory, which records sizes that a streamed local
        // header may report as unknown.
        ZipFile zf = null;
        try
        {
            zf = new ZipFile(this.jarFileName);
            Enumeration e = zf.entries();
            while (e.hasMoreElements())
            {
                ZipEntry ze = (ZipEntry)e.nextElement();
                this.entrySizes.put(ze.getName(),
                    new Integer((int)ze.getSize()));
            }
        }
        finally
        {
            if (zf != null)
                zf.close();
        }
    }

    // Adds to the Vector classAndResourceNames
    private void addName(String name) {
        // The suffix test ignores case, e.g. "com/x/Foo.class" becomes "com.x.Foo", while
        // "img/a.gif" is added unchanged with its slashes.
        if (name.toLowerCase().endsWith(".class")) {
            name = name.substring(0, name.length() - ".class".length()).
                replace('/',
                '.');
            this.classAndResourceNames.add(name);
        }
        else {
            this.classAndResourceNames.add(name);
        }
    }

    // Extracts jar file contents

    private void readEntries()
        throws IOException {
        FileInputStream fis = null;
        ZipInputStream zis = null;
        BufferedInputStream bis = null;
        ZipEntry ze = null;
        try
        {
            fis = new FileInputStream(this.jarFileName);
            bis = new BufferedInputStream(fis);
            zis = new ZipInputStream(bis);
            while ( (ze = zis.getNextEntry()) != null)
            {
                // Directories get neither a byte array nor a name in the list.
                if (ze.isDirectory())
                    continue;

                int size = (int)ze.getSize();
                // -1 means unknown size.
                if (size == -1)
                {
                    // Falls back on the size recorded by the first pass for this entry name.
                    size = ( (Integer)this.entrySizes.get(ze.getName())).intValue();
                }
                byte[] b = new byte[size];
                int rb = 0;
                int chunk = 0;
                // read may return fewer bytes than asked, so it loops until the array is full; an
                // early end of entry leaves the remaining bytes zero.
                while ( (size - rb) > 0)
                {
                    chunk = zis.read(b, rb, size - rb);
                    if (chunk == -1)
                    {
                        break;
                    }
                    rb += chunk;
                }

                // A repeated entry name replaces the earlier bytes in the map but is added to the
                // name list again.
                this.resources.put(ze.getName(), b);
                addName(ze.getName());
            }
        }
        finally
        {
            zis.close();
            bis.close();
            fis.close();
        }
    }

    // load file entries
    private void init()
    {
        // The sizes must be loaded before the streaming pass, which depends on them for entries
        // whose streamed size is -1.
        try
        {
            // extracts just sizes only.
            readEntrySizes();
            // Extract resources and put them into the hashm.
            readEntries();
        }
        catch (FileNotFoundException notfound)
        {
            logger.error("File not found: " + jarFileName);
        }
        catch (IOException io)
        {
            logger.error("Failed to read file: " + jarFileName + " , please check whether it is a valid file");
        }
        catch (Throwable e)
        {
            // Any other failure, including errors, is logged as a possibly damaged file.
            logger.error("Failed to read file: " + jarFileName + " , please check whether it is damaged!");
        }
    }

    public String getJarFileName() {
        return this.jarFileName;
    }


}
