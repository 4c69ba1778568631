/*
 * Resolver that turns an add or a clear of capture request options into a future. It queues a
 * CallbackTask carrying the future's Completer on the control's executor and returns a debug
 * label.
 */
package app.camera2;

import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;
import androidx.concurrent.futures.CallbackToFutureAdapter.Resolver;

import java.util.concurrent.Executor;

public final class OptionsCallback implements Resolver {
     public final int type;
     public final CameraControlImpl owner;

     public OptionsCallback(final CameraControlImpl owner, final int type) {
         this.type = type;
         this.owner = owner;
     }

     @Override
     public final String attachCompleter(final Completer completer) {
         final int type = this.type;
         final CameraControlImpl cameraControlImpl = this.owner;
         switch (type) {
             // Type 0 here is the clear operation and maps to CallbackTask type 1; every other
             // value is an add and maps to type 0.
             case 0:
                 ((Executor) cameraControlImpl.executor).execute(new CallbackTask(cameraControlImpl, completer, 1));
                 return "clearCaptureRequestOptions";
             default:
                 ((Executor) cameraControlImpl.executor).execute(new CallbackTask(cameraControlImpl, completer, 0));
                 return "addCaptureRequestOptions";
         }
     }
}
