/*
 * Grid item that carries a category title into search results; it takes one column and reports
 * item type 4, which SearchAdapter maps to CategoryViewHolder.
 */
package com.cyrifen.launcher.appdrawer.search;

import com.cyrifen.launcher.appdrawer.appgrid.GridItem;

public class SearchCategoryItem implements GridItem
{

	private String title;

	@Override
	public int compareTo( Object another )
	{
		// Any argument that is not a SearchCategoryItem throws ClassCastException here.
		return compareCategory( (SearchCategoryItem) another );
	}

	SearchCategoryItem( String title )
	{
		this.title = title;
	}

	public String getTitle2()
	{
		return title;
	}

	public int compareCategory( SearchCategoryItem another )
	{
		// Every pair compares as equal; SearchController orders results with
		// SearchResultComparator instead.
		return 0;
	}

	@Override
	public int getColumnCount()
	{
		return 1;
	}

	@Override
	public int getItemType()
	{
		return 4;
	}

	@Override
	public String getTitle()
	{
		return title;
	}
}
