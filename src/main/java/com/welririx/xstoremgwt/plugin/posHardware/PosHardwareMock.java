package com.welririx.xstoremgwt.plugin.posHardware;

import com.welririx.xstoremgwt.client.PosHardwareDelegate;

/**
 * Mock PosHardware interface
 * <p>
 * Allow us to pretend we are using the actual POSHardware per method but provide
 * something else entirely.
 * </p>
 *
 */
public interface PosHardwareMock extends PosHardwareDelegate {
}
