/*
 * A fragment that lists messages fetched from the server and opens a chosen message in full. On
 * creation it records this screen in shared preferences, loads a banner ad, and starts message_.
 * That task parses a JSON array of msg/date/subject objects into mList, which message_adapter
 * shares and draws as date and title rows. Tapping a row starts message_notification with the
 * row's text, title and date as extras.
 */
package nortetro.com.news;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class read_notification_messages extends Fragment{
	ListView list_msg;
	List<message_row>mList;
	message_adapter madapter;
	commonmethods cmm;
	Context c;
	ProgressDialog pdia;
	SharedPreferences sharedpreferences;
	String mypreference = "mypref";
	String status ="statuskey";
	String statusadmob ="statuskeyadmob";
	String Status="read_notification_messages";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.message, container,false);
		list_msg=(ListView)view.findViewById(R.id.list_msg);
		c=container.getContext();
		cmm=new commonmethods();
		sharedpreferences = c.getSharedPreferences(mypreference, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(status,Status);
		editor.putString(statusadmob, "showed");
		editor.commit();
		AdView mAdView = (AdView) view.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		new message_row();
		mList=new ArrayList<message_row>();
		madapter=new message_adapter(c,mList);
		// An empty string is sent as the "name" form field.
		new message_().execute(""); 
		return view;
	}

	class message_ extends AsyncTask<String, Integer,String>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pdia=new ProgressDialog(c);
			pdia.setMessage("Loading....");
			pdia.show();
		}
		@Override
		protected String doInBackground(String... param) {
			ArrayList<NameValuePair> nm = new ArrayList<NameValuePair>();
			nm.add(new BasicNameValuePair("name", param[0]));
			return cmm.executeWithNVP(cmm.SERVERADDR+"message.php", nm);
		}

		@Override
		protected void onPostExecute(String msg) {
			super.onPostExecute(msg);
			// Skips all work, including dismissing the dialog, when the fragment is no longer
			// attached.
			if(!isAdded()) return;
			pdia.dismiss();
			// Every exception is swallowed; because the adapter is set only after the whole loop,
			// a failure part way leaves the view unbound on first load.
			try{
				if(msg!=null){
					JSONObject json;
					JSONArray re=new JSONArray(msg);
					// The shared list is cleared before refilling so repeated loads do not
					// duplicate rows.
					mList.clear();
					for(int i=0;i<re.length();i++){
						json=re.getJSONObject(i);
						// getString throws on a missing key, sending control to the catch below.
						String data_message=json.getString("msg");
						String data_date=json.getString("date");
						String data_tit=json.getString("subject");
						message_row row=new message_row();
						row.set_message(data_message,data_date,data_tit);
						mList.add(row);
					}
					list_msg.setAdapter(madapter);
				}
			}catch(Exception e){
			}
		}
	}

	public class message_adapter extends BaseAdapter{
		List<message_row> mList;
		Context c;
		/**
		 * Keeps the caller's list reference rather than a copy, so changes to mList show on the
		 * next redraw.
		 */
		public message_adapter(Context value, List<message_row> list) {
			mList=list;
			c=value;
		}
		@Override
		public int getCount() {
			return mList.size();
		}
		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}
		@Override
		public long getItemId(int position) {
			return mList.indexOf(getItem(position));
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			LayoutInflater infl=(LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A fresh row layout is inflated for every position; convertView is not reused.
			view=infl.inflate(R.layout.message_row, null);
			TextView txt_date=(TextView)view.findViewById(R.id.txt_date);
			TextView messagetit=(TextView)view.findViewById(R.id.message_tit);
			message_row row=new message_row();
			row=mList.get(position);
			// The values are copied into final locals so the click listener can carry them into
			// the intent.
			final String strtext=row.get_message();
			final String str_title=row.get_message_tit();
			final String dt=row.get_date();
			txt_date.setText(row.get_date());
			messagetit.setText(str_title);
			//to display full content
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.d("PI",strtext+str_title);
					Intent i=new Intent(c, message_notification.class);
					i.putExtra("text",strtext);
					i.putExtra("title", str_title);
					i.putExtra("date", dt);
					// The activity is started from the adapter's stored context, the fragment's
					// container context.
					c.startActivity(i);
				}
			});
			return view;
		}
	}

	class message_row{
		String message;
		String date;
		String title;

		/**
		 * The arguments are stored as message, date, title, so the server's "subject" field
		 * arrives last.
		 */
		void set_message(String msg,String dt,String tit){
			message=msg;
			date=dt;
			title=tit;
		}
		String get_message(){
			return message;
		}
		String get_message_tit(){
			return title;
		}
		String get_date(){
			return date;
		}
	}
}
