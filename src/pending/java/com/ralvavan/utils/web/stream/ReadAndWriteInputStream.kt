package com.ralvavan.utils.web.stream

import com.ralvavan.io.FileExt
import com.ralvavan.io.lock
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FilterInputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.concurrent.ConcurrentHashMap

/**
 * This class is used to be able to wrap a `InputStream` and to write downloaded data, contained in the `InputStream`, in a file.
 *
 * @param in [InputStream] to be wrapped.
 *
 * @param path Path where the data will be copied.
 */
class ReadAndWriteInputStream @Throws(IOException::class) constructor(`in`: InputStream, val path: String) : FilterInputStream(`in`) {

    // Used for copyInternalInputStream without copy it several times. Usable only once
    // since this attribute is set to true the first time
    private var firstInit = false

    var length : Long = 0
        private set

    init {
        copyInternalInputStream()
    }


    @Throws(FileNotFoundException::class)
    private fun copyInternalInputStream() {
        if (firstInit == false) {
            firstInit = true
            FileExt(path).lock {
                val fileExt = this
                fileExt.useTmp { tmp ->
                    val output = tmp.outputStream()
                    val self = this@ReadAndWriteInputStream

                    // This try/catch is used to know if the download was done or not (SocketException)
                    try {
                        // Fills the temporary file first; the target file at path is created and
                        // filled only after the whole stream was read without an exception.
                        self.copyTo(output)
                        output.close()
                        fileExt.createNewFile()
                        tmp.copyTo(fileExt)
                    } catch (e: Exception) {
                        // Any exception during the copy removes the target file, so a partial
                        // download is never left at path.
                        if (fileExt.exists()) {
                            fileExt.delete()
                        }
                    }
                }
            }
            // Once the copy attempt ends, reads come from the file at path instead of the wrapped
            // stream, so the caller reads the saved copy.
            `in`.close()
            `in` = FileInputStream(path)
        }
    }

    @Throws(IOException::class)
    override fun close() {
        super.close()
    }

    fun copyTo(out: OutputStream, bufferSize: Int = DEFAULT_BUFFER_SIZE): Long
    {
        var bytesCopied: Long = 0
        val buffer = ByteArray(bufferSize)
        // Reads through super.read so the bytes come from the wrapped stream directly; a return of
        // -1 ends the loop.
        var bytes = super.read(buffer)
        while (bytes >= 0) {
            out.write(buffer, 0, bytes)
            bytesCopied += bytes
            // Progress is published by path after every buffer, so another thread can read the
            // running byte count from the shared map.
            InputStreamProcessingMap.put(path, bytesCopied)
            bytes = super.read(buffer)
        }
        return bytesCopied
    }

    /**
     * Number of bytes copied so far, by path, used to follow the progress of the copy
     */
    companion object InputStreamProcessingMap : ConcurrentHashMap<String, Long>()
}
