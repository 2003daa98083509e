/*
 * Mutable carrier handed to the statistics layer. GameMethod fills the identity fields before
 * create and initTj, and builds report events from a name plus string values. StatManager's report
 * methods send only the values map, each under its own event name, and only reportEvent reads
 * eventName.
 */
package mobi.zendanix.tj;

import java.util.HashMap;
import java.util.Map;

/**
 * What a statistics call carries: the SDK's identity (for create), the user (for login), and the
 * event's name and values.
 */
public class ZendaNixTjEventInfo {

    private String sdkId;
    private String channelId;
    private String channelLabel;
    private String channelVersion;
    private String sdkVersion;
    private int sdkBranch;
    private String gameId;
    private String packageId;
    private String loginAccount;
    private String deviceCode;
    private String coreUser;
    /**
     * Starts as an ExtInfo with a null level, so getExtInfo returns a non-null holder until
     * setExtInfo replaces it.
     */
    private ExtInfo extInfo = new ExtInfo(null);
    private String eventName;
    /**
     * Starts as an empty map. The getter returns this live map and the setter stores the given map
     * itself, so GameMethod.pay's putAll edits the event in place.
     */
    private Map<String, String> eventValues = new HashMap<String, String>();

    public String getSdkId() { return sdkId; }
    public String getChannelId() { return channelId; }
    public String getChannelLabel() { return channelLabel; }
    public String getChannelVersion() { return channelVersion; }
    public String getSdkVersion() { return sdkVersion; }
    public int getSdkBranch() { return sdkBranch; }
    public String getGameId() { return gameId; }
    public String getPackageId() { return packageId; }
    public String getLoginAccount() { return loginAccount; }
    public String getDeviceCode() { return deviceCode; }
    public String getCoreUser() { return coreUser; }
    public ExtInfo getExtInfo() { return extInfo; }
    public String getEventName() { return eventName; }
    public Map<String, String> getEventValues() { return eventValues; }

    public void setSdkId(String sdkId) { this.sdkId = sdkId; }
    public void setSdkVersion(String sdkVersion) { this.sdkVersion = sdkVersion; }
    public void setGameId(String gameId) { this.gameId = gameId; }
    public void setPackageId(String packageId) { this.packageId = packageId; }
    public void setLoginAccount(String loginAccount) { this.loginAccount = loginAccount; }
    public void setDeviceCode(String deviceCode) { this.deviceCode = deviceCode; }
    public void setCoreUser(String coreUser) { this.coreUser = coreUser; }
    public void setExtInfo(ExtInfo extInfo) { this.extInfo = extInfo; }
    public void setEventName(String eventName) { this.eventName = eventName; }
    public void setEventValues(Map<String, String> eventValues) { this.eventValues = eventValues; }

    /**
     * Immutable holder for the level that a levelUp report carries.
     */
    public static class ExtInfo {

        private final String level;

        public ExtInfo(String level) {
            this.level = level;
        }

        public String getLevel() {
            return level;
        }
    }
}
