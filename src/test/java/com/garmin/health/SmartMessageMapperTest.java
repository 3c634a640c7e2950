/*
 * Checks that a DataDownloadRequest wrapped in the Smart envelope and written to bytes parses
 * back, unwraps to an equal message and is classed as a download request.
 */
package com.garmin.health;

import static org.junit.Assert.assertEquals;

import com.garmin.proto.generated.GDIDataTransferProto.DataDownloadRequest;
import com.garmin.proto.generated.GDISmartProto.Smart;
import com.google.protobuf.ExtensionRegistry;

import org.junit.Test;

/** A request wrapped into the Smart envelope survives the bytes and unwraps to the same message. */
public class SmartMessageMapperTest {
    @Test
    public void downloadRequestRoundTripsThroughSmartBytes() throws Exception {
        DataDownloadRequest.Builder request =
                DataDownloadRequest.newBuilder().setId(7).setOffset(4096).setMaxChunkSize(512);
        byte[] bytes = SmartMessageMapper.INSTANCE.wrap(request).toByteArray();

        ExtensionRegistry registry = ExtensionRegistry.newInstance();
        // Without the mapper's extensions in the registry, parseFrom would keep the wrapped
        // request only as unknown fields, and unwrap would have nothing to cast.
        SmartMessageMapper.INSTANCE.registerExtensions(registry);
        DataDownloadRequest back =
                (DataDownloadRequest) SmartMessageMapper.INSTANCE.unwrap(Smart.parseFrom(bytes, registry));

        // Equality covers the id 7, offset 4096 and chunk size 512 set on the builder.
        assertEquals(request.build(), back);
        assertEquals(SmartMessageMapper.TransferKind.DOWNLOAD_REQUEST, SmartMessageMapper.INSTANCE.classify(back));
    }
}
