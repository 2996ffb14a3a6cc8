/*
 * Shows one discussion topic passed in through the launching intent, with the replies fetched for
 * it, and lets a registered user add, edit or delete replies. onCreate fills the header from
 * intent extras, reads the device id and stored login state, then starts load_top. load_top posts
 * the topic id, parses the JSON array into List_replay and attaches disscution_adpapter to the
 * list view. The reply button and each row's edit button open a dialog whose save or delete runs
 * add_replay or edit_replay and then starts load_top again. imei, mobile_ and id are set in
 * onCreate and read later by the adapter and the tasks.
 */
package nortetro.com.news;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class show_disscution extends Activity {
	ListView disscution_Listview;
	/**
	 * Backing list shared by reference with adpt; load_top clears and refills it, so the adapter
	 * sees new rows without being rebuilt.
	 */
	List<item_replay> List_replay;
	disscution_adpapter adpt;
	commonmethods cmm;
	Context c = this;
	/**
	 * Created in load_top.onPreExecute and dismissed in its onPostExecute; each new load replaces
	 * this reference.
	 */
	ProgressDialog pdia;

	TextView disct;
	String topic,date,name_,disc_,camment,imei;
	ImageView profile;
	/**
	 * Preference file name and keys: status_mob holds the user's mobile number and status_login
	 * the login state read in onCreate.
	 */
	String mypreference = "mypref";
	String status_mob = "statusmob";
	String status_login = "statuslogin";
	String mobile_,image_;
	SharedPreferences sharedpreferences;
	String id;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_disscution);
		disscution_Listview= (ListView)findViewById(R.id.item_list);
		TextView txt_topic = (TextView)findViewById(R.id.reply_text);
		 TextView txt_date = (TextView)findViewById(R.id.reply_date);
		 TextView txt_num= (TextView)findViewById(R.id.replay_no);
		 TextView txt_name = (TextView)findViewById(R.id.reply_name);
		 disct = (TextView)findViewById(R.id.reply_description);
		 Button replay =(Button)findViewById(R.id.but_replay);
		 profile = (ImageView)findViewById(R.id.profile_image);
		 // Hidden by default; only the login check further down can make it visible.
		 replay.setVisibility(View.GONE);
		 
		 cmm  = new commonmethods();
		 List_replay = new ArrayList<show_disscution.item_replay>();
		 adpt  =new  disscution_adpapter(List_replay, c);
		 setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			ActionBar bar = getActionBar();
			bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ffffff")));

			getActionBar().setTitle(Html.fromHtml("<font color=\"#333438\"> &nbsp " + (getString(R.string.title)) + "</font>"));
			bar.setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
			getActionBar().setDisplayShowTitleEnabled(true);
			bar.setDisplayHomeAsUpEnabled(true);
			getActionBar().setDisplayShowHomeEnabled(true);
			getActionBar().setIcon(R.drawable.ic_back_arrow);
			
			
			
			
			
			 TelephonyManager teleManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			 // Stored once here and later compared with each reply's author id to decide whether
			 // that row may be edited.
			 imei  = getDeviceID(teleManager);
			 // The launching intent must carry these extras; date and name are trimmed below, so
			 // they must not be null.
			 Bundle s = getIntent().getExtras();
			 id = s.getString("id");
			  topic = s.getString("topic");
			  date = s.getString("dt");
			  image_ = s.getString("image");
			  camment =  s.getString("camment");
			  name_ =  s.getString("name");
			  disc_ =  s.getString("disc");
			  s.getString("imei");
			  
			  txt_topic.setText(topic);
			  disct.setText(disc_);
			  txt_date.setText(date.trim());
			  txt_num.setText(camment);
			  txt_name.setText(name_.trim() + " / ");
			  // Loads the poster's picture asynchronously from the member image path with the
			  // image extra appended.
			  AQuery aq = new AQuery(this);
				aq.id(R.id.profile_image).image(
						"http://www.localnews.example/images/member/" + image_);
				
            // First fetch of the replies for this topic id.
            new load_top().execute(id);
            
            
            
            
            // mobile_ falls back to an empty string when no number is stored; the reply button
            // stays hidden unless status_login exists and equals registered, ignoring case.
            sharedpreferences = c.getSharedPreferences(mypreference,
         			Context.MODE_PRIVATE);
         	mobile_ = sharedpreferences.getString(status_mob, "");
         	if (sharedpreferences.contains(status_login)) {
         		String login_status = sharedpreferences.getString(status_login,
         				"");
         		if (login_status.equalsIgnoreCase("registered")){
         			replay.setVisibility(View.VISIBLE);}
         		
         		else {
         			replay.setVisibility(View.GONE);
         			}
         		
         	}
            
            replay.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Reuses the edit_topic layout as a new-reply dialog: the delete button and
					// the first text field are hidden, leaving one field for the reply text.
					final Dialog dl = new Dialog(c);
					dl.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dl.setContentView(R.layout.edit_topic);
					dl.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					Button but_edit = (Button) dl.findViewById(R.id.r_save);
					Button but_del  = (Button) dl.findViewById(R.id.r_delt);
					but_del.setVisibility(View.GONE);
					final EditText txt = (EditText) dl.findViewById(R.id.edit_text);
					final EditText txt_replay_topic = (EditText) dl.findViewById(R.id.edit_text_dis);
					txt.setVisibility(View.GONE);
					 but_edit.setOnClickListener(new OnClickListener() {
						 
						 @Override
						 public void onClick(View v) {
							 String replay_txt = txt_replay_topic.getText().toString();
							 
							 // Arguments go in the order topic id, text, device id, mobile,
							 // matching the params indices add_replay reads; a reload is then
							 // queued so the list can show the change.
							 new add_replay().execute(id,replay_txt,imei,mobile_);
							  new load_top().execute(id);
							 
								dl.dismiss();
						 }
					});
					dl.show();
					
				}
			});
			
	}
	/**
	 * Returns the telephony device id, or the text not available when it is null; every branch of
	 * the phone-type switch returns the same value, so the type never changes the result.
	 */
	String getDeviceID(TelephonyManager phonyManager) {

		String id = phonyManager.getDeviceId();
		if (id == null) {
			id = "not available";
		}

		int phoneType = phonyManager.getPhoneType();
		switch (phoneType) {
		case TelephonyManager.PHONE_TYPE_NONE:
			return id;

		case TelephonyManager.PHONE_TYPE_GSM:
			return id;

		case TelephonyManager.PHONE_TYPE_CDMA:
			return id;

		case TelephonyManager.PHONE_TYPE_SIP:
			return id;

		default:
			return id;
		}
	}
	/**
	 * The action bar home arrow closes the activity; true is returned for every item.
	 */
	public boolean onMenuItemSelected(int featureId, MenuItem item) {

		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		}
		return true;
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Plays the left-slide animation pair as the activity closes.
		overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
	}
	
	/**
	 * One reply row as parsed by load_top: text, display date, author name, author device id,
	 * reply id, image file name and author mobile.
	 */
	class item_replay{
		String replay;
		String date;
		String _name;
		String replay_id;
		String topic_imei,replay_image,replay_phone;

		/**
		 * Parameter order differs from field order: imei fills topic_imei and id fills replay_id,
		 * so callers must pass values in exactly this order.
		 */
		void set_value(String camment,String dt,String name,String imei,String id,String image,String phone){
			this.replay = camment;
			this.date = dt;
			this._name = name;
			this.topic_imei = imei;
			this.replay_id  = id;
			this.replay_image = image;
			this.replay_phone = phone;
			
		}
		
		String get_replay(){
			return replay;
		}
		String get_date(){
			return date;
		}
		String get_name(){
			return _name;
		}
		String get_imei_(){
			return topic_imei;
		}
		String get_replay_id(){
			return replay_id;
		}
		String get_replay_image(){
			return replay_image;
		}
		String get_replay_phone(){
			return replay_phone;
		}
	}
	//adapter
	
	class disscution_adpapter extends BaseAdapter {

		List<item_replay> list;
		Context c;

		/**
		 * Keeps the list by reference, so changes made to List_replay show on the next layout
		 * pass.
		 */
		public disscution_adpapter(List<item_replay> list_, Context value) {
			this.list = list_;
			this.c = value;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// item_replay does not override equals, so lastIndexOf compares by identity and
			// returns the row's own position.
			return list.lastIndexOf(getItem(position));
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call and convertView is ignored, so each row gets
			// its own views and listeners.
			final LayoutInflater ly = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			 View view = ly.inflate(R.layout.replay_item, null);
			RelativeLayout layout = (RelativeLayout)view.findViewById(R.id.RelativeLayout1);
			TextView txt_name = (TextView)view.findViewById(R.id.r_name);
			 TextView txt_topic = (TextView)view.findViewById(R.id.r_replay);
			 TextView txt_dt = (TextView)view.findViewById(R.id.r_date);
			 Button edit = (Button)view.findViewById(R.id.r_edit);
			 ImageView view1 = (ImageView) view.findViewById(R.id.replay_img);

			item_replay it = new item_replay();

			it = list.get(position);
			txt_name.setText(it.get_name());
			txt_topic.setText(it.get_replay());
			txt_dt.setText(it.get_date());
			final String replay = it.get_replay();
			final String imei_ = it.get_imei_();
			final String repy = it.get_replay();
			final String id_replay=it.get_replay_id();
			String image_replay = it.get_replay_image();
			String phone_replay = it.get_replay_phone();
			// The image name is trimmed, so every reply must carry a non-null image value.
			AQuery aa = new AQuery(view);
			aa.id(R.id.replay_img).image(
					"http://www.localnews.example/images/member/"
							+ image_replay.trim());
		
             // The edit button stays only when both the device id and the stored mobile number
             // match the reply's author, ignoring case; for example, the same device with a
             // different number still hides it.
             if ((!imei.trim().equalsIgnoreCase(imei_)) || (!mobile_.trim().equalsIgnoreCase(phone_replay))) {
            	edit.setVisibility(View.GONE);
             }
            
			// Rows whose text is the placeholder prompt are hidden entirely by collapsing their
			// root layout.
			if (repy.equalsIgnoreCase("Please enter your comment"))
				
			{
				layout.setVisibility(View.GONE);
				
			}
			edit.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Same dialog layout as the new-reply one, but with delete left visible and
					// the field prefilled with the current reply text.
					final Dialog dl = new Dialog(c);
					dl.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dl.setContentView(R.layout.edit_topic);
					dl.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					Button but_edit = (Button) dl.findViewById(R.id.r_save);
					Button but_del  = (Button) dl.findViewById(R.id.r_delt);
					final EditText txt_des = (EditText) dl.findViewById(R.id.edit_text);
					final EditText txt_topic_replay = (EditText) dl.findViewById(R.id.edit_text_dis);
					txt_des.setVisibility(View.GONE);
					txt_topic_replay.setText(replay);
					 but_edit.setOnClickListener(new OnClickListener() {
						 
						 @Override
						 public void onClick(View v) {
							 String replay_txt = txt_topic_replay.getText().toString();
							
							 // Arguments map to id, replay and function in edit_replay; the
							 // function value save tells the server which action to take, then the
							 // list is reloaded.
							 new edit_replay().execute(id_replay,replay_txt,"save");
							 new load_top().execute(id);
								
								dl.dismiss();
						 }
						 
						
					});
					  but_del.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// Delete is confirmed first; only YES sends the request, with
								// function delete and the current field text, then closes both
								// dialogs.
								AlertDialog.Builder alertDialog = new AlertDialog.Builder(c);
								// Title
								alertDialog.setTitle("Delete");

								// Message
								alertDialog
										.setMessage("Are you sure you want to Delete?");

								// Positive Button
								alertDialog.setPositiveButton("YES",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												
												
												  String replay_txt = txt_topic_replay.getText().toString();
										          new edit_replay().execute(id_replay,replay_txt,"delete");
										          
										    	 new load_top().execute(id);
										    	
												dialog.dismiss();
											   dl.dismiss();

											}
										});

								// Negative Button
								alertDialog.setNegativeButton("NO",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.cancel();
											}
										});

								// Show Alert Message
								alertDialog.show();

							}
						});
					dl.show();
					
				}
			});
			
			return view;
		}
		
	}
	
	/**
	 * Posts a change to an existing reply: params are reply id, text and function name, and the
	 * activity's imei and mobile_ fields are added; the server's response text is shown as a
	 * toast.
	 */
	class edit_replay extends AsyncTask<String, Integer, String>{

		@Override
		protected String doInBackground(String... params) {
			ArrayList<NameValuePair> nm = new ArrayList<NameValuePair>();
			nm.add(new BasicNameValuePair("id",params[0]));
			nm.add(new BasicNameValuePair("replay",params[1]));
			nm.add(new BasicNameValuePair("function",params[2]));
			// the author's identity, which the server checks before it saves or deletes
			nm.add(new BasicNameValuePair("imei",imei));
			nm.add(new BasicNameValuePair("mobile",mobile_));
			return cmm.executeWithNVP(cmm.SERVERADDR + "topic_replay_save.php", nm);
			
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Toast.makeText(getApplicationContext(), result , 100).show();
		}
		
	}
	
	/**
	 * Posts a new reply with params in the order topic id, text, device id, mobile; the response
	 * text is shown as a toast.
	 */
	class add_replay extends AsyncTask<String, Integer, String>{

		@Override
		protected String doInBackground(String... params) {
			ArrayList<NameValuePair> nm = new ArrayList<NameValuePair>();
			nm.add(new BasicNameValuePair("id",params[0]));
			nm.add(new BasicNameValuePair("replay",params[1]));
			nm.add(new BasicNameValuePair("imei",params[2]));
			nm.add(new BasicNameValuePair("mobile",params[3]));
			return cmm.executeWithNVP(cmm.SERVERADDR + "topic_replay.php", nm);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Toast.makeText(getApplicationContext(), result , 100).show();
		}
		
	}
	
	//load the replies of a topic
	class load_top extends AsyncTask<String, android.R.integer, String>{

		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shown on the UI thread before the request and dismissed first in onPostExecute.
			pdia = new ProgressDialog(c);
			pdia.setMessage("Loading....");
			pdia.show();
			super.onPreExecute();
		}
		
		@Override
		protected String doInBackground(String... params) {
			ArrayList<NameValuePair> nm = new ArrayList<NameValuePair>();
			nm.add(new BasicNameValuePair("id",params[0]));
			return cmm.executeWithNVP(cmm.SERVERADDR + "replay_list.php", nm);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pdia.dismiss();
			try {
				// A null result leaves the previous rows in place; otherwise the list is cleared
				// before refilling, so repeated loads do not duplicate rows.
				if(result != null){
				JSONArray re = new JSONArray(result);
				List_replay.clear();

				// getString throws JSONException on any missing key, which ends the loop and skips
				// setAdapter, leaving the rows added so far in the list.
				for (int i = 0; i < re.length(); i++) {
					JSONObject job = re.getJSONObject(i);

					String replay_name = job.getString("name");
					String replay_topic = job.getString("reply");
					String replay_imei= job.getString("imei");
					String replay_date= job.getString("posted_date");
					String replay_id=job.getString("id");
					String replay_image=job.getString("image");
					String replay_phone = job.getString("mobile");
					
					// keep only the date part and reverse the order of its fields
					String spit_dt=replay_date;
	                // posted_date must contain a space and a date part with two hyphens, or the
	                // index reads throw; a value of the form YYYY-MM-DD hh:mm:ss yields
	                // DD-MM-YYYY.
	                String[] parts = spit_dt.split(" ");
	                String part1 = parts[0]; 
	                String s=parts[1];
	                String spit_dt_=part1;
	                String[] parts1 = spit_dt_.split("-");
	                 String d1 = parts1[0]; 
	                 String d2 = parts1[1];
	                 String d3=parts1[2];
	                String date1=d3+"-"+d2+"-"+d1;
                  
					item_replay it = new item_replay();
					it.set_value(replay_topic,date1,replay_name,replay_imei,replay_id,replay_image,replay_phone);

					
					List_replay.add(it);

				}

				

				// Setting the adapter again makes the list view redraw from the refilled
				// List_replay.
				disscution_Listview.setAdapter(adpt);
			}} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}
}
