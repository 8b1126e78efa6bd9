/*
 * Serves five unrelated roles, chosen by which constructor runs: chip selection, screen-state
 * broadcast registration, a one-shot request over a client connection, change detection over
 * counters, and camera capture callbacks. Each role reinterprets the five generic fields through
 * casts, so a method works only on an instance built by its own role's constructor. The connection
 * role shares a lock object between onConnected and disconnectClient, and the counter role locks
 * on this. In the camera role, onFrameData sets registered, which onCaptureCompleted later reads
 * to choose between restarting and finishing.
 */
package app.database;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.internal.ads.ba_2;
import com.google.android.gms.internal.ads.je;
import com.google.android.gms.internal.ads.lt0;
import com.google.android.gms.internal.ads.ne;
import com.google.android.gms.internal.ads.ot0;
import com.google.android.gms.internal.ads.pt0;
import com.google.android.gms.internal.ads.st0;
import com.google.android.gms.internal.ads.z9_2;
import com.google.android.material.chip.ChipGroup;

import com.draralix.CameraLib.AppGlobals;
import com.draralix.CameraLib.PaletteStore;

import adsconfig.FlagRegistry;

import camera.CameraView;
import camera.FrameBatch;
import camera.FrameQueue;
import camera.OverlayRenderer;

import contexts.ReceiverCompat;

import app.camera.settings.CameraController;

import gmsclient.ConnectionCallback;
import gmsclient.ConnectionFailedCallback;

import overlay.BaseOverlay;

import preview.PreviewCallback;

import receivers.StateReceiver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class MultiStateHolder implements ConnectionFailedCallback, ConnectionCallback {
    /**
     * Depending on the role: the lock object, the application Context, a GroupHolder, the int[]
     * returned by getChangedStates, or the CameraController.
     */
    public Object context;
    /**
     * A one-shot guard in onConnected, getChangedStates and onFrameData. In the receiver role it
     * decides whether unregister only drops a map entry.
     */
    public boolean enabled;
    /**
     * Depending on the role: the chip single-selection switch read by getFirstSelectedId, receiver
     * registration done, a pending counter snapshot, or the last processFrames result.
     */
    public boolean registered;
    /**
     * Holds the checked id set, a WeakHashMap of receivers, the lt0 payload, the previous boolean
     * states, or the focus-mode String.
     */
    public final Object selectedIds;
    /**
     * Holds the id-to-chip map, the StateReceiver, the pt0 client, the long[] counters, or the
     * Date of the first frame.
     */
    public Object receiver;

    // Kind 3 tracks checked chip ids; any other kind tracks registered broadcast receivers.
    public MultiStateHolder(int kind, int arg) {
        // context is left null here; register assigns it before the receiver is registered.
        switch (kind) {
            case 3:
                this.receiver = new HashMap();
                this.selectedIds = new HashSet();
                break;
            default:
                this.registered = false;
                this.selectedIds = new WeakHashMap();
                this.receiver = new StateReceiver(3, this);
                break;
        }
    }

    @Override
    public final void onConnected() {
        // disconnectClient locks the same monitor from inside this block, which works because Java
        // monitors are reentrant.
        synchronized (this.context) {
            // Makes the request one-shot: any later connection callback returns without sending
            // again.
            if (this.enabled) {
                return;
            }
            this.enabled = true;
            try {
                z9_2 service = (st0) ((pt0) this.receiver).p();
                ot0 request = new ot0(((lt0) this.selectedIds).d(), 1);
                Parcel data = service.Y();
                ba_2.c(data, request);
                service.O1(data, 2);
            } catch (Exception unused) {
            } finally {
                // The client is disconnected whether the request was sent or an exception was
                // swallowed by the empty catch.
                disconnectClient();
            }
        }
    }

    public final boolean deselectChip(checkable.CheckableItem chip, boolean keepOne) {
        int id = chip.getId();
        if (!((Set) this.selectedIds).contains(Integer.valueOf(id))) {
            return false;
        }
        // With keepOne set, the last remaining selection cannot be cleared. Example: selected {5},
        // deselect chip 5 keeps it checked and returns false.
        if (keepOne && ((Set) this.selectedIds).size() == 1 && ((Set) this.selectedIds).contains(Integer.valueOf(id))) {
            chip.setChecked(true);
            return false;
        }
        boolean remove = ((Set) this.selectedIds).remove(Integer.valueOf(id));
        if (chip.isChecked()) {
            chip.setChecked(false);
        }
        return remove;
    }

    public final ArrayList collectCheckedIds(ViewGroup viewGroup) {
        // Works on a copy so the set is not read while callers change it. The result follows child
        // order, and ids with no matching child are dropped.
        HashSet hashSet = new HashSet((Set) this.selectedIds);
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View childAt = viewGroup.getChildAt(i);
            if (childAt instanceof checkable.CheckableItem && hashSet.contains(Integer.valueOf(childAt.getId()))) {
                arrayList.add(Integer.valueOf(childAt.getId()));
            }
        }
        return arrayList;
    }

    public final void dispatchCheckedChange() {
        holders.GroupHolder holder = (holders.GroupHolder) this.context;
        // Does nothing while context is null, as it is after the kind constructor.
        if (holder != null) {
            new HashSet((Set) this.selectedIds);
            ChipGroup chipGroup = (ChipGroup) holder.group;
            chiplisteners.CheckedChangeListener listener = chipGroup.B;
            if (listener != null) {
                chipGroup.C.collectCheckedIds(chipGroup);
                listeners.GroupListenerAdapter adapter = (listeners.GroupListenerAdapter) listener;
                if (((ChipGroup) adapter.group).C.registered) {
                    checks.Checks.checkNotNull(adapter.listener);
                    ((ChipGroup) adapter.group).getCheckedChipId();
                    throw null;
                }
            }
        }
    }

    public final void onCaptureCompleted() {
        OverlayRenderer renderer = (CameraView) ((CameraController) this.context).cameraHost;
        int mode = renderer.getCaptureMode();
        // simpleMode forces the effective mode to 1, so batch handling happens only when
        // simpleMode is off and getCaptureMode returns 7.
        if ((renderer.owner.settings.simpleMode ? 1 : mode) == 7) {
            // The batch is committed only when the renderer is neither busy nor repeating.
            // Otherwise the queue is cleared and the batch discarded.
            int flush = renderer.isBusy() || renderer.isRepeating() ? 0 : 1;
            FrameQueue queue = renderer.frameQueue;
            FrameBatch batch = queue.pendingBatch;
            if (batch != null) {
                if (flush != 0) {
                    int count = batch.frames.size() * 1;
                    queue.commit(queue.pendingBatch, count);
                } else {
                    queue.clear();
                    queue.discard(queue.pendingBatch);
                }
                // Clearing pendingBatch in both branches makes the next capture start a new batch.
                queue.pendingBatch = null;
            }
        }
        BaseOverlay activeOverlay = renderer.overlay;
        activeOverlay.capturing = false;
        activeOverlay.saving = false;
        activeOverlay.processing = false;
        int delay = renderer.owner.settings.delaySetting;
        PaletteStore store = AppGlobals.paletteStore;
        CameraController controller = (CameraController) this.context;
        // Persistent controllers keep their focus lock across captures; the others drop it here.
        if (!controller.persistent) {
            controller.focusLocked = false;
        }
        controller.retryCount = 0;
        CameraController current = (CameraController) this.context;
        int remaining = current.remainingShots;
        // Only a count of 0 or below means the shots are done; -1 is excluded and behaves like a
        // positive count.
        if (remaining != -1 && remaining <= 0) {
            current.retryCount = 0;
            // Restarts only if frames were repeating and the last processFrames call succeeded.
            // Any held focus lock is released first.
            if (((OverlayRenderer) ((CameraController) this.context).cameraHost).isRepeating() && this.registered) {
                CameraController target = (CameraController) this.context;
                if (target.focusLocked) {
                    PreviewCallback callback = target.preview;
                    if (callback != null) {
                        callback.unlockFocus();
                    }
                    ((CameraController) this.context).focusLocked = false;
                }
                ((CameraController) this.context).restart(true);
            } else {
                CameraController target = (CameraController) this.context;
                if (!target.focusLocked) {
                    target.releaseFocus();
                }
                ((OverlayRenderer) ((CameraController) this.context).cameraHost).finishCapture(false, false);
            }
        } else {
            if (!current.focusLocked) {
                current.releaseFocus();
            }
            ((OverlayRenderer) ((CameraController) this.context).cameraHost).finishCapture(false, false);
        }
        CameraController.onCaptureFinished((CameraController) this.context);
        if (((CameraController) this.context).preview != null) {
            String focusMode = (String) this.selectedIds;
            // Continuous focus is resumed only for the two continuous focus modes passed to the
            // camera constructor. A null mode skips this.
            if (focusMode != null && (focusMode.equals("focus_mode_continuous_picture")
                    || ((String) this.selectedIds).equals("focus_mode_continuous_video"))) {
                ((CameraController) this.context).preview.startContinuousFocus();
            }
        }
        CameraController last = (CameraController) this.context;
        int shots = last.remainingShots;
        // Example: remainingShots 3 or -1 schedules another capture, while 0 does not.
        if (shots == -1 || shots > 0) {
            CameraController.scheduleNext(last);
        }
    }

    public final void disconnectClient() {
        synchronized (this.context) {
            pt0 client = (pt0) this.receiver;
            if (client.t() || client.u()) {
                client.f();
            }
            // Pushes this thread's pending binder commands to the driver before the lock is
            // released.
            Binder.flushPendingCommands();
        }
    }

    public final int getFirstSelectedId() {
        // Returns -1 when registered is false or nothing is selected. HashSet iteration order is
        // unspecified, so with several ids the one returned is arbitrary.
        if (this.registered && !((Set) this.selectedIds).isEmpty()) {
            return ((Integer) ((Set) this.selectedIds).iterator().next()).intValue();
        }
        return -1;
    }

    @Override
    public final void onConnectionSuspended(int cause) {
    }

    public final int[] getChangedStates() {
        int[] states;
        synchronized (this) {
            // Returns null unless a snapshot is pending (registered true) and has not been taken
            // yet (enabled false). registered starts false in the count constructor.
            if (!this.registered || this.enabled) {
                return null;
            }
            int length = ((long[]) this.receiver).length;
            for (int i = 0; i < length; i++) {
                boolean active = ((long[]) this.receiver)[i] > 0;
                // Writes 1 when an index became active, 2 when it became inactive, and 0 when it
                // is unchanged. Example: counts [2,0] with previous [false,true] gives [1,2].
                if (active != ((boolean[]) this.selectedIds)[i]) {
                    states = (int[]) this.context;
                    if (!active) {
                        states[i] = 2;
                    } else {
                        states[i] = 1;
                    }
                } else {
                    ((int[]) this.context)[i] = 0;
                }
                ((boolean[]) this.selectedIds)[i] = active;
            }
            // Marks the snapshot as taken, so repeated calls return null until both flags are
            // reset.
            this.enabled = true;
            this.registered = false;
            // The same int[] is returned on every call and is overwritten by the next snapshot.
            states = (int[]) this.context;
            return states;
        }
    }

    @Override
    public final void onConnectionFailed(connection.ConnectionStatus status) {
    }

    public final void onFrameData(byte[] data) {
        // Only the first frame creates the Date, so every later frame is passed that same first
        // timestamp.
        if (!this.enabled) {
            this.enabled = true;
            this.receiver = new Date();
        }
        cameraapi.CameraHost host = ((CameraController) this.context).cameraHost;
        Date date = (Date) this.receiver;
        OverlayRenderer overlayRenderer = (OverlayRenderer) host;
        overlayRenderer.frameCount++;
        ArrayList arrayList = new ArrayList();
        arrayList.add(data);
        int mode = overlayRenderer.getCaptureMode();
        // The first processFrames flag is true only when the effective mode is 2. Each call passes
        // a fresh one-element list holding this frame.
        if (!overlayRenderer.processFrames((overlayRenderer.owner.settings.simpleMode ? 1 : mode) == 2, false, arrayList, date)) {
            // Records whether processing succeeded; onCaptureCompleted needs this before it will
            // restart.
            this.registered = false;
        } else {
            this.registered = true;
        }
    }

    public final boolean selectChip(checkable.CheckableItem chip) {
        int id = chip.getId();
        if (((Set) this.selectedIds).contains(Integer.valueOf(id))) {
            return false;
        }
        // In single-selection mode (registered true), selecting 7 while {4} is selected deselects
        // chip 4 first, leaving {7}. With registered false the lookup uses key -1, so unless a
        // chip is stored under -1 nothing is deselected and selections accumulate.
        checkable.CheckableItem previous = (checkable.CheckableItem) ((Map) this.receiver).get(Integer.valueOf(getFirstSelectedId()));
        if (previous != null) {
            deselectChip(previous, false);
        }
        boolean add = ((Set) this.selectedIds).add(Integer.valueOf(id));
        if (!chip.isChecked()) {
            chip.setChecked(true);
        }
        return add;
    }

    public final synchronized void unregister(Context context, BroadcastReceiver broadcastReceiver) {
        // When the flag read in register was true, the receiver is only removed from the map and
        // unregisterReceiver is not called.
        if (this.enabled) {
            ((Map) this.selectedIds).remove(broadcastReceiver);
        } else {
            context.unregisterReceiver(broadcastReceiver);
        }
    }

    public MultiStateHolder(Context context, Looper looper, lt0 payload) {
        this.context = new Object();
        this.registered = false;
        this.enabled = false;
        this.selectedIds = payload;
        // This holder is passed as both the connection and the connection-failed callback, so
        // onConnected and onConnectionFailed receive the client's events.
        this.receiver = new pt0(context, looper, this, this, 12800000);
    }

    public MultiStateHolder(int count) {
        // All three arrays have length count, and every previous state starts false. The first
        // snapshot therefore reports 1 for each index whose counter is positive.
        this.receiver = new long[count];
        this.selectedIds = new boolean[count];
        this.context = new int[count];
        Arrays.fill((long[]) this.receiver, 0L);
        Arrays.fill((boolean[]) this.selectedIds, false);
    }

    public MultiStateHolder(CameraController cameraController, String focusMode) {
        // receiver stays null until the first onFrameData stores the Date.
        this.context = cameraController;
        this.selectedIds = focusMode;
        this.registered = false;
        this.enabled = false;
        this.receiver = null;
    }

    public final synchronized void register(Context context) {
        // The registered flag makes repeated calls register the receiver only once.
        if (this.registered) {
            return;
        }
        // Prefers the application context and falls back to the given one when
        // getApplicationContext returns null.
        Context applicationContext = context.getApplicationContext();
        this.context = applicationContext;
        if (applicationContext == null) {
            this.context = context;
        }
        ne.a((Context) this.context);
        je screenFlag = ne.e3;
        FlagRegistry registry = FlagRegistry.instance;
        // Stored in enabled, which later decides how unregister behaves.
        this.enabled = ((Boolean) registry.flags.get(screenFlag)).booleanValue();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.SCREEN_ON");
        intentFilter.addAction("android.intent.action.SCREEN_OFF");
        intentFilter.addAction("android.intent.action.USER_PRESENT");
        je compatFlag = ne.B8;
        // ReceiverCompat is used only when its flag is on and the device runs API 33 or higher.
        // Otherwise the plain registerReceiver is called.
        if (((Boolean) registry.flags.get(compatFlag)).booleanValue() && Build.VERSION.SDK_INT >= 33) {
            ReceiverCompat.register((Context) this.context, (BroadcastReceiver) this.receiver, intentFilter);
        } else {
            ((Context) this.context).registerReceiver((BroadcastReceiver) this.receiver, intentFilter);
        }
        this.registered = true;
    }
}
