/*
 * Single-line AWT text field that paints itself, tracks a selection as an anchor and a caret
 * index, and keeps an undo/redo history of edits. Key, mouse and focus events arrive through the
 * process*Event overrides, which turn them into caret moves, selections and edits. Every edit goes
 * through insert, delete or replace on a TextDoAction, which rewrites text, collapses the
 * selection and returns the inverse action for the other stack. While the field has focus the
 * caret is alive, and drawing goes to an off-screen image img that is rebuilt by editorPaint and
 * then copied to the screen; without focus, paint draws the frame and text directly. Font metrics
 * fm exist only after addNotify, or after setFont on a displayable component, and the layout code
 * does nothing until then.
 */
package guitools.toolkit;

import com.mirevo.awt.JFont;

import guitools.Painter;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.util.Stack;

import jet.log.JRLogger;

public class TextComp extends TComponent implements KeyListener, FocusListener,
MouseListener, MouseMotionListener, RepaintImageListener {
  /**
   * Event kinds enabled in the constructor so the process*Event overrides receive them without any
   * registered listener.
   */
  private static final long eventMask = AWTEvent.KEY_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK;
  /**
   * TOP and LEFT share 0 and BOTTOM and RIGHT share 2, so setAlignments accepts 0 to 2 on either
   * axis.
   */
  public static final int TOP = 0;
  public static final int LEFT = 0;
  public static final int CENTER = 1;
  public static final int BOTTOM = 2;
  public static final int RIGHT = 2;
  /**
   * Inset used both to place aligned text and to clip text drawing in drawText.
   */
  private static final Insets margin = new Insets(3, 4, 3, 4);

  /**
   * When null, getActionCommand falls back to the current text.
   */
  String actionCommand;
  transient ActionListener actionListener;
  protected transient TextListener textListener;
  FontMetrics fm;
  boolean underlined;
  boolean strikeout;
  boolean wordwrap;
  boolean overcast;
  /**
   * Gates typing, deleting, cut, paste, undo and the overwrite toggle; caret movement, selection
   * and copy work regardless.
   */
  boolean editable = true;
  /**
   * 0 means no echo character; otherwise displayText masks every character with it.
   */
  char echoChar;
  String text = "";
  /**
   * selStart is the selection anchor and selEnd the caret; they may be in either order, so code
   * that needs a range takes the min and the max. select and setCaretPosition clamp both to
   * 0..text.length().
   */
  int selStart;
  int selEnd;
  /**
   * sx and sy are the drawing origin while editing, shifted by updateCaretPos to scroll long text;
   * tx and ty are the aligned origin from updateTextPos, used when not editing.
   */
  int sx;
  int sy;
  int tx;
  int ty;
  int hAlign = LEFT;
  int vAlign = CENTER;
  /**
   * backImage holds what lies behind the field, captured when there is no eraser; img is the
   * off-screen buffer the editor draws into.
   */
  Image backImage;
  Image img;

  TextCaret caret = new TextCaret(this, 600L);

  /**
   * Stays true until updateTextPos first runs with font metrics; paint then computes the layout.
   */
  boolean textPosStale = true;

  /**
   * Entries are TextDoAction objects; undo pops from one stack and pushes the returned inverse
   * onto the other.
   */
  final Stack undo = new Stack();
  final Stack redo = new Stack();

  /**
   * Shared by all instances; stays null if the system clipboard cannot be obtained.
   */
  static Clipboard clipboard = null;

  /**
   * True only while updateBackImage captures the surroundings into backImage.
   */
  boolean drawingBoard;

  private static Class textCompClass;
  /**
   * Logger named after this class; its Class object is cached in textCompClass after the first
   * lookup.
   */
  private static JRLogger logger = (JRLogger) JRLogger.getLogger(((textCompClass != null) ? textCompClass : (textCompClass = loadClass("guitools.toolkit.TextComp"))).getName());


  /**
   * Turns the checked lookup failure into an error so the lookup can run in a static initializer.
   */
  private static Class loadClass(String clsName) {
    try {
      return Class.forName(clsName);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  static {
    // If this call throws, clipboard stays null: copy then beeps, paste does nothing, and cut
    // still deletes but copies nothing.
    try {
      clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
    } catch (Throwable e) {
      clipboard = null;
    }
  }

  public TextComp() {
    this("");
  }

  public TextComp(final String str) {
    // Enabling these masks makes AWT deliver the events to processEvent even with no listener
    // registered, which is how the field sees its own input.
    enableEvents(AWTEvent.FOCUS_EVENT_MASK | TextComp.eventMask);

    // Null becomes empty text, so later length and substring calls never see null.
    this.text = str != null ? str : "";
  }

  protected void processMouseEvent(MouseEvent e) {
    if (!isEnabled())
      return;

    switch (e.getID()) {
      case MouseEvent.MOUSE_ENTERED:
        setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));

        break;

      case MouseEvent.MOUSE_EXITED:
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

        break;

      case MouseEvent.MOUSE_PRESSED:
        // requestFocus does not start the caret itself; that happens when FOCUS_GAINED reaches
        // processFocusEvent. mousePressed therefore ignores a press made while the caret is not
        // yet alive.
        if (!caret.isAlive()) {
          requestFocus();
        }

        mousePressed(e);
        break;

      case MouseEvent.MOUSE_RELEASED:
        mouseReleased(e);
    }

    super.processMouseEvent(e);
  }

  protected void processFocusEvent(FocusEvent e) {
    if (!isEnabled()) {
      return;
    }

    // Gaining focus starts the caret and the off-screen buffer; losing focus stops the caret and
    // discards both images.
    setEditor(e.getID() == FocusEvent.FOCUS_GAINED);
    super.processFocusEvent(e);
  }

  public void addNotify() {
    super.addNotify();

    // Metrics are computed once; a JFont supplies its own, and other fonts use the toolkit's.
    if (fm == null) {
      Font f = getFont();
      fm = f instanceof JFont
              ? ((JFont)f).getFontMetrics()
              : getToolkit().getFontMetrics(f);
    }

    // Registers for the beforeDrawImage and afterDrawImage callbacks, which pause and resume the
    // caret.
    if (tpb != null)
      tpb.addRepaintImageListener(this);
  }

  public void removeNotify() {
    // Stops the caret before the peer is released.
    caret.stop();
    super.removeNotify();
  }

  public synchronized void addTextListener(TextListener l) {
    textListener = AWTEventMulticaster.add(textListener, l);
  }

  public void removeTextListener(TextListener l) {
    textListener = AWTEventMulticaster.remove(textListener, l);
  }

  /**
   * setText neither records undo entries nor clears these stacks, so callers that replace the
   * whole text can clear them here.
   */
  public void clearStacks() {
    undo.removeAllElements();
    redo.removeAllElements();
  }

  public boolean isEmptyUndo() {
    return undo.isEmpty();
  }

  public boolean isEmptyRedo() {
    return redo.isEmpty();
  }

  public synchronized void setText(final String str) {
    final String s = str != null ? str : "";

    // Equal text is a no-op: no event, no layout and no repaint.
    if (!text.equals(s)) {
      text = s;

      final int len = s.length();
      // Clamps the selection to the new length. Example: selection 3..8 on text cut down to length
      // 5 becomes 3..5.
      final int tx = selStart > len ? len : selStart;
      final int td = selEnd > len ? len : selEnd;

      if ((tx != selStart) || (td != selEnd)) {
        selStart = tx;
        selEnd = td;

        updateCaretPos();
      }

      // Routed through processEvent to the text listeners; this change is not recorded on the undo
      // stack.
      processEvent(new TextEvent(this, TextEvent.TEXT_VALUE_CHANGED));
      updateTextPos();
      repaint();
    }
  }

  public synchronized String getText() {
    return text;
  }

  public void setAlignments(final int hAlign, final int vAlign) {
    boolean needUpdate = false;

    // An out-of-range value is ignored for its axis, and the other axis can still change.
    if (this.hAlign != hAlign && hAlign >= LEFT && hAlign <= RIGHT) {
      this.hAlign = hAlign;
      needUpdate = true;
    }

    if (this.vAlign != vAlign && vAlign >= TOP && vAlign <= BOTTOM) {
      this.vAlign = vAlign;
      needUpdate = true;
    }

    if (needUpdate) {
      updateTextPos();

      // updateCaretPos repaints by itself when it scrolls, so a repaint is needed here only when
      // it returns false.
      if (!updateCaretPos()) {
        repaint();
      }
    }
  }

  public int getHAlignment() {
    return hAlign;
  }

  public int getVAlignment() {
    return vAlign;
  }

  public boolean isEditor() {
    return caret.isAlive();
  }

  public void setEditor(boolean isEditor) {
    if (isEditor) {
      if (!caret.isAlive()) {
        // The buffers are built before updateCaretPos so that a repaint it triggers draws into a
        // sized img.
        caret.start();
        updateBackImage();
        updateCaretPos();
      }
    } else {
      if (caret.isAlive()) {
        caret.stop();

        // With the images gone, paint goes back to drawing the frame and text directly.
        backImage = null;
        img = null;
        repaint();
      }
    }
  }

  public synchronized void setEditable(boolean editable) {
    this.editable = editable;
  }

  public boolean isEditable() {
    return editable;
  }

  public void setUnderline(boolean underlined) {
    if (this.underlined != underlined) {
      this.underlined = underlined;
      repaint();
    }
  }

  public boolean getUnderline() {
    return underlined;
  }

  public void setStrikeout(boolean strikeout) {
    if (this.strikeout != strikeout) {
      this.strikeout = strikeout;
      repaint();
    }
  }

  public boolean getStrikeout() {
    return strikeout;
  }

  public void setWordwrap(boolean wordwrap) {
    if (this.wordwrap != wordwrap) {
      this.wordwrap = wordwrap;
      repaint();
    }
  }

  public boolean getWordwrap() {
    return wordwrap;
  }

  public synchronized void setFont(Font f) {
    super.setFont(f);

    // Metrics need a displayable component. Otherwise fm is cleared, the layout calls do nothing,
    // and addNotify computes the metrics later.
    if ((f != null) && isDisplayable()) {
      fm = f instanceof JFont
              ? ((JFont)f).getFontMetrics()
              : getToolkit().getFontMetrics(f);
      updateTextPos();
    } else {
      fm = null;
    }

    if (!updateCaretPos()) {
      repaint();
    }
  }

  public void reshape(int x, int y, int width, int height) {
    Dimension size = getSize();
    super.reshape(x, y, width, height);

    // Only a size change affects alignment, scrolling and buffer sizes; a pure move does no more
    // than the superclass.
    if (width != size.width || size.height != height) {
      updateTextPos();
      updateCaretPos();
      updateBackImage();
    }
  }

  protected String paramString() {
    String str = super.paramString() + ",text=" + text;

    if (editable) {
      str = str + ",editable=" + editable;
    }

    if (overcast) {
      str = str + ",overcast=" + overcast;
    }

    return str + ",selection=" + selStart + "-" + selEnd;
  }

  /**
   * Computes the aligned origin from the masked text's width and from max ascent plus max descent,
   * then resets the scroll origin to it. Example: with CENTER, width 100 and text width 40, tx is
   * 30; with vertical CENTER, height 24 and text height 16, ty is 4.
   */
  protected void updateTextPos() {
    if (fm != null) {
      final Dimension size = getSize();
      final String s = displayText();
      final int sw = fm.stringWidth(s);
      final int sh = fm.getMaxAscent() + fm.getMaxDescent();

      if (hAlign == LEFT) {
        tx = margin.left;
      } else if (hAlign == CENTER) {
        tx = (size.width - sw) / 2;
      } else if (hAlign == RIGHT) {
        tx = size.width - sw - margin.right;
      }

      if (vAlign == TOP) {
        ty = margin.top;
      } else if (vAlign == CENTER) {
        ty = (size.height - sh) / 2;
      } else if (vAlign == BOTTOM) {
        ty = size.height - sh - margin.bottom;
      }

      // Any scrolling done earlier by updateCaretPos is discarded here.
      sx = tx;
      sy = ty;
      textPosStale = false;
    }
  }

  public synchronized void select(final int start, final int end) {
    final int len = text.length();
    // Clamps silently, unlike setCaretPosition, which beeps.
    final int newsx = start < 0 ? 0 : start > len ? len : start;
    final int newsy = end < 0 ? 0 : end > len ? len : end;

    if ((newsx != selStart) || (newsy != selEnd)) {
      final boolean hadSelection = selStart != selEnd;
      selStart = newsx;
      selEnd = newsy;

      // Repaints only if a highlight exists now or existed before, and only when updateCaretPos
      // has not already repainted.
      if (!updateCaretPos() && ((selStart != selEnd) || hadSelection)) {
        repaint();
      }
    }
  }

  public synchronized void selectAll() {
    selStart = 0;
    selEnd = text.length();

    if (!updateCaretPos()) {
      repaint();
    }
  }

  public synchronized int getSelectionStart() {
    return selStart;
  }

  public synchronized int getSelectionEnd() {
    return selEnd;
  }

  public synchronized void setSelectionStart(int sx) {
    select(sx, selEnd);
  }

  public synchronized void setSelectionEnd(int sy) {
    select(selStart, sy);
  }

  /**
   * The caret is the selection end, the end that Shift keys and dragging move.
   */
  public int getCaretPosition() {
    return selEnd;
  }

  public void setCaretPosition(int pos) {
    // Nothing to do when the selection is already collapsed at pos.
    if (selStart != selEnd || selStart != pos) {
      String s = displayText();

      // Out-of-range positions beep and are clamped; the masked text has the same length as text.
      if (pos < 0) {
        Toolkit.getDefaultToolkit().beep();
        pos = 0;
      }

      boolean hadSelection = selStart != selEnd;
      final int len = s.length();

      if (pos > len) {
        Toolkit.getDefaultToolkit().beep();
        pos = len;
      }

      selStart = pos;
      selEnd = pos;

      if (!updateCaretPos() && hadSelection) {
        repaint();
      }
    }
  }

  /**
   * Listener callbacks that suspend the caret and clear its twinkled flag before an image is
   * drawn, then resume it afterwards.
   */
  public void beforeDrawImage() {
    if (caret.isAlive()) {
      caret.suspend();
      caret.twinkled = false;
    }
  }

  public void afterDrawImage() {
    if (caret.isAlive()) {
      caret.resume();
    }
  }

  public boolean isOvercast() {
    return overcast;
  }

  public synchronized void setOvercast(boolean overcast) {
    this.overcast = overcast;
  }

  public boolean echoCharIsSet() {
    return echoChar != 0;
  }

  public char getEchoChar() {
    return echoChar;
  }

  public synchronized void setEchoChar(char c) {
    echoChar = c;
  }

  public void setActionCommand(String command) {
    actionCommand = command;
  }

  public String getActionCommand() {
    return (actionCommand == null) ? text : actionCommand;
  }

  public synchronized void addActionListener(ActionListener l) {
    actionListener = AWTEventMulticaster.add(actionListener, l);
  }

  public synchronized void removeActionListener(ActionListener l) {
    actionListener = AWTEventMulticaster.remove(actionListener, l);
  }

  /**
   * Does the same as processFocusEvent; the ID check makes focusLost stop the caret.
   */
  public void focusGained(FocusEvent e) {
    if (!isEnabled()) {
      return;
    }

    setEditor(e.getID() == FocusEvent.FOCUS_GAINED);
  }

  public void focusLost(FocusEvent e) {
    if (!isEnabled()) {
      return;
    }

    setEditor(e.getID() == FocusEvent.FOCUS_GAINED);
  }

  public void keyPressed(KeyEvent e) {
    if (!isEnabled()) {
      return;
    }

    // The caret stays suspended for the whole handling and is resumed below, whichever branch
    // runs.
    caret.suspend();

    boolean altPressed = e.isAltDown();
    boolean shiftPressed = e.isShiftDown();
    boolean ctrlPressed = e.isControlDown();
    char keyCh = e.getKeyChar();
    int keyCode = e.getKeyCode();
    boolean consumed = true;

    // Non-action keys, and any key pressed with Alt, take the editing branch; arrows, Home, End
    // and Insert without Alt take the navigation branch.
    if (!e.isActionKey() || altPressed) {
      // With Ctrl held, letter keys produce ISO control characters as key chars, so the shortcuts
      // are recognised inside these control-character checks. Copy is allowed even when the field
      // is not editable.
      if (Character.isISOControl(keyCh) && ctrlPressed && ((keyCode == KeyEvent.VK_C) || (keyCode == 'c')) && !altPressed && !shiftPressed) {
        copy();
      } else if (editable && Character.isISOControl(keyCh)) {
        switch (keyCode) {
          case KeyEvent.VK_BACK_SPACE:

            // Alt+Backspace undoes, Ctrl+Backspace deletes back to the start of a word, and any
            // other Backspace deletes one character.
            if (altPressed && !shiftPressed && !ctrlPressed) {
              undo();
            } else if (ctrlPressed) {
              delWord(true);
            } else {
              delChar(true);
            }
            break;

          case KeyEvent.VK_DELETE:
            if (!altPressed && !shiftPressed && ctrlPressed) {
                delWord(false);
            } else if (!altPressed && !shiftPressed && !ctrlPressed) {
                delChar(false);
            }
            break;

          case KeyEvent.VK_ENTER:
            if (!altPressed && !shiftPressed && !ctrlPressed) {
                // Plain Enter fires an action event to the action listeners, carrying
                // getActionCommand and the key's modifiers.
                processEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, getActionCommand(), e.getModifiers()));
            }
            break;

          case 'z':
          case 'Z':
            if (!altPressed && !shiftPressed && ctrlPressed) {
              undo();
            }
            break;
            
          case 'x':
          case 'X':
            if (!altPressed && !shiftPressed && ctrlPressed) {
              cut();
            }
            break;
            
          case 'v':
          case 'V':
            if (!altPressed && !shiftPressed && ctrlPressed) {
              paste();
            }
            break;
            
          case 'y':
          case 'Y':
            if (!altPressed && !shiftPressed && ctrlPressed) {
              redo();
            }
            break;
            
          default:
            // Unhandled keys stay unconsumed so that other handlers still see them.
            consumed = false;
        }
      }
    } else {
      switch (keyCode) {
        case KeyEvent.VK_LEFT:

          if (shiftPressed && ctrlPressed) {
            // Shift moves only selEnd, keeping the anchor; with Ctrl as well the caret jumps to
            // the start of the previous word.
            select(selStart, movePrevWord(selEnd - 1));
          } else if (shiftPressed) {
            select(selStart, selEnd - 1);
          } else if (ctrlPressed) {
            setCaretPosition(movePrevWord(selEnd - 1));
          } else {
            // Without modifiers, a selection collapses to its left edge; otherwise the caret moves
            // one place left. Example: anchor 5 and caret 2 collapse to 2, and a caret at 4 with
            // no selection moves to 3.
            setCaretPosition(selStart < selEnd
                    ? selStart : (selStart > selEnd ? selEnd : selStart - 1));
          }
          break;

        case KeyEvent.VK_RIGHT:

          if (shiftPressed && ctrlPressed) {
            select(selStart, moveNextWord(selEnd + 1));
          } else if (shiftPressed) {
            select(selStart, selEnd + 1);
          } else if (ctrlPressed) {
            setCaretPosition(moveNextWord(selEnd + 1));
          } else {
            // Mirror of Left: a selection collapses to its right edge, otherwise the caret moves
            // one place right; setCaretPosition beeps at either end.
            setCaretPosition(selStart < selEnd
                    ? selEnd : (selStart > selEnd ? selStart : selEnd + 1));
          }
          break;

        case KeyEvent.VK_HOME:
          if (shiftPressed) {
            // Shift+Home makes 0 the anchor and leaves the caret where it is.
            select(0, selEnd);
          } else {
            setCaretPosition(0);
          }
          break;

        case KeyEvent.VK_END:
          int length = text.length();

          if (shiftPressed) {
            select(selStart, length);
          } else {
            setCaretPosition(length);
          }
          break;

        case KeyEvent.VK_INSERT:
          if (editable) {
            // Toggles overcast mode, in which typed text replaces characters instead of being
            // inserted.
            setOvercast(!isOvercast());
          }
          break;

        default:
          consumed = false;
      }
    }

    caret.resume();

    if (consumed) {
      // Marks the key as consumed so later processing ignores it.
      e.consume();
    }
  }

  public void keyReleased(KeyEvent e) {
    if (!isEnabled()) {
      return;
    }

    if (editable) {
      caret.resume();
    }
  }

  public void keyTyped(KeyEvent e) {
    if (!isEnabled()) {
      return;
    }

    char keyCh = e.getKeyChar();

    // keyPressed handles control characters, so only printable characters are inserted here.
    if (!editable || Character.isISOControl(keyCh)) {
      return;
    }

    insert(keyCh + "");
    // pushUndo inside insert has already fired a text event, so listeners receive two events for
    // each typed character.
    processEvent(new TextEvent(this, TextEvent.TEXT_VALUE_CHANGED));
  }

  /**
   * Sends each of the three key event kinds to this class's KeyListener methods before passing the
   * event on to the superclass.
   */
  protected void processKeyEvent(KeyEvent e) {
    if (!isEnabled())
      return;

    int id = e.getID();

    switch (id) {
      case KeyEvent.KEY_TYPED:
        keyTyped(e);
        break;

      case KeyEvent.KEY_PRESSED:
        keyPressed(e);
        break;

      case KeyEvent.KEY_RELEASED:
        keyReleased(e);
        break;
    }

    super.processKeyEvent(e);
  }

  protected void processEvent(AWTEvent e) {
    // Text and action events go only to this class's own listener chains and never reach the
    // superclass.
    if (e instanceof TextEvent) {
      processTextEvent((TextEvent)e);
      return;
    } else if (e instanceof ActionEvent) {
      processActionEvent((ActionEvent)e);
      return;
    }

    super.processEvent(e);
  }

  protected void processMouseMotionEvent(MouseEvent e) {
    if (!isEnabled()) {
      return;
    }

    if (e.getID() == MouseEvent.MOUSE_DRAGGED) {
      mouseDragged(e);
    }

    super.processMouseMotionEvent(e);
  }

  protected void processTextEvent(TextEvent e) {
    if (!isEnabled()) {
      return;
    }

    if (textListener != null) {
      textListener.textValueChanged(e);
    }
  }

  protected void processActionEvent(ActionEvent e) {
    if (!isEnabled()) {
      return;
    }

    if (actionListener != null) {
      actionListener.actionPerformed(e);
    }
  }

  public void mouseClicked(MouseEvent e) {
  }

  public void mouseEntered(MouseEvent e) {
  }

  public void mouseExited(MouseEvent e) {
  }

  public void mousePressed(MouseEvent e) {
    if (!isEnabled()) {
      return;
    }

    // Meta and Alt clicks are ignored, as is any press before focus has started the caret.
    // Otherwise the selection collapses at the clicked index, which becomes the anchor for a drag.
    if (e.isMetaDown() || e.isAltDown() || !caret.isAlive()) {
      return;
    }

    caret.suspend();
    setCaretPosition(getPos(e.getX()));
  }

  public void mouseReleased(MouseEvent e) {
    if (!isEnabled()) {
      return;
    }

    if (e.isPopupTrigger() || e.isMetaDown() || e.isAltDown() || !caret.isAlive()) {
      return;
    }

    int pos = getPos(e.getX());

    // A double click on a letter or digit selects its word, on a space extends the selection up to
    // it, and on any other character selects that single character. A click at the very end looks
    // at the last character.
    if ((e.getClickCount() > 1) && (text.length() > 0)) {
      if (pos == text.length()) {
        pos--;
      }

      char ch = text.charAt(pos);

      if (Character.isLetterOrDigit(ch)) {
        select(getPrevWord(pos), getNextWord(pos));
      } else if (Character.isSpaceChar(ch)) {
        select(selStart, pos);
      } else {
        select(pos, pos + 1);
      }
    } else {
      // A single click extends the selection from the anchor set in mousePressed to the release
      // point.
      select(selStart, pos);
    }

    caret.resume();
    repaint();
  }

  public void mouseDragged(MouseEvent e) {
    if (!isEnabled()) {
      return;
    }

    // Dragging moves only the caret end and keeps the anchor set in mousePressed.
    select(selStart, getPos(e.getX()));
  }

  public void mouseMoved(MouseEvent e) {
  }

  // Maps an x coordinate to a text index by binary search over the string widths
  protected int getPos(int x) {
    int right = getSize().width - 3;
    int len = text.length();
    int sw = fm.stringWidth(text);
    int pos;

    // Clicks left of the text map to 0, and clicks past its end map to its length.
    if (x <= sx) {
      pos = 0;
    } else if (x <= sx + sw) {
      int low = 0;
      int curX;

      do {
        pos = (low + len) / 2;
        curX = sx + fm.stringWidth(text.substring(0, pos));

        if (curX == x) {
          break;
        }

        if (curX > x) {
          len = pos;
        } else if (curX < x) {
          low = pos + 1;
        }
      } while (low != len);

      // Rounds to the nearer character boundary. Example: sx 4, characters 10 px wide, text "abcd"
      // and x 27: the search tries pos 2 at x 24, then pos 3 at x 34, and stops; 34 - 27 = 7 is
      // more than half of 10, so the result is 2.
      if (low == len) {
        int cw = fm.charWidth(text.charAt(pos));
        pos = curX < x ? (x - curX > cw / 2 ? pos + 1 : pos)
                : curX > x ? (curX - x > cw / 2 && pos > 0 ? pos - 1 : pos) : pos;
      }

      return pos;
    } else {
      pos = len;
    }

    return pos;
  }

  /**
   * Skips spaces at pos, then returns the index just past the following run of letters and digits.
   * If the first non-space is not a letter or digit, its own index is returned. Example: "ab cd"
   * from 2 gives 5.
   */
  protected int getNextWord(int pos) {
    int i = 0;
    pos = skipNextSpaceChar(pos);

    if (pos < text.length()) {
      char[] data = text.substring(pos).toCharArray();
      int endIndex = data.length;

      if (Character.isLetterOrDigit(data[i])) {
        do {
          if (!Character.isLetterOrDigit(data[i])) {
            return i + pos;
          }
        } while (++i < endIndex);
      }
    }

    return i + pos;
  }

  /**
   * Steps back over spaces, then returns the start of the run of letters and digits that ends
   * before pos. Example: "foo bar" from 6 gives 4.
   */
  protected int getPrevWord(int pos) {
    pos = skipPrevSpaceChar(pos);

    if (pos > 0) {
      char[] data = text.substring(0, pos).toCharArray();

      if (Character.isLetterOrDigit(data[--pos])) {
        while (--pos >= 0) {
          if (!Character.isLetterOrDigit(data[pos])) {
            return pos + 1;
          }
        }
      }

      // Reached when the run reaches index 0, leaving pos at -1, or when the character before pos
      // is not a letter or digit; the increment undoes the last decrement.
      pos++;
    }

    return pos < 0 ? 0 : pos;
  }

  /**
   * Character.isSpaceChar counts Unicode space separators, not tabs or other control characters.
   */
  protected int skipNextSpaceChar(int i) {
    int len = text.length();

    if (i < len && Character.isSpaceChar(text.charAt(i))) {
      while (i < len && Character.isSpaceChar(text.charAt(i))) {
        i++;
      }
    }

    return i;
  }

  /**
   * When i is on a space, moves left over the run of spaces and returns the index just after the
   * first non-space to its left, or 0.
   */
  protected int skipPrevSpaceChar(int i) {
    if (i > 0 && Character.isSpaceChar(text.charAt(i))) {
      while (--i >= 0) {
        if (!Character.isSpaceChar(text.charAt(i))) {
          return ++i;
        }
      }
    }

    return i < 0 ? 0 : i;
  }

  public void paste() {
    if (clipboard == null) {
      return;
    }

    Transferable data = clipboard.getContents(null);

    if (data != null) {
      try {
        // The clipboard text passes through Painter.adjustString and is inserted as one undoable
        // edit. A non-text clipboard or a failed transfer is logged and beeps.
        insert(Painter.adjustString((String) data.getTransferData(DataFlavor.stringFlavor)));
      } catch (Exception e) {
        if(logger.isErrorEnabled()) {
          logger.error("", e);
        }
        
        Toolkit.getDefaultToolkit().beep();
      }
    }
  }

  public void copy() {
    if (selStart != selEnd && clipboard != null) {
      // getSelectedText returns mask characters when an echo character is set, so the masked form
      // is what reaches the clipboard.
      clipboard.setContents(new StringSelection(getSelectedText()), null);
    } else {
      Toolkit.getDefaultToolkit().beep();
    }
  }

  public void cut() {
    if (selStart != selEnd) {
      int start = selStart < selEnd ? selStart : selEnd;
      int end = selStart > selEnd ? selStart : selEnd;
      // The real text is kept for the undo record, while the clipboard gets getSelectedText, which
      // is masked when an echo character is set.
      String text = this.text.substring(start, end);
      if (clipboard != null) {
        clipboard.setContents(new StringSelection(getSelectedText()), null);
      }
      // delete retags the action as type 0, so undo reinserts the cut text.
      pushUndo(delete(new TextDoAction(1, start, end, text)));
    } else {
      Toolkit.getDefaultToolkit().beep();
    }
  }

  // Action types: 0 is undone by insert, 1 by delete, 2 by replace
  public void undo() {
    // Each step applies the popped action and pushes the returned inverse onto redo. Example:
    // cutting "hello" from 0..5 leaves a type 0 entry; undo inserts the text back and stores a
    // type 1 entry, which redo deletes again.
    if (!undo.isEmpty()) {
      TextDoAction td = (TextDoAction) undo.pop();
      switch (td.type) {
        case 1:
          redo.push(delete(td));
          break;

        case 0:
          redo.push(insert(td));
          break;

        case 2:
          redo.push(replace(td));
          break;
      }
    } else {
      Toolkit.getDefaultToolkit().beep();
    }
  }

  public void redo() {
    if (!redo.isEmpty()) {
      TextDoAction td = (TextDoAction) redo.pop();
      switch (td.type) {
        case 1:
          undo.push(delete(td));
          break;

        case 0:
          undo.push(insert(td));
          break;

        case 2:
          undo.push(replace(td));
          break;
      }
    } else {
      Toolkit.getDefaultToolkit().beep();
    }
  }

  /**
   * The order of the selection ends does not matter; the masked result has one echo character per
   * selected character.
   */
  public synchronized String getSelectedText() {
    int start = selStart < selEnd ? selStart : selEnd;
    int end = selStart > selEnd ? selStart : selEnd;
    String text = this.text.substring(start, end);

    if (echoCharIsSet()) {
      String sel = "";

      for (int i = 0; i < text.length(); i++) {
        sel += echoChar;
      }

      return sel;
    } else {
      return text;
    }
  }

  /**
   * Every user edit ends here: a new edit discards the redo history and notifies text listeners.
   * Undo and redo call the edit methods directly, so they fire no text event.
   */
  protected void pushUndo(TextDoAction tda) {
    undo.push(tda);
    redo.removeAllElements();
    processEvent(new TextEvent(this, TextEvent.TEXT_VALUE_CHANGED));
  }

  /**
   * Scrolls horizontally so the caret stays inside the field, moves the caret there, and reports
   * whether the scroll origin changed, in which case it has already repainted. Example: width 100,
   * sx 4 and a caret 120 px into the text give x 124, clamped to 97, so sx becomes -23.
   */
  protected boolean updateCaretPos() {
    if (fm != null) {
      int ox = sx;
      Dimension size = getSize();
      String s = displayText();
      int sw = fm.stringWidth(s);

      // Text that fits is re-aligned, which drops any scroll; only wider text keeps a shifted
      // origin.
      if (sw < size.width - 4) {
        updateTextPos();
      }

      // Avoids measuring a substring when the caret is at either end of the text.
      int offset = selEnd == 0
              ? 0 : (selEnd == s.length()
              ? sw : fm.stringWidth(s.substring(0, selEnd)));
      int tx = sx + offset;
      tx = tx < 2 ? 2 : tx > size.width - 3 ? size.width - 3 : tx;
      sx = tx - offset;
      // The caret is 2 px wide and one font height tall.
      caret.setBounds(tx, sy, 2, fm.getHeight());

      if (ox != sx) {
        repaint();
        return true;
      }
    }

    return false;
  }

  /**
   * A selection is replaced as a whole. In overcast mode with the caret inside the text, the next
   * str.length() characters, or those left before the end, are replaced instead; at the end of text
   * this falls back to a plain insert.
   */
  protected void insert(String str) {
    if (selStart != selEnd) {
      int start = selStart < selEnd ? selStart : selEnd;
      int end = selStart > selEnd ? selStart : selEnd;
      pushUndo(replace(new TextDoAction(2, start, end, str)));
    } else if (isOvercast() && selEnd < text.length()) {
      // Example: in overcast mode at caret 2 in "abcd", typing "x" replaces "c" and gives "abxd",
      // while pasting "xyz" replaces only "cd" and gives "abxyz".
      pushUndo(replace(new TextDoAction(2, selEnd, Math.min(selEnd + str.length(), text.length()), str)));
    } else {
      // insert retags the action as type 1, so undo deletes what was typed.
      pushUndo(insert(new TextDoAction(0, selEnd, selEnd + str.length(), str)));
    }
  }

  /**
   * Inserts td.text at td.start and retags the action as type 1, so the returned action, fed to
   * delete, removes exactly what was inserted. td.end is reset to the caret after the insertion.
   */
  TextDoAction insert(TextDoAction td) {
    td.type = 1;
    text = text.substring(0, td.start) + td.text + text.substring(td.start, text.length());
    selStart = td.start + td.text.length();
    selEnd = selStart;
    td.end = selStart;

    if (!updateCaretPos()) {
      repaint();
    }

    return td;
  }

  protected void delWord(boolean left) {
    int start = 0, end = 0;

    if (selStart != selEnd) {
      start = selStart < selEnd ? selStart : selEnd;
      end = selStart > selEnd ? selStart : selEnd;
    } else {
      int len = text.length();

      // There is nothing to remove at the start for a left delete or at the end for a right
      // delete, so it beeps and records nothing.
      if (left && selStart == 0 && selEnd == 0 || !left && selStart == len && selEnd == len) {
        Toolkit.getDefaultToolkit().beep();

        return;
      }

      // Starts from the character next to the caret, then widens to the word boundary. Example: in
      // "foo bar" with the caret at 7, a left delete removes 4..7, "bar".
      start = selEnd - (left ? 1 : 0);
      end = selEnd + (left ? 0 : 1);
    }

    // With a selection, the range still widens from its edges to the surrounding word.
    start = left ? getPrevWord(start) : start;
    end = left ? end : getNextWord(end);
    pushUndo(delete(new TextDoAction(1, start, end, text.substring(start, end))));
  }

  protected void delChar(boolean left) {
    int start = 0, end = 0;

    if (selStart != selEnd) {
      start = selStart < selEnd ? selStart : selEnd;
      end = selStart > selEnd ? selStart : selEnd;
    } else {
      int len = text.length();

      if (left && selStart == 0 && selEnd == 0 || !left && selStart == len && selEnd == len) {
        Toolkit.getDefaultToolkit().beep();
        return;
      }

      start = selEnd - (left ? 1 : 0);
      end = selEnd + (left ? 0 : 1);
    }

    // The removed text is stored so that undo can reinsert it.
    pushUndo(delete(new TextDoAction(1, start, end, text.substring(start, end))));
  }

  /**
   * Removes td.start..td.end and retags the action as type 0; td.text must already hold the
   * removed text so that insert can restore it. The caret collapses to td.start.
   */
  TextDoAction delete(TextDoAction td) {
    td.type = 0;
    text = text.substring(0, td.start) + text.substring(td.end, text.length());
    selStart = td.start;
    selEnd = selStart;

    if (!updateCaretPos()) {
      repaint();
    }

    return td;
  }

  /**
   * Swaps the new text in for td.start..td.end and keeps what it displaced in td.text, with
   * td.end moved to the end of the inserted text, so applying replace again to the returned action
   * reverses it. Example: text "abcdef", td {start 1, end 3, content "XYZ"} gives "aXYZdef" and td
   * {start 1, end 4, content "bc"}.
   */
  TextDoAction replace(TextDoAction td) {
    String oldStr = text.substring(td.start, td.end);
    text = text.substring(0, td.start) + td.text + text.substring(td.end, text.length());
    selStart = td.start + td.text.length();
    selEnd = selStart;
    td.end = selStart;
    td.text = oldStr;

    if (!updateCaretPos()) {
      repaint();
    }

    return td;
  }

  /**
   * Like getPrevWord, but a run of other characters such as punctuation also counts as a word,
   * ending at a letter, digit or space. Example: "a..b" from 3 gives 1.
   */
  protected int movePrevWord(int pos) {
    pos = skipPrevSpaceChar(pos);

    if (pos > 0) {
      char[] data = text.substring(0, pos).toCharArray();

      if (Character.isLetterOrDigit(data[--pos])) {
        while (--pos >= 0) {
          if (!Character.isLetterOrDigit(data[pos])) {
            return pos + 1;
          }
        }
      } else {
        while (--pos >= 0) {
          if (Character.isLetterOrDigit(data[pos]) || Character.isSpaceChar(data[pos])) {
            return pos + 1;
          }
        }
      }

      pos++;
    }

    return pos < 0 ? 0 : pos;
  }

  /**
   * Mirror of movePrevWord. Example: "a..b" from 1 gives 3, just past the run of dots.
   */
  protected int moveNextWord(int pos) {
    int i = 0;
    pos = skipNextSpaceChar(pos);

    if (pos < text.length()) {
      char[] data = text.substring(pos).toCharArray();
      int endIndex = data.length;

      if (Character.isLetterOrDigit(data[i])) {
        do {
          if (!Character.isLetterOrDigit(data[i])) {
            return i + pos;
          }
        } while (++i < endIndex);
      } else {
        do {
          if (Character.isLetterOrDigit(data[i]) || Character.isSpaceChar(data[i])) {
            return i + pos;
          }
        } while (++i < endIndex);
      }
    }

    return i + pos;
  }

  public void paint(Graphics g) {
    if (!isVisible()) {
      return;
    }

    // Layout is computed here if it could not be computed earlier for lack of metrics.
    if (textPosStale) {
        updateTextPos();
    }

    // While editing, the screen is only a copy of the off-screen buffer, which repaint keeps
    // current.
    if (caret.isAlive() && !drawingBoard) {
      if (img != null) {
        g.drawImage(img, 0, 0, this);
      }
    } else {
      int width, height;
      Dimension size = getSize();
      width = size.width;
      height = size.height;

      // hasEraser decides whether the field fills its own background; disabled or read-only fields
      // use the system control colour.
      if (hasEraser()) {
        if (isEditable() && isEnabled()) {
          g.setColor(getBackground());
        } else {
          g.setColor(SystemColor.control);
        }

        g.fillRect(2, 2, width - 4, height - 4);
      }

      // Two-pixel bevel: shadow colours on the top and left edges, highlight colours on the bottom
      // and right.
      g.setColor(SystemColor.controlShadow);
      g.drawLine(0, 0, width - 1, 0);
      g.drawLine(0, 0, 0, height - 1);
      g.setColor(SystemColor.controlDkShadow);
      g.drawLine(1, 1, width - 2, 1);
      g.drawLine(1, 1, 1, height - 2);
      g.setColor(SystemColor.controlHighlight);
      g.drawLine(1, height - 2, width - 2, height - 2);
      g.drawLine(width - 2, 1, width - 2, height - 2);
      g.setColor(SystemColor.controlLtHighlight);
      g.drawLine(0, height - 1, width - 1, height - 1);
      g.drawLine(width - 1, 0, width - 1, height - 1);

      // Text is left out while the surroundings are being captured into backImage.
      if (!drawingBoard) {
        drawText(g, width, height);
      }
    }
  }

  protected void drawText(Graphics g, int width, int height) {
    String s = displayText();
    int strLen = s.length();
    int ascent = fm.getMaxAscent();
    // Editing uses the scrolled origin; otherwise the aligned one is used.
    int tx = caret.isAlive() ? sx : this.tx;
    int ty = caret.isAlive() ? sy : this.ty;
    int sw = fm.stringWidth(s);
    int sh = ascent + fm.getMaxDescent();
    // Clipped to the margin box, so scrolled text never covers the frame.
    g.clipRect(margin.left, margin.top, width - margin.left - margin.right, height - margin.top - margin.bottom);
    g.setColor(getForeground());
    g.setFont(getFont());
    g.drawString(s, tx, ty + ascent);

    if (underlined) {
      g.drawLine(tx, ty + sh, tx + sw, ty + sh);
    }

    if (strikeout) {
      // Sits two thirds of the ascent below the top. Example: with ascent 12 that is 8 px down, 4
      // px above the baseline.
      g.drawLine(tx, ty + ascent * 2 / 3, tx + sw, ty + ascent * 2 / 3);
    }

    if (caret.isAlive()) {
      // The highlight spans the pixel positions of selStart and selEnd in either order. XOR mode
      // swaps foreground and background colours inside the rectangle.
      tx = selStart == 0 ? sx : selStart == strLen ? sx + sw : sx + fm.stringWidth(s.substring(0, selStart));
      int curX = selEnd == selStart ? tx : selEnd == 0 ? sx : selEnd == strLen ? sx + sw : sx + fm.stringWidth(s.substring(0, selEnd));

      if (tx != curX) {
        g.setXORMode(new Color(getBackground().getRGB()));
        g.setColor(getForeground());
        g.fillRect(tx < curX ? tx : curX, ty,
                tx < curX ? curX - tx : tx - curX, sh);
        g.setPaintMode();
      }
    }
  }

  /**
   * Masked copy with the same length as text, so indices computed on it apply to text.
   */
  private String displayText() {
    String str = this.text;

    if (echoCharIsSet()) {
      StringBuffer sb = new StringBuffer(str);

      for (int i = 0; i < str.length(); i++) {
        sb.setCharAt(i, echoChar);
      }

      return sb.toString();
    } else {
      return str;
    }
  }

  /**
   * While editing, the damaged area is clamped to the component, redrawn into img by editorPaint
   * and copied straight to the screen, with the caret hidden meanwhile. Example: x -5 and width 50
   * on a 40 px wide field give x0 0 and w 40.
   */
  public void repaint(long tm, int x, int y, int width, int height) {
    if (caret.isAlive() && isVisible()) {
      caret.setVisible(false);

      Dimension size = getSize();

      int x0 = x < 0 ? 0 : x;
      int y0 = y < 0 ? 0 : y;
      int x1 = x0 + width;
      int y1 = y0 + height;
      int w = x1 > size.width ? size.width - x0 : x1 - x0;
      int h = y1 > size.height ? size.height - y0 : y1 - y0;

      editorPaint(x0, y0, w, h);

      super.repaint(tm, x0, y0, w, h);

      Graphics g = getGraphics();

      if (g != null) {
        try {
          if (img != null) {
            g.clipRect(x0, y0, w, h);
            g.drawImage(img, 0, 0, this);
          }
        } finally {
          g.dispose();
        }
      }

      // A disabled field keeps the caret hidden.
      if (isEnabled()) {
        caret.setVisible(true);
      }
    } else {
      super.repaint(tm, x, y, width, height);
    }
  }

  public void setEnabled(boolean enabled) {
    if (!enabled) {
        // Disabling ends editing; enabling again does not restart the caret until the next focus
        // gain.
        caret.stop();
    }

    super.setEnabled(enabled);
    repaint();
  }

  /**
   * Prepares the editing buffers, and does nothing unless the caret is alive and the size is
   * positive. With no eraser, it captures the area behind the field into backImage with
   * tpb.drawArea and adds a frame in the foreground colour. img is recreated only when its size
   * differs.
   */
  public void updateBackImage() {
    Dimension size = getSize();

    if (!caret.isAlive() || size.width <= 0 || size.height <= 0) {
      return;
    }

    caret.setVisible(false);

    if (!hasEraser()) {
      backImage = createImage(size.width, size.height);

      if (backImage != null) {
        Graphics g = backImage.getGraphics();
        try {
          // While drawingBoard is set, any paint of this field draws only the frame, not text or
          // the buffer.
          drawingBoard = true;
          tpb.drawArea(g, mapBoundsToBoard());
          drawingBoard = false;
          g.setColor(getForeground());
          g.drawRect(0, 0, size.width - 1, size.height - 1);
        } finally {
          g.dispose();
        }
      }
    }

    if (img == null
            || img.getWidth(this) != size.width
            || img.getHeight(this) != size.height) {
      img = createImage(size.width, size.height);
    }

    repaint();
    repaintImage();
    caret.setVisible(true);
  }

  /**
   * Redraws all of img: a filled background and bevel when the field has an eraser, otherwise a
   * copy of backImage, then the text and selection.
   */
  protected void editorPaint(int x, int y, int width, int height) {
    if (img == null) {
      return;
    }

    int fullWidth = img.getWidth(this);
    int fullHeight = img.getHeight(this);
    Graphics g = img.getGraphics();

    try {
      if (hasEraser()) {
        if (isEditable() && isEnabled()) {
          g.setColor(getBackground());
        } else {
          g.setColor(SystemColor.control);
        }

        g.fillRect(0, 0, fullWidth, fullHeight);
        g.setColor(SystemColor.controlShadow);
        g.drawLine(0, 0, fullWidth - 1, 0);
        g.drawLine(0, 0, 0, fullHeight - 1);
        g.setColor(SystemColor.controlDkShadow);
        g.drawLine(1, 1, fullWidth - 2, 1);
        g.drawLine(1, 1, 1, fullHeight - 2);
        g.setColor(SystemColor.controlHighlight);
        g.drawLine(1, fullHeight - 2, fullWidth - 2, fullHeight - 2);
        g.drawLine(fullWidth - 2, 1, fullWidth - 2, fullHeight - 2);
        g.setColor(SystemColor.controlLtHighlight);
        g.drawLine(0, fullHeight - 1, fullWidth - 1, fullHeight - 1);
        g.drawLine(fullWidth - 1, 0, fullWidth - 1, fullHeight - 1);
      }
      else if (backImage != null) {
        g.drawImage(backImage, 0, 0, this);
      }

      drawText(g, fullWidth, fullHeight);
    } finally {
      g.dispose();
    }
  }
}
