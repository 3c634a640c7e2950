package com.garmin.health;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads FIT data. A FIT file is a header (12 or 14 bytes: header size, protocol version, profile
 * version, data size, ".FIT", optional header CRC), the records (definition and data messages,
 * little- or big-endian as each definition says) and a 2-byte CRC over all that comes before it.
 * This class checks files and decodes their records into FitMessages for a FitMessageParser.
 * Definitions are kept between streams, so a stream of records without a file header (see load)
 * can go on where the one before it ended.
 */
public class FitValidator {
    private static final int TIMESTAMP_FIELD = 253;

    private final LocalMessageDefinition[] definitions = new LocalMessageDefinition[16];
    /** Bytes of developer fields each local message type's data records carry (skipped). */
    private final int[] developerDataSizes = new int[16];
    private long lastTimestamp = 0;
    private boolean skipHeader = false;
    private boolean incompleteStream = false;
    private boolean invalidDataSize = false;
    private boolean ignoreDataSize = false;

    /**
     * Streams read from now on hold records only, without a file header.
     */
    public void load() {
        skipHeader = true;
    }

    /**
     * Streams read from now on may end after any record and carry no file CRC.
     */
    public void validate() {
        incompleteStream = true;
    }

    /**
     * True when the stream starts with a FIT file header: a size of at least 12, ".FIT" at bytes
     * 8 to 11 and, in a 14-byte header with a CRC other than 0, a header CRC that matches.
     */
    public boolean isValidFit(InputStream in) {
        byte[] data = readAll(in);
        return headerSize(data) > 0;
    }

    /**
     * True when the stream holds one or more whole FIT files, each with a valid header and a file
     * CRC that matches its header and data.
     */
    public boolean validate(InputStream in) {
        byte[] data = readAll(in);
        int pos = 0;
        if (data.length == 0) {
            return false;
        }
        while (pos < data.length) {
            byte[] rest = java.util.Arrays.copyOfRange(data, pos, data.length);
            int headerSize = headerSize(rest);
            if (headerSize == 0) {
                return false;
            }
            long dataSize = readLong(rest, 4, 4, false);
            long end = headerSize + dataSize;
            if (end + 2 > rest.length) {
                return false;
            }
            if (crcOf(rest, 0, (int) end + 2) != 0) {
                return false;
            }
            pos += (int) end + 2;
        }
        return true;
    }

    /**
     * True when the whole stream decodes without error (records well formed, every data record
     * defined, CRC matching); the messages go nowhere.
     */
    public boolean isValidByDecoder(InputStream in) {
        try {
            read(in, null);
            return true;
        } catch (HealthRuntimeException e) {
            return false;
        }
    }

    /**
     * True after a decode failed on a file whose header gave a data size of 0 or one past the end
     * of the stream: after reset() the next decode reads the records up to the file CRC instead.
     */
    public boolean canRetry() {
        return invalidDataSize && !ignoreDataSize;
    }

    /**
     * Forgets the definitions and timestamp read so far; after a failed decode that canRetry()
     * allows, the next decode ignores the data size in the header.
     */
    public void reset() {
        clearDefinitions();
        if (invalidDataSize) {
            ignoreDataSize = true;
        }
        invalidDataSize = false;
    }

    private void clearDefinitions() {
        for (int i = 0; i < definitions.length; i++) {
            definitions[i] = null;
            developerDataSizes[i] = 0;
        }
        lastTimestamp = 0;
    }

    /**
     * Decodes the stream and hands each data message to parser (none when it is null).
     */
    void read(InputStream in, FitMessageParser parser) {
        byte[] data = readAll(in);
        int pos = 0;
        int end;
        boolean checkCrc = !incompleteStream;
        if (!skipHeader) {
            int headerSize = headerSize(data);
            if (headerSize == 0) {
                throw new HealthRuntimeException("FIT decode error: not a FIT file header");
            }
            long dataSize = readLong(data, 4, 4, false);
            if (ignoreDataSize) {
                end = data.length - 2;
                ignoreDataSize = false;
            } else if (dataSize == 0 || headerSize + dataSize + (checkCrc ? 2 : 0) > data.length) {
                invalidDataSize = true;
                throw new HealthRuntimeException("FIT decode error: invalid data size " + dataSize + " in header");
            } else {
                end = headerSize + (int) dataSize;
            }
            pos = headerSize;
            clearDefinitions();
            invalidDataSize = false;
        } else {
            end = checkCrc ? data.length - 2 : data.length;
        }
        if (end < pos) {
            throw new HealthRuntimeException("FIT decode error: stream too short");
        }
        while (pos < end) {
            int header = data[pos++] & 0xFF;
            if ((header & 0x80) != 0) {
                // compressed timestamp header: local type in bits 5-6, time offset in bits 0-4
                int offset = header & 0x1F;
                lastTimestamp += (offset - (lastTimestamp & 0x1F)) & 0x1F;
                pos = readData(data, pos, end, (header >> 5) & 0x03, Long.valueOf(lastTimestamp), parser);
            } else if ((header & 0x40) != 0) {
                pos = readDefinition(data, pos, end, header & 0x0F, (header & 0x20) != 0);
            } else {
                pos = readData(data, pos, end, header & 0x0F, null, parser);
            }
        }

        if (checkCrc) {
            if (end + 2 > data.length) {
                throw new HealthRuntimeException("FIT decode error: file CRC missing");
            }
            if (crcOf(data, 0, end) != (int) readLong(data, end, 2, false)) {
                throw new HealthRuntimeException("FIT decode error: file CRC failed");
            }
        }
    }

    private int readDefinition(byte[] data, int pos, int end, int localNum, boolean hasDeveloperFields) {
        need(pos, 5, end);
        int architecture = data[pos + 1] & 0xFF;
        boolean bigEndian = architecture == 1;
        int num = (int) readLong(data, pos + 2, 2, bigEndian);
        int numFields = data[pos + 4] & 0xFF;
        pos += 5;
        LocalMessageDefinition def = new LocalMessageDefinition(localNum, num, architecture);
        need(pos, numFields * 3, end);
        for (int i = 0; i < numFields; i++) {
            def.fieldEntries.add(new LocalMessageDefinition.FieldEntry(
                    data[pos] & 0xFF, data[pos + 1] & 0xFF, data[pos + 2] & 0xFF));
            pos += 3;
        }
        int developerSize = 0;
        if (hasDeveloperFields) {
            need(pos, 1, end);
            int numDeveloperFields = data[pos++] & 0xFF;
            need(pos, numDeveloperFields * 3, end);
            for (int i = 0; i < numDeveloperFields; i++) {
                developerSize += data[pos + 1] & 0xFF;
                pos += 3;
            }
        }
        definitions[localNum] = def;
        developerDataSizes[localNum] = developerSize;
        return pos;
    }

    private int readData(byte[] data, int pos, int end, int localNum, Long timestamp, FitMessageParser parser) {
        LocalMessageDefinition def = definitions[localNum];
        if (def == null) {
            throw new HealthRuntimeException("FIT decode error: no definition for local message type " + localNum);
        }
        need(pos, def.getRecordSize() - 1 + developerDataSizes[localNum], end);
        boolean bigEndian = def.architecture == 1;
        FitMessage message = MessageFactory.create(def.num);
        message.setLocalNum(localNum);
        for (LocalMessageDefinition.FieldEntry entry : def.fieldEntries) {
            ProfileField field = MessageFactory.createField(def.num, entry.num);
            readValues(field, data, pos, entry.size, entry.type, bigEndian);
            pos += entry.size;
            if (field.getNumValues() > 0) {
                message.addField(field);
            }
        }
        pos += developerDataSizes[localNum];

        if (timestamp != null) {
            message.setFieldValue(TIMESTAMP_FIELD, timestamp);
        } else {
            Long seconds = message.getFieldLongValue(TIMESTAMP_FIELD, 0, FitMessage.SUBFIELD_INDEX_MAIN_FIELD);
            if (seconds != null) {
                lastTimestamp = seconds.longValue();
            }
        }
        if (parser != null) {
            parser.addMessage(message);
        }
        return pos;
    }

    /**
     * Adds the raw values of one field: whole numbers as Long (sign-extended for the signed types),
     * floats as Double, strings as String (one per zero-terminated run). A size that is not a
     * multiple of the type's size is read as bytes.
     */
    private static void readValues(ProfileField field, byte[] data, int pos, int size, int type, boolean bigEndian) {
        if (FitTypes.isString(type)) {
            int start = pos;
            for (int i = pos; i < pos + size; i++) {
                if (data[i] == 0) {
                    if (i > start) {
                        field.addRawValue(new String(data, start, i - start, java.nio.charset.StandardCharsets.UTF_8));
                    }
                    start = i + 1;
                }
            }
            if (start < pos + size) {
                field.addRawValue(new String(data, start, pos + size - start, java.nio.charset.StandardCharsets.UTF_8));
            }
            return;
        }
        int typeSize = FitTypes.sizeOf(type);
        if (size % typeSize != 0) {
            type = FitTypes.BYTE;
            typeSize = 1;
        }
        for (int i = 0; i < size / typeSize; i++) {
            long bits = readLong(data, pos + i * typeSize, typeSize, bigEndian);
            if (FitTypes.isFloat(type)) {
                field.addRawValue(typeSize == 4 ? Double.valueOf(Float.intBitsToFloat((int) bits)) : Double.valueOf(Double.longBitsToDouble(bits)));
            } else if (FitTypes.isSigned(type)) {
                int shift = 64 - 8 * typeSize;
                field.addRawValue(Long.valueOf((bits << shift) >> shift));
            } else {
                field.addRawValue(Long.valueOf(bits));
            }
        }
    }

    /**
     * The header size when data starts with a valid FIT header, else 0.
     */
    private static int headerSize(byte[] data) {
        if (data.length < 12) {
            return 0;
        }
        int size = data[0] & 0xFF;
        if (size < 12 || data.length < size) {
            return 0;
        }
        if (data[8] != '.' || data[9] != 'F' || data[10] != 'I' || data[11] != 'T') {
            return 0;
        }
        if (size >= 14) {
            int headerCrc = (int) readLong(data, 12, 2, false);
            if (headerCrc != 0 && headerCrc != crcOf(data, 0, 12)) {
                return 0;
            }
        }
        return size;
    }

    private static long readLong(byte[] data, int pos, int size, boolean bigEndian) {
        long value = 0;
        for (int i = 0; i < size; i++) {
            int b = data[bigEndian ? pos + i : pos + size - 1 - i] & 0xFF;
            value = (value << 8) | b;
        }
        return value;
    }

    private static int crcOf(byte[] data, int from, int to) {
        int crc = 0;
        for (int i = from; i < to; i++) {
            crc = ChecksumUtil.update(crc, data[i]);
        }
        return crc;
    }

    private static void need(int pos, int count, int end) {
        if (pos + count > end) {
            throw new HealthRuntimeException("FIT decode error: record runs past the end of the data");
        }
    }

    private static byte[] readAll(InputStream in) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new HealthRuntimeException(e);
        }
    }
}
