/*
 * Adapts a MediaPlayer to the camera backend interface. The constructor takes the frame size from
 * the player and the orientation from the file's metadata. setTextureForCamera then wraps the
 * renderer's texture in a Surface and starts playback. release pauses playback and frees that
 * Surface.
 */
package cameras;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;

import app.camera.device.CameraBackend;

/**
 * The video screen's source: the MediaPlayer plays, looping, into the renderer's texture. Its
 * orientation is the video's rotation as the file records it.
 */
public final class DeviceCamera extends CameraBackend {
    public final MediaPlayer player;
    public Surface surface;

    public DeviceCamera(Context context, MediaPlayer player, Uri uri) {
        // With a null player the size is 0 x 0, and setTextureForCamera returns at once.
        super(context, player == null ? 0 : player.getVideoWidth(), player == null ? 0 : player.getVideoHeight());
        this.player = player;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, uri);
            String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            if (rotation != null) {
                // When no rotation is recorded, orientation keeps the base class value; a value
                // that fails to parse is logged and also leaves it unchanged.
                this.orientation = Integer.parseInt(rotation);
            }
        } catch (Exception e) {
            logging.AppLog.logException(e);
        } finally {
            try {
                // Done in finally so the retriever is freed whether or not reading succeeded; a
                // failure here is ignored.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void setTextureForCamera(SurfaceTexture texture) {
        if (player == null) {
            return;
        }
        // The Surface is kept in the field so that release can free it.
        surface = new Surface(texture);
        player.setSurface(surface);
        player.setLooping(true);
        player.start();
    }

    /** The player stops here; the screen that made it releases it. */
    @Override
    public void release() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
        if (surface != null) {
            surface.release();
        }
    }
}
