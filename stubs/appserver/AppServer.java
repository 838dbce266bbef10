// Stand-in for the app server: GET serves a folder's files; a POST (report/targets) is recorded and printed.
package appserver;

import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.*;

public class AppServer {

    public static final List<String> REPORTS = new CopyOnWriteArrayList<>();

    public static void start(int port, final String folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                File file = new File(folder, exchange.getRequestURI().getPath());
                if (exchange.getRequestMethod().equals("POST")) {
                    String ids = new String(exchange.getRequestBody().readAllBytes());
                    System.out.println("report: " + ids);
                    REPORTS.add(ids);
                    exchange.sendResponseHeaders(200, -1);
                } else if (file.isFile()) {
                    exchange.sendResponseHeaders(200, file.length());
                    Files.copy(file.toPath(), exchange.getResponseBody());
                } else {
                    exchange.sendResponseHeaders(404, -1);
                }
                exchange.close();
            }
        });
        server.start();
    }
}
