// Stand-in for androidx.fragment.app.Fragment: the platform fragment, which the platform fragment
// manager (see FragmentManager, BackStackRecord) attaches, lays out in its container and keeps through the lifecycle.
package androidx.fragment.app;

public class Fragment extends android.app.Fragment {
}
