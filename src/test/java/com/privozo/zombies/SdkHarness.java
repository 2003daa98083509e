/*
 * Clears the static state that outlives a single test, and gives tests helpers to wait, read
 * private fields, search view trees and read the latest game message. reset must run first in
 * every test. It stops the online timer, nulls each listed manager's static self-typed fields so
 * the next getInstance builds anew, clears login and user statics and the recorded messages, sets
 * the pay channel back to UNPAID, and restarts SdkServer.
 */
package com.privozo.zombies;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.paychannel.PayChannel;
import com.unity3d.player.UnityPlayer;
import com.veldezo.zendanix.sdk.base.share.UserInfoManager;
import com.veldezo.zendanix.sdk.game.login.LoginManager;
import com.veldezo.zendanix.sdk.game.login.notice.NoticeManager;

import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.concurrent.Callable;

import mobi.zendanix.integrate.game.method.GameMethod;
import mobi.zendanix.tj.TjManager;
import mobi.zendanix.tj.core.stat.OnlineTimer;
import mobi.zendanix.tj.core.stat.StatManager;
import stubs.SdkServer;

/**
 * What the tests share: a fresh run (the singletons a process keeps, the stand-ins' state), waiting
 * for the requests that run on real threads, and finding views by their text.
 */
public final class SdkHarness {

    public static SdkServer reset() throws Exception {
        // The timer is stopped before StatManager's instance is dropped, because once the instance
        // is dropped the old timer can no longer be reached.
        Object timer = field(StatManager.getInstance(), "onlineTimer");
        if (timer != null) {
            ((OnlineTimer) timer).stop();
        }
        for (Class<?> type : new Class<?>[]{LoginManager.class, TjManager.class, StatManager.class, GameMethod.class,
                NoticeManager.class}) {
            for (Field field : type.getDeclaredFields()) {
                // Only static fields typed as the class itself are cleared, which covers held
                // singletons. Other statics survive, hence the explicit resets below.
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        LoginManager.loginParam = null;
        LoginManager.gameSDKLoginListener = null;
        UserInfoManager.setUserInfo(null, null);
        UnityPlayer.messages.clear();
        PayChannel.setAnswer(PayChannel.UNPAID);
        // Stopping before get makes each test begin with the server restarted.
        SdkServer.stop();
        return SdkServer.get();
    }

    /**
     * Runs the main looper until the condition holds, for five seconds at most.
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        // The condition is checked before the deadline, so a condition that comes true late still
        // passes. A condition that throws ends the wait with that exception. The 10 ms sleep lets
        // threads outside the looper progress between idles.
        for (long end = System.currentTimeMillis() + 5000; !condition.call(); Thread.sleep(10)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the owner's own class, so a field declared on a
        // superclass throws NoSuchFieldException.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * The view under root whose text or hint is the given one, or null.
     */
    @SuppressWarnings("unchecked")
    public static <T extends TextView> T find(View root, String text) {
        // The search is depth first, with children in index order, and the first match wins, so a
        // text that appears twice resolves to the earlier view.
        if (root instanceof TextView && (text.equals(((TextView) root).getText().toString())
                || text.equals(String.valueOf(((TextView) root).getHint())))) {
            return (T) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The last dialog shown that still shows, leaving out the loading ones; null when none shows.
     */
    public static Dialog frontDialog() {
        Dialog front = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Loading dialogs are skipped so that a spinner does not hide the form beneath it. Of
            // the showing dialogs, the last in shown order is kept.
            if (dialog.isShowing() && !(dialog instanceof ProgressDialog)) {
                front = dialog;
            }
        }
        return front;
    }

    /**
     * False when no dialog shows.
     */
    public static boolean frontShows(String text) {
        return frontDialog() != null && find(frontDialog().getWindow().getDecorView(), text) != null;
    }

    public static String lastMessage() {
        // Returns an empty string, not null, when no message has arrived, so callers can use
        // contains and endsWith directly.
        return UnityPlayer.messages.isEmpty() ? "" : UnityPlayer.messages.get(UnityPlayer.messages.size() - 1);
    }
}
