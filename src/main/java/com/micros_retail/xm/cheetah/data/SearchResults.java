/*
 * Carries the values found for one search field, paired with the id of the field the search was
 * made for.
 */
package com.micros_retail.xm.cheetah.data;

import com.micros_retail.xm.cheetah.data.field.SelectableValue;
import java.io.Serializable;
import java.util.List;

/**
 * The values found for a search field.
 */
public class SearchResults implements Serializable
{
  //~ Static fields/initializers -----------------------------------------------------------------

  private static final long serialVersionUID = 1L;

  //~ Instance fields ----------------------------------------------------------------------------

  private String _searchFieldId;
  /**
   * May be empty or null, because the setter does not check it. The order of the values is
   * whatever the caller supplied.
   */
  private List<SelectableValue> _results;

  //~ Methods ------------------------------------------------------------------------------------

  public List<SelectableValue> getResults()
  {
    return _results;
  }

  public String getSearchFieldId()
  {
    return _searchFieldId;
  }

  public void setResults(List<SelectableValue> argResults)
  {
    _results = argResults;
  }

  public void setSearchFieldId(String argSearchFieldId)
  {
    _searchFieldId = argSearchFieldId;
  }
}
