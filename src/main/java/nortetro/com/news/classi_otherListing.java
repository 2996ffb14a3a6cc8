/*
 * Shows a list of classified entries fetched from the server for the mode picked in a spinner.
 * Creating the view records this fragment's name and a "showed" flag in the "mypref" preferences,
 * then fills the spinner from R.array.mode. A "mode" or "for sale" selection starts an
 * other_listing task with that string, while "wanted" empties the list and shows a toast without a
 * request. The task posts the mode as "name" to classified_other_listing.php on a worker thread,
 * then on the main thread rebuilds the shared list from the JSON array reply and attaches the
 * adapter to the ListView.
 */
package nortetro.com.news;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
public class classi_otherListing extends Fragment {
	/**
	 * Backing data for C_adpt; the adapter is built on this same list object, so clearing or
	 * adding here changes what the ListView shows once the adapter is set or notified.
	 */
	List<classified_item> list;
	ListView other_listview;
	adapter_classified C_adpt;
	commonmethods cmm;
	Context context;
	Spinner spin;
	ProgressDialog pdia;
	String selectedMode;
	Boolean userScrolled = false;
	String last_id="";
	private boolean isloading = false;

	
	SharedPreferences sharedpreferences;
	String mypreference = "mypref";
	String status="statuskey";
	String statusadmob="statuskeyadmob";
	String Status="classi_otherListing";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.classi_otherlisting, container,
				false);

		// Taken from the parent container, so the view must be created with a non-null container;
		// it is reused later for the progress dialog.
		context = container.getContext();
		cmm = new commonmethods();
		list = new ArrayList<classified_item>();
		C_adpt = new adapter_classified(list, context);
		spin = (Spinner) view.findViewById(R.id.spin);
		other_listview = (ListView) view.findViewById(R.id.other_list);
		sharedpreferences = context.getSharedPreferences(mypreference,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedpreferences.edit();
		editor.putString(status,Status);
		editor.putString(statusadmob, "showed");
		// commit() writes both values synchronously before the spinner is set up.
		editor.commit();

		String[] modes = getResources().getStringArray(R.array.mode);
		ArrayAdapter<String> adpt = new ArrayAdapter<String>(getActivity(),
				R.layout.spin_design, modes);
		spin.setAdapter(adpt);

		spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				// Matching ignores case, so an entry "For Sale" still matches; any other entry
				// text starts no request and leaves the list unchanged.
				selectedMode = parent.getItemAtPosition(position).toString();
				if (selectedMode.equalsIgnoreCase("mode")) {
					new other_listing().execute("mode");
				} else if (selectedMode.equalsIgnoreCase("for sale")) {
					new other_listing().execute("for sale");
				} else if (selectedMode.equalsIgnoreCase("wanted")) {
					// Clearing and notifying removes rows left from an earlier mode.
					list.clear();
					C_adpt.notifyDataSetChanged();
					Toast.makeText(getActivity(), "No item avilable",
							100).show();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		return view;
	}
	
	
	/**
	 * A new instance is created per selection because an AsyncTask runs only once; params[0] is
	 * the mode string.
	 */
	class other_listing extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pdia = new ProgressDialog(context);
			pdia.setMessage("Processing....");
			pdia.show();
		}

		@Override
		protected String doInBackground(String... params) {

			ArrayList<NameValuePair> nm = new ArrayList<NameValuePair>();
			nm.add(new BasicNameValuePair("name", params[0]));

			return cmm.executeWithNVP(
					cmm.SERVERADDR + "classified_other_listing.php", nm);

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Returns early if the fragment was detached during the request, before the dialog or
			// views are touched.
			if (!isAdded()) return;
			pdia.dismiss();
			
			
			try {
				// The list is cleared only after the reply parses as an array, so an unparseable
				// reply keeps the old rows; a missing key in an element makes getString throw and
				// ends the loop, keeping rows parsed so far.
				JSONArray re = new JSONArray(result);
				String mobile_name, mobile_locat, mobile_date, 
				mobile_image,add_mark,discript,no,email,prize,panchayath;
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
					// Each row overwrites this, so it ends as the id of the final array element.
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

			// Set after every reply, even a failed parse, so the ListView shows the list's current
			// contents.
			other_listview.setAdapter(C_adpt);
		}
	}
	

	
}
