package com.jalnoren.plugin.parentcenter.bean;

/**
 * 能力值提交数据: score, count and time of the plays of each subject (1 language, 2 maths, 3 art, 4 life, 5 school).
 */
public class UploadCounrseInfoData {
    /** The highest score one subject is sent with. */
    public static final int SCORE_LIMIT = 100;

    public Subject subject_1;
    public Subject subject_2;
    public Subject subject_3;
    public Subject subject_4;
    public Subject subject_5;
    public String tel;
    public String app_key;
    public String device_name;

    /** Caps each subject's summed score at SCORE_LIMIT. */
    public void initScorelimit() {
        for (Subject subject : new Subject[]{subject_1, subject_2, subject_3, subject_4, subject_5}) {
            if (subject != null && Integer.parseInt(subject.score) > SCORE_LIMIT) {
                subject.score = String.valueOf(SCORE_LIMIT);
            }
        }
    }

    public static class Subject {
        public String score;
        public String num;
        public String time;

        public Subject(String score, String num, String time) {
            this.score = score;
            this.num = num;
            this.time = time;
        }
    }
}
