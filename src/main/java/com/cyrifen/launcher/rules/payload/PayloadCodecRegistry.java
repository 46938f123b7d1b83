/*
 * Static lookup from a token type to the codec that stores its payload as a string, filled once
 * when the class loads. Types with no codec decode and encode to null.
 */
package com.cyrifen.launcher.rules.payload;

import com.cyrifen.launcher.condition.TokenType;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps storable token types to their serialization codecs.
 */

public class PayloadCodecRegistry {

    private static final Map<TokenType, PayloadCodec> codecs;
    static {
        codecs = new HashMap<>();
        codecs.put(TokenType.PHONE_NUMBER, new PhoneNumberCodec());
        codecs.put(TokenType.LOCATION, new LocationCodec());
        codecs.put(TokenType.TIME, new TimestampCodec());
        codecs.put(TokenType.PLAYLIST, new SpotifyPlaylistCodec());
        codecs.put(TokenType.TRACK, new PlaybackCodec());
        codecs.put(TokenType.WIFI_STATE, new WifiStateCodec());
        // One BluetoothStateCodec serves all three Bluetooth types, so the three share the same
        // JSON shape.
        final BluetoothStateCodec bluetoothCodec = new BluetoothStateCodec();
        codecs.put(TokenType.BLUETOOTH_DEVICE_STATE, bluetoothCodec);
        codecs.put(TokenType.CONNECT_TO_BLUETOOTH_DEVICE, bluetoothCodec);
        codecs.put(TokenType.DISCONNECT_FROM_BLUETOOTH_DEVICE, bluetoothCodec);
        codecs.put(TokenType.UBER_PRODUCT, new UberProductCodec());
        codecs.put(TokenType.LIGHTS_COLOR, new LightsColorCodec());
    }

    public static ActionPayload decode(String data, TokenType type) {
        final PayloadCodec codec = codecs.get(type);
        if(codec != null) {
            return codec.decode(data);
        }
        return null;
    }

    /**
     * The codec map is raw-typed, so the payload's class is not checked at compile time; a payload
     * whose class differs from the registered codec's type fails with ClassCastException inside
     * the codec.
     */
    public static String encode(ActionPayload payload, TokenType type) {
        final PayloadCodec codec = codecs.get(type);
        if(codec != null) {
            return codec.encode(payload);
        }
        return null;
    }
}
