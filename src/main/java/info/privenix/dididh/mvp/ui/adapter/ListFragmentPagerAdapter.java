/*
 * Pages through a caller-supplied list of fragments, where the list index is the page position.
 * instantiateItem lets the superclass attach or reuse the fragment and then shows it. destroyItem
 * hides the fragment instead of removing it, so each fragment that has been created stays in the
 * manager. When a page comes back, it is shown again.
 */
package info.privenix.dididh.mvp.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class ListFragmentPagerAdapter<T extends Fragment> extends FragmentPagerAdapter {

    private FragmentManager fragmentManager;
    private List<T> fragments;

    public ListFragmentPagerAdapter(FragmentManager fragmentManager, List<T> fragments) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // The show is needed because destroyItem may have hidden this fragment earlier.
        // commitAllowingStateLoss avoids the exception a plain commit throws once state has been
        // saved.
        fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only hides the fragment so its view stays alive instead of being detached
        Fragment fragment = fragments.get(position);
        // The fragment is looked up by position in the list rather than taken from the object
        // argument.
        fragmentManager.beginTransaction().hide(fragment).commitAllowingStateLoss();
    }

}
