/*
 * Serves read-only blocks from either an in-memory copy of a byte array or a file opened for
 * reading, with the visible size capped at a limit. getSize sets the bounds that readBlock checks,
 * so data beyond the limit is never read. release drops both sources, after which the size is 0
 * and reads fail.
 */
package com.zaltero.sdk.rights;

import com.zaltero.sdk.common.fxcrt.FileReaderCallback;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

class WrapperStream extends FileReaderCallback {

    private byte[] data;
    private RandomAccessFile file;
    private int limit;

    public WrapperStream(byte[] data, int limit) {
        this.limit = limit;
        // Copied so later changes to the caller's array do not show through.
        this.data = new byte[data.length];
        System.arraycopy(data, 0, this.data, 0, data.length);
    }

    public WrapperStream(String path, int limit) {
        this.limit = limit;
        try {
            file = new RandomAccessFile(path, "r");
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getSize() {

        int size = 0;

        // An array source wins over a file, and an unreadable file length counts as 0.
        if (data != null) {
            size = data.length;
        }
        else if (file != null) {
            try {
                size = (int)file.length();
            }
            catch (IOException e) {
            }
        }

        // The reported size never exceeds the configured limit
        return (limit <= size) ? limit : size;
    }

    @Override
    public boolean readBlock(byte[] buffer, int offset, long size) {

        int sizeV = getSize();
        // Example: 100 bytes with limit 64 give size 64; offset 60 with size 4 passes, while size
        // 5 fails because 65 > 64.
        if (offset < 0 || offset >= sizeV || size <= 0 || size > sizeV || offset + size > sizeV) {
            return false;
        }

        if (data == null && file == null) {
            return false;
        }

        if (data != null) {
            // Bytes always land at the start of buffer; offset only selects the source position.
            System.arraycopy(data, offset, buffer, 0, (int)size);
        }
        else
        if (file != null) {
            try {
                file.seek(offset);
                file.read(buffer, 0, (int)size);
            }
            catch (IOException e) {
                return false;
            }
        }

        return true;
    }

    @Override
    public void release() {

        data = null;

        if (file != null) {
            try {
                file.close();
                file = null;
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
