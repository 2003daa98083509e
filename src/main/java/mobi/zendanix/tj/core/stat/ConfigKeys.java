/*
 * Declares string constants that name events and keys, and holds no logic of its own.
 */
package mobi.zendanix.tj.core.stat;

public class ConfigKeys {

    public static final String KEY_RECEIVE_EVENT_NUMBER = "tj_receive_event_number";

    public static final String EVENT_CRASH = "crash";
    public static final String EVENT_USER_ACTION = "user action";
    public static final String EVENT_ONLINE_TIME = "online time";
    public static final String EVENT_START_APP = "start app";
    public static final String EVENT_START = "start";
    public static final String EVENT_RUN = "run";

    public static final String KEY_START_DEVICE_ID = "start_device_id";
    /**
     * Ends in an underscore, so it is a prefix rather than a complete key.
     */
    public static final String KEY_ONLINE_TIME_PREFIX = "online_time_";
    public static final String KEY_DEVICE_ID = "device_id";

    public static final String KEY_CRASH_FLAG = "crash_flag_key";

    public static final String EVENT_TJ_START_APP = "tj_event_start_app";
    /**
     * The original comment marks this as the activation event.
     */
    public static final String EVENT_TJ_ACTIVATE = "tj_event_activate";// 激活

}
