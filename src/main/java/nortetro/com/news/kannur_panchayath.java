/*
 * Shows a spinner of categories fetched from the server and, for the chosen category, a list of
 * names with telephone numbers, each with a button that calls the number. onCreateView records
 * this screen in shared preferences, loads a banner ad and starts pick_category, whose result
 * fills p_category and the spinner. Selecting an entry other than "Choose category" starts
 * show_details when a network is connected. Its JSON replaces the contents of p_list, which
 * panchayath_adapter reads directly, so the list and the adapter share one backing list. Both
 * tasks reuse the pdia field for their loading dialog.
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
public class kannur_panchayath extends Fragment{
	/**
	 * Context taken from the container in onCreateView; used for the dialogs, the preferences and
	 * the adapter.
	 */
	Context c;
	Spinner spin_cat;
	ArrayList<String>p_category;
	ProgressDialog pdia;
	String category;
	commonmethods cmm;
	panchayath_adapter padpt;
	/**
	 * Backing list shared with padpt; show_details clears and refills it in place, so the adapter
	 * sees new rows without being rebuilt.
	 */
	List<panchayath_item>p_list;
	ListView list_view;
	
	
	SharedPreferences sharedpreferences;
	 String mypreference="mypref";
	 /**
	  * Preference keys: status receives this fragment's name and statusadmob receives "showed".
	  */
	 String status="statuskey";
	 String statusadmob="statuskeyadmob";
	 String Status="kannur_panchayath";
	
	@Override
	   public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
		View view=inflater.inflate(R.layout.police_contact, container, false);
		
		
		c=container.getContext();
		cmm=new commonmethods();
		// Both keys are written each time the view is created; commit writes synchronously and
		// returns only after the values are stored.
		sharedpreferences=c.getSharedPreferences(mypreference,Context.MODE_PRIVATE);
		   SharedPreferences.Editor editor=sharedpreferences.edit();
		   editor.putString(statusadmob,"showed");
			editor.putString(status, Status);
			editor.commit();

		AdView mAdView = (AdView)view. findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
	    mAdView.loadAd(adRequest);
		
		list_view=(ListView)view.findViewById(R.id.p_listview);
		spin_cat=(Spinner)view.findViewById(R.id.spin_cate);
		p_category=new ArrayList<String>();
		
		p_list=new ArrayList<panchayath_item>();
		padpt=new panchayath_adapter(c,p_list);
		
		// The spinner stays empty until this task finishes; "admin" is posted as the name
		// parameter.
		new pick_category().execute("admin");
		spin_cat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,long id){
				category=parent.getItemAtPosition(position).toString();
				 // The null test comes first so a null value still goes on to loading; an entry
				 // whose text is "Choose category", compared ignoring case, loads nothing.
				 if(category==null||!category.equalsIgnoreCase("Choose category")){
					 ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE); 
					
					  // getActiveNetworkInfo returns null when no network is active, so both
					  // checks are needed before starting the request.
					  NetworkInfo networkInfo = cm.getActiveNetworkInfo();
					  if (networkInfo != null && networkInfo.isConnected()) {
						new show_details().execute(category);
					  }
					  else
						  Toast.makeText(getActivity(), "No Network connection", 100).show();
				
				
				 }
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		return view;
	}
	
	/**
	 * Fetches the category list once and binds it to the spinner.
	 */
	class pick_category extends AsyncTask<String,android.R.integer,String>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pdia=new ProgressDialog(c);
			pdia.setMessage("Loading....");
			pdia.show();
		}

		@Override
		protected String doInBackground(String... params) {
			ArrayList<NameValuePair>nm=new ArrayList<NameValuePair>();
			nm.add(new BasicNameValuePair("name",params[0]));
			return cmm.executeWithNVP(cmm.SERVERADDR + "pick_panchayath_ph_no.php", nm);
		}
		@Override
		protected void onPostExecute(String result) {
			// Returns before touching any view if the fragment was detached while the request ran,
			// since getActivity would then be null.
			if(!isAdded()) return;
			pdia.dismiss();
			if(result!=null){
				
				try {
					JSONArray re=new JSONArray(result);
					
					// Each array element adds its "category" field; optString gives an empty
					// string when the field is absent, so such elements still add an entry.
					for(int i=0;i<re.length();i++){
					JSONObject job=re.getJSONObject(i);
					
					p_category.add(job.optString("category"));
					
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				// Built after the try, so entries parsed before a JSON error still appear in the
				// spinner.
				ArrayAdapter<String>adt=new ArrayAdapter<String>(getActivity(),R.layout.spinner_bg,p_category);
				spin_cat.setAdapter(adt);
				}
		}
			
		}
	
	/**
	 * Loads the name and telephone pairs for one category and shows them in list_view.
	 */
	class show_details extends AsyncTask<String,Integer,String>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pdia=new ProgressDialog(c);
			pdia.setMessage("Loading....");
			pdia.show();;
		}

		@Override
		protected String doInBackground(String... params) {
			ArrayList<NameValuePair>nm=new ArrayList<NameValuePair>();
			nm.add(new BasicNameValuePair("category",params[0]));
			return cmm.executeWithNVP(cmm.SERVERADDR + "kannur_panchayath_no.php",nm);
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(!isAdded()) return;
			pdia.dismiss();
			
			if(result!=null){
				
				try {
					
					JSONArray re=new JSONArray(result);
					
					// Cleared only after the reply parses as an array, so a reply that is not an
					// array keeps the previous rows.
					p_list.clear();
					for(int i=0;i<re.length();i++){
						JSONObject json=re.getJSONObject(i);
						
						
						// getString throws when either key is missing, which ends the loop and
						// skips setAdapter below, leaving the rows added so far in p_list.
						String name=json.getString("name");
						String tel=json.getString("telephone");
						
						 panchayath_item item=new panchayath_item();
						 item.set_blood_value(name,tel);
						 
						 p_list.add(item);
					}
						
				// Setting the same adapter again makes the ListView re-read p_list from the start.
				list_view.setAdapter(padpt);
					
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			
			}
			else
				Toast.makeText(getActivity(),"No result", 100).show();
		}
	}
	/**
	 * Adapter over the list it is given, without copying it; row count and contents follow p_list
	 * directly.
	 */
	class panchayath_adapter extends BaseAdapter{
		List<panchayath_item> p_item;
		Context c;
		public panchayath_adapter(Context context,List<panchayath_item> list ){
			p_item=list;
			c=context;
		}
		@Override
		public int getCount() {
			return p_item.size();
		}

		@Override
		public Object getItem(int position) {
			return p_item.get(position);
		}

		@Override
		public long getItemId(int position) {
			// indexOf compares with equals, which panchayath_item inherits from Object, so this
			// yields the position unless the same item object occurs earlier in the list.
			return p_item.indexOf(getItem(position));
		}

		
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				 LayoutInflater inflater = (LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
				  // Each call inflates a new police_row layout; its image, category and mobile
				  // views are hidden below, so only name and telephone show.
				  convertView = inflater.inflate(R.layout.police_row, null);
				ImageView img=(ImageView) convertView.findViewById(R.id.img_blank);
				TextView txt_name=(TextView)convertView.findViewById(R.id.p_desig);
				TextView txt_cate=(TextView)convertView.findViewById(R.id.p_cate);
				TextView txt_tel=(TextView)convertView.findViewById(R.id.p_phone);
				TextView txt_mob=(TextView)convertView.findViewById(R.id.p_mob);
				Button call=(Button)convertView.findViewById(R.id.call_plc);
				
					panchayath_item item= new panchayath_item();
					item=p_item.get(position);
						img.setVisibility(View.GONE);
						txt_cate.setVisibility(View.GONE);
						txt_mob.setVisibility(View.GONE);
						
						
						String name=item.get_name();
						// Final so the click listener below can capture it.
						final String tel=item.get_tel();
						txt_name.setText(name);
						txt_tel.setText(tel);
						
					
						
						call.setOnClickListener(new View.OnClickListener(){

							@Override
							public void onClick(View arg0) {
								
								// An empty number leaves the button without effect. ACTION_CALL
								// places the call directly, which the platform permits only with
								// the CALL_PHONE permission.
								if(tel.length()!=0){
									Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+tel));
									
									startActivity(intent);
								
								}
								
							}
							
						});
							return convertView;	
			}
		
		}
	/**
	 * Holder for one row: a name and a telephone string, both set together by set_blood_value.
	 */
	class panchayath_item{
		
		
		String name;
		String tel;
		
		void set_blood_value(String name_,String tel_  ){
			name=name_;
			tel=tel_;
			
		}
		String get_name(){
			return name;
		}
		String get_tel(){
			return tel;
		}
		
		
	}
}
