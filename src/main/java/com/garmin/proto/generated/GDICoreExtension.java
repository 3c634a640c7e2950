package com.garmin.proto.generated;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;

public final class GDICoreExtension {

    private GDICoreExtension() {}

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
        registry.add(coreService);
    }

    public static void registerAllExtensions(
            ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    public static final int CORE_SERVICE_FIELD_NUMBER = 13;
    public static final GeneratedMessage.GeneratedExtension<GDISmartProto.Smart,
            GDICore.CoreService> coreService = GeneratedMessage.newFileScopedGeneratedExtension(
                    GDICore.CoreService.class,
                    GDICore.CoreService.getDefaultInstance());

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
                    GDICore.getDescriptor(),
                });
        coreService.internalInit(
                descriptor.getExtensions().get(0));
        GDISmartProto.getDescriptor();
        GDICore.getDescriptor();
    }

}
