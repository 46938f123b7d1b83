package com.cyrifen.launcher.rules.payload;

/**
 * Can encode/decode T to/from string.
 */
public interface PayloadCodec<T extends ActionPayload> {

    /**
     * Turns stored text back into a payload of type T.
     */
    T decode(String data);
    String encode(T payload);
}
