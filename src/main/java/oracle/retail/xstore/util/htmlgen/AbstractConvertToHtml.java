package oracle.retail.xstore.util.htmlgen;

import com.micros_retail.xm.cheetah.data.Color;
import com.micros_retail.xm.cheetah.data.Element;

/**
 * Base of the converters that turn the server's elements (rows of cells) into HTML, with the CSS
 * helpers they share.
 */
public abstract class AbstractConvertToHtml
{
  /**
   * Converts an element into HTML markup. A null element gives an empty string.
   */
  public abstract String convertToHtml(Element argElement);

  /**
   * Returns the CSS colour of the given colour, e.g. red 255, green 128, blue 0, alpha 255 gives
   * "rgba(255, 128, 0, 1)". The alpha (0 to 255) becomes an opacity from 0 to 1 with at most three
   * decimals, so alpha 128 gives 0.502.
   */
  public static String getRgba(Color argColor)
  {
    return "rgba(" + argColor.getRed() + ", " + argColor.getGreen() + ", " + argColor.getBlue() + ", "
        + toOpacity(argColor.getAlpha()) + ")";
  }

  private static String toOpacity(int argAlpha)
  {
    int thousandths = Math.round(argAlpha * 1000 / 255.0f);
    StringBuilder sb = new StringBuilder();
    sb.append(thousandths / 1000);
    int fraction = thousandths % 1000;
    if (fraction != 0)
    {
      String digits = String.valueOf(1000 + fraction).substring(1);
      int end = digits.length();
      while (digits.charAt(end - 1) == '0')
      {
        end--;
      }
      sb.append('.').append(digits.substring(0, end));
    }
    return sb.toString();
  }
}
