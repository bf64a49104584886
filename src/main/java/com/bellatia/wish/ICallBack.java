/*
 * Defines a Binder callback interface with four notifications (a title and message, a progress
 * percentage with text, an error code with text, and a chat data object) plus its Stub and Proxy
 * pair. On the calling side, Proxy writes the interface token and the arguments into a Parcel and
 * sends them under a fixed transaction code. On the receiving side, Stub.onTransact checks the
 * token, reads the fields back in the same order and calls the matching abstract method.
 * asInterface hands back the local object when the binder lives in this process, and otherwise
 * wraps it in a Proxy. Both sides rely on the shared DESCRIPTOR and TRANSACTION_ constants, so a
 * write order changed on one side must be changed on the other.
 */
package com.bellatia.wish;

public interface ICallBack extends android.os.IInterface {
    public abstract void onNotify(String title, String msg) throws android.os.RemoteException;

    public abstract void onProgress(int percentage, String data) throws android.os.RemoteException;

    public abstract void onError(int code, String error) throws android.os.RemoteException;

    public abstract void onChatData(com.bellatia.wish.chat.JData data) throws android.os.RemoteException;

    public static abstract class Stub extends android.os.Binder implements com.bellatia.wish.ICallBack {
        /**
         * Written as the interface token by every Proxy call and checked by enforceInterface in
         * onTransact, which rejects a parcel carrying a different token.
         */
        private static final java.lang.String DESCRIPTOR = "com.bellatia.wish.ICallBack";

        public Stub() {
            // Registering under DESCRIPTOR makes queryLocalInterface return this object, which
            // lets asInterface skip the Proxy for same-process callers.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.bellatia.wish.ICallBack interface,
         * generating a proxy if needed.
         */
        public static com.bellatia.wish.ICallBack asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A non-null result means the binder is a Stub in this process; calls on it then run
            // directly without marshalling.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.bellatia.wish.ICallBack))) {
                return ((com.bellatia.wish.ICallBack) iin);
            }
            // The binder belongs to another process, so each call must go through a Proxy that
            // writes Parcels and calls transact.
            return new com.bellatia.wish.ICallBack.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                // This is the framework's descriptor query: it is answered with DESCRIPTOR and
                // needs no enforceInterface, because the request carries no token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onNotify: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String title;
                    java.lang.String msg;

                    // The reads follow Proxy.onNotify's write order, title and then msg, and
                    // swapping them would swap the two strings.
                    title = data.readString();
                    msg = data.readString();

                    this.onNotify(title, msg);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onProgress: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String text;
                    int percentage;
                    // The int comes before the string here, mirroring Proxy.onProgress, which
                    // writes percentage and then data.
                    percentage = data.readInt();
                    text = data.readString();
                    this.onProgress(percentage, text);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onError: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String error;
                    // This uses a separate local because the name code is already taken by the
                    // transaction-code parameter of onTransact.
                    int code_error;
                    code_error = data.readInt();
                    error = data.readString();
                    this.onError(code_error, error);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onChatData: {
                    data.enforceInterface(DESCRIPTOR);
                    com.bellatia.wish.chat.JData jData;

                    // A leading int marks presence: Proxy.onChatData writes 1 and then the JData,
                    // or 0 for null, so a 0 here yields a null argument and no further reads.
                    if (0 != data.readInt()) {
                        jData = com.bellatia.wish.chat.JData.CREATOR.createFromParcel(data);
                    } else {
                        jData = null;
                    }
                    this.onChatData(jData);
                    reply.writeNoException();
                    return true;
                }
            }
            // Any code not listed here, including unknown ones, falls to Binder's default
            // handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements com.bellatia.wish.ICallBack {
            /**
             * This is the remote binder that all four calls go through, and asBinder hands it
             * back.
             */
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }


            @Override
            public void onProgress(int percentage, String data) throws android.os.RemoteException {
                // Both Parcels come from the pool, and the finally block returns them even when
                // transact or readException throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(percentage);
                    _data.writeString(data);
                    // Flags 0 makes the call synchronous: it blocks until the remote onProgress
                    // returns, and readException then rethrows any exception the Stub side
                    // reported.
                    mRemote.transact(Stub.TRANSACTION_onProgress, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onChatData(com.bellatia.wish.chat.JData bean) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // For example, a non-null bean goes out as 1 followed by its writeToParcel
                    // output, and a null bean goes out as just 0, matching the Stub's check.
                    if ((bean != null)) {
                        _data.writeInt(1);
                        bean.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_onChatData, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onNotify(String title, String msg) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(title);
                    _data.writeString(msg);
                    mRemote.transact(Stub.TRANSACTION_onNotify, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();

                }

            }

            @Override
            public void onError(int code, String error) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(code);
                    _data.writeString(error);
                    mRemote.transact(Stub.TRANSACTION_onError, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }
        }

        /**
         * The codes are FIRST_CALL_TRANSACTION plus 0 for onNotify, 1 for onProgress, 2 for
         * onError and 3 for onChatData; a peer built with other offsets would dispatch calls to
         * the wrong method.
         */
        static final int TRANSACTION_onError = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_onNotify = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onProgress = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onChatData = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    }

}
