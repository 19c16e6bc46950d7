/*
 * Stand-in for the MiFi device itself (a device is not rebuilt): a small HTTP server on a loopback
 * address, port 80, that answers as one device family, only the requests the app makes, keeps the
 * state a save changes and refuses a wrong admin password. Settings (system properties):
 * mifi.family (rest, 6620, 5510, liberate, 4620le, 4620l, 4510, 2200; default rest),
 * mifi.password (default admin1234), mifi.address (default 127.0.0.1).
 */
package mifidevice;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class DeviceStandIn {

    public final Family family;

    private final HttpServer server;

    private DeviceStandIn(Family family, String address) throws IOException {
        this.family = family;
        server = HttpServer.create(new InetSocketAddress(address, 80), 0);
        server.createContext("/", exchange -> {
            try {
                Request request = new Request(exchange);
                synchronized (family) {
                    if (!family.handle(request)) request.reply(404, "text/plain", "Not found");
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                exchange.sendResponseHeaders(500, -1);
            } finally {
                exchange.close();
            }
        });
        server.start();
    }

    /** Starts the stand-in as the mifi.* system properties say. */
    public static DeviceStandIn start() throws IOException {
        return start(System.getProperty("mifi.family", "rest"), System.getProperty("mifi.password", "admin1234"));
    }

    public static DeviceStandIn start(String familyName, String password) throws IOException {
        return new DeviceStandIn(Family.named(familyName, password), System.getProperty("mifi.address", "127.0.0.1"));
    }

    public void stop() {
        server.stop(0);
    }

    /** One request and its reply. */
    public static class Request {

        public final com.sun.net.httpserver.HttpExchange exchange;

        public final String method;

        public final String path;

        public final Map<String, String> query;

        public final String body;

        Request(com.sun.net.httpserver.HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            query = parseForm(exchange.getRequestURI().getRawQuery());
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
            body = bytes.toString("UTF-8");
        }

        /** The body read as an url-encoded form. */
        public Map<String, String> form() {
            return parseForm(body);
        }

        /** The value of the named cookie, or null. */
        public String cookie(String name) {
            String header = exchange.getRequestHeaders().getFirst("Cookie");
            if (header == null) return null;
            for (String part : header.split(";")) {
                String[] pair = part.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equals(name)) return pair[1];
            }
            return null;
        }

        public void header(String name, String value) {
            exchange.getResponseHeaders().add(name, value);
        }

        public void reply(int status, String contentType, String text) throws IOException {
            byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", contentType + "; charset=utf-8");
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            if (bytes.length > 0) exchange.getResponseBody().write(bytes);
        }

        public void html(String text) throws IOException {
            reply(200, "text/html", text);
        }

        public void json(String text) throws IOException {
            reply(200, "application/json", text);
        }

        public void redirect(String location) throws IOException {
            header("Location", location);
            exchange.sendResponseHeaders(302, -1);
        }

        static Map<String, String> parseForm(String text) {
            Map<String, String> form = new LinkedHashMap<>();
            if (text == null || text.isEmpty()) return form;
            for (String part : text.split("&")) {
                String[] pair = part.split("=", 2);
                try {
                    form.put(URLDecoder.decode(pair[0], "UTF-8"), pair.length > 1 ? URLDecoder.decode(pair[1], "UTF-8") : "");
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
            return form;
        }
    }
}
