package com.micros_retail.xm.cheetah.api;

import com.micros_retail.xm.cheetah.data.HtmlContent;

/**
 * The service of the point-of-sale server that gives the HTML of the information pages.
 */
public interface IInformationService
{
  //~ Methods ------------------------------------------------------------------------------------

  /**
   * @param titleId the id of an information page
   * @return the HTML of that page
   */
  HtmlContent getHtmlInformation(String titleId) throws Exception;

  /**
   * @param tabIdentifier the id of an information page
   * @param data the id of the element of the page that the user tapped
   * @return the HTML of that page after the tap
   */
  HtmlContent refreshTabAfterUserInteraction(String tabIdentifier, String data) throws Exception;
}
