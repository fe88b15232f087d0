/*
 * Builds the start screen from a ViewPager whose adapter creates one category fragment per page,
 * titled from TITLES. It then starts analytics and the app-rate check.
 */
package com.milaFen.memeMakerGenerator;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.milaFen.memeMakerGenerator.fragment.AdvicesFragment;
import com.milaFen.memeMakerGenerator.fragment.AnimalsFragment;
import com.milaFen.memeMakerGenerator.fragment.BabysFragment;
import com.milaFen.memeMakerGenerator.fragment.OthersFragment;
import com.milaFen.memeMakerGenerator.lib.Analytics;
import com.milaFen.memeMakerGenerator.lib.Utils;

/**
 * Start screen: the four template categories as swipeable, titled pages.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * The order must match the cases in getItem, and the array's length sets the page count.
     */
    private static final int[] TITLES = {R.string.advices, R.string.animals, R.string.babys, R.string.others};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ViewPager pager = findViewById(R.id.pager);
        // FragmentPagerAdapter keeps the fragments it has created in the fragment manager, so
        // getItem runs only for a page whose fragment does not exist yet.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Every position above 2 falls to OthersFragment. With getCount at 4, only
                // position 3 reaches default.
                switch (position) {
                    case 0:
                        return new AdvicesFragment();
                    case 1:
                        return new AnimalsFragment();
                    case 2:
                        return new BabysFragment();
                    default:
                        return new OthersFragment();
                }
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Indexes TITLES directly. The pager asks only for positions 0 to getCount() - 1,
                // so this stays in range.
                return getString(TITLES[position]);
            }
        });

        // Analytics first: the rate dialog's clicks are logged through it.
        Analytics.initialize(this);
        Utils.verifyAppRate(this);
    }
}
