/*
 * Builds intents for a phone number and copies it to the clipboard; the caller starts the intents,
 * and none of these needs a permission.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;

/**
 * What can be done with a phone number a web page shows: dial it, copy it, save it as a contact.
 */
public class PhoneIntentHelper {

    public static Intent getCallIntent(String phoneNumber) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        return new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
    }

    public static Intent getAddContactIntent(String phoneNumber) {
        // Opens the contacts app's new-contact form with the number already filled in.
        Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, phoneNumber);
        return intent;
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("phone", text));
    }
}
