package com.micros_retail.xm.cheetah.data;

import java.io.Serializable;

/**
 * A cell of a row: a text (or the id of a field) placed in a share of the row's width, with its style.
 */
public class Cell implements Serializable
{
  //~ Static fields/initializers -----------------------------------------------------------------

  private static final long serialVersionUID = 1L;

  //~ Instance fields ----------------------------------------------------------------------------

  private ValueType _type;
  private String _text;
  private String _altText;
  private int _start;
  private int _width;
  private HorizontalAlignment _horizontalAlignment;
  private VerticalAlignment _verticalAlignment;
  private boolean _wrapText;
  private boolean _fill;
  private int _fontSize;
  private FontStyle _fontStyle;
  private Color _foreground;

  //~ Methods ------------------------------------------------------------------------------------

  public String getAltText()
  {
    return _altText;
  }

  public int getFontSize()
  {
    return _fontSize;
  }

  public FontStyle getFontStyle()
  {
    return _fontStyle;
  }

  public Color getForeground()
  {
    return _foreground;
  }

  public HorizontalAlignment getHorizontalAlignment()
  {
    return _horizontalAlignment;
  }

  public int getStart()
  {
    return _start;
  }

  public String getText()
  {
    return _text;
  }

  public ValueType getType()
  {
    return _type;
  }

  public VerticalAlignment getVerticalAlignment()
  {
    return _verticalAlignment;
  }

  public int getWidth()
  {
    return _width;
  }

  public boolean isFill()
  {
    return _fill;
  }

  public boolean isWrapText()
  {
    return _wrapText;
  }

  public void setAltText(String argAltText)
  {
    _altText = argAltText;
  }

  public void setFill(boolean argFill)
  {
    _fill = argFill;
  }

  public void setFontSize(int argFontSize)
  {
    _fontSize = argFontSize;
  }

  public void setFontStyle(FontStyle argFontStyle)
  {
    _fontStyle = argFontStyle;
  }

  public void setForeground(Color argForeground)
  {
    _foreground = argForeground;
  }

  public void setHorizontalAlignment(HorizontalAlignment argHorizontalAlignment)
  {
    _horizontalAlignment = argHorizontalAlignment;
  }

  public void setStart(int argStart)
  {
    _start = argStart;
  }

  public void setText(String argText)
  {
    _text = argText;
  }

  public void setType(ValueType argType)
  {
    _type = argType;
  }

  public void setVerticalAlignment(VerticalAlignment argVerticalAlignment)
  {
    _verticalAlignment = argVerticalAlignment;
  }

  public void setWidth(int argWidth)
  {
    _width = argWidth;
  }

  public void setWrapText(boolean argWrapText)
  {
    _wrapText = argWrapText;
  }

  //~ Inner Classes ------------------------------------------------------------------------------

  /** What the text of a cell is. */
  public enum ValueType
  {
    /** The text to show. */
    Literal,
    /** The id of a field whose widget goes in the cell. */
    FieldID;
  }

  /** The horizontal alignments of a cell. */
  public enum HorizontalAlignment
  {
    Left, Center, Right;
  }

  /** The vertical alignments of a cell. */
  public enum VerticalAlignment
  {
    Top, Center, Bottom;
  }
}
