package com.welririx.xstoremgwt.client.widgets;

import com.google.gwt.aria.client.Roles;
import com.google.gwt.core.client.Scheduler;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.resources.client.CssResource;
import com.google.gwt.safehtml.shared.SafeHtml;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiTemplate;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.Widget;
import com.googlecode.mgwt.ui.client.widget.list.celllist.CellSelectedEvent;
import com.googlecode.mgwt.ui.client.widget.list.celllist.CellSelectedHandler;
import com.googlecode.mgwt.ui.client.widget.panel.flex.FlexPanel;
import com.googlecode.mgwt.ui.client.widget.panel.scroll.ScrollPanel;
import com.micros_retail.xm.cheetah.data.Element;
import com.micros_retail.xm.cheetah.data.ListData;
import com.micros_retail.xm.cheetah.data.ListItem;
import com.micros_retail.xm.cheetah.data.MenuTreeNode;
import com.micros_retail.xm.cheetah.data.field.Field;
import com.micros_retail.xm.cheetah.data.field.ListField;
import com.welririx.xstoremgwt.client.XstoreM_GWT;
import com.welririx.xstoremgwt.client.util.MobileHtmlConverter;
import com.welririx.xstoremgwt.client.util.Util;
import com.welririx.xstoremgwt.client.widgets.appearances.StandardTheme;
import com.welririx.xstoremgwt.client.widgets.field.IAccessibleWidget;
import com.welririx.xstoremgwt.client.widgets.field.ICheetahFieldWidgetBinder;
import com.welririx.xstoremgwt.client.widgets.field.IImmediateFieldUpdater;
import com.welririx.xstoremgwt.client.widgets.gwtext.celllist.CellListEnhanced;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Shows a ListField's items in a cell list with single or multiple selection. The form value is
 * the comma-joined ids of the first element of each selected item.
 */
public class FormListWidget extends Composite implements ICheetahFieldWidgetBinder, IAccessibleWidget {

    // CSS styles used by the UiBinder template
    interface ListStyle extends CssResource {
        String listPopupFormStyle();
    }

    @UiField
    HTML listHeader;

    @UiField
    FormListWidget.ListStyle style;

    @UiField(provided = true)
    CellListEnhanced<ListItem> cellList;

    @UiField
    ScrollPanel listScrollPanel;

    @UiField
    FlexPanel listMainPanel;

    @UiField(provided = true)
    StandardTheme theme;

    private ListField _chListFld;

    /**
     * A TreeSet keeps indexes unique and ascending, so the reported value follows list order, not
     * tap order.
     */
    private Set<Integer> _selectionIdxs = new TreeSet<Integer>();

    private final IImmediateFieldUpdater _immediateFieldUpdater;

    private boolean _useEmbeddedLabel;
    
    /**
     * Registration of the current selection handler, kept so a later update can remove it before
     * adding a new one.
     */
    private HandlerRegistration _selectionHandlerReg=null;

    public FormListWidget(final ListField argListField, boolean argIsReadOnly, final IImmediateFieldUpdater argImmediateFieldUpdater,
            boolean argUseEmbeddedLabel, boolean argIsPopupForm) {
        super();

        _chListFld = argListField;

        theme = XstoreM_GWT.getClientTheme();

        _immediateFieldUpdater = argImmediateFieldUpdater;
        _useEmbeddedLabel = argUseEmbeddedLabel;

        // Without list data the constructor returns before initWidget, so no UI is bound and no
        // handlers are added.
        if (argListField.getListData() == null) {
            return;
        }

        SimpleListItemCell cells = new SimpleListItemCell();

        // cellList and theme are provided fields, so both must be assigned before createAndBindUi
        // runs.
        cellList = new CellListEnhanced<ListItem>(cells);

        initWidget(XstoreM_GWT.getViewFactory().createFormListWidgetUIBinder().createAndBindUi(FormListWidget.this));

        // Registered once for the widget's lifetime, alongside the selection handler. Every tap
        // also shows the line-item menu for the tapped item, read from the field last shown.
        cellList.addCellSelectedHandler(new CellSelectedHandler() {
            @Override
            public void onCellSelected(CellSelectedEvent argSelectedEvent) {

                final MenuTreeNode listMenu = _chListFld.getListItemMenu();

                ListItem selectedListItem = _chListFld.getListData().getListItems().get(argSelectedEvent.getIndex());

                SimpleLineItemMenuWidget.handleLineItemMenuDisplay(selectedListItem, null, listMenu);
            }
        });

        if (argIsPopupForm) {
            addStyleName(style.listPopupFormStyle());
        } else {
            // Inline lists poll every 100 ms until the main panel has a nonzero height, then
            // refresh the scroll panel once. Polling continues for as long as the height reads 0.
            final int DELAY_MILLIS = 100; // delay in milliseconds, 100 milliseconds
            Scheduler.get().scheduleFixedDelay(new Scheduler.RepeatingCommand() {
                @Override
                public boolean execute() {
                    int currentHeight = listMainPanel.getElement().getClientHeight();
                    if (currentHeight == 0) {
                        // Keep checking until the phone geometry is established (0 pixels high)
                        return true;
                    }
                    // We have the correct height of the main panel at this point
                    listScrollPanel.refresh();

                    // Return false to turn off this repeating command
                    return false;
                }
            }, DELAY_MILLIS);

        }

        // Apply view-factory setting
        XstoreM_GWT.applyViewFormFactor(listHeader.getElement());

        // Must run after the UiBinder call, because it uses listHeader, cellList and
        // listScrollPanel.
        updateValueFromCheetahField(argListField);

        cellList.addListScrollEventHandler(listScrollPanel);
    }

    /**
     * Joins the first element id of each selected item in index order. For example, indexes {0, 2}
     * with ids "A" and "C" give "A,C".
     */
    @Override
    public String getInputFieldValue() {
        List<String> selectedValues = new ArrayList<String>();
        if (!_selectionIdxs.isEmpty()) {
            // need to add elements based on list indexes
            for (Integer val : _selectionIdxs) {
                ListItem listItem = _chListFld.getListData().getListItems().get(val);
                selectedValues.add(listItem.getElements().get(0).getId());
            }
        }

        return Util.stringJoin(",", selectedValues);
    }

    @Override
    public void setAccessibilityText(String argValue) {
        Roles.getListRole().setAriaLabelProperty(cellList.getElement(), argValue);
    }

    @Override
    public void setAttribute(String argAttributeName, String argValue) {
        cellList.getElement().setAttribute(argAttributeName, argValue);
    }

    @Override
    public void updateValueFromCheetahField(Field argField) {
        // argField must be a ListField or the cast throws.
        final ListField listField = (ListField) argField;
        _chListFld = listField;

        boolean multiSelect = _chListFld.getListData().getSelectionMode() == ListData.SelectionMode.MULTIPLE;

        if (multiSelect) {
            cellList.getElement().setAttribute("multiSelect", String.valueOf(true));
        }
        cellList.getElement().setAttribute("list-type", _chListFld.getListData().getListType().name());

        // Removing the old handler first stops repeated updates from stacking handlers that
        // would toggle the same tap several times, and leaves a disabled field without one.
        if (_selectionHandlerReg != null) {
            _selectionHandlerReg.removeHandler();
        }
        // Selection handling is (re-)registered only while the field is enabled
        if (_chListFld.getEnabled()) {
            if (multiSelect) {
                _selectionHandlerReg = cellList.addCellSelectedHandler(new CellSelectedHandler() {
                    @Override
                    public void onCellSelected(CellSelectedEvent argEvent) {
                        int newSelectionIdx = argEvent.getIndex();
                        
                        @SuppressWarnings("boxing")
                        boolean isAlreadySelected = _selectionIdxs.contains(newSelectionIdx);
                        if (isAlreadySelected) {
                            // Set.remove takes an Object, so the int is boxed and removed by
                            // value, not by position.
                            _selectionIdxs.remove(newSelectionIdx);
                            cellList.setSelectedIndex(newSelectionIdx, false);
                        } else {
                            _selectionIdxs.add(newSelectionIdx);
                            cellList.setSelectedIndex(newSelectionIdx, true);
                        }
                        // The updater is optional. When present, it receives the whole joined
                        // value after every toggle.
                        if (_immediateFieldUpdater != null) {
                            _immediateFieldUpdater.updateField(_chListFld.getId(), getInputFieldValue());
                        }
                    }
                });
            } else {
                _selectionHandlerReg = cellList.addCellSelectedHandler(new CellSelectedHandler() {
                    @Override
                    public void onCellSelected(CellSelectedEvent argEvent) {
                        int newSelectionIdx = argEvent.getIndex();
                        @SuppressWarnings("boxing")
                        boolean isAlreadySelected = _selectionIdxs.contains(newSelectionIdx);
                        // In single mode, tapping the selected item does nothing, so the selection
                        // cannot be cleared by tapping.
                        if (isAlreadySelected) {
                            // already the selected item, nothing to change
                            return;
                        }
                        // list operation, needs to clear previous selections
                        for (Iterator<Integer> iter = _selectionIdxs.iterator(); iter.hasNext();) {
                            int idx = iter.next();
                            cellList.setSelectedIndex(idx, false);
                        }
                        _selectionIdxs.clear(); // clear any before adding a new one cause we should only have one at a time
                        
                        _selectionIdxs.add(newSelectionIdx);
                       
                        cellList.setSelectedIndex(newSelectionIdx, true);
                        if (_immediateFieldUpdater != null) {
                            _immediateFieldUpdater.updateField(_chListFld.getId(), getInputFieldValue());
                        }
                    }
                });
            }
        }
        // Rendering comes before the deferred reselection, so the indexes it marks line up with
        // the rendered cells. Rendering drops the shown selection, so the indexes go with it.
        _selectionIdxs.clear();
        cellList.render(_chListFld.getListData().getListItems());
        // re-select previously selected items

        Scheduler.get().scheduleDeferred(new Scheduler.ScheduledCommand() {

            @Override
            public void execute() {
                // Matches ids against any element of an item, not only the first. For example, the
                // value "A,C" over items [A], [B], [C] selects indexes 0 and 2.
                String val = _chListFld.getValue();
                String[] selectedItems;

                // A null or empty value selects nothing.
                if (val == null || val.isEmpty()) {
                    selectedItems = new String[0];
                } else {
                    selectedItems = val.split(",");
                }

                List<String> selItms = Arrays.asList(selectedItems);
                int index = 0;
                for (ListItem listItem : _chListFld.getListData().getListItems()) {
                    for (Element element : listItem.getElements()) {
                        if (selItms.contains(element.getId())) {
                            cellList.setSelectedIndex(index, true);
                            _selectionIdxs.add(index);
                        }
                    }
                    index++;
                }

                // Refreshes the scroll panel again because selection may change the cell layout.
                listScrollPanel.refresh();
            }
        });

        String headerString = new MobileHtmlConverter().convertToHtml(_chListFld.getListData().getHeader());

        // The embedded label is used only when the converted header is blank and embedded labels
        // are enabled. If both are blank, the header is hidden.
        if ((headerString == null || headerString.trim().isEmpty()) && _useEmbeddedLabel) {
            headerString = _chListFld.getEmbeddedLabel();
        }

        if (headerString != null && !headerString.trim().isEmpty()) {
            SafeHtml htmlHeaderString = SafeHtmlUtils.fromTrustedString(headerString);
            listHeader.setHTML(htmlHeaderString);
            listHeader.addStyleName("generalListHeader");
            listHeader.setVisible(true);
        } else {
            listHeader.setVisible(false);
        }

    }

    // a "root" / composite binder for the handheld UI elements. Expected to contain all the actual widgets mentioned in the
    // UiBinder-defined xml file
    @UiTemplate("FormListWidgetHandheld.ui.xml")
    public static interface FormListWidgetHandheldUiBinder extends UiBinder<Widget, FormListWidget> {
        // empty, inheriting the methods for attaching UI elements to the its widgets
        // in code, as necessary
    }

    // a "root" / composite binder for the tablet UI elements. Expected to contain all the actual widgets mentioned in the
    // UiBinder-defined xml file
    @UiTemplate("FormListWidgetTablet.ui.xml")
    public static interface FormListWidgetTabletUiBinder extends UiBinder<Widget, FormListWidget> {
        // empty, inheriting the methods for attaching UI elements to the its widgets
        // in code, as necessary
    }

}
