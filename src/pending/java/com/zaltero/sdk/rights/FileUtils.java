/*
 * Static helpers for file paths, names and extensions, recursive deletion, stream copying, and
 * big-endian int and byte conversion. It also maps the rights in a rights-management UserPolicy to
 * an int of permission bits. None of the methods keep state between calls.
 */
package com.zaltero.sdk.rights;

import com.microsoft.rightsmanagement.UserPolicy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigInteger;

class FileUtils {
    public static boolean isEmpty(CharSequence string) {
        return string == null || string.length() == 0;
    }

    //retrieve file name in a file path
    public static String getFileName(String filePath) {
        // For "a/b/c.pdf" this keeps "c.pdf"; a path ending in '/' yields "", and a path with no
        // '/' is returned unchanged. filePath must not be null.
        int index = filePath.lastIndexOf('/');
        if (index >= 0) {
            filePath = filePath.substring(index + 1, filePath.length());
        }
        return filePath;
    }

    /**
     * delete the target directory and its contents
     *
     * @param deleteParents only passed on to the nested calls
     * @return whether the target directory itself was deleted
     */
    public static boolean deleteRecursively(File target,
                                            boolean deleteParents) {
        if (!target.isDirectory()) {
            return false;
        }

        // Stops at the first child that cannot be deleted, but still tries to delete the target.
        // That call fails while children remain, so the result is then false.
        boolean result = false;
        File[] files = target.listFiles();
        if (files != null) {
            for (File child : files) {
                if (child.isFile()) {
                    result = child.delete();
                } else if (child.isDirectory()) {
                    result = deleteRecursively(child, deleteParents);
                }

                if (!result) {
                    break;
                }
            }
        }
        return target.delete();
    }

    // maps the RMS rights of the policy to PDF permission bits
    public static int getPermissionFlags(UserPolicy userPolicy) {
        // A null policy grants nothing, and OWNER returns 1 at once without checking any other
        // right.
        if (userPolicy == null)
            return 0;
        if (userPolicy.accessCheck("OWNER"))
            return 1;

        // Each right ORs in a fixed mask, and several masks share bits, so the result is a union.
        // For example, a policy with only FILLFORM yields 0x100.
        int ret = 0;

        if (userPolicy.accessCheck("EDIT"))
            ret |= 1320;
        if (userPolicy.accessCheck("PRINT") || userPolicy.accessCheck("PRINTHIGH")) {
            ret |= 0x804;
        }
        if (userPolicy.accessCheck("PRINTLOW"))
            ret |= 0x1000;

        if (userPolicy.accessCheck("FILLFORM"))
            ret |= 0x100;

        if (userPolicy.accessCheck("COMMENT") || userPolicy.accessCheck("ANNOTATE"))
            ret |= 0x120;

        if (userPolicy.accessCheck("ASSEMBLE"))
            ret |= 0x400;

        if (userPolicy.accessCheck("MODIFY"))
            ret |= 0x508;

        if (userPolicy.accessCheck("EXPORT") || userPolicy.accessCheck("EXTRACT"))
            ret |= 0x210;

        if (userPolicy.accessCheck("EXTRACTACCESS"))
            ret |= 0x200;

        if (userPolicy.accessCheck("RUNJAVASCRIPT"))
            ret |= 0x2000;

        return ret;
    }

    /**
     * Big-endian: 0x01020304 becomes {1, 2, 3, 4}.
     */
    public static byte[] intToBytes(final int value) {
        byte[] result = new byte[4];
        result[0] = (byte) ((value >> 24) & 0xFF);
        result[1] = (byte) ((value >> 16) & 0xFF);
        result[2] = (byte) ((value >> 8) & 0xFF);
        result[3] = (byte) ((value >> 0) & 0xFF);

        return result;
    }

    public static int bytesToInt(final byte[] value) {
        // Inverse of intToBytes; reads the first four bytes, so the array needs at least four, and
        // any bytes after them are ignored.
        return (value[3] & 0xFF)
                | ((value[2] & 0xFF) << 8)
                | ((value[1] & 0xFF) << 16)
                | ((value[0] & 0xFF) << 24);

    }

    /**
     * ext replaces everything from the last dot onward, so "a.pdf" with ".txt" gives "a.txt". A
     * source with no dot, or an empty argument, gives "".
     */
    public static String replaceExtension(String source, String ext) {
        if (isEmpty(source) || isEmpty(ext))
            return "";
        int ix = source.lastIndexOf(".");
        if (ix != -1)
            return source.substring(0, ix) + ext;
        else
            return "";
    }

    /**
     * Copies the specified file to the destination file.
     */
    public static boolean copyFile(final File source, final File destination) {
        // The input stream is closed here, while the output stream is closed in writeStream. Any
        // failure, such as a missing source, returns false instead of throwing.
        try {
            InputStream in = new FileInputStream(source);
            try {
                return writeStream(in, destination);
            } finally {
                in.close();
            }
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Truncates or creates destination. Does not close in, which stays owned by the caller; any
     * exception returns false.
     */
    public static boolean writeStream(final InputStream in, final File destination) {
        try {
            FileOutputStream out = new FileOutputStream(destination);
            try {
                // Transfer bytes from in to out
                byte[] buf = new byte[65536];
                int len;
                // read returns -1 only at end of stream, so a read of 0 bytes just loops again.
                while((len = in.read(buf)) >= 0)
                    out.write(buf, 0, len);
                return true;
            } finally {
                out.flush();
                out.close();
            }
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Same walk as deleteRecursively, without the extra flag.
     */
    private static boolean deleteFileTree(File path) {
        if (!path.isDirectory()) {
            return false;
        }

        boolean result = false;
        File[] files = path.listFiles();
        if (files != null) {
            for (File child : files) {
                if (child.isFile()) {
                    result = child.delete();
                } else if (child.isDirectory()) {
                    result = deleteFileTree(child);
                }

                if (!result) {
                    break;
                }
            }
        }
        return path.delete();
    }


    public static String getExtension(String file) {
        if (file == null)
            return "";
        // Returns the part after the last dot without the dot, so "archive.tar.gz" gives "gz";
        // null or no dot gives "".
        int ix = file.lastIndexOf(".");
        if (ix != -1)
            return file.substring(ix + 1);
        else
            return "";
    }

    /**
     * Loops until no file with the candidate name exists, adding or bumping a "(n)" counter before
     * the extension each time.
     */
    public static String uniqueFileName(String filename) {
        File newFile = new File(filename);
        while (newFile.exists()) {
            // if isn't there already, try and add a suffix and copy number.
            int chop = filename.lastIndexOf('.');
            String suffix = "";
            if (chop >= 0) {
                suffix = filename.substring(chop);
            }
            if (chop >= 0) {
                filename = filename.substring(0, chop);
            }

            // Find last ) in case user has already renamed duplicates
            chop = filename.length()-1;
            // Walks back from the final ')' over digits; a non-digit before '(' sets chop to 0,
            // which means no existing counter.
            if (filename.charAt(chop) == ')') {
                for (--chop; chop >= 0; --chop) {
                    char c = filename.charAt(chop);
                    if (c == '(') {
                        break;
                    }
                    if (c < '0' || c > '9') {
                        chop = 0;
                        break;
                    }
                }
            } else {
                chop = 0;
            }
            // A name like "x()" gets "(1)" appended.
            if (chop > 0 && (filename.length() - 1 - chop) > 1 && (filename.length() - 1 - chop) < 32) {
                // we have already added (#) to this filename
                BigInteger num = new BigInteger(filename.substring(chop+1, filename.length()-1), 10);
                filename = filename.substring(0, chop)
                        + "(" + num.add(BigInteger.ONE) + ")" + suffix;
            } else {
                // Trace: "report.pdf" with no counter becomes "report(1).pdf".
                filename = filename + "(1)" + suffix;
            }
            newFile = new File(filename);
        }
        return filename;
    }

    /**
     * delete the target file or directory
     *
     * @param pathToDelete the target file or directory
     * @return false if the path does not exist, otherwise whether it was deleted
     */
    public static boolean deletePath(String pathToDelete) {
        File file = new File(pathToDelete);
        if (!file.exists()) {
            return false;
        }

        if(file.isDirectory()) {
            return deleteFileTree(file);
        } else if (file.isFile()) {
            return file.delete();
        }
        // Reached only for a path that exists but is neither a regular file nor a directory;
        // nothing is deleted and true is returned.
        return true;
    }
}
