package com.welririx.xstoremgwt.client;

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
import com.welririx.xstoremgwt.client.widgets.BackButtonInfo;
import com.welririx.xstoremgwt.client.widgets.CompactPromptWidget;
import com.welririx.xstoremgwt.client.widgets.FormListWidget;
import com.welririx.xstoremgwt.client.widgets.IMainScreenWidget;
import com.welririx.xstoremgwt.client.widgets.IsActivityWidget;
import com.welririx.xstoremgwt.client.widgets.IsContextSensitiveWidget;
import com.welririx.xstoremgwt.client.widgets.IsFormWidget;
import com.welririx.xstoremgwt.client.widgets.IsInteractionWidget;
import com.welririx.xstoremgwt.client.widgets.ListPromptWidget;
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
import com.welririx.xstoremgwt.client.widgets.field.dateentry.DateEntryWidget;
import com.welririx.xstoremgwt.client.widgets.field.numericentry.AbstractNumericEntryWidget;
import com.welririx.xstoremgwt.client.widgets.sigcap.SignatureCaptureWidget;

import java.util.List;

/**
 * Builds the widgets and UiBinders whose layout depends on the form factor, and places them on
 * the main screen. {@link XMViewFactoryHandheld} and {@link XMViewFactoryTablet} implement it;
 * {@link XstoreM_GWT#getViewFactory()} returns the one in use.
 */
public interface IXMViewFactory
{
  /**
   * The layout family of a view factory; its name is written into "formfactor" attributes for
   * the CSS.
   */
  public enum ViewFormFactor
  {
    HANDHELD,
    TABLET
  }

  /**
   * A button for the action that calls the handler on tap or key press; argIsForDialog styles it
   * for a dialog's button row.
   */
  public Button createButton(Action argAction, TapOrEnterKeyEventHandler argHandler, boolean argIsForDialog);

  public UiBinder<Widget, CompactPromptWidget> createCompactPromptWidgetUiBinder();

  /**
   * The binder of a date entry embedded in a form (argEmbedded) or shown on its own.
   */
  public UiBinder<Widget, DateEntryWidget> createDateEntryWidgetUIBinder(boolean argEmbedded);

  public UiBinder<Widget, FormListWidget> createFormListWidgetUIBinder();

  public IsFormWidget createFormWidget(ConfigurableForm argForm, ScreenContext argContext);

  /**
   * The widget that shows the screen's information pages; null where the form factor shows none.
   */
  public IsContextSensitiveWidget createInformationWidget(Information argChInformation, ScreenContext argContext);

  public Cell<ListItem> createListItemCell(ListData argListData, boolean argIncludeLabel, boolean argCanBeSelected);

  public UiBinder<Widget, ListPromptWidget> createListPromptUiBinder();

  public UiBinder<Widget, MenuPromptWidget> createMenuPromptUiBinder();

  public IsInteractionWidget createMenuWidget(MenuInteraction argMenuInteraction, SelectionHandler<Action> argSelectionHandler,
      ScreenContext argContext, MenuWidget.StyleType argStyle);

  public UiBinder<Widget, NotifyPromptWidget> createNotifyPromptUiBinder();

  public NotifyPromptWidget createNotifyPromptWidget(NotifyPrompt argChNotifyPrompt, ScreenContext argContext);

  /**
   * The binder of a numeric entry embedded in a form (argEmbedded) or shown on its own.
   */
  public UiBinder<Widget, AbstractNumericEntryWidget<?>> createNumericEntryWidgetUIBinder(boolean argEmbedded);

  /**
   * A menu of the given actions for one list item.
   */
  public Widget createOptionsWidget(List<Action> argActions, ListItem argListItem);

  public PromptTextLargeWidget createPromptTextLarge(TextPrompt argTextPrompt, ScreenContext argContext);

  public UiBinder<Widget, PromptTextLargeWidget> createPromptTextLargeUiBinder();

  public UiBinder<Widget, SaleLineItemMenuWidget> createSaleItemMenuUiBinder();

  public UiBinder<Widget, SaleItemsScreenWidget> createSaleScreenUiBinder();

  public UiBinder<Widget, SignatureCaptureWidget> createSigCapUiBinder();

  public UiBinder<Widget, SimpleActivityWidget> createSimpleActivityUiBinder();

  public UiBinder<Widget, SimpleFormWidget> createSimpleFormUiBinder();

  public UiBinder<Widget, SimpleLineItemMenuWidget> createSimpleLineItemMenuUiBinder();

  public UiBinder<Widget, StatusBarWidget> createStatusBarUiBinder();

  public IsActivityWidget createTenderScreenWidget(TransactionSaleActivity argChTranSaleActivity, ScreenContext argContext);

  public ViewFormFactor getViewFormFactor();

  public boolean isHandheld();

  public boolean isTablet();

  /**
   * True for a tablet laid out for a wide screen.
   */
  public boolean isWidescreen();

  /**
   * The main screen that shows the given parts, built anew or the current one reused (for
   * instance when the interaction is shown in a dialog over it).
   */
  public IMainScreenWidget procureMainScreen(BackButtonInfo argInfo,
                                             ImageResource argContextIcon,
                                             MenuTreeNode argContextMenu,
                                             StatusBarWidget argStatusBarWidget,
                                             IsActivityWidget argActivityWidget,
                                             IsInteractionWidget argInteractionWidget,
                                             IsContextSensitiveWidget argOptionalInfoWidget,
                                             Interaction.DisplayAs argDisplayAs,
                                             ScreenContext argContext);
}
