/*
 * Holds one page of records column by column, in DbColumn objects built by the owning DbBuffer.
 * updateRecord copies record values into the columns and marks the page modified, while
 * refreshRecord copies them back out into a record. A page is serialized to a shared random-access
 * file at offset offsetBegine + recordSize * recordPerPage * pageNumber. refreshToFile skips pages
 * that have not changed since readFromFile, and both lock on the stream because pages share it.
 */
package jet.connect;

import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import jet.datastream.RandomByteArrayOutputStream;
import jet.ie.io.PJFDataOutput;
import jet.util.RandomInputable;
import jet.util.RandomOutputable;

public class DbPage   {

  /**
   * -1 means no page number is assigned; reset restores this value.
   */
  int pageNumber = -1;

  DbColumn[] columns;

  private DbBuffer dbBuffer;

  /**
   * This starts true, so a new page is written on its first refreshToFile.
   */
  private boolean isModified = true;

  int cachedPage = -1;

  DbValue[] values;

  /**
   * 
   * 纯内存写入
   * @param row
   * @param record
   * @param includeLinkedField
   */
  void refreshRecord(int row, Record record, boolean includeLinkedField) {
    
    // Column i fills record value i, so the record's value array must follow the column order.
    DbValue[] rvs = record.getValueArray();

    for (int i = 0; i < columns.length; i++) {
      columns[i].refreshValue(row, rvs[i]);
    }

    // This runs only when linked fields are excluded and the model has a groupable. The groupable
    // then fills more values, found by the record number in cell 0.
    if (!includeLinkedField && dbBuffer.recordModel.groupable != null) {
      if (rvs[0].isNull()) { // If the record number is null, the record has
                             // not been indexed
        dbBuffer.recordModel.groupable.getValuesByRecordNumber(record);
      } else {
        int ri = ((DbInteger) rvs[0]).value;
        dbBuffer.recordModel.groupable.getValues(ri, record);
      }
    }
  }

  void reset() {
    pageNumber = -1;
    values = null;
    // The column objects are cleared but kept, so the page can be reused for another page number.
    for (int i = 0; i < columns.length; i++)
      columns[i].reset();
  }
  
  /**
   * 
   * 临时文件的写入
   * @param raf
   * @throws IOException
   */
  public void refreshToFile(RandomOutputable raf) throws IOException {

    // A page not changed since readFromFile, or since the last read, is not written again.
    if (!isModified)
      return;
    
    //长度可以改变的
    synchronized (raf) {
      // The long cast stops the product from overflowing int. For example, offsetBegine 16,
      // recordSize 40, recordPerPage 100 and page 2 give 16 + 8000 = 8016.
      long off = dbBuffer.offsetBegine + (long) dbBuffer.recordSize
          * dbBuffer.recordPerPage * pageNumber;
      long flen = raf.length();
      // If the file is shorter than the page offset, zero bytes are written from its end up to the
      // offset. For example, length 4016 and offset 8016 write 4000 zero bytes, so the page lands
      // in its slot.
      if (flen < off) {
        long gap = off - flen;
        raf.seek(flen);
        raf.write(new byte[(int) gap]);
      } else
        raf.seek(off);
      write(raf);   
    }
  }

  public DbColumn[] getBlobColumns() {
    // The array is sized by the buffer's blob count and filled with the DbLongVariable columns in
    // column order. It is null when the count is zero.
    int n = dbBuffer.getBlobCount();
    DbColumn[] dbc = null;
    if (n != 0) {
      dbc = new DbColumn[n];
      int m = 0;
      for (int i = 0; i < columns.length; i++) {
        if (columns[i] instanceof DbLongVariable) {
          dbc[m++] = columns[i];
        }
      }
      return dbc;
    }
    return dbc;
  }
  
  /**
   * 
   * 从临时文件里读取记录
   * 
   * @param raf
   * @throws IOException
   */
  public void readFromFile(RandomInputable raf) throws IOException {
    synchronized (raf) {
      long off = dbBuffer.offsetBegine + (long) dbBuffer.recordSize
          * dbBuffer.recordPerPage * pageNumber;
      // The seek happens only when the file reaches the offset; otherwise reading starts at the
      // stream's current position.
      if (raf.length() >= off) {
        raf.seek(off);
      }
      read(raf);
      // Clearing the flag makes the next refreshToFile skip this page until it is updated.
      isModified = false;
    }
  }

  public DbPage(DbBuffer dbBuffer, int pageNumber) throws IOException {

    this.pageNumber = pageNumber;
    this.dbBuffer = dbBuffer;

    columns = dbBuffer.createColumns(this);
  }

  /**
   * Columns read in the same order that write emits them.
   */
  public void read(DataInput din) throws IOException {
    for (int i = 0; i < columns.length; i++)
      columns[i].readFromFile(din);
  }

  /**
   * 纯内存模式
   * @param row
   * @param record
   */
  void updateRecord(int row, Record record) {

    DbValue[] rvs = record.getValueArray();
    
    for (int i = 0; i < columns.length; i++) {
      columns[i].updateValue(row, rvs[i]);
    }
    // Marking the page modified makes refreshToFile persist it.
    isModified = true;
  }
  
  void updateRecord(int row, Record record, int col){
    DbValue[] rvs = record.getValueArray();    
    // Only column col is copied from the record, but the whole page still counts as modified.
    columns[col].updateValue(row, rvs[col]);
    isModified = true;
  }

  public int getPageNumber() {
    return pageNumber;
  }
  
  public void setPageNumber(int i) {
    pageNumber = i;
  }

  public void write(RandomOutputable raf, long pos) throws IOException {    
    synchronized (raf) {
      // Seeks to the page offset plus pos with no zero padding, unlike refreshToFile.
      raf.seek(dbBuffer.offsetBegine + (long) dbBuffer.recordSize
          * dbBuffer.recordPerPage * pageNumber + pos);     
      write(raf);
    }
  }

  public void write(DataOutput dout) throws IOException {

    // All columns are first serialized into a memory buffer, then written to dout in one call.
    ByteArrayOutputStream baos = new RandomByteArrayOutputStream(128);  
    PJFDataOutput pdout = new PJFDataOutput(baos);  
    
    for (int i = 0; i < columns.length; i++) {
      columns[i].writeToFile(pdout);
    }

    dout.write(baos.toByteArray());
    baos.close();
    pdout.close(); 
  }

  public void finalize() {
    clearMem();
  }

  public DbColumn[] getColumns() {
    return columns;
  }

  void clearMem() {
    if (columns != null) {
      for (int i = 0; i < columns.length; i++) {
        if (columns[i] != null)
          columns[i].clearMem();
      }
      // After this the page can no longer be used, because every method that walks columns would
      // meet null.
      columns = null;
    }
    values = null;
  }
  
  void refreshRecord(int row, Record record, int col) {    
    DbValue[] rvs = record.getValueArray();
    // A single column is refreshed, with no groupable lookup.
    columns[col].refreshValue(row, rvs[col]); 
  }
}
