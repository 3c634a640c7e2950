/*
 * Holds a Connect IQ item as a UUID and a name, and parcels both as strings with the UUID first.
 * It can also turn the UUID into 16 raw bytes as a protobuf ByteString. equals and hashCode both
 * use the two fields.
 */
package com.garmin.health.settings;

import android.os.Parcel;
import android.os.Parcelable;

import com.garmin.health.utilities.FlavorProfile;
import com.garmin.health.utilities.HealthApi;

import java.nio.ByteBuffer;
import java.util.Objects;
import java.util.UUID;

import com.google.protobuf.ByteString;

@HealthApi(FlavorProfile.STREAMING)
public class ConnectIqItem implements Parcelable
{
    private UUID uuid;
    private String name;

    /**
     * Constructor for ConnectIQItem
     * @param id Connect IQ file identifier.
     * @param name Name of the Connect IQ file (the "_" characters, if any, will be replaced by spaces).
     */
    public ConnectIqItem(UUID id, String name)
    {
        this.uuid = id;
        this.name = name;
    }


    public ConnectIqItem(Parcel in)
    {
        // Fields are read in the order writeToParcel writes them. Changing one side alone
        // misaligns every later read.
        uuid = readUuid(in);
        name = in.readString();
    }


    public static UUID readUuid(Parcel parcel)
    {
        String uuidString = parcel.readString();
        // A null string yields a null UUID. Otherwise UUID.fromString parses it and throws
        // IllegalArgumentException on malformed text.
        return uuidString == null ? null : UUID.fromString(uuidString);
    }


    public static void writeUuid(Parcel dest, UUID uuid)
    {
        // Calls toString on uuid, so uuid must be non-null.
        dest.writeString(uuid.toString());
    }


    @Override
    public int describeContents()
    {
        return 0;
    }


    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        if (getClass() != obj.getClass())
        {
            return false;
        }
        ConnectIqItem other = (ConnectIqItem) obj;
        if (!Objects.equals(uuid, other.uuid))
        {
            return false;
        }
        if (!Objects.equals(name, other.name))
        {
            return false;
        }
        return true;
    }


    public UUID getId()
    {
        return uuid;
    }


    /**
     * name must be non-null because replace is called on it. The raw underscored name is what
     * equals, hashCode and parceling use.
     */
    public String getName()
    {
        // Every "_" character in the stored name is returned as a " " character.
        return name.replace('_', ' ');
    }


    public ByteString getUuidByteString()
    {
        long lowerCase = uuid.getLeastSignificantBits();
        long upperCase = uuid.getMostSignificantBits();
        // ByteBuffer is big-endian by default, so the most significant half fills bytes 0 to 7 and
        // the least significant half fills bytes 8 to 15. For
        // 00000000-0000-0001-0000-000000000002, byte 7 is 1 and byte 15 is 2.
        ByteBuffer bb = ByteBuffer.allocate(16);
        bb.putLong(upperCase);
        bb.putLong(lowerCase);
        return ByteString.copyFrom(bb.array());
    }


    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // The result is 31 * (31 + uuid hash) + name hash, with 0 for a null field, and it covers
        // the same two fields that equals compares.
        result = prime * result + ((uuid == null) ? 0 : uuid.hashCode());
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        return result;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        writeUuid(dest, uuid);
        dest.writeString(name);
    }

    public static final Creator<ConnectIqItem> CREATOR = new Creator<ConnectIqItem>()
    {
        @Override
        public ConnectIqItem createFromParcel(Parcel in)
        {
            return new ConnectIqItem(in);
        }


        @Override
        public ConnectIqItem[] newArray(int size)
        {
            return new ConnectIqItem[size];
        }
    };
}
