/*
 * Defines the protocol-buffer types of the GDI.Proto.DataTypes schema: five enums and four
 * messages (ScPoint, UUID, Locale, DataTransferItem), all backed by one file descriptor built from
 * a serialized schema string when the class loads. Each message is produced either by its
 * stream-reading constructor, reached through PARSER and the parseFrom overloads, or by its
 * Builder, whose buildPartial copies values and presence bits into a new instance. Field presence
 * lives in a bitField0_ int, and isInitialized, writeTo, getSerializedSize, equals and hashCode
 * all consult those bits. Descriptor and accessor-table lookups go through the outer class's
 * static getters, so those statics must be ready before any nested type is used.
 */
package com.garmin.proto.generated;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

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
import com.google.protobuf.UnknownFieldSet;

/**
 * Acts only as a holder: the private constructor blocks instantiation, and all behaviour lives in
 * static members and nested types.
 */
public final class GDIDataTypes {

    private GDIDataTypes() {
    }

    /**
     * Parsed from the serialized schema with no dependency files, hence the empty FileDescriptor
     * array. It must stay the first static field, because Java runs static initializers in textual
     * order and the descriptor and accessor-table fields below call getDescriptor(); placed lower,
     * they would read null and class initialization would fail with a NullPointerException. The
     * order of message and enum definitions inside this string fixes the indexes used by every
     * getMessageTypes().get(n) and getEnumTypes().get(n) call in this file.
     */
    private static Descriptors.FileDescriptor descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(new String[]{
      "\n\024gdi_data_types.proto\022\023GDI.Proto.DataTy" +
      "pes\"#\n\007ScPoint\022\013\n\003lat\030\001 \002(\021\022\013\n\003lon\030\002 \002(\021" +
      "\";\n\004UUID\022\030\n\020most_significant\030\001 \002(\020\022\031\n\021le" +
      "ast_significant\030\002 \002(\020\"5\n\006Locale\022\025\n\rlangu" +
      "age_code\030\001 \002(\t\022\024\n\014country_code\030\002 \001(\t\",\n\020" +
      "DataTransferItem\022\n\n\002id\030\001 \002(\r\022\014\n\004size\030\002 \002" +
      "(\r*\222\001\n\nGPSFixType\022\025\n\021FORCE_NO_SOLUTION\020\001" +
      "\022\017\n\013NO_SOLUTION\020\002\022\022\n\016DEAD_RECKONING\020\003\022\t\n" +
      "\005TWO_D\020\004\022\013\n\007THREE_D\020\005\022\026\n\022TWO_D_DIFFERENT" +
      "IAL\020\006\022\030\n\024THREE_D_DIFFERENTIAL\020\007*\360\010\n\tLang" +
      "uages\022\013\n\007UNKNOWN\020\000\022\r\n\tAFRIKAANS\020\001\022\014\n\010ALB" +
      "ANIAN\020\002\022\n\n\006ARABIC\020\003\022\014\n\010ARMENIAN\020\004\022\017\n\013AZE" +
      "RBAIJANI\020\005\022\n\n\006BASQUE\020\006\022\016\n\nBELARUSIAN\020\007\022\013" +
      "\n\007BENGALI\020\010\022\013\n\007BOSNIAN\020\t\022\r\n\tBULGARIAN\020\n\022" +
      "\013\n\007CATALAN\020\013\022\026\n\022CHINESE_SIMPLIFIED\020\014\022!\n\035" +
      "CHINESE_TRADITIONAL_HONG_KONG\020\r\022\036\n\032CHINE" +
      "SE_TRADITIONAL_TAIWAN\020\016\022\014\n\010CROATIAN\020\017\022\t\n" +
      "\005CZECH\020\020\022\n\n\006DANISH\020\021\022\t\n\005DUTCH\020\022\022\016\n\nENGLI" +
      "SH_UK\020\023\022\016\n\nENGLISH_US\020\024\022\r\n\tESPERANTO\020\025\022\014" +
      "\n\010ESTONIAN\020\026\022\013\n\007FAROESE\020\027\022\014\n\010FILIPINO\020\030\022" +
      "\013\n\007FINNISH\020\031\022\021\n\rFRENCH_CANADA\020\032\022\021\n\rFRENC" +
      "H_FRANCE\020\033\022\013\n\007FRISIAN\020\034\022\014\n\010GALICIAN\020\035\022\014\n" +
      "\010GEORGIAN\020\036\022\n\n\006GERMAN\020\037\022\t\n\005GREEK\020 \022\n\n\006HE" +
      "BREW\020!\022\t\n\005HINDI\020\"\022\r\n\tHUNGARIAN\020#\022\r\n\tICEL" +
      "ANDIC\020$\022\016\n\nINDONESIAN\020%\022\t\n\005IRISH\020&\022\013\n\007IT" +
      "ALIAN\020\'\022\014\n\010JAPANESE\020(\022\t\n\005KHMER\020)\022\n\n\006KORE" +
      "AN\020*\022\013\n\007KURDISH\020+\022\t\n\005LATIN\020,\022\013\n\007LATVIAN\020" +
      "-\022\016\n\nLITHUANIAN\020.\022\016\n\nMACEDONIAN\020/\022\t\n\005MAL" +
      "AY\0200\022\r\n\tMALAYALAM\0201\022\n\n\006NEPALI\0202\022\024\n\020NORWE" +
      "GIAN_BOKMAL\0203\022\025\n\021NORWEGIAN_NYNORSK\0204\022\n\n\006" +
      "PASHTO\0205\022\013\n\007PERSIAN\0206\022\n\n\006POLISH\0207\022\025\n\021POR" +
      "TUGUESE_BRAZIL\0208\022\027\n\023PORTUGUESE_PORTUGAL\020" +
      "9\022\013\n\007PUNJABI\020:\022\014\n\010ROMANIAN\020;\022\013\n\007RUSSIAN\020" +
      "<\022\013\n\007SERBIAN\020=\022\n\n\006SLOVAK\020>\022\r\n\tSLOVENIAN\020" +
      "?\022\013\n\007SPANISH\020@\022\021\n\rSPANISH_SPAIN\020A\022\013\n\007SWA" +
      "HILI\020B\022\013\n\007SWEDISH\020C\022\t\n\005TAMIL\020D\022\n\n\006TELUGU" +
      "\020E\022\010\n\004THAI\020F\022\013\n\007TURKISH\020G\022\r\n\tUKRAINIAN\020H" +
      "\022\016\n\nVIETNAMESE\020I\022\t\n\005WELSH\020J\022\025\n\021ENGLISH_A" +
      "USTRALIA\020K*(\n\020CoordinateSystem\022\t\n\005WGS84\020" +
      "\000\022\t\n\005GCJ02\020\001*\234\002\n\020CompassDirection\022\t\n\005NOR" +
      "TH\020\000\022\023\n\017NORTH_NORTHEAST\020\001\022\r\n\tNORTHEAST\020\002" +
      "\022\022\n\016EAST_NORTHEAST\020\003\022\010\n\004EAST\020\004\022\022\n\016EAST_S" +
      "OUTHEAST\020\005\022\r\n\tSOUTHEAST\020\006\022\023\n\017SOUTH_SOUTH" +
      "EAST\020\007\022\t\n\005SOUTH\020\010\022\023\n\017SOUTH_SOUTHWEST\020\t\022\r" +
      "\n\tSOUTHWEST\020\n\022\022\n\016WEST_SOUTHWEST\020\013\022\010\n\004WES" +
      "T\020\014\022\022\n\016WEST_NORTHWEST\020\r\022\r\n\tNORTHWEST\020\016\022\023" +
      "\n\017NORTH_NORTHWEST\020\017**\n\017MeasurementUnit\022\n" +
      "\n\006METRIC\020\000\022\013\n\007STATUTE\020\001B*\n\032com.garmin.pr" +
      "oto.generatedB\014GDIDataTypes"
        },
            new Descriptors.FileDescriptor[]{});
    /**
     * Message descriptors are fetched by position: index 0 is taken as ScPoint, 1 as UUID, 2 as
     * Locale and 3 as DataTransferItem. Inserting or reordering messages in the schema string
     * shifts these positions, so every such index here must change with it.
     */
    private static final Descriptors.Descriptor internal_static_GDI_Proto_DataTypes_ScPoint_descriptor = getDescriptor().getMessageTypes().get(0);
    /**
     * The accessor table maps camel-case field names, here Lat and Lon, to reflective accessors;
     * ensureFieldAccessorsInitialized later resolves them against methods such as getLat, hasLat,
     * setLat and clearLat on the message and Builder classes. Renaming those methods breaks
     * reflective access such as getField and setField.
     */
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_GDI_Proto_DataTypes_ScPoint_fieldAccessorTable = new GeneratedMessageV3.
            FieldAccessorTable(internal_static_GDI_Proto_DataTypes_ScPoint_descriptor, new String[]{"Lat", "Lon",});
    private static final Descriptors.Descriptor internal_static_GDI_Proto_DataTypes_UUID_descriptor = getDescriptor().getMessageTypes().get(1);
    /**
     * Same pattern for UUID: MostSignificant and LeastSignificant must match the accessor names on
     * UUID and its Builder exactly, or the first reflective access fails.
     */
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_GDI_Proto_DataTypes_UUID_fieldAccessorTable = new GeneratedMessageV3.
            FieldAccessorTable(internal_static_GDI_Proto_DataTypes_UUID_descriptor, new String[]{"MostSignificant",
            "LeastSignificant",});
    private static final Descriptors.Descriptor internal_static_GDI_Proto_DataTypes_Locale_descriptor = getDescriptor().getMessageTypes().get(2);
    /**
     * For string fields the runtime also looks up the Bytes accessors, such as
     * getLanguageCodeBytes and setCountryCodeBytes, so those names must be kept in step as well.
     */
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_GDI_Proto_DataTypes_Locale_fieldAccessorTable = new GeneratedMessageV3.
            FieldAccessorTable(internal_static_GDI_Proto_DataTypes_Locale_descriptor, new String[]{"LanguageCode",
            "CountryCode",});
    /**
     * Same kind of lookup as the three above, only qualified with the class name; index 3 must
     * keep matching DataTransferItem's position in the schema.
     */
    private static final Descriptors.Descriptor internal_static_GDI_Proto_DataTypes_DataTransferItem_descriptor = GDIDataTypes.getDescriptor()
            .getMessageTypes().get(3);
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_GDI_Proto_DataTypes_DataTransferItem_fieldAccessorTable = new GeneratedMessageV3.
            FieldAccessorTable(internal_static_GDI_Proto_DataTypes_DataTransferItem_descriptor, new String[]{"Id", "Size",});

    /**
     * These static getters are the path by which each nested message and Builder reaches its
     * descriptor and accessor table: getDescriptor, getDescriptorForType and
     * internalGetFieldAccessorTable in the nested classes all resolve through them.
     */
    public static Descriptors.Descriptor getScPointDescriptor() {
        return internal_static_GDI_Proto_DataTypes_ScPoint_descriptor;
    }

    public static GeneratedMessageV3.FieldAccessorTable getScPointFieldAccessorTable() {
        return internal_static_GDI_Proto_DataTypes_ScPoint_fieldAccessorTable;
    }

    public static Descriptors.Descriptor getUUIDDescriptor() {
        return internal_static_GDI_Proto_DataTypes_UUID_descriptor;
    }

    /**
     * Returns the shared file descriptor. The enums do not cache their own descriptors, so each
     * enum getDescriptor() call walks getEnumTypes() from here.
     */
    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    public static GeneratedMessageV3.FieldAccessorTable getUUIDFieldAccessorTable() {
        return internal_static_GDI_Proto_DataTypes_UUID_fieldAccessorTable;
    }

    public static Descriptors.Descriptor getLocaleDescriptor() {
        return internal_static_GDI_Proto_DataTypes_Locale_descriptor;
    }

    public static GeneratedMessageV3.FieldAccessorTable getLocaleFieldAccessorTable() {
        return internal_static_GDI_Proto_DataTypes_Locale_fieldAccessorTable;
    }

    public static Descriptors.Descriptor getDataTransferItemDescriptor() {
        return internal_static_GDI_Proto_DataTypes_DataTransferItem_descriptor;
    }

    public static GeneratedMessageV3.FieldAccessorTable getDataTransferItemFieldAccessorTable() {
        return internal_static_GDI_Proto_DataTypes_DataTransferItem_fieldAccessorTable;
    }

    /**
     * The body is empty, so passing any registry leaves it unchanged; the method lets callers
     * treat this file like any other when registering extensions.
     */
    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    /**
     * Narrows the full registry to its lite supertype and delegates, so both overloads behave
     * identically.
     */
    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    /**
     * Protobuf enum {@code GDI.Proto.DataTypes.GPSFixType}
     */
    public enum GPSFixType implements ProtocolMessageEnum {
        
        /**
         * Wire numbers start at 1, not 0, so each constant's number is its ordinal plus one: TWO_D
         * has number 4 but ordinal 3. Use getNumber() for the wire value; ordinal() gives the
         * wrong number for every constant here.
         */
        FORCE_NO_SOLUTION(1), NO_SOLUTION(2), DEAD_RECKONING(3), TWO_D(4), THREE_D(5), TWO_D_DIFFERENTIAL(6), THREE_D_DIFFERENTIAL(7);

        /**
         * Compile-time int copies of the wire numbers, usable as switch labels over raw numbers;
         * each must stay equal to the matching constructor argument above.
         */
        public static final int FORCE_NO_SOLUTION_VALUE = 1;
        public static final int NO_SOLUTION_VALUE = 2;
        public static final int DEAD_RECKONING_VALUE = 3;
        public static final int TWO_D_VALUE = 4;
        public static final int THREE_D_VALUE = 5;
        public static final int TWO_D_DIFFERENTIAL_VALUE = 6;
        public static final int THREE_D_DIFFERENTIAL_VALUE = 7;
        /**
         * Adapter the protobuf runtime uses to turn a wire number into a constant. It delegates to
         * forNumber, so numbers outside 1..7 yield null.
         */
        private static final Internal.EnumLiteMap<GPSFixType> internalValueMap = new Internal.EnumLiteMap<GPSFixType>() {

            @Override
            public GPSFixType findValueByNumber(int number) {
                return GPSFixType.forNumber(number);
            }
        };
        /**
         * Cached once because values() returns a fresh copy of the array on each call.
         * valueOf(EnumValueDescriptor) indexes it by descriptor position, which is correct only
         * while the constants are declared in the same order as in the schema.
         */
        private static final GPSFixType[] VALUES = values();
        private final int value;

        private GPSFixType(int value) {
            this.value = value;
        }

        /**
         * Deprecated alias of forNumber; like forNumber it returns null rather than throwing for
         * an unmapped number such as 0 or 8.
         */
        @Deprecated
        public static GPSFixType valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Rejects descriptors of other enum types by identity comparison, then maps by position
         * rather than by number: with declaration order matching the schema, the descriptor for
         * DEAD_RECKONING has index 2 and number 3, and VALUES[2] is DEAD_RECKONING.
         */
        public static GPSFixType valueOf(Descriptors.EnumValueDescriptor desc) {
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
            }
            return VALUES[desc.getIndex()];
        }

        /**
         * An explicit switch, so numbering that starts at 1 needs no offset arithmetic. Any number
         * outside 1..7, negatives included, returns null, and callers must handle that before
         * dereferencing.
         */
        public static GPSFixType forNumber(int value) {
            switch (value) {
                case 1: return FORCE_NO_SOLUTION;
                case 2: return NO_SOLUTION;
                case 3: return DEAD_RECKONING;
                case 4: return TWO_D;
                case 5: return THREE_D;
                case 6: return TWO_D_DIFFERENTIAL;
                case 7: return THREE_D_DIFFERENTIAL;
                default: return null;
            }
        }

        /**
         * Position 0 among the file's enum types; this index and the 1 to 4 used by the other
         * enums must follow the order of enums in the schema.
         */
        public static final Descriptors.EnumDescriptor getDescriptor() {
            return GDIDataTypes.getDescriptor().getEnumTypes().get(0);
        }

        public static Internal.EnumLiteMap<GPSFixType> internalGetValueMap() {
            return internalValueMap;
        }

        @Override
        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }

        @Override
        public final int getNumber() {
            return value;
        }

        /**
         * Uses ordinal() as the position in the descriptor's value list, the same ordering rule
         * that valueOf(EnumValueDescriptor) depends on.
         */
        @Override
        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            return getDescriptor().getValues().get(ordinal());
        }
    }

    /**
     * Protobuf enum {@code GDI.Proto.DataTypes.Languages}
     */
    public enum Languages implements ProtocolMessageEnum {
        
        /**
         * Numbers run from 0 to 75 with no gaps, so here, unlike GPSFixType, each constant's
         * number equals its ordinal; UNKNOWN takes 0 and ENGLISH_AUSTRALIA is last at 75.
         */
        UNKNOWN(0), AFRIKAANS(1), ALBANIAN(2), ARABIC(3), ARMENIAN(4), AZERBAIJANI(5), BASQUE(6), BELARUSIAN(7), BENGALI(8),
        BOSNIAN(9), BULGARIAN(10), CATALAN(11), CHINESE_SIMPLIFIED(12), CHINESE_TRADITIONAL_HONG_KONG(13),
        CHINESE_TRADITIONAL_TAIWAN(14), CROATIAN(15), CZECH(16), DANISH(17), DUTCH(18), ENGLISH_UK(19),
        ENGLISH_US(20), ESPERANTO(21), ESTONIAN(22), FAROESE(23), FILIPINO(24), FINNISH(25),
        FRENCH_CANADA(26), FRENCH_FRANCE(27), FRISIAN(28), GALICIAN(29), GEORGIAN(30),
        GERMAN(31), GREEK(32), HEBREW(33), HINDI(34), HUNGARIAN(35), ICELANDIC(36), INDONESIAN(37), IRISH(38),
        ITALIAN(39), JAPANESE(40), KHMER(41), KOREAN(42), KURDISH(43), LATIN(44), LATVIAN(45),
        LITHUANIAN(46), MACEDONIAN(47), MALAY(48), MALAYALAM(49), NEPALI(50), NORWEGIAN_BOKMAL(51), NORWEGIAN_NYNORSK(52),
        PASHTO(53), PERSIAN(54), POLISH(55), PORTUGUESE_BRAZIL(56), PORTUGUESE_PORTUGAL(57), PUNJABI(58), ROMANIAN(59),
        RUSSIAN(60), SERBIAN(61), SLOVAK(62), SLOVENIAN(63), SPANISH(64), SPANISH_SPAIN(65), SWAHILI(66), SWEDISH(67),
        TAMIL(68), TELUGU(69), THAI(70), TURKISH(71), UKRAINIAN(72), VIETNAMESE(73), WELSH(74), ENGLISH_AUSTRALIA(75);

        /**
         * One int per constant mirroring the numbers above. Adding a language means adding the
         * constant, its VALUE field and a forNumber case together, at the position the schema
         * gives it.
         */
        public static final int UNKNOWN_VALUE = 0;
        public static final int AFRIKAANS_VALUE = 1;
        public static final int ALBANIAN_VALUE = 2;
        public static final int ARABIC_VALUE = 3;
        public static final int ARMENIAN_VALUE = 4;
        public static final int AZERBAIJANI_VALUE = 5;
        public static final int BASQUE_VALUE = 6;
        public static final int BELARUSIAN_VALUE = 7;
        public static final int BENGALI_VALUE = 8;
        public static final int BOSNIAN_VALUE = 9;
        public static final int BULGARIAN_VALUE = 10;
        public static final int CATALAN_VALUE = 11;
        public static final int CHINESE_SIMPLIFIED_VALUE = 12;
        public static final int CHINESE_TRADITIONAL_HONG_KONG_VALUE = 13;
        public static final int CHINESE_TRADITIONAL_TAIWAN_VALUE = 14;
        public static final int CROATIAN_VALUE = 15;
        public static final int CZECH_VALUE = 16;
        public static final int DANISH_VALUE = 17;
        public static final int DUTCH_VALUE = 18;
        public static final int ENGLISH_UK_VALUE = 19;
        public static final int ENGLISH_US_VALUE = 20;
        public static final int ESPERANTO_VALUE = 21;
        public static final int ESTONIAN_VALUE = 22;
        public static final int FAROESE_VALUE = 23;
        public static final int FILIPINO_VALUE = 24;
        public static final int FINNISH_VALUE = 25;
        public static final int FRENCH_CANADA_VALUE = 26;
        public static final int FRENCH_FRANCE_VALUE = 27;
        public static final int FRISIAN_VALUE = 28;
        public static final int GALICIAN_VALUE = 29;
        public static final int GEORGIAN_VALUE = 30;
        public static final int GERMAN_VALUE = 31;
        public static final int GREEK_VALUE = 32;
        public static final int HEBREW_VALUE = 33;
        public static final int HINDI_VALUE = 34;
        public static final int HUNGARIAN_VALUE = 35;
        public static final int ICELANDIC_VALUE = 36;
        public static final int INDONESIAN_VALUE = 37;
        public static final int IRISH_VALUE = 38;
        public static final int ITALIAN_VALUE = 39;
        public static final int JAPANESE_VALUE = 40;
        public static final int KHMER_VALUE = 41;
        public static final int KOREAN_VALUE = 42;
        public static final int KURDISH_VALUE = 43;
        public static final int LATIN_VALUE = 44;
        public static final int LATVIAN_VALUE = 45;
        public static final int LITHUANIAN_VALUE = 46;
        public static final int MACEDONIAN_VALUE = 47;
        public static final int MALAY_VALUE = 48;
        public static final int MALAYALAM_VALUE = 49;
        public static final int NEPALI_VALUE = 50;
        public static final int NORWEGIAN_BOKMAL_VALUE = 51;
        public static final int NORWEGIAN_NYNORSK_VALUE = 52;
        public static final int PASHTO_VALUE = 53;
        public static final int PERSIAN_VALUE = 54;
        public static final int POLISH_VALUE = 55;
        public static final int PORTUGUESE_BRAZIL_VALUE = 56;
        public static final int PORTUGUESE_PORTUGAL_VALUE = 57;
        public static final int PUNJABI_VALUE = 58;
        public static final int ROMANIAN_VALUE = 59;
        public static final int RUSSIAN_VALUE = 60;
        public static final int SERBIAN_VALUE = 61;
        public static final int SLOVAK_VALUE = 62;
        public static final int SLOVENIAN_VALUE = 63;
        public static final int SPANISH_VALUE = 64;
        public static final int SPANISH_SPAIN_VALUE = 65;
        public static final int SWAHILI_VALUE = 66;
        public static final int SWEDISH_VALUE = 67;
        public static final int TAMIL_VALUE = 68;
        public static final int TELUGU_VALUE = 69;
        public static final int THAI_VALUE = 70;
        public static final int TURKISH_VALUE = 71;
        public static final int UKRAINIAN_VALUE = 72;
        public static final int VIETNAMESE_VALUE = 73;
        public static final int WELSH_VALUE = 74;
        public static final int ENGLISH_AUSTRALIA_VALUE = 75;
        /**
         * Delegates to forNumber, so wire numbers outside 0..75 resolve to null.
         */
        private static final Internal.EnumLiteMap<Languages> internalValueMap = new Internal.EnumLiteMap<Languages>() {

            @Override
            public Languages findValueByNumber(int number) {
                return Languages.forNumber(number);
            }
        };
        /**
         * Position-indexed lookup for valueOf(EnumValueDescriptor); it depends on declaration
         * order matching the schema.
         */
        private static final Languages[] VALUES = values();
        private final int value;

        private Languages(int value) {
            this.value = value;
        }

        @Deprecated
        public static Languages valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Because numbering is contiguous from 0, index and number coincide for this enum: the
         * descriptor for CATALAN has index 11 and number 11, and VALUES[11] is CATALAN.
         */
        public static Languages valueOf(Descriptors.EnumValueDescriptor desc) {
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
            }
            return VALUES[desc.getIndex()];
        }

        /**
         * Returns null for anything outside 0..75, for example 76 or -1. A 0 on input yields
         * UNKNOWN, a non-null constant, so callers cannot use a null check to detect that case.
         */
        public static Languages forNumber(int value) {
            switch (value) {
                case 0: return UNKNOWN;
                case 1: return AFRIKAANS;
                case 2: return ALBANIAN;
                case 3: return ARABIC;
                case 4: return ARMENIAN;
                case 5: return AZERBAIJANI;
                case 6: return BASQUE;
                case 7: return BELARUSIAN;
                case 8: return BENGALI;
                case 9: return BOSNIAN;
                case 10: return BULGARIAN;
                case 11: return CATALAN;
                case 12: return CHINESE_SIMPLIFIED;
                case 13: return CHINESE_TRADITIONAL_HONG_KONG;
                case 14: return CHINESE_TRADITIONAL_TAIWAN;
                case 15: return CROATIAN;
                case 16: return CZECH;
                case 17: return DANISH;
                case 18: return DUTCH;
                case 19: return ENGLISH_UK;
                case 20: return ENGLISH_US;
                case 21: return ESPERANTO;
                case 22: return ESTONIAN;
                case 23: return FAROESE;
                case 24: return FILIPINO;
                case 25: return FINNISH;
                case 26: return FRENCH_CANADA;
                case 27: return FRENCH_FRANCE;
                case 28: return FRISIAN;
                case 29: return GALICIAN;
                case 30: return GEORGIAN;
                case 31: return GERMAN;
                case 32: return GREEK;
                case 33: return HEBREW;
                case 34: return HINDI;
                case 35: return HUNGARIAN;
                case 36: return ICELANDIC;
                case 37: return INDONESIAN;
                case 38: return IRISH;
                case 39: return ITALIAN;
                case 40: return JAPANESE;
                case 41: return KHMER;
                case 42: return KOREAN;
                case 43: return KURDISH;
                case 44: return LATIN;
                case 45: return LATVIAN;
                case 46: return LITHUANIAN;
                case 47: return MACEDONIAN;
                case 48: return MALAY;
                case 49: return MALAYALAM;
                case 50: return NEPALI;
                case 51: return NORWEGIAN_BOKMAL;
                case 52: return NORWEGIAN_NYNORSK;
                case 53: return PASHTO;
                case 54: return PERSIAN;
                case 55: return POLISH;
                case 56: return PORTUGUESE_BRAZIL;
                case 57: return PORTUGUESE_PORTUGAL;
                case 58: return PUNJABI;
                case 59: return ROMANIAN;
                case 60: return RUSSIAN;
                case 61: return SERBIAN;
                case 62: return SLOVAK;
                case 63: return SLOVENIAN;
                case 64: return SPANISH;
                case 65: return SPANISH_SPAIN;
                case 66: return SWAHILI;
                case 67: return SWEDISH;
                case 68: return TAMIL;
                case 69: return TELUGU;
                case 70: return THAI;
                case 71: return TURKISH;
                case 72: return UKRAINIAN;
                case 73: return VIETNAMESE;
                case 74: return WELSH;
                case 75: return ENGLISH_AUSTRALIA;
                default: return null;
            }
        }

        /**
         * Position 1 in the file's list of enum types.
         */
        public static final Descriptors.EnumDescriptor getDescriptor() {
            return GDIDataTypes.getDescriptor().getEnumTypes().get(1);
        }

        public static Internal.EnumLiteMap<Languages> internalGetValueMap() {
            return internalValueMap;
        }

        @Override
        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }

        @Override
        public final int getNumber() {
            return value;
        }

        @Override
        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            // Uses ordinal() as the position in the descriptor's value list, which here also
            // equals getNumber().
            return getDescriptor().getValues().get(ordinal());
        }
    }

    /**
     * Protobuf enum {@code GDI.Proto.DataTypes.CoordinateSystem}
     */
    public enum CoordinateSystem implements ProtocolMessageEnum {
        
        /**
         * Two constants numbered 0 and 1, so each constant's number is also its ordinal.
         */
        WGS84(0), GCJ02(1);

        public static final int WGS84_VALUE = 0;
        public static final int GCJ02_VALUE = 1;
        /**
         * Resolves wire numbers through forNumber, yielding null for anything but 0 and 1.
         */
        private static final Internal.EnumLiteMap<CoordinateSystem> internalValueMap = new Internal.EnumLiteMap<CoordinateSystem>() {

            @Override
            public CoordinateSystem findValueByNumber(int number) {
                return CoordinateSystem.forNumber(number);
            }
        };
        private static final CoordinateSystem[] VALUES = values();
        private final int value;

        private CoordinateSystem(int value) {
            this.value = value;
        }

        @Deprecated
        public static CoordinateSystem valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Position-based mapping: descriptor index 0 gives WGS84 and index 1 gives GCJ02, relying
         * on declaration order matching the schema.
         */
        public static CoordinateSystem valueOf(Descriptors.EnumValueDescriptor desc) {
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
            }
            return VALUES[desc.getIndex()];
        }

        /**
         * Anything other than 0 or 1 yields null.
         */
        public static CoordinateSystem forNumber(int value) {
            switch (value) {
                case 0: return WGS84;
                case 1: return GCJ02;
                default: return null;
            }
        }

        /**
         * Position 2 in the file's list of enum types.
         */
        public static final Descriptors.EnumDescriptor getDescriptor() {
            return GDIDataTypes.getDescriptor().getEnumTypes().get(2);
        }

        public static Internal.EnumLiteMap<CoordinateSystem> internalGetValueMap() {
            return internalValueMap;
        }

        @Override
        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }

        @Override
        public final int getNumber() {
            return value;
        }

        @Override
        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            return getDescriptor().getValues().get(ordinal());
        }
    }

    /**
     * Protobuf enum {@code GDI.Proto.DataTypes.CompassDirection}
     */
    public enum CompassDirection implements ProtocolMessageEnum {
        
        /**
         * Sixteen constants numbered 0 to 15 in declaration order, so number and ordinal coincide;
         * the sequence steps from NORTH through EAST, SOUTH and WEST and ends at NORTH_NORTHWEST.
         */
        NORTH(0), NORTH_NORTHEAST(1), NORTHEAST(2), EAST_NORTHEAST(3), EAST(4), EAST_SOUTHEAST(5), SOUTHEAST(6), SOUTH_SOUTHEAST(7),
        SOUTH(8), SOUTH_SOUTHWEST(9), SOUTHWEST(10), WEST_SOUTHWEST(11), WEST(12), WEST_NORTHWEST(13),
        NORTHWEST(14), NORTH_NORTHWEST(15);

        public static final int NORTH_VALUE = 0;
        public static final int NORTH_NORTHEAST_VALUE = 1;
        public static final int NORTHEAST_VALUE = 2;
        public static final int EAST_NORTHEAST_VALUE = 3;
        public static final int EAST_VALUE = 4;
        public static final int EAST_SOUTHEAST_VALUE = 5;
        public static final int SOUTHEAST_VALUE = 6;
        public static final int SOUTH_SOUTHEAST_VALUE = 7;
        public static final int SOUTH_VALUE = 8;
        public static final int SOUTH_SOUTHWEST_VALUE = 9;
        public static final int SOUTHWEST_VALUE = 10;
        public static final int WEST_SOUTHWEST_VALUE = 11;
        public static final int WEST_VALUE = 12;
        public static final int WEST_NORTHWEST_VALUE = 13;
        public static final int NORTHWEST_VALUE = 14;
        public static final int NORTH_NORTHWEST_VALUE = 15;
        /**
         * Resolves wire numbers through forNumber, yielding null outside 0..15.
         */
        private static final Internal.EnumLiteMap<CompassDirection> internalValueMap = new Internal.EnumLiteMap<CompassDirection>() {

            @Override
            public CompassDirection findValueByNumber(int number) {
                return CompassDirection.forNumber(number);
            }
        };
        private static final CompassDirection[] VALUES = values();
        private final int value;

        private CompassDirection(int value) {
            this.value = value;
        }

        @Deprecated
        public static CompassDirection valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Descriptor index and wire number coincide here because numbering is contiguous from 0:
         * index 4 gives EAST, whose number is also 4.
         */
        public static CompassDirection valueOf(Descriptors.EnumValueDescriptor desc) {
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
            }
            return VALUES[desc.getIndex()];
        }

        /**
         * Returns null for numbers outside 0..15; a caller that computes a direction
         * arithmetically must wrap into that range first, since 16 gives null rather than NORTH.
         */
        public static CompassDirection forNumber(int value) {
            switch (value) {
                case 0: return NORTH;
                case 1: return NORTH_NORTHEAST;
                case 2: return NORTHEAST;
                case 3: return EAST_NORTHEAST;
                case 4: return EAST;
                case 5: return EAST_SOUTHEAST;
                case 6: return SOUTHEAST;
                case 7: return SOUTH_SOUTHEAST;
                case 8: return SOUTH;
                case 9: return SOUTH_SOUTHWEST;
                case 10: return SOUTHWEST;
                case 11: return WEST_SOUTHWEST;
                case 12: return WEST;
                case 13: return WEST_NORTHWEST;
                case 14: return NORTHWEST;
                case 15: return NORTH_NORTHWEST;
                default: return null;
            }
        }

        /**
         * Position 3 in the file's list of enum types.
         */
        public static final Descriptors.EnumDescriptor getDescriptor() {
            return GDIDataTypes.getDescriptor().getEnumTypes().get(3);
        }

        public static Internal.EnumLiteMap<CompassDirection> internalGetValueMap() {
            return internalValueMap;
        }

        @Override
        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }

        @Override
        public final int getNumber() {
            return value;
        }

        @Override
        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            return getDescriptor().getValues().get(ordinal());
        }
    }

    /**
     * Protobuf enum {@code GDI.Proto.DataTypes.MeasurementUnit}
     */
    public enum MeasurementUnit implements ProtocolMessageEnum {
        
        /**
         * METRIC is 0 and STATUTE is 1, matching the ordinals.
         */
        METRIC(0), STATUTE(1);

        public static final int METRIC_VALUE = 0;
        public static final int STATUTE_VALUE = 1;
        private static final Internal.EnumLiteMap<MeasurementUnit> internalValueMap = new Internal.EnumLiteMap<MeasurementUnit>() {

            @Override
            public MeasurementUnit findValueByNumber(int number) {
                return MeasurementUnit.forNumber(number);
            }
        };
        private static final MeasurementUnit[] VALUES = values();
        private final int value;

        private MeasurementUnit(int value) {
            this.value = value;
        }

        @Deprecated
        public static MeasurementUnit valueOf(int value) {
            return forNumber(value);
        }

        public static MeasurementUnit valueOf(Descriptors.EnumValueDescriptor desc) {
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
            }
            return VALUES[desc.getIndex()];
        }

        /**
         * Null for any number but 0 and 1.
         */
        public static MeasurementUnit forNumber(int value) {
            switch (value) {
                case 0: return METRIC;
                case 1: return STATUTE;
                default: return null;
            }
        }

        /**
         * Position 4, the last enum in the file's list.
         */
        public static final Descriptors.EnumDescriptor getDescriptor() {
            return GDIDataTypes.getDescriptor().getEnumTypes().get(4);
        }

        public static Internal.EnumLiteMap<MeasurementUnit> internalGetValueMap() {
            return internalValueMap;
        }

        @Override
        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }

        @Override
        public final int getNumber() {
            return value;
        }

        @Override
        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            return getDescriptor().getValues().get(ordinal());
        }
    }

    /**
     * Read-only view shared by ScPoint and its Builder, so code can read lat and lon from either.
     * has* reports whether a value was set, while get* returns 0 when it was not.
     */
    public interface ScPointOrBuilder extends MessageOrBuilder {
        boolean hasLat();

        int getLat();

        boolean hasLon();

        int getLon();
    }

    /**
     * Protobuf type {@code GDI.Proto.DataTypes.ScPoint}
     */
    public static final class ScPoint extends GeneratedMessageV3 implements ScPointOrBuilder {

        /**
         * Field numbers feed the wire tags matched by the parser: tag = number << 3 | wire type,
         * so lat with varint wire type 0 is tag 8 and lon is tag 16.
         */
        public static final int LAT_FIELD_NUMBER = 1;
        private static final long serialVersionUID = 0L;
        /**
         * Shared empty message with no presence bits set; toBuilder and Builder.mergeFrom compare
         * against it by identity to skip copying.
         */
        private static final ScPoint DEFAULT_INSTANCE = new ScPoint();
        /**
         * Each parse constructs a new ScPoint through the stream-reading constructor.
         * parsePartialFrom itself skips the required-field check, which the library's parseFrom
         * methods apply afterward, throwing when lat or lon is absent.
         */
        @Deprecated
        public static final Parser<ScPoint> PARSER = new AbstractParser<ScPoint>() {
            @Override
            public ScPoint parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new ScPoint(input, extensionRegistry);
            }
        };
        public static final int LON_FIELD_NUMBER = 2;
        /**
         * Presence bits: 0x1 for lat, 0x2 for lon. A set bit, not a non-zero value, marks a field
         * present, so lat = 0 with bit 0x1 set is a present zero.
         */
        private int bitField0_;
        private int lat_;
        private int lon_;
        /**
         * Tri-state cache for isInitialized: -1 not yet computed, 0 a required field is absent, 1
         * both present.
         */
        private byte memoizedIsInitialized = -1;

        /**
         * Used by Builder.buildPartial, which then fills values and bits through the static
         * setters below; the superclass constructor takes the builder's unknown fields.
         */
        private ScPoint(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        private ScPoint() {
        }

        /**
         * Reads tag after tag until readTag returns 0 at end of input or parseUnknownField reports
         * an end-group tag. The switch matches whole tags, so field 1 arriving with another wire
         * type (for example tag 13, the 32-bit fixed form) falls to default and is kept as an
         * unknown field instead of being read as lat. A null registry is rejected up front.
         */
        private ScPoint(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();

            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            boolean done = false;
            try {
                do {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0: {
                            done = true;
                        }
                        break;
                        default: {
                            if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                        }
                        break;
                        // sint32 values arrive zigzag-encoded and readSInt32 reverses that: the
                        // varint 3 becomes -2 and the varint 4 becomes 2. A repeated tag 8
                        // overwrites lat_, so the last occurrence wins.
                        case 8: {
                            bitField0_ |= 0x00000001;
                            lat_ = input.readSInt32();
                        }
                        break;
                        case 16: {
                            bitField0_ |= 0x00000002;
                            lon_ = input.readSInt32();
                        }
                        break;
                    }
                }
                while (!done);
            } catch (InvalidProtocolBufferException e) {
                // On malformed input the half-filled message is attached to the exception, letting
                // Builder.mergeFrom recover whatever fields were read before the failure.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Other I/O failures are wrapped so callers see one exception type, again carrying
                // the partial message.
                throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
            } finally {
                // Runs on success and failure alike, so even a partial message escaping through an
                // exception has its unknown fields set.
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        public static ScPoint getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public ScPoint getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return getScPointDescriptor();
        }

        public static ScPoint parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static Parser<ScPoint> parser() {
            return PARSER;
        }

        /**
         * ensureFieldAccessorsInitialized binds the reflective accessors on first use; later calls
         * return the already-bound table.
         */
        @Override
        public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return getScPointFieldAccessorTable().ensureFieldAccessorsInitialized(ScPoint.class, Builder.class);
        }

        @Override
        public Parser<ScPoint> getParserForType() {
            return PARSER;
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return unknownFields;
        }

        /**
         * Hook through which the runtime creates a fresh, empty ScPoint.
         */
        @Override
        public Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
            return new ScPoint();
        }

        @Override
        public boolean hasLat() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        /**
         * Returns 0 when lat was never set; only hasLat tells that case apart from a stored 0.
         */
        @Override
        public int getLat() {
            return lat_;
        }

        @Override
        public boolean hasLon() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        @Override
        public int getLon() {
            return lon_;
        }

        /**
         * The result is cached after the first call. Both lat and lon are required, so a point
         * with only lat set reports false and Builder.build would reject it.
         */
        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }

            if (!hasLat()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasLon()) {
                memoizedIsInitialized = 0;
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes only present fields, in field-number order, then any unknown fields kept from
         * parsing, so unrecognized data survives a read-write round trip. For lat = -1 alone the
         * output is the tag byte 0x08 followed by the zigzag varint 0x01.
         */
        @Override
        public void writeTo(CodedOutputStream output) throws IOException {

            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeSInt32(1, lat_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeSInt32(2, lon_);
            }
            unknownFields.writeTo(output);
        }

        /**
         * Cached in memoizedSize, where -1 means not yet computed. Example: lat = -1 and lon = 1
         * zigzag to 1 and 2, each needing one varint byte plus a one-byte tag, 4 bytes in total;
         * lat = 100 zigzags to 200, which needs two varint bytes.
         */
        @Override
        public int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream.computeSInt32Size(1, lat_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream.computeSInt32Size(2, lon_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSize = size;
            return size;
        }

        /**
         * Equal only when the same fields are present with the same values and the unknown fields
         * match, so a point with lat unset and one with lat = 0 differ even though both getLat()
         * calls return 0. Arguments that are not ScPoint go to the superclass comparison.
         */
        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof ScPoint)) {
                return super.equals(obj);
            }
            ScPoint other = (ScPoint) obj;

            if (hasLat() != other.hasLat()) {
                return false;
            }
            if (hasLat()) {
                if (getLat() != other.getLat()) {
                    return false;
                }
            }
            if (hasLon() != other.hasLon()) {
                return false;
            }
            if (hasLon()) {
                if (getLon() != other.getLon()) {
                    return false;
                }
            }
            if (!unknownFields.equals(other.unknownFields)) {
                return false;
            }
            return true;
        }

        /**
         * Mixes the descriptor, each present field's number and value, and the unknown fields with
         * fixed multipliers, consistent with equals. The result is cached in memoizedHashCode,
         * where 0 means not yet computed, so a hash that comes out as 0 is recomputed on each
         * call.
         */
        @Override
        public int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            if (hasLat()) {
                hash = (37 * hash) + LAT_FIELD_NUMBER;
                hash = (53 * hash) + getLat();
            }
            if (hasLon()) {
                hash = (37 * hash) + LON_FIELD_NUMBER;
                hash = (53 * hash) + getLon();
            }
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        @Override
        public Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            return new Builder(parent);
        }

        /**
         * The default instance maps straight to a fresh Builder, skipping a merge that would copy
         * nothing.
         */
        @Override
        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
        }

        /**
         * Reads a varint length prefix and then exactly that many bytes as one ScPoint, so several
         * messages can share a stream; at a clean end of stream it returns null instead of
         * throwing.
         */
        public static ScPoint parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        /**
         * Goes through DEFAULT_INSTANCE.toBuilder, so it always starts from an empty builder.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Starts empty and merges the prototype, so every present field and every unknown field of
         * the prototype is copied in.
         */
        public static Builder newBuilder(ScPoint prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Static writers that reach the private fields of an existing message; buildPartial uses
         * them to fill the instance it has just constructed.
         */
        public static void setBitField0(ScPoint obj, int value) {
            obj.bitField0_ = value;
        }

        public static void setLat2(ScPoint obj, int value) {
            obj.lat_ = value;
        }

        public static void setLon2(ScPoint obj, int value) {
            obj.lon_ = value;
        }

        /**
         * All parseFrom overloads go through PARSER. Those taking a byte array, ByteString or
         * ByteBuffer report every failure, including an absent lat or lon, as
         * InvalidProtocolBufferException, while the stream variants may also throw plain
         * IOException.
         */
        public static ScPoint parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static ScPoint parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static ScPoint parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static ScPoint parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static ScPoint parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static ScPoint parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteBuffer);
        }

        public static ScPoint parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteBuffer, extensionRegistry);
        }

        public static ScPoint parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static ScPoint parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static ScPoint parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Protobuf type {@code GDI.Proto.DataTypes.ScPoint}
         */
        public static final class Builder extends GeneratedMessageV3.
                Builder<Builder> implements ScPointOrBuilder {
            /**
             * The builder keeps its own values and presence bits; nothing reaches a message until
             * buildPartial copies them.
             */
            private int bitField0_;
            private int lat_;
            private int lon_;

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            public static final Descriptors.Descriptor getDescriptor() {
                return getScPointDescriptor();
            }

            private void maybeForceBuilderInitialization() {
                if (GeneratedMessageV3.alwaysUseFieldBuilders) {
                }
            }

            /**
             * super.clear() discards unknown fields; each value returns to 0 with its presence bit
             * cleared, leaving the builder in the same state as a new one.
             */
            @Override
            public Builder clear() {
                super.clear();
                lat_ = 0;
                bitField0_ = (bitField0_ & ~0x00000001);
                lon_ = 0;
                bitField0_ = (bitField0_ & ~0x00000002);
                return this;
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return getScPointDescriptor();
            }

            @Override
            public ScPoint getDefaultInstanceForType() {
                return ScPoint.getDefaultInstance();
            }

            /**
             * Validation happens after building: the partial result is checked and an
             * UninitializedMessageException is thrown if lat or lon is absent. buildPartial gives
             * an incomplete point without that check.
             */
            @Override
            public ScPoint build() {
                ScPoint result = buildPartial();
                if (!result.isInitialized()) {
                    throw AbstractMessage.Builder.newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Copies only fields whose presence bit is set, so an unset field stays 0 in the
             * result. The result's bits are rebuilt in to_bitField0_, so only 0x1 and 0x2 can
             * carry over. Example: a builder holding only lon = 7 yields lat 0, lon 7 and
             * bitField0_ 0x2.
             */
            @Override
            public ScPoint buildPartial() {
                ScPoint result = new ScPoint(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    setLat2(result, lat_);
                    to_bitField0_ |= 0x00000001;
                }
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    setLon2(result, lon_);
                    to_bitField0_ |= 0x00000002;
                }
                setBitField0(result, to_bitField0_);
                // Lets the base class update its change tracking for a parent builder, if one is
                // attached.
                onBuilt();
                return result;
            }

            @Override
            public Builder clone() {
                return (Builder) super.clone();
            }

            @Override
            public Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return (Builder) super.setField(field, value);
            }

            @Override
            public Builder clearField(Descriptors.FieldDescriptor field) {
                return (Builder) super.clearField(field);
            }

            @Override
            public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return (Builder) super.clearOneof(oneof);
            }

            @Override
            public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return (Builder) super.setRepeatedField(field, index, value);
            }

            @Override
            public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return (Builder) super.addRepeatedField(field, value);
            }

            @Override
            public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            @Override
            public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }

            /**
             * Same-type messages take the typed path; any other message goes through the
             * superclass's reflective merge, which rejects a message whose descriptor differs with
             * IllegalArgumentException.
             */
            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof ScPoint) {
                    return mergeFrom((ScPoint) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Overwrites only fields present in other and leaves the rest: merging a point holding
             * only lon = 9 into a builder holding lat 5 and lon 7 gives lat 5, lon 9. Unknown
             * fields are merged in as well. The identity check returns early for the default
             * instance because it carries nothing.
             */
            public Builder mergeFrom(ScPoint other) {
                if (other == ScPoint.getDefaultInstance()) {
                    return this;
                }
                if (other.hasLat()) {
                    setLat(other.getLat());
                }
                if (other.hasLon()) {
                    setLon(other.getLon());
                }
                this.mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            /**
             * Fields read before a parse error are merged anyway, because the finally block merges
             * the unfinished message the exception carried before the underlying I/O exception
             * propagates; after a failure the builder may be partly updated.
             */
            @Override
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                ScPoint parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (ScPoint) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Unlike the message version this is not cached, because builder fields can change
             * between calls.
             */
            @Override
            public final boolean isInitialized() {
                if (!hasLat()) {
                    return false;
                }
                if (!hasLon()) {
                    return false;
                }
                return true;
            }

            @Override
            public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return getScPointFieldAccessorTable().
                        ensureFieldAccessorsInitialized(ScPoint.class, Builder.class);
            }

            @Override
            public boolean hasLat() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            @Override
            public int getLat() {
                return lat_;
            }

            /**
             * Sets the presence bit together with the value, so setLat(0) makes lat present;
             * onChanged notifies a parent builder, if one is attached.
             */
            public Builder setLat(int value) {
                bitField0_ |= 0x00000001;
                lat_ = value;
                onChanged();
                return this;
            }

            /**
             * Drops presence and resets the value to 0, so build() fails until lat is set again.
             */
            public Builder clearLat() {
                bitField0_ = (bitField0_ & ~0x00000001);
                lat_ = 0;
                onChanged();
                return this;
            }

            @Override
            public boolean hasLon() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            @Override
            public int getLon() {
                return lon_;
            }

            /**
             * Same contract as setLat: any int is accepted, including negatives, which the sint32
             * encoding keeps short.
             */
            public Builder setLon(int value) {
                bitField0_ |= 0x00000002;
                lon_ = value;
                onChanged();
                return this;
            }

            public Builder clearLon() {
                bitField0_ = (bitField0_ & ~0x00000002);
                lon_ = 0;
                onChanged();
                return this;
            }
        }
    }

    /**
     * Common read interface for UUID and its Builder. The halves are signed 64-bit values, so a
     * half with its top bit set reads as a negative long.
     */
    public interface UUIDOrBuilder extends MessageOrBuilder {
        boolean hasMostSignificant();

        long getMostSignificant();

        boolean hasLeastSignificant();

        long getLeastSignificant();
    }

    /**
     * Protobuf type {@code GDI.Proto.DataTypes.UUID}
     */
    public static final class UUID extends GeneratedMessageV3 implements UUIDOrBuilder{

        /**
         * Inside this file the simple name UUID refers to this message, not java.util.UUID; code
         * needing both must qualify one of them.
         */
        public static final int MOST_SIGNIFICANT_FIELD_NUMBER = 1;
        public static final int LEAST_SIGNIFICANT_FIELD_NUMBER = 2;
        private static final long serialVersionUID = 0L;
        /**
         * Shared empty UUID with no presence bits; toBuilder and Builder.mergeFrom compare against
         * it by identity.
         */
        private static final UUID DEFAULT_INSTANCE = new UUID();
        @Deprecated @SuppressWarnings({"unused", "WeakerAccess"})
        public static final Parser<UUID> PARSER = new AbstractParser<UUID>() {
            @Override
            public UUID parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new UUID(input, extensionRegistry);
            }
        };
        /**
         * Presence bits: 0x1 for mostSignificant, 0x2 for leastSignificant.
         */
        private int bitField0_;
        private long mostSignificant_;
        private long leastSignificant_;
        private byte memoizedIsInitialized = -1;

        private UUID(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        private UUID() {
        }

        /**
         * Tags 9 and 17 are fields 1 and 2 with wire type 1, the fixed eight-byte form; the same
         * field numbers with any other wire type fall to default and are stored as unknown fields.
         * Reading stops at tag 0 or when parseUnknownField reports an end-group tag.
         */
        private UUID(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();

            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            boolean done = false;
            try {
                do {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0: {
                            done = true;
                        }
                        break;
                        default: {
                            if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                        }
                        break;
                        // readSFixed64 reads eight little-endian bytes as a signed long, with no
                        // varint or zigzag step.
                        case 9: {
                            bitField0_ |= 0x00000001;
                            mostSignificant_ = input.readSFixed64();
                        }
                        break;
                        case 17: {
                            bitField0_ |= 0x00000002;
                            leastSignificant_ = input.readSFixed64();
                        }
                        break;
                    }
                }
                while (!done);
            } catch (InvalidProtocolBufferException e) {
                // Attaches the partly filled UUID so Builder.mergeFrom can still merge the half
                // read before the error.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
            } finally {
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        public static UUID getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public UUID getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return getUUIDDescriptor();
        }

        public static UUID parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static Parser<UUID> parser() {
            return PARSER;
        }

        @Override
        public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return getUUIDFieldAccessorTable().ensureFieldAccessorsInitialized(UUID.class, Builder.class);
        }

        @Override
        public Parser<UUID> getParserForType() {
            return PARSER;
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return unknownFields;
        }

        @Override
        public Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
            return new UUID();
        }

        @Override
        public boolean hasMostSignificant() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        @Override
        public long getMostSignificant() {
            return mostSignificant_;
        }

        @Override
        public boolean hasLeastSignificant() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        @Override
        public long getLeastSignificant() {
            return leastSignificant_;
        }

        /**
         * Cached after the first call; both halves are required, so a UUID with only one half set
         * reports false.
         */
        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }

            if (!hasMostSignificant()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasLeastSignificant()) {
                memoizedIsInitialized = 0;
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Each present half is written as a one-byte tag and eight bytes, whatever its value,
         * followed by any unknown fields.
         */
        @Override
        public void writeTo(CodedOutputStream output) throws IOException {

            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeSFixed64(1, mostSignificant_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeSFixed64(2, leastSignificant_);
            }
            unknownFields.writeTo(output);
        }

        /**
         * Fixed-width encoding costs exactly 9 bytes per present half, so a complete UUID with no
         * unknown fields always serializes to 18 bytes; a half equal to 0 still costs 9 bytes once
         * its bit is set.
         */
        @Override
        public int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream.computeSFixed64Size(1, mostSignificant_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream.computeSFixed64Size(2, leastSignificant_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSize = size;
            return size;
        }

        /**
         * Compares presence first and value second for each half, then the unknown fields, so an
         * unset half never equals a half set to 0.
         */
        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof UUID)) {
                return super.equals(obj);
            }
            UUID other = (UUID) obj;

            if (hasMostSignificant() != other.hasMostSignificant()) {
                return false;
            }
            if (hasMostSignificant()) {
                if (getMostSignificant() != other.getMostSignificant()) {
                    return false;
                }
            }
            if (hasLeastSignificant() != other.hasLeastSignificant()) {
                return false;
            }
            if (hasLeastSignificant()) {
                if (getLeastSignificant() != other.getLeastSignificant()) {
                    return false;
                }
            }
            if (!unknownFields.equals(other.unknownFields)) {
                return false;
            }
            return true;
        }

        /**
         * Internal.hashLong folds each 64-bit half into an int by XOR-ing its upper and lower 32
         * bits before mixing, consistent with equals.
         */
        @Override
        public int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            if (hasMostSignificant()) {
                hash = (37 * hash) + MOST_SIGNIFICANT_FIELD_NUMBER;
                hash = (53 * hash) + Internal.hashLong(getMostSignificant());
            }
            if (hasLeastSignificant()) {
                hash = (37 * hash) + LEAST_SIGNIFICANT_FIELD_NUMBER;
                hash = (53 * hash) + Internal.hashLong(getLeastSignificant());
            }
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        @Override
        public Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            return new Builder(parent);
        }

        @Override
        public Builder toBuilder() {
            // The default instance maps straight to an empty Builder; any other UUID is copied in
            // through mergeFrom.
            return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
        }

        public static UUID parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(UUID prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Static writers for the private fields of an existing UUID; buildPartial uses them on the
         * instance it has just constructed.
         */
        public static void setBitField0(UUID obj, int value) {
            obj.bitField0_ = value;
        }

        public static void setMostSignificant2(UUID obj, long value) {
            obj.mostSignificant_ = value;
        }

        public static void setLeastSignificant2(UUID obj, long value) {
            obj.leastSignificant_ = value;
        }

        public static UUID parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static UUID parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static UUID parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static UUID parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static UUID parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static UUID parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteBuffer);
        }

        public static UUID parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteBuffer, extensionRegistry);
        }

        public static UUID parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static UUID parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static UUID parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Protobuf type {@code GDI.Proto.DataTypes.UUID}
         */
        public static final class Builder extends GeneratedMessageV3.
                Builder<Builder> implements UUIDOrBuilder {
            /**
             * Builder-side values and presence bits, copied into a UUID only by buildPartial.
             */
            private int bitField0_;
            private long mostSignificant_;
            private long leastSignificant_;

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            public static final Descriptors.Descriptor getDescriptor() {
                return getUUIDDescriptor();
            }

            private void maybeForceBuilderInitialization() {
                if (GeneratedMessageV3.alwaysUseFieldBuilders) {
                }
            }

            /**
             * Resets both halves to 0 and clears both presence bits after super.clear() drops
             * unknown fields.
             */
            @Override
            public Builder clear() {
                super.clear();
                mostSignificant_ = 0;
                bitField0_ = (bitField0_ & ~0x00000001);
                leastSignificant_ = 0;
                bitField0_ = (bitField0_ & ~0x00000002);
                return this;
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return getUUIDDescriptor();
            }

            @Override
            public UUID getDefaultInstanceForType() {
                return UUID.getDefaultInstance();
            }

            /**
             * Throws UninitializedMessageException unless both halves are present.
             */
            @Override
            public UUID build() {
                UUID result = buildPartial();
                if (!result.isInitialized()) {
                    throw AbstractMessage.Builder.newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Copies only present halves and rebuilds the result's bits from them. Example: a
             * builder with mostSignificant = -1 set and leastSignificant never set yields a UUID
             * with bitField0_ 0x1 and leastSignificant 0, which build() would reject.
             */
            @Override
            public UUID buildPartial() {
                UUID result = new UUID(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    setMostSignificant2(result, mostSignificant_);
                    to_bitField0_ |= 0x00000001;
                }
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    setLeastSignificant2(result, leastSignificant_);
                    to_bitField0_ |= 0x00000002;
                }
                setBitField0(result, to_bitField0_);
                onBuilt();
                return result;
            }

            @Override
            public Builder clone() {
                return (Builder) super.clone();
            }

            @Override
            public Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return (Builder) super.setField(field, value);
            }

            @Override
            public Builder clearField(Descriptors.FieldDescriptor field) {
                return (Builder) super.clearField(field);
            }

            @Override
            public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return (Builder) super.clearOneof(oneof);
            }

            @Override
            public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return (Builder) super.setRepeatedField(field, index, value);
            }

            @Override
            public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return (Builder) super.addRepeatedField(field, value);
            }

            @Override
            public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            @Override
            public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }

            /**
             * A UUID takes the typed merge; any other message falls to the superclass's reflective
             * merge, which requires a matching descriptor.
             */
            @Override
            public Builder mergeFrom(Message other) {
                return other instanceof UUID ? mergeFrom((UUID) other) : super.mergeFrom(other);
            }

            /**
             * Overwrites only halves present in other; an absent half in other leaves the
             * builder's value and bit as they were.
             */
            public Builder mergeFrom(UUID other) {
                if (other == getDefaultInstance()) {
                    return this;
                }

                if (other.hasMostSignificant()) {
                    setMostSignificant(other.getMostSignificant());
                }
                if (other.hasLeastSignificant()) {
                    setLeastSignificant(other.getLeastSignificant());
                }
                mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            /**
             * On a parse error the half-read UUID is merged in the finally block before the I/O
             * exception propagates, so the builder may hold one updated half after a failure.
             */
            @Override
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                UUID parsedMessage = null;
                try {
                    parsedMessage = UUID.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (UUID) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Recomputed on each call, since builder state can change between calls.
             */
            @Override
            public final boolean isInitialized() {
                if (!hasMostSignificant()) {
                    return false;
                }
                if (!hasLeastSignificant()) {
                    return false;
                }
                return true;
            }

            @Override
            public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return getUUIDFieldAccessorTable().
                        ensureFieldAccessorsInitialized(UUID.class, Builder.class);
            }

            @Override
            public boolean hasMostSignificant() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            @Override
            public long getMostSignificant() {
                return mostSignificant_;
            }

            /**
             * Sets the presence bit with the value, so setMostSignificant(0) counts as present for
             * isInitialized.
             */
            public Builder setMostSignificant(long value) {
                bitField0_ |= 0x00000001;
                mostSignificant_ = value;
                onChanged();
                return this;
            }

            /**
             * Clears presence and zeroes the half; build() fails until it is set again.
             */
            public Builder clearMostSignificant() {
                bitField0_ = (bitField0_ & ~0x00000001);
                mostSignificant_ = 0;
                onChanged();
                return this;
            }

            @Override
            public boolean hasLeastSignificant() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            @Override
            public long getLeastSignificant() {
                return leastSignificant_;
            }

            public Builder setLeastSignificant(long value) {
                bitField0_ |= 0x00000002;
                leastSignificant_ = value;
                onChanged();
                return this;
            }

            public Builder clearLeastSignificant() {
                bitField0_ = (bitField0_ & ~0x00000002);
                leastSignificant_ = 0;
                onChanged();
                return this;
            }
        }
    }

    /**
     * Each string field is readable both as a String and as its raw UTF-8 ByteString; the Bytes
     * form gives the stored bytes without decoding them.
     */
    public interface LocaleOrBuilder extends MessageOrBuilder {

        boolean hasLanguageCode();

        String getLanguageCode();

        ByteString getLanguageCodeBytes();

        boolean hasCountryCode();

        String getCountryCode();

        ByteString getCountryCodeBytes();
    }

    /**
     * Protobuf type {@code GDI.Proto.DataTypes.Locale}
     */
    public static final class Locale extends GeneratedMessageV3 implements LocaleOrBuilder {

        /**
         * Tags 10 and 18 in the parser are fields 1 and 2 with wire type 2, the length-delimited
         * form.
         */
        public static final int LANGUAGE_CODE_FIELD_NUMBER = 1;
        public static final int COUNTRY_CODE_FIELD_NUMBER = 2;
        private static final long serialVersionUID = 0L;
        private static final Locale DEFAULT_INSTANCE = new Locale();
        @Deprecated @SuppressWarnings({"unused", "WeakerAccess"})
        public static final Parser<Locale> PARSER = new AbstractParser<Locale>() {
            @Override
            public Locale parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new Locale(input, extensionRegistry);
            }
        };
        private int bitField0_;
        /**
         * Each string field holds either a String or a ByteString and switches between the two as
         * the getters convert and cache; volatile makes such a replacement visible to other
         * threads reading the same message.
         */
        private volatile Object languageCode_;
        private volatile Object countryCode_;
        /**
         * Tri-state isInitialized cache: -1 unknown, 0 incomplete, 1 complete.
         */
        private byte memoizedIsInitialized = -1;

        private Locale(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        /**
         * Starts both strings as empty Strings, so an unset field reads as an empty String rather
         * than null.
         */
        private Locale() {
            languageCode_ = "";
            countryCode_ = "";
        }

        /**
         * Strings are stored as the raw ByteString read from the wire, with no UTF-8 check at
         * parse time; decoding waits for the first getLanguageCode or getCountryCode call. Field
         * numbers with an unexpected wire type fall to default and are kept as unknown fields.
         */
        private Locale(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();

            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            boolean done = false;
            try {
                do {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0: {
                            done = true;
                        }
                        break;
                        default: {
                            if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                        }
                        break;
                        case 10: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000001;
                            languageCode_ = bs;
                        }
                        break;
                        case 18: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000002;
                            countryCode_ = bs;
                        }
                        break;
                    }
                }
                while (!done);
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
            } finally {
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        public static Locale getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public Locale getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return getLocaleDescriptor();
        }

        public static Locale parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static Parser<Locale> parser() {
            return PARSER;
        }

        @Override
        public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return getLocaleFieldAccessorTable().ensureFieldAccessorsInitialized(Locale.class, Builder.class);
        }

        @Override
        public boolean hasLanguageCode() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        /**
         * Decodes a stored ByteString on demand and caches the String only when the bytes are
         * valid UTF-8. Invalid bytes are decoded again on each call, with malformed sequences
         * replaced, and the original bytes stay in the field, so getLanguageCodeBytes still
         * returns them unchanged.
         */
        @Override
        public String getLanguageCode() {
            Object ref = languageCode_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    languageCode_ = s;
                }
                return s;
            }
        }

        @Override
        public Parser<Locale> getParserForType() {
            return PARSER;
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return unknownFields;
        }

        @Override
        public Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
            return new Locale();
        }

        /**
         * The reverse conversion: a stored String is encoded as UTF-8 and the ByteString replaces
         * it, so a later getLanguageCode decodes again. Example: "en" becomes the two bytes 0x65
         * 0x6E.
         */
        @Override
        public ByteString getLanguageCodeBytes() {
            Object ref = languageCode_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                languageCode_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        @Override
        public boolean hasCountryCode() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        /**
         * Same lazy String and ByteString exchange as for the language code; an unset country code
         * reads as an empty String, and only hasCountryCode tells it apart from a present empty
         * value.
         */
        @Override
        public String getCountryCode() {
            Object ref = countryCode_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    countryCode_ = s;
                }
                return s;
            }
        }

        /**
         * Encodes and caches the bytes form, replacing any String held in the field.
         */
        @Override
        public ByteString getCountryCodeBytes() {
            Object ref = countryCode_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                countryCode_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Only the language code is required: a Locale holding just a country code is incomplete,
         * while one holding just a language code is complete.
         */
        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }

            if (!hasLanguageCode()) {
                memoizedIsInitialized = 0;
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * GeneratedMessageV3.writeString accepts either representation the field may hold, writing
         * a String as UTF-8 and a ByteString as is.
         */
        @Override
        public void writeTo(CodedOutputStream output) throws IOException {

            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                GeneratedMessageV3.writeString(output, 1, languageCode_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                GeneratedMessageV3.writeString(output, 2, countryCode_);
            }
            unknownFields.writeTo(output);
        }

        /**
         * Each present string costs a one-byte tag, a varint length and its UTF-8 bytes: language
         * code "en" with country code "US" gives 4 + 4 = 8 bytes before unknown fields.
         */
        @Override
        public int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += GeneratedMessageV3.computeStringSize(1, languageCode_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += GeneratedMessageV3.computeStringSize(2, countryCode_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSize = size;
            return size;
        }

        /**
         * Compares decoded Strings, so a field holding bytes and one holding the equivalent String
         * compare equal; calling equals may convert and cache the String form in both messages.
         */
        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Locale)) {
                return super.equals(obj);
            }
            Locale other = (Locale) obj;

            if (hasLanguageCode() != other.hasLanguageCode()) {
                return false;
            }
            if (hasLanguageCode()) {
                if (!getLanguageCode().equals(other.getLanguageCode())) {
                    return false;
                }
            }
            if (hasCountryCode() != other.hasCountryCode()) {
                return false;
            }
            if (hasCountryCode()) {
                if (!getCountryCode().equals(other.getCountryCode())) {
                    return false;
                }
            }
            if (!unknownFields.equals(other.unknownFields)) {
                return false;
            }
            return true;
        }

        /**
         * Hashes the decoded Strings, keeping hashCode consistent with equals whichever form each
         * field currently holds.
         */
        @Override
        public int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            if (hasLanguageCode()) {
                hash = (37 * hash) + LANGUAGE_CODE_FIELD_NUMBER;
                hash = (53 * hash) + getLanguageCode().hashCode();
            }
            if (hasCountryCode()) {
                hash = (37 * hash) + COUNTRY_CODE_FIELD_NUMBER;
                hash = (53 * hash) + getCountryCode().hashCode();
            }
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        @Override
        public Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            return new Builder(parent);
        }

        @Override
        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
        }

        public static Locale parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(Locale prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * The raw accessors expose a field's current object, String or ByteString, without
         * conversion; Builder.mergeFrom uses them to copy a value without decoding it, and
         * buildPartial uses the raw setters to hand over the builder's objects.
         */
        public static Object getCountryCodeRaw(Locale obj) {
            return obj.countryCode_;
        }

        public static Object getLanguageCodeRaw(Locale obj) {
            return obj.languageCode_;
        }

        /**
         * Lets buildPartial install the presence bits it computed on the new instance.
         */
        public static void setBitField0(Locale obj, int value) {
            obj.bitField0_ = value;
        }

        public static void setLanguageCodeRaw(Locale obj, Object value) {
            obj.languageCode_ = value;
        }

        public static void setCountryCodeRaw(Locale obj, Object value) {
            obj.countryCode_ = value;
        }

        public static Locale parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Locale parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Locale parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Locale parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Locale parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static Locale parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteBuffer);
        }

        public static Locale parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteBuffer, extensionRegistry);
        }

        public static Locale parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static Locale parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static Locale parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Protobuf type {@code GDI.Proto.DataTypes.Locale}
         */
        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements
                LocaleOrBuilder {
            /**
             * Initialised to empty Strings like the message's; the presence bits, not these
             * values, decide whether a field counts as set.
             */
            private int bitField0_;
            private Object languageCode_ = "";
            private Object countryCode_ = "";

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            public static final Descriptors.Descriptor getDescriptor() {
                return getLocaleDescriptor();
            }

            private void maybeForceBuilderInitialization() {
                if (GeneratedMessageV3.alwaysUseFieldBuilders) {
                }
            }

            /**
             * Restores both fields to empty Strings and clears both presence bits after
             * super.clear() drops unknown fields.
             */
            @Override
            public Builder clear() {
                super.clear();
                languageCode_ = "";
                bitField0_ = (bitField0_ & ~0x00000001);
                countryCode_ = "";
                bitField0_ = (bitField0_ & ~0x00000002);
                return this;
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return getLocaleDescriptor();
            }

            @Override
            public Locale getDefaultInstanceForType() {
                return Locale.getDefaultInstance();
            }

            /**
             * Throws UninitializedMessageException when the language code is absent; the country
             * code may be left unset.
             */
            @Override
            public Locale build() {
                Locale result = buildPartial();
                if (!result.isInitialized()) {
                    throw AbstractMessage.Builder.newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Unlike the numeric messages, both string objects are copied into the result whether
             * or not their bit is set. An unset field then carries the builder's current object,
             * normally the empty String, while the result's bit stays clear, so hasLanguageCode or
             * hasCountryCode reports false.
             */
            @Override
            public Locale buildPartial() {
                Locale result = new Locale(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                setLanguageCodeRaw(result, languageCode_);
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                setCountryCodeRaw(result, countryCode_);
                setBitField0(result, to_bitField0_);
                onBuilt();
                return result;
            }

            @Override
            public Builder clone() {
                return (Builder) super.clone();
            }

            @Override
            public Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return (Builder) super.setField(field, value);
            }

            @Override
            public Builder clearField(Descriptors.FieldDescriptor field) {
                return (Builder) super.clearField(field);
            }

            @Override
            public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return (Builder) super.clearOneof(oneof);
            }

            @Override
            public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return (Builder) super.setRepeatedField(field, index, value);
            }

            @Override
            public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return (Builder) super.addRepeatedField(field, value);
            }

            @Override
            public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            @Override
            public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }

            @Override
            public Builder mergeFrom(Message other) {
                return other instanceof Locale ? this.mergeFrom((Locale) other) : super.mergeFrom(other);
            }

            /**
             * Copies the other message's raw object, String or ByteString, rather than calling its
             * getter, so the merge performs no UTF-8 decoding; both sides then share that
             * immutable object. Only fields present in other are taken.
             */
            public Builder mergeFrom(Locale other) {
                if (other == getDefaultInstance()) {
                    return this;
                }

                if (other.hasLanguageCode()) {
                    bitField0_ |= 0x00000001;
                    languageCode_ = getLanguageCodeRaw(other);
                    onChanged();
                }
                if (other.hasCountryCode()) {
                    bitField0_ |= 0x00000002;
                    countryCode_ = getCountryCodeRaw(other);
                    onChanged();
                }
                mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            /**
             * A parse error still merges the fields read so far, through the finally block, before
             * the I/O exception propagates.
             */
            @Override
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                Locale parsedMessage = null;
                try {
                    parsedMessage = Locale.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (Locale) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Checks only the language-code bit, mirroring the message's rule.
             */
            @Override
            public final boolean isInitialized() {
                if (!hasLanguageCode()) {
                    return false;
                }
                return true;
            }

            @Override
            public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return getLocaleFieldAccessorTable().
                        ensureFieldAccessorsInitialized(Locale.class, Builder.class);
            }

            @Override
            public boolean hasLanguageCode() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            /**
             * Same lazy decoding as the message's getter, with the String cached back into the
             * builder field only for valid UTF-8.
             */
            @Override
            public String getLanguageCode() {
                Object ref = languageCode_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        languageCode_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * Encodes a held String to UTF-8 once and keeps the ByteString in its place.
             */
            @Override
            public ByteString getLanguageCodeBytes() {
                Object ref = languageCode_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    languageCode_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * Null is rejected with a NullPointerException before any state changes, so a failed
             * call leaves the bit and value untouched.
             */
            public Builder setLanguageCode(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000001;
                languageCode_ = value;
                onChanged();
                return this;
            }

            /**
             * Restores the value from the default instance rather than a literal, keeping it equal
             * to what an unset message field reads as.
             */
            public Builder clearLanguageCode() {
                bitField0_ = (bitField0_ & ~0x00000001);
                languageCode_ = Locale.getDefaultInstance().getLanguageCode();
                onChanged();
                return this;
            }

            /**
             * Stores the bytes without UTF-8 validation; an invalid sequence surfaces only when
             * getLanguageCode decodes it.
             */
            public Builder setLanguageCodeBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000001;
                languageCode_ = value;
                onChanged();
                return this;
            }

            @Override
            public boolean hasCountryCode() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            @Override
            public String getCountryCode() {
                Object ref = countryCode_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        countryCode_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            @Override
            public ByteString getCountryCodeBytes() {
                Object ref = countryCode_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    countryCode_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * Rejects null before touching state, like setLanguageCode; any String, including an
             * empty one, marks the country code present.
             */
            public Builder setCountryCode(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                countryCode_ = value;
                onChanged();
                return this;
            }

            /**
             * Clears presence and restores the default instance's value; the Locale remains
             * buildable as long as its language code is set.
             */
            public Builder clearCountryCode() {
                bitField0_ = (bitField0_ & ~0x00000002);
                countryCode_ = Locale.getDefaultInstance().getCountryCode();
                onChanged();
                return this;
            }

            /**
             * Stores the bytes unvalidated, as setLanguageCodeBytes does for the other field.
             */
            public Builder setCountryCodeBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                countryCode_ = value;
                onChanged();
                return this;
            }
        }
    }

    /**
     * id and size are read and written as unsigned 32-bit values but surface as Java ints, so
     * values of 2^31 and above read as negative; Integer.toUnsignedLong recovers the unsigned
     * value.
     */
    public interface DataTransferItemOrBuilder extends MessageOrBuilder {

        boolean hasId();

        int getId();

        boolean hasSize();

        int getSize();
    }

    /**
     * Protobuf type {@code GDI.Proto.DataTypes.DataTransferItem}
     */
    public static final class DataTransferItem extends GeneratedMessageV3 implements
            DataTransferItemOrBuilder {

        /**
         * Tags 8 and 16 in the parser are fields 1 and 2 with varint wire type 0.
         */
        public static final int ID_FIELD_NUMBER = 1;
        public static final int SIZE_FIELD_NUMBER = 2;
        private static final long serialVersionUID = 0L;
        private static final DataTransferItem DEFAULT_INSTANCE = new DataTransferItem();
        @Deprecated @SuppressWarnings({"unused", "WeakerAccess"})
        public static final Parser<DataTransferItem> PARSER = new AbstractParser<DataTransferItem>() {
            @Override
            public DataTransferItem parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new DataTransferItem(input, extensionRegistry);
            }
        };
        /**
         * Presence bits: 0x1 for id, 0x2 for size.
         */
        private int bitField0_;
        private int id_;
        private int size_;
        private byte memoizedIsInitialized = -1;

        private DataTransferItem(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        private DataTransferItem() {
        }

        /**
         * Same tag loop as ScPoint, but the varints are read with readUInt32, which keeps the low
         * 32 bits with no zigzag step: the varint 3000000000 becomes the int -1294967296. A
         * repeated tag keeps its last value.
         */
        private DataTransferItem(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();

            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            boolean done = false;
            try {
                do {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0: {
                            done = true;
                        }
                        break;
                        default: {
                            if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                        }
                        break;
                        case 8: {
                            bitField0_ |= 0x00000001;
                            id_ = input.readUInt32();
                        }
                        break;
                        case 16: {
                            bitField0_ |= 0x00000002;
                            size_ = input.readUInt32();
                        }
                        break;
                    }
                }
                while (!done);
            } catch (InvalidProtocolBufferException e) {
                // Attaches the partly read item so a Builder merge can still recover id or size
                // read before the error.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
            } finally {
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        public static DataTransferItem getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public DataTransferItem getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return getDataTransferItemDescriptor();
        }

        public static DataTransferItem parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static Parser<DataTransferItem> parser() {
            return PARSER;
        }

        @Override
        public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return getDataTransferItemFieldAccessorTable().ensureFieldAccessorsInitialized(DataTransferItem.class, Builder.class);
        }

        @Override
        public Parser<DataTransferItem> getParserForType() {
            return PARSER;
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return unknownFields;
        }

        @Override
        public Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
            return new DataTransferItem();
        }

        @Override
        public boolean hasId() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        @Override
        public int getId() {
            return id_;
        }

        @Override
        public boolean hasSize() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        @Override
        public int getSize() {
            return size_;
        }

        /**
         * Cached after the first call; both id and size are required.
         */
        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }

            if (!hasId()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasSize()) {
                memoizedIsInitialized = 0;
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * writeUInt32 encodes the int's bits as unsigned, so a negative int takes five varint
         * bytes rather than the ten a signed int32 encoding would use.
         */
        @Override
        public void writeTo(CodedOutputStream output) throws IOException {

            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeUInt32(1, id_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeUInt32(2, size_);
            }
            unknownFields.writeTo(output);
        }

        /**
         * Cached in memoizedSize. Example: id = 1 takes 2 bytes (tag plus one varint byte) and
         * size = 300 takes 3 (tag plus two varint bytes), 5 bytes for the pair.
         */
        @Override
        public int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream.computeUInt32Size(1, id_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream.computeUInt32Size(2, size_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSize = size;
            return size;
        }

        /**
         * Field by field, presence is compared before value, then unknown fields, so an unset size
         * never equals a size set to 0.
         */
        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof DataTransferItem)) {
                return super.equals(obj);
            }
            DataTransferItem other = (DataTransferItem) obj;

            if (hasId() != other.hasId()) {
                return false;
            }
            if (hasId()) {
                if (getId() != other.getId()) {
                    return false;
                }
            }
            if (hasSize() != other.hasSize()) {
                return false;
            }
            if (hasSize()) {
                if (getSize() != other.getSize()) {
                    return false;
                }
            }
            if (!unknownFields.equals(other.unknownFields)) {
                return false;
            }
            return true;
        }

        /**
         * Adds the raw int values, so an id of 2^31 or more, held as a negative int, hashes like
         * any other int.
         */
        @Override
        public int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            if (hasId()) {
                hash = (37 * hash) + ID_FIELD_NUMBER;
                hash = (53 * hash) + getId();
            }
            if (hasSize()) {
                hash = (37 * hash) + SIZE_FIELD_NUMBER;
                hash = (53 * hash) + getSize();
            }
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        @Override
        public Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            return new Builder(parent);
        }

        @Override
        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
        }

        public static DataTransferItem parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(DataTransferItem prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Static writers for the private fields of an existing item; buildPartial uses them on the
         * instance it has just constructed.
         */
        public static void setBitField0(DataTransferItem obj, int value) {
            obj.bitField0_ = value;
        }

        public static void setId2(DataTransferItem obj, int value) {
            obj.id_ = value;
        }

        public static void setSize2(DataTransferItem obj, int value) {
            obj.size_ = value;
        }

        public static DataTransferItem parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static DataTransferItem parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static DataTransferItem parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static DataTransferItem parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static DataTransferItem parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static DataTransferItem parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteBuffer);
        }

        public static DataTransferItem parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteBuffer, extensionRegistry);
        }

        public static DataTransferItem parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static DataTransferItem parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static DataTransferItem parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Protobuf type {@code GDI.Proto.DataTypes.DataTransferItem}
         */
        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements
                DataTransferItemOrBuilder {
            /**
             * Builder-side values and presence bits, copied into an item only by buildPartial.
             */
            private int bitField0_;
            private int id_;
            private int size_;

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            public static final Descriptors.Descriptor getDescriptor() {
                return getDataTransferItemDescriptor();
            }

            private void maybeForceBuilderInitialization() {
                if (GeneratedMessageV3.alwaysUseFieldBuilders) {
                }
            }

            /**
             * Zeroes both values and clears both presence bits after super.clear() drops unknown
             * fields.
             */
            @Override
            public Builder clear() {
                super.clear();
                id_ = 0;
                bitField0_ = (bitField0_ & ~0x00000001);
                size_ = 0;
                bitField0_ = (bitField0_ & ~0x00000002);
                return this;
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return getDataTransferItemDescriptor();
            }

            @Override
            public DataTransferItem getDefaultInstanceForType() {
                return DataTransferItem.getDefaultInstance();
            }

            /**
             * Throws UninitializedMessageException unless both id and size are present.
             */
            @Override
            public DataTransferItem build() {
                DataTransferItem result = buildPartial();
                if (!result.isInitialized()) {
                    throw AbstractMessage.Builder.newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Copies only present fields and rebuilds the result's bits. Example: a builder with
             * id 42 and no size gives an item with bitField0_ 0x1 and size 0; buildPartial returns
             * it, while build() throws.
             */
            @Override
            public DataTransferItem buildPartial() {
                DataTransferItem result = new DataTransferItem(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    setId2(result, id_);
                    to_bitField0_ |= 0x00000001;
                }
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    setSize2(result, size_);
                    to_bitField0_ |= 0x00000002;
                }
                setBitField0(result, to_bitField0_);
                onBuilt();
                return result;
            }

            @Override
            public Builder clone() {
                return (Builder) super.clone();
            }

            @Override
            public Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return (Builder) super.setField(field, value);
            }

            @Override
            public Builder clearField(Descriptors.FieldDescriptor field) {
                return (Builder) super.clearField(field);
            }

            @Override
            public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return (Builder) super.clearOneof(oneof);
            }

            @Override
            public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return (Builder) super.setRepeatedField(field, index, value);
            }

            @Override
            public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return (Builder) super.addRepeatedField(field, value);
            }

            @Override
            public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            @Override
            public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }

            @Override
            public Builder mergeFrom(Message other) {
                // A DataTransferItem takes the typed merge; any other message falls to the
                // superclass's reflective merge, which requires a matching descriptor.
                return other instanceof DataTransferItem ? mergeFrom((DataTransferItem) other) : super.mergeFrom(other);
            }

            /**
             * Overwrites only fields present in other: merging an item with only size = 10 into a
             * builder holding id 3, size 5 gives id 3, size 10.
             */
            public Builder mergeFrom(DataTransferItem other) {
                if (other == getDefaultInstance()) {
                    return this;
                }

                if (other.hasId()) {
                    setId(other.getId());
                }
                if (other.hasSize()) {
                    setSize(other.getSize());
                }
                mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            /**
             * Fields parsed before an error are merged in the finally block before the I/O
             * exception propagates, leaving the builder partly updated after a failure.
             */
            @Override
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                DataTransferItem parsedMessage = null;
                try {
                    parsedMessage = DataTransferItem.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (DataTransferItem) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Recomputed on each call because the builder can change between calls.
             */
            @Override
            public final boolean isInitialized() {
                if (!hasId()) {
                    return false;
                }
                if (!hasSize()) {
                    return false;
                }
                return true;
            }

            @Override
            public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return getDataTransferItemFieldAccessorTable().
                        ensureFieldAccessorsInitialized(DataTransferItem.class, Builder.class);
            }

            @Override
            public boolean hasId() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            @Override
            public int getId() {
                return id_;
            }

            /**
             * No range check: any int is accepted and written as unsigned, so -1 is sent as
             * 4294967295.
             */
            public Builder setId(int value) {
                bitField0_ |= 0x00000001;
                id_ = value;
                onChanged();
                return this;
            }

            /**
             * Clears presence and zeroes id; build() fails until id is set again.
             */
            public Builder clearId() {
                bitField0_ = (bitField0_ & ~0x00000001);
                id_ = 0;
                onChanged();
                return this;
            }

            @Override
            public boolean hasSize() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            @Override
            public int getSize() {
                return size_;
            }

            /**
             * Marks size present even for 0, which satisfies isInitialized.
             */
            public Builder setSize(int value) {
                bitField0_ |= 0x00000002;
                size_ = value;
                onChanged();
                return this;
            }

            /**
             * Clears presence and zeroes size; build() fails until size is set again.
             */
            public Builder clearSize() {
                bitField0_ = (bitField0_ & ~0x00000002);
                size_ = 0;
                onChanged();
                return this;
            }
        }
    }
}
