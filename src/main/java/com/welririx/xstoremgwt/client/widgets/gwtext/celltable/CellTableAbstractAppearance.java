/*
 * Supplies the shared SafeHtml templates and the UiBinder that table appearances hand to
 * FormCellTable. FormCellTable builds its header cells, data cells, rows and table wrapper from
 * these templates and binds its container field through the binder. Each is created once per class
 * with GWT.create, and every caller gets the same instance.
 */
package com.welririx.xstoremgwt.client.widgets.gwtext.celltable;

import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.Element;
import com.google.gwt.safehtml.client.SafeHtmlTemplates;
import com.google.gwt.safehtml.shared.SafeHtml;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiTemplate;

/**
 * Common table appearance helper for all the different widget appearances.
 */
public abstract class CellTableAbstractAppearance implements CellTableAppearance {

    /**
     * GWT.create generates the template implementation; being static, one instance serves all
     * subclasses.
     */
    private static final Template TEMPLATE = GWT.create(Template.class);
    /**
     * The binder loads FormCellTableBaseAppearance.ui.xml, which has to provide the container
     * field that FormCellTable binds.
     */
    private static final Binder BINDER = GWT.create(Binder.class);

    /**
     * Gets the entry template.
     *
     * @return the entry template
     */
    @Override
    public FormCellTable.EntryTemplate getEntryTemplate() {
        return TEMPLATE;
    }

    /**
     * Ui binder.
     *
     * @return the ui binder
     */
    @Override
    public UiBinder<? extends Element, FormCellTable<?>> uiBinder() {
        return BINDER;
    }

    /**
     * The main template.
     */
    public interface Template extends FormCellTable.EntryTemplate, SafeHtmlTemplates {

        /**
         * Width and height are percentages; FormCellTable always passes 100, 100 and border 0.
         */
        @Override
        @SafeHtmlTemplates.Template("<table width=\"{0}%\" height=\"{1}%\" border=\"{2}\" role='grid'>{3}</table>")
        SafeHtml table(double width, double height, int border, SafeHtml content);

        /**
         * The touch handler reads __rowidx and __colidx back to find the touched cell. hiddenText
         * sits in a clipped, absolutely positioned div, so it stays in the DOM for screen readers
         * but is not visible.
         */
        @Override
        @SafeHtmlTemplates.Template("<td __rowidx=\"{0}\" __colidx=\"{1}\" class=\"{2}\" width=\"{3}%\"><div>{4}"
                + "<div style='clip: rect(1px, 1px, 1px, 1px); position:absolute;'>{5}</div></div></td>")
        SafeHtml td(int rowIndex, int colIndex, String clazz, double widthPercentage, SafeHtml content, String hiddenText);

        @Override
        @SafeHtmlTemplates.Template("<th class=\"{0}\" width=\"{1}%\"><div role=\"text\">{2}</div></th>")
        SafeHtml th(String headerClass, double widthPercentage, SafeHtml content);

        /**
         * Same markup as th but aria-hidden; renderAsAHeader uses it for header-only tables.
         */
        @Override
        @SafeHtmlTemplates.Template("<th class=\"{0}\" width=\"{1}%\" aria-hidden=\"true\"><div role=\"text\">{2}</div></th>")
        SafeHtml thViewOnly(String headerClass, double widthPercentage, SafeHtml content);

        @Override
        @SafeHtmlTemplates.Template("<tr height=\"35px\">{0}</tr>")
        SafeHtml tr(SafeHtml content);

        /**
         * The class variant is used for the header row of render, styled with trHidden.
         */
        @Override
        @SafeHtmlTemplates.Template("<tr class=\"{0}\" height=\"35px\">{1}</tr>")
        SafeHtml tr(String clazz, SafeHtml content);
    }

    /**
     * The specific template for this appearance.
     */
    @UiTemplate("FormCellTableBaseAppearance.ui.xml")
    public interface Binder extends UiBinder<Element, FormCellTable<?>> {
    }
}
