/*
 * Shows a list of helpline names and phone numbers fetched from the server, with a call button on
 * each row. onCreateView records the screen in shared preferences, loads a banner ad and, only
 * when a network is connected, starts help_display. That task posts a fixed name to the helpline
 * script and parses the JSON array into railway_item objects. The task clears and refills h_list,
 * the same list that adapter_railway reads by reference, and the adapter renders one animated row
 * per item.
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
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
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

@SuppressLint("NewApi")
public class help_line extends Fragment {
	ListView list_help;
	Context c;
	commonmethods cmm;
	/**
	 * Shared by the task and the adapter: the task mutates this exact list object, so replacing it
	 * with a new list would leave the adapter showing the old one.
	 */
	List<railway_item>h_list;
	adapter_railway  h_adpt;
	ProgressDialog pdia;
	// admob
			SharedPreferences sharedpreferences;
			String mypreference = "mypref";
			String status = "statuskey";
			String statusadmob = "statuskeyadmob";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.help_line, container, false);
		list_help=(ListView)view.findViewById(R.id.list_help);
		// The container's context is used for preferences, the progress dialog and the row
		// inflater, so it must be set before the task starts.
		c=container.getContext();
		cmm=new commonmethods();
		h_list=new ArrayList<railway_item>();
		h_adpt=new adapter_railway(h_list,c);
		
		// admob
		sharedpreferences = c.getSharedPreferences(mypreference, Context.MODE_PRIVATE);
		// Writes "showed" under statuskeyadmob and this screen's name under statuskey; commit
		// writes synchronously before the ad request.
		SharedPreferences.Editor editor = sharedpreferences.edit();
		editor.putString(statusadmob, "showed");
		editor.putString(status, "help_line");
		editor.commit();
		
		// admob
				AdView mAdView = (AdView) view.findViewById(R.id.adView);
				AdRequest adRequest = new AdRequest.Builder().build();
				mAdView.loadAd(adRequest);
		
		
		ConnectivityManager cm=(ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo=cm.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, hence the null check first;
		// offline, the list is never requested and only a toast appears.
		if(networkInfo!=null&&networkInfo.isConnected())
		{
			// The fixed "admin" argument becomes the "name" form field of the request.
			new help_display().execute("admin");
		}
		else
		{
			Toast.makeText(getActivity(), "No Network connection", 100).show();
		}
		return view;
	}
	
	class help_display extends AsyncTask<String, Integer, String>
	{
		/**
		 * Runs on the UI thread inside execute(), so c must already be assigned.
		 */
		protected void onPreExecute() {
		    	super.onPreExecute();
		    	pdia = new ProgressDialog(c);
				pdia.setMessage("Loading....");
				pdia.show();	
		    }
		@Override
		protected String doInBackground(String... params) {
			ArrayList<NameValuePair> nm=new ArrayList<NameValuePair>();
			nm.add(new BasicNameValuePair("name", params[0]));
			String json=cmm.executeWithNVP(cmm.SERVERADDR+"general_helpline.php", nm);
			return json;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The fragment may have been detached while the request ran, so nothing touches the
			// dialog or views in that case.
			if(!isAdded()) return;
			pdia.dismiss();
			if(result!=null)
			{
				JSONArray re;
				// Each element needs string keys "name" and "telephone", and the number is
				// trimmed: [{"name":"Fire","telephone":" 101 "}] yields one row "Fire" / "101".
				try {
					re=new JSONArray(result);
					h_list.clear();
					for(int i=0;i<re.length();i++)
					 {
						 JSONObject json=re.getJSONObject(i);
						 String data_name=json.getString("name");
						 String data_telephone=json.getString("telephone").trim();
						 
						 
						 railway_item k_item=new  railway_item(); 					 
						 k_item.set_classi_item(data_name, data_telephone);
						 h_list.add(k_item);
					 }
					
					
				} catch (Exception e) {
					// A missing key makes getString throw, which ends the loop; rows added before
					// the bad element stay in h_list.
					e.printStackTrace();
				}
				
				// Set after the try, so whatever rows were parsed are shown even after a partial
				// failure.
				list_help.setAdapter(h_adpt);
			}
		}
		
	}
	
	/**
	 * Reads C_list live, so getCount reflects the task's latest clear and refill.
	 */
	public class adapter_railway extends BaseAdapter
	{

		Context c; 
		List<railway_item> C_list;
		railway_item c_row;
		public adapter_railway(List<railway_item> list, Context value)
		{
			this.C_list=list;
			this.c=value;
		}
		@Override
		public int getCount() {
			return C_list.size();
		}

		@Override
		public Object getItem(int position) {
			return C_list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// railway_item does not override equals, so indexOf matches by identity and returns
			// the position itself.
			return C_list.indexOf(getItem(position));
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Every call inflates a fresh row and ignores convertView.
			LayoutInflater li=(LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view=li.inflate(R.layout.help_line_item, null);
			TextView txt_name=(TextView)view.findViewById(R.id.help_name);
			TextView txt_contact=(TextView)view.findViewById(R.id.help_telephone);
			Button call=(Button)view.findViewById(R.id.r_call);
			// Slides each row up from half the list's height: with a 1200 px parent it starts 600
			// px below and reaches rest after 800 ms.
			Animation animationY = new TranslateAnimation(0, 0, parent.getHeight()/2, 0);
	        animationY.setDuration(800);
	        view.startAnimation(animationY);
			
			c_row=new railway_item();
			c_row=C_list.get(position);
			
			c_row.get_name();
			// Captured as final so the click listener dials this row's number.
			final String phone  = c_row.get_telephone() ;
			
			txt_name.setText(c_row.get_name());
			txt_contact.setText(c_row.get_telephone());
			
			call.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// ACTION_CALL starts the call directly instead of opening the dialer, which
					// the platform permits only with the call-phone permission.
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+phone));
					startActivity(intent);		
				}
			});
			return view;
		}
		}
	
	/**
	 * Plain holder; the telephone is stored in mob and returned by get_telephone.
	 */
	public class railway_item
	{ 	 
		String name,mob;
		void set_classi_item(String name_,String mob_)
		{
			name=name_;
			mob=mob_;
		}
		String get_name()
		{
			return name;
		}
		String get_telephone()
		{
			return mob;
		}
	}

}
