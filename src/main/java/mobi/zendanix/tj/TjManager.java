/*
 * Gives the host app one entry point into the statistics code, and nearly every call is forwarded
 * to the StatManager singleton. create must run first: it registers the crash handler, initialises
 * StatManager, copies the SDK fields from the info object and picks the server URLs, then starts
 * online tracking and registers lifecycle callbacks. initTj runs after that and loads user info,
 * opens session 0, sets the permission flag and records the start. Most report methods pass the
 * info object through unchanged. The only state kept here is the two flags on the lazily built
 * singleton.
 */
package mobi.zendanix.tj;

import android.app.Application;
import android.content.Context;

import mobi.zendanix.tj.core.crash.CrashHandler;
import mobi.zendanix.tj.core.stat.StatManager;
import mobi.zendanix.tj.util.LogUtil;
import mobi.zendanix.tj.util.ServerConfig;

/**
 * 用于处理各类统计事件
 */
public class TjManager {

    /**
     * Built on the first getInstance call, and every later call returns this same object.
     */
    private static TjManager instance;

    /**
     * The shown code sets this true only at the end of setupSdk, after the server URLs have been
     * chosen.
     */
    private boolean initialized;

    /**
     * initTj sets this true before calling recordStart.
     */
    private boolean permissionsConfirmed;

    /**
     * 构造函数
     */
    private TjManager() {

    }

    public static TjManager getInstance() {

        if (instance == null) {
            instance = new TjManager();
        }
        return instance;
    }

    /**
     * 获取初始化收集标志，判断是否已经初始化
     */
    public boolean getInitialized() {

        return initialized;
    }

    /**
     * 获取权限的确认信息
     */
    public boolean getPermissionsConfirmed() {

        return permissionsConfirmed;
    }

    /**
     * 设置当前是否初始化收集标志
     */
    public void setInitialized(boolean initialized) {

        this.initialized = initialized;
    }

    /**
     * 设置是否完成权限的确认
     */
    public void setPermissionsConfirmed(boolean permissionsConfirm) {

        this.permissionsConfirmed = permissionsConfirm;
    }

    /**
     * 根据SDK分支配置服务器地址
     */
    public void setupSdk() {

        // A branch of exactly 1 selects branchServer, and any other value, 0 included, selects
        // defaultServer; both URLs come from the same comparison, so they always belong to the
        // same server.
        ServerConfig.current.apiUrl = (StatManager.getInstance().getSdkBranch() == 1) ? ServerConfig.branchServer.apiUrl : ServerConfig.defaultServer.apiUrl;
        ServerConfig.current.fileUrl = (StatManager.getInstance().getSdkBranch() == 1) ? ServerConfig.branchServer.fileUrl : ServerConfig.defaultServer.fileUrl;

        // 输出服务器地址
        LogUtil.debug(ServerConfig.current.apiUrl);
        LogUtil.debug(ServerConfig.current.fileUrl);

        // 初始化完毕
        setInitialized(true);

        // Online tracking and the delayed-event check start only after the URLs are written and
        // the flag is true.
        startOnlineTracking();

        StatManager.getInstance().checkDelayedEvents();
    }

    public void create(Context context, ZendaNixTjEventInfo info) {

        LogUtil.debug("tj create");
        try {
            // 对未捕获的异常(程序崩溃)进行捕捉
            CrashHandler.getInstance().register(context.getApplicationContext());

            // init receives the context here before any getInstance call in this method, and the
            // setters below all work on that instance.
            StatManager.init(context);

            // sdk相关信息
            StatManager.getInstance().setSdkId(info.getSdkId());
            StatManager.getInstance().setChannelId(info.getChannelId());
            StatManager.getInstance().setChannelLabel(info.getChannelLabel());
            StatManager.getInstance().setChannelVersion(info.getChannelVersion());
            StatManager.getInstance().setSdkVersion(info.getSdkVersion());
            StatManager.getInstance().setSdkBranch(info.getSdkBranch());
            StatManager.getInstance().setGameId(info.getGameId());
            StatManager.getInstance().setPackageId(info.getPackageId());
            // The report delay is always 200, whatever the info object holds.
            StatManager.getInstance().setReportDelay(200L);

            // setupSdk reads the branch set on the line above, so this call has to come after
            // setSdkBranch.
            setupSdk();

            // The application context is cast to Application. If this or any earlier step throws,
            // the catch below only prints it, so create never throws, and the crash handler
            // registered first stays in place.
            StatManager.getInstance().registerLifecycleCallbacks((Application) context.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initTj(Context context, ZendaNixTjEventInfo info) {

        LogUtil.debug("tj initTj");
        StatManager.getInstance().loadUserInfo();

        // The session always starts with 0 here.
        StatManager.getInstance().initSession(0);

        // 权限确认
        setPermissionsConfirmed(true);

        // recordStart runs only after the permission flag has been set.
        recordStart(info);
    }

    /**
     * 空事件
     */
    public void onReserved() {
    }

    public void login(ZendaNixTjEventInfo info) {

        StatManager.getInstance().setLoginInfo(
                info.getLoginAccount(),
                info.getDeviceCode(),
                info.getCoreUser());

        // The login details are stored before the session starts, so the new session already has
        // them.
        StatManager.getInstance().startSession();
    }

    /**
     * 结束session
     */
    public void stopSession(ZendaNixTjEventInfo info) {

        StatManager.getInstance().stopSession();
    }

    /**
     * Unlike stopSession, this call swallows and prints any exception from StatManager.
     */
    public void pauseSession(ZendaNixTjEventInfo info) {

        try {
            StatManager.getInstance().pauseSession();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reportRoleInfo(ZendaNixTjEventInfo info) {

        StatManager.getInstance().reportEvent(info);
    }

    public void reportServerInfo(ZendaNixTjEventInfo info) {

        StatManager.getInstance().reportEvent(info);
    }

    /**
     * 启动在线事件的上报
     */
    public void startOnlineTracking() {

        StatManager.getInstance().startOnlineTracking();
    }

    public void reportUserInfo(ZendaNixTjEventInfo info) {

        StatManager.getInstance().reportUserInfo(info);
    }

    public void reportGameStart(ZendaNixTjEventInfo info) {

        StatManager.getInstance().reportEvent(info);
    }

    public void reportTaskInfo(ZendaNixTjEventInfo info) {

        StatManager.getInstance().reportEvent(info);
    }

    public void reportRecharge(ZendaNixTjEventInfo info) {

        // 通用事件
        StatManager.getInstance().reportEvent(info);
    }

    public void reportCustomEvent(ZendaNixTjEventInfo info) {

        StatManager.getInstance().reportEvent(info);
    }

    public void reportPurchase(ZendaNixTjEventInfo info) {

        StatManager.getInstance().reportPurchase(info);
    }

    public void reportAchievement(ZendaNixTjEventInfo info) {

        StatManager.getInstance().reportEvent(info);
    }

    public void reportDataInfo(ZendaNixTjEventInfo info) {

        StatManager.getInstance().reportDataInfo(info);
    }

    public void flushEvents() {

        StatManager.getInstance().flushEvents();
    }

    /**
     * 空事件
     */
    public void onEmptyEvent(ZendaNixTjEventInfo info) {

    }

    public void recordStart(ZendaNixTjEventInfo info) {

        StatManager.getInstance().recordStart(info);
    }

    public void reportLevel(ZendaNixTjEventInfo info) {

        StatManager.getInstance().reportLevel(info);
    }

    public void reportVip(ZendaNixTjEventInfo info) {

        StatManager.getInstance().reportVip(info);
    }

    /**
     * 设置coreUser用户信息
     */
    public void setCoreUser(ZendaNixTjEventInfo info) {

        StatManager.getInstance().setCoreUser(info.getCoreUser());
    }

    public void reportCoreUserLogin(ZendaNixTjEventInfo info) {

        StatManager.getInstance().reportCoreUserLogin(info.getCoreUser());
    }

    public void reportPay(ZendaNixTjEventInfo info) {

        StatManager.getInstance().reportPay(info);
    }

    public void reportOrder(ZendaNixTjEventInfo info) {

        StatManager.getInstance().reportOrder(info);
    }

    /**
     * 用户信息一起上报-等级
     */
    public void reportExtLevel(ZendaNixTjEventInfo info) {

        // Only the level from ExtInfo is passed on; a null ExtInfo throws NullPointerException
        // here because nothing catches it.
        StatManager.getInstance().updateLevel(info.getExtInfo().getLevel());
    }
}
