/*
 * Modal dialog that collects values for a set of report parameters, one tab per ParamDesc in the
 * given Hashtable, each tab a ParameterPage with a combo box. initControls builds the tabs, either
 * in Hashtable order or in the order of an optional name list. With keepWindow set, the
 * constructors show the dialog at once, and show blocks until a button or the window close
 * disposes it. The OK, Default and Cancel paths validate through getParamValue and checkReqValue.
 * They then set ok, useDefault and the static isRun, which callers read afterwards through isOk,
 * isDefault and getisRun.
 */
package jet.swingviewer;

import guitools.toolkit.JDebug;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;

import jet.exception.InvalidParameterException;
import jet.formula.ParamDesc;
import jet.util.JHelp;

public class ParamInputDialog extends javax.swing.JDialog implements java.awt.event.ActionListener, javax.swing.event.ChangeListener {

    /**
     * Parameter names that give the tab order. null, which an empty list is also turned into,
     * means Hashtable order.
     */
    Vector sortOrder = null;
    JTabbedPane tabs;
    Hashtable parameters;
    JButton okButton;//，取消、默认、帮助按钮
    JButton cancelButton;
    JButton defaultButton;
    JButton helpButton;
    /**
     * Outcome flags written just before dispose. OK leaves ok true and useDefault false, Default
     * gives ok false and useDefault true, and Cancel or closing the window gives both false.
     */
    boolean useDefault = true;
    boolean ok = true;
    /**
     * Set by the Default button and cleared by OK; checkReqValue reads it to choose which rule
     * applies.
     */
    boolean defaultPressed = false;
    java.util.Locale locale = java.util.Locale.getDefault();
    java.util.TimeZone timezone = java.util.TimeZone.getDefault();

   
    public ParamInputDialog(Container parent, Hashtable params, ActionListener helpHandler) {
        // helpHandler is not used. The dialog opens at once with no tab order and with the default
        // locale.
        this(parent, params, true, (Vector) null);
    }

    // Tab changes need no handling.
    public void stateChanged(ChangeEvent e) {
    }

    public ParamInputDialog(Container parent, Hashtable params, boolean keepWindow, Vector sorts) {
        this(parent, params, keepWindow, sorts, java.util.Locale.getDefault());
    }

    public ParamInputDialog(Container parent, Hashtable params, boolean keepWindow, Vector sorts, java.util.Locale locale1) {
        // The parent is cast to JFrame, so any other Container fails with ClassCastException; a
        // null parent passes the cast.
        super((JFrame) parent);
        setTitle("Enter Parameter Values");
        setModal(true);
        if (sorts != null)
            this.sortOrder = sorts.size() == 0 ? null : sorts;

        this.parameters = params;
        this.locale = locale1;
        // Must follow the sortOrder and locale assignments, since the pages and the tab order are
        // built from them.
        initControls(parameters);
        // With keepWindow false the dialog is built but stays hidden, and the caller must show it.
        // show on this modal dialog blocks until the dialog is disposed.
        if (keepWindow)
            show();
    }

    public ParamInputDialog(JDialog parent, Hashtable params, boolean keepWindow, Vector sorts, java.util.Locale locale1) {
        super(parent);
        setTitle("Enter Parameter Values");
        setModal(true);
        if (sorts != null)
            this.sortOrder = sorts.size() == 0 ? null : sorts;

        this.parameters = params;
        this.locale = locale1;
        initControls(parameters);
        if (keepWindow) {
            show();
        }
    }

    /**
     * Moves focus to the combo box of the newly selected page, which must be a ParameterPage.
     */
    public void pageChanged(JPanel lastPage, JPanel newPage) {
        ((ParameterPage) newPage).gotActive();
    }

    public java.util.Locale getLocale() {
        return this.locale;
    }

    public void setLocale(java.util.Locale locale) {
        this.locale = locale;
    }

    /**
     * Tab changes are never refused.
     */
    public boolean beforePageChange(JPanel oldPage, JPanel newPage) {
        return true;
    }

    /**
     * Checks each page's value against its ParamDesc using the dialog locale. An invalid value
     * shows a message and selects that tab, but the loop goes on, so several messages can appear
     * and the last failing tab stays selected. With setParamValue true, param.value is written
     * back into every combo that is not column-calculated, whether or not its check passed.
     */
    public boolean getParamValue(boolean setParamValue) {
        boolean isOk = true;
        int count = tabs.getTabCount();

        for (int i = 0; i < count; i++) {
            ParameterPage page = (ParameterPage) tabs.getComponentAt(i);
            ParamDesc param = page.getParameter();

            try {
                param.check(page.getValue(), locale);

                isOk &= true;
            }
            catch (InvalidParameterException e) {
                isOk = false;
                JOptionPane.showMessageDialog(this, param.name + ": \n" + e.getMessage());
                tabs.setSelectedIndex(i);
            }
            catch (NullPointerException e2) {
                // A NullPointerException from the check counts as a failure. If checkReqValue then
                // passes, the dialog closes with the same flags as the Default button.
                isOk = false;
                if (checkReqValue()) {
                    ok = false;
                    this.useDefault = true;
                    this.isRun = false;
                    this.dispose();
                }
            }
            if (setParamValue && !param.isColumnCal())
                page.setValue(param.value);
        }

        return isOk;
    }

    /**
     * A parameter is required when isRequired is true or its prompt ends with "*". The check stops
     * at the first failure, shows a message and selects that tab. Without Default, a required page
     * must have a non-empty value; with Default, it must have at least one default value.
     */
    public boolean checkReqValue() {
        int tabCount = tabs.getTabCount();
        for (int i = 0; i < tabCount; i++) {
            boolean bl = false;
            ParameterPage tabAt = (ParameterPage) tabs.getComponentAt(i);
            ParamDesc pd = tabAt.getParameter();

            // On Default, a starred prompt that has defaults takes the last default as its value.
            // For a prompt "Region*" with defaults "East" and "West", the value becomes "West". A
            // rejected value is only logged.
            if (pd.getPrompt().endsWith("*") && defaultPressed && pd.getDefaultValues().size() > 0) {
                try {
                    pd.setValue((String) pd.getDefaultValues().lastElement(), locale);
                }

                catch (InvalidParameterException e) {
                    JDebug.WARNING(e);
                }

            }

            if (pd.isRequired() || pd.getPrompt().endsWith("*")) {
                // A null value is caught by the second test before length() is reached.
                if (!defaultPressed && (tabAt.getValue() == "" || tabAt.getValue() == null ||
                                        tabAt.getValue().length() <= 0))
                    bl = true;
                if (defaultPressed && pd.getDefaultValues().size() <= 0)
                    bl = true;
                if (bl) {

                    JOptionPane.showMessageDialog(this,
                                                  "The parameter " + pd.getName() +
                                                  " is a required parameter, please set a value to it.");
                    tabs.setSelectedIndex(i);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Help opens help topic 69 and shows any failure as a message. Cancel always closes, while OK
     * and Default set the flags and dispose only when validation passes.
     */
    public void actionPerformed(ActionEvent e) {
        Object src = e.getSource();
        if (src == defaultButton) {
            defaultPressed = true;

            if (checkReqValue()) {

                this.ok = false;

                this.useDefault = true;

                this.isRun = false;
                dispose();
            }
        } else if (src == helpButton) {
            try {
                JHelp.helpLink(69);
            }
            catch (Exception ex) {
                JOptionPane.showMessageDialog(this, ex.getMessage());
            }
        } else if (src == okButton) {
            // Clearing the flag matters after a Default press that failed validation; otherwise
            // checkReqValue would still apply the defaults rule.
            defaultPressed = false;

            // If getParamValue fails, checkReqValue is not run, so no second message appears.
            if (this.getParamValue(false) && checkReqValue()) {

                this.useDefault = false;

                this.ok = true;
                this.isRun = false;
                dispose();
            }
        } else if (src == cancelButton) {
            this.ok = false;
            this.useDefault = false;
            this.isRun = true;
            dispose();
        }
    }

    public Hashtable getParameters() {
        return this.parameters;
    }

    public java.util.TimeZone getTimeZone() {
        return timezone;
    }

    public void setTimeZone(java.util.TimeZone timezone) {
        this.timezone = timezone;
    }

    /**
     * True as soon as one page reports a change.
     */
    public boolean isModified() {
        boolean modified = false;

        int count = tabs.getTabCount();
        for (int i = 0; i < count; i++) {
            ParameterPage page = (ParameterPage) tabs.getComponentAt(i);
            if (page.isModified()) {
                modified = true;
                break;
            }
        }

        return modified;
    }

    /**
     * Uses absolute positions in a null layout on a fixed, non-resizable 380 by 200 dialog.
     */
    void initControls(Hashtable parameters) {
        tabs = new JTabbedPane();
        tabs.setBounds(12, 12, 345, 110);

        JPanel buttonPane = new JPanel();
        buttonPane.setLayout(new FlowLayout());
        buttonPane.setBounds(11, 134, 320, 40);
        okButton = new JButton("OK");
        okButton.setMnemonic( 'O' );
        buttonPane.add(okButton);
        okButton.addActionListener(this);

        defaultButton = new JButton("Default");
        defaultButton.setMnemonic( 'D' );
        buttonPane.add(defaultButton);
        defaultButton.addActionListener(this);

        cancelButton = new JButton("Cancel");
        cancelButton.setMnemonic( 'C' );
        buttonPane.add(cancelButton);
        cancelButton.addActionListener(this);

        helpButton = new JButton("Help");
        helpButton.setMnemonic( 'H' );
        buttonPane.add(helpButton);
        helpButton.addActionListener(this);

        setBounds(200, 200, 380, 200);
        getContentPane().setLayout(null);
        setResizable(false);
        getContentPane().add(tabs);
        getContentPane().add(buttonPane);

        // Closing the window sets the same flags as Cancel.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                useDefault = false;
                ok = false;
                isRun = true;
                ((JDialog) e.getSource()).dispose();
            }
        });

        // With a sort order, pages are first collected here and get a tab only when sortOrder
        // names them.
        Vector pagesBeenSorted = new Vector(10);

        Enumeration paramNames = parameters.keys();
        while (paramNames.hasMoreElements()) {
            ParamDesc param = (ParamDesc) parameters.get(paramNames.nextElement());
            ParameterPage page = new ParameterPage(this, param, locale);
            page.setFont(this.getFont());
            if (sortOrder == null)
                tabs.add(param.name, page);
            else
                pagesBeenSorted.addElement(page);
        }

        // For each name in sortOrder, the first page whose name matches ignoring case gets a tab
        // and is removed from the list. With sortOrder "b", "A" and parameters A, B, C, the tabs
        // are B then A, and C gets no tab. A repeated or unknown name finds no page and is only
        // logged.
        int listSize = pagesBeenSorted.size();
        if (listSize != 0) {
            ParameterPage page = null;
            int sortedCount = sortOrder.size();
            for (int i = 0; i < sortedCount; ++i) {
                boolean exist = false;
                String paramName = (String) sortOrder.elementAt(i);
                for (int j = 0; j < listSize; ++j) {
                    page = (ParameterPage) pagesBeenSorted.elementAt(j);
                    ParamDesc param = page.getParameter();
                    if (paramName.equalsIgnoreCase(param.name)) {
                        exist = true;
                        tabs.add(param.name, page);
                        break;
                    }

                }
                if (exist) {
                    pagesBeenSorted.removeElement(page);
                    --listSize;
                } else {
                    JDebug.OUTMSG("Trace infomation", getClass().getName(),
                                  paramName + "Can not find the parameter sorted:",
                                  1);
                }
            }
        }

        tabs.addChangeListener(this);
        // Needs at least one tab, because JTabbedPane rejects index 0 when it has none. That
        // happens for an empty Hashtable or for a sort order that names no parameter.
        tabs.setSelectedIndex(0);
    }

    public boolean isDefault() {
        return useDefault;
    }

    public boolean isOk() {
        return ok;
    }

    /**
     * Static, so every dialog shares it. OK and Default set it false; Cancel and closing the
     * window set it true.
     */
    public static boolean isRun = false;
    public static void setisRun(boolean bl) {
        isRun = bl;
    }

    public static boolean getisRun() {
        return isRun;
    }

}
