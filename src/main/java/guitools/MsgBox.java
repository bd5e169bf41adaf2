/*
 * Modal AWT message dialog with a fixed set of button layouts and an integer result. The public
 * constructor sets the text and calls setVisible(true), which reaches the overridden show. show
 * has the content pane size the dialog and add buttons first, and the call blocks until the dialog
 * is disposed. The content pane writes retCode, which holds a default until a button replaces it,
 * and the static prompt helpers read it after the constructor returns.
 */
package guitools;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import jet.JResource;

/** Displays a message and returns an ID_ return code
  */
public class MsgBox extends Dialog
{
  // Button sets, passed as the buttons parameter
  public static final int OK          = 0;
  public static final int YESNO       = 1;
  public static final int OKCANCEL    = 2;
  public static final int YESNOCANCEL = 3;
  public static final int ABORTRETRYIGNORE = 4;
  // Return codes
  public static final int ID_YES      = 0;
  public static final int ID_NO       = 1;
  public static final int ID_OK       = 2;
  public static final int ID_CANCEL   = 3;
  public static final int ID_ABORT    = 4;
  public static final int ID_RETRY    = 5;
  public static final int ID_IGNORE   = 6;
  public static final int ID_YESTOALL = 7;
  public static final int ID_NOTOALL  = 8;

  /**
   * These labels also act as the action commands that MsgBoxContentPane matches, so two equal
   * labels would map to the first matching ID.
   */
  static final String YES_TEXT    = JResource.getDlgText( "MsgBox", "Yes" );
  static final String NO_TEXT     = JResource.getDlgText( "MsgBox", "No" );
  static final String OK_TEXT     = JResource.getDlgText( "Public", "ok" );
  static final String CANCEL_TEXT = JResource.getDlgText( "Public", "cancel" );
  static final String ABORT_TEXT  = JResource.getDlgText( "MsgBox", "Abort" );
  static final String RETRY_TEXT  = JResource.getDlgText( "MsgBox", "Retry" );
  static final String IGNORE_TEXT = JResource.getDlgText( "MsgBox", "Ignore" );

  String text = null;// Message text
  int retCode;// Dialog return code, selected pushbutton.
  int buttons;// The above constants
  /**
   * Fixed at class load from the screen width: one third for minWidth, two thirds for maxWidth.
   */
  private static int minWidth;
  private static int maxWidth;
  /**
   * Twice the control font's maximum descent, passed as the line gap to both text layout and text
   * drawing.
   */
  static int descentGap;
  /**
   * Set by computeDialogSize and read by the content pane when painting; null until then.
   */
  Rectangle textBounds = null;
  private MsgBoxContentPane contentPane = null;

  static
  {
    Toolkit toolkit = Toolkit.getDefaultToolkit();
    Dimension dim = toolkit.getScreenSize();
    minWidth = dim.width/3;
    maxWidth = (dim.width * 2) / 3;
    FontMetrics fontMetrics = toolkit.getFontMetrics(UIResource.getFont( "Control Font" ));
    descentGap = fontMetrics.getMaxDescent()*2;
  }

  public MsgBox(Component parent, String title, String text, int buttons)
  {
    this(parent, title, buttons);
    setText(text);
    setVisible(true);
  }
  // show() must be called by the user!!
  MsgBox(Component parent, String title, int buttons)
  {
    // The third argument makes the dialog modal.
    super(UIResource.getFrame(parent), title, true);
    setLayout(new BorderLayout());
    contentPane = new MsgBoxContentPane(this);
    contentPane.setBackground(UIResource.getColor( "Control Background" ) );
    contentPane.setForeground(UIResource.getColor( "Control Foreground" ) );
    contentPane.setFont(UIResource.getFont( "Control Font" ) );
    add(contentPane, BorderLayout.CENTER);
    this.buttons = buttons;
    // Closing from the window frame only disposes, so retCode keeps the default that layoutButtons
    // chose.
    addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        ((Window)e.getSource()).dispose();
      }
    });
  }
  Container getContentPane()
  {
    return contentPane;
  }
  Dimension computeDialogSize()
  {
    Font font = contentPane.getFont();
    // Wraps the text to maxWidth-80 pixels. Example: on a 1200-pixel screen maxWidth is 800, the
    // wrap width is 720 and minWidth is 400.
    Dimension dim = Painter.layoutText(null, text, descentGap, maxWidth - 80, font);
    // Reserves room for the margins and the button row. With font height 15 the reserve is 90, so
    // a 768-pixel screen gives maxHeight 678 and caps text height at 638.
    int totalReserve = 60 + 2 * Toolkit.getDefaultToolkit().getFontMetrics(font).getHeight();
    int screenHeight = Toolkit.getDefaultToolkit().getScreenSize().height;
    int maxHeight = screenHeight - totalReserve;
    if (dim.height > maxHeight - 40)
       dim.height = maxHeight - 40;
    textBounds = new Rectangle(40,20,maxWidth-80,dim.height);
    Dimension butDim = contentPane.getButtonSize();
    // Widens the button row for the multi-button sets so the dialog width covers it. The final
    // width is at least minWidth and includes 80 pixels of side margin.
    if (buttons == YESNO || buttons == OKCANCEL)
       butDim.width *= 3;
    else if (buttons == YESNOCANCEL || buttons == ABORTRETRYIGNORE)
       butDim.width *= 4;
    return new Dimension( Math.max(Math.max(dim.width, butDim.width)+80,minWidth), dim.height+totalReserve );
  }

  public int getRetCode()
  {
    return retCode;
  }

  void setText(String text)
  {
    this.text = text;
  }

  public static int promptError(Component parent, Throwable e)
  {
    return promptError(parent, null, e, OK);
  }
  public static int promptError(Component parent, String errorMessage, Throwable e)
  {
    return promptError(parent, errorMessage, e, OK);
  }

  /**
   * Example: "Load failed" with an IOException whose message is "disk" gives "Load failed,  -
   * java.io.IOException : 'disk'".
   */
  public static int promptError(Component parent, String errorMessage, Throwable e, int buttons)
  {
    String text = "";
    if (errorMessage != null && !errorMessage.equals(""))
       text = errorMessage + ", ";
    text += " - " + e.getClass().getName();
    if ( e.getMessage()!=null && !e.getMessage().equals("") )
       text += " : '" + e.getMessage()+ "'";
    return promptError( parent, text, buttons );
  }

  public static int promptError(Component parent, String text)
  {
    return promptError(parent, text, OK);
  }

  public static int promptError(Component parent, String text, int buttons)
  {
    MsgBox msgBox = new MsgBox(parent, JResource.getDlgText("MsgBox", "Error"), text, buttons);
    // Read only after the modal constructor has returned, so it holds the pressed button or the
    // default.
    int retCode = msgBox.getRetCode();
    parent.requestFocus();
    msgBox = null;
    return retCode;
  }

  public static int promptMessage(Component parent, String text, int buttons)
  {
    MsgBox msgBox = new MsgBox(parent, JResource.getDlgText("MsgBox", "Message"), text, buttons);
    parent.requestFocus();
    int rv = msgBox.getRetCode();
    msgBox = null;
    return rv;
  }

  public static int promptWarning(Component parent, String text, int buttons)
  {
    MsgBox msgBox = new MsgBox(parent, JResource.getDlgText("MsgBox", "Warning"), text, buttons);
    int retCode = msgBox.getRetCode();
    parent.requestFocus();
    msgBox = null;
    return retCode;
  }

  public static int promptWarning(Component parent, String text)
  {
    return promptWarning(parent, text, OK);
  }

  /**
   * Buttons and size must be set before the dialog appears, so text has to be set before this
   * runs.
   */
  public void show()
  {
    contentPane.layoutButtons();
    DialogInsets.center(this);
    setResizable(false);
    super.show();
  }
}
