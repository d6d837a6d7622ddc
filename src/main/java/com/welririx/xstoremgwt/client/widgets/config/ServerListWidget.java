package com.welririx.xstoremgwt.client.widgets.config;

import com.google.gwt.core.client.GWT;
import com.google.gwt.core.client.Scheduler;
import com.google.gwt.dom.client.Document;
import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.Style;
import com.google.gwt.event.dom.client.KeyDownEvent;
import com.google.gwt.safehtml.shared.SafeHtml;
import com.google.gwt.safehtml.shared.SafeHtmlBuilder;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;
import com.googlecode.mgwt.ui.client.widget.button.Button;
import com.googlecode.mgwt.ui.client.widget.list.celllist.CellSelectedEvent;
import com.googlecode.mgwt.ui.client.widget.list.celllist.CellSelectedHandler;
import com.googlecode.mgwt.ui.client.widget.panel.flex.FlexPanel;
import com.googlecode.mgwt.ui.client.widget.panel.scroll.ScrollPanel;
import com.micros_retail.xm.cheetah.data.Cell;
import com.micros_retail.xm.cheetah.data.ListItem;
import com.micros_retail.xm.cheetah.data.Row;
import com.micros_retail.xm.cheetah.data.ScreenContext;
import com.welririx.xstoremgwt.client.LocalConfig;
import com.welririx.xstoremgwt.client.XmobI18N;
import com.welririx.xstoremgwt.client.XstoreM_GWT;
import com.welririx.xstoremgwt.client.event.AppBusyWaitingEvent;
import com.welririx.xstoremgwt.client.event.StartAppEvent;
import com.welririx.xstoremgwt.client.event.TapOrEnterKeyEventHandler;
import com.welririx.xstoremgwt.client.resources.XstoreMIconLookup;
import com.welririx.xstoremgwt.client.util.AccessibilityUtil;
import com.welririx.xstoremgwt.client.util.ConnectionAggregateTester;
import com.welririx.xstoremgwt.client.util.ConnectionTester;
import com.welririx.xstoremgwt.client.util.IConnectionTestResultCallback;
import com.welririx.xstoremgwt.client.util.MobileHtmlConverter;
import com.welririx.xstoremgwt.client.util.ServerInfo;
import com.welririx.xstoremgwt.client.widgets.IMainScreenWidget;
import com.welririx.xstoremgwt.client.widgets.IsInteractionWidget;
import com.welririx.xstoremgwt.client.widgets.SimpleListItemCell;
import com.welririx.xstoremgwt.client.widgets.appearances.MyDialogAppearance;
import com.welririx.xstoremgwt.client.widgets.appearances.StandardTheme;
import com.welririx.xstoremgwt.client.widgets.gwtext.AlertDialogEnhanced;
import com.welririx.xstoremgwt.client.widgets.gwtext.celllist.CellListEnhanced;
import com.welririx.xstoremgwt.client.widgets.offlinepos.OfflinePOSNavigator;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public class ServerListWidget extends Composite implements IsInteractionWidget {
    /**
     * Log records from this widget are filed under ConnectionTester's logger name.
     */
    private static final Logger CLIENT_ONLY_LOGGER = Logger.getLogger(ConnectionTester.class.getName());
    private static WidgetUiBinder _uiBinder = GWT.create(WidgetUiBinder.class);

    private static final String SERVER_CONNECTION_STATUS_STRING = "_connection";
    private static final String CURRENT_SERVER_STRING = "current_server_image_div";
    public static final String SERVER_INFO_OBJ_SEPARATOR = "_#_";

    // CREATE THE LIST OF SERVERS FROM LocalConfig
    public static List<ServerInfo> createServerInfoList() {
        // Re-reads the configuration on each call. Configured servers come first, then the
        // manually set server if it is not already listed.
        final List<ServerInfo> serverInfoList = new ArrayList<>();

        // PARSE THE CONFIGURED MOBILE SERVERS (host,port,base64 alias)
        final String serversString = LocalConfig.getValue(LocalConfig.CfgKey.CONFIGURED_MOBILE_SERVERS);
        if ((serversString != null) && !serversString.isEmpty()) {
            // "_#_" has no regex metacharacters, so split() treats it literally. Trailing empty
            // entries are dropped by split, but an empty entry in the middle reaches the
            // part-count check and throws.
            final String[] serverInfo = serversString.split(SERVER_INFO_OBJ_SEPARATOR);
            for (final String sInfo : serverInfo) {
                final String[] parts = sInfo.split(",");
                // One malformed entry aborts the whole list. An alias in base64 has no commas, so
                // a valid entry always splits into exactly three parts.
                if (parts.length != 3) {
                    throw new RuntimeException("Invalid ServerInfo object detected");
                }
                final ServerInfo server = new ServerInfo();
                server.setHostname(parts[0].trim());
                // A non-numeric port throws NumberFormatException and no list is built.
                server.setPort(Integer.parseInt(parts[1].trim()));
                server.setAlias(decodeBase64String(parts[2].trim()));
                serverInfoList.add(server);
            }
        }

        // CHECK WHETHER THERE WAS A SERVER MANUALLY ADDED
        if ((LocalConfig.getValue(LocalConfig.CfgKey.SERVER_ADDRESS) != null) && (LocalConfig.getValue(LocalConfig.CfgKey.SERVER_PORT) != null)) {
            final ServerInfo currentlySetServerInfo = new ServerInfo();
            currentlySetServerInfo.setHostname(LocalConfig.getValue(LocalConfig.CfgKey.SERVER_ADDRESS));
            // Both keys are known to be non-null here, but a non-numeric stored port still throws
            // NumberFormatException.
            currentlySetServerInfo.setPort(Integer.parseInt(LocalConfig.getValue(LocalConfig.CfgKey.SERVER_PORT)));
            currentlySetServerInfo.setAlias(XmobI18N.get("manuallyAddedServer"));

            // Relies on ServerInfo.equals to keep the configured server from being listed twice.
            if(!serverInfoList.contains(currentlySetServerInfo)) {
                serverInfoList.add(currentlySetServerInfo);
            }
        }

        // The sort is case-sensitive, so uppercase aliases come before lowercase ones. The sorted
        // order fixes the row order and the index mapping used by the selection handler.
        serverInfoList.sort((s1, s2) -> s1.getAlias().compareTo(s2.getAlias()));

        return serverInfoList;
    }


    /**
     * Runs the browser window's atob, which throws on input that is not valid base64.
     */
    native static String decodeBase64String(String encodedValue) /*-{
        return $wnd.atob(encodedValue);
    }-*/;

    /**
     * Field initializers run before the constructor body, so the list is ready when
     * populateServerConnectivityList is called.
     */
    private final List<ServerInfo> _serverList = createServerInfoList();

    /**
     * Starts as a placeholder with a null callback so cancel() can be called unconditionally in
     * onUnload and testServerConnections before any test has run.
     */
    private ConnectionAggregateTester _aggregateTester = new ConnectionAggregateTester(null);

    private ConfigScreenUtil _cfgScreenUtil;

    @UiField
    Label lblTitle;

    @UiField(provided = true)
    CellListEnhanced<ListItem> cellList;

    @UiField
    FlexPanel buttonPanel;

    @UiField
    HTML listHeader;

    @UiField
    ScrollPanel listScrollPanel;

    @UiField
    Button btnRefreshStatus;

    @UiField
    Button btnAdvanced;

    @UiField
    Button btnRetry;

    @UiField
    Button btnOfflinePOS;

    @UiField(provided = true)
    StandardTheme theme = XstoreM_GWT.getClientTheme();


    /**
     * Builds the list without starting the app after a server is selected.
     */
    public ServerListWidget(final ConfigScreenUtil argConfigScreenUtil) {
        this(argConfigScreenUtil, false);
    }//C'tor()

    /**
     * argStartAppAfterRowSelection decides whether Retry is shown and whether confirming a new
     * server starts the app or only moves the checkmark.
     */
    public ServerListWidget(final ConfigScreenUtil argConfigScreenUtil, final boolean argStartAppAfterRowSelection) {
        // A provided UiField must be assigned before createAndBindUi, which reads it; theme gets
        // its value from its field initializer.
        this.cellList = new CellListEnhanced<>(new SimpleListItemCell());

        // Everything below uses the bound UiFields, so it must follow initWidget.
        initWidget(_uiBinder.createAndBindUi(this));

        cellList.getElement().setAttribute("list-type", "SERVER_LIST");
        addStyleName(theme.css().configScreen());

        //create the headers and rows and add to the cellList..
        populateServerConnectivityList(_serverList);


        // CREATE THE "REFRESH STATUS" BUTTON [in the buttonPanel]
        btnRefreshStatus.setText(XmobI18N.get("refreshStatus"));
        final TapOrEnterKeyEventHandler testConnectionsHandler = new TapOrEnterKeyEventHandler() {
            @Override
            public void onUserAction() {
                ServerListWidget.this.testServerConnections();
            }
        };
        btnRefreshStatus.addTapHandler(testConnectionsHandler);
        btnRefreshStatus.addDomHandler(testConnectionsHandler, KeyDownEvent.getType());
        buttonPanel.add(btnRefreshStatus);
        AccessibilityUtil.setWidgetFocusabilityViaKeyboard(btnRefreshStatus, true);



        // CREATE THE "ADVANCED" BUTTON [in the buttonPanel]
        final TapOrEnterKeyEventHandler manualEntryHandler = new TapOrEnterKeyEventHandler() {
            @Override
            public void onUserAction() {
                argConfigScreenUtil.showConfigConnectionDetails(ConfigScreenUtil.ConfigPanelCode.SERVER_LIST);
            }
        };
        btnAdvanced.setText(XmobI18N.get("advanced"));
        btnAdvanced.addTapHandler(manualEntryHandler);
        btnAdvanced.addDomHandler(manualEntryHandler, KeyDownEvent.getType());
        buttonPanel.add(btnAdvanced);
        AccessibilityUtil.setWidgetFocusabilityViaKeyboard(btnAdvanced, true);




        /* the "RETRY" button is only shown when the app should be started after a server is selected */
        if (argStartAppAfterRowSelection) {
            final TapOrEnterKeyEventHandler retryHandler = new TapOrEnterKeyEventHandler() {
                @Override
                public void onUserAction() {
                    // display busy info
                    XstoreM_GWT.EVENT_BUS.fireEvent(new AppBusyWaitingEvent(IMainScreenWidget.BusyStage.LONG_TERM_BUSY));
                    // after the busy message is shown, fire StartAppEvent
                    final Scheduler.RepeatingCommand command = new Scheduler.RepeatingCommand() {
                        @Override
                        public boolean execute() {
                            XstoreM_GWT.EVENT_BUS.fireEvent(new StartAppEvent());
                            return false;
                        }
                    };
                    // A RepeatingCommand that returns false runs only once. The 500 ms delay gives
                    // the busy indicator time to show before the app starts.
                    Scheduler.get().scheduleFixedDelay(command, 500);
                }
            };
            btnRetry.setText(XmobI18N.get("retry"));
            btnRetry.addTapHandler(retryHandler);
            btnRetry.addDomHandler(retryHandler, KeyDownEvent.getType());
            buttonPanel.add(btnRetry);
            AccessibilityUtil.setWidgetFocusabilityViaKeyboard(btnRetry, true);
        } else {
            // LEAVE THE BUTTON INVISIBLE...
            btnRetry.getElement().getStyle().setDisplay(Style.Display.NONE);
        }



        // Offline POS button, shown later only if all servers are offline and offline mode is enabled
        final TapOrEnterKeyEventHandler offlinePOSHandler = () -> {
            OfflinePOSNavigator.showOflPOSMain();
        };
        btnOfflinePOS.setText(XmobI18N.get("ofl_offlinePOS"));
        btnOfflinePOS.addTapHandler(offlinePOSHandler);
        btnOfflinePOS.addDomHandler(offlinePOSHandler, KeyDownEvent.getType());
        buttonPanel.add(btnOfflinePOS);
        AccessibilityUtil.setWidgetFocusabilityViaKeyboard(btnOfflinePOS, true);
        // Stays hidden until a test run reports that all servers are offline and offline mode is
        // enabled.
        btnOfflinePOS.getElement().getStyle().setDisplay(Style.Display.NONE);   // initially invisible



        ///SET THE CELLSELECTEDHANDLER FOR THE CELL LIST//
        //// AND POPULATE THE TEST RESULTS FOR CONNECTIVITY
        Scheduler.get().scheduleDeferred(new Scheduler.ScheduledCommand() {
            @Override
            public void execute() {
                final String serverChangeQ = XmobI18N.get("serverChangeQuestion");
                final String yesA = XmobI18N.get("yes");
                final String noA = XmobI18N.get("no");

                final CellSelectedHandler cellHandler = new CellSelectedHandler() {
                    @Override
                    public void onCellSelected(CellSelectedEvent argEvent) {
                        final int index = argEvent.getIndex();
                        // The row index maps straight into _serverList because rows were rendered
                        // from this same list in the same order, so the list must not be re-sorted
                        // or changed after rendering.
                        final ServerInfo selectedServer = _serverList.get(index);

                        // if the selected server is the currently configured server, result in NOOP..
                        if (selectedServer.isTheCurrentlyConfiguredServer()) {
                            return;
                        }

                        // otherwise continue with server selection dialog
                        final AlertDialogEnhanced dialog = new AlertDialogEnhanced(new MyDialogAppearance(), "", serverChangeQ, yesA, noA);
                        final TapOrEnterKeyEventHandler okHandler = new TapOrEnterKeyEventHandler() {
                            @Override
                            public void onUserAction() {
                                // ** change the currently configured server details here **
                                final String serverVal = LocalConfig.getValue(LocalConfig.CfgKey.SERVER_ADDRESS) + LocalConfig.getValue(LocalConfig.CfgKey.SERVER_PORT);

                                LocalConfig.setValue(LocalConfig.CfgKey.SERVER_ADDRESS, selectedServer.getHostname());
                                LocalConfig.setValue(LocalConfig.CfgKey.SERVER_PORT, Long.toString(selectedServer.getPort()));

                                // The RPC setup is redone with the newly stored server before the
                                // app starts. Otherwise only the checkmark moves.
                                if (argStartAppAfterRowSelection) {
                                    XstoreM_GWT.initRpcForClientDevice();
                                    XstoreM_GWT.EVENT_BUS.fireEvent(new StartAppEvent());
                                } else {
                                    //now remove the current selected image from the current server element
                                    final Image img = new Image(XstoreMIconLookup.getIcon("COMMON_CHECKMARK"));
                                    img.setAltText(XmobI18N.get("selectedServer"));

                                    final Element prevSelectedServerElement = Document.get().getElementById("XSTFRMID_" + CURRENT_SERVER_STRING);
                                    if (prevSelectedServerElement != null) {
                                        prevSelectedServerElement.removeAllChildren();
                                        // Giving the previous cell back its host+port id lets a
                                        // later selection find it again by that id.
                                        prevSelectedServerElement.setId("XSTFRMID_" + serverVal);
                                    }

                                    // and now finally change the ID of the newly selected element to CURRENT_SERVER_STRING...
                                    final Element curSelectedServerEle = Document.get().getElementById("XSTFRMID_" + selectedServer.getHostname() + selectedServer.getPort());
                                    if (curSelectedServerEle != null) {
                                        curSelectedServerEle.setId("XSTFRMID_" + CURRENT_SERVER_STRING);
                                        curSelectedServerEle.appendChild(img.getElement());
                                    }
                                }

                            }
                        };
                        dialog.addTapOrKeyDownHandlersToOkButton(okHandler);

                        final TapOrEnterKeyEventHandler cancelHandler = new TapOrEnterKeyEventHandler() {
                            @Override
                            public void onUserAction() {
                                dialog.hide();
                            }
                        };
                        dialog.addTapOrKeyDownHandlersToCancelButton(cancelHandler);

                        // and display the Dialog
                        dialog.show();
                    }
                };
                cellList.addCellSelectedHandler(cellHandler);

                // mark the currently configured server with the checkmark image
                final Image img = new Image(XstoreMIconLookup.getIcon("COMMON_CHECKMARK"));
                img.setAltText(XmobI18N.get("selectedServer"));
                // append the image to the 3rd column element of the currently configured server
                final Element currentServerElement = Document.get().getElementById("XSTFRMID_" + CURRENT_SERVER_STRING);
                if (currentServerElement != null) {
                    currentServerElement.appendChild(img.getElement());
                }

                // DETERMINE AND SET THE CONNECTION STATE FOR EACH SERVER
                testServerConnections();
            }
        }); // End -- cellList handler and connectivity test population...

    }//C'tor(ConfigScreenUtil, boolean) END


    @Override
    public boolean hasActions() {
        return true;
    }

    @Override
    public void updateContext(final ScreenContext argContext) {
        // NOOP
    }


    @Override
    protected void onUnload() {
        super.onUnload();

        // Stops the running connection tests when the widget is detached.
        _aggregateTester.cancel();
    }

    private Cell createCell(Cell.ValueType argType, String argText, String argAltText, int argStart, int argWidth,
                            Cell.HorizontalAlignment argHAlignment, boolean argWrapText) {
        final Cell cell = new Cell();
        cell.setType(argType);
        cell.setText(argText);
        cell.setAltText(argAltText);
        cell.setStart(argStart);
        cell.setWidth(argWidth);
        cell.setHorizontalAlignment(argHAlignment);
        cell.setWrapText(argWrapText);
        return cell;
    }

    //ServerList is a list of domain Obj with name,host,port, and connectivity state..
    // create appropriate rows and cells in the listel (cheetah ListElement and Cell objects)
    //then format the HTML using the converter..
    //finally, embed the strings into the appropriate places in the cells and pass to CellList.render()
    private void populateServerConnectivityList(final List<ServerInfo> argServerList) {
        final List<ListItem> listItems = new ArrayList<>();
        // With no servers the header shows the empty-list message and the scroll panel is hidden;
        // no rows or column header are built.
        if (argServerList.isEmpty()) {
            final SafeHtml html = new SafeHtmlBuilder().appendHtmlConstant(XmobI18N.get("emptyServerListMessage")).toSafeHtml();
            listHeader.setHTML(html);
            listHeader.getElement().getStyle().setTextAlign(Style.TextAlign.CENTER);

            // hide the middle scrollPanel in this case
            listScrollPanel.setVisible(false);
        } else {
            for (final ServerInfo server : argServerList) {
                final List<Row> rows = new ArrayList<>();

                // === FIRST ROW OF THE ELEMENT ===
                // COLUMN CONTENT (FIRST ROW)
                final List<Cell> cells = new ArrayList<>();
                final Row firstRow = new Row();
                // SERVER NAME
                cells.add(createCell(Cell.ValueType.Literal, server.getAlias(), null, 0, 50, Cell.HorizontalAlignment.Left, true));
                // CONNECTION STATUS
                cells.add(createCell(Cell.ValueType.FieldID, server.getHostname() + server.getPort() + SERVER_CONNECTION_STATUS_STRING, null, 50, 25, Cell.HorizontalAlignment.Center, false));
                // CURRENTLY SELECTED INDICATOR
                // v-- this value needs to be on a div that can subsequently be "moved" around...
                if (server.isTheCurrentlyConfiguredServer()) {
                    // The current server's cell gets a fixed id so the checkmark can be found
                    // without knowing its host; the other servers get host+port ids so the
                    // selection handler can locate them.
                    cells.add(createCell(Cell.ValueType.FieldID, CURRENT_SERVER_STRING, null, 75, 25, Cell.HorizontalAlignment.Center, false));
                } else {
                    cells.add(createCell(Cell.ValueType.FieldID, server.getHostname() + server.getPort(), null, 75, 25, Cell.HorizontalAlignment.Center, false));
                }
                // ROW CONTAINS THE CELLS
                firstRow.setCells(cells);

                // ROW IS ADDED TO THE LIST CONTAINING ROWS
                rows.add(firstRow);


                // === SECOND ROW ===
                // COLUMN CONTENT (SECOND ROW)
                final Row secondRow = new Row();
                final List<Cell> secondRowCells = new ArrayList<>();
                // SERVER HOST
                secondRowCells.add(createCell(Cell.ValueType.Literal, XmobI18N.get("serverHost") + ": " + server.getHostname(), null, 0, 100, Cell.HorizontalAlignment.Left, true));
                // ROW CONTAINS THE CELLS
                secondRow.setCells(secondRowCells);

                // ADD SECOND ROW TO THE ROW LIST
                rows.add(secondRow);


                // === THIRD ROW ===
                // COLUMN CONTENT (THIRD ROW)
                final Row thirdRow = new Row();
                final List<Cell> thirdRowCells = new ArrayList<>();
                // SERVER PORT
                thirdRowCells.add(createCell(Cell.ValueType.Literal, XmobI18N.get("serverPort") + ": " + server.getPort(), null, 0, 100, Cell.HorizontalAlignment.Left, true));
                // ROW CONTAINS THE CELLS
                thirdRow.setCells(thirdRowCells);

                // ADD THIRD ROW TO THE ROW LIST
                rows.add(thirdRow);


                // === ELEMENT (SERVER ROW) CREATION ===

                // LIST OF ROWS ADDED TO THE LISTELEMENT
                final com.micros_retail.xm.cheetah.data.Element element = new com.micros_retail.xm.cheetah.data.Element();
                element.setRows(rows);

                // LIST OF ELEMENTS ADDED TO THE LISTITEM
                final List<com.micros_retail.xm.cheetah.data.Element> elements = new ArrayList<>();
                elements.add(element);

                // ELEMENT ADDED TO THE LISTITEM
                final ListItem listItem = new ListItem();
                listItem.setElements(elements);

                // LISTITEM "ROW" ADDED TO THE LIST OF ALL ROWS
                listItems.add(listItem);
            }//For each server in Server List END


            this.cellList.render(listItems);

            // finally do the header...
            final com.micros_retail.xm.cheetah.data.Element headerElement = new com.micros_retail.xm.cheetah.data.Element();
            final List<Row> hRows = new ArrayList<>();
            final List<Cell> hCells = new ArrayList<>();
            // Header columns use the same start and width values as the first row of each item
            // (0/50, 50/25, 75/25, covering 0 to 100), so they line up.
            hCells.add(createCell(Cell.ValueType.Literal, XmobI18N.get("serverName"), null, 0, 50, Cell.HorizontalAlignment.Center, false));
            hCells.add(createCell(Cell.ValueType.Literal, XmobI18N.get("available"), null, 50, 25, Cell.HorizontalAlignment.Center, false));
            hCells.add(createCell(Cell.ValueType.Literal, XmobI18N.get("selected"), null, 75, 25, Cell.HorizontalAlignment.Center, false));

            // ROW CONTAINS THE CELLS
            final Row hRow = new Row();
            hRow.setCells(hCells);
            hRows.add(hRow);
            headerElement.setRows(hRows);
            final String headerString = new MobileHtmlConverter().convertToHtml(headerElement);
            // The header is replaced only when the converter returns a non-empty string.
            if ((headerString != null) && !headerString.isEmpty()) {
                listHeader.setHTML(SafeHtmlUtils.fromTrustedString(headerString));
            }
        }
    }//populateServerConnectivityList(List<ServerInfo>) END

    /**
     * If the list of servers is not empty, tests the connection to each server
     * and updates each server's connectivity icon as its test finishes.
     */
    private void testServerConnections() {
        // With no servers there are no status elements to update, so the run is skipped and no
        // busy state is raised.
        if (_serverList.isEmpty()) {
            CLIENT_ONLY_LOGGER.fine("skipping cxnAggTest, serverList is empty");
            return;
        }
        // Cancels the previous run before replacing the tester, so repeated refreshes leave only
        // one run active.
        _aggregateTester.cancel();

        // ...........................................................
        // lambda: runs once all tests started by _aggregateTester.testConnections() are done

        _aggregateTester = new ConnectionAggregateTester(aggregateResult -> {
            CLIENT_ONLY_LOGGER.fine("cxnAggTest result: " + aggregateResult.name());
            XstoreM_GWT.EVENT_BUS.fireEvent(new AppBusyWaitingEvent(IMainScreenWidget.BusyStage.NOT_BUSY));

            // Show the Offline POS button only if everything is offline
            //     and offline mode is enabled
            btnOfflinePOS.getElement().getStyle().setDisplay(
                    (aggregateResult == ConnectionAggregateTester.AggregateConnectionTestResult.ALL_SERVERS_OFFLINE &&
                            Boolean.valueOf(LocalConfig.getValue(LocalConfig.CfgKey.OFFLINE_MODE_ENABLED)))
                            ? Style.Display.FLEX : Style.Display.NONE);


        });

        // actually run the connection tests for each server
        for (final ServerInfo serverInfo : _serverList) {
            final Element testStatusIconContainerElement = Document.get().getElementById(
                    "XSTFRMID_" + serverInfo.getHostname() + serverInfo.getPort() + SERVER_CONNECTION_STATUS_STRING);

            //let's immediately set the test status to "In Progress"
            final Image testInProgressImg = new Image(XstoreMIconLookup.getIcon("COMMON_IN_PROGRESS"));
            testInProgressImg.setAltText(XmobI18N.get("testInProgress"));
            // Precondition: every server's status element must already exist, because the lookup
            // result is used without a null check; call only after populateServerConnectivityList
            // has rendered the rows.
            testStatusIconContainerElement.removeAllChildren();
            testStatusIconContainerElement.appendChild(testInProgressImg.getElement());

            _aggregateTester.addConnectionTest(serverInfo, // serverInfo obj
                    // .............................................................
                    // invoked when a connection test finishes and supplies result
                    new IConnectionTestResultCallback() {
                        @Override
                        public void handleResult(IConnectionTestResultCallback.ConnectionTestResult argResult, long argTestDurationMillis) {
                            switch (argResult) {
                                case Success:
                                    final Image successImg = new Image(XstoreMIconLookup.getIcon("COMMON_CHECKMARK"));
                                    successImg.setAltText(XmobI18N.get("online"));
                                    testStatusIconContainerElement.removeAllChildren();
                                    testStatusIconContainerElement.appendChild(successImg.getElement());
                                    break;

                                // Failure and timeout are shown the same way, with the offline
                                // crossmark.
                                case Failure:
                                case Timeout:
                                    final Image errorImg = new Image(XstoreMIconLookup.getIcon("COMMON_CROSSMARK"));
                                    errorImg.setAltText(XmobI18N.get("offline"));
                                    testStatusIconContainerElement.removeAllChildren();
                                    testStatusIconContainerElement.appendChild(errorImg.getElement());
                                    break;

                                // Any other result value throws.
                                default:
                                    throw new RuntimeException("Invalid result type " + argResult);
                            }
                        }
                    } // end new IConnectionTestResultCallback code
            );// end _aggregateTester.addConnectionTest
        }

        // The busy state is raised after all tests are registered and before they start.
        XstoreM_GWT.EVENT_BUS.fireEvent(new AppBusyWaitingEvent(IMainScreenWidget.BusyStage.SHORT_TERM_BUSY));

        CLIENT_ONLY_LOGGER.fine("starting cxnAggTest");
        _aggregateTester.testConnections(20);

    }//testServerConnections()


    public enum ServerListUserOptions {
        TEST_CONNECTIONS,
        MANUAL_ENTRY
    }


    interface WidgetUiBinder extends UiBinder<Widget, ServerListWidget> {
    }
}
