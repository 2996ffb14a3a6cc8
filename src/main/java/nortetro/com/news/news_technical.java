/*
 * Shows a paged list of technical news in a fragment. On creation it checks connectivity, fetches
 * a first batch in a background task and binds the parsed rows to a ListView through a shared
 * adapter. Scrolling by touch to the last row starts a second task that posts the id of the last
 * item held and appends the returned rows to the same list. The fields last_id, isloading, state
 * and news_list are shared by the scroll listener and both tasks; only the HTTP call runs off the
 * main thread. The fragment also writes two preference keys and loads a banner ad.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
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
public class news_technical extends Fragment
{
    /**
     * Context of the parent container, set in onCreateView and used by the dialog, the adapter and
     * the connectivity lookups.
     */
    Context c;
    ListView grid_technical;
    Kannur_news_Adapter news_adapter;
    /**
     * Backing list of the adapter. Both tasks append to it, so rows build up across pages and are
     * not cleared here.
     */
    List<kannur_news_item> news_list;
    commonmethods cmm;
    /**
     * Id of the last row parsed. It is overwritten for each item, so after a batch it holds the
     * final item's id, which the update task sends as the paging cursor.
     */
    String last_id;
    ProgressDialog pdia;
    String statusadmob = "statuskeyadmob";
    SharedPreferences sharedpreferences;
    String mypreference = "mypref";String status = "statuskey";
    /**
     * List scroll position saved before a page request and restored after the adapter is set
     * again, because setAdapter returns the list to the top.
     */
    Parcelable state;
    /**
     * Set only when a touch scroll begins, so onScroll calls caused by layout alone never trigger
     * a load.
     */
    Boolean userScrolled = false;
    /**
     * True from a task's onPreExecute until its onPostExecute, which blocks a second page request
     * while one is running.
     */
    boolean isloading = false;


    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.news_technical,
                container, false);
        grid_technical = (ListView)view.findViewById(R.id.technic_news_grid);
        // Needs a non-null container, since the context comes from the parent view.
        c = container.getContext();
        cmm = new commonmethods();
        news_list = new ArrayList<kannur_news_item>();
        // The adapter holds this same list instance, so rows added later appear once the adapter
        // is bound or bound again.
        news_adapter = new Kannur_news_Adapter(news_list,c);
        //get internet status
        ConnectivityManager check_network = (ConnectivityManager)c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = check_network.getActiveNetworkInfo();
        // The first batch is requested only on an active, connected network; otherwise the list
        // stays empty and only a toast is shown. The "name" argument becomes the value of the name
        // form field.
        if(net != null && net.isConnected())
        {
            new show_technical_news().execute("name");
        }
        else {
            Toast.makeText(getActivity(),"No Network connection",100).show();
        }
        sharedpreferences = c.getSharedPreferences(mypreference,
                Context.MODE_PRIVATE);
        // Stores this fragment's name under the status key and "showed" under the ad key in the
        // private mypref file; commit writes synchronously before the view is returned.
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(status, "news_technical");
        editor.putString(statusadmob,"showed");
        editor.commit();
        AdView mAdView = (AdView) view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        grid_technical.setOnScrollListener(new  AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only the touch-scroll state arms a load; fling and idle states leave the flag as
                // it is.
                if(scrollState == SCROLL_STATE_TOUCH_SCROLL){
                    userScrolled = true;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last row is visible, for example first 15, visible 5, total 20
                // gives 20 == 20. Clearing userScrolled limits this to one request per gesture,
                // and isloading also blocks it during the first load because that task sets the
                // flag in onPreExecute.
                if(userScrolled && !isloading && firstVisibleItem + visibleItemCount == totalItemCount){
                    userScrolled = false;
                    // The position is captured just before the request so the update task can
                    // restore it after binding again.
                    state 	= grid_technical.onSaveInstanceState();
                    new update_technical__Scroll().execute(last_id);
                }
            }
        });
        return view;
    }
    // loads the next page when the list is scrolled near its end
    public class EndlessScrollListener implements AbsListView.OnScrollListener {
        // minimum number of items to have below the last one shown before the next loading of items starts
        private int visibleThreshold = 5;
        // the page that will be loaded next
        private int currentPage = 0;
        // the total itemCount of your list
        private int previousTotal = 0;
        // used to tell that we are already loading a new page in the background and have yet to finish it
        private boolean loading = true;

        public EndlessScrollListener() {
        }

        public EndlessScrollListener(int visibleThreshold) {
            this.visibleThreshold = visibleThreshold;
        }

        /**
         * loading starts true and previousTotal starts at 0, so the first time the list has rows
         * the flag clears and currentPage becomes 1; each later growth of totalItemCount counts as
         * a finished page. A request starts when the rows below the visible window fall within
         * visibleThreshold: total 20, visible 5, first 10 and threshold 5 give 15 <= 15. loading
         * is set only if the network check passes, so with no connection the check runs again on
         * the next scroll event.
         */
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // 1st check: already loading a new page?
            if(loading && (totalItemCount > previousTotal)){
                loading = false;
                previousTotal = totalItemCount;
                currentPage++;
            }
            // 2nd check: ready for a new page?
            if (!loading && (totalItemCount - visibleItemCount) <= (visibleThreshold + firstVisibleItem)) {
                //get internet status
                ConnectivityManager check_network = (ConnectivityManager)c.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo net = check_network.getActiveNetworkInfo();
                if(net != null && net.isConnected())
                {
                    // Load the next page of data using a background task
                    new update_technical__Scroll().execute(last_id);
                    loading = true;
                }
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }
    }
    /**
     * Loads the first batch: it shows a progress dialog, posts the name field to
     * technical_news.php through commonmethods and turns the JSON array into rows.
     */
    class show_technical_news extends AsyncTask<String, Integer,String>
    {
        protected void onPreExecute() {
            super.onPreExecute();
            isloading = true;
            pdia = new ProgressDialog(c);
            pdia.setMessage("Loading....");
            pdia.show();
        }
        @Override
        protected String doInBackground(String... source) {
            ArrayList<NameValuePair> nm = new ArrayList<NameValuePair>();
            nm.add(new BasicNameValuePair("name",source[0]));
            // Runs off the main thread. Whatever executeWithNVP returns, including null, is passed
            // to onPostExecute.
            String re = cmm.executeWithNVP(cmm.SERVERADDR + "technical_news.php",nm);
            return re;
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // isloading is cleared before the attachment check, so it is reset even when the
            // fragment is no longer added and the rest is skipped.
            isloading = false;
            if(!isAdded()) return;
            pdia.dismiss();
            if (result != null)
            {
                try {
                    // Expects a JSON array of objects with image, category, title, description,
                    // date and id keys. A missing key throws JSONException, which ends the loop
                    // but keeps the rows already added.
                    JSONArray re = new JSONArray(result);
                    for (int i = 0; i < re.length(); i++) {
                        JSONObject json = re.getJSONObject(i);
                        String news_image = json.getString("image");
                        String news_category = json.getString("category");
                        String news_name = json.getString("title");
                        String news_description = json.getString("description").trim();
                        String news_date = json.getString("date");
                        String spit_dt = news_date;
                        // Reorders the date: "YYYY-MM-DD hh:mm:ss" is split on the space, then the
                        // first part is split on "-" to give d1=YYYY, d2=MM, d3=DD, which produces
                        // "DD-MM-YYYY". A date with no space, or with fewer than three dash parts,
                        // throws ArrayIndexOutOfBoundsException, which is not a JSONException and
                        // so is not caught here.
                        String[] parts = spit_dt.split(" ");
                        String part1 = parts[0];
                        String part2 = parts[1];
                        String spit_dt_ = part1;
                        String[] parts1 = spit_dt_.split("-");
                        String d1 = parts1[0];
                        String d2 = parts1[1];
                        String d3 = parts1[2];
                        String date1 = d3 + "-" + d2 + "-" + d1;
                        //create an object from model class
                        kannur_news_item row = new kannur_news_item();
                        // Set for each item, so after the loop last_id is the id of the final
                        // array element, the cursor for the next page.
                        last_id = json.getString("id");
                        row.set_news_value(news_image, news_name, date1, news_category,news_description, last_id);
                        news_list.add(row);
                    }
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
                // Bound after parsing, also when parsing stopped early, so any rows already read
                // are shown.
                grid_technical.setAdapter(news_adapter);
            }
            else {
                // A null result adds no rows and leaves the list unbound.
                Toast.makeText(getActivity(), "Sorry something went wrong", 100).show();
            }
        }
    }
    /**
     * Loads the next page: it posts last_id to technical_update.php and appends the returned rows,
     * with no progress dialog.
     */
    class update_technical__Scroll extends AsyncTask<String, Integer,String>
    {
        protected void onPreExecute() {
            super.onPreExecute();
            // With no dialog here, this flag alone keeps the scroll listener from starting another
            // request.
            isloading = true;
        }
        @Override
        protected String doInBackground(String... source) {

            ArrayList<NameValuePair> nm = new ArrayList<NameValuePair>();
            nm.add(new BasicNameValuePair("last_id",source[0]));
            String re = cmm.executeWithNVP(cmm.SERVERADDR + "technical_update.php",nm);
            return re;
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Cleared first, so a failed or empty page still lets the next scroll gesture send a
            // request.
            isloading = false;
            if (result != null)
            {
                try
                {
                    // Uses the same item format as the first load, but the description is not
                    // trimmed. The date is reordered the same way, so "YYYY-MM-DD hh:mm:ss"
                    // becomes "DD-MM-YYYY".
                    JSONArray re = new JSONArray(result);
                    for (int i = 0; i < re.length(); i++) {
                        JSONObject json = re.getJSONObject(i);
                        String news_image = json.getString("image");
                        String news_date = json.getString("date");
                        String news_category = json.getString("category");
                        String spit_dt = news_date;
                        String[] parts = spit_dt.split(" ");
                        String part1 = parts[0];
                        String part2 = parts[1];

                        String spit_dt_ = part1;
                        String[] parts1 = spit_dt_.split("-");
                        String d1 = parts1[0];
                        String d2 = parts1[1];
                        String d3 = parts1[2];
                        String date1 = d3 + "-" + d2 + "-" + d1;
                        String news_name = json.getString("title");
                        String news_description = json.getString("description");
                        // Moves the cursor forward item by item. An empty array leaves last_id
                        // unchanged, so the next scroll sends the same request again.
                        last_id = json.getString("id");
                        kannur_news_item row = new kannur_news_item();
                        row.set_news_value(news_image, news_name, date1, news_category, news_description, last_id);
                        news_list.add(row);
                    }
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Runs even when the result is null. Setting the adapter again moves the list to the
            // top, so the saved state is restored straight after to return the user to where the
            // scroll started.
            grid_technical.setAdapter(news_adapter);
            grid_technical.onRestoreInstanceState(state);


        }
    }

}
