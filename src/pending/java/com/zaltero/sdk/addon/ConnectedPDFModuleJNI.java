/*
 * Declares the static native entry points the wrapper classes call: one per constructor,
 * destructor, field accessor and operation. Instance calls take the raw address first and the Java
 * wrapper second, while static operations take only their values. new_* functions return the
 * address of a native object that a wrapper adopts with ownership, and delete_* functions free
 * one. No state is kept here and every call goes straight to native code. If no native
 * implementation is linked, a call throws UnsatisfiedLinkError.
 */
package com.zaltero.sdk.addon;

import com.zaltero.sdk.addon.ConnectedPDF.ClientInfo;
import com.zaltero.sdk.common.fxcrt.FileReaderCallback;
import com.zaltero.sdk.common.fxcrt.FileWriterCallback;
import com.zaltero.sdk.pdf.PDFDoc;

public class ConnectedPDFModuleJNI {
    /**
     * Accessor pairs for ClientInfo fields: each get returns one field as a String and each set
     * writes one. The ClientInfo argument is the wrapper that holds cPtr.
     */
    public static final native String ConnectedPDF_ClientInfo_device_id_get(long cPtr, ClientInfo clientInfo);

    public static final native void ConnectedPDF_ClientInfo_device_id_set(long cPtr, ClientInfo clientInfo, String str);

    public static final native String ConnectedPDF_ClientInfo_device_model_get(long cPtr, ClientInfo clientInfo);

    public static final native void ConnectedPDF_ClientInfo_device_model_set(long cPtr, ClientInfo clientInfo, String str);

    public static final native String ConnectedPDF_ClientInfo_device_name_get(long cPtr, ClientInfo clientInfo);

    public static final native void ConnectedPDF_ClientInfo_device_name_set(long cPtr, ClientInfo clientInfo, String str);

    public static final native String ConnectedPDF_ClientInfo_mac_address_get(long cPtr, ClientInfo clientInfo);

    public static final native void ConnectedPDF_ClientInfo_mac_address_set(long cPtr, ClientInfo clientInfo, String str);

    public static final native String ConnectedPDF_ClientInfo_os_get(long cPtr, ClientInfo clientInfo);

    public static final native void ConnectedPDF_ClientInfo_os_set(long cPtr, ClientInfo clientInfo, String str);

    public static final native String ConnectedPDF_ClientInfo_product_language_get(long cPtr, ClientInfo clientInfo);

    public static final native void ConnectedPDF_ClientInfo_product_language_set(long cPtr, ClientInfo clientInfo, String str);

    public static final native String ConnectedPDF_ClientInfo_product_name_get(long cPtr, ClientInfo clientInfo);

    public static final native void ConnectedPDF_ClientInfo_product_name_set(long cPtr, ClientInfo clientInfo, String str);

    public static final native String ConnectedPDF_ClientInfo_product_vendor_get(long cPtr, ClientInfo clientInfo);

    public static final native void ConnectedPDF_ClientInfo_product_vendor_set(long cPtr, ClientInfo clientInfo, String str);

    public static final native String ConnectedPDF_ClientInfo_product_version_get(long cPtr, ClientInfo clientInfo);

    public static final native void ConnectedPDF_ClientInfo_product_version_set(long cPtr, ClientInfo clientInfo, String str);

    /**
     * Converts a ConnectedPDF address into the address Base stores; it is called from the
     * ConnectedPDF constructor.
     */
    public static final native long ConnectedPDF_SWIGUpcast(long cPtr);

    public static final native int ConnectedPDF_convertToCDRM__SWIG_0(long cPtr, ConnectedPDF connectedPDF, String str, String str2, String str3);

    /**
     * Callback variant: callbackCPtr is the callback's native address, which is 0 for a null
     * callback. The object reference keeps the callback reachable during the call.
     */
    public static final native int ConnectedPDF_convertToCDRM__SWIG_1(long cPtr, ConnectedPDF connectedPDF, String str, long callbackCPtr, FileReaderCallback fileReaderCallback, String str2);

    public static final native int ConnectedPDF_convertToCPDF(long cPtr, ConnectedPDF connectedPDF, String str, String str2);

    public static final native String ConnectedPDF_getACL(long cPtr, ConnectedPDF connectedPDF);

    /**
     * Static calls carry no ConnectedPDF address; this one takes the ClientInfo address and
     * wrapper instead.
     */
    public static final native String ConnectedPDF_getClientIDFromServer(String str, long cPtr, ClientInfo clientInfo);

    public static final native String ConnectedPDF_getContentKey(long cPtr, ConnectedPDF connectedPDF);

    public static final native String ConnectedPDF_getDocURI__SWIG_0(String str);

    public static final native String ConnectedPDF_getDocURI__SWIG_1(long cPtr, ConnectedPDF connectedPDF);

    /**
     * Returns a raw address, which the caller wraps in an owning PDFDoc.
     */
    public static final native long ConnectedPDF_getDocument(long cPtr, ConnectedPDF connectedPDF);

    public static final native String ConnectedPDF_getEndpoint(long cPtr, ConnectedPDF connectedPDF);

    public static final native String ConnectedPDF_getOwnerEmail(long cPtr, ConnectedPDF connectedPDF);

    public static final native String ConnectedPDF_getOwnerName(long cPtr, ConnectedPDF connectedPDF);

    public static final native String ConnectedPDF_getUserToken(long cPtr, ConnectedPDF connectedPDF);

    /**
     * The byte array reaches native code as a Java array reference.
     */
    public static final native String ConnectedPDF_getUserTokenFromServer(String str, String str2, byte[] bytes);

    public static final native String ConnectedPDF_getVersionID(long cPtr, ConnectedPDF connectedPDF);

    public static final native boolean ConnectedPDF_isCDRM(long cPtr, ConnectedPDF connectedPDF);

    public static final native boolean ConnectedPDF_isCPDF(long cPtr, ConnectedPDF connectedPDF);

    public static final native boolean ConnectedPDF_isEmpty(long cPtr, ConnectedPDF connectedPDF);

    public static final native boolean ConnectedPDF_isOwner(long cPtr, ConnectedPDF connectedPDF);

    public static final native String ConnectedPDF_refreshVersionID(long cPtr, ConnectedPDF connectedPDF);

    public static final native int ConnectedPDF_removeCDRM(long cPtr, ConnectedPDF connectedPDF);

    public static final native boolean ConnectedPDF_saveAs__SWIG_0(long cPtr, ConnectedPDF connectedPDF, String str);

    /**
     * Writer-callback counterpart of saveAs__SWIG_0, using the same address-plus-object convention
     * as the reader variants.
     */
    public static final native boolean ConnectedPDF_saveAs__SWIG_1(long cPtr, ConnectedPDF connectedPDF, long callbackCPtr, FileWriterCallback fileWriterCallback);

    public static final native int ConnectedPDF_setACL(long cPtr, ConnectedPDF connectedPDF, String str);

    public static final native void ConnectedPDF_setUserToken(long cPtr, ConnectedPDF connectedPDF, String str);

    /**
     * Frees the native object at cPtr. Wrappers call this only while they own the object and zero
     * their address afterwards, so a single wrapper frees its address at most once.
     */
    public static final native void delete_ConnectedPDF(long cPtr);

    public static final native void delete_ConnectedPDF_ClientInfo(long cPtr);

    /**
     * Allocates a ClientInfo struct and returns its address, which the no-argument ClientInfo
     * constructor adopts as owner.
     */
    public static final native long new_ConnectedPDF_ClientInfo();

    public static final native long new_ConnectedPDF__SWIG_0(String str, String str2, String str3, String str4);

    public static final native long new_ConnectedPDF__SWIG_1(String str, String str2, String str3, long callbackCPtr, FileReaderCallback fileReaderCallback);

    /**
     * Takes the PDFDoc both by address and as an object, with address 0 for null.
     */
    public static final native long new_ConnectedPDF__SWIG_2(String str, String str2, String str3, long docCPtr, PDFDoc pdfDoc);

    /**
     * Copy variant: cPtr is the source object's address from getCPtr, so it is 0 when the source
     * is null.
     */
    public static final native long new_ConnectedPDF__SWIG_3(long cPtr, ConnectedPDF connectedPDF);
}
