/*
 * Gives a sub-report access to the records of one sub-report buffer held by a Communicator. The
 * full constructor looks up the DbBuffer for subIdx, takes its record model and creates two
 * reusable records, one for general reads and one for calculations. getRecord and getRecordCal
 * reposition and refresh those same objects, so each call overwrites what an earlier call
 * returned. clearMem drops the buffer references once the stream is no longer needed.
 */
package jet.datastream;

import java.util.Date;

import jet.connect.DbBuffer;
import jet.connect.DbRecordModel;
import jet.connect.Record;

public class DSSubStream implements DSDataStreamable
{
    protected DbRecordModel recordModel; 
    protected Record record;
    protected Record calrecord;
    protected DbBuffer dbBuffer;
    protected Communicator communicator;
    protected int subIdx;
    /**
     * Taken once at construction, so every caller sees the same print date.
     */
    private Date printDate = new Date();
    
    public DSSubStream()
    {
        
    }
    
    public DSSubStream(Communicator communicator, int subIdx)
    {
        this.communicator = communicator;
        this.subIdx = subIdx;
        this.dbBuffer = communicator.getDbBuffer(subIdx);
        this.recordModel = this.dbBuffer.getRecordModel();
        this.record = this.recordModel.createRecord();
        calrecord = recordModel.createRecord();
    }
    
    /**
     * Converts a link into a page number across all linked communicators: the pages of every
     * communicator before the target are summed and the target page added, e.g. 10 and 7 pages
     * before it and page 3 gives 20. It returns -1 when there is no link or the target page is -1.
     */
    public static int getLinkPage(JRObjectResult obj,Communicator comm){
    	int page = -1;
    	int linkindex = obj.getLinkComm();
    	int pagenum = -1;  	
    	if (linkindex != -1){
    		pagenum = comm.getLinkedComm(linkindex).getLinkedPage(obj.getLinkCondition())	;	
    	}
    	if (linkindex != -1 && pagenum != -1){
    	    Communicator tcomm = comm.getLinkedComm(linkindex);
    	    int index=0;
    	    int tempnum = 0;
    	    Communicator tc = null;
    	    while((tc=comm.getLinkedComm(index))!=tcomm){
    	    	tempnum += tc.getPageNum();
    	    	index++;
    	    }
    	    return tempnum+pagenum;		
    	}
    	return page;	
    }
    
    /**
     * A separate record keeps calculation reads from moving the record handed out by getRecord.
     */
    public Record getRecordCal(int recordIndex){
    	calrecord.setRecordIndex(recordIndex);
        calrecord.refresh(false);
        return calrecord;
    }
    
    public Communicator getCommunicator()
    {
        return this.communicator;
    }

    public ReportHeaderInfo getHeaderInfo()
    {
        return this.communicator.getHeaderInfo(this.subIdx);
    }

    public Record getRecord(int recordIndex)
    {
        this.record.setRecordIndex(recordIndex);
        this.record.refresh(false);
        return this.record;
    }

    public Record getSynRecord(int recordIndex)
    {
        return this.getRecord(recordIndex);
    }

    public int getSubIndex()
    {
        return this.subIdx;
    }

    public Record getLastRecord()
    {
        // getCurrentEnd is exclusive, so the last loaded record is at one less.
        return this.getRecord(this.dbBuffer.getCurrentEnd() - 1);
    }
    
    public DSTemplatible getTemplate(short templetID)
    {
        // Templates are keyed by Short, so the id must be boxed to match.
        return (DSTemplatible)this.communicator.getTemplates(this.subIdx).get(new Short(templetID));
    }
    
    public Date getPrintDate()
    {
        return this.printDate;
    }
    
    /**
     * Afterwards the record methods and getCommunicator no longer have the buffer or communicator
     * to work with.
     */
    public void clearMem()
    {
        recordModel = null;
        record = null;    
        dbBuffer = null;
        communicator = null;
    }

}
