/*
 * Builds the handheld main screen from a UiBinder template: a header with back button, settings
 * icon and optional context-menu button, a status bar, a busy overlay, and a body that hosts the
 * interaction and activity widgets. The constructor does all the wiring: it picks where the
 * interaction widget goes from the runtime types of the activity and interaction widgets, and
 * attaches tap, key, click and swipe handlers. It also subscribes to MenuEvent on the shared event
 * bus. The header back button and doOSBackButtonPress both run _backBtnHandler, which reads
 * _menuIsShowing and _backBtnInfo. Event-bus registrations are collected so cleanup can remove
 * them, clean up the interaction widget and destroy the status bar.
 */
package com.welririx.xstoremgwt.client.widgets;

import com.google.gwt.aria.client.Roles;
import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.Style;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.KeyCodes;
import com.google.gwt.event.dom.client.KeyDownEvent;
import com.google.gwt.event.dom.client.KeyDownHandler;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.IsWidget;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;
import com.googlecode.mgwt.dom.client.recognizer.swipe.SwipeEndEvent;
import com.googlecode.mgwt.dom.client.recognizer.swipe.SwipeEndHandler;
import com.googlecode.mgwt.dom.client.recognizer.swipe.SwipeEvent;
import com.googlecode.mgwt.dom.client.recognizer.swipe.SwipeStartEvent;
import com.googlecode.mgwt.dom.client.recognizer.swipe.SwipeStartHandler;
import com.googlecode.mgwt.ui.client.widget.animation.AnimationEndCallback;
import com.googlecode.mgwt.ui.client.widget.panel.flex.FlexPanel;
import com.googlecode.mgwt.ui.client.widget.panel.flex.RootFlexPanel;
import com.googlecode.mgwt.ui.client.widget.panel.scroll.ScrollPanel;
import com.googlecode.mgwt.ui.client.widget.touch.TouchPanel;
import com.micros_retail.xm.cheetah.data.Interaction;
import com.micros_retail.xm.cheetah.data.MenuTreeNode;
import com.micros_retail.xm.cheetah.data.ScreenContext;
import com.welririx.xstoremgwt.client.XmobI18N;
import com.welririx.xstoremgwt.client.XstoreM_GWT;
import com.welririx.xstoremgwt.client.event.MenuEvent;
import com.welririx.xstoremgwt.client.event.MenuEventHandler;
import com.welririx.xstoremgwt.client.event.TapOrEnterKeyEventHandler;
import com.welririx.xstoremgwt.client.util.AccessibilityUtil;
import com.welririx.xstoremgwt.client.widgets.appearances.StandardTheme;
import com.welririx.xstoremgwt.client.widgets.sigcap.SignatureCaptureWidget;

import java.util.ArrayList;
import java.util.List;

public class MainScreenWidgetHandheld extends Composite
    implements IMainScreenWidget, IsContextSensitiveWidget
{
  //-------------------------------------------------------------------------------------------
  interface HandheldUiBinder extends UiBinder<Widget, MainScreenWidgetHandheld>
  {}

  protected static final HandheldUiBinder uiBinder = GWT.create(HandheldUiBinder.class);

  /** "The main base panel" */
  @UiField
  RootFlexPanel wholeScreen;

  /** Shown when the app is busy */
  @UiField
  FlexPanel busyBox;

  /** "Spins" */
  @UiField
  Label busyBoxSpinner;

  @UiField
  FlexPanel headerPanel;

  @UiField
  TouchPanel backBtnPanel;

  @UiField
  Label backBtnLabel;

  @UiField
  Image contextIcon;

  @UiField
  TouchPanel contextMenuBtnPanel;

  @UiField
  TouchPanel contextMenuBtn;

  /** Activities or menus exist here. */
  @UiField
  TouchPanel mainPanel;

  @UiField
  FlexPanel statusBarPanel;

  @UiField
  FlexPanel focusbarPanel;

  @UiField
  FlexPanel activityPanel;

  /**
   * Because it is provided rather than created by the binder, this must be assigned before
   * createAndBindUi runs or the template sees no theme.
   */
  @UiField(provided = true)
  StandardTheme theme;

  //-------------------------------------------------------------------------------------------
  private IsInteractionWidget _interactionWidget;

  private StatusBarWidget _statusBarWidget;

  /**
   * Only registrations passed to addHandlerRegistration end up here; cleanup removes each one.
   */
  private List<HandlerRegistration> _handlerRegistrations = new ArrayList<HandlerRegistration>();

  /** Set when a swipe starts near the right edge of the main panel */
  private boolean _possibleSwipeForContextMenu;

  /**
   * When the menu flag is set it fires a bare MenuEvent instead of the screen's own back action;
   * otherwise it runs the supplied back handler, and with neither a menu nor back info it does
   * nothing.
   */
  private Runnable _backBtnHandler = new Runnable()
  {
    @Override
    public void run()
    {
      if (_menuIsShowing)
      {
        XstoreM_GWT.EVENT_BUS.fireEvent(new MenuEvent());
      }
      else if (_backBtnInfo != null)
        _backBtnInfo._backButtonHandler.run();
    }
  };

  private boolean _menuIsShowing = false;
  private BackButtonInfo _backBtnInfo;

  //-------------------------------------------------------------------------------------------

  public MainScreenWidgetHandheld(
      BackButtonInfo argBackButtonInfo,
      ImageResource argContextIcon,
      final MenuWidget argContextMenuWidget,
      StatusBarWidget argStatusBarWidget,
      IsActivityWidget argActivityWidget,
      IsWidget argInteractionWidget,
      Interaction.DisplayAs argDisplayAs,
      ScreenContext argContext
      )
  {
    // Must precede the binder call on the next line because the theme field is provided to the
    // template.
    theme = XstoreM_GWT.getClientTheme();
    initWidget(uiBinder.createAndBindUi(this));
    _backBtnInfo = argBackButtonInfo;
    // Runs after binding because it writes to backBtnPanel and backBtnLabel.
    initBackButton(_backBtnInfo);
    // Only interaction widgets of this interface are kept for cleanup; any other widget is still
    // placed below but gets no cleanup call.
    if (argInteractionWidget instanceof IsInteractionWidget)
      _interactionWidget = (IsInteractionWidget) argInteractionWidget;

    contextIcon.setResource(argContextIcon);
    Roles.getButtonRole().set(contextIcon.getElement());
    Roles.getButtonRole().setAriaLabelProperty(contextIcon.getElement(), XmobI18N.get("userSettingsInstructions"));
    // The context-menu button stays hidden unless a non-empty menu widget is supplied further
    // down.
    contextMenuBtn.setVisible(false);
    
    // One settings overlay is built per screen and shared by the Enter-key and click handlers, so
    // both open the same instance.
    final XMDialogOverlay settingsMenuOverlay = new MenuDialogOverlay();
    settingsMenuOverlay.setDialogStyle(DialogOverlayStyle.SETTINGS_DIALOG);
    settingsMenuOverlay.setHideOnBackgroundClick(true);

    UserSettingsWidget settings = new UserSettingsWidget();
    settingsMenuOverlay.add(settings);
    
    AccessibilityUtil.setWidgetFocusabilityViaKeyboard(contextIcon, true);

    // Puts the busy box in its hidden, spinner-free state so a new screen never starts out looking
    // busy.
    setAppIsBusy(BusyStage.NOT_BUSY);
    
    contextIcon.addDomHandler(new KeyDownHandler()
    {
      @Override
      public void onKeyDown(KeyDownEvent argEvent)
      {
        // Only Enter opens the overlay from the keyboard; pointer and tap input go through the
        // click handler below.
        if(argEvent.getNativeKeyCode() == KeyCodes.KEY_ENTER)
          settingsMenuOverlay.show();
      }
    }, KeyDownEvent.getType());
    contextIcon.addClickHandler(new ClickHandler()
    {
            
      @Override
      public void onClick(ClickEvent event)
      {
        settingsMenuOverlay.show();
      }
    });
    
    // With a context, the header background and the root theme attribute come from it; without
    // one, the header gets a fixed dark colour and no theme attribute is set.
    if (argContext != null)
    {
      XstoreM_GWT.applyContextInfo(headerPanel.getElement().getStyle(), argContext.getMainBackgroundInfo());
      wholeScreen.getElement().setAttribute("theme", argContext.getThemeName());
    }
    // else supply a hardcoded helpful context
    else
    {
      headerPanel.getElement().getStyle().setBackgroundColor("#312D2A");
    }


    // A null or empty menu widget leaves the button hidden and registers no tap, key or swipe
    // handlers for it.
    if (argContextMenuWidget != null && !argContextMenuWidget.isEmpty())
    {
      contextMenuBtn.setVisible(true);
      contextMenuBtn.getElement().setId("P_CONTEXT_MENU");
      XMDialogOverlay contextMenuOverlay;

      Roles.getButtonRole().setAriaLabelProperty(contextMenuBtn.getElement(), XmobI18N.get("contextMenu"));
      Roles.getButtonRole().set(contextMenuBtn.getElement());
      contextMenuOverlay = new MenuDialogOverlay();
      // Cleared before the menu widget is added so the overlay holds that widget alone.
      contextMenuOverlay.clear();
      contextMenuOverlay.setDialogStyle(DialogOverlayStyle.MENU_DIALOG);
      contextMenuOverlay.setHideOnBackgroundClick(true);
      contextMenuOverlay.add(argContextMenuWidget);

      argContextMenuWidget.setSubMenuHandler(new MenuWidget.SubMenuHandler()
      {
        @Override
        public void onSubMenu(MenuTreeNode argMenuNode)
        {
          // Opening a submenu sets background-click hiding on again for the context overlay.
          contextMenuOverlay.setHideOnBackgroundClick(true);
        }
      });

      final Runnable showContextMenu = new Runnable()
      {
        @Override
        public void run()
        {
          // Visibility is checked at run time, so the swipe path cannot open the menu while the
          // button is hidden.
          if (contextMenuBtn.isVisible())
          {
            // Reset before showing so the menu opens at its top level rather than at a submenu
            // left from last time.
            argContextMenuWidget.reset();
            contextMenuOverlay.show();
          }
        }
      };

      TapOrEnterKeyEventHandler contextMenuBtnInteractionHandler = () -> showContextMenu.run();

      // Both the outer panel and the inner button respond to taps, but only the inner button also
      // listens for key-down.
      contextMenuBtnPanel.addTapHandler(contextMenuBtnInteractionHandler);

      contextMenuBtn.addTapHandler(contextMenuBtnInteractionHandler);
      contextMenuBtn.addDomHandler(contextMenuBtnInteractionHandler, KeyDownEvent.getType());
      
      SwipeStartHandler contextMenuSwipeStartHandler = new SwipeStartHandler()
      {
        @Override
        public void onSwipeStart(SwipeStartEvent argEvent)
        {
          // Example: a main panel 360 px wide gives a 320 px threshold, so a swipe starting at
          // pageX 330 sets the flag and one starting at 300 clears it.
          int screenWidth = mainPanel.getOffsetWidth();
          int swipeStart = argEvent.getTouch().getPageX();
          
          // if the swipe started out on the right, show the context menu
          if (swipeStart >= (screenWidth - 40))
            _possibleSwipeForContextMenu = true;
          else
            _possibleSwipeForContextMenu = false;
        }
      };
      
      SwipeEndHandler contextMenuSwipeEndHandler = new SwipeEndHandler()
      {
        @Override
        public void onSwipeEnd(SwipeEndEvent argEvent)
        {
          // All three must hold: the swipe began in the right-edge strip, moved right to left, and
          // covered the recognizer's required distance.
          if (_possibleSwipeForContextMenu && argEvent.getDirection() == SwipeEvent.DIRECTION.RIGHT_TO_LEFT && argEvent.isDistanceReached())
          {
            showContextMenu.run();
          }
        }
      };
      
      SwipeEndHandler contextMenuSwipeHideHandler = new SwipeEndHandler()
      {
        @Override
        public void onSwipeEnd(SwipeEndEvent argEvent)
        {
          // A left-to-right swipe on the menu itself hides the overlay and destroys it once the
          // hide animation ends.
          if (argEvent.getDirection() == SwipeEvent.DIRECTION.LEFT_TO_RIGHT && argEvent.isDistanceReached())
          {
            contextMenuOverlay.hide(new AnimationEndCallback()
            {
              @Override
              public void onAnimationEnd()
              {
                contextMenuOverlay.destroy();
              }
            });
          }
        }
      };
      mainPanel.addSwipeStartHandler(contextMenuSwipeStartHandler);
      mainPanel.addSwipeEndHandler(contextMenuSwipeEndHandler);
      argContextMenuWidget.addSwipeEndHandler(contextMenuSwipeHideHandler);
      
      AccessibilityUtil.setWidgetFocusabilityViaKeyboard(contextMenuBtn, true);
    }

    AccessibilityUtil.setWidgetFocusabilityViaKeyboard(backBtnPanel, true);

    if (argStatusBarWidget != null)
    {
      _statusBarWidget = argStatusBarWidget;
      statusBarPanel.add(_statusBarWidget);
    }

    // Placement order: a tender screen embeds the interaction widget itself; a MenuWidget goes
    // into a full-height, non-bouncing scroller; a non-modal activity splits into focus bar and
    // activity panel; anything else sits alone in the main panel.
    if (argActivityWidget instanceof TenderScreenWidget)
    {
      mainPanel.clear();
      TenderScreenWidget tenderWidget = (TenderScreenWidget) argActivityWidget;
      tenderWidget.setInteractionWidget(argInteractionWidget.asWidget());
      mainPanel.add(tenderWidget);
    }
    else if (argInteractionWidget instanceof MenuWidget)
    {
      mainPanel.clear();

      ScrollPanel scroll = new ScrollPanel();
      scroll.setBounce(false);
      scroll.getElement().getStyle().setHeight(100, Style.Unit.PCT);
      scroll.setShowVerticalScrollBar(false);

      FlexPanel scrollContent = new FlexPanel();
      scrollContent.add(argInteractionWidget);

      scroll.add(scrollContent);

      mainPanel.add(scroll);
    }
    else if (argActivityWidget != null && !argDisplayAs.isModal())
    {
      focusbarPanel.add(argInteractionWidget);
      activityPanel.add(argActivityWidget);
    }
    // show the input widget as the only child in our main panel.
    else
    {
      mainPanel.clear();
      if (argInteractionWidget != null)
        mainPanel.add(argInteractionWidget);
    }
    
    // Signature capture gets the whole screen, so the header and status bar are hidden for it.
    if(argInteractionWidget instanceof SignatureCaptureWidget) {
      //hide headerPanel and statusBarPanel when signature capture screen shows up
      headerPanel.setVisible(false);
      statusBarPanel.setVisible(false);
    }

    // The same handler serves taps and key-downs on the back panel, routing both through
    // _backBtnHandler.
    TapOrEnterKeyEventHandler handler = () -> _backBtnHandler.run();

    backBtnPanel.addTapHandler(handler);
    backBtnPanel.addDomHandler(handler, KeyDownEvent.getType());

    // Registered on the shared bus, so it stays live until cleanup removes it; each MenuEvent
    // builds a fresh overlay around the event's menu widget.
    addHandlerRegistration(XstoreM_GWT.EVENT_BUS.addHandler(MenuEvent.TYPE, new MenuEventHandler()
    {
      @Override
      public void handleEvent(MenuEvent argEvent)
      {
        // Inline visibility is captured before it is changed so the overlay's hide can put back
        // exactly what was there, including a back button already hidden by initBackButton.
        final String backButtonVisibility = backBtnPanel.getElement().getStyle().getVisibility();
        final String contextMenuVisibility = contextMenuBtn.getElement().getStyle().getVisibility();
        XMDialogOverlay lineItemMenuOverlay = new MenuDialogOverlay()
        {
          @Override
          public void hide(AnimationEndCallback argCallback) {
            super.hide(argCallback);
            backBtnPanel.getElement().getStyle().setProperty("visibility", backButtonVisibility);
            contextMenuBtn.getElement().getStyle().setProperty("visibility", contextMenuVisibility);
          }
        };
        lineItemMenuOverlay.setDialogStyle(DialogOverlayStyle.CENTER_DIALOG);
        lineItemMenuOverlay.setHideOnBackgroundClick(true);
        lineItemMenuOverlay.add(argEvent.getMenuWidget());
        lineItemMenuOverlay.show();
        // Header buttons are hidden while the line-item menu is open, so back and the context menu
        // cannot act behind it.
        backBtnPanel.getElement().getStyle().setVisibility(Style.Visibility.HIDDEN);
        contextMenuBtn.getElement().getStyle().setVisibility(Style.Visibility.HIDDEN);
      }
    }));
  }


  public void addHandlerRegistration(HandlerRegistration argAddHandler)
  {
    _handlerRegistrations.add(argAddHandler);
  }

  /**
   * This method should be implemented so that the UI object can remove memory-holding references.
   */
  @Override
  public void cleanup()
  {
    // Removes every bus handler collected in the constructor, then releases the child widgets that
    // need explicit teardown.
    for (HandlerRegistration hReg : _handlerRegistrations)
    {
      hReg.removeHandler();
    }
    if (_interactionWidget != null)
      _interactionWidget.cleanup();
    if (_statusBarWidget != null)
      _statusBarWidget.destroy();
  }

  //-------------------------------------------------------------------------------------------
  public void disableHeaderActions()
  {
    // Uses CSS visibility rather than display, so the header keeps its layout while the buttons
    // become invisible.
    backBtnPanel.getElement().getStyle().setVisibility(Style.Visibility.HIDDEN);
    contextMenuBtn.getElement().getStyle().setVisibility(Style.Visibility.HIDDEN);
  }

  @Override
  public void doOSBackButtonPress()
  {
    // The OS back key takes exactly the same path as tapping the header back button.
    _backBtnHandler.run();
  }

  /**
   * @see IMainScreenWidget#setAppIsBusy(BusyStage)
   */
  @Override
  public void setAppIsBusy(BusyStage argBusyStage)
  {
    // NOT_BUSY, and any unlisted value, hides the box and drops the spinner class; SHORT_TERM_BUSY
    // shows the box without adding the spinner class; LONG_TERM_BUSY shows the box and adds the
    // spinner class.
    switch (argBusyStage) {
    case NOT_BUSY:
    default:
      busyBox.addStyleDependentName(IMainScreenWidget.BusyStage.NOT_BUSY.name());
      busyBox.removeStyleDependentName(IMainScreenWidget.BusyStage.SHORT_TERM_BUSY.name());
      busyBox.removeStyleDependentName(IMainScreenWidget.BusyStage.LONG_TERM_BUSY.name());
      busyBox.getElement().getStyle().setDisplay(Style.Display.NONE);
      busyBoxSpinner.removeStyleName("busyBoxSpinner");
      break;

    case SHORT_TERM_BUSY:
      busyBox.addStyleDependentName(IMainScreenWidget.BusyStage.SHORT_TERM_BUSY.name());
      busyBox.removeStyleDependentName(IMainScreenWidget.BusyStage.NOT_BUSY.name());
      busyBox.getElement().getStyle().setDisplay(Style.Display.FLEX);
      break;

    case LONG_TERM_BUSY:
      busyBox.addStyleDependentName(IMainScreenWidget.BusyStage.LONG_TERM_BUSY.name());
      busyBox.removeStyleDependentName(IMainScreenWidget.BusyStage.SHORT_TERM_BUSY.name());
      busyBox.getElement().getStyle().setDisplay(Style.Display.FLEX);
      busyBoxSpinner.addStyleName("busyBoxSpinner");
      break;
    }
  }

  /**
   * Context is applied only in the constructor; later context updates leave this screen unchanged.
   */
  @Override
  public void updateContext(ScreenContext argContext)
  {
  }
  
  //-------------------------------------------------------------------------------------------
  private void initBackButton(BackButtonInfo argButtonInfo)
  {
    Element backBtnElem = backBtnPanel.getElement();
    // With back info the label text, element id and visibility come from it; without it the button
    // is hidden with a blank label and id, still keeping its layout space.
    if (argButtonInfo != null)
    {
      backBtnLabel.setText(argButtonInfo._labelText);
      backBtnElem.setId(argButtonInfo._elementId);
      backBtnElem.getStyle().setVisibility(Style.Visibility.VISIBLE);
    }
    else
    {
      backBtnElem.getStyle().setVisibility(Style.Visibility.HIDDEN);
      backBtnLabel.setText("");
      backBtnElem.setId("");
    }
  }
}
