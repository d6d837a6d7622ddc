/*
 * Builds a notification popup from a NotifyPrompt. It shows a title, an escaped description with
 * an optional bulleted list of extra messages, an optional barcode-scan icon, and one button per
 * action. The constructor does all the work in a fixed order: it builds the provided fields, binds
 * the template, wires the icon and buttons, and styles the context panel through updateContext.
 * Tapping a button sends its action key to the server through CheetahRPC, while the icon starts
 * the camera barcode scan. hasActions reports whether the constructor added any button, and the
 * view factory supplies which of the two template binders is used.
 */
package com.welririx.xstoremgwt.client.widgets;

import com.google.gwt.aria.client.Roles;
import com.google.gwt.dom.client.Style;
import com.google.gwt.event.dom.client.KeyDownEvent;
import com.google.gwt.safehtml.shared.SafeHtml;
import com.google.gwt.safehtml.shared.SafeHtmlBuilder;
import com.google.gwt.safehtml.shared.SafeUri;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiConstructor;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiTemplate;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;
import com.googlecode.mgwt.ui.client.widget.button.Button;
import com.googlecode.mgwt.ui.client.widget.panel.flex.FlexPanel;
import com.googlecode.mgwt.ui.client.widget.touch.TouchPanel;
import com.micros_retail.xm.cheetah.data.Action;
import com.micros_retail.xm.cheetah.data.NotifyPrompt;
import com.micros_retail.xm.cheetah.data.ScreenContext;
import com.welririx.xstoremgwt.client.XstoreM_GWT;
import com.welririx.xstoremgwt.client.event.TapOrEnterKeyEventHandler;
import com.welririx.xstoremgwt.client.rpc.CheetahRPC;
import com.welririx.xstoremgwt.client.util.AccessibilityUtil;
import com.welririx.xstoremgwt.client.util.Util;
import com.welririx.xstoremgwt.client.widgets.appearances.StandardTheme;

import java.util.ArrayList;
import java.util.List;

public class NotifyPromptWidget extends Composite implements IsInteractionWidget
{

   /**
    * Shown only when the prompt carries a barcode-scan hint; otherwise it and lblEmptySpacer are
    * hidden so they take no space.
    */
   @UiField
   TouchPanel promptIcon;

   @UiField
   Label lblEmptySpacer;

   @UiField
   FlexPanel contextPanel;

   @UiField
   Label promptTitle;

   /**
    * Provided fields are not created by the binder, so promptLabel and theme must be assigned
    * before createAndBindUi runs.
    */
   @UiField(provided = true)
   final HTML promptLabel;

   @UiField
   FlexPanel buttonPanel;

   @UiField(provided = true)
   StandardTheme theme;

   /**
    * Fixed once in the constructor: true when the cancel action or any other action produced a
    * button.
    */
   private boolean _hasActions;

   /**
    * Public callers get plain list items; only this widget's constructor asks the private overload
    * for validation-error colouring.
    */
   public static SafeHtml createNotificationHTML(String argDescription, List<String> argOptionalMessages)
   {
      return createNotificationHTML(argDescription, argOptionalMessages, false);
   }

   /**
    * A non-empty message list wraps the description and a ul of escaped items in a
    * notifyPromptValidations div; a null or empty list yields just the escaped description.
    * Example: "Bad input" with ["A","B"] and the flag true gives the div, the text, and two li
    * elements with class "promptNotifyListItem validationErrorTextColor".
    */
   private static SafeHtml createNotificationHTML(
         String argDescription, List<String> argOptionalMessages, boolean argStyleListItemsAsValidationErrors)
   {
      SafeHtmlBuilder safeHtmlBuilder = new SafeHtmlBuilder();
      if (argOptionalMessages != null && argOptionalMessages.size() > 0)
      {
         safeHtmlBuilder.appendHtmlConstant("<div class=\"notifyPromptValidations\">");
         // appendEscapedLines escapes the text and turns each newline into a br tag, so multi-line
         // descriptions keep their breaks.
         safeHtmlBuilder.appendEscapedLines(argDescription);
         // Create a list containing the SafeHtml
         safeHtmlBuilder.appendHtmlConstant("<ul>");
         for (String optMsgStr : argOptionalMessages)
         {
            // The class attribute is assembled only from fixed literals; the message text itself
            // is appended escaped on the following lines.
            String optionalValidationErrStyle = argStyleListItemsAsValidationErrors ? " validationErrorTextColor"
               : "";
            safeHtmlBuilder.appendHtmlConstant("<li class=\"promptNotifyListItem" + optionalValidationErrStyle
               + "\">");
            safeHtmlBuilder.appendEscaped(optMsgStr);
            safeHtmlBuilder.appendHtmlConstant("</li>");
         }
         safeHtmlBuilder.appendHtmlConstant("</ul>");
         safeHtmlBuilder.appendHtmlConstant("</div>");
      }
      else
      {
         safeHtmlBuilder.appendEscapedLines(argDescription);
      }

      return safeHtmlBuilder.toSafeHtml();
   }

   @UiConstructor
   public NotifyPromptWidget(
      NotifyPrompt argChNotifyPrompt, boolean argIncludeExplicitCancelButton, ScreenContext argContext)
   {
      // Must precede initWidget because promptLabel is a provided field; passing true colours each
      // list item as a validation error.
      promptLabel = new HTML(createNotificationHTML(argChNotifyPrompt.getDescription(),
                                                    argChNotifyPrompt.getOptionalMessages(), true));

      // tag the description fields as an alert for accessibility
      Roles.getAlertRole().set(promptLabel.getElement());

      // Also a provided field, so it too is set before binding.
      theme = XstoreM_GWT.getClientTheme();

      // After this call the @UiField members are populated; everything below depends on them.
      initWidget(XstoreM_GWT.getViewFactory().createNotifyPromptUiBinder().createAndBindUi(this));

      XstoreM_GWT.applyViewFormFactor(buttonPanel.getElement());
      
      if (argChNotifyPrompt.getBarcodeScanHint())
      {
         SafeUri imageUrl = XstoreM_GWT.getImageUrl(XstoreM_GWT.DEFAULT_BARCODE_SCAN_ICON_KEY);
         promptIcon.getElement().getStyle().setBackgroundImage("url(" + imageUrl.asString() + ")");
         
         // One handler instance is registered for both tap and key-down events, so touch and
         // keyboard start the same camera scan.
         TapOrEnterKeyEventHandler barcodeScanHandler = new TapOrEnterKeyEventHandler()
         {   
            @Override
            public void onUserAction()
            {
               Util.STD_CAMERA_BARCODE_SCAN.run();
            }
         };
         promptIcon.addTapHandler(barcodeScanHandler);
         // Makes the icon focusable by keyboard so its key-down handler can receive events.
         AccessibilityUtil.setWidgetFocusabilityViaKeyboard(promptIcon.asWidget(), true);
         promptIcon.addDomHandler(barcodeScanHandler, KeyDownEvent.getType());
         
         promptIcon.getElement().setId("_CLICKABLE");
         promptIcon.getElement().setAttribute("aria-required", "true");
      }
      else
      {
         // Without the hint, both the icon and its spacer are collapsed rather than left as empty
         // space.
         promptIcon.getElement().getStyle().setDisplay(Style.Display.NONE);
         lblEmptySpacer.getElement().getStyle().setDisplay(Style.Display.NONE);
      }
      
      updateContext(argContext);

      promptTitle.setText(argChNotifyPrompt.getTitle());

      // Order matters: the explicit cancel action goes in first, so its button lands first in
      // buttonPanel. It is added only when the caller asks and the prompt has a cancel action.
      List<Action> actionsForButtons = new ArrayList<Action>();
      if (argIncludeExplicitCancelButton && argChNotifyPrompt.getTheCancelAction() != null)
      {
         actionsForButtons.add(argChNotifyPrompt.getTheCancelAction());
      }

      actionsForButtons.addAll(argChNotifyPrompt.getActionsExceptCancel());

      _hasActions = !actionsForButtons.isEmpty();

      for (Action action : actionsForButtons)
      {
         Button button = XstoreM_GWT.getViewFactory().createButton(
            action, createUserInteractionEventHandler(action), true);

         // Buttons are styled once here from the constructor's context; a later updateContext
         // restyles only the context panel, not these buttons.
         XstoreM_GWT.applyContextInfo(button.getElement().getStyle(), argContext.getButtonInfo());
         buttonPanel.add(button);  
      }
   }

   @Override
   public boolean hasActions()
   {
      return _hasActions;
   }

   @Override
   public void updateContext(ScreenContext argContext)
   {
      // Called by the constructor and callable again later; it restyles the popup panel from the
      // context's popup info.
      XstoreM_GWT.applyContextInfo(contextPanel.getElement().getStyle(), argContext.getPopupPanelInfo());
   }

   /**
    * The action is captured per button, so each handler sends its own action key through the
    * shared CheetahRPC instance.
    */
   private TapOrEnterKeyEventHandler createUserInteractionEventHandler(final Action argAction)
   {
      return new TapOrEnterKeyEventHandler()
      {
         @Override
         public void onUserAction()
         {
            CheetahRPC.INSTANCE.processAction(argAction.getActionKey());
         }
      };
   }

   /**
    * Handheld and tablet templates bind the same fields of this class; code here does not choose
    * between them.
    */
   @UiTemplate("NotifyPromptWidgetHandheld.ui.xml")
   public static interface HandheldUiBinder extends UiBinder<Widget, NotifyPromptWidget>
   {
   }

   @UiTemplate("NotifyPromptWidgetTablet.ui.xml")
   public static interface TabletUiBinder extends UiBinder<Widget, NotifyPromptWidget>
   {
   }
}
