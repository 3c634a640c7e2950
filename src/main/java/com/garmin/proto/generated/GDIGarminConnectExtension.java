package com.garmin.proto.generated;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;

public final class GDIGarminConnectExtension {

    public static final int GARMIN_CONNECT_SERVICE_FIELD_NUMBER = 47;
    public static final GeneratedMessage.GeneratedExtension<GDISmartProto.Smart, GDIGarminConnect.Service> garminConnectService  = GeneratedMessage.newFileScopedGeneratedExtension(GDIGarminConnect.Service.class, GDIGarminConnect.Service.getDefaultInstance());

    private static Descriptors.FileDescriptor descriptor;
    static {
        descriptor = Descriptors.FileDescriptor
            .internalBuildGeneratedFileFrom(new String[] { "",}, new Descriptors.FileDescriptor[] { GDISmartProto.getDescriptor(), GDIGarminConnect.getDescriptor(), });
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
        registry.add(garminConnectService);
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    private GDIGarminConnectExtension() {
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    static {
        garminConnectService.internalInit((Descriptors.FieldDescriptor) descriptor.getExtensions().get(0));
        GDISmartProto.getDescriptor();
        GDIGarminConnect.getDescriptor();
    }
}
