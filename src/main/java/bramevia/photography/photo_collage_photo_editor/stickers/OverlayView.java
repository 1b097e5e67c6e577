/*
 * Text overlay item: it supplies a single-line shadowed text view as the base item's main view and
 * forwards the text, color, size and typeface setters to it. Each setter does nothing while no
 * text view exists. Every new instance replaces the static editor, so all instances share the one
 * passed last, which getmain returns. setborder switches borderPaint between white and transparent
 * and redraws.
 */
package bramevia.photography.photo_collage_photo_editor.stickers;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;

import bramevia.photography.photo_collage_photo_editor.collage.TextActivity;
import bramevia.photography.photo_collage_photo_editor.gesture.LayerContainer;

public class OverlayView extends OverlayItemView {
  /**
   * Read by initBorderPaint, so it must be set before that call.
   */
  int textColor;
  public Paint borderPaint;
  public static LayerContainer editor;
  private ShadowTextView textView;


  public OverlayView(TextActivity context,LayerContainer ED) {
    super(context);
    this.textColor = Color.WHITE;
    // Static: each new OverlayView replaces the editor seen by all other instances and by the
    // touch handlers.
    editor = ED;
    this.initBorderPaint();
  }

  private void initBorderPaint() {
    this.borderPaint = new Paint();
    this.borderPaint.setAntiAlias(true);
    this.borderPaint.setStyle(Paint.Style.STROKE);
    this.borderPaint.setStrokeWidth(15.0F);
    this.borderPaint.setColor(this.textColor);
  }

  @Override
  protected void onScaled(boolean isScaledOut) {
    super.onScaled(isScaledOut);
  }

  protected LayerContainer getmain() {
    return editor;
  }

  @Override
  public boolean onSetAlpha(int alpha) {
    textView.setTextColor(textView.getTextColors().withAlpha(alpha));
    textView.setHintTextColor(textView.getHintTextColors().withAlpha(alpha));
    textView.setLinkTextColor(textView.getLinkTextColors().withAlpha(alpha));


    return true;
  }

  public void setTectColor(int TextColor) {
    if (textView != null) textView.setTextColor(TextColor);
  }

  public void setText(String Text) {
    if (textView != null)  textView.setText(Text);
  }
  public String getText() {
    if (textView != null) return (textView.getText()).toString();
    return null;
  }


  public void setTextSize(int size) {
    if (textView != null)   textView.setTextSize(size);
  }

  public void setTypeface(Typeface textTypeface) {
    if (textView != null)   textView.setTypeface(textTypeface);

  }
  public void setborder(boolean A) {
    if (A)
      borderPaint.setColor(Color.WHITE);
    else
      borderPaint.setColor(Color.TRANSPARENT);
    this.invalidate();
  }

  @Override
  public View getMainView() {
    if(this.textView != null) {
      return this.textView;
    } else {
      this.textView = new ShadowTextView(this.getContext());


      this.textView.setTextColor(Color.WHITE);
      this.textView.setGravity(Gravity.CENTER);
      // Size is in scaled pixels, and setMaxLines(1) keeps the text to one row.
      this.textView.setTextSize(400);

      this.textView.setShadowLayer(4,0,0,Color.BLACK);
      this.textView.setMaxLines(1);
      LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
      params.gravity = Gravity.CENTER;

      this.textView.setLayoutParams(params);
      return this.textView;
    }
  }

}
