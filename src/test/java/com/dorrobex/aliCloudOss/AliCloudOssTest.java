/*
 * Drives the aliCloudOss module end to end against a local OSS server. Before each test, a server
 * is started, and a config.xml naming that server's endpoint and keys is written to a temporary
 * folder. A Host is then built from that config, and init is called with no parameters. Each test
 * calls module methods through the host and judges the outcome mainly by the eventType of the last
 * answer. The server is closed after every test.
 */
package com.dorrobex.aliCloudOss;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.uzmap.example.Host;
import com.uzmap.example.Host.Answer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.List;

import ossserver.OssServer;

@RunWith(RobolectricTestRunner.class)
public class AliCloudOssTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private OssServer server;
    private Host host;

    @Before
    public void start() throws Exception {
        // Port 0 lets the server choose a free port, and endpoint() gives the URL written into the
        // config. The second argument equals the ak the config passes.
        server = new OssServer(0, "test-ak");
        File config = folder.newFile("config.xml");
        Files.writeString(config.toPath(), "<widget><feature name=\"aliCloudOss\"><param name=\"ak\" value=\"test-ak\"/>"
                + "<param name=\"sk\" value=\"test-sk\"/><param name=\"endPoint\" value=\"" + server.endpoint()
                + "\"/></feature></widget>");
        Files.createDirectory(folder.getRoot().toPath().resolve("widget"));
        Files.writeString(folder.getRoot().toPath().resolve("widget/a.txt"), "widget bytes");
        host = new Host(config);
        // Called with empty JSON; the first test relies on init then taking ak, sk and endPoint
        // from the config's feature.
        host.call("aliCloudOss", "init", "{}");
    }

    @After
    public void stop() throws Exception {
        server.close();
    }

    private List<Answer> put(String key, String path) throws Exception {
        return host.call("aliCloudOss", "putObject", "{\"bucket\":\"bkt\",\"objectKey\":\"" + key + "\",\"filePath\":\"" + path + "\"}");
    }

    private List<Answer> download(String key, String path) throws Exception {
        return host.call("aliCloudOss", "downloadObject", "{\"bucket\":\"bkt\",\"objectKey\":\"" + key + "\",\"filePath\":\"" + path + "\"}");
    }

    private static Answer last(List<Answer> answers) {
        return answers.get(answers.size() - 1);
    }

    /**
     * optString does not throw when eventType is absent, so such an answer fails the comparison
     * instead of erroring.
     */
    private static String event(List<Answer> answers) {
        return last(answers).ret().optString("eventType");
    }

    @Test
    public void initTakesTheConfigWhenEmptyAndKeepsTheClientWhenAParameterIsMissing() throws Exception {
        assertEquals("onComplete", event(put("k", "widget://a.txt")));
        // secretKey is missing, so init gives one answer with the message. The put after it still
        // completes, showing the earlier client is kept.
        List<Answer> answers = host.call("aliCloudOss", "init", "{\"endpoint\":\"" + server.endpoint() + "\",\"accessKey\":\"x\"}");
        assertEquals(1, answers.size());
        assertEquals("请确认传递参数填写完整!", answers.get(0).ret().getString("msg"));
        assertEquals("onComplete", event(put("k2", "widget://a.txt")));
        // All three parameters are given, but the access key differs from the one the server was
        // started with, so the new client replaces the old one and the next put errors.
        host.call("aliCloudOss", "init", "{\"endpoint\":\"" + server.endpoint() + "\",\"accessKey\":\"wrong\",\"secretKey\":\"s\"}");
        assertEquals("onError", event(put("k3", "widget://a.txt")));
    }

    @Test
    public void putObjectReportsProgressThenEtagOfAFilesFolderFile() throws Exception {
        File file = new File(host.app.getFilesDir(), "up/data.bin");
        file.getParentFile().mkdirs();
        byte[] data = "file bytes".getBytes(StandardCharsets.UTF_8);
        Files.write(file.toPath(), data);
        List<Answer> answers = put("data.bin", "fs://up/data.bin");
        // Progress comes first, and its totalSize is the file's byte count: 10 for "file bytes".
        assertEquals("onProgress", answers.get(0).ret().getString("eventType"));
        assertEquals(data.length, answers.get(0).ret().getLong("totalSize"));
        // etag must equal the MD5 of the data as uppercase hex, two digits per byte, 32 characters
        // in all.
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            md5.append(String.format("%02X", b));
        }
        assertEquals("onComplete", event(answers));
        assertEquals(md5.toString(), last(answers).ret().getString("etag"));
        assertTrue(last(answers).ret().getString("requestID").length() > 0);
    }

    @Test
    public void downloadWritesAWidgetUploadIntoNewFoldersAndAMissingKeyFails() throws Exception {
        put("w.txt", "widget://a.txt");
        // new/dir does not exist yet, so the download must create both folders.
        List<Answer> answers = download("w.txt", "fs://new/dir/w.txt");
        assertEquals("onProgress", answers.get(0).ret().getString("eventType"));
        assertEquals("onComplete", event(answers));
        assertEquals("w.txt", last(answers).ret().getString("key"));
        File local = new File(last(answers).ret().getString("localPath"));
        assertEquals("widget bytes", Files.readString(local.toPath()));
        assertEquals("onError", event(download("none.txt", "fs://none.txt")));
    }

    @Test
    public void deleteThenDownloadFails() throws Exception {
        // Uploading first makes the later failure come from the delete, not from a key that was
        // never there.
        put("d.txt", "widget://a.txt");
        List<Answer> answers = host.call("aliCloudOss", "deleteObject", "{\"bucket\":\"bkt\",\"objectKey\":\"d.txt\"}");
        assertEquals("onComplete", event(answers));
        assertEquals("d.txt", last(answers).ret().getString("key"));
        assertEquals("onError", event(download("d.txt", "fs://d.txt")));
    }

    @Test
    public void copyMakesTheSameBytesAndAMissingSourceFails() throws Exception {
        put("src.txt", "widget://a.txt");
        String copy = "{\"srcBucket\":\"bkt\",\"srcObjectKey\":\"%s\",\"dstBucket\":\"cpy\",\"dstObjectKey\":\"dst.txt\"}";
        assertEquals("onComplete", event(host.call("aliCloudOss", "copyObject", String.format(copy, "src.txt"))));
        // Reading from the cpy bucket checks that the copy landed under the destination bucket and
        // key.
        List<Answer> answers = host.call("aliCloudOss", "downloadObject", "{\"bucket\":\"cpy\",\"objectKey\":\"dst.txt\",\"filePath\":\"fs://dst.txt\"}");
        assertArrayEquals("widget bytes".getBytes(StandardCharsets.UTF_8),
                Files.readAllBytes(new File(last(answers).ret().getString("localPath")).toPath()));
        assertEquals("onError", event(host.call("aliCloudOss", "copyObject", String.format(copy, "gone.txt"))));
    }
}
