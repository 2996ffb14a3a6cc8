/*
 * Inflates the about layout and records "about_us" as the current status in the shared preferences
 * file mypref each time its view is created.
 */
package nortetro.com.news;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The app's about text.
 */
@SuppressLint("NewApi")
public class about_us extends Fragment {

	String mypreference = "mypref";
	String status = "statuskey";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.about_us, container, false);
		// The preferences file is opened through the container's context, and the status key is
		// the one University_View also writes.
		container.getContext().getSharedPreferences(mypreference, Context.MODE_PRIVATE)
				.edit().putString(status, "about_us").commit();
		return view;
	}
}
