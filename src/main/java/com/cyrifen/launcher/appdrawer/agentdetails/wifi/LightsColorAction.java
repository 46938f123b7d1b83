/*
 * Token source for light color tokens built on HueManager's color picker. resolve makes a callback
 * that replaces the token with one built from the chosen light id, or asks for a refresh on
 * cancel. It then opens the picker preset to the light already in the token, when there is one.
 * reset closes the color dialog.
 */
package com.cyrifen.launcher.appdrawer.agentdetails.wifi;

import com.cyrifen.launcher.appdrawer.agentdetails.AgentContext;
import com.cyrifen.launcher.appdrawer.agentdetails.TokenListener;
import com.cyrifen.launcher.appdrawer.agentdetails.TokenSource;
import com.cyrifen.launcher.condition.Token;
import com.cyrifen.launcher.condition.TokenFactory;
import com.cyrifen.launcher.condition.TokenType;
import com.cyrifen.launcher.services.philipshue.HueManager;
import com.cyrifen.launcher.services.philipshue.model.IntHolder;

public class LightsColorAction extends TokenSource {

    public LightsColorAction(AgentContext panel) {
        super(panel);
    }

    @Override
    public TokenType[] getTokens() {
        return new TokenType[]{TokenType.PLACEHOLDER_LIGHTS_COLOR, TokenType.LIGHTS_COLOR};
    }

    @Override
    public void resolve(final Token token, final TokenListener listener) {
        HueManager.ColorPickerCallback callback = new HueManager.ColorPickerCallback() {
            @Override
            public void onColorChosen(IntHolder id) {
                final Token result = TokenFactory.fromHueLight(id);
                listener.onTokenReplaced(result, token, true);
            }

            @Override
            public void onCancel() {
                listener.notifyChanged();
            }
        };
        // A null holder means the token carries no light, so the picker opens with nothing
        // preselected.
        IntHolder existing = TokenFactory.getHueLight(token);
        if (existing != null) {
            int id = existing.value;
            HueManager.getInstance().showColorPickerFor(id, callback);
        } else {
            HueManager.getInstance().showColorPicker(callback);
        }
    }

    @Override
    public void reset() {
        HueManager.getInstance().dismissColorDialog();
    }
}
