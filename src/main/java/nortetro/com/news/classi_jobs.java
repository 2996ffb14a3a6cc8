/*
 * Shows job classified ads in a ListView with a single request made when the view is created, with
 * no spinner or paging. It records its name and an ad flag in shared preferences, checks for an
 * active network, and only then runs job_list. That task posts "mode" to the jobs endpoint, clears
 * the list and refills it from the JSON array reply.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class classi_jobs extends Fragment{
	ListView job_list;
	/**
	 * Backing list shared with the adapter; replaced wholesale on each load.
	 */
	List<classified_item>list;
	adapter_classified C_adpt;
	ProgressDialog pdia;
	String selectedMode;
	SharedPreferences sharedpreferences;

	commonmethods cmm;
	Context context;
	 Boolean userScrolled = false;
	 String last_id="";
	 private boolean isloading = false;
	 String mypreference = "mypref"; 
		String status="statuskey";
		String statusadmob="statuskeyadmob";
		String Status="classi_jobs";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.classi_jobs, container, false);
		// Context comes from the parent container and later builds the progress dialog.
		context=container.getContext();
		cmm=new commonmethods();
		sharedpreferences = context.getSharedPreferences(mypreference, Context.MODE_PRIVATE); 
		SharedPreferences.Editor	editor = sharedpreferences.edit();
		editor.putString(status,Status);
		editor.putString(statusadmob, "showed");
		// Same preference keys as the other classified fragments; the status key gets this
		// fragment's name.
		editor.commit();
		
		list=new ArrayList<classified_item>();
		C_adpt=new adapter_classified(list, context);
		job_list=(ListView) view.findViewById(R.id.job_list);
		
		//check wether n/w connection avilable
				ConnectivityManager cm =(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE); 
				// Null when no default network exists; with no connection only a toast is shown
				// and the list stays empty.
				NetworkInfo networkInfo = cm.getActiveNetworkInfo();
				if(networkInfo != null && networkInfo.isConnected()){
					// The jobs screen always requests the "mode" listing.
					new job_list().execute("mode");
				}else{

					Toast.makeText(getActivity(), "No Network connection", 100).show();
				}
		
		return view;
	}
	
	class job_list extends AsyncTask<String, Integer, String>{
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pdia=new ProgressDialog(context);
			pdia.setMessage("Processing....");
			pdia.show();
		}

		@Override
		protected String doInBackground(String... params) {
		    ArrayList<NameValuePair> nm=new ArrayList<NameValuePair>();
		    nm.add(new BasicNameValuePair("name", params[0]));
			String p = cmm.executeWithNVP(cmm.SERVERADDR+"classified_jobs.php", nm);
			return p;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Stops UI work if the fragment was detached while the request ran.
			if(!isAdded()) return;
			pdia.dismiss();
			if (result!=null) {
				try {
					// Each element must carry all keys read below; a missing one throws, is
					// logged, and leaves the items parsed so far.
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
						// Overwritten per item, so it ends at the last element's id.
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
				// Binding the adapter here shows the parsed rows; on a null reply the list is left
				// unbound.
				job_list.setAdapter(C_adpt);
			}
		}
		
	}
}
