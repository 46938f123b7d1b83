/*
 * Single-use pipeline that narrows and orders a list of ItemGroups for the app stream. setApps
 * starts it with a new list, and each filter step replaces that list with the groups its predicate
 * accepts. sortBy and limit reorder and trim the list, and takeResult hands it back and clears the
 * state. Every step except setApps throws FilterNotStartedRuntimeException when no list is
 * present, so a new setApps is needed after each takeResult.
 */
package com.cyrifen.launcher.appstream;

import com.cyrifen.launcher.ItemGroup;
import com.cyrifen.launcher.services.preferences.PreferenceStore;
import com.cyrifen.launcher.util.TimeOfDay;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class AppStreamAppsFilter
{

	public class EmptyOrNullListRuntimeException extends RuntimeException
	{
		public EmptyOrNullListRuntimeException()
		{
			super( "Filter can't be started with empty or null list!" );
		}
	}

	public class FilterNotStartedRuntimeException extends RuntimeException
	{
		public FilterNotStartedRuntimeException()
		{
			super( "Filter not started!" );
		}
	}

	private List<ItemGroup> filteredApps;

	public AppStreamAppsFilter keepMultiComponentApps()
	{
		filteredApps = applyFilter( filteredApps, AppStreamActiveFilter.getInstance() );
		return this;
	}

	static boolean isMultiComponent( ItemGroup group )
	{
		// More than one item counts as multi-component; a group with zero items counts as
		// single-component below.
		return group.getItems().size() > 1;
	}

	public AppStreamAppsFilter keepSingleComponentApps()
	{
		filteredApps = applyFilter( filteredApps, AppStreamRecentFilter.getInstance() );
		return this;
	}

	static boolean isSingleComponent( ItemGroup group )
	{
		return group.getItems().size() <= 1;
	}

	public AppStreamAppsFilter keepCustomFiltered()
	{
		filteredApps = applyFilter( filteredApps, AppStreamPinnedFilter.getInstance() );
		return this;
	}

	public AppStreamAppsFilter excludeHiddenApps()
	{
		// Drops groups whose names appear in the stored ignored-apps set.
		Set<String> ignoredApps = PreferenceStore.getInstance().ignoredApps.getValue();
		filteredApps = applyFilter( filteredApps, AppStreamSetFilter.create( ignoredApps ) );
		return this;
	}

	static boolean isNotInSet( Set ignoredApps, ItemGroup group )
	{
		return !ignoredApps.contains( group.getName() );
	}

	public AppStreamAppsFilter sortBy( TimeOfDay today )
	{
		checkStarted();
		Collections.sort( filteredApps, AppStreamComparator.create( today ) );
		return this;
	}

	static int compareBy( TimeOfDay today, ItemGroup lhs, ItemGroup rhs )
	{
		// Distance in seconds from each group's nearest time to today; the smaller distance sorts
		// first, so 120 against 3600 returns -1. Explicit comparisons avoid the overflow that
		// subtracting could cause.
		TimeOfDay l = lhs.findNearest( today );
		TimeOfDay r = rhs.findNearest( today );
		int dL = l.secondsBetween( today );
		int dR = r.secondsBetween( today );
		return dL < dR ? -1 : dL == dR ? 0 : 1;
	}

	public AppStreamAppsFilter limit( int count )
	{
		checkStarted();
		// Clamps to the list size: with five groups, limit(8) keeps all five; a negative count
		// makes subList throw.
		int toIndex = count > filteredApps.size() ? filteredApps.size() : count;
		// The result is a view over the previous list; the next filter step copies its accepted
		// groups into a new ArrayList.
		filteredApps = filteredApps.subList( 0, toIndex );
		return this;
	}

	private List<ItemGroup> applyFilter( List<ItemGroup> source, AppFilterPredicate predicate )
	{
		checkStarted();
		List<ItemGroup> filtered = new ArrayList<>();
		if ( source != null )
		{
			final int len = source.size();
			for ( int i = 0; i < len; i ++ )
			{
				ItemGroup group = source.get( i );
				// Groups whose name contains the launcher's own package prefix are always removed,
				// whatever predicate is applied.
				if ( group.getName().contains( "com.cyrifen.launcher" ) )
				{
					continue;
				}
				if ( predicate.accept( group ) )
				{
					filtered.add( group );
				}
			}
		}
		return filtered;
	}

	public AppStreamAppsFilter setApps( List<ItemGroup> apps )
	{
		if ( apps == null || apps.isEmpty() )
		{
			throw new EmptyOrNullListRuntimeException();
		}
		// The caller's list is not kept; later steps work on this new list of copy() results.
		filteredApps = new ArrayList<>( apps.size() );
		for ( int i = 0; i < apps.size(); i ++ )
		{
			ItemGroup group = apps.get( i );
			filteredApps.add( group.copy() );
		}
		return this;
	}

	public List<ItemGroup> takeResult()
	{
		checkStarted();
		List<ItemGroup> filteredApps = this.filteredApps;
		// Cleared so the same result cannot be taken twice; a second takeResult throws until
		// setApps runs again.
		this.filteredApps = null;
		return filteredApps;
	}

	private void checkStarted()
	{
		if ( filteredApps == null )
		{
			throw new FilterNotStartedRuntimeException();
		}
	}

	interface AppFilterPredicate
	{

		boolean accept( ItemGroup itemGroup );
	}
}
