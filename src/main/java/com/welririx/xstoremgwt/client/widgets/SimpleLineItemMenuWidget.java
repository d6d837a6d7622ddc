/*
 * Shows the actions of a menu tree node for a selected line item or element, or runs the only
 * action directly without showing anything. The public static entry points pick the element to
 * display and the id to report, then the private overload either sends a lone auto-perform action
 * through CheetahRPC.processListSelection or builds this widget and fires it on the event bus
 * inside a MenuEvent. Building the widget sets the theme before binding the template, renders the
 * element as the details HTML, and adds a MenuWidget whose selection handler sends the chosen
 * action key together with the selected id.
 */
package com.welririx.xstoremgwt.client.widgets;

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
import com.googlecode.mgwt.ui.client.widget.panel.flex.FlexPanel;
import com.googlecode.mgwt.ui.client.widget.panel.scroll.ScrollPanel;
import com.micros_retail.xm.cheetah.data.Action;
import com.micros_retail.xm.cheetah.data.Cell;
import com.micros_retail.xm.cheetah.data.Element;
import com.micros_retail.xm.cheetah.data.ListItem;
import com.micros_retail.xm.cheetah.data.MenuTreeNode;
import com.welririx.xstoremgwt.client.XstoreM_GWT;
import com.welririx.xstoremgwt.client.event.ListScrollEvent;
import com.welririx.xstoremgwt.client.event.ListScrollEventHandler;
import com.welririx.xstoremgwt.client.event.MenuEvent;
import com.welririx.xstoremgwt.client.rpc.CheetahRPC;
import com.welririx.xstoremgwt.client.util.MobileHtmlConverter;
import com.welririx.xstoremgwt.client.widgets.appearances.StandardTheme;

import java.util.List;

/**
 * Composite whose UiField members are filled by the binder that the view factory hands to
 * createMenuWidget.
 */
public class SimpleLineItemMenuWidget extends Composite {


	@UiField FlexPanel	menuScrollableContentPanel;
	@UiField HTML		itemDetails;
	@UiField ScrollPanel scrollPanel;

	/**
	 * Marked provided, so the binder uses this value instead of creating one; it must be assigned
	 * before createAndBindUi runs.
	 */
	@UiField(provided=true)	StandardTheme theme;

	public static void handleLineItemMenuDisplay(Element argSelectedElement, MenuTreeNode argMenu) {
		// Reports the element's own id with the chosen action and passes no header labels to the
		// HTML converter.
		handleLineItemMenuDisplay(argSelectedElement, null, argSelectedElement.getId(), argMenu);
	}
	
	/**
	 * If there is no line item summary element, the first element in the
	 * line item is used for the item details display
	 * @param argSelectedLineItem The selected line item
	 * @param argHeaderLabels Labels used when rendering the item details
	 * @param argMenu The menu to display
	 */
	public static void handleLineItemMenuDisplay(ListItem argSelectedLineItem, List<Cell> argHeaderLabels, MenuTreeNode argMenu) {
		// The list item must have at least one element. The first element's summary element is
		// shown when present, otherwise the first element itself, while the id reported is the
		// list item's id, not the element's.
		Element headerElement = (argSelectedLineItem.getElements().get(0).getSummaryElement() != null)
				? argSelectedLineItem.getElements().get(0).getSummaryElement()
						: argSelectedLineItem.getElements().get(0);
		handleLineItemMenuDisplay(headerElement, argHeaderLabels, argSelectedLineItem.getId(), argMenu);			
	}
		/**
		 * Examines the menu passed in, which may automatically execute the menu action without
		 * user interaction. Otherwise the menu is set into a widget, which is dispatched to the app.
		 * @param argSelectedElement An element to use in the body of the menu
		 * @param argHeaderLabels Labels used when rendering the element
		 * @param argSelectedElementId The id sent along with the selected action
		 * @param argMenu The menu to display
		 */
		private static void handleLineItemMenuDisplay(Element argSelectedElement, List<Cell> argHeaderLabels, String argSelectedElementId, MenuTreeNode argMenu) {
			// A null menu, or one with no children, shows nothing and sends nothing.
			if (argMenu == null || argMenu.getChildren().isEmpty()) return;
			
			// Only exactly one child whose action is flagged to auto-perform skips the widget; two
			// children, or one unflagged child, still show the menu.
			if (argMenu.getChildren().size() == 1 && argMenu.getChildren().get(0).getAction().getAutoPerformIfOnlyAction()) {
				Action action = argMenu.getChildren().get(0).getAction();
				CheetahRPC.INSTANCE.processListSelection(action.getActionKey(), argSelectedElementId);
			}
			else {
				SimpleLineItemMenuWidget simpleActLineItemMenuWidget = new SimpleLineItemMenuWidget(argMenu, argSelectedElement, argHeaderLabels, argSelectedElementId);
				// The widget is not attached here; whichever handler receives the MenuEvent
				// decides where it goes.
				XstoreM_GWT.EVENT_BUS.fireEvent(new MenuEvent(simpleActLineItemMenuWidget));
			}
		}

	@UiConstructor
	public SimpleLineItemMenuWidget (MenuTreeNode argMenuTreeNode, Element argSelectedElement, List<Cell> argSelectedElementLabels, String argSelectedElementId) {
		createMenuWidget(argMenuTreeNode, argSelectedElement, argSelectedElementLabels, argSelectedElementId);
	}

	@UiConstructor
	public SimpleLineItemMenuWidget (MenuTreeNode argMenuTreeNode, ListItem argSelectedLineItem) {
		// Same display-element choice as the static ListItem overload, but with no header labels.
		Element headerElement = (argSelectedLineItem.getElements().get(0).getSummaryElement() != null)
				? argSelectedLineItem.getElements().get(0).getSummaryElement()
						: argSelectedLineItem.getElements().get(0);
		createMenuWidget(argMenuTreeNode, headerElement, null, argSelectedLineItem.getId());
	}

	private void createMenuWidget(final MenuTreeNode argMenuTreeNode, final Element argSelectedElement, final List<Cell> argSelectedElementLabels, final String argSelectedElementId) {
		theme =  XstoreM_GWT.getClientTheme();

		// Binding has to happen before the field uses below, because it is what fills itemDetails,
		// scrollPanel and menuScrollableContentPanel.
		initWidget(XstoreM_GWT.getViewFactory().createSimpleLineItemMenuUiBinder().createAndBindUi(this));

		final String widescreen = String.valueOf(XstoreM_GWT.getViewFactory().isWidescreen());
		// Written as the string "true" or "false" so the templates' styles can select on it.
		this.getElement().setAttribute("widescreen", widescreen);
		
		// The labels may be null, as on the single-element path and the ListItem constructor.
		MobileHtmlConverter htmlConverter = new MobileHtmlConverter(argSelectedElementLabels);
		String itemDetailHtml = htmlConverter.convertToHtml(argSelectedElement);
		SafeHtml safeItemDetail = SafeHtmlUtils.fromTrustedString(itemDetailHtml);
		itemDetails.setHTML(safeItemDetail);

		SelectionHandler<Action> menuSelectionHandler = new SelectionHandler<Action>() {
			@Override
			public void onSelection(SelectionEvent<Action> argMenuSelectionEvent) {
				String actionKey = argMenuSelectionEvent.getSelectedItem().getActionKey();
				// The id is captured when the widget is built, so every selection from this menu
				// reports the same id.
				CheetahRPC.INSTANCE.processListSelection(actionKey, argSelectedElementId);
			}
		};

		// Ties list scroll events from the menu to this widget's scroll panel.
		ListScrollEvent.Handler handler =  new ListScrollEventHandler(scrollPanel);

		MenuWidget menuWidget = new MenuWidget(argMenuTreeNode, menuSelectionHandler, MenuWidget.StyleType.LINE_ITEM_MENU, handler);
		menuScrollableContentPanel.add(menuWidget);

	}

	@UiTemplate("LineItemMenuWidgetHandheld.ui.xml")
	public interface HandheldUiBinder extends UiBinder<Widget, SimpleLineItemMenuWidget> {}

	@UiTemplate("LineItemMenuWidgetTablet.ui.xml")
	public interface TabletUiBinder extends UiBinder<Widget, SimpleLineItemMenuWidget> {}

}
