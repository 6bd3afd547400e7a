/*
 * Stand-in for the school's PHP server, which can't be had here. It answers every address the
 * app uses by the file name at the end of the path, whatever the host, over http on
 * 127.0.0.1:80 and https on 127.0.0.1:443. Its data lives in an in-memory H2 database built
 * from schema.sql and seed.sql beside this file; what the app posts is stored there and the
 * lists it asks for are read from it. Any other path answers a small placeholder image.
 */
package com.renralor.schoolserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class SchoolServer {
    /** Where schema.sql, seed.sql and the keystore lie. */
    static final Path DIR = Paths.get("stubs", "server");

    interface Handler {
        Object handle(Map<String, String> p) throws Exception;
    }

    private static SchoolServer running;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Gson gson = new Gson();
    private final byte[] placeholderImage;
    private Connection db;

    /** Starts the server once per JVM; later calls return the same one. */
    public static synchronized SchoolServer start() throws Exception {
        if (running == null) {
            SchoolServer server = new SchoolServer();
            server.listen();
            running = server;
        }
        return running;
    }

    SchoolServer() throws Exception {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++)
            for (int y = 0; y < 16; y++)
                image.setRGB(x, y, 0x9E9E9E);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        placeholderImage = png.toByteArray();
        Class.forName("org.h2.Driver");
        reset();
        Routes.register(this);
        HomeworkRoutes.register(this);
        AttendanceRoutes.register(this);
        MarksRoutes.register(this);
        NoticeRoutes.register(this);
        BehaviourRoutes.register(this);
    }

    /** Builds the data anew: the seed school and nothing posted. */
    public synchronized void reset() throws Exception {
        if (db != null) db.close();
        db = DriverManager.getConnection("jdbc:h2:mem:school" + System.nanoTime());
        for (String file : new String[]{"schema.sql", "seed.sql"}) {
            String sql = new String(Files.readAllBytes(DIR.resolve(file)), StandardCharsets.UTF_8);
            try (Statement st = db.createStatement()) {
                for (String part : sql.replaceAll("(?m)^--.*$", "").split(";")) {
                    if (!part.trim().isEmpty()) st.execute(part);
                }
            }
        }
    }

    void route(String file, Handler handler) {
        routes.put(file, handler);
    }

    private void listen() throws Exception {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
        http.createContext("/", this::serve);
        http.start();

        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(DIR.resolve("keystore.p12").toFile())) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", this::serve);
        https.start();
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String file = path.substring(path.lastIndexOf('/') + 1);
        byte[] body;
        String type = "text/html; charset=utf-8";
        int status = 200;
        try {
            if (file.equals("reset")) {
                reset();
                body = "success".getBytes(StandardCharsets.UTF_8);
            } else if (path.contains("/uploads/") && Multipart.UPLOADS.containsKey(path.substring(path.indexOf("uploads/")))) {
                body = Multipart.UPLOADS.get(path.substring(path.indexOf("uploads/")));
                type = "image/jpeg";
            } else if (routes.containsKey(file)) {
                Map<String, String> params = Forms.parse(ex);
                Object answer;
                synchronized (this) {
                    answer = routes.get(file).handle(params);
                }
                body = (answer instanceof String ? (String) answer : gson.toJson(answer)).getBytes(StandardCharsets.UTF_8);
            } else {
                body = placeholderImage;
                type = "image/png";
            }
        } catch (Exception e) {
            status = 500;
            body = ("error: " + e).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Rows of a query, each a map from column label (lower case) to its value as text. */
    public List<Map<String, Object>> rows(String sql, Object... args) throws SQLException {
        try (PreparedStatement st = prepare(sql, args); ResultSet rs = st.executeQuery()) {
            List<Map<String, Object>> out = new ArrayList<>();
            ResultSetMetaData md = rs.getMetaData();
            while (rs.next()) {
                Map<String, Object> row = new LinkedHashMap<>();
                for (int i = 1; i <= md.getColumnCount(); i++) {
                    Object value = rs.getObject(i);
                    row.put(md.getColumnLabel(i).toLowerCase(), value == null ? "" : value.toString());
                }
                out.add(row);
            }
            return out;
        }
    }

    /** The first row, or null. */
    Map<String, Object> row(String sql, Object... args) throws SQLException {
        List<Map<String, Object>> all = rows(sql, args);
        return all.isEmpty() ? null : all.get(0);
    }

    /** Runs an insert, update or delete; returns the count of rows it touched. */
    public int update(String sql, Object... args) throws SQLException {
        try (PreparedStatement st = prepare(sql, args)) {
            return st.executeUpdate();
        }
    }

    private PreparedStatement prepare(String sql, Object... args) throws SQLException {
        PreparedStatement st = db.prepareStatement(sql);
        for (int i = 0; i < args.length; i++) st.setObject(i + 1, args[i]);
        return st;
    }

    /** Form fields of a request: its query string, then an url-encoded or multipart body. */
    static class Forms {
        static Map<String, String> parse(HttpExchange ex) throws IOException {
            Map<String, String> params = new HashMap<>();
            decode(ex.getRequestURI().getRawQuery(), params);
            byte[] body = ex.getRequestBody().readAllBytes();
            String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (contentType.startsWith("multipart/form-data")) {
                Multipart.parse(body, contentType.substring(contentType.indexOf("boundary=") + 9), params);
            } else {
                decode(new String(body, StandardCharsets.UTF_8), params);
            }
            return params;
        }

        static void decode(String text, Map<String, String> into) {
            if (text == null || text.isEmpty()) return;
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq < 0) continue;
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }
}
