package oracle.retail.xstore.util.htmlgen.builder;

/**
 * An HTML element without content or end tag, such as {@code <img>}.
 */
public class SimpleElement extends Element<SimpleElement>
{
  public SimpleElement(String argTagName)
  {
    super(argTagName);
  }

  public SimpleElement setSrc(String argSrc)
  {
    return setAttribute("src", argSrc);
  }

  /** Sets the alternative text; an empty one makes screen readers skip the element. */
  public SimpleElement setAlt(String argAlt)
  {
    return setAttribute("alt", argAlt);
  }

  @Override
  public String getFormattedValue()
  {
    StringBuilder sb = new StringBuilder();
    appendStartTag(sb);
    return sb.toString();
  }
}
