/*
 * The Java that the aidl tool makes from IFordSyncPluginResponse.aidl (the car-sync plugin interface).
 */
package com.autonavi.xmgd.plugin.aidl;

/**
 * Answers the navigator sends back to the car-sync plugin: POI lists as JSON arrays, guidance info as a JSON object, and navigation state changes.
 */
public interface IFordSyncPluginResponse extends android.os.IInterface {

	/** Local-side IPC implementation stub class. */
	public static abstract class Stub extends android.os.Binder implements com.autonavi.xmgd.plugin.aidl.IFordSyncPluginResponse {
		/**
		 * Interface token that every Parcel carries first; the proxy writes it with
		 * writeInterfaceToken and the stub checks it with enforceInterface, so the process on the
		 * other end must use this identical string or its calls are rejected.
		 */
		private static final java.lang.String DESCRIPTOR = "com.autonavi.xmgd.plugin.aidl.IFordSyncPluginResponse";

		/** Construct the stub and attach it to the interface. */
		public Stub() {
			// Registers this object under DESCRIPTOR so that asInterface, called in the same
			// process, finds it through queryLocalInterface and calls it directly instead of going
			// through a Proxy.
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an IFordSyncPluginResponse interface, generating a proxy if needed.
		 */
		public static com.autonavi.xmgd.plugin.aidl.IFordSyncPluginResponse asInterface(android.os.IBinder obj) {
			// A null binder gives a null interface rather than a Proxy, so callers must check the
			// result before use.
			if ((obj == null)) {
				return null;
			}
			// queryLocalInterface returns non-null only when the binder lives in this process and
			// was attached with this descriptor; then the object itself is returned and no
			// parceling takes place.
			android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof com.autonavi.xmgd.plugin.aidl.IFordSyncPluginResponse))) {
				return ((com.autonavi.xmgd.plugin.aidl.IFordSyncPluginResponse) iin);
			}
			// A binder from another process is wrapped so that each interface call becomes one
			// transact on it.
			return new com.autonavi.xmgd.plugin.aidl.IFordSyncPluginResponse.Stub.Proxy(obj);
		}

		@Override
		public android.os.IBinder asBinder() {
			// The stub is itself the Binder, so it hands out itself.
			return this;
		}

		@Override
		public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
				throws android.os.RemoteException {
			// Dispatches on the code written by Proxy; each branch reads arguments in the same
			// order and types the Proxy wrote them, runs the local method and writes a
			// no-exception header that the caller's readException consumes.
			switch (code) {
			case INTERFACE_TRANSACTION: {
				// Answers the framework's descriptor query without checking an interface token.
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_notifyExitNavigator: {
				// Throws SecurityException when the incoming token is not DESCRIPTOR, before any
				// argument is read.
				data.enforceInterface(DESCRIPTOR);
				this.notifyExitNavigator();
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onResponseCompany: {
				data.enforceInterface(DESCRIPTOR);
				java.lang.String _arg0;
				// Strings cross as written, so a null json from the caller arrives here as null
				// and the implementation must handle it.
				_arg0 = data.readString();
				this.onResponseCompany(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onResponseFavorite: {
				data.enforceInterface(DESCRIPTOR);
				java.lang.String _arg0;
				_arg0 = data.readString();
				this.onResponseFavorite(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onResponseFinishNavi: {
				data.enforceInterface(DESCRIPTOR);
				this.onResponseFinishNavi();
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onResponseGuideInfo: {
				data.enforceInterface(DESCRIPTOR);
				java.lang.String _arg0;
				_arg0 = data.readString();
				this.onResponseGuideInfo(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onResponseHistory: {
				data.enforceInterface(DESCRIPTOR);
				java.lang.String _arg0;
				_arg0 = data.readString();
				this.onResponseHistory(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onResponseHome: {
				data.enforceInterface(DESCRIPTOR);
				java.lang.String _arg0;
				_arg0 = data.readString();
				this.onResponseHome(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onResponseNaviStatus: {
				data.enforceInterface(DESCRIPTOR);
				boolean _arg0;
				// Booleans travel as ints; any non-zero value reads as true, matching the 1 or 0
				// that the Proxy writes.
				_arg0 = (0 != data.readInt());
				this.onResponseNaviStatus(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onResponseNaviTo: {
				data.enforceInterface(DESCRIPTOR);
				boolean _arg0;
				_arg0 = (0 != data.readInt());
				this.onResponseNaviTo(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onResponseSearch: {
				data.enforceInterface(DESCRIPTOR);
				java.lang.String _arg0;
				_arg0 = data.readString();
				this.onResponseSearch(_arg0);
				reply.writeNoException();
				return true;
			}
			}
			// Codes not matched above are left to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * Client-side wrapper; every method writes the token and arguments into a pooled Parcel,
		 * sends it with a blocking transact and then checks the reply.
		 */
		private static class Proxy implements com.autonavi.xmgd.plugin.aidl.IFordSyncPluginResponse {
			/**
			 * The remote binder; asBinder returns it so the proxy can be passed on to another
			 * process or compared with other binders.
			 */
			private android.os.IBinder mRemote;

			Proxy(android.os.IBinder remote) {
				mRemote = remote;
			}

			@Override
			public android.os.IBinder asBinder() {
				return mRemote;
			}

			/**
			 * Same token that each call writes first.
			 */
			public java.lang.String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			@Override
			public void notifyExitNavigator() throws android.os.RemoteException {
				// Parcels come from a pool and must be recycled after use, which the finally block
				// does whether or not transact throws.
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					// Must be written before the arguments, since the stub's enforceInterface
					// reads it first.
					_data.writeInterfaceToken(DESCRIPTOR);
					// Flags 0 make the call synchronous: this thread waits until the remote
					// onTransact returns, and a dead remote process shows up here as a
					// RemoteException.
					mRemote.transact(Stub.TRANSACTION_notifyExitNavigator, _data, _reply, 0);
					// Rethrows here any exception the remote side recorded in the reply in place
					// of writeNoException.
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void onResponseCompany(java.lang.String json) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(json);
					mRemote.transact(Stub.TRANSACTION_onResponseCompany, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void onResponseFavorite(java.lang.String json) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(json);
					mRemote.transact(Stub.TRANSACTION_onResponseFavorite, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void onResponseFinishNavi() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_onResponseFinishNavi, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void onResponseGuideInfo(java.lang.String json) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(json);
					mRemote.transact(Stub.TRANSACTION_onResponseGuideInfo, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void onResponseHistory(java.lang.String json) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(json);
					mRemote.transact(Stub.TRANSACTION_onResponseHistory, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void onResponseHome(java.lang.String json) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(json);
					mRemote.transact(Stub.TRANSACTION_onResponseHome, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void onResponseNaviStatus(boolean isNavigating) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// true is sent as 1 and false as 0, matching the stub's non-zero test.
					_data.writeInt(((isNavigating) ? (1) : (0)));
					mRemote.transact(Stub.TRANSACTION_onResponseNaviStatus, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void onResponseNaviTo(boolean success) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(((success) ? (1) : (0)));
					mRemote.transact(Stub.TRANSACTION_onResponseNaviTo, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void onResponseSearch(java.lang.String json) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(json);
					mRemote.transact(Stub.TRANSACTION_onResponseSearch, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}

		/**
		 * Each code is FIRST_CALL_TRANSACTION plus a fixed index, e.g. onResponseHome is
		 * FIRST_CALL_TRANSACTION + 6; both processes must hold the same table, since adding or
		 * reordering a method shifts every number after it and calls would reach the wrong case.
		 */
		static final int TRANSACTION_notifyExitNavigator = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_onResponseCompany = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_onResponseFavorite = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_onResponseFinishNavi = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
		static final int TRANSACTION_onResponseGuideInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
		static final int TRANSACTION_onResponseHistory = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
		static final int TRANSACTION_onResponseHome = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
		static final int TRANSACTION_onResponseNaviStatus = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
		static final int TRANSACTION_onResponseNaviTo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
		static final int TRANSACTION_onResponseSearch = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
	}

	public void notifyExitNavigator() throws android.os.RemoteException;

	public void onResponseCompany(java.lang.String json) throws android.os.RemoteException;

	public void onResponseFavorite(java.lang.String json) throws android.os.RemoteException;

	public void onResponseFinishNavi() throws android.os.RemoteException;

	public void onResponseGuideInfo(java.lang.String json) throws android.os.RemoteException;

	public void onResponseHistory(java.lang.String json) throws android.os.RemoteException;

	public void onResponseHome(java.lang.String json) throws android.os.RemoteException;

	public void onResponseNaviStatus(boolean isNavigating) throws android.os.RemoteException;

	public void onResponseNaviTo(boolean success) throws android.os.RemoteException;

	public void onResponseSearch(java.lang.String json) throws android.os.RemoteException;
}
