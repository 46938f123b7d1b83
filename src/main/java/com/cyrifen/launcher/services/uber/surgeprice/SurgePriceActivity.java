/*
 * Shows a surge-price confirmation page in a WebView and turns the user's answer into an
 * UberManager call. The page URL arrives as an intent extra. A navigation whose URL has a
 * surge_confirmation_id query parameter requests the ride with that id and closes the screen. Any
 * other navigation loads inside the same WebView. Cancel and back both report the surge as delayed
 * before closing.
 */
package com.cyrifen.launcher.services.uber.surgeprice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.launcher3.base.BaseActivity;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.cyrifen.launcher.R;
import com.cyrifen.launcher.services.uber.UberManager;

public class SurgePriceActivity extends BaseActivity {

    public static Intent createIntent(Context context, String priceUrl) {
        Intent intent = new Intent(context, SurgePriceActivity.class);
        intent.putExtra(EXTRA_SURGE_PRICE_URL, priceUrl);

        // NEW_TASK allows starting from a non-activity context. Together with MULTIPLE_TASK, each
        // launch gets its own task. EXCLUDE_FROM_RECENTS keeps that task out of the recents list.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

        return intent;
    }

    private static final String EXTRA_SURGE_PRICE_URL = "com.cyrifen.launcher_EXTRA_SURGE_PRICE_URL";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_surge_price);

        setupWebView();
        setupCancelButton();

        setupTransparentSystemBarsForLmp(false, true, false);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        // The spinner stays visible until a page finishes loading.
        final CircularProgressView progressView = (CircularProgressView) findViewById(R.id.CircularProgressView_progress);

        Intent intent = getIntent();
        String surgePriceUrl = intent.getStringExtra(EXTRA_SURGE_PRICE_URL);

        WebView webView = (WebView) findViewById(R.id.WebView_surge);

        WebSettings settings = webView.getSettings();
        //noinspection SetJavaScriptEnabled
        settings.setJavaScriptEnabled(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Hidden after any page finishes and not shown again for later navigations.
                progressView.setVisibility(View.INVISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                String confirmationId = uri.getQueryParameter("surge_confirmation_id");
                if (confirmationId == null) {
                    view.loadUrl(url);
                } else {
                    UberManager.getInstance().requestRideById(confirmationId);
                    finish();
                    overridePendingTransition(R.anim.hold_long, R.anim.thing_fade_out);
                }
                return true;
            }
        });

        // Loads the URL from the intent extra last, once the client is in place, so even the first
        // navigation goes through the client.
        webView.loadUrl(surgePriceUrl);
    }

    private void setupCancelButton() {
        findViewById(R.id.CondensedFontTextView_cancel).setOnClickListener(SurgePriceCancelListener.create(this));
    }

    /**
     * Reached through SurgePriceCancelListener. It notifies the manager before finishing with the
     * fade-out transition.
     */
    final void onCancelClicked(View view) {
        UberManager.getInstance().notifySurgeDelayed();

        finish();
        overridePendingTransition(R.anim.hold_long, R.anim.thing_fade_out);
    }

    @Override
    public void onBackPressed() {
        // Sends the same delay notice as cancel, but closes with the default back behaviour.
        UberManager.getInstance().notifySurgeDelayed();
        super.onBackPressed();
    }
}
