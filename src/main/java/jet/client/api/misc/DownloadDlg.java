/*
 * Downloads a list of files, each given as a local name and URL pair, while showing source, target
 * and a percentage bar. Entries are processed either by running the dialog as a Runnable over the
 * constructor's list or by calling download(Vector); both loop over download(String,String) and
 * stop early once cancelId is set by the Cancel button or window close. Each file is fetched over
 * a connection from JRClient, must answer HTTP 200, and has its leading text lines scanned for a
 * length and a location before the remaining bytes are copied. Errors appear in a message box on
 * the owner frame.
 */
package jet.client.api.misc;

import guitools.toolkit.JDebug;

import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.DataInputStream;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import jet.JCliResource;
import jet.client.api.APIUtil;
import jet.client.api.JRClient;
import jet.cs.ui.JRButton;

public class DownloadDlg extends JDialog implements ActionListener, WindowListener, Runnable
{
    JLabel labFrom = new JLabel(JCliResource.getMessage("CS_MSG_112")+": ");
    JLabel labTo = new JLabel(JCliResource.getMessage("CS_MSG_113"));
    JLabel fromValue = new JLabel();
    JLabel toValue = new JLabel();
    JRButton cancelButton = new JRButton(JCliResource.getMessage("CS_MSG_107"));
    ProgressBar pb = new ProgressBar();
    Frame owner = null;
    /**
     * Each element is cast to String[] with the local file name at index 0 and the URL at index 1;
     * a null Vector makes run throw, which is caught and reported.
     */
    Vector entries = null; // String[] {filename, url}

    /**
     * Polled between entries and between buffer reads; nothing here resets it, so after a cancel
     * later downloads on the same dialog end at once.
     */
    public boolean cancelId = false;
    protected static final int BUFFER_SIZE = 8192;

    /**
     * Called from windowOpened; empty here so subclasses can start work when the dialog first
     * appears.
     */
    public synchronized void afterShow()
    {
    }
    public DownloadDlg(Frame owner, Vector entries)
    {
        super(owner, JCliResource.getMessage("CS_MSG_114"), false);
        this.owner = owner;
        this.entries = entries;
        // Null layout: every component is placed by the absolute bounds set below.
        this.getContentPane().setLayout(null);
        owner.setBackground(SystemColor.info);
        int left = 15;
        int top = 30;
        int gap = 20;
        int height = 20;
        int toValueWidth = 300;
        int labelWidth = 30;
        int direction=0;

        //labFrom
        this.getContentPane().add(labFrom);
        labFrom.setBounds(left, top, labelWidth, height);
        this.getContentPane().add(fromValue);
        fromValue.setBounds(left + labelWidth, top, toValueWidth, height);

        top = top+gap;

        //labTo
        this.getContentPane().add(labTo);
        labTo.setBounds(left, top, labelWidth, height);
        toValue.setBounds(left + labelWidth, top, toValueWidth, height);
        this.getContentPane().add(toValue);

        top = top+gap;

        //percentage
        pb.setBounds(left, top, toValueWidth, height);
        this.getContentPane().add(pb);

        //cancel button
        left = 130;
        top = top+35;
        height=24;
        int width=75;
        gap=10;
        // After the three rows top is 105, so the button is placed 10 pixels higher at y 95, 24
        // pixels tall, inside the 160-pixel dialog.
        cancelButton.setBounds(left, top-gap, width, height);
        this.getContentPane().add(cancelButton);

        //size
        setBounds(80,100,340,160);
        setResizable(false);

        //listener
        addWindowListener(this);
        cancelButton.addActionListener(this);
    }
    public void windowDeactivated(WindowEvent e)
    {
    }
    public void windowClosing(WindowEvent e)
    {
        doCancel();
    }

    public void actionPerformed(ActionEvent e)
    {
	    Object o = e.getSource ();
	    if (o == cancelButton)
	    {
        doCancel();
	    }
    }
    public void windowOpened(WindowEvent e)
    {
        afterShow();
    }
    public void windowClosed(WindowEvent e)
    {
    }
    public void windowDeiconified(WindowEvent e)
    {
    }
    public void windowActivated(WindowEvent e)
    {
    }
    public void run()
    {
        try
        {
            String entry[] = null;
            int count = entries.size();
            // Stops before the next entry once cancelId is set; an entry already in progress
            // checks the flag in its own read loop.
            for (int i=0; i<count && !cancelId; i++)
            {
                entry = (String[])entries.elementAt(i);
                download(entry[0], entry[1]);
            }
        }
        catch(Exception e)
        {
            JDebug.WARNING(e);
            this.showError(e.getMessage());
        }
    }
    public void windowIconified(WindowEvent e)
    {
    }
    public void download(Vector entries)
    {
        this.entries = entries;
        if (entries!=null)
        {
            try
            {
                String entry[] = null;
                int count = entries.size();
                for (int i=0; i<count && !cancelId; i++)
                {
                    entry = (String[])entries.elementAt(i);
                    download(entry[0], entry[1]);
                }
            }
            catch(Exception e)
            {
                JDebug.WARNING(e);
                this.showError(e.getMessage());
            }
        }
    }
    public void download(String filename, String url)
    {
        // A null name or URL skips the entry without any message.
        if (filename==null || url == null)
        {
            return;
        }
        DataInputStream inStream = null;
        URL urlF = null;
        try
        {
             urlF = new URL(url);
        }
        catch(Exception e)
        {
            this.showError(JCliResource.getMessage("CLI_ERR_14", url));
            return;
        }
        fromValue.setText(url);
        //To text is set when fileName is gotten.
        FileOutputStream outStream = null; //write

        URLConnection uc;
        try
        {
            // A null connection ends this entry with no message.
            uc = JRClient.openConnection(null, urlF);
            if (uc == null)
            {
                return;
            }
            // Any status other than 200, redirects included, becomes an exception whose text names
            // the status and URL and is shown by the outer catch.
            int resp = APIUtil.getResponseCode(uc);
            if (resp !=  HttpURLConnection.HTTP_OK)
            {
                StringBuffer sb = new StringBuffer(JCliResource.getMessage("CLI_ERR_15", String.valueOf(resp)));
                sb.append("!\n");
                sb.append(urlF.toString());
                throw new Exception(sb.toString());
            }

            inStream = new DataInputStream(uc.getInputStream());
            String line;
            int contentLength = -1;
            int index = 0;
            String fileName = null;

            // Reads text lines from the response body with DataInputStream.readLine until an empty
            // line or end of stream: a line containing Content-Length sets the expected size, and
            // a line containing Content-Location gives a suggested name after its last slash.
            while((line = inStream.readLine()) != null)
            {
                if (line.indexOf("Content-Length")>=0)
                {
                    try
                    {
                        // Parses the text after the key name. A parse failure is ignored and contentLength
                        // stays -1.
                        contentLength = Integer.parseInt(line.substring("Content-Length".length()));
                    }
                    catch(Exception e)
                    {
                    }
                }
                else if ((index =  line.indexOf("Content-Location"))>=0)
                {
                    int slash = line.lastIndexOf('/');
                    if (slash > 0)
                    {
                        fileName = line.substring(slash+1);
                    }
                }
                else if (line.equals(""))
                {
                    // The blank line ends the scan, leaving the stream at the first byte that is
                    // saved to the file.
                    break;
                }
            }

            //Get Save path.
            if (filename == null)
            {
                FileDialog fdialog = new FileDialog(owner, JCliResource.getMessage("CS_MSG_115"), FileDialog.SAVE);
                if (fileName!=null)
                {
                    fdialog.setFile(fileName);
                }
                // This dialog is disabled while the file dialog is open so its Cancel button
                // cannot be pressed meanwhile; if the user cancels the file dialog the directory
                // or file is null and the entry is skipped.
                this.setEnabled(false);
                fdialog.show();
                this.setEnabled(true);
                String path = fdialog.getDirectory();
                fileName = fdialog.getFile();
                if (path == null || fileName == null)
                {
                    return;
                }
                filename = path + fileName;
            }
            toValue.setText(filename);

            //Save the file.
            int bytesRead = 0;
            int percentCompleted = 0;
            int readCount=0;
            byte[] buf = new byte[BUFFER_SIZE];
            // Creates the target file or overwrites an existing one.
            outStream = new FileOutputStream(filename);

            // Copies chunks of up to BUFFER_SIZE bytes until read returns -1 or 0, cancelId is
            // set, or a read or write fails; a cancel leaves the partly written file in place.
            while(!cancelId)
            {
                try
                {
                    readCount = inStream.read(buf,0,BUFFER_SIZE);
                    if (readCount>0)
                    {
                        outStream.write(buf,0,readCount);
                        bytesRead += readCount;
                        // Example: 4096 bytes read of a content length of 8192 gives 50.
                        index = bytesRead*100/contentLength;

                        // The bar is repainted only when the whole percentage rises, so it updates
                        // at most once per percent step rather than on every read.
                        if (index>percentCompleted && index%1 == 0)
                        {
                            percentCompleted = index;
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
                    // A read or write error is reported and ends the copy, and the streams are
                    // then closed below.
                    this.showError(e.getMessage());
                    break;
                }
            }
            outStream.close();
            inStream.close();
        }
        catch(Exception e)
        {
            this.showError(e.getMessage());
        }
    }

    public void doCancel()
    {
        // Only sets the flag; the dialog stays open and the loops notice the flag at their next
        // check.
        cancelId = true;
    }
    public void showError(String msg)
    {
        // Shown on the owner frame as the localized prefix followed by the message; a null message
        // appears as the text "null".
        JOptionPane.showMessageDialog(this.owner, JCliResource.getMessage("CS_ERR_21")+" "+msg, "Error", JOptionPane.ERROR_MESSAGE );

    }

}
