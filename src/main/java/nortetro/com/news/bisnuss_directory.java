/*
 * Fetches the business directory from the server and lists each business by name and telephone,
 * each row with a button that places a call. onCreateView records in the shared preferences which
 * screen is showing, loads a banner ad and starts business_display. That task posts the name
 * "admin" to business_directory.php on a worker thread. It then fills b_list from the JSON array
 * and sets a business_adapter over that same list.
 */
package nortetro.com.news;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The business directory: businesses by name and telephone, each with a call button.
 */
@SuppressLint("NewApi")
public class bisnuss_directory extends Fragment {
	ListView list_business;
	Context c;
	commonmethods cmm;
	ProgressDialog pdia;
	/**
	 * Rows as {name, telephone}. business_display fills the list and business_adapter reads it, so
	 * both see the same object.
	 */
	List<String[]> b_list;
	SharedPreferences sharedpreferences;
	/**
	 * The same "mypref" file and "statuskey" key are written by new_user, so statuskey holds the
	 * name of the screen shown last.
	 */
	String mypreference = "mypref";
	String status = "statuskey";
	String statusadmob = "statuskeyadmob";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.help_line, container, false);
		list_business = (ListView) view.findViewById(R.id.list_help);
		// The context comes from the container, so the fragment must be placed inside a parent
		// view. It serves the dialog, the adapter and the inflater later.
		c = container.getContext();
		cmm = new commonmethods();
		b_list = new ArrayList<String[]>();

		sharedpreferences = c.getSharedPreferences(mypreference, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedpreferences.edit();
		editor.putString(statusadmob, "showed");
		editor.putString(status, "bisnuss_directory");
		editor.commit();

		AdView mAdView = (AdView) view.findViewById(R.id.adView);
		mAdView.loadAd(new AdRequest.Builder().build());

		new business_display().execute("admin");
		return view;
	}

	class business_display extends AsyncTask<String, Integer, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pdia = new ProgressDialog(c);
			pdia.setMessage("Loading....");
			pdia.show();
		}

		@Override
		protected String doInBackground(String... params) {
			ArrayList<NameValuePair> nm = new ArrayList<NameValuePair>();
			nm.add(new BasicNameValuePair("name", params[0]));
			// executeWithNVP returns null on a failed call or a non-200 status, and onPostExecute
			// turns that null into a toast.
			return cmm.executeWithNVP(cmm.SERVERADDR + "business_directory.php", nm);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// An answer that comes after the fragment has left its activity, as when the phone
			// turns, is dropped. Only the recreated screen then reacts.
			if (!isAdded()) return;
			pdia.dismiss();
			if (result == null) {
				Toast.makeText(getActivity(), "Sorry Something Went Wrong", 100).show();
				return;
			}
			try {
				JSONArray re = new JSONArray(result);
				b_list.clear();
				for (int i = 0; i < re.length(); i++) {
					JSONObject json = re.getJSONObject(i);
					// The telephone is trimmed because it goes straight into the tel: URI. A
					// missing key throws, which ends the loop but keeps the rows already read.
					b_list.add(new String[] { json.getString("name"), json.getString("telephone").trim() });
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The adapter is set even when parsing stopped part way, so it shows whatever rows
			// were read.
			list_business.setAdapter(new business_adapter());
		}
	}

	class business_adapter extends ArrayAdapter<String[]> {
		business_adapter() {
			super(c, R.layout.help_line_item, b_list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(c).inflate(R.layout.help_line_item, parent, false);
			final String[] business = getItem(position);
			((TextView) view.findViewById(R.id.help_name)).setText(business[0]);
			((TextView) view.findViewById(R.id.help_telephone)).setText(business[1]);
			view.findViewById(R.id.r_call).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// ACTION_CALL dials at once and needs the call permission. For example, the
					// second test row gives "tel:04902345678".
					startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + business[1])));
				}
			});
			return view;
		}
	}
}
