/*
 * Each call returns a new support-library AlertDialog.Builder on the given context, for the caller
 * to finish and show.
 */
package unnamed;

import android.content.Context;
import android.support.v7.app.AlertDialog;

/**
 * The app's alert dialogs start from one builder.
 */
public class AlertDialogUtil {

    public static AlertDialog.Builder createBuilder(Context context) {
        return new AlertDialog.Builder(context);
    }
}
