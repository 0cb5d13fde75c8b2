package com.sydenex.backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Part of the backend stand-in: upload credentials for images and videos, and the uploaded files
 * themselves. The app uploads through the VOD upload stand-in, which stores each file under its
 * upload address in the folder named by the system property "vod.storage.dir" (the tests set it);
 * this serves that folder under /media/, so an uploaded file's URL loads.
 */
public class Media {

    private final Accounts accounts;

    Media(Accounts accounts) {
        this.accounts = accounts;
    }

    void addTo(Backend backend) {
        backend.add("/api/video/push/upImageAfter", call -> credentials(call, "images", ".jpg"));
    }

    /** Upload auth and address for one new file, and the URL it will have: as a JSON text in result. */
    Map<String, Object> credentials(Backend.Call call, String folder, String suffix) {
        accounts.signedIn(call);
        String address = folder + "/" + UUID.randomUUID().toString().replace("-", "") + suffix;
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("uploadAuth", UUID.randomUUID().toString());
        result.put("uploadAddress", address);
        result.put("imageURL", call.base() + "media/" + address);
        Map<String, Object> reply = Backend.ok("body", null);
        reply.put("result", Backend.GSON.toJson(result));
        return reply;
    }

    /** The uploaded file at the path after /media/, or false when there is none. */
    static boolean serve(HttpExchange exchange, String path) throws IOException {
        String dir = System.getProperty("vod.storage.dir");
        File file = dir == null || path.contains("..") ? null : new File(dir, path);
        if (file == null || !file.isFile()) {
            return false;
        }
        byte[] bytes = Files.readAllBytes(file.toPath());
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        return true;
    }
}
