/*
 * Base class for form widgets that fills the UiBinder-bound buttonPanel with the form's buttons
 * and wires a shortcut so Enter accepts the form. A subclass must call initActionButtons after
 * binding its UI, because buttonPanel has to exist by then. Each button hides the keyboard, then
 * sends either the cancel action key or a form submission that carries the FieldsManager's current
 * input through CheetahRPC. hasActions reports whether any button was added.
 */
package com.welririx.xstoremgwt.client.widgets;

import com.google.gwt.event.dom.client.KeyCodes;
import com.google.gwt.event.dom.client.KeyUpEvent;
import com.google.gwt.event.dom.client.KeyUpHandler;
import com.google.gwt.event.logical.shared.SelectionEvent;
import com.google.gwt.event.logical.shared.SelectionHandler;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.IsWidget;
import com.google.gwt.user.client.ui.SuggestOracle;
import com.googlecode.mgwt.ui.client.widget.button.Button;
import com.googlecode.mgwt.ui.client.widget.panel.flex.FlexPanel;
import com.micros_retail.xm.cheetah.data.AbstractForm;
import com.micros_retail.xm.cheetah.data.Action;
import com.micros_retail.xm.cheetah.data.Interaction;
import com.micros_retail.xm.cheetah.data.ScreenContext;
import com.welririx.xstoremgwt.client.XstoreM_GWT;
import com.welririx.xstoremgwt.client.rpc.CheetahRPC;
import com.welririx.xstoremgwt.client.widgets.field.FieldsManager;
import com.welririx.xstoremgwt.client.widgets.gwtext.MTextBoxEnhanced;
import com.welririx.xstoremgwt.client.widgets.gwtext.SuggestBoxEnhanced;

import java.util.List;

public abstract class AbstractFormWidget extends Composite implements IsFormWidget {

    @UiField
    FlexPanel buttonPanel;

    /**
     * Set only by initActionButtons, and true once any cancel or action button is added. It stays
     * false for a form that gets no buttons.
     */
    private boolean _hasActions;

    @Override
    public boolean hasActions() {
        return _hasActions;
    }

    /**
     * Set up any action buttons (non-accept, non-cancel) as well as the accept/cancel button if appropriate.
     *
     * @param argForm
     * @param argFieldsManager
     */
    protected void initActionButtons(final AbstractForm argForm, final FieldsManager argFieldsManager, ScreenContext argContext) {

        XstoreM_GWT.applyViewFormFactor(buttonPanel.getElement());

        //For tablet, add a cancel button for modal forms.

        if (XstoreM_GWT.getViewFactory().isTablet() && argForm.getDisplayAs().isModal()) {

            if (argForm.getTheCancelAction() != null) {

                _hasActions = true;

                Button button = XstoreM_GWT.getViewFactory().createButton(argForm.getTheCancelAction(), () -> {
                    XstoreM_GWT.hideKeyboard();
                    CheetahRPC.INSTANCE.processAction(argForm.getTheCancelAction().getActionKey());
                }, true);

                XstoreM_GWT.applyContextInfo(button.getElement().getStyle(), argContext.getButtonInfo());
                buttonPanel.add(button);
            }
        }

        // Forms displayed FULLSCREEN get no buttons from this loop. Any other display mode gets
        // one button per non-cancel action, in the order getActionsExceptCancel returns them.
        if (Interaction.DisplayAs.FULLSCREEN != argForm.getDisplayAs()) {

            //Create action buttons for all actions not CANCEL
            for (final Action action : argForm.getActionsExceptCancel()) {

                _hasActions = true;

                // Every action button submits the whole FieldsManager, so field values reach the
                // server whichever action is pressed.
                Button button = XstoreM_GWT.getViewFactory().createButton(action, () -> {

                    XstoreM_GWT.hideKeyboard();

                    //We will send whatever input we have back.
                    CheetahRPC.INSTANCE.processFormSubmission(action.getActionKey(), argFieldsManager);
                }, true);

                XstoreM_GWT.applyContextInfo(button.getElement().getStyle(), argContext.getButtonInfo());
                buttonPanel.add(button);
            }
        }

        //If the form has an 'accept' action and a single input field as part of its form, set this up so that if
        //the user hits return in that lone field, it will trigger the accept action.

        final Action theAcceptAction = argForm.getTheAcceptAction();
        final List<IsWidget> widgets = argFieldsManager.getWidgets();

        // The shortcut applies only when there is exactly one field widget and an accept action.
        // With two fields, or with no accept action, Enter gets no special handling.
        if (widgets.size() == 1 && theAcceptAction != null) {

            final IsWidget theOnlyFieldWidget = widgets.get(0);

            if (theOnlyFieldWidget instanceof MTextBoxEnhanced) {
                ((MTextBoxEnhanced) theOnlyFieldWidget).addKeyUpHandler(new KeyUpHandler() {
                    // This flag stops repeated Enter key-ups from submitting more than once. After
                    // the first submission the handler ignores every later key.
                    private boolean _used = false; //To make sure this only gets used once

                    @Override
                    public void onKeyUp(KeyUpEvent argEvent) {

                        if (_used) {
                            return;
                        }

                        // Focus is dropped and the keyboard hidden before the accept action is
                        // submitted with the field's input.
                        if (argEvent.getNativeKeyCode() == KeyCodes.KEY_ENTER) {
                            _used = true;
                            ((MTextBoxEnhanced) theOnlyFieldWidget).setFocus(false);
                            XstoreM_GWT.hideKeyboard();
                            CheetahRPC.INSTANCE.processFormSubmission(theAcceptAction.getActionKey(), argFieldsManager);
                        }
                    }
                });

            } else if (theOnlyFieldWidget instanceof SuggestBoxEnhanced) {

                SuggestBoxEnhanced suggestBox = (SuggestBoxEnhanced) theOnlyFieldWidget;

                // Choosing a suggestion submits at once. There is no once-only flag here, so each
                // later selection sends another submission. Field widgets of any other type get no
                // shortcut.
                suggestBox.addSelectionHandler(new SelectionHandler<SuggestOracle.Suggestion>() {
                    @Override
                    public void onSelection(SelectionEvent<SuggestOracle.Suggestion> argEvent) {
                        XstoreM_GWT.hideKeyboard();
                        CheetahRPC.INSTANCE.processFormSubmission(theAcceptAction.getActionKey(), argFieldsManager);
                    }
                });
            }

        }

    }
}
