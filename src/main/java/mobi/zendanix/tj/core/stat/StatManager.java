/*
 * Every event passes through send, which stamps it with the stored user fields and the time and
 * queues it. A single background thread drains the queue into one encrypted POST carrying the SDK
 * identity. Session, online-time, device-ID, crash and user state persist in private preferences,
 * so init must supply the context before any call touches them. Lifecycle callbacks pause and
 * resume the session, and a crash report saved while the process dies goes out on the next
 * recordStart.
 */
package mobi.zendanix.tj.core.stat;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import mobi.zendanix.tj.TjManager;
import mobi.zendanix.tj.ZendaNixTjEventInfo;
import mobi.zendanix.tj.crypto.CryptoUtil;
import mobi.zendanix.tj.util.LogUtil;
import mobi.zendanix.tj.util.ServerConfig;

/**
 * Keeps the statistics state and sends the events, encoded, a report delay after the first of a
 * batch; events reported before TjManager is initialized wait for checkDelayedEvents.
 */
public class StatManager implements OnlineCallback {

    private static StatManager instance;

    private Context context;
    private String sdkId;
    private String channelId;
    private String channelLabel;
    private String channelVersion;
    private String sdkVersion;
    private int sdkBranch;
    private String gameId;
    private String packageId;
    /**
     * Milliseconds between a batch's first event and its send.
     */
    private long reportDelay;

    /**
     * Copied onto every event when it is built, so each event keeps the user as it was at that
     * moment.
     */
    private String loginAccount;
    private String deviceCode;
    private String coreUser;
    private String level;

    /**
     * sessionActive marks a started session; sessionStart is 0 while paused or stopped, else the
     * resume time in ms; sessionDuration holds the ms accumulated from earlier runs.
     */
    private boolean sessionActive;
    private long sessionStart;
    private long sessionDuration;

    private OnlineTimer onlineTimer;
    /**
     * Events sent before TjManager is initialized; checkDelayedEvents moves them into
     * pendingEvents.
     */
    private final List<JSONObject> delayedEvents = new ArrayList<JSONObject>();
    /**
     * Guarded by this object's lock; a scheduled task takes and clears the whole list.
     */
    private final List<JSONObject> pendingEvents = new ArrayList<JSONObject>();
    /**
     * One thread, so sends run one after another in scheduling order.
     */
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    public static synchronized StatManager getInstance() {
        if (instance == null) {
            instance = new StatManager();
        }
        return instance;
    }

    public static StatManager init(Context context) {
        // Keeps the application context so that the singleton holds no activity.
        getInstance().context = context.getApplicationContext();
        ServerConfig.load(context);
        return instance;
    }

    public void setSdkId(String sdkId) { this.sdkId = sdkId; }
    public void setChannelId(String channelId) { this.channelId = channelId; }
    public void setChannelLabel(String channelLabel) { this.channelLabel = channelLabel; }
    public void setChannelVersion(String channelVersion) { this.channelVersion = channelVersion; }
    public void setSdkVersion(String sdkVersion) { this.sdkVersion = sdkVersion; }
    public void setSdkBranch(int sdkBranch) { this.sdkBranch = sdkBranch; }
    public void setGameId(String gameId) { this.gameId = gameId; }
    public void setPackageId(String packageId) { this.packageId = packageId; }
    public void setReportDelay(long reportDelay) { this.reportDelay = reportDelay; }

    public int getSdkBranch() {
        return sdkBranch;
    }

    public void registerLifecycleCallbacks(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                // Resumes only a session that was started and is now paused; before startSession
                // nothing is tracked.
                if (sessionActive && sessionStart == 0) {
                    startSession();
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Called for every paused activity; pauseSession ignores it unless a run segment
                // is open.
                pauseSession();
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public void loadUserInfo() {
        // Restores the user saved by setLoginInfo; each field is null if never saved.
        loginAccount = preferences().getString("login_account", null);
        deviceCode = preferences().getString("device_code", null);
        coreUser = preferences().getString("core_user", null);
    }

    public void setLoginInfo(String loginAccount, String deviceCode, String coreUser) {
        this.loginAccount = loginAccount;
        this.deviceCode = deviceCode;
        this.coreUser = coreUser;
        // commit writes synchronously, so the values are on disk before this returns.
        preferences().edit().putString("login_account", loginAccount).putString("device_code", deviceCode)
                .putString("core_user", coreUser).commit();
    }

    public void setCoreUser(String coreUser) {
        this.coreUser = coreUser;
    }

    public void updateLevel(String level) {
        this.level = level;
    }

    public void initSession(int seconds) {
        sessionActive = false;
        sessionStart = 0;
        // Seeds earlier time given in seconds, e.g. 90 becomes 90000 ms; the session stays
        // inactive until startSession.
        sessionDuration = seconds * 1000L;
    }

    public void startSession() {
        sessionActive = true;
        sessionStart = System.currentTimeMillis();
        // Reports the time already accumulated, so after initSession(90) the start event carries
        // 90.
        send(ConfigKeys.EVENT_START, values("duration", sessionDuration / 1000));
    }

    public void pauseSession() {
        if (sessionStart == 0) {
            return;
        }
        // Example: a pause 12500 ms after resuming adds 12500 to the total and reports 12, since
        // the division truncates.
        long run = System.currentTimeMillis() - sessionStart;
        sessionDuration += run;
        sessionStart = 0;
        send(ConfigKeys.EVENT_RUN, values("state", "pause", "duration", run / 1000));
    }

    public void stopSession() {
        // Adds the open segment, if any, reports the whole session in seconds, then resets
        // everything so that a later resume does not restart it.
        if (sessionStart != 0) {
            sessionDuration += System.currentTimeMillis() - sessionStart;
        }
        send(ConfigKeys.EVENT_RUN, values("state", "stop", "duration", sessionDuration / 1000));
        sessionActive = false;
        sessionStart = 0;
        sessionDuration = 0;
    }

    public void reportEvent(ZendaNixTjEventInfo info) {
        report(info.getEventName(), info);
    }

    /**
     * These wrappers send only info's event values under a fixed name; info's identity and user
     * fields are not read.
     */
    public void reportUserInfo(ZendaNixTjEventInfo info) {
        report("user info", info);
    }

    public void reportPurchase(ZendaNixTjEventInfo info) {
        report("purchase", info);
    }

    public void reportDataInfo(ZendaNixTjEventInfo info) {
        report("data info", info);
    }

    public void reportLevel(ZendaNixTjEventInfo info) {
        report("level", info);
    }

    public void reportVip(ZendaNixTjEventInfo info) {
        report("vip", info);
    }

    public void reportPay(ZendaNixTjEventInfo info) {
        report("pay", info);
    }

    public void reportOrder(ZendaNixTjEventInfo info) {
        report("order", info);
    }

    public void reportCoreUserLogin(String coreUser) {
        // The core user is stored first so that this event and later ones carry it.
        setCoreUser(coreUser);
        send("core user login", values("coreUser", coreUser));
    }

    /**
     * The start event, on a device's first start also the activate event, and the last run's crash.
     */
    public void recordStart(ZendaNixTjEventInfo info) {
        String deviceId = deviceId();
        // Activate goes out when the device ID differs from the one stored at the last start, as
        // on the very first start.
        if (!deviceId.equals(preferences().getString(ConfigKeys.KEY_START_DEVICE_ID, null))) {
            preferences().edit().putString(ConfigKeys.KEY_START_DEVICE_ID, deviceId).commit();
            send(ConfigKeys.EVENT_TJ_ACTIVATE, values("gameId", info.getGameId()));
        }
        send(ConfigKeys.EVENT_TJ_START_APP, values("gameId", info.getGameId()));
        String crash = preferences().getString(ConfigKeys.KEY_CRASH_FLAG, null);
        if (crash != null) {
            // Removed before sending, so the report goes out at most once even if the post fails.
            preferences().edit().remove(ConfigKeys.KEY_CRASH_FLAG).commit();
            try {
                final JSONObject event = new JSONObject(crash);
                // Posted straight to fileUrl on the executor, outside the pending batch and its
                // delay.
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        post(ServerConfig.current.fileUrl, Collections.singletonList(event));
                    }
                });
            } catch (JSONException e) {
                // An unparseable saved report is logged and dropped.
                LogUtil.error("bad crash report: " + e);
            }
        }
    }

    /**
     * The process is dying: the report is kept, and the next start sends it.
     */
    public void reportCrash(String name, String message) {
        // Built now, with the current user fields and time, and committed synchronously so it is
        // stored before the process ends.
        JSONObject event = event(ConfigKeys.EVENT_CRASH, values("exception", name, "message", message));
        preferences().edit().putString(ConfigKeys.KEY_CRASH_FLAG, event.toString()).commit();
    }

    public void startOnlineTracking() {
        // Stops any earlier timer so that only one counts online time.
        if (onlineTimer != null) {
            onlineTimer.stop();
        }
        onlineTimer = new OnlineTimer();
        onlineTimer.start(this);
    }

    @Override
    public void onOnlineTick(int seconds) {
        String key = onlineTimeKey();
        // Adds to the total stored for today, so ticks of 30 and 30 seconds leave 60 under today's
        // key.
        preferences().edit().putInt(key, preferences().getInt(key, 0) + seconds).commit();
    }

    @Override
    public void onOnlineReport(int seconds) {
        // Reports the interval's seconds together with today's stored total.
        send(ConfigKeys.EVENT_ONLINE_TIME, values("seconds", seconds, "today", preferences().getInt(onlineTimeKey(), 0)));
    }

    /**
     * Synchronized with send, so no event slips in between moving the list and clearing it.
     */
    public synchronized void checkDelayedEvents() {
        if (!delayedEvents.isEmpty()) {
            pendingEvents.addAll(delayedEvents);
            delayedEvents.clear();
            scheduleSend(reportDelay);
        }
    }

    public void flushEvents() {
        // Sends pending events at once; a task scheduled earlier then finds the list empty unless
        // new events arrived.
        scheduleSend(0);
    }

    private void report(String name, ZendaNixTjEventInfo info) {
        send(name, new JSONObject(info.getEventValues()));
    }

    private synchronized void send(String name, JSONObject values) {
        JSONObject event = event(name, values);
        // Until TjManager is initialized, events are parked and no send is scheduled.
        if (!TjManager.getInstance().getInitialized()) {
            delayedEvents.add(event);
            return;
        }
        pendingEvents.add(event);
        // Only the first event of a batch schedules a send: with reportDelay 5000, events at 0, 1
        // and 3 seconds all go out together at 5 seconds.
        if (pendingEvents.size() == 1) {
            scheduleSend(reportDelay);
        }
    }

    private JSONObject event(String name, JSONObject values) {
        JSONObject event = new JSONObject();
        try {
            // A null user field is left out, since org.json's put with a null value removes the
            // key.
            event.put("name", name).put("values", values).put("time", System.currentTimeMillis())
                    .put("loginAccount", loginAccount).put("coreUser", coreUser).put("level", level);
        } catch (JSONException e) {
            LogUtil.error("bad event: " + e);
        }
        return event;
    }

    /**
     * Reads alternating keys and values, e.g. ("state", "pause", "duration", 12) gives
     * {"state":"pause","duration":12}.
     */
    private static JSONObject values(Object... keysAndValues) {
        JSONObject values = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                values.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            LogUtil.error("bad values: " + e);
        }
        return values;
    }

    private void scheduleSend(long delay) {
        executor.schedule(new Runnable() {
            @Override
            public void run() {
                List<JSONObject> events;
                // Copies and clears under the lock, then posts outside it, so send can keep
                // queuing during the network call.
                synchronized (StatManager.this) {
                    events = new ArrayList<JSONObject>(pendingEvents);
                    pendingEvents.clear();
                }
                if (!events.isEmpty()) {
                    // A failed post is only logged in post; the batch is not queued again.
                    post(ServerConfig.current.apiUrl, events);
                }
            }
        }, delay, TimeUnit.MILLISECONDS);
    }

    private void post(String url, List<JSONObject> events) {
        try {
            JSONObject batch = new JSONObject();
            // Every batch repeats the SDK identity and device fields around its events.
            batch.put("sdkId", sdkId).put("channelId", channelId).put("channelLabel", channelLabel)
                    .put("channelVersion", channelVersion).put("sdkVersion", sdkVersion).put("sdkBranch", sdkBranch)
                    .put("gameId", gameId).put("packageId", packageId).put("deviceId", deviceId())
                    .put("deviceCode", deviceCode).put("events", new JSONArray(events));
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Writing output makes HttpURLConnection send a POST; the whole batch is encrypted by
            // CryptoUtil and written as UTF-8 bytes.
            connection.setDoOutput(true);
            connection.getOutputStream().write(CryptoUtil.encrypt(batch.toString()).getBytes("UTF-8"));
            // getResponseCode waits for the reply; the code is only logged.
            LogUtil.debug("tj sent " + events.size() + " events: " + connection.getResponseCode());
            connection.disconnect();
        } catch (Exception e) {
            LogUtil.error("tj send failed: " + e);
        }
    }

    private String deviceId() {
        // Generated once as a random UUID and persisted; an empty stored value counts as missing.
        String deviceId = preferences().getString(ConfigKeys.KEY_DEVICE_ID, null);
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();
            preferences().edit().putString(ConfigKeys.KEY_DEVICE_ID, deviceId).commit();
        }
        return deviceId;
    }

    private String onlineTimeKey() {
        // One key per day in the device's default time zone, so a new day starts counting from
        // zero.
        return ConfigKeys.KEY_ONLINE_TIME_PREFIX + new SimpleDateFormat("yyyyMMdd").format(new Date());
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences("zendanix_tj", Context.MODE_PRIVATE);
    }
}
