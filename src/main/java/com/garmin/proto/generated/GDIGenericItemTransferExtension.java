package com.garmin.proto.generated;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;

public final class GDIGenericItemTransferExtension {

    private GDIGenericItemTransferExtension() {
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
        registry.add(genericItemTransferService);
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    public static final int GENERIC_ITEM_TRANSFER_SERVICE_FIELD_NUMBER = 31;
    public static final GeneratedMessage.GeneratedExtension<GDISmartProto.Smart, GDIGenericItemTransferProto.GenericItemTransferService> genericItemTransferService  = GeneratedMessage.newFileScopedGeneratedExtension(GDIGenericItemTransferProto.GenericItemTransferService.class, GDIGenericItemTransferProto.GenericItemTransferService.getDefaultInstance());

    private static Descriptors.FileDescriptor descriptor;
    static {
        descriptor = Descriptors.FileDescriptor
            .internalBuildGeneratedFileFrom(new String[] { "",}, new Descriptors.FileDescriptor[] { GDISmartProto.getDescriptor(), GDIGenericItemTransferProto.getDescriptor(), });
    }

    static {
        genericItemTransferService.internalInit((Descriptors.FieldDescriptor) descriptor.getExtensions().get(0));
        GDISmartProto.getDescriptor();
        GDIGenericItemTransferProto.getDescriptor();
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }
}
