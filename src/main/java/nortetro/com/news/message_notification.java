/*
 * Shows one notification in full, reading its title, date and text from string extras of the
 * starting intent.
 */
package nortetro.com.news;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

/**
 * A notification message in full: its title, date and text.
 */
public class message_notification extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_notification);
		// The keys must match those the sender uses: title, date and text. An absent one leaves
		// its view empty.
		Intent in = getIntent();
		((TextView) findViewById(R.id.msg_title)).setText(in.getStringExtra("title"));
		((TextView) findViewById(R.id.msg_date)).setText(in.getStringExtra("date"));
		((TextView) findViewById(R.id.msg_text)).setText(in.getStringExtra("text"));
	}
}
