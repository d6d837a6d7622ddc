package oracle.retail.xstore.util.htmlgen.builder;

import java.util.ArrayList;
import java.util.List;

/**
 * An HTML element with content: its text comes first, then its child elements in the order they
 * were added, then the end tag.
 */
public class ComplexElement extends Element<ComplexElement>
{
  private String _content = "";
  private final List<Element<?>> _children = new ArrayList<Element<?>>();

  public ComplexElement(String argTagName)
  {
    super(argTagName);
  }

  /** Sets the text of the element, replacing any earlier text. The text is escaped. */
  public ComplexElement setText(String argText)
  {
    _content = escape(argText);
    return this;
  }

  /**
   * Sets text that is already markup (e.g. escaped before, or holding line breaks); it is written
   * as given, without escaping.
   */
  public ComplexElement setTrustedText(String argHtml)
  {
    _content = (argHtml == null) ? "" : argHtml;
    return this;
  }

  /** Appends the given elements as children, after those added before. */
  public ComplexElement addChild(Element<?>... argChildren)
  {
    for (Element<?> child : argChildren)
    {
      _children.add(child);
    }
    return this;
  }

  @Override
  public String getFormattedValue()
  {
    StringBuilder sb = new StringBuilder();
    appendStartTag(sb);
    sb.append(_content);
    for (Element<?> child : _children)
    {
      sb.append(child.getFormattedValue());
    }
    sb.append("</").append(getTagName()).append('>');
    return sb.toString();
  }
}
