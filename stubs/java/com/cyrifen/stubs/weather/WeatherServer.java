/*
 * Stands in for the current-weather web API (http://api.openweathermap.org/data/2.5/, GET
 * weather?lat&lon&appid&units, called by com.cyrifen.launcher.services.weather.OpenWeatherMapProvider),
 * which can't be had here. Point the provider at it with the system property launcher.weather.url
 * set to url().
 */
package com.cyrifen.stubs.weather;

import com.cyrifen.stubs.LocalServer;
import com.squareup.moshi.JsonWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import okio.Buffer;

/**
 * A small HTTP server on 127.0.0.1 that answers GET {url()}weather?lat&lon&appid&units with the
 * current weather of the place in its own table nearest to lat/lon: coordinates, name, condition
 * (id, main, description), temperature, pressure, humidity, wind and clouds. Units "metric" give
 * degrees Celsius and m/s, "imperial" Fahrenheit and mph, anything else Kelvin and m/s. A request
 * without appid is answered 401, one without a valid lat/lon 400.
 */
public class WeatherServer extends LocalServer {
    public static final String PATH = "/data/2.5/";

    /** The conditions the server knows, by weather id: main group and description. */
    private static final Map<Integer, String[]> CONDITIONS = new HashMap<>();

    static {
        condition(200, "Thunderstorm", "thunderstorm with light rain");
        condition(211, "Thunderstorm", "thunderstorm");
        condition(300, "Drizzle", "light intensity drizzle");
        condition(500, "Rain", "light rain");
        condition(501, "Rain", "moderate rain");
        condition(502, "Rain", "heavy intensity rain");
        condition(600, "Snow", "light snow");
        condition(601, "Snow", "snow");
        condition(701, "Mist", "mist");
        condition(721, "Haze", "haze");
        condition(741, "Fog", "fog");
        condition(800, "Clear", "clear sky");
        condition(801, "Clouds", "few clouds");
        condition(802, "Clouds", "scattered clouds");
        condition(803, "Clouds", "broken clouds");
        condition(804, "Clouds", "overcast clouds");
    }

    private final Map<String, Place> places = new LinkedHashMap<>();
    private final AtomicInteger requestCount = new AtomicInteger();

    /**
     * @param port the port to listen on, or 0 for any free port
     */
    public WeatherServer(int port) {
        super(port, PATH);
        place("London", 51.5085, -0.1257, 12.0, 1012, 81, 75, 4.1, 240, 803);
        place("Berlin", 52.5244, 13.4105, 9.5, 1018, 70, 20, 3.6, 270, 801);
        place("Madrid", 40.4165, -3.7026, 24.0, 1016, 35, 0, 2.1, 180, 800);
        place("Oslo", 59.9127, 10.7461, -2.0, 1005, 86, 90, 5.7, 200, 600);
        place("New York", 40.7143, -74.0060, 18.0, 1020, 55, 40, 3.1, 150, 802);
        place("San Francisco", 37.7749, -122.4194, 15.0, 1014, 77, 100, 6.2, 280, 741);
        place("Tokyo", 35.6895, 139.6917, 20.0, 1010, 65, 75, 3.0, 90, 501);
        place("Sydney", -33.8679, 151.2073, 22.0, 1019, 60, 40, 5.1, 120, 500);
    }

    private static void condition(int id, String main, String description) {
        CONDITIONS.put(id, new String[]{main, description});
    }

    private void place(String name, double lat, double lon, double celsius, double pressure,
                       int humidity, int clouds, double windSpeed, double windDegrees, int weatherId) {
        places.put(name, new Place(name, lat, lon, celsius, pressure, humidity, clouds, windSpeed,
                windDegrees, weatherId));
    }

    /**
     * Sets the condition a place of the table reports from now on, e.g. setCondition("London", 501)
     * for moderate rain.
     *
     * @throws IllegalArgumentException for a place not in the table or a weather id the server does
     *                                  not know
     */
    public synchronized void setCondition(String placeName, int weatherId) {
        Place place = places.get(placeName);
        if (place == null) {
            throw new IllegalArgumentException("No such place: " + placeName);
        }
        if (!CONDITIONS.containsKey(weatherId)) {
            throw new IllegalArgumentException("No such weather id: " + weatherId);
        }
        place.weatherId = weatherId;
    }

    /**
     * The number of weather requests answered so far, errors included.
     */
    public int getRequestCount() {
        return requestCount.get();
    }

    @Override
    protected void createContexts(HttpServer server) {
        server.createContext(PATH, new Handler());
    }

    private class Handler implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            try {
                if (!exchange.getRequestURI().getPath().equals(PATH + "weather")) {
                    exchange.sendResponseHeaders(404, -1);
                } else if (!"GET".equals(exchange.getRequestMethod())) {
                    exchange.sendResponseHeaders(405, -1);
                } else {
                    requestCount.incrementAndGet();
                    Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
                    String appId = query.get("appid");
                    Double lat = parseDouble(query.get("lat"));
                    Double lon = parseDouble(query.get("lon"));
                    // Any non-empty appid is accepted, whereas the real service checks the key and
                    // answers 401 for one it does not know.
                    if (appId == null || appId.isEmpty()) {
                        send(exchange, 401, writeError(401, "appid is missing"));
                    } else if (lat == null || lon == null || Math.abs(lat) > 90 || Math.abs(lon) > 180) {
                        send(exchange, 400, writeError(400, "lat and lon must be valid coordinates"));
                    } else {
                        // The answer always comes from the nearest of the eight table places, with
                        // that place's own coordinates, name and fixed readings; the real service
                        // reports the weather at the requested position itself.
                        send(exchange, 200, writeWeather(nearest(lat, lon), query.get("units")));
                    }
                }
            } finally {
                exchange.close();
            }
        }
    }

    static Map<String, String> parseQuery(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                query.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        return query;
    }

    private static Double parseDouble(String value) {
        try {
            return value != null ? Double.valueOf(value) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * The place of the table with the shortest great-circle distance to lat/lon.
     */
    private synchronized Place nearest(double lat, double lon) {
        Place nearest = null;
        double best = Double.MAX_VALUE;
        for (Place place : places.values()) {
            double distance = angularDistance(lat, lon, place.lat, place.lon);
            if (distance < best) {
                best = distance;
                nearest = place;
            }
        }
        return nearest.copy();
    }

    /**
     * Haversine formula; the angle between the two points, in radians.
     */
    static double angularDistance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /**
     * The real response also carries fields such as cod, dt, sys, visibility and timezone, which
     * this one leaves out.
     */
    private static byte[] writeWeather(Place place, String units) throws IOException {
        boolean metric = "metric".equals(units);
        boolean imperial = "imperial".equals(units);
        double temperature = metric ? place.celsius
                : imperial ? place.celsius * 9 / 5 + 32 : place.celsius + 273.15;
        double windSpeed = imperial ? place.windSpeed * 3600 / 1609.344 : place.windSpeed;
        String[] condition = CONDITIONS.get(place.weatherId);

        Buffer buffer = new Buffer();
        JsonWriter writer = JsonWriter.of(buffer);
        writer.beginObject();
        writer.name("coord").beginObject();
        writer.name("lon").value(place.lon);
        writer.name("lat").value(place.lat);
        writer.endObject();
        writer.name("weather").beginArray();
        writer.beginObject();
        writer.name("id").value(place.weatherId);
        writer.name("main").value(condition[0]);
        writer.name("description").value(condition[1]);
        writer.endObject();
        writer.endArray();
        writer.name("main").beginObject();
        writer.name("temp").value(Math.round(temperature * 100) / 100.0);
        writer.name("pressure").value(place.pressure);
        writer.name("humidity").value(place.humidity);
        writer.endObject();
        writer.name("wind").beginObject();
        writer.name("speed").value(Math.round(windSpeed * 100) / 100.0);
        writer.name("deg").value(place.windDegrees);
        writer.endObject();
        writer.name("clouds").beginObject();
        writer.name("all").value(place.clouds);
        writer.endObject();
        writer.name("name").value(place.name);
        writer.endObject();
        writer.close();
        return buffer.readByteArray();
    }

    private static byte[] writeError(int code, String message) throws IOException {
        Buffer buffer = new Buffer();
        JsonWriter writer = JsonWriter.of(buffer);
        writer.beginObject();
        writer.name("cod").value(code);
        writer.name("message").value(message);
        writer.endObject();
        writer.close();
        return buffer.readByteArray();
    }

    /** A place of the table and its current weather; the condition can change. */
    private static class Place {
        final String name;
        final double lat;
        final double lon;
        final double celsius;
        final double pressure;
        final int humidity;
        final int clouds;
        final double windSpeed;
        final double windDegrees;
        int weatherId;

        Place(String name, double lat, double lon, double celsius, double pressure, int humidity,
              int clouds, double windSpeed, double windDegrees, int weatherId) {
            this.name = name;
            this.lat = lat;
            this.lon = lon;
            this.celsius = celsius;
            this.pressure = pressure;
            this.humidity = humidity;
            this.clouds = clouds;
            this.windSpeed = windSpeed;
            this.windDegrees = windDegrees;
            this.weatherId = weatherId;
        }

        Place copy() {
            return new Place(name, lat, lon, celsius, pressure, humidity, clouds, windSpeed,
                    windDegrees, weatherId);
        }
    }
}
