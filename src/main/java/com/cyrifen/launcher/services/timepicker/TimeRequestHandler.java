/*
 * Agent trigger that opens the time picker. Once a time is confirmed, it converts the formatted
 * string with TokenFactory.fromTime and passes the token to onTokenReplaced. A dismissal without a
 * time only calls notifyChanged.
 */
package com.cyrifen.launcher.services.timepicker;

import com.cyrifen.launcher.appdrawer.agentdetails.TokenListener;
import com.cyrifen.launcher.appdrawer.agentdetails.trigger.AgentTrigger;
import com.cyrifen.launcher.condition.Token;
import com.cyrifen.launcher.condition.TokenFactory;

public class TimeRequestHandler implements AgentTrigger {

    @Override
    public void trigger(final TokenListener agent) {
        TimePickerHelper.getInstance().showTimePicker(new TimePickerHelper.TimeCallback() {
            @Override
            public void onTimeSelected(String time) {
                Token timeToken = TokenFactory.fromTime(0, time);
                agent.onTokenReplaced(timeToken, null, true);
            }

            @Override
            public void onCancelled() {
                agent.notifyChanged();
            }
        });
    }
}
