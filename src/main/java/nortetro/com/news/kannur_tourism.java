package nortetro.com.news;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * Kannur tourism: the places in English and in Malayalam, a page each.
 */
public class kannur_tourism extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kannur_tourism);
		show_time.show_pages(this, new Fragment[] { new kannur_tourism_english(), new kannur_tourism_malayalam() },
				"English", "Malayalam");
	}
}
