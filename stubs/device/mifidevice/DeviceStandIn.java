/*
 * Stand-in for the MiFi device itself (a device is not rebuilt): a small HTTP server (okhttp's
 * MockWebServer, which sends header names as written) on a loopback address, port 80, that answers as one device family, only the requests the app makes, keeps the
 * state a save changes and refuses a wrong admin password. Settings (system properties):
 * mifi.family (rest, 6620, 5510, liberate, 4620le, 4620l, 4510, 2200; default rest),
 * mifi.password (default admin1234), mifi.address (default 127.0.0.1). A run can make paths slow or
 * failing, as a real device's network can be.
 */
package mifidevice;

import com.squareup.okhttp.mockwebserver.Dispatcher;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;
import com.squareup.okhttp.mockwebserver.RecordedRequest;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class DeviceStandIn {

    public final Family family;

    private final MockWebServer server = new MockWebServer();

    /** Paths answered half a second late, after the others, as a slow device would. */
    public final Set<String> slow = ConcurrentHashMap.newKeySet();

    /** Paths refused with a 500, half a second late, as a device failing a request would. */
    public final Set<String> failing = ConcurrentHashMap.newKeySet();

    private DeviceStandIn(final Family family, String address) throws IOException {
        this.family = family;
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest recorded) {
                Request request = new Request(recorded);
                if (slow.contains(request.path) || failing.contains(request.path)) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
                if (failing.contains(request.path)) return request.response.setResponseCode(500);
                try {
                    synchronized (family) {
                        if (!family.handle(request)) request.reply(404, "text/plain", "Not found");
                    }
                } catch (IOException | RuntimeException e) {
                    e.printStackTrace();
                    request.response.setResponseCode(500);
                }
                return request.response;
            }
        });
        server.start(InetAddress.getByName(address), 80);
    }

    /** Starts the stand-in as the mifi.* system properties say. */
    public static DeviceStandIn start() throws IOException {
        return start(System.getProperty("mifi.family", "rest"), System.getProperty("mifi.password", "admin1234"));
    }

    public static DeviceStandIn start(String familyName, String password) throws IOException {
        return new DeviceStandIn(Family.named(familyName, password), System.getProperty("mifi.address", "127.0.0.1"));
    }

    public void stop() throws IOException {
        server.shutdown();
    }

    /** One request and its reply. */
    public static class Request {

        final RecordedRequest recorded;

        final MockResponse response = new MockResponse();

        public final String method;

        public final String path;

        public final Map<String, String> query;

        public final String body;

        Request(RecordedRequest recorded) {
            this.recorded = recorded;
            URI uri = URI.create(recorded.getPath());
            method = recorded.getMethod();
            path = uri.getPath();
            query = parseForm(uri.getRawQuery());
            body = recorded.getBody().readUtf8();
        }

        /** The value of the named request header, or null. */
        public String requestHeader(String name) {
            return recorded.getHeader(name);
        }

        /** The body read as an url-encoded form. */
        public Map<String, String> form() {
            return parseForm(body);
        }

        /** The value of the named cookie, or null. */
        public String cookie(String name) {
            String header = recorded.getHeader("Cookie");
            if (header == null) return null;
            for (String part : header.split(";")) {
                String[] pair = part.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equals(name)) return pair[1];
            }
            return null;
        }

        public void header(String name, String value) {
            response.addHeader(name, value);
        }

        public void reply(int status, String contentType, String text) throws IOException {
            response.setResponseCode(status);
            response.setHeader("Content-Type", contentType + "; charset=utf-8");
            response.setBody(text);
        }

        public void html(String text) throws IOException {
            reply(200, "text/html", text);
        }

        public void json(String text) throws IOException {
            reply(200, "application/json", text);
        }

        public void redirect(String location) throws IOException {
            header("Location", location);
            response.setResponseCode(302);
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
