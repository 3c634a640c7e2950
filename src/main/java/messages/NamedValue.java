/*
 * Holds a message that pairs a text name with an optional nested Value, plus a mutable Builder
 * that assembles it and a PARSER that fills a fresh Builder from bytes, streams or buffers.
 * Parsing reads tagged fields in a loop, and when reading fails partway the partially built
 * message is attached to the thrown exception. The name is kept as either a String or an x_2 byte
 * form, and each accessor converts it on demand and stores the converted form back. Serialization
 * writes the value as field 2 only when it is present, and both the computed size and the hash are
 * cached in fields.
 */
package messages;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import messages.a_2;
import messages.b_2;
import messages.c0_2;
import messages.c_2;
import messages.e0_2;
import messages.e1_2;
import messages.f2_2;
import messages.j0_2;
import messages.u4_2;
import messages.v5_2;
import messages.x1_2;
import messages.x3_2;
import messages.x5_2;
import messages.x_2;
import messages.z2_2;

@SuppressWarnings("all")
public final class NamedValue extends
    x1_2 implements
    NamedValueOrBuilder {

  public static final long serialVersionUID = 0L;

  /**
   * Used by buildPartial; this leaves name as "" and value as null, and buildPartial0 then copies
   * over only the fields whose bits are set.
   */
  public NamedValue(x1_2.b_2<?> builder) {
    super(builder);
  }

  public NamedValue() {
    name = "";
  }

  @Override
  public Object d8(
      x1_2.i_2 unused) {
    return new NamedValue();
  }

  @Override
  public Builder newBuilderForType() {
    return newBuilder();
  }

  public static Builder newBuilder() {
    // Because the receiver is the default instance, toBuilder returns a plain new Builder without
    // merging anything.
    return DEFAULT_INSTANCE.toBuilder();
  }

  public static Builder newBuilder(NamedValue prototype) {
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }

  @Override
  public Builder toBuilder() {
    // Merging the default instance would copy nothing, so it is skipped.
    return this == DEFAULT_INSTANCE
        ? new Builder() : new Builder().mergeFrom(this);
  }

  @Override
  public Builder a8(
      x1_2.c_2 parent) {
    return new Builder(parent);
  }

  public static final class Builder extends
      x1_2.b_2<Builder> implements
      NamedValueOrBuilder {
    @Override
    public NamedValue buildPartial() {
      NamedValue result = new NamedValue(this);
      // A zero bitField0 means nothing was set, so the result keeps "" and null.
      if (bitField0 != 0) {
        buildPartial0(result);
      }
      N7();
      return result;
    }

    @Override
    public NamedValue build() {
      NamedValue result = buildPartial();
      // This differs from buildPartial only by this check, and the isInitialized shown for this
      // message has no required fields to test.
      if (!result.isInitialized()) {
        throw a_2.a_3.w7(result);
      }
      return result;
    }

    public static final j0_2.b_2 getDescriptor() {
      return MessagesProto.namedValueDescriptor;
    }

    @Override
    public x1_2.h_2 G7() {
      return MessagesProto.namedValueFieldAccessorTable
          .d(NamedValue.class, Builder.class);
    }

    public Builder() {
      super();
    }

    public Builder(
        x1_2.c_2 parent) {
      super(parent);
    }

    /**
     * Copies only the fields marked in bitField0. For example, bitField0 == 2 copies value but
     * leaves name as "".
     */
    public final void buildPartial0(NamedValue result) {
      int from_bitField0_ = bitField0;
      if (((from_bitField0_ & 0x00000001) != 0)) {
        NamedValue.writeName(result, name);
      }
      if (((from_bitField0_ & 0x00000002) != 0)) {
        // Once getValueFieldBuilder has run, this.value is null and the nested builder holds the
        // current value, so the copy has to read from it.
        NamedValue.writeValue(result, valueBuilder == null ? this.value : valueBuilder.b());
      }
    }

    @Override
    public Builder clear() {
      super.clear();
      // Clearing the bits makes a later buildPartial skip both copies.
      bitField0 = 0;
      name = "";
      value = null;
      if (valueBuilder != null) {
        valueBuilder.d();
        // Dropping the nested builder makes the next access rebuild it from value, which is now
        // null.
        valueBuilder = null;
      }
      return this;
    }

    @Override
    public Builder clone() {
      return (Builder) super.clone();
    }

    @Override
    public j0_2.b_2 getDescriptorForType() {
      return MessagesProto.namedValueDescriptor;
    }

    @Override
    public NamedValue getDefaultInstanceForType() {
      return NamedValue.getDefaultInstance();
    }

    @Override
    public Builder e0(
        j0_2.g_2 field,
        Object value) {
      return (Builder) super.e0(field, value);
    }

    @Override
    public Builder J(
        j0_2.g_2 field) {
      return (Builder) super.J(field);
    }

    @Override
    public Builder d0(
        j0_2.l_2 oneof) {
      return (Builder) super.d0(oneof);
    }

    @Override
    public Builder f0(
        j0_2.g_2 field,
        int index, Object value) {
      return (Builder) super.f0(field, index, value);
    }

    @Override
    public Builder N0(
        j0_2.g_2 field,
        Object value) {
      return (Builder) super.N0(field, value);
    }

    @Override
    public Builder A5(z2_2 other) {
      // A NamedValue gets the typed field-by-field merge, and any other message goes through the
      // superclass path.
      if (other instanceof NamedValue) {
        return mergeFrom((NamedValue) other);
      } else {
        super.A5(other);
        return this;
      }
    }

    // Bit 0 marks name as set, bit 1 marks value as set.
    public int bitField0;

    /**
     * Holds either a String or an x_2. getName and getNameBytes swap in the form they return.
     */
    public Object name = "";

    /**
     * Only meaningful while valueBuilder is null; creating the field builder moves the value into
     * it and nulls this field.
     */
    public Value value;

    public u4_2<
        Value, Value.Builder, ValueOrBuilder> valueBuilder;

    public Builder mergeFrom(NamedValue other) {
      // Compares identity only. An equal but distinct empty message still goes through the steps
      // below.
      if (other == NamedValue.getDefaultInstance()) {
        return this;
      }
      // An empty name counts as unset, so it never overwrites. For example, if this builder has
      // "a" and other has "", the name stays "a".
      if (!other.getName().isEmpty()) {
        // Copies the raw stored form, so no String or byte conversion happens here.
        name = NamedValue.readName(other);
        bitField0 |= 0x00000001;
        O7();
      }
      // The nested Value is merged into any existing one instead of replacing it.
      if (other.hasValue()) {
        mergeValue(other.getValue());
      }
      h3(other.getUnknownFields());
      O7();
      return this;
    }

    @Override
    public final boolean isInitialized() {
      return true;
    }

    @Override
    public Builder H0(
        c0_2 input,
        e1_2 extensionRegistry)
        throws IOException {
      // A null registry is rejected before any input is consumed.
      if (extensionRegistry == null) {
        throw new NullPointerException();
      }
      try {
        boolean done = false;
        while (!done) {
          // Tag 0 ends the loop. Tags carry the field number shifted left three bits plus the wire
          // type, so 10 is field 1 and 18 is field 2, both length-delimited.
          int tag = input.Z();
          switch (tag) {
            case 0:
              done = true;
              break;
            case 10: {
              // Stored in the form it was read; getName converts it later when needed.
              name = input.Y();
              bitField0 |= 0x00000001;
              break;
            }
            case 18: {
              // Reads into the nested builder from getValueFieldBuilder, so a field 2 that appears
              // repeatedly lands in the same Value builder.
              input.J(getValueFieldBuilder().e(), extensionRegistry);
              bitField0 |= 0x00000002;
              break;
            }
            default: {
              // Unrecognized tags go to the superclass, and a false return stops reading.
              if (!super.P7(input, extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
          }
        }
      } catch (f2_2 e) {
        throw e.o();
      } finally {
        // Runs on failure too, so edits made before an exception are still followed by this call.
        O7();
      }
      return this;
    }

    public Builder clearName() {
      // Resets to the default instance's name, which is "".
      name = getDefaultInstance().getName();
      bitField0 = (bitField0 & ~0x00000001);
      O7();
      return this;
    }

    public Builder setNameBytes(
        x_2 value) {
      if (value == null) {
        throw new NullPointerException();
      }
      b_2.g6(value);
      name = value;
      bitField0 |= 0x00000001;
      O7();
      return this;
    }

    @Override
    public boolean hasValue() {
      // Presence here comes from the bit rather than a null check, so getValueBuilder alone makes
      // this true.
      return ((bitField0 & 0x00000002) != 0);
    }

    public Builder setName(
        String value) {
      if (value == null) {
        throw new NullPointerException();
      }

      name = value;
      bitField0 |= 0x00000001;
      O7();
      return this;
    }

    public Builder clearValue() {
      bitField0 = (bitField0 & ~0x00000002);
      value = null;
      if (valueBuilder != null) {
        valueBuilder.d();
        valueBuilder = null;
      }
      O7();
      return this;
    }

    public Builder setValue(
        Value value) {
      if (valueBuilder == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        this.value = value;
      } else {
        // Once a nested builder exists, it is the only store for the value, so writes go through
        // it.
        valueBuilder.j(value);
      }
      bitField0 |= 0x00000002;
      O7();
      return this;
    }

    public Builder setValue(
        Value.Builder builderForValue) {
      if (valueBuilder == null) {
        // There is no explicit null check, so a null builderForValue fails with
        // NullPointerException at the build call.
        value = builderForValue.build();
      } else {
        valueBuilder.j(builderForValue.build());
      }
      bitField0 |= 0x00000002;
      O7();
      return this;
    }

    @Override
    public String getName() {
      Object ref = name;
      // Converts the byte form once and caches the String so later calls return it directly.
      if (!(ref instanceof String)) {
        x_2 bs = (x_2) ref;
        String s = bs.v0();
        name = s;
        return s;
      } else {
        return (String) ref;
      }
    }

    public Builder mergeValue(
        Value value) {
      if (valueBuilder == null) {
        // Merges only into an existing value that is set, non-null and not the default. Otherwise
        // the incoming value is taken as it is; for example, on a fresh builder this.value simply
        // becomes value.
        if (((bitField0 & 0x00000002) != 0)
            && this.value != null
            && this.value != Value.getDefaultInstance()) {
          getValueBuilder().mergeFrom(value);
        } else {
          this.value = value;
        }
      } else {
        valueBuilder.h(value);
      }
      bitField0 |= 0x00000002;
      O7();
      return this;
    }

    @Override
    public x_2 getNameBytes() {
      Object ref = name;
      if (ref instanceof String) {
        // Caches the byte form so repeated calls skip re-encoding.
        x_2 b =
            x_2.G(
                (String) ref);
        name = b;
        return b;
      } else {
        return (x_2) ref;
      }
    }

    @Override
    public Value getValue() {
      if (valueBuilder == null) {
        // Substitutes the default instance, so callers of this method never get null.
        return value == null ? Value.getDefaultInstance() : value;
      } else {
        return valueBuilder.f();
      }
    }

    public Value.Builder getValueBuilder() {
      // Marks value as present before any edit, so a message built afterwards carries a Value even
      // if it stays empty.
      bitField0 |= 0x00000002;
      O7();
      return getValueFieldBuilder().e();
    }

    @Override
    public ValueOrBuilder getValueOrBuilder() {
      if (valueBuilder != null) {
        return valueBuilder.g();
      } else {
        return value == null
            ? Value.getDefaultInstance() : value;
      }
    }

    public final u4_2<
        Value, Value.Builder, ValueOrBuilder> getValueFieldBuilder() {
      // The nested builder is created lazily from the current value, and value is nulled so only
      // one store holds the field.
      if (valueBuilder == null) {
        valueBuilder = new u4_2<>(
            getValue(),
            F7(),
            J7());
        value = null;
      }
      return valueBuilder;
    }

    @Override
    public final Builder h3(
        x5_2 unknownFields) {
      return (Builder) super.h3(unknownFields);
    }

    @Override
    public final Builder E4(
        x5_2 unknownFields) {
      return (Builder) super.E4(unknownFields);
    }
  }

  public static NamedValue getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * Declared before PARSER, so static initialization creates it first; newBuilder relies on it.
   */
  public static final NamedValue DEFAULT_INSTANCE = new NamedValue();

  public static final x3_2<NamedValue> PARSER =

      new c_2<NamedValue>() {
        @Override
        public NamedValue k(
            c0_2 input,
            e1_2 extensionRegistry)
            throws f2_2 {
          // Each parse uses its own builder, so concurrent parses share no mutable state.
          Builder builder = newBuilder();
          try {
            builder.H0(input, extensionRegistry);
          } catch (f2_2 e) {
            // Attaching buildPartial lets a caller inspect the fields read before the failure.
            throw e.l(builder.buildPartial());
          } catch (v5_2 e) {
            throw e.a().l(builder.buildPartial());
          } catch (java.io.IOException e) {
            // Any other I/O error is wrapped into f2_2 with the same partial message attached.
            throw new f2_2(e)
                .l(builder.buildPartial());
          }
          // buildPartial skips the isInitialized check that build performs.
          return builder.buildPartial();
        }
      };

  public static NamedValue parseFrom(c0_2 input)
      throws java.io.IOException {
    return x1_2.m8(PARSER, input);
  }

  public static NamedValue parseFrom(
      c0_2 input,
      e1_2 extensionRegistry) throws java.io.IOException {
    return x1_2.n8(PARSER, input, extensionRegistry);
  }

  public static x3_2<NamedValue> parser() {
    return PARSER;
  }

  public static NamedValue parseFrom(byte[] data)
      throws f2_2 {
    return PARSER.parseFrom(data);
  }

  @Override
  public x3_2<NamedValue> getParserForType() {
    return PARSER;
  }

  public static NamedValue parseFrom(
      byte[] data,
      e1_2 extensionRegistry)
      throws f2_2 {
    return PARSER.a(data, extensionRegistry);
  }

  public static NamedValue parseDelimitedFrom(InputStream input)
      throws java.io.IOException {
    return x1_2.k8(PARSER, input);
  }

  @Override
  public NamedValue getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

  public static NamedValue parseFrom(
      x_2 data) throws f2_2 {
    return PARSER.c(data);
  }

  public static NamedValue parseFrom(
      ByteBuffer data) throws f2_2 {
    return PARSER.parseFrom(data);
  }

  public static final int NAME_FIELD_NUMBER = 1;

  /**
   * Declared volatile so a representation swapped in by getName or getNameBytes is visible to
   * other threads.
   */
  @SuppressWarnings("serial")
  public volatile Object name = "";

  /**
   * Lets Builder.mergeFrom copy the stored form without converting it.
   */
  public static Object readName(NamedValue message) {
    return message.name;
  }

  public static Object writeName(
      NamedValue message, Object value) {
    message.name = value;
    return value;
  }

  public static final int VALUE_FIELD_NUMBER = 2;

  /**
   * A null here means the field is absent; hasValue and serialization both test for it.
   */
  public Value value;

  public static Value writeValue(
      NamedValue message, Value value) {
    message.value = value;
    return value;
  }

  public static NamedValue parseDelimitedFrom(InputStream input,
      e1_2 extensionRegistry) throws java.io.IOException {
    return x1_2.l8(PARSER, input, extensionRegistry);
  }

  public static NamedValue parseFrom(
      x_2 data,
      e1_2 extensionRegistry) throws f2_2 {
    return PARSER.d(data, extensionRegistry);
  }

  public static NamedValue parseFrom(
      InputStream input)
      throws java.io.IOException {
    return x1_2.g8(PARSER, input);
  }

  public static NamedValue parseFrom(
      InputStream input,
      e1_2 extensionRegistry) throws java.io.IOException {
    return x1_2.h8(PARSER, input, extensionRegistry);
  }

  public static NamedValue parseFrom(
      ByteBuffer data,
      e1_2 extensionRegistry)
      throws f2_2 {
    return PARSER.p(data, extensionRegistry);
  }

  public static final j0_2.b_2
      getDescriptor() {
    return MessagesProto.namedValueDescriptor;
  }

  @Override
  public x1_2.h_2
      N7() {
    return MessagesProto.namedValueFieldAccessorTable
        .d(NamedValue.class, Builder.class);
  }

  public byte memoizedIsInitialized = -1;

  @Override
  public final boolean isInitialized() {
    // The cached byte reads -1 for not yet computed, 1 for true and 0 for false.
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1)
      return true;
    if (isInitialized == 0)
      return false;

    memoizedIsInitialized = 1;
    return true;
  }

  @Override
  public void N1(e0_2 output)
      throws java.io.IOException {
    if (!x1_2.Q7(name)) {
      x1_2.v8(output, 1, name);
    }
    // An absent value writes nothing, and getValue supplies the instance that is written.
    if (((this.value) != null)) {
      output.L1(2, getValue());
    }
    getUnknownFields().N1(output);
  }

  @Override
  public int getSerializedSize() {
    // A cached value of -1 means the size has not been computed yet; every other value is returned
    // as it is.
    int size = j;
    if (size != -1)
      return size;

    size = 0;
    if (!x1_2.Q7(name)) {
      size += x1_2.B7(1, name);
    }
    if (((value) != null)) {
      size += e0_2.F0(2, getValue());
    }
    size += getUnknownFields().getSerializedSize();
    j = size;
    return size;
  }

  @Override
  public boolean equals(final Object obj) {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof NamedValue)) {
      // Objects that are not NamedValue are handed to the superclass comparison.
      return super.equals(obj);
    }
    NamedValue other = (NamedValue) obj;

    if (!getName()
        .equals(other.getName()))
      return false;
    // Presence is compared before content, so an absent value and an explicit default Value are
    // not equal.
    if (hasValue() != other.hasValue())
      return false;
    if (hasValue()) {
      if (!getValue()
          .equals(other.getValue()))
        return false;
    }
    if (!getUnknownFields().equals(other.getUnknownFields()))
      return false;
    return true;
  }

  @Override
  public int hashCode() {
    // Zero means not yet computed, so a hash that really works out to 0 is recalculated on every
    // call.
    if (i != 0)
      return i;
    int hash = 41;
    hash = (19 * hash) + getDescriptor().hashCode();
    // Mixing in the field number before the contents keeps equal contents in different fields from
    // hashing alike.
    hash = (37 * hash) + NAME_FIELD_NUMBER;
    hash = (53 * hash)
        + getName().hashCode();
    // An absent value adds nothing, which matches equals treating absent and default as different.
    if (hasValue()) {
      hash = (37 * hash) + VALUE_FIELD_NUMBER;
      hash = (53 * hash) + getValue().hashCode();
    }
    hash = (29 * hash) + getUnknownFields().hashCode();
    return i = hash;
  }

  @Override
  public String getName() {
    Object ref = name;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      x_2 bs =
          (x_2) ref;
      String s = bs.v0();
      name = s;
      return s;
    }
  }

  @Override
  public x_2 getNameBytes() {
    Object ref = name;
    if (ref instanceof String) {
      x_2 b =
          x_2.G(
              (String) ref);
      name = b;
      return b;
    } else {
      return (x_2) ref;
    }
  }

  @Override
  public boolean hasValue() {
    // Unlike the Builder, presence here is just a non-null check.
    return ((value) != null);
  }

  @Override
  public Value getValue() {
    return value == null ? Value.getDefaultInstance() : value;
  }

  @Override
  public ValueOrBuilder getValueOrBuilder() {
    return value == null ? Value.getDefaultInstance() : value;
  }

  @Override
  public final x5_2 getUnknownFields() {
    // Returns the stored unknown fields; equals, hashCode and serialization all include them.
    return k;
  }
}
