/*
 * Builds a short Chinese weekly learning-report sentence for a child and computes the
 * percentage-point gap between the two largest of several values. buildReport grades a duration
 * and a score into three levels each, using getDurationLevel and getScoreLevel. It then picks
 * per-subject fragments from getInterestDesc, getStrengthDesc and getDevelopDesc, plus a random
 * tip, and concatenates them with joinReportText. Subject names and tips are wrapped in HTML font
 * markup by highlight. The only state is the lazily created shared instance.
 */
package com.jalnoren.plugin.parentcenter.education;

import com.jalnoren.utils.LogUtil;

import java.util.Random;

/**
 * Description : 学习报告生成 <br>
 */

public class LearningReport {

    /**
     * Holds the single shared instance; getInstance creates it on first call.
     */
    private static volatile LearningReport instance = null;

    /**
     * 私有构造方法
     */
    private LearningReport() {
    }

    /**
     * 获取 LearningReport 单例
     */
    public static LearningReport getInstance() {
        // Double-checked lazy init; the field is volatile, so a thread passing the outer null check
        // sees a fully built instance.
        if (instance == null) {
            synchronized (LearningReport.class) {
                // The second check stops two threads that both passed the outer check from each
                // creating an instance.
                if (instance == null) {
                    instance = new LearningReport();
                }
            }
        }
        return instance;
    }

    /**
     * ******************** 计算比例差 ********************
     */

    public int calcRatioGap(long... nums) {

        // With fewer than two values there is no runner-up, so the full 100 is returned.
        if (nums.length < 2) {
            return 100;
        }

        // One pass tracks the largest value and the runner-up. A value equal to max goes to max2,
        // so {5, 5} gives a gap of 0. Values at or below 0 never become max or max2 but are still
        // added to sum.
        long sum = 0;
        long max = 0;
        long max2 = 0;
        for (long num :
                nums) {
            sum += num;
            if (num > max) {
                max2 = max;
                max = num;
            } else if (num > max2) {
                max2 = num;
            }
        }

        // Fewer than two positive values gives 0, unlike the 100 returned for fewer than two
        // inputs.
        if (max == 0 || max2 == 0) {
            return 0;
        }

        // Each share is truncated to a whole percent before subtracting. For {50, 30, 20}, sum is
        // 100 and the result is 50 - 30 = 20; for {1, 1, 1} both shares are 33, so 0.
        long maxRatio = (max * 100) / sum;
        long max2Ratio = (max2 * 100) / sum;
        LogUtil.e("占比差" + maxRatio + " " + max2Ratio);
        return (int) (maxRatio - max2Ratio);
    }

    /**
     * ******************** 生成报告 ********************
     */

    /**
     * 时间等级(分): 差 <5 中 5-30 好 >30 <p>
     * 能力等级(分): 差 <30 中 30-60 好 >60
     */
    public static final int SUBJECT_SCIENCE = 0;
    /**
     * Level codes shared by duration and score grading: ONE is the lowest level and THREE the
     * highest.
     */
    private static final int PROPERTY_ONE = 1;
    private static final int PROPERTY_TWO = 2;
    private static final int PROPERTY_THREE = 3;

    public static final int SUBJECT_MATH = 1;
    public static final int SUBJECT_LANGUAGE = 2;
    public static final int SUBJECT_ART = 3;
    public static final int SUBJECT_LIFE = 4;

    /**
     * 生成学习报告
     */
    public String buildReport(int subject, Long duration, int maxScore) {
        // duration is unboxed inside getDurationLevel, so a null throws NullPointerException.
        int durationLevel = getDurationLevel(duration);
        int scoreLevel = getScoreLevel(maxScore);
        // 学习时间太短，无法生成报告
        if (durationLevel == PROPERTY_ONE) {
            return "宝宝在上一周的学习时间太短了，无法为您生成兴趣报告，还需要加油噢";
        }

        /**************************中********************************/
        if (durationLevel == PROPERTY_TWO) {

            // Example: buildReport(SUBJECT_MATH, 1200L, 45) grades duration 1200 as TWO and score
            // 45 as TWO. It therefore takes the medium/medium case, with the highlighted math
            // name, the math development sentence and a random math tip.
            switch (scoreLevel) {
                // 中 差
                case PROPERTY_ONE:
                    return joinReportText("在本周能力得到均衡发展，要再接再厉哦！",
                            "2-6岁的孩子开始有自己的兴趣爱好啦，",
                            highlight("要注意宝宝兴趣的培养哟！"));
                // 中 中
                case PROPERTY_TWO:
                    return joinReportText("在本周能力得到均衡发展，对" + getSubjectName(subject) + "较感兴趣，",
                            getDevelopDesc(subject),
                            getRandomTip(subject));
                // 中 好
                case PROPERTY_THREE:
                    // Medium time with a high score uses the subject-interest clause rather than
                    // the generic one.
                    return joinReportText(getInterestDesc(subject),
                            getDevelopDesc(subject),
                            getRandomTip(subject));
            }
        }
        /**************************好********************************/
        else {

            // Reached when the duration level is THREE.
            switch (scoreLevel) {
                // 好 差
                case PROPERTY_ONE:
                    // High time with a low score gives generic, subject-independent text.
                    return joinReportText("在本周能力得到极大发展，",
                            "2-6岁的孩子开始有自己的兴趣爱好啦，",
                            highlight("快去发现宝宝最喜欢什么吧！"));
                // 好 中
                case PROPERTY_TWO:
                    return joinReportText("在本周能力得到极大发展，" + getSubjectName(subject) + "表现突出！",
                            getDevelopDesc(subject),
                            getRandomTip(subject));
                // 好 好
                case PROPERTY_THREE:
                    // High time with a high score uses the per-subject strength clause.
                    return joinReportText(getStrengthDesc(subject),
                            getDevelopDesc(subject),
                            getRandomTip(subject));
            }
        }
        return "";
    }

    /**
     * 拼接报告文字
     */
    public String joinReportText(String devId, String devDesc, String tip) {
        // The three fragments are appended with no separators, so each one carries its own
        // trailing punctuation.
        return "本周的学习报告显示，您的宝宝" + devId + devDesc + tip;
    }

    /**
     * 获取孩子对各领域接触的时间等级
     */
    public int getDurationLevel(Long duration) {
        // The bounds are 300 and 1800 in whatever unit the caller passes. 300 grades as ONE, 301
        // and 1799 as TWO, and 1800 as THREE.
        if (duration <= 5 * 60) {
            return PROPERTY_ONE;
        } else if (duration < 30 * 60) {
            return PROPERTY_TWO;
        } else {
            return PROPERTY_THREE;
        }
    }

    /**
     * 根据领域ID, 获取领域名字
     */
    public String getSubjectName(int subject) {
        String subjectName = "";
        // The five SUBJECT constants are mapped; any other id yields an empty name,
        // still wrapped in highlight markup.
        switch (subject) {
            case SUBJECT_SCIENCE:
                subjectName = "科学认知";
                break;
            case SUBJECT_MATH:
                subjectName = "数学思维";
                break;
            case SUBJECT_LANGUAGE:
                subjectName = "语言发展";
                break;
            case SUBJECT_ART:
                subjectName = "艺术培养";
                break;
            case SUBJECT_LIFE:
                subjectName = "生活能力";
                break;
        }
        return highlight(subjectName);
    }

    /**
     * 根据领域ID, 获取随机建议
     */
    public String getRandomTip(int subject) {
        // An id outside the five subjects leaves the tip empty, but it is still wrapped by
        // highlight.
        String subjectTip = "";
        // A new Random is created on each call. nextInt(length) picks an index from 0 to length -
        // 1 with equal chance.
        Random random = new Random();
        switch (subject) {
            case SUBJECT_SCIENCE:

                String[] scienceTips = {"带孩子去科技馆看看吧。", "陪孩子去公园探索大自然吧。", "和孩子一起阅读科学绘本吧。"};

                subjectTip = scienceTips[random.nextInt(scienceTips.length)];

                break;
            case SUBJECT_MATH:

                String[] mathTips = {"给孩子买一些建构玩具吧。", "和孩子一起发现生活中的数学吧。", "鼓励孩子尝试用数学解决问题吧。"};

                subjectTip = mathTips[random.nextInt(mathTips.length)];

                break;
            case SUBJECT_LANGUAGE:

                String[] languageTips = {"要耐心听孩子把话讲完哦。", "多给孩子讲讲故事吧。", "鼓励孩子说说今天发生的事情吧。", "快和孩子聊一聊喜欢的话题吧。"};

                subjectTip = languageTips[random.nextInt(languageTips.length)];

                break;
            case SUBJECT_ART:

                String[] artTips = {"和孩子一起发现生活中的美吧。", "用孩子的作品来布置环境吧。", "鼓励孩子描述自己的作品吧。", "孩子创作和欣赏的时候要耐心等待哦。"};

                subjectTip = artTips[random.nextInt(artTips.length)];

                break;
            case SUBJECT_LIFE:
                String[] lifeTips = {"平时要督促孩子养成健康习惯哦。", "孩子能做的事情，要放手让孩子做哦。", "要多关心孩子的情绪状态哦。"};

                subjectTip = lifeTips[random.nextInt(lifeTips.length)];

                break;

        }
        return highlight(subjectTip);
    }

    /**
     * 返回能力等级
     */
    public int getScoreLevel(int maxScore) {
        // 29 grades as ONE, 30 and 59 as TWO, and 60 or more as THREE.
        if (maxScore < 30) {
            return PROPERTY_ONE;
        } else if (maxScore < 60) {
            return PROPERTY_TWO;
        } else {
            return PROPERTY_THREE;
        }
    }

    /**
     * 获取描述 对领域感兴趣
     */
    public String getInterestDesc(int subject) {
        // An unknown subject returns a plain empty string, not wrapped by highlight.
        switch (subject) {
            case SUBJECT_SCIENCE:
                return "对科学认知有着强烈的好奇心，";
            case SUBJECT_MATH:
                return "对数学非常感兴趣，";
            case SUBJECT_LANGUAGE:
                return "对语言表达有强烈的兴趣，";
            case SUBJECT_ART:
                return "对艺术创造有强烈的兴趣，";
            case SUBJECT_LIFE:
                return "希望发展生活能力，";
        }
        return "";
    }

    /**
     * 获取描述 表现优异
     */
    public String getStrengthDesc(int subject) {
        switch (subject) {
            case SUBJECT_SCIENCE:
                return "在科学认知领域表现优异，";
            case SUBJECT_MATH:
                return "在数学领域表现优异，";
            case SUBJECT_LANGUAGE:
                return "语言表达能力得到较好的发展，";
            case SUBJECT_ART:
                return "在艺术创造上表现优异，";
            case SUBJECT_LIFE:
                return "生活能力得到了较好的的发展，";
        }
        return "";
    }

    /**
     * 获取描述 领域对孩子发展的意义
     */
    public String getDevelopDesc(int subject) {
        // Used by every subject-specific report case in buildReport.
        switch (subject) {
            case SUBJECT_SCIENCE:
                return "科学认知能够激发孩子的好奇心与探究欲，";
            case SUBJECT_MATH:
                return "数学思维能够培养孩子的逻辑推理能力，";
            case SUBJECT_LANGUAGE:
                return "0-6岁是孩子语言发展的重要时期，";
            case SUBJECT_ART:
                return "艺术能够培养孩子的想象力和创造力，";
            case SUBJECT_LIFE:
                return "生活能力是其他领域学习和发展的基础，";
        }
        return "";
    }

    /**
     * 高亮文字
     */
    public static String highlight(String msg) {
        // msg is inserted unchanged, so any markup inside it passes through; a null msg becomes
        // the text "null".
        return "<font color='#ff7a61'>" + msg + "</font>";
    }

}
