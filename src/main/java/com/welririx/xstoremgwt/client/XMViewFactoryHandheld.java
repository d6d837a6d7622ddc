/*
 * Builds the handheld versions of the app's screen widgets and picks the handheld UiBinder for
 * each one the shared view code asks for. Most methods are stateless and return a new widget or
 * binder on each call. procureMainScreen is the exception: it keeps one main screen and one dialog
 * overlay in fields between calls. A notify prompt is shown in that overlay on top of the kept
 * main screen. Any other interaction replaces the main screen and discards the overlay, so the two
 * fields always describe what is on screen now.
 */
package com.welririx.xstoremgwt.client;

import com.google.gwt.core.shared.GWT;
import com.google.gwt.event.dom.client.KeyDownEvent;
import com.google.gwt.event.logical.shared.SelectionHandler;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.user.client.ui.Widget;
import com.googlecode.mgwt.ui.client.widget.button.Button;
import com.googlecode.mgwt.ui.client.widget.list.celllist.Cell;
import com.micros_retail.xm.cheetah.data.Action;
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
import com.welririx.xstoremgwt.client.widgets.ConfigurableFormWidgetHandheld;
import com.welririx.xstoremgwt.client.widgets.DialogOverlayStyle;
import com.welririx.xstoremgwt.client.widgets.FormListWidget;
import com.welririx.xstoremgwt.client.widgets.GenericMultiRowCell;
import com.welririx.xstoremgwt.client.widgets.IMainScreenWidget;
import com.welririx.xstoremgwt.client.widgets.IsActivityWidget;
import com.welririx.xstoremgwt.client.widgets.IsContextSensitiveWidget;
import com.welririx.xstoremgwt.client.widgets.IsFormWidget;
import com.welririx.xstoremgwt.client.widgets.IsInteractionWidget;
import com.welririx.xstoremgwt.client.widgets.ListPromptWidget;
import com.welririx.xstoremgwt.client.widgets.MainScreenWidgetHandheld;
import com.welririx.xstoremgwt.client.widgets.MenuPromptWidget;
import com.welririx.xstoremgwt.client.widgets.MenuWidget;
import com.welririx.xstoremgwt.client.widgets.NotifyPromptWidget;
import com.welririx.xstoremgwt.client.widgets.PromptTextLargeWidget;
import com.welririx.xstoremgwt.client.widgets.SaleItemsScreenWidget;
import com.welririx.xstoremgwt.client.widgets.SaleLineItemMenuWidget;
import com.welririx.xstoremgwt.client.widgets.SimpleActivityWidget;
import com.welririx.xstoremgwt.client.widgets.SimpleFormWidget;
import com.welririx.xstoremgwt.client.widgets.SimpleLineItemMenuWidget;
import com.welririx.xstoremgwt.client.widgets.StatusBarWidget;
import com.welririx.xstoremgwt.client.widgets.TenderScreenWidget;
import com.welririx.xstoremgwt.client.widgets.XMDialogOverlay;
import com.welririx.xstoremgwt.client.widgets.field.dateentry.DateEntryWidget;
import com.welririx.xstoremgwt.client.widgets.field.numericentry.AbstractNumericEntryWidget;
import com.welririx.xstoremgwt.client.widgets.sigcap.SignatureCaptureWidget;

import java.util.ArrayList;
import java.util.List;

/**
 * Handheld specific implementation of {@link IXMViewFactory}.
 */
public class XMViewFactoryHandheld implements IXMViewFactory {

	/**
	 * The main screen from the last procureMainScreen call, or null before the first call. A
	 * notify prompt reuses it and only updates its context; any other interaction cleans it up and
	 * replaces it.
	 */
	private MainScreenWidgetHandheld _currentMainScreenHandheldView = null;
	/**
	 * The overlay that holds a notify prompt on handheld. It is created on the first notify prompt
	 * and then cleared and reused for later ones. It is destroyed and set back to null when a full
	 * main screen replaces it, so the next prompt builds a fresh overlay.
	 */
	private XMDialogOverlay _currentDialogOverlay = null;
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Button createButton(Action argAction, TapOrEnterKeyEventHandler argHandler, boolean argIsForDialog) {

		// Label and title both come from the action label, so the tooltip text always matches the
		// visible text.
		Button btn = new Button();
		btn.setText(argAction.getLabel());
		btn.setTitle(argAction.getLabel());
		
		// The DOM id is the action key, so the button can be found in the page by the action it
		// triggers.
		btn.getElement().setId(argAction.getActionKey());
		// One handler object is registered for both taps and key-down events, so touch and
		// keyboard use the same callback.
		btn.addTapHandler(argHandler);
        btn.addDomHandler(argHandler, KeyDownEvent.getType());
		
        // ensure focusable via keyboard
		AccessibilityUtil.setWidgetFocusabilityViaKeyboard(btn, true);
		return btn;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public UiBinder<Widget, CompactPromptWidget> createCompactPromptWidgetUiBinder() {
		return GWT.create(CompactPromptWidget.HandheldUiBinder.class);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public UiBinder<Widget, DateEntryWidget> createDateEntryWidgetUIBinder(boolean argEmbedded) {
		// argEmbedded picks the embedded date layout; false gives the stand-alone one.
		return argEmbedded ? GWT.<DateEntryWidget.DateEntryEmbeddedUiBinder>create(DateEntryWidget.DateEntryEmbeddedUiBinder.class)
				           : GWT.<DateEntryWidget.DateEntryUiBinder>create(DateEntryWidget.DateEntryUiBinder.class) ;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public UiBinder<Widget, FormListWidget> createFormListWidgetUIBinder() {
		return GWT.create(FormListWidget.FormListWidgetHandheldUiBinder.class);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IsFormWidget createFormWidget(ConfigurableForm argForm, ScreenContext argContext) {
		return new ConfigurableFormWidgetHandheld(argForm, argContext);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IsContextSensitiveWidget createInformationWidget(Information argChInformation, ScreenContext argContext) {
		// TODO: unimplemented
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Cell<ListItem> createListItemCell(ListData argListData, boolean argIncludeLabel, boolean argCanBeSelected) {
		return new GenericMultiRowCell(argListData, argIncludeLabel, argCanBeSelected);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public UiBinder<Widget, ListPromptWidget> createListPromptUiBinder() {
		return GWT.create(ListPromptWidget.HandheldUiBinder.class);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public UiBinder<Widget, MenuPromptWidget> createMenuPromptUiBinder() {
		return GWT.create(MenuPromptWidget.HandheldUiBinder.class);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IsInteractionWidget createMenuWidget(MenuInteraction argMenuInteraction, SelectionHandler<Action> argSelectionHandler, ScreenContext argContext, MenuWidget.StyleType argStyle) {

		IsInteractionWidget menuWidget = null;
		
		// The prompt-style menu is used only when the style is a prompt and the context id does
		// not contain "TENDER". For example, a prompt style with id "SALE_TENDER" gets a plain
		// MenuWidget. That MenuWidget is built from the root tree node alone, and the context is
		// not passed to it.
		if (argStyle.isPrompt() 
				&& !argContext.getId().contains("TENDER")) {
			menuWidget = new MenuPromptWidget(argMenuInteraction, argSelectionHandler, argContext, argStyle);
		} else {
			menuWidget = new MenuWidget(argMenuInteraction.getRootMenuTreeNode(), argSelectionHandler, argStyle);
		}
		
		return menuWidget;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public UiBinder<Widget, NotifyPromptWidget> createNotifyPromptUiBinder() {
		return GWT.create(NotifyPromptWidget.HandheldUiBinder.class);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public NotifyPromptWidget createNotifyPromptWidget(NotifyPrompt argChNotifyPrompt, ScreenContext argContext) {
		return new NotifyPromptWidget(argChNotifyPrompt, true, argContext);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public UiBinder<Widget, AbstractNumericEntryWidget<?>> createNumericEntryWidgetUIBinder(boolean argEmbedded) {
		// Works like the date binder choice: true selects the embedded numeric entry layout, false
		// the stand-alone one.
		return argEmbedded ? GWT.<AbstractNumericEntryWidget.NumericEntryEmbeddedUiBinder>create(AbstractNumericEntryWidget.NumericEntryEmbeddedUiBinder.class)
		                   : GWT.<AbstractNumericEntryWidget.NumericEntryUiBinder>create(AbstractNumericEntryWidget.NumericEntryUiBinder.class) ;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Widget createOptionsWidget(List<Action> argActions, ListItem argListItem) {
		// The actions are wrapped in a one-level menu tree so the line item menu widget can show
		// them. The root has one child per action, in list order. An empty list gives a root with
		// an empty child list.
		MenuTreeNode synthesizedMTN = new MenuTreeNode();
		synthesizedMTN.setChildren(new ArrayList<MenuTreeNode>());
		for (Action a : argActions) {
			MenuTreeNode childMTN = new MenuTreeNode();
			childMTN.setAction(a);
			synthesizedMTN.getChildren().add(childMTN);
		}
		
		SimpleLineItemMenuWidget lineItemMenuWidget = new SimpleLineItemMenuWidget(
				synthesizedMTN, argListItem);
		// The "optionsMenu" value in the "context" attribute marks this element in the DOM as the
		// options menu for the list item.
		lineItemMenuWidget.getElement().setAttribute("context", "optionsMenu");
		return lineItemMenuWidget;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public PromptTextLargeWidget createPromptTextLarge(TextPrompt argTextPrompt, ScreenContext argContext) {
		return new PromptTextLargeWidget(argTextPrompt, false, argContext);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public UiBinder<Widget, PromptTextLargeWidget> createPromptTextLargeUiBinder() {
		return GWT.create(PromptTextLargeWidget.HandheldUiBinder.class);
	}

    /**
	 * {@inheritDoc}
	 */
	@Override
	public UiBinder<Widget, SaleLineItemMenuWidget> createSaleItemMenuUiBinder() {
		return GWT.create(SaleLineItemMenuWidget.HandheldUiBinder.class);
	}

    /**
	 * {@inheritDoc}
	 */
	@Override
	public UiBinder<Widget, SaleItemsScreenWidget> createSaleScreenUiBinder() {
		return GWT.create(SaleItemsScreenWidget.HandheldUiBinder.class);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public UiBinder<Widget, SignatureCaptureWidget> createSigCapUiBinder() {
		return GWT.create(SignatureCaptureWidget.HandheldUiBinder.class);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public UiBinder<Widget, SimpleActivityWidget> createSimpleActivityUiBinder() {
		return GWT.create(SimpleActivityWidget.HandheldUiBinder.class);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public UiBinder<Widget, SimpleFormWidget> createSimpleFormUiBinder() {
		return GWT.create(SimpleFormWidget.HandheldUiBinder.class);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public UiBinder<Widget, SimpleLineItemMenuWidget> createSimpleLineItemMenuUiBinder() {
		return GWT.create(SimpleLineItemMenuWidget.HandheldUiBinder.class);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public UiBinder<Widget, StatusBarWidget> createStatusBarUiBinder() {
		return GWT.create(StatusBarWidget.HandheldUiBinder.class);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IsActivityWidget createTenderScreenWidget(TransactionSaleActivity argChTranSaleActivity, ScreenContext argContext) {
		return new TenderScreenWidget(argChTranSaleActivity, argContext, false);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ViewFormFactor getViewFormFactor() {
		// Agrees with the three flags below: handheld is true, tablet and widescreen are false.
		return ViewFormFactor.HANDHELD;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isHandheld() {
		return true;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isTablet() {
		return false;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isWidescreen() {
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IMainScreenWidget procureMainScreen(BackButtonInfo argInfo,
		                                       ImageResource argContextIcon,
		                                       MenuTreeNode argContextMenu,
		                                       StatusBarWidget argStatusBarWidget,
		                                       IsActivityWidget argActivityWidget,
		                                       IsInteractionWidget argInteractionWidget,
		                                       IsContextSensitiveWidget argOptionalInfoWidget,
		                                	   Interaction.DisplayAs argDisplayAs,
		                                	   ScreenContext argContext) {
		
		// add "displayas" attribute to dom element
		if (argInteractionWidget != null) {
			// The DisplayAs enum name becomes the attribute value, for example FULLSCREEN gives
			// displayas="FULLSCREEN". argDisplayAs must be non-null whenever an interaction widget
			// is passed, or name() throws.
			argInteractionWidget.asWidget().getElement().setAttribute("displayas", argDisplayAs.name());
			// The interaction widget's element is passed to the app's form-factor routine after
			// the attribute is set.
			XstoreM_GWT.applyViewFormFactor(argInteractionWidget.asWidget().getElement());
		}
		
		// a notify prompt interaction widget is shown in a dialog overlay on handheld
		if (argInteractionWidget instanceof NotifyPromptWidget) {
			
			// The overlay is built only once. Later prompts clear the old content instead of
			// building a new overlay, so only one prompt is in it at a time.
			if (_currentDialogOverlay == null) {
				_currentDialogOverlay = new XMDialogOverlay();
			} else {
				_currentDialogOverlay.clear();
			}
			// The right-side style is used only if the prompt widget is also a MenuPromptWidget;
			// every other notify prompt is centered.
			if (argInteractionWidget instanceof MenuPromptWidget) {
				_currentDialogOverlay.setDialogStyle(DialogOverlayStyle.RIGHT_SIDE_DIALOG);
			} else {
				_currentDialogOverlay.setDialogStyle(DialogOverlayStyle.CENTER_DIALOG);
			}

			// the overlay is not removed on click of the background
			_currentDialogOverlay.setHideOnBackgroundClick(false);
			// The prompt is added before show(), so the overlay appears with its content already
			// in place.
			_currentDialogOverlay.add(argInteractionWidget.asWidget());
			_currentDialogOverlay.show();
			
			// the current MainScreenWidgetHandheld is kept here, not replaced
			if (_currentMainScreenHandheldView != null) {
				// The kept screen gets the new context, and its header actions are turned off so
				// only the dialog takes input.
				_currentMainScreenHandheldView.updateContext(argContext);
				_currentMainScreenHandheldView.disableHeaderActions(); // while the dialog overlay is shown
			} else {
				// no main screen yet: create a default one behind the dialog overlay
				_currentMainScreenHandheldView = new MainScreenWidgetHandheld(null,
				                                                              XstoreMIconLookup.getIcon("DEFAULT"),
				                                                              null,
				                                                              null,
				                                                              null,
				                                                              null,
				                                                              Interaction.DisplayAs.FULLSCREEN,
				                                                              argContext);
			}
		} else {
		
			// The old screen is cleaned up before it is dropped, since the field is about to point
			// at a new one.
			if (_currentMainScreenHandheldView != null) {
				_currentMainScreenHandheldView.cleanup();
			}

            MenuWidget contextMenuWidget = null;

            // A context menu widget is built only when a context menu tree is given. Otherwise the
            // new screen gets null in that slot.
            if (argContextMenu != null) {
                contextMenuWidget = CheetahMainScreenViewFactory.createContextMenuWidget(argInteractionWidget, argContextMenu);
            }

			// The new screen takes every argument except the optional info widget, which is not
			// passed on.
			_currentMainScreenHandheldView = new MainScreenWidgetHandheld(argInfo,
					                                                     argContextIcon,
					                                                     contextMenuWidget,
					                                                     argStatusBarWidget,
                                                                         argActivityWidget,
					                                                     argInteractionWidget,
					                                                     argDisplayAs,
					                                                     argContext);
			
			// the main screen replaces any dialog overlay still present
			if (_currentDialogOverlay != null) {
				// The overlay is destroyed and the field nulled, so a later notify prompt starts
				// with a new overlay instead of an old one.
				_currentDialogOverlay.destroy();
				_currentDialogOverlay = null;
			}
		}
		
		// For a notify prompt this is the kept (or newly made default) screen behind the overlay.
		// For anything else it is the screen built in this call.
		return _currentMainScreenHandheldView;
	}
}
