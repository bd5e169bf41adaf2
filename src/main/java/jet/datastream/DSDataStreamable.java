package jet.datastream;

import java.util.Date;

import jet.connect.Record;

/**
 * Access to the records, templates and communicator of one data stream while result objects are
 * read and drawn. DSSubStream and DataStream implement it.
 */
public interface DSDataStreamable
{
    Communicator getCommunicator();

    int getSubIndex();

    DSTemplatible getTemplate(short templetID);

    Record getRecord(int recordIndex);

    Record getRecordCal(int recordIndex);

    Record getSynRecord(int recordIndex);

    /**
     * The date that print-date system variable fields show.
     */
    Date getPrintDate();
}
