/*
 * Adds nothing to RouteBuilder and passes the context and target straight through.
 */
package unnamed;

import android.content.Context;

/**
 * The route that UrlRouter.makeBuilder hands out.
 */
public class UrlBuilder extends RouteBuilder {

    public UrlBuilder(Context context, String target) {
        super(context, target);
    }
}
