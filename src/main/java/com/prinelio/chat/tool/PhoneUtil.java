/*
 * Reads each phone row from the device contacts into name and number pairs, and tests whether a
 * number fits one fixed mobile-number pattern.
 */
package com.prinelio.chat.tool;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.prinelio.chat.ui.contact.model.PhoneBean;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class PhoneUtil {

    /**
     * An optional 86 or +86, then 1, a digit from 3 to 9 and nine more digits: "13812345678" and
     * "+8613812345678" match, "12812345678" and "138 1234 5678" do not.
     */
    private static final Pattern MOBILE = Pattern.compile("^(\\+?86)?1[3-9]\\d{9}$");

    /**
     * Every number in the device's contacts, with the contact's name.
     */
    public static List<PhoneBean> getPhone(Context context) {
        List<PhoneBean> phones = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, null);
        // query can return null when the provider is unavailable; an empty list comes back then.
        if (cursor == null) {
            return phones;
        }
        try {
            while (cursor.moveToNext()) {
                // Column 0 is the name and column 1 the number, in projection order; a contact
                // with several numbers yields several entries.
                phones.add(new PhoneBean(cursor.getString(0), cursor.getString(1)));
            }
        } finally {
            // Closing in finally releases the cursor even if a read throws.
            cursor.close();
        }
        return phones;
    }

    public static boolean isMobileNO(String number) {
        return number != null && MOBILE.matcher(number).matches();
    }
}
