package com.welririx.xstoremgwt.client.widgets;

import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.Style;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HTMLPanel;
import com.google.gwt.user.client.ui.Widget;
import com.googlecode.mgwt.ui.client.widget.panel.flex.FlexPanel;
import com.micros_retail.xm.cheetah.data.FormFieldLayout;
import com.micros_retail.xm.cheetah.data.field.Field;
import com.welririx.xstoremgwt.client.util.MobileHtmlConverter;
import com.welririx.xstoremgwt.client.util.Util;
import com.welririx.xstoremgwt.client.widgets.field.FieldsManager;
import com.welririx.xstoremgwt.client.widgets.field.IAccessibleWidget;
import com.welririx.xstoremgwt.client.widgets.field.ImageUpdatable;
import com.welririx.xstoremgwt.client.widgets.gwtext.IFocusableEnhanced;

import java.util.Map;

/**
 * A field layout widget for a vertical list type layout panel.
 * 
 */
public class ListFieldLayoutWidget extends Composite implements IsFieldLayoutWidget
{
	// for the UI Binder
	private static WidgetUiBinder uiBinder = GWT.create( WidgetUiBinder.class );
	@UiField
	HTMLPanel pagePanel;
	/** Layout panel a placeholder that we can put an HTML panel in, so that direct calls to DOM.xxx() will work correctly. */
	@UiField
	FlexPanel listLayoutMainPanel;

	public ListFieldLayoutWidget( FormFieldLayout argFormFieldLayout, FieldsManager argFieldsManager, boolean argIsReadOnly )
	{
		// With a null page name, no "pagename" attribute is set on any widget.
		this( argFormFieldLayout, argFieldsManager, argIsReadOnly, null );
	}

	/**
	 * Construct a ListFieldLayoutWidget.
	 * 
	 * @param argFormFieldLayout
	 *            the {@link FormFieldLayout} from xml data
	 * @param argFieldsManager
	 *            to create a corresponding widget for the field (like a Grid layout now has a bunch of actual widgets inside of it)
	 * @param argIsReadOnly
	 *            if the widget belongs to a ReadOnlyForm then we do not want it to be editable: widgets need to know this
	 * @param argPageName
	 *            the name of the page the list field widget belongs to.
	 */
	public ListFieldLayoutWidget( FormFieldLayout argFormFieldLayout, FieldsManager argFieldsManager, boolean argIsReadOnly, String argPageName )
	{
		// The UiFields are bound only by createAndBindUi, so this must run before pagePanel is
		// touched.
		initWidget( uiBinder.createAndBindUi( this ) );
		String layoutString = new MobileHtmlConverter().convertToHtml( argFormFieldLayout.getElement() );

		// This markup supplies the "XSTFRMID_" + fieldId placeholder elements that the loop below
		// looks up and replaces, so it must come first.
		pagePanel.getElement().setInnerHTML( layoutString );
		pagePanel.getElement().getStyle().setProperty( "padding", Util.convertToCssPadding( argFormFieldLayout.getPadding() ) );

		// LayoutAlignment
		if( argFormFieldLayout.getLayoutLocation() != null )
		{
			switch( argFormFieldLayout.getLayoutLocation() )
			{
				case Top:
					// This uses the webkit-prefixed property; a location outside Top, Center and
					// Bottom leaves alignment unset.
					pagePanel.getElement().getStyle().setProperty( "webkitAlignItems", "flex-start" );
					break;
				case Center:
					pagePanel.getElement().getStyle().setProperty( "webkitAlignItems", "center" );
					break;
				case Bottom:
					pagePanel.getElement().getStyle().setProperty( "webkitAlignItems", "flex-end" );
					break;
				default:
					break;
			}
		}

		// Now we iterate through each 'id' => {XML.xsd Field object} pair in our Map.
		Map<String, Field> formFields = argFormFieldLayout.getFormFields();
		// the ability to allow labels to display either inside (embedded) or outside (the default) them if applicable to the field type
		boolean useEmbeddedLabels = true;

		for( String fieldId : formFields.keySet() )
		{
			Field field = formFields.get( fieldId );
			// The layout markup must contain a placeholder for every field id, or element is null
			// and getStyle below throws.
			Element element = pagePanel.getElementById( "XSTFRMID_" + fieldId );

			Widget widget = argFieldsManager.createFormFieldWidget( field, argIsReadOnly, useEmbeddedLabels );

			// images manage their own margins; every other widget gets a small margin
			if( !( widget instanceof ImageUpdatable ) )
			{
				widget.getElement().getStyle().setMargin( 2.0, Style.Unit.PX );
			}

			// if there's a forecolor, put that on the field widget itself as well.
			final String color = element.getStyle().getColor();

			// The colour is read from the placeholder before pagePanel.add replaces that element
			// with the widget.
			if( color != null && !color.isEmpty() )
				widget.getElement().getStyle().setColor( element.getStyle().getColor() );

			// associate the page name with every widget that implements IAccessibleWidget, for accessibility and automation purposes
			if( argPageName != null && widget instanceof IAccessibleWidget )
				( (IAccessibleWidget) widget ).setAttribute( "pagename", argPageName );

			// add it to the panel as a child widget in place of its placeholder element
			pagePanel.add( widget, "XSTFRMID_" + fieldId );
		}
	}

	@Override
	public IFocusableEnhanced getFirstFocusableValueWidget()
	{
		// This always returns null, so callers must handle having no focus target.
		return null;
	}

	/**
	 * {@link UiBinder} boilerplate.
	 */
	public interface WidgetUiBinder extends UiBinder<Widget, ListFieldLayoutWidget>
	{
		// empty
	}
}
