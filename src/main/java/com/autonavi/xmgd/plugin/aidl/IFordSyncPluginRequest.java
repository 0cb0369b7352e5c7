/*
 * The Java that the aidl tool makes from IFordSyncPluginRequest.aidl (the car-sync plugin interface).
 */
package com.autonavi.xmgd.plugin.aidl;

/**
 * Requests the car-sync plugin sends to the navigator. Each request answers with a result code (FordLinkService.ResultCode ordinal); data comes later through the IFordSyncPluginResponse set with setOnResponse.
 */
public interface IFordSyncPluginRequest extends android.os.IInterface {

	/** Local-side IPC implementation stub class. */
	public static abstract class Stub extends android.os.Binder implements com.autonavi.xmgd.plugin.aidl.IFordSyncPluginRequest {
		/**
		 * Interface token written at the start of every call and checked by enforceInterface. Both
		 * sides must use exactly this string, or the call is rejected.
		 */
		private static final java.lang.String DESCRIPTOR = "com.autonavi.xmgd.plugin.aidl.IFordSyncPluginRequest";

		/** Construct the stub and attach it to the interface. */
		public Stub() {
			// Registering under DESCRIPTOR lets asInterface in the same process return this object
			// directly instead of a proxy.
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an IFordSyncPluginRequest interface, generating a proxy if needed.
		 */
		public static com.autonavi.xmgd.plugin.aidl.IFordSyncPluginRequest asInterface(android.os.IBinder obj) {
			// A null binder gives a null interface.
			if ((obj == null)) {
				return null;
			}
			// A binder from this process answers with the real object, so calls skip parceling. A
			// binder from another process answers null and is wrapped in a Proxy.
			android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof com.autonavi.xmgd.plugin.aidl.IFordSyncPluginRequest))) {
				return ((com.autonavi.xmgd.plugin.aidl.IFordSyncPluginRequest) iin);
			}
			return new com.autonavi.xmgd.plugin.aidl.IFordSyncPluginRequest.Stub.Proxy(obj);
		}

		@Override
		public android.os.IBinder asBinder() {
			// The stub is itself the binder passed to other processes.
			return this;
		}

		@Override
		public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
				throws android.os.RemoteException {
			// Dispatches on the transaction code. Each case checks the token, reads the arguments
			// in the order the proxy wrote them, calls the implementation, then writes the
			// no-exception marker followed by the result.
			switch (code) {
			// Answers callers that ask which interface this binder serves.
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_queryCallCenterParams: {
				data.enforceInterface(DESCRIPTOR);
				// The only call whose answer is a string rather than an int code.
				java.lang.String _result = this.queryCallCenterParams();
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			case TRANSACTION_requestEnterNavigator: {
				data.enforceInterface(DESCRIPTOR);
				int _result = this.requestEnterNavigator();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_requestFavorite: {
				data.enforceInterface(DESCRIPTOR);
				int _result = this.requestFavorite();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_requestFinishNavi: {
				data.enforceInterface(DESCRIPTOR);
				int _result = this.requestFinishNavi();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_requestGuideInfo: {
				data.enforceInterface(DESCRIPTOR);
				int _result = this.requestGuideInfo();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_requestHistory: {
				data.enforceInterface(DESCRIPTOR);
				int _result = this.requestHistory();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_requestLockNavi: {
				data.enforceInterface(DESCRIPTOR);
				int _result = this.requestLockNavi();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_requestNaviStatus: {
				data.enforceInterface(DESCRIPTOR);
				int _result = this.requestNaviStatus();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_requestNaviToCompany: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0;
				// A single int route type is read, as written by the proxy's requestNaviToCompany.
				_arg0 = data.readInt();
				int _result = this.requestNaviToCompany(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_requestNaviToDest: {
				data.enforceInterface(DESCRIPTOR);
				java.lang.String _arg0;
				// Arguments are read strictly in write order: name, route type, coordinate type,
				// lon, lat. Changing the order on only one side would silently swap values.
				_arg0 = data.readString();
				int _arg1;
				_arg1 = data.readInt();
				int _arg2;
				_arg2 = data.readInt();
				int _arg3;
				_arg3 = data.readInt();
				int _arg4;
				_arg4 = data.readInt();
				int _result = this.requestNaviToDest(_arg0, _arg1, _arg2, _arg3, _arg4);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_requestNaviToHome: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0;
				_arg0 = data.readInt();
				int _result = this.requestNaviToHome(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_requestPlayTTS: {
				data.enforceInterface(DESCRIPTOR);
				java.lang.String _arg0;
				_arg0 = data.readString();
				int _result = this.requestPlayTTS(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_requestSearch: {
				data.enforceInterface(DESCRIPTOR);
				java.lang.String _arg0;
				_arg0 = data.readString();
				int _result = this.requestSearch(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_requestUnLockNavi: {
				data.enforceInterface(DESCRIPTOR);
				int _result = this.requestUnLockNavi();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_setOnResponse: {
				data.enforceInterface(DESCRIPTOR);
				com.autonavi.xmgd.plugin.aidl.IFordSyncPluginResponse _arg0;
				// The callback binder becomes an interface here: a local object is used as is, a
				// remote one through its proxy, and a null binder gives null.
				_arg0 = com.autonavi.xmgd.plugin.aidl.IFordSyncPluginResponse.Stub.asInterface(data.readStrongBinder());
				int _result = this.setOnResponse(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			}
			// Codes not listed fall back to Binder's own handling.
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * Client side of the interface. Each method becomes one binder transaction on mRemote.
		 */
		private static class Proxy implements com.autonavi.xmgd.plugin.aidl.IFordSyncPluginRequest {
			private android.os.IBinder mRemote;

			Proxy(android.os.IBinder remote) {
				// mRemote is the binder every call goes through. asBinder returns it, so the proxy
				// can be passed on again.
				mRemote = remote;
			}

			@Override
			public android.os.IBinder asBinder() {
				return mRemote;
			}

			/**
			 * Not part of the interface; reports the token the proxy writes.
			 */
			public java.lang.String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			@Override
			public java.lang.String queryCallCenterParams() throws android.os.RemoteException {
				// Each call takes two pooled Parcels and hands them back in finally, so both are
				// recycled even when transact or readException throws.
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				java.lang.String _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Flags 0 make this a blocking two-way call; the caller waits until the other
					// side returns.
					mRemote.transact(Stub.TRANSACTION_queryCallCenterParams, _data, _reply, 0);
					// Rethrows any exception the other side reported, before the result is read.
					_reply.readException();
					_result = _reply.readString();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public int requestEnterNavigator() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_requestEnterNavigator, _data, _reply, 0);
					_reply.readException();
					// For this method and every other int method, the reply holds the no-exception
					// marker and then one result code.
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public int requestFavorite() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_requestFavorite, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public int requestFinishNavi() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_requestFinishNavi, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public int requestGuideInfo() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_requestGuideInfo, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public int requestHistory() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_requestHistory, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public int requestLockNavi() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_requestLockNavi, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public int requestNaviStatus() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_requestNaviStatus, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public int requestNaviToCompany(int routeType) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// routeType is sent unchanged; its meaning is left to the implementation.
					_data.writeInt(routeType);
					mRemote.transact(Stub.TRANSACTION_requestNaviToCompany, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public int requestNaviToDest(java.lang.String destName, int routeType, int coordType, int lon, int lat) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// The write order here must match the read order in onTransact: name,
					// routeType, coordType, lon, lat.
					_data.writeString(destName);
					_data.writeInt(routeType);
					_data.writeInt(coordType);
					_data.writeInt(lon);
					_data.writeInt(lat);
					mRemote.transact(Stub.TRANSACTION_requestNaviToDest, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public int requestNaviToHome(int routeType) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(routeType);
					mRemote.transact(Stub.TRANSACTION_requestNaviToHome, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public int requestPlayTTS(java.lang.String szData) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// A null string is carried across and read back as null.
					_data.writeString(szData);
					mRemote.transact(Stub.TRANSACTION_requestPlayTTS, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public int requestSearch(java.lang.String szData) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(szData);
					// The search text is sent as one string; any further structure is for the
					// implementation to interpret.
					mRemote.transact(Stub.TRANSACTION_requestSearch, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public int requestUnLockNavi() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_requestUnLockNavi, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public int setOnResponse(com.autonavi.xmgd.plugin.aidl.IFordSyncPluginResponse response) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// A null response sends a null binder, which comes back as null on the other
					// side. Otherwise the response's binder is sent so the other side can call
					// back into it.
					_data.writeStrongBinder((((response != null)) ? (response.asBinder()) : (null)));
					mRemote.transact(Stub.TRANSACTION_setOnResponse, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
		}

		/**
		 * Codes count up from FIRST_CALL_TRANSACTION in declaration order, and both sides must
		 * agree on them; for example, setOnResponse is FIRST_CALL_TRANSACTION + 14. Inserting a
		 * method shifts every code after it.
		 */
		static final int TRANSACTION_queryCallCenterParams = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_requestEnterNavigator = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_requestFavorite = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_requestFinishNavi = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
		static final int TRANSACTION_requestGuideInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
		static final int TRANSACTION_requestHistory = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
		static final int TRANSACTION_requestLockNavi = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
		static final int TRANSACTION_requestNaviStatus = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
		static final int TRANSACTION_requestNaviToCompany = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
		static final int TRANSACTION_requestNaviToDest = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
		static final int TRANSACTION_requestNaviToHome = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);
		static final int TRANSACTION_requestPlayTTS = (android.os.IBinder.FIRST_CALL_TRANSACTION + 11);
		static final int TRANSACTION_requestSearch = (android.os.IBinder.FIRST_CALL_TRANSACTION + 12);
		static final int TRANSACTION_requestUnLockNavi = (android.os.IBinder.FIRST_CALL_TRANSACTION + 13);
		static final int TRANSACTION_setOnResponse = (android.os.IBinder.FIRST_CALL_TRANSACTION + 14);
	}

	/**
	 * Answers with a string directly instead of a result code.
	 */
	public java.lang.String queryCallCenterParams() throws android.os.RemoteException;

	public int requestEnterNavigator() throws android.os.RemoteException;

	public int requestFavorite() throws android.os.RemoteException;

	public int requestFinishNavi() throws android.os.RemoteException;

	public int requestGuideInfo() throws android.os.RemoteException;

	public int requestHistory() throws android.os.RemoteException;

	public int requestLockNavi() throws android.os.RemoteException;

	public int requestNaviStatus() throws android.os.RemoteException;

	public int requestNaviToCompany(int routeType) throws android.os.RemoteException;

	public int requestNaviToDest(java.lang.String destName, int routeType, int coordType, int lon, int lat) throws android.os.RemoteException;

	public int requestNaviToHome(int routeType) throws android.os.RemoteException;

	public int requestPlayTTS(java.lang.String szData) throws android.os.RemoteException;

	public int requestSearch(java.lang.String szData) throws android.os.RemoteException;

	public int requestUnLockNavi() throws android.os.RemoteException;

	/**
	 * Registers the callback through which later data arrives. A null response is passed across as
	 * null.
	 */
	public int setOnResponse(com.autonavi.xmgd.plugin.aidl.IFordSyncPluginResponse response) throws android.os.RemoteException;
}
