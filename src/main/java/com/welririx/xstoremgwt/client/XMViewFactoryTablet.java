/*
 * Tablet-form-factor view factory: it hands out tablet UiBinder templates via GWT deferred
 * binding, builds the concrete widgets for forms, menus, prompts and options, and assembles the
 * main screen. procureMainScreen is the stateful part. A modal interaction, or a signature
 * capture, goes into a reused dialog overlay on top of the current main screen. Any other
 * interaction gets a freshly built main screen, and any open overlay is destroyed. The factory
 * also caches its widescreen decision, which procureMainScreen writes onto each interaction
 * element for CSS to use.
 */
package com.welririx.xstoremgwt.client;

import com.google.gwt.aria.client.Roles;
import com.google.gwt.core.shared.GWT;
import com.google.gwt.event.dom.client.KeyDownEvent;
import com.google.gwt.event.logical.shared.SelectionHandler;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;
import com.googlecode.mgwt.ui.client.widget.button.Button;
import com.googlecode.mgwt.ui.client.widget.list.celllist.Cell;
import com.micros_retail.xm.cheetah.data.Action;
import com.micros_retail.xm.cheetah.data.ClientInfo;
import com.micros_retail.xm.cheetah.data.ConfigurableForm;
import com.micros_retail.xm.cheetah.data.Information;
import com.micros_retail.xm.cheetah.data.Interaction;
import com.micros_retail.xm.cheetah.data.ListData;
import com.micros_retail.xm.cheetah.data.ListItem;
import com.micros_retail.xm.cheetah.data.MenuInteraction;
import com.micros_retail.xm.cheetah.data.MenuTreeNode;
import com.micros_retail.xm.cheetah.data.NotifyPrompt;
import com.micros_retail.xm.cheetah.data.ScreenContext;
import com.micros_retail.xm.cheetah.data.TextPrompt;
import com.micros_retail.xm.cheetah.data.TransactionSaleActivity;
import com.welririx.xstoremgwt.client.event.TapOrEnterKeyEventHandler;
import com.welririx.xstoremgwt.client.resources.XstoreMIconLookup;
import com.welririx.xstoremgwt.client.util.AccessibilityUtil;
import com.welririx.xstoremgwt.client.widgets.BackButtonInfo;
import com.welririx.xstoremgwt.client.widgets.CheetahMainScreenViewFactory;
import com.welririx.xstoremgwt.client.widgets.CompactPromptWidget;
import com.welririx.xstoremgwt.client.widgets.ConfigurableFormWidgetTablet;
import com.welririx.xstoremgwt.client.widgets.ConfigurableTabFormWidget;
import com.welririx.xstoremgwt.client.widgets.DialogOverlayStyle;
import com.welririx.xstoremgwt.client.widgets.FormListWidget;
import com.welririx.xstoremgwt.client.widgets.IMainScreenWidget;
import com.welririx.xstoremgwt.client.widgets.IsActivityWidget;
import com.welririx.xstoremgwt.client.widgets.IsContextSensitiveWidget;
import com.welririx.xstoremgwt.client.widgets.IsFormWidget;
import com.welririx.xstoremgwt.client.widgets.IsInteractionWidget;
import com.welririx.xstoremgwt.client.widgets.ListPromptWidget;
import com.welririx.xstoremgwt.client.widgets.MainScreenWidgetTablet;
import com.welririx.xstoremgwt.client.widgets.MenuPromptWidget;
import com.welririx.xstoremgwt.client.widgets.MenuWidget;
import com.welririx.xstoremgwt.client.widgets.NewInformationWidget;
import com.welririx.xstoremgwt.client.widgets.NotifyPromptWidget;
import com.welririx.xstoremgwt.client.widgets.PromptTextLargeWidget;
import com.welririx.xstoremgwt.client.widgets.SaleItemsScreenWidget;
import com.welririx.xstoremgwt.client.widgets.SaleLineItemMenuWidget;
import com.welririx.xstoremgwt.client.widgets.SimpleActivityWidget;
import com.welririx.xstoremgwt.client.widgets.SimpleFormWidget;
import com.welririx.xstoremgwt.client.widgets.SimpleLineItemMenuWidget;
import com.welririx.xstoremgwt.client.widgets.SimpleListItemCell;
import com.welririx.xstoremgwt.client.widgets.StatusBarWidget;
import com.welririx.xstoremgwt.client.widgets.XMDialogOverlay;
import com.welririx.xstoremgwt.client.widgets.field.dateentry.DateEntryWidget;
import com.welririx.xstoremgwt.client.widgets.field.numericentry.AbstractNumericEntryWidget;
import com.welririx.xstoremgwt.client.widgets.sigcap.SignatureCaptureWidget;

import java.util.ArrayList;
import java.util.List;

public class XMViewFactoryTablet implements IXMViewFactory {

  /**
   * Main screen most recently returned by procureMainScreen. It is kept behind modal dialogs and
   * updated in place there, and is cleaned up and replaced whenever a non-modal screen is
   * requested.
   */
  private MainScreenWidgetTablet _currentMainScreenTabletView = null;
  /**
   * Lazily created overlay for modal interactions. It is cleared and reused across consecutive
   * modal requests, then destroyed and reset to null once a non-modal screen is built, so the next
   * modal request creates a new one.
   */
  private XMDialogOverlay _currentDialogOverlay = null;
  /**
   * Tri-state cache where null means not yet decided. isWidescreen fills it on first use, and
   * overrideWidescreen can set it at any time.
   */
  private Boolean _isWidescreen = null;


/* (non-Javadoc)
 * @see com.welririx.xstoremgwt.client.IXMViewFactory#createButton(com.micros_retail.xm.cheetah.data.Action, com.welririx.xstoremgwt.client.event.TapOrEnterKeyEventHandler, boolean)
 */
  @Override
  public Button createButton(Action argAction, TapOrEnterKeyEventHandler argHandler, boolean argIsForDialog){
    // The action label serves as both visible text and tooltip, and the action key becomes the DOM
    // id of the button element.
    Button btn = new Button();
    // Assigns the ARIA button role to the element so assistive technology announces it as a
    // button.
    Roles.getButtonRole().set(btn.getElement());
    btn.setText(argAction.getLabel());
    btn.setTitle(argAction.getLabel());
    btn.getElement().setId(argAction.getActionKey());
    // One handler object is registered for taps and for DOM key-down events, so it receives both.
    // Together with the keyboard focusability set below, a keyboard user can reach and trigger the
    // button.
    btn.addTapHandler(argHandler);
    btn.addDomHandler(argHandler, KeyDownEvent.getType());
    AccessibilityUtil.setWidgetFocusabilityViaKeyboard(btn, true);
    
    btn.setSmall(argIsForDialog);  //show a convenient little button if we're putting this in a dialog
    
    return btn;
  }
  
  
  /* (non-Javadoc)
 * @see com.welririx.xstoremgwt.client.IXMViewFactory#createCompactPromptWidgetUiBinder()
 */
  @Override
  public UiBinder<Widget, CompactPromptWidget> createCompactPromptWidgetUiBinder(){
    // GWT.create returns the deferred-binding implementation of the tablet UiBinder interface.
    // Every binder method here follows this pattern, and the widget then builds itself from the
    // tablet template.
    return GWT.create(CompactPromptWidget.TabletUiBinder.class);
  }

	
  /* (non-Javadoc)
 * @see com.welririx.xstoremgwt.client.IXMViewFactory#createDateEntryWidgetUIBinder(boolean)
 */
  @Override
  public UiBinder<Widget, DateEntryWidget> createDateEntryWidgetUIBinder(boolean argEmbedded) {
    // Embedded and standalone date entry use different templates. The explicit type arguments give
    // each branch of the conditional its concrete binder type.
    return argEmbedded ? GWT.<DateEntryWidget.DateEntryEmbeddedUiBinder>create(DateEntryWidget.DateEntryEmbeddedUiBinder.class) : GWT.<DateEntryWidget.DateEntryUiBinder>create(DateEntryWidget.DateEntryUiBinder.class);
  }

	
	/* (non-Javadoc)
 * @see com.welririx.xstoremgwt.client.IXMViewFactory#createFormListWidgetUIBinder()
 */
	@Override
  public UiBinder<Widget, FormListWidget> createFormListWidgetUIBinder(){
	  return GWT.create(FormListWidget.FormListWidgetTabletUiBinder.class);
	}

	
  /* (non-Javadoc)
 * @see com.welririx.xstoremgwt.client.IXMViewFactory#createFormWidget(com.micros_retail.xm.cheetah.data.ConfigurableForm, com.micros_retail.xm.cheetah.data.ScreenContext)
 */
  @Override
  public IsFormWidget createFormWidget(ConfigurableForm argForm, ScreenContext argContext){
    // Only FULLSCREEN forms get the tabbed widget; every other display mode gets the tablet
    // configurable form. The constant is compared by identity, so a null getDisplayAs() simply
    // selects the tablet form rather than throwing.
    IsFormWidget formWidget = Interaction.DisplayAs.FULLSCREEN == argForm.getDisplayAs() ? new ConfigurableTabFormWidget(argForm, argContext) : new ConfigurableFormWidgetTablet(argForm, argContext);
    return formWidget;
  }

  /* (non-Javadoc)
 * @see com.welririx.xstoremgwt.client.IXMViewFactory#createInformationWidget(com.micros_retail.xm.cheetah.data.Information, com.micros_retail.xm.cheetah.data.ScreenContext)
 */
  @Override
  public IsContextSensitiveWidget createInformationWidget(Information argChInformation, ScreenContext argContext){
    // A null Information yields a null widget, so callers must accept null here, as
    // procureMainScreen does for its optional info widget.
    NewInformationWidget widget = argChInformation != null ? new NewInformationWidget(argChInformation, argContext) : null;
    return widget;
  }
	
  /* (non-Javadoc)
 * @see com.welririx.xstoremgwt.client.IXMViewFactory#createListItemCell(com.micros_retail.xm.cheetah.data.ListData, boolean, boolean)
 */
  @Override
  public Cell<ListItem> createListItemCell(ListData argListData, boolean argIncludeLabel,boolean argCanBeSelected){
    // The list data and both flags are ignored on tablet, so every list is rendered with the same
    // SimpleListItemCell.
    return new SimpleListItemCell();
  }
  
  /* (non-Javadoc)
 * @see com.welririx.xstoremgwt.client.IXMViewFactory#createListPromptUiBinder()
 */
  @Override
  public UiBinder<Widget, ListPromptWidget> createListPromptUiBinder(){
    return GWT.create(ListPromptWidget.TabletUiBinder.class);
  }

  /* (non-Javadoc)
 * @see com.welririx.xstoremgwt.client.IXMViewFactory#createMenuPromptUiBinder()
 */
  @Override
  public UiBinder<Widget, MenuPromptWidget> createMenuPromptUiBinder(){
    return GWT.create(MenuPromptWidget.TabletUiBinder.class);
  }
  
  /* (non-Javadoc)
 * @see com.welririx.xstoremgwt.client.IXMViewFactory#createMenuWidget(com.micros_retail.xm.cheetah.data.MenuInteraction, com.google.gwt.event.logical.shared.SelectionHandler, com.micros_retail.xm.cheetah.data.ScreenContext, com.welririx.xstoremgwt.client.widgets.MenuWidget.StyleType)
 */
  @Override
  public IsInteractionWidget createMenuWidget(MenuInteraction argMenuInteraction,SelectionHandler<Action> argSelectionHandler,  ScreenContext argContext, com.welririx.xstoremgwt.client.widgets.MenuWidget.StyleType argStyle) {
    // The menu is returned as a MenuPromptWidget. procureMainScreen checks for exactly this type
    // when it picks the right-side dialog style.
    return new MenuPromptWidget(argMenuInteraction, argSelectionHandler, argContext, argStyle);
  }
  
  /* (non-Javadoc)
 * @see com.welririx.xstoremgwt.client.IXMViewFactory#createNotifyPromptUiBinder()
 */
  @Override
  public UiBinder<Widget, NotifyPromptWidget> createNotifyPromptUiBinder(){
    return GWT.create(NotifyPromptWidget.TabletUiBinder.class);
  }

	
  @Override
  public NotifyPromptWidget createNotifyPromptWidget(NotifyPrompt argChNotifyPrompt, ScreenContext argContext){
    return new NotifyPromptWidget(argChNotifyPrompt, true, argContext);
  }

	
  /* (non-Javadoc)
 * @see com.welririx.xstoremgwt.client.IXMViewFactory#createNumericEntryWidgetUIBinder(boolean)
 */
  @Override
  public UiBinder<Widget, AbstractNumericEntryWidget<?>> createNumericEntryWidgetUIBinder(boolean argEmbedded){
    // Same embedded/standalone template choice as for date entry, applied to numeric entry.
    return argEmbedded ? GWT.create(AbstractNumericEntryWidget.NumericEntryEmbeddedUiBinder.class) : GWT.create(AbstractNumericEntryWidget.NumericEntryUiBinder.class);
  }

  
  /* (non-Javadoc)
 * @see com.welririx.xstoremgwt.client.IXMViewFactory#createOptionsWidget(java.util.List, com.micros_retail.xm.cheetah.data.ListItem)
 */
  @Override
  public Widget createOptionsWidget(List<Action> argActions, ListItem argListItem){
    
    // The line-item menu widget takes a menu tree, so the flat action list is wrapped in a
    // synthetic one-level tree. The root has no action and one child per action, in list order; an
    // empty list gives a root with an empty child list.
    MenuTreeNode synthesizedMTN = new MenuTreeNode();
    synthesizedMTN.setChildren(new ArrayList<MenuTreeNode>());
    for(Action a : argActions){
      MenuTreeNode childMTN = new MenuTreeNode();
      childMTN.setAction(a);
      synthesizedMTN.getChildren().add(childMTN);
    }
    
    SimpleLineItemMenuWidget lineItemMenuWidget = new SimpleLineItemMenuWidget(synthesizedMTN, argListItem);
    // Marks the element with context="optionsMenu", giving style rules an attribute to match on,
    // in the same way procureMainScreen tags interaction elements.
    lineItemMenuWidget.getElement().setAttribute("context", "optionsMenu");
  
    return lineItemMenuWidget;
  }

  @Override
  public PromptTextLargeWidget createPromptTextLarge(TextPrompt argTextPrompt, ScreenContext argContext){
    return new PromptTextLargeWidget(argTextPrompt, true, argContext);
  }

  /* (non-Javadoc)
 * @see com.welririx.xstoremgwt.client.IXMViewFactory#createPromptTextLargeUiBinder()
 */
  @Override
  public UiBinder<Widget, PromptTextLargeWidget> createPromptTextLargeUiBinder(){
    return GWT.create(PromptTextLargeWidget.TabletUiBinder.class);
  }
  
  @Override
  public UiBinder<Widget, SaleLineItemMenuWidget> createSaleItemMenuUiBinder(){
    return GWT.create(SaleLineItemMenuWidget.TabletUiBinder.class);
  }

  /* (non-Javadoc)
 * @see com.welririx.xstoremgwt.client.IXMViewFactory#createSaleScreenUiBinder()
 */
  @Override
  public UiBinder<Widget, SaleItemsScreenWidget> createSaleScreenUiBinder(){
    return GWT.create(SaleItemsScreenWidget.TabletUiBinder.class);
  }
  
  @Override
  public UiBinder<Widget, SignatureCaptureWidget> createSigCapUiBinder(){
    return GWT.create(SignatureCaptureWidget.TabletUiBinder.class);
  }

  /* (non-Javadoc)
 * @see com.welririx.xstoremgwt.client.IXMViewFactory#createSimpleActivityUiBinder()
 */
  @Override
  public UiBinder<Widget, SimpleActivityWidget> createSimpleActivityUiBinder(){
    return GWT.create(SimpleActivityWidget.TabletUiBinder.class);
  }
  
  /* (non-Javadoc)
 * @see com.welririx.xstoremgwt.client.IXMViewFactory#createSimpleFormUiBinder()
 */
  @Override
  public UiBinder<Widget, SimpleFormWidget> createSimpleFormUiBinder(){
    return GWT.create(SimpleFormWidget.TabletUiBinder.class);
  }
  
  @Override
  public UiBinder<Widget, SimpleLineItemMenuWidget> createSimpleLineItemMenuUiBinder(){
    return GWT.create(SimpleLineItemMenuWidget.TabletUiBinder.class);
  }

  @Override
  public UiBinder<Widget, StatusBarWidget> createStatusBarUiBinder(){
    return GWT.create(StatusBarWidget.TabletUiBinder.class);
  }

  /* (non-Javadoc)
 * @see com.welririx.xstoremgwt.client.IXMViewFactory#createTenderScreenWidget(com.micros_retail.xm.cheetah.data.TransactionSaleActivity, com.micros_retail.xm.cheetah.data.ScreenContext)
 */
  @Override
  public IsActivityWidget createTenderScreenWidget(TransactionSaleActivity argChTranSaleActivity, ScreenContext argContext){
    // Tender uses the same sale items screen widget as the sale screen, with the extra arguments
    // fixed to null and false.
    return new SaleItemsScreenWidget(argChTranSaleActivity, argContext, null, false);
  }

  /* (non-Javadoc)
 * @see com.welririx.xstoremgwt.client.IXMViewFactory#getViewFormFactor()
 */
  @Override
  public ViewFormFactor getViewFormFactor(){
    // The three form-factor answers below are constants for this factory: tablet, not handheld,
    // tablet true.
    return ViewFormFactor.TABLET;
  }

  /* (non-Javadoc)
 * @see com.welririx.xstoremgwt.client.IXMViewFactory#isHandheld()
 */
  @Override
  public boolean isHandheld(){
    return false;
  }

  /* (non-Javadoc)
 * @see com.welririx.xstoremgwt.client.IXMViewFactory#isTablet()
 */
  @Override
  public boolean isTablet(){
    return true;
  }
  
  @Override
  public boolean isWidescreen(){
    // The first call decides, and the result is cached. Later window resizes do not change it;
    // only overrideWidescreen can.
    if(_isWidescreen == null){
      // When the device is known to be a tablet, the window shape is not measured at all.
      if(XstoreM_GWT.getDeviceFormFactor() == ClientInfo.FormFactor.tablet){
        //We are explicitly running on a tablet, so we assume it's not widescreen
        _isWidescreen = false;
      }else{
        //Not known to be a tablet, so we base it on the aspect ratio
        double screenWidth = Window.getClientWidth();
        double screenHeight = Window.getClientHeight();
        double numericRatio = screenWidth/screenHeight;  
        // A width-to-height ratio of 1.6 or more counts as widescreen. For example, 1280x800 gives
        // 1.6 (widescreen) and 1024x768 gives 1.333 (not widescreen). A zero height gives Infinity
        // or NaN, neither of which is less than 1.6, so it counts as widescreen.
        _isWidescreen = !(numericRatio < 1.6);  //This isn't really specific enough to determine the difference between 1.33:1 and 1.6:1 but it's close
      }
    }
    return _isWidescreen;
  }
  
  public void overrideWidescreen(boolean argIsWidescreen){
    // Replaces the cached decision without measuring. Only screens built by later
    // procureMainScreen calls pick up the new widescreen attribute.
    _isWidescreen = argIsWidescreen;
  }

  /* (non-Javadoc)
 * @see com.welririx.xstoremgwt.client.IXMViewFactory#procureMainScreen(com.welririx.xstoremgwt.client.widgets.BackButtonInfo, com.google.gwt.resources.client.ImageResource, com.micros_retail.xm.cheetah.data.MenuTreeNode, com.welririx.xstoremgwt.client.widgets.StatusBarWidget, com.welririx.xstoremgwt.client.widgets.IsActivityWidget, com.welririx.xstoremgwt.client.widgets.IsInteractionWidget, com.welririx.xstoremgwt.client.widgets.IsContextSensitiveWidget, com.micros_retail.xm.cheetah.data.Interaction.DisplayAs, com.micros_retail.xm.cheetah.data.ScreenContext)
 */
  @Override
  public IMainScreenWidget procureMainScreen(BackButtonInfo argInfo, ImageResource argContextIcon, MenuTreeNode argContextMenu, StatusBarWidget argStatusBarWidget, 
      IsActivityWidget argActivityWidget, IsInteractionWidget argInteractionWidget, IsContextSensitiveWidget argOptionalInfoWidget, Interaction.DisplayAs argDisplayAs, ScreenContext argContext){

    //Add the display and screen size info to the root element of the interaction widget, so that
    //the CSS can apply different rules depending on the screen size.
    if(argInteractionWidget != null){
      // The displayas attribute is written only when a display mode is given. The widescreen
      // attribute and the form-factor marking are always applied to a non-null interaction widget.
      if(argDisplayAs != null){
        argInteractionWidget.asWidget().getElement().setAttribute("displayas", argDisplayAs.name());
      }
      argInteractionWidget.asWidget().getElement().setAttribute("widescreen", String.valueOf(this.isWidescreen()));
      XstoreM_GWT.applyViewFormFactor(argInteractionWidget.asWidget().getElement());
    }
    
    // Modal display modes and signature capture are shown in the overlay, and the main screen
    // stays behind them. This path dereferences argInteractionWidget, so a modal call must supply
    // one.
    if((argDisplayAs != null && argDisplayAs.isModal()) || argInteractionWidget instanceof SignatureCaptureWidget){
      if(_currentDialogOverlay == null){
        _currentDialogOverlay = new XMDialogOverlay();
      }else{
        // Clearing the reused overlay removes the previous dialog's widgets, so only the new
        // interaction shows.
        _currentDialogOverlay.clear();
      }

      // Menu prompts slide in as a right-side dialog. Every other modal interaction, including
      // signature capture, is centered.
      if(argInteractionWidget instanceof MenuPromptWidget){
        _currentDialogOverlay.setDialogStyle(DialogOverlayStyle.RIGHT_SIDE_DIALOG);
      }else{
        _currentDialogOverlay.setDialogStyle(DialogOverlayStyle.CENTER_DIALOG);
      }
      // Clicking the background does not dismiss the dialog; it stays until the code replaces or
      // destroys the overlay.
      _currentDialogOverlay.setHideOnBackgroundClick(false);
      _currentDialogOverlay.add(argInteractionWidget.asWidget());
      _currentDialogOverlay.add(new Label());   //an empty label
      _currentDialogOverlay.show();
      
      // With a screen already showing, it keeps its layout but takes the new context. Its header
      // actions are disabled while the dialog is up, and its activity is replaced only when one is
      // supplied.
      if(_currentMainScreenTabletView != null){
        _currentMainScreenTabletView.updateContext(argContext);
        _currentMainScreenTabletView.disableHeaderActions();
        if(argActivityWidget != null){
          _currentMainScreenTabletView.resetActivity(argActivityWidget);
        }
      }else{
        // With no prior screen, a bare main screen with the DEFAULT icon and the context is
        // created behind the dialog. The back button info, context menu, status bar and info
        // widget are not used on this path.
        _currentMainScreenTabletView = new MainScreenWidgetTablet(XstoreMIconLookup.getIcon("DEFAULT"), argContext);
      }
      
    }else{
      if(_currentMainScreenTabletView != null){
        // The outgoing screen is cleaned up before it is replaced, because this path always builds
        // a new instance.
        _currentMainScreenTabletView.cleanup();
      }
      
      //determine the context menu widget
      
      MenuWidget contextMenuWidget = null;
      // quickActions is always a list, left empty when there is no context menu; in that case the
      // context menu widget stays null.
      List<Action> quickActions = new ArrayList<Action>();
      if(argContextMenu != null){
        // Quick actions are collected from the whole menu tree before the context menu widget is
        // built from the same tree.
        determineQuickActions(argContextMenu, quickActions);
        contextMenuWidget = CheetahMainScreenViewFactory.createContextMenuWidget(argInteractionWidget, argContextMenu);
      }
    
      _currentMainScreenTabletView = new MainScreenWidgetTablet(argInfo, argContextIcon, contextMenuWidget, quickActions, argStatusBarWidget, 
          argActivityWidget, argInteractionWidget, argOptionalInfoWidget, argDisplayAs, argContext);
      
      // Returning to a non-modal screen removes any open overlay. Nulling the field makes the next
      // modal request build a fresh one.
      if(_currentDialogOverlay != null){
        _currentDialogOverlay.destroy();
        _currentDialogOverlay = null;
      }
    }

    // On the modal path this is the same instance as before when one existed, so callers may get
    // back an already-displayed screen.
    return _currentMainScreenTabletView;
  }

  
  /**
   * Depth-first pre-order walk that appends every node's quick action before visiting its
   * children, so the result follows tree order. The root's own action counts too, and a node with
   * null children is treated as a leaf. For example, a root with no action and children A (quick)
   * and B, where B has child C (quick), yields [A, C]. The same action placed in two nodes is
   * added twice.
   */
  private void determineQuickActions(MenuTreeNode argMenuNode, List<Action> argQuickActions){
    if(argMenuNode.getAction() != null && argMenuNode.getAction().isQuickAction()){
      argQuickActions.add(argMenuNode.getAction());
    }
    if(argMenuNode.getChildren() != null){
      for (MenuTreeNode menuNode : argMenuNode.getChildren()) {
        determineQuickActions(menuNode, argQuickActions);
      }
    }
  }
}
