package unnamed;

import android.content.Context;

public class StringResFormatter {

    /**
     * 使用提供的参数格式化指定的String资源
     *
     * @param context context
     * @param id      id
     * @param arg     String资源所需要的参数
     */
    public final static String formatRes(Context context, int id, Object... arg) {
        String res;
        try {
            // When formatting throws, for example on a mismatched specifier or a missing argument,
            // the raw resource string is returned instead.
            res = String.format(context.getString(id), arg);
        } catch (Exception e) {
            res = context.getString(id);
        }
        return res;
    }
}
