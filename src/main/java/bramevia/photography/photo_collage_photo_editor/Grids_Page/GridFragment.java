/*
 * Shows one page of effect thumbnails in a GridView. A tap highlights the cell and asks the
 * hosting HomeActivity to apply the effect for that position and the page's gridType. The
 * three-argument constructor stores the items, activity and type, and also writes the type and
 * image ids into the arguments; onCreate rebuilds the items from them when the activity field is
 * empty. onCreateView inflates the grid and casts the activity, and onActivityCreated attaches the
 * adapter and click listener, so clicks work only after both have run.
 */
package bramevia.photography.photo_collage_photo_editor.Grids_Page;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import bramevia.photography.photo_collage_photo_editor.R;

/**
 * Suppresses the lint warning about non-default constructors. Fields set by that constructor are
 * not kept when the fragment is recreated, and onCreate refills them from the arguments.
 */
@SuppressLint("ValidFragment")
public class GridFragment extends Fragment {
    private GridView gridView;
    private GridAdapter gridAdapter;
    private Activity activity;
    GridItem[] items = new GridItem[0];

    /**
     * Static, so it holds the last tapped position from any page in the process, not one per
     * fragment.
     */
    public static int selectedPosition;

    /**
     * Used on recreation. activity stays null here, and that is what makes onCreate rebuild from
     * the arguments.
     */
    public GridFragment() {
    }

    public GridFragment(int gridType,  GridItem[] myItems,Activity activity) {
        this.items = myItems;
        this.activity = activity;
        this.gridType = gridType;
        // The pager restores a page through the no-argument constructor, from these arguments.
        int[] imageIds = new int[myItems.length];
        // Only each item's image id is stored, so itemId values are not carried over.
        for (int i = 0; i < myItems.length; i++)
            imageIds[i] = myItems[i].imageResId;
        Bundle args = new Bundle();
        args.putInt("gridType", gridType);
        args.putIntArray("imageIds", imageIds);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity is null only after the no-argument constructor, so a fragment built with the
        // full constructor skips this and keeps its original items.
        if (activity == null && getArguments() != null) {
            activity = getActivity();
            gridType = getArguments().getInt("gridType");
            int[] imageIds = getArguments().getIntArray("imageIds");
            items = new GridItem[imageIds.length];
            // Rebuilt items take their index as itemId, so the third image gets id 2.
            for (int i = 0; i < imageIds.length; i++)
                items[i] = new GridItem(i, imageIds[i]);
        }
    }


    /**
     * Starts at 0, so the first tap on any cell clears the background of cell 0 if that cell is
     * visible.
     */
    private int selectedIndex;
    int gridType ;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        view = inflater.inflate(R.layout.grid3, container, false);
        gridView = (GridView) view.findViewById(R.id.gridView3);
        // The cast throws if the host is not a HomeActivity. In the rebuilt case activity came
        // from getActivity in onCreate, which runs before this.
        homeActivity= (HomeActivity) activity;
        return view;
    }
   HomeActivity homeActivity ;

    private void setCellBackground(int position, int resId) {
        // With first visible position 6, adapter position 8 maps to child 2. A negative or too
        // large index makes getChildAt return null, and that cell is skipped.
        View child = gridView.getChildAt(position - gridView.getFirstVisiblePosition());
        if (child != null)
            child.setBackgroundResource(resId);
    }

    /**
     * position is an adapter position, so it is offset by the first visible position before
     * getChildAt, and cells out of view are skipped. The new highlight is set before the old one is
     * cleared, so clicking the selected item again clears it. A gridType outside 0 to 6 skips
     * highlighting but still applies the effect.
     */
    public void onGridItemClick(GridView parent, View v, int position, long id) {
        selectedPosition = position;

        // Types 0 to 3 clear the grid's focus before moving the highlight; types 4 to 6 move it
        // the same way without clearing focus.
        if (gridType == 0) {
            gridView.clearFocus();
            setCellBackground(position, R.drawable.shape);
            setCellBackground(selectedIndex, R.color.Transparent);
            selectedIndex = position;
        } else if (gridType == 1) {

            gridView.clearFocus();
            setCellBackground(position, R.drawable.shape);
            setCellBackground(selectedIndex, R.color.Transparent);
            selectedIndex = position;

        } else if (gridType == 2) {

            gridView.clearFocus();
            setCellBackground(position, R.drawable.shape);
            setCellBackground(selectedIndex, R.color.Transparent);
            selectedIndex = position;

        } else if (gridType == 3) {
            gridView.clearFocus();
            setCellBackground(position, R.drawable.shape);
            setCellBackground(selectedIndex, R.color.Transparent);
            selectedIndex = position;

        } else if (gridType == 4) {
            setCellBackground(position, R.drawable.shape);
            setCellBackground(selectedIndex, R.color.Transparent);
            selectedIndex = position;

        } else if (gridType == 5) {
            setCellBackground(position, R.drawable.shape);
            setCellBackground(selectedIndex, R.color.Transparent);
            selectedIndex = position;

        } else if (gridType == 6) {
            setCellBackground(position, R.drawable.shape);
            setCellBackground(selectedIndex, R.color.Transparent);
            selectedIndex = position;

        }







        // Passes the adapter position, not the item's itemId, together with the page type.
        homeActivity.applyEffectAsync(position,gridType);





       // Sets the shape on the cell at selectedIndex again after the effect call. For types
       // outside 0 to 6, selectedIndex was not changed, so this re-marks the previous selection.
       setCellBackground(selectedIndex, R.drawable.shape);





    }

    @Override
    public void onActivityCreated(Bundle pSavedInstanceState) {
        super.onActivityCreated(pSavedInstanceState);


        // Skipped when activity is still null, for example after no-argument construction without
        // arguments, which leaves the grid empty and without a click listener.
        if (activity != null) {
            gridAdapter = new GridAdapter(activity, items);
            if (gridView != null)
                gridView.setAdapter(gridAdapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // parent is the GridView this listener is set on, so the cast holds.
                    onGridItemClick((GridView) parent, view, position, id);
                }
            });

        }

    }
}
