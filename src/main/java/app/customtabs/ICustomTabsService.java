/*
 * Lets a client call a Custom Tabs service in another process by turning three calls (warm-up,
 * session creation, URL pre-launch hint) into binder transactions. Stub.asInterface picks how a
 * given binder is reached. If the service object lives in this process, it is used directly.
 * Otherwise a Proxy writes each call's arguments into a Parcel under the interface descriptor,
 * sends it with a fixed transaction code, and reads back an int that becomes the boolean result.
 */
package app.customtabs;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface ICustomTabsService extends IInterface {
   public static abstract class Stub extends Binder implements ICustomTabsService {
      /**
       * A null binder gives null. A binder whose local interface under this descriptor is an
       * ICustomTabsService is returned as is, with no marshalling. Any other binder is wrapped in
       * a new Proxy.
       */
      public static ICustomTabsService asInterface(IBinder iBinder) {
         if(iBinder == null)
            return null;

         IInterface iInterface = iBinder.queryLocalInterface("android.support.customtabs.ICustomTabsService");
         if(iInterface != null && iInterface instanceof ICustomTabsService)
            return (ICustomTabsService) iInterface;

         return new Stub.Proxy(iBinder);
      }

      // Forwards each call as a transaction to the remote binder.
      public static class Proxy implements ICustomTabsService {
         public IBinder binder;

         public Proxy(IBinder iBinder) {
            binder = iBinder;
         }

         public IBinder asBinder() {
            return this.binder;
         }

         public boolean mayLaunchUrl(ICustomTabsCallback iCustomTabsCallback, Uri uri, Bundle bundle, List<Bundle> list) throws RemoteException {
            boolean flag = true;
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               // The token goes first so the receiver can check the descriptor before it reads
               // arguments. The fields after it must stay in this order, because the reader
               // consumes them by position.
               data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
               IBinder iBinder = null;
               if(iCustomTabsCallback != null)
                  iBinder = iCustomTabsCallback.asBinder();
               data.writeStrongBinder(iBinder);
               // A 1 or 0 marker tells the reader whether a Uri follows; a null uri writes only
               // the 0.
               if(uri != null) {
                  data.writeInt(1);
                  uri.writeToParcel(data, 0);
               }
               else {
                  data.writeInt(0);
               }

               if(bundle != null) {
                  data.writeInt(1);
                  bundle.writeToParcel(data, 0);
               }
               else {
                  data.writeInt(0);
               }
               data.writeTypedList(list);
               // Code 4 selects this method on the receiving side, as 3 and 2 do for newSession
               // and warmUp. readException rethrows any exception the remote method reported
               // before the result is read. A reply of 0 maps to false and any other int to true.
               this.binder.transact(4, data, reply, 0);
               reply.readException();
               int nonExclusive = reply.readInt();
               if(nonExclusive == 0)
                  flag = false;

               return flag;
            }
            finally {
               // Recycling in finally returns both parcels to the pool even when transact or
               // readException throws.
               reply.recycle();
               data.recycle();
            }
         }

         public boolean newSession(ICustomTabsCallback iCustomTabsCallback) throws RemoteException {
            boolean flag = true;
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
               IBinder iBinder = null;
               if(iCustomTabsCallback != null)
                  iBinder = iCustomTabsCallback.asBinder();
               data.writeStrongBinder(iBinder);
               this.binder.transact(3, data, reply, 0);
               reply.readException();
               int nonExclusive = reply.readInt();
               if(nonExclusive == 0)
                  flag = false;

               return flag;
            }
            finally {
               reply.recycle();
               data.recycle();
            }
         }

         public boolean warmUp(long nonExclusive) throws RemoteException {
            boolean flag = true;
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
               data.writeLong(nonExclusive);
               this.binder.transact(2, data, reply, 0);
               reply.readException();
               // The parameter is reused to hold the reply int; the result is returned only after
               // both parcels are recycled.
               nonExclusive = reply.readInt();
               if(nonExclusive == 0)
                  flag = false;

            }
            finally {
               reply.recycle();
               data.recycle();
            }

            return flag;
         }
      }
   }

   boolean mayLaunchUrl(ICustomTabsCallback callback, Uri uri, Bundle bundle, List<Bundle> bundles) throws RemoteException;

   boolean newSession(ICustomTabsCallback callback) throws RemoteException;

   boolean warmUp(long value) throws RemoteException;
}
