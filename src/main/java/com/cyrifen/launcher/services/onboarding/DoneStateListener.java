/*
 * Switches the onboarding Done action on or off; the controller implements it.
 */
package com.cyrifen.launcher.services.onboarding;

public interface DoneStateListener {

    public void enableDone();

    public void disableDone();
}
