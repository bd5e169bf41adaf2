package jet.cs;

/**
 * This exception is thrown by tasks running in the JReport Command Script Engine
 * when the operation has been canceled.
 */
public class CanceledException extends java.lang.Exception {

   /**
    * The object passed by the thrower for the canceled operation.
    */
   private Object source = null;

   public CanceledException( String msg, Object source ){
      super( msg );
      this.source = source;
   }

   public Object getSource(){ return source; }

}
