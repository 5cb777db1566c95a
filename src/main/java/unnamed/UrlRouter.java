/*
 * Builds route requests and dispatches them. Each makeBuilder overload adds one setting to the
 * previous one (extras, then a request code), and the other factory methods are aliases that
 * return the same builder. open and openUrl build a request and hand it straight to execute.
 * execute chooses a path from the target: web URLs start a view intent, other URLs are split into
 * a host and query extras, and the resulting target is looked up in ModuleAppManager, whose router
 * does the actual opening.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Opens routes. A plain target goes to the module router that the app config names for it; a URL
 * "scheme://target?key=value" opens that target with the query as extras; an http(s) or file URL
 * opens in the app's browser page.
 */
public class UrlRouter {

    public static UrlBuilder makeBuilder(Context context, String target) {
        return new UrlBuilder(context, target);
    }

    public static UrlBuilder makeBuilder(Context context, String target, Bundle bundle) {
        UrlBuilder builder = makeBuilder(context, target);
        builder.putExtras(bundle);
        return builder;
    }

    /**
     * The request code reaches the router's route call in execute.
     */
    public static UrlBuilder makeBuilder(Context context, String target, Bundle bundle, int requestCode) {
        UrlBuilder builder = makeBuilder(context, target, bundle);
        builder.setRequestCode(requestCode);
        return builder;
    }

    /**
     * builder, createUrlBuilder, buildUrl, makeRoute and createIntent are all aliases of
     * makeBuilder, typed as RouteBuilder.
     */
    public static RouteBuilder builder(Context context, String target) {
        return makeBuilder(context, target);
    }

    public static RouteBuilder createUrlBuilder(Context context, String target) {
        return makeBuilder(context, target);
    }

    public static RouteBuilder buildUrl(Context context, String target, Bundle bundle) {
        return makeBuilder(context, target, bundle);
    }

    public static RouteBuilder makeRoute(Context context, String target, Bundle bundle) {
        return makeBuilder(context, target, bundle);
    }

    public static RouteBuilder createIntent(Context context, String target, Bundle bundle) {
        return makeBuilder(context, target, bundle);
    }

    public static boolean open(Context context, String url) {
        return execute(makeBuilder(context, url));
    }

    public static boolean open(Context context, String url, Bundle bundle) {
        return execute(makeBuilder(context, url, bundle));
    }

    public static boolean openUrl(Context context, String url) {
        return open(context, url);
    }

    /**
     * Runs a builder that the caller has already configured, for example one carrying flags or a
     * request code.
     */
    public static boolean open(RouteBuilder builder) {
        return execute(builder);
    }

    /**
     * Gives false when the target is empty or no module opens it.
     */
    public static boolean execute(RouteBuilder builder) {
        String target = builder.target;
        if (TextUtils.isEmpty(target)) {
            AppLogger.error("UrlRouter", "empty target");
            return false;
        }
        // Works on a copy so that the query parameters added below never change the builder's own
        // extras.
        Bundle extras = new Bundle(builder.extras);
        if (target.contains("://")) {
            Uri uri = Uri.parse(target);
            String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase();
            if (scheme.equals("http") || scheme.equals("https") || scheme.equals("file")) {
                // the app's own browser page (by its intent filter) opens the page, given as "Uri", with
                // the title and token flags of the extras; a phone browser when the app has none
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.putExtras(extras);
                intent.putExtra("Uri", target);
                intent.setPackage(builder.context.getPackageName());
                if (intent.resolveActivity(builder.context.getPackageManager()) == null) {
                    intent.setPackage(null);
                }
                // NEW_TASK is always added because Android requires it when the context is not an
                // activity; the builder's own flags are OR-ed in.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | builder.flags);
                builder.context.startActivity(intent);
                return true;
            }
            for (String key : uri.getQueryParameterNames()) {
                extras.putString(key, uri.getQueryParameter(key));
            }
            target = uri.getHost();
        }
        // An unknown target gives false without starting anything. Otherwise true is returned once
        // the router's route has been called, whatever that call does.
        BaseRouter router = ModuleAppManager.getInstance().getModuleApp(target);
        if (router == null) {
            return false;
        }
        router.route(builder.context, target, extras, builder.requestCode);
        return true;
    }
}
