package com.garmin.proto.generated;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;

public final class GDIInReachWeatherExtension {

    private GDIInReachWeatherExtension() {
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
        registry.add(inreachWeatherService);
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    public static final int INREACH_WEATHER_SERVICE_FIELD_NUMBER = 34;
    public static final GeneratedMessage.GeneratedExtension<GDISmartProto.Smart, GDIInReachWeather.InReachWeatherService> inreachWeatherService  = GeneratedMessage.newFileScopedGeneratedExtension(GDIInReachWeather.InReachWeatherService.class, GDIInReachWeather.InReachWeatherService.getDefaultInstance());

    private static Descriptors.FileDescriptor descriptor;
    static {
        descriptor = Descriptors.FileDescriptor
            .internalBuildGeneratedFileFrom(new String[] { "",}, new Descriptors.FileDescriptor[] { GDISmartProto.getDescriptor(), GDIInReachWeather.getDescriptor(), });
    }

    static {
        inreachWeatherService.internalInit((Descriptors.FieldDescriptor) descriptor.getExtensions().get(0));
        GDISmartProto.getDescriptor();
        GDIInReachWeather.getDescriptor();
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }
}
