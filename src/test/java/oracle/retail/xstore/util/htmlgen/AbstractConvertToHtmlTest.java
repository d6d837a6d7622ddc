/*
 * Checks that getRgba writes the red, green and blue values unchanged and turns the 0-255 alpha
 * into an opacity from 0 to 1.
 */
package oracle.retail.xstore.util.htmlgen;

import static org.junit.Assert.assertEquals;

import com.micros_retail.xm.cheetah.data.Color;

import org.junit.Test;

/**
 * Checks the CSS colour made from the model's colour.
 */
public class AbstractConvertToHtmlTest
{
  @Test
  public void getRgbaGivesTheComponentsAndTheAlphaAsOpacity()
  {
    assertEquals("rgba(255, 128, 0, 1)", AbstractConvertToHtml.getRgba(color(255, 128, 0, 255)));
    // 128 / 255 is 0.50196…, written rounded to three decimals as 0.502, while 255 and 0 come out
    // as 1 and 0 without decimals.
    assertEquals("rgba(12, 34, 56, 0.502)", AbstractConvertToHtml.getRgba(color(12, 34, 56, 128)));
    assertEquals("rgba(0, 0, 0, 0)", AbstractConvertToHtml.getRgba(color(0, 0, 0, 0)));
  }

  private static Color color(int argRed, int argGreen, int argBlue, int argAlpha)
  {
    Color color = new Color();
    color.setRed(argRed);
    color.setGreen(argGreen);
    color.setBlue(argBlue);
    color.setAlpha(argAlpha);
    return color;
  }
}
