/*
 * Gives a print job one shared PageFormat and Printable for every page index. The page count is
 * known only after the communicator reports the engine finished; before that getNumberOfPages
 * returns -1, the value Pageable uses for an unknown number of pages.
 */
package jet.swingviewer;

import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;

import jet.datastream.Communicator;

/** Pageable that uses the same page format and printable for every page.
*/

class JReportPrintBook implements Pageable {

	private PageFormat pageFormat;
	private Printable printable;
	private Communicator communicator;

	JReportPrintBook(PageFormat pageFormat, Printable printable, Communicator communicator) {
		this.pageFormat=pageFormat;
		this.printable=printable;
		this.communicator=communicator; 
	}


	public int getNumberOfPages(){
		if(communicator.isEngineFinished()){
			int multiples=1;
			int totalpages=communicator.getPhysicalTotalPageNum();
				if(printable instanceof JReportSwingPrintViewer_JDK12){
					// The physical page total is multiplied by what countPages returns for this
					// format, e.g. 12 pages and a factor of 2 give 24; other printables use a
					// factor of 1.
					multiples=((JReportSwingPrintViewer_JDK12)printable).countPages(communicator,
																												pageFormat);
				}
				return totalpages*multiples;
		}
		return -1;
	}

	public PageFormat getPageFormat(int i){
		return pageFormat;
	}

	/**
	 * The index is ignored and this method throws nothing itself.
	 */
	public Printable getPrintable(int i) throws IndexOutOfBoundsException{
		return printable;
	}

}
