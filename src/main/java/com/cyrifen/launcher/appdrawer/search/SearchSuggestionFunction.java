/*
 * Suggestions provider that fixes a query at creation. On each getSuggestions call it hands that
 * stored query, together with the argument string, to the given SuggestionFinder and returns the
 * finder's list unchanged.
 */
package com.cyrifen.launcher.appdrawer.search;

import java.util.List;

final class SearchSuggestionFunction implements MaterialSearchView.SuggestionsProvider
{

	private final MaterialSearchView.SuggestionFinder factory;
	private final String query;

	private SearchSuggestionFunction( MaterialSearchView.SuggestionFinder factory, String query )
	{
		this.factory = factory;
		this.query = query;
	}

	public static MaterialSearchView.SuggestionsProvider create( MaterialSearchView.SuggestionFinder factory, String query )
	{
		return new SearchSuggestionFunction( factory, query );
	}

	@Override
	public List getSuggestions( String s )
	{
		return factory.findSuggestions( query, s );
	}
}
