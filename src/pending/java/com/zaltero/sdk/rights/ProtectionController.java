/*
 * Wraps the Azure Rights Management SDK so callers can protect and unprotect byte arrays and file
 * streams, acquire a user policy, and show the SDK's email, consent and policy viewer dialogs.
 * Each blocking operation starts an SDK call with a callback, then calls await() on a fresh
 * TaskTracker whose finish() the callbacks call, and reads the outcome from fields the callback
 * wrote, such as operationSucceeded or userPolicy. Email-gated flows first take the address from
 * the RmsDocumentManager and fall back to the email dialog, and the SDK may then raise the consent
 * dialog before it completes. userPolicy, userEmail and pendingOperation are shared by all
 * operations. SDK failures are reported as ProgressStatus values delivered to the listener on the
 * main thread rather than thrown.
 */
package com.zaltero.sdk.rights;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.R;
import com.microsoft.rightsmanagement.Consent;
import com.microsoft.rightsmanagement.ConsentCallback;
import com.microsoft.rightsmanagement.ConsentCompletionCallback;
import com.microsoft.rightsmanagement.CreationCallback;
import com.microsoft.rightsmanagement.CustomProtectedInputStream;
import com.microsoft.rightsmanagement.CustomProtectedOutputStream;
import com.microsoft.rightsmanagement.IAsyncControl;
import com.microsoft.rightsmanagement.ProtectedFileInputStream;
import com.microsoft.rightsmanagement.ProtectedFileOutputStream;
import com.microsoft.rightsmanagement.UserPolicy;
import com.microsoft.rightsmanagement.exceptions.ProtectionException;
import com.microsoft.rightsmanagement.policies.InternalUserPolicy;
import com.microsoft.rightsmanagement.ui.CompletionCallback;
import com.microsoft.rightsmanagement.ui.ConsentActivity;
import com.microsoft.rightsmanagement.ui.EmailActivity;
import com.microsoft.rightsmanagement.ui.PolicyPickerActivity;
import com.microsoft.rightsmanagement.ui.UserPolicyViewerActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;

/**
 * 
 * Helps with Azure Rights Management SDK protection and consumption, user
 * interface interaction and account information retrieval.
 * 
 * <p>
 * Use to manage {@link UserPolicy} and display the email, consent and user
 * policy viewer UI.
 */
class ProtectionController {

	private final int version = 50100;

	/**
	 * Created on first use by getUiHandler and bound to the main looper, so every status delivery
	 * runs on the UI thread whatever thread posted it.
	 */
	private Handler uiHandler = null;

	private String fileName = null;
	private Object lock = new Object();

	private Context context = null;
	/**
	 * Created on first use by getPolicyRepository and handed to the SDK when acquiring policies
	 * and opening protected files; email entries are saved into it after a successful acquire or
	 * decrypt.
	 */
	private PolicyRepository policyRepository = null;
	private PDFViewCtrl pdfViewCtrl;
	/**
	 * Source and sink of the user's email: each email-gated flow reads it first, and after an
	 * acquire or decrypt succeeds it receives the policy's issued-to address.
	 */
	private RmsDocumentManager accountProvider;

	/** Current user policy */
	private UserPolicy userPolicy;
	/** Use to cancel pending asynchronous operations */
	private IAsyncControl pendingOperation;

	/** Last displayable status posted while no listener was set */
	private ProgressStatus lastStatus;
	/**
	 * Read on the UI thread inside postStatus; while it is null, the most recent displayable
	 * status is kept in lastStatus instead.
	 */
	private StatusListener statusListener;

	/** Use to track asynchronous operation event completion. */
	private boolean operationSucceeded;
	/** Use to retrieve email. */
	private String userEmail;

	/** User rights */
	private LinkedHashSet<String> userRights = new LinkedHashSet<String>(
			Arrays.asList("OWNER", "VIEW", "EDIT", "EXTRACT", "PRINT"));

	private void continueProtecting(String email, UserPolicy policy,
			boolean createUserPolicy, Runnable onComplete) {}

	/**
	 * @return lazy loaded {@link PolicyRepository}.
	 */
	public PolicyRepository getPolicyRepository() {
		// Built from context and pdfViewCtrl the first time it is needed; later calls return the
		// same instance.
		if (policyRepository == null) {
			policyRepository = new PolicyRepository(context, pdfViewCtrl);
		}
		return policyRepository;
	}

	/**
	 * Cancels whichever SDK operation was stored last in pendingOperation. Copying the field to a
	 * local keeps the null check and the call on the same object; with no operation started this
	 * does nothing.
	 */
	public void cancel() {
		IAsyncControl p = pendingOperation;
		if (p != null) {
			p.cancel();
		}
	}

	public UserPolicy getUserPolicy() {
		return userPolicy;
	}

	/**
	 * Shows the current user policy and consumption rights.
	 */
	public void showUserPolicy() {
		// Receives the viewer's result through request code 3: a result of 1 starts the email flow
		// with createPolicy true and no follow-up step, while other results and cancel do nothing.
		CompletionCallback<Integer> completion = new CompletionCallback<Integer>() {
			@Override
			public void onSuccess(Integer result){
				if (result.intValue() == 1) {
					ensureEmail(true, null);
				}
			}

			@Override
			public void onCancel(){
			}
		};

		try {
			UserPolicy policy = userPolicy;
			if (policy != null) {
				Activity activity = pdfViewCtrl.getAttachedActivity();

				// Replaces the five default rights with exactly the policy's rights; the cast
				// requires an InternalUserPolicy, and a ClassCastException is reported below as a
				// Faulted status.
				userRights.clear();
				userRights.addAll(((InternalUserPolicy) policy).getUserRights());

				// 1 when the policy was issued to its owner, 0 otherwise; the viewer receives it
				// unchanged.
				int onCreateCounter = 0;
				if (this.userPolicy.isIssuedToOwner()) {
					onCreateCounter = 1;
				}

				// show the dialog with the rights of the active user policy.
				UserPolicyViewerActivity.show(3, activity, policy, userRights,
						onCreateCounter, completion);
			}
		} catch (Exception e) {
			// Any failure here, including one from getAttachedActivity, becomes a displayable
			// Faulted status.
			e.printStackTrace();
			postStatus(new ProgressStatus(ProgressState.Faulted, e.getMessage(),
					true));
		}
	}

	/**
	 * Uses the stored account email when present; otherwise shows the email dialog and continues
	 * from its onSuccess with the entered address. The policy is captured at call time, so a later
	 * change to userPolicy does not affect this continuation.
	 */
	private void requestEmailThen(final boolean createUserPolicy,
			final Runnable onComplete) {
		final UserPolicy policy = userPolicy;
		userEmail = accountProvider.getEmail();
		if (FileUtils.isEmpty(userEmail)) {
			CompletionCallback<String> completion = new CompletionCallback<String>() {
				@Override
				public void onSuccess(String e){
					// The Completed, Cancelled and Starting statuses in this flow are built
					// non-displayable, so postStatus drops them; only a Faulted status reaches the
					// listener.
					postStatus(new ProgressStatus(ProgressState.Completed,
							context.getString(
									R.string.email_id_was_recieved), false));
					continueProtecting(e, policy, createUserPolicy, onComplete);
				}

				@Override
				public void onCancel(){
					postStatus(new ProgressStatus(ProgressState.Cancelled,
							context.getString(
									R.string.email_activity_cancelled), false));
				}
			};

			postStatus(new ProgressStatus(ProgressState.Starting, context
					.getString(R.string.getting_user_email_id), false));
			// Request code 1 routes the dialog's result back through onActivityResult; the prefill
			// passed is the same accountProvider email just found empty.
			try {
				// Show Email dialog
				EmailActivity.show(1, pdfViewCtrl.getAttachedActivity(),
						completion, accountProvider.getEmail());
			} catch (Exception e) {
				e.printStackTrace();
				postStatus(new ProgressStatus(ProgressState.Faulted, e
						.getMessage(), true));
			}

		} else {
			// A known email skips the dialog and continues synchronously on the calling thread.
			continueProtecting(userEmail, policy, createUserPolicy,
					onComplete);
		}
	}

	/**
	 * Public entry to the email flow; createPolicy and onComplete are passed through unchanged.
	 */
	public void ensureEmail(boolean createPolicy,
			Runnable onComplete) {
		requestEmailThen(createPolicy, onComplete);
	}

	/**
	 * @return Lazy loaded Activities UI handler.
	 */
	public Handler getUiHandler() {
		if (uiHandler == null) {
			// Handler.post delivers its Runnable as the message callback, which runs without
			// reaching handleMessage; handleMessage only runs a Runnable sent as msg.obj and
			// ignores a message whose obj is null.
			uiHandler = new Handler(Looper.getMainLooper()){
				@Override
				public void handleMessage(Message msg){
					super.handleMessage(msg);

					Runnable action = (Runnable) msg.obj;

					if (action != null) {
						action.run();
					}
				}
			};
		}

		return uiHandler;
	}

	/**
	 * Right Management SDK UI component activation callback. Call from
	 * Activity.onActivityResult().
	 * 
	 * @param requestCode
	 *            Associated request code.
	 * @param resultCode
	 *            Returned result code.
	 * @param data
	 *            Associated data, optional.
	 */
	public static void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Codes match the show calls in this class: 1 email, 2 policy picker, 3 user policy
		// viewer, 4 consent. Any other code is ignored.
		switch (requestCode) {
		case 1: {
			EmailActivity.onActivityResult(resultCode, data);
			break;
		}

		case 2: {
			PolicyPickerActivity.onActivityResult(resultCode, data);
			break;
		}

		case 3: {
			UserPolicyViewerActivity.onActivityResult(resultCode, data);
			break;
		}

		case 4: {
			ConsentActivity.onActivityResult(resultCode, data);
			break;
		}
		}
	}

	/**
	 * Consumes data using the supplied user policy.
	 * 
	 * @param policy
	 *            User policy to use do consume the data.
	 * @param buffer
	 *            Data that requires consumption.
	 * @return Consumed data or NULL on failure.
	 */
	public byte[] decryptBytes(UserPolicy policy, final byte[] buffer) {
		// A null policy returns null at once without posting any status.
		if (policy == null) {
			return null;
		}

		final TaskTracker tracker = new TaskTracker();
		tracker.start();
		// Shared with encryptBytes; reset here and set to true only by the callback once the whole
		// stream has been read.
		operationSucceeded = false;
		try {
			final ByteArrayOutputStream output = new ByteArrayOutputStream();

			CreationCallback<CustomProtectedInputStream> creationCallback = new CreationCallback<CustomProtectedInputStream>() {
				@Override
				public void onSuccess(CustomProtectedInputStream v){
					if (v != null) {
						try {
							int sentBytes = 0;
							// Copies in chunks of at most 8192 bytes until read returns -1; for
							// example 20000 plain bytes can arrive as 8192, 8192 and 3616.
							byte[] part = new byte[8 * 1024];

							try {
								while ((sentBytes = v.read(part)) != -1) {
									output.write(part, 0, sentBytes);
								}

								// Set only after the loop reaches -1; a read error leaves it
								// false, so the method returns null even if some bytes were
								// already copied.
								operationSucceeded = true;
							} catch (Exception e) {
								e.printStackTrace();
							}
						} finally {
							// The finally block closes the stream whether the copy succeeded or
							// threw.
							try {
								v.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
					// finish is called on every path of onSuccess, including when the SDK passes a
					// null stream, in which case operationSucceeded stays false.
					tracker.finish();
				}

				@Override
				public void onFailure(ProtectionException error){
					error.printStackTrace();
					postStatus(new ProgressStatus(ProgressState.Faulted, error
							.getMessage(), true));

					tracker.finish();
				}

				@Override
				public void onCancel(){
					postStatus(new ProgressStatus(
							ProgressState.Cancelled,
							context.getString(
									R.string.custom_protected_creation_was_cancelled),
							true));
					tracker.finish();
				}

				@Override
				public Context getContext(){
					return context;
				}
			};

			// Decrypts the whole buffer with buffer.length as its size; a null buffer throws here
			// and is handled by the catch below.
			pendingOperation =

			CustomProtectedInputStream.create(policy,
					new ByteArrayInputStream(buffer), buffer.length,
					creationCallback);

			// The result is read only after await; operationSucceeded chooses between the
			// collected bytes and null.
			tracker.await();
			if (operationSucceeded) {
				try {
					output.flush();

					return output.toByteArray();
				} finally {
					output.close();
				}
			}
		} catch (Exception e) {
			// Finishing here covers an exception thrown before any callback ran.
			tracker.finish();
			e.printStackTrace();
			postStatus(new ProgressStatus(ProgressState.Faulted, e.getMessage(),
					true));
		}

		return null;
	}

	/**
	 * Controller status event listener.
	 * 
	 */
	public interface StatusListener {
		/**
		 * Occurs when status has changed.
		 * 
		 * @param status
		 *            Status data associated with the event.
		 */
		void onStatusChanged(ProgressStatus status);
	}

	/**
	 * Current state of the content.
	 * 
	 */
	public enum ContentState {
		/**
		 * The content is encrypted.
		 */
		Encrypted,
		/**
		 * The content is decrypted.
		 */
		Decrypted,
		/**
		 * The content is not determined.
		 */
		None
	}

	/**
	 * Current internal operation state.
	 * 
	 */
	public enum ProgressState {
		/**
		 * Created entity that has not yet started.
		 */
		NotStarted,

		/**
		 * The entity has been fully initialized by the operation start
		 * conditions.
		 */
		Starting,

		/**
		 * The entity has started its operation.
		 */
		Running,

		/**
		 * The operation has completed successfully.
		 */
		Completed,

		/**
		 * The operation has been cancelled.
		 */
		Cancelled,

		/**
		 * The operation was faulted.
		 */
		Faulted
	}

	/**
	 * Controller progress status data.
	 * 
	 */
	public static class ProgressStatus {
		private String message;

		private ProgressState state;

		/**
		 * Checked by postStatus: when false the status is dropped and never reaches the listener
		 * or lastStatus.
		 */
		private boolean displayable;

		private ContentState contentState;

		/**
		 * Initializes a new instance of the ProgressStatus class with state.
		 * 
		 * @param state
		 *            Current operation progress state.
		 * @param message
		 *            Input message.
		 * @param isDisplayable
		 *            Controls if message can be displayed to the user.
		 */
		public ProgressStatus(ProgressState state, String message,
				boolean isDisplayable) {
			// Delegates with ContentState.None, so statuses built this way carry no content state.
			this(state, message, isDisplayable, ContentState.None);
		}

		/**
		 * Initializes a new instance of the ProgressStatus class with state.
		 * 
		 * @param state
		 *            Current operation progress state.
		 * @param message
		 *            Input message.
		 * @param isDisplayable
		 *            Controls if message can be displayed to the user.
		 * @param contentState
		 *            State of the content.
		 */
		public ProgressStatus(ProgressState state, String message,
				boolean isDisplayable, ContentState contentState) {
			this.message = message;
			this.state = state;
			this.displayable = isDisplayable;
			this.contentState = contentState;
		}

		/**
		 * Gets the status message.
		 * 
		 * @return Message string.
		 */
		public String getMessage() {
			return message;
		}

		/**
		 * Gets the state of the content.
		 * 
		 * @return Content state.
		 */
		public ContentState getContentState() {
			return this.contentState;
		}

		public ProgressState getState() {
			return state;
		}
	}

	/**
	 * Sets an optional monitor to control progress status state.
	 * 
	 * @param listener
	 *            Object responsible for status monitoring.
	 */
	public void setStatusListener(StatusListener listener) {
		statusListener = listener;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void postStatus(final ProgressStatus status) {
		// Non-displayable statuses are discarded here rather than queued.
		if (status.displayable) {
			getUiHandler().post(new Runnable(){
				@Override
				public void run(){
					// Runs on the main thread and reads the listener at delivery time, so a
					// listener set after posting still receives the status. A delivered status
					// clears lastStatus; an undelivered one overwrites it, so only the latest is
					// kept.
					StatusListener listener = statusListener;
					if (listener != null) {
						lastStatus = null;
						listener.onStatusChanged(status);
					} else {
						lastStatus = status;
					}
				}
			});
		}
	}

	/**
	 * Blocks the calling thread in await until the email, consent and acquire chain ends. On
	 * success userPolicy holds the acquired policy and the account email is updated; failures
	 * surface only as statuses, since nothing is returned.
	 */
	public void acquirePolicy(final byte[] data) {
		final TaskTracker tracker = new TaskTracker();
		tracker.start();
		CompletionCallback<String> completion = new CompletionCallback<String>() {
			@Override
			public void onSuccess(final String e){
				postStatus(new ProgressStatus(ProgressState.Completed, context
						.getString(R.string.email_id_was_recieved), false));

				try {
					ConsentCallback callback = new ConsentCallback() {
						@Override
						public void consents(Collection<Consent> consentsIn,
								final ConsentCompletionCallback consenter) {
							CompletionCallback<Collection<Consent>> completion = new CompletionCallback<Collection<Consent>>() {
								@Override
								public void onSuccess(
										Collection<Consent> result){
									try {
										// Hands the user's choices back to the SDK; only a thrown
										// exception releases the tracker here, otherwise the
										// acquire callbacks below call finish.
										consenter
												.submitConsentsWithConsentResults(result);
									} catch (ProtectionException ex) {
										tracker.finish();
										postStatus(new ProgressStatus(
												ProgressState.Faulted, ex
														.getMessage(), true));
									}
								}

								@Override
								public void onCancel(){
									// Cancelling consent releases the tracker, so acquirePolicy
									// returns with userPolicy unchanged.
									tracker.finish();
									postStatus(new ProgressStatus(
											ProgressState.Cancelled,
											context.getString(
													R.string.consent_activity_was_cancelled),
											false));
								}
							};
							// Show Consent dialog
							ConsentActivity.show(4, pdfViewCtrl
									.getAttachedActivity(), consentsIn,
									completion);
						}
					};

					// Passes the raw data, the email from the dialog or the account, the policy
					// repository and the consent handler; the 0 is passed as-is.
					pendingOperation = UserPolicy
							.acquire(
									data,
									e,
									getPolicyRepository(),
									callback,
									0,
									new CreationCallback<UserPolicy>() {
										@Override
										public void onSuccess(UserPolicy v){
											// The policy's issued-to address replaces the entered
											// one, is saved in the repository alongside the
											// entered address, and becomes the account email; a
											// failed save is only logged and does not stop the
											// update.
											userEmail = v.getIssuedTo();
											try {
												getPolicyRepository().save(e,
														userEmail);
											} catch (Exception e) {
												e.printStackTrace();
											}

											accountProvider
													.setEmail(userEmail);
											// Assigned before finish so that the thread waiting in
											// await sees the new policy once it continues.
											userPolicy = v;
											tracker.finish();
										}

										@Override
										public void onFailure(
												ProtectionException error){
											tracker.finish();
											error.printStackTrace();
											postStatus(new ProgressStatus(
													ProgressState.Faulted,
													error.getMessage(), true));
										}

										@Override
										public void onCancel(){
											tracker.finish();
											postStatus(new ProgressStatus(
													ProgressState.Cancelled,
													context.getString(
															R.string.acquire_userPolicy_cancelled),
													true));
										}

										@Override
										public Context getContext(){
											return context;
										}

									});
				} catch (Exception ex) {
					ex.printStackTrace();
					tracker.finish();
					postStatus(new ProgressStatus(ProgressState.Faulted, ex
							.getMessage(), true));
				}
			}

			@Override
			public void onCancel(){
				tracker.finish();
				postStatus(new ProgressStatus(ProgressState.Cancelled, context
						.getString(R.string.email_activity_cancelled), false));
			}
		};

		// With a stored email the chain starts synchronously on this thread; otherwise the email
		// dialog is shown first. If showing the dialog throws, await is skipped and the method
		// returns at once.
		userEmail = accountProvider.getEmail();
		if (FileUtils.isEmpty(userEmail)) {
			postStatus(new ProgressStatus(ProgressState.Starting, context
					.getString(R.string.getting_user_email_id), false));
			try {
				// Show Email dialog
				EmailActivity.show(1, pdfViewCtrl.getAttachedActivity(),
						completion, accountProvider.getEmail());

				tracker.await();
			} catch (Exception e) {
				e.printStackTrace();
				postStatus(new ProgressStatus(ProgressState.Faulted, e
						.getMessage(), true));
			}
		} else {
			// completion.onSuccess runs inline, so the acquire call is started before await is
			// reached.
			completion.onSuccess(userEmail);
			tracker.await();
		}
	}

	/**
	 * Protects supplied data with the supplied user policy.
	 * 
	 * @param policy
	 *            User policy to protect the data.
	 * @param buffer
	 *            Data that requires protection.
	 * @return Protected data or NULL on failure.
	 */
	public byte[] encryptBytes(UserPolicy policy, final byte[] buffer) {
		// A null policy returns null without posting any status.
		if (policy == null) {
			return null;
		}

		final TaskTracker tracker = new TaskTracker();
		tracker.start();
		ByteArrayOutputStream output = new ByteArrayOutputStream();

		operationSucceeded = false;
		try {
			CreationCallback<CustomProtectedOutputStream> creationCallback = new CreationCallback<CustomProtectedOutputStream>() {
				@Override
				public void onSuccess(CustomProtectedOutputStream v){
					if (v != null) {
						try {
							// Success is flagged only after write, flush and close all return; any
							// exception leaves it false and the method returns null.
							v.write(buffer);
							v.flush();
							v.close();

							operationSucceeded = true;
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					tracker.finish();
				}

				@Override
				public void onFailure(ProtectionException error){
					error.printStackTrace();

					postStatus(new ProgressStatus(ProgressState.Faulted, error
							.getMessage(), true));

					tracker.finish();
				}

				@Override
				public void onCancel(){
					postStatus(new ProgressStatus(
							ProgressState.Cancelled,
							context.getString(
									R.string.custom_protected_creation_was_cancelled),
							true));
					tracker.finish();
				}

				@Override
				public Context getContext(){
					return context;
				}
			};

			// The protected stream writes into output, which is read only after the tracker is
			// released.
			pendingOperation =

			CustomProtectedOutputStream.create(output, policy,
					creationCallback);

			tracker.await();
			if (operationSucceeded) {
				try {
					output.flush();
					return output.toByteArray();
				} finally {
					output.close();
				}
			}
		} catch (Exception e) {
			// Finishing here covers an exception thrown before any callback ran.
			tracker.finish();
			e.printStackTrace();
			postStatus(new ProgressStatus(ProgressState.Faulted, e.getMessage(),
					true));
		}

		return null;
	}

	public void decryptFile(final FileInputStream input,
			final FileOutputStream output, final String fileName,
			final ResultCallback<Integer, Void, Void> callback) {

		// Records the name before any work starts; the creation callback records it again on
		// success.
		setFileName(fileName);

		final TaskTracker tracker = new TaskTracker();
		tracker.start();

		// Same email and consent chain as acquirePolicy, but opens a ProtectedFileInputStream over
		// input and copies its plaintext to output while the calling thread waits in await.
		CompletionCallback<String> completion = new CompletionCallback<String>() {
			@Override
			public void onSuccess(final String e){
				postStatus(new ProgressStatus(ProgressState.Completed, context
						.getString(R.string.email_id_was_recieved), false));

				try {
					ConsentCallback consentCallback = new ConsentCallback() {
						@Override
						public void consents(Collection<Consent> consentsIn,
								final ConsentCompletionCallback consenter) {
							CompletionCallback<Collection<Consent>> completion = new CompletionCallback<Collection<Consent>>() {
								@Override
								public void onSuccess(
										Collection<Consent> result){
									try {
										consenter
												.submitConsentsWithConsentResults(result);
									} catch (ProtectionException ex) {
										tracker.finish();
										postStatus(new ProgressStatus(
												ProgressState.Faulted,
												ex.getMessage(), true));
									}
								}

								@Override
								public void onCancel(){
									tracker.finish();
									postStatus(new ProgressStatus(
											ProgressState.Cancelled,
											context.getString(
													R.string.consent_activity_was_cancelled),
											false));
								}
							};
							// Show Consent dialog
							ConsentActivity.show(4, pdfViewCtrl
									.getAttachedActivity(), consentsIn,
									completion);
						}
					};

					CreationCallback<ProtectedFileInputStream> creationCallback = new CreationCallback<ProtectedFileInputStream>() {
						@Override
						public void onSuccess(final ProtectedFileInputStream v){
							try {
								setFileName(fileName);
								// The file's own policy becomes the current userPolicy, and its
								// issued-to address is saved and made the account email before any
								// content is copied.
								userPolicy = v.getUserPolicy();

								userEmail = userPolicy.getIssuedTo();
								try {
									getPolicyRepository().save(e, userEmail);
								} catch (Exception e) {
									e.printStackTrace();
								}

								accountProvider.setEmail(userEmail);

								// Copies in chunks of at most 16384 bytes; for example 40000 plain
								// bytes can arrive as 16384, 16384 and 7232.
								byte[] buffer = new byte[16 * 1024];

								int sentBytes = 0;

								while ((sentBytes = v.read(buffer, 0,
										buffer.length)) != -1) {
									output.write(buffer, 0, sentBytes);
								}

								// Both output and the protected stream are closed here, so output
								// cannot be written again after a successful decrypt.
								output.flush();
								output.close();
								v.close();
								postStatus(new ProgressStatus(
										ProgressState.Completed, context.getString(R.string.content_was_consumed), true,
										ContentState.Decrypted));

								// The callback receives true and the permission flags that
								// FileUtils derives from the file's policy.
								if (callback != null) {
									int PermissionFlag = FileUtils
											.getPermissionFlags(userPolicy);
									callback.onResult(true, PermissionFlag,
											null, null);
								}

							} catch (Exception ex) {
								ex.printStackTrace();
								postStatus(new ProgressStatus(
										ProgressState.Faulted, ex.getMessage(),
										true));
							}
							tracker.finish();
						}

						@Override
						public void onFailure(ProtectionException error){
							// Failure and cancel post a displayable status and release the
							// tracker; the result callback is not called on these paths.
							postStatus(new ProgressStatus(ProgressState.Faulted,
									error.getMessage(), true));
							tracker.finish();
						}

						@Override
						public void onCancel(){
							postStatus(new ProgressStatus(
									ProgressState.Cancelled,
									context.getString(
											R.string.protected_fileInputStream_creation_was_cancelled),
									true));
							tracker.finish();
						}

						@Override
						public Context getContext(){
							return context;
						}
					};

					// Displayable, unlike the non-displayable statuses of the email step, so the
					// listener learns that the file is being opened.
					postStatus(new ProgressStatus(ProgressState.Starting,
							context.getString(R.string.rv_sign_waiting),
							true));

					// Opens the protected file with the same email, repository, consent handler
					// and 0 argument used by acquirePolicy.
					ProtectedFileInputStream.create(input, e,
							getPolicyRepository(), consentCallback, 0,
							creationCallback);

				} catch (Exception ex) {
					ex.printStackTrace();
					postStatus(new ProgressStatus(ProgressState.Faulted, ex
							.getMessage(), true));
					tracker.finish();
				}
			}

			@Override
			public void onCancel(){
				postStatus(new ProgressStatus(ProgressState.Cancelled, context
						.getString(R.string.email_activity_cancelled), false));
				tracker.finish();
			}
		};

		// With a stored email the chain runs synchronously before await; otherwise the dialog is
		// shown first, and if showing it throws, await is skipped.
		userEmail = accountProvider.getEmail();
		if (FileUtils.isEmpty(userEmail)) {
			postStatus(new ProgressStatus(ProgressState.Starting, context
					.getString(R.string.getting_user_email_id), false));
			try {
				// Show Email dialog
				EmailActivity.show(1, pdfViewCtrl.getAttachedActivity(),
						completion, accountProvider.getEmail());

				tracker.await();
			} catch (Exception e) {
				e.printStackTrace();
				postStatus(new ProgressStatus(ProgressState.Faulted, e
						.getMessage(), true));
			}
		} else {
			completion.onSuccess(userEmail);
			tracker.await();
		}
	}

	public void encryptFile(final FileInputStream input,
			final FileOutputStream output,
			final ResultCallback<Void, Void, Void> callback) {
		// When no policy is held, the write is handed to requestEmailThen as its completion step;
		// otherwise it runs at once with the current userPolicy.
		if (userPolicy == null) {
			requestEmailThen(false, new Runnable(){
				@Override
				public void run(){
					writeProtectedStream(input, output, callback);
				}
			});
		} else {
			writeProtectedStream(input, output, callback);
		}
	}

	private void writeProtectedStream(final InputStream input, OutputStream output,
			final ResultCallback<Void, Void, Void> callback) {
		// Blocks the calling thread in await until one of the creation callbacks below calls
		// finish, or until creation throws.
		final TaskTracker tracker = new TaskTracker();
		tracker.start();

		CreationCallback<ProtectedFileOutputStream> callback2 = new CreationCallback<ProtectedFileOutputStream>() {

			@Override
			public void onSuccess(final ProtectedFileOutputStream v){
				byte[] buffer = new byte[16 * 1024];
				int sentBytes = 0;
				try {
					// Copies input to the protected stream in chunks of at most 16384 bytes, then
					// closes input and the protected stream; this method does not close output
					// itself.
					while ((sentBytes = input.read(buffer, 0, buffer.length)) != -1) {
						v.write(buffer, 0, sentBytes);
					}
					input.close();
					v.flush();
					v.close();

					// A displayable Completed status is posted before the callback receives true;
					// any exception during the copy reports false instead.
					postStatus(new ProgressStatus(ProgressState.Completed, context.getString(R.string.content_protected),
							true, ContentState.Decrypted));
					if (callback != null) {
						callback.onResult(true, null, null, null);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					if (callback != null) {
						callback.onResult(false, null, null, null);
					}
				}

				tracker.finish();

			}

			@Override
			public void onFailure(ProtectionException error){
				// Failure and cancel both post a displayable status, release the tracker and
				// report false to the callback.
				postStatus(new ProgressStatus(ProgressState.Faulted,
						error.getMessage(), true));
				tracker.finish();
				if (callback != null) {
					callback.onResult(false, null, null, null);
				}
			}

			@Override
			public void onCancel(){
				postStatus(new ProgressStatus(ProgressState.Cancelled, context
						.getString(
								R.string.protected_fileoutputStream_creation_was_cancelled),
						true));
				tracker.finish();
				if (callback != null) {
					callback.onResult(false, null, null, null);
				}
			}

			@Override
			public Context getContext(){
				return context;
			}
		};

		try {
			// Protects with the current userPolicy and a fixed ".pdf" extension for the output.
			pendingOperation =

			ProtectedFileOutputStream.create(output, userPolicy, ".pdf",
					callback2);

			tracker.await();
		} catch (Exception e) {
			// If creation throws, await is never reached; a Faulted status is posted and the
			// callback receives false.
			postStatus(new ProgressStatus(ProgressState.Faulted, e.getMessage(),
					true));
			if (callback != null) {
				callback.onResult(false, null, null, null);
			}
		}
	}

	/**
	 * Only stores references; the policy repository and UI handler are created later on first use,
	 * and context supplies strings and the SDK callbacks' getContext.
	 */
	public ProtectionController(Context context, PDFViewCtrl pdfViewCtrl,
			RmsDocumentManager accountProvider) {
		this.context = context;
		this.pdfViewCtrl = pdfViewCtrl;
		this.accountProvider = accountProvider;
	}
}
