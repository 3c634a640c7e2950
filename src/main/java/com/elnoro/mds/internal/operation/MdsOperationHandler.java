/*
 * Routes requests between Java callers and the native wrapper, and dispatches the callbacks that
 * come back from it. The public request methods wrap each request in an operation on
 * operationQueue. When that operation runs, it calls a matching doX method, which makes the native
 * call and files its response handler under the returned taskId. The wrapper calls back through
 * the three delegate methods. Responses and notifications are wrapped as operations on
 * responseQueue, which later look up their handler by taskId or by location. Incoming resource
 * requests are instead answered synchronously by the registered MdsResource, whose JSON reply is
 * returned straight to the wrapper.
 */
package com.elnoro.mds.internal.operation;

import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;

import com.elnoro.mds.MdsException;
import com.elnoro.mds.MdsHeader;
import com.elnoro.mds.MdsNotificationListener;
import com.elnoro.mds.MdsResource;
import com.elnoro.mds.MdsResponse;
import com.elnoro.mds.MdsResponseListener;
import com.elnoro.mds.MdsSubscription;
import com.elnoro.mds.SDSInternalDelegate;
import com.elnoro.mds.SDSInternalWrapper;
import com.elnoro.mds.internal.workqueue.QueueOperation;
import com.elnoro.mds.internal.workqueue.WorkQueue;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

public class MdsOperationHandler implements SDSInternalDelegate {
    /**
     * Prepended to REGISTER_URI and to resource locations for native calls, and stripped by
     * MdsSubscribeOperation when it builds a subscription location.
     */
    static final String SCHEME_PREFIX = "suunto://";
    static final String CONTRACT_FIELD_URI = "Uri";
    /**
     * Returned by the callbacks when there is no reply JSON, returned by getDescriptorFromLocation
     * when nothing matches, and used as the contract for unregister deletes.
     */
    static final String EMPTY_CONTRACT = "";

    private static final String TAG = MdsOperationHandler.class.getSimpleName();
    private static final String REGISTER_URI = "MDS/ServiceManager";

    private final SDSInternalWrapper sdsInternalWrapper;
    private final Handler responseHandler;
    private final WorkQueue operationQueue;
    private final WorkQueue responseQueue;
    /**
     * When true, queued operations get operationTimeoutMs, and REST and subscribe operations
     * receive it as waitResponse, so they stay open until their response arrives.
     */
    private final boolean blockingOperations;
    private final int operationTimeoutMs;
    /**
     * Maps a native taskId to the handler awaiting its response. The map is also the lock for
     * every read and write of itself.
     */
    private final SparseArray<MdsResponseHandler> responseHandlers;
    /**
     * Keyed by subscription location, that is the URI without SCHEME_PREFIX plus "/taskId", as
     * built by MdsSubscribeOperation.
     */
    private final Map<String, MdsNotificationHandler> notificationHandlers;
    /**
     * Maps a location to its resource; callbacks resolve a request's header URI through this map.
     */
    private final Map<String, MdsResource> resources;
    /**
     * Maps a descriptor to its location. addMdsResource and removeMdsResource keep it in step with
     * resources so unregister paths can find the location.
     */
    private final Map<String, String> resourceLocations;

    public MdsSubscription subscribe(@NonNull String uri, String contract,
                                     MdsNotificationListener mdsNotificationListener) {
        return subscribe(uri, contract, mdsNotificationListener, null);
    }

    /**
     * The subscription object is returned before the queued operation runs. Its location stays
     * unset until MdsSubscribeOperation.protectedRun has obtained a taskId.
     */
    public MdsSubscription subscribe(@NonNull String uri, String contract,
                                     MdsNotificationListener mdsNotificationListener,
                                     MdsResponseListener mdsResponseListener) {
        MdsNotificationHandler handler = new MdsNotificationHandler(responseHandler, mdsNotificationListener);
        MdsSubscriptionImpl mdsSubscription = new MdsSubscriptionImpl(handler, this);
        addOperationToQueue(new MdsSubscribeOperation(uri, contract, blockingOperations,
                mdsSubscription, handler, this, mdsResponseListener));
        return mdsSubscription;
    }

    public MdsOperationHandler(final SDSInternalWrapper sdsInternalWrapper,
                               final Handler responseHandler, final WorkQueue operationQueue,
                               final WorkQueue responseQueue, final boolean blockingOperations,
                               final int operationTimeoutMs) {
        this.sdsInternalWrapper = sdsInternalWrapper;
        this.responseHandler = responseHandler;
        this.operationQueue = operationQueue;
        this.responseQueue = responseQueue;
        this.blockingOperations = blockingOperations;
        this.operationTimeoutMs = operationTimeoutMs;
        responseHandlers = new SparseArray<>();
        notificationHandlers = new HashMap<>();
        resources = new HashMap<>();
        resourceLocations = new HashMap<>();
        // Set last, so that any callback reaching this object finds every map already created.
        sdsInternalWrapper.setDelegate(this);
    }

    /**
     * The timeout is applied only in blocking mode. unsubscribe bypasses this method and so never
     * gets one.
     */
    private void addOperationToQueue(final QueueOperation<?> operation) {
        if (blockingOperations) {
            operation.setTimeout(operationTimeoutMs);
        }
        operationQueue.add(operation);
    }

    /**
     * Linear reverse lookup from location to descriptor. If several descriptors share a location,
     * which one is returned follows HashMap iteration order.
     */
    private String getDescriptorFromLocation(@NonNull final String location) {
        for (Map.Entry<String, String> entry : resourceLocations.entrySet()) {
            if (location.equals(entry.getValue())) {
                return entry.getKey();
            }
        }
        return EMPTY_CONTRACT;
    }

    /**
     * A negative id from the wrapper is treated as a failed call. The unchecked MdsException
     * leaves the caller's handler unstored.
     */
    private void validateTaskId(int taskId) {
        if (taskId < 0) {
            throw new MdsException("Invalid taskId: " + taskId);
        }
    }

    /**
     * Call type 4 is queued as a response. Any other type is answered synchronously: the header
     * JSON is parsed, the resource is looked up by the header URI, the data is decoded as a UTF-8
     * contract, and the request is dispatched as 0 post, 1 get, 2 put, 3 delete. An unparsable
     * header, an unknown resource or another type yields EMPTY_CONTRACT.
     */
    @Override
    @NonNull
    public String MdsResourceCallback(final int moduleTag, final int callType,
                                      final String header, final byte[] data) {
        // call type 4 is a response
        if (callType == 4) {
            responseQueue.add(new MdsResponseOperation(moduleTag, header, data, this));
            return EMPTY_CONTRACT;
        }

        MdsHeader mdsHeader = null;
        try {
            mdsHeader = MdsHeader.fromJsonString(header);
        } catch (MdsException ex2) {
            // A parse failure only logs. mdsHeader stays null, so the try block below skips
            // dispatch and EMPTY_CONTRACT is returned.
            Log.w(TAG, "Parsing of header for resource request failed", ex2);
        }

        MdsResource mdsResource = null;
        try {
            if (mdsHeader != null) {
                mdsResource = getMdsResource(mdsHeader.getUri());
                if (mdsResource != null) {
                    MdsResponse response = null;
                    String contract = new String(data, Charset.forName("UTF-8"));
                    switch (callType) {
                        case 0:
                            response = mdsResource.post(Uri.parse(mdsHeader.getUri()), contract);
                            break;
                        case 1:
                            response = mdsResource.get(Uri.parse(mdsHeader.getUri()), contract);
                            break;
                        case 2:
                            response = mdsResource.put(Uri.parse(mdsHeader.getUri()), contract);
                            break;
                        case 3:
                            response = mdsResource.delete(Uri.parse(mdsHeader.getUri()), contract);
                            break;
                        default:
                            break;
                    }
                    if (response != null) {
                        return response.toJsonString();
                    }
                } else {
                    Log.e(TAG, "Could not find resource for location: " + mdsHeader.getUri());
                }
            }
        } catch (Throwable e) {
            Log.e(TAG, "Unhandled exception in MdsResource", e);
            // Set only when the resource was found, which implies mdsHeader is non-null. The
            // resource's own failure in onError is caught so that unregistering still goes ahead.
            if (mdsResource != null) {
                try {
                    mdsResource.onError(new MdsException("Unhandled exception", e));
                } catch (Throwable e2) {
                    Log.e(TAG, "Unhandled exception in MdsResource", e2);
                }
                String descriptor = getDescriptorFromLocation(mdsHeader.getUri());
                if (!descriptor.isEmpty()) {
                    unregisterResource(descriptor);
                }
            }
        }
        return EMPTY_CONTRACT;
    }

    /**
     * Nothing runs synchronously here: type 2 queues notification delivery through
     * MdsPutOperation, type 4 queues a response, types 0, 1 and 3 are ignored, and anything else
     * only logs a warning.
     */
    @Override
    public void SDSInternalCallback(final int moduleTag, final int callType, final String header,
                                    final byte[] data) {
        Log.d(TAG, "SDSInternalCallback with call type: " + callType + " header: " + header);
        boolean callReceivedForUnknownType = false;
        switch (callType) {
            case 0:
                // fallthrough
            case 1:
                // fallthrough
            case 3:
                // nothing to handle
                break;
            case 2:
                responseQueue.add(new MdsPutOperation(moduleTag, header, data, this));
                break;
            case 4:
                responseQueue.add(new MdsResponseOperation(moduleTag, header, data, this));
                break;
            default:
                callReceivedForUnknownType = true;
                break;
        }
        if (callReceivedForUnknownType) {
            Log.w(TAG, "SDSInternalCallback: Unhandled MdsCallType: " + callType);
        }
    }

    /**
     * Unlike MdsResourceCallback, a bad header or body returns EMPTY_CONTRACT at once. The body
     * parser depends on callType and yields a request type, which also covers subscribe,
     * unsubscribe and stream puts.
     */
    @Override
    @NonNull
    public String WbResourceCallback(final int moduleTag, final int callType, final String header,
                                     final byte[] data) {
        // call type 4 is a response
        if (callType == 4) {
            responseQueue.add(new MdsResponseOperation(moduleTag, header, data, this));
            return EMPTY_CONTRACT;
        }

        MdsHeader mdsHeader = null;
        try {
            mdsHeader = MdsHeader.fromJsonString(header);
        } catch (MdsException ex1) {
            Log.e(TAG, "Parsing of header for resource request failed", ex1);
            return EMPTY_CONTRACT;
        }

        WbResourceRequestBody body = WbResourceRequestBody.parse(callType,
                new String(data, Charset.forName("UTF-8")));
        if (body == null) {
            Log.e(TAG, "Parsing of body for resource request failed");
            return EMPTY_CONTRACT;
        }

        MdsResource mdsResource = null;
        try {
            // An ERROR body carries no request to answer. The resource is told of the error,
            // unregistering is queued, and EMPTY_CONTRACT is returned.
            if (body.getRequestType() == WbResourceRequestBody.RequestType.ERROR) {
                mdsResource = getMdsResource(mdsHeader.getUri());
                if (mdsResource != null) {
                    mdsResource.onError(new MdsException(body.getError()));
                    String descriptor = getDescriptorFromLocation(mdsHeader.getUri());
                    if (!descriptor.isEmpty()) {
                        unregisterResource(descriptor);
                    }
                }
                return EMPTY_CONTRACT;
            }
            mdsResource = getMdsResource(mdsHeader.getUri());
            if (mdsResource != null) {
                MdsResponse response = null;
                switch (body.getRequestType()) {
                    case GET:
                        response = mdsResource.get(body.getRequestUri(), body.getContract());
                        break;
                    case PUT:
                        response = mdsResource.put(body.getRequestUri(), body.getContract());
                        break;
                    case POST:
                        response = mdsResource.post(body.getRequestUri(), body.getContract());
                        break;
                    case DEL:
                        response = mdsResource.delete(body.getRequestUri(), body.getContract());
                        break;
                    case SUBSCRIBE:
                        response = mdsResource.subscribe(body.getRequestUri(), body.getContract());
                        break;
                    case UNSUBSCRIBE:
                        response = mdsResource.unsubscribe(body.getRequestUri(), body.getContract());
                        break;
                    // For stream puts the data, its offset and the total length are passed on
                    // instead of a contract.
                    case PUT_STREAM:
                        response = mdsResource.put(body.getRequestUri(), body.getStreamData(),
                                body.getStreamOffset(), body.getStreamTotalLength());
                        break;
                }
                if (response != null) {
                    return response.toJsonString();
                }
            }
        } catch (Throwable e) {
            Log.e(TAG, "Unhandled exception in MdsResource", e);
            // As in MdsResourceCallback, a resource that throws is notified, and its unregister is
            // queued if the reverse lookup finds its descriptor.
            if (mdsResource != null) {
                try {
                    mdsResource.onError(new MdsException("Unhandled exception", e));
                } catch (Throwable e2) {
                    Log.e(TAG, "Unhandled exception in MdsResource", e2);
                }
                String descriptor = getDescriptorFromLocation(mdsHeader.getUri());
                if (!descriptor.isEmpty()) {
                    unregisterResource(descriptor);
                }
            }
        }
        return EMPTY_CONTRACT;
    }

    /**
     * Both maps must be written together. Callbacks find the resource by location, while the
     * unregister paths find the location by descriptor.
     */
    public void addMdsResource(@NonNull final String descriptor,
                               @NonNull final String location,
                               @NonNull final MdsResource resource) {
        Log.i(TAG, "Added new MDS resource with location: " + location);
        resources.put(location, resource);
        resourceLocations.put(descriptor, location);
    }

    public void delete(@NonNull final String uri, final String contract,
                       final MdsResponseListener responseListener) {
        addOperationToQueue(new MdsRestOperation(MdsRestOperation.OperationType.DELETE, uri, contract,
                responseListener, blockingOperations, this));
    }

    /**
     * Runs from a queued operation. The native call and the storing of the handler share the lock
     * with getResponseHandler, so a lookup for this taskId cannot slip in between them.
     */
    public void doDel(@NonNull final String uri, final String contract,
                      @Nullable final MdsResponseHandler handler) {
        int taskId;
        synchronized (responseHandlers) {
            taskId = sdsInternalWrapper.del(uri, contract);
            validateTaskId(taskId);
            if (handler != null) {
                responseHandlers.put(taskId, handler);
            }
        }
    }

    public void doGet(@NonNull final String uri, final String contract,
                      @Nullable final MdsResponseHandler handler) {
        int taskId;
        synchronized (responseHandlers) {
            taskId = sdsInternalWrapper.get(uri, contract);
            validateTaskId(taskId);
            if (handler != null) {
                responseHandlers.put(taskId, handler);
            }
        }
    }

    /**
     * The taskId is returned because MdsSubscribeOperation builds the subscription location from
     * it.
     */
    public int doPost(@NonNull final String uri, final String contract,
                      @Nullable final MdsResponseHandler handler) {
        int taskId;
        synchronized (responseHandlers) {
            taskId = sdsInternalWrapper.post(uri, contract);
            validateTaskId(taskId);
            if (handler != null) {
                responseHandlers.put(taskId, handler);
            }
        }
        return taskId;
    }

    public void doPut(@NonNull final String uri, final String contract,
                      @Nullable final MdsResponseHandler handler) {
        int taskId;
        synchronized (responseHandlers) {
            taskId = sdsInternalWrapper.put(uri, contract);
            validateTaskId(taskId);
            if (handler != null) {
                responseHandlers.put(taskId, handler);
            }
        }
    }

    /**
     * Registers with the service manager URI. The native result for the returned taskId is
     * delivered to handler.
     */
    public void doRegisterMdsResource(@NonNull final String contract,
                                      @Nullable final MdsResponseHandler handler) {
        Log.i(TAG, "Registering a new MDS resource with contract: " + contract);
        int taskId;
        synchronized (responseHandlers) {
            taskId = sdsInternalWrapper.registerMdsResource(SCHEME_PREFIX + REGISTER_URI, contract);
            validateTaskId(taskId);
            if (handler != null) {
                responseHandlers.put(taskId, handler);
            }
        }
    }

    public void doRegisterWbResource(@NonNull final String contract,
                                     @Nullable final MdsResponseHandler handler) {
        int taskId;
        synchronized (responseHandlers) {
            taskId = sdsInternalWrapper.registerWbResource(SCHEME_PREFIX + REGISTER_URI, contract);
            Log.i(TAG, "doRegisterWbResource taskid: " + taskId);
            validateTaskId(taskId);
            if (handler != null) {
                responseHandlers.put(taskId, handler);
            }
        }
    }

    /**
     * An unknown descriptor returns silently, with no native call and no handler. The local maps
     * are cleared right after the delete is issued, before its response, and only if
     * validateTaskId did not throw.
     */
    public void doUnregisterResource(@NonNull final String descriptor,
                                     @Nullable final MdsResponseHandler handler) {
        final String location = resourceLocations.get(descriptor);
        if (location == null) {
            return;
        }
        int taskId;
        synchronized (responseHandlers) {
            taskId = sdsInternalWrapper.del(SCHEME_PREFIX + location, EMPTY_CONTRACT);
            validateTaskId(taskId);
            removeMdsResource(descriptor);
            if (handler != null) {
                responseHandlers.put(taskId, handler);
            }
        }
    }

    public void get(@NonNull final String uri, final String contract,
                    final MdsResponseListener responseListener) {
        addOperationToQueue(new MdsRestOperation(MdsRestOperation.OperationType.GET, uri, contract,
                responseListener, blockingOperations, this));
    }

    /**
     * The Handler on which operations post listener callbacks.
     */
    public Handler getHandler() {
        return responseHandler;
    }

    @Nullable
    public MdsResource getMdsResource(@NonNull final String location) {
        return resources.get(location);
    }

    @Nullable
    public MdsNotificationHandler getNotificationHandler(String location) {
        return notificationHandlers.get(location);
    }

    /**
     * Returns null when no handler is stored. A negative taskId throws instead.
     */
    @Nullable
    public MdsResponseHandler getResponseHandler(int taskId) {
        MdsResponseHandler handler;
        synchronized (responseHandlers) {
            validateTaskId(taskId);
            handler = responseHandlers.get(taskId);
        }

        return handler;
    }

    public void post(@NonNull final String uri, final String contract,
                     final MdsResponseListener responseListener) {
        addOperationToQueue(new MdsRestOperation(MdsRestOperation.OperationType.POST, uri, contract,
                responseListener, blockingOperations, this));
    }

    public void put(@NonNull final String uri, final String contract,
                    final MdsResponseListener responseListener) {
        addOperationToQueue(new MdsRestOperation(MdsRestOperation.OperationType.PUT, uri, contract,
                responseListener, blockingOperations, this));
    }

    public void putMdsNotificationHandler(@NonNull final String location,
                                          @NonNull final MdsNotificationHandler notificationHandler) {
        notificationHandlers.put(location, notificationHandler);
    }

    public void registerResource(final String resourceDescriptor, @NonNull final MdsResource resource) {
        addOperationToQueue(new MdsRegisterOperation(resourceDescriptor, this, resource));
    }

    public void removeMdsNotificationHandler(String location) {
        notificationHandlers.remove(location);
    }

    /**
     * The location must be read before the descriptor entry is removed, because resources is keyed
     * by location.
     */
    public void removeMdsResource(@NonNull final String descriptor) {
        final String location = resourceLocations.get(descriptor);
        resources.remove(location);
        resourceLocations.remove(descriptor);
    }

    public void removeResponseHandler(int taskId) {
        synchronized (responseHandlers) {
            validateTaskId(taskId);
            responseHandlers.remove(taskId);
        }
    }

    public void sendNotification(@NonNull final String uri, final String contract,
                                 final MdsResponseListener responseListener) {
        addOperationToQueue(new MdsNotificationOperation(uri, contract, responseListener,
                blockingOperations, this));
    }

    /**
     * An unknown descriptor is ignored. The resource is resolved now and passed to the queued
     * operation, since later removals would lose it.
     */
    public void unregisterResource(final String resourceDescriptor) {
        final String location = resourceLocations.get(resourceDescriptor);
        if (location == null) {
            return;
        }
        addOperationToQueue(new MdsUnregisterOperation(resourceDescriptor, this,
                getMdsResource(location)));
    }

    /**
     * Called by MdsPutOperation when a notification's location has no handler, or when its
     * delivery fails.
     */
    public void unsubscribe(String location) {
        // Queued directly, without a timeout
        operationQueue.add(new MdsUnsubscribeOperation(location, this));
    }
}
