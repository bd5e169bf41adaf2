package jet.swingviewer.print;

import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.util.Vector;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.Destination;
import javax.print.attribute.standard.JobName;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaTray;
import javax.print.attribute.standard.OrientationRequested;
import javax.swing.JFrame;

import jet.datastream.Communicator;
import jet.swingviewer.JReportSwingPrintViewer_JDK12;
import jet.thinviewer.print.JReportPrintListener;

/**
 * Printing through the JDK 1.4 print services: a printer, a media tray, an orientation and a
 * number of copies are chosen by name, and the print can be spooled to a file. The pages are
 * printed by JReportSwingPrintViewer_JDK12.
 */
public class JReportSwingPrintViewer_JDK14 {

	/**
	 * Returns the names of the printers of this machine.
	 */
	public static String[] getAvailablePrinter() {
		// With a null flavor and null attributes, every print service of this machine is returned.
		PrintService[] services = PrintServiceLookup.lookupPrintServices(null, null);
		String[] names = new String[services.length];
		for (int i = 0; i < services.length; i++)
			names[i] = services[i].getName();
		return names;
	}

	/**
	 * Returns the names of the media trays of the named printer.
	 */
	public static Vector getAvailableMediaTray(String printServiceName)
			throws NoSuchPrintAttributeException {
		PrintService service = getPrintService(printServiceName);
		Vector trays = new Vector();
		// Only a Media[] result is scanned. Null or any other type gives an empty Vector.
		Object media = service.getSupportedAttributeValues(Media.class, null, null);
		if (media instanceof Media[]) {
			Media[] values = (Media[]) media;
			for (int i = 0; i < values.length; i++)
				if (values[i] instanceof MediaTray)
					trays.addElement(values[i].toString());
		}
		return trays;
	}

	static PrintService getPrintService(String name) throws NoSuchPrintAttributeException {
		PrintService[] services = PrintServiceLookup.lookupPrintServices(null, null);
		// Names must match exactly and case-sensitively, as getAvailablePrinter gives them. The
		// first match wins.
		for (int i = 0; i < services.length; i++)
			if (services[i].getName().equals(name))
				return services[i];
		throw new NoSuchPrintAttributeException("printer " + name);
	}

	/**
	 * Prints the report. printerName null uses the default printer; the first element of trays and
	 * orientations (names as getAvailableMediaTray gives them, "portrait", "landscape") and copies
	 * are used when given; spoolFile, when given, receives the print instead of the printer.
	 */
	public static void print(JFrame parent, Communicator commun, boolean showPrintDialog,
			boolean isDirect, JReportPrintListener listener, boolean isSync, String jobName,
			String printerName, Vector trays, Vector orientations, String copies, String spoolFile)
			throws NoSuchPrintAttributeException {
		PrinterJob job = PrinterJob.getPrinterJob();
		// This is the job's current service, which may be null when there is no printer. getTray
		// then throws for any tray name.
		PrintService service = job.getPrintService();
		if (printerName != null) {
			service = getPrintService(printerName);
			try {
				job.setPrintService(service);
			} catch (PrinterException e) {
				throw new NoSuchPrintAttributeException("printer " + printerName);
			}
		}
		PrintRequestAttributeSet attributes = new HashPrintRequestAttributeSet();
		if (jobName != null && !jobName.equals(""))
			attributes.add(new JobName(jobName, null));
		if (trays != null && trays.size() > 0)
			attributes.add(getTray(service, (String) trays.elementAt(0)));
		if (orientations != null && orientations.size() > 0) {
			String orientation = (String) orientations.elementAt(0);
			// The case-insensitive match accepts "Landscape" as well. Any other value throws and
			// is not ignored.
			if (orientation.equalsIgnoreCase(OrientationRequested.LANDSCAPE.toString()))
				attributes.add(OrientationRequested.LANDSCAPE);
			else if (orientation.equalsIgnoreCase(OrientationRequested.PORTRAIT.toString()))
				attributes.add(OrientationRequested.PORTRAIT);
			else
				throw new NoSuchPrintAttributeException("orientation " + orientation);
		}
		if (copies != null && !copies.equals("")) {
			try {
				// A parse failure and the Copies range check (below 1) are both
				// IllegalArgumentException. So "0", "-2" or "x" all end up as
				// NoSuchPrintAttributeException.
				attributes.add(new Copies(Integer.parseInt(copies.trim())));
			} catch (IllegalArgumentException e) {
				throw new NoSuchPrintAttributeException("copies " + copies);
			}
		}
		if (spoolFile != null)
			attributes.add(new Destination(new File(spoolFile).toURI()));
		// The job already carries the chosen printer, and the attributes go along with the call.
		JReportSwingPrintViewer_JDK12.print(parent, commun, job, showPrintDialog, null, isDirect,
				listener, isSync, false, jobName, attributes);
	}

	static MediaTray getTray(PrintService service, String name) throws NoSuchPrintAttributeException {
		// A null service leaves media null, so every name throws below.
		Object media = service == null ? null : service.getSupportedAttributeValues(Media.class, null, null);
		if (media instanceof Media[]) {
			Media[] values = (Media[]) media;
			for (int i = 0; i < values.length; i++)
				if (values[i] instanceof MediaTray && values[i].toString().equals(name))
					return (MediaTray) values[i];
		}
		throw new NoSuchPrintAttributeException("media tray " + name);
	}
}
