package com.jalnoren.plugins.pao;

import static org.junit.Assert.assertEquals;

import com.jalnoren.bbmodule.system.route.BBRouter;
import com.jalnoren.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The game's super-app routes reach the "SuperApp" plug-in that App registered, through SuperAppPao.
 */
@RunWith(RobolectricTestRunner.class)
public class SuperAppPaoTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    @Test
    public void childDataSavedByTheGameIsReadBackFromThePlugin() {
        BBRouter.route("SuperApp", "saveChildPackageData", "{\"appKey\":\"com.example.child\",\"params\":\"stage-3\"}", null);

        String datas = BBRouter.route("SuperApp", "getSuperAppDatas", "{}", null).getJson();
        assertEquals("\"{\\\"com.example.child\\\":\\\"stage-3\\\"}\"", datas);
    }
}
