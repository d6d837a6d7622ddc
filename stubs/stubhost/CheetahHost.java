package stubhost;

import com.micros_retail.xm.cheetah.api.ICheetahAPI;
import com.micros_retail.xm.cheetah.data.Action;
import com.micros_retail.xm.cheetah.data.CheetahError;
import com.micros_retail.xm.cheetah.data.CheetahState;
import com.micros_retail.xm.cheetah.data.ClientInfo;
import com.micros_retail.xm.cheetah.data.ErrorState;
import com.micros_retail.xm.cheetah.data.HardwareMessageState;
import com.micros_retail.xm.cheetah.data.InitData;
import com.micros_retail.xm.cheetah.data.InitialScreenState;
import com.micros_retail.xm.cheetah.data.Interaction;
import com.micros_retail.xm.cheetah.data.NotifyPrompt;
import com.micros_retail.xm.cheetah.data.Screen;
import com.micros_retail.xm.cheetah.data.ScreenState;
import com.micros_retail.xm.cheetah.data.SearchResults;
import com.micros_retail.xm.cheetah.data.SearchResultsState;
import com.micros_retail.xm.cheetah.data.ServerInfo;
import com.micros_retail.xm.cheetah.data.SimpleForm;
import com.micros_retail.xm.cheetah.data.UpdatedFieldsState;
import com.micros_retail.xm.cheetah.data.field.Field;
import com.micros_retail.xm.cheetah.data.field.LabelField;
import com.micros_retail.xm.cheetah.data.field.SelectableValue;

import java.beans.XMLDecoder;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the point-of-sale host server's cheetah API (the host is not part of this project). It serves
 * the screens kept as XMLEncoder files in screens/ on the classpath: the main menu first, then the screen whose
 * file an action names. Anything else the client sends is answered with a notification that lists what was
 * received. One client session at a time.
 */
public class CheetahHost
    implements ICheetahAPI
{
  //~ Static fields/initializers -----------------------------------------------------------------

  /** How long a poll waits for a newer state; the client is told the same as its polling interval. */
  private static final int POLL_WAIT_SECONDS = 20;
  private static final String MAIN_MENU = "main-menu";
  private static final String SESSION_TIMEOUT_ACTION = "error-session-timeout";
  /** The store locale that the init data names; stubhost.HostControlFilter sets it for a test. */
  static volatile String s_storeLocale = "en_US";
  private static final String[] SEARCHABLE_ITEMS = {"Blue Shirt", "Red Shirt", "Black Jeans", "Blue Jeans",
      "Wool Scarf", "Leather Belt", "Rain Coat", "Running Shoes", "Rain Coat"};

  //~ Instance fields ----------------------------------------------------------------------------

  private int _lastScreenId;
  private ScreenState _currentState;
  private CheetahState _pendingState;
  private int _cancelCount;
  private InitData _initData;
  private int _maxSearchResults;

  //~ Methods ------------------------------------------------------------------------------------

  @Override
  public synchronized void cancelPoll()
  {
    _cancelCount++;
    notifyAll();
  }

  /**
   * Answers the current screen when it is newer than the client's, else the one-off state (search results,
   * updated fields, error) made for the current screen; otherwise waits for one of them, up to the polling
   * interval, and answers null when none came or the poll was cancelled. A client that has seen a screen id
   * newer than any this host made gets SESSION_RESET.
   */
  @Override
  public synchronized CheetahState poll(int lastReceivedScreenId)
  {
    if (lastReceivedScreenId > _lastScreenId)
    {
      // a screen this host never sent: the client's session is from an earlier run of the host
      ErrorState reset = new ErrorState();
      reset.setError(CheetahError.SESSION_RESET);
      reset.setScreenId(lastReceivedScreenId);
      return reset;
    }
    long deadline = System.currentTimeMillis() + POLL_WAIT_SECONDS * 1000L;
    int cancelCount = _cancelCount;
    while (cancelCount == _cancelCount)
    {
      if ((_currentState != null) && (_currentState.getScreenId() > lastReceivedScreenId))
      {
        return _currentState;
      }
      if (_pendingState != null)
      {
        CheetahState state = _pendingState;
        _pendingState = null;
        return state;
      }
      long waitMillis = deadline - System.currentTimeMillis();
      if (waitMillis <= 0)
      {
        return null;
      }
      try
      {
        wait(waitMillis);
      }
      catch (InterruptedException ex)
      {
        Thread.currentThread().interrupt();
        return null;
      }
    }
    return null;
  }

  @Override
  public synchronized void processAction(int clientScreenId, String actionId)
  {
    if (SESSION_TIMEOUT_ACTION.equals(actionId))
    {
      ErrorState error = new ErrorState();
      error.setError(CheetahError.SESSION_TIMEOUT);
      showOnce(error);
      return;
    }
    List<String> lines = new ArrayList<String>();
    lines.add("action id: " + actionId);
    answer(actionId, "Action", lines);
  }

  @Override
  public synchronized void processExternalApp(int clientScreenId, String appLaunchedSuccessfullyUrl)
  {
    List<String> lines = new ArrayList<String>();
    lines.add("external app url: " + appLaunchedSuccessfullyUrl);
    answer(null, "External app", lines);
  }

  /**
   * Answers the label whose id is the typed field's id followed by "Echo" with what was typed, together with the fields
   * of the form in screens/FIELDID-updated.xml where there is one.
   */
  @Override
  public synchronized void processFieldUpdate(int clientScreenId, String fieldId, String fieldValue)
  {
    LabelField echo = new LabelField();
    echo.setId(fieldId + "Echo");
    echo.setEmbeddedLabel("Echo");
    echo.setValue("Hello, " + fieldValue + " (" + fieldValue.length() + " characters)");
    List<Field> fields = new ArrayList<Field>();
    fields.add(echo);
    Screen updated = loadScreen(fieldId + "-updated");
    if (updated != null)
    {
      fields.addAll(((SimpleForm) updated.getInteraction()).getFields());
    }
    UpdatedFieldsState state = new UpdatedFieldsState();
    state.setUpdatedFields(fields);
    showOnce(state);
  }

  @Override
  public synchronized void processFormSubmission(int clientScreenId, String actionId, Map<String, String> formData)
  {
    List<String> lines = new ArrayList<String>();
    lines.add("action id: " + actionId);
    for (Map.Entry<String, String> entry : new TreeMap<String, String>(formData).entrySet())
    {
      lines.add(entry.getKey() + "=" + entry.getValue());
    }
    answer(actionId, "Form submission", lines);
  }

  @Override
  public synchronized void processHardwareEvent(int clientScreenId, String hardwareEventId,
      Map<String, byte[]> hardwareEventData)
  {
    List<String> lines = new ArrayList<String>();
    lines.add("hardware event id: " + hardwareEventId);
    for (Map.Entry<String, byte[]> entry : new TreeMap<String, byte[]>(hardwareEventData).entrySet())
    {
      lines.add(entry.getKey() + "=" + new String(entry.getValue(), StandardCharsets.UTF_8));
    }
    answer(null, "Hardware event", lines);
  }

  @Override
  public synchronized void processHwdSvcMessage(int currentScreenId, String messageData)
  {
    List<String> lines = new ArrayList<String>();
    lines.add("hardware service message: " + messageData);
    answer(null, "Hardware service message", lines);
    // and tells the hardware service what arrived, through the client
    HardwareMessageState reply = new HardwareMessageState();
    reply.setHardwareMessage("host received: " + messageData);
    showOnce(reply);
  }

  @Override
  public synchronized void processListSelection(int clientScreenId, String listId, String[] selectedListItemIds)
  {
    List<String> lines = new ArrayList<String>();
    lines.add("action id: " + listId);
    lines.add("selected: " + String.join(", ", selectedListItemIds));
    answer(listId, "List selection", lines);
  }

  /** Answers the items that contain the search text, ignoring case, as many as the client can show. */
  @Override
  public synchronized void processSearchField(int clientScreenId, String searchFieldId, String searchString)
  {
    List<SelectableValue> results = new ArrayList<SelectableValue>();
    String searched = searchString.toLowerCase();
    for (int i = 0; (i < SEARCHABLE_ITEMS.length) && (results.size() < _maxSearchResults); i++)
    {
      if (SEARCHABLE_ITEMS[i].toLowerCase().contains(searched))
      {
        SelectableValue result = new SelectableValue();
        result.setId("ITEM-" + (i + 1));
        result.setValue(SEARCHABLE_ITEMS[i]);
        results.add(result);
      }
    }
    SearchResults searchResults = new SearchResults();
    searchResults.setSearchFieldId(searchFieldId);
    searchResults.setResults(results);
    SearchResultsState state = new SearchResultsState();
    state.setSearchResults(searchResults);
    showOnce(state);
  }

  /**
   * The points come one [x, y] pair each; a pair whose second value is -1 breaks two strokes. Each
   * stroke is listed with its points.
   */
  @Override
  public synchronized void processSigCap(int clientScreenId, String sigCapArea, int[][] xyPoints)
  {
    int strokes = 0;
    int points = 0;
    boolean inStroke = false;
    List<String> strokeLines = new ArrayList<String>();
    for (int[] point : xyPoints)
    {
      if (point[1] == -1)
      {
        inStroke = false;
      }
      else
      {
        points++;
        if (!inStroke)
        {
          strokes++;
          inStroke = true;
          strokeLines.add("stroke " + strokes + ":");
        }
        strokeLines.set(strokes - 1, strokeLines.get(strokes - 1) + " " + point[0] + "," + point[1]);
      }
    }
    List<String> lines = new ArrayList<String>();
    lines.add("action id: " + sigCapArea);
    lines.add("strokes: " + strokes);
    lines.add("points: " + points);
    lines.addAll(strokeLines);
    answer(sigCapArea, "Signature", lines);
  }

  @Override
  public synchronized void processTextPrompt(int clientScreenId, String promptId, String promptResponse)
  {
    List<String> lines = new ArrayList<String>();
    lines.add("action id: " + promptId);
    lines.add("text: " + promptResponse);
    answer(promptId, "Text prompt", lines);
  }

  @Override
  public synchronized void resetWorkstation()
  {
    show(loadScreen(MAIN_MENU), true);
  }

  /** Refuses a workstation that is not configured; otherwise starts again from the main menu. */
  @Override
  public synchronized CheetahError startConnection(ClientInfo clientSettings)
  {
    if (clientSettings.getRetailLocationId() <= 0)
    {
      return CheetahError.INVALID_RETAIL_LOCATION_ID;
    }
    if (clientSettings.getWorkstationId() <= 0)
    {
      return CheetahError.INVALID_WORKSTATION_ID;
    }
    _initData = createInitData(clientSettings);
    _maxSearchResults = clientSettings.getMaxSearchResultsForField();
    // polls still waiting belong to an earlier connection
    _cancelCount++;
    show(loadScreen(MAIN_MENU), true);
    return null;
  }

  /** Opens the screen the action id names, or else a notification listing the lines. */
  private void answer(String argActionId, String argTitle, List<String> argLines)
  {
    Screen screen = (argActionId != null) ? loadScreen(argActionId) : null;
    if (screen == null)
    {
      Action back = new Action();
      back.setActionKey(MAIN_MENU);
      back.setLabel("Main Menu");
      back.setIsEnabled(true);
      List<Action> actions = new ArrayList<Action>();
      actions.add(back);
      NotifyPrompt prompt = new NotifyPrompt();
      prompt.setDisplayAs(Interaction.DisplayAs.NORMAL);
      prompt.setTitle(argTitle);
      prompt.setDescription("The host received:");
      prompt.setOptionalMessages(argLines);
      prompt.setTheAcceptAction(back);
      prompt.setActionsExceptCancel(actions);
      screen = loadScreen(MAIN_MENU);
      screen.setInteraction(prompt);
    }
    show(screen, false);
  }

  private InitData createInitData(ClientInfo argClientInfo)
  {
    Map<InitData.General, String> general = new HashMap<InitData.General, String>();
    general.put(InitData.General.clientLogLevel, "INFO");
    general.put(InitData.General.remoteLogLevel, "WARNING");
    general.put(InitData.General.pollingIntervalSeconds, String.valueOf(POLL_WAIT_SECONDS));
    general.put(InitData.General.httpResponseLatencySeconds, "5");
    general.put(InitData.General.reconnectDelaySeconds, "4");
    general.put(InitData.General.newdesktopServerConnectionTimeoutSeconds, "90");
    general.put(InitData.General.showItemImages, "false");
    general.put(InitData.General.enableOfflineMode, "true");
    general.put(InitData.General.storeName, "Stand-in Store");
    general.put(InitData.General.storeNameId, argClientInfo.getRetailLocationId() + " - Stand-in Store");
    general.put(InitData.General.storeLocale, s_storeLocale);
    general.put(InitData.General.invertUiOrientation, "false");
    general.put(InitData.General.tabletScreenRatio, "AUTO");
    general.put(InitData.General.defaultBarcodeScanIconKey, "barcode-scan");

    Map<InitData.XstoreMobileBranding, String> branding = new HashMap<InitData.XstoreMobileBranding, String>();
    branding.put(InitData.XstoreMobileBranding.ItemHeaderNoCustomer, "item-header-no-customer");

    // the offline transactions the client sent are taken as saved, so it may delete them
    HashSet<String> savedOfflineTransactions = new HashSet<String>();
    if (argClientInfo.getSerializedOfflinePOSTransactions() != null)
    {
      savedOfflineTransactions.addAll(argClientInfo.getSerializedOfflinePOSTransactions().keySet());
    }

    InitData initData = new InitData();
    initData.setGeneralConfigs(general);
    initData.setXstoreMobileBrandingConfigs(branding);
    initData.setAvailableXstoreMobileServers(createServerList());
    initData.setDownloadedOfflineTransactionUuids(savedOfflineTransactions);
    return initData;
  }

  /** The servers this host offers the client: itself, on the port the web application was started on. */
  private List<ServerInfo> createServerList()
  {
    ServerInfo self = new ServerInfo();
    self.setHostname("localhost");
    self.setPort(Integer.parseInt(System.getProperty("jetty.http.port", "8080")));
    self.setAlias("Stand-in Host");
    List<ServerInfo> servers = new ArrayList<ServerInfo>();
    servers.add(self);
    return servers;
  }

  /** @return the screen kept in screens/NAME.xml, decoded anew, or null if there is no such file */
  private Screen loadScreen(String argName)
  {
    ClassLoader classLoader = getClass().getClassLoader();
    InputStream in = classLoader.getResourceAsStream("screens/" + argName + ".xml");
    if (in == null)
    {
      return null;
    }
    try (XMLDecoder decoder = new XMLDecoder(in, null, null, classLoader))
    {
      return (Screen) decoder.readObject();
    }
  }

  private void show(Screen argScreen, boolean argInitial)
  {
    ScreenState state;
    if (argInitial)
    {
      InitialScreenState initialState = new InitialScreenState();
      initialState.setInitData(_initData);
      state = initialState;
    }
    else
    {
      state = new ScreenState();
    }
    state.setScreenId(++_lastScreenId);
    state.setScreen(argScreen);
    _currentState = state;
    _pendingState = null;
    notifyAll();
  }

  /** Hands the state to the next poll, once, as part of the current screen. */
  private void showOnce(CheetahState argState)
  {
    argState.setScreenId(_lastScreenId);
    _pendingState = argState;
    notifyAll();
  }
}
