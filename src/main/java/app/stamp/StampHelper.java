/*
 * StampHelper is one class whose behaviour is chosen by the kind set in each constructor, with
 * first and second holding different objects for each kind. Static helpers and formatGps turn
 * stamp preference keys into date, time, timestamp and location text. Kind 5 keeps a list of
 * preference views for a camera screen, fills a palette picker and sets up seek bars, and flushAll
 * later reaches every view added. Kind 3 picks a Gson ObjectConstructor for a type, returning kind
 * 1 or kind 2 instances whose construct calls a no-arg constructor or creates an empty EnumSet.
 */
package app.stamp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.view.View;

import androidx.fragment.app.p0_2;
import androidx.preference.Preference;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.internal.ads.b00;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.reflect.TypeToken;
import com.draralix.CameraLib.AppGlobals;
import com.draralix.CameraLib.Palette;
import com.draralix.CameraLib.PaletteStore;
import com.draralix.CameraLib.Preferences.Horizontal_items;
import com.draralix.CameraLib.Preferences.Preference_Seekbar;
import com.draralix.android.ThermalScanner.R;

import app.camera.settings.CameraActivity2;
import app.camera.settings.CameraPreferencesFragment;
import cache.CacheOwner;
import checks.ValueChecks;
import collections.CollectionFactory;
import containers.ContainerFactory;
import fallback.FallbackConstructor;
import items.ItemAdapter;
import items.ItemCallback;
import items.ListItem;
import items.NotifyHandler;
import items.PreferenceItem;
import logging.AppLog;
import preferences.ContextHolder;
import preferences.PreferenceClickHandler;
import preferences.RawInfoListener;
import reflection.AccessibilityHelper;
import settings.PreferenceKeyListener;
import settings.SettingsHost;
import util.AssetUtil;
import video.ScalingList;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ConcurrentNavigableMap;

public final class StampHelper implements ObjectConstructor, PreferenceClickHandler, RawInfoListener {
    /**
     * Chosen by the constructor and never changed: 0 cache owner, 1 no-arg constructor, 2 EnumSet
     * type, 3 constructor factory, 4 scaling matrix text, 5 preference item list, 7 raw-info
     * dialog via a SettingsHost, 8 GPS text; kinds passed to the three-argument constructors come
     * from callers.
     */
    public final int kind;
    /**
     * Its type depends on kind: a List for kinds 5 and 0-owner cases, a Constructor for kind 1, a
     * Type for kind 2, a Context for kind 8, SharedPreferences for the raw dialogs; each method
     * casts it without checking.
     */
    public Object first;
    public Object second;
    /** Kind 5: the preference items of a camera screen, the same list as first. */
    public List<PreferenceItem> items;

    /**
     * Kind 4 with first and second both null, so toString prints null for both scaling lists until
     * a caller fills them.
     */
    public StampHelper() {
        this.kind = 4;
    }

    /**
     * A null dateOption throws NullPointerException from the string switch; an unknown key falls
     * back to the locale's default date style rather than failing.
     */
    public static String formatDate(String dateOption, Date date) {
        switch (dateOption) {
            case "preference_stamp_dateformat_none":
                return "";
            case "preference_stamp_dateformat_ddmmyyyy":
                return new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(date);
            case "preference_stamp_dateformat_mmddyyyy":
                return new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault()).format(date);
            case "preference_stamp_dateformat_yyyymmdd":
                return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
        }
        // default date format
        return DateFormat.getDateInstance().format(date);
    }

    /**
     * Same rules as formatDate: the "none" key gives an empty string and any unmatched key uses
     * the locale's default time style.
     */
    public static String formatTime(String timeOption, Date date) {
        switch (timeOption) {
            case "preference_stamp_timeformat_none":
                return "";
            case "preference_stamp_timeformat_12hour":
                return new SimpleDateFormat("hh:mm:ss a", Locale.getDefault()).format(date);
            case "preference_stamp_timeformat_24hour":
                return new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(date);
        }
        // default time format
        return DateFormat.getTimeInstance().format(date);
    }

    /**
     * Formats elapsed milliseconds as hours:minutes:seconds,millis; hours do not wrap at 24. For
     * 3723456: hours 3723456/3600000 = 1, minutes 62 % 60 = 2, seconds 3723 % 60 = 3, millis 456,
     * giving "01:02:03,456".
     */
    public static String formatTimestamp(long time) {
        int milliseconds = (int)time % 1000;
        int seconds = (int)(time / 1000) % 60;
        int minutes = (int)((time / (1000 * 60)) % 60);
        int hours = (int)(time / (1000 * 3600));
        return String.format(Locale.getDefault(), "%02d:%02d:%02d,%03d", hours, minutes, seconds, milliseconds);
    }

    /**
     * first and items point at one list, so views added through addIfAbsent are visible under both
     * names; second is the activity used for strings and palette storage.
     */
    public StampHelper(Activity mainActivity) {
        this.kind = 5;
        this.first = this.items = new ArrayList<PreferenceItem>();
        this.second = mainActivity;
    }

    /**
     * Calls flush on each view in the order it was added; first must hold the kind-5 list or the
     * cast fails.
     */
    public final void flushAll() {
        for(PreferenceItem item:(List<PreferenceItem>)this.first) {
            item.flush();
        }
    }

    public final void populatePalettes(View view, ItemCallback notify) {
        ArrayList<ListItem> entries = new ArrayList<>();

        try {
            // Recovery runs only when the shared active palette set is missing or empty; a
            // non-empty set is used as it is.
            if(AppGlobals.activePalettes==null || AppGlobals.activePalettes.palettes==null || AppGlobals.activePalettes.palettes.size()==0) {
                if(AppGlobals.activePalettes==null)
                    AppLog.log("activePalettes==null");
                else if(AppGlobals.activePalettes.palettes==null)
                    AppLog.log("activePalettes.listOfPalettes==null");
                else if(AppGlobals.activePalettes.palettes.size()==0)
                    AppLog.log("activePalettes.listOfPalettes.size()==0");

                Activity activity = (Activity)second;
                PaletteStore defaultStore = AppGlobals.defaultPalettes;
                PaletteStore store = new PaletteStore();
                try {
                    // Stored palettes are read through the activity in second; an empty result or
                    // any exception replaces the store with a clone of the defaults.
                    ArrayList<Palette> palettes = PaletteStore.readActivePalettes(activity);
                    store.palettes = palettes;
                    if(palettes==null || palettes.size()==0)
                        store = defaultStore.clone();
                } catch(Exception e) {
                    store = defaultStore.clone();
                }
                AppGlobals.activePalettes = store;

                AppLog.log("Active Palettes error - reading "+AppGlobals.activePalettes.getClass());

                // Second guard: if the store is still unusable, a fresh clone of the defaults is
                // taken.
                if(AppGlobals.activePalettes==null || AppGlobals.activePalettes.palettes==null || AppGlobals.activePalettes.palettes.size()==0) {
                    AppLog.log("Set palettes to defaults clone");
                    AppGlobals.activePalettes = new PaletteStore();
                    AppGlobals.activePalettes = AppGlobals.defaultPalettes.clone();
                }

                // Last resort assigns the default store object itself, so later changes to the
                // active set would also change the defaults.
                if(AppGlobals.activePalettes==null || AppGlobals.activePalettes.palettes==null || AppGlobals.activePalettes.palettes.size()==0) {
                    AppLog.log("Set palettes to defaults clone still null");
                    AppGlobals.activePalettes = AppGlobals.defaultPalettes;
                } else {
                    AppLog.log("Active Palettes recovered "+AppGlobals.activePalettes.palettes.size()+" "+AppGlobals.defaultPalettes.palettes.size());
                }
            }
        } catch(Exception e) {
            // Any failure during recovery is logged with the state of the active set and recorded,
            // then building the list continues.
            if(AppGlobals.activePalettes==null)
                AppLog.log("activePalettes2==null");
            else if(AppGlobals.activePalettes.palettes==null)
                AppLog.log("activePalettes.listOfPalettes2==null");
            else if(AppGlobals.activePalettes.palettes.size()==0) {
                AppLog.log("activePalettes.listOfPalettes.size()2==0");
                AppLog.log("Exception "+AppGlobals.activePalettes.palettes.getClass());
            }

            AppLog.recordException(e);
        }

        try {
            // If iterating the active set fails, for example because it is still null, the list is
            // rebuilt from the default palettes instead.
            for (Palette palette : AppGlobals.activePalettes.palettes) {
                entries.add(new ListItem(palette));
            }
        } catch(Exception e) {
            if(AppGlobals.activePalettes!=null && AppGlobals.activePalettes.palettes!=null)
                AppLog.logError(e, "Exception 2 "+AppGlobals.activePalettes.palettes.getClass());
            else {
                if (AppGlobals.activePalettes == null)
                    AppLog.log("activePalettes 2 ==null");
                else if (AppGlobals.activePalettes.palettes == null)
                    AppLog.log("activePalettes.listOfPalettes 2 ==null");
                else if (AppGlobals.activePalettes.palettes.size() == 0)
                    AppLog.log("activePalettes.listOfPalettes.size()2==0");
                AppLog.recordException(e);
            }
            entries = new ArrayList<>();
            for(Palette palette:(ArrayList<Palette>) AppGlobals.defaultPalettes.palettes) {
                entries.add(new ListItem(palette));
            }
        }

        // Guarantees at least one entry, a single palette named "Rainbow", so the adapter never
        // receives an empty list.
        if(entries.size()==0) {
            AppLog.log("list.size = 0");
            Palette palette = new Palette("Rainbow");
            entries.add(new ListItem(palette));
        }

        // The caller must pass a Horizontal_items view; any other view throws ClassCastException
        // here.
        Horizontal_items horizontal_items = (Horizontal_items)view;

        // number the entries by their position in the list
        int index = 0;
        // Each entry's index equals its position in the list, starting at 0.
        for(ListItem entry:entries) {
            entry.index = index;
            index++;
        }

        Context context = horizontal_items.getContext();
        androidx.recyclerview.widget.n_2 decoration = new androidx.recyclerview.widget.n_2(context);
        RecyclerView recyclerView = horizontal_items.recyclerView;
        // A decoration is added on each call, so calling this twice for one view adds a second
        // one.
        recyclerView.addItemDecoration(decoration);
        recyclerView.setLayoutManager(new LinearLayoutManager(LinearLayoutManager.HORIZONTAL));

        // The adapter takes its key, title and value views, icon size and text size from the view,
        // and is stored on the view as selectionModel before being attached.
        ItemAdapter adapter = new ItemAdapter(horizontal_items.getContext(), horizontal_items.key, horizontal_items.titleView,
                horizontal_items.valueView, horizontal_items.iconWidth, horizontal_items.iconHeight, horizontal_items.textSize);
        horizontal_items.selectionModel = adapter;
        adapter.callback = notify;
        adapter.selection = horizontal_items.selectedValue;
        adapter.defaultValue = horizontal_items.itemKey;
        adapter.items = entries;
        // Selection fields and the item list are set before markSelected and before the adapter is
        // attached and refreshed.
        adapter.markSelected(0);
        recyclerView.setAdapter(horizontal_items.selectionModel);
        horizontal_items.selectionModel.notifyDataSetChanged();

        // Screen height converted to density-independent units and capped at 230. Example: 2400 px
        // at density 3 gives 800, capped to 230.
        float density = horizontal_items.getContext().getResources().getDisplayMetrics().density;
        int maxHeight = (int)(AssetUtil.displayMetrics.heightPixels / density);
        if(230 <= maxHeight)
            maxHeight = 230;
        if(entries.size() != 0) {
            int heightPerItem = maxHeight / entries.size();
        }

        // Registers the view so flushAll reaches it; a repeated call does not add it twice.
        addIfAbsent(horizontal_items);
    }

    public final void setupSeekbar(CameraActivity2 cameraActivity2, int seekbarId, int titleId, int defaultValue, NotifyHandler notify) {
        // A missing view leaves the method doing nothing.
        Preference_Seekbar seekbar = (Preference_Seekbar)cameraActivity2.findViewById(seekbarId);
        if(seekbar != null) {
            try {
                // A failure to register is ignored so the seek bar is still configured.
                addIfAbsent(seekbar);
            } catch(Exception e) {}
            seekbar.setNotifyApp(notify);
            // titleId -1 means no title: the title is hidden instead of loaded from the activity's
            // strings.
            if (titleId != -1)
                seekbar.setTitle(((Activity) second).getString(titleId));
            else
                seekbar.setTitleVisible(View.GONE);
            // Offset 0, multiplier 1.0 and unlocked are applied on every call, with only the
            // default value coming from the caller.
            seekbar.setOffset(0);
            seekbar.setDefault(defaultValue);
            seekbar.setMultiplier(1.0f);
            seekbar.setLocked(false);
        }
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // Checks the key of first, not the clicked preference. A match relaunches the app's launch
        // intent with CLEAR_TOP. The method always returns false.
        if (((Preference)first).key.equals("preference_use_camera2")) {
            // second must be a CameraPreferencesFragment attached to an activity, which supplies
            // the package name and launch intent.
            Intent i = ((CameraPreferencesFragment)second).getActivity().getBaseContext().getPackageManager()
                    .getLaunchIntentForPackage( ((CameraPreferencesFragment)second).getActivity().getBaseContext().getPackageName() );
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ((CameraPreferencesFragment)second).startActivity(i);
        }
        return false;
    }

    /**
     * contains uses equals, so a view already in the list is skipped; null is never added. This
     * keeps flushAll from flushing a view twice.
     */
    public final void addIfAbsent(PreferenceItem pi) {
        if(((List<PreferenceItem>)this.first).contains(pi)) return;
        if(pi!=null) ((List<PreferenceItem>)this.first).add(pi);
    }

    /**
     * Stores the first argument in first and the second in second.
     */
    public StampHelper(Object as, Object act, int kind) {
        this.kind = kind;
        this.first = as;
        this.second = act;
    }

    /**
     * The argument order is reversed: f goes to second and s to first. createConstructor relies on
     * this, so the Constructor or Type lands in first for construct.
     */
    public StampHelper(Object f, int kind, Object s) {
        this.kind = kind;
        this.second = f;
        this.first = s;
    }

    /**
     * Kind 3: first is the shared AccessibilityHelper used to open constructors, second the map
     * looked up by createConstructor and printed by toString.
     */
    public StampHelper(Map iterable) {
        this.kind = 3;
        this.first = AccessibilityHelper.instance;
        this.second = iterable;
    }

    /**
     * Kind 8 for formatGps: second formats altitude to one decimal place, first supplies unit
     * strings.
     */
    public StampHelper(Context context) {
        this.kind = 8;
        this.second = new DecimalFormat("#0.0");
        this.first = context;
    }

    /**
     * Tries three sources in order: the class's own no-arg constructor, then a built-in choice for
     * Collection and Map types, then FallbackConstructor. For example ArrayList has a no-arg
     * constructor and returns at the first step, while the interface List has none and reaches the
     * Collection branch.
     */
    public final ObjectConstructor createConstructor(TypeToken<?> typeToken) {
        Class<?> cls = typeToken.getRawType();
        Type type = typeToken.getType();

        // The map is looked up by full type and then by raw class, and each result is passed to
        // ValueChecks.verify before any constructor is chosen.
        ValueChecks.verify(((Map)(this.second)).get(type));
        ValueChecks.verify(((Map)(this.second)).get(cls));

        ObjectConstructor objectConstructor;

        {
            StampHelper stampHelper = null;
            try {
                StampHelper stampHelper2;
                // Throws NoSuchMethodException when there is no no-arg constructor; that is caught
                // below and the next step is tried.
                Constructor<?> declaredConstructor = cls.getDeclaredConstructor();
                // Opening the constructor here lets the kind-1 construct treat
                // IllegalAccessException as impossible.
                if (!declaredConstructor.isAccessible()) {
                    ((AccessibilityHelper)(this.first)).makeAccessible(declaredConstructor);
                }

                // Kind 1 instance with this factory in second and the constructor in first.
                stampHelper2 = new StampHelper(this, 1, declaredConstructor);
                stampHelper = stampHelper2;
            } catch (NoSuchMethodException unused) {
            }
            if (stampHelper != null) {
                return stampHelper;
            }
        }

        {
            objectConstructor = null;

            if (Collection.class.isAssignableFrom(cls)) {
                // Order matters because SortedSet and EnumSet are also Sets: they are tested
                // before Set, and EnumSet gets a kind-2 instance holding the full type so
                // construct can read its element class.
                objectConstructor = SortedSet.class.isAssignableFrom(cls) ? new p0_2(1) : EnumSet.class.isAssignableFrom(cls) ? new StampHelper(this, 2, type) : Set.class.isAssignableFrom(cls) ? new CollectionFactory(1) : Queue.class.isAssignableFrom(cls) ? new ContainerFactory(2) : new p0_2(2);
            } else if (Map.class.isAssignableFrom(cls)) {
                // ConcurrentNavigableMap is tested before ConcurrentMap since it extends it. A raw
                // Map or one with String keys gets ContainerFactory(1); other keys get
                // CollectionFactory(0), so Map<String,Integer> and Map<Integer,String> differ.
                objectConstructor = ConcurrentNavigableMap.class.isAssignableFrom(cls) ? new CollectionFactory(2) : ConcurrentMap.class.isAssignableFrom(cls) ? new ContainerFactory(0) : SortedMap.class.isAssignableFrom(cls) ? new p0_2(0) : !(type instanceof ParameterizedType) || String.class.isAssignableFrom(TypeToken.get(((ParameterizedType) type).getActualTypeArguments()[0]).getRawType()) ? new ContainerFactory(1) : new CollectionFactory(0);
            }
            if (objectConstructor != null) {
                return objectConstructor;
            }
        }

        {
            // Any other class, including Collection or Map types that matched no branch, goes to
            // FallbackConstructor with this factory, the raw class and the full type.
            objectConstructor = new FallbackConstructor(this, cls, type);
        }
        return objectConstructor;
    }

    @Override
    public final Object construct() {
        switch (this.kind) {
            case 1:
                try {
                    // Passing null as the argument array is treated as no arguments. A target
                    // exception is unwrapped into the RuntimeException's cause.
                    return ((Constructor) this.first).newInstance(null);
                } catch (InstantiationException e) {
                    throw new RuntimeException("Failed to invoke " + this.first + " with no args", e);
                } catch (InvocationTargetException e2) {
                    throw new RuntimeException("Failed to invoke " + this.first + " with no args", e2.getTargetException());
                } catch (IllegalAccessException e3) {
                    // Accessibility was set in createConstructor, so access failure is treated as
                    // an assertion rather than a recoverable error.
                    throw new AssertionError(e3);
                }
            default:
                // Every kind other than 1 expects first to hold an EnumSet type. For example,
                // EnumSet<Color> yields an empty EnumSet.noneOf(Color.class). A raw EnumSet, or
                // one whose argument is not a Class, throws com.google.gson.JsonIOException.
                if (!(((Type)this.first) instanceof ParameterizedType)) {
                    throw new com.google.gson.JsonIOException("Invalid EnumSet type: " + this.first);
                }
                Type type = ((ParameterizedType) this.first).getActualTypeArguments()[0];
                if (type instanceof Class) {
                    return EnumSet.noneOf((Class) type);
                }
                throw new com.google.gson.JsonIOException("Invalid EnumSet type: " + this.first);
        }
    }

    @Override
    public final String toString() {
        // Kind 3 prints its map, kind 4 prints both scaling arrays, and every other kind uses
        // Object's default.
        switch (this.kind) {
            case 3:
                return this.second.toString();
            case 4:
                StringBuilder sb = new StringBuilder();
                sb.append("ScalingMatrix{");
                sb.append("ScalingList4x4=");
                // A null array prints as "null"; otherwise Arrays.asList gives the bracketed list
                // of its elements.
                sb.append((ScalingList[])this.first == null ? null : Arrays.asList((ScalingList[])this.first));
                sb.append("\n");
                sb.append(", ScalingList8x8=");
                sb.append((ScalingList[])this.second == null ? null : Arrays.asList((ScalingList[])this.second));
                sb.append("\n");
                sb.append("}");
                return sb.toString();
            default:
                return super.toString();
        }
    }

    /**
     * Kind 0: the owner in first and a synchronized HashMap in second, so the map can be shared
     * across threads.
     */
    public StampHelper(CacheOwner owner) {
        this.kind = 0;
        this.second = Collections.synchronizedMap(new HashMap());
        this.first = owner;
    }

    /**
     * The "none" key gives an empty string regardless of the flags. Direction is added even when
     * lat/long is off, and ", " is placed only between parts that are present.
     */
    public final String formatGps(String distanceOption, String units, boolean addLatLong, android.location.Location location,
                            boolean addDirection, double direction) {
        String s = "";
        if(!distanceOption.equals("preference_stamp_gpsformat_none")) {
            if( addLatLong ) {
                // The "dms" key uses b00.b; any other key writes decimal degrees with
                // Location.convert.
                if(distanceOption.equals("preference_stamp_gpsformat_dms")) {
                    s = b00.b(location.getLatitude()) + ", " + b00.b(location.getLongitude());
                } else {
                    s = Location.convert(location.getLatitude(), Location.FORMAT_DEGREES) + ", " + Location.convert(location.getLongitude(), Location.FORMAT_DEGREES);
                }
                if(location.hasAltitude()) {
                    double alt_dbl = location.getAltitude();
                    String unitStr = ((Context)(this.first)).getResources().getString(R.string.metres_abbreviation);
                    // Altitude is in metres unless the units key selects feet. Example: 100 m
                    // times 3.28084 is 328.084, shown as "328.1" plus the feet abbreviation.
                    if( units.equals("preference_units_distance_ft") ) {
                        alt_dbl *= 3.28084;
                        unitStr = ((Context)(this.first)).getResources().getString(R.string.feet_abbreviation);
                    }
                    String string_alt = ((DecimalFormat)this.second).format(alt_dbl) + unitStr;
                    s += ", " + string_alt;
                }
            }
            if( addDirection ) {
                // Direction is in radians and is converted to degrees, with negatives wrapped.
                // Example: -π/2 gives -90, then 270, written as "270" and a degree sign.
                float angle_f = (float) Math.toDegrees(direction);
                if( angle_f < 0.0f )
                    angle_f += 360.0f;
                if( s.length() > 0 )
                    s += ", ";
                s += Math.round( angle_f );
                s += (char)0x00B0;
            }
        }
        return s;
    }


    @Override
    public final void showRawInfoDialog(Serializable mPref) {
        // In both branches first must be SharedPreferences; once the "done_raw_info" key exists
        // the dialog is never shown again.
        switch(this.kind) {
            case 7:
                // Kind 7 shows the dialog for both raw-with-JPEG and raw-only, using a
                // SettingsHost's activity and a dismiss listener on the dialog.
                if (mPref.equals("preference_raw_yes") ||
                        mPref.equals("preference_raw_only")) {
                    if (!((SharedPreferences) this.first).contains("done_raw_info")) {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(((SettingsHost) this.second).getActivity());

                        alertDialog.setTitle(R.string.preference_raw);
                        alertDialog.setMessage(R.string.raw_info);
                        alertDialog.setPositiveButton(android.R.string.ok, null);
                        // The "don't show again" button gets a ContextHolder of kind 6 bound to
                        // this object.
                        alertDialog.setNegativeButton(R.string.dont_show_again, new ContextHolder(6, this));

                        AlertDialog dialog = alertDialog.create();
                        dialog.setOnDismissListener(new PreferenceKeyListener(this, dialog, 0));
                        dialog.show();
                    }
                }
                return;
            default:
                // Every other kind reacts only to "preference_raw_yes", uses a
                // CameraPreferencesFragment's activity, and sets no dismiss listener.
                if (mPref.equals("preference_raw_yes")) {
                    if (!((SharedPreferences) this.first).contains("done_raw_info")) {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(((CameraPreferencesFragment)(this.second)).getActivity());

                        alertDialog.setTitle(R.string.preference_raw);
                        alertDialog.setMessage(R.string.raw_info);
                        alertDialog.setPositiveButton(android.R.string.ok, null);
                        alertDialog.setNegativeButton(R.string.dont_show_again, new ContextHolder(8, this));

                        alertDialog.show();
                    }
                }
        }
    }
}
