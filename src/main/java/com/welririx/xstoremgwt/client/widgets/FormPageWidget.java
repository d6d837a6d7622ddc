package com.welririx.xstoremgwt.client.widgets;

import com.google.gwt.core.client.Scheduler;
import com.google.gwt.dom.client.Style;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.LayoutPanel;
import com.micros_retail.xm.cheetah.data.FormFieldLayout;
import com.welririx.xstoremgwt.client.widgets.field.FieldsManager;
import com.welririx.xstoremgwt.client.widgets.gwtext.IFocusableEnhanced;

import java.util.List;

/**
 * Lays out a page's field layouts in a LayoutPanel, positioning each one by percentages of the
 * page.
 */
public class FormPageWidget extends Composite {
    private IFocusableEnhanced _initialFieldToFocus = null;

    /**
     * With no height callback the layouts are positioned relatively, and the page name is null.
     */
    public FormPageWidget(final FieldsManager argFieldsManager, List<FormFieldLayout> argFieldLayouts, boolean argIsReadOnly) {
        this(argFieldsManager, argFieldLayouts, argIsReadOnly, null, null);
    }

    public FormPageWidget(final FieldsManager argFieldsManager, List<FormFieldLayout> argFieldLayouts, boolean argIsReadOnly,
            final HeightCallback argHeightCallback, final String argPageName) {

        final LayoutPanel pageLayoutPanel = new LayoutPanel();
        initWidget(pageLayoutPanel);

        for (FormFieldLayout formFieldLayout : argFieldLayouts) {
            IsFieldLayoutWidget fieldsLayoutWidget;

            if (FormFieldLayout.LayoutEnumType.SIMPLE_LAYOUT.equals(formFieldLayout.getLayoutEnumType())) {
                fieldsLayoutWidget = new SimpleFieldLayoutWidget(formFieldLayout, argFieldsManager, argIsReadOnly, argPageName);
            } else if (FormFieldLayout.LayoutEnumType.LIST_LAYOUT.equals(formFieldLayout.getLayoutEnumType())) {
                fieldsLayoutWidget = new ListFieldLayoutWidget(formFieldLayout, argFieldsManager, argIsReadOnly, argPageName);
            } else {
                // Any layout type other than simple or list aborts building the whole page.
                throw new RuntimeException("Unknown LayoutEnumType: " + formFieldLayout.getLayoutEnumType().name());
            }

            pageLayoutPanel.getElement().setAttribute("pageLayoutPanel", "me");
            pageLayoutPanel.add(fieldsLayoutWidget);

            // Force the field layout and its parent to be relatively positioned. The widget *must expand* to fill its container.
            if (argHeightCallback == null) {
                // The parent is the container LayoutPanel created in add(), so this must come
                // after the add call.
                fieldsLayoutWidget.asWidget().getElement().getStyle().setPosition(Style.Position.RELATIVE);
                fieldsLayoutWidget.asWidget().getElement().getParentElement().getStyle().setPosition(Style.Position.RELATIVE);
            }

            // Apply all the sizing
            boolean allPlacementSpecified = (formFieldLayout.getStartX() != null && formFieldLayout.getStartY() != null
                    && formFieldLayout.getHeight() != null && formFieldLayout.getWidth() != null);

            // All four values are needed and are read as percentages. For example, startX 10 and
            // width 50 give left 10% and width 50%.
            if (allPlacementSpecified) {
                pageLayoutPanel.setWidgetLeftWidth(fieldsLayoutWidget, formFieldLayout.getStartX(), Style.Unit.PCT, formFieldLayout.getWidth(),
                        Style.Unit.PCT);
                pageLayoutPanel.setWidgetTopHeight(fieldsLayoutWidget, formFieldLayout.getStartY(), Style.Unit.PCT, formFieldLayout.getHeight(),
                        Style.Unit.PCT);
            } else {
                pageLayoutPanel.setWidgetLeftWidth(fieldsLayoutWidget, 0.0, Style.Unit.PCT, 100.0, Style.Unit.PCT);
                // Because pageLayoutPanel is of type LayoutPanel, the top : auto ensures that we get to be a nice block flow and fill
                // the parent's entire width
                fieldsLayoutWidget.asWidget().getElement().getParentElement().getStyle().setProperty("top", "auto");
                // Absolute positioning with top : auto and height : auto results in an intrinsic width dependent on its children -
                // we will instead just adjust the height
                fieldsLayoutWidget.asWidget().getElement().getParentElement().getStyle().setProperty("height", "auto");
            }
            
            
            fieldsLayoutWidget.asWidget().getElement().setAttribute("fieldLayout", "me");
            // The first layout that yields a focusable widget wins. Layouts returning null leave
            // the search open.
            if (_initialFieldToFocus == null) {
                _initialFieldToFocus = fieldsLayoutWidget.getFirstFocusableValueWidget();
            }
        }

        // For the panel that needs a fixed height, calculate that once and set that as well
        if (argHeightCallback != null) {
            // Make the height calculation deferred so it has a chance to be calculated reliably by the containing panels
            Scheduler.get().scheduleDeferred(new Scheduler.ScheduledCommand() {

                @Override
                public void execute() {
                    // The callback's height becomes the height of the page panel
                    int height = argHeightCallback.getHeight();
                    pageLayoutPanel.getElement().getStyle().setHeight(height, Style.Unit.PX);
                }
            });
        }

    }

    public IFocusableEnhanced getInitialFieldToFocus() {
        return _initialFieldToFocus;
    }

    /**
     * Supplies the fixed pixel height for a page that must not size itself from its contents.
     */
    public interface HeightCallback {
        public abstract int getHeight();
    }
}
