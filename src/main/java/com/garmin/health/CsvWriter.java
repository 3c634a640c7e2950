/*
 * Builds CSV text column by column. setValue fills a named column of the current row, writeRow
 * appends that row to an in-memory buffer, and flush writes a header line of every column name
 * seen so far, followed by the buffered rows, to the output stream. Because the header is written
 * only at flush, columns first used by later rows still get a name. Every field ends with a comma,
 * and I/O errors surface as RuntimeException.
 */
package com.garmin.health;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;

public class CsvWriter {
    private final OutputStream output;
    private BufferedWriter writer;
    private ByteArrayOutputStream buffer;

    private final ArrayList<String> headers = new ArrayList<>();
    private final ArrayList<String> values = new ArrayList<>();

    /**
     * Minimum number of fields per row; writeRow pads shorter rows with empty fields up to this
     * count.
     */
    private int valueCount = 0;

    public void setValueCount(int count) {
        valueCount = count;
    }

    public void resetValues() {
        // Blanks every value but keeps the headers, so later rows still have one field for each
        // known column.
        Collections.fill(values, "");
    }

    public void setValue(String header, Object value) {
        header = header != null ? header : "null";
        value = value != null ? value : "null";
        // Headers are matched by exact string. A new header is appended, which fixes its column
        // position at first use; rows written before that have fewer fields.
        for (int i = 0; i < headers.size(); i++) {
            if (headers.get(i).compareTo(header) == 0) {
                values.set(i, value.toString());
                return;
            }
        }
        headers.add(header);
        values.add(value.toString());
    }

    public CsvWriter(
            ByteArrayOutputStream buffer) {
        output = buffer;
    }

    public void flush() {
        try {
            // Nothing happens unless writeRow has run since the last flush. Closing the row writer
            // pushes its buffered text into buffer, and once writer is null the next writeRow
            // starts a fresh buffer.
            if (writer != null) {
                writer.close();
                writer = null;
                BufferedWriter outputWriter = new BufferedWriter(new OutputStreamWriter(output, StandardCharsets.UTF_8));
                for (String header : headers) {
                    outputWriter.write(header + ",");
                }
                outputWriter.write("\n");
                byte[] buff = buffer.toByteArray();

                BufferedReader br = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(buff), StandardCharsets.UTF_8));
                while(br.ready()) {
                    String line = br.readLine();
                    outputWriter.write(line + "\n");
                }
                br.close();
                // This also closes output; because output is a ByteArrayOutputStream, closing it
                // does not stop later writes.
                outputWriter.close();
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public ArrayList<String> getHeaders() {
        return headers;
    }

    public void writeRow() {
        try {
            if (writer == null) {
                buffer = new ByteArrayOutputStream();
                writer = new BufferedWriter(new OutputStreamWriter(buffer, StandardCharsets.UTF_8));
            }

            for (String value : values) {
                writer.write(value + ",");
            }

            if (values.size() < valueCount) {
                // Example: 3 values with valueCount 5 write "a,b,c," and then two extra commas.
                for (int y = 0; y < valueCount - values.size(); y++) {
                    writer.write(",");
                }
            }

            writer.write("\n");
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
