/*
 * Lets the user look up blood donors in three steps, with each step fetched from the server in the
 * background. pick_blood_type fills the blood-group spinner. Choosing a group shows the panchayath
 * section and runs pick_panchayath to fill the second spinner. Choosing a panchayath runs
 * display_result, which refills b_list and binds it to the list through blood_adpt. The blood_type
 * field carries the first choice into the second spinner's handler, and the pdia field holds
 * whichever progress dialog was last shown.
 */
package nortetro.com.news;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
public class blood extends Fragment
{
	Context context;
	/**
	 * Spinner contents, each filled from a server JSON array by the matching task.
	 */
	ArrayList<String> blood_list,pancha_list;
	private static final String TAG_FRAGMENT = "TAG_FRAGMENT";
	/**
	 * Donor rows that blood_adpt reads directly, so display_result refills this list in place
	 * rather than replacing it.
	 */
	List<blood_item> b_list;
	blood_adapter blood_adpt;
	ListView listview;
	commonmethods cmm;
	ProgressDialog pdia;
	Spinner spin_blood,spin_pancha;
	LinearLayout layout;
	String blood_type;
	/**
	 * Keys in the "mypref" preferences file, written each time the view is created.
	 */
	String mypreference = "mypref";
    String status = "statuskey";
    String statusadmob = "statuskeyadmob";
    
    SharedPreferences sharedpreferences;
	
	public blood()
	{
		
	}
	@Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
        // A new view is inflated on each call, so every widget field below is rebound to the
        // current view here.
        View view = inflater.inflate (R.layout.blood, container, false);
        
        context = container.getContext();

        listview = (ListView)view.findViewById(R.id.list);
        
        spin_blood = (Spinner)view.findViewById(R.id.spin_blood);
        spin_pancha = (Spinner)view.findViewById(R.id.spin_pancha);
        
        layout = (LinearLayout)view.findViewById(R.id.layout);
        
        sharedpreferences = context.getSharedPreferences(mypreference,context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = sharedpreferences.edit();
		
		// commit writes the preferences synchronously before the screen goes on building.
		editor.putString(statusadmob,"showed");
		editor.putString(status,"blood");
		editor.commit();
		
		cmm = new commonmethods();
		AdView mAdView = (AdView) view.findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    mAdView.loadAd(adRequest);
        
        b_list = new ArrayList<blood_item>();
        blood_adpt = new blood_adapter(context,b_list);
        blood_list = new ArrayList<String>();
        pancha_list = new ArrayList<String>();
        
        // The panchayath section stays hidden until a blood group other than the placeholder is
        // chosen.
        layout.setVisibility(View.GONE);
        new pick_blood_type().execute("name");
        
        
        spin_blood.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{

			public void onItemSelected(AdapterView<?> parent, View v, int pos,long arg3) 
			{
				// Saved in a field because the panchayath listener needs it later to build the
				// donor query.
				blood_type = parent.getItemAtPosition(pos).toString();
				
					// The placeholder entry starts no request, so the panchayath section stays as
					// it was.
					if (!blood_type.equalsIgnoreCase("Choose Blood Group")) 
					{
						layout.setVisibility(View.VISIBLE);
						new pick_panchayath().execute(blood_type);
					}
				
			}

			public void onNothingSelected(AdapterView<?> arg0) 
			{
				
			}
        	
        });
        
        
        spin_pancha.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{

			public void onItemSelected(AdapterView<?> parent, View v, int pos,long arg3) 
			{
				String panchayath = parent.getItemAtPosition(pos).toString();
				// A null blood_type means no group has been picked yet. Android reports a
				// spinner's first selection once an adapter is set, so this handler also runs when
				// pick_panchayath fills the spinner.
				if (blood_type != null && panchayath.equalsIgnoreCase("Choose Panchayath")) 
				{
					Toast.makeText(getActivity(), "select panchayath ", 100).show();
				}
				else if (blood_type != null && panchayath.equalsIgnoreCase("All")) 
				{
					// an empty panchayath asks the server for every panchayath
					panchayath = "";
					new display_result().execute(blood_type,panchayath);
					
				}
				
				
				else
				{
					// Every other case, including a named panchayath, passes both values to the
					// query unchanged.
					new display_result().execute(blood_type,panchayath);
				}
				
				
				
			}

			public void onNothingSelected(AdapterView<?> arg0) 
			{
				
			}
        	
        });
        
        
        return view;
    }
	
	
	/**
	 * Shows one row per donor from the list it was given. Because it holds that same list, changes
	 * made by display_result show up on the next bind.
	 */
	class blood_adapter extends BaseAdapter
	{

		List<blood_item> blood_item;
		Context context;
		

		

		
		public blood_adapter(Context ctx,List<blood_item> list_blood) 
		{
			blood_item = list_blood;
			context = ctx;

		
		}
		@Override
		public int getCount() 
		{
			return blood_item.size();
		}

		@Override
		public Object getItem(int position) {
			return blood_item.get(position);
		}

		@Override
		public long getItemId(int position) 
		{
			// blood_item does not override equals, so indexOf matches by identity. Since each row
			// is its own instance, this returns the position.
			return blood_item.indexOf(getItem(position));
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			LayoutInflater inf = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A fresh row is inflated on every call and convertView is never reused, so the
			// visibility change below cannot carry over from another row.
			convertView = inf.inflate(R.layout.blood_item_list, null);
			
			
			TextView txt_name = (TextView)convertView.findViewById(R.id.D_name);
			TextView txt_email = (TextView)convertView.findViewById(R.id.D_email);
			TextView txt_ph = (TextView)convertView.findViewById(R.id.D_phone);
			
			ImageView img = (ImageView)convertView.findViewById(R.id.img_msg);
			
			Button call = (Button)convertView.findViewById(R.id.call);
			
			
			blood_item blood_item_ = new blood_item();
			
			
			blood_item_ = blood_item.get(position);
			
			// The values come from JSONObject.getString, which never returns null, so trim is
			// called on a real string.
			final String name = blood_item_.get_name().trim();
			final String email = blood_item_.get_email().trim();
			final String ph1 = blood_item_.get_ph().trim();
			
			
			if (email.trim().length() == 0) 
			{
				// With no email the message icon is hidden. Email "  " trims to length 0 and is
				// hidden too.
				img.setVisibility(View.GONE);
			}
			
			txt_name.setText(name);
			txt_ph.setText(ph1);
			txt_email.setText(email);
			
			
			
			call.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					Toast.makeText(getActivity(), ph1, 100).show();
					// ACTION_CALL places the call directly instead of opening the dialer, which
					// needs the CALL_PHONE permission at run time.
					Intent in = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+ph1));
					
					startActivity(in);
					
					
				}
			});
			
			
			return convertView;
		}

}
	

	
	
	
	/**
	 * Runs with params[0] as the blood group and params[1] as the panchayath, and posts both to
	 * blood_list.php.
	 */
	class display_result extends AsyncTask<String, Integer, String>
	{
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			
			pdia = new ProgressDialog(context);
			pdia.setMessage("Loading....");
			pdia.show();
		}
		@Override
		protected String doInBackground(String... params) 
		{
		
			ArrayList<NameValuePair> namevaluepair = new ArrayList<NameValuePair>();
			
			namevaluepair.add(new BasicNameValuePair("blood",params[0]));
			
			namevaluepair.add(new BasicNameValuePair("panchayath",params[1]));
		
			String result = cmm.executeWithNVP(cmm.SERVERADDR+"blood_list.php", namevaluepair);
			return result;
			
		}
		
		@Override
		protected void onPostExecute(String result) 
		{
			super.onPostExecute(result);
			// Once the fragment is detached, getActivity returns null, so every UI step after this
			// is skipped.
			if (!isAdded()) return;

			
			pdia.dismiss();
			
			if (result != null) 
			{
				try 
				{
					// Expects an array of objects with name, email and telephone1. An array of two
					// objects gives two rows.
					JSONArray results = new JSONArray(result);
					
					// The list is cleared first so a new query replaces the old rows instead of
					// adding to them. If a key is missing, the JSONException stops the loop, the
					// rows parsed so far stay in the list, and setAdapter is skipped.
					b_list.clear();
					
					for (int i = 0; i <results.length(); i++) 
					{
						JSONObject json = results.getJSONObject(i);
						String d_name = json.getString("name");
						String d_mail = json.getString("email");
						String d_ph = json.getString("telephone1");
						
						
						blood_item blood_item_ = new blood_item();
						
						// The arguments go in the order name, phone, email, matching the
						// parameters of set_blood_value.
						blood_item_.set_blood_value(d_name, d_ph, d_mail);
						b_list.add(blood_item_);
					}
					
					
					// Setting the adapter again makes the ListView reread b_list after the refill.
					listview.setAdapter(blood_adpt);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			else
			{
				Toast.makeText(getActivity(), "No result", 100).show();
			}
			
		}
	}
	
	class pick_blood_type extends AsyncTask<String, Integer, String>
	{
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			
			pdia = new ProgressDialog(context);
			pdia.setMessage("Loading....");
			pdia.show();
		}
		
		@Override
		protected String doInBackground(String... params) 
		{
			
			ArrayList<NameValuePair> nvp = new ArrayList<NameValuePair>();
			// Posts the fixed parameter passed from onCreateView to pick_blood_type.php.
			nvp.add(new BasicNameValuePair("name",params[0]));
			
			String result = cmm.executeWithNVP(cmm.SERVERADDR+"pick_blood_type.php", nvp);
			return result;
		}
		
		@Override
		protected void onPostExecute(String result) 
		{
			super.onPostExecute(result);
			if (!isAdded()) return;
			pdia.dismiss();
			
			
			if (result != null) 
			{
				
				JSONArray array;
				try 
				{
					array = new JSONArray(result);
					
					for (int i = 0; i < array.length(); i++) 
					{
						JSONObject job = array.getJSONObject(i);
						
						// optString gives an empty string when "bloodtype" is missing, so such a
						// row still adds an empty entry.
						blood_list.add(job.optString("bloodtype"));
					}
					
				} catch (JSONException e) 
				{
					e.printStackTrace();
				}
				
				// Set after the try block, so the spinner gets whatever was parsed even when
				// parsing failed part way.
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.spin_red,blood_list);
				spin_blood.setAdapter(adapter);
				
			}
			else
			{
				Toast.makeText(getActivity(), "No blood Group found", 100).show();
			}
			
			
		}
	}
	
	/**
	 * Shows no progress dialog, so the spinner fills quietly after a blood group is chosen.
	 */
	class pick_panchayath extends AsyncTask<String, Integer, String>
	{
		
		@Override
		protected String doInBackground(String... params) 
		{
			
			ArrayList<NameValuePair> nvp = new ArrayList<NameValuePair>();
			nvp.add(new BasicNameValuePair("blood", params[0]));
			
			String result = cmm.executeWithNVP(cmm.SERVERADDR+"pick_panchayath.php", nvp);
			return result;
			
			
		}
		
		@Override
		protected void onPostExecute(String result) 
		{
			super.onPostExecute(result);
			if (!isAdded()) return;
			
			
			
			if (result != null) 
			{
				
				JSONArray array;
				try 
				{
					array = new JSONArray(result);
					
					// Cleared because this task runs again for each blood group chosen. Without
					// the clear, panchayaths from earlier groups would pile up.
					pancha_list.clear();
					
					for (int i = 0; i < array.length(); i++) 
					{
						JSONObject job = array.getJSONObject(i);
						
						pancha_list.add(job.optString("panchayath"));
					}
					
				} catch (JSONException e) 
				{
					e.printStackTrace();
				}
				
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.spin_orange, pancha_list);
				spin_pancha.setAdapter(adapter);
				
			}
			
			
		}
	}
	
	
	/**
	 * One donor row. Its fields stay null until set_blood_value is called.
	 */
	class blood_item 
	{
		String name_,ph,email;
		
		void set_blood_value(String name,String ph_no,String eid)
		{
			email=eid;
			ph=ph_no;
			name_=name;
		}
		
		String get_email()
		{
			return email;
		}
		
		String get_ph()
		{
			return ph;
		}
		
		String get_name()
		{
			return name_;
		}
	}
    
}
