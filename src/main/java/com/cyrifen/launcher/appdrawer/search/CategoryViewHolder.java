/*
 * Binds a search-result category to its bubble text view and turns a tap on it into a header
 * click. The constructor casts the holder's view, so it must be a CategoryBubbleTextView;
 * SearchAdapter inflates the category layout for it.
 */
package com.cyrifen.launcher.appdrawer.search;

import android.view.View;

import com.cyrifen.launcher.appdrawer.DrawerIcon;
import com.cyrifen.launcher.appdrawer.appgrid.AppGridItemClickListener;
import com.cyrifen.launcher.appdrawer.appgrid.AppGridViewHolder;
import com.cyrifen.launcher.settings.lookandfeel.colors.ColorSettingsManager;

class CategoryViewHolder extends AppGridViewHolder<SearchCategoryItem>
{

	private CategoryBubbleTextView bubbleView;

	CategoryViewHolder( View view, AppGridItemClickListener clickListener, DrawerIcon drawerIcon )
	{
		super( view, clickListener, drawerIcon );
		bubbleView = (CategoryBubbleTextView) view;
	}

	@Override
	protected void performClick()
	{
		// Passes the text currently shown in the view, as set by applyCategory in bind, rather
		// than the item's stored title.
		getCallbacks().onHeaderClick( bubbleView.getText().toString() );
	}

	@Override
	public void bind( android.support.v4.util.Pair<SearchCategoryItem, Integer> value, String suggest )
	{
		// Only the item half of the pair is used; the Integer is ignored here.
		bubbleView.applyCategory( value.first, spacing, suggest );
		bubbleView.setTextColor( ColorSettingsManager.getGroup( ColorSettingsManager.ColorScreen.AppDrawer ).getColorAt( 5 ) );
		bubbleView.setTextSize( 2, spacing.fontSize );
	}
}
