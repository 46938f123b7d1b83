/*
 * Shares a snapshot of an AgentDetailsView through the Instagram app, or opens the app's store
 * page when it is not installed. The view is shown, rendered from its drawing cache, cropped to a
 * square if taller than wide, copied, and hidden again. The result is written as a PNG under the
 * public Pictures directory, and its file Uri goes into a share intent. Any exception during
 * capture, saving or hand-off only shows an error message. Activities are started from runnables
 * given to runNow, using the attached activity.
 */
package com.cyrifen.launcher.services.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.cyrifen.launcher.R;
import com.cyrifen.launcher.appdrawer.agentdetails.AgentDetailsView;
import com.cyrifen.launcher.services.BasePermissionService;
import com.cyrifen.launcher.services.ServiceHub;
import com.cyrifen.launcher.services.notification.NotificationHelper;
import com.cyrifen.launcher.util.IntentUtils;
import com.cyrifen.launcher.util.PackageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class InstagramShare extends BasePermissionService {

    public static InstagramShare getInstance() {
        return ServiceHub.getInstance().wallpaperService;
    }

    public void shareAgent(AgentDetailsView agent) {
        if (isInstagramInstalled()) {
            captureAndShare(agent);
        } else {    // if user doesn't have it installed, open the page in Google Play
            openInstagramPage();
        }
    }

    /**
     * saveBitmap already recycles the bitmap, so the recycleBitmap call here hits the isRecycled
     * check and does nothing.
     */
    private void captureAndShare(AgentDetailsView agent) {
        try {
            final Bitmap bitmap = captureView(agent);
            final Uri uri = saveBitmap(bitmap);

            recycleBitmap(bitmap);
            shareUri(uri);

        }
        catch (Exception e) {
            NotificationHelper.getInstance().showMessage(R.string.instagram_error_share_failed);
        }
    }

    /**
     * The render runs between onShow and onHide on the view.
     */
    private Bitmap captureView(AgentDetailsView agent) {
        agent.onShow();
        final Bitmap bitmap = renderView(agent);
        agent.onHide();
        return bitmap;
    }


    /**
     * When the image is not tall, cropIfTall returns the same object, so oldBitmap and scaleBitmap
     * are one bitmap and the isRecycled check keeps the second recycle a no-op. The copy is made
     * before either is recycled.
     */
    private Bitmap renderView(AgentDetailsView view) {
        final Bitmap oldBitmap = getViewBitmap(view);
        final Bitmap scaleBitmap = cropIfTall(oldBitmap);
        final Bitmap newBitmap = copyBitmap(scaleBitmap);

        recycleBitmap(oldBitmap);
        recycleBitmap(scaleBitmap);

        return newBitmap;
    }

    /**
     * Turns the drawing cache on only for this capture; if it was off, the cache built here is
     * destroyed and the flag restored, so the view's caching state is unchanged afterwards.
     */
    private Bitmap getViewBitmap(View view) {
        boolean oldState = view.isDrawingCacheEnabled();
        view.setDrawingCacheEnabled(true);

        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());

        if (!oldState) {
            view.destroyDrawingCache();
        }

        view.setDrawingCacheEnabled(oldState);

        return bitmap;
    }

    private void recycleBitmap(Bitmap bitmap) {
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Draws onto a new bitmap of the same size and config with an identity Matrix and no Paint,
     * giving a pixel copy that does not depend on the source.
     */
    private Bitmap copyBitmap(Bitmap bitmap) {
        final Bitmap copy = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        Canvas canvas = new Canvas(copy);
        canvas.drawBitmap(bitmap, new Matrix(), null);
        return copy;
    }

    private Bitmap cropIfTall(Bitmap bitmap) {
        // Wide or square images pass through as the same object.
        return isTall(bitmap) ? cropToSquare(bitmap) : bitmap;
    }

    private boolean isTall(Bitmap bitmap) {
        return bitmap.getHeight() > bitmap.getWidth();
    }

    // Crops image to square
    private Bitmap cropToSquare(Bitmap bitmap) {
        // Keeps the top width-by-width region: a 1080x1920 image becomes 1080x1080, rows 0 to
        // 1079. Only tall images reach here, so the width always fits inside the height.
        int size = bitmap.getWidth();
        return Bitmap.createBitmap(bitmap, 0, 0, size, size);
    }

    private Uri saveBitmap(Bitmap bitmap) throws IOException {
        final File tempFile = createImageFile();

        FileOutputStream fos = new FileOutputStream(tempFile);
        // PNG is lossless, so compress ignores the quality value 90. The stream is closed before
        // the bitmap is recycled and the file Uri returned.
        bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
        fos.flush();
        fos.close();

        bitmap.recycle();

        return Uri.fromFile(tempFile);
    }

    private File createImageFile() {
        final File externalPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Quoted parts of the pattern are literal text, so the name is the fixed prefix, then the
        // formatted time digits, then the .png suffix.
        final String fileName = "'thing-agent-'yyyyMMddhhmmss'.png'";
        final String timestamp = new SimpleDateFormat(fileName, Locale.getDefault()).format(new Date());
        return new File(externalPath, timestamp);
    }

    private void shareUri(Uri uri) {
        Runnable runnable = () -> viewUri(uri);
        runNow(runnable);
    }

    private void viewUri(Uri uri) {
        Intent intent = IntentUtils.instagramShareIntent(uri);
        activityRef.get().startActivity(intent);
    }

    private void openInstagramPage() {
        Intent intent = createInstagramIntent();
        Runnable runnable = () -> startIntent(intent);
        runNow(runnable);
    }

    private void startIntent(Intent intent) {
        activityRef.get().startActivity(intent);
    }

    private Intent createInstagramIntent() {
        // Uses the market intent when the Play Store package is installed, otherwise the other
        // store intent; both target the same package name.
        return isPlayStoreInstalled() ? IntentUtils.marketIntent("com.instagram.android") : IntentUtils.playStoreIntent("com.instagram.android");
    }

    private boolean isPlayStoreInstalled() {
        return PackageUtils.isPackageInstalled(activityRef.get(), "com.android.vending");
    }

    private boolean isInstagramInstalled() {
        return PackageUtils.isPackageInstalled(activityRef.get(), "com.instagram.android");
    }

    @Override
    protected String[] getPermissions() {
        // This service declares no permissions (null) and request code -1, and its grant and deny
        // hooks do nothing.
        return null;
    }

    @Override
    protected int getRequestCode() {
        return -1;
    }

    @Override
    protected void onPermissionsGranted() {

    }

    @Override
    protected void onPermissionsDenied() {

    }


}
