/*
 * Runs as a single test that opens a chosen activity and records what it shows, rather than
 * checking anything. It fakes a camera and a preview surface and advances the main looper two
 * seconds. Then shoot lays the window out at a fixed 480×800 and writes a PNG, and printTexts
 * walks the visible view tree printing texts and WebView data. The same steps run for the latest
 * dialog if it is still showing. find locates the first TextureView depth-first so the surface can
 * be handed to its listener.
 */
package start;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.View;
import android.view.TextureView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: opens one screen under Robolectric the way Android would (the manifest's activity,
 * an Intent with the extras the screen reads), lets it run, writes target/screens/NAME.png and
 * prints the texts it shows. -Dscreen=class (default MainMenu), -Dextras=key=value,key=value.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // The same string names the activity to launch and, after its last dot, the PNG file.
        String screen = System.getProperty("screen", "com.draralix.CameraApp.MainMenu");
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), screen);
        // An empty property splits into one empty string, which is skipped because indexOf gives
        // −1. A pair such as image=picked yields key "image" and value "picked", a pair starting
        // with '=' is skipped, and everything after the first '=' is the value. Every extra is put
        // as a String.
        for (String pair : System.getProperty("extras", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(screen);
        // The stand-in camera device: one back camera.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        // setup() drives the activity through create, start, resume and visible before anything is
        // drawn.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // A preview surface arrives the way the system hands it to a TextureView.
        TextureView preview = find(activity.getWindow().getDecorView(), TextureView.class);
        // Only the first TextureView found gets a surface, and only if the screen has installed a
        // listener on it; the size passed is 480×640.
        if (preview != null && preview.getSurfaceTextureListener() != null)
            preview.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(false), 480, 640);
        // Runs main-looper tasks that are due within the next two seconds, including delayed ones
        // posted during startup.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        View root = activity.getWindow().getDecorView();
        String name = screen.substring(screen.lastIndexOf('.') + 1);
        shoot(root, new File("target/screens/" + name + ".png"));
        // "(finished)" marks a screen that called finish while starting.
        System.out.println("== " + screen + (activity.isFinishing() ? " (finished)" : ""));
        printTexts(root);
        // Only the most recent dialog is considered, and only while it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            printTexts(dialog.getWindow().getDecorView());
            shoot(dialog.getWindow().getDecorView(), new File("target/screens/" + name + "-dialog.png"));
        }
        if (ShadowToast.getTextOfLatestToast() != null)
            System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
    }

    private static void shoot(View view, File file) throws Exception {
        // Measuring and laying out at exactly 480×800, whatever the window size, makes every
        // picture the same size. The class-level NATIVE graphics mode is what lets draw produce
        // real pixels.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Creates target/screens relative to the working directory; the result of mkdirs is not
        // checked.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so Android ignores the quality of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== picture: " + file);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Pre-order depth-first search: the view itself is tested before its children, and the
        // first match in child order wins.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void printTexts(View view) {
        // An invisible or gone view is skipped together with its whole subtree, but only the
        // view's own flag is checked.
        if (view.getVisibility() != View.VISIBLE) return;
        // Only content the shadow recorded as last loaded data is printed.
        if (view instanceof WebView && Shadows.shadowOf((WebView) view).getLastLoadData() != null)
            System.out.println(Shadows.shadowOf((WebView) view).getLastLoadData().data);
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // EditTexts and Buttons are TextViews too, so their text is printed as well; empty
            // texts are left out.
            if (text != null && text.length() > 0) System.out.println(text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
