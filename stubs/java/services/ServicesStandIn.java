// Stand-in for the remote services server (services.example): serves photosuit.json and PNGs from a folder.
package services;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

// Reached as an HTTP proxy (http.proxyHost/http.proxyPort), so requests carry absolute URLs: match on the path.
public class ServicesStandIn {
    public static HttpServer start(int port, final File dataDir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                File file = null;
                if (path.equals("/photosuiteditor/photosuit.php")) {
                    file = new File(dataDir, "photosuit.json");
                } else if (path.matches("/photosuiteditor/\\w+\\.png")) {
                    file = new File(dataDir, path.substring("/photosuiteditor/".length()));
                }
                if (file == null || !file.isFile()) {
                    exchange.sendResponseHeaders(404, -1);
                } else {
                    byte[] body = Files.readAllBytes(file.toPath());
                    exchange.getResponseHeaders().set("Content-Type",
                            file.getName().endsWith(".png") ? "image/png" : "application/json");
                    exchange.sendResponseHeaders(200, body.length);
                    OutputStream out = exchange.getResponseBody();
                    out.write(body);
                    out.close();
                }
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    // args: port, data folder
    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), new File(args[1]));
    }
}
