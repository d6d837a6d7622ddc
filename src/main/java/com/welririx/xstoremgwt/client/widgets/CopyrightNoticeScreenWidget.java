/*
 * Shows a full-screen notice containing the application version and the localized notice text,
 * inside a main screen that has a back button. Every lifecycle call except updateContext is
 * forwarded to that wrapped screen.
 */
package com.welririx.xstoremgwt.client.widgets;

import com.google.gwt.aria.client.Roles;
import com.google.gwt.i18n.client.Dictionary;
import com.google.gwt.safehtml.shared.SafeHtmlBuilder;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.Widget;
import com.micros_retail.xm.cheetah.data.Interaction;
import com.micros_retail.xm.cheetah.data.ScreenContext;
import com.welririx.xstoremgwt.client.XmobI18N;
import com.welririx.xstoremgwt.client.XstoreM_GWT;
import com.welririx.xstoremgwt.client.resources.XstoreMIconLookup;
import com.welririx.xstoremgwt.client.widgets.config.ConfigNotifyPromptWidget;

public class CopyrightNoticeScreenWidget implements IMainScreenWidget, IsInteractionWidget {
	private final IMainScreenWidget _mainScreenWidget;

	/**
	 * The year passed into the localized notice text.
	 */
	private static final String COPYRIGHT_YEAR = "2024";

	/**
	 * Static, so the same notice prompt can be built without creating this screen.
	 */
	public static IsInteractionWidget createCopyrightNoticeNotifyPrompt() {
		// Prepare the copyright notice text
		String copyrightNotice = XmobI18N.get("copyrightNoticeText", COPYRIGHT_YEAR);
		// Each line of the localized text becomes its own paragraph.
		String[] paragraphs = copyrightNotice.split("\n");

		SafeHtmlBuilder safeHtmlBuilder = new SafeHtmlBuilder();
		safeHtmlBuilder.appendHtmlConstant("<div class=\"copyrightNoticeText\">");
		safeHtmlBuilder.appendHtmlConstant("<p>");
		// The version number and title come from the host page's version_info dictionary;
		// Dictionary.getDictionary throws MissingResourceException if the page does not define it.
		Dictionary versionDict = Dictionary.getDictionary("version_info");
		// Localized and version text goes through appendEscaped, so it is HTML-escaped; only the
		// fixed tags are added as constants.
		safeHtmlBuilder.appendEscaped(XmobI18N.get("version", versionDict.get("version_number")));
		safeHtmlBuilder.appendHtmlConstant("</p>");
		safeHtmlBuilder.appendHtmlConstant("<br/>");
		for (String p : paragraphs) {
			safeHtmlBuilder.appendHtmlConstant("<p>");
			safeHtmlBuilder.appendEscaped(p);
			safeHtmlBuilder.appendHtmlConstant("</p>");
			safeHtmlBuilder.appendHtmlConstant("<br/>");
		}
		safeHtmlBuilder.appendHtmlConstant("</div>");

		HTML html = new HTML(safeHtmlBuilder.toSafeHtml());
		ConfigNotifyPromptWidget promptPanel = new ConfigNotifyPromptWidget(versionDict.get("title"), html);
		Roles.getAlertRole().set(promptPanel.getElement());
		return promptPanel;
	}

	public CopyrightNoticeScreenWidget(Runnable argBackBtnHandler) {
		// The back button is labelled with a localized string and runs the given handler.
		BackButtonInfo backBtnInfo = new BackButtonInfo(XmobI18N.get("back"), "M_BACK", argBackBtnHandler);
		// The main screen is built with the default icon, the notice prompt as its content and
		// full-screen display.
		_mainScreenWidget = XstoreM_GWT.getViewFactory()
		.procureMainScreen(
				backBtnInfo,
				XstoreMIconLookup.getIcon("DEFAULT"),
				null,
				null,
				null,
				createCopyrightNoticeNotifyPrompt(),
				null,
				Interaction.DisplayAs.FULLSCREEN,
				null);
	}

	@Override
	public Widget asWidget() {
		return _mainScreenWidget.asWidget();
	}


	@Override
	public void cleanup() {
		_mainScreenWidget.cleanup();
	}

	@Override
	public void doOSBackButtonPress() {
		_mainScreenWidget.doOSBackButtonPress();
	}

	@Override
	public boolean hasActions() {
		// Always reports that this screen has actions.
		return true;
	}

	@Override
	public void setAppIsBusy(BusyStage argBusyStage) {
		_mainScreenWidget.setAppIsBusy(argBusyStage);
	}

	@Override
	public void updateContext(ScreenContext argContext) {
		//no implementation
	}


}
