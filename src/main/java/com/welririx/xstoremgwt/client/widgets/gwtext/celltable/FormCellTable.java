package com.welririx.xstoremgwt.client.widgets.gwtext.celltable;

import com.google.gwt.core.client.GWT;
import com.google.gwt.core.client.Scheduler;
import com.google.gwt.dom.client.EventTarget;
import com.google.gwt.dom.client.Node;
import com.google.gwt.dom.client.NodeList;
import com.google.gwt.dom.client.Touch;
import com.google.gwt.event.dom.client.BlurEvent;
import com.google.gwt.event.dom.client.FocusEvent;
import com.google.gwt.event.dom.client.KeyCodes;
import com.google.gwt.event.dom.client.TouchCancelEvent;
import com.google.gwt.event.dom.client.TouchEndEvent;
import com.google.gwt.event.dom.client.TouchMoveEvent;
import com.google.gwt.event.dom.client.TouchStartEvent;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.resources.client.CssResource;
import com.google.gwt.safehtml.shared.SafeHtml;
import com.google.gwt.safehtml.shared.SafeHtmlBuilder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.ui.Widget;
import com.googlecode.mgwt.dom.client.event.touch.TouchHandler;
import com.googlecode.mgwt.dom.client.recognizer.EventPropagator;
import com.googlecode.mgwt.ui.client.widget.list.celllist.Cell;
import com.googlecode.mgwt.ui.client.widget.panel.scroll.ScrollPanel;
import com.googlecode.mgwt.ui.client.widget.touch.TouchWidgetImpl;
import com.micros_retail.xm.cheetah.data.Element;
import com.welririx.xstoremgwt.client.XmobI18N;
import com.welririx.xstoremgwt.client.event.ListScrollEvent;
import com.welririx.xstoremgwt.client.event.ListScrollEventHandler;
import com.welririx.xstoremgwt.client.event.TableCellSelectedEvent;
import com.welririx.xstoremgwt.client.widgets.HasListScrollHandler;

/**
 * Grid widget with a row-header column and a hidden first header row. Cells are selected by tap or
 * arrow keys, and a tap or Enter fires a TableCellSelectedEvent.
 */
public class FormCellTable<T extends Element> extends Widget implements HasListScrollHandler {

    protected static final EventPropagator EVENT_PROPAGATOR = GWT.create(EventPropagator.class);
    /**
     * The instance of {@link TouchWidgetImpl}.
     */
    private static final TouchWidgetImpl impl = GWT.create(TouchWidgetImpl.class);

    private static final CellTableAppearance DEFAULT_APPEARANCE = GWT.create(CellTableAppearance.class);
    /**
     * The cell.
     */
    protected final Cell<T> cell;

    /**
     * Last cell marked selected or touched. The touch handlers strip the selected class from it,
     * and Enter reports it.
     */
    private com.google.gwt.dom.client.Element oldSelectedElement;

    /**
     * The container.
     */
    @UiField
    public com.google.gwt.dom.client.Element container;

    protected EntryTemplate entryTemplate;
    protected CellTableAppearance _appearance;

    /**
     * Cursor position. A touch that lands outside every cell sets both to -1 until it ends, which
     * returns the cursor to the top-left data cell.
     */
    private int _rowIndex;
    private int _columnIndex;
    /**
     * Bounds for arrow-key moves, set by render.
     */
    private int _tableHeight;
    private int _tableWidth;

    /**
     * Instantiates a new form cell table.
     *
     * @param argCell the cell
     */
    public FormCellTable(final Cell<T> argCell) {
        this(argCell, DEFAULT_APPEARANCE);
    }

    /**
     * Instantiates a new form cell table.
     *
     * @param argCell       the cell
     * @param argAppearance the appearance
     */
    public FormCellTable(final Cell<T> argCell, final CellTableAppearance argAppearance) {
        this.cell = argCell;
        this._appearance = argAppearance;

        this.entryTemplate = _appearance.getEntryTemplate();
        // createAndBindUi fills the @UiField container, so it must run before any render writes
        // into container.
        final com.google.gwt.dom.client.Element root = this._appearance.uiBinder().createAndBindUi(this);
        setElement(root);

        // Focus marks the cursor cell and blur unmarks it, so keyboard users see the cursor only
        // while the table has focus.
        addDomHandler(event -> initializeKeyboardInteractivity(), FocusEvent.getType());

        addDomHandler(event -> removeKeyboardInteractivity(), BlurEvent.getType());

        final InternalTouchHandler touchHandler = new InternalTouchHandler();
        FormCellTable.impl.addTouchHandler(this, touchHandler);
    }

    @Override
    public HandlerRegistration addListScrollEventHandler(final ListScrollEvent.Handler argHandler) {
        return addHandler(argHandler, ListScrollEvent.getTYPE());
    }

    @Override
    public HandlerRegistration addListScrollEventHandler(final ScrollPanel argScrollPanel) {
        return addHandler(new ListScrollEventHandler(argScrollPanel), ListScrollEvent.getTYPE());
    }

    /**
     * Returns the cursor as "row::column", e.g. "2::1". During a touch that missed every cell both
     * parts are -1.
     */
    public String getSelectedIndex() {
        return this._rowIndex + "::" + this._columnIndex;
    }

    /**
     * Moves the keyboard selection with the arrow keys or fires the selection of the current cell on enter.
     *
     * @param argKeyCode the key code
     */
    public void handleKeyStrokeEvent(final int argKeyCode) {
        // DOM key codes: 37-40 are the arrows and 13 is Enter; other keys are ignored. Each move
        // unmarks the old cell, changes the index, then marks the new one. Only vertical moves
        // notify scroll listeners, and down passes true.
        switch (argKeyCode) {
            case KeyCodes.KEY_LEFT:
                if (this._columnIndex > 0) {
                    simulateCellSelectionViaKeyboard(this._rowIndex, this._columnIndex, false, false, false);
                    this._columnIndex--;
                    simulateCellSelectionViaKeyboard(this._rowIndex, this._columnIndex, true, false, false);
                }
                break;
            case KeyCodes.KEY_UP:
                if (this._rowIndex > 0) {
                    simulateCellSelectionViaKeyboard(this._rowIndex, this._columnIndex, false, false, true);
                    this._rowIndex--;
                    simulateCellSelectionViaKeyboard(this._rowIndex, this._columnIndex, true, false, true);
                }
                break;
            case KeyCodes.KEY_RIGHT:
                // The right bound is _tableWidth, which render leaves as the last data row's
                // length.
                if (this._columnIndex < this._tableWidth - 1) {
                    simulateCellSelectionViaKeyboard(this._rowIndex, this._columnIndex, false, false, false);
                    this._columnIndex++;
                    simulateCellSelectionViaKeyboard(this._rowIndex, this._columnIndex, true, false, false);
                }
                break;
            case KeyCodes.KEY_DOWN:
                if (this._rowIndex < this._tableHeight - 1) {
                    simulateCellSelectionViaKeyboard(this._rowIndex, this._columnIndex, false, true, true);
                    this._rowIndex++;
                    simulateCellSelectionViaKeyboard(this._rowIndex, this._columnIndex, true, true, true);
                }
                break;
            case KeyCodes.KEY_ENTER:
                fireSelectionAtIndex(this._rowIndex, this._columnIndex, this.oldSelectedElement);
                break;
        }
    }

    /**
     * Marks the current cell as selected if the table has content.
     */
    public void initializeKeyboardInteractivity() {
        // An empty table has no data cell to look up, so marking is skipped.
        if (this._tableHeight > 0 && this._tableWidth > 0) {
            simulateCellSelectionViaKeyboard(this._rowIndex, this._columnIndex, true, false, false);

        }
    }

    /**
     * Removes the selection mark from the current cell if the table has content.
     */
    public void removeKeyboardInteractivity() {
        if (this._tableHeight > 0 && this._tableWidth > 0) {
            simulateCellSelectionViaKeyboard(this._rowIndex, this._columnIndex, false, false, false);
        }
    }


    /**
     * Render.
     *
     * @param argUpperLeftCornerHeader the upper left corner header
     * @param argColumnHeaders         the column headers
     * @param rowHeaderModels          the row headers
     * @param dataModels               the cell data, by row and column
     * @param numberOfColumns          the number of columns
     * @param argHasCellActions        <code>true</code> if the cells carry the hidden action hint, <code>false</code> otherwise
     */
    public void render(final T argUpperLeftCornerHeader, final T[] argColumnHeaders, final T[] rowHeaderModels, final T[][] dataModels,
                       final int numberOfColumns, final boolean argHasCellActions) {
        // The cursor returns to the top-left data cell on every render.
        this._rowIndex = 0;
        this._columnIndex = 0;
        final SafeHtmlBuilder sb = new SafeHtmlBuilder();

        SafeHtmlBuilder cellBuilder = new SafeHtmlBuilder();
        SafeHtmlBuilder tdBuilder = new SafeHtmlBuilder();
        SafeHtmlBuilder trBuilder = new SafeHtmlBuilder();

        // The extra column is the row-header column: 3 columns give 100 / 4 = 25% each. The width
        // follows numberOfColumns, not argColumnHeaders.length.
        final double widthPercentage = 100d / (numberOfColumns + 1);
        final String headerClass = this._appearance.css().headerCell();

        this.cell.render(cellBuilder, argUpperLeftCornerHeader);
        tdBuilder.append(this._appearance.getEntryTemplate().th(headerClass, widthPercentage, cellBuilder.toSafeHtml()));

        for (int i = 0; i < argColumnHeaders.length; i++) {
            cellBuilder = new SafeHtmlBuilder();
            final T model = argColumnHeaders[i];
            this.cell.render(cellBuilder, model);

            tdBuilder.append(this._appearance.getEntryTemplate().th(headerClass, widthPercentage, cellBuilder.toSafeHtml()));
        }
        // The header row is always the first tr. simulateCellSelectionViaKeyboard relies on this
        // and offsets row indices by one.
        trBuilder.append(this._appearance.getEntryTemplate().tr(this._appearance.css().trHidden(), tdBuilder.toSafeHtml()));

        // _tableWidth is overwritten for every row and ends as the last row's length. Rows need
        // equal lengths for arrow keys to stay inside every row.
        this._tableHeight = dataModels.length;
        // Screen-reader hint text is added only when the cells have actions.
        final String hiddenText = argHasCellActions ? XmobI18N.get("formTableCellMessage") : "";

        for (int rowIndex = 0; rowIndex < dataModels.length; rowIndex++) {
            this._tableWidth = dataModels[rowIndex].length;
            tdBuilder = new SafeHtmlBuilder();
            cellBuilder = new SafeHtmlBuilder();
            // rowHeaderModels is indexed by data row, so it needs at least dataModels.length
            // entries.
            this.cell.render(cellBuilder, rowHeaderModels[rowIndex]);
            tdBuilder.append(this.entryTemplate.th(this._appearance.css().headerCell(), widthPercentage, cellBuilder.toSafeHtml()));
            for (int colIndex = 0; colIndex < dataModels[rowIndex].length; colIndex++) {
                cellBuilder = new SafeHtmlBuilder();
                // Striping restarts on each row: even column indices get singleCell and odd ones
                // singleCellAlternate.
                final String clazz = colIndex % 2 == 0 ? this._appearance.css().singleCell() : this._appearance.css().singleCellAlternate();
                this.cell.render(cellBuilder, dataModels[rowIndex][colIndex]);
                // The td carries __rowidx/__colidx, which the touch handler parses back into the
                // cursor.
                tdBuilder.append(
                        this.entryTemplate.td(rowIndex, colIndex, clazz, widthPercentage, cellBuilder.toSafeHtml(), hiddenText));
            }
            trBuilder.append(this.entryTemplate.tr(tdBuilder.toSafeHtml()));
        }

        sb.append(this.entryTemplate.table(100d, 100d, 0, trBuilder.toSafeHtml()));

        final String html = sb.toSafeHtml().asString();
        this.container.setInnerHTML(html);

        // The read-back check only runs when there are data rows.
        if (dataModels.length > 0) {
            final String innerHTML = this.container.getInnerHTML();
            if ("".equals(innerHTML.trim())) {
                fixBug(this.container, html);
            }
        }
    }

    /**
     * Renders just the headers passed in.
     *
     * @param argUpperLeftCornerHeader upper left corner header
     * @param argColumnHeaders         the column headers
     */
    public void renderAsAHeader(final T argUpperLeftCornerHeader, final T[] argColumnHeaders) {
        SafeHtmlBuilder cellBuilder = new SafeHtmlBuilder();
        SafeHtmlBuilder tdBuilder = new SafeHtmlBuilder();
        SafeHtmlBuilder trBuilder = new SafeHtmlBuilder();

        final String headerClass = this._appearance.css().headerCell();
        // Null column headers count as none.
        final int columnHeadersLength = argColumnHeaders != null ? argColumnHeaders.length : 0;

        // With no column headers nothing is written, and the previous content stays.
        if (columnHeadersLength > 0) {
            final double widthPercentage = 100d / (columnHeadersLength + 1);

            this.cell.render(cellBuilder, argUpperLeftCornerHeader);
            tdBuilder.append(this._appearance.getEntryTemplate().thViewOnly(headerClass, widthPercentage, cellBuilder.toSafeHtml()));

            for (int i = 0; i < columnHeadersLength; i++) {
                cellBuilder = new SafeHtmlBuilder();
                final T model = argColumnHeaders[i];
                this.cell.render(cellBuilder, model);

                tdBuilder.append(this._appearance.getEntryTemplate().thViewOnly(headerClass, widthPercentage, cellBuilder.toSafeHtml()));
            }
            trBuilder.append(this._appearance.getEntryTemplate().tr(tdBuilder.toSafeHtml()));
            final SafeHtml safeHtml = this._appearance.getEntryTemplate().table(100d, 100d, 0, trBuilder.toSafeHtml());
            // Writes into the root element, replacing everything under it, including the bound
            // container.
            getElement().setInnerSafeHtml(safeHtml);

            final String innerHTML = getElement().getInnerHTML();

            if ("".equals(innerHTML.trim())) {
                fixBug(getElement(), safeHtml.asString());
            }
        }
    }

    /**
     * Sets the selected index.
     *
     * @param argRowIndex    the row index
     * @param argColumnIndex the column index
     * @param argSelected    <code>true</code> to mark the cell as selected, <code>false</code> to unmark it
     */
    public void setSelectedIndex(final int argRowIndex, final int argColumnIndex, final boolean argSelected) {
        // The indices must address an existing data cell. The cursor moves there even when
        // unmarking.
        simulateCellSelectionViaKeyboard(argRowIndex, argColumnIndex, argSelected, false, false);
    }

    /**
     * Fires a {@link TableCellSelectedEvent} for the cell at the specified position.
     *
     * @param rowIndex  the row index
     * @param colIndex  the column index
     * @param element   the cell element
     */
    protected void fireSelectionAtIndex(final int rowIndex, final int colIndex, final com.google.gwt.dom.client.Element element) {

        EVENT_PROPAGATOR.fireEvent(this, new TableCellSelectedEvent(rowIndex, colIndex, element));
    }

    /**
     * Re-applies the html every 100ms until the element keeps a non-empty content.
     *
     * @param argElement the element that render wrote the html into
     * @param html the html
     */
    protected void fixBug(final com.google.gwt.dom.client.Element argElement, final String html) {

        // Each attempt schedules the next one, so retries go on every 100ms with no limit until
        // the content reads back non-empty.
        final Timer timer = new Timer() {

            @Override
            public void run() {
                argElement.setInnerHTML(html);

                final String innerHTML = argElement.getInnerHTML();
                if ("".equals(innerHTML.trim())) {
                    fixBug(argElement, html);
                }
            }
        };
        timer.schedule(100);
    }

    /**
     * Simulate cell selection via keyboard by adding action styles.
     *
     * @param argRowIndex                the row index
     * @param argColumnIndex             the column index
     * @param argSelected                <code>true</code> to mark the cell as selected, <code>false</code> to unmark it
     * @param argIsScrollingDown         <code>true</code> if the selection moves down, <code>false</code> otherwise
     * @param argNotifyScrollListeners   <code>true</code> to fire a {@link ListScrollEvent}, <code>false</code> otherwise
     */
    private void simulateCellSelectionViaKeyboard(final int argRowIndex, final int argColumnIndex, final boolean argSelected,
                                                  final boolean argIsScrollingDown, final boolean argNotifyScrollListeners) {

        // The row list includes the hidden header row, so data row r is item r + 1. The cell list
        // holds only td elements, so the row-header th is excluded and column indices match
        // __colidx.
        final NodeList<com.google.gwt.dom.client.Element> trList = this.getElement().getElementsByTagName("tr");
        final com.google.gwt.dom.client.Element tr = trList.getItem(argRowIndex + 1); // offset table header
        final NodeList<com.google.gwt.dom.client.Element> tdList = tr.getElementsByTagName("td");
        final com.google.gwt.dom.client.Element td = tdList.getItem(argColumnIndex);
        if (argSelected) {
            td.addClassName(this._appearance.css().singleCellSelected());
            // Only a marked cell is remembered. Unmarking leaves oldSelectedElement as it was.
            this.oldSelectedElement = td;
        } else {
            td.removeClassName(this._appearance.css().singleCellSelected());
        }

        if (argNotifyScrollListeners) {
            EVENT_PROPAGATOR.fireEvent(this, new ListScrollEvent(tr, argIsScrollingDown));
        }

        // The indices are stored in both the mark and unmark cases. handleKeyStrokeEvent depends
        // on this order when it changes them afterwards.
        this._rowIndex = argRowIndex;
        this._columnIndex = argColumnIndex;
    }

    public interface EntryTemplate {

        /**
         * The table template.
         *
         * @param width   the width
         * @param height  the height
         * @param border  the border
         * @param content the content
         * @return the safe html
         */
        SafeHtml table(double width, double height, int border, SafeHtml content);

        /**
         * The cell template.
         *
         * @param rowIndex        the row index
         * @param colIndex        the column index
         * @param clazz           the class
         * @param widthPercentage the column width
         * @param content         the content
         * @param hiddenText      the text only visible to screen readers
         * @return the safe html
         */
        SafeHtml td(int rowIndex, int colIndex, String clazz, double widthPercentage, SafeHtml content, String hiddenText);

        /**
         * Header cell template.
         *
         * @param headerClass     the header class
         * @param widthPercentage the column width
         * @param content         the content
         * @return the safe html
         */
        SafeHtml th(String headerClass, double widthPercentage, SafeHtml content);

        /**
         * Header cell template.
         *
         * @param headerClass     the header class
         * @param widthPercentage the column width
         * @param content         the content
         * @return the safe html
         */
        SafeHtml thViewOnly(String headerClass, double widthPercentage, SafeHtml content);

        SafeHtml tr(SafeHtml content);

        SafeHtml tr(String clazz, SafeHtml content);
    }

    public interface TableStyle extends CssResource {

        /**
         * The header cell class.
         *
         * @return the class
         */
        String headerCell();

        /**
         * The odd cell class.
         *
         * @return the class
         */
        String singleCell();

        /**
         * The even cell class.
         *
         * @return the class
         */
        String singleCellAlternate();

        /**
         * The selected cell class.
         *
         * @return the class
         */
        String singleCellSelected();
    }

    /**
     * The Class InternalTouchHandler.
     */
    private class InternalTouchHandler implements TouchHandler {

        /**
         * Is the touch is in scroll.
         */
        private boolean moved;

        /**
         * touch start x position.
         */
        private int x;

        /**
         * touch start y position.
         */
        private int y;

        /**
         * Touch has been started.
         */
        private boolean started;

        @Override
        public void onTouchCancel(final TouchCancelEvent event) {
            // A cancelled touch ends like a moved one: it selects nothing.
            this.moved = true;
            onTouchEnd(null);
        }

        @Override
        public void onTouchEnd(final TouchEndEvent event) {

            // remove old style
            if (FormCellTable.this.oldSelectedElement != null) {
                FormCellTable.this.oldSelectedElement.removeClassName(FormCellTable.this._appearance.css().singleCellSelected());
            }

            // Fires only for a touch that started, stayed within the move threshold and landed on
            // a cell. Otherwise onTouchStart left the indices at -1.
            if (this.started && !this.moved && FormCellTable.this._rowIndex != -1 && FormCellTable.this._columnIndex != -1) {
                // Re-marks the cell once after 150ms; execute returns false, so it does not
                // repeat. It reads the cursor when it runs, not when scheduled, and marks nothing
                // while a newer touch that missed every cell is still going on.
                Scheduler.get().scheduleFixedDelay(new Scheduler.RepeatingCommand() {

                    @Override
                    public boolean execute() {
                        if (FormCellTable.this._rowIndex != -1 && FormCellTable.this._columnIndex != -1) {
                            simulateCellSelectionViaKeyboard(FormCellTable.this._rowIndex, FormCellTable.this._columnIndex, true, false,
                                    false);
                        }
                        return false;
                    }
                }, 150);

                // The selection is fired immediately, before the highlight returns.
                fireSelectionAtIndex(FormCellTable.this._rowIndex, FormCellTable.this._columnIndex, FormCellTable.this.oldSelectedElement);
            }
            // A touch that missed every cell leaves no -1 cursor behind for the keys and focus
            // handlers: the cursor returns to the top-left data cell, as after render.
            if (FormCellTable.this._rowIndex == -1 || FormCellTable.this._columnIndex == -1) {
                FormCellTable.this._rowIndex = 0;
                FormCellTable.this._columnIndex = 0;
            }
            // Reset so an end without a new start selects nothing.
            this.started = false;
            this.moved = false;
        }

        @Override
        public void onTouchMove(final TouchMoveEvent event) {
            final Touch touch = event.getTouches().get(0);
            // More than 10px on either axis from the start point counts as a scroll: a start at
            // (100,200) and a move to (105,215) counts as moved.
            if (Math.abs(touch.getPageX() - this.x) > 10 || Math.abs(touch.getPageY() - this.y) > 10) {
                this.moved = true;

                // remove old style
                if (FormCellTable.this.oldSelectedElement != null) {
                    FormCellTable.this.oldSelectedElement.removeClassName(FormCellTable.this._appearance.css().singleCellSelected());
                }
            }
        }

        @Override
        public void onTouchStart(final TouchStartEvent event) {
            this.started = true;

            this.x = event.getTouches().get(0).getPageX();
            this.y = event.getTouches().get(0).getPageY();

            // remove old style
            if (FormCellTable.this.oldSelectedElement != null) {
                FormCellTable.this.oldSelectedElement.removeClassName(FormCellTable.this._appearance.css().singleCellSelected());
            }

            this.moved = false;
            // -1 means no cell was hit, and stays so when the target is not inside a data cell.
            FormCellTable.this._rowIndex = -1;
            FormCellTable.this._columnIndex = -1;
            EventTarget eventTarget = event.getNativeEvent().getEventTarget();

            if (eventTarget == null) {
                return;
            }
            if (!Node.is(eventTarget) && !com.google.gwt.dom.client.Element.is(eventTarget)) {
                return;
            }
            // The default is prevented only for node targets.
            event.preventDefault();

            // get and "cast" the event target
            if (Node.is(eventTarget) && !com.google.gwt.dom.client.Element.is(eventTarget)) {
                final Node target = Node.as(eventTarget);
                eventTarget = target.getParentElement().cast();
            }

            if (!com.google.gwt.dom.client.Element.is(eventTarget)) {
                return;
            }
            com.google.gwt.dom.client.Element target = com.google.gwt.dom.client.Element.as(eventTarget);
            // Walks up to the nearest element carrying either index attribute. Header cells carry
            // neither, so a touch there climbs to null.
            while (target != null && target.getAttribute("__rowidx").length() == 0
                    && target.getAttribute("__colidx").length() == 0) {
                target = target.getParentElement();
            }
            // test the target
            if (target != null && target.getAttribute("__rowidx").length() > 0
                    && target.getAttribute("__colidx").length() > 0) {
                // get the item with the data attached to the element
                try {
                    FormCellTable.this._rowIndex = Integer.parseInt(target.getAttribute("__rowidx"));
                    FormCellTable.this._columnIndex = Integer.parseInt(target.getAttribute("__colidx"));
                    FormCellTable.this.oldSelectedElement = target;
                } catch (Exception e) {
                    // A non-numeric index attribute becomes a RuntimeException without the
                    // original cause.
                    throw new RuntimeException("Invalid parse Integer at InternalTouchHandler at FormCellTable");
                }
            }
        }
    }
}
