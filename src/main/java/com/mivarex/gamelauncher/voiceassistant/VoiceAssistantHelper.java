/*
 * Runs a singleton that connects a speech-recognition service to the launcher. On a worker thread
 * it loads a keyword table from an asset, subscribes an ASRObserver with those keywords as
 * hotwords, and turns each recognized hotword into a Command. Commands wait in a bounded queue and
 * run one at a time: scheduleNext polls the queue, execute routes each command by action / 10 to
 * an executor, and either the shared completion runnable or a 1000 ms timeout moves on to the next
 * one. isRegister, mObserver and a screen broadcast receiver track the subscription, so unlocking
 * resubscribes and screen-off with a non-zero lock status unsubscribes. init must run before
 * register, addCommand or dealHotword, because those use the context, worker handler and executors
 * that init creates.
 */
package com.mivarex.gamelauncher.voiceassistant;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.RemoteException;
import android.os.SystemProperties;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.mivarex.gamelauncher.BuildConfig;
import com.mivarex.gamelauncher.ControlModeManager;
import com.mivarex.gamelauncher.R;
import com.mivarex.gamelauncher.manager.HoldOnManager;
import com.mivarex.gamelauncher.util.EquipmentBroadcastReceiver;
import com.mivarex.gamelauncher.util.HandlerHelper;
import com.mivarex.gamelauncher.util.JunkLogUtil;
import com.mivarex.gamelauncher.util.PreferencesUtil;
import com.mivarex.i19tsdk.starers.ASRer;
import com.mivarex.i19tsdk.starers.ConfigAPI;
import com.mivarex.i19tsdk.starers.asr.ASRObserver;
import com.mivarex.i19tsdk.starers.asr.ASRStartParams;
import com.mivarex.i19tsdk.starers.callback.ServerDiedCallback;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * Implements ServerDiedCallback so the recognition service can report that it died; onServerDied
 * drops mObserver, which lets the next register call subscribe afresh.
 */
public class VoiceAssistantHelper implements ServerDiedCallback {

    private static final String TAG = "AssistantTest";

    /**
     * Copied into mModelName by init and sent as the model name with every subscription.
     */
    private static final String MODEL_NAME = "kaldi_kws_voice_shortcuts_default";

    /**
     * 命令没有回调时,超过此时间后执行下一个命令
     */
    private static final long COMMAND_TIMEOUT = 1000;

    /**
     * Sent as the feature config name by both register and usePreposition.
     */
    private static final String FEATURE_CONFIG_NAME = "config_voice_shortcuts_kaldi";

    /**
     * Created lazily by getInstance under lockObj.
     */
    private static VoiceAssistantHelper INSTANCE;

    /**
     * 前置唤醒词有持续时间,此时间内说后句不需要加唤醒词
     * 5000表示5秒
     */
    private static final int PREWORD_LAST_MILLISECONDS = 5000;

    /**
     * Rebuilt from the keyword map's keys by resetHotwords before each subscription in register,
     * sent to the service as its hotword list, and cleared on unsubscribe.
     */
    private ArrayList<String> mConcerningHotwords = new ArrayList<>();

    /**
     * 麦克风灵敏度.
     */
    private static final int DEFAULT_DB_THRESHOLD  = 55;

    /**
     * Sent as the dB threshold with every subscription; the shown code never changes it from the
     * default.
     */
    private int mDbThreshold = DEFAULT_DB_THRESHOLD;
    /**
     * 用于debug,读取语音到的音频文件;或者环境音
     * 默认false,不保存
     */
    private boolean bSaveRecord = false;

    /**
     * 用于debug,在读到环境音后,计算合理的灵敏度.
     * 默认不计算
     */
    private boolean bAdjustDb = false;

    private BroadcastReceiver mScreenLockReceiver;
    /**
     * Maps each spoken keyword to its action number. It is filled from the asset on the worker
     * thread, and dealHotword looks recognized words up here; a keyword that appears twice keeps
     * the action from its later line.
     */
    private HashMap<String, Integer> mKeywordFunctionMap = new HashMap<>();

    /**
     * Maps an action number to the description from an optional third field; a later line with the
     * same action replaces the earlier description.
     */
    private SparseArray<String> mDescMap = new SparseArray<>();

    /**
     * Guards singleton creation, the poll-and-clear step in scheduleNext, isRunning in
     * startCommand, and subscribing and unsubscribing.
     */
    private static final Object lockObj = new Object();
    /**
     * Whether a subscription is wanted. init, register() and the unlock broadcast set it true, and
     * unregister sets it false; register only subscribes and usePreposition only resubscribes
     * while it is true.
     */
    private boolean isRegister = true;

    private Context mContext;
    private HandlerThread mWorkerThread;
    private Handler mWorkerHandler;
    /**
     * Both executors are created in initExecutor and released in recycle; a non-null mDockExecutor
     * is one of the checks init and checkVoiceService use to tell that setup has finished.
     */
    private DockExecutor mDockExecutor;
    private SystemExecutor mSystemExecutor;
    /**
     * The live subscription. It is non-null from the moment register starts subscribing, and it is
     * set back to null when subscribing fails, on unregister and on server death; an observer
     * whose callbacks arrive after it has been replaced ignores them.
     */
    private ASRObserver mObserver;

    /**
     * The command now executing. The completion runnable compares against it so that it drops
     * completions for any other command.
     */
    private Command mCurrentCommand;

    /**
     * When true, the preposition is sent as a preword with a 5000 ms window and is prefixed to the
     * recognition text shown for each command.
     */
    private boolean mUsePreposition;
    private String mPreposition;
    /**
     * 是否已经加载完了命中词汇
     */
    private boolean mKeywordInited;
    /**
     * Tip text held while ControlModeManager is not connected; initExecutor shows it once and
     * clears it.
     */
    private String mTipContent;
    private VoiceServiceHelper mVoiceServiceHelper;
    /**
     * While non-null, every command goes to this executor instead of being routed by action, and
     * dealHotword reports that a test is running.
     */
    private TestExecutor mTestExecutor;
    /**
     * True from the moment startCommand posts the first run until scheduleNext finds the queue
     * empty, so at most one chain of commands runs at a time.
     */
    private volatile boolean isRunning;
    /**
     * Holds up to 10 commands; put blocks the caller while the queue is full.
     */
    private ArrayBlockingQueue<Command> mCommandQueue = new ArrayBlockingQueue<>(10, false);

    /**
     * 模型名
     */
    private String mModelName;

    /**
     * Private constructor; callers go through getInstance.
     */
    private VoiceAssistantHelper() {
    }

    /**
     * Uses double-checked locking on lockObj so that concurrent first calls create only one
     * instance.
     */
    public static VoiceAssistantHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (lockObj) {
                if (INSTANCE == null) {
                    INSTANCE = new VoiceAssistantHelper();
                }
            }
        }
        return INSTANCE;
    }


    /**
     * Serves two roles. startCommand posts it with no delay to start a chain, and scheduleNext
     * posts it 1000 ms after each command starts as a timeout. Either way it calls scheduleNext,
     * so a command that never calls back holds the queue for at most one second.
     */
    private Runnable mCommandRunnable = new Runnable() {
        @Override
        public void run() {
            if (mCurrentCommand == null) {
                Log.d(TAG, "Maybe this is the first command.");
            } else {
                Log.d(TAG, "Command has no callback. " + mCurrentCommand);
            }
            scheduleNext();
        }
    };

    /**
     * The one completion runnable handed to every executor, with its command set by execute. It
     * cancels the pending timeout, then ignores a completion for any command other than
     * mCurrentCommand, such as one arriving after its timeout has already moved on. A failed
     * result that carries a message shows the error 10 ms later on the worker thread and only then
     * advances; every other outcome advances at once.
     */
    private CompleteRunnable mCommandCompleteRunnable = new CompleteRunnable() {
        @Override
        public void run() {
            mWorkerHandler.removeCallbacks(mCommandRunnable);
            if (mCurrentCommand == null || mCurrentCommand != getCommand()) {
                return;
            }
            if (getResult() != null) {
                Result result = getResult();
                // A success value of 0 marks a failure; a failure without a message falls through
                // to the plain scheduleNext below.
                if (result.success == 0) {
                    Log.d(TAG, "command " + mCurrentCommand.action + " failed. ");
                    if (result.msg != null) {
                        final String message = result.msg;
                        HandlerHelper.runOnWorkerThread(new Runnable() {
                            @Override
                            public void run() {
                                ControlModeManager.getInstance().showVoiceErrorTips(message);
                                scheduleNext();
                            }
                        }, 10);
                        // Returns here so that scheduleNext runs once, after the error tip has
                        // been shown.
                        return;
                    }
                } else {
                    Log.d(TAG, "command " + mCurrentCommand.action + " success. ");
                }
            } else {
                Log.d(TAG, "command " + mCurrentCommand.action + " success. But no result.");
            }
            scheduleNext();
        }
    };

    /**
     * Takes the next command. When the queue is empty it clears isRunning and mCurrentCommand
     * inside the same lock that startCommand uses, so a command added at that moment starts a new
     * chain instead of being stranded.
     */
    private void scheduleNext() {
        Command cmd;
        synchronized (lockObj) {
            cmd = mCommandQueue.poll();
            if (cmd == null) {
                isRunning = false;
                mCurrentCommand = null;
            }
        }
        Log.d(TAG, "command queue left :" + mCommandQueue.size() + ". Will execute : " + cmd);
        if (cmd != null) {
            // The timeout is posted before execute so that a completion running synchronously
            // inside execute, as for action class 9 or an unknown action, can remove it.
            mWorkerHandler.postDelayed(mCommandRunnable, COMMAND_TIMEOUT);
            // Set before execute because a synchronous completion compares its command against
            // this field.
            mCurrentCommand = cmd;
            execute(cmd);
        }
    }

    private OnGameLauncherListener mOnGameLauncherListener;

    /**
     * The listener is stored so that initExecutor can pass it to a SystemExecutor created later;
     * it is also forwarded to the current one.
     */
    public void setOnGameLauncherListener(OnGameLauncherListener onGameLauncherListener) {
        this.mOnGameLauncherListener = onGameLauncherListener;
        if (mSystemExecutor != null) {
            mSystemExecutor.setOnGameLauncherListener(onGameLauncherListener);
        }
    }

    public void init(Context context) {
        init(context, false);
    }

    /**
     * Sets isRegister even when voice is disabled and returns right after. Any VoiceServiceHelper
     * is dropped first.
     */
    public void init(Context context, final boolean isTest) {
        isRegister = true;
        if (!VoiceConstant.voiceEnabled()) {
            return;
        }
        if (mVoiceServiceHelper != null) {
            Log.d(TAG, "Service started and remove VoiceServiceHelper");
            mVoiceServiceHelper.clear();
            mVoiceServiceHelper = null;
        }

        // Setup runs only when the context, worker thread or dock executor is missing, so repeated
        // init calls after setup do nothing until recycle releases them.
        if (mContext == null || mWorkerThread == null || mDockExecutor == null) {
            mContext = context.getApplicationContext();
            mWorkerThread = new HandlerThread("VoiceAssistant");
            mWorkerThread.start();
            mWorkerHandler = new Handler(mWorkerThread.getLooper());

            mModelName = MODEL_NAME;


            mUsePreposition = PreferencesUtil.getPrepositionStatus(mContext);
            mPreposition = mContext.getResources().getString(R.string.little_shark_assistant).trim();

            Log.d(TAG, "use preposition:" + mUsePreposition + " " + mPreposition);

            // The keyword load is posted to the worker thread, and mKeywordInited is set only once
            // it ends, so register calls made before then return without subscribing.
            mWorkerHandler.post(new Runnable() {
                @Override
                public void run() {
                    mKeywordFunctionMap.clear();
                    mDescMap.clear();
                    // 读取asset的命中词汇
                    BufferedReader reader = null;
                    try {
                        InputStream open = mContext.getAssets().open("voice_keywords.keys");
                        reader = new BufferedReader(new InputStreamReader(open));
                        String line = reader.readLine();
                        while (line != null) {
                            String strs = line.trim();
                            if (TextUtils.isEmpty(strs) || strs.startsWith("//")) {
                                // 这是注释信息或者空行,需要忽略掉
                            } else {
                                // 否则就是有效的配置文本,需要分析解释
                                String[] split = strs.split(":");
                                // Each line is key:action or key:action:description. For example
                                // "open map:23:Open map" maps "open map" to 23 with description
                                // "Open map", and execute later routes 23 (class 2) to the dock. A
                                // key that itself contains a colon gives the wrong field count and
                                // is skipped.
                                if (split.length == 2 || split.length == 3) {
                                    try {
                                        String key = split[0].trim();
                                        int func = Integer.parseInt(split[1].trim());
                                        mKeywordFunctionMap.put(key, func);
                                        if (split.length == 3) {
                                            String desc = split[2].trim();
                                            mDescMap.put(func, desc);
                                        }
                                    } catch (NumberFormatException e) {
                                        // A non-numeric action field skips only this line.
                                        Log.w(TAG, "NumberFormatException about : " + strs);
                                    }
                                } else {
                                    Log.w(TAG, "Error parse about : " + strs);
                                }
                            }
                            line = reader.readLine();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (reader != null) {
                            try {
                                reader.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    Log.d(TAG, "Load from assets and total " + mKeywordFunctionMap.size());

                    mKeywordInited = true;
                    // Subscribes automatically only outside test mode and only if unregister has
                    // not run since init. The isSubscribed() result is passed as ignore, so the
                    // preference switch is checked only when it returns false; isUnlock is false,
                    // so a successful subscription also registers the screen receiver.
                    if (!isTest && isRegister) {
                        register(com.mivarex.gamelauncher.util.VoiceEventManager.getInstance().isSubscribed(), false);
                    }
                }
            });
            // Runs on the caller's thread, possibly before the keywords have finished loading.
            initExecutor();
        }
    }

    /**
     * The receiver is created once and reused. On unlock it sets isRegister and resubscribes,
     * bypassing the preference and not registering the receiver again. On screen-off it
     * unsubscribes but keeps the receiver so that unlock can resubscribe, unless sys.lock.status
     * reads 0; the property defaults to -3 when it is absent.
     */
    private void registerScreenLockReceiver() {
        if (mScreenLockReceiver == null) {
            mScreenLockReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    int lockStatus = SystemProperties.getInt("sys.lock.status", -3);
                    Log.d(TAG, "onReceive:" + action + " " + hashCode() + " lockState:" + lockStatus);
                    if (action != null) {
                        switch (action) {
                            case Intent.ACTION_USER_PRESENT:
                                isRegister = true;
                                register(true, true);
                                break;
                            case Intent.ACTION_SCREEN_OFF:
                                if (lockStatus != 0) {
                                    unregister(true);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
            };
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        Log.d(TAG, "registerReceiver:" + mScreenLockReceiver.hashCode());
        mContext.registerReceiver(mScreenLockReceiver, filter);
    }

    /**
     * Unregisters and drops the receiver, so the next full register builds a new one.
     */
    private void unregisterScreenLockReceiver() {
        if (mScreenLockReceiver != null) {
            Log.d(TAG, "unregisterScreenLockReceiver:" + mScreenLockReceiver.hashCode());
            mContext.unregisterReceiver(mScreenLockReceiver);
            mScreenLockReceiver = null;
        }
    }

    /**
     * Acts only when status differs from the current value (XOR). It replaces the preposition when
     * one is given, then, while isRegister holds, subscribes mObserver again with the new preword
     * settings, creating an observer if there is none. It does not call resetHotwords, so it sends
     * the hotword list as it currently stands.
     */
    public void usePreposition(boolean status, String preposition) {
        Log.d(TAG, "usePreposition : " + status + " last : " + mUsePreposition);
        if (mUsePreposition ^ status) {
            mUsePreposition = status;
            if (preposition != null) {
                mPreposition = preposition;
            }
            if (!isRegister) {
                return;
            }
            if (mObserver == null) {
                initObserver();
            }
            ASRer sInstance = ASRer.getInstance(mContext);
            ASRStartParams.Builder builder = new ASRStartParams.Builder()
                    .setFeatureConfigName(FEATURE_CONFIG_NAME)
                    .setModelName(mModelName)
                    .setDbThreshold(mDbThreshold)
                    // 目前关闭
                    .setAdjustDb(bAdjustDb)
                    .setHotwords(mConcerningHotwords)
                    // 必填,这里写一个固定值
                    .setGameName("unnecessary")
                    .setAudioSourceType(getAudioSourceType())
                    .setSaveRecord(bSaveRecord);
            if (mUsePreposition) {
                builder.setPreword(mPreposition)
                        .setPrewordLastMilliseconds(PREWORD_LAST_MILLISECONDS);
            }
            ASRStartParams params = builder.build();
            // On failure the observer is dropped so a later register can retry.
            if (sInstance.subscribeObserver(mObserver, params)) {
                sInstance.setServerDiedCallback(this);
            } else {
                mObserver = null;
                Log.w(TAG, "I19tSDK failed. Please grep log with `ASRer` and `ManagerUtil`.");
            }
        }
    }


    /**
     * 麦克风类型或者获取方式;
     * 不同的flavor需要使用不同的选项
     */
    private int getAudioSourceType() {
        // The cn_8150 and cn_others flavors record from MIC; every other flavor uses
        // VOICE_COMMUNICATION.
        int type;
        if (!BuildConfig.FLAVOR.equals("cn_8150") && !BuildConfig.FLAVOR.equals("cn_others")) {
            type = MediaRecorder.AudioSource.VOICE_COMMUNICATION;
        } else {
            //cn_8150 / cn_others
            type = MediaRecorder.AudioSource.MIC;
        }
        return type;
    }


    /**
     * Public entry point. It marks subscription as wanted, skips the preference check, and
     * registers the screen receiver when subscribing succeeds.
     */
    public void register() {
        isRegister = true;
        register(true, false);
    }


    /**
     * ignore 为 true 时不检查小鲨助手开关
     * isUnlock 为 true 时不再注册锁屏广播
     */
    private void register(boolean ignore, boolean isUnlock) {
        // Returns without subscribing when the preference is off (unless ignore is set), when the
        // keywords are not loaded yet, or when an observer already exists.
        if (!ignore && !PreferencesUtil.getLittleSharkAssistantStatus(mContext)) {
            return;
        }
        if (!mKeywordInited) {
            return;
        }
        if (mObserver != null) {
            return;
        }
        // Checks again inside the lock because another thread may have subscribed after the first
        // check.
        synchronized (lockObj) {
            if (mObserver != null) {
                return;
            }
            // The observer is created before the service lookup, so the field marks a subscription
            // in progress; it is cleared if the lookup returns null.
            initObserver();
            ASRer sInstance = ASRer.getInstance(mContext);
            if (sInstance == null) {
                Log.w(TAG, "register: ASRer is null");
                mObserver = null;
                return;
            }

            resetHotwords();
            ASRStartParams.Builder builder = new ASRStartParams.Builder()
                    .setFeatureConfigName(FEATURE_CONFIG_NAME)
                    .setModelName(mModelName)
                    .setDbThreshold(mDbThreshold)
                    // 目前关闭
                    .setAdjustDb(bAdjustDb)
                    .setHotwords(mConcerningHotwords)
                    // 必填,这里写一个固定值
                    .setGameName("unnecessary")
                    .setAudioSourceType(getAudioSourceType())
                    .setSaveRecord(bSaveRecord);
            if (mUsePreposition) {
                builder.setPreword(mPreposition)
                        .setPrewordLastMilliseconds(PREWORD_LAST_MILLISECONDS);
            }
            ASRStartParams params = builder.build();

            // isRegister is checked again because unregister may have run meanwhile; if so, the
            // new observer is discarded without subscribing.
            if (isRegister) {
                if (sInstance.subscribeObserver(mObserver, params)) {
                    sInstance.setServerDiedCallback(this);
                    // After an unlock the receiver is already registered from the original call,
                    // so it is not registered twice.
                    if (!isUnlock) {
                        registerScreenLockReceiver();
                    }
                } else {
                    mObserver = null;
                    Log.w(TAG, "I19tSDK failed. Please grep log with `ASRer` and `ManagerUtil`.");
                }
            } else {
                mObserver = null;
            }

        }
    }

    /**
     * Clearing isRegister stops a later keyword load or unlock-free register from subscribing. A
     * screen-off call keeps the receiver so that unlock can resubscribe; the unsubscribe time is
     * only logged.
     */
    public void unregister(boolean isScreenOff) {
        synchronized (lockObj) {
            isRegister = false;
            if (!isScreenOff) {
                unregisterScreenLockReceiver();
            }
            if (mObserver != null) {
                long start = System.currentTimeMillis();
                ASRer.getInstance(mContext).unsubscribeObserver(mObserver);
                Log.d(TAG, "unsubscribe cost time = " + (System.currentTimeMillis() - start));
                mConcerningHotwords.clear();
                mObserver = null;
            }
        }

    }

    /**
     * Order: unsubscribe and drop the receiver, release the executors, then stop the worker thread
     * and reset state, which lets a later init rebuild everything.
     */
    public void recycle() {
        unregister(false);
        releaseExecutor();
        clearData();
    }

    /**
     * The callback reports whether init has finished its setup; if the check fails, the helper is
     * cleared and dropped.
     */
    public void checkVoiceService(Context context) {
        mVoiceServiceHelper = new VoiceServiceHelper();
        boolean success = mVoiceServiceHelper.checkService(context, new VoiceServiceHelper.OnServiceInitListener() {
            @Override
            public boolean serviceInitialized() {
                return mContext != null && mWorkerThread != null && mDockExecutor != null;
            }
        });

        if (!success) {
            mVoiceServiceHelper.clear();
            mVoiceServiceHelper = null;
        }
    }

    private void releaseExecutor() {
        if (mSystemExecutor != null) {
            mSystemExecutor.release();
            mSystemExecutor = null;
        }
        if (mDockExecutor != null) {
            mDockExecutor.release();
            mDockExecutor = null;
        }
    }

    /**
     * quitSafely lets messages already due run but drops delayed ones. Resetting mKeywordInited
     * makes register refuse to subscribe until init reloads the keywords.
     */
    private void clearData() {
        if (mWorkerThread != null) {
            mWorkerThread.quitSafely();
            mWorkerThread = null;
        }
        mWorkerHandler = null;
        mCommandQueue.clear();
        // The quit thread drops a pending timeout, so the run is ended here.
        isRunning = false;
        mCurrentCommand = null;
        mKeywordInited = false;
        mKeywordFunctionMap.clear();
        mDescMap.clear();
        if (mVoiceServiceHelper != null) {
            mVoiceServiceHelper.clear();
            mVoiceServiceHelper = null;
        }
    }

    /**
     * Copies the keyword map's keys into the hotword list and trims its capacity; with an empty
     * map it logs and leaves the list empty.
     */
    private void resetHotwords() {
        mConcerningHotwords.clear();
        if (!mKeywordFunctionMap.isEmpty()) {
            mConcerningHotwords.addAll(mKeywordFunctionMap.keySet());
            mConcerningHotwords.trimToSize();
        } else {
            Log.w(TAG, "mKeywordFunctionMap is empty!");
        }
    }

    /**
     * Returns the map's live key view, so its contents follow later keyword loads and recycle.
     */
    public Collection<String> getHotwords() {
        return mKeywordFunctionMap.keySet();
    }

    @Nullable
    public String getDescription(int action) {
        // Action 0 gives null without a lookup, and an unknown action also gives null.
        return action == 0 ? null : mDescMap.get(action);
    }

    /**
     * put blocks while 10 commands are queued; an interrupt drops the command without starting the
     * queue.
     */
    @WorkerThread
    public void addCommand(Command command) {
        try {
            Log.d(TAG, "add command to queue : " + command);
            mCommandQueue.put(command);
            startCommand();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the runnable with no delay; it then calls scheduleNext, which takes the first command.
     */
    @WorkerThread
    private void startCommand() {
        synchronized (lockObj) {
            if (!isRunning && !mCommandQueue.isEmpty()) {
                isRunning = true;
                mWorkerHandler.post(mCommandRunnable);
            }
        }
    }


    /**
     * Each call builds a new observer. onHotword compares itself with mObserver, so callbacks from
     * an observer that has been replaced are ignored, and hotwords are also ignored during the
     * finger-train guide. A bundle without "hotword" gives an empty string.
     */
    private void initObserver() {
        mObserver = new ASRObserver() {

            @Override
            public void onHotword(Bundle bundle) throws RemoteException {
                String string = bundle.getString("hotword", "");
                Log.d(TAG, "observer.onHotword : " + string);
                if (mObserver == this) {
                    if (!ControlModeManager.getInstance().isFingerTrainGuide()) {
                        dealHotword(string);
                    }
                } else {
                    Log.w(TAG, "This is a invalid ASRObserver.");
                }
            }

            @Override
            public void onEvent(Bundle bundle) throws RemoteException {
                // 事件的类型
                int type = bundle.getInt("type");
                // 事件代码
                int code = bundle.getInt("code");
                // 事件内容
                String content = bundle.getString("msg");
                Log.d(TAG, "observer.onEvent type=" + type + ", code=" + code + ", msg=" + content);
            }

        };
    }


    @Override
    public void onServerDied(String msg) {
        Log.w(TAG, "I19tSDK server died unexpectedly.");
        mObserver = null;
    }


    /**
     * An empty path returns false without querying; otherwise it asks ConfigAPI whether the model
     * exists and logs the model info from both ConfigAPI and ASRer.
     */
    protected boolean checkModelValid(String modelPath) {
        boolean exist = false;
        if (TextUtils.isEmpty(modelPath)) {
            Log.w(TAG, "The model name is empty.");
        } else {
            ConfigAPI i19tConfig = ConfigAPI.getInstance(mContext);
            //根据模型名查询是否存在
            exist = i19tConfig.isModelExists(modelPath);
            Log.d(TAG, "The result of i19tConfig.isModelExists(" + modelPath + ") = " + exist);
            Log.d(TAG, "The result of i19tConfig.fetchModelInfo() = \n" + i19tConfig.fetchModelInfo());
            Log.d(TAG, "The result of asRer.fetchModelInfo() = \n" + ASRer.getInstance(mContext).fetchModelInfo());
        }
        return exist;
    }

    /**
     * Words that are null or not in the keyword map are ignored. A match becomes a Command that
     * keeps the spoken keyword for display and is queued; then the time is saved and the
     * recognition is logged with the foreground process ("" when none), the preposition flag and
     * whether a test is running.
     */
    public void dealHotword(String string) {
        if (string != null) {
            Integer function = mKeywordFunctionMap.get(string);
            if (function != null) {
                Command command = Command.generateCommand(function);
                command.keyword = string;

                addCommand(command);

                PreferencesUtil.saveLittleSharkLastTime(mContext, System.currentTimeMillis());

                String runningProcess = getForegroundApp();
                JunkLogUtil.keywordRecognition(mContext, runningProcess == null ? "" : runningProcess, string,
                        mUsePreposition,
                        mTestExecutor != null);
            }
        }
    }

    /**
     * Returns the name of the first process with IMPORTANCE_FOREGROUND, or null when none has it.
     */
    private String getForegroundApp() {

        ActivityManager activityManager = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.importance
                    == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return process.processName;
            }
        }
        return null;
    }

    /**
     * Passes on the listener stored earlier and shows the pending tip, if any, once.
     */
    private void initExecutor() {
        mDockExecutor = new DockExecutor(mContext);

        mSystemExecutor = new SystemExecutor(mContext);
        mSystemExecutor.setOnGameLauncherListener(mOnGameLauncherListener);
        if (mTipContent != null) {
            ControlModeManager.getInstance().showVoiceRecognition(mTipContent);
            mTipContent = null;
        }
    }

    public void startVoiceTest(TestExecutor.OnTestListener listener) {
        Log.d(TAG, "startVoiceTest");
        // From now on every command goes to this executor; stopVoiceTest sets it back to null,
        // which restores routing by action.
        mTestExecutor = new TestExecutor(listener);
    }

    public void stopVoiceTest() {
        Log.d(TAG, "startVoiceTest");
        mTestExecutor = null;
    }

    private void execute(Command command) {
        // The command is set first so that the completion's staleness check matches it.
        mCommandCompleteRunnable.setCommand(command);
        // When the preposition is on, the text becomes the preposition, a full-width comma, then
        // the keyword.
        ControlModeManager.getInstance().showVoiceRecognition(mUsePreposition ? mPreposition + "，" + command.keyword : command.keyword);
        if (mTestExecutor != null) {
            mTestExecutor.execute(mCommandCompleteRunnable);
        } else {
            // 命令类别 = action / 10
            switch (command.action / 10) {
                case 1:
                case 2:
                case 4:
                case 5:
                case 6:
                case 10:
                case 18:
                    Log.d(TAG, "Dispatch to dock. " + command.action);
                    mDockExecutor.execute(mCommandCompleteRunnable);
                    break;
                case 3:
                case 8:
                    Log.d(TAG, "Dispatch to control mode. " + command.action);
                    ControlModeManager.getInstance().execute(mCommandCompleteRunnable);
                    break;

                case 7:
                    HoldOnManager.getInstance().execute(mCommandCompleteRunnable);
                    break;
                case 9:
                    Log.d(TAG, "Dispatch to peripheral. " + command.action);
                    // The broadcast gives no callback, so completion runs at once and the queue
                    // advances.
                    EquipmentBroadcastReceiver.sendBroadcastToPeripheral(mContext,command.action);
                    mCommandCompleteRunnable.run();
                    break;

                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 19:
                    Log.d(TAG, "Dispatch to system. " + command.action);
                    mSystemExecutor.execute(mCommandCompleteRunnable);
                    break;
                default:
                    // Classes of 100 and above, meaning actions of 1000 and above, go to the
                    // system executor.
                    if (command.action / 10 >= 100) {
                        Log.d(TAG, "Dispatch to system. " + command.action);
                        mSystemExecutor.execute(mCommandCompleteRunnable);
                    } else {
                        Log.w(TAG, "Action Not Found. " + command.action);
                        // An unknown action completes at once so that the queue does not wait for
                        // its timeout.
                        mCommandCompleteRunnable.run();
                    }
                    break;
            }
        }
    }

    /**
     * Shows the text at once when connected; otherwise it is stored for initExecutor, replacing
     * any tip stored earlier.
     */
    public void firstHello(String content) {
        if (ControlModeManager.getInstance().isConnect()) {
            ControlModeManager.getInstance().showVoiceRecognition(content);
        } else {
            mTipContent = content;
        }
    }

    /**
     * Same as firstHello: shows the tip now or stores it for initExecutor, overwriting a pending
     * one.
     */
    public void showOverThirtyDaysTip(String content) {
        if (ControlModeManager.getInstance().isConnect()) {
            ControlModeManager.getInstance().showVoiceRecognition(content);
        } else {
            mTipContent = content;
        }
    }


    public void onNotificationPosted() {


    }

    public void checkFloatWindowPermission() {

    }
}
