/*
 * Immutable holder for a back button's label text, element id and click handler, set once by the
 * constructor and read through public final fields.
 */
package com.welririx.xstoremgwt.client.widgets;

public class BackButtonInfo {
    public final String _labelText;
    public final String _elementId;
    public final Runnable _backButtonHandler;

    public BackButtonInfo(String argLabelText,
            String argElementId,
            Runnable argBackButtonHandler) {
        super();
        this._labelText = argLabelText;
        this._elementId = argElementId;
        this._backButtonHandler = argBackButtonHandler;
    }
}
