/*
 * Fixed catalogue of trigger rules. Presets wraps each TypePair from Rules.TriggerRules in a
 * RuleEntry, and ALL gathers the nine entries into a read-only list that can be handed one by one
 * to TriggerFactory.create.
 */
package com.cyrifen.launcher.task;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public interface TriggerPresets {
  /**
   * Reading ALL initialises Presets first, so no entry here is null. The order differs from the
   * Presets declarations, with IMMEDIATE after WIFI_STATE, and a new preset must be added here as
   * well.
   */
  public static final List<RuleEntry> ALL = Collections.unmodifiableList(Arrays.asList(new RuleEntry[]{
          Presets.TIME,
          Presets.PLACEHOLDER_TIME,
          Presets.LOCATION,
          Presets.PLACEHOLDER_LOCATION,
          Presets.PLACEHOLDER_WEATHER,
          Presets.WEATHER_CONDITION,
          Presets.WIFI_STATE,
          Presets.IMMEDIATE,
          Presets.BLUETOOTH_STATE
  }));

  public static interface Presets {

    /**
     * Each preset is one RuleEntry instance, shared by every use of the preset.
     */
    public static final RuleEntry TIME = new RuleEntry(Rules.TriggerRules.timeTrigger);
    public static final RuleEntry PLACEHOLDER_TIME = new RuleEntry(Rules.TriggerRules.placeholderTimeTrigger);
    public static final RuleEntry LOCATION = new RuleEntry(Rules.TriggerRules.locationTrigger);
    public static final RuleEntry PLACEHOLDER_LOCATION = new RuleEntry(Rules.TriggerRules.placeholderLocationTrigger);
    public static final RuleEntry PLACEHOLDER_WEATHER = new RuleEntry(Rules.TriggerRules.placeholderWeatherTrigger);
    public static final RuleEntry IMMEDIATE = new RuleEntry(Rules.TriggerRules.immediateTrigger);
    public static final RuleEntry WIFI_STATE = new RuleEntry(Rules.TriggerRules.wifiStateTrigger);
    public static final RuleEntry WEATHER_CONDITION = new RuleEntry(Rules.TriggerRules.weatherConditionTrigger);
    public static final RuleEntry BLUETOOTH_STATE = new RuleEntry(Rules.TriggerRules.bluetoothStateTrigger);
  }

}
