/*
 * Stand-in for the push registration server (ConstantsPush.SERVER_URL_REGISTER), which is not
 * to be had here. It listens on 127.0.0.1 and takes the registration form, keeping and printing
 * what it got; runs and tests reach it by pointing http.proxyHost/http.proxyPort at it.
 */
package pushserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PushServerStandIn implements HttpHandler {

    private final HttpServer server;
    private final List<Map<String, String>> registrations = new ArrayList<Map<String, String>>();

    public PushServerStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/gcm/fatedice/register.php", this);
        server.start();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> form = new LinkedHashMap<String, String>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        int status = "POST".equals(exchange.getRequestMethod()) && form.containsKey("pGcmId") ? 200 : 400;
        if (status == 200) {
            synchronized (registrations) {
                registrations.add(form);
            }
            System.out.println("push server: registered " + form);
        }
        exchange.sendResponseHeaders(status, -1);
        exchange.close();
    }

    public List<Map<String, String>> getRegistrations() {
        synchronized (registrations) {
            return new ArrayList<Map<String, String>>(registrations);
        }
    }

    public void stop() {
        server.stop(0);
    }
}
