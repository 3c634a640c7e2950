/*
 * Keeps one process-wide instance that saves RequestInfo records as text files in the directory
 * given to install and reads them back. Each file holds, one per line, the name, count, value and
 * header count, then one "key: v1, v2" line per header, a blank line, and the message. Load and
 * save are both synchronized on the instance, so within the process they do not interleave. A
 * failed read deletes the file and returns null, and a failed write is only logged.
 */
package com.garmin.health;

import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Process-wide file cache of RequestInfo records, one file per name. install must run before
 * loadResponse, which otherwise throws IllegalStateException.
 */
class RemoteConfigCache {
    private static final String TAG = "RemoteConfigCache";
    private static final String HASH_ALGORITHM = "MD5";
    private static RemoteConfigCache INSTANCE = new RemoteConfigCache();

    public static RemoteConfigCache getInstance() {
        return INSTANCE;
    }

    /**
     * Sets the directory on the shared instance and creates it with any missing parents. The
     * result of mkdirs is ignored.
     */
    public static void install(@androidx.annotation.NonNull File cacheDir) {
        INSTANCE.cacheDir = cacheDir;
        INSTANCE.cacheDir.mkdirs();
    }

    private File cacheDir;

    @androidx.annotation.Nullable
    public synchronized RequestInfo loadResponse(@androidx.annotation.NonNull String url) {
        if (cacheDir == null)
            throw new IllegalStateException("Cache directory is null. Call install() to initialize the cache.");

        File cacheFile = new File(this.cacheDir, toCacheFileName(url));
        if (!cacheFile.exists())
            return null;

        // Any exception lands in the catch below, for example a non-numeric count line, or a file
        // cut short so that readLine returns null. The file is then deleted, so the next call
        // returns null instead of failing again.
        try {
            try (BufferedReader reader = new BufferedReader(new FileReader(cacheFile))) {
                RequestInfo response = new RequestInfo();
                response.name = reader.readLine();
                response.count = Integer.valueOf(reader.readLine());
                response.value = reader.readLine();
                int size = Integer.valueOf(reader.readLine());
                response.headers = new HashMap<>(size);
                for (int i = 0; i < size; i++) {
                    // Example: "Accept: a, b" gives the key "Accept" and the values [a, b]. A line
                    // with no ": ", or with two of them, splits to a length other than 2 and is
                    // skipped, but it still counts toward size.
                    String[] pair = reader.readLine().split(": ");
                    if (pair.length != 2) continue;
                    String[] values = pair[1].split(", ");
                    response.headers.put(pair[0], Arrays.asList(values));
                }
                String line;
                StringBuilder sb = new StringBuilder();
                // Every remaining line is appended with no separator between lines.
                while ((line=reader.readLine()) != null)
                    sb.append(line);
                response.message = sb.toString();
                reader.close();
                return response;
            }
        } catch (Exception e) {
            Log.e(TAG, "Error occurred while reading cache from file. Delete cache file to avoid further exception.", e);
            if (!cacheFile.delete())
                Log.w(TAG, "Failed to delete cache file.");
            return null;
        }
    }

    public synchronized void saveResponse(@androidx.annotation.NonNull RequestInfo response) {
        File cacheFile = new File(this.cacheDir, toCacheFileName(response.name));
        try (BufferedWriter writer =
                     new BufferedWriter(new FileWriter(cacheFile))) {
            writer.write(response.name);
            writer.newLine();
            writer.write(String.valueOf(response.count));
            writer.newLine();
            writer.write(response.value);
            writer.newLine();
            writer.write(String.valueOf(response.headers.size()));
            writer.newLine();
            // Values are joined with ", " to match the split in loadResponse, and an empty list
            // writes just "key: ".
            for (Map.Entry<String, List<String>> header : response.headers.entrySet()) {
                if (header.getKey() == null) continue;
                writer.write(header.getKey() + ": ");
                Iterator<String> iterator = header.getValue().iterator();
                if (iterator.hasNext()) {
                    writer.write(iterator.next());
                    while (iterator.hasNext()) {
                        writer.write(", " + iterator.next());
                    }
                }
                writer.newLine();
            }
            // Ends the header block. loadResponse reads this empty line as the start of the
            // message, where it adds no characters.
            writer.newLine();
            writer.write(response.message);
            writer.flush();
            writer.close();
        } catch (Exception e) {
            Log.e(TAG, "Error occurred while writing cache to file.", e);
        }
    }

    /**
     * Private, so the static INSTANCE is the only instance.
     */
    private RemoteConfigCache() {
    }

    private String toCacheFileName(@androidx.annotation.NonNull String url) {
        try {
            byte[] bytes = url.getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return "";
    }
}
