/*
 * Lists service kinds, each optionally tied to a MessageChannel. The constructor derives a UUID by
 * finding the RealTimeDataType whose multiLinkId equals the channel's id, then looking that type
 * up in REAL_TIME_DATA_TYPE_TO_UUID. The static block then builds B, mapping UUID to channel for
 * every constant that has both. The helpers report whether a channel is in B, which constants have
 * a UUID, and whether a set holds any of them. Constants cross a Parcel by name.
 */
package com.garmin.android.deviceinterface.connection.ble;

import android.os.Parcel;
import android.os.Parcelable;

import com.garmin.device.realtime.RealTimeDataType;
import com.garmin.device.realtime.util.RealTimeUuidDefinition;
import com.garmin.health.MessageChannel;
import com.google.common.collect.ImmutableMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.EnumSet;
import java.util.Set;
import java.util.UUID;

@Deprecated
public enum ServiceType implements Parcelable {
    /**
     * CONNECT_IQ has no channel, so its UUID stays null and it never enters B or the set returned
     * by l().
     */
    CONNECT_IQ(null),
    GFDI(MessageChannel.GFDI),
    NFC(MessageChannel.NFC),
    REAL_TIME_HR(MessageChannel.REAL_TIME_HR),
    REAL_TIME_STEPS(MessageChannel.REAL_TIME_STEPS),
    REAL_TIME_CALORIES(MessageChannel.REAL_TIME_CALORIES),
    REAL_TIME_FLOORS(MessageChannel.REAL_TIME_FLOORS),
    REAL_TIME_INTENSITY(MessageChannel.REAL_TIME_INTENSITY),
    REAL_TIME_HRV(MessageChannel.REAL_TIME_HRV),
    REAL_TIME_STRESS(MessageChannel.REAL_TIME_STRESS),
    REAL_TIME_SPO2(MessageChannel.REAL_TIME_SPO2),
    REAL_TIME_BODY_BATTERY(MessageChannel.REAL_TIME_BODY_BATTERY),
    REAL_TIME_RESPIRATION(MessageChannel.REAL_TIME_RESPIRATION),
    KEEP_ALIVE(MessageChannel.KEEP_ALIVE),
    REAL_TIME_SPAM(MessageChannel.REAL_TIME_SPAM),
    ECHO(MessageChannel.ECHO),
    REAL_TIME_ACTIVE_TIME(MessageChannel.REAL_TIME_ACTIVE_TIME);

    public static final Creator<ServiceType> CREATOR;
    @Deprecated
    @NonNull
    public static final ImmutableMap<UUID, MessageChannel> B;
    @Nullable
    public final UUID i;
    @Nullable
    public final MessageChannel j;

    static {
        // ImmutableMap's builder rejects duplicate keys, so B can only be built if no two
        // constants derive the same UUID.
        ImmutableMap.Builder<UUID, MessageChannel> builder = ImmutableMap.builder();
        for (ServiceType service : values()) {
            if (service.i != null && service.j != null) {
                builder.put(service.i, service.j);
            }
        }
        B = builder.build();

        CREATOR = new Creator<ServiceType>() {
            @Override
            public ServiceType createFromParcel(Parcel source) {
                // valueOf throws on a name that matches no constant.
                return valueOf(source.readString());
            }

            @Override
            public ServiceType[] newArray(int size) {
                return new ServiceType[size];
            }
        };
    }

    /**
     * @return true if the given set contains any type that has a UUID, else false
     */
    @Deprecated
    public static boolean a(Set<ServiceType> serviceTypes) {
        // A null set gives false. Otherwise the fresh set from l() is intersected with the input;
        // for example, {CONNECT_IQ} gives false because CONNECT_IQ has no UUID.
        boolean containsAny = false;
        if (serviceTypes == null) {
            return containsAny;
        }
        Set<ServiceType> remaining = l();
        remaining.retainAll(serviceTypes);
        if (remaining.size() > 0) {
            containsAny = true;
        }
        return containsAny;
    }

    /**
     * @return true if the service is mapped to a UUID
     */
    @Deprecated
    public static boolean a(@Nullable MessageChannel service) {
        // B holds only channels whose constant got a UUID, so a channel with no matching
        // RealTimeDataType returns false.
        return service != null && B.containsValue(service);
    }

    ServiceType(@Nullable MessageChannel multiLinkService) {
        // The UUID is taken from the real-time data type with the same multi-link id.
        UUID uuid = null;
        if (multiLinkService != null) {
            // The first type with an equal multiLinkId is used; if no type matches, uuid stays
            // null.
            for (RealTimeDataType type : RealTimeDataType.values()) {
                if (type.multiLinkId == multiLinkService.id) {
                    uuid = RealTimeUuidDefinition.REAL_TIME_DATA_TYPE_TO_UUID.get(type);
                    break;
                }
            }
        }
        this.i = uuid;
        this.j = multiLinkService;
    }

    @Deprecated
    @NonNull
    public static Set<ServiceType> l() {
        // Returns a new mutable EnumSet on each call, which a(Set) relies on when it calls
        // retainAll.
        Set<ServiceType> typesWithUuid = EnumSet.noneOf(ServiceType.class);
        for (ServiceType serviceType : EnumSet.allOf(ServiceType.class)) {
            if (serviceType.i != null) {
                typesWithUuid.add(serviceType);
            }
        }
        return typesWithUuid;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // Writes only the constant's name, which CREATOR reads back with valueOf.
        dest.writeString(name());
    }
}
