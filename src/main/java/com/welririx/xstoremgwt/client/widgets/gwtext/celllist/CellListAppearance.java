package com.welririx.xstoremgwt.client.widgets.gwtext.celllist;

import com.google.gwt.dom.client.Element;
import com.google.gwt.uibinder.client.UiBinder;
import com.googlecode.mgwt.ui.client.util.MGWTCssResource;

/**
 * Appearance of a {@link CellListEnhanced}, the counterpart of mgwt's cell list appearance for
 * the project's list: its CSS, the template of one entry and the binder of the list's root.
 */
public interface CellListAppearance {

  /**
   * The list's CSS classes; those it shares with mgwt's list keep mgwt's names.
   */
  public interface CellListCss extends MGWTCssResource {
    @ClassName("mgwt-List")
    String listCss();

    @ClassName("mgwt-List-entry")
    String entry();

    @ClassName("mgwt-List-entry-selected")
    String selected();

    /**
     * Selected entry of a list with the attribute multiSelect="true".
     */
    @ClassName("mgwt-List-entry-multiSelectSelected")
    String multiSelectSelected();

    @ClassName("mgwt-List-entry-first")
    String first();

    @ClassName("mgwt-List-entry-last")
    String last();

    @ClassName("mgwt-List-entry-canbeSelected")
    String canbeSelected();
  }

  CellListCss css();

  CellListEnhanced.EntryTemplate getEntryTemplate();

  /**
   * Binds the list's root element and its container field.
   */
  UiBinder<? extends Element, CellListEnhanced<?>> uiBinder();
}
