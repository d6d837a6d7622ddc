/*
 * Displays a table field as a separate header table above a scrollable cell table, and reports the
 * chosen cell to an optional field updater. The constructor builds both tables and links the
 * scroll panel. It then checks every 100 ms until the main panel has a height, refreshes the
 * scroll panel once, and finally calls updateValueFromCheetahField to attach the input handlers. A
 * cell tap stores a single "row::column" string, a key press stores the table's selected index,
 * and getInputFieldValue joins the stored entries with commas. Each update removes the earlier key
 * and selection handlers before adding new ones. When the field has a non-empty list-item menu,
 * tapping a cell opens that menu for the tapped element.
 */
package com.welririx.xstoremgwt.client.widgets;

import com.google.gwt.core.client.GWT;
import com.google.gwt.core.client.Scheduler;
import com.google.gwt.event.dom.client.KeyDownEvent;
import com.google.gwt.event.dom.client.KeyDownHandler;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Widget;
import com.googlecode.mgwt.ui.client.widget.panel.flex.FlexPanel;
import com.googlecode.mgwt.ui.client.widget.panel.scroll.ScrollPanel;
import com.micros_retail.xm.cheetah.data.Element;
import com.micros_retail.xm.cheetah.data.ListData;
import com.micros_retail.xm.cheetah.data.MenuTreeNode;
import com.micros_retail.xm.cheetah.data.TableData;
import com.micros_retail.xm.cheetah.data.field.Field;
import com.micros_retail.xm.cheetah.data.field.TableField;
import com.welririx.xstoremgwt.client.event.TableCellSelectedEvent;
import com.welririx.xstoremgwt.client.event.TableCellSelectedHandler;
import com.welririx.xstoremgwt.client.util.AccessibilityUtil;
import com.welririx.xstoremgwt.client.util.Util;
import com.welririx.xstoremgwt.client.widgets.field.IAccessibleWidget;
import com.welririx.xstoremgwt.client.widgets.field.ICheetahFieldWidgetBinder;
import com.welririx.xstoremgwt.client.widgets.field.IImmediateFieldUpdater;
import com.welririx.xstoremgwt.client.widgets.gwtext.celltable.FormCellTable;

import java.util.ArrayList;
import java.util.List;

public class FormCellTableWidget extends Composite implements ICheetahFieldWidgetBinder, IAccessibleWidget {

    interface WidgetUiBinder extends UiBinder<Widget, FormCellTableWidget> {
    }

    private static WidgetUiBinder uiBinder = GWT.create(WidgetUiBinder.class);

    @UiField
    FlexPanel tableContainer;

    @UiField
    FlexPanel tableMainPanel;

    @UiField
    ScrollPanel tableScrollPanel;

    @UiField
    FlexPanel tableHeader;

    /**
     * Field given at construction. Its id is what the handlers report, even after
     * updateValueFromCheetahField receives another field, while the menu lookup uses the field
     * from the latest update.
     */
    private TableField _chTableFld;

    /**
     * Holds at most one entry, because every add in the handlers follows a clear.
     */
    private List<String> _selectionIdxs;

    // registration of the cell selection handler, so it can be removed before
    // a new one is attached and the event is not handled more than once
    private HandlerRegistration _selectionHandlerReg = null;

    // registration of the key-down handler, removed before a new one is attached for the same reason
    private HandlerRegistration _keyDownHandlerReg = null;

    /**
     * May be null; both handlers check it before reporting, so without an updater selections are
     * only kept locally.
     */
    private final IImmediateFieldUpdater _immediateFieldUpdater;

    private FormCellTable<Element> _cellTable;

    /**
     * One cell renderer shared by the header table and the body table.
     */
    private ElementCell _cell;

    public FormCellTableWidget(TableField argTableField, final IImmediateFieldUpdater argImmediateFieldUpdater) {

        _chTableFld = argTableField;

        _immediateFieldUpdater = argImmediateFieldUpdater;

        _cell = new ElementCell();

        initWidget(uiBinder.createAndBindUi(this));

        _selectionIdxs = new ArrayList<>();

        final TableData tableData = argTableField.getTableData();

        // True only when a menu exists and has at least one child; an empty menu counts as no cell
        // actions.
        final boolean hasCellActions = (argTableField.getListItemMenu() != null)
            && !argTableField.getListItemMenu().getChildren()
                .isEmpty();

        _cellTable = createFormCellTable(argTableField.getId(), tableData, hasCellActions, argImmediateFieldUpdater);

        AccessibilityUtil.setWidgetFocusabilityViaKeyboard(_cellTable, true);

        // display the header row
        final FormCellTable<Element> headerTable = new FormCellTable<>(_cell);
        // The header table shows only the corner and column headers, so it stays outside the
        // scroll panel and does not scroll away with the rows.
        headerTable.renderAsAHeader(tableData.getUpperLeftCornerHeader(), tableData.getColumnHeaders());

        tableHeader.add(headerTable);

        // link the scroll panel with the table
        _cellTable.addListScrollEventHandler(tableScrollPanel);

        // add the table to the main panel
        tableContainer.add(_cellTable);

        // schedule a delay command to refresh the scroll panel once its
        // container has a height (as one time event)
        final int DELAY_MILLIS = 100;

        Scheduler.get().scheduleFixedDelay(

            new Scheduler.RepeatingCommand() {

                @Override

                public boolean execute() {

                    // get the current table height
                    final int currentHeight = tableMainPanel.getElement().getClientHeight();

                    // A zero height means the layout is not done yet; returning true checks again
                    // after another 100 ms.
                    if (currentHeight == 0) {

                        return true;

                    }

                    // Refreshing after the container has a real height lets the scroll panel
                    // measure its content; refreshing earlier would measure an empty area.
                    tableScrollPanel.refresh();

                    // already refreshed once, return false
                    return false;

                }

            }, DELAY_MILLIS);

        updateValueFromCheetahField(argTableField);

    }

    @Override
    public String getInputFieldValue() {

        // Example: after tapping row 2, column 3 the list holds "2::3", so the value sent is
        // "2::3".
        return Util.stringJoin(",", _selectionIdxs);

    }

    @Override
    public void setAccessibilityText(String argValue) {

        _cellTable.getElement()
            .setAttribute("aria-label",
                argValue);

    }

    @Override
    public void setAttribute(String argAttributeName, String argValue) {

        _cellTable.getElement().setAttribute(argAttributeName, argValue);

    }

    @Override
    public void updateValueFromCheetahField(Field argField) {

        final TableField tableField = (TableField)argField;

        // remove the previously attached selection handler (if any)
        // to prevent multiple executions when selecting a cell
        if (_selectionHandlerReg != null) {

            _selectionHandlerReg.removeHandler();

        }

        if (_keyDownHandlerReg != null) {

            _keyDownHandlerReg.removeHandler();

        }

        // re-attach handlers
        _cellTable.getElement().setAttribute("list-type", ListData.ListType.FORM_LIST.name());

        _keyDownHandlerReg = _cellTable.addDomHandler(new KeyDownHandler() {

            @Override

            public void onKeyDown(KeyDownEvent argEvent) {

                // The table handles the key first, so getSelectedIndex already reflects the new
                // position. Unlike cell taps, every key press sends an update without comparing
                // against the previous selection.
                _cellTable.handleKeyStrokeEvent(argEvent.getNativeKeyCode());

                _selectionIdxs.clear();
                _selectionIdxs.add(_cellTable.getSelectedIndex());

                if (_immediateFieldUpdater != null) {

                    _immediateFieldUpdater.updateField(_chTableFld.getId(), getInputFieldValue());

                }

            }

        }, KeyDownEvent.getType());

        _selectionHandlerReg = _cellTable.addHandler(new TableCellSelectedHandler() {

                @Override
                public void onCellSelected(TableCellSelectedEvent argSelectedEvent) {

                    // Example: row 2, column 3 gives the key "2::3", the same form the input value
                    // uses.
                    final String concatStringOfSelectedRowColumn =
                        String.valueOf(argSelectedEvent.getRowIndex())
                            .concat(
                                "::")
                            .concat(
                                String.valueOf(
                                    argSelectedEvent.getColumnIndex()));
                    // Tapping the cell that is already selected sends no update, but the menu
                    // below is still shown, since that step sits outside this check.
                    final boolean isAlreadySelected = _selectionIdxs.contains(
                        concatStringOfSelectedRowColumn);

                    // update cheetah field only if the selected cell
                    // differs from the previous selection
                    if (!isAlreadySelected) {

                        _selectionIdxs.clear();
                        _selectionIdxs.add(concatStringOfSelectedRowColumn);

                        if (_immediateFieldUpdater != null) {

                            _immediateFieldUpdater.updateField(_chTableFld.getId(), getInputFieldValue());

                        }

                    }

                    final MenuTreeNode listMenu = tableField.getListItemMenu();

                    if (listMenu != null && !listMenu.getChildren().isEmpty()) {

                        // The event's row and column index the data grid directly, so they are
                        // positions in the body data without header offsets.
                        final Element selectedElement = tableField.getTableData().getTableData()[argSelectedEvent
                            .getRowIndex()][argSelectedEvent.getColumnIndex()];

                        SimpleLineItemMenuWidget.handleLineItemMenuDisplay(selectedElement, listMenu);

                    }

                }

            },
            TableCellSelectedEvent.TYPE);

    }

    private FormCellTable<Element> createFormCellTable(String argTableId, TableData argData,
        boolean argHasCellActions, IImmediateFieldUpdater argImmediateFieldUpdater) {

        final FormCellTable<Element> formCellTable = new FormCellTable<>(_cell);

        // The column count comes from the first data row, and null or empty data gives 0. Example:
        // a grid of 4 rows by 3 columns gives 3.
        int numberOfColumns = 0;

        if (argData.getTableData() != null && argData.getTableData().length > 0) {

            numberOfColumns = argData.getTableData()[0].length;

        }

        formCellTable.render(argData.getUpperLeftCornerHeader(),
            argData.getColumnHeaders(),
            argData.getRowHeaders(),
            argData.getTableData(),
            numberOfColumns,
            argHasCellActions);

        return formCellTable;

    }

}
