package com.welririx.xstoremgwt.server.rpc;

import com.google.gwt.user.server.rpc.RemoteServiceServlet;
import com.micros_retail.xm.cheetah.data.Screen;
import com.welririx.xstoremgwt.client.debug.CheetahDebugService;

import java.beans.XMLDecoder;
import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.util.Set;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The server-side implementation of the CheetahDebugService RPC service.
 */
public class CheetahDebugServiceImpl extends RemoteServiceServlet implements CheetahDebugService
{
  //~ Static fields/initializers -----------------------------------------------------------------

  private static final long serialVersionUID = 1L;

  /** Besides the cheetah data model's own classes, the classes that XMLEncoder writes for a Screen's values. */
  private static final Set<String> SCREEN_VALUE_CLASSES = Set.of("java.beans.XMLDecoder", "java.lang.Enum",
      "java.lang.String", "java.lang.Integer", "java.lang.Boolean", "java.math.BigDecimal", "java.util.Date",
      "java.util.ArrayList", "java.util.LinkedList", "java.util.HashMap", "java.util.LinkedHashMap", "java.util.TreeMap",
      "java.util.HashSet", "java.util.LinkedHashSet", "int", "long", "boolean");
  private static final String SCREEN_MODEL_PACKAGE = "com.micros_retail.xm.cheetah.";
  /** The methods that XMLEncoder calls for a Screen's values: adding to lists and maps, and enum constants. */
  private static final Set<String> SCREEN_VALUE_METHODS = Set.of("add", "put", "valueOf");
  /** The elements that XMLEncoder writes; XMLDecoder's others name methods, fields and classes in other ways. */
  private static final Set<String> SCREEN_XML_ELEMENTS = Set.of("java", "object", "void", "array", "class", "null",
      "string", "int", "long", "boolean", "short", "byte", "char", "float", "double");

  //~ Methods ------------------------------------------------------------------------------------

  /** @see CheetahDebugService#getScreenForXml(String) */
  @Override
  public Screen getScreenForXml(String screenXml)
  {
    // XMLDecoder creates each class and calls each method that the XML names, so it gets only screen XML
    checkOnlyScreenClassesAndMethods(screenXml);
    ByteArrayInputStream screenInput = new ByteArrayInputStream(screenXml.getBytes());
    XMLDecoder xmlDecoder = new XMLDecoder(screenInput);
    Object shouldBeScreen = xmlDecoder.readObject();
    xmlDecoder.close();

    Screen screen = null;
    try
    {
      screen = Screen.class.cast(shouldBeScreen);
    }
    catch (ClassCastException ex)
    {
      throw new IllegalArgumentException("The input that was provided is not a valid representation of a Screen object.");
    }

    return screen;
  }

  /** @throws IllegalArgumentException if the XML names a class or method that a Screen's XML does not use */
  private static void checkOnlyScreenClassesAndMethods(String argScreenXml)
  {
    DefaultHandler check = new DefaultHandler()
    {
      private StringBuilder _classElementText;

      @Override
      public void startElement(String argUri, String argLocalName, String argName, Attributes argAttributes)
          throws SAXException
      {
        checkClass(argAttributes.getValue("class"));
        String method = argAttributes.getValue("method");
        if (!SCREEN_XML_ELEMENTS.contains(argName) || ((method != null) && !SCREEN_VALUE_METHODS.contains(method)))
        {
          throw new SAXException(argName + " " + method);
        }
        _classElementText = "class".equals(argName) ? new StringBuilder() : null;
      }

      @Override
      public void characters(char[] argChars, int argStart, int argLength)
      {
        if (_classElementText != null)
        {
          _classElementText.append(argChars, argStart, argLength);
        }
      }

      @Override
      public void endElement(String argUri, String argLocalName, String argName)
          throws SAXException
      {
        if (_classElementText != null)
        {
          checkClass(_classElementText.toString().trim());
          _classElementText = null;
        }
      }

      private void checkClass(String argClassName)
          throws SAXException
      {
        // an array class such as "[Lcom.micros_retail.xm.cheetah.data.Element;" is checked by its element class
        String className = (argClassName != null) ? argClassName.replaceAll("^\\[+L?|;$", "") : null;
        if ((className != null) && !className.startsWith(SCREEN_MODEL_PACKAGE) && !SCREEN_VALUE_CLASSES.contains(className))
        {
          throw new SAXException("class " + argClassName);
        }
      }
    };
    try
    {
      SAXParserFactory factory = SAXParserFactory.newInstance();
      factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
      factory.newSAXParser().parse(new InputSource(new StringReader(argScreenXml)), check);
    }
    catch (Exception ex)
    {
      throw new IllegalArgumentException("The input that was provided is not a valid representation of a Screen object.");
    }
  }
}
