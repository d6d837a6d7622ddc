/*
 * Bundles the application's icon images as GWT image resources behind one shared instance, which
 * the icon lookup enum reads when its constants are created.
 */
package com.welririx.xstoremgwt.client.resources;

import com.google.gwt.core.client.GWT;
import com.google.gwt.resources.client.ClientBundle;
import com.google.gwt.resources.client.ImageResource;

/**
 * A bundle of icons used by this application.
 */
public interface XstoreMIcons extends ClientBundle {

    /**
     * GWT.create builds the bundle implementation at compile time, so callers share this instance
     * instead of creating their own.
     */
    public static final XstoreMIcons INSTANCE = GWT.create(XstoreMIcons.class);

    @Source("icon-header-associate.png")
    ImageResource COMMISSIONED_ASSOCIATE();

    @Source("icon-checkmark.png")
    ImageResource COMMON_CHECKMARK();

    @Source("icon-crossmark.png")
    ImageResource COMMON_CROSSMARK();

    @Source("icon-loader.gif")
    ImageResource COMMON_IN_PROGRESS();

    /**
     * Both customer association entries load the same magnifying-glass image.
     */
    @Source("icon-magnifying-glass.png")
    ImageResource CUST_ASSOCIATION();

    @Source("icon-magnifying-glass.png")
    ImageResource CUST_ASSOCIATION_BO();

    @Source("icon-header-customer.png")
    ImageResource CUST_MAINTENANCE();

    @Source("icon-xstorem-logo.png")
    ImageResource DEFAULT();

    /**
     * All four sale entries load the cart image, so replacing that file changes every sale icon at
     * once.
     */
    @Source("icon-cart.png")
    ImageResource SALE();

    @Source("icon-cart.png")
    ImageResource SALE_TENDER();

    @Source("icon-cart.png")
    ImageResource SALE_TENDER_EMPTY_MENU_OPTION();

    @Source("icon-cart.png")
    ImageResource SALE_TENDER_SIGCAP();
}
