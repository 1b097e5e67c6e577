package bramevia.photography.photo_collage_photo_editor.photo_frames;

import android.graphics.Bitmap;

/**
 * One frame, sticker or background of a list: either a built-in drawable (resource id) or an
 * image file (path), with an optional decoded thumbnail.
 */
public class FrameItem {

    public String filePath;
    private boolean resource;
    private int resourceId;
    private Bitmap bitmap;

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setPath(boolean isResource, String path) {
        this.resource = isResource;
        this.filePath = path;
    }

    public String getPath() {
        return filePath;
    }

    public void setResource(boolean isResource, int resId) {
        this.resource = isResource;
        this.resourceId = resId;
    }

    public boolean isResource() {
        return resource;
    }

    public int getResourceId() {
        return resourceId;
    }
}
