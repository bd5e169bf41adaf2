package jet.bean;

/**
 * Told by a Filenames list that the export is stopped (Filenames.STOP) or left (Filenames.EXIT).
 */
public interface StopExportListener
{
    /**
     * mode is Filenames.STOP or Filenames.EXIT.
     */
    void stop(int mode);
}
