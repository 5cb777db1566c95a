/*
 * Builds the app's plain alert dialogs: messages, confirmations, questions, a text input, a single
 * choice and a list. Most methods show the dialog at once and return it. createCustomDialog and
 * the methods that forward to it only create a support-library dialog and leave showing it to the
 * caller. Several methods just forward to another under a second name, so every path ends in
 * showMessageDialog, showConfirmDialog, createCustomDialog or one of the builders written out
 * here.
 */
package com.tuya.smart.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Plain alert dialogs.
 */
public class DialogUtil {

    /**
     * A message with an OK button; listener may be null.
     */
    public static AlertDialog showMessageDialog(Context context, CharSequence message, DialogInterface.OnClickListener listener) {
        // With a null listener, OK just closes the dialog, because AlertDialog dismisses itself
        // after any button click.
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .show();
    }

    /** A message with an OK button reported to listener. */
    public static AlertDialog showMessageDialog(Context context, int messageResId, DialogInterface.OnClickListener listener) {
        // The resource id is turned into text here, and the CharSequence overload builds the
        // dialog.
        return showMessageDialog(context, context.getString(messageResId), listener);
    }

    /**
     * A question with OK (BUTTON_POSITIVE) and Cancel (BUTTON_NEGATIVE), both reported to listener.
     */
    public static AlertDialog showConfirmDialog(Context context, String title, String message, DialogInterface.OnClickListener listener) {
        // Because one listener serves both buttons, it has to branch on which. Back or an outside
        // tap cancels the dialog without calling it.
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .show();
    }

    /**
     * Title, message and an OK that only closes the dialog; showSimpleDialog and showTipDialog end
     * here.
     */
    public static AlertDialog showMessageDialog(Context context, String title, String message) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * What a single-choice dialog reports: onChoose(dialog, which) for a pick (the dialog then
     * closes), onCancel(dialog) when it is cancelled.
     */
    public interface SingleChoiceDialogInterface {
        /**
         * Both methods default to doing nothing, so a caller overrides only the event it cares
         * about.
         */
        default void onChoose(DialogInterface dialog, int which) {
        }

        default void onCancel(DialogInterface dialog) {
        }
    }

    /**
     * What an input dialog reports: its OK with the text entered, its Cancel.
     */
    public interface SimpleInputDialogInterface {
        /**
         * onPositive has no default and must be implemented; onNegative may be left out.
         */
        void onPositive(DialogInterface dialog, String inputContent);

        default void onNegative(DialogInterface dialog) {
        }
    }

    /**
     * A title over a text field holding hint as its text, with OK and Cancel; shown at once. OK
     * closes the dialog after reporting the text; cancelable says whether back or an outside tap
     * may close it.
     */
    public static AlertDialog simpleInputDialog(Context context, String title, CharSequence hint, boolean cancelable,
                                final SimpleInputDialogInterface listener) {
        // The field is created in code with android.R.id.edit as its id, and it is the dialog's
        // only view.
        final android.widget.EditText input = new android.widget.EditText(context);
        input.setId(android.R.id.edit);
        input.setSingleLine(true);
        // The hint is set as real text, not as a hint, so pressing OK without editing reports the
        // hint itself as the input.
        input.setText(hint);
        // setCancelable(cancelable) governs only back and outside taps; OK and Cancel close the
        // dialog either way.
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setView(input)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The text is trimmed before it is reported, e.g. "  Kitchen " arrives as
                        // "Kitchen", and an all-blank entry arrives as an empty string. listener
                        // must not be null here.
                        listener.onPositive(dialog, input.getText().toString().trim());
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onNegative(dialog);
                    }
                })
                .setCancelable(cancelable)
                .create();
        // Creating first and then showing keeps the reference to return; the caller gets the
        // dialog already on screen.
        dialog.show();
        return dialog;
    }

    /**
     * A title over a list of choices with checked marked; shown at once.
     */
    /**
     * A question with up to three buttons (see createCustomDialog) under the name the mesh search
     * header calls it by; the caller shows it.
     */
    public static android.support.v7.app.AlertDialog createConfirmDialog(Context context, String title, String message, String positive,
                                                  String negative, String neutral, DialogInterface.OnClickListener listener) {
        // Forwards unchanged; the result is created but not shown.
        return createCustomDialog(context, title, message, positive, negative, neutral, listener);
    }

    /**
     * checked is the index marked at the start; -1 marks none, as with setSingleChoiceItems.
     */
    public static AlertDialog showSingleChoiceDialog(Context context, String title, String[] items, int checked,
                                final SingleChoiceDialogInterface listener) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setSingleChoiceItems(items, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A tap first dismisses the dialog and then reports the index, e.g.
                        // tapping the third item reports 2.
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onChoose(dialog, which);
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Only a cancel (back or outside tap) reaches onCancel. Closing after a
                        // pick is a dismiss, not a cancel, so it doesn't report here.
                        if (listener != null) {
                            listener.onCancel(dialog);
                        }
                    }
                })
                .show();
    }

    /**
     * A question with up to three buttons (an empty or null text leaves that button out), each
     * reported to listener as BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL; the caller
     * shows it. Its callers keep it as the support library's AlertDialog.
     */
    public static android.support.v7.app.AlertDialog createCustomDialog(Context context, String title, String message, String positive,
                                String negative, String neutral, DialogInterface.OnClickListener listener) {
        // Uses the support library's builder, so the result is android.support.v7.app.AlertDialog,
        // not the framework class the other methods return.
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context)
                .setTitle(title).setMessage(message);
        // Each button is added only when its text is non-empty. For example, positive "Delete",
        // negative "Cancel" and neutral null give a two-button dialog, and three empty texts give
        // a dialog with no buttons.
        if (positive != null && !positive.isEmpty()) {
            builder.setPositiveButton(positive, listener);
        }
        if (negative != null && !negative.isEmpty()) {
            builder.setNegativeButton(negative, listener);
        }
        if (neutral != null && !neutral.isEmpty()) {
            builder.setNeutralButton(neutral, listener);
        }
        // create without show: the caller shows the dialog and may adjust it first.
        return builder.create();
    }

    /**
     * The question of createCustomDialog(context, title, message, positive, negative, neutral,
     * listener) under the name the camera pages call it by.
     */
    public static android.support.v7.app.AlertDialog simpleConfirmDialog(Context context, String title, String message, String positive,
                                String negative, String neutral, DialogInterface.OnClickListener listener) {
        // Same arguments and same result as createCustomDialog.
        return createCustomDialog(context, title, message, positive, negative, neutral, listener);
    }

    /**
     * showConfirmDialog(context, message, listener) under the name the mesh "more" page calls it by.
     */
    public static AlertDialog simpleConfirmDialog(Context context, String message, DialogInterface.OnClickListener listener) {
        // Forwards to the message-only showConfirmDialog, so the dialog has no title and is shown
        // at once.
        return showConfirmDialog(context, message, listener);
    }

    /**
     * A message with OK (BUTTON_POSITIVE) and Cancel (BUTTON_NEGATIVE), both reported to listener.
     */
    public static AlertDialog showConfirmDialog(Context context, String message, DialogInterface.OnClickListener listener) {
        // Both buttons share the listener, which branches on which.
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .show();
    }

    /**
     * A question whose positive button reads positive; both buttons are reported to listener.
     */
    public static AlertDialog showQuestionDialog(Context context, String title, String message, String positive,
                                DialogInterface.OnClickListener listener) {
        // The positive text is the caller's and the negative is the system Cancel; one listener
        // gets both and must branch on which.
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .show();
    }

    /**
     * Same dialog as showMessageDialog(context, title, message): OK only closes it.
     */
    public static AlertDialog showSimpleDialog(Context context, String title, String message) {
        return showMessageDialog(context, title, message);
    }

    /**
     * Forwards through showSimpleDialog to the same titled message dialog.
     */
    public static AlertDialog showTipDialog(Context context, String title, String message) {
        return showSimpleDialog(context, title, message);
    }

    /** A message with one confirm button and Cancel; only confirm reaches listener. Shown at once. */
    public static AlertDialog showConfirmDialog(Context context, String title, String message, String confirm,
                                                DialogInterface.OnClickListener listener) {
        // Cancel gets no listener, so it only closes the dialog.
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(confirm, listener)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.show();
        return dialog;
    }

    /**
     * A list of items; a tap reports the item's position to listener and closes the list.
     */
    public static AlertDialog showListDialog(Context context, String title, String[] items, final AdapterView.OnItemClickListener listener) {
        // A plain ListView with one-line rows is the dialog's whole view, so the dialog has no
        // buttons.
        ListView list = new ListView(context);
        list.setId(android.R.id.list);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
        // Shown before the click listener is attached, because that listener needs this dialog
        // reference to dismiss it.
        final AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setView(list).show();
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
                // Dismisses first, then passes the position and id through. With ArrayAdapter the
                // id equals the position, e.g. the first item gives 0 and 0. listener must not be
                // null.
                dialog.dismiss();
                listener.onItemClick(parent, view, position, id);
            }
        });
        return dialog;
    }

    /**
     * createCustomDialog under the name the mesh group page calls it by; the caller shows it.
     */
    public static android.support.v7.app.AlertDialog customDialog(Context context, String title, String message, String positive,
                                                 String negative, String neutral, DialogInterface.OnClickListener listener) {
        // Forwards unchanged; the dialog is not shown.
        return createCustomDialog(context, title, message, positive, negative, neutral, listener);
    }

    /**
     * Another name for createCustomDialog, with the same rule for leaving out buttons; the caller
     * shows the result.
     */
    public static android.support.v7.app.AlertDialog buildDialog(Context context, String title, String message,
                                String positive, String negative, String neutral,
                                DialogInterface.OnClickListener listener) {
        return createCustomDialog(context, title, message, positive, negative, neutral, listener);
    }
}
