/*
 * Builds the scripted animation playlists for an on-screen character whose clips are identified by
 * frame numbers. A private catalogue maps each clip name to a template bean and is filled once
 * when the eager singleton is constructed. Each public get...Sequence method returns a new
 * LinkedList of beans obtained through MagicViewSVGAAnimationBean.deepCopyObject, in play order,
 * with sound names and end callbacks attached where needed. Looping clips are stretched to a time
 * budget by repeatAnimation at FRAMES_PER_SECOND. Several builders branch on shared static state
 * such as the layout type, BusAndLogoState.logoState and RecommendAppConfig.isShowingRecommend,
 * and some end callbacks post numbered MagicViewMessageBean events under the RxBus tag
 * "MAGIC_VIEW". Every method except the constructor and getInstance first asks PatchProxy for a
 * replacement result.
 */
package com.jalnoren.plugin.magicview.littlefriends;

import android.text.TextUtils;

import com.jalnoren.plugin.magicview.busand4logo.BusAndLogoState;
import com.jalnoren.plugin.magicview.busand4logo.MagicView4LogoBean;
import com.jalnoren.plugin.magicview.common.AnimationEndCallback;
import com.jalnoren.plugin.magicview.common.MagicViewLayoutConfig;
import com.jalnoren.plugin.magicview.common.MagicViewMessageBean;
import com.jalnoren.plugin.magicview.common.MagicViewRecommendHelper;
import com.jalnoren.plugin.magicview.common.MagicViewSVGAAnimationBean;
import com.jalnoren.plugin.magicview.common.MagicViewState;
import com.jalnoren.plugin.magicview.littlefriends.recommendapp.RecommendAppConfig;
import com.jalnoren.plugin.magicview.littlefriends.recommendapp.RecommendAppManager;
import com.jalnoren.plugins.pao.AdManagerPao;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.MarketUtil;
import com.jalnoren.utils.RxBus;
import com.jalnoren.utils.UIUtil;
import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 小伙伴动画
 */

public class LittleFriendsAnimations {

    /**
     * Passed to every PatchProxy.proxy call in this class. When the returned result reports
     * isSupported, the method returns that result, or just returns, instead of running its own
     * body. Nothing in this class assigns the field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The clip catalogue, keyed by the name constants below. It is filled only by
     * populateAnimations during construction and is read only through copyAnimation. No builder
     * returns the map or its entries directly.
     */
    private Map<String, MagicViewSVGAAnimationBean> animationMap = new HashMap<>();

    /**
     * The rate repeatAnimation uses to turn seconds into frame counts: one second is 15 frames, so
     * 4 seconds is 60. The field is public, static and not final, so changing it alters the length
     * of every timed repeat built after the change.
     */
    public static int FRAMES_PER_SECOND = 15;

    /**
     * Created during class initialisation, so the catalogue is already filled before getInstance
     * can hand the object out. There is no lazy creation path and no locking.
     */
    private static LittleFriendsAnimations instance = new LittleFriendsAnimations();

    /**
     * Private, so the static field holds the only instance. The catalogue is built here once and
     * never rebuilt.
     */
    private LittleFriendsAnimations() {
        populateAnimations();
    }

    /**
     * Always returns the same eagerly created instance. All builders are instance methods reached
     * through it.
     */
    public static LittleFriendsAnimations getInstance() {
        return instance;
    }

    /**
     * Each name constant is used both as a catalogue key and as the first argument of its template
     * bean. The builders look clips up by these constants, so a constant without a matching put in
     * populateAnimations has no template to copy.
     */
    public static final String FALL_FROM_SIDE = "qiqi_luoxialai";//从屏幕旁边掉出来
    public static final String BREATHE = "qiqi_huxi";//正面呼吸

    public static final String BREATHE_BLINK = "qiqi_huxi_zhayan";//正面呼吸眨眼
    public static final String GREET_START = "qiqi_dazhaohu_1";//打招呼开始
    public static final String GREET_LOOP = "qiqi_dazhaohu_2";//打招呼循环
    public static final String GREET_END = "qiqi_dazhaohu_3";//打招呼结束
    public static final String NORMAL_SPEECH_START = "qiqi_pt_shuohua_1";//普通说话开始
    public static final String NORMAL_SPEECH_LOOP = "qiqi_pt_shuohua_2";//普通说话循环
    public static final String NORMAL_SPEECH_END = "qiqi_pt_shuohua_3";//普通说话结束

    public static final String HAPPY_SPEECH_START = "qiqi_gx_shuohua_1";//开心说话开始

    public static final String HAPPY_SPEECH_LOOP = "qiqi_gx_shuohua_2";//开心说话循环

    public static final String HAPPY_SPEECH_END = "qiqi_gx_shuohua_3";//开心说话结束
    public static final String AGGRIEVED_SPEECH_START = "qiqi_wq_shuohua_1";//委屈说话开始
    public static final String AGGRIEVED_SPEECH_LOOP = "qiqi_wq_shuohua_2";//委屈说话循环

    public static final String AGGRIEVED_SPEECH_END = "qiqi_wq_shuohua_3";//委屈说话结束
    public static final String QUESTION_SPEECH_START = "qiqi_yh_shuohua_1";//疑惑说话开始
    public static final String QUESTION_SPEECH_LOOP = "qiqi_yh_shuohua_2";//疑惑说话循环
    public static final String QUESTION_SPEECH_END = "qiqi_yh_shuohua_3";//疑惑说话结束
    public static final String DUOMAOMAO_DODGE = "qiqi_duomaomao";//躲猫猫
    public static final String DUOMAOMAO_BRAIN_OUT = "qiqi_duomaomao_shentou";//从屏幕旁边伸出脑袋
    public static final String DUOMAOMAO_GREET = "qiqi_duomaomao_dazhaohu";//从屏幕旁边伸出脑袋打招呼
    public static final String DUOMAOMAO_SPEECH = "qiqi_duomaomao_shuohua";//从屏幕旁边伸出脑袋说话
    public static final String DUOMAOMAO_BRAIN_RETRACT = "qiqi_duomaomao_shuotou";//从屏幕旁边把脑袋缩回去
    public static final String POINT_SIDE_TOP_START = "qiqi_zhitubiaoshuohuas_1";//指着图标说话开始（上面）
    public static final String POINT_SIDE_TOP_LOOP = "qiqi_zhitubiaoshuohuas_2";//指着图标说话循环（上面）
    public static final String POINT_SIDE_TOP_END = "qiqi_zhitubiaoshuohuas_3";//指着图标说话结束（上面）
    public static final String POINT_SIDE_MID_START = "qiqi_zhitubiaoshuohuaz_1";//指着图标说话开始（中间）
    public static final String POINT_SIDE_MID_LOOP = "qiqi_zhitubiaoshuohuaz_2";//指着图标说话循环（中间）
    public static final String POINT_SIDE_MID_END = "qiqi_zhitubiaoshuohuaz_3";//指着图标说话结束（中间）
    public static final String POINT_SIDE_BOTTOM_START = "qiqi_zhitubiaoshuohuax_1";//指着图标说话开始（下面）
    public static final String POINT_SIDE_BOTTOM_LOOP = "qiqi_zhitubiaoshuohuax_2";//指着图标说话循环（下面）
    public static final String POINT_SIDE_BOTTOM_END = "qiqi_zhitubiaoshuohuax_3";//指着图标说话结束（下面）
    public static final String WALK_SPEECH_POINT = "qiqi_zoulushuohua_1";//指着边上边走边说话
    public static final String WALK_SPEECH = "qiqi_zoulushuohua";//边走边说话
    public static final String WALK_CENTER = "qiqi_zoulu";//看着屏幕中间走路
    public static final String WALK_EDGE = "qiqi_zoulu_1";//看着屏幕边缘走路
    public static final String BLANK_FRAME = "qiqi_blank";//空白补帧
    public static final String POINT_BELOW_START = "qiqi_zhitubiaoshuohuaxiamian_1";//指着图标说话开始（竖屏下面）
    public static final String POINT_BELOW_LOOP = "qiqi_zhitubiaoshuohuaxiamian_2";//指着图标说话循环（竖屏下面）
    public static final String POINT_BELOW_END = "qiqi_zhitubiaoshuohuaxiamian_3";//指着图标说话结束（竖屏下面）
    public static final String TOUCH_START = "qiqi_moduzi1";//摸肚子开始
    public static final String TOUCH_LOOP = "qiqi_moduzi2";//摸肚子循环
    public static final String TOUCH_END = "qiqi_moduzi3";//模肚子结束
    public static final String SMILE_START = "qiqi_pfdaxiao1";//大笑开始
    public static final String SMILE_LOOP = "qiqi_pfdaxiao2";//大笑循环
    public static final String SMILE_END = "qiqi_pfdaxiao3";//大笑结束
    public static final String REFUSE_START = "qiqi_jujue1";//拒绝不要开始
    public static final String REFUSE_LOOP = "qiqi_jujue2";//拒绝不要循环
    public static final String REFUSE_END = "qiqi_jujue3";//拒绝不要结束
    public static final String GHOST_FACE_START = "qiqi_guilian1";//鬼脸开始
    public static final String GHOST_FACE_LOOP = "qiqi_guilian2";//鬼脸循环
    public static final String GHOST_FACE_END = "qiqi_guilian3";//鬼脸结束
    public static final String EXERCISE_START = "qiqi_ticao1";//体操开始
    public static final String EXERCISE_LOOP = "qiqi_ticao2";//体操循环
    public static final String EXERCISE_END = "qiqi_ticao3";//体操结束
    public static final String CAKE_SPEECH_START = "qiqi_kxshuohua1";//掏出蛋糕
    public static final String CAKE_SPEECH_BREATHE = "qiqi_kxshuohua2";//拿蛋糕呼吸
    public static final String CAKE_SPEECH_END = "qiqi_kxshuohua3";//那蛋糕说话
    public static final String CAKE_PICK = "qiqi_dangao1";//掏出蛋糕
    public static final String CAKE_EAT = "qiqi_dangao2";//拿蛋糕呼吸
    public static final String CAKE_SAY = "qiqi_dangao3";//那蛋糕说话
    public static final String CAKE_RECYCLE = "qiqi_dangao4";//收回蛋糕
    public static final String GIFT_PICK = "qiqi_liwu1";//掏出礼物
    public static final String GIFT_BREATHE = "qiqi_liwu2";//拿礼物呼吸
    public static final String GIFT_SPEAK = "qiqi_liwu3";//指礼物说话
    public static final String GIFT_RECYCLE = "qiqi_liwu4";//收回礼物
    public static final String GIFT_EXCITE = "qiqi_liwu5";//激励
    public static final String GIFT_POINT = "qiqi_liwu6";//指礼物
    public static final int SEQUENCE_ID_1 = 1;
    public static final int SEQUENCE_ID_2 = 2;
    public static final int SEQUENCE_ID_3 = 3;
    public static final int SEQUENCE_ID_4 = 4;
    public static final int SEQUENCE_ID_5 = 5;
    public static final int SEQUENCE_ID_6 = 6;
    public static final int SEQUENCE_ID_7 = 7;
    public static final int SEQUENCE_ID_8 = 8;
    public static final int SEQUENCE_ID_9 = 9;
    public static final int SEQUENCE_ID_10 = 10;
    public static final int SEQUENCE_ID_11 = 11;
    public static final int SEQUENCE_ID_12 = 12;
    public static final int SEQUENCE_ID_13 = 13;
    public static final int SEQUENCE_ID_14 = 14;
    public static final int SEQUENCE_ID_15 = 15;
    public static final int SEQUENCE_ID_16 = 16;
    public static final int SEQUENCE_ID_17 = 17;
    public static final int SEQUENCE_ID_18 = 18;
    public static final int SEQUENCE_ID_19 = 19;
    public static final int SEQUENCE_ID_20 = 20;
    public static final int SEQUENCE_ID_21 = 21;
    public static final int SEQUENCE_ID_22 = 22;
    public static final int SEQUENCE_ID_23 = 23;
    public static final int SEQUENCE_ID_24 = 24;
    public static final int SEQUENCE_ID_25 = 25;



    /**
     * Registers one template per clip name, each keyed by the same constant passed as its first
     * constructor argument. HashMap.put replaces an existing entry, so registering a name twice
     * would keep only the later bean. If PatchProxy reports a replacement, the method returns
     * early and the map is not filled here.
     */
    private void populateAnimations() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "import()", new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // The two numbers after the name are read back by repeatAnimation as startFrame and
        // endFrame, an inclusive range. FALL_FROM_SIDE therefore spans 32 frames, 1 through 32.
        animationMap.put(FALL_FROM_SIDE, new MagicViewSVGAAnimationBean(FALL_FROM_SIDE, 1, 32, false, 1290, "从屏幕旁边掉出来"));

        // BREATHE and BREATHE_BLINK form the idle pair. Most builders append them together,
        // BREATHE first, as a resting tail.
        animationMap.put(BREATHE, new MagicViewSVGAAnimationBean(BREATHE, 33, 64, true, 1290, "正面呼吸动画"));
        animationMap.put(BREATHE_BLINK, new MagicViewSVGAAnimationBean(BREATHE_BLINK, 65, 96, false, 1290, "正面呼吸眨眼动画（呼吸播放三次 这个播放一次）"));

        // Start, loop and end clips sit on consecutive frame ranges. The builders play the start
        // clip once, stretch the loop clip with repeatAnimation and finish with the end clip.
        animationMap.put(GREET_START, new MagicViewSVGAAnimationBean(GREET_START, 97, 104, false, 330, "正面打招呼抬手"));
        animationMap.put(GREET_LOOP, new MagicViewSVGAAnimationBean(GREET_LOOP, 105, 116, true, 420, "正面打招呼循环"));
        animationMap.put(GREET_END, new MagicViewSVGAAnimationBean(GREET_END, 117, 125, false, 330, "正面打招呼结束"));

        animationMap.put(NORMAL_SPEECH_START, new MagicViewSVGAAnimationBean(NORMAL_SPEECH_START, 126, 137, false, 500, "正面普通说话开始"));
        // NORMAL_SPEECH_LOOP spans 138 to 162, which is 25 frames. Most worked examples in the
        // builders below use this length.
        animationMap.put(NORMAL_SPEECH_LOOP, new MagicViewSVGAAnimationBean(NORMAL_SPEECH_LOOP, 138, 162, true, 1040, "正面普通说话循环"));
        animationMap.put(NORMAL_SPEECH_END, new MagicViewSVGAAnimationBean(NORMAL_SPEECH_END, 163, 173, false, 500, "正面普通说话结束"));

        animationMap.put(HAPPY_SPEECH_START, new MagicViewSVGAAnimationBean(HAPPY_SPEECH_START, 174, 182, false, 380, "正面开心说话开始"));
        animationMap.put(HAPPY_SPEECH_LOOP, new MagicViewSVGAAnimationBean(HAPPY_SPEECH_LOOP, 183, 207, true, 380, "正面开心说话循环"));
        animationMap.put(HAPPY_SPEECH_END, new MagicViewSVGAAnimationBean(HAPPY_SPEECH_END, 208, 216, false, 1040, "正面开心说话结束"));

        animationMap.put(AGGRIEVED_SPEECH_START, new MagicViewSVGAAnimationBean(AGGRIEVED_SPEECH_START, 217, 225, false, 380, "正面委屈说话开始"));
        animationMap.put(AGGRIEVED_SPEECH_LOOP , new MagicViewSVGAAnimationBean(AGGRIEVED_SPEECH_LOOP, 226, 250, true, 380, "正面委屈说话循环"));
        animationMap.put(AGGRIEVED_SPEECH_END , new MagicViewSVGAAnimationBean(AGGRIEVED_SPEECH_END, 251, 259, false, 1040, "正面委屈说话结束"));

        animationMap.put(QUESTION_SPEECH_START , new MagicViewSVGAAnimationBean(QUESTION_SPEECH_START, 260, 268, false, 380, "正面疑惑说话开始"));
        animationMap.put(QUESTION_SPEECH_LOOP , new MagicViewSVGAAnimationBean(QUESTION_SPEECH_LOOP, 269, 293, true, 1040, "正面疑惑说话循环"));
        animationMap.put(QUESTION_SPEECH_END , new MagicViewSVGAAnimationBean(QUESTION_SPEECH_END, 294, 302, false, 380, "正面疑惑说话结束"));


        // The peek-a-boo clips cover the side-peek behaviour: dodging out, poking the head in,
        // greeting or talking, and retracting. Several builders finish them with FALL_FROM_SIDE.
        animationMap.put(DUOMAOMAO_DODGE, new MagicViewSVGAAnimationBean(DUOMAOMAO_DODGE, 303, 313, false, 460, "躲猫猫 躲进出屏幕"));
        animationMap.put(DUOMAOMAO_BRAIN_OUT, new MagicViewSVGAAnimationBean(DUOMAOMAO_BRAIN_OUT, 314, 322, false, 380, "从屏幕旁边伸出脑袋"));
        animationMap.put(DUOMAOMAO_SPEECH, new MagicViewSVGAAnimationBean(DUOMAOMAO_SPEECH, 323, 346, true, 1040, "从屏幕旁边伸出脑袋说话"));
        animationMap.put(DUOMAOMAO_GREET, new MagicViewSVGAAnimationBean(DUOMAOMAO_GREET, 348, 372, true, 1000, "从屏幕旁边伸出脑袋打招呼"));
        animationMap.put(DUOMAOMAO_BRAIN_RETRACT, new MagicViewSVGAAnimationBean(DUOMAOMAO_BRAIN_RETRACT, 373, 381, false, 380, "从屏幕旁边把脑袋缩回去"));
        // The three pointing-at-icon families (top, middle, bottom) are picked by the builders
        // from the layout type and BusAndLogoState.logoState.
        animationMap.put(POINT_SIDE_TOP_START, new MagicViewSVGAAnimationBean(POINT_SIDE_TOP_START, 383, 389, false, 290, "半侧面指着图标说话开始（上面）"));
        animationMap.put(POINT_SIDE_TOP_LOOP, new MagicViewSVGAAnimationBean(POINT_SIDE_TOP_LOOP, 390, 414, true, 1040, "半侧面指着图标说话循环（上面）"));
        animationMap.put(POINT_SIDE_TOP_END, new MagicViewSVGAAnimationBean(POINT_SIDE_TOP_END, 415, 423, false, 290, "半侧面指着图标说话结束（上面）"));
        animationMap.put(POINT_SIDE_MID_START, new MagicViewSVGAAnimationBean(POINT_SIDE_MID_START, 424, 432, false, 290, "半侧面指着图标说话开始（中间）"));
        animationMap.put(POINT_SIDE_MID_LOOP, new MagicViewSVGAAnimationBean(POINT_SIDE_MID_LOOP, 433, 457, true, 1040, "半侧面指着图标说话循环（中间）"));
        animationMap.put(POINT_SIDE_MID_END, new MagicViewSVGAAnimationBean(POINT_SIDE_MID_END, 458, 466, false, 290, "半侧面指着图标说话结束（中间）"));
        animationMap.put(POINT_SIDE_BOTTOM_START, new MagicViewSVGAAnimationBean(POINT_SIDE_BOTTOM_START, 467, 475, false, 290, "半侧面指着图标说话开始（下面）"));
        animationMap.put(POINT_SIDE_BOTTOM_LOOP, new MagicViewSVGAAnimationBean(POINT_SIDE_BOTTOM_LOOP, 476, 500, true, 1040, "半侧面指着图标说话循环（下面）"));
        animationMap.put(POINT_SIDE_BOTTOM_END, new MagicViewSVGAAnimationBean(POINT_SIDE_BOTTOM_END, 502, 509, false, 290, "半侧面指着图标说话结束（下面）"));
        animationMap.put(WALK_SPEECH_POINT, new MagicViewSVGAAnimationBean(WALK_SPEECH_POINT, 510, 535, true, 1000, "指着边上边走边说话"));
        animationMap.put(WALK_SPEECH, new MagicViewSVGAAnimationBean(WALK_SPEECH, 536, 559, true, 1000, "边走边说话"));
        animationMap.put(WALK_CENTER, new MagicViewSVGAAnimationBean(WALK_CENTER, 560, 584, true, 1000, "看着屏幕中间走路"));
        animationMap.put(WALK_EDGE, new MagicViewSVGAAnimationBean(WALK_EDGE, 585, 609, true, 1000, "看着屏幕边缘走路"));
        // BLANK_FRAME spans only two frames, 611 and 612. Builders repeat it through
        // repeatAnimation as a pause; for example, 2 seconds gives 30 frames, which is 15
        // two-frame copies.
        animationMap.put(BLANK_FRAME, new MagicViewSVGAAnimationBean(BLANK_FRAME, 611, 612, true, 5, "空白补间帧"));
        animationMap.put(POINT_BELOW_START, new MagicViewSVGAAnimationBean(POINT_BELOW_START, 616, 622, false, 5, "半侧面指着图标说话开始（竖屏下面）"));
        animationMap.put(POINT_BELOW_LOOP, new MagicViewSVGAAnimationBean(POINT_BELOW_LOOP, 623, 647, true, 5, "半侧面指着图标说话循环（竖屏下面）"));
        animationMap.put(POINT_BELOW_END, new MagicViewSVGAAnimationBean(POINT_BELOW_END, 648, 654, true, 5, "半侧面指着图标说话结束（竖屏下面）"));
        animationMap.put(TOUCH_START, new MagicViewSVGAAnimationBean(TOUCH_START, 657, 667, false, 5, "摸肚子开始"));
        animationMap.put(TOUCH_LOOP, new MagicViewSVGAAnimationBean(TOUCH_LOOP, 668, 692, true, 5, "模肚子循环"));
        animationMap.put(TOUCH_END, new MagicViewSVGAAnimationBean(TOUCH_END, 693, 704, false, 5, "模肚子结束"));
        animationMap.put(SMILE_START, new MagicViewSVGAAnimationBean(SMILE_START, 705, 715, false, 5, "大笑开始"));
        animationMap.put(SMILE_LOOP, new MagicViewSVGAAnimationBean(SMILE_LOOP, 716, 771, true, 5, "大笑循环"));
        animationMap.put(SMILE_END, new MagicViewSVGAAnimationBean(SMILE_END, 772, 782, false, 5, "大笑结束"));
        animationMap.put(REFUSE_START, new MagicViewSVGAAnimationBean(REFUSE_START, 783, 789, false, 5, "拒绝不要开始"));
        animationMap.put(REFUSE_LOOP, new MagicViewSVGAAnimationBean(REFUSE_LOOP, 790, 806, true, 5, "拒绝不要循环"));
        animationMap.put(REFUSE_END, new MagicViewSVGAAnimationBean(REFUSE_END, 807, 813, false, 5, "拒绝不要结束"));
        animationMap.put(GHOST_FACE_START, new MagicViewSVGAAnimationBean(GHOST_FACE_START, 814, 822, false, 5, "鬼脸开始"));
        animationMap.put(GHOST_FACE_LOOP, new MagicViewSVGAAnimationBean(GHOST_FACE_LOOP, 823, 835, true, 5, "鬼脸循环"));
        animationMap.put(GHOST_FACE_END, new MagicViewSVGAAnimationBean(GHOST_FACE_END, 836, 843, false, 5, "鬼脸结束"));
        animationMap.put(EXERCISE_START, new MagicViewSVGAAnimationBean(EXERCISE_START, 845, 861, false, 5, "体操开始"));
        animationMap.put(EXERCISE_LOOP, new MagicViewSVGAAnimationBean(EXERCISE_LOOP, 862, 921, true, 5, "体操循环"));
        animationMap.put(EXERCISE_END, new MagicViewSVGAAnimationBean(EXERCISE_END, 922, 935, false, 5, "体操结束"));
        animationMap.put(GIFT_PICK, new MagicViewSVGAAnimationBean(GIFT_PICK, 936, 955, false, 5, "掏出礼物"));
        animationMap.put(GIFT_BREATHE, new MagicViewSVGAAnimationBean(GIFT_BREATHE, 956, 986, false, 5, "拿礼物呼吸"));
        animationMap.put(GIFT_SPEAK, new MagicViewSVGAAnimationBean(GIFT_SPEAK, 1225, 1256, false, 5, "指礼物说话"));
        animationMap.put(GIFT_RECYCLE, new MagicViewSVGAAnimationBean(GIFT_RECYCLE, 1017, 1033, false, 5, "收回礼物"));
        animationMap.put(GIFT_EXCITE, new MagicViewSVGAAnimationBean(GIFT_EXCITE, 1034, 1078, false, 5, "激励"));
        animationMap.put(GIFT_POINT, new MagicViewSVGAAnimationBean(GIFT_POINT, 987, 1016, false, 5, "指礼物"));
        animationMap.put(CAKE_SPEECH_START, new MagicViewSVGAAnimationBean(CAKE_SPEECH_START, 1081, 1091, false, 5, "掏出蛋糕"));
        animationMap.put(CAKE_SPEECH_BREATHE, new MagicViewSVGAAnimationBean(CAKE_SPEECH_BREATHE, 1092, 1116, false, 5, "拿蛋糕呼吸"));
        animationMap.put(CAKE_SPEECH_END, new MagicViewSVGAAnimationBean(CAKE_SPEECH_END, 1117, 1127, false, 5, "那蛋糕说话"));
        animationMap.put(CAKE_PICK, new MagicViewSVGAAnimationBean(CAKE_PICK, 1128, 1145, false, 5, "掏出蛋糕"));
        animationMap.put(CAKE_EAT, new MagicViewSVGAAnimationBean(CAKE_EAT, 1146, 1178, false, 5, "拿蛋糕呼吸"));
        animationMap.put(CAKE_SAY, new MagicViewSVGAAnimationBean(CAKE_SAY, 1179, 1205, false, 5, "那蛋糕说话"));
        animationMap.put(CAKE_RECYCLE, new MagicViewSVGAAnimationBean(CAKE_RECYCLE, 1206, 1222, false, 5, "收回蛋糕"));
    }

    /**
     * Returns whatever MagicViewSVGAAnimationBean.deepCopyObject yields for the catalogue entry of
     * the given name. Every clip added by the builders goes through here or through
     * repeatAnimation, which calls deepCopyObject on the bean it is given.
     */
    private MagicViewSVGAAnimationBean copyAnimation(String animationName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{animationName}, this, changeQuickRedirect, false, "for(String)", new Class[]{String.class}, MagicViewSVGAAnimationBean.class);
        if (result.isSupported) {
            return (MagicViewSVGAAnimationBean) result.result;
        }
        return MagicViewSVGAAnimationBean.deepCopyObject(animationMap.get(animationName));
    }

    // greet from the side, drop in, then normal speech
    public List<MagicViewSVGAAnimationBean> getIntroSequence() {
        // Starts with the side-peek greeting carrying sound cwpy001, then retracts and drops in
        // before the timed speech.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "if()", new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<MagicViewSVGAAnimationBean> animationList = new LinkedList<>();
        MagicViewSVGAAnimationBean duomaomaoGreet = copyAnimation(DUOMAOMAO_GREET);
        // The sound name is set only on the bean returned for this list, not through the
        // catalogue.
        duomaomaoGreet.setSoundName("cwpy001");
        animationList.add(duomaomaoGreet);
        animationList.add(copyAnimation(DUOMAOMAO_BRAIN_RETRACT));
        animationList.add(copyAnimation(FALL_FROM_SIDE));
        animationList.add(copyAnimation(NORMAL_SPEECH_START));
        // repeatAnimation puts cwpy003 only on the first of the loop copies it returns.
        animationList.addAll(repeatAnimation(7f, copyAnimation(NORMAL_SPEECH_LOOP), "cwpy003"));
        animationList.add(copyAnimation(NORMAL_SPEECH_END));
        return animationList;
    }

    /**
     * Builds the idle playlist. With a recommendation showing, it is idle pairs only. Otherwise it
     * is an optional gift scene, five idle pairs, one of two questioning scenes, three idle pairs,
     * and then either the peek routine or the belly-touch routine.
     */
    public List<MagicViewSVGAAnimationBean> getRandomBreathSequence() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "for()", new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<MagicViewSVGAAnimationBean> animationList = new LinkedList<>();

        // While the shared recommend flag is set, the list is exactly five BREATHE/BREATHE_BLINK
        // pairs, ten clips, and no gift, questioning or peek content is added.
        if (RecommendAppConfig.isShowingRecommend) {
            int i = 0;
            while (i < 5) {
                animationList.add(copyAnimation(BREATHE));
                animationList.add(copyAnimation(BREATHE_BLINK));
                i++;
            }
            return animationList;
        } else {
            // The gift scene is added only when MagicViewState.shouldShowGift() is true at build
            // time, after one idle pair of its own.
            if (MagicViewState.shouldShowGift()) {
                animationList.add(copyAnimation(BREATHE));
                animationList.add(copyAnimation(BREATHE_BLINK));
                animationList.addAll(getGiftSequence());
            }

            for (int i = 0; i < 5; i++) {
                animationList.add(copyAnimation(BREATHE));
                animationList.add(copyAnimation(BREATHE_BLINK));
            }
            // The questioning scene is chosen by whether the current millisecond count is even. It
            // is read at build time, so the same call can give a different list a moment later.
            if (System.currentTimeMillis() % 2 == 0) {
                animationList.addAll(getQuestioningSequence());
            } else {
                animationList.addAll(getQuestioningSequenceAlt());
            }
            for (int i = 0; i < 3; i++) {
                animationList.add(copyAnimation(BREATHE));
                animationList.add(copyAnimation(BREATHE_BLINK));
            }
            // A second, separate clock read picks the closing routine. Its parity need not match
            // the earlier read, so every pairing of questioning scene and closing routine can
            // occur.
            if (System.currentTimeMillis() % 2 == 0) {
                animationList.add(copyAnimation(DUOMAOMAO_DODGE));
                animationList.add(copyAnimation(DUOMAOMAO_BRAIN_OUT));
                // DUOMAOMAO_SPEECH spans 323 to 346, which is 24 frames. Two seconds is 30 frames,
                // so this gives one full copy with cwpy014, then a copy ending at 323 + 6 - 1 =
                // 328.
                animationList.addAll(repeatAnimation(2f, copyAnimation(DUOMAOMAO_SPEECH), "cwpy014"));
                animationList.add(copyAnimation(DUOMAOMAO_BRAIN_RETRACT));
                // Two seconds of the two-frame blank clip gives 15 copies. The empty voice name
                // leaves all of them without a sound set.
                animationList.addAll(repeatAnimation(2f, copyAnimation(BLANK_FRAME), ""));
                animationList.addAll(repeatAnimation(2f, copyAnimation(DUOMAOMAO_SPEECH), "cwpy015"));
                // The peek branch ends with FALL_FROM_SIDE, the same closing clip used by
                // getIntroSequence and getDuomaomaoShortSequence.
                animationList.add(copyAnimation(FALL_FROM_SIDE));
            } else {
                // The other parity case uses the belly-touch routine instead of the peek.
                animationList.addAll(getTouchSequence());
            }
            return animationList;
        }
    }

    /**
     * Plays questioning speech, then points at an icon at the top (layout type 1) or at the bottom
     * (any other layout). The pointing start clip carries an end callback that posts message code
     * 1.
     */
    public List<MagicViewSVGAAnimationBean> getQuestioningSequence() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "int()", new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<MagicViewSVGAAnimationBean> animationList = new LinkedList<>();
        animationList.add(copyAnimation(QUESTION_SPEECH_START));
        // Three seconds is 45 frames over the 25-frame loop at 269 to 293: one full copy with
        // cwpy016, then a copy ending at 269 + 20 - 1 = 288.
        animationList.addAll(repeatAnimation(3f, copyAnimation(QUESTION_SPEECH_LOOP), "cwpy016"));
        animationList.add(copyAnimation(QUESTION_SPEECH_END));

        // Only layout type 1 takes the top pointing clips. Every other value, including ones not
        // handled anywhere here, falls to the bottom clips.
        if (MagicViewLayoutConfig.getLayoutType() == 1) {
            MagicViewSVGAAnimationBean pointSideStart = copyAnimation(POINT_SIDE_TOP_START);
            // The callback is attached to the start clip, so its event is tied to the end of that
            // clip and not to the end of the whole list.
            pointSideStart.setAnimationEndCallback(new AnimationEndCallback() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationEnd() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "do()", new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // Posts MagicViewMessageBean code 1 with empty text under the "MAGIC_VIEW"
                    // tag. The bottom branch posts the same code.
                    RxBus.get().post("MAGIC_VIEW", new MagicViewMessageBean(1, ""));
                }
            });
            animationList.add(pointSideStart);
            // Five seconds is 75 frames over a 25-frame loop. Two full copies are added, and the
            // remaining 25 go through the cut branch, so the third copy still ends at 414.
            animationList.addAll(repeatAnimation(5f, copyAnimation(POINT_SIDE_TOP_LOOP), "cwpy017"));
            animationList.add(copyAnimation(POINT_SIDE_TOP_END));
        } else {
            MagicViewSVGAAnimationBean pointBelowStart = copyAnimation(POINT_SIDE_BOTTOM_START);
            pointBelowStart.setAnimationEndCallback(new AnimationEndCallback() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationEnd() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "do()", new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    RxBus.get().post("MAGIC_VIEW", new MagicViewMessageBean(1, ""));
                }
            });
            animationList.add(pointBelowStart);
            animationList.addAll(repeatAnimation(5f, copyAnimation(POINT_SIDE_BOTTOM_LOOP), "cwpy017"));
            animationList.add(copyAnimation(POINT_SIDE_BOTTOM_END));
        }

        return animationList;
    }

    /**
     * A variant of the questioning scene that depends on BusAndLogoState.logoState. State 0 gives
     * only an idle pair. Any other state gives questioning speech followed by pointing clips
     * chosen by layout and logo state, some with an end callback posting code 4.
     */
    public List<MagicViewSVGAAnimationBean> getQuestioningSequenceAlt() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "new()", new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<MagicViewSVGAAnimationBean> animationList = new LinkedList<>();
        // With logo state 0, the method returns a single BREATHE/BREATHE_BLINK pair and adds no
        // speech.
        if (BusAndLogoState.logoState == 0) {
            animationList.add(copyAnimation(BREATHE));
            animationList.add(copyAnimation(BREATHE_BLINK));
            return animationList;
        } else {
            animationList.add(copyAnimation(QUESTION_SPEECH_START));
            // The 3-second questioning loop gives the same two copies as in
            // getQuestioningSequence, the second ending at 288.
            animationList.addAll(repeatAnimation(3f, copyAnimation(QUESTION_SPEECH_LOOP), "cwpy016"));
            animationList.add(copyAnimation(QUESTION_SPEECH_END));

            if (MagicViewLayoutConfig.getLayoutType() == 1) {

                // In layout type 1, logo state 1 points with the side-bottom clips and no
                // callback. Every other non-zero state uses the portrait-below clips, whose start
                // clip posts code 4.
                if (BusAndLogoState.logoState == 1) {
                    animationList.add(copyAnimation(POINT_SIDE_BOTTOM_START));
                    animationList.addAll(repeatAnimation(5f, copyAnimation(POINT_SIDE_BOTTOM_LOOP), "cwpy018"));
                    animationList.add(copyAnimation(POINT_SIDE_BOTTOM_END));
                } else {
                    MagicViewSVGAAnimationBean pointSideStart = copyAnimation(POINT_BELOW_START);
                    pointSideStart.setAnimationEndCallback(new AnimationEndCallback() {

                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onAnimationEnd() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "do()", new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            // This scene posts code 4, while getQuestioningSequence posts code 1
                            // from its pointing start clip.
                            RxBus.get().post("MAGIC_VIEW", new MagicViewMessageBean(4, ""));
                        }
                    });
                    animationList.add(pointSideStart);
                    // POINT_BELOW_LOOP spans 623 to 647, which is 25 frames. Five seconds gives
                    // three copies, and the last one ends at 647.
                    animationList.addAll(repeatAnimation(5f, copyAnimation(POINT_BELOW_LOOP), "cwpy018"));
                    animationList.add(copyAnimation(POINT_BELOW_END));
                }

            } else {

                // In other layouts, logo state 1 points with the side-bottom clips and any other
                // non-zero state uses the middle clips. Both start clips post code 4.
                if (BusAndLogoState.logoState == 1) {
                    MagicViewSVGAAnimationBean pointSideStart = copyAnimation(POINT_SIDE_BOTTOM_START);
                    pointSideStart.setAnimationEndCallback(new AnimationEndCallback() {

                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onAnimationEnd() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "do()", new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            RxBus.get().post("MAGIC_VIEW", new MagicViewMessageBean(4, ""));
                        }
                    });
                    animationList.add(pointSideStart);
                    animationList.addAll(repeatAnimation(5f, copyAnimation(POINT_SIDE_BOTTOM_LOOP), "cwpy018"));
                    animationList.add(copyAnimation(POINT_SIDE_BOTTOM_END));
                } else {
                    MagicViewSVGAAnimationBean pointSideStart = copyAnimation(POINT_SIDE_MID_START);
                    pointSideStart.setAnimationEndCallback(new AnimationEndCallback() {

                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onAnimationEnd() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "do()", new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            RxBus.get().post("MAGIC_VIEW", new MagicViewMessageBean(4, ""));
                        }
                    });
                    animationList.add(pointSideStart);
                    animationList.addAll(repeatAnimation(5f, copyAnimation(POINT_SIDE_MID_LOOP), "cwpy018"));
                    animationList.add(copyAnimation(POINT_SIDE_MID_END));
                }

            }

            return animationList;
        }
    }


    /**
     * Front greeting with sound cwpy001, timed greeting loop, 3 seconds of normal speech, then an
     * idle pair.
     */
    public List<MagicViewSVGAAnimationBean> getGreetingSequence() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "try()", new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<MagicViewSVGAAnimationBean> animationList = new LinkedList<>();
        MagicViewSVGAAnimationBean greetStart = copyAnimation(GREET_START);
        greetStart.setSoundName("cwpy001");
        animationList.add(greetStart);
        // One GREET_LOOP plays silently before the timed repeat. The 1-second repeat is 15 frames
        // over a 12-frame loop: one full copy, then a copy ending at 105 + 3 - 1 = 107.
        animationList.add(copyAnimation(GREET_LOOP));
        animationList.addAll(repeatAnimation(1f, copyAnimation(GREET_LOOP), "cwpy004"));
        animationList.add(copyAnimation(GREET_END));
        animationList.add(copyAnimation(NORMAL_SPEECH_START));
        // Three seconds is 45 frames of the 25-frame speech loop: one full copy with cwpy007, then
        // a copy ending at 138 + 20 - 1 = 157.
        animationList.addAll(repeatAnimation(3f, copyAnimation(NORMAL_SPEECH_LOOP), "cwpy007"));
        animationList.add(copyAnimation(NORMAL_SPEECH_END));
        animationList.add(copyAnimation(BREATHE));
        animationList.add(copyAnimation(BREATHE_BLINK));
        return animationList;
    }

    /**
     * Same shape as getGreetingSequence, but with a single silent GREET_LOOP, no timed greeting
     * repeat, and a longer speech section with sound cwpy008.
     */
    public List<MagicViewSVGAAnimationBean> getGreetingShortSequence() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "byte()", new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }

        List<MagicViewSVGAAnimationBean> animationList = new LinkedList<>();
        MagicViewSVGAAnimationBean greetStart = copyAnimation(GREET_START);
        greetStart.setSoundName("cwpy001");
        animationList.add(greetStart);
        animationList.add(copyAnimation(GREET_LOOP));
        animationList.add(copyAnimation(GREET_END));
        animationList.add(copyAnimation(NORMAL_SPEECH_START));
        // Five seconds is 75 frames. Two full copies are added and the last 25 go through the cut
        // branch, so all three copies end at 162.
        animationList.addAll(repeatAnimation(5f, copyAnimation(NORMAL_SPEECH_LOOP), "cwpy008"));
        animationList.add(copyAnimation(NORMAL_SPEECH_END));
        animationList.add(copyAnimation(BREATHE));
        animationList.add(copyAnimation(BREATHE_BLINK));
        return animationList;
    }

    /**
     * Happy speech for 4 seconds with cwpy010, then an idle pair.
     */
    public List<MagicViewSVGAAnimationBean> getHappySpeechSequence() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "case()", new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<MagicViewSVGAAnimationBean> animationList = new LinkedList<>();
        animationList.add(copyAnimation(HAPPY_SPEECH_START));
        // HAPPY_SPEECH_LOOP spans 183 to 207, which is 25 frames. Sixty frames gives two full
        // copies, then a copy ending at 183 + 10 - 1 = 192.
        animationList.addAll(repeatAnimation(4f, copyAnimation(HAPPY_SPEECH_LOOP), "cwpy010"));
        animationList.add(copyAnimation(HAPPY_SPEECH_END));
        animationList.add(copyAnimation(BREATHE));
        animationList.add(copyAnimation(BREATHE_BLINK));
        return animationList;
    }

    /**
     * Aggrieved speech for 5 seconds with cwpy012, then an idle pair.
     */
    public List<MagicViewSVGAAnimationBean> getAggrievedSpeechSequence() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "char()", new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<MagicViewSVGAAnimationBean> animationList = new LinkedList<>();
        animationList.add(copyAnimation(AGGRIEVED_SPEECH_START));
        // AGGRIEVED_SPEECH_LOOP spans 226 to 250. Seventy-five frames gives three 25-frame copies,
        // and the last one still ends at 250.
        animationList.addAll(repeatAnimation(5f, copyAnimation(AGGRIEVED_SPEECH_LOOP), "cwpy012"));
        animationList.add(copyAnimation(AGGRIEVED_SPEECH_END));
        animationList.add(copyAnimation(BREATHE));
        animationList.add(copyAnimation(BREATHE_BLINK));
        return animationList;
    }

    /**
     * Differs from getHappySpeechSequence only by the shorter 3-second loop and the sound cwpy013.
     */
    public List<MagicViewSVGAAnimationBean> getHappySpeechSequenceB() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "else()", new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<MagicViewSVGAAnimationBean> animationList = new LinkedList<>();
        animationList.add(copyAnimation(HAPPY_SPEECH_START));
        // Forty-five frames gives one full copy, then a copy ending at 183 + 20 - 1 = 202.
        animationList.addAll(repeatAnimation(3f, copyAnimation(HAPPY_SPEECH_LOOP), "cwpy013"));
        animationList.add(copyAnimation(HAPPY_SPEECH_END));
        animationList.add(copyAnimation(BREATHE));
        animationList.add(copyAnimation(BREATHE_BLINK));
        return animationList;
    }

    /**
     * Begins with a blank clip whose end posts code 5. In layout type 1 it continues with speech
     * and pointing clips whose end clip posts code 6. In other layouts it plays a walking routine,
     * a blank clip posting code 6, further blank padding and the side-peek entrance.
     */
    public List<MagicViewSVGAAnimationBean> getBlankFrameSequence() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "goto()", new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<MagicViewSVGAAnimationBean> animationList = new LinkedList<>();
        MagicViewSVGAAnimationBean animation = copyAnimation(BLANK_FRAME);
        // The leading blank clip posts code 5 when it ends. This same bean object is also passed
        // to repeatAnimation in the non-layout-1 branch below.
        animation.setAnimationEndCallback(new AnimationEndCallback() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationEnd() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "do()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                RxBus.get().post("MAGIC_VIEW", new MagicViewMessageBean(5, ""));
            }
        });
        animationList.add(animation);
        // Layout type 1 talks for 4 seconds with cwpy019, which is 60 frames: two full copies,
        // then a copy ending at 138 + 10 - 1 = 147.
        if (MagicViewLayoutConfig.getLayoutType() == 1) {
            animationList.add(copyAnimation(NORMAL_SPEECH_START));
            animationList.addAll(repeatAnimation(4f, copyAnimation(NORMAL_SPEECH_LOOP), "cwpy019"));
            animationList.add(copyAnimation(NORMAL_SPEECH_END));
            // The portrait-below pointing clips are used only when the logo state is not 1 and
            // AdManagerPao.isMediaWelcomReOnlyOne() is false. Otherwise the side-bottom clips are
            // used. Both paths end on a clip that posts code 6.
            if (BusAndLogoState.logoState != 1 && !AdManagerPao.isMediaWelcomReOnlyOne()) {
                animationList.add(copyAnimation(POINT_BELOW_START));

                // Four seconds of the 25-frame POINT_BELOW_LOOP gives two full copies, then a copy
                // ending at 623 + 10 - 1 = 632. The empty voice name leaves all of them silent.
                animationList.addAll(repeatAnimation(4f, copyAnimation(POINT_BELOW_LOOP), ""));
                MagicViewSVGAAnimationBean animation2 = copyAnimation(POINT_BELOW_END);
                animation2.setAnimationEndCallback(new AnimationEndCallback() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onAnimationEnd() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "do()", new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        RxBus.get().post("MAGIC_VIEW", new MagicViewMessageBean(6, ""));
                    }
                });
                animationList.add(animation2);
            } else {
                animationList.add(copyAnimation(POINT_SIDE_BOTTOM_START));
                // The side-bottom loop spans 476 to 500. Four seconds gives two full copies, then
                // a copy ending at 485.
                animationList.addAll(repeatAnimation(4f, copyAnimation(POINT_SIDE_BOTTOM_LOOP), ""));
                MagicViewSVGAAnimationBean animation2 = copyAnimation(POINT_SIDE_BOTTOM_END);
                animation2.setAnimationEndCallback(new AnimationEndCallback() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onAnimationEnd() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "do()", new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        RxBus.get().post("MAGIC_VIEW", new MagicViewMessageBean(6, ""));
                    }
                });
                animationList.add(animation2);
            }

        } else {
            // In other layouts, the sound cwpy019 is set directly on the first walking clip
            // instead of through repeatAnimation.
            MagicViewSVGAAnimationBean qiqiWalkSpeech = copyAnimation(WALK_SPEECH);
            qiqiWalkSpeech.setSoundName("cwpy019");
            animationList.add(qiqiWalkSpeech);

            // WALK_SPEECH_POINT spans 510 to 535, which is 26 frames. Eight seconds is 120 frames:
            // four full copies (120, 94, 68, 42, 16), then a copy ending at 510 + 16 - 1 = 525.
            animationList.addAll(repeatAnimation(8f, copyAnimation(WALK_SPEECH_POINT), ""));
            // WALK_CENTER spans 560 to 584. Thirty frames gives one full copy, then a copy ending
            // at 564.
            animationList.addAll(repeatAnimation(2f, copyAnimation(WALK_CENTER), ""));
            // A separate blank clip carries the code-6 callback in this branch, in place of the
            // pointing end clip used in layout type 1.
            MagicViewSVGAAnimationBean animation3 = copyAnimation(BLANK_FRAME);
            animation3.setAnimationEndCallback(new AnimationEndCallback() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationEnd() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "do()", new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    RxBus.get().post("MAGIC_VIEW", new MagicViewMessageBean(6, ""));
                }
            });
            animationList.add(animation3);
            // One second is 15 frames over the two-frame bean `animation`, which already carries
            // the code-5 callback. That gives seven full deepCopyObject copies of it, then one
            // ending at 611, eight in all.
            animationList.addAll(repeatAnimation(1f, animation, ""));
            // The tail is the same peek greeting with cwpy001, retract and drop-in that
            // getDuomaomaoShortSequence builds.
            MagicViewSVGAAnimationBean duomaomaoGreet = copyAnimation(DUOMAOMAO_GREET);
            duomaomaoGreet.setSoundName("cwpy001");
            animationList.add(duomaomaoGreet);
            animationList.add(copyAnimation(DUOMAOMAO_BRAIN_RETRACT));
            animationList.add(copyAnimation(FALL_FROM_SIDE));
        }
        return animationList;
    }

    /**
     * The side-peek entrance on its own: greeting with cwpy001, retract, then falling in from the
     * side.
     */
    public List<MagicViewSVGAAnimationBean> getDuomaomaoShortSequence() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "long()", new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<MagicViewSVGAAnimationBean> animationList = new LinkedList<>();
        MagicViewSVGAAnimationBean duomaomaoGreet = copyAnimation(DUOMAOMAO_GREET);
        duomaomaoGreet.setSoundName("cwpy001");
        animationList.add(duomaomaoGreet);
        animationList.add(copyAnimation(DUOMAOMAO_BRAIN_RETRACT));
        animationList.add(copyAnimation(FALL_FROM_SIDE));
        return animationList;
    }

    /**
     * Dodges out of view, then pads with blank frames.
     */
    public List<MagicViewSVGAAnimationBean> getDuomaomaoIdleSequence() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "this()", new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<MagicViewSVGAAnimationBean> animationList = new LinkedList<>();
        animationList.add(copyAnimation(DUOMAOMAO_DODGE));
        // Three seconds is 45 frames over the two-frame blank clip: 22 full copies bring the
        // budget down to 1, then a final copy spanning only frame 611, 23 in all.
        animationList.addAll(repeatAnimation(3f, copyAnimation(BLANK_FRAME), ""));
        return animationList;
    }

    /**
     * Happy speech with cwpy020 and no idle tail. The 4-second loop splits as in
     * getHappySpeechSequence, ending at 192.
     */
    public List<MagicViewSVGAAnimationBean> getHappyBriefSequence() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "void()", new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<MagicViewSVGAAnimationBean> animationList = new LinkedList<>();
        animationList.add(copyAnimation(HAPPY_SPEECH_START));
        animationList.addAll(repeatAnimation(4f, copyAnimation(HAPPY_SPEECH_LOOP), "cwpy020"));
        animationList.add(copyAnimation(HAPPY_SPEECH_END));
        return animationList;
    }

    /**
     * Happy speech ending in a callback that may open a recommended app. jsonData is captured and
     * parsed only when the callback runs, not when the list is built.
     */
    public List<MagicViewSVGAAnimationBean> getRecommendAppSequence(String jsonData) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{jsonData}, this, changeQuickRedirect, false, "do(String)", new Class[]{String.class}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<MagicViewSVGAAnimationBean> animationList = new LinkedList<>();
        animationList.add(copyAnimation(HAPPY_SPEECH_START));
        // Forty-five frames gives one full copy with cwpy021, then a copy ending at 202.
        animationList.addAll(repeatAnimation(3f, copyAnimation(HAPPY_SPEECH_LOOP), "cwpy021"));
        MagicViewSVGAAnimationBean animation = copyAnimation(HAPPY_SPEECH_END);
        animation.setAnimationEndCallback(new AnimationEndCallback() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationEnd() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "do()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Gson parses the captured string into a MagicView4LogoBean each time the callback
                // runs.
                final MagicView4LogoBean last = new Gson().fromJson(jsonData, MagicView4LogoBean.class);
                // An empty or null appKey ends the callback with no further action.
                if (TextUtils.isEmpty(last.appKey)) {
                    return;
                }
                // Only when ApkUtil.isDownloaded reports the app key as downloaded is any action
                // taken. Otherwise the callback does nothing.
                if (ApkUtil.isDownloaded(last.appKey)) {
                    // The open request goes through UIUtil.postTaskSafely instead of running
                    // inside the callback itself.
                    UIUtil.postTaskSafely(new Runnable() {

                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            // MagicViewRecommendHelper.buildRecommendApp turns the parsed bean
                            // into the argument that MarketUtil.openRecommendApp expects.
                            MarketUtil.openRecommendApp(MagicViewRecommendHelper.buildRecommendApp(last));
                        }
                    });
                }
            }
        });
        animationList.add(animation);
        return animationList;
    }

    /**
     * Same shape and timing as getHappyBriefSequence, with sound cwpy023.
     */
    public List<MagicViewSVGAAnimationBean> getHappyCoreSequence() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "break()", new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<MagicViewSVGAAnimationBean> animationList = new LinkedList<>();
        animationList.add(copyAnimation(HAPPY_SPEECH_START));
        animationList.addAll(repeatAnimation(4f, copyAnimation(HAPPY_SPEECH_LOOP), "cwpy023"));
        animationList.add(copyAnimation(HAPPY_SPEECH_END));
        return animationList;
    }

    /**
     * Happy speech whose end clip launches the given package. Then a single BREATHE follows,
     * without BREATHE_BLINK.
     */
    public List<MagicViewSVGAAnimationBean> getLaunchAppSequence(final String packageName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{packageName}, this, changeQuickRedirect, false, "if(String)", new Class[]{String.class}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<MagicViewSVGAAnimationBean> animationList = new LinkedList();
        animationList.add(copyAnimation(HAPPY_SPEECH_START));
        // Forty-five frames gives one full copy with cwpy022, then a copy ending at 202.
        animationList.addAll(repeatAnimation(3f, copyAnimation(HAPPY_SPEECH_LOOP), "cwpy022"));
        MagicViewSVGAAnimationBean animation = copyAnimation(HAPPY_SPEECH_END);
        animation.setAnimationEndCallback(new AnimationEndCallback() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationEnd() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "do()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // An empty or null package name makes the callback return without launching
                // anything.
                if (TextUtils.isEmpty(packageName)) {
                    return;
                }
                // The launch is attempted only if ApkUtil.isInstalled reports the package as
                // present, and it is called with false as its second argument.
                if (ApkUtil.isInstalled(packageName)) {
                    ApkUtil.launchApp(packageName, false);
                }
            }
        });
        animationList.add(animation);
        animationList.add(copyAnimation(BREATHE));
        return animationList;
    }

    /**
     * Aggrieved speech with the sound nowifi_we_re and no idle tail.
     */
    public List<MagicViewSVGAAnimationBean> getNoWifiSequence() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "catch()", new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<MagicViewSVGAAnimationBean> animationList = new LinkedList<>();
        animationList.add(copyAnimation(AGGRIEVED_SPEECH_START));
        // Sixty frames over the 25-frame aggrieved loop gives two full copies, then a copy ending
        // at 226 + 10 - 1 = 235.
        animationList.addAll(repeatAnimation(4f, copyAnimation(AGGRIEVED_SPEECH_LOOP), "nowifi_we_re"));
        animationList.add(copyAnimation(AGGRIEVED_SPEECH_END));
        return animationList;
    }

    /**
     * Picks one of four short routines at random and returns that builder's list unchanged.
     */
    public List<MagicViewSVGAAnimationBean> getRandomSequence() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "class()", new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        // The Random is seeded with the current time on every call, and nextInt(4) yields 0 to 3.
        // Values 0, 1 and 2 map to exercise, refuse and ghost face, and 3 to smile.
        int rand = new Random(System.currentTimeMillis()).nextInt(4);
        if (rand == 0) {
            return getExerciseSequence();
        } else if (rand == 1) {
            return getRefuseSequence();
        } else if (rand == 2) {
            return getGhostFaceSequence();
        } else {
            return getSmileSequence();
        }
    }

    /**
     * Belly-touch routine: the start clip, a timed loop with pbs001, then the end clip.
     */
    public List<MagicViewSVGAAnimationBean> getTouchSequence() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "const()", new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<MagicViewSVGAAnimationBean> animationList = new LinkedList<>();
        animationList.add(copyAnimation(TOUCH_START));
        // 3.5 seconds truncates to 52 frames of the 25-frame touch loop: two full copies, then a
        // copy ending at 668 + 2 - 1 = 669.
        animationList.addAll(repeatAnimation(3.5f, copyAnimation(TOUCH_LOOP), "pbs001"));
        animationList.add(copyAnimation(TOUCH_END));
        return animationList;
    }

    /**
     * SMILE_LOOP spans 716 to 771, which is 56 frames. Five seconds is 75 frames: one full copy
     * with pbs002, then a copy ending at 716 + 19 - 1 = 734.
     */
    public List<MagicViewSVGAAnimationBean> getSmileSequence() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "final()", new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<MagicViewSVGAAnimationBean> animationList = new LinkedList<>();
        animationList.add(copyAnimation(SMILE_START));
        animationList.addAll(repeatAnimation(5f, copyAnimation(SMILE_LOOP), "pbs002"));
        animationList.add(copyAnimation(SMILE_END));
        return animationList;
    }

    /**
     * REFUSE_LOOP spans 790 to 806, which is 17 frames. One second is only 15 frames, so the cut
     * branch runs at once and gives a single copy ending at 804 that carries pbs004.
     */
    public List<MagicViewSVGAAnimationBean> getRefuseSequence() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "float()", new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<MagicViewSVGAAnimationBean> animationList = new LinkedList<>();
        animationList.add(copyAnimation(REFUSE_START));
        animationList.addAll(repeatAnimation(1f, copyAnimation(REFUSE_LOOP), "pbs004"));
        animationList.add(copyAnimation(REFUSE_END));
        return animationList;
    }

    /**
     * GHOST_FACE_LOOP spans 823 to 835, which is 13 frames. Fifteen frames gives one full copy
     * with pbs003, then a copy ending at 824.
     */
    public List<MagicViewSVGAAnimationBean> getGhostFaceSequence() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "short()", new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<MagicViewSVGAAnimationBean> animationList = new LinkedList<>();
        animationList.add(copyAnimation(GHOST_FACE_START));
        animationList.addAll(repeatAnimation(1f, copyAnimation(GHOST_FACE_LOOP), "pbs003"));
        animationList.add(copyAnimation(GHOST_FACE_END));
        return animationList;
    }

    /**
     * The sound pbs005 sits on the start clip. The loop is called with an empty voice name, so
     * none of its copies gets a sound.
     */
    public List<MagicViewSVGAAnimationBean> getExerciseSequence() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "super()", new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<MagicViewSVGAAnimationBean> animationList = new LinkedList<>();
        MagicViewSVGAAnimationBean mvStart = copyAnimation(EXERCISE_START);
        mvStart.setSoundName("pbs005");
        animationList.add(mvStart);
        // EXERCISE_LOOP spans 862 to 921, which is 60 frames. Nine seconds is 135 frames: two full
        // copies, then a copy ending at 862 + 15 - 1 = 876.
        animationList.addAll(repeatAnimation(9f, copyAnimation(EXERCISE_LOOP), ""));
        animationList.add(copyAnimation(EXERCISE_END));
        return animationList;
    }

    /**
     * Maps a speech type to a playlist. Types 1 to 3 use the cake clips, types 4 to 7 use normal
     * speech, and each choice sets its own sound and loop length. Any other type falls back to
     * getRandomBreathSequence.
     */
    public List<MagicViewSVGAAnimationBean> getSpeechSequenceByType(int animType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(animType)}, this, changeQuickRedirect, false, "do(int)", new Class[]{Integer.TYPE}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<MagicViewSVGAAnimationBean> animationList = new LinkedList<>();
        // 蛋糕说话
        if (1 == animType || 2 == animType || 3 == animType) {
            // The cake start clip is added before the switch, so types 1 to 3 always begin with
            // it.
            animationList.add(copyAnimation(CAKE_SPEECH_START));
            String soundID = "";
            // Type 1 gets 10 seconds: 150 frames over the 25-frame cake-breathe clip. That is five
            // full copies, then a copy ending at 1092 + 25 - 1 = 1116.
            int count = 10;
            // The switch sets only the sound and the loop length. The int count widens to float
            // when passed to repeatAnimation.
            switch (animType) {
                case 1:
                    soundID = "pbs011";
                    break;
                case 2:
                    soundID = "pbs012";
                    // Types 2 and 3 use 4 seconds, which is 60 frames over the 25-frame cake loop:
                    // two full copies, then a copy ending at 1092 + 10 - 1 = 1101.
                    count = 4;
                    break;
                case 3:
                    soundID = "pbs013";
                    count = 4;
                    break;
                default:
                    return getRandomBreathSequence();
            }
            animationList.addAll(repeatAnimation(count, copyAnimation(CAKE_SPEECH_BREATHE), soundID));
            animationList.add(copyAnimation(CAKE_SPEECH_END));
        } else {// 普通说话
            // For every type outside 1 to 3, normal speech start is added first. If the switch
            // then falls to default, this partial list is discarded.
            animationList.add(copyAnimation(NORMAL_SPEECH_START));
            String soundID = "";
            // Types 4 and 5 use 5 seconds, which is 75 frames: three 25-frame copies, with the
            // last going through the cut branch and ending at 162.
            int count = 5;
            switch (animType) {
                case 4:
                    soundID = "pbs014";
                    break;
                case 5:
                    soundID = "pbs015";
                    break;
                case 6:
                    soundID = "pbs016";
                    // Types 6 and 7 use 6 seconds, which is 90 frames: three full copies (90, 65,
                    // 40, 15), then a copy ending at 138 + 15 - 1 = 152.
                    count = 6;
                    break;
                case 7:
                    soundID = "pbs017";
                    count = 6;
                    break;
                // Any type outside 1 to 7, such as 0, 8 or a negative value, returns
                // getRandomBreathSequence instead of the list built so far.
                default:
                    return getRandomBreathSequence();
            }
            animationList.addAll(repeatAnimation(count, copyAnimation(NORMAL_SPEECH_LOOP), soundID));
            animationList.add(copyAnimation(NORMAL_SPEECH_END));
        }
        // Only types 1 to 7 reach this point, and each gets the idle pair as its tail.
        animationList.add(copyAnimation(BREATHE));
        animationList.add(copyAnimation(BREATHE_BLINK));
        return animationList;
    }


    /**
     * Cake scene: pulling the cake out, two separately timed runs of CAKE_SAY, eating, then
     * putting it away.
     */
    public List<MagicViewSVGAAnimationBean> getCakeSequence() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "throw()", new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<MagicViewSVGAAnimationBean> animationList = new LinkedList<>();
        animationList.add(copyAnimation(CAKE_PICK));
        // CAKE_SAY spans 1179 to 1205, which is 27 frames. Thirty frames gives one full copy with
        // pbs008, then a copy ending at 1179 + 3 - 1 = 1181.
        animationList.addAll(repeatAnimation(2f, copyAnimation(CAKE_SAY), "pbs008"));
        // This is a separate repeatAnimation call, so its first copy gets pbs009. Forty-five
        // frames gives one full copy, then a copy ending at 1179 + 18 - 1 = 1196.
        animationList.addAll(repeatAnimation(3f, copyAnimation(CAKE_SAY), "pbs009"));
        animationList.add(copyAnimation(CAKE_EAT));
        animationList.add(copyAnimation(CAKE_RECYCLE));
        return animationList;
    }

    /**
     * Gift scene: pulling out the gift, a timed speech loop, alternating breathe and point clips,
     * then putting the gift away.
     */
    public List<MagicViewSVGAAnimationBean> getGiftSequence() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "while()", new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<MagicViewSVGAAnimationBean> animationList = new LinkedList<>();
        animationList.add(copyAnimation(GIFT_PICK));
        // The recommend type is read from RecommendAppManager on each call. Type 999 gives the
        // speech the sound "superapp", and any other type gives pbs006.
        if (RecommendAppManager.getInstance().getRecommendApp().recommendType == 999) {
            // GIFT_SPEAK spans 1225 to 1256, which is 32 frames. Four seconds is 60 frames: one
            // full copy, then a copy ending at 1225 + 28 - 1 = 1252.
            animationList.addAll(repeatAnimation(4f, copyAnimation(GIFT_SPEAK), "superapp"));
        } else {
            animationList.addAll(repeatAnimation(4f, copyAnimation(GIFT_SPEAK), "pbs006"));
        }
        // Breathe and point alternate, with breathe three times and point twice, before the gift
        // is put away.
        animationList.add(copyAnimation(GIFT_BREATHE));
        animationList.add(copyAnimation(GIFT_POINT));
        animationList.add(copyAnimation(GIFT_BREATHE));
        animationList.add(copyAnimation(GIFT_POINT));
        animationList.add(copyAnimation(GIFT_BREATHE));
        animationList.add(copyAnimation(GIFT_RECYCLE));
        return animationList;
    }

    /**
     * Cheering twice (only the first copy carries pbs007), an idle pair, pointing chosen by layout
     * type, then three idle pairs.
     */
    public List<MagicViewSVGAAnimationBean> getExcitedSequence() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "double()", new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<MagicViewSVGAAnimationBean> animationList = new LinkedList<>();
        MagicViewSVGAAnimationBean cheeringAnimation = copyAnimation(GIFT_EXCITE);
        cheeringAnimation.setSoundName("pbs007");
        animationList.add(cheeringAnimation);
        animationList.add(copyAnimation(GIFT_EXCITE));
        animationList.add(copyAnimation(BREATHE));
        animationList.add(copyAnimation(BREATHE_BLINK));
        if (MagicViewLayoutConfig.getLayoutType() == 1) {
            animationList.add(copyAnimation(POINT_SIDE_TOP_START));
            // Seventy-five frames of the 25-frame pointing loop gives three copies, with the last
            // going through the cut branch. It ends at 414 here and at 457 in the middle-pointing
            // branch.
            animationList.addAll(repeatAnimation(5f, copyAnimation(POINT_SIDE_TOP_LOOP), "cwpy018"));
            animationList.add(copyAnimation(POINT_SIDE_TOP_END));
        } else {
            animationList.add(copyAnimation(POINT_SIDE_MID_START));
            animationList.addAll(repeatAnimation(5f, copyAnimation(POINT_SIDE_MID_LOOP), "cwpy018"));
            animationList.add(copyAnimation(POINT_SIDE_MID_END));
        }
        for (int i = 0; i < 3; i++) {
            animationList.add(copyAnimation(BREATHE));
            animationList.add(copyAnimation(BREATHE_BLINK));
        }
        return animationList;
    }

    // Splits the given duration into copies of the animation; the last copy is cut short,
    // and only the first copy carries the sound.
    private List<MagicViewSVGAAnimationBean> repeatAnimation(float timeSec, MagicViewSVGAAnimationBean start, String voiceName) {
        // The arguments are boxed into an array so that PatchProxy can match this method's
        // signature string.
        Object[] args = new Object[3];
        args[0] = new Float(timeSec);
        // Tracks whether a segment has been added yet, so the sound goes on exactly one copy
        // whichever branch adds the first segment.
        boolean firstSegment = true;
        args[1] = start;
        args[2] = voiceName;
        Class<?>[] paramTypes = new Class[3];
        paramTypes[0] = Float.TYPE;
        paramTypes[1] = MagicViewSVGAAnimationBean.class;
        paramTypes[2] = String.class;
        PatchProxyResult result = PatchProxy.proxy(args, this, changeQuickRedirect, false, "do(float,MagicViewSVGAAnimationBean,String)", paramTypes, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<MagicViewSVGAAnimationBean> animationList = new LinkedList<>();
        // The float-to-int cast truncates toward zero. A budget under 1/15 of a second, zero or
        // negative gives zero or less, the loop never runs, and the returned list is empty.
        int framesNeeded = (int) (timeSec * FRAMES_PER_SECOND);
        // Inclusive frame count of the clip. For BLANK_FRAME, 612 - 611 + 1 = 2.
        int startAnimationLength = (start.endFrame - start.startFrame) + 1;
        // Whole copies are added while more frames remain than one copy holds. The remainder goes
        // into a single shortened copy. For example, 7 seconds of NORMAL_SPEECH_LOOP (frames
        // 138..162, 25 long) gives 105 frames. That is four full copies (105 -> 80 -> 55 -> 30 ->
        // 5), then a final copy ending at 138 + 5 - 1 = 142.
        while (framesNeeded > 0) {
            // Each segment is its own deepCopyObject result of start. This method never edits
            // start itself.
            MagicViewSVGAAnimationBean animationToAdd = MagicViewSVGAAnimationBean.deepCopyObject(start);
            int newRemainingFrames = framesNeeded - startAnimationLength;
            // Strictly greater than zero, so the budget left after this copy must still be
            // positive for it to be added at full length.
            if (newRemainingFrames > 0) {
                if (firstSegment) {
                    // An empty or null voiceName leaves the segment's sound name as deepCopyObject
                    // produced it.
                    if (!TextUtils.isEmpty(voiceName)) {
                        animationToAdd.setSoundName(voiceName);
                    }
                    firstSegment = false;
                }
                animationList.add(animationToAdd);
                framesNeeded = newRemainingFrames;
            } else {
                // The last segment is cut by moving only endFrame. The end stays startFrame +
                // remaining budget - 1, so the segment still begins at the loop's first frame. When
                // the remainder equals the copy length exactly, this branch runs instead of the
                // full-copy branch.
                animationToAdd.endFrame = animationToAdd.startFrame + framesNeeded - 1;
                // If the whole budget fits in one copy, this shortened copy is the first segment
                // and takes the sound. getRefuseSequence is an example, with a single copy ending
                // at 804.
                if (firstSegment) {
                    if (!TextUtils.isEmpty(voiceName)) {
                        animationToAdd.setSoundName(voiceName);
                    }
                    firstSegment = false;
                }
                animationList.add(animationToAdd);
                // Setting the budget to zero ends the loop after the shortened segment, so at most
                // one cut copy is ever added.
                framesNeeded = 0;
            }
        }
        // Callers append this list with addAll directly after the start clip, so the segments play
        // in the order they were added.
        return animationList;
    }
}
