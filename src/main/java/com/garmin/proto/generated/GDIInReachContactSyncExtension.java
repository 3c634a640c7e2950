package com.garmin.proto.generated;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;

public final class GDIInReachContactSyncExtension {

    private GDIInReachContactSyncExtension() {
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
        registry.add(inreachContactSyncService);
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    public static final int INREACH_CONTACT_SYNC_SERVICE_FIELD_NUMBER = 32;
    public static final GeneratedMessage.GeneratedExtension<GDISmartProto.Smart, GDIInReachContactSync
            .InReachContactSyncService> inreachContactSyncService  = GeneratedMessage.newFileScopedGeneratedExtension(GDIInReachContactSync.InReachContactSyncService.class, GDIInReachContactSync.InReachContactSyncService
            .getDefaultInstance());

    private static Descriptors.FileDescriptor descriptor;
    static {
        descriptor = Descriptors.FileDescriptor
            .internalBuildGeneratedFileFrom(new String[] { "",}, new Descriptors.FileDescriptor[] { GDISmartProto.getDescriptor(), GDIInReachContactSync.getDescriptor(), });
    }

    static {
        inreachContactSyncService.internalInit((Descriptors.FieldDescriptor) descriptor.getExtensions().get(0));
        GDISmartProto.getDescriptor();
        GDIInReachContactSync.getDescriptor();
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }
}
