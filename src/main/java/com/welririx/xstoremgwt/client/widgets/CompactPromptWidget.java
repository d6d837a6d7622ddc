/*
 * Renders a compact prompt in one of two forms: a text entry box with optional icon action, item
 * lookup button and numeric keypad, or a read-only description with an optional tap action. Both
 * constructors go through initialize, which binds the view factory's UI template and fills the
 * bound fields, so those fields are usable only after it runs. Each constructor then calls
 * updateContext to style the widget, the lookup button and any keypad. Entered text is sent with
 * processTextPrompt and the accept action key; icon and button taps send processAction with their
 * own action key.
 */
package com.welririx.xstoremgwt.client.widgets;

import com.google.gwt.aria.client.Roles;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.KeyDownEvent;
import com.google.gwt.safehtml.shared.SafeHtmlBuilder;
import com.google.gwt.safehtml.shared.SafeUri;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiTemplate;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;
import com.googlecode.mgwt.ui.client.widget.panel.flex.FlexPanel;
import com.googlecode.mgwt.ui.client.widget.touch.TouchPanel;
import com.micros_retail.xm.cheetah.data.Action;
import com.micros_retail.xm.cheetah.data.ScreenContext;
import com.micros_retail.xm.cheetah.data.TextPrompt;
import com.micros_retail.xm.cheetah.data.ViewportPrompt;
import com.micros_retail.xm.cheetah.data.field.TextInputRestrictions;
import com.welririx.xstoremgwt.client.XstoreM_GWT;
import com.welririx.xstoremgwt.client.event.TapOrEnterKeyEventHandler;
import com.welririx.xstoremgwt.client.rpc.CheetahRPC;
import com.welririx.xstoremgwt.client.util.AccessibilityUtil;
import com.welririx.xstoremgwt.client.util.Util;
import com.welririx.xstoremgwt.client.widgets.field.TextBoxWithFakeKeyboardWidget;
import com.welririx.xstoremgwt.client.widgets.field.numericentry.DecimalEntryWidget;

/**
 * This class is used for a mobile TextPrompt as well as ViewportPrompt. The text box with action button is for the
 * TextPrompt while the label is for a ViewportPrompt in which case _promptTextBox will be null.
 */
public class CompactPromptWidget extends Composite implements IsInteractionWidget {

    /**
     * Binder for the tablet layout; initialize does not pick a binder itself but uses whichever
     * one createCompactPromptWidgetUiBinder returns.
     */
    @UiTemplate("CompactPromptWidgetTablet.ui.xml")
    public interface TabletUiBinder extends UiBinder<Widget, CompactPromptWidget> {
    }

    @UiTemplate("CompactPromptWidgetHandheld.ui.xml")
    public interface HandheldUiBinder extends UiBinder<Widget, CompactPromptWidget> {
    }

    /**
     * Set from the icon key when there is one; in the description-only form it is hidden when no
     * icon key is given.
     */
    @UiField
    Image promptIcon;

    /**
     * Shown only when the text prompt constructor receives an item lookup action; hidden in every
     * other case.
     */
    @UiField
    Image itemLookupButton;

    /**
     * Filled with the description only in the text entry form.
     */
    @UiField
    Label message;

    /**
     * Receives either the prompt text box or the description label.
     */
    @UiField
    FlexPanel promptWidgetContainer;

    /**
     * Gets tap and Enter-key handlers and an element id only when a handler is supplied.
     */
    @UiField
    TouchPanel iconPanel;

    /**
     * Holds the decimal keypad, and only for numeric text entry.
     */
    @UiField
    FlexPanel keypadPanel;

    /**
     * Null for viewport prompts and for text prompts whose field is disabled, which is why
     * disableActions checks it.
     */
    private PromptTextBox _promptTextBox;
    private TextPrompt _textPrompt;
    /**
     * Non-null only for numeric entry; updateContext forwards the context to it.
     */
    private TextBoxWithFakeKeyboardWidget.IFakeKeyboardWidget<?> _kbw;

    /**
     * Constructor for Text Prompts that also allow an item lookup action button (sales main screen text prompt).
     *
     * @param argChTextPrompt The Cheetah text prompt from the server to render
     * @param argOptionalChItemLookupAction Optional action (when provided renders an item lookup button next to the text
     *            box)
     * @param argContext the context to apply to the widget view
     */
    public CompactPromptWidget(TextPrompt argChTextPrompt, final Action argOptionalChItemLookupAction,
            ScreenContext argContext) {
        _textPrompt = argChTextPrompt;
        // A disabled text field produces the description-only layout instead of an entry box.
        boolean showDatafield = _textPrompt.getTextField().getEnabled();
        if(showDatafield) {
            boolean isHandheld = XstoreM_GWT.getViewFactory().isHandheld();
            // Numeric entry needs both restrictions and the NUMBER input type; null restrictions
            // mean plain text entry.
            boolean numericEntry = _textPrompt.getTextField().getInputRestrictions() != null && _textPrompt.getTextField().getInputRestrictions().getInputType() == TextInputRestrictions.InputType.NUMBER;
        	_promptTextBox = new PromptTextBox(_textPrompt, isHandheld,numericEntry);
            _promptTextBox.setAccessibilityText(_textPrompt.getDescription());

            if (_textPrompt.getTextField().getInputPurpose() != null){
                // The field's input purpose becomes the HTML autocomplete attribute.
                _promptTextBox.setAttribute("autocomplete", _textPrompt.getTextField().getInputPurpose());
            }
            final String acceptActionKey = _textPrompt.getTheAcceptAction().getActionKey();

            // Submits the entered text at most once
            final Runnable onEnter = new Runnable() {
                // This flag is shared by the Enter key and the keypad path, so whichever fires
                // first sends the RPC; for example, pressing Enter twice sends only one
                // processTextPrompt.
                boolean _rpcCallWasMade = false;
                @Override
                public void run() {
                    if(_rpcCallWasMade) {
                        return;
                    }
                    _rpcCallWasMade = true;
                    // The text is read when submission happens, not when the handler is built.
                    CheetahRPC.INSTANCE.processTextPrompt(acceptActionKey, _promptTextBox.getText());
                }
            };

            _promptTextBox.setOnUserPressedEnter(onEnter);

            String id;
            TapOrEnterKeyEventHandler iconPanelTapHandler = null;
            // A touch action takes precedence over the barcode scan hint, and each choice gives
            // the icon panel its own id.
            if ( _textPrompt.getTouchAction() != null) {
                iconPanelTapHandler = new TapOrEnterKeyEventHandler() {
                    @Override
                    public void onUserAction() {
                        CheetahRPC.INSTANCE.processAction(_textPrompt.getTouchAction().getActionKey());
                    }
                };
                id = "_ICON_ACTION";
            } else if ( _textPrompt.getBarcodeScanHint()) {
                iconPanelTapHandler = new TapOrEnterKeyEventHandler() {
                    @Override
                    public void onUserAction() {
                        Util.STD_CAMERA_BARCODE_SCAN.run();
                    }
                };
                id = "_CAMERA_BARCODE_SCANNER";
            } else {
                // With no handler, initialize sets no id, so the null id is never applied.
                id = null;
            }
            // This call must come before message and itemLookupButton are used, because it is what
            // binds them.
            initialize(_promptTextBox, _textPrompt.getIconKey(), iconPanelTapHandler, id, ""); // blank accessibility text on purpose
            message.setText(_textPrompt.getDescription());
            if (argOptionalChItemLookupAction != null) {
                itemLookupButton.setVisible(true);
                // A null label becomes empty alt text.
                itemLookupButton.setAltText(argOptionalChItemLookupAction.getLabel() != null ? argOptionalChItemLookupAction.getLabel() : "");
                // Set the attribute explicitly on the underlying element of the itemLookupButton:
                itemLookupButton.getElement().setAttribute("embeddedLabel", String.valueOf(isHandheld));
                itemLookupButton.addClickHandler(new ClickHandler() {
                    @Override
                    public void onClick(ClickEvent argEvent) {
                        CheetahRPC.INSTANCE.processAction(argOptionalChItemLookupAction.getActionKey());
                    }
                });
            } else {
                itemLookupButton.setVisible(false);
            }
            
            if(numericEntry) {
            	// The keypad is reset, shows its input in the text box's display widget, and
            	// submits through the same onEnter, so the once-only guard covers keypad entry
            	// too.
            	DecimalEntryWidget numberWidget = new DecimalEntryWidget(null, _textPrompt.getTextField().getIsRequired(),_textPrompt.getTextField().getInputRestrictions(), true, this);
            	numberWidget.reset();
            	numberWidget.setOptionalInputDisplay(_promptTextBox.getDisplayWidget());
            	numberWidget.setOnFakeKeyboardValueEntered(argValue -> onEnter.run() );
            	_kbw = numberWidget;
            	this.keypadPanel.add(numberWidget);
            }
        } else {
            // No entry box
            String description = _textPrompt.getDescription();
            // The icon and touch action are still honoured when the field is disabled.
            buildNoTextBoxWidget(description, _textPrompt.getIconKey(), _textPrompt.getTouchAction());
        }

        // apply the context
        updateContext(argContext);
    }

    /**
     * Constructor for Viewport Prompts.
     *
     * @param argChViewportPrompt The Cheetah viewport prompt from the server to render
     * @param argContext the context to apply to the widget view
     */
    public CompactPromptWidget(ViewportPrompt argChViewportPrompt, ScreenContext argContext) {
        // No icon key and no touch action are passed, so the icon is hidden and the icon panel
        // gets no handler.
        buildNoTextBoxWidget(argChViewportPrompt.getDescription(), null, null);

        // apply the context
        updateContext(argContext);
    }

    @Override
    public void disableActions() {
        // There is no text box in either description-only form, so there is no enter handler to
        // clear.
        if(_promptTextBox != null) {
            _promptTextBox.setOnUserPressedEnter(null);
        }
    }

    @Override
    public boolean hasActions() {
        // Returns true for every form of this widget, including viewport prompts.
        return true;
    }

    @Override
    public void updateContext(ScreenContext argContext) {
        // apply the context here
        XstoreM_GWT.applyContextInfo(this.getElement().getStyle(), argContext.getFocusBarInfo());
        // The lookup button is styled even when it is hidden.
        XstoreM_GWT.applyContextInfo(itemLookupButton.getElement().getStyle(), argContext.getFocusBarInfo());
        // Only numeric entry creates a keypad that needs the context.
        if(this._kbw != null) {
        	this._kbw.updateContext(argContext);
        } 
    }

    /**
     * Utility method used when there are no text box, label and button.
     */
    private void buildNoTextBoxWidget(String argDescription, String argIconKey, final Action argTouchAction) {
        SafeHtmlBuilder builder = new SafeHtmlBuilder();
        // appendEscapedLines escapes HTML and turns line breaks into line breaks in the markup, so
        // "A\nB" shows as two lines.
        HTML descLabel = new HTML(builder.appendEscapedLines(argDescription).toSafeHtml());
        descLabel.setStyleName("viewportPromptText");
        // Hide the description label from screen readers.
        Roles.getStatusRole().setAriaHiddenState(descLabel.getElement(), true);

        TapOrEnterKeyEventHandler interactionHandler = null;
        if (argTouchAction != null) {
            interactionHandler = new TapOrEnterKeyEventHandler() {
                @Override
                public void onUserAction() {
                    CheetahRPC.INSTANCE.processAction(argTouchAction.getActionKey());
                }
            };
        }
        // The "_ICON_ACTION" id is set only when a touch action produced a handler.
        initialize(descLabel, argIconKey, interactionHandler, "_ICON_ACTION", argDescription);
        itemLookupButton.setVisible(false);
        if (argIconKey == null) {
            promptIcon.setVisible(false);
        }
    }

    private void initialize(Widget promptWidget, String argIconKey, TapOrEnterKeyEventHandler argIconPanelTapHandler, String argIconPanelId, String argPromptIconAltText) {
        // Both constructors call initialize exactly once per instance, which is the single
        // initWidget call this Composite gets.
        initWidget(XstoreM_GWT.getViewFactory().createCompactPromptWidgetUiBinder().createAndBindUi(this));
        if (argIconKey != null) {
            SafeUri imageUrl = XstoreM_GWT.getImageUrl(argIconKey);
            promptIcon.setUrl(imageUrl);
        }
        promptWidgetContainer.add(promptWidget);
        if (argIconPanelTapHandler != null) {
            // The tap and key-down handlers are the same object, and the panel is made
            // keyboard-focusable so a key press runs the same action as a tap.
            iconPanel.addTapHandler(argIconPanelTapHandler);
            AccessibilityUtil.setWidgetFocusabilityViaKeyboard(iconPanel.asWidget(), true);
            iconPanel.addDomHandler(argIconPanelTapHandler, KeyDownEvent.getType());
            iconPanel.getElement().setId(argIconPanelId);
        }
        // In the text entry form this alt text is the blank string, while the description-only
        // form passes its description.
        promptIcon.setAltText(argPromptIconAltText);
    }
}
