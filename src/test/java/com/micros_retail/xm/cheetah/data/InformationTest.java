package com.micros_retail.xm.cheetah.data;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/**
 * How an Information finds one of its pages by id.
 */
public class InformationTest
{
  //~ Methods ------------------------------------------------------------------------------------

  @Test
  public void getPageFindsThePageWithTheId()
  {
    InfoPage first = page("CUSTOMER");
    InfoPage second = page("ITEMS");
    Information information = new Information();
    information.setPages(new InfoPage[] {first, second});

    assertSame(second, information.getPage("ITEMS"));
  }

  @Test
  public void getPageAnswersNullForAnUnknownId()
  {
    Information information = new Information();
    information.setPages(new InfoPage[] {page("CUSTOMER")});

    assertNull(information.getPage("ITEMS"));
  }

  private static InfoPage page(String argId)
  {
    InfoPage page = new HtmlPage();
    page.setId(argId);
    return page;
  }
}
