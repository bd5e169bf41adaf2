/*
 * Collects print options in a dialog and prints a DPI calibration sheet on request. The
 * constructor loads the layout through JViewResource and wires the radio buttons, page fields, DPI
 * choice and buttons in InitControls; InitData then fills in defaults, so it must run after the
 * controls exist. OK validates the page range and records the chosen DPI before setting bIsOk and
 * disposing, while Cancel clears bIsOk. The getters return recorded values only after a successful
 * OK, and -1 or false otherwise.
 */
package jet.thinviewer.print;

import dalvania.JEditorDialog;
import dalvania.JGUIReg;

import guitools.MsgBox;
import guitools.toolkit.TextEditor;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.PrintJob;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.util.Properties;

import jet.JViewResource;

public class PrintSettingDlg extends JEditorDialog implements ActionListener,
		TextListener {
	Frame frame = null;

	CheckboxGroup radioGroup;

	Checkbox radioAll, radioPages;

	TextEditor fromField, toField;

	Button testButton;

	Choice lineNumberChoice;

	Button okButton, cancelButton;

	/**
	 * DPI_VALUES and DPI_LABELS are parallel arrays matched by index, and both lookup methods
	 * depend on that, so they must keep the same length and order.
	 */
	static int[] DPI_VALUES = { 72, 75, 150, 300, 600, 1200, 1440 };

	static String[] DPI_LABELS = {
			JViewResource.getMessage("TV_6"),
			JViewResource.getMessage("TV_7"),
			JViewResource.getMessage("TV_8"),
			JViewResource.getMessage("TV_9"),
			JViewResource.getMessage("TV_10"),
			JViewResource.getMessage("TV_11"),
			JViewResource.getMessage("TV_12") };

	public static String strTestString = JViewResource
			.getMessage("TV_13");

	/**
	 * Calibration line length in inches; at 300 DPI the line spans 3.5 * 300 = 1050 device units.
	 */
	public static float fWidth = 3.5f;

	protected boolean bIsOk = false;

	boolean printAll;

	int fromPage;

	int toPage;

	int dpi;

	int maxPage;

	public PrintSettingDlg(Frame frame, int dpi, int maxPage) {
		this.frame = frame;
		this.dpi = dpi;
		// A maxPage of -1 means the page count is unknown, so 9999 becomes both the validation
		// limit and the default "to" page.
		this.maxPage = maxPage != -1 ? maxPage : 9999;
		this.InitControls();
		this.InitData();
	}

	protected void InitData() {
		this.radioAll.setState(true);
		this.fromField.setText("1");
		this.toField.setText(String.valueOf(maxPage));

		// The bound 7 equals the length of both DPI arrays, so each label is added once.
		for (int i = 0; i < 7; i++) {
			lineNumberChoice.addItem(DPI_LABELS[i]);
		}
		// Preselects the label that matches the dpi passed to the constructor.
		lineNumberChoice.select(getItemByDPI(this.dpi));
	}

	/**
	 * Like the other getters, this returns the recorded value only after OK succeeded, and -1
	 * otherwise.
	 */
	public int getFromPage() {
		if (bIsOk)
			return fromPage;
		else
			return -1;
	}

	public int getToPage() {
		if (bIsOk)
			return toPage;
		else
			return -1;
	}

	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source == okButton) {
			clickOK();
		} else if (source == cancelButton) {
			clickCancel();
		} else if (source == testButton) {
			clickTest();
		}

	}

	public void clickCancel() {
		bIsOk = false;
		this.dispose();
	}

	/**
	 * Linear search that returns the label at the matching index, or null when dpi is not in
	 * DPI_VALUES.
	 */
	protected String getItemByDPI(int dpi) {
		for (int i = 0; i < DPI_VALUES.length; i++) {
			if (dpi == DPI_VALUES[i])
				return DPI_LABELS[i];
		}
		return null;
	}

	/**
	 * Draws one numbered test line per DPI value, each as long as
	 * fWidth inches at that resolution.
	 */
	protected void paintDPICalibrationPaper(java.awt.Graphics graphics) {
		graphics.setFont(new Font("Courier", Font.PLAIN, 14));
		graphics.setColor(Color.black);

		int x = 50, y = 80;
		graphics.drawString(JViewResource.getMessage("TV_5"),
				x, y);

		int x1 = x + 30;
		y = y + 70;

		// Each row draws its number, the test string and a horizontal line starting at x1 that is
		// fWidth * dpi units long, with rows 50 units apart. For example, row 1 at 72 DPI gets a
		// 252-unit line.
		for (int i = 0; i < DPI_VALUES.length; i++) {
			int dpi = DPI_VALUES[i];

			graphics.drawString(String.valueOf(i + 1) + ": ", x, y);
			graphics.drawString(strTestString, x1, y);
			graphics
					.drawLine(x1, y, x1 + (int) (fWidth * dpi), y);

			y = y + 50;
		}

	}

	protected void printDPICalibrationPaper() {
		Toolkit toolKit = Toolkit.getDefaultToolkit();
		PrintJob printJob = toolKit.getPrintJob(this.frame, JViewResource
				.getMessage("TV_4"),
				new Properties());

		Graphics g;
		// getPrintJob returns null when the user cancels the system print dialog, and then nothing
		// is printed.
		if (printJob != null) {
			g = printJob.getGraphics();
			paintDPICalibrationPaper(g);
			// Disposing the page graphics finishes that page before end() closes the job.
			g.dispose();
			printJob.end();

			g = null;
		}
	}

	public boolean isPrintAll() {
		if (bIsOk)
			return this.printAll;
		else
			return false;
	}

	public boolean isOKClick() {
		return bIsOk;
	}

	public void clickOK() {
		this.printAll = radioAll.getState();
		// Page fields are parsed and checked only when the range option is selected.
		if (!this.printAll) {
			try {
				this.fromPage = Integer.parseInt(this.fromField.getText());
				this.toPage = Integer.parseInt(this.toField.getText());
				// Checks run in order: non-positive, beyond maxPage, then from after to. Each
				// failure shows a warning and returns with the dialog still open and bIsOk
				// unchanged. For example, with maxPage 10, from 3 and to 12 trigger the second
				// warning.
				if (this.fromPage <= 0 || this.toPage <= 0) {
					new MsgBox(frame, JViewResource
							.getMessage("TV_WARNING"),
							JViewResource.getMessage("TV_1",
									String.valueOf(maxPage)),
							MsgBox.OK);
					return;
				} else if (this.fromPage > this.maxPage
						|| this.toPage > this.maxPage) {
					new MsgBox(frame, JViewResource
							.getMessage("TV_WARNING"),
							JViewResource.getMessage("TV_1",
									String.valueOf(maxPage)),
							MsgBox.OK);
					return;
				} else if (this.fromPage > this.toPage) {
					new MsgBox(frame, JViewResource
							.getMessage("TV_WARNING"),
							JViewResource.getMessage("TV_2"),
							MsgBox.OK);
					return;
				}

			} catch (NumberFormatException ex) {
				new MsgBox(frame, JViewResource
						.getMessage("TV_WARNING"), JViewResource
						.getMessage("TV_3"), MsgBox.OK);
				return;
			}
		}

		// Converts the selected label back to its DPI, or -1 if the label matches none.
		dpi = getDPIByItem(this.lineNumberChoice.getSelectedItem());
		bIsOk = true;

		this.dispose();

	}

	public void clickTest() {
		printDPICalibrationPaper();
	}

	/**
	 * Typing in either page field switches the selection to the page-range radio button.
	 */
	public void textValueChanged(TextEvent e) {
		Object source = e.getSource();
		if (source == fromField || source == toField) {
			this.radioPages.setState(true);
		}
	}

	/**
	 * Reverse lookup by string equality on the label; returns -1 when nothing matches.
	 */
	protected int getDPIByItem(String item) {
		for (int i = 0; i < DPI_VALUES.length; i++) {
			if (item.equals(DPI_LABELS[i]))
				return DPI_VALUES[i];
		}
		return -1;
	}

	protected boolean InitControls() {
		JGUIReg uiReg = JViewResource.readComponent(this.getClass(),
				"PrintSettingDlg", this.frame);
		this.setDialog((Dialog) uiReg.getRootComponent());
		this.setUIResource();

		this.radioGroup = new CheckboxGroup();
		// Component names must match those in the layout loaded as "PrintSettingDlg", and each
		// cast assumes the component has that type.
		radioAll = (Checkbox) uiReg.getComponent("radioAll");
		radioAll.setCheckboxGroup(this.radioGroup);

		radioPages = (Checkbox) uiReg.getComponent("radioPages");
		radioPages.setCheckboxGroup(this.radioGroup);

		fromField = (TextEditor) uiReg.getComponent("fldFrom");
		fromField.addTextListener(this);

		toField = (TextEditor) uiReg.getComponent("fldTo");
		toField.addTextListener(this);

		testButton = (Button) uiReg.getComponent("btnTest");
		testButton.addActionListener(this);

		lineNumberChoice = (Choice) uiReg.getComponent("choiceLineNumber");

		okButton = (Button) uiReg.getComponent("btnOK");
		okButton.addActionListener(this);

		cancelButton = (Button) uiReg.getComponent("btnCancel");
		cancelButton.addActionListener(this);

		addExitListener();
		this.center();
		return true;
	}

	public int getDPI() {
		if (bIsOk)
			return this.dpi;
		else
			return -1;
	}

}
