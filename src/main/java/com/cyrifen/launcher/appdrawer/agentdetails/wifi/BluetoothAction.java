/*
 * Token source for Bluetooth device state, connect and disconnect tokens that opens no picker
 * itself. resolve leaves the listener and the token on the injected BluetoothActionProvider as a
 * pending command, and any reply comes from that provider.
 */
package com.cyrifen.launcher.appdrawer.agentdetails.wifi;

import com.cyrifen.launcher.appdrawer.agentdetails.AgentContext;
import com.cyrifen.launcher.appdrawer.agentdetails.TokenListener;
import com.cyrifen.launcher.appdrawer.agentdetails.TokenSource;
import com.cyrifen.launcher.condition.Token;
import com.cyrifen.launcher.condition.TokenType;
import com.cyrifen.launcher.services.bluetooth.BluetoothActionProvider;
import com.cyrifen.launcher.services.bluetooth.BluetoothService;

public class BluetoothAction extends TokenSource {

    private final BluetoothActionProvider bluetoothService;

    public BluetoothAction(BluetoothActionProvider bluetoothService, AgentContext panel) {
        super(panel);
        this.bluetoothService = bluetoothService;
        // Separate from the injected provider: the BluetoothService singleton is pointed at this
        // panel as shared state.
        BluetoothService.getInstance().setAgentContext(panel);
    }

    @Override
    public TokenType[] getTokens() {
        return new TokenType[]{TokenType.PLACEHOLDER_BLUETOOTH_DEVICE_STATE,
                TokenType.CONNECT_TO_BLUETOOTH_DEVICE, TokenType.DISCONNECT_FROM_BLUETOOTH_DEVICE};
    }

    @Override
    public void resolve(Token token, TokenListener listener) {
        bluetoothService.setTokenListener(listener);
        bluetoothService.setPendingCommand(token);
    }

    /**
     * Leaves the listener and pending command on the provider untouched.
     */
    @Override
    public void reset() {

    }
}
