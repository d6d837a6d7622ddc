package com.welririx.xstoremgwt.client.widgets;

import com.google.gwt.aria.client.Roles;
import com.google.gwt.core.client.GWT;
import com.google.gwt.core.client.Scheduler;
import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.Style;
import com.google.gwt.safehtml.shared.SafeHtml;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.Widget;
import com.googlecode.mgwt.ui.client.widget.list.celllist.CellSelectedEvent;
import com.googlecode.mgwt.ui.client.widget.list.celllist.CellSelectedHandler;
import com.googlecode.mgwt.ui.client.widget.panel.flex.FlexPanel;
import com.googlecode.mgwt.ui.client.widget.panel.scroll.ScrollPanel;
import com.micros_retail.xm.cheetah.data.ListData;
import com.micros_retail.xm.cheetah.data.ListItem;
import com.micros_retail.xm.cheetah.data.field.Field;
import com.micros_retail.xm.cheetah.data.field.GroupedListsField;
import com.welririx.xstoremgwt.client.XstoreM_GWT;
import com.welririx.xstoremgwt.client.rpc.CheetahRPC;
import com.welririx.xstoremgwt.client.util.MobileHtmlConverter;
import com.welririx.xstoremgwt.client.widgets.appearances.GroupedCellListAppearance;
import com.welririx.xstoremgwt.client.widgets.appearances.StandardTheme;
import com.welririx.xstoremgwt.client.widgets.field.IAccessibleWidget;
import com.welririx.xstoremgwt.client.widgets.field.ICheetahFieldWidgetBinder;
import com.welririx.xstoremgwt.client.widgets.gwtext.celllist.ElementWithStyles;
import com.welririx.xstoremgwt.client.widgets.gwtext.celllist.GroupedCellList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A container that holds 1 or more list objects, and manages their interaction.
 */
public class GroupedListsWidget extends Composite implements ICheetahFieldWidgetBinder, IAccessibleWidget
{
	// for the UI Binder
	private static WidgetUiBinder uiBinder = GWT.create( WidgetUiBinder.class );
	@UiField
	HTML listHeader;
	@UiField
	FlexPanel groupedListMainPanel;
	@UiField
	ScrollPanel groupedListScrollPanel;
	@UiField
	FlexPanel listContainer;
	@UiField( provided = true )
	GroupedCellList<ElementWithStyles> cellList;
	@UiField( provided = true )
	StandardTheme theme;

	// keep track on which elements are {@link ListData} objects themselves, in case the user wants to toggle hiding/showing their content
	private final Map<Integer, List<Integer>> _indexesPerHeader = new HashMap<>();
	// when a cellList item (only groupItems) is selected, we want to able to tell the correct itemID back to the server.
	private final Map<Integer, String> _selectedIndexToListItemId = new HashMap<>();
	// the ID that we provide to each list item we wish to be selectable
	private final String LISTELEMENT_ID_NAMESPACE_PREFIX = "_grpLstIdx_";

	private final GroupedCellListAppearance appearance;

	/**
	 * Constructor.
	 * 
	 * @param argGroupedListsField
	 *            - data object that holds the data needed to make this a grouped list of lists.
	 */
	public GroupedListsWidget( final GroupedListsField argGroupedListsField )
	{
		this.appearance = new GroupedCellListAppearance();

		// The two provided=true fields, cellList and theme, must be set before createAndBindUi
		// runs. The prefix passed here must match the one the selection handler uses to find items
		// by DOM id.
		this.cellList = new GroupedCellList<ElementWithStyles>( this.LISTELEMENT_ID_NAMESPACE_PREFIX, this.appearance );
		this.theme = XstoreM_GWT.getClientTheme();
		initWidget( uiBinder.createAndBindUi( this ) );
		XstoreM_GWT.applyViewFormFactor( this.listContainer.getElement() );

		cellList.addCellSelectedHandler( new CellSelectedHandler()
		{
			@Override
			public void onCellSelected( CellSelectedEvent argSelectedEvent )
			{
				// only the ListItem elements are selectable; the ListData headers toggle the visibility of their items

				// get the id of the item selected
				int selectedIdx = argSelectedEvent.getIndex();
				// this may be a valid id of a selectable ListItem, in which case we need to report back to the server
				String selectedListItemId = _selectedIndexToListItemId.get( selectedIdx );

				// Only group items are put in _selectedIndexToListItemId, so null here means the
				// index belongs to a ListData header.
				if( selectedListItemId != null )
				{
					// selected on a ListItem
					CheetahRPC.INSTANCE.processListSelection( argGroupedListsField.getSelectListItemAction().getActionKey(), selectedListItemId );
				}
				else
				{
					// selected on a {@link ListData} header: hide or show all the items that belong to it
					List<Integer> indexes = _indexesPerHeader.get( selectedIdx );

					// Every rendered index is either an item or a header, so this lookup finds a
					// list for any header. A header with no items gives an empty list and toggles
					// nothing.
					for( int idx : indexes )
					{
						// the GroupedCellList appearance labels each item with an ID, so we can look it up in the DOM
						Element listItem = DOM.getElementById( LISTELEMENT_ID_NAMESPACE_PREFIX + idx );

						// if it is hidden, we need to show it
						boolean hidden = "none".equalsIgnoreCase( listItem.getStyle().getDisplay() );

						// do the hide/show operation
						listItem.getStyle().setDisplay( hidden == true ? Style.Display.BLOCK : Style.Display.NONE );
					}
				}
			}
		} );
		// we always have to initialize the list
		init( argGroupedListsField );

		this.cellList.addListScrollEventHandler( this.groupedListScrollPanel );

		// wait until the panel has been laid out (has a height) before refreshing the scroll panel
		int DELAY_MILLIS = 100;
		// Returning true reschedules the command every DELAY_MILLIS. It keeps polling while the
		// panel height is 0 and stops after the first refresh.
		Scheduler.get().scheduleFixedDelay( new Scheduler.RepeatingCommand()
		{
			@Override
			public boolean execute()
			{
				int currentHeight = groupedListMainPanel.getElement().getClientHeight();
				if( currentHeight == 0 )
					return true;

				groupedListScrollPanel.refresh();
				return false;
			}
		}, DELAY_MILLIS );
	}

	@Override
	public String getInputFieldValue()
	{
		// This widget has no single input value, so any call throws.
		throw new UnsupportedOperationException();
	}

	@Override
	public void setAccessibilityText( String argValue )
	{
		Roles.getListRole().setAriaLabelProperty( this.cellList.getElement(), argValue );

	}

	@Override
	public void setAttribute( String argAttributeName, String argValue )
	{
		this.cellList.getElement().setAttribute( argAttributeName, argValue );
	}

	@Override
	public void updateValueFromCheetahField( Field argField )
	{
		// argField must be a GroupedListsField, otherwise the cast throws ClassCastException.
		init( (GroupedListsField) argField );
	}

	// initialization needed for this object
	private void init( final GroupedListsField argGroupedListsField )
	{
		// the header is only visible if it is not empty
		String headerString = new MobileHtmlConverter().convertToHtml( argGroupedListsField.getHeader() );
		SafeHtml htmlHeaderString = SafeHtmlUtils.fromTrustedString( headerString );

		if( !headerString.trim().isEmpty() )
		{
			this.listHeader.setHTML( htmlHeaderString );
			this.listHeader.addStyleName( "generalListHeader" );
			this.listHeader.setVisible( true );
		}
		else
			this.listHeader.setVisible( false );

		// now convert the list of lists into a list of "ElementWithStyle" objects that the cellList can use to render
		this._indexesPerHeader.clear();
		// Indexes restart at 0 on every render, so stale entries from an earlier init would point
		// at the wrong rows.
		this._selectedIndexToListItemId.clear();

		List<ElementWithStyles> bigListOfElements = new ArrayList<>();

		for( ListData listData : argGroupedListsField.getListDatas() )
		{
			ElementWithStyles ews = new ElementWithStyles( listData.getHeader(), this.appearance.css().groupHeader() );

			bigListOfElements.add( ews );

			// keep track of the indices that belong to each ListData object, for hide/show purposes
			List<Integer> listIndexesForThisGrp = new ArrayList<>();
			// The header index is the list size minus one right after it is added. For example, a
			// first group with two items gives header 0 and items 1 and 2, and the next header
			// gets 3.
			this._indexesPerHeader.put( bigListOfElements.size() - 1, listIndexesForThisGrp );

			for( ListItem listItem : listData.getListItems() )
			{
				// only the first Element of a ListItem is used
				com.micros_retail.xm.cheetah.data.Element element = listItem.getElements().get( 0 );

				// add to the actual full listing
				ews = new ElementWithStyles( element, this.appearance.css().groupItem() );
				bigListOfElements.add( ews );

				// remember which list item id belongs to this index
				this._selectedIndexToListItemId.put( bigListOfElements.size() - 1, listItem.getId() );
				// remember it belongs to the current group, in case we need to hide/show it
				listIndexesForThisGrp.add( bigListOfElements.size() - 1 );
			}
		}
		// The render order must match the indexes recorded above, since both maps and the DOM ids
		// are keyed by position in this list.
		this.cellList.render( bigListOfElements );
	}

	interface WidgetUiBinder extends UiBinder<Widget, GroupedListsWidget>
	{
		// empty
	}
}
