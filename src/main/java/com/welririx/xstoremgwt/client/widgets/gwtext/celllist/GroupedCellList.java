package com.welririx.xstoremgwt.client.widgets.gwtext.celllist;

import com.google.gwt.safehtml.shared.SafeHtmlBuilder;
import com.googlecode.mgwt.ui.client.widget.list.celllist.Cell;
import com.welririx.xstoremgwt.client.IXMViewFactory;
import com.welririx.xstoremgwt.client.XstoreM_GWT;
import com.welririx.xstoremgwt.client.util.AccessibilityUtil;
import com.welririx.xstoremgwt.client.widgets.appearances.GroupedCellListAppearance;

import java.util.List;

/**
 * Cell list whose entries carry their own additional css styles.
 *
 * @param <E> the element type
 */

public class GroupedCellList<E extends ElementWithStyles> extends CellListEnhanced<E> {

    /**
     * Instantiates a new grouped cell list.
     *
     * @param argListIdNamespacePrefix the list id namespace prefix
     * @param argAppearance            the appearance
     */
    public GroupedCellList(final String argListIdNamespacePrefix, final GroupedCellListAppearance argAppearance) {
        // Every entry is drawn by an ElementWithStylesCell.
        super((Cell<E>) new ElementWithStylesCell(), argListIdNamespacePrefix, argAppearance);
    }

    /* (non-Javadoc)
     * @see com.welririx.xstoremgwt.client.widgets.gwtext.celllist.CellListEnhanced#render(java.util.List)
     */
    @Override
    public void render(final List<E> models) {

        final SafeHtmlBuilder sb = new SafeHtmlBuilder();
        // Counts the entries of this render only.
        this._itemCount = 0;
        for (int i = 0; i < models.size(); i++) {
            final E elementWithStyles = models.get(i);
            SafeHtmlBuilder cellBuilder = new SafeHtmlBuilder();

            // The class order is entry, canbeSelected, first, last, then the element's own styles,
            // each followed by a space. A one-entry list gets both first and last.
            String clazz = this.appearance.css().entry() + " ";
            if (this.cell.canBeSelected(elementWithStyles)) {
                clazz += this.appearance.css().canbeSelected() + " ";
            }
            if (i == 0) {
                clazz += this.appearance.css().first() + " ";
            }
            if (models.size() - 1 == i) {
                clazz += this.appearance.css().last() + " ";
            }

            // custom styles in element
            for (final String s : elementWithStyles.getStyles()) {
                clazz += s + " ";
            }

            this.cell.render(cellBuilder, elementWithStyles);

            // set specific form factor classes
            final IXMViewFactory.ViewFormFactor formFactor = XstoreM_GWT.getViewFactory().getViewFormFactor();

            // The li receives the index and namespace prefix.
            sb.append(this.entryTemplate.li(i, this.idNamespacePrefix, clazz, cellBuilder.toSafeHtml(), formFactor));
            // Counts every appended entry.
            this._itemCount++;
        }

        final String html = sb.toSafeHtml().asString();
        // Replaces the whole content, so an empty list clears it.
        getElement().setInnerHTML(html);
        // The old current entry may no longer exist, so keyboard navigation starts again at the first entry.
        this._currentListItemIndex = 0;

        // With no models there is no read-back check and focusability is left unchanged.
        if (models.size() > 0) {
            final String innerHTML = getElement().getInnerHTML();
            // Content that reads back empty although models exist is passed to fixBug.
            if ("".equals(innerHTML.trim())) {
                fixBug(html);
            }
            AccessibilityUtil.setWidgetFocusabilityViaKeyboard(this, true);
        }

    }

}
