/*
 * Holds three API and file address pairs as shared mutable objects. load fills defaultServer and
 * branchServer from manifest meta-data, and nothing in this class fills current, so its fields
 * stay null until other code sets them.
 */
package mobi.zendanix.tj.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class ServerConfig {

    public static final ServerConfig current = new ServerConfig();
    public static final ServerConfig defaultServer = new ServerConfig();
    public static final ServerConfig branchServer = new ServerConfig();

    public String apiUrl;
    public String fileUrl;

    /**
     * Default and branch addresses are paths under the manifest's zendanix_server_url.
     */
    public static void load(Context context) {
        try {
            // load must run before the addresses are read. If the meta-data lacks the key, server
            // is null and every address begins with the text null.
            String server = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("zendanix_server_url");
            // Each path is appended with no separator, so the manifest value needs its own
            // trailing slash.
            defaultServer.apiUrl = server + "tj/api";
            defaultServer.fileUrl = server + "tj/file";
            branchServer.apiUrl = server + "tj/branch/api";
            branchServer.fileUrl = server + "tj/branch/file";
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.error("no server address: " + e);
        }
    }
}
