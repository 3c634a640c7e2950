/*
 * Wraps a SampleData2 and forwards its description, label, value, timestamp, code, status and
 * count getters to it. The wrapper adds only getUuid, which reads a UUID from the delegate's raw
 * bytes. Every forwarding call relies on the delegate set by the constructor.
 */
package com.garmin.health;

import java.nio.ByteBuffer;
import java.util.UUID;

public class DeviceSample extends BaseSample {


  private SampleData2 delegate;

  @Override
  public String getDescription() {
    return delegate.getDescription();
  }

  @Override
  public MessageDefinition segmentAt(int index) {
    return null;
  }

  @Override
  public String getLabel() {
    return delegate.getLabel();
  }

  public DeviceSample(SampleData2 delegate) {
    this.delegate = delegate;
  }

  public DeviceSample(RawSample item, SampleDefinition definition) {
    delegate = new SampleData2(item, definition);
  }

  @Override
  public MessageDefinition fieldByName(String name) {
    return null;
  }

  public Byte[] getRawBytes() {
    return delegate.getRawBytes();
  }

  @Override
  public double getAverage() {
    return delegate.getAverage();
  }


  @Override
  public double getDoubleValue() {
    return delegate.getDoubleValue();
  }

  @Override
  public int getKind() {
    return delegate.getKind();
  }

  /**
   * Copies the base-class state through super and shares the same delegate object with the source,
   * so both wrappers read one underlying sample.
   */
  public DeviceSample(DeviceSample sample) {
    super(sample);
    this.delegate = sample.delegate;
  }

  /**
   * Reads the first 16 raw bytes as two big-endian longs, most significant half first; fewer than
   * 16 bytes throws BufferUnderflowException, and bytes past 16 are ignored.
   */
  public UUID getUuid() {
    Byte[] bytes = delegate.getRawBytes();
    int count = 0;
    byte[] primitiveBytes = new byte[bytes.length];
    for(Byte current : bytes) {
      primitiveBytes[count++] = current;
    }
    ByteBuffer buffer = ByteBuffer.wrap(primitiveBytes);
    long primary = buffer.getLong();
    long secondary = buffer.getLong();
    return new UUID(primary, secondary);
  }

  public long getTimestamp() {
    return delegate.getTimestamp();
  }

  public short getCode() {
    return delegate.getCode();
  }

  public SampleData2 getDelegate() {
    return delegate;
  }


  public short getStatus() {
    return delegate.getStatus();
  }

  public boolean isValid() {
    return delegate.isValid();
  }


  public int getCount() {
    return delegate.getCount();
  }
}
