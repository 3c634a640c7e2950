package com.garmin.proto.generated;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;

public final class GDIGroupLiveTrackExtension {

    public static final int GROUP_LIVE_TRACK_SERVICE_FIELD_NUMBER = 14;
    public static final GeneratedMessage.GeneratedExtension<GDISmartProto.Smart, GDIGroupLiveTrack.GroupLiveTrackService> groupLiveTrackService  = GeneratedMessage.newFileScopedGeneratedExtension(GDIGroupLiveTrack.GroupLiveTrackService.class, GDIGroupLiveTrack.GroupLiveTrackService.getDefaultInstance());

    private static Descriptors.FileDescriptor descriptor;
    static {
        descriptor = Descriptors.FileDescriptor
            .internalBuildGeneratedFileFrom(new String[] { "",}, new Descriptors.FileDescriptor[] { GDISmartProto.getDescriptor(), GDIGroupLiveTrack.getDescriptor(), });
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
        registry.add(groupLiveTrackService);
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    private GDIGroupLiveTrackExtension() {
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    static {
        groupLiveTrackService.internalInit((Descriptors.FieldDescriptor) descriptor.getExtensions().get(0));
        GDISmartProto.getDescriptor();
        GDIGroupLiveTrack.getDescriptor();
    }
}
