// Stand-in for the app's API server, which can't be had here: the JDK's HTTP server and Gson, on
// 127.0.0.1. Users sign up and are kept while it runs; the autos come from autos.json beside this
// file (read from the project folder). Each success answers a JSON list; the codes are the ones
// the screens read. Alone: see the README; the app finds it through the property getsauto.api.
package apiserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiServer {
    private final Gson gson = new Gson();
    private final List<Map<String, String>> users = new ArrayList<>();
    private final List<Map<String, String>> autos;
    private final HttpServer server;

    public ApiServer(int port) throws IOException {
        String data = new String(Files.readAllBytes(Paths.get("stubs/server/apiserver/autos.json")), StandardCharsets.UTF_8);
        autos = gson.fromJson(data, new TypeToken<List<Map<String, String>>>() { }.getType());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : ((query == null ? "" : query) + "&" + body).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                params.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        String path = exchange.getRequestURI().getPath();
        Object answer = answer(path.substring(path.lastIndexOf('/') + 1), params);
        byte[] json = gson.toJson(answer instanceof Integer ? List.of() : answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(answer instanceof Integer ? (Integer) answer : 200, json.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(json);
        }
    }

    /** A list to send with 200, or the status code of a refusal. */
    private Object answer(String call, Map<String, String> p) {
        Map<String, String> user;
        switch (call) {
            case "login":
                for (Map<String, String> u : users) {
                    if (u.get("mobile").equals(p.get("mobile")) && u.get("password").equals(p.get("password"))) {
                        return List.of(login(u));
                    }
                }
                return 404;
            case "signup":
                for (Map<String, String> u : users) {
                    if (u.get("mobile").equals(p.get("mobile")) || u.get("email").equals(p.get("email"))) {
                        return 402;
                    }
                }
                user = new HashMap<>(p);
                user.put("id", String.valueOf(users.size() + 1));
                users.add(user);
                return List.of(login(user));
            case "profile":
            case "update_profile":
                user = users.stream().filter(u -> u.get("id").equals(p.get("id"))).findFirst().orElse(null);
                if (user == null) {
                    return 404;
                }
                if (call.equals("update_profile")) {
                    user.put("name", p.get("name"));
                    user.put("email", p.get("email"));
                    user.put("mobile", p.get("mobile"));
                }
                return List.of(Map.of("id", user.get("id"), "name", user.get("name"), "mobile", user.get("mobile"), "email", user.get("email")));
            case "autos":
                List<Map<String, String>> rows = new ArrayList<>();
                for (Map<String, String> a : autos) {
                    rows.add(Map.of("reg_no", a.get("reg_no"), "name", a.get("driver_name"), "mobile", a.get("driver_mobile")));
                }
                return rows;
            case "auto":
                for (Map<String, String> a : autos) {
                    if (a.get("reg_no").equalsIgnoreCase(p.get("reg_no"))) {
                        return List.of(a);
                    }
                }
                return 404;
            default:
                return 404;
        }
    }

    private Map<String, Object> login(Map<String, String> user) {
        return Map.of("status", true, "user_id", user.get("id"), "name", user.get("name"), "mobile", user.get("mobile"), "email", user.get("email"));
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API stand-in on http://127.0.0.1:" + server.getPort() + "/");
    }
}
