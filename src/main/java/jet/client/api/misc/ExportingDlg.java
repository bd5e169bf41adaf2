/*
 * Reuses the download dialog for an export. While the server works, a background thread moves the
 * progress bar on a timed schedule that slows near 99. When download(Vector) is called, that timer
 * is stopped, the bar is set to 100, and each file is saved by reading up to the declared content
 * length. The source and target labels are replaced by one message label that names the file being
 * saved. afterShow, triggered by windowOpened, sets running and starts the timer thread; run ends
 * when running turns false, or on cancel it disposes the dialog.
 */
package jet.client.api.misc;

import guitools.toolkit.JDebug;

import java.awt.Frame;
import java.awt.SystemColor;
import java.io.DataInputStream;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Vector;

import javax.swing.JLabel;

import jet.JCliResource;
import jet.client.api.APIUtil;
import jet.client.api.JRClient;

public class ExportingDlg extends DownloadDlg
{
    JLabel messageLabel = new JLabel(JCliResource.getMessage("CS_MSG_116")+"...");
    private boolean running = false;
    private Thread thread = null;

    public synchronized void afterShow()
    {
        // run loops only while this is true, so it is set before the thread starts.
        this.running = true;
        Thread thread = new Thread(this);
        thread.start();
    }
    public ExportingDlg(Frame owner, String title)
    {
        // Passes a null entry list; the entries arrive later through download(Vector).
        super(owner, null);
        this.setTitle(title);

        this.setBackground(SystemColor.info);
        int left = 15;
        int top = 35;
        int height = 20;
        int width = 400;

        // The inherited from and to labels are taken off and messageLabel uses the freed space at
        // y 35.
        this.remove(labFrom);
        this.remove(fromValue);
        this.remove(labTo);
        this.remove(toValue);

        this.getContentPane().add(messageLabel);
        messageLabel.setBounds(left, top, width, height);
    }
    /**
     * Ticks once a second: 1% per tick up to 80, then one percent every 6 ticks up to 90, every 11
     * ticks up to 95, and every 21 ticks up to 99. pauseTicks is both the pause counter and the
     * paint gate.
     */
    public void run()
    {
        try
        {
            Thread thread = Thread.currentThread();
            int pauseTicks=0;
            int index = 0;

            // simulated progress, slowing down as it approaches 99
            while(running)
            {
                // A cancel ends the timer and closes the dialog straight away.
                if (cancelId)
                {
                    this.dispose();
                    return;
                }
                else if(index<=99)
                {
                    // pauseTicks returns to 0 only on the tick that raises index, so each new
                    // value is painted on the following tick; index 99 is first painted about 279
                    // ticks after start (80 + 10×6 + 5×11 + 4×21).
                    if (pauseTicks == 0)
                    {
                        pb.setPercent(index);
                        if (index==99)
                        {
                            // At 99, pauseTicks 1 blocks further paints and no branch below
                            // applies, so the bar holds at 99 until the loop ends.
                            pauseTicks = 1;
                        }
                    }
                    if (index < 80)
                    {
                        // Index 0 to 79 rises by one every tick, reaching 80 after 80 seconds.
                        index++;
                    }
                    else if (index < 90)
                    {
                        if (pauseTicks < 5)
                        {
                            pauseTicks = pauseTicks+1;
                        }
                        else
                        {
                            index = index+1;
                            pauseTicks = 0;
                        }
                    }
                    else if (index < 95)
                    {
                        if (pauseTicks < 10)
                        {
                            pauseTicks = pauseTicks+1;
                        }
                        else
                        {
                            index = index+1;
                            pauseTicks = 0;
                        }
                    }
                    else if (index< 99)
                    {
                        if (pauseTicks < 20)
                        {
                            pauseTicks = pauseTicks+1;
                        }
                        else
                        {
                            index = index+1;
                            pauseTicks = 0;
                        }
                    }
                }
                // sleep is static and pauses the current thread, so cancel or the end of running
                // is noticed within about one second.
                thread.sleep(1000);
            }
        }
        catch(Exception e)
        {
            // An InterruptedException from sleep, or any other exception, is logged and ends the
            // timer.
            JDebug.WARNING(e);
        }
    }
    public void download(Vector entries)
    {
        // The bar is taken off while the timer is told to stop, then added back and set to 100
        // before the real transfer starts.
        this.remove(pb);
        // Tells the timer loop to end after its current sleep.
        this.running = false;
        if (this.thread != null)
        {
            try
            {
                this.thread.stop();
                this.thread.join();
            }
            catch(Exception e)
            {
            }
        }

        this.getContentPane().add(pb);
        // The bar shows 100 until the first file's copy loop paints its own percentage.
        pb.setPercent(100);
        super.download(entries);
    }
    public void download(String filename, String url)
    {
        if (filename==null || url == null)
        {
            return;
        }

        // The label shows the target file name; unlike the parent, no source URL is shown and no
        // file dialog is used.
        this.messageLabel.setText(JCliResource.getMessage("CS_MSG_117")+": "+filename);
        DataInputStream inStream = null;
        URL urlF = null;
        try
        {
             urlF = new URL(url);
        }
        catch(Exception e)
        {
            // Here the message key and the URL are joined with a space rather than passed as a
            // message argument.
            this.showError(JCliResource.getMessage("CLI_ERR_14")+" "+url);
            return;
        }

        FileOutputStream outStream = null; //write

        URLConnection uc;
        try
        {
            uc = JRClient.openConnection(null, urlF);
            if (uc == null)
            {
                return;
            }
            int resp = APIUtil.getResponseCode(uc);
            if (resp !=  HttpURLConnection.HTTP_OK)
            {
                StringBuffer sb = new StringBuffer(JCliResource.getMessage("CLI_ERR_15", String.valueOf(resp)));
                sb.append("!\n");
                sb.append(urlF.toString());
                throw new Exception(sb.toString());
            }

            inStream = new DataInputStream(uc.getInputStream());
            int contentLength = -1;
            int percent = 0;

            //Save the file.
            contentLength = uc.getContentLength();

            byte[] buf = new byte[BUFFER_SIZE];
            int percentCompleted = 0;
            int readCount=0;
            int bytesRead = 0;
            outStream = new FileOutputStream(filename);

            // Reads no more than contentLength bytes. If the length is unknown (-1), reads to the end of
            // the stream; if it is zero, the loop never runs and an empty file is created.
            while((contentLength < 0 || contentLength-bytesRead>0) && !cancelId)
            {
                try
                {
                     // Example: with contentLength 10000, the read after one full 8192-byte read requests
                     // 1808 bytes.
                     int readSize = (contentLength < 0 || contentLength-bytesRead>BUFFER_SIZE)? BUFFER_SIZE: contentLength-bytesRead;
                    readCount = inStream.read(buf,0,readSize);
                    if (readCount>0)
                    {
                        outStream.write(buf,0,readCount);
                        bytesRead += readCount;
                        // Example: 5000 of 10000 bytes gives 50; with an unknown or zero length
                        // percent keeps its last value, so the bar does not move.
                        percent = (contentLength > 0)? bytesRead*100/contentLength: percentCompleted;

                        if (percent>percentCompleted && percent%1 == 0)
                        {
                            percentCompleted = percent;
                            pb.setPercent(percentCompleted);
                        }
                    }
                    else
                    {
                        break;
                    }
                }
                catch(Exception e)
                {
                    this.showError(e.getMessage());
                    break;
                }
            }
            outStream.close();
            inStream.close();
        }
        catch(Exception e)
        {
            // Connection, status and file-creation failures are logged and then shown to the user.
            JDebug.WARNING(e);
            this.showError(e.getMessage());
        }
    }
}
