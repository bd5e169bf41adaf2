/*
 * Shows a modal dialog with one ParameterPage tab per ParamDesc in a parameter table and reports
 * how the user left it. initControls builds the tabs, either in table order or in the order of a
 * given name list, and records the descriptors it visits in changedParams. When a page reports a
 * change through ParamChange, the dialog may ask a ParameterChangedListener for an updated set of
 * descriptors, then clears and rebuilds every tab. Each button sets okSelected, defaultSelected
 * and the shared static isRun before closing. OK closes after every value passes ParamDesc.check
 * and the required-value check, Default after required parameters are shown to have defaults, and
 * Cancel or closing the window closes with no checks.
 */
package jet.builder.designerForm;

import guitools.api.model.DesignerResource;
import guitools.swing.dialog.CommonContainer;
import guitools.swing.dialog.ShowMessageDialog;

import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jet.exception.InvalidParameterException;
import jet.formula.ParamDesc;
import jet.log.JRLogger;
import jet.util.JHelp;
import jet.util.ParameterChangedListener;

public class ParamInputDialog
  extends CommonContainer
  implements ActionListener, ChangeListener, ParamTabChangeListener
{
  JTabbedPane tabbedPane;
  Hashtable parameters;
  JButton okButton;
  private JDialog dialog = null;
  private ActionListener actionListener;
  JButton cancelButton;
  JButton defaultButton;
  JButton helpButton;
  boolean defaultSelected = true;
  /**
   * Outcome flags read through isOk and isDefault; both start true and are reset by whichever
   * button or window close ends the dialog.
   */
  boolean okSelected = true;
  boolean defaultPressed = false;
  private Object currentDefault;
  private String currentName;
  private Object currentValue;
  private Vector changedParams;
  private ParamDesc currentParam;
  private ParameterChangedListener changeListener;
  Locale locale = Locale.getDefault();
  TimeZone timezone = TimeZone.getDefault();
  /**
   * Static, so shared by every dialog: Cancel and window close set it true, and OK and Default set
   * it false.
   */
  public static boolean isRun = false;
  /**
   * Set only by the constructor that takes a ParameterChangedListener; true when any descriptor
   * takes part in parameter references or has non-blank import SQL.
   */
  private boolean isParamRefered;

  private static JRLogger logger = (JRLogger)JRLogger.getLogger(ParamInputDialog.class.getName());

  public boolean isOk() {
    return this.okSelected;
  }

  public static void setisRun(boolean run)
  {
    isRun = run;
  }

  public static boolean getisRun()
  {
    return isRun;
  }

  /**
   * Passes the text form of value to ParamDesc.setValue; a rejected value is logged and not
   * rethrown, so the caller carries on.
   */
  static void setValue(ParamDesc desc, Object value, Locale locale)
  {
    try
    {
      desc.setValue(value.toString(), locale);
    }
    catch (InvalidParameterException e)
    {
      if (logger.isErrorEnabled())
        logger.error("", e);
    }
  }

  public ParamInputDialog(Container container, Hashtable parameters, ActionListener listener)
  {
    // Delegates with show set to true and no order list, so the tabs follow the table's
    // enumeration order.
    this(container, parameters, true, null);
    this.actionListener = listener;
  }

  public void stateChanged(ChangeEvent event)
  {
  }

  public ParamInputDialog(Container container, Hashtable parameters, boolean show, Vector order)
  {
    this(container, parameters, show, order, Locale.getDefault(), null);
  }

  public ParamInputDialog(Container container, Hashtable parameters, boolean show, Vector order, ParameterChangedListener listener)
  {
    this(container, parameters, show, order, Locale.getDefault(), listener);
  }

  public ParamInputDialog(Container container, Hashtable parameters, boolean show, Vector order, Locale locale)
  {
    super(container);
    // An empty order list counts as none, so initControls adds tabs in table order instead of
    // matching names.
    if (order != null) {
      this.paramOrder = ((order.size() == 0) ? null : order);
    }
    this.tabbedPane = ((JTabbedPane)this.d.getElement("paramvalueTPane"));
    this.okButton = ((JButton)this.d.getElement("okBtn"));
    this.okButton.addActionListener(this);
    this.defaultButton = ((JButton)this.d.getElement("defaultBtn"));
    this.defaultButton.addActionListener(this);
    this.cancelButton = ((JButton)this.d.getElement("cancelBtn"));
    this.cancelButton.addActionListener(this);
    this.helpButton = ((JButton)this.d.getElement("helpBtn"));
    this.helpButton.addActionListener(this);
    this.dialog = this.d.getDialog();

    setModal(true);
    this.parameters = parameters;
    this.locale = locale;
    // Closing the window counts as a cancel: both outcome flags become false and isRun becomes
    // true.
    this.dialog.addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent event) {
        ParamInputDialog.this.defaultSelected = false;
        ParamInputDialog.this.okSelected = false;
        ParamInputDialog.isRun = true;
        ((JDialog)event.getSource()).dispose();
      }
    });
    initControls(this.parameters, true);

    if (show) {
      this.d.showDialog();
    }
  }

  /**
   * Its null initializer runs right after the super call and before the constructor body, so the
   * value the body sets from order is kept.
   */
  Vector paramOrder = null;

  public ParamInputDialog(Container container, Hashtable parameters, boolean show, Vector order, Locale locale, ParameterChangedListener listener)
  {
    super(container);
    if (order != null) {
      this.paramOrder = ((order.size() == 0) ? null : order);
    }
    this.tabbedPane = ((JTabbedPane)this.d.getElement("paramvalueTPane"));
    this.okButton = ((JButton)this.d.getElement("okBtn"));
    this.okButton.addActionListener(this);
    this.defaultButton = ((JButton)this.d.getElement("defaultBtn"));
    this.defaultButton.addActionListener(this);
    this.cancelButton = ((JButton)this.d.getElement("cancelBtn"));
    this.cancelButton.addActionListener(this);
    this.helpButton = ((JButton)this.d.getElement("helpBtn"));
    this.helpButton.addActionListener(this);
    this.dialog = this.d.getDialog();

    setModal(true);
    this.parameters = parameters;
    this.locale = locale;

    // Only with this listener set can ParamChange fetch recalculated descriptors.
    this.changeListener = listener;
    this.dialog.addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent event) {
        ParamInputDialog.this.defaultSelected = false;
        ParamInputDialog.this.okSelected = false;
        ParamInputDialog.isRun = true;
        ((JDialog)event.getSource()).dispose();
      }
    });
    // Stops at the first descriptor that is parameter-driven, referenced by another, refers to
    // another, or has non-blank import SQL.
    for (Enumeration enumeration = this.parameters.elements(); enumeration.hasMoreElements(); ) {
      ParamDesc desc = (ParamDesc)enumeration.nextElement();
      String importSql = desc.getImportSql();
      if ((desc.IsParameters()) || (desc.isReferedBy()) || (desc.isReferOther()) || ((importSql != null) && (importSql.trim().length() != 0))) {
        this.isParamRefered = true;
        break;
      }
    }
    initControls(this.parameters, true);

    if (show)
      this.d.showDialog();
  }

  public Locale getLocale()
  {
    return this.locale;
  }

  public void setLocale(Locale locale)
  {
    this.locale = locale;
  }

  public boolean isParamRefered() {
    return this.isParamRefered;
  }

  protected void onClickHelp()
  {
    try {
      // Any failure to open help is shown as a message over the dialog's parent instead of
      // propagating.
      JHelp.helpLink(69);
    } catch (Exception e) {
      ShowMessageDialog.showMessageDialog(this.dialog.getParent(), e.getMessage());
    }
  }

  public void ParamChange(ParamDesc desc, Object value)
  {
    this.currentParam = desc;
    // currentDefault tracks the prior value: it takes the descriptor default on the first change
    // or on a change to another parameter, and the previously reported value when the same
    // parameter changes again.
    if (this.currentName == null) {
      this.currentName = desc.getName();
      this.currentDefault = desc.getDefaultValue();
    } else if (!desc.getName().equals(this.currentName)) {
      this.currentDefault = desc.getDefaultValue();
    } else {
      this.currentDefault = this.currentValue;
    }
    Hashtable hashtable = null;

    // A fresh descriptor set comes from the listener only for a parameter-driven or referenced
    // descriptor; otherwise the tabs are rebuilt from the descriptors of the last build.
    if ((this.changeListener != null) && ((desc.IsParameters()) || (desc.isReferedBy())))
    {
      Vector changed = this.changeListener.paramValueChanged(desc.name, value.toString());
      hashtable = ParamDesc.changedVectorToHash(changed);
    } else {
      hashtable = ParamDesc.changedVectorToHash(this.changedParams);
    }

    // All tabs are recreated without resizing, so the page that fired this event is replaced.
    this.tabbedPane.removeAll();
    initControls(hashtable, false);

    // Finds the tab of the changed parameter; JTabbedPane already selects the first tab added, so
    // index 0 needs no call.
    int selected = 0;
    for (int j = 0; j < this.tabbedPane.getTabCount(); j++) {
      ParameterPage page = (ParameterPage)this.tabbedPane.getComponentAt(j);
      if (desc.name.equals(page.getParameter().name))
        selected = j;
    }
    if (selected != 0)
      this.tabbedPane.setSelectedIndex(selected);
    this.currentValue = value;
    this.currentName = desc.getName();
    // Rebuilt from changedParams, which initControls fills as it builds the tabs.
    this.parameters = ParamDesc.changedVectorToHash(this.changedParams);
  }

  public boolean getParamValue(boolean update)
  {
    int tabCount = this.tabbedPane.getTabCount();
    boolean valid = true;
    // Checks every tab instead of stopping at the first failure: each invalid value shows its own
    // warning and selects its tab, so the last failing tab ends up selected.
    for (int j = 0; j < tabCount; j++) {
      ParameterPage page = (ParameterPage)this.tabbedPane.getComponentAt(j);
      ParamDesc desc = page.getParameter();
      try { desc.check(page.getValue(), this.locale);
        valid &= true; } catch (InvalidParameterException e) {
        valid = false;
        ShowMessageDialog.showMessageDialog(this.dialog.getParent(), desc.name + ": \n" + e.getMessage(), DesignerResource.getMessage("WARNING"), ShowMessageDialog.WARNING_MESSAGE);

        this.tabbedPane.setSelectedIndex(j);
      }
      catch (NullPointerException e)
      {
        // A NullPointerException from the check counts as invalid; if the required values are
        // present, the dialog then closes with the Default outcome (okSelected false,
        // defaultSelected true).
        valid = false;
        if (checkReqValue()) {
          this.okSelected = false;
          this.defaultSelected = true;
          isRun = false;
          this.dialog.dispose();
        }
      }
      // With update true, each page that is not column-calculated is set to the descriptor's
      // value, even when its check failed.
      if ((!update) || (desc.isColumnCal()))
        continue;
      page.setValue(desc.value);
    }
    return valid;
  }

  public boolean checkReqValue()
  {
    int tabCount = this.tabbedPane.getTabCount();
    for (int j = 0; j < tabCount; j++) {
      ParameterPage page = (ParameterPage)this.tabbedPane.getComponentAt(j);
      ParamDesc desc = page.getParameter();
      int missing = 0;

      // In Default mode, a starred prompt takes the last of its default values before the required
      // check.
      if ((desc.getPrompt().endsWith("*")) && 
        (this.defaultPressed) && (desc.getDefaultValues().size() > 0)) {
        try {
          desc.setValue((String)desc.getDefaultValues().lastElement(), this.locale);
        } catch (InvalidParameterException e) {
          if (logger.isErrorEnabled())
            logger.error("", e);
        }
      }
      // A parameter counts as required when flagged so or when its prompt ends with an asterisk.
      // In OK mode it fails on an empty page value, and in Default mode on an empty default list;
      // for example, a starred parameter with no defaults blocks Default but passes OK once text
      // is typed.
      if ((desc.isRequired()) || (desc.getPrompt().endsWith("*")))
      {
        if ((!this.defaultPressed) && ((page.getValue() == "") || (page.getValue() == null) || (page.getValue().length() <= 0)))
        {
          missing = 1;
        }
        if ((this.defaultPressed) && (desc.getDefaultValues().size() <= 0)) {
          missing = 1;
        }

        // Stops at the first missing value, shows its message and selects its tab.
        if (missing != 0) {
          ShowMessageDialog.showMessageDialog(this.dialog, 
            DesignerResource.getMessage("ERROR_MESSAGE_PARAMETER_REQUIRED_VALUE", desc.getName()));

          this.tabbedPane.setSelectedIndex(j);
          return false;
        }
      }
    }
    return true;
  }

  public void actionPerformed(ActionEvent event)
  {
    Object source = event.getSource();
    // defaultPressed is set before checkReqValue so that the check uses the default lists; the
    // dialog closes only if the check passes.
    if (source == this.defaultButton) {
      this.defaultPressed = true;
      if (checkReqValue()) {
        this.okSelected = false;
        this.defaultSelected = true;
        isRun = false;
        this.dialog.dispose();
      }
    }
    else if (source == this.helpButton) {
      onClickHelp();
    } else if (source == this.okButton) {
      // OK clears defaultPressed, then needs both the check of every page value and the required
      // check; otherwise the dialog stays open.
      this.defaultPressed = false;
      if (getParamValue(false)) {
        if (checkReqValue()) {
          this.defaultSelected = false;
          this.okSelected = true;
          isRun = false;
          this.dialog.dispose();
        }
      }

    }
    else if (source == this.cancelButton) {
      // Cancel closes without checks.
      this.okSelected = false;
      this.defaultSelected = false;
      isRun = true;
      this.dialog.dispose();
    }
  }

  /**
   * Rebuilt on each call from the descriptors collected by the latest initControls.
   */
  public Hashtable getParamDescs() {
    return ParamDesc.changedVectorToHash(this.changedParams);
  }

  public void dispose()
  {
    this.dialog.dispose();
  }

  public Hashtable getParameters()
  {
    return this.parameters;
  }

  public TimeZone getTimeZone()
  {
    return this.timezone;
  }

  public void setTimeZone(TimeZone timezone)
  {
    this.timezone = timezone;
  }

  /**
   * True as soon as one page reports a change; false when there are no tabs.
   */
  public boolean isModified()
  {
    boolean modified = false;
    int tabCount = this.tabbedPane.getTabCount();
    for (int j = 0; j < tabCount; j++) {
      ParameterPage page = (ParameterPage)this.tabbedPane.getComponentAt(j);
      if (!page.isModified()) {
        continue;
      }

      modified = true;
      break;
    }

    return modified;
  }

  void initControls(Hashtable descs, boolean resize)
  {
    // pages is filled only when an order list is set; changedParams is replaced so that it
    // reflects just this build.
    Vector pages = new Vector(10);
    this.changedParams = new Vector();

    for (Enumeration enumeration = descs.keys(); enumeration.hasMoreElements(); ) {
      ParamDesc desc = (ParamDesc)descs.get(enumeration.nextElement());
      ParameterPage page = new ParameterPage(this.dialog, desc, this.locale);
      page.setParamTabChangeListener(this);
      page.setFont(this.dialog.getFont());
      // Without an order list, every descriptor gets a tab, in the table's key order.
      if (this.paramOrder == null) {
        this.changedParams.add(desc);
        this.tabbedPane.add(desc.name, page);
      }
      else {
        pages.addElement(page);
      }
    }
    int pageCount = pages.size();
    if (pageCount != 0) {
      int orderCount = this.paramOrder.size();
      ParameterPage page = null;
      // For each name in the order list, the remaining pages are scanned until a name matches,
      // ignoring case. Each scanned descriptor is appended to changedParams, so repeats occur:
      // order [B, A] over pages [A, B] yields [A, B, A]. Pages whose names are not in the order
      // list never get a tab.
      for (int k = 0; k < orderCount; k++) {
        boolean found = false;
        String name = (String)this.paramOrder.elementAt(k);
        for (int m = 0; m < pageCount; m++) {
          page = (ParameterPage)pages.elementAt(m);
          ParamDesc desc = page.getParameter();
          this.changedParams.add(desc);
          if (name.equalsIgnoreCase(desc.name)) {
            found = true;
            this.tabbedPane.add(desc.name, page);
            break;
          }
        }

        // A matched page is removed so that later names scan fewer pages; an unmatched name is
        // only logged at debug level.
        if (found) {
          pages.removeElement(page);
          pageCount--;
        } else if (logger.isDebugEnabled()) {
          logger.debug(DesignerResource.getMessage("TRACE_INFO") + "\n" + 
            DesignerResource.getMessage("ERROR_MESSAGE_TRACE_INFO_CANNOT_FIND", name));
        }
      }

    }

    // On the first build, the dialog grows by the vertical offset of the first tab's bounds and
    // then cannot be resized.
    if (resize) {
      Rectangle bounds = this.tabbedPane.getBoundsAt(0);

      int tabHeight = (int)bounds.getY();
      this.dialog.setSize(this.dialog.getWidth(), this.dialog.getHeight() + tabHeight);
      this.dialog.setResizable(false);
    }
  }

  private void setModal(boolean modal)
  {
    this.dialog.setModal(modal);
  }

  public boolean isDefault() {
    return this.defaultSelected;
  }
}
