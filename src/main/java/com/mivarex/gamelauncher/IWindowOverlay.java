/*
 * Carries three reports from an overlay service to the launcher across binder: viewPrepare with a
 * boolean, setButtonBitmap with a Bitmap, and callback with a Message. Each Proxy method writes
 * the interface token, then its argument, then transacts with its code and waits. The Stub's
 * onTransact checks the token, reads the argument back in the same layout and calls the abstract
 * method. Booleans travel as an int, and nullable parcelables travel as an int presence flag
 * followed by the object, so the writer and reader of a code must agree on that layout.
 */
package com.mivarex.gamelauncher;

/**
 * Given to an overlay service so it can report back to the launcher: view state, the button bitmap and messages.
 * Written the way the aidl tool writes an interface: Stub, asInterface and Proxy.
 */
public interface IWindowOverlay extends android.os.IInterface {
    String DESCRIPTOR = "com.mivarex.gamelauncher.IWindowOverlay";

    abstract class Stub extends android.os.Binder implements com.mivarex.gamelauncher.IWindowOverlay {
        /**
         * Codes count up from FIRST_CALL_TRANSACTION in declaration order, and both ends must hold
         * the same table.
         */
        static final int TRANSACTION_viewPrepare = android.os.IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_setButtonBitmap = android.os.IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_callback = android.os.IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            // Lets queryLocalInterface return this object, so asInterface hands back the Stub
            // itself within the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local object when the binder lives in this process, otherwise a proxy.
         */
        public static com.mivarex.gamelauncher.IWindowOverlay asInterface(android.os.IBinder obj) {
            if (obj == null) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof com.mivarex.gamelauncher.IWindowOverlay) {
                return (com.mivarex.gamelauncher.IWindowOverlay) iin;
            }
            return new com.mivarex.gamelauncher.IWindowOverlay.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
                throws android.os.RemoteException {
            // The system's descriptor query carries no token, so it is answered without a token
            // check.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_viewPrepare: {
                    data.enforceInterface(DESCRIPTOR);
                    // Any nonzero int is read as true; the proxy writes only 1 or 0.
                    boolean _arg_attachedToWindow = data.readInt() != 0;
                    this.viewPrepare(_arg_attachedToWindow);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setButtonBitmap: {
                    data.enforceInterface(DESCRIPTOR);
                    // A flag of 0 means the sender passed null, so no bitmap is read and the
                    // implementation gets null. Otherwise the bitmap is rebuilt from the parcel
                    // with Bitmap.CREATOR.
                    android.graphics.Bitmap _arg_bitmap = data.readInt() != 0 ? android.graphics.Bitmap.CREATOR.createFromParcel(data) : null;
                    this.setButtonBitmap(_arg_bitmap);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_callback: {
                    data.enforceInterface(DESCRIPTOR);
                    // The Message uses the same layout: 1 followed by the message fields, or 0 for
                    // null.
                    android.os.Message _arg_msg = data.readInt() != 0 ? android.os.Message.CREATOR.createFromParcel(data) : null;
                    this.callback(_arg_msg);
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Unknown codes go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements com.mivarex.gamelauncher.IWindowOverlay {
            private final android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void viewPrepare(boolean attachedToWindow) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(attachedToWindow ? 1 : 0);
                    // Flags 0 make this a two-way call that blocks until the launcher's
                    // viewPrepare returns.
                    mRemote.transact(Stub.TRANSACTION_viewPrepare, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setButtonBitmap(android.graphics.Bitmap bitmap) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The presence flag must come before the bitmap, because the stub reads the
                    // int first to decide whether a bitmap follows.
                    if (bitmap != null) {
                        data.writeInt(1);
                        bitmap.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_setButtonBitmap, data, reply, 0);
                    // Rethrows an exception the other side wrote into the reply; after a normal
                    // return the stub writes none.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void callback(android.os.Message msg) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (msg != null) {
                        data.writeInt(1);
                        msg.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_callback, data, reply, 0);
                    reply.readException();
                } finally {
                    // Both parcels are recycled in finally, so they return to the pool on every
                    // path.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    void viewPrepare(boolean attachedToWindow) throws android.os.RemoteException;

    void setButtonBitmap(android.graphics.Bitmap bitmap) throws android.os.RemoteException;

    void callback(android.os.Message msg) throws android.os.RemoteException;
}
