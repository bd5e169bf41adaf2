/*
 * Writes the listed files into a new zip archive, each stored under its bare file name with
 * directories dropped, and reports success as a boolean instead of throwing.
 */
package jet.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FilesToZip {

	public static boolean zip(String zippedPathname, Vector fileVector) {
		try {
			FileOutputStream fos = new FileOutputStream(zippedPathname);
			ZipOutputStream zos = new ZipOutputStream(fos);
			for (int i=0; i<fileVector.size(); i++) {
				String pathname = (String) fileVector.elementAt(i);
				File file = new File(pathname);
				FileInputStream fis = new FileInputStream(file);
				// Each file is read whole into a buffer sized by its length.
				byte[] contents = new byte[(int) file.length()];
				fis.read(contents);
				String fileName = fileNameOf(pathname);
				ZipEntry zipEntry = new ZipEntry(fileName);
				zos.putNextEntry(zipEntry);
				zos.write(contents);
				zos.closeEntry();
				fis.close();
			}
			zos.close();
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	private static String fileNameOf(String pathname) {
		// With '/' as separator, "/tmp/a/report.txt" gives "report.txt"; a path without a
		// separator is returned unchanged.
		int i = pathname.lastIndexOf(File.separatorChar);
		return (i != -1) ? pathname.substring(i + 1, pathname.length())
				: pathname;
	}
}
