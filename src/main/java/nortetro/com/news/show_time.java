package nortetro.com.news;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

/**
 * Movie show times: a page of films with their theatres, a page of theatres with their films.
 */
public class show_time extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_time);
		show_pages(this, new Fragment[] { new show_time_Movies(), new show_time_theater() }, "Movies", "Theatres");
	}

	/** Shows the pages, under their titles, in the activity's R.id.pager. */
	static void show_pages(FragmentActivity activity, final Fragment[] pages, final String... titles) {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		pager.setAdapter(new FragmentPagerAdapter(activity.getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return pages[position];
			}

			@Override
			public int getCount() {
				return pages.length;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return titles[position];
			}
		});
	}
}
