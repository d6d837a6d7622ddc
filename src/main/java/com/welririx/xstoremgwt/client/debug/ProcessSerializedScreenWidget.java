/*
 * Debug page that turns screen XML typed by the user into a rendered screen. Submit sends the text
 * through the cheetahDebug RPC service. On success, CheetahMainScreenViewFactory builds the
 * returned Screen and it replaces the input area in contentPanel; on failure, the error message is
 * shown. Reset Input puts the input area back and undoes the panel styling. Reset Workstation
 * closes open MenuDialogOverlay popups and calls CheetahRPC to reset the workstation. Submit and
 * Reset Input are shown one at a time, following whether a screen or the input area is displayed.
 */
package com.welririx.xstoremgwt.client.debug;

import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.Style;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.IsWidget;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.TextArea;
import com.google.gwt.user.client.ui.Widget;
import com.googlecode.mgwt.ui.client.widget.button.Button;
import com.googlecode.mgwt.ui.client.widget.panel.flex.FlexPanel;
import com.micros_retail.xm.cheetah.data.Interaction;
import com.micros_retail.xm.cheetah.data.Screen;
import com.micros_retail.xm.cheetah.data.SignatureCapture;
import com.welririx.xstoremgwt.client.XstoreM_GWT;
import com.welririx.xstoremgwt.client.rpc.CheetahRPC;
import com.welririx.xstoremgwt.client.widgets.CheetahMainScreenViewFactory;
import com.welririx.xstoremgwt.client.widgets.IMainScreenWidget;
import com.welririx.xstoremgwt.client.widgets.MenuDialogOverlay;

public class ProcessSerializedScreenWidget extends Composite {
	interface WidgetUiBinder extends UiBinder<Widget, ProcessSerializedScreenWidget> {
	}
	private static WidgetUiBinder uiBinder = GWT.create(WidgetUiBinder.class);
	
	/**
	 * GWT.create builds the async proxy for CheetahDebugService, which is reached at the relative
	 * path "cheetahDebug".
	 */
	private static final CheetahDebugServiceAsync _cheetahDebugServiceAsync = GWT.create(CheetahDebugService.class);
	
	@UiField
	FlexPanel contentPanel;
	@UiField
	TextArea screenInputArea;
	@UiField
	Label instructions;
	@UiField
	Label errorMessage;
	@UiField
	Button submitButton;
	@UiField
	Button resetButton;
	@UiField
	Button resetWorkstationButton;
	
	public ProcessSerializedScreenWidget() {
		// Must run first: createAndBindUi fills the @UiField fields that the code below uses.
		initWidget(uiBinder.createAndBindUi(this));
		
		String enterXmlMsg = "Enter the XML below and submit it to see the screen.";
		
		instructions.setText(enterXmlMsg);
		errorMessage.setVisible(false);

		submitButton.setText("Submit");
		resetButton.setText("Reset Input");
		resetButton.setVisible(false);
		resetWorkstationButton.setText("Reset Workstation");

		submitButton.addTapHandler(argEvent -> {
			AsyncCallback<Screen> callback = new AsyncCallback<Screen>() {
				@Override
				public void onFailure(Throwable argCaught) {
					// Submit stays visible and the input is kept, so the XML can be edited and
					// sent again.
					errorMessage.setText(argCaught.getMessage());
					errorMessage.setVisible(true);
				}

				@Override
				public void onSuccess(Screen argResult) {
					errorMessage.setVisible(false);
					submitButton.setVisible(false);
					resetButton.setVisible(true);
					IsWidget screenWidgetToShow = null;
					Interaction interaction = argResult.getInteraction();
					// Taken only on tablets, and only for an interaction whose display mode is
					// modal or that is a signature capture; every other result gets the full main
					// screen view.
					if (XstoreM_GWT.getViewFactory().isTablet() &&
							(((interaction.getDisplayAs() != null) && interaction.getDisplayAs().isModal()) || (
									interaction instanceof SignatureCapture))) {
						// modal interaction or signature capture on a tablet: show the interaction widget centered on its own
						screenWidgetToShow = CheetahMainScreenViewFactory.createInteractionWidget(argResult, false, false);
						contentPanel.getElement().getStyle().setBackgroundColor("#AAA");
						contentPanel.getElement().getStyle().setProperty("justifyContent", "center");
						contentPanel.getElement().getStyle().setProperty("alignItems", "center");
					} else {
						IMainScreenWidget screenWidget = CheetahMainScreenViewFactory.createMainScreenView(argResult);
						screenWidget.asWidget().removeStyleName("mgwt-RootFlexPanel");
						// A height of 100% makes the view fill contentPanel.
						screenWidget.asWidget().getElement().getStyle().setHeight(100.0d, Style.Unit.PCT);
						screenWidgetToShow = screenWidget;
						// Undo any background and centering that a previous modal result left on the panel.
						contentPanel.getElement().getStyle().clearBackgroundColor();
						contentPanel.getElement().getStyle().setProperty("justifyContent", "unset");
						contentPanel.getElement().getStyle().setProperty("alignItems", "unset");
					}

					// Removes the input area, which the reset handler adds back.
					contentPanel.clear();
					contentPanel.add(screenWidgetToShow);
					instructions.setText("Press the reset button to enter XML for another screen.");
				}

			};
			// Asynchronous: the tap handler returns at once, and the callback runs when the server
			// replies.
			_cheetahDebugServiceAsync.getScreenForXml(screenInputArea.getText(), callback);
		});
		resetButton.addTapHandler(argEvent -> {
			screenInputArea.setText("");
			instructions.setText(enterXmlMsg);
			errorMessage.setVisible(false);
			submitButton.setVisible(true);
			resetButton.setVisible(false);
			// Same style undo as the non-modal branch, so the input area isn't shown on the grey,
			// centered background.
			contentPanel.getElement().getStyle().clearBackgroundColor();
			contentPanel.getElement().getStyle().setProperty("justifyContent", "unset");
			contentPanel.getElement().getStyle().setProperty("alignItems", "unset");
			contentPanel.clear();
			contentPanel.add(screenInputArea);
		});
		resetWorkstationButton.addTapHandler(argEvent -> {
			// Open popups are closed before the workstation reset call.
			MenuDialogOverlay.hideAllCurrentlyShowingPopups();
			CheetahRPC.INSTANCE.resetWorkstation();
		});
	}
}
