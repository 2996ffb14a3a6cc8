/*
 * Shows the home layout with two buttons, each of which puts a list fragment into the activity's
 * content_frame through open.
 */
package nortetro.com.news;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

/**
 * The home screen: one button into all the news, one into all the classifieds.
 */
@SuppressLint("NewApi")
public class Main extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.main, container, false);
		Button all_news = (Button) view.findViewById(R.id.all_news);
		Button all_classifieds = (Button) view.findViewById(R.id.all_classifieds);

		all_news.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				open(new news_AllNews());
			}
		});
		all_classifieds.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				open(new classifieds_all_list());
			}
		});
		return view;
	}

	/**
	 * Replaces whatever fragment holds content_frame and adds the change to the back stack, so
	 * back returns to this home screen instead of leaving the activity. The null name means the
	 * entry is never looked up by name.
	 */
	void open(Fragment frg) {
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.replace(R.id.content_frame, frg);
		transaction.addToBackStack(null);
		transaction.commit();
	}
}
