package stubhost;

import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Stand-in for the point-of-sale host server's image, chart and signature image paths (the host is not part of
 * this project): every request gets a blank, transparent PNG of the width and height it asks for (1 pixel when
 * it names none).
 */
public class PlaceholderImageServlet extends HttpServlet
{
  //~ Static fields/initializers -----------------------------------------------------------------

  private static final long serialVersionUID = 1L;

  //~ Methods ------------------------------------------------------------------------------------

  @Override
  protected void doGet(HttpServletRequest req, HttpServletResponse resp)
      throws IOException
  {
    BufferedImage image = new BufferedImage(size(req, "width"), size(req, "height"), BufferedImage.TYPE_INT_ARGB);
    resp.setContentType("image/png");
    ImageIO.write(image, "png", resp.getOutputStream());
  }

  /** The client asks for a size of 0 before its layout is done; that too gets 1 pixel. */
  private static int size(HttpServletRequest argRequest, String argName)
  {
    String value = argRequest.getParameter(argName);
    return (value == null) ? 1 : Math.max(1, Integer.parseInt(value));
  }
}
