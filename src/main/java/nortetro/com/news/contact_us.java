/*
 * Collects a name, an email and a message from a form and posts them to the server as feedback.
 * The button handler checks the three fields in order. When all are filled and a network is
 * connected, it starts send_feed and clears the form. send_feed shows the server's reply as a
 * toast and, when the reply is "ok", also opens a confirmation dialog.
 */
package nortetro.com.news;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@SuppressLint("NewApi")
public class contact_us extends Fragment {
	 String name;
	 String mail;
	 String feed;
	  Button but_feedback;
	  EditText  e_name ;
	  EditText  ed_mail ;
	   EditText  ed_feed ;
	   commonmethods cmm;
	   Context context;
	   SharedPreferences sharedpreferences;
	    String mypreference = "mypref";
	  
	    String status = "statuskey";
	    String Status="contact_us";

	   
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	Bundle savedInstanceState){
	View view = inflater.inflate(R.layout.contact_us, null, false);
	 e_name = (EditText)view.findViewById(R.id.c_EditTextName) ;
	  ed_mail = (EditText)view.findViewById(R.id.c_EditTextEmail);
	 ed_feed = (EditText)view.findViewById(R.id.c_EditTextFeedbackBody);
	 but_feedback = (Button)view.findViewById(R.id.c_ButtonSendFeedback);
	 cmm=new commonmethods();
	  context = container.getContext();

	 sharedpreferences = context.getSharedPreferences(mypreference,Context.MODE_PRIVATE);
	
		 SharedPreferences.Editor editor = sharedpreferences.edit();
		 // Records this screen's name under statuskey in the private "mypref" preferences; unlike
		 // the list screens, it writes no statusadmob value.
		 editor.putString(status,Status);
		 editor.commit();
	 
	 but_feedback.setOnClickListener(new View.OnClickListener() {
		
		

		@Override
		public void onClick(View v) {
			
			name = e_name.getText().toString();
			mail = ed_mail.getText().toString();
			feed =ed_feed.getText().toString();
			// The fields are checked in the order name, mail, feedback. Only the first one that is
			// blank after trimming gets an error, and nothing is sent. The values that are sent
			// are not trimmed.
			if(name.trim().length() == 0)
			{
				e_name.setError("Your Name");
				}
			else if(mail.trim().length() == 0)
			{
				ed_mail.setError("Your Mail Id");

				
			}
			else
				if(feed.trim().length() == 0)
			{
					ed_feed.setError("Your Feedback");

					
				}
			else
			{
			
				
				 ConnectivityManager cm =  (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
				  NetworkInfo networkInfo = cm.getActiveNetworkInfo();
				  if(networkInfo!=null && networkInfo.isConnected()==true)
				  {
				  
					  new send_feed().execute(name,mail,feed);
					  
					  // The form is cleared right after the task starts, before any reply arrives.
					  e_name.setText("");
					  ed_mail.setText("");
					  ed_feed.setText("");
				 				 }
		  
				  else
					  Toast.makeText(getActivity(),"check your Net-connection", 100).show();

					 
			
			
			
			}
		
		}
	});
	 

	 return view ;
	 
	}
	
	
	class send_feed extends AsyncTask<String, Integer, String>
	  {
			
	@Override
	protected String doInBackground(String... name) {
	// The parameters map to the execute arguments by position: name, then email, then message.
	ArrayList<NameValuePair> nm = new ArrayList<NameValuePair>();
	nm.add(new BasicNameValuePair("name", name[0]));
	nm.add(new BasicNameValuePair("email",name[1]));
	nm.add(new BasicNameValuePair("message", name[2]));
	return cmm.executeWithNVP(cmm.SERVERADDR+"send_feedback.php", nm);

		}

	@Override
	protected void onPostExecute(String result) {
	super.onPostExecute(result);
	// If the fragment has been detached by the time the reply arrives, no toast or dialog is
	// shown.
	if(!isAdded()) return;
	
	
	
		// The raw server reply is shown as a toast before it is checked.
		Toast.makeText(getActivity(),result, 100).show();
		
		// Only the reply "ok", compared ignoring case, opens the confirmation dialog; any other
		// reply shows only the toast.
		if(result!=null && result.equalsIgnoreCase("ok"))
		{
			
			AlertDialog.Builder alb =new AlertDialog.Builder(context);
			alb.setTitle("Message send");
			alb.setMessage("Thank you for contacting us .Your Message has been received.we will get back to you soon . \n\n My kannur");
			alb.setNegativeButton("Done", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			
			alb.show();
		}
		
	}
	
	 	}

	
	 

}
