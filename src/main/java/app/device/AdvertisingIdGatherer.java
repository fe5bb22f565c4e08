/*
 * Finds the advertising id by binding to a Play services component and then querying it over a
 * binder transaction. bindToGooglePlayService starts the bind, and the system later delivers the
 * binder to AdvertisingServiceConnection on its callback thread. That callback stores the binder
 * and releases a shared one-shot latch. getAdvertisingId waits on that latch, then has the
 * connection send transaction 1 and read back a string. The bind must come first: otherwise the
 * wait runs out and null is returned.
 */
package app.device;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class AdvertisingIdGatherer implements GoogleServiceContracts.GoogleInfoGathererInterface {

    private static String logTag =
            AppLog.tagFor(AdvertisingIdGatherer.class);

    /**
     * One-shot gate with count one, released by the first non-null connection; once open, every
     * later wait returns at once, even after a disconnect.
     */
    private final CountDownLatch connectedLatch =
            new CountDownLatch(1);

    private final AdvertisingServiceConnection serviceConnection =
            new AdvertisingServiceConnection(connectedLatch);


    @Override
    public boolean bindToGooglePlayService(ContextHolder contextHolder) {

        // With no usable context nothing is bound, and the caller gets false.
        if (contextHolder == null
                || contextHolder.context == null) {
            AppLog.warn(logTag,
                    StringDecoder.decode(""));
            return false;
        }

        Intent serviceIntent = new Intent(
                StringDecoder.decode(""));
        serviceIntent.setPackage(
                StringDecoder.decode(""));

        // True only means the bind was started; the binder arrives later through
        // onServiceConnected, so callers still have to wait in getAdvertisingId.
        boolean bindSuccessful = contextHolder.context.bindService(
                serviceIntent,
                serviceConnection,
                Context.BIND_AUTO_CREATE);

        return bindSuccessful;
    }

    @Override
    public String getAdvertisingId(int timeoutMs) {
        try {
            // Blocks at most timeoutMs; await gives false when that time runs out, and a
            // non-positive timeout just checks the current state.
            if (connectedLatch.await(timeoutMs, TimeUnit.MILLISECONDS)) {
                return serviceConnection.readId();
            }
            AppLog.logger.log(logTag,
                    StringDecoder.decode(""));
            return null;
        } catch (InterruptedException e) {
            AppLog.logger.log(logTag,
                    StringDecoder.decode(""),
                    e.toString());
            CrashReporter2.getInstance().report(e);
            return null;
        } catch (Exception e) {
            AppLog.error(logTag, e.toString());
            CrashReporter2.getInstance().report(e);
            return null;
        }
    }

    private static class AdvertisingServiceConnection
            implements ServiceConnection {

        static String interfaceDescriptor;
        static String errorTag;

        static {
            // These shared StringDecoder fields are set before the two decode calls below; the
            // block runs once, when this nested class is first initialized.
            StringDecoder.keyA = 6859;

            StringDecoder.keyB = 4146;

            interfaceDescriptor = StringDecoder.decode("");

            errorTag = StringDecoder.decode("");
        }

        /**
         * Any failure, including a remote exception rethrown by readException, is logged and
         * reported and gives null; both parcels are recycled in every case.
         */
        private static String queryAdvertisingId(final IBinder service) {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String advertisingId = null;

            try {
                data.writeInterfaceToken(interfaceDescriptor);
                // Transaction 1 replies with the id as a string
                service.transact(1, data, reply, 0);
                reply.readException();

                advertisingId = reply.readString();

            } catch (Exception e) {
                AppLog.logger.log(logTag,
                        errorTag,
                        e.toString());
                CrashReporter2.getInstance().report(e);
            } finally {
                reply.recycle();
                data.recycle();
            }

            return advertisingId;
        }

        /**
         * Volatile because the callback thread writes it and the caller of getAdvertisingId reads
         * it.
         */
        private volatile IBinder binder = null;


        private final CountDownLatch latch;

        AdvertisingServiceConnection(final CountDownLatch latch) {
            this.latch = latch;
        }

        String readId() {
            // A local copy keeps a disconnect on another thread from clearing the binder between
            // the null check and the query.
            final IBinder boundBinder = binder;
            if (boundBinder == null) {
                return null;
            }

            return queryAdvertisingId(boundBinder);

        }

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            // A null binder leaves the latch closed, so a waiting getAdvertisingId times out and
            // returns null.
            if (service == null) {
                return;
            }
            binder = service;

            latch.countDown();

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The latch is not reset, so later reads find no binder and return null instead of
            // waiting.
            binder = null;
        }

    }

}
