/*
 * Keeps uploaded files in memory by key, signs upload tokens with an HMAC-SHA1 key drawn at random
 * for each instance, and checks a multipart form upload's token, key and optional CRC32 before
 * storing the file.
 */
package stubs.server;

/*
 * Stands in for Qiniu's storage: issues upload tokens (ak:sign:policy, as the served
 * qiniu-android-sdk parses them), takes the SDK's multipart form upload (token, key, crc32, file),
 * checks the token and the CRC, keeps the file under its key and serves it back.
 */

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

class Uploads {
    static final String BUCKET = "avatars";
    private static final String ACCESS_KEY = "standin";

    private final byte[] secret = UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8);
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();

    /** An upload token for one key, valid for an hour. */
    String token(String key) throws Exception {
        JsonObject policy = new JsonObject();
        policy.addProperty("scope", BUCKET + ":" + key);
        policy.addProperty("deadline", System.currentTimeMillis() / 1000 + 3600);
        String encoded = b64(policy.toString().getBytes(StandardCharsets.UTF_8));
        return ACCESS_KEY + ":" + sign(encoded) + ":" + encoded;
    }

    byte[] get(String key) {
        return objects.get(key);
    }

    StandInServer.Reply serve(String key) {
        byte[] data = objects.get(key);
        if (data == null) return StandInServer.Reply.notFound(key);
        // Every stored object is served as image/png whatever its bytes, unlike Qiniu, which
        // serves the MIME type kept with the file.
        return new StandInServer.Reply(200, "image/png", data);
    }

    StandInServer.Reply upload(StandInServer.Request req) throws Exception {
        Map<String, byte[]> form = multipart(req);
        String token = text(form.get("token"));
        String key = text(form.get("key"));
        byte[] file = form.get("file");
        String problem = check(token, key);
        if (problem == null && file == null) problem = "file is missing";
        if (problem == null && form.containsKey("crc32")) {
            CRC32 crc = new CRC32();
            crc.update(file);
            if (!String.valueOf(crc.getValue()).equals(text(form.get("crc32")))) problem = "crc32 mismatch";
        }
        Map<String, Object> body = new LinkedHashMap<>();
        StandInServer.Reply reply;
        if (problem != null) {
            body.put("error", problem);
            reply = StandInServer.Reply.json(problem.contains("token") ? 401 : 400, body);
        } else {
            objects.put(key, file);
            CRC32 crc = new CRC32();
            crc.update(file);
            // The returned hash is the CRC32 in hex, unlike Qiniu, whose hash is the file's etag.
            body.put("hash", Long.toHexString(crc.getValue()));
            body.put("key", key);
            reply = StandInServer.Reply.json(200, body);
        }
        reply.headers.put("X-Reqid", UUID.randomUUID().toString().replace("-", ""));
        return reply;
    }

    /** null when the token is ours, unexpired and allows this key. */
    private String check(String token, String key) throws Exception {
        if (token == null || key == null) return "token or key is missing";
        String[] parts = token.split(":");
        if (parts.length != 3 || !ACCESS_KEY.equals(parts[0]) || !sign(parts[2]).equals(parts[1])) {
            return "bad token";
        }
        JsonObject policy = new JsonParser().parse(
                new String(Base64.getUrlDecoder().decode(parts[2]), StandardCharsets.UTF_8)).getAsJsonObject();
        if (policy.get("deadline").getAsLong() < System.currentTimeMillis() / 1000) return "expired token";
        String scope = policy.get("scope").getAsString();
        if (!scope.equals(BUCKET + ":" + key)) return "token does not allow this key";
        return null;
    }

    private String sign(String data) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(secret, "HmacSHA1"));
        return b64(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
    }

    private static String b64(byte[] data) {
        return Base64.getUrlEncoder().encodeToString(data);
    }

    private static String text(byte[] data) {
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    /** Splits a multipart/form-data body into its parts by name. */
    static Map<String, byte[]> multipart(StandInServer.Request req) {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        String type = req.contentType();
        int b = type.indexOf("boundary=");
        if (b < 0) return parts;
        String boundary = type.substring(b + 9).split(";")[0].trim().replace("\"", "");
        byte[] body = req.body;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headerEnd < 0 || next < 0) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int dataStart = headerEnd + 4;
            int dataEnd = next - 2; // the CRLF before the next delimiter
            int n = headers.indexOf("name=\"");
            if (n >= 0 && dataEnd >= dataStart) {
                String name = headers.substring(n + 6, headers.indexOf('"', n + 6));
                byte[] data = new byte[dataEnd - dataStart];
                System.arraycopy(body, dataStart, data, 0, data.length);
                parts.put(name, data);
            }
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
