/*
 * Defines a Binder remote interface through which a client asks a rendering service to initialize
 * a PDF session and render a page. A caller turns an IBinder into an IPdfRenderer with
 * Stub.asInterface. Inside the same process this yields the service's own Stub; otherwise it
 * yields a Proxy that writes the interface token and arguments into a Parcel and sends them with
 * transact. On the service side Stub.onTransact checks the token, reads the arguments back in the
 * same order and calls the matching abstract method. When the remote side does not handle a
 * transaction, the proxy falls back to a process-wide default implementation if one was installed.
 */
package com.ralvavan.dp.reader.services.rendering;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The PdfRenderer AIDL interface
 * Allow to request Pdf pages.
 */
public interface IPdfRenderer extends IInterface
{

	/**
	 * Local-side IPC implementation stub class.
	 */
	abstract class Stub extends Binder implements IPdfRenderer
	{
		/**
		 * Interface token that the proxy writes first and enforceInterface checks on the receiving
		 * side; both ends must use the same string or calls are rejected.
		 */
		private static final String DESCRIPTOR = "com.ralvavan.dp.reader.services.rendering.IPdfRenderer";

		/**
		 * Transaction codes start at FIRST_CALL_TRANSACTION so they never collide with system
		 * codes such as INTERFACE_TRANSACTION; proxy and stub must agree on these numbers.
		 */
		static final int TRANSACTION_initialize = (Binder.FIRST_CALL_TRANSACTION + 0);

		static final int TRANSACTION_getPageBitmap = (Binder.FIRST_CALL_TRANSACTION + 1);

		/**
		 * Construct the stub at attach it to the interface.
		 */
		public Stub()
		{
			// Registering the descriptor lets queryLocalInterface on this binder return the stub
			// itself, which asInterface relies on to skip the proxy within the same process.
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an IPdfRenderer interface, generating
		 * a proxy if needed.
		 */
		public static IPdfRenderer asInterface(IBinder obj)
		{
			if ((obj == null))
			{
				return null;
			}
			// A non-null local interface means the binder lives in this process, so the object is
			// called directly without parceling.
			IInterface iin = (IInterface) obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof IPdfRenderer)))
			{
				return ((IPdfRenderer) iin);
			}
			return new IPdfRenderer.Stub.Proxy(obj);
		}

		@Override
		public IBinder asBinder()
		{
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply,
			int flags) throws RemoteException
		{
			String descriptor = DESCRIPTOR;
			switch (code)
			{
				// Answers the framework's descriptor query without invoking any method.
				case INTERFACE_TRANSACTION:
				{
					reply.writeString(descriptor);
					return true;
				}
				case TRANSACTION_initialize:
				{
					data.enforceInterface(descriptor);
					// Arguments are read in exactly the order the proxy wrote them: two strings
					// for initialize, and for getPageBitmap two strings followed by three ints.
					java.lang.String _arg0;
					_arg0 = data.readString();
					java.lang.String _arg1;
					_arg1 = data.readString();
					this.initialize(_arg0, _arg1);
					// The reply only records that no exception occurred; neither method writes a
					// return value.
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_getPageBitmap:
				{
					data.enforceInterface(descriptor);
					java.lang.String _arg0;
					_arg0 = data.readString();
					java.lang.String _arg1;
					_arg1 = data.readString();
					int _arg2;
					_arg2 = data.readInt();
					int _arg3;
					_arg3 = data.readInt();
					int _arg4;
					_arg4 = data.readInt();
					this.getPageBitmap(_arg0, _arg1, _arg2, _arg3, _arg4);
					reply.writeNoException();
					return true;
				}
				default:
				{
					return super.onTransact(code, data, reply, flags);
				}
			}
		}

		private static class Proxy implements IPdfRenderer
		{
			private IBinder mRemote;

			Proxy(IBinder remote)
			{
				mRemote = remote;
			}

			@Override
			public IBinder asBinder()
			{
				return mRemote;
			}

			public String getInterfaceDescriptor()
			{
				return DESCRIPTOR;
			}

			@Override
			public void initialize(java.lang.String filePath,
				java.lang.String sessionId) throws android.os.RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(filePath);
					_data.writeString(sessionId);
					boolean _status = mRemote.transact(
						Stub.TRANSACTION_initialize, _data, _reply, 0);
					// transact returns false when the remote side did not handle the code; the
					// call is then replayed on the default implementation instead of reading a
					// reply.
					if (!_status
						&& getDefaultImpl() != null)
					{
						getDefaultImpl().initialize(filePath, sessionId);
						return;
					}
					// Rethrows on this side any exception the remote stub wrote into the reply.
					_reply.readException();
				}
				finally
				{
					// Both parcels come from a shared pool and are returned in finally, even when
					// transact or readException throws.
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void getPageBitmap(java.lang.String filePath,
				java.lang.String sessionId, int pageIndex, int totalWidth,
				int totalHeight) throws android.os.RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(filePath);
					_data.writeString(sessionId);
					_data.writeInt(pageIndex);
					_data.writeInt(totalWidth);
					_data.writeInt(totalHeight);
					boolean _status = mRemote.transact(
						Stub.TRANSACTION_getPageBitmap, _data, _reply, 0);
					if (!_status
						&& getDefaultImpl() != null)
					{
						getDefaultImpl().getPageBitmap(filePath, sessionId,
							pageIndex, totalWidth, totalHeight);
						return;
					}
					_reply.readException();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Static, so it is shared by every proxy; it is written only through setDefaultImpl
			 * and read through getDefaultImpl.
			 */
			public static IPdfRenderer sDefaultImpl;
		}

		/**
		 * Sets the default implementation used by the proxy when the remote
		 * side does not handle a transaction. It can be set only once.
		 * <p>
		 * Returns true if the implementation was set, false if it was null.
		 */
		public static boolean setDefaultImpl(IPdfRenderer impl)
		{
			if (Stub.Proxy.sDefaultImpl != null)
			{
				throw new IllegalStateException("setDefaultImpl() called twice");
			}
			if (impl != null)
			{
				Stub.Proxy.sDefaultImpl = impl;
				return true;
			}
			return false;
		}

		/**
		 * Returns the default implementation, or null if the default
		 * implementation was not set.
		 */
		public static IPdfRenderer getDefaultImpl()
		{
			return Stub.Proxy.sDefaultImpl;
		}
	}

	void initialize(java.lang.String filePath, java.lang.String sessionId)
		throws android.os.RemoteException;

	void getPageBitmap(java.lang.String filePath, java.lang.String sessionId,
		int pageIndex, int totalWidth, int totalHeight)
		throws android.os.RemoteException;

	/**
	 * Default implementation for IPdfRenderer.
	 */
	class Default implements IPdfRenderer
	{
		/**
		 * Every method does nothing, so this class can serve as an empty fallback for
		 * setDefaultImpl.
		 */
		@Override
		public void initialize(java.lang.String filePath,
			java.lang.String sessionId) throws android.os.RemoteException
		{
		}

		@Override
		public void getPageBitmap(java.lang.String filePath,
			java.lang.String sessionId, int pageIndex, int totalWidth,
			int totalHeight) throws android.os.RemoteException
		{
		}

		@Override
		public IBinder asBinder()
		{
			// Returns null because no binder backs this object.
			return null;
		}
	}
}
