/*
 * Renders each menu tree node as an HTML row for an mgwt cell list: a flex div whose id is the
 * action key, holding an optional icon image and a text div with the action label. Every node may
 * be selected. The render method builds this element tree with the htmlgen builders and appends
 * its formatted markup to the cell's builder.
 */
package com.welririx.xstoremgwt.client.widgets;

import com.google.gwt.safehtml.shared.SafeHtmlBuilder;
import com.google.gwt.safehtml.shared.SafeUri;
import com.googlecode.mgwt.ui.client.widget.list.celllist.Cell;
import com.micros_retail.xm.cheetah.data.MenuTreeNode;
import com.welririx.xstoremgwt.client.XstoreM_GWT;

import oracle.retail.xstore.util.htmlgen.builder.Conditional;
import oracle.retail.xstore.util.htmlgen.builder.Element;
import oracle.retail.xstore.util.htmlgen.builder.ElementFactory;
import oracle.retail.xstore.util.htmlgen.builder.SimpleElement;

/**
 * Renders the menu nodes
 */
public class MenuTreeNodeCell implements Cell<MenuTreeNode> {
    
    /* (non-Javadoc)
     * @see com.googlecode.mgwt.ui.client.widget.list.celllist.Cell#canBeSelected(java.lang.Object)
     */
    @Override
    public boolean canBeSelected(MenuTreeNode model) {
        return true;
    }

    @Override
    public void render(SafeHtmlBuilder safeHtmlBuilder,
            final MenuTreeNode argMenuTreeNode) {
        
        // The action key becomes the row's element id, so two nodes sharing a key produce rows
        // with the same id.
        String chMenuActionId = argMenuTreeNode.getAction().getActionKey();

        // The image is only rendered when the action has an icon.
        Conditional imgCond = new Conditional(() -> argMenuTreeNode.getAction().getIconKey() != null) {
            
            @Override
            public Element<?> buildElement() {
                // Runs only when the conditional above holds, so the icon key is non-null here.
                SafeUri imageUrl = XstoreM_GWT.getImageUrl(argMenuTreeNode.getAction().getIconKey());
                    
                SimpleElement imgElement = ElementFactory.img().
                        setSrc(imageUrl.asString());
                imgElement.setClass("menuTreeNodeCellImage");
                imgElement.setAlt(""); // Ignore this field for screen readers.
                return imgElement;
            }
        };
        
        @SuppressWarnings("unchecked")
        Element<?> menuNode = ElementFactory.div().setStyle("display: -webkit-flex; -webkit-align-items: center;").
            setId(chMenuActionId)
            .addChild(imgCond)
            .addChild(ElementFactory.div().
                setText(argMenuTreeNode.getAction().getLabel()));
        
        // appendHtmlConstant adds the formatted markup as it stands, without escaping it again.
        safeHtmlBuilder.appendHtmlConstant(menuNode.getFormattedValue());
    }

    private MenuWidget.StyleType _menuStyle;
}
