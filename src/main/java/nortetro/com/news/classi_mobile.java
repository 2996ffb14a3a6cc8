/*
 * Shows mobile and tablet classified ads in a ListView filtered by a spinner mode, with load-more
 * paging. On each spinner selection it checks for an active network, then runs mobile_tab_data for
 * "mode" or "for sale", which shows a progress dialog, clears the shared list and refills it,
 * while "wanted" just empties the list. A touch scroll that reaches the last row runs
 * update_mobile_tab_data with the mode and last_id, appending results and restoring the saved
 * scroll position. The isloading flag, shared by both tasks, stops a second load-more while one is
 * in flight.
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
public class classi_mobile extends Fragment{
	
	List<classified_item> list;
	ListView mobil_List;
	String selectedMode;
	adapter_classified C_adpt;
	ProgressDialog pdia;
	Spinner spin;
	/**
	 * Scroll position saved at the start of each touch scroll and restored after a page is
	 * appended.
	 */
	Parcelable state;
	 /**
	  * Set by a touch scroll and cleared when load-more fires, so one gesture sends at most one
	  * request.
	  */
	 Boolean userScrolled = false;
	 boolean isloading = false;
	 /**
	  * No initial value, so it stays null until a load has parsed at least one item.
	  */
	 String last_id;
	 SharedPreferences sharedpreferences;
		String mypreference = "mypref"; 
		String status="statuskey";
		String statusadmob="statuskeyadmob";
		String Status="classi_mobile";
		Context context;
		commonmethods cmm;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.classi_mobile, container, false);
		mobil_List=(ListView) view.findViewById(R.id.mobile_list);
		spin=(Spinner) view.findViewById(R.id.spin);
		context=container.getContext();
		cmm=new commonmethods();
		list=new ArrayList<classified_item>();
		// The adapter wraps list directly; clearing or adding to list shows up once the list is
		// rebound or notified.
		C_adpt=new adapter_classified(list, context);

		
		sharedpreferences = context.getSharedPreferences(mypreference, Context.MODE_PRIVATE); 
		SharedPreferences.Editor	editor = sharedpreferences.edit();
		editor.putString(status,Status);
		editor.putString(statusadmob, "showed");
		// Records this fragment's name under the status key and "showed" under the ad key every
		// time the view is built.
		editor.commit();
		
		String[] str = getResources().getStringArray(R.array.mode);
		 ArrayAdapter<String> adpt = new ArrayAdapter<String>(getActivity(), R.layout.spin_design,str);
		spin.setAdapter(adpt);
		
		spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				// The spinner also reports its initial item, so the first fetch runs without user
				// input.
				selectedMode=parent.getItemAtPosition(position).toString();
				//check wether n/w connection avilable
				ConnectivityManager cm =(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE); 
				// Null when there is no default network; this check runs on every selection but
				// not before load-more.
				NetworkInfo networkInfo = cm.getActiveNetworkInfo();
				if(networkInfo != null && networkInfo.isConnected()){
					if(selectedMode.equalsIgnoreCase("mode")){
						new mobile_tab_data().execute("mode");
					}else if(selectedMode.equalsIgnoreCase("for sale")){
						new mobile_tab_data().execute("for sale");
					}else if(selectedMode.equalsIgnoreCase("wanted")){
						// "wanted" makes no request; the adapter is notified so the old rows
						// disappear.
						list.clear();
						C_adpt.notifyDataSetChanged();
						Toast.makeText(getActivity(), "No item avilable", 100).show();
					}
				}else{
					Toast.makeText(getActivity(), "No Network connection", 100).show();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		
		//this listener will detect when user reaches last item in listview and load more data
				mobil_List.setOnScrollListener(new AbsListView.OnScrollListener() {
					
					 @Override
					    public void onScrollStateChanged(AbsListView view, int scrollState) {
						// Only the touch-scroll state arms load-more and snapshots the position.
						if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL){
					        userScrolled = true;
					        state = mobil_List.onSaveInstanceState();
					    }
					    }

					    @Override
					    public void onScroll(AbsListView view, int firstVisibleItem,
								int visibleItemCount, int totalItemCount) {
					 
					    // True when the last row is on screen, e.g. first=12, visible=4, total=16
					    // gives 16==16.
					    boolean lastItem = firstVisibleItem + visibleItemCount == totalItemCount;
						  if(userScrolled  && !isloading && lastItem ){
							  userScrolled = false;
								// Any mode other than "mode" or "for sale" does nothing here.
								if(selectedMode.equalsIgnoreCase("mode")){
									new update_mobile_tab_data().execute("mode",last_id);
								}else if (selectedMode.equalsIgnoreCase("for sale")){
									new update_mobile_tab_data().execute("sale",last_id);
								}
					        }
					    }
				   });
		
		return view;
	}
	

	class mobile_tab_data extends AsyncTask<String, Integer, String>{
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Set for the whole initial load so scrolling cannot start load-more meanwhile.
			isloading = true;
			pdia=new ProgressDialog(context);
			pdia.setMessage("Processing....");
			pdia.show();
		}

		@Override
		protected String doInBackground(String... params) {
		    ArrayList<NameValuePair> nm=new ArrayList<NameValuePair>();
		    nm.add(new BasicNameValuePair("name", params[0]));
			String p = cmm.executeWithNVP(cmm.SERVERADDR+"classified_mobile_and_tab.php", nm);
			return p;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Reset before the isAdded check so a detached fragment does not leave load-more
			// blocked.
			isloading = false;
			if(!isAdded()) return;
			pdia.dismiss();
			if (result!=null) {
				try {
					// Each element must carry every key read below; a missing one throws, the
					// catch logs it, and items parsed so far remain.
					JSONArray re=new JSONArray(result);
					list.clear();
					for(int i=0;i<re.length();i++){
						JSONObject json=re.getJSONObject(i);
						String mobile_name=json.getString("title");
						String mobile_locat=json.getString("location").trim();
						String mobile_date=json.getString("date");
						String mobile_image=json.getString("photo");
						String add_mark=json.getString("book_mark");
						String discript=json.getString("description");
						String no=json.getString("no");
						String email=json.getString("email");
						// The item gets i_id while last_id keeps the same value for paging, ending
						// at the last element's id.
						String i_id=json.getString("id");
						last_id=json.getString("id");
						String prize=json.getString("price");
						String panchayath=json.getString("panchayath");
						
						
						classified_item k_item=new classified_item();
						k_item.set_classi_item(mobile_image, mobile_name, mobile_locat, mobile_date,i_id,add_mark,discript,no,email,prize,panchayath);
						list.add(k_item);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Rebinding redraws the rows and moves the list back to the top.
				mobil_List.setAdapter(C_adpt);
			}else{
				// On a null reply the rows stay as they were and only a toast is shown.
				Toast.makeText(getActivity(), "Something Went Wrong", 100).show();
			}
		}
	}
	

	/**
	 * Load-more task: creates no dialog of its own and appends to list without clearing it.
	 */
	class update_mobile_tab_data extends AsyncTask<String, Integer, String>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			isloading = true;
		}

		@Override
		protected String doInBackground(String... params) {
		    ArrayList<NameValuePair> nm=new ArrayList<NameValuePair>();
		    nm.add(new BasicNameValuePair("name", params[0]));
		    nm.add(new BasicNameValuePair("last_id", params[1]));
			String p = cmm.executeWithNVP(cmm.SERVERADDR+"classified_mobile_and_tab_update.php", nm);
			return p;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			isloading = false;
			if(!isAdded()) return;
			// Dismisses the dialog field left from the last initial load, since this task creates
			// none.
			pdia.dismiss();
			if (result!=null) {
				try {
					JSONArray re=new JSONArray(result);
					for(int i=0;i<re.length();i++){
						JSONObject json=re.getJSONObject(i);
						String mobile_name=json.getString("title");
						String mobile_locat=json.getString("location").trim();
						String mobile_date=json.getString("date");
						String mobile_image=json.getString("photo");
						String add_mark=json.getString("book_mark");
						String discript=json.getString("description");
						String no=json.getString("no");
						String email=json.getString("email");
						String i_id=json.getString("id");
						last_id=json.getString("id");
						String prize=json.getString("price");
						String panchayath=json.getString("panchayath");
						
						
						classified_item k_item=new classified_item();
						k_item.set_classi_item(mobile_image, mobile_name, mobile_locat, mobile_date,i_id,add_mark,discript,no,email,prize,panchayath);
						list.add(k_item);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				mobil_List.setAdapter(C_adpt);
				// setAdapter resets the position, so the state saved when the touch scroll began
				// returns the user to where they were.
				mobil_List.onRestoreInstanceState(state);
			}
		}
	}
}
