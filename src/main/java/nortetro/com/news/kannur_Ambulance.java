/*
 * Shows ambulance contacts filtered by a panchayath chosen from a spinner. onCreateView starts
 * pick_type, which fetches the panchayath names and fills the spinner. Each selection other than
 * "Choose Panchayath" runs display_result, which posts the choice and fills ambu_list, the list
 * ambu_adapter renders. Both tasks share the fragment's context, helper, progress dialog field and
 * lists, and each call button dials the row's trimmed number.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class kannur_Ambulance extends Fragment {
	/**
	 * Filled by pick_type; its selections drive display_result.
	 */
	Spinner spin_ambulance_no;
	ListView list;
	Context c;
	commonmethods cmm;
	/**
	 * Spinner entries; pick_type appends to it and the spinner adapter reads it by reference.
	 */
	ArrayList<String> ambulance_panchayath;
	List<amb_item> ambu_list;
	ambu_adapter ambadpt;
	/**
	 * Assigned by both pick_type and display_result; each task dismisses the dialog held here when
	 * it finishes.
	 */
	ProgressDialog pdia;
	/**
	 * Text of the most recently selected spinner entry, sent as the filter.
	 */
	String panchayath;
	// admob
	SharedPreferences sharedpreferences;

	String mypreference = "mypref";
	String status = "statuskey";
	String statusadmob = "statuskeyadmob";
	String Status = "kannur_Ambulance";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.kannur_ambulance, container,
				false);
		cmm = new commonmethods();
		c = container.getContext();

		spin_ambulance_no = (Spinner) view.findViewById(R.id.spin_cate_ambu);
		list = (ListView) view.findViewById(R.id.list_ambu);
		// Started before the lists below are created; this works because onPostExecute is posted
		// to the main thread and runs only after onCreateView returns, while onPreExecute runs now
		// and needs c, set just above.
		new pick_type().execute("name");

		ambulance_panchayath = new ArrayList<String>();
		ambu_list = new ArrayList<kannur_Ambulance.amb_item>();
		ambadpt = new ambu_adapter(c, ambu_list);
		// admob
		sharedpreferences = c.getSharedPreferences(mypreference,
				Context.MODE_PRIVATE);
		// Records this screen under statuskey and "showed" under statuskeyadmob, written
		// synchronously by commit.
		SharedPreferences.Editor editor = sharedpreferences.edit();

		editor.putString(status, Status);
		editor.putString(statusadmob, "showed");
		editor.commit();

		// admob
		AdView mAdView = (AdView) view.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		spin_ambulance_no
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// Uses the entry's text, so the filter is exactly the string the server
						// returned for that panchayath.
						panchayath = parent.getItemAtPosition(position)
								.toString();

						// The placeholder entry triggers no request; "All" and every named
						// panchayath are posted unchanged, so any "All" handling rests on the
						// server script.
						if (!panchayath.equalsIgnoreCase("Choose Panchayath")) {
							if (panchayath.equalsIgnoreCase("All")) {
								new display_result().execute(panchayath);
							} else {
								new display_result().execute(panchayath);
							}
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});

		return view;
	}

	/**
	 * One request per selection; each run replaces the list contents.
	 */
	class display_result extends AsyncTask<String, Integer, String> {

		protected void onPreExecute() {
			super.onPreExecute();
			pdia = new ProgressDialog(c);
			pdia.setMessage("Loading....");
			pdia.show();
		}

		@Override
		protected String doInBackground(String... params) {
			ArrayList<NameValuePair> nm = new ArrayList<NameValuePair>();
			// The selected text is sent as the "panchayath" form field to
			// all_ambulance_panchayath.php.
			nm.add(new BasicNameValuePair("panchayath", params[0]));
			String json = cmm.executeWithNVP(cmm.SERVERADDR
					+ "all_ambulance_panchayath.php", nm);
			return json;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Returns early if the fragment was detached while the request ran.
			if (!isAdded()) return;
			pdia.dismiss();
			JSONArray re;
			if (result != null) {
				try {
					re = new JSONArray(result);
					// Cleared before refilling, so rows from the previous panchayath disappear.
					ambu_list.clear();
					for (int i = 0; i < re.length(); i++) {
						JSONObject json = re.getJSONObject(i);
						String a_name = json.getString("name");
						String a_panchayath = json.getString("panchayath");
						String a_telephone = json.getString("telephone");

						amb_item item = new amb_item();
						// Argument order is name, panchayath, telephone.
						item.set_blood_value(a_name, a_panchayath, a_telephone);
						ambu_list.add(item);
					}
					// Attached only when the whole array parsed; a missing "name", "panchayath" or
					// "telephone" throws and skips this step.
					list.setAdapter(ambadpt);
				} catch (JSONException e) {

					e.printStackTrace();
				}

			} else {
				// Shown only for a null response, not for an empty array.
				Toast.makeText(getActivity(), "No result", 100).show();
			}
		}
	}

	/**
	 * Renders amb_item live by reference; each row shows the name and number.
	 */
	class ambu_adapter extends BaseAdapter {

		Context c;
		List<amb_item> amb_item;

		public ambu_adapter(Context context,
				List<kannur_Ambulance.amb_item> list) {

			this.amb_item = list;
			this.c = context;
		}

		@Override
		public int getCount() {
			return amb_item.size();
		}

		@Override
		public Object getItem(int position) {
			return amb_item.get(position);
		}

		@Override
		public long getItemId(int position) {
			return amb_item.indexOf(getItem(position));
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater li = (LayoutInflater) c
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Row layout shared with the blood list; the message icon is hidden below.
			View view = li.inflate(R.layout.blood_item_list, null);
			TextView txt_name = (TextView) view.findViewById(R.id.D_name);
			TextView txt_Panchayath = (TextView) view
					.findViewById(R.id.D_email);
			TextView txt_ph = (TextView) view.findViewById(R.id.D_phone);
			ImageView img = (ImageView) view.findViewById(R.id.img_msg);
			Button call = (Button) view.findViewById(R.id.call);
			amb_item item = new amb_item();
			item = amb_item.get(position);

			img.setVisibility(View.GONE);
			// Name and number are trimmed here, so the shown and dialled values carry no
			// surrounding spaces.
			final String ambulance_name = item.get_ambu_name().trim();
			final String ph = item.get_ambu_ph().trim();

			txt_name.setText(ambulance_name);
			txt_ph.setText(ph);

			call.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// ACTION_CALL starts the call directly with the "tel:" URI rather than opening
					// the dialer.
					Intent intent = new Intent(Intent.ACTION_CALL,
							Uri.parse("tel:" + ph));
					startActivity(intent);
				}
			});
			return view;

		}
	}

	/**
	 * Holds one ambulance contact as set by set_blood_value.
	 */
	class amb_item {
		String ph, name_, panchayath;

		void set_blood_value(String name, String panch, String tel) {

			this.panchayath = panch;
			this.ph = tel;
			this.name_ = name;

		}

		String get_ambu_panchayath() {

			return panchayath;
		}

		String get_ambu_ph() {
			return ph;
		}

		String get_ambu_name() {
			return name_;
		}

	}

	/**
	 * Runs once per view creation and fills the spinner's entries.
	 */
	class pick_type extends AsyncTask<String, Integer, String> {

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
			// Sends "name" with the value passed to execute, here the string "name".
			nm.add(new BasicNameValuePair("name", params[0]));
			String json = cmm.executeWithNVP(cmm.SERVERADDR
					+ "pick_ambulance_panchayath.php", nm);
			return json;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (!isAdded()) return;
			pdia.dismiss();
			if (result != null) {
				JSONArray re;
				try {
					re = new JSONArray(result);
					// Appends without clearing, so entries accumulate across runs; optString
					// yields "" when an element lacks "panchayath", producing an empty entry.
					for (int i = 0; i < re.length(); i++) {

						JSONObject job = re.getJSONObject(i);
						ambulance_panchayath.add(job.optString("panchayath"));

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// Built after the try, so entries parsed before a failure still appear; once set,
				// the spinner's reported selection reaches the listener and can start
				// display_result.
				ArrayAdapter<String> adt = new ArrayAdapter<String>(
						getActivity(), R.layout.spinner_bg, ambulance_panchayath);
				spin_ambulance_no.setAdapter(adt);

			} else {

				Toast.makeText(getActivity(), "No panchayath found", 100)
						.show();
			}
		}
	}
}
