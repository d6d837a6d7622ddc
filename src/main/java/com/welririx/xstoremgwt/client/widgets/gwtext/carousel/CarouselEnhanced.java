package com.welririx.xstoremgwt.client.widgets.gwtext.carousel;

import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.Style.Unit;
import com.google.gwt.event.logical.shared.HasSelectionHandlers;
import com.google.gwt.event.logical.shared.SelectionEvent;
import com.google.gwt.event.logical.shared.SelectionHandler;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.uibinder.client.UiFactory;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.HasWidgets;
import com.google.gwt.user.client.ui.Widget;
import com.googlecode.mgwt.collection.shared.LightArrayInt;
import com.googlecode.mgwt.ui.client.MGWT;
import com.googlecode.mgwt.ui.client.widget.panel.flex.FlexPanel;
import com.googlecode.mgwt.ui.client.widget.panel.flex.FlexPropertyHelper.Justification;
import com.googlecode.mgwt.ui.client.widget.panel.flex.FlexPropertyHelper.Orientation;
import com.googlecode.mgwt.ui.client.widget.panel.scroll.ScrollEndEvent;
import com.googlecode.mgwt.ui.client.widget.panel.scroll.ScrollMoveEvent;
import com.googlecode.mgwt.ui.client.widget.panel.scroll.ScrollPanel;
import com.googlecode.mgwt.ui.client.widget.panel.scroll.ScrollRefreshEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Pages side by side that the user swipes between, with a row of dots marking the selected page:
 * mgwt's carousel made to take the project's {@link CarouselAppearance}. Each page sits in a
 * holder as wide as the carousel.
 */
public class CarouselEnhanced extends Composite implements HasWidgets, HasSelectionHandlers<Integer> {

  /**
   * Default appearance, bound in the module.
   */
  private static final CarouselAppearance DEFAULT_APPEARANCE = GWT.create(CarouselAppearance.class);

  /**
   * The row of dots, one per page.
   */
  private static class IndicatorContainer extends Composite {
    private final CarouselAppearance.CarouselCss _css;
    private final List<Widget> _indicators = new ArrayList<Widget>();
    private int _selectedIndex = -1;

    IndicatorContainer(CarouselAppearance.CarouselCss argCss, int argNumberOfPages) {
      _css = argCss;
      FlexPanel mainPanel = new FlexPanel();
      initWidget(mainPanel);
      mainPanel.setOrientation(Orientation.HORIZONTAL);
      mainPanel.setJustification(Justification.CENTER);
      mainPanel.addStyleName(_css.indicatorMain());

      FlexPanel dots = new FlexPanel();
      dots.addStyleName(_css.indicatorContainer());
      dots.setOrientation(Orientation.HORIZONTAL);
      mainPanel.add(dots);

      for (int i = 0; i < argNumberOfPages; i++) {
        FlowPanel indicator = new FlowPanel();
        indicator.setStyleName(_css.indicator());
        _indicators.add(indicator);
        dots.add(indicator);
      }
    }

    void setSelectedIndex(int argIndex) {
      if (_selectedIndex >= 0 && _selectedIndex < _indicators.size()) {
        _indicators.get(_selectedIndex).removeStyleName(_css.indicatorActive());
      }
      _selectedIndex = argIndex;
      if (_selectedIndex >= 0 && _selectedIndex < _indicators.size()) {
        _indicators.get(_selectedIndex).addStyleName(_css.indicatorActive());
      }
    }
  }

  @UiField
  public FlexPanel main;
  @UiField
  public ScrollPanel scrollPanel;
  @UiField
  public FlowPanel container;

  private final CarouselAppearance _appearance;
  private final Map<Widget, Widget> _childToHolder = new HashMap<Widget, Widget>();
  private IndicatorContainer _indicatorContainer;
  private boolean _showCarouselIndicator = true;
  private int _currentPage = 0;
  /**
   * True once the scroll panel knows the pages, after a refresh; until then a selected page is
   * only remembered.
   */
  private boolean _hasScrollData = false;
  private com.google.web.bindery.event.shared.HandlerRegistration _refreshHandler;

  public CarouselEnhanced() {
    this(DEFAULT_APPEARANCE);
  }

  public CarouselEnhanced(CarouselAppearance argAppearance) {
    _appearance = argAppearance;
    initWidget(_appearance.carouselBinder().createAndBindUi(this));

    scrollPanel.setSnap(true);
    scrollPanel.setSnapThreshold(50);
    scrollPanel.setMomentum(false);
    scrollPanel.setShowVerticalScrollBar(false);
    scrollPanel.setShowHorizontalScrollBar(false);
    scrollPanel.setScrollingEnabledY(true);
    scrollPanel.setAutoHandleResize(false);

    // A swipe that ends on another page selects it.
    scrollPanel.addScrollEndHandler(new ScrollEndEvent.Handler() {
      @Override
      public void onScrollEnd(ScrollEndEvent argEvent) {
        _currentPage = scrollPanel.getCurrentPageX();
        SelectionEvent.fire(CarouselEnhanced.this, _currentPage);
      }
    });

    // Horizontal swipes stay inside the carousel.
    scrollPanel.addScrollMoveHandler(new ScrollMoveEvent.Handler() {
      @Override
      public void onScrollMove(ScrollMoveEvent argEvent) {
        argEvent.getEvent().stopPropagation();
        argEvent.getEvent().preventDefault();
      }
    });

    addSelectionHandler(new SelectionHandler<Integer>() {
      @Override
      public void onSelection(SelectionEvent<Integer> argEvent) {
        if (_indicatorContainer != null) {
          _indicatorContainer.setSelectedIndex(_currentPage);
        }
      }
    });

    MGWT.addOrientationChangeHandler(argEvent -> refresh());
    if (MGWT.getOsDetection().isDesktop()) {
      Window.addResizeHandler(argEvent -> refresh());
    }
  }

  /**
   * Adds a page after the others.
   */
  @Override
  public void add(Widget argWidget) {
    FlowPanel holder = new FlowPanel();
    holder.addStyleName(_appearance.cssCarousel().carouselHolder());
    holder.add(argWidget);
    _childToHolder.put(argWidget, holder);
    container.add(holder);
    adjust();
  }

  @Override
  public HandlerRegistration addSelectionHandler(SelectionHandler<Integer> argHandler) {
    return addHandler(argHandler, SelectionEvent.getType());
  }

  @Override
  public void clear() {
    container.clear();
    _childToHolder.clear();
  }

  @UiFactory
  public CarouselAppearance getAppearance() {
    return _appearance;
  }

  public ScrollPanel getScrollPanel() {
    return scrollPanel;
  }

  public int getSelectedPage() {
    return _currentPage;
  }

  @Override
  public Iterator<Widget> iterator() {
    return _childToHolder.keySet().iterator();
  }

  /**
   * Lays the pages out again and rebuilds the dots, after the page layout has settled; needed
   * after pages change or the size changes. The selected page stays selected.
   */
  public void refresh() {
    _hasScrollData = false;
    adjust();
    // Android needs longer before the layout has settled.
    int delay = MGWT.getOsDetection().isAndroid() ? 200 : 1;
    new Timer() {
      @Override
      public void run() {
        adjust();
        scrollPanel.setScrollingEnabledX(true);
        scrollPanel.setScrollingEnabledY(false);
        scrollPanel.setShowVerticalScrollBar(false);
        scrollPanel.setShowHorizontalScrollBar(false);

        if (_indicatorContainer != null) {
          _indicatorContainer.removeFromParent();
        }
        int pageCount = container.getWidgetCount();
        _indicatorContainer = new IndicatorContainer(_appearance.cssCarousel(), pageCount);
        if (_showCarouselIndicator) {
          main.add(_indicatorContainer);
        }
        if (_currentPage >= pageCount) {
          _currentPage = pageCount - 1;
        }
        _indicatorContainer.setSelectedIndex(_currentPage);

        if (_refreshHandler != null) {
          _refreshHandler.removeHandler();
        }
        _refreshHandler = scrollPanel.addScrollRefreshHandler(new ScrollRefreshEvent.Handler() {
          @Override
          public void onScrollRefresh(ScrollRefreshEvent argEvent) {
            _refreshHandler.removeHandler();
            _refreshHandler = null;
            LightArrayInt pagesX = scrollPanel.getPagesX();
            if (_currentPage < 0) {
              _currentPage = 0;
            } else if (_currentPage >= pagesX.length()) {
              _currentPage = pagesX.length() - 1;
            }
            scrollPanel.scrollToPage(_currentPage, 0, 0);
            _hasScrollData = true;
          }
        });
        scrollPanel.refresh();
      }
    }.schedule(delay);
  }

  @Override
  public boolean remove(Widget argWidget) {
    Widget holder = _childToHolder.remove(argWidget);
    return (holder != null) && container.remove(holder);
  }

  /**
   * Selects the page and fires a selection event once it is shown.
   */
  public void setSelectedPage(int argIndex) {
    setSelectedPage(argIndex, true);
  }

  /**
   * Selects the page, scrolling to it when the carousel is shown; otherwise the page is shown once
   * the carousel is. A selection event fires only when argIssueEvent is true and the carousel
   * scrolls.
   */
  public void setSelectedPage(int argIndex, boolean argIssueEvent) {
    _currentPage = argIndex;
    if (isAttached() && _hasScrollData) {
      scrollPanel.scrollToPage(argIndex, 0, 300, argIssueEvent);
    }
  }

  /**
   * Whether the dots are shown; may be set before the pages are added.
   */
  public void setShowCarouselIndicator(boolean argShow) {
    if (!argShow && _indicatorContainer != null) {
      _indicatorContainer.removeFromParent();
    }
    _showCarouselIndicator = argShow;
  }

  @Override
  protected void onLoad() {
    refresh();
  }

  /**
   * Makes the container as wide as all pages together and gives each holder an equal share.
   */
  private void adjust() {
    int pageCount = container.getWidgetCount();
    double share = 100d / pageCount;
    for (int i = 0; i < pageCount; i++) {
      Widget holder = container.getWidget(i);
      holder.setWidth(share + "%");
      holder.getElement().getStyle().setLeft(i * share, Unit.PCT);
    }
    container.setWidth((pageCount * 100) + "%");
    container.getElement().getStyle().setHeight(main.getOffsetHeight(), Unit.PX);
  }
}
