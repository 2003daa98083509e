/*
 * Tests TjManager, the statistics manager, against SdkServer, which decodes each uploaded batch
 * and keeps its events. start creates the manager with an Activity that is built but not set up,
 * then calls initTj with the application; values flushes, waits until the server holds an event of
 * the given name and returns the values of the first one. The tests cover the activate event on
 * first start only, session run events, events reported before start, crash capture through the
 * default uncaught handler, the online-time ticker and the AES key check.
 */
package mobi.zendanix.tj;

import static com.privozo.zombies.SdkHarness.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.privozo.zombies.MainActivity;
import com.privozo.zombies.SdkHarness;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mobi.zendanix.tj.core.stat.ConfigKeys;
import mobi.zendanix.tj.crypto.AesCipher;
import stubs.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class TjManagerTest {

    SdkServer server;
    Application app = RuntimeEnvironment.getApplication();
    /**
     * One event-info object per test, reused for create, initTj, login and custom events; its game
     * id zombies is what the activate event must echo.
     */
    ZendaNixTjEventInfo info = new ZendaNixTjEventInfo();

    @Before
    public void setUp() throws Exception {
        server = SdkHarness.reset();
        info.setGameId("zombies");
    }

    void start() {
        TjManager.getInstance().create(Robolectric.buildActivity(Activity.class).get(), info);
        TjManager.getInstance().initTj(app, info);
    }

    /**
     * Flushing first sends what is queued; only the first event of the name is read, so tests
     * needing later ones read server.events directly.
     */
    JsonObject values(String event) throws Exception {
        TjManager.getInstance().flushEvents();
        await(() -> !server.events(event).isEmpty());
        return server.events(event).get(0).getAsJsonObject("values");
    }

    @Test
    public void activateOnlyOnTheDevicesFirstStart() throws Exception {
        start();
        assertEquals("zombies", values(ConfigKeys.EVENT_TJ_ACTIVATE).get("gameId").getAsString());
        // Only the server is replaced; the app keeps what the first start recorded, so the second
        // start sends start-app but no activate. Waiting for start-app first ensures the upload
        // has run before asserting no activate arrived.
        server = SdkHarness.reset();
        start();
        values(ConfigKeys.EVENT_TJ_START_APP);
        assertTrue(server.events(ConfigKeys.EVENT_TJ_ACTIVATE).isEmpty());
    }

    @Test
    public void sessionStartPauseAndStopWithDurations() throws Exception {
        start();
        info.setLoginAccount("ann");
        info.setCoreUser("cu1");
        TjManager.getInstance().login(info);
        // Login begins the session; pausing a set-up Activity and then stopSession yields two run
        // events, the second with state stop and a duration.
        Robolectric.buildActivity(Activity.class).setup().pause();
        TjManager.getInstance().stopSession(info);
        values(ConfigKeys.EVENT_START);
        await(() -> server.events(ConfigKeys.EVENT_RUN).size() == 2);
        JsonObject stop = server.events(ConfigKeys.EVENT_RUN).get(1);
        assertEquals("stop", stop.getAsJsonObject("values").get("state").getAsString());
        assertTrue(stop.getAsJsonObject("values").has("duration"));
        // The login account sits on the event itself, not in its values.
        assertEquals("ann", stop.get("loginAccount").getAsString());
    }

    @Test
    public void eventsBeforeSetupAreKeptThenSent() throws Exception {
        info.setEventName("early");
        info.setEventValues(Map.of("k", "v"));
        TjManager.getInstance().reportCustomEvent(info);
        // A real 300 ms wait shows the event, reported before create and initTj, is held rather
        // than sent; start then delivers it with its values.
        Thread.sleep(300);
        assertTrue(server.events("early").isEmpty());
        start();
        assertEquals("v", values("early").get("k").getAsString());
    }

    @Test
    public void crashReachesTheFormerHandlerAfterASecondStartAndIsSentAtTheNextStart() throws Exception {
        List<Throwable> passedOn = new ArrayList<>();
        // Installed before the SDK so it is the former handler. After two MainActivity starts the
        // crash must still reach it exactly once.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> passedOn.add(e));
        Robolectric.buildActivity(MainActivity.class).setup();
        Robolectric.buildActivity(MainActivity.class).setup();
        Throwable thrown = new RuntimeException("outer", new IllegalStateException("inner"));
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), thrown);
        assertEquals(List.of(thrown), passedOn);
        // Nothing is uploaded at crash time; after a server reset the next start sends the report.
        assertTrue(server.events(ConfigKeys.EVENT_CRASH).isEmpty());
        server = SdkHarness.reset();
        start();
        JsonObject crash = values(ConfigKeys.EVENT_CRASH);
        // The reported class is the innermost cause, IllegalStateException, not the outer
        // RuntimeException, and the message includes the cause line.
        assertEquals("java.lang.IllegalStateException", crash.get("exception").getAsString());
        assertTrue(crash.get("message").getAsString().contains("Caused by: java.lang.IllegalStateException: inner"));
    }

    @Test
    public void onlineTimeTicksEachMinuteAndReportsEachTenMinutes() throws Exception {
        start();
        // The ticker runs on a looper thread named online; ten one-minute advances of its clock
        // give 10 × 60 = 600 seconds for both the total and today. Without such a thread nothing
        // advances and values keeps waiting.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper.getThread().getName().equals("online")) {
                for (int minute = 0; minute < 10; minute++) {
                    shadowOf(looper).idleFor(Duration.ofMinutes(1));
                }
            }
        }
        JsonObject online = values(ConfigKeys.EVENT_ONLINE_TIME);
        assertEquals(600, online.get("seconds").getAsInt());
        assertEquals(600, online.get("today").getAsInt());
    }

    @Test
    public void aesRefusesAWrongKeyLength() throws Exception {
        // AES accepts 16, 24 or 32-byte keys; the 9-character "short key" fits none, and encrypt
        // is expected to throw IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> new AesCipher().encrypt("short key", "data"));
    }
}
