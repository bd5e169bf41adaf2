/*
 * Coordinates a growing list of page file names between a thread that produces pages and threads
 * that read them. The producer appends with add or insert, marks a page under rewrite with update
 * and clears the mark with refresh, records the final page with setLastPage, and ends the run with
 * finish, stop, exit or fault. Readers block in getFilename, getLastPage or updateFilename until
 * their page exists, is not being rewritten, or the run has finished. Each of these waits is woken
 * by notifyAll on this object. Refresh and fault events go to ExportRefreshListener objects, and
 * stop and exit events go to StopExportListener objects.
 */
package jet.bean;

import java.util.Vector;

public class Filenames
  {
    public static final int GOON = 0;
    public static final int STOP = 1;
    public static final int EXIT = 2;
    boolean finished;
    int length;
    /**
     * Index of the page being rewritten, or -1 when none; getFilename and updateFilename wait
     * while their page equals it.
     */
    int updatingPage = -1;
    /**
     * Set by setLastPage; while it is -1, getLastPage keeps waiting even after the run has
     * finished.
     */
    int lastPage = -1;
    /**
     * Only the first length slots hold names; the array doubles when full.
     */
    String[] filenames = new String[4];
    Vector listeners = new Vector();
    Vector stopListeners = new Vector();

    public synchronized void updateFilename(String filename)
    {
      int index = indexOf(filename);
      // The index is looked up once, before waiting; the loop ends when refresh clears
      // updatingPage or update points it elsewhere, and an unknown name (-1) returns at once.
      while ((index != -1) && (index == this.updatingPage))
        try
        {
          wait();
        }
        catch (InterruptedException e)
        {
        }
      notifyAll();
    }

    public void addListener(ExportRefreshListener listener)
    {
      Vector vector = this.listeners;
      synchronized (vector)
      {
        if (!this.listeners.contains(listener))
          this.listeners.addElement(listener);
      }
    }

    public void stop()
    {
      // Stop listeners are told in reverse order of registration, with the STOP code, before the
      // finished flag is set.
      for (int i = this.stopListeners.size(); --i >= 0; )
        ((StopExportListener)this.stopListeners.elementAt(i)).stop(1);
      finish(1);
    }

    public void exit()
    {
      for (int i = this.stopListeners.size(); --i >= 0; )
        ((StopExportListener)this.stopListeners.elementAt(i)).stop(2);
      // finish in EXIT mode also drops every registered listener, so none hears later events.
      finish(2);
    }

    public void add(String filename)
    {
      insert(filename, this.length);
    }

    public synchronized void insert(String filename, int index)
      throws ArrayIndexOutOfBoundsException
    {
      // An index equal to length appends; anything beyond it throws.
      if ((index < 0) || (index > this.length))
        throw new ArrayIndexOutOfBoundsException(new StringBuffer("void index ").append(index).toString());
      // Growth example: with the initial 4 slots full, a fifth insert copies into an 8-slot array,
      // and the ninth into 16.
      if (this.length == this.filenames.length)
      {
        String[] newFilenames = new String[this.length + this.length];
        System.arraycopy(this.filenames, 0, newFilenames, 0, this.length);
        this.filenames = newFilenames;
      }
      // Shifts the tail one slot right to open the index; for example, inserting at 1 into [a, b,
      // c] moves b and c to slots 2 and 3.
      System.arraycopy(this.filenames, index, this.filenames, index + 1, this.length - index);
      this.filenames[index] = filename;
      this.length += 1;
      // Wakes readers in getFilename that are waiting for this index to appear.
      notifyAll();
    }

    public void removeStopListener(StopExportListener listener)
    {
      Vector vector = this.stopListeners;
      synchronized (vector)
      {
        this.stopListeners.removeElement(listener);
      }
    }

    public int size()
    {
      return this.length;
    }

    public synchronized String getFilename(int index)
      throws ArrayIndexOutOfBoundsException
    {
      // Before finish, an index past the end is accepted and waited for; after finish, 0 is the
      // only index accepted past the end.
      if ((index < 0) || ((this.finished) && (index > 0) && (index >= this.length)))
        throw new ArrayIndexOutOfBoundsException(new StringBuffer("void index ").append(index).toString());

      // Interrupts are swallowed and the condition is checked again, so only new names, refresh or
      // finish end the wait.
      while ((!this.finished) && ((
        (index >= this.length) || (this.updatingPage == index))))
        try
        {
          wait();
        }
        catch (InterruptedException e)
        {
        }
      notifyAll();
      // Index 0 on an empty, finished list does not throw: it returns the unused first slot, which
      // is null.
      if ((index >= this.length) && (index != 0))
        throw new ArrayIndexOutOfBoundsException(new StringBuffer("void index ").append(index).toString());
      return this.filenames[index];
    }

    public int indexOf(String filename)
    {
      // Searches from the end, so with duplicate names the highest index wins.
      for (int i = this.length; --i >= 0; )
        if (this.filenames[i].equals(filename))
          return i;
      return -1;
    }

    public synchronized String getLastPage()
      throws ArrayIndexOutOfBoundsException
    {
      // Waits first for the run to finish and then for setLastPage; because finished is set, the
      // nested getFilename call does not wait.
      while (!this.finished)
        try
        {
          wait();
        }
        catch (InterruptedException e)
        {
        }
      while (this.lastPage == -1)
        try
        {
          wait();
        }
        catch (InterruptedException e)
        {
        }
      notifyAll();
      return getFilename(this.lastPage);
    }

    public synchronized void update(int page)
    {
      // Sets the mark without notifyAll; readers already past their wait are unaffected, and later
      // requests for this page block until refresh.
      this.updatingPage = page;
    }

    public synchronized void setLastPage(int lastPage)
    {
      this.lastPage = lastPage;
      notifyAll();
    }

    public boolean isFinished()
    {
      return this.finished;
    }

    public void fault(Throwable e) {
      // Refresh listeners hear of the fault first; then exit notifies the stop listeners and
      // clears all listeners.
      for (int i = this.listeners.size(); --i >= 0; )
        ((ExportRefreshListener)this.listeners.elementAt(i)).exportFault(e);
      exit();
    }

    public void addStopListener(StopExportListener listener)
    {
      Vector vector = this.stopListeners;
      synchronized (vector)
      {
        if (!this.stopListeners.contains(listener))
          this.stopListeners.addElement(listener);
      }
    }

    public void removeListener(ExportRefreshListener listener)
    {
      Vector vector = this.listeners;
      synchronized (vector)
      {
        this.listeners.removeElement(listener);
      }
    }

    public synchronized void refresh()
    {
      // Listeners hear the page index only when a page was marked; clearing the mark and notifying
      // releases the readers that were waiting on it.
      if (this.updatingPage != -1)
        for (int i = this.listeners.size(); --i >= 0; )
          ((ExportRefreshListener)this.listeners.elementAt(i)).exportRefreshed(this.updatingPage);
      this.updatingPage = -1;
      notifyAll();
    }

    public synchronized void finish(int mode)
    {
      this.finished = true;
      if (mode == 2)
      {
        this.listeners.removeAllElements();
        this.stopListeners.removeAllElements();
      }
      notifyAll();
    }

    public synchronized void remove(String filename)
    {
      // A name not in the list gives index -1, which the range check rejects with
      // ArrayIndexOutOfBoundsException.
      remove(indexOf(filename));
    }

    public synchronized void remove(int index)
      throws ArrayIndexOutOfBoundsException
    {
      if ((index < 0) || (index >= this.length))
        throw new ArrayIndexOutOfBoundsException(new StringBuffer("void index ").append(index).toString());
      System.arraycopy(this.filenames, index + 1, this.filenames, index, this.length - index - 1);
      // Nulls the vacated last slot; unlike insert, this does not notify waiters.
      this.filenames[(--this.length)] = null;
    }
  }
