package com.garmin.proto.generated;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;

public final class GDIConnectIQHTTPExtension {

    private GDIConnectIQHTTPExtension() {}

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
        registry.add(connectIqHttpService);
    }

    public static void registerAllExtensions(
            ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }
    public static final int CONNECT_IQ_HTTP_SERVICE_FIELD_NUMBER = 2;
    public static final GeneratedMessage.GeneratedExtension<GDISmartProto.Smart,
            GDIConnectIQHTTPProto.ConnectIQHTTPService> connectIqHttpService = GeneratedMessage.newFileScopedGeneratedExtension(
                    GDIConnectIQHTTPProto.ConnectIQHTTPService.class,
                    GDIConnectIQHTTPProto.ConnectIQHTTPService.getDefaultInstance());

    public static Descriptors.FileDescriptor
    getDescriptor() {
        return descriptor;
    }
    private static Descriptors.FileDescriptor
    descriptor;
    static {
        String[] descriptorData = {
            ""
        };
        descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(
                descriptorData,
                new Descriptors.FileDescriptor[] {
                    GDISmartProto.getDescriptor(),
                    GDIConnectIQHTTPProto.getDescriptor(),
                });
        connectIqHttpService.internalInit(
                descriptor.getExtensions().get(0));
        GDISmartProto.getDescriptor();
        GDIConnectIQHTTPProto.getDescriptor();
    }

}
