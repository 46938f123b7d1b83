/*
 * Builds a Trigger for a RuleEntry from the shared PayloadQueue. create first checks that the
 * queue has a next entry of the rule's first token type, then switches on the second type to
 * choose the trigger class. Most kinds are returned only when the new trigger reports isComplete
 * and are null otherwise, while the immediate, Wi-Fi and Bluetooth kinds are returned as
 * constructed. Callers must expect null both for unsupported rules and for incomplete triggers.
 */
package com.cyrifen.launcher.task;

import com.cyrifen.launcher.condition.TokenType;
import com.cyrifen.launcher.condition.TypePair;
import com.cyrifen.launcher.rules.payload.PayloadQueue;
import com.cyrifen.launcher.trigger.BluetoothStateTrigger;
import com.cyrifen.launcher.trigger.ImmediateTrigger;
import com.cyrifen.launcher.trigger.LocationTrigger;
import com.cyrifen.launcher.trigger.MissingLocationTrigger;
import com.cyrifen.launcher.trigger.MissingTimeTrigger;
import com.cyrifen.launcher.trigger.MissingWeatherTrigger;
import com.cyrifen.launcher.trigger.TimeTrigger;
import com.cyrifen.launcher.trigger.Trigger;
import com.cyrifen.launcher.trigger.WeatherConditionTrigger;
import com.cyrifen.launcher.trigger.WifiStateTrigger;

public class TriggerFactory {
  private final PayloadQueue environment;
  public TriggerFactory(PayloadQueue environment) {
    this.environment = environment;
  }

  /**
   * For example, a rule whose first type has no pending payload returns null without constructing
   * any trigger.
   */
  public Trigger create(RuleEntry rule) {
    return isSupported(rule) ? createByType(rule) : null;
  }

  private Trigger createByType(RuleEntry rule){
    Trigger trigger;
    // Any second type without a case here yields null.
    switch(rule.getRule().getSecond()){
      case TRIGGER_TIME : trigger = createTimeTrigger(environment);
        break;
      case TRIGGER_PLACEHOLDER_TIME : trigger = createPlaceholderTimeTrigger(environment);
        break;
      case TRIGGER_LOCATION : trigger = createLocationTrigger(environment);
        break;
      case TRIGGER_PLACEHOLDER_LOCATION : trigger = createPlaceholderLocationTrigger(environment);
        break;
      case TRIGGER_PLACEHOLDER_WEATHER_CONDITION : trigger = createPlaceholderWeatherTrigger(environment);
        break;
      case TRIGGER_IMMEDIATE : trigger = createImmediateTrigger();
        break;
      case TRIGGER_WEATHER_CONDITION : trigger = createWeatherTrigger(environment);
        break;
      case TRIGGER_WIFI_STATE : trigger = createWifiTrigger(environment);
        break;
      case TRIGGER_BLUETOOTH_DEVICE_STATE : trigger = createBluetoothTrigger(environment);
        break;
      default : trigger = null;
    }
    return trigger;
  }

  /**
   * Protected, so subclasses can replace the trigger built for this and the next four kinds; the
   * remaining creators are private.
   */
  protected Trigger createTimeTrigger(PayloadQueue environment) {
    TimeTrigger trigger = new TimeTrigger(environment);
    return !trigger.isComplete() ? null : trigger;
  }

  protected Trigger createPlaceholderTimeTrigger(PayloadQueue environment){
    MissingTimeTrigger trigger = new MissingTimeTrigger(environment);
    return !trigger.isComplete() ? null : trigger;
  }

  protected Trigger createLocationTrigger(PayloadQueue environment) {
    LocationTrigger trigger = new LocationTrigger(environment);
    return !trigger.isComplete() ? null : trigger;
  }

  protected Trigger createPlaceholderLocationTrigger(PayloadQueue environment) {
    MissingLocationTrigger trigger = new MissingLocationTrigger(environment);
    return !trigger.isComplete() ? null : trigger;
  }

  protected Trigger createPlaceholderWeatherTrigger(PayloadQueue environment) {
    MissingWeatherTrigger trigger = new MissingWeatherTrigger(environment);
    return !trigger.isComplete() ? null : trigger;
  }

  /**
   * Takes nothing from the queue and has no completeness check, so it is returned whenever
   * isSupported passes.
   */
  private Trigger createImmediateTrigger(){
    return new ImmediateTrigger();
  }

  private Trigger createWeatherTrigger(PayloadQueue environment){
    WeatherConditionTrigger trigger = new WeatherConditionTrigger(environment);
    return !trigger.isComplete() ? null : trigger;
  }

  /**
   * Returned without an isComplete check, unlike most kinds here.
   */
  private Trigger createWifiTrigger(PayloadQueue environment){
    return new WifiStateTrigger(environment);
  }

  private Trigger createBluetoothTrigger(PayloadQueue environment){
    return new BluetoothStateTrigger(environment);
  }

  /**
   * Only the first element of the pair decides support; the second is used afterwards to choose
   * the class.
   */
  private boolean isSupported(RuleEntry rule) {
    TypePair types = rule.getRule();
    TokenType main = types.getFirst();
    return environment.hasNext(main);
  }
}
