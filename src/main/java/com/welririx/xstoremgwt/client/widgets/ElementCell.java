/*
 * Renders each list Element as HTML produced by MobileHtmlConverter, and reports every element as
 * selectable.
 */
package com.welririx.xstoremgwt.client.widgets;

import com.google.gwt.safehtml.shared.SafeHtmlBuilder;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.googlecode.mgwt.ui.client.widget.list.celllist.Cell;
import com.micros_retail.xm.cheetah.data.Element;
import com.welririx.xstoremgwt.client.util.MobileHtmlConverter;

public class ElementCell implements Cell<Element> {

    @Override
    public boolean canBeSelected(Element argModel) {

        return true;

    }

    @Override
    public void render(SafeHtmlBuilder argSafeHtmlBuilder, Element argModel) {

        final MobileHtmlConverter htmlConverter = new MobileHtmlConverter();
        // The converter output is marked trusted, so it is inserted as-is without HTML escaping; a
        // new converter is made for each render call.
        argSafeHtmlBuilder.append(SafeHtmlUtils.fromTrustedString(htmlConverter.convertToHtml(argModel)));

    }

}
