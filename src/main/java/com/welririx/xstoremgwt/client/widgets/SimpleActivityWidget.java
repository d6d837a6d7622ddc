/*
 * Builds the view for a simple activity: an HTML header from the list data, an optional block of
 * header fields or an embedded form, and a selectable cell list of line items inside a scroll
 * panel. The constructor wires everything in one pass. Tapping a row highlights it and opens the
 * line-item menu, and a long touch opens the secondary menu. A deferred command scrolls to the
 * preselected row after layout, using the selected index shared with the tap handler and the
 * preselection loop, and a window resize handler refreshes the scroll panel until cleanup removes
 * it.
 */
package com.welririx.xstoremgwt.client.widgets;

import com.google.gwt.core.client.Scheduler;
import com.google.gwt.dom.client.Element;
import com.google.gwt.event.logical.shared.ResizeEvent;
import com.google.gwt.event.logical.shared.ResizeHandler;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.safehtml.shared.SafeHtml;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiConstructor;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiTemplate;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;
import com.googlecode.mgwt.ui.client.widget.list.celllist.Cell;
import com.googlecode.mgwt.ui.client.widget.list.celllist.CellSelectedEvent;
import com.googlecode.mgwt.ui.client.widget.list.celllist.CellSelectedHandler;
import com.googlecode.mgwt.ui.client.widget.panel.flex.FlexPanel;
import com.googlecode.mgwt.ui.client.widget.panel.scroll.ScrollPanel;
import com.micros_retail.xm.cheetah.data.ContextInfo;
import com.micros_retail.xm.cheetah.data.FormInfoPage;
import com.micros_retail.xm.cheetah.data.InfoPage;
import com.micros_retail.xm.cheetah.data.ListData;
import com.micros_retail.xm.cheetah.data.ListItem;
import com.micros_retail.xm.cheetah.data.ScreenContext;
import com.micros_retail.xm.cheetah.data.SimpleActivity;
import com.micros_retail.xm.cheetah.data.SimpleFieldPage;
import com.micros_retail.xm.cheetah.data.field.LabelField;
import com.welririx.xstoremgwt.client.XstoreM_GWT;
import com.welririx.xstoremgwt.client.util.MobileHtmlConverter;
import com.welririx.xstoremgwt.client.widgets.appearances.StandardTheme;
import com.welririx.xstoremgwt.client.widgets.gwtext.celllist.CellListEnhanced;

import java.util.List;

import oracle.retail.xstore.util.htmlgen.AbstractConvertToHtml;

public class SimpleActivityWidget extends Composite implements IsSimpleActivityWidget {

    @UiField
    HTML listHeader;
    @UiField
    FlexPanel labelListScrollableContentPanel;
    @UiField
    ScrollPanel scrollPanel;
    @UiField
    FlexPanel scrollableContentPanel;
    @UiField
    FlexPanel activityContentPanel;

    /**
     * Supplied by the constructor rather than created by UiBinder, so it must be assigned before
     * createAndBindUi runs or the template would bind a null theme.
     */
    @UiField(provided=true)
    StandardTheme theme;
    /**
     * Index of the highlighted row; it starts at 0 and only means something once the flag below is
     * true.
     */
    private int _selectedIndex;
    private boolean _selectedIndexSet = false;
    /**
     * Window-level registration; cleanup must be called when the widget is discarded, otherwise
     * the handler keeps refreshing this scroll panel.
     */
    private HandlerRegistration _resizeReg;

    @UiConstructor
    public SimpleActivityWidget(final SimpleActivity argChSimpleActivity, InfoPage argHeaderPage, ScreenContext argContext) {        
        this.theme = XstoreM_GWT.getClientTheme();
        initWidget(XstoreM_GWT.getViewFactory().createSimpleActivityUiBinder().createAndBindUi(this));
        
        _resizeReg = Window.addResizeHandler(new ResizeHandler() {
            @Override
            public void onResize(ResizeEvent argEvent) {
                // Recomputes the scroll panel's scrollable area after the window size changes.
                scrollPanel.refresh();
            }
        });

        final ListData listData = argChSimpleActivity.getListData();
        
        String headerHtml = new MobileHtmlConverter().convertToHtml(listData.getHeader());
        // Wraps the converted markup without escaping so its tags render as HTML rather than as
        // text.
        SafeHtml safeHeader = SafeHtmlUtils.fromTrustedString(headerHtml);
        listHeader.setHTML(safeHeader);
        listHeader.addStyleName("generalListHeader");
        
        // Applies the colors before content is added; the same public method can be called again
        // when the screen context changes.
        updateContext(argContext);
        
        // add header fields
        if (argHeaderPage instanceof SimpleFieldPage) {
            SimpleFieldPage fieldPage = (SimpleFieldPage)argHeaderPage;
            for (LabelField chLabelField : fieldPage.getFields()) {
                
                // Fields without a value add nothing, even if they carry a label.
                if (chLabelField.getValue() == null || chLabelField.getValue().isEmpty()) {
                    continue;
                }
                
                String label = "";
                if (chLabelField.getEmbeddedLabel() != null && !chLabelField.getEmbeddedLabel().isEmpty()) {
                    // Adds a separator only when the label lacks a colon: "Qty" with value "4"
                    // shows "Qty: 4", and "Qty:" also shows "Qty: 4".
                    label = chLabelField.getEmbeddedLabel() 
                            + (!chLabelField.getEmbeddedLabel().contains(":") ? ": " : " ");
                } 
    
                Label lblValue = new Label(label + chLabelField.getValue());
                lblValue.setStyleName("simpleActivityLabel");
                
                labelListScrollableContentPanel.add(lblValue);
            }
        } else if (argHeaderPage instanceof FormInfoPage) {
            FormInfoPage formPage = (FormInfoPage)argHeaderPage;
            // The embedded form is shown without its own header, takes the activity's context
            // styling, and has its text forced to white.
            IsFormWidget pageWidget = XstoreM_GWT.getViewFactory().createFormWidget(formPage.getForm(), argContext);
            pageWidget.setHeaderVisible(false);
            XstoreM_GWT.applyContextInfo(pageWidget.asWidget().getElement().getStyle(), argContext.getActivityInfo());
            pageWidget.asWidget().getElement().getStyle().setColor("white");
            pageWidget.asWidget().addStyleName("simpleActivityLabel");
            labelListScrollableContentPanel.add(pageWidget);
        }

        Cell<ListItem> cell = XstoreM_GWT.getViewFactory().createListItemCell(listData, XstoreM_GWT.getViewFactory().isHandheld(), true);
        CellListEnhanced<ListItem> activityList = new CellListEnhanced<>(cell);

        // render the cell list
        final List<ListItem> listItems = listData.getListItems();

        activityList.render(listItems);

        // Column definitions go to the line-item menu only on handheld devices; on other devices
        // the menu receives null.
        final List<com.micros_retail.xm.cheetah.data.Cell> headerElementLabels =
                XstoreM_GWT.getViewFactory().isHandheld() ? listData.getColumns() : null;

        // Unlike a tap, a long touch does not check the menu tree first and always passes the
        // secondary menu tree with the touched item.
        activityList.addLongTouchCellSelectedHandler(argEvent -> { // Open Secondary Menu for Line Item through long press 
            SimpleLineItemMenuWidget.handleLineItemMenuDisplay(listItems.get(argEvent.getIndex()), headerElementLabels,
                    argChSimpleActivity.getLineItemsSecondaryMenuTree());

        });
        activityList.addCellSelectedHandler(new CellSelectedHandler() {

            @Override
            public void onCellSelected(CellSelectedEvent argEvent) {
                // Taps do nothing unless a line-item menu with at least one entry exists, so rows
                // are not highlighted on lists without actions.
                if (argChSimpleActivity.getLineItemsMenuTree() != null
                        && !argChSimpleActivity.getLineItemsMenuTree().getChildren().isEmpty()) {

                    // Clears the previous highlight before marking the new row, keeping a single
                    // row highlighted.
                    activityList.setSelectedIndex(_selectedIndex, false);
                    _selectedIndex = argEvent.getIndex();
                    _selectedIndexSet = true;
                    activityList.setSelectedIndex(_selectedIndex, true);

                    SimpleLineItemMenuWidget.handleLineItemMenuDisplay(listItems.get(argEvent.getIndex()), headerElementLabels,
                            argChSimpleActivity.getLineItemsMenuTree());
                }
            }
        });

        // set selected item if set
        if (listData.getSelectedIndices() != null) {
            // Every listed index is highlighted, but the last one becomes the scroll target:
            // indices 2 and 5 highlight both rows, and the deferred scroll goes to row 5.
            for (int index : listData.getSelectedIndices()) {
                activityList.setSelectedIndex(index, true);
                _selectedIndex = index;
                _selectedIndexSet = true;
            }
        }

        // add list type attribute
        activityList.getElement().setAttribute("list-type", listData.getListType().name());
        
        scrollableContentPanel.add(activityList);
        
        activityList.addListScrollEventHandler(scrollPanel);
        
        // Deferred until the browser has laid out the list, since element offsets are not valid
        // before that.
        Scheduler.get().scheduleDeferred(new Scheduler.ScheduledCommand() {
            @Override
            public void execute() {
                if (_selectedIndexSet) {
                    int elementIndex = _selectedIndexSet ? _selectedIndex : (listItems.size() - 1);
                    // Relies on rendered rows carrying ids made of "_li_" plus the row index.
                    Element scrollToElement = DOM.getElementById("_li_" + elementIndex);
                    int elementBottom = scrollToElement.getOffsetTop() + scrollToElement.getOffsetHeight();
                    // Scrolls only when the row's bottom edge lies below the panel's visible
                    // height: a row at offset 600 with height 40 in a 500 px panel gives 640 >
                    // 500, so the panel is scrolled to y = -600.
                    if (elementBottom > scrollPanel.getOffsetHeight()) {
                        scrollPanel.scrollTo(0, -scrollToElement.getOffsetTop());
                    }
                }
            }
        });
    }

    @Override
    public void cleanup() {
        // Must run once when the widget is torn down.
        _resizeReg.removeHandler();
    }
    
    @Override
    public void updateContext(ScreenContext argContext) {
        // Applies the activity's context styling to the header-field panel and, when a background
        // color exists, reuses that color as the border of the outer content panel.
        ContextInfo activityInfo = argContext.getActivityInfo();
        // apply context to the panel
        XstoreM_GWT.applyContextInfo(labelListScrollableContentPanel.getElement().getStyle(), activityInfo);
        
        // apply the background color to the outer border
        if (activityInfo.getBackgroundColor() != null) {
            String borderColor = AbstractConvertToHtml.getRgba(activityInfo.getBackgroundColor());
            activityContentPanel.getElement().getStyle().setBorderColor(borderColor);
        }
    }

    @UiTemplate("SimpleActivityWidgetHandheld.ui.xml")
    public interface HandheldUiBinder extends UiBinder<Widget, SimpleActivityWidget> {
    }

    @UiTemplate("SimpleActivityWidgetTablet.ui.xml")
    public interface TabletUiBinder extends UiBinder<Widget, SimpleActivityWidget> {
    }
}
