/*
 * Shows furniture classified ads in a ListView, fetched from the server as a JSON array and
 * filtered by a spinner mode. Choosing "mode" or "for sale" runs furniture_list, which posts the
 * mode, clears the shared list and refills it, while "wanted" just empties the list. When the user
 * touch-scrolls to the last row, furniture_list_update posts the mode plus last_id and appends the
 * next page, then restores the scroll position saved when scrolling began. Both tasks share the
 * list, adapter, last_id and isloading, and isloading stops a second load-more from starting while
 * one runs.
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
public class classi_furniture extends Fragment{

	ListView futniture_listview;
	/**
	 * Same instance the adapter displays; initial loads clear it and load-more appends to it.
	 */
	List<classified_item>list;
	adapter_classified C_adpt;
	ProgressDialog pdia;
	String selectedMode;
	Spinner spin;
	commonmethods cmm;
	SharedPreferences sharedpreferences;
	Context context;
	/**
	 * Scroll position captured when a touch scroll starts, restored after an appended page is
	 * bound.
	 */
	Parcelable state;
	 /**
	  * Set by a touch scroll and cleared as soon as load-more fires, so one gesture triggers at
	  * most one request.
	  */
	 Boolean userScrolled = false;
	 /**
	  * Id of the last item parsed from any response, sent as the paging cursor; empty until a load
	  * has parsed an item.
	  */
	 String last_id="";
	 private boolean isloading = false;
	 /**
	  * Preference file and keys; this fragment's name is stored under the status key and "showed"
	  * under the ad key each time its view is built.
	  */
	 String mypreference = "mypref"; 
		String status="statuskey";
		String statusadmob="statuskeyadmob";
		String Status="classi_furniture";
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.classi_furniture, container, false);
		
		futniture_listview=(ListView) view.findViewById(R.id.furniture_list);
		context=container.getContext();
		cmm=new commonmethods();
		sharedpreferences = context.getSharedPreferences(mypreference, Context.MODE_PRIVATE); 
		SharedPreferences.Editor	editor = sharedpreferences.edit();
		editor.putString(status,Status);
		editor.putString(statusadmob, "showed");
		// commit writes synchronously, so the values are stored before the view is returned.
		editor.commit();
		
		list=new ArrayList<classified_item>();
		// The adapter wraps list directly, so later clear and add calls show up once the list is
		// rebound or notified.
		C_adpt=new adapter_classified(list,context);
		
		spin=(Spinner) view.findViewById(R.id.spin);
		String[] str = getResources().getStringArray(R.array.mode);
		 ArrayAdapter<String> adpt = new ArrayAdapter<String>(getActivity(), R.layout.spin_design,str);
		spin.setAdapter(adpt);
		
		spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Android also reports the spinner's initial item, so the first fetch starts
				// without user input; an entry other than the three matched strings does nothing.
				selectedMode=parent.getItemAtPosition(position).toString();
				if(selectedMode.equalsIgnoreCase("mode")){
					new furniture_list().execute("mode");
				}else if(selectedMode.equalsIgnoreCase("for sale")){
					new furniture_list().execute("for sale");
				}else if(selectedMode.equalsIgnoreCase("wanted")){
					// "wanted" needs no request: the list is emptied and the adapter notified so
					// the old rows vanish.
					list.clear();
					C_adpt.notifyDataSetChanged();
					Toast.makeText(getActivity(), "No item avilable", 100).show();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		//this listener will detect when user reaches last item in listview and load more data
				futniture_listview.setOnScrollListener(new AbsListView.OnScrollListener() {

					    @Override
					    public void onScrollStateChanged(AbsListView view, int scrollState) {
						// Only the touch-scroll state arms load-more and snapshots the position.
						if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL){
					        userScrolled = true;
					        state = futniture_listview.onSaveInstanceState(); 
					    }
					    }

					    @Override
					    public void onScroll(AbsListView view, int firstVisibleItem,
								int visibleItemCount, int totalItemCount) {
					    // True when the last row is visible, e.g. first=7, visible=3, total=10
					    // gives 10==10; an empty list (0+0==0) also matches.
					    boolean lastItem = firstVisibleItem + visibleItemCount == totalItemCount;
						  if(userScrolled  && !isloading && lastItem ){
							  userScrolled = false;
								if(selectedMode.equalsIgnoreCase("mode")){
									// Sends last_id so the request carries the id of the last item
									// shown; "wanted" only shows a toast.
									new furniture_list_update().execute("mode",last_id);
								}else if (selectedMode.equalsIgnoreCase("for sale")){
									new furniture_list_update().execute("for sale",last_id);
								}else if (selectedMode.equalsIgnoreCase("wanted")){
									Toast.makeText(getActivity(), "No Item Listed", 100).show();
								}
					        }
					    }
				   });
		return view;
	}
	
	/**
	 * Initial load for a mode: replaces the list contents and blocks load-more while running.
	 */
	class furniture_list extends AsyncTask<String, Integer, String>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			isloading = true;
			pdia=new ProgressDialog(context);
			pdia.setMessage("Loading....");
			pdia.show();
		}

		@Override
		protected String doInBackground(String... params) {
		    ArrayList<NameValuePair> nm=new ArrayList<NameValuePair>();
		    nm.add(new BasicNameValuePair("name", params[0]));
			String p = cmm.executeWithNVP(cmm.SERVERADDR+"classified_furniture.php", nm);
			return p;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Cleared before the isAdded check so a detached fragment does not leave load-more
			// blocked.
			isloading = false;
			if(!isAdded()) return;
			pdia.dismiss();
			if (result!=null) {
				try {
					// Each element must carry every key read below; a missing key throws, the
					// catch logs it, and items parsed so far stay in the list.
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
						// Overwritten per item, so after the loop it holds the id of the array's
						// last element.
						last_id=json.getString("id");
						String prize=json.getString("price");
						String panchayath=json.getString("panchayath");

						if(add_mark.equalsIgnoreCase("mark")){
						}
						classified_item k_item=new classified_item();
						k_item.set_classi_item(mobile_image, mobile_name, mobile_locat, mobile_date, last_id, add_mark, discript, no, email, prize, panchayath);
						list.add(k_item);
						
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Rebinding redraws the rows and returns the list to its top.
				futniture_listview.setAdapter(C_adpt);
			}
		}
		
	}
	/**
	 * Load-more task: shows no dialog and appends to the list instead of clearing it.
	 */
	class furniture_list_update extends AsyncTask<String, Integer, String>{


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
			String p = cmm.executeWithNVP(cmm.SERVERADDR+"classified_furniture_update.php", nm);
			return p;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			isloading = false;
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
						last_id=json.getString("id");
						String prize=json.getString("price");
						String panchayath=json.getString("panchayath");

						if(add_mark.equalsIgnoreCase("mark")){
						}
						classified_item k_item=new classified_item();
						k_item.set_classi_item(mobile_image, mobile_name, mobile_locat, mobile_date, last_id, add_mark, discript, no, email, prize, panchayath);
						list.add(k_item);
						
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				futniture_listview.setAdapter(C_adpt);
				// setAdapter above resets the position, so the state saved at the start of the
				// touch scroll puts the user back where they were.
				futniture_listview.onRestoreInstanceState(state);
			}
		}
		
	}
	
}
