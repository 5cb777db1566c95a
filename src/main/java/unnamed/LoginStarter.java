/*
 * Creates a LoginBusiness, initializes it, and only then starts it with the given context.
 */
package unnamed;

import android.content.Context;

public final class LoginStarter {

    public static void startLogin(Context context) {
        LoginBusiness loginActionBusiness = new LoginBusiness();
        loginActionBusiness.initialize();
        loginActionBusiness.start(context);
    }
}
