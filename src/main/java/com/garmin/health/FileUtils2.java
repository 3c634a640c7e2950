/*
 * Static helpers for whole-file I/O: copying, writing a stream or byte array, reading bytes or
 * text, computing a CRC32 and deleting recursively. Except deleteRecursively, every method reports
 * failure through its return value (false, -1 or null) instead of throwing. copyFile drops the
 * exception silently, while the others print its stack trace. copyFile delegates the writing to
 * writeStreamToFile, and each method closes the streams it opens in a finally block.
 */
package com.garmin.health;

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

public class FileUtils2 {
    /**
     * copies src file to dst
     *
     * @param srcFile source file handle
     * @param dstFile destination file handle
     * @return true if successful, false otherwise
     */
    public static boolean copyFile(File srcFile, File dstFile) {
        boolean success = false;
        // A null source or destination skips all work, and the method returns false.
        if(srcFile != null && dstFile != null) {
            InputStream in = null;

            try {
                in = new FileInputStream(srcFile);
                // writeStreamToFile closes only its output stream, so this method still owns `in`
                // and closes it below.
                success = writeStreamToFile(in, dstFile);

            } catch (IOException e) {

            } finally {
                if (null != in) {
                    try {
                        in.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        return success;
    }

    /**
     * Writes data from given input stream to file
     *
     * @param inputStream stream from which data is read
     * @param outFile file to output data to
     * @return true if successful, false otherwise
     */
    public static boolean writeStreamToFile(InputStream inputStream, File outFile) {
        boolean success = false;
        if(inputStream != null && outFile != null) {
            FileOutputStream out = null;
            try {

                // Deleting first removes the old file, so the copy replaces it rather than mixing
                // with it. The result of delete is ignored.
                if (outFile.exists()) {
                    outFile.delete();
                }

                out = new FileOutputStream(outFile);

                int read;
                byte[] bytes = new byte[4096];
                // The loop ends only when read returns -1. For example, a 10,000-byte stream is
                // written as chunks of 4096, 4096 and 1808 bytes.
                while ((read = inputStream.read(bytes)) >= 0) {
                    out.write(bytes, 0, read);
                }
                out.flush();

                // Set only after every write and the flush succeed. An exception leaves it false,
                // even though part of the data may already be in the file.
                success = true;

            } catch(Exception e) {
                e.printStackTrace();
            } finally {
                if (null != out) {
                    try {
                        out.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        return success;
    }

    /**
     * Writes the whole array in one call. With append true, the bytes go after the existing
     * contents; otherwise the file is replaced. Returns false for null arguments or on any
     * exception.
     */
    public static boolean writeBytes(byte[] bytes, File outFile, boolean append) {
        boolean success = false;
        if(bytes != null && outFile != null) {
            FileOutputStream output = null;
            try {

                // Deletes only when replacing, so appending keeps the existing contents.
                if (!append && outFile.exists()) {
                    outFile.delete();
                }

                output = new FileOutputStream(outFile, append);
                output.write(bytes);
                output.flush();

                success = true;

            } catch(Exception e) {
                e.printStackTrace();
            } finally {
                if (null != output) {
                    try {
                        output.close();
                    } catch (IOException e) {

                    }
                }
            }
        }
        return success;
    }

    /**
     * Computes the CRC32 of the file contents.
     *
     * @return the checksum, or -1 if the file is null or could not be read
     */
    public static long getCrc32(File file) {
        // -1 cannot be a real result, because CRC32.getValue always lies between 0 and 2^32-1.
        long checksum = -1L;
        if(file != null) {

            CRC32 crc = new CRC32();
            InputStream inputStream = null;
            CheckedInputStream checkedInputStream = null;
            try {
                inputStream = new FileInputStream(file);
                checkedInputStream = new CheckedInputStream(inputStream, crc);

                byte[] buf = new byte[4096];
                // The loop body is empty because reading through CheckedInputStream by itself
                // feeds every byte into crc.
                while (checkedInputStream.read(buf) >= 0) {
                }
                checksum = crc.getValue();

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Closing the checked wrapper also closes the FileInputStream beneath it.
                if (null != checkedInputStream) {
                    try {
                        checkedInputStream.close();
                    } catch (IOException e) {

                    }
                }
            }
        }
        return checksum;
    }

    /**
     * Deletes depth first, because a directory can be removed only once it is empty. The file must
     * not be null.
     */
    public static void deleteRecursively(File file) {
        if (file.isDirectory()) {
            if (file.list().length==0){
                file.delete();
                System.out.println("Directory is deleted : "+ file.getAbsolutePath());
            } else {
                for ( String fileName : file.list() ) {
                    File fileDelete = new File(file, fileName);
                    deleteRecursively(fileDelete);
                }

                // The directory is listed again after the loop, so it is deleted only if every
                // child went away. If any child remains, the directory stays.
                if (file.list().length==0){
                    file.delete();
                    System.out.println("Directory is deleted : "+ file.getAbsolutePath());
                }
            }
        } else {
            file.delete();
            System.out.println("File is deleted : " + file.getAbsolutePath());
        }
    }

    /**
     * Returns null for a null file or a read error. An empty file yields an empty array.
     */
    public static byte[] readBytes(File file) {

        byte[] bytes = null;
        if(file != null) {
            FileInputStream in = null;
            ByteArrayOutputStream out = null;
            try {
                in = new FileInputStream(file);
                out = new ByteArrayOutputStream();

                int bytesRead;
                byte[] buffer = new byte[4096];

                while ((bytesRead = in.read(buffer)) != -1) {
                    out.write(buffer, 0, bytesRead);
                }

                out.flush();
                bytes = out.toByteArray();

            } catch (IOException e) {
               e.printStackTrace();
            } finally {
                if (null != in) {
                    try {
                        in.close();
                    } catch (IOException e) {

                    }
                }
                if (null != out) {
                    try {
                        out.close();
                    } catch (IOException e) {

                    }
                }
            }
        }
        return bytes;
    }

    /**
     * Rebuilds the text line by line and appends "\n" to each line. For example, "a\r\nb" comes
     * back as "a\nb\n", so a file without a final newline gains one. Returns null for a null file
     * or a read error.
     */
    public static String readText(File file) {

        String textFromFile = null;
        if(file != null) {

            BufferedReader br = null;
            StringBuilder sb = new StringBuilder();

            try {
                br = new BufferedReader(new FileReader(file));

                String line;
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                    sb.append("\n");
                }

                textFromFile = sb.toString();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (null != br) {
                    try {
                        br.close();
                    } catch (IOException e) {

                    }
                }
            }
        }
        return textFromFile;
    }
}
