/*
 * Holds one installed app's metadata: a UUID id, name, version, size, disabled flag, native source
 * id and GDIConnectIQInstalledApps.AppType. It also converts the id between a UUID and a 16-byte
 * big-endian array. The three constructors fill different subsets of fields: the byte-array one
 * converts its id through setAppIdBytes, and the others leave name null.
 */
package com.garmin.health;

import com.garmin.proto.generated.GDIConnectIQInstalledApps;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.UUID;

public class InstalledApp {
    private UUID appId;
    private String name;
    private int version;
    private long size;
    private boolean disabled;
    private int nativeAppSourceId;
    private GDIConnectIQInstalledApps.AppType appType;
    public static int counter = 0;
    /**
     * Same value the first constructor stores in nativeAppSourceId.
     */
    public static int UNKNOWN_ID = -1;

    public InstalledApp(UUID uuidAppId, GDIConnectIQInstalledApps.AppType eAppType, boolean bDisabled){
        // Only the id, type and disabled flag come from arguments, so name stays null and version
        // and size stay 0.
        this.nativeAppSourceId = -1;
        this.appId = uuidAppId;
        this.appType = eAppType;
        this.disabled = bDisabled;
    }

    public InstalledApp(byte[] abAppId, String sName, int nVersion, long lSize, boolean bDisabled,
                        int nNativeAppSourceId, GDIConnectIQInstalledApps.AppType eAppType) {
        this.nativeAppSourceId = -1;
        // The id goes through bytesToUuid, so a null array or one shorter than 16 bytes makes this
        // constructor throw.
        this.setAppIdBytes(abAppId);
        this.name = sName;
        this.version = nVersion;
        this.size = lSize;
        this.disabled = bDisabled;
        this.nativeAppSourceId = nNativeAppSourceId;
        this.appType = eAppType;

    }

    public InstalledApp(UUID uuidAppId, int nVersion, long lSize, boolean bDisabled,
                        int nNativeAppSourceId, GDIConnectIQInstalledApps.AppType eAppType) {
        this.appId = uuidAppId;
        this.version = nVersion;
        this.size = lSize;
        this.disabled = bDisabled;
        this.nativeAppSourceId = nNativeAppSourceId;
        this.appType = eAppType;
    }

    private void setSize(long nSize){
        size = nSize;
    }
    private void setVersion(int nVersion){
        version = nVersion;
    }
    private void setName(String sName){
        this.name = sName;
    }
    private void setNativeAppSourceId(int id){
        nativeAppSourceId = id;
    }
    public void setDisabled(boolean bDisabled){
        disabled = bDisabled;
    }

    public void setAppId(UUID appId) {
        this.appId = appId;
    }

    public int getNativeAppSourceId() {
        return nativeAppSourceId;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    public int getVersion() {
        return version;
    }

    public UUID getAppId() {
        return appId;
    }

    public void setAppIdBytes(byte[] abAppId) {
        this.appId = bytesToUuid(abAppId);
    }

    public byte[] getAppIdBytes() {
        // Builds a fresh 16-byte array from appId on each call, so changing the returned bytes
        // leaves the stored id unchanged.
        return uuidToBytes(this.appId);
    }

    public static byte [] uuidToBytes(UUID uuid){
        // Writes the most significant 64 bits, then the least, big-endian. For example, id
        // 00112233-4455-6677-8899-aabbccddeeff gives the bytes 0x00, 0x11, ... 0xff in that order.
        // A null uuid throws NullPointerException.
        ByteBuffer buff = ByteBuffer.wrap(new byte[16]);
        buff.order(ByteOrder.BIG_ENDIAN);
        buff.putLong(uuid.getMostSignificantBits());
        buff.putLong(uuid.getLeastSignificantBits());
        return buff.array();
    }

    public GDIConnectIQInstalledApps.AppType getAppType() {
        return appType;
    }

    public static UUID bytesToUuid(byte [] abUuid){
        ByteBuffer buff = ByteBuffer.wrap(abUuid);
        buff.order(ByteOrder.BIG_ENDIAN);
        // The first 8 bytes become the most significant half and the next 8 the least, the reverse
        // of uuidToBytes. Bytes past 16 are ignored, and fewer than 16 throw
        // BufferUnderflowException.
        long ll = buff.getLong();
        long lm = buff.getLong();
        return new UUID(ll, lm);
    }
}
