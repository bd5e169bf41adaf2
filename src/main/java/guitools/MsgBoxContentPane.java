/*
 * Null-layout panel that paints the wrapped message and holds the absolutely placed buttons.
 * layoutButtons takes its own size from MsgBox.computeDialogSize and places the buttons along the
 * bottom. It also sets the default return code and requests focus on the button for that default.
 * actionPerformed matches the pressed label to an ID code, stores it in the dialog and disposes
 * the dialog.
 */
package guitools;

import java.awt.Button;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Contains the message text and the buttons.
  */
class MsgBoxContentPane extends Panel implements ActionListener
{
  final MsgBox msgBox;
  //return a good width for the buttons
  Dimension getButtonSize()
  {
    // Button height is 1.6 font heights. Width is twice the widest label in the set, but never
    // under 2.5 heights. Any unrecognised set uses three times the OK label width before doubling.
    // Example: font height 15 gives height 24, and labels 20 and 30 wide give width max(60, 60) =
    // 60.
    FontMetrics fontMetrics = Toolkit.getDefaultToolkit().getFontMetrics(getFont());
    int buttonWidth = 0;// Compute the width of the buttons
    int buttonHeight = (int)(1.6 * fontMetrics.getHeight());
    if (msgBox.buttons == MsgBox.YESNO)
       buttonWidth = Math.max(fontMetrics.stringWidth(MsgBox.YES_TEXT), fontMetrics.stringWidth(MsgBox.NO_TEXT));
    else if (msgBox.buttons == MsgBox.OKCANCEL)
       buttonWidth = Math.max(fontMetrics.stringWidth(MsgBox.OK_TEXT), fontMetrics.stringWidth(MsgBox.CANCEL_TEXT));
    else if (msgBox.buttons == MsgBox.YESNOCANCEL)
       buttonWidth = Math.max(fontMetrics.stringWidth(MsgBox.YES_TEXT), Math.max(fontMetrics.stringWidth(MsgBox.NO_TEXT), fontMetrics.stringWidth(MsgBox.CANCEL_TEXT)));
    else if (msgBox.buttons == MsgBox.ABORTRETRYIGNORE)
       buttonWidth = Math.max(fontMetrics.stringWidth(MsgBox.ABORT_TEXT), Math.max(fontMetrics.stringWidth(MsgBox.RETRY_TEXT), fontMetrics.stringWidth(MsgBox.IGNORE_TEXT)));
    else
       buttonWidth = fontMetrics.stringWidth(MsgBox.OK_TEXT) * 3;
    int width = Math.max(buttonWidth * 2, (int)(buttonHeight * 2.5));
    return new Dimension( width, buttonHeight );
  }

  MsgBoxContentPane(MsgBox msgBox)
  {
    this.msgBox = msgBox;
    setLayout(null);
  }

  public void paint(Graphics g)
  {
    // Painting goes through update so both paths draw the text the same way.
    update(g);
  }

  public void update(Graphics g)
  {
    Painter.drawText(g, msgBox.textBounds, MsgBox.descentGap, msgBox.text, getFont(),  getForeground(),  true, false, false, 1);
  }

  public void actionPerformed(ActionEvent ev)
  {
    String cmd = ev.getActionCommand();

    // A command that matches no label leaves retCode at its default, and the dialog is disposed
    // either way.
    if (cmd.equals(MsgBox.YES_TEXT))
       msgBox.retCode = MsgBox.ID_YES;
    else if (cmd.equals(MsgBox.NO_TEXT))
       msgBox.retCode = MsgBox.ID_NO;
    else if (cmd.equals(MsgBox.OK_TEXT))
       msgBox.retCode = MsgBox.ID_OK;
    else if (cmd.equals(MsgBox.CANCEL_TEXT))
       msgBox.retCode = MsgBox.ID_CANCEL;
    else if (cmd.equals(MsgBox.ABORT_TEXT))
       msgBox.retCode = MsgBox.ID_ABORT;
    else if (cmd.equals(MsgBox.RETRY_TEXT))
       msgBox.retCode = MsgBox.ID_RETRY;
    else if (cmd.equals(MsgBox.IGNORE_TEXT))
       msgBox.retCode = MsgBox.ID_IGNORE;

    msgBox.dispose();
  }
  // called from MsgBox.show(); also sets the default return code
  void layoutButtons()
  {
    // Computes the dialog size and applies it to the panel. getPreferredSize then reports that
    // size.
    Dimension dim = msgBox.computeDialogSize();
    setSize(dim);
    int width = dim.width;
    int height = dim.height;
    Dimension butDim = getButtonSize();
    int buttonWidth = butDim.width;
    int buttonHeight = butDim.height;
    int buttonTop = 0;
    int center = width/2;
    if (msgBox.buttons == MsgBox.YESNO)
    {
       // Two buttons sit 2*inline apart around the centre, 20 pixels above the bottom. Example:
       // width 400 and button width 60 give inline 20, with Yes at 120 and No at 220.
       int inline = buttonWidth/3;
       buttonTop = height-20 - buttonHeight;
       Button yes= new Button(MsgBox.YES_TEXT);
       yes.addActionListener(this);
       yes.setBounds(center-inline-buttonWidth, buttonTop, buttonWidth, buttonHeight);
       add(yes);
       Button no = new Button(MsgBox.NO_TEXT);
       no.addActionListener(this);
       no.setBounds(center+inline, buttonTop, buttonWidth, buttonHeight);
       add(no);
       // The safer choice is the default, so closing the window counts as No.
       msgBox.retCode = MsgBox.ID_NO;
       no.requestFocus();
    }
    else if (msgBox.buttons == MsgBox.OKCANCEL)
    {
       int inline = buttonWidth/3;
       buttonTop = height-20 - buttonHeight;
       Button ok =new Button(MsgBox.OK_TEXT);
       ok.addActionListener(this);
       ok.setBounds(center-inline-buttonWidth, buttonTop, buttonWidth, buttonHeight);
       add(ok);
       Button cancel = new Button(MsgBox.CANCEL_TEXT);
       cancel.addActionListener(this);
       cancel.setBounds(center+inline, buttonTop, buttonWidth, buttonHeight);
       add(cancel);
       msgBox.retCode = MsgBox.ID_CANCEL;
       cancel.requestFocus();
    }
    else if (msgBox.buttons == MsgBox.YESNOCANCEL)
    {
       int inline = buttonWidth/3;
       buttonTop = height-20 - buttonHeight;
       Button yes= new Button(MsgBox.YES_TEXT);
       yes.addActionListener(this);
       // Three buttons with inline gaps: with width 400 and button width 60, they start at 90, 170
       // and 250.
       yes.setBounds(center-inline-(buttonWidth*3/2), buttonTop, buttonWidth, buttonHeight);
       add(yes);
       Button no = new Button(MsgBox.NO_TEXT);
       no.addActionListener(this);
       no.setBounds(center-(buttonWidth/2), buttonTop, buttonWidth, buttonHeight);
       add(no);
       no.requestFocus();

       Button cancel = new Button(MsgBox.CANCEL_TEXT);
       cancel.addActionListener(this);
       cancel.setBounds(center+inline+buttonWidth/2, buttonTop, buttonWidth, buttonHeight);
       add(cancel);
       msgBox.retCode = MsgBox.ID_CANCEL;
    }
    else if (msgBox.buttons == MsgBox.ABORTRETRYIGNORE)
    {
       int inline = buttonWidth/3;
       buttonTop = height-20 - buttonHeight;
       Button abort= new Button(MsgBox.ABORT_TEXT);
       abort.addActionListener(this);
       abort.setBounds(center-inline-(buttonWidth*3/2), buttonTop, buttonWidth, buttonHeight);
       add(abort);
       Button retry = new Button(MsgBox.RETRY_TEXT);
       retry.addActionListener(this);
       retry.setBounds(center-(buttonWidth/2), buttonTop, buttonWidth, buttonHeight);
       add(retry);
       retry.requestFocus();
       Button ignore = new Button(MsgBox.IGNORE_TEXT);
       ignore.addActionListener(this);
       ignore.setBounds(center+inline+buttonWidth/2, buttonTop, buttonWidth, buttonHeight);
       add(ignore);

       msgBox.retCode = MsgBox.ID_RETRY;
    }
    else// Default: okay button
    {
      // Any other buttons value is normalised to OK before the single button is centred.
      msgBox.buttons = MsgBox.OK;
      buttonTop = height-20 - buttonHeight;
      Button ok = new Button(MsgBox.OK_TEXT);
      ok.addActionListener(this);
      ok.setBounds(center-(buttonWidth/2), buttonTop, buttonWidth, buttonHeight);
      add(ok);
      msgBox.retCode = MsgBox.ID_OK;
      ok.requestFocus();
    }
  }

  public Dimension getPreferredSize()
  {
    return getSize();
  }
}
