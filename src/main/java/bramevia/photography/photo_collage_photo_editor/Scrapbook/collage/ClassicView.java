/*
 * An ImageView that, after its normal drawing, paints topBitmap and then bottomBitmap unscaled at
 * the view's top-left corner, so where both are set bottomBitmap covers topBitmap. setImage fills
 * only topBitmap and is the class's only method that stores a bitmap.
 */
package bramevia.photography.photo_collage_photo_editor.Scrapbook.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ClassicView extends  ImageView
{
  public Bitmap bottomBitmap;
  protected boolean locked = false;
  protected boolean selected = false;

  public Bitmap topBitmap;


  public ClassicView(Context classicsingleviewsecond)
  {
    super(classicsingleviewsecond);
  }

  public ClassicView(Context classicsingleviewsecond, AttributeSet attrs)
  {
    super(classicsingleviewsecond, attrs);
  }

  public ClassicView(Context classicsingleviewsecond, AttributeSet attrs, int defStyleAttr)
  {
    super(classicsingleviewsecond, attrs, defStyleAttr);
  }

  @Override
  public void draw(Canvas canvas)
  {
    super.draw(canvas);
    if (this.topBitmap != null)
        canvas.drawBitmap(this.topBitmap, 0.0F, 0.0F, null);
    if (this.bottomBitmap != null)
        canvas.drawBitmap(this.bottomBitmap, 0.0F, 0.0F, null);
  }

  /**
   * Empty override: the value is discarded, so the setEnabled(true) call in setImage has no
   * effect.
   */
  @Override
  public void setEnabled(boolean enabled)
  {
  }

  public void setImage(Bitmap bitmap)
  {
    this.topBitmap = bitmap;
    setFocusable(true);
    setEnabled(true);
  }
}
