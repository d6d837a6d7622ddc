/*
 * Checks two kinds of refused entry on the configuration screens: IDs that are empty or not
 * numbers are listed by field name under one message, and a server port with nothing listening
 * fails the connection test, which then succeeds with the web application's port.
 */
package com.welririx.xstoremgwt.it;

import java.io.IOException;
import java.net.ServerSocket;

import org.junit.Test;

/**
 * Entries the workstation configuration refuses, and what it shows for them.
 */
public class ConfigRefusalsIT extends BrowserTestBase
{
  @Test
  public void emptyOrNonNumericIdsAreListedAsInvalid()
  {
    openFresh();
    click("Agree");
    configureServer();
    click("Location Details");
    type(0, "abc");
    type(1, "");
    click("Save");

    waitForText("Some values are invalid.");
    // Each invalid field is listed by its label, so both entries must show here.
    waitForText("Store Number");
    waitForText("Register Number");

    click("Back");
    waitForText("Location Details");
  }

  @Test
  public void serverThatDoesNotAnswerFailsTheConnectionTest() throws IOException
  {
    int deadPort;
    // Port 0 lets the system pick a free port, and closing the socket at once leaves no listener
    // on it.
    try (ServerSocket socket = new ServerSocket(0))
    {
      deadPort = socket.getLocalPort();
    }

    openFresh();
    click("Agree");
    click("Change Server");
    click("Advanced");
    type(0, "localhost");
    type(1, String.valueOf(deadPort));
    click("Test Connection");
    waitForText("The connection test failed.");
    click("OK");

    type(1, CLIENT_PORT);
    click("Test Connection");
    waitForText("The connection test succeeded.");
  }
}
