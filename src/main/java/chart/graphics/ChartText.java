/*
 * Pairs a string with a ChartTextStyle that lays it out, measures it and paints it. Every call
 * passes the text and the validate flag to style.init before asking the style for bounds or
 * drawing. drawText sets the flag after painting. setText, setFont, setTextStyle and the measuring
 * methods that build their own FontRenderContext clear it, while getBounds(Graphics2D) leaves it
 * as it is.
 */
package chart.graphics;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

public class ChartText implements Cloneable
{
  private ChartTextStyle style;
  private String text;
  private boolean validate;

  public Rectangle2D getNotSpecialBounds()
  {
    validate = false;
    // Measuring without a Graphics2D uses an identity transform with antialiasing and fractional
    // metrics off.
    FontRenderContext frc = new FontRenderContext(new AffineTransform(), false, false);
    style.init(frc, text, validate);

    return style.getNotSpecialBounds();
  }

  public void drawText(Graphics2D g2, float x, float y)
  {
    style.init(g2, text, validate);
    style.drawText(g2, x, y);
    validate = true;
  }

  private void invalidate()
  {
    validate = false;
  }

  public ChartText(String text)
  {
    this(text, new ChartTextStyle());
  }

  public ChartText(String text, ChartTextStyle style)
  {
    // Copies the text; null text throws NullPointerException.
    this.text = new String(text);
    this.style = style;
    this.validate = false;
  }

  public void setFont(Font font)
  {
    style.setFontName(font.getFontName());
    style.setFontSize(font.getSize());
    style.setFontStyle(font.getStyle());
    invalidate();
  }

  public ChartTextStyle getTextStyle()
  {
    return style;
  }

  public void setTextStyle(ChartTextStyle style)
  {
    this.style = style;
    invalidate();
  }

  public Rectangle2D getBounds(Graphics2D g2)
  {
    FontRenderContext frc = g2.getFontRenderContext();
    style.init(frc, text, validate);

    return style.getBounds();
  }

  public Rectangle2D getBounds()
  {
    validate = false;
    FontRenderContext frc = new FontRenderContext(new AffineTransform(), false, false);
    style.init(frc, text, validate);

    return style.getBounds();
  }

  public void setForeground(Color color)
  {
    /* 将字体的颜色信息同时设置到画笔和颜色模式中 */
    /* 这样保证了无论以哪种形式进行实际显示时，颜色设置都不会改变 */
    style.getFontPen().getPenColor().setColor(color);

    // A font colour that is some other kind of fill pattern is replaced by a plain colour pattern.
    // validate is left unchanged.
    ChartFillPattern pattern = style.getFontColor();

    if (pattern instanceof ChartColorPattern)
      ((ChartColorPattern)pattern).setColor(color);
    else
      style.setFontColor(new ChartColorPattern(color));
  }

  public Rectangle2D getWordWrapperBounds()
  {
    validate = false;
    FontRenderContext frc = new FontRenderContext(new AffineTransform(),
                                                  false,
                                                  false);
    style.init(frc, text, validate);

    return style.getWordWrapperBounds();
  }

  public Object clone()
  {
    // Clones the style so the copy can be restyled on its own. The copy starts with validate
    // false.
    ChartText chartText = new ChartText(this.text, (ChartTextStyle) this.style.clone());

    return chartText;
  }

  public String getText()
  {
    return this.text;
  }

  public void setText(String text)
  {
    this.text = new String(text);
    invalidate();
  }
}
