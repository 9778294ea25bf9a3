/*
 * Callbacks through which the unlock screen hands each outcome to a type-specific rule.
 */
package lorriren.activity;

interface Policy {
    void onBackPressed();

    void onCancelled();

    void onUnlockSuccess();

    void onUnlockOverflow();

    void onRetrievePassword();
}
