/*
 * Search bar with a text field, voice and clear buttons, a progress spinner and a results list,
 * driven by a SearchDelegate that searches and builds list items. Setting the delegate starts an
 * RxJava pipeline on text changes. The pipeline waits 1000 ms after the last change, steps on the
 * main thread, searches on the computation scheduler, then delivers results on the main thread.
 * Results are wrapped as list items, optionally ending in a load-more item, and handed to the
 * results layout. requestFocus hands focus to the text field, and onFocusChanged shows the
 * keyboard when it gains focus.
 */
package com.cyrifen.launcher.services.spotify.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Parcelable;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.launcher3.R;
import com.cyrifen.launcher.util.FontManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.schedulers.Schedulers;

public class SpotifySearchView extends FrameLayout {

    /**
     * A click on the voice button starts speech input, and a click on the clear button empties the
     * field and reopens the keyboard. Clicks on the text field are registered here too but match
     * neither branch.
     */
    private final View.OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == voiceButton) {
                startVoiceSearch();
            } else if (v == clearButton) {
                queryEditText.setText(null);
                showKeyboard(queryEditText);
            }
        }
    };
    View progressView;
    EditText queryEditText;
    ImageView voiceButton, clearButton;
    /**
     * Public so callers such as the track search can reuse the last recorded query; setQueryText
     * writes it.
     */
    public CharSequence query;
    private Context context;
    private FrameLayout searchBar;
    private SpotifySearchResultsLayout resultsLayout;
    private SearchDelegate configuration;
    /**
     * True only while clearFocus runs, so requestFocus refuses focus during that time.
     */
    private boolean clearingFocus;

    public SpotifySearchView(Context context) {
        this(context, null);
    }

    public SpotifySearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpotifySearchView(Context context, AttributeSet attrs, int defStyleAttribute) {
        super(context, attrs);
        this.context = context;

        // Views are inflated before style attributes are applied, because every setter used there
        // writes to the bar, text field or buttons.
        initView();
        applyStyleAttributes(attrs, defStyleAttribute);
    }

    private void applyStyleAttributes(AttributeSet attrs, int defStyleAttribute) {
        // Attributes are read by index into the styleable array; each one is applied only if
        // present, and the array is recycled afterwards.
        TypedArray styledAttrs = this.context.obtainStyledAttributes(attrs, R.styleable.MaterialSearchView, defStyleAttribute, 0);

        if (styledAttrs != null) {
            if (styledAttrs.hasValue(0)) {
                // setBackground is overridden below, so this background lands on the search bar,
                // not on the whole view.
                this.setBackground(styledAttrs.getDrawable(0));
            }

            if (styledAttrs.hasValue(6)) {
                setTextColor(styledAttrs.getColor(6, 0));
            }

            if (styledAttrs.hasValue(7)) {
                setHintTextColor(styledAttrs.getColor(7, 0));
            }

            if (styledAttrs.hasValue(5)) {
                setHint(styledAttrs.getString(5));
            }

            if (styledAttrs.hasValue(1)) {
                setVoiceIcon(styledAttrs.getDrawable(1));
            }

            if (styledAttrs.hasValue(2)) {
                setCloseIcon(styledAttrs.getDrawable(2));
            }
            styledAttrs.recycle();
        }
    }

    private void initView() {
        LayoutInflater.from(context).inflate(com.cyrifen.launcher.R.layout.spotify_search_view, this, true);
        View root = findViewById(com.cyrifen.launcher.R.id.FrameLayout_searchRoot);
        searchBar = (FrameLayout) root.findViewById(com.cyrifen.launcher.R.id.FrameLayout_searchBar);
        queryEditText = (EditText) root.findViewById(com.cyrifen.launcher.R.id.EditText_query);
        voiceButton = (ImageView) root.findViewById(com.cyrifen.launcher.R.id.ImageButton_voiceSearch);
        clearButton = (ImageView) root.findViewById(com.cyrifen.launcher.R.id.ImageButton_clearInput);
        progressView = root.findViewById(com.cyrifen.launcher.R.id.CircularProgressView_searchInProgress);
        resultsLayout = (SpotifySearchResultsLayout) root.findViewById(com.cyrifen.launcher.R.id.Layout_spotifySearchResults);
        // Replaces the adapter the results layout created on inflation with a new one bound to the
        // same layout.
        resultsLayout.setAdapter(new SearchResultsAdapter(resultsLayout));
        resultsLayout.setOnEmptyViewClickListener(SearchViewLayoutListener.create(this));
        resultsLayout.setOnNoChildClickListener(SearchViewEmptyListener.create(this));

        queryEditText.setOnClickListener(clickListener);
        voiceButton.setOnClickListener(clickListener);
        clearButton.setOnClickListener(clickListener);

        queryEditText.setTypeface(FontManager.getInstance().getTypeface());

        // The voice button shows only when some app can handle speech recognition.
        setVoiceIconVisible(true);

        setupListeners();
    }

    final void onKeyboardDone() {
            hideKeyboard(queryEditText);
    }

    final void onEditorDone() {
            hideKeyboard(queryEditText);
    }

    private void setupListeners() {
        queryEditText.setOnEditorActionListener(SearchViewEditorActionListener.create(this));
        queryEditText.setOnFocusChangeListener(SearchViewFocusListener.create(this));
    }

    /**
     * Always hides the keyboard and returns true, so any editor action is consumed.
     */
    boolean onEditorAction(final TextView v, final int actionId,
            final KeyEvent event) {
        hideKeyboard(queryEditText);

        return true;
    }

    void onFocusChanged(final View v, final boolean hasFocus) {
        if (hasFocus) {
            showKeyboard(queryEditText);
        }
    }

    private void updateEmptyView() {
        // An empty field shows the delegate's no-input message; otherwise its no-results message
        // is shown.
        if (TextUtils.isEmpty(queryEditText.getText())) {
            resultsLayout.setEmptyView(configuration.getNoInputConfig());
        } else {
            resultsLayout.setEmptyView(configuration.getNoResultsConfig());
        }
    }

    /**
     * Each call subscribes a new pipeline, and setSearchConfiguration calls it each time a
     * delegate is set. Because of the debounce, quickly typing "abc" yields one event carrying
     * "abc", 1000 ms after the last key.
     */
    private void setupQueryObservable() {
        com.jakewharton.rxbinding.widget.RxTextView.textChangeEvents(queryEditText)
                .debounce(1000L, TimeUnit.MILLISECONDS)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext(SearchEventAction.create(this))
                // Run the search query on a background thread
                .observeOn(Schedulers.computation())
                .map(SearchEventValueFunc.getInstance())
                .doOnNext(SearchQueryAction.create(this))
                .map(SearchQueryFunc.create(this))
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(SearchResultsAction.create(this));
    }

    void setQueryText(final CharSequence text) {
        query = text;
    }

    List searchItems(final CharSequence query) {
        return configuration.search(query, true);
    }

    /**
     * Non-empty text shows the clear button and hides the voice button, and empty text does the
     * reverse. Either way, the spinner shows until setNewResults hides it.
     */
    void onTextChanged(final com.jakewharton.rxbinding.widget.TextViewTextChangeEvent textChangeEvent) {
        if (!TextUtils.isEmpty(textChangeEvent.text())) {
            clearButton.setVisibility(View.VISIBLE);
            setVoiceIconVisible(false);
        } else {
            clearButton.setVisibility(View.GONE);
            setVoiceIconVisible(true);
        }

        showProgress();
    }

    public void showProgress() {
        // Only changes visibility when the spinner is not already visible.
        final boolean show = progressView.getVisibility() != View.VISIBLE;
        if (show) {
            progressView.setVisibility(View.VISIBLE);
        }
    }

    public void hideProgress() {
        // INVISIBLE rather than GONE keeps the spinner's space in the layout.
        progressView.setVisibility(View.INVISIBLE);
    }

    final void setNewResults(final List<? extends Parcelable> content) {
        // The empty view is updated first, so that if the list comes back empty it shows the
        // message for the current text. The load-more item is added only when the delegate
        // requires input.
        updateEmptyView();
        setResults(content, configuration.isInputRequired(), true);
        hideProgress();
    }

    public void setResults(final List<? extends Parcelable> content,
            final boolean showLoadMoreItem, final boolean scrollToTop) {
        // Example: three tracks with showLoadMoreItem true give four items, the last being a
        // LoadMoreItem; an empty list with false gives no items.
        final List<SearchResultItem> items = new ArrayList<>();
        for (final Parcelable track : content) {
            items.add(configuration.createItem(track));
        }

        if (showLoadMoreItem) {
            items.add(new LoadMoreItem());
        }
        resultsLayout.setResults(items, scrollToTop);
    }

    void startVoiceSearch() {
        // Speech input needs an Activity to start for a result, so any other context makes this do
        // nothing. Only one recognition result is requested.
        if (context instanceof Activity) {
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Speak an item name or number");
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);
            intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
            // Same request code the hosting activities check in onActivityResult
            ((Activity) context).startActivityForResult(intent, 9999);
        }
    }

    private boolean isVoiceSearchAvailable() {
        final PackageManager pm = getContext().getPackageManager();
        final List<ResolveInfo> activities = pm.queryIntentActivities(
                new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
        // True when at least one installed activity resolves the speech intent.
        return activities.size() != 0;
    }

    private void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    void showKeyboard(View view) {
        // On API 10 and below, an already focused view has its focus cleared before requestFocus
        // is called again.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1 && view.hasFocus()) {
            view.clearFocus();
        }
        view.requestFocus();

        InputMethodManager imm = (InputMethodManager)
                view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    @Override
    public void setBackground(Drawable background) {
        // setBackground exists from API 16 on; older versions fall back to setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            searchBar.setBackground(background);
        } else {
            searchBar.setBackgroundDrawable(background);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        searchBar.setBackgroundColor(color);
    }

    public void setTextColor(int color) {
        queryEditText.setTextColor(color);
    }

    public void setHintTextColor(int textColorHint) {
        queryEditText.setHintTextColor(textColorHint);
    }

    public void setHint(CharSequence hint) {
        queryEditText.setHint(hint);
    }

    public void setVoiceIcon(Drawable drawable) {
        voiceButton.setImageDrawable(drawable);
    }

    public void setCloseIcon(Drawable drawable) {
        clearButton.setImageDrawable(drawable);
    }

    public void setQuery(CharSequence text) {
        queryEditText.setText(text);
    }

    public void setVoiceIconVisible(boolean visible) {
        if (visible && isVoiceSearchAvailable()) {
            voiceButton.setVisibility(View.VISIBLE);
        } else {
            voiceButton.setVisibility(View.GONE);
        }
    }

    /**
     * Focus given to this view is passed on to the text field. It is refused when clearFocus is
     * running or the view is not focusable.
     */
    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        // Always return false if we don't want focus
        if (!clearingFocus && isFocusable()) {
            return queryEditText.requestFocus(direction, previouslyFocusedRect);
        } else {
            return false;
        }
    }

    @Override
    public void clearFocus() {
        // While the flag is set, any requestFocus reaching this view during super.clearFocus
        // returns false, so the text field is not focused again; the flag is reset at the end.
        clearingFocus = true;
        hideKeyboard(this);
        super.clearFocus();
        queryEditText.clearFocus();
        clearingFocus = false;
    }

    public void setSpotifySearchItemClickListener(final SearchResultsListener listener) {
        resultsLayout.setSpotifySearchItemClickListener(listener);
    }

    /**
     * Only resets the item listener to a no-op; the listed items stay in place.
     */
    public void clearResults() {
        resultsLayout.resetItemClickListener();
    }

    /**
     * Must be called before any search runs, since the empty view, the pipeline and result
     * building all use the delegate. When load-more is enabled, the text field takes focus at
     * once.
     */
    public void setSearchConfiguration(final SearchDelegate configuration) {
        this.configuration = configuration;
        resultsLayout.setEmptyView(this.configuration.getNoInputConfig());
        setupQueryObservable();
        if (this.configuration.isLoadMoreEnabled()) {
            queryEditText.requestFocus();
        }
    }
}
