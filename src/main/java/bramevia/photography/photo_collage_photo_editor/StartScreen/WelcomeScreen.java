/*
 * Shows a pager of welcome slides with a dot row and skip/next buttons, but forwards straight to
 * MainActivity when FirstLaunchPrefs says the first launch is over. Each page selection redraws
 * the dots and switches the next button between "next" and "start". Both the skip and the final
 * next click go through goToMainActivity, which clears the first-launch flag so that later
 * launches skip the slides.
 */
package bramevia.photography.photo_collage_photo_editor.StartScreen;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import bramevia.photography.photo_collage_photo_editor.R;

//
// Welcome Screen for the application
//
public class WelcomeScreen extends AppCompatActivity  {

    private ViewPager viewPager;
    private LinearLayout dotsLayout;
    private int[] slideLayouts;
    private TextView skipButton;
    private TextView nextButton;

    private FirstLaunchPrefs firstLaunchPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        firstLaunchPrefs = new FirstLaunchPrefs(this);

        // Skip the welcome slides after the first launch
        if (!firstLaunchPrefs.isFirstTimeLaunch()) {
            // finish() does not end onCreate, so the layout and listeners below are still set up
            // for this instance.
            goToMainActivity();
            finish();
        }

        // Making notification bar transparent Only for >= Lollipop
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        setContentView(R.layout.activity_welcome);

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        dotsLayout = (LinearLayout) findViewById(R.id.layoutDots);
        skipButton = (TextView) findViewById(R.id.btn_skip);
        nextButton = (TextView) findViewById(R.id.btn_next);

        // layouts of all welcome sliders
        slideLayouts = new int[]{
                R.layout.welcome_slide1,
                R.layout.welcome_slide2,
                R.layout.welcome_slide3,
                R.layout.welcome_slide4
        };


        // adding bottom dots
        updateDots(0);

        // making notification bar transparent
        setTransparentStatusBar();

        // The adapter reads slideLayouts, so it must be attached only after that array is filled.
        WelcomeScreen.SlidePagerAdapter myViewPagerAdapter = new WelcomeScreen.SlidePagerAdapter();
        viewPager.setAdapter(myViewPagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);



        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToMainActivity();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checking for last page
                // if last page home screen will be launched
                int current = getRelativeItem(1);
                // With four slides, a click on page 2 gives 3, which is below 4, so the pager
                // moves to page 3; a click on page 3 gives 4, so the main screen opens instead.
                if (current < slideLayouts.length) {
                    // move to next screen
                    viewPager.setCurrentItem(current);
                } else {
                    goToMainActivity();
                }
            }
        });
    }

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Runs for swipes as well as for next-button moves, so the dots and button labels stay
            // in step with the visible page.
            updateDots(position);
            // changing the next button text between next and start
            if (position == slideLayouts.length - 1) {
                // last page: show the start text and hide skip
                nextButton.setText(getString(R.string.start));
                skipButton.setVisibility(View.GONE);
            } else {
                // still pages are left
                nextButton.setText(getString(R.string.next));
                skipButton.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };


    private void updateDots(int currentPage) {
        // One dot per slide, so the dot count follows the length of slideLayouts.
        TextView[] dots = new TextView[slideLayouts.length];

        // Both color arrays are indexed by the page number, so each needs an entry for every page.
        int[] activeColors = getResources().getIntArray(R.array.array_dot_active);
        int[] inactiveColors = getResources().getIntArray(R.array.array_dot_inactive);

        // Dots are rebuilt from scratch on each call; without clearing, every page change would
        // append another full row.
        dotsLayout.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(35);
            // Every dot first gets the inactive color for the current page, then the dot of the
            // current page is recolored with the matching active color.
            dots[i].setTextColor(inactiveColors[currentPage]);
            dotsLayout.addView(dots[i]);
        }

        if (dots.length > 0)
            dots[currentPage].setTextColor(activeColors[currentPage]);
    }

    private int getRelativeItem(int i) {
        return viewPager.getCurrentItem() + i;
    }


    private void goToMainActivity() {
        // The flag is cleared before leaving, so the check in onCreate sends the next launch
        // straight to MainActivity.
        firstLaunchPrefs.setFirstTimeLaunch(false);
        startActivity(new Intent(this, MainActivity.class));
        // Must follow startActivity to replace the default transition with a fade.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }

    private void setTransparentStatusBar() {
        // setStatusBarColor exists only from Lollipop, so older devices keep their default status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }



    public class SlidePagerAdapter extends PagerAdapter {

        private LayoutInflater inflater;

        @Override
        public int getCount() {
            return slideLayouts.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The inflater is fetched again on each call; it comes from the enclosing activity.
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without attaching, then added by hand; the view itself is returned as the
            // page key, which isViewFromObject compares by identity and destroyItem removes.
            View view = inflater.inflate(slideLayouts[position], container, false);
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }
    }
}
