/*
 * Modal dialog that collects a page range and a printer resolution. The constructor builds the
 * controls, then fills them with defaults; OK validates the range, reads the chosen resolution and
 * sets bIsOk, while Cancel clears it. The getters report the choices only when bIsOk is set and
 * otherwise return -1 or false. Test prints one row per candidate DPI, each with a line scaled by
 * that DPI; the user picks the matching row, and dpiLabels and dpiValues map it back to a number
 * through their shared index.
 */
package jet.swingviewer;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.PrintJob;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import jet.JViewResource;

public class PrintSwingSettingDlg extends JDialog implements ActionListener, FocusListener
{

    public PrintSwingSettingDlg(JFrame parent, int dpi, int maxPages)
    {
        super(parent, "Print", true);
        frame = parent;
        this.dpi = dpi;
        // -1 leaves the page range effectively unbounded
        maxPage = maxPages != -1 ? maxPages : 9999;
        // InitControls must run first, since InitData writes into the fields and combo it creates.
        InitControls();
        InitData();
    }

    protected void InitData()
    {
        // The radio buttons share no button group, so each handler clears the other by hand; this
        // leaves the partial-range option, selected in InitControls, active.
        printAllRadio.setSelected(false);
        fromField.setText("1");
        toField.setText(String.valueOf(maxPage));
        int i = 0;
        // The loop bound of 7 matches the length of both dpiLabels and dpiValues.
        do
            lineCombo.addItem(dpiLabels[i]);
        while(++i < 7);
        // If dpi is not one of the listed values this is null, and the first line, which addItem
        // selected, stays selected.
        String label = getItemByDPI(dpi);
        if(label != null)
            lineCombo.setSelectedItem(label);
    }

    /**
     * Linear search of dpiLabels; the DPI at the same index is returned, e.g. the fourth label
     * gives 300. Returns -1 when no label matches.
     */
    protected int getDPIByItem(String label)
    {
        int i = 0;
        do
        {
            if(label.equals(dpiLabels[i]))
                return dpiValues[i];
        } while(++i < 7);
        return -1;
    }

    /**
     * Inverse of getDPIByItem: 600 is found at index 4 and the fifth label is returned; a DPI not
     * in the list, such as 96, gives null.
     */
    protected String getItemByDPI(int dpiValue)
    {
        int j = 0;
        do
        {
            if(dpiValue == dpiValues[j])
                return dpiLabels[j];
        } while(++j < 7);
        return null;
    }

    public void clickCancel()
    {
        // Leaves the range and DPI fields untouched; the getters hide them because bIsOk is false.
        bIsOk = false;
        dispose();
    }

    public void clickOK()
    {
        printAll = printAllRadio.isSelected();
        // In all-pages mode the page fields are not read, so fromPage and toPage keep whatever
        // they held before (0 on first use).
        if(printAll)
        {
        } else
        {
            try
            {
                fromPage = Integer.parseInt(fromField.getText());
                toPage = Integer.parseInt(toField.getText());
                // Each failed check shows a warning and returns before dispose, leaving the dialog
                // open for correction with bIsOk unchanged.
                if(fromPage <= 0 || toPage <= 0)
                {
                    JOptionPane.showMessageDialog(frame, JViewResource.getMessage("TV_1", String.valueOf(maxPage)), JViewResource.getMessage("TV_WARNING"), JOptionPane.ERROR_MESSAGE);
                    return;
                }
                // Example: with maxPage 10, From 3 and To 12 fail here because 12 exceeds 10.
                if(fromPage > maxPage || toPage > maxPage)
                {
                    JOptionPane.showMessageDialog(frame, JViewResource.getMessage("TV_1", String.valueOf(maxPage)), JViewResource.getMessage("TV_WARNING"), JOptionPane.ERROR_MESSAGE);
                    return;
                }
                // A reversed range such as From 5, To 2 is rejected rather than swapped.
                if(fromPage > toPage)
                {
                    JOptionPane.showMessageDialog(frame, JViewResource.getMessage("TV_2"), JViewResource.getMessage("TV_WARNING"), JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }
            catch(NumberFormatException numberformatexception)
            {
                // Empty or non-numeric page text, such as "abc", lands here.
                JOptionPane.showMessageDialog(frame, JViewResource.getMessage("TV_3"), JViewResource.getMessage("TV_WARNING"), JOptionPane.ERROR_MESSAGE);
                return;
            }
        }
        // The combo holds all seven labels after InitData and selects the first on its first add,
        // so a label is always selected here; it is mapped back to its DPI.
        String label = (String)lineCombo.getSelectedItem();
        dpi = getDPIByItem(label);
        bIsOk = true;
        dispose();
    }

    public void clickTest()
    {
        printDPICalibrationPaper();
    }

    public int getDPI()
    {
        if(bIsOk)
            return dpi;
        else
            return -1;
    }

    public boolean isOKClick()
    {
        return bIsOk;
    }

    public boolean isPrintAll()
    {
        if(bIsOk)
            return printAll;
        else
            return false;
    }

    /**
     * Returns -1 unless OK succeeded, so -1 doubles as the cancelled marker.
     */
    public int getFromPage()
    {
        if(bIsOk)
            return fromPage;
        else
            return -1;
    }

    public int getToPage()
    {
        if(bIsOk)
            return toPage;
        else
            return -1;
    }

    /**
     * Dispatches by event source. The two radio handlers keep exactly one of the pair selected,
     * since the buttons are not in a ButtonGroup.
     */
    public void actionPerformed(ActionEvent event)
    {
        Object source = event.getSource();
        if(source == okButton)
        {
            clickOK();
            return;
        }
        if(source == cancelButton)
        {
            clickCancel();
            return;
        }
        if(source == testButton)
        {
            clickTest();
            return;
        }
        if(source == printAllRadio)
        {
            printAllRadio.setSelected(true);
            printSomeRadio.setSelected(false);
            return;
        }
        if(source == printSomeRadio)
        {
            printSomeRadio.setSelected(true);
            printAllRadio.setSelected(false);
            return;
        } else
        {
            return;
        }
    }

    public void focusLost(FocusEvent event)
    {
    }

    /**
     * Clicking into either page field switches to partial-range mode, so typed page numbers are
     * not ignored by an all-pages selection.
     */
    public void focusGained(FocusEvent event)
    {
        Object source = event.getSource();
        if(source == fromField || source == toField)
        {
            printSomeRadio.setSelected(true);
            printAllRadio.setSelected(false);
        }
    }

    protected void printDPICalibrationPaper()
    {
        // Opens the platform print dialog; a null job means the user cancelled it, and nothing is
        // printed.
        PrintJob printjob = Toolkit.getDefaultToolkit().getPrintJob(frame, JViewResource.getMessage("TV_4"), new Properties());
        if(printjob == null)
            return;
        // Only one page graphics is requested, so the calibration sheet is a single page;
        // disposing it before end sends that page to the job.
        Graphics g = printjob.getGraphics();
        paintDPICalibrationPaper(g);
        g.dispose();
        printjob.end();
    }

    protected void paintDPICalibrationPaper(Graphics g)
    {
        // Drawn in the print job's coordinate space; the heading sits at (50, 80) and rows start
        // 70 below it.
        g.setFont(new Font("Courier", Font.PLAIN, 14));
        g.setColor(Color.black);
        int left = 50;
        int top = 80;
        g.drawString(JViewResource.getMessage("TV_5"), left, top);
        int textLeft = left + 30;
        int rowY = top + 70;
        // One numbered row per DPI candidate: the test text followed by a line scaled by that DPI
        for(int row = 0; row < dpiValues.length; row++)
        {
            int rowDpi = dpiValues[row];
            g.drawString((new StringBuffer()).append(row + 1).append(": ").toString(), left, rowY);
            g.drawString(strTestString, textLeft, rowY);
            // Line length is fWidth times the DPI, e.g. 3.5 * 72 = 252 units for row 1 and 3.5 *
            // 1440 = 5040 for row 7; it runs along the text baseline from the start of the test
            // text.
            g.drawLine(textLeft, rowY, textLeft + (int)(fWidth * (float)rowDpi), rowY);
            // Rows are 50 apart, so the seven rows sit at y = 150, 200, up to 450.
            rowY += 50;
        }

    }

    protected boolean InitControls()
    {
        // Null layouts throughout: every control is placed by absolute bounds within the fixed,
        // non-resizable 418 x 355 window.
        setBounds(200, 200, 418, 355);
        getContentPane().setLayout(null);
        setResizable(false);
        JPanel rangePanel = new JPanel(null);
        rangePanel.setBounds(10, 5, 390, 90);
        rangePanel.setLayout(null);
        rangePanel.setBorder(new TitledBorder(" Print Range "));
        printAllRadio = new JRadioButton("Print all page( s )");
        printAllRadio.setBounds(20, 20, 135, 23);
        printAllRadio.addActionListener(this);
        printSomeRadio = new JRadioButton("Print some page( s )");
        printSomeRadio.setBounds(20, 50, 145, 23);
        printSomeRadio.addActionListener(this);
        printSomeRadio.setSelected(true);
        javax.swing.JLabel fromLabel = new JLabel("From : ");
        fromLabel.setBounds(165, 50, 50, 23);
        fromField = new JTextField("");
        fromField.setBounds(220, 50, 40, 23);
        javax.swing.JLabel toLabel = new JLabel(" To : ");
        toLabel.setBounds(260, 50, 40, 23);
        toField = new JTextField("");
        toField.setBounds(300, 50, 40, 23);
        rangePanel.add(fromLabel);
        rangePanel.add(fromField);
        rangePanel.add(toLabel);
        rangePanel.add(toField);
        rangePanel.add(printSomeRadio);
        rangePanel.add(printAllRadio);
        getContentPane().add(rangePanel);
        JPanel calibrationPanel = new JPanel();
        calibrationPanel.setLayout(null);
        calibrationPanel.setBorder(new TitledBorder(" Calibration Test "));
        calibrationPanel.setBounds(10, 105, 390, 175);
        javax.swing.JLabel testHintLabel = new JLabel("Click the Test button to print a Calibration page which contains");
        testHintLabel.setBounds(10, 20, 390, 23);
        javax.swing.JLabel testHintLabel2 = new JLabel("serveral rows of test and lines.");
        testHintLabel2.setBounds(10, 40, 390, 23);
        calibrationPanel.add(testHintLabel);
        calibrationPanel.add(testHintLabel2);
        testButton = new JButton("Test");
        okButton = new JButton("OK");
        cancelButton = new JButton("Cancel");
        JPanel testPanel = new JPanel();
        testPanel.setBounds(12, 57, 95, 40);
        testPanel.setLayout(new FlowLayout());
        testPanel.add(testButton);
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout());
        buttonPanel.setBounds(88, 283, 200, 40);
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        calibrationPanel.add(testPanel);
        getContentPane().add(buttonPanel);
        javax.swing.JLabel lineHintLabel = new JLabel("Enter the line number for the best matching set of text and lines.");
        lineHintLabel.setBounds(10, 100, 390, 23);
        calibrationPanel.add(lineHintLabel);
        javax.swing.JLabel lineNumberLabel = new JLabel("Line Number : ");
        lineNumberLabel.setBounds(20, 125, 100, 23);
        calibrationPanel.add(lineNumberLabel);
        lineCombo = new JComboBox();
        lineCombo.setBounds(110, 125, 110, 23);
        calibrationPanel.add(lineCombo);
        getContentPane().add(calibrationPanel);
        // Listeners are attached after every control exists, because the handlers compare the
        // event source against these fields.
        fromField.addFocusListener(this);
        toField.addFocusListener(this);
        testButton.addActionListener(this);
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
        // Closing the window disposes without touching bIsOk, so it reads as a cancel unless an
        // earlier OK set the flag.
        addExitListener();
        return true;
    }

    protected void addExitListener()
    {
        addWindowListener(new WindowAdapter() {

            public void windowClosing(WindowEvent windowevent)
            {
                dispose();
            }
        });
    }

    JFrame frame;
    JRadioButton printAllRadio;
    JRadioButton printSomeRadio;
    JTextField fromField;
    JTextField toField;
    JButton testButton;
    JComboBox lineCombo;
    JButton okButton;
    JButton cancelButton;
    /**
     * Parallel arrays: dpiValues[i] is the DPI shown as dpiLabels[i] and as row i + 1 of the
     * calibration sheet.
     */
    static int dpiValues[];
    static String dpiLabels[];
    /**
     * Printed on every calibration row, for the user to match against that row's line.
     */
    public static String strTestString;
    /**
     * Line length per DPI unit on the calibration sheet.
     */
    public static float fWidth;
    protected boolean bIsOk;
    boolean printAll;
    int fromPage;
    int toPage;
    /**
     * Holds the starting DPI passed to the constructor until OK replaces it with the chosen one.
     */
    int dpi;
    int maxPage;

    static 
    {
        dpiValues = (new int[] {
            72, 75, 150, 300, 600, 1200, 1440
        });
        dpiLabels = (new String[] {
            JViewResource.getMessage("TV_6"), JViewResource.getMessage("TV_7"), JViewResource.getMessage("TV_8"), JViewResource.getMessage("TV_9"), JViewResource.getMessage("TV_10"), JViewResource.getMessage("TV_11"), JViewResource.getMessage("TV_12")
        });
        strTestString = JViewResource.getMessage("TV_13");
        fWidth = 3.5F;
    }
}
