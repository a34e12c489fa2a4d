// Stand-in for the app's data server, which can't be had here: see README. /ad?id=, /channel?id= and
// /product?id=&page= answer the records (kind, id, JSON) of data.tsv for that id as a JSON array,
// 10 a page where a page is asked; other paths serve the pictures in stubs/.
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StubServer {

    public static void main(String[] args) throws IOException {
        Path dir = Paths.get("stubs");
        List<String> lines = Files.readAllLines(dir.resolve("data.tsv"));
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // "{host}" in a record becomes this server's own address
        String host = "http://localhost:" + server.getAddress().getPort();
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath().substring(1);
            Map<String, String> query = new HashMap<>();
            String q = exchange.getRequestURI().getQuery();
            for (String pair : q == null ? new String[0] : q.split("&")) {
                query.put(pair.split("=")[0], pair.substring(pair.indexOf('=') + 1));
            }
            byte[] body;
            if (query.containsKey("id")) {
                List<String> found = new ArrayList<>();
                for (String line : lines) {
                    String[] record = line.split("\t", 3);
                    if (record[0].equals(path) && record[1].equals(query.get("id"))) {
                        found.add(record[2].replace("{host}", host));
                    }
                }
                if (query.containsKey("page")) {
                    int page = Integer.parseInt(query.get("page"));
                    found = found.subList(Math.min(found.size(), page * 10 - 10), Math.min(found.size(), page * 10));
                }
                body = ("[" + String.join(",", found) + "]").getBytes(StandardCharsets.UTF_8);
            } else if (Files.isRegularFile(dir.resolve(path))) {
                body = Files.readAllBytes(dir.resolve(path));
            } else {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("StubServer listening on " + host);
    }
}
