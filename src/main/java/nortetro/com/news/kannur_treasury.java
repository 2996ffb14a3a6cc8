/*
 * Shows a list of names and telephone numbers fetched from a server, with a call button on each
 * row. onCreateView records this screen in shared preferences, loads a banner ad, and builds an
 * empty list and an adapter around that same list. It starts the treasury task only when a network
 * is connected. The task's onPostExecute parses the JSON array reply, refills the shared list and
 * then attaches the adapter, so the rows appear only after a reply arrives.
 */
package nortetro.com.news;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Treasury Fragment
 *
 */
@SuppressLint("NewApi")
public class kannur_treasury extends Fragment {
    Context c;
    ListView treasury;
    Boolean userScrolled = false;
    List<treasury_item> list;
    String a;
    commonmethods cmm;
    ProgressDialog pdia;
    adapter_treasury C_adpt;
    String last_id = "";
    private boolean isloading = false;
                /* preference storing the current screen status */
    SharedPreferences sharedpreferences;
    /**
     * Preference file name and keys; each time the view is created, Status is stored under
     * statuskey and "showed" under statuskeyadmob.
     */
    String mypreference = "mypref";
    String status = "statuskey";
    String statusadmob = "statuskeyadmob";
    String Status = "treasury";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.kannur_treasury, container, false);
        // The context comes from the parent ViewGroup, so this code expects a non-null container.
        c = container.getContext();
        cmm = new commonmethods();
        sharedpreferences = c.getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(status, Status);
        editor.putString(statusadmob, "showed");
        // commit writes synchronously, so the new status is on disk before the ad and network
        // steps run.
        editor.commit();
        /** admob */
        AdView mAdView = (AdView) view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        /** end admob */
        list = new ArrayList<>();
        // The adapter holds the same list object as the fragment, so the task's later clear and
        // add calls change what the adapter shows.
        C_adpt = new adapter_treasury(list, c);
        treasury = (ListView) view.findViewById(R.id.treasury);
        ConnectivityManager cm = (ConnectivityManager) c
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, so the null check
        // comes first.
        if (networkInfo != null && networkInfo.isConnected()) {
            new treasury().execute("mode");
        } else {
            Toast.makeText(getActivity(), "No Network connection", 100).show();
        }
        return view;
    }

    /**
     * Set Get Values For Adapter Class
     *
     */
    public class treasury_item {
        /**
         * One row of the list; name and mob are always set together by set_classi_item.
         */
        String name, mob;

        void set_classi_item(String name_, String mob_) {
            this.name = name_;
            this.mob = mob_;
        }

        String get_name() {
            return name;
        }

        String get_telephone() {
            return mob;
        }
    }

    /**
     * set values like context and listitem on Adapter Treasury
     *
     */
    public class adapter_treasury extends BaseAdapter {
        List<treasury_item> C_list;
        treasury_item c_row;
        Context c;

        public adapter_treasury(List<treasury_item> list, Context value) {
            this.C_list = list;
            this.c = value;
        }

        @Override
        public int getCount() {
            return C_list.size();
        }

        @Override
        public Object getItem(int k) {
            return C_list.get(k);
        }

        @Override
        public long getItemId(int k) {
            // indexOf compares with equals, and treasury_item keeps Object identity, so each
            // distinct row gets its own position as its id.
            return C_list.indexOf(getItem(k));
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup patant) {
            LayoutInflater inflator = (LayoutInflater) c
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Each call inflates a new row and starts a slide-in from half the list height down to
            // the row's place over 800 ms. For example, a 1000 px list starts each row 500 px
            // lower.
            View view = inflator.inflate(R.layout.treasury_item, null);
            TextView txt_name, txt_contact;
            ImageView call;
            txt_name = (TextView) view.findViewById(R.id.name);
            txt_contact = (TextView) view.findViewById(R.id.telephone);
            call = (ImageView) view.findViewById(R.id.t_call);
            Animation animationY = new TranslateAnimation(0, 0, patant
                    .getHeight() / 2, 0);
            animationY.setDuration(800);
            view.startAnimation(animationY);
            c_row = new treasury_item();
            c_row = C_list.get(position);
            c_row.get_name();
            // The phone number is copied into a final local so the click listener below can use
            // it.
            final String phone = c_row.get_telephone();
            txt_name.setText(c_row.get_name());
            txt_contact.setText(c_row.get_telephone());
            call.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // ACTION_CALL places the call directly rather than opening the dialer, which
                    // needs the CALL_PHONE permission.
                    Intent in = new Intent(
                            Intent.ACTION_CALL,
                            Uri.parse("tel:" + phone));
                    c.startActivity(in);

                }
            });
            return view;
        }
    }

    /**
     * AsyncTask to get Treasury values from server
     *
     */
    class treasury extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // pdia is a fragment field, so onPostExecute can dismiss the dialog shown here.
            pdia = new ProgressDialog(c);
            pdia.setMessage("Loading...");
            pdia.show();
        }

        @Override
        protected String doInBackground(String... arg) {
            ArrayList<NameValuePair> nm = new ArrayList<>();
            // The single execute argument is sent as the "name" parameter; onCreateView passes
            // "mode".
            nm.add(new BasicNameValuePair("name", arg[0]));
            return cmm.executeWithNVP(cmm.SERVERADDR + "kannur_treasury.php",
                    nm);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Stops before touching views or getActivity() once the fragment is no longer
            // attached.
            if (!isAdded()) return;
            pdia.dismiss();
            if (result != null) {
                JSONArray re;
                try {
                    re = new JSONArray(result);

                    // The list is cleared only after the reply parses as a JSON array. If an entry
                    // fails part-way through, the rows read before it stay in the list.
                    list.clear();
                    for (int i = 0; i < re.length(); i++) {
                        JSONObject json = re.getJSONObject(i);
                        String data_name = json.getString("name");
                        // Only the telephone is trimmed; the name is shown as received.
                        String data_telephone = json.getString("telephone").trim();
                        treasury_item k_item = new treasury_item();
                        k_item.set_classi_item(data_name, data_telephone);
                        list.add(k_item);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs for any non-null reply, even after a parse error, so the list shows
                // whatever rows were collected.
                treasury.setAdapter(C_adpt);
            }
        }
    }
}
