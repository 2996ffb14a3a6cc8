/*
 * Lets the user pick a departure station and a direction from resource arrays, then lists the
 * matching trains from the server. Creating the view also records two status values in the
 * "mypref" preferences. Both spinner listeners write to the shared train_from and train_to fields
 * and apply the same check. A request goes out only when neither field holds its placeholder.
 * train_details refills t_List from the JSON reply and binds it to the ListView again through
 * train_adpt.
 */
package nortetro.com.news;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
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
public class train_time extends Fragment
{
	/**
	 * Written under the "statuskey" preference each time the view is created.
	 */
	String Status="train_time";
	Spinner spin_train,spin_towards;
	List<train_item> t_List;
	train_adapter train_adpt;
	ListView train_listview;
	commonmethods cmm;
	Context c;
	ProgressDialog pdia;
	
	ArrayList<String> from;
	ArrayList<String> to;
	/**
	 * Start as the placeholder texts, so nothing is requested until both spinners hold a real
	 * choice.
	 */
	String train_from="from";		
	String train_to="towards";
	
	String mypreference = "mypref";
	String status="statuskey";  
	String statusadmob="statuskeyadmob";

	SharedPreferences sharedpreferences;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		View view=inflater.inflate(R.layout.train_time, container, false);
		c=container.getContext();
		
		// Each view creation writes "showed" under "statuskeyadmob" and "train_time" under
		// "statuskey". commit() writes synchronously on the UI thread.
		sharedpreferences = c.getSharedPreferences(mypreference,Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = sharedpreferences.edit();

	    editor.putString(statusadmob,"showed"); 
		editor.putString(status, Status);
		editor.commit(); 	

	    cmm=new commonmethods();
		
		spin_train=(Spinner)view.findViewById(R.id.train_spiner);
		spin_towards=(Spinner)view.findViewById(R.id.towards_spiner);
		train_listview=(ListView)view.findViewById(R.id.list_train);
		t_List=new ArrayList<train_item>();
		train_adpt=new train_adapter(c, t_List);
		
		AdView mAdView = (AdView) view.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		
		// The "from" spinner uses the station array and the "towards" spinner uses the towards
		// array, each with its own row layout.
		String str_from[]=getResources().getStringArray(R.array.station);
		ArrayAdapter<String> frm_adt=new ArrayAdapter<String>(getActivity(), R.layout.spinner_bg, str_from);
		spin_train.setAdapter(frm_adt);
		
		
		String str_to[]=getResources().getStringArray(R.array.towards);
		ArrayAdapter<String> to_adt=new ArrayAdapter<String>(getActivity(), R.layout.spiner_bag2, str_to);
		spin_towards.setAdapter(to_adt);
		
		spin_train.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
        {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) 
			{
				 train_from=parent.getItemAtPosition(position).toString();
					
				 // Both placeholders: no message. Only "From": asks for a station. Only "towards":
				 // asks for a direction. For example, picking a station while train_to is still
				 // "towards" shows "select towards".
				 if(train_from.equalsIgnoreCase("From") && train_to.equalsIgnoreCase("towards"))
				 {
				
				 }
				 else if(train_from.equalsIgnoreCase("From"))
				 {
				 	 Toast.makeText(getActivity(), "select from", 100).show();
				 }
				 else if(train_to.equalsIgnoreCase("towards"))
				 {
				 	Toast.makeText(getActivity(), "select towards", 100).show();
				 	
				 }
				 else
				 {
				 	// Both values are real, so they are sent in from/towards order.
				 	new train_details().execute(train_from,train_to);
				 }
				 
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
        
        // Mirrors the station listener, but updates train_to before running the same check.
        spin_towards.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
        {
        	
        	@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) 
        	{
				 train_to=parent.getItemAtPosition(position).toString();
					
				 if(train_from.equalsIgnoreCase("From") && train_to.equalsIgnoreCase("towards"))
				 {
				
				 }
				 else if(train_from.equalsIgnoreCase("From"))
				 {
				 	 Toast.makeText(getActivity(), "select from", 100).show();
				 }
				 else if(train_to.equalsIgnoreCase("towards"))
				 {
				 	Toast.makeText(getActivity(), "select towards", 100).show();
				 	
				 }
				 else
				 {
				 	new train_details().execute(train_from,train_to);
				 }
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) 
			{
				
			}
		});
		return view;
		
	}

	
	
	
	/**
	 * Takes the station and the direction, posts them as the "from" and "towards" parameters to
	 * train_details.php off the UI thread, and parses the reply on the UI thread.
	 */
	class train_details extends AsyncTask<String, android.R.integer, String>
	{

		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			pdia=new ProgressDialog(c);
			pdia.setMessage("Loading....");
			pdia.show();
		}
		@Override
		protected String doInBackground(String... params) 
	
		{
			ArrayList <NameValuePair> nm=new ArrayList<NameValuePair>();
			nm.add(new BasicNameValuePair("from",params[0]));
			nm.add(new BasicNameValuePair("towards",params[1]));
			
			String res=cmm.executeWithNVP(cmm.SERVERADDR+"train_details.php", nm);
			
			return res;
		}
		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			// Returns before using views once the fragment is no longer attached.
			if(!isAdded()) return;
			pdia.dismiss();
			
			try {
			// A null reply shows no message and leaves the list as it was.
			if(result != null)
				{
				
					// Expects an array of objects with "number", "train", "time" and "days". A
					// missing key throws, and the exception is only logged.
					JSONArray re=new JSONArray(result);
					
					t_List.clear();
					for(int i=0;i<re.length();i++)
					{
						JSONObject json=re.getJSONObject(i);
						String t_number=json.getString("number");
						String t_train=json.getString("train");
						String t_time=json.getString("time");
						String t_days=json.getString("days");
						
						train_item item=new train_item();
						item.set_blood_value(t_number, t_train, t_time,t_days);
						t_List.add(item);
					}
					
					// Setting the same adapter again redraws the list from the refilled t_List.
					train_listview.setAdapter(train_adpt);
					
				}
			
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
			}
		}
	}
	
	class train_item
	{
		String number,train,time,days;
		
		/**
		 * Stores the four strings of one train row as received from the server.
		 */
		void set_blood_value(String no,String train_,String time_,String days_)
		{
			this.number=no;
			this.train=train_;
			this.time=time_;
			this.days=days_;
			}
		String number(){
			return number;
			}
		String train(){
			return train;
			}
		String time(){
			return time;
			}
		String days(){
			return days;
		}
	}
	class train_adapter extends BaseAdapter
	{
		List<train_item> t_item;
		Context c;

		public train_adapter(Context context, List<train_item> list)
		{
			
			t_item=list;
			c=context;
		}

		@Override
		public int getCount() {
			return t_item.size();
		}

		@Override
		public Object getItem(int position) {
			return t_item.get(position);
		}

		@Override
		public long getItemId(int position) {
			// train_item keeps Object equality, so the id is the first index of this exact
			// instance.
			return t_item.indexOf(getItem(position));
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
				
			 LayoutInflater inflater = (LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		      // Each call inflates a fresh train_row and fills its four text fields from the item
		      // at this position.
		      View view = inflater.inflate(R.layout.train_row, null);
		      
	    	   TextView txt_train_name=(TextView)view.findViewById(R.id.t_name);
	    	   TextView txt_time=(TextView)view.findViewById(R.id.t_time);
	    	   TextView txt_number=(TextView)view.findViewById(R.id.t_number);
	    	   TextView txt_days=(TextView)view.findViewById(R.id.t_day);
	    
	    	   train_item item=new train_item();
	    	   item=t_item.get(position);

	    	   String train_name=item.train();    	   
	    	   String time=item.time();
	    	   String number=item.number();
	    	   String days=item.days();
	    	   
	    	   txt_train_name.setText(train_name);
	    	   txt_time.setText(time);
	    	   txt_number.setText(number);
	    	   txt_days.setText(days);
       		
		      return view;
	}

	}
}
