/*
 * Single-method contract that submits a request described by string and byte fields plus an upload
 * callback. It may throw CommunicationException or RemoteServiceDeadException.
 */
package com.garmin.health;

public interface RequestSubmitter {
   void submit(String id, String name, String path, String type, byte category, byte subCategory, String extra, DeviceFileUploader.UploadCallback callback) throws CommunicationException, RemoteServiceDeadException;
}
