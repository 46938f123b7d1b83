/*
 * Case-insensitive search over installed apps and categories from the shared app metadata model.
 * search runs two passes: first titles that start with the query, then titles that contain it
 * elsewhere. Each pass wraps apps as AppInfoItem and categories as SearchCategoryItem and sorts
 * them with SearchResultComparator. The two passes are then joined with a DividerItem between
 * them. searchAllAppInfos lists the apps of one category without sorting.
 */
package com.cyrifen.launcher.appdrawer.search;

import com.android.launcher3.AppInfo;
import com.android.launcher3.LauncherAppState;
import com.cyrifen.launcher.appdrawer.appgrid.AppInfoItem;
import com.cyrifen.launcher.appdrawer.appgrid.CategoryNameResolver;
import com.cyrifen.launcher.appdrawer.appgrid.DividerItem;
import com.cyrifen.launcher.appdrawer.appgrid.GridItem;
import com.cyrifen.launcher.appmetadata.AppMetaDataModel;
import com.cyrifen.launcher.categories.AppEntry;
import com.cyrifen.launcher.appmodel.AppItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SearchController
{

	private final AppMetaDataModel metaDataModel;
	private Comparator<GridItem> comparator;

	public SearchController()
	{
		// The model reference is taken once; each search calls getAllApps and getCategories on it
		// again, so results follow the model's current contents.
		metaDataModel = LauncherAppState.getInstance().getApplicationMetaDataModel();
		comparator = SearchResultComparator.getInstance();
	}

	/**
	 * Compares case-insensitively by uppercased title, a category by the name it is shown under;
	 * any item that is not an AppInfoItem is cast to SearchCategoryItem, so other GridItem kinds
	 * here throw ClassCastException.
	 */
	static int compareByTitle( GridItem first, GridItem second )
	{
		return (first instanceof AppInfoItem ?
				((AppInfoItem) first).getAppInfo().getTitle().toUpperCase() :
				CategoryNameResolver.resolve( ((SearchCategoryItem) first).getTitle2() ).toUpperCase())
				.compareTo( second instanceof AppInfoItem ?
						((AppInfoItem) second).getAppInfo().getTitle().toUpperCase() :
						CategoryNameResolver.resolve( ((SearchCategoryItem) second).getTitle2() ).toUpperCase() );
	}

	/**
	 * Example: query "ca" with apps Calendar and Music Cast gives [Calendar, divider, Music Cast].
	 * An empty query puts every app and category in the prefix pass and leaves the contains pass
	 * empty. A null query throws NullPointerException at toUpperCase.
	 */
	public List<GridItem> search( String query )
	{
		List resultTotal = new ArrayList();
		List<AppEntry> allApps = metaDataModel.getAllApps();
		List<AppEntry> filteredByPrefix = filterByPrefix( query, allApps );
		List<AppItem> searchAppsByPrefix = searchAppsByPrefix( query );
		List<GridItem> resultPrefixFiltered = new ArrayList<>( filteredByPrefix.size() + searchAppsByPrefix.size() );
		addAppInfos( resultPrefixFiltered, filteredByPrefix );
		addCategories( resultPrefixFiltered, searchAppsByPrefix );
		sortResults( resultPrefixFiltered );
		if ( !resultPrefixFiltered.isEmpty() )
		{
			resultTotal.addAll( resultPrefixFiltered );
		}
		List<AppEntry> filteredByContains = filterByContains( query, allApps );
		List<AppItem> searchAppsByContains = searchAppsByContains( query );
		List<GridItem> resultContainsFiltered = new ArrayList<>( filteredByContains.size() + searchAppsByContains.size() );
		addAppInfos( resultContainsFiltered, filteredByContains );
		addCategories( resultContainsFiltered, searchAppsByContains );
		sortResults( resultContainsFiltered );
		if ( !resultPrefixFiltered.isEmpty() && !resultContainsFiltered.isEmpty() )
		{
			// At this point resultTotal holds exactly the prefix results, so the index equals its
			// size and the divider lands at its end, just before the contains results. It is added
			// only when both passes found something.
			resultTotal.add( resultPrefixFiltered.size(), new DividerItem() );
		}
		if ( !resultContainsFiltered.isEmpty() )
		{
			resultTotal.addAll( resultContainsFiltered );
		}
		return resultTotal;
	}

	/**
	 * Each AppItem here is a category and becomes a SearchCategoryItem.
	 */
	private void addCategories( List<GridItem> list, List<AppItem> categories )
	{
		for ( AppItem categoryItem : categories )
		{
			list.add( new SearchCategoryItem( categoryItem.getName() ) );
		}
	}

	private void addAppInfos( List<GridItem> list, List<AppEntry> entries )
	{
		for ( AppEntry appEntry : entries )
		{
			list.add( new AppInfoItem( appEntry ) );
		}
	}

	private void sortResults( List<GridItem> source )
	{
		// Within a pass, apps and categories are mixed together and ordered alphabetically by
		// uppercased display title.
		Collections.sort( source, comparator );
	}

	private List<AppEntry> filterByPrefix( String query, List<AppEntry> allAppInfos )
	{
		List<AppEntry> filteredApps = new ArrayList<>();
		for ( int i = 0; i < allAppInfos.size(); i++ )
		{
			AppEntry appInfo = allAppInfos.get( i );
			// Both sides are uppercased so the match ignores case; an empty query matches every
			// title.
			if ( appInfo.getTitle().toUpperCase().startsWith( query.toUpperCase() ) )
			{
				filteredApps.add( appInfo );
			}
		}
		return filteredApps;
	}

	private List<AppEntry> filterByContains( String query, List<AppEntry> allAppInfos )
	{
		List<AppEntry> filteredApps = new ArrayList<>();
		for ( int i = 0; i < allAppInfos.size(); i ++ )
		{
			AppEntry appInfo = allAppInfos.get( i );
			String title = appInfo.getTitle().toUpperCase();
			// The startsWith test keeps prefix matches out of this pass, so no app appears in both
			// halves of the result.
			if ( title.contains( query.toUpperCase() ) && !title.startsWith( query.toUpperCase() ) )
			{
				filteredApps.add( appInfo );
			}
		}
		return filteredApps;
	}

	private List<AppItem> searchAppsByPrefix( String query )
	{
		List<AppItem> categoryItems = new ArrayList<>();
		List<AppItem> allCategories = metaDataModel.getCategories();
		for ( AppItem categoryItem : allCategories )
		{
			// Categories match on their resolved display name, not the stored name; the name is
			// uppercased before resolving and again after.
			if ( CategoryNameResolver.resolve( categoryItem.getName().toUpperCase() ).toUpperCase().startsWith( query.toUpperCase() ) )
			{
				categoryItems.add( categoryItem );
			}
		}
		return categoryItems;
	}

	private List<AppItem> searchAppsByContains( String query )
	{
		List<AppItem> categoryItems = new ArrayList<>();
		List<AppItem> allCategories = metaDataModel.getCategories();
		for ( AppItem categoryItem : allCategories )
		{
			String title = CategoryNameResolver.resolve( categoryItem.getName().toUpperCase() ).toUpperCase();
			// Same exclusion as filterByContains: a category whose resolved name starts with the
			// query belongs only to the prefix pass.
			if ( title.contains( query.toUpperCase() ) && !title.startsWith( query.toUpperCase() ) )
			{
				categoryItems.add( categoryItem );
			}
		}
		return categoryItems;
	}

	public List<GridItem> searchAllAppInfos( String category )
	{
		final List<GridItem> items = new ArrayList<>();
		// Items keep the order the model returns; unlike search, no sorting is applied here.
		for ( AppInfo info : metaDataModel.getAppsForCategory( category ) )
		{
			items.add( new AppInfoItem( info ) );
		}
		return items;
	}
}
