/*
 * Renders an ElementWithStyles by converting its wrapped element to HTML with a fresh
 * MobileHtmlConverter for each row. Every model counts as selectable.
 */
package com.welririx.xstoremgwt.client.widgets.gwtext.celllist;

import com.google.gwt.safehtml.shared.SafeHtmlBuilder;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.googlecode.mgwt.ui.client.widget.list.celllist.Cell;
import com.welririx.xstoremgwt.client.util.MobileHtmlConverter;

/**
 * ElementWithStylesのChElementをHTMLに変換して描画するCell.
 */
public class ElementWithStylesCell implements Cell<ElementWithStyles> {
  /**
   * {@inheritDoc}
   */
  @Override
  public boolean canBeSelected(ElementWithStyles argModel) {
    return true;
  }

  @Override
  public void render(SafeHtmlBuilder argSafeHtmlBuilder, ElementWithStyles argModel) {
    MobileHtmlConverter htmlConverter = new MobileHtmlConverter();

    // The converted string is appended as markup rather than escaped as text; the model's style
    // list is not used by this renderer.
    argSafeHtmlBuilder.append(SafeHtmlUtils.fromTrustedString(htmlConverter.convertToHtml(argModel.getElement())));
  }
}
