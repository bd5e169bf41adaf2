package jet.client.api;

import jet.cs.TaskSuccInfo;

/**
 * this class is used to get Task overall successful information, and find
 * whether any output format exists or not and is successful or not
 */
public class TaskSuccessInfo {
	/**
	 * Every method reads this object; a null value here throws NullPointerException on any call.
	 */
	private TaskSuccInfo taskSuccInfo = null; 
	
	/**
	 * return true if task outline text format exists
	 * 
	 * @return true if task outline text format exists
	 */
	public boolean hasToTextVersion() {
		// The "Version" checks use indexes 1 to 8 and 24, the "File" checks use 9 to 16, mail uses
		// 17 and the printer uses 18.
		return taskSuccInfo.hasFormat( TaskSuccInfo.VERSION_TEXT_FORMAT);
	}	

	/**
	 * return true if task outline  RTF format exists
	 * @return true
	 */
	public boolean hasToRtfVersion() {
		return taskSuccInfo.hasFormat( TaskSuccInfo.VERSION_RTF_FORMAT );
	}	

	/**
	 * return true if task have an output format file
	 * @return true if task have an output format file
	 */
	public boolean hasToFile() {
		// Covers the file formats 9 to 16 only; mail and printer are not counted.
		if (hasToRstFile()) return true;
		if (hasToHtmlFile()) return true;
		if (hasToPdfFile()) return true;
		if (hasToExcelFile()) return true;
		if (hasToXmlFile()) return true;
		if (hasToTextFile()) return true;
		if (hasToPostScriptFile()) return true;
		if (hasToRtfFile()) return true;
		return false;
	}	


	/**
	 * return true if task outline RST format exists
	 * @return true if task outline RST format exists
	 */
	public boolean hasToRstVersion() {
		return taskSuccInfo.hasFormat( TaskSuccInfo.VERSION_RST_FORMAT);
	}

	/**
	 * return true if task outline DHTML_RESULT format exists
	 * @return true if task outline DHTML_RESULT format exists
	 */
	public boolean hasToDhtmlResultVersion() {
		// Index 24 is outside the file range, and it is checked first in hasToVersion.
		return taskSuccInfo.hasFormat( TaskSuccInfo.VERSION_RSD_FORMAT );
	}

	/**
	 * return true if DHTML_RESULT format executes successfully
	 * @return true if DHTML_RESULT format executes successfully
	 */
	public boolean isToDhtmlResultVersion() {
		// hasFormat tells whether an output exists and isSucc tells whether it ran successfully; a
		// format may exist without succeeding.
		return taskSuccInfo.isSucc( TaskSuccInfo.VERSION_RSD_FORMAT );
	}

	/**
	 * return true if mail executes successfully
	 * @return true if mail executes successfully
	 */
	public boolean isToMailSuccessful() {
		return taskSuccInfo.isSucc( TaskSuccInfo.MAIL_FORMAT );
	}

	/**
	 * return true if HTML file executes successfully
	 * @return true if HTML file executes successfully
	 */
	public boolean isToHtmlFileSuccessful() {
		return taskSuccInfo.isSucc( TaskSuccInfo.DISK_HTML_FORMAT);
	}

	/**
	 * return true if PDF file executes successfully
	 * @return true if PDF file executes successfully
	 */
	public boolean isToPdfFileSuccessful() {
		return taskSuccInfo.isSucc( TaskSuccInfo.DISK_PDF_FORMAT);
	}	

	/**
	 * return true if task outline HTML format exists
	 * @return true if task outline HTML format exists
	 */
	public boolean hasToHtmlVersion() {
		return taskSuccInfo.hasFormat( TaskSuccInfo.VERSION_HTML_FORMAT);
	}

	/**
	 * return true if task outline PDF format exists
	 * @return true if task outline PDF format exists
	 */
	public boolean hasToPdfVersion() {
		return taskSuccInfo.hasFormat( TaskSuccInfo.VERSION_PDF_FORMAT);
	}	

	/**
	 * return true if Excel file exists
	 * @return true if Excel file exists
	 */
	public boolean hasToExcelFile() {
		return  taskSuccInfo.hasFormat(TaskSuccInfo.DISK_EXCEL_FORMAT);
	}

	/**
	 * return true if XML file exists
	 * @return true if XML file exists
	 */
	public boolean hasToXmlFile() {
		return  taskSuccInfo.hasFormat(TaskSuccInfo.DISK_XML_FORMAT);
	}

	/**
	 * return true if printer output exists
	 * @return true if printer output exists
	 */
	public boolean hasToPrinter() {
		return  taskSuccInfo.hasFormat(TaskSuccInfo.PRINTER_FORMAT);
	}

	/**
	 * return true if printer output executes successfully
	 * 
	 * @return true if printer output executes successfully
	 */
	public boolean isToPrinterSuccessful() {
		return  taskSuccInfo.isSucc( TaskSuccInfo.PRINTER_FORMAT);
	}

	/**
	 * return true if task outline Excel format executes successfully
	 * @return true if task outline Excel format executes successfully
	 */
	public boolean isToExcelVersionSuccessful() {
		return  taskSuccInfo.isSucc( TaskSuccInfo.VERSION_EXCEL_FORMAT );
	}

	/**
	 * return true if task outline XML format executes successfully
	 * @return true if task outline XML format executes successfully
	 */
	public boolean isToXmlVersionSuccessful() {
		return  taskSuccInfo.isSucc( TaskSuccInfo.VERSION_XML_FORMAT);
	}	

	/**
	 * return true if RST file executes successfully
	 * @return true if RST file executes successfully
	 */
	public boolean isToRstFileSuccessful() {
		return  taskSuccInfo.isSucc( TaskSuccInfo.DISK_RST_FORMAT);
	}	

	/**
	 * return true if PostScript file executes successfully
	 * @return true if PostScript file executes successfully
	 */
	public boolean isToPostScriptFileSuccessful() {
		return  taskSuccInfo.isSucc( TaskSuccInfo.DISK_PS_FORMAT);
	}

	/**
	 * return true if text file executes successfully
	 * @return true if text file executes successfully
	 */
	public boolean isToTextFileSuccessful() {
		return  taskSuccInfo.isSucc( TaskSuccInfo.DISK_TEXT_FORMAT);
	}	

	/**
	 * return true if RTF file executes successfully
	 * @return true if RTF file executes successfully
	 */
	public boolean isToRtfFileSuccessful() {
		return  taskSuccInfo.isSucc( TaskSuccInfo.DISK_RTF_FORMAT);
	}

	/**
	 * return true if PDF file exists
	 * @return true if PDF file exists
	 */
	public boolean hasToPdfFile() {
		return  taskSuccInfo.hasFormat( TaskSuccInfo.DISK_PDF_FORMAT);
	}

	/**
	 * return true if HTML file exists
	 * @return true if HTML file exists
	 */
	public boolean hasToHtmlFile() {
		return  taskSuccInfo.hasFormat( TaskSuccInfo.DISK_HTML_FORMAT);
	}	

	/**
	 * return true if task outline Excel format exists
	 * @return true if task outline Excel format exists
	 */
	public boolean hasToExcelVersion() {
		return  taskSuccInfo.hasFormat( TaskSuccInfo.VERSION_EXCEL_FORMAT );
	}

	/**
	 * return true if task outline XML format exists
	 * @return true if task outline XML format exists
	 */
	public boolean hasToXmlVersion() {
		return  taskSuccInfo.hasFormat( TaskSuccInfo.VERSION_XML_FORMAT);
	}

	/**
	 * return true if task outline HTML format executes successfully
	 * @return true if task outline HTML format executes successfully
	 */
	public boolean isToHtmlVersionSuccessful() {
		return  taskSuccInfo.isSucc( TaskSuccInfo.VERSION_HTML_FORMAT);
	}	

	/**
	 * return true if task outline PDF format executes successfully
	 * @return true if task outline PDF format executes successfully
	 */
	public boolean isToPdfVersionSuccessful() {
		return  taskSuccInfo.isSucc( TaskSuccInfo.VERSION_PDF_FORMAT);
	}

	/**
	 * return true if Excel file executes successfully
	 * @return true if Excel file executes successfully
	 */
	public boolean isToExcelFileSuccessful() {
		return  taskSuccInfo.isSucc( TaskSuccInfo.DISK_EXCEL_FORMAT);
	}

	/**
	 * constructor
	 * @param taskSuccInfo
	 */
	public TaskSuccessInfo(TaskSuccInfo taskSuccInfo) {
		this.taskSuccInfo = taskSuccInfo;
	}

	/**
	 * return true if XML file executes successfully
	 * @return true if XML file executes successfully
	 */
	public boolean isToXmlFileSuccessful() {
		return  taskSuccInfo.isSucc( TaskSuccInfo.DISK_XML_FORMAT);
	}

	/**
	 * return true if PostScript format executed successfully
	 * @return true if PostScript format executed successfully
	 */
	public boolean isToPostScriptVersionSuccessfule() {
		// PostScript version uses index 5 for both checks.
		return  taskSuccInfo.isSucc( TaskSuccInfo.VERSION_PS_FORMAT);
	}	

	/**
	 * return true if RST file exists
	 * @return true if RST file exists
	 */
	public boolean hasToRstFile() {
		return  taskSuccInfo.hasFormat( TaskSuccInfo.DISK_RST_FORMAT);
	}	

	/**
	 * return true if PostScript file exists
	 *  
	 * @return true if PostScript file exists
	 */
	public boolean hasToPostScriptFile() {
		return  taskSuccInfo.hasFormat( TaskSuccInfo.DISK_PS_FORMAT);
	}

	/**
	 * return true if text file exists
	 * @return true if text file exists
	 */
	public boolean hasToTextFile() {
		return  taskSuccInfo.hasFormat( TaskSuccInfo.DISK_TEXT_FORMAT);
	}

	/**
	 * return true if RTF file exists
	 *  
	 * @return true if RTF file exists
	 */
	public boolean hasToRtfFile() {
		return  taskSuccInfo.hasFormat( TaskSuccInfo.DISK_RTF_FORMAT);
	}

	/**
	 * return true if RST format executed successfully
	 * @return true if RST format executed successfully
	 */
	public boolean isToRstVersionSuccessful() {
		return  taskSuccInfo.isSucc( TaskSuccInfo.VERSION_RST_FORMAT);
	}

	/**
	 * return true if text format executed successfully
	 * @return true if text format executed successfully
	 */
	public boolean isToTextVersionSuccessful() {
		return  taskSuccInfo.isSucc( TaskSuccInfo.VERSION_TEXT_FORMAT);
	}	

	/**
	 * return true if RTF format executed successfully
	 * @return true if RTF format executed successfully
	 */
	public boolean isToRtfVersionSuccessful() {
		return  taskSuccInfo.isSucc( TaskSuccInfo.VERSION_RTF_FORMAT);
	}

	/**
	 * return true if any conversion exists
	 * @return true if any conversion exists
	 */
	public boolean hasToVersion() {
		// Covers version indexes 1 to 8 plus 24; returns false when every bit is clear, as for a
		// Completed built from a null table.
		if (hasToDhtmlResultVersion()) return true;
		if (hasToRstVersion()) return true;
		if (hasToHtmlVersion()) return true;
		if (hasToPdfVersion()) return true;
		if (hasToExcelVersion()) return true;
		if (hasToXmlVersion()) return true;
		if (hasToTextVersion()) return true;
		if (hasToPostScriptVersion()) return true;
		if (hasToRtfVersion()) return true;
		return false;
	}	

	/**
	 * return true if mail output exists
	 * @return true if mail output exists
	 */
	public boolean hasToMail() {
		return taskSuccInfo.hasFormat( TaskSuccInfo.MAIL_FORMAT );
	}

	/**
	 * return true if PostScript format exists
	 * @return true if PostScript format exists
	 */
	public boolean hasToPostScriptVersion() {
		return  taskSuccInfo.hasFormat( TaskSuccInfo.VERSION_PS_FORMAT);
	}	
}
