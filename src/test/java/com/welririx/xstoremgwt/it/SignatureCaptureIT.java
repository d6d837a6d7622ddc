package com.welririx.xstoremgwt.it;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.openqa.selenium.interactions.Actions;

/**
 * The stand-in host's signature capture: strokes drawn with the mouse, Clear, and Accept, which sends
 * the strokes to the host.
 */
public class SignatureCaptureIT extends BrowserTestBase
{
  private static final String CANVAS_IS_BLANK = "var c = document.querySelector('canvas');"
      + "var d = c.getContext('2d').getImageData(0, 0, c.width, c.height).data;"
      + "for (var i = 3; i < d.length; i += 4) { if (d[i] !== 0) { return false; } }"
      + "return true;";

  @Test
  public void clearedStrokeIsGoneAndTwoDrawnStrokesArriveWithTheirPoints()
  {
    openFresh();
    configureWorkstation("101", "1");
    click("Forms");
    click("Signature capture");
    waitForText("Credit card: $25.00");

    draw(150, 200, 500, 200);
    assertFalse((Boolean) js(CANVAS_IS_BLANK));
    click("Clear");
    waitForText("Cancel");
    assertTrue((Boolean) js(CANVAS_IS_BLANK));

    draw(200, 300, 400, 300, 400, 450);
    draw(600, 300, 800, 300);
    click("Accept");

    waitForText("action id: signature-accept");
    waitForText("strokes: 2");
    waitForText("points: 5");
    waitForText("stroke 1: 200,300 400,300 400,450");
    waitForText("stroke 2: 600,300 800,300");
  }

  /** Presses the mouse at the first page point, moves it through the others and lets go. */
  private void draw(int... argXYs)
  {
    Actions actions = new Actions(_driver).moveToLocation(argXYs[0], argXYs[1]).clickAndHold();
    for (int i = 2; i < argXYs.length; i += 2)
    {
      actions.moveToLocation(argXYs[i], argXYs[i + 1]);
    }
    actions.release().perform();
  }
}
