package com.zallario.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.jalnoren.stubserver.StubServer;
import com.jalnoren.stubserver.UploadEndpoints;
import com.player.protocol.EventCallback;
import com.player.protocol.SdkException;
import com.player.storage.TokenStore;
import com.zallario.model.DataResult;
import com.zallario.model.UploadParams;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The example: a file made for the run is uploaded in chunks to the stand-in, paused once and resumed. */
@RunWith(RobolectricTestRunner.class)
public class UploadControllerTest {
    private final CountDownLatch done = new CountDownLatch(1);
    private final CountDownLatch firstChunk = new CountDownLatch(1);
    private Bundle result;
    private SdkException failure;

    private final UploadCallback callback = new UploadCallback() {
        @Override
        public void onProgress(int statusCode, String key, double loaded, double total) {
            firstChunk.countDown();
        }

        @Override
        public void onFailure(SdkException ex) {
            failure = ex;
            done.countDown();
        }

        @Override
        public void onSuccess(String key, Bundle data) {
            result = data;
            done.countDown();
        }
    };

    private final EventCallback errors = new EventCallback() {
        @Override
        public void onData(String dataKey, Bundle value) {
        }

        @Override
        public void onError(SdkException error) {
        }

        @Override
        public void onStatus(String statusCode, int messageCode) {
        }
    };

    private UploadParams params(String token) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "clip.bin");
        byte[] bytes = new byte[3 * UploadWorker.CHUNK_SIZE + 123];
        new Random(7).nextBytes(bytes);
        Files.write(file.toPath(), bytes);
        String base = StubServer.start();
        String data = new JSONObject().put("path", file.getPath()).put("key", "clip-1").put("bucket", "media")
                .put("url", base + "/zallario").put("token", token).toString();
        return DataResult.parse("{\"code\":\"0\",\"data\":" + data + "}").getData().getParams();
    }

    @Test
    public void uploadsAFileInChunksWithOnePauseAndOneWorker() throws Exception {
        TokenStore.getInstance().save(params("t-123"));
        UploadParams saved = TokenStore.getInstance().findToken("clip-1");
        int created = UploadEndpoints.CREATED.get();

        UploadController controller = new UploadController(callback, saved.getResult(), errors);
        controller.start();
        controller.pause();
        assertFalse(controller.isRunning());
        controller.resume();
        assertTrue(controller.isRunning());
        controller.start();
        assertTrue(done.await(20, TimeUnit.SECONDS));

        assertEquals(null, failure);
        String md5 = UploadWorker.md5(Files.readAllBytes(new File(saved.getResult().getPath()).toPath()));
        assertEquals(md5, result.getString("md5"));
        assertFalse(result.getString("file_id").isEmpty());
        assertEquals(created + 1, UploadEndpoints.CREATED.get());
        System.out.println("uploaded file_id=" + result.getString("file_id") + " md5=" + result.getString("md5"));
    }

    @Test
    public void aStartWhilePausedMakesNoSecondUpload() throws Exception {
        int created = UploadEndpoints.CREATED.get();
        UploadController controller = new UploadController(callback, params("t-123").getResult(), errors);
        controller.start();
        controller.pause();
        controller.start();
        controller.resume();
        assertTrue(done.await(20, TimeUnit.SECONDS));

        assertEquals(null, failure);
        assertEquals(created + 1, UploadEndpoints.CREATED.get());
    }

    @Test
    public void aRefusedTokenEndsInFailure() throws Exception {
        new UploadController(callback, params("").getResult(), errors).start();
        assertTrue(done.await(20, TimeUnit.SECONDS));
        assertEquals("C000012", failure.getMessage());
        assertTrue(failure.getDetail(), failure.getDetail().startsWith("401"));
    }
}
