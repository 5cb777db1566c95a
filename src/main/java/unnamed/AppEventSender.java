/*
 * Posts app-wide events through the inherited send: one when a gesture password succeeds, one
 * carrying a Context.
 */
package unnamed;

import android.content.Context;

import com.syteno.stencil.event.EventSender;

public class AppEventSender extends EventSender {

    public static void sendGestureSuccess(){
        send(new GesturePasswordSuccessEvent());
    }


    public static void sendContext(Context context){
        send(new ContextEvent(context));
    }
}
