/*
 * Serializes UberProductPayload with a Moshi adapter created once per codec instance.
 */
package com.cyrifen.launcher.rules.payload;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.io.IOException;

public class UberProductCodec implements PayloadCodec<UberProductPayload> {

    /**
     * This field is public and non-final, so callers can replace the adapter that encodeProduct
     * and decodeProduct use.
     */
    public JsonAdapter<UberProductPayload> adapter;

    public UberProductCodec() {
        adapter = new Moshi.Builder().build().adapter(UberProductPayload.class);
    }

    @Override
    public UberProductPayload decode(String data) {
        return decodeProduct(data);
    }

    @Override
    public String encode(UberProductPayload payload) {
        return encodeProduct(payload);
    }

    /**
     * Malformed JSON becomes an IllegalArgumentException carrying the raw input instead of a null
     * result, the same as in LightsColorCodec.
     */
    public UberProductPayload decodeProduct(String data) {
        UberProductPayload product = null;
        try {
            product = adapter.fromJson(data);
        } catch (IOException e) {
            throw new IllegalArgumentException(data);
        }
        return product;
    }

    public String encodeProduct(UberProductPayload product) {
        String json = null;

        json = adapter.toJson(product);

        return json;
    }
}
