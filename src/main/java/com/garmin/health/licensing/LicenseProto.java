/*
 * Defines a protocol-buffers License message that holds three repeated enum feature lists, a
 * signature byte string and an int64 expiration, along with the three enum types whose numbers
 * fill those lists. A serialized file descriptor is parsed once at class load; the License
 * descriptor, its field accessor table and each enum's descriptor are all looked up from it by
 * position. Decoding runs through PARSER into Builder.mergeFrom, which reads tagged fields one at
 * a time, and buildPartial then hands the builder's frozen lists to a License that is not changed
 * afterwards. Encoding calls getSerializedSize before writeTo, because writeTo needs the
 * packed-list byte counts that getSerializedSize stores. Enum numbers that no constant matches are
 * kept as raw integers and show up as UNRECOGNIZED only through the typed getters.
 */
package com.garmin.health.licensing;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.protobuf.AbstractMessage;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolMessageEnum;
import com.google.protobuf.UninitializedMessageException;
import com.google.protobuf.UnknownFieldSet;

/**
 * Static holder for the schema descriptor and the License and enum types; it only has a private
 * constructor, so it cannot be instantiated.
 */
public final class LicenseProto {
    /**
     * Serialized schema descriptor, built once in static initialization with an empty dependency
     * array. Every reflective lookup below indexes into it by position: message type 0 is License
     * and enum types 0, 1 and 2 are EnabledFeature, RealTimeFeature and LoggingFeature. Those
     * positions must stay in step with the encoded bytes.
     */
    private static Descriptors.FileDescriptor descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(new String[]{
      "\n\rlicense.proto\"\304\001\n\007License\022)\n\020enabled_f" +
      "eatures\030\001 \003(\0162\017.EnabledFeature\022\021\n\tsignat" +
      "ure\030\002 \001(\014\022\022\n\nexpiration\030\003 \001(\003\0224\n\032enabled" +
      "_real_time_features\030\004 \003(\0162\020.RealTimeFeat" +
      "ure\0221\n\030enabled_logging_features\030\005 \003(\0162\017." +
      "LoggingFeature*\221\002\n\016EnabledFeature\022\010\n\004NON" +
      "E\020\000\022\007\n\003RAW\020\001\022\t\n\005STEPS\020\002\022\014\n\010CALORIES\020\003\022\014\n" +
      "\010DISTANCE\020\004\022\016\n\nHEART_RATE\020\005\022\022\n\016FLOORS_CL" +
      "IMBED\020\006\022\025\n\021INTENSITY_MINUTES\020\007\022\016\n\nACTIVI" +
      "TIES\020\010\022\013\n\007MOVE_IQ\020\t\022\024\n\020MOTION_INTENSITY\020" +
      "\n\022\n\n\006STRESS\020\013\022\t\n\005SLEEP\020\014\022\021\n\rACCELEROMETE" +
      "R\020\r\022\014\n\010PULSE_OX\020\016\022\017\n\013RESPIRATION\020\017\022\016\n\nBI" +
      "OMETRICS\020\020*\323\002\n\017RealTimeFeature\022\022\n\016REAL_T" +
      "IME_NONE\020\000\022$\n REAL_TIME_HEART_RATE_VARIA" +
      "BILITY\020\001\022\023\n\017REAL_TIME_STEPS\020\002\022\026\n\022REAL_TI" +
      "ME_CALORIES\020\003\022\034\n\030REAL_TIME_FLOORS_CLIMBE" +
      "D\020\004\022\037\n\033REAL_TIME_INTENSITY_MINUTES\020\005\022\030\n\024" +
      "REAL_TIME_HEART_RATE\020\006\022\024\n\020REAL_TIME_STRE" +
      "SS\020\007\022\033\n\027REAL_TIME_ACCELEROMETER\020\010\022\026\n\022REA" +
      "L_TIME_PULSE_OX\020\t\022\031\n\025REAL_TIME_RESPIRATI" +
      "ON\020\n\022\032\n\026REAL_TIME_BODY_BATTERY\020\013*\342\002\n\016Log" +
      "gingFeature\022\020\n\014LOGGING_NONE\020\000\022\"\n\036LOGGING" +
      "_HEART_RATE_VARIABILITY\020\001\022\031\n\025LOGGING_ZER" +
      "O_CROSSING\020\002\022\026\n\022LOGGING_HEART_RATE\020\003\022\021\n\r" +
      "LOGGING_STEPS\020\004\022\024\n\020LOGGING_PULSE_OX\020\005\022\017\n" +
      "\013LOGGING_PPG\020\006\022\027\n\023LOGGING_RESPIRATION\020\007\022" +
      "\022\n\016LOGGING_STRESS\020\010\022\031\n\025LOGGING_ACCELEROM" +
      "ETER\020\t\022\025\n\021LOGGING_GYROSCOPE\020\n\022\026\n\022LOGGING" +
      "_ACTIGRAPHY\020\013\022\030\n\024LOGGING_ENHANCED_BBI\020\014\022" +
      "\034\n\030LOGGING_SKIN_TEMPERATURE\020\rB+\n\033com.gar" +
      "min.health.licensingB\014LicenseProtob\006prot" +
      "o3"
        },
            new Descriptors.FileDescriptor[0]);
    /**
     * Must be declared after descriptor. Static fields initialize in text order, so moving this
     * line above descriptor would make getDescriptor() return null here and fail class loading.
     */
    private static final Descriptors.Descriptor internal_static_License_descriptor = (Descriptors.Descriptor) getDescriptor()
            .getMessageTypes().get(0);
    /**
     * Assigned in the static block below rather than inline because it needs the name array.
     * License and Builder both read it through getLicenseFieldAccessorTable.
     */
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_License_fieldAccessorTable;

    static {
        // Field names of the License message, in field-number order
        String[] ss = {"EnabledFeatures", "Signature", "Expiration", "EnabledRealTimeFeatures",
                "EnabledLoggingFeatures"};
        // The table only records the names at this point. ensureFieldAccessorsInitialized later
        // resolves get/set methods on License and Builder from these names, so renaming an
        // accessor method means changing the matching name here too.
        internal_static_License_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_License_descriptor, ss);
    }

    /**
     * Read-only view shared by License and Builder, so code that only inspects fields can accept
     * either one. Each repeated enum field is exposed twice: the typed methods convert raw numbers
     * and give UNRECOGNIZED for unknown ones, while the Value methods return the stored integers
     * unchanged.
     */
    public interface LicenseOrBuilder extends MessageOrBuilder {
        EnabledFeature getEnabledFeatures(int i);

        int getEnabledFeaturesCount();

        List<EnabledFeature> getEnabledFeaturesList();

        int getEnabledFeaturesValue(int i);

        List<Integer> getEnabledFeaturesValueList();

        LoggingFeature getEnabledLoggingFeatures(int i);

        int getEnabledLoggingFeaturesCount();

        List<LoggingFeature> getEnabledLoggingFeaturesList();

        int getEnabledLoggingFeaturesValue(int i);

        List<Integer> getEnabledLoggingFeaturesValueList();

        RealTimeFeature getEnabledRealTimeFeatures(int i);

        int getEnabledRealTimeFeaturesCount();

        List<RealTimeFeature> getEnabledRealTimeFeaturesList();

        int getEnabledRealTimeFeaturesValue(int i);

        List<Integer> getEnabledRealTimeFeaturesValueList();

        long getExpiration();

        ByteString getSignature();
    }

    /**
     * Private constructor; the class only groups static members and nested types.
     */
    private LicenseProto() {
    }

    /**
     * The schema declares no extensions, so there is nothing to register and the body is empty.
     */
    public static void registerAllExtensions(ExtensionRegistryLite extensionRegistryLite) {
    }

    /**
     * Casts to the lite registry so both overloads share the same empty behavior.
     */
    public static void registerAllExtensions(ExtensionRegistry extensionRegistry) {
        registerAllExtensions((ExtensionRegistryLite) extensionRegistry);
    }

    /**
     * Values stored in the repeated enabled features field (field 1) of License. UNRECOGNIZED
     * carries -1 and represents any wire number outside 0 to 16; it cannot be written back.
     */
    public enum EnabledFeature implements ProtocolMessageEnum {
        NONE(0),
        RAW(1),
        STEPS(2),
        CALORIES(3),
        DISTANCE(4),
        HEART_RATE(5),
        FLOORS_CLIMBED(6),
        INTENSITY_MINUTES(7),
        ACTIVITIES(8),
        MOVE_IQ(9),
        MOTION_INTENSITY(10),
        STRESS(11),
        SLEEP(12),
        ACCELEROMETER(13),
        PULSE_OX(14),
        RESPIRATION(15),
        BIOMETRICS(16),
        UNRECOGNIZED(-1);
        
        /**
         * Compile-time constants equal to each constant's constructor argument, usable in switch
         * labels. Each must stay equal to the number passed in the constant list above.
         */
        public static final int ACCELEROMETER_VALUE = 13;
        public static final int ACTIVITIES_VALUE = 8;
        public static final int BIOMETRICS_VALUE = 16;
        public static final int CALORIES_VALUE = 3;
        public static final int DISTANCE_VALUE = 4;
        public static final int FLOORS_CLIMBED_VALUE = 6;
        public static final int HEART_RATE_VALUE = 5;
        public static final int INTENSITY_MINUTES_VALUE = 7;
        public static final int MOTION_INTENSITY_VALUE = 10;
        public static final int MOVE_IQ_VALUE = 9;
        public static final int NONE_VALUE = 0;
        public static final int PULSE_OX_VALUE = 14;
        public static final int RAW_VALUE = 1;
        public static final int RESPIRATION_VALUE = 15;
        public static final int SLEEP_VALUE = 12;
        public static final int STEPS_VALUE = 2;
        public static final int STRESS_VALUE = 11;
        /**
         * Number-to-constant lookup for the protobuf runtime. It delegates to forNumber, so it
         * returns null for numbers it does not know instead of UNRECOGNIZED.
         */
        private static final Internal.EnumLiteMap<EnabledFeature> internalValueMap = new Internal.EnumLiteMap<EnabledFeature>() {
            @Override
            public EnabledFeature findValueByNumber(int i) {
                return EnabledFeature.forNumber(i);
            }
        };
        /**
         * Cached once because values() clones its array on every call.
         * valueOf(EnumValueDescriptor) indexes it by descriptor index, which works only while
         * constant order matches the descriptor's value order.
         */
        private static final EnabledFeature[] VALUES = values();
        private final int value;

        /**
         * Maps a wire number to its constant. Any number outside 0 to 16, including -1, gives null
         * rather than UNRECOGNIZED. For example, forNumber(5) returns HEART_RATE and forNumber(17)
         * returns null. The License converters turn that null into UNRECOGNIZED.
         */
        public static EnabledFeature forNumber(int i) {
            switch (i) {
                case 0:
                    return NONE;
                case 1:
                    return RAW;
                case 2:
                    return STEPS;
                case 3:
                    return CALORIES;
                case 4:
                    return DISTANCE;
                case 5:
                    return HEART_RATE;
                case 6:
                    return FLOORS_CLIMBED;
                case 7:
                    return INTENSITY_MINUTES;
                case 8:
                    return ACTIVITIES;
                case 9:
                    return MOVE_IQ;
                case 10:
                    return MOTION_INTENSITY;
                case 11:
                    return STRESS;
                case 12:
                    return SLEEP;
                case 13:
                    return ACCELEROMETER;
                case 14:
                    return PULSE_OX;
                case 15:
                    return RESPIRATION;
                case 16:
                    return BIOMETRICS;
                default:
                    return null;
            }
        }

        /**
         * Exposes the shared lookup map; the instance is the same on every call.
         */
        public static Internal.EnumLiteMap<EnabledFeature> internalGetValueMap() {
            return internalValueMap;
        }

        /**
         * Deprecated alias kept for source compatibility; it returns null for unknown numbers
         * exactly like forNumber.
         */
        @Deprecated
        public static EnabledFeature valueOf(int i) {
            return forNumber(i);
        }

        /**
         * Accepts only descriptors that belong to this enum type; a descriptor from another enum
         * throws IllegalArgumentException. Index -1 maps to UNRECOGNIZED, and any other index is
         * used directly as a position in VALUES.
         */
        public static EnabledFeature valueOf(Descriptors.EnumValueDescriptor enumValueDescriptor) {
            if (enumValueDescriptor.getType() == getDescriptor()) {
                return enumValueDescriptor.getIndex() == -1 ? UNRECOGNIZED : VALUES[enumValueDescriptor.getIndex()];
            }
            throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
        }
        
        @Override
        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            // UNRECOGNIZED has no entry in the schema, so there is no descriptor to return.
            if (this == UNRECOGNIZED) {
                throw new IllegalStateException("Can't get the descriptor of an unrecognized enum value.");
            }
            // Uses ordinal() as the descriptor index. This is valid because the constants are
            // declared in descriptor order with UNRECOGNIZED last, outside the described range.
            return getDescriptor().getValues().get(ordinal());
        }

        @Override
        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }

        public static final Descriptors.EnumDescriptor getDescriptor() {
            // Position 0 among the file's enum types; see the descriptor field for why the
            // position matters.
            return LicenseProto.getDescriptor().getEnumTypes().get(0);
        }

        /**
         * Stores the wire number; it is read only through getNumber.
         */
        EnabledFeature(int i) {
            this.value = i;
        }

        @Override
        public final int getNumber() {
            // UNRECOGNIZED throws instead of returning -1. Builder methods such as
            // addEnabledFeatures call getNumber, so passing UNRECOGNIZED to them throws
            // IllegalArgumentException before anything is added.
            if (this != UNRECOGNIZED) {
                return this.value;
            }
            throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
        }
    }

    /**
     * Values for the repeated real-time features field (field 4). Known numbers run from 0 to 11,
     * and UNRECOGNIZED (-1) stands for any other wire number.
     */
    public enum RealTimeFeature implements ProtocolMessageEnum {
        REAL_TIME_NONE(0),
        REAL_TIME_HEART_RATE_VARIABILITY(1),
        REAL_TIME_STEPS(2),
        REAL_TIME_CALORIES(3),
        REAL_TIME_FLOORS_CLIMBED(4),
        REAL_TIME_INTENSITY_MINUTES(5),
        REAL_TIME_HEART_RATE(6),
        REAL_TIME_STRESS(7),
        REAL_TIME_ACCELEROMETER(8),
        REAL_TIME_PULSE_OX(9),
        REAL_TIME_RESPIRATION(10),
        REAL_TIME_BODY_BATTERY(11),
        UNRECOGNIZED(-1);
        
        /**
         * Switch-usable copies of the constructor numbers; keep both in step when a constant is
         * added.
         */
        public static final int REAL_TIME_ACCELEROMETER_VALUE = 8;
        public static final int REAL_TIME_BODY_BATTERY_VALUE = 11;
        public static final int REAL_TIME_CALORIES_VALUE = 3;
        public static final int REAL_TIME_FLOORS_CLIMBED_VALUE = 4;
        public static final int REAL_TIME_HEART_RATE_VALUE = 6;
        public static final int REAL_TIME_HEART_RATE_VARIABILITY_VALUE = 1;
        public static final int REAL_TIME_INTENSITY_MINUTES_VALUE = 5;
        public static final int REAL_TIME_NONE_VALUE = 0;
        public static final int REAL_TIME_PULSE_OX_VALUE = 9;
        public static final int REAL_TIME_RESPIRATION_VALUE = 10;
        public static final int REAL_TIME_STEPS_VALUE = 2;
        public static final int REAL_TIME_STRESS_VALUE = 7;
        /**
         * Runtime lookup delegating to forNumber; it gives null, not UNRECOGNIZED, for numbers
         * above 11 or below 0.
         */
        private static final Internal.EnumLiteMap<RealTimeFeature> internalValueMap = new Internal.EnumLiteMap<RealTimeFeature>() {
            @Override
            public RealTimeFeature findValueByNumber(int i) {
                return RealTimeFeature.forNumber(i);
            }
        };
        /**
         * Cached array indexed by descriptor index in valueOf(EnumValueDescriptor); it depends on
         * declaration order matching the schema.
         */
        private static final RealTimeFeature[] VALUES = values();
        private final int value;

        /**
         * Returns null for anything outside 0 to 11. For example, forNumber(11) returns
         * REAL_TIME_BODY_BATTERY and forNumber(12) returns null.
         */
        public static RealTimeFeature forNumber(int i) {
            switch (i) {
                case 0:
                    return REAL_TIME_NONE;
                case 1:
                    return REAL_TIME_HEART_RATE_VARIABILITY;
                case 2:
                    return REAL_TIME_STEPS;
                case 3:
                    return REAL_TIME_CALORIES;
                case 4:
                    return REAL_TIME_FLOORS_CLIMBED;
                case 5:
                    return REAL_TIME_INTENSITY_MINUTES;
                case 6:
                    return REAL_TIME_HEART_RATE;
                case 7:
                    return REAL_TIME_STRESS;
                case 8:
                    return REAL_TIME_ACCELEROMETER;
                case 9:
                    return REAL_TIME_PULSE_OX;
                case 10:
                    return REAL_TIME_RESPIRATION;
                case 11:
                    return REAL_TIME_BODY_BATTERY;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<RealTimeFeature> internalGetValueMap() {
            return internalValueMap;
        }

        /**
         * Deprecated alias with the same null result for unknown numbers.
         */
        @Deprecated
        public static RealTimeFeature valueOf(int i) {
            return forNumber(i);
        }

        /**
         * Throws IllegalArgumentException when the descriptor belongs to a different enum. Index
         * -1 gives UNRECOGNIZED, and other indexes read VALUES directly.
         */
        public static RealTimeFeature valueOf(Descriptors.EnumValueDescriptor enumValueDescriptor) {
            if (enumValueDescriptor.getType() == getDescriptor()) {
                return enumValueDescriptor.getIndex() == -1 ? UNRECOGNIZED : VALUES[enumValueDescriptor.getIndex()];
            }
            throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
        }
        
        @Override
        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            // UNRECOGNIZED has no described value, so asking for its descriptor is an error.
            if (this == UNRECOGNIZED) {
                throw new IllegalStateException("Can't get the descriptor of an unrecognized enum value.");
            }
            // ordinal() doubles as the descriptor index; it is valid only while UNRECOGNIZED stays
            // declared last.
            return getDescriptor().getValues().get(ordinal());
        }

        @Override
        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }

        public static final Descriptors.EnumDescriptor getDescriptor() {
            // Position 1 among the file's enum types.
            return LicenseProto.getDescriptor().getEnumTypes().get(1);
        }

        RealTimeFeature(int i) {
            this.value = i;
        }

        @Override
        public final int getNumber() {
            // Throws for UNRECOGNIZED, so Builder setters and adders reject it.
            if (this != UNRECOGNIZED) {
                return this.value;
            }
            throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
        }
    }

    /**
     * Values for the repeated logging features field (field 5). Known numbers run from 0 to 13,
     * and UNRECOGNIZED (-1) covers every other wire number.
     */
    public enum LoggingFeature implements ProtocolMessageEnum {
        LOGGING_NONE(0),
        LOGGING_HEART_RATE_VARIABILITY(1),
        LOGGING_ZERO_CROSSING(2),
        LOGGING_HEART_RATE(3),
        LOGGING_STEPS(4),
        LOGGING_PULSE_OX(5),
        LOGGING_PPG(6),
        LOGGING_RESPIRATION(7),
        LOGGING_STRESS(8),
        LOGGING_ACCELEROMETER(9),
        LOGGING_GYROSCOPE(10),
        LOGGING_ACTIGRAPHY(11),
        LOGGING_ENHANCED_BBI(12),
        LOGGING_SKIN_TEMPERATURE(13),
        UNRECOGNIZED(-1);
        
        /**
         * Switch-usable numbers that must match the constructor arguments above.
         */
        public static final int LOGGING_ACCELEROMETER_VALUE = 9;
        public static final int LOGGING_ACTIGRAPHY_VALUE = 11;
        public static final int LOGGING_ENHANCED_BBI_VALUE = 12;
        public static final int LOGGING_GYROSCOPE_VALUE = 10;
        public static final int LOGGING_HEART_RATE_VALUE = 3;
        public static final int LOGGING_HEART_RATE_VARIABILITY_VALUE = 1;
        public static final int LOGGING_NONE_VALUE = 0;
        public static final int LOGGING_PPG_VALUE = 6;
        public static final int LOGGING_PULSE_OX_VALUE = 5;
        public static final int LOGGING_RESPIRATION_VALUE = 7;
        public static final int LOGGING_SKIN_TEMPERATURE_VALUE = 13;
        public static final int LOGGING_STEPS_VALUE = 4;
        public static final int LOGGING_STRESS_VALUE = 8;
        public static final int LOGGING_ZERO_CROSSING_VALUE = 2;
        /**
         * Runtime lookup that returns null for numbers outside 0 to 13, because it goes through
         * forNumber.
         */
        private static final Internal.EnumLiteMap<LoggingFeature> internalValueMap = new Internal.EnumLiteMap<LoggingFeature>() {
            @Override
            public LoggingFeature findValueByNumber(int i) {
                return LoggingFeature.forNumber(i);
            }
        };
        /**
         * Cached copy of values() used by valueOf(EnumValueDescriptor) as a descriptor-index
         * table.
         */
        private static final LoggingFeature[] VALUES = values();
        private final int value;

        /**
         * Returns null for unknown numbers. For example, forNumber(13) returns
         * LOGGING_SKIN_TEMPERATURE and forNumber(14) returns null.
         */
        public static LoggingFeature forNumber(int i) {
            switch (i) {
                case 0:
                    return LOGGING_NONE;
                case 1:
                    return LOGGING_HEART_RATE_VARIABILITY;
                case 2:
                    return LOGGING_ZERO_CROSSING;
                case 3:
                    return LOGGING_HEART_RATE;
                case 4:
                    return LOGGING_STEPS;
                case 5:
                    return LOGGING_PULSE_OX;
                case 6:
                    return LOGGING_PPG;
                case 7:
                    return LOGGING_RESPIRATION;
                case 8:
                    return LOGGING_STRESS;
                case 9:
                    return LOGGING_ACCELEROMETER;
                case 10:
                    return LOGGING_GYROSCOPE;
                case 11:
                    return LOGGING_ACTIGRAPHY;
                case 12:
                    return LOGGING_ENHANCED_BBI;
                case 13:
                    return LOGGING_SKIN_TEMPERATURE;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<LoggingFeature> internalGetValueMap() {
            return internalValueMap;
        }

        /**
         * Deprecated alias; it behaves exactly like forNumber.
         */
        @Deprecated
        public static LoggingFeature valueOf(int i) {
            return forNumber(i);
        }

        /**
         * Rejects descriptors of other enum types with IllegalArgumentException; index -1 becomes
         * UNRECOGNIZED.
         */
        public static LoggingFeature valueOf(Descriptors.EnumValueDescriptor enumValueDescriptor) {
            if (enumValueDescriptor.getType() == getDescriptor()) {
                return enumValueDescriptor.getIndex() == -1 ? UNRECOGNIZED : VALUES[enumValueDescriptor.getIndex()];
            }
            throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
        }

        @Override
        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            // UNRECOGNIZED has no schema entry and therefore no descriptor.
            if (this == UNRECOGNIZED) {
                throw new IllegalStateException("Can't get the descriptor of an unrecognized enum value.");
            }
            // Valid only while the declaration order matches the schema and UNRECOGNIZED comes
            // last.
            return getDescriptor().getValues().get(ordinal());
        }

        @Override
        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }

        public static final Descriptors.EnumDescriptor getDescriptor() {
            // Position 2 among the file's enum types.
            return LicenseProto.getDescriptor().getEnumTypes().get(2);
        }

        LoggingFeature(int i) {
            this.value = i;
        }

        @Override
        public final int getNumber() {
            // Refusing a number for UNRECOGNIZED keeps it from being written through the typed
            // Builder methods.
            if (this != UNRECOGNIZED) {
                return this.value;
            }
            throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
        }
    }

    /**
     * Message whose field values do not change after construction. The three repeated enum fields
     * are stored as lists of raw integers so unknown numbers survive a read and write round trip.
     * Serialized size and hash code are memoized on first use.
     */
    public static final class License extends GeneratedMessageV3 implements LicenseOrBuilder {
        /**
         * Field numbers from the schema; the wire tags used in writeTo and mergeFrom are derived
         * from them as number shifted left by 3, ORed with the wire type.
         */
        public static final int ENABLED_FEATURES_FIELD_NUMBER = 1;
        public static final int ENABLED_LOGGING_FEATURES_FIELD_NUMBER = 5;
        public static final int ENABLED_REAL_TIME_FEATURES_FIELD_NUMBER = 4;
        public static final int EXPIRATION_FIELD_NUMBER = 3;
        public static final int SIGNATURE_FIELD_NUMBER = 2;
        private static final long serialVersionUID = 0;
        /**
         * Byte length of the packed enabled-features payload, excluding tag and length prefix.
         * getSerializedSize sets it and writeTo reads it, so writeTo must run getSerializedSize
         * first.
         */
        private int enabledFeaturesMemoizedSize;
        /**
         * Raw enum numbers for field 1. In a built message this is either an empty list or an
         * unmodifiable list handed over by the builder.
         */
        private List<Integer> enabledFeatures_;
        /**
         * Packed payload length for field 5, filled by getSerializedSize for writeTo.
         */
        private int enabledLoggingFeaturesMemoizedSize;
        private List<Integer> enabledLoggingFeatures_;
        /**
         * Packed payload length for field 4, filled by getSerializedSize for writeTo.
         */
        private int enabledRealTimeFeaturesMemoizedSize;
        private List<Integer> enabledRealTimeFeatures_;
        private long expiration_;
        /**
         * Tri-state cache for isInitialized: -1 means not yet checked, 1 means true, 0 means
         * false.
         */
        private byte memoizedIsInitialized;
        /**
         * Signature bytes for field 2; an empty value is not written to the wire.
         */
        private ByteString signature_;
        /**
         * Turns a stored integer into a constant and replaces forNumber's null with UNRECOGNIZED,
         * so the typed getters never return null. For example, a stored 99 reads back as
         * UNRECOGNIZED while getEnabledFeaturesValue still returns 99.
         */
        private static final Internal.ListAdapter.Converter<Integer, EnabledFeature> enabledFeatures_converter_ = new Internal.ListAdapter.Converter<Integer, EnabledFeature>() {
            @Override
            public EnabledFeature convert(Integer num) {
                EnabledFeature valueOf = EnabledFeature.forNumber(num.intValue());
                return valueOf == null ? EnabledFeature.UNRECOGNIZED : valueOf;
            }
        };
        /**
         * Same conversion for real-time features: numbers outside 0 to 11 read as UNRECOGNIZED.
         */
        private static final Internal.ListAdapter.Converter<Integer, RealTimeFeature> enabledRealTimeFeatures_converter_ = new Internal.ListAdapter.Converter<Integer, RealTimeFeature>() {
            @Override
            public RealTimeFeature convert(Integer num) {
                RealTimeFeature valueOf = RealTimeFeature.forNumber(num.intValue());
                return valueOf == null ? RealTimeFeature.UNRECOGNIZED : valueOf;
            }
        };
        /**
         * Same conversion for logging features: numbers outside 0 to 13 read as UNRECOGNIZED.
         */
        private static final Internal.ListAdapter.Converter<Integer, LoggingFeature> enabledLoggingFeatures_converter_ = new Internal.ListAdapter.Converter<Integer, LoggingFeature>() {
            @Override
            public LoggingFeature convert(Integer num) {
                LoggingFeature valueOf = LoggingFeature.forNumber(num.intValue());
                return valueOf == null ? LoggingFeature.UNRECOGNIZED : valueOf;
            }
        };
        /**
         * Instance with empty lists, empty signature and zero expiration. toBuilder and mergeFrom
         * check for it by identity to skip work.
         */
        private static final License DEFAULT_INSTANCE = new License();
        /**
         * Builds messages from a stream through Builder.mergeFrom. On any failure it attaches
         * whatever was read so far, via buildPartial, to the thrown
         * InvalidProtocolBufferException. A plain IOException is wrapped so callers see a single
         * exception type.
         */
        private static final Parser<License> PARSER = new AbstractParser<License>() {
            @Override
            public License parsePartialFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
                Builder newBuilder = License.newBuilder();
                try {
                    newBuilder.mergeFrom(codedInputStream, extensionRegistryLite);
                    return newBuilder.buildPartial();
                } catch (InvalidProtocolBufferException e) {
                    throw e.setUnfinishedMessage(newBuilder.buildPartial());
                } catch (UninitializedMessageException e2) {
                    throw e2.asInvalidProtocolBufferException().setUnfinishedMessage(newBuilder.buildPartial());
                } catch (IOException e3) {
                    throw new InvalidProtocolBufferException(e3).setUnfinishedMessage(newBuilder.buildPartial());
                }
            }
        };

        /**
         * Used only by Builder.buildPartial, which assigns all three lists right after this call.
         * Signature and expiration keep these defaults unless buildPartial0 copies the builder's
         * values.
         */
        private License(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.signature_ = ByteString.EMPTY;
            this.expiration_ = 0;
            this.memoizedIsInitialized = -1;
        }

        /**
         * Used for DEFAULT_INSTANCE and newInstance; it sets every field to its empty value,
         * including the three lists.
         */
        private License() {
            this.signature_ = ByteString.EMPTY;
            this.expiration_ = 0;
            this.memoizedIsInitialized = -1;
            this.enabledFeatures_ = Collections.emptyList();
            this.signature_ = ByteString.EMPTY;
            this.enabledRealTimeFeatures_ = Collections.emptyList();
            this.enabledLoggingFeatures_ = Collections.emptyList();
        }

        public static License getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public License getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return LicenseProto.getLicenseDescriptor();
        }

        @Override
        public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            // Resolves the accessor methods for this class pair the first time it is called and
            // returns the shared table.
            return LicenseProto.getLicenseFieldAccessorTable().ensureFieldAccessorsInitialized(License.class, Builder.class);
        }

        /**
         * Returned with a raw type, so Builder callers cast the result of convert to the enum
         * type.
         */
        public static Internal.ListAdapter.Converter getEnabledFeaturesConverter() {
            return enabledFeatures_converter_;
        }

        public static Internal.ListAdapter.Converter getEnabledRealTimeFeaturesConverter() {
            return enabledRealTimeFeatures_converter_;
        }

        public static Internal.ListAdapter.Converter getEnabledLoggingFeaturesConverter() {
            return enabledLoggingFeatures_converter_;
        }

        @Override
        public List<Integer> getEnabledFeaturesValueList() {
            // Returns the stored list itself without copying; in a built message it is empty or
            // unmodifiable.
            return this.enabledFeatures_;
        }

        @Override
        public List<EnabledFeature> getEnabledFeaturesList() {
            // A view that converts each element when it is read, so unknown numbers appear as
            // UNRECOGNIZED.
            return new Internal.ListAdapter(this.enabledFeatures_, enabledFeatures_converter_);
        }

        @Override
        public int getEnabledFeaturesCount() {
            return this.enabledFeatures_.size();
        }

        @Override
        public EnabledFeature getEnabledFeatures(int i) {
            // Out-of-range indexes throw from List.get; unknown numbers come back as UNRECOGNIZED,
            // never null.
            return enabledFeatures_converter_.convert(this.enabledFeatures_.get(i));
        }

        @Override
        public int getEnabledFeaturesValue(int i) {
            // Returns the stored number unchanged, even when no enum constant matches it.
            return this.enabledFeatures_.get(i).intValue();
        }

        @Override
        public ByteString getSignature() {
            return this.signature_;
        }

        @Override
        public long getExpiration() {
            // Zero means unset, since writeTo and getSerializedSize skip a zero expiration.
            return this.expiration_;
        }

        @Override
        public List<Integer> getEnabledRealTimeFeaturesValueList() {
            return this.enabledRealTimeFeatures_;
        }

        @Override
        public List<RealTimeFeature> getEnabledRealTimeFeaturesList() {
            // Lazily converting view over the raw real-time numbers.
            return new Internal.ListAdapter(this.enabledRealTimeFeatures_, enabledRealTimeFeatures_converter_);
        }

        @Override
        public int getEnabledRealTimeFeaturesCount() {
            return this.enabledRealTimeFeatures_.size();
        }

        @Override
        public RealTimeFeature getEnabledRealTimeFeatures(int i) {
            // Throws IndexOutOfBoundsException for a bad index and returns UNRECOGNIZED for
            // numbers outside 0 to 11.
            return enabledRealTimeFeatures_converter_.convert(this.enabledRealTimeFeatures_.get(i));
        }

        @Override
        public int getEnabledRealTimeFeaturesValue(int i) {
            return this.enabledRealTimeFeatures_.get(i).intValue();
        }

        @Override
        public List<Integer> getEnabledLoggingFeaturesValueList() {
            return this.enabledLoggingFeatures_;
        }

        @Override
        public List<LoggingFeature> getEnabledLoggingFeaturesList() {
            // Lazily converting view over the raw logging numbers.
            return new Internal.ListAdapter(this.enabledLoggingFeatures_, enabledLoggingFeatures_converter_);
        }

        @Override
        public int getEnabledLoggingFeaturesCount() {
            return this.enabledLoggingFeatures_.size();
        }

        @Override
        public LoggingFeature getEnabledLoggingFeatures(int i) {
            // Throws for a bad index and returns UNRECOGNIZED for numbers outside 0 to 13.
            return enabledLoggingFeatures_converter_.convert(this.enabledLoggingFeatures_.get(i));
        }

        @Override
        public int getEnabledLoggingFeaturesValue(int i) {
            return this.enabledLoggingFeatures_.get(i).intValue();
        }

        /**
         * No field is required, so no check is made: the first call stores 1 and later calls
         * return the cached true.
         */
        @Override
        public final boolean isInitialized() {
            byte b = this.memoizedIsInitialized;
            if (b == 1) {
                return true;
            }
            if (b == 0) {
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes fields in field-number order, each only when it differs from its default. Every
         * repeated field is written packed, as one tag, a byte length, then each number as a
         * varint without its own tag. Unknown fields go last.
         */
        @Override
        public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            // Called for its side effect of filling the three memoized payload lengths that the
            // length prefixes below depend on.
            getSerializedSize();
            if (getEnabledFeaturesList().size() > 0) {
                // Tag 10 is (1 << 3) | 2, field 1 with the length-delimited wire type. An empty
                // list writes neither tag nor length.
                codedOutputStream.writeUInt32NoTag(10);
                codedOutputStream.writeUInt32NoTag(this.enabledFeaturesMemoizedSize);
            }
            // Runs zero times for an empty list, so nothing is written for field 1 in that case.
            for (int i = 0; i < this.enabledFeatures_.size(); i++) {
                codedOutputStream.writeEnumNoTag(this.enabledFeatures_.get(i).intValue());
            }
            if (!this.signature_.isEmpty()) {
                // Field 2 is omitted when the signature is empty, so an empty signature and a
                // missing one encode the same way.
                codedOutputStream.writeBytes(2, this.signature_);
            }
            long j = this.expiration_;
            if (j != 0) {
                // A zero expiration is skipped, following the proto3 rule that default scalars are
                // not written.
                codedOutputStream.writeInt64(3, j);
            }
            if (getEnabledRealTimeFeaturesList().size() > 0) {
                // Tag 34 is (4 << 3) | 2, the packed form of field 4.
                codedOutputStream.writeUInt32NoTag(34);
                codedOutputStream.writeUInt32NoTag(this.enabledRealTimeFeaturesMemoizedSize);
            }
            for (int i2 = 0; i2 < this.enabledRealTimeFeatures_.size(); i2++) {
                codedOutputStream.writeEnumNoTag(this.enabledRealTimeFeatures_.get(i2).intValue());
            }
            if (getEnabledLoggingFeaturesList().size() > 0) {
                // Tag 42 is (5 << 3) | 2, the packed form of field 5.
                codedOutputStream.writeUInt32NoTag(42);
                codedOutputStream.writeUInt32NoTag(this.enabledLoggingFeaturesMemoizedSize);
            }
            for (int i3 = 0; i3 < this.enabledLoggingFeatures_.size(); i3++) {
                codedOutputStream.writeEnumNoTag(this.enabledLoggingFeatures_.get(i3).intValue());
            }
            // Unknown fields kept from parsing are copied out after the known ones.
            getUnknownFields().writeTo(codedOutputStream);
        }

        /**
         * Returns the cached size when it is set; memoizedSize is -1 until the first call. It also
         * stores each packed payload length for writeTo. For example, enabledFeatures [2, 5] gives
         * a 2-byte payload plus a 1-byte tag and a 1-byte length, so 4 bytes. Expiration 1000 adds
         * 1 tag byte and 2 varint bytes. With an empty signature the total is 7.
         */
        @Override
        public int getSerializedSize() {
            int i = this.memoizedSize;
            if (i != -1) {
                return i;
            }
            int i2 = 0;
            for (int i3 = 0; i3 < this.enabledFeatures_.size(); i3++) {
                // Each enum number costs its varint length; numbers 0 to 127 take one byte, and
                // negative numbers take ten.
                i2 += CodedOutputStream.computeEnumSizeNoTag(this.enabledFeatures_.get(i3).intValue());
            }
            int i4 = i2;
            if (!getEnabledFeaturesList().isEmpty()) {
                // The +1 counts the single tag byte, which is enough because every field number
                // here is below 16. The length prefix is sized from the payload byte count.
                i4 = i2 + 1 + CodedOutputStream.computeUInt32SizeNoTag(i2);
            }
            // Stored even when the list is empty, in which case it is 0 and writeTo writes no
            // prefix.
            this.enabledFeaturesMemoizedSize = i2;
            if (!this.signature_.isEmpty()) {
                // computeBytesSize includes the tag, the length varint and the bytes themselves.
                i4 += CodedOutputStream.computeBytesSize(2, this.signature_);
            }
            long j = this.expiration_;
            if (j != 0) {
                i4 += CodedOutputStream.computeInt64Size(3, j);
            }
            int i5 = 0;
            for (int i6 = 0; i6 < this.enabledRealTimeFeatures_.size(); i6++) {
                i5 += CodedOutputStream.computeEnumSizeNoTag(this.enabledRealTimeFeatures_.get(i6).intValue());
            }
            // Running total plus the real-time payload; its tag and length are added only when the
            // list is non-empty.
            int i7 = i4 + i5;
            if (!getEnabledRealTimeFeaturesList().isEmpty()) {
                i7 = i7 + 1 + CodedOutputStream.computeUInt32SizeNoTag(i5);
            }
            this.enabledRealTimeFeaturesMemoizedSize = i5;
            int i8 = 0;
            for (int i9 = 0; i9 < this.enabledLoggingFeatures_.size(); i9++) {
                i8 += CodedOutputStream.computeEnumSizeNoTag(this.enabledLoggingFeatures_.get(i9).intValue());
            }
            // Same pattern for the logging list, whose payload length is kept in i8.
            int i10 = i7 + i8;
            if (!getEnabledLoggingFeaturesList().isEmpty()) {
                i10 = i10 + 1 + CodedOutputStream.computeUInt32SizeNoTag(i8);
            }
            this.enabledLoggingFeaturesMemoizedSize = i8;
            // Unknown fields are counted last so the cached size matches exactly what writeTo
            // emits.
            int serializedSize = i10 + getUnknownFields().getSerializedSize();
            this.memoizedSize = serializedSize;
            return serializedSize;
        }

        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof License)) {
                return super.equals(obj);
            }
            License license = (License) obj;
            return this.enabledFeatures_.equals(license.enabledFeatures_) && getSignature().equals(license.getSignature()) && getExpiration() == license.getExpiration() && this.enabledRealTimeFeatures_.equals(license.enabledRealTimeFeatures_) && this.enabledLoggingFeatures_.equals(license.enabledLoggingFeatures_) && getUnknownFields().equals(license.getUnknownFields());
        }

        @Override
        public int hashCode() {
            int i = this.memoizedHashCode;
            if (i != 0) {
                return i;
            }
            int hashCode = getDescriptor().hashCode() + 779;
            if (getEnabledFeaturesCount() > 0) {
                hashCode = (((hashCode * 37) + 1) * 53) + this.enabledFeatures_.hashCode();
            }
            // Signature and expiration are always mixed in, with 2 and 3 as their field-number
            // salts, even when they hold default values.
            int hashCode2 = (((((((hashCode * 37) + 2) * 53) + getSignature().hashCode()) * 37) + 3) * 53) + Internal.hashLong(getExpiration());
            if (getEnabledRealTimeFeaturesCount() > 0) {
                hashCode2 = (((hashCode2 * 37) + 4) * 53) + this.enabledRealTimeFeatures_.hashCode();
            }
            if (getEnabledLoggingFeaturesCount() > 0) {
                hashCode2 = (((hashCode2 * 37) + 5) * 53) + this.enabledLoggingFeatures_.hashCode();
            }
            // Unknown fields join the hash, matching their part in equals.
            int hashCode3 = (hashCode2 * 29) + getUnknownFields().hashCode();
            this.memoizedHashCode = hashCode3;
            return hashCode3;
        }

        /**
         * Parses one whole message from the buffer's remaining bytes through PARSER; malformed
         * data throws InvalidProtocolBufferException.
         */
        public static License parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteBuffer);
        }

        /**
         * The registry is passed through; this message declares no extensions.
         */
        public static License parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteBuffer, extensionRegistryLite);
        }

        /**
         * Parses the whole ByteString as a single message.
         */
        public static License parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteString);
        }

        public static License parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteString, extensionRegistryLite);
        }

        /**
         * Parses the whole array as a single message.
         */
        public static License parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(bArr);
        }

        public static License parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(bArr, extensionRegistryLite);
        }

        /**
         * Reads the stream to its end as one message; I/O failures come out as IOException rather
         * than wrapped.
         */
        public static License parseFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, inputStream);
        }

        public static License parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, inputStream, extensionRegistryLite);
        }

        /**
         * Reads a varint length prefix first and then exactly that many bytes, so several messages
         * can be read one after another from the same stream.
         */
        public static License parseDelimitedFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream);
        }

        public static License parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream, extensionRegistryLite);
        }

        /**
         * Parses from a stream the caller already wraps; reading stops at end of input.
         */
        public static License parseFrom(CodedInputStream codedInputStream) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream);
        }

        public static License parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream, extensionRegistryLite);
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Starts a new empty builder through the default instance's toBuilder.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Begins from an empty builder and merges the given message, so its lists are shared and
         * copied only on the first write.
         */
        public static Builder newBuilder(License license) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(license);
        }

        @Override
        public Builder toBuilder() {
            // Skips the merge for the default instance, because merging it would change nothing.
            return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
        }

        @Override
        public Builder newBuilderForType(GeneratedMessageV3.BuilderParent builderParent) {
            return new Builder(builderParent);
        }

        @Override
        public Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unusedPrivateParameter) {
            return new License();
        }

        public static Parser<License> parser() {
            return PARSER;
        }

        @Override
        public Parser<License> getParserForType() {
            return PARSER;
        }

        /**
         * Mutable counterpart of License. bitField0_ uses bit 1 and bits 8 and 16 to say the
         * builder owns a private mutable copy of the enabled, real-time and logging lists; bits 2
         * and 4 say signature and expiration were set. Lists start as the shared empty list and
         * are copied to an ArrayList before the first write.
         */
        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements LicenseOrBuilder {
            private int bitField0_;
            private long expiration_;
            private List<Integer> enabledFeatures_ = Collections.emptyList();
            private ByteString signature_ = ByteString.EMPTY;
            private List<Integer> enabledRealTimeFeatures_ = Collections.emptyList();
            private List<Integer> enabledLoggingFeatures_ = Collections.emptyList();

            public static final Descriptors.Descriptor getDescriptor() {
                return LicenseProto.getLicenseDescriptor();
            }

            private Builder() {
            }

            private Builder(GeneratedMessageV3.BuilderParent builderParent) {
                super(builderParent);
            }

            @Override
            public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return LicenseProto.getLicenseFieldAccessorTable().ensureFieldAccessorsInitialized(License.class, Builder.class);
            }

            @Override
            public Builder clear() {
                super.clear();
                this.bitField0_ = 0;
                this.enabledFeatures_ = Collections.emptyList();
                // -2 is ~1, clearing ownership of the enabled-features list now that it is the
                // shared empty list again.
                int i = this.bitField0_ & -2;
                this.bitField0_ = i;
                this.signature_ = ByteString.EMPTY;
                this.expiration_ = 0;
                this.enabledRealTimeFeatures_ = Collections.emptyList();
                // -9 is ~8, clearing real-time list ownership; signature and expiration bits were
                // already reset by the assignment of 0.
                int i2 = i & -9;
                this.bitField0_ = i2;
                this.enabledLoggingFeatures_ = Collections.emptyList();
                // -17 is ~16, clearing logging list ownership.
                this.bitField0_ = i2 & -17;
                return this;
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return LicenseProto.getLicenseDescriptor();
            }

            @Override
            public License getDefaultInstanceForType() {
                return License.getDefaultInstance();
            }

            /**
             * Never throws here: License.isInitialized returns true for a freshly built instance,
             * so this returns the same result as buildPartial.
             */
            public License build() {
                License buildPartial = buildPartial();
                if (buildPartial.isInitialized()) {
                    return buildPartial;
                }
                throw AbstractMessage.Builder.newUninitializedMessageException((Message) buildPartial);
            }

            /**
             * Order matters: the message is created first, then the frozen lists are handed over,
             * then singular fields are copied only when some bit is set, since with no bits the
             * constructor defaults already apply. onBuilt then notifies any parent builder.
             */
            public License buildPartial() {
                License license = new License(this);
                buildPartialRepeatedFields(license);
                if (this.bitField0_ != 0) {
                    buildPartial0(license);
                }
                onBuilt();
                return license;
            }

            /**
             * Each owned list is wrapped unmodifiable and its ownership bit is cleared before
             * being shared with the message. The builder's next write then copies it, so later
             * changes never reach the built message.
             */
            private void buildPartialRepeatedFields(License license) {
                if ((this.bitField0_ & 1) != 0) {
                    this.enabledFeatures_ = Collections.unmodifiableList(this.enabledFeatures_);
                    this.bitField0_ &= -2;
                }
                // Assigned whether or not it was owned; an unowned list is the shared empty list
                // or one adopted from another message, and neither is changed in place.
                license.enabledFeatures_ = this.enabledFeatures_;
                if ((this.bitField0_ & 8) != 0) {
                    this.enabledRealTimeFeatures_ = Collections.unmodifiableList(this.enabledRealTimeFeatures_);
                    this.bitField0_ &= -9;
                }
                license.enabledRealTimeFeatures_ = this.enabledRealTimeFeatures_;
                if ((this.bitField0_ & 16) != 0) {
                    this.enabledLoggingFeatures_ = Collections.unmodifiableList(this.enabledLoggingFeatures_);
                    this.bitField0_ &= -17;
                }
                license.enabledLoggingFeatures_ = this.enabledLoggingFeatures_;
            }

            private void buildPartial0(License license) {
                // Bit 2 means signature was set and bit 4 means expiration was set; after
                // clearSignature or clearExpiration the message keeps its empty or zero default.
                int i = this.bitField0_;
                if ((i & 2) != 0) {
                    license.signature_ = this.signature_;
                }
                if ((i & 4) != 0) {
                    license.expiration_ = this.expiration_;
                }
            }

            @Override
            public Builder clone() {
                return (Builder) super.clone();
            }

            @Override
            public Builder setField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
                return (Builder) super.setField(fieldDescriptor, obj);
            }

            @Override
            public Builder clearField(Descriptors.FieldDescriptor fieldDescriptor) {
                return (Builder) super.clearField(fieldDescriptor);
            }

            @Override
            public Builder clearOneof(Descriptors.OneofDescriptor oneofDescriptor) {
                return (Builder) super.clearOneof(oneofDescriptor);
            }

            @Override
            public Builder setRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, int i, Object obj) {
                return (Builder) super.setRepeatedField(fieldDescriptor, i, obj);
            }

            @Override
            public Builder addRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
                return (Builder) super.addRepeatedField(fieldDescriptor, obj);
            }

            @Override
            public Builder mergeFrom(Message message) {
                if (message instanceof License) {
                    return mergeFrom((License) message);
                }
                super.mergeFrom(message);
                return this;
            }

            /**
             * Repeated fields are appended, not replaced: builder [1] merged with [2, 3] gives [1,
             * 2, 3]. Signature and expiration are overwritten only by non-default values, so
             * merging a zero expiration leaves the current one in place.
             */
            public Builder mergeFrom(License license) {
                if (license == License.getDefaultInstance()) {
                    return this;
                }
                if (!license.enabledFeatures_.isEmpty()) {
                    if (this.enabledFeatures_.isEmpty()) {
                        // An empty builder list adopts the other message's unmodifiable list by
                        // reference. Clearing the ownership bit makes the next add copy it before
                        // writing.
                        this.enabledFeatures_ = license.enabledFeatures_;
                        this.bitField0_ &= -2;
                    } else {
                        // A non-empty builder list is made a private copy before addAll, so a list
                        // shared from another message is never changed.
                        ensureEnabledFeaturesIsMutable();
                        this.enabledFeatures_.addAll(license.enabledFeatures_);
                    }
                    onChanged();
                }
                // Goes through setSignature, so bit 2 is set and the value reaches the next built
                // message.
                if (license.getSignature() != ByteString.EMPTY) {
                    setSignature(license.getSignature());
                }
                if (license.getExpiration() != 0) {
                    setExpiration(license.getExpiration());
                }
                if (!license.enabledRealTimeFeatures_.isEmpty()) {
                    if (this.enabledRealTimeFeatures_.isEmpty()) {
                        this.enabledRealTimeFeatures_ = license.enabledRealTimeFeatures_;
                        this.bitField0_ &= -9;
                    } else {
                        ensureEnabledRealTimeFeaturesIsMutable();
                        this.enabledRealTimeFeatures_.addAll(license.enabledRealTimeFeatures_);
                    }
                    onChanged();
                }
                if (!license.enabledLoggingFeatures_.isEmpty()) {
                    if (this.enabledLoggingFeatures_.isEmpty()) {
                        this.enabledLoggingFeatures_ = license.enabledLoggingFeatures_;
                        this.bitField0_ &= -17;
                    } else {
                        ensureEnabledLoggingFeaturesIsMutable();
                        this.enabledLoggingFeatures_.addAll(license.enabledLoggingFeatures_);
                    }
                    onChanged();
                }
                // Unknown fields from the other message are merged into this builder's set.
                mergeUnknownFields(license.getUnknownFields());
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public Builder mergeFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
                // Null check on the registry; a null registry throws NullPointerException before
                // any input is read.
                extensionRegistryLite.getClass();
                boolean done = false;
                try {
                    while (!done) {
                        try {
                            int tag = codedInputStream.readTag();
                            if (tag == 0) {
                                done = true;
                            } else if (tag == 8) {
                                int value = codedInputStream.readEnum();
                                ensureEnabledFeaturesIsMutable();
                                this.enabledFeatures_.add(Integer.valueOf(value));
                            } else if (tag == 10) {
                                // Reads the packed byte length and limits reading to it, so the
                                // loop stops exactly at the end of this field. popLimit restores
                                // the outer limit afterwards.
                                int oldLimit = codedInputStream.pushLimit(codedInputStream.readRawVarint32());
                                while (codedInputStream.getBytesUntilLimit() > 0) {
                                    int value = codedInputStream.readEnum();
                                    ensureEnabledFeaturesIsMutable();
                                    this.enabledFeatures_.add(Integer.valueOf(value));
                                }
                                codedInputStream.popLimit(oldLimit);
                            } else if (tag == 18) {
                                // Bit 2 is set even when the bytes read are empty, so
                                // buildPartial0 copies them.
                                this.signature_ = codedInputStream.readBytes();
                                this.bitField0_ |= 2;
                            } else if (tag == 24) {
                                // Tag 24 is (3 << 3) | 0; bit 4 marks the expiration as set even
                                // when it is zero.
                                this.expiration_ = codedInputStream.readInt64();
                                this.bitField0_ |= 4;
                            } else if (tag == 32) {
                                int value = codedInputStream.readEnum();
                                ensureEnabledRealTimeFeaturesIsMutable();
                                this.enabledRealTimeFeatures_.add(Integer.valueOf(value));
                            } else if (tag == 34) {
                                int oldLimit = codedInputStream.pushLimit(codedInputStream.readRawVarint32());
                                while (codedInputStream.getBytesUntilLimit() > 0) {
                                    int value = codedInputStream.readEnum();
                                    ensureEnabledRealTimeFeaturesIsMutable();
                                    this.enabledRealTimeFeatures_.add(Integer.valueOf(value));
                                }
                                codedInputStream.popLimit(oldLimit);
                            } else if (tag == 40) {
                                int value = codedInputStream.readEnum();
                                ensureEnabledLoggingFeaturesIsMutable();
                                this.enabledLoggingFeatures_.add(Integer.valueOf(value));
                            } else if (tag == 42) {
                                int oldLimit = codedInputStream.pushLimit(codedInputStream.readRawVarint32());
                                while (codedInputStream.getBytesUntilLimit() > 0) {
                                    int value = codedInputStream.readEnum();
                                    ensureEnabledLoggingFeaturesIsMutable();
                                    this.enabledLoggingFeatures_.add(Integer.valueOf(value));
                                }
                                codedInputStream.popLimit(oldLimit);
                            } else if (!super.parseUnknownField(codedInputStream, extensionRegistryLite, tag)) {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Rethrows the underlying IOException if one was wrapped; otherwise
                            // rethrows the parse error itself.
                            throw e.unwrapIOException();
                        }
                    }
                } finally {
                    // Runs on success and on failure, so a parent builder is notified even about
                    // partly read data.
                    onChanged();
                }
                return this;
            }

            /**
             * Copy-on-write: the first write after construction, a merge or buildPartial replaces
             * the shared list with a private ArrayList and sets bit 1.
             */
            private void ensureEnabledFeaturesIsMutable() {
                if ((this.bitField0_ & 1) == 0) {
                    this.enabledFeatures_ = new ArrayList(this.enabledFeatures_);
                    this.bitField0_ |= 1;
                }
            }

            @Override
            public List<Integer> getEnabledFeaturesValueList() {
                // Read-only view of the current list; after a later copy-on-write it no longer
                // follows the builder.
                return Collections.unmodifiableList(this.enabledFeatures_);
            }

            @Override
            public List<EnabledFeature> getEnabledFeaturesList() {
                // Converting view over the builder's live list, using the same converter as
                // License.
                return new Internal.ListAdapter(this.enabledFeatures_, License.getEnabledFeaturesConverter());
            }

            @Override
            public int getEnabledFeaturesCount() {
                return this.enabledFeatures_.size();
            }

            @Override
            public EnabledFeature getEnabledFeatures(int i) {
                // The cast is needed because the converter is returned with a raw type.
                return (EnabledFeature) License.getEnabledFeaturesConverter().convert(this.enabledFeatures_.get(i));
            }

            @Override
            public int getEnabledFeaturesValue(int i) {
                return this.enabledFeatures_.get(i).intValue();
            }

            /**
             * A null feature throws NullPointerException, UNRECOGNIZED throws
             * IllegalArgumentException from getNumber, and a bad index throws from List.set. The
             * list is copied first if it is shared.
             */
            public Builder setEnabledFeatures(int i, EnabledFeature enabledFeature) {
                enabledFeature.getClass();
                ensureEnabledFeaturesIsMutable();
                this.enabledFeatures_.set(i, Integer.valueOf(enabledFeature.getNumber()));
                onChanged();
                return this;
            }

            /**
             * Appends the feature's number; null and UNRECOGNIZED are rejected as in
             * setEnabledFeatures.
             */
            public Builder addEnabledFeatures(EnabledFeature enabledFeature) {
                enabledFeature.getClass();
                ensureEnabledFeaturesIsMutable();
                this.enabledFeatures_.add(Integer.valueOf(enabledFeature.getNumber()));
                onChanged();
                return this;
            }

            /**
             * Converts each element with getNumber as it goes, so a null or UNRECOGNIZED element
             * throws part-way and the elements before it stay added.
             */
            public Builder addAllEnabledFeatures(Iterable<? extends EnabledFeature> iterable) {
                ensureEnabledFeaturesIsMutable();
                for (EnabledFeature enabledFeature : iterable) {
                    this.enabledFeatures_.add(Integer.valueOf(enabledFeature.getNumber()));
                }
                onChanged();
                return this;
            }

            /**
             * Swaps in the shared empty list and drops ownership instead of clearing the old list,
             * which a built message may still share.
             */
            public Builder clearEnabledFeatures() {
                this.enabledFeatures_ = Collections.emptyList();
                this.bitField0_ &= -2;
                onChanged();
                return this;
            }

            /**
             * Stores any number without checking it. A number with no constant reads back as
             * UNRECOGNIZED but is still written to the wire as given.
             */
            public Builder setEnabledFeaturesValue(int i, int i2) {
                ensureEnabledFeaturesIsMutable();
                this.enabledFeatures_.set(i, Integer.valueOf(i2));
                onChanged();
                return this;
            }

            public Builder addEnabledFeaturesValue(int i) {
                ensureEnabledFeaturesIsMutable();
                this.enabledFeatures_.add(Integer.valueOf(i));
                onChanged();
                return this;
            }

            /**
             * Copies each Integer; a null element throws NullPointerException and leaves the
             * earlier ones added.
             */
            public Builder addAllEnabledFeaturesValue(Iterable<Integer> iterable) {
                ensureEnabledFeaturesIsMutable();
                for (Integer num : iterable) {
                    this.enabledFeatures_.add(Integer.valueOf(num.intValue()));
                }
                onChanged();
                return this;
            }

            @Override
            public ByteString getSignature() {
                return this.signature_;
            }

            /**
             * A null ByteString throws NullPointerException; an empty one is accepted but not
             * serialized.
             */
            public Builder setSignature(ByteString byteString) {
                byteString.getClass();
                this.signature_ = byteString;
                this.bitField0_ |= 2;
                onChanged();
                return this;
            }

            public Builder clearSignature() {
                // -3 is ~2, so buildPartial0 stops copying the signature and the built message
                // gets the empty default.
                this.bitField0_ &= -3;
                this.signature_ = License.getDefaultInstance().getSignature();
                onChanged();
                return this;
            }

            @Override
            public long getExpiration() {
                return this.expiration_;
            }

            /**
             * Sets bit 4 even for 0, although a zero expiration is never serialized.
             */
            public Builder setExpiration(long j) {
                this.expiration_ = j;
                this.bitField0_ |= 4;
                onChanged();
                return this;
            }

            public Builder clearExpiration() {
                // -5 is ~4, so the next built message keeps expiration at 0.
                this.bitField0_ &= -5;
                this.expiration_ = 0;
                onChanged();
                return this;
            }

            /**
             * Copy-on-write for the real-time list, tracked by bit 8.
             */
            private void ensureEnabledRealTimeFeaturesIsMutable() {
                if ((this.bitField0_ & 8) == 0) {
                    this.enabledRealTimeFeatures_ = new ArrayList(this.enabledRealTimeFeatures_);
                    this.bitField0_ |= 8;
                }
            }

            @Override
            public List<Integer> getEnabledRealTimeFeaturesValueList() {
                // Read-only view that stops following the builder once the list is copied again.
                return Collections.unmodifiableList(this.enabledRealTimeFeatures_);
            }

            @Override
            public List<RealTimeFeature> getEnabledRealTimeFeaturesList() {
                // Converting view over the live real-time list.
                return new Internal.ListAdapter(this.enabledRealTimeFeatures_, License.getEnabledRealTimeFeaturesConverter());
            }

            @Override
            public int getEnabledRealTimeFeaturesCount() {
                return this.enabledRealTimeFeatures_.size();
            }

            @Override
            public RealTimeFeature getEnabledRealTimeFeatures(int i) {
                return (RealTimeFeature) License.getEnabledRealTimeFeaturesConverter().convert(this.enabledRealTimeFeatures_.get(i));
            }

            /**
             * Rejects null and UNRECOGNIZED; bad indexes throw from List.set.
             */
            public Builder setEnabledRealTimeFeatures(int i, RealTimeFeature realTimeFeature) {
                realTimeFeature.getClass();
                ensureEnabledRealTimeFeaturesIsMutable();
                this.enabledRealTimeFeatures_.set(i, Integer.valueOf(realTimeFeature.getNumber()));
                onChanged();
                return this;
            }

            /**
             * Appends one number after making the list private; null and UNRECOGNIZED throw before
             * the list changes.
             */
            public Builder addEnabledRealTimeFeatures(RealTimeFeature realTimeFeature) {
                realTimeFeature.getClass();
                ensureEnabledRealTimeFeaturesIsMutable();
                this.enabledRealTimeFeatures_.add(Integer.valueOf(realTimeFeature.getNumber()));
                onChanged();
                return this;
            }

            /**
             * Stops at the first null or UNRECOGNIZED element, keeping the elements already added.
             */
            public Builder addAllEnabledRealTimeFeatures(Iterable<? extends RealTimeFeature> iterable) {
                ensureEnabledRealTimeFeaturesIsMutable();
                for (RealTimeFeature realTimeFeature : iterable) {
                    this.enabledRealTimeFeatures_.add(Integer.valueOf(realTimeFeature.getNumber()));
                }
                onChanged();
                return this;
            }

            /**
             * Replaces the list with the shared empty one rather than clearing a list a message
             * may share.
             */
            public Builder clearEnabledRealTimeFeatures() {
                this.enabledRealTimeFeatures_ = Collections.emptyList();
                this.bitField0_ &= -9;
                onChanged();
                return this;
            }

            @Override
            public int getEnabledRealTimeFeaturesValue(int i) {
                return this.enabledRealTimeFeatures_.get(i).intValue();
            }

            /**
             * Raw number with no range check; numbers outside 0 to 11 read back as UNRECOGNIZED.
             */
            public Builder setEnabledRealTimeFeaturesValue(int i, int i2) {
                ensureEnabledRealTimeFeaturesIsMutable();
                this.enabledRealTimeFeatures_.set(i, Integer.valueOf(i2));
                onChanged();
                return this;
            }

            /**
             * Appends a raw number; no check is made against the enum.
             */
            public Builder addEnabledRealTimeFeaturesValue(int i) {
                ensureEnabledRealTimeFeaturesIsMutable();
                this.enabledRealTimeFeatures_.add(Integer.valueOf(i));
                onChanged();
                return this;
            }

            /**
             * A null Integer in the iterable throws on intValue, with earlier elements already
             * appended.
             */
            public Builder addAllEnabledRealTimeFeaturesValue(Iterable<Integer> iterable) {
                ensureEnabledRealTimeFeaturesIsMutable();
                for (Integer num : iterable) {
                    this.enabledRealTimeFeatures_.add(Integer.valueOf(num.intValue()));
                }
                onChanged();
                return this;
            }

            /**
             * Copy-on-write for the logging list, tracked by bit 16.
             */
            private void ensureEnabledLoggingFeaturesIsMutable() {
                if ((this.bitField0_ & 16) == 0) {
                    this.enabledLoggingFeatures_ = new ArrayList(this.enabledLoggingFeatures_);
                    this.bitField0_ |= 16;
                }
            }

            @Override
            public List<Integer> getEnabledLoggingFeaturesValueList() {
                // Read-only view of the current logging list.
                return Collections.unmodifiableList(this.enabledLoggingFeatures_);
            }

            @Override
            public List<LoggingFeature> getEnabledLoggingFeaturesList() {
                // Converting view over the live logging list.
                return new Internal.ListAdapter(this.enabledLoggingFeatures_, License.getEnabledLoggingFeaturesConverter());
            }

            @Override
            public int getEnabledLoggingFeaturesCount() {
                return this.enabledLoggingFeatures_.size();
            }

            @Override
            public LoggingFeature getEnabledLoggingFeatures(int i) {
                return (LoggingFeature) License.getEnabledLoggingFeaturesConverter().convert(this.enabledLoggingFeatures_.get(i));
            }

            /**
             * Null throws NullPointerException and UNRECOGNIZED throws IllegalArgumentException
             * before the list is touched.
             */
            public Builder setEnabledLoggingFeatures(int i, LoggingFeature loggingFeature) {
                loggingFeature.getClass();
                ensureEnabledLoggingFeaturesIsMutable();
                this.enabledLoggingFeatures_.set(i, Integer.valueOf(loggingFeature.getNumber()));
                onChanged();
                return this;
            }

            /**
             * Appends the feature's number after securing a private list.
             */
            public Builder addEnabledLoggingFeatures(LoggingFeature loggingFeature) {
                loggingFeature.getClass();
                ensureEnabledLoggingFeaturesIsMutable();
                this.enabledLoggingFeatures_.add(Integer.valueOf(loggingFeature.getNumber()));
                onChanged();
                return this;
            }

            /**
             * Converts element by element, so an invalid element throws after the earlier ones
             * were added.
             */
            public Builder addAllEnabledLoggingFeatures(Iterable<? extends LoggingFeature> iterable) {
                ensureEnabledLoggingFeaturesIsMutable();
                for (LoggingFeature loggingFeature : iterable) {
                    this.enabledLoggingFeatures_.add(Integer.valueOf(loggingFeature.getNumber()));
                }
                onChanged();
                return this;
            }

            /**
             * Drops ownership and points back to the shared empty list.
             */
            public Builder clearEnabledLoggingFeatures() {
                this.enabledLoggingFeatures_ = Collections.emptyList();
                this.bitField0_ &= -17;
                onChanged();
                return this;
            }

            @Override
            public int getEnabledLoggingFeaturesValue(int i) {
                return this.enabledLoggingFeatures_.get(i).intValue();
            }

            /**
             * Raw number without validation; numbers outside 0 to 13 read as UNRECOGNIZED.
             */
            public Builder setEnabledLoggingFeaturesValue(int i, int i2) {
                ensureEnabledLoggingFeaturesIsMutable();
                this.enabledLoggingFeatures_.set(i, Integer.valueOf(i2));
                onChanged();
                return this;
            }

            /**
             * Appends any integer as given.
             */
            public Builder addEnabledLoggingFeaturesValue(int i) {
                ensureEnabledLoggingFeaturesIsMutable();
                this.enabledLoggingFeatures_.add(Integer.valueOf(i));
                onChanged();
                return this;
            }

            /**
             * A null element throws on intValue part-way through the loop.
             */
            public Builder addAllEnabledLoggingFeaturesValue(Iterable<Integer> iterable) {
                ensureEnabledLoggingFeaturesIsMutable();
                for (Integer num : iterable) {
                    this.enabledLoggingFeatures_.add(Integer.valueOf(num.intValue()));
                }
                onChanged();
                return this;
            }

            @Override
            public final Builder setUnknownFields(final UnknownFieldSet unknownFieldSet) {
                return (Builder) super.setUnknownFields(unknownFieldSet);
            }

            @Override
            public final Builder mergeUnknownFields(final UnknownFieldSet unknownFieldSet) {
                return (Builder) super.mergeUnknownFields(unknownFieldSet);
            }
        }
    }

    /**
     * Descriptor for License, resolved once during static initialization.
     */
    public static Descriptors.Descriptor getLicenseDescriptor() {
        return internal_static_License_descriptor;
    }

    /**
     * Shared accessor table; License and Builder each finish resolving it on first use.
     */
    public static GeneratedMessageV3.FieldAccessorTable getLicenseFieldAccessorTable() {
        return internal_static_License_fieldAccessorTable;
    }

    /**
     * Parsed schema descriptor that the enum and message descriptor lookups all start from.
     */
    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }
}
