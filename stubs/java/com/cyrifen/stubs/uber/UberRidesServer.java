/*
 * Stands in for the Uber rides API (https://api.uber.com/v1.2/, called through uber-rides 0.8.0's
 * RidesService by com.cyrifen.launcher.services.uber.UberRideController), which can't be had here.
 * Point the client at it with the system property launcher.uber.url set to url().
 */
package com.cyrifen.stubs.uber;

import com.cyrifen.stubs.LocalServer;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import okio.Buffer;
import okio.Okio;

/**
 * A small HTTP server on 127.0.0.1 answering the rides endpoints the launcher calls, from its own
 * table of cities and their products:
 * <ul>
 * <li>GET /v1.2/products?latitude&amp;longitude: the products of the city within 50 km of the
 * place, or none.</li>
 * <li>POST /v1.2/requests/estimate: the fare range, distance and duration of the trip, computed
 * from the great-circle distance and the product's rates; with surge on, the multiplied fare and a
 * surge confirmation.</li>
 * <li>POST /v1.2/requests: a new ride in status processing; with surge on, a 409 "surge" error
 * carrying a surge confirmation until the request brings a surge_confirmation_id the server gave
 * out; with an error switched on, that error.</li>
 * <li>GET /surge-confirmations/{id}: the page to accept the higher fare, whose accept link carries
 * the surge_confirmation_id.</li>
 * </ul>
 * Errors are Uber's JSON error bodies: {"errors":[{"status":409,"code":"surge","title":...}],
 * "meta":{...}}. An unknown product, or a place no city serves, is 404 "no_product_found".
 */
public class UberRidesServer extends LocalServer {
    /** Codes of the errors a test can switch on for ride requests, with their HTTP status. */
    public static final String FARE_EXPIRED = "fare_expired";
    public static final String NO_DRIVERS_AVAILABLE = "no_drivers_available";

    private static final double CITY_RADIUS_KM = 50;
    private static final double SPEED_KM_PER_HOUR = 25;
    private static final double KM_PER_MILE = 1.609344;

    private final List<City> cities = new ArrayList<>();
    private final List<Map<String, Object>> rideRequests = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
    private final Set<String> surgeConfirmationIds = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    private volatile float surgeMultiplier = 1f;
    private volatile int errorStatus;
    private volatile String errorCode;

    /**
     * @param port the port to listen on, or 0 for any free port
     */
    public UberRidesServer(int port) {
        super(port, "/");
        City sanFrancisco = new City(37.7749, -122.4194, "USD", "$", "mile");
        sanFrancisco.products.add(new Product("b8e5c464-5de2-4539-a35a-986d6e58f186", "uberX", "Affordable rides, all to yourself", 4, 2, 2.20, 0.26, 1.30, 7.65));
        sanFrancisco.products.add(new Product("1e0ce2df-4a1e-4333-86dd-dc0c67aaabe1", "uberXL", "Affordable rides for groups up to 6", 6, 4, 3.85, 0.40, 2.15, 10.55));
        sanFrancisco.products.add(new Product("d4abaae7-f4d6-4152-91cc-77523e8165a4", "UberBLACK", "Premium rides in luxury cars", 4, 6, 8.00, 0.65, 3.75, 15.00));
        sanFrancisco.products.add(new Product("26546650-e557-4a7b-86e7-6a3942445247", "uberPOOL", "Share the ride, split the cost", 2, 3, 1.80, 0.20, 1.05, 5.00));
        cities.add(sanFrancisco);
        City london = new City(51.5074, -0.1278, "GBP", "£", "km");
        london.products.add(new Product("db6779d6-d8da-479f-8ac7-8068f4dade6f", "uberX", "Affordable rides, all to yourself", 4, 3, 2.50, 0.15, 1.25, 5.00));
        london.products.add(new Product("3ab64887-4842-4c8e-9780-ccecd3a0391d", "UberEXEC", "Business rides in premium cars", 4, 5, 3.50, 0.25, 1.75, 8.00));
        cities.add(london);
    }

    @Override
    protected void createContexts(HttpServer server) {
        server.createContext("/", new Handler());
    }

    /**
     * Turns surge pricing on with the given multiplier (above 1), or off with 1.
     */
    public void setSurge(float multiplier) {
        surgeMultiplier = multiplier;
    }

    /**
     * Makes every following ride request fail with this status and code (e.g. 409 and
     * FARE_EXPIRED or NO_DRIVERS_AVAILABLE) until clearError.
     */
    public void setError(int status, String code) {
        errorCode = code;
        errorStatus = status;
    }

    public void clearError() {
        errorCode = null;
        errorStatus = 0;
    }

    /**
     * The bodies of the ride requests received so far (failed ones too), oldest first, as field
     * name to value (numbers as Double).
     */
    public List<Map<String, Object>> getRideRequests() {
        synchronized (rideRequests) {
            return new ArrayList<>(rideRequests);
        }
    }

    private class Handler implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            // No Authorization header is checked on any route, unlike the Uber API, which answers
            // a request without a valid token with 401 unauthorized.
            try {
                String path = exchange.getRequestURI().getPath();
                String method = exchange.getRequestMethod();
                if (path.equals("/v1.2/products") && method.equals("GET")) {
                    Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
                    // Products come only from the two cities of the table, each reaching 50 km
                    // from its centre, and any other place gets an empty list, whereas Uber serves
                    // many more cities.
                    City city = findCity(Double.parseDouble(query.get("latitude")), Double.parseDouble(query.get("longitude")));
                    send(exchange, 200, writeProducts(city));
                } else if (path.equals("/v1.2/requests/estimate") && method.equals("POST")) {
                    answerEstimate(exchange, readBody(exchange));
                } else if (path.equals("/v1.2/requests") && method.equals("POST")) {
                    Map<String, Object> body = readBody(exchange);
                    rideRequests.add(body);
                    answerRideRequest(exchange, body);
                } else if (path.startsWith("/surge-confirmations/") && method.equals("GET")) {
                    answerSurgePage(exchange, path.substring("/surge-confirmations/".length()));
                } else {
                    send(exchange, 404, writeError(null, 404, "not_found", "The resource was not found."));
                }
            } catch (RuntimeException e) {
                send(exchange, 422, writeError(null, 422, "validation_failed", "Invalid request: " + e.getMessage()));
            } finally {
                exchange.close();
            }
        }
    }

    private void answerEstimate(HttpExchange exchange, Map<String, Object> body) throws IOException {
        City city = findCity(number(body, "start_latitude"), number(body, "start_longitude"));
        Product product = findProduct(city, (String) body.get("product_id"));
        if (product == null) {
            send(exchange, 404, writeError(null, 404, "no_product_found", "No product found."));
            return;
        }
        Trip trip = new Trip(city, product, body);
        Buffer buffer = new Buffer();
        JsonWriter writer = JsonWriter.of(buffer);
        writer.beginObject();
        writer.name("estimate").beginObject();
        writer.name("low_estimate").value(trip.low);
        writer.name("high_estimate").value(trip.high);
        writer.name("minimum").value(Math.round(product.minimumFare));
        writer.name("display").value(city.currencySymbol + trip.low + "-" + trip.high);
        writer.name("currency_code").value(city.currencyCode);
        writer.name("surge_multiplier").value(surgeMultiplier);
        if (surgeMultiplier > 1f) {
            String id = newSurgeConfirmationId();
            writer.name("surge_confirmation_id").value(id);
            writer.name("surge_confirmation_href").value(url() + "surge-confirmations/" + id);
        }
        writer.endObject();
        writer.name("trip").beginObject();
        writer.name("distance_unit").value(city.distanceUnit);
        writer.name("duration_estimate").value(trip.durationSeconds);
        writer.name("distance_estimate").value(new BigDecimal(trip.distance).setScale(2, RoundingMode.HALF_UP));
        writer.endObject();
        writer.name("pickup_estimate").value(product.pickupMinutes);
        writer.endObject();
        writer.close();
        send(exchange, 200, buffer.readByteArray());
    }

    private void answerRideRequest(HttpExchange exchange, Map<String, Object> body) throws IOException {
        City city = findCity(number(body, "start_latitude"), number(body, "start_longitude"));
        Product product = findProduct(city, (String) body.get("product_id"));
        String code = errorCode;
        int status = errorStatus;
        if (code != null) {
            send(exchange, status, writeError(null, status, code, "The request failed: " + code + "."));
        } else if (product == null) {
            send(exchange, 404, writeError(null, 404, "no_product_found", "No product found."));
        } else if (surgeMultiplier > 1f && !surgeConfirmationIds.contains(String.valueOf(body.get("surge_confirmation_id")))) {
            send(exchange, 409, writeError(newSurgeConfirmationId(), 409, "surge", "Surge pricing is currently in effect for this product."));
        } else {
            Buffer buffer = new Buffer();
            JsonWriter writer = JsonWriter.of(buffer);
            writer.beginObject();
            writer.name("request_id").value(UUID.randomUUID().toString());
            writer.name("status").value("processing");
            writer.name("product_id").value(product.id);
            writer.name("surge_multiplier").value(surgeMultiplier);
            writer.name("shared").value(false);
            writer.endObject();
            writer.close();
            send(exchange, 202, buffer.readByteArray());
        }
    }

    private void answerSurgePage(HttpExchange exchange, String id) throws IOException {
        if (!surgeConfirmationIds.contains(id)) {
            send(exchange, 404, writeError(null, 404, "not_found", "The surge confirmation was not found."));
            return;
        }
        String page = "<html><body><p>Fares are " + surgeMultiplier + "x higher right now.</p>"
                + "<a href=\"" + url() + "surge-confirmations/" + id + "?surge_confirmation_id=" + id
                + "\">Accept higher fare</a></body></html>";
        send(exchange, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private String newSurgeConfirmationId() {
        String id = UUID.randomUUID().toString();
        surgeConfirmationIds.add(id);
        return id;
    }

    /**
     * The city within CITY_RADIUS_KM of the place, or null.
     */
    private City findCity(double latitude, double longitude) {
        for (City city : cities) {
            if (distanceKm(latitude, longitude, city.latitude, city.longitude) <= CITY_RADIUS_KM) {
                return city;
            }
        }
        return null;
    }

    /**
     * The city's product with this id, or its first product for an empty id; null when there is
     * no city or no such product.
     */
    private static Product findProduct(City city, String productId) {
        if (city == null || city.products.isEmpty()) {
            return null;
        }
        if (productId == null || productId.isEmpty()) {
            return city.products.get(0);
        }
        for (Product product : city.products) {
            if (product.id.equals(productId)) {
                return product;
            }
        }
        return null;
    }

    private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static double number(Map<String, Object> body, String name) {
        Object value = body.get(name);
        if (!(value instanceof Double)) {
            throw new IllegalArgumentException(name + " missing");
        }
        return (Double) value;
    }

    private static Map<String, String> parseQuery(String query) {
        Map<String, String> values = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    values.put(pair.substring(0, equals), pair.substring(equals + 1));
                }
            }
        }
        return values;
    }

    /**
     * Reads a flat JSON object body: strings, numbers (as Double) and booleans.
     */
    private static Map<String, Object> readBody(HttpExchange exchange) throws IOException {
        Map<String, Object> body = new LinkedHashMap<>();
        JsonReader reader = JsonReader.of(Okio.buffer(Okio.source(exchange.getRequestBody())));
        reader.beginObject();
        while (reader.hasNext()) {
            body.put(reader.nextName(), reader.readJsonValue());
        }
        reader.endObject();
        return body;
    }

    private byte[] writeProducts(City city) throws IOException {
        Buffer buffer = new Buffer();
        JsonWriter writer = JsonWriter.of(buffer);
        writer.beginObject();
        writer.name("products").beginArray();
        if (city != null) {
            for (Product product : city.products) {
                writer.beginObject();
                writer.name("product_id").value(product.id);
                writer.name("display_name").value(product.name);
                writer.name("description").value(product.description);
                writer.name("capacity").value(product.capacity);
                writer.name("shared").value(product.name.equals("uberPOOL"));
                writer.name("upfront_fare_enabled").value(false);
                writer.endObject();
            }
        }
        writer.endArray();
        writer.endObject();
        writer.close();
        return buffer.readByteArray();
    }

    /**
     * An error body as uber-rides' ErrorParser reads it: only "meta" (with the surge confirmation
     * when a surge id is given) and "errors", each error only status, code and title.
     */
    private byte[] writeError(String surgeConfirmationId, int status, String code, String title) throws IOException {
        Buffer buffer = new Buffer();
        JsonWriter writer = JsonWriter.of(buffer);
        writer.beginObject();
        if (surgeConfirmationId != null) {
            writer.name("meta").beginObject();
            writer.name("surge_confirmation").beginObject();
            writer.name("href").value(url() + "surge-confirmations/" + surgeConfirmationId);
            writer.name("surge_confirmation_id").value(surgeConfirmationId);
            writer.name("multiplier").value(surgeMultiplier);
            writer.name("expires_at").value(System.currentTimeMillis() / 1000 + 120);
            writer.endObject();
            writer.endObject();
        }
        writer.name("errors").beginArray();
        writer.beginObject();
        writer.name("status").value(status);
        writer.name("code").value(code);
        writer.name("title").value(title);
        writer.endObject();
        writer.endArray();
        writer.endObject();
        writer.close();
        return buffer.readByteArray();
    }

    /**
     * A served city: its centre, currency and distance unit, and its products.
     */
    private static class City {
        final double latitude;
        final double longitude;
        final String currencyCode;
        final String currencySymbol;
        final String distanceUnit;
        final List<Product> products = new ArrayList<>();

        City(double latitude, double longitude, String currencyCode, String currencySymbol, String distanceUnit) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.currencyCode = currencyCode;
            this.currencySymbol = currencySymbol;
            this.distanceUnit = distanceUnit;
        }
    }

    /**
     * A product and its rates, per minute and per distance unit of its city.
     */
    private static class Product {
        final String id;
        final String name;
        final String description;
        final int capacity;
        final int pickupMinutes;
        final double baseFare;
        final double perMinute;
        final double perDistanceUnit;
        final double minimumFare;

        Product(String id, String name, String description, int capacity, int pickupMinutes,
                double baseFare, double perMinute, double perDistanceUnit, double minimumFare) {
            this.id = id;
            this.name = name;
            this.description = description;
            this.capacity = capacity;
            this.pickupMinutes = pickupMinutes;
            this.baseFare = baseFare;
            this.perMinute = perMinute;
            this.perDistanceUnit = perDistanceUnit;
            this.minimumFare = minimumFare;
        }
    }

    /**
     * A trip's distance (in the city's unit), duration and fare range: the product's rates times
     * the surge, at least its minimum fare, and the high end 25% above the low end.
     */
    private class Trip {
        final double distance;
        final int durationSeconds;
        final long low;
        final long high;

        Trip(City city, Product product, Map<String, Object> body) {
            double km = distanceKm(number(body, "start_latitude"), number(body, "start_longitude"),
                    number(body, "end_latitude"), number(body, "end_longitude"));
            distance = "mile".equals(city.distanceUnit) ? km / KM_PER_MILE : km;
            durationSeconds = (int) Math.round(km / SPEED_KM_PER_HOUR * 3600);
            double fare = Math.max(product.minimumFare,
                    product.baseFare + product.perMinute * durationSeconds / 60.0 + product.perDistanceUnit * distance)
                    * surgeMultiplier;
            low = Math.round(fare);
            high = Math.round(fare * 1.25);
        }
    }
}
