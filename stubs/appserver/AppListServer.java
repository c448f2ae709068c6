/*
 * Stand-in for the app-list server that StartActivity downloads its daily list from. It reads the
 * list file given at its start, one "package<TAB>name<TAB>icon file" a line, and answers each
 * request with {"status":"1","data":[{"package","name","icon_link"},...]} built from it (status
 * "0" when the list is empty); /icons/FILE serves an icon file from the list file's folder. The
 * app reaches it through the JVM's http.proxyHost/http.proxyPort pointed at this machine.
 * Run: java stubs/appserver/AppListServer.java LIST_FILE PORT
 */
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.StringJoiner;
import java.util.concurrent.atomic.AtomicInteger;

public class AppListServer {

    /** Requests answered so far. */
    public static final AtomicInteger requests = new AtomicInteger();

    public static HttpServer start(Path listFile, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                answer(exchange, listFile);
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    static void answer(HttpExchange exchange, Path listFile) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        if (path.startsWith("/icons/")) {
            body = Files.readAllBytes(listFile.resolveSibling(path.substring("/icons/".length())));
            exchange.getResponseHeaders().set("Content-Type", "image/png");
        } else {
            StringJoiner data = new StringJoiner(",", "[", "]");
            for (String line : Files.readAllLines(listFile)) {
                String[] app = line.split("\t");
                if (app.length == 3) {
                    String iconLink = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/icons/" + app[2];
                    data.add("{\"package\":" + quote(app[0]) + ",\"name\":" + quote(app[1])
                            + ",\"icon_link\":" + quote(iconLink) + "}");
                }
            }
            String status = data.length() > 2 ? "1" : "0";
            body = ("{\"status\":\"" + status + "\",\"data\":" + data + "}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
        }
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        System.out.println("answered #" + requests.incrementAndGet() + " " + exchange.getRequestMethod() + " " + path);
    }

    static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Paths.get(args[0]), Integer.parseInt(args[1]));
        System.out.println("app-list server on 127.0.0.1:" + server.getAddress().getPort());
    }
}
