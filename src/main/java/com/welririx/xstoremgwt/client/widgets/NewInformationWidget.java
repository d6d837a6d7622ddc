/*
 * Builds a paged information panel, with one carousel page for each InfoPage. Each page has a
 * title bar (icon, title, count badge and summary indicator) above a scrollable body, and the body
 * holds a field table, a form widget or HTML loaded from the server. The constructor builds every
 * page and records each HTML page's widgets in a map keyed by page id. It then picks the starting
 * page from client state. Selecting a carousel page fetches that page's HTML through the
 * information service, and HtmlCallback inserts the reply and updates the count badge. With more
 * than one page, tapping a title or pressing Enter on it opens an overlay menu for jumping to
 * another page. Bodies, titles and icons start hidden and are revealed by a deferred command after
 * the context styling is applied.
 */
package com.welririx.xstoremgwt.client.widgets;

import com.google.gwt.aria.client.Roles;
import com.google.gwt.core.client.GWT;
import com.google.gwt.core.client.Scheduler;
import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.Style;
import com.google.gwt.dom.client.Style.Unit;
import com.google.gwt.dom.client.Style.Visibility;
import com.google.gwt.event.dom.client.KeyCodes;
import com.google.gwt.event.dom.client.KeyDownEvent;
import com.google.gwt.event.dom.client.KeyDownHandler;
import com.google.gwt.event.logical.shared.SelectionEvent;
import com.google.gwt.event.logical.shared.SelectionHandler;
import com.google.gwt.resources.client.CssResource;
import com.google.gwt.safehtml.shared.SafeHtml;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.UIObject;
import com.google.gwt.user.client.ui.Widget;
import com.googlecode.mgwt.dom.client.event.tap.TapEvent;
import com.googlecode.mgwt.dom.client.event.tap.TapHandler;
import com.googlecode.mgwt.ui.client.widget.panel.flex.FlexPanel;
import com.googlecode.mgwt.ui.client.widget.panel.scroll.ScrollPanel;
import com.googlecode.mgwt.ui.client.widget.touch.TouchPanel;
import com.micros_retail.xm.cheetah.data.ContextInfo;
import com.micros_retail.xm.cheetah.data.FormInfoPage;
import com.micros_retail.xm.cheetah.data.HtmlContent;
import com.micros_retail.xm.cheetah.data.HtmlPage;
import com.micros_retail.xm.cheetah.data.InfoPage;
import com.micros_retail.xm.cheetah.data.Information;
import com.micros_retail.xm.cheetah.data.ScreenContext;
import com.micros_retail.xm.cheetah.data.SimpleFieldPage;
import com.micros_retail.xm.cheetah.data.field.LabelField;
import com.welririx.xstoremgwt.client.XstoreM_GWT;
import com.welririx.xstoremgwt.client.event.TapOrEnterKeyEventHandler;
import com.welririx.xstoremgwt.client.util.AccessibilityUtil;
import com.welririx.xstoremgwt.client.widgets.appearances.StandardTheme;
import com.welririx.xstoremgwt.client.widgets.gwtext.carousel.CarouselEnhanced;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewInformationWidget extends Composite implements IsContextSensitiveWidget {
    /**
     * CSS class names from the UiBinder template; InfoCountPanel and decorateTitlePanel read them,
     * so they can only run after createAndBindUi has bound `style`.
     */
    interface InfoStyle extends CssResource {
        String contentScrollPanel();

        String descriptionText();

        String htmlPageContent();

        String labelText();

        String primaryContent();

        String infoCount();

        String infoCountLabel();

        String infoPageTitle();

        String infoPageTitleIcon();

        String titleText();

        String summaryPanel();

        String summaryPanelHidden();

        String infoContainer();
    }

    /**
     * Applies one HTML reply to a single page, through the HtmlPageInfo it was created with; both
     * the selection load and the interactive refreshes use it.
     */
    private class HtmlCallback implements AsyncCallback<HtmlContent> {
        private HtmlPageInfo _pageInfo;

        private HtmlCallback(HtmlPageInfo argPageInfo) {
            _pageInfo = argPageInfo;
        }

        @Override
        public void onFailure(Throwable argCaught) {
            // On failure only the markup is replaced with an error message; the count badge and
            // the widget layout stay as they were.
            _pageInfo._content.setHTML("<div style=\"color: red;\">*** Failed to load content ***</div>");
        }

        @Override
        public void onSuccess(HtmlContent argResult) {
            // With zero objects the scroller is taken out of the page container and the HTML
            // widget goes straight into the container, so it sits outside the scrolling body.
            if (argResult.getObjectCount() == 0) {
                // Without any objects, show the content directly instead of inside the scroller
                _pageInfo._infoContainer.remove(_pageInfo._contentScroller);
                _pageInfo._infoContainer.add(_pageInfo._content);
            } else if (_pageInfo._content.getParent() == _pageInfo._infoContainer) {
                // Objects came back after an empty result, so the content goes back into the scroller
                ((TouchPanel) _pageInfo._contentScroller.iterator().next()).add(_pageInfo._content);
                _pageInfo._infoContainer.add(_pageInfo._contentScroller);
            }

            SafeHtml safeHtml = SafeHtmlUtils.fromTrustedString(argResult.getHtml());
            _pageInfo._content.setHTML(safeHtml);
            // The scroller must recompute its extent after the markup changes size, or scrolling
            // would still use the old content height.
            _pageInfo._contentScroller.refresh();

            // The badge takes the server's object count, and a count of zero hides it.
            _pageInfo._countReference.setCount(argResult.getObjectCount());
        }
    }

    /**
     * Holds the widgets of one HTML page that a reply has to rearrange or update; instances are
     * created once per HtmlPage in the constructor and kept in _htmlPageInfoMap.
     */
    private class HtmlPageInfo {
        private FlexPanel _infoContainer;
        private HTML _content;
        private ScrollPanel _contentScroller;
        private InfoCountPanel _countReference;

        private HtmlPageInfo(FlexPanel argContainer, HTML argContent, ScrollPanel argContentScroller,
                InfoCountPanel argCountReference) {
            _infoContainer = argContainer;
            _content = argContent;
            _contentScroller = argContentScroller;
            _countReference = argCountReference;
        }
    }

    /**
     * Count badge shown in a page title bar; its single Label holds the number.
     */
    private class InfoCountPanel extends FlexPanel {
        private Label _count;

        public InfoCountPanel() {
            addStyleName(style.infoCount());

            _count = new Label();
            _count.setStyleName(style.infoCountLabel());
            add(_count);
        }

        void setCount(int argCount) {
            _count.setText(String.valueOf(argCount));

            // Visibility is hidden rather than display none, so a zero badge still keeps its
            // layout space; setCount(0) stores "0" but hides it, and setCount(3) shows "3".
            Visibility visibility = (argCount > 0 ? Visibility.VISIBLE : Visibility.HIDDEN);
            getElement().getStyle().setVisibility(visibility);
        }
    }

    /**
     * Opens the page-jump menu when a multi-page title bar is tapped or receives Enter; other keys
     * are ignored.
     */
    private class PageTitleActionHandler implements TapHandler, KeyDownHandler {
        private UIObject _relativeObject;

        private ScreenContext _screenContext;

        /**
         * _relativeObject is the title panel that the menu is positioned against, and
         * _screenContext supplies the tab styling for the menu entries.
         */
        private PageTitleActionHandler(UIObject argRelativeObject, ScreenContext argScreenContext) {
            _screenContext = argScreenContext;
            _relativeObject = argRelativeObject;
        }

        @Override
        public void onKeyDown(KeyDownEvent argEvent) {
            if (argEvent.getNativeKeyCode() == KeyCodes.KEY_ENTER) {
                performTask();
            }
        }

        @Override
        public void onTap(TapEvent argTapEvent) {
            performTask();
        }

        protected void performTask() {
            // A new overlay and a new list of entries are built on each call, so the menu always
            // reflects the current page and the current geometry.
            final FlexPanel titlesPanel = new FlexPanel();

            // Carousel index of each page
            int pageIndex = 0;

            final MenuDialogOverlay menuOverlay = new MenuDialogOverlay();
            menuOverlay.setDialogStyle(DialogOverlayStyle.SIMPLE_DIALOG);
            menuOverlay.setHideOnBackgroundClick(true);
            menuOverlay.setShadow(false);

            // The dialog is placed by padding its container with the title's absolute position and
            // width, so the menu items line up under the title bar.
            Element dialogContainer = menuOverlay.getDialogContainer().getElement();

            // Align the dialog container with the title panel
            dialogContainer.getStyle().setPaddingLeft(_relativeObject.getAbsoluteLeft(), Unit.PX);
            dialogContainer.getStyle().setWidth(_relativeObject.getOffsetWidth(), Unit.PX);

            // Place the dialog just below the title panel
            int paddingTop = _relativeObject.getAbsoluteTop() + _relativeObject.getOffsetHeight() + 1;
            dialogContainer.getStyle().setPaddingTop(paddingTop, Unit.PX);
            // Right padding is the distance from the title's right edge to the window's right
            // edge; window width 1024, left 100 and width 300 give 624.
            int paddingRight = Window.getClientWidth() - _relativeObject.getAbsoluteLeft()
                    - _relativeObject.getOffsetWidth();
            dialogContainer.getStyle().setPaddingRight(paddingRight, Unit.PX);

            // The current page id is written by the carousel selection handler; a null id matches
            // no page, so every page would be listed.
            String currentPage = XstoreM_GWT.getClientState().getCurrentInfoPage();

            for (InfoPage possiblePage : _information.getPages()) {
                if (!possiblePage.getId().equals(currentPage)) {
                    TouchPanel titlePanel = new TouchPanel();
                    decorateTitlePanel(titlePanel, possiblePage, false, false);
                    Roles.getTabRole().set(titlePanel.getElement());
                    AccessibilityUtil.setWidgetFocusabilityViaKeyboard(titlePanel, true);

                    // Entries get the same tab context styling that updateContext gives the real
                    // title bars.
                    XstoreM_GWT.applyContextInfo(titlePanel.getElement().getStyle(), _screenContext.getTabInfo());

                    // The loop counter is copied into a final local so the anonymous handler
                    // captures this entry's index and not the final count.
                    final int pageToSelect = pageIndex;
                    TapOrEnterKeyEventHandler goToPageHandler = new TapOrEnterKeyEventHandler() {
                        @Override
                        public void onUserAction() {
                            // Switches the carousel to the chosen page and then closes the menu.
                            infoContentPanel.setSelectedPage(pageToSelect);
                            menuOverlay.hide(null);
                        }
                    };
                    titlePanel.addTapHandler(goToPageHandler);
                    titlePanel.addDomHandler(goToPageHandler, KeyDownEvent.getType());

                    titlesPanel.add(titlePanel);
                }
                pageIndex++;
            }

            menuOverlay.add(titlesPanel);
            menuOverlay.show();
        }
    }

    // Returns the element that currently has the focus
    private static final native Element getCurrentlyActiveElement() /*-{
		return $doc.activeElement;
    }-*/;

    /***************************************
     * Instance variables
     ***************************************/

    // ****** UiFields ********//
    @UiField
    InfoStyle style;

    /**
     * Provided fields are not created by the binder, so the constructor must assign theme and info
     * before calling createAndBindUi.
     */
    @UiField(provided = true)
    StandardTheme theme;

    @UiField(provided = true)
    FlexPanel info;

    /**
     * The carousel gets one container per InfoPage in getPages() order, so its selection index is
     * also an index into the pages array and into _titlePanels.
     */
    @UiField
    CarouselEnhanced infoContentPanel;

    /*******************************************
     * UiBinder Architecture
     *******************************************/
    public interface TabletUiBinder extends UiBinder<Widget, NewInformationWidget> {
    }

    private static TabletUiBinder uiBinder = GWT.create(TabletUiBinder.class);

    /******************************************************
     * NewInformationWidget class
     ******************************************************/

    // Details of each HTML page, using the InfoPage Id as the key value
    private Map<String, HtmlPageInfo> _htmlPageInfoMap;

    /**
     * Page source data; the selection handler indexes getPages() with the carousel's selected
     * index.
     */
    private Information _information;

    /**
     * One title panel per page in page order, including the single-page case where the panel is
     * never attached, which keeps the indices aligned with the carousel.
     */
    private List<TouchPanel> _titlePanels = new ArrayList<TouchPanel>();

    /**
     * Widgets created invisible and made visible by the deferred command at the end of the
     * constructor; decorateTitlePanel appends to it, so it must exist before the page loop.
     */
    private List<Widget> _widgetsToHideInitially;

    /**
     * Builds every page eagerly. It throws RuntimeException if a page is not a SimpleFieldPage,
     * FormInfoPage or HtmlPage.
     */
    public NewInformationWidget(Information argChInformation, ScreenContext argContext) {
        _htmlPageInfoMap = new HashMap<String, HtmlPageInfo>();
        _information = argChInformation;
        info = new FlexPanel();

        theme = XstoreM_GWT.getClientTheme();
        // Binding fills style and infoContentPanel, which the rest of the constructor uses.
        initWidget(uiBinder.createAndBindUi(this));

        _widgetsToHideInitially = new ArrayList<Widget>();

        // Make this region reachable directly by keyboard
        Roles.getComplementaryRole().set(info.getElement());

        // Title panel styles, using the InfoPage Id as the key value
        Map<String, Style> infoPageTitlePanelStyles = new HashMap<String, Style>();

        // A single page needs no carousel position dots.
        if (argChInformation.getPages().length == 1) {
            infoContentPanel.setShowCarouselIndicator(false);
        }

        // The total is summed over all pages, and each title's indicator uses that total rather
        // than its own count; counts 0, 2, 0 give 2, so all three indicators show.
        int totalCount = 0;
        for (InfoPage infoPage : argChInformation.getPages()) {
            totalCount += infoPage.getInfoCount();
        }

        // Create the InfoPages
        for (final InfoPage infoPage : argChInformation.getPages()) {
            // Contains the title and the ContentScrollPanel
            final FlexPanel infoContainer = new FlexPanel();
            // Containers are added in page order, which fixes the carousel index of each page.
            infoContainer.addStyleName(style.infoContainer());
            infoContentPanel.add(infoContainer);

            TouchPanel infoPageTitlePanel = new TouchPanel();
            // The returned badge is kept only for HTML pages, whose replies update the count
            // later.
            InfoCountPanel countReference = decorateTitlePanel(infoPageTitlePanel, infoPage, true, totalCount > 0);

            // If only one InfoPage, then don't make the Title section a button
            if (argChInformation.getPages().length > 1) {
                // Only with several pages does the title act as a tab-role button and get attached
                // to the container; a lone page shows no title bar.
                Roles.getTabRole().set(infoPageTitlePanel.getElement());

                PageTitleActionHandler titleActionHandler = new PageTitleActionHandler(infoPageTitlePanel, argContext);
                infoPageTitlePanel.addTapHandler(titleActionHandler);
                infoPageTitlePanel.addDomHandler(titleActionHandler, KeyDownEvent.getType());
                infoContainer.add(infoPageTitlePanel);
            }

            final ScrollPanel contentScrollPanel = new ScrollPanel();
            contentScrollPanel.addStyleName(style.contentScrollPanel());
            // Bounce is turned off so scrolling stops at the content edges.
            contentScrollPanel.setBounce(false);

            TouchPanel infoContentBodyPanel = new TouchPanel();
            // The body starts hidden and is registered for the deferred reveal.
            infoContentBodyPanel.setVisible(false);
            _widgetsToHideInitially.add(infoContentBodyPanel);
            contentScrollPanel.add(infoContentBodyPanel);

            infoContainer.add(contentScrollPanel);

            // Add content
            if (infoPage instanceof SimpleFieldPage) {
                // Field pages become a two-column table: right-aligned labels in column 0 and
                // values in column 1, one row per field.
                SimpleFieldPage fieldPage = (SimpleFieldPage) infoPage;

                FlexTable fieldTable = new FlexTable();
                infoContentBodyPanel.add(fieldTable);

                int row = 0;
                for (LabelField field : fieldPage.getFields()) {
                    Label label = new Label(field.getEmbeddedLabel());
                    label.getElement().addClassName(theme.css().simpleFormLabel());
                    // Marks each label element with fieldLabel="true".
                    label.getElement().setAttribute("fieldLabel", String.valueOf(true));
                    fieldTable.setWidget(row, 0, label);
                    fieldTable.getFlexCellFormatter().setHorizontalAlignment(row, 0, HasHorizontalAlignment.ALIGN_RIGHT);

                    HTML value = new HTML(SafeHtmlUtils.fromTrustedString(field.getValue()));
                    value.setStyleName(style.descriptionText());
                    value.getElement().addClassName(theme.css().infoTabGenericText());
                    fieldTable.setWidget(row, 1, value);

                    row++;
                }
                // Refresh after the table is filled so the scroller knows the content height.
                contentScrollPanel.refresh();
            } else if (infoPage instanceof FormInfoPage) {
                FormInfoPage formPage = (FormInfoPage) infoPage;

                // The view factory builds the form widget; its own header is hidden because the
                // page title bar already heads the page.
                IsFormWidget pageWidget = XstoreM_GWT.getViewFactory().createFormWidget(formPage.getForm(), argContext);
                pageWidget.setHeaderVisible(false);
                pageWidget.asWidget().setStyleName(style.primaryContent());
                infoContentBodyPanel.add(pageWidget);
                contentScrollPanel.refresh();
            } else if (infoPage instanceof HtmlPage) {
                // HTML pages start empty; their markup arrives through HtmlCallback when the page
                // is selected.
                HTML content = new HTML();
                content.addStyleName(style.htmlPageContent());
                content.addStyleName(style.labelText());
                content.getElement().addClassName(theme.css().infoTabGenericText());
                infoContentBodyPanel.add(content);

                final HtmlPageInfo htmlInfo = new HtmlPageInfo(infoContainer, content, contentScrollPanel, countReference);
                // Keyed by page id so the selection handler and the tap handler can find this
                // page's widgets.
                _htmlPageInfoMap.put(infoPage.getId(), htmlInfo);

                // Interactive pages send taps and Enter presses to the server and redraw from its
                // reply.
                if (((HtmlPage) infoPage).isInteractiveContent()) {
                    infoContentBodyPanel.addTapHandler(new TapHandler() {
                        @Override
                        public void onTap(TapEvent argEvent) {
                            Element element = argEvent.getTargetElement();
                            // Only a tap whose target element has a non-empty id triggers a
                            // refresh, and that id tells the server which element was used.
                            if (element.getId() != null && !element.getId().isEmpty()) {
                                HtmlCallback callback = new HtmlCallback(_htmlPageInfoMap.get(infoPage.getId()));
                                XstoreM_GWT.INFORMATION_SERVICE.refreshTabAfterUserInteraction(infoPage.getId(), element
                                        .getId(), callback);
                            }
                        }
                    });

                    content.addDomHandler(new KeyDownHandler() {
                        @Override
                        public void onKeyDown(KeyDownEvent argEvent) {
                            if (argEvent.getNativeKeyCode() == KeyCodes.KEY_ENTER) {
                                // A key event does not identify the chosen element, so the id is
                                // taken from whichever element has focus.
                                Element selectedElement = getCurrentlyActiveElement();
                                HtmlCallback callback = new HtmlCallback(htmlInfo);
                                XstoreM_GWT.INFORMATION_SERVICE.refreshTabAfterUserInteraction(infoPage.getId(),
                                        selectedElement.getId(), callback);
                            }
                        }
                    }, KeyDownEvent.getType());
                }
            } else {
                // Any other page type aborts construction.
                throw new RuntimeException();
            }

            // Arrow keys scroll by 20px, clamped to the range. With minY 0 and y -10, Up gives 10,
            // which is capped to 0. With maxY -100 and y -90, Down gives -110, which is clamped to
            // min(-100, 0) = -100.
            contentScrollPanel.addDomHandler(new KeyDownHandler() {
                @Override
                public void onKeyDown(KeyDownEvent argEvent) {
                    int keyCode = argEvent.getNativeEvent().getKeyCode();

                    int y = contentScrollPanel.getY();
                    int maxY = contentScrollPanel.getMaxScrollY();
                    int minY = contentScrollPanel.getMinScrollY();

                    if (KeyCodes.KEY_UP == keyCode) {
                        int deltaY = (y + 20) > minY ? minY : y + 20;
                        contentScrollPanel.scrollTo(0, deltaY);
                    } else if (KeyCodes.KEY_DOWN == keyCode) {
                        int deltaY = (y - 20) < maxY ? Math.min(maxY, minY) : y - 20;
                        contentScrollPanel.scrollTo(0, deltaY);
                    }
                }
            }, KeyDownEvent.getType());
            // Added for every page, attached or not, to keep _titlePanels index-aligned with the
            // carousel.
            _titlePanels.add(infoPageTitlePanel);
            infoPageTitlePanelStyles.put(infoPage.getId(), infoPageTitlePanel.getElement().getStyle());
        }

        /* 
         *  Once the carousel is initialized, add a selectionHandler.
         *  It updates keyboard focusability of the titles and loads the content of a selected HtmlPage.
         */
        infoContentPanel.addSelectionHandler(new SelectionHandler<Integer>() {

            @Override
            public void onSelection(SelectionEvent<Integer> argEvent) {
                // The selected carousel index maps directly into the pages array because pages
                // were added in the same order.
                final InfoPage infoPage = _information.getPages()[argEvent.getSelectedItem()];

                // Every title is first made unreachable by keyboard, and then only the selected
                // page's title is made reachable again.
                for (TouchPanel titlePanel : _titlePanels) {
                    AccessibilityUtil.setWidgetFocusabilityViaKeyboard(titlePanel, false);
                }

                // Find the title page using the index captured from the argEvent
                // Then set the tabbed focus on the page
                TouchPanel titlePanel = _titlePanels.get(argEvent.getSelectedItem());
                AccessibilityUtil.setWidgetFocusabilityViaKeyboard(titlePanel, true);

                // Look up Html information related to the selected Html Page
                if (infoPage instanceof HtmlPage) {
                    final HtmlPageInfo htmlInfo = _htmlPageInfoMap.get(infoPage.getId());
                    HtmlCallback callback = new HtmlCallback(htmlInfo);
                    // HTML is fetched again each time its page is selected, so the content and
                    // count stay current.
                    XstoreM_GWT.INFORMATION_SERVICE.getHtmlInformation(infoPage.getId(), callback);
                }
                // Stores the selected page id; the title menu and later builds of this widget read
                // it to find the current page.
                XstoreM_GWT.getClientState().setCurrentInfoPage(infoPage.getId());
            }
        });

        String pageToShow = XstoreM_GWT.getClientState().getCurrentInfoPage();
        int pageIndex;
        // A missing or unknown id falls back to the first page.
        if (pageToShow == null || argChInformation.getPage(pageToShow) == null) {
            pageIndex = 0;
        } else {
            pageIndex = 0;
            // getPage confirmed the id exists, so the loop breaks on a match; with pages A, B, C
            // and id C, the index is 2.
            for (InfoPage page : _information.getPages()) {
                if (page.getId().equals(pageToShow)) {
                    break;
                }
                pageIndex++;
            }
        }

        // The selection handler is registered first, so this selection is the one that is recorded
        // and that triggers loading.
        infoContentPanel.setSelectedPage(pageIndex);

        // Context styling goes on the title panels before the deferred command reveals them.
        updateContext(argContext);

        // Show the initially hidden widgets once the context has been applied
        Scheduler.get().scheduleDeferred(new Scheduler.ScheduledCommand() {
            // Runs after the current event loop returns, once the constructor and the context
            // styling have finished.
            public void execute() {
                for (Widget widget : _widgetsToHideInitially) {
                    widget.setVisible(true);
                }
            }
        });
    }

    /**
     * Reapplies tab styling to every title panel in _titlePanels; menu entries are styled
     * separately when the menu is built.
     */
    @Override
    public void updateContext(ScreenContext argContext) {
        ContextInfo tabInfo = argContext.getTabInfo();
        for (TouchPanel titlePanel : _titlePanels) {
            XstoreM_GWT.applyContextInfo(titlePanel.getElement().getStyle(), tabInfo);
        }
    }

    /**
     * Helper method to reduce code clutter when creating the different InfoPage types
     * 
     * @param argTitlePanel
     * @param argInfoPage
     * @param argHideTitle
     *            - if true, hide the title and icon until the widget is initialized
     * @param argShowIndicator
     *            - indicates if the summary indicator is shown
     * @return - A reference to the InfoCountPanel associated with the page
     */
    private InfoCountPanel decorateTitlePanel(TouchPanel argTitlePanel, InfoPage argInfoPage, boolean argHideTitle,
            boolean argShowIndicator) {
        // Builds the title bar contents in order: icon, title, count badge, indicator. It returns
        // the badge so the caller can update it.
        FlowPanel icon = new FlowPanel();
        icon.addStyleName(style.infoPageTitleIcon());

        Image pageIcon = new Image(XstoreM_GWT.getImageUrl(argInfoPage.getIconKey()));
        // Sets the WebKit-prefixed align-self so the image is centred inside its flex box.
        pageIcon.getElement().getStyle().setProperty("webkitAlignSelf", "center");
        // Empty alt text lets screen readers skip the decorative icon, since the title label
        // already names the page.
        pageIcon.setAltText("");
        
        icon.add(pageIcon);

        Label title = new Label(argInfoPage.getTitle());
        // Page title bars pass true so their title and icon wait for the deferred reveal; menu
        // entries pass false and appear at once.
        if (argHideTitle) {
            title.setVisible(false);
            icon.setVisible(false);
            _widgetsToHideInitially.add(title);
            _widgetsToHideInitially.add(icon);
        }
        title.setStyleName(style.titleText());

        argTitlePanel.setStyleName(style.infoPageTitle());

        argTitlePanel.add(icon);
        argTitlePanel.add(title);

        InfoCountPanel countPanel = new InfoCountPanel();
        // Starts from the page's own count; HTML replies overwrite it later.
        countPanel.setCount(argInfoPage.getInfoCount());
        argTitlePanel.add(countPanel);

        // Indicates if there is content which should be shown to the user
        FlexPanel indicatorPanel = new FlexPanel();
        indicatorPanel.addStyleName(style.summaryPanel());
        argTitlePanel.add(indicatorPanel);

        // The summaryPanelHidden class controls whether the indicator shows; true removes it and
        // false adds it.
        if (argShowIndicator) {
            indicatorPanel.removeStyleName(style.summaryPanelHidden());
        } else {
            indicatorPanel.addStyleName(style.summaryPanelHidden());
        }

        return countPanel;
    }//decorateTitlePanel
}
