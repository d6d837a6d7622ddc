package com.welririx.xstoremgwt.client.widgets;

import com.google.gwt.aria.client.Roles;
import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.Style;
import com.google.gwt.event.dom.client.KeyDownEvent;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.resources.client.CssResource;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;
import com.googlecode.mgwt.dom.client.recognizer.swipe.SwipeEndEvent;
import com.googlecode.mgwt.dom.client.recognizer.swipe.SwipeEndHandler;
import com.googlecode.mgwt.dom.client.recognizer.swipe.SwipeEvent;
import com.googlecode.mgwt.dom.client.recognizer.swipe.SwipeStartEvent;
import com.googlecode.mgwt.dom.client.recognizer.swipe.SwipeStartHandler;
import com.googlecode.mgwt.ui.client.widget.animation.AnimationEndCallback;
import com.googlecode.mgwt.ui.client.widget.button.Button;
import com.googlecode.mgwt.ui.client.widget.panel.flex.FlexPanel;
import com.googlecode.mgwt.ui.client.widget.panel.flex.RootFlexPanel;
import com.googlecode.mgwt.ui.client.widget.touch.TouchPanel;
import com.micros_retail.xm.cheetah.data.Action;
import com.micros_retail.xm.cheetah.data.ClientInfo;
import com.micros_retail.xm.cheetah.data.Interaction;
import com.micros_retail.xm.cheetah.data.MenuTreeNode;
import com.micros_retail.xm.cheetah.data.ScreenContext;
import com.welririx.xstoremgwt.client.XmobI18N;
import com.welririx.xstoremgwt.client.XstoreM_GWT;
import com.welririx.xstoremgwt.client.event.ContextMenuChangeEvent;
import com.welririx.xstoremgwt.client.event.ContextMenuChangeEventHandler;
import com.welririx.xstoremgwt.client.event.LongTapOrSpacebarEventHandler;
import com.welririx.xstoremgwt.client.event.MenuEvent;
import com.welririx.xstoremgwt.client.event.MenuEventHandler;
import com.welririx.xstoremgwt.client.event.TapOrEnterKeyEventHandler;
import com.welririx.xstoremgwt.client.rpc.CheetahRPC;
import com.welririx.xstoremgwt.client.util.AccessibilityUtil;
import com.welririx.xstoremgwt.client.widgets.appearances.StandardTheme;

import java.util.ArrayList;
import java.util.List;

/**
 * This is the main widget that represents the screen.  All Views will start with this
 * main widget thrown at them, and add content to the appropriate panels.
 * 
 *
 */
public class MainScreenWidgetTablet extends Composite implements IMainScreenWidget, IsContextSensitiveWidget
{	
	//declaration for UI builder.  'createAndBindUi' gets called when this class is instantiated.
	protected static final TabletUiBinder uiBinder = GWT.create(TabletUiBinder.class);
	@UiField RootFlexPanel wholeScreen;
	@UiField FlexPanel busyBox;
	@UiField Label busyBoxSpinner;
	@UiField FlexPanel headerPanel;
    @UiField TouchPanel backBtnPanel;
	@UiField Label backBtnLabel;
	@UiField Image contextIcon;
    @UiField TouchPanel contextIconBtn;
    @UiField TouchPanel contextMenuBtnPanel;
    @UiField TouchPanel contextMenuBtn;
    @UiField TouchPanel sideBySide;
    @UiField FlexPanel panelA;
    @UiField FlowPanel panelABSpacer;
    @UiField FlexPanel panelB;
    @UiField FlexPanel focusbarPanel;
    @UiField FlexPanel quickActionsPanel;
    @UiField FlexPanel informationPanel;
    @UiField FlexPanel wideScreenContextMenuPanel;
    @UiField Label wideScreenContextMenuTitle;
    @UiField FlexPanel wideScreenContextMenuHolder;
    private StatusBarWidget _statusBarWidget;
    @UiField FlexPanel statusBarPanel;
    @UiField Label trainingModeBanner;
    
	interface TabletUiBinder extends UiBinder<Widget, MainScreenWidgetTablet> {}

	/**
	 * UiBinder-provided style
	 */
	@UiField TabletStyle style;

	/**
	 * theme provided to the UiBinder
	 */
	@UiField(provided=true)
	StandardTheme theme = XstoreM_GWT.getClientTheme();
	
	//the style definition
	interface TabletStyle extends CssResource
	{
		String oneFullSizePanel();
	}
	
	//set when a swipe starts near the right edge of the screen
	boolean _possibleSwipeForContextMenu;
	
	/**
	 * Registrations removed by cleanup, which also empties this list; a handler added to EVENT_BUS
	 * without being listed here stays on the bus after cleanup.
	 */
	private List<HandlerRegistration> _handlerRegistrations = new ArrayList<HandlerRegistration>();
	
	/** the handler which will do the back click logic */
	private final Runnable _backBtnHandler;
	
	//to determine if the user has just shown the menu
	private boolean _menuIsShowing = false;
	
	//class property because it's used in the default back-button handler (doOSBackButtonPress)
	private final BackButtonInfo _backBtnInfo;
	
	/** the user-defined interaction widget for this screen. (optional) */
	private IsInteractionWidget _interactionWidget;
	private IsActivityWidget _activityWidget;
	private IsContextSensitiveWidget _informationWidget;
	
	/**
	 * Constuctor
	 * 
	 * @param argBackButtonInfo - the 'back' button information (optional)
	 * @param argContextIcon - the icon for the upper-left corner (user settings) button
	 * @param argContextMenuWidget - the context menu
	 * @param argQuickActions - the list of quick-action buttons
	 * @param argStatusBarWidget - the status bar widget
	 * @param argActivityWidget - the content for view on side B (side A when the UI orientation is inverted)
	 * @param argInteractionWidget - the content to go on side A (side B when the UI orientation is inverted)
	 * @param argOptionalInfoWidget - an optional information line for under the interaction widget
	 * @param argDisplayAs - decides how the screen will be shown
	 * @param argContext - the initial screen context configuration info (optional)
	 */
	public MainScreenWidgetTablet(final BackButtonInfo argBackButtonInfo,
			ImageResource argContextIcon,
			final MenuWidget argContextMenuWidget,
			List<Action> argQuickActions,
			StatusBarWidget argStatusBarWidget,
			IsActivityWidget argActivityWidget,
			IsInteractionWidget argInteractionWidget,
			IsContextSensitiveWidget argOptionalInfoWidget,
			Interaction.DisplayAs argDisplayAs,
			ScreenContext argContext)
	{	
		//show the main 'box' on the screen
		initWidget(uiBinder.createAndBindUi(this));
		
		trainingModeBanner.setText(XmobI18N.get("trainingModeIndicator"));
		trainingModeBanner.setVisible(argContext != null && argContext.isTrainingMode());
		
		// Stored before updateContext below, which passes the context on to whichever of these is
		// non-null.
		_activityWidget = argActivityWidget;
		_interactionWidget = argInteractionWidget;
		_informationWidget = argOptionalInfoWidget;
		
		//check to see if the view/theme wants to reverse panel A and B
		final FlexPanel interactionPanel;
		final FlexPanel activityPanel;
		// When inverted, panelA is emptied and the focusbar, quick-action and information panels
		// move into panelB (adding a widget detaches it from its old parent). panelB then takes
		// the interaction content and panelA the activity content.
		if (XstoreM_GWT.getInvertUIOrientation())
    	{
    		panelA.clear();
			panelB.add(focusbarPanel);
			panelB.add(quickActionsPanel);
			panelB.add(informationPanel);
			interactionPanel = panelB;
			activityPanel = panelA;
    	}
    	else
    	{
    		interactionPanel = panelA;
			activityPanel = panelB;
    	}
		
		//create the settings menu
		final XMDialogOverlay settingsMenuOverlay = new MenuDialogOverlay();
	    settingsMenuOverlay.setDialogStyle(DialogOverlayStyle.SETTINGS_DIALOG);
		settingsMenuOverlay.setHideOnBackgroundClick(true);
		UserSettingsWidget settings = new UserSettingsWidget();
		settingsMenuOverlay.add(settings);
		AccessibilityUtil.setWidgetFocusabilityViaKeyboard(contextIconBtn, true);
		setAppIsBusy(BusyStage.NOT_BUSY);

		//open user settings on click
		final TapOrEnterKeyEventHandler handler = () -> settingsMenuOverlay.show();
		contextIconBtn.addTapHandler(handler);
		contextIconBtn.addDomHandler(handler, KeyDownEvent.getType());

		// Only the newdesktop and thin form factors get a long-tap action on the same button that
		// opens the settings menu on tap.
		if((ClientInfo.FormFactor.newdesktop == XstoreM_GWT.getDeviceFormFactor()) || (ClientInfo.FormFactor.thin == XstoreM_GWT.getDeviceFormFactor()))
		{
			//set up long-tap handler for new desktop and thin configs so we can open the xenv webUI
			final LongTapOrSpacebarEventHandler longHandler = () -> XstoreM_GWT.openXenvWebUI();
			
			contextIconBtn.addLongTapHandler(longHandler);
			contextIconBtn.addDomHandler(longHandler, KeyDownEvent.getType());
		}

		//initialize the interaction and activity panels
		if(argInteractionWidget != null)
		{
			// Only reached with a non-null interaction widget; otherwise no panel is filled and
			// argDisplayAs is never checked. Modal modes add nothing here, and any mode other than
			// NORMAL, FULLSCREEN or modal throws.
			if(argDisplayAs == Interaction.DisplayAs.NORMAL)
	    	{
				if(argInteractionWidget instanceof MenuPromptWidget)
				{
					// clear() removes whatever the panel held, including the focusbar,
					// quick-action and information panels when they were moved into it above.
					interactionPanel.clear();
					interactionPanel.add(argInteractionWidget);
				}
				else
				{
					focusbarPanel.add(argInteractionWidget);
					
					if(argOptionalInfoWidget != null)
						informationPanel.add(argOptionalInfoWidget);
					
					// argQuickActions must be non-null on this path. An empty list hides the
					// quick-action row instead of adding an empty table.
					if(argQuickActions.isEmpty())
						quickActionsPanel.getElement().getStyle().setDisplay(Style.Display.NONE);
					else
					{
						FlexTable quickActionsTable = buildQuickActionsTable(argQuickActions, argContext);
						quickActionsPanel.add(quickActionsTable);
					}
				}
				// The activity widget is added only in NORMAL mode; FULLSCREEN hides the activity
				// panel instead. A screen whose activity has no widget for its interaction has none.
				if(argActivityWidget != null)
					activityPanel.add(argActivityWidget);
	    	}
	    	else if(argDisplayAs == Interaction.DisplayAs.FULLSCREEN)
	    	{
	    		interactionPanel.clear();
	    		interactionPanel.add(argInteractionWidget);
	    		// FULLSCREEN gives the interaction panel the full-size style and hides both the
	    		// spacer and the activity panel, leaving one panel on screen.
	    		interactionPanel.setStyleName(style.oneFullSizePanel());
	    		panelABSpacer.getElement().getStyle().setDisplay(Style.Display.NONE);
	    		activityPanel.getElement().getStyle().setDisplay(Style.Display.NONE);
	    	}
	    	else if(!argDisplayAs.isModal())
	    		throw new IllegalStateException();	    	
		}		
		
		//apply the context before we get further along in the process
		updateContext(argContext);
				
		//set up the context menu
		contextMenuBtn.setVisible(false);
		// Created in widescreen too, because the ContextMenuChangeEvent handler below captures it,
		// though that handler only uses it outside widescreen.
		XMDialogOverlay contextMenuOverlay = new MenuDialogOverlay();
    	// The button starts hidden. It is shown only once a non-empty menu is added, either here
    	// or by a ContextMenuChangeEvent.
    	if(XstoreM_GWT.getViewFactory().isWidescreen() == false)
    	{
	    	contextMenuBtn.getElement().setId("P_CONTEXT_MENU");
	    	Roles.getButtonRole().setAriaLabelProperty(contextMenuBtn.getElement(), XmobI18N.get("contextMenu"));
	    	Roles.getButtonRole().set(contextMenuBtn.getElement());
	    	
	    	Roles.getMainRole().set(focusbarPanel.getElement());
	    	    	    	    	
	    	contextMenuOverlay.clear();
	    	contextMenuOverlay.setDialogStyle(DialogOverlayStyle.MENU_DIALOG);
	    	contextMenuOverlay.setHideOnBackgroundClick(true);
    	
	    	final Runnable showContextMenu = new Runnable()
	    	{
				@Override
				public void run()
				{
					//only show the context menu if the button is visible
			    	//the button is hidden when there are no entries for the menu
					if (contextMenuBtn.isVisible())
					{
						//ensure the menu is reset and un-expanded before it is shown
						//this is a necessary little fix since we reuse the same context menu widgets.
						argContextMenuWidget.reset();
						
						contextMenuOverlay.show();
					}
				}
			};       
			
			AccessibilityUtil.setWidgetFocusabilityViaKeyboard(contextMenuBtn, true);
			
			final TapOrEnterKeyEventHandler contextMenuBtnInteractionHandler = new TapOrEnterKeyEventHandler()
			{
				@Override
				public void onUserAction()
				{
					showContextMenu.run();
				}
			};
			
			final SwipeStartHandler swipeStartHandler = new SwipeStartHandler()
			{	
				public void onSwipeStart(SwipeStartEvent event)
				{
					//check to see if we're swiping (not tapping) within the given bounds and we're a possible candidate for a context-menu swipe-from-the-right action
					final int screenWidth = sideBySide.getOffsetWidth();
					final int swipeStart = event.getTouch().getPageX();
					// Only swipes that start within 40px of the right edge count. With a
					// 1024px-wide sideBySide, the start must be at pageX 984 or more.
					final int swipeBoundarySize = 40; //px
							
					if (swipeStart >= (screenWidth - swipeBoundarySize))
						_possibleSwipeForContextMenu = true;
					else
						_possibleSwipeForContextMenu = false;
				}
			};        
			
			final SwipeEndHandler contextMenuBtnSwipeHandler = new SwipeEndHandler()
			{
				public void onSwipeEnd(SwipeEndEvent event)
				{
					// The flag is set by the swipe-start handler, so a right-to-left swipe that
					// began away from the edge does nothing.
					if (_possibleSwipeForContextMenu)
					{
						//if we finished the swipe motion with a right-to-left movement, then show the context menu
						if((event.getDirection() == SwipeEvent.DIRECTION.RIGHT_TO_LEFT) && event.isDistanceReached())
							showContextMenu.run();
					}
				}
			};
						
			// Key presses go to the button itself but taps go to its surrounding panel; only the
			// tap registration is tracked for cleanup.
			contextMenuBtn.addDomHandler(contextMenuBtnInteractionHandler, KeyDownEvent.getType());
			_handlerRegistrations.add(contextMenuBtnPanel.addTapHandler(contextMenuBtnInteractionHandler));
			
			//the swipe action handlers go on 'sideBySide' so a swipe from the right edge of the screen is detected
			_handlerRegistrations.add(sideBySide.addSwipeStartHandler(swipeStartHandler));
			_handlerRegistrations.add(sideBySide.addSwipeEndHandler(contextMenuBtnSwipeHandler));
						
			// With no context menu widget the button stays hidden, so taps, keys and swipes do
			// nothing until a ContextMenuChangeEvent shows it.
			if(argContextMenuWidget != null)
			{
				//handle 1-level submenus
				argContextMenuWidget.setSubMenuHandler(new MenuWidget.SubMenuHandler()
		        {
		            @Override
		            public void onSubMenu(MenuTreeNode argMenuNode)
		            {	      
		            	//keep closing the context menu on background touch while in a submenu
		            	contextMenuOverlay.setHideOnBackgroundClick(true);
		            }
		        });
	            
	    		//set the swipe event handler to close the menu
				_handlerRegistrations.add(argContextMenuWidget.addSwipeEndHandler(new SwipeEndHandler()
				{
					public void onSwipeEnd(SwipeEndEvent event)
					{
						//if we finished the swipe motion with a left-to-right movement, then close the context menu
						if((event.getDirection() == SwipeEvent.DIRECTION.LEFT_TO_RIGHT) && event.isDistanceReached())
						{
							// The hide animation runs first; the overlay is destroyed only once it
							// ends.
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
				}));
				
				// An empty menu is not added to the overlay and leaves the button hidden.
				if(!argContextMenuWidget.isEmpty())
				{
					contextMenuOverlay.add(argContextMenuWidget);
					contextMenuBtn.setVisible(true);
				}						
			}
    	}
    	else if(argContextMenuWidget != null && !argContextMenuWidget.isEmpty())
    	{
    		// Widescreen shows the menu inline, and entering a submenu replaces the title with
    		// that submenu's action label.
    		argContextMenuWidget.setSubMenuHandler((argNode) -> wideScreenContextMenuTitle.setText(argNode.getAction().getLabel()));
    		
    		//if there is one, populate the context menu title and add the menu widget
    		wideScreenContextMenuTitle.setText(argContextMenuWidget.getMenuTreeNode().getAction().getLabel()); 
    		wideScreenContextMenuHolder.add(argContextMenuWidget);
    		wideScreenContextMenuPanel.setVisible(true);
    	}
    	
		//assign the handler for showing and hiding the back button
		_backBtnInfo = argBackButtonInfo;
		initBackButton(_backBtnInfo);
		
		AccessibilityUtil.setWidgetFocusabilityViaKeyboard(backBtnPanel, true);
		
		// Shared by tap, Enter key and the OS back button (doOSBackButtonPress), so all three
		// behave the same.
		_backBtnHandler = new Runnable()
		{
			@Override
			public void run()
			{
				if (_menuIsShowing)
				{
					//close the menu
		    		XstoreM_GWT.EVENT_BUS.fireEvent(new MenuEvent());
				}
				else
				{
					//without back button info the back button does nothing on tap
					if(_backBtnInfo != null)
						_backBtnInfo._backButtonHandler.run();
				}
			}	
		};
		
		final TapOrEnterKeyEventHandler backBtnInteractionHandler = new TapOrEnterKeyEventHandler()
		{
			@Override
			public void onUserAction()
			{
				_backBtnHandler.run();
			}	
		};
		
		backBtnPanel.addTapHandler(backBtnInteractionHandler);
		backBtnPanel.addDomHandler(backBtnInteractionHandler, KeyDownEvent.getType());
		
		//assign other resources
		contextIcon.setResource(argContextIcon);
		
		Roles.getButtonRole().set(contextIconBtn.getElement());
		Roles.getButtonRole().setAriaLabelProperty(contextIconBtn.getElement(), XmobI18N.get("userSettingsInstructions"));
		
		// A null status bar hides its panel; a non-null one is destroyed in cleanup.
		_statusBarWidget = argStatusBarWidget;
		if(_statusBarWidget != null)
			statusBarPanel.add(_statusBarWidget);
		else
			statusBarPanel.setVisible(false);
		
		//show the line item menu when the menu fires a menu event
		_handlerRegistrations.add(XstoreM_GWT.EVENT_BUS.addHandler(MenuEvent.TYPE,
				new MenuEventHandler()
		{
			@Override
			public void handleEvent(MenuEvent event)
			{		
				handleLineItemMenu(event.getMenuWidget());
			}
		}));
		
		//have the menu fire an event that changes the context menu
		_handlerRegistrations.add(XstoreM_GWT.EVENT_BUS.addHandler(ContextMenuChangeEvent.TYPE,
				new ContextMenuChangeEventHandler()
		{
			@Override
			public void handleEvent(ContextMenuChangeEvent argEvent)
			{
				if(!XstoreM_GWT.getViewFactory().isWidescreen())
				{
					// The new menu replaces whatever the overlay held, and an empty one hides the
					// button.
					contextMenuOverlay.clear();
					
					if(argEvent.getMenuWidget().isEmpty())
						contextMenuBtn.setVisible(false);
					else
					{
						contextMenuOverlay.add(argEvent.getMenuWidget());
						contextMenuBtn.setVisible(true);
					}
				}
				else
				{
					//clear the panel
					wideScreenContextMenuHolder.clear();
					
					//if there is one, populate the context menu title and add the menu widget
					if(!argEvent.getMenuWidget().isEmpty())
					{
						// Only a non-empty menu changes the title. After an empty one, the holder
						// is cleared but the previous title stays.
						String title = argEvent.getMenuWidget().getMenuTreeNode().getAction().getLabel();
						wideScreenContextMenuTitle.setText(title);
			    		wideScreenContextMenuHolder.add(argEvent.getMenuWidget());
					}
				}
			}
		}));
	}
	
	/**
	 * Creates a minimal main screen widget, with no back button, no context menu, and no content in the center.
	 * 
	 * @param argContextIcon - the icon for the upper-left corner (user settings) button
	 */
	public MainScreenWidgetTablet(ImageResource argContextIcon, ScreenContext argContext)
	{
		// Every optional argument is null. FULLSCREEN with a null interaction widget skips all
		// panel setup, so the null quick-action list is never read.
		this(null, argContextIcon, null, null, null, null, null, null, Interaction.DisplayAs.FULLSCREEN, argContext);
	}
	
	/**
	 * Clears event listeners and destroys the status bar widget
	 */
	@Override
	public void cleanup()
	{
		// Removes only the listed registrations; the tap and key handlers added directly to
		// contextIconBtn and backBtnPanel stay on those widgets.
		for(HandlerRegistration hReg : _handlerRegistrations )
			hReg.removeHandler();
		_handlerRegistrations.clear();
		
		if(_statusBarWidget != null)
			_statusBarWidget.destroy();		
	}
	
	public void disableHeaderActions()
	{
		// visibility:hidden keeps the buttons' layout space, unlike display:none.
		backBtnPanel.getElement().getStyle().setVisibility(Style.Visibility.HIDDEN);
        contextMenuBtn.getElement().getStyle().setVisibility(Style.Visibility.HIDDEN);
        
        if(_interactionWidget != null)
        	_interactionWidget.disableActions();
	}
	
	@Override
	public void doOSBackButtonPress()
	{
		_backBtnHandler.run();
	}

	public void resetActivity(IsActivityWidget argActivityWidget)
	{
		// Must pick the same panel the constructor used for activity content under the current
		// orientation.
		FlexPanel activityPanel = XstoreM_GWT.getInvertUIOrientation() ? panelA : panelB;
		activityPanel.clear();
		activityPanel.add(argActivityWidget);
	}
	
	@Override
	public void setAppIsBusy(BusyStage argBusyStage)
	{
		// All three stage styles and the spinner style are removed first, so exactly one stage
		// style is left after the switch.
		busyBox.getElement().getStyle().setDisplay(Style.Display.NONE);
		busyBox.removeStyleDependentName(BusyStage.NOT_BUSY.name());
		busyBox.removeStyleDependentName(BusyStage.SHORT_TERM_BUSY.name());
		busyBox.removeStyleDependentName(BusyStage.LONG_TERM_BUSY.name());
		busyBoxSpinner.removeStyleName("busyBoxSpinner");
		
		switch(argBusyStage)
		{
			case SHORT_TERM_BUSY:
				busyBox.addStyleDependentName(BusyStage.SHORT_TERM_BUSY.name());	
				busyBox.getElement().getStyle().setDisplay(Style.Display.FLEX);
				break;

			case LONG_TERM_BUSY:
				busyBox.addStyleDependentName(BusyStage.LONG_TERM_BUSY.name());		
				busyBox.getElement().getStyle().setDisplay(Style.Display.FLEX);
				busyBoxSpinner.addStyleName("busyBoxSpinner");
				break;

			// NOT_BUSY, and any stage not listed above, leaves the box hidden.
			default:
				busyBox.addStyleDependentName(BusyStage.NOT_BUSY.name());
				break;
		}
		
		//expose the busy stage as an element attribute
		busyBox.getElement().setAttribute("busyStage", argBusyStage.name());
		busyBoxSpinner.getElement().setAttribute("busyStage", argBusyStage.name());
	}
	
	private void handleLineItemMenu(Widget argMenuWidget)
	{
		//save some info for restoration of the header panel widgets when the overlay is hidden
		final String backButtonVisibility = backBtnPanel.getElement().getStyle().getVisibility();
		final String contextMenuVisibility = contextMenuBtn.getElement().getStyle().getVisibility();
		
		//create the overlay dialog that contains the actual widget
		XMDialogOverlay lineItemMenuOverlay = new MenuDialogOverlay()
		{
			@Override
			public void hide(AnimationEndCallback argCallback)
			{
				// Overriding hide means the header buttons get their earlier inline visibility
				// back whatever triggers the hide.
				super.hide(argCallback);
				backBtnPanel.getElement().getStyle().setProperty("visibility", backButtonVisibility);
				contextMenuBtn.getElement().getStyle().setProperty("visibility", contextMenuVisibility);
			}
		};
    	lineItemMenuOverlay.setDialogStyle(DialogOverlayStyle.CENTER_DIALOG);
    	lineItemMenuOverlay.setHideOnBackgroundClick(true);			
    	lineItemMenuOverlay.add(argMenuWidget);
    	    	
   		lineItemMenuOverlay.show();
   		
   		// Hidden only after show, and after the previous values were captured above.
   		backBtnPanel.getElement().getStyle().setVisibility(Style.Visibility.HIDDEN);
		contextMenuBtn.getElement().getStyle().setVisibility(Style.Visibility.HIDDEN);
	}
	
	private void initBackButton(BackButtonInfo argButtonInfo)
	{
		if(argButtonInfo != null)
		{
			backBtnLabel.setText(argButtonInfo._labelText);
			backBtnPanel.getElement().setId(argButtonInfo._elementId);
       		backBtnPanel.getElement().getStyle().setVisibility(Style.Visibility.VISIBLE);
		}
		else
		{
			// Without button info the button is hidden and its label and element id are emptied,
			// so nothing from an earlier setup remains.
			backBtnPanel.getElement().getStyle().setVisibility(Style.Visibility.HIDDEN);
			backBtnLabel.setText("");
			backBtnPanel.getElement().setId("");
		}
	}

	@Override
	public void updateContext(ScreenContext argContext)
	{	
		// A null context gives the header a fixed background and is still passed on to the child
		// widgets.
		if(argContext != null)
		{
			XstoreM_GWT.applyContextInfo(headerPanel.getElement().getStyle(), argContext.getMainBackgroundInfo());
			XstoreM_GWT.applyContextInfo(wideScreenContextMenuTitle.getElement().getStyle(), argContext.getLargePanelInfo());
		}
		else
			headerPanel.getElement().getStyle().setBackgroundColor("#312D2A");
		
		if(_activityWidget != null)
			_activityWidget.updateContext(argContext);
		
		if(_interactionWidget != null)
			_interactionWidget.updateContext(argContext);
		if(_informationWidget != null)
			_informationWidget.updateContext(argContext);
	}
	
	private FlexTable buildQuickActionsTable(final List<Action> argActions, final ScreenContext argContext)
	{
		FlexTable table = new FlexTable();
		table.setCellSpacing(2);
		table.getElement().getStyle().setWidth(100, Style.Unit.PCT);
		// Three equal columns, filled row by row below.
		table.getColumnFormatter().setWidth(0, "33%");
		table.getColumnFormatter().setWidth(1, "33%");
		table.getColumnFormatter().setWidth(2, "33%");
		
		for(int index=0; index<argActions.size();index++)
		{
			//get the next action
			final Action action = argActions.get(index);
			
			//create handler
			final TapOrEnterKeyEventHandler handler = ()-> CheetahRPC.INSTANCE.processAction(action.getActionKey());
				
			//create button
			Button button = XstoreM_GWT.getViewFactory().createButton(action, handler, false);
			
			//apply context
			if(argContext != null)
				XstoreM_GWT.applyContextInfo(button.getElement().getStyle(), argContext.getButtonInfo());
			
			//place button on table
			int tableRow = index / 3;
			// Three buttons per row; for example, the action at index 4 lands in row 1, column 1.
			int tableColumn = index % 3;
			table.setWidget(tableRow, tableColumn, button);
		}
		
		return table;
	}
	
}
