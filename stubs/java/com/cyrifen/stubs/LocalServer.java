/*
 * The shared lifecycle of the stand-in servers in this package's subpackages (the servers that
 * stand in for the web services the launcher calls): a com.sun.net.httpserver.HttpServer on
 * 127.0.0.1, started and stopped by the tests, its base URL, and the writing of its replies.
 */
package com.cyrifen.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * A small HTTP server on 127.0.0.1 whose handlers a subclass binds in createContexts; url() is
 * the address of the running server followed by the subclass's path.
 */
public abstract class LocalServer {
    private final int port;
    private final String path;
    private HttpServer server;

    /**
     * @param port the port to listen on, or 0 for any free port
     * @param path the path url() ends in, starting and ending with a slash
     */
    protected LocalServer(int port, String path) {
        this.port = port;
        this.path = path;
    }

    /**
     * Binds the server's handlers to their paths.
     */
    protected abstract void createContexts(HttpServer server);

    public synchronized void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        createContexts(server);
        server.start();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /**
     * The base URL of the running server, ending in a slash, e.g. http://127.0.0.1:41234/v1/.
     */
    public String url() {
        return url(path);
    }

    /**
     * The URL of the running server with the given path, e.g. http://127.0.0.1:41234/token/.
     */
    protected synchronized String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /**
     * Answers with the status and a JSON body.
     */
    protected static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", body);
    }

    /**
     * Answers with the status and a body of the given content type.
     */
    protected static void send(HttpExchange exchange, int status, String contentType, byte[] body)
            throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
