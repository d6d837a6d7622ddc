package com.welririx.xstoremgwt.client.widgets;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.KeyDownEvent;
import com.google.gwt.safehtml.shared.SafeUri;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.IsWidget;
import com.google.gwt.user.client.ui.Widget;
import com.googlecode.mgwt.dom.client.recognizer.swipe.SwipeEndEvent;
import com.googlecode.mgwt.dom.client.recognizer.swipe.SwipeEndHandler;
import com.googlecode.mgwt.dom.client.recognizer.swipe.SwipeEvent;
import com.googlecode.mgwt.ui.client.widget.touch.TouchPanel;
import com.micros_retail.xm.cheetah.data.ClientInfo;
import com.micros_retail.xm.cheetah.data.Interaction;
import com.micros_retail.xm.cheetah.data.ScreenContext;
import com.welririx.xstoremgwt.client.XstoreM_GWT;
import com.welririx.xstoremgwt.client.event.StartAppEvent;
import com.welririx.xstoremgwt.client.event.TapOrEnterKeyEventHandler;
import com.welririx.xstoremgwt.client.widgets.config.ConfigScreenUtil;

public class BrandingActivityWidget extends Composite implements IsActivityWidget {

    private static WidgetUiBinder uiBinder = GWT.create(WidgetUiBinder.class);

    @UiField
    TouchPanel mainLogoPanel;

    public BrandingActivityWidget(String argBrandingImageKey) {
        // The UI must be bound first so that mainLogoPanel is set before it is styled.
        initWidget(uiBinder.createAndBindUi(this));

        //Use the image key supplied by the Cheetah controller to build the URI
        SafeUri imageUri = XstoreM_GWT.getImageUrl(argBrandingImageKey);

        // The image URI is wrapped in url('...') to form a valid background-image value.
        mainLogoPanel.getElement().getStyle().setProperty("backgroundImage", "url('" + imageUri.asString() + "')");

        //If this is not a desktop, then add a left to right 'flick' to open the
        //developer/config screen
        final Runnable backBtnHandler = new Runnable() {
            @Override
            public void run() {
                // Passed to the config screen as its back handler, so leaving that screen fires
                // StartAppEvent.
                XstoreM_GWT.EVENT_BUS.fireEvent(new StartAppEvent());
            }
        };

        final SwipeEndHandler configScreenHandler = new SwipeEndHandler() {
            @Override
            public void onSwipeEnd(SwipeEndEvent argEvent) {
                // The swipe must reach the distance threshold and move left to right. Short swipes
                // and swipes in other directions are ignored.
                if (argEvent.isDistanceReached() && SwipeEvent.DIRECTION.LEFT_TO_RIGHT == argEvent.getDirection()) {
                    ConfigScreenUtil.showConfigScreen(backBtnHandler);
                }
            }
        };

        // Only the newdesktop form factor skips the swipe handler.
        if (XstoreM_GWT.getDeviceFormFactor() != ClientInfo.FormFactor.newdesktop) {
            mainLogoPanel.addSwipeEndHandler(configScreenHandler);
        }

        if (XstoreM_GWT.getViewFactory().isHandheld()) {
            TapOrEnterKeyEventHandler copyrightHandler = () -> {

                // A new overlay is built on every tap or key-down, and clicking its background
                // closes it.
                MenuDialogOverlay copyrightOverlay = new MenuDialogOverlay();
                copyrightOverlay.setDialogStyle(DialogOverlayStyle.CENTER_DIALOG);
                copyrightOverlay.setHideOnBackgroundClick(true);

                IsWidget copyright = CopyrightNoticeScreenWidget.createCopyrightNoticeNotifyPrompt();

                //Setting this attribute for the benefit of the menu dialog overlay so we can determine
                //the DisplayAs accoringly.
                copyright.asWidget().getElement().setAttribute("displayas", Interaction.DisplayAs.MODAL.name());

                XstoreM_GWT.applyViewFormFactor(copyright.asWidget().getElement());

                copyrightOverlay.add(copyright.asWidget());
                copyrightOverlay.show();
            };

            // The same handler is registered for key-down and for tap, so both keyboard and touch
            // can open the notice.
            mainLogoPanel.addDomHandler(copyrightHandler, KeyDownEvent.getType());
            mainLogoPanel.addTapHandler(copyrightHandler);

        } else {
            // Only views that are not handheld get the 5px rounded corners.
            mainLogoPanel.getElement().getStyle().setProperty("borderRadius", "5px");
        }

    }

    @Override
    public void updateContext(ScreenContext argContext) {
        // Nothing to update
    }

    interface WidgetUiBinder extends UiBinder<Widget, BrandingActivityWidget> {}
}
