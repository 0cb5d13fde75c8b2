package com.sydenex.backend;

import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Part of the backend stand-in: upload credentials for images and videos, and the uploaded files
 * themselves. The app uploads through the VOD upload stand-in, which stores each file under its
 * upload address in the folder named by the system property "vod.storage.dir" (the tests set it);
 * this serves that folder under /media/, so an uploaded file's URL loads. It also serves the VIP room's
 * level pictures, plain placeholders of one colour each: /media/levels/civilian.png and vip.png.
 */
public class Media {

    /** The level pictures' colours by path: grey for 平民, gold for VIP. */
    private static final Map<String, Integer> LEVELS = new LinkedHashMap<>();

    static {
        LEVELS.put("levels/civilian.png", 0x9E9E9E);
        LEVELS.put("levels/vip.png", 0xD4A017);
    }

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

    /** The uploaded file or level picture at the path after /media/, or false when there is none. */
    static boolean serve(HttpExchange exchange, String path) throws IOException {
        String dir = System.getProperty("vod.storage.dir");
        File file = dir == null || path.contains("..") ? null : new File(dir, path);
        if (!LEVELS.containsKey(path) && (file == null || !file.isFile())) {
            return false;
        }
        byte[] bytes = LEVELS.containsKey(path) ? picture(LEVELS.get(path)) : Files.readAllBytes(file.toPath());
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        return true;
    }

    /** A PNG of 360 x 180 pixels, all of the colour. */
    private static byte[] picture(int rgb) throws IOException {
        BufferedImage image = new BufferedImage(360, 180, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[360 * 180];
        java.util.Arrays.fill(pixels, rgb);
        image.setRGB(0, 0, 360, 180, pixels, 0, 360);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }
}
