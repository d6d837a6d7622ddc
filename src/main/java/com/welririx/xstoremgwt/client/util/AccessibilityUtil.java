package com.welririx.xstoremgwt.client.util;

import com.google.gwt.dom.client.Document;
import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.NodeList;
import com.google.gwt.user.client.ui.Focusable;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Keyboard access helpers: which widgets the tab key reaches, keeping the tab key inside a shown
 * dialog, and the outline that marks the focused element.
 */
public class AccessibilityUtil
{
  /**
   * Id of the style element that XstoreM_GWT adds to the page head for the focus indicator.
   */
  private static final String FOCUS_INDICATOR_STYLE_ID = "accessbilityFocusIndicatorStyleID";

  private static final String FOCUS_INDICATOR_SHOWN_CSS =
      "*:focus { outline: 3px solid #1A73E8 !important; outline-offset: -3px; }";

  private static final String FOCUS_INDICATOR_HIDDEN_CSS = "*:focus { outline: none !important; }";

  /**
   * Elements the tab key can reach without a tab index of their own, and those with one.
   */
  private static final String TABBABLE_SELECTOR =
      "[tabindex], a[href], button, input, select, textarea, iframe, [contenteditable]";

  /**
   * One entry per shown dialog, in the order they were shown.
   */
  private static final List<DialogTabIndexes> SHOWN_DIALOGS = new ArrayList<DialogTabIndexes>();

  /**
   * The elements the tab key left behind for one dialog, with their tabindex attributes as they
   * were (null where there was none).
   */
  private static class DialogTabIndexes
  {
    private final Element _dialogElement;
    private final List<Element> _elements = new ArrayList<Element>();
    private final List<String> _previousTabIndexes = new ArrayList<String>();

    private DialogTabIndexes(Element argDialogElement)
    {
      _dialogElement = argDialogElement;
    }
  }

  /**
   * Every element of the document that matches the CSS selector, in document order.
   */
  public static Set<Element> getElementsByQuerySelector(String argSelector)
  {
    NodeList<Element> nodes = querySelectorAll(argSelector);
    Set<Element> elements = new LinkedHashSet<Element>();
    for (int i = 0; i < nodes.getLength(); i++)
    {
      elements.add(nodes.getItem(i));
    }
    return elements;
  }

  /**
   * Gives back to the elements outside the dialog the tab indexes that
   * {@link #manageTabIndexForDialogShow(Element)} took from them.
   */
  public static void manageTabIndexForDialogHide(Element argDialogElement)
  {
    for (int i = SHOWN_DIALOGS.size() - 1; i >= 0; i--)
    {
      DialogTabIndexes shown = SHOWN_DIALOGS.get(i);
      if (shown._dialogElement == argDialogElement)
      {
        SHOWN_DIALOGS.remove(i);
        for (int j = 0; j < shown._elements.size(); j++)
        {
          String previous = shown._previousTabIndexes.get(j);
          if (previous == null)
          {
            shown._elements.get(j).removeAttribute("tabindex");
          }
          else
          {
            shown._elements.get(j).setAttribute("tabindex", previous);
          }
        }
        return;
      }
    }
  }

  /**
   * Keeps the tab key inside the dialog while it is shown: every element outside it that the tab
   * key could reach gets tab index -1, and its former tabindex is kept for
   * {@link #manageTabIndexForDialogHide(Element)}.
   */
  public static void manageTabIndexForDialogShow(Element argDialogElement)
  {
    DialogTabIndexes shown = new DialogTabIndexes(argDialogElement);
    for (Element element : getElementsByQuerySelector(TABBABLE_SELECTOR))
    {
      if (!argDialogElement.isOrHasChild(element))
      {
        shown._elements.add(element);
        shown._previousTabIndexes.add(element.hasAttribute("tabindex") ? element.getAttribute("tabindex") : null);
        element.setTabIndex(-1);
      }
    }
    SHOWN_DIALOGS.add(shown);
  }

  /**
   * Shows or hides the outline around the focused element, through the rules of the style element
   * that XstoreM_GWT adds to the page head.
   */
  public static void setFocusedElementIndicatorEnabled(boolean argEnabled)
  {
    Element style = Document.get().getElementById(FOCUS_INDICATOR_STYLE_ID);
    style.setInnerText(argEnabled ? FOCUS_INDICATOR_SHOWN_CSS : FOCUS_INDICATOR_HIDDEN_CSS);
  }

  /**
   * Puts the widget into the tab order (tab index 0) or takes it out (-1). A focusable widget
   * sets it itself, for instance on its inner input.
   */
  public static void setWidgetFocusabilityViaKeyboard(Widget argWidget, boolean argFocusable)
  {
    int tabIndex = argFocusable ? 0 : -1;
    if (argWidget instanceof Focusable)
    {
      ((Focusable) argWidget).setTabIndex(tabIndex);
    }
    else
    {
      argWidget.getElement().setTabIndex(tabIndex);
    }
  }

  private static native NodeList<Element> querySelectorAll(String argSelector)/*-{
    return $doc.querySelectorAll(argSelector);
  }-*/;
}
