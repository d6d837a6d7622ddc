package com.welririx.xstoremgwt.client.widgets;

import com.google.gwt.aria.client.Roles;
import com.google.gwt.event.logical.shared.SelectionEvent;
import com.google.gwt.event.logical.shared.SelectionHandler;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiTemplate;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.MultiWordSuggestOracle;
import com.google.gwt.user.client.ui.SuggestBox;
import com.google.gwt.user.client.ui.SuggestOracle;
import com.google.gwt.user.client.ui.Widget;
import com.googlecode.mgwt.ui.client.widget.panel.flex.FlexPanel;
import com.googlecode.mgwt.ui.client.widget.panel.scroll.ScrollPanel;
import com.micros_retail.xm.cheetah.data.Action;
import com.micros_retail.xm.cheetah.data.ContextInfo;
import com.micros_retail.xm.cheetah.data.MenuInteraction;
import com.micros_retail.xm.cheetah.data.ScreenContext;
import com.welririx.xstoremgwt.client.XstoreM_GWT;
import com.welririx.xstoremgwt.client.event.ListScrollEvent;
import com.welririx.xstoremgwt.client.event.ListScrollEventHandler;
import com.welririx.xstoremgwt.client.rpc.CheetahRPC;
import com.welririx.xstoremgwt.client.util.AccessibilityUtil;
import com.welririx.xstoremgwt.client.widgets.appearances.StandardTheme;

import java.util.Map;

import oracle.retail.xstore.util.htmlgen.AbstractConvertToHtml;

/**
 * Renders a menu prompt
 */
public class MenuPromptWidget extends Composite implements IsInteractionWidget {
    /** Main container */
    @UiField FlexPanel mainPanel;
    /** Panel Label */
    @UiField Label lblTitle;
    /** Content in the prompt */
    @UiField FlexPanel menuContentPanel;
    
    /** Context info container */
    @UiField FlexPanel contextPanel;
    
    /** Panel scroll container */
    @UiField ScrollPanel menuScrollPanel;
    
    /** Panel description */
    @UiField Label description;
    
    /** The menu search box */
    @UiField(provided = true) SuggestBox menuSearch;
    
    /** Client theme */
    @UiField(provided = true)
    StandardTheme theme = XstoreM_GWT.getClientTheme();
    
    /**
     * Constructor that takes a menu interaction as a parameter
     * 
     * @param argChMenuInteraction The menu interaction
     * @param argMenuSelectHandler Handler for when a menu item is selected
     * @param argContext The overall screen context
     * @param argStyle The style used to render the menu
     */
    public MenuPromptWidget (final MenuInteraction argChMenuInteraction, 
            SelectionHandler<Action> argMenuSelectHandler, final ScreenContext argContext, final MenuWidget.StyleType argStyle) {
        MultiWordSuggestOracle suggestOracle = new MultiWordSuggestOracle();
        
        // menuSearch is a provided UiField, so it must exist before createAndBindUi runs below;
        // otherwise the template would bind a null box.
        menuSearch = new SuggestBox(suggestOracle);
        // Handheld screens show at most 6 suggestions at a time, all other devices at most 10.
        if (XstoreM_GWT.getViewFactory().isHandheld()) {
        	menuSearch.setLimit(6);
        } else {
        	menuSearch.setLimit(10);
        }
        
        menuSearch.getElement().setAttribute("embeddedLabel", String.valueOf(true));

        // Use the description as the screen reader label of the search box.
        Roles.getTextboxRole().setAriaLabelProperty(menuSearch.getElement(), argChMenuInteraction.getDescription());
        
        Map<String, String> suggestions = argChMenuInteraction.getMenuSearchMap();
        // The oracle only knows the map keys, so a selected suggestion's replacement string is
        // used to look its action key back up in the same map.
        suggestOracle.addAll(suggestions.keySet());
        menuSearch.addSelectionHandler(new SelectionHandler<SuggestOracle.Suggestion>() {
            @Override
            public void onSelection(SelectionEvent<SuggestOracle.Suggestion> event) {
                final SuggestOracle.Suggestion selected = event.getSelectedItem();
                String actionKey = suggestions.get(selected.getReplacementString());
                // Choosing a suggestion runs the action directly, bypassing argMenuSelectHandler,
                // then hides the on-screen keyboard.
                CheetahRPC.INSTANCE.processAction(actionKey);
                XstoreM_GWT.hideKeyboard();
            }
        });
        AccessibilityUtil.setWidgetFocusabilityViaKeyboard(menuSearch, true);

        // The view factory decides which template is used, handheld or tablet, both of which bind
        // against this class's fields.
        UiBinder<Widget, MenuPromptWidget> uiBinder = XstoreM_GWT.getViewFactory().createMenuPromptUiBinder();
        
        // Binding must come before any use of the UiFields; updateContext and everything after
        // this line touch bound panels and labels.
        initWidget(uiBinder.createAndBindUi(this));
        updateContext(argContext);
        
        lblTitle.setText(argChMenuInteraction.getTitle());
        Roles.getHeadingRole().set(lblTitle.getElement());
        
        description.setText(argChMenuInteraction.getDescription());
        description.getElement().setAttribute("setcolor", "true");

        // Scroll events are routed to menuScrollPanel, so this handler can only be built after
        // binding.
        ListScrollEvent.Handler handler = new ListScrollEventHandler(menuScrollPanel);
        MenuWidget menuWidget = new MenuWidget(argChMenuInteraction.getRootMenuTreeNode(), argMenuSelectHandler, argStyle, handler);
        // Opening a submenu replaces the title with that node's action label; nothing here sets it
        // back to the interaction title.
        menuWidget.setSubMenuHandler(argNode -> lblTitle.setText(argNode.getAction().getLabel()));

        // Both values are read once from the menu as built; hasActions and getBackupInfo return
        // these copies, not the menu's current state.
        _hasActions = menuWidget.hasActions();
        _backupInfo = menuWidget.getBackupInfo();
        
        mainPanel.getElement().setAttribute("theme", argContext.getThemeName());
        
        menuContentPanel.add(menuWidget);
    }

    /**
     * Returns the back button info taken from the menu when it was built.
     * 
     * @return back button info of the menu
     */
    public BackButtonInfo getBackupInfo() {
        return _backupInfo;
    }
    
    /**
     * Returns whether this menu contains any selection options.
     * 
     * @return whether this menu contains any items
     */
    @Override
    public boolean hasActions() {
        return _hasActions;
    }

    /** Updates information that is derived from external context, such as theme */
    @Override
    public void updateContext(ScreenContext argContext) {
        ContextInfo panelInfo = argContext.getLargePanelInfo();
        XstoreM_GWT.applyContextInfo(contextPanel.getElement().getStyle(), panelInfo);
        // The border color is set only when the activity info has a background color, but the
        // color applied is taken from the large panel info.
        if (argContext.getActivityInfo().getBackgroundColor() != null) {
            String color = AbstractConvertToHtml.getRgba(panelInfo.getBackgroundColor());
            mainPanel.getElement().getStyle().setBorderColor(color);
        }
    }

    /** The UiBinder for Handheld version */
    @UiTemplate("MenuPromptWidgetHandheld.ui.xml")
    public interface HandheldUiBinder extends UiBinder<Widget, MenuPromptWidget>{}
    
    /** The UiBinder for the Tablet version */
    @UiTemplate("MenuPromptWidgetTablet.ui.xml")
    public interface TabletUiBinder extends UiBinder<Widget, MenuPromptWidget>{}


    /** Whether the menu had any actions when it was built */ 
    private boolean _hasActions;
    
    /** Back button info taken from the menu */
    private BackButtonInfo _backupInfo;
}
