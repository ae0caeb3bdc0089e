/*
 * Wraps a native connected-document object and its client-description struct in Java classes that
 * each hold a raw native address in swigCPtr. Every instance method passes that address, plus the
 * wrapper itself, to a static native in ConnectedPDFModuleJNI, so the data lives on the native
 * side. The Java objects only track the address and whether they own it. Objects built by the
 * public constructors own their native object and free it through delete(), which finalize() also
 * calls. Once delete() has run, the address is 0 and later calls pass 0 to the native layer.
 */
package com.zaltero.sdk.addon;

import com.zaltero.sdk.common.Base;
import com.zaltero.sdk.common.fxcrt.FileReaderCallback;
import com.zaltero.sdk.common.fxcrt.FileWriterCallback;
import com.zaltero.sdk.pdf.PDFDoc;

public class ConnectedPDF extends Base {
    /**
     * Address of the native object as this class's own type. The constructor hands Base a
     * converted address from ConnectedPDF_SWIGUpcast, so the two may differ, and delete() clears
     * this copy before handing on to Base.
     */
    private transient long swigCPtr;

    /**
     * Adopts an existing native address. cMemoryOwn true means this wrapper frees the object in
     * delete(); false leaves the freeing to someone else.
     */
    public ConnectedPDF(long cPtr, boolean cMemoryOwn) {
        super(ConnectedPDFModuleJNI.ConnectedPDF_SWIGUpcast(cPtr), cMemoryOwn);
        this.swigCPtr = cPtr;
    }

    /**
     * Holds device and product strings on the native side. It does not extend Base and manages its
     * single address and ownership flag by itself.
     */
    public static class ClientInfo {
        protected transient boolean swigCMemOwn;
        private transient long swigCPtr;

        public ClientInfo(long cPtr, boolean cMemoryOwn) {
            this.swigCMemOwn = cMemoryOwn;
            this.swigCPtr = cPtr;
        }

        public ClientInfo() {
            // Allocates a fresh native struct and takes ownership of it, so delete() or
            // finalization releases it.
            this(ConnectedPDFModuleJNI.new_ConnectedPDF_ClientInfo(), true);
        }

        public static long getCPtr(ClientInfo clientInfo) {
            // A null argument yields 0, which the native call then receives in place of an
            // address.
            return clientInfo == null ? 0 : clientInfo.swigCPtr;
        }

        public synchronized void delete() {
            long cPtr = this.swigCPtr;
            if (cPtr != 0) {
                // Ownership is cleared before the native free, so a second delete() or a later
                // finalize() skips the free and the struct is released only once by this wrapper.
                if (this.swigCMemOwn) {
                    this.swigCMemOwn = false;
                    ConnectedPDFModuleJNI.delete_ConnectedPDF_ClientInfo(cPtr);
                }
                this.swigCPtr = 0;
            }
        }

        @Override
        public void finalize() {
            delete();
        }

        public void setDevice_id(String str) {
            // Each setter and getter crosses into native code and no copy of the string is kept in
            // Java, so the values live only in the native struct.
            ConnectedPDFModuleJNI.ConnectedPDF_ClientInfo_device_id_set(this.swigCPtr, this, str);
        }

        public String getDevice_id() {
            return ConnectedPDFModuleJNI.ConnectedPDF_ClientInfo_device_id_get(this.swigCPtr, this);
        }

        public void setDevice_name(String str) {
            ConnectedPDFModuleJNI.ConnectedPDF_ClientInfo_device_name_set(this.swigCPtr, this, str);
        }

        public String getDevice_name() {
            return ConnectedPDFModuleJNI.ConnectedPDF_ClientInfo_device_name_get(this.swigCPtr, this);
        }

        public void setDevice_model(String str) {
            ConnectedPDFModuleJNI.ConnectedPDF_ClientInfo_device_model_set(this.swigCPtr, this, str);
        }

        public String getDevice_model() {
            return ConnectedPDFModuleJNI.ConnectedPDF_ClientInfo_device_model_get(this.swigCPtr, this);
        }

        public void setProduct_name(String str) {
            ConnectedPDFModuleJNI.ConnectedPDF_ClientInfo_product_name_set(this.swigCPtr, this, str);
        }

        public String getProduct_name() {
            return ConnectedPDFModuleJNI.ConnectedPDF_ClientInfo_product_name_get(this.swigCPtr, this);
        }

        public void setProduct_version(String str) {
            ConnectedPDFModuleJNI.ConnectedPDF_ClientInfo_product_version_set(this.swigCPtr, this, str);
        }

        public String getProduct_version() {
            return ConnectedPDFModuleJNI.ConnectedPDF_ClientInfo_product_version_get(this.swigCPtr, this);
        }

        public void setProduct_vendor(String str) {
            ConnectedPDFModuleJNI.ConnectedPDF_ClientInfo_product_vendor_set(this.swigCPtr, this, str);
        }

        public String getProduct_vendor() {
            return ConnectedPDFModuleJNI.ConnectedPDF_ClientInfo_product_vendor_get(this.swigCPtr, this);
        }

        public void setProduct_language(String str) {
            ConnectedPDFModuleJNI.ConnectedPDF_ClientInfo_product_language_set(this.swigCPtr, this, str);
        }

        public String getProduct_language() {
            return ConnectedPDFModuleJNI.ConnectedPDF_ClientInfo_product_language_get(this.swigCPtr, this);
        }

        public void setMac_address(String str) {
            ConnectedPDFModuleJNI.ConnectedPDF_ClientInfo_mac_address_set(this.swigCPtr, this, str);
        }

        public String getMac_address() {
            return ConnectedPDFModuleJNI.ConnectedPDF_ClientInfo_mac_address_get(this.swigCPtr, this);
        }

        public void setOs(String str) {
            ConnectedPDFModuleJNI.ConnectedPDF_ClientInfo_os_set(this.swigCPtr, this, str);
        }

        public String getOs() {
            return ConnectedPDFModuleJNI.ConnectedPDF_ClientInfo_os_get(this.swigCPtr, this);
        }
    }

    /**
     * Static overload, callable without an instance; the string is the only argument passed down.
     */
    public static String getDocURI(String str) {
        return ConnectedPDFModuleJNI.ConnectedPDF_getDocURI__SWIG_0(str);
    }

    public int convertToCDRM(String str, String str2, String str3) {
        // Passing this alongside the address keeps the wrapper reachable for the length of the
        // native call, so finalization cannot free the object mid-call.
        return ConnectedPDFModuleJNI.ConnectedPDF_convertToCDRM__SWIG_0(this.swigCPtr, this, str, str2, str3);
    }

    public boolean saveAs(String str) {
        return ConnectedPDFModuleJNI.ConnectedPDF_saveAs__SWIG_0(this.swigCPtr, this, str);
    }

    public int convertToCDRM(String str, FileReaderCallback fileReaderCallback, String str2) {
        // Same operation as the three-string overload, but the second argument is a reader
        // callback instead of a string. Both its address and the Java object go down, and the
        // object reference keeps the callback alive during the call.
        return ConnectedPDFModuleJNI.ConnectedPDF_convertToCDRM__SWIG_1(this.swigCPtr, this, str, FileReaderCallback.getCPtr(fileReaderCallback), fileReaderCallback, str2);
    }

    public String getDocURI() {
        return ConnectedPDFModuleJNI.ConnectedPDF_getDocURI__SWIG_1(this.swigCPtr, this);
    }

    public boolean saveAs(FileWriterCallback fileWriterCallback) {
        // Writer-callback counterpart of saveAs(String); a null callback is passed as address 0.
        return ConnectedPDFModuleJNI.ConnectedPDF_saveAs__SWIG_1(this.swigCPtr, this, FileWriterCallback.getCPtr(fileWriterCallback), fileWriterCallback);
    }

    public ConnectedPDF(String str, String str2, String str3, String str4) {
        this(ConnectedPDFModuleJNI.new_ConnectedPDF__SWIG_0(str, str2, str3, str4), true);
    }

    public ConnectedPDF(String str, String str2, String str3, FileReaderCallback fileReaderCallback) {
        this(ConnectedPDFModuleJNI.new_ConnectedPDF__SWIG_1(str, str2, str3, FileReaderCallback.getCPtr(fileReaderCallback), fileReaderCallback), true);
    }

    public ConnectedPDF(String str, String str2, String str3, PDFDoc pdfDoc) {
        this(ConnectedPDFModuleJNI.new_ConnectedPDF__SWIG_2(str, str2, str3, PDFDoc.getCPtr(pdfDoc), pdfDoc), true);
    }

    public ConnectedPDF(ConnectedPDF connectedPDF) {
        // Asks the native side for a new object built from the given one's address, and this
        // wrapper owns the result independently of the source; a null argument passes address 0.
        this(ConnectedPDFModuleJNI.new_ConnectedPDF__SWIG_3(getCPtr(connectedPDF), connectedPDF), true);
    }

    public static long getCPtr(ConnectedPDF connectedPDF) {
        return connectedPDF == null ? 0 : connectedPDF.swigCPtr;
    }

    public static String getClientIDFromServer(String str, ClientInfo clientInfo) {
        // The ClientInfo goes down both by address and as an object; a null ClientInfo sends
        // address 0.
        return ConnectedPDFModuleJNI.ConnectedPDF_getClientIDFromServer(str, ClientInfo.getCPtr(clientInfo), clientInfo);
    }

    public static String getUserTokenFromServer(String str, String str2, byte[] bytes) {
        // The byte array is handed to native code as is, with no copy made in Java first.
        return ConnectedPDFModuleJNI.ConnectedPDF_getUserTokenFromServer(str, str2, bytes);
    }

    public int convertToCPDF(String str, String str2) {
        return ConnectedPDFModuleJNI.ConnectedPDF_convertToCPDF(this.swigCPtr, this, str, str2);
    }

    @Override
    public synchronized void delete() {
        long cPtr = this.swigCPtr;
        if (cPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                // Frees the native object only when this wrapper owns it; a non-owning wrapper
                // just forgets the address.
                ConnectedPDFModuleJNI.delete_ConnectedPDF(cPtr);
            }
            this.swigCPtr = 0;
        }
        // Runs even when this class's address was already 0, so Base's own delete logic always
        // gets its turn.
        super.delete();
    }

    @Override
    public void finalize() {
        // Lets the garbage collector release an owned native object that was never deleted. After
        // an explicit delete() this class finds address 0 and skips its own free.
        delete();
    }

    public String getACL() {
        return ConnectedPDFModuleJNI.ConnectedPDF_getACL(this.swigCPtr, this);
    }

    public String getContentKey() {
        return ConnectedPDFModuleJNI.ConnectedPDF_getContentKey(this.swigCPtr, this);
    }

    public PDFDoc getDocument() {
        // Each call wraps the returned address in a new PDFDoc marked as owning it, so every
        // returned PDFDoc has its own delete() to run.
        return new PDFDoc(ConnectedPDFModuleJNI.ConnectedPDF_getDocument(this.swigCPtr, this), true);
    }

    public String getEndpoint() {
        return ConnectedPDFModuleJNI.ConnectedPDF_getEndpoint(this.swigCPtr, this);
    }

    public String getOwnerEmail() {
        return ConnectedPDFModuleJNI.ConnectedPDF_getOwnerEmail(this.swigCPtr, this);
    }

    public String getOwnerName() {
        return ConnectedPDFModuleJNI.ConnectedPDF_getOwnerName(this.swigCPtr, this);
    }

    public String getUserToken() {
        return ConnectedPDFModuleJNI.ConnectedPDF_getUserToken(this.swigCPtr, this);
    }

    public String getVersionID() {
        return ConnectedPDFModuleJNI.ConnectedPDF_getVersionID(this.swigCPtr, this);
    }

    public boolean isCDRM() {
        return ConnectedPDFModuleJNI.ConnectedPDF_isCDRM(this.swigCPtr, this);
    }

    public boolean isCPDF() {
        return ConnectedPDFModuleJNI.ConnectedPDF_isCPDF(this.swigCPtr, this);
    }

    public boolean isEmpty() {
        return ConnectedPDFModuleJNI.ConnectedPDF_isEmpty(this.swigCPtr, this);
    }

    public boolean isOwner() {
        return ConnectedPDFModuleJNI.ConnectedPDF_isOwner(this.swigCPtr, this);
    }

    public String refreshVersionID() {
        return ConnectedPDFModuleJNI.ConnectedPDF_refreshVersionID(this.swigCPtr, this);
    }

    public int removeCDRM() {
        return ConnectedPDFModuleJNI.ConnectedPDF_removeCDRM(this.swigCPtr, this);
    }

    public int setACL(String str) {
        // The native int result is returned unchanged, with no checking on the Java side.
        return ConnectedPDFModuleJNI.ConnectedPDF_setACL(this.swigCPtr, this, str);
    }

    public void setUserToken(String str) {
        ConnectedPDFModuleJNI.ConnectedPDF_setUserToken(this.swigCPtr, this, str);
    }
}
