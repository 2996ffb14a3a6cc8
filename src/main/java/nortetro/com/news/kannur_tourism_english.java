/*
 * Loads English tourism entries from the server into a ListView with a header, while a scroll
 * listener pins a sticky title and moves a hero image more slowly than the list. onCreateView
 * wires the header and the listener, creates the adapter over T_List and starts english_new. That
 * task parses the JSON reply into tourism_item objects, appends them to T_List and then sets the
 * adapter.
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
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class kannur_tourism_english extends Fragment{
	Context c;
	commonmethods cmm;
	ProgressDialog pdia;
	ListView list_eng;
	tourism_item_adapter T_adpt;
	List<tourism_item>T_List;
	
	//hero pic
	   private View heroImageView;
	   private TextView stickyView;
	   private View stickyViewSpacer;
	
	@Override
	   public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
	      View view=inflater.inflate(R.layout.kannur_tourism_english, container,false);
	      
	   	c=container.getContext();
	   	cmm=new commonmethods();
	   	
	   	list_eng=(ListView)view.findViewById(R.id.list_eng);
	   	
	   	heroImageView = view.findViewById(R.id.heroImageView);
	    stickyView = (TextView) view.findViewById(R.id.stickyView);
	        
	    // The header holds stickyViewPlaceholder, whose top marks where the sticky title rests
	    // before any scrolling.
	    LayoutInflater inl=(LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	    View listHeader = inl.inflate(R.layout.list_header, null);
	    stickyViewSpacer = listHeader.findViewById(R.id.stickyViewPlaceholder);
	    list_eng.addHeaderView(listHeader);
	 
        list_eng.setOnScrollListener(new AbsListView.OnScrollListener() {
	       public void onScrollStateChanged(AbsListView view, int scrollState) {}

	            @SuppressLint("NewApi")
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	            {
	                // Updates only while the header is the first visible row; once it scrolls off,
	                // the sticky view keeps its last position.
	                if (list_eng.getFirstVisiblePosition() == 0) {
	                    final View firstChild = list_eng.getChildAt(0);
	                    int topY = 0;
	                    if (firstChild != null) {
	                        // The first child is the header, so topY is 0 at rest and turns
	                        // negative as the list scrolls up.
	                        topY = firstChild.getTop();
	                    }
	                    int heroTopY = stickyViewSpacer.getTop();
	                    // The title follows the placeholder until it reaches the top, then stays
	                    // at 0: with the placeholder at 300 and topY -120 it sits at 180, and at
	                    // topY -400 max(0, -100) pins it at 0.
	                    stickyView.setY(Math.max(0, heroTopY + topY));

	                   // parallax: the hero image moves at half the scroll speed
	                    heroImageView.setY(topY * 0.5f);
	                }
	            }
	        });
	        T_List=new ArrayList<tourism_item>();
	        T_adpt=new tourism_item_adapter(c,T_List);
		   // T_List is new here, so each created view starts empty; "admin" is posted under the
		   // admin key.
		   new english_new().execute("admin");
	        
		return view;
	}
	///////////////////////////////english data
	
    class english_new extends AsyncTask<String, Integer, String>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pdia=new ProgressDialog(c);
			pdia.setMessage("Loading....");
			pdia.show();
		}

		@Override
		protected String doInBackground(String... params) {
			ArrayList<NameValuePair>nm=new ArrayList<NameValuePair>();
			nm.add(new BasicNameValuePair("admin",params[0]));
			return cmm.executeWithNVP(cmm.SERVERADDR + "tourism_english.php", nm);
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A detached fragment skips the dialog dismissal and all view updates.
			if (!isAdded()) return;
			pdia.dismiss();
			try {
			if(result!=null){
					
					JSONArray re=new JSONArray(result);
					for(int i=0;i<re.length();i++){
					JSONObject job=re.getJSONObject(i);
					// getString throws when a key is missing, so every element needs image, title,
					// date, description, longitude and latitude, or parsing stops at it.
					String img=job.getString("image");
					String title=job.getString("title");
					String date=job.getString("date");
					String discription=job.getString("description");
					String longitude=job.getString("longitude");
					String latitude=job.getString("latitude");
					
					// optDouble returns 0 when the value cannot be read as a number, so a
					// non-numeric coordinate becomes 0.
					double longitude1=job.optDouble("longitude", 0);
					double latitude1=job.optDouble("latitude", 0);
					tourism_item t_item=new tourism_item();
					t_item.set_tourism_item(img, title, discription, date, longitude1, latitude1);
					T_List.add(t_item);
					}
				    // Set only after the whole array parses; on a JSON error the entries already
				    // added stay in T_List but the adapter is not set.
				    list_eng.setAdapter(T_adpt);
					}
			} catch (JSONException e) {
				e.printStackTrace();
			}	
			} 
		}
}
