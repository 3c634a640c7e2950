package com.garmin.proto.generated;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;

public final class GDICalendarExtension {

    private GDICalendarExtension() {}

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
        registry.add(calendarEventsService);
    }

    public static void registerAllExtensions(
            ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }
    public static final int CALENDAR_EVENTS_SERVICE_FIELD_NUMBER = 1;
    public static final GeneratedMessage.GeneratedExtension<GDISmartProto.Smart,
            GDICalendarProto.CalendarService> calendarEventsService = GeneratedMessage.newFileScopedGeneratedExtension(
                    GDICalendarProto.CalendarService.class,
                    GDICalendarProto.CalendarService.getDefaultInstance());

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
                    GDICalendarProto.getDescriptor(),
                });
        calendarEventsService.internalInit(
                descriptor.getExtensions().get(0));
        GDISmartProto.getDescriptor();
        GDICalendarProto.getDescriptor();
    }

}
