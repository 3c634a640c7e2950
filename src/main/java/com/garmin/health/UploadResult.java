package com.garmin.health;

public class UploadResult extends SyncRequest {

  private static final int TIMEOUT_SECONDS = 30;

  @androidx.annotation.Nullable private final String endpoint;
  final byte fileDataType;
  final byte fileDataSubType;

  public UploadResult() {
    // The no-argument form uses an empty endpoint with type and sub-type 0.
    this("", (byte) 0, (byte) 0);
  }

  /**
   * Copy constructor.
   *
   * @param previous the previous upload result.
   */
  public UploadResult(@androidx.annotation.NonNull UploadResult previous) {
    this(previous.endpoint, previous.fileDataType, previous.fileDataSubType);
  }

  /**
   * @param endpoint the endpoint.
   * @param fileDataType the data type of the file.
   * @param fileDataSubType the data sub-type of the file.
   */
  public UploadResult(
      @androidx.annotation.Nullable String endpoint, byte fileDataType, byte fileDataSubType) {
    // Every upload result passes the same 30-second timeout to SyncRequest.
    super("UploadResult", TIMEOUT_SECONDS);
    this.endpoint = endpoint;
    this.fileDataType = fileDataType;
    this.fileDataSubType = fileDataSubType;
  }

  /**
   * Get the retry delay derived from the response, or 1000 milliseconds when there is no response.
   * @return the number of milliseconds to wait.
   */
  public long getRetryDelayMillis() {
    if (response != null) {
      return GcResponseUtil.getRetryDelayMillis(response);
    }
    // Fallback used only when there is no response. A warning is logged each time it applies.
    long millisDelay = 1000L;
    Logger.forClass(UploadResult.class).warn("No success response. Using default delay [" + millisDelay + "] milliseconds.");
    return millisDelay;
  }

  /**
   * Get the endpoint to which the file should be uploaded.
   *
   * @return The endpoint to which the file should be uploaded.
   */
  public @androidx.annotation.Nullable String getEndpoint() {
    return endpoint;
  }
}
