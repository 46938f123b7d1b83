/*
 * Opens the weather condition chooser when the trigger fires and reports the outcome to the
 * TokenListener: a picked condition becomes a weather token passed to onTokenReplaced, while a
 * cancel only calls notifyChanged.
 */
package com.cyrifen.launcher.services.weather;

import com.cyrifen.launcher.appdrawer.agentdetails.TokenListener;
import com.cyrifen.launcher.appdrawer.agentdetails.trigger.AgentTrigger;
import com.cyrifen.launcher.services.weather.model.CurrentWeather.Condition;
import com.cyrifen.launcher.condition.Token;
import com.cyrifen.launcher.condition.TokenFactory;

/** Choose weather condition. */
public class WeatherAgentDetailsHandler implements AgentTrigger {

	@Override public void trigger(final TokenListener listener) {
		WeatherService.getInstance().chooseCondition(new WeatherService.ConditionPickListener() {
			@Override public void onPicked(Condition condition) {
				Token token = TokenFactory.fromWeather(condition);
				listener.onTokenReplaced(token, null, false);
			}

			@Override public void onCancelled() {
				listener.notifyChanged();
			}
		});
	}
}
