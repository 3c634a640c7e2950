package com.garmin.proto.generated;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;

public final class GDIGNCSExtension {

    public static final int GNCS_SERVICE_FIELD_NUMBER = 49;
    public static final GeneratedMessage.GeneratedExtension<GDISmartProto.Smart, GDIGNCS.Service> gncsService  = GeneratedMessage.newFileScopedGeneratedExtension(GDIGNCS.Service.class, GDIGNCS.Service.getDefaultInstance());

    private static Descriptors.FileDescriptor descriptor;
    static {
        descriptor = Descriptors.FileDescriptor
            .internalBuildGeneratedFileFrom(new String[] { "",}, new Descriptors.FileDescriptor[] { GDISmartProto.getDescriptor(), GDIGNCS.getDescriptor(), });
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
        registry.add(gncsService);
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    private GDIGNCSExtension() {
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    static {
        gncsService.internalInit((Descriptors.FieldDescriptor) descriptor.getExtensions().get(0));
        GDISmartProto.getDescriptor();
        GDIGNCS.getDescriptor();
    }
}
