/*
 * Static helpers that answer platform questions (SDK level flags, whether a network is up, Wi-Fi
 * state and the connected SSID) and render a drawable or a view into a new ARGB_8888 bitmap. The
 * network helpers ask for the system service on each call and return false or null when the
 * service or its info is missing. createIconBitmap puts the drawable's bounds back after drawing,
 * so the caller's drawable is left as it was.
 */
package com.android.launcher3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

/**
 * Platform level checks and bitmap helpers shared by the launcher.
 */
public final class Utilities {

    /**
     * Evaluated once, at class load, from the running device's SDK level.
     */
    public static final boolean ATLEAST_JB_MR1 =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    public static final boolean ATLEAST_LOLLIPOP =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    public static final boolean ATLEAST_MARSHMALLOW =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;

    /**
     * SSID text treated the same as no network: getConnectedWiFiSSID returns null for it.
     */
    private static final String UNKNOWN_SSID = "<unknown ssid>";

    private Utilities() {
    }

    /**
     * Whether the device has a network connection that is up.
     */
    public static boolean isInternetEnabled(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and the lack of an active network both end as false.
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public static boolean isWifiEnabled(Context context) {
        // Taken from the application context, so the service is tied to the application rather
        // than to the caller's context.
        WifiManager wifi = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        return wifi != null && wifi.isWifiEnabled();
    }

    /**
     * The name of the Wi-Fi network the device is connected to, without the quotes the platform
     * adds, or null when it is connected to none.
     */
    public static String getConnectedWiFiSSID(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        // A network id of -1 means the device is associated with no configured network, so it
        // counts as not connected.
        if (info == null || info.getSSID() == null || info.getNetworkId() == -1) {
            return null;
        }
        String ssid = info.getSSID();
        // The length check keeps a lone quote character from counting as both opening and closing
        // quote; substring(1, 0) on it would throw.
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        // A name left empty after stripping the quotes also gives null.
        return UNKNOWN_SSID.equals(ssid) || ssid.isEmpty() ? null : ssid;
    }

    /**
     * Draws the drawable into a square bitmap of the given size, keeping its aspect ratio.
     */
    public static Bitmap createIconBitmap(Drawable icon, int size) {
        // A bitmap drawable already at exactly the requested size is returned as is, so the caller
        // shares that bitmap with the drawable.
        if (icon instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) icon).getBitmap();
            if (bitmap != null && bitmap.getWidth() == size && bitmap.getHeight() == size) {
                return bitmap;
            }
        }
        int width = size;
        int height = size;
        int sourceWidth = icon.getIntrinsicWidth();
        int sourceHeight = icon.getIntrinsicHeight();
        // Zero or negative intrinsic sizes, as a color drawable reports, skip the aspect fit and
        // the icon fills the whole square.
        if (sourceWidth > 0 && sourceHeight > 0) {
            // Example: size 100 and a 200x100 source give ratio 2, so height 50 and top 25; a
            // 100x200 source gives width 50 and left 25.
            float ratio = (float) sourceWidth / sourceHeight;
            if (sourceWidth > sourceHeight) {
                height = (int) (width / ratio);
            } else if (sourceHeight > sourceWidth) {
                width = (int) (height * ratio);
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        int left = (size - width) / 2;
        int top = (size - height) / 2;
        // The bounds are copied because setBounds changes the drawable in place, and they are
        // restored after drawing.
        Rect oldBounds = new Rect(icon.getBounds());
        icon.setBounds(left, top, left + width, top + height);
        icon.draw(canvas);
        icon.setBounds(oldBounds);
        // Detaches the bitmap from the canvas before it is returned.
        canvas.setBitmap(null);
        return bitmap;
    }

    /**
     * Draws the view as it is shown now into a bitmap of its size.
     */
    public static Bitmap createViewBitmap(android.view.View view) {
        // Clamped to 1 because Bitmap.createBitmap throws on a zero width or height, as a view not
        // laid out yet would give.
        int width = Math.max(view.getWidth(), 1);
        int height = Math.max(view.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Shifting by the scroll offset draws the part of the view now on screen, not its content
        // at the origin.
        canvas.translate(-view.getScrollX(), -view.getScrollY());
        view.draw(canvas);
        canvas.setBitmap(null);
        return bitmap;
    }
}
