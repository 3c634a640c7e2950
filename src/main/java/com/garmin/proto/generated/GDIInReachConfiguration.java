/*
 * Defines protocol-buffer messages for a configure-and-status exchange: ConfigureRequest holds a
 * UUID and a configuration file item, StatusRequest a UUID, ConfigureResponse and StatusResponse
 * an enum status, and Service one optional slot for each of the four. The static block builds the
 * file descriptor once from an embedded serialized form, with GDIDataTypes' descriptor as its
 * dependency, then takes each message descriptor and accessor table by position. Each message is
 * immutable, tracks field presence in bitField0_, parses wire tags in a private constructor and
 * memoizes size, hash and initialization checks. A mutable Builder per message assembles instances
 * through buildPartial.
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
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

/**
 * Outer holder that is never instantiated; it exposes the shared file descriptor through
 * getDescriptor, which every nested message and enum reaches, directly or through these static
 * fields, for its own descriptor and reflection table.
 */
public final class GDIInReachConfiguration {

    /**
     * Descriptor and accessor-table pairs for the five messages; all are written once in the
     * static block below and then only read by the nested classes' getDescriptor and
     * internalGetFieldAccessorTable methods.
     */
    private static Descriptors.Descriptor internal_static_GDI_Proto_InReachConfiguration_ConfigureRequest_descriptor;
    private static GeneratedMessageV3.FieldAccessorTable internal_static_GDI_Proto_InReachConfiguration_ConfigureRequest_fieldAccessorTable;
    private static Descriptors.Descriptor internal_static_GDI_Proto_InReachConfiguration_ConfigureResponse_descriptor;
    private static GeneratedMessageV3.FieldAccessorTable internal_static_GDI_Proto_InReachConfiguration_ConfigureResponse_fieldAccessorTable;
    private static Descriptors.Descriptor internal_static_GDI_Proto_InReachConfiguration_Service_descriptor;
    private static GeneratedMessageV3.FieldAccessorTable internal_static_GDI_Proto_InReachConfiguration_Service_fieldAccessorTable;
    private static Descriptors.Descriptor internal_static_GDI_Proto_InReachConfiguration_StatusRequest_descriptor;
    private static GeneratedMessageV3.FieldAccessorTable internal_static_GDI_Proto_InReachConfiguration_StatusRequest_fieldAccessorTable;
    private static Descriptors.Descriptor internal_static_GDI_Proto_InReachConfiguration_StatusResponse_descriptor;
    private static GeneratedMessageV3.FieldAccessorTable internal_static_GDI_Proto_InReachConfiguration_StatusResponse_fieldAccessorTable;
    /**
     * Descriptor of the whole file; nested types index into its message and enum lists, so its
     * contents fix which index belongs to which type.
     */
    private static Descriptors.FileDescriptor descriptor;

    static {
        // internalBuildGeneratedFileFrom parses the embedded serialized descriptor and links it
        // against the dependency array; GDIDataTypes must supply its descriptor here because
        // ConfigureRequest and StatusRequest hold GDIDataTypes.UUID and DataTransferItem fields.
        // The string has to stay byte-exact, since any change alters the descriptor that
        // reflection and getDescriptor callers see.
        descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(new String[]{
      "\n\037gdi_inreach_configuration.proto\022\036GDI.P" +
      "roto.InReachConfiguration\032\024gdi_data_type" +
      "s.proto\"\265\002\n\007Service\022K\n\021configure_request" +
      "\030\001 \001(\01320.GDI.Proto.InReachConfiguration." +
      "ConfigureRequest\022M\n\022configure_response\030\002" +
      " \001(\01321.GDI.Proto.InReachConfiguration.Co" +
      "nfigureResponse\022E\n\016status_request\030\003 \001(\0132" +
      "-.GDI.Proto.InReachConfiguration.StatusR" +
      "equest\022G\n\017status_response\030\004 \001(\0132..GDI.Pr" +
      "oto.InReachConfiguration.StatusResponse\"" +
      "~\n\020ConfigureRequest\022\'\n\004uuid\030\001 \001(\0132\031.GDI." +
      "Proto.DataTypes.UUID\022A\n\022configuration_fi" +
      "le\030\002 \001(\0132%.GDI.Proto.DataTypes.DataTrans" +
      "ferItem\"\352\001\n\021ConfigureResponse\022H\n\006status\030" +
      "\001 \001(\01628.GDI.Proto.InReachConfiguration.C" +
      "onfigureResponse.Status\"\212\001\n\006Status\022\021\n\rER" +
      "ROR_UNKNOWN\020\001\022\026\n\022ERROR_INVALID_UUID\020\002\022\030\n" +
      "\024ERROR_INVALID_CONFIG\020\003\022\036\n\032ERROR_CURRENT" +
      "LY_PROCESSING\020\004\022\023\n\017ERROR_SAME_UUID\020\005\022\006\n\002" +
      "OK\020\006\"8\n\rStatusRequest\022\'\n\004uuid\030\001 \001(\0132\031.GD" +
      "I.Proto.DataTypes.UUID\"Q\n\016StatusResponse" +
      "\022?\n\006status\030\001 \001(\0162/.GDI.Proto.InReachConf" +
      "iguration.ConfigureStatus*\212\001\n\017ConfigureS" +
      "tatus\022\021\n\rERROR_UNKNOWN\020\001\022\026\n\022ERROR_INVALI" +
      "D_UUID\020\002\022\017\n\013DOWNLOADING\020\003\022\013\n\007PARSING\020\004\022\017" +
      "\n\013PARSE_ERROR\020\005\022\020\n\014OBJECT_ERROR\020\006\022\013\n\007SUC" +
      "CESS\020\007B5\n\032com.garmin.proto.generatedB\027GD" +
      "IInReachConfiguration"
        }, new Descriptors.FileDescriptor[]{GDIDataTypes.getDescriptor()});
        // Message types are taken by position: index 0 is Service, then ConfigureRequest,
        // ConfigureResponse, StatusRequest and StatusResponse at 1 through 4, so the order of
        // these lookups has to match the order inside the descriptor.
        internal_static_GDI_Proto_InReachConfiguration_Service_descriptor = (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(0);
        // The accessor table lists field names in camel case and the library derives accessor
        // method names from them, so "ConfigureRequest" binds to getConfigureRequest,
        // hasConfigureRequest and the builder setters; the four names follow field numbers 1 to 4.
        internal_static_GDI_Proto_InReachConfiguration_Service_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_GDI_Proto_InReachConfiguration_Service_descriptor,
                new String[]{"ConfigureRequest", "ConfigureResponse", "StatusRequest", "StatusResponse"});
        internal_static_GDI_Proto_InReachConfiguration_ConfigureRequest_descriptor = (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(1);
        // Two entries, Uuid then ConfigurationFile, matching field numbers 1 and 2 and the getUuid
        // and getConfigurationFile accessors on ConfigureRequest and its Builder.
        internal_static_GDI_Proto_InReachConfiguration_ConfigureRequest_fieldAccessorTable =
                new GeneratedMessageV3.FieldAccessorTable(internal_static_GDI_Proto_InReachConfiguration_ConfigureRequest_descriptor, new String[]{"Uuid", "ConfigurationFile"});
        internal_static_GDI_Proto_InReachConfiguration_ConfigureResponse_descriptor = (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(2);
        // ConfigureResponse has the single field Status, resolved to getStatus and hasStatus on
        // the message and setStatus and clearStatus on the builder.
        internal_static_GDI_Proto_InReachConfiguration_ConfigureResponse_fieldAccessorTable =
                new GeneratedMessageV3.FieldAccessorTable(internal_static_GDI_Proto_InReachConfiguration_ConfigureResponse_descriptor, new String[]{"Status"});
        // StatusRequest reuses the name Uuid for its single field; StatusResponse below likewise
        // binds one Status field, but that one is typed as the top-level ConfigureStatus enum
        // rather than ConfigureResponse.Status.
        internal_static_GDI_Proto_InReachConfiguration_StatusRequest_descriptor = (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(3);
        internal_static_GDI_Proto_InReachConfiguration_StatusRequest_fieldAccessorTable =
                new GeneratedMessageV3.FieldAccessorTable(internal_static_GDI_Proto_InReachConfiguration_StatusRequest_descriptor, new String[]{"Uuid"});
        internal_static_GDI_Proto_InReachConfiguration_StatusResponse_descriptor = (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(4);
        internal_static_GDI_Proto_InReachConfiguration_StatusResponse_fieldAccessorTable =
                new GeneratedMessageV3.FieldAccessorTable(internal_static_GDI_Proto_InReachConfiguration_StatusResponse_descriptor, new String[]{"Status"});
        GDIDataTypes.getDescriptor();
    }

    /**
     * Private so the holder cannot be instantiated; it carries only static state and nested types.
     */
    private GDIInReachConfiguration() {
    }

    /**
     * Widens the full registry to its lite supertype and delegates, so both overloads end in the
     * same body.
     */
    public static void registerAllExtensions(ExtensionRegistry extensionregistry) {
        registerAllExtensions((ExtensionRegistryLite) extensionregistry);
    }

    /**
     * Empty body: neither overload adds anything to the registry passed in.
     */
    public static void registerAllExtensions(ExtensionRegistryLite extensionregistrylite) {
    }

    /**
     * Returns the descriptor built in the static block; the nested getDescriptor methods and
     * ConfigureStatus.getDescriptor index into it.
     */
    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    /**
     * Immutable message with two optional nested-message fields, uuid (field 1) and
     * configurationFile (field 2). Presence of each is held as bit value 1 and 2 in bitField0_,
     * and the has methods read only those bits, never the stored references.
     */
    public static final class ConfigureRequest extends GeneratedMessageV3 implements ConfigureRequestOrBuilder {

        /**
         * Field numbers as written on the wire; shifted left by three and combined with wire type
         * 2 (length-delimited) they give the parse tags 10 and 18 used in the parsing constructor.
         */
        public static final int CONFIGURATION_FILE_FIELD_NUMBER = 2;
        public static final int UUID_FIELD_NUMBER = 1;
        /**
         * Public but deprecated in favour of parser(), which returns this same object; every parse
         * path funnels into the private parsing constructor through parsePartialFrom.
         */
        @Deprecated
        public static final Parser<ConfigureRequest> PARSER = new AbstractParser<ConfigureRequest>() {
            public ConfigureRequest parsePartialFrom(CodedInputStream codedinputstream, ExtensionRegistryLite extensionregistrylite) throws InvalidProtocolBufferException {
                return new ConfigureRequest(codedinputstream, extensionregistrylite);
            }
        };
        private static final long serialVersionUID = 0L;
        /**
         * Shared empty instance returned by getDefaultInstance; toBuilder and Builder.mergeFrom
         * compare against it by identity to skip needless copying, and it has no presence bits set
         * and both fields null.
         */
        private static final ConfigureRequest DEFAULT_INSTANCE = new ConfigureRequest();
        private GDIDataTypes.DataTransferItem configurationFile_;
        /**
         * Presence bits for the message: 1 marks uuid_ as set and 2 marks configurationFile_;
         * Builder.buildPartial or the parsing constructor writes them, and nothing changes them
         * afterwards.
         */
        private int bitField0_;
        private GDIDataTypes.UUID uuid_;
        /**
         * Tri-state cache for isInitialized: -1 means not yet computed, 0 known false, 1 known
         * true.
         */
        private byte memoizedIsInitialized;

        /**
         * Used by Builder.buildPartial, which fills in the fields and bitField0_ directly after
         * this constructor returns.
         */
        private ConfigureRequest(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            memoizedIsInitialized = -1;
        }

        /**
         * Used for DEFAULT_INSTANCE, newInstance and as the first step of the parsing constructor;
         * it leaves both fields null and no bits set.
         */
        private ConfigureRequest() {
            memoizedIsInitialized = -1;
        }

        /**
         * Parsing constructor behind PARSER. It reads tags until end of input or until
         * parseUnknownField reports that the message has ended; tags it does not recognise are
         * kept in an UnknownFieldSet so that a later writeTo re-emits them.
         */
        private ConfigureRequest(CodedInputStream codedinputstream, ExtensionRegistryLite extensionregistrylite) throws InvalidProtocolBufferException {
            this();
            // The registry is passed down to nested readMessage calls, so a null one is rejected
            // before any bytes are read.
            if (extensionregistrylite == null) {
                throw new NullPointerException();
            }
            UnknownFieldSet.Builder builder = UnknownFieldSet.newBuilder();
            boolean done = false;
            try {
                do {
                    if (done) {
                        break;
                    }
                    // readTag returns 0 once the input is exhausted, which ends the loop through
                    // case 0.
                    int i = codedinputstream.readTag();
                    switch (i) {
                        case 0:
                            done = true;
                            break;

                        // Tag 10 is field 1 with wire type 2: (1 << 3) | 2 = 10.
                        case 10:
                            GDIDataTypes.UUID.Builder uuidBuilder = null;
                            // If uuid already appeared earlier in the same input, the new
                            // occurrence is merged into the old one instead of replacing it, so
                            // fields set only in the first occurrence survive.
                            if ((bitField0_ & 1) != 0) {
                                uuidBuilder = uuid_.toBuilder();
                            }
                            uuid_ = (GDIDataTypes.UUID) codedinputstream.readMessage(GDIDataTypes.UUID.PARSER, extensionregistrylite);
                            if (uuidBuilder != null) {
                                uuidBuilder.mergeFrom(uuid_);
                                // buildPartial skips the initialization check, leaving it to
                                // build, PARSER.parseFrom or isInitialized later, so a partly
                                // filled nested UUID does not abort the outer parse here.
                                uuid_ = uuidBuilder.buildPartial();
                            }
                            bitField0_ |= 1;
                            break;

                        // Tag 18 is field 2, length-delimited: (2 << 3) | 2 = 18; merge handling
                        // mirrors the uuid case, with bit value 2.
                        case 18:
                            GDIDataTypes.DataTransferItem.Builder configurationFileBuilder = null;
                            if ((bitField0_ & 2) != 0) {
                                configurationFileBuilder = configurationFile_.toBuilder();
                            }
                            configurationFile_ = (GDIDataTypes.DataTransferItem) codedinputstream.readMessage(GDIDataTypes.DataTransferItem.PARSER, extensionregistrylite);
                            if (configurationFileBuilder != null) {
                                configurationFileBuilder.mergeFrom(configurationFile_);
                                configurationFile_ = configurationFileBuilder.buildPartial();
                            }
                            bitField0_ |= 2;
                            break;

                        // Any other tag, including field 1 or 2 sent with an unexpected wire type,
                        // goes to parseUnknownField; a false result means the tag closed the
                        // message, so parsing stops.
                        default:
                            if (!parseUnknownField(codedinputstream, builder, extensionregistrylite, i)) {
                                done = true;
                            }
                            break;
                    }
                } while (true);
            } catch (InvalidProtocolBufferException invalidprotocolbufferexception) {
                // The partly filled message rides on the exception so Builder.mergeFrom can still
                // merge whatever was read before the failure.
                throw invalidprotocolbufferexception.setUnfinishedMessage(this);
            } catch (IOException ioexception) {
                // Plain I/O errors are wrapped so callers see one exception type, again carrying
                // the partial message.
                throw (new InvalidProtocolBufferException(ioexception)).setUnfinishedMessage(this);
            } finally {
                // Runs on success and failure alike, so the partial message attached to an
                // exception also holds the unknown fields read so far.
                unknownFields = builder.build();
                makeExtensionsImmutable();
            }
        }

        /**
         * Shared empty message: its getters return nested default instances and both has methods
         * return false.
         */
        public static ConfigureRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return internal_static_GDI_Proto_InReachConfiguration_ConfigureRequest_descriptor;
        }

        /**
         * Goes through toBuilder on the default instance, which hands back a fresh empty Builder
         * without running a merge.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Starts from an empty builder and merges the argument's set fields and unknown fields;
         * passing the default instance yields an empty builder through the identity shortcut in
         * mergeFrom.
         */
        public static Builder newBuilder(ConfigureRequest configurerequest) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(configurerequest);
        }

        /**
         * Reads a varint length prefix and then exactly that many bytes, so several messages can
         * follow one another on one stream; the library returns null when the stream is already at
         * its end.
         */
        public static ConfigureRequest parseDelimitedFrom(InputStream inputstream) throws IOException {
            return (ConfigureRequest) GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputstream);
        }

        public static ConfigureRequest parseDelimitedFrom(InputStream inputstream, ExtensionRegistryLite extensionregistrylite) throws IOException {
            return (ConfigureRequest) GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputstream, extensionregistrylite);
        }

        /**
         * The ByteBuffer, ByteString and byte-array overloads throw InvalidProtocolBufferException
         * on malformed input, and PARSER.parseFrom also rejects a result whose isInitialized check
         * fails.
         */
        public static ConfigureRequest parseFrom(ByteBuffer bytebuffer) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(bytebuffer);
        }

        public static ConfigureRequest parseFrom(ByteBuffer bytebuffer, ExtensionRegistryLite extensionregistrylite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(bytebuffer, extensionregistrylite);
        }

        public static ConfigureRequest parseFrom(ByteString bytestring) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(bytestring);
        }

        public static ConfigureRequest parseFrom(ByteString bytestring, ExtensionRegistryLite extensionregistrylite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(bytestring, extensionregistrylite);
        }

        /**
         * Stream-based overloads unwrap failures so callers see IOException, which covers both
         * read errors and malformed data.
         */
        public static ConfigureRequest parseFrom(CodedInputStream codedinputstream) throws IOException {
            return (ConfigureRequest) GeneratedMessageV3.parseWithIOException(PARSER, codedinputstream);
        }

        public static ConfigureRequest parseFrom(CodedInputStream codedinputstream, ExtensionRegistryLite extensionregistrylite) throws IOException {
            return (ConfigureRequest) GeneratedMessageV3.parseWithIOException(PARSER, codedinputstream, extensionregistrylite);
        }

        public static ConfigureRequest parseFrom(InputStream inputstream) throws IOException {
            return (ConfigureRequest) GeneratedMessageV3.parseWithIOException(PARSER, inputstream);
        }

        public static ConfigureRequest parseFrom(InputStream inputstream, ExtensionRegistryLite extensionregistrylite) throws IOException {
            return (ConfigureRequest) GeneratedMessageV3.parseWithIOException(PARSER, inputstream, extensionregistrylite);
        }

        public static ConfigureRequest parseFrom(byte data[]) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static ConfigureRequest parseFrom(byte data[], ExtensionRegistryLite extensionregistrylite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionregistrylite);
        }

        /**
         * Preferred accessor for the parser; returns the same object as the deprecated PARSER
         * field.
         */
        public static Parser<ConfigureRequest> parser() {
            return PARSER;
        }

        /**
         * Compares presence first and values only for present fields, so an unset uuid and an
         * explicitly set default UUID are not equal; unknown fields must match as well. Arguments
         * of other types fall to the superclass comparison.
         */
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof ConfigureRequest)) {
                return super.equals(obj);
            }
            ConfigureRequest configurerequest = (ConfigureRequest) obj;
            if (hasUuid() != configurerequest.hasUuid()) {
                return false;
            }
            if (hasUuid() && !getUuid().equals(configurerequest.getUuid())) {
                return false;
            }
            if (hasConfigurationFile() != configurerequest.hasConfigurationFile()) {
                return false;
            }
            if (hasConfigurationFile() && !getConfigurationFile().equals(configurerequest.getConfigurationFile())) {
                return false;
            }
            return unknownFields.equals(configurerequest.unknownFields);
        }

        /**
         * Never returns null: an unset field yields DataTransferItem's default instance, so
         * hasConfigurationFile is the only way to tell unset from empty.
         */
        public GDIDataTypes.DataTransferItem getConfigurationFile() {
            return configurationFile_ == null ? GDIDataTypes.DataTransferItem.getDefaultInstance() : configurationFile_;
        }

        /**
         * An immutable message serves as its own read-only view, so this returns the same object
         * as getConfigurationFile.
         */
        public GDIDataTypes.DataTransferItemOrBuilder getConfigurationFileOrBuilder() {
            return configurationFile_ == null ? GDIDataTypes.DataTransferItem.getDefaultInstance() : configurationFile_;
        }

        public ConfigureRequest getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public Parser<ConfigureRequest> getParserForType() {
            return PARSER;
        }

        /**
         * Size is cached in memoizedSize, which holds -1 until first computed; caching holds
         * because the message never changes. Each present field adds a one-byte tag, a varint
         * length and the nested size, so a 5-byte nested message costs 1 + 1 + 5 = 7 bytes.
         */
        public int getSerializedSize() {
            int i = memoizedSize;
            if (i != -1) {
                return i;
            }
            int j = 0;
            if ((bitField0_ & 1) != 0) {
                j = 0 + CodedOutputStream.computeMessageSize(1, getUuid());
            }
            if ((bitField0_ & 2) != 0) {
                j += CodedOutputStream.computeMessageSize(2, getConfigurationFile());
            }
            // Unknown fields kept from parsing count toward the size and are written after the
            // known fields by writeTo.
            j += unknownFields.getSerializedSize();
            memoizedSize = j;
            return j;
        }

        public final UnknownFieldSet getUnknownFields() {
            return unknownFields;
        }

        /**
         * Returns UUID's default instance when the field is unset, so callers need hasUuid to
         * detect absence.
         */
        public GDIDataTypes.UUID getUuid() {
            return uuid_ == null ? GDIDataTypes.UUID.getDefaultInstance() : uuid_;
        }

        public GDIDataTypes.UUIDOrBuilder getUuidOrBuilder() {
            return uuid_ == null ? GDIDataTypes.UUID.getDefaultInstance() : uuid_;
        }

        public boolean hasConfigurationFile() {
            return (bitField0_ & 2) != 0;
        }

        public boolean hasUuid() {
            return (bitField0_ & 1) != 0;
        }

        /**
         * The hash is cached in memoizedHashCode, with 0 meaning not yet computed, so a hash that
         * really comes out 0 is recomputed on each call. It starts from 779 plus the descriptor
         * hash, and each present field folds in as (h * 37 + fieldNumber) * 53 + valueHash, so the
         * field number keeps equal values in different fields from hashing alike.
         */
        public int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int i = 779 + getDescriptor().hashCode();
            if (hasUuid()) {
                i = (i * 37 + 1) * 53 + getUuid().hashCode();
            }
            if (hasConfigurationFile()) {
                i = (i * 37 + 2) * 53 + getConfigurationFile().hashCode();
            }
            // Unknown fields are mixed in last with multiplier 29, in step with equals, which also
            // compares them.
            i = i * 29 + unknownFields.hashCode();
            memoizedHashCode = i;
            return i;
        }

        /**
         * ensureFieldAccessorsInitialized binds the table's names to this class and its Builder on
         * first use and returns the same table afterwards; reflective getField and setField calls
         * go through it.
         */
        public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return internal_static_GDI_Proto_InReachConfiguration_ConfigureRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(com.garmin.proto.generated.GDIInReachConfiguration.ConfigureRequest.class, com.garmin.proto.generated.GDIInReachConfiguration.ConfigureRequest.Builder.class);
        }

        /**
         * No field of this message is required, so the result depends only on present nested
         * messages; an unset field never makes it false, and the outcome is cached in
         * memoizedIsInitialized.
         */
        public final boolean isInitialized() {
            byte initialized = memoizedIsInitialized;
            if (initialized == 1) {
                return true;
            }
            if (initialized == 0) {
                return false;
            }
            if (hasUuid() && !getUuid().isInitialized()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (hasConfigurationFile() && !getConfigurationFile().isInitialized()) {
                memoizedIsInitialized = 0;
                return false;
            } else {
                memoizedIsInitialized = 1;
                return true;
            }
        }

        /**
         * Hook the library calls to create a blank instance; it returns a new empty message rather
         * than DEFAULT_INSTANCE.
         */
        public Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unusedprivateparameter) {
            return new ConfigureRequest();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Returns a builder tied to a parent builder, so edits to it mark the parent as changed
         * when this message is edited inside an enclosing builder.
         */
        public Builder newBuilderForType(GeneratedMessageV3.BuilderParent builderparent) {
            return new Builder(builderparent);
        }

        /**
         * The default instance gets a fresh Builder with nothing to merge; any other instance is
         * copied in through mergeFrom, which keeps its fields, presence bits and unknown fields.
         */
        public Builder toBuilder() {
            return this != DEFAULT_INSTANCE ? (new Builder()).mergeFrom(this) : new Builder();
        }

        /**
         * Writes field 1 and then field 2, each only when its presence bit is set, followed by the
         * unknown fields; the byte count equals getSerializedSize.
         */
        public void writeTo(CodedOutputStream codedoutputstream) throws IOException {
            if ((bitField0_ & 1) != 0) {
                codedoutputstream.writeMessage(1, getUuid());
            }
            if ((bitField0_ & 2) != 0) {
                codedoutputstream.writeMessage(2, getConfigurationFile());
            }
            unknownFields.writeTo(codedoutputstream);
        }

        /**
         * Mutable counterpart of ConfigureRequest. Each nested field lives either as a plain
         * reference (uuid_, configurationFile_) or, once a sub-builder has been requested, inside
         * a SingleFieldBuilderV3, never both at once; every getter, setter and buildPartial checks
         * the field builder first.
         */
        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements ConfigureRequestOrBuilder {

            /**
             * Created lazily by getConfigurationFileFieldBuilder; once non-null it owns the value
             * and configurationFile_ is kept null.
             */
            private SingleFieldBuilderV3<GDIDataTypes.DataTransferItem, GDIDataTypes.DataTransferItem.Builder, GDIDataTypes.DataTransferItemOrBuilder> configurationFileBuilder_;
            private GDIDataTypes.DataTransferItem configurationFile_;
            /**
             * Builder-side presence bits with the same values as the message, 1 for uuid and 2 for
             * configurationFile; buildPartial copies only the bits that are set.
             */
            private int bitField0_;
            /**
             * Lazily created sub-builder for uuid; while it exists, uuid_ stays null and all reads
             * and writes go through it.
             */
            private SingleFieldBuilderV3<GDIDataTypes.UUID, GDIDataTypes.UUID.Builder, GDIDataTypes.UUIDOrBuilder> uuidBuilder_;
            private GDIDataTypes.UUID uuid_;

            public static final Descriptors.Descriptor getDescriptor() {
                return internal_static_GDI_Proto_InReachConfiguration_ConfigureRequest_descriptor;
            }

            /**
             * Unlike the message version this is not cached, since builder state keeps changing;
             * it checks present nested values the same way.
             */
            public final boolean isInitialized() {
                return (!hasUuid() || getUuid().isInitialized()) && (!hasConfigurationFile() || getConfigurationFile().isInitialized());
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return internal_static_GDI_Proto_InReachConfiguration_ConfigureRequest_descriptor;
            }

            /**
             * Resets both fields in whichever storage mode they are in and clears their bits: -2
             * is ~1 and -3 is ~2, so each AND drops exactly one presence bit. super.clear also
             * drops the builder's unknown fields.
             */
            public Builder clear() {
                super.clear();
                if (uuidBuilder_ == null) {
                    uuid_ = null;
                } else {
                    uuidBuilder_.clear();
                }
                bitField0_ &= -2;
                if (configurationFileBuilder_ == null) {
                    configurationFile_ = null;
                } else {
                    configurationFileBuilder_.clear();
                }
                bitField0_ &= -3;
                return this;
            }

            public ConfigureRequest getDefaultInstanceForType() {
                return com.garmin.proto.generated.GDIInReachConfiguration.ConfigureRequest.getDefaultInstance();
            }

            /**
             * Reads from the sub-builder when one exists, which builds the current nested message
             * on demand; otherwise falls back to the plain reference or the default instance.
             */
            public GDIDataTypes.DataTransferItem getConfigurationFile() {
                if (configurationFileBuilder_ == null) {
                    return configurationFile_ == null ? GDIDataTypes.DataTransferItem.getDefaultInstance() : configurationFile_;
                } else {
                    return (GDIDataTypes.DataTransferItem) configurationFileBuilder_.getMessage();
                }
            }

            /**
             * Marks the field present before returning a mutable sub-builder, so even an untouched
             * sub-builder yields a set, empty field in the built message. After this call the
             * field stays in sub-builder mode for the life of this Builder.
             */
            public GDIDataTypes.DataTransferItem.Builder getConfigurationFileBuilder() {
                bitField0_ |= 2;
                onChanged();
                return (GDIDataTypes.DataTransferItem.Builder) getConfigurationFileFieldBuilder().getBuilder();
            }

            /**
             * Returns the live sub-builder view when one exists, letting callers read the current
             * value without forcing a build.
             */
            public GDIDataTypes.DataTransferItemOrBuilder getConfigurationFileOrBuilder() {
                if (configurationFileBuilder_ != null) {
                    return (GDIDataTypes.DataTransferItemOrBuilder) configurationFileBuilder_.getMessageOrBuilder();
                } else {
                    return configurationFile_ == null ? GDIDataTypes.DataTransferItem.getDefaultInstance() : configurationFile_;
                }
            }

            public GDIDataTypes.UUID getUuid() {
                if (uuidBuilder_ == null) {
                    return uuid_ == null ? GDIDataTypes.UUID.getDefaultInstance() : uuid_;
                } else {
                    return (GDIDataTypes.UUID) uuidBuilder_.getMessage();
                }
            }

            /**
             * Same behaviour as getConfigurationFileBuilder for uuid: sets bit 1, reports the
             * change and moves storage into uuidBuilder_.
             */
            public GDIDataTypes.UUID.Builder getUuidBuilder() {
                bitField0_ |= 1;
                onChanged();
                return (GDIDataTypes.UUID.Builder) getUuidFieldBuilder().getBuilder();
            }

            public GDIDataTypes.UUIDOrBuilder getUuidOrBuilder() {
                if (uuidBuilder_ != null) {
                    return (GDIDataTypes.UUIDOrBuilder) uuidBuilder_.getMessageOrBuilder();
                } else {
                    return uuid_ == null ? GDIDataTypes.UUID.getDefaultInstance() : uuid_;
                }
            }

            public boolean hasConfigurationFile() {
                return (bitField0_ & 2) != 0;
            }

            public boolean hasUuid() {
                return (bitField0_ & 1) != 0;
            }

            public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return internal_static_GDI_Proto_InReachConfiguration_ConfigureRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(com.garmin.proto.generated.GDIInReachConfiguration.ConfigureRequest.class, com.garmin.proto.generated.GDIInReachConfiguration.ConfigureRequest.Builder.class);
            }

            public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object obj) {
                return (Builder) super.addRepeatedField(field, obj);
            }

            /**
             * Runs buildPartial and then throws UninitializedMessageException if a present nested
             * message fails its initialization check.
             */
            public ConfigureRequest build() {
                ConfigureRequest configurerequest = buildPartial();
                if (!configurerequest.isInitialized()) {
                    throw AbstractMessage.Builder.newUninitializedMessageException(configurerequest);
                } else {
                    return configurerequest;
                }
            }

            /**
             * Moves values into a new message: each field present in this builder is copied, or
             * built from its sub-builder, and only those bits reach the result, so an absent field
             * stays null there.
             */
            public ConfigureRequest buildPartial() {
                com.garmin.proto.generated.GDIInReachConfiguration.ConfigureRequest configurerequest = new com.garmin.proto.generated.GDIInReachConfiguration.ConfigureRequest(this);
                // i snapshots the builder's bits and j collects only those that were carried over;
                // with uuid set and the file unset, j ends as 1.
                int i = bitField0_;
                int j = 0;
                if ((i & 1) != 0) {
                    if (uuidBuilder_ == null) {
                        configurerequest.uuid_ = uuid_;
                    } else {
                        configurerequest.uuid_ = (GDIDataTypes.UUID) uuidBuilder_.build();
                    }
                    j = 1;
                }
                if ((i & 2) != 0) {
                    if (configurationFileBuilder_ == null) {
                        configurerequest.configurationFile_ = configurationFile_;
                    } else {
                        configurerequest.configurationFile_ = (GDIDataTypes.DataTransferItem) configurationFileBuilder_.build();
                    }
                    j |= 2;
                }
                configurerequest.bitField0_ = j;
                onBuilt();
                return configurerequest;
            }

            /**
             * Clears by dropping the reference or clearing the sub-builder; AND with -3 (~2)
             * removes only the configurationFile bit and leaves uuid's bit alone.
             */
            public Builder clearConfigurationFile() {
                if (configurationFileBuilder_ == null) {
                    configurationFile_ = null;
                    onChanged();
                } else {
                    configurationFileBuilder_.clear();
                }
                bitField0_ &= -3;
                return this;
            }

            public Builder clearField(Descriptors.FieldDescriptor field) {
                return (Builder) super.clearField(field);
            }

            public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return (Builder) super.clearOneof(oneof);
            }

            /**
             * Same pattern for uuid: AND with -2 (~1) removes bit 1 and leaves bit 2 untouched.
             */
            public Builder clearUuid() {
                if (uuidBuilder_ == null) {
                    uuid_ = null;
                    onChanged();
                } else {
                    uuidBuilder_.clear();
                }
                bitField0_ &= -2;
                return this;
            }

            public Builder clone() {
                return (Builder) super.clone();
            }

            /**
             * Field-level merge: when a non-default value is already present, the argument's set
             * fields are merged into a copy of it; otherwise the argument simply replaces it.
             * Either way the field ends up marked present, even when the argument is the default
             * instance.
             */
            public Builder mergeConfigurationFile(GDIDataTypes.DataTransferItem datatransferitem) {
                if (configurationFileBuilder_ == null) {
                    if ((bitField0_ & 2) != 0 && configurationFile_ != null && configurationFile_ != GDIDataTypes.DataTransferItem.getDefaultInstance()) {
                        configurationFile_ = GDIDataTypes.DataTransferItem.newBuilder(configurationFile_).mergeFrom(datatransferitem).buildPartial();
                    } else {
                        configurationFile_ = datatransferitem;
                    }
                    onChanged();
                } else {
                    configurationFileBuilder_.mergeFrom(datatransferitem);
                }
                bitField0_ |= 2;
                return this;
            }

            /**
             * Dispatches ConfigureRequest arguments to the typed overload; other message types go
             * to the library's reflective merge.
             */
            public Builder mergeFrom(Message message) {
                if (message instanceof ConfigureRequest) {
                    return mergeFrom((ConfigureRequest) message);
                } else {
                    super.mergeFrom(message);
                    return this;
                }
            }

            /**
             * Merges only the fields set in the argument, each through its merge method so nested
             * content combines, then appends unknown fields; the default instance is skipped
             * because it has nothing to contribute.
             */
            public Builder mergeFrom(ConfigureRequest configurerequest) {
                if (configurerequest == com.garmin.proto.generated.GDIInReachConfiguration.ConfigureRequest.getDefaultInstance()) {
                    return this;
                }
                if (configurerequest.hasUuid()) {
                    mergeUuid(configurerequest.getUuid());
                }
                if (configurerequest.hasConfigurationFile()) {
                    mergeConfigurationFile(configurerequest.getConfigurationFile());
                }
                mergeUnknownFields(configurerequest.unknownFields);
                onChanged();
                return this;
            }

            /**
             * Parses a complete ConfigureRequest and merges it in. On a parse error, the partially
             * read message attached to the exception is merged in the finally block before the
             * error propagates, so this builder can hold partial data after an exception;
             * unwrapIOException rethrows the underlying IOException when there is one.
             */
            public Builder mergeFrom(CodedInputStream codedinputstream, ExtensionRegistryLite extensionregistrylite) throws IOException {
                ConfigureRequest configurerequest = null;
                try {
                    configurerequest = (ConfigureRequest) com.garmin.proto.generated.GDIInReachConfiguration.ConfigureRequest.PARSER.parsePartialFrom(codedinputstream, extensionregistrylite);
                } catch (InvalidProtocolBufferException invalidprotocolbufferexception) {
                    configurerequest = (ConfigureRequest) invalidprotocolbufferexception.getUnfinishedMessage();
                    throw invalidprotocolbufferexception.unwrapIOException();
                } finally {
                    if (configurerequest != null) {
                        mergeFrom(configurerequest);
                    }
                }
                return this;
            }

            public final Builder mergeUnknownFields(UnknownFieldSet unknownfieldset) {
                return (Builder) super.mergeUnknownFields(unknownfieldset);
            }

            /**
             * Merges into an existing non-default uuid or replaces it; when a sub-builder is
             * active it performs the merge itself. Bit 1 is set in every case.
             */
            public Builder mergeUuid(GDIDataTypes.UUID uuid) {
                if (uuidBuilder_ == null) {
                    if ((bitField0_ & 1) != 0 && uuid_ != null && uuid_ != GDIDataTypes.UUID.getDefaultInstance()) {
                        uuid_ = GDIDataTypes.UUID.newBuilder(uuid_).mergeFrom(uuid).buildPartial();
                    } else {
                        uuid_ = uuid;
                    }
                    onChanged();
                } else {
                    uuidBuilder_.mergeFrom(uuid);
                }
                bitField0_ |= 1;
                return this;
            }

            /**
             * Stores a snapshot from builder.build(), so later edits to the passed builder do not
             * reach this one; build throws if that nested message is not initialized.
             */
            public Builder setConfigurationFile(GDIDataTypes.DataTransferItem.Builder builder) {
                if (configurationFileBuilder_ == null) {
                    configurationFile_ = builder.build();
                    onChanged();
                } else {
                    configurationFileBuilder_.setMessage(builder.build());
                }
                bitField0_ |= 2;
                return this;
            }

            /**
             * Replaces the field outright with no merging; in plain-reference mode a null argument
             * throws before any state changes.
             */
            public Builder setConfigurationFile(GDIDataTypes.DataTransferItem datatransferitem) {
                if (configurationFileBuilder_ == null) {
                    if (datatransferitem == null) {
                        throw new NullPointerException();
                    }
                    configurationFile_ = datatransferitem;
                    onChanged();
                } else {
                    configurationFileBuilder_.setMessage(datatransferitem);
                }
                bitField0_ |= 2;
                return this;
            }

            public Builder setField(Descriptors.FieldDescriptor field, Object obj) {
                return (Builder) super.setField(field, obj);
            }

            public Builder setRepeatedField(Descriptors.FieldDescriptor field, int i, Object obj) {
                return (Builder) super.setRepeatedField(field, i, obj);
            }

            public final Builder setUnknownFields(UnknownFieldSet unknownfieldset) {
                return (Builder) super.setUnknownFields(unknownfieldset);
            }

            /**
             * Takes a built snapshot of the passed UUID builder, so it is independent of later
             * edits to that builder.
             */
            public Builder setUuid(GDIDataTypes.UUID.Builder builder) {
                if (uuidBuilder_ == null) {
                    uuid_ = builder.build();
                    onChanged();
                } else {
                    uuidBuilder_.setMessage(builder.build());
                }
                bitField0_ |= 1;
                return this;
            }

            /**
             * Replaces rather than merges, unlike mergeUuid; a null argument throws in
             * plain-reference mode.
             */
            public Builder setUuid(GDIDataTypes.UUID uuid) {
                if (uuidBuilder_ == null) {
                    if (uuid == null) {
                        throw new NullPointerException();
                    }
                    uuid_ = uuid;
                    onChanged();
                } else {
                    uuidBuilder_.setMessage(uuid);
                }
                bitField0_ |= 1;
                return this;
            }

            /**
             * Creates the sub-builder from the current value, or the default instance if unset,
             * and nulls uuid_ so the sub-builder is the only holder; getParentForChildren and
             * isClean link it so its edits are reported back to this Builder.
             */
            private SingleFieldBuilderV3<GDIDataTypes.UUID, GDIDataTypes.UUID.Builder, GDIDataTypes.UUIDOrBuilder> getUuidFieldBuilder() {
                if (uuidBuilder_ == null) {
                    uuidBuilder_ = new SingleFieldBuilderV3<>(getUuid(), getParentForChildren(), isClean());
                    uuid_ = null;
                }
                return uuidBuilder_;
            }

            /**
             * Same lazy switch for configurationFile; uuidBuilder_ and configurationFileBuilder_
             * are never set back to null, so the switch lasts for the life of this Builder.
             */
            private SingleFieldBuilderV3<GDIDataTypes.DataTransferItem, GDIDataTypes.DataTransferItem.Builder, GDIDataTypes.DataTransferItemOrBuilder> getConfigurationFileFieldBuilder() {
                if (configurationFileBuilder_ == null) {
                    configurationFileBuilder_ = new SingleFieldBuilderV3<>(getConfigurationFile(), getParentForChildren(), isClean());
                    configurationFile_ = null;
                }
                return configurationFileBuilder_;
            }

            /**
             * Eagerly creates both sub-builders only when the library flag alwaysUseFieldBuilders
             * is on; otherwise they appear on the first getUuidBuilder or
             * getConfigurationFileBuilder call.
             */
            private void maybeForceBuilderInitialization() {
                if (GeneratedMessageV3.alwaysUseFieldBuilders) {
                    getUuidFieldBuilder();
                    getConfigurationFileFieldBuilder();
                }
            }

            /**
             * Private, so builders come only from newBuilder, toBuilder or newBuilderForType.
             */
            private Builder() {
                maybeForceBuilderInitialization();
            }

            /**
             * Parent-linked form used by newBuilderForType(BuilderParent) when this message is
             * edited as part of an enclosing builder.
             */
            private Builder(BuilderParent builderparent) {
                super(builderparent);
                maybeForceBuilderInitialization();
            }
        }
    }

    /**
     * Read-only view shared by ConfigureRequest and its Builder, so code can inspect either
     * without building; its getters never return null.
     */
    public static interface ConfigureRequestOrBuilder extends MessageOrBuilder {

        public abstract GDIDataTypes.DataTransferItem getConfigurationFile();

        public abstract GDIDataTypes.DataTransferItemOrBuilder getConfigurationFileOrBuilder();

        public abstract GDIDataTypes.UUID getUuid();

        public abstract GDIDataTypes.UUIDOrBuilder getUuidOrBuilder();

        public abstract boolean hasConfigurationFile();

        public abstract boolean hasUuid();
    }

    /**
     * Immutable message with one optional enum field, status (field 1), typed as the nested Status
     * enum. The stored int is 1 (ERROR_UNKNOWN) even while unset, so hasStatus, not the value,
     * tells whether a status was sent.
     */
    public static final class ConfigureResponse extends GeneratedMessageV3
            implements ConfigureResponseOrBuilder {

        /**
         * Field 1 as a varint gives the parse tag (1 << 3) | 0 = 8.
         */
        public static final int STATUS_FIELD_NUMBER = 1;
        @Deprecated
        public static final Parser<ConfigureResponse> PARSER = new AbstractParser<ConfigureResponse>() {
            public ConfigureResponse parsePartialFrom(CodedInputStream codedinputstream, ExtensionRegistryLite extensionregistrylite) throws InvalidProtocolBufferException {
                return new ConfigureResponse(codedinputstream, extensionregistrylite);
            }
        };
        private static final long serialVersionUID = 0L;
        /**
         * Empty instance with no presence bit and the default status number 1; toBuilder and
         * Builder.mergeFrom compare against it by identity.
         */
        private static final ConfigureResponse DEFAULT_INSTANCE = new ConfigureResponse();
        private int bitField0_;
        /**
         * Raw enum number; the parsing constructor stores only numbers that Status recognises.
         */
        private int status_;
        private byte memoizedIsInitialized;

        private ConfigureResponse(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            memoizedIsInitialized = -1;
        }

        /**
         * Seeds status_ with the ERROR_UNKNOWN number so getStatus has a defined value when
         * nothing was parsed or set.
         */
        private ConfigureResponse() {
            memoizedIsInitialized = -1;
            status_ = 1;
        }

        /**
         * Parsing constructor behind PARSER; same loop and error handling as ConfigureRequest's,
         * with one varint field instead of nested messages.
         */
        private ConfigureResponse(CodedInputStream codedinputstream, ExtensionRegistryLite extensionregistrylite) throws InvalidProtocolBufferException {
            this();
            if (extensionregistrylite == null) {
                throw new NullPointerException();
            }
            UnknownFieldSet.Builder builder = UnknownFieldSet.newBuilder();
            boolean done = false;
            try {
                do {
                    if (done) {
                        break;
                    }
                    int i = codedinputstream.readTag();
                    switch (i) {
                        case 0:
                            done = true;
                            break;

                        // The number is checked against Status first: an unrecognised value such
                        // as 9 is not stored but kept as an unknown varint field 1, hasStatus
                        // stays false, and writeTo re-emits it through the unknown fields.
                        case 8:
                            int j = codedinputstream.readEnum();
                            if (Status.valueOf(j) == null) {
                                builder.mergeVarintField(1, j);
                            } else {
                                bitField0_ |= 1;
                                status_ = j;
                            }
                            break;

                        // Other tags, including field 1 sent with a non-varint wire type, are
                        // preserved as unknown fields.
                        default:
                            if (!parseUnknownField(codedinputstream, builder, extensionregistrylite, i)) {
                                done = true;
                            }
                            break;
                    }
                } while (true);
            } catch (InvalidProtocolBufferException invalidprotocolbufferexception) {
                // As in the other messages, the partially read message travels with the exception,
                // and the finally block still builds its unknown fields.
                throw invalidprotocolbufferexception.setUnfinishedMessage(this);
            } catch (IOException ioexception) {
                throw (new InvalidProtocolBufferException(ioexception)).setUnfinishedMessage(this);
            } finally {
                unknownFields = builder.build();
                makeExtensionsImmutable();
            }
        }

        public static ConfigureResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return internal_static_GDI_Proto_InReachConfiguration_ConfigureResponse_descriptor;
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(ConfigureResponse configureresponse) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(configureresponse);
        }

        public static ConfigureResponse parseDelimitedFrom(InputStream inputstream) throws IOException {
            return (ConfigureResponse) GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputstream);
        }

        public static ConfigureResponse parseDelimitedFrom(InputStream inputstream, ExtensionRegistryLite extensionregistrylite) throws IOException {
            return (ConfigureResponse) GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputstream, extensionregistrylite);
        }

        public static ConfigureResponse parseFrom(ByteBuffer bytebuffer) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(bytebuffer);
        }

        public static ConfigureResponse parseFrom(ByteBuffer bytebuffer, ExtensionRegistryLite extensionregistrylite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(bytebuffer, extensionregistrylite);
        }

        public static ConfigureResponse parseFrom(ByteString bytestring) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(bytestring);
        }

        public static ConfigureResponse parseFrom(ByteString bytestring, ExtensionRegistryLite extensionregistrylite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(bytestring, extensionregistrylite);
        }

        public static ConfigureResponse parseFrom(CodedInputStream codedinputstream) throws IOException {
            return (ConfigureResponse) GeneratedMessageV3.parseWithIOException(PARSER, codedinputstream);
        }

        public static ConfigureResponse parseFrom(CodedInputStream codedinputstream, ExtensionRegistryLite extensionregistrylite) throws IOException {
            return (ConfigureResponse) GeneratedMessageV3.parseWithIOException(PARSER, codedinputstream, extensionregistrylite);
        }

        public static ConfigureResponse parseFrom(InputStream inputstream) throws IOException {
            return (ConfigureResponse) GeneratedMessageV3.parseWithIOException(PARSER, inputstream);
        }

        public static ConfigureResponse parseFrom(InputStream inputstream, ExtensionRegistryLite extensionregistrylite) throws IOException {
            return (ConfigureResponse) GeneratedMessageV3.parseWithIOException(PARSER, inputstream, extensionregistrylite);
        }

        public static ConfigureResponse parseFrom(byte data[]) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static ConfigureResponse parseFrom(byte data[], ExtensionRegistryLite extensionregistrylite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionregistrylite);
        }

        public static Parser<ConfigureResponse> parser() {
            return PARSER;
        }

        /**
         * Status values are compared as raw numbers and only when both sides have the field
         * present; unknown fields, which may hold an unrecognised status, must match too.
         */
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof ConfigureResponse)) {
                return super.equals(obj);
            }
            ConfigureResponse configureresponse = (ConfigureResponse) obj;
            if (hasStatus() != configureresponse.hasStatus()) {
                return false;
            }
            if (hasStatus() && status_ != configureresponse.status_) {
                return false;
            } else {
                return unknownFields.equals(configureresponse.unknownFields);
            }
        }

        public ConfigureResponse getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public Parser<ConfigureResponse> getParserForType() {
            return PARSER;
        }

        /**
         * A present status costs computeEnumSize(1, n): one tag byte plus the varint, so OK (6)
         * takes 1 + 1 = 2 bytes; unknown fields are added and the sum is cached.
         */
        public int getSerializedSize() {
            int i = memoizedSize;
            if (i != -1) {
                return i;
            }
            int j = 0;
            if ((bitField0_ & 1) != 0) {
                j = 0 + CodedOutputStream.computeEnumSize(1, status_);
            }
            j += unknownFields.getSerializedSize();
            memoizedSize = j;
            return j;
        }

        /**
         * Maps the stored number back to Status, falling back to ERROR_UNKNOWN when there is no
         * match; an unset field reads as ERROR_UNKNOWN as well.
         */
        public Status getStatus() {
            Status status = Status.valueOf(status_);
            return status != null ? status : Status.ERROR_UNKNOWN;
        }

        public final UnknownFieldSet getUnknownFields() {
            return unknownFields;
        }

        public boolean hasStatus() {
            return (bitField0_ & 1) != 0;
        }

        /**
         * Worked through: with status OK the hash is ((779 + d) * 37 + 1) * 53 + 6, then
         * multiplied by 29 and added to the unknown-field hash, where d is the descriptor hash.
         */
        public int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int i = 779 + getDescriptor().hashCode();
            if (hasStatus()) {
                i = (i * 37 + 1) * 53 + status_;
            }
            i = i * 29 + unknownFields.hashCode();
            memoizedHashCode = i;
            return i;
        }

        public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return internal_static_GDI_Proto_InReachConfiguration_ConfigureResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(com.garmin.proto.generated.GDIInReachConfiguration.ConfigureResponse.class, com.garmin.proto.generated.GDIInReachConfiguration.ConfigureResponse.Builder.class);
        }

        /**
         * There are no required or nested fields: the cache only ever moves from -1 to 1, so this
         * always returns true.
         */
        public final boolean isInitialized() {
            byte initialized = memoizedIsInitialized;
            if (initialized == 1) {
                return true;
            }
            if (initialized == 0) {
                return false;
            } else {
                memoizedIsInitialized = 1;
                return true;
            }
        }

        public Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unusedprivateparameter) {
            return new ConfigureResponse();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public Builder newBuilderForType(GeneratedMessageV3.BuilderParent builderparent) {
            return new Builder(builderparent);
        }

        public Builder toBuilder() {
            return this != DEFAULT_INSTANCE ? (new Builder()).mergeFrom(this) : new Builder();
        }

        /**
         * Writes the raw number rather than the enum, so the number that was read is the number
         * written back.
         */
        public void writeTo(CodedOutputStream codedoutputstream) throws IOException {
            if ((bitField0_ & 1) != 0) {
                codedoutputstream.writeEnum(1, status_);
            }
            unknownFields.writeTo(codedoutputstream);
        }

        /**
         * Mutable counterpart holding the same raw status number and presence bit; it has no
         * sub-builders because its only field is an enum.
         */
        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements ConfigureResponseOrBuilder {

            private int bitField0_;
            private int status_;

            public static final Descriptors.Descriptor getDescriptor() {
                return internal_static_GDI_Proto_InReachConfiguration_ConfigureResponse_descriptor;
            }

            /**
             * Always true, matching the message, since there is nothing nested or required to
             * check.
             */
            public final boolean isInitialized() {
                return true;
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return internal_static_GDI_Proto_InReachConfiguration_ConfigureResponse_descriptor;
            }

            /**
             * Resets the number to 1 (ERROR_UNKNOWN) and drops bit 1 with AND -2, restoring the
             * state of a fresh builder.
             */
            public Builder clear() {
                super.clear();
                status_ = 1;
                bitField0_ &= -2;
                return this;
            }

            public ConfigureResponse getDefaultInstanceForType() {
                return com.garmin.proto.generated.GDIInReachConfiguration.ConfigureResponse.getDefaultInstance();
            }

            public Status getStatus() {
                Status status = Status.valueOf(status_);
                return status != null ? status : Status.ERROR_UNKNOWN;
            }

            public boolean hasStatus() {
                return (bitField0_ & 1) != 0;
            }

            public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return internal_static_GDI_Proto_InReachConfiguration_ConfigureResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(com.garmin.proto.generated.GDIInReachConfiguration.ConfigureResponse.class, com.garmin.proto.generated.GDIInReachConfiguration.ConfigureResponse.Builder.class);
            }

            public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object obj) {
                return (Builder) super.addRepeatedField(field, obj);
            }

            public ConfigureResponse build() {
                ConfigureResponse configureresponse = buildPartial();
                if (!configureresponse.isInitialized()) {
                    throw AbstractMessage.Builder.newUninitializedMessageException(configureresponse);
                } else {
                    return configureresponse;
                }
            }

            /**
             * The raw number is copied even when the bit is off, so a message built without a
             * status still stores 1; j carries the presence bit across only when it was set.
             */
            public ConfigureResponse buildPartial() {
                com.garmin.proto.generated.GDIInReachConfiguration.ConfigureResponse configureresponse = new com.garmin.proto.generated.GDIInReachConfiguration.ConfigureResponse(this);
                int i = bitField0_;
                int j = 0;
                if ((i & 1) != 0) {
                    j = 0 | 1;
                }
                configureresponse.status_ = status_;
                configureresponse.bitField0_ = j;
                onBuilt();
                return configureresponse;
            }

            public Builder clearField(Descriptors.FieldDescriptor field) {
                return (Builder) super.clearField(field);
            }

            public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return (Builder) super.clearOneof(oneof);
            }

            public Builder clone() {
                return (Builder) super.clone();
            }

            public Builder mergeFrom(Message message) {
                if (message instanceof ConfigureResponse) {
                    return mergeFrom((ConfigureResponse) message);
                } else {
                    super.mergeFrom(message);
                    return this;
                }
            }

            /**
             * Copies the status only when the argument has one, converting through getStatus and
             * setStatus, so a recognised number arrives unchanged and an absent status never
             * clears an existing one. Unknown fields, which may include an unrecognised status,
             * are merged as they are.
             */
            public Builder mergeFrom(ConfigureResponse configureresponse) {
                if (configureresponse == com.garmin.proto.generated.GDIInReachConfiguration.ConfigureResponse.getDefaultInstance()) {
                    return this;
                }
                if (configureresponse.hasStatus()) {
                    setStatus(configureresponse.getStatus());
                }
                mergeUnknownFields(configureresponse.unknownFields);
                onChanged();
                return this;
            }

            /**
             * Same behaviour as ConfigureRequest.Builder's stream merge: a partial message read
             * before a failure is merged in before the error propagates.
             */
            public Builder mergeFrom(CodedInputStream codedinputstream, ExtensionRegistryLite extensionregistrylite) throws IOException {
                ConfigureResponse configureresponse = null;
                try {
                    configureresponse = (ConfigureResponse) com.garmin.proto.generated.GDIInReachConfiguration.ConfigureResponse.PARSER.parsePartialFrom(codedinputstream, extensionregistrylite);
                } catch (InvalidProtocolBufferException invalidprotocolbufferexception) {
                    configureresponse = (ConfigureResponse) invalidprotocolbufferexception.getUnfinishedMessage();
                    throw invalidprotocolbufferexception.unwrapIOException();
                } finally {
                    if (configureresponse != null) {
                        mergeFrom(configureresponse);
                    }
                }
                return this;
            }

            public final Builder mergeUnknownFields(UnknownFieldSet unknownfieldset) {
                return (Builder) super.mergeUnknownFields(unknownfieldset);
            }

            public Builder setField(Descriptors.FieldDescriptor field, Object obj) {
                return (Builder) super.setField(field, obj);
            }

            public Builder setRepeatedField(Descriptors.FieldDescriptor field, int i, Object obj) {
                return (Builder) super.setRepeatedField(field, i, obj);
            }

            /**
             * Null is rejected; otherwise the enum's wire number is stored, so setStatus(OK)
             * stores 6 and sets bit 1.
             */
            public Builder setStatus(Status status) {
                if (status == null) {
                    throw new NullPointerException();
                } else {
                    bitField0_ |= 1;
                    status_ = status.getNumber();
                    onChanged();
                    return this;
                }
            }

            public final Builder setUnknownFields(UnknownFieldSet unknownfieldset) {
                return (Builder) super.setUnknownFields(unknownfieldset);
            }

            /**
             * Undoes setStatus: bit 1 off and the number back to the ERROR_UNKNOWN default of 1.
             */
            public Builder clearStatus() {
                bitField0_ &= -2;
                status_ = 1;
                onChanged();
                return this;
            }

            /**
             * The flag check has an empty body because this message has no message-typed fields
             * whose builders could be forced.
             */
            private void maybeForceBuilderInitialization() {
                if (GeneratedMessageV3.alwaysUseFieldBuilders) {
                }
            }

            /**
             * Every Builder starts at status number 1, the same default the message uses, so an
             * untouched builder and the default instance agree.
             */
            private Builder() {
                status_ = 1;
                maybeForceBuilderInitialization();
            }

            private Builder(BuilderParent builderparent) {
                super(builderparent);
                status_ = 1;
                maybeForceBuilderInitialization();
            }
        }

        /**
         * Outcome codes of a configure request, numbered 1 to 6 on the wire. This enum belongs to
         * ConfigureResponse, while StatusResponse uses the separate top-level ConfigureStatus;
         * numbers 1 and 2 carry the same names in both, but from 3 up they name different states.
         */
        public static enum Status
                implements ProtocolMessageEnum {
            ERROR_UNKNOWN(1),
            ERROR_INVALID_UUID(2),
            ERROR_INVALID_CONFIG(3),
            ERROR_CURRENTLY_PROCESSING(4),
            ERROR_SAME_UUID(5),
            OK(6);

            /**
             * Wire numbers as int constants, for switch statements and for comparing raw values
             * without looking up the enum.
             */
            public static final int ERROR_CURRENTLY_PROCESSING_VALUE = 4;
            public static final int ERROR_INVALID_CONFIG_VALUE = 3;
            public static final int ERROR_INVALID_UUID_VALUE = 2;
            public static final int ERROR_SAME_UUID_VALUE = 5;
            public static final int ERROR_UNKNOWN_VALUE = 1;
            public static final int OK_VALUE = 6;
            /**
             * Number-to-constant lookup exposed through internalGetValueMap for the library's enum
             * handling; it delegates to forNumber, so unknown numbers give null.
             */
            private static final Internal.EnumLiteMap<Status> internalValueMap = new Internal.EnumLiteMap<Status>() {
                public Status findValueByNumber(int i) {
                    return Status.forNumber(i);
                }
            };
            /**
             * Cached copy of values(), which clones a fresh array on each call;
             * valueOf(EnumValueDescriptor) indexes it by descriptor position.
             */
            private static final Status values[]
                    = values();
            private final int value;

            /**
             * Returns the constant for a wire number, or null for anything outside 1 to 6, such as
             * 0 or 7; callers in this file treat null as unrecognised.
             */
            public static Status forNumber(int i) {
                switch (i) {
                    case 2: // '\002'
                        return ERROR_INVALID_UUID;

                    case 3: // '\003'
                        return ERROR_INVALID_CONFIG;

                    case 4: // '\004'
                        return ERROR_CURRENTLY_PROCESSING;

                    case 5: // '\005'
                        return ERROR_SAME_UUID;

                    case 6: // '\006'
                        return OK;

                    case 1: // '\001'
                        return ERROR_UNKNOWN;
                }
                return null;
            }

            /**
             * Found as the first nested enum of ConfigureResponse's descriptor, which the outer
             * static block sets up.
             */
            public static final Descriptors.EnumDescriptor getDescriptor() {
                return (Descriptors.EnumDescriptor) com.garmin.proto.generated.GDIInReachConfiguration.ConfigureResponse.getDescriptor().getEnumTypes().get(0);
            }

            public static Internal.EnumLiteMap<Status> internalGetValueMap() {
                return internalValueMap;
            }

            /**
             * Deprecated alias of forNumber with the same null result for unknown numbers; the
             * parsing constructor and getStatus still call it.
             */
            @Deprecated
            public static Status valueOf(int i) {
                return forNumber(i);
            }

            /**
             * Accepts only value descriptors of this enum and maps them by index, which relies on
             * the constants being declared in the descriptor's value order; a descriptor from
             * another enum throws IllegalArgumentException.
             */
            public static Status valueOf(Descriptors.EnumValueDescriptor valueDescriptor) {
                if (valueDescriptor.getType() != getDescriptor()) {
                    throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
                } else {
                    return values[valueDescriptor.getIndex()];
                }
            }

            private Status(int i) {
                value = i;
            }

            public final Descriptors.EnumDescriptor getDescriptorForType() {
                return getDescriptor();
            }

            /**
             * Returns the wire number, not the ordinal: ERROR_UNKNOWN has ordinal 0 but number 1.
             */
            public final int getNumber() {
                return value;
            }

            /**
             * Looks up by ordinal, the inverse of valueOf(EnumValueDescriptor), under the same
             * declaration-order assumption.
             */
            public final Descriptors.EnumValueDescriptor getValueDescriptor() {
                return (Descriptors.EnumValueDescriptor) getDescriptor().getValues().get(ordinal());
            }

        }

    }

    /**
     * Read-only view of ConfigureResponse shared with its Builder; getStatus never returns null.
     */
    public static interface ConfigureResponseOrBuilder extends MessageOrBuilder {

        public abstract ConfigureResponse.Status getStatus();

        public abstract boolean hasStatus();
    }

    /**
     * Immutable message with one optional nested UUID in field 1, whose presence is bit 1 of
     * bitField0_; structurally it is ConfigureRequest without the configuration file.
     */
    public static final class StatusRequest extends GeneratedMessageV3
            implements StatusRequestOrBuilder {

        /**
         * Combined with wire type 2 this field number gives the parse tag (1 << 3) | 2 = 10.
         */
        public static final int UUID_FIELD_NUMBER = 1;
        @Deprecated
        public static final Parser<StatusRequest> PARSER = new AbstractParser<StatusRequest>() {
            public StatusRequest parsePartialFrom(CodedInputStream codedinputstream, ExtensionRegistryLite extensionregistrylite) throws InvalidProtocolBufferException {
                return new StatusRequest(codedinputstream, extensionregistrylite);
            }
        };
        private static final long serialVersionUID = 0L;
        private static final StatusRequest DEFAULT_INSTANCE = new StatusRequest();
        private int bitField0_;
        private GDIDataTypes.UUID uuid_;
        private byte memoizedIsInitialized;

        private StatusRequest(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            memoizedIsInitialized = -1;
        }

        private StatusRequest() {
            memoizedIsInitialized = -1;
        }

        /**
         * Parsing constructor; tag 10 is the only recognised tag, a repeated uuid merges into the
         * earlier one, and everything else is kept as unknown fields.
         */
        private StatusRequest(CodedInputStream codedinputstream, ExtensionRegistryLite extensionregistrylite) throws InvalidProtocolBufferException {
            this();
            if (extensionregistrylite == null) {
                throw new NullPointerException();
            }
            UnknownFieldSet.Builder builder = UnknownFieldSet.newBuilder();
            boolean done = false;
            try {
                do {
                    if (done) {
                        break;
                    }
                    int i = codedinputstream.readTag();
                    switch (i) {
                        case 0:
                            done = true;
                            break;

                        case 10:
                            GDIDataTypes.UUID.Builder uuidBuilder = null;
                            // Merging a second occurrence keeps the fields of the first one that
                            // the second does not set.
                            if ((bitField0_ & 1) != 0) {
                                uuidBuilder = uuid_.toBuilder();
                            }
                            uuid_ = (GDIDataTypes.UUID) codedinputstream.readMessage(GDIDataTypes.UUID.PARSER, extensionregistrylite);
                            if (uuidBuilder != null) {
                                uuidBuilder.mergeFrom(uuid_);
                                uuid_ = uuidBuilder.buildPartial();
                            }
                            bitField0_ |= 1;
                            break;

                        default:
                            if (!parseUnknownField(codedinputstream, builder, extensionregistrylite, i)) {
                                done = true;
                            }
                            break;
                    }
                } while (true);
            } catch (InvalidProtocolBufferException invalidprotocolbufferexception) {
                throw invalidprotocolbufferexception.setUnfinishedMessage(this);
            } catch (IOException ioexception) {
                throw (new InvalidProtocolBufferException(ioexception)).setUnfinishedMessage(this);
            } finally {
                unknownFields = builder.build();
                makeExtensionsImmutable();
            }
        }

        public static StatusRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return internal_static_GDI_Proto_InReachConfiguration_StatusRequest_descriptor;
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(StatusRequest statusrequest) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(statusrequest);
        }

        public static StatusRequest parseDelimitedFrom(InputStream inputstream) throws IOException {
            return (StatusRequest) GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputstream);
        }

        public static StatusRequest parseDelimitedFrom(InputStream inputstream, ExtensionRegistryLite extensionregistrylite) throws IOException {
            return (StatusRequest) GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputstream, extensionregistrylite);
        }

        public static StatusRequest parseFrom(ByteBuffer bytebuffer) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(bytebuffer);
        }

        public static StatusRequest parseFrom(ByteBuffer bytebuffer, ExtensionRegistryLite extensionregistrylite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(bytebuffer, extensionregistrylite);
        }

        public static StatusRequest parseFrom(ByteString bytestring) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(bytestring);
        }

        public static StatusRequest parseFrom(ByteString bytestring, ExtensionRegistryLite extensionregistrylite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(bytestring, extensionregistrylite);
        }

        public static StatusRequest parseFrom(CodedInputStream codedinputstream) throws IOException {
            return (StatusRequest) GeneratedMessageV3.parseWithIOException(PARSER, codedinputstream);
        }

        public static StatusRequest parseFrom(CodedInputStream codedinputstream, ExtensionRegistryLite extensionregistrylite) throws IOException {
            return (StatusRequest) GeneratedMessageV3.parseWithIOException(PARSER, codedinputstream, extensionregistrylite);
        }

        public static StatusRequest parseFrom(InputStream inputstream) throws IOException {
            return (StatusRequest) GeneratedMessageV3.parseWithIOException(PARSER, inputstream);
        }

        public static StatusRequest parseFrom(InputStream inputstream, ExtensionRegistryLite extensionregistrylite) throws IOException {
            return (StatusRequest) GeneratedMessageV3.parseWithIOException(PARSER, inputstream, extensionregistrylite);
        }

        public static StatusRequest parseFrom(byte data[]) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static StatusRequest parseFrom(byte data[], ExtensionRegistryLite extensionregistrylite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionregistrylite);
        }

        public static Parser<StatusRequest> parser() {
            return PARSER;
        }

        /**
         * Presence must match, then nested UUIDs are compared with their own equals, then unknown
         * fields.
         */
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof StatusRequest)) {
                return super.equals(obj);
            }
            StatusRequest statusrequest = (StatusRequest) obj;
            if (hasUuid() != statusrequest.hasUuid()) {
                return false;
            }
            if ((hasUuid() && !getUuid().equals(statusrequest.getUuid()))) {
                return false;
            } else {
                return unknownFields.equals(statusrequest.unknownFields);
            }
        }

        public StatusRequest getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public Parser<StatusRequest> getParserForType() {
            return PARSER;
        }

        /**
         * The result is 0 when nothing is set and no unknown fields were read, so the default
         * instance serializes to no bytes.
         */
        public int getSerializedSize() {
            int i = memoizedSize;
            if (i != -1) {
                return i;
            }
            int j = 0;
            if ((bitField0_ & 1) != 0) {
                j = 0 + CodedOutputStream.computeMessageSize(1, getUuid());
            }
            j += unknownFields.getSerializedSize();
            memoizedSize = j;
            return j;
        }

        public final UnknownFieldSet getUnknownFields() {
            return unknownFields;
        }

        /**
         * An unset uuid returns UUID's default instance rather than null.
         */
        public GDIDataTypes.UUID getUuid() {
            return uuid_ == null ? GDIDataTypes.UUID.getDefaultInstance() : uuid_;
        }

        public GDIDataTypes.UUIDOrBuilder getUuidOrBuilder() {
            return uuid_ == null ? GDIDataTypes.UUID.getDefaultInstance() : uuid_;
        }

        public boolean hasUuid() {
            return (bitField0_ & 1) != 0;
        }

        /**
         * Same scheme as ConfigureRequest's hash, with only field 1 folded in.
         */
        public int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int i = 779 + getDescriptor().hashCode();
            if (hasUuid()) {
                i = (i * 37 + 1) * 53 + getUuid().hashCode();
            }
            i = i * 29 + unknownFields.hashCode();
            memoizedHashCode = i;
            return i;
        }

        public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return internal_static_GDI_Proto_InReachConfiguration_StatusRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(com.garmin.proto.generated.GDIInReachConfiguration.StatusRequest.class, com.garmin.proto.generated.GDIInReachConfiguration.StatusRequest.Builder.class);
        }

        /**
         * Fails, and caches 0, only when a present UUID reports itself uninitialized.
         */
        public final boolean isInitialized() {
            byte initialized = memoizedIsInitialized;
            if (initialized == 1) {
                return true;
            }
            if (initialized == 0) {
                return false;
            }
            if (hasUuid() && !getUuid().isInitialized()) {
                memoizedIsInitialized = 0;
                return false;
            } else {
                memoizedIsInitialized = 1;
                return true;
            }
        }

        public Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unusedprivateparameter) {
            return new StatusRequest();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public Builder newBuilderForType(GeneratedMessageV3.BuilderParent builderparent) {
            return new Builder(builderparent);
        }

        public Builder toBuilder() {
            return this != DEFAULT_INSTANCE ? (new Builder()).mergeFrom(this) : new Builder();
        }

        /**
         * Writes nothing for an unset uuid; unknown fields always follow whatever was written.
         */
        public void writeTo(CodedOutputStream codedoutputstream) throws IOException {
            if ((bitField0_ & 1) != 0) {
                codedoutputstream.writeMessage(1, getUuid());
            }
            unknownFields.writeTo(codedoutputstream);
        }

        /**
         * Builder for StatusRequest, with the same plain-reference or sub-builder storage for uuid
         * as ConfigureRequest.Builder.
         */
        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements StatusRequestOrBuilder {

            private int bitField0_;
            private SingleFieldBuilderV3<GDIDataTypes.UUID, GDIDataTypes.UUID.Builder, GDIDataTypes.UUIDOrBuilder> uuidBuilder_;
            private GDIDataTypes.UUID uuid_;

            public static final Descriptors.Descriptor getDescriptor() {
                return internal_static_GDI_Proto_InReachConfiguration_StatusRequest_descriptor;
            }

            public final boolean isInitialized() {
                return !hasUuid() || getUuid().isInitialized();
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return internal_static_GDI_Proto_InReachConfiguration_StatusRequest_descriptor;
            }

            /**
             * AND with -2 (~1) clears the single presence bit after the field itself is reset.
             */
            public Builder clear() {
                super.clear();
                if (uuidBuilder_ == null) {
                    uuid_ = null;
                } else {
                    uuidBuilder_.clear();
                }
                bitField0_ &= -2;
                return this;
            }

            public StatusRequest getDefaultInstanceForType() {
                return com.garmin.proto.generated.GDIInReachConfiguration.StatusRequest.getDefaultInstance();
            }

            public GDIDataTypes.UUID getUuid() {
                if (uuidBuilder_ == null) {
                    return uuid_ == null ? GDIDataTypes.UUID.getDefaultInstance() : uuid_;
                } else {
                    return (GDIDataTypes.UUID) uuidBuilder_.getMessage();
                }
            }

            /**
             * Switches uuid into sub-builder mode and marks it present before any edit is made, so
             * an untouched sub-builder still yields a present, empty UUID.
             */
            public GDIDataTypes.UUID.Builder getUuidBuilder() {
                bitField0_ |= 1;
                onChanged();
                return (GDIDataTypes.UUID.Builder) getUuidFieldBuilder().getBuilder();
            }

            public GDIDataTypes.UUIDOrBuilder getUuidOrBuilder() {
                if (uuidBuilder_ != null) {
                    return (GDIDataTypes.UUIDOrBuilder) uuidBuilder_.getMessageOrBuilder();
                } else {
                    return uuid_ == null ? GDIDataTypes.UUID.getDefaultInstance() : uuid_;
                }
            }

            public boolean hasUuid() {
                return (bitField0_ & 1) != 0;
            }

            public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return internal_static_GDI_Proto_InReachConfiguration_StatusRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(com.garmin.proto.generated.GDIInReachConfiguration.StatusRequest.class, com.garmin.proto.generated.GDIInReachConfiguration.StatusRequest.Builder.class);
            }

            public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object obj) {
                return (Builder) super.addRepeatedField(field, obj);
            }

            public StatusRequest build() {
                StatusRequest statusrequest = buildPartial();
                if (!statusrequest.isInitialized()) {
                    throw AbstractMessage.Builder.newUninitializedMessageException(statusrequest);
                } else {
                    return statusrequest;
                }
            }

            /**
             * Reads bitField0_ directly instead of through a local copy; the result carries bit 1
             * only when uuid was present.
             */
            public StatusRequest buildPartial() {
                com.garmin.proto.generated.GDIInReachConfiguration.StatusRequest statusrequest = new com.garmin.proto.generated.GDIInReachConfiguration.StatusRequest(this);
                int i = 0;
                if ((bitField0_ & 1) != 0) {
                    if (uuidBuilder_ == null) {
                        statusrequest.uuid_ = uuid_;
                    } else {
                        statusrequest.uuid_ = (GDIDataTypes.UUID) uuidBuilder_.build();
                    }
                    i = 1;
                }
                statusrequest.bitField0_ = i;
                onBuilt();
                return statusrequest;
            }

            public Builder clearField(Descriptors.FieldDescriptor field) {
                return (Builder) super.clearField(field);
            }

            public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return (Builder) super.clearOneof(oneof);
            }

            /**
             * Clears uuid in whichever storage mode applies and drops only its presence bit.
             */
            public Builder clearUuid() {
                if (uuidBuilder_ == null) {
                    uuid_ = null;
                    onChanged();
                } else {
                    uuidBuilder_.clear();
                }
                bitField0_ &= -2;
                return this;
            }

            public Builder clone() {
                return (Builder) super.clone();
            }

            public Builder mergeFrom(Message message) {
                if (message instanceof StatusRequest) {
                    return mergeFrom((StatusRequest) message);
                } else {
                    super.mergeFrom(message);
                    return this;
                }
            }

            /**
             * Merges uuid through mergeUuid so an existing non-default UUID is combined field by
             * field, then appends unknown fields.
             */
            public Builder mergeFrom(StatusRequest statusrequest) {
                if (statusrequest == com.garmin.proto.generated.GDIInReachConfiguration.StatusRequest.getDefaultInstance()) {
                    return this;
                }
                if (statusrequest.hasUuid()) {
                    mergeUuid(statusrequest.getUuid());
                }
                mergeUnknownFields(statusrequest.unknownFields);
                onChanged();
                return this;
            }

            /**
             * A parse failure still merges whatever was read before it, then the original error is
             * rethrown.
             */
            public Builder mergeFrom(CodedInputStream codedinputstream, ExtensionRegistryLite extensionregistrylite) throws IOException {
                StatusRequest statusrequest = null;
                try {
                    statusrequest = (StatusRequest) com.garmin.proto.generated.GDIInReachConfiguration.StatusRequest.PARSER.parsePartialFrom(codedinputstream, extensionregistrylite);
                } catch (InvalidProtocolBufferException invalidprotocolbufferexception) {
                    statusrequest = (StatusRequest) invalidprotocolbufferexception.getUnfinishedMessage();
                    throw invalidprotocolbufferexception.unwrapIOException();
                } finally {
                    if (statusrequest != null) {
                        mergeFrom(statusrequest);
                    }
                }
                return this;
            }

            public final Builder mergeUnknownFields(UnknownFieldSet unknownfieldset) {
                return (Builder) super.mergeUnknownFields(unknownfieldset);
            }

            /**
             * Replaces the value when the current one is unset, null or the shared default;
             * otherwise merges into a new copy, leaving the earlier UUID object itself untouched.
             */
            public Builder mergeUuid(GDIDataTypes.UUID uuid) {
                if (uuidBuilder_ == null) {
                    if ((bitField0_ & 1) != 0 && uuid_ != null && uuid_ != GDIDataTypes.UUID.getDefaultInstance()) {
                        uuid_ = GDIDataTypes.UUID.newBuilder(uuid_).mergeFrom(uuid).buildPartial();
                    } else {
                        uuid_ = uuid;
                    }
                    onChanged();
                } else {
                    uuidBuilder_.mergeFrom(uuid);
                }
                bitField0_ |= 1;
                return this;
            }

            public Builder setField(Descriptors.FieldDescriptor field, Object obj) {
                return (Builder) super.setField(field, obj);
            }

            public Builder setRepeatedField(Descriptors.FieldDescriptor field, int i, Object obj) {
                return (Builder) super.setRepeatedField(field, i, obj);
            }

            public final Builder setUnknownFields(UnknownFieldSet unknownfieldset) {
                return (Builder) super.setUnknownFields(unknownfieldset);
            }

            /**
             * Builds the passed builder at once; later changes to it are not seen here.
             */
            public Builder setUuid(GDIDataTypes.UUID.Builder builder) {
                if (uuidBuilder_ == null) {
                    uuid_ = builder.build();
                    onChanged();
                } else {
                    uuidBuilder_.setMessage(builder.build());
                }
                bitField0_ |= 1;
                return this;
            }

            public Builder setUuid(GDIDataTypes.UUID uuid) {
                if (uuidBuilder_ == null) {
                    if (uuid == null) {
                        throw new NullPointerException();
                    }
                    uuid_ = uuid;
                    onChanged();
                } else {
                    uuidBuilder_.setMessage(uuid);
                }
                bitField0_ |= 1;
                return this;
            }

            /**
             * After this call the sub-builder owns the value and uuid_ stays null; uuidBuilder_ is
             * never reset to null, so the switch lasts for the life of this Builder.
             */
            private SingleFieldBuilderV3<GDIDataTypes.UUID, GDIDataTypes.UUID.Builder, GDIDataTypes.UUIDOrBuilder> getUuidFieldBuilder() {
                if (uuidBuilder_ == null) {
                    uuidBuilder_ = new SingleFieldBuilderV3<>(getUuid(), getParentForChildren(), isClean());
                    uuid_ = null;
                }
                return uuidBuilder_;
            }

            /**
             * Forces the uuid sub-builder only under the library's alwaysUseFieldBuilders flag.
             */
            private void maybeForceBuilderInitialization() {
                if (GeneratedMessageV3.alwaysUseFieldBuilders) {
                    getUuidFieldBuilder();
                }
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(BuilderParent builderparent) {
                super(builderparent);
                maybeForceBuilderInitialization();
            }
        }

    }

    /**
     * Read-only view of StatusRequest shared with its Builder; getUuid never returns null.
     */
    public static interface StatusRequestOrBuilder extends MessageOrBuilder {

        public abstract GDIDataTypes.UUID getUuid();

        public abstract GDIDataTypes.UUIDOrBuilder getUuidOrBuilder();

        public abstract boolean hasUuid();
    }

    /**
     * Immutable message with one optional enum field, status (field 1), typed as the top-level
     * ConfigureStatus rather than ConfigureResponse.Status; the raw number is 1 (ERROR_UNKNOWN)
     * while unset.
     */
    public static final class StatusResponse extends GeneratedMessageV3
            implements StatusResponseOrBuilder {

        public static final int STATUS_FIELD_NUMBER = 1;
        @Deprecated
        public static final Parser<StatusResponse> PARSER = new AbstractParser<StatusResponse>() {
            public StatusResponse parsePartialFrom(CodedInputStream codedinputstream, ExtensionRegistryLite extensionregistrylite) throws InvalidProtocolBufferException {
                return new StatusResponse(codedinputstream, extensionregistrylite);
            }

        };
        private static final long serialVersionUID = 0L;
        private static final StatusResponse DEFAULT_INSTANCE = new StatusResponse();
        private int bitField0_;
        private int status_;
        private byte memoizedIsInitialized;

        private StatusResponse(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            memoizedIsInitialized = -1;
        }

        private StatusResponse() {
            memoizedIsInitialized = -1;
            status_ = 1;
        }

        /**
         * Parsing constructor; the only recognised tag is 8, field 1 as a varint, and other tags
         * become unknown fields.
         */
        private StatusResponse(CodedInputStream codedinputstream, ExtensionRegistryLite extensionregistrylite) throws InvalidProtocolBufferException {
            this();
            if (extensionregistrylite == null) {
                throw new NullPointerException();
            }
            UnknownFieldSet.Builder builder = UnknownFieldSet.newBuilder();
            boolean done = false;
            try {
                do {
                    if (done) {
                        break;
                    }
                    int i = codedinputstream.readTag();
                    switch (i) {
                        case 0:
                            done = true;
                            break;

                        // Checked against ConfigureStatus, whose valid numbers are 1 to 7: a value
                        // such as 8 goes to the unknown fields and hasStatus stays false.
                        case 8:
                            int j = codedinputstream.readEnum();
                            if (ConfigureStatus.valueOf(j) == null) {
                                builder.mergeVarintField(1, j);
                            } else {
                                bitField0_ |= 1;
                                status_ = j;
                            }
                            break;

                        default:
                            if (!parseUnknownField(codedinputstream, builder, extensionregistrylite, i)) {
                                done = true;
                            }
                            break;
                    }
                } while (true);
            } catch (InvalidProtocolBufferException invalidprotocolbufferexception) {
                throw invalidprotocolbufferexception.setUnfinishedMessage(this);
            } catch (IOException ioexception) {
                throw (new InvalidProtocolBufferException(ioexception)).setUnfinishedMessage(this);
            } finally {
                unknownFields = builder.build();
                makeExtensionsImmutable();
            }
        }

        public static StatusResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return internal_static_GDI_Proto_InReachConfiguration_StatusResponse_descriptor;
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(StatusResponse statusResponse) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(statusResponse);
        }

        public static StatusResponse parseDelimitedFrom(InputStream inputstream) throws IOException {
            return (StatusResponse) GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputstream);
        }

        public static StatusResponse parseDelimitedFrom(InputStream inputstream, ExtensionRegistryLite extensionregistrylite) throws IOException {
            return (StatusResponse) GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputstream, extensionregistrylite);
        }

        public static StatusResponse parseFrom(ByteBuffer bytebuffer) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(bytebuffer);
        }

        public static StatusResponse parseFrom(ByteBuffer bytebuffer, ExtensionRegistryLite extensionregistrylite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(bytebuffer, extensionregistrylite);
        }

        public static StatusResponse parseFrom(ByteString bytestring) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(bytestring);
        }

        public static StatusResponse parseFrom(ByteString bytestring, ExtensionRegistryLite extensionregistrylite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(bytestring, extensionregistrylite);
        }

        public static StatusResponse parseFrom(CodedInputStream codedinputstream) throws IOException {
            return (StatusResponse) GeneratedMessageV3.parseWithIOException(PARSER, codedinputstream);
        }

        public static StatusResponse parseFrom(CodedInputStream codedinputstream, ExtensionRegistryLite extensionregistrylite) throws IOException {
            return (StatusResponse) GeneratedMessageV3.parseWithIOException(PARSER, codedinputstream, extensionregistrylite);
        }

        public static StatusResponse parseFrom(InputStream inputstream) throws IOException {
            return (StatusResponse) GeneratedMessageV3.parseWithIOException(PARSER, inputstream);
        }

        public static StatusResponse parseFrom(InputStream inputstream, ExtensionRegistryLite extensionregistrylite) throws IOException {
            return (StatusResponse) GeneratedMessageV3.parseWithIOException(PARSER, inputstream, extensionregistrylite);
        }

        public static StatusResponse parseFrom(byte data[]) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static StatusResponse parseFrom(byte data[], ExtensionRegistryLite extensionregistrylite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionregistrylite);
        }

        public static Parser<StatusResponse> parser() {
            return PARSER;
        }

        /**
         * Compares raw numbers for present statuses, then unknown fields.
         */
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof StatusResponse)) {
                return super.equals(obj);
            }
            StatusResponse statusresponse = (StatusResponse) obj;
            if (hasStatus() != statusresponse.hasStatus()) {
                return false;
            }
            if (hasStatus() && status_ != statusresponse.status_) {
                return false;
            } else {
                return unknownFields.equals(statusresponse.unknownFields);
            }
        }

        public StatusResponse getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public Parser<StatusResponse> getParserForType() {
            return PARSER;
        }

        /**
         * With status SUCCESS (7), computeEnumSize(1, 7) adds 2 bytes, one for the tag and one for
         * the varint.
         */
        public int getSerializedSize() {
            int i = memoizedSize;
            if (i != -1) {
                return i;
            }
            int j = 0;
            if ((bitField0_ & 1) != 0) {
                j = 0 + CodedOutputStream.computeEnumSize(1, status_);
            }
            j += unknownFields.getSerializedSize();
            memoizedSize = j;
            return j;
        }

        /**
         * Unset or unmatched numbers read as ERROR_UNKNOWN, so this never returns null.
         */
        public ConfigureStatus getStatus() {
            ConfigureStatus status = ConfigureStatus.valueOf(status_);
            return status != null ? status : ConfigureStatus.ERROR_UNKNOWN;
        }

        public final UnknownFieldSet getUnknownFields() {
            return unknownFields;
        }

        public boolean hasStatus() {
            return (bitField0_ & 1) != 0;
        }

        /**
         * Folds in the raw number for field 1, so messages with equal statuses and equal unknown
         * fields hash alike.
         */
        public int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int i = 779 + getDescriptor().hashCode();
            if (hasStatus()) {
                i = (i * 37 + 1) * 53 + status_;
            }
            i = i * 29 + unknownFields.hashCode();
            memoizedHashCode = i;
            return i;
        }

        public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return internal_static_GDI_Proto_InReachConfiguration_StatusResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(com.garmin.proto.generated.GDIInReachConfiguration.StatusResponse.class, com.garmin.proto.generated.GDIInReachConfiguration.StatusResponse.Builder.class);
        }

        /**
         * Always true: nothing in this class stores 0 in the cache.
         */
        public final boolean isInitialized() {
            byte initialized = memoizedIsInitialized;
            if (initialized == 1) {
                return true;
            }
            if (initialized == 0) {
                return false;
            } else {
                memoizedIsInitialized = 1;
                return true;
            }
        }

        public Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unusedprivateparameter) {
            return new StatusResponse();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public Builder newBuilderForType(GeneratedMessageV3.BuilderParent builderparent) {
            return new Builder(builderparent);
        }

        public Builder toBuilder() {
            return this != DEFAULT_INSTANCE ? (new Builder()).mergeFrom(this) : new Builder();
        }

        /**
         * Emits tag 8 and the raw varint when present, then the unknown fields.
         */
        public void writeTo(CodedOutputStream codedoutputstream) throws IOException {
            if ((bitField0_ & 1) != 0) {
                codedoutputstream.writeEnum(1, status_);
            }
            unknownFields.writeTo(codedoutputstream);
        }

        /**
         * Builder for StatusResponse holding a raw ConfigureStatus number and one presence bit; it
         * has no sub-builders.
         */
        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements StatusResponseOrBuilder {

            private int bitField0_;
            private int status_;

            public static final Descriptors.Descriptor getDescriptor() {
                return internal_static_GDI_Proto_InReachConfiguration_StatusResponse_descriptor;
            }

            public final boolean isInitialized() {
                return true;
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return internal_static_GDI_Proto_InReachConfiguration_StatusResponse_descriptor;
            }

            /**
             * Returns to status number 1 with the presence bit cleared by AND -2.
             */
            public Builder clear() {
                super.clear();
                status_ = 1;
                bitField0_ &= -2;
                return this;
            }

            public StatusResponse getDefaultInstanceForType() {
                return com.garmin.proto.generated.GDIInReachConfiguration.StatusResponse.getDefaultInstance();
            }

            public ConfigureStatus getStatus() {
                ConfigureStatus status = ConfigureStatus.valueOf(status_);
                return status != null ? status : ConfigureStatus.ERROR_UNKNOWN;
            }

            public boolean hasStatus() {
                return (bitField0_ & 1) != 0;
            }

            public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return internal_static_GDI_Proto_InReachConfiguration_StatusResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(com.garmin.proto.generated.GDIInReachConfiguration.StatusResponse.class, com.garmin.proto.generated.GDIInReachConfiguration.StatusResponse.Builder.class);
            }

            public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object obj) {
                return (Builder) super.addRepeatedField(field, obj);
            }

            public StatusResponse build() {
                StatusResponse statusResponse = buildPartial();
                if (!statusResponse.isInitialized()) {
                    throw AbstractMessage.Builder.newUninitializedMessageException(statusResponse);
                } else {
                    return statusResponse;
                }
            }

            /**
             * Copies the raw number unconditionally and the bit only if set, so a builder that was
             * cleared or never set yields hasStatus false with status_ 1.
             */
            public StatusResponse buildPartial() {
                com.garmin.proto.generated.GDIInReachConfiguration.StatusResponse statusResponse = new com.garmin.proto.generated.GDIInReachConfiguration.StatusResponse(this);
                int i = bitField0_;
                int j = 0;
                if ((i & 1) != 0) {
                    j = 0 | 1;
                }
                statusResponse.status_ = status_;
                statusResponse.bitField0_ = j;
                onBuilt();
                return statusResponse;
            }

            public Builder clearField(Descriptors.FieldDescriptor field) {
                return (Builder) super.clearField(field);
            }

            public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return (Builder) super.clearOneof(oneof);
            }

            public Builder clone() {
                return (Builder) super.clone();
            }

            public Builder mergeFrom(Message message) {
                if (message instanceof StatusResponse) {
                    return mergeFrom((StatusResponse) message);
                } else {
                    super.mergeFrom(message);
                    return this;
                }
            }

            /**
             * Only a present status is copied, through setStatus, so merging never clears an
             * existing status.
             */
            public Builder mergeFrom(StatusResponse statusresponse) {
                if (statusresponse == com.garmin.proto.generated.GDIInReachConfiguration.StatusResponse.getDefaultInstance()) {
                    return this;
                }
                if (statusresponse.hasStatus()) {
                    setStatus(statusresponse.getStatus());
                }
                mergeUnknownFields(statusresponse.unknownFields);
                onChanged();
                return this;
            }

            /**
             * Same partial-merge behaviour on a parse failure as the other builders.
             */
            public Builder mergeFrom(CodedInputStream codedinputstream, ExtensionRegistryLite extensionregistrylite) throws IOException {
                StatusResponse statusResponse = null;
                try {
                    statusResponse = (StatusResponse) com.garmin.proto.generated.GDIInReachConfiguration.StatusResponse.PARSER.parsePartialFrom(codedinputstream, extensionregistrylite);
                } catch (InvalidProtocolBufferException invalidprotocolbufferexception) {
                    statusResponse = (StatusResponse) invalidprotocolbufferexception.getUnfinishedMessage();
                    throw invalidprotocolbufferexception.unwrapIOException();
                } finally {
                    if (statusResponse != null) {
                        mergeFrom(statusResponse);
                    }
                }
                return this;
            }

            public final Builder mergeUnknownFields(UnknownFieldSet unknownfieldset) {
                return (Builder) super.mergeUnknownFields(unknownfieldset);
            }

            public Builder setField(Descriptors.FieldDescriptor field, Object obj) {
                return (Builder) super.setField(field, obj);
            }

            public Builder setRepeatedField(Descriptors.FieldDescriptor field, int i, Object obj) {
                return (Builder) super.setRepeatedField(field, i, obj);
            }

            /**
             * Stores the ConfigureStatus wire number, so PARSING stores 4; null throws before any
             * state changes.
             */
            public Builder setStatus(ConfigureStatus status) {
                if (status == null) {
                    throw new NullPointerException();
                } else {
                    bitField0_ |= 1;
                    status_ = status.getNumber();
                    onChanged();
                    return this;
                }
            }

            public final Builder setUnknownFields(UnknownFieldSet unknownfieldset) {
                return (Builder) super.setUnknownFields(unknownfieldset);
            }

            /**
             * Restores the unset state: bit cleared and number back to 1.
             */
            public Builder clearStatus() {
                bitField0_ &= -2;
                status_ = 1;
                onChanged();
                return this;
            }

            private void maybeForceBuilderInitialization() {
                if (GeneratedMessageV3.alwaysUseFieldBuilders) {
                }
            }

            /**
             * Starts at number 1 so getStatus on a fresh builder returns ERROR_UNKNOWN, like the
             * default message.
             */
            private Builder() {
                status_ = 1;
                maybeForceBuilderInitialization();
            }

            private Builder(BuilderParent builderparent) {
                super(builderparent);
                status_ = 1;
                maybeForceBuilderInitialization();
            }
        }

    }

    /**
     * Read-only view of StatusResponse shared with its Builder; getStatus never returns null.
     */
    public static interface StatusResponseOrBuilder extends MessageOrBuilder {

        public abstract ConfigureStatus getStatus();

        public abstract boolean hasStatus();
    }

    /**
     * Envelope message with four optional sub-messages, one per request or response type, at field
     * numbers 1 to 4 with presence bits 1, 2, 4 and 8. Nothing in this class limits how many are
     * set at once: parsing and building accept any combination.
     */
    public static final class Service extends GeneratedMessageV3
            implements ServiceOrBuilder {

        /**
         * Field numbers 1 to 4; with wire type 2 they become the tags 10, 18, 26 and 34 in the
         * parsing constructor.
         */
        public static final int CONFIGURE_REQUEST_FIELD_NUMBER = 1;
        public static final int CONFIGURE_RESPONSE_FIELD_NUMBER = 2;
        public static final int STATUS_REQUEST_FIELD_NUMBER = 3;
        public static final int STATUS_RESPONSE_FIELD_NUMBER = 4;
        @Deprecated
        public static final Parser<Service> PARSER = new AbstractParser<Service>() {
            public Service parsePartialFrom(CodedInputStream codedinputstream, ExtensionRegistryLite extensionregistrylite) throws InvalidProtocolBufferException {
                return new Service(codedinputstream, extensionregistrylite);
            }

        };
        private static final long serialVersionUID = 0L;
        private static final Service DEFAULT_INSTANCE = new Service();
        /**
         * Bit values 1, 2, 4 and 8 mark configureRequest_, configureResponse_, statusRequest_ and
         * statusResponse_ as present, in that order.
         */
        private int bitField0_;
        private ConfigureRequest configureRequest_;
        private ConfigureResponse configureResponse_;
        private StatusRequest statusRequest_;
        private StatusResponse statusResponse_;
        private byte memoizedIsInitialized;

        private Service(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            memoizedIsInitialized = -1;
        }

        private Service() {
            memoizedIsInitialized = -1;
        }

        /**
         * Parsing constructor; each length-delimited tag is handed to that sub-message's own
         * PARSER, and a repeated occurrence of the same field is merged into the earlier one.
         */
        private Service(CodedInputStream codedinputstream, ExtensionRegistryLite extensionregistrylite) throws InvalidProtocolBufferException {
            this();
            if (extensionregistrylite == null) {
                throw new NullPointerException();
            }
            UnknownFieldSet.Builder builder = UnknownFieldSet.newBuilder();
            boolean done = false;
            try {
                do {
                    if (done) {
                        break;
                    }
                    int i = codedinputstream.readTag();
                    switch (i) {
                        case 0:
                            done = true;
                            break;

                        // Tag 10 is the configure request, field 1: (1 << 3) | 2.
                        case 10:
                            ConfigureRequest.Builder configureRequestBuilder = null;
                            if ((bitField0_ & 1) != 0) {
                                configureRequestBuilder = configureRequest_.toBuilder();
                            }
                            configureRequest_ = (ConfigureRequest) codedinputstream.readMessage(ConfigureRequest.PARSER, extensionregistrylite);
                            if (configureRequestBuilder != null) {
                                configureRequestBuilder.mergeFrom(configureRequest_);
                                configureRequest_ = configureRequestBuilder.buildPartial();
                            }
                            bitField0_ |= 1;
                            break;

                        // Tag 18 is the configure response, field 2: (2 << 3) | 2.
                        case 18:
                            ConfigureResponse.Builder configureResponseBuilder = null;
                            if ((bitField0_ & 2) != 0) {
                                configureResponseBuilder = configureResponse_.toBuilder();
                            }
                            configureResponse_ = (ConfigureResponse) codedinputstream.readMessage(ConfigureResponse.PARSER, extensionregistrylite);
                            if (configureResponseBuilder != null) {
                                configureResponseBuilder.mergeFrom(configureResponse_);
                                configureResponse_ = configureResponseBuilder.buildPartial();
                            }
                            bitField0_ |= 2;
                            break;

                        // Tag 26 is the status request, field 3: (3 << 3) | 2 = 26; bit 4 records
                        // it.
                        case 26:
                            StatusRequest.Builder statusRequestBuilder = null;
                            if ((bitField0_ & 4) != 0) {
                                statusRequestBuilder = statusRequest_.toBuilder();
                            }
                            statusRequest_ = (StatusRequest) codedinputstream.readMessage(StatusRequest.PARSER, extensionregistrylite);
                            if (statusRequestBuilder != null) {
                                statusRequestBuilder.mergeFrom(statusRequest_);
                                statusRequest_ = statusRequestBuilder.buildPartial();
                            }
                            bitField0_ |= 4;
                            break;

                        // Tag 34 is the status response, field 4: (4 << 3) | 2 = 34; bit 8 records
                        // it.
                        case 34:
                            StatusResponse.Builder statusResponseBuilder = null;
                            if ((bitField0_ & 8) != 0) {
                                statusResponseBuilder = statusResponse_.toBuilder();
                            }
                            statusResponse_ = (StatusResponse) codedinputstream.readMessage(StatusResponse.PARSER, extensionregistrylite);
                            if (statusResponseBuilder != null) {
                                statusResponseBuilder.mergeFrom(statusResponse_);
                                statusResponse_ = statusResponseBuilder.buildPartial();
                            }
                            bitField0_ |= 8;
                            break;

                        // Unrecognised tags are kept, so fields numbered beyond 4 from the other
                        // side are written back unchanged.
                        default:
                            if (!parseUnknownField(codedinputstream, builder, extensionregistrylite, i)) {
                                done = true;
                            }
                            break;
                    }
                } while (true);
            } catch (InvalidProtocolBufferException invalidprotocolbufferexception) {
                throw invalidprotocolbufferexception.setUnfinishedMessage(this);
            } catch (IOException ioexception) {
                throw (new InvalidProtocolBufferException(ioexception)).setUnfinishedMessage(this);
            } finally {
                unknownFields = builder.build();
                makeExtensionsImmutable();
            }
        }

        public static Service getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return internal_static_GDI_Proto_InReachConfiguration_Service_descriptor;
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(Service service) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(service);
        }

        public static Service parseDelimitedFrom(InputStream inputstream) throws IOException {
            return (Service) GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputstream);
        }

        public static Service parseDelimitedFrom(InputStream inputstream, ExtensionRegistryLite extensionregistrylite) throws IOException {
            return (Service) GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputstream, extensionregistrylite);
        }

        public static Service parseFrom(ByteBuffer bytebuffer) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(bytebuffer);
        }

        public static Service parseFrom(ByteBuffer bytebuffer, ExtensionRegistryLite extensionregistrylite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(bytebuffer, extensionregistrylite);
        }

        public static Service parseFrom(ByteString bytestring) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(bytestring);
        }

        public static Service parseFrom(ByteString bytestring, ExtensionRegistryLite extensionregistrylite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(bytestring, extensionregistrylite);
        }

        public static Service parseFrom(CodedInputStream codedinputstream) throws IOException {
            return (Service) GeneratedMessageV3.parseWithIOException(PARSER, codedinputstream);
        }

        public static Service parseFrom(CodedInputStream codedinputstream, ExtensionRegistryLite extensionregistrylite) throws IOException {
            return (Service) GeneratedMessageV3.parseWithIOException(PARSER, codedinputstream, extensionregistrylite);
        }

        public static Service parseFrom(InputStream inputstream) throws IOException {
            return (Service) GeneratedMessageV3.parseWithIOException(PARSER, inputstream);
        }

        public static Service parseFrom(InputStream inputstream, ExtensionRegistryLite extensionregistrylite) throws IOException {
            return (Service) GeneratedMessageV3.parseWithIOException(PARSER, inputstream, extensionregistrylite);
        }

        public static Service parseFrom(byte data[]) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Service parseFrom(byte data[], ExtensionRegistryLite extensionregistrylite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionregistrylite);
        }

        public static Parser<Service> parser() {
            return PARSER;
        }

        /**
         * Checks each of the four slots in field order, presence first and then content through
         * the sub-message's equals, and finally unknown fields.
         */
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Service)) {
                return super.equals(obj);
            }
            Service service = (Service) obj;
            if (hasConfigureRequest() != service.hasConfigureRequest()) {
                return false;
            }
            if (hasConfigureRequest() && !getConfigureRequest().equals(service.getConfigureRequest())) {
                return false;
            }
            if (hasConfigureResponse() != service.hasConfigureResponse()) {
                return false;
            }
            if (hasConfigureResponse() && !getConfigureResponse().equals(service.getConfigureResponse())) {
                return false;
            }
            if (hasStatusRequest() != service.hasStatusRequest()) {
                return false;
            }
            if (hasStatusRequest() && !getStatusRequest().equals(service.getStatusRequest())) {
                return false;
            }
            if (hasStatusResponse() != service.hasStatusResponse()) {
                return false;
            }
            if (hasStatusResponse() && !getStatusResponse().equals(service.getStatusResponse())) {
                return false;
            } else {
                return unknownFields.equals(service.unknownFields);
            }
        }

        /**
         * An absent slot returns that type's default instance; hasConfigureRequest is needed to
         * tell absence from an empty request.
         */
        public ConfigureRequest getConfigureRequest() {
            return configureRequest_ == null ? ConfigureRequest.getDefaultInstance() : configureRequest_;
        }

        public ConfigureRequestOrBuilder getConfigureRequestOrBuilder() {
            return configureRequest_ == null ? ConfigureRequest.getDefaultInstance() : configureRequest_;
        }

        public ConfigureResponse getConfigureResponse() {
            return configureResponse_ == null ? ConfigureResponse.getDefaultInstance() : configureResponse_;
        }

        public ConfigureResponseOrBuilder getConfigureResponseOrBuilder() {
            return configureResponse_ == null ? ConfigureResponse.getDefaultInstance() : configureResponse_;
        }

        public Service getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public Parser<Service> getParserForType() {
            return PARSER;
        }

        /**
         * Sums each present slot as tag byte + varint length + nested size, so a 2-byte
         * ConfigureResponse adds 1 + 1 + 2 = 4; nested sizes come from each sub-message's own
         * memoized getSerializedSize.
         */
        public int getSerializedSize() {
            int i = memoizedSize;
            if (i != -1) {
                return i;
            }
            int j = 0;
            if ((bitField0_ & 1) != 0) {
                j = 0 + CodedOutputStream.computeMessageSize(1, getConfigureRequest());
            }
            if ((bitField0_ & 2) != 0) {
                j += CodedOutputStream.computeMessageSize(2, getConfigureResponse());
            }
            if ((bitField0_ & 4) != 0) {
                j += CodedOutputStream.computeMessageSize(3, getStatusRequest());
            }
            if ((bitField0_ & 8) != 0) {
                j += CodedOutputStream.computeMessageSize(4, getStatusResponse());
            }
            j += unknownFields.getSerializedSize();
            memoizedSize = j;
            return j;
        }

        public StatusRequest getStatusRequest() {
            return statusRequest_ == null ? StatusRequest.getDefaultInstance() : statusRequest_;
        }

        public StatusRequestOrBuilder getStatusRequestOrBuilder() {
            return statusRequest_ == null ? StatusRequest.getDefaultInstance() : statusRequest_;
        }

        public StatusResponse getStatusResponse() {
            return statusResponse_ == null ? StatusResponse.getDefaultInstance() : statusResponse_;
        }

        public StatusResponseOrBuilder getStatusResponseOrBuilder() {
            return statusResponse_ == null ? StatusResponse.getDefaultInstance() : statusResponse_;
        }

        public final UnknownFieldSet getUnknownFields() {
            return unknownFields;
        }

        public boolean hasConfigureRequest() {
            return (bitField0_ & 1) != 0;
        }

        public boolean hasConfigureResponse() {
            return (bitField0_ & 2) != 0;
        }

        public boolean hasStatusRequest() {
            return (bitField0_ & 4) != 0;
        }

        public boolean hasStatusResponse() {
            return (bitField0_ & 8) != 0;
        }

        /**
         * Each present slot is folded in with its field number 1 to 4, so the same sub-message
         * placed in a different slot changes the hash differently.
         */
        public int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int i = 779 + getDescriptor().hashCode();
            if (hasConfigureRequest()) {
                i = (i * 37 + 1) * 53 + getConfigureRequest().hashCode();
            }
            if (hasConfigureResponse()) {
                i = (i * 37 + 2) * 53 + getConfigureResponse().hashCode();
            }
            if (hasStatusRequest()) {
                i = (i * 37 + 3) * 53 + getStatusRequest().hashCode();
            }
            if (hasStatusResponse()) {
                i = (i * 37 + 4) * 53 + getStatusResponse().hashCode();
            }
            i = i * 29 + unknownFields.hashCode();
            memoizedHashCode = i;
            return i;
        }

        public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return internal_static_GDI_Proto_InReachConfiguration_Service_fieldAccessorTable.ensureFieldAccessorsInitialized(com.garmin.proto.generated.GDIInReachConfiguration.Service.class, com.garmin.proto.generated.GDIInReachConfiguration.Service.Builder.class);
        }

        /**
         * Only the request slots are checked; both response types return true from isInitialized
         * in every case, so checking them could never fail.
         */
        public final boolean isInitialized() {
            byte initialized = memoizedIsInitialized;
            if (initialized == 1) {
                return true;
            }
            if (initialized == 0) {
                return false;
            }
            if (hasConfigureRequest() && !getConfigureRequest().isInitialized()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (hasStatusRequest() && !getStatusRequest().isInitialized()) {
                memoizedIsInitialized = 0;
                return false;
            } else {
                memoizedIsInitialized = 1;
                return true;
            }
        }

        public Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unusedprivateparameter) {
            return new Service();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public Builder newBuilderForType(GeneratedMessageV3.BuilderParent builderparent) {
            return new Builder(builderparent);
        }

        public Builder toBuilder() {
            return this != DEFAULT_INSTANCE ? (new Builder()).mergeFrom(this) : new Builder();
        }

        /**
         * Writes the slots in field-number order 1 to 4, then unknown fields.
         */
        public void writeTo(CodedOutputStream codedoutputstream) throws IOException {
            if ((bitField0_ & 1) != 0) {
                codedoutputstream.writeMessage(1, getConfigureRequest());
            }
            if ((bitField0_ & 2) != 0) {
                codedoutputstream.writeMessage(2, getConfigureResponse());
            }
            if ((bitField0_ & 4) != 0) {
                codedoutputstream.writeMessage(3, getStatusRequest());
            }
            if ((bitField0_ & 8) != 0) {
                codedoutputstream.writeMessage(4, getStatusResponse());
            }
            unknownFields.writeTo(codedoutputstream);
        }

        /**
         * Builder for Service; each of the four slots switches on its own from a plain reference
         * to a SingleFieldBuilderV3 once its getXBuilder method is called.
         */
        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements ServiceOrBuilder {

            private SingleFieldBuilderV3<ConfigureRequest, ConfigureRequest.Builder, ConfigureRequestOrBuilder> configureRequestBuilder_;
            private ConfigureRequest configureRequest_;
            private SingleFieldBuilderV3<ConfigureResponse, ConfigureResponse.Builder, ConfigureResponseOrBuilder> configureResponseBuilder_;
            private ConfigureResponse configureResponse_;
            private int bitField0_;
            private SingleFieldBuilderV3<StatusRequest, StatusRequest.Builder, StatusRequestOrBuilder> statusRequestBuilder_;
            private StatusRequest statusRequest_;
            private SingleFieldBuilderV3<StatusResponse, StatusResponse.Builder, StatusResponseOrBuilder> statusResponseBuilder_;
            private StatusResponse statusResponse_;

            public static final Descriptors.Descriptor getDescriptor() {
                return internal_static_GDI_Proto_InReachConfiguration_Service_descriptor;
            }

            /**
             * Recomputed on every call; mirrors the message check on the two request slots.
             */
            public final boolean isInitialized() {
                return (!hasConfigureRequest() || getConfigureRequest().isInitialized()) && (!hasStatusRequest() || getStatusRequest().isInitialized());
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return internal_static_GDI_Proto_InReachConfiguration_Service_descriptor;
            }

            /**
             * Clears all four slots and their bits: -2, -3, -5 and -9 are ~1, ~2, ~4 and ~8.
             */
            public Builder clear() {
                super.clear();
                if (configureRequestBuilder_ == null) {
                    configureRequest_ = null;
                } else {
                    configureRequestBuilder_.clear();
                }
                bitField0_ &= -2;
                if (configureResponseBuilder_ == null) {
                    configureResponse_ = null;
                } else {
                    configureResponseBuilder_.clear();
                }
                bitField0_ &= -3;
                if (statusRequestBuilder_ == null) {
                    statusRequest_ = null;
                } else {
                    statusRequestBuilder_.clear();
                }
                bitField0_ &= -5;
                if (statusResponseBuilder_ == null) {
                    statusResponse_ = null;
                } else {
                    statusResponseBuilder_.clear();
                }
                bitField0_ &= -9;
                return this;
            }

            public Service getDefaultInstanceForType() {
                return com.garmin.proto.generated.GDIInReachConfiguration.Service.getDefaultInstance();
            }

            public ConfigureRequest getConfigureRequest() {
                if (configureRequestBuilder_ == null) {
                    return configureRequest_ == null ? ConfigureRequest.getDefaultInstance() : configureRequest_;
                } else {
                    return (ConfigureRequest) configureRequestBuilder_.getMessage();
                }
            }

            /**
             * Marks slot 1 present and returns a nested builder parented to this one, so edits to
             * it show up in later builds of this Service.
             */
            public ConfigureRequest.Builder getConfigureRequestBuilder() {
                bitField0_ |= 1;
                onChanged();
                return (ConfigureRequest.Builder) getConfigureRequestFieldBuilder().getBuilder();
            }

            public ConfigureRequestOrBuilder getConfigureRequestOrBuilder() {
                if (configureRequestBuilder_ != null) {
                    return (ConfigureRequestOrBuilder) configureRequestBuilder_.getMessageOrBuilder();
                } else {
                    return configureRequest_ == null ? ConfigureRequest.getDefaultInstance() : configureRequest_;
                }
            }

            public ConfigureResponse getConfigureResponse() {
                if (configureResponseBuilder_ == null) {
                    return configureResponse_ == null ? ConfigureResponse.getDefaultInstance() : configureResponse_;
                } else {
                    return (ConfigureResponse) configureResponseBuilder_.getMessage();
                }
            }

            /**
             * Same for slot 2, setting bit 2 before handing out the ConfigureResponse builder.
             */
            public ConfigureResponse.Builder getConfigureResponseBuilder() {
                bitField0_ |= 2;
                onChanged();
                return (ConfigureResponse.Builder) getConfigureResponseFieldBuilder().getBuilder();
            }

            public ConfigureResponseOrBuilder getConfigureResponseOrBuilder() {
                if (configureResponseBuilder_ != null) {
                    return (ConfigureResponseOrBuilder) configureResponseBuilder_.getMessageOrBuilder();
                } else {
                    return configureResponse_ == null ? ConfigureResponse.getDefaultInstance() : configureResponse_;
                }
            }

            public StatusRequest getStatusRequest() {
                if (statusRequestBuilder_ == null) {
                    return statusRequest_ == null ? StatusRequest.getDefaultInstance() : statusRequest_;
                } else {
                    return (StatusRequest) statusRequestBuilder_.getMessage();
                }
            }

            /**
             * Same for slot 3, setting bit 4.
             */
            public StatusRequest.Builder getStatusRequestBuilder() {
                bitField0_ |= 4;
                onChanged();
                return (StatusRequest.Builder) getStatusRequestFieldBuilder().getBuilder();
            }

            public StatusRequestOrBuilder getStatusRequestOrBuilder() {
                if (statusRequestBuilder_ != null) {
                    return (StatusRequestOrBuilder) statusRequestBuilder_.getMessageOrBuilder();
                } else {
                    return statusRequest_ == null ? StatusRequest.getDefaultInstance() : statusRequest_;
                }
            }

            public StatusResponse getStatusResponse() {
                if (statusResponseBuilder_ == null) {
                    return statusResponse_ == null ? StatusResponse.getDefaultInstance() : statusResponse_;
                } else {
                    return (StatusResponse) statusResponseBuilder_.getMessage();
                }
            }

            /**
             * Same for slot 4, setting bit 8.
             */
            public StatusResponse.Builder getStatusResponseBuilder() {
                bitField0_ |= 8;
                onChanged();
                return (StatusResponse.Builder) getStatusResponseFieldBuilder().getBuilder();
            }

            public StatusResponseOrBuilder getStatusResponseOrBuilder() {
                if (statusResponseBuilder_ != null) {
                    return (StatusResponseOrBuilder) statusResponseBuilder_.getMessageOrBuilder();
                } else {
                    return statusResponse_ == null ? StatusResponse.getDefaultInstance() : statusResponse_;
                }
            }

            public boolean hasConfigureRequest() {
                return (bitField0_ & 1) != 0;
            }

            public boolean hasConfigureResponse() {
                return (bitField0_ & 2) != 0;
            }

            public boolean hasStatusRequest() {
                return (bitField0_ & 4) != 0;
            }

            public boolean hasStatusResponse() {
                return (bitField0_ & 8) != 0;
            }

            public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return internal_static_GDI_Proto_InReachConfiguration_Service_fieldAccessorTable.ensureFieldAccessorsInitialized(com.garmin.proto.generated.GDIInReachConfiguration.Service.class, com.garmin.proto.generated.GDIInReachConfiguration.Service.Builder.class);
            }

            public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object obj) {
                return (Builder) super.addRepeatedField(field, obj);
            }

            public Service build() {
                Service service = buildPartial();
                if (!service.isInitialized()) {
                    throw AbstractMessage.Builder.newUninitializedMessageException(service);
                } else {
                    return service;
                }
            }

            /**
             * Carries over each slot whose bit is set, building it from its sub-builder when one
             * exists; with the configure-request and status-response slots set, j ends as 1 | 8 =
             * 9.
             */
            public Service buildPartial() {
                com.garmin.proto.generated.GDIInReachConfiguration.Service service = new com.garmin.proto.generated.GDIInReachConfiguration.Service(this);
                int i = bitField0_;
                int j = 0;
                if ((i & 1) != 0) {
                    if (configureRequestBuilder_ == null) {
                        service.configureRequest_ = configureRequest_;
                    } else {
                        service.configureRequest_ = (ConfigureRequest) configureRequestBuilder_.build();
                    }
                    j = 1;
                }
                if ((i & 2) != 0) {
                    if (configureResponseBuilder_ == null) {
                        service.configureResponse_ = configureResponse_;
                    } else {
                        service.configureResponse_ = (ConfigureResponse) configureResponseBuilder_.build();
                    }
                    j |= 2;
                }
                if ((i & 4) != 0) {
                    if (statusRequestBuilder_ == null) {
                        service.statusRequest_ = statusRequest_;
                    } else {
                        service.statusRequest_ = (StatusRequest) statusRequestBuilder_.build();
                    }
                    j |= 4;
                }
                if ((i & 8) != 0) {
                    if (statusResponseBuilder_ == null) {
                        service.statusResponse_ = statusResponse_;
                    } else {
                        service.statusResponse_ = (StatusResponse) statusResponseBuilder_.build();
                    }
                    j |= 8;
                }
                service.bitField0_ = j;
                onBuilt();
                return service;
            }

            /**
             * Each clear method drops one slot's value and its bit only, leaving the other three
             * slots untouched.
             */
            public Builder clearConfigureRequest() {
                if (configureRequestBuilder_ == null) {
                    configureRequest_ = null;
                    onChanged();
                } else {
                    configureRequestBuilder_.clear();
                }
                bitField0_ &= -2;
                return this;
            }

            public Builder clearConfigureResponse() {
                if (configureResponseBuilder_ == null) {
                    configureResponse_ = null;
                    onChanged();
                } else {
                    configureResponseBuilder_.clear();
                }
                bitField0_ &= -3;
                return this;
            }

            public Builder clearField(Descriptors.FieldDescriptor field) {
                return (Builder) super.clearField(field);
            }

            public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return (Builder) super.clearOneof(oneof);
            }

            public Builder clearStatusRequest() {
                if (statusRequestBuilder_ == null) {
                    statusRequest_ = null;
                    onChanged();
                } else {
                    statusRequestBuilder_.clear();
                }
                bitField0_ &= -5;
                return this;
            }

            public Builder clearStatusResponse() {
                if (statusResponseBuilder_ == null) {
                    statusResponse_ = null;
                    onChanged();
                } else {
                    statusResponseBuilder_.clear();
                }
                bitField0_ &= -9;
                return this;
            }

            public Builder clone() {
                return (Builder) super.clone();
            }

            /**
             * Merging into a present, non-default request combines field by field through
             * ConfigureRequest.Builder, so the merged request keeps an earlier uuid when the
             * incoming one has none.
             */
            public Builder mergeConfigureRequest(ConfigureRequest configurerequest) {
                if (configureRequestBuilder_ == null) {
                    if ((bitField0_ & 1) != 0 && configureRequest_ != null && configureRequest_ != ConfigureRequest.getDefaultInstance()) {
                        configureRequest_ = ConfigureRequest.newBuilder(configureRequest_).mergeFrom(configurerequest).buildPartial();
                    } else {
                        configureRequest_ = configurerequest;
                    }
                    onChanged();
                } else {
                    configureRequestBuilder_.mergeFrom(configurerequest);
                }
                bitField0_ |= 1;
                return this;
            }

            /**
             * Same rule for the response slot; inside, ConfigureResponse's own mergeFrom copies a
             * status only when the argument has one.
             */
            public Builder mergeConfigureResponse(ConfigureResponse configureresponse) {
                if (configureResponseBuilder_ == null) {
                    if ((bitField0_ & 2) != 0 && configureResponse_ != null && configureResponse_ != ConfigureResponse.getDefaultInstance()) {
                        configureResponse_ = ConfigureResponse.newBuilder(configureResponse_).mergeFrom(configureresponse).buildPartial();
                    } else {
                        configureResponse_ = configureresponse;
                    }
                    onChanged();
                } else {
                    configureResponseBuilder_.mergeFrom(configureresponse);
                }
                bitField0_ |= 2;
                return this;
            }

            public Builder mergeFrom(Message message) {
                if (message instanceof Service) {
                    return mergeFrom((Service) message);
                } else {
                    super.mergeFrom(message);
                    return this;
                }
            }

            /**
             * Merges each slot the argument has set through that slot's merge method, then unknown
             * fields; slots absent in the argument are left as they are.
             */
            public Builder mergeFrom(Service service) {
                if (service == com.garmin.proto.generated.GDIInReachConfiguration.Service.getDefaultInstance()) {
                    return this;
                }
                if (service.hasConfigureRequest()) {
                    mergeConfigureRequest(service.getConfigureRequest());
                }
                if (service.hasConfigureResponse()) {
                    mergeConfigureResponse(service.getConfigureResponse());
                }
                if (service.hasStatusRequest()) {
                    mergeStatusRequest(service.getStatusRequest());
                }
                if (service.hasStatusResponse()) {
                    mergeStatusResponse(service.getStatusResponse());
                }
                mergeUnknownFields(service.unknownFields);
                onChanged();
                return this;
            }

            /**
             * A parse error still merges the partial Service read so far before the error is
             * rethrown.
             */
            public Builder mergeFrom(CodedInputStream codedinputstream, ExtensionRegistryLite extensionregistrylite) throws IOException {
                Service service = null;
                try {
                    service = (Service) com.garmin.proto.generated.GDIInReachConfiguration.Service.PARSER.parsePartialFrom(codedinputstream, extensionregistrylite);
                } catch (InvalidProtocolBufferException invalidprotocolbufferexception) {
                    service = (Service) invalidprotocolbufferexception.getUnfinishedMessage();
                    throw invalidprotocolbufferexception.unwrapIOException();
                } finally {
                    if (service != null) {
                        mergeFrom(service);
                    }
                }
                return this;
            }

            public Builder mergeStatusRequest(StatusRequest statusrequest) {
                if (statusRequestBuilder_ == null) {
                    if ((bitField0_ & 4) != 0 && statusRequest_ != null && statusRequest_ != StatusRequest.getDefaultInstance()) {
                        statusRequest_ = StatusRequest.newBuilder(statusRequest_).mergeFrom(statusrequest).buildPartial();
                    } else {
                        statusRequest_ = statusrequest;
                    }
                    onChanged();
                } else {
                    statusRequestBuilder_.mergeFrom(statusrequest);
                }
                bitField0_ |= 4;
                return this;
            }

            public Builder mergeStatusResponse(StatusResponse statusresponse) {
                if (statusResponseBuilder_ == null) {
                    if ((bitField0_ & 8) != 0 && statusResponse_ != null && statusResponse_ != StatusResponse.getDefaultInstance()) {
                        statusResponse_ = StatusResponse.newBuilder(statusResponse_).mergeFrom(statusresponse).buildPartial();
                    } else {
                        statusResponse_ = statusresponse;
                    }
                    onChanged();
                } else {
                    statusResponseBuilder_.mergeFrom(statusresponse);
                }
                bitField0_ |= 8;
                return this;
            }

            public final Builder mergeUnknownFields(UnknownFieldSet unknownfieldset) {
                return (Builder) super.mergeUnknownFields(unknownfieldset);
            }

            /**
             * Builder overloads call build() on the argument, which throws if it is uninitialized,
             * and store the result as a snapshot.
             */
            public Builder setConfigureRequest(ConfigureRequest.Builder builder) {
                if (configureRequestBuilder_ == null) {
                    configureRequest_ = builder.build();
                    onChanged();
                } else {
                    configureRequestBuilder_.setMessage(builder.build());
                }
                bitField0_ |= 1;
                return this;
            }

            /**
             * Replaces slot 1 outright; null is rejected when no sub-builder is active.
             */
            public Builder setConfigureRequest(ConfigureRequest configurerequest) {
                if (configureRequestBuilder_ == null) {
                    if (configurerequest == null) {
                        throw new NullPointerException();
                    }
                    configureRequest_ = configurerequest;
                    onChanged();
                } else {
                    configureRequestBuilder_.setMessage(configurerequest);
                }
                bitField0_ |= 1;
                return this;
            }

            public Builder setConfigureResponse(ConfigureResponse.Builder builder) {
                if (configureResponseBuilder_ == null) {
                    configureResponse_ = builder.build();
                    onChanged();
                } else {
                    configureResponseBuilder_.setMessage(builder.build());
                }
                bitField0_ |= 2;
                return this;
            }

            public Builder setConfigureResponse(ConfigureResponse configureresponse) {
                if (configureResponseBuilder_ == null) {
                    if (configureresponse == null) {
                        throw new NullPointerException();
                    }
                    configureResponse_ = configureresponse;
                    onChanged();
                } else {
                    configureResponseBuilder_.setMessage(configureresponse);
                }
                bitField0_ |= 2;
                return this;
            }

            public Builder setField(Descriptors.FieldDescriptor field, Object obj) {
                return (Builder) super.setField(field, obj);
            }

            public Builder setRepeatedField(Descriptors.FieldDescriptor field, int i, Object obj) {
                return (Builder) super.setRepeatedField(field, i, obj);
            }

            public Builder setStatusRequest(StatusRequest.Builder builder) {
                if (statusRequestBuilder_ == null) {
                    statusRequest_ = builder.build();
                    onChanged();
                } else {
                    statusRequestBuilder_.setMessage(builder.build());
                }
                bitField0_ |= 4;
                return this;
            }

            public Builder setStatusRequest(StatusRequest statusrequest) {
                if (statusRequestBuilder_ == null) {
                    if (statusrequest == null) {
                        throw new NullPointerException();
                    }
                    statusRequest_ = statusrequest;
                    onChanged();
                } else {
                    statusRequestBuilder_.setMessage(statusrequest);
                }
                bitField0_ |= 4;
                return this;
            }

            public Builder setStatusResponse(StatusResponse.Builder builder) {
                if (statusResponseBuilder_ == null) {
                    statusResponse_ = builder.build();
                    onChanged();
                } else {
                    statusResponseBuilder_.setMessage(builder.build());
                }
                bitField0_ |= 8;
                return this;
            }

            public Builder setStatusResponse(StatusResponse statusresponse) {
                if (statusResponseBuilder_ == null) {
                    if (statusresponse == null) {
                        throw new NullPointerException();
                    }
                    statusResponse_ = statusresponse;
                    onChanged();
                } else {
                    statusResponseBuilder_.setMessage(statusresponse);
                }
                bitField0_ |= 8;
                return this;
            }

            public final Builder setUnknownFields(UnknownFieldSet unknownfieldset) {
                return (Builder) super.setUnknownFields(unknownfieldset);
            }

            /**
             * Lazy switch to sub-builder mode for slot 1, seeded with the current value or the
             * default; configureRequest_ is nulled so only one holder remains.
             */
            private SingleFieldBuilderV3<ConfigureRequest, ConfigureRequest.Builder, ConfigureRequestOrBuilder> getConfigureRequestFieldBuilder() {
                if (configureRequestBuilder_ == null) {
                    configureRequestBuilder_ = new SingleFieldBuilderV3<>(getConfigureRequest(), getParentForChildren(), isClean());
                    configureRequest_ = null;
                }
                return configureRequestBuilder_;
            }

            private SingleFieldBuilderV3<ConfigureResponse, ConfigureResponse.Builder, ConfigureResponseOrBuilder> getConfigureResponseFieldBuilder() {
                if (configureResponseBuilder_ == null) {
                    configureResponseBuilder_ = new SingleFieldBuilderV3<>(getConfigureResponse(), getParentForChildren(), isClean());
                    configureResponse_ = null;
                }
                return configureResponseBuilder_;
            }

            private SingleFieldBuilderV3<StatusRequest, StatusRequest.Builder, StatusRequestOrBuilder> getStatusRequestFieldBuilder() {
                if (statusRequestBuilder_ == null) {
                    statusRequestBuilder_ = new SingleFieldBuilderV3<>(getStatusRequest(), getParentForChildren(), isClean());
                    statusRequest_ = null;
                }
                return statusRequestBuilder_;
            }

            private SingleFieldBuilderV3<StatusResponse, StatusResponse.Builder, StatusResponseOrBuilder> getStatusResponseFieldBuilder() {
                if (statusResponseBuilder_ == null) {
                    statusResponseBuilder_ = new SingleFieldBuilderV3<>(getStatusResponse(), getParentForChildren(), isClean());
                    statusResponse_ = null;
                }
                return statusResponseBuilder_;
            }

            /**
             * Under alwaysUseFieldBuilders all four sub-builders are created up front; otherwise
             * each is created on demand.
             */
            private void maybeForceBuilderInitialization() {
                if (GeneratedMessageV3.alwaysUseFieldBuilders) {
                    getConfigureRequestFieldBuilder();
                    getConfigureResponseFieldBuilder();
                    getStatusRequestFieldBuilder();
                    getStatusResponseFieldBuilder();
                }
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(BuilderParent builderparent) {
                super(builderparent);
                maybeForceBuilderInitialization();
            }
        }

    }

    /**
     * Read-only view of Service shared by the message and its Builder; every getter returns a
     * non-null value, falling back to defaults.
     */
    public static interface ServiceOrBuilder extends MessageOrBuilder {

        public abstract ConfigureRequest getConfigureRequest();

        public abstract ConfigureRequestOrBuilder getConfigureRequestOrBuilder();

        public abstract ConfigureResponse getConfigureResponse();

        public abstract ConfigureResponseOrBuilder getConfigureResponseOrBuilder();

        public abstract StatusRequest getStatusRequest();

        public abstract StatusRequestOrBuilder getStatusRequestOrBuilder();

        public abstract StatusResponse getStatusResponse();

        public abstract StatusResponseOrBuilder getStatusResponseOrBuilder();

        public abstract boolean hasConfigureRequest();

        public abstract boolean hasConfigureResponse();

        public abstract boolean hasStatusRequest();

        public abstract boolean hasStatusResponse();
    }

    /**
     * Progress and result codes carried in StatusResponse, numbered 1 to 7; it is the file's first
     * top-level enum, which is how getDescriptor finds it.
     */
    public static enum ConfigureStatus
            implements ProtocolMessageEnum {
        ERROR_UNKNOWN(1),
        ERROR_INVALID_UUID(2),
        DOWNLOADING(3),
        PARSING(4),
        PARSE_ERROR(5),
        OBJECT_ERROR(6),
        SUCCESS(7);

        /**
         * Wire numbers as int constants for comparing raw values without looking up the enum.
         */
        public static final int DOWNLOADING_VALUE = 3;
        public static final int ERROR_INVALID_UUID_VALUE = 2;
        public static final int ERROR_UNKNOWN_VALUE = 1;
        public static final int OBJECT_ERROR_VALUE = 6;
        public static final int PARSE_ERROR_VALUE = 5;
        public static final int PARSING_VALUE = 4;
        public static final int SUCCESS_VALUE = 7;
        /**
         * Lookup used by the library's enum handling; unknown numbers map to null through
         * forNumber.
         */
        private static final Internal.EnumLiteMap<ConfigureStatus> internalValueMap = new Internal.EnumLiteMap<ConfigureStatus>() {
            public ConfigureStatus findValueByNumber(int i) {
                return ConfigureStatus.forNumber(i);
            }
        };
        /**
         * Cached values() array, indexed by descriptor position in valueOf(EnumValueDescriptor).
         */
        private static final ConfigureStatus values[]
                = values();
        private final int value;

        /**
         * Valid numbers are 1 to 7; anything else, such as 0 or 8, gives null, which
         * StatusResponse's parser uses to divert a value into unknown fields.
         */
        public static ConfigureStatus forNumber(int i) {
            switch (i) {
                case 2: // '\002'
                    return ERROR_INVALID_UUID;

                case 3: // '\003'
                    return DOWNLOADING;

                case 4: // '\004'
                    return PARSING;

                case 5: // '\005'
                    return PARSE_ERROR;

                case 6: // '\006'
                    return OBJECT_ERROR;

                case 7: // '\007'
                    return SUCCESS;

                case 1: // '\001'
                    return ERROR_UNKNOWN;
            }
            return null;
        }

        /**
         * Index 0 of the file's top-level enum types; Status is not counted there because it is
         * nested inside ConfigureResponse.
         */
        public static final Descriptors.EnumDescriptor getDescriptor() {
            return (Descriptors.EnumDescriptor) GDIInReachConfiguration.getDescriptor().getEnumTypes().get(0);
        }

        public static Internal.EnumLiteMap<ConfigureStatus> internalGetValueMap() {
            return internalValueMap;
        }

        /**
         * Deprecated alias still used by StatusResponse's parser and getters; it behaves exactly
         * like forNumber.
         */
        @Deprecated
        public static ConfigureStatus valueOf(int i) {
            return forNumber(i);
        }

        /**
         * Maps a value descriptor of this enum by its index; the constants must stay in descriptor
         * order for the index to match.
         */
        public static ConfigureStatus valueOf(Descriptors.EnumValueDescriptor valueDescriptor) {
            if (valueDescriptor.getType() != getDescriptor()) {
                throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
            } else {
                return values[valueDescriptor.getIndex()];
            }
        }

        private ConfigureStatus(int i) {
            value = i;
        }

        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }

        /**
         * Returns the wire number, so SUCCESS gives 7 although its ordinal is 6.
         */
        public final int getNumber() {
            return value;
        }

        /**
         * Ordinal lookup, so reordering the constants would return the wrong value descriptor.
         */
        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            return (Descriptors.EnumValueDescriptor) getDescriptor().getValues().get(ordinal());
        }

    }

}
