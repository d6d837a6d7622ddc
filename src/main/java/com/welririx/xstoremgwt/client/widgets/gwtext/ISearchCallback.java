package com.welririx.xstoremgwt.client.widgets.gwtext;

import com.micros_retail.xm.cheetah.data.SearchResults;

/**
 * Receives search-field results; the oracle's request objects implement this.
 */
public interface ISearchCallback {
	/**
	 * 
	 * @param argResults WS Search field response
	 */
	public void onResultsReady(SearchResults argResults);
}
