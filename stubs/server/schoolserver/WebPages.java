/*
 * Part of the school server stand-in: the web pages the app shows in its browser screen (help,
 * agreements, a message, a news item), plain HTML built from the data.
 */
package schoolserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

class WebPages {

    /** Sends the page for GET /NAME.html; false for any other request. */
    static boolean serve(SchoolServer server, HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!"GET".equals(exchange.getRequestMethod()) || !path.matches("/[a-z]+\\.html")) {
            return false;
        }
        String query = exchange.getRequestURI().getQuery();
        String id = query != null && query.matches("(.*&)?id=[^&]+.*") ? query.replaceAll("(.*&)?id=([^&]+).*", "$2") : null;
        String name = path.substring(1, path.length() - 5);
        JsonObject page;
        synchronized (server) {
            if ("notice".equals(name)) {
                page = server.findById("messages", id);
            } else if ("content".equals(name)) {
                page = server.findById("contents", id);
            } else {
                page = server.data.getAsJsonObject("pages").getAsJsonObject(name);
            }
        }
        if (page == null) {
            SchoolServer.send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return true;
        }
        String html = "<html><head><meta charset=\"utf-8\"><title>" + escape(SchoolServer.text(page, "title"))
                + "</title></head><body><h1>" + escape(SchoolServer.text(page, "title")) + "</h1>"
                + page.get("content").getAsString() + "</body></html>";
        SchoolServer.send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        return true;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
