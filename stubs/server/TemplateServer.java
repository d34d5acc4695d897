package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the app's template server, which can't be had here. It serves the catalogue of
 * data/catalogue.txt beside this file on the loopback address:
 * POST /api/v3/get-templates gives the categories, POST /api/v3/get-cat-templates?cat_id=N that
 * category's templates, GET /files/PATH a file of the data folder, and GET /zip/FOLDER.zip the
 * template folder zipped, so that it unzips to FOLDER/python.json and its files. Every address it
 * answers with points back at the host the request was sent to.
 * Alone, from the project root: java stubs/server/TemplateServer.java [port] (8080 by default).
 */
public class TemplateServer {
    public static final File DATA = new File("stubs/server/data");
    private final HttpServer server;
    private final File data;
    private final List<String[]> categories = new ArrayList<>();
    private final List<String[]> templates = new ArrayList<>();

    public TemplateServer(File data, int port) throws IOException {
        this.data = data;
        for (String line : Files.readAllLines(new File(data, "catalogue.txt").toPath())) {
            if (!line.isBlank() && !line.startsWith("#")) {
                String[] fields = line.split("\t");
                (fields[0].equals("category") ? categories : templates).add(fields);
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/v3/get-templates", exchange -> send(exchange, categoriesJson(base(exchange))));
        server.createContext("/api/v3/get-cat-templates", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            send(exchange, templatesJson(base(exchange), query == null ? "" : query.replace("cat_id=", "")));
        });
        server.createContext("/files/", exchange -> {
            File file = new File(data, exchange.getRequestURI().getPath().substring("/files/".length()));
            send(exchange, file.isFile() ? Files.readAllBytes(file.toPath()) : null);
        });
        server.createContext("/zip/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring("/zip/".length()).replace(".zip", "");
            File folder = new File(data, name);
            send(exchange, folder.isDirectory() ? zip(folder) : null);
        });
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static String base(HttpExchange exchange) {
        return "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
    }

    private String categoriesJson(String base) {
        List<String> items = new ArrayList<>();
        for (String[] c : categories) {
            items.add("{\"id\":" + c[1] + ",\"name\":" + quote(c[2]) + ",\"image_url\":" + quote(base + "files/" + c[3]) + "}");
        }
        return "{\"data\":{\"categories\":[" + String.join(",", items) + "]}}";
    }

    private String templatesJson(String base, String catId) {
        List<String> items = new ArrayList<>();
        for (String[] t : templates) {
            if (t[2].equals(catId)) {
                String files = base + "files/" + t[3] + "/";
                items.add("{\"id\":" + t[1] + ",\"title\":" + quote(t[4]) + ",\"thumb_url\":" + quote(files + "thumb.png")
                        + ",\"video_url\":" + quote(files + "preview.mp4") + ",\"zip\":" + quote(t[3] + ".zip")
                        + ",\"zip_url\":" + quote(base + "zip/" + t[3] + ".zip") + "}");
            }
        }
        return "{\"data\":{\"templates\":[" + String.join(",", items) + "]}}";
    }

    private static String quote(String value) {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static byte[] zip(File folder) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            File[] files = folder.listFiles();
            Arrays.sort(files);
            for (File file : files) {
                zip.putNextEntry(new ZipEntry(folder.getName() + "/" + file.getName()));
                zip.write(Files.readAllBytes(file.toPath()));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private static void send(HttpExchange exchange, String json) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        send(exchange, json.getBytes(StandardCharsets.UTF_8));
    }

    /** Sends the body, or 404 when there is none. */
    private static void send(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (body != null) {
                out.write(body);
            }
        }
    }

    public static void main(String[] args) throws IOException {
        TemplateServer server = new TemplateServer(DATA, args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Template server on http://127.0.0.1:" + server.getPort() + "/");
    }
}
