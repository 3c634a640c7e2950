package com.garmin.health;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * A FIT definition record: the local message type, the global message number, the byte order of
 * the data records and, per field, its number, size in bytes and base type code.
 */
public class LocalMessageDefinition {
    public static class FieldEntry {
        public final int num;
        public final int size;
        public final int type;

        public FieldEntry(int num, int size, int type) {
            this.num = num;
            this.size = size;
            this.type = type;
        }
    }

    public int localNum;
    public int num;
    /** 0 little-endian, 1 big-endian (data records written here are always little-endian). */
    public int architecture;
    public final ArrayList<FieldEntry> fieldEntries = new ArrayList<FieldEntry>();

    public LocalMessageDefinition(int localNum, int num, int architecture) {
        this.localNum = localNum;
        this.num = num;
        this.architecture = architecture;
    }

    /**
     * The definition of msg as it is now: one entry per field with values.
     */
    public LocalMessageDefinition(FitMessage msg) {
        this(msg.localNum, msg.getNum(), 0);
        for (ProfileField field : msg.getFields()) {
            if (field.getNumValues() > 0) {
                fieldEntries.add(new FieldEntry(field.getNumber(), FitMessage.encodedSize(field), field.getSize()));
            }
        }
    }

    public int getNumFields() {
        return fieldEntries.size();
    }

    /**
     * True when msg has the same global number and every one of its set fields fits in a field
     * of this definition with the same type.
     */
    public boolean supports(FitMessage msg) {
        if (msg.getNum() != num) {
            return false;
        }
        for (ProfileField field : msg.getFields()) {
            if (field.getNumValues() == 0) {
                continue;
            }
            FieldEntry entry = getEntry(field.getNumber());
            if (entry == null || entry.type != field.getSize() || entry.size < FitMessage.encodedSize(field)) {
                return false;
            }
        }
        return true;
    }

    public FieldEntry getEntry(int fieldNum) {
        for (FieldEntry entry : fieldEntries) {
            if (entry.num == fieldNum) {
                return entry;
            }
        }
        return null;
    }

    /** The size of a data record of this definition, header byte included. */
    public int getRecordSize() {
        int size = 1;
        for (FieldEntry entry : fieldEntries) {
            size += entry.size;
        }
        return size;
    }

    /**
     * Writes the definition record: header 0x40 | local type, reserved, architecture, global
     * number (in the record's byte order), field count and the field entries.
     */
    public void write(OutputStream out) {
        try {
            out.write(0x40 | (localNum & 0x0F));
            out.write(0);
            out.write(architecture);
            if (architecture == 0) {
                out.write(num & 0xFF);
                out.write((num >> 8) & 0xFF);
            } else {
                out.write((num >> 8) & 0xFF);
                out.write(num & 0xFF);
            }
            out.write(fieldEntries.size());
            for (FieldEntry entry : fieldEntries) {
                out.write(entry.num);
                out.write(entry.size);
                out.write(entry.type);
            }
        } catch (IOException e) {
            throw new HealthRuntimeException(e);
        }
    }
}
