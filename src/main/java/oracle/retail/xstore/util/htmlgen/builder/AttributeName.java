package oracle.retail.xstore.util.htmlgen.builder;

/**
 * Names of HTML attributes that callers set through {@link Element#setAttribute(AttributeName, String)}.
 * The constant's name is the attribute name written into the markup.
 */
public enum AttributeName
{
  colspan;
}
