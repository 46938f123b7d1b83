/*
 * Stands in for the launcher's category backend (the discovery service at
 * https://discovery.example/v1.1/, called by com.cyrifen.launcher.api.CategorizationClient), which
 * can't be had here. Point the client at it with the system property launcher.discovery.url set to
 * url().
 */
package com.cyrifen.stubs.discovery;

import com.cyrifen.stubs.LocalServer;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okio.Buffer;
import okio.Okio;

/**
 * A small HTTP server on 127.0.0.1 that answers POST {url()}packages: each posted package name is
 * looked up in the server's own table and comes back with its category (APPLICATION or GAME),
 * subcategory and status CATEGORIZED, or with empty strings and status NOT_FOUND.
 */
public class DiscoveryServer extends LocalServer {
    public static final String PATH = "/v1.1/";

    private final Map<String, String[]> table = new ConcurrentHashMap<>();
    private final List<Set<String>> postedPackages = Collections.synchronizedList(new ArrayList<Set<String>>());

    /**
     * @param port the port to listen on, or 0 for any free port
     */
    public DiscoveryServer(int port) {
        super(port, PATH);
        put("com.android.chrome", "APPLICATION", "COMMUNICATION");
        put("com.android.contacts", "APPLICATION", "COMMUNICATION");
        put("com.android.dialer", "APPLICATION", "COMMUNICATION");
        put("com.android.email", "APPLICATION", "COMMUNICATION");
        put("com.android.mms", "APPLICATION", "COMMUNICATION");
        put("com.android.calendar", "APPLICATION", "PRODUCTIVITY");
        put("com.android.calculator2", "APPLICATION", "TOOLS");
        put("com.android.deskclock", "APPLICATION", "TOOLS");
        put("com.android.settings", "APPLICATION", "TOOLS");
        put("com.android.camera2", "APPLICATION", "PHOTOGRAPHY");
        put("com.android.gallery3d", "APPLICATION", "PHOTOGRAPHY");
        put("com.android.music", "APPLICATION", "MUSIC_AND_AUDIO");
        put("org.lichess.mobileapp", "GAME", "GAME_BOARD");
        put("com.shatteredpixel.shatteredpixeldungeon", "GAME", "GAME_ROLE_PLAYING");
        put("net.minetest.minetest", "GAME", "GAME_SIMULATION");
    }

    /**
     * Adds or replaces the category the server gives a package.
     */
    public void put(String packageName, String category, String subcategory) {
        table.put(packageName, new String[]{category, subcategory});
    }

    @Override
    protected void createContexts(HttpServer server) {
        server.createContext(PATH, new Handler());
    }

    /**
     * The package sets posted so far, oldest first.
     */
    public List<Set<String>> getPostedPackages() {
        synchronized (postedPackages) {
            return new ArrayList<>(postedPackages);
        }
    }

    private class Handler implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            try {
                if (!exchange.getRequestURI().getPath().equals(PATH + "packages")) {
                    exchange.sendResponseHeaders(404, -1);
                } else if (!"POST".equals(exchange.getRequestMethod())) {
                    exchange.sendResponseHeaders(405, -1);
                } else {
                    Set<String> packages;
                    try {
                        packages = readPackages(JsonReader.of(Okio.buffer(Okio.source(exchange.getRequestBody()))));
                    } catch (IOException | RuntimeException e) {
                        exchange.sendResponseHeaders(400, -1);
                        return;
                    }
                    postedPackages.add(packages);
                    send(exchange, 200, writeResponse(packages));
                }
            } finally {
                exchange.close();
            }
        }
    }

    /**
     * Reads the "packages" array of the request body; the other fields (udid, instance_id,
     * send_gms) are skipped.
     */
    static Set<String> readPackages(JsonReader reader) throws IOException {
        Set<String> packages = new LinkedHashSet<>();
        reader.beginObject();
        while (reader.hasNext()) {
            if (reader.nextName().equals("packages")) {
                reader.beginArray();
                while (reader.hasNext()) {
                    packages.add(reader.nextString());
                }
                reader.endArray();
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return packages;
    }

    private byte[] writeResponse(Set<String> packages) throws IOException {
        Buffer buffer = new Buffer();
        JsonWriter writer = JsonWriter.of(buffer);
        writer.beginObject();
        writer.name("packages");
        writer.beginArray();
        for (String packageName : packages) {
            String[] categories = table.get(packageName);
            writer.beginObject();
            writer.name("package").value(packageName);
            writer.name("category").value(categories != null ? categories[0] : "");
            writer.name("subcategory").value(categories != null ? categories[1] : "");
            writer.name("status").value(categories != null ? "CATEGORIZED" : "NOT_FOUND");
            writer.endObject();
        }
        writer.endArray();
        writer.endObject();
        writer.close();
        return buffer.readByteArray();
    }
}
