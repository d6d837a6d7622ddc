package com.welririx.xstoremgwt.client.widgets;

import com.google.gwt.event.dom.client.KeyUpHandler;
import com.googlecode.mgwt.dom.client.event.tap.TapHandler;

// Convenience interface combining TapHandler and KeyUpHandler
public interface TapHandlerAndKeyUpHandler extends TapHandler, KeyUpHandler {
}
