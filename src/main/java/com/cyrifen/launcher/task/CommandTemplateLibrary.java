/*
 * Builds, on every call, the list of action bindings the resolver walks, each pairing an
 * ActionKind with a TemplateMatcher for the token type of the same name. A matcher's words are
 * read from the current resources: either one string or, through MatcherLibrary.words, a chooser's
 * command text joined with the extra words as alternatives. The list order is the order in which
 * the resolver builds actions and lets them request their states.
 */
package com.cyrifen.launcher.task;

import android.content.res.Resources;

import com.android.launcher3.LauncherAppState;
import com.cyrifen.launcher.R;
import com.cyrifen.launcher.condition.TemplateMatcher;
import com.cyrifen.launcher.condition.TokenType;

import java.util.ArrayList;
import java.util.List;

/**
 * The action words: one binding per action kind, whose matcher finds the words of the action and
 * types them with the token type of the same name. The commands the choosers insert (strings.xml)
 * are among the words. Connecting to and disconnecting from a Bluetooth device have no words; their
 * tokens come from the device chooser with their values.
 */
public class CommandTemplateLibrary {

  /**
   * A new list is built on each call, so a caller may change it and a locale change shows on the
   * next call.
   */
  public static List<ActionBinding> getCommandTemplates() {
    Resources res = LauncherAppState.getResources();
    List<ActionBinding> commands = new ArrayList<>();
    // Joining the prefix with the words lets the text the message chooser inserts match as well as
    // typed words; e.g. a prefix "A" and words "b|c" give "A|b|c".
    add(commands, ActionKind.SEND_SMS, TokenType.SEND_SMS,
        MatcherLibrary.words(res, R.string.text_write_message_prefix, R.string.token_words_send_sms));
    add(commands, ActionKind.REMIND_ME, TokenType.REMIND_ME,
        MatcherLibrary.words(res, R.string.text_reminder_prefix, R.string.token_words_remind_me));
    // Weather, playback and both Uber kinds have only their word list and no chooser command.
    add(commands, ActionKind.GET_WEATHER, TokenType.GET_WEATHER,
        res.getString(R.string.token_words_get_weather));
    add(commands, ActionKind.PLAYBACK, TokenType.PLAYBACK,
        res.getString(R.string.token_words_playback));
    add(commands, ActionKind.REQUEST_UBER, TokenType.REQUEST_UBER,
        res.getString(R.string.token_words_request_uber));
    add(commands, ActionKind.ESTIMATE_UBER, TokenType.ESTIMATE_UBER,
        res.getString(R.string.token_words_estimate_uber));
    add(commands, ActionKind.TURN_LIGHTS_ON, TokenType.TURN_LIGHTS_ON,
        MatcherLibrary.words(res, R.string.philips_hue_action_chooser_lights_on_command,
            R.string.token_words_turn_lights_on));
    add(commands, ActionKind.TURN_LIGHTS_OFF, TokenType.TURN_LIGHTS_OFF,
        MatcherLibrary.words(res, R.string.philips_hue_action_chooser_lights_off_command,
            R.string.token_words_turn_lights_off));
    add(commands, ActionKind.TURN_COLORLOOP_ON, TokenType.TURN_COLORLOOP_ON,
        MatcherLibrary.words(res, R.string.philips_hue_action_chooser_color_loop_on_command,
            R.string.token_words_turn_colorloop_on));
    add(commands, ActionKind.TURN_COLORLOOP_OFF, TokenType.TURN_COLORLOOP_OFF,
        MatcherLibrary.words(res, R.string.philips_hue_action_chooser_color_loop_off_command,
            R.string.token_words_turn_colorloop_off));
    add(commands, ActionKind.SET_LIGHTS_COLOR, TokenType.SET_LIGHTS_COLOR,
        MatcherLibrary.words(res, R.string.philips_hue_choose_color_prefix,
            R.string.token_words_set_lights_color));
    add(commands, ActionKind.TURN_BLUETOOTH_ON, TokenType.TURN_BLUETOOTH_ON,
        MatcherLibrary.words(res, R.string.bluetooth_action_chooser_turn_on_bluetooth_command_template,
            R.string.token_words_turn_bluetooth_on));
    add(commands, ActionKind.TURN_BLUETOOTH_OFF, TokenType.TURN_BLUETOOTH_OFF,
        MatcherLibrary.words(res, R.string.bluetooth_action_chooser_turn_off_bluetooth_command_templat,
            R.string.token_words_turn_bluetooth_off));
    // An empty word string still adds a binding, so these kinds stay in the list and keep their
    // place in its order.
    add(commands, ActionKind.CONNECT_TO_BLUETOOTH_DEVICE, TokenType.CONNECT_TO_BLUETOOTH_DEVICE, "");
    add(commands, ActionKind.DISCONNECT_FROM_BLUETOOTH_DEVICE,
        TokenType.DISCONNECT_FROM_BLUETOOTH_DEVICE, "");
    add(commands, ActionKind.TURN_WIFI_ON, TokenType.TURN_WIFI_ON,
        MatcherLibrary.words(res, R.string.bluetooth_action_chooser_turn_on_wifi_command_template,
            R.string.token_words_turn_wifi_on));
    add(commands, ActionKind.TURN_WIFI_OFF, TokenType.TURN_WIFI_OFF,
        MatcherLibrary.words(res, R.string.bluetooth_action_chooser_turn_off_wifi_command_template,
            R.string.token_words_turn_wifi_off));
    return commands;
  }

  /**
   * The matcher and binding are made fresh for each entry; the token type given here is the one
   * the matcher gives to the words it finds.
   */
  private static void add(List<ActionBinding> commands, ActionKind action, TokenType type,
                          String words) {
    commands.add(new ActionBinding(action, new TemplateMatcher(words, type)));
  }
}
