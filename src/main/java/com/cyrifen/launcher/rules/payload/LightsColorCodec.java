/*
 * Serializes LightsColorPayload with a Moshi adapter that is built once per codec instance from
 * the class's fields.
 */
package com.cyrifen.launcher.rules.payload;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.io.IOException;

/**
 * Codec that allows converting LightsColorPayload objects to-and-from JSON.
 */
public class LightsColorCodec implements PayloadCodec<LightsColorPayload> {

    private final JsonAdapter<LightsColorPayload> adapter;

    public LightsColorCodec() {
        adapter = new Moshi.Builder().build().adapter(LightsColorPayload.class);
    }

    @Override
    public LightsColorPayload decode(String data) {
        return decodeLightsColor(data);
    }

    @Override
    public String encode(LightsColorPayload payload) {
        return encodeLightsColor(payload);
    }

    public String encodeLightsColor(LightsColorPayload payload) {
        return adapter.toJson(payload);
    }

    /**
     * An IOException from malformed JSON is rethrown as IllegalArgumentException carrying the raw
     * input, so callers see a runtime failure rather than a null. A JSON null literal can still
     * come back as null.
     */
    public LightsColorPayload decodeLightsColor(String data) {
        LightsColorPayload payload = null;
        try {
            payload = adapter.fromJson(data);
        } catch (IOException e) {
            throw new IllegalArgumentException(data);
        }
        return payload;
    }
}
