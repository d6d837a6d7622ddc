package com.welririx.xstoremgwt.client.widgets.gwtext;

import com.google.gwt.core.client.Scheduler;
import com.google.gwt.safehtml.shared.SafeHtmlBuilder;
import com.google.gwt.user.client.ui.MultiWordSuggestOracle;
import com.google.gwt.user.client.ui.SuggestOracle;
import com.micros_retail.xm.cheetah.data.SearchResults;
import com.micros_retail.xm.cheetah.data.field.SelectableValue;
import com.welririx.xstoremgwt.client.rpc.CheetahRPC;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Logger;

/**
 * External data based suggest oracle.
 * 
 * This supports the proper behavior for most of the common use-cases:
 * NOTE: rapid multiple requests or requests while a request is pending are only sent after the last
 *  one is processed - for request thrashing optimization.
 *
 */
public class ExternalDataSuggestOracle extends SuggestOracle {
	private final static Logger CLIENT_ONLY_LOGGER = Logger
			.getLogger(ExternalDataSuggestOracle.class.getName());

	private final static char WHITESPACE_CHAR = ' ';
	private final static String WHITESPACE_STRING = String.valueOf(WHITESPACE_CHAR);
	private final static String NORMALIZE_TO_SINGLE_WHITE_SPACE = "\\s+";

	private String _searchFieldId;
	/**
	 * Maps each displayed value to its id for reverse lookup. The whole map is replaced only when
	 * a response is delivered, and unknown text looks up as null.
	 */
	private Map<String, String> _suggestionTextToId = new HashMap<>();
	private ISearchRequestResponse _waitingSearchReqResp = null;
	private ISearchRequestResponse _pendingSearchReqResp = null;

	/**
	 * FieldId identifies this search-field in the DataManager on the server side.
	 * 
	 * @param argSearchFieldId search field id
	 */
	public ExternalDataSuggestOracle(String argSearchFieldId) {
		_searchFieldId = argSearchFieldId;
	}

	/**
	 * 
	 * @param argSuggestionText suggestion text
	 * @return searchable id
	 */
	public String getSuggestionId(String argSuggestionText) {
		return _suggestionTextToId.get(argSuggestionText);
	}
	
	


	@Override
	public boolean isDisplayStringHTML() {
		// Display strings carry <strong> markup built by SafeHtmlBuilder, with all result text
		// escaped.
		return true;
	}

	@Override
	public void requestSuggestions(SuggestOracle.Request argRequest, SuggestOracle.Callback argCallback) {
		String query = normalizeSearch(argRequest.getQuery());
		// A query that is blank after normalization gets no callback at all.
		if (query.isEmpty()) {
			return;
		}
		// if already querying, then queue up - only the most recent request is kept
		// ISearchCallback finds the next request to send upon completion of the previous
		// One could enhance this pattern to --
		//     a) use a queue to allow, e.g., instantaneous scrolling to the end letters of a long list
		//     b) provide trace-ability
		ISearchRequestResponse searchReqResp = new ISearchRequestResponse() {

			@Override
			public void onResultsReady(SearchResults argResults) {
				// now done with this request, if the oracle is still interested then...
				if (_pendingSearchReqResp != this) {
					CLIENT_ONLY_LOGGER.severe("IllegalState: multiple suggest-oracle server requests may not be interleaved");
					return;
				}
				// Results of a request that was overtaken are dropped without calling its
				// callback. Only the newest waiting request is sent next.
				if (_waitingSearchReqResp != null) {  // get the newest request
					_pendingSearchReqResp = _waitingSearchReqResp;
					_waitingSearchReqResp = null;
					_pendingSearchReqResp.sendSearchReqToServer();
				} else { // if no one is queued up, then return the results to the calling object
					_pendingSearchReqResp = null;
					List<Suggestion> suggestions = convertToFormattedSuggestions(query, argResults.getResults() );
					Response response = new Response(suggestions);
					argCallback.onSuggestionsReady(argRequest, response);

			        // save the suggestion values to their ids to allow for a reverse search:
					_suggestionTextToId =
			                argResults
			                .getResults()
			                .stream()
			                // A repeated text keeps the first result's id, and a result without an id maps to null.
			                .collect(HashMap::new, (map, result) -> map.putIfAbsent(result.getValue(), result.getId()), HashMap::putAll);
				}
			}

			@Override
			public void sendSearchReqToServer() {
				// running it through a scheduler allows it to be interleaved properly with other GUI requests
				Scheduler.get().scheduleDeferred(() -> {
					// The request object itself is passed as the ISearchCallback, so
					// onResultsReady runs with this request's query and callback.
					CheetahRPC.INSTANCE.processSearchField(_searchFieldId, query, argRequest.getLimit(), this);
				} );
			}
		};

		// interleved search request processing - e.g., for keyboard events from the embedded browser
		// -- each search request is queued up so that competing requests for the server are only sent in the order in which they were received
		// -- additionally, rapid multiple requests or requests while a request is pending are only sent after the last one is processed
		// -- this logic handles the vast majority off use-cases
		if (_pendingSearchReqResp != null) {  // still waiting on a past request, so wait
			_waitingSearchReqResp = searchReqResp;
		} else { // now is ok to send the next search request to the server
			_pendingSearchReqResp = searchReqResp;
			_pendingSearchReqResp.sendSearchReqToServer();
		}

	}

	private List<Suggestion> convertToFormattedSuggestions(String query, List<SelectableValue> results) {
		List<Suggestion> suggestions = new ArrayList<Suggestion>();
		for (SelectableValue result : results) {
			// Matching runs on the lower-cased candidate, while the output slices the original
			// text at the same indexes.
			String candidate = normalizeSuggestion(result.getValue() );
			String formattedSuggestion = result.getValue();
			int cursor = 0;
			int index = 0;
			SafeHtmlBuilder accum = new SafeHtmlBuilder();
			// The query is already trimmed and single-spaced, so no search word is empty.
			final String[] searchWords = query.split(WHITESPACE_STRING);
			while (true) {
				WordBounds wordBounds = findNextWord(candidate, searchWords, index);
				if (wordBounds == null) {
					break;
				}
				// Note we don't highlight the suggestion if a search word starts in the
				// middle of another word.
				if (wordBounds.startIndex == 0 || WHITESPACE_CHAR == candidate.charAt(wordBounds.startIndex - 1) ) {
					// Apply the previous bolding.
					String part1 = formattedSuggestion.substring(cursor, wordBounds.startIndex);
					String part2 = formattedSuggestion.substring(wordBounds.startIndex,wordBounds.endIndex);
					cursor = wordBounds.endIndex;
					accum.appendEscaped(part1);
					accum.appendHtmlConstant("<strong>");
					accum.appendEscaped(part2);
					accum.appendHtmlConstant("</strong>");
				}
				// The scan advances past every match, bolded or not, so the loop always
				// terminates.
				index = wordBounds.endIndex;
			}
			// only suggestions with at least one highlighted word are kept
			if (cursor != 0) {
				accum.appendEscaped(formattedSuggestion.substring(cursor));
				suggestions.add(new MultiWordSuggestOracle.MultiWordSuggestion(formattedSuggestion, accum.toSafeHtml().asString() ) );
			}
		}
		return suggestions;
	}

	private WordBounds findNextWord(String candidate, String[] searchWords, int indexToStartAt) {
	    WordBounds firstWord = null;
	    for (String word : searchWords) {
	    	int index = candidate.indexOf(word,indexToStartAt);
	    	if (index != -1) {
	    		WordBounds newWord = new WordBounds(index, word.length() );
	    		// The earliest match wins, and on equal starts the longer word wins.
	    		if (firstWord == null || newWord.compareTo(firstWord) < 0) {
	    			firstWord = newWord;
	    		}
	    	}
	    }
	    return firstWord;
	}

	private String normalizeSearch(String search) {
		// the strings are case-insensitive
		search = normalizeSuggestion(search);

		// normalize white-spaces to a single space
		search = search.replaceAll(NORMALIZE_TO_SINGLE_WHITE_SPACE, WHITESPACE_STRING);
		return search.trim();
	}

	private String normalizeSuggestion(String formattedSuggestion) {
		// Locale.ROOT keeps lower-casing independent of the device locale, for example the Turkish
		// dotted and dotless i.
		return formattedSuggestion.toLowerCase(Locale.ROOT);
	}

	private static interface ISearchRequestResponse extends ISearchCallback {
		public void sendSearchReqToServer();  // wrapped up to support proper pattern of search requests
	}

	/**
	 * Start and end position of a search word within a candidate; earlier and longer matches sort first.
	 */
	private static class WordBounds implements Comparable<WordBounds> {
		final int startIndex;
		final int endIndex;

		public WordBounds(int startIndex, int length) {
			this.startIndex = startIndex;
			this.endIndex = startIndex + length;
		}

		@Override
		public int compareTo(WordBounds that) {
			// Example: (start 2, end 7) against (start 2, end 5) gives 5 - 7 = -2, so the longer
			// match sorts first.
			int comparison = this.startIndex - that.startIndex;
			if (comparison == 0) {
				comparison = that.endIndex - this.endIndex;
			}
			return comparison;
		}
	}

}
