/*
 * Lays out form fields in a table with a label column and an input column, driven by the rows of a
 * FormFieldLayout. Each cell's text is a field id looked up in the layout's field map, and
 * FieldsManager creates the widget, which is then styled from the cell and placed into the table.
 * On handheld devices, rows with two or more cells show only the second cell, while other devices
 * show the first two side by side. The first focusable widget created is remembered for focus, and
 * after rendering a deferred command fixes the outer panel's height to the table's height.
 */
package com.welririx.xstoremgwt.client.widgets;

import com.google.gwt.aria.client.Roles;
import com.google.gwt.core.client.Scheduler;
import com.google.gwt.core.shared.GWT;
import com.google.gwt.dom.client.Style;
import com.google.gwt.resources.client.CssResource;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.Widget;
import com.googlecode.mgwt.ui.client.widget.panel.flex.FlexPanel;
import com.micros_retail.xm.cheetah.data.Cell;
import com.micros_retail.xm.cheetah.data.FormFieldLayout;
import com.micros_retail.xm.cheetah.data.Row;
import com.micros_retail.xm.cheetah.data.field.Field;
import com.welririx.xstoremgwt.client.XstoreM_GWT;
import com.welririx.xstoremgwt.client.util.Util;
import com.welririx.xstoremgwt.client.widgets.field.FieldsManager;
import com.welririx.xstoremgwt.client.widgets.field.IAccessibleWidget;
import com.welririx.xstoremgwt.client.widgets.gwtext.IFocusableEnhanced;

import java.util.Map;

import oracle.retail.xstore.util.htmlgen.AbstractConvertToHtml;

public class SimpleFieldLayoutWidget extends Composite implements IsFieldLayoutWidget {

    /**
     * The UI Binder
     */
    public interface WidgetUiBinder extends UiBinder<Widget, SimpleFieldLayoutWidget> {
    };
    private WidgetUiBinder _uiBinder = GWT.create(WidgetUiBinder.class);

    @UiField
    FlexTable fieldLayoutTable;
    @UiField
    FlexPanel simpleFieldMainPanel;
    /**
     * Supplies the CSS class names for the label and input columns from the template's style
     * block.
     */
    @UiField
    FieldStyle style;
    /**
     * Set by applyStyleToWidget during construction; it stays null when no created widget is
     * focusable.
     */
    private IFocusableEnhanced _firstFocusableValueWidget = null;
    
    /**
     * @param argFormFieldLayout
     * @param argFieldsManager
     * @param argIsReadOnly
     */
    public SimpleFieldLayoutWidget(FormFieldLayout argFormFieldLayout, FieldsManager argFieldsManager, boolean argIsReadOnly) {
        // Without a page name, no pagename attribute is set on any field widget.
        this( argFormFieldLayout, argFieldsManager, argIsReadOnly, null);
    }
    
    public SimpleFieldLayoutWidget(FormFieldLayout argFormFieldLayout, FieldsManager argFieldsManager, boolean argIsReadOnly, String argPageName) {
        initWidget(_uiBinder.createAndBindUi(this));
        
        // table must always cover the entire width for correct layout
        fieldLayoutTable.getElement().getStyle().setWidth(100, Style.Unit.PCT);
        
        // remove table role
        Roles.getPresentationRole().set(fieldLayoutTable.getElement());
        
        // apply padding
        simpleFieldMainPanel.getElement().getStyle().setProperty("padding", Util.convertToCssPadding(argFormFieldLayout.getPadding()));

        // Every field widget is created with embedded labels enabled.
        boolean useEmbeddedLabel = true;
        
        Map<String, Field> formFields = argFormFieldLayout.getFormFields();
        
        // Counts only non-empty rows, so skipped rows leave no gaps in the table.
        int rowIndex = 0;
        for (Row row :  argFormFieldLayout.getElement().getRows()) {
            if (row.getCells() == null || row.getCells().isEmpty()) {
                continue;
            }
            
            int columnIndex = 0;
            
            if (XstoreM_GWT.getViewFactory().isHandheld()) {
                // Fixed table layout makes column widths follow the table width rather than the
                // cell contents.
                fieldLayoutTable.getElement().getStyle().setTableLayout(Style.TableLayout.FIXED);
            }
            
            // add the label field
            if (row.getCells().size() == 1 || !XstoreM_GWT.getViewFactory().isHandheld()) {
                Cell cell = row.getCells().get(0);
                
                String fieldId = cell.getText();
                // A cell text missing from the map yields a null field, which is passed on to
                // FieldsManager unchanged.
                Field field = formFields.get(fieldId);
                Widget widget = argFieldsManager.createFormFieldWidget(field, argIsReadOnly, useEmbeddedLabel);
                
                if (argPageName != null && widget instanceof IAccessibleWidget) {
                    ((IAccessibleWidget) widget).setAttribute("pagename", argPageName);
                }
                
                // Also records this widget as the first focusable one if none was found yet, so
                // field order decides which widget gets initial focus.
                applyStyleToWidget(widget, cell);
                
                fieldLayoutTable.setCellSpacing(0);
                fieldLayoutTable.setWidget(rowIndex, columnIndex, widget);
                fieldLayoutTable.getCellFormatter().setStylePrimaryName(rowIndex, columnIndex, style.labelColumn());
                
                applyStyleToTableColumn(rowIndex, columnIndex, fieldLayoutTable.getFlexCellFormatter(), cell, widget);
                
                // Spanning two columns lets a lone cell or a fill cell use the full table width.
                if (cell.isFill() || row.getCells().size() == 1) {
                    fieldLayoutTable.getFlexCellFormatter().setColSpan(rowIndex, columnIndex, 2);
                }
                
                ++columnIndex;
            }
            
            // add the input field
            if (row.getCells().size() > 1) {
                Cell cell = row.getCells().get(1);
                
                String fieldId = cell.getText();
                Field field = formFields.get(fieldId);
                Widget widget = argFieldsManager.createFormFieldWidget(field, argIsReadOnly, useEmbeddedLabel);
                
                if (argPageName != null && widget instanceof IAccessibleWidget) {
                    ((IAccessibleWidget) widget).setAttribute("pagename", argPageName);
                }
                
                applyStyleToWidget(widget, cell);
                
                fieldLayoutTable.setWidget(rowIndex, columnIndex, widget);
                fieldLayoutTable.getCellFormatter().setStylePrimaryName(rowIndex, columnIndex, style.inputColumn());
            
                applyStyleToTableColumn(rowIndex, columnIndex, fieldLayoutTable.getFlexCellFormatter(), cell, widget);
            }
            
            ++rowIndex;
        }
        
        // Waits for layout so that the table's offset height reflects its rendered size.
        Scheduler.get().scheduleDeferred(new Scheduler.ScheduledCommand() {
            @Override
            public void execute() {
                // size the main panel to fit the rendered table
                if (fieldLayoutTable.getOffsetHeight() > 0) {
                    simpleFieldMainPanel.getElement().getStyle().setHeight(fieldLayoutTable.getOffsetHeight(), Style.Unit.PX);
                }
            }
        });
    }
    
    /**
     * @param argRow
     * @param argColumn
     * @param argCellFormatter
     * @param cell
     * @param argWidget
     */
    public void applyStyleToTableColumn(
            int argRow, 
            int argColumn, 
            FlexTable.FlexCellFormatter argCellFormatter, 
            Cell cell,
            Widget argWidget) {
        // Wrapping and alignment are set on the table cell. Horizontal alignment is also written
        // to the widget as justify-content, which takes effect when the widget lays out as a flex
        // container.
        if (cell.isWrapText()) {
            argCellFormatter.getElement(argRow, argColumn).getStyle().setWhiteSpace(Style.WhiteSpace.NORMAL);
        } else {
            argCellFormatter.getElement(argRow, argColumn).getStyle().setWhiteSpace(Style.WhiteSpace.NOWRAP);
        }
        
        switch (cell.getHorizontalAlignment()) {
            case Left:
                argWidget.getElement().getStyle().setProperty("justifyContent", Style.TextAlign.LEFT.getCssName());
                argCellFormatter.setHorizontalAlignment(argRow, argColumn, HasHorizontalAlignment.ALIGN_LEFT);
                break;
            case Center:
                argWidget.getElement().getStyle().setProperty("justifyContent", Style.TextAlign.CENTER.getCssName());
                argCellFormatter.setHorizontalAlignment(argRow, argColumn, HasHorizontalAlignment.ALIGN_CENTER);
                break;
            case Right:
                // flex-end is the justify-content value that packs items at the end of the row.
                argWidget.getElement().getStyle().setProperty("justifyContent", "flex-end");
                argCellFormatter.setHorizontalAlignment(argRow, argColumn, HasHorizontalAlignment.ALIGN_RIGHT);
                break;
            default:
                // An alignment outside the three cases stops construction with an exception; a
                // null alignment throws a NullPointerException at the switch itself.
                throw new RuntimeException("Invalid horizontal alignment parameter");
        }
        
        switch (cell.getVerticalAlignment()) {
            case Top:
                argCellFormatter.setVerticalAlignment(argRow, argColumn, HasVerticalAlignment.ALIGN_TOP);
                break;
            case Center:
                argCellFormatter.setVerticalAlignment(argRow, argColumn, HasVerticalAlignment.ALIGN_MIDDLE);
                break;
            case Bottom:
                argCellFormatter.setVerticalAlignment(argRow, argColumn, HasVerticalAlignment.ALIGN_BOTTOM);
                break;
            default:
                // Vertical alignment follows the same rule: an unknown value throws, and null
                // fails at the switch.
                throw new RuntimeException("Invalid vertical alignment parameter");
        }
    }
    
    @Override
    public IFocusableEnhanced getFirstFocusableValueWidget() {
        // Returns null if no focusable widget was created.
        return _firstFocusableValueWidget;
    }    
    
    /**
     * 
     * @param argWidget
     * @param argCell
     */
    private void applyStyleToWidget(Widget argWidget, Cell argCell) {
        // Only the first focusable widget across all rows is kept, in creation order: top row
        // first, and cell 0 before cell 1.
        if (argWidget instanceof IFocusableEnhanced) {
            // remember the first focusable value widget
            if (_firstFocusableValueWidget == null) {
                _firstFocusableValueWidget = (IFocusableEnhanced) argWidget;
            }
        }
        
        // Font size is applied in points, so a size of 12 becomes 12pt.
        argWidget.getElement().getStyle().setFontSize(argCell.getFontSize(), Style.Unit.PT);
        
        if (argCell.getFontStyle() != null) {
            // Bold and italic are only ever added, never cleared, so the widget's own weight and
            // style stay when the cell does not request them.
            if (argCell.getFontStyle().isBold()) {
                argWidget.getElement().getStyle().setFontWeight(Style.FontWeight.BOLD);
            }
            
            if (argCell.getFontStyle().isItalic()) {
                argWidget.getElement().getStyle().setFontStyle(Style.FontStyle.ITALIC);
            }
        }
        
        if (argCell.getForeground() != null) {
            // Converts the foreground color to a CSS rgba string.
            argWidget.getElement().getStyle().setColor(AbstractConvertToHtml.getRgba(argCell.getForeground()));
        }
    }
    
    /**
     * Class names generated from the template's CSS for the two table columns.
     */
    interface FieldStyle extends CssResource {
        String inputColumn();
        
        String labelColumn();
    }
    
}
