/*
 * Builds intents ready to start: view intents for links and store pages, a share intent for an
 * image, and a Bundle round trip for a link.
 */
package com.cyrifen.launcher.util;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class IntentUtils {

    public static final String EXTRA_URL = "com.cyrifen.launcher_EXTRA_URL";

    public static Bundle urlToBundle(String link) {
        Bundle args = new Bundle();
        // intentFromBundle reads the same EXTRA_URL key back, so bundles passed to it should come
        // from this method.
        args.putString(EXTRA_URL, link);
        return args;
    }

    public static Intent intentFromBundle(Bundle args) {
        return viewIntent(args.getString(EXTRA_URL));
    }

    public static Intent viewIntent(String link) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(link));
    }

    public static Intent marketIntent(String packageName) {
        // The market scheme is handled by an installed store app; playStoreIntent uses a web link
        // instead, which a browser can also open.
        return new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + packageName));
    }

    public static Intent playStoreIntent(String packageName) {
        return viewIntent("https://play.google.com/store/apps/details?id=" + packageName);
    }

    public static Intent privacyPolicyIntent() {
        return viewIntent("https://vendor.example/legal/privacy-policy/");
    }

    public static Intent termsOfServiceIntent() {
        return viewIntent("https://vendor.example/legal/terms-of-service/");
    }

    public static Intent thirdPartyIntent() {
        return viewIntent("https://vendor.example/legal/third-party/");
    }

    public static Intent instagramShareIntent(Uri imageUri) {
        // setPackage limits the share to that one app, so starting the intent fails if the app is
        // not installed.
        return new Intent(Intent.ACTION_SEND)
                .setPackage("com.instagram.android")
                .setType("image/*")
                .putExtra(Intent.EXTRA_STREAM, imageUri);
    }
}
