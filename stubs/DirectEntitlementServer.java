// Stands in for the direct-entitlement server: answers SignInWithCredentials (entitlement versions 1
// and 2) at the endpoint of src/main/assets/settings.xml, for the accounts it is started with.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public class DirectEntitlementServer implements HttpHandler {
    public final AtomicInteger requests = new AtomicInteger();
    private final Map<String, String> _accounts;
    private final HttpServer _server;

    /** Listens on the shipped settings' endpoint; accounts are "email:password" (others are ignored). */
    public DirectEntitlementServer(String... accounts) throws IOException {
        _accounts = new HashMap<String, String>();
        for (String account : accounts) {
            int colon = account.indexOf(':');
            if (colon > 0) {
                _accounts.put(account.substring(0, colon), account.substring(colon + 1));
            }
        }
        String settings = new String(Files.readAllBytes(Paths.get("src/main/assets/settings.xml")), StandardCharsets.UTF_8);
        Matcher endpoint = Pattern.compile("<DirectEntitlement>(.*?)</DirectEntitlement>").matcher(settings);
        endpoint.find();
        URI uri = URI.create(endpoint.group(1));
        _server = HttpServer.create(new InetSocketAddress("127.0.0.1", uri.getPort()), 0);
        _server.createContext(uri.getPath() + "/SignInWithCredentials", this);
        _server.start();
        System.out.println("Direct-entitlement stand-in at " + uri + " for " + _accounts.keySet());
    }

    public void stop() {
        _server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        requests.incrementAndGet();
        Map<String, String> credentials = new HashMap<String, String>();
        try {
            if ("POST".equals(exchange.getRequestMethod())) {
                Document xml = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(exchange.getRequestBody());
                for (String name : new String[] { "emailAddress", "password" }) {
                    credentials.put(name, xml.getElementsByTagName(name).item(0).getTextContent());
                }
            } else {
                for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
                    String[] parts = pair.split("=", 2);
                    credentials.put(URLDecoder.decode(parts[0], "UTF-8"), parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
                }
            }
        } catch (Exception e) {
            credentials.clear();
        }
        String password = credentials.get("password");
        String body = password != null && password.equals(_accounts.get(credentials.get("emailAddress")))
            ? "<result httpResponseCode=\"200\" errorCode=\"\"><authToken>" + UUID.randomUUID() + "</authToken></result>"
            : "<result httpResponseCode=\"401\" errorCode=\"InvalidCredentials\"></result>";
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/xml");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    public static void main(String[] args) throws IOException {
        new DirectEntitlementServer(args);
    }
}
