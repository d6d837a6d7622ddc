package stubhost;

import com.micros_retail.xm.cheetah.api.IInformationService;
import com.micros_retail.xm.cheetah.data.HtmlContent;

/**
 * Stand-in for the point-of-sale host server's information service (the host is not part of this project):
 * the HTML of an information page names the page, and lists two entries the user can tap; after a tap it also
 * names the tapped entry.
 */
public class InformationHost
    implements IInformationService
{
  //~ Methods ------------------------------------------------------------------------------------

  @Override
  public HtmlContent getHtmlInformation(String titleId)
  {
    return page(titleId, "<p>Tap an entry for its details.</p>");
  }

  @Override
  public HtmlContent refreshTabAfterUserInteraction(String tabIdentifier, String data)
  {
    return page(tabIdentifier, "<p>You tapped <b>" + escape(data) + "</b>.</p>");
  }

  private static String escape(String argText)
  {
    return argText.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }

  private static HtmlContent page(String argTabId, String argMessage)
  {
    String tab = escape(argTabId);
    HtmlContent content = new HtmlContent();
    content.setHtml("<div class=\"standInInformation\" data-tab=\"" + tab + "\"><h3>Information page " + tab + "</h3>"
        + argMessage
        + "<div id=\"" + tab + "-entry-1\" tabindex=\"0\">First entry</div>"
        + "<div id=\"" + tab + "-entry-2\" tabindex=\"0\">Second entry</div></div>");
    content.setObjectCount(2);
    return content;
  }
}
