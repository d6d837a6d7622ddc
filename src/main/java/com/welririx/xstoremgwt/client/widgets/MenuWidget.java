package com.welririx.xstoremgwt.client.widgets;

import com.google.gwt.aria.client.Roles;
import com.google.gwt.core.client.Scheduler;
import com.google.gwt.dom.client.Style.Unit;
import com.google.gwt.event.dom.client.KeyDownEvent;
import com.google.gwt.event.logical.shared.HasSelectionHandlers;
import com.google.gwt.event.logical.shared.SelectionEvent;
import com.google.gwt.event.logical.shared.SelectionHandler;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;
import com.googlecode.mgwt.dom.client.recognizer.swipe.SwipeEndHandler;
import com.googlecode.mgwt.ui.client.widget.list.celllist.CellSelectedEvent;
import com.googlecode.mgwt.ui.client.widget.list.celllist.CellSelectedHandler;
import com.googlecode.mgwt.ui.client.widget.panel.flex.FlexPanel;
import com.googlecode.mgwt.ui.client.widget.panel.scroll.ScrollPanel;
import com.googlecode.mgwt.ui.client.widget.touch.TouchPanel;
import com.micros_retail.xm.cheetah.data.Action;
import com.micros_retail.xm.cheetah.data.MenuTreeNode;
import com.micros_retail.xm.cheetah.data.ScreenContext;
import com.welririx.xstoremgwt.client.XstoreM_GWT;
import com.welririx.xstoremgwt.client.event.ListScrollEvent;
import com.welririx.xstoremgwt.client.event.TapOrEnterKeyEventHandler;
import com.welririx.xstoremgwt.client.util.AccessibilityUtil;
import com.welririx.xstoremgwt.client.widgets.appearances.StandardTheme;
import com.welririx.xstoremgwt.client.widgets.gwtext.celllist.CellListEnhanced;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * A widget that contains a list of menu items intended to be used for sub-menu and context menu
 * navigation. If the provided menu tree has sub-menus, they will be displayed in a similar manner
 * to the main menu (i.e. widget containing a list of selectable nodes, and a back node for
 * navigating up the menu tree). When a menu node is selected, this widget will fire a selection
 * event so that the parent can decide what to do with the selected action.
 */
public class MenuWidget extends Composite implements IsInteractionWidget
{

	/**
	 * Enumeration containing the different styles available for this Menu.
	 */
	public enum StyleType
	{
		  /**
		   * Style type for main menu.
		   */
		  XSTOREM_MAIN_MENU(false)
		  /**
		   * Style type for menu interaction.
		   */
		  , MENU_INTERACTION(true)
		  /**
		   * Style type for line item menu.
		   */
		  , LINE_ITEM_MENU(true)
		  /**
		   * Style type for tender menu.
		   */
		  , TENDER_MENU(false)
		  /**
		   * Style type for main context menu.
		   */
		  , MAIN_CONTEXT_MENU(true)
		  /**
		   * Style type for page selection menu.
		   */
		  , PAGE_SELECTION_MENU(true)
		  /**
		   * Style type for a totally tiled/iconized menu.
		   */
		  , TILED_MENU(true)

		  /**
		   * Style type for a totally tiled/iconized context menu.
		   */
		  , TILED_CONTEXT_MENU(true);

		private final boolean _isPrompt;

		/**
		 * Constructor.
		 * 
		 * @param argIsPrompt
		 *            boolean indicating if a menu using this style should be treated as a prompt
		 */
		private StyleType(boolean argIsPrompt)
		{
			_isPrompt = argIsPrompt;
		}

		/**
		 * True when a menu in this style is treated as a prompt.
		 */
		public boolean isPrompt()
		{
			return _isPrompt;
		}
	}

	/**
	 * Handler to be notified when a submenu is selected.
	 */
	public interface SubMenuHandler
	{
		public void onSubMenu(MenuTreeNode argNode);
	}

	private class MenuNodeSelector
	{
		void selectNode(MenuTreeNode argSelectedNode, StyleType argStyle,
		    SubMenuCallback argCallback)
		{
			final Action actionOfSelectedMenuNode = argSelectedNode.getAction();
			if (argSelectedNode.getChildren() == null || argSelectedNode.getChildren().isEmpty())
			{
				// A node without children is a leaf, so its action goes to the selection handlers
				// registered on the main panel.
				SelectionEvent.fire(_mainPanel, actionOfSelectedMenuNode);
			}
			else
			{
				// show sub menu
				if (MenuWidget.this._subMenuHandler != null)
				{
					// The handler is called before the panel is cleared and the submenu is built.
					MenuWidget.this._subMenuHandler.onSubMenu(argSelectedNode);
				}
				_mainPanel.clear();
				// The node's style constant is mapped to StyleType by name, so every name it can
				// hold must exist in StyleType or valueOf throws IllegalArgumentException.
				final StyleType subMenuStyle =
				    argSelectedNode.getStyle() != null ? StyleType.valueOf(argSelectedNode
				        .getStyle().name()) : argStyle;

				final List<MenuTreeNode> submenuNodes = new ArrayList<MenuTreeNode>();
				if (argSelectedNode.getParent() != null)
				{
					// add back button as first node
					final MenuTreeNode backupNode = new MenuTreeNode();
					backupNode.setAction(argSelectedNode.getParent().getAction());
					backupNode.setBackupNode(true);
					backupNode.setChildren(argSelectedNode.getParent().getChildren());
					backupNode.setParent(argSelectedNode.getParent().getParent());
					backupNode.setStyle(argSelectedNode.getParent().getStyle());
					submenuNodes.add(backupNode);
				}
				submenuNodes.addAll(argSelectedNode.getChildren());
				final Widget subMenuWidget = argCallback.getSubMenu(submenuNodes, subMenuStyle);

				_mainPanel.add(subMenuWidget);
			}
		}
	}

	/**
	 * Builds the widget that displays a list of menu nodes. Implemented by the caller.
	 */
	private interface SubMenuCallback
	{
		/**
		 * Returns a widget containing the given children of the current menu tree node. The widget
		 * may contain further submenus.
		 * 
		 * @param argChMenuTreeNodes
		 *            the children of the current submenu node
		 * @param argStyleType
		 *            the style to use for the widget
		 * @return a submenu widget containing the passed in children of the current menu tree node
		 */
		Widget getSubMenu(List<MenuTreeNode> argChMenuTreeNodes, StyleType argStyleType);
	}

	/**
	 * Touch panel that can fire selection events for actions.
	 */
	private class TouchPanelWithSelectableAction extends TouchPanel implements
	    HasSelectionHandlers<Action>
	{

		@Override
		public HandlerRegistration addSelectionHandler(SelectionHandler<Action> argHandler)
		{
			return addHandler(argHandler, SelectionEvent.getType());
		}

	}

	/**
	 * Reference to panel that contains scroll panel.
	 */
	private final TouchPanelWithSelectableAction _mainPanel;

	/**
	 * Reference to cell list displayed. Null if this is a panel with icons.
	 */
	private CellListEnhanced<?> _cellList;

	/**
	 * Will contain and hold all menu nodes in case the menu is tiled/iconized.
	 */
	private final FlexPanel _iconPanel;

	/**
	 * Reference to the current style being used for this menu.
	 */
	private final StyleType _menuStyle;

	/**
	 * Reference to the filtered menu tree structure used in this menu.
	 */
	private final MenuTreeNode _rootMenuNode;

	/**
	 * Reference to the submenu handler in case optional sub menus are included.
	 */
	private SubMenuHandler _subMenuHandler;

	private MenuNodeSelector _nodeSelector = new MenuNodeSelector();

	/**
	 * Keeps reference to the longest word to calculate the maximum allowable space in case of
	 * rendering in a TILED visual style.
	 */
	private int _longestWordLength = 0;

	/**
	 * Back action of the current tiled level for callers that draw their own back button; null
	 * while the current tiled level has no back node.
	 */
	private BackButtonInfo _backupInfo = null;

	/**
	 * Constructor.
	 * 
	 * @param argChMenuTreeNode
	 *            the menu (tree) containing the menu actions that make up this menu. If the root of
	 *            this tree has child actions which do not have any further submenus, this menu is
	 *            kept in a single-level menu.
	 * @param argOptionalActionsToFilterOut
	 *            optional list of Action objects that should be removed from the argChMenuTreeNode;
	 *            may be null
	 * @param argSelectionHandler
	 *            a selection handler
	 * @param argStyleType
	 *            the style to use with this menu
	 */
	public MenuWidget(MenuTreeNode argChMenuTreeNode, List<Action> argOptionalActionsToFilterOut,
	    final SelectionHandler<Action> argSelectionHandler, final StyleType argStyleType)
	{

		// The main panel is the source of all SelectionEvents, so selection handlers must be
		// registered on it.
		_mainPanel = new TouchPanelWithSelectableAction();

		if (!menuTreeIsEmpty(argChMenuTreeNode))
		{
			// filter out unusable menu actions.
			_rootMenuNode = getFilteredMenuTreeNode(argChMenuTreeNode, argOptionalActionsToFilterOut);
			if (_rootMenuNode != null)
			{
				// The filtered copy has no parent, so the original parent is restored. This lets
				// the back node of a first-level submenu lead further up, past this menu's root.
				_rootMenuNode.setParent(argChMenuTreeNode.getParent());
			}

		}
		else
		{
			_rootMenuNode = null;
		}

		_menuStyle = argStyleType;

		_mainPanel.addSelectionHandler(argSelectionHandler);

		// Tiled styles build a tile panel and leave _cellList null; every other style builds a
		// scrolling cell list and leaves _iconPanel null.
		if (argStyleType == StyleType.TILED_MENU || argStyleType == StyleType.TILED_CONTEXT_MENU)
		{
			if (!menuTreeIsEmpty(_rootMenuNode))
			{
				_iconPanel = createIconPanel(_rootMenuNode.getChildren(), _menuStyle);
				_mainPanel.add(_iconPanel);
			}
			else
			{
				_iconPanel = null;
			}
			_cellList = null;
		}
		else
		{
			if (!menuTreeIsEmpty(_rootMenuNode))
			{

				final Widget widget = createAndInitCellList(_rootMenuNode.getChildren(), _menuStyle);
				_mainPanel.add(widget);
			}
			else
			{
				// If the filtered tree is empty, nothing is added and the panel stays empty.
				_cellList = null;
			}
			_iconPanel = null;
		}

		_mainPanel.getElement().addClassName(
		    XstoreM_GWT.getClientTheme().css().menuWidget());
		// Exposes the style name on the element, as the cell list and tiles do with their own
		// attributes.
		_mainPanel.getElement().setAttribute("menu-type", argStyleType.name());
		XstoreM_GWT.applyViewFormFactor(_mainPanel.getElement());

		initWidget(_mainPanel);

		// mark the main panel as a navigation landmark
		Roles.getNavigationRole().set(_mainPanel.getElement());

	}

	/**
	 * Creates a menu without any omitted menu actions.
	 * 
	 * @param argChMenuTreeNode
	 *            the menu (tree) containing the menu actions that make up this menu. If the root of
	 *            this tree has child actions which do not have any further submenus, this menu will
	 *            be displayed in single-level menu form.
	 * @param argHandler
	 *            a selection handler
	 * @param argStyle
	 *            the style to use with this menu
	 */
	public MenuWidget(MenuTreeNode argChMenuTreeNode, SelectionHandler<Action> argHandler,
	    StyleType argStyle)
	{
		this(argChMenuTreeNode, null, argHandler, argStyle);
	}

	/**
	 * Constructor that adds handler for list scroll events.
	 * 
	 * @see #MenuWidget(MenuTreeNode, List, SelectionHandler, StyleType)
	 * @param argListScrollHandler
	 *            the handler for list scroll events
	 */
	public MenuWidget(MenuTreeNode argChMenuTreeNode, SelectionHandler<Action> argHandler,
	    StyleType argStyle, ListScrollEvent.Handler argListScrollHandler)
	{
		this(argChMenuTreeNode, null, argHandler, argStyle);
		// The scroll handler goes only on the list built by the constructor. Lists built later for
		// submenus or by reset do not get it, and tiled menus have no list.
		if (_cellList != null)
		{
			_cellList.addListScrollEventHandler(argListScrollHandler);
		}
	}

	public HandlerRegistration addSwipeEndHandler(SwipeEndHandler argHandler)
	{
		return _mainPanel.addSwipeEndHandler(argHandler);
	}

	public BackButtonInfo getBackupInfo()
	{
		return _backupInfo;
	}

	/**
	 * @return the current menu tree used for this menu widget
	 */
	public MenuTreeNode getMenuTreeNode()
	{
		return _rootMenuNode;
	}

	@Override
	public boolean hasActions()
	{
		return !isEmpty();
	}

	/**
	 * @return true if this menu has no actions to display.
	 */
	public boolean isEmpty()
	{
		return menuTreeIsEmpty(_rootMenuNode);
	}

	/**
	 * Resets this menu widget. I.e. brings widget back to its root menu level.
	 */
	public void reset()
	{

		// Rebuilds from the filtered root, which discards any submenu currently shown.
		_mainPanel.clear();
		if (!isEmpty())
		{
			_mainPanel.add(_iconPanel != null ? createIconPanel(_rootMenuNode.getChildren(), _menuStyle)
			    : createAndInitCellList(_rootMenuNode.getChildren(), _menuStyle));
		}
	}

	/**
	 * Sets the handler notified when a submenu item is selected.
	 * 
	 * @param argHandler
	 *            the handler for this event
	 */
	public void setSubMenuHandler(SubMenuHandler argHandler)
	{
		_subMenuHandler = argHandler;
	}

	@Override
	public void updateContext(ScreenContext argContext)
	{
		// nothing to update
	}

	/**
	 * Creates a cell list of menu actions.
	 * 
	 * @param argChMenuTreeNodes
	 *            the children of the current submenu node
	 * @param argStyleType
	 *            the style to use with this cell list
	 * @return a scroll panel containing the generated cell list
	 */
	private Widget createAndInitCellList(List<MenuTreeNode> argChMenuTreeNodes,
	    final StyleType argStyleType)
	{

		final CellListEnhanced<MenuTreeNode> cellList = new CellListEnhanced<>(new MenuTreeNodeCell());


		final List<MenuTreeNode> menuNodeList = new ArrayList<MenuTreeNode>();
		menuNodeList.addAll(argChMenuTreeNodes);

		cellList.addCellSelectedHandler(new CellSelectedHandler()
		{

			@Override
			public void onCellSelected(CellSelectedEvent argEvent)
			{

				// The event index is looked up in this local copy, so it must keep the order that
				// was rendered.
				final MenuTreeNode selectedNode = menuNodeList.get(argEvent.getIndex());
				_nodeSelector.selectNode(selectedNode, argStyleType, new SubMenuCallback()
				{
					@Override
					public Widget getSubMenu(List<MenuTreeNode> argSubMenuNodes, StyleType argStyle)
					{
						return createAndInitCellList(argSubMenuNodes, argStyle);
					}

				});
			}
		});

		cellList.render(menuNodeList);

		cellList.getElement().setAttribute("list-type", argStyleType.name());
		XstoreM_GWT.applyViewFormFactor(cellList.getElement());
		
		// Marks lists that start with a back node, so styles can treat them apart.
		if (menuNodeList.stream().anyMatch(node -> node.isBackupNode()))
			cellList.getElement().setAttribute("backaction", "true");
		
		final ScrollPanel scroll = new ScrollPanel();
		scroll.setBounce(false);
		scroll.add(cellList);

		// _cellList always refers to the most recently built list, whether it came from the
		// constructor, reset or a submenu.
		_cellList = cellList;
		return scroll;
	}

	/**
	 * Creates a tile panel of menu actions.
	 * 
	 * @param argMenuNodes
	 *            the tree node containing the menu actions to include
	 * @param argStyleType
	 *            the style to use with this tiled menu
	 * @return the generated tile menu widget
	 */
	private FlexPanel createIconPanel(List<MenuTreeNode> argMenuNodes, final StyleType argStyleType)
	{
		final List<MenuTreeNode> menuNodeList = new ArrayList<MenuTreeNode>();
		menuNodeList.addAll(argMenuNodes);

		final FlexPanel iconPanel = new FlexPanel();

		// add optional top back action
		Optional<MenuTreeNode> backAction =
		    argMenuNodes.stream().filter(n -> n.isBackupNode()).findFirst();

		final StandardTheme theme = XstoreM_GWT.getClientTheme();

		// a level without a back node has no back info for callers
		_backupInfo = null;
		if (backAction.isPresent())
		{
			final MenuTreeNode backNode = backAction.get();
			final String backText = backNode.getAction().getLabel();
			final String backId = backNode.getAction().getActionKey();

			if (StyleType.TILED_CONTEXT_MENU == argStyleType)
			{
				final TouchPanel backPanel = new TouchPanel();
				backPanel.getElement().setId(backId);
				backPanel.addStyleName(theme.css().tiledMenuBackActionPanel());
				TapOrEnterKeyEventHandler handler =
				    () -> _nodeSelector.selectNode(backNode, argStyleType, new SubMenuCallback()
				    {
					    @Override
					    public Widget getSubMenu(List<MenuTreeNode> argSubMenuNodes,
					        StyleType argStyle)
					    {
						    return createIconPanel(argSubMenuNodes, argStyle);
					    }
				    });
				backPanel.addTapHandler(handler);
				backPanel.addDomHandler(handler, KeyDownEvent.getType());
				AccessibilityUtil.setWidgetFocusabilityViaKeyboard(backPanel, true);

				final Label backLabel = new Label(backText);
				backLabel.addStyleName(theme.css().tiledMenuBackActionLabel());
				backLabel.getElement().setAttribute("menu-type", argStyleType.name());
				backPanel.add(backLabel);
				iconPanel.add(backPanel);
			}
			else
			{
				// expose the back action so the caller can render its own back button
				final Runnable backRunnable = () -> _nodeSelector.selectNode(backNode,
				    argStyleType, new SubMenuCallback()
				    {
					    @Override
					    public Widget getSubMenu(List<MenuTreeNode> argSubMenuNodes,
					        StyleType argStyle)
					    {
						    return createIconPanel(argSubMenuNodes, argStyle);
					    }
				    });
				_backupInfo = new BackButtonInfo(backText, backId, backRunnable);
			}
		}

		final FlexPanel container = new FlexPanel();
		container.addStyleName(theme.css().tiledMenuContainer());
		iconPanel.add(container);

		for (final MenuTreeNode selectedNode : argMenuNodes)
		{
			// The back node was handled above and gets no tile.
			if (selectedNode.isBackupNode())
				continue;
			// Labels are split at spaces and hyphens. The field is never reset, so it only grows
			// across menu levels.
			String[] words = selectedNode.getAction().getLabel().split("[ -]");
			for (String word : words)
			{
				if (word.length() > _longestWordLength)
				{
					_longestWordLength = word.length();
				}
			}
			final TouchPanel option = new TouchPanel();
			option.setVisible(false);
			container.add(option);

			option.addStyleName(theme.css().tiledMenuOption());
			option.getElement().setId(selectedNode.getAction().getActionKey());
			option.getElement().setAttribute("menu-Type", argStyleType.name());
			XstoreM_GWT.applyViewFormFactor(option.getElement());

			if (selectedNode.getAction().getIconKey() != null)
			{
				final Image optionIcon =
				    new Image(XstoreM_GWT.getImageUrl(selectedNode.getAction().getIconKey()));
				// The label carries the text, so the icon is hidden from screen readers.
				optionIcon.getElement().setAttribute("aria-hidden", "true");
				optionIcon.getElement().getStyle().setMarginBottom(2, Unit.PX);
				option.add(optionIcon);
			}

			final Label label = new Label(selectedNode.getAction().getLabel());
			label.addStyleName(theme.css().headerTextTablet());
			option.add(label);

			TapOrEnterKeyEventHandler handler = () ->

				_nodeSelector.selectNode(selectedNode, argStyleType, new SubMenuCallback()
				{

					@Override
					public Widget getSubMenu(List<MenuTreeNode> argSubMenuNodes, StyleType argStyle)
					{
						return createIconPanel(argSubMenuNodes, argStyle);
					}

				});
			// The same handler serves taps and key-down events, so keyboard users can select the
			// option once it is focusable.
			option.addTapHandler(handler);
			option.addDomHandler(handler, KeyDownEvent.getType());
			AccessibilityUtil.setWidgetFocusabilityViaKeyboard(option, true);
			
			// Runs deferred so that container.getOffsetWidth() is read after the browser has laid
			// out the new panel; each option stays hidden until it has been sized here. Example
			// for TILED_MENU in a 600px container: ideal 0.17*600 = 102, margin 12.24, decoration
			// 4*(12.24+10+2) = 96.96, max width (600-96.96)/2 = 251, font 12.24px, height 102.
			Scheduler.get().scheduleDeferred(() -> {

				// If a context menu, this will apply some determined constants to make it smaller.
				final double SIZE_REDUCTION_FACTOR = (argStyleType == StyleType.TILED_CONTEXT_MENU) ? .40 : 1;
				final double TILE_SIZE_RATIO = (argStyleType == StyleType.TILED_CONTEXT_MENU) ? .45 : .17;

				// Example for TILED_CONTEXT_MENU at 600px: ideal 0.45*600 = 270, margin 4,
				// decoration 64, max width 268, so the ideal drops to 268, font 32.16px and height
				// 268*0.40 = 107.2.
				double idealPxDim = TILE_SIZE_RATIO * container.getOffsetWidth();
				

				// If it's too small, scale it up to 80px for phones, 90px for tablets
				if (XstoreM_GWT.getViewFactory().isHandheld() && idealPxDim < 80)
				{
					idealPxDim = 80;
				}
				else if (XstoreM_GWT.getViewFactory().isTablet() && idealPxDim < 90)
				{
					idealPxDim = 90;
				}
				
				// Add on the margin
				double margin =
				    (argStyleType == StyleType.TILED_CONTEXT_MENU) ? 4 : (idealPxDim * 0.12);
				int padding = 10;
				// Get the widest size a tile may take
				double decoration = 4 * (margin + padding + 2);
				int maxPxWidth = (int) ((container.getOffsetWidth() - decoration) / 2);

				// If the ideal pixel dim (based on height and most likely width as well) is bigger than the
				// maximum available on a device, then set the size to that lower number.
				if (idealPxDim > maxPxWidth)
				{
					idealPxDim = maxPxWidth;
				}

				// Get the font size based off of that minimum width
				double pxFontSize = 0.12 * idealPxDim;
				
				// Don't let the font get smaller than 12px
				if (pxFontSize < 12)
				{
					pxFontSize = 12;
				}

				// The loop has finished before any deferred command runs, so every tile is sized
				// from the longest word of all labels seen so far. Example: a 10-letter word at
				// 12.24px gives 10*15.5/30*12.24 = 63.24px, below an ideal of 102, so 102 is used.
				double fitPxWidth = _longestWordLength * 15.5 / 30 * pxFontSize;

				double pxWidthToUse = (fitPxWidth > idealPxDim) ? fitPxWidth : idealPxDim;
				
				// Again, don't let it grow too big
				if (pxWidthToUse > maxPxWidth)
				{
					pxWidthToUse = maxPxWidth;
				}
				
				// The height is derived from the base size, reduced for context menus
				double height = idealPxDim * SIZE_REDUCTION_FACTOR;

				option.getElement().getStyle()
				    .setProperty("flexBasis", pxWidthToUse + Unit.PX.toString());
				option.getElement().getStyle()
				    .setProperty("height", height + Unit.PX.toString());
				option.getElement().getStyle().setFontSize(pxFontSize, Unit.PX);
				// Margin is truncated to whole pixels, so 12.24 becomes 12 and the real footprint
				// is slightly smaller than the decoration reserved above.
				option.getElement().getStyle().setMargin((int) margin, Unit.PX);
				option.getElement().getStyle().setPadding(padding, Unit.PX);
				option.setVisible(true);
			});
		}

		// add important attributes
		container.getElement().setAttribute("list-type", argStyleType.name());
		XstoreM_GWT.applyViewFormFactor(container.getElement());

		if (menuNodeList.stream().anyMatch(node -> node.isBackupNode()))
			container.getElement().setAttribute("backaction", "true");
		return iconPanel;
	}

	/**
	 * Filters out unusable menu actions (i.e. those that are disabled or are included in the
	 * optional list argument).
	 * 
	 * @param argRootMenuTreeNode
	 *            root of the menu tree structure to filter
	 * @param argOptionalActionsToFilterOut
	 *            optional list of Action objects to be removed from the menu tree
	 * @return the filtered copy of the tree, or null if no children remain
	 */
	private MenuTreeNode getFilteredMenuTreeNode(MenuTreeNode argRootMenuTreeNode,
	    List<Action> argOptionalActionsToFilterOut)
	{

		// A null filter list is treated as empty.
		final List<Action> optionalActionsToFilterOut =
		    argOptionalActionsToFilterOut == null ? new ArrayList<Action>()
		        : argOptionalActionsToFilterOut;

		final MenuTreeNode newMenuTreeNode = new MenuTreeNode();
		newMenuTreeNode.setAction(argRootMenuTreeNode.getAction());
		newMenuTreeNode.setChildren(new ArrayList<MenuTreeNode>());
		newMenuTreeNode.setStyle(argRootMenuTreeNode.getStyle());
		newMenuTreeNode.setBackupNode(argRootMenuTreeNode.isBackupNode());
		for (MenuTreeNode childNode : argRootMenuTreeNode.getChildren())
		{

			// only keep the good stuff
			if (childNode != null
			    && childNode.getAction().getIsEnabled()
			    && !optionalActionsToFilterOut.contains(childNode.getAction())
			    && !(XstoreM_GWT.getViewFactory().isTablet() && childNode.getAction()
			        .isQuickAction()))
			{
				// A back node is copied as a leaf even if it has children, so the copy holds no
				// children for it.
				if (childNode.getChildren() != null && childNode.getChildren().size() > 0
				    && !childNode.isBackupNode())
				{
					// recursively check menu node beneath current child node
					final MenuTreeNode filteredSubmenu =
					    getFilteredMenuTreeNode(childNode, optionalActionsToFilterOut);
					// A submenu left without children after filtering is dropped completely, not
					// shown as an empty entry.
					if (filteredSubmenu != null)
					{
						filteredSubmenu.setParent(newMenuTreeNode);
						newMenuTreeNode.getChildren().add(filteredSubmenu);
					}
				}
				else
				{
					// copy the leaf node under the new parent
					final MenuTreeNode childNodeCopy = new MenuTreeNode();
					childNodeCopy.setAction(childNode.getAction());
					childNodeCopy.setParent(newMenuTreeNode);
					childNodeCopy.setStyle(childNode.getStyle());
					childNodeCopy.setBackupNode(childNode.isBackupNode());
					newMenuTreeNode.getChildren().add(childNodeCopy);
				}
			}
		}

		// if the new tree ends up with no children, just return null
		if (!newMenuTreeNode.getChildren().isEmpty())
		{
			return newMenuTreeNode;
		}
		else
		{
			return null;
		}
	}

	/**
	 * @param argMenuTreeNode
	 *            the menu tree to check
	 * @return true if the tree is null or has no children
	 */
	private boolean menuTreeIsEmpty(MenuTreeNode argMenuTreeNode)
	{
		// A null tree, null children and an empty child list all count as empty.
		return argMenuTreeNode == null || argMenuTreeNode.getChildren() == null
		    || argMenuTreeNode.getChildren().isEmpty();
	}
}
