package com.garmin.proto.generated;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;

public final class GDIDataTransferExtension {

    private GDIDataTransferExtension() {}

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
        registry.add(dataTransferService);
    }

    public static void registerAllExtensions(
            ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    public static final int DATA_TRANSFER_SERVICE_FIELD_NUMBER = 7;
    public static final GeneratedMessage.GeneratedExtension<GDISmartProto.Smart,
            GDIDataTransferProto.DataTransferService> dataTransferService = GeneratedMessage.newFileScopedGeneratedExtension(
                    GDIDataTransferProto.DataTransferService.class,
                    GDIDataTransferProto.DataTransferService.getDefaultInstance());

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
                    GDIDataTransferProto.getDescriptor(),
                });
        dataTransferService.internalInit(
                descriptor.getExtensions().get(0));
        GDISmartProto.getDescriptor();
        GDIDataTransferProto.getDescriptor();
    }

}
