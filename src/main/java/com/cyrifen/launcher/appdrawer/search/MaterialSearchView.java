package com.cyrifen.launcher.appdrawer.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.launcher3.LauncherApplication;
import com.cyrifen.launcher.R;
import com.cyrifen.launcher.appdrawer.DrawerIcon;
import com.cyrifen.launcher.appdrawer.ViewFadeAnimator;
import com.cyrifen.launcher.appdrawer.appgrid.AppGridItemClickListener;
import com.cyrifen.launcher.appdrawer.appgrid.AppGridLayout;
import com.cyrifen.launcher.appdrawer.appgrid.CategoryNameResolver;
import com.cyrifen.launcher.appdrawer.appgrid.GridItem;
import com.cyrifen.launcher.appmetadata.AppMetaDataModel;
import com.cyrifen.launcher.appmodel.AppItem;
import com.cyrifen.launcher.services.analytics.AnalyticsService;
import com.cyrifen.launcher.settings.lookandfeel.colors.ColorItemGroup;
import com.cyrifen.launcher.settings.lookandfeel.colors.ColorSettingsManager;

import java.util.Collections;
import java.util.List;

/**
 * The drawer's search: a bar with a query field, clear, voice and back buttons over a grid of
 * results. Each change of the query is searched on the next turn of the main loop: apps and
 * categories whose title starts with the query, a divider, then those that contain it. An empty
 * query shows no results. Tapping a category lists its apps. The view starts closed (GONE).
 */
public class MaterialSearchView extends FrameLayout
{

	/**
	 * Gives the search results for the text in the query field.
	 */
	public interface SuggestionsProvider
	{
		/**
		 * A null result means the grid should keep what it shows.
		 */
		List getSuggestions( String s );
	}

	/**
	 * Looks up the results for a query in the drawer's app model.
	 */
	static final class SuggestionFinder
	{
		private final SearchController controller = new SearchController();

		/**
		 * Results for query while the field still holds it (text is what it holds now); null once the
		 * user typed on, since the newer text has its own search queued. A blank query has none.
		 */
		List<GridItem> findSuggestions( String query, String text )
		{
			// The texts are compared as typed, so even added spaces make the older query stale.
			if ( !query.equals( text ) )
			{
				return null;
			}
			// A blank query gives an empty list, which clears the grid, unlike null.
			if ( TextUtils.isEmpty( query.trim() ) )
			{
				return Collections.emptyList();
			}
			// Trimmed, so " mail " searches like "mail".
			return controller.search( query.trim() );
		}

		List<GridItem> findCategoryApps( String category )
		{
			List<GridItem> items = controller.searchAllAppInfos( category );
			// Sorted in place, so the list from searchAllAppInfos must be modifiable.
			Collections.sort( items, SearchResultComparator.getInstance() );
			return items;
		}
	}

	/**
	 * Only category header taps are handled here; every other tap goes to the no-op base.
	 */
	private final AppGridItemClickListener resultsClickListener = new AppGridItemClickListener.NoOpAppGridItemClickListener()
	{
		@Override
		public void onHeaderClick( String header )
		{
			showCategory( header );
		}
	};

	private final View.OnClickListener buttonListener = new View.OnClickListener()
	{
		@Override
		public void onClick( View v )
		{
			if ( v == backButton )
			{
				closeSearch();
			}
			else if ( v == clearButton )
			{
				// Clearing fires afterTextChanged, which hides the clear button and queues a
				// search of the empty text.
				queryEditText.setText( null );
				showKeyboard();
			}
			else if ( v == voiceButton )
			{
				startVoiceSearch();
			}
		}
	};

	private View searchBar;
	private EditText queryEditText;
	private ImageView backButton;
	private ImageView clearButton;
	private ImageView voiceButton;
	private AppGridLayout resultsGrid;
	private SuggestionFinder suggestionFinder;
	private boolean searchOpen;

	public MaterialSearchView( Context context )
	{
		this( context, null );
	}

	public MaterialSearchView( Context context, AttributeSet attrs )
	{
		this( context, attrs, 0 );
	}

	public MaterialSearchView( Context context, AttributeSet attrs, int defStyleAttr )
	{
		super( context, attrs, defStyleAttr );
		// The views are inflated first, since the style attributes are applied to them.
		initView();
		applyStyleAttributes( attrs, defStyleAttr );
		// The view starts closed; showSearch makes it visible.
		setVisibility( GONE );
	}

	private void initView()
	{
		LayoutInflater.from( getContext() ).inflate( R.layout.material_search_view, this, true );
		searchBar = findViewById( R.id.LinearLayout_searchBar );
		queryEditText = (EditText) findViewById( R.id.EditText_searchQuery );
		backButton = (ImageView) findViewById( R.id.ImageButton_searchBack );
		clearButton = (ImageView) findViewById( R.id.ImageButton_searchClear );
		voiceButton = (ImageView) findViewById( R.id.ImageButton_searchVoice );
		resultsGrid = (AppGridLayout) findViewById( R.id.AppGridLayout_searchResults );

		// Search results add category cells (type 4) to the grid's own cell types.
		resultsGrid.setAdapter( new SearchAdapter( resultsGrid, resultsGrid.getAppGridAdapter().deviceIcons ) );
		resultsGrid.setAppGridItemClickListener( resultsClickListener );
		suggestionFinder = new SuggestionFinder();

		backButton.setOnClickListener( buttonListener );
		clearButton.setOnClickListener( buttonListener );
		voiceButton.setOnClickListener( buttonListener );
		queryEditText.addTextChangedListener( new TextWatcher()
		{
			@Override
			public void beforeTextChanged( CharSequence s, int start, int count, int after )
			{
			}

			@Override
			public void onTextChanged( CharSequence s, int start, int before, int count )
			{
			}

			@Override
			public void afterTextChanged( Editable s )
			{
				// Every edit comes through here, including setText from code.
				onQueryChanged( s.toString() );
			}
		} );
		queryEditText.setOnEditorActionListener( new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction( TextView v, int actionId, KeyEvent event )
			{
				// Only the keyboard's search action submits; other actions keep their default
				// handling.
				if ( actionId == EditorInfo.IME_ACTION_SEARCH )
				{
					submitQuery();
					return true;
				}
				return false;
			}
		} );
		// The buttons start in the empty-query state: clear hidden, voice shown only if a
		// recognizer exists.
		updateButtons( "" );
	}

	/**
	 * The attribute indexes follow the declaration order of the MaterialSearchView styleable.
	 */
	private void applyStyleAttributes( AttributeSet attrs, int defStyleAttr )
	{
		// getColor's default of 0 is never returned, since each read is guarded by hasValue.
		TypedArray styledAttrs = getContext().obtainStyledAttributes( attrs, R.styleable.MaterialSearchView, defStyleAttr, 0 );
		if ( styledAttrs.hasValue( R.styleable.MaterialSearchView_searchBackground ) )
		{
			searchBar.setBackground( styledAttrs.getDrawable( R.styleable.MaterialSearchView_searchBackground ) );
		}
		if ( styledAttrs.hasValue( R.styleable.MaterialSearchView_searchVoiceIcon ) )
		{
			voiceButton.setImageDrawable( styledAttrs.getDrawable( R.styleable.MaterialSearchView_searchVoiceIcon ) );
		}
		if ( styledAttrs.hasValue( R.styleable.MaterialSearchView_searchCloseIcon ) )
		{
			clearButton.setImageDrawable( styledAttrs.getDrawable( R.styleable.MaterialSearchView_searchCloseIcon ) );
		}
		if ( styledAttrs.hasValue( R.styleable.MaterialSearchView_searchBackIcon ) )
		{
			backButton.setImageDrawable( styledAttrs.getDrawable( R.styleable.MaterialSearchView_searchBackIcon ) );
		}
		if ( styledAttrs.hasValue( R.styleable.MaterialSearchView_searchHint ) )
		{
			queryEditText.setHint( styledAttrs.getString( R.styleable.MaterialSearchView_searchHint ) );
		}
		if ( styledAttrs.hasValue( R.styleable.MaterialSearchView_searchTextColor ) )
		{
			queryEditText.setTextColor( styledAttrs.getColor( R.styleable.MaterialSearchView_searchTextColor, 0 ) );
		}
		if ( styledAttrs.hasValue( R.styleable.MaterialSearchView_searchHintTextColor ) )
		{
			queryEditText.setHintTextColor( styledAttrs.getColor( R.styleable.MaterialSearchView_searchHintTextColor, 0 ) );
		}
		// The TypedArray must not be read after this.
		styledAttrs.recycle();
	}

	public boolean isSearchOpen()
	{
		return searchOpen;
	}

	/**
	 * Opens the search with an empty query and the keyboard up; animate fades it in.
	 */
	public void showSearch( boolean animate )
	{
		// Opening an open search does nothing, so the query is not reset and no second start is
		// tracked.
		if ( searchOpen )
		{
			return;
		}
		searchOpen = true;
		// Setting the text also queues a search of the empty text through the watcher.
		queryEditText.setText( null );
		// Results are cleared now, since the queued search runs only on a later turn of the loop.
		clearResults();
		if ( animate )
		{
			ViewFadeAnimator.fadeIn( this, getResources().getInteger( android.R.integer.config_shortAnimTime ), null );
		}
		else
		{
			// Without the fade, full alpha and visibility are set directly.
			setAlpha( 1f );
			setVisibility( VISIBLE );
		}
		showKeyboard();
		AnalyticsService.getInstance().trackSearchStarted();
	}

	public void closeSearch()
	{
		// Closing a closed search does nothing and is not tracked.
		if ( !searchOpen )
		{
			return;
		}
		searchOpen = false;
		hideKeyboard();
		// Clearing the text queues an empty search too, which leaves the grid empty.
		queryEditText.setText( null );
		clearResults();
		setVisibility( GONE );
		AnalyticsService.getInstance().trackSearchClosed();
	}

	/**
	 * Puts the text in the query field; with submit the results are shown at once and the keyboard
	 * is hidden.
	 */
	public void setQuery( CharSequence query, boolean submit )
	{
		queryEditText.setText( query );
		// Null clears the field; the cursor is moved only for text that is not null.
		if ( query != null )
		{
			// The cursor goes to the end so typing continues the text.
			queryEditText.setSelection( query.length() );
		}
		if ( submit )
		{
			// Submitting searches at once instead of waiting for the queued run.
			submitQuery();
		}
	}

	/**
	 * The results grid takes the drawer's new columns and icon size.
	 */
	public void setDrawerIcon( DrawerIcon drawerIcon )
	{
		// Replaces the adapter set up in initView, built for the new columns and icon size.
		resultsGrid.setAdapter( new SearchAdapter( resultsGrid, drawerIcon ) );
	}

	public void clearResults()
	{
		resultsGrid.setItems( Collections.<GridItem>emptyList(), null );
	}

	/**
	 * Applies the drawer colours: page background, bar background, bar text and icons, and the
	 * results grid.
	 */
	public void refreshColors()
	{
		ColorItemGroup colors = ColorSettingsManager.getGroup( ColorSettingsManager.ColorScreen.AppDrawer );
		setBackgroundColor( colors.getColorAt( 0 ) );
		searchBar.setBackgroundColor( colors.getColorAt( 1 ) );
		queryEditText.setTextColor( colors.getColorAt( 3 ) );
		queryEditText.setHintTextColor( colors.getColorAt( 6 ) );
		backButton.setColorFilter( colors.getColorAt( 2 ), PorterDuff.Mode.SRC_ATOP );
		clearButton.setColorFilter( colors.getColorAt( 2 ), PorterDuff.Mode.SRC_ATOP );
		voiceButton.setColorFilter( colors.getColorAt( 2 ), PorterDuff.Mode.SRC_ATOP );
		resultsGrid.refreshAdapter();
	}

	String getQueryText()
	{
		return queryEditText.getText().toString();
	}

	private void onQueryChanged( String query )
	{
		updateButtons( query );
		// The provider is built for the text as it is now; the queued run passes the field's text
		// as it is then.
		final SuggestionsProvider provider = SearchSuggestionFunction.create( suggestionFinder, query );
		// Several changes in one turn of the loop (a pasted or spoken text) are searched once: the
		// earlier searches find the field changed and show nothing.
		LauncherApplication.MAIN_THREAD.post( new Runnable()
		{
			@Override
			public void run()
			{
				showResults( provider.getSuggestions( getQueryText() ) );
			}
		} );
	}

	private void submitQuery()
	{
		String query = getQueryText();
		// The same text is passed as the query and as the field's text, so this search is for
		// exactly what the field holds.
		showResults( SearchSuggestionFunction.create( suggestionFinder, query ).getSuggestions( query ) );
		hideKeyboard();
	}

	private void showResults( List results )
	{
		// On null the grid keeps its current results.
		if ( results != null )
		{
			// The query goes along so the cells can mark the part that matched.
			resultsGrid.setItems( results, getQueryText().trim() );
		}
	}

	/**
	 * Lists the apps of the category whose display name was tapped.
	 */
	private void showCategory( String displayName )
	{
		for ( AppItem category : AppMetaDataModel.getInstance().getCategories() )
		{
			// The first category whose display name matches, ignoring case, wins; an unknown name
			// does nothing.
			if ( CategoryNameResolver.resolve( category.getName() ).equalsIgnoreCase( displayName ) )
			{
				// Category apps are shown without a query, so nothing in them is marked bold.
				resultsGrid.setItems( suggestionFinder.findCategoryApps( category.getName() ), null );
				hideKeyboard();
				return;
			}
		}
	}

	private void updateButtons( String query )
	{
		// Not trimmed: a field of only spaces shows the clear button and hides voice.
		boolean empty = query.isEmpty();
		clearButton.setVisibility( empty ? GONE : VISIBLE );
		// Voice shows only on an empty field, and only if some app handles speech recognition.
		voiceButton.setVisibility( empty && isVoiceSearchAvailable() ? VISIBLE : GONE );
	}

	private boolean isVoiceSearchAvailable()
	{
		// This asks the package manager again on every query change.
		return !getContext().getPackageManager()
				.queryIntentActivities( new Intent( RecognizerIntent.ACTION_RECOGNIZE_SPEECH ), 0 ).isEmpty();
	}

	/**
	 * The spoken text comes back to the activity with request code 9999, and AppDrawerController
	 * puts it in the query.
	 */
	private void startVoiceSearch()
	{
		// startActivityForResult needs an Activity; from any other context the button does
		// nothing.
		if ( getContext() instanceof Activity )
		{
			Intent intent = new Intent( RecognizerIntent.ACTION_RECOGNIZE_SPEECH );
			intent.putExtra( RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM );
			// Only one result is asked for, so only the best guess reaches the query.
			intent.putExtra( RecognizerIntent.EXTRA_MAX_RESULTS, 1 );
			( (Activity) getContext() ).startActivityForResult( intent, 9999 );
		}
	}

	private void showKeyboard()
	{
		// Focus comes first: showSoftInput opens the keyboard only for the focused view.
		queryEditText.requestFocus();
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService( Context.INPUT_METHOD_SERVICE );
		imm.showSoftInput( queryEditText, 0 );
	}

	private void hideKeyboard()
	{
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService( Context.INPUT_METHOD_SERVICE );
		imm.hideSoftInputFromWindow( queryEditText.getWindowToken(), 0 );
		queryEditText.clearFocus();
	}
}
