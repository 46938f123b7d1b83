package com.cyrifen.launcher.appdrawer.search;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cyrifen.launcher.appdrawer.DrawerIcon;
import com.cyrifen.launcher.appdrawer.appgrid.CategoryNameResolver;

import java.util.Locale;

/**
 * Search result cell for a category: shows the category's display name, with the part that
 * matches the typed query in bold, padded like the app icons around it.
 */
public class CategoryBubbleTextView extends TextView
{

	public CategoryBubbleTextView( Context context )
	{
		super( context );
	}

	public CategoryBubbleTextView( Context context, AttributeSet attrs )
	{
		super( context, attrs );
	}

	/**
	 * A null or empty query leaves the whole name in regular weight.
	 */
	public void applyCategory( SearchCategoryItem item, DrawerIcon spacing, String query )
	{
		setPadding( spacing.paddingLeft, spacing.paddingTop, spacing.paddingRight, spacing.paddingBottom );
		// The query is matched against the displayed name, not the raw title.
		String name = CategoryNameResolver.resolve( item.getTitle() );
		SpannableString text = new SpannableString( name );
		if ( !TextUtils.isEmpty( query ) )
		{
			// Only the first match is marked, found without regard to case.
			int start = name.toUpperCase( Locale.getDefault() ).indexOf( query.toUpperCase( Locale.getDefault() ) );
			// Upper-casing can change length (ß becomes SS), so the match is checked to fit the
			// original name before the span is set.
			if ( start >= 0 && start + query.length() <= name.length() )
			{
				text.setSpan( new StyleSpan( Typeface.BOLD ), start, start + query.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
			}
		}
		setText( text );
	}
}
