package com.cyrifen.launcher.services.googleplay.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.TextView;

import com.cyrifen.launcher.EventBusActivity;
import com.cyrifen.launcher.R;
import com.cyrifen.launcher.util.IntentUtils;

/**
 * Asks the user to fix what an agent needs, in one of three modes: install Uber (0), install
 * Spotify (1) or turn location on (2). The button opens the store page or the location settings,
 * and the dialog closes with RESULT_OK once the user comes back from there, or with
 * RESULT_CANCELED when dismissed; either way the caller checks again.
 */
public class GooglePlayDialogActivity extends EventBusActivity {

    /**
     * Also the mode used when the intent carries none. A mode must be 0, 1 or 2, because it
     * indexes the arrays below directly.
     */
    private static final int MODE_LOCATION = 2;
    private static final String EXTRA_MODE = "EXTRA_MODE";
    private static final int REQUEST_FIX = 1;
    /**
     * Indexed by mode. Only modes 0 and 1 have a package, and the location mode never reads this
     * array.
     */
    private static final String[] PACKAGES = {"com.ubercab", "com.spotify.music"};
    /**
     * TITLES, DESCRIPTIONS and ACTIONS are indexed by mode, so their entries must keep the order
     * of the modes.
     */
    private static final int[] TITLES = {R.string.uber_is_not_installed, R.string.error_spotify_not_install,
            R.string.google_play_dialog_location_title};
    private static final int[] DESCRIPTIONS = {R.string.google_play_dialog_uber_description,
            R.string.google_play_dialog_spotify_description, R.string.google_play_dialog_location_description};
    private static final int[] ACTIONS = {R.string.google_play_dialog_install_button,
            R.string.google_play_dialog_install_button, R.string.google_play_dialog_location_button};

    public static Intent createIntent(Context context, int mode) {
        return new Intent(context, GooglePlayDialogActivity.class).putExtra(EXTRA_MODE, mode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_play_dialog);

        // An intent without the extra shows the location dialog.
        final int mode = getIntent().getIntExtra(EXTRA_MODE, MODE_LOCATION);
        ((TextView) findViewById(R.id.TextView_title)).setText(TITLES[mode]);
        ((TextView) findViewById(R.id.TextView_description)).setText(DESCRIPTIONS[mode]);
        TextView action = (TextView) findViewById(R.id.TextView_action);
        action.setText(ACTIONS[mode]);
        // Started for a result only so that onActivityResult reports the user coming back. Each
        // tap starts the fix screen again.
        action.setOnClickListener(v -> startActivityForResult(createFixIntent(mode), REQUEST_FIX));
        findViewById(R.id.TextView_cancel).setOnClickListener(v -> close(RESULT_CANCELED));
    }

    /**
     * The store app's market link when one is installed, otherwise the store's web page.
     */
    private Intent createFixIntent(int mode) {
        if (mode == MODE_LOCATION) {
            return new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        }
        Intent market = IntentUtils.marketIntent(PACKAGES[mode]);
        // A null resolveActivity means no installed app handles the market link, so the web page
        // is opened instead.
        return market.resolveActivity(getPackageManager()) != null ? market : IntentUtils.playStoreIntent(PACKAGES[mode]);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result of the store or settings screen is ignored. Backing out of it still closes
        // with RESULT_OK, which is why the caller checks again.
        if (requestCode == REQUEST_FIX) {
            close(RESULT_OK);
        }
    }

    @Override
    public void onBackPressed() {
        close(RESULT_CANCELED);
    }

    private void close(int resultCode) {
        setResult(resultCode);
        finish();
        // Called after finish so it replaces the default closing animation.
        overridePendingTransition(R.anim.hold_long, R.anim.thing_fade_out);
    }
}
