/*
 * Checks CheetahDebugServiceImpl.getScreenForXml against XML written by java.beans.XMLEncoder. A
 * screen with a context and a modal text prompt must come back with the same values. XML whose
 * object is a list raises IllegalArgumentException. XML that calls System.setProperty raises the
 * same exception, and the call must not take effect.
 */
package com.welririx.xstoremgwt.server.rpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.micros_retail.xm.cheetah.data.Action;
import com.micros_retail.xm.cheetah.data.Interaction;
import com.micros_retail.xm.cheetah.data.Screen;
import com.micros_retail.xm.cheetah.data.ScreenContext;
import com.micros_retail.xm.cheetah.data.TextPrompt;

import java.beans.XMLEncoder;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

/**
 * Decodes screen XML written by java.beans.XMLEncoder back into a Screen, and refuses XML of any other object or that names a class or method outside the screen model.
 */
public class CheetahDebugServiceImplTest
{
  //~ Methods ------------------------------------------------------------------------------------

  @Test
  public void screenXmlGivesBackTheScreen()
  {
    Action accept = new Action();
    accept.setActionKey("ACCEPT");
    TextPrompt prompt = new TextPrompt();
    prompt.setDisplayAs(Interaction.DisplayAs.MODAL);
    prompt.setTitle("Enter item");
    prompt.setTheAcceptAction(accept);
    ScreenContext context = new ScreenContext();
    context.setId("SALE");
    Screen screen = new Screen();
    screen.setLocale("en_US");
    screen.setContext(context);
    screen.setInteraction(prompt);

    // Round trip through the same encoder format that the service reads, so any property the
    // decoder drops or alters fails one of the asserts below.
    Screen decoded = new CheetahDebugServiceImpl().getScreenForXml(encode(screen));

    assertEquals("en_US", decoded.getLocale());
    assertEquals("SALE", decoded.getContext().getId());
    assertTrue(decoded.getInteraction() instanceof TextPrompt);
    TextPrompt decodedPrompt = (TextPrompt) decoded.getInteraction();
    assertEquals(Interaction.DisplayAs.MODAL, decodedPrompt.getDisplayAs());
    assertEquals("Enter item", decodedPrompt.getTitle());
    assertEquals("ACCEPT", decodedPrompt.getTheAcceptAction().getActionKey());
  }

  @Test(expected = IllegalArgumentException.class)
  public void xmlOfAnotherTypeIsRefused()
  {
    // A well-formed encoder document whose object is an ArrayList, so the refusal has to come from
    // the decoded type, not from malformed XML.
    new CheetahDebugServiceImpl().getScreenForXml(encode(new ArrayList<>(Arrays.asList("a", "b"))));
  }

  @Test
  public void xmlThatCallsAMethodOutsideTheScreenModelIsRefusedBeforeItRuns()
  {
    // Hand-written decoder XML that would run System.setProperty("debugScreenTestProperty", "set")
    // if it were decoded as it stands.
    String xml = "<java class=\"java.beans.XMLDecoder\"><object class=\"java.lang.System\" method=\"setProperty\">"
        + "<string>debugScreenTestProperty</string><string>set</string></object></java>";
    try
    {
      new CheetahDebugServiceImpl().getScreenForXml(xml);
      fail("the XML was decoded");
    }
    catch (IllegalArgumentException expected)
    {
      // The property being still unset shows the refusal came before the decoder ran the call, not
      // only after decoding.
      assertNull(System.getProperty("debugScreenTestProperty"));
    }
  }

  /**
   * XMLEncoder completes its document on close, so close must come before the bytes are read; the
   * bytes become a String in the platform's default charset.
   */
  private static String encode(Object argObject)
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    XMLEncoder encoder = new XMLEncoder(out);
    encoder.writeObject(argObject);
    encoder.close();
    return new String(out.toByteArray());
  }
}
