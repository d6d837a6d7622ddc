/*
 * Sets up an mgwt text area for long comment entry. The inner box is capped at 1000 characters,
 * styled with the theme's enhanced text-area class and made keyboard-focusable. The accessibility
 * label and any other attribute are written onto that inner box's element rather than the outer
 * widget.
 */
package com.welririx.xstoremgwt.client.widgets.offlinepos;

import com.google.gwt.aria.client.Roles;
import com.google.gwt.core.client.Scheduler;
import com.googlecode.mgwt.ui.client.widget.input.MTextArea;
import com.welririx.xstoremgwt.client.XstoreM_GWT;
import com.welririx.xstoremgwt.client.util.AccessibilityUtil;
import com.welririx.xstoremgwt.client.widgets.field.IAccessibleWidget;

/**
 * A text area for entering long comments.
 *
 */
public class OflPOSCommentsTextArea extends MTextArea implements IAccessibleWidget {
    public OflPOSCommentsTextArea() {
        super();

        box.getElement().setAttribute("maxlength", "1000");
        // The visible-line count is set in a deferred task, so it takes effect after the current
        // browser event finishes rather than during construction.
        Scheduler.get().scheduleDeferred(() -> setVisibleLines(9));
        box.addStyleName(XstoreM_GWT.getClientTheme().css().textAreaEnhanced());

        AccessibilityUtil.setWidgetFocusabilityViaKeyboard(box, true);
    }

    @Override
    public void setAccessibilityText(String argValue) {
        Roles.getTextboxRole().setAriaLabelProperty(box.getElement(), argValue);
    }

    @Override
    public void setAttribute(String argAttributeName, String argValue) {
        box.getElement().setAttribute(argAttributeName, argValue);
    }
}
