package com.zaltero.sdk.rights;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.SdkSettings;
import com.zaltero.sdk.common.Codec;
import com.zaltero.sdk.common.Library;
import com.zaltero.sdk.common.Progressive;
import com.zaltero.sdk.common.fxcrt.FileReaderCallback;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.sdk.pdf.PayLoadData;
import com.zaltero.sdk.pdf.RMSSecurityCallback;
import com.zaltero.sdk.pdf.objects.PDFDictionary;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.UUID;

/**
 * Helps operate and save PDF files protected by Zaltero RMS or Microsoft IRM services
 * (encryption, decryption and other operations).
 */
public class RmsDocumentManager {
    private int handle;
    private int permissions;
    private int ownerFlag;
    private int type;
    private String filterName;
    private String dataFieldName;
    private int userPermissions;
    private String cachedName = "";
    private PDFDoc document;
    private RmsSessionManager engine;
    private boolean opened = false;
    private String decryptedPath = "";
    private SdkSettings settings;
    private RMSSecurityCallback callback = null;

    public RmsDocumentManager(PDFViewCtrl pdfViewCtrl){
        this.engine = new RmsSessionManager(pdfViewCtrl.getContext(), pdfViewCtrl, this);
        pdfViewCtrl.registerActivityResultListener(engine.getActivityResultListener());
    }

    public int getType2(){
        return this.type;
    }
    
    public RmsSessionManager getEngine(){
        return engine;
    }

    /**
     * Get the RMS rights granted for the document.
     * @return The RMS rights.
     */
    public int getPermissions(){
        return this.permissions;
    }

    /**
     * Whether has the privilege of document owner.
     * @return If true, means has privileges of the document owner.
     */
    public boolean isOwner(){
        return (this.permissions & 1) != 0;
    }

    /**
     * Maps the RMS rights to PDF permission flags; -1 grants all permissions.
     */
    public int getPdfPermissions() {
        int ret;
        if ((permissions & 1) != 0) {
            return -1;
        }
        if (permissions == 2) {
            return 0;
        }

        ret = 0;
        if ((permissions & 8) != 0) {
            ret |= 1320;
        }

        if ((permissions & 0x10) != 0) {
            ret |= 0x210;
        }

        if ((permissions & 4) != 0) {
            ret |= 0x804;
        }

        return permissions & 0xffff | ret;
    }

    /**
     * Whether a PPDF file has been handed to downloadPpdf.
     * @return If true, a PPDF file has been handed to downloadPpdf.
     */
    public boolean isOpened(){
        return this.opened;
    }
    /**
     * After opening the PDF file already protected by RMS, this method will return the decrypted file path.
     * @return Decrypted path.
     */
    public String getDecryptedPath(){
        return decryptedPath;
    }

    /**
     * Keeps its own PDFDoc built from the argument; close deletes it.
     */
    public void setDocument(PDFDoc document) {
        this.document = new PDFDoc(document);
    }

    /**
     * Ends the session opened by initKey.
     * @return Value reported by the session manager.
     */
    public int getContextSize() {
        return engine.endSession(handle);
    }

    /**
     * Releases the security callback, the session, the copied document and the cached decrypted file.
     */
    public void close(){
        if (callback != null) {
            Library.unregisterSecurityCallback(filterName);
            callback = null;
        }
        if (!opened) {
            getContextSize();
        }

        if (document != null) {
            document.delete();
            document = null;
        }

        // A length of at least 2 is required, so an empty path never reaches deletePath.
        if (decryptedPath != null && decryptedPath.length() > 1) {
            FileUtils.deletePath(decryptedPath);
        }
    }

    /**
     * @return 1 for wrapper types, 2 for payload types, else 0.
     */
    public int getPayloadKind(){
        if (type == 0 || type == 1) {
            return 1;
        }else if (type == 3 || type == 2) {
            return 2;
        }else{
            return 0;
        }
    }


    /**
     * Get the settings store.
     * @return settings.
     */
    public SdkSettings getSettings() {
        return settings;
    }

    /**
     * Set the settings store.
     * @param settings Settings store.
     */
    public void setSettings(SdkSettings settings) {
        this.settings = settings;
    }

    /**
     * Get current user mailbox.
     * @return Current user mailbox.
     */
    public String getEmail() {
        if (settings != null)
            return settings.getString("Settings", "RMS_EMAIL_KEY", "");
        return "";
    }

    /**
     * Set the mailbox of the current user.
     * @param email Current user mailbox.
     */
    public void setEmail(String email) {
        if (settings != null)
            settings.setString("Settings", "RMS_EMAIL_KEY", email);
    }

    /**
     * Remembers the cache path in decryptedPath, which close deletes later. Returns null when no
     * cache path is available.
     */
    public String decryptPath(String path) {
            decryptedPath = engine.getHashedCacheFilePath(path, true);
            if (FileUtils.isEmpty(decryptedPath)) {
                return null;
            }
        return decryptedPath;
    }

    /**
     * Same as decryptPath, but uses the plain cache path instead of the hashed one.
     */
    public String encryptPath(String path) {
            decryptedPath = engine.getCacheFilePath(path, true);
            if (FileUtils.isEmpty(decryptedPath)) {
                return null;
            }
        return decryptedPath;
    }

    /**
     * Detects the RMS type of the document.
     * @return 0 or 2 for Microsoft IRM, 1 or 3 for Zaltero RMS, -1 if none.
     */
    public static int detectRmsType(PDFDoc doc) {
        try {
            int wrapperType = doc.getWrapperType();
            if (wrapperType == 2) {
                String type = doc.getPayLoadData().getCrypto_filter();
                if (type.equalsIgnoreCase("MicrosoftIRMServices")) {
                    return 2;
                }

                if (type.equalsIgnoreCase("ZalteroRMS")
                        || type.equalsIgnoreCase("ZalteroRMSV2")) {
                    return 3;
                }
                return -1;
            }

            if (wrapperType == 1) {
                String type = doc.getWrapperData().getType();
                if (type.equalsIgnoreCase("MicrosoftIRMServices")) {
                    return 0;
                }
                if (type.equalsIgnoreCase("ZalteroRMS")
                        || type.equalsIgnoreCase("ZalteroRMSV2")) {
                    return 1;
                }
                return -1;
            }

            if (isZalteroRms(doc, null)) {
                int version = getRmsVersion(doc);
                if (version >= 4) {
                    return 3;
                }
                return 1;
            } else if (isMicrosoftIrms(doc, null)) {
                int version = getRmsVersion(doc);
                if (version >= 2) {
                    return 2;
                }
                return 0;
            }
        } catch (PDFException e) {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * This method is used to determine whether the PDF file is protected by the Zaltero RMS service.
     * @param document PDF document.
     * @param subFilter  Required SubFilter value, or null to check only the filter.
     * @return If true, means rms filter.
     */
    public static boolean isZalteroRms(PDFDoc document, String subFilter) {
        try {
            PDFDictionary encryptDict = document.getEncryptDict();
            if (encryptDict == null) {
                return false;
            }

            // Filter is compared case-insensitively. SubFilter is only read when a subFilter is
            // requested.
            String filter = encryptDict.getElement("Filter").getString();
            if (filter.equalsIgnoreCase("ZalteroRMS")) {
                return subFilter == null || encryptDict.getElement("SubFilter").getString().equalsIgnoreCase(subFilter);
            }
        } catch (PDFException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * This method is used to determine whether the PDF file is protected by the Microsoft IRM service.
     * @param document PDF document.
     * @param subFilter  Required SubFilter value, or null to check only the filter.
     * @return If true, means rms filter.
     */
    public static boolean isMicrosoftIrms(PDFDoc document, String subFilter) {
        try {
            PDFDictionary encryptDict = document.getEncryptDict();
            if (encryptDict == null) {
                return false;
            }

            String filter = encryptDict.getElement("Filter").getString();
            if (filter.equalsIgnoreCase("MicrosoftIRMServices")) {
                return subFilter == null || encryptDict.getElement("SubFilter").getString().equalsIgnoreCase(subFilter);
            }
        } catch (PDFException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Get the RMS version of the file.
     * @param document PDF document.
     * @return  The IRM version from the encrypt dictionary, or 0.
     */
    public static int getRmsVersion(PDFDoc document) {
        try {
            PDFDictionary encryptDict = document.getEncryptDict();
            if (encryptDict == null) {
                return 0;
            }

            String filter = encryptDict.getElement("Filter").getString();
            if (filter.equalsIgnoreCase("MicrosoftIRMServices")) {
                return encryptDict.getElement("MicrosoftIRMVersion").getInteger();
            }

            if (filter.equalsIgnoreCase("ZalteroRMS")) {
                return encryptDict.getElement("ZalteroIRMVersion").getInteger();
            }
        } catch (PDFException e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Set the RMS protection type and unregister any security callback of its filter.
     * @param type RMS Type.
     */
    public void setType(int type) {
        this.type = type;

        switch (type) {
        case 0:
            this.filterName = "MicrosoftIRMServices";
            this.dataFieldName = "PublishingLicense";
            break;
        case 1:
            this.filterName = "ZalteroRMS";
            this.dataFieldName = "ZalteroRMSData";
            break;
        case 2:
            this.filterName = "MicrosoftIRMServices";
            this.dataFieldName = "PublishingLicense";
            break;
        case 3:
            this.filterName = "ZalteroRMS";
            this.dataFieldName = "ZalteroRMSData";
            break;
        default:
            break;
        }

        try {
            Library.unregisterSecurityCallback(filterName);
        } catch (PDFException e) {
        }
    }

    /**
     * Processes the file through the session manager and stores the result next to it with a .ppdf extension.
     * @param srcPath The source file path.
     */
    public void decryptFile(String srcPath) {
        final String path = srcPath;
        final File temp = new File(FileUtils.uniqueFileName(srcPath));
        engine.processFile(srcPath, temp.getPath(), new ResultCallback<Void, Void, Void>() {
            @Override
            public void onResult(boolean success, Void aBool, Void up, Void down) {
                if (success) {
                    String dest = FileUtils.replaceExtension(path, ".ppdf");
                    File file = new File(dest);
                    if (file.exists()) {
                        file = new File(FileUtils.uniqueFileName(dest));
                    }
                    if (FileUtils.copyFile(temp, file)) {
                        if (!dest.equals(path)) {
                            FileUtils.deletePath(path);                        }
                    }
                }

                temp.delete();
            }
        });
    }

    /**
     * Saves the protected document to srcPath.
     */
    public boolean saveAs(String srcPath, int srcFlags) {
        boolean ret = true;

        if (isOpened()) {
            decryptFile(srcPath);
        } else if (type == 1 || type == 0) {
            if (document == null) {
                return true;
            }

            ret = document.saveAsWrapperFile(srcPath, document.getWrapperData(), userPermissions, null);
        } else if (type == 3 || type == 2) {
            if (document == null) {
                return true;
            }

            PayLoadData payloadData = document.getPayLoadData();
            // The payload is saved to a temporary path first and copied onto srcPath only after resume
            // reports 2. The temporary file is removed on both success and failure.
            String dest = FileUtils.uniqueFileName(srcPath);
            File temp = new File(dest);

            Progressive progressive = document.startSaveAsPayloadFile(dest, srcPath, payloadData.getCrypto_filter(),
                    payloadData.getDescription(), payloadData.getVersion(), srcFlags, null);
            // resume() returns 1 while work remains and 2 when finished
            int state = 1;
            // resume is called until it stops returning 1.
            while (state == 1) {
                state = progressive.resume();
            }
            ret = state == 2;
            if (ret) {
                File file = new File(srcPath);
                ret = FileUtils.copyFile(temp, file);
            }

            if (temp.exists()) {
                temp.delete();
            }
        } else {
            ret = false;
        }

        return ret;
    }

    /**
     * Decrypt the data and get clear text.
     * @param data Crypted data.
     * @return  decrypted data.
     */
    public byte[] decryptBytes(byte[] data) {
        byte[] ret = null;
        if (data != null && data.length > 0)
            ret = engine.decryptStream(handle, data);
        return ret;
    }

    /**
     * Encrypt the data and get ciphertext.
     * @param data Clear text.
     * @return   encryption data.
     */
    public byte[] encryptBytes(byte[] data) {
        byte[] ret = null;
        if (data != null && data.length > 0)
            ret = engine.encryptStream(handle, data);

        return ret;
    }

    /**
     * Begins a session for the license and takes over its rights.
     * @param isOwner Whether the user is the document owner.
     * @param lic   License data.
     * @return  0 on success, 6 on failure.
     */
    public int initKey(boolean isOwner, byte[] lic) {
        int ret;
        CipherSession session = new CipherSession();
        int sessionHandle = engine.beginSession(isOwner, lic, session);
        if (sessionHandle > 0) {
            permissions = session.permissions;
            ownerFlag = session.ownerFlag;
            handle = sessionHandle;
            ret = 0;
        } else {
            ret = 6;
        }

        return ret;
    }

    /**
     * The callback must be registered under filterName before the SDK reads encrypted content.
     * setType must have been called first, or error 6 is thrown.
     */
    public void initDecryptor(PDFDoc document) throws PDFException {
        if (filterName == null) {
            throw new PDFException(6);
        }

        callback = new RmsDecryptCallback(this);
        Library.registerSecurityCallback(filterName, callback);

        String data = document.getEncryptDict().getElement(dataFieldName).getString();
        byte[] licenser = null;
        try {
            // Payload types carry the license as plain text. Wrapper types store it base64-encoded
            // and then flate-compressed, so it is decoded in that order.
            if (type == 3 || type == 2) {
                licenser = data.getBytes("UTF-8");
            } else {
                licenser = Codec.base64Decode(data.getBytes("UTF-8"));
                licenser = Codec.flateDecompress(licenser);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        int errCode = initKey(false, licenser);
        if (errCode != 0) {
            throw new PDFException(errCode);
        }
    }

    /**
     * Opens the protected content of a wrapper or payload document.
     * @param document Protected document.
     * @param filePath file path.
     * @param data  file data.
     * @param pdfFileReaderCallback PDF file reader; one of filePath, data and pdfFileReaderCallback is needed.
     * @return new PDFDoc, or null.
     * @throws PDFException If the payload can't be extracted.
     */
    public PDFDoc openPayloadDoc(PDFDoc document, String filePath, byte[] data,
                                 FileReaderCallback pdfFileReaderCallback) throws PDFException {
        // Returns null when there is no document or when none of the three sources is given.
        if (document == null || (filePath == null && data == null && pdfFileReaderCallback == null)) {
            return null;
        }

        setDocument(document);
        userPermissions = document.getUserPermissions();

        PDFDoc tempDocument = null;
        // Wrapper types read the inner PDF from the wrapper offset. A reader callback takes
        // priority over data, and data takes priority over the file path.
        if (type == 0 || type == 1) {
            if (pdfFileReaderCallback != null) {
                tempDocument = new PDFDoc(pdfFileReaderCallback, false);
            } else {
                WrapperStream stream = null;
                int offset = document.getWrapperOffset();
                if (data != null) {
                    stream = new WrapperStream(data, offset);
                } else if (filePath != null) {
                    stream = new WrapperStream(filePath, offset);
                }

                tempDocument = new PDFDoc(stream, false);
            }
        } else if (type == 3 || type == 2) {
            String dest = "";
            // With no file path to hash, a random UUID name gives the cache file a unique
            // location.
            if (data != null || pdfFileReaderCallback != null) {
                String fake = UUID.randomUUID().toString() + ".pdf";
                dest = encryptPath(fake);
            } else if (filePath != null) {
                dest = decryptPath(filePath);
            }


            Progressive progressive = document.startGetPayloadFile(new PayloadFileCallback(dest), null);
            int ret = 1;
            while (ret == 1) {
                ret = progressive.resume();
            }

            // Any result other than 0 is treated as success, and the file written to dest is then
            // opened.
            if (ret != 0) {
                decryptedPath = dest;
                tempDocument = new PDFDoc(dest);
            } else {
                throw new PDFException(6);
            }
        }

        return tempDocument;
    }

    /**
     * Processes a .ppdf file into the cache and takes over its rights on success.
     * @param filePath the ppdf file path.
     */
    public void downloadPpdf(String filePath) {
        String type = FileUtils.getExtension(filePath);
        if (!"PPDF".equalsIgnoreCase(type)) {
            return;
        }

        opened = true;
        final String path = filePath;
        final String hashPath = engine.getHashedCacheFilePath(path, true);
        if (FileUtils.isEmpty(hashPath)) {
            return;
        }

        try {
            engine.processFileWithKey(path, hashPath, "", new ResultCallback<Integer, Void, Void>() {
                @Override
                public void onResult(boolean success, Integer ret, Void up, Void down) {
                    if (success) {
                        decryptedPath = hashPath;
                        cachedName = path;
                        // On success the rights come from the processing result rather than from
                        // initKey.
                        permissions = ret.intValue();
                    } else {
                        engine.clearCache();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
