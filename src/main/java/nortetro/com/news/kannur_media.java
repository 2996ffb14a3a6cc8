/*
 * Shows a list of names and telephone numbers fetched from the server, each with a call button.
 * onCreateView starts kannur_media_list straight away with "name" as the posted value, then writes
 * the preference and ad-state keys and loads a banner ad. The task parses the JSON array reply
 * into railway_item objects in m_list and binds adapter_railway, which shares that list, to the
 * ListView. Each row slides up into place and dials its own number when its button is pressed.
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
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class kannur_media extends Fragment {

	Context c;
	ListView media_list;
	adapter_railway m_adpt;
	List<railway_item> m_list;
	commonmethods cmm;
	ProgressDialog pdia;
	SharedPreferences  sharedpreferences;
	String mypreference = "mypref";
	String status = "statuskey";
	String statusadmob = "statuskeyadmob";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.kannur_media, container, false);
		cmm = new commonmethods();
		c = container.getContext();
		m_list = new ArrayList<railway_item>();
		m_adpt = new kannur_media.adapter_railway(m_list, c);
		media_list = (ListView)view.findViewById(R.id.m_list);
		new kannur_media_list().execute(new String[] {"name"});

		sharedpreferences = c.getSharedPreferences(mypreference,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor_status = sharedpreferences.edit();
		editor_status.putString(statusadmob ,"showed");
		// Stores "help_line" under statuskey, so this screen is recorded under that value rather
		// than its own name.
		editor_status.putString(status,"help_line");
		editor_status.commit();
		
		
		AdView mAdView = (AdView)view.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
		.build();
		mAdView.loadAd(adRequest);

		return view;
	}


	class kannur_media_list extends AsyncTask<String,Integer ,String>
	{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pdia= new ProgressDialog(c);
			pdia.setMessage("Loading....");
			pdia.show();

		}
		@Override
		protected String doInBackground(String... params) {

			ArrayList<NameValuePair> nm = new ArrayList<NameValuePair>();
			nm.add(new BasicNameValuePair("name", params[0]));
		
			String retsrc = cmm.executeWithNVP(cmm.SERVERADDR+"media.php", nm);
			return retsrc;
		} 
		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);
			// When the fragment is detached, nothing after this runs.
			if(!isAdded()) return;
			pdia.dismiss();

			if(result!=null)
			{
				try
				{
					JSONArray jarray=new JSONArray(result);

					// Cleared first, so a rerun replaces the rows rather than adding to them.
					m_list.clear();

					for(int i=0;i<jarray.length();i++)
					{
						JSONObject json=jarray.getJSONObject(i);
						String data_name=json.getString("name");
						// The telephone is trimmed because it goes straight into the tel: URI used
						// by the call button.
						String data_telephone=json.getString("telephone").trim();
						railway_item k_item=new railway_item();
						k_item.set_classi_item(data_name, data_telephone);
						m_list.add(k_item);

					}

				}
				catch(Exception e)
				{
					e.printStackTrace();
				}

				// Bound even when parsing failed partway, so the list shows whatever rows were
				// parsed before the exception.
				media_list.setAdapter(m_adpt);
			}

		}

	}


	public class adapter_railway extends BaseAdapter
	{

		Context c;
		/**
		 * Holds the row most recently bound; each getView call overwrites it.
		 */
		railway_item c_row;
		List<railway_item> C_list;

		public adapter_railway(List<railway_item> a_list, Context value)
		{
			C_list = a_list;
			c = value;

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

			return C_list.indexOf(getItem(position));
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflaterr = (LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflaterr.inflate(R.layout.help_line_item, null);
			TextView txt_name= (TextView)convertView.findViewById(R.id.help_name);
			TextView txt_contact= (TextView)convertView.findViewById(R.id.help_telephone);
			Button call =(Button)convertView.findViewById(R.id.r_call);

			// Slides the row up from half the list's height over 800 ms; for example, with an 800
			// px list it starts 400 px below its place.
			Animation animationY1 =
					new TranslateAnimation(0, 0, parent.getHeight()/2, 0);
			animationY1.setDuration(800);
			convertView.startAnimation(animationY1);




			c_row=new railway_item();
			c_row=C_list.get(position);

			String name=c_row.get_name();
			// Captured as final so each row's click listener dials the number of the row it was
			// built for, even after c_row changes.
			final String phone=c_row.get_telephone();

			txt_name.setText(c_row.get_name());

			txt_contact.setText(c_row.get_telephone());


			call.setOnClickListener(new View.OnClickListener() {


				@Override
				public void onClick(View v) { 
					// ACTION_CALL dials immediately rather than opening the dialer, and needs the
					// CALL_PHONE permission.
					Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+phone));
					startActivity(callIntent);


				}
			});
			return convertView;
		}



	} 



	public class railway_item
	{
		String name,mob;

		/**
		 * Stores the name and the number; get_telephone returns the second argument.
		 */
		void  set_classi_item(String name_,String mob_)
		{
			this.name=name_;
			this.mob=mob_;
		}
		String get_name()
		{
			return this.name;

		}
		String get_telephone()
		{
			return this.mob;
		}



	}


}
