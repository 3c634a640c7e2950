package com.garmin.health;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface DeviceMessageService {
  /**
   * Header name for the library version. getDeviceMessages spells the literal instead of using
   * this constant, so a rename must change both.
   */
  @NotNull
  String LIBRARY_VERSION_HEADER = "LibraryVersion";

  @NotNull
  Constants INSTANCE = Constants.INSTANCE;

  /**
   * Fetch the device messages of a device
   *
   * @param deviceId device unique identifier
   * @param libraryVersion library version sent as header
   * @return unparsed response body
   */
  @NotNull
  @GET("/device-service/devicemessage/messages")
  Call<ResponseBody> getDeviceMessages(@Query("device_id") long deviceId, @Header("LibraryVersion") @Nullable String libraryVersion);

  /**
   * Send an acknowledgement of a device message
   *
   * @param messageId the id of the device message to ack
   * @param status the status code indicating the message acknowledgement
   * @param libraryVersion library version sent as header
   * @return unparsed response body
   */
  @NotNull
  @PUT("/device-service/devicemessage/message/{message_id}")
  Call<ResponseBody> ackDeviceMessage(
    @Path(value = "message_id", encoded = true) long messageId,
    @Query("status") @NotNull String status,
    @Header(LIBRARY_VERSION_HEADER) @Nullable String libraryVersion);

  /**
   * Send a software update check request
   *
   * @param request the body request to check for software update
   * @param delta the "delta" query parameter of the request
   * @param bypassPhasedRollout the "bypassPhasedRollout" query parameter of the request
   * @param libraryVersion library version sent as header
   * @return unparsed response body
   */
  @NotNull
  @POST("/device-service/softwareupdate/check")
  Call<ResponseBody> checkSoftwareUpdate(
    @Body @NotNull RequestBody request,
    @Query("delta") @NotNull String delta,
    @Query("bypassPhasedRollout") @NotNull String bypassPhasedRollout,
    @Header(LIBRARY_VERSION_HEADER) @Nullable String libraryVersion);

  /**
   * Send a device message
   *
   * @param path the path for the device message
   * @param request the body request for the device message
   * @param headers the headers for the request
   * @return unparsed response body
   */
  @NotNull
  @POST
  Call<ResponseBody> sendDeviceMessage(
    @Url @NotNull String path,
    @Body @NotNull RequestBody request,
    @HeaderMap @NotNull Map<String, String> headers);

  /**
   * Upload a binary file as a multipart request
   *
   * @param path the path to upload the file
   * @param fileBody the binary file
   * @param headers the headers for the upload request
   * @return unparsed response body
   */
  @NotNull
  @POST
  @Multipart
  Call<ResponseBody> uploadFile(
    @Url @NotNull String path,
    @Part @NotNull MultipartBody.Part fileBody,
    @HeaderMap @NotNull Map<String, String> headers);

  /**
   * Fetch a binary file
   *
   * @param path the path of the binary file to fetch
   * @param libraryVersion library version sent as header
   * @return unparsed binary file response
   */
  @NotNull
  @Headers({"Accept: */*"})
  @GET
  Call<ResponseBody> getBinaryFile(@Url @NotNull String path, @Header(LIBRARY_VERSION_HEADER) @Nullable String libraryVersion);

  /**
   * Fetch the status of a binary file upload
   *
   * @param path the upload status path of the binary file
   * @param libraryVersion library version sent as header
   * @return unparsed response body
   */
  @NotNull
  @GET
  Call<ResponseBody> getUploadStatus(@Url @NotNull String path, @Header(LIBRARY_VERSION_HEADER) @Nullable String libraryVersion);

  /**
   * Fetch a fit file containing the device message
   *
   * @param path the path of the device message
   * @param libraryVersion library version sent as header
   * @return unparsed fit device message response
   */
  @NotNull
  @Headers({"Accept: */*"})
  @GET
  Call<ResponseBody> getFitDeviceMessage(@Url @NotNull String path, @Header(LIBRARY_VERSION_HEADER) @Nullable String libraryVersion);

  /**
   * Holds LIBRARY_VERSION, which equals the header name, and a single private instance exposed
   * through INSTANCE.
   */
  final class Constants {

    @NotNull
    public static final String LIBRARY_VERSION = DeviceMessageService.LIBRARY_VERSION_HEADER;

    /* package */ static final Constants INSTANCE = new Constants();

    private Constants() {
      super();
    }
  }

  /**
   * Bridges for Kotlin default arguments. A set bit in mask i marks a parameter the caller left
   * out. An omitted libraryVersion becomes null, so Retrofit sends no header.
   */
  final class DeviceMessageServiceDefaults {

    public static Call getDeviceMessages(DeviceMessageService deviceMessageService, long deviceId, String libraryVersion, int i, Object obj) {
      // A non-null marker means a super call with defaults, which this target does not support.
      if (obj != null) {
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getDeviceMessages");
      } else {
        // libraryVersion is the second parameter, so its bit is 2. For example, i = 2 drops it and
        // i = 0 keeps the caller's value.
        if ((i & 2) != 0) {
          libraryVersion = null;
        }
        return deviceMessageService.getDeviceMessages(deviceId, libraryVersion);
      }
    }

    public static Call ackDeviceMessage(DeviceMessageService deviceMessageService, long messageId, String status, String libraryVersion, int i, Object obj) {
      if (obj != null) {
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: ackDeviceMessage");
      } else {
        // Here libraryVersion is the third parameter, after messageId and status, so its bit is 4.
        if ((i & 4) != 0) {
          libraryVersion = null;
        }
        return deviceMessageService.ackDeviceMessage(messageId, status, libraryVersion);
      }
    }

    public static Call getBinaryFile(DeviceMessageService deviceMessageService, String path, String libraryVersion, int i, Object obj) {
      if (obj != null) {
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getBinaryFile");
      } else {
        if ((i & 2) != 0) {
          libraryVersion = null;
        }
        return deviceMessageService.getBinaryFile(path, libraryVersion);
      }
    }

    public static Call getFitDeviceMessage(DeviceMessageService deviceMessageService, String path, String libraryVersion, int i, Object obj) {
      if (obj != null) {
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getFitDeviceMessage");
      } else {
        if ((i & 2) != 0) {
          libraryVersion = null;
        }
        return deviceMessageService.getFitDeviceMessage(path, libraryVersion);
      }
    }

    public static Call getUploadStatus(DeviceMessageService deviceMessageService, String path, String libraryVersion, int i, Object obj) {
      if (obj != null) {
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getUploadStatus");
      } else {
        if ((i & 2) != 0) {
          libraryVersion = null;
        }
        return deviceMessageService.getUploadStatus(path, libraryVersion);
      }
    }
  }
}
