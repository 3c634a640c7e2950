/*
 * Unlike the real data-service core, which passes on the answers of a physical sensor over BLE,
 * every response and notification here is built inside this class and delivered on one daemon
 * thread, so none of the values describe a real device.
 */
package com.elnoro.mds;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * STAND-IN, NOT THE REAL THING. The sensor library's native data-service core and the BLE link
 * below it, with the sensor hardware, are not available here. This class takes their place at the
 * library's lowest boundary: the same calls (get/put/post/del, resource registration, connect and
 * disconnect of a BLE address) and the same delegate callbacks (type 4 responses, type 2
 * notifications). Behind it sits a simulated sensor per connected address that answers the device
 * paths the app uses (Info, Info/App, System/Mode, System/States, System/Energy/Level,
 * System/Memory/Heap, time, time/Detailed, Mem/DataLogger/Config and State, Mem/Logbook/Entries,
 * MDS/Logbook/<serial>/byId/<id>/Data) and streams generated samples for Meas/* and algo/*
 * subscriptions at the rate asked for. All answers come from a single "device" thread after a short
 * delay, as a real link would deliver them.
 */
public class SDSInternalWrapper {
    private static final int CALL_NOTIFICATION = 2;
    private static final int CALL_RESPONSE = 4;
    private static final String SCHEME = "suunto://";
    private static final String EVENT_LISTENER = "MDS/EventListener";
    private static final String CONNECTED_DEVICES = "MDS/ConnectedDevices";
    private static final long LINK_DELAY_MS = 5;

    private final AtomicInteger taskIds = new AtomicInteger(1);
    private final ScheduledExecutorService device = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "simulated-sensor");
        thread.setDaemon(true);
        return thread;
    });
    private final Map<String, Sensor> sensorsBySerial = new HashMap<>();
    private final Map<String, Subscription> subscriptions = new HashMap<>();
    private volatile SDSInternalDelegate delegate;

    public SDSInternalWrapper(Context context) {
    }

    public void setDelegate(SDSInternalDelegate delegate) {
        this.delegate = delegate;
    }

    public int get(String uri, String contract) {
        return request("GET", uri, contract);
    }

    public int put(String uri, String contract) {
        return request("PUT", uri, contract);
    }

    public int post(String uri, String contract) {
        return request("POST", uri, contract);
    }

    public int del(String uri, String contract) {
        return request("DEL", uri, contract);
    }

    public int registerMdsResource(String uri, String contract) {
        return request("REGISTER", uri, contract);
    }

    public int registerWbResource(String uri, String contract) {
        return request("REGISTER", uri, contract);
    }

    /** Opens the simulated BLE link; any address answers with a sensor. */
    public int connect(final String address) {
        if (address == null || address.isEmpty()) {
            return -1;
        }
        device.schedule(() -> {
            Sensor sensor = null;
            for (Sensor s : sensorsBySerial.values()) {
                if (s.address.equals(address)) {
                    sensor = s;
                }
            }
            if (sensor == null) {
                sensor = new Sensor(address);
                sensorsBySerial.put(sensor.serial, sensor);
            }
            for (Subscription subscription : new ArrayList<>(subscriptions.values())) {
                if (CONNECTED_DEVICES.equals(subscription.path)) {
                    notify(subscription, connectedDeviceAdded(sensor));
                }
            }
        }, LINK_DELAY_MS * 4, TimeUnit.MILLISECONDS);
        return 0;
    }

    public int disconnect(final String address) {
        device.schedule(() -> {
            Iterator<Sensor> it = sensorsBySerial.values().iterator();
            while (it.hasNext()) {
                Sensor sensor = it.next();
                if (!sensor.address.equals(address)) {
                    continue;
                }
                it.remove();
                for (Subscription subscription : new ArrayList<>(subscriptions.values())) {
                    if (CONNECTED_DEVICES.equals(subscription.path)) {
                        notify(subscription, "{\"Method\":\"DEL\",\"Body\":{\"Serial\":\""
                                + sensor.serial + "\"}}");
                    } else if (subscription.path.startsWith(sensor.serial + "/")) {
                        subscription.cancel();
                        subscriptions.remove(subscription.location);
                    }
                }
            }
        }, LINK_DELAY_MS, TimeUnit.MILLISECONDS);
        return 0;
    }

    private int request(final String method, final String uri, final String contract) {
        final int taskId = taskIds.getAndIncrement();
        device.schedule(() -> {
            String path = uri.startsWith(SCHEME) ? uri.substring(SCHEME.length()) : uri;
            Answer answer;
            try {
                answer = handle(taskId, method, path, contract);
            } catch (JSONException | RuntimeException e) {
                answer = new Answer(400, "Bad Request", null, null);
            }
            respond(taskId, uri, answer);
        }, LINK_DELAY_MS, TimeUnit.MILLISECONDS);
        return taskId;
    }

    private Answer handle(int taskId, String method, String path, String contract)
            throws JSONException {
        if ("REGISTER".equals(method)) {
            return new Answer(200, "OK", "Resource/" + taskId, null);
        }
        if (path.equals(EVENT_LISTENER) && "POST".equals(method)) {
            String target = new JSONObject(contract).getString("Uri");
            return subscribe(taskId, target);
        }
        if (path.startsWith(EVENT_LISTENER + "/") && "DEL".equals(method)) {
            Subscription subscription = subscriptions.remove(path);
            if (subscription == null) {
                return new Answer(404, "Not Found", null, null);
            }
            subscription.cancel();
            return new Answer(200, "OK", null, null);
        }
        if (path.startsWith("MDS/Logbook/")) {
            // MDS/Logbook/<serial>/byId/<id>/Data
            String[] parts = path.split("/");
            Sensor sensor = parts.length == 6 ? sensorsBySerial.get(parts[2]) : null;
            if (sensor == null || !"GET".equals(method)) {
                return new Answer(404, "Not Found", null, null);
            }
            String data = sensor.logbookData.get(Integer.parseInt(parts[4]));
            return data == null ? new Answer(404, "Not Found", null, null)
                    : new Answer(200, "OK", null, data);
        }
        int slash = path.indexOf('/');
        Sensor sensor = sensorsBySerial.get(slash < 0 ? path : path.substring(0, slash));
        if (sensor == null) {
            return new Answer(404, "Not Found", null, null);
        }
        String resource = slash < 0 ? "" : path.substring(slash);
        if (resource.length() > 1 && resource.endsWith("/")) {
            resource = resource.substring(0, resource.length() - 1);
        }
        return sensor.handle(method, resource, contract);
    }

    private Answer subscribe(int taskId, String target) throws JSONException {
        String location = EVENT_LISTENER + "/" + taskId;
        if (CONNECTED_DEVICES.equals(target)) {
            Subscription subscription = new Subscription(location, target, taskId);
            subscriptions.put(location, subscription);
            // Devices already connected are reported to a new subscriber first.
            for (Sensor sensor : sensorsBySerial.values()) {
                final String data = connectedDeviceAdded(sensor);
                device.schedule(() -> notify(subscription, data), LINK_DELAY_MS, TimeUnit.MILLISECONDS);
            }
            return new Answer(200, "OK", location, null);
        }
        int slash = target.indexOf('/');
        Sensor sensor = slash < 0 ? null : sensorsBySerial.get(target.substring(0, slash));
        if (sensor == null) {
            return new Answer(404, "Not Found", null, null);
        }
        if (target.substring(slash + 1).startsWith("System/States/")) {
            // State changes are not simulated, so a state subscription never notifies.
            subscriptions.put(location, new Subscription(location, target, taskId));
            return new Answer(200, "OK", location, null);
        }
        Stream stream = sensor.stream(target.substring(slash + 1));
        if (stream == null) {
            return new Answer(404, "Not Found", null, null);
        }
        final Subscription subscription = new Subscription(location, target, taskId);
        subscriptions.put(location, subscription);
        subscription.future = device.scheduleAtFixedRate(() -> notify(subscription,
                stream.next(sensor.elapsedMs())), stream.periodMs, stream.periodMs,
                TimeUnit.MILLISECONDS);
        return new Answer(200, "OK", location, null);
    }

    private String connectedDeviceAdded(Sensor sensor) {
        try {
            JSONObject body = new JSONObject()
                    .put("Serial", sensor.serial)
                    .put("DeviceInfo", sensor.info())
                    .put("Connection", new JSONObject().put("UUID", sensor.uuid).put("Type", "BLE"));
            return new JSONObject().put("Method", "POST").put("Uri", CONNECTED_DEVICES)
                    .put("Body", body).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void respond(int taskId, String uri, Answer answer) {
        SDSInternalDelegate target = delegate;
        if (target == null) {
            return;
        }
        target.SDSInternalCallback(taskId, CALL_RESPONSE, header(taskId, uri, answer.status,
                answer.reason, answer.location), bytes(answer.body));
    }

    private void notify(Subscription subscription, String data) {
        SDSInternalDelegate target = delegate;
        if (target == null || !subscriptions.containsKey(subscription.location)) {
            return;
        }
        target.SDSInternalCallback(subscription.taskId, CALL_NOTIFICATION,
                header(subscription.taskId, subscription.location, 200, "OK", subscription.location),
                bytes(data));
    }

    private static byte[] bytes(String text) {
        return text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8);
    }

    private static String header(int taskId, String uri, int status, String reason, String location) {
        try {
            JSONObject header = new JSONObject().put("TaskId", taskId).put("Uri", uri)
                    .put("Status", status).put("Reason", reason);
            if (location != null) {
                header.put("Location", location);
            }
            return header.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String content(Object value) {
        try {
            return new JSONObject().put("Content", value == null ? JSONObject.NULL : value).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final class Answer {
        final int status;
        final String reason;
        final String location;
        final String body;

        Answer(int status, String reason, String location, String body) {
            this.status = status;
            this.reason = reason;
            this.location = location;
            this.body = body;
        }
    }

    private static final class Subscription {
        final String location;
        final String path;
        final int taskId;
        ScheduledFuture<?> future;

        Subscription(String location, String path, int taskId) {
            this.location = location;
            this.path = path;
            this.taskId = taskId;
        }

        void cancel() {
            if (future != null) {
                future.cancel(false);
            }
        }
    }

    /** One stream subscription's generator: a batch of samples every periodMs. */
    private abstract static class Stream {
        final long periodMs;

        Stream(long periodMs) {
            this.periodMs = periodMs;
        }

        abstract String next(long elapsedMs);
    }

    /** The simulated sensor at one BLE address. */
    private static final class Sensor {
        static final int STATE_READY = 2;
        static final int STATE_LOGGING = 3;

        final String address;
        final String serial;
        final String uuid;
        final long connectedAt = System.currentTimeMillis();
        long clockOffsetMs;
        int mode = 5;
        int loggingState = STATE_READY;
        long loggingStartedMs;
        Object loggerConfig = new JSONObject();
        final List<JSONObject> logbookEntries = new ArrayList<>();
        final Map<Integer, String> logbookData = new HashMap<>();

        /**
         * A real sensor reports its own serial and connection id. Here both are derived from the
         * address. The serial comes from the last eight hex digits, kept below eleven digits and
         * prefixed with 2, so the same address always gives the same serial.
         */
        Sensor(String address) {
            this.address = address;
            // The serial is made from the address, so one address always gives the same sensor.
            String hex = address.replaceAll("[^0-9A-Fa-f]", "");
            long value = hex.isEmpty() ? 0 : Long.parseLong(hex.substring(Math.max(0, hex.length() - 8)), 16);
            this.serial = String.format(Locale.ROOT, "2%011d", value % 100_000_000_000L);
            this.uuid = "sim-" + hex.toLowerCase(Locale.ROOT);
        }

        long elapsedMs() {
            return System.currentTimeMillis() - connectedAt;
        }

        long nowUtcMs() {
            return System.currentTimeMillis() + clockOffsetMs;
        }

        /**
         * The device info is fixed text apart from the serial and address. A real sensor reports
         * its own product, firmware and hardware details here.
         */
        JSONObject info() throws JSONException {
            return new JSONObject()
                    .put("manufacturerName", "Elnoro")
                    .put("brandName", "Elnoro")
                    .put("productName", "Elnoro Sensor")
                    .put("variant", "simulated")
                    .put("design", "A")
                    .put("hwCompatibilityId", "A")
                    .put("serial", serial)
                    .put("pcbaSerial", "P" + serial)
                    .put("sw", "2.2.1")
                    .put("hw", "G2")
                    .put("additionalVersionInfo", "stand-in")
                    .put("apiLevel", "12")
                    .put("addressInfo", new JSONArray().put(
                            new JSONObject().put("name", "BLE").put("address", address)));
        }

        Answer handle(String method, String resource, String contract) throws JSONException {
            switch (method + " " + resource) {
                case "GET /Info":
                    return ok(info());
                case "GET /Info/App":
                    return ok(new JSONObject().put("name", "SimulatedApp").put("version", "1.0.0")
                            .put("company", "Elnoro"));
                case "GET /System/Mode":
                    return ok(new JSONObject().put("current", mode).put("next", JSONObject.NULL));
                case "PUT /System/Mode":
                    mode = new JSONObject(contract).getInt("newState");
                    return ok(null);
                case "GET /System/Energy/Level":
                    // Drains one percent per ten minutes connected, never below five.
                    return ok(Math.max(5, 100 - (int) (elapsedMs() / 600_000L)));
                case "GET /System/Memory/Heap":
                    return ok(new JSONObject().put("free", 20480).put("total", 65536));
                case "GET /time":
                    return ok(nowUtcMs() * 1000);
                case "PUT /time":
                    clockOffsetMs = new JSONObject(contract).getLong("value") / 1000
                            - System.currentTimeMillis();
                    return ok(null);
                case "GET /time/Detailed":
                    return ok(new JSONObject().put("utcTime", nowUtcMs() * 1000)
                            .put("relativeTime", elapsedMs()).put("tickRate", 1000)
                            .put("accuracy", 0));
                case "GET /Mem/DataLogger/Config":
                    return ok(loggerConfig);
                case "PUT /Mem/DataLogger/Config":
                    if (loggingState == STATE_LOGGING) {
                        return new Answer(423, "Locked", null, null);
                    }
                    loggerConfig = new JSONObject(contract).get("config");
                    return ok(null);
                case "GET /Mem/DataLogger/State":
                    return ok(loggingState);
                case "PUT /Mem/DataLogger/State":
                    setLoggingState(new JSONObject(contract).getInt("newState"));
                    return ok(null);
                case "GET /Mem/Logbook/Entries":
                    JSONArray elements = new JSONArray();
                    for (JSONObject entry : logbookEntries) {
                        elements.put(entry);
                    }
                    return ok(new JSONObject().put("elements", elements));
                case "DEL /Mem/Logbook/Entries":
                    logbookEntries.clear();
                    logbookData.clear();
                    return ok(null);
                default:
                    if ("GET".equals(method) && resource.startsWith("/System/States/")) {
                        return ok(0);
                    }
                    if ("GET".equals(method) && resource.endsWith("/Info")
                            && stream(resource.substring(1, resource.length() - 5) + "/52") != null) {
                        // The rate list is the same for every measurement path here, whereas a
                        // real sensor reports the rates it supports for that path.
                        return ok(new JSONObject().put("SampleRates",
                                new JSONArray().put(13).put(26).put(52).put(104).put(208)));
                    }
                    return new Answer(404, "Not Found", null, null);
            }
        }

        private Answer ok(Object value) {
            return new Answer(200, "OK", null, value == null ? null : content(value));
        }

        /**
         * Starting (state 3) marks the time; stopping after a start closes a logbook entry whose
         * data holds one generated sample per second of each configured path.
         */
        private void setLoggingState(int newState) throws JSONException {
            if (newState == STATE_LOGGING && loggingState != STATE_LOGGING) {
                loggingStartedMs = nowUtcMs();
            } else if (newState != STATE_LOGGING && loggingState == STATE_LOGGING) {
                long end = nowUtcMs();
                int id = logbookEntries.size() + 1;
                JSONArray data = new JSONArray();
                List<String> paths = configuredPaths();
                // A real data logger stores what it measured while logging. Here nothing is
                // recorded during logging: the entry's data is generated only when logging stops,
                // from the start time and the configured paths.
                for (long t = loggingStartedMs; t < end; t += 1000) {
                    for (String path : paths) {
                        JSONObject sample = new JSONObject().put("Timestamp", t).put("Path", path);
                        int rr = 800 + (int) (100 * Math.sin(t / 10_000.0));
                        if (path.toLowerCase(Locale.ROOT).contains("hr")) {
                            sample.put("Body", new JSONObject().put("average", 60_000f / rr)
                                    .put("rrData", new JSONArray().put(rr)));
                        } else {
                            sample.put("Body", new JSONObject().put("bbi", rr).put("snr", 20));
                        }
                        data.put(sample);
                    }
                }
                String text = new JSONObject().put("Data", data).toString();
                logbookData.put(id, text);
                logbookEntries.add(new JSONObject().put("Id", id)
                        .put("ModificationTimestamp", (int) (end / 1000)).put("Size", text.length()));
            }
            loggingState = newState;
        }

        private List<String> configuredPaths() {
            List<String> paths = new ArrayList<>();
            if (!(loggerConfig instanceof JSONObject)) {
                return paths;
            }
            JSONObject entries = ((JSONObject) loggerConfig).optJSONObject("dataEntries");
            JSONArray list = entries == null ? null : entries.optJSONArray("dataEntry");
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject entry = list.optJSONObject(i);
                if (entry != null && entry.optString("path", null) != null) {
                    paths.add(entry.optString("path"));
                }
            }
            return paths;
        }

        /**
         * Stream for a path like Meas/Acc/52 (rate last); null for a path the sensor lacks.
         */
        Stream stream(String path) {
            String[] parts = path.split("/");
            if (parts.length == 2 && path.equalsIgnoreCase("Meas/HR")) {
                return new Stream(1000) {
                    @Override
                    String next(long t) {
                        int rr = 800 + (int) (100 * Math.sin(t / 10_000.0));
                        return notification(path, "{\"average\":" + (60_000f / rr)
                                + ",\"rrData\":[" + rr + "]}");
                    }
                };
            }
            if (parts.length == 2 && path.equalsIgnoreCase("algo/ECGRR")) {
                return new Stream(1000) {
                    @Override
                    String next(long t) {
                        int rr = 800 + (int) (100 * Math.sin(t / 10_000.0));
                        return notification(path, "{\"Timestamp\":" + t + ",\"bbi\":" + rr
                                + ",\"snr\":20}");
                    }
                };
            }
            if (parts.length != 3 || !parts[0].equals("Meas")) {
                return null;
            }
            final int rate;
            try {
                rate = Integer.parseInt(parts[2]);
            } catch (NumberFormatException e) {
                return null;
            }
            if (rate <= 0) {
                return null;
            }
            final String kind = parts[1];
            final int batch = kind.equalsIgnoreCase("ECG") ? 16 : Math.max(1, Math.min(8, rate / 13));
            final long period = Math.max(1, Math.round(batch * 1000.0 / rate));
            switch (kind) {
                case "ECG":
                    return new Stream(period) {
                        @Override
                        String next(long t) {
                            StringBuilder values = new StringBuilder();
                            for (int i = 0; i < batch; i++) {
                                double s = (t + i * 1000.0 / rate) / 1000.0;
                                values.append(i == 0 ? "" : ",")
                                        .append((int) (500 * Math.exp(-Math.pow((s % 0.8) - 0.2, 2) / 0.0005)));
                            }
                            return notification(path, "{\"Samples\":[" + values + "],\"Timestamp\":" + t + "}");
                        }
                    };
                case "Acc":
                case "Gyro":
                case "Magn":
                    return new Stream(period) {
                        @Override
                        String next(long t) {
                            return notification(path, "{\"Timestamp\":" + t + ",\"Array" + kind + "\":"
                                    + vectors(kind, t, batch, rate) + "}");
                        }
                    };
                case "IMU6":
                case "IMU9":
                    return new Stream(period) {
                        @Override
                        String next(long t) {
                            return notification(path, "{\"Timestamp\":" + t + ",\"ArrayAcc\":"
                                    + vectors("Acc", t, batch, rate) + ",\"ArrayGyro\":"
                                    + vectors("Gyro", t, batch, rate) + ",\"ArrayMagn\":"
                                    + vectors("Magn", t, batch, rate) + "}");
                        }
                    };
                default:
                    return null;
            }
        }

        private String notification(String path, String body) {
            return "{\"Uri\":\"" + serial + "/" + path + "\",\"Method\":\"PUT\",\"Body\":" + body + "}";
        }

        /** batch samples of a slow wobble around a fixed vector (gravity for Acc). */
        private static String vectors(String kind, long t, int batch, int rate) {
            double base = kind.equals("Acc") ? 9.81 : kind.equals("Magn") ? 40.0 : 0.0;
            StringBuilder out = new StringBuilder("[");
            for (int i = 0; i < batch; i++) {
                double s = (t + i * 1000.0 / rate) / 1000.0;
                out.append(i == 0 ? "" : ",").append(String.format(Locale.ROOT,
                        "{\"x\":%.4f,\"y\":%.4f,\"z\":%.4f}", 0.2 * Math.sin(2 * Math.PI * 0.5 * s),
                        0.2 * Math.cos(2 * Math.PI * 0.5 * s), base + 0.05 * Math.sin(2 * Math.PI * s)));
            }
            return out.append("]").toString();
        }
    }
}
