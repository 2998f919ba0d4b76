/*
 * Part of the school server stand-in: uploads. A multipart upload's file is kept in memory and
 * served back under the address the upload returns.
 */
package schoolserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

class FileApi {
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");
    private final SchoolServer server;
    private final Map<String, byte[]> stored = new HashMap<>();

    FileApi(SchoolServer server) {
        this.server = server;
        stored.put(SchoolServer.text(server.data.getAsJsonObject("appVersion"), "apkFile"), apk());
    }

    /** The update's package: a zip, as an APK is, holding a note that it stands in for the app. */
    private static byte[] apk() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("README.txt"));
            zip.write("Stand-in for the app's update package.\n".getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    void register() {
        server.route("POST", "aliyun/aliyunOss/upload", this::upload);
    }

    /** Keeps the first file of the multipart body; answers {"filePath": its address}. */
    private Object upload(SchoolServer.Call call) throws SchoolServer.Refusal {
        call.teacher();
        int at = call.contentType == null ? -1 : call.contentType.indexOf("boundary=");
        if (at < 0) {
            throw new SchoolServer.Refusal("请上传文件");
        }
        String boundary = "--" + call.contentType.substring(at + 9).replace("\"", "");
        // ISO-8859-1 maps each byte to one char, so offsets in the text are offsets in the bytes.
        String text = new String(call.raw, StandardCharsets.ISO_8859_1);
        for (int part = text.indexOf(boundary); part >= 0; part = text.indexOf(boundary, part + 1)) {
            int headersEnd = text.indexOf("\r\n\r\n", part);
            if (headersEnd < 0) {
                break;
            }
            Matcher name = FILE_NAME.matcher(text.substring(part, headersEnd));
            if (name.find()) {
                int end = text.indexOf("\r\n" + boundary, headersEnd);
                String path = server.newId("f") + "/" + name.group(1).replaceAll("[^A-Za-z0-9._-]", "_");
                stored.put(path, Arrays.copyOfRange(call.raw, headersEnd + 4, end));
                JsonObject info = new JsonObject();
                info.addProperty("filePath", "http://" + call.host + "/files/" + path);
                return info;
            }
        }
        throw new SchoolServer.Refusal("请上传文件");
    }

    /** A seeded picture: a plain block of one colour, told apart by its name. */
    private static byte[] placeholder(String name) throws IOException {
        BufferedImage image = new BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.35f, 0.9f));
        graphics.fillRect(0, 0, 320, 200);
        graphics.dispose();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "png", bytes);
        return bytes.toByteArray();
    }

    /** Sends a kept file (or a seeded picture) for GET /files/...; false for any other request. */
    boolean serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!"GET".equals(exchange.getRequestMethod()) || !path.startsWith("/files/")) {
            return false;
        }
        byte[] bytes;
        synchronized (server) {
            bytes = stored.get(path.substring("/files/".length()));
        }
        if (bytes == null && path.startsWith("/files/seed/") && path.endsWith(".png")) {
            bytes = placeholder(path);
        }
        if (bytes == null) {
            SchoolServer.send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            String type = path.endsWith(".png") ? "image/png" : path.endsWith(".mp4") ? "video/mp4"
                    : path.endsWith(".apk") ? "application/vnd.android.package-archive" : "image/jpeg";
            SchoolServer.send(exchange, 200, type, bytes);
        }
        return true;
    }
}
