package com.garmin.proto.calendar;

import com.garmin.proto.generated.GDICalendarExtension;
import com.garmin.proto.generated.GDICalendarProto;
import com.garmin.proto.generated.GDISmartProto;

import org.jetbrains.annotations.NotNull;
import androidx.annotation.Nullable;

import com.google.protobuf.ExtensionRegistryLite;

/**
 * Static helpers for carrying a CalendarService as an extension on Smart messages; not
 * instantiable.
 */
public class GDICalendarUtil {

    /** Get a new SMART object that carries the given calendar service
     * @param service The calendar service
     */
    @NotNull
    @Deprecated
    public static GDISmartProto.Smart createSmart(@NotNull GDICalendarProto.CalendarService service) {
        GDISmartProto.Smart.Builder smartBuilder = GDISmartProto.Smart.newBuilder();
        setService(smartBuilder, service);
        return smartBuilder.build();
    }


    /** Get a new SMART object that carries the built calendar service
     * @param serviceBuilder Builder for the calendar service
     */
    @NotNull
    public static GDISmartProto.Smart createSmart(@NotNull GDICalendarProto.CalendarService.Builder serviceBuilder) {
        // Builds the service first, then uses the deprecated overload.
        return GDICalendarUtil.createSmart(serviceBuilder.build());
    }

    private GDICalendarUtil(){}

    @Nullable
    public static GDICalendarProto.CalendarService getService(@Nullable GDISmartProto.Smart smart) {
        // Returns null both for a null smart and for one without the calendar extension.
        if((smart!=null) &&
                (smart.hasExtension(GDICalendarExtension.calendarEventsService))) {
            return smart.getExtension(GDICalendarExtension.calendarEventsService);
        }
        return null;
    }

    /** Add all protobuf extensions of the calendar service to an {@link ExtensionRegistryLite} object.
     */
    public static void registerExtensions(@NotNull ExtensionRegistryLite registry) {
        // Parse Smart bytes with this registry, or the calendar extension is not recognized and
        // getService returns null.
        GDICalendarExtension.registerAllExtensions( registry );
    }

    public static void setService(@NotNull GDISmartProto.Smart.Builder smartBuilder,
                                  @NotNull GDICalendarProto.CalendarService service) {
        // Replaces any calendar service already set on the builder.
        smartBuilder.setExtension(GDICalendarExtension.calendarEventsService, service);
    }
}
