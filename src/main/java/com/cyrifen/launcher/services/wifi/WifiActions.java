/*
 * Offers three Wi-Fi actions in an agent dialog and passes the chosen one back as a condition
 * token through TokenListener. Choosing a network goes through WifiService, which opens the
 * network chooser and calls back with the configuration picked. Only then is the dialog dismissed
 * and a token built from that configuration. The on and off items dismiss at once and pass a token
 * made from a command template string resource. The listener's third argument is true for the
 * network token and false for the on/off tokens.
 */
package com.cyrifen.launcher.services.wifi;

import android.app.Activity;
import android.net.wifi.WifiConfiguration;

import com.cyrifen.launcher.R;
import com.cyrifen.launcher.appdrawer.actionchooser.ActionChooserDialog;
import com.cyrifen.launcher.appdrawer.actionchooser.ActionItem;
import com.cyrifen.launcher.appdrawer.agentdetails.TokenListener;
import com.cyrifen.launcher.appdrawer.agentdetails.dialog.AgentDialogBase;
import com.cyrifen.launcher.condition.Token;
import com.cyrifen.launcher.condition.TokenFactory;

import java.util.ArrayList;
import java.util.List;

public class WifiActions extends AgentDialogBase {

    /**
     * Returned by getRequestCode; it differs from the 10008 code WifiService uses for the chooser
     * result.
     */
    private static final int RC_WIFI = 88;

    @Override
    public String[] getPermissions() {
        return new String[]{"android.permission.BLUETOOTH"};
    }

    @Override
    public int getRequestCode() {
        return RC_WIFI;
    }

    @Override
    protected List<ActionItem> buildActions(final Activity activity, final TokenListener listener) {
        // The items appear in this order: choose network, turn on, turn off.
        List<ActionItem> list = new ArrayList<>();
        list.add(buildChooseNetworkItem(activity, listener));
        list.add(buildTurnWifiOnItem(activity, listener));
        list.add(buildTurnWifiOffItem(activity, listener));
        return list;
    }

    private ActionItem buildChooseNetworkItem(final Activity activity, final TokenListener listener) {
        return createItem(activity, R.string.wifi_action_chooser_choose_network_title, R.string.wifi_action_chooser_choose_network_subtitle, new ActionChooserDialog.NonDismissibleActionListener() {
            @Override
            public void onActionClick(ActionItem actionItem) {
                // The click only starts the chooser. The dialog is dismissed later, in
                // onNetworkSelected, so it stays up while the chooser is open.
                chooseNetwork(listener);
            }
        });
    }

    void chooseNetwork(final TokenListener listener) {
        WifiService.getInstance().chooseNetwork(new WifiService.NetworkSelectionCallback() {
            @Override
            public void onNetworkSelected(WifiConfiguration configuration) {
                dismiss();
                // The token comes from the selected configuration through TokenFactory.fromWifi,
                // and it replaces the current token.
                listener.onTokenReplaced(TokenFactory.fromWifi(configuration), null, true);
            }

            // On a cancelled chooser nothing happens and the dialog stays open, so another action
            // can still be picked.
            @Override
            public void onCancelled() {
            }
        });
    }

    private ActionItem buildTurnWifiOnItem(final Activity activity, final TokenListener listener) {
        return createItem(activity, R.string.wifi_action_chooser_turn_wifi_on_title, R.string.wifi_action_chooser_turn_wifi_on_subtitle, new ActionChooserDialog.NonDismissibleActionListener() {
            @Override
            public void onActionClick(ActionItem actionItem) {
                dismiss();
                // The command text comes from a string resource and is wrapped directly in a new
                // Token.
                listener.onTokenReplaced(new Token(activity.getResources().getString(R.string.bluetooth_action_chooser_turn_on_wifi_command_template)), null, false);
            }
        });
    }

    private ActionItem buildTurnWifiOffItem(final Activity activity, final TokenListener listener) {
        return createItem(activity, R.string.wifi_action_chooser_turn_wifi_off_title, R.string.wifi_action_chooser_turn_wifi_off_subtitle, new ActionChooserDialog.NonDismissibleActionListener() {
            @Override
            public void onActionClick(ActionItem actionItem) {
                dismiss();
                listener.onTokenReplaced(new Token(activity.getResources().getString(R.string.bluetooth_action_chooser_turn_off_wifi_command_template)), null, false);
            }
        });
    }
}
