/*
 * Supplies the pages of a tabbed pager: position 0 gets a new SimpleMcqs and every other position
 * a new NormalQuiz. Titles come from the given array, and the count is fixed at construction.
 */
package pellarex.com.mcqsnts;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {
    CharSequence Titles[];
    int NumbOfTabs;
    public ViewPagerAdapter(FragmentManager fm, CharSequence mTitles[], int mNumbOfTabs) {
        super(fm);
        this.Titles = mTitles;
        this.NumbOfTabs = mNumbOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        if(position == 0 ){
            return new SimpleMcqs();
        }
        else
            return new NormalQuiz();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The titles array needs at least NumbOfTabs entries.
        return Titles[position];
    }

    @Override
    public int getCount() {
        return NumbOfTabs;
    }
}
