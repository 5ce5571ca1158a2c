/*
 * Stand-in for the Blogger v3 API (https://www.googleapis.com/blogger/v3/), which can't be reached
 * here. Run: java stubs/blogger/BloggerServer.java PORT POSTS_FILE
 * It listens on 127.0.0.1 and serves GET /blogger/v3/blogs/{blogId}/posts from POSTS_FILE, one post
 * a line, each a JSON object as the API gives it. Pages hold maxResults posts; a page's
 * nextPageToken is the index of the first post of the next page. Other parameters are ignored.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class BloggerServer {

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        List<String> posts = Files.readAllLines(Path.of(args[1])).stream()
                .map(String::trim).filter(line -> !line.isEmpty()).collect(Collectors.toList());
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/blogger/v3/blogs/", exchange -> {
            if (!exchange.getRequestMethod().equals("GET")
                    || !exchange.getRequestURI().getPath().matches("/blogger/v3/blogs/[^/]+/posts")) {
                send(exchange, 404, "{\"error\": {\"code\": 404, \"message\": \"Not Found\"}}");
                return;
            }
            Map<String, String> query = new HashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    String[] kv = pair.split("=", 2);
                    query.put(kv[0], kv.length > 1 ? kv[1] : "");
                }
            }
            // pageToken must be a decimal index here, while the real API's page tokens are opaque
            // strings.
            int start = Integer.parseInt(query.getOrDefault("pageToken", "0"));
            int max = Integer.parseInt(query.getOrDefault("maxResults", String.valueOf(posts.size())));
            int end = Math.min(start + max, posts.size());
            // Responses carry only items and nextPageToken, without the kind field of the real
            // post list, and a page past the end is an empty object.
            StringBuilder body = new StringBuilder("{");
            if (start < end) {
                body.append("\"items\": [").append(String.join(", ", posts.subList(start, end))).append("]");
                if (end < posts.size()) {
                    body.append(", \"nextPageToken\": \"").append(end).append("\"");
                }
            }
            send(exchange, 200, body.append("}").toString());
        });
        server.start();
        System.out.println("Blogger stand-in on http://127.0.0.1:" + port + "/blogger/v3/ with " + posts.size() + " posts");
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
