/*
 * Builds a Task from a command's tokens in passes over one payload queue. The tokens are copied,
 * playback tokens for chosen tracks and playlists are appended, and an ActionPayloadResolver
 * queues the payloads. ExecutorFactory then turns each binding of CommandTemplateLibrary into an
 * action or null, and the queue is reset so each action can request its states. Last,
 * TriggerFactory turns each preset of TriggerPresets.ALL into a trigger or null. The order is
 * fixed: the reset follows all action creation and precedes every requestStates, and triggers are
 * built only after that.
 */
package com.cyrifen.launcher.task;

import com.cyrifen.launcher.actions.Action;
import com.cyrifen.launcher.actions.ActionFactory;
import com.cyrifen.launcher.actions2.BluetoothOffAction;
import com.cyrifen.launcher.actions2.BluetoothOnAction;
import com.cyrifen.launcher.actions2.BluetoothPowerAction;
import com.cyrifen.launcher.actions2.PhilipsHueAction;
import com.cyrifen.launcher.actions2.PhilipsHueSwitchAction;
import com.cyrifen.launcher.actions2.PhilipsHueToggleAction;
import com.cyrifen.launcher.actions2.ReminderNotificationAction;
import com.cyrifen.launcher.actions2.SmsAction;
import com.cyrifen.launcher.actions2.SpotifyAction;
import com.cyrifen.launcher.actions2.UberAction;
import com.cyrifen.launcher.actions2.UberRideAction;
import com.cyrifen.launcher.actions2.WeatherRefreshAction;
import com.cyrifen.launcher.actions2.WifiAction;
import com.cyrifen.launcher.condition.Token;
import com.cyrifen.launcher.condition.TokenType;
import com.cyrifen.launcher.rules.payload.ActionPayloadResolver;
import com.cyrifen.launcher.rules.payload.PayloadQueue;
import com.cyrifen.launcher.rules.payload.TimestampHolder;
import com.cyrifen.launcher.trigger.Trigger;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the tokens of a command into a task. The tokens' payloads are queued in text order; each
 * action kind whose word is queued builds one action, which takes its values from the queue. The
 * queue is then rewound and every action claims what it takes, so the triggers are built from the
 * payloads left over, one per trigger rule.
 */
public class CommandResolver {

    /**
     * Kept for the resolver's lifetime and given to every resolve call's ActionPayloadResolver, so
     * all calls on one instance share this single holder.
     */
    private final TimestampHolder timestamp = new TimestampHolder();

    public Task resolve(List<Token> tokens) {
        // The payload resolver turns placeholders into their actions, so it gets copies.
        List<Token> copies = new ArrayList<>();
        for (Token token : tokens) {
            copies.add(token.copy());
        }
        // A chosen track or playlist stands for playing it.
        copies.addAll(ProviderRegistry.mapToPlayback(copies));
        ActionPayloadResolver payloads = new ActionPayloadResolver(timestamp);
        // resolve must run before getPayloadQueue, since the queue is filled from the copies, the
        // appended playback tokens included.
        payloads.resolve(copies);
        PayloadQueue queue = payloads.getPayloadQueue();

        List<Action> actions = new ArrayList<>();
        ActionFactory actionFactory = new ExecutorFactory(queue);
        // Bindings come in CommandTemplateLibrary's order, so actions are built, and later request
        // their states, in that same order; a binding for which create returns null adds nothing.
        for (ActionBinding binding : CommandTemplateLibrary.getCommandTemplates()) {
            Action action = actionFactory.create(binding);
            if (action != null) {
                actions.add(action);
            }
        }

        // Building the actions read through the queue; the reset lets requestStates go through it
        // again from the start, which is why it must come after every action exists.
        queue.resetCounts();
        for (Action action : actions) {
            action.requestStates(queue);
        }

        List<Trigger> triggers = new ArrayList<>();
        TriggerFactory triggerFactory = new TriggerFactory(queue);
        // Each preset gives at most one trigger, and a null is skipped, so the task may hold fewer
        // triggers than there are presets, or none.
        for (RuleEntry rule : TriggerPresets.ALL) {
            Trigger trigger = triggerFactory.create(rule);
            if (trigger != null) {
                triggers.add(trigger);
            }
        }
        // Either list may be empty; both go to the task as built here.
        return new Task(actions, triggers);
    }

    /**
     * Builds the executors of the actions2 package.
     */
    private static class ExecutorFactory extends ActionFactory {

        /**
         * Made once per resolve call, around that call's queue.
         */
        ExecutorFactory(PayloadQueue deviceState) {
            super(deviceState);
        }

        /**
         * Overrides that take a boolean get only the on/off flag at construction; the others also
         * get the queue to read their values from.
         */
        @Override
        protected Action createWeatherAction(PayloadQueue deviceState) {
            return new WeatherRefreshAction(deviceState);
        }

        @Override
        protected Action createReminderAction(TokenType type, PayloadQueue deviceState) {
            return new ReminderNotificationAction(type, deviceState);
        }

        /**
         * Colour loop on and off both build PhilipsHueToggleAction, told apart only by the flag.
         */
        @Override
        protected Action createColorloopAction(boolean on) {
            return new PhilipsHueToggleAction(on);
        }

        @Override
        protected Action createSendSmsAction(PayloadQueue deviceState) {
            return new SmsAction(deviceState);
        }

        @Override
        protected Action createLightsAction(boolean on) {
            return new PhilipsHueSwitchAction(on);
        }

        @Override
        protected Action createSetLightsColorAction(PayloadQueue deviceState) {
            return new PhilipsHueAction(deviceState);
        }

        /**
         * Bluetooth power uses BluetoothPowerAction with the flag, while connecting and
         * disconnecting, below, use BluetoothOnAction and BluetoothOffAction with the queue.
         */
        @Override
        protected Action createBluetoothAction(boolean on) {
            return new BluetoothPowerAction(on);
        }

        @Override
        protected Action createPlaybackAction(PayloadQueue deviceState) {
            return new SpotifyAction(deviceState);
        }

        @Override
        protected Action createWifiAction(boolean on) {
            return new WifiAction(on);
        }

        @Override
        protected Action createRequestUberAction(PayloadQueue deviceState) {
            return new UberRideAction(deviceState);
        }

        @Override
        protected Action createEstimateUberAction(PayloadQueue deviceState) {
            return new UberAction(deviceState);
        }

        @Override
        protected Action createConnectBluetoothAction(PayloadQueue deviceState) {
            return new BluetoothOnAction(deviceState);
        }

        @Override
        protected Action createDisconnectBluetoothAction(PayloadQueue payloadQueue) {
            return new BluetoothOffAction(payloadQueue);
        }
    }
}
