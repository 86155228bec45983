/*
 * Stand-in for Qiniu's upload manager and its storage server: the upload copies the file into a local
 * bucket folder under its key (system property upload.bucket, by default one under java.io.tmpdir).
 */
package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;

import org.json.JSONObject;

public class UploadManager {

    public UploadManager(Configuration configuration, int threads) {
    }

    /** The handler is called with the key, the response info and the response (null on failure). */
    public void put(String filePath, String key, String token, UpCompletionHandler handler, Object options) {
        // Unlike Qiniu's asynchronous upload, the copy and the handler call both finish on the
        // calling thread before put returns.
        File file = new File(String.valueOf(filePath));
        String error = null;
        if (token == null || token.isEmpty()) {
            error = "empty token";
        } else if (!file.isFile() || !file.canRead()) {
            error = "file not found or unreadable: " + filePath;
        } else {
            File bucket = new File(System.getProperty("upload.bucket", System.getProperty("java.io.tmpdir") + "/upload-bucket"));
            try {
                Files.createDirectories(bucket.toPath());
                Files.copy(file.toPath(), new File(bucket, key).toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                error = e.toString();
            }
        }
        JSONObject response = error == null ? new JSONObject(Collections.singletonMap("key", key)) : null;
        handler.complete(key, new ResponseInfo(error), response);
    }
}
