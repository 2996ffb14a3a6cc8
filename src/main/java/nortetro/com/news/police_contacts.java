/*
 * A fragment that shows contact entries filtered by a category chosen from a spinner. On creation
 * it records this screen in shared preferences, loads a banner ad, and starts pick_category, which
 * fills the spinner from a server response. Choosing a real category while a network is connected
 * starts show_details, which refills p_list; that list backs padpt, which is then bound to the
 * list view. Each row's button places a call to the mobile number, or to the phone number when the
 * mobile is empty.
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
public class police_contacts extends Fragment {
	ListView list_view;
	Spinner spin_cat;
	/**
	 * Holds the spinner labels in server order; entries are appended, never cleared here.
	 */
	ArrayList<String> p_category;
	/**
	 * The same list object is held by padpt, so refilling it in show_details changes what the
	 * adapter shows without a new adapter.
	 */
	List<police_item> p_list;
	police_adapter padpt;

	commonmethods cmm;
	String category;
	/**
	 * One dialog field shared by both tasks: each onPreExecute replaces it and each onPostExecute
	 * dismisses whichever dialog is current.
	 */
	ProgressDialog pdia;
	SharedPreferences sharedpreferences;
	Context c;
	String mypreference = "mypref";
	String status ="statuskey";
	String statusadmob ="statuskeyadmob";
	String Status="police_contacts";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.police_contact, container, false);
		// The container's context is reused for preferences, progress dialogs, connectivity checks
		// and the adapter's inflater.
		c=container.getContext();
		cmm=new commonmethods();
		sharedpreferences = c.getSharedPreferences(mypreference, Context.MODE_PRIVATE);
		// commit writes synchronously, so both keys are stored before the ad and list loading
		// start.
		SharedPreferences.Editor editor = sharedpreferences.edit();
		editor.putString(statusadmob, "showed");
        editor.putString(status,Status);
		editor.commit();
		AdView mAdView = (AdView) view.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		list_view=(ListView)view.findViewById(R.id.p_listview);
		spin_cat=(Spinner)view.findViewById(R.id.spin_cate);
		p_category=new ArrayList<String>();
		p_list=new ArrayList<police_item>();
		padpt=new police_adapter(c, p_list);
		// The string "admin" is sent as the "name" form field of the category request.
		new pick_category().execute("admin");
		spin_cat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> adptr, View view,
									   int position, long cat_id) {
				category=adptr.getItemAtPosition(position).toString();
				// The label "Choose category", compared case-insensitively, is treated as a
				// placeholder and starts no request.
				if(category==null || !category.equalsIgnoreCase("Choose category")){
					ConnectivityManager cm =
							(ConnectivityManager)c.getSystemService(Context.CONNECTIVITY_SERVICE);
					// getActiveNetworkInfo returns null when no network is active, so the null
					// check must come before isConnected.
					NetworkInfo netInfo = 		cm.getActiveNetworkInfo();
					if (netInfo != null && netInfo.isConnected()) {
						new show_details().execute(category);
					}else{
						Toast.makeText(getActivity(), "No Network connection", 100).show();
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		return view;
	}

	class pick_category extends AsyncTask<String, android.R.integer, String>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pdia=new ProgressDialog(c);
			pdia.setMessage("Loading...");
			pdia.show();
		}

		@Override
		protected String doInBackground(String... params) {
			ArrayList<NameValuePair> nm=new ArrayList<NameValuePair>();
			nm.add(new BasicNameValuePair("name", params[0]));
			return	cmm.executeWithNVP(cmm.SERVERADDR+"pick_police_category.php", nm);
		}

		@Override
		protected void onPostExecute(String msg) {
			// If the fragment was detached before the response arrived, this returns early and
			// touches neither the dialog nor any view.
			if(!isAdded()) return;
			pdia.dismiss();
			JSONObject job;
			// A null response leaves the spinner without an adapter, so no selection callback
			// follows.
			if(msg!=null){
				try {
					// Expects a JSON array of objects; optString yields an empty label when
					// "category" is absent. On a parse error, the entries read so far are still
					// shown.
					JSONArray re=new JSONArray(msg);
					for(int i=0;i<re.length();i++){
						job=re.getJSONObject(i);
						p_category.add(job.optString("category"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Binding the adapter selects position 0, so the listener fires once for the first
				// entry and loads it unless it is the placeholder.
				ArrayAdapter<String> adt=new ArrayAdapter<String>(getActivity(),R.layout.spinner_bg,p_category);
				spin_cat.setAdapter(adt);
			}
		}
	}

	class police_adapter extends BaseAdapter{

		List<police_item> p_item;
		Context c;
		public police_adapter(Context context, List<police_item> list) {
			p_item=list;
			c=context;
		}
		@Override
		public int getCount() {
			return p_item.size();
		}

		@Override
		public Object getItem(int pos) {
			return p_item.get(pos);
		}

		@Override
		public long getItemId(int position) {
			// indexOf compares with Object equals, that is identity, so this returns the position
			// unless one item object is stored twice.
			return p_item.indexOf(getItem(position));
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			LayoutInflater inflate=(LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A new row is inflated on every call; the recycled view passed in is overwritten and
			// not reused.
			view=inflate.inflate(R.layout.police_row, null);
			TextView txt_disignation=(TextView)view.findViewById(R.id.p_desig);
			TextView txt_cate=(TextView)view.findViewById(R.id.p_cate);
			TextView txt_ph=(TextView)view.findViewById(R.id.p_phone);
			TextView txt_mob=(TextView)view.findViewById(R.id.p_mob);
			Button call=(Button)view.findViewById(R.id.call_plc);
			ImageView imgmob=(ImageView)view.findViewById(R.id.img_blank);
			police_item item=new police_item();
			item=p_item.get(position);
			final String designation=item.get_designation();
			final String cate=item.get_category();
			final String ph1=item.get_phone();
			final String mob=item.get_mobile();
			 // An empty mobile number hides the image next to it.
			 if(mob.length()==0){
				imgmob.setVisibility(View.GONE);
			}
			txt_disignation.setText(designation);
			txt_cate.setText(cate);
			txt_ph.setText(ph1);
			txt_mob.setText(mob);
			call.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// ACTION_CALL dials at once rather than opening the dialer; the mobile number
					// takes priority and ph1 is used otherwise.
					if(mob.length()!=0){
						Intent intent=new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+mob));
						startActivity(intent);
					}else{
						Intent intent=new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+ph1));
						startActivity(intent);
					}
				}
			});
			return view;
		}

	}

	class show_details extends AsyncTask<String, Integer,String>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pdia=new ProgressDialog(c);
			pdia.setMessage("Loading....");
			pdia.show();
		}
		@Override
		protected String doInBackground(String... param) {
			ArrayList<NameValuePair> nm = new ArrayList<NameValuePair>();
			nm.add(new BasicNameValuePair("category", param[0]));
			return cmm.executeWithNVP(cmm.SERVERADDR+"show_police_details.php", nm);
		}

		@Override
		protected void onPostExecute(String msg) {
			super.onPostExecute(msg);
			if(!isAdded()) return;
			pdia.dismiss();
			if(msg!=null){
				try {
					JSONObject json;
					JSONArray re=new JSONArray(msg);
					// The list is cleared first so only the chosen category's rows remain. If a
					// JSONException stops the loop, the rows added before it are still bound.
					p_list.clear();
					for(int i=0;i<re.length();i++){
						json=re.getJSONObject(i);
						// getString throws when a key is missing, which ends parsing at that
						// object.
						String p_designation=json.getString("designation");
						String p_category=json.getString("category");
						String p_phone=json.getString("phone");
						String p_mobile=json.getString("mobile");
						police_item item=new police_item();
						item.set_blood_value(p_designation,p_category,p_phone,p_mobile);
						p_list.add(item);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				list_view.setAdapter(padpt);
			}else{
				Toast.makeText(getActivity(), "No result", 100).show();
			}
		}	
	}

	class police_item{
		String desig;
		String cate;
		String phon;
		String mob;

		/**
		 * Sets all four fields in one call; the argument order must be designation, category,
		 * phone, mobile.
		 */
		void set_blood_value(String designation,String category,String phone,String mobile){
			desig=designation;
			cate=category;
			phon=phone;
			mob=mobile;
		}

		String get_designation(){
			return desig;
		}
		String get_category(){
			return cate;
		}

		String get_phone(){
			return phon;
		}
		String get_mobile(){
			return mob;
		}
	}
}
