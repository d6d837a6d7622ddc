package com.welririx.xstoremgwt.client.resources;

import com.google.gwt.resources.client.ImageResource;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A lookup to translate a string key that represents the icon of a menu/input item to the corresponding
 * enumerated value for the icon.
 */
public enum XstoreMIconLookup {

    /**
     * Constant names are the lookup keys: valueOf matches them exactly, case included, so renaming
     * one breaks every caller using the old key.
     */
    COMMISSIONED_ASSOCIATE(XstoreMIcons.INSTANCE.COMMISSIONED_ASSOCIATE()),
    COMMON_CHECKMARK(XstoreMIcons.INSTANCE.COMMON_CHECKMARK()),
    COMMON_CROSSMARK(XstoreMIcons.INSTANCE.COMMON_CROSSMARK()),
    COMMON_IN_PROGRESS(XstoreMIcons.INSTANCE.COMMON_IN_PROGRESS()),
    CUST_ASSOCIATION(XstoreMIcons.INSTANCE.CUST_ASSOCIATION()),
    CUST_ASSOCIATION_BO(XstoreMIcons.INSTANCE.CUST_ASSOCIATION_BO()),
    CUST_MAINTENANCE(XstoreMIcons.INSTANCE.CUST_MAINTENANCE()),
    DEFAULT(XstoreMIcons.INSTANCE.DEFAULT()),
    SALE(XstoreMIcons.INSTANCE.SALE()),
    SALE_TENDER(XstoreMIcons.INSTANCE.SALE_TENDER()),
    SALE_TENDER_EMPTY_MENU_OPTION(XstoreMIcons.INSTANCE.SALE_TENDER_EMPTY_MENU_OPTION()),
    SALE_TENDER_SIGCAP(XstoreMIcons.INSTANCE.SALE_TENDER_SIGCAP());

    private static final Logger CLIENT_ONLY_LOGGER = Logger.getLogger(XstoreMIconLookup.class.getName());

    /**
     * Attempts to get an ImageResource represented by the iconkey.
     * @param argIconKey A stringy-enum representation of the icon to be used. Must exactly match a constant defined in
     *                   XstoreMIconLookup.
     * @return An ImageResource representing the icon for the given key, or null if argIconKey is not
     * defined in XstoreMIconLookup.
     */
    public static ImageResource getIcon(String argIconKey) {

        try {
            // valueOf throws IllegalArgumentException for an unknown key and NullPointerException
            // for a null key; both are caught below.
            XstoreMIconLookup stringyEnum = XstoreMIconLookup.valueOf(argIconKey);
            return stringyEnum._imageResource;
        } catch (Exception e) {
            CLIENT_ONLY_LOGGER.log(Level.INFO, "XstoreMIconLookup Failed - missing enum for iconkey: " +
                    argIconKey + ":" + e.getMessage());
            // Callers must handle null; the lookup never falls back to DEFAULT by itself.
            return null;
        }
    }

    /**
     * Set once in the constructor when the enum initializes, from the shared bundle instance.
     */
    private ImageResource _imageResource;

    private XstoreMIconLookup(ImageResource argImageResource) {
        _imageResource = argImageResource;
    }
}
