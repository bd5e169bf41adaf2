/*
 * Static entry points that print a report held in a Communicator or in a PJF file. The many
 * overloads fill in defaults and narrow down to two cores. The Communicator form of
 * printInSameProcess casts the job and format objects and hands them to the JDK 1.2 PrinterJob
 * viewer or to the JDK 1.1 PrintJob viewer. printInSeparateProcess saves the report to a temporary
 * file and starts a new JVM that runs JReportSwingPrintRunner on it. The print overloads choose
 * between these two, and the JDK 1.4 print services are reached through the int-selector overload
 * and through printJDK14. Failures show an error dialog, or nothing at all when headless.
 */
package jet.swingviewer;

import guitools.toolkit.JDebug;

import java.awt.PrintJob;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.io.IOException;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import jet.Env;
import jet.JViewResource;
import jet.ReportEnv;
import jet.datastream.Communicator;
import jet.ie.PJFCommunicator;
import jet.swingviewer.print.JReportSwingPrintViewer_JDK14;
import jet.swingviewer.print.NoSuchPrintAttributeException;
import jet.thinviewer.print.JReportPrintListener;
import jet.util.HeadlessHelper;
import jet.util.TempFile;

/**
 * Holds only static methods and no state.
 */
public class JReportSwingPrinter
{
	public JReportSwingPrinter()
	{
	}

	public static void printInSameProcess( JFrame parent, String file,
			Object pjob, boolean showPrintDlg, Object pformat, boolean showPageDlg,
			JReportPrintListener listener, boolean canScale,
			boolean landscapeSrc, boolean showProgressMonitor )
	{
		printInSameProcess( parent, file, pjob, showPrintDlg, pformat, showPageDlg, listener, canScale, landscapeSrc, showProgressMonitor, null);
	}

	public static void printInSameProcess( JFrame parent, String file,
			Object pjob, boolean showPrintDlg, Object pformat, boolean showPageDlg,
			JReportPrintListener listener, boolean canScale,
			boolean landscapeSrc, boolean showProgressMonitor, String jobName)
	{
		printInSameProcess( parent, file, pjob, showPrintDlg, pformat, showPageDlg, listener,
				canScale, landscapeSrc, showProgressMonitor, jobName, null );
		
	}
	public static void printInSameProcess( JFrame parent, String file,
			Object pjob, boolean showPrintDlg, Object pformat, boolean showPageDlg,
			JReportPrintListener listener, boolean canScale,
			boolean landscapeSrc, boolean showProgressMonitor, String jobName, String role)
	{
		try
		{
			// Opening the file as a PJFCommunicator is what can throw IOException here, because
			// the delegated print call declares none.
			PJFCommunicator comm = new PJFCommunicator(file);
			printInSameProcess( parent, comm, pjob, showPrintDlg,
					pformat, showPageDlg, listener, canScale,
					landscapeSrc, showProgressMonitor, jobName, role );

			// Memory is released and the file is deleted only after printing returns, so the file
			// passed in is consumed. An IOException skips both steps, and the file stays on disk.
			comm.clearMem();
			new java.io.File(file).delete();
		}
		catch (IOException ex)
		{
			// In headless mode there is no dialog, so the failure is dropped without any notice to
			// the caller.
			if( !HeadlessHelper.isHeadless() )
				JOptionPane.showMessageDialog( parent,
						JViewResource.getMessage("TV_CANNOTPRINT") + ex.getMessage(),
						JViewResource.getMessage("TV_ERROR"),
						JOptionPane.ERROR_MESSAGE);
		}
	}
	/**
	 * to print a pjf file.
	 */
	public static void printInSameProcess( String file,	Object pjob, Object pformat,
			JReportPrintListener listener, boolean showPrintDlg, boolean showPageDlg,
			boolean landscapeSrc, String jobName, String role  )
	{
		// Runs with no parent frame, with the callee's print dialog flag false and its page dialog
		// flag true. role is not passed on.
		printInSameProcess(null, file, pjob, false, pformat, true, listener, showPrintDlg, showPageDlg, landscapeSrc, jobName, null);
	}

	/**
	 * to print a pjf Communicator.
	 */
	public static void printInSameProcess( JFrame parent, Communicator comm,
			Object pjob, boolean showPrintDlg, Object pformat, boolean showPageDlg,
			JReportPrintListener listener, boolean canScale,
			boolean landscapeSrc, boolean showProgressMonitor )
	{
		// Forwards with no job name; the overload below adds jobName and forwards with no role.
		printInSameProcess( parent, comm, 	pjob,  showPrintDlg,
				 pformat,  showPageDlg, listener,
				 canScale,	 landscapeSrc,  showProgressMonitor, null );
	}

	public static void printInSameProcess( JFrame parent, Communicator comm,
			Object pjob, boolean showPrintDlg, Object pformat, boolean showPageDlg,
			JReportPrintListener listener, boolean canScale,
			boolean landscapeSrc, boolean showProgressMonitor, String jobName)
	{
		printInSameProcess( parent, comm, 	pjob,  showPrintDlg,
				 pformat,  showPageDlg, listener,
				 canScale,	 landscapeSrc,  showProgressMonitor, jobName, null );
	}
	public static void printInSameProcess( JFrame parent, Communicator comm,
			Object pjob, boolean showPrintDlg, Object pformat, boolean showPageDlg,
			JReportPrintListener listener, boolean canScale,
			boolean landscapeSrc, boolean showProgressMonitor, String jobName,  String role)
	{
		// The PrinterJob path is taken only when the runtime is JDK 1.2 compatible and canScale is
		// false; every other case runs the PrintJob path. pjob and pformat must match the chosen
		// path (PrinterJob and PageFormat, or PrintJob), or the cast throws ClassCastException.
		if (ReportEnv.isJDK12Compatible() && !canScale)  //jdk1.2
		{
			JReportSwingPrintViewer_JDK12.print(parent, comm, (PrinterJob)pjob,
					showPrintDlg, (PageFormat)pformat, showPageDlg, listener,
					landscapeSrc, showProgressMonitor, jobName);
		}
		else
		{
			// The PrintJob path takes neither pformat nor listener, so both are ignored here.
			JReportSwingPrintViewer_JDK11.print(parent, comm, (PrintJob)pjob,
					showPageDlg, showPrintDlg, landscapeSrc, showProgressMonitor, jobName, role);
		}
	}

	/**
	 * Prints through the path of the given JDK: 0 the JDK 1.1 PrintJob, 1 the JDK 1.2
	 * PrinterJob, 2 the JDK 1.4 print services, which also take the media tray (first element of
	 * availableTray) and a spool file that receives the print instead of the printer.
	 */
	public static void printInSameProcess( JFrame parent, Communicator comm,
			Object pjob, boolean showPrintDlg, Object pformat, boolean showPageDlg,
			JReportPrintListener listener, int jdk,
			boolean landscapeSrc, boolean showProgressMonitor, String jobName,
			Vector availableTray, String spoolFile) throws NoSuchPrintAttributeException
	{
		// The JDK 1.4 branch uses neither pjob, pformat nor showProgressMonitor.
		if (jdk == 2)
		{
			JReportSwingPrintViewer_JDK14.print(parent, comm, showPrintDlg, showPageDlg, listener,
					landscapeSrc, jobName, null, availableTray, null, null, spoolFile);
		}
		else
		{
			// jdk == 0 becomes canScale: jdk 0 gives canScale true and always the PrintJob path.
			// jdk 1 gives canScale false and the PrinterJob path when the runtime is JDK 1.2
			// compatible.
			printInSameProcess( parent, comm, pjob, showPrintDlg, pformat, showPageDlg, listener,
					jdk == 0, landscapeSrc, showProgressMonitor, jobName, null );
		}
	}

	/**
	 * Prints through the JDK 1.4 print services on the default printer, with the media tray and
	 * orientation given as the first elements of availableTray and availableOrientation.
	 */
	public static void printJDK14( JFrame parent, Communicator comm, boolean showPrintDlg,
			boolean isDirect, JReportPrintListener listener, boolean isSync, String jobName,
			Vector availableTray, Vector availableOrientation, String copies)
			throws NoSuchPrintAttributeException
	{
		JReportSwingPrintViewer_JDK14.print(parent, comm, showPrintDlg, isDirect, listener, isSync,
				jobName, null, availableTray, availableOrientation, copies, null);
	}

	/**
	 * to print a pjf Communicator.
	 */
	public static void printInSameProcess( Communicator comm,	Object pjob, Object pformat,
			JReportPrintListener listener, boolean showPrintDlg, boolean showPageDlg,
			boolean landscapeSrc, String jobName, String role )
	{
		// Same defaults as the file form: no parent, the callee's print dialog flag off and its
		// page dialog flag on. Here, though, role is passed through.
		printInSameProcess(null, comm, pjob, false, pformat, true, listener, showPrintDlg, showPageDlg, landscapeSrc, jobName, role);
	}



	/**
	 * @param source Communicator
	 */
	public static void printInSeparateProcess( JFrame parent, Communicator source )
	{
		// The temporary file goes in Env.temporaryPath. createTempFile reports failure as a
		// RuntimeException, which ends the method after a warning.
		TempFile temp = new TempFile(Env.temporaryPath, "print");
		String tempPath = null;
		try
		{
			tempPath = temp.createTempFile().getPath();
		}
		catch(RuntimeException ex)
		{
			if( !HeadlessHelper.isHeadless() )
				JOptionPane.showMessageDialog( parent, JViewResource.getMessage("TV_CREATEPRINTFILERR"),
						JViewResource.getMessage("TV_WARNING"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		try
		{
			// The whole report is written to the file for the child process. A write failure warns
			// and stops before any process starts.
			source.saveTo(tempPath);
		}
		catch (IOException ex)
		{
			if( !HeadlessHelper.isHeadless() )
				JOptionPane.showMessageDialog( parent, JViewResource.getMessage("TV_WRITEPRINTFILERR"),
						JViewResource.getMessage("TV_WARNING"), JOptionPane.ERROR_MESSAGE);
			return ;
		}

		// javaw is run by name, so it must be found on the system path of this process.
		String java = "javaw";
		String clsName = "jet.swingviewer.JReportSwingPrintRunner";
		Properties p = System.getProperties();

		// The child gets the parent's class path, so it loads the same classes. exec is given each
		// argument separately, so paths with spaces reach the runner whole.
		String[] printCmd = {java, "-classpath", p.getProperty("java.class.path"), clsName, tempPath};

		try
		{
			// The logged line joins the arguments with single spaces, so a path containing spaces
			// looks split here, though exec receives it whole.
			JDebug.OUTMSG("Print", "jet.swingviewer.JReportSwingPrinter",
					"Executing print command. \n" + String.join(" ", printCmd),  //$NON-NLS-1$
					1);



			// The returned Process is discarded. This method returns as soon as the child starts,
			// never waits for it, never sees its exit status, and leaves the temporary file in
			// place.
			Runtime.getRuntime().exec(printCmd);
		}
		catch (IOException e)
		{
			if( !HeadlessHelper.isHeadless() )
				JOptionPane.showMessageDialog( parent,
						JViewResource.getMessage("TV_PRINTERROR"),
						JViewResource.getMessage("TV_WARNING"), JOptionPane.ERROR_MESSAGE );
		}

	}

	public static void printInSeparateProcess( Communicator source )
	{
		// With no parent, any warning dialog has no owner window.
		printInSeparateProcess( null, source );
	}

	public static void print( JFrame parent, Communicator comm,
			boolean showPrintDlg, Object pformat, boolean showPageDlg, boolean force2Separate)
	{
		// Forwards with no print job and no listener, and with canScale, landscapeSrc and jdk11
		// all false; the next overloads fill in canScale and landscapeSrc in turn.
		print( parent, comm, null, showPrintDlg, pformat,	showPageDlg, force2Separate,
				null, false, false, false);
	}

	public static void print( JFrame parent, Communicator comm,
			boolean showPrintDlg, Object pformat, boolean showPageDlg, boolean force2Separate,
			boolean canScale)
	{
		print( parent, comm, null, showPrintDlg, pformat,	showPageDlg, force2Separate,
				null, canScale, false, false);
	}

	public static void print( JFrame parent, Communicator comm,
			boolean showPrintDlg, Object pformat, boolean showPageDlg, boolean force2Separate,
			boolean canScale, boolean landscapeSrc)
	{
		print( parent, comm, null, showPrintDlg, pformat,	showPageDlg, force2Separate,
				null, canScale, landscapeSrc, false);
	}

	public static void print( JFrame parent, Communicator comm,
			boolean showPrintDlg, Object pformat, boolean showPageDlg, boolean force2Separate,
			boolean canScale, boolean landscapeSrc, String jobName)
	{
		// Adds jobName, while the job and listener stay null and jdk11 stays false.
		print( parent, comm, null, showPrintDlg, pformat,	showPageDlg, force2Separate,
				null, canScale, landscapeSrc, false, jobName, null);
	}

	public static void print( JFrame parent, Communicator comm,
			boolean showPrintDlg, Object pformat, boolean showPageDlg, boolean force2Separate,
			boolean canScale, boolean landscapeSrc, String jobName, String role)
	{
		print( parent, comm, null, showPrintDlg, pformat,	showPageDlg, force2Separate,
				null, canScale, landscapeSrc, false, jobName, role);
	}

	public static void print( JFrame parent, Communicator comm,
			Object pjob, boolean showPrintDlg, Object pformat, boolean showPageDlg,
			boolean force2Separate, JReportPrintListener listener)
	{
		// Keeps the caller's job and listener; canScale, landscapeSrc and jdk11 default to false.
		print( parent, comm, pjob, showPrintDlg, pformat, showPageDlg,
				force2Separate, listener, false, false, false);
	}

	public static void print( JFrame parent, Communicator comm,
			Object pjob, boolean showPrintDlg, Object pformat, boolean showPageDlg,
			boolean force2Separate, JReportPrintListener listener,
			boolean canScale)
	{
		print( parent, comm, pjob, showPrintDlg, pformat, showPageDlg,
				force2Separate, listener, canScale, false, false);
	}

	public static void print( JFrame parent, Communicator comm,
			Object pjob, boolean showPrintDlg, Object pformat, boolean showPageDlg,
			boolean force2Separate, JReportPrintListener listener,
			boolean canScale, boolean landscapeSrc)
	{
		print( parent, comm, pjob, showPrintDlg, pformat, showPageDlg,
				force2Separate, listener, canScale, landscapeSrc, false);
	}

	public static void print( JFrame parent, Communicator comm,
			Object pjob, boolean showPrintDlg, Object pformat, boolean showPageDlg,
			boolean force2Separate, JReportPrintListener listener,
			boolean canScale, boolean landscapeSrc, boolean jdk11)
	{
		// Forwards with no job name; the next overload forwards with no role.
		print( parent, comm, pjob, showPrintDlg, pformat, showPageDlg,
				force2Separate, listener, canScale, landscapeSrc, jdk11, null);
	}

	public static void print( JFrame parent, Communicator comm,
			Object pjob, boolean showPrintDlg, Object pformat, boolean showPageDlg,
			boolean force2Separate, JReportPrintListener listener,
			boolean canScale, boolean landscapeSrc, boolean jdk11, String jobName)
	{
		print( parent, comm, pjob, showPrintDlg, pformat, showPageDlg,
				force2Separate, listener, canScale, landscapeSrc, jdk11, jobName, null);
	}

	public static void print( JFrame parent, Communicator comm,
			Object pjob, boolean showPrintDlg, Object pformat, boolean showPageDlg,
			boolean force2Separate, JReportPrintListener listener,
			boolean canScale, boolean landscapeSrc, boolean jdk11, String jobName, String role)
	{
		// A separate JVM is used only when force2Separate is set and java.version is exactly
		// "1.1.6". On any other version, for example "1.8.0", force2Separate is ignored and
		// printing stays in this process.
		boolean jdk11Only = System.getProperty("java.version").equals("1.1.6");
		if (force2Separate  && jdk11Only)
		{
			//Call a separate JVM to print
			printInSeparateProcess( parent, comm );
		}
		else
		{
			printInSameProcess( parent, comm,
					pjob, showPrintDlg, pformat, showPageDlg, listener,
					canScale, landscapeSrc, jdk11, jobName, role);
		}
	}

	public static void print( Communicator comm,
			Object pjob, Object pformat, boolean showPrintDlg, JReportPrintListener listener,
			boolean showPageDlg, boolean force2Separate, boolean landscapeSrc, String jobName, String role)
	{
		// Runs with no parent, with the callee's print dialog flag false and its page dialog flag
		// true.
		print(null, comm, pjob, false, pformat, true, showPrintDlg, listener,
				showPageDlg, force2Separate, landscapeSrc, jobName, role);
	}
}
