package app.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Binds to the advertising id service directly and reads the id through raw binder transactions.
 * Every call blocks the calling thread until the service connects.
 */
public class AdvertisingIdHelper {

    /**
     * Retrieve the current adInfo structure, representing the user's ad Id.
     * You should not call this on the main thread.
     *
     * @param context The context to use (such as the one from Application)
     * @throws IOException if binding to the Google Play services advertising id service fails
     * @return the AdInfo object
     */
    public static AdInfo getAdInfo(Context context) throws Exception {
        PackageManager packageManager = context.getPackageManager();
        // Only a presence check. The result is discarded, and NameNotFoundException propagates
        // when that package is absent, before any binding is tried.
        packageManager.getPackageInfo("com.android.vending", 0);
        AdInfo adInfo;
        BlockingServiceConnection connection = new BlockingServiceConnection();
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
        intent.setPackage("com.google.android.gms");
        // A false return means nothing was bound, so that path needs no unbind.
        if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            try {
                // Blocks until onServiceConnected hands over the binder. That callback arrives on
                // the main thread, so a call from the main thread never returns.
                AdvertisingIdService service = new AdvertisingIdService(connection.takeBinder());
                adInfo = new AdInfo(service.getId(), service.isLimitAdTrackingEnabled(true));
            } finally {
                // In finally so the binding is released even when a transaction throws.
                context.unbindService(connection);
            }
            return adInfo;
        }
        throw new IOException("Google Play connection failed");
    }

    /**
     * AdInfo object represents the advertisement ID.
     **/
    public static final class AdInfo {
        private final String advertisingId;
        private final boolean limitAdTrackingEnabled;

        AdInfo(String advertisingId, boolean limitAdTrackingEnabled) {
            this.advertisingId = advertisingId;
            this.limitAdTrackingEnabled = limitAdTrackingEnabled;
        }

        /**
         * The advertising identifier for the device.
         *
         */
        public String getAdvertisingId() {
            return this.advertisingId;
        }

        /**
         * Whether the user has limited ad tracking (opted out of interest-based ads).
         */
        public boolean isLimitAdTrackingEnabled() {
            return this.limitAdTrackingEnabled;
        }
    }

    /**
     * Hands the bound service's binder over through a blocking queue.
     * Ensure you don't try to use this on the main thread.
     */
    private static final class BlockingServiceConnection implements ServiceConnection {

        /**
         * Set by the first take; a second take throws, so each connection is single use.
         */
        boolean connected = false;
        /**
         * Capacity 1: one binder passes from the callback thread to the waiting caller.
         */
        private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);

        public IBinder takeBinder() throws InterruptedException {
            if (this.connected) {
                throw new IllegalStateException();
            } else {
                this.connected = true;
                return this.binderQueue.take();
            }
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                this.binderQueue.put(service);
            } catch (InterruptedException e) {
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }

    /**
     * Binder proxy for the advertising id service, supports decoding the response.
     */
    private static final class AdvertisingIdService implements IInterface {
        private final IBinder binder;

        public AdvertisingIdService(IBinder pBinder) {
            this.binder = pBinder;
        }

        @Override
        public IBinder asBinder() {
            return this.binder;
        }

        public String getId() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String id;
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                this.binder.transact(1, data, reply, 0);
                // Rethrows any exception the service wrote into the reply, so it must come before
                // the result is read.
                reply.readException();
                id = reply.readString();
            } finally {
                reply.recycle();
                data.recycle();
            }
            return id;
        }

        /*
        	Asks the service whether limit ad tracking is on; the flag is passed on to the service.
         */
        public boolean isLimitAdTrackingEnabled(boolean flag) throws RemoteException {
            // Starts true, so only a reply of exactly 0 yields false; any other int counts as
            // limited.
            boolean limitAdTracking = true;
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                // Request body after the token is one int, 1 or 0. This call uses transaction code
                // 2, getId uses 1.
                data.writeInt(flag ? 1 : 0);
                this.binder.transact(2, data, reply, 0);
                reply.readException();
                int value = reply.readInt();
                if (value == 0)
                    limitAdTracking = false;
            } finally {
                reply.recycle();
                data.recycle();
            }
            return limitAdTracking;
        }
    }

}
