/*
 * Callback for the purchase dialog; StoreDialogClickListener calls onStoreOpened just before it
 * starts the store screen.
 */
package app.ads;

public interface AdActionListener {
    void onDismissed();

    void onStoreOpened();
}
