/*
 * Routes a request to print a report to one of three paths. Most overloads only fill in defaults
 * (no job, no listener, false flags, null title or print service) and end either in the
 * thirteen-argument print or in the twelve-argument communicator form of printInSameProcess. The
 * thirteen-argument print starts a second JVM, fed through a temporary file, only when
 * separateProcess is set on a JRE whose version is exactly 1.1.6. Otherwise printInSameProcess
 * uses JReportPrintViewer_JDK12 when the environment reports JDK 1.2 support and separateProcess
 * is false, and JReportPrintViewer_JDK11 in every other case. Overloads taking a file name open it
 * as a PJFCommunicator, print it, free its memory and delete the file.
 */
package jet.thinviewer.print;

import guitools.MsgBox;

import java.awt.Frame;
import java.awt.PrintJob;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.IOException;
import java.util.Properties;

import jet.JViewResource;
import jet.ReportEnv;
import jet.datastream.Communicator;
import jet.ie.PJFCommunicator;
import jet.log.JRLogger;
import jet.util.HeadlessHelper;
import jet.util.TempFile;

public class JReportPrinter {
  private static Class thisClass;
  /**
   * The logger is named after this class, loaded through classForName when the class initializes.
   */
  private static JRLogger log = (JRLogger)JRLogger.getLogger((thisClass==null?(thisClass=classForName("jet.thinviewer.print.JReportPrinter")):thisClass).getName());

  /**
   * Adds a null document title and print service, ending in the twelve-argument file form.
   */
  public static void printInSameProcess(Frame frame, String fileName,
                                        Object printJob,
                                        boolean showDialog,
                                        Object pageFormat,
                                        boolean directPrint,
                                        JReportPrintListener listener,
                                        boolean separateProcess,
                                        boolean separateThread,
                                        boolean showPageDialog) {
    printInSameProcess(frame, fileName, printJob, showDialog, pageFormat,
                       directPrint, listener, separateProcess, separateThread, showPageDialog, null);
  }

  /**
   * Adds a null print service.
   */
  public static void printInSameProcess(Frame frame, String fileName,
                                        Object printJob,
                                        boolean showDialog,
                                        Object pageFormat,
                                        boolean directPrint,
                                        JReportPrintListener listener,
                                        boolean separateProcess,
                                        boolean separateThread,
                                        boolean showPageDialog,
                                        String docTitle) {
    printInSameProcess(frame, fileName, printJob, showDialog, pageFormat, directPrint,
            listener, separateProcess, separateThread, showPageDialog, docTitle, null);
  }

  /**
   * print the report stored in the given file inside the same process,
   * the file is deleted afterwards
   */
  public static void printInSameProcess(Frame frame, String fileName,
                                        Object printJob,
                                        boolean showDialog,
                                        Object pageFormat,
                                        boolean directPrint,
                                        JReportPrintListener listener,
                                        boolean separateProcess,
                                        boolean separateThread,
                                        boolean showPageDialog,
                                        String docTitle,
                                        String printService) {
    // Opens the saved report file as a communicator, prints it through the communicator form, then
    // frees the communicator's memory and deletes the file as soon as that call returns.
    try {
      Communicator communicator = new PJFCommunicator(fileName);
      printInSameProcess(frame, communicator, printJob, showDialog, pageFormat, directPrint,
                         listener, separateProcess, separateThread, showPageDialog, docTitle, printService);
      communicator.clearMem();
      new File(fileName).delete();
    }
    catch (IOException e) {
      // Headless, no window can be shown, so the error is not reported.
      if (!HeadlessHelper.isHeadless()) {
        new MsgBox(frame, JViewResource.getMessage("TV_ERROR"),
                   JViewResource.getMessage("TV_CANNOTPRINT") + e.getMessage(), MsgBox.OK);
      }
    }
  }

  /**
   * Windowless form: no frame, no print dialog, directPrint set.
   */
  public static void printInSameProcess(String fileName,
                                        Object printJob,
                                        Object pageFormat,
                                        JReportPrintListener listener,
                                        boolean separateProcess,
                                        boolean separateThread,
                                        boolean showPageDialog,
                                        String docTitle,
                                        String printService) {
    printInSameProcess(null, fileName, printJob,
                       false,
                       pageFormat,
                       true, listener, separateProcess, separateThread, showPageDialog, docTitle, printService);
  }

  /**
   * print the report data from the supplied Communicator
   * inside the same process
   *
   *@param frame              Parent window, may be null
   *@param communicator       The communicator containing the report data
   *@param printJob           The print job, may be null
   *@param pageFormat         The JDK1.2 type page format object. Can be null
   *@param listener           The print listener, may be null
   *@param separateProcess    if false, the JDK1.2 printing is used when available
   */
  public static void printInSameProcess(Frame frame, Communicator communicator,
      Object printJob,
      boolean showDialog,
      Object pageFormat,
      boolean directPrint,
      JReportPrintListener listener, boolean separateProcess,
      boolean separateThread,
      boolean showPageDialog) {
    // Adds a null document title.
    printInSameProcess(frame, communicator, printJob, showDialog, pageFormat,
                       directPrint, listener, separateProcess, separateThread, showPageDialog, null);
  }

  public static void printInSameProcess(Frame frame, Communicator communicator,
                                        Object printJob,
                                        boolean showDialog,
                                        Object pageFormat,
                                        boolean directPrint,
                                        JReportPrintListener listener,
                                        boolean separateProcess,
                                        boolean separateThread,
                                        boolean showPageDialog,
                                        String docTitle) {
    // Adds a null print service.
    printInSameProcess(frame,communicator,printJob,showDialog,pageFormat,directPrint,
            listener, separateProcess, separateThread, showPageDialog, docTitle, null);
  }

  public static void printInSameProcess(Frame frame, Communicator communicator,
                                        Object printJob,
                                        boolean showDialog,
                                        Object pageFormat,
                                        boolean directPrint,
                                        JReportPrintListener listener,
                                        boolean separateProcess,
                                        boolean separateThread,
                                        boolean showPageDialog,
                                        String docTitle,
                                        String printService) {
    // The JDK 1.2 path needs printJob to be a PrinterJob and pageFormat a PageFormat, or the casts
    // throw ClassCastException. separateThread is passed on as its blocking flag, and the print
    // service is not passed. The JDK 1.1 path casts printJob to an AWT PrintJob and receives
    // neither the page format nor the listener.
    if (ReportEnv.isJDK12Compatible() && !separateProcess) {
        JReportPrintViewer_JDK12.print(frame, communicator, (PrinterJob)printJob,
                                       showDialog, (PageFormat)pageFormat, directPrint, listener, separateThread, showPageDialog,
                                       docTitle);
    }
    else {
        JReportPrintViewer_JDK11.print(frame, communicator, (PrintJob)printJob, directPrint,
                                       showDialog, separateThread, showPageDialog, docTitle, printService);
    }
  }

  public static void printInSameProcess(Communicator communicator,
                                        Object printJob,
                                        Object pageFormat,
                                        JReportPrintListener listener,
                                        boolean separateProcess,
                                        boolean separateThread,
                                        boolean showPageDialog,
                                        String docTitle,
                                        String printService) {
    // Windowless form for a loaded communicator: no frame, no print dialog, directPrint set.
    printInSameProcess( (Frame) null, communicator, printJob,
                       false,
                       pageFormat,
                       true, listener, separateProcess, separateThread, showPageDialog, docTitle, printService);
  }


  /**
   * print in separate process
   *
   *@param communicator       communicator
   */
  public static void printInSeparateProcess(Frame frame,
                                            Communicator communicator) {
      // Writes the report to a new temporary file made by TempFile from jet.Env.temporaryPath and
      // "print". It then starts javaw with this JVM's classpath, running JReportPrintRunner on
      // that file. Each failure (creating the file, saving it, starting the process) shows its own
      // warning unless headless, and nothing after it runs. exec does not wait for the process, so
      // this returns while printing may still be going on.
      String tmpFileName = null;
      TempFile tempFile = new TempFile(jet.Env.temporaryPath, "print");
      try {
          tmpFileName = tempFile.createTempFile().getPath();
      }
      catch (RuntimeException e) {
          if (!jet.util.HeadlessHelper.isHeadless()) {
              new MsgBox(frame, jet.JViewResource.getMessage("TV_WARNING"),
                         jet.JViewResource.getMessage(
                              "TV_CREATEPRINTFILERR"), MsgBox.OK);
          }
          return;
      }
      try {
          // The file must hold the whole report before the child starts, since the runner receives
          // only its path.
          communicator.saveTo(tmpFileName);
      }
      catch (IOException e) {
          if (!jet.util.HeadlessHelper.isHeadless()) {
              new MsgBox(frame, jet.JViewResource.getMessage("TV_WARNING"),
                         jet.JViewResource.getMessage(
                              "TV_WRITEPRINTFILERR"), MsgBox.OK);
          }
          return;
      }

      // A bare command name, looked up by the operating system when exec runs.
      String javaVM = "javaw";
      String runnerName = "jet.thinviewer.print.JReportPrintRunner";

      // construct the classpath
      Properties props = System.getProperties();
      // Execute the print process
      String[] cmdArray = new String[] {javaVM, "-classpath",
                                        props.getProperty("java.class.path"), runnerName, tmpFileName};
      try {
          if (log.isDebugEnabled()) {
              log.debug("Executing print command. \n" + String.join(" ", cmdArray));
          }
          // exec is given each argument separately, so paths with spaces reach the runner whole.
          Runtime.getRuntime().exec(cmdArray);
      }
      catch (IOException e) {
          if (!jet.util.HeadlessHelper.isHeadless()) {
              new MsgBox(frame, jet.JViewResource.getMessage("TV_WARNING"),
                         jet.JViewResource.getMessage("TV_PRINTERROR"),
                         MsgBox.OK);
          }
      }
  }

  /**
   * Same, with no owner frame for the warning boxes.
   */
  public static void printInSeparateProcess(Communicator communicator) {
      printInSeparateProcess(null, communicator);
  }

  /**
   * ClassNotFoundException is checked and cannot leave the static logger initializer, so it is
   * rethrown as NoClassDefFoundError.
   */
  private static Class classForName(String className) {
      try {
        return Class.forName(className);
      }
      catch (ClassNotFoundException ex) {
        throw new NoClassDefFoundError(ex.getMessage());
      }
    }

  /**
   * Fills in no job and no listener, and false for separateThread, showPageDialog and jdk14PD.
   */
  public static void print(Frame frame, Communicator communicator,
                           boolean showPrtDialog,
                           Object pageFormat,
                           boolean directPrint,
                           boolean separateProcess) {
    print(frame, communicator, null, showPrtDialog, pageFormat, directPrint,
          separateProcess, null, false, false, false);
  }

  /**
   * As above, but keeps the caller's separateThread.
   */
  public static void print(Frame frame, Communicator communicator,
                           boolean showPrtDialog,
                           Object pageFormat,
                           boolean directPrint,
                           boolean separateProcess,
                           boolean separateThread) {
    print(frame, communicator, null, showPrtDialog, pageFormat, directPrint,
          separateProcess, null, separateThread, false, false);
  }

  /**
   * Keeps separateThread and showPageDialog; jdk14PD stays false.
   */
  public static void print(Frame frame, Communicator communicator,
                           boolean showPrtDialog,
                           Object pageFormat,
                           boolean directPrint,
                           boolean separateProcess,
                           boolean separateThread,
                           boolean showPageDialog) {
    print(frame, communicator, null, showPrtDialog, pageFormat, directPrint,
          separateProcess, null, separateThread, showPageDialog, false);

  }

  /**
   * Goes straight to the thirteen-argument form with no job or listener, false jdk14PD and no
   * print service.
   */
  public static void print(Frame frame, Communicator communicator,
                               boolean showPrtDialog,
                               Object pageFormat,
                               boolean directPrint,
                               boolean separateProcess,
                               boolean separateThread,
                               boolean showPageDialog,
                               String docTitle) {
      print(frame, communicator, null, showPrtDialog, pageFormat, directPrint,
            separateProcess, null, separateThread, showPageDialog, false, docTitle, null);

    }

  /**
   * Same, with the caller's print service.
   */
  public static void print(Frame frame, Communicator communicator,
                           boolean showPrtDialog,
                           Object pageFormat,
                           boolean directPrint,
                           boolean separateProcess,
                           boolean separateThread,
                           boolean showPageDialog,
                           String docTitle,
                           String printService) {
    print(frame, communicator, null, showPrtDialog, pageFormat, directPrint,
          separateProcess, null, separateThread, showPageDialog, false, docTitle, printService);

  }

  /**
   * The caller supplies the job and listener; separateThread, showPageDialog and jdk14PD default
   * to false.
   */
  public static void print(Frame frame, Communicator communicator,
                           Object printJob,
                           boolean showDialog,
                           Object pageFormat,
                           boolean directPrint,
                           boolean separateProcess,
                           JReportPrintListener listener) {
    print(frame, communicator, printJob, showDialog, pageFormat, directPrint,
          separateProcess, listener, false, false, false);
  }

  /**
   * Keeps separateThread; showPageDialog and jdk14PD stay false.
   */
  public static void print(Frame frame, Communicator communicator,
                           Object printJob,
                           boolean showDialog,
                           Object pageFormat,
                           boolean directPrint,
                           boolean separateProcess,
                           JReportPrintListener listener,
                           boolean separateThread) {
    print(frame, communicator, printJob, showDialog, pageFormat, directPrint,
          separateProcess, listener, separateThread, false, false);
  }

  /**
   * Keeps separateThread and showPageDialog; jdk14PD stays false.
   */
  public static void print(Frame frame, Communicator communicator,
                           Object printJob,
                           boolean showDialog,
                           Object pageFormat,
                           boolean directPrint,
                           boolean separateProcess,
                           JReportPrintListener listener,
                           boolean separateThread,
                           boolean showPageDialog) {
    print(frame, communicator, printJob, showDialog, pageFormat, directPrint,
          separateProcess, listener, separateThread, showPageDialog, false);
  }

  /**
   * Adds a null document title.
   */
  public static void print(Frame frame, Communicator communicator,
                           Object printJob,
                           boolean showDialog,
                           Object pageFormat,
                           boolean directPrint,
                           boolean separateProcess,
                           JReportPrintListener listener,
                           boolean separateThread,
                           boolean showPageDialog,
                           boolean jdk14PD) {
    print(frame, communicator, printJob, showDialog, pageFormat, directPrint,
          separateProcess, listener, separateThread, showPageDialog, jdk14PD, null);
  }

  /**
   * Adds a null print service.
   */
  public static void print(Frame frame, Communicator communicator,
                              Object printJob,
                              boolean showDialog,
                              Object pageFormat,
                              boolean directPrint,
                              boolean separateProcess,
                              JReportPrintListener listener,
                              boolean separateThread,
                              boolean showPageDialog,
                              boolean jdk14PD,
                              String docTitle) {
    print(frame, communicator, printJob, showDialog, pageFormat, directPrint,
          separateProcess, listener, separateThread, showPageDialog, jdk14PD, docTitle, null);
  }

  /**
   * Final dispatcher. In the same-process call each later flag moves one place: separateThread is
   * passed as separateProcess, showPageDialog as separateThread and jdk14PD as showPageDialog, and
   * separateProcess itself is not passed on. So with showPageDialog true and jdk14PD false, the
   * same-process path receives showPageDialog false.
   */
  public static void print(Frame frame, Communicator communicator,
                              Object printJob,
                              boolean showDialog,
                              Object pageFormat,
                              boolean directPrint,
                              boolean separateProcess,
                              JReportPrintListener listener,
                              boolean separateThread,
                              boolean showPageDialog,
                              boolean jdk14PD,
                              String docTitle,
                              String printService) {
        // Exact string match, so only a JRE reporting 1.1.6 takes the separate-process path; any
        // other version prints in this process even with separateProcess set.
        boolean isJre116 = System.getProperty("java.version").equals("1.1.6");
        if (separateProcess && isJre116) {
            printInSeparateProcess(frame, communicator);
        }
        else {
            // The shift is meant: callers pass the JDK 1.1 choice as separateThread, which
            // printInSameProcess takes as separateProcess.
            printInSameProcess(frame, communicator, printJob, showDialog, pageFormat, directPrint,
                               listener, separateThread, showPageDialog, jdk14PD, docTitle, printService);
        }
  }

  /**
   * Windowless form: no frame, no print dialog, directPrint set.
   */
  public static void print(Communicator communicator,
                              Object printJob,
                              Object pageFormat,
                              boolean separateProcess,
                              JReportPrintListener listener,
                              boolean separateThread,
                              boolean showPageDialog,
                              boolean jdk14PD,
                              String docTitle,
                              String printService) {
      print(null, communicator, printJob, false, pageFormat, true,
              separateProcess, listener, separateThread, showPageDialog, jdk14PD,docTitle, printService);
  }


}
