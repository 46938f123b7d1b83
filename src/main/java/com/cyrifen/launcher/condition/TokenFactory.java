package com.cyrifen.launcher.condition;

import android.bluetooth.BluetoothDevice;
import android.net.wifi.WifiConfiguration;

import com.cyrifen.launcher.rules.payload.ActionPayload;
import com.cyrifen.launcher.rules.payload.BluetoothStatePayload;
import com.cyrifen.launcher.rules.payload.ExpiryCalculator;
import com.cyrifen.launcher.rules.payload.LightsColorPayload;
import com.cyrifen.launcher.rules.payload.LocationPayload;
import com.cyrifen.launcher.rules.payload.PhoneNumberPayload;
import com.cyrifen.launcher.rules.payload.PlaybackItem;
import com.cyrifen.launcher.rules.payload.SpotifyPlaylistPayload;
import com.cyrifen.launcher.rules.payload.TimePayload;
import com.cyrifen.launcher.rules.payload.TimestampHolder;
import com.cyrifen.launcher.rules.payload.UberProductPayload;
import com.cyrifen.launcher.rules.payload.WeatherConditionPayload;
import com.cyrifen.launcher.rules.payload.WifiStatePayload;
import com.cyrifen.launcher.services.bluetooth.BluetoothService;
import com.cyrifen.launcher.services.contacts.ContactPickerService;
import com.cyrifen.launcher.services.philipshue.HueDescriber;
import com.cyrifen.launcher.services.philipshue.model.IntHolder;
import com.cyrifen.launcher.services.spotify.model.Playlist;
import com.cyrifen.launcher.services.spotify.model.SpotifyTrack;
import com.cyrifen.launcher.services.timepicker.TimePickerHelper.TimeValue;
import com.cyrifen.launcher.services.uber.UberProduct;
import com.cyrifen.launcher.services.weather.WeatherService;
import com.cyrifen.launcher.services.weather.model.CurrentWeather;
import com.cyrifen.launcher.services.wifi.WifiService;
import com.cyrifen.launcher.task.ProviderRegistry;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.List;

/**
 * Builds the tokens the choosers hand back (a contact, a place, a time...), with the values they
 * carry, and reads values back out of tokens.
 */
public class TokenFactory {

    /**
     * Half the side of the area a place picker opens on around a chosen place, in degrees.
     */
    private static final double BOUNDS_SPAN = 0.01;

    public static Token fromContact(int start, ContactPickerService.ContactInfo info) {
        // The number stands in for a missing or empty name, in both the token text and the
        // payload.
        String name = info.getName() != null && !info.getName().isEmpty() ? info.getName() : info.getNumber();
        return withValue(new Token(name, start, TokenType.PHONE_NUMBER),
                new PhoneNumberPayload(name, info.getNumber()));
    }

    public static Token fromPlace(int start, Place place) {
        String name = place.getName().toString();
        LatLng latLng = place.getLatLng();
        return withValue(new Token(name, start, TokenType.LOCATION),
                new LocationPayload(name, latLng.latitude, latLng.longitude));
    }

    /**
     * The name of a stored place (home or work); the matchers resolve it once it is in the text.
     */
    public static Token fromLocation(int start, String name) {
        // No value is attached, so getBounds gives null for this token.
        return new Token(name, start, TokenType.LOCATION);
    }

    /**
     * A clock time as the time picker writes it, e.g. "07:05PM", due the next time it comes.
     */
    public static Token fromTime(int start, String time) {
        Token token = new Token(time, start, TokenType.TIME);
        // Computed at creation: with no timestamp in the holder the expiry is the next occurrence
        // from now, e.g. "07:05PM" picked at 20:00 falls on the next day at 19:05.
        TimePayload payload = (TimePayload) new ExpiryCalculator(new TimestampHolder())
                .calculateExpiry(token, System.currentTimeMillis());
        // Text that is no clock time still gives a TIME token, only without a value.
        return payload != null ? withValue(token, payload) : token;
    }

    public static Token fromWeather(CurrentWeather.Condition condition) {
        String name = WeatherService.getInstance().getPrimarySynonym(condition);
        // Start 0 is a placeholder offset; TokenBuffer.place moves a pending token to where its
        // text occurs.
        return withValue(new Token(name, 0, TokenType.WEATHER_CONDITION),
                new WeatherConditionPayload(condition));
    }

    /**
     * Being connected to the chosen network.
     */
    public static Token fromWifi(WifiConfiguration network) {
        // WifiConfiguration.SSID holds a UTF-8 name in double quotes, e.g. "\"Home\"" becomes
        // Home; a null SSID gives empty text.
        String ssid = network.SSID != null ? network.SSID.replace("\"", "") : "";
        // Always WIFI_ON: the token stands for being connected to this network.
        return withValue(new Token(ssid, 0, TokenType.WIFI_STATE),
                new WifiStatePayload(WifiService.WifiState.WIFI_ON, ssid));
    }

    /**
     * Connecting to or disconnecting from the device, as type says.
     */
    public static Token fromBluetooth(BluetoothDevice device, BluetoothService.ConnectionState state,
                                      TokenType type) {
        // A device without a name shows its address.
        String name = device.getName() != null ? device.getName() : device.getAddress();
        // Always the HEADSET profile; the payload finds the device by address, never by the shown
        // name.
        return withValue(new Token(name, 0, type), new BluetoothStatePayload(state,
                BluetoothService.Profile.HEADSET, device.getAddress()));
    }

    public static Token fromHueLight(IntHolder color) {
        // The token text is the describer's wording for the colour.
        return withValue(new Token(new HueDescriber().describe(color), 0, TokenType.LIGHTS_COLOR),
                new LightsColorPayload(color));
    }

    public static Token fromPlaylist(int start, Playlist playlist) {
        // The name is the text shown; id and owner go only to the payload.
        return withValue(new Token(playlist.name, start, TokenType.PLAYLIST),
                new SpotifyPlaylistPayload(playlist.name, playlist.id, playlist.ownerId));
    }

    public static Token fromTrack(int start, SpotifyTrack track) {
        return withValue(new Token(track.name, start, TokenType.TRACK),
                new PlaybackItem(track.name, track.id));
    }

    public static Token fromUber(UberProduct product) {
        return withValue(new Token(product.name, 0, TokenType.UBER_PRODUCT),
                new UberProductPayload(product));
    }

    /**
     * Plain text, typed as what the matchers take the whole of it for.
     */
    public static Token fromText(int start, String text) {
        TokenType type = null;
        List<Token> found = ProviderRegistry.find(text);
        for (Token token : found) {
            // Only a match spanning the whole text types the token; when several do, the last in
            // find's order wins, and none leaves the type null.
            if (token.getStart() == 0 && token.getText().length() == text.length()) {
                type = token.getResolvedType();
            }
        }
        // A null type is allowed: place never activates such a token, and isComplete counts it as
        // complete.
        return new Token(text, start, type);
    }

    private static Token withValue(Token token, ActionPayload payload) {
        // The value keeps the token's type next to the payload.
        token.setValue(new Token.TokenValue(payload, token.getResolvedType()));
        return token;
    }

    /**
     * Placeholders still have to be filled in; every other token is complete.
     */
    public static boolean isComplete(Token token) {
        TokenType type = token.getResolvedType();
        // Placeholders are told by the PLACEHOLDER_ prefix of the constant name alone.
        return type == null || !type.name().startsWith("PLACEHOLDER_");
    }

    /**
     * The clock time of a TIME token, or null for any other token.
     */
    public static TimeValue getClockTime(Token token) {
        if (token == null || token.getResolvedType() != TokenType.TIME) {
            return null;
        }
        try {
            // Surrounding spaces are trimmed; any parse failure gives null.
            return TimeValue.parse(token.getText().trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * An area around the place of a LOCATION token, or null when the token has no place.
     */
    public static LatLngBounds getBounds(Token token) {
        if (token == null || !token.hasValue()
                || !(token.getValue().getPayload() instanceof LocationPayload)) {
            return null;
        }
        LocationPayload place = (LocationPayload) token.getValue().getPayload();
        // The box reaches 0.01 degrees each way, e.g. a place at 51.50, -0.12 gives 51.49 to 51.51
        // by -0.13 to -0.11.
        return new LatLngBounds(
                new LatLng(place.getLatitude() - BOUNDS_SPAN, place.getLongitude() - BOUNDS_SPAN),
                new LatLng(place.getLatitude() + BOUNDS_SPAN, place.getLongitude() + BOUNDS_SPAN));
    }

    /**
     * The colour of a LIGHTS_COLOR token, or null for any other token.
     */
    public static IntHolder getHueLight(Token token) {
        if (token == null || !token.hasValue()
                || !(token.getValue().getPayload() instanceof LightsColorPayload)) {
            return null;
        }
        return ((LightsColorPayload) token.getValue().getPayload()).getLights();
    }
}
