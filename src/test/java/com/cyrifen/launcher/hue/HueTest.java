/*
 * Robolectric tests that drive the launcher through the User helper to build lights agents and
 * pair them with simulated Hue bridges that PHHueSDK keeps on a static test network. setUp wipes
 * that network and the SDK instance and turns Wi-Fi on, so each test starts with no bridge and a
 * usable connection. Each test then places bridges with bridgeOnNetwork or pairedBefore before it
 * saves a sentence, and openAgents must run before tearDown because it is what assigns the user
 * field that tearDown closes. The checks read the bridge's light states, the saved AccessPoint in
 * PreferenceStore, notifications, toasts and the texts of the verification screens.
 */
package com.cyrifen.launcher.hue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.cyrifen.launcher.Device;
import com.cyrifen.launcher.User;
import com.cyrifen.launcher.services.philipshue.bridgechooser.BridgeChooserDialogActivity;
import com.cyrifen.launcher.services.philipshue.model.AccessPoint;
import com.cyrifen.launcher.services.philipshue.model.AccessPointList;
import com.cyrifen.launcher.services.preferences.PreferenceStore;
import com.cyrifen.launcher.services.progressindicator.ProgressIndicatorDialog;
import com.cyrifen.launcher.services.verification.VerificationErrorActivity;
import com.flask.colorpicker.ColorPickerView;
import com.google.android.gms.gcm.GcmNetworkManager;
import com.philips.lighting.hue.sdk.PHHueSDK;
import com.philips.lighting.model.PHBridge;
import com.philips.lighting.model.PHLight;
import com.philips.lighting.model.PHLightState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HueTest {
    /**
     * The bridge's address on the test network, which is also the address pairedBefore saves and
     * the address the chooser row names.
     */
    private static final String IP = "192.168.1.20";
    private static final String MAC = "00:17:88:aa:bb:cc";
    /**
     * The label the chooser shows for the bridge at IP; tests click this text to pick the bridge.
     */
    private static final String BRIDGE_ROW = "Bridge at " + IP;

    /**
     * Assigned only by openAgents, so every test must call openAgents before tearDown closes this
     * field.
     */
    private User user;

    @Before
    public void setUp() {
        // Clearing the static network and destroying the SDK instance stops a bridge, user or
        // button press from one test reaching the next.
        PHHueSDK.clearNetwork();
        PHHueSDK.create().destroySDK();
        setWifiEnabled(true);
    }

    @After
    public void tearDown() {
        // Closes the launcher that openAgents started.
        user.close();
    }

    @Test
    public void pairingLinksTheFoundBridgeOnceItsButtonIsPressedAndOffersItNextTime() {
        PHBridge bridge = bridgeOnNetwork();
        openAgents();
        user.type("right now turn the lights on");

        user.done();
        // Done on a lights sentence with nothing paired first shows the progress dialog while
        // bridges are searched for, then offers the chooser.
        assertTrue(user.opened().contains("ProgressIndicatorDialog"));
        User.click(screenView(user.screen(BridgeChooserDialogActivity.class)), BRIDGE_ROW);
        user.settle();
        // After the row is picked, the progress dialog moves from connecting to asking for the
        // link button.
        assertEquals(Arrays.asList("Connecting to the bridge", "Press the link button on your Hue bridge"),
                User.texts(screenView(user.screen(ProgressIndicatorDialog.class))));
        // Five seconds is within the pushlink wait, because the failure test only sees the timeout
        // after thirty seconds; the press then lands while the dialog still listens.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        PHHueSDK.pressBridgeButton(IP);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        user.settle();

        assertTrue(user.opened().contains("VerificationSuccessActivity"));
        // Pairing stores the bridge with the username the bridge created, and the bridge is
        // checked to know that same user.
        AccessPoint saved = PreferenceStore.getInstance().philipsHueBridge.getValue();
        assertEquals(IP, saved.ipAddress);
        assertTrue(bridge.hasUser(saved.username));

        user.pressHome();
        user.openAgents();
        user.type("right now turn the lights off");
        user.done();
        // On the next agent the chooser lists its two header entries first, with the remembered
        // bridge as the third text.
        assertEquals(Arrays.asList("Search for bridges", "Look for bridges on this network", BRIDGE_ROW),
                User.texts(screenView(user.screen(BridgeChooserDialogActivity.class))).subList(0, 3));
    }

    @Test
    public void pushlinkFailsWhenTheButtonIsNotPressedInTimeAndCanBeTriedAgain() {
        PHBridge bridge = bridgeOnNetwork();
        openAgents();
        user.type("right now turn the lights on");
        user.done();
        User.click(screenView(user.screen(BridgeChooserDialogActivity.class)), BRIDGE_ROW);
        user.settle();

        // Thirty seconds with no button press runs the pushlink wait out.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        user.settle();

        View pushlink = screenView(user.screen(ProgressIndicatorDialog.class));
        assertEquals(Arrays.asList("Bridge not linked", "The link button was not pressed in time. Try again."),
                User.texts(pushlink).subList(0, 2));
        // A failed link leaves the stored bridge with no fields at all, so nothing half-paired is
        // kept.
        assertFalse(PreferenceStore.getInstance().philipsHueBridge.getValue().hasAnyField());
        assertFalse(user.opened().contains("VerificationSuccessActivity"));

        // Try again restarts the link step, and this time the press comes within the one second
        // that is idled.
        User.click(pushlink, "Try again");
        PHHueSDK.pressBridgeButton(IP);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        user.settle();
        assertTrue(user.opened().contains("VerificationSuccessActivity"));
        assertTrue(bridge.hasUser(PreferenceStore.getInstance().philipsHueBridge.getValue().username));
    }

    @Test
    public void withWifiOffTheUserIsToldToTurnItOn() {
        // Turned off after setUp turned it on, so only this test runs without Wi-Fi.
        setWifiEnabled(false);
        openAgents();
        user.type("right now turn the lights on");

        user.done();

        // The same message shows both as a toast and on the error screen.
        assertEquals("Could not reach the Hue bridge. Check your Wi-Fi connection.", ShadowToast.getTextOfLatestToast());
        assertTrue(User.texts(screenView(user.screen(VerificationErrorActivity.class)))
                .contains("Could not reach the Hue bridge. Check your Wi-Fi connection."));
    }

    @Test
    public void lightsAgentsSwitchEveryLightOfTheDefaultGroup() {
        PHBridge bridge = bridgeOnNetwork();
        openAgents();
        pairedBefore(bridge);

        createAgentOnPairedBridge("right now turn the lights on");
        // One value per light from bridgeOnNetwork, in the order getAllLights returns them.
        assertEquals(Arrays.asList(true, true), lightsOn(bridge));
        // The first agent produces exactly one notification; the second check below only uses
        // contains because the earlier notification may still be listed.
        assertEquals(Collections.singletonList("Lights changed: The lights are on"), User.notifications());

        user.openAgents();
        createAgentOnPairedBridge("right now turn the lights off");
        assertEquals(Arrays.asList(false, false), lightsOn(bridge));
        assertTrue(User.notifications().contains("Lights changed: The lights are off"));
    }

    @Test
    public void colourLoopSetsAndClearsTheLightsEffect() {
        PHBridge bridge = bridgeOnNetwork();
        openAgents();
        pairedBefore(bridge);

        createAgentOnPairedBridge("right now start the color loop");
        for (PHLight light : bridge.getAllLights()) {
            // Every light must carry the colour loop effect, not just one of them.
            assertEquals(PHLight.PHLightEffectMode.EFFECT_COLORLOOP, light.getLastKnownLightState().getEffectMode());
        }
        assertEquals(Collections.singletonList("Lights changed: The color loop is on"), User.notifications());

        user.openAgents();
        createAgentOnPairedBridge("right now stop the color loop");
        for (PHLight light : bridge.getAllLights()) {
            assertEquals(PHLight.PHLightEffectMode.EFFECT_NONE, light.getLastKnownLightState().getEffectMode());
        }
        // Stopping the loop leaves a single notification, so the earlier one is no longer listed.
        assertEquals(Collections.singletonList("Lights changed: The color loop is off"), User.notifications());
    }

    @Test
    public void setLightsColourSetsTheChosenColourAsXy() {
        PHBridge bridge = bridgeOnNetwork();
        openAgents();
        pairedBefore(bridge);
        user.type("right now set the lights to a color");

        // Tapping the placeholder token opens the colour picker dialog.
        user.tapToken("a color");
        Dialog colours = ShadowDialog.getLatestDialog();
        tapTopSwatch(User.find(colours.getWindow().getDecorView(), ColorPickerView.class).get(0));
        User.click(colours.getWindow().getDecorView(), "OK");
        user.settle();
        // Picking red replaces the placeholder token with the colour's name; trim drops any
        // trailing space the editor keeps.
        assertEquals("right now set the lights to red", user.command().trim());
        user.done();
        User.click(screenView(user.screen(BridgeChooserDialogActivity.class)), BRIDGE_ROW);
        user.settle();
        user.leaveSuccessScreen();
        user.settle();

        for (PHLight light : bridge.getAllLights()) {
            PHLightState state = light.getLastKnownLightState();
            assertTrue(state.isOn());
            // The picked colour reaches the bridge as CIE x and y coordinates rather than RGB, so
            // each is matched within 0.0005.
            assertEquals(0.7006f, state.getX(), 0.0005f);
            assertEquals(0.2993f, state.getY(), 0.0005f);
        }
    }

    @Test
    public void verificationWarnsWhenNoBridgeIsFoundOrThePairedOneDoesNotAnswer() {
        // No bridgeOnNetwork here, so the search finds nothing and verification fails.
        openAgents();
        user.type("right now turn the lights on");
        user.done();
        assertTrue(User.texts(screenView(user.screen(VerificationErrorActivity.class)))
                .contains("No Hue bridges were found on this network"));

        // The bridge is saved as paired but never put on the network, so picking it later gets no
        // answer.
        pairedBefore(new PHBridge(IP, MAC));
        // Saving as a draft closes the error screen so the second sentence can be typed.
        User.click(screenView(user.screen(VerificationErrorActivity.class)), "Save as draft");
        user.settle();
        user.openAgents();
        user.type("right now turn the lights off");
        user.done();
        User.click(screenView(user.screen(BridgeChooserDialogActivity.class)), BRIDGE_ROW);
        user.settle();
        assertTrue(User.texts(screenView(user.screen(VerificationErrorActivity.class)))
                .contains("The Hue bridge does not respond. Check that it is on and connected."));
    }

    @Test
    public void lightsAgentTellsWhenItsBridgeHasLeftTheNetwork() {
        PHBridge bridge = bridgeOnNetwork();
        openAgents();
        pairedBefore(bridge);
        // Grants location and places the device in London, the city whose weather condition is set
        // below.
        locateInLondon();
        createAgentOnPairedBridge("when it is raining turn the lights on");

        // The paired bridge leaves and a different bridge with another address and MAC appears, so
        // a search finds a bridge but not the saved one.
        PHHueSDK.removeBridgeFromNetwork(IP);
        PHHueSDK.putBridgeOnNetwork("192.168.1.30", "00:17:88:dd:ee:ff");
        // Device.weather is reached statically, so the finally block puts London's condition back
        // even when an idle step throws.
        Device.weather.setCondition("London", 501);
        try {
            // Fifteen minutes of main-looper time lets the agent's scheduled check come due; the
            // GcmNetworkManager looper is then idled so the job it queued runs.
            ShadowLooper.idleMainLooper(15, TimeUnit.MINUTES);
            shadowOf(GcmNetworkManager.getInstance(RuntimeEnvironment.getApplication()).getLooper()).idle();
            user.settle();
        } finally {
            Device.weather.setCondition("London", 803);
        }

        // The lights start off and stay off because the agent could not reach its bridge.
        assertEquals(Arrays.asList(false, false), lightsOn(bridge));
        assertEquals(Collections.singletonList("Bridge not found: Your Hue bridge was not found on this network."),
                User.notifications());
    }

    private static void locateInLondon() {
        // Both location permissions are granted and the GPS provider is enabled, because a last
        // known location is only useful when the provider is on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        // Coordinates in central London.
        location.setLatitude(51.51);
        location.setLongitude(-0.13);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    private static PHBridge bridgeOnNetwork() {
        // Two lights are added, so every lightsOn result in these tests has two entries.
        PHBridge bridge = PHHueSDK.putBridgeOnNetwork(IP, MAC);
        bridge.addLight("1", "Desk");
        bridge.addLight("2", "Ceiling");
        return bridge;
    }

    /** The state an earlier pairing left: the bridge knows the user, the launcher saved it. */
    private static void pairedBefore(PHBridge bridge) {
        // The bridge must know the user and the launcher must have the same address, username and
        // MAC saved, or the saved bridge would not answer as paired.
        bridge.addUser("hue-user");
        AccessPoint saved = new AccessPoint(IP, "hue-user", MAC);
        PreferenceStore.getInstance().philipsHueBridge.setValue(saved);
        // The saved list holds only this bridge, which is what the chooser offers as BRIDGE_ROW.
        PreferenceStore.getInstance().philipsHueBridgeLists.setValue(
                new AccessPointList(Collections.singletonList(saved)));
    }

    /** Starts the launcher, whose screens run themselves, and opens its Agents tab. */
    private void openAgents() {
        // Frames are paused before the launcher starts so animations only run when a test steps
        // them.
        User.pauseFrames();
        user = User.start().screensRunThemselves();
        user.openAgents();
    }

    /** Saves the sentence, picks the saved bridge when verification offers it and runs the agent. */
    private void createAgentOnPairedBridge(String sentence) {
        user.type(sentence);
        user.done();
        User.click(screenView(user.screen(BridgeChooserDialogActivity.class)), BRIDGE_ROW);
        // Each settle lets the screen that a click opened or closed finish before the next step,
        // since the success screen only appears after the bridge is picked.
        user.settle();
        user.leaveSuccessScreen();
        user.settle();
    }

    /**
     * Returns each light's last known on flag in getAllLights order; two lights on gives [true,
     * true].
     */
    private static List<Boolean> lightsOn(PHBridge bridge) {
        List<Boolean> on = new ArrayList<>();
        for (PHLight light : bridge.getAllLights()) {
            on.add(light.getLastKnownLightState().isOn());
        }
        return on;
    }

    private static View screenView(Activity activity) {
        // The decor view holds the whole window, so User.texts and User.click can reach any text
        // on the screen.
        return activity.getWindow().getDecorView();
    }

    /**
     * Static and tied only to the application, so setUp can call it before any launcher exists.
     */
    private static void setWifiEnabled(boolean enabled) {
        ((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE))
                .setWifiEnabled(enabled);
    }

    /** Taps the swatch at the top of the colour ring, which is red. */
    private static void tapTopSwatch(ColorPickerView picker) {
        // Centred across, and one tenth of the shorter side down: on a 400 by 400 picker the tap
        // lands at (200, 40), near the top of the ring.
        float x = picker.getWidth() / 2f;
        float y = Math.min(picker.getWidth(), picker.getHeight()) * 0.1f;
        long now = SystemClock.uptimeMillis();
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up share one time and one point, so the picker sees a tap and no drag.
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        // Checked here so that a change in the picker's layout fails at the tap rather than later
        // at the bridge.
        assertEquals(Color.RED, picker.getSelectedColor());
    }
}
