package com.micros_retail.xm.cheetah.data;

import java.io.Serializable;
import java.util.List;

/**
 * An item of a list, shown as one or more elements.
 */
public class ListItem implements Serializable
{
  //~ Static fields/initializers -----------------------------------------------------------------

  private static final long serialVersionUID = 1L;

  //~ Instance fields ----------------------------------------------------------------------------

  private String _id;
  private List<Element> _elements;

  //~ Methods ------------------------------------------------------------------------------------

  public List<Element> getElements()
  {
    return _elements;
  }

  public String getId()
  {
    return _id;
  }

  public void setElements(List<Element> argElements)
  {
    _elements = argElements;
  }

  public void setId(String argId)
  {
    _id = argId;
  }
}
