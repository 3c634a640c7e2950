/*
 * Fetches one project's remote configuration with a conditional HTTP GET. The constructor fixes
 * the endpoint from host and project id. fetch sends the ETag of any cached response for that
 * endpoint and reads the reply body as text. It caches the reply only on a 200 and reports the
 * result or any exception through the optional callback. Each call opens and closes its own
 * connection and blocks until done.
 */
package com.garmin.health;

import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.MessageFormat;
import java.util.List;

class RemoteConfigFetcher {

  private static final String PATH_TEMPLATE = "/system-service/remoteConfig/{0}";

  private static final String TAG = "RemoteConfigRequest";

  private final String url;
  private final String clientId;
  private final String clientSecret;
  private final String authToken;
  private final String refreshToken;

  public RemoteConfigFetcher(
      @androidx.annotation.NonNull String host, @androidx.annotation.NonNull String projectId, @androidx.annotation.NonNull OAuthToken credentials) {

    // One trailing slash is stripped so the path joins cleanly: a host ending in "/" with project
    // "abc" gives the host plus "/system-service/remoteConfig/abc".
    this.url =
        host.replaceAll("/$", "") + MessageFormat.format(PATH_TEMPLATE, projectId);
    this.clientId = credentials.getClientId();
    this.clientSecret = credentials.getClientSecret();
    this.authToken = credentials.getAuthToken();
    this.refreshToken = credentials.getRefreshToken();
  }

  public void fetch(@androidx.annotation.Nullable RemoteConfigCallback callback) {
    BufferedReader responseReader = null;
    HttpURLConnection connection = null;
    try {
      URL url = new URL(this.url);
      Log.d(TAG, url.toString());
      connection = (HttpURLConnection) url.openConnection();

      connection.setDoInput(true);
      // Thirty-second limits on connecting and reading; a timeout becomes an exception passed to
      // onFailure.
      connection.setConnectTimeout(30 * 1000);
      connection.setReadTimeout(30 * 1000);
      connection.setRequestMethod("GET");
      // Send the cached ETag so an unchanged config can be answered without a body
      RequestInfo cachedRemoteConfig = RemoteConfigCache.getInstance().loadResponse(this.url);
      if (cachedRemoteConfig != null) {
        List<String> eTags = cachedRemoteConfig.headers.get("ETag");
        if (eTags != null && eTags.size() > 0) {
          connection.setRequestProperty("If-None-Match", eTags.get(0));
        }
      }
      connection.connect();

      int responseCode = connection.getResponseCode();
      Log.i(TAG, responseCode + " for [GET] " + this.url);

      RequestInfo requestInfo = new RequestInfo();
      requestInfo.name = this.url;
      // count carries the HTTP status and value the status message, so callbacks can tell a 304
      // from a 200.
      requestInfo.count = responseCode;
      requestInfo.value = connection.getResponseMessage();
      requestInfo.headers = connection.getHeaderFields();
      InputStream responseStream;
      // Codes below 200 or from 400 up read the error stream; 2xx and 3xx, including 304, read the
      // normal stream.
      if (responseCode < 200 || responseCode >= 400) {
        responseStream = connection.getErrorStream();
      } else {
        responseStream = connection.getInputStream();
      }

      if (responseStream == null) {
        // A missing body becomes an empty stream, so the loop below yields an empty message
        // instead of failing.
        responseStream = new ByteArrayInputStream(new byte[0]);
      }
      responseReader = new BufferedReader(new InputStreamReader(responseStream));
      StringBuilder response = new StringBuilder();
      String line;
      while ((line = responseReader.readLine()) != null) {
        response.append(line);
      }
      responseReader.close();
      requestInfo.message = response.toString();
      // Only a 200 replaces the cache; a 304 keeps the earlier entry and its ETag.
      if (responseCode == HttpURLConnection.HTTP_OK) {
        RemoteConfigCache.getInstance().saveResponse(requestInfo);
      }
      if (callback != null) {
        callback.onResponse(requestInfo);
      }
    } catch (Exception e) {
      Log.e(TAG, e.getMessage(), e);
      if (callback != null) {
        callback.onFailure(e);
      }
    } finally {
      // Covers a read that threw before the earlier close; closing an already closed
      // BufferedReader has no effect.
      if (responseReader != null) {
        try {
          responseReader.close();
        } catch (IOException ioe) {
          // Ignore
        }
      }
      if (connection != null) {
        connection.disconnect();
      }
    }
  }

  public interface RemoteConfigCallback {

    void onFailure(@androidx.annotation.NonNull Exception exception);

    void onResponse(@androidx.annotation.NonNull RequestInfo response);
  }
}
