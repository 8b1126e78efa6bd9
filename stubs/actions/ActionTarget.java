// Stand-in for Material's SnackbarManager.Callback, as the store's inlined "No internet connection"
// bar uses it: what the queue ActionQueue calls to show or dismiss a bar.
package actions;

public interface ActionTarget {
    void show();

    void dismiss(int event);
}
