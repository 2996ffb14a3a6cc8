/*
 * Shows a scrollable list of news items fetched as JSON from a server, and loads more items when
 * the user drags the list to its end. The first page comes from show_full_news, which posts a
 * fixed name parameter. Each later page comes from update_Scroll, which posts the id of the last
 * item received so far. Both tasks append rows to news_list, the same list the adapter wraps, and
 * then rebind the adapter. The isloading flag is set in each task's onPreExecute and cleared in
 * onPostExecute, so the scroll listener cannot start a request while another is running.
 */
package nortetro.com.news;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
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
public class news_AllNews extends Fragment 
{
	ListView all_news_grid;
	Context c;
	Kannur_news_Adapter news_adapter;
	ProgressDialog pdia;
	/**
	 * List position captured when a touch scroll starts; it is restored after a page is appended,
	 * because rebinding the adapter moves the list back to the top.
	 */
	Parcelable state;
	SharedPreferences sharedpreferences;
	String mypreference = "mypref";
	String status = "statuskey";
	commonmethods cmm;
	String statusadmob = "statuskeyadmob";
	String Status = "news_AllNews";
	/**
	 * Set only when a drag begins and cleared as soon as a page request starts, so one drag past
	 * the end fires at most one request.
	 */
	Boolean userScrolled=false;
	/**
	 * True from a task's onPreExecute until its onPostExecute. Both run on the UI thread, as does
	 * the scroll listener that reads this flag.
	 */
	boolean isloading = false;

	List<kannur_news_item> news_list;
	/**
	 * last_id holds the id of the most recently appended item and is the cursor sent with the next
	 * page request. news_image and news_category are overwritten for each row.
	 */
	String news_image, news_category,last_id;	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		 View  view = inflater.inflate(R.layout.news_allnews, container, false);
		 c = container.getContext();
		 all_news_grid=(ListView)view.findViewById(R.id.all_news_grid);
		 cmm=new commonmethods();
		 news_list = new ArrayList<kannur_news_item>();
		 // The adapter wraps news_list itself, so rows added later by either task appear once the
		 // adapter is rebound.
		 news_adapter = new Kannur_news_Adapter(news_list, c);
		 new show_full_news().execute("name");

			// Stores this screen's tag under the status key and "showed" under the ad key.
			// commit() writes both synchronously before the view is returned.
			sharedpreferences = c.getSharedPreferences(mypreference,
        			Context.MODE_PRIVATE);
 			SharedPreferences.Editor editor = sharedpreferences.edit();
        	editor.putString(status, Status);
        	editor.putString(statusadmob, "showed");  	 
          	editor.commit();
        	
        	 
        	 AdView mAdView = (AdView) view.findViewById(R.id.adView);
             AdRequest adRequest = new AdRequest.Builder().build();
             mAdView.loadAd(adRequest);
		 
		 all_news_grid.setOnScrollListener(new AbsListView.OnScrollListener() {
			 
				
				@Override
					public void onScrollStateChanged(AbsListView view, int scrollState) {
					 if(scrollState ==AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
			            {
			                userScrolled = true;
			                state=all_news_grid.onSaveInstanceState();
			            }
					}
					
				@Override
					public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
						// Fires when the last row is at least partly on screen, e.g. first 7 +
						// visible 3 == total 10. It fires only if a drag started and no request is
						// running.
						if(userScrolled && !isloading && (firstVisibleItem + visibleItemCount==totalItemCount))
				        {
				            userScrolled= false;
				            new update_Scroll().execute(last_id); 
				        }
				}
			});

		 
		return view;
	}
	
	class show_full_news extends AsyncTask<String, Integer, String>
	{
		
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			isloading = true;
			pdia = new ProgressDialog(c);
			pdia.setMessage("Processing....");
			pdia.show();
		}

		@Override
		protected String doInBackground(String... params) 
		{
			List<NameValuePair> nm = new ArrayList<NameValuePair>();
			nm.add(new BasicNameValuePair("name", params[0]));
		
 			// Runs on a worker thread; the response body it returns is handed to onPostExecute on
 			// the UI thread.
 			return cmm.executeWithNVP(cmm.SERVERADDR + "news_all.php", nm);
		}

		@Override
		protected void onPostExecute(String result) 
		{
			super.onPostExecute(result);
			// Cleared before the attach check, so the flag is reset even when the response is
			// dropped.
			isloading = false;
			// If the fragment is no longer attached, the response is dropped without touching any
			// views.
			if(!isAdded()) return;
			pdia.dismiss();
			try
			{
				JSONArray re = new JSONArray(result);
                for (int i = 0; i < re.length(); i++)
                {
                	JSONObject json = re.getJSONObject(i);

                  	news_image = json.getString("image");
                	news_category = json.getString("category");
                   	String news_name = json.getString("title");
                	String news_description = json.getString("description").trim();
                	String news_date = json.getString("date");
                    String spit_dt = news_date;
                    // Keeps the part before the first space and reverses its dash-separated
                    // fields, so a date shaped like YYYY-MM-DD hh:mm:ss becomes DD-MM-YYYY. A date
                    // with no space, or with fewer than three dash fields, throws and ends the
                    // loop.
                    String[] parts = spit_dt.split(" ");
                    String part1 = parts[0]; 
                    String s = parts[1]; 
                    spit_dt= part1;
             	    String[] parts_ = spit_dt.split("-"); 
                    String d1 = parts_[0]; 
                    String d2 = parts_[1]; 
                    String d3 = parts_[2]; 
                    String date1= d3 +"-"+d2+"-"+ d1;
                	kannur_news_item row = new kannur_news_item();
            	    // Overwritten for each row, so after the loop it holds the last row's id,
            	    // which the next page request sends.
            	    last_id = json.getString("id");

                	row.set_news_value(news_image, news_name,date1, news_category,news_description,last_id);
                	news_list.add(row);
                }
			}
			catch (Exception e) 
			{
				// Any failure, such as a malformed date or a body that is not a JSON array, ends
				// parsing. Rows already added stay in the list.
				e.printStackTrace();
				Toast.makeText(c, "Sorry something went wrong", 100).show();
			}
			// Bound even after a failure, so whatever rows were parsed are still shown.
			all_news_grid.setAdapter(news_adapter);
		}
	}
	
	/**
	 * Fetches the page that follows last_id and appends it to the same list, with no progress
	 * dialog.
	 */
	class update_Scroll extends AsyncTask<String, Integer, String>
	{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			isloading = true;
		}
		@Override
		protected String doInBackground(String... params) {
			List<NameValuePair> nm = new ArrayList<NameValuePair>();
            // params[0] is the last_id value at the moment the scroll listener started the task.
            nm.add(new BasicNameValuePair("last_id",params[0]));
           return cmm.executeWithNVP(cmm.SERVERADDR + "news_all_update.php", nm);
		}
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			isloading = false;
			try
			{
				JSONArray re = new JSONArray(result);
                for (int i = 0; i < re.length(); i++)
                {
                	JSONObject json = re.getJSONObject(i);
                 	String news_image = json.getString("image");
                	String news_category = json.getString("category");

                	String news_date = json.getString("date");
                	String spit_dt = news_date;
	                String[] parts = spit_dt.split(" ");
	                String part1 = parts[0]; 
	                String s = parts[1]; 
	                spit_dt= part1;
	         	    String[] parts_ = spit_dt.split("-"); 
	                String d1 = parts_[0]; 
	                String d2 = parts_[1]; 
	                String d3 = parts_[2]; 
	                String date1= d3 +"-"+d2+"-"+ d1;

                	String news_name = json.getString("title");
                	// The description is not trimmed here, unlike in the first load.
                	String news_description = json.getString("description");
                    last_id = json.getString("id");


                	kannur_news_item row = new kannur_news_item();
                	row.set_news_value(news_image, news_name,date1, news_category,news_description,last_id);
                	news_list.add(row);
                }
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}	
			// setAdapter resets the list to the top, so the position saved when the drag began is
			// restored on the next line.
			all_news_grid.setAdapter(news_adapter);
			all_news_grid.onRestoreInstanceState(state);
		}
	}
	



}
