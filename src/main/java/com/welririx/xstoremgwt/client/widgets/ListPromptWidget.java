/*
 * Builds the view for a list prompt: a title, a description, an optional barcode-scan icon, an
 * HTML header above a list of items, and a panel of action buttons. The constructor builds the
 * cell list first, because the UiBinder template takes it as a provided field. While doing so,
 * initCellList attaches the selection handlers and collects the multi-select buttons; the
 * constructor adds those buttons to the button panel after binding. A tapped item is sent through
 * CheetahRPC.processListSelection with the item ids, while a plain button sends its action key
 * through processAction.
 */
package com.welririx.xstoremgwt.client.widgets;

import com.google.gwt.aria.client.Roles;
import com.google.gwt.core.client.Scheduler;
import com.google.gwt.dom.client.Style;
import com.google.gwt.event.dom.client.KeyDownEvent;
import com.google.gwt.safehtml.shared.SafeHtml;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.safehtml.shared.SafeUri;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiConstructor;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiTemplate;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;
import com.googlecode.mgwt.ui.client.widget.button.Button;
import com.googlecode.mgwt.ui.client.widget.list.celllist.Cell;
import com.googlecode.mgwt.ui.client.widget.list.celllist.CellSelectedEvent;
import com.googlecode.mgwt.ui.client.widget.list.celllist.CellSelectedHandler;
import com.googlecode.mgwt.ui.client.widget.panel.flex.FlexPanel;
import com.googlecode.mgwt.ui.client.widget.panel.scroll.ScrollPanel;
import com.googlecode.mgwt.ui.client.widget.touch.TouchPanel;
import com.micros_retail.xm.cheetah.data.Action;
import com.micros_retail.xm.cheetah.data.ContextInfo;
import com.micros_retail.xm.cheetah.data.Interaction;
import com.micros_retail.xm.cheetah.data.ListData;
import com.micros_retail.xm.cheetah.data.ListItem;
import com.micros_retail.xm.cheetah.data.ListPrompt;
import com.micros_retail.xm.cheetah.data.ScreenContext;
import com.welririx.xstoremgwt.client.XstoreM_GWT;
import com.welririx.xstoremgwt.client.event.MenuEvent;
import com.welririx.xstoremgwt.client.event.TapOrEnterKeyEventHandler;
import com.welririx.xstoremgwt.client.rpc.CheetahRPC;
import com.welririx.xstoremgwt.client.util.AccessibilityUtil;
import com.welririx.xstoremgwt.client.util.MobileHtmlConverter;
import com.welririx.xstoremgwt.client.util.Util;
import com.welririx.xstoremgwt.client.widgets.appearances.StandardTheme;
import com.welririx.xstoremgwt.client.widgets.gwtext.celllist.CellListEnhanced;
import com.welririx.xstoremgwt.client.widgets.gwtext.celllist.CellLongTouchSelectedEvent;
import com.welririx.xstoremgwt.client.widgets.gwtext.celllist.CellLongTouchSelectedHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Function;
import java.util.logging.Level;
import java.util.logging.LogRecord;

/**
 * A class representing a ListPrompt view.
 */
public class ListPromptWidget extends Composite implements IsInteractionWidget {
    @UiTemplate("ListPromptWidgetHandheld.ui.xml")
    public interface HandheldUiBinder extends UiBinder<Widget, ListPromptWidget> {};
    @UiTemplate("ListPromptWidgetTablet.ui.xml")
    public interface TabletUiBinder extends UiBinder<Widget, ListPromptWidget> {};

    @UiField TouchPanel barcodeScanBtn;
    @UiField Label lblEmptySpacer;

    @UiField Label lblTitle;
    @UiField Label lblDescription;

    @UiField HTML listHeader;
    /**
     * Provided means UiBinder takes the instance already in this field instead of creating one, so
     * the constructor must assign it before calling createAndBindUi.
     */
    @UiField(provided = true) final CellListEnhanced<?> cellList;
    @UiField FlexPanel mainPanel, contextPanel, titleDescPanel, buttonPanel, contentPanel;
    @UiField ScrollPanel listScrollPanel;

    /**
     * Also provided to the template, so it is assigned first in the constructor.
     */
    @UiField(provided = true) StandardTheme theme;

    // action buttons of a multi-select list; each one submits the currently selected item ids
    private List<Button> _multiSelectModeActionButtons = new ArrayList<>();
    /**
     * Set to true as soon as any cancel, regular or multi-select button is added to the button
     * panel; hasActions reports it.
     */
    private boolean _hasActions;


    @UiConstructor
    public ListPromptWidget(final ListPrompt argChListPrompt, ScreenContext argContext) {
        // Must be assigned before binding, since the template reads this provided field.
        theme = XstoreM_GWT.getClientTheme();

        boolean includeColHdrTextInEachCellText = false;
        // A list is selectable only if its mode is not UNSELECTABLE and it has at least one
        // list-related action; for example, a SINGLE list with an empty action list is not
        // selectable. The flag goes both to the cell factory and to initCellList.
        final boolean selectable = argChListPrompt.getListPromptData().getSelectionMode() != ListData.SelectionMode.UNSELECTABLE &&
                argChListPrompt.getListRelatedActions() != null && argChListPrompt.getListRelatedActions().size() != 0;
        Cell<ListItem> cell = XstoreM_GWT.getViewFactory().createListItemCell(argChListPrompt.getListPromptData(),
                includeColHdrTextInEachCellText, selectable);
        CellListEnhanced<ListItem> genericCellList = new CellListEnhanced<ListItem>(cell);
        final boolean isMultiSelect = argChListPrompt.getListPromptData().getSelectionMode() == ListData.SelectionMode.MULTIPLE;
        // The selection mode ("true"/"false") and the list type's enum name are exposed as
        // attributes on the list element.
        genericCellList.getElement().setAttribute("multiSelect", String.valueOf(isMultiSelect));
        genericCellList.getElement().setAttribute("list-type", argChListPrompt.getListPromptData().getListType().name());
        // Handlers are wired before the items are rendered. This call also fills
        // _multiSelectModeActionButtons, which the loop further down adds to buttonPanel, so it
        // has to run before that loop.
        initCellList(genericCellList, argChListPrompt, selectable);
        genericCellList.render(argChListPrompt.getListPromptData().getListItems());
        // Assigned before initWidget because createAndBindUi reads this provided field.
        cellList = genericCellList;

        // createAndBindUi fills every @UiField member, so every access to those panels and labels
        // has to come after this line.
        initWidget(XstoreM_GWT.getViewFactory().createListPromptUiBinder().createAndBindUi(this));
        XstoreM_GWT.applyViewFormFactor(buttonPanel.getElement());
        
        contentPanel.getElement().setAttribute("displayas", argChListPrompt.getDisplayAs().name());
        // With the hint, the scan icon gets its image, an id and two triggers (tap and keydown)
        // that both run the same scan routine. Without it, the icon and its spacer label are
        // hidden.
        if(argChListPrompt.getBarcodeScanHint()) {
            SafeUri imageUrl = XstoreM_GWT.getImageUrl(XstoreM_GWT.DEFAULT_BARCODE_SCAN_ICON_KEY);

            barcodeScanBtn.getElement().getStyle().setBackgroundImage("url(" + imageUrl.asString() + ")");
            barcodeScanBtn.getElement().setAttribute("aria-required", "true");
            TapOrEnterKeyEventHandler barcodeScanHandler = new TapOrEnterKeyEventHandler() {
                @Override
                public void onUserAction() {
                    Util.STD_CAMERA_BARCODE_SCAN.run();
                }};
            barcodeScanBtn.addTapHandler(barcodeScanHandler);
            AccessibilityUtil.setWidgetFocusabilityViaKeyboard(barcodeScanBtn.asWidget(), true);
            // Together with the keyboard focusability set above, this keydown listener lets the
            // icon be triggered without touch.
            barcodeScanBtn.addDomHandler(barcodeScanHandler, KeyDownEvent.getType());
            barcodeScanBtn.getElement().setId("_ICON_ACTION");
            titleDescPanel.getElement().setAttribute("barcodeScanHint", "true");
        } else {
            barcodeScanBtn.getElement().getStyle().setDisplay(Style.Display.NONE);
            lblEmptySpacer.getElement().getStyle().setDisplay(Style.Display.NONE);
        }
        
        // Only a FULLSCREEN prompt on a non-handheld device lets mainPanel grow through the webkit
        // flex property; every other case keeps the template's sizing.
        if(!XstoreM_GWT.getViewFactory().isHandheld()) {
            // only for a FULLSCREEN ListPrompt on non-handheld devices
            if(Interaction.DisplayAs.FULLSCREEN == argChListPrompt.getDisplayAs()) {
                mainPanel.getElement().getStyle().setProperty("webkitFlex", "1");
            }
        }
        
        lblTitle.setText(argChListPrompt.getTitle());
        lblDescription.setText(argChListPrompt.getDescription());
        // The title is marked as a heading and the description as an alert for assistive
        // technology.
        Roles.getHeadingRole().set(lblTitle.getElement());
        Roles.getAlertRole().set(lblDescription.getElement());
        // Applies the popup-panel styling from the screen context; the same method can be called
        // again later when the context changes.
        updateContext(argContext);
        
        cellList.addListScrollEventHandler(listScrollPanel);
        
        // The header text is converted to markup by MobileHtmlConverter and set as the header's
        // HTML without escaping.
        String headerHtml = (new MobileHtmlConverter()).convertToHtml(argChListPrompt.getListPromptData().getHeader());
        SafeHtml safeHeader = SafeHtmlUtils.fromTrustedString(headerHtml);
        listHeader.setHTML(safeHeader);
        listHeader.addStyleName("generalListHeader");
        
        // A cancel button is added only on tablets, only for modal display and only when a cancel
        // action exists; it is placed first in the panel.
        if(XstoreM_GWT.getViewFactory().isTablet() && argChListPrompt.getDisplayAs().isModal()
                && argChListPrompt.getTheCancelAction() != null) {
            _hasActions = true;
            final Action cancelAction = argChListPrompt.getTheCancelAction();
            TapOrEnterKeyEventHandler cancelHandler = () -> CheetahRPC.INSTANCE.processAction(cancelAction.getActionKey());
            Button button = XstoreM_GWT.getViewFactory().createButton(cancelAction, cancelHandler, true);
            XstoreM_GWT.applyContextInfo(button.getElement().getStyle(), argContext.getButtonInfo());        // apply context-specific info
            buttonPanel.add(button);
        }
        
        // Each remaining action gets a button that sends just its action key, not any list
        // selection.
        for(final Action action : argChListPrompt.getActionsExceptCancel()) {
            _hasActions = true;
            Button button = XstoreM_GWT.getViewFactory().createButton(action, () -> CheetahRPC.INSTANCE.processAction(action.getActionKey()), true);
            XstoreM_GWT.applyContextInfo(button.getElement().getStyle(), argContext.getButtonInfo());        // apply context-specific info
            buttonPanel.add(button);
        }
        // The multi-select buttons collected by initCellList go last; this list stays empty unless
        // the list is in MULTIPLE mode with list-related actions.
        for(final Button multiSelectActionBtn : _multiSelectModeActionButtons) {
            _hasActions = true;
            XstoreM_GWT.applyContextInfo(multiSelectActionBtn.getElement().getStyle(), argContext.getButtonInfo());
            buttonPanel.add(multiSelectActionBtn);
        }
        // A panel with no buttons is hidden so it takes no space.
        if(buttonPanel.getWidgetCount() == 0){
            buttonPanel.setVisible(false);
        }
    }

    @Override
    public boolean hasActions() {
        return _hasActions;
    }

    /**
     * Only contextPanel is restyled; the buttons keep the button info they received during
     * construction.
     */
    @Override
    public void updateContext(ScreenContext argContext) {
        ContextInfo themeInfo = argContext.getPopupPanelInfo();
        XstoreM_GWT.applyContextInfo(contextPanel.getElement().getStyle(), themeInfo);
    }

    /**
     * A method for initializing the cell list control. Attach the cell list handler to
     * the displayed list data so clicking on a list item returns the correct data.
     */
    private void initCellList(
            final CellListEnhanced<?> argCellList, final ListPrompt argChListPrompt, boolean argSelectable)
    {
        // Three paths follow: MULTIPLE mode toggles rows and adds action buttons, an unselectable
        // list gets no handlers, and any other mode sends a tapped row at once or opens an options
        // menu.
        final ListData listData = argChListPrompt.getListPromptData();
        if ( listData.getSelectionMode() == ListData.SelectionMode.MULTIPLE ){
            // The TreeSet keeps the indices unique and in ascending order, so ids are sent in row
            // order. For example, tapping row 4 and then row 1 sends the ids of rows 1 and 4.
            final Set<Integer> selectedFlagSet = new TreeSet<Integer>();
            for ( int selectedIdx : argChListPrompt.getSelectedRowIndicies() ){
                selectedFlagSet.add(selectedIdx);
            }

            // Deferred so that the initial highlight is applied after the constructor finishes,
            // when the items have been rendered and the widget has been bound.
            Scheduler.get().scheduleDeferred(new Scheduler.ScheduledCommand() {
                @Override
                public void execute() {
                    for ( int selectedIdx : argChListPrompt.getSelectedRowIndicies() ){
                        argCellList.setSelectedIndex(selectedIdx, true);
                    }
                }});

            // Each tap flips one row, keeping the set and the visible selection in step: tapping
            // row 2 twice adds it and then removes it. This handler is attached in MULTIPLE mode
            // even when there are no list-related actions.
            argCellList.addCellSelectedHandler(new CellSelectedHandler(){
                @Override
                public void onCellSelected(CellSelectedEvent argEvent) {
                    int idx = argEvent.getIndex();
                    if ( selectedFlagSet.contains(idx) ){
                        selectedFlagSet.remove(idx);
                        argCellList.setSelectedIndex(idx, false);
                    }
                    else{
                        selectedFlagSet.add(idx);
                        argCellList.setSelectedIndex(idx, true);
                    }
                }});

            // a list without list-related actions gets no action buttons
            if(argChListPrompt.getListRelatedActions() == null) {
                // Rows can still be toggled, but no button exists to submit them.
                return;
            }
            // add the actions for multiple selection mode
            for(final Action action : argChListPrompt.getListRelatedActions()) {
                TapOrEnterKeyEventHandler multiSelectTapHandler = new TapOrEnterKeyEventHandler() {
                    @Override
                    public void onUserAction() {
                        // The set is read when the button is tapped, so the current selection is
                        // sent; with nothing selected, an empty id array is sent.
                        List<String> selectedIds = new ArrayList<>();
                        for ( Integer selectedIndex : selectedFlagSet ){
                            final ListItem listItem = listData.getListItems().get(selectedIndex);
                            selectedIds.add(listItem.getId());
                        }
                        CheetahRPC.INSTANCE.processListSelection(action.getActionKey(), selectedIds.toArray(new String[]{}));
                    }};
                _multiSelectModeActionButtons.add(XstoreM_GWT.getViewFactory().createButton(action, multiSelectTapHandler, true));
            }
            // Returns so that the single-selection wiring below is never attached to a
            // multi-select list.
            return;
        }

        // nothing further to do if unselectable
        if(!argSelectable) {
            // argSelectable is false for UNSELECTABLE lists and for lists with null or empty
            // list-related actions, so past this point those actions hold at least one entry.
            return;
        }

        assert(listData.getSelectionMode() == ListData.SelectionMode.SINGLE);
        
        // Shared by the tap handler and the long-touch handler below: it builds an options widget
        // from all list-related actions for the chosen item and posts it on the event bus as a
        // MenuEvent. It returns null only to fit the Function type.
        final Function<Integer, Void> showMultiOptionsDialog = (selectedIndex) -> {
            final ListItem listItem = listData.getListItems().get(selectedIndex.intValue());
            final Widget optionsWidget = XstoreM_GWT.getViewFactory().createOptionsWidget(argChListPrompt.getListRelatedActions(), listItem);
            XstoreM_GWT.EVENT_BUS.fireEvent(new MenuEvent(optionsWidget));
            return null;
        };
        
        // single selection mode
        final String theAcceptActionKey = (argChListPrompt.getTheAcceptAction() != null ? argChListPrompt.getTheAcceptAction().getActionKey() : null);
        // With no accept action and several list-related actions, a tap cannot choose an action by
        // itself, so it opens the options menu instead.
        if(theAcceptActionKey == null && argChListPrompt.getListRelatedActions().size() > 1) {
            // multiple list related actions to choose from and no accept action; click the list item should call method to automatically prompt the user to select action
            argCellList.addCellSelectedHandler(new CellSelectedHandler(){
                @Override
                public void onCellSelected(final CellSelectedEvent argEvent) {
                    showMultiOptionsDialog.apply(argEvent.getIndex());
                }});
        }
        else {
            // The accept action wins; otherwise the only list-related action is used. For example,
            // with no accept action and exactly one action, a tap sends that action's key with the
            // row id.
            final String singleActionKeyFromList = 
                    argChListPrompt.getListRelatedActions().size() == 1 ? argChListPrompt.getListRelatedActions().get(0).getActionKey() : null;
            final String theActionKey = theAcceptActionKey != null ? theAcceptActionKey : singleActionKeyFromList;

            // With no key, an error is logged remotely and the list is left without a tap handler.
            if(theActionKey == null) {
                XstoreM_GWT.remoteLog(new LogRecord(Level.SEVERE, "ListPrompt has no associated actions!"));
                return;
            }
            
            argCellList.addCellSelectedHandler(new CellSelectedHandler(){
                @Override
                public void onCellSelected(CellSelectedEvent argEvent) {
                    int indexOfSelectedCell = argEvent.getIndex();
                    // Sends the chosen key together with the id of the tapped row, looked up by
                    // its index in the list items.
                    CheetahRPC.INSTANCE.processListSelection(theActionKey, listData.getListItems().get(indexOfSelectedCell).getId());
                }});

            // need to register for the other context action List Item Options, if any exist, for long touch, i.e. multiple context options for one list item
            if(argChListPrompt.getListRelatedActions().size() > 1) {
                argCellList.addLongTouchCellSelectedHandler(new CellLongTouchSelectedHandler(){
                    @Override
                    public void onCellSelected(final CellLongTouchSelectedEvent argEvent) {
                        showMultiOptionsDialog.apply(argEvent.getIndex());
                    }});
            }
        }
  }
}
