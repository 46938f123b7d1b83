/*
 * Token source for weather condition tokens. It opens WeatherService's condition chooser, replaces
 * the token with the picked condition, and asks for a refresh on cancel; reset does nothing.
 */
package com.cyrifen.launcher.appdrawer.agentdetails.wifi;

import com.cyrifen.launcher.appdrawer.agentdetails.AgentContext;
import com.cyrifen.launcher.appdrawer.agentdetails.TokenListener;
import com.cyrifen.launcher.appdrawer.agentdetails.TokenSource;
import com.cyrifen.launcher.condition.Token;
import com.cyrifen.launcher.condition.TokenFactory;
import com.cyrifen.launcher.condition.TokenType;
import com.cyrifen.launcher.services.weather.WeatherService;
import com.cyrifen.launcher.services.weather.model.CurrentWeather;

public class WeatherAction extends TokenSource {

    public WeatherAction(AgentContext panel) {
        super(panel);
        // Points the shared WeatherService at this panel before any resolve.
        WeatherService.getInstance().setAgentContext(panel);
    }

    @Override
    public TokenType[] getTokens() {
        return new TokenType[]{TokenType.PLACEHOLDER_WEATHER_CONDITION,
                TokenType.WEATHER_CONDITION};
    }

    @Override
    public void resolve(final Token token, final TokenListener listener) {
        final WeatherService.ConditionPickListener callback = new WeatherService.ConditionPickListener() {
            @Override
            public void onPicked(CurrentWeather.Condition condition) {
                Token result = TokenFactory.fromWeather(condition);
                // Passes replaceText false, as LocationAction does for home and work, unlike the
                // other pickers here.
                listener.onTokenReplaced(result, token, false);
            }

            @Override
            public void onCancelled() {
                listener.notifyChanged();
            }
        };
        WeatherService.getInstance().chooseCondition(callback);
    }

    @Override
    public void reset() {

    }
}
