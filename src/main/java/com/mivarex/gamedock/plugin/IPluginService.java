/*
 * Defines the calls a plugin can make on the game dock host across a Binder, with a Stub that
 * receives calls and a Proxy that sends them. asInterface returns the Stub directly when the
 * binder lives in the same process, and otherwise wraps it in a Proxy. Each Proxy method writes
 * the interface token and its arguments into a Parcel, sends it with its transaction code and then
 * reads any exception and the result. Stub.onTransact checks the token, reads the arguments in the
 * same order, calls the matching abstract method and writes the reply. Both ends must agree on the
 * descriptor, the codes and the argument order, or calls land on the wrong method or read
 * misaligned data.
 */
package com.mivarex.gamedock.plugin;

/**
 * The game dock host as a plugin sees it; its binder comes in the bind intent's bundle.
 */
public interface IPluginService extends android.os.IInterface {
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements com.mivarex.gamedock.plugin.IPluginService {
        /**
         * Interface token: every Proxy call writes it first and every Stub case checks it with
         * enforceInterface, so both ends of a connection must use the same string.
         */
        private static final java.lang.String DESCRIPTOR = "com.mivarex.gamedock.plugin.IPluginService";

        /** Construct the stub and attach it to the interface. */
        public Stub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface find it in the
            // same process, which is how asInterface avoids building a Proxy for an in-process
            // caller.
            this.attachInterface(this, DESCRIPTOR);
        }

        /** Cast an IBinder object into an com.mivarex.gamedock.plugin.IPluginService interface, generating a proxy if needed. */
        public static com.mivarex.gamedock.plugin.IPluginService asInterface(android.os.IBinder obj) {
            // A null binder gives a null interface, so callers must check the result before use.
            if ((obj == null)) {
                return null;
            }
            // In the host's own process this returns the attached Stub, and calls then run as
            // direct method calls with no parceling.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.mivarex.gamedock.plugin.IPluginService))) {
                return ((com.mivarex.gamedock.plugin.IPluginService) iin);
            }
            // For a binder from another process the Proxy turns each call into a transaction; a
            // new Proxy is made on each call of asInterface.
            return new com.mivarex.gamedock.plugin.IPluginService.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            // Each case below reads exactly what the Proxy method with the same code wrote, in the
            // same order.
            java.lang.String descriptor = DESCRIPTOR;
            switch (code) {
                // This framework query for the descriptor is answered without checking the token,
                // since no token is sent with it.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_showGameDock: {
                    // enforceInterface reads the token the Proxy wrote first and throws
                    // SecurityException on a mismatch; it must come before any argument read, or
                    // the reads would start at the token.
                    data.enforceInterface(descriptor);
                    int _arg0;
                    // Reads view and then dockDirection, matching the Proxy's write order;
                    // swapping them would swap the two values in the call.
                    _arg0 = data.readInt();
                    int _arg1;
                    _arg1 = data.readInt();
                    this.showGameDock(_arg0, _arg1);
                    // Void calls still write the no-exception header, because the Proxy always
                    // calls readException on the reply.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_hideDock: {
                    data.enforceInterface(descriptor);
                    this.hideDock();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_showCenterMessage: {
                    data.enforceInterface(descriptor);
                    String _arg0;
                    _arg0 = data.readString();
                    this.showCenterMessage(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getGameId: {
                    data.enforceInterface(descriptor);
                    String _result = this.getGameId();
                    // The header comes before the result because the Proxy calls readException
                    // first and only then reads the value; in the other order the caller would
                    // read the header as its result.
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getDockDirection: {
                    data.enforceInterface(descriptor);
                    int _result = this.getDockDirection();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_setState: {
                    data.enforceInterface(descriptor);
                    String _arg0;
                    // The className and name strings come first, then the int state; the same
                    // order holds for getState, setAlpha and getAlpha.
                    _arg0 = data.readString();
                    String _arg1;
                    _arg1 = data.readString();
                    int _arg2;
                    _arg2 = data.readInt();
                    this.setState(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getState: {
                    data.enforceInterface(descriptor);
                    String _arg0;
                    _arg0 = data.readString();
                    String _arg1;
                    _arg1 = data.readString();
                    int _result = this.getState(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_setAlpha: {
                    data.enforceInterface(descriptor);
                    String _arg0;
                    _arg0 = data.readString();
                    String _arg1;
                    _arg1 = data.readString();
                    float _arg2;
                    // The alpha travels as a float, so it reaches the implementation with the same
                    // value the caller passed.
                    _arg2 = data.readFloat();
                    this.setAlpha(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getAlpha: {
                    data.enforceInterface(descriptor);
                    String _arg0;
                    _arg0 = data.readString();
                    String _arg1;
                    _arg1 = data.readString();
                    float _result = this.getAlpha(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeFloat(_result);
                    return true;
                }
                case TRANSACTION_updatePlugin: {
                    data.enforceInterface(descriptor);
                    com.mivarex.gamedock.plugin.Plugin _arg0;
                    // An int flag precedes the Plugin: 0 means null and any other value means
                    // Plugin.CREATOR must read a class name and an optional Action next. For
                    // example, a null plugin arrives as the single int 0.
                    _arg0 = (0!=data.readInt()) ? com.mivarex.gamedock.plugin.Plugin.CREATOR.createFromParcel(data) : null;
                    this.updatePlugin(_arg0);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Codes not handled here go to Binder.onTransact, which deals with the
                    // framework's own codes and returns false for codes it does not know.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements com.mivarex.gamedock.plugin.IPluginService {
            /**
             * The remote binder this Proxy forwards every call to; it is set once in the
             * constructor.
             */
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                // Returns the remote binder itself, not this Proxy, so passing it to asInterface
                // again yields another Proxy for the same remote.
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void showGameDock(int view, int dockDirection) throws android.os.RemoteException {
                // Both Parcels come from the shared pool and are recycled in the finally block, so
                // they go back even when transact or readException throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    // The token must be written before the arguments because the Stub checks it
                    // first.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(view);
                    _data.writeInt(dockDirection);
                    // With flags 0 the call is not one-way, so the calling thread blocks until the
                    // host's onTransact has written the reply.
                    mRemote.transact(Stub.TRANSACTION_showGameDock, _data, _reply, 0);
                    // Rethrows an exception the host wrote into the reply in place of the
                    // no-exception header; a dead host makes transact itself throw a
                    // RemoteException.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void hideDock() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_hideDock, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void showCenterMessage(String text) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(text);
                    mRemote.transact(Stub.TRANSACTION_showCenterMessage, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getGameId() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getGameId, _data, _reply, 0);
                    _reply.readException();
                    // The result is read only after readException succeeds, and a null string sent
                    // by the host arrives as null.
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                // _result was read out before the reply was recycled, so returning it after the
                // finally block is fine.
                return _result;
            }

            @Override
            public int getDockDirection() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getDockDirection, _data, _reply, 0);
                    _reply.readException();
                    // The dock direction comes back as a plain int; which values stand for which
                    // directions is up to the host's implementation.
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setState(String className, String name, int state) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes className, name and then state, matching the Stub's read order for
                    // this code.
                    _data.writeString(className);
                    _data.writeString(name);
                    _data.writeInt(state);
                    mRemote.transact(Stub.TRANSACTION_setState, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getState(String className, String name) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(className);
                    _data.writeString(name);
                    mRemote.transact(Stub.TRANSACTION_getState, _data, _reply, 0);
                    _reply.readException();
                    // A failed call throws from readException above, so no default state is
                    // returned in that case.
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setAlpha(String className, String name, float alpha) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(className);
                    _data.writeString(name);
                    // The float goes after the two strings, where the Stub's setAlpha case reads
                    // it.
                    _data.writeFloat(alpha);
                    mRemote.transact(Stub.TRANSACTION_setAlpha, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public float getAlpha(String className, String name) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                float _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(className);
                    _data.writeString(name);
                    mRemote.transact(Stub.TRANSACTION_getAlpha, _data, _reply, 0);
                    _reply.readException();
                    // readFloat must match the Stub's writeFloat; reading an int here would give
                    // the raw bits of the float.
                    _result = _reply.readFloat();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void updatePlugin(com.mivarex.gamedock.plugin.Plugin plugin) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The 1 or 0 flag tells the Stub whether a Plugin follows, so a null plugin
                    // can be sent without a body.
                    if ((plugin!=null)) {
                        _data.writeInt(1);
                        // Writes the class name and then the Action with its own null flag, as
                        // Plugin.writeToParcel lays them out.
                        plugin.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_updatePlugin, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Codes start at FIRST_CALL_TRANSACTION and go up by one per method; the Stub and Proxy
         * both use these constants, so changing any number breaks calls between ends that use
         * different numbering.
         */
        static final int TRANSACTION_showGameDock = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_hideDock = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_showCenterMessage = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_getGameId = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_getDockDirection = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_setState = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_getState = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_setAlpha = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_getAlpha = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_updatePlugin = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
    }

    /**
     * Every method declares RemoteException because a Proxy call crosses processes; Stub
     * implementations receive remote calls on Binder threads, not the main thread.
     */
    public void showGameDock(int view, int dockDirection) throws android.os.RemoteException;
    public void hideDock() throws android.os.RemoteException;
    public void showCenterMessage(String text) throws android.os.RemoteException;
    public String getGameId() throws android.os.RemoteException;
    public int getDockDirection() throws android.os.RemoteException;
    public void setState(String className, String name, int state) throws android.os.RemoteException;
    public int getState(String className, String name) throws android.os.RemoteException;
    public void setAlpha(String className, String name, float alpha) throws android.os.RemoteException;
    public float getAlpha(String className, String name) throws android.os.RemoteException;
    public void updatePlugin(com.mivarex.gamedock.plugin.Plugin plugin) throws android.os.RemoteException;
}
