/*
 * Defines the calls a host makes on a plugin service across a binder. It reports dock showing and
 * hiding with an int, game start and stop with a package string, and plugin changes. It reads the
 * plugin's version, description and config string, and hands it a Plugin object. The Proxy packs
 * each call into a Parcel under a numbered code. The plugin's Stub subclass unpacks it in
 * onTransact in the same order and dispatches to its own methods. Plugin values are sent with a
 * presence flag, so null is carried.
 */
package com.mivarex.gamedock.plugin;

/**
 * A plugin service as the game dock host calls it.
 */
public interface IGameDockPluginService extends android.os.IInterface {
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements com.mivarex.gamedock.plugin.IGameDockPluginService {
        /**
         * Every Proxy call writes this token and onTransact enforces it, so host and plugin must
         * compile against the same descriptor string.
         */
        private static final java.lang.String DESCRIPTOR = "com.mivarex.gamedock.plugin.IGameDockPluginService";

        /** Construct the stub and attach it to the interface. */
        public Stub() {
            // Lets queryLocalInterface return this object, so a host in the same process calls the
            // plugin directly through asInterface.
            this.attachInterface(this, DESCRIPTOR);
        }

        /** Cast an IBinder object into an com.mivarex.gamedock.plugin.IGameDockPluginService interface, generating a proxy if needed. */
        public static com.mivarex.gamedock.plugin.IGameDockPluginService asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A local object is returned as is; only a binder from another process is wrapped in a
            // new Proxy.
            if (((iin != null) && (iin instanceof com.mivarex.gamedock.plugin.IGameDockPluginService))) {
                return ((com.mivarex.gamedock.plugin.IGameDockPluginService) iin);
            }
            return new com.mivarex.gamedock.plugin.IGameDockPluginService.Stub.Proxy(obj);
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
                case TRANSACTION_onGameDockShowing: {
                    data.enforceInterface(descriptor);
                    int _arg0;
                    // The int is passed to the implementation unchanged; this interface gives it
                    // no range or meaning.
                    _arg0 = data.readInt();
                    this.onGameDockShowing(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onGameDockHiding: {
                    data.enforceInterface(descriptor);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.onGameDockHiding(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onGameRunning: {
                    data.enforceInterface(descriptor);
                    String _arg0;
                    // The package string may be null, since readString returns null when the
                    // sender wrote null.
                    _arg0 = data.readString();
                    this.onGameRunning(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onGameStopping: {
                    data.enforceInterface(descriptor);
                    String _arg0;
                    _arg0 = data.readString();
                    this.onGameStopping(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onPluginChanged: {
                    data.enforceInterface(descriptor);
                    com.mivarex.gamedock.plugin.Plugin _arg0;
                    // A leading int of 0 means the sender passed null and no Plugin data follows.
                    // Any nonzero value means Plugin.CREATOR reads the fields that
                    // Plugin.writeToParcel wrote next.
                    _arg0 = (0!=data.readInt()) ? com.mivarex.gamedock.plugin.Plugin.CREATOR.createFromParcel(data) : null;
                    this.onPluginChanged(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getVersion: {
                    data.enforceInterface(descriptor);
                    // Takes no arguments, only the token; the int is written after the success
                    // status so the Proxy can read them in that order.
                    int _result = this.getVersion();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getDescription: {
                    data.enforceInterface(descriptor);
                    String _result = this.getDescription();
                    reply.writeNoException();
                    // A null description is carried as null and reaches the caller as null from
                    // readString.
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getConfigs: {
                    data.enforceInterface(descriptor);
                    String _result = this.getConfigs();
                    reply.writeNoException();
                    // Same layout as getDescription: the success status, then one string that may
                    // be null.
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_setPlugin: {
                    data.enforceInterface(descriptor);
                    com.mivarex.gamedock.plugin.Plugin _arg0;
                    // Same presence-flag layout as onPluginChanged; setPlugin receives null when
                    // the host sent 0.
                    _arg0 = (0!=data.readInt()) ? com.mivarex.gamedock.plugin.Plugin.CREATOR.createFromParcel(data) : null;
                    this.setPlugin(_arg0);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Unknown codes go to Binder's default handling, which answers system codes
                    // and returns false for the rest.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements com.mivarex.gamedock.plugin.IGameDockPluginService {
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
            public void onGameDockShowing(int view) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(view);
                    // Flags 0 makes the host block until the plugin has run onGameDockShowing and
                    // replied.
                    mRemote.transact(Stub.TRANSACTION_onGameDockShowing, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    // Recycled in finally so that both parcels are released even when the plugin
                    // side throws.
                    _data.recycle();
                }
            }

            @Override
            public void onGameDockHiding(int view) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(view);
                    mRemote.transact(Stub.TRANSACTION_onGameDockHiding, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onGameRunning(String pkg) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(pkg);
                    mRemote.transact(Stub.TRANSACTION_onGameRunning, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onGameStopping(String pkg) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(pkg);
                    mRemote.transact(Stub.TRANSACTION_onGameStopping, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onPluginChanged(com.mivarex.gamedock.plugin.Plugin plugin) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes 1 and the object's own fields, or only 0 for null, matching the check
                    // in onTransact.
                    if ((plugin!=null)) {
                        _data.writeInt(1);
                        // Flag 0 marks an ordinary argument rather than a return value being
                        // written.
                        plugin.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_onPluginChanged, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getVersion() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Only the token is sent; the plugin's version comes back in the reply.
                    mRemote.transact(Stub.TRANSACTION_getVersion, _data, _reply, 0);
                    _reply.readException();
                    // Read after readException has consumed the status header; if that call
                    // throws, the finally block still recycles both parcels and no result is
                    // returned.
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getDescription() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getDescription, _data, _reply, 0);
                    _reply.readException();
                    // May return null if the plugin's getDescription returned null.
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getConfigs() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getConfigs, _data, _reply, 0);
                    _reply.readException();
                    // The config string arrives exactly as the plugin wrote it; this layer does
                    // not parse it.
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setPlugin(com.mivarex.gamedock.plugin.Plugin plugin) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((plugin!=null)) {
                        // Same presence flag as onPluginChanged, so the plugin can tell a null
                        // Plugin from an empty one.
                        _data.writeInt(1);
                        plugin.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_setPlugin, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Each code is FIRST_CALL_TRANSACTION plus the method's position, from 0 for
         * onGameDockShowing to 8 for setPlugin. A host and a plugin built with different orders
         * would call the wrong methods.
         */
        static final int TRANSACTION_onGameDockShowing = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onGameDockHiding = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onGameRunning = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_onGameStopping = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_onPluginChanged = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_getVersion = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_getDescription = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_getConfigs = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_setPlugin = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
    }

    public void onGameDockShowing(int view) throws android.os.RemoteException;
    public void onGameDockHiding(int view) throws android.os.RemoteException;
    public void onGameRunning(String pkg) throws android.os.RemoteException;
    public void onGameStopping(String pkg) throws android.os.RemoteException;
    public void onPluginChanged(com.mivarex.gamedock.plugin.Plugin plugin) throws android.os.RemoteException;
    public int getVersion() throws android.os.RemoteException;
    public String getDescription() throws android.os.RemoteException;
    public String getConfigs() throws android.os.RemoteException;
    public void setPlugin(com.mivarex.gamedock.plugin.Plugin plugin) throws android.os.RemoteException;
}
