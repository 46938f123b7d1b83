/*
 * Adapter for the search grid that adds a category row type to the app grid adapter's view
 * holders. RecyclerView calls onCreateViewHolder, which sends every type through
 * createGridViewHolder. View type 4, the value SearchCategoryItem reports, gets a
 * CategoryViewHolder, and every other type goes to the superclass.
 */
package com.cyrifen.launcher.appdrawer.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.cyrifen.launcher.R;
import com.cyrifen.launcher.appdrawer.DrawerIcon;
import com.cyrifen.launcher.appdrawer.appgrid.AppGridAdapter;
import com.cyrifen.launcher.appdrawer.appgrid.AppGridLayout;
import com.cyrifen.launcher.appdrawer.appgrid.AppGridViewHolder;

class SearchAdapter extends AppGridAdapter
{

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup viewGroup, int viewType )
	{
		return createGridViewHolder( viewGroup, viewType );
	}

	SearchAdapter( AppGridLayout appGridLayout, DrawerIcon deviceIcons )
	{
		super( appGridLayout, deviceIcons );
	}

	@Override
	public AppGridViewHolder createGridViewHolder( ViewGroup parent, int viewType )
	{
		final AppGridViewHolder viewHolder;
		switch ( viewType )
		{
			case 4:
				// attachToRoot is false because RecyclerView adds the row to the parent itself.
				final View categoryView = getInflater( parent.getContext() ).inflate( R.layout.list_item_search_category, parent, false );
				viewHolder = new CategoryViewHolder( categoryView, getItemClickListener(), deviceIcons );
				break;
			default:
				viewHolder = super.createGridViewHolder( parent, viewType );
		}
		return viewHolder;
	}
}
