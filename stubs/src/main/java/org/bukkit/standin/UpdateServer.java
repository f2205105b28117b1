// Stand-in for the update web server (not the real one): answers POST /api/version.php with the newest
// version it was started with for the plug-in named in the request. Reach it through the JVM's proxy
// settings: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>.
package org.bukkit.standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class UpdateServer {
    private final HttpServer http;
    private final Map<String, String> versions;

    /** Port 0 takes a free port; versions maps plug-in names to their newest version. */
    public UpdateServer(int port, Map<String, String> versions) throws IOException {
        this.versions = versions;
        this.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/api/version.php", this::answer);
        http.start();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[1024];
            for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : body.toString("UTF-8").split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
        }
        String version = "POST".equals(exchange.getRequestMethod()) ? versions.get(form.get("plugin")) : null;
        byte[] answer = (version == null ? "Unknown plugin" : version + "\n").getBytes("UTF-8");
        exchange.sendResponseHeaders(version == null ? 404 : 200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    /** Usage: UpdateServer port name=version...; runs until it is killed. */
    public static void main(String[] args) throws IOException {
        Map<String, String> versions = new HashMap<>();
        for (int i = 1; i < args.length; i++) {
            String[] kv = args[i].split("=", 2);
            versions.put(kv[0], kv[1]);
        }
        System.out.println("Update server on port " + new UpdateServer(Integer.parseInt(args[0]), versions).getPort());
    }
}
