/*
 * Opens the "home" route through UrlRouter, passing killOther as the string "true".
 */
package unnamed;

import android.content.Context;

public class HomeRouter {

    private static String providerName = "HomeProvider";

    public void openHome(Context context) {
        UrlRouter.execute(new RouteBuilder(context, "home")
                .addParam("killOther", "true"));
    }

}
