package com.garmin.health.proto;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class HSAProto {
  private HSAProto() {
  }
  public static void registerAllExtensions(ExtensionRegistryLite registry) {
  }

  public enum HSAGenericRequest_ID
      implements Internal.EnumLite {
    GET_METADATA(1),
    GET_FIT_LOG_CONFIG(2),
    SET_FIT_LOG_CONFIG(3),
    GET_FIT_LOG_CAPABILITIES(4),
    GET_FIT_LOG_SOURCE_CONFIG(5),
    SET_FIT_LOG_SOURCE_CONFIG(6),
    GET_WIFI_SYNC_CONFIG(7),
    SET_WIFI_SYNC_CONFIG(8),
    WIFI_SYNC(9),
    ;

    public static final int GET_METADATA_VALUE = 1;
    public static final int GET_FIT_LOG_CONFIG_VALUE = 2;
    public static final int SET_FIT_LOG_CONFIG_VALUE = 3;
    public static final int GET_FIT_LOG_CAPABILITIES_VALUE = 4;
    public static final int GET_FIT_LOG_SOURCE_CONFIG_VALUE = 5;
    public static final int SET_FIT_LOG_SOURCE_CONFIG_VALUE = 6;
    public static final int GET_WIFI_SYNC_CONFIG_VALUE = 7;
    public static final int SET_WIFI_SYNC_CONFIG_VALUE = 8;
    public static final int WIFI_SYNC_VALUE = 9;


    @Override
    public final int getNumber() {
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static HSAGenericRequest_ID valueOf(int value) {
      return forNumber(value);
    }

    /**
     * @param value The number of the enum to look for.
     * @return The enum associated with the given number.
     */
    public static HSAGenericRequest_ID forNumber(int value) {
      switch (value) {
        case 1: return GET_METADATA;
        case 2: return GET_FIT_LOG_CONFIG;
        case 3: return SET_FIT_LOG_CONFIG;
        case 4: return GET_FIT_LOG_CAPABILITIES;
        case 5: return GET_FIT_LOG_SOURCE_CONFIG;
        case 6: return SET_FIT_LOG_SOURCE_CONFIG;
        case 7: return GET_WIFI_SYNC_CONFIG;
        case 8: return SET_WIFI_SYNC_CONFIG;
        case 9: return WIFI_SYNC;
        default: return null;
      }
    }

    public static Internal.EnumLiteMap<HSAGenericRequest_ID>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static final Internal.EnumLiteMap<
        HSAGenericRequest_ID> internalValueMap =
          new Internal.EnumLiteMap<HSAGenericRequest_ID>() {
            public HSAGenericRequest_ID findValueByNumber(int number) {
              return HSAGenericRequest_ID.forNumber(number);
            }
          };

    public static Internal.EnumVerifier internalGetVerifier() {
      return HSAGenericRequest_IDVerifier.INSTANCE;
    }

    public static final class HSAGenericRequest_IDVerifier implements
         Internal.EnumVerifier {
      static final Internal.EnumVerifier INSTANCE = new HSAGenericRequest_IDVerifier();

      private HSAGenericRequest_IDVerifier() {
      }

      @Override
      public boolean isInRange(int number) {
        return HSAGenericRequest_ID.forNumber(number) != null;
      }
    }

    private final int value;

    private HSAGenericRequest_ID(int value) {
      this.value = value;
    }
  }

  /**
   * Capability bit flags; each value is a single bit.
   */
  public enum HSAFitLogCapabilities
      implements Internal.EnumLite {
    HRV(0x1),
    ZERO_CROSSING(0x2),
    HEART_RATE(0x4),
    RAW_ACCEL(0x8),
    RAW_PPG(0x10),
    RESPIRATION(0x20),
    SPO2(0x40),
    STEPS(0x80),
    STRESS(0x100),
    HYDRATION(0x200),
    BODY_BATTERY(0x400),
    RAW_GYRO(0x800),
    ACTIGRAPHY(0x1000),
    WRIST_EVENTS(0x2000),
    BBI(0x4000),
    WRIST_TEMP(0x8000),
    ;

    public static final int HRV_VALUE = 0x1;
    public static final int ZERO_CROSSING_VALUE = 0x2;
    public static final int HEART_RATE_VALUE = 0x4;
    public static final int RAW_ACCEL_VALUE = 0x8;
    public static final int RAW_PPG_VALUE = 0x10;
    public static final int RESPIRATION_VALUE = 0x20;
    public static final int SPO2_VALUE = 0x40;
    public static final int STEPS_VALUE = 0x80;
    public static final int STRESS_VALUE = 0x100;
    public static final int HYDRATION_VALUE = 0x200;
    public static final int BODY_BATTERY_VALUE = 0x400;
    public static final int RAW_GYRO_VALUE = 0x800;
    public static final int ACTIGRAPHY_VALUE = 0x1000;
    public static final int WRIST_EVENTS_VALUE = 0x2000;
    public static final int BBI_VALUE = 0x4000;
    public static final int WRIST_TEMP_VALUE = 0x8000;


    @Override
    public final int getNumber() {
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static HSAFitLogCapabilities valueOf(int value) {
      return forNumber(value);
    }

    /**
     * @param value The number of the enum to look for.
     * @return The enum associated with the given number.
     */
    public static HSAFitLogCapabilities forNumber(int value) {
      switch (value) {
        case 0x1: return HRV;
        case 0x2: return ZERO_CROSSING;
        case 0x4: return HEART_RATE;
        case 0x8: return RAW_ACCEL;
        case 0x10: return RAW_PPG;
        case 0x20: return RESPIRATION;
        case 0x40: return SPO2;
        case 0x80: return STEPS;
        case 0x100: return STRESS;
        case 0x200: return HYDRATION;
        case 0x400: return BODY_BATTERY;
        case 0x800: return RAW_GYRO;
        case 0x1000: return ACTIGRAPHY;
        case 0x2000: return WRIST_EVENTS;
        case 0x4000: return BBI;
        case 0x8000: return WRIST_TEMP;
        default: return null;
      }
    }

    public static Internal.EnumLiteMap<HSAFitLogCapabilities>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static final Internal.EnumLiteMap<
        HSAFitLogCapabilities> internalValueMap =
          new Internal.EnumLiteMap<HSAFitLogCapabilities>() {
            public HSAFitLogCapabilities findValueByNumber(int number) {
              return HSAFitLogCapabilities.forNumber(number);
            }
          };

    public static Internal.EnumVerifier internalGetVerifier() {
      return HSAFitLogCapabilitiesVerifier.INSTANCE;
    }

    public static final class HSAFitLogCapabilitiesVerifier implements
         Internal.EnumVerifier {
      static final Internal.EnumVerifier INSTANCE = new HSAFitLogCapabilitiesVerifier();

      private HSAFitLogCapabilitiesVerifier() {
      }

      @Override
      public boolean isInRange(int number) {
        return HSAFitLogCapabilities.forNumber(number) != null;
      }
    }

    private final int value;

    private HSAFitLogCapabilities(int value) {
      this.value = value;
    }
  }

  public static final class HSAMetadata extends
      GeneratedMessageLite<
          HSAMetadata, HSAMetadata.Builder> implements
      HSAMetadataOrBuilder {
    private HSAMetadata() {
      supportedIds_ = emptyIntList();
    }
    private int bitField0_;
    private byte memoizedIsInitialized = 2;
    public static final int HSA_VERSION_FIELD_NUMBER = 1;
    private int hsaVersion_;
    public boolean hasHsaVersion() {
      return ((bitField0_ & 0x00000001) != 0);
    }
    public int getHsaVersion() {
      return hsaVersion_;
    }
    private void setHsaVersion(int value) {
      bitField0_ |= 0x00000001;
      hsaVersion_ = value;
    }
    private void clearHsaVersion() {
      bitField0_ = (bitField0_ & ~0x00000001);
      hsaVersion_ = 0;
    }

    public static final int SUPPORTED_IDS_FIELD_NUMBER = 2;
    private Internal.IntList supportedIds_;
    public java.util.List<Integer>
        getSupportedIdsList() {
      return supportedIds_;
    }
    public int getSupportedIdsCount() {
      return supportedIds_.size();
    }
    public int getSupportedIds(int index) {
      return supportedIds_.getInt(index);
    }
    // Replaces the shared immutable list with a mutable copy before the first change.
    private void ensureSupportedIdsIsMutable() {
      Internal.IntList tmp = supportedIds_;
      if (!tmp.isModifiable()) {
        supportedIds_ =
            GeneratedMessageLite.mutableCopy(tmp);
       }
    }
    private void setSupportedIds(
        int index, int value) {
      ensureSupportedIdsIsMutable();
      supportedIds_.setInt(index, value);
    }
    private void addSupportedIds(int value) {
      ensureSupportedIdsIsMutable();
      supportedIds_.addInt(value);
    }
    private void addAllSupportedIds(
        Iterable<? extends Integer> values) {
      ensureSupportedIdsIsMutable();
      AbstractMessageLite.addAll(
          values, supportedIds_);
    }
    private void clearSupportedIds() {
      supportedIds_ = emptyIntList();
    }

    public static HSAMetadata parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static HSAMetadata parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static HSAMetadata parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static HSAMetadata parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static HSAMetadata parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static HSAMetadata parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static HSAMetadata parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static HSAMetadata parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static HSAMetadata parseDelimitedFrom(InputStream input)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static HSAMetadata parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static HSAMetadata parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static HSAMetadata parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(HSAMetadata prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<
          HSAMetadata, Builder> implements
        HSAMetadataOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      public boolean hasHsaVersion() {
        return instance.hasHsaVersion();
      }
      public int getHsaVersion() {
        return instance.getHsaVersion();
      }
      public Builder setHsaVersion(int value) {
        copyOnWrite();
        instance.setHsaVersion(value);
        return this;
      }
      public Builder clearHsaVersion() {
        copyOnWrite();
        instance.clearHsaVersion();
        return this;
      }

      public java.util.List<Integer>
          getSupportedIdsList() {
        return java.util.Collections.unmodifiableList(
            instance.getSupportedIdsList());
      }
      public int getSupportedIdsCount() {
        return instance.getSupportedIdsCount();
      }
      public int getSupportedIds(int index) {
        return instance.getSupportedIds(index);
      }
      public Builder setSupportedIds(
          int index, int value) {
        copyOnWrite();
        instance.setSupportedIds(index, value);
        return this;
      }
      public Builder addSupportedIds(int value) {
        copyOnWrite();
        instance.addSupportedIds(value);
        return this;
      }
      public Builder addAllSupportedIds(
          Iterable<? extends Integer> values) {
        copyOnWrite();
        instance.addAllSupportedIds(values);
        return this;
      }
      public Builder clearSupportedIds() {
        copyOnWrite();
        instance.clearSupportedIds();
        return this;
      }
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    public final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new HSAMetadata();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
              "bitField0_",
              "hsaVersion_",
              "supportedIds_",
            };
            // Encoded field layout read by the lite runtime.
            String info =
                "\u0001\u0002\u0000\u0001\u0001\u0002\u0002\u0000\u0001\u0001\u0001\u150b\u0000" +
                "\u0002\u001d";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          Parser<HSAMetadata> parser = PARSER;
          if (parser == null) {
            synchronized (HSAMetadata.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<HSAMetadata>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
      }
      case GET_MEMOIZED_IS_INITIALIZED: {
        return memoizedIsInitialized;
      }
      case SET_MEMOIZED_IS_INITIALIZED: {
        memoizedIsInitialized = arg0 == null ? (byte) 0 : (byte) 1;
        return null;
      }
      }
      throw new UnsupportedOperationException();
    }


    private static final HSAMetadata DEFAULT_INSTANCE;
    static {
      HSAMetadata defaultInstance = new HSAMetadata();
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(
        HSAMetadata.class, defaultInstance);
    }

    public static HSAMetadata getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<HSAMetadata> PARSER;

    public static Parser<HSAMetadata> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface HSAMetadataOrBuilder extends
      MessageLiteOrBuilder {

    boolean hasHsaVersion();
    int getHsaVersion();

    java.util.List<Integer> getSupportedIdsList();
    int getSupportedIdsCount();
    int getSupportedIds(int index);
  }

  public static final class HSAFitLogConfig extends
      GeneratedMessageLite<
          HSAFitLogConfig, HSAFitLogConfig.Builder> implements
      HSAFitLogConfigOrBuilder {
    private HSAFitLogConfig() {
      zcrossDeadbandMg_ = 50;
      this.accelAllowSleep_ = true;
      actigraphyConfig_ = emptyProtobufList();
    }
    private int bitField0_;
    private byte memoizedIsInitialized = 2;
    public static final int ZCROSS__DEADBAND_ENABLE_FIELD_NUMBER = 1;
    private boolean zcrossDeadbandEnable_;
    public boolean hasZcrossDeadbandEnable() {
      return ((bitField0_ & 0x00000001) != 0);
    }
    public boolean getZcrossDeadbandEnable() {
      return zcrossDeadbandEnable_;
    }
    private void setZcrossDeadbandEnable(boolean value) {
      bitField0_ |= 0x00000001;
      zcrossDeadbandEnable_ = value;
    }
    private void clearZcrossDeadbandEnable() {
      bitField0_ = (bitField0_ & ~0x00000001);
      zcrossDeadbandEnable_ = false;
    }

    public static final int ZCROSS__DEADBAND_MG_FIELD_NUMBER = 2;
    private int zcrossDeadbandMg_;
    public boolean hasZcrossDeadbandMg() {
      return ((bitField0_ & 0x00000002) != 0);
    }
    public int getZcrossDeadbandMg() {
      return zcrossDeadbandMg_;
    }
    private void setZcrossDeadbandMg(int value) {
      bitField0_ |= 0x00000002;
      zcrossDeadbandMg_ = value;
    }
    private void clearZcrossDeadbandMg() {
      bitField0_ = (bitField0_ & ~0x00000002);
      zcrossDeadbandMg_ = 50;
    }

    public static final int ACCEL__ALLOW_SLEEP_FIELD_NUMBER = 3;
    private boolean accelAllowSleep_;
    public boolean hasAccelAllowSleep() {
      return ((bitField0_ & 0x00000004) != 0);
    }
    public boolean getAccelAllowSleep() {
      return accelAllowSleep_;
    }
    private void setAccelAllowSleep(boolean value) {
      bitField0_ |= 0x00000004;
      accelAllowSleep_ = value;
    }
    private void clearAccelAllowSleep() {
      bitField0_ = (bitField0_ & ~0x00000004);
      accelAllowSleep_ = true;
    }

    public static final int ACTIGRAPHY_CONFIG_FIELD_NUMBER = 4;
    private Internal.ProtobufList<HSAActigraphyConfig> actigraphyConfig_;
    public java.util.List<HSAActigraphyConfig> getActigraphyConfigList() {
      return actigraphyConfig_;
    }
    public java.util.List<? extends HSAActigraphyConfigOrBuilder>
        getActigraphyConfigOrBuilderList() {
      return actigraphyConfig_;
    }
    public int getActigraphyConfigCount() {
      return actigraphyConfig_.size();
    }
    public HSAActigraphyConfig getActigraphyConfig(int index) {
      return actigraphyConfig_.get(index);
    }
    public HSAActigraphyConfigOrBuilder getActigraphyConfigOrBuilder(
        int index) {
      return actigraphyConfig_.get(index);
    }
    // Replaces the shared immutable list with a mutable copy before the first change.
    private void ensureActigraphyConfigIsMutable() {
      Internal.ProtobufList<HSAActigraphyConfig> tmp = actigraphyConfig_;
      if (!tmp.isModifiable()) {
        actigraphyConfig_ =
            GeneratedMessageLite.mutableCopy(tmp);
       }
    }
    private void setActigraphyConfig(
        int index, HSAActigraphyConfig value) {
      value.getClass();  // null check
      ensureActigraphyConfigIsMutable();
      actigraphyConfig_.set(index, value);
    }
    private void addActigraphyConfig(HSAActigraphyConfig value) {
      value.getClass();  // null check
      ensureActigraphyConfigIsMutable();
      actigraphyConfig_.add(value);
    }
    private void addActigraphyConfig(
        int index, HSAActigraphyConfig value) {
      value.getClass();  // null check
      ensureActigraphyConfigIsMutable();
      actigraphyConfig_.add(index, value);
    }
    private void addAllActigraphyConfig(
        Iterable<? extends HSAActigraphyConfig> values) {
      ensureActigraphyConfigIsMutable();
      AbstractMessageLite.addAll(
          values, actigraphyConfig_);
    }
    private void clearActigraphyConfig() {
      actigraphyConfig_ = emptyProtobufList();
    }
    private void removeActigraphyConfig(int index) {
      ensureActigraphyConfigIsMutable();
      actigraphyConfig_.remove(index);
    }

    public static HSAFitLogConfig parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static HSAFitLogConfig parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static HSAFitLogConfig parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static HSAFitLogConfig parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static HSAFitLogConfig parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static HSAFitLogConfig parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static HSAFitLogConfig parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static HSAFitLogConfig parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static HSAFitLogConfig parseDelimitedFrom(InputStream input)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static HSAFitLogConfig parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static HSAFitLogConfig parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static HSAFitLogConfig parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(HSAFitLogConfig prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<
          HSAFitLogConfig, Builder> implements
        HSAFitLogConfigOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      public boolean hasZcrossDeadbandEnable() {
        return instance.hasZcrossDeadbandEnable();
      }
      public boolean getZcrossDeadbandEnable() {
        return instance.getZcrossDeadbandEnable();
      }
      public Builder setZcrossDeadbandEnable(boolean value) {
        copyOnWrite();
        instance.setZcrossDeadbandEnable(value);
        return this;
      }
      public Builder clearZcrossDeadbandEnable() {
        copyOnWrite();
        instance.clearZcrossDeadbandEnable();
        return this;
      }

      public boolean hasZcrossDeadbandMg() {
        return instance.hasZcrossDeadbandMg();
      }
      public int getZcrossDeadbandMg() {
        return instance.getZcrossDeadbandMg();
      }
      public Builder setZcrossDeadbandMg(int value) {
        copyOnWrite();
        instance.setZcrossDeadbandMg(value);
        return this;
      }
      public Builder clearZcrossDeadbandMg() {
        copyOnWrite();
        instance.clearZcrossDeadbandMg();
        return this;
      }

      public boolean hasAccelAllowSleep() {
        return instance.hasAccelAllowSleep();
      }
      public boolean getAccelAllowSleep() {
        return instance.getAccelAllowSleep();
      }
      public Builder setAccelAllowSleep(boolean value) {
        copyOnWrite();
        instance.setAccelAllowSleep(value);
        return this;
      }
      public Builder clearAccelAllowSleep() {
        copyOnWrite();
        instance.clearAccelAllowSleep();
        return this;
      }

      public java.util.List<HSAActigraphyConfig> getActigraphyConfigList() {
        return java.util.Collections.unmodifiableList(
            instance.getActigraphyConfigList());
      }
      public int getActigraphyConfigCount() {
        return instance.getActigraphyConfigCount();
      }
      public HSAActigraphyConfig getActigraphyConfig(int index) {
        return instance.getActigraphyConfig(index);
      }
      public Builder setActigraphyConfig(
          int index, HSAActigraphyConfig value) {
        copyOnWrite();
        instance.setActigraphyConfig(index, value);
        return this;
      }
      public Builder setActigraphyConfig(
          int index, HSAActigraphyConfig.Builder builderForValue) {
        copyOnWrite();
        instance.setActigraphyConfig(index, builderForValue.build());
        return this;
      }
      public Builder addActigraphyConfig(HSAActigraphyConfig value) {
        copyOnWrite();
        instance.addActigraphyConfig(value);
        return this;
      }
      public Builder addActigraphyConfig(
          int index, HSAActigraphyConfig value) {
        copyOnWrite();
        instance.addActigraphyConfig(index, value);
        return this;
      }
      public Builder addActigraphyConfig(
          HSAActigraphyConfig.Builder builderForValue) {
        copyOnWrite();
        instance.addActigraphyConfig(builderForValue.build());
        return this;
      }
      public Builder addActigraphyConfig(
          int index, HSAActigraphyConfig.Builder builderForValue) {
        copyOnWrite();
        instance.addActigraphyConfig(index, builderForValue.build());
        return this;
      }
      public Builder addAllActigraphyConfig(
          Iterable<? extends HSAActigraphyConfig> values) {
        copyOnWrite();
        instance.addAllActigraphyConfig(values);
        return this;
      }
      public Builder clearActigraphyConfig() {
        copyOnWrite();
        instance.clearActigraphyConfig();
        return this;
      }
      public Builder removeActigraphyConfig(int index) {
        copyOnWrite();
        instance.removeActigraphyConfig(index);
        return this;
      }
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    public final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new HSAFitLogConfig();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
              "bitField0_",
              "zcrossDeadbandEnable_",
              "zcrossDeadbandMg_",
              "accelAllowSleep_",
              "actigraphyConfig_",
              HSAActigraphyConfig.class,
            };
            // Encoded field layout read by the lite runtime.
            String info =
                "\u0001\u0004\u0000\u0001\u0001\u0004\u0004\u0000\u0001\u0001\u0001\u1007\u0000" +
                "\u0002\u100b\u0001\u0003\u1007\u0002\u0004\u041b";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          Parser<HSAFitLogConfig> parser = PARSER;
          if (parser == null) {
            synchronized (HSAFitLogConfig.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<HSAFitLogConfig>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
      }
      case GET_MEMOIZED_IS_INITIALIZED: {
        return memoizedIsInitialized;
      }
      case SET_MEMOIZED_IS_INITIALIZED: {
        memoizedIsInitialized = arg0 == null ? (byte) 0 : (byte) 1;
        return null;
      }
      }
      throw new UnsupportedOperationException();
    }


    private static final HSAFitLogConfig DEFAULT_INSTANCE;
    static {
      HSAFitLogConfig defaultInstance = new HSAFitLogConfig();
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(
        HSAFitLogConfig.class, defaultInstance);
    }

    public static HSAFitLogConfig getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<HSAFitLogConfig> PARSER;

    public static Parser<HSAFitLogConfig> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface HSAFitLogConfigOrBuilder extends
      MessageLiteOrBuilder {

    boolean hasZcrossDeadbandEnable();
    boolean getZcrossDeadbandEnable();

    boolean hasZcrossDeadbandMg();
    int getZcrossDeadbandMg();

    boolean hasAccelAllowSleep();
    boolean getAccelAllowSleep();

    java.util.List<HSAActigraphyConfig> 
        getActigraphyConfigList();
    HSAActigraphyConfig getActigraphyConfig(int index);
    int getActigraphyConfigCount();
  }

  public static final class HSAActigraphyConfig extends
      GeneratedMessageLite<
          HSAActigraphyConfig, HSAActigraphyConfig.Builder> implements
      HSAActigraphyConfigOrBuilder {
    private HSAActigraphyConfig() {
      filter_ = emptyProtobufList();
    }
    private int bitField0_;
    private byte memoizedIsInitialized = 2;
    public static final int FILTER_FIELD_NUMBER = 1;
    private Internal.ProtobufList<HSAActigraphyFilterConfig> filter_;
    public java.util.List<HSAActigraphyFilterConfig> getFilterList() {
      return filter_;
    }
    public java.util.List<? extends HSAActigraphyFilterConfigOrBuilder>
        getFilterOrBuilderList() {
      return filter_;
    }
    public int getFilterCount() {
      return filter_.size();
    }
    public HSAActigraphyFilterConfig getFilter(int index) {
      return filter_.get(index);
    }
    public HSAActigraphyFilterConfigOrBuilder getFilterOrBuilder(
        int index) {
      return filter_.get(index);
    }
    // Replaces the shared immutable list with a mutable copy before the first change.
    private void ensureFilterIsMutable() {
      Internal.ProtobufList<HSAActigraphyFilterConfig> tmp = filter_;
      if (!tmp.isModifiable()) {
        filter_ =
            GeneratedMessageLite.mutableCopy(tmp);
       }
    }
    private void setFilter(
        int index, HSAActigraphyFilterConfig value) {
      value.getClass();  // null check
      ensureFilterIsMutable();
      filter_.set(index, value);
    }
    private void addFilter(HSAActigraphyFilterConfig value) {
      value.getClass();  // null check
      ensureFilterIsMutable();
      filter_.add(value);
    }
    private void addFilter(
        int index, HSAActigraphyFilterConfig value) {
      value.getClass();  // null check
      ensureFilterIsMutable();
      filter_.add(index, value);
    }
    private void addAllFilter(
        Iterable<? extends HSAActigraphyFilterConfig> values) {
      ensureFilterIsMutable();
      AbstractMessageLite.addAll(
          values, filter_);
    }
    private void clearFilter() {
      filter_ = emptyProtobufList();
    }
    private void removeFilter(int index) {
      ensureFilterIsMutable();
      filter_.remove(index);
    }

    public static final int FILTER_BEFORE_MAG_FIELD_NUMBER = 2;
    private boolean filterBeforeMag_;
    public boolean hasFilterBeforeMag() {
      return ((bitField0_ & 0x00000001) != 0);
    }
    public boolean getFilterBeforeMag() {
      return filterBeforeMag_;
    }
    private void setFilterBeforeMag(boolean value) {
      bitField0_ |= 0x00000001;
      filterBeforeMag_ = value;
    }
    private void clearFilterBeforeMag() {
      bitField0_ = (bitField0_ & ~0x00000001);
      filterBeforeMag_ = false;
    }

    public static final int ZCROSS_THRESHOLD_MG_FIELD_NUMBER = 3;
    private int zcrossThresholdMg_;
    public boolean hasZcrossThresholdMg() {
      return ((bitField0_ & 0x00000002) != 0);
    }
    public int getZcrossThresholdMg() {
      return zcrossThresholdMg_;
    }
    private void setZcrossThresholdMg(int value) {
      bitField0_ |= 0x00000002;
      zcrossThresholdMg_ = value;
    }
    private void clearZcrossThresholdMg() {
      bitField0_ = (bitField0_ & ~0x00000002);
      zcrossThresholdMg_ = 0;
    }

    public static final int ENERGY_THRESHOLD_MG_FIELD_NUMBER = 4;
    private int energyThresholdMg_;
    public boolean hasEnergyThresholdMg() {
      return ((bitField0_ & 0x00000004) != 0);
    }
    public int getEnergyThresholdMg() {
      return energyThresholdMg_;
    }
    private void setEnergyThresholdMg(int value) {
      bitField0_ |= 0x00000004;
      energyThresholdMg_ = value;
    }
    private void clearEnergyThresholdMg() {
      bitField0_ = (bitField0_ & ~0x00000004);
      energyThresholdMg_ = 0;
    }

    public static final int TAT_THRESHOLD_MG_FIELD_NUMBER = 5;
    private int tatThresholdMg_;
    public boolean hasTatThresholdMg() {
      return ((bitField0_ & 0x00000008) != 0);
    }
    public int getTatThresholdMg() {
      return tatThresholdMg_;
    }
    private void setTatThresholdMg(int value) {
      bitField0_ |= 0x00000008;
      tatThresholdMg_ = value;
    }
    private void clearTatThresholdMg() {
      bitField0_ = (bitField0_ & ~0x00000008);
      tatThresholdMg_ = 0;
    }

    public static HSAActigraphyConfig parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static HSAActigraphyConfig parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static HSAActigraphyConfig parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static HSAActigraphyConfig parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static HSAActigraphyConfig parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static HSAActigraphyConfig parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static HSAActigraphyConfig parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static HSAActigraphyConfig parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static HSAActigraphyConfig parseDelimitedFrom(InputStream input)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static HSAActigraphyConfig parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static HSAActigraphyConfig parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static HSAActigraphyConfig parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(HSAActigraphyConfig prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<
          HSAActigraphyConfig, Builder> implements
        HSAActigraphyConfigOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      public java.util.List<HSAActigraphyFilterConfig> getFilterList() {
        return java.util.Collections.unmodifiableList(
            instance.getFilterList());
      }
      public int getFilterCount() {
        return instance.getFilterCount();
      }
      public HSAActigraphyFilterConfig getFilter(int index) {
        return instance.getFilter(index);
      }
      public Builder setFilter(
          int index, HSAActigraphyFilterConfig value) {
        copyOnWrite();
        instance.setFilter(index, value);
        return this;
      }
      public Builder setFilter(
          int index, HSAActigraphyFilterConfig.Builder builderForValue) {
        copyOnWrite();
        instance.setFilter(index, builderForValue.build());
        return this;
      }
      public Builder addFilter(HSAActigraphyFilterConfig value) {
        copyOnWrite();
        instance.addFilter(value);
        return this;
      }
      public Builder addFilter(
          int index, HSAActigraphyFilterConfig value) {
        copyOnWrite();
        instance.addFilter(index, value);
        return this;
      }
      public Builder addFilter(
          HSAActigraphyFilterConfig.Builder builderForValue) {
        copyOnWrite();
        instance.addFilter(builderForValue.build());
        return this;
      }
      public Builder addFilter(
          int index, HSAActigraphyFilterConfig.Builder builderForValue) {
        copyOnWrite();
        instance.addFilter(index, builderForValue.build());
        return this;
      }
      public Builder addAllFilter(
          Iterable<? extends HSAActigraphyFilterConfig> values) {
        copyOnWrite();
        instance.addAllFilter(values);
        return this;
      }
      public Builder clearFilter() {
        copyOnWrite();
        instance.clearFilter();
        return this;
      }
      public Builder removeFilter(int index) {
        copyOnWrite();
        instance.removeFilter(index);
        return this;
      }

      public boolean hasFilterBeforeMag() {
        return instance.hasFilterBeforeMag();
      }
      public boolean getFilterBeforeMag() {
        return instance.getFilterBeforeMag();
      }
      public Builder setFilterBeforeMag(boolean value) {
        copyOnWrite();
        instance.setFilterBeforeMag(value);
        return this;
      }
      public Builder clearFilterBeforeMag() {
        copyOnWrite();
        instance.clearFilterBeforeMag();
        return this;
      }

      public boolean hasZcrossThresholdMg() {
        return instance.hasZcrossThresholdMg();
      }
      public int getZcrossThresholdMg() {
        return instance.getZcrossThresholdMg();
      }
      public Builder setZcrossThresholdMg(int value) {
        copyOnWrite();
        instance.setZcrossThresholdMg(value);
        return this;
      }
      public Builder clearZcrossThresholdMg() {
        copyOnWrite();
        instance.clearZcrossThresholdMg();
        return this;
      }

      public boolean hasEnergyThresholdMg() {
        return instance.hasEnergyThresholdMg();
      }
      public int getEnergyThresholdMg() {
        return instance.getEnergyThresholdMg();
      }
      public Builder setEnergyThresholdMg(int value) {
        copyOnWrite();
        instance.setEnergyThresholdMg(value);
        return this;
      }
      public Builder clearEnergyThresholdMg() {
        copyOnWrite();
        instance.clearEnergyThresholdMg();
        return this;
      }

      public boolean hasTatThresholdMg() {
        return instance.hasTatThresholdMg();
      }
      public int getTatThresholdMg() {
        return instance.getTatThresholdMg();
      }
      public Builder setTatThresholdMg(int value) {
        copyOnWrite();
        instance.setTatThresholdMg(value);
        return this;
      }
      public Builder clearTatThresholdMg() {
        copyOnWrite();
        instance.clearTatThresholdMg();
        return this;
      }
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    public final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new HSAActigraphyConfig();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
              "bitField0_",
              "filter_",
              HSAActigraphyFilterConfig.class,
              "filterBeforeMag_",
              "zcrossThresholdMg_",
              "energyThresholdMg_",
              "tatThresholdMg_",
            };
            // Encoded field layout read by the lite runtime.
            String info =
                "\u0001\u0005\u0000\u0001\u0001\u0005\u0005\u0000\u0001\u0001\u0001\u041b\u0002" +
                "\u1007\u0000\u0003\u100b\u0001\u0004\u100b\u0002\u0005\u100b\u0003";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          Parser<HSAActigraphyConfig> parser = PARSER;
          if (parser == null) {
            synchronized (HSAActigraphyConfig.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<HSAActigraphyConfig>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
      }
      case GET_MEMOIZED_IS_INITIALIZED: {
        return memoizedIsInitialized;
      }
      case SET_MEMOIZED_IS_INITIALIZED: {
        memoizedIsInitialized = arg0 == null ? (byte) 0 : (byte) 1;
        return null;
      }
      }
      throw new UnsupportedOperationException();
    }


    private static final HSAActigraphyConfig DEFAULT_INSTANCE;
    static {
      HSAActigraphyConfig defaultInstance = new HSAActigraphyConfig();
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(
        HSAActigraphyConfig.class, defaultInstance);
    }

    public static HSAActigraphyConfig getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<HSAActigraphyConfig> PARSER;

    public static Parser<HSAActigraphyConfig> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface HSAActigraphyConfigOrBuilder extends
      MessageLiteOrBuilder {

    java.util.List<HSAActigraphyFilterConfig> 
        getFilterList();
    HSAActigraphyFilterConfig getFilter(int index);
    int getFilterCount();

    boolean hasFilterBeforeMag();
    boolean getFilterBeforeMag();

    boolean hasZcrossThresholdMg();
    int getZcrossThresholdMg();

    boolean hasEnergyThresholdMg();
    int getEnergyThresholdMg();

    boolean hasTatThresholdMg();
    int getTatThresholdMg();
  }

  public static final class HSAActigraphyFilterConfig extends
      GeneratedMessageLite<
          HSAActigraphyFilterConfig, HSAActigraphyFilterConfig.Builder> implements
      HSAActigraphyFilterConfigOrBuilder {
    private HSAActigraphyFilterConfig() {
      b0_ = 1F;
    }
    private int bitField0_;
    private byte memoizedIsInitialized = 2;
    public static final int A1_FIELD_NUMBER = 1;
    private float a1_;
    public boolean hasA1() {
      return ((bitField0_ & 0x00000001) != 0);
    }
    public float getA1() {
      return a1_;
    }
    private void setA1(float value) {
      bitField0_ |= 0x00000001;
      a1_ = value;
    }
    private void clearA1() {
      bitField0_ = (bitField0_ & ~0x00000001);
      a1_ = 0F;
    }

    public static final int A2_FIELD_NUMBER = 2;
    private float a2_;
    public boolean hasA2() {
      return ((bitField0_ & 0x00000002) != 0);
    }
    public float getA2() {
      return a2_;
    }
    private void setA2(float value) {
      bitField0_ |= 0x00000002;
      a2_ = value;
    }
    private void clearA2() {
      bitField0_ = (bitField0_ & ~0x00000002);
      a2_ = 0F;
    }

    public static final int B0_FIELD_NUMBER = 3;
    private float b0_;
    public boolean hasB0() {
      return ((bitField0_ & 0x00000004) != 0);
    }
    public float getB0() {
      return b0_;
    }
    private void setB0(float value) {
      bitField0_ |= 0x00000004;
      b0_ = value;
    }
    private void clearB0() {
      bitField0_ = (bitField0_ & ~0x00000004);
      b0_ = 1F;
    }

    public static final int B1_FIELD_NUMBER = 4;
    private float b1_;
    public boolean hasB1() {
      return ((bitField0_ & 0x00000008) != 0);
    }
    public float getB1() {
      return b1_;
    }
    private void setB1(float value) {
      bitField0_ |= 0x00000008;
      b1_ = value;
    }
    private void clearB1() {
      bitField0_ = (bitField0_ & ~0x00000008);
      b1_ = 0F;
    }

    public static final int B2_FIELD_NUMBER = 5;
    private float b2_;
    public boolean hasB2() {
      return ((bitField0_ & 0x00000010) != 0);
    }
    public float getB2() {
      return b2_;
    }
    private void setB2(float value) {
      bitField0_ |= 0x00000010;
      b2_ = value;
    }
    private void clearB2() {
      bitField0_ = (bitField0_ & ~0x00000010);
      b2_ = 0F;
    }

    public static HSAActigraphyFilterConfig parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static HSAActigraphyFilterConfig parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static HSAActigraphyFilterConfig parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static HSAActigraphyFilterConfig parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static HSAActigraphyFilterConfig parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static HSAActigraphyFilterConfig parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static HSAActigraphyFilterConfig parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static HSAActigraphyFilterConfig parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static HSAActigraphyFilterConfig parseDelimitedFrom(InputStream input)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static HSAActigraphyFilterConfig parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static HSAActigraphyFilterConfig parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static HSAActigraphyFilterConfig parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(HSAActigraphyFilterConfig prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<
          HSAActigraphyFilterConfig, Builder> implements
        HSAActigraphyFilterConfigOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      public boolean hasA1() {
        return instance.hasA1();
      }
      public float getA1() {
        return instance.getA1();
      }
      public Builder setA1(float value) {
        copyOnWrite();
        instance.setA1(value);
        return this;
      }
      public Builder clearA1() {
        copyOnWrite();
        instance.clearA1();
        return this;
      }

      public boolean hasA2() {
        return instance.hasA2();
      }
      public float getA2() {
        return instance.getA2();
      }
      public Builder setA2(float value) {
        copyOnWrite();
        instance.setA2(value);
        return this;
      }
      public Builder clearA2() {
        copyOnWrite();
        instance.clearA2();
        return this;
      }

      public boolean hasB0() {
        return instance.hasB0();
      }
      public float getB0() {
        return instance.getB0();
      }
      public Builder setB0(float value) {
        copyOnWrite();
        instance.setB0(value);
        return this;
      }
      public Builder clearB0() {
        copyOnWrite();
        instance.clearB0();
        return this;
      }

      public boolean hasB1() {
        return instance.hasB1();
      }
      public float getB1() {
        return instance.getB1();
      }
      public Builder setB1(float value) {
        copyOnWrite();
        instance.setB1(value);
        return this;
      }
      public Builder clearB1() {
        copyOnWrite();
        instance.clearB1();
        return this;
      }

      public boolean hasB2() {
        return instance.hasB2();
      }
      public float getB2() {
        return instance.getB2();
      }
      public Builder setB2(float value) {
        copyOnWrite();
        instance.setB2(value);
        return this;
      }
      public Builder clearB2() {
        copyOnWrite();
        instance.clearB2();
        return this;
      }
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    public final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new HSAActigraphyFilterConfig();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
              "bitField0_",
              "a1_",
              "a2_",
              "b0_",
              "b1_",
              "b2_",
            };
            // Encoded field layout read by the lite runtime.
            String info =
                "\u0001\u0005\u0000\u0001\u0001\u0005\u0005\u0000\u0000\u0005\u0001\u1501\u0000" +
                "\u0002\u1501\u0001\u0003\u1501\u0002\u0004\u1501\u0003\u0005\u1501\u0004";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          Parser<HSAActigraphyFilterConfig> parser = PARSER;
          if (parser == null) {
            synchronized (HSAActigraphyFilterConfig.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<HSAActigraphyFilterConfig>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
      }
      case GET_MEMOIZED_IS_INITIALIZED: {
        return memoizedIsInitialized;
      }
      case SET_MEMOIZED_IS_INITIALIZED: {
        memoizedIsInitialized = arg0 == null ? (byte) 0 : (byte) 1;
        return null;
      }
      }
      throw new UnsupportedOperationException();
    }


    private static final HSAActigraphyFilterConfig DEFAULT_INSTANCE;
    static {
      HSAActigraphyFilterConfig defaultInstance = new HSAActigraphyFilterConfig();
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(
        HSAActigraphyFilterConfig.class, defaultInstance);
    }

    public static HSAActigraphyFilterConfig getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<HSAActigraphyFilterConfig> PARSER;

    public static Parser<HSAActigraphyFilterConfig> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface HSAActigraphyFilterConfigOrBuilder extends
      MessageLiteOrBuilder {

    boolean hasA1();
    float getA1();

    boolean hasA2();
    float getA2();

    boolean hasB0();
    float getB0();

    boolean hasB1();
    float getB1();

    boolean hasB2();
    float getB2();
  }

  public static final class HSAFitLogSourceConfig extends
      GeneratedMessageLite<
          HSAFitLogSourceConfig, HSAFitLogSourceConfig.Builder> implements
      HSAFitLogSourceConfigOrBuilder {
    private HSAFitLogSourceConfig() {
      source_ = 0;
    }
    private int bitField0_;
    private byte memoizedIsInitialized = 2;
    public static final int STATE_FIELD_NUMBER = 1;
    private boolean state_;
    public boolean hasState() {
      return ((bitField0_ & 0x00000001) != 0);
    }
    public boolean getState() {
      return state_;
    }
    private void setState(boolean value) {
      bitField0_ |= 0x00000001;
      state_ = value;
    }
    private void clearState() {
      bitField0_ = (bitField0_ & ~0x00000001);
      state_ = false;
    }

    public static final int SOURCE_FIELD_NUMBER = 2;
    private int source_;
    public boolean hasSource() {
      return ((bitField0_ & 0x00000002) != 0);
    }
    public SourceType getSource() {
      SourceType result = SourceType.forNumber(source_);
      return result == null ? SourceType.HRV : result;
    }
    private void setSource(SourceType value) {
      source_ = value.getNumber();
      bitField0_ |= 0x00000002;
    }
    private void clearSource() {
      bitField0_ = (bitField0_ & ~0x00000002);
      source_ = 0;
    }

    public static final int PROCESSING_INTERVAL_FIELD_NUMBER = 3;
    private int processingInterval_;
    public boolean hasProcessingInterval() {
      return ((bitField0_ & 0x00000004) != 0);
    }
    public int getProcessingInterval() {
      return processingInterval_;
    }
    private void setProcessingInterval(int value) {
      bitField0_ |= 0x00000004;
      processingInterval_ = value;
    }
    private void clearProcessingInterval() {
      bitField0_ = (bitField0_ & ~0x00000004);
      processingInterval_ = 0;
    }

    public static HSAFitLogSourceConfig parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static HSAFitLogSourceConfig parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static HSAFitLogSourceConfig parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static HSAFitLogSourceConfig parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static HSAFitLogSourceConfig parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static HSAFitLogSourceConfig parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static HSAFitLogSourceConfig parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static HSAFitLogSourceConfig parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static HSAFitLogSourceConfig parseDelimitedFrom(InputStream input)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static HSAFitLogSourceConfig parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static HSAFitLogSourceConfig parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static HSAFitLogSourceConfig parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(HSAFitLogSourceConfig prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<
          HSAFitLogSourceConfig, Builder> implements
        HSAFitLogSourceConfigOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      public boolean hasState() {
        return instance.hasState();
      }
      public boolean getState() {
        return instance.getState();
      }
      public Builder setState(boolean value) {
        copyOnWrite();
        instance.setState(value);
        return this;
      }
      public Builder clearState() {
        copyOnWrite();
        instance.clearState();
        return this;
      }

      public boolean hasSource() {
        return instance.hasSource();
      }
      public SourceType getSource() {
        return instance.getSource();
      }
      public Builder setSource(SourceType value) {
        copyOnWrite();
        instance.setSource(value);
        return this;
      }
      public Builder clearSource() {
        copyOnWrite();
        instance.clearSource();
        return this;
      }

      public boolean hasProcessingInterval() {
        return instance.hasProcessingInterval();
      }
      public int getProcessingInterval() {
        return instance.getProcessingInterval();
      }
      public Builder setProcessingInterval(int value) {
        copyOnWrite();
        instance.setProcessingInterval(value);
        return this;
      }
      public Builder clearProcessingInterval() {
        copyOnWrite();
        instance.clearProcessingInterval();
        return this;
      }
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    public final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new HSAFitLogSourceConfig();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
              "bitField0_",
              "state_",
              "source_",
              SourceType.internalGetVerifier(),
              "processingInterval_",
            };
            // Encoded field layout read by the lite runtime.
            String info =
                "\u0001\u0003\u0000\u0001\u0001\u0003\u0003\u0000\u0000\u0001\u0001\u1007\u0000" +
                "\u0002\u150c\u0001\u0003\u100b\u0002";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          Parser<HSAFitLogSourceConfig> parser = PARSER;
          if (parser == null) {
            synchronized (HSAFitLogSourceConfig.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<HSAFitLogSourceConfig>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
      }
      case GET_MEMOIZED_IS_INITIALIZED: {
        return memoizedIsInitialized;
      }
      case SET_MEMOIZED_IS_INITIALIZED: {
        memoizedIsInitialized = arg0 == null ? (byte) 0 : (byte) 1;
        return null;
      }
      }
      throw new UnsupportedOperationException();
    }


    public enum SourceType
        implements Internal.EnumLite {
      HRV(0),
      ZERO_CROSSING(1),
      HEART_RATE(2),
      RAW_ACCEL(3),
      RAW_PPG(4),
      RESPIRATION(5),
      SPO2(6),
      STEPS(7),
      STRESS(8),
      HYDRATION(9),
      BODY_BATTERY(10),
      RAW_GYRO(11),
      ACTIGRAPHY_1(12),
      ACTIGRAPHY_2(13),
      ACTIGRAPHY_3(14),
      EVENTS(15),
      BBI(16),
      WRIST_TEMP(17),
      ;

      public static final int HRV_VALUE = 0;
      public static final int ZERO_CROSSING_VALUE = 1;
      public static final int HEART_RATE_VALUE = 2;
      public static final int RAW_ACCEL_VALUE = 3;
      public static final int RAW_PPG_VALUE = 4;
      public static final int RESPIRATION_VALUE = 5;
      public static final int SPO2_VALUE = 6;
      public static final int STEPS_VALUE = 7;
      public static final int STRESS_VALUE = 8;
      public static final int HYDRATION_VALUE = 9;
      public static final int BODY_BATTERY_VALUE = 10;
      public static final int RAW_GYRO_VALUE = 11;
      public static final int ACTIGRAPHY_1_VALUE = 12;
      public static final int ACTIGRAPHY_2_VALUE = 13;
      public static final int ACTIGRAPHY_3_VALUE = 14;
      public static final int EVENTS_VALUE = 15;
      public static final int BBI_VALUE = 16;
      public static final int WRIST_TEMP_VALUE = 17;


      @Override
      public final int getNumber() {
        return value;
      }

      /**
       * @deprecated Use {@link #forNumber(int)} instead.
       */
      @Deprecated
      public static SourceType valueOf(int value) {
        return forNumber(value);
      }

      /**
       * @param value The number of the enum to look for.
       * @return The enum associated with the given number.
       */
      public static SourceType forNumber(int value) {
        switch (value) {
          case 0: return HRV;
          case 1: return ZERO_CROSSING;
          case 2: return HEART_RATE;
          case 3: return RAW_ACCEL;
          case 4: return RAW_PPG;
          case 5: return RESPIRATION;
          case 6: return SPO2;
          case 7: return STEPS;
          case 8: return STRESS;
          case 9: return HYDRATION;
          case 10: return BODY_BATTERY;
          case 11: return RAW_GYRO;
          case 12: return ACTIGRAPHY_1;
          case 13: return ACTIGRAPHY_2;
          case 14: return ACTIGRAPHY_3;
          case 15: return EVENTS;
          case 16: return BBI;
          case 17: return WRIST_TEMP;
          default: return null;
        }
      }

      public static Internal.EnumLiteMap<SourceType>
          internalGetValueMap() {
        return internalValueMap;
      }
      private static final Internal.EnumLiteMap<
          SourceType> internalValueMap =
            new Internal.EnumLiteMap<SourceType>() {
              public SourceType findValueByNumber(int number) {
                return SourceType.forNumber(number);
              }
            };

      public static Internal.EnumVerifier internalGetVerifier() {
        return SourceTypeVerifier.INSTANCE;
      }

      public static final class SourceTypeVerifier implements
           Internal.EnumVerifier {
        static final Internal.EnumVerifier INSTANCE = new SourceTypeVerifier();

        private SourceTypeVerifier() {
        }

        @Override
        public boolean isInRange(int number) {
          return SourceType.forNumber(number) != null;
        }
      }

      private final int value;

      private SourceType(int value) {
        this.value = value;
      }
    }

    private static final HSAFitLogSourceConfig DEFAULT_INSTANCE;
    static {
      HSAFitLogSourceConfig defaultInstance = new HSAFitLogSourceConfig();
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(
        HSAFitLogSourceConfig.class, defaultInstance);
    }

    public static HSAFitLogSourceConfig getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<HSAFitLogSourceConfig> PARSER;

    public static Parser<HSAFitLogSourceConfig> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface HSAFitLogSourceConfigOrBuilder extends
      MessageLiteOrBuilder {

    boolean hasState();
    boolean getState();

    boolean hasSource();
    HSAFitLogSourceConfig.SourceType getSource();

    boolean hasProcessingInterval();
    int getProcessingInterval();
  }

  public static final class HSAFitLogCapabilitiesResponse extends
      GeneratedMessageLite<
          HSAFitLogCapabilitiesResponse, HSAFitLogCapabilitiesResponse.Builder> implements
      HSAFitLogCapabilitiesResponseOrBuilder {
    private HSAFitLogCapabilitiesResponse() {
    }
    private int bitField0_;
    private byte memoizedIsInitialized = 2;
    public static final int CAPABILITIES_BF_FIELD_NUMBER = 1;
    private int capabilitiesBf_;
    public boolean hasCapabilitiesBf() {
      return ((bitField0_ & 0x00000001) != 0);
    }
    public int getCapabilitiesBf() {
      return capabilitiesBf_;
    }
    private void setCapabilitiesBf(int value) {
      bitField0_ |= 0x00000001;
      capabilitiesBf_ = value;
    }
    private void clearCapabilitiesBf() {
      bitField0_ = (bitField0_ & ~0x00000001);
      capabilitiesBf_ = 0;
    }

    public static HSAFitLogCapabilitiesResponse parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static HSAFitLogCapabilitiesResponse parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static HSAFitLogCapabilitiesResponse parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static HSAFitLogCapabilitiesResponse parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static HSAFitLogCapabilitiesResponse parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static HSAFitLogCapabilitiesResponse parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static HSAFitLogCapabilitiesResponse parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static HSAFitLogCapabilitiesResponse parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static HSAFitLogCapabilitiesResponse parseDelimitedFrom(InputStream input)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static HSAFitLogCapabilitiesResponse parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static HSAFitLogCapabilitiesResponse parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static HSAFitLogCapabilitiesResponse parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(HSAFitLogCapabilitiesResponse prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<
          HSAFitLogCapabilitiesResponse, Builder> implements
        HSAFitLogCapabilitiesResponseOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      public boolean hasCapabilitiesBf() {
        return instance.hasCapabilitiesBf();
      }
      public int getCapabilitiesBf() {
        return instance.getCapabilitiesBf();
      }
      public Builder setCapabilitiesBf(int value) {
        copyOnWrite();
        instance.setCapabilitiesBf(value);
        return this;
      }
      public Builder clearCapabilitiesBf() {
        copyOnWrite();
        instance.clearCapabilitiesBf();
        return this;
      }
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    public final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new HSAFitLogCapabilitiesResponse();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
              "bitField0_",
              "capabilitiesBf_",
            };
            // Encoded field layout read by the lite runtime.
            String info =
                "\u0001\u0001\u0000\u0001\u0001\u0001\u0001\u0000\u0000\u0001\u0001\u150b\u0000";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          Parser<HSAFitLogCapabilitiesResponse> parser = PARSER;
          if (parser == null) {
            synchronized (HSAFitLogCapabilitiesResponse.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<HSAFitLogCapabilitiesResponse>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
      }
      case GET_MEMOIZED_IS_INITIALIZED: {
        return memoizedIsInitialized;
      }
      case SET_MEMOIZED_IS_INITIALIZED: {
        memoizedIsInitialized = arg0 == null ? (byte) 0 : (byte) 1;
        return null;
      }
      }
      throw new UnsupportedOperationException();
    }


    private static final HSAFitLogCapabilitiesResponse DEFAULT_INSTANCE;
    static {
      HSAFitLogCapabilitiesResponse defaultInstance = new HSAFitLogCapabilitiesResponse();
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(
        HSAFitLogCapabilitiesResponse.class, defaultInstance);
    }

    public static HSAFitLogCapabilitiesResponse getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<HSAFitLogCapabilitiesResponse> PARSER;

    public static Parser<HSAFitLogCapabilitiesResponse> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface HSAFitLogCapabilitiesResponseOrBuilder extends
      MessageLiteOrBuilder {

    boolean hasCapabilitiesBf();
    int getCapabilitiesBf();
  }

  public static final class HSAWifiSyncConfig extends
      GeneratedMessageLite<
          HSAWifiSyncConfig, HSAWifiSyncConfig.Builder> implements
      HSAWifiSyncConfigOrBuilder {
    private HSAWifiSyncConfig() {
      syncPeriodMinutes_ = 60;
      username_ = "";
      password_ = "";
      url_ = "";
    }
    private int bitField0_;
    public static final int ENABLE_FIELD_NUMBER = 1;
    private boolean enable_;
    public boolean hasEnable() {
      return ((bitField0_ & 0x00000001) != 0);
    }
    public boolean getEnable() {
      return enable_;
    }
    private void setEnable(boolean value) {
      bitField0_ |= 0x00000001;
      enable_ = value;
    }
    private void clearEnable() {
      bitField0_ = (bitField0_ & ~0x00000001);
      enable_ = false;
    }

    public static final int SYNC_PERIOD_MINUTES_FIELD_NUMBER = 2;
    private int syncPeriodMinutes_;
    public boolean hasSyncPeriodMinutes() {
      return ((bitField0_ & 0x00000002) != 0);
    }
    public int getSyncPeriodMinutes() {
      return syncPeriodMinutes_;
    }
    private void setSyncPeriodMinutes(int value) {
      bitField0_ |= 0x00000002;
      syncPeriodMinutes_ = value;
    }
    private void clearSyncPeriodMinutes() {
      bitField0_ = (bitField0_ & ~0x00000002);
      syncPeriodMinutes_ = 60;
    }

    public static final int USERNAME_FIELD_NUMBER = 3;
    private String username_;
    public boolean hasUsername() {
      return ((bitField0_ & 0x00000004) != 0);
    }
    public String getUsername() {
      return username_;
    }
    public ByteString
        getUsernameBytes() {
      return ByteString.copyFromUtf8(username_);
    }
    private void setUsername(
        String value) {
      value.getClass();  // null check
    bitField0_ |= 0x00000004;
      username_ = value;
    }
    private void clearUsername() {
      bitField0_ = (bitField0_ & ~0x00000004);
      username_ = getDefaultInstance().getUsername();
    }
    private void setUsernameBytes(
        ByteString value) {
      username_ = value.toStringUtf8();
      bitField0_ |= 0x00000004;
    }

    public static final int PASSWORD_FIELD_NUMBER = 4;
    private String password_;
    public boolean hasPassword() {
      return ((bitField0_ & 0x00000008) != 0);
    }
    public String getPassword() {
      return password_;
    }
    public ByteString
        getPasswordBytes() {
      return ByteString.copyFromUtf8(password_);
    }
    private void setPassword(
        String value) {
      value.getClass();  // null check
    bitField0_ |= 0x00000008;
      password_ = value;
    }
    private void clearPassword() {
      bitField0_ = (bitField0_ & ~0x00000008);
      password_ = getDefaultInstance().getPassword();
    }
    private void setPasswordBytes(
        ByteString value) {
      password_ = value.toStringUtf8();
      bitField0_ |= 0x00000008;
    }

    public static final int ENABLE_INFO_LOGGING_FIELD_NUMBER = 6;
    private boolean enableInfoLogging_;
    public boolean hasEnableInfoLogging() {
      return ((bitField0_ & 0x00000020) != 0);
    }
    public boolean getEnableInfoLogging() {
      return enableInfoLogging_;
    }
    private void setEnableInfoLogging(boolean value) {
      bitField0_ |= 0x00000020;
      enableInfoLogging_ = value;
    }
    private void clearEnableInfoLogging() {
      bitField0_ = (bitField0_ & ~0x00000020);
      enableInfoLogging_ = false;
    }

    public static final int URL_FIELD_NUMBER = 5;
    private String url_;
    public boolean hasUrl() {
      return ((bitField0_ & 0x00000010) != 0);
    }
    public String getUrl() {
      return url_;
    }
    public ByteString
        getUrlBytes() {
      return ByteString.copyFromUtf8(url_);
    }
    private void setUrl(
        String value) {
      value.getClass();  // null check
    bitField0_ |= 0x00000010;
      url_ = value;
    }
    private void clearUrl() {
      bitField0_ = (bitField0_ & ~0x00000010);
      url_ = getDefaultInstance().getUrl();
    }
    private void setUrlBytes(
        ByteString value) {
      url_ = value.toStringUtf8();
      bitField0_ |= 0x00000010;
    }

    public static HSAWifiSyncConfig parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static HSAWifiSyncConfig parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static HSAWifiSyncConfig parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static HSAWifiSyncConfig parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static HSAWifiSyncConfig parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static HSAWifiSyncConfig parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static HSAWifiSyncConfig parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static HSAWifiSyncConfig parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static HSAWifiSyncConfig parseDelimitedFrom(InputStream input)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static HSAWifiSyncConfig parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static HSAWifiSyncConfig parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static HSAWifiSyncConfig parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(HSAWifiSyncConfig prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<
          HSAWifiSyncConfig, Builder> implements
        HSAWifiSyncConfigOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      public boolean hasEnable() {
        return instance.hasEnable();
      }
      public boolean getEnable() {
        return instance.getEnable();
      }
      public Builder setEnable(boolean value) {
        copyOnWrite();
        instance.setEnable(value);
        return this;
      }
      public Builder clearEnable() {
        copyOnWrite();
        instance.clearEnable();
        return this;
      }

      public boolean hasSyncPeriodMinutes() {
        return instance.hasSyncPeriodMinutes();
      }
      public int getSyncPeriodMinutes() {
        return instance.getSyncPeriodMinutes();
      }
      public Builder setSyncPeriodMinutes(int value) {
        copyOnWrite();
        instance.setSyncPeriodMinutes(value);
        return this;
      }
      public Builder clearSyncPeriodMinutes() {
        copyOnWrite();
        instance.clearSyncPeriodMinutes();
        return this;
      }

      public boolean hasUsername() {
        return instance.hasUsername();
      }
      public String getUsername() {
        return instance.getUsername();
      }
      public ByteString
          getUsernameBytes() {
        return instance.getUsernameBytes();
      }
      public Builder setUsername(
          String value) {
        copyOnWrite();
        instance.setUsername(value);
        return this;
      }
      public Builder clearUsername() {
        copyOnWrite();
        instance.clearUsername();
        return this;
      }
      public Builder setUsernameBytes(
          ByteString value) {
        copyOnWrite();
        instance.setUsernameBytes(value);
        return this;
      }

      public boolean hasPassword() {
        return instance.hasPassword();
      }
      public String getPassword() {
        return instance.getPassword();
      }
      public ByteString
          getPasswordBytes() {
        return instance.getPasswordBytes();
      }
      public Builder setPassword(
          String value) {
        copyOnWrite();
        instance.setPassword(value);
        return this;
      }
      public Builder clearPassword() {
        copyOnWrite();
        instance.clearPassword();
        return this;
      }
      public Builder setPasswordBytes(
          ByteString value) {
        copyOnWrite();
        instance.setPasswordBytes(value);
        return this;
      }

      public boolean hasEnableInfoLogging() {
        return instance.hasEnableInfoLogging();
      }
      public boolean getEnableInfoLogging() {
        return instance.getEnableInfoLogging();
      }
      public Builder setEnableInfoLogging(boolean value) {
        copyOnWrite();
        instance.setEnableInfoLogging(value);
        return this;
      }
      public Builder clearEnableInfoLogging() {
        copyOnWrite();
        instance.clearEnableInfoLogging();
        return this;
      }

      public boolean hasUrl() {
        return instance.hasUrl();
      }
      public String getUrl() {
        return instance.getUrl();
      }
      public ByteString
          getUrlBytes() {
        return instance.getUrlBytes();
      }
      public Builder setUrl(
          String value) {
        copyOnWrite();
        instance.setUrl(value);
        return this;
      }
      public Builder clearUrl() {
        copyOnWrite();
        instance.clearUrl();
        return this;
      }
      public Builder setUrlBytes(
          ByteString value) {
        copyOnWrite();
        instance.setUrlBytes(value);
        return this;
      }
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    public final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new HSAWifiSyncConfig();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
              "bitField0_",
              "enable_",
              "syncPeriodMinutes_",
              "username_",
              "password_",
              "url_",
              "enableInfoLogging_",
            };
            // Encoded field layout read by the lite runtime.
            String info =
                "\u0001\u0006\u0000\u0001\u0001\u0006\u0006\u0000\u0000\u0000\u0001\u1007\u0000" +
                "\u0002\u100b\u0001\u0003\u1008\u0002\u0004\u1008\u0003\u0005\u1008\u0004\u0006" +
                "\u1007\u0005";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          Parser<HSAWifiSyncConfig> parser = PARSER;
          if (parser == null) {
            synchronized (HSAWifiSyncConfig.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<HSAWifiSyncConfig>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
      }
      case GET_MEMOIZED_IS_INITIALIZED: {
        return (byte) 1;
      }
      case SET_MEMOIZED_IS_INITIALIZED: {
        return null;
      }
      }
      throw new UnsupportedOperationException();
    }


    private static final HSAWifiSyncConfig DEFAULT_INSTANCE;
    static {
      HSAWifiSyncConfig defaultInstance = new HSAWifiSyncConfig();
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(
        HSAWifiSyncConfig.class, defaultInstance);
    }

    public static HSAWifiSyncConfig getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<HSAWifiSyncConfig> PARSER;

    public static Parser<HSAWifiSyncConfig> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface HSAWifiSyncConfigOrBuilder extends
      MessageLiteOrBuilder {

    boolean hasEnable();
    boolean getEnable();

    boolean hasSyncPeriodMinutes();
    int getSyncPeriodMinutes();

    boolean hasUsername();
    String getUsername();
    ByteString
        getUsernameBytes();

    boolean hasPassword();
    String getPassword();
    ByteString
        getPasswordBytes();

    boolean hasEnableInfoLogging();
    boolean getEnableInfoLogging();

    boolean hasUrl();
    String getUrl();
    ByteString
        getUrlBytes();
  }

  public static final class HSAWifiSyncStatus extends
      GeneratedMessageLite<
          HSAWifiSyncStatus, HSAWifiSyncStatus.Builder> implements
      HSAWifiSyncStatusOrBuilder {
    private HSAWifiSyncStatus() {
    }
    private int bitField0_;
    private byte memoizedIsInitialized = 2;
    public static final int STATUS_FIELD_NUMBER = 1;
    private int status_;
    public boolean hasStatus() {
      return ((bitField0_ & 0x00000001) != 0);
    }
    public Status getStatus() {
      Status result = Status.forNumber(status_);
      return result == null ? Status.STARTED : result;
    }
    private void setStatus(Status value) {
      status_ = value.getNumber();
      bitField0_ |= 0x00000001;
    }
    private void clearStatus() {
      bitField0_ = (bitField0_ & ~0x00000001);
      status_ = 0;
    }

    public static final int FILES_REMAINING_FIELD_NUMBER = 2;
    private int filesRemaining_;
    public boolean hasFilesRemaining() {
      return ((bitField0_ & 0x00000002) != 0);
    }
    public int getFilesRemaining() {
      return filesRemaining_;
    }
    private void setFilesRemaining(int value) {
      bitField0_ |= 0x00000002;
      filesRemaining_ = value;
    }
    private void clearFilesRemaining() {
      bitField0_ = (bitField0_ & ~0x00000002);
      filesRemaining_ = 0;
    }

    public static final int HTTP_STATUS_FIELD_NUMBER = 3;
    private int httpStatus_;
    public boolean hasHttpStatus() {
      return ((bitField0_ & 0x00000004) != 0);
    }
    public int getHttpStatus() {
      return httpStatus_;
    }
    private void setHttpStatus(int value) {
      bitField0_ |= 0x00000004;
      httpStatus_ = value;
    }
    private void clearHttpStatus() {
      bitField0_ = (bitField0_ & ~0x00000004);
      httpStatus_ = 0;
    }

    public static final int CURL_ERROR_FIELD_NUMBER = 4;
    private int curlError_;
    public boolean hasCurlError() {
      return ((bitField0_ & 0x00000008) != 0);
    }
    public int getCurlError() {
      return curlError_;
    }
    private void setCurlError(int value) {
      bitField0_ |= 0x00000008;
      curlError_ = value;
    }
    private void clearCurlError() {
      bitField0_ = (bitField0_ & ~0x00000008);
      curlError_ = 0;
    }

    public static HSAWifiSyncStatus parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static HSAWifiSyncStatus parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static HSAWifiSyncStatus parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static HSAWifiSyncStatus parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static HSAWifiSyncStatus parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static HSAWifiSyncStatus parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static HSAWifiSyncStatus parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static HSAWifiSyncStatus parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static HSAWifiSyncStatus parseDelimitedFrom(InputStream input)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static HSAWifiSyncStatus parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static HSAWifiSyncStatus parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static HSAWifiSyncStatus parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(HSAWifiSyncStatus prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<
          HSAWifiSyncStatus, Builder> implements
        HSAWifiSyncStatusOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      public boolean hasStatus() {
        return instance.hasStatus();
      }
      public Status getStatus() {
        return instance.getStatus();
      }
      public Builder setStatus(Status value) {
        copyOnWrite();
        instance.setStatus(value);
        return this;
      }
      public Builder clearStatus() {
        copyOnWrite();
        instance.clearStatus();
        return this;
      }

      public boolean hasFilesRemaining() {
        return instance.hasFilesRemaining();
      }
      public int getFilesRemaining() {
        return instance.getFilesRemaining();
      }
      public Builder setFilesRemaining(int value) {
        copyOnWrite();
        instance.setFilesRemaining(value);
        return this;
      }
      public Builder clearFilesRemaining() {
        copyOnWrite();
        instance.clearFilesRemaining();
        return this;
      }

      public boolean hasHttpStatus() {
        return instance.hasHttpStatus();
      }
      public int getHttpStatus() {
        return instance.getHttpStatus();
      }
      public Builder setHttpStatus(int value) {
        copyOnWrite();
        instance.setHttpStatus(value);
        return this;
      }
      public Builder clearHttpStatus() {
        copyOnWrite();
        instance.clearHttpStatus();
        return this;
      }

      public boolean hasCurlError() {
        return instance.hasCurlError();
      }
      public int getCurlError() {
        return instance.getCurlError();
      }
      public Builder setCurlError(int value) {
        copyOnWrite();
        instance.setCurlError(value);
        return this;
      }
      public Builder clearCurlError() {
        copyOnWrite();
        instance.clearCurlError();
        return this;
      }
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    public final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new HSAWifiSyncStatus();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
              "bitField0_",
              "status_",
              Status.internalGetVerifier(),
              "filesRemaining_",
              "httpStatus_",
              "curlError_",
            };
            // Encoded field layout read by the lite runtime.
            String info =
                "\u0001\u0004\u0000\u0001\u0001\u0004\u0004\u0000\u0000\u0001\u0001\u150c\u0000" +
                "\u0002\u100b\u0001\u0003\u100b\u0002\u0004\u100b\u0003";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          Parser<HSAWifiSyncStatus> parser = PARSER;
          if (parser == null) {
            synchronized (HSAWifiSyncStatus.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<HSAWifiSyncStatus>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
      }
      case GET_MEMOIZED_IS_INITIALIZED: {
        return memoizedIsInitialized;
      }
      case SET_MEMOIZED_IS_INITIALIZED: {
        memoizedIsInitialized = arg0 == null ? (byte) 0 : (byte) 1;
        return null;
      }
      }
      throw new UnsupportedOperationException();
    }


    public enum Status
        implements Internal.EnumLite {
      STARTED(0),
      NO_DATA(1),
      NO_INTERNET(2),
      FAILED(4),
      SUCCESS(5),
      ;

      public static final int STARTED_VALUE = 0;
      public static final int NO_DATA_VALUE = 1;
      public static final int NO_INTERNET_VALUE = 2;
      public static final int FAILED_VALUE = 4;
      public static final int SUCCESS_VALUE = 5;


      @Override
      public final int getNumber() {
        return value;
      }

      /**
       * @deprecated Use {@link #forNumber(int)} instead.
       */
      @Deprecated
      public static Status valueOf(int value) {
        return forNumber(value);
      }

      /**
       * @param value The number of the enum to look for.
       * @return The enum associated with the given number.
       */
      public static Status forNumber(int value) {
        switch (value) {
          case 0: return STARTED;
          case 1: return NO_DATA;
          case 2: return NO_INTERNET;
          case 4: return FAILED;
          case 5: return SUCCESS;
          default: return null;
        }
      }

      public static Internal.EnumLiteMap<Status>
          internalGetValueMap() {
        return internalValueMap;
      }
      private static final Internal.EnumLiteMap<
          Status> internalValueMap =
            new Internal.EnumLiteMap<Status>() {
              public Status findValueByNumber(int number) {
                return Status.forNumber(number);
              }
            };

      public static Internal.EnumVerifier internalGetVerifier() {
        return StatusVerifier.INSTANCE;
      }

      public static final class StatusVerifier implements
           Internal.EnumVerifier {
        static final Internal.EnumVerifier INSTANCE = new StatusVerifier();

        private StatusVerifier() {
        }

        @Override
        public boolean isInRange(int number) {
          return Status.forNumber(number) != null;
        }
      }

      private final int value;

      private Status(int value) {
        this.value = value;
      }
    }

    private static final HSAWifiSyncStatus DEFAULT_INSTANCE;
    static {
      HSAWifiSyncStatus defaultInstance = new HSAWifiSyncStatus();
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(
        HSAWifiSyncStatus.class, defaultInstance);
    }

    public static HSAWifiSyncStatus getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<HSAWifiSyncStatus> PARSER;

    public static Parser<HSAWifiSyncStatus> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface HSAWifiSyncStatusOrBuilder extends
      MessageLiteOrBuilder {

    boolean hasStatus();
    HSAWifiSyncStatus.Status getStatus();

    boolean hasFilesRemaining();
    int getFilesRemaining();

    boolean hasHttpStatus();
    int getHttpStatus();

    boolean hasCurlError();
    int getCurlError();
  }
}
