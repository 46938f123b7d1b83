package com.android.launcher3.compat;

import android.os.Process;
import android.os.UserHandle;

import com.android.launcher3.Utilities;

/**
 * The user an app belongs to. Wraps the platform's {@link UserHandle} where the platform has one
 * (API 17 and later); before that every app belongs to the one user.
 */
public class UserHandleCompat {
    private final UserHandle mUser;

    private UserHandleCompat(UserHandle user) {
        mUser = user;
    }

    public static UserHandleCompat myUserHandle() {
        // Before API 17 the wrapped handle is null, so all instances made there are equal.
        return new UserHandleCompat(Utilities.ATLEAST_JB_MR1 ? Process.myUserHandle() : null);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof UserHandleCompat)) {
            return false;
        }
        UserHandle otherUser = ((UserHandleCompat) other).mUser;
        // Two null handles are equal; a null handle never equals a real one.
        return mUser == null ? otherUser == null : mUser.equals(otherUser);
    }

    @Override
    public int hashCode() {
        return mUser == null ? 0 : mUser.hashCode();
    }

    @Override
    public String toString() {
        return mUser == null ? "" : mUser.toString();
    }
}
