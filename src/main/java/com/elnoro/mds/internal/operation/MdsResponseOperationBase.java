/*
 * Holds the raw callback data for operations on responseQueue. The header JSON is parsed anew on
 * each getMdsHeader call, so a malformed header throws MdsException inside the subclass's
 * protectedRun or onError rather than at construction. taskId carries the moduleTag passed by the
 * callbacks.
 */
package com.elnoro.mds.internal.operation;

import com.elnoro.mds.MdsException;
import com.elnoro.mds.MdsHeader;

import java.nio.charset.Charset;

abstract class MdsResponseOperationBase<T> extends MdsOperation<T> {
    private static final Charset UTF_8_CHARSET = Charset.forName("UTF-8");

    private final byte[] data;
    private final String mdsHeaderStr;
    protected final int taskId;

    public MdsResponseOperationBase(int taskId, String mdsHeaderStr, byte[] data,
                                    MdsOperationHandler mdsOperationHandler) {
        super(mdsOperationHandler);
        this.taskId = taskId;
        this.mdsHeaderStr = mdsHeaderStr;
        this.data = data;
    }

    public String getData() {
        if (data == null) {
            // A null payload becomes an empty string, so listeners always receive a non-null body.
            return "";
        }
        return new String(data, UTF_8_CHARSET);
    }

    public MdsHeader getMdsHeader() throws MdsException {
        return MdsHeader.fromJsonString(mdsHeaderStr);
    }
}
