/*
 * Runs MainActivity under Robolectric as a scripted session. Each semicolon-separated entry in
 * -Dcalls is either a press or type on the current screen, or a public MainActivity method called
 * by reflection with zero or one String argument. After every call, settle drains the main looper,
 * builds any activity that was started and tracks the front dialog, so the next call acts on what
 * is now showing.
 */
package com.privozo.zombies;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.SdkServer;

/**
 * The start: Robolectric hosts MainActivity beside the stand-in server, and this class plays the
 * Unity side with the calls in -Dcalls (README). The host starts and prints each page and dialog,
 * and passes on the player's "type <hint>=<text>" and "press <text>".
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /**
     * page is the newest activity's decor view, screen is where press and type search, and shown
     * is the last dialog reported, kept so each dialog prints once.
     */
    private View page;
    private View screen;
    private Dialog shown;

    @Test
    public void run() throws Exception {
        SdkServer server = SdkServer.get();
        server.setSwitch("login", "1");
        server.setSwitch("register", "1");
        Activity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        page = game.getWindow().getDecorView();
        // Without this first settle, screen would be null and the first press or type would find
        // nothing.
        settle(game);
        for (String call : System.getProperty("calls", "").split(";")) {
            // Splitting at the first space only lets an argument hold spaces: "pay {...}" gives
            // pay and the whole JSON.
            String[] parts = call.trim().split(" ", 2);
            // An empty property, or a trailing semicolon, yields an empty entry that is skipped.
            if (parts[0].isEmpty()) {
                continue;
            }
            System.out.println("> " + call.trim());
            if (parts[0].equals("press") || parts[0].equals("type")) {
                // Splitting at the first = lets typed text contain =. A press has no =, so it
                // gives one part.
                String[] field = parts[1].split("=", 2);
                TextView view = SdkHarness.find(screen, field[0]);
                System.out.println("[host] " + (view == null ? "nothing named " : parts[0] + " ") + field[0]);
                // Two parts set the field's text, one part clicks it, and a missing view is only
                // reported.
                if (view != null && field.length == 2) {
                    view.setText(field[1]);
                } else if (view != null) {
                    view.performClick();
                }
            } else if (parts.length == 1) {
                // getMethod throws for an unknown name or a wrong argument count, which ends the
                // whole run.
                MainActivity.class.getMethod(parts[0]).invoke(game);
            } else {
                MainActivity.class.getMethod(parts[0], String.class).invoke(game, parts[1]);
            }
            settle(game);
        }
        SdkServer.stop();
    }

    /**
     * Lets the looper and the requests run; the screen is the front dialog, else the last page.
     */
    private void settle(Activity top) throws Exception {
        // Fifty rounds of about 20 ms give background requests roughly a second to post back to
        // the looper.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Robolectric records a started intent without launching it, so the activity is built
            // here. It becomes top, so any activity it starts is followed on the next round.
            Intent next = shadowOf(top).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                top = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class),
                        next).setup().get();
                page = top.getWindow().getDecorView();
                System.out.println("[host] page " + top.getClass().getSimpleName());
            }
            Dialog front = SdkHarness.frontDialog();
            // A dialog prints only when it differs from the one last seen, however many rounds it
            // stays up.
            if (front != shown && front != null) {
                System.out.println("[host] dialog " + front.getClass().getSimpleName());
            }
            shown = front;
            screen = front != null ? front.getWindow().getDecorView() : page;
            Thread.sleep(20);
        }
    }
}
