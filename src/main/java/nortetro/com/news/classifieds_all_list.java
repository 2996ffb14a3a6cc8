/*
 * Shows a paged list of all classifieds together with a banner ad. When the view is created it
 * immediately runs classified_all, which posts the fixed value "mode", replaces list with the
 * parsed JSON array and shows it through adapter_classified. Reaching the end of the list after a
 * touch scroll runs classified_all_update with last_id; that task appends the next page and
 * restores the scroll position. isloading is set while either task runs, which stops a second page
 * request from starting, and last_id carries the paging cursor from one response to the next
 * request.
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

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class classifieds_all_list extends Fragment {
	
	 ListView  classi_list_view;
	 List<classified_item> list;
	 adapter_classified C_adpt ;
	 commonmethods cmm;
	
      String mode;

	 ProgressDialog pdia ;
	 Context context;
	 Parcelable state;
	 
	 Boolean userScrolled = false;		

		SharedPreferences sharedpreferences;
	    String mypreference = "mypref";
	  
	    String status = "statuskey";
	    String statusadmob = "statuskeyadmob";
	    String Status="classifieds_all_list";
	    
	   /**
	    * Paging cursor holding the id of the last item in the latest response; it stays empty
	    * until the first load finishes.
	    */
	   String last_id="";
	   private boolean isloading = false;	 
		
	   
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	Bundle savedInstanceState){
	View view = inflater.inflate(R.layout.classifieds_all, container, false);
	 context = container.getContext();
	 cmm=new commonmethods();
	 sharedpreferences = context.getSharedPreferences(mypreference,Context.MODE_PRIVATE);
	 SharedPreferences.Editor editor = sharedpreferences.edit();
	 editor.putString(status,Status);
	 editor.putString(statusadmob,"showed");
	 editor.commit();
	 
	 // Builds an ad request with default options and loads it into the layout's adView.
	 AdView mAdView = (AdView) view.findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    mAdView .loadAd(adRequest);
	 list= new ArrayList<classified_item>();
	 C_adpt= new adapter_classified(list, context);

	 classi_list_view = (ListView)view.findViewById(R.id.classi_all);
	

	
	 // Starts the first load at once, without a connectivity check.
	 new classified_all().execute("mode");
	 
	 classi_list_view.setOnScrollListener(new AbsListView.OnScrollListener() {
		
		@SuppressWarnings("deprecation")
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if(scrollState == SCROLL_STATE_TOUCH_SCROLL)
			  {
				userScrolled = true;
				// Saves the list position when a touch scroll begins, so classified_all_update can
				// restore it after it sets the adapter again.
				state = classi_list_view.onSaveInstanceState();
				
			  }
			
		}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
				int totalItemCount) {
			// load the next page once the user has scrolled to the end of the list
			if(userScrolled && !isloading && firstVisibleItem+visibleItemCount==totalItemCount){
				userScrolled=false;
					// The page request sends the literal "name" as its name value together with
					// the cursor. For example, after a page ending at id 38 it sends last_id=38.
					new classified_all_update().execute("name",last_id);
			}
			
			
		}
	});
	 
	
	 return view ;
	 
	}

	class classified_all extends AsyncTask<String, Integer, String>
	  {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				isloading = true;
				
				pdia = new ProgressDialog(context);
				pdia.setMessage("Loading....");
				pdia.show();
			}
	
			 
		@Override
		protected String doInBackground(String... name) {
		ArrayList<NameValuePair> nm = new ArrayList<NameValuePair>();
		nm.add(new BasicNameValuePair("name", name[0]));
		return cmm.executeWithNVP(cmm.SERVERADDR+"classified_all.php", nm);

			}

		@Override
		protected void onPostExecute(String result) {
		super.onPostExecute(result);
		isloading = false;
		// isloading is already reset here; if the fragment has been detached, the dialog and views
		// are left untouched.
		if(!isAdded()) return;
		pdia.dismiss();

		// On a null result the dialog is dismissed and the list stays as it was, with no message.
		if(result!=null)
		{
		              
		try {

			JSONArray re =new JSONArray(result);
			// Runs only after the response parses as a JSON array, so a response that cannot be
			// parsed keeps the previous items.
			list.clear();
			for(int i = 0 ;i<re.length();i++)
			{
						JSONObject json = re.getJSONObject(i);

						String mobile_name = json.getString("title");
						String mobile_locat = json.getString("location").trim();
						String mobile_date = json.getString("date");
						String mobile_image = json.getString("photo");
						String add_mark=json.getString("book_mark");
						String discript=json.getString("description");
						String no=json.getString("no");
						String email=json.getString("email");
						// Overwritten for each item, so after the loop it holds the id of the last
						// array element, which is the cursor for the next page.
						last_id=json.getString("id");
						String prize=json.getString("price");
						String panchayath=json.getString("panchayath");


									classified_item k_item = new classified_item();
								
								
									k_item.set_classi_item(mobile_image, mobile_name, mobile_locat, mobile_date,last_id,add_mark,discript,no,email,prize,panchayath);
									
									list.add(k_item);
						
						
								
						}
	  			
				} catch (Exception e) {
						// A missing key ends the loop; items added before it stay in list and are
						// still shown.
						e.printStackTrace();
						}
						classi_list_view.setAdapter(C_adpt);
			
				
			}
			}
	  	}
	
	class classified_all_update extends AsyncTask<String, Integer, String>
  {

@Override
protected void onPreExecute() {
super.onPreExecute();
// No dialog is shown for page loads; the flag alone blocks further scroll requests until the reply
// arrives.
isloading = true;
}

@Override
protected String doInBackground(String... name) {
ArrayList<NameValuePair> nm = new ArrayList<NameValuePair>();
nm.add(new BasicNameValuePair("name", name[0]));
nm.add(new BasicNameValuePair("last_id", name[1]));
return cmm.executeWithNVP(cmm.SERVERADDR+"classified_all_update.php", nm);

	}

@Override
protected void onPostExecute(String result) {
super.onPostExecute(result);
isloading = false;


// On a null result nothing is appended, and the adapter and scroll position are left as they are.
if(result!=null)
{
              
try {

	JSONArray re =new JSONArray(result);
	
	for(int i = 0 ;i<re.length();i++)
	{
				JSONObject json = re.getJSONObject(i);

				String mobile_name = json.getString("title");
				String mobile_locat = json.getString("location").trim();
				String mobile_date = json.getString("date");
				String mobile_image = json.getString("photo");
				String add_mark=json.getString("book_mark");
				String discript=json.getString("description");
				String no=json.getString("no");
				String email=json.getString("email");
				last_id=json.getString("id");
				String prize=json.getString("price");
				String panchayath=json.getString("panchayath");


								classified_item k_item = new classified_item();
							
								k_item.set_classi_item(mobile_image, mobile_name, mobile_locat, mobile_date,last_id,add_mark,discript,no,email,prize,panchayath);
								list.add(k_item);
					
					
							
						}
					
			} catch (Exception e) {
			e.printStackTrace();
			}
			classi_list_view.setAdapter(C_adpt);
			// Setting the adapter again puts the list back at its start, so the position saved at
			// the touch scroll is restored.
			classi_list_view.onRestoreInstanceState(state);	
			
			}
			
				
	}

 	}
}
