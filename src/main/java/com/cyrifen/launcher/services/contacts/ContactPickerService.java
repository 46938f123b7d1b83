/*
 * Lets a caller pick a phone number from contacts: pickContact stores the callback, then, deferred
 * through runNow, either requests READ_CONTACTS on Marshmallow and later when it is missing, or
 * launches the system pick activity. The result returns with request code 10001, is read from the
 * contacts provider into a ContactInfo, and is given to the callback once before it is cleared. A
 * grant tells the callback and relaunches the picker; a denial tells it and shows a toast.
 */
package com.cyrifen.launcher.services.contacts;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.Toast;

import com.android.launcher3.Utilities;
import com.cyrifen.launcher.R;
import com.cyrifen.launcher.services.BasePermissionService;
import com.cyrifen.launcher.services.ServiceCallbacks;
import com.cyrifen.launcher.services.ServiceHub;

/**
 * Simple service to pick contact from contacts list.
 */

public class ContactPickerService extends BasePermissionService {

    /**
     * Picking from phone rows means the returned URI names a single number row, which readContact
     * queries.
     */
    private static final Intent pickIntent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
    private final Context context;
    /**
     * One request at a time: a new pickContact replaces the previous callback.
     */
    private ContactPickerCallback callback;

    public ContactPickerService(Context context) {
        this.context = context;
    }

    public static ContactPickerService getInstance() {
        return ServiceHub.getInstance().alarmService;
    }

    /**
     * With no attached activity this returns before storing the callback.
     */
    public void pickContact(ContactPickerCallback callback) {

        if (!isActivityAttached()) {
            return;
        }

        this.callback = callback;
        if (Utilities.ATLEAST_MARSHMALLOW && !hasPermissions(activityRef.get(), getPermissions())) {
            runNow(() -> retryAfterPermission());
        } else {
            runNow(() -> launchPicker());
        }
    }

    final void retryAfterPermission() {
        // request the missing permission
        requestMissingPermissions();
    }

    final void launchPicker() {
        activityRef.get().startActivityForResult(pickIntent, 10001);
    }

    /**
     * Needs the callback stored by pickContact; onDataCleared is called before the picker is
     * relaunched.
     */
    @Override
    protected void onPermissionsGranted() {
        callback.onDataCleared();

        // callback before relaunching picker.
        runNow(() -> relaunchPicker());
    }

    final void relaunchPicker() {
        activityRef.get().startActivityForResult(pickIntent, 10001);
    }

    @Override
    protected String[] getPermissions() {
        return new String[]{Manifest.permission.READ_CONTACTS};
    }

    @Override
    protected int getRequestCode() {
        // The same code as the picker launch, so it tags both the permission request and the
        // activity result.
        return 10001;
    }

    @Override
    protected void onPermissionsDenied() {
        callback.onDataChanged();
        Toast.makeText(activityRef.get(), activityRef.get().getResources().getString(R.string.error_agent_permission_denied), Toast.LENGTH_SHORT)
                .show();
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

        // Results arriving with no stored callback, after clearCallback or after delivery, are
        // dropped.
        if (requestCode == 10001) {
            if (callback != null) {
                if (resultCode == Activity.RESULT_OK) {
                    ContactInfo info = readContact(data);
                    callback.onContactPicked(info);
                } else {
                    callback.onPickCancelled();
                }
                callback = null;
            }
        }
    }

    /**
     * Example: a row with a number gives its display name and number; a null cursor, no rows or a
     * null number gives ContactInfo("", ""), so callers never receive null, though the name alone
     * may be null.
     */
    private ContactInfo readContact(Intent data) {

        Uri uri = data.getData();
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);

        ContactInfo info = new ContactInfo("", "");

        if (cursor != null) {
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                String contactNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                if (contactNumber != null) {
                    String contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
                    info = new ContactInfo(contactName, contactNumber);
                }
            }
            cursor.close();
        }
        return info;
    }

    /**
     * Lets a caller detach so a later picker result is ignored.
     */
    public void clearCallback() {
        callback = null;
    }

    public static class ContactInfo {
        private final String name;
        private final String number;

        ContactInfo(String name, String number) {
            this.name = name;
            this.number = number;
        }

        public String getName() {
            return name;
        }

        public String getNumber() {
            return number;
        }
    }

    public interface ContactPickerCallback extends ServiceCallbacks {
        void onContactPicked(ContactInfo info);

        void onPickCancelled();
    }
}
