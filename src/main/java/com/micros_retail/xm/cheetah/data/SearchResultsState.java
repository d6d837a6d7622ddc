package com.micros_retail.xm.cheetah.data;

/**
 * A state that carries the results of a search field query.
 */
public class SearchResultsState extends CheetahState
{
  //~ Static fields/initializers -----------------------------------------------------------------

  private static final long serialVersionUID = 1L;

  //~ Instance fields ----------------------------------------------------------------------------

  private SearchResults _searchResults;

  //~ Methods ------------------------------------------------------------------------------------

  public SearchResults getSearchResults()
  {
    return _searchResults;
  }

  public void setSearchResults(SearchResults argSearchResults)
  {
    _searchResults = argSearchResults;
  }
}
