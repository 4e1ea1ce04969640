/*
 * Plays one character from a single SVGA asset by treating each animation bean as a frame range of
 * the same video. A per-frame callback steps the shared player to each bean's start frame and
 * moves to the next queued bean once its end frame is reached. Public entry points pick a sequence
 * from LittleFriendsAnimations and pass it to playAnimations, which waits on background threads
 * for the asset and for the delay after PluginMagicView.initMagicViewTime, then posts to the
 * handler to fill the queue. Callers set restartPending first when the new list must replace what
 * is playing instead of following it. Sprite images are loaded only for the frame ranges of queued
 * animations, and open-animation timestamps are kept in KeyChainUtil or Once depending on
 * App.writeSDCard.
 */
package com.jalnoren.plugin.magicview.littlefriends;

import android.content.Context;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.jalnoren.analytics.AiolosAnalytics;
import com.jalnoren.app.App;
import com.jalnoren.plugin.magicview.PluginMagicView;
import com.jalnoren.plugin.magicview.R;
import com.jalnoren.plugin.magicview.busand4logo.BusAndLogoState;
import com.jalnoren.plugin.magicview.common.MagicViewLayoutConfig;
import com.jalnoren.plugin.magicview.common.MagicViewMessageBean;
import com.jalnoren.plugin.magicview.common.MagicViewSVGAAnimationBean;
import com.jalnoren.plugin.magicview.common.MagicViewState;
import com.jalnoren.plugin.magicview.littlefriends.recommendapp.LittleFriendsRecommendAppBean;
import com.jalnoren.plugin.magicview.littlefriends.recommendapp.RecommendAppConfig;
import com.jalnoren.plugin.magicview.littlefriends.recommendapp.RecommendAppManager;
import com.jalnoren.umeng.UmengAnalytics;
import com.jalnoren.utils.KeyChainUtil;
import com.jalnoren.utils.MediaPlayerUtil;
import com.jalnoren.utils.NotchScreenUtil;
import com.jalnoren.utils.RxBus;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.opensource.svgaplayer.SVGAVideoSpriteEntity;
import com.superdo.magina.autolayout.util.LayoutUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import jonathanfinerty.once.Once;

import org.jetbrains.annotations.NotNull;

/**
 * 小伙伴动画控制类
 */
public class LittleFriendsAnimationController {

    /**
     * Minimum age in milliseconds of PluginMagicView.initMagicViewTime before a posted
     * playAnimations step may run; a window shown before this age sets skipNextShow.
     */
    private static final int INIT_WAIT_MILLIS = 2000;
    /**
     * SVGA资源路径
     */
    private final String svgaPath = "svga/qjqiqi_bones.svga";
    /**
     * 动画要使用的VideoEntity
     */
    private SVGAVideoEntity videoEntity;
    /**
     * The only player; every sequence is a frame range of the same video, so switching animations
     * means stepping this view to another frame rather than loading another file.
     */
    private SVGAImageView svgaImageView;
    /**
     * 点击区域View
     */
    private View clickView;
    /**
     * SVGA是否加载好了的标识
     */
    private static boolean svgaLoaded;
    /**
     * 动画所在的根布局
     */
    private LinearLayout rootView;
    /**
     * 本地运行时使用的context
     */
    private Context context;
    /**
     * 当前正在播放的动画
     */
    private MagicViewSVGAAnimationBean currentAnimation;
    /**
     * 动画队列
     */
    private BlockingQueue<MagicViewSVGAAnimationBean> animationQueue = new LinkedBlockingQueue<>();

    /**
     * Read in playSound so that no sound starts while the screen is off.
     */
    private PowerManager powerManager;

    /**
     * Set by callers before playAnimations; the posted step then stops sounds and playback, clears
     * the queue, starts the first new bean at once and resets this flag. If it is false, the new
     * list is only appended behind whatever is already queued.
     */
    private boolean restartPending = false;
    /**
     * Set together with restartPending; in the shown code it is only reset in onStep when an
     * animation reaches its end frame.
     */
    private boolean switchPending = false;
    /**
     * Ids returned by MediaPlayerUtil.playSound, kept so that restart and stop can end sounds
     * still playing from the previous animation.
     */
    private List<Integer> soundIds = new LinkedList<>();
    /**
     * 是否启动第一次创建时
     */
    private boolean isFirstOpen = true;
    /**
     * 跳过下一次窗口显示
     */
    private boolean skipNextShow = false;

    /**
     * Keys for Once and KeyChainUtil; when App.writeSDCard is true the time keys hold a
     * millisecond timestamp string in KeyChainUtil, otherwise Once records when the mark was made.
     */
    private final String newUserFirstOpenKey = "show_new_user_first_open_animation";
    private final String openAnimationKey = "show_open_animation";
    private final String birthdayAnimationKey = "show_birthday_animation_time";
    private final String festivalAnimationKey = "show_festival_animation_time";
    private final String exceedThreeDayKey = "show_exceed_three_day_animation_time";
    private final String withinThreeDayKey = "show_within_three_day_animation_time";
    /**
     * Used only as a 500 ms click debounce marker.
     */
    private final String clickRepetitionKey = "little_friends_manger_click_repetition_check";

    /**
     * The layout must contain both child ids, because the callback and the click listener are set
     * on the looked-up views without null checks.
     */
    public LittleFriendsAnimationController(LinearLayout rootView) {
        context = rootView.getContext();
        powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        this.rootView = rootView;
        // 获取SVGAImageView
        svgaImageView = rootView.findViewById(R.id.little_friends_svga_image_view);
        clickView = rootView.findViewById(R.id.little_friends_svga_image_click_view);
        // 监听动画播放的每一帧
        svgaImageView.setCallback(new SvgaStepCallback());
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 500毫秒内的重复点击不处理
                if (Once.beenDone(500L, clickRepetitionKey)) {
                    return;
                }
                // The mark is made only for accepted clicks, so the 500 ms window is measured from
                // the last click that got through, not from the last tap.
                Once.markDone(clickRepetitionKey);
                // 点击统计
                UmengAnalytics.get().sendEvent("32EBDAB0A196669055FF54589757BE38");
                // When recommendations are disabled the click is still counted but triggers
                // nothing else.
                if (RecommendAppConfig.isRecommendDisabled) {
                    return;
                }
                // Clicks act only while the player is animating: a gift animation with an
                // available recommended app posts message type 13 on the "MAGIC_VIEW" RxBus
                // channel, and any other animation gets type 21, which plays the excited sequence.
                if (svgaImageView.isAnimating()) {
                    String animationName = currentAnimation.animationName;
                    if (("qiqi_liwu1".equals(animationName) ||
                            "qiqi_liwu2".equals(animationName) ||
                            "qiqi_liwu3".equals(animationName) ||
                            "qiqi_liwu6".equals(animationName) ||
                            "qiqi_liwu4".equals(animationName)) &&
                            RecommendAppManager.getInstance().isRecommendAvailable()) {
                        // 礼物动画 并且 推荐的APP存在并可显示
                        RxBus.get().post("MAGIC_VIEW", new MagicViewMessageBean(13, ""));
                        // 点击礼物动画统计
                        UmengAnalytics.get().sendEvent("C9116CB2FBF2512710C553264F111322");
                        // The second analytics event carries the recommended app's appKey and is
                        // recorded only when getRecommendApp returns non-null.
                        if (RecommendAppManager.getInstance().getRecommendApp() != null) {
                            AiolosAnalytics.get().recordEvent("C9116CB2FBF2512710C553264F111322", RecommendAppManager.getInstance().getRecommendApp().appKey);
                        }
                    } else {
                        // 播放点击动画
                        playAnimationByType(21, "");
                    }
                }
            }
        });
        // 刘海屏适配
        if (MagicViewLayoutConfig.getLayoutType() == 2 && NotchScreenUtil.hasNotch(context)) {
            // Only layout type 2 on a notched screen is adjusted; the notch unit size is passed as
            // one of the offsets to LayoutUtil.
            LayoutUtil.adapterView4RL(rootView, 0f, 0f, 0f, 0f, NotchScreenUtil.getNotchUnitSize(context), 0);
        }
    }

    /**
     * 异步加载SVGA
     */
    public void loadSvga() {
        // Must run before anything can play, because every wait polls svgaLoaded. On success it
        // stores the entity, turns on anti-aliasing and copies the FPS into
        // LittleFriendsAnimations.FRAMES_PER_SECOND. onError leaves the flag false, so waiters
        // give up after their 60 second limit.
        new SVGAParser(context).parse(svgaPath, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull final SVGAVideoEntity svgaVideoEntity) {
                videoEntity = svgaVideoEntity;
                // 开启抗锯齿
                videoEntity.setAntiAlias(true);
                // 获取动画的FPS
                LittleFriendsAnimations.FRAMES_PER_SECOND = videoEntity.getFPS();
                // The flag is static, so once any instance has loaded the asset, waitForSvgaLoaded
                // returns true for every instance even if this instance's videoEntity is still
                // null; the posted steps return early when videoEntity is null.
                svgaLoaded = true;
            }

            @Override
            public void onError() {
            }
        }, true);
    }

    /**
     * Built while the constructor runs, so it posts to the constructing thread's Looper; a
     * no-argument Handler throws on a thread without a Looper, so the controller must be created
     * on a Looper thread. All view changes from background threads go through it.
     */
    private Handler handler = new Handler();

    /**
     * 等待SVGA加载完成后设置到播放器，并按矩阵状态显示或隐藏
     */
    private void showWhenReady() {
        // The wait sleeps, so it runs on a new thread; the work on views is then posted back to
        // the handler. The video is bound only when the player has no drawable, so repeated calls
        // do not rebind it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!waitForSvgaLoaded()) {
                    // 如果线程返回值为false，则代表加载SVGA出现异常，此时线程结束！
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Another instance can set svgaLoaded before this instance's parse
                        // finishes, so the entity is checked again here.
                        if (videoEntity == null) {
                            return;
                        }
                        // 如果播放器中没有绘制，则设置播放
                        if (svgaImageView.getDrawable() == null) {
                            // 为播放器设置人物
                            svgaImageView.setVideoItem(videoEntity);
                        }
                        if (MagicViewState.isShown()) {
                            rootView.setVisibility(View.VISIBLE);
                        } else {
                            rootView.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 动画运行开始
     *
     * @param animations 使用的动画列表
     */
    public void playAnimations(final List<MagicViewSVGAAnimationBean> animations) {
        // A null or empty list is ignored, and any restartPending or switchPending set by the
        // caller stays set until the next non-empty call.
        if (animations == null || animations.size() <= 0) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 准备SpriteFrames暂不影响渲染，放在另一个线程做这个操作
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs alongside the wait below; if the asset has not been parsed yet,
                        // videoEntity is null and this call does nothing, leaving frame loading to
                        // initSpriteFrames in the posted step.
                        prepareSpriteFrames(animations);
                    }
                }).start();
                if (!waitForSvgaLoaded()) {
                    // 如果线程返回值为false，则代表加载SVGA出现异常，此时线程结束！
                    return;
                }
                // Spins with yield until INIT_WAIT_MILLIS has passed since initialisation, then
                // sleeps 200 ms. For example, init at T and a call at T+500 spins about 1500 ms,
                // so the step runs near T+2200. If initMagicViewTime is 0, the difference is
                // already large and the loop exits at once.
                while (System.currentTimeMillis() - PluginMagicView.initMagicViewTime < INIT_WAIT_MILLIS) {
                    Thread.yield();
                }
                try {
                    Thread.sleep(200);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (videoEntity == null) {
                            //尚未得到videoEntity！
                            return;
                        }
                        // Consumes the skip set by onWindowShown: the whole list is dropped rather
                        // than queued, and restartPending stays set for the next call.
                        if (skipNextShow) {
                            skipNextShow = false;
                            return;
                        }
                        // 如果播放器中没有绘制，则设置播放
                        if (svgaImageView.getDrawable() == null) {
                            // 为播放器设置人物
                            svgaImageView.setVideoItem(videoEntity);
                        }
                        if (MagicViewState.isShown()) {
                            rootView.setVisibility(View.VISIBLE);
                        } else {
                            rootView.setVisibility(View.GONE);
                        }
                        // 是否要中断之前的动画
                        if (restartPending) {
                            // On restart the old sounds, playback and queued beans are all
                            // discarded before the new list is added, so nothing from the previous
                            // sequence plays after it.
                            if (svgaImageView != null) {
                                for (Integer soundId : soundIds) {
                                    MediaPlayerUtil.getInstance().stopSound(soundId);
                                }
                                soundIds.clear();
                            }
                            svgaImageView.stopAnimation();
                            // 清空队列内其他动画
                            animationQueue.clear();
                        }
                        // Without a restart the list is only appended, and onStep reaches it after
                        // the beans ahead of it have played.
                        animationQueue.addAll(animations);
                        // Restart polls the first new bean directly and steps to its start frame,
                        // so the change shows at once instead of waiting for the old bean's end
                        // frame.
                        if (restartPending) {
                            // 第一次开始当前帧是当前列表第一条
                            currentAnimation = animationQueue.poll();
                            if (currentAnimation == null) {
                                return;
                            }
                            // 定位到动画起始位
                            svgaImageView.stepToFrame(currentAnimation.startFrame, true);
                            // 有音效则播放音效
                            if (!TextUtils.isEmpty(currentAnimation.getSoundName())) {
                                playSound(currentAnimation.getSoundName());
                            }
                            // 已处理完中断
                            restartPending = false;
                        }
                        // 更新SVGA资源，仅加载接下来的动画需要的图片！
                        initSpriteFrames();
                    }
                });
            }
        }).start();
    }

    /**
     * 停止动画
     */
    public void stopAnimation() {
        // Returns at once if the root is already GONE, so repeated calls do not touch the queue or
        // sounds. Otherwise the posted step clears the queue before initSpriteFrames, so the frame
        // set passed to the sprites is empty.
        if (rootView.getVisibility() == View.GONE) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // 移除所有Views中的图片信息
                if (svgaImageView != null) {
                    svgaImageView.stopAnimation();
                    animationQueue.clear();
                    initSpriteFrames();
                }
                for (Integer soundId : soundIds) {
                    MediaPlayerUtil.getInstance().stopSound(soundId);
                }
                soundIds.clear();
                // 设置动画所在ViewGroup为隐藏状态
                rootView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 播放音效
     *
     * @param soundName 音效名称
     */
    private void playSound(String soundName) {
        // 屏幕未点亮时不播放
        if (!powerManager.isScreenOn()) {
            return;
        }
        // A sound is skipped while the root is GONE or PluginMagicView.isAtGame is true. The file
        // is looked up as "sound/" + name + ".mp3", for example "hello" becomes "sound/hello.mp3".
        // Any exception is printed and the sound is not tracked in soundIds.
        try {
            if (rootView.getVisibility() == View.GONE) {
                return;
            }
            if (PluginMagicView.isAtGame) {
                // 游戏中
                return;
            }
            int soundId = MediaPlayerUtil.getInstance().playSound("sound/" + soundName + ".mp3", false);
            soundIds.add(soundId);
        } catch (Exception e) {
            System.out.println("===================");
            System.out.println("声音播放异常！");
            System.out.println("===================");
            e.printStackTrace();
        }
    }

    /**
     * Blocks the caller for up to 120 sleeps of 500 ms, 60 seconds in total, and returns early
     * once the flag is set. Every caller in this class runs it on a background thread because it
     * sleeps.
     */
    public static boolean waitForSvgaLoaded() {
        for (int i = 120; !svgaLoaded && i > 0; i--) {
            try {
                // 暂停500毫秒
                Thread.sleep(500);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The result is the flag after the loop; an interrupted sleep is caught and only shortens
        // that one wait.
        if (svgaLoaded) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Within INIT_WAIT_MILLIS of initialisation the next posted playAnimations step is dropped.
     * stopAnimation then hides the root. onStep also calls this method whenever its activity or
     * visibility check fails.
     */
    public void onWindowShown() {
        if (System.currentTimeMillis() - PluginMagicView.initMagicViewTime < INIT_WAIT_MILLIS) {
            // 在魔法矩阵创建初期，跳过一次窗口显示时间！
            skipNextShow = true;
        }
        stopAnimation();
    }

    /**
     * 中断当前动画并重新播放默认动画
     */
    public void restartAnimations() {
        // Does nothing while initMagicViewTime is still 0.
        if (PluginMagicView.initMagicViewTime == 0) {
            return;
        }
        // 动画未播放完时，此方法强制将之前动画停下，并播放新的动画。
        restartPending = true;
        // showWhenReady binds the video and restores visibility, then restartPending makes the
        // random breath sequence replace the current queue.
        showWhenReady();
        playAnimations(LittleFriendsAnimations.getInstance().getRandomBreathSequence());
    }

    /**
     * 同 onWindowShown
     */
    public void onResume() {
        onWindowShown();
    }

    /**
     * 启动默认动画
     */
    public void startIdleAnimation() {
        // When MagicViewState says the view is hidden, the root is set GONE and nothing is queued.
        if (!MagicViewState.isShown()) {
            // 矩阵已被隐藏
            rootView.setVisibility(View.GONE);
            return;
        }
        showWhenReady();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Called before the wait, so it requests frames for the current queue if the
                // entity is already parsed.
                initSpriteFrames();
                if (!waitForSvgaLoaded()) {
                    // 如果线程返回值为false，则代表加载SVGA出现异常，此时线程结束！
                    return;
                }
                // While the bus and logo flag is set, the breath sequence replaces the queue, and
                // the flag is reset 500 ms later on the handler thread; the open and intro choice
                // below is skipped.
                if (BusAndLogoState.playing) {
                    restartPending = true;
                    playAnimations(LittleFriendsAnimations.getInstance().getRandomBreathSequence());
                    // 500毫秒后重置巴士和Logo动画的标识
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            BusAndLogoState.playing = false;
                        }
                    }, 500);
                    return;
                } else {
                    BusAndLogoState.playing = false;
                }
                // Both flags are set and the queue is cleared before a sequence is chosen, so the
                // chosen list starts at once in the posted step.
                restartPending = true;
                switchPending = true;
                animationQueue.clear();
                // Only the first call on this instance chooses between the intro sequence, once
                // per install through Once.THIS_APP_INSTALL, and playOpenAnimation; later calls
                // play a questioning sequence.
                if (isFirstOpen) {
                    isFirstOpen = false;
                    if (!Once.beenDone(Once.THIS_APP_INSTALL, newUserFirstOpenKey)) {
                        // 新用户 第一次点开矩阵
                        playAnimations(LittleFriendsAnimations.getInstance().getIntroSequence());
                        Once.markDone(newUserFirstOpenKey);
                    } else {
                        playOpenAnimation();
                    }
                } else {
                    // 矩阵创建3秒内且正在播放这些说话动画时，不切换其他动画
                    if (System.currentTimeMillis() - PluginMagicView.initMagicViewTime < 3000) {
                        // Within 3000 ms of initialisation, one of the three named speaking
                        // animations is left to finish and nothing new is queued.
                        if (currentAnimation != null) {
                            if ("qiqi_pt_shuohua_2".equals(currentAnimation.animationName) ||
                                    "qiqi_gx_shuohua_2".equals(currentAnimation.animationName) ||
                                    "qiqi_wq_shuohua_2".equals(currentAnimation.animationName)) {
                                return;
                            }
                        }
                    }
                    // The parity of the current millisecond time picks one of the two questioning
                    // variants, so each is chosen about half the time.
                    if (System.currentTimeMillis() % 2 == 0) {
                        playAnimations(LittleFriendsAnimations.getInstance().getQuestioningSequence());
                    } else {
                        playAnimations(LittleFriendsAnimations.getInstance().getQuestioningSequenceAlt());
                    }
                }
            }
        }).start();
    }

    /**
     * Acts only for the first open in the scope Once is given. It reads the last open time, stores
     * the current time, then picks in this order: birthday, festival, more than 3 days away, more
     * than 1 day away, time-of-day greeting. The first four each play at most once per calendar
     * day through isNotDoneToday.
     */
    private void playOpenAnimation() {
        // 本次会话首次打开时，根据上次打开时间选择开场动画
        if (!Once.beenDone(2, openAnimationKey)) {
            // Defaults to now, so a missing stored time gives a gap of about 0 and leads to the
            // time-of-day branch.
            long lastTime = System.currentTimeMillis();
            if (App.writeSDCard) {
                // The default passed is now, so a first run gives a gap of about 0; an unparsable
                // value leaves lastTime at now.
                String openTime = KeyChainUtil.get().getKeyChain(openAnimationKey, System.currentTimeMillis() + "");
                try {
                    lastTime = Long.parseLong(openTime);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Overwritten after reading, so the next session measures its gap from this open.
                KeyChainUtil.get().setKeyChain(openAnimationKey, System.currentTimeMillis() + "");
            } else {
                Date lastClickDate = Once.lastDone(openAnimationKey);
                if (lastClickDate != null) {
                    lastTime = lastClickDate.getTime();
                } else {
                    lastTime = System.currentTimeMillis();
                }
            }
            // Clearing before marking leaves only this open's time recorded, which Once.lastDone
            // returns in the next session.
            Once.clearDone(openAnimationKey);
            Once.markDone(openAnimationKey);
            // The birthday mark is written before the sequence is queued, so a second open on the
            // same day falls through to the festival and gap branches.
            if (MagicViewLayoutConfig.isBirthdayToday() && isNotDoneToday(birthdayAnimationKey)) {
                //生日动画每天只显示一次
                if (App.writeSDCard) {
                    KeyChainUtil.get().setKeyChain(birthdayAnimationKey, System.currentTimeMillis() + "");
                } else {
                    Once.markDone(birthdayAnimationKey);
                }
                playAnimations(LittleFriendsAnimations.getInstance().getCakeSequence());
            } else {
                int festivalType = MagicViewLayoutConfig.getFestivalType();
                // Any nonzero festival type selects a speech sequence through
                // getSpeechSequenceByType; 0 skips to the gap checks.
                if (festivalType != 0 && isNotDoneToday(festivalAnimationKey)) {
                    //节日动画每天只显示一次
                    if (App.writeSDCard) {
                        KeyChainUtil.get().setKeyChain(festivalAnimationKey, System.currentTimeMillis() + "");
                    } else {
                        Once.markDone(festivalAnimationKey);
                    }
                    playAnimations(LittleFriendsAnimations.getInstance().getSpeechSequenceByType(festivalType));
                } else {
                    // 距离上次打开超过3天
                    if (System.currentTimeMillis() - lastTime > 259200000 && isNotDoneToday(exceedThreeDayKey)) {
                        if (App.writeSDCard) {
                            KeyChainUtil.get().setKeyChain(exceedThreeDayKey, System.currentTimeMillis() + "");
                        } else {
                            Once.markDone(exceedThreeDayKey);
                        }
                        playAnimations(LittleFriendsAnimations.getInstance().getAggrievedSpeechSequence());
                    } else if (System.currentTimeMillis() - lastTime > 86400000) {
                        // 距离上次打开超过1天
                        if (isNotDoneToday(withinThreeDayKey)) {
                            if (App.writeSDCard) {
                                KeyChainUtil.get().setKeyChain(withinThreeDayKey, System.currentTimeMillis() + "");
                            } else {
                                Once.markDone(withinThreeDayKey);
                            }
                            playAnimations(LittleFriendsAnimations.getInstance().getHappySpeechSequenceB());
                        }
                    } else {
                        // 按当前时段选择动画：6点到9点之间、11点到12点半之间和其他时间
                        Calendar calendar = Calendar.getInstance();
                        // Uses the device's local time. Hours 6 to 8 play the greeting, and 11:00
                        // through 12:30 inclusive plays the short greeting, so 12:30 is short and
                        // 12:31 falls to the happy speech.
                        calendar.setTime(new Date(System.currentTimeMillis()));
                        int hour = calendar.get(Calendar.HOUR_OF_DAY);
                        if (hour >= 6 && hour < 9) {
                            playAnimations(LittleFriendsAnimations.getInstance().getGreetingSequence());
                        } else {
                            int minute = calendar.get(Calendar.MINUTE);
                            if (hour == 11 || (hour == 12 && minute <= 30)) {
                                playAnimations(LittleFriendsAnimations.getInstance().getGreetingShortSequence());
                            } else {
                                playAnimations(LittleFriendsAnimations.getInstance().getHappySpeechSequence());

                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A stored value of 0, a missing value or an unparsable value counts as not done. Year, month
     * and day are compared, so the same date in another year counts as not done.
     */
    private boolean isNotDoneToday(String key) {
        // Reads the stored time from KeyChainUtil with default "0", or from Once.lastDone, and
        // turns either into epoch milliseconds before comparing dates.
        long lastTime = 0;
        if (App.writeSDCard) {
            String timestamp = KeyChainUtil.get().getKeyChain(key, "0");
            try {
                lastTime = Long.parseLong(timestamp);
            } catch (Exception e) {
                e.printStackTrace();
                lastTime = 0;
            }
        } else {
            Date lastClickDate = Once.lastDone(key);
            if (lastClickDate != null) {
                lastTime = lastClickDate.getTime();
            }
        }
        if (lastTime == 0) {
            return true;
        }
        // Compares local calendar fields rather than a 24-hour span, so a mark at 23:50 and a
        // check at 00:10 the next day count as different days and return true.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(lastTime));
        int lastTimeYear = calendar.get(Calendar.YEAR);
        int lastTimeMonth = calendar.get(Calendar.MONTH) + 1;
        int lastTimeDay = calendar.get(Calendar.DAY_OF_MONTH);

        calendar.setTime(new Date(System.currentTimeMillis()));
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        return !(lastTimeYear == currentYear && lastTimeMonth == currentMonth && lastTimeDay == currentDay);
    }

    /**
     * 根据消息类型播放对应的动画
     *
     * @param type 类型 MessageType
     */
    public void playAnimationByType(int type, String appName) {
        // Ignored entirely while in a game, flags included. Otherwise both flags are set before
        // the switch, so an unknown type plays nothing but leaves restartPending set for the next
        // playAnimations call.
        if (PluginMagicView.isAtGame) {
            //游戏中
            return;
        }
        restartPending = true;
        switchPending = true;
        switch (type) {
            case 1:
                playAnimations(LittleFriendsAnimations.getInstance().getRandomBreathSequence());
                break;
            case 8:
                playAnimations(LittleFriendsAnimations.getInstance().getBlankFrameSequence());
                break;
            case 9:
                playAnimations(LittleFriendsAnimations.getInstance().getDuomaomaoShortSequence());
                break;
            case 10:
                playAnimations(LittleFriendsAnimations.getInstance().getDuomaomaoIdleSequence());
                break;
            case 11:
                playAnimations(LittleFriendsAnimations.getInstance().getHappyBriefSequence());
                break;
            // appName is used only by types 12 and 14, to build app-specific sequences.
            case 12:
                playAnimations(LittleFriendsAnimations.getInstance().getRecommendAppSequence(appName));
                break;
            case 13:
                playAnimations(LittleFriendsAnimations.getInstance().getHappyCoreSequence());
                break;
            case 14:
                playAnimations(LittleFriendsAnimations.getInstance().getLaunchAppSequence(appName));
                break;
            case 15:
                playAnimations(LittleFriendsAnimations.getInstance().getNoWifiSequence());
                break;
            case 21:
                playAnimations(LittleFriendsAnimations.getInstance().getExcitedSequence());
                break;
            case 25:
                playAnimations(LittleFriendsAnimations.getInstance().getRandomSequence());
                break;
            default:
                break;
        }
    }

    /**
     * 按队列中动画用到的帧初始化精灵图片
     */
    private void initSpriteFrames() {
        // Every frame index from startFrame to endFrame inclusive of each queued bean goes into a
        // TreeSet, which sorts and removes duplicates: beans 10–12 and 11–13 give [10, 11, 12,
        // 13]. The queue is read on this thread while others poll or add; a LinkedBlockingQueue
        // iterator is weakly consistent, so this does not throw.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 以排序过的TreeSet顺序加入，循环拿position
                Set<Integer> removeAllSet = new TreeSet<>();
                for (MagicViewSVGAAnimationBean bean : animationQueue) {
                    for (int i = bean.startFrame; i <= bean.endFrame; i++) {
                        removeAllSet.add(i);
                    }
                }
                if (videoEntity != null) {
                    // The sorted set is copied into an Integer array because that is the type the
                    // sprite methods take.
                    Object[] objs = removeAllSet.toArray();
                    Integer[] frames = new Integer[objs.length];
                    for (int i = 0; i < objs.length; i++) {
                        frames[i] = (Integer) objs[i];
                    }
                    for (SVGAVideoSpriteEntity spriteEntity : videoEntity.getSprites()) {
                        spriteEntity.initFramesContent(frames);
                    }
                }
            }
        }).start();
    }

    /**
     * 为即将播放的动画加载帧图片，不移除已加载的帧
     *
     * @param animationList 即将播放的动画列表
     */
    private void prepareSpriteFrames(List<MagicViewSVGAAnimationBean> animationList) {
        // 以排序过的TreeSet顺序加入，循环拿position
        Set<Integer> removeAllSet = new TreeSet<>();
        // Runs on the thread that calls it and reads the given list rather than the queue, so
        // frames for a new list are requested before the posted step adds it; the sprite call used
        // here keeps frames already loaded.
        for (MagicViewSVGAAnimationBean bean : animationList) {
            for (int i = bean.startFrame; i <= bean.endFrame; i++) {
                removeAllSet.add(i);
            }
        }
        if (videoEntity != null) {
            Object[] objs = removeAllSet.toArray();
            Integer[] frames = new Integer[objs.length];
            for (int i = 0; i < objs.length; i++) {
                frames[i] = (Integer) objs[i];
            }
            for (SVGAVideoSpriteEntity spriteEntity : videoEntity.getSprites()) {
                spriteEntity.unremoveOldFrameInitFramesContent(frames);
            }
        }
    }

    /**
     * 监听动画播放的每一帧
     */
    private class SvgaStepCallback implements SVGACallback {

        /**
         * Called for each rendered frame and drives the whole queue. It acts only when the app's
         * current activity has the expected Main class name and the root is not GONE; otherwise it
         * calls onWindowShown, which hides the root.
         */
        @Override
        public void onStep(int frame, double percentage) {
            //绑定在真正的应用activity上且视图未隐藏时才执行下面代码
            if (App.get() != null
                    && App.get().curActivity != null
                    && "com.ralbetec.jalnoren.Main".equals(App.get().curActivity.getLocalClassName())
                    && rootView.getVisibility() != View.GONE) {
                // A null current bean means no bean has started yet, so a breath sequence is
                // queued and its first bean is started on the handler.
                if (currentAnimation == null) {
                    // 第一次播放新队列
                    animationQueue.addAll(LittleFriendsAnimations.getInstance().getRandomBreathSequence());
                    currentAnimation = animationQueue.poll();
                    if (currentAnimation == null) {
                        stopAnimation();
                        return;
                    }
                    // 新动画开始
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            svgaImageView.stepToFrame(currentAnimation.startFrame, true);
                            // 有音效则播放音效
                            if (!TextUtils.isEmpty(currentAnimation.getSoundName())) {
                                playSound(currentAnimation.getSoundName());
                            }
                        }
                    });
                } else {
                    // Uses >= so that a frame reported past endFrame still ends the bean. The
                    // bean's end callback runs on this thread before the next bean is polled.
                    if (frame >= currentAnimation.endFrame) {
                        currentAnimation.executeAnimationEndCallback();
                        // 一个动画播放完毕，准备进行下一个动画
                        currentAnimation = animationQueue.poll();
                        if (switchPending) {
                            switchPending = false;
                        }
                        // An empty queue is refilled with a breath sequence, so the character
                        // keeps looping until stopAnimation is called.
                        if (currentAnimation == null) {
                            // 队列已播放完毕，补充常规动画
                            animationQueue.addAll(LittleFriendsAnimations.getInstance().getRandomBreathSequence());
                            //取出下一个动画
                            currentAnimation = animationQueue.poll();
                        }

                        //获取动画序列后，仍然为空则播放结束
                        if (currentAnimation == null) {
                            stopAnimation();
                            return;
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (currentAnimation == null) {
                                    // 可能在此期间被停止或Layout已被移除
                                    return;
                                }
                                // 下一个动画开始！
                                svgaImageView.stepToFrame(currentAnimation.startFrame, true);
                                // 有音效则播放音效
                                if (!TextUtils.isEmpty(currentAnimation.getSoundName())) {
                                    playSound(currentAnimation.getSoundName());
                                }
                                // When the first gift animation starts, the recommendation is
                                // recorded as shown: recommendType 999 marks its own Once key, and
                                // other types store a timestamp in KeyChainUtil or Once.
                                if ("qiqi_liwu1".equals(currentAnimation.animationName)) {
                                    // 礼物动画开始播放时记录推荐已展示
                                    LittleFriendsRecommendAppBean lfRecommendAppBean = RecommendAppManager.getInstance().getRecommendApp();
                                    if (lfRecommendAppBean != null && lfRecommendAppBean.recommendType == 999) {
                                        Once.markDone("show_little_friends_super_recommend_app");
                                    } else {
                                        if (App.writeSDCard) {
                                            KeyChainUtil.get().setKeyChain("show_little_friends_recommend_app", System.currentTimeMillis() + "");
                                        } else {
                                            Once.markDone("show_little_friends_recommend_app");
                                        }
                                    }
                                    UmengAnalytics.get().sendEvent("78936E64EDCE75979DE047BAA6BA96B1");
                                    AiolosAnalytics.get().recordEvent("78936E64EDCE75979DE047BAA6BA96B1");
                                }
                            }
                        });
                    }
                }
            } else {
                onWindowShown();
            }
        }

        /**
         * Sequencing relies only on onStep; pause, finish and repeat events are left empty.
         */
        @Override
        public void onPause() {
        }

        @Override
        public void onFinished() {
        }

        @Override
        public void onRepeat() {
        }
    }


}
