package com.garmin.proto.generated;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;

public final class GDIHSADataExtension {

    public static final int HSA_DATA_SERVICE_FIELD_NUMBER = 20;
    public static final GeneratedMessage.GeneratedExtension<GDISmartProto.Smart, GDIHSAData.HSADataService> hsaDataService  = GeneratedMessage.newFileScopedGeneratedExtension(GDIHSAData.HSADataService.class, GDIHSAData.HSADataService.getDefaultInstance());

    private static Descriptors.FileDescriptor descriptor;
    static {
        descriptor = Descriptors.FileDescriptor
            .internalBuildGeneratedFileFrom(new String[] { "",}, new Descriptors.FileDescriptor[] { GDISmartProto.getDescriptor(), GDIHSAData.getDescriptor(), });
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
        registry.add(hsaDataService);
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    private GDIHSADataExtension() {
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    static {
        hsaDataService.internalInit((Descriptors.FieldDescriptor) descriptor.getExtensions().get(0));
        GDISmartProto.getDescriptor();
        GDIHSAData.getDescriptor();
    }
}
