/*
 * Manages product registration state for one installation. It reads and writes a key/value data
 * file under the install root and a machine record file in a system library directory through
 * rpRW. From these it derives a machine number, an install time and the grace days left, and it
 * sends the user's details as an HTTP query to a server named in reghost.ini. writePrdKey stores
 * the credentials and seeds the machine record; the instance readFromFile then fills regCode,
 * firstTry, macNum and installTime lazily when getters find their -1 or null markers. installRoot,
 * userId, password and gracePeriod are static, so every instance shares them, and most errors go
 * to the optional log stream rather than being thrown.
 */
package com.mirevo.reg;

import com.mirevo.reg.util.QueryString;
import com.mirevo.reg.util.RegAlgorithm;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import jet.ReportEnv;
import jet.util.KeyChecker;
import jet.util.rpRW;

public final class RegisterAPI {
	/**
	 * A name's index here is its product ID for getPrdID; sendRequest sends that index plus one.
	 */
	private static final String[] prdNames = new String[] {
	    "JReport Designer", "JReport Enterprise Server", "JReport Designer Bean",
	        "JReport Designer Bean for Novell", "JReport Runtime",
	        "JReport Server Engine", "JReport Designer API",
	        "JReport Server Designer API","JReport Team Designer"
		};
	/**
	 * productTag maps a code read from the license value to its position in this array through
	 * indexOfPrdId, so the order matters.
	 */
	private static final int[] prdIds = new int[] { 0x10, 0x60, 0x50, 0x00, 0x40,
	    0x61, 0x11, 0x62, 0x65 };
	/**
	 * Grace period in days, shared by all instances; setGracePeriod accepts only 1 to 60.
	 */
	private static int gracePeriod = 60;
	private static String installRoot;
	private static String userId;
	private static String password;
	private String company;
	private String firstName;
	private String lastName;
	private String email;
	private String phone;
	private String isv;
	private String ips;
	private String prdName;
	/**
	 * Stays -1 until loadUsage finds a macNum entry; otherwise it holds a value from 0 to 10000.
	 */
	private int macNum;
	private int extNum;
	private String regCode;
	/**
	 * -1 means not loaded yet; getLeftDays reloads the files when it sees this value.
	 */
	private long installTime;
	/**
	 * -1 means not loaded yet; isFirstTry reloads when it sees this, and readFromFile stamps the
	 * current time if the file has no value.
	 */
	private long firstTry;
	private static PrintStream writer = null;

	public boolean setPrdName(String prdName)
	{
		// getPrdID trims and ignores case, but the caller's spelling is stored; a null name throws
		// NullPointerException.
		if (getPrdID(prdName) != -1) {
			this.prdName = prdName;
			return true;
		}
		return false;
	}

	public String getPrdName() {
		return this.prdName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public final static String getPrdName(int index) {
		if ((index >= 0) && (index < prdNames.length)) {
			return prdNames[index];
		}
		return null;
	}

	/**
	 * Throws FileNotFoundException when the data file under installRoot is missing.
	 */
	private final void readFromFile() throws IOException {
		String strVer = null;
		int ver = 0;
		String strFirstTry = null;
		Hashtable h = rpRW.read(new DataInputStream(new FileInputStream(
		    dataFilePath(installRoot))));

		strVer = (String) h.get("regVer");
		if ((strVer != null) && (strVer.trim().length() != 0)) {
			ver = Integer.parseInt(strVer);
		}

		this.regCode = ((String) h.get("regCode"));

		strFirstTry = (String) h.get("firstTry");
		// A missing or blank firstTry becomes -1, which makes the check below write the file with
		// the current time.
		if ((strFirstTry != null) && (strFirstTry.trim().length() != 0))
			this.firstTry = Long.parseLong(strFirstTry);
		else {
			this.firstTry = -1L;
		}
		// Fills macNum and installTime from the machine record file.
		loadUsage();

		if (this.firstTry == -1L)
			writeToFile();
	}

	public void setCompany(String company)
	{
		this.company = company;
	}

	public String getCompany() {
		return this.company;
	}

	/**
	 * Returns null when the file is missing (error 1005) or unreadable (error 1006), and logs
	 * instead of throwing.
	 */
	private final static Hashtable readFromFile(String path) {
		Hashtable h = null;
		try {
			h = rpRW.read(new FileInputStream(path));
		} catch (FileNotFoundException e) {
  		log(new RegisterException(1005));
		} catch (IOException e) {
  		log(new RegisterException(1006));
		}

		return h;
	}

	public static void log(String strLog) {
		if (writer != null)
			writer.println(strLog);
	}

	public static void log(Throwable e) {
		if (writer != null)
			e.printStackTrace(writer);
	}

	/**
	 * Parses a server reply such as "REGISTERCODE: ABC123ER56T78" to "ABC123". It returns null for
	 * a null reply, a missing prefix or a missing ER56T78 marker.
	 */
	public String getRegCode(String str) {
		String code = null;
		if ((str == null) || (!str.startsWith("REGISTERCODE:")))
			code = null;
		else {
			str = str.substring("REGISTERCODE:".length()).trim();

			int idx = str.indexOf("ER56T78");
			if (idx != -1) {
				code = str.substring(0, idx);
			}
		}
		return code;
	}

	/**
	 * If the data file has no regCode entry the field stays null, so each call reads the file
	 * again.
	 */
	private String getRegCode() throws IOException {
		if (this.regCode == null) {
			readFromFile();
		}

		return this.regCode;
	}

	public void setISV(String isv) {
		this.isv = isv;
	}
	
	public String getISV(){
		return isv;
	}

	
	/**
	 * Collects every address of the local host name as "name/address;" pairs; if the host cannot
	 * be resolved the list stays empty.
	 */
	private final void loadIps()
	{
		String strIps = "";
		try
		{
			InetAddress[] ips = InetAddress.getAllByName(InetAddress.getLocalHost().getHostName());
			for (int i = 0; i < ips.length; i++) {
				strIps = strIps + ips[i].toString() + ";";
			}
		} catch (UnknownHostException e) {
			log(new UnknownHostException(""));
		}
		this.ips = strIps;
	}

	/**
	 * Returns the index in prdNames, or -1; the match trims the input and ignores case.
	 */
	public final static int getPrdID(String name) {
		for (int i = 0; i < prdNames.length; i++) {
			if (name.trim().equalsIgnoreCase(prdNames[i])) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Out-of-range values return false and keep the old value; a change affects all instances.
	 */
	public boolean setGracePeriod(int gracePeriod) {
		if ((gracePeriod <= 0) || (gracePeriod > 60)) {
			return false;
		}
		RegisterAPI.gracePeriod = gracePeriod;
		return true;
	}

	public int getGracePeriod()
	{
		return gracePeriod;
	}

	public void setExtNum(int extNum) {
		this.extNum = extNum;
	}

	public int getExtNum() {
		return this.extNum;
	}

	/**
	 * Deletes any existing file, so each call starts a fresh log that all later log calls write
	 * to.
	 */
	public static void setLogFile(String fname) throws FileNotFoundException, IOException {
		File f = new File(fname);
		if (f.exists()) {
			f.delete();
		}
		writer = new PrintStream(new FileOutputStream(f));
	}

	/**
	 * Seeds the machine record: a macNum entry derived from the current time, written only if the
	 * file is absent, and then a version-key entry holding the current time if that key is
	 * missing. loadUsage later reads that entry as the install time.
	 */
	private final static void initRecords(String root) {
		File macFile = new File(macFilePath());
		if (!macFile.exists())
			try {
				long l = System.currentTimeMillis();
	 			long macNum = (int) l;
	 			long sec = (int) l >> 32;
				writeEntry(macFilePath(), "macNum", "" + macNum * sec);
			}
			catch (IOException e) {
  			log(new RegisterException(1007));
			}
		try {
			String strKey = versionKey();
			Hashtable h = readFromFile(macFilePath());
			String strUsage = (String)h.get(strKey);
			if (strUsage == null) {
				long usage = System.currentTimeMillis();
				writeEntry(macFilePath(), strKey, usage+"");
			}
		} catch (IOException e) {
  		log(new RegisterException(1008));
		}
	}

	/**
	 * Combines productTag with the fixed version and build numbers and the release date, so
	 * loadUsage can find entries by the tag prefix.
	 */
	private final static String versionKey() {
		return productTag() + "_" +
    	7 + "." + 3 + "." + 0 + "_" + "Build" + 732 +
    	"_Help" + 732 +
    	"_Release(" + ReportEnv.releaseDate + ")";
	}

	/**
	 * Merges the machine record and the data file entries into "key=value\r\n" lines for ADDINFOS;
	 * on a duplicate key the data file value wins because put overwrites. Hashtable order is
	 * unspecified, and a null root gives "".
	 */
	private final static String buildAddInfos(String root) {
		String strInfos = "";
		if (root == null) {
			return strInfos;
		}

		Hashtable infosM = null;
		try
		{
			 infosM = rpRW.read(new FileInputStream(macFilePath()));
		} catch (FileNotFoundException e1) {
  		log(new RegisterException(1011));
		} catch (IOException e1) {
  		log(new RegisterException(1012));
		}
		try {
			Hashtable infosPath = rpRW.read(new FileInputStream(dataFilePath(root)));
			Enumeration ekeys = infosPath.keys();

			while (ekeys.hasMoreElements()) {
				String key = (String)ekeys.nextElement();
				infosM.put(key, infosPath.get(key));
			}
		} catch (FileNotFoundException e1) {
			log(e1);
		} catch (IOException e1) {
  		log(e1);
		}

		StringBuffer sBuffer = new StringBuffer();
		Enumeration keys = infosM.keys();

		while (keys.hasMoreElements()) {
			String key = (String)keys.nextElement();
			sBuffer.append(key.toString() + "=" + infosM.get(key).toString() + "\r\n");
		}

		return sBuffer.toString();
	}

	public void setLastName(String lastName)
	{
		this.lastName = lastName;
	}

	public String getLastName() {
		return this.lastName;
	}

	/**
	 * True only when the data file passes KeyChecker and KeyChecker reports that registration is
	 * required; it throws if the data file is missing.
	 */
	public boolean isMasterKey() throws FileNotFoundException {
		boolean b = false;
		if (isValidKey()) {
			b = KeyChecker.isRegisterRequired();
		}
		return b;
	}

	/**
	 * Position of prdId in prdIds, or -1 when it is not listed.
	 */
	private static final int indexOfPrdId(int prdId)
	{
		for (int i = 0; i < prdIds.length; i++) {
			if (prdId == prdIds[i]) {
				return i;
			}
		}
		return -1;
	}

	public void setPhone(String phone)
	{
		this.phone = phone;
	}

	public String getPhone() {
		return this.phone;
	}

	public void setEmail(String email) {
   		this.email = email;
	}

	public String getEmail() {
		return this.email;
	}

	/**
	 * Takes bits 52 to 59 of the license value as the product code. For example, a code of 0x40 is
	 * at index 4 in prdIds, so the tag is "JRProd#4"; an unknown code gives "JRProd#-1".
	 */
	private final static String productTag()
	{
		loadCredentials();

		long l = ReportEnv.buildLicense(userId, password);

		int prdId = (int)(l >> 52) & 0xFF;
		return "JRProd" + "#" + indexOfPrdId(prdId);
	}

	/**
	 * Sets the shared static root for every instance, then loads credentials from the data file
	 * under it.
	 */
	public void setInstallRoot(String installRoot) {
		this.installRoot = installRoot;
		loadCredentials();
	}

	public String getInstallRoot()
	{
		return this.installRoot;
	}

	/**
	 * Reads uid and password from the data file only when either one is missing or empty; any
	 * failure, including a null installRoot, is logged and the old values are kept.
	 */
	private final static void loadCredentials() {
		if ((userId == null) || (userId.length() == 0) || (password == null) || (password.length() == 0)) {
			try {
				Hashtable h = rpRW.read(new FileInputStream(dataFilePath(installRoot)));
				userId = (String)h.get("uid");
				password = (String)h.get("password");
			}
			catch (Exception e) {
				log(e);
			}
		}
	}

	/**
	 * Without a code, the result is gracePeriod minus whole days since install: 60 - 45 = 15 for
	 * an install 45.5 days ago. With a code carrying n extensions it is gracePeriod*(n+1) minus
	 * the elapsed days, so n=1 gives 120 - 45 = 75. A code with n=0 returns 0, and any result of
	 * zero or less becomes -1.
	 */
	public int getLeftDays() throws FileNotFoundException, IOException {
		int days = -1;
		if (this.installTime == -1L) {
			readFromFile();
		}
		String regCode = getRegCode();
		if ((regCode != null) && (regCode.length() != 0))
		{
			int addDays = RegAlgorithm.getExtNum(regCode);
			if (addDays == 0) {
				days = 0;
			} else {
				days = gracePeriod * (addDays + 1) - 
						(int)((System.currentTimeMillis() - this.installTime) / 86400000L);
				if (days <= 0)
					days = -1;
			}
		} else {
			days = gracePeriod - 
					(int)((System.currentTimeMillis() - this.installTime) / 86400000L);
			if (days <= 0) {
				days = -1;
			}
		}
		return days;
	}

	public boolean isRegistrationValid() throws FileNotFoundException, IOException {
		return isRegCodeValid(getRegCode());
	}

	// Path of the machine record file, placed in a system library directory
	private final static String macFilePath() {
		String mscpxDriver = null;
		Properties p = System.getProperties();
		boolean isWin = p.getProperty("os.name").toUpperCase().
    	indexOf("WINDOWS") != -1;
		String lib = p.getProperty("java.library.path");
		String pathSep = p.getProperty("path.separator");
		int idx = -1;
		// On Windows, the chosen java.library.path entry is the first one containing
		// WINNT\SYSTEM32, then WINDOWS\SYSTEM32, then WINNT, then WINDOWS, in upper case. For
		// "C:\JAVA;C:\WINDOWS\SYSTEM32" this gives "C:\WINDOWS\SYSTEM32".
		if (isWin) {
			lib = lib.toUpperCase();
			if (lib.indexOf("WINNT\\SYSTEM32") != -1)
				idx = lib.indexOf("WINNT\\SYSTEM32");
			else if (lib.indexOf("WINDOWS\\SYSTEM32") != -1) {
				idx = lib.indexOf("WINDOWS\\SYSTEM32");
			}
			else if (lib.indexOf("WINNT") != -1) {
				idx = lib.indexOf("WINNT");
			} else if (lib.indexOf("WINDOWS") != -1) {
				idx = lib.indexOf("WINDOWS");
			}

			if (idx == -1) {
				idx = 0;
			}
			// When no separator comes before idx, lastIndexOf returns -1, so head becomes 0.
			int head = lib.lastIndexOf(pathSep, idx) + 1;

			int tail = lib.indexOf(pathSep, idx);
			if (tail == -1) {
				tail = lib.length();
			}
			lib = lib.substring(head, tail);
			mscpxDriver = lib + File.separator + "mscpxw32dr.dll";
		} else {
			// On other systems the file goes in /usr/lib if that directory exists, otherwise in
			// the first library path entry.
			File usrLibDir = new File("/usr/lib");
			if (usrLibDir.exists())
				mscpxDriver = "/usr/lib" + File.separator + 
					"liblnm1.0.1.dev1.4.2.os";
			else {
				idx = lib.indexOf(pathSep);
				mscpxDriver = lib.substring(0, idx) + File.separator + 
					"liblnm1.0.1.dev1.4.2.os";
			}
		}
		return mscpxDriver;
	}

	/**
	 * Every cached value starts at its not-loaded marker, so the first getter reads the files; the
	 * local addresses are resolved right away.
	 */
	public RegisterAPI() {
		this.macNum = -1;
		this.extNum = -1;
		this.regCode = null;
		this.installTime = -1L;
		this.firstTry = -1L;

		loadIps();
	}

	/**
	 * Valid only when the machine number encoded in the code equals this machine's and the ISV
	 * check passes; getMacNum may read the files first.
	 */
	public boolean isRegCodeValid(String regCodeStr) throws FileNotFoundException, IOException {
		if ((RegAlgorithm.getMacNum(regCodeStr) != getMacNum()) || 
    	(!RegAlgorithm.checkISV(regCodeStr, getISV()))) {
			return false;
		}
		return true;
	}

	/**
	 * Appends a separator if needed, then rpRW.FILE_PATH; a null root throws NullPointerException.
	 */
	private final static String dataFilePath(String root) {
		if (!root.endsWith(File.separator)) {
			root = root + File.separator;
		}
		return root + rpRW.FILE_PATH;
	}

	/**
	 * Sends every field as a query string and returns the first response line, or null if the
	 * reply is empty. Null isv, userId and prdName are replaced by defaults and stored back.
	 * Errors map to 1001 for a bad URL, 1002 for I/O and 1003 for a close failure.
	 */
	private String sendRequest(String http) throws RegisterException {
		URL url = null;
		URLConnection connection = null;

		BufferedReader r = null;
		try {	
			QueryString qstring = new QueryString();
			qstring.addQuery("COMPANY", this.company);
			qstring.addQuery("FIRSTNAME", this.firstName);
			qstring.addQuery("LASTNAME", this.lastName);
			qstring.addQuery("EMAIL", this.email);
			qstring.addQuery("PHONE", this.phone);
			if(isv == null)
				isv = "";
			qstring.addQuery("ISVNAME", isv);
			if(userId == null)
				userId = "";
			qstring.addQuery("USERID", userId);
			qstring.addQuery("IPS", this.ips);
			qstring.addQuery("EXTTIMES", this.extNum + "");
			qstring.addQuery("MACHINECODE", this.macNum + "");
			if(prdName == null)
				prdName = prdNames[0];
			// Evaluated left to right as an int sum before the string join, so the first product
			// is sent as "1".
			qstring.addQuery("PRODUCTID", getPrdID(prdName)+1 + "");
			qstring.addQuery("GRACEPERIOD", gracePeriod + "");
			qstring.addQuery("ADDINFOS", buildAddInfos(installRoot));

			String subHttp = qstring.toString();

			if (subHttp.length() != 0)
				http = http + "?" + subHttp;

			url = new URL(http);
			connection = url.openConnection();
			connection.setDoInput(true);
			connection.setDoOutput(true);

			r = new BufferedReader(new InputStreamReader(
			    connection.getInputStream()));
			return r.readLine();
		} catch (MalformedURLException e1) {
			throw new RegisterException(1001);
		} catch (IOException e1) {
			throw new RegisterException(1002);
		}
		finally {
			if (r != null)
				try {
					r.close();
				} catch (IOException e2) {
					throw new RegisterException(1003);
				}			
		}
	}

	/**
	 * Maps the low 16 bits of the stored macNum onto 0 to 10000: 32767 gives 32767*10000/65535 =
	 * 4999. installTime becomes the largest version-key value found when any key starts with the
	 * product tag.
	 */
	private final void loadUsage()	{
		String usage = null;
		Hashtable macInfos = readFromFile(macFilePath());
		usage = (String)macInfos.get(("macNum"));

		if ((usage != null) && (usage.trim().length() != 0)) {
			long macNumL = Long.parseLong(usage);
			macNumL &= 65535L;
			this.macNum = (int)(macNumL * 10000L / 65535L);
		} else {
			this.macNum = -1;
		}
		String strPrdTag = productTag();
		Enumeration keys = macInfos.keys();
		while (keys.hasMoreElements()) {
			String key = (String)keys.nextElement();
			if (key.indexOf(strPrdTag) == 0) {
				String inst = (String)macInfos.get(versionKey());

				long install = -1L;
				if ((inst != null) && (inst.trim().length() != 0)) {
					install = Long.parseLong(inst);
				}
				if (install > this.installTime)
					this.installTime = install;
			}
		}
	}

	/**
	 * Writes regVer 1, regCode ("" when null) and the current time as firstTry, and keeps that
	 * time in the field.
	 */
	private final void writeToFile() throws IOException
	{
		Hashtable h = new Hashtable();
		h.put("regVer", "" + 1);
		h.put("regCode", this.regCode == null ? "" : this.regCode);
		this.firstTry = System.currentTimeMillis();
		h.put("firstTry", "" + this.firstTry);
		rpRW.write(dataFilePath(installRoot), h);
	}

	/**
	 * root is the full file path here; the table written holds a single entry.
	 */
	private final static void writeEntry(String root, String key, String value) throws IOException	{
		Hashtable h = new Hashtable();
		h.put(key, value);
		rpRW.write(root, h);
	}

	public void setUserID(String userId)
	{
		this.userId = userId;
	}

	public String getUserID() {
		return this.userId;
	}

	/**
	 * Must run before the file-based calls: it stores the credentials, sets the shared installRoot
	 * and seeds the machine record.
	 */
	public static void writePrdKey(String root, String jrID, String jrPSWD) throws IOException  {
		Hashtable h = new Hashtable();
		h.put("uid", jrID);
		h.put("password", jrPSWD);
		rpRW.write(dataFilePath(root), h);
		installRoot = root;

		initRecords(root);
	}

	/**
	 * Returns the shared array, not a copy, so changes by a caller affect getPrdID and getPrdName.
	 */
	public static final String[] getPrdList() {
		return prdNames;
	}

	/**
	 * Takes the text after the first '=' on lines starting with "host" or "port"; later lines
	 * override earlier ones, and a missing key stays null.
	 */
	private String[] getHost() throws RegisterException {
		String[] infos = new String[2];

		// reghost.ini of the install root names the registration server; no address is built in
		try
		{
			BufferedReader r = new BufferedReader(
			    new InputStreamReader(new FileInputStream(new File(installRoot, "reghost.ini"))));
			String info = null;
			while ((info = r.readLine()) != null)
				if (info.startsWith("host")) {
					infos[0] = info.substring(info.indexOf("=") + 1).trim();
				}
				else if (info.startsWith("port"))
    			infos[1] = info.substring(info.indexOf("=") + 1).trim();									
		} catch (IOException e) {
			throw new RegisterException(1010);
		}

		return infos;
	}

	public void setMacNum(int macNum) {
		this.macNum = macNum;
	}

	public int getMacNum() throws FileNotFoundException, IOException {
		// May stay -1 after loading if the machine record has no macNum entry.
		if (this.macNum == -1) {
			readFromFile();
		}
		return this.macNum;
	}

	public void writeRegCode(String regCode) throws IOException
	{
	 	writeEntry(dataFilePath(installRoot), "regCode", regCode);
	}

	/**
	 * True while less than 60000 ms (one minute) have passed since the recorded first try; a try
	 * 30 seconds ago returns true.
	 */
	public boolean isFirstTry() throws FileNotFoundException, IOException {
		if (this.firstTry == -1L) {
			readFromFile();
		}

		long now = System.currentTimeMillis();
		if (now - this.firstTry >= 60000L) {
			return false;
		}
		return true;
	}

	public String doRegister() {
		String res = null;
		String asPath = "servlets/jregister";
		String asAlias = "config";

		try
		{	
		String[] hosts = getHost();
		String http = "http" + "://" + hosts[0] + ":" + hosts[1] + 
    	"/" + asPath + "/" + asAlias;
		res = sendRequest(http);
		log("Try to register, 1st: " + res);
		if (getRegCode(res) == null) {
		  	throw new RegisterException(1013);
		}
		}
		catch(RegisterException e){
		log(e);		  
		  try{
			String[] infos = getHost() ;			

			String asHost2 = infos[0];
			String asPort2 = infos[1];
			String http2 = "http" + "://" + asHost2 + ":" + asPort2 + 
			"/" + asPath + "/" + asAlias;
			res = sendRequest(http2);
			log("Try to register, 2nd: " + res);
			if(res == null)
			  res = "No response! Please contact " + "support@vendor-reg.example" + " for assistance!";
		  }
		  catch(RegisterException e2){		    
		  	log(e2);		    
		  }
		}

	    return res;	
	}

	/**
	 * On success, KeyChecker's user ID replaces the shared userId.
	 */
	public boolean isValidKey() throws FileNotFoundException
	{
		String keyPath = dataFilePath(installRoot);
		File keyFile = new File(keyPath);
		if (!keyFile.exists()) {
			throw new FileNotFoundException("Cannot find the data file '" + keyPath + "'!");
		}
		boolean bResult = KeyChecker.check(keyPath);
		if (bResult)
			userId = KeyChecker.userID;
		return bResult;
	}

	public String getFirstName()
	{
		return this.firstName;
	}
}
