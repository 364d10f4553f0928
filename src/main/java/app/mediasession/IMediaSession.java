/*
 * Resolves a media session binder to an IMediaSession: the object itself when it is in this
 * process, or a Proxy that only keeps the binder and returns it from asBinder.
 */
package app.mediasession;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IMediaSession extends IInterface {
   public static abstract class Stub extends Binder implements IMediaSession {
      public static IMediaSession asInterface(IBinder binder) {
         if(binder == null)
            return null;

         IInterface localInterface = binder.queryLocalInterface("android.support.v4.media.session.IMediaSession");
         // A local object of this type is returned as is; any other non-null binder is wrapped.
         return (IMediaSession)(localInterface != null && localInterface instanceof IMediaSession?(IMediaSession)localInterface:new IMediaSession.Stub.Proxy(binder));
      }

      public static class Proxy implements IMediaSession {
         public IBinder mRemote;


         public Proxy(IBinder remote) {
            this.mRemote = remote;
         }

         public IBinder asBinder() {
            return this.mRemote;
         }
      }
   }
}
