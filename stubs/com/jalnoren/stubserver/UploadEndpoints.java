// Stand-in for the chunked upload service of com.zallario (file/create, file/chunk, file/complete under /zallario):
// it keeps the chunks it receives and answers the md5s of what it got, as the *Response parsers read them.
package com.jalnoren.stubserver;

import android.util.Base64;

import com.zallario.task.UploadWorker;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class UploadEndpoints {
    /** How many uploads were begun (file/create calls taken). */
    public static final AtomicInteger CREATED = new AtomicInteger();
    private static final Map<String, ByteArrayOutputStream> FILES = new ConcurrentHashMap<>();

    private UploadEndpoints() {
    }

    public static void register() {
        StubServer.add("/zallario/file/create", request -> {
            if (empty(request.param("token")) || empty(request.param("key"))) {
                return reply("401", "token and key wanted").toString();
            }
            String fileId = UUID.randomUUID().toString();
            FILES.put(fileId, new ByteArrayOutputStream());
            CREATED.incrementAndGet();
            return reply("0", "").put("file_id", fileId).toString();
        });
        // A chunk is taken only at the current end of the file.
        StubServer.add("/zallario/file/chunk", request -> {
            String fileId = request.param("file_id");
            ByteArrayOutputStream file = fileId == null ? null : FILES.get(fileId);
            if (file == null) {
                return reply("404", "no such file").toString();
            }
            long offset = Long.parseLong(request.param("offset"));
            byte[] chunk = Base64.decode(request.param("data"), Base64.NO_WRAP);
            synchronized (file) {
                if (offset != file.size()) {
                    return reply("409", "expected offset " + file.size()).put("file_id", fileId).toString();
                }
                file.write(chunk);
            }
            return reply("0", "").put("file_id", fileId).put("range_md5", UploadWorker.md5(chunk))
                    .put("file_range_accepted", offset + "-" + (offset + chunk.length - 1)).toString();
        });
        StubServer.add("/zallario/file/complete", request -> {
            String fileId = request.param("file_id");
            ByteArrayOutputStream file = fileId == null ? null : FILES.get(fileId);
            if (file == null) {
                return reply("404", "no such file").toString();
            }
            return reply("0", "").put("file_id", fileId).put("md5", UploadWorker.md5(file.toByteArray())).toString();
        });
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }

    private static JSONObject reply(String code, String msg) throws Exception {
        return new JSONObject().put("code", code).put("msg", msg);
    }
}
