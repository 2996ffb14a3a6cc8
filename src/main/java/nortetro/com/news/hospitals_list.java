/*
 * Lists hospitals with an address and up to two phone numbers, loaded from the server, and lets
 * the user call one of them. onCreateView marks the screen in shared preferences, loads a banner
 * ad and, when a network is connected, runs the hospital task. That task posts a fixed name,
 * parses the JSON array into hospital_item objects in h_List and attaches hospital_adapter. The
 * adapter hides any blank number and dials the second number if present, else the first.
 */
package nortetro.com.news;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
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
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class hospitals_list extends Fragment {
	ListView hosptial_list;
	hospital_adapter h_adpt;
	commonmethods cmm;
	List<hospital_item> h_List;
	ProgressDialog pdia;
	Context c;

	// admob
	SharedPreferences sharedpreferences;
	String mypreference = "mypref";
	String status = "statuskey";
	String statusadmob = "statuskeyadmob";
	/**
	 * Value stored under statuskey to identify this screen.
	 */
	String Status = "hospitals_list";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.hospitals_list, container, false);
		hosptial_list = (ListView) view.findViewById(R.id.hospital_list);
		c = container.getContext();

		cmm = new commonmethods();

		// admob
		sharedpreferences = c.getSharedPreferences(mypreference,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedpreferences.edit();
		editor.putString(status, Status);
		editor.putString(statusadmob, "showed");
		editor.commit();

		// admob
		AdView mAdView = (AdView) view.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		// The adapter keeps a reference to h_List, so the task must refill this same list rather
		// than replace it.
		h_List = new ArrayList<hospitals_list.hospital_item>();
		h_adpt = new hospital_adapter(c, h_List);

		ConnectivityManager cm = (ConnectivityManager) c
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();

		// With no active or connected network, only a toast is shown and the list stays empty.
		if (networkInfo != null && networkInfo.isConnected()) {

			// "admin" is sent as the "name" form field.
			new hospital().execute("admin");
		} else {
			Toast.makeText(getActivity(), "No Network connection", 100).show();
		}
		return view;
	}

	class hospital extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs synchronously inside execute(), after c has been set.
			pdia = new ProgressDialog(c);
			pdia.setMessage("Loading....");
			pdia.show();
		}

		@Override
		protected String doInBackground(String... params) {
			ArrayList<NameValuePair> nm = new ArrayList<NameValuePair>();
			nm.add(new BasicNameValuePair("name", params[0]));
			// Posts to hospital_details.php under the server address and returns the raw response,
			// possibly null.
			String json = cmm.executeWithNVP(cmm.SERVERADDR
					+ "hospital_details.php", nm);
			return json;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Returns early when the fragment is no longer attached, so the dialog and views are
			// left untouched.
			if(!isAdded()) return;
			pdia.dismiss();
			JSONArray re;
			if(result!=null)
			{
			try {
				// Each element must carry "name", "address", "telephone1" and "telephone2"; a
				// missing key throws JSONException and stops the loop.
				re = new JSONArray(result);
				h_List.clear();
				for (int i = 0; i < re.length(); i++) {
					JSONObject json = re.getJSONObject(i);
					String h_name = json.getString("name");
					String h_adr = json.getString("address");
					String h_ph1 = json.getString("telephone1");
					String h_ph2 = json.getString("telephone2");
					hospital_item item = new hospital_item();
					item.set_hospital_value(h_name, h_adr, h_ph1, h_ph2);
					h_List.add(item);
				}
				// Inside the try, so the adapter is attached only after every element parsed;
				// after a failure h_List may still hold the rows read before it.
				hosptial_list.setAdapter(h_adpt);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			}
			else
			{
				// Shown only when the response is null; a parse failure is just logged.
				Toast.makeText(getActivity(), "Sorry Something Went Wrong", 100).show();
			}
		}
	}

	/**
	 * Holds one hospital row; tel maps to telephone1, tel2 to telephone2.
	 */
	class hospital_item {
		String hos_name, hos_addr, hos_tel, hos_tel2;

		void set_hospital_value(String name, String adr, String tel, String tel2) {
			this.hos_name = name;
			this.hos_addr = adr;
			this.hos_tel = tel;
			this.hos_tel2 = tel2;
		}

		String get_hos_name() {
			return this.hos_name;
		}

		String get_hos_addr() {
			return this.hos_addr;
		}

		String get_hos_tel() {
			return this.hos_tel;
		}
		String get_hos_tel2() {
			return this.hos_tel2;
		}
	}

	/**
	 * Renders hos_item live by reference, one freshly inflated row per position.
	 */
	class hospital_adapter extends BaseAdapter {

		Context c;
		List<hospital_item> hos_item;

		public hospital_adapter(Context context, List<hospitals_list.hospital_item> list) {

			this.hos_item = list;
			this.c = context;
		}

		@Override
		public int getCount() {
			return hos_item.size();
		}

		@Override
		public Object getItem(int position) {
			return hos_item.get(position);
		}

		@Override
		public long getItemId(int position) {
			// hospital_item keeps identity equality, so indexOf returns the position.
			return hos_item.indexOf(getItem(position));
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			LayoutInflater li = (LayoutInflater) c
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Every row is newly inflated, so visibility changes below never carry over to another
			// row.
			View view = li.inflate(R.layout.hospital_item, null);
			ImageView img1 = (ImageView) view.findViewById(R.id.img01);
			ImageView img2 = (ImageView) view.findViewById(R.id.img02);
			TextView txt_name = (TextView) view.findViewById(R.id.h_name);
			TextView txt_adr = (TextView) view.findViewById(R.id.h_adr);
			TextView txt_ph1 = (TextView) view.findViewById(R.id.h_ph1);
			TextView txt_ph2 = (TextView) view.findViewById(R.id.h_ph2);
			Button call = (Button) view.findViewById(R.id.call_h);
			// The new instance is replaced at once by the list element.
			hospital_item item = new hospital_item();
			item = hos_item.get(position);

			final String name = item.get_hos_name();
			final String adr = item.get_hos_addr();
			final String ph = item.get_hos_tel();
			final String ph1 = item.get_hos_tel2();
			
			
			// A number that is empty or only spaces hides both its icon and its text; "  " counts
			// as blank after trim.
			if(ph.trim().length()==0)
			{
				img1.setVisibility(View.GONE);
				txt_ph1.setVisibility(View.GONE);
			}
			if(ph1.trim().length()==0)
			{
				img2.setVisibility(View.GONE);
				txt_ph2.setVisibility(View.GONE);
			}
			txt_name.setText(name);
			txt_adr.setText(adr);
			// Numbers are shown untrimmed, exactly as received.
			txt_ph1.setText(ph);
			txt_ph2.setText(ph1);
			
			call.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// second number is dialled when present, otherwise the first
					if(ph1.trim().length()!=0)
					{
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+ph1));
						startActivity(intent);
					}
				else
				{
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+ph));
					startActivity(intent);
				}
				}
			});
			return view;
		}

	}
}
