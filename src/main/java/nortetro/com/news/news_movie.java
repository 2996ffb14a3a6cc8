/*
 * Shows a news list loaded as JSON from a server, starting the first load only when the device
 * reports a connected network. show_move_news fetches the first page and update_move_Scroll
 * fetches each next page by sending the id of the last item received. Both append to news_list,
 * which the adapter wraps, and then rebind the adapter. The scroll listener attached in
 * onCreateView starts a page request when a drag reaches the last row, saving the list position at
 * that moment so it can be restored after rebinding. EndlessScrollListener holds a separate,
 * threshold-based paging rule that checks connectivity before each load.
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
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class news_movie extends Fragment 
{
	ListView movies_news_grid;
	Context c;
	Kannur_news_Adapter news_adapter;
	ProgressDialog pdia;
	/**
	 * Saved just before a page request starts, then restored once the page is appended.
	 */
	Parcelable state;
	SharedPreferences sharedpreferences;
	String statusadmob = "statuskeyadmob";
	String mypreference = "mypref";
	String status = "statuskey";
	commonmethods cmm;
	List<kannur_news_item> news_list;
	String last_id;
	/**
	 * Set by a finger drag and cleared when a page request starts, so one drag fires at most one
	 * request.
	 */
	Boolean userScrolled=false;
	/**
	 * True from a task's onPreExecute to its onPostExecute, all on the UI thread; the scroll
	 * listener skips loading while it is set.
	 */
	boolean isloading = false;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		View view = inflater.inflate(R.layout.news_movie, container, false);
		 c = container.getContext();
		 movies_news_grid=(ListView)view.findViewById(R.id.movies_news_grid);
		 cmm=new commonmethods();
		    news_list = new ArrayList<kannur_news_item>();
			// The adapter wraps news_list, so rows added later appear after the adapter is
			// rebound.
			news_adapter = new Kannur_news_Adapter(news_list, c);
	  		ConnectivityManager cm = (ConnectivityManager)c.getSystemService(Context.CONNECTIVITY_SERVICE);
    		// A null result means no active network, so both checks are needed before the first
    		// load; otherwise only a toast is shown.
    		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
	        if (networkInfo != null && networkInfo.isConnected()) 
    	    {
    		 new show_move_news().execute("name");
    	    }
	     	else
	        {
	        	 Toast.makeText(getActivity(), "No Network connection", 100).show(); 
	        }

			sharedpreferences = c.getSharedPreferences(mypreference,
        			Context.MODE_PRIVATE);
 			SharedPreferences.Editor editor = sharedpreferences.edit();
        	// Stores this screen's tag under the status key and "showed" under the ad key;
        	// commit() writes synchronously.
        	editor.putString(status, "news_movie");
        	editor.putString(statusadmob, "showed");
          	editor.commit();

        	 AdView mAdView = (AdView) view.findViewById(R.id.adView);
             AdRequest adRequest = new AdRequest.Builder().build();
             mAdView.loadAd(adRequest);

        	
        	
        	
        	
        	 movies_news_grid.setOnScrollListener(new AbsListView.OnScrollListener() {
					
					@Override
					public void onScrollStateChanged(AbsListView view, int scrollState) {
						
						 // Only a finger drag arms loading; fling and idle states leave
						 // userScrolled unchanged.
						 if(scrollState ==AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
				            {
				                userScrolled = true;
				            }
					}
					
					@SuppressWarnings("static-access")
					@Override
					public void onScroll(AbsListView view, int firstVisibleItem,
							int visibleItemCount, int totalItemCount) {
						
						// True when the last row is visible, e.g. first 5 + visible 5 == total 10,
						// after a drag and while no task runs.
						if(userScrolled && !isloading && (firstVisibleItem + visibleItemCount==totalItemCount))
				        {
				            userScrolled= false;
				            // Captured at the moment the request starts rather than when the drag
				            // began, so the restored position matches where the user stopped.
				            state = movies_news_grid.onSaveInstanceState();
				            new update_move_Scroll().execute(last_id); 
				        }
						
						
					}
				});
		 
		return view;

	}
	/**
	 * Paging rule that starts a load once the user is within visibleThreshold rows of the end, and
	 * treats a load as finished when the item count grows.
	 */
	public class EndlessScrollListener implements AbsListView.OnScrollListener 
	{

	    /**
	     * Number of rows before the end at which the next load starts; 5 unless the one-argument
	     * constructor sets it.
	     */
	    private int visibleThreshold = 5;
	    /**
	     * Counts finished loads; it goes up each time the item count grows past previousTotal.
	     */
	    private int currentPage = 0;
	    private int previousTotal = 0;
	    /**
	     * Starts true, so the first growth in item count, from the initial page, is taken as a
	     * finished load.
	     */
	    private boolean loading = true;

	    public EndlessScrollListener() 
	    {
	    }
	    public EndlessScrollListener(int visibleThreshold) 
	    {
	        this.visibleThreshold = visibleThreshold;
	    }

	    public void onScroll(AbsListView view, int firstVisibleItem,
	            int visibleItemCount, int totalItemCount) 
	    {
	        if (loading) 
	        {
	            // A load counts as finished only when totalItemCount grows; if a request adds no
	            // rows, loading stays true and no further load starts.
	            if (totalItemCount > previousTotal) 
	            {
	                loading = false;
	                previousTotal = totalItemCount;
	                currentPage++;
	            }
	        }
	        // With threshold 5, total 20, visible 6 and first 9, the check is 20 - 6 = 14 <= 9 + 5
	        // = 14, so the next page loads.
	        if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold))
	        {
	 			// Uses the fragment's context to check connectivity; with no connected network
	 			// nothing is requested and loading stays false, so the check repeats on later
	 			// scroll events.
	 			ConnectivityManager cm = (ConnectivityManager)c.getSystemService(Context.CONNECTIVITY_SERVICE);
	    		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		        if (networkInfo != null && networkInfo.isConnected()) 
	    	    {
		        	new update_move_Scroll().execute(last_id);
		 	         // Set so no second request starts until the item count grows.
		 	         loading = true;

	    	    }

	        }
	    }
	    /**
	     * Scroll state changes are ignored; only positions decide when to load.
	     */
	    @Override
	    public void onScrollStateChanged(AbsListView view, int scrollState) 
	    {

	    }
	}
	
	/**
	 * Fetches the first page behind a progress dialog and binds the adapter once it is parsed.
	 */
	class show_move_news extends AsyncTask<String, Integer, String>
	{
		
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			isloading = true;
			pdia = new ProgressDialog(c);
			pdia.setMessage("Loading....");
			pdia.show();
		}

		@Override
		protected String doInBackground(String... params) 
		{
			List<NameValuePair> nm = new ArrayList<NameValuePair>();
			nm.add(new BasicNameValuePair("name", params[0]));

			// Runs on a worker thread; the body it returns goes to onPostExecute on the UI thread.
			return cmm.executeWithNVP(cmm.SERVERADDR + "film_news.php", nm);
		}

		@Override
		protected void onPostExecute(String result) 
		{
			super.onPostExecute(result);
			// Cleared before the attach check so the flag is reset even if the response is
			// dropped.
			isloading = false;
			if (!isAdded()) return;
			pdia.dismiss();
			// A null body is reported with a toast, and the adapter is left unbound.
			if(result!=null)
			{
				try
				{
					JSONArray re = new JSONArray(result);
                 	for (int i = 0; i < re.length(); i++)
                    {
                  		JSONObject json = re.getJSONObject(i);
                   		String news_image = json.getString("image");
                   		String news_category = json.getString("category");
                  		String news_name = json.getString("title");
                  		String news_description = json.getString("description").trim();
                  		String news_date = json.getString("date");
                	    String spit_dt = news_date;
                        // Keeps the text before the first space and reverses its dash-separated
                        // fields, so YYYY-MM-DD hh:mm:ss becomes DD-MM-YYYY.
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
                	    // Overwritten per row, so after the loop it holds the last row's id, used
                	    // by the next page request.
                	    last_id = json.getString("id");
                  		row.set_news_value(news_image, news_name,date1, news_category,news_description,last_id);
                  		news_list.add(row);
                    }
				}
				catch (JSONException e) 
				{
					// A JSON error ends the loop; rows parsed before it stay and are bound below.
					e.printStackTrace();
				}
				movies_news_grid.setAdapter(news_adapter);
			}
			else
			{
				Toast.makeText(getActivity(), "Sorry something went wrong", 100).show();
			}
		}
	}
	/**
	 * Loads the page after last_id and appends it to news_list, with no dialog.
	 */
	class update_move_Scroll extends AsyncTask<String, Integer, String>
	{
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			isloading = true;

		}

		@Override
		protected String doInBackground(String... params) 
		{
			List<NameValuePair> nm = new ArrayList<NameValuePair>();
            // params[0] is last_id as it was when the scroll listener started the task.
            nm.add(new BasicNameValuePair("last_id",params[0]));
           return cmm.executeWithNVP(cmm.SERVERADDR + "filmnews_update.php", nm);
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
                	// Unlike the first load, the description is not trimmed.
                	String news_description = json.getString("description");
                    last_id = json.getString("id");
                	kannur_news_item row = new kannur_news_item();
                	row.set_news_value(news_image, news_name,date1, news_category,news_description,last_id);
                	news_list.add(row);
                }

			}
			catch (Exception e) 
			{
				// Any failure, such as a body that is not a JSON array or a malformed date, ends
				// parsing; earlier rows stay in the list.
				e.printStackTrace();
			}	
			// Rebinding moves the list to the top, so the position saved when the request started
			// is restored next.
			movies_news_grid.setAdapter(news_adapter);
			movies_news_grid.onRestoreInstanceState(state);

		}
	}
	
}
