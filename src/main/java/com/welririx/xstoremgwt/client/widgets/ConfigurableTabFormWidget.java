/*
 * Builds a form screen with a header and a swipeable carousel that holds one panel per enabled
 * page of the form, with a tappable title tab on each page when more than one page is enabled. The
 * constructor builds the header, the page panels and tabs, and the carousel-to-page mapping, then
 * registers a carousel selection handler. Visibility and focus state are set in a deferred command
 * once the carousel is laid out. The selection handler and the tab menu share
 * _currentlySelectedTabIndex, a position in getPages(), and _carouselPageIndexes, which maps
 * carousel positions back to it. On each page change the handler records the page in client state,
 * publishes its context menu on the event bus, and moves keyboard focus and screen-reader
 * visibility from the old page's elements to the new page's.
 */
package com.welririx.xstoremgwt.client.widgets;

import com.google.gwt.aria.client.Roles;
import com.google.gwt.core.client.GWT;
import com.google.gwt.core.client.Scheduler;
import com.google.gwt.dom.client.Document;
import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.NodeList;
import com.google.gwt.dom.client.Style;
import com.google.gwt.event.dom.client.KeyCodes;
import com.google.gwt.event.dom.client.KeyDownEvent;
import com.google.gwt.event.dom.client.KeyDownHandler;
import com.google.gwt.event.logical.shared.SelectionEvent;
import com.google.gwt.event.logical.shared.SelectionHandler;
import com.google.gwt.resources.client.CssResource;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;
import com.googlecode.mgwt.dom.client.event.tap.TapEvent;
import com.googlecode.mgwt.dom.client.event.tap.TapHandler;
import com.googlecode.mgwt.ui.client.widget.panel.flex.FlexPanel;
import com.googlecode.mgwt.ui.client.widget.touch.TouchPanel;
import com.micros_retail.xm.cheetah.data.Action;
import com.micros_retail.xm.cheetah.data.ConfigurableForm;
import com.micros_retail.xm.cheetah.data.FormPage;
import com.micros_retail.xm.cheetah.data.MenuTreeNode;
import com.micros_retail.xm.cheetah.data.ScreenContext;
import com.welririx.xstoremgwt.client.XmobI18N;
import com.welririx.xstoremgwt.client.XstoreM_GWT;
import com.welririx.xstoremgwt.client.event.ContextMenuChangeEvent;
import com.welririx.xstoremgwt.client.rpc.CheetahRPC;
import com.welririx.xstoremgwt.client.util.AccessibilityUtil;
import com.welririx.xstoremgwt.client.widgets.appearances.StandardTheme;
import com.welririx.xstoremgwt.client.widgets.field.FieldsManager;
import com.welririx.xstoremgwt.client.widgets.gwtext.carousel.CarouselEnhanced;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigurableTabFormWidget extends Composite implements IsFormWidget {

	/**
	 * CSS class names bound from the UiBinder template; singleTab is applied to every title tab.
	 */
	interface TabStyle extends CssResource {
		String selectedTab();
		String singleTab();
	}

	/**
	 * One instance is attached to each title tab for both tap and key-down events, so tapping a
	 * tab or pressing Enter on it opens the same page menu.
	 */
	private class TopTitleTabActionHandler implements TapHandler, KeyDownHandler {
		@Override
		public void onKeyDown(KeyDownEvent argEvent) {
			// Only Enter opens the menu; other keys are ignored.
			if (argEvent.getNativeKeyCode() == KeyCodes.KEY_ENTER) performTask();
		}

		@Override
		public void onTap(TapEvent argTapEvent) {
			performTask();
		}

		/**
		 * Lists every enabled page except the current one. Each action key is the page's position
		 * in getPages(), counted over all pages including disabled ones, and that key is turned
		 * into the page's position in the carousel, which holds the enabled pages only.
		 */
		protected void performTask() {
			// The root node carries an empty Action and only serves as the parent of one child
			// entry per selectable page.
			MenuTreeNode pageMenu = new MenuTreeNode();
			pageMenu.setAction(new Action());

			List<MenuTreeNode> pageMenuChildren = new ArrayList<>();
			int possiblePageIndex = 0;
			for (FormPage possiblePage : _configurableForm.getPages()) {
				if (_currentlySelectedTabIndex != possiblePageIndex) {
					if (possiblePage.isEnabled()) {
						Action pageAction = new Action();
						pageAction.setIsEnabled(true);
						pageAction.setLabel(possiblePage.getTitle());
						pageAction.setActionKey(String.valueOf(possiblePageIndex));

						MenuTreeNode pageMenuChild = new MenuTreeNode();
						pageMenuChild.setAction(pageAction);
						pageMenuChildren.add(pageMenuChild);
					}
				}
				// Incremented outside the enabled check, so action keys remain positions in
				// getPages() even when disabled pages are skipped.
				possiblePageIndex++;
			}
			pageMenu.setChildren(pageMenuChildren);

			MenuDialogOverlay menuOverlay = new MenuDialogOverlay();
			menuOverlay.setDialogStyle(DialogOverlayStyle.SIDE_DIALOG);
			menuOverlay.setHideOnBackgroundClick(true);
			menuOverlay.setShadow(false);

			SelectionHandler<Action> pageSelectionHandler = new SelectionHandler<Action>() {
				@Override
				public void onSelection(SelectionEvent<Action> argSelectionEvent) {
					Action selectedAction = argSelectionEvent.getSelectedItem();
					// Example: with pages A, B (disabled) and C, _carouselPageIndexes is [0, 2];
					// choosing C gives key "2", indexOf(2) is 1, so carousel page 1 is selected.
					pageContainer.setSelectedPage(_carouselPageIndexes.indexOf(Integer.valueOf(selectedAction.getActionKey())));
					menuOverlay.hide(null);
				}
			};
			MenuWidget pageMenuWidget = new MenuWidget(pageMenu, pageSelectionHandler, MenuWidget.StyleType.PAGE_SELECTION_MENU);
			menuOverlay.add(pageMenuWidget);
			menuOverlay.show();
		}
	}
	interface WidgetUiBinder extends UiBinder<Widget, ConfigurableTabFormWidget> {
	}

	/**
	 * The UiBinder is created once and shared by every instance of this widget.
	 */
	private static WidgetUiBinder uiBinder = GWT.create(WidgetUiBinder.class);

	@UiField
	FlexPanel mainPanel;
	@UiField
	FlexPanel headerPanel;
	@UiField TabStyle style;
	/**
	 * Provided fields are not created by UiBinder, so the constructor must assign tabMasterPanel
	 * and theme before createAndBindUi runs.
	 */
	@UiField(provided=true)
	FlexPanel tabMasterPanel;
	@UiField
	CarouselEnhanced pageContainer;
	private final ConfigurableForm _configurableForm;
	/**
	 * Holds each tabbable element's tab index from before this widget made it unfocusable, so the
	 * index can be restored when its page is selected again.
	 */
	private Map<com.google.gwt.dom.client.Element,Integer> _widgetFocusabilityStatusMap = new HashMap<>();
	/**
	 * One page panel element per carousel page, in carousel order; its aria-hidden attribute shows
	 * which page is exposed to screen readers.
	 */
	private List<com.google.gwt.dom.client.Element> _pageElements = new ArrayList<>();
	/**
	 * Filled only when more than one page is enabled, so it is either empty or indexed like
	 * _pageElements.
	 */
	private List<Element> _topTitleTabElements = new ArrayList<>();
	/**
	 * For each carousel page, the position of its page in getPages(); the carousel holds the enabled
	 * pages only.
	 */
	private List<Integer> _carouselPageIndexes = new ArrayList<>();
	/**
	 * A position in getPages(), not in the carousel; convert it with _carouselPageIndexes before
	 * indexing the element lists.
	 */
	private int _currentlySelectedTabIndex;
	private FieldsManager _fieldsManager;
	@UiField(provided=true) StandardTheme theme;
	/**
	 * Pixel margins used both in the page widget's CSS and in the height callback, so the two stay
	 * consistent.
	 */
	private int _pageBottomMargin = 22;
	private int _pageMargin = 8;

	public ConfigurableTabFormWidget(ConfigurableForm argTabletForm, ScreenContext argContext) {

		this._configurableForm = argTabletForm;
		this._fieldsManager = new FieldsManager(false, argTabletForm.isReadOnly(), argContext);
		// Assigned before initWidget because both are provided UiFields.
		this.tabMasterPanel = new FlexPanel();
		theme = XstoreM_GWT.getClientTheme();

		initWidget(uiBinder.createAndBindUi(this));

		long enabledPageCount = argTabletForm.getPages().stream().filter(p -> p.isEnabled()).count();
		// With a single enabled page the carousel indicator is hidden and, further down, no title
		// tabs are attached.
		if (enabledPageCount == 1) pageContainer.setShowCarouselIndicator(false);

		FormPageWidget headerWidget = new FormPageWidget(_fieldsManager, argTabletForm.getHeaderLayouts(), true);
		headerPanel.add(headerWidget);
		Roles.getAlertRole().set(headerPanel.getElement());
		updateContext(argContext);

		// A page index sent with the form wins and is stored in client state; -1 means none was
		// sent, so the page remembered in client state is used instead.
		if (argTabletForm.getCurrentPage() != -1) {
			_currentlySelectedTabIndex = argTabletForm.getCurrentPage();
			XstoreM_GWT.getClientState().setCurrentFormPage(_currentlySelectedTabIndex);
		} else {
			_currentlySelectedTabIndex = XstoreM_GWT.getClientState().getCurrentFormPage();
		}
		final List<Widget> widgetsToHideInitially = new ArrayList<>();
		for (FormPage page : _configurableForm.getPages()) {
			if (!page.isEnabled())
				continue;
			// Records where this enabled page sits in getPages(), giving the carousel-to-page
			// mapping in carousel order.
			_carouselPageIndexes.add(_configurableForm.getPages().indexOf(page));

			final FlexPanel pagePanel = new FlexPanel();
			// the page panel fills its carousel holder, so the page widget gets the height left below the tab
			pagePanel.getElement().getStyle().setHeight(100, Style.Unit.PCT);
			final TouchPanel tab = new TouchPanel();
			Label title = new Label(page.getTitle());
			// Titles and page widgets start hidden and are collected so the deferred command can
			// show them all once the carousel is laid out.
			title.setVisible(false);
			widgetsToHideInitially.add(title);
			tab.setStyleName(style.singleTab());
			tab.add(title);
			Roles.getTabRole().set(tab.getElement());
			// Each tab gets a unique DOM id.
			tab.getElement().setId(Document.get().createUniqueId());
			// Tabs are wired and attached only for multi-page forms; otherwise the tab stays
			// detached and its offset height in the height callback is 0.
			if (enabledPageCount > 1) {
				TopTitleTabActionHandler handler = new TopTitleTabActionHandler();
				tab.addTapHandler(handler);
				tab.addDomHandler(handler, KeyDownEvent.getType());
				pagePanel.add(tab);
				Roles.getTabRole().setAriaLabelProperty(tab.getElement(), XmobI18N.get("tabFormNavigationInstructions", title.getText()));
				//For giving initial focus to appropriate tab
				_topTitleTabElements.add(tab.getElement());
			}


			FormPageWidget.HeightCallback callback = new FormPageWidget.HeightCallback(){
				@Override
				public int getHeight() {
					// Example: a 600px carousel with a 40px tab gives 600 - 8 - 22 - 40 = 530px
					// for the page widget.
					return pageContainer.getOffsetHeight() - _pageMargin - _pageBottomMargin - tab.getOffsetHeight();
				}};
			FormPageWidget pageWidget = new FormPageWidget(_fieldsManager, page.getFieldLayoutElements(), _configurableForm.isReadOnly(), callback, page.getName());
			pageWidget.addStyleName(XstoreM_GWT.getClientTheme().css().interactionContentPanel());
			pageWidget.getElement().getStyle().setPadding(0, Style.Unit.PX);
			// setMargin sets all four sides, so the bottom margin must be overridden after it, not
			// before.
			pageWidget.getElement().getStyle().setMargin(_pageMargin, Style.Unit.PX);
			pageWidget.getElement().getStyle().setMarginBottom(_pageBottomMargin, Style.Unit.PX);
			pageWidget.setVisible(false);
			widgetsToHideInitially.add(pageWidget);
			pagePanel.add(pageWidget);
			pageContainer.add(pagePanel);
			// Every page starts hidden from screen readers; the deferred command and the selection
			// handler unhide only the selected one.
			pagePanel.getElement().setAttribute("aria-hidden", "true");
			_pageElements.add(pagePanel.getElement());
			Roles.getTabpanelRole().set(pageWidget.getElement());
		}


		// The carousel index indexes _pageElements and _topTitleTabElements; _carouselPageIndexes
		// turns it into the position in getPages().
		pageContainer.addSelectionHandler(new SelectionHandler<Integer>() {
			@Override
			public void onSelection(SelectionEvent<Integer> argEvent) {
				int selectedCarouselPage = argEvent.getSelectedItem();
				// Computed from the old index before _currentlySelectedTabIndex is overwritten at
				// the end of this handler.
				int previousCarouselPage = _carouselPageIndexes.indexOf(_currentlySelectedTabIndex);
				int selectedPage = _carouselPageIndexes.get(selectedCarouselPage);
				FormPage currentlySelectedPage = _configurableForm.getPages().get(selectedPage);
				FormPage previouslySelectedPage = _configurableForm.getPages().get(_currentlySelectedTabIndex);

				MenuWidget contextMenu = createMenuWidgetForPage(selectedPage);

				// Client state and the context menu event are updated even when the same page is
				// selected again.
				XstoreM_GWT.getClientState().setCurrentFormPage(selectedPage);
				XstoreM_GWT.EVENT_BUS.fireEvent(new ContextMenuChangeEvent(selectedPage, contextMenu));
				// Focus and aria state are swapped only when the page actually changes, since the
				// old and new elements would otherwise be the same.
				if (selectedPage != _currentlySelectedTabIndex) {
					changeFieldFocusabilityPerTabSelection(currentlySelectedPage, previouslySelectedPage);
					_pageElements.get(selectedCarouselPage).removeAttribute("aria-hidden");
					_pageElements.get(previousCarouselPage).setAttribute("aria-hidden", "true");
					if (!_topTitleTabElements.isEmpty()) {
						// The selected tab becomes reachable with Tab and the previous one is
						// taken out of the tab order.
						_topTitleTabElements.get(selectedCarouselPage).setTabIndex(0);
						_topTitleTabElements.get(selectedCarouselPage).removeAttribute("aria-hidden");
						_topTitleTabElements.get(previousCarouselPage).setTabIndex(-1);
					}
				}
				// Updated last because every step above reads the previous value.
				_currentlySelectedTabIndex = selectedPage;
			}
		});

		pageContainer.setSelectedPage(_carouselPageIndexes.indexOf(_currentlySelectedTabIndex), false);
		//Show the initially hidden widgets and expose only the selected page once the carousel is laid out
		Scheduler.get().scheduleDeferred(new Scheduler.ScheduledCommand() {
			@Override
			public void execute() {
				// Refreshes the carousel's scroll panel before the hidden widgets are shown.
				pageContainer.getScrollPanel().refresh();

				for (Widget widget : widgetsToHideInitially) widget.setVisible(true);
				final FormPage currentlySelectedPage = _configurableForm.getPages().get(_currentlySelectedTabIndex);
				// No previous page is passed, so every element tagged with another page's name is
				// made unfocusable and hidden.
				changeFieldFocusabilityPerTabSelection(currentlySelectedPage, null);
				final int selectedCarouselPage = _carouselPageIndexes.indexOf(_currentlySelectedTabIndex);
				_pageElements.get(selectedCarouselPage).removeAttribute("aria-hidden");

				if (!_topTitleTabElements.isEmpty()) {
					_topTitleTabElements.get(selectedCarouselPage).setTabIndex(0);
					_topTitleTabElements.get(selectedCarouselPage).removeAttribute("aria-hidden");
				}
			}
		});
	}


	@Override
	public FieldsManager getFieldsManager() {
		return _fieldsManager;
	}

	/**
	 * Returns the context menu of the page that is selected now, using its position in getPages().
	 */
	public MenuTreeNode getMenuForCurrentlySelectedPage() {
		return _configurableForm.getPages().get(_currentlySelectedTabIndex).getPageContextMenu();
	}

	@Override
	public boolean hasActions() {
		// Always reports that this form has actions.
		return true;
	}

	@Override
	public void setHeaderVisible(boolean argVisible) {
		headerPanel.setVisible(argVisible);
	}

	/**
	 * Elements with a tab index that belong to the selected page get their remembered tab index
	 * restored and are exposed to screen readers. Elements of the previously selected page (or, when
	 * no previous page is given, of any other page) have their tab index remembered and are made
	 * unfocusable and hidden from screen readers.
	 *
	 * @param argCurrentlySelectedPage The page whose elements are made focusable
	 * @param argPreviouslySelectedPage The page whose elements are made unfocusable, or null
	 */
	private void changeFieldFocusabilityPerTabSelection(FormPage argCurrentlySelectedPage, FormPage argPreviouslySelectedPage) {

		// Elements carrying a tabindex attribute, as returned by the helper for that attribute
		// selector.
		Set<com.google.gwt.dom.client.Element> elements = AccessibilityUtil.getElementsByQuerySelector("[tabIndex]");
		for (com.google.gwt.dom.client.Element ele : elements) {
			// Only an element's first tab index is recorded here; later entries are written just
			// before an element is set to -1. Example: a field with tab index 0 on page B is
			// stored as 0 and set to -1 when B is left, then restored to 0 when B is selected
			// again.
			if (!_widgetFocusabilityStatusMap.containsKey(ele)) {
				_widgetFocusabilityStatusMap.put(ele, ele.getTabIndex());
			}
			String pageName = ele.getAttribute("pagename");
			// The selected page's name must not be null, because equals is called on it.
			if (argCurrentlySelectedPage.getName().equals(pageName)) {
				ele.setTabIndex(_widgetFocusabilityStatusMap.get(ele));
				ele.removeAttribute("aria-hidden");
				NodeList<com.google.gwt.dom.client.Element> childTds = ele.getElementsByTagName("td");
				// Table cells inside the element are exposed or hidden together with it.
				if (childTds != null) setScreenReaderVisibilityOfTableCells(childTds, false);
			} else {
				// When a previous page is given, only its elements are hidden; elements of other
				// pages keep their current state.
				if (argPreviouslySelectedPage != null) {
					if (argPreviouslySelectedPage.getName().equals(pageName)) {
						_widgetFocusabilityStatusMap.put(ele, ele.getTabIndex());
						ele.setTabIndex(-1);
						ele.setAttribute("aria-hidden", "true");
						NodeList<com.google.gwt.dom.client.Element> childTds = ele.getElementsByTagName("td");
						if (childTds != null) setScreenReaderVisibilityOfTableCells(childTds, true);
					}
				} else {
					// On the initial selection, elements without a page name are left untouched
					// because they belong to no page.
					if ((pageName != null) && !pageName.isEmpty()) {	//Element of another page on initial selection
						_widgetFocusabilityStatusMap.put(ele, ele.getTabIndex());
						ele.setTabIndex(-1);
						ele.setAttribute("aria-hidden", "true");
						NodeList<com.google.gwt.dom.client.Element> childTds = ele.getElementsByTagName("td");
						if (childTds != null) setScreenReaderVisibilityOfTableCells(childTds, true);
					}
				}
			}
		}
	}

	/**
	 * Builds the context menu widget for a page given by its position in getPages().
	 */
	private MenuWidget createMenuWidgetForPage(final int argPageIndex) {
		MenuWidget.StyleType menuStyle;
		MenuTreeNode pageContextMenu = _configurableForm.getPages().get(argPageIndex).getPageContextMenu();

		menuStyle = MenuWidget.StyleType.MAIN_CONTEXT_MENU;
		// A style set on the menu is mapped by enum name into MenuWidget.StyleType, and valueOf
		// throws IllegalArgumentException if no constant has that name; without a style the screen
		// width chooses between tiled and main menus.
		if (pageContextMenu.getStyle() != null) {
			menuStyle = MenuWidget.StyleType.valueOf(pageContextMenu.getStyle().name());
		} else {
			if (XstoreM_GWT.getViewFactory().isWidescreen()) {
				menuStyle = MenuWidget.StyleType.TILED_CONTEXT_MENU;
			} else {
				menuStyle = MenuWidget.StyleType.MAIN_CONTEXT_MENU;
			}
		}

		// Every action in this menu is handled by the shared submission handler below.
		return new MenuWidget(pageContextMenu, STANDARD_MENU_SELECTION_HANDLER, menuStyle);
	}

	@Override
	public void updateContext(ScreenContext argContext) {
		// Applies the large panel information from the context to the header's inline style.
		XstoreM_GWT.applyContextInfo(headerPanel.getElement().getStyle(), argContext.getLargePanelInfo());
	}

	/**
	 * Sets or removes aria-hidden on the first child of each cell, and relies on that first child
	 * being an element.
	 */
	private void setScreenReaderVisibilityOfTableCells(NodeList<com.google.gwt.dom.client.Element> argElementList, boolean argHidden) {
		for (int i = 0; i < argElementList.getLength(); i++) {
			com.google.gwt.dom.client.Element e = argElementList.getItem(i);
			com.google.gwt.dom.client.Element childDiv = com.google.gwt.dom.client.Element.as(e.getChild(0));
			if (argHidden)
				childDiv.setAttribute("aria-hidden", "true");
			else
				childDiv.removeAttribute("aria-hidden");
		}
	}

	/**
	 * Sends the selected action key together with this widget's FieldsManager to
	 * processFormSubmission.
	 */
	private final SelectionHandler<Action> STANDARD_MENU_SELECTION_HANDLER = new SelectionHandler<Action>() {
		@Override
		public void onSelection(SelectionEvent<Action> argSelectionEvent) {
			CheetahRPC.INSTANCE.processFormSubmission(argSelectionEvent.getSelectedItem().getActionKey(), ConfigurableTabFormWidget.this._fieldsManager);
		}
	};
}
