package com.welririx.xstoremgwt.client.widgets;

import com.google.gwt.safehtml.shared.SafeHtmlBuilder;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.googlecode.mgwt.ui.client.widget.list.celllist.Cell;
import com.micros_retail.xm.cheetah.data.Element;
import com.micros_retail.xm.cheetah.data.ListData;
import com.micros_retail.xm.cheetah.data.ListItem;
import com.welririx.xstoremgwt.client.util.MobileHtmlConverter;

/*
 * A cell which can be used for displaying many rows and columns of data
 */
public class GenericMultiRowCell implements Cell<ListItem> {

    private final boolean _canBeSelected;

    private final boolean _includeColLabelInEachCell;

    private final ListData _sourceData;

    /**
     * @see #GenericMultiRowCell(ListData, boolean, boolean)
     */
    public GenericMultiRowCell(boolean argCanBeSelected) {
        // List data is null here, but render only reads it when column labels are on, which this
        // constructor turns off.
        this(null, false, argCanBeSelected);
    }

    /**
     * @param argListData of the list data this displays
     * @param argIncludeColLabelInEachCell if true will display the column label, if present, before the value. if false will only display the values
     */
    public GenericMultiRowCell(ListData argListData, boolean argIncludeColLabelInEachCell, boolean argCanBeSelected) {
        super();
        _sourceData = argListData;
        _includeColLabelInEachCell = argIncludeColLabelInEachCell;
        _canBeSelected = argCanBeSelected;
    }

    @Override
    public boolean canBeSelected(ListItem argModel) {
        // Every item gets the same answer; the model is not consulted.
        return _canBeSelected;
    }

    @Override
    public void render(SafeHtmlBuilder argSafeHtmlBuilder, ListItem argModel) {
        // The converter gets the column definitions only when labels are wanted, and is built
        // fresh on each render.
        MobileHtmlConverter cvtr = new MobileHtmlConverter(_includeColLabelInEachCell ? _sourceData.getColumns() : null);
        for (Element element : argModel.getElements()) {
            String sbStr = cvtr.convertToHtml(element);
            // Each element's converted HTML is appended unescaped, in element order.
            argSafeHtmlBuilder.append(SafeHtmlUtils.fromTrustedString(sbStr));
        }
    }

}
