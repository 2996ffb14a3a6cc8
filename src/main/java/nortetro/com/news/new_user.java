/*
 * Signs up a mobile number that the server does not know, under the name the user types.
 * onCreateView reads the number from the fragment's arguments and takes the device id from the
 * telephony service. It also marks new_user as the current screen in the shared preferences. A
 * submit with a non-blank name starts register_user, which posts name, mob_num and imei to
 * new_user.php. On a non-null answer it replaces the content frame with Kannur_talk, on the back
 * stack.
 */
package nortetro.com.news;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Kannur Talk's sign-up for a mobile number the server does not know: the member's name
 * is posted with the number and the device's imei, then Kannur Talk shows again.
 */
@SuppressLint("NewApi")
public class new_user extends Fragment {
	EditText user_name;
	String mob_num, imei;
	Context c;
	commonmethods cmm;
	ProgressDialog pdia;
	String mypreference = "mypref";
	String status = "statuskey";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.new_user, container, false);
		c = container.getContext();
		cmm = new commonmethods();
		// The arguments must carry mob_num. With no arguments, getArguments() is null and this
		// line throws.
		mob_num = getArguments().getString("mob_num");
		imei = ((TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		// getDeviceId can return null on a phone without one, and the fixed text keeps the post
		// from carrying null.
		if (imei == null) {
			imei = "not available";
		}
		c.getSharedPreferences(mypreference, Context.MODE_PRIVATE).edit().putString(status, "new_user").commit();

		user_name = (EditText) view.findViewById(R.id.user_name);
		Button submit = (Button) view.findViewById(R.id.user_submit);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = user_name.getText().toString();
				// Blank or spaces-only names get an error on the field and nothing is posted. Any
				// other name is posted untrimmed.
				if (name.trim().length() == 0) {
					user_name.setError("please enter your name");
				} else {
					new register_user().execute(name, mob_num, imei);
				}
			}
		});
		return view;
	}

	class register_user extends AsyncTask<String, Integer, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pdia = new ProgressDialog(c);
			pdia.setMessage("Please Wait....");
			pdia.show();
		}

		@Override
		protected String doInBackground(String... params) {
			ArrayList<NameValuePair> nm = new ArrayList<NameValuePair>();
			nm.add(new BasicNameValuePair("name", params[0]));
			nm.add(new BasicNameValuePair("mob_num", params[1]));
			nm.add(new BasicNameValuePair("imei", params[2]));
			return cmm.executeWithNVP(cmm.SERVERADDR + "new_user.php", nm);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Once the fragment is detached it has no fragment manager to use, so nothing runs.
			if (!isAdded()) return;
			pdia.dismiss();
			// Any non-null body counts as success. Its content is never read.
			if (result == null) {
				Toast.makeText(c, "Sorry something went wrong", 100).show();
				return;
			}
			FragmentTransaction transaction = getFragmentManager().beginTransaction();
			transaction.replace(R.id.content_frame, new Kannur_talk());
			// Because the transaction is on the back stack, back returns to this sign-up form.
			transaction.addToBackStack(null);
			transaction.commit();
		}
	}
}
