/*
 * Static file helpers for copying, writing, reading, checksumming and deleting files. Each method
 * opens its own streams, closes them in finally and ignores errors raised while closing. Most
 * methods report failure through the return value (false, -1 or null), often with a printed stack
 * trace, rather than throwing. copyFile is built on copyStreamToFile; the other methods stand
 * alone.
 */
package com.garmin.health;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;

@Deprecated
public class FileUtils {
    /**
     * Opens srcFile and delegates to copyStreamToFile, closing the input here because that method
     * leaves its stream open. Returns false if either file is null or srcFile cannot be opened.
     */
    public static boolean copyFile(File srcFile, File destFile) {
        boolean result = false;
        if (srcFile != null && destFile != null) {
            InputStream source = null;

            try {
                source = new FileInputStream(srcFile);
                result = copyStreamToFile(source, destFile);
            } catch (IOException ignored) {
            } finally {
                if (source != null) {
                    try {
                        source.close();
                    } catch (IOException ignored) {
                    }
                }

            }
        }

        return result;
    }

    /**
     * The caller keeps ownership of source: it is read to the end but not closed here. An existing
     * destFile is deleted before writing; on an exception false is returned and destFile may hold
     * a partial copy.
     */
    public static boolean copyStreamToFile(InputStream source, File destFile) {
        if (source != null && destFile != null) {
            FileOutputStream output = null;

            try {
                if (destFile.exists()) {
                    destFile.delete();
                }

                output = new FileOutputStream(destFile);
                byte[] buf = new byte[4096];

                int bytesRead;
                // Copies in 4096-byte chunks until read returns -1; a 10000-byte stream read in
                // full chunks takes writes of 4096, 4096 and 1808 bytes.
                while ((bytesRead = source.read(buf)) >= 0) {
                    output.write(buf, 0, bytesRead);
                }

                output.flush();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } finally {
                if (output != null) {
                    try {
                        output.close();
                    } catch (IOException ignored) {
                    }
                }

            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * With aAppend true the bytes go after any existing content; with false an existing file is
     * deleted first and replaced by exactly source.
     */
    public static boolean writeBytes(byte[] source, File destFile, boolean aAppend) {
        if (source != null && destFile != null) {
            FileOutputStream output = null;

            try {
                if (!aAppend && destFile.exists()) {
                    destFile.delete();
                }

                output = new FileOutputStream(destFile, aAppend);
                output.write(source);
                output.flush();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } finally {
                if (output != null) {
                    try {
                        output.close();
                    } catch (IOException ignored) {
                    }
                }

            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the file's CRC-32, a value in 0..2^32-1, or -1 when source is null or reading fails,
     * so -1 can't be mistaken for a real checksum.
     */
    public static long computeCrc32(File source) {
        long result = -1L;
        if (source != null) {
            CRC32 crc = new CRC32();
            InputStream sourceInput = null;

            try {
                // CheckedInputStream feeds every byte read into crc, so draining the stream is all
                // that's needed before getValue.
                sourceInput = new CheckedInputStream(new FileInputStream(source), crc);
                byte[] buf = new byte[4096];
                while ((sourceInput.read(buf)) >= 0) {
                    //Just iterate through extracting data until we've exhausted all the file.
                }
                result = crc.getValue();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (sourceInput != null) {
                    try {
                        sourceInput.close();
                    } catch (IOException ignored) {
                    }
                }

            }
        }

        return result;
    }

    /**
     * Folds up to length leading bytes into an int accumulator starting at 0 through
     * ChecksumUtil.update and returns it widened to long; -1 signals an I/O failure. A file
     * shorter than length is checksummed whole, and length 0 or less gives 0.
     */
    public static long computePrefixChecksum(File source, long length) {
        BufferedInputStream sourceInput = null;
        try {
            sourceInput = new BufferedInputStream(new FileInputStream(source));
            int checksum = 0;
            int readByte;
            int count = 0;

            // read() runs before count is tested, so once the limit is hit one more byte is read
            // and discarded.
            while ((readByte = sourceInput.read()) != -1 && count < length) {
                checksum = ChecksumUtil.update(checksum, (byte) readByte);
                count += 1;
            }
            return checksum;

        } catch (IOException e) {
            e.printStackTrace();
            return -1L;
        } finally {
            if (sourceInput != null) {
                try {
                    sourceInput.close();
                } catch (IOException ignored) {
                    //Ignore
                }
            }
        }
    }

    /**
     * Depth-first: children are deleted before their directory, and a directory is removed only
     * when a fresh listing shows it empty, so one entry that can't be deleted leaves every
     * ancestor in place. Each branch prints a line to standard output.
     */
    public static void deleteRecursively(File aFileOrDir) {
        if (aFileOrDir.isDirectory()) {
            if (aFileOrDir.list().length == 0) {
                aFileOrDir.delete();
                System.out.println("Directory is deleted : " + aFileOrDir.getAbsolutePath());
            } else {
                //Delete any subfolders, recursing as needed..
                String files[] = aFileOrDir.list();
                for (String temp : files) {
                    File fileDelete = new File(aFileOrDir, temp);
                    //Recursively delete any directories within this directory..
                    deleteRecursively(fileDelete);
                }

                //Now that we're (intended to be) empty, delete this directory..
                if (aFileOrDir.list().length == 0) {
                    aFileOrDir.delete();
                    System.out.println("Directory is deleted : " + aFileOrDir.getAbsolutePath());
                }
            }
        } else {
            //If this is a file then delete that file..
            aFileOrDir.delete();
            System.out.println("File is deleted : " + aFileOrDir.getAbsolutePath());
        }
    }

    /**
     * Loads the whole file into memory; gives null for a null source or on an I/O error, and an
     * empty array for an empty file.
     */
    public static byte[] readBytes(File source) {
        ByteArrayOutputStream output = null;
        FileInputStream input = null;

        byte[] result;
        try {
            if (source != null) {
                input = new FileInputStream(source);
                output = new ByteArrayOutputStream();

                int bytesRead;
                byte[] buf = new byte[4096];
                while ((bytesRead = input.read(buf)) != -1) {
                    output.write(buf, 0, bytesRead);
                }

                output.flush();
                byte[] bytes = output.toByteArray();
                return bytes;
            }

            result = null;
        } catch (IOException e) {
            e.printStackTrace();
            result = null;
            return result;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ignored) {
                }
            }

            if (output != null) {
                try {
                    output.close();
                } catch (IOException ignored) {
                }
            }

        }

        return result;
    }

    /**
     * Rebuilds the text line by line with "\n" after each line, so \r\n endings become \n and a
     * final newline is always added: "a\r\nb" reads back as "a\nb\n". An empty file gives "", a
     * null source or read failure gives null. FileReader decodes with the platform default
     * charset.
     */
    public static String readText(File source) {
        BufferedReader reader = null;
        String lineRead = null;
        StringBuilder charsRead = new StringBuilder();

        try {
            if (source != null) {
                reader = new BufferedReader(new FileReader(source));
                while ((lineRead = reader.readLine()) != null) {
                    charsRead.append(lineRead).append("\n");
                }
                return charsRead.toString();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
        return null;
    }
}
