/*
 * Lists real-estate classified entries for a spinner-chosen mode and loads more as the user
 * scrolls to the bottom. Creating the view stores this fragment's name and a "showed" flag in
 * "mypref"; each spinner selection, when a connected network is reported, runs real_list, which
 * replaces the list with the first batch from classified_real_estate.php. The scroll listener then
 * runs real_list_update with the same mode and last_id, the id of the final row received so far,
 * and that task appends the next batch from classified_real_estate_update.php. The isloading flag,
 * set in each task's onPreExecute and cleared in onPostExecute, stops onScroll from starting
 * another page while one is in flight.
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
public class classi_real_estate extends Fragment{
	List<classified_item> list;
	ListView real_list;
	adapter_classified C_adpt;
	String selectedMode;
	commonmethods cmm;
	Context context;
	Spinner spin;
	ProgressDialog pdia;
	/**
	 * Set only by a finger-driven scroll and cleared when a page load fires, so layout changes
	 * alone never trigger a load.
	 */
	Boolean userScrolled =false;
	/**
	 * Id of the last entry parsed from any reply; sent as last_id to request the entries after it.
	 */
	String last_id="";
	/**
	 * True from a task's onPreExecute until its onPostExecute; onScroll starts no page load while
	 * it is set.
	 */
	private boolean isloading=false;
	/**
	 * ListView position saved when the user starts dragging and reapplied after appended rows are
	 * shown.
	 */
	Parcelable state;
	
	SharedPreferences sharedpreferences;
	String mypreference = "mypref";
	String status="statuskey";
	String statusadmob="statuskeyadmob";
	String Status="classi_real_estate";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.classi_real_estate, container, false);
		
		context = container.getContext();
		real_list = (ListView) view.findViewById(R.id.real_list);
		spin = (Spinner) view.findViewById(R.id.spin);
		cmm= new commonmethods();
		sharedpreferences = context.getSharedPreferences(mypreference,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedpreferences.edit();
		editor.putString(statusadmob, "showed");
		editor.putString(status,Status);
		editor.commit();
		// Backing data for C_adpt; both tasks fill this same object, so the adapter always sees
		// the current rows.
		list = new ArrayList<classified_item>();
		C_adpt =new adapter_classified(list, context);
		
		
		String[] modes = getResources().getStringArray(R.array.mode);
		ArrayAdapter<String> adpt = new ArrayAdapter<String>(getActivity(), R.layout.spin_design,
				modes);
		spin.setAdapter(adpt);
		
		spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				selectedMode = parent.getItemAtPosition(position).toString();

				// getActiveNetworkInfo returns null when no network is active, hence the null
				// check before isConnected.
				ConnectivityManager cm = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo networkInfo = cm.getActiveNetworkInfo();

				if (networkInfo != null && networkInfo.isConnected()) {

					// Each of the three modes sends its own string as the "name" parameter; the
					// spinner also reports its initial selection, so the first mode loads without
					// user action.
					if (selectedMode.equalsIgnoreCase("mode")) {
						
						new real_list().execute("mode");
						
					} else if (selectedMode.equalsIgnoreCase("for sale")) {
						
						new real_list().execute("for sale");
						
						
					} else if (selectedMode.equalsIgnoreCase("wanted")) {
						
						new real_list().execute("wanted");
						
					}
						
					
				} else {
					// Without a connection nothing is requested and the list keeps what it showed
					// before.
					Toast.makeText(getActivity(), "No Network connection",
							100).show();
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		
		real_list.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
				// The position is captured here because setAdapter in real_list_update returns the
				// list to the top.
				if(scrollState==AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL){
					userScrolled=true;
					state=real_list.onSaveInstanceState();
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
				// user reached the end of the list: request entries after last_id
				if(userScrolled && !isloading && (firstVisibleItem+visibleItemCount==totalItemCount)){
					// Cleared before starting so later onScroll calls in the same fling queue
					// nothing; another touch scroll is needed for the next page. Example:
					// firstVisibleItem 12 plus visibleItemCount 8 equals totalItemCount 20, so the
					// last row is on screen and a page is requested.
					userScrolled=false;
										
				// selectedMode holds the last spinner choice, so the next page continues the same
				// category.
				if (selectedMode.equalsIgnoreCase("mode")) {
					
					new real_list_update().execute("mode", last_id);
					
				} else if (selectedMode.equalsIgnoreCase("for sale")) {
					
					new real_list_update().execute("for sale", last_id);
					
					
				} else if (selectedMode.equalsIgnoreCase("wanted")) {
					
					new real_list_update().execute("wanted", last_id);
					
				}
					

				}
				
				
			}
		});
		
		return view;
	}
	
	/**
	 * Loads the first batch for mode params[0], replacing any rows already shown.
	 */
	class real_list extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Set before the dialog appears so scroll events cannot start a page load during this
			// request.
			isloading = true;
			pdia = new ProgressDialog(context);
			pdia.setMessage("Loading....");
			pdia.show();
		}

		@Override
		protected String doInBackground(String... params) {

			ArrayList<NameValuePair> nm = new ArrayList<NameValuePair>();
			nm.add(new BasicNameValuePair("name", params[0]));

			return cmm.executeWithNVP(
					cmm.SERVERADDR + "classified_real_estate.php", nm);

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Reset before the isAdded check so the flag is cleared even when the fragment is
			// gone.
			isloading = false;
			if(!isAdded()) return;
			pdia.dismiss();
			// A null reply skips parsing and the adapter is not reset, so the ListView keeps its
			// earlier contents.
			if(result!=null){
			
			try {
				JSONArray re = new JSONArray(result);
				String mobile_name, mobile_locat, mobile_date,
				mobile_image,add_mark,discript,no,email,prize,panchayath;
				// Cleared only after the reply parses as an array, so a malformed reply keeps the
				// previous rows; a missing key in an element stops the loop with earlier rows
				// kept.
				list.clear();
				for (int i = 0; i < re.length(); i++) {

					JSONObject json = re.getJSONObject(i);
					
					mobile_name = json.getString("title");
					mobile_locat=json.getString("location").trim();
					mobile_date=json.getString("date");
					mobile_image=json.getString("photo");
					add_mark= json.getString("book_mark");
					discript=json.getString("description");
					no=json.getString("no");
					email=json.getString("email");
					// Every row overwrites last_id, so it ends as the id of the final element and
					// becomes the starting point of the next page; an empty array leaves its
					// previous value.
					last_id= json.getString("id");
					prize=json.getString("price");
					panchayath=json.getString("panchayath");
					
					if(add_mark.equalsIgnoreCase("mark")){
											
					}
					else {
						
						
					}
					
					classified_item k_item = new classified_item();
					k_item.set_classi_item(mobile_image, mobile_name, mobile_locat, mobile_date,
							last_id,add_mark,discript,no,email,prize,panchayath);
					list.add(k_item);
					

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			real_list.setAdapter(C_adpt);
		}
		
	}

	}
	
	
	
	/**
	 * Fetches the page after params[1] for mode params[0] and appends it, without a progress
	 * dialog.
	 */
	class real_list_update extends AsyncTask<String, Integer, String>{
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			isloading = true;
			
		}

		@Override
		protected String doInBackground(String... params) {
			
			ArrayList<NameValuePair> nm =new ArrayList<NameValuePair>();
			nm.add(new BasicNameValuePair("name",params[0]));
			// params[1] is the last_id value read when the scroll fired, not read again on the
			// worker thread.
			nm.add(new BasicNameValuePair("last_id", params[1]));
			
			return cmm.executeWithNVP(cmm.SERVERADDR +"classified_real_estate_update.php", nm);
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			isloading = false;

			
			try {
				JSONArray re = new JSONArray(result);
				String mobile_name, mobile_locat, mobile_date,
				mobile_image,add_mark,discript,no,email,prize,panchayath;
				// No clear() here: new rows follow those already in the list, and last_id advances
				// to the id of the new final row.
				for (int i = 0; i < re.length(); i++) {

					JSONObject json = re.getJSONObject(i);
					
					mobile_name = json.getString("title");
					mobile_locat=json.getString("location").trim();
					mobile_date=json.getString("date");
					mobile_image=json.getString("photo");
					add_mark= json.getString("book_mark");
					discript=json.getString("description");
					no=json.getString("no");
					email=json.getString("email");
					last_id= json.getString("id");
					prize=json.getString("price");
					panchayath=json.getString("panchayath");
					
					if(add_mark.equalsIgnoreCase("mark")){
											
					}
					else {
						
						
					}
					
					classified_item k_item = new classified_item();
					k_item.set_classi_item(mobile_image, mobile_name, mobile_locat, mobile_date,
							last_id,add_mark,discript,no,email,prize,panchayath);
					list.add(k_item);
					

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			
			
			// setAdapter rebuilds the ListView at the top, so the state saved at the start of the
			// drag is restored right after to keep the user near their place.
			real_list.setAdapter(C_adpt);
			real_list.onRestoreInstanceState(state);
			
				
		}
	}

}
