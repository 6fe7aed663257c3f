/*
 * Stand-in for the ad server (an ad service, not rebuilt here): a small HTTP server on 127.0.0.1
 * that answers the plain GETs the library makes. Tests and the example point
 * WedoSDKInitTask.cfgUrl and RedemptionManager.url at it.
 *   /cfg/<appKey>                  the app's config text ("{base}" becomes this server's address)
 *   /redemption/<appKey>/<code>    200 with the reward as its body for a known code, else 404
 *   /pic/<w>x<h>.<png|jpg>         a solid picture of that size
 *   /zip/<entry>/<w>x<h>.zip       a zip holding that picture under the name <entry> (ad.png, ...)
 */
package com.garvivik.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;

public class StandInAdServer implements HttpHandler {

    public static final String APP_KEY = "demo";
    public static final String CODE = "WELCOME2026";

    /** appKey -> config text */
    public final Map<String, String> configs = new HashMap<>();
    /** appKey + "/" + code -> reward */
    public final Map<String, String> rewards = new HashMap<>();
    public HttpServer server;
    public String base;
    public String lastQuery;

    public StandInAdServer() {
        configs.put(APP_KEY, "[greeting]hello from the stand-in\n"
                + "[fullmodel]0\n"
                + "[full1]pic_v={base}/pic/90x160.png;pic_h={base}/pic/160x90.jpg;url=market://details?id=com.example.full1;weight=1\n"
                + "[iconmodel]1\n"
                + "[icon1]pic={base}/pic/48x48.png;url=market://details?id=com.example.icon1;weight=1\n"
                + "[icon2]pic={base}/zip/icon.png/48x48.zip;url=http://games.example/icon2;weight=1\n");
        rewards.put(APP_KEY + "/" + CODE, "gold=100");
    }

    public StandInAdServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String[] parts = path.split("/");
        byte[] body = null;
        try {
            if (path.startsWith("/cfg/") && configs.containsKey(parts[2])) {
                body = configs.get(parts[2]).replace("{base}", base).getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("/redemption/") && parts.length == 4) {
                lastQuery = URLDecoder.decode(exchange.getRequestURI().getRawQuery(), "UTF-8");
                String reward = rewards.get(parts[2] + "/" + parts[3]);
                body = reward == null ? null : reward.getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("/pic/")) {
                body = picture(parts[2]);
            } else if (path.startsWith("/zip/")) {
                body = zip(parts[2], picture(parts[3].replace(".zip", "." + parts[2].substring(parts[2].lastIndexOf('.') + 1))));
            }
        } catch (RuntimeException ex) {
            body = null;
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length);
            OutputStream os = exchange.getResponseBody();
            os.write(body);
            os.close();
        }
        exchange.close();
    }

    /** "90x160.png": a solid picture, its colour told by its size. */
    public static byte[] picture(String name) {
        String[] size = name.substring(0, name.indexOf('.')).split("x");
        String format = name.substring(name.indexOf('.') + 1);
        int w = Integer.parseInt(size[0]);
        int h = Integer.parseInt(size[1]);
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(w > h ? Color.BLUE : w < h ? Color.ORANGE : Color.GREEN);
        g.fillRect(0, 0, w, h);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            if (!ImageIO.write(img, format.equals("jpg") ? "jpeg" : format, out)) {
                return null;
            }
        } catch (IOException ex) {
            return null;
        }
        return out.toByteArray();
    }

    /** A zip with one stored entry, its sizes in the local header as archivers write them. */
    public static byte[] zip(String entryName, byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(out);
        ZipEntry entry = new ZipEntry(entryName);
        CRC32 crc = new CRC32();
        crc.update(data);
        entry.setMethod(ZipEntry.STORED);
        entry.setSize(data.length);
        entry.setCompressedSize(data.length);
        entry.setCrc(crc.getValue());
        zip.putNextEntry(entry);
        zip.write(data);
        zip.closeEntry();
        zip.close();
        return out.toByteArray();
    }
}
