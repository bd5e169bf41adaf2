/*
 * Builds one tab of the parameter dialog: a prompt label, an optional format label and a combo box
 * of candidate values, placed at fixed positions. The combo lists show values for a PSEUDO column
 * and display values otherwise, and getValue maps a PSEUDO selection back to the display value at
 * the same index. Choosing an entry stores it in the ParamDesc unless the descriptor is
 * parameter-driven. For a parameter that drives others or is referenced by them, the entry is also
 * passed to the ParamTabChangeListener, which in ParamInputDialog rebuilds every tab.
 */
package jet.builder.designerForm;

import java.awt.Container;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jet.JResource;
import jet.formula.ParamDesc;

/**
 * 参数面板
 *
 * @exclude
 */
public class ParameterPage
        extends JPanel
        implements ActionListener
{
    private Container parent;
    private ParamDesc paramDesc;
    private JComboBox comboBox;
    /**
     * The list handed to the combo box; valueChanged adds and removes entries in it.
     */
    private Vector values;
    private String originalValue = null;
    /**
     * The last value seen by valueChanged, seeded in initControls with the initial display value.
     */
    private String previousValue;
    private Locale locale;
    private ParamTabChangeListener tabChangeListener;

    public String getValue()
    {
        // A PSEUDO column maps the selected index to the display values, since the combo then lists
        // getShowValues instead.
        if (paramDesc.getBeColumn() == ParamDesc.PSEUDO)
        {
            int selectedIndex = this.comboBox.getSelectedIndex();
            // With no selection the nested index test sees -1, so the result is the display value
            // of null in the default locale.
            if (selectedIndex == -1)
            {
                return (comboBox.getSelectedIndex() > 0 ? paramDesc.getDisplayValue(paramDesc.getValue(),
                                                                                    Locale.getDefault())
                                                        : paramDesc.getDisplayValue(null, Locale.getDefault()));
            }
            else
            {
                return (String)paramDesc.getDisplayValues(locale).elementAt(selectedIndex);
            }
        }
        else
        {
            // For other columns typed text counts: the editor's item is used when nothing is
            // selected, and an empty string when the editor holds nothing.
            if (comboBox.getSelectedItem() == null)
            {
                if (comboBox.getEditor().getItem() == null)
                {
                    return "";
                }
                else
                {
                    return comboBox.getEditor().getItem().toString();
                }
            }
            else
            {
                return comboBox.getSelectedItem().toString();
            }
        }
    }

    public void valueChanged(String value)
    {
        // Moves the old value back into the list and drops the new one. previousValue starts as the
        // initial display value and then tracks the last value passed here.
        if (!previousValue.equalsIgnoreCase(value))
        {
            values.addElement(previousValue);
            values.removeElement(value);
        }
        previousValue = value;
    }

    public void setValue(String value)
    {
        comboBox.setSelectedItem(value);
    }

    ParameterPage(Container parent, ParamDesc desc, Locale locale)
    {
        setLayout(null);
        this.parent = parent;
        this.paramDesc = desc;
        this.locale = locale;
        // The list shown matches getValue(): show values for a PSEUDO column, display values
        // otherwise.
        values = desc.getBeColumn() == ParamDesc.PSEUDO ? desc.getShowValues()
                                         : desc.getDisplayValues(locale);
        initControls();
    }

    public void gotActive()
    {
        comboBox.requestFocus();
    }

    public void actionPerformed(ActionEvent event)
    {
        // Does nothing without a listener or with a null selection, such as an empty editor.
        if (event.getSource().equals(comboBox))
        {
            if (tabChangeListener != null)
            {
                Object selectedItem = comboBox.getSelectedItem();
                if (selectedItem == null)
                {
                    return;
                }

                // A parameter-driven descriptor is not set here; its value goes only to the
                // listener.
                if (!paramDesc.IsParameters())
                {
                    ParamInputDialog.setValue(paramDesc, selectedItem, locale);
                }
                if ((paramDesc.isReferedBy()) || (paramDesc.IsParameters()))
                {
                    // For a PSEUDO column, the chosen show value is swapped for the display value
                    // at the same index, or for the display of the descriptor's current value when
                    // nothing is indexed.
                    if (paramDesc.getBeColumn() == ParamDesc.PSEUDO)
                    {
                        int selectedIndex = comboBox.getSelectedIndex();
                        if (selectedIndex == -1)
                            selectedItem = paramDesc.getDisplayValue(paramDesc.getValue(), Locale.getDefault());
                        else {
                            selectedItem = (String)paramDesc.getDisplayValues(locale).elementAt(selectedIndex);
                        }
                    }
                    tabChangeListener.ParamChange(paramDesc, selectedItem);
                }
            }
        }
    }

    public void setParamTabChangeListener(ParamTabChangeListener listener)
    {
        tabChangeListener = listener;
    }

    public ParamDesc getParameter()
    {
        return paramDesc;
    }

    public boolean isModified()
    {
        if (getValue().equalsIgnoreCase(originalValue))
            return false;
        else
            return true;
    }

    void initControls()
    {
        // Absolute layout: rows start at (10, 10), and each label is 25 pixels tall and 300 wide.
        // With both labels, the combo sits at y 60 and the panel is 310 by 140, since p is 60 + 25
        // + 10 = 95 and the height adds 25 + 20.
        int x = 10;
        int y = 10;
        int k = 25;
        int width = 300;
        int height = 25;

        String promptText = paramDesc.promptText;
        if (promptText.length() > 0)
        {
            JLabel promptLabel = new JLabel(promptText);
            promptLabel.setBounds(x, y, width, height);
            add(promptLabel);
            y += height;
        }

        if (paramDesc.getFormat().length() > 0)
        {
            JLabel formatLabel = new JLabel(JResource.getDlgText("ParamInputDialog", "Format") + paramDesc.getFormat());
            formatLabel.setBounds(x, y, width, height);
            add(formatLabel);
            y += height;
        }

        int p = y + k + 10;

        String displayValue = paramDesc.getDisplayValue(paramDesc.getValue(), this.locale);
        // An empty current value falls back to the descriptor default, but only when there is a
        // list to choose from.
        if (((displayValue == "") || (displayValue.length() == 0)) && (values.size() > 0)) {
            displayValue = paramDesc.getDefaultValue();
        }
        previousValue = displayValue;
        this.comboBox = new JComboBox(this.values);
        // Column-calculated parameters are pick-only; the others also accept typed text.
        this.comboBox.setEditable(!this.paramDesc.isColumnCal());

        // A blank value selects the first entry. With several entries, the index comes from the
        // display-value list, so a value not found there (-1) clears the selection. A single entry
        // is selected outright.
        if (this.values.size() > 0) {
            if (displayValue.trim().length() == 0) {
                this.comboBox.setSelectedIndex(0);
            } else if (this.comboBox.getItemCount() > 1) {
                int index = paramDesc.getDisplayValues(this.locale).indexOf(displayValue);
                this.comboBox.setSelectedIndex(index);
            } else {
                this.comboBox.setSelectedIndex(0);
            }
            this.comboBox.requestFocus();
        }
        // Registered after the initial selection, so that selection never reaches actionPerformed
        // during construction.
        this.comboBox.addActionListener(this);
        Font font = this.comboBox.getFont();
        // The combo's height follows its font: the line height plus 3 pixels.
        this.comboBox.setBounds(x, y, width, getFontMetrics(font).getHeight() + 3);

        add(this.comboBox);

        setSize(width + 10, p + height + 20);
    }
}
