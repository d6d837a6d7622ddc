/*
 * Builds the tender screen for a sale transaction and wires its line list to line-item menus. The
 * constructor binds the template, applies the screen context's colours, fills the summary labels
 * from the activity and renders either every line or only the tender lines into a cell list. It
 * then renders the footer markup and defers a scroll adjustment until the list has been laid out.
 * The selection handler and the deferred command both read the same captured list data. The
 * hosting code places the tender menu through setInteractionWidget, which accepts only one widget.
 */
package com.welririx.xstoremgwt.client.widgets;

import com.google.gwt.core.client.GWT;
import com.google.gwt.core.client.Scheduler;
import com.google.gwt.dom.client.Element;
import com.google.gwt.safehtml.shared.SafeHtml;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiConstructor;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;
import com.googlecode.mgwt.ui.client.widget.list.celllist.Cell;
import com.googlecode.mgwt.ui.client.widget.list.celllist.CellSelectedEvent;
import com.googlecode.mgwt.ui.client.widget.list.celllist.CellSelectedHandler;
import com.googlecode.mgwt.ui.client.widget.panel.flex.FlexPanel;
import com.googlecode.mgwt.ui.client.widget.panel.scroll.ScrollPanel;
import com.micros_retail.xm.cheetah.data.ContextInfo;
import com.micros_retail.xm.cheetah.data.ListData;
import com.micros_retail.xm.cheetah.data.ListItem;
import com.micros_retail.xm.cheetah.data.ScreenContext;
import com.micros_retail.xm.cheetah.data.TransactionSaleActivity;
import com.welririx.xstoremgwt.client.XstoreM_GWT;
import com.welririx.xstoremgwt.client.event.MenuEvent;
import com.welririx.xstoremgwt.client.util.MobileHtmlConverter;
import com.welririx.xstoremgwt.client.widgets.appearances.StandardTheme;
import com.welririx.xstoremgwt.client.widgets.gwtext.celllist.CellListEnhanced;

import java.util.List;

import oracle.retail.xstore.util.htmlgen.AbstractConvertToHtml;

public class TenderScreenWidget extends Composite implements IsActivityWidget {
	private static WidgetUiBinder uiBinder = GWT.create(WidgetUiBinder.class);

	@UiField
	FlexPanel mainPanel;

	@UiField
	FlexPanel tenderLineItemsContentPanel;

	@UiField
	ScrollPanel tenderListScrollPanel;

	@UiField
	FlowPanel tenderMenuScrollableContentPanel;

	@UiField
	FlexPanel amtDuePanel;

	@UiField
	FlexPanel tenderLinesPanel;

	@UiField
	HTML listFooter;

	@UiField
	FlexPanel tenderSummaryPanel;

	@UiField
	Label lblQtySold, lblAmountDue, lblAmountDueLabel;

	@UiField
	FlexPanel tranSummary;

	@UiField
	Label lblTransactionSequence;

	@UiField(provided = true)
	StandardTheme theme = XstoreM_GWT.getClientTheme();

	@UiConstructor
	public TenderScreenWidget(TransactionSaleActivity argChTenderActivity,
							  ScreenContext argContext,
							  boolean argShowAllLines) {
		// The template must be bound first, because updateContext and the label setters use the
		// @UiField widgets that createAndBindUi fills in; before that they are null.
		initWidget(uiBinder.createAndBindUi(this));
		updateContext(argContext);
		lblQtySold.setText(argChTenderActivity.getItemCount());
		lblAmountDueLabel.setText(argChTenderActivity.getAmountDueLabel());
		lblAmountDue.setText(argChTenderActivity.getAmountDue());
		lblTransactionSequence.setText(argChTenderActivity.getTransactionSequenceLabel());

		// The flag picks the full line list or the tender-only list. The selection handler and the
		// deferred scroll both capture this same instance, so their indices match what was
		// rendered.
		final ListData tenderListData = argShowAllLines
								? argChTenderActivity.getListData()
								: argChTenderActivity.getTenderListData();

		final Cell<ListItem> cell = XstoreM_GWT.getViewFactory().createListItemCell(tenderListData, false, true);

		final CellListEnhanced<ListItem> cellList = new CellListEnhanced<>(cell);
		// Exposes the list type's enum constant name as a DOM attribute on the rendered list
		// element.
		cellList.getElement().setAttribute("list-type", tenderListData.getListType().name());
		cellList.render(tenderListData.getListItems());

		CellSelectedHandler selectedLineItemHandler = new CellSelectedHandler() {
			@Override
			public void onCellSelected(CellSelectedEvent argEvent) {
				// The event index goes straight into the item list, so rendering must keep the
				// list's order.
				ListItem selectedSaleLineItem = tenderListData.getListItems().get(argEvent.getIndex());
				SaleLineItemMenuWidget saleLineItemMenuScreenWidget = new SaleLineItemMenuWidget(selectedSaleLineItem, argChTenderActivity);
				// A menu with no entries is dropped, so selecting such a line does nothing.
				if (!saleLineItemMenuScreenWidget.isEmpty()) {
					XstoreM_GWT.EVENT_BUS.fireEvent(new MenuEvent(saleLineItemMenuScreenWidget));
				}
			}
		};
		cellList.addCellSelectedHandler(selectedLineItemHandler);

		tenderLineItemsContentPanel.add(cellList);

		// The footer element from the activity is turned into an HTML string and set as markup
		// rather than as text, so its tags are rendered.
		final MobileHtmlConverter htmlConverter = new MobileHtmlConverter();
		final String footerHtml = htmlConverter.convertToHtml(argChTenderActivity.getFooterElement());
		final SafeHtml safeFooter = SafeHtmlUtils.fromTrustedString(footerHtml);

		listFooter.setHTML(safeFooter);
		listFooter.addStyleName("generalListHeader");

		// Deferred so it runs after the browser has laid out the new rows: refresh recomputes the
		// scroll extents, and element positions are only meaningful at that point.
		Scheduler.get().scheduleDeferred(new Scheduler.ScheduledCommand() {
			@Override
			public void execute() {
				tenderListScrollPanel.refresh();

				// scroll down when the last tender line sits below the upper half of the window
				List<ListItem> tenderLines = tenderListData.getListItems();
				if (!tenderLines.isEmpty()) {
					ListItem lastTenderItem = tenderLines.get(tenderLines.size() -1);
					final Element lastItemInList = DOM.getElementById(lastTenderItem.getId());
					// For example, with a window 800 px high the threshold is 800/2 - 40 = 360; if
					// the last line's top is at 500 the list scrolls, but at 300 it stays put.
					if (Window.getClientHeight()/2 - 40  < lastItemInList.getAbsoluteTop()) {
						// Keeps the current horizontal page and uses the line count as the
						// vertical page, with a duration of 0 so the jump is immediate.
						tenderListScrollPanel.scrollToPage(tenderListScrollPanel.getCurrentPageX(), tenderLines.size(), 0);
					}
				}
			}
		});
	}

	/**
	 * The menu slot holds exactly one widget; a second call throws IllegalStateException instead
	 * of stacking menus.
	 */
	public void setInteractionWidget(Widget argTenderMenu) {
		if (tenderMenuScrollableContentPanel.getWidgetCount() > 0) {
			throw new IllegalStateException();
		}
		tenderMenuScrollableContentPanel.add(argTenderMenu);
	}

	@Override
	public void updateContext(ScreenContext argContext) {
		final ContextInfo activityInfo = argContext.getActivityInfo();
		XstoreM_GWT.applyContextInfo(lblTransactionSequence.getElement().getStyle(),activityInfo);
		XstoreM_GWT.applyContextInfo(this.tranSummary.getElement().getStyle(), activityInfo);
		if (activityInfo.getBackgroundColor() != null) {
			String color = AbstractConvertToHtml.getRgba(activityInfo.getBackgroundColor());
			tenderLinesPanel.getElement().getStyle().setBorderColor(color);
			tenderSummaryPanel.getElement().getStyle().setBorderColor(color);
			mainPanel.getElement().getStyle().setBorderColor(color);
		}
	}

	interface WidgetUiBinder extends UiBinder<Widget, TenderScreenWidget> {}
}
