/*
 * Robolectric tests of Bluetooth agents against a shadowed adapter holding two bonded devices,
 * "Speaker" and "Car kit". `setUp` enables the adapter, pairs the devices, and registers both as
 * disconnected on A2DP before registering the A2DP and headset proxies. Tests build agents from
 * the Bluetooth carousel's chooser rows and the device chooser activity. They then fire adapter
 * broadcasts and check each device's state on the headset proxy.
 */
package com.cyrifen.launcher.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.cyrifen.launcher.Device;
import com.cyrifen.launcher.R;
import com.cyrifen.launcher.User;
import com.cyrifen.launcher.task.Agent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * Bluetooth for agents: the device chooser, turning the adapter on and off, connecting and
 * disconnecting a device, and the headset state trigger.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothServicesTest {

    /**
     * Request code of the device chooser the launcher starts for result. It is used both to find
     * and to answer that start.
     */
    private static final int DEVICE_CHOOSER = 10009;
    /**
     * Positions of the Bluetooth chooser rows: connect, disconnect, turn on, turn off.
     */
    private static final int CONNECT_ROW = 0;
    private static final int DISCONNECT_ROW = 1;
    private static final int TURN_ON_ROW = 2;
    private static final int TURN_OFF_ROW = 3;

    private Application app;
    private BluetoothAdapter adapter;
    private BluetoothA2dp a2dp;
    private BluetoothHeadset headset;
    private BluetoothDevice speaker;
    private BluetoothDevice carKit;
    private User user;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        speaker = pairedDevice("00:11:22:33:44:55", "Speaker");
        carKit = pairedDevice("66:77:88:99:AA:BB", "Car kit");
        // Only these two bonded devices should appear in the device chooser.
        shadowOf(adapter).setBondedDevices(new HashSet<>(Arrays.asList(speaker, carKit)));
        a2dp = Shadow.newInstanceOf(BluetoothA2dp.class);
        // Both devices start disconnected, so any connect shows up as a change of state.
        shadowOf(a2dp).addDevice(speaker, BluetoothProfile.STATE_DISCONNECTED);
        shadowOf(a2dp).addDevice(carKit, BluetoothProfile.STATE_DISCONNECTED);
        headset = Shadow.newInstanceOf(BluetoothHeadset.class);
        // Registers the proxies so the app's profile proxy requests get answered.
        offerProfiles();
    }

    @After
    public void tearDown() {
        user.close();
    }

    @Test
    public void chosenDeviceIsConnectedWhenTheHeadsetTurnsOn() {
        user = User.start().openAgents();
        user.type("when the headset is on ");
        user.tapCarousel("Bluetooth");
        user.tapChooserRow(CONNECT_ROW);
        ShadowActivity.IntentForResult started = user.started(DEVICE_CHOOSER);
        Activity chooser = user.open(started).get();
        RecyclerView list = (RecyclerView) chooser.findViewById(R.id.BinderRecyclerView_devicesList);
        // The chooser lists the bonded devices by name, in this order.
        assertEquals(Arrays.asList("Speaker", "Car kit"), rows(list));
        list.getChildAt(0).performClick();
        // Returns the chooser's result to the launcher, which puts the device into the command.
        user.answer(started, chooser);
        // Trimmed because the command can end with a space.
        assertEquals("when the headset is on Speaker", user.command().trim());
        user.save();
        offerProfiles();
        // Saving alone connects nothing. The agent waits for the headset trigger.
        assertEquals(BluetoothProfile.STATE_DISCONNECTED, headset.getConnectionState(speaker));

        // A different device connecting fires the trigger, and the agent then connects the chosen
        // speaker.
        headsetConnects(carKit);
        assertEquals(BluetoothProfile.STATE_CONNECTED, headset.getConnectionState(speaker));
    }

    @Test
    public void turnOffAndTurnOnRowsGiveAgentsThatSwitchTheAdapterNow() {
        user = User.start().openAgents();
        // An empty command lets the chooser row supply the whole agent.
        user.type("");
        user.tapCarousel("Bluetooth");
        user.tapChooserRow(TURN_OFF_ROW);
        assertEquals("turn off Bluetooth", user.command().trim());
        user.save();
        // A turn-off agent has no trigger, so saving it switches the adapter off at once.
        assertFalse(adapter.isEnabled());

        user.type("");
        user.tapCarousel("Bluetooth");
        user.tapChooserRow(TURN_ON_ROW);
        user.save();
        assertTrue(adapter.isEnabled());
    }

    @Test
    public void disconnectRowDisconnectsTheChosenDeviceWhenTheHeadsetTurnsOff() {
        // Speaker starts connected so the agent's disconnect can be seen.
        shadowOf(headset).addConnectedDevice(speaker);
        user = User.start().openAgents();
        user.type("when the headset is off ");
        user.tapCarousel("Bluetooth");
        user.tapChooserRow(DISCONNECT_ROW);
        chooseDevice(0);
        user.save();
        offerProfiles();
        assertEquals(BluetoothProfile.STATE_CONNECTED, headset.getConnectionState(speaker));

        headsetDisconnects(speaker);
        assertEquals(BluetoothProfile.STATE_DISCONNECTED, headset.getConnectionState(speaker));
    }

    @Test
    public void connectingWhileTheAdapterIsOffTurnsItOnAndConnectsOnceItIsOn() {
        user = User.start().openAgents();
        user.type("");
        user.tapCarousel("Bluetooth");
        user.tapChooserRow(CONNECT_ROW);
        chooseDevice(0);
        // The adapter is switched off only after choosing, because the chooser refuses to open
        // while it is off.
        shadowOf(adapter).setEnabled(false);
        user.save();
        assertTrue(adapter.isEnabled());
        // Saving turns the adapter back on, but the connect waits until the adapter reports it is
        // on.
        assertEquals(BluetoothProfile.STATE_DISCONNECTED, headset.getConnectionState(speaker));

        offerProfiles();
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        user.settle();
        assertEquals(BluetoothProfile.STATE_CONNECTED, headset.getConnectionState(speaker));
    }

    @Test
    public void withTheAdapterOffTheDeviceChooserDoesNotOpen() {
        shadowOf(adapter).setEnabled(false);
        user = User.start().openAgents();
        user.type("");
        user.tapCarousel("Bluetooth");
        user.tapChooserRow(CONNECT_ROW);

        // With the adapter off, the chooser row shows an error toast instead of starting the
        // chooser.
        assertEquals(app.getString(R.string.bluetooth_devices_list_error), ShadowToast.getTextOfLatestToast());
        assertNull(user.findStarted(DEVICE_CHOOSER));
    }

    @Test
    public void devicePlaceholderIsReplacedByTheChosenDevice() {
        user = User.start().openAgents();
        user.type("when the headset is off a Bluetooth device");
        // Tapping the device placeholder opens the same chooser, and the chosen device replaces
        // the placeholder.
        user.tapToken("a Bluetooth device");
        user.tapChooserRow(DISCONNECT_ROW);
        chooseDevice(1);

        assertEquals("when the headset is off Car kit", user.command().trim());
    }

    @Test
    public void twoAgentsWaitingForTheHeadsetBothRun() {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi starts on so that the first agent turning it off can be seen.
        wifi.setWifiEnabled(true);
        user = User.start().openAgents();
        user.save("when the headset is on turn off Wi-Fi");
        user.save("when the headset is on remind me to \"Headset on\"");

        headsetConnects(carKit);
        assertFalse(wifi.isWifiEnabled());
        // The reminder agent posts exactly one notification, so both agents ran on one headset
        // event.
        assertEquals(1, shadowOf(User.notificationManager()).size());
    }

    @Test
    public void headsetAgentIsSavedAndActiveOnAPhoneWithoutBluetooth() {
        // With no Bluetooth support, the headset agent is still saved as ACTIVE.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        user = User.start().openAgents();
        user.save("when the headset is on turn off Wi-Fi");
        assertEquals(Agent.AgentState.ACTIVE, Device.agents().get(0).getState());
    }

    /** Picks the device in this row of the device chooser the launcher opened. */
    private void chooseDevice(int row) {
        ShadowActivity.IntentForResult started = user.started(DEVICE_CHOOSER);
        Activity chooser = user.open(started).get();
        RecyclerView list = (RecyclerView) chooser.findViewById(R.id.BinderRecyclerView_devicesList);
        // Called only to lay out the list, so that the child at `row` exists before it is clicked.
        rows(list);
        list.getChildAt(row).performClick();
        user.answer(started, chooser);
    }

    private void headsetDisconnects(BluetoothDevice device) {
        // The shadow's state changes before the broadcast, so whatever the app reads on receipt
        // already matches.
        shadowOf(headset).removeDevice(device);
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                .putExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, BluetoothAdapter.STATE_DISCONNECTED));
        user.settle();
    }

    private BluetoothDevice pairedDevice(String address, String name) {
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        return device;
    }

    /** The system answers the profile proxies the app asks for. */
    private void offerProfiles() {
        shadowOf(adapter).setProfileProxy(BluetoothProfile.A2DP, a2dp);
        shadowOf(adapter).setProfileProxy(BluetoothProfile.HEADSET, headset);
    }

    private void headsetConnects(BluetoothDevice device) {
        // The car kit is marked connected on the headset proxy before the broadcast announces it.
        shadowOf(headset).addConnectedDevice(device);
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                .putExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, BluetoothAdapter.STATE_CONNECTED));
        user.settle();
    }

    private static List<String> rows(RecyclerView list) {
        list.measure(0, 0);
        // A RecyclerView has no child views until it is measured and laid out. The fixed 1000×2000
        // bounds give room for every row.
        list.layout(0, 0, 1000, 2000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.TextView_deviceName)).getText().toString());
        }
        return rows;
    }
}
