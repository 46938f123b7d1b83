// Stand-in for Google Play services' Result (play-services-basement), which is not served here.
package com.google.android.gms.common.api;

/**
 * The outcome of a Play services call, carrying its status.
 */
public interface Result {
    Status getStatus();
}
