/*
 * Presents a dialog where the user ticks one or more export formats, names an output file for each
 * and sets options for each format, then reports those choices through the ExportChoices getters.
 * CreateControls loads the layout by component name, wires listeners and leaves every format
 * section disabled; ticking a format checkbox routes through itemStateChanged to the matching
 * set…Enabled method, which enables, resets or clears that section's controls. The image-quality
 * scrollbar and text editor keep each other in step, and the delimiter field is updated from the
 * format choice and the delimiter editor. Pressing OK sets isOk and copies the ticked formats'
 * file names into fields before the dialog is disposed, so the file-name getters are only filled
 * after OK.
 */
package jet.thinviewer;

import dalvania.JEditorDialog;
import dalvania.JGUIReg;

import guitools.IEditor;
import guitools.UIResource;
import guitools.ValidationEditor;
import guitools.ValidationRule;
import guitools.toolkit.TextEditor;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Scrollbar;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import jet.JViewResource;
import jet.cs.CSUtil;
import jet.cs.util.APIConst;
import jet.swingviewer.ExportChoices;

/**
 *  ダイアログのエクスポート出力時に使用される
 */
public class ExportDialog extends JEditorDialog
                          implements ItemListener, ActionListener, ExportChoices
{
        
	/**
	 * Each EXPORTTO constant occupies its own bit, so several can be OR-ed into one int and tested
	 * one by one in setStatus.
	 */
	public static final int EXPORTTORESULT = 0x00000002;

	public static final int EXPORTTOHTML = 0x00000004;
	public static final int EXPORTTOPDF  = 0x00000008;

	public static final int EXPORTTOTEXT	 = 0x00000010;
	public static final int EXPORTTOPS	 = 0x00000020;
	public static final int EXPORTTOXLS = 0x00000040;
	public static final int EXPORTTORTF = 0x00000080;

	public static final int EXPORTTOXML = 0x00000100;

	private Button btnOk, btnCancel;

	private Checkbox rstCheck, htmlCheck, htmlNoMarginCheck;
	private Checkbox textCheck, psCheck, xlsCheck, rtfCheck;
	Checkbox pdfCheck;
	private Checkbox pdfNoMarginCheck;
	private Checkbox pdfCprImage;
	private Checkbox pdfMethod1, pdfMethod2;
	private Checkbox pdfToc;
	private Checkbox pdfDrilldown;
	Checkbox gifTrans;
	Checkbox txtCompress;

	/**
	 * The scrollbar and imageQuality show the same image-compression value; each one's listener
	 * updates the other.
	 */
	Scrollbar barRate;
	ValidationEditor imageQuality;
	Label imageQualityLabel;
	/**
	 * Written only by the Enter-key handler on imageQuality, from the editor's text when it parses
	 * as an integer.
	 */
	int pdfRate;
	/**
	 * Mirrors pdfCprImage's state; together with pdfEnabled it decides whether the quality
	 * scrollbar, editor and label are enabled.
	 */
	boolean pdfImageAllowed = true;

	/**
	 * True only while the PDF section is enabled by setPdfEnabled(true), so the image-quality
	 * controls stay off while PDF is off even if compression is ticked.
	 */
	boolean pdfEnabled = false;

	private Checkbox chartAppletCheck;
	private Checkbox singleFileCheck;
	private Checkbox hyperlinkCheck;
	private Checkbox pageNumberCheck;
	private Checkbox absoluteCheck;
	private Checkbox drilldownCheck;
	private CheckboxGroup formatGroup;
	private Checkbox sdfTextRadio;
	private Checkbox repeatCheck;
	private Checkbox userDefineCheck;
	private Checkbox quoteMarkCheck;
	private Checkbox chkHeadFoot;
	private Checkbox forWindowsCheck;
	Choice formatChoice;

	private Label rstLabel, htmlLabel, pdfLabel;
	private Label textLabel, formatLabel, delimiterLabel;
	private Label psLabel, xlsLabel, rtfLabel, xsdLabel;
	private Label browserLabel, resolutionLabel, overflowLabel;
	private Label charWidthLabel, charHeightLabel, txtResLabel;
	private Choice browserChoice, overflowChoice;
	private Choice textResChoice;

	private TextEditor rstTextField, htmlTextField, pdfTextField;
	private TextEditor resolutionTextField;
	private TextEditor textTextField, psTextField, xlsTextField, rtfTextField;
	private TextEditor charWidthTextField, charHeightTextField;

	ValidationEditor delimiterEditor;

	/**
	 * Stay null until OK is pressed; collectFileNames then sets only those whose format is ticked.
	 */
	private String rstFileName, htmlFileName, pdfFileName, textFileName,  psFileName;
	private String xlsFileName, rtfFileName;

	private Checkbox psNoMarginCheck,rtfNoMarginCheck;
	private Choice xlsWordWrapChoice;
	private Checkbox chkExcel2000;

	private String xmlFileName;
	private Checkbox xmlCheck;
	private Checkbox xmlDataCheck;
	private Label xmlNameLabel;
	private TextEditor xmlNameTextField;
	private TextEditor xsdTextField;

	/**
	 * Set only by the OK button, so closing the window or pressing Cancel leaves it false.
	 */
	private boolean isOk = false;

	/**
	 * Starts as a comma; the format choice sets it to ',' or '\t', and the delimiter editor sets
	 * it to its single character when the custom format is used.
	 */
	char delimiter = ',';

	/**
	 * Read straight from the editor on each call, unlike the other file names, which are captured
	 * only when OK is pressed.
	 */
	public String getXSFileName() {
			return xsdTextField.getText();
	}

	public boolean isShowPageNumber()
	{
		// The HTML section ticks this on when enabled and clears it when disabled, so it reads
		// false while HTML export is off.
		return pageNumberCheck.getState();
	}
	
	public boolean isExcel2000(){
		return chkExcel2000.getState();
	}
	/**
	 * This dialog has no password field, so its PDF exports are not encrypted.
	 */
	public String getPdfPassword(){
		// Callers get null here whatever the other settings are.
		return null;
	}
	public boolean isHtmlNoMargin(){
		return htmlNoMarginCheck.getState();
	}

	/**
	 * 各種形式にチェックしたときそれぞれの形式チェックON/OFFし<br>
	 * 各形式の「参照」の動作可否を制御する
	 */
	public void itemStateChanged(ItemEvent e){
		// Only Checkbox sources are handled; each format checkbox maps to its own section toggle,
		// and the two text sub-options are handled inline below.
		Object source = e.getSource();
		if (source instanceof Checkbox) {
			Checkbox c = (Checkbox) source;
			if (c == rstCheck) {
		       	setRstEnabled(c.getState());
			} else if (c == htmlCheck) {
		    	setHtmlEnabled(c.getState());
			} else if (c == pdfCheck) {
				setPdfEnabled(c.getState());
			} else if (c == textCheck) {
		    	setTextEnabled(c.getState());
			} else if (c == psCheck) {
		    	setPsEnabled(c.getState());
			} else if (c == xlsCheck) {
		    	setXlsEnabled(c.getState());
			} else if (c==rtfCheck){
               	setRtfEnabled(c.getState());
			} else if (c==sdfTextRadio) {
				// For delimited text, the delimiter-related controls are enabled and the
				// user-defined character size is disabled, and the reverse for plain text, so the
				// two text modes are never offered together.
				boolean enableFlag = sdfTextRadio.getState();
				repeatCheck.setEnabled(enableFlag);
				quoteMarkCheck.setEnabled(enableFlag);
				chkHeadFoot.setEnabled(enableFlag);
				formatLabel.setEnabled(enableFlag);
				formatChoice.setEnabled(enableFlag);
				delimiterLabel.setEnabled(enableFlag);
				delimiterEditor.setEnabled(enableFlag);

				//区切り文字の選択状態で区切り文字入力を制御
				if(enableFlag)	{
					// Index 2 is the third format entry added in CreateControls, the custom
					// delimiter; only then does the delimiter editor accept input.
					if(formatChoice.getSelectedIndex() == 2)
						delimiterEditor.setEnabled(true);
					else
						delimiterEditor.setEnabled(false);
				}

				userDefineCheck.setEnabled(!enableFlag);
			} else if(c == userDefineCheck) {
				// Both size fields are emptied on every toggle, so a stale width or height never
				// survives switching the option off and on.
				charWidthTextField.setText("");
				charHeightTextField.setText("");
				boolean enableFlag = c.getState();
				charWidthLabel.setEnabled(enableFlag);
				charHeightLabel.setEnabled(enableFlag);
				charWidthTextField.setEnabled(enableFlag);
				charHeightTextField.setEnabled(enableFlag);
			} else if(c==xmlCheck) {
				setXmlEnabled(xmlCheck.getState());
			}
		}
	}
    public boolean isPdfNoMargin(){
		return pdfNoMarginCheck.getState();
	}

	public boolean isPdfSimPrintMode()
	{
		// pdfMethod1 and pdfMethod2 share a CheckboxGroup, so this is true only when the first
		// method is picked; every call to setPdfEnabled selects pdfMethod2, which makes this false
		// again.
		return pdfMethod1.getState();
	}
	public boolean doRepeat()
	{
		return repeatCheck.getState();
	}

    public boolean isPsNoMargin(){
		return psNoMarginCheck.getState();
	}
	public String getRstFileName(){
		// Null unless OK was pressed with this format ticked.
		return rstFileName;
	}
	public String getTextFileName(){
		return textFileName;
	}
	public int getBrowser(){
        // Returns 0 or 1 for the two entries added in CreateControls, in that order.
        return browserChoice.getSelectedIndex();

	}
	public String getRtfFileName(){
		return rtfFileName;
	}
	public String getXMLFileName(){return xmlFileName;}
	public int getResolution(){

		// Parses the selected entry; the choice starts at "-1", and picking "96" gives 96.
		return Integer.parseInt( textResChoice.getSelectedItem() );
	}

	//xmlデータ出力の場合、データのみ選択可能フラグを返す
	public boolean isDataOnly(){
		return xmlDataCheck.getState();
	}
	/**
	 * 現在有効ではない
	 * @return boolean
	 */
	public boolean isDhtml(){
		return false;
	}

	private void collectFileNames() {
		// All names are reset first, so a format that is not ticked reports null rather than a
		// value left from an earlier OK.
		rstFileName  = psFileName   =
			pdfFileName = textFileName  = xlsFileName = htmlFileName = rtfFileName = xmlFileName =null;
		if (rstCheck.getState()) {
			// CSUtil.checkExt is given the editor text and the format's extension; every ticked
			// format is handled the same way with its own extension.
			rstFileName  = CSUtil.checkExt(rstTextField.getText(), "rst");
		}
		if (htmlCheck.getState()) {
			htmlFileName  = CSUtil.checkExt(htmlTextField.getText(), "html");
		}
		if (pdfCheck.getState()) {
			pdfFileName = CSUtil.checkExt(pdfTextField.getText(), "pdf");
		}
		if (textCheck.getState()) {
			textFileName = CSUtil.checkExt(textTextField.getText(), "txt");
		}
		if (psCheck.getState()) {
			psFileName   = CSUtil.checkExt(psTextField.getText(), "ps");
		}
		if (xlsCheck.getState()) {
			xlsFileName   = CSUtil.checkExt(xlsTextField.getText(), "xls");
		}
		if (rtfCheck.getState()) {
			rtfFileName   = CSUtil.checkExt(rtfTextField.getText(), "rtf");
		}

		if (xmlCheck.getState()) 
		{
			xmlFileName = CSUtil.checkExt(xmlNameTextField.getText(), "xml");
		}
	}

	public boolean getAbsolute() {
		return absoluteCheck.getState();
	}

	/**
	 * OK,Cancelボタンの処理.
	 */
	public void actionPerformed(ActionEvent e) {
	 	Object source = e.getSource();
	 	// OK records acceptance and captures the file names before dispose; once the dialog is
	 	// disposed the getters still read these fields and checkbox states.
	 	if (source == btnOk) {
			isOk = true;
			collectFileNames();
			dispose();
		} else  if(source == btnCancel){
			// Cancel disposes without collecting, so isOk stays false and the file-name getters
			// keep returning null.
			dispose();
		}
	}

	/**
	 * 出力形式のビットフラグに従って画面の状態を設定する。
	 */
	public void setStatus(int s) {
		// Each format's controls follow its own bit; for example s = EXPORTTOHTML | EXPORTTOPDF
		// (0x0C) enables the HTML and PDF sections and disables the rest. The format checkboxes
		// themselves are not ticked here.
		setRstEnabled((s & EXPORTTORESULT) != 0);
		setHtmlEnabled((s & EXPORTTOHTML) != 0);
		setPdfEnabled((s & EXPORTTOPDF) != 0);
		setTextEnabled((s & EXPORTTOTEXT) != 0);
		setPsEnabled((s & EXPORTTOPS) != 0);
		setXlsEnabled((s & EXPORTTOXLS) != 0);
		setRtfEnabled((s & EXPORTTORTF) != 0);
		setXmlEnabled((s & EXPORTTOXML) != 0);
	}

	public String getHtmlFileName(){
		return htmlFileName;
	}
	public String getPdfFileName() {
		return pdfFileName;
	}
	public boolean hasHeadFoot(){
		return chkHeadFoot.getState();
	}
	public String getPsFileName(){
		return psFileName;
	}
	public int getOverflow(){

        // Returns 0 or 1 for the two entries added in CreateControls, in that order.
        return overflowChoice.getSelectedIndex();

	}
	public boolean isGifTrans(){
		return gifTrans.getState();
	}
	public String getXlsFileName(){
		return xlsFileName;
	}

	public boolean isRtfNoMargin(){
		return rtfNoMarginCheck.getState();
	}
	public int getCharWidth(){
		// Returns -1 when user-defined size is off or the text is empty or not an integer, for
		// example "12" gives 12 but "12px" gives -1.
		if(userDefineCheck.getState()) {
			try {
				return Integer.parseInt(charWidthTextField.getText());
			} catch(Exception e) {
				return -1;
			}
		} else {
			return -1;
		}
	}

	public boolean isShowHyperlink(){
		return hyperlinkCheck.getState();
	}
	public boolean isDrilldown(){
		return drilldownCheck.getState();
	}
	public boolean isNormalText() {
		// Plain text means the delimited-text option is not ticked.
		return !sdfTextRadio.getState();
	}

	public boolean bTxtCompress(){
		return txtCompress.getState();
	}

	private void setRstEnabled(boolean b) {
		if (b) {
			rstLabel.setEnabled(true);
			rstTextField.setEnabled(true);
			// Focus moves to the file name field so the user can type the name straight away;
			// disabling also clears the name.
			rstTextField.requestFocus();
		} else {
			rstLabel.setEnabled(false);
			rstTextField.setEnabled(false);
			rstTextField.setText("");
		}
	}
	public int getHtmlResolution(){
	
		try{
	 		// Empty or non-numeric text gives -1 instead of an exception, for example "150" gives
	 		// 150 and "" gives -1.
	 		return Integer.parseInt( resolutionTextField.getText() );
	 	} catch(Exception e){
	 		return -1;
	 	}
	}

	private void setTextEnabled(boolean b) {
		// Setting in user interface
		textLabel.setEnabled(b);
		textTextField.setEnabled(b);
		sdfTextRadio.setEnabled(b);
		// User-defined character size is offered only for plain text, so it is disabled whenever
		// delimited text is ticked.
		userDefineCheck.setEnabled(b && !sdfTextRadio.getState());

		txtCompress.setEnabled(b);

		textResChoice.setEnabled(b);
		txtResLabel.setEnabled(b);

		textTextField.requestFocus();

		//区切り文字基準で選択肢を制御
		boolean enableFlag = b && sdfTextRadio.getState();
		repeatCheck.setEnabled(enableFlag);
		quoteMarkCheck.setState(enableFlag);
		quoteMarkCheck.setEnabled(enableFlag);
		chkHeadFoot.setEnabled(enableFlag);
		chkHeadFoot.setState(enableFlag);
		// The Windows option follows the text format alone and is ticked whenever text export is
		// enabled.
		forWindowsCheck.setEnabled(b);
		forWindowsCheck.setState(b);
		formatLabel.setEnabled(enableFlag);
		formatChoice.setEnabled(enableFlag);
		delimiterLabel.setEnabled(enableFlag);
		if(enableFlag)	{
			// The delimiter editor is enabled only for the custom delimiter entry; when enableFlag
			// is false its enabled state is left as it was.
			if(formatChoice.getSelectedIndex() == 2)
				delimiterEditor.setEnabled(true);
			else
				delimiterEditor.setEnabled(false);
		}

		// The file name is cleared on both enabling and disabling, so each toggle starts from an
		// empty name.
		textTextField.setText("");

		//直接文字列からチェックの状態制御
		boolean charSizeEnabled = userDefineCheck.isEnabled() && userDefineCheck.getState();
		charWidthTextField.setEnabled(charSizeEnabled);
		charHeightTextField.setEnabled(charSizeEnabled);
		charWidthLabel.setEnabled(charSizeEnabled);
		charHeightLabel.setEnabled(charSizeEnabled);
	}

	private void setRtfEnabled(boolean b) {
		if (b) {
		 	rtfLabel.setEnabled(true);
         	rtfTextField.setEnabled(true);
         	rtfTextField.requestFocus();
         	rtfNoMarginCheck.setEnabled(true);
		} else {
		 	rtfLabel.setEnabled(false);
         	rtfTextField.setEnabled(false);
         	rtfNoMarginCheck.setEnabled(false);
         	// Disabling untick the no-margin option so isRtfNoMargin reads false while RTF is off.
         	rtfNoMarginCheck.setState(false);
         	rtfTextField.setText("");
		}
	}

	public int isXlsWordWrap(){
		// Returns the index into the APIConst.WordWrapID entries, in the order they were added in
		// CreateControls.
		return xlsWordWrapChoice.getSelectedIndex();
	}

	public boolean isOk(){
		return isOk;
	}
	private void setXmlEnabled(boolean b) {
		xmlDataCheck.setEnabled(b);

		xmlNameLabel.setEnabled(b);
		xmlNameTextField.setEnabled(b);

		xsdLabel.setEnabled(b);
		xsdTextField.setEnabled(b);

		if (b)
		{
			xmlNameTextField.requestFocus();
		}
		else
		{
			// The name is cleared only on disable; enabling keeps any text and moves focus to the
			// field.
			xmlNameTextField.setText("");
		}
	}
	/**
	 * コントロールを生成し初期化する
	 * @param frame 依存ウィンドウ
	 */

	public boolean CreateControls(Frame frame) {
		// Every component below is looked up by its name in this layout, and each cast needs the
		// named component to be of that AWT or editor type.
		JGUIReg reg = JViewResource.readComponent(getClass(), "ExportDialog", frame);
		Container container = (Container)reg.getRootComponent();
		container.setFont(UIResource.getFont("Control Font"));
		container.setForeground(UIResource.getColor("Control Foreground"));
		container.setBackground(UIResource.getColor("Control Background"));
		// The loaded root container becomes this dialog's window, and shared control font and
		// colours are applied before it is shown.
		setDialog((Dialog)container);

		btnOk	= (Button)reg.getComponent("btnOk");
		btnCancel= (Button)reg.getComponent("btnCancel");

        rstCheck = (Checkbox)reg.getComponent("rstCheck");
		rstLabel= (Label)reg.getComponent("rstLabel");
		rstTextField= (TextEditor)reg.getComponent("rstTextField");

        htmlCheck = (Checkbox)reg.getComponent("htmlCheck");
		htmlNoMarginCheck = (Checkbox)reg.getComponent("htmlnomarginCheck");
		htmlLabel= (Label)reg.getComponent("htmlLabel");
		htmlTextField= (TextEditor)reg.getComponent("htmlTextField");
		chartAppletCheck = (Checkbox)reg.getComponent("chartAppletCheck");
		singleFileCheck = (Checkbox)reg.getComponent("singleFileCheck");
		hyperlinkCheck= (Checkbox)reg.getComponent("hyperlinkCheck");
		pageNumberCheck= (Checkbox)reg.getComponent("pageNumberCheck");
		absoluteCheck= (Checkbox)reg.getComponent("absoluteCheck");
		drilldownCheck= (Checkbox)reg.getComponent("drilldown");
		resolutionLabel = (Label)reg.getComponent("resolutionLabel");
		resolutionTextField = (TextEditor)reg.getComponent("resolutionTextField");
		browserLabel = (Label)reg.getComponent("browserLabel");
		browserChoice= (Choice)reg.getComponent("browserChoice");
		// The list positions 0 and 1 are what getBrowser returns.
		browserChoice.add("IE");
		browserChoice.add("NETSCAPE");
		overflowLabel = (Label)reg.getComponent("overflowLabel");
		overflowChoice= (Choice)reg.getComponent("overflowChoice");
		overflowChoice.add("VISIBLE");
		overflowChoice.add("HIDDEN");
        pdfCheck = (Checkbox)reg.getComponent("pdfCheck");
		pdfNoMarginCheck = (Checkbox)reg.getComponent("pdfnomarginCheck");

		pdfCprImage= (Checkbox)reg.getComponent("pdfcprimage");
		// pdfImageAllowed starts true, so image compression begins ticked.
		pdfCprImage.setState(pdfImageAllowed);

		gifTrans = (Checkbox)reg.getComponent("GifTrans");
		pdfDrilldown = (Checkbox)reg.getComponent("pdfdrilldown");
		pdfToc = (Checkbox)reg.getComponent("pdftoc");

		barRate = (Scrollbar)reg.getComponent("barRate");
		imageQuality = (ValidationEditor)reg.getComponent("ImageQuality");
		imageQualityLabel = (Label)reg.getComponent("label0");

		pdfMethod1 = (Checkbox)reg.getComponent("pdfMethod1");
		pdfMethod2 = (Checkbox)reg.getComponent("pdfMethod2");
		pdfLabel= (Label)reg.getComponent("pdfLabel");
		pdfTextField= (TextEditor)reg.getComponent("pdfTextField");

		textCheck = (Checkbox)reg.getComponent("textCheck");
		quoteMarkCheck = (Checkbox)reg.getComponent("quotemarkCheck");
		chkHeadFoot = (Checkbox)reg.getComponent("chkHeadFoot");
		forWindowsCheck = (Checkbox)reg.getComponent("chkForWindows");
		txtCompress = (Checkbox)reg.getComponent("chkTxtCompress");
		userDefineCheck = (Checkbox)reg.getComponent("userdefineCheck");
		textLabel= (Label)reg.getComponent("textLabel");
		textTextField= (TextEditor)reg.getComponent("textTextField");
		charWidthTextField = (TextEditor)reg.getComponent("charwidthTextField");
		charHeightTextField = (TextEditor)reg.getComponent("charheightTextField");
		charWidthLabel = (Label)reg.getComponent("charwidthLabel");
		charHeightLabel = (Label)reg.getComponent("charheightLabel");
		txtResLabel = (Label)reg.getComponent("txtResLable");

		textResChoice = (Choice)reg.getComponent("chTextRes");
		// These strings are parsed by getResolution; "-1" is the starting selection.
		textResChoice.add( "-1" );
		textResChoice.add( "72" );
		textResChoice.add( "76" );
		textResChoice.add( "96" );
		textResChoice.add( "120" );
		textResChoice.select( "-1" );

		sdfTextRadio = (Checkbox)reg.getComponent("sdfTextRadio");
		repeatCheck = (Checkbox)reg.getComponent("repeatCheck");
		formatLabel = (Label)reg.getComponent("formatLabel");
		formatChoice = (Choice)reg.getComponent("formatChoice");

		//区切り文字基準で選択肢を制御
		delimiterLabel = (Label)reg.getComponent("delimiterLabel");
		delimiterEditor = (ValidationEditor)reg.getComponent("delimiterEditor");
		// The three entries map to indices 0, 1 and 2 that the format listener, itemStateChanged
		// and setTextEnabled test for.
		formatChoice.add(JViewResource.getDlgText("ExportDialog", "CSVDelim"));
		formatChoice.add(JViewResource.getDlgText("ExportDialog", "TabDelim"));
		formatChoice.add(JViewResource.getDlgText("ExportDialog", "CustomDelim"));

		pdfCprImage.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// The quality controls need both compression ticked and the PDF section enabled.
				pdfImageAllowed = pdfCprImage.getState();
				barRate.setEnabled(pdfImageAllowed && pdfEnabled);
				imageQuality.setEnabled(pdfImageAllowed && pdfEnabled);
				imageQualityLabel.setEnabled(pdfImageAllowed && pdfEnabled);
			}
		});

		imageQuality.setValidationRule(new ValidationRule() {
			public int check(String str) {
				try {
					// A valid number moves the scrollbar; AWT keeps a Scrollbar value within its
					// range. Non-numeric input beeps and returns 0, which is not VALIDATION_OK.
					barRate.setValue(Integer.parseInt(str));
					return IEditor.VALIDATION_OK;
				} catch (NumberFormatException ex) {
					Toolkit.getDefaultToolkit().beep();
					return 0;
				}
			}
		});
		imageQuality.addMouseListener(new MouseAdapter() {
		    public void mouseClicked(MouseEvent e)
			{
		        imageQuality.requestFocus();
		    }
		});
		imageQuality.addKeyListener(new KeyListener()
		{
			public void keyPressed(KeyEvent e)
			{
				// Only Enter commits the typed value; other keys are ignored here.
				if(e.getKeyCode() != KeyEvent.VK_ENTER) return;
				
				String strPdfRate = imageQuality.getText();

				try
				{
					pdfRate = Integer.parseInt(strPdfRate);
					barRate.setValue(pdfRate);
				}
				catch (NumberFormatException ex)
				{
					// Text that is not a number sets the scrollbar back to 20, the value the
					// editor is first given below.
					barRate.setValue(20);
				}
			}
			
			public void keyReleased(KeyEvent e)
			{
			}
			
			public void keyTyped(KeyEvent e)
			{
			}
			
		});
		// The editor starts at 20 to match the fallback used by the Enter handler.
		imageQuality.setText("20");

		barRate.addAdjustmentListener(new AdjustmentListener() {
		public void adjustmentValueChanged(AdjustmentEvent evt) {
				int newVal = evt.getValue();
				if (imageQuality != null ) {
					// Each scrollbar move writes its value back into the editor so both show the
					// same number.
					imageQuality.setText(Integer.toString( newVal ));
				}
			}
		});

		formatChoice.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e){
				Object source = e.getSource();
				if(source instanceof Choice){
					Choice c = (Choice)source;
					if(c == formatChoice) {
						// Comma and tab formats fix the delimiter and clear and lock the editor;
						// the custom entry takes the first character already typed and keeps the
						// previous delimiter if the editor is empty.
						if(formatChoice.getSelectedIndex()==0) {
							delimiter = ',';
							delimiterEditor.setText("");
							delimiterEditor.setEnabled(false);
						}
						else if(formatChoice.getSelectedIndex()==1) {
							delimiter = '\t';
							delimiterEditor.setText("");
							delimiterEditor.setEnabled(false);
						}
						else { // 任意の区切り文字
							String text = delimiterEditor.getText();
							if (text != null && text.length() > 0) {
								delimiter = text.charAt(0);
							}
							delimiterEditor.setEnabled(true);
						}
					}
				}
			}
		});

		delimiterEditor.setValidationRule(new ValidationRule()	{
			public int check(String str) {
				// A delimiter is rejected while plain text is selected, and any entry that is not
				// exactly one character is rejected, for example ";" sets the delimiter but ";;"
				// or "" beeps and returns 0.
				if(isNormalText())	{
					Toolkit.getDefaultToolkit().beep();
					return 0;
				}

				if(str.length()!=1) {
					Toolkit.getDefaultToolkit().beep();
	                return 0;
				}
				delimiter = str.charAt(0);
				return IEditor.VALIDATION_OK;
			}
		 });

		psCheck = (Checkbox)reg.getComponent("psCheck");
        psNoMarginCheck  = (Checkbox)reg.getComponent("psnomarginCheck");
		psLabel= (Label)reg.getComponent("psLabel");
		psTextField= (TextEditor)reg.getComponent("psTextField");

        xlsCheck = (Checkbox)reg.getComponent("xlsCheck");
        xlsWordWrapChoice = (Choice)reg.getComponent("isWordWrapXlsBrowser");
        // Entries follow the order of APIConst.WordWrapID, so the selected index maps back to that
        // array.
        for(int i=0; i< APIConst.WordWrapID.length;i++)
        	xlsWordWrapChoice.addItem(APIConst.WordWrapID[i]);
		chkExcel2000 = (Checkbox)reg.getComponent("chkExcel2000");
		xlsLabel= (Label)reg.getComponent("xlsLabel");

		xlsTextField= (TextEditor)reg.getComponent("xlsTextField");
        rtfCheck = (Checkbox)reg.getComponent("rtfCheck");
        rtfNoMarginCheck  = (Checkbox)reg.getComponent("rtfnomarginCheck");
		rtfLabel= (Label)reg.getComponent("rtfLabel");
		rtfTextField= (TextEditor)reg.getComponent("rtfTextField");

		xmlCheck = (Checkbox)reg.getComponent("XMLChk");
		xmlDataCheck=(Checkbox)reg.getComponent("XMLDataChk");
		xmlNameLabel = (Label)reg.getComponent("XMLNameLab");
		xmlNameTextField = (TextEditor)reg.getComponent("XMLNameTextField");

		xsdLabel = (Label)reg.getComponent("xsdLabel");
		xsdTextField = (TextEditor)reg.getComponent("xsdTxtField");


		// Listeners are attached only after all components are looked up, so the handlers never
		// meet an unassigned field.
		btnOk.addActionListener(this);
		btnCancel.addActionListener(this);

		rstCheck.addItemListener(this);
		htmlCheck.addItemListener(this);
		pdfCheck.addItemListener(this);
		textCheck.addItemListener(this);
		sdfTextRadio.addItemListener(this);
		userDefineCheck.addItemListener(this);
		psCheck.addItemListener(this);
		xlsCheck.addItemListener(this);
		rtfCheck.addItemListener(this);
		xmlCheck.addItemListener(this);

        // Putting both PDF method boxes in one group makes them mutually exclusive, with the
        // second method selected to start.
        formatGroup = new CheckboxGroup();
        pdfMethod1.setCheckboxGroup(formatGroup);
		pdfMethod1.setState(false);
		pdfMethod2.setCheckboxGroup(formatGroup);
		pdfMethod2.setState(true);
		sdfTextRadio.setState(false);
		// Runs last so the dialog opens with every format section disabled until the user ticks a
		// format.
		disableAll();
        return true;
	}

	public ExportDialog(Frame frame) {
		// Controls must exist before the window listener is added and the dialog is centred and
		// shown.
		CreateControls(frame);
		this.addWindowListener(new WindowAdapter()	{
			public void windowClosing( WindowEvent e )
			{
				// Closing the window disposes without collecting file names, the same as Cancel.
				dispose();
			}
		});
		center();
		showDialog();
	}

	public boolean isChartApplet(){
		return chartAppletCheck.getState();
	}
	private void setHtmlEnabled(boolean b) {
		if (b) {
			htmlLabel.setEnabled(true);
			htmlTextField.setEnabled(true);
			htmlTextField.requestFocus();
			chartAppletCheck.setEnabled(true);
			singleFileCheck.setEnabled(true);
			hyperlinkCheck.setEnabled(true);
			// Enabling HTML ticks hyperlinks, page numbers, absolute and drilldown on by default;
			// disabling unticks every HTML sub-option so the getters read false while HTML is off.
			hyperlinkCheck.setState(true);
			pageNumberCheck.setState(true);
			pageNumberCheck.setEnabled(true);
			absoluteCheck.setState(true);
			absoluteCheck.setEnabled(true);
			drilldownCheck.setEnabled(true);
			drilldownCheck.setState(true);
			browserLabel.setEnabled(true);
			browserChoice.setEnabled(true);
			overflowLabel.setEnabled(true);
			overflowChoice.setEnabled(true);
			htmlNoMarginCheck.setEnabled(true);
			resolutionLabel.setEnabled(true);
			resolutionTextField.setEnabled(true);

		} else {
			htmlLabel.setEnabled(false);
			htmlTextField.setEnabled(false);
			htmlTextField.setText("");
			chartAppletCheck.setState(false);
			chartAppletCheck.setEnabled(false);
			singleFileCheck.setState(false);
			singleFileCheck.setEnabled(false);
			hyperlinkCheck.setEnabled(false);
			hyperlinkCheck.setState(false);
			pageNumberCheck.setState(false);
			pageNumberCheck.setEnabled(false);
			absoluteCheck.setState(false);
			absoluteCheck.setEnabled(false);
			drilldownCheck.setEnabled(false);
			drilldownCheck.setState(false);
			browserLabel.setEnabled(false);
			browserChoice.setEnabled(false);
			overflowLabel.setEnabled(false);
			overflowChoice.setEnabled(false);
			htmlNoMarginCheck.setState(false);
			htmlNoMarginCheck.setEnabled(false);
			resolutionLabel.setEnabled(false);
			resolutionTextField.setEnabled(false);
		}
	}
	private void setPdfEnabled(boolean b) {
		if (b) {
			pdfLabel.setEnabled(true);
			pdfTextField.setEnabled(true);
			pdfTextField.requestFocus();
			pdfNoMarginCheck.setEnabled(true);
			pdfCprImage.setEnabled(true);
			gifTrans.setEnabled(true);
			pdfMethod1.setEnabled(true);
			pdfMethod2.setEnabled(true);
			pdfMethod2.setState(true);
			pdfDrilldown.setEnabled(true);
			pdfToc.setEnabled(true);
			// pdfEnabled is set before the quality controls are updated because their enabled
			// state is computed from it.
			pdfEnabled= true;
			barRate.setEnabled(pdfImageAllowed && pdfEnabled);
			imageQuality.setEnabled(pdfImageAllowed && pdfEnabled);
			imageQualityLabel.setEnabled(pdfImageAllowed && pdfEnabled);
		} else {
			pdfLabel.setEnabled(false);
			pdfTextField.setEnabled(false);
			pdfNoMarginCheck.setState(false);
			pdfNoMarginCheck.setEnabled(false);
			pdfCprImage.setEnabled(false);
			// GIF透過はPDF出力以外でも選択可能なままにする
			gifTrans.setEnabled(true);
			pdfMethod1.setEnabled(false);
			// Both branches select pdfMethod2, so the PDF method goes back to the second choice
			// every time PDF is switched on or off.
			pdfMethod2.setState(true);
			pdfMethod2.setEnabled(false);
			pdfDrilldown.setState(false);
			pdfDrilldown.setEnabled(false);
			pdfToc.setState(false);
			pdfToc.setEnabled(false);
			pdfTextField.setText("");
			pdfEnabled = false;
			barRate.setEnabled(pdfImageAllowed && pdfEnabled);
			imageQuality.setEnabled(pdfImageAllowed && pdfEnabled);
			imageQualityLabel.setEnabled(pdfImageAllowed && pdfEnabled);
		}
	}

	private void setPsEnabled(boolean b) {
		if (b) {
			psLabel.setEnabled(true);
			psTextField.setEnabled(true);
			psTextField.requestFocus();
			psNoMarginCheck.setEnabled(true);
		} else {
			psLabel.setEnabled(false);
			psTextField.setEnabled(false);
			// Disabling unticks no-margin so isPsNoMargin reads false while PostScript is off.
			psNoMarginCheck.setState(false);
			psNoMarginCheck.setEnabled(false);
			psTextField.setText("");
		}
	}

	private void setXlsEnabled(boolean b) {
		if (b) {
			xlsLabel.setEnabled(true);
			xlsTextField.setEnabled(true);
			xlsTextField.requestFocus();
			xlsWordWrapChoice.setEnabled(true);
			chkExcel2000.setEnabled(true);
		} else {
			xlsLabel.setEnabled(false);
			xlsTextField.setEnabled(false);
			// Only the file name is reset on disable; the word-wrap choice and the Excel 2000 box
			// keep their selections.
			xlsTextField.setText("");
			xlsWordWrapChoice.setEnabled(false);
			chkExcel2000.setEnabled(false);
		}
	}

	/**
	 * 各形式の入力コントロールを無効状態にする
	 */
	private void disableAll() {
		// Covers the controls of every format section except the HTML sub-options, and ends by
		// running the XML section through setXmlEnabled(false).
		rstLabel.setEnabled(false);
		rstTextField.setEnabled(false);
		htmlLabel.setEnabled(false);
		htmlTextField.setEnabled(false);
		htmlNoMarginCheck.setEnabled(false);
		pdfLabel.setEnabled(false);
		pdfTextField.setEnabled(false);
		pdfNoMarginCheck.setEnabled(false);
		pdfCprImage.setEnabled(false);
		// GIF transparency starts disabled here and becomes available once the PDF section is
		// toggled either way.
		gifTrans.setEnabled(false);
		barRate.setEnabled(false);

		imageQuality.setEnabled(false);
		imageQualityLabel.setEnabled(false);
		pdfMethod1.setEnabled(false);
		pdfMethod2.setEnabled(false);
		pdfDrilldown.setEnabled(false);
		pdfToc.setEnabled(false);
		textLabel.setEnabled(false);
		textTextField.setEnabled(false);
		txtCompress.setEnabled(false);
		sdfTextRadio.setEnabled(false);
		userDefineCheck.setEnabled(false);
		charWidthLabel.setEnabled(false);
		charHeightLabel.setEnabled(false);
		charWidthTextField.setEnabled(false);
		charHeightTextField.setEnabled(false);
		psLabel.setEnabled(false);
		psTextField.setEnabled(false);
		psNoMarginCheck.setEnabled(false);
		xlsLabel.setEnabled(false);
		xlsTextField.setEnabled(false);
		xlsWordWrapChoice.setEnabled(false);
		chkExcel2000.setEnabled(false);
		rtfLabel.setEnabled(false);
		rtfTextField.setEnabled(false);
		rtfNoMarginCheck.setEnabled(false);
		setXmlEnabled(false);
	}

	/**
	 * 画像圧縮が選択されていれば圧縮率、そうでなければ -1 を返す
	 */
	public int isPdfCompressImage(){
		// Reads the scrollbar whenever compression is ticked, without checking whether PDF export
		// is on.
		if (pdfCprImage.getState())
	    	return barRate.getValue();
	     else
	    	return -1;
	}
	public boolean isTocPdf() {
		return pdfToc.getState();
	}

	public boolean isDrilldownPdf() {
		return pdfDrilldown.getState();
	}
	public char getDelimiter()	{
		// Holds the last value set by the format choice or the delimiter editor, ',' if neither
		// has changed it.
		return delimiter;
	}
	public int getCharHeight() {
		// Returns -1 when user-defined size is off or the text is not an integer, the same rule as
		// getCharWidth.
		if(userDefineCheck.getState()) {
			try {
				return Integer.parseInt(charHeightTextField.getText());
			} catch(Exception e) {
				return -1;
			}
		} else {
			return -1;
		}
	}
	public boolean forWindows() {
		// setTextEnabled ticks this whenever text export is enabled and unticks it on disable.
		return forWindowsCheck.getState();
	}
	public boolean isQuoteMark() {
		// setTextEnabled ticks this whenever delimited text is available, so it defaults on in
		// that mode.
		return quoteMarkCheck.getState();
	}

	public boolean isSingleFile() {
		// The HTML section unticks this when disabled, so it reads false while HTML export is off.
		return singleFileCheck.getState();
	}
}
