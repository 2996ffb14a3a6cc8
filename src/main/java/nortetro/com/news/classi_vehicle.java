/*
 * Shows a paged list of vehicle classifieds, filtered by the choice made in a spinner. Picking a
 * spinner entry while a network is connected runs vehicle_list. That task posts the choice to the
 * server, replaces list with the parsed JSON array and shows it through adapter_classified.
 * Reaching the end of the list after a touch scroll runs vehicle_list_update, which sends the same
 * choice plus last_id and appends the next page. The shared isloading flag stops a scroll page
 * request from starting while either task runs, and last_id carries the paging cursor from one
 * response to the next request.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class classi_vehicle extends Fragment {
	 Context context;
	 ListView  vehi_list;
	 List<classified_item> list;
	 adapter_classified C_adpt ;
	 Spinner spin ;
	 commonmethods cmm;
      String mode;

	 ProgressDialog pdia ;
	 Parcelable state;
	 
	 /**
	  * Set only when a touch scroll starts, so onScroll calls caused by layout or adapter changes
	  * cannot trigger paging; it is cleared as soon as a page is requested.
	  */
	 Boolean userScrolled = false;
	 /**
	  * Paging cursor holding the id of the last item parsed from the most recent response; it
	  * stays empty until the first load finishes.
	  */
	 String last_id="";
	 private boolean isloading = false;	 

		SharedPreferences sharedpreferences;
	    String mypreference = "mypref";
	  
	    String status = "statuskey";
	    String statusadmob = "statuskeyadmob";
	    String Status="classi_vehicle";

		
	
	    
	   
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	Bundle savedInstanceState){
	View view = inflater.inflate(R.layout.classi_vehicle, container, false);
	 context = container.getContext();
	 cmm=new commonmethods();
	 // Each time the view is created, this screen's name is stored under statuskey and "showed"
	 // under statusadmob in the private "mypref" preferences; commit writes them synchronously.
	 sharedpreferences = context.getSharedPreferences(mypreference,Context.MODE_PRIVATE);
	 SharedPreferences.Editor editor = sharedpreferences.edit();
	 editor.putString(status,Status);
	 editor.putString(statusadmob,"showed");
	 editor.commit();
	 
	 list= new ArrayList<classified_item>();
	 C_adpt= new adapter_classified(list, context);
	 spin =(Spinner) view.findViewById(R.id.spin);
	 vehi_list = (ListView)view.findViewById(R.id.vehi_list);

		
		 String str[]=getResources().getStringArray(R.array.mode);
		 ArrayAdapter<String> adpt = new ArrayAdapter<String>(getActivity(),R.layout.spin_design,str);
		 spin.setAdapter(adpt);
		 spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					mode= parent.getItemAtPosition(position).toString();
				
				 ConnectivityManager cm =  (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				  NetworkInfo networkInfo = cm.getActiveNetworkInfo();
				  if(networkInfo!=null && networkInfo.isConnected()==true)
				  {
					  
					  // Only these three labels start a fetch, compared ignoring case; any other
					  // spinner label leaves the list unchanged. The spinner also reports its
					  // initial selection, so the first load of the screen comes from here.
					  if(mode.equalsIgnoreCase("mode"))
						  new vehicle_list().execute("mode");
					  else if(mode.equalsIgnoreCase("for sale"))
						  new vehicle_list().execute("for sale");

					  else if(mode.equalsIgnoreCase("wanted"))
						  new vehicle_list().execute("wanted");

				  }
				else{
					Toast.makeText(getActivity(),"No Network connection", 100).show();
				}
			
				}
				
				
				@Override
				public void onNothingSelected(AdapterView<?> parent) {
					
				}
			});
		 
		 vehi_list.setOnScrollListener( new AbsListView.OnScrollListener() {
				
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					// Saves the list position when a touch scroll begins, so vehicle_list_update
					// can restore it after it sets the adapter again.
					if(scrollState == SCROLL_STATE_TOUCH_SCROLL)
					  {
						userScrolled = true;
						state = vehi_list.onSaveInstanceState();

					  }
					
				}
				
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
						int totalItemCount) {
					// load the next page once the user has scrolled to the end of the list
					if(userScrolled && !isloading && firstVisibleItem+visibleItemCount==totalItemCount){
						userScrolled=false;
						  // mode is the last spinner choice. For example, with "wanted" selected
						  // and last_id "38", the request sends name=wanted and last_id=38.
						  if(mode.equalsIgnoreCase("mode"))
							  new vehicle_list_update().execute("mode",last_id);
						  else if(mode.equalsIgnoreCase("for sale"))
							  new vehicle_list_update().execute("for sale",last_id);

						  else if(mode.equalsIgnoreCase("wanted"))
							  new vehicle_list_update().execute("wanted",last_id);

					}
					
					
				}

				
			});
	 
	
	 return view ;
	 
	}
	
	

	
	  /**
	   * Initial load for one mode: it shows a progress dialog, fetches in the background, then
	   * replaces the whole list.
	   */
	  class vehicle_list extends AsyncTask<String, Integer, String>
	  {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Set before the fetch so onScroll cannot start a page request while this load
				// runs.
				isloading = true;
				
				pdia = new ProgressDialog(context);
				pdia.setMessage("Loading....");
				pdia.show();
			}
			
	@Override
	protected String doInBackground(String... name) {
	ArrayList<NameValuePair> nm = new ArrayList<NameValuePair>();
	nm.add(new BasicNameValuePair("name", name[0]));
	return cmm.executeWithNVP(cmm.SERVERADDR+"vehicle_classified.php", nm);

		}

	@Override
	protected void onPostExecute(String result) {
	super.onPostExecute(result);
	isloading = false;
	// isloading is reset before this check, so paging is not left locked if the fragment has been
	// detached; once detached, the dialog and views are left untouched.
	if(!isAdded()) return;
	pdia.dismiss();
	if(result!=null)
	{
	              
	try {

		JSONArray re =new JSONArray(result);
		// Runs only after the response parses as a JSON array, so a response that cannot be parsed
		// keeps the previous items.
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
					// array element. For example, ids 40, 39 and 38 leave last_id as "38".
					last_id=json.getString("id");
					String prize=json.getString("price");
					String panchayath=json.getString("panchayath");
					

								classified_item k_item = new classified_item();
							
								k_item.set_classi_item(mobile_image, mobile_name, mobile_locat, mobile_date,last_id,add_mark,discript,no,email,prize,panchayath);
								list.add(k_item);
					
					
							
						}
	  			
				} catch (Exception e) {
				// A missing key ends the loop; items added before it stay in list and are still
				// shown below.
				e.printStackTrace();
				}
				// Setting the adapter again makes the list redraw from the current contents of
				// list.
				vehi_list.setAdapter(C_adpt);
		
			
			}
			
			else{
				// A null result from the request is reported to the user as a missing connection.
				Toast.makeText(getActivity(),"No Network connection", 100).show();
			}
			}
	  	}
			 
			  /**
			   * Next-page load: no progress dialog is shown, and new items are appended to list
			   * instead of replacing it.
			   */
			  class vehicle_list_update extends AsyncTask<String, Integer, String>
			  {

					@Override
					protected void onPreExecute() {
						super.onPreExecute();
						isloading = true;
						
					}
					
			@Override
			protected String doInBackground(String... name) {
			ArrayList<NameValuePair> nm = new ArrayList<NameValuePair>();
			nm.add(new BasicNameValuePair("name", name[0]));
			nm.add(new BasicNameValuePair("last_id", name[1]));
			return cmm.executeWithNVP(cmm.SERVERADDR+"vehicle_classified_update.php", nm);

				}

			@Override
			protected void onPostExecute(String result) {
			super.onPostExecute(result);
			isloading = false;
			
			try {

				// Parsing and item building match vehicle_list, except that the existing items are
				// kept.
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
						vehi_list.setAdapter(C_adpt);
						// Setting the adapter again puts the list back at its start, so the
						// position saved when the touch scroll began is restored here.
						vehi_list.onRestoreInstanceState(state);
							
							
			}

			 	}

	
}
