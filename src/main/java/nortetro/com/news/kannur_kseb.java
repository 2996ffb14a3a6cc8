/*
 * Lists contact entries for a category the user picks from a spinner. onCreateView records the
 * screen in shared preferences, loads a banner ad and starts pick_category, which fills k_category
 * from the server and binds it to the spinner. Each selection other than the "Choose category"
 * entry starts show_details with that category, provided a network is active. Its JSON reply
 * replaces p_list, which kseb_adapter shares, and the list is rebound. Rows show name, phone and
 * division, hide the empty ones, and offer a call button. Both tasks use the pdia field for their
 * progress dialog.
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
public class kannur_kseb extends Fragment {

	Context c;
	Spinner spin_cat;
	ArrayList<String> k_category;
	ListView list_view;
	List<kseb_item> p_list;
	kseb_adapter padpt;
	commonmethods cmm;
	ProgressDialog pdia;
	String category;
	SharedPreferences sharedpreferences;
	String mypreference = "mypref";
	String status = "statuskey";
	String statusadmob = "statuskeyadmob";
	String Status = "kannur_kseb";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.kannur_kseb, container, false);
		c = container.getContext();
		cmm = new commonmethods();
		sharedpreferences = c.getSharedPreferences(mypreference,
				Context.MODE_PRIVATE);
		// Records this screen's name under statuskey and marks the ad key as shown, in the same
		// mypref file as the other screens.
		SharedPreferences.Editor editor_status = sharedpreferences.edit();
		editor_status.putString(status,Status);
		editor_status.putString(statusadmob,"showed");
		editor_status.commit();
		AdView mAdView = (AdView)view.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
		.build();
		mAdView.loadAd(adRequest);
		list_view = (ListView)view.findViewById(R.id.k_listview);
		spin_cat = (Spinner)view.findViewById(R.id.spin_cate_kseb);
		k_category = new ArrayList<String>();
		p_list = new ArrayList<kseb_item>();
		padpt = new kseb_adapter(c, p_list);
		// A null reply from this fetch leaves the spinner without an adapter, so no selection and
		// no detail load can follow.
		new pick_category().execute(new String[] {"admin"});


		spin_cat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				category = parent.getItemAtPosition(position).toString();
				// The match ignores case, so only the placeholder entry is skipped; any other
				// entry triggers a load.
				if(category==null || !(category.equalsIgnoreCase("Choose category")))
				{
					ConnectivityManager connMgr = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
					NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

					if (networkInfo != null && networkInfo.isConnected()) {
						new show_details().execute(new String[] {category});
					} 
					else
					{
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


	class pick_category extends AsyncTask<String,android.R.integer,String>
	{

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

			String retSrc = cmm.executeWithNVP(cmm.SERVERADDR+"pick_kseb_category.php", nm);

			return retSrc;
		}

		@Override
		protected void onPostExecute(String result) {
			// Returns early if the fragment is detached, before the dialog or getActivity are
			// used.
			if(!isAdded()) return;
			pdia.dismiss();
			if(result!=null)
			{
				try
				{
					JSONArray re=new JSONArray(result);
					for(int i=0;i<re.length();i++)
					{
						JSONObject job=re.getJSONObject(i);
						// optString yields an empty string for a missing category field, so such
						// an object adds an empty entry rather than throwing.
						k_category.add(job.optString("category"));

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Built even after a JSONException, so the spinner gets whatever categories were
				// parsed before the error.
				ArrayAdapter<String> adt=new ArrayAdapter<String>(getActivity(),
						R.layout.spinner_bg,k_category);

				spin_cat.setAdapter(adt);

			}

		}

	}
	class show_details extends AsyncTask<String,Integer,String>
	{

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
			// Sends the chosen spinner text as the category parameter.
			nm.add(new BasicNameValuePair("category",params[0] ));

			String retSrc = cmm.executeWithNVP(cmm.SERVERADDR+"show_kseb_details.php", nm);

			return retSrc;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(!isAdded()) return;
			pdia.dismiss();

			if(result!=null)
			{
				try
				{
					JSONArray re=new JSONArray(result);
					// Cleared before refilling, so a new category replaces the previous rows
					// instead of appending to them.
					p_list.clear();
					for(int i=0;i<re.length();i++)
					{
						JSONObject json =re.getJSONObject(i);
						// getString throws for a missing key and ends the loop. The rows added so
						// far stay in p_list, but the adapter is not rebound.
						String p_name=json.getString("name");
						String p_category=json.getString("category");
						String p_telephone=json.getString("telephone");
						String p_division=json.getString("division");



						kseb_item item=new kseb_item();
						item.set_blood_value(p_name, p_category, p_telephone,p_division);
						p_list.add(item);

					} 

					list_view.setAdapter(padpt);
				}
				catch(JSONException e)
				{
					e.printStackTrace();
				}

			}
			else
			{
				// A null reply shows a toast and keeps the previously shown rows.
				Toast.makeText(getActivity(), "No result", 100).show();
			}

		}

	}

	class kseb_adapter extends BaseAdapter
	{

		List<kseb_item> p_item;
		Context c;
		public kseb_adapter(Context context, List<kseb_item> list)
		{
			p_item =list;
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
			// indexOf compares with equals, which kseb_item does not override, so this returns the
			// position unless one instance sits at two places.
			return p_item.indexOf(getItem(position));
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater infla = (LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A new row is inflated on every call; convertView is not reused.
			View view = infla.inflate(R.layout.kseb_row, null);

			TextView txt_name =(TextView)view.findViewById(R.id.k_name);
			TextView txt_cate =(TextView)view.findViewById(R.id.k_cate);
			TextView txt_ph =(TextView)view.findViewById(R.id.k_phone);
			TextView txt_div =(TextView)view.findViewById(R.id.k_div);
			Button call=(Button)view.findViewById(R.id.call_k);

			// The category label is always hidden, so each row shows only name, phone and
			// division.
			txt_cate.setVisibility(view.GONE);
			kseb_item item=new kseb_item();
			item=p_item.get(position);


			final String name=item.get_name();
			final String category=item.get_category();
			final String ph1=item.get_phone();
			String div=item.get_division();

			// Sets the texts first; the checks below then hide any view whose value is empty.
			txt_name.setText(item.get_name());          
			txt_ph.setText(item.get_phone());
			txt_div.setText(item.get_division());

			if(name.length()!=0)
			{
				txt_name.setVisibility(view.VISIBLE);
				txt_name.setText(name);

			}
			else
			{
				txt_name.setVisibility(view.GONE);
			}

			if(ph1.length()!=0)
			{
				txt_ph.setVisibility(view.VISIBLE);
				txt_ph.setText(ph1);

			}
			else
			{
				txt_ph.setVisibility(view.GONE);
			}

			if(div.length()!=0)
			{
				txt_div.setVisibility(view.VISIBLE);
				txt_div.setText(div);

			}
			else
			{
				txt_div.setVisibility(view.GONE);
			}
			call.setOnClickListener(new View.OnClickListener() {


				@Override
				public void onClick(View v) {
					// An empty phone makes the button do nothing. Otherwise ACTION_CALL dials
					// directly, which Android allows only with the CALL_PHONE permission granted.
					if(ph1.length()!=0)
					{
						Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+ph1));
						startActivity(callIntent);
					}
				}
			
			});


			return view;
		}

	}
	class kseb_item
	{
		String name;
		String cate;
		String phon;
		String div;



		/**
		 * Stores name, category, phone and division in that argument order.
		 */
		void set_blood_value(String name,String category,String phone,String division)
		{
			this.name=name;
			this.cate=category;
			this.phon=phone;
			this.div=division;
		}
		String get_name()
		{
			return name;

		}
		String get_category()
		{
			return cate;
		}

		String get_phone()
		{
			return phon;
		}
		String get_division()
		{
			return div;
		}
	}
	
}
