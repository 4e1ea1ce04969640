package com.jalnoren.utils;

import static org.junit.Assert.assertEquals;

import com.jalnoren.app.C;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class KeyChainUtilTest {

    /** A new process has no KeyChainUtil in memory yet: the one it gets knows only what is in the file. */
    private static KeyChainUtil restart() throws Exception {
        Field instance = KeyChainUtil.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        return KeyChainUtil.get();
    }

    @Before
    public void freshProcess() throws Exception {
        restart();
    }

    @Test
    public void valuesSurviveARestart() throws Exception {
        // the parent center keeps the baby's birthday here; ads and the age range read it back later
        PCKeyChainUtils.INSTANCE.setKeyData("PCData_Birthday", "20200101");

        assertEquals("20200101", restart().getKeyChain("PCData_Birthday"));
        assertEquals("0", KeyChainUtil.get().getKeyChain("PC_NightRest", "0"));
    }

    @Test
    public void initRereadsTheSharedFileThatAnotherAppChanged() throws Exception {
        KeyChainUtil.get().setKeyChain("NEW_APP", "mine");
        HashMap<String, String> theirs = new HashMap<>();
        theirs.put("NEW_APP", "theirs");
        KeyChainUtil.get().writeKeyChainFile(C.Path.PUBLIC_PATH + KeyChainUtil.KEYCHAIN_FILE, theirs);

        assertEquals("mine", KeyChainUtil.get().getKeyChain("NEW_APP"));
        KeyChainUtil.get().init();
        assertEquals("theirs", KeyChainUtil.get().getKeyChain("NEW_APP"));
    }
}
