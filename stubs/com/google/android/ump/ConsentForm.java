// Stand-in for the User Messaging Platform: consent succeeds, no form is needed; only the members this app calls.
package com.google.android.ump;

public final class ConsentForm {

    private ConsentForm() {
    }

    public interface OnConsentFormDismissedListener {

        /** error is null when the form was dismissed, or not needed, without a problem. */
        void onConsentFormDismissed(FormError error);
    }
}
