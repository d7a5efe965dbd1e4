/*
 * Stand-in for the object storage server (OSS): an HTTP server on 127.0.0.1 that keeps objects in
 * memory by bucket and key. PUT stores (or copies with x-oss-copy-source), GET reads, DELETE removes.
 * Requests signed with another access key are refused; image processing (x-oss-process) is not
 * offered. Header names are sent as written, since the SDK reads them case-sensitively.
 * Start: java -cp target/classes ossserver.OssServer <port> <accessKey>
 */
package ossserver;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class OssServer implements AutoCloseable {
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private final ServerSocket socket;
    private final String accessKey;

    public OssServer(int port, String accessKey) throws IOException {
        this.accessKey = accessKey;
        socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(this::accept, "oss-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public int port() {
        return socket.getLocalPort();
    }

    public String endpoint() {
        return "http://127.0.0.1:" + port();
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }

    private void accept() {
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                Thread worker = new Thread(() -> serve(client), "oss-conn");
                worker.setDaemon(true);
                worker.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Serves the requests of one connection, kept alive until the client closes it. */
    private void serve(Socket client) {
        try (Socket s = client) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            String requestLine;
            while ((requestLine = readLine(in)) != null && !requestLine.isEmpty()) {
                Map<String, String> headers = new HashMap<>();
                for (String line = readLine(in); line != null && !line.isEmpty(); line = readLine(in)) {
                    int colon = line.indexOf(':');
                    headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
                }
                String[] parts = requestLine.split(" ");
                byte[] body = readBody(in, headers);
                handle(parts[0], parts[1], headers, body, out);
            }
        } catch (IOException | RuntimeException e) {
            // the client went away
        }
    }

    private void handle(String method, String target, Map<String, String> headers, byte[] body, OutputStream out)
            throws IOException {
        int query = target.indexOf('?');
        String path = URLDecoder.decode(query < 0 ? target : target.substring(0, query), StandardCharsets.UTF_8);
        String params = query < 0 ? "" : target.substring(query + 1);
        String auth = headers.getOrDefault("authorization", "");
        // Only the access key id before the colon is compared here. The signature after it is
        // never checked, unlike OSS, which refuses a wrong signature with SignatureDoesNotMatch.
        if (!auth.startsWith("OSS " + accessKey + ":")) {
            error(out, 403, "InvalidAccessKeyId", "The OSS Access Key Id you provided does not exist in our records.");
            return;
        }
        if (params.contains("x-oss-process") || headers.containsKey("x-oss-process")) {
            error(out, 400, "InvalidArgument", "Image processing is not offered by this server.");
            return;
        }
        // Query parameters other than x-oss-process are ignored here, so a PUT is stored under its
        // path whatever its query, and bucket listings and multipart part uploads are not served
        // as OSS serves them. POST, which OSS uses for multipart uploads, gets 405 here.
        switch (method) {
            case "PUT": {
                String source = headers.get("x-oss-copy-source");
                byte[] data = body;
                if (source != null) {
                    data = objects.get(URLDecoder.decode(source, StandardCharsets.UTF_8));
                    if (data == null) {
                        error(out, 404, "NoSuchKey", "The specified key does not exist.");
                        return;
                    }
                }
                objects.put(path, data);
                String etag = "\"" + md5(data) + "\"";
                // The LastModified of the copy result is a fixed value in this server, while OSS
                // reports the object's actual modification time.
                byte[] xml = source == null ? new byte[0]
                        : ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><CopyObjectResult><ETag>" + etag
                        + "</ETag><LastModified>2026-01-01T00:00:00.000Z</LastModified></CopyObjectResult>")
                        .getBytes(StandardCharsets.UTF_8);
                respond(out, 200, "ETag: " + etag + "\r\nx-oss-hash-crc64ecma: " + crc64(data) + "\r\n", xml, true);
                return;
            }
            case "GET":
            case "HEAD": {
                byte[] data = objects.get(path);
                if (data == null) {
                    error(out, 404, "NoSuchKey", "The specified key does not exist.");
                    return;
                }
                // A Range header is ignored here, so GET always returns the whole object.
                // Content-Type is always application/octet-stream, where OSS honours ranges and
                // returns the type stored at upload. For HEAD, respond sends Content-Length 0,
                // whereas OSS reports the object's size.
                respond(out, 200, "ETag: \"" + md5(data) + "\"\r\nx-oss-hash-crc64ecma: " + crc64(data)
                        + "\r\nContent-Type: application/octet-stream\r\n", data, method.equals("GET"));
                return;
            }
            case "DELETE":
                objects.remove(path);
                respond(out, 204, "", new byte[0], false);
                return;
            default:
                error(out, 405, "MethodNotAllowed", "The specified method is not allowed against this resource.");
        }
    }

    private void error(OutputStream out, int status, String code, String message) throws IOException {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>" + message
                + "</Message><RequestId>" + requestId() + "</RequestId><HostId>127.0.0.1</HostId></Error>";
        respond(out, status, "Content-Type: application/xml\r\n", xml.getBytes(StandardCharsets.UTF_8), true);
    }

    private void respond(OutputStream out, int status, String headers, byte[] body, boolean withBody) throws IOException {
        String head = "HTTP/1.1 " + status + " " + (status < 300 ? "OK" : "Error") + "\r\n"
                + "Server: OssServer\r\nx-oss-request-id: " + requestId() + "\r\n" + headers
                + "Content-Length: " + (withBody ? body.length : 0) + "\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        if (withBody) {
            out.write(body);
        }
        out.flush();
    }

    private static String requestId() {
        return UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.ROOT);
    }

    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            for (int size; (size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0; readLine(in)) {
                body.write(in.readNBytes(size));
            }
            readLine(in);
            return body.toByteArray();
        }
        return in.readNBytes(Integer.parseInt(headers.getOrDefault("content-length", "0")));
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c == -1) {
                return line.length() == 0 ? null : line.toString();
            }
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** CRC-64/ECMA-182 as OSS reports it (reflected, all bits set at start and end), unsigned decimal. */
    private static String crc64(byte[] data) {
        long crc = -1L;
        for (byte b : data) {
            crc ^= b & 0xFF;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xC96C5795D7870F42L : crc >>> 1;
            }
        }
        return Long.toUnsignedString(~crc);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9000;
        String accessKey = args.length > 1 ? args[1] : "example-ak";
        try (OssServer server = new OssServer(port, accessKey)) {
            System.out.println("OSS stand-in at " + server.endpoint() + " for access key " + accessKey);
            Thread.currentThread().join();
        }
    }
}
