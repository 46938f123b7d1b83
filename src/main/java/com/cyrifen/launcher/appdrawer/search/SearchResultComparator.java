/*
 * Stateless singleton comparator for search results. It casts both arguments to GridItem and
 * delegates to SearchController.compareByTitle, so anything else throws ClassCastException.
 */
package com.cyrifen.launcher.appdrawer.search;

import java.util.Comparator;

import com.cyrifen.launcher.appdrawer.appgrid.GridItem;

final class SearchResultComparator implements Comparator
{

	private static final SearchResultComparator INSTANCE = new SearchResultComparator();

	private SearchResultComparator()
	{

	}

	public static Comparator getInstance()
	{
		return INSTANCE;
	}

	@Override
	public int compare( Object lhs, Object rhs )
	{
		return SearchController.compareByTitle( (GridItem) lhs, (GridItem) rhs );
	}
}
