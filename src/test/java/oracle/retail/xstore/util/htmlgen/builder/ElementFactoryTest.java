/*
 * Builds a table and a div through ElementFactory and compares getFormattedValue with the expected
 * markup. Attributes appear in the order they were set, text and attribute values are escaped, and
 * trusted text is written as it is.
 */
package oracle.retail.xstore.util.htmlgen.builder;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Builds a small nested element tree and checks the markup it writes.
 */
public class ElementFactoryTest
{
  @Test
  public void nestedElementsWriteAttributesInOrderAndEscapeTextAndValues()
  {
    ComplexElement table = ElementFactory.table();
    table.setClass("scan2cfgTable");
    ComplexElement row = (ComplexElement) ElementFactory.tr().setId("r\"1");
    row.addChild(ElementFactory.td().setAttribute(AttributeName.colspan, "2").setText("a < b & 'c'"))
        .addChild(ElementFactory.td().setTrustedText("x<br>y").setStyle("text-align: right;"));
    table.addChild(row);

    final boolean[] showImage = { false };
    // The Conditional reads showImage each time markup is written, so the one-element array lets
    // the test switch the image on after the tree is built.
    Conditional image = new Conditional(() -> showImage[0])
    {
      @Override
      public Element<?> buildElement()
      {
        return ElementFactory.img().setSrc("i.png?a=1&b=2").setAlt("");
      }
    };
    ComplexElement div = ElementFactory.div().addChild(image, ElementFactory.div().setText("label"));

    assertEquals("<table class=\"scan2cfgTable\"><tr id=\"r&quot;1\">"
        + "<td colspan=\"2\">a &lt; b &amp; &#39;c&#39;</td>"
        + "<td style=\"text-align: right;\">x<br>y</td></tr></table>", table.getFormattedValue());
    // While the condition is false the image leaves no markup at all; once true, the same div
    // writes it with the & in its src escaped as &amp;.
    assertEquals("<div><div>label</div></div>", div.getFormattedValue());
    showImage[0] = true;
    assertEquals("<div><img src=\"i.png?a=1&amp;b=2\" alt=\"\"><div>label</div></div>", div.getFormattedValue());
  }
}
