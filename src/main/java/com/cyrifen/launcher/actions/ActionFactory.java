/*
 * Turns an action binding into a concrete Action and leaves each variant's construction to a
 * subclass. create first uses canCreate to check that the shared payload queue has an entry for
 * the binding rule's token type. Only then does buildAction switch on the binding's action kind
 * and call the matching abstract factory method. Payload-driven kinds receive the factory's own
 * queue, and their constructors call next on it. On/off kinds receive only a boolean. An unmatched
 * kind or a failed check yields null.
 */
package com.cyrifen.launcher.actions;

import com.cyrifen.launcher.task.ActionBinding;
import com.cyrifen.launcher.condition.TokenType;
import com.cyrifen.launcher.rules.payload.PayloadQueue;

public abstract class ActionFactory {
    /**
     * Queue handed to every payload-driven action built here; their constructors read entries from
     * it through next.
     */
    private final PayloadQueue deviceState;
    public ActionFactory(PayloadQueue deviceState) {
        this.deviceState = deviceState;
    }

    /**
     * Returns null instead of throwing when the queue has nothing for the rule's token type, so
     * callers must null-check the result.
     */
    public Action create(ActionBinding binding) {
        return canCreate(binding) ? buildAction(binding) : null;
    }

    private Action buildAction(ActionBinding binding) {
        Action action;
        // Each case maps one action kind to one factory method. Paired kinds share a method and
        // differ only in the boolean; for example, TURN_WIFI_OFF calls createWifiAction(false).
        switch (binding.getAction()) {
            case SEND_SMS: {
                action = createSendSmsAction(deviceState);
                break;
            }
            case GET_WEATHER: {
                action = createWeatherAction(deviceState);
                break;
            }
            case PLAYBACK: {
                action = createPlaybackAction(deviceState);
                break;
            }
            case REQUEST_UBER: {
                action = createRequestUberAction(deviceState);
                break;
            }
            case ESTIMATE_UBER: {
                action = createEstimateUberAction(deviceState);
                break;
            }
            case TURN_LIGHTS_ON: {
                action = createLightsAction(true);
                break;
            }
            case TURN_LIGHTS_OFF: {
                action = createLightsAction(false);
                break;
            }
            case TURN_COLORLOOP_ON: {
                action = createColorloopAction(true);
                break;
            }
            case TURN_COLORLOOP_OFF: {
                action = createColorloopAction(false);
                break;
            }
            case SET_LIGHTS_COLOR: {
                action = createSetLightsColorAction(deviceState);
                break;
            }
            case REMIND_ME: {
                // The reminder kind is passed on as a token type, so the built action can later
                // name it in requestStates.
                action = createReminderAction(TokenType.REMIND_ME, deviceState);
                break;
            }
            case TURN_BLUETOOTH_ON: {
                action = createBluetoothAction(true);
                break;
            }
            case TURN_BLUETOOTH_OFF: {
                action = createBluetoothAction(false);
                break;
            }
            case TURN_WIFI_ON: {
                action = createWifiAction(true);
                break;
            }
            case TURN_WIFI_OFF: {
                action = createWifiAction(false);
                break;
            }
            case CONNECT_TO_BLUETOOTH_DEVICE: {
                action = createConnectBluetoothAction(deviceState);
                break;
            }
            case DISCONNECT_FROM_BLUETOOTH_DEVICE: {
                action = createDisconnectBluetoothAction(deviceState);
                break;
            }
            // Any action kind without a case here yields null, the same result as a failed
            // canCreate.
            default: {
                action = null;
            }
        }
        return action;
    }

    /**
     * Checks the token type of the binding's rule, not its action kind, and only asks whether the
     * queue has a next entry of that type.
     */
    private boolean canCreate(ActionBinding binding) {
        return deviceState.hasNext(binding.getRule().getTokenType());
    }

    /**
     * Subclasses supply the concrete actions; every PayloadQueue argument passed in buildAction is
     * the factory's own queue.
     */
    protected abstract Action createWeatherAction(PayloadQueue deviceState);
    protected abstract Action createReminderAction(TokenType type, PayloadQueue deviceState);
    protected abstract Action createColorloopAction(boolean on);
    protected abstract Action createSendSmsAction(PayloadQueue deviceState);
    protected abstract Action createLightsAction(boolean on);
    protected abstract Action createSetLightsColorAction(PayloadQueue deviceState);
    protected abstract Action createBluetoothAction(boolean on);
    protected abstract Action createPlaybackAction(PayloadQueue deviceState);
    protected abstract Action createWifiAction(boolean on);
    protected abstract Action createRequestUberAction(PayloadQueue deviceState);
    protected abstract Action createEstimateUberAction(PayloadQueue deviceState);
    protected abstract Action createConnectBluetoothAction(PayloadQueue deviceState);
    protected abstract Action createDisconnectBluetoothAction(PayloadQueue payloadQueue);
}
