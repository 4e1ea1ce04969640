package com.jalnoren.bbmodule.system.analysis;

import static org.junit.Assert.assertEquals;

import com.jalnoren.bean.AnalysisBean;
import com.jalnoren.bean.OpenAppBean;

import org.junit.Test;

import java.util.List;

/** The stage events an opened app carries (what BusinessMarketUtil sends at each stage). */
public class OpenAppEventsTest {

    private static String shape(List<AnalysisBean> events) {
        StringBuilder sb = new StringBuilder();
        for (AnalysisBean e : events) {
            sb.append(e.status).append('/').append(e.apiTag).append('/').append(e.str1).append('/').append(e.str2).append(' ');
        }
        return sb.toString().trim();
    }

    private static OpenAppBean app() {
        OpenAppBean bean = new OpenAppBean();
        bean.appKey = "com.ralbetec.other";
        bean.describe = "garden";
        bean.downloadKey = "dl";
        bean.downloadCompleKey = "dlDone";
        bean.installKey = "in";
        bean.installCompleKey = "inDone";
        return bean;
    }

    @Test
    public void openAppEventsPairEachStageWithItsAiolosCopy() {
        assertEquals("1/1/dl/com.ralbetec.other 1/3/dl/com.ralbetec.other 2/1/dlDone/com.ralbetec.other 2/3/dlDone/com.ralbetec.other "
                        + "3/1/in/com.ralbetec.other 3/3/in/com.ralbetec.other 4/1/inDone/com.ralbetec.other 4/3/inDone/com.ralbetec.other",
                shape(OpenAppAnalysisBuilder.buildOpenAppEvents(app())));
    }

    @Test
    public void describeEventsTagTheTextThenTheApp() {
        assertEquals("1/1/" + AnalysisEventIds.stageOneId + "/garden 2/1/" + AnalysisEventIds.stageTwoId + "/garden "
                        + "3/1/" + AnalysisEventIds.stageThreeId + "/garden 4/1/" + AnalysisEventIds.stageFourId + "/garden "
                        + "2/3/" + AnalysisEventIds.stageTwoId + "/com.ralbetec.other 4/3/" + AnalysisEventIds.stageFourId + "/com.ralbetec.other",
                shape(OpenAppTrackerEvents.buildDescribeEvents(app())));
    }
}
