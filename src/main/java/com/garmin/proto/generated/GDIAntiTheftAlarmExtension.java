package com.garmin.proto.generated;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;

public final class GDIAntiTheftAlarmExtension {

    private GDIAntiTheftAlarmExtension() {}

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
        registry.add(antiTheftAlarmService);
    }

    public static void registerAllExtensions(
            ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }
    public static final int ANTI_THEFT_ALARM_SERVICE_FIELD_NUMBER = 26;
    public static final GeneratedMessage.GeneratedExtension<GDISmartProto.Smart,
            GDIAntiTheftAlarmProto.AntiTheftAlarmService> antiTheftAlarmService = GeneratedMessage.newFileScopedGeneratedExtension(
                    GDIAntiTheftAlarmProto.AntiTheftAlarmService.class,
                    GDIAntiTheftAlarmProto.AntiTheftAlarmService.getDefaultInstance());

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
                    GDIAntiTheftAlarmProto.getDescriptor(),
                });
        antiTheftAlarmService.internalInit(
                descriptor.getExtensions().get(0));
        GDISmartProto.getDescriptor();
        GDIAntiTheftAlarmProto.getDescriptor();
    }

}
