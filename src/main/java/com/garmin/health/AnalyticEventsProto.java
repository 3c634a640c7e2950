/*
 * Defines two protocol buffer message types, each with a builder and a parser. The first is one
 * event with an optional type string, an optional nested time stamp, an optional byte payload and
 * an optional JSON string. The second is a container holding an ordered list of such events. Bytes
 * enter through the static parseFrom methods, which hand a CodedInputStream to each type's PARSER;
 * its private constructor reads tags until the input ends, and writeTo and getSerializedSize send
 * the values back out. Builders collect field values and presence bits, then buildPartial copies
 * them into a new message. A file descriptor, built once in static initializers, backs the
 * reflective field accessor tables that both types use.
 */
package com.garmin.health;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

/**
 * Protocol buffer messages for single analytic events and lists of them.
 */
public final class AnalyticEventsProto {
  /**
   * Private and empty, so the outer class only holds nested types and static descriptor state and
   * is never instantiated.
   */
  private AnalyticEventsProto() {
  }

  /**
   * Forwards to the lite overload. The cast works because ExtensionRegistry extends
   * ExtensionRegistryLite, so callers holding either registry type reach the same code.
   */
  public static void registerAllExtensions(
      ExtensionRegistry registry) {
    registerAllExtensions(
        (ExtensionRegistryLite) registry);
  }

  /**
   * Empty because neither message type declares extensions, so there is nothing to add to the
   * registry.
   */
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }

  /**
   * Read-only view shared by the message and its builder, so code that only reads fields can
   * accept either one. Presence is reported by the has-methods separately from the value, because
   * the value getters return a default (empty string, empty bytes, default time stamp) when a
   * field is unset.
   */
  public interface GenericAnalyticEventOrBuilder extends MessageOrBuilder {
    boolean hasEventType();

    String getEventType();

    ByteString getEventTypeBytes();

    boolean hasTimeStamp();

    TimeStampProto.TimeStamp getTimeStamp();

    TimeStampProto.TimeStampOrBuilder getTimeStampOrBuilder();

    boolean hasZippedPayload();

    ByteString getZippedPayload();

    boolean hasJsonPayload();

    String getJsonPayload();

    ByteString getJsonPayloadBytes();
  }

  /**
   * Event message with four optional fields. Each field's presence is one bit in bitField0_ (0x1
   * event type, 0x2 time stamp, 0x4 zipped payload, 0x8 JSON payload), so an explicitly set empty
   * string can be told apart from an unset one.
   */
  public  static final class GenericAnalyticEvent extends
      GeneratedMessageV3 implements
      GenericAnalyticEventOrBuilder {
    private static final long serialVersionUID = 0L;
    // Use GenericAnalyticEvent.newBuilder() to construct.
    private GenericAnalyticEvent(GeneratedMessageV3.Builder<?> builder) {
      // Used by buildPartial. The base class takes the builder's unknown fields, and the builder
      // assigns this class's own fields right after.
      super(builder);
    }
    /**
     * Gives every field its default so the default instance and freshly parsed messages never hold
     * null strings or bytes; presence bits stay zero, so nothing here reads as set.
     */
    private GenericAnalyticEvent() {
      eventType_ = "";
      zippedPayload_ = ByteString.EMPTY;
      jsonPayload_ = "";
    }

    /**
     * Creates an empty instance for the protobuf runtime; the parameter is never read.
     */
    @Override
    public Object newInstance(
        UnusedPrivateParameter unused) {
      return new GenericAnalyticEvent();
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
      return this.unknownFields;
    }
    /**
     * Reads fields until a zero tag or an end-group tag. Each case is keyed by the wire tag, which
     * is the field number shifted left three bits and or'ed with the wire type. Fields this type
     * does not know are kept in the unknown field set, so they are written back out unchanged by
     * writeTo.
     */
    private GenericAnalyticEvent(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      this();
      // Checked before any byte is consumed, so a missing registry fails at once instead of
      // partway through a nested read.
      if (extensionRegistry == null) {
        throw new NullPointerException();
      }
      UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          // The default branch is written first, but Java selects a case by its value, so the
          // known tags below still reach their own branches.
          switch (tag) {
            // readTag returns 0 at the end of input, which ends the loop normally.
            case 0:
              done = true;
              break;
            default: {
              // parseUnknownField stores the field in unknownFields and returns false only for an
              // end-group tag, which ends this message.
              if (!parseUnknownField(
                  input, unknownFields, extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            // Tag 10 = (1 << 3) | 2: field 1 with wire type 2 (length-delimited), the event type
            // string.
            case 10: {
              // The string is read before the presence bit is set, so if the read throws, the
              // unfinished message reports the field as unset.
              String s = input.readString();
              bitField0_ |= 0x00000001;
              eventType_ = s;
              break;
            }
            // Tag 18 = (2 << 3) | 2: field 2, the nested time stamp, length-delimited.
            case 18: {
              TimeStampProto.TimeStamp.Builder subBuilder = null;
              // If a time stamp already appeared earlier in the same input, the new occurrence is
              // merged onto the old one rather than replacing it. This is how repeated occurrences
              // of a singular message field combine: fields present in the later one override, and
              // the others are kept.
              if (((bitField0_ & 0x00000002) != 0)) {
                subBuilder = timeStamp_.toBuilder();
              }
              timeStamp_ = input.readMessage(TimeStampProto.TimeStamp.parser(), extensionRegistry);
              if (subBuilder != null) {
                // buildPartial skips the initialization check, so the merged nested value is
                // stored even if it is only partly filled.
                subBuilder.mergeFrom(timeStamp_);
                timeStamp_ = subBuilder.buildPartial();
              }
              bitField0_ |= 0x00000002;
              break;
            }
            // Tag 26 = (3 << 3) | 2: field 3, raw bytes kept as a ByteString; nothing here
            // decompresses them.
            case 26: {
              bitField0_ |= 0x00000004;
              zippedPayload_ = input.readBytes();
              break;
            }
            // Tag 34 = (4 << 3) | 2: field 4, stored as a plain string; its content is not checked
            // as JSON here.
            case 34: {
              String s = input.readString();
              bitField0_ |= 0x00000008;
              jsonPayload_ = s;
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // Attaching this partly filled message lets callers recover the fields that were read
        // before the error.
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        // Any other I/O failure is wrapped, so callers of the parser see a single exception type
        // that still carries the unfinished message.
        throw new InvalidProtocolBufferException(
            e).setUnfinishedMessage(this);
      } finally {
        // Runs on success and failure alike, so even an unfinished message has a built unknown
        // field set.
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    /**
     * Schema for this type, taken from the first message type in the file descriptor; reflection
     * and hashCode use it.
     */
    public static final Descriptors.Descriptor
        getDescriptor() {
      return AnalyticEventsProto.eventDescriptor;
    }

    /**
     * Binds the reflective accessor table to this class and its builder on first use; later calls
     * return the table that is already bound.
     */
    @Override
    public FieldAccessorTable
        internalGetFieldAccessorTable() {
      return AnalyticEventsProto.eventFieldAccessorTable
          .ensureFieldAccessorsInitialized(
              AnalyticEventsProto.GenericAnalyticEvent.class, AnalyticEventsProto.GenericAnalyticEvent.GenericAnalyticEventBuilder.class);
    }

    /**
     * Presence bits for the four optional fields. On a message they are set only by the parsing
     * constructor or by the builder's buildPartial.
     */
    private int bitField0_;
    public static final int EVENT_TYPE_FIELD_NUMBER = 1;
    /**
     * Holds either a String or a UTF-8 ByteString; the getters convert on demand and cache the
     * converted form. Being volatile, a cached value written by one thread is seen as a complete
     * reference by other threads.
     */
    private volatile Object eventType_;
    /**
     * @return Whether the eventType field is set.
     */
    @Override
    public boolean hasEventType() {
      return ((bitField0_ & 0x00000001) != 0);
    }
    /**
     * @return The eventType.
     */
    @Override
    public String getEventType() {
      // A String is returned as is. A ByteString, which appears when the builder was given bytes
      // through setEventTypeBytes, is decoded once and replaced by the String, so later calls skip
      // decoding.
      Object ref = eventType_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        eventType_ = s;
        return s;
      }
    }
    /**
     * @return The bytes for eventType.
     */
    @Override
    public ByteString
        getEventTypeBytes() {
      // Inverse of getEventType: encodes a String to UTF-8 once and caches the bytes for
      // serialization and later byte access. The String form is then dropped, so a following
      // getEventType decodes again.
      Object ref = eventType_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        eventType_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int TIME_STAMP_FIELD_NUMBER = 2;
    /**
     * Null until set; the getters hide the null by substituting the default instance.
     */
    private TimeStampProto.TimeStamp timeStamp_;
    /**
     * @return Whether the timeStamp field is set.
     */
    @Override
    public boolean hasTimeStamp() {
      return ((bitField0_ & 0x00000002) != 0);
    }
    /**
     * @return The timeStamp.
     */
    @Override
    public TimeStampProto.TimeStamp getTimeStamp() {
      // Returns the shared default instance rather than null when unset, so callers must use
      // hasTimeStamp to tell an absent value from an empty one.
      return timeStamp_ == null ? TimeStampProto.TimeStamp.getDefaultInstance() : timeStamp_;
    }
    @Override
    public TimeStampProto.TimeStampOrBuilder getTimeStampOrBuilder() {
      return timeStamp_ == null ? TimeStampProto.TimeStamp.getDefaultInstance() : timeStamp_;
    }

    public static final int ZIPPED_PAYLOAD_FIELD_NUMBER = 3;
    /**
     * Never null: starts as ByteString.EMPTY and is replaced only by parsed bytes or non-null
     * bytes from the builder.
     */
    private ByteString zippedPayload_;
    /**
     * @return Whether the zippedPayload field is set.
     */
    @Override
    public boolean hasZippedPayload() {
      return ((bitField0_ & 0x00000004) != 0);
    }
    /**
     * @return The zippedPayload.
     */
    @Override
    public ByteString getZippedPayload() {
      return zippedPayload_;
    }

    public static final int JSON_PAYLOAD_FIELD_NUMBER = 4;
    /**
     * Same String-or-ByteString caching scheme as eventType_.
     */
    private volatile Object jsonPayload_;
    /**
     * @return Whether the jsonPayload field is set.
     */
    @Override
    public boolean hasJsonPayload() {
      return ((bitField0_ & 0x00000008) != 0);
    }
    /**
     * @return The jsonPayload.
     */
    @Override
    public String getJsonPayload() {
      Object ref = jsonPayload_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        jsonPayload_ = s;
        return s;
      }
    }
    /**
     * @return The bytes for jsonPayload.
     */
    @Override
    public ByteString
        getJsonPayloadBytes() {
      Object ref = jsonPayload_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        jsonPayload_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    /**
     * Tri-state cache: -1 means not yet checked, 1 means initialized, 0 means not. This type
     * declares no required fields, so the check always settles on 1.
     */
    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Writes only the fields whose presence bit is set, in field-number order, followed by the
     * unknown fields. writeString accepts either form held in the String-or-ByteString fields, so
     * no conversion is forced here.
     */
    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (((bitField0_ & 0x00000001) != 0)) {
        GeneratedMessageV3.writeString(output, 1, eventType_);
      }
      if (((bitField0_ & 0x00000002) != 0)) {
        // getTimeStamp is used instead of the raw field so that writeMessage is never handed null.
        output.writeMessage(2, getTimeStamp());
      }
      if (((bitField0_ & 0x00000004) != 0)) {
        output.writeBytes(3, zippedPayload_);
      }
      if (((bitField0_ & 0x00000008) != 0)) {
        GeneratedMessageV3.writeString(output, 4, jsonPayload_);
      }
      unknownFields.writeTo(output);
    }

    /**
     * Must count exactly the bytes writeTo emits, using the same presence checks, because callers
     * size buffers and length prefixes from it. A memoizedSize of -1 means not yet computed; once
     * computed the result is cached.
     */
    @Override
    public int getSerializedSize() {
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) != 0)) {
        size += GeneratedMessageV3.computeStringSize(1, eventType_);
      }
      if (((bitField0_ & 0x00000002) != 0)) {
        // computeMessageSize counts the tag, the length prefix and the nested bytes. For example,
        // a 5-byte nested message under field 2 costs 1 tag byte + 1 length byte + 5 = 7 bytes.
        size += CodedOutputStream
          .computeMessageSize(2, getTimeStamp());
      }
      if (((bitField0_ & 0x00000004) != 0)) {
        size += CodedOutputStream
          .computeBytesSize(3, zippedPayload_);
      }
      if (((bitField0_ & 0x00000008) != 0)) {
        size += GeneratedMessageV3.computeStringSize(4, jsonPayload_);
      }
      size += unknownFields.getSerializedSize();
      memoizedSize = size;
      return size;
    }

    /**
     * Compares presence first and then values only for present fields, so a field set to its
     * default value is not equal to the same field left unset. Unknown fields must also match.
     * Objects of any other type go to the base class comparison.
     */
    @Override
    public boolean equals(final Object obj) {
      if (obj == this) {
       return true;
      }
      if (!(obj instanceof AnalyticEventsProto.GenericAnalyticEvent)) {
        return super.equals(obj);
      }
      AnalyticEventsProto.GenericAnalyticEvent other = (AnalyticEventsProto.GenericAnalyticEvent) obj;

      if (hasEventType() != other.hasEventType()) return false;
      if (hasEventType()) {
        if (!getEventType()
            .equals(other.getEventType())) return false;
      }
      if (hasTimeStamp() != other.hasTimeStamp()) return false;
      if (hasTimeStamp()) {
        if (!getTimeStamp()
            .equals(other.getTimeStamp())) return false;
      }
      if (hasZippedPayload() != other.hasZippedPayload()) return false;
      if (hasZippedPayload()) {
        if (!getZippedPayload()
            .equals(other.getZippedPayload())) return false;
      }
      if (hasJsonPayload() != other.hasJsonPayload()) return false;
      if (hasJsonPayload()) {
        if (!getJsonPayload()
            .equals(other.getJsonPayload())) return false;
      }
      if (!unknownFields.equals(other.unknownFields)) return false;
      return true;
    }

    /**
     * Starts from 41, mixes in the descriptor (times 19), then for each present field its number
     * (times 37) and its value's hash (times 53), and finally the unknown fields (times 29). It
     * uses the same presence rules as equals, so equal messages hash alike. The result is cached
     * in memoizedHashCode, where 0 means not yet computed.
     */
    @Override
    public int hashCode() {
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      int hash = 41;
      hash = (19 * hash) + getDescriptor().hashCode();
      if (hasEventType()) {
        // Mixing in the field number keeps equal values in different fields from hashing alike.
        // With only the event type present and h the descriptor-mixed start, the result before
        // unknown fields is 53 * (37 * h + 1) + type.hashCode().
        hash = (37 * hash) + 1;
        hash = (53 * hash) + getEventType().hashCode();
      }
      if (hasTimeStamp()) {
        hash = (37 * hash) + 2;
        hash = (53 * hash) + getTimeStamp().hashCode();
      }
      if (hasZippedPayload()) {
        hash = (37 * hash) + 3;
        hash = (53 * hash) + getZippedPayload().hashCode();
      }
      if (hasJsonPayload()) {
        hash = (37 * hash) + 4;
        hash = (53 * hash) + getJsonPayload().hashCode();
      }
      hash = (29 * hash) + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    /**
     * Every parseFrom overload hands its source to PARSER. The parser builds a message through the
     * parsing constructor and, as AbstractParser does, rejects a result that fails isInitialized.
     * The overloads that take a registry pass it through for extension lookups.
     */
    public static AnalyticEventsProto.GenericAnalyticEvent parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static AnalyticEventsProto.GenericAnalyticEvent parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static AnalyticEventsProto.GenericAnalyticEvent parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static AnalyticEventsProto.GenericAnalyticEvent parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static AnalyticEventsProto.GenericAnalyticEvent parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static AnalyticEventsProto.GenericAnalyticEvent parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    /**
     * The stream overloads go through parseWithIOException, so a failure of the stream itself
     * surfaces as an IOException and is not wrapped as a parse error.
     */
    public static AnalyticEventsProto.GenericAnalyticEvent parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static AnalyticEventsProto.GenericAnalyticEvent parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix and then exactly that many bytes, so several messages written
     * one after another to one stream can be read back one at a time.
     */
    public static AnalyticEventsProto.GenericAnalyticEvent parseDelimitedFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input);
    }
    public static AnalyticEventsProto.GenericAnalyticEvent parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static AnalyticEventsProto.GenericAnalyticEvent parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static AnalyticEventsProto.GenericAnalyticEvent parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public AnalyticEventsProto.GenericAnalyticEvent.GenericAnalyticEventBuilder newBuilderForType() { return newBuilder(); }
    /**
     * Starts from the default instance, whose toBuilder returns a fresh empty builder without any
     * merge.
     */
    public static AnalyticEventsProto.GenericAnalyticEvent.GenericAnalyticEventBuilder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Copies the prototype's present fields into a new builder; later edits to the builder do not
     * change the prototype.
     */
    public static AnalyticEventsProto.GenericAnalyticEvent.GenericAnalyticEventBuilder newBuilder(AnalyticEventsProto.GenericAnalyticEvent prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    /**
     * The merge is skipped for the default instance because it has no present fields to copy.
     */
    @Override
    public AnalyticEventsProto.GenericAnalyticEvent.GenericAnalyticEventBuilder toBuilder() {
      return this == DEFAULT_INSTANCE
          ? new AnalyticEventsProto.GenericAnalyticEvent.GenericAnalyticEventBuilder() : new AnalyticEventsProto.GenericAnalyticEvent.GenericAnalyticEventBuilder().mergeFrom(this);
    }

    /**
     * The new builder is tied to a parent builder, so its edits mark the parent as changed.
     */
    @Override
    public AnalyticEventsProto.GenericAnalyticEvent.GenericAnalyticEventBuilder newBuilderForType(
        BuilderParent parent) {
      AnalyticEventsProto.GenericAnalyticEvent.GenericAnalyticEventBuilder builder = new AnalyticEventsProto.GenericAnalyticEvent.GenericAnalyticEventBuilder(parent);
      return builder;
    }

    /**
     * Mutable counterpart of the event message, with its own presence bits using the same masks.
     * The time stamp lives either directly in timeStamp_ or, once a nested builder has been
     * requested, inside timeStampBuilder, and every time stamp accessor first checks which holder
     * is active.
     */
    public  static final class GenericAnalyticEventBuilder extends
        GeneratedMessageV3.Builder<AnalyticEventsProto.GenericAnalyticEvent.GenericAnalyticEventBuilder> implements
        AnalyticEventsProto.GenericAnalyticEventOrBuilder {
      public static final Descriptors.Descriptor
          getDescriptor() {
        return AnalyticEventsProto.eventDescriptor;
      }

      @Override
      public FieldAccessorTable
          internalGetFieldAccessorTable() {
        return AnalyticEventsProto.eventFieldAccessorTable
            .ensureFieldAccessorsInitialized(
                AnalyticEventsProto.GenericAnalyticEvent.class, AnalyticEventsProto.GenericAnalyticEvent.GenericAnalyticEventBuilder.class);
      }

      // Construct using AnalyticEventsProto.GenericAnalyticEvent.newBuilder()
      private GenericAnalyticEventBuilder() {
        maybeForceBuilderInitialization();
      }

      private GenericAnalyticEventBuilder(
          BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      /**
       * When the runtime's alwaysUseFieldBuilders flag is on, this creates the nested time stamp
       * builder up front, so the field-builder path is taken from the start.
       */
      private void maybeForceBuilderInitialization() {
        if (GeneratedMessageV3
                .alwaysUseFieldBuilders) {
          getTimeStampFieldBuilder();
        }
      }
      /**
       * Resets each field to its default and clears its presence bit. A nested time stamp builder
       * that already exists is cleared in place rather than dropped, so a builder handed out
       * earlier stays attached.
       */
      @Override
      public AnalyticEventsProto.GenericAnalyticEvent.GenericAnalyticEventBuilder clear() {
        super.clear();
        eventType_ = "";
        bitField0_ = (bitField0_ & ~0x00000001);
        if (timeStampBuilder == null) {
          timeStamp_ = null;
        } else {
          timeStampBuilder.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000002);
        zippedPayload_ = ByteString.EMPTY;
        bitField0_ = (bitField0_ & ~0x00000004);
        jsonPayload_ = "";
        bitField0_ = (bitField0_ & ~0x00000008);
        return this;
      }

      @Override
      public Descriptors.Descriptor
          getDescriptorForType() {
        return AnalyticEventsProto.eventDescriptor;
      }

      @Override
      public AnalyticEventsProto.GenericAnalyticEvent getDefaultInstanceForType() {
        return AnalyticEventsProto.GenericAnalyticEvent.getDefaultInstance();
      }

      /**
       * Runs buildPartial and then the initialization check, which passes here because the type
       * declares no required fields.
       */
      @Override
      public AnalyticEventsProto.GenericAnalyticEvent build() {
        AnalyticEventsProto.GenericAnalyticEvent result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Creates the message and translates the builder's presence bits into the message's bits.
       * String and byte values are copied as references whether or not their bit is set, since an
       * unset field still holds its default.
       */
      @Override
      public AnalyticEventsProto.GenericAnalyticEvent buildPartial() {
        AnalyticEventsProto.GenericAnalyticEvent result = new AnalyticEventsProto.GenericAnalyticEvent(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) != 0)) {
          to_bitField0_ |= 0x00000001;
        }
        result.eventType_ = eventType_;
        // The time stamp is copied only when present, so result.timeStamp_ stays null otherwise.
        // When a nested builder is active, its current state is built into a message.
        if (((from_bitField0_ & 0x00000002) != 0)) {
          if (timeStampBuilder == null) {
            result.timeStamp_ = timeStamp_;
          } else {
            result.timeStamp_ = timeStampBuilder.build();
          }
          to_bitField0_ |= 0x00000002;
        }
        if (((from_bitField0_ & 0x00000004) != 0)) {
          to_bitField0_ |= 0x00000004;
        }
        result.zippedPayload_ = zippedPayload_;
        if (((from_bitField0_ & 0x00000008) != 0)) {
          to_bitField0_ |= 0x00000008;
        }
        result.jsonPayload_ = jsonPayload_;
        result.bitField0_ = to_bitField0_;
        // Marks this builder clean, so the next change is again reported to a parent builder if
        // there is one.
        onBuilt();
        return result;
      }

      /**
       * This override and the next few only narrow the return type to this builder for chaining;
       * the work is the base class's descriptor-driven handling.
       */
      @Override
      public AnalyticEventsProto.GenericAnalyticEvent.GenericAnalyticEventBuilder clone() {
        return super.clone();
      }
      @Override
      public AnalyticEventsProto.GenericAnalyticEvent.GenericAnalyticEventBuilder setField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return super.setField(field, value);
      }
      @Override
      public AnalyticEventsProto.GenericAnalyticEvent.GenericAnalyticEventBuilder clearField(
          Descriptors.FieldDescriptor field) {
        return super.clearField(field);
      }
      @Override
      public AnalyticEventsProto.GenericAnalyticEvent.GenericAnalyticEventBuilder clearOneof(
          Descriptors.OneofDescriptor oneof) {
        return super.clearOneof(oneof);
      }
      @Override
      public AnalyticEventsProto.GenericAnalyticEvent.GenericAnalyticEventBuilder setRepeatedField(
          Descriptors.FieldDescriptor field,
          int index, Object value) {
        return super.setRepeatedField(field, index, value);
      }
      @Override
      public AnalyticEventsProto.GenericAnalyticEvent.GenericAnalyticEventBuilder addRepeatedField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return super.addRepeatedField(field, value);
      }

      /**
       * Typed path for the same message type; any other Message goes through the base class's
       * descriptor-driven merge.
       */
      @Override
      public AnalyticEventsProto.GenericAnalyticEvent.GenericAnalyticEventBuilder mergeFrom(Message other) {
        if (other instanceof AnalyticEventsProto.GenericAnalyticEvent) {
          return mergeFrom((AnalyticEventsProto.GenericAnalyticEvent)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * Copies only the fields present in other. Strings and bytes overwrite the builder's values,
       * the nested time stamp is merged field by field, and unknown fields are merged in. The
       * default instance is skipped at once because nothing in it is present.
       */
      public AnalyticEventsProto.GenericAnalyticEvent.GenericAnalyticEventBuilder mergeFrom(AnalyticEventsProto.GenericAnalyticEvent other) {
        if (other == AnalyticEventsProto.GenericAnalyticEvent.getDefaultInstance()) return this;
        if (other.hasEventType()) {
          bitField0_ |= 0x00000001;
          // Copies the raw field, so whichever form other holds, String or ByteString, is shared
          // without conversion.
          eventType_ = other.eventType_;
          onChanged();
        }
        if (other.hasTimeStamp()) {
          // Merges rather than sets, matching how a second occurrence of the nested field combines
          // during parsing.
          mergeTimeStamp(other.getTimeStamp());
        }
        if (other.hasZippedPayload()) {
          setZippedPayload(other.getZippedPayload());
        }
        if (other.hasJsonPayload()) {
          bitField0_ |= 0x00000008;
          jsonPayload_ = other.jsonPayload_;
          onChanged();
        }
        this.mergeUnknownFields(other.unknownFields);
        onChanged();
        return this;
      }

      /**
       * No required fields, so a builder can always be built.
       */
      @Override
      public final boolean isInitialized() {
        return true;
      }

      /**
       * Parses the stream into a temporary message and merges it into this builder. If parsing
       * fails, the finally block still merges whatever was read before the error, and then the
       * exception propagates, so the builder keeps a partial result.
       */
      @Override
      public AnalyticEventsProto.GenericAnalyticEvent.GenericAnalyticEventBuilder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        AnalyticEventsProto.GenericAnalyticEvent parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (AnalyticEventsProto.GenericAnalyticEvent) e.getUnfinishedMessage();
          // unwrapIOException rethrows the underlying IOException when one caused the parse
          // failure; otherwise it returns this exception, which is thrown.
          throw e.unwrapIOException();
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * Builder presence bits, using the same masks as the message's bitField0_.
       */
      private int bitField0_;

      /**
       * String or ByteString, as in the message; starts as the empty default.
       */
      private Object eventType_ = "";
      /**
       * @return Whether the eventType field is set.
       */
      @Override
      public boolean hasEventType() {
        return ((bitField0_ & 0x00000001) != 0);
      }
      /**
       * @return The eventType.
       */
      @Override
      public String getEventType() {
        // A ByteString value is decoded once and replaced by the String, so later reads skip
        // decoding.
        Object ref = eventType_;
        if (!(ref instanceof String)) {
          ByteString bs =
              (ByteString) ref;
          String s = bs.toStringUtf8();
          eventType_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * @return The bytes for eventType.
       */
      @Override
      public ByteString
          getEventTypeBytes() {
        Object ref = eventType_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          eventType_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * @param value The eventType to set.
       * @return This builder for chaining.
       */
      public AnalyticEventsProto.GenericAnalyticEvent.GenericAnalyticEventBuilder setEventType(
          String value) {
        // Null is rejected; an empty string is accepted and still sets the presence bit.
        if (value == null) { throw new NullPointerException(); }
        bitField0_ |= 0x00000001;
        eventType_ = value;
        onChanged();
        return this;
      }
      /**
       * @return This builder for chaining.
       */
      public AnalyticEventsProto.GenericAnalyticEvent.GenericAnalyticEventBuilder clearEventType() {
        // Clears presence and restores the default instance's value, which is the empty string set
        // in the message's no-argument constructor.
        bitField0_ = (bitField0_ & ~0x00000001);
        eventType_ = AnalyticEventsProto.GenericAnalyticEvent.getDefaultInstance().getEventType();
        onChanged();
        return this;
      }
      /**
       * @param value The bytes for eventType to set.
       * @return This builder for chaining.
       */
      public AnalyticEventsProto.GenericAnalyticEvent.GenericAnalyticEventBuilder setEventTypeBytes(
          ByteString value) {
        if (value == null) { throw new NullPointerException(); }
        // Bytes that are not valid UTF-8 are rejected before any state changes, so a failed call
        // leaves the builder untouched.
        checkByteStringIsUtf8(value);
        bitField0_ |= 0x00000001;
        eventType_ = value;
        onChanged();
        return this;
      }

      /**
       * Direct holder for the time stamp while no nested builder exists; it is set to null once
       * timeStampBuilder takes over.
       */
      private TimeStampProto.TimeStamp timeStamp_;
      private SingleFieldBuilderV3<
              TimeStampProto.TimeStamp, TimeStampProto.TimeStamp.Builder, TimeStampProto.TimeStampOrBuilder> timeStampBuilder;
      /**
       * @return Whether the timeStamp field is set.
       */
      @Override
      public boolean hasTimeStamp() {
        return ((bitField0_ & 0x00000002) != 0);
      }
      /**
       * @return The timeStamp.
       */
      @Override
      public TimeStampProto.TimeStamp getTimeStamp() {
        // Reads from whichever holder is active; with a nested builder, getMessage returns a
        // message for its current state.
        if (timeStampBuilder == null) {
          return timeStamp_ == null ? TimeStampProto.TimeStamp.getDefaultInstance() : timeStamp_;
        } else {
          return timeStampBuilder.getMessage();
        }
      }
      /**
       * Replaces any existing value wholesale, with no merge, and marks it present. The null check
       * here applies on the direct path; otherwise the value goes to the nested builder.
       */
      public AnalyticEventsProto.GenericAnalyticEvent.GenericAnalyticEventBuilder setTimeStamp(TimeStampProto.TimeStamp value) {
        if (timeStampBuilder == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          timeStamp_ = value;
          onChanged();
        } else {
          timeStampBuilder.setMessage(value);
        }
        bitField0_ |= 0x00000002;
        return this;
      }
      /**
       * Builds builderForValue immediately, so later edits to that builder do not reach this
       * field.
       */
      public AnalyticEventsProto.GenericAnalyticEvent.GenericAnalyticEventBuilder setTimeStamp(
          TimeStampProto.TimeStamp.Builder builderForValue) {
        if (timeStampBuilder == null) {
          timeStamp_ = builderForValue.build();
          onChanged();
        } else {
          timeStampBuilder.setMessage(builderForValue.build());
        }
        bitField0_ |= 0x00000002;
        return this;
      }
      /**
       * Merges only when a non-default time stamp is already present; otherwise value simply
       * becomes the field. For example, with nothing set, mergeTimeStamp(t) stores t itself; after
       * setTimeStamp(a), it stores a new message holding a's fields with t's present fields laid
       * over them.
       */
      public AnalyticEventsProto.GenericAnalyticEvent.GenericAnalyticEventBuilder mergeTimeStamp(TimeStampProto.TimeStamp value) {
        if (timeStampBuilder == null) {
          if (((bitField0_ & 0x00000002) != 0) &&
              timeStamp_ != null &&
              timeStamp_ != TimeStampProto.TimeStamp.getDefaultInstance()) {
            timeStamp_ =
              TimeStampProto.TimeStamp.newBuilder(timeStamp_).mergeFrom(value).buildPartial();
          } else {
            timeStamp_ = value;
          }
          onChanged();
        } else {
          timeStampBuilder.mergeFrom(value);
        }
        bitField0_ |= 0x00000002;
        return this;
      }
      /**
       * Drops the value, or empties the nested builder in place, and clears the presence bit.
       */
      public AnalyticEventsProto.GenericAnalyticEvent.GenericAnalyticEventBuilder clearTimeStamp() {
        if (timeStampBuilder == null) {
          timeStamp_ = null;
          onChanged();
        } else {
          timeStampBuilder.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000002);
        return this;
      }
      /**
       * Sets the presence bit before returning the nested builder, because edits made through that
       * builder do not pass through this builder's setters. From then on the field stays in
       * nested-builder form.
       */
      public TimeStampProto.TimeStamp.Builder getTimeStampBuilder() {
        bitField0_ |= 0x00000002;
        onChanged();
        return getTimeStampFieldBuilder().getBuilder();
      }
      /**
       * Returns a live view when a nested builder exists, so callers see later edits; otherwise
       * returns the stored message or the default.
       */
      @Override
      public TimeStampProto.TimeStampOrBuilder getTimeStampOrBuilder() {
        if (timeStampBuilder != null) {
          return timeStampBuilder.getMessageOrBuilder();
        } else {
          return timeStamp_ == null ?
              TimeStampProto.TimeStamp.getDefaultInstance() : timeStamp_;
        }
      }
      /**
       * Creates the nested builder on first use, seeded with the current value or the default and
       * attached to this builder as its parent, so edits through it are reported here. timeStamp_
       * is then nulled, leaving the nested builder as the only copy.
       */
      private SingleFieldBuilderV3<
              TimeStampProto.TimeStamp, TimeStampProto.TimeStamp.Builder, TimeStampProto.TimeStampOrBuilder>
          getTimeStampFieldBuilder() {
        if (timeStampBuilder == null) {
          timeStampBuilder = new SingleFieldBuilderV3<
              TimeStampProto.TimeStamp, TimeStampProto.TimeStamp.Builder, TimeStampProto.TimeStampOrBuilder>(
                  getTimeStamp(),
                  getParentForChildren(),
                  isClean());
          timeStamp_ = null;
        }
        return timeStampBuilder;
      }

      /**
       * Never null; starts empty, and setZippedPayload refuses null.
       */
      private ByteString zippedPayload_ = ByteString.EMPTY;
      /**
       * @return Whether the zippedPayload field is set.
       */
      @Override
      public boolean hasZippedPayload() {
        return ((bitField0_ & 0x00000004) != 0);
      }
      /**
       * @return The zippedPayload.
       */
      @Override
      public ByteString getZippedPayload() {
        return zippedPayload_;
      }
      /**
       * @param value The zippedPayload to set.
       * @return This builder for chaining.
       */
      public AnalyticEventsProto.GenericAnalyticEvent.GenericAnalyticEventBuilder setZippedPayload(ByteString value) {
        // Null is rejected; ByteString.EMPTY is accepted and still marks the field present.
        if (value == null) { throw new NullPointerException(); }
        bitField0_ |= 0x00000004;
        zippedPayload_ = value;
        onChanged();
        return this;
      }
      /**
       * @return This builder for chaining.
       */
      public AnalyticEventsProto.GenericAnalyticEvent.GenericAnalyticEventBuilder clearZippedPayload() {
        bitField0_ = (bitField0_ & ~0x00000004);
        // The default instance's payload is ByteString.EMPTY, set in the message's no-argument
        // constructor.
        zippedPayload_ = getDefaultInstance().getZippedPayload();
        onChanged();
        return this;
      }

      /**
       * String or ByteString, using the same caching scheme as eventType_.
       */
      private Object jsonPayload_ = "";
      /**
       * @return Whether the jsonPayload field is set.
       */
      @Override
      public boolean hasJsonPayload() {
        return ((bitField0_ & 0x00000008) != 0);
      }
      /**
       * @return The jsonPayload.
       */
      @Override
      public String getJsonPayload() {
        // Decodes a ByteString value once and keeps the String for later reads.
        Object ref = jsonPayload_;
        if (!(ref instanceof String)) {
          ByteString bs =
              (ByteString) ref;
          String s = bs.toStringUtf8();
          jsonPayload_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * @return The bytes for jsonPayload.
       */
      @Override
      public ByteString
          getJsonPayloadBytes() {
        Object ref = jsonPayload_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          jsonPayload_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * @param value The jsonPayload to set.
       * @return This builder for chaining.
       */
      public AnalyticEventsProto.GenericAnalyticEvent.GenericAnalyticEventBuilder setJsonPayload(
          String value) {
        // Null is rejected; an empty string still sets the presence bit.
        if (value == null) { throw new NullPointerException(); }
        bitField0_ |= 0x00000008;
        jsonPayload_ = value;
        onChanged();
        return this;
      }
      /**
       * @return This builder for chaining.
       */
      public AnalyticEventsProto.GenericAnalyticEvent.GenericAnalyticEventBuilder clearJsonPayload() {
        bitField0_ = (bitField0_ & ~0x00000008);
        jsonPayload_ = AnalyticEventsProto.GenericAnalyticEvent.getDefaultInstance().getJsonPayload();
        onChanged();
        return this;
      }
      /**
       * @param value The bytes for jsonPayload to set.
       * @return This builder for chaining.
       */
      public AnalyticEventsProto.GenericAnalyticEvent.GenericAnalyticEventBuilder setJsonPayloadBytes(
          ByteString value) {
        if (value == null) { throw new NullPointerException(); }
        // Bytes that are not valid UTF-8 are rejected before the bit or the value changes.
        checkByteStringIsUtf8(value);
        bitField0_ |= 0x00000008;
        jsonPayload_ = value;
        onChanged();
        return this;
      }
      /**
       * These final overrides only narrow the return type for chaining; unknown fields set here
       * are carried into built messages by the base constructor.
       */
      @Override
      public final AnalyticEventsProto.GenericAnalyticEvent.GenericAnalyticEventBuilder setUnknownFields(
          final UnknownFieldSet unknownFields) {
        return super.setUnknownFields(unknownFields);
      }

      @Override
      public final AnalyticEventsProto.GenericAnalyticEvent.GenericAnalyticEventBuilder mergeUnknownFields(
          final UnknownFieldSet unknownFields) {
        return super.mergeUnknownFields(unknownFields);
      }
    }

    /**
     * Shared empty message. Identity comparisons against it let toBuilder and the typed merge skip
     * work.
     */
    private static final AnalyticEventsProto.GenericAnalyticEvent DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new AnalyticEventsProto.GenericAnalyticEvent();
    }

    public static AnalyticEventsProto.GenericAnalyticEvent getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Every parse path ends here. parsePartialFrom runs the parsing constructor, and
     * AbstractParser supplies the parseFrom variants, which add stream setup and the
     * initialization check.
     */
    private static final Parser<GenericAnalyticEvent>
        PARSER = new AbstractParser<GenericAnalyticEvent>() {
      @Override
      public GenericAnalyticEvent parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new GenericAnalyticEvent(input, extensionRegistry);
      }
    };

    /**
     * Public so that other messages can read nested events with this same parser, as the list
     * type's parsing constructor does.
     */
    public static Parser<GenericAnalyticEvent> parser() {
      return PARSER;
    }

    @Override
    public Parser<GenericAnalyticEvent> getParserForType() {
      return PARSER;
    }

    @Override
    public AnalyticEventsProto.GenericAnalyticEvent getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }

  /**
   * Read-only view of the event list, shared by the list message and its builder; indexes are
   * zero-based.
   */
  public interface GenericAnalyticEventsOrBuilder extends MessageOrBuilder {
    List<GenericAnalyticEvent> getEventsList();

    GenericAnalyticEvent getEvents(int index);

    int getEventsCount();

    List<? extends GenericAnalyticEventOrBuilder> getEventsOrBuilderList();

    GenericAnalyticEventOrBuilder getEventsOrBuilder(int index);
  }

  /**
   * Container message with one repeated field of events. In every path shown, events_ in a message
   * is an unmodifiable or empty immutable list, so getEventsList hands it out without copying.
   */
  public  static final class GenericAnalyticEvents extends
      GeneratedMessageV3 implements
      GenericAnalyticEventsOrBuilder {
    private static final long serialVersionUID = 0L;
    // Use GenericAnalyticEvents.newBuilder() to construct.
    private GenericAnalyticEvents(GeneratedMessageV3.Builder<?> builder) {
      super(builder);
    }
    private GenericAnalyticEvents() {
      // Immutable empty list; the parser replaces it only when it meets the first event.
      events_ = Collections.emptyList();
    }

    @Override
    public Object newInstance(
        UnusedPrivateParameter unused) {
      return new GenericAnalyticEvents();
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
      return this.unknownFields;
    }
    /**
     * Same loop as the event parser, with one known tag. Each tag 10 (field 1, length-delimited)
     * is one complete nested event, appended in input order.
     */
    private GenericAnalyticEvents(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      this();
      if (extensionRegistry == null) {
        throw new NullPointerException();
      }
      // Local flag recording that events_ now points to a fresh ArrayList owned by this
      // constructor, so the list is allocated at most once and wrapped once at the end.
      int mutable_bitField0_ = 0;
      UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              if (!parseUnknownField(
                  input, unknownFields, extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            case 10: {
              // The first event swaps the immutable empty list for a new ArrayList, because adding
              // to Collections.emptyList() would throw UnsupportedOperationException.
              if (!((mutable_bitField0_ & 0x00000001) != 0)) {
                events_ = new ArrayList<GenericAnalyticEvent>();
                mutable_bitField0_ |= 0x00000001;
              }
              // Nested events are read with the event type's own parser and the same registry. For
              // example, input with three field-1 entries yields a three-element list in the same
              // order.
              events_.add(
                  input.readMessage(AnalyticEventsProto.GenericAnalyticEvent.parser(), extensionRegistry));
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        throw new InvalidProtocolBufferException(
            e).setUnfinishedMessage(this);
      } finally {
        // Wrapped even when parsing failed, so an unfinished message also exposes a read-only
        // list.
        if (((mutable_bitField0_ & 0x00000001) != 0)) {
          events_ = Collections.unmodifiableList(events_);
        }
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final Descriptors.Descriptor
        getDescriptor() {
      return AnalyticEventsProto.eventsDescriptor;
    }

    @Override
    public FieldAccessorTable
        internalGetFieldAccessorTable() {
      return AnalyticEventsProto.eventsFieldAccessorTable
          .ensureFieldAccessorsInitialized(
              AnalyticEventsProto.GenericAnalyticEvents.class, AnalyticEventsProto.GenericAnalyticEvents.GenericAnalyticEventsBuilder.class);
    }

    public static final int EVENTS_FIELD_NUMBER = 1;
    /**
     * Unmodifiable once the message exists, so the getters below return it directly.
     */
    private List<GenericAnalyticEvent> events_;
    @Override
    public List<GenericAnalyticEvent> getEventsList() {
      return events_;
    }
    @Override
    public List<? extends AnalyticEventsProto.GenericAnalyticEventOrBuilder> 
        getEventsOrBuilderList() {
      // The element type already implements the OrBuilder interface, so the same list serves both
      // getters.
      return events_;
    }
    @Override
    public int getEventsCount() {
      return events_.size();
    }
    @Override
    public AnalyticEventsProto.GenericAnalyticEvent getEvents(int index) {
      // List.get throws IndexOutOfBoundsException for an index below 0 or at least
      // getEventsCount().
      return events_.get(index);
    }
    @Override
    public AnalyticEventsProto.GenericAnalyticEventOrBuilder getEventsOrBuilder(
        int index) {
      return events_.get(index);
    }

    /**
     * Same tri-state cache as the event message; with no required fields it settles on 1.
     */
    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Writes each event as its own length-prefixed field-1 entry, in list order; an empty list
     * writes nothing but the unknown fields.
     */
    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      for (int i = 0; i < events_.size(); i++) {
        output.writeMessage(1, events_.get(i));
      }
      unknownFields.writeTo(output);
    }

    /**
     * Sums the per-element sizes and caches the result. For example, two events of 10 and 200
     * bytes cost (1 + 1 + 10) + (1 + 2 + 200) = 215 bytes, because a length of 200 needs a
     * two-byte varint.
     */
    @Override
    public int getSerializedSize() {
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      for (int i = 0; i < events_.size(); i++) {
        size += CodedOutputStream
          .computeMessageSize(1, events_.get(i));
      }
      size += unknownFields.getSerializedSize();
      memoizedSize = size;
      return size;
    }

    /**
     * Lists are compared element by element in order, so the same events in a different order make
     * two messages unequal; unknown fields must match too.
     */
    @Override
    public boolean equals(final Object obj) {
      if (obj == this) {
       return true;
      }
      if (!(obj instanceof AnalyticEventsProto.GenericAnalyticEvents)) {
        return super.equals(obj);
      }
      AnalyticEventsProto.GenericAnalyticEvents other = (AnalyticEventsProto.GenericAnalyticEvents) obj;

      if (!getEventsList()
          .equals(other.getEventsList())) return false;
      if (!unknownFields.equals(other.unknownFields)) return false;
      return true;
    }

    /**
     * The events field is mixed in only when the list is non-empty, so an empty list hashes the
     * same as an absent field.
     */
    @Override
    public int hashCode() {
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      int hash = 41;
      hash = (19 * hash) + getDescriptor().hashCode();
      if (getEventsCount() > 0) {
        hash = (37 * hash) + EVENTS_FIELD_NUMBER;
        hash = (53 * hash) + getEventsList().hashCode();
      }
      hash = (29 * hash) + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    /**
     * The parseFrom overloads follow the same delegation to PARSER as those of the event message.
     */
    public static AnalyticEventsProto.GenericAnalyticEvents parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static AnalyticEventsProto.GenericAnalyticEvents parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static AnalyticEventsProto.GenericAnalyticEvents parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static AnalyticEventsProto.GenericAnalyticEvents parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static AnalyticEventsProto.GenericAnalyticEvents parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static AnalyticEventsProto.GenericAnalyticEvents parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static AnalyticEventsProto.GenericAnalyticEvents parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static AnalyticEventsProto.GenericAnalyticEvents parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }
    public static AnalyticEventsProto.GenericAnalyticEvents parseDelimitedFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input);
    }
    public static AnalyticEventsProto.GenericAnalyticEvents parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static AnalyticEventsProto.GenericAnalyticEvents parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static AnalyticEventsProto.GenericAnalyticEvents parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public AnalyticEventsProto.GenericAnalyticEvents.GenericAnalyticEventsBuilder newBuilderForType() { return newBuilder(); }
    /**
     * Starts from the default instance, whose toBuilder returns an empty builder directly.
     */
    public static AnalyticEventsProto.GenericAnalyticEvents.GenericAnalyticEventsBuilder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static AnalyticEventsProto.GenericAnalyticEvents.GenericAnalyticEventsBuilder newBuilder(AnalyticEventsProto.GenericAnalyticEvents prototype) {
      // mergeFromEvents is this builder's typed merge; with the builder's list empty, it adopts
      // the prototype's list without copying it.
      return DEFAULT_INSTANCE.toBuilder().mergeFromEvents(prototype);
    }
    @Override
    public AnalyticEventsProto.GenericAnalyticEvents.GenericAnalyticEventsBuilder toBuilder() {
      // The default instance has no events, so it gets a fresh builder without a merge.
      return this == DEFAULT_INSTANCE
          ? new AnalyticEventsProto.GenericAnalyticEvents.GenericAnalyticEventsBuilder() : new AnalyticEventsProto.GenericAnalyticEvents.GenericAnalyticEventsBuilder().mergeFromEvents(this);
    }

    @Override
    public AnalyticEventsProto.GenericAnalyticEvents.GenericAnalyticEventsBuilder newBuilderForType(
        BuilderParent parent) {
      // The new builder is tied to a parent builder, so its edits mark the parent as changed.
      AnalyticEventsProto.GenericAnalyticEvents.GenericAnalyticEventsBuilder builder = new AnalyticEventsProto.GenericAnalyticEvents.GenericAnalyticEventsBuilder(parent);
      return builder;
    }

    /**
     * Holds events either in events_ or, once a method returning per-element builders has been
     * used, in eventsBuilder. Bit 0x1 of bitField0_ means events_ is a private ArrayList this
     * builder may modify; without it the list may be shared and must be copied before any change.
     */
    public  static final class GenericAnalyticEventsBuilder extends
        GeneratedMessageV3.Builder<AnalyticEventsProto.GenericAnalyticEvents.GenericAnalyticEventsBuilder> implements
        AnalyticEventsProto.GenericAnalyticEventsOrBuilder {
      public static final Descriptors.Descriptor
          getDescriptor() {
        return AnalyticEventsProto.eventsDescriptor;
      }

      @Override
      public FieldAccessorTable
          internalGetFieldAccessorTable() {
        return AnalyticEventsProto.eventsFieldAccessorTable
            .ensureFieldAccessorsInitialized(
                AnalyticEventsProto.GenericAnalyticEvents.class, AnalyticEventsProto.GenericAnalyticEvents.GenericAnalyticEventsBuilder.class);
      }

      // Construct using AnalyticEventsProto.GenericAnalyticEvents.newBuilder()
      private GenericAnalyticEventsBuilder() {
        maybeForceBuilderInitialization();
      }

      private GenericAnalyticEventsBuilder(
          BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      /**
       * When the runtime's alwaysUseFieldBuilders flag is on, creates the repeated field builder
       * up front.
       */
      private void maybeForceBuilderInitialization() {
        if (GeneratedMessageV3
                .alwaysUseFieldBuilders) {
          getEventsFieldBuilder();
        }
      }
      /**
       * Without a field builder, falls back to the shared empty list and clears the ownership bit;
       * with one, empties it in place.
       */
      @Override
      public AnalyticEventsProto.GenericAnalyticEvents.GenericAnalyticEventsBuilder clear() {
        super.clear();
        if (eventsBuilder == null) {
          events_ = Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000001);
        } else {
          eventsBuilder.clear();
        }
        return this;
      }

      @Override
      public Descriptors.Descriptor
          getDescriptorForType() {
        return AnalyticEventsProto.eventsDescriptor;
      }

      @Override
      public AnalyticEventsProto.GenericAnalyticEvents getDefaultInstanceForType() {
        return AnalyticEventsProto.GenericAnalyticEvents.getDefaultInstance();
      }

      /**
       * Runs buildPartial and then the initialization check, which passes because the type
       * declares no required fields.
       */
      @Override
      public AnalyticEventsProto.GenericAnalyticEvents build() {
        AnalyticEventsProto.GenericAnalyticEvents result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Wraps an owned list as unmodifiable and gives up ownership by clearing bit 0x1, so the
       * message and the builder share the list until the builder's next edit copies it. This keeps
       * the built message unchanged by later edits.
       */
      @Override
      public AnalyticEventsProto.GenericAnalyticEvents buildPartial() {
        AnalyticEventsProto.GenericAnalyticEvents result = new AnalyticEventsProto.GenericAnalyticEvents(this);
        int from_bitField0_ = bitField0_;
        if (eventsBuilder == null) {
          if (((bitField0_ & 0x00000001) != 0)) {
            events_ = Collections.unmodifiableList(events_);
            bitField0_ = (bitField0_ & ~0x00000001);
          }
          result.events_ = events_;
        } else {
          // With a field builder active, the message list comes from building each element.
          result.events_ = eventsBuilder.build();
        }
        onBuilt();
        return result;
      }

      @Override
      public AnalyticEventsProto.GenericAnalyticEvents.GenericAnalyticEventsBuilder clone() {
        return super.clone();
      }
      @Override
      public AnalyticEventsProto.GenericAnalyticEvents.GenericAnalyticEventsBuilder setField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return super.setField(field, value);
      }
      @Override
      public AnalyticEventsProto.GenericAnalyticEvents.GenericAnalyticEventsBuilder clearField(
          Descriptors.FieldDescriptor field) {
        return super.clearField(field);
      }
      @Override
      public AnalyticEventsProto.GenericAnalyticEvents.GenericAnalyticEventsBuilder clearOneof(
          Descriptors.OneofDescriptor oneof) {
        return super.clearOneof(oneof);
      }
      @Override
      public AnalyticEventsProto.GenericAnalyticEvents.GenericAnalyticEventsBuilder setRepeatedField(
          Descriptors.FieldDescriptor field,
          int index, Object value) {
        return super.setRepeatedField(field, index, value);
      }
      @Override
      public AnalyticEventsProto.GenericAnalyticEvents.GenericAnalyticEventsBuilder addRepeatedField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return super.addRepeatedField(field, value);
      }

      /**
       * Typed path for the same message type; any other Message uses the base class's
       * descriptor-driven merge.
       */
      @Override
      public AnalyticEventsProto.GenericAnalyticEvents.GenericAnalyticEventsBuilder mergeFrom(Message other) {
        if (other instanceof AnalyticEventsProto.GenericAnalyticEvents) {
          return mergeFromEvents((AnalyticEventsProto.GenericAnalyticEvents)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * Appends other's events to this builder's events. When this builder has none, it adopts
       * other's list directly instead of copying and clears the ownership bit, so the first later
       * edit makes a private copy.
       */
      public AnalyticEventsProto.GenericAnalyticEvents.GenericAnalyticEventsBuilder mergeFromEvents(AnalyticEventsProto.GenericAnalyticEvents other) {
        if (other == AnalyticEventsProto.GenericAnalyticEvents.getDefaultInstance()) return this;
        if (eventsBuilder == null) {
          if (!other.events_.isEmpty()) {
            if (events_.isEmpty()) {
              events_ = other.events_;
              bitField0_ = (bitField0_ & ~0x00000001);
            } else {
              ensureEventsIsMutable();
              events_.addAll(other.events_);
            }
            onChanged();
          }
        } else {
          if (!other.events_.isEmpty()) {
            // An empty field builder is disposed of and replaced by other's list; it is recreated
            // only when alwaysUseFieldBuilders is on. Otherwise the events are added as messages
            // to the live field builder.
            if (eventsBuilder.isEmpty()) {
              eventsBuilder.dispose();
              eventsBuilder = null;
              events_ = other.events_;
              bitField0_ = (bitField0_ & ~0x00000001);
              eventsBuilder = 
                GeneratedMessageV3.alwaysUseFieldBuilders ?
                   getEventsFieldBuilder() : null;
            } else {
              eventsBuilder.addAllMessages(other.events_);
            }
          }
        }
        this.mergeUnknownFields(other.unknownFields);
        onChanged();
        return this;
      }

      @Override
      public final boolean isInitialized() {
        return true;
      }

      /**
       * Parses into a temporary message and merges it in. On failure, the partial result is still
       * merged in the finally block before the exception propagates.
       */
      @Override
      public AnalyticEventsProto.GenericAnalyticEvents.GenericAnalyticEventsBuilder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        AnalyticEventsProto.GenericAnalyticEvents parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (AnalyticEventsProto.GenericAnalyticEvents) e.getUnfinishedMessage();
          throw e.unwrapIOException();
        } finally {
          if (parsedMessage != null) {
            mergeFromEvents(parsedMessage);
          }
        }
        return this;
      }
      /**
       * Only bit 0x1 is used: it marks events_ as an ArrayList owned by this builder.
       */
      private int bitField0_;

      /**
       * Starts as the shared immutable empty list, not owned, so the first mutation allocates.
       */
      private List<GenericAnalyticEvent> events_ =
        Collections.emptyList();
      /**
       * Copy-on-write step. Every mutator on the plain-list path calls this first, copying a
       * possibly shared list into an owned ArrayList; later calls find the bit set and do nothing.
       */
      private void ensureEventsIsMutable() {
        if (!((bitField0_ & 0x00000001) != 0)) {
          events_ = new ArrayList<GenericAnalyticEvent>(events_);
          bitField0_ |= 0x00000001;
         }
      }

      /**
       * Null until a method needing per-element builders is called; from then on it holds the
       * events, and events_ is null.
       */
      private RepeatedFieldBuilderV3<
              AnalyticEventsProto.GenericAnalyticEvent, AnalyticEventsProto.GenericAnalyticEvent.GenericAnalyticEventBuilder, AnalyticEventsProto.GenericAnalyticEventOrBuilder> eventsBuilder;

      @Override
      public List<AnalyticEventsProto.GenericAnalyticEvent> getEventsList() {
        if (eventsBuilder == null) {
          // Returns a read-only wrapper, so callers cannot edit the list without going through the
          // ownership check.
          return Collections.unmodifiableList(events_);
        } else {
          return eventsBuilder.getMessageList();
        }
      }
      @Override
      public int getEventsCount() {
        if (eventsBuilder == null) {
          return events_.size();
        } else {
          return eventsBuilder.getCount();
        }
      }
      @Override
      public AnalyticEventsProto.GenericAnalyticEvent getEvents(int index) {
        if (eventsBuilder == null) {
          return events_.get(index);
        } else {
          return eventsBuilder.getMessage(index);
        }
      }
      /**
       * Replaces the element at index. On the list path, null is rejected before the list is made
       * owned and written.
       */
      public AnalyticEventsProto.GenericAnalyticEvents.GenericAnalyticEventsBuilder setEvents(
          int index, AnalyticEventsProto.GenericAnalyticEvent value) {
        if (eventsBuilder == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureEventsIsMutable();
          events_.set(index, value);
          onChanged();
        } else {
          eventsBuilder.setMessage(index, value);
        }
        return this;
      }
      /**
       * Builds builderForValue now, so its later edits do not reach the stored event.
       */
      public AnalyticEventsProto.GenericAnalyticEvents.GenericAnalyticEventsBuilder setEvents(
          int index, AnalyticEventsProto.GenericAnalyticEvent.GenericAnalyticEventBuilder builderForValue) {
        if (eventsBuilder == null) {
          ensureEventsIsMutable();
          events_.set(index, builderForValue.build());
          onChanged();
        } else {
          eventsBuilder.setMessage(index, builderForValue.build());
        }
        return this;
      }
      /**
       * Appends one event; on the list path, null is rejected before the list is touched.
       */
      public AnalyticEventsProto.GenericAnalyticEvents.GenericAnalyticEventsBuilder addEvents(AnalyticEventsProto.GenericAnalyticEvent value) {
        if (eventsBuilder == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureEventsIsMutable();
          events_.add(value);
          onChanged();
        } else {
          eventsBuilder.addMessage(value);
        }
        return this;
      }
      /**
       * Inserts at index and shifts later events one place right; an index equal to the count
       * appends.
       */
      public AnalyticEventsProto.GenericAnalyticEvents.GenericAnalyticEventsBuilder addEvents(
          int index, AnalyticEventsProto.GenericAnalyticEvent value) {
        if (eventsBuilder == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureEventsIsMutable();
          events_.add(index, value);
          onChanged();
        } else {
          eventsBuilder.addMessage(index, value);
        }
        return this;
      }
      /**
       * Builds builderForValue now and appends the result; later edits to that builder are not
       * seen here.
       */
      public AnalyticEventsProto.GenericAnalyticEvents.GenericAnalyticEventsBuilder addEvents(
          AnalyticEventsProto.GenericAnalyticEvent.GenericAnalyticEventBuilder builderForValue) {
        if (eventsBuilder == null) {
          ensureEventsIsMutable();
          events_.add(builderForValue.build());
          onChanged();
        } else {
          eventsBuilder.addMessage(builderForValue.build());
        }
        return this;
      }
      public AnalyticEventsProto.GenericAnalyticEvents.GenericAnalyticEventsBuilder addEvents(
          int index, AnalyticEventsProto.GenericAnalyticEvent.GenericAnalyticEventBuilder builderForValue) {
        if (eventsBuilder == null) {
          ensureEventsIsMutable();
          events_.add(index, builderForValue.build());
          onChanged();
        } else {
          eventsBuilder.addMessage(index, builderForValue.build());
        }
        return this;
      }
      /**
       * Makes the list owned and then adds every value in iteration order through
       * AbstractMessageLite.Builder.addAll.
       */
      public AnalyticEventsProto.GenericAnalyticEvents.GenericAnalyticEventsBuilder addAllEvents(
          Iterable<? extends AnalyticEventsProto.GenericAnalyticEvent> values) {
        if (eventsBuilder == null) {
          ensureEventsIsMutable();
          AbstractMessageLite.Builder.addAll(
              values, events_);
          onChanged();
        } else {
          eventsBuilder.addAllMessages(values);
        }
        return this;
      }
      /**
       * Falls back to the shared empty list and gives up ownership, or empties the field builder
       * in place.
       */
      public AnalyticEventsProto.GenericAnalyticEvents.GenericAnalyticEventsBuilder clearEvents() {
        if (eventsBuilder == null) {
          events_ = Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000001);
          onChanged();
        } else {
          eventsBuilder.clear();
        }
        return this;
      }
      /**
       * Removes the element at index and shifts later ones left. The list is made owned first, so
       * a list shared with a built message is never modified.
       */
      public AnalyticEventsProto.GenericAnalyticEvents.GenericAnalyticEventsBuilder removeEvents(int index) {
        if (eventsBuilder == null) {
          ensureEventsIsMutable();
          events_.remove(index);
          onChanged();
        } else {
          eventsBuilder.remove(index);
        }
        return this;
      }
      /**
       * Switches storage to the field builder if needed and returns a live builder for the element
       * at index; edits through it show up in later builds.
       */
      public AnalyticEventsProto.GenericAnalyticEvent.GenericAnalyticEventBuilder getEventsBuilder(
          int index) {
        return getEventsFieldBuilder().getBuilder(index);
      }
      @Override
      public AnalyticEventsProto.GenericAnalyticEventOrBuilder getEventsOrBuilder(
          int index) {
        if (eventsBuilder == null) {
          // Returns the stored message itself; only the field-builder path can return a live
          // builder view.
          return events_.get(index);  } else {
          return eventsBuilder.getMessageOrBuilder(index);
        }
      }
      @Override
      public List<? extends AnalyticEventsProto.GenericAnalyticEventOrBuilder> 
           getEventsOrBuilderList() {
        if (eventsBuilder != null) {
          return eventsBuilder.getMessageOrBuilderList();
        } else {
          return Collections.unmodifiableList(events_);
        }
      }
      /**
       * Appends a new empty event and returns its builder, so the event can be filled in place.
       */
      public AnalyticEventsProto.GenericAnalyticEvent.GenericAnalyticEventBuilder addEventsBuilder() {
        return getEventsFieldBuilder().addBuilder(
            AnalyticEventsProto.GenericAnalyticEvent.getDefaultInstance());
      }
      /**
       * Inserts a new empty event at index and returns its builder.
       */
      public AnalyticEventsProto.GenericAnalyticEvent.GenericAnalyticEventBuilder addEventsBuilder(
          int index) {
        return getEventsFieldBuilder().addBuilder(
            index, AnalyticEventsProto.GenericAnalyticEvent.getDefaultInstance());
      }
      /**
       * Live builders for all elements; this forces the switch to field-builder storage.
       */
      public List<AnalyticEventsProto.GenericAnalyticEvent.GenericAnalyticEventBuilder>
           getEventsBuilderList() {
        return getEventsFieldBuilder().getBuilderList();
      }
      /**
       * Creates the field builder on first use from the current list, passing the ownership bit so
       * it knows whether it may modify that list or must copy it. events_ is then nulled, leaving
       * the field builder as the only holder.
       */
      private RepeatedFieldBuilderV3<
              AnalyticEventsProto.GenericAnalyticEvent, AnalyticEventsProto.GenericAnalyticEvent.GenericAnalyticEventBuilder, AnalyticEventsProto.GenericAnalyticEventOrBuilder>
          getEventsFieldBuilder() {
        if (eventsBuilder == null) {
          eventsBuilder = new RepeatedFieldBuilderV3<
              AnalyticEventsProto.GenericAnalyticEvent, AnalyticEventsProto.GenericAnalyticEvent.GenericAnalyticEventBuilder, AnalyticEventsProto.GenericAnalyticEventOrBuilder>(
                  events_,
                  ((bitField0_ & 0x00000001) != 0),
                  getParentForChildren(),
                  isClean());
          events_ = null;
        }
        return eventsBuilder;
      }

      @Override
      public final AnalyticEventsProto.GenericAnalyticEvents.GenericAnalyticEventsBuilder setUnknownFields(
          final UnknownFieldSet unknownFields) {
        return super.setUnknownFields(unknownFields);
      }

      @Override
      public final AnalyticEventsProto.GenericAnalyticEvents.GenericAnalyticEventsBuilder mergeUnknownFields(
          final UnknownFieldSet unknownFields) {
        return super.mergeUnknownFields(unknownFields);
      }
    }

    /**
     * Shared empty list message, compared by identity in toBuilder and mergeFromEvents.
     */
    private static final AnalyticEventsProto.GenericAnalyticEvents DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new AnalyticEventsProto.GenericAnalyticEvents();
    }

    public static AnalyticEventsProto.GenericAnalyticEvents getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * parsePartialFrom runs the parsing constructor; AbstractParser adds the initialization check
     * for the parseFrom variants.
     */
    private static final Parser<GenericAnalyticEvents>
        PARSER = new AbstractParser<GenericAnalyticEvents>() {
      @Override
      public GenericAnalyticEvents parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new GenericAnalyticEvents(input, extensionRegistry);
      }
    };

    public static Parser<GenericAnalyticEvents> parser() {
      return PARSER;
    }

    @Override
    public Parser<GenericAnalyticEvents> getParserForType() {
      return PARSER;
    }

    @Override
    public AnalyticEventsProto.GenericAnalyticEvents getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }

  /**
   * Schema for both message types, built from the serialized descriptor below and linked to the
   * time stamp descriptor, which the event's field 2 refers to.
   */
  private static Descriptors.FileDescriptor
    fileDescriptor;
  static {
    // The escaped pieces join into one serialized descriptor. Its fields, numbers and types must
    // agree with the tags and accessors in the classes above, so a field change has to be made in
    // both places.
    fileDescriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(
      new String[] {
      "\n\025analytic_events.proto\022\030GDI.Proto.Analy" +
      "ticEvents\032\017timestamp.proto\"\214\001\n\024GenericAn" +
      "alyticEvent\022\022\n\nevent_type\030\001 \001(\t\0222\n\ntime_" +
      "stamp\030\002 \001(\0132\036.GDI.Proto.TimeStamp.TimeSt" +
      "amp\022\026\n\016zipped_payload\030\003 \001(\014\022\024\n\014json_payl" +
      "oad\030\004 \001(\t\"W\n\025GenericAnalyticEvents\022>\n\006ev" +
      "ents\030\001 \003(\0132..GDI.Proto.AnalyticEvents.Ge" +
      "nericAnalyticEventB(\n\021com.garmin.healthB" +
      "\023AnalyticEventsProto"
        },
      new Descriptors.FileDescriptor[] {
        TimeStampProto.getDescriptor(),
      });
  }
  /**
   * Read by the message-type lookups below, which is why the static block above must run first.
   */
  public static Descriptors.FileDescriptor
      getFileDescriptor() {
    return fileDescriptor;
  }

  /**
   * Index 0 is the event message and index 1 the list message, in the order the descriptor
   * declares them. These initializers run after the static block above because static initializers
   * execute in textual order; placed earlier, they would read a null fileDescriptor.
   */
  private static final Descriptors.Descriptor
    eventDescriptor =
      getFileDescriptor().getMessageTypes().get(0);
  /**
   * Maps camel-case field names to the accessor methods that reflection calls, so the names must
   * match the has-, get- and set-methods defined above.
   */
  private static final
    GeneratedMessageV3.FieldAccessorTable eventFieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        eventDescriptor,
        new String[] { "EventType", "TimeStamp", "ZippedPayload", "JsonPayload", "EventType", "TimeStamp", "ZippedPayload", "JsonPayload", });
  private static final Descriptors.Descriptor
    eventsDescriptor =
      getFileDescriptor().getMessageTypes().get(1);
  /**
   * A single entry, for the repeated events field.
   */
  private static final
    GeneratedMessageV3.FieldAccessorTable eventsFieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        eventsDescriptor,
        new String[] { "Events", });
  static {
    // Makes loading this class also initialize the time stamp descriptor class.
    TimeStampProto.getDescriptor();
  }
}
