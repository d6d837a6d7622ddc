/*
 * Provides cell-list appearances with a shared row template and a shared UiBinder, each created
 * once through GWT.create. CellListEnhanced asks for the template to render every row as an li
 * element. It asks for the binder to build its root DOM element, which the rendered rows are later
 * written into.
 */
package com.welririx.xstoremgwt.client.widgets.gwtext.celllist;

import com.google.gwt.core.shared.GWT;
import com.google.gwt.dom.client.Element;
import com.google.gwt.safehtml.client.SafeHtmlTemplates;
import com.google.gwt.safehtml.shared.SafeHtml;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiTemplate;
import com.welririx.xstoremgwt.client.IXMViewFactory;

/**
 * CellList base UI Template.
 */
public abstract class CellListAbstractAppearance implements CellListAppearance {
  /**
   * li template.
   */
  public interface Template extends CellListEnhanced.EntryTemplate, SafeHtmlTemplates {
    /**
     * {@inheritDoc}
     */
    @SafeHtmlTemplates.Template(
        "<li role=\"option\" id=\"{1}{0}\" __idx=\"{0}\" formFactor=\"{4}\" class=\"{2}\">{3}</li>")  // NOPMD
    @Override
    @SuppressWarnings("checkstyle:argumentnumber")
    SafeHtml li(int listIndex, String idNamespacePrefix, String clazz, SafeHtml listItem,
      IXMViewFactory.ViewFormFactor formFactor);
  }

  /**
   * The generated template escapes the String arguments, while the SafeHtml content goes in as
   * markup. With prefix "_li_" and index 3, the row gets id "_li_3" and __idx "3". Touch handling
   * later reads that __idx value back to find the row.
   */
  private static final Template LI_TEMPLATE = GWT.create(Template.class);

  /**
   * UiTemplate.
   */
  @UiTemplate("CellListBaseAppearance.ui.xml")
  interface Binder extends UiBinder<com.google.gwt.dom.client.Element, CellListEnhanced<?>> {
  }
  private static final Binder UI_BINDER = GWT.create(Binder.class);

  /**
   * {@inheritDoc}
   */
  @Override
  public CellListEnhanced.EntryTemplate getEntryTemplate() {
    return LI_TEMPLATE;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public UiBinder<? extends com.google.gwt.dom.client.Element, CellListEnhanced<?>> uiBinder() {
    return UI_BINDER;
  }
}
