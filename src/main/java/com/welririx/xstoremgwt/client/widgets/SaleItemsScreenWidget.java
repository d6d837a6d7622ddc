/*
 * Builds the sale screen for a transaction sale activity. The constructor fills in the header
 * labels, the list header and footer HTML, the amount due, the item count and the sale lines,
 * which appear as a cell list inside a scroll panel. Unless the screen is display-only, tapping a
 * line opens its menu through the event bus, a long touch opens the secondary menu, and tapping
 * the amount-due panel sends the tendering action. updateContext re-applies the context colours.
 * cleanup removes the window resize handler that the constructor adds. A deferred command
 * re-measures the list after layout and scrolls it to the end when the last line sits under the
 * summary.
 */
package com.welririx.xstoremgwt.client.widgets;

import com.google.gwt.aria.client.Roles;
import com.google.gwt.core.client.Scheduler;
import com.google.gwt.dom.client.Element;
import com.google.gwt.event.dom.client.KeyDownEvent;
import com.google.gwt.event.logical.shared.ResizeEvent;
import com.google.gwt.event.logical.shared.ResizeHandler;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.resources.client.CssResource;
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
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.LayoutPanel;
import com.google.gwt.user.client.ui.Widget;
import com.googlecode.mgwt.dom.client.event.tap.TapEvent;
import com.googlecode.mgwt.dom.client.event.tap.TapHandler;
import com.googlecode.mgwt.ui.client.widget.list.celllist.Cell;
import com.googlecode.mgwt.ui.client.widget.list.celllist.CellSelectedEvent;
import com.googlecode.mgwt.ui.client.widget.list.celllist.CellSelectedHandler;
import com.googlecode.mgwt.ui.client.widget.panel.flex.FlexPanel;
import com.googlecode.mgwt.ui.client.widget.panel.scroll.ScrollPanel;
import com.googlecode.mgwt.ui.client.widget.touch.TouchPanel;
import com.micros_retail.xm.cheetah.data.ContextInfo;
import com.micros_retail.xm.cheetah.data.InfoPage;
import com.micros_retail.xm.cheetah.data.ListData;
import com.micros_retail.xm.cheetah.data.ListItem;
import com.micros_retail.xm.cheetah.data.ScreenContext;
import com.micros_retail.xm.cheetah.data.SimpleFieldPage;
import com.micros_retail.xm.cheetah.data.TransactionSaleActivity;
import com.micros_retail.xm.cheetah.data.field.LabelField;
import com.welririx.xstoremgwt.client.XmobI18N;
import com.welririx.xstoremgwt.client.XstoreM_GWT;
import com.welririx.xstoremgwt.client.event.MenuEvent;
import com.welririx.xstoremgwt.client.event.TapOrEnterKeyEventHandler;
import com.welririx.xstoremgwt.client.rpc.CheetahRPC;
import com.welririx.xstoremgwt.client.util.AccessibilityUtil;
import com.welririx.xstoremgwt.client.util.MobileHtmlConverter;
import com.welririx.xstoremgwt.client.widgets.appearances.StandardTheme;
import com.welririx.xstoremgwt.client.widgets.gwtext.celllist.CellListEnhanced;
import com.welririx.xstoremgwt.client.widgets.gwtext.celllist.CellLongTouchSelectedEvent;

import java.util.List;

import oracle.retail.xstore.util.htmlgen.AbstractConvertToHtml;

public class SaleItemsScreenWidget extends Composite implements IsActivityWidget {

    /**
     * Template for the handheld layout; the binder actually used comes from the view factory's
     * createSaleScreenUiBinder.
     */
    @UiTemplate("SaleItemsScreenWidgetHandheld.ui.xml")
    public interface HandheldUiBinder extends UiBinder<Widget, SaleItemsScreenWidget> {
    }

    @UiTemplate("SaleItemsScreenWidgetTablet.ui.xml")
    public interface TabletUiBinder extends UiBinder<Widget, SaleItemsScreenWidget> {
    }

    /**
     * CSS class that the template gives to the list header and that is removed when item images
     * are hidden.
     */
    interface Style extends CssResource {
        String listHeaderIconIndent();
    }
    @UiField FlexPanel tranSummary;
    @UiField LayoutPanel zeroHeightDivider;
    @UiField TouchPanel lineQtyPanel;
    @UiField Label lblItemCount;
    @UiField TouchPanel amtDuePanel;
    @UiField Label lblAmountDue;
    @UiField Label lblAmountDueLabel;
    @UiField Image amountDueArrow;
    @UiField FlexPanel itemsContentPanel;
    @UiField FlexPanel scrollableContentPanel;
    @UiField ScrollPanel itemListScrollPanel;
    /**
     * Provided field, so it must be assigned before createAndBindUi runs in the constructor.
     */
    @UiField(provided = true) final SaleItemsCustomerInfoWidget custInfoWidget;
    @UiField FlexPanel taxesFeesContainerPanel;
    @UiField FlexPanel taxInfoDivider;
    @UiField FlexPanel labelListScrollableContentPanel;
    @UiField HTML listHeader;
    @UiField HTML listFooter;
    @UiField Style style;
    
    @UiField(provided = true) StandardTheme theme;
    
    /**
     * Kept so that cleanup can detach the window-level handler, which would otherwise keep
     * refreshing this scroll panel.
     */
    private HandlerRegistration _resizeReg;
    

    @UiConstructor
    public SaleItemsScreenWidget(final TransactionSaleActivity argChTranSaleActivity, 
    			     ScreenContext argContext, InfoPage argHeaderPage, final boolean argDisplayOnly) {
        // The two provided fields are set before binding because UiBinder reads them during
        // createAndBindUi.
        custInfoWidget = new SaleItemsCustomerInfoWidget(argChTranSaleActivity, argContext);
        theme = XstoreM_GWT.getClientTheme();
        // The @UiField members are only populated after this call, and every statement below
        // depends on them.
        initWidget(XstoreM_GWT.getViewFactory().createSaleScreenUiBinder().createAndBindUi(this));

        // Refresh the scroll panel when the window is resized
        _resizeReg = Window.addResizeHandler(new ResizeHandler() {
	      @Override
	      public void onResize(ResizeEvent argEvent) {
	          itemListScrollPanel.refresh();
	      }
       });
       
       // Applies the initial context to the freshly bound panels and to the customer info widget.
       updateContext(argContext);
       
	// Only a SimpleFieldPage yields header labels; any other page type, or null, hides the label
	// panel.
	if (argHeaderPage instanceof SimpleFieldPage) {
	    SimpleFieldPage fieldPage = (SimpleFieldPage) argHeaderPage;
	    for (LabelField chLabelField : fieldPage.getFields()) {
	        //check whether the value is there to display or not for this chLabelField
	        if (chLabelField.getValue() != null && !chLabelField.getValue().isEmpty()) {
	            String label = "";
	            if (chLabelField.getEmbeddedLabel() != null && !chLabelField.getEmbeddedLabel().isEmpty()) {
	                // A colon is added only when the label lacks one: "Customer" gives "Customer:
	                // value", while "Customer:" gets only a space and gives "Customer: value".
	                label = chLabelField.getEmbeddedLabel() + (!chLabelField.getEmbeddedLabel().contains(":") ? ": " : " ");
	            }
	            Label lblValue = new Label(label + chLabelField.getValue());
	            lblValue.setStyleName("simpleActivityLabel");
	            labelListScrollableContentPanel.add(lblValue);
	        }
	    }
	} else {
	    labelListScrollableContentPanel.setVisible(false);
	}
	
	MobileHtmlConverter htmlConverter = new MobileHtmlConverter();
        ListData listData = argChTranSaleActivity.getListData();
        String headerHtml = htmlConverter.convertToHtml(listData.getHeader());
	// fromTrustedString does not escape, so the converter's markup is set on the header exactly as
	// produced; the footer below is handled the same way.
	SafeHtml safeHeader = SafeHtmlUtils.fromTrustedString(headerHtml);
	listHeader.setHTML(safeHeader);
	listHeader.addStyleName("generalListHeader");
	
	String footerHtml = htmlConverter.convertToHtml(argChTranSaleActivity.getFooterElement());
	SafeHtml safeFooter = SafeHtmlUtils.fromTrustedString(footerHtml);
	listFooter.setHTML(safeFooter);
	listFooter.addStyleName("generalListHeader");

	// don't indent for a blank icon on the list when item images are not shown
	if (! XstoreM_GWT.getShowItemImages()) {
	    listHeader.removeStyleName(style.listHeaderIconIndent());
	}
	
	lblAmountDueLabel.setText(argChTranSaleActivity.getAmountDueLabel());
	lblAmountDue.setText(argChTranSaleActivity.getAmountDue());
	lblItemCount.setText(argChTranSaleActivity.getItemCount());
	// Screen readers announce the count with its label, so a label of "Items" and a count of "3"
	// give "Items: 3".
	lblItemCount.getElement().setAttribute("role", "text");
	lblItemCount.getElement().setAttribute("aria-label", argChTranSaleActivity.getItemCountLabel()+  ": " + argChTranSaleActivity.getItemCount());
	

        final List<ListItem> saleLines = listData.getListItems();
        Cell<ListItem> genericMultiRowCell = XstoreM_GWT.getViewFactory().createListItemCell(listData, false, true);
	final CellListEnhanced<ListItem> genericCellList = new CellListEnhanced<ListItem>(genericMultiRowCell);
	// Exposes the list type's enum name as an attribute on the list element.
	genericCellList.getElement().setAttribute("list-type", listData.getListType().name());
	// Rendered in saleLines order, so a cell index from a selection event is also an index into
	// saleLines.
	genericCellList.render(saleLines);
	
	Roles.getRegionRole().set(itemListScrollPanel.getElement());
        Roles.getRegionRole().setAriaLabelProperty(itemListScrollPanel.getElement() , XmobI18N.get("saleLineItemListInstructions"));
	
	// A display-only screen gets no line or tender handlers, and its amount-due arrow is hidden.
	if (!argDisplayOnly) {
	    CellSelectedHandler selectedLineItemHandler = new CellSelectedHandler() {
	        @Override
	        public void onCellSelected(final CellSelectedEvent argEvent) {
	            // The event index is the position in saleLines as rendered above.
	            ListItem selectedSaleLineItem = saleLines.get(argEvent.getIndex());
	            final SaleLineItemMenuWidget saleLineItemMenuScreenWidget = new SaleLineItemMenuWidget(selectedSaleLineItem, argChTranSaleActivity);
	            // if menu is EMPTY cancel popup
	            if (!saleLineItemMenuScreenWidget.isEmpty()) {
	        	XstoreM_GWT.EVENT_BUS.fireEvent(new MenuEvent(saleLineItemMenuScreenWidget));
	            }
	        }
	    };
	    genericCellList.addCellSelectedHandler(selectedLineItemHandler);
    	    
    	    genericCellList.addLongTouchCellSelectedHandler((CellLongTouchSelectedEvent argEvent) -> {
    	        // Passes null as the second argument along with the activity's secondary menu
    	        // tree.
    	        SimpleLineItemMenuWidget.handleLineItemMenuDisplay(saleLines.get(argEvent.getIndex()), null, argChTranSaleActivity.getLineItemsSecondaryMenuTree());
    	    });
    	    
    	    // With no tendering action, the amount-due panel gets no handlers, is not made
    	    // keyboard-focusable, and keeps its arrow visible.
    	    if (argChTranSaleActivity.getTenderingAction() != null) {
    	 	final TapOrEnterKeyEventHandler handler = new TapOrEnterKeyEventHandler() {
        	    @Override
        	    public void onUserAction() {
        	        CheetahRPC.INSTANCE.processAction(argChTranSaleActivity.getTenderingAction().getActionKey());
        	    }
        	};
	 		
        	// The same handler object is registered for both taps and key-down events.
        	amtDuePanel.addTapHandler(handler);
        	amtDuePanel.addDomHandler(handler, KeyDownEvent.getType());
        	AccessibilityUtil.setWidgetFocusabilityViaKeyboard(amtDuePanel.asWidget(), true);
            }
	} else {
	    // CSS visibility hidden keeps the arrow's layout space, unlike setVisible(false).
	    amountDueArrow.getElement().getStyle().setVisibility(com.google.gwt.dom.client.Style.Visibility.HIDDEN);
	}
	
	scrollableContentPanel.add(genericCellList);
	
	// link the list to the scroll panel so they scroll together
        genericCellList.addListScrollEventHandler(itemListScrollPanel);
        
        // Set id for amount due panel
        amtDuePanel.getElement().setId("P_AMOUNT_DUE");
        
        // intially we have a '0' height divider. 
        // we toggle to specific height to show/hide taxes. set attribute so can handle in CSS
        zeroHeightDivider.getElement().setAttribute("showingSubtotal", "false");
        
        // On handheld layouts the taxes panel starts hidden and tapping the line-quantity panel
        // toggles it; other layouts leave it as the template defines.
        if(XstoreM_GWT.getViewFactory().isHandheld()){
            taxesFeesContainerPanel.setVisible(false);
 
            lineQtyPanel.addTapHandler(new TapHandler() {
              @Override
              public void onTap(final TapEvent argEvent) {
                  // With no sale lines, taps do nothing.
                  if (!saleLines.isEmpty()) {
                      if(taxesFeesContainerPanel.isVisible()){
                          taxesFeesContainerPanel.setVisible(false);
                          // The attribute mirrors the panel's visibility so that CSS can resize
                          // the divider.
                          zeroHeightDivider.getElement().setAttribute("showingSubtotal", "false");
                      }
                      else{
                          taxesFeesContainerPanel.setVisible(true);
                          zeroHeightDivider.getElement().setAttribute("showingSubtotal", "true");
                      }
                  }
              }
             });
        }
        // Deferred so the browser has laid out the rendered list before the refresh and the
        // position checks read its geometry.
        Scheduler.get().scheduleDeferred(new Scheduler.ScheduledCommand() {
        	@Override
        	public void execute() {
        		itemListScrollPanel.refresh();
        		//scroll to the last item if it reaches below the transaction summary
        		if (!saleLines.isEmpty()) {
        			// Depends on rendered cells carrying ids "_li_" plus their index; with 5 lines
        			// this looks up "_li_4".
        			Element lastItemInList = DOM.getElementById("_li_" + ((saleLines.size()) -1));
        			int lastItemBot = lastItemInList.getAbsoluteBottom();
        			int transSummTop = tranSummary.getAbsoluteTop();
        			// Scrolls only when the last line's bottom edge lies below the top of the
        			// transaction summary.
        			if (lastItemBot > transSummTop) {
        				// mgwt's scrollToPage takes pageX, pageY and duration, so this keeps the
        				// current horizontal page, passes the line count as the vertical page, and
        				// jumps with no animation.
        				itemListScrollPanel.scrollToPage(itemListScrollPanel.getCurrentPageX(), saleLines.size(), 0);
        			}
        		}
        	}
        });
    }

    @Override
    public void cleanup() { 
        // Only the window resize registration is released here.
        _resizeReg.removeHandler();
    }

    @Override
    public void updateContext(ScreenContext argContext) {
        ContextInfo activityInfo = argContext.getActivityInfo();
        // The same activity context styling is applied to the label panel, the tax divider and the
        // transaction summary.
        XstoreM_GWT.applyContextInfo(labelListScrollableContentPanel.getElement().getStyle(), activityInfo);
        custInfoWidget.updateContext(argContext);
        XstoreM_GWT.applyContextInfo(taxInfoDivider.getElement().getStyle(), activityInfo);
        XstoreM_GWT.applyContextInfo(tranSummary.getElement().getStyle(), activityInfo);
        
        // Without a background colour, the summary text colour, the divider colour and the items
        // border colour are left unchanged.
        if (activityInfo.getBackgroundColor() != null) {
            // The background colour becomes the text colour of the summary and the divider and the
            // border colour of the items panel.
            String color = AbstractConvertToHtml.getRgba(activityInfo.getBackgroundColor());
            tranSummary.getElement().getStyle().setColor(color);
            zeroHeightDivider.getElement().getStyle().setColor(color);
            itemsContentPanel.getElement().getStyle().setBorderColor(color);
        }
    }

    @Override
    protected void onUnload() {
	// Only delegates, so the resize handler stays registered until cleanup is called.
	super.onUnload();
    }
 
}
