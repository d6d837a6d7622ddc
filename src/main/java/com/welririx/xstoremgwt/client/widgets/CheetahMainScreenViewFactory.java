package com.welririx.xstoremgwt.client.widgets;

import com.google.gwt.event.logical.shared.SelectionEvent;
import com.google.gwt.event.logical.shared.SelectionHandler;
import com.google.gwt.resources.client.ImageResource;
import com.micros_retail.xm.cheetah.data.Action;
import com.micros_retail.xm.cheetah.data.ConfigurableForm;
import com.micros_retail.xm.cheetah.data.InfoPage;
import com.micros_retail.xm.cheetah.data.Information;
import com.micros_retail.xm.cheetah.data.Interaction;
import com.micros_retail.xm.cheetah.data.ListPrompt;
import com.micros_retail.xm.cheetah.data.LoginActivity;
import com.micros_retail.xm.cheetah.data.MenuInteraction;
import com.micros_retail.xm.cheetah.data.MenuTreeNode;
import com.micros_retail.xm.cheetah.data.NotifyPrompt;
import com.micros_retail.xm.cheetah.data.Screen;
import com.micros_retail.xm.cheetah.data.ScreenContext;
import com.micros_retail.xm.cheetah.data.SignatureCapture;
import com.micros_retail.xm.cheetah.data.SimpleActivity;
import com.micros_retail.xm.cheetah.data.SimpleForm;
import com.micros_retail.xm.cheetah.data.TextPrompt;
import com.micros_retail.xm.cheetah.data.TransactionSaleActivity;
import com.micros_retail.xm.cheetah.data.ViewportPrompt;
import com.welririx.xstoremgwt.client.XstoreM_GWT;
import com.welririx.xstoremgwt.client.resources.XstoreMIconLookup;
import com.welririx.xstoremgwt.client.rpc.CheetahRPC;
import com.welririx.xstoremgwt.client.widgets.sigcap.SignatureCaptureWidget;

/** Main Screen View Factory contains functionality common across different form factors */
public class CheetahMainScreenViewFactory {

    /**
     * @param argInteractionWidget The base widget the context menu will be added to
     * @param argContextMenu To display from
     * @return A MenuWidget that handles selected action. This is based on whether the
     *         argInteractionWidget is IsFormWidget
     */
    public static MenuWidget createContextMenuWidget(final IsInteractionWidget argInteractionWidget, final MenuTreeNode argContextMenu) {
        // Form widgets send their current field values with the chosen action key; any other
        // interaction widget sends only the action key.
        SelectionHandler<Action> menuHandler = null;
        if (argInteractionWidget instanceof IsFormWidget) {
            final IsFormWidget formWidget = (IsFormWidget) argInteractionWidget;
            menuHandler = new SelectionHandler<Action>() {
                @Override
                public void onSelection(SelectionEvent<Action> argEvent) {
                    CheetahRPC.INSTANCE.processFormSubmission(argEvent.getSelectedItem().getActionKey(), formWidget.getFieldsManager());
                }
            };
        } else {
            menuHandler = new SelectionHandler<Action>() {
                @Override
                public void onSelection(SelectionEvent<Action> argEvent) {
                    CheetahRPC.INSTANCE.processAction(argEvent.getSelectedItem().getActionKey());
                }
            };
        }

        // A style sent by the server wins, then the tiled style on widescreen devices, else the
        // main context style. The server style name must match a StyleType constant, since
        // Enum.valueOf throws IllegalArgumentException on an unknown name.
        MenuWidget.StyleType menuStyle = MenuWidget.StyleType.MAIN_CONTEXT_MENU;
        if (argContextMenu.getStyle() != null) {
            menuStyle = MenuWidget.StyleType.valueOf(argContextMenu.getStyle().name());
        } else if (XstoreM_GWT.getViewFactory().isWidescreen()) {
            // Tiled menu widget on widescreen devices
            menuStyle = MenuWidget.StyleType.TILED_CONTEXT_MENU;
        }
        return new MenuWidget(argContextMenu, menuHandler, menuStyle);
    }

    /**
     * @param argChScreen Cheetah Screen
     * @param argIsSaleActivity Whether interaction is running along side sale activity
     * @param argIsTenderActivity Whether interaction is running along side tender activity
     * @return The interaction widget
     */
    public static IsInteractionWidget createInteractionWidget(Screen argChScreen, boolean argIsSaleActivity, boolean argIsTenderActivity) {
        // Every branch below must assign this or throw. An interaction type with no branch ends in
        // IllegalStateException, so a new type needs a branch here.
        IsInteractionWidget interactionWidget; // result of method
        ScreenContext context = argChScreen.getContext();
        Interaction interaction = argChScreen.getInteraction();
        if(interaction instanceof MenuInteraction) {
            MenuInteraction chMenuInteraction = (MenuInteraction) interaction;
            SelectionHandler<Action> menuSelectHandler = new SelectionHandler<Action>() {
                @Override
                public void onSelection(SelectionEvent<Action> argEvent) {
                    CheetahRPC.INSTANCE.processAction(argEvent.getSelectedItem().getActionKey());
                }
            };

            // Determine the menu style
            {
                // Same priority as the context menu: a server style first, then the tender style
                // beside a tender activity, else the plain menu style.
                MenuWidget.StyleType styleType = MenuWidget.StyleType.MENU_INTERACTION;
                if ( chMenuInteraction.getStyle() != null) {
                    styleType = MenuWidget.StyleType.valueOf(chMenuInteraction.getStyle().name());
                } else if (argIsTenderActivity) {
                    styleType = MenuWidget.StyleType.TENDER_MENU;
                }
                interactionWidget = XstoreM_GWT.getViewFactory().createMenuWidget(chMenuInteraction, menuSelectHandler, context, styleType);
            }
        } else if (interaction instanceof SignatureCapture) {
            interactionWidget = new SignatureCaptureWidget((SignatureCapture) interaction);
        } else if (interaction instanceof TextPrompt) {
            // The cast below relies on the caller setting argIsSaleActivity only when the activity
            // is a TransactionSaleActivity shown with a TextPrompt.
            Action chItemLookupAction = null;
            if (argIsSaleActivity) {
                // For all other prompts, do not use an item lookup button:
                TransactionSaleActivity chSaleActivity = (TransactionSaleActivity) argChScreen.getActivity();
                chItemLookupAction = chSaleActivity.getItemLookupAction();
            }
            // Any DisplayAs other than NORMAL gets the large prompt widget, not only LARGE.
            if (Interaction.DisplayAs.NORMAL == interaction.getDisplayAs()) {
                interactionWidget = new CompactPromptWidget((TextPrompt) interaction, chItemLookupAction, argChScreen.getContext());
            } else { // LARGE
                interactionWidget = XstoreM_GWT.getViewFactory().createPromptTextLarge((TextPrompt) interaction, context);
            }
        } else if (interaction instanceof NotifyPrompt) {
            interactionWidget = XstoreM_GWT.getViewFactory().createNotifyPromptWidget((NotifyPrompt) interaction, context);
        } else if (interaction instanceof ListPrompt) {
            interactionWidget = new ListPromptWidget((ListPrompt) interaction, context);
        } else if (interaction instanceof ViewportPrompt) {
            interactionWidget = new CompactPromptWidget((ViewportPrompt) interaction, context);
        } else if (interaction instanceof SimpleForm) {
            interactionWidget = new SimpleFormWidget((SimpleForm) interaction, context);
        } else if (interaction instanceof ConfigurableForm) {
            ConfigurableForm form = (ConfigurableForm) interaction;
            interactionWidget = XstoreM_GWT.getViewFactory().createFormWidget(form, context);
        } else {
            // Unknown interaction; somebody needs to upgrade this code:
            throw new IllegalStateException();
        }
        // Mark the widget with the DisplayAs element attribute.
        interactionWidget.asWidget().getElement().setAttribute("displayas", interaction.getDisplayAs().name());
        return interactionWidget;
    }

    public static IMainScreenWidget createMainScreenView(final Screen argChScreen) {
        // The back button comes from the interaction's cancel action when there is one; otherwise it may
        // come from the menu widget's backup info below.
        BackButtonInfo backBtnInfo;
        // The click handler reads the cancel action again when it runs, so it uses whatever the
        // interaction holds at that moment.
        if (argChScreen.getInteraction().getTheCancelAction() != null) {
            backBtnInfo = new BackButtonInfo(argChScreen.getInteraction().getTheCancelAction().getLabel(),
                    argChScreen.getInteraction().getTheCancelAction().getActionKey(),
                    new Runnable() {
                        @Override
                        public void run() {
                            CheetahRPC.INSTANCE.processAction(argChScreen.getInteraction().getTheCancelAction().getActionKey());
                        }
                    });
        } else {
            backBtnInfo = null;
        }

        // Contexts without their own icon fall back to the "DEFAULT" icon.
        ImageResource ctxIcon = XstoreMIconLookup.getIcon(argChScreen.getContext().getId());
        if (ctxIcon == null) {
            ctxIcon = XstoreMIconLookup.getIcon("DEFAULT");
        }

        // create the activity widget first so we can do logic against its type for the interaction widget
        IsActivityWidget activityWidget = createActivityWidget(argChScreen);
        // The sale flag comes from the widget type, which is only set for a sale activity with a
        // TextPrompt. The tender flag comes from the data types alone, so it can be true even when
        // no tender widget was built.
        boolean isSaleActivity = activityWidget instanceof SaleItemsScreenWidget;
        boolean isTenderActivity = (argChScreen.getActivity() instanceof TransactionSaleActivity) && (argChScreen.getInteraction() instanceof MenuInteraction);

        // create the status bar
        final StatusBarWidget statusBarWidget = new StatusBarWidget(argChScreen);

        // Built after the activity widget because its prompt and menu styling depend on the two
        // flags above.
        IsInteractionWidget interactionWidget = createInteractionWidget(argChScreen, isSaleActivity, isTenderActivity);
        // At this point Information Manager knows what page it is on:
        if (argChScreen.getInformation().getCurrentPage() != null) {
            // The client keeps its previous info page when the screen names none.
            XstoreM_GWT.getClientState().setCurrentInfoPage(argChScreen.getInformation().getCurrentPage());
        }
        IsContextSensitiveWidget infoWidget = XstoreM_GWT.getViewFactory().createInformationWidget(argChScreen.getInformation(), argChScreen.getContext());

        Interaction.DisplayAs displayAs = argChScreen.getInteraction().getDisplayAs();

        MenuTreeNode contextMenu = null;

        // A non-menu interaction shows the screen's root menu when that menu has children.
        // Otherwise a fullscreen ConfigurableForm shows the menu of the client's current form
        // page, and that page index must exist in the form's page list.
        if (!(argChScreen.getInteraction() instanceof MenuInteraction)
                && argChScreen.getRootMenuTreeNode() != null
                && argChScreen.getRootMenuTreeNode().getChildren().size() > 0) {
            contextMenu = argChScreen.getRootMenuTreeNode(); // showing interaction widget, show the menu
        } else if(argChScreen.getInteraction() instanceof ConfigurableForm && Interaction.DisplayAs.FULLSCREEN == displayAs) {
            ConfigurableForm form = (ConfigurableForm)argChScreen.getInteraction();
            int formPage = XstoreM_GWT.getClientState().getCurrentFormPage();
            contextMenu = form.getPages().get(formPage).getPageContextMenu();
            // The page context menu replaces the form's actions, so exclude them from the ConfigurableForm:
            argChScreen.getInteraction().setActionsExceptCancel(null);
        }

        // Fall back to the back button info of a menu widget
        if(interactionWidget instanceof MenuPromptWidget && backBtnInfo == null) {
            // Menu widgets supply a back button only when the interaction has no cancel action.
            MenuPromptWidget widget = (MenuPromptWidget) interactionWidget;
            backBtnInfo = widget.getBackupInfo();
        } else if (interactionWidget instanceof MenuWidget && backBtnInfo == null) {
            MenuWidget widget = (MenuWidget) interactionWidget;
            backBtnInfo = widget.getBackupInfo();
        }

        // On tablets, a menu interaction shown alongside an activity goes into the information slot:
        if (activityWidget != null && XstoreM_GWT.getViewFactory().isTablet() && argChScreen.getInteraction() instanceof MenuInteraction) {
            // On tablets the menu replaces the information widget in the information slot, so
            // createInformationWidget's result is dropped.
            infoWidget = interactionWidget;
        }

        IMainScreenWidget mainScreenWidget = XstoreM_GWT.getViewFactory().procureMainScreen(
                backBtnInfo, ctxIcon, contextMenu, statusBarWidget, activityWidget, interactionWidget, infoWidget,
                displayAs, argChScreen.getContext());

        // Hide any residual popups
        MenuDialogOverlay.hideAllCurrentlyShowingPopups();
        return mainScreenWidget;
    }

    /**
     * Creates the IsActivityWidget for this Screen instance based on thie activities type. Note that this can return
     * {@code null} if there is no applicable activity on the argChScreen instance.
     *
     * @param argChScreen the Screen to create the activity widget for
     *
     * @return the activity widget for the activity related to the Screen. Can be {@code null} is the screen does not
     *         have a relevant activity instance
     */
    private static IsActivityWidget createActivityWidget(Screen argChScreen) {
        // Returns null when the screen has no activity, or when a TransactionSaleActivity is
        // paired with anything other than a TextPrompt or MenuInteraction. An unknown activity
        // type throws IllegalStateException.
        IsActivityWidget activityWidget = null;

        if (argChScreen.getActivity() != null) {
            if(argChScreen.getActivity() instanceof TransactionSaleActivity) {
                TransactionSaleActivity saleActivity = (TransactionSaleActivity)argChScreen.getActivity();
                if(argChScreen.getInteraction() instanceof TextPrompt) {
                    // Information object contains the header page in the first slot
                    Information info = argChScreen.getInformation();
                    // This branch requires at least one info page, because index 0 is read without
                    // a length check.
                    InfoPage headerPage = info.getPages()[0];
                    activityWidget = new SaleItemsScreenWidget(saleActivity, argChScreen.getContext(), headerPage, false);
                } else if(argChScreen.getInteraction() instanceof MenuInteraction) {
                    activityWidget = XstoreM_GWT.getViewFactory().createTenderScreenWidget(saleActivity, argChScreen.getContext());
                }
            } else if(argChScreen.getActivity() instanceof SimpleActivity) {
                // The assert only runs when assertions are enabled; otherwise any interaction type
                // reaches the widget below.
                assert(argChScreen.getInteraction() instanceof TextPrompt || argChScreen.getInteraction() instanceof ViewportPrompt);
                Information info = argChScreen.getInformation();
                // With no info pages, the widget is built with a null header page.
                InfoPage headerPage = info.getPages().length == 0 ? null : info.getPages()[0];
                SimpleActivity simpleActivity = (SimpleActivity)argChScreen.getActivity();
                activityWidget = new SimpleActivityWidget(simpleActivity, headerPage, argChScreen.getContext());
            } else if (argChScreen.getActivity() instanceof LoginActivity) {
                LoginActivity loginActivity = (LoginActivity)argChScreen.getActivity();
                activityWidget = new BrandingActivityWidget(loginActivity.getBrandingImageKey());
            } else {
                // Activity of some sort we don't know; somebody needs to upgrade this code:
                throw new IllegalStateException();
            }
       }

        return activityWidget;
    }

}
