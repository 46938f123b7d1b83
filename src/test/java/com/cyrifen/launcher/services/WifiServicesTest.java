/*
 * Tests Wi-Fi agents end to end. setUp turns Wi-Fi on and saves two networks, and each test builds
 * a command by typing, by the carousel or through the network chooser activity. After saving,
 * tests feed Wi-Fi broadcasts through connectTo, switchTo or sendBroadcast to see whether the
 * action ran. join sets the shadow WifiManager's connection info before broadcasting so that
 * receivers can read the SSID, and rows lays out the chooser's list to read its SSID rows.
 */
package com.cyrifen.launcher.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.cyrifen.launcher.R;
import com.cyrifen.launcher.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Wi-Fi for agents: the network chooser, the Wi-Fi on and off actions and the Wi-Fi state trigger.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiServicesTest {

    /**
     * Request code of the network chooser activity, as matched by user.started.
     */
    private static final int NETWORK_CHOOSER = 10008;
    /**
     * Row positions in the Wi-Fi chooser opened from the carousel.
     */
    private static final int CHOOSE_NETWORK_ROW = 0;
    private static final int TURN_ON_ROW = 1;
    private static final int TURN_OFF_ROW = 2;

    private Application app;
    private WifiManager wifi;
    private User user;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Every test starts with Wi-Fi on and two saved networks, saved in this order.
        wifi.setWifiEnabled(true);
        saveNetwork("Home WLAN");
        saveNetwork("Office");
    }

    @After
    public void tearDown() {
        user.close();
    }

    @Test
    public void chosenNetworkTriggersTheWifiOffActionOnAMatchingBroadcast() {
        user = User.start().openAgents();
        user.type("when I connect to ");
        user.tapCarousel("Wi-Fi");
        user.tapChooserRow(CHOOSE_NETWORK_ROW);
        ShadowActivity.IntentForResult started = user.started(NETWORK_CHOOSER);
        Activity chooser = user.open(started).get();
        RecyclerView list = (RecyclerView) chooser.findViewById(R.id.BinderRecyclerView_networkList);
        // The chooser lists the saved networks by plain SSID, without the quotes saveNetwork adds,
        // in save order.
        assertEquals(Arrays.asList("Home WLAN", "Office"), rows(list));
        // Child 1 is the second row, Office.
        list.getChildAt(1).performClick();
        // The chooser activity's own result is handed back to the editor.
        user.answer(started, chooser);
        user.tapCarousel("Wi-Fi");
        user.tapChooserRow(TURN_OFF_ROW);
        assertEquals("when I connect to Office turn off Wi-Fi", user.command().trim());
        user.save();

        // Joining Home WLAN does not match the chosen Office network, so Wi-Fi stays on.
        connectTo("Home WLAN");
        assertTrue(wifi.isWifiEnabled());
        // Moving to Office arrives as a network-change broadcast, which fires the agent and turns
        // Wi-Fi off.
        switchTo("Office");
        assertFalse(wifi.isWifiEnabled());
    }

    @Test
    public void networkPlaceholderIsReplacedByTheChosenNetworkAndKeptWhenTheChooserIsLeft() {
        user = User.start().openAgents();
        user.type("when I connect to a Wi-Fi network turn off Bluetooth");
        user.tapToken("a Wi-Fi network");
        ShadowActivity.IntentForResult started = user.started(NETWORK_CHOOSER);
        Activity chooser = user.open(started).get();
        // Leaving with back gives the editor a result without a network.
        chooser.onBackPressed();
        user.answer(started, chooser);
        assertEquals("when I connect to a Wi-Fi network turn off Bluetooth", user.command().trim());

        user.tapToken("a Wi-Fi network");
        started = user.started(NETWORK_CHOOSER);
        chooser = user.open(started).get();
        RecyclerView list = (RecyclerView) chooser.findViewById(R.id.BinderRecyclerView_networkList);
        // Called only to lay the list out so that its children exist before one is clicked.
        rows(list);
        list.getChildAt(0).performClick();
        user.answer(started, chooser);
        assertEquals("when I connect to Home WLAN turn off Bluetooth", user.command().trim());
    }

    @Test
    public void turnOnRowGivesAnAgentThatTurnsWifiOnNow() {
        wifi.setWifiEnabled(false);
        user = User.start().openAgents();
        user.type("");
        user.tapCarousel("Wi-Fi");
        user.tapChooserRow(TURN_ON_ROW);
        // With no trigger, the command is the bare action, which runs as soon as it is saved.
        assertEquals("turn on Wi-Fi", user.command().trim());
        user.save();

        assertTrue(wifi.isWifiEnabled());
    }

    @Test
    public void wifiOffTriggerFiresWhenWifiIsDisabledOnly() {
        user = User.start().openAgents();
        user.save("when Wi-Fi is off turn on Bluetooth");
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Bluetooth starts off so that its coming on shows the agent ran.
        shadowOf(adapter).setEnabled(false);

        connectTo("Office");
        // An ENABLED state broadcast must not fire a Wi-Fi off trigger.
        assertFalse(adapter.isEnabled());
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
        user.settle();
        assertTrue(adapter.isEnabled());
    }

    @Test
    public void twoAgentsWaitingForWifiToGoOffBothRun() {
        user = User.start().openAgents();
        user.save("when Wi-Fi is off turn on Bluetooth");
        user.save("when Wi-Fi is off remind me to \"Wi-Fi went off\"");
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(false);

        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
        user.settle();
        assertTrue(adapter.isEnabled());
        // One broadcast runs both agents: Bluetooth comes on and exactly one notification is
        // posted in all.
        assertEquals(1, shadowOf(User.notificationManager()).size());
    }

    private static List<String> rows(RecyclerView list) {
        // A RecyclerView makes no child views until it is measured and laid out; 1000 by 2000
        // pixels leaves room for both rows.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.TextView_networkSSID)).getText().toString());
        }
        return rows;
    }

    private void saveNetwork(String ssid) {
        WifiConfiguration network = new WifiConfiguration();
        // WifiConfiguration holds SSIDs in double quotes, so the name is wrapped before adding.
        network.SSID = "\"" + ssid + "\"";
        wifi.addNetwork(network);
    }

    /** The device joins a network: Wi-Fi reports itself enabled, connected to that SSID. */
    /** Wi-Fi comes on and joins the network. */
    private void connectTo(String ssid) {
        join(ssid, new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
    }

    /** With Wi-Fi on, the phone moves to another network, which Android tells as a network change. */
    private void switchTo(String ssid) {
        join(ssid, new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
    }

    private void join(String ssid, Intent broadcast) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        // Connection info is set before the broadcast so anything handling it reads the new SSID.
        shadowOf(wifi).setConnectionInfo(info);
        app.sendBroadcast(broadcast);
        user.settle();
    }
}
