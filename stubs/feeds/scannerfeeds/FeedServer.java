// Stand-in for the scanner-feeds server: a small HTTP server on 127.0.0.1 that answers the app's
// requests from stubs/feeds/feeds.tsv and serves each feed's audio as a short WAV tone. The app
// reaches it through the JVM's HTTP proxy setting, so the addresses in the app stay as written.
package scannerfeeds;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedServer {
    private static final String FEED_PATH = "/scanner/fireems/feed/";
    private static final int SAMPLE_RATE = 8000, SECONDS = 6;

    // id, name, count, cityname, statename, statecode, cancel
    private final List<String[]> feeds = new ArrayList<>();
    private final HttpServer server;

    private FeedServer(String dataFile) throws IOException {
        for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                feeds.add(line.split("\t"));
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/scanner/fireems/fireemsscanlist.php", this::list);
        server.createContext("/scanner/fireems/fireemsscanfavorites.php", this::favorite);
        server.createContext(FEED_PATH, this::audio);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public static FeedServer start() throws IOException {
        return new FeedServer("stubs/feeds/feeds.tsv");
    }

    public int port() {
        return server.getAddress().getPort();
    }

    // Every feed that is not cancelled, with the address of its audio.
    private void list(HttpExchange exchange) throws IOException {
        JSONArray result = new JSONArray();
        try {
            for (String[] feed : feeds) {
                if (feed[6].equals("0")) {
                    result.put(new JSONObject().put("id", Integer.parseInt(feed[0])).put("name", feed[1])
                            .put("count", Integer.parseInt(feed[2])).put("cityname", feed[3])
                            .put("statename", feed[4]).put("statecode", feed[5]).put("url", url(exchange, feed)));
                }
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        reply(exchange, sonuc(result));
    }

    // The url and the cancel flag of the feed whose id is posted.
    private void favorite(HttpExchange exchange) throws IOException {
        String id = form(exchange).get("id");
        JSONArray result = new JSONArray();
        try {
            for (String[] feed : feeds) {
                if (feed[0].equals(id)) {
                    result.put(new JSONObject().put("id", Integer.parseInt(feed[0])).put("url", url(exchange, feed))
                            .put("cancel", Integer.parseInt(feed[6])));
                }
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        reply(exchange, sonuc(result));
    }

    // A tone for each known feed, sent in small pieces as a live stream would arrive.
    private void audio(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(FEED_PATH.length());
        String[] feed = null;
        for (String[] f : feeds) {
            if (name.equals(f[0] + ".wav")) {
                feed = f;
            }
        }
        if (feed == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] wav = tone(300 + Integer.parseInt(feed[0]) % 100 * 5);
        exchange.getResponseHeaders().set("Content-Type", "audio/wav");
        exchange.sendResponseHeaders(200, wav.length);
        try (OutputStream out = exchange.getResponseBody()) {
            for (int offset = 0; offset < wav.length; offset += 4096) {
                out.write(wav, offset, Math.min(4096, wav.length - offset));
                out.flush();
                Thread.sleep(10);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    // 8-bit mono PCM in a WAV container.
    private static byte[] tone(int hertz) {
        int samples = SAMPLE_RATE * SECONDS;
        ByteBuffer wav = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples)
                .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(SAMPLE_RATE).putInt(SAMPLE_RATE).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples);
        for (int i = 0; i < samples; i++) {
            wav.put((byte) (128 + 100 * Math.sin(2 * Math.PI * hertz * i / SAMPLE_RATE)));
        }
        return wav.array();
    }

    private static String url(HttpExchange exchange, String[] feed) {
        return "http://" + exchange.getRequestHeaders().getFirst("Host") + FEED_PATH + feed[0] + ".wav";
    }

    private static String sonuc(JSONArray result) {
        return "{\"Sonuc\":" + result + "}";
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static void reply(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
