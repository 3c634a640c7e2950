package com.garmin.proto.generated;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;

public final class GDIHandCalibrationExtension {

    private GDIHandCalibrationExtension() {
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
        registry.add(handCalibrationService);
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    public static final int HAND_CALIBRATION_SERVICE_FIELD_NUMBER = 33;
    public static final GeneratedMessage.GeneratedExtension<GDISmartProto.Smart, GDIHandCalibration.HandCalibrationService> handCalibrationService  = GeneratedMessage.newFileScopedGeneratedExtension(GDIHandCalibration.HandCalibrationService.class, GDIHandCalibration.HandCalibrationService.getDefaultInstance());

    private static Descriptors.FileDescriptor descriptor;
    static {
        descriptor = Descriptors.FileDescriptor
            .internalBuildGeneratedFileFrom(new String[] { "",}, new Descriptors.FileDescriptor[] { GDISmartProto.getDescriptor(), GDIHandCalibration.getDescriptor(), });
    }

    static {
        handCalibrationService.internalInit((Descriptors.FieldDescriptor) descriptor.getExtensions().get(0));
        GDISmartProto.getDescriptor();
        GDIHandCalibration.getDescriptor();
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }
}
