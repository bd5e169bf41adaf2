package jet.bean;

/**
 * Hears from a Filenames list when an exported page was rewritten or the export failed.
 */
public interface ExportRefreshListener
{
    /**
     * page is the number of the page that was written again.
     */
    void exportRefreshed(int page);

    void exportFault(Throwable e);
}
