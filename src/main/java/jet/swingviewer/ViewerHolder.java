/*
 * Holds a single JReportViewer and forwards paging, undo and redo history, and memory release to
 * it. addViewer must be called first, because every forwarding method except clearMem dereferences
 * the viewer without checking for null.
 */
package jet.swingviewer;

import jet.thinviewer.JReportViewer;

public class ViewerHolder {
  JReportViewer viewer = null;

  public int getCurrentPageNumber() {
    return viewer.getCurrentPageNumber();
  }

  public JReportViewer getViewer() {
    return viewer;
  }

  public int toPage(int page) {
    return viewer.toPage(page);
  }

  public String firstPage() {
    return viewer.firstPage();
  }

  public String nextPage() {
    return viewer.nextPage();
  }

  public String lastPage() {
    return viewer.lastPage();
  }

  public boolean reportEnd(){
    return viewer.reportEnd();
  }

  public void reload(){
    viewer.reload();
  }

  /**
   * forward maps to the viewer's redo, and back maps to its undo.
   */
  public void forward(){
    viewer.redo();
  }

  public String prevPage() {
    return viewer.prevPage();
  }

  public void addViewer(JReportViewer viewer) {
    this.viewer = viewer;
  }

  public int getTotalPageNumber() {
    return viewer.getTotalPageNumber();
  }


  public void back() {
    viewer.undo();
  }

  /**
   * Releases the viewer's memory and drops the reference, so addViewer must be called again before
   * any other call. Anything thrown by finalize is ignored.
   */
  public void clearMem() {
    if(viewer!=null){
      viewer.clearMem();
      viewer = null;
    }
    try {
      this.finalize();
    } catch(Throwable th) {
    }
  }
}
