package com.garmin.proto.generated;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;

public final class GDIInReachMessagingExtension {

    private GDIInReachMessagingExtension() {
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
        registry.add(inreachMessagingService);
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    public static final int INREACH_MESSAGING_SERVICE_FIELD_NUMBER = 29;
    public static final GeneratedMessage.GeneratedExtension<GDISmartProto.Smart, GDIInReachMessaging.InReachMessagingService> inreachMessagingService  = GeneratedMessage.newFileScopedGeneratedExtension(GDIInReachMessaging.InReachMessagingService.class, GDIInReachMessaging.InReachMessagingService.getDefaultInstance());

    private static Descriptors.FileDescriptor descriptor;
    static {
        descriptor = Descriptors.FileDescriptor
            .internalBuildGeneratedFileFrom(new String[] { "",}, new Descriptors.FileDescriptor[] { GDISmartProto.getDescriptor(), GDIInReachMessaging.getDescriptor(), });
    }

    static {
        inreachMessagingService.internalInit((Descriptors.FieldDescriptor) descriptor.getExtensions().get(0));
        GDISmartProto.getDescriptor();
        GDIInReachMessaging.getDescriptor();
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }
}
