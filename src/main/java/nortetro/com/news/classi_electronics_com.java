/*
 * Lists electronics and computer classifieds in pages, filtered by a mode spinner. Picking a mode
 * checks the network, then electronics_comp_data replaces list with the first page. Dragging to
 * the end of the list runs update_electronics_comp_data, which sends last_id and appends the next
 * page. The tasks share list, last_id and isloading, and the saved scroll state puts the list back
 * where it was after each append.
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
import android.util.Log;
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
public class classi_electronics_com extends Fragment
{
	
	Context	context;
	commonmethods cmm;
	List<classified_item> list;
	ListView electricList;
	adapter_classified C_adpt;
	ProgressDialog pdia;
	Spinner spin;
	String selectedMode;
	/**
	 * Scroll position captured when a drag starts and in onPause, then restored after each
	 * appended page.
	 */
	Parcelable state;
	/**
	 * Set only by a finger drag, so the layout-time onScroll calls do not start a page load by
	 * themselves.
	 */
	Boolean userScrolled =false;
/**
 * id of the last row parsed, sent as the paging cursor. It starts empty and is overwritten row by
 * row, so it ends at the final row's id.
 */
String last_id="";
	
	String mypreference = "mypref";
    String status = "statuskey";
    String statusadmob = "statuskeyadmob";
    String Status = "classi_electronics_com";
	
	SharedPreferences sharedpreferences;
	
	/**
	 * True from a task's onPreExecute until its onPostExecute, which keeps paging requests from
	 * overlapping.
	 */
	private boolean isloading = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		View view = inflater.inflate(R.layout.classi_electronics_com, container,false);
		electricList = (ListView) view.findViewById(R.id.elect_list);
		
		
		spin = (Spinner)view.findViewById(R.id.spin);
		
		context = container.getContext();
		cmm = new commonmethods();
		
		sharedpreferences = context.getSharedPreferences(mypreference,context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = sharedpreferences.edit();
		
		editor.putString(status, Status);
		editor.putString(statusadmob,"showed");
		editor.commit();
		
		
		list = new ArrayList<classified_item>();
		
		C_adpt = new adapter_classified(list,context);
		
		// The mode labels come from a resource array. The listener below acts only on "mode", "for
		// sale" and "wanted", ignoring case.
		String[] modes = getResources().getStringArray(R.array.mode);
		ArrayAdapter<String> adpt = new ArrayAdapter<String>(getActivity(),R.layout.spin_design, modes);
		spin.setAdapter(adpt);
		
		spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{

			public void onItemSelected(AdapterView<?> parent, View v, int pos,long arg3) 
			{
				
			selectedMode = parent.getItemAtPosition(pos).toString();
			
			ConnectivityManager connMgr = (ConnectivityManager) 
				        context.getSystemService(Context.CONNECTIVITY_SERVICE);
			
			// getActiveNetworkInfo returns null when there is no active network, so both checks
			// are needed.
			NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
			if (networkInfo != null && networkInfo.isConnected()) 
			{
				if (selectedMode.equalsIgnoreCase("mode")) 
				{

					new electronics_comp_data().execute("mode");
					
				}
				else if (selectedMode.equalsIgnoreCase("for sale")) 
				{
					// The label "for sale" is sent to the server as "for_sale".
					new electronics_comp_data().execute("for_sale");
				}
				else if (selectedMode.equalsIgnoreCase("wanted")) 
				{
					// No request is made here. The list is emptied and the adapter notified, so
					// the old rows disappear.
					list.clear();
					C_adpt.notifyDataSetChanged();
					Toast.makeText(getActivity(), "No item avilable", 100).show();
				}
				
				//if there is connected to active network
			}
			else
			{
				Toast.makeText(getActivity(), "No Network connection", 100).show();
			}
			

						
			}

			public void onNothingSelected(AdapterView<?> arg0) 
			{
				
			}
        	
        });
		
		
		electricList.setOnScrollListener(new AbsListView.OnScrollListener()
		{

			public void onScrollStateChanged(AbsListView view, int scrollState) 
			{
				// Only a drag counts as user scrolling. A fling that started from a drag has
				// already set the flag.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) 
				{
					userScrolled =true;
					state = electricList.onSaveInstanceState();
				}

				
			}

			public void onScroll(AbsListView view, int firstVisible,int visibleItem, int totalItem) 
			{
						
				// load the next page once the user has scrolled to the end of the list
				if (userScrolled == true && !isloading && firstVisible + visibleItem == totalItem) 
				{
					// Cleared at once so that one drag sends at most one request while the end
					// stays in view.
					userScrolled =false;
					if (selectedMode.equalsIgnoreCase("mode")) 
					{
						
							new update_electronics_comp_data().execute("mode",last_id);
					}
					
					else if (selectedMode.equalsIgnoreCase("for sale")) 
					{
						
						new update_electronics_comp_data().execute("sale",last_id);
					}
						
				}
				
			}
		});
		
		
		return view;

	}
	
	
	class electronics_comp_data extends AsyncTask<String, Integer, String> 
	{

	
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			isloading = true;
			
			pdia = new ProgressDialog(context);
			pdia.setMessage("Loading....");
			pdia.show();
		}

		@Override
		protected String doInBackground(String... params) 
		{
			
			ArrayList<NameValuePair> nvp = new ArrayList<NameValuePair>();
			nvp.add(new BasicNameValuePair("name",params[0]));
			String result = cmm.executeWithNVP(cmm.SERVERADDR+"Electronics_Computer.php", nvp);
			return result;
		}

		
		@Override
		protected void onPostExecute(String result) 
		{
			super.onPostExecute(result);
			// Cleared before the isAdded check, so a detached fragment does not leave paging
			// blocked.
			isloading = false;
			if (!isAdded()) return;
			
			pdia.dismiss();
			
			
			if (result != null) 
			{
				try 
				{
					JSONArray results = new JSONArray(result);
					
					// The first page replaces any earlier rows. A missing key ends the loop
					// through the catch, and the rows parsed so far stay.
					list.clear();
					
					for (int i = 0; i <results.length(); i++) 
					{
						JSONObject json = results.getJSONObject(i);
						String mobile_name = json.getString("title");
						String mobile_locat = json.getString("location").trim();
						String mobile_date = json.getString("date");
						String mobile_image = json.getString("photo");
						String add_mark = json.getString("book_mark");
						String discript = json.getString("description");
						String no = json.getString("no");
						String email = json.getString("email");
						String prize = json.getString("price");
						String panchayath = json.getString("panchayath");
						last_id = json.getString("id");
						
						
						if (add_mark.equalsIgnoreCase("mark")) 
						{
							
						}
						
						classified_item k_item = new classified_item();
						k_item.set_classi_item(mobile_image,mobile_name,mobile_locat,mobile_date,last_id,add_mark,discript,no,email,prize,panchayath);
						
						list.add(k_item);
						
					}
					
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}

				// Placed outside the try, so the list is rebound even after a parse error.
				// Rebinding also scrolls back to the top.
				electricList.setAdapter(C_adpt);

			}
			else
			{
				Toast.makeText(getActivity(), "Sorry Something Went Wrong", 100).show();
			}
			
		}

	}
	
	class update_electronics_comp_data extends AsyncTask<String, Integer, String> 
	{

	
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			// No dialog is shown for appended pages. Only the flag is set.
			isloading = true;
			
			
		}

		@Override
		protected String doInBackground(String... params) 
		{
			
			ArrayList<NameValuePair> nvp = new ArrayList<NameValuePair>();
			nvp.add(new BasicNameValuePair("name",params[0]));
			// params[1] is the id of the last row already shown, telling the server where the next
			// page starts.
			nvp.add(new BasicNameValuePair("last_id", params[1]));
			
			String result = cmm.executeWithNVP(cmm.SERVERADDR+"update_Electronics_Computer.php", nvp);
			return result;
		}

		
		@Override
		protected void onPostExecute(String result) 
		{
			super.onPostExecute(result);
			isloading = false;
			
			
			try 
				{
					JSONArray results = new JSONArray(result);
					
					
					for (int i = 0; i <results.length(); i++) 
					{
						JSONObject json = results.getJSONObject(i);
						String mobile_name = json.getString("title");
						String mobile_locat = json.getString("location").trim();
						String mobile_date = json.getString("date");
						String mobile_image = json.getString("photo");
						String add_mark = json.getString("book_mark");
						String discript = json.getString("description");
						String no = json.getString("no");
						String email = json.getString("email");
						last_id = json.getString("id");
						String prize = json.getString("price");
						String panchayath = json.getString("panchayath");
						
						
						if (add_mark.equalsIgnoreCase("mark")) 
						{
							
						}
						
						classified_item k_item = new classified_item();
						k_item.set_classi_item(mobile_image,mobile_name,mobile_locat,mobile_date,last_id,add_mark,discript,no,email,prize,panchayath);
						
						// Rows are appended without clearing, so the list grows page by page.
						list.add(k_item);
						
					}
					
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}

			// setAdapter resets the scroll, so the position saved when the drag started is
			// restored right after it.
			electricList.setAdapter(C_adpt);
			electricList.onRestoreInstanceState(state);
		}

	}
	
	
	@Override
	public void onPause() 
	{
	    Log.d("TAG", "saving listview state @ onPause");
	    // Keeps the latest scroll position, which the next appended page will restore.
	    state = electricList.onSaveInstanceState(); 
	    super.onPause();
	}
    
}
