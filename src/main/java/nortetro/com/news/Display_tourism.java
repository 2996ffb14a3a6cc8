/*
 * Reads a tourist place's fields from the starting intent, loads its picture by file name with
 * AQuery, fills the text views, and hands the stored coordinates to any map app as a geo URI when
 * the button is pressed.
 */
package nortetro.com.news;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.androidquery.AQuery;

/**
 * A tourist place: its picture, title, date and description, and a button that opens it on a map.
 */
public class Display_tourism extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.display_tourism);
		Intent in = getIntent();
		// Missing extras default to 0, so a place sent without coordinates opens at geo:0.0,0.0.
		final double logi = in.getDoubleExtra("logi", 0);
		final double lati = in.getDoubleExtra("lati", 0);

		new AQuery(this).id(R.id.d_img).image("http://www.citynews.example/images/tourism/" + in.getStringExtra("img"));
		((TextView) findViewById(R.id.d_title)).setText(in.getStringExtra("title"));
		((TextView) findViewById(R.id.d_date)).setText(in.getStringExtra("date"));
		((TextView) findViewById(R.id.d_description)).setText(in.getStringExtra("discription"));

		Button map = (Button) findViewById(R.id.d_map);
		map.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A geo URI takes latitude first, then longitude, so lati comes before logi: for
				// lati 11.87 and logi 75.37 it reads geo:11.87,75.37.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + lati + "," + logi)));
			}
		});
	}
}
