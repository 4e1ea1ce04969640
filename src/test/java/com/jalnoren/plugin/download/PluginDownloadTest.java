package com.jalnoren.plugin.download;

import com.jalnoren.app.App;
import com.jalnoren.bbmodule.system.route.BBRouter;
import com.jalnoren.plugin.Waits;
import com.jalnoren.stubserver.StubServer;
import com.jalnoren.utils.SpUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class PluginDownloadTest {

    @Test
    public void aRouteDownloadUnzipsIntoPlace() throws Exception {
        String server = StubServer.start();
        File dir = new File(App.get().getFilesDir(), "game/story");
        String ask = new JSONObject().put("savePath", dir.getPath()).put("url", server + "/resource/pack/story.zip")
                .put("suffixName", ".zip").toString();

        BBRouter.route("app", "downloadFromServer", ask, null);

        File unpacked = new File(dir, "resource/story/readme.txt");
        Waits.until("the pack unzipped", () -> "1".equals(SpUtil.getString("unzip_Status", "")) && unpacked.exists());
        assertEquals("Once upon a time.\n", new String(Files.readAllBytes(unpacked.toPath()), StandardCharsets.UTF_8));
        assertEquals("100", SpUtil.getString("progress", ""));
    }
}
