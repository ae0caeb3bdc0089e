/*
 * Bridges the PDF library's security callback to RmsDocumentManager, whose session does the actual
 * cipher work. Decryption collects a stream's ciphertext in the ByteArrayOutputStream that
 * startDecryptor creates, decryptData appends each chunk to it, and finishDecryptor decrypts the
 * whole buffer at once. Encryption takes two steps: getEncryptedSize encrypts the data and caches
 * the result in pdfCache, then encryptData copies that cache out, so the two calls must come in
 * that order. For types 0 and 2 the plaintext carries a 4-byte length prefix, added on encrypt and
 * stripped on decrypt.
 */
package com.zaltero.sdk.rights;

import com.zaltero.sdk.pdf.RMSSecurityCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

class RmsDecryptCallback extends RMSSecurityCallback {
    private RmsDocumentManager owner;

    public RmsDecryptCallback(RmsDocumentManager owner) {
        this.owner = owner;
    }

    @Override
    public Object createContext(String filterName, String docId, String publishingLicence) {
        return 123;
    }

    @Override
    public void release() {
    }

    @Override
    public boolean releaseContext(Object context) {
        return true;
    }

    @Override
    public boolean encryptData(Object context, int type, int objnum, byte[] src, byte[] dest) {
        boolean ret = false;
        if (src != null && src.length != 0) {
            // dest must be exactly the length getEncryptedSize reported; on a mismatch this
            // returns false and leaves the cache in place.
            if (pdfCache == null || pdfCache.length == 0 || dest.length != pdfCache.length)
                return false;

            System.arraycopy(pdfCache, 0, dest, 0, dest.length);
            // Clearing the cache lets each ciphertext be copied out once, so a second call without
            // a new getEncryptedSize returns false.
            pdfCache = null;
            ret = true;
        }

        return ret;
    }

    @Override
    public byte[] decryptData(Object context, byte[] src) {
        // Always returns null, because chunks are only accumulated here and the clear text is
        // produced later in finishDecryptor.
        if (src != null && src.length != 0) {
            try {
                ((ByteArrayOutputStream) context).write(src);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    @Override
    public int getCipher(Object context) {
        return 0;
    }

    @Override
    public byte[] getEncryptKey(Object context) {
        return null;
    }

    @Override
    public boolean isOwner(Object proof) {
        return owner.isOwner();
    }

    @Override
    public int getUserPermissions(Object context, int dwOrigPermissions) {
        return owner.getPdfPermissions();
    }

    @Override
    public int getEncryptedSize(Object context, int type, int rcount, byte[] data) {
        int ret = 0;
        if (data != null && data.length != 0) {
            byte[] encrypt = null;
            if (owner.getType2() == 0 || owner.getType2() == 2) {
                // Microsoft types carry a 4-byte length prefix
                byte[] all = new byte[data.length + 4];
                // For 10 bytes of data, all is 14 bytes long: the prefix encoding 10 sits in bytes
                // 0 to 3 and the data starts at offset 4.
                byte[] size = FileUtils.intToBytes(data.length);
                all[0] = size[0];
                all[1] = size[1];
                all[2] = size[2];
                all[3] = size[3];
                System.arraycopy(data, 0, all, 4, data.length);
                encrypt = owner.encryptBytes(all);
            } else {
                if (owner.getType2() == 1 || owner.getType2() == 3)
                    encrypt = owner.encryptBytes(data);
            }

            // The returned size is the ciphertext length, with the prefix included for types 0 and
            // 2, and encryptData must receive a dest of exactly that length.
            pdfCache = new byte[encrypt.length];
            System.arraycopy(encrypt, 0, pdfCache, 0, pdfCache.length);
            ret = encrypt.length;
        }

        return ret;
    }

    @Override
    public int getDecryptedSize(Object context, int rcount) {
        // Reports the ciphertext count as the decrypted size, because the real length is only
        // known in finishDecryptor.
        return rcount;
    }


    private byte[] pdfCache;

    @Override
    public Object startDecryptor(Object context, int type, int objnum) {
        return new ByteArrayOutputStream();
    }

    @Override
    public byte[] finishDecryptor(Object context) {
        // context must be the stream returned by startDecryptor.
        byte[] contexts = ((ByteArrayOutputStream) context).toByteArray();
        byte[] result = null;
        byte[] rst = owner.decryptBytes(contexts);
        try {
            ((ByteArrayOutputStream) context).close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (rst == null || rst.length == 0) {
            return null;
        }

        if (owner.getType2() == 0 || owner.getType2() == 2) {
            byte[] size =  { rst[0], rst[1], rst[2], rst[3] };
            int len = FileUtils.bytesToInt(size);
            // With a 20-byte rst and a prefix of 10, cacheLen is 16 and only the first 10 bytes
            // are returned. A prefix of 16 returns all 16, and a prefix above 16 gives null.
            if (len >= 0 && len <= rst.length - 4) {
                int cacheLen = rst.length - 4;
                if (cacheLen > 0) {
                    result = new byte[cacheLen];
                    System.arraycopy(rst, 4, result, 0, cacheLen);
                    if (cacheLen - len > 0) {
                        byte[] cache = new byte[len];
                        System.arraycopy(result, 0, cache, 0, len);
                        return cache;
                    }
                }
            }
        } else {
            if (owner.getType2() == 1 || owner.getType2() == 3)
                return rst;
        }

        return result;
    }

    @Override
    public int getSecurityType() {
        return 5;
    }
}
