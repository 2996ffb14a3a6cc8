/*
 * Shows a list of market items fetched from the server. onCreateView records this screen in shared
 * preferences and loads a banner ad. It starts showmarket only when a network connection is
 * active. showmarket posts the name "admin" on a background thread, parses the JSON array reply
 * into market_item objects in m_List, and binds market_adapter to the ListView. The adapter shares
 * that same list and renders item name, quantity and price per row with a slide-up animation.
 */
package nortetro.com.news;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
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
public class kannur_Market extends Fragment{

	Context c;
	ListView market_list;
	ProgressDialog pdia;
	List<market_item> m_List;
	market_adapter madpt;
	commonmethods cmm;
	SharedPreferences sharedpreferences;
	String mypreference = "mypref";
	String status = "statuskey";
	String statusadmob = "statuskeyadmob";
	String Status = "kannur_Market";


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.kannur_market, container, false);

		cmm = new commonmethods();
		c = container.getContext();
		m_List = new ArrayList<market_item>();
		// The adapter holds the same list object that showmarket fills, so rows added later appear
		// once the adapter is bound.
		madpt = new market_adapter(c, m_List);
		market_list = (ListView)view.findViewById(R.id.market_list);
		sharedpreferences = c.getSharedPreferences(mypreference,
				Context.MODE_PRIVATE);

		// Records this screen's name under statuskey and marks the ad key as shown, in the same
		// mypref file the other screens write; commit writes synchronously.
		SharedPreferences.Editor editor_status = sharedpreferences.edit();
		editor_status.putString(status,Status);
		editor_status.putString(statusadmob,"showed");
		editor_status.commit();
		AdView mAdView = (AdView)view.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
		.build();
		mAdView.loadAd(adRequest);

		ConnectivityManager connMgr = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

		// With no active network there is no fetch: the list stays empty and only a toast appears.
		if (networkInfo != null && networkInfo.isConnected()) {
			new showmarket().execute(new String[] {"admin"});
		} 
		else
		{
			Toast.makeText(getActivity(), "No Network connection", 100).show();
		}



		return view;

	}


	class showmarket extends AsyncTask<String,Integer,String>
	 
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
		
			String retSrc = cmm.executeWithNVP( cmm.SERVERADDR+"kannur_market.php", nm);

			return retSrc;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// When the fragment is detached nothing else runs, so getActivity and the views are
			// not touched.
			if(!isAdded()) return;
			pdia.dismiss();

			try
			{
				if(result!=null)
				{

					// Expects a top-level JSON array of objects, each with item, quantity, price
					// and date. getString throws for a missing key, and the catch below then
					// abandons the remaining rows and never binds the adapter.
					JSONArray jarray = new JSONArray(result);
					for (int i = 0; i < jarray.length(); i++) {
						JSONObject jobj = jarray.getJSONObject(i);

						String m_item=jobj.getString("item");
						String m_quantity=jobj.getString("quantity").trim();
						String m_price=jobj.getString("price");
						String m_date=jobj.getString("date");

						// "yyyy-mm-dd hh:mm:ss" becomes "dd-mm-yyyy"
						String spit_dt=m_date;
						// A date with no space splits into a single part, so parts[1] throws and
						// parsing ends the same way.
						String[] parts = spit_dt.split(" ");
						String part1 = parts[0];
						String part2 = parts[1];

						String[] parts1 = part1.split("-");
						String d1 = parts1[0]; 
						String d2 = parts1[1]; 
						String d3 = parts1[2]; 

						// Reverses the three dash-separated fields, so a value a-b-c becomes
						// c-b-a.
						String date1=d3+"-"+d2+"-"+d1;


						market_item item=new market_item();
						item.set_item(m_item,m_quantity,m_price,date1);
						m_List.add(item);

					}

					// Binding after the loop makes the list show every parsed row at once.
					market_list.setAdapter(madpt);

				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}

		}

	}  

	class market_adapter extends BaseAdapter
	{

		List<market_item> list;
		Context c;
		public market_adapter(Context c_, List<market_item> list_value)
		{
			list=list_value;
			c=c_;

		}
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// lastIndexOf compares with equals, which market_item does not override. This
			// therefore yields the position itself unless the same instance appears twice.
			return list.lastIndexOf(getItem(position));
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflaterr = (LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflates a fresh row on every call rather than reusing convertView.
			View view = inflaterr.inflate(R.layout.market_item, null);

			TextView item_name=(TextView)view.findViewById(R.id.m_item_name);
			TextView item_quantity=(TextView)view.findViewById(R.id.m_item_quantity);
			TextView item_price=(TextView)view.findViewById(R.id.m_item_price);

			// Starts the row half the list's height below its place and slides it up over 800 ms;
			// with a 1000 px list it starts 500 px lower.
			Animation animationY1 =
					new TranslateAnimation(0, 0, parent.getHeight()/2, 0);
			animationY1.setDuration(800);
			view.startAnimation(animationY1);



			market_item item=new market_item();
			item=list.get(position);

			item_name.setText(item.get_m_item());
			// The quantity value is stored in the m_quality field, so this getter returns it.
			item_quantity.setText(item.get_m_quality());
			item_price.setText(item.get_m_price());




			return view;
		}


	}
	class market_item {

		String m_item;
		String m_quality;
		String m_price;
		String m_date;


		void set_item(String item,String quality,String price,String date)
		{
			this.m_item=item;
			this.m_quality=quality;
			this.m_price=price;
			this.m_date=date;


		}

		String get_m_item()
		{ 
			return this.m_item;
		}

		String get_m_quality()
		{ 
			return this.m_quality;
		}

		String get_m_price()
		{ 
			return this.m_price;
		}

		String get_m_date()
		{ 
			return this.m_date;
		}


	}

}
