/*
 * Fetches a list of theatre names from the server into a spinner and, when a theatre is picked,
 * loads that theatre's films and show times into a list. onCreateView sets up the views, the ad
 * and the row adapter, then starts pick_theater. Its JSON reply fills theatre_list and the
 * spinner. Each later pick starts display_move, which replaces the contents of show_List and binds
 * the ListView again. Both tasks post through the same commonmethods instance and share one
 * progress-dialog field.
 */
package nortetro.com.news;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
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
public class show_time_theater extends Fragment  
{

	Context c;
	Spinner spin_theatre;
	ListView list_view_theatre;
	/**
	 * Backing list held by reference by show_adt. display_move clears and refills this same list,
	 * so the adapter never needs to be rebuilt.
	 */
	List<showtime_item> show_List;
	showtime_adapter show_adt;
	commonmethods cmm;
	ArrayList<String>theatre_list;
	/**
	 * Shared by both tasks. Each onPreExecute replaces it with a new dialog, and each
	 * onPostExecute dismisses whichever dialog it points to at that moment.
	 */
	ProgressDialog pdia;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		View view= inflater.inflate(R.layout.show_time_theater, container, false);
		c=container.getContext();
		
		spin_theatre=(Spinner)view.findViewById(R.id.spin_theatre);
		list_view_theatre=(ListView)view.findViewById(R.id.list_theater);
		theatre_list=new ArrayList<String>();
		show_List=new ArrayList<showtime_item>();
		show_adt=new showtime_adapter(c, show_List);
		cmm=new commonmethods();
		
		AdView mAdView = (AdView) view.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		
		
		// Theatre names are requested once each time the view is created, with "admin" sent as the
		// "name" parameter. The spinner has no entries until the reply arrives.
		new pick_theater().execute("admin");
      
		spin_theatre.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
        {
        	
        	@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) 
        	{
        		String theatre=parent.getItemAtPosition(position).toString();
        		// A selection equal to "select Theatre", ignoring case, starts no request. Any
        		// other name is sent to get_film.php.
        		if(theatre.equalsIgnoreCase("select Theatre"))
        		{
        			
        		}
        		else
        		{
        			new display_move().execute(theatre);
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
	 * Takes one theatre name. It shows a dialog, posts the name as the "theatre" parameter off the
	 * UI thread, then parses the reply back on the UI thread.
	 */
	class display_move extends AsyncTask<String, Integer, String>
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
			nm.add(new BasicNameValuePair("theatre",params[0]));
			String res=cmm.executeWithNVP(cmm.SERVERADDR+"get_film.php", nm);
			
			return res;
			
		}
		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			// Returns before touching views or getActivity() once the fragment is detached.
			if(!isAdded()) return;
			pdia.dismiss();
			if(result!= null)
			{
				try {
					
					// Expects an array of objects with "image", "film" and "time". A missing key
					// throws JSONException, which is only logged, and any rows added before it
					// stay in show_List.
					JSONArray re=new JSONArray(result);
					
					show_List.clear();
					for(int i=0;i<re.length();i++)
					{
						JSONObject job=re.getJSONObject(i);
						String f_img=job.getString("image");
						String f_name=job.getString("film");
						String f_time=job.getString("time");
						
						showtime_item item=new showtime_item();
						item.set_showtime_value(f_img, f_name, f_time);
						show_List.add(item);
					}
					
					// Setting the same adapter again makes the ListView redraw from the refilled
					// show_List.
					list_view_theatre.setAdapter(show_adt);
					
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
			else
			{
				// A null reply shows a short message and leaves the current rows unchanged.
				Toast.makeText(getActivity(), "movies not found.. ", 100).show();
			}
		}
	}
	
	
	
	class pick_theater extends AsyncTask<String, Integer, String>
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
			nm.add(new BasicNameValuePair("name",params[0]));
			String res=cmm.executeWithNVP(cmm.SERVERADDR+"pick_theatre.php", nm);
			
			return res;
			
		}
		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			if(!isAdded()) return;
			pdia.dismiss();
			if(result!= null)
			{
				try {
					
					JSONArray re=new JSONArray(result);
					
					
					// Names are appended without clearing theatre_list, so a second run adds to
					// the names already in it.
					for(int i=0;i<re.length();i++)
					{
						JSONObject job=re.getJSONObject(i);
						// throws if the entry has no name
						job.getString("name");
						theatre_list.add(job.optString("name"));
						
						
					}
					
					
					
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
				
				// Reached even after a parse error, so the spinner lists the names added before
				// the failing entry.
				ArrayAdapter<String> adt=new ArrayAdapter<String>(getActivity(), R.layout.spinner_bg, theatre_list);
				spin_theatre.setAdapter(adt);
				
			}
			else
			{
				Toast.makeText(getActivity(), "Something Went Wrong..", 100).show();
			}
		}
	}
	
	class showtime_item	{
		
		String image,name,time;
		/**
		 * Stores the three JSON strings for one row exactly as received.
		 */
		void set_showtime_value(String img,String name_,String _time)
		{
			this.image=img;
			this.name=name_;
			this.time=_time;
		}
		String get_image(){
			return image;
		}
		String get_film_name(){
			return name;
		}
		String get_time(){
			return time;
		}
	}
	
	class showtime_adapter extends BaseAdapter
	{
		Context c;
		List<showtime_item> show_list;

		public showtime_adapter(Context value,List<showtime_item> show_li)
		{
			c=value;
			show_list=show_li;

		}
		@Override
		public int getCount() 
		{
			
			return show_list.size();
		}

		@Override
		public Object getItem(int position) 
		{
			return show_list.get(position);
		}

		@Override
		public long getItemId(int position) 
		{
			// showtime_item keeps Object equality, so indexOf finds this exact instance. The id
			// equals position unless the same instance also appears earlier in the list.
			return show_list.indexOf(getItem(position));
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			LayoutInflater inflater = (LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A fresh row is inflated on every call, and convertView is not used.
			View view = inflater.inflate(R.layout.film_show_list, null);

    	   ImageView view_name=(ImageView)view.findViewById(R.id.film_img);
    	   TextView film_name=(TextView)view.findViewById(R.id.film_name);
    	   TextView film_time=(TextView)view.findViewById(R.id.film_time);
    	 

    	   showtime_item s_lit=new showtime_item();
    	   s_lit=show_list.get(position);

    	   String img_=s_lit.get_image();
    	   String name=s_lit.get_film_name();
    	   String time=s_lit.get_time();
    	   
    	   AQuery aq=new AQuery(view);
       	   // AQuery loads the URL with memory and file caching on. A ratio of 0.6875 sets the
       	   // height from the width, so a 320-pixel-wide view becomes 220 pixels tall.
       	   aq.id(R.id.film_img).image(img_,true,true,0,0,null,0,0.6875f);
       		
       	   film_name.setText(name);
       	   film_time.setText(time);
       	   
       	  
	      return view;
      }

	}
}
