/*
 * Shows a server-loaded list of discussion topics and lets a phone-verified user add, edit and
 * delete topics. onCreateView reads the device id and the saved mobile number, starts load_profile
 * and load_top, and wires two entry flows. A registered user opens a dialog that runs add_topic.
 * An unregistered user enters a number that verify sends to the server, which leads either to a
 * code check in verify_vcode or to the new_user screen. The preferences file holds the saved
 * number and the login marker, which the adapter reads again to decide which rows show an edit
 * button, and every add, save or delete starts a fresh load_top.
 */
package nortetro.com.news;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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

@SuppressLint("NewApi")
public class Kannur_talk extends Fragment{
	
	/**
	 * Rows shown by the list; the adapter holds this same list object, so load_top clears and
	 * refills it in place rather than replacing it.
	 */
	List<item> List_item;
	topic_adpapter display_adpt;
	EditText discription;
	Button b_post,add_post,add_dl_post;
	/**
	 * Values shared across the listeners and tasks: imei is the device id, mob and mob_num both
	 * hold the number typed in the registration dialog, and mobile_ holds the saved number read
	 * when a topic is submitted.
	 */
	String imei,mob,mob_num,discript,mobile_,topic,discription_;
	Context c;
	/**
	 * One progress dialog field is used by both verify and load_top; each onPreExecute creates a
	 * new dialog and stores it here, and onPostExecute dismisses whatever the field holds at that
	 * moment.
	 */
	ProgressDialog pdia;
	commonmethods cmm;
	ListView group_list;
	AQuery aa;
	ImageView profile_image;
	LinearLayout post_;
	/**
	 * Preferences file named by mypreference; the key strings below index into it.
	 */
	SharedPreferences sharedpreferences;
	String mypreference = "mypref";
	String status = "statuskey"; 
	String statusadmob = "statuskeyadmob";
	String status_login = "statuslogin"; 
	/**
	 * status_mob holds the number entered during registration, and status_login holds "registered"
	 * once the server accepts the verification code.
	 */
	String status_mob = "statusmob";
	/**
	 * mobile_number is the number this screen treats as the current user's; it starts from
	 * preferences and is replaced by mob after a successful code check, while p_image holds the
	 * profile picture's file name.
	 */
	String mobile_number,p_image;
	EditText add_topic,add_dis;
	
	/**
	 * Inflates the layout, reads identity from the device and preferences, starts the profile and
	 * topic requests, and attaches the two posting flows.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.kannur_talk, container, false);
		// The container's context serves as c for dialogs, toasts, preferences and the adapter, so
		// the fragment must be inflated into a non-null parent view.
		c = container.getContext();//Context
		
		
		b_post = (Button)view.findViewById(R.id.post);
		add_post = (Button)view.findViewById(R.id.add_post);
		post_ = (LinearLayout)view.findViewById(R.id.layout_post);
		
		
		cmm = new commonmethods();
		List_item = new ArrayList<Kannur_talk.item>();
		// The adapter receives List_item itself, so later refills show up when load_top sets the
		// adapter again.
		display_adpt = new topic_adpapter(List_item,c);
		group_list = (ListView)view.findViewById(R.id.group_list);
		
		discription = (EditText)view.findViewById(R.id.discription);
		profile_image = (ImageView)view.findViewById(R.id.profile_image);
		

	
		
		
		//get device info

		final TelephonyManager teleManager = (TelephonyManager)c.getSystemService(Context.TELEPHONY_SERVICE);
		
		
		
		imei = getDeviceID(teleManager);
		
		aa = new AQuery(getActivity());
		
		// Two marker values are written under statusadmob and status before the saved number is
		// read; commit() writes them synchronously.
		sharedpreferences = c.getSharedPreferences(mypreference,Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedpreferences.edit();
		editor.putString(statusadmob,"showed");
		editor.putString(status,"Kannur_talk");
		editor.commit();
		// An empty string means no number has been saved yet; it is still sent with the profile
		// request.
		mobile_number = sharedpreferences.getString(status_mob,"");
		
			// Fetches the member picture using the device id and the saved number.
			new load_profile().execute(imei,mobile_number);

		
		// Registered users see the inline post form and others see the add_post button that starts
		// registration; when the login key was never written, neither view is changed and the
		// layout's own visibility holds.
		if(sharedpreferences.contains(status_login))
		{
			if(sharedpreferences.getString(status_login, "").equalsIgnoreCase("registered"))
			{
				
				add_post.setVisibility(View.GONE);
				post_.setVisibility(View.VISIBLE);
			}
			else
			{
				add_post.setVisibility(View.VISIBLE);
				post_.setVisibility(View.GONE);
				
			}
			
		}
		
			
		// The text "name" is sent as the name parameter of the listing request.
		new load_top().execute("name");
		
		b_post.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Text typed inline is moved into the dialog's topic field and the inline field is
				// cleared, so the draft continues in the dialog.
				discription_ = discription.getText().toString();
				
				//popup for add new topic
				final Dialog dl = new Dialog(c);
				dl.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dl.setContentView(R.layout.add_post);
				dl.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
				
				add_dl_post = (Button)dl.findViewById(R.id.add_dl_post);
				add_topic = (EditText)dl.findViewById(R.id.topic);
				add_dis = (EditText)dl.findViewById(R.id.dis);
				
				add_topic.setText(discription_);
				discription.setText("");
				add_dl_post.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						topic = add_topic.getText().toString();
						discript = add_dis.getText().toString();
						
						// The device id is read again at submit time; getDeviceID turns a null id
						// into "not available", so that part of the check fails only on an empty
						// or blank id.
						imei = getDeviceID(teleManager);
						
						// Read from preferences at submit time; add_post writes this key as soon
						// as a number is entered.
						mobile_ = sharedpreferences.getString(status_mob,"");
						
						// All four values must be non-blank after trimming; a topic of three
						// spaces fails, and both fields get an error mark even if only one is
						// empty.
						if(topic.trim().length()!=0 && discript.trim().length()!=0 && imei.trim().length()!=0 && mobile_.trim().length()!=0)
						{
							add_topic.setText("");
							add_dis.setText("");
							// add_topic and load_top are started back to back, the second to
							// refresh the list after the new topic.
							new add_topic().execute(topic,discript,imei,mobile_);
							new load_top().execute("name");
							dl.dismiss();
							
						}
						else
						{
							add_topic.setError("Add Topic");
							add_dis.setError("Add Discription");
						}
												
					}
				});
				
				
				dl.show();

				
							
			
			}
		});
		
		
		// Opens the number dialog that starts registration through verify.
		add_post.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
					//popup for getting number  
					final Dialog dl = new Dialog(c);
					dl.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dl.setContentView(R.layout.dialoge_layout);
					dl.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
					
					final EditText ed_varification_code = (EditText) dl.findViewById(R.id.ed_varification_code);
					Button but_verification_submit = (Button) dl.findViewById(R.id.but_submit_varification);
					TextView view = (TextView) dl.findViewById(R.id.text);
					
					
					but_verification_submit.setOnClickListener(new OnClickListener() 
					{
						@Override
						public void onClick(View arg0) {
							// The same text goes into mob_num, used for this request and the
							// new_user argument, and into mob, used for the later code check.
							mob_num = ed_varification_code.getText().toString();
							mob = ed_varification_code.getText().toString();
							if(mob_num.equalsIgnoreCase(""))
							{
								ed_varification_code.setError("please enter your number");
							}
							else
							{
								// The number is saved to preferences before the server answers, so
								// status_mob holds it whatever verify returns.
								dl.cancel();
								SharedPreferences.Editor editor = sharedpreferences.edit();
								editor.putString(status_mob,mob_num);
								editor.commit();
								new verify().execute(mob_num,imei);
								//call server	
							}
						}
					});				
				dl.show();
			
			}
			
		});
		return view;
	}
	
	/**
	 * Returns the telephony device id, or "not available" when the manager returns null; every
	 * phone-type branch returns that same id, so the phone type never changes the result.
	 */
	String getDeviceID(TelephonyManager phonyManager){
		 
		  String id = phonyManager.getDeviceId();
		  if (id == null){
		   id = "not available";
		  }
		   
		  int phoneType = phonyManager.getPhoneType();
		  switch(phoneType){
		  case TelephonyManager.PHONE_TYPE_NONE:
		   return id;
		    
		  case TelephonyManager.PHONE_TYPE_GSM:
		   return id;
		    
		  case TelephonyManager.PHONE_TYPE_CDMA:
		   return id;
		 
		  // SIP phone type
		  case TelephonyManager.PHONE_TYPE_SIP:
		   return id;
		    
		  default:
		   return id;
		  }
		 
	}
	
	/**
	 * Sends the typed number and device id to the registration check, then branches on the reply
	 * text.
	 */
	class verify extends AsyncTask<String,Integer,String>
	{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pdia = new ProgressDialog(c);
			pdia.setMessage("Please Wait....");
			pdia.show();
		}
		@Override
		protected String doInBackground(String... params)
		{
			ArrayList<NameValuePair> nm = new ArrayList<NameValuePair>();
			nm.add(new BasicNameValuePair("mob_num",params[0]));
			nm.add(new BasicNameValuePair("imei",params[1]));
			String result = cmm.executeWithNVP(cmm.SERVERADDR+"registermob_num.php", nm);
			return result;

		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Stops before touching dialogs or views once the fragment is no longer attached to an
			// activity.
			if(!isAdded()) return;
			pdia.dismiss();
			// A null result is reported with a toast and nothing else.
			if(result==null)
			{
				Toast.makeText(c, "occure an error!", 100).show();
				return;
			}
		
			// The reply is trimmed and compared without case, so " registered\n" also matches.
			if(result.trim().equalsIgnoreCase("Registered"))
			{

				//popup for verification code
				final Dialog dl = new Dialog(c);
				dl.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dl.setContentView(R.layout.vcode_layout);
				dl.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
				
				final EditText ed_varification_code = (EditText) dl.findViewById(R.id.ed_varification_code);
				Button but_verification_submit = (Button) dl.findViewById(R.id.but_submit_varification);
				TextView view = (TextView) dl.findViewById(R.id.text);
				TextView view1 = (TextView)dl.findViewById(R.id.title);
				
				but_verification_submit.setOnClickListener(new OnClickListener() 
				{
					@Override
					public void onClick(View arg0) {
						String v_code = ed_varification_code.getText().toString();

						if(v_code.equalsIgnoreCase(""))
						{
							ed_varification_code.setError("please enter your verificationcode");
						}
						else
						{
					
							dl.cancel();
							//call server	
							new verify_vcode().execute(v_code,imei,mob);
						}
					}
				});
				
			
				dl.show();
			}
			else if(result.trim().equalsIgnoreCase("NotRegistered"))
			{
				// NotRegistered opens new_user in content_frame with the number under "mob_num";
				// addToBackStack lets Back return to this screen.
				Fragment frg = new new_user();
				FragmentTransaction transaction = getFragmentManager().beginTransaction();
				transaction.replace(R.id.content_frame,frg);
				Bundle args = new Bundle();
				args.putString("mob_num",mob_num);
				frg.setArguments(args);
				transaction.addToBackStack(null);
				transaction.commit();
			}
			else
			{
				//popup for verification code
				final Dialog dl = new Dialog(c);
				// Any other non-null reply shows the same code dialog as the Registered case.
				dl.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dl.setContentView(R.layout.vcode_layout);
				dl.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
				
				final EditText ed_varification_code = (EditText) dl.findViewById(R.id.ed_varification_code);
				Button but_verification_submit = (Button) dl.findViewById(R.id.but_submit_varification);
				TextView view = (TextView) dl.findViewById(R.id.text);
				TextView view1 = (TextView)dl.findViewById(R.id.title);
				
				
				
				but_verification_submit.setOnClickListener(new OnClickListener() 
				{
					@Override
					public void onClick(View arg0) {
						String v_code = ed_varification_code.getText().toString();

						if(v_code.equalsIgnoreCase(""))
						{
							ed_varification_code.setError("please enter your verificationcode");
						}
						else
						{					
							dl.cancel();
							//call server	
							new verify_vcode().execute(v_code,imei,mob);
	
						}
					}
				});
				
				dl.show();
			}
			
		}
	}

	/**
	 * Sends code, device id and mob to the code check; a reply of "registered" marks the login in
	 * preferences and switches the screen to the post form.
	 */
	class verify_vcode extends AsyncTask<String,Integer,String>
	{

		@Override
		protected String doInBackground(String... params)
		{
			ArrayList<NameValuePair> nm = new ArrayList<NameValuePair>();
			nm.add(new BasicNameValuePair("v_code",params[0]));
			nm.add(new BasicNameValuePair("imei",params[1]));
			nm.add(new BasicNameValuePair("mob_number",params[2]));
			
			
			String result = cmm.executeWithNVP(cmm.SERVERADDR+"check_vcode.php", nm);
			return result;

		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(result==null)
			{
				Toast.makeText(c, "occure an error!", 100).show();
				return;
			}

			if(result.trim().equalsIgnoreCase("registered"))
			{
				SharedPreferences.Editor editor = sharedpreferences.edit();
				editor.putString(status_login,"registered");
				editor.commit();
				// The adapter compares rows against mobile_number, so after this the edit button
				// can appear on this user's topics once the list is redrawn.
				mobile_number = mob;
				add_post.setVisibility(View.GONE);
				post_.setVisibility(View.VISIBLE);
			}
			else
			{
				///toast message(your vcode is not correct)
				Toast.makeText(c, "your vcode is not coorect", 100).show();
				
			}
		}
		
		
	}

	
	//loading profile image
	class load_profile extends AsyncTask<String,Integer,String>
	{
		@Override
		protected String doInBackground(String... params) 
		{
			ArrayList<NameValuePair> nm = new ArrayList<NameValuePair>();
			nm.add(new BasicNameValuePair("imei",params[0]));
			nm.add(new BasicNameValuePair("mobile",params[1]));
			
			// Posts imei and mobile; an empty mobile is sent as is.
			String result = cmm.executeWithNVP(cmm.SERVERADDR+"profile_loading.php", nm);
			return result;
		}
		
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(!isAdded()) return;
			
			if(result!=null)
			{
				try {
					// Expects a JSON array; with several objects the last object's image wins, and
					// an empty array or a parse failure leaves p_image as it was.
					JSONArray re = new JSONArray(result);
					for(int i=0;i<re.length();i++)
					{
						JSONObject job = re.getJSONObject(i);
						p_image = job.getString("image");
					
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// AQuery loads the member image path plus p_image into profile_image_img, a view
				// looked up through the activity rather than in this fragment's own layout.
				aa = new AQuery(getActivity());
				aa.id(R.id.profile_image_img).image("http://www.city-news.example/images/member/"+p_image);
			}
			else
			{
				Toast.makeText(c, "occure an error!", 100).show();
			}
		}
		
	}
	//end profile image
	//load available topic
	class load_top extends AsyncTask<String, android.R.integer,String >
	{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pdia = new ProgressDialog(c);
			pdia.setMessage("Loading....");
			pdia.show();
			super.onPreExecute();
		}
		@Override
		protected String doInBackground(String... params) {
			ArrayList<NameValuePair> nm = new ArrayList<NameValuePair>();
			
			nm.add(new BasicNameValuePair("name",params[0]));
			
			String result = cmm.executeWithNVP(cmm.SERVERADDR+"topic_listing.php",nm);
			
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(!isAdded()) return;
			pdia.dismiss();
			
			if(result!=null)
			{
				try {
					JSONArray re = new JSONArray(result);
					// The list is cleared only after the reply parses as a JSON array, so a reply
					// that is not an array keeps the old rows.
					List_item.clear();
					
					for(int i=0;i<re.length();i++)
					{
						JSONObject job = re.getJSONObject(i);
						// Every listed key must exist in each object; an absent key throws
						// JSONException and ends the loop, leaving the rows added so far.
						String topic = job.getString("topic");
						String question = job.getString("question");
						String name = job.getString("name");
						String topic_count = job.getString("count");
						String topic_id = job.getString("id");
						String topic_imei = job.getString("imei");
						String topic_date = job.getString("posted_date");
						String topic_image = job.getString("image");
						String topic_mobile = job.getString("mobile");
						
						// split "yyyy-mm-dd time" and reorder the date to dd-mm-yyyy
						String spit_dt = topic_date;
						// posted_date must contain a space and a date of three dash-separated
						// parts; "Y-M-D hh:mm" splits into "Y-M-D" and the time, which is dropped.
						String[] parts = spit_dt.split(" ");
					    String part1 = parts[0];
					    String s = parts[1];
					   
					   
					    String spit_dt_ = part1;
					    String[] parts1 = spit_dt_.split("-");
					    String d1 = parts1[0];
					    String d2 = parts1[1];
					    String d3 = parts1[2];
					    
					    
					    // Reversed for display, so "Y-M-D" becomes "D-M-Y".
					    String date1 = d3+"-"+d2+"-"+d1;
						
						
						item it = new item();
						// Argument order must match set_value: topic, date, id, count, imei,
						// image, mobile, name, question.
						it.set_value(topic,date1,topic_id,topic_count,topic_imei,topic_image,topic_mobile,name,question);
						List_item.add(it);
						
					}
					// Setting the adapter again makes the list redraw from the refilled List_item.
					group_list.setAdapter(display_adpt);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			else
			{
				// Shown only for a null reply; an empty array just clears the list.
				Toast.makeText(c, "No camments found", 100).show();
			}
		
			
			
		}
		
	}
	//end loading topic
	
	class item
	{
		String topic,date,topic_id,topic_count,camments,t_mei,image,topic_mobile,topic_name,topic_question;
		
		/**
		 * Copies the nine row values; the parameter order is the one load_top passes.
		 */
		void set_value(String topic_,String date_,String topic_id_,String topic_count_,String imei_,String image_,String mobile_,String name_,String question_)
		{
			topic = topic_;
			date = date_;
			topic_id = topic_id_;
			topic_count = topic_count_;
			t_mei = imei_;
			image = image_;
			topic_mobile = mobile_;
			topic_name = name_;
			topic_question = question_;
			
		}
		
		String get_topic()
		{
			return topic;
		}
		String get_date()
		{
			return date;
		}
		String get_id()
		{
			return topic_id;

		}
		String get_count()
		{
			return topic_count;
		}
		
		String get_imei()
		{
			return t_mei;
		}
		
		String get_image()
		{
			return image;
		}
		String get_topic_mobile()
		{
			return topic_mobile;
		}
		String get_topic_name()
		{
			return topic_name;
		}
		String get_topic_question()
		{
			return topic_question;
		}
		
	}
	
	
	/**
	 * List adapter over the shared List_item; each row shows topic, date, count and name, opens
	 * the discussion screen on tap and, for the row's author, offers edit and delete dialogs.
	 */
	class topic_adpapter extends BaseAdapter
	{
		List<item> list;
		Context c;
		
		
		public topic_adpapter(List<item> list_, Context value)
		{
				list = list_;
				c = value;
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
		public long getItemId(int position) 
		{
			// item does not override equals, so lastIndexOf matches by identity and returns the
			// position itself; position 2 gives 2 as long as each row is a distinct object.
			return list.lastIndexOf(getItem(position));
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			View view = ((LayoutInflater)(c.getSystemService(c.LAYOUT_INFLATER_SERVICE))).inflate(R.layout.item_disscus, null);
			final ImageView view1 = (ImageView)view.findViewById(R.id.image_diss);
			TextView txt_topic = (TextView)view.findViewById(R.id.reply_text);
			TextView txt_date = (TextView)view.findViewById(R.id.reply_date);
			TextView txt_num = (TextView)view.findViewById(R.id.replay_no);
			TextView txt_name = (TextView)view.findViewById(R.id.topic_name);
			final Button edit = (Button)view.findViewById(R.id.replay_edit);
			
			
			item it = new item();
			it = list.get(position);
			txt_topic.setText(it.get_topic().trim());
			txt_date.setText(it.get_date().trim());
			txt_num.setText(it.get_count().trim());
			txt_name.setText(it.get_topic_name().trim());
				
			// Row values are copied into finals so the click listeners below can capture them.
			final String id = it.get_id();
			final String topic = it.get_topic();
			final String dt = it.get_date().trim();
			final String camment = it.get_count();
			final String imei_ = it.get_imei();
			final String img = it.get_image();
			final String mobile = it.get_topic_mobile();
			final String name = it.get_topic_name();
			final String disc = it.get_topic_question();
			
			
			aa = new AQuery(view);
			// The row picture path is the member image path plus the trimmed file name.
			aa.id(R.id.image_diss).image("http://www.city-news.example/images/member/"+img.trim());
						
			// only the author of a topic may edit it
			if(sharedpreferences.contains(status_login))
			{
				// Edit shows only when both the device id and the current number equal the row's,
				// compared without case, so a registered user's other rows hide it.
				if(sharedpreferences.getString(status_login, "").equalsIgnoreCase("registered"))
				{
					if(imei.equalsIgnoreCase(imei_) && mobile_number.equalsIgnoreCase(mobile))
					{
						edit.setVisibility(View.VISIBLE);
					}
					else
					{
						edit.setVisibility(View.GONE);
					}
				}
			}
			else
			{
				edit.setVisibility(View.GONE);
			}
			
			
			// Opens a dialog prefilled with the row's topic and question, offering save and
			// delete.
			edit.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					final Dialog dl = new Dialog(c);
					dl.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dl.setContentView(R.layout.edit_topic);
					dl.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
					
					final EditText txt_topic = (EditText)dl.findViewById(R.id.edit_text);
					final EditText txt_topic_dis = (EditText)dl.findViewById(R.id.edit_text_dis);
					
					Button but_save = (Button)dl.findViewById(R.id.r_save);
					Button but_del = (Button)dl.findViewById(R.id.r_delt);
					
					txt_topic.setText(topic);
					txt_topic_dis.setText(disc);
					
					but_save.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							String topic = txt_topic.getText().toString();
							String topic_dis = txt_topic_dis.getText().toString();
							
							// Save sends the row id, the edited texts and the function name
							// "save", starts a refresh at once and closes the dialog.
							new edit_topic().execute(id,topic,topic_dis,"save");
							txt_topic.setText("");
							new load_top().execute("name");
							dl.dismiss();
							
							
						}
					});
					
					
					but_del.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Delete asks for confirmation first; only YES sends the request.
							AlertDialog.Builder alertDialog = new AlertDialog.Builder(
									c);
							 
							// Setting Dialog Title
							alertDialog.setTitle("Delete");
							 
							// Setting Dialog Message
							alertDialog
									.setMessage("Are you sure you want to Delete?");
							 
							
							// on pressing YES button
							alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
								public void onClick(final DialogInterface dialog,
										int which) {

									String s_topic = txt_topic.getText().toString();
									String topic_dis = txt_topic_dis.getText().toString();
									
									// Delete sends the same fields as save with function "delete",
									// using the texts currently in the edit dialog.
									new edit_topic().execute(id,s_topic,topic_dis,"delete");
									
									txt_topic.setText("");
									new load_top().execute("name");
									dialog.dismiss();
									dl.dismiss();
								}
							});
							// Setting Negative "NO" Button
							alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.cancel();
								}
							});
							
					
							 
							// Showing Alert Message
							alertDialog.show();
						}
					});
					
					dl.show();
				}
			});
			
			
			
			
			
			
			
			// Tapping a row opens show_disscution with the row values as extras; the row's imei
			// and mobile are not passed.
			view.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					Intent i = new Intent(c,show_disscution.class);
					i.putExtra("id",id);
					i.putExtra("topic",topic);
					i.putExtra("dt",dt);
					i.putExtra("camment",camment);
					i.putExtra("image",img);
					i.putExtra("name",name);
					i.putExtra("disc",disc);
					
					c.startActivity(i);
				}
			});
			
			return view;
		}
		
	}
	

	/**
	 * Posts topic, question, device id and number in that parameter order; the reply is not used,
	 * and the list is refreshed by the load_top started next to it.
	 */
	class add_topic extends AsyncTask<String, android.R.integer,String >
	{
		protected String doInBackground(String... params) {
			ArrayList<NameValuePair> nm = new ArrayList<NameValuePair>();
			
			nm.add(new BasicNameValuePair("topic",params[0]));
			nm.add(new BasicNameValuePair("question",params[1]));
			nm.add(new BasicNameValuePair("imei",params[2]));
			nm.add(new BasicNameValuePair("mobile",params[3]));
			String result = cmm.executeWithNVP(cmm.SERVERADDR+"topic_adding.php",nm);
			
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		
			
			
		}
		
	}
	
	/**
	 * Posts the row id, the texts and the function name, plus imei and mobile_number as they stand
	 * when the background work runs.
	 */
	class edit_topic extends AsyncTask<String,Integer,String>
	{
		@Override
		protected String doInBackground(String... params) {
			ArrayList<NameValuePair> nm = new ArrayList<NameValuePair>();
			
			nm.add(new BasicNameValuePair("id",params[0]));
			nm.add(new BasicNameValuePair("topic",params[1]));
			nm.add(new BasicNameValuePair("question",params[2]));
			nm.add(new BasicNameValuePair("function",params[3]));
			// the author's identity, which the server checks before it saves or deletes
			nm.add(new BasicNameValuePair("imei",imei));
			nm.add(new BasicNameValuePair("mobile",mobile_number));
			
			String result = cmm.executeWithNVP(cmm.SERVERADDR+"topic_save.php",nm);
			
			return result;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		  // Shows the server's reply text as the outcome of the save or delete.
		  Toast.makeText(c, result, 100).show();
		}
		
	}

	     

}
