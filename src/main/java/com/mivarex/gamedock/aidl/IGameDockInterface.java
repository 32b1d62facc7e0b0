/*
 * Defines the calls one process makes on the game dock across a binder: registering and removing
 * callbacks, switching game-zone and do-not-disturb states, reading and writing config values by
 * an int feature key, sending command strings, naming a package, showing a studio view and
 * clearing data. A caller holding the remote binder gets a Proxy from asInterface. The Proxy
 * writes the token and arguments into a Parcel in declaration order and sends them under a
 * numbered transaction code. The service's Stub subclass reads them back in the same order in
 * onTransact and calls its own implementation. Results, when a method has one, come back in the
 * reply parcel after the exception status. Callbacks travel as binders, so the service can later
 * call the caller's IGameDockCallBack.
 */
package com.mivarex.gamedock.aidl;

/**
 * The game dock service (package com.mivarex.gamedock) as the launcher binds it.
 */
public interface IGameDockInterface extends android.os.IInterface {
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements com.mivarex.gamedock.aidl.IGameDockInterface {
        /**
         * Each Proxy call writes this as its first item and onTransact enforces it. Client and
         * service must hold the same string, or every call fails with SecurityException.
         */
        private static final java.lang.String DESCRIPTOR = "com.mivarex.gamedock.aidl.IGameDockInterface";

        /** Construct the stub and attach it to the interface. */
        public Stub() {
            // Attaching under the descriptor lets asInterface hand in-process callers this object
            // directly, so their calls skip parceling.
            this.attachInterface(this, DESCRIPTOR);
        }

        /** Cast an IBinder object into an com.mivarex.gamedock.aidl.IGameDockInterface interface, generating a proxy if needed. */
        public static com.mivarex.gamedock.aidl.IGameDockInterface asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A local match means caller and service share a process; calls then run synchronously
            // on the caller's thread with no copying.
            if (((iin != null) && (iin instanceof com.mivarex.gamedock.aidl.IGameDockInterface))) {
                return ((com.mivarex.gamedock.aidl.IGameDockInterface) iin);
            }
            // Remote binders get a new Proxy on every call; nothing here caches it.
            return new com.mivarex.gamedock.aidl.IGameDockInterface.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            java.lang.String descriptor = DESCRIPTOR;
            switch (code) {
                // The standard descriptor query is answered without an interface token, so it
                // bypasses enforceInterface.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_registerCallBack: {
                    data.enforceInterface(descriptor);
                    com.mivarex.gamedock.aidl.IGameDockCallBack _arg0;
                    // The callback arrives as a strong binder and is wrapped by
                    // IGameDockCallBack's asInterface. A remote callback therefore becomes a new
                    // Proxy; a null binder sent by the caller becomes null here.
                    _arg0 = com.mivarex.gamedock.aidl.IGameDockCallBack.Stub.asInterface(data.readStrongBinder());
                    this.registerCallBack(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterCallBack: {
                    data.enforceInterface(descriptor);
                    com.mivarex.gamedock.aidl.IGameDockCallBack _arg0;
                    // The callback object this receives is a different Proxy instance from the one
                    // given to registerCallBack for the same remote callback. Matching it against
                    // a registered one has to compare asBinder() results, not the wrapper objects.
                    _arg0 = com.mivarex.gamedock.aidl.IGameDockCallBack.Stub.asInterface(data.readStrongBinder());
                    this.unregisterCallBack(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onGameZone: {
                    data.enforceInterface(descriptor);
                    boolean _arg0;
                    // Booleans travel as ints: the Proxy writes 1 or 0, and any nonzero int reads
                    // as true.
                    _arg0 = (0!=data.readInt());
                    boolean _arg1;
                    // Read second because the Proxy writes inGameZone before fromDock; for
                    // onGameZone(true, false) the parcel holds 1 then 0.
                    _arg1 = (0!=data.readInt());
                    this.onGameZone(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setDisturbDeepCall: {
                    data.enforceInterface(descriptor);
                    boolean _arg0;
                    _arg0 = (0!=data.readInt());
                    this.setDisturbDeepCall(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setDisturbLiteCall: {
                    data.enforceInterface(descriptor);
                    boolean _arg0;
                    _arg0 = (0!=data.readInt());
                    // Same single-boolean layout as setDisturbDeepCall, only under a different
                    // code.
                    this.setDisturbLiteCall(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setDisturbNotification: {
                    data.enforceInterface(descriptor);
                    boolean _arg0;
                    _arg0 = (0!=data.readInt());
                    boolean _arg1;
                    // The second int carries deep, matching the Proxy's write order of state then
                    // deep.
                    _arg1 = (0!=data.readInt());
                    this.setDisturbNotification(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setGameDockConfig: {
                    data.enforceInterface(descriptor);
                    int _arg0;
                    // The feature key comes first and the string second. The string may be null,
                    // because writeString and readString both carry null.
                    _arg0 = data.readInt();
                    String _arg1;
                    _arg1 = data.readString();
                    this.setGameDockConfig(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getGameDockConfig: {
                    data.enforceInterface(descriptor);
                    int _arg0;
                    _arg0 = data.readInt();
                    // The int result is written after writeNoException. The Proxy reads the status
                    // first, then this int; a result of 3 here is returned as 3 to the caller.
                    int _result = this.getGameDockConfig(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_doCommand: {
                    data.enforceInterface(descriptor);
                    String _arg0;
                    _arg0 = data.readString();
                    this.doCommand(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updateGameCenter: {
                    data.enforceInterface(descriptor);
                    String _arg0;
                    _arg0 = data.readString();
                    this.updateGameCenter(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_showingGamerStudio: {
                    data.enforceInterface(descriptor);
                    boolean _arg0;
                    // Three values in a fixed order: the mini flag as an int, then primary, then
                    // secondary.
                    _arg0 = (0!=data.readInt());
                    int _arg1;
                    _arg1 = data.readInt();
                    int _arg2;
                    _arg2 = data.readInt();
                    this.showingGamerStudio(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_clearData: {
                    data.enforceInterface(descriptor);
                    // The parcel carries only the token; clearData takes no arguments.
                    this.clearData();
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Unknown codes reach Binder's default handling, which answers system codes
                    // and returns false otherwise.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements com.mivarex.gamedock.aidl.IGameDockInterface {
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
            public void registerCallBack(com.mivarex.gamedock.aidl.IGameDockCallBack callback) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is sent as a null binder, which the receiving Stub turns
                    // back into null before calling registerCallBack.
                    _data.writeStrongBinder((((callback!=null))?(callback.asBinder()):(null)));
                    // Flags 0 makes the call blocking: it returns only after the service has run
                    // registerCallBack and replied.
                    mRemote.transact(Stub.TRANSACTION_registerCallBack, _data, _reply, 0);
                    // Rethrows any exception the service-side call reported, for example the
                    // SecurityException from a descriptor mismatch.
                    _reply.readException();
                } finally {
                    // Both parcels are recycled on success and on failure alike.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterCallBack(com.mivarex.gamedock.aidl.IGameDockCallBack callback) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((((callback!=null))?(callback.asBinder()):(null)));
                    mRemote.transact(Stub.TRANSACTION_unregisterCallBack, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onGameZone(boolean inGameZone, boolean fromDock) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Written as 1 or 0 to match the nonzero test in onTransact; the order here
                    // must match the read order there.
                    _data.writeInt(((inGameZone)?(1):(0)));
                    _data.writeInt(((fromDock)?(1):(0)));
                    mRemote.transact(Stub.TRANSACTION_onGameZone, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setDisturbDeepCall(boolean state) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(((state)?(1):(0)));
                    mRemote.transact(Stub.TRANSACTION_setDisturbDeepCall, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setDisturbLiteCall(boolean state) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(((state)?(1):(0)));
                    mRemote.transact(Stub.TRANSACTION_setDisturbLiteCall, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setDisturbNotification(boolean state, boolean deep) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(((state)?(1):(0)));
                    _data.writeInt(((deep)?(1):(0)));
                    mRemote.transact(Stub.TRANSACTION_setDisturbNotification, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setGameDockConfig(int feature, String value) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Feature first, then value, matching the read order in the
                    // TRANSACTION_setGameDockConfig case.
                    _data.writeInt(feature);
                    _data.writeString(value);
                    mRemote.transact(Stub.TRANSACTION_setGameDockConfig, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getGameDockConfig(int feature) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                // Assigned only after readException passes. If transact or readException throws,
                // the finally block still recycles both parcels and the exception leaves before
                // the return.
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(feature);
                    mRemote.transact(Stub.TRANSACTION_getGameDockConfig, _data, _reply, 0);
                    _reply.readException();
                    // Reads the int the Stub wrote after writeNoException; reading it before
                    // readException would take the status header as the result.
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void doCommand(String command) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(command);
                    // The reply carries only the exception status. IGameDockCallBack's
                    // onCommandResult is the channel these types offer for any result, so a caller
                    // needs a registered callback to receive one.
                    mRemote.transact(Stub.TRANSACTION_doCommand, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void updateGameCenter(String packageName) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    mRemote.transact(Stub.TRANSACTION_updateGameCenter, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void showingGamerStudio(boolean mini, int primary, int secondary) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // mini is sent as 1 or 0, followed by the two ints unchanged, in the order
                    // showingGamerStudio reads them.
                    _data.writeInt(((mini)?(1):(0)));
                    _data.writeInt(primary);
                    _data.writeInt(secondary);
                    mRemote.transact(Stub.TRANSACTION_showingGamerStudio, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void clearData() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // No arguments follow the token.
                    mRemote.transact(Stub.TRANSACTION_clearData, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Each code is FIRST_CALL_TRANSACTION plus the method's position, from 0 for
         * registerCallBack to 11 for clearData. Inserting or reordering on one side only makes the
         * other side run the wrong method with misread arguments.
         */
        static final int TRANSACTION_registerCallBack = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_unregisterCallBack = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onGameZone = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_setDisturbDeepCall = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_setDisturbLiteCall = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_setDisturbNotification = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_setGameDockConfig = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_getGameDockConfig = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_doCommand = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_updateGameCenter = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
        static final int TRANSACTION_showingGamerStudio = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);
        static final int TRANSACTION_clearData = (android.os.IBinder.FIRST_CALL_TRANSACTION + 11);
    }

    public void registerCallBack(com.mivarex.gamedock.aidl.IGameDockCallBack callback) throws android.os.RemoteException;
    public void unregisterCallBack(com.mivarex.gamedock.aidl.IGameDockCallBack callback) throws android.os.RemoteException;
    public void onGameZone(boolean inGameZone, boolean fromDock) throws android.os.RemoteException;
    public void setDisturbDeepCall(boolean state) throws android.os.RemoteException;
    public void setDisturbLiteCall(boolean state) throws android.os.RemoteException;
    public void setDisturbNotification(boolean state, boolean deep) throws android.os.RemoteException;
    public void setGameDockConfig(int feature, String value) throws android.os.RemoteException;
    public int getGameDockConfig(int feature) throws android.os.RemoteException;
    public void doCommand(String command) throws android.os.RemoteException;
    public void updateGameCenter(String packageName) throws android.os.RemoteException;
    public void showingGamerStudio(boolean mini, int primary, int secondary) throws android.os.RemoteException;
    public void clearData() throws android.os.RemoteException;
}
