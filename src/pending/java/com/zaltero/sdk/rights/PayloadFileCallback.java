/*
 * Writes blocks into a file at caller-chosen positions and reports its length wherever a
 * FileWriterCallback is expected.
 */
package com.zaltero.sdk.rights;

import com.zaltero.sdk.common.fxcrt.FileWriterCallback;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

class PayloadFileCallback extends FileWriterCallback {

    private RandomAccessFile file;

    public PayloadFileCallback(String path) {
        try {
            // In rwd mode each content write reaches storage before returning; if opening fails,
            // file stays null, so writeBlock returns false and getSize returns 0.
            file = new RandomAccessFile(path, "rwd");
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean flush() {
        // The rwd mode already writes through, so nothing is held back here.
        return true;
    }

    @Override
    public int getSize() {
        int size = 0;

        if (file != null) {
            try {
                size = (int)file.length();
            }
            catch (IOException e) {
            }
        }

        return size;
    }

    @Override
    public void release() {
        if (file != null) {
            try {
                file.close();
                // Cleared only after a successful close, so a second release does nothing.
                file = null;
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean writeBlock(byte[]buffer, int offset, long size) {

        if (file == null) {
            return false;
        }

        try {
            // offset only positions the file; the bytes always come from the start of buffer, and
            // writing past the end extends the file.
            file.seek(offset);
            file.write(buffer, 0, (int)size);
            return true;
        }
        catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }

}
