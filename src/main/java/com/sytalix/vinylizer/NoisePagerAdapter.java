/*
 * Feeds the noise pages to a ViewPager, building a fresh NoiseItemFragment from the Noise at each
 * requested position. The adapter keeps the caller's list by reference, so addNoise and
 * removeNoise change that same list and then notify the pager. Together with POSITION_NONE, that
 * notification makes the pager rebuild every page.
 */
package com.sytalix.vinylizer;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class NoisePagerAdapter extends FragmentStatePagerAdapter {

    private Context mContext;
    private List<Noise> mNoises;

    public NoisePagerAdapter(Context context, FragmentManager fm, List<Noise> noises) {
        super(fm);
        mContext = context;
        mNoises = noises;
    }

    @Override
    public Fragment getItem(int position) {
        Noise noise = mNoises.get(position);
        return NoiseItemFragment.instantiateWithArgs(mContext, noise);
    }

    @Override
    public int getCount() {
        return mNoises.size();
    }

    public void addNoise(Noise noise) {
        mNoises.add(noise);
        notifyDataSetChanged();
    }

    public void removeNoise(Noise noise) {
        // Noise does not override equals, so only the same object instance is removed.
        mNoises.remove(noise);
        notifyDataSetChanged();
    }

    public Noise getNoise(int position) {
        return mNoises.get(position);
    }

    // makes the pager recreate all items on notifyDataSetChanged
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
