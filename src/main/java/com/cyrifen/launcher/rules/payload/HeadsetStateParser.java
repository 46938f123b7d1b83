/*
 * Maps a headset token to a connected or disconnected HEADSET BluetoothStatePayload by looking for
 * the localized on and off words in the token's lowercased text.
 */
package com.cyrifen.launcher.rules.payload;

import android.content.res.Resources;

import com.android.launcher3.LauncherAppState;
import com.cyrifen.launcher.R;
import com.cyrifen.launcher.condition.Token;
import com.cyrifen.launcher.services.bluetooth.BluetoothService;

import java.util.Locale;

public class HeadsetStateParser {

    public ActionPayload parseHeadsetState(Token recognized) {
        final Resources res = LauncherAppState.getResources();
        boolean on = recognized.getText().toLowerCase(Locale.getDefault())
                .contains(res.getString(R.string.context_factory_state_on));
        boolean off = recognized.getText().toLowerCase(Locale.getDefault())
                .contains(res.getString(R.string.context_factory_state_off));
        final BluetoothStatePayload payload;
        // On is checked first, so text containing both words yields CONNECTED. Text with neither
        // word throws rather than returning null, and the exception propagates out of
        // ActionPayloadResolver.resolve.
        if(on) {
            payload = new BluetoothStatePayload(BluetoothService.ConnectionState.CONNECTED,
                    BluetoothService.Profile.HEADSET, "");
        } else if(off) {
            payload = new BluetoothStatePayload(BluetoothService.ConnectionState.DISCONNECTED,
                    BluetoothService.Profile.HEADSET, "");
        } else {
            throw new IllegalStateException("Headset token not recognized!");
        }
        return payload;
    }
}
