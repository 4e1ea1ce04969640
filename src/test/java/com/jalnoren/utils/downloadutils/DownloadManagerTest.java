package com.jalnoren.utils.downloadutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalnoren.app.App;
import com.jalnoren.stubserver.StubServer;
import com.jalnoren.utils.UrlUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    private File dir;

    @Before
    public void serve() throws Exception {
        StubServer.start();
        // a resource whose bytes name the file asked for
        StubServer.add("/resource/icon/pack.zip", request -> "bytes of " + request.path);
        dir = new File(App.get().getCacheDir(), "icons");
    }

    /** Downloads and waits for the end (finished, failed or canceled); returns the states seen. */
    private static List<Integer> download(DownloadInfo info) throws InterruptedException {
        List<Integer> states = new CopyOnWriteArrayList<>();
        CountDownLatch done = new CountDownLatch(1);
        DownloadManager.get().singleDownload(info, downloadInfo -> {
            states.add(downloadInfo.state);
            if (downloadInfo.state == DownloadInfo.STATE_FINISHED || downloadInfo.state == DownloadInfo.STATE_FAILED) {
                done.countDown();
            }
        });
        assertTrue("download ends", done.await(10, TimeUnit.SECONDS));
        return states;
    }

    @Test
    public void aServedFileIsSavedUnderItsOwnNameInTheGivenFolder() throws Exception {
        DownloadInfo info = DownloadManager.get().getDownloadInfo(UrlUtil.getUrl4ResourceUrl() + "icon/pack.zip", null, null, dir.getPath());

        List<Integer> states = download(info);

        assertEquals(DownloadInfo.STATE_STARTED, (int) states.get(0));
        assertEquals(DownloadInfo.STATE_FINISHED, (int) states.get(states.size() - 1));
        // callers append the extension to path themselves (e.g. to unzip path + ".zip")
        assertEquals(new File(dir, "pack").getPath(), info.path);
        File saved = new File(info.path + ".zip");
        assertEquals("bytes of /resource/icon/pack.zip", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
        assertEquals(saved.length(), info.totalSize);
    }

    @Test
    public void aMissingFileFailsWithTheHttpCodeAndLeavesNothingBehind() throws Exception {
        DownloadInfo info = DownloadManager.get().getDownloadInfo(UrlUtil.getUrl4ResourceUrl() + "icon/gone.png", ".png", "gone", dir.getPath());

        List<Integer> states = download(info);

        assertEquals(DownloadInfo.STATE_FAILED, (int) states.get(states.size() - 1));
        assertEquals(DownloadInfo.ERROR_HTTP, info.errorCode);
        assertEquals("404", info.errorInfo);
        assertFalse(new File(dir, "gone.png").exists());
        assertFalse(new File(dir, "gone.png.tmp").exists());
    }
}
