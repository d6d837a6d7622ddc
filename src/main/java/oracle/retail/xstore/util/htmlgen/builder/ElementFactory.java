package oracle.retail.xstore.util.htmlgen.builder;

/**
 * Creates the HTML elements used by the client's markup builders.
 */
public final class ElementFactory
{
  private ElementFactory()
  {
  }

  public static ComplexElement div()
  {
    return new ComplexElement("div");
  }

  public static ComplexElement span()
  {
    return new ComplexElement("span");
  }

  public static SimpleElement img()
  {
    return new SimpleElement("img");
  }

  public static ComplexElement table()
  {
    return new ComplexElement("table");
  }

  public static ComplexElement tr()
  {
    return new ComplexElement("tr");
  }

  public static ComplexElement td()
  {
    return new ComplexElement("td");
  }

  public static ComplexElement ul()
  {
    return new ComplexElement("ul");
  }

  public static ComplexElement li()
  {
    return new ComplexElement("li");
  }
}
