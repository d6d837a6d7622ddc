/*
 * Shows a titled notification panel whose body is an HTML widget supplied by the caller; UiBinder
 * places the title label and that body into the template.
 */
package com.welririx.xstoremgwt.client.widgets.config;

import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.Style;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiConstructor;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;
import com.micros_retail.xm.cheetah.data.ScreenContext;
import com.welririx.xstoremgwt.client.XstoreM_GWT;
import com.welririx.xstoremgwt.client.widgets.IsInteractionWidget;
import com.welririx.xstoremgwt.client.widgets.appearances.StandardTheme;

public class ConfigNotifyPromptWidget extends Composite implements IsInteractionWidget {
    interface WidgetUiBinder extends UiBinder<Widget, ConfigNotifyPromptWidget> {
    }

    private static WidgetUiBinder uiBinder = GWT.create(WidgetUiBinder.class);

    // @formatter:off

    @UiField
    Label lblTitle;
    /**
     * A provided field must be assigned before createAndBindUi runs, which is why the constructor
     * sets promptLabel and theme before initWidget.
     */
    @UiField(provided = true)
    final HTML promptLabel;
    @UiField(provided = true)
    StandardTheme theme;

    // @formatter:on

    // This constructor is annotated with @UiConstructor so that it can be
    // instantiated by
    // the UiBinder code.
    @UiConstructor
    public ConfigNotifyPromptWidget(String argTitle, final HTML argHTML) {
        promptLabel = argHTML;
        theme = XstoreM_GWT.getClientTheme();

        initWidget(uiBinder.createAndBindUi(this));

        // Titles longer than 25 characters drop to 12pt so that they fit. A null title throws
        // NullPointerException here.
        if (argTitle.length() > 25) {
            lblTitle.getElement().getStyle().setFontSize(12, Style.Unit.PT);
        }
        lblTitle.setText(argTitle);
    }

    @Override
    public boolean hasActions() {
        return true;
    }

    @Override
    public void updateContext(ScreenContext argContext) {
    }
}
