package com.garmin.proto.generated;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;

public final class GDICompanionRangefinderExtension {

    private GDICompanionRangefinderExtension() {}

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
        registry.add(companionRangefinderService);
    }

    public static void registerAllExtensions(
            ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    public static final int COMPANION_RANGEFINDER_SERVICE_FIELD_NUMBER = 54;
    public static final GeneratedMessage.GeneratedExtension<GDISmartProto.Smart,
            GDICompanionRangefinder.CompanionRangefinderService> companionRangefinderService = GeneratedMessage.newFileScopedGeneratedExtension(
                    GDICompanionRangefinder.CompanionRangefinderService.class,
                    GDICompanionRangefinder.CompanionRangefinderService.getDefaultInstance());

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
                    GDICompanionRangefinder.getDescriptor(),
                });
        companionRangefinderService.internalInit(
                descriptor.getExtensions().get(0));
        GDISmartProto.getDescriptor();
        GDICompanionRangefinder.getDescriptor();
    }

}
