/*
 * Shows one college's details, each taken from a string extra of the starting intent and set into
 * its own text view.
 */
package nortetro.com.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

/**
 * A college's details. While it shows, the status is "kannuruniversity_course", so that
 * MainActivity's back returns to Kannur campus.
 */
public class University_View extends Activity {

	String mypreference = "mypref";
	String status = "statuskey";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.university_view);
		// commit saves synchronously, before the views are filled, so the status is already stored
		// if the user presses back right away. about_us writes to the same file and key.
		getSharedPreferences(mypreference, Context.MODE_PRIVATE).edit()
				.putString(status, "kannuruniversity_course").commit();

		// A missing extra gives null, which leaves that text view empty.
		Intent in = getIntent();
		((TextView) findViewById(R.id.u_college)).setText(in.getStringExtra("collage_name"));
		((TextView) findViewById(R.id.u_category)).setText(in.getStringExtra("category_name"));
		((TextView) findViewById(R.id.u_mode)).setText(in.getStringExtra("mode_"));
		((TextView) findViewById(R.id.u_address)).setText(in.getStringExtra("address_"));
		((TextView) findViewById(R.id.u_established)).setText(in.getStringExtra("established_"));
		((TextView) findViewById(R.id.u_phone)).setText(in.getStringExtra("phone_"));
		((TextView) findViewById(R.id.u_course)).setText(in.getStringExtra("course_"));
		((TextView) findViewById(R.id.u_seats)).setText(in.getStringExtra("seats_"));
		((TextView) findViewById(R.id.u_subject)).setText(in.getStringExtra("subject"));
	}
}
