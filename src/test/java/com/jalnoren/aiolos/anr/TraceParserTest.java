package com.jalnoren.aiolos.anr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TraceParserTest {
    @Rule public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void readsTimeAndCommandOfTheFirstProcessBlock() throws Exception {
        File trace = dir.newFile("traces.txt");
        Files.write(trace.toPath(), ("----- pid 123 at 2020-01-02 03:04:05 -----\n"
                + "Cmd line: com.ralbetec.jalnoren.career\n"
                + "----- pid 456 at 2020-01-02 03:04:06 -----\nCmd line: other\n").getBytes());
        AnrRecord record = TraceParser.parse(trace);
        long time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse("2020-01-02 03:04:05").getTime();
        assertEquals(time + "", record.time);
        assertEquals("com.ralbetec.jalnoren.career", record.cmdLine);
    }

    @Test
    public void aTraceWithoutCommandLineGivesNoRecord() throws Exception {
        File trace = dir.newFile("trace-1.txt");
        Files.write(trace.toPath(), "----- pid 1 at 2020-01-02 03:04:05 -----\n".getBytes());
        assertNull(TraceParser.parse(trace));
    }
}
