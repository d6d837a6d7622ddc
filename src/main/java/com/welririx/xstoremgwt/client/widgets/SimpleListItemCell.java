package com.welririx.xstoremgwt.client.widgets;

import com.google.gwt.safehtml.shared.SafeHtmlBuilder;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.googlecode.mgwt.ui.client.widget.list.celllist.Cell;
import com.micros_retail.xm.cheetah.data.Element;
import com.micros_retail.xm.cheetah.data.ListItem;
import com.welririx.xstoremgwt.client.util.MobileHtmlConverter;

/**
 * List cell that renders each element of a list item as HTML.
 * Every item can be selected.
 */
public class SimpleListItemCell implements Cell<ListItem> {

	@Override
	public boolean canBeSelected(ListItem argModel) {
		return true;
	}

	@Override
	/**
	 * Converts the xml element into an html string, then passes that to the safeHtmlBuilder
	 */
	public void render(SafeHtmlBuilder argSafeHtmlBuilder, ListItem argModel) {
		// One converter, built without header labels, is reused for every element of the item.
		MobileHtmlConverter cvtr = new MobileHtmlConverter();
		for (Element element : argModel.getElements()) {
			String sbStr = cvtr.convertToHtml(element);
			// Elements are appended in list order, so an item with no elements renders nothing.
			argSafeHtmlBuilder.append(SafeHtmlUtils.fromTrustedString(sbStr));
		}
	}
}
