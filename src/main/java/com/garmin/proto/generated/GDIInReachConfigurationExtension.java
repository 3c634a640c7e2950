package com.garmin.proto.generated;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;

public final class GDIInReachConfigurationExtension {

    private GDIInReachConfigurationExtension() {
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
        registry.add(inreachConfigurationService);
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    public static final int INREACH_CONFIGURATION_SERVICE_FIELD_NUMBER = 50;
    public static final GeneratedMessage.GeneratedExtension<GDISmartProto.Smart, GDIInReachConfiguration.Service> inreachConfigurationService  = GeneratedMessage.newFileScopedGeneratedExtension(GDIInReachConfiguration.Service.class, GDIInReachConfiguration.Service.getDefaultInstance());

    private static Descriptors.FileDescriptor descriptor;
    static {
        descriptor = Descriptors.FileDescriptor
            .internalBuildGeneratedFileFrom(new String[] { "",}, new Descriptors.FileDescriptor[] { GDISmartProto.getDescriptor(), GDIInReachConfiguration.getDescriptor(), });
    }

    static {
        inreachConfigurationService.internalInit((Descriptors.FieldDescriptor) descriptor.getExtensions().get(0));
        GDISmartProto.getDescriptor();
        GDIInReachConfiguration.getDescriptor();
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }
}
