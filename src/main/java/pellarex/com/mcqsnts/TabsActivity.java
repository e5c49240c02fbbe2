package pellarex.com.mcqsnts;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

/**
 * One subject: the MCQs tab (SimpleMcqs) and the Quiz tab (NormalQuiz) over one pager. The pager
 * is static so that NormalQuiz's result card can switch back to the first tab.
 */
public class TabsActivity extends AppCompatActivity {
    public static ViewPager pager;
    ViewPagerAdapter adapter;
    TabLayout tabs;
    CharSequence Titles[] = {"MCQs", "Quiz"};
    /**
     * Equals Titles.length; both go to the adapter together.
     */
    int Numboftabs = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabs);
        setTitle(getIntent().getStringExtra("subjectName"));

        adapter = new ViewPagerAdapter(getSupportFragmentManager(), Titles, Numboftabs);
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(adapter);
        tabs = (TabLayout) findViewById(R.id.tabs);
        tabs.setupWithViewPager(pager);
        // onPageSelected fires only when the page changes, so the page shown at creation gets no
        // fragmentBecameVisible call from here. Each page must be a myfragment, or the cast below
        // throws ClassCastException.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // instantiateItem hands back the page the adapter already holds.
                myfragment fragment = (myfragment) adapter.instantiateItem(pager, position);
                fragment.fragmentBecameVisible();
            }
        });
    }
}
