/*
 * Sets Wi-Fi on or off to match the constructor flag, then runs a completion callback handed in
 * through execute. If the state changes to on, the callback waits for a connected WIFI_ON event
 * plus five seconds. Turning off, or finding Wi-Fi already in the wanted state, runs the callback
 * at once. execute must be called rather than accept(TriggerListener) alone, because the callback
 * field must be set first.
 */
package com.cyrifen.launcher.actions2;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.android.launcher3.LauncherApplication;
import com.android.launcher3.LauncherAppState;
import com.cyrifen.launcher.services.wifi.WifiService;
import com.cyrifen.launcher.task.ApiType;
import com.cyrifen.launcher.task.Task;
import com.cyrifen.launcher.task.VerificationWarning;
import com.cyrifen.launcher.actions.Callback2;
import com.cyrifen.launcher.actions.WifiToggleAction;
import com.cyrifen.launcher.trigger.Trigger.TriggerListener;

import java.util.concurrent.TimeUnit;
import java.util.Set;

public class WifiAction extends WifiToggleAction {

  /**
   * Set by execute and used once by disableWifi, which runs it and clears it to null.
   */
  Callback2 callback;


  public WifiAction(boolean on) {
    super(on);
  }

  @Override
  public void accept(TriggerListener triggerListener) {
    WifiManager wifiManager = (WifiManager) LauncherAppState.getInstance().getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    boolean wifiEnabled = wifiManager.isWifiEnabled();
    boolean shouldBeOn = isOn();

    // Only a real state change calls setWifiEnabled; if Wi-Fi already matches, the callback runs
    // immediately.
    if (wifiEnabled != shouldBeOn) {
      wifiManager.setWifiEnabled(shouldBeOn);
      applyWifiState(shouldBeOn);
    } else {
      disableWifi();
    }
    // When turning on, this fires before the delayed callback.
    triggerListener.onUnfulfilled();
  }

  /**
   * It does not touch Wi-Fi. A second call before execute sets a new callback throws
   * NullPointerException, because the field is cleared here.
   */
  void disableWifi() {
    callback.run();
    callback = null;
  }

  private void applyWifiState(boolean wifiOn) {
    if (wifiOn) {
      // Wait until Wi-Fi reports a connection, then give it a few more seconds
      WifiService.getInstance().addStateListener(new WifiService.WifiStateListener() {
        @Override
        public void onWifiStateChanged(WifiService.WifiState state, String data) {
          // Both conditions are needed: WIFI_ON with empty data keeps waiting. The listener
          // removes itself before posting, so the callback is scheduled only once.
          if (state == WifiService.WifiState.WIFI_ON && !data.isEmpty()) {
            WifiService.getInstance().removeStateListener(this);
            // TimeUnit turns 5 seconds into 5000 ms, and the callback runs on the main thread.
            LauncherApplication.MAIN_THREAD.postDelayed(() -> onWifiReady(), TimeUnit.SECONDS.toMillis(5));
          }
        }

        void onWifiReady() {
          disableWifi();
        }
      });
    } else {
      disableWifi();
    }
  }

  @Override
  public void accept(final Task.TaskCallback callback) {
    callback.onDone();
  }

  @Override
  public boolean isVerificationEnabled() {
    return false;
  }

  @Override
  public Set<VerificationWarning> getWarnings() {
    return null;
  }

  @Override
  public ApiType getApiType() {
    return ApiType.WIFI;
  }

  @Override
  public void execute(Callback2 callback, TriggerListener triggerListener) {
    // Stored before accept, because every path in accept ends in disableWifi, which runs this
    // field.
    this.callback = callback;
    accept(triggerListener);
  }
}
