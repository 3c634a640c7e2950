/*
 * Drives the Mds sensor library end to end on Robolectric. The test connects to a device address,
 * reads its energy level, subscribes to accelerometer data at 52 Hz and checks how many samples
 * arrive. The await and pump helpers idle the main looper while real time passes, so callbacks
 * posted to it run. freshCore clears the library's static core before each test so the Mds built
 * here creates its own.
 */
package com.elnoro.mds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * The sensor library against the stand-in sensor: connect, read a value, stream the accelerometer
 * at an offered rate and count what arrives.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SimulatedSensorStreamTest {
    private static final String ADDRESS = "0C:8C:DC:12:34:56";

    /**
     * Polls condition until it holds or timeoutMs passes, idling the main looper every 5 ms. It
     * never fails by itself, so callers assert afterwards.
     */
    private static void await(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long deadline = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // A final idle runs callbacks queued during the last sleep before the caller checks the
        // outcome.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Keeps the main looper running for a fixed time, so streamed notifications keep arriving
     * while the test counts them.
     */
    private static void pump(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    /**
     * The library keeps one core per process; an app started by an earlier test class in this
     * sandbox leaves its core behind, bound to that app's looper.
     */
    @Before
    public void freshCore() throws Exception {
        // Reflection reaches the static core field; setting it to null makes the next build create
        // a core on this test's application.
        java.lang.reflect.Field core = Mds.class.getDeclaredField("core");
        core.setAccessible(true);
        core.set(null, null);
    }

    @Test
    public void connectsReadsAndStreamsAccelerometerAtRate() throws Exception {
        Mds mds = Mds.builder().build(RuntimeEnvironment.getApplication());
        AtomicReference<String> serial = new AtomicReference<>();
        mds.connect(ADDRESS, new MdsConnectionListener() {
            @Override public void onConnect(String address) { }
            // The serial from onConnectionComplete becomes the device part of every later resource
            // path.
            @Override public void onConnectionComplete(String macAddress, String s) { serial.set(s); }
            @Override public void onError(MdsException error) { }
            @Override public void onDisconnect(String address) { }
        });
        // Each wait is bounded at 15 s; on timeout, the assertion that follows reports which step
        // did not finish.
        await(() -> serial.get() != null, 15000);
        assertNotNull("connection completes", serial.get());

        AtomicReference<String> battery = new AtomicReference<>();
        // get with a null body reads a single value. onError also stores a non-null string, so the
        // wait ends on failure too.
        mds.get("suunto://" + serial.get() + "/System/Energy/Level", null, new MdsResponseListener() {
            @Override public void onSuccess(String data, MdsHeader header) { battery.set(data); }
            @Override public void onError(MdsException error) { battery.set("error " + error); }
        });
        await(() -> battery.get() != null, 15000);
        // The response is JSON whose Content field holds the level, expected to be 100.
        assertEquals(100, new JSONObject(battery.get()).getInt("Content"));

        List<String> notifications = new ArrayList<>();
        AtomicReference<Boolean> accepted = new AtomicReference<>();
        // The subscription goes to the library's event listener resource. Its Uri field names the
        // device path serial/Meas/Acc/52, which selects the sensor and the rate.
        MdsSubscription subscription = mds.subscribe("suunto://MDS/EventListener",
                new JSONObject().put("Uri", serial.get() + "/Meas/Acc/52").toString(),
                new MdsNotificationListener() {
                    @Override public void onNotification(String data) { notifications.add(data); }
                    @Override public void onError(MdsException error) { }
                },
                new MdsResponseListener() {
                    // accepted is set on both success and error, so the wait ends either way and
                    // the assertion tells them apart.
                    @Override public void onSuccess(String data, MdsHeader header) { accepted.set(true); }
                    @Override public void onError(MdsException error) { accepted.set(false); }
                });
        await(() -> accepted.get() != null, 15000);
        assertEquals(Boolean.TRUE, accepted.get());

        // Counting starts after acceptance, so notifications from before this point are left out.
        int before = notifications.size();
        pump(2000);
        // The new entries are copied at once so the count works on a fixed slice.
        List<String> window = new ArrayList<>(notifications.subList(before, notifications.size()));
        int samples = 0;
        for (String n : window) {
            // Each notification carries a batch in Body.ArrayAcc, so the count adds array lengths
            // rather than notifications.
            samples += new JSONObject(n).getJSONObject("Body").getJSONArray("ArrayAcc").length();
        }
        // 52 Hz over two seconds: about 104 samples.
        assertTrue("samples in 2 s at 52 Hz: " + samples, samples >= 80 && samples <= 125);

        subscription.unsubscribe();
        // The short pump lets already queued notifications drain before the baseline is taken; the
        // next 300 ms must add nothing.
        pump(100);
        int after = notifications.size();
        pump(300);
        assertEquals("no samples after unsubscribe", after, notifications.size());
    }
}
