package com.garmin.proto.generated;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;

public final class GDIInReachTrackingExtension {

    private GDIInReachTrackingExtension() {
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
        registry.add(inreachTrackingService);
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    public static final int INREACH_TRACKING_SERVICE_FIELD_NUMBER = 28;
    public static final GeneratedMessage.GeneratedExtension<GDISmartProto.Smart, GDIInReachTracking.InReachTrackingService> inreachTrackingService  = GeneratedMessage.newFileScopedGeneratedExtension(GDIInReachTracking.InReachTrackingService.class, GDIInReachTracking.InReachTrackingService.getDefaultInstance());

    private static Descriptors.FileDescriptor descriptor;
    static {
        descriptor = Descriptors.FileDescriptor
            .internalBuildGeneratedFileFrom(new String[] { "",}, new Descriptors.FileDescriptor[] { GDISmartProto.getDescriptor(), GDIInReachTracking.getDescriptor(), });
    }

    static {
        inreachTrackingService.internalInit((Descriptors.FieldDescriptor) descriptor.getExtensions().get(0));
        GDISmartProto.getDescriptor();
        GDIInReachTracking.getDescriptor();
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }
}
