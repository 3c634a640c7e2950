/*
 * Turns a JSON request string and an integer method code into an immutable request body whose
 * type, target Uri and payload callers read through getters. parse is the only way to build one:
 * it picks one of three private constructors, for JSON-contract bodies, for streamed PUT chunks,
 * or for errors. Every failure, including a thrown exception, comes back as an ERROR body carrying
 * a message instead of propagating. Callers must therefore check getRequestType before using the
 * other fields.
 */
package com.elnoro.mds.internal.operation;

import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.NonNull;

import org.json.JSONObject;

/**
 * Operation body of MDS resource request
 */
class WbResourceRequestBody {
    /**
     * ERROR marks a body that could not be parsed; getError then holds the reason.
     */
    public enum RequestType {
        GET, PUT, POST, DEL, SUBSCRIBE, UNSUBSCRIBE, PUT_STREAM, ERROR
    }

    private static final String TAG = "WbResourceRequestBody";

    private static final String CONTRACT_FIELD_SUBSCRIPTION = "Subscription";

    private static final String CONTRACT_FIELD_UNSUBSCRIPTION = "Unsubscription";

    private static final String CONTRACT_FIELD_CONTENT = "Content";

    // Fields for Stream PUT operation
    private static final String CONTRACT_FIELD_STREAM_CONTENT = "Stream";
    /**
     * Transmitted counts the bytes sent including the chunk in Stream, which is why parse
     * subtracts the chunk size to find its offset.
     */
    private static final String CONTRACT_FIELD_STREAM_TRANSMITTED = "Transmitted";
    private static final String CONTRACT_FIELD_STREAM_LENGTH = "Length";

    private final Uri requestUri;
    @NonNull
    private final RequestType requestType;
    private final String contract;
    /**
     * Empty string for every non-error body.
     */
    private final String error;
    private final byte[] streamData;
    private final long streamOffset;
    private final long streamTotalLength;

    /**
     * Constructor for contract based bodies
     *
     * @param requestUri  Endpoint uri
     * @param requestType Request type
     * @param contract    Body data
     */
    private WbResourceRequestBody(@NonNull RequestType requestType, Uri requestUri, String contract) {
        this.requestType = requestType;
        this.requestUri = requestUri;
        this.contract = contract;
        this.streamData = null;
        this.streamOffset = 0;
        this.streamTotalLength = 0;
        this.error = "";
    }

    /**
     * Constructor for Stream PUT requests
     *
     * @param requestUri       Endpoint uri
     * @param streamData       Stream data content
     * @param streamOffset     Stream offset
     * @param streamTotalLength Stream total length
     */
    private WbResourceRequestBody(Uri requestUri, byte[] streamData, long streamOffset, long streamTotalLength) {
        this.requestType = RequestType.PUT_STREAM;
        this.requestUri = requestUri;
        // Stream bodies carry no contract, so contract is empty rather than null.
        this.contract = "";
        this.streamData = streamData;
        this.streamOffset = streamOffset;
        this.streamTotalLength = streamTotalLength;
        this.error = "";
    }

    /**
     * Internal constructor for error case.
     */
    private WbResourceRequestBody(String error) {
        this.requestType = RequestType.ERROR;
        // Error bodies have no target, so getRequestUri returns null for them.
        this.requestUri = null;
        this.contract = "";
        this.streamData = null;
        this.streamOffset = 0;
        this.streamTotalLength = 0;
        this.error = error;
    }

    /**
     * Parse request
     *
     * @param method Request method
     * @param data   Json string to be parsed into request body
     * @return WbResourceRequestBody
     */
    public static WbResourceRequestBody parse(int method, String data) {
        try {
            JSONObject root = new JSONObject(data);

            // getString throws when Uri is absent, and the catch below turns that into an ERROR
            // body.
            String path = root.getString("Uri");
            if (path.isEmpty()) {
                return new WbResourceRequestBody("Invalid request uri.");
            }

            // Determine request type and parameter content based on method requested by caller
            if (method == 0) {
                if (root.has(CONTRACT_FIELD_CONTENT)) {
                    // getJSONObject throws if Content is not a JSON object; the object is
                    // re-serialized to form the contract string.
                    return new WbResourceRequestBody(RequestType.POST, Uri.parse(path), root.getJSONObject(CONTRACT_FIELD_CONTENT).toString());
                } else if (root.has(CONTRACT_FIELD_SUBSCRIPTION)) {
                    return new WbResourceRequestBody(RequestType.SUBSCRIBE, Uri.parse(path), root.getJSONObject(CONTRACT_FIELD_SUBSCRIPTION).toString());
                } else {
                    return new WbResourceRequestBody("Invalid request body.");
                }
            } else if (method == 1) {
                if (root.has(CONTRACT_FIELD_CONTENT)) {
                    return new WbResourceRequestBody(RequestType.GET, Uri.parse(path), root.getJSONObject(CONTRACT_FIELD_CONTENT).toString());
                } else {
                    return new WbResourceRequestBody("Invalid request body.");
                }
            } else if (method == 2) {
                if (root.has(CONTRACT_FIELD_CONTENT)) {
                    return new WbResourceRequestBody(RequestType.PUT, Uri.parse(path), root.getJSONObject(CONTRACT_FIELD_CONTENT).toString());
                } else if (root.has(CONTRACT_FIELD_STREAM_CONTENT) && root.has(CONTRACT_FIELD_STREAM_TRANSMITTED)
                        && root.has(CONTRACT_FIELD_STREAM_LENGTH)) {
                    // optLong yields 0 when the value is not a number, so a malformed count does
                    // not throw here.
                    long transmitted = root.optLong(CONTRACT_FIELD_STREAM_TRANSMITTED);
                    byte[] streamData = Base64.decode(root.optString(CONTRACT_FIELD_STREAM_CONTENT), Base64.DEFAULT);
                    // For example, Transmitted 300 with Stream decoding to 100 bytes gives offset
                    // 200, the position of this chunk's first byte.
                    long offset = transmitted - streamData.length;
                    long length = root.optLong(CONTRACT_FIELD_STREAM_LENGTH);
                    return new WbResourceRequestBody(Uri.parse(path), streamData, offset, length);
                } else {
                    return new WbResourceRequestBody("Invalid request body.");
                }
            } else if (method == 3) {
                if (root.has(CONTRACT_FIELD_CONTENT)) {
                    return new WbResourceRequestBody(RequestType.DEL, Uri.parse(path), root.getJSONObject(CONTRACT_FIELD_CONTENT).toString());
                } else if (root.has(CONTRACT_FIELD_UNSUBSCRIPTION)) {
                    return new WbResourceRequestBody(RequestType.UNSUBSCRIBE, Uri.parse(path), root.getJSONObject(CONTRACT_FIELD_UNSUBSCRIPTION).toString());
                } else {
                    return new WbResourceRequestBody("Invalid request body.");
                }
            }
            return new WbResourceRequestBody("Request could not be parsed.");

        } catch (Throwable th) {
            Log.e(TAG, "Parsing of body for resource request failed with exception", th);
            // An exception built without a message yields null here, so getError can return null.
            return new WbResourceRequestBody(th.getMessage());
        }
    }

    public String getContract() {
        return contract;
    }

    public String getError() {
        return error;
    }

    @NonNull
    public RequestType getRequestType() {
        return requestType;
    }

    public Uri getRequestUri() {
        return requestUri;
    }

    public byte[] getStreamData() {
        return streamData;
    }

    public long getStreamOffset() {
        return streamOffset;
    }

    public long getStreamTotalLength() {
        return streamTotalLength;
    }
}
