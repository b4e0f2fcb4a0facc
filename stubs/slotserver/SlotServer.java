/*
 * Stand-in for the ad plugin's slot server, which can't be had here: answers the plugin's slot
 * request (POST /v1/slot, a gzip JSON body with mediaKey and channel) with the matching slot of a
 * JSON data file, or code 1001 for a key and channel it doesn't know. Listens on 127.0.0.1 only.
 *
 * Usage: SlotServer [port] [data file]   (defaults: 8765, stubs/slotserver/slots.json)
 */
package slotserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.GZIPInputStream;

public class SlotServer {
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        File data = new File(args.length > 1 ? args[1] : "stubs/slotserver/slots.json");
        HttpServer server = start(port, data);
        System.out.println("slot server on http://127.0.0.1:" + server.getAddress().getPort() + " serving " + data);
    }

    /**
     * Starts the server on the loopback port (0 picks a free one) with the slots of the data file,
     * a JSON array of media slots each naming its mediaKey and channel.
     */
    public static HttpServer start(int port, File data) throws IOException {
        JsonArray slots;
        try (Reader reader = Files.newBufferedReader(data.toPath(), StandardCharsets.UTF_8)) {
            slots = JsonParser.parseReader(reader).getAsJsonArray();
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/v1/slot", exchange -> answer(exchange, slots));
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, JsonArray slots) throws IOException {
        JsonObject reply = new JsonObject();
        try {
            InputStream body = exchange.getRequestBody();
            if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
                body = new GZIPInputStream(body);
            }
            JsonObject request = JsonParser.parseReader(new InputStreamReader(body, StandardCharsets.UTF_8)).getAsJsonObject();
            JsonElement found = null;
            for (JsonElement slot : slots) {
                JsonObject media = slot.getAsJsonObject();
                if (media.get("mediaKey").equals(request.get("mediaKey")) && media.get("channel").equals(request.get("channel"))) {
                    found = slot;
                }
            }
            reply.addProperty("code", found == null ? 1001 : 0);
            reply.addProperty("msg", found == null ? "unknown media key " + request.get("mediaKey") + " of channel " + request.get("channel") : "ok");
            reply.add("data", found);
        } catch (RuntimeException e) {
            reply.addProperty("code", 1000);
            reply.addProperty("msg", "bad request: " + e);
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
