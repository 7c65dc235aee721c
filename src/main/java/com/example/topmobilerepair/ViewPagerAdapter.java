package com.example.topmobilerepair;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.example.topmobilerepair.Fragments.DashboardFragment;
import com.example.topmobilerepair.Fragments.WorkOrdersFragment;

/**
 * The two tabs of the main screen: the work orders first (its badge and MainActivity's tab
 * backgrounds expect that), then the dashboard.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    public ViewPagerAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return position == 0 ? WorkOrdersFragment.newInstance() : new DashboardFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0 ? "Work orders" : "Dashboard";
    }
}
