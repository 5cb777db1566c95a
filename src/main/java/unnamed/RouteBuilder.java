/*
 * Collects a route's data through chaining setters; the many alias methods all end in putString,
 * putExtras or setRequestCode. The fields are package-private, so other classes in the package
 * read them directly.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

/**
 * A route to open: the target (a module target such as "home", or a URL), its extras, the request
 * code (-1: no result wanted) and intent flags.
 */
public class RouteBuilder {
    final Context context;
    final String target;
    /**
     * getExtras returns this live bundle, so changes made to it after that call still reach the
     * route.
     */
    final Bundle extras = new Bundle();
    int requestCode = -1;
    int flags;

    public RouteBuilder(Context context, String target) {
        this.context = context;
        this.target = target;
    }

    public RouteBuilder putString(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    /**
     * When the same key is given twice, the later value wins.
     */
    public RouteBuilder addParam(String key, String value) {
        return putString(key, value);
    }

    public RouteBuilder withParam(String key, String value) {
        return putString(key, value);
    }

    public RouteBuilder putExtras(Bundle bundle) {
        // A null bundle is ignored; keys it shares with extras are overwritten by its values.
        if (bundle != null) {
            extras.putAll(bundle);
        }
        return this;
    }

    public RouteBuilder withExtras(Bundle bundle) {
        return putExtras(bundle);
    }

    public RouteBuilder withBundle(Bundle bundle) {
        return putExtras(bundle);
    }

    public RouteBuilder setExtras(Bundle bundle) {
        return putExtras(bundle);
    }

    public RouteBuilder setBundle(Bundle bundle) {
        return putExtras(bundle);
    }

    public RouteBuilder withFlags(int flags) {
        // Replaces any earlier flags rather than adding to them.
        this.flags = flags;
        return this;
    }

    public RouteBuilder setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public RouteBuilder requestCode(int requestCode) {
        return setRequestCode(requestCode);
    }

    public String getTarget() {
        return target;
    }

    public Bundle getExtras() {
        return extras;
    }
}
