/*
 * Finds installed icon packs by querying for activities that handle two theme intent actions, then
 * supplies a per-app icon from a chosen pack. loadIconPacks builds a map from package name to
 * IconPack, and that map is reused until a refresh is asked for. IconPack.getIcon parses the
 * pack's appfilter XML on demand, which fills resources, drawableMap, backgrounds, the mask, the
 * overlay and the scale. It then returns either the drawable mapped to the app's launch component
 * or a composite that generateBitmap draws from the caller's bitmap and those layers.
 */
package com.cyrifen.launcher;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.cyrifen.launcher.services.ServiceHub;
import com.cyrifen.launcher.util.DebugLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class IconPackManager {

    /**
     * Stays null until the first loadIconPacks call; a refresh puts a new map here, so maps
     * returned earlier keep their old contents.
     */
    private HashMap<String, IconPack> packs = null;

    private static final String TAG = IconPackManager.class.getSimpleName();

    private final Context context;

    /**
     * Returns the shared instance held in ServiceHub's settings field rather than creating one.
     */
    public static IconPackManager getInstance() {
        return ServiceHub.getInstance().settings;
    }

    public IconPackManager(Context context) {
        this.context = context;
    }

    /**
     * Merges the results of both intent queries into one list. A package found several times, for
     * example in both lists, simply overwrites its own key. A package whose ApplicationInfo lookup
     * fails is logged and left out of the map.
     */
    public HashMap<String, IconPack> loadIconPacks(boolean refresh) {
        if (packs == null || refresh) {
            packs = new HashMap<String, IconPack>();
            PackageManager pm = this.context.getPackageManager();
            Intent i = new Intent("org.adw.launcher.THEMES");
            List<ResolveInfo> rinfo = pm.queryIntentActivities(i, PackageManager.GET_META_DATA);
            i = new Intent("com.gau.go.launcherex.theme");
            List<ResolveInfo> rinfoGo = pm.queryIntentActivities(i, PackageManager.GET_META_DATA);
            List<ResolveInfo> allAppsList = new ArrayList<ResolveInfo>(rinfo);
            allAppsList.addAll(rinfoGo);
            for (ResolveInfo ri : allAppsList) {
                IconPack pack = new IconPack();
                pack.packageName = ri.activityInfo.packageName;
                ApplicationInfo ai;
                try {
                    ai = pm.getApplicationInfo(pack.packageName, PackageManager.GET_META_DATA);
                    // The label comes from the application, not from the matched activity.
                    pack.label = this.context.getPackageManager().getApplicationLabel(ai).toString();
                    packs.put(pack.packageName, pack);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        return packs;
    }

    /**
     * An inner class, not a static nested one, so that load and getIcon can reach the enclosing
     * manager's context.
     */
    public class IconPack {

        public String packageName;
        public String label;

        /**
         * Set only after a parse that throws nothing; while it is false, every getIcon call runs
         * load again.
         */
        private boolean loaded = false;
        /**
         * Maps the component string found in appfilter item tags to a drawable resource name; for
         * a duplicated component the first entry is kept.
         */
        private HashMap<String, String> drawableMap = new HashMap<String, String>();
        private List<Bitmap> backgrounds = new ArrayList<Bitmap>();
        private Bitmap maskBitmap = null;
        private Bitmap uponBitmap = null;
        /**
         * Used only to shrink a caller bitmap that is larger than the chosen background; it stays
         * 1.0 unless a scale tag sets it.
         */
        private float scale = 1.0f;
        Resources resources = null;

        public void load() {
            PackageManager packageManager = context.getPackageManager();
            try {
                resources = packageManager.getResourcesForApplication(packageName);
                XmlPullParser parser = null;
                // Looks for an appfilter XML resource first and falls back to an appfilter.xml
                // asset only when the resource id is 0.
                int appfilterId = resources.getIdentifier("appfilter", "xml", packageName);
                if (appfilterId > 0) {
                    parser = resources.getXml(appfilterId);
                } else {
                    try {
                        InputStream appfilterstream = resources.getAssets().open("appfilter.xml");
                        XmlPullParserFactory factory;
                        factory = XmlPullParserFactory.newInstance();
                        factory.setNamespaceAware(true);
                        parser = factory.newPullParser();
                        parser.setInput(appfilterstream, "utf-8");
                    } catch (IOException e) {
                        DebugLog.logVerbose(TAG, "No appfilter.xml file");
                    }
                }
                // When neither source exists, parsing is skipped but loaded still becomes true, so
                // getIcon later works against an empty map and no backgrounds.
                if (parser != null) {
                    int eventType = parser.getEventType();
                    while (eventType != XmlPullParser.END_DOCUMENT) {
                        if (eventType == XmlPullParser.START_TAG) {
                            // Each attribute whose name starts with img adds one candidate
                            // background; for example img1, img2 and img3 give three, and any that
                            // fails to load as a bitmap is dropped.
                            if (parser.getName().equals("iconback")) {
                                for (int i = 0; i < parser.getAttributeCount(); i++) {
                                    if (parser.getAttributeName(i).startsWith("img")) {
                                        String drawableName = parser.getAttributeValue(i);
                                        Bitmap iconback = loadBitmap(drawableName);
                                        if (iconback != null)
                                            backgrounds.add(iconback);
                                    }
                                }
                            } else if (parser.getName().equals("iconmask")) {
                                // Only the first attribute is read, and only when it is named
                                // img1; a later iconmask tag replaces an earlier one, and iconupon
                                // below follows the same rule.
                                if (parser.getAttributeCount() > 0 && parser.getAttributeName(0).equals("img1")) {
                                    String drawableName = parser.getAttributeValue(0);
                                    maskBitmap = loadBitmap(drawableName);
                                }
                            } else if (parser.getName().equals("iconupon")) {
                                if (parser.getAttributeCount() > 0 && parser.getAttributeName(0).equals("img1")) {
                                    String drawableName = parser.getAttributeValue(0);
                                    uponBitmap = loadBitmap(drawableName);
                                }
                            } else if (parser.getName().equals("scale")) {
                                // isDigitsOnly accepts digit characters only, so a factor of 2 is
                                // taken while 0.8 is rejected and the scale stays 1.0.
                                if (parser.getAttributeCount() > 0 && parser.getAttributeName(0).equals("factor") && parser.getAttributeValue(0) != null && TextUtils.isDigitsOnly(parser.getAttributeValue(0)))
                                    scale = Float.valueOf(parser.getAttributeValue(0));
                            } else if (parser.getName().equals("item")) {
                                String component = null;
                                String drawable = null;
                                for (int i = 0; i < parser.getAttributeCount(); i++) {
                                    if (parser.getAttributeName(i).equals("component"))
                                        component = parser.getAttributeValue(i);
                                    else if (parser.getAttributeName(i).equals("drawable"))
                                        drawable = parser.getAttributeValue(i);
                                }
                                // An item without a component attribute is stored under a null
                                // key, which HashMap permits; an item without a drawable attribute
                                // stores a null name.
                                if (!drawableMap.containsKey(component))
                                    drawableMap.put(component, drawable);
                            }
                        }
                        // Advances to the next parse event; the loop ends at END_DOCUMENT.
                        eventType = parser.next();
                    }
                }
                // Reached only when the resource lookup and the parse both finish without
                // throwing.
                loaded = true;
            } catch (PackageManager.NameNotFoundException e) {
                DebugLog.logVerbose(TAG, "Cannot load icon pack");
            } catch (XmlPullParserException e) {
                DebugLog.logVerbose(TAG, "Cannot parse icon pack appfilter.xml");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                // Any other failure is reported with the pack's package name attached instead of
                // being thrown to the caller.
                Crashlytics.logException(new Exception("PackageName: " + packageName, e));
            }
        }

        /**
         * Returns null when the name does not resolve or the drawable is not a BitmapDrawable;
         * otherwise it returns a mutable ARGB_8888 copy, which the canvas drawing in
         * generateBitmap can use.
         */
        private Bitmap loadBitmap(String drawableName) {

            Bitmap bitmap = null;
            int id = resources.getIdentifier(drawableName, "drawable", packageName);
            if (id > 0) {
                Drawable drawable = resources.getDrawable(id);
                if (drawable instanceof BitmapDrawable) {
                    BitmapDrawable bd = (BitmapDrawable) drawable;
                    bitmap = Bitmap.createBitmap(bd.getBitmap()).copy(Bitmap.Config.ARGB_8888, true);
                }
            }

            return bitmap;
        }

        /**
         * The name argument is treated as a package name and is resolved to its launch component.
         * The pack bitmap is the fallback: it is returned unchanged when the pack's resources are
         * missing, and otherwise it becomes the base of a generated icon.
         */
        public Bitmap getIcon(String name, Bitmap pack) {

            if (!loaded)
                load();
            // resources stays null when the package lookup in load fails.
            if (resources == null)
                return pack;
            PackageManager pm = context.getPackageManager();
            // ComponentName.toString produces the form ComponentInfo{package/class}, so appfilter
            // item components must use exactly that form to match in drawableMap.
            String componentName = pm.getLaunchIntentForPackage(name) != null ? pm.getLaunchIntentForPackage(name).getComponent().toString()
                    : null;

            Bitmap icon = null;
            String drawableName = drawableMap.get(componentName);
            // A mapped drawable that fails to load as a bitmap makes this method return null
            // rather than a generated icon.
            if (drawableName != null) {
                icon = loadBitmap(drawableName);
            } else {
                if (componentName != null) {
                    // Takes the text between the braces, lowercases it and replaces dots and
                    // slashes with underscores;
                    // ComponentInfo{com.example.app/com.example.app.Main} becomes
                    // com_example_app_com_example_app_main, which is then looked up as a drawable.
                    int start = componentName.indexOf("{") + 1;
                    int end = componentName.indexOf("}", start);
                    if (end > start) {
                        drawableName = componentName.substring(start, end).toLowerCase(Locale.getDefault()).replace(".", "_").replace("/", "_");
                        int id = resources.getIdentifier(drawableName, "drawable", packageName);
                        if (id > 0) {
                            return loadBitmap(drawableName);
                        }
                    }
                }
                // Reached when the app has no launch intent, no mapping and no drawable whose name
                // is derived from its component.
                return generateBitmap(pack);
            }
            return icon;
        }

        /**
         * Returns the caller's bitmap unchanged when the pack defines no backgrounds. Otherwise it
         * returns a new bitmap the size of one randomly chosen background, so the same app can get
         * different backgrounds on different calls.
         */
        private Bitmap generateBitmap(Bitmap defaultBitmap) {

            if (backgrounds.size() == 0)
                return defaultBitmap;
            Bitmap bitmap = null;
            Bitmap backImage = backgrounds.get(new Random().nextInt(backgrounds.size()));
            int w = backImage.getWidth(), h = backImage.getHeight();
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(backImage, 0, 0, null);
            try {
                // Shrinks only a bitmap that is too large in either direction; with a 144x144
                // background, a 192x192 icon and a scale of 1, the icon becomes 144x144.
                if (defaultBitmap.getWidth() > w || defaultBitmap.getHeight() > h)
                    defaultBitmap = Bitmap.createScaledBitmap(defaultBitmap, (int) (w * scale), (int) (h * scale), false);
                // The mask is first drawn into its own w-by-h bitmap anchored at the top-left
                // corner. DST_OUT then clears the composite wherever the mask is opaque, and that
                // includes the background.
                if (maskBitmap != null) {
                    Bitmap mutableMask = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                    Canvas maskCanvas = new Canvas(mutableMask);
                    maskCanvas.drawBitmap(maskBitmap, 0, 0, new Paint());
                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                    // Centers the icon with integer division; a 96-pixel icon on a 144-pixel
                    // background is drawn at offset 24.
                    canvas.drawBitmap(defaultBitmap, (w - defaultBitmap.getWidth()) / 2, (h - defaultBitmap.getHeight()) / 2, null);
                    canvas.drawBitmap(mutableMask, 0, 0, paint);
                    paint.setXfermode(null);
                } else
                    canvas.drawBitmap(Bitmap.createScaledBitmap(defaultBitmap, w, h, false), 0, 0, null);
            } catch (Throwable e) {
                Crashlytics.logException(new Exception("generateBitmap PackageName: " + packageName + " ,w: " + w + " ,h: " + h, e));
                // On failure the icon is drawn again, stretched over whatever the canvas already
                // holds.
                canvas.drawBitmap(Bitmap.createScaledBitmap(defaultBitmap, w, h, false), 0, 0, null);
            }

            // The overlay is drawn last, at the top-left corner, so it covers both the icon and
            // the background.
            if (uponBitmap != null)
                canvas.drawBitmap(uponBitmap, 0, 0, null);

            return bitmap;
        }
    }


}
