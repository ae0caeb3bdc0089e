/*
 * Runs rights-managed encryption and decryption sessions for the PDF viewer through one lazily
 * created ProtectionController. beginSession gives each session a fresh int id, fills a
 * CipherSession from the controller's current UserPolicy, and stores that policy under the id.
 * encryptStream and decryptStream look the policy up by id, and endSession drops it. Controller
 * status changes drive a progress dialog fragment and a repeating toast, the toast through a
 * main-looper Handler. Cache files live under the app cache directory in "pfile".
 */
package com.zaltero.sdk.rights;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zaltero.sdk.PDFViewCtrl;
import com.microsoft.aad.adal.Logger;
import com.microsoft.rightsmanagement.UserPolicy;
import com.microsoft.rightsmanagement.exceptions.internal.CryptoException;
import com.microsoft.rightsmanagement.policies.InternalUserPolicy;
import com.microsoft.rightsmanagement.streams.crypto.CryptoProviderFactory;
import com.microsoft.rightsmanagement.streams.crypto.interfaces.ICryptoProviderFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

class RmsSessionManager {

    private RmsDocumentManager config;

    private PDFViewCtrl pdfViewCtrl;
    private Context context;

    private ProtectionController streamCrypto;
    /**
     * keyed by integer to the user policy of the current session
     */
    private SparseArray<UserPolicy> policiesByKey;
    private DialogFragment progressDialog;
    /**
     * Cancelling the progress dialog cancels the running controller task.
     */
    private ProgressDialogFragment.DismissListener dismissListener = new ProgressDialogFragment.DismissListener() {
        @Override
        public void onCancelled(DialogInterface dialog) {
            getOrCreateCryptoTask().cancel();
        }
    };

    private ProtectionController.StatusListener taskListener;
    private static int sessionCount;

    /**
     * Passes the result first to the policy repository's own listener, if any, printing any
     * failure. The static ProtectionController handler then always receives it too.
     */
    private PDFViewCtrl.IActivityResultListener activityResultListener = new PDFViewCtrl.IActivityResultListener() {
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            try {
                PolicyRepository policyRepository = getOrCreateCryptoTask().getPolicyRepository();
                if (policyRepository.getListener() != null) {
                    policyRepository.getListener().onActivityResult(requestCode, resultCode, data);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            ProtectionController.onActivityResult(requestCode, resultCode, data);
        }
    };

    private static final int KEY_MESSAGEHANDLER_INIT = 3841;
    private static final int KEY_MESSAGEHANDLER_SHOW = 3842;
    private static final int KEY_MESSAGEHANDLER_CANCEL_ALL = 3843;
    /**
     * toast mode that keeps re-showing the message until it is cancelled
     */
    private static final int TOAST_MODE_REPEAT = 2;
    private Toast toast;
    private Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == KEY_MESSAGEHANDLER_INIT) {
                // Created on the main thread; the constructor posts INIT before any SHOW can be
                // sent, so the queue order makes the toast exist first.
                toast = Toast.makeText(context, "", Toast.LENGTH_LONG);
            } else if (msg.what == KEY_MESSAGEHANDLER_SHOW) {
                if (toast == null) return;
                Bundle bundle = msg.getData();
                if (null == bundle) {
                    return;
                }
                Object message = bundle.get("message");
                if (message == null) return;
                try {
                    if (message instanceof Integer) {
                        // An Integer is taken as a string resource id; an unknown id throws
                        // Resources.NotFoundException, which is caught.
                        toast.setText(Integer.class.cast(message));
                    } else if (message instanceof CharSequence) {
                        toast.setText(CharSequence.class.cast(message));
                    }
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }

                int mode = bundle.getInt("mode", Toast.LENGTH_LONG);

                if (mode == TOAST_MODE_REPEAT) {
                    toast.setDuration(Toast.LENGTH_LONG);
                    toast.show();
                    // Reposts a copy because msg is recycled after handleMessage returns. The
                    // toast is then shown again every 3000 ms until CANCEL_ALL removes the pending
                    // SHOW messages.
                    android.os.Message msgCopy = android.os.Message.obtain();
                    msgCopy.copyFrom(msg);
                    messageHandler.sendMessageDelayed(msgCopy, 3000);
                } else {
                    // Any other mode is used directly as the toast duration and stops an active
                    // repeat.
                    messageHandler.removeMessages(KEY_MESSAGEHANDLER_SHOW);
                    toast.setDuration(mode);
                    toast.show();
                }
            } else if (msg.what == KEY_MESSAGEHANDLER_CANCEL_ALL) {
                messageHandler.removeMessages(KEY_MESSAGEHANDLER_SHOW);
                if (toast != null) toast.cancel();
            }
        }
    };

    /**
     * Synchronized on this instance only, while the counter is static and shared by all instances.
     */
    private synchronized int nextSessionId() {
        return ++sessionCount;
    }

    public void processFileWithKey(final String sourcePath, final String targetPath, final String password, final ResultCallback<Integer, Void, Void> callback) {
        try {
            // The opened streams are handed to decryptFile. If opening fails, for example because
            // the source is missing, the callback gets success false.
            getOrCreateCryptoTask().decryptFile(new FileInputStream(sourcePath), new FileOutputStream(targetPath),
                    password, callback);
        } catch (Exception ex) {
            ex.printStackTrace();
            if (callback != null)
                callback.onResult(false, null, null, null);
        }
    }

    private boolean populateSession(CipherSession session, UserPolicy policy) {
        // Only an InternalUserPolicy carries the publishing data needed here. A null or other
        // policy type, or a CryptoException, returns false.
        if (policy != null && policy instanceof InternalUserPolicy) {
            try {
                ICryptoProviderFactory cryptoProviderFactory = new CryptoProviderFactory();
                // The block size comes from the crypto provider built for the policy's crypto
                // protocol.
                session.blockSize = cryptoProviderFactory.create(
                        ((InternalUserPolicy) policy).getPublishingPolicy().getUsageRestrictions().getCryptoProtocol()).getBlockSize();
                session.permissions = FileUtils.getPermissionFlags(policy);
                session.serializedPolicy = ((InternalUserPolicy) policy).getSerializedContentPolicy();
                return true;
            } catch (CryptoException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public void processFile(final String sourcePath, final String targetPath, final ResultCallback<Void, Void, Void> callback) {
        try {
            getOrCreateCryptoTask().encryptFile(new FileInputStream(sourcePath), new FileOutputStream(targetPath),
                    callback);
        } catch (Exception ex) {
            ex.printStackTrace();
            if (callback != null)
                callback.onResult(false, null, null, null);
        }
    }

    public byte[] encryptStream(final int key, final byte[] src) {
        log("### encrypt stream key = " + key);

        // SparseArray.get returns null for an unknown or ended key, so the controller then
        // receives a null policy.
        return getOrCreateCryptoTask().encryptBytes(getPolicies().get(key), src);
    }

    public byte[] decryptStream(final int key, final byte[] src) {
        log("### decrypt stream key = " + key);

        return getOrCreateCryptoTask().decryptBytes(getPolicies().get(key), src);

    }

    private SparseArray<UserPolicy> getPolicies() {
        if (policiesByKey == null)
            policiesByKey = new SparseArray<>();
        return policiesByKey;
    }

    private ProtectionController getOrCreateCryptoTask() {
        if (streamCrypto == null) {
            // Created once and reused; the status listener is attached only at creation.
            streamCrypto = new ProtectionController(context, pdfViewCtrl, config);
            streamCrypto.setStatusListener(getTaskListener());
        }
        return streamCrypto;
    }

    private ProtectionController.StatusListener getTaskListener() {
        if (taskListener == null) {
            taskListener = new ProtectionController.StatusListener() {
                @Override
                public void onStatusChanged(ProtectionController.ProgressStatus status) {
                    // The run state decides the dialog and toast. Starting and Running replace the
                    // dialog with one showing the new message, and Faulted also shows the error
                    // for 6000 ms.
                    switch (status.getState()) {
                        case Starting:
                        case Running:
                            showProgress(status.getMessage());
                            break;
                        case Completed:
                        case Cancelled:
                            dismissProgress();
                            break;
                        case Faulted:
                            dismissProgress();
                            displayMessage(status.getMessage(), 6000);
                            break;
                        default:
                    }

                    // Checked separately from the run state, so an Encrypted status shows the user
                    // policy whatever the run state is.
                    switch (status.getContentState()) {
                        case Encrypted:
                            getOrCreateCryptoTask().showUserPolicy();
                            break;
                        default:
                            break;
                    }
                }
            };
        }
        return taskListener;
    }

    public RmsSessionManager(Context context, PDFViewCtrl pdfViewCtrl, RmsDocumentManager config) {
        this.context = context;
        this.pdfViewCtrl = pdfViewCtrl;
        this.config = config;

        // Turns off Android logging in both the ADAL and the rights-management UI loggers.
        Logger.getInstance().setAndroidLogEnabled(false);
        com.microsoft.rightsmanagement.ui.utils.Logger.getInstance().setAndroidLogEnabled(
                false);

        initToast();
    }

    /**
     * With share false the policy is first acquired from buffer; with share true the controller's
     * current policy is used as it is. The id is used up even on failure, and -1 is returned then;
     * ids start at 1.
     */
    public int beginSession(final boolean share, final byte[] buffer, CipherSession session) {
        log("### begin RMS is encrypt:" + share);

        int key = nextSessionId();

        if (!share)
            this.getOrCreateCryptoTask().acquirePolicy(buffer);

        if (populateSession(session, this.getOrCreateCryptoTask().getUserPolicy())) {
            this.getPolicies().put(key, this.getOrCreateCryptoTask().getUserPolicy());

            log("### begin RMS end succeed!");
            return key;
        }

        log("### begin RMS end failed!");
        return -1;
    }

    /**
     * Removes the policy of the session and returns the number of sessions still open; ids are
     * never reused.
     */
    public int endSession(final int key) {
        log("### end RMS key = " + key);

        getPolicies().remove(key);
        return getPolicies().size();
    }

    public PDFViewCtrl.IActivityResultListener getActivityResultListener() {
        return activityResultListener;
    }

    public void showProgress(final String message) {
        // The attached activity must be a FragmentActivity, or the cast throws; without an
        // activity nothing is shown.
        FragmentActivity activity = (FragmentActivity) pdfViewCtrl.getAttachedActivity();
        if (activity == null) return;
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        Fragment previous = fm.findFragmentByTag(ProgressDialogFragment.TAG_FRAGMENT_PROGRESS);
        if (previous != null) {
            // Removing the old fragment in the same transaction leaves at most one progress
            // fragment under the tag.
            transaction.remove(previous);
        }

        ProgressDialogFragment fragmentProgress = ProgressDialogFragment.newInstance(message, false);
        fragmentProgress.setListener(dismissListener);
        // add without a container view and commit allowing state loss
        transaction.add(fragmentProgress, ProgressDialogFragment.TAG_FRAGMENT_PROGRESS);
        transaction.commitAllowingStateLoss();

        // Kept because a committed transaction runs later, so dismissProgress may not yet find the
        // new fragment by its tag.
        progressDialog = fragmentProgress;
    }

    public void dismissProgress() {
        FragmentActivity activity = (FragmentActivity) pdfViewCtrl.getAttachedActivity();
        if (activity == null) return;
        // Prefers the fragment found by tag and falls back to the stored reference. A detached
        // fragment returns early and leaves the reference set.
        ProgressDialogFragment progressDialog = (ProgressDialogFragment) activity.getSupportFragmentManager().findFragmentByTag(ProgressDialogFragment.TAG_FRAGMENT_PROGRESS);
        if (progressDialog != null) {
            if (progressDialog.isDetached())
                return;
            progressDialog.dismissAllowingStateLoss();
        } else if (this.progressDialog != null) {
            if (this.progressDialog.isDetached())
                return;
            this.progressDialog.dismissAllowingStateLoss();
        }
        this.progressDialog = null;
    }

    private void displayMessage(CharSequence message, long duration) {
        // Clears any pending show, posts a repeating show, then schedules CANCEL_ALL after
        // duration. With 6000 the toast is shown at 0 and 3000 ms and cancelled at 6000.
        messageHandler.removeMessages(KEY_MESSAGEHANDLER_SHOW);
        android.os.Message msg = messageHandler.obtainMessage(KEY_MESSAGEHANDLER_SHOW);
        Bundle bundle = new Bundle();
        bundle.putCharSequence("message", message);
        bundle.putInt("mode", TOAST_MODE_REPEAT);
        msg.setData(bundle);
        msg.sendToTarget();

        messageHandler.sendEmptyMessageDelayed(KEY_MESSAGEHANDLER_CANCEL_ALL, duration);
    }

    private void initToast() {
        messageHandler.obtainMessage(KEY_MESSAGEHANDLER_INIT).sendToTarget();
    }

    public String getCacheFilePath(String redirectPath, final boolean newFile) {
        // Uses redirectPath as a name relative to the pfile directory. With newFile true an
        // existing file is deleted and recreated empty; otherwise an existing file's path is
        // returned. Null is returned if the directory or the file cannot be made.
        String path = context.getCacheDir() + "/pfile";
        File file = new File(path);
        file.exists();
        file.mkdirs();
        if (file.exists()) {
            String filename = redirectPath;
            File f = new File(file, filename);
            if (f.exists() && newFile) {
                f.delete();
            } else if (f.exists()) {
                return f.getPath();
            }
            try {
                if (f.createNewFile()) return f.getPath();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public String getHashedCacheFilePath(String redirectPath, final boolean newFile) {
        String path = context.getCacheDir() + "/pfile";
        File file = new File(path);
        file.exists();
        file.mkdirs();
        if (file.exists()) {
            // Unlike getCacheFilePath, only the last segment of redirectPath is used, so
            // "x/y/doc.pdf" maps to "pfile/doc.pdf".
            String filename = FileUtils.getFileName(redirectPath);
            File f = new File(file, filename);
            if (f.exists() && newFile) {
                f.delete();
            } else if (f.exists()) {
                return f.getPath();
            }
            try {
                if (f.createNewFile()) return f.getPath();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public void clearCache() {
        String path = context.getCacheDir() + "/pfile";
        File file = new File(path);
        // Removes the whole pfile directory and everything in it.
        if (file.exists()) FileUtils.deleteRecursively(file, false);
    }

    /**
     * Discards its argument, so the log calls in this class have no effect.
     */
    public void log(Object message) {
    }
}
