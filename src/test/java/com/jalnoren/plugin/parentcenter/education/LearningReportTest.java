package com.jalnoren.plugin.parentcenter.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LearningReportTest {

    @Test
    public void aShortWeekGetsNoReportAndALongerOneNamesTheSubjectWithAHighlightedTip() {
        LearningReport report = LearningReport.getInstance();
        assertEquals("宝宝在上一周的学习时间太短了，无法为您生成兴趣报告，还需要加油噢",
                report.buildReport(LearningReport.SUBJECT_LANGUAGE, 300L, 90));

        // 10 minutes of language with a high score: interest, what the subject does, and one of its tips
        String text = report.buildReport(LearningReport.SUBJECT_LANGUAGE, 600L, 70);
        String start = "本周的学习报告显示，您的宝宝对语言表达有强烈的兴趣，0-6岁是孩子语言发展的重要时期，<font color='#ff7a61'>";
        assertTrue(text, text.startsWith(start) && text.endsWith("</font>"));
        String tip = text.substring(start.length(), text.length() - "</font>".length());
        assertTrue(tip, tip.length() > 1 && tip.endsWith("。"));

        // half an hour and more of it with a middle score: a strong week in which the subject stands out
        assertTrue(report.buildReport(LearningReport.SUBJECT_ART, 1800L, 45)
                .startsWith("本周的学习报告显示，您的宝宝在本周能力得到极大发展，<font color='#ff7a61'>艺术培养</font>表现突出！"));
    }
}
