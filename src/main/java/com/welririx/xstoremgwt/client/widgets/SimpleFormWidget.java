/*
 * Builds a simple form: a title and description header in a context-styled panel, and one widget
 * per field stacked in a flex panel. Text fields whose embedded label exceeds 30 characters get a
 * separate label field inserted before them, and their embedded label is cleared, so the long text
 * shows on its own line. All widgets come from one FieldsManager, which is also handed to the base
 * class for the action buttons and exposed to callers.
 */
package com.welririx.xstoremgwt.client.widgets;

import com.google.gwt.aria.client.Roles;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiConstructor;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiTemplate;
import com.google.gwt.user.client.ui.IsWidget;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;
import com.googlecode.mgwt.ui.client.widget.panel.flex.FlexPanel;
import com.micros_retail.xm.cheetah.data.ScreenContext;
import com.micros_retail.xm.cheetah.data.SimpleForm;
import com.micros_retail.xm.cheetah.data.field.Field;
import com.micros_retail.xm.cheetah.data.field.LabelField;
import com.micros_retail.xm.cheetah.data.field.TextField;
import com.welririx.xstoremgwt.client.XstoreM_GWT;
import com.welririx.xstoremgwt.client.widgets.field.FieldsManager;

import java.util.ArrayList;
import java.util.List;

public class SimpleFormWidget extends AbstractFormWidget {       

    @UiTemplate("SimpleFormWidgetHandheld.ui.xml")
    public interface HandheldUiBinder extends UiBinder<Widget, SimpleFormWidget> {
    }

    @UiTemplate("SimpleFormWidgetTablet.ui.xml")
    public interface TabletUiBinder extends UiBinder<Widget, SimpleFormWidget> {
    }

    @UiField
    Label lblTitle;
    @UiField
    Label lblDescription;
    @UiField
    FlexPanel contextPanel;    
    @UiField
    FlexPanel formFieldsPanel;

    private FieldsManager _fieldsManager;

    @UiConstructor
    public SimpleFormWidget(SimpleForm argChSimpleForm, ScreenContext argContext) {
        
        initWidget(XstoreM_GWT.getViewFactory().createSimpleFormUiBinder().createAndBindUi(this));
        
        updateContext(argContext);
        
        lblTitle.setText(argChSimpleForm.getTitle());
        // Marks the title as a heading for assistive technology.
        Roles.getHeadingRole().set(lblTitle.getElement());
        lblDescription.setText(argChSimpleForm.getDescription());

        _fieldsManager = new FieldsManager(true, argChSimpleForm.isReadOnly(), argContext);

        // create CH widget fields
        List<Field> modifiedListOfFields = new ArrayList<Field>();
        // Numbers the synthesized labels so each gets a distinct id: __synthLabel_0,
        // __synthLabel_1, and so on.
        int synthCounter = 0; 
        for(Field fld : argChSimpleForm.getFields()) {
            if(fld instanceof TextField) {
                TextField textField = (TextField)fld;
                final int LABEL_TEXT_LEN_LIMIT = 30;
                String embeddedTxtLabel = textField.getEmbeddedLabel();
                // Don't suppress labels that are 30 characters or less
                if(embeddedTxtLabel != null && embeddedTxtLabel.length() > LABEL_TEXT_LEN_LIMIT) {
                    LabelField synthesizedLongLabel = new LabelField();
                    synthesizedLongLabel.setId("__synthLabel_" + synthCounter++);
                    synthesizedLongLabel.setValue(embeddedTxtLabel);
                    modifiedListOfFields.add(synthesizedLongLabel);
                    
                    //Suppress the embedded label since we've just synthesized a (potentially too long) label
                    textField.setEmbeddedLabel("");
                }
                
            }
            // Every original field is kept, placed after its synthesized label if one was made.
            modifiedListOfFields.add(fld); 
        }
        
        List<IsWidget> allFieldWidgets = new ArrayList<IsWidget>();
        for(Field fld : modifiedListOfFields) {
            allFieldWidgets.add(_fieldsManager.createFormFieldWidget(fld, argChSimpleForm.isReadOnly(), true));
        }

        // Initialize form actions
        initActionButtons(argChSimpleForm, _fieldsManager, argContext);

        // add form fields to layout using the FlexPanel, in the order they were created
        for (IsWidget fieldWidget : allFieldWidgets) {
            formFieldsPanel.add(fieldWidget);
        }
    }

    @Override
    public FieldsManager getFieldsManager() {
        return _fieldsManager;
    }
    
    @Override
    public void setHeaderVisible(boolean argVisible) {
        // Hiding the context panel hides the header area that updateContext styles.
        contextPanel.setVisible(argVisible);
    }
    
    
    @Override
    public void updateContext(ScreenContext argContext) {
        // Styles the header panel from the popup panel context, not from the activity context.
        XstoreM_GWT.applyContextInfo(contextPanel.getElement().getStyle(), argContext.getPopupPanelInfo());
    }
    
}
