package bramevia.photography.photo_collage_photo_editor.activity;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.LinearLayout;

import bramevia.photography.photo_collage_photo_editor.R;

public class CheckableLinearLayout extends LinearLayout implements
		Checkable {

	public CheckableLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private boolean checked = false;
	private static final int[] CHECKED_STATE_SET = { android.R.attr.state_checked };

	/**
	 * Returns true if checked, false otherwise.
	 */
	public boolean isChecked() {
		return checked;
	}

	@Override
	public int[] onCreateDrawableState(int extraSpace) {
		// One extra slot is reserved so mergeDrawableStates can add state_checked without
		// overflowing the array.
		final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
		if (isChecked()) {
			mergeDrawableStates(drawableState, CHECKED_STATE_SET);
		}
		return drawableState;
	}

	/**
	 * Set the checked state of this view.
	 * 
	 * @param checked
	 *            The new checked state.
	 */
	public void setChecked(boolean checked) {
		// The drawable state is only refreshed on an actual change.
		if (this.checked != checked) {
			this.checked = checked;
			refreshDrawableState();
		}
		// The background is reset on every call, even with no change: boarder_crations when
		// checked, boarder_bg otherwise.
		Resources resources;
		int drawableId;
		if (checked) {
			resources = getResources();
			drawableId = R.drawable.boarder_crations;
		} else {
			resources = getResources();
			drawableId = R.drawable.boarder_bg;
		}
		setBackgroundDrawable(resources.getDrawable(drawableId));
	}

	/**
	 * Change the checked state of the view to the inverse of its current state
	 * 
	 */
	public void toggle() {
		setChecked(!checked);
	}
}
