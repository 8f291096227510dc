/*
 * Stand-in for the Aliyun OSS bucket "chinlab-video" that the app uploads to through the OSS
 * Android SDK, and for the download host (Config.DOWNLOAD_BASE_URL) that serves the stored
 * objects back. It answers the SDK's path-style requests on /chinlab-video/<key> (PutObject,
 * InitiateMultipartUpload, UploadPart, CompleteMultipartUpload, AbortMultipartUpload) with the
 * headers and XML the SDK parses, including the CRC-64/ECMA checksum, and runs the upload
 * callback (x-oss-callback / x-oss-callback-var) the way OSS does: it posts the filled-in
 * callbackBody to callbackUrl and hands the answer back to the SDK. GET/HEAD /<key> serves
 * uploaded objects, then the read-only seed files under stubs/server/files/<key>. Uploads live in
 * a temp directory; reset() drops them. Signatures are not checked.
 */
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ObjectStore implements HttpHandler {
    static final String BUCKET = "chinlab-video";
    private static final long[] CRC_TABLE = new long[256];
    private static final AtomicLong REQUESTS = new AtomicLong();
    private static final Pattern PART = Pattern.compile("<PartNumber>(\\d+)</PartNumber>\\s*<ETag>(?:&quot;|\")?([0-9A-Fa-f]+)");
    private static final Pattern VAR = Pattern.compile("\\$\\{([^}]*)}");

    static {
        for (int i = 0; i < 256; i++) {
            long c = i;
            for (int k = 0; k < 8; k++) {
                c = (c & 1) != 0 ? (c >>> 1) ^ 0xC96C5795D7870F42L : c >>> 1;
            }
            CRC_TABLE[i] = c;
        }
    }

    private final File seedDir;
    private final File objects;
    /** Multipart uploads in progress: upload id to the object key and the parts received. */
    private final Map<String, Upload> uploads = new ConcurrentHashMap<>();

    private static final class Upload {
        final String key;
        final Map<Integer, byte[]> parts = new ConcurrentHashMap<>();

        Upload(String key) {
            this.key = key;
        }
    }

    public ObjectStore(File seedDir) throws IOException {
        this.seedDir = seedDir;
        objects = Files.createTempDirectory("chinlab-objects").toFile();
    }

    void reset() {
        uploads.clear();
        deleteContents(objects);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod(), key = ex.getRequestURI().getPath().substring(1);
            // Path style: the SDK puts the bucket first when the endpoint is an IP address.
            if (key.startsWith(BUCKET + "/")) {
                key = key.substring(BUCKET.length() + 1);
            }
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            // Neither PutObject nor UploadPart compares the body with a Content-MD5 header; OSS
            // answers a mismatch with InvalidDigest.
            byte[] body = ex.getRequestBody().readAllBytes();
            String uploadId = q.get("uploadId");
            Upload upload = uploadId == null ? null : uploads.get(uploadId);
            if (method.equals("GET") || method.equals("HEAD")) {
                download(ex, key);
            } else if (method.equals("POST") && q.containsKey("uploads")) {
                String id = UUID.randomUUID().toString().replace("-", "").toUpperCase();
                uploads.put(id, new Upload(key));
                xml(ex, 200, "<InitiateMultipartUploadResult><Bucket>" + BUCKET + "</Bucket><Key>" + esc(key)
                        + "</Key><UploadId>" + id + "</UploadId></InitiateMultipartUploadResult>");
            } else if (uploadId != null && upload == null) {
                error(ex, 404, "NoSuchUpload", "The specified upload does not exist.");
            } else if (method.equals("PUT") && upload != null) {
                upload.parts.put(Integer.parseInt(q.get("partNumber")), body);
                checksums(ex, body, "\"" + hex(md5(body)) + "\"");
                send(ex, 200, null, null);
            } else if (method.equals("POST") && upload != null) {
                complete(ex, uploadId, upload, new String(body, StandardCharsets.UTF_8));
            } else if (method.equals("DELETE") && upload != null) {
                uploads.remove(uploadId);
                send(ex, 204, null, null);
            } else if (method.equals("PUT") && !key.isEmpty()) {
                store(ex, key, body, "\"" + hex(md5(body)) + "\"", null);
            } else {
                error(ex, 405, "MethodNotAllowed", "The specified method is not allowed against this resource.");
            }
        } finally {
            ex.close();
        }
    }

    /** Joins the listed parts in the order given; the ETag is OSS's multipart form, md5(part md5s)-count. */
    private void complete(HttpExchange ex, String uploadId, Upload upload, String xml) throws IOException {
        ByteArrayOutputStream data = new ByteArrayOutputStream(), md5s = new ByteArrayOutputStream();
        int count = 0;
        // Parts are joined in the listed order with no check that the numbers ascend or that all
        // but the last part reach 100 KB; OSS refuses such uploads with InvalidPartOrder and
        // EntityTooSmall.
        for (Matcher m = PART.matcher(xml); m.find(); count++) {
            byte[] part = upload.parts.get(Integer.parseInt(m.group(1)));
            if (part == null || !hex(md5(part)).equalsIgnoreCase(m.group(2))) {
                error(ex, 400, "InvalidPart", "One or more of the specified parts could not be found or the specified entity tag might not have matched the part's entity tag.");
                return;
            }
            data.write(part);
            md5s.write(md5(part));
        }
        uploads.remove(uploadId);
        String etag = "\"" + hex(md5(md5s.toByteArray())) + "-" + count + "\"";
        store(ex, upload.key, data.toByteArray(), etag, "<CompleteMultipartUploadResult><Location>http://" + ex.getRequestHeaders().getFirst("Host")
                + "/" + BUCKET + "/" + esc(upload.key) + "</Location><Bucket>" + BUCKET + "</Bucket><Key>" + esc(upload.key)
                + "</Key><ETag>" + esc(etag) + "</ETag></CompleteMultipartUploadResult>");
    }

    /** Saves the object, then answers with resultXml (or nothing), or with the callback's answer when one is asked for. */
    private void store(HttpExchange ex, String key, byte[] data, String etag, String resultXml) throws IOException {
        File file = new File(objects, key);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), data);
        System.out.println("object stored: " + key + " (" + data.length + " bytes)");
        checksums(ex, data, etag);
        String callback = ex.getRequestHeaders().getFirst("x-oss-callback");
        if (callback != null) {
            callback(ex, key, data.length, callback, ex.getRequestHeaders().getFirst("x-oss-callback-var"));
        } else if (resultXml != null) {
            xml(ex, 200, resultXml);
        } else {
            send(ex, 200, null, null);
        }
    }

    @SuppressWarnings("unchecked")
    private void callback(HttpExchange ex, String key, long size, String param, String vars) throws IOException {
        Map<String, Object> p = (Map<String, Object>) new StubServer.Json(unbase64(param)).value();
        Map<String, Object> x = vars == null ? new HashMap<>() : (Map<String, Object>) new StubServer.Json(unbase64(vars)).value();
        String type = p.get("callbackBodyType") == null ? "application/x-www-form-urlencoded" : (String) p.get("callbackBodyType");
        boolean form = type.startsWith("application/x-www-form-urlencoded");
        StringBuilder body = new StringBuilder();
        Matcher m = VAR.matcher(String.valueOf(p.get("callbackBody")));
        while (m.find()) {
            String name = m.group(1);
            // Only ${object}, ${size} and x: variables are filled; others OSS knows, such as
            // ${bucket}, ${etag} and ${mimeType}, become empty here.
            Object value = name.startsWith("x:") ? x.get(name) : name.equals("object") ? key : name.equals("size") ? (Object) size : null;
            String s = value == null ? "" : value.toString();
            m.appendReplacement(body, Matcher.quoteReplacement(form ? URLEncoder.encode(s, StandardCharsets.UTF_8) : s));
        }
        m.appendTail(body);
        try {
            // The callback goes out without the Authorization and x-oss-pub-key-url headers that
            // OSS adds so the receiver can verify it, and callbackHost is ignored.
            HttpURLConnection c = (HttpURLConnection) new URL((String) p.get("callbackUrl")).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", type);
            try (OutputStream o = c.getOutputStream()) {
                o.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            int status = c.getResponseCode();
            InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
            byte[] answer = in == null ? new byte[0] : in.readAllBytes();
            System.out.println("upload callback " + p.get("callbackUrl") + " -> " + status);
            if (status == 200) {
                send(ex, 200, c.getContentType() == null ? "application/json" : c.getContentType(), answer);
                return;
            }
            error(ex, 203, "CallbackFailed", "Error status : " + status + ".");
        } catch (IOException e) {
            System.out.println("upload callback " + p.get("callbackUrl") + " failed: " + e);
            error(ex, 203, "CallbackFailed", "Error status : -1.");
        }
    }

    private void download(HttpExchange ex, String key) throws IOException {
        File file = new File(objects, key);
        if (!file.isFile()) {
            file = new File(seedDir, key);
        }
        // An empty key, which OSS treats as a bucket listing, gets NoSuchKey here.
        if (key.isEmpty() || !file.isFile()) {
            error(ex, 404, "NoSuchKey", "The specified key does not exist.");
            return;
        }
        // The type comes from the key's extension, not from the Content-Type given at upload as
        // OSS keeps it.
        String ext = key.substring(key.lastIndexOf('.') + 1).toLowerCase();
        String type = switch (ext) {
            case "png" -> "image/png";
            case "jpg", "jpeg" -> "image/jpeg";
            case "mp4" -> "video/mp4";
            case "html" -> "text/html; charset=utf-8";
            default -> "application/octet-stream";
        };
        // A Range header is ignored: the whole object always goes out with 200, where OSS answers
        // a range with 206.
        send(ex, 200, type, Files.readAllBytes(file.toPath()));
    }

    private static void checksums(HttpExchange ex, byte[] data, String etag) {
        header(ex, "ETag", etag);
        header(ex, "x-oss-hash-crc64ecma", Long.toUnsignedString(crc64(data)));
    }

    /** CRC-64/ECMA-182 as OSS reports it (reflected, initial and final value all ones). */
    static long crc64(byte[] data) {
        long c = -1;
        for (byte b : data) {
            c = CRC_TABLE[(int) ((c ^ b) & 0xff)] ^ (c >>> 8);
        }
        return ~c;
    }

    private static void error(HttpExchange ex, int status, String code, String message) throws IOException {
        xml(ex, status, "<Error><Code>" + code + "</Code><Message>" + esc(message) + "</Message><HostId>127.0.0.1</HostId></Error>");
    }

    private static void xml(HttpExchange ex, int status, String xml) throws IOException {
        send(ex, status, "application/xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + xml).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        header(ex, "x-oss-request-id", String.format("%016X", REQUESTS.incrementAndGet()));
        if (type != null) {
            header(ex, "Content-Type", type);
        }
        boolean head = ex.getRequestMethod().equals("HEAD");
        if (head && body != null) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
        }
        boolean empty = head || body == null || body.length == 0;
        ex.sendResponseHeaders(status, empty ? -1 : body.length);
        if (!empty) {
            ex.getResponseBody().write(body);
        }
    }

    /**
     * Sets a response header under its name exactly as OSS writes it: the SDK looks its headers up by exact name
     * (ETag, Content-Type, x-oss-...), while Headers.set would send them as Etag, Content-type, X-oss-...
     * (run.sh opens com.sun.net.httpserver for this).
     */
    @SuppressWarnings("unchecked")
    private static void header(HttpExchange ex, String name, String value) {
        try {
            Field map = Headers.class.getDeclaredField("map");
            map.setAccessible(true);
            ((Map<String, List<String>>) map.get(ex.getResponseHeaders())).put(name, List.of(value));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        for (String part : (raw == null ? "" : raw).split("&")) {
            int eq = part.indexOf('=');
            if (!part.isEmpty()) {
                q.put(URLDecoder.decode(eq < 0 ? part : part.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    private static String unbase64(String s) {
        return new String(Base64.getDecoder().decode(s.trim()), StandardCharsets.UTF_8);
    }

    private static byte[] md5(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] b) {
        return HexFormat.of().withUpperCase().formatHex(b);
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                deleteContents(f);
                f.delete();
            }
        }
    }
}
