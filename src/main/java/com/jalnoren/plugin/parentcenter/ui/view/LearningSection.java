package com.jalnoren.plugin.parentcenter.ui.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnoren.app.App;
import com.jalnoren.bean.BaseRespBean;
import com.jalnoren.plugin.parentcenter.R;
import com.jalnoren.plugin.parentcenter.account.AccountManager;
import com.jalnoren.plugin.parentcenter.api.ParentCenterApiHolder;
import com.jalnoren.plugin.parentcenter.bean.ContactBean;
import com.jalnoren.plugin.parentcenter.bean.CourseBean;
import com.jalnoren.plugin.parentcenter.bean.MailBean;
import com.jalnoren.plugin.parentcenter.bean.UseLogDataBean;
import com.jalnoren.plugin.parentcenter.cache.CourseCache;
import com.jalnoren.plugin.parentcenter.cache.MailCache;
import com.jalnoren.plugin.parentcenter.education.AgeGroupHelper;
import com.jalnoren.plugin.parentcenter.education.CourseGoalCalculator;
import com.jalnoren.plugin.parentcenter.education.LearningReport;
import com.jalnoren.plugin.parentcenter.education.ParentContacts;
import com.jalnoren.plugin.parentcenter.widget.card.CourseCardView;
import com.jalnoren.utils.IntegerUtil;
import com.jalnoren.utils.PCKeyChainUtils;
import com.jalnoren.utils.UserUtil;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 描述：家长中心的学习部分, as plain lists: the week's learning report (from what the signed-in parent's uploads
 * brought the server in the last seven days), the course card of the baby's age group (the courses of that age and how
 * many reached their goal), the service contacts and the parent's messages.
 */
public class LearningSection {
    /** The LearningReport subject of each course position "1".."5": language, maths, art, life, school. */
    private static final int[] SUBJECTS = {LearningReport.SUBJECT_LANGUAGE, LearningReport.SUBJECT_MATH,
            LearningReport.SUBJECT_ART, LearningReport.SUBJECT_LIFE, LearningReport.SUBJECT_SCIENCE};

    private final TextView reportText;
    private final TextView courseText;
    private final TextView contactsText;
    private final TextView mailText;
    private final String age;

    public LearningSection(Context context, LinearLayout root) {
        reportText = text(context, root, "学习报告");
        // the course card of the baby's age group (AgeGroupHelper's key: "1" 0-2 years, "2" 2-3 ... "5" 5 and over,
        // from its birthday), the youngest without one
        String birthdayAge = UserUtil.handlerAge(PCKeyChainUtils.INSTANCE.getValues("PCData_Birthday", ""));
        age = TextUtils.isEmpty(birthdayAge) ? "1" : String.valueOf(Math.min(Integer.parseInt(birthdayAge), 5));
        CourseCardView card = new CourseCardView(context);
        ViewGroup cardBody = (ViewGroup) card.getCachedView(R.id.rel_card);
        cardBody.setBackgroundResource(AgeGroupHelper.INSTANCE.getAgeCardRes(age));
        courseText = new TextView(context);
        cardBody.addView(courseText);
        root.addView(card, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        showCourses();
        contactsText = text(context, root, "联系我们");
        mailText = text(context, root, "消息");
        showMails();
    }

    private static TextView text(Context context, LinearLayout root, String title) {
        TextView titleView = new TextView(context);
        titleView.setText(title);
        root.addView(titleView);
        TextView body = new TextView(context);
        root.addView(body);
        return body;
    }

    /** The report of the subject played longest in the week's records, with its best score. */
    static String weeklyReport(List<UseLogDataBean> week) {
        long[] seconds = new long[SUBJECTS.length];
        int[] best = new int[SUBJECTS.length];
        for (UseLogDataBean log : week) {
            int position = IntegerUtil.str2Int(log.subject, 0);
            if (position < 1 || position > SUBJECTS.length) {
                continue;
            }
            seconds[position - 1] += log.time;
            best[position - 1] = Math.max(best[position - 1], log.score);
        }
        int top = 0;
        for (int i = 1; i < seconds.length; i++) {
            top = seconds[i] > seconds[top] ? i : top;
        }
        return LearningReport.getInstance().buildReport(SUBJECTS[top], seconds[top], best[top]);
    }

    /** Fetches the lists from the server; each shows when its answer comes. */
    public void load() {
        ParentCenterApiHolder.getService().getCourseList(App.get().packName, age)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Answer<List<CourseBean>>() {
                    @Override
                    public void onNext(BaseRespBean<List<CourseBean>> answer) {
                        if (answer != null && answer.isSuccess()) {
                            CourseCache.INSTANCE.saveCoursesByAge(age, answer.getData());
                            showCourses();
                        }
                    }
                });
        ParentContacts.loadContacts(v -> {
            StringBuilder lines = new StringBuilder();
            for (ContactBean contact : new ContactBean[]{ParentContacts.getFirstContact(), ParentContacts.getSecondContact(),
                    ParentContacts.getThirdContact()}) {
                if (contact != null) {
                    lines.append(lines.length() == 0 ? "" : "\n").append(contact.name).append(": ").append(contact.contact);
                }
            }
            contactsText.setText(lines);
        });
        if (AccountManager.INSTANCE.isLoggedIn()) {
            String phone = AccountManager.INSTANCE.getUserInfo().getPhone();
            ParentCenterApiHolder.getService().fetchCourseReport(phone)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Answer<List<UseLogDataBean>>() {
                        @Override
                        public void onNext(BaseRespBean<List<UseLogDataBean>> answer) {
                            if (answer != null && answer.isSuccess()) {
                                reportText.setText(Html.fromHtml(weeklyReport(answer.getData())));
                            }
                        }
                    });
            String body = "{\"phone\":\"" + phone + "\"}";
            ParentCenterApiHolder.getService().getMailBox(RequestBody.create(MediaType.parse("application/json"), body))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Answer<List<MailBean>>() {
                        @Override
                        public void onNext(BaseRespBean<List<MailBean>> answer) {
                            if (answer != null && answer.isSuccess()) {
                                MailCache.INSTANCE.saveMails(answer.getData());
                                showMails();
                            }
                        }
                    });
        }
    }

    private void showCourses() {
        List<CourseBean> courses = CourseCache.INSTANCE.getCoursesByAge(age);
        courseText.setText(AgeGroupHelper.INSTANCE.getAgeRange(age) + " " + AgeGroupHelper.INSTANCE.getAgeGoal(age) + ": "
                + (courses == null ? 0 : courses.size()) + " 门课程, 已完成 " + CourseGoalCalculator.INSTANCE.countGoalCompletions(age) + " 门");
    }

    private void showMails() {
        mailText.setText(MailCache.INSTANCE.getMails().size() + " 条消息");
    }

    /** An answer whose failure leaves the list as it was. */
    private abstract static class Answer<T> implements Observer<BaseRespBean<T>> {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
        }
    }
}
