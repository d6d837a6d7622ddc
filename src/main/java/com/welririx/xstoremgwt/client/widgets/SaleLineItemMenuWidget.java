/*
 * Builds the popup menu for one sale line. The line's first element is shown as a heading. The
 * activity's line-item menu tree is filtered so that discount, note and modify-tender actions
 * appear only when the line has a matching element. Choosing a discount or note action replaces
 * the menu with a list of that line's matching elements, and picking one of those sends the action
 * key with the element's id. Any other action sends the action key with the line's id. isEmpty
 * tells the caller whether anything is left to show after filtering.
 */
package com.welririx.xstoremgwt.client.widgets;

import com.google.gwt.aria.client.Roles;
import com.google.gwt.event.logical.shared.SelectionEvent;
import com.google.gwt.event.logical.shared.SelectionHandler;
import com.google.gwt.safehtml.shared.SafeHtml;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiConstructor;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiTemplate;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.Widget;
import com.googlecode.mgwt.ui.client.widget.list.celllist.Cell;
import com.googlecode.mgwt.ui.client.widget.list.celllist.CellSelectedEvent;
import com.googlecode.mgwt.ui.client.widget.list.celllist.CellSelectedHandler;
import com.googlecode.mgwt.ui.client.widget.panel.flex.FlexPanel;
import com.googlecode.mgwt.ui.client.widget.panel.scroll.ScrollPanel;
import com.micros_retail.xm.cheetah.data.Action;
import com.micros_retail.xm.cheetah.data.Element;
import com.micros_retail.xm.cheetah.data.ListItem;
import com.micros_retail.xm.cheetah.data.TransactionSaleActivity;
import com.welririx.xstoremgwt.client.XstoreM_GWT;
import com.welririx.xstoremgwt.client.rpc.CheetahRPC;
import com.welririx.xstoremgwt.client.util.MobileHtmlConverter;
import com.welririx.xstoremgwt.client.widgets.appearances.StandardTheme;
import com.welririx.xstoremgwt.client.widgets.gwtext.celllist.CellListEnhanced;

import java.util.ArrayList;
import java.util.List;

public class SaleLineItemMenuWidget extends Composite {

    /**
     * Handheld template; the binder actually used comes from the view factory's
     * createSaleItemMenuUiBinder.
     */
    @UiTemplate("LineItemMenuWidgetHandheld.ui.xml")
    public interface HandheldUiBinder extends UiBinder<Widget, SaleLineItemMenuWidget> {
    }

    @UiTemplate("LineItemMenuWidgetTablet.ui.xml")
    public interface TabletUiBinder extends UiBinder<Widget, SaleLineItemMenuWidget> {
    }
    
    @UiField FlexPanel menuScrollableContentPanel;
    @UiField ScrollPanel scrollPanel;
    @UiField HTML itemDetails;
    /**
     * The field initializer runs before the constructor body, so the provided theme is set before
     * binding.
     */
    @UiField(provided = true) StandardTheme theme = XstoreM_GWT.getClientTheme();
    
    /**
     * Records whether the filtered menu has entries; the sale screen skips showing an empty menu.
     */
    private final boolean _isEmpty;
    @UiConstructor
    public SaleLineItemMenuWidget(final ListItem argSelectedListItem, final TransactionSaleActivity argChTranSaleActivity) {
        initWidget(XstoreM_GWT.getViewFactory().createSaleItemMenuUiBinder().createAndBindUi(this));
        
        // set widescreen true if appropriate
        String widescreen = String.valueOf(XstoreM_GWT.getViewFactory().isWidescreen());
        // String.valueOf yields "true" or "false", which is exposed as an attribute on the root
        // element.
        getElement().setAttribute("widescreen", widescreen);
        

        MobileHtmlConverter htmlConverter = new MobileHtmlConverter();
        // Requires the list item to have at least one element; the first one becomes the heading
        // text.
        String itemDetailHtml = htmlConverter.convertToHtml(argSelectedListItem.getElements().get(0));
        SafeHtml safeItemDetail = SafeHtmlUtils.fromTrustedString(itemDetailHtml);
        itemDetails.setHTML(safeItemDetail);
        Roles.getHeadingRole().set(itemDetails.getElement());
            
        List<Action> actionsToExclude = new ArrayList<Action>();
        // Handle item modifier for discount & notes
        boolean hasDiscountModifier = false;
        boolean hasNoteModifier = false;
        boolean isTenderLine = false;

        final List<Element> discountElements = new ArrayList<Element>();
        final List<Element> noteElements = new ArrayList<Element>();

        List<Element> elementList = argSelectedListItem.getElements();
        // Each element's type is checked against all three kinds, and the matching discount and
        // comment elements are kept for the sub-lists.
        for (Element element : elementList) {
            if (element.getElementType().equals(Element.ElementType.DISCOUNT_LINE)) {
                hasDiscountModifier = true;
                discountElements.add(element);
            }
            if (element.getElementType().equals(Element.ElementType.COMMENT)) {
                hasNoteModifier = true;
                noteElements.add(element);
            }
            if (element.getElementType().equals(Element.ElementType.TENDER_LINE)) {
                isTenderLine = true;
            }
        }
        
        // For example, a line with a COMMENT element but no DISCOUNT_LINE and no TENDER_LINE
        // excludes the discount and modify-tender actions but keeps the note actions.
        if (!hasDiscountModifier) {
            actionsToExclude.addAll(
                    argChTranSaleActivity.getPriceModifierRelatedActions().get(TransactionSaleActivity.LineItemPriceModifierType.DISCOUNT));
        }
        if (!hasNoteModifier) {
            actionsToExclude.addAll(argChTranSaleActivity.getNotesRelatedActions());
        }
        if (!isTenderLine) {
            actionsToExclude.addAll(argChTranSaleActivity.getModifyTenderActions());
        }

        SelectionHandler<Action> menuSelectionHandler = new SelectionHandler<Action>() {
            @Override
            public void onSelection(final SelectionEvent<Action> argEvent) {
                final Action selectedNodeAction = argEvent.getSelectedItem();
                // The discount check runs first, so an action listed both as a discount and as a
                // note opens the discount elements.
                if (argChTranSaleActivity.getPriceModifierRelatedActions().get(TransactionSaleActivity.LineItemPriceModifierType.DISCOUNT).contains(selectedNodeAction)) {
        	    //Manually creating CellListEnhanced for transaction modifier list as the list is coming from the same activity
                    CellListEnhanced<ListItem> modifierCellList = createTransactionModifierCellList(selectedNodeAction, discountElements);
                    // Replaces the menu in place, and refresh recalculates the scroll extent for
                    // the new content.
                    menuScrollableContentPanel.clear();
                    menuScrollableContentPanel.add(modifierCellList);
                    scrollPanel.refresh();
                } else if (argChTranSaleActivity.getNotesRelatedActions().contains(selectedNodeAction)) {
                    //Manually creating CellListEnhanced for notes list as the list is coming from the same activity
                    CellListEnhanced<ListItem> modifierCellList = createTransactionModifierCellList(selectedNodeAction, noteElements);
                    menuScrollableContentPanel.clear();
                    menuScrollableContentPanel.add(modifierCellList);
                    scrollPanel.refresh();
                } else {
                    // Actions other than discount and note actions are sent with the selected
                    // line's id.
                    CheetahRPC.INSTANCE.processListSelection(selectedNodeAction.getActionKey(), argSelectedListItem.getId());
                }
            }
        };

        // Built from the full line-item menu tree minus the excluded actions.
        MenuWidget saleLineItemMenuWidget = new MenuWidget(argChTranSaleActivity.getLineItemsMenuTree(), 
                actionsToExclude,
                menuSelectionHandler, MenuWidget.StyleType.LINE_ITEM_MENU);
        // Read after filtering, so it reflects only what this line can offer.
        _isEmpty = saleLineItemMenuWidget.isEmpty();
        menuScrollableContentPanel.add(saleLineItemMenuWidget);
        scrollPanel.refresh();
        
    }

    public boolean isEmpty() {
	return _isEmpty;
    }

    /**
     * Wraps each element in its own new single-element ListItem so the list cell can render it; an
     * empty element list renders an empty list.
     */
    private CellListEnhanced<ListItem> createTransactionModifierCellList(final Action selectedNodeAction, List<Element> argElementList) {
        final List<ListItem> listItemList = new ArrayList<ListItem>();
        for (Element element : argElementList) {
            ListItem listItem = new ListItem();
            listItem.setElements(new ArrayList<Element>());
            listItem.getElements().add(element);
            listItemList.add(listItem);
        }
        // Passes null list data, unlike the sale screen, which passes its ListData.
        Cell<ListItem> cell = XstoreM_GWT.getViewFactory().createListItemCell(null, false, true);
        CellListEnhanced<ListItem> modifierCellList = new CellListEnhanced<ListItem>(cell);
        // The same list-type value is used for both discount and note lists.
        modifierCellList.getElement().setAttribute("list-type", "DISCOUNT_LIST");
        modifierCellList.addCellSelectedHandler(new CellSelectedHandler() {
            @Override
            public void onCellSelected(final CellSelectedEvent argEvent) {
                ListItem selectedListItem = listItemList.get(argEvent.getIndex());
                // Sends the chosen element's id rather than the line's id, together with the
                // originally selected action's key.
                CheetahRPC.INSTANCE.processListSelection(selectedNodeAction.getActionKey(), selectedListItem.getElements().get(0).getId());
            }
        });

        modifierCellList.render(listItemList);
        return modifierCellList;
    }

}
