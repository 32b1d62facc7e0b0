/*
 * Carries two string events across a binder. A Proxy writes the interface token and the string
 * into a Parcel and sends it under a transaction code. The receiving Stub reads it back in
 * onTransact and calls its own onOttChanged or onCommandResult. asInterface returns the local
 * object when the binder lives in this process and a new Proxy otherwise. Both sides must share
 * DESCRIPTOR and the code numbering, since nothing else identifies a call.
 */
package com.mivarex.gamedock.aidl;

/**
 * Calls from the game dock service back into the launcher: OTT (carrier speed-up) state changes
 * and the results of voice commands sent with doCommand.
 */
public interface IGameDockCallBack extends android.os.IInterface {
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements com.mivarex.gamedock.aidl.IGameDockCallBack {
        /**
         * Every Proxy call writes this first, and enforceInterface in onTransact checks it before
         * any argument is read, so a sender using another string is rejected.
         */
        private static final java.lang.String DESCRIPTOR = "com.mivarex.gamedock.aidl.IGameDockCallBack";

        /** Construct the stub and attach it to the interface. */
        public Stub() {
            // Registering this object under the descriptor lets queryLocalInterface find it, so
            // in-process callers get the object itself back from asInterface instead of a Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /** Cast an IBinder object into an com.mivarex.gamedock.aidl.IGameDockCallBack interface, generating a proxy if needed. */
        public static com.mivarex.gamedock.aidl.IGameDockCallBack asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.mivarex.gamedock.aidl.IGameDockCallBack))) {
                return ((com.mivarex.gamedock.aidl.IGameDockCallBack) iin);
            }
            // Each call with a remote binder builds a fresh Proxy, so two results for the same
            // binder are distinct objects and should be compared by asBinder().
            return new com.mivarex.gamedock.aidl.IGameDockCallBack.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            java.lang.String descriptor = DESCRIPTOR;
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_onOttChanged: {
                    // Throws SecurityException when the caller's token differs from the
                    // descriptor; only after this passes is the string read, in the order the
                    // Proxy wrote it.
                    data.enforceInterface(descriptor);
                    String _arg0;
                    _arg0 = data.readString();
                    this.onOttChanged(_arg0);
                    // Tells the Proxy's readException that the call succeeded; no value follows
                    // because the method returns void.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onCommandResult: {
                    data.enforceInterface(descriptor);
                    String _arg0;
                    _arg0 = data.readString();
                    this.onCommandResult(_arg0);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Codes not handled here fall to Binder's own handling, which answers the
                    // standard system codes and returns false for the rest.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements com.mivarex.gamedock.aidl.IGameDockCallBack {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onOttChanged(String value) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(value);
                    // Flags 0 makes this a blocking two-way call: the sender waits until the
                    // receiver has run onOttChanged and written its reply.
                    mRemote.transact(Stub.TRANSACTION_onOttChanged, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Runs even when transact or readException throws, so both obtained parcels
                    // are always recycled.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onCommandResult(String result) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(result);
                    mRemote.transact(Stub.TRANSACTION_onCommandResult, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Each code is FIRST_CALL_TRANSACTION plus the method's position; changing the order on
         * one side alone would route onOttChanged strings to onCommandResult and the reverse.
         */
        static final int TRANSACTION_onOttChanged = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onCommandResult = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    }

    public void onOttChanged(String value) throws android.os.RemoteException;
    public void onCommandResult(String result) throws android.os.RemoteException;
}
