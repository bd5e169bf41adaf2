/*
 * Panel for one report parameter: its prompt and its format as labels, each only when non-empty,
 * above a combo box of candidate values. The list comes from getShowValues when getBeColumn()
 * returns 4, and from the locale's display values otherwise. In the first case getValue maps the
 * selection back to a display value by index. ParamInputDialog reads values through getValue and
 * writes them through setValue.
 */
package jet.swingviewer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;

import jet.JResource;
import jet.formula.ParamDesc;

public class ParameterPage extends javax.swing.JPanel {
    private Container parent;
    private ParamDesc param;
    private JComboBox comboBox;
    private Vector values;
    private String savedValue = null;
    /**
     * The parameter's display value when the page was built; valueChanged compares against it.
     */
    private String originalValue;
    private java.util.Locale locale;

    /**
     * When getBeColumn() is 4, the combo shows the show values but the result is the display value
     * at the same index, so both lists must line up. For example, index 2 returns element 2 of
     * getDisplayValues(locale). With no selection, it formats the current value in the JVM default
     * locale, not the page locale. Otherwise it returns the selected item, which in an editable
     * combo can be typed text.
     */
    public java.lang.String getValue() {
		if (param.getBeColumn() == 4)
		{
			int index = comboBox.getSelectedIndex();
			if (index == -1)
				return param.getDisplayValue(param.getValue(),java.util.Locale.getDefault());
			else
				return (String)param.getDisplayValues(locale).elementAt(index);
		}
		else
			return (String)comboBox.getSelectedItem();
    }

    /**
     * If the new value differs from the original ignoring case, the original is put back into the
     * list and the new value is taken out.
     */
    public void valueChanged(Component comp, String newValue) {
        if (!originalValue.equalsIgnoreCase(newValue)) {
            values.addElement(originalValue);
            values.removeElement(newValue);
        }
    }

    /**
     * On an editable combo, setSelectedItem shows the value even when it is not in the list.
     */
    public void setValue(String newValue) {
        comboBox.setSelectedItem(newValue);
    }

    ParameterPage(Container parent, ParamDesc param, java.util.Locale locale) {
        this.setLayout(null);
        this.parent = parent;
        this.param = param;
        this.locale = locale;

		// Must be set before initControls, which builds the combo from this list.
		values = param.getBeColumn() == 4 ? param.getShowValues() : param.getDisplayValues(this.locale);

        this.initControls();
    }

    public void gotActive() {
        this.comboBox.requestFocus();
    }

    public ParamDesc getParameter() {
        return this.param;
    }

    public boolean isModified() {
        if (this.getValue().equalsIgnoreCase(savedValue))
            return false;
        return true;
    }

    /**
     * Labels stack from y 10, each 25 high. With both labels the combo sits at y 60, bottom is 95,
     * and the panel is 310 by 140.
     */
    void initControls() {
        int x = 10;
        int y = 10;
        final int PANEL_WIDTH = 310;
        final int lblHeight = 25;
        final int cmbHeight = 25;
        final int gap = 10;

        final int lblWidth = 300;
        String lblText = param.promptText;
        if (lblText.length() > 0) {
            JLabel lbl = new JLabel(lblText);
            lbl.setBounds(x, y, lblWidth, lblHeight);
            this.add(lbl);
            y += lblHeight;
        }
        String format = param.getFormat();
        if (format.length() > 0) {
            JLabel lblFormat = new JLabel(JResource.getDlgText( "ParamInputDialog", "Format") + param.getFormat());
            lblFormat.setBounds(x, y, lblWidth, lblHeight);
            this.add(lblFormat);
            y += lblHeight;
        }

        int bottom = y + cmbHeight + gap;

        String displayValue = param.getDisplayValue(param.getValue(), locale);
        if ((displayValue == "" || displayValue.length() == 0) && values.size() > 0)
            param.getDefaultValue();
        originalValue = displayValue;

        comboBox = new JComboBox(values);
        // Typing a value is allowed unless the parameter is column-calculated.
        comboBox.setEditable(!param.isColumnCal());

        // The first entry is selected, so the page starts on the first list item, not on the
        // parameter's current value.
        if (values.size() > 0) {
            comboBox.setSelectedIndex(0);
            comboBox.requestFocus();
        }

        //modify the height of the combo by the font of this component
        Font f = comboBox.getFont();
        FontMetrics fm = getFontMetrics(f);

        // The combo height follows its font height plus 3, not cmbHeight.
        int h = fm.getHeight() + 3;

        comboBox.setBounds(x, y, lblWidth, h);

        this.add(comboBox);
        this.setSize(PANEL_WIDTH,
                     bottom + lblHeight + 2 * gap);
    }
}
