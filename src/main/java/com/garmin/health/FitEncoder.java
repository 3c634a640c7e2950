/*
 * Writes a FIT file. The version-specific constructor builds a validator for the chosen protocol
 * version and opens the file. Opening writes a 14-byte header with its own CRC, then routes all
 * later bytes through a CheckedOutputStream that feeds crc. Each message must pass the validator
 * and is preceded by a definition record when its local slot is empty or incompatible. close must
 * come last: it rewrites the header with the final size, appends the data CRC and clears file.
 */
package com.garmin.health;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.List;
import java.util.zip.CheckedOutputStream;

public class FitEncoder implements MessageListener, MessageDefinitionListener
{
    private File                        file;
    private CheckedOutputStream         checksumStream;
    private Crc16                       crc;
    /**
     * There is one cached definition per local message number, and a localNum outside 0–15 makes
     * the array access throw.
     */
    private LocalMessageDefinition[]    localDefinitions = new LocalMessageDefinition[16];
    private FitProtocolConstants.ProtocolVersion   protocolVersion;
    private MessageFilter               protocolValidator;

    public FitEncoder()
    {
    }

    public void open(File file)
    {
        // Deleting first lets the header start an empty file that append mode then extends. The
        // checksum stream is created after the header, so crc covers only the bytes written after
        // it.
        file.delete();
        crc = new Crc16();
        this.file = file;

        // write the file header
        writeFileHeader();

        // create the checksum stream
        try
        {
            checksumStream = new CheckedOutputStream(new FileOutputStream(file, true), crc);
        }
        catch(IOException ex)
        {
            throw new HealthRuntimeException(ex);
        }
    }

    /**
     * @deprecated This constructor hard codes FIT protocol version 1.0. Use
     * {@linkplain FitEncoder#FitEncoder(File, FitProtocolConstants.ProtocolVersion)}
     * instead.
     */
    @Deprecated
    public FitEncoder(File file)
    {
        this(file, FitProtocolConstants.ProtocolVersion.V1_0);
    }

    public FitEncoder(File file, FitProtocolConstants.ProtocolVersion protocolVersion)
    {
        this.protocolVersion = protocolVersion;
        this.protocolValidator = ActivityRecorderFactory.create(this.protocolVersion);
        open(file);
    }

    @Override
    public void writeMessage(FitMessage msg)
    {
        writeMessageInternal(msg);
    }

    /**
     * Throws once the file is closed. A new definition is written and cached, so the following
     * write finds it in msg's slot.
     */
    public void writeMessageInternal(FitMessage msg)
    {
        if (file == null)
        {
            throw new HealthRuntimeException("File not open.");
        }

        if (!protocolValidator.isCompatible(msg))
        {
            throw new HealthRuntimeException("Incompatible Protocol Features");
        }
        LocalMessageDefinition localMessageDefinition = localDefinitions[msg.localNum];

        // If there is already a compatible local message type defined then use it,
        // otherwise we need to write a message definition now
        if (localMessageDefinition == null || !localMessageDefinition.supports(msg))
        {
            localMessageDefinition = new LocalMessageDefinition(msg);
            writeMessageDefinition(localMessageDefinition);
        }

        msg.write(checksumStream, localDefinitions[msg.localNum]);
    }

    @Override
    public void onEvent(LocalMessageDefinition def)
    {
        writeMessageDefinition(def);
    }

    public void writeAll(List<? extends FitMessage> msgs)
    {
        for (FitMessage msg : msgs)
        {
            writeMessageInternal(msg);
        }
    }

    public void writeMessageDefinition(LocalMessageDefinition def)
    {
        if (file == null)
        {
            throw new HealthRuntimeException("File not open.");
        }

        if (!protocolValidator.isCompatible(def))
        {
             throw new HealthRuntimeException("Incompatible Protocol Features");
        }

        def.write(checksumStream);
        // Caching the definition lets later messages with this local number reuse it without
        // writing it again.
        localDefinitions[def.localNum] = def;
    }

    public void close()
    {
        if (file == null)
        {
            throw new HealthRuntimeException("File not open.");
        }

        // The header is rewritten before the CRC bytes are appended, so its size excludes them:
        // 100 record bytes give a length of 114 and a size of 100. The CRC then goes out low byte
        // first, so 0xABCD is written as 0xCD, 0xAB.
        try
        {
            // update the file header with the correct size (since we know it now)
            writeFileHeader();

            // get the crc
            long chksum = checksumStream.getChecksum().getValue();

            // write the checksum
            checksumStream.write((int)(chksum & 0xff));
            checksumStream.write((int)((chksum >> 8) & 0xff));

            // close output stream
            checksumStream.close();

            // Clearing file makes any later write or close throw "File not open."
            file = null;
        }
        catch(IOException ex)
        {
            throw new HealthRuntimeException(ex);
        }
    }

    private void writeFileHeader()
    {
        if (file == null)
        {
            throw new HealthRuntimeException("File not open.");
        }

        try
        {
            Crc16 crc = new Crc16();
            RandomAccessFile raf = new RandomAccessFile(file, "rw");
            // On the first call the file was just deleted, so a length of 0 gives -14, which is
            // clamped to 0.
            long dataSize = file.length()-14;

            if (dataSize < 0) {
                dataSize = 0;
            }

            // header
            byte[] header = {
                // 12 = header without checksum, 14 = with
                (byte)(14),

                // protocol version
                (byte) protocolVersion.getVersion(),

                // profile version, little-endian
                (byte)0x96,
                (byte)0x52,

                // data size (fill in later)
                (byte)(dataSize & 0xFF),
                (byte)((dataSize >> 8) & 0xFF),
                (byte)((dataSize >> 16) & 0xFF),
                (byte)((dataSize >> 24) & 0xFF),

                // data type
                (byte)'.',
                (byte)'F',
                (byte)'I',
                (byte)'T'
            };

            // write and update the checksum
            raf.write(header);
            // A fresh Crc16 covers just these 12 bytes, and its value fills the last two header
            // bytes, low byte first.
            crc.update(header, 0, header.length);

            // write the header checksum
            long headerChk = crc.getValue();
            raf.write((byte)(headerChk & 0xFF));
            raf.write((byte)((headerChk >> 8) & 0xFF));

            raf.close();
        }
        catch(IOException ex)
        {
            throw new HealthRuntimeException(ex);
        }
    }
}
