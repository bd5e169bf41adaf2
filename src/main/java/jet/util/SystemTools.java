/*
 * Detects the host OS from the os.name property and counts CPUs with a method chosen for that OS.
 * The count is computed once in the static initializer and again on each getCPUs call. On Windows
 * NT and 2000, it exports a registry key with regedit to cpu.reg under Env.temporaryPath and reads
 * NUMBER_OF_PROCESSORS from that file. On other systems it parses uname -X output and falls back
 * to counting processor lines in /proc/cpuinfo. Failures are logged; they leave a count of 1, or 0
 * when the /proc path fails.
 */
package jet.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

import jet.Env;
import jet.log.JRLogger;

public class SystemTools {
	public static final String OS_WIN		= "WINDOWS";
	public static final String OS_WIN_NT	= "WINDOWS NT";
	public static final String OS_WINNT 	= "WINDOWS NT WINDOWS 2000 WINDOWS XP";
	public static final String OS_WIN_2k 	= "WINDOWS 2000";
	
	private final static String osName = 
						System.getProperty( "os.name" ).toUpperCase();
	
	/**
	 * isWinNT asks whether the whole os.name occurs inside the combined string, so "WINDOWS XP"
	 * matches but "WINDOWS 10" does not. The flags below instead ask whether os.name contains a
	 * substring, so isUnixOS is true for any name without "WINDOWS".
	 */
	public static boolean isWinNT 	= OS_WINNT.indexOf( osName ) >= 0;
	public static boolean isUnixOS 	= osName.indexOf( OS_WIN ) < 0;
	public static boolean isWin_NT 	= (osName.indexOf( OS_WIN_NT) >= 0);
	public static boolean isWin2k 	= (osName.indexOf( OS_WIN_2k) >= 0);

	private static int cpuCount;
	
	private static JRLogger logger = (JRLogger)JRLogger.getLogger( SystemTools.class.getName() );

	static {
		// The order of the tests picks one method; a Windows name that is neither NT nor 2000,
		// such as Windows XP, falls to availableProcessors.
		if (isWin_NT) {
			cpuCount = cpuCountWinNT();
		} else if (isWin2k) {
			cpuCount = getCPUsOnWin2k();
		} else if (isUnixOS) {
			cpuCount = cpuCountUnix();
		} else {
			cpuCount = Runtime.getRuntime().availableProcessors();
		}
	}
	
	/**
	 * Counts lines beginning with "processor" in /proc/cpuinfo, and returns 0 if the command exits
	 * non-zero or throws.
	 */
	private static int cpuCountFromProc(){
		int c = 0;
		try {
			Process p = Runtime.getRuntime().exec("cat /proc/cpuinfo");
			BufferedReader in = new BufferedReader
			(new InputStreamReader(p.getInputStream()));
			String line = null;
			while ((line = in.readLine()) != null) {
				if (line.startsWith("processor"))
					c ++;
			}
			in.close();
			// The output is read to the end before waitFor, so the child process does not block on
			// a full pipe.
			if (p.waitFor() != 0) {
				c = 0;
			}
		} catch(Exception e) {
			if (logger.isErrorEnabled()) {
				logger.error("", e);
			}
		}
		return c;
	}
	/**
	 * Reads the exported file as ISO-8859-1. If the value is missing, it falls back to
	 * getCPUsOnWin2k only when "1.3" compares at or above java.version as a string: "1.2.2" takes
	 * the fallback, while "1.3.1" or "1.4" keep the count at 1.
	 */
	private static int cpuCountWinNT() {
		int cpuNum = 1;

		String tmpDir = "";

		String temporaryPath = Env.temporaryPath;
		if(temporaryPath != null) {
			tmpDir = temporaryPath;
		}
		try {
			final String key = "HKEY_LOCAL_MACHINE\\SYSTEM\\CurrentControlSet\\Control\\Session Manager\\Environment";
			// The path is joined by plain concatenation, so Env.temporaryPath needs a trailing
			// separator for cpu.reg to land inside that directory.
			final String of = tmpDir + "cpu.reg";
			exportRegistry(key, of);
			final String param = "\"NUMBER_OF_PROCESSORS\"=";
			File f = new File(of);
			
			String number = readRegValue(of, param, "8859_1");
			if (number != null) {
				// A value that is not numeric throws NumberFormatException, which is caught below
				// and leaves the count at 1.
				cpuNum = new Integer(number).intValue();
			} else if ("1.3".compareTo(System.getProperty("java.version")) >= 0 ){
				return getCPUsOnWin2k();
			}
		} catch (Exception e) {
			if (logger.isErrorEnabled()) {
				logger.error("", e);
			}
		}
		return cpuNum;
	}

	/**
	 * Runs regedit with -e, the quoted output file and the quoted key, then waits so that the file
	 * is complete before it is read; an interrupt ends the wait early.
	 */
	private static void exportRegistry(String key, String of)
			throws IOException {
		Process ep;
		ep = Runtime.getRuntime().exec("regedit" + " -e \"" + of + "\""
				+ " " + "\"" + key + "\"");
		try{
			ep.waitFor();
		}catch(InterruptedException ie){
			//ignore
		}
	}
	
	/**
	 * Removes one pair of surrounding double quotes, only when the value has at least 2 characters
	 * and both ends are quotes: "\"4\"" becomes "4", and a lone "\"" is unchanged.
	 */
	private static String stripQuotes(String value)
	  {
	    int length = value.length();
	    int start = 0;
	    if (length >= 2
	        && value.charAt(0) == '\"'
	        && value.charAt(length - 1) == '\"')
	      value = value.substring(1, length - 1);
	    return value;
	  }
	
	/**
	 * Recomputes the count on each call instead of returning the value from the initializer;
	 * synchronized serializes callers, who would otherwise run the export to the same cpu.reg at
	 * once.
	 */
	public synchronized static int getCPUs() {
		if (isWin_NT) {
			cpuCount = cpuCountWinNT();
		} else if (isWin2k) {
			cpuCount = getCPUsOnWin2k();
		} else if (isUnixOS) {
			cpuCount = cpuCountUnix();
		} else {
			cpuCount = Runtime.getRuntime().availableProcessors();
		}
		return cpuCount;
	}
	
	/**
	 * Drops each platform separator and keeps the character after it as is, so the registry text
	 * C:\\tmp becomes C:\tmp. A separator at the very end throws StringIndexOutOfBoundsException,
	 * which readRegValue catches and logs, returning null.
	 */
	private static String unescapePath(String value)
	  {
	    StringBuffer sbuf = new StringBuffer();
	    value = stripQuotes(value); // remove first and last " characters

	    for (int i = 0; i < value.length(); i++)
	    {
	        char c = value.charAt(i);
	        if (c == File.separatorChar)
	           sbuf.append(value.charAt(++i)); // skip 1 character
	        else
	           sbuf.append(c);
	    }
	    return sbuf.toString();
	  }

	private static Class loadClass(String paramString) {
		try {
			return Class.forName(paramString);
		} catch (ClassNotFoundException localClassNotFoundException) {
			throw new NoClassDefFoundError(localClassNotFoundException
					.getMessage());
		}
	}	
	
	/**
	 * Follows the same steps as cpuCountWinNT but decodes the file as "Unicode", Java's UTF-16
	 * charset that reads a byte-order mark, and has no further fallback; the default is 1.
	 */
	public static int getCPUsOnWin2k() {
		int cpuCount = 1;
		String temporaryPath = Env.temporaryPath;
	    String tmpDir = "";
		if(temporaryPath != null) {
			tmpDir = temporaryPath;
		}
		String cpuRegFileName =  tmpDir + "cpu.reg";

		try {		
			final String key1 = "HKEY_LOCAL_MACHINE\\SYSTEM\\CurrentControlSet\\Control\\Session Manager\\Environment";
			final String param1 = "\"NUMBER_OF_PROCESSORS\"=";
            exportRegistry(key1, cpuRegFileName);
			
			String number = readRegValue(cpuRegFileName, param1, "Unicode");
			if (number != null) {
		 	    cpuCount = new Integer(number).intValue();
			}	
		} catch (Exception e) {
			if (logger.isErrorEnabled()) {
				logger.error("", e);
			}
		}
		return cpuCount;
	}
	
	private static int cpuCountUnix() {
	    int cpuCount = 1;
	 	try {
	 		Process p;
	 		// Properties.load reads uname -X output lines such as "NumCPU = 2" as key NumCPU with
	 		// value "2"; a zero exit without that key also falls back to /proc.
	 		if ((p = Runtime.getRuntime().exec("uname -X")).waitFor() == 0) {
	 			InputStream in = null;

	 			in = p.getInputStream();
	 			Properties pp = new Properties();
				pp.load(in);
				in.close();

				if (pp.get("NumCPU") != null) {
					cpuCount = new Integer((String)pp.get("NumCPU")).intValue();
				}
				else {
	 				cpuCount = cpuCountFromProc(); //maybe 'uname -X' is not available on this system.
	 			}
			} else {
				cpuCount = cpuCountFromProc(); //maybe 'uname -X' is not available on this system.
			}
	    } catch (Exception e) {
			if (logger.isErrorEnabled()) {
				logger.error("", e);
			}
	    }
		return cpuCount;
	 }
	/**
	 * Returns the text after the first '=' of the first line that starts with param, ignoring
	 * case, with quotes stripped and escapes removed. For example, "NUMBER_OF_PROCESSORS"="4"
	 * gives "4". A missing file or no matching line gives null; read errors are logged and give
	 * null, but an error on close propagates.
	 */
	private static String readRegValue(String fileUncode, String param, String encoding) throws IOException {
		BufferedReader in = null;
		String result = null;
		try {
			if(!new File(fileUncode).exists()) {
				return result;
			}
			in = new BufferedReader(new InputStreamReader(new FileInputStream(fileUncode),encoding));
			String line = null;
			while ((line = in.readLine()) != null) {
				if(line.toUpperCase().startsWith(param.toUpperCase())) {
					result = unescapePath(line.substring(line.indexOf("=") + 1, line.length()));
					break;
				}
			}			
		} catch (Exception e) {
			if (logger.isErrorEnabled()) {
				logger.error("", e);
			}
		}
		finally {
			if (in != null) {
				in.close();
			}
		}
		return result;
		
	}
	
}
