package com.garmin.health;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.Buffer;
import java.nio.CharBuffer;
import java.nio.charset.MalformedInputException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads device and sync logs to the server for the configured environment, and asks the server
 * whether logging is on for a unit.
 */
public class SyncReportUploader {
    private static final String TAG = "SyncReportUploader";
    Environment environment;
    private final LogSupport.Logger logger;
    private Context context;
    private String logHeader = "********************* GFDI & GDI log ************************ \n";

    public enum Environment {
        PROD("https://upload.example/"),
        CHINA("https://upload-cn.example/"),
        /**
         * Same host as CHINA.
         */
        CHINA_TEST("https://upload-cn.example/"),
        TEST("https://upload-staging.example/");

        private final String url;

        Environment(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * Asks the server for the logging status of the given unit.
     *
     * @param unitId the unit to query
     * @return the boolean value returned by the server, or false on failure
     */
    public boolean fetchLoggingStatus(long unitId) {
        // Stays false without network, on any I/O failure, or when the server sends anything other
        // than "true".
        boolean result = false;
        if (!NetworkUtils.hasInternetConnectivity(this.context)) {
            logger.warn("No Network connection");
            return result;
        }

        try {
            URL url = new URL(environment.getUrl() + "DeviceLogCapture/BluetoothLog/LoggingStatus/" + unitId);
            Map<String, String> headers = buildHeaders();
            result = sendGetRequest(url, headers);
        } catch (IOException e) {
            logger.error(e.getMessage(), e);
        }

        return result;
    }

    /**
     * Uploads a log message together with the collected device logs.
     *
     * @param unitId     the unit the message belongs to
     * @param logMessage the message to upload
     */
    public void uploadLogMessage(long unitId, String logMessage) {
        if (!NetworkUtils.hasInternetConnectivity(this.context)) {
            logger.warn("No Network connection");
            return;
        }

        try {
            URL url = new URL(environment.getUrl() + "DeviceLogCapture/BluetoothLog/LogMessage/" + unitId);
            Map<String, String> headers = buildHeaders();
            // The unit id text goes into the unitId slot of sendPostRequest, and logMessage
            // becomes its body.
            String body = "" + unitId;
            sendPostRequest(url, body, headers, logMessage);
        } catch (MalformedURLException e) {
            logger.error(e.getMessage(), e);
        }
    }

    private Map<String, String> buildHeaders() {
        Map<String, String> headers = new HashMap<>(5);
        headers.put("Accept", "application/json");
        headers.put("Content-Type", "application/json");
        headers.put("Garmin-Client-Name", "ConnectMobile");
        // Sent as-is if the package lookup fails.
        String version = "UNKNOWN";
        try {
            PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pkgInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // keep the default version
        }

        // Drops everything from the first dash, so "4.2.1-beta" becomes "4.2.1". A leading dash
        // (index 0) keeps the whole string.
        if (version.indexOf("-") > 0) {
            headers.put("Garmin-Client-Version", version.substring(0, version.indexOf("-")));
        } else {
            headers.put("Garmin-Client-Version", version);
        }

        headers.put("Garmin-Client-Platform", "Android");
        return headers;
    }

    /**
     * Sends a get request and reads the response body. There will be a boolean response from this request
     *
     * @return the boolean value fetched from the request
     */
    private boolean sendGetRequest(URL url, Map<String, String> headers) {
        Boolean isActive = false;
        BufferedReader reader = null;
        try {
            // Create connection
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            Tls12Helper.enableTls12(urlConnection);
            urlConnection.setRequestMethod("GET");
            // Set the headers
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    urlConnection.addRequestProperty(entry.getKey(), entry.getValue());
                }
            }

            // Get response from the connection.
            final InputStream inputStream = urlConnection.getInputStream();
            reader = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            // The body should only be a single boolean value, but we will be tolerant of whitespace
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.length() > 0) {
                    isActive = Boolean.parseBoolean(line);
                }
            }
        } catch (MalformedInputException e) {
            logger.error("MalformedInputException", e);
        } catch (IOException e) {
            logger.error(e.getMessage(), e);
        } catch (Throwable t) {
            logger.error(t.getMessage(), t);
        } finally {
            // Make sure to close the stream
            closeQuietly(reader);
        }

        return isActive;
    }

    /**
     * Sends the log message and the collected logs as a gzipped JSON post request.
     */
    private void sendPostRequest(URL url, String unitId, Map<String, String> headers, String body) {
        OutputStream outputStream;
        // The buffered device and sync logs are read once, at call time, and appended after
        // logHeader.
        body += "\n" + logHeader + DeviceLogBuffer.getInstance().getLog() + SyncLog.getInstance().getLog();
        UploadRequest uploadRequest = new UploadRequest(unitId, body);
        try {
            // Create connection
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            Tls12Helper.enableTls12(urlConnection);
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            urlConnection.setRequestMethod("POST");
            // Set the headers
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    urlConnection.addRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            // Declares the gzip encoding of the body written below.
            urlConnection.addRequestProperty("content-Encoding", "gzip");

            // Write the body.
            outputStream = urlConnection.getOutputStream();
            String postData = uploadRequest.toJson();
            GZIPOutputStream gzipOutputStream = null;
            try {
                gzipOutputStream = new GZIPOutputStream(new BufferedOutputStream((outputStream)));
                gzipOutputStream.write(postData.getBytes());
                gzipOutputStream.flush();
            } finally {
                // Closing writes the gzip trailer and ends the request body, which must happen
                // before the response code is read.
                if (gzipOutputStream != null) {
                    gzipOutputStream.close();
                }
            }

            int status = urlConnection.getResponseCode();

            InputStream iStream = null;
            try {
                // Non-200 responses are read from the error stream so the server's message is
                // still logged.
                if (status == HttpURLConnection.HTTP_OK) {
                    iStream = urlConnection.getInputStream();
                } else {
                    iStream = urlConnection.getErrorStream();
                }
                // Get the response.
                if (iStream != null) {
                    String serverResponse = readStream(iStream);
                    logger.info("BluetoothLog : " + serverResponse);
                }
            } finally {
                // Make sure to close the stream
                closeQuietly(iStream);
            }
        } catch (MalformedInputException e) {
            logger.error(e.getMessage(), e);
        } catch (IOException e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Copies all characters from {@code from} to {@code to}.
     *
     * @param from an object to read from.
     * @param to   an object to write to.
     * @return the number of characters written
     * @throws IOException if an I/O error occurs
     */
    private static long copy(Readable from, Appendable to) throws IOException {
        CharBuffer buffer = CharBuffer.allocate(1024);
        long count = 0;
        int n;
        while ((n = from.read(buffer)) != -1) {
            ((Buffer) buffer).flip();
            to.append(buffer, 0, n);
            count += n;
        }
        return count;
    }

    /**
     * Reads data from the {@link InputStream} as UTF-8 and returns the contents as a string.
     *
     * @param inputStream input stream to read from
     * @throws java.io.IOException If an I/O error occurs.
     * @throws NullPointerException If {@code inputStream} is {@code null}
     */
    private static String readStream(InputStream inputStream) throws IOException {
        StringBuilder builder = new StringBuilder();
        // Decodes as UTF-8 regardless of the platform default.
        Reader reader = new InputStreamReader(inputStream, "UTF-8");
        copy(reader, builder);
        return builder.toString();
    }

    /**
     * Closes the given stream, logging any failure. {@code null} is ignored.
     *
     * @param data data to close.
     */
    private static void closeQuietly(Closeable data) {
        if (data != null) {
            try {
                data.close();
            } catch (Throwable e) {
                Log.w(TAG, "Cannot close stream", e);
            }
        }
    }

    public SyncReportUploader(Context context) {
        this.context = context;
        this.logger = LogSupport.getLogger(TAG);
        switch (SyncInitializer.getDataCallback().getEnvironment()) {
            case PROD: {
                this.environment = Environment.PROD;
                break;
            }

            case CHINA: {
                this.environment = Environment.CHINA;
                break;
            }
            case CHINA_TEST: {
                this.environment = Environment.CHINA_TEST;
                break;
            }
            // Every environment value without its own case maps to TEST.
            default: {
                this.environment = Environment.TEST;
                break;
            }
        }
    }

    public void resetLogHeader() {
        // Restores the default header placed in front of the uploaded logs.
        logHeader = "********************* GFDI & GDI log ************************ \n";
    }

    public void flush() {
        DeviceLogBuffer.getInstance().start();
        SyncLog.getInstance().start();
    }

    public class UploadRequest {
        String unitId;
        String syncGuid;
        String body;

        public UploadRequest(String unitID, String body) {
            unitId = unitID;
            // Each request object gets a new random SyncGUID.
            syncGuid = UUID.randomUUID().toString();
            this.body = body;
        }

        public String toJson() {
            String json = "";
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("UnitID", unitId);
                jsonObject.put("SyncGUID", syncGuid);
                jsonObject.put("Body", body);
                json = jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return json;
        }
    }
}
