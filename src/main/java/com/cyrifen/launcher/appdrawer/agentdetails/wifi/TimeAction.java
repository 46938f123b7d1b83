/*
 * Token source for time tokens. It opens TimePickerHelper's picker at the time already in the
 * token, replaces the token with the chosen time text, asks for a refresh on cancel, and dismisses
 * the dialog on reset.
 */
package com.cyrifen.launcher.appdrawer.agentdetails.wifi;

import com.cyrifen.launcher.appdrawer.agentdetails.AgentContext;
import com.cyrifen.launcher.appdrawer.agentdetails.TokenListener;
import com.cyrifen.launcher.appdrawer.agentdetails.TokenSource;
import com.cyrifen.launcher.condition.Token;
import com.cyrifen.launcher.condition.TokenFactory;
import com.cyrifen.launcher.condition.TokenType;
import com.cyrifen.launcher.services.timepicker.TimePickerHelper;

public class TimeAction extends TokenSource {

    public TimeAction(AgentContext panel) {
        super(panel);
        TimePickerHelper.getInstance().setAgentContext(panel);
    }

    @Override
    public int getPriority() {
        return super.getPriority();
    }

    @Override
    public TokenType[] getTokens() {
        return new TokenType[]{TokenType.PLACEHOLDER_TIME, TokenType.TIME};
    }

    @Override
    public void resolve(final Token token, final TokenListener listener) {
        // getClockTime reads the token being resolved, so the picker opens at that token's time.
        TimePickerHelper.getInstance().showTimePickerAt(TokenFactory.getClockTime(token), new TimePickerHelper.TimeCallback() {
            @Override
            public void onTimeSelected(String timeText) {
                // The token is built at offset 0 from the picker's text, with replaceText true.
                final Token result = TokenFactory.fromTime(0, timeText);
                listener.onTokenReplaced(result, token, true);
            }

            @Override
            public void onCancelled() {
                listener.notifyChanged();
            }
        });
    }

    @Override
    public void reset() {
        TimePickerHelper.getInstance().dismissDialog();
    }
}
