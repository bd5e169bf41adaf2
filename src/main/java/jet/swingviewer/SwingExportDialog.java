/*
 * Builds a modal export dialog where the user picks one or more output formats (text, result file,
 * HTML, PDF, PostScript, XLS, RTF, XML) and sets their options, then hands the choices back
 * through getters. A list on the left chooses which of eight stacked option pages is visible. Each
 * page's To checkbox enables that page's controls through a setXxxEnabled method, records a
 * per-format checked flag and ticks the matching list entry. The constructor builds everything and
 * shows the dialog, blocking until OK or Cancel disposes it. On OK, once the PDF password check
 * passes, saveFileNames turns the checked flags into file names, which the caller reads along with
 * the option getters.
 */
package jet.swingviewer;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import jet.JViewResource;
import jet.cs.CSUtil;
import jet.cs.util.APIConst;

/**
 * Most getters read their control's current state directly; the file names and the PDF password
 * are instead captured when OK is accepted.
 */
public class SwingExportDialog extends JDialog implements ActionListener, ItemListener, ExportChoices{
    /**
     * Each format constant is a single bit, so setStatus can test several at once; for example a
     * status of 12 (4|8) enables the HTML and PDF controls and disables all the others.
     */
    public static final int EXPORTTORESULT=2;       //导出为Result
    public static final int EXPORTTOHTML=	4;			//导出为HTML
    public static final int EXPORTTOPDF= 8  ;       //导出为Adobe PDF
    public static final int EXPORTTOTEXT=16 ;       //导出为Text
    public static final int EXPORTTOPS=	 32 ;       //导出为PS
    public static final int EXPORTTOXLS= 64 ;       //导出为Xls
    public static final int EXPORTTORTF= 128;       //导出为Rtf
	public static final int EXPORTTOXML= 256;		//导出为Xml	
    /**
     * Built in initialize after the pages exist. Its selected CheckData entry is the one whose
     * tick itemStateChanged updates.
     */
    private JList typeList=null;
    private JButton okButton=new JButton("OK");
    private JButton cancelButton=new JButton("Cancel");
    private JLabel resultFileNameLabel=new JLabel("Result File Name:");
    private JTextField resultFileNameField=new JTextField();
	private JCheckBox toResultFile=new JCheckBox("To Result File");
	
	private JLabel xmlFileNameLabel=new JLabel("XML File Name:");	
	private JLabel baseXsdLabel =new JLabel("Base xsd:");	
	private JTextField baseXsdField =new JTextField();	
	/**
	 * Enabled together with the other XML controls by setXmlEnabled and reported by isDataOnly.
	 */
	private JCheckBox onlyData = new JCheckBox ("Only Data");	
	private JTextField xmlFileNameField =new JTextField();
	private JCheckBox toXml =new JCheckBox ("To XML");

    private JLabel xlsFileNameLabel=new JLabel("XLS File Name:");
    private JLabel wordWrapLabel=new JLabel("Word Wrap:");
    
    /**
     * While ticked, includeShapes is disabled, both by its own listener and by setXlsEnabled.
     */
    JCheckBox excel2000 =new JCheckBox("Excel 2000");
    JCheckBox includeShapes = new JCheckBox("Include Shapes in Export");
    private JComboBox wordWrapCombo=new JComboBox();
    private JTextField xlsFileNameField=new JTextField();
    private JCheckBox toXls=new JCheckBox ("To Xls");
    private JLabel htmlFileNameLabel=new JLabel("HTML File Name:");
    private JLabel browserLabel=new JLabel("Browser:");
    private JLabel overflowLabel=new JLabel("Text Overflow:");
    private JLabel htmlResolutionLabel=new JLabel("Resolution:");
    private JCheckBox htmlNoMargin=new JCheckBox("No Margin");
    private JComboBox browserCombo=new JComboBox();
    private JCheckBox absolute=new JCheckBox("Absolute");
    private JComboBox overflowCombo=new JComboBox();
    private JCheckBox chartApplet=new JCheckBox("Chart Applet");
    
    /**
     * Enabled only while HTML export is on and Single File is ticked; it is ticked and cleared
     * along with that box.
     */
    JCheckBox hyperlink =new JCheckBox("Hyperlink");
    private JCheckBox drilldownFile =new JCheckBox("Drilldown File");
    JCheckBox singleFile =new JCheckBox("Single File");
    
    
    
    private JTextField htmlResolutionField=new JTextField();
    JCheckBox pageNumber =new JCheckBox("Page Number");
    private JTextField htmlFileNameField=new JTextField();
    private JCheckBox toHtml=new JCheckBox("To Html");
    private JLabel pdfFileNameLabel=new JLabel("PDF File Name:");
    private JRadioButton standardMode=new JRadioButton("Standard Mode");
    
    /**
     * Shows the compression slider's value as text; the slider's change listener rewrites it on
     * every move.
     */
    JTextField compressValueField =new JTextField(); 
    JLabel percentLabel = new JLabel("%");
    
    private JCheckBox pdfNoMargin=new JCheckBox("No Margin");
    private JRadioButton simPrintingMode=new JRadioButton("Sim Printing Mode");
    private JCheckBox compressImage=new JCheckBox("Compress Image");
    /**
     * Uses the default JSlider range of 0 to 100; createPdfPanel starts it at 20.
     */
    JSlider compressSlider = new JSlider();
    private JCheckBox toc=new JCheckBox ("TOC");
    private JCheckBox drilldown=new JCheckBox("Drilldown");
    private JTextField pdfFileNameField=new JTextField();
    private JCheckBox toPdf=new JCheckBox("To PDF");
    /**
     * When ticked, checkPdfPW requires the two password fields to match before OK can close the
     * dialog.
     */
    public JCheckBox chkPdfPassword = new JCheckBox("Encrypt",false);
    public JLabel labPdfPassword = new JLabel("Enter Password ");
    public JLabel labPdfConPassword = new JLabel("Confirm Password ");
    public JPasswordField vePdfPassword = new JPasswordField();
    public JPasswordField vePdfConPassword = new JPasswordField();
    
    private JLabel psFileNameLabel=new JLabel("PS File Name:");
    private JCheckBox psNoMargin=new JCheckBox("No Margin");
    private JTextField psFileNameField=new JTextField();
    private JCheckBox toPs=new JCheckBox("To Post Script");
    private JCheckBox toText=new JCheckBox("To Text");
    private JLabel textFileNameLabel=new JLabel("Text File Name:");
    private JLabel textResolutionLabel=new JLabel("Resolution:");
    private JLabel horizontalDensityLabel=new JLabel("Horizontal Density:");
    private JLabel verticalDensityLabel=new JLabel("Vertical Density:");
    private JLabel formatLabel=new JLabel("Format:");
    JLabel delimiterLabel=new JLabel("Delimiter:");
    /**
     * Entry order is significant: index 0 means comma, 1 means tab and 2 means a custom character
     * taken from delimiterField.
     */
    JComboBox delimiterCombo=new JComboBox();
    JTextField delimiterField=new JTextField();
    private JTextField textFileNameField=new JTextField();
    private JComboBox textResolutionCombo=new JComboBox();
    private JCheckBox headerFooter=new JCheckBox("Header and Footer");
    private JCheckBox standardDataFormat=new JCheckBox("Standard Data Format");
    /**
     * Only usable in unstandard text format; when ticked, getCharHeight and getCharWidth parse the
     * density fields.
     */
    private JCheckBox userDefineDensity=new JCheckBox("User Define Density");
    private JCheckBox keepQuoteMark=new JCheckBox("Keep Quote Mark");
    private JCheckBox compressText=new JCheckBox("Compress");
    private JTextField horizontalDensityField=new JTextField();
    private JTextField verticalDensityField=new JTextField();
    private JCheckBox repeatColumn=new JCheckBox("Repeat Column");
    private JCheckBox endOfLineWindows=new JCheckBox("End-of-line in Windows Convention");
    /**
     * Both sub-panels occupy the same bounds inside the text page, and standardDataFormat decides
     * which one is visible; standardPanel starts hidden.
     */
    private JPanel unstandardPanel=new JPanel();
    private JPanel standardPanel=new JPanel();
    private JLabel rtfFileNameLabel=new JLabel("RTF File Name:");
    private JCheckBox rtfNoMargin=new JCheckBox("No Margin");
    private JTextField rtfFileNameField=new JTextField();
    private JCheckBox toRtf=new JCheckBox("To Rtf");
	
	
    /**
     * Per-format output names, filled only by saveFileNames when OK is accepted. A format left
     * unticked, or a dialog closed with Cancel, leaves its name null.
     */
    private String rstFileName;
    private String htmlFileName;
    private String pdfFileName;
    private String textFileName;
    private String psFileName;
    private String xlsFileName;
    private String rtfFileName;
    /**
     * Makes the PDF simulated printing and standard mode buttons mutually exclusive; initialize
     * adds both and selects standard.
     */
    private ButtonGroup modeGroup=new ButtonGroup() ;
	private String xmlFileName;
		

    /**
     * Becomes true only when OK passes checkPdfPW; Cancel leaves it false.
     */
    private boolean isOk;
    /**
     * Set to ',' in the constructor and returned by getDelimiter for an empty custom delimiter.
     */
    char delimiter;
    
	/**
	 * Mirrors the last value passed to setPdfEnabled and gates the compression and password
	 * controls there.
	 */
	boolean pdfSelected ; 
	/**
	 * Written by the compressImage listener and read by setPdfEnabled; the constructor starts it
	 * at true.
	 */
	boolean compressAvailable ; 
	int counter;
	
	/**
	 * Stored by checkPdfPW only when encryption is ticked and both password fields agree.
	 */
	private String pdfPasswordValue;
	/**
	 * Written by the chkPdfPassword listener and read by setPdfEnabled to decide whether the
	 * password fields may be enabled.
	 */
	boolean passwordAvailable ;
	
	public boolean isSingleFile()
	{
		return singleFile.isSelected();
	}
	
    /**
     * Mirror the To checkboxes. They are set in itemStateChanged, and saveFileNames reads them to
     * decide which file names to produce.
     */
    private boolean resultChecked=false;
    private boolean htmlChecked=false;
    private boolean pdfChecked=false;
    private boolean textChecked=false;
    private boolean psChecked=false;
    private boolean xlsChecked=false;
    private boolean rtfChecked=false;
	private boolean xmlChecked=false;
    
    /**
     * The eight pages share the same bounds to the right of the list, so only the one showPanel
     * last made visible is seen; currentPanel remembers that page.
     */
    private JPanel resultPanel;
    private JPanel htmlPanel;
    private JPanel pdfPanel;
    private JPanel textPanel;
    private JPanel psPanel;
    private JPanel xlsPanel;
    private JPanel rtfPanel;
	private JPanel xmlPanel;
    private JPanel currentPanel;
    /**
     * Every page follows the same layout: the To checkbox at the top, a separator at y 37 and the
     * file name row at y 52. The page starts hidden until showPanel picks it.
     */
    private JPanel createResultPanel(){
        JPanel resultPanel=new JPanel();
        JSeparator js=new JSeparator();
        resultPanel.setLayout(null);
        resultPanel.setBounds(134,0,410,364);
        toResultFile.setBounds(12,12,180,20);
        js.setBounds(0,37,410,2);
        resultFileNameLabel.setBounds(12,52,105,20);
        resultFileNameField.setBounds(121,52,270,20);
        resultPanel.add(toResultFile);
        resultPanel.add(js);
        resultPanel.add(resultFileNameLabel);
        resultPanel.add(resultFileNameField);
        resultPanel.setVisible(false);
        return resultPanel;
    }
    /**
     * Same layout as the other pages, plus a No Margin box under the file name; it starts hidden.
     */
    private JPanel createPsPanel(){
	
        JPanel psPanel=new JPanel();
        JSeparator js=new JSeparator();
        psPanel.setLayout(null);
        psPanel.setBounds(134,0,410,364);
        toPs.setBounds(12,12,180,20);
        js.setBounds(0,37,410,2);
        psFileNameLabel.setBounds(12,52,98,20);
        psFileNameField.setBounds(121,52,270,20);
        psNoMargin.setBounds(121,83,140,20);
        psPanel.add(toPs);
        psPanel.add(js);
        psPanel.add(psFileNameLabel);
        psPanel.add(psFileNameField);
        psPanel.add(psNoMargin);
        psPanel.setVisible(false);
        return psPanel;
    }

    /**
     * Reports the Repeat Column box, which is only enabled in standard data format.
     */
    public boolean doRepeat(){
        return repeatColumn.isSelected();
    }
	
	

    /**
     * Handles the eight To checkboxes plus standardDataFormat and userDefineDensity, which
     * initialize registers with this listener. For a To box it enables or disables that page's
     * controls, records the checked flag and copies the tick onto the selected list entry. This
     * relies on the selected entry being the visible page's entry, which holds for a click because
     * only that page is shown.
     */
    public void itemStateChanged(ItemEvent e) {
        Object source=e.getSource();
        if(source instanceof JCheckBox){
            JCheckBox checkBox=(JCheckBox)source;
            if(checkBox==toText){
                setTextEnabled(checkBox.isSelected());
                textChecked=checkBox.isSelected();
                ((CheckData)typeList.getSelectedValue()).setSelected(checkBox.isSelected());
                // Repaint so the renderer redraws the entry with its new tick.
                typeList.repaint();
            }else if(checkBox==toResultFile){
                setResultEnabled(checkBox.isSelected());
                resultChecked=checkBox.isSelected();
                ((CheckData)typeList.getSelectedValue()).setSelected(checkBox.isSelected());
                typeList.repaint();
            }else if(checkBox==toHtml){
                setHtmlEnabled(checkBox.isSelected());
                htmlChecked=checkBox.isSelected();
                ((CheckData)typeList.getSelectedValue()).setSelected(checkBox.isSelected());
                typeList.repaint();
            }else if(checkBox==toPdf){
                setPdfEnabled(checkBox.isSelected());
                pdfChecked=checkBox.isSelected();
                ((CheckData)typeList.getSelectedValue()).setSelected(checkBox.isSelected());
                typeList.repaint();
            // After setPdfEnabled, the four password controls end up enabled exactly when
            // chkPdfPassword is ticked, replacing the passwordAvailable-based state set there.
            vePdfPassword.setEnabled(chkPdfPassword.isSelected());
            vePdfConPassword.setEnabled(chkPdfPassword.isSelected());
             labPdfPassword.setEnabled(chkPdfPassword.isSelected());
            labPdfConPassword.setEnabled(chkPdfPassword.isSelected());
            }else if(checkBox==toPs){
                setPsEnabled(checkBox.isSelected());
                psChecked=checkBox.isSelected();
                ((CheckData)typeList.getSelectedValue()).setSelected(checkBox.isSelected());
                typeList.repaint();
            }else if(checkBox==toXls){
                setXlsEnabled(checkBox.isSelected());
                xlsChecked=checkBox.isSelected();
                ((CheckData)typeList.getSelectedValue()).setSelected(checkBox.isSelected());
                typeList.repaint();
            }else if(checkBox==toRtf){
                setRtfEnabled(checkBox.isSelected());
                rtfChecked=checkBox.isSelected();
                ((CheckData)typeList.getSelectedValue()).setSelected(checkBox.isSelected());
                typeList.repaint();
            }else if(checkBox==toXml){
                setXmlEnabled(checkBox.isSelected());
                xmlChecked=checkBox.isSelected();
                ((CheckData)typeList.getSelectedValue()).setSelected(checkBox.isSelected());
                typeList.repaint();
            }else if(checkBox==standardDataFormat){
                // Switches between the Standard and Unstandard sub-panels, which share bounds.
                // Turning standard on also ticks Keep Quote Mark and Header and Footer, and
                // turning it off clears them.
                boolean status=standardDataFormat.isSelected();
                standardPanel.setVisible(status);
                unstandardPanel.setVisible(!status);
                repeatColumn.setEnabled(status);
                keepQuoteMark.setEnabled(status);
                keepQuoteMark.setSelected(status);
                headerFooter.setEnabled(status);
                headerFooter.setSelected(status);
                formatLabel.setEnabled(status);
                delimiterCombo.setEnabled(status);
                delimiterLabel.setEnabled(status);
                delimiterField.setEnabled(status);
		        // The else belongs to the inner if. With standard on, the delimiter field and
		        // label are enabled only for the third combo entry (index 2); with standard off
		        // they stay disabled from the lines above.
		        if ( status )
		            if ( delimiterCombo.getSelectedIndex() == 2 )
			        {	delimiterField.setEnabled( true );
			        	delimiterLabel.setEnabled( true );
			        }
			        else
			        {	delimiterField.setEnabled( false );
			        	delimiterLabel.setEnabled( false );
			        }
                // User-defined density only applies to the unstandard format.
                userDefineDensity.setEnabled(!status);
            }else if(checkBox==userDefineDensity){
		   		// Clearing both fields on every toggle means getCharHeight and getCharWidth return
		   		// -1 until new integers are typed.
		   		verticalDensityField.setText("");
		   		horizontalDensityField.setText("");
                boolean status=checkBox.isSelected();
    	        horizontalDensityLabel.setEnabled(status);
    	        verticalDensityLabel.setEnabled(status);
    	        horizontalDensityField.setEnabled(status);
    	        verticalDensityField.setEnabled(status);
            }
        }
    }
    public boolean isHtmlNoMargin(){
        return htmlNoMargin.isSelected();
    }
    public boolean isPdfNoMargin(){
        return pdfNoMargin.isSelected();
    }
    public boolean isPsNoMargin(){
        return psNoMargin.isSelected();
    }
    /**
     * Null unless Result File was ticked and OK was accepted; the same holds for the other file
     * name getters.
     */
    public String getRstFileName(){
        return rstFileName;
    }
    public String getTextFileName(){
        return textFileName;
    }
    public String getRtfFileName(){
        return rtfFileName;
    }

    public String getXMLFileName(){
	    return xmlFileName;
    }

    /**
     * Clears all eight names first, so a format unticked since a previous pass yields null. Then
     * it passes each ticked format's field text through CSUtil.checkExt with that format's
     * extension. actionPerformed calls it only after checkPdfPW succeeds, just before dispose.
     */
    private void saveFileNames(){
        rstFileName=null;
        htmlFileName=null;
        pdfFileName=null;
        textFileName=null;
        psFileName=null;
        xlsFileName=null;
        rtfFileName=null; 
		xmlFileName=null; 
	    
        if(resultChecked){
			rstFileName=CSUtil.checkExt(resultFileNameField.getText(),"rst");
	   	}
	    if(htmlChecked){
			htmlFileName=CSUtil.checkExt(htmlFileNameField.getText(),"html");
	   	}
	    if(pdfChecked){
			pdfFileName =CSUtil.checkExt( pdfFileNameField.getText(),"pdf");
	   	}
	    if(textChecked){
	        textFileName=CSUtil.checkExt(textFileNameField.getText(),"txt");
	    }
	    if(psChecked){
	        psFileName=CSUtil.checkExt(psFileNameField.getText(),"ps");
	    }
	    if(xlsChecked){
	        xlsFileName=CSUtil.checkExt(xlsFileNameField.getText(),"xls");
	    }
	    if(rtfChecked){
		    rtfFileName=CSUtil.checkExt(rtfFileNameField.getText(),"rtf");
	    }
		if(xmlChecked){
			xmlFileName=CSUtil.checkExt(xmlFileNameField.getText(),"xml");
			}

    }

    /**
     * Every entry added in createTextPanel is a numeric string, so the parse succeeds for any of
     * them; the first entry yields -1.
     */
    public int getResolution(){
        return Integer.parseInt((String)textResolutionCombo.getSelectedItem());
    }
    /**
     * The entry labels must match the strings showPanel compares against, since the selection
     * listener passes the label straight through. Index 0 is selected before the listener is
     * attached, so no showPanel call happens here; the text page shows because it is the only page
     * not created hidden.
     */
    private JList createTypeList(){
        Object[] data={new CheckData("Text"), new CheckData("Result File"), new CheckData("HTML")
	                ,new CheckData("PDF"),new CheckData("Post Script"),new CheckData("XLS"),new CheckData("RTF"),new CheckData("XML")};
        JList ret=new JList(data);
        ret.setSelectedIndex(0);
        ret.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        ret.addListSelectionListener(new ListSelectionListener(){
            public void valueChanged(ListSelectionEvent e) {
                // Skips the intermediate events of a drag so showPanel runs once per final
                // selection; -1 means nothing is selected.
                if(!e.getValueIsAdjusting()){
                    JList srcList=(JList)(e.getSource());
                    int i=srcList.getSelectedIndex();
                    if(i!=-1){
                        ListModel list=srcList.getModel();
                        Object selected=list.getElementAt(i);
                        String type=null;
                        // Entries may be plain strings or CheckData; for CheckData the label is
                        // used.
                        if(selected instanceof String){
                            type=(String)selected;
                        }else if(selected instanceof CheckData){
                            type=((CheckData)selected).getLabel();
                        }
                        showPanel(type);

                    }
                }
            }
        });
        ret.setCellRenderer(new CheckRenderer());
        return ret;
    }
    public boolean isDhtml(){
        return false;
    }
    /**
     * Only enables or disables controls. It does not tick any To checkbox or change the checked
     * flags, so it has no effect on which names saveFileNames produces.
     */
    public void setStatus(int status){
        setResultEnabled((status&EXPORTTORESULT)!=0);
        setHtmlEnabled((status&EXPORTTOHTML)!=0);
        setPdfEnabled((status&EXPORTTOPDF)!=0);
        setTextEnabled((status&EXPORTTOTEXT)!=0);
        setPsEnabled((status&EXPORTTOPS)!=0);
        setXlsEnabled((status&EXPORTTOXLS)!=0);
        setRtfEnabled((status&EXPORTTORTF)!=0);
        setXmlEnabled((status&EXPORTTOXML)!=0);
    }

    /**
     * Index into the overflow combo: 0 for VISIBLE and 1 for HIDDEN, in the order createHtmlPanel
     * added them.
     */
    public int getOverflow(){
        return overflowCombo.getSelectedIndex();
    }
    public boolean isShowHyperlink(){
        return hyperlink.isSelected();
    }
    /**
     * True when standard data format is unticked, so the unstandard page options apply.
     */
    public boolean isNormalText(){
        return !standardDataFormat.isSelected();
    }

    public boolean bTxtCompress(){
        return compressText.isSelected();
    }

    /**
     * Besides enabling, it resets choices. Keep Quote Mark and Header and Footer become ticked
     * only when text is on and standard format is ticked, and End-of-line in Windows Convention
     * becomes ticked whenever text is on. Toggling To Text therefore discards earlier edits to
     * those boxes.
     */
    private void setTextEnabled(boolean status){
        this.textFileNameLabel.setEnabled(status);
        this.textFileNameField.setEnabled(status);
        this.standardDataFormat.setEnabled(status);
        // User Define Density is usable only when text is on and standard format is off.
        this.userDefineDensity.setEnabled(status&&(!standardDataFormat.isSelected()));
        this.compressText.setEnabled(status);
        this.textResolutionCombo.setEnabled(status);
        this.textResolutionLabel.setEnabled(status);
        textFileNameField.requestFocus();
        // True only when text export is on and standard data format is ticked; it gates every
        // control on the standard sub-panel.
        boolean standard=status&&this.standardDataFormat.isSelected();
        this.repeatColumn.setEnabled(standard);
        this.keepQuoteMark.setSelected(standard);
        this.keepQuoteMark.setEnabled(standard);
        this.headerFooter.setEnabled(standard);
        this.headerFooter.setSelected(standard);
        this.endOfLineWindows.setEnabled(status);
        this.endOfLineWindows.setSelected(status);
        this.formatLabel.setEnabled(standard);
        this.delimiterCombo.setEnabled(standard);
        if(standard){
            // The custom delimiter field is usable only for the third combo entry.
            if(delimiterCombo.getSelectedIndex()==2){
                delimiterField.setEnabled(true);
                delimiterLabel.setEnabled(true);
            }else{
                delimiterField.setEnabled(false);
                delimiterLabel.setEnabled(false);
            }
        }

        // The density fields open only when the density box is both enabled and ticked; for
        // example, with standard format ticked the box is disabled, so the fields are too.
        boolean density=userDefineDensity.isEnabled()&&userDefineDensity.isSelected();
        horizontalDensityField.setEnabled(density);
        verticalDensityField.setEnabled(density);
        horizontalDensityLabel.setEnabled(density);
        verticalDensityLabel.setEnabled(density);
    }

	/**
	 * Focus moves to the file name field only when enabling, as in the other per-format setters.
	 */
	private void setXmlEnabled(boolean status)
	{
		onlyData.setEnabled(status);
		xmlFileNameLabel.setEnabled(status); 
		xmlFileNameField.setEnabled(status);
		baseXsdLabel.setEnabled(status);
		baseXsdField.setEnabled(status);
	    if(status){
	        xmlFileNameField.requestFocus();
	    }
	}
    private void setRtfEnabled(boolean status){
        this.rtfFileNameLabel.setEnabled(status);
        this.rtfFileNameField.setEnabled(status);
        this.rtfNoMargin.setEnabled(status);
        if(status){
            rtfFileNameField.requestFocus();
        }
    }
    private void setResultEnabled(boolean status){
        this.resultFileNameField.setEnabled(status);
        this.resultFileNameLabel.setEnabled(status);
        if(status){
            resultFileNameField.requestFocus();
        }
    }
    /**
     * Returns an index into APIConst.WordWrapID, in the order createXlsPanel added the entries,
     * rather than a boolean.
     */
    public int isXlsWordWrap(){
        return wordWrapCombo.getSelectedIndex();
    }
    public boolean isChartApplet(){
        return chartApplet.isSelected();
    }
    /**
     * currentPanel is null on the first call, so the text page, which starts visible, is treated
     * as current and hidden. The label must be one of the eight in createTypeList; for any other
     * label, the old page is hidden and no page is shown.
     */
    void showPanel(String panel){
        if(currentPanel==null){
            currentPanel=textPanel;
        }
        this.currentPanel.setVisible(false);
        if(panel.equals("Text")){
            textPanel.setVisible(true);
            currentPanel=textPanel;
        }else if(panel.equals("Result File")){
            resultPanel.setVisible(true);
            currentPanel=resultPanel;
        }else if(panel.equals("HTML")){
            htmlPanel.setVisible(true);
            currentPanel=htmlPanel;
        }else if(panel.equals("PDF")){
            pdfPanel.setVisible(true);
            currentPanel=pdfPanel;
        }else if(panel.equals("Post Script")){
            psPanel.setVisible(true);
            currentPanel=psPanel;
        }else if(panel.equals("XLS")){
            xlsPanel.setVisible(true);
            currentPanel=xlsPanel;
        }else if(panel.equals("RTF")){
            rtfPanel.setVisible(true);
            currentPanel=rtfPanel;
        }else if(panel.equals("XML")){
            xmlPanel.setVisible(true);
            currentPanel=xmlPanel;
        }
    }
    /**
     * Lays out the text page with the two sub-panels stacked at the same position; standardPanel
     * starts hidden so the unstandard options show first. Unlike the other pages this one is never
     * hidden here, so it is the page seen when the dialog opens.
     */
    private JPanel createTextPanel(){

        JPanel textPanel=new JPanel();
        JSeparator js=new JSeparator();
        textPanel.setLayout(null);
        textPanel.setBounds(134,0,410,364);
        toText.setBounds(12,12,180,20);
        js.setBounds(0,37,410,2);
        textFileNameLabel.setBounds(12,52,98,20);
        textFileNameField.setBounds(121,52,270,20);
        textResolutionLabel.setBounds(12,83,98,20);
        // The resolution entries are strings that getResolution parses; -1 is the first and
        // default choice.
        textResolutionCombo.addItem("-1");
        textResolutionCombo.addItem("72");
        textResolutionCombo.addItem("76");
        textResolutionCombo.addItem("96");
        textResolutionCombo.addItem("120");
        textResolutionCombo.setBounds(121,83,120,20);
        compressText.setBounds(121,114,180,20);
        endOfLineWindows.setBounds(121,137,240,20);
        standardDataFormat.setBounds(121,160,180,20);
        unstandardPanel.setBorder(BorderFactory.createTitledBorder(" Unstandard "));
        unstandardPanel.setBounds(121,189,250,120);
        unstandardPanel.setLayout(null);
        userDefineDensity.setBounds(11,23,180,20);
        horizontalDensityLabel.setBounds(12,46,110,20);
        verticalDensityLabel.setBounds(12,77,110,20);
        horizontalDensityField.setBounds(131,46,60,20);
        verticalDensityField.setBounds(131,77,60,20);


        standardPanel.setBorder(BorderFactory.createTitledBorder(" Standard "));
        standardPanel.setBounds(121,189,250,170);
        standardPanel.setLayout(null);
        repeatColumn.setBounds(11,23,150,20);
        headerFooter.setBounds(11,46,150,20);
        keepQuoteMark.setBounds(11,69,150,20);
        formatLabel.setBounds(12,98,60,20);

	    delimiterLabel.setBounds(12,129,60,20) ;
	    // Entry order matters: getDelimiter and the listeners treat index 0 as comma, 1 as tab and
	    // 2 as custom.
	    delimiterCombo.addItem( JViewResource.getDlgText( "ExportDialog", "CSVDelim" ) ) ;
	    delimiterCombo.addItem( JViewResource.getDlgText( "ExportDialog", "TabDelim" ) ) ;
	    delimiterCombo.addItem( JViewResource.getDlgText( "ExportDialog", "CustomDelim" ) ) ;
        delimiterCombo.setBounds(76,98,140,20);
        delimiterField.setBounds(76,129,140,20);
	    // The field holds the custom delimiter, of which getDelimiter uses only the first
	    // character.
	    delimiterField.setDocument( new DelimiterDocument(this));
        textPanel.add(toText);
        textPanel.add(js);
        textPanel.add(textFileNameLabel);
        textPanel.add(textFileNameField);
        textPanel.add(textResolutionLabel);
        textPanel.add(textResolutionCombo);
        textPanel.add(compressText);
        textPanel.add(this.endOfLineWindows);
        textPanel.add(standardDataFormat);
        textPanel.add(unstandardPanel);
        unstandardPanel.add(userDefineDensity);
        unstandardPanel.add(horizontalDensityLabel);
        unstandardPanel.add(verticalDensityLabel);
        unstandardPanel.add(horizontalDensityField);
        unstandardPanel.add(verticalDensityField);
        textPanel.add(standardPanel);
        standardPanel.add(repeatColumn);
        standardPanel.add(headerFooter);
        standardPanel.add(keepQuoteMark);
        standardPanel.add(formatLabel);
	    standardPanel.add(delimiterLabel);
        standardPanel.add(delimiterCombo);
	    standardPanel.add(delimiterField);
        standardPanel.setVisible(false);
	    // Registered after the entries are added, so filling the combo does not run it. Choosing
	    // the custom entry enables the field and selects its text so it can be typed over; any
	    // other entry disables it.
	    delimiterCombo.addItemListener(
	        new ItemListener()
	        {
	            public void itemStateChanged( ItemEvent e )
	            {
		            if ( delimiterCombo.getSelectedIndex() == 2 )
		            {
			            delimiterField.setEnabled( true );
			            delimiterLabel.setEnabled( true );
		                delimiterField.requestFocus();
		                delimiterField.selectAll();
		            }
		            else
		            {
			            delimiterField.setEnabled( false );
			            delimiterLabel.setEnabled( false );
		            }
	            }
	        }
	    ) ;
        return textPanel;
    }
    /**
     * Same layout as the PostScript page: file name row and a No Margin box, starting hidden.
     */
    private JPanel createRtfPanel(){
	
        JPanel rtfPanel=new JPanel();
        JSeparator js=new JSeparator();
        rtfPanel.setLayout(null);
        rtfPanel.setBounds(134,0,410,364);
        js.setBounds(0,37,410,2);
        toRtf.setBounds(12,12,180,20);
        rtfFileNameLabel.setBounds(12,52,98,20);
        rtfFileNameField.setBounds(121,52,270,20);
        rtfNoMargin.setBounds(121,83,140,20);
        rtfPanel.add(toRtf);
        rtfPanel.add(rtfFileNameLabel);
        rtfPanel.add(rtfFileNameField);
        rtfPanel.add(rtfNoMargin);
        rtfPanel.add(js);
        rtfPanel.setVisible(false);
        return rtfPanel;
    }
	
	
	/**
	 * Holds the file name, the base xsd path and Only Data; getXSFileName reads the xsd text
	 * exactly as typed.
	 */
	private JPanel createXmlPanel()
	{
        JPanel xmlPanel=new JPanel();
        JSeparator js=new JSeparator();
        xmlPanel.setLayout(null);
        xmlPanel.setBounds (134,0,410,364);
        toXml.setBounds (12,12,180,20);
        js.setBounds(0,37,410,2);
        xmlFileNameLabel.setBounds(12,52,98,20);
        xmlFileNameField.setBounds(121,52,270,20);	
        baseXsdLabel.setBounds (12, 83, 98, 20);	
        baseXsdField.setBounds (121, 83, 270, 20);

        onlyData.setBounds (121,114,120,20);
        xmlPanel.add(toXml);
        xmlPanel.add(xmlFileNameLabel);
        xmlPanel.add(xmlFileNameField);
        xmlPanel.add(baseXsdLabel);
        xmlPanel.add(baseXsdField);
        xmlPanel.add(onlyData);
        xmlPanel.add(js);
        xmlPanel.setVisible(false);
        return xmlPanel;
    }	

	
    /**
     * Returns false when os.name is absent; otherwise true for names beginning with Windows, such
     * as Windows 10.
     */
    public boolean isWindows(){
    	String name = System.getProperty("os.name");
    	if(name==null){
    		return false;	
    	}
    	return name.startsWith("Windows");
    }	
    /**
     * Must run before createTypeList, because the list's listener calls showPanel, which uses
     * these fields.
     */
    private void createPanels(){
        resultPanel=createResultPanel();
        htmlPanel=createHtmlPanel();
        pdfPanel=createPdfPanel();
        textPanel=createTextPanel();
        psPanel=createPsPanel();
        xlsPanel=createXlsPanel();
        rtfPanel=createRtfPanel();
        xmlPanel  = createXmlPanel()	;
    }
    /**
     * Returns the slider value (0 to 100) when Compress Image is ticked, else -1; for example,
     * ticked with the slider at 20 gives 20.
     */
    public int isPdfCompressImage(){
        if(compressImage.isSelected())
        {
            return compressSlider.getValue();
        }
        return -1;
    }
    public boolean isDrilldownPdf(){

        return drilldown.isSelected();
    }
    public boolean isTocPdf(){
        return toc.isSelected();
    }
    /**
     * Index 1 gives a tab. Index 2 with the text ;x gives ';', its first character. Index 2 with
     * an empty field falls through to the last line and returns delimiter, which the constructor
     * sets to ','. Index 0 gives ','.
     */
    public char getDelimiter(){
        if(delimiterCombo.getSelectedIndex()==1){
            return '\t';
        }
        if(delimiterCombo.getSelectedIndex()==2&&delimiterField.getText().length()>0){
            return delimiterField.getText().charAt(0);
        }
        return delimiterCombo.getSelectedIndex()==0?',':delimiter;
    }
    /**
     * Disables every page's controls, so after initialize no format is usable until its To box is
     * ticked.
     */
    private void resetOptions(){
        setTextEnabled(false);
        setResultEnabled(false);
        setHtmlEnabled(false);
        setPdfEnabled(false);
        setPsEnabled(false);
        setXlsEnabled(false);
        setRtfEnabled(false);
        setXmlEnabled(false);
    }
    /**
     * Reads horizontalDensityField. Returns -1 when the density box is unticked or the text is not
     * an integer; for example 12 gives 12 and an empty field gives -1.
     */
    public int getCharHeight(){
        if(userDefineDensity.isSelected()){
            try{
                return Integer.parseInt(horizontalDensityField.getText());
            }catch(Exception e){
                return -1;
            }
        }
        return -1;
    }
    public boolean isQuoteMark(){
        return keepQuoteMark.isSelected()	;
    }
    public boolean isShowPageNumber(){
        return pageNumber.isSelected();
    }

    public boolean isExcel2000(){
        return excel2000.isSelected();
    }
    public boolean isPdfSimPrintMode(){
        return this.simPrintingMode.isSelected();
    }
    public boolean isDataOnly()
    {
	    return this.onlyData.isSelected() ;
    }	
    /**
     * Re-runs checkPdfPW, so it returns the stored password only when encryption is ticked and the
     * two fields still match. A mismatch shows the warning again and returns null, and unticked
     * encryption also gives null.
     */
    public String getPdfPassword(){
        if((chkPdfPassword.isSelected())&&(checkPdfPW())){
			return pdfPasswordValue;   	        
        }
        else
        {
			return null;	        
        }
    }
    public int getBrowser(){
        return browserCombo.getSelectedIndex();
    }
    public boolean getAbsolute(){
        return absolute.isSelected();
    }
    /**
     * OK closes the dialog only when checkPdfPW passes. Otherwise the warning has already been
     * shown, isOk stays false and the dialog stays open for correction. File names are saved
     * before dispose, so the getters hold them once the constructor returns.
     */
    public void actionPerformed(ActionEvent e) {
        Object source=e.getSource();
        if(source==okButton){

		if(checkPdfPW()){	        
            isOk=true;
            saveFileNames();
        	dispose();
		}
        }else if(source==cancelButton){
            dispose();
        }
    }

    public boolean hasHeadFoot(){
        return headerFooter.isSelected();
    }
    public String getPsFileName(){
        return psFileName;
    }
    public String getXlsFileName(){
        return xlsFileName;
    }
    public String getHtmlFileName(){
        return htmlFileName;
    }
    public boolean isGifTrans(){
        return false;
    }
    public String getPdfFileName(){
        return pdfFileName;
    }
    public boolean isRtfNoMargin(){
        return rtfNoMargin.isSelected();
    }
    /**
     * Fixes the dialog at 550 by 440 with a null layout: the list scrolls in the left 134 pixels,
     * the format pages sit at x 134, and the buttons sit below a separator at y 370. The pages are
     * created first because the list listener needs them.
     */
    private void initialize(){
        setTitle("Export Dialog");
        createPanels();
        JSeparator js=new JSeparator();
        this.setResizable(false);
        this.setBounds(100,100,550,440);
        js.setBounds(0,370,550,2);
        JPanel buttonPanel=new JPanel();
        buttonPanel.setBounds(200,370,260,40);
        buttonPanel.setLayout(new java.awt.FlowLayout());
        buttonPanel.add(okButton);
        buttonPanel.add(new JLabel("  "));
        buttonPanel.add(cancelButton);
        this.getContentPane().setLayout(null);
        this.getContentPane().add(textPanel);
        this.getContentPane().add(resultPanel);
        this.getContentPane().add(htmlPanel);
        this.getContentPane().add(pdfPanel);
        this.getContentPane().add(psPanel);
        this.getContentPane().add(xlsPanel);
        this.getContentPane().add(rtfPanel);
        this.getContentPane().add(xmlPanel);
        typeList=createTypeList();
        JScrollPane spane=new JScrollPane(typeList);
        spane.setBorder(BorderFactory.createLoweredBevelBorder());
        spane.setBounds(0,0,134,365);
        getContentPane().add(spane);
        getContentPane().add(js);
        getContentPane().add(buttonPanel);
        // Every page starts disabled; ticking a page's To box is what enables it.
        this.resetOptions();
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
        standardDataFormat.addItemListener(this);
        userDefineDensity.addItemListener(this);
        toText.addItemListener(this);
        toResultFile.addItemListener(this);
        toHtml.addItemListener(this);
        toPdf.addItemListener(this);
        toPs.addItemListener(this);
        toXls.addItemListener(this);
        toRtf.addItemListener(this);
        toXml.addItemListener(this);
        // Standard mode is the initial PDF mode; setPdfEnabled(true) reselects it each time PDF is
        // enabled.
        modeGroup.add(simPrintingMode);
        simPrintingMode.setSelected(false);
        modeGroup.add(standardMode);
        standardMode.setSelected(true);
    }
    /**
     * Reads verticalDensityField, with the same -1 rules as getCharHeight.
     */
    public int getCharWidth(){
        if(userDefineDensity.isSelected()){
            try{
                return Integer.parseInt(verticalDensityField.getText());
            }catch(Exception e){
                return -1;
            }
        }
        return -1;
    }
    public boolean isDrilldown(){

        return this.drilldownFile.isSelected();

    }
    /**
     * Returns -1 for an empty or non-integer field; for example 96 gives 96.
     */
    public int getHtmlResolution(){
        int ret=-1;
        try{
            ret=Integer.parseInt(htmlResolutionField.getText());
        }catch(Exception exp){}
        return ret;
    }
    public boolean isOk(){
        return isOk;
    }
    /**
     * The dialog is modal, and show() blocks until OK or Cancel disposes it, so once the
     * constructor returns the caller can read isOk and the getters. The flags and default
     * delimiter are set before initialize, which reads compressAvailable and passwordAvailable
     * through setPdfEnabled.
     */
    public SwingExportDialog(JFrame frame){
        super(frame);
        setModal(true);
        compressAvailable = true;
        passwordAvailable = true;
        pdfSelected=false; 
        isOk=false;
	    delimiter       = ',' ;
        initialize();
        this.show();
    }
    /**
     * When enabling, Page Number and Hyperlink follow Single File: ticked and enabled if it is
     * ticked, cleared and disabled if not, the same rule the Single File listener applies.
     * Disabling clears and disables both. Absolute is ticked whenever HTML is enabled and cleared
     * when it is disabled.
     */
    private void setHtmlEnabled(boolean status){
        this.htmlFileNameField.setEnabled(status);
	    this.singleFile.setEnabled(status)	;
	    if(status)
	    {
		    if( singleFile.isSelected() )
		    {
	            this.pageNumber.setSelected(true)	;
	            this.pageNumber.setEnabled(true);
	            this.hyperlink.setEnabled(true)	;
	            this.hyperlink.setSelected(true)	;
		    }
		    else
		    {
		    	this.pageNumber.setSelected(false);
	        	this.pageNumber.setEnabled(false)	;
	        	this.hyperlink.setEnabled(false)	;
	            this.hyperlink.setSelected(false)	;
		    }
	    }
	    else
	    {
	   	this.pageNumber.setSelected(status);
        this.pageNumber.setEnabled(status);	    
        this.hyperlink.setEnabled(status)	;
	    this.hyperlink.setSelected(status)	;
	    }
	    this.drilldownFile.setEnabled(status);
        this.chartApplet.setEnabled(status);
	    this.absolute.setSelected(status);
	    this.absolute.setEnabled(status);
        this.browserCombo.setEnabled(status);
        this.htmlNoMargin.setEnabled(status);
        this.overflowCombo.setEnabled(status);
        this.htmlResolutionField.setEnabled(status);
        this.htmlFileNameLabel.setEnabled(status);
        this.browserLabel.setEnabled(status);
        this.overflowLabel.setEnabled(status);
        this.htmlResolutionLabel.setEnabled(status);
        if(status){
            this.htmlFileNameField.requestFocus();
        }
    }
    private void setPsEnabled(boolean status){
        this.psFileNameLabel.setEnabled(status);
        this.psFileNameField.setEnabled(status);
        this.psNoMargin.setEnabled(status);
        if(status){
            this.psFileNameField.requestFocus();
        }
    }
    /**
     * Records status in pdfSelected. It then enables the compression controls only if
     * compressAvailable is also true, and the password controls only if passwordAvailable is true;
     * disabling turns both groups off. Enabling also resets the mode to standard.
     */
    private void setPdfEnabled(boolean status){
        this.pdfFileNameLabel.setEnabled(status);
	    this.compressImage.setEnabled(status);
        this.toc.setEnabled(status);
	    this.drilldown.setEnabled(status);
	    this.pdfNoMargin.setEnabled(status);
	    this.pdfFileNameField.setEnabled(status);
        this.simPrintingMode.setEnabled(status);
        this.standardMode.setEnabled(status);
        pdfSelected = status;
       	this.chkPdfPassword.setEnabled(status);
            
        if(status)
        {
            this.pdfFileNameField.requestFocus();
            standardMode.setSelected(true);
            
            compressSlider.setEnabled(compressAvailable && pdfSelected);
        	compressValueField.setEnabled(compressAvailable && pdfSelected);
            percentLabel.setEnabled(compressAvailable && pdfSelected);
        	vePdfPassword.setEnabled(passwordAvailable && pdfSelected);
        	vePdfConPassword.setEnabled(passwordAvailable && pdfSelected);
         	labPdfPassword.setEnabled(passwordAvailable && pdfSelected);
        	labPdfConPassword.setEnabled(passwordAvailable && pdfSelected);
        }
        else
        {
            compressSlider.setEnabled(compressAvailable && pdfSelected);
        	compressValueField.setEnabled(compressAvailable && pdfSelected);
            percentLabel.setEnabled(compressAvailable && pdfSelected);
            
       	    vePdfPassword.setEnabled(passwordAvailable && pdfSelected);
        	vePdfConPassword.setEnabled(passwordAvailable && pdfSelected);
    	    labPdfPassword.setEnabled(passwordAvailable && pdfSelected);
        	labPdfConPassword.setEnabled(passwordAvailable && pdfSelected);

        }
    }

    /**
     * Include Shapes is usable only with XLS on and Excel 2000 unticked, matching the Excel 2000
     * listener in createXlsPanel.
     */
    private void setXlsEnabled(boolean status){
        this.xlsFileNameLabel.setEnabled(status);
        this.wordWrapLabel.setEnabled(status);
        this.excel2000.setEnabled(status);
        if(status){
        	if(excel2000.isSelected())
        	{	includeShapes.setEnabled( false )	;
        	}
        	else
        	{
            	includeShapes.setEnabled( true )	;
        	}
        }
        else
        {
            includeShapes.setEnabled(status)	;
        }
        this.wordWrapCombo.setEnabled(status);
        this.xlsFileNameField.setEnabled(status);
        if(status){
            this.xlsFileNameField.requestFocus();
        }
    }
	/**
	 * With encryption unticked it passes without storing anything. With it ticked, equal texts,
	 * including two empty fields, are stored in pdfPasswordValue and pass; otherwise a modal
	 * warning appears and the check fails.
	 */
	public boolean checkPdfPW()
	{
       	String password = vePdfPassword.getText();
       	String confirmPassword = vePdfConPassword.getText();

        if(chkPdfPassword.isSelected())
        {
        	if(password.equals(confirmPassword))
            {
				pdfPasswordValue = password;
				return true;
	        }
            else
            {
            	JOptionPane.showMessageDialog( new Frame(), "Please confirm password.", "Warning", JOptionPane.ERROR_MESSAGE);
            	return false;
            }
        }
        else
        {
        	return true;
        }
	}
    public boolean hasShapes(){
        return includeShapes.isSelected();
    }
    /**
     * Browser entries IE then NETSCAPE give getBrowser indices 0 and 1; the overflow entries
     * likewise give getOverflow 0 and 1.
     */
    private JPanel createHtmlPanel(){
	
        JPanel htmlPanel=new JPanel();
        JSeparator js=new JSeparator();
        htmlPanel.setLayout(null);
        htmlPanel.setBounds(134,0,410,364);
        toHtml.setBounds(12,12,180,20);
        js.setBounds(0,37,410,2);
        htmlFileNameLabel.setBounds(12,52,105,20);
        htmlFileNameField.setBounds(121,52,270,20);
        chartApplet.setBounds(121,83,100,20);	
        
        singleFile.setBounds(250,83,100,20)	;
        
        hyperlink.setBounds(121,106,100,20);
        pageNumber.setBounds(250,106,120,20);
        absolute.setBounds(121,129,100,20);
        drilldownFile.setBounds(250,129,120,20);
        htmlNoMargin.setBounds(121,152,100,20);
        browserLabel.setBounds(12,181,98,20);
        overflowLabel.setBounds(12,212,98,20);
        htmlResolutionLabel.setBounds(12,243,98,20);
        browserCombo.addItem("IE");
        browserCombo.addItem("NETSCAPE");
        browserCombo.setBounds(121,181,120,20);
        overflowCombo.addItem("VISIBLE");
        overflowCombo.addItem("HIDDEN");
        overflowCombo.setBounds(121,212,120,20);
        htmlResolutionField.setBounds(121,243,120,20);
        htmlPanel.add(toHtml);
        htmlPanel.add(js);
        htmlPanel.add(htmlFileNameLabel);
        htmlPanel.add(browserLabel);
        htmlPanel.add(overflowLabel);
        htmlPanel.add(htmlResolutionLabel);

        htmlPanel.add(htmlFileNameField);
        htmlPanel.add(htmlResolutionField);
        htmlPanel.add(chartApplet);
        
        
        htmlPanel.add(singleFile);
        htmlPanel.add(hyperlink);
        htmlPanel.add(pageNumber);
        htmlPanel.add(absolute);
        htmlPanel.add(drilldownFile);
        htmlPanel.add(htmlNoMargin);
        htmlPanel.add(browserCombo);
        htmlPanel.add(overflowCombo);

        htmlPanel.setVisible(false);
        // Keeps Page Number and Hyperlink tied to Single File: both are ticked and enabled when it
        // is selected, and both are cleared and disabled when it is not.
        singleFile.addItemListener
		(   new  ItemListener()
			{
			    public void itemStateChanged( ItemEvent e )
			    {
			    	if( e.getStateChange() == ItemEvent.SELECTED )
			    	{
			    		pageNumber.setSelected(true);
			    		pageNumber.setEnabled(true);
			    		hyperlink.setSelected(true);
			    		hyperlink.setEnabled(true);
			    		
			    	}
			    	else
			    	{
			    		pageNumber.setSelected(false);
			    		pageNumber.setEnabled(false);
			    		hyperlink.setSelected(false);
			    		hyperlink.setEnabled(false);			    		
			    	}
			    }
			}        
		);
        return htmlPanel;
    }
    private JPanel createPdfPanel(){
	
        JPanel pdfPanel = new JPanel();

        JPanel modePanel = new JPanel();
        JSeparator js = new JSeparator();
        pdfPanel.setLayout(null);
        pdfPanel.setBounds(134,0,410,364);
        toPdf.setBounds(12,12,180,20);
        js.setBounds(0,37,410,2);
        pdfFileNameLabel.setBounds(12,52,98,20);
        pdfFileNameField.setBounds(121,52,270,20);
        modePanel.setBorder(BorderFactory.createTitledBorder(" Mode "));
        modePanel.setBounds(121,83,270,55);
        modePanel.setLayout(null);
        simPrintingMode.setBounds(11,23,140,20);
        standardMode.setBounds(150,23,115,20);
        pdfNoMargin.setBounds(270,143,140,20);
        drilldown.setBounds(121,143,140,20);
        toc.setBounds(270,166,140,20);
        compressImage.setBounds(121,166,140,20);
        // With labels on, setting the major spacing to 50 gives the slider labels at 0, 50 and 100
        // on its default 0 to 100 range.
        compressSlider.setPaintLabels(true);
        compressSlider.setValue(20);
        compressSlider.setMajorTickSpacing(50);
        compressSlider.setBounds(130,189,140,45);
       	chkPdfPassword.setBounds(121,235,140,20);
        labPdfPassword.setBounds(121,258,140,20);
        labPdfConPassword.setBounds(121,281,140,20);
        vePdfPassword.setBounds(230,258,140,20);
        vePdfConPassword.setBounds(230,281,140,20);
       
        compressValueField.setBounds(275,189,40,20) ;	
        // The document is installed before the initial text 20 is set, and that text matches the
        // slider's starting value.
        compressValueField.setDocument(new CompressValueDocument (this));	
        compressValueField.setText("20")	;
        percentLabel.setBounds(320,189,40,20) ;
        pdfPanel.add(toPdf);
        pdfPanel.add(js);
        pdfPanel.add(pdfFileNameLabel);
        pdfPanel.add(pdfFileNameField);
        pdfPanel.add(modePanel);

        modePanel.add(simPrintingMode);
        modePanel.add(standardMode);

        pdfPanel.add(pdfNoMargin);
        pdfPanel.add(drilldown);
        pdfPanel.add(toc);
        pdfPanel.add(compressImage);
        pdfPanel.add(compressSlider);
        pdfPanel.add(compressValueField)
        					;
        pdfPanel.add(percentLabel)	;
        pdfPanel.add(chkPdfPassword);
        pdfPanel.add(labPdfPassword);
        pdfPanel.add(labPdfConPassword);
        pdfPanel.add(vePdfPassword);
        pdfPanel.add(vePdfConPassword);

        pdfPanel.setVisible(false);
        // Ticking enables the slider, value field and % label, sets compressAvailable and moves
        // the slider to CSUtil's compress value. Unticking disables them and clears the flag.
        // Moving the slider also rewrites the field through the change listener below.
        compressImage.addItemListener
		(   new  ItemListener()
			{
			    public void itemStateChanged( ItemEvent e ) 
			    {
			    	if( e.getStateChange() == ItemEvent.SELECTED )
			    	{
			    		compressSlider.setEnabled(true);
			    		compressValueField.setEnabled(true);
			    		percentLabel.setEnabled(true);
			    		compressAvailable = true;
			    		compressSlider.setValue(CSUtil.getCompressValue( CSUtil.getCompressClass() ));
			    		compressValueField.setText( new Integer(            
			    			CSUtil.getCompressValue( CSUtil.getCompressClass() )).toString());
			    	}
			    	else
			    	{
			    	    compressSlider.setEnabled(false);
			    	    compressValueField.setEnabled(false);
			    	    percentLabel.setEnabled(false);
			    	    compressAvailable = false;
			    	}
			    }
			}        
		);
        // Ticking enables both password fields and labels and sets passwordAvailable, which
        // setPdfEnabled reads the next time PDF is toggled; unticking does the reverse.
        chkPdfPassword.addItemListener
		(   new  ItemListener()
			{
			    public void itemStateChanged( ItemEvent e ) 
			    {
			    	if( e.getStateChange() == ItemEvent.SELECTED )
			    	{
			    		vePdfPassword.setEnabled(true);
			    		vePdfConPassword.setEnabled(true);
			    		labPdfPassword.setEnabled(true);
			    		labPdfConPassword.setEnabled(true);
			    	    passwordAvailable = true;
			    	}
			    	else
			    	{
				       	vePdfPassword.setEnabled(false);
					    vePdfConPassword.setEnabled(false);
					    labPdfPassword.setEnabled(false);
					    labPdfConPassword.setEnabled(false);
			    	    passwordAvailable = false;
			    	}
			    }
			}        
		);		
        // Keeps the text field equal to the slider; for example, dragging to 35 writes 35.
        compressSlider.addChangeListener
		(
			new ChangeListener()
			{	
			    public void stateChanged(ChangeEvent e)
			    {
			    	compressValueField.setText( new Integer(            
			    	    compressSlider.getValue()).toString());
			    }
			}
		)  ;
        return pdfPanel;
    }
    /**
     * Word wrap entries come from APIConst.WordWrapID in array order, so isXlsWordWrap returns an
     * index into that array.
     */
    private JPanel createXlsPanel(){
	
        JPanel xlsPanel=new JPanel();
        JSeparator js=new JSeparator();
        xlsPanel.setLayout(null);
        xlsPanel.setBounds(134,0,410,364);
        toXls.setBounds(12,12,180,20);
        js.setBounds(0,37,410,2);
        xlsFileNameLabel.setBounds(12,52,98,20);
        xlsFileNameField.setBounds(121,52,270,20);

	    excel2000.setBounds(121,83,100,20);
	    includeShapes.setBounds(221,83,150,20); 
        wordWrapLabel.setBounds(12,112,98,20);
        for(int i=0;i<APIConst.WordWrapID.length;i++){
            wordWrapCombo.addItem(APIConst.WordWrapID[i]);
        }
        wordWrapCombo.setBounds(121,112,120,20);

        xlsPanel.add(toXls);
        xlsPanel.add(js);
        xlsPanel.add(xlsFileNameLabel);
        xlsPanel.add(xlsFileNameField);
        xlsPanel.add(excel2000);
        xlsPanel.add(includeShapes);
        xlsPanel.add(wordWrapLabel);
        xlsPanel.add(wordWrapCombo);

        xlsPanel.setVisible(false);
        // Include Shapes is disabled while Excel 2000 is ticked and enabled again when it is
        // cleared.
        excel2000.addItemListener
		(   new  ItemListener()
			{
			    public void itemStateChanged( ItemEvent e )
			    {
			    	if( e.getStateChange() == ItemEvent.SELECTED )
			    	{
			    		includeShapes.setEnabled(false);
			    	}
			    	else
			    	{
			    		includeShapes.setEnabled(true);
			    	}
			    }
			}        
		);        return xlsPanel;
    }
	
    /**
     * Reports the End-of-line box, which setTextEnabled ticks whenever text export is turned on.
     */
    public boolean forWindows(){
        return endOfLineWindows.isSelected();
    }
	
	/**
	 * Returns the base xsd field text as typed, possibly empty; unlike the file names, it is not
	 * captured by saveFileNames.
	 */
	public String getXSFileName()
	{
		return baseXsdField.getText();
	}
	
}
