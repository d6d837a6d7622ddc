package com.micros_retail.xm.cheetah.data;

/**
 * The styles a menu can be shown in.
 */
public enum MenuStyle
{
  XSTOREM_MAIN_MENU, MENU_INTERACTION, LINE_ITEM_MENU, TENDER_MENU, MAIN_CONTEXT_MENU, PAGE_SELECTION_MENU, TILED_MENU,
  TILED_CONTEXT_MENU;
}
