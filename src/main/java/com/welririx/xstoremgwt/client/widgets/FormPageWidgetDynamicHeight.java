/*
 * Builds a form page as a vertical flex column of rows, one row for each distinct startY among the
 * given field layouts. collateLayouts groups the layouts into rows ordered by startY. The
 * constructor then sorts each row by startX and creates a simple or list field layout widget for
 * each layout. Each widget is placed with flex order, grow and a max width taken from its
 * percentage startX and width, with a spacer inserted where a gap comes before it. The first
 * non-null focusable value widget met across the rows becomes the page's initial focus target.
 */
package com.welririx.xstoremgwt.client.widgets;

import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Widget;
import com.googlecode.mgwt.ui.client.widget.panel.flex.FlexPanel;
import com.googlecode.mgwt.ui.client.widget.panel.flex.FlexPropertyHelper;
import com.micros_retail.xm.cheetah.data.FormFieldLayout;
import com.welririx.xstoremgwt.client.widgets.field.FieldsManager;
import com.welririx.xstoremgwt.client.widgets.gwtext.IFocusableEnhanced;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FormPageWidgetDynamicHeight extends Composite {
    private IFocusableEnhanced _initialFieldToFocus = null;

    public FormPageWidgetDynamicHeight(final FieldsManager argFieldsManager, List<FormFieldLayout> argFieldLayouts,
            boolean argIsReadOnly) {
        // Maps each row panel, by object identity, to the field widgets added to it.
        final Map<Widget, List<Widget>> widgetsPerRow = new IdentityHashMap<>();
        final FlexPanel pageLayoutPanel = new FlexPanel();
        initWidget(pageLayoutPanel);
        pageLayoutPanel.getElement().setAttribute("pageLayoutPanel", "me");
        pageLayoutPanel.setOrientation(FlexPropertyHelper.Orientation.VERTICAL);
        // Stretch alignment lets each row fill the page's full width in the vertical column.
        pageLayoutPanel.setAlignment(FlexPropertyHelper.Alignment.STRETCH);

        // Collate by row, by startY
        List<List<FormFieldLayout>> collatedLayouts = collateLayouts(argFieldLayouts);

        for (List<FormFieldLayout> fieldsOfOneRow : collatedLayouts) {
            FlexPanel rowDiv = new FlexPanel();
            rowDiv.setOrientation(FlexPropertyHelper.Orientation.HORIZONTAL);
            rowDiv.setAlignment(FlexPropertyHelper.Alignment.STRETCH);

            List<Widget> widgetsThisRow = new ArrayList<>();
            widgetsPerRow.put(rowDiv, widgetsThisRow);

            // Right edge of the previous field in the row, in percent, used to size gaps. The fields
            // are taken left to right by startX, so the previous field is the one to the left.
            int prevEndX = 0;
            // Sorts the row in place by startX, treating a missing startX as 0. The sort is
            // stable, so fields with equal startX keep their input order.
            fieldsOfOneRow.sort(Comparator.comparingInt(l -> l.getStartX() != null ? l.getStartX() : 0));

            for (FormFieldLayout formFieldLayout : fieldsOfOneRow) {
                IsFieldLayoutWidget fieldsLayoutWidget;

                if (FormFieldLayout.LayoutEnumType.SIMPLE_LAYOUT.equals(formFieldLayout.getLayoutEnumType())) {
                    fieldsLayoutWidget = new SimpleFieldLayoutWidget(formFieldLayout, argFieldsManager, argIsReadOnly);
                } else if (FormFieldLayout.LayoutEnumType.LIST_LAYOUT.equals(formFieldLayout.getLayoutEnumType())) {
                    fieldsLayoutWidget = new ListFieldLayoutWidget(formFieldLayout, argFieldsManager, argIsReadOnly);
                } else {
                    throw new RuntimeException("Unknown LayoutEnumType: " + formFieldLayout.getLayoutEnumType().name());
                }

                // A missing startX starts the field at the left edge. A missing width makes it
                // claim the whole row (100 percent).
                int startX = formFieldLayout.getStartX() != null ? formFieldLayout.getStartX() : 0;
                int width = formFieldLayout.getWidth() != null ? formFieldLayout.getWidth() : 100;

                // Pads a gap with a growing spacer capped at the gap's width. For example, a field
                // at 0 with width 30 followed by one at startX 50 gives a spacer with order 30 and
                // a max width of 20%. Overlapping fields, where startX is below prevEndX, get no
                // spacer.
                if (startX > prevEndX) {
                    FlexPanel spacer = new FlexPanel();
                    // The spacer's order is the previous field's right edge, so it sorts between
                    // that field (order = its startX) and the next one.
                    spacer.asWidget().getElement().getStyle().setProperty("order", String.valueOf(prevEndX));
                    spacer.asWidget().getElement().getStyle().setProperty("WebkitFlexGrow", "1");
                    spacer.asWidget().getElement().getStyle().setProperty("maxWidth", (startX - prevEndX) + "%");
                    rowDiv.add(spacer);
                }

                // Flex order follows startX, so fields line up by horizontal position. Grow 1 lets
                // a field expand, and maxWidth keeps it within its width percent.
                fieldsLayoutWidget.asWidget().getElement().getStyle().setProperty("order", String.valueOf(startX));
                fieldsLayoutWidget.asWidget().getElement().getStyle().setProperty("WebkitFlexGrow", "1");
                fieldsLayoutWidget.asWidget().getElement().getStyle().setProperty("maxWidth", width + "%");

                rowDiv.add(fieldsLayoutWidget);

                fieldsLayoutWidget.asWidget().getElement().setAttribute("fieldLayout", "me");
                if (_initialFieldToFocus == null) {
                    _initialFieldToFocus = fieldsLayoutWidget.getFirstFocusableValueWidget();
                }
                widgetsThisRow.add(fieldsLayoutWidget.asWidget());
                // For example, startX 10 and width 40 give a right edge of 50 for the next field's
                // gap check.
                prevEndX = startX + width;
            }
            if (widgetsThisRow.size() == 1) {
                // Single entries set the layout to vertical so they take up the entire width
                // Not a great hack ... but it works
                rowDiv.getElement().getStyle().setProperty("flexDirection", "column");
            }
            pageLayoutPanel.add(rowDiv);
        }
    }

    public IFocusableEnhanced getInitialFieldToFocus() {
        return _initialFieldToFocus;
    }

    /**
     * Groups layouts into rows keyed by startY in ascending order, since TreeMap iterates keys
     * sorted. Within a row, layouts keep their input order.
     */
    private List<List<FormFieldLayout>> collateLayouts(List<FormFieldLayout> argFieldLayouts) {
        // Sort based on y
        TreeMap<Integer, List<FormFieldLayout>> rowwise = new TreeMap<>();
        int syntheticStartY = Integer.MIN_VALUE; // For elements w/out start Y
        for (FormFieldLayout ffl : argFieldLayouts) {
            // The post-increment gives each layout without a startY its own key (MIN_VALUE, then
            // MIN_VALUE + 1, and so on), so no two such layouts share a row. They keep their input
            // order relative to each other.
            int startY = (ffl.getStartY() != null) ? ffl.getStartY() : syntheticStartY++;
            List<FormFieldLayout> columns = rowwise.get(startY);
            if (columns == null) {
                columns = new ArrayList<>();
                rowwise.put(startY, columns);
            }
            columns.add(ffl);
        }

        List<List<FormFieldLayout>> collatedList = new ArrayList<>();
        collatedList.addAll(rowwise.values());
        return collatedList;
    }
}
