package oracle.retail.xstore.util.htmlgen.builder;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An HTML element under construction: a tag name and its attributes, written out as markup by
 * {@link #getFormattedValue()}. Every setter returns the element itself so calls can be chained;
 * attribute values are escaped when the markup is written.
 *
 * @param <T> the concrete element type returned by the setters
 */
public abstract class Element<T extends Element<T>>
{
  private final String _tagName;
  private final Map<String, String> _attributes = new LinkedHashMap<String, String>();

  protected Element(String argTagName)
  {
    _tagName = argTagName;
  }

  /**
   * Sets an attribute, replacing any earlier value of the same name. The attributes are written in
   * the order they were first set.
   */
  @SuppressWarnings("unchecked")
  public T setAttribute(String argName, String argValue)
  {
    _attributes.put(argName, argValue);
    return (T) this;
  }

  public T setAttribute(AttributeName argName, String argValue)
  {
    return setAttribute(argName.name(), argValue);
  }

  /** Sets the "class" attribute; several class names are given separated by spaces. */
  public T setClass(String argClassName)
  {
    return setAttribute("class", argClassName);
  }

  public T setId(String argId)
  {
    return setAttribute("id", argId);
  }

  /** Sets the inline CSS of the element, e.g. "text-align: right;". */
  public T setStyle(String argStyle)
  {
    return setAttribute("style", argStyle);
  }

  /** Returns the markup of this element and everything it contains. */
  public abstract String getFormattedValue();

  protected String getTagName()
  {
    return _tagName;
  }

  /** Appends the start tag with all attributes, e.g. {@code <td class="a" colspan="2">}. */
  protected void appendStartTag(StringBuilder argSb)
  {
    argSb.append('<').append(_tagName);
    for (Map.Entry<String, String> attribute : _attributes.entrySet())
    {
      argSb.append(' ').append(attribute.getKey()).append("=\"");
      if (attribute.getValue() != null)
      {
        argSb.append(escape(attribute.getValue()));
      }
      argSb.append('"');
    }
    argSb.append('>');
  }

  /**
   * Escapes the characters that have a meaning in HTML text and attribute values
   * (&amp;, &lt;, &gt;, double and single quote). A null text gives an empty string.
   */
  public static String escape(String argText)
  {
    if (argText == null)
    {
      return "";
    }
    StringBuilder sb = new StringBuilder(argText.length() + 16);
    for (int i = 0; i < argText.length(); i++)
    {
      char c = argText.charAt(i);
      switch (c)
      {
        case '&':
          sb.append("&amp;");
          break;
        case '<':
          sb.append("&lt;");
          break;
        case '>':
          sb.append("&gt;");
          break;
        case '"':
          sb.append("&quot;");
          break;
        case '\'':
          sb.append("&#39;");
          break;
        default:
          sb.append(c);
      }
    }
    return sb.toString();
  }
}
