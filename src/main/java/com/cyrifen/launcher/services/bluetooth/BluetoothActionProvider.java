/*
 * Offers four Bluetooth actions in an action chooser: connect to a device, disconnect from one,
 * turn Bluetooth on and turn it off. buildActions wraps the caller's TokenListener in a
 * CommandInterceptor that all four items share, so a pending command can fill in a missing
 * replacement token. Connect and disconnect first scan for a device and report a token built from
 * it with addTrigger true. Turn on and turn off report a command-template token with addTrigger
 * false. Each path dismisses the dialog before notifying the listener.
 */
package com.cyrifen.launcher.services.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.res.Resources;

import com.cyrifen.launcher.R;
import com.cyrifen.launcher.appdrawer.actionchooser.ActionChooserDialog;
import com.cyrifen.launcher.appdrawer.actionchooser.ActionItem;
import com.cyrifen.launcher.appdrawer.agentdetails.TokenListener;
import com.cyrifen.launcher.appdrawer.agentdetails.dialog.AgentDialogBase;
import com.cyrifen.launcher.condition.Token;
import com.cyrifen.launcher.condition.TokenFactory;
import com.cyrifen.launcher.condition.TokenType;

import java.util.ArrayList;
import java.util.List;

public class BluetoothActionProvider extends AgentDialogBase {

    /**
     * Assigned by buildActions; setPendingCommand dereferences it, so buildActions must have run
     * before a pending command is set.
     */
    private BluetoothActionProvider.CommandInterceptor commandInterceptor;

    /**
     * Opens the chooser with the listener's choices routed through a new interceptor, which then
     * takes the pending command.
     */
    public void setTokenListener(TokenListener listener) {
        trigger(listener);
    }

    public void setPendingCommand(Token pendingCommand) {
        commandInterceptor.setPendingCommand(pendingCommand);
    }

    @Override
    protected List<ActionItem> buildActions(Activity activity, TokenListener listener) {
        // A fresh interceptor per build starts with no pending command, so nothing carries over
        // from an earlier chooser.
        this.commandInterceptor = new BluetoothActionProvider.CommandInterceptor(listener);
        List<ActionItem> items = new ArrayList();
        items.add(connectAction(activity, this.commandInterceptor));
        items.add(disconnectAction(activity, this.commandInterceptor));
        items.add(turnOnAction(activity, this.commandInterceptor));
        items.add(turnOffAction(activity, this.commandInterceptor));
        return items;
    }

    private ActionItem connectAction(final Activity activity, final TokenListener listener) {
        return this.createItem(activity, R.string.bluetooth_action_chooser_connect_to_device_title, R.string.bluetooth_action_chooser_connect_to_device_subtitle, new ActionChooserDialog.NonDismissibleActionListener() {
            @Override
            public void onActionClick(ActionItem item) {
                // The listener is non-dismissible, so the chooser stays open during the device
                // scan and is only dismissed once a device is picked.
                BluetoothActionProvider.this.performConnection(listener, BluetoothService.ConnectionState.CONNECT);
            }
        });
    }

    private ActionItem disconnectAction(final Activity activity, final TokenListener listener) {
        return this.createItem(activity, R.string.bluetooth_action_chooser_disconnect_from_device_title, R.string.bluetooth_action_chooser_disconnect_from_device_subtitle, new ActionChooserDialog.NonDismissibleActionListener() {
            @Override
            public void onActionClick(ActionItem item) {
                BluetoothActionProvider.this.performConnection(listener, BluetoothService.ConnectionState.DISCONNECT);
            }
        });
    }

    void performConnection(final TokenListener listener, final BluetoothService.ConnectionState state) {
        // If the scan finds nothing, onNoDevices does nothing: the chooser stays open and the
        // listener hears nothing.
        BluetoothService.getInstance().scanDevices(new BluetoothService.DeviceListener() {
            @Override
            public void onDeviceSelected(BluetoothDevice device) {
                AgentDialogBase.dismiss();
                // CONNECT maps to the connect token type, and any other state to the disconnect
                // type.
                TokenType tokenType = state == BluetoothService.ConnectionState.CONNECT ? TokenType.CONNECT_TO_BLUETOOTH_DEVICE : TokenType.DISCONNECT_FROM_BLUETOOTH_DEVICE;
                Token token = TokenFactory.fromBluetooth(device, state, tokenType);
                // The device token goes in the first argument with null in the second, so the
                // interceptor puts the pending command, if any, in the second slot before
                // forwarding.
                listener.onTokenReplaced(token, (Token) null, true);
            }

            @Override
            public void onNoDevices() {
            }
        });
    }

    private ActionItem turnOnAction(final Activity activity, final TokenListener listener) {
        return this.createItem(activity, R.string.bluetooth_action_chooser_turn_on_bluetooth_title, R.string.bluetooth_action_chooser_turn_on_bluetooth_subtitle, new ActionChooserDialog.NonDismissibleActionListener() {
            @Override
            public void onActionClick(ActionItem item) {
                AgentDialogBase.dismiss();
                Resources res = activity.getResources();
                // The command text comes from a string resource; null in the second slot again
                // lets the interceptor substitute the pending command.
                listener.onTokenReplaced(new Token(res.getString(R.string.bluetooth_action_chooser_turn_on_bluetooth_command_template)), (Token) null, false);
            }
        });
    }

    private ActionItem turnOffAction(final Activity activity, final TokenListener listener) {
        return this.createItem(activity, R.string.bluetooth_action_chooser_turn_off_bluetooth_title, R.string.bluetooth_action_chooser_turn_off_bluetooth_subtitle, new ActionChooserDialog.NonDismissibleActionListener() {
            @Override
            public void onActionClick(ActionItem item) {
                AgentDialogBase.dismiss();
                Resources res = activity.getResources();
                // Same as turning on, but with the turn-off command template.
                listener.onTokenReplaced(new Token(res.getString(R.string.bluetooth_action_chooser_turn_off_bluetooth_command_templat)), (Token) null, false);
            }
        });
    }

    // Passes the pending command along when no replacement token is given.
    private static class CommandInterceptor implements TokenListener {
        private final TokenListener delegate;
        private Token pendingCommand;

        public CommandInterceptor(TokenListener delegate) {
            this.delegate = delegate;
        }

        public void setPendingCommand(Token Command) {
            this.pendingCommand = Command;
        }

        @Override
        public void onTokenReplaced(Token oldToken, Token newToken, boolean addTrigger) {
            // For example, onTokenReplaced(t, null, true) with pending command p forwards (t, p,
            // true); a non-null second argument is forwarded as is.
            newToken = newToken == null ? this.pendingCommand : newToken;
            this.delegate.onTokenReplaced(oldToken, newToken, addTrigger);
            // Clearing after forwarding means a pending command is used at most once.
            this.pendingCommand = null;
        }

        @Override
        public void onCursorMoved(int tokenPosition) {
            this.delegate.onCursorMoved(tokenPosition);
            // Cursor moves, removals and change notifications also discard the pending command, so
            // it only fills a replacement that directly follows it.
            this.pendingCommand = null;
        }

        @Override
        public void onTokenRemoved(int tokenPosition) {
            this.delegate.onTokenRemoved(tokenPosition);
            this.pendingCommand = null;
        }

        @Override
        public void notifyChanged() {
            this.delegate.notifyChanged();
            this.pendingCommand = null;
        }

        @Override
        public void onDataCleared() {
            // Clearing is forwarded as a change and leaves the pending command in place.
            this.delegate.onDataChanged();
        }

        @Override
        public void onDataChanged() {
            // Data changes pass through without touching the pending command.
            this.delegate.onDataChanged();
        }
    }
}
