/*
 * Single accessibility delegate whose behaviour is picked by kind, with target cast per kind: 0 a
 * RecyclerViewAccessibilityHelper, 1 a ViewPager, 2 a MaterialButtonToggleGroup, 3 a
 * CheckableImageButton, 4 a NavigationMenuItemView, and 5 a c5.m_2 in g. d fills node info, c
 * fills events and g performs actions. Arrow cases never fall through, and kinds without their own
 * case take the default branch. A target whose type does not match its kind throws
 * ClassCastException when first cast.
 */
package preferences;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.k0_2;
import androidx.recyclerview.widget.k1_2;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.internal.NavigationMenuItemView;

import preferences.w_2;

public final class MultiAccessibilityDelegate extends n0.c_2 {
    public final int kind;
    public final Object target;

    @Override
    public final void d(final View view, final o0.e_2 info) {
        final AccessibilityNodeInfo nodeInfo = info.a;
        View.AccessibilityDelegate hostDelegate = this.a;
            switch (this.kind) {
            case 0 -> {
                RecyclerViewAccessibilityHelper helper = (RecyclerViewAccessibilityHelper) target;
                // Kind 0 hands node info to the helper's item delegate first, then reports the
                // view's adapter position to a w_2 adapter through k.
                helper.itemDelegate.d(view, info);

                final RecyclerView recyclerView = helper.recyclerView;
                final k1_2 loadingItem = RecyclerView.K(view);
                // The position stays -1 when the view has no holder or the holder's r is null.
                int adapterPosition = -1;
                if (loadingItem != null) {
                    final RecyclerView recyclerView2 = loadingItem.r;
                    if (recyclerView2 != null) {
                        adapterPosition = recyclerView2.H(loadingItem);
                    }
                }
                final k0_2 adapter = recyclerView.getAdapter();
                if (adapter instanceof w_2) {
                    ((w_2) adapter).k(adapterPosition);
                }
            }
            case 1 -> {
                hostDelegate.onInitializeAccessibilityNodeInfo(view, nodeInfo);
                info.g(ViewPager.class.getName());
                // The node is scrollable when the pager can move either way, and a scroll action
                // is added for each direction it can currently move.
                nodeInfo.setScrollable(((ViewPager)this.target).canScrollHorizontally(1) || ((ViewPager)this.target).canScrollHorizontally(-1));

                if ((((ViewPager)this.target).canScrollHorizontally(1))) {
                    info.a(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD);
                }
                if (((ViewPager)this.target).canScrollHorizontally(-1)) {
                    info.a(AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD);
                }
            }
            case 2 -> {
                hostDelegate.onInitializeAccessibilityNodeInfo(view, nodeInfo);
                final MaterialButtonToggleGroup materialButtonToggleGroup = (MaterialButtonToggleGroup) this.target;
                final boolean isButton = view instanceof MaterialButton;
                // i counts the earlier children that are MaterialButtons passing d, stopping at
                // the view. For example, with a counted button, then an uncounted one, then the
                // view, i is 1. It stays -1 if the view is not a child.
                int i = -1;
                if (isButton) {
                    int index = 0;
                    int buttonIndex = 0;
                    while (true) {
                        if (index >= materialButtonToggleGroup.getChildCount()) {
                            break;
                        }
                        if (materialButtonToggleGroup.getChildAt(index) == view) {
                            i = buttonIndex;
                            break;
                        }
                        if (materialButtonToggleGroup.getChildAt(index) instanceof MaterialButton && materialButtonToggleGroup.d(index)) {
                            ++buttonIndex;
                        }
                        ++index;
                    }
                }
                // The item is placed in row 0 at column i, one cell wide, not a heading, and
                // selected when the button is checked.
                nodeInfo.setCollectionItemInfo(AccessibilityNodeInfo.CollectionItemInfo.obtain(0, 1, i, 1, false, ((MaterialButton) view).isChecked()));
            }
            case 3 -> {
                hostDelegate.onInitializeAccessibilityNodeInfo(view, nodeInfo);
                final CheckableImageButton checkableImageButton = (CheckableImageButton)this.target;
                // Checkable follows the button's z, and checked follows its current state.
                nodeInfo.setCheckable(checkableImageButton.z);
                nodeInfo.setChecked(checkableImageButton.isChecked());
            }
            case 4 -> {
                hostDelegate.onInitializeAccessibilityNodeInfo(view, nodeInfo);
                nodeInfo.setCheckable(((NavigationMenuItemView)this.target).S);
            }
            default -> {
                hostDelegate.onInitializeAccessibilityNodeInfo(view, nodeInfo);
                // The default branch also serves kind 5, whose dismiss action is handled in g.
                info.a(AccessibilityNodeInfo.ACTION_DISMISS);
                nodeInfo.setDismissable(true);
                }
            }
    }

    @Override
    public final void c(final View view, final AccessibilityEvent accessibilityEvent) {
            switch (this.kind) {
                // Only kinds 1 and 3 add to the event: the ViewPager class name and whether the
                // pager can scroll either way, or the button's checked state.
                default -> super.c(view, accessibilityEvent);
                case 1 -> {
                    super.c(view, accessibilityEvent);
                    accessibilityEvent.setClassName(ViewPager.class.getName());
                    accessibilityEvent.setScrollable(((ViewPager)this.target).canScrollHorizontally(1) || ((ViewPager)this.target).canScrollHorizontally(-1));
                }
                case 3 -> {
                    super.c(view, accessibilityEvent);
                    accessibilityEvent.setChecked(((CheckableImageButton)this.target).isChecked());
                }
            }
        }

    public MultiAccessibilityDelegate(int kind, Object target) {
        this.kind= kind;
        this.target = target;
    }
    @Override
    public final boolean g(final View view, final int action, final Bundle bundle) {

            switch (this.kind) {
                default -> {
                    return super.g(view, action, bundle);
                }
                    case 0 -> {
                    // Kind 0 hands actions only to the item delegate, without the base handling.
                    return ((RecyclerViewAccessibilityHelper) target).itemDelegate.g(view, action, bundle);
                }
                case 1 -> {
                        boolean success = true;

                        // The base handling goes first. Otherwise a scroll action moves one page,
                        // for example from item 2 to 3 forward or to 1 backward, only if the pager
                        // can move that way; anything else returns false.
                        if (super.g(view, action, bundle)) {
                            success = true;
                        } else if (action == AccessibilityNodeInfo.ACTION_SCROLL_FORWARD && ((ViewPager) this.target).canScrollHorizontally(1)) {
                            ((ViewPager) this.target).setCurrentItem(((ViewPager) this.target).getCurrentItem() + 1);
                        } else if (action == AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD && ((ViewPager) this.target).canScrollHorizontally(-1)) {
                            ((ViewPager) this.target).setCurrentItem(((ViewPager) this.target).getCurrentItem() - 1);
                        } else
                            success = false;

                        return success;
                }
                case 5 -> {
                        // A dismiss action on kind 5 calls a(3) on the target and reports it
                        // handled; other actions fall back to the base.
                        if (action == AccessibilityNodeInfo.ACTION_DISMISS) {
                            ((c5.m_2) target).a(3);
                            return true;
                        }
                        return super.g(view, action, bundle);
                }
            }


    }
}
