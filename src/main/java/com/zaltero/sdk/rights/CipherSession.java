/*
 * Mutable holder pairing a byte array with an offset and a length, both starting at 0.
 */
package com.zaltero.sdk.rights;

class CipherSession {
    public int length = 0;
    public int offset = 0;
    public byte []data;

    public CipherSession() {}
}
