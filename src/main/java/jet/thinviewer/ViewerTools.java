/*
 * Static helpers shared by the viewer panels: they open, show again or close the drill-down
 * windows tracked in two parallel vectors, print through the nearest Frame, and fit scrollbar
 * extents to a component.
 */
package jet.thinviewer;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.Vector;

import jet.datastream.Communicator;
import jet.datastream.DSPage;
import jet.datastream.DSSection;
import jet.datastream.DataStream;
import jet.datastream.JRObjectResult;
import jet.thinviewer.print.JReportPrinter;

public class ViewerTools {
	static void addDrillDownCard(DSPage dspage,String ctrl, String id, DataStream ds,Vector drillDownKey,Vector drillDownValue){
		int i=0;
		// Get DSSection
		JRObjectResult jTag;
		// Scans the page objects from index 0 until the first DSSection; that section is the key
		// for the drill-down.
		do{
			jTag=dspage.getObject(i++);
		}while(!(jTag instanceof DSSection));
		
		// Check if exists .
		int index=drillDownKey.indexOf(jTag);
		// A new section gets a runner titled ctrl:id, stored at the same index in both vectors; a
		// known section only has its window shown again.
		if(index ==-1){
			JReportRunner runner=new JReportRunner(ctrl+":"+id, false);
			runner.viewDrillDown(dspage,ctrl,ds);
			drillDownKey.addElement(jTag);
			drillDownValue.addElement(runner);
		}else{
			((Frame)(drillDownValue.elementAt(index))).show();
		}
	}
	static void addTableContentsCard(DSPage dspage,String ctrl, String id, DataStream ds,JReportRunner runner,boolean bTabbed,JReportRunnerFrameManager manager){
		if(runner!=null){
		  runner.removeAll();
		  runner.setTitle(ctrl+":"+id);			
		  runner.viewDrillDown(dspage,ctrl,ds);
		}else{	
		  runner=new JReportRunner(ctrl+":"+id, bTabbed);
		  runner.addWindowListener(manager);	
		  runner.viewDrillDown(dspage,ctrl,ds);
		}
	}
  	/**
  	 * Starts from c when it is already a Frame, otherwise walks up its parents, and uses a new
  	 * Frame when none is found. The last flag passed is the inverse of bShowDlg.
  	 */
  	static void printReport(Component c,Communicator com,boolean bShowDlg){	
      if(!(c instanceof Frame)){
        	c=c.getParent();
			while((c!=null)&&(!(c instanceof Frame))){
				c=c.getParent();
			}
	 }
		
		if(c==null)
			c=new java.awt.Frame();
		JReportPrinter.print((Frame)c,com,true,null,false,!bShowDlg);
	}
	static void removeAllDrillDownCard(Vector drillDownKey,Vector drillDownValue){
			 int count=drillDownKey.size();
			 for(int i=0;i<count;i++){
			 	Frame runner=(Frame)(drillDownValue.elementAt(i));
			 	runner.dispose();
			 }
			 drillDownKey.removeAllElements();
			 drillDownValue.removeAllElements();
	}
	static void updateScrollbars(Component component,java.awt.Scrollbar hScrollbar, java.awt.Scrollbar vScrollbar){
		Dimension size=component.getSize();
		hScrollbar.setVisibleAmount(size.width);
		// The current value is set again after the visible amount changes, so the scrollbar fits
		// it to the new range.
		hScrollbar.setValue(hScrollbar.getValue());
		vScrollbar.setVisibleAmount(size.height);
		vScrollbar.setValue(vScrollbar.getValue());
		hScrollbar.setUnitIncrement(size.width/10);
		vScrollbar.setUnitIncrement(size.height/10);
	}	
}
