/*
 * A fragment that lets the user pick a film from a spinner and then lists the theatres and show
 * times returned for it. onCreateView builds the list and adapter, starts pick_film to fill the
 * spinner and loads a banner ad. Choosing any entry other than select film starts showTheatre with
 * that name. Both tasks share the pdia progress dialog field, check isAdded before touching views
 * and show a toast when the response is null.
 */
package nortetro.com.news;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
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
public class show_time_Movies extends Fragment {
	Spinner spin_movie;
	ListView lview_theatre;
	theater_adpter theater_adt;
	/**
	 * Shared by reference with theater_adt; showTheatre clears and refills it.
	 */
	List<theater_item> theater_List;
	Context c;
	commonmethods cmm;
	ProgressDialog pdia;
	/**
	 * Spinner entries; pick_film appends to this list without clearing it first.
	 */
	ArrayList<String> film;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.show_time_movies, container,false);
		// The context comes from the container, so the fragment must be attached to a parent view.
		c = container.getContext();
		cmm = new commonmethods();
		lview_theatre = (ListView) view.findViewById(R.id.list_movies);
		spin_movie = (Spinner) view.findViewById(R.id.spin_movies);
		theater_List = new ArrayList<show_time_Movies.theater_item>();
		theater_adt = new theater_adpter(c, theater_List);
		film = new ArrayList<String>();
        // Sends admin as the theatre parameter to fetch the film names.
        new pick_film().execute("admin");
		// ---------------------------------- Admob
		// ad----------------------------------------------//
		AdView mAdView = (AdView) view.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		spin_movie.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The spinner also fires on its initial selection; the select film entry is
				// skipped so only real titles start a request.
				String fm = parent.getItemAtPosition(position).toString();
				
				if(!fm.equalsIgnoreCase("select film")){
				new showTheatre().execute(fm);}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

		});

		return view;
	}
	
	 class pick_film extends AsyncTask<String, Integer, String>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pdia = new ProgressDialog(c);
			pdia.setMessage("Loading....");
			pdia.show();
		}
		@Override
		protected String doInBackground(String... params) {
			ArrayList<NameValuePair> nm = new ArrayList<NameValuePair>();
			nm.add(new BasicNameValuePair("theatre",params[0]));
			return cmm.executeWithNVP(cmm.SERVERADDR + "pick_fim.php", nm);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Returns before touching the dialog or views if the fragment was detached while the
			// request ran.
			if(!isAdded()) return;
			pdia.dismiss();
			if(result != null){
		     try {
				JSONArray re = new JSONArray(result);
				for (int i = 0; i < re.length(); i++) {
					JSONObject job = re.getJSONObject(i);
                    
					// optString yields an empty string for a missing film key instead of throwing,
					// so every array element adds one spinner entry.
					String f_name = job.optString("film");
				
					film.add(f_name);

				}
		     } catch (JSONException e) {
				e.printStackTrace();
			}
				// The adapter is built even when parsing stopped partway, showing whatever titles
				// were added.
				ArrayAdapter<String> adt=new  ArrayAdapter<String>(getActivity(),R.layout.spinner_bg,film);
			     spin_movie.setAdapter(adt);
			}
			else
			{
				Toast.makeText(getActivity(), "Something Went Wrong..", 100).show();
			}
		}
		 
	 }
	 
	 class showTheatre extends AsyncTask<String, Integer, String>{

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				pdia = new ProgressDialog(c);
				pdia.setMessage("Loading....");
				pdia.show();
			}
		 @Override
			protected String doInBackground(String... params) {
				ArrayList<NameValuePair> nm = new ArrayList<NameValuePair>();
				nm.add(new BasicNameValuePair("theatre",params[0]));
				// The chosen film name is sent under the theatre key.
				return cmm.executeWithNVP(cmm.SERVERADDR + "get_theatre.php", nm);
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				if(!isAdded()) return;
				pdia.dismiss();
				if(result != null){
			
				try {
					JSONArray re = new JSONArray(result);
					// getString throws on a missing time or name, which ends the loop before
					// setAdapter runs.
					theater_List.clear();
					for (int i = 0; i < re.length(); i++) {
						JSONObject job = re.getJSONObject(i);

						String t_time = job.getString("time");
						String t_name = job.getString("name");
						theater_item t_item=new theater_item();
						t_item.set_theater_item(t_name,t_time);
						theater_List.add(t_item);

					}
					lview_theatre.setAdapter(theater_adt);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				}
				else
				{
					Toast.makeText(getActivity(), "No show", 100).show();
				}
			}
	 }
	 
	// Adapter for theatre list
		class theater_adpter extends BaseAdapter {

			Context c;
			List<theater_item> Th_list;

			public theater_adpter(Context value, List<theater_item> list) {
				this.c = value;
				this.Th_list = list;
			}

			@Override
			public int getCount() {
				return Th_list.size();
			}

			@Override
			public Object getItem(int position) {
				return Th_list.get(position);
			}

			@Override
			public long getItemId(int position) {
				// theater_item does not override equals, so indexOf matches by identity and
				// returns the position itself.
				return Th_list.indexOf(getItem(position));
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				LayoutInflater ly = (LayoutInflater) c
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// A new row is inflated for every position; convertView is not reused.
				View view = ly.inflate(R.layout.theater_show_list, null);
				TextView txt_theatre = (TextView) view
						.findViewById(R.id.theatre_name);
				TextView txt_show_time = (TextView) view
						.findViewById(R.id.theatre_show_time);

				theater_item item = new theater_item();
				item = Th_list.get(position);
				String theater_name = item.get_theater_name();
				String show = item.get_show_time();

				txt_theatre.setText(theater_name);
				txt_show_time.setText(show);
				return view;
			}
		}

		/**
		 * Holds one theatre name and its show time string as read from the get_theatre response.
		 */
		class theater_item {
			String theater_name;
			String show_time;

			void set_theater_item(String f_name, String f_time) {
				this.theater_name = f_name;
				this.show_time = f_time;
			}

			String get_theater_name() {
				return theater_name;
			}

			String get_show_time() {
				return show_time;
			}
		}

}
