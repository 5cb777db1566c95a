// Stand-in for the DSBridge JavaScript bridge (wendu.dsbridge), which no registry serves: only the
// members the app calls, a WebView whose pages call the app's bridge objects by "namespace.method".
package wendu.dsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A page calls window._dsbridge.call("namespace.method", args) (args a JSON text or null). A
 * method taking (Object, CompletionHandler) answers through the handler, whose value is handed to
 * the page's window._dsbridgeReturn(method, value); one taking (Object) answers nothing. Only
 * methods marked @JavascriptInterface are called.
 */
public class DWebView extends WebView {

    private final Map<String, Object> objects = new ConcurrentHashMap<>();

    public DWebView(Context context) {
        this(context, null);
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        super.addJavascriptInterface(new Dispatcher(), "_dsbridge");
    }

    public void addJavascriptObject(Object object, String namespace) {
        objects.put(namespace == null ? "" : namespace, object);
    }

    public void removeJavascriptObject(String namespace) {
        objects.remove(namespace == null ? "" : namespace);
    }

    private final class Dispatcher {

        @JavascriptInterface
        public String call(final String name, String args) {
            int dot = name.lastIndexOf('.');
            Object target = objects.get(dot < 0 ? "" : name.substring(0, dot));
            String methodName = name.substring(dot + 1);
            if (target == null) {
                return "{\"code\":-1,\"data\":\"no bridge object for " + name + "\"}";
            }
            try {
                for (Method method : target.getClass().getMethods()) {
                    if (!method.getName().equals(methodName) || method.getAnnotation(JavascriptInterface.class) == null) {
                        continue;
                    }
                    if (method.getParameterTypes().length == 2) {
                        method.invoke(target, args, new CompletionHandler<Object>() {
                            @Override
                            public void complete(Object retValue) {
                                answer(name, retValue);
                            }

                            @Override
                            public void complete() {
                                answer(name, null);
                            }
                        });
                    } else {
                        // A method taking only the arguments has its return value dropped here, so
                        // the page gets just {"code":0}, unlike DSBridge, which hands a
                        // synchronous method's return value back to the calling page.
                        method.invoke(target, args);
                    }
                    return "{\"code\":0}";
                }
            } catch (ReflectiveOperationException e) {
                return "{\"code\":-1,\"data\":\"" + e.getCause() + "\"}";
            }
            return "{\"code\":-1,\"data\":\"no method " + name + "\"}";
        }
    }

    private void answer(final String name, final Object value) {
        post(new Runnable() {
            @Override
            public void run() {
                String text = value == null ? "null" : com.alibaba.fastjson.JSON.toJSONString(String.valueOf(value));
                evaluateJavascript("window._dsbridgeReturn && window._dsbridgeReturn("
                        + com.alibaba.fastjson.JSON.toJSONString(name) + "," + text + ")", null);
            }
        });
    }
}
