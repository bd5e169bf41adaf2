package jet.cs;

import jet.JCliResource;

/**
 * This exception signals that the specified report
 * URL does not identify a valid report.
 */
public class InvalidReportURLException extends java.lang.Exception {

   private String reportURL = null;

   public InvalidReportURLException( String reportURL ){
      super(messageFor(reportURL));
      this.reportURL = reportURL;
   }

   /**
    * Static because it runs inside the super call, before any instance field exists.
    */
   private static String messageFor( String reportURL ){
   	return JCliResource.getMessage("CS_ERR_3",reportURL);
   }

   public String getReportURL(){ return reportURL; }
}
