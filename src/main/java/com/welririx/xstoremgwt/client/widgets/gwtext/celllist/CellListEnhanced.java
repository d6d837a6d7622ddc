/*
 * Renders a list of models as li rows inside the widget's root element and turns touch and
 * keyboard input into row selection events. render builds every row through the Cell and the
 * appearance's entry template, writes the HTML in one go and resets the keyboard row. The inner
 * touch handler finds the touched row by walking up to an __idx attribute, adds a pressed style
 * after 150 ms, and fires a normal selection on an unmoved release, or a long-touch selection
 * after 1000 ms when a long-touch handler is registered. Focus highlights the current row; Up and
 * Down move it, Enter selects it and Space long-selects it. Rows are looked up as child nodes of
 * the root element by index, so these lookups rely on render leaving exactly one child per row.
 */
package com.welririx.xstoremgwt.client.widgets.gwtext.celllist;

import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.EventTarget;
import com.google.gwt.dom.client.Node;
import com.google.gwt.dom.client.Touch;
import com.google.gwt.event.dom.client.BlurEvent;
import com.google.gwt.event.dom.client.FocusEvent;
import com.google.gwt.event.dom.client.KeyCodes;
import com.google.gwt.event.dom.client.KeyDownEvent;
import com.google.gwt.event.dom.client.KeyDownHandler;
import com.google.gwt.event.dom.client.TouchCancelEvent;
import com.google.gwt.event.dom.client.TouchEndEvent;
import com.google.gwt.event.dom.client.TouchMoveEvent;
import com.google.gwt.event.dom.client.TouchStartEvent;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.safehtml.shared.SafeHtml;
import com.google.gwt.safehtml.shared.SafeHtmlBuilder;
import com.google.gwt.uibinder.client.UiFactory;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.ui.Widget;
import com.googlecode.mgwt.dom.client.event.touch.TouchHandler;
import com.googlecode.mgwt.dom.client.recognizer.EventPropagator;
import com.googlecode.mgwt.ui.client.widget.list.celllist.Cell;
import com.googlecode.mgwt.ui.client.widget.list.celllist.CellSelectedEvent;
import com.googlecode.mgwt.ui.client.widget.list.celllist.CellSelectedHandler;
import com.googlecode.mgwt.ui.client.widget.list.celllist.HasCellSelectedHandler;
import com.googlecode.mgwt.ui.client.widget.panel.scroll.ScrollPanel;
import com.googlecode.mgwt.ui.client.widget.touch.TouchWidgetImpl;
import com.welririx.xstoremgwt.client.IXMViewFactory;
import com.welririx.xstoremgwt.client.XstoreM_GWT;
import com.welririx.xstoremgwt.client.event.ListScrollEvent;
import com.welririx.xstoremgwt.client.event.ListScrollEventHandler;
import com.welririx.xstoremgwt.client.util.AccessibilityUtil;
import com.welririx.xstoremgwt.client.widgets.HasListScrollHandler;
import com.welririx.xstoremgwt.client.widgets.appearances.StandardTheme;

import java.util.List;

/**
 * A list of something.
 * @param <T> List element type
 */
public class CellListEnhanced<T> extends Widget implements HasCellSelectedHandler,
    HasLongTouchCellSelectedHandler, HasListScrollHandler {
  /**
   * Delegate entry render.
   */
  public interface EntryTemplate {
    /**
     * Generate one list entry element.
     * @param index entry index
     * @param idNamespacePrefix use id prefix
     * @param clazz style class attr
     * @param listItem entry contents
     * @param formFactor FormFactor
     * @return generated entry html
     */
    @SuppressWarnings("checkstyle:argumentnumber")
    SafeHtml li(int index, String idNamespacePrefix, String clazz, SafeHtml listItem,
        IXMViewFactory.ViewFormFactor formFactor);
  }

  /**
   * Event Propagator.
   */
  protected static final EventPropagator EVENT_PROPAGATOR =
      GWT.create(EventPropagator.class);

  /**
   * Used by the public one-argument constructor together with the "_li_" id prefix.
   */
  private static final CellListAppearance DEFAULT_APPEARANCE = GWT.create(CellListAppearance.class);

  /**
   * タッチ操作からCell選択・ロングタッチ選択イベントを発火する.
   */
  private class InternalTouchHandler implements TouchHandler {

    /**
     * Set once the finger strays more than 10 px on either axis from the start point; a moved
     * touch fires nothing on release.
     */
    private boolean moved;

    /**
     * True from touch start until the first end, cancel or long-touch timeout, so that only one of
     * these can fire a selection per touch.
     */
    private boolean started;

    /**
     * Row element found through its __idx attribute for the current touch; it carries the pressed
     * style and is null between touches or when no row was hit.
     */
    private Element node;

    /**
     * Parsed __idx of the touched row; -1 when the touch missed every row or the value was not a
     * number, which blocks any selection event.
     */
    private int index;

    /**
     * Page coordinates of the first touch point at start, the reference for the 10 px move
     * threshold.
     */
    private int x;

    private int y;

    /**
     * Element actually hit (or the parent of a hit text node), which may be a descendant of the
     * row; it is passed along with the fired events.
     */
    private Element originalElement;

    /**
     * Created only when long touches are anticipated; a new touch cancels and replaces it.
     */
    private Timer longTouchTimer;

    @Override
    public void onTouchCancel(TouchCancelEvent event) {
      // A cancelled touch selects nothing: the long-touch timer is stopped, and onTouchEnd removes
      // the pressed style without firing because started is already reset.
      if (longTouchTimer != null) {
        longTouchTimer.cancel();
      }
      started = false;
      onTouchEnd(null);
    }

    @Override
    public void onTouchEnd(TouchEndEvent event) {
      // Cancelling the 150 ms timer keeps a quick tap from adding the pressed style after it has
      // already been removed here.
      if (node != null) {
        node.removeClassName(appearance.css().selected());
        stopTimer();
      }
      // A null event means the long-touch timer fired, or the touch was cancelled. Resetting started
      // afterwards makes the real touch end that follows fire nothing.
      if (started && !moved && index != -1) {
        if (event != null) { // 通常のタッチ終了実行
          fireSelectionAtIndex(index, originalElement);
        } else {             // ロングタッチタイムアウトによる実行
          fireLongTouchSelectionAtIndex(index, originalElement);
        }
      }
      // Clearing node means a later cancel or timeout finds no row to restyle.
      node = null;
      started = false;
    }

    @Override
    public void onTouchMove(TouchMoveEvent event) {
      Touch touch = event.getTouches().get(0);
      // Example: a start at (100, 200) and a move to (105, 212) gives dy = 12 > 10, so moved
      // becomes true and stays true until the next touch start.
      if (Math.abs(touch.getPageX() - x) > 10 || Math.abs(touch.getPageY() - y) > 10) {
        moved = true;
        if (node != null) {
          node.removeClassName(appearance.css().selected());
          stopTimer();
        }
      }
    }

    @Override
    public void onTouchStart(TouchStartEvent event) {
      // started is set even if the target turns out not to be a row; index = -1 then keeps the
      // release from firing.
      started = true;
      x = event.getTouches().get(0).getPageX();
      y = event.getTouches().get(0).getPageY();
      // Removes any pressed style still left on the previous touch's row.
      if (node != null) {
        node.removeClassName(appearance.css().selected());
      }
      moved = false;
      index = -1;
      EventTarget eventTarget = event.getNativeEvent().getEventTarget();
      if (eventTarget == null) {
        return;
      }
      if (!Node.is(eventTarget) && !Element.is(eventTarget)) {
        return;
      }
      // Default browser handling is suppressed only once the target is known to be a DOM node.
      event.preventDefault();
      // A text node was hit: use its parent element instead.
      if (Node.is(eventTarget) && !Element.is(eventTarget)) {
        Node target = Node.as(eventTarget);
        eventTarget = target.getParentElement().cast();
      }
      if (!Element.is(eventTarget)) {
        return;
      }
      Element target = eventTarget.cast();
      originalElement = target;
      String idxString = "";
      // Walks up from the hit element to the first ancestor with a non-empty __idx. Example: a
      // touch on a span inside the li with __idx "3" stops at that li with "3". If no ancestor has
      // the attribute, target runs out to null, idxString stays empty and index remains -1.
      while (target != null && (idxString = target.getAttribute("__idx")).length() == 0) {
        target = target.getParentElement();
      }
      if (idxString.length() > 0) {
        try {
          index = Integer.parseInt(idxString);
          node = target;
          // The pressed style appears after 150 ms, and the long-touch timeout, if enabled, fires
          // after 1000 ms.
          startTimer(node);
          startLongTouchTimer();
        } catch (Exception e) {
          // 数値以外のインデックスは無視
        }
      }
    }

    /**
     * ロングタッチタイマー起動.
     */
    private void startLongTouchTimer() {
      // longTouchesAnticipated is only set by addLongTouchCellSelectedHandler. Lists without such
      // a handler never time out, so a long press still ends as a normal selection on release.
      if (!longTouchesAnticipated) {
        return; // ロングタッチがなければ、次の追加処理不要
      }
      if (longTouchTimer != null) {
        longTouchTimer.cancel();
      }
      longTouchTimer = new Timer() {
        @Override
        public void run() {
          // Ends the touch with a null event. If it is still started and unmoved, this fires the
          // long-touch selection and resets started, so the later real release fires nothing.
          onTouchEnd(null);
        }
      };
      longTouchTimer.schedule(1000);
    }
  }

  /**
   * The container element.
   */
  @UiField
  public Element container;

  /**
   * Cell.
   */
  protected final Cell<T> cell;

  /**
   * Source of the CSS class names and of the UiBinder; assigned once in the constructor before
   * binding.
   */
  protected CellListAppearance appearance;

  /**
   * ID namespace prefix (use id = "{prefix}"+index).
   */
  protected final String idNamespacePrefix;

  /**
   * Entryテンプレート. 一行分のhtmlを作成する.
   */
  protected EntryTemplate entryTemplate;

  /**
   * キーボード操作中の現在行インデックス.
   */
  protected int _currentListItemIndex;

  /**
   * Laf適用.
   */
  @UiField(provided = true) StandardTheme theme;

  /**
   * 行追加後のリスト件数.
   */
  protected int _itemCount;

  /**
   * Shared implementation used to attach the internal touch handler to this widget.
   */
  private static final TouchWidgetImpl impl = GWT.create(TouchWidgetImpl.class);

  /**
   * Turned on by registering a long-touch handler; nothing in this class turns it off again, even
   * if that registration is removed.
   */
  private boolean longTouchesAnticipated = false;

  /**
   * タイマー設定（レコード行にカーソルを合わせた状態を演出する）.
   */
  protected Timer timer;

  /**
   * Constructor.
   * @param argCell Cell
   */
  public CellListEnhanced(Cell<T> argCell) {
    this(argCell, "_li_", DEFAULT_APPEARANCE);
  }

  /**
   * Constructor.
   *
   * @param argCell Cell
   * @param argIdNamespacePrefix namespace prefix
   * @param argAppearance Appearance
   */
  protected CellListEnhanced(Cell<T> argCell, String argIdNamespacePrefix,
      CellListAppearance argAppearance) {
    cell = argCell;
    appearance = argAppearance;
    idNamespacePrefix = argIdNamespacePrefix;
    // Because theme is a provided UiField, it must be set before createAndBindUi reads it.
    theme = XstoreM_GWT.getClientTheme();

    // appearance must already be assigned here, because the template gets it through the
    // @UiFactory method getAppearance during binding.
    setElement(appearance.uiBinder().createAndBindUi(this));

    entryTemplate = appearance.getEntryTemplate();

    InternalTouchHandler touchHandler = new InternalTouchHandler();

    impl.addTouchHandler(this, touchHandler);

    _currentListItemIndex = 0;
    _itemCount = 0;

    // Key presses go to handleKeyStrokeEvent; focus highlights the current row and blur removes
    // the highlight.
    addDomHandler(new KeyDownHandler() {
      public void onKeyDown(KeyDownEvent argEvent) {
        handleKeyStrokeEvent(argEvent.getNativeKeyCode());
      }
    }, KeyDownEvent.getType());
    addDomHandler(argEvent -> initializeKeyboardInteractivity(), FocusEvent.getType());
    addDomHandler(argEvent -> removeKeyboardInteractivity(), BlurEvent.getType());
    AccessibilityUtil.setWidgetFocusabilityViaKeyboard(this, true);
  }

  /**
   * add Cell選択イベントHandler.
   *
   * @param cellSelectedHandler cellSelectedHandler
   * @return HandlerRegistration
   */
  @Override
  public HandlerRegistration addCellSelectedHandler(CellSelectedHandler cellSelectedHandler) {
    return addHandler(cellSelectedHandler, CellSelectedEvent.getType());
  }

  /**
   * add ScrollイベントHandler.
   */
  @Override
  public HandlerRegistration addListScrollEventHandler(final ListScrollEvent.Handler argHandler) {
    return addHandler(argHandler, ListScrollEvent.getTYPE());
  }

  /**
   * add ScrollイベントHandler.
   * @param argScrollPanel ScrollPanel
   */
  @Override
  public HandlerRegistration addListScrollEventHandler(final ScrollPanel argScrollPanel) {
    // Wraps the ScrollPanel in a ListScrollEventHandler so that keyboard row moves reach that
    // panel as scroll events.
    return addHandler(new ListScrollEventHandler(argScrollPanel), ListScrollEvent.getTYPE());
  }

  @Override
  public HandlerRegistration addLongTouchCellSelectedHandler(CellLongTouchSelectedHandler
      argHandler) {
    // Set before the handler is added, so every later touch starts the 1000 ms long-touch timer.
    longTouchesAnticipated = true;
    return addHandler(argHandler, CellLongTouchSelectedEvent.getType());
  }


  /**
   * CellListAppearanceを返却.
   * @return CellListAppearance
   */
  @UiFactory
  public CellListAppearance getAppearance() {
    return appearance;
  }
  /**
   * リスト内現在のレコードに対し、キーボード操作を有効にする.
   */
  public void initializeKeyboardInteractivity() {
    if (_itemCount > 0) {
      // Highlights the current row without notifying scroll listeners; the guard above avoids
      // looking up a child that doesn't exist in an empty list.
      simulateListItemSelectionViaKeyboard(_currentListItemIndex, true, false, false);
    }
  }

  /**
   * リスト内選択中レコードのキーボードNavigatorを無効にする.
   */
  public void removeKeyboardInteractivity() {
    if (_itemCount > 0) {
      simulateListItemSelectionViaKeyboard(_currentListItemIndex, false, false, false);
    }
  }

  /**
   * リストを描画する.
   * @param models model list
   */
  public void render(List<T> models) {
    SafeHtmlBuilder sb = new SafeHtmlBuilder();
    // Counts the rows of this render only.
    _itemCount = 0;
    for (int i = 0; i < models.size(); i++) {
      T model = models.get(i);
      SafeHtmlBuilder cellBuilder = new SafeHtmlBuilder();
      // Example: for the first of three selectable models the class is "entry canbeSelected first
      // " with the appearance's actual names. A single model gets both first and last.
      String clazz = appearance.css().entry() + " ";
      if (cell.canBeSelected(model)) {
        clazz = clazz + appearance.css().canbeSelected() + " ";
      }
      if (i == 0) {
        clazz = clazz + appearance.css().first() + " ";
      }
      if (models.size() - 1 == i) {
        clazz = clazz + appearance.css().last() + " ";
      }
      cell.render(cellBuilder, model);

      IXMViewFactory.ViewFormFactor formFactor = XstoreM_GWT.getViewFactory().getViewFormFactor();
      // Each row gets id = prefix + i and __idx = i, which the touch handler later parses back
      // into the row index.
      sb.append(entryTemplate.li(i, idNamespacePrefix, clazz, cellBuilder.toSafeHtml(), formFactor));
      _itemCount++;
    }
    String html = sb.toSafeHtml().asString();

    getElement().setInnerHTML(html);
    // The old current row may no longer exist, so keyboard navigation starts again at the first row.
    _currentListItemIndex = 0;

    // If innerHTML is still empty even though there were models, the same HTML is reapplied every
    // 100 ms until it sticks. An empty list needs no check and leaves _itemCount at 0, so keys are
    // ignored.
    if (models.size() > 0) {
      String innerHTML = getElement().getInnerHTML();
      // 描画されなかった場合は再試行
      if ("".equals(innerHTML.trim())) {
        fixBug(html);
      }
    }
  }

  /**
   * 選択状態変更.
   * @param index index
   * @param selected selected
   */
  public void setSelectedIndex(int index, boolean selected) {
    // Read from the root element: a missing attribute gives an empty string, and Boolean.valueOf
    // is true only for "true" in any case. Any other value uses the single-select class.
    boolean multiSelect = Boolean.valueOf(getElement().getAttribute("multiSelect"));

    // index is a child position of the root element, matching the row order written by render.
    Node node = getElement().getChild(index);
    Element li = Element.as(node);
    if (selected) {
      if (multiSelect) {
        li.addClassName(appearance.css().multiSelectSelected());
      } else {
        li.addClassName(appearance.css().selected());
      }
      li.setAttribute("aria-selected", "true");
    } else {
      // Deselecting removes both classes whatever the current mode, so switching multiSelect
      // between calls leaves no stray style.
      li.removeClassName(appearance.css().multiSelectSelected());
      li.removeClassName(appearance.css().selected());
      li.removeAttribute("aria-selected");
    }
  }

  /**
   * Reached from the long-touch timeout and from the Space key. It carries the row index and an
   * element, either the element hit by the touch or the row itself.
   */
  protected void fireLongTouchSelectionAtIndex(int index, Element element) {
    EVENT_PROPAGATOR.fireEvent(this, new CellLongTouchSelectedEvent(index, element));
  }

  /**
   * innerHTMLが反映されるまで100ms毎に再設定する.
   * @param html 描画用HTML
   */
  protected void fixBug(final String html) {
    // Reapplies the HTML after 100 ms and reschedules itself for as long as innerHTML reads empty;
    // the number of attempts has no limit.
    new Timer() {
      @Override
      public void run() {
        getElement().setInnerHTML(html);
        String innerHTML = getElement().getInnerHTML();
        if ("".equals(innerHTML.trim())) {
          fixBug(html);
        }
      }
    }.schedule(100);
  }

  /**
   * カーソルを合わせた状態を演出するためのタイマー処理実行.
   * @param node node
   */
  protected void startTimer(final Element node) {
    // Only one pending pressed-style timer exists at a time; a release or move within 150 ms
    // cancels it, so the style never shows on quick taps.
    if (timer != null) {
      timer.cancel();
      timer = null;
    }
    timer = new Timer() {
      @Override
      public void run() {
        node.addClassName(appearance.css().selected());
      }

    };
    timer.schedule(150);
  }

  /**
   * 演出処理（カーソルを合わせた状態）用のタイマーを停止する.
   */
  protected void stopTimer() {
    if (timer != null) {
      timer.cancel();
      timer = null;
    }
  }

  /**
   * Cell選択イベント発火.
   * @param index index
   * @param element element
   */
  private void fireSelectionAtIndex(int index, Element element) {
    EVENT_PROPAGATOR.fireEvent(this, new CellSelectedEvent(index, element));
  }

  /**
   * 上下キー・エンターキー・スペースキーによるキーボード操作を処理する.
   * @param argKeyCode argKeyCode
   */
  private void handleKeyStrokeEvent(int argKeyCode) {
    // With no rendered rows there is no child to look up, so every key is ignored.
    if (_itemCount <= 0) {
      return;
    }
    switch (argKeyCode) {
    case KeyCodes.KEY_ENTER:
    case KeyCodes.KEY_SPACE:
      // Enter fires a normal selection and Space a long-touch selection on the current row. Space
      // does this even when no long-touch handler made touches anticipate it.
      Node node = getElement().getChild(_currentListItemIndex);
      Element li = Element.as(node);
      if (argKeyCode == KeyCodes.KEY_ENTER) {
        fireSelectionAtIndex(_currentListItemIndex, li);
      } else if (argKeyCode == KeyCodes.KEY_SPACE) {
        fireLongTouchSelectionAtIndex(_currentListItemIndex, li);
      }
      break;
    case KeyCodes.KEY_UP:
    case KeyCodes.KEY_DOWN:
      // スクロール行特定
      int nextIndex = _currentListItemIndex;
      // The index is clamped at both ends. With 5 rows, Down at row 4 keeps nextIndex 4; the row
      // is cleared and then highlighted again, and two scroll events still fire.
      if (argKeyCode == KeyCodes.KEY_UP && _currentListItemIndex > 0) {
        nextIndex--;
      } else if (argKeyCode == KeyCodes.KEY_DOWN && _currentListItemIndex < (_itemCount - 1)) {
        nextIndex++;
      }

      // 前行と今行clear・選択行設定
      simulateListItemSelectionViaKeyboard(_currentListItemIndex, false, argKeyCode == KeyCodes.KEY_DOWN ? true : false, true);
      // Clearing comes before setting, so when nextIndex equals the current index the row still
      // ends up highlighted.
      simulateListItemSelectionViaKeyboard(nextIndex, true, argKeyCode == KeyCodes.KEY_DOWN ? true : false, true);

      _currentListItemIndex = nextIndex;

      break;
    default:
    }
  }

  /**
   * キーボード上下カーソルキーでリストアイテム選択をシミュレーション.
   *
   * @param argIndex 選択行
   * @param argSelected 選択なのか、または解除なのか
   * @param argIsScrollingDown 下キーを押しているか
   * @param argNotify スクロールを処理通知
   */
  private void simulateListItemSelectionViaKeyboard(int argIndex, boolean argSelected, boolean argIsScrollingDown, boolean argNotify) {
    Node node = getElement().getChild(argIndex);
    Element element = Element.as(node);
    if (argSelected) {
      // The class name is fixed here rather than taken from the appearance's CSS.
      element.addClassName("keyboardSelectedCell");
    } else {
      element.removeClassName("keyboardSelectedCell");
    }
    if (argNotify) {
      // Listeners get the row element and the direction; a false flag means Up, or no move at all.
      EVENT_PROPAGATOR.fireEvent(this, new ListScrollEvent(element, argIsScrollingDown));
    }
  }

}
