package com.welririx.xstoremgwt.client.widgets.gwtext.celltable;

import com.google.gwt.dom.client.Element;
import com.google.gwt.uibinder.client.UiBinder;
import com.googlecode.mgwt.ui.client.util.MGWTCssResource;

/**
 * Widgets MUST implement this specific appearance via a {@link UiBinder}.
 */
public interface CellTableAppearance {

    /**
     * Gets the css used for the differents parts of the widget.
     *
     * @return the css
     */
    TableCss css();

    /**
     * Template used to generate the cell template. Template methods must return SafeHtml.
     *
     * @return the entry template
     */
    FormCellTable.EntryTemplate getEntryTemplate();

    /**
     * Binder used to create the root UI DOM.
     *
     * @return the uiBinder
     */
    UiBinder<? extends Element, FormCellTable<?>> uiBinder();

    /**
     * The css interface.
     */
    public interface TableCss extends MGWTCssResource {

        /**
         * Css class for the real table.
         *
         * @return the css class
         */
        @ClassName("formTable")
        String formTable();

        /**
         * Css class for the header cell.
         *
         * @return css class
         */
        @ClassName("cellTable-headerCell")
        String headerCell();

        /**
         * Css class for the odd cell.
         *
         * @return css class
         */
        @ClassName("cellTable-singleCell")
        String singleCell();

        /**
         * Css class for the even cell.
         *
         * @return css class
         */
        @ClassName("cellTable-singleCellAlternate")
        String singleCellAlternate();

        /**
         * Css class for the selected cell.
         *
         * @return css class
         */
        @ClassName("cellTable-singleCellSelected")
        String singleCellSelected();

        /**
         * Css class for invisible top row.
         *
         * @return the css class
         */
        @ClassName("cellTable-trHidden")
        String trHidden();

    }
}
