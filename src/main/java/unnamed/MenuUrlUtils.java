package unnamed;

/**
 * Targets of the personal center menus: app routes "syteNo://<name>", opened with UrlRouter.open.
 */
public final class MenuUrlUtils {

    private static final String SCHEME = "syteNo://";

    private MenuUrlUtils() {
    }

    public static String buildUrl(String target) {
        return SCHEME + target;
    }

    public static String buildUri(String target) {
        return buildUrl(target);
    }

    public static String getMenuUri(String target) {
        return buildUrl(target);
    }
}
