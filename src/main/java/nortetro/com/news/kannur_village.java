/*
 * Lists villages with their taluk and telephone number, each row having a call button.
 * onCreateView records the screen status in shared preferences, loads a banner ad, and creates the
 * row list and adapter. It then starts display_village only if a network is connected. The task
 * sends one parameter to kannur_village.php and parses the JSON array reply into village_item
 * rows. It attaches the adapter only when parsing succeeds, and shows a toast when the reply is
 * null.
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
import android.widget.BaseAdapter;
import android.widget.Button;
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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Kannur Village Fragment
 *
 */
@SuppressLint("NewApi")
public class kannur_village extends Fragment {
    Context c;
    ListView list_village;
    ProgressDialog pdia;
    commonmethods cmm;
    List<village_item> v_list;
    village_adapter vadpt;
    SharedPreferences sharedpreferences;
    String mypreference = "mypref";
    String status = "statuskey";
    String statusadmob = "statuskeyadmob";
    /**
     * Value written under statuskey when this screen opens.
     */
    String Status = "news_AllNews";

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.kannur_village, container, false);
        /** initialise */
        list_village = (ListView) view.findViewById(R.id.list_village);
        cmm = new commonmethods();
        // The context is taken from the parent ViewGroup, so a null container is not allowed here.
        c = container.getContext();
        sharedpreferences = c.getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(status, Status);
        editor.putString(statusadmob, "showed");
        editor.commit();
        /** admob */
        AdView mAdView = (AdView) view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        /** end admob */
        v_list = new ArrayList<>();
        // The adapter wraps v_list itself, so the rows added in onPostExecute are the ones it
        // shows.
        vadpt = new village_adapter(c, v_list);

        /** check net connection before calling the async task */
        ConnectivityManager cm = (ConnectivityManager) c
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, so both checks are needed
        // before starting the task.
        if (networkInfo != null && networkInfo.isConnected()) {
            // "name" becomes the value of the "name" parameter in doInBackground.
            new display_village().execute("name");
        } else {
            Toast.makeText(getActivity(), "No Network connection", 100).show();
        }
        return view;
    }

    /**
     * Async Task to display Village Numbers
     *
     */
    class display_village extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // pdia is a field shared with onPostExecute, which dismisses it.
            pdia = new ProgressDialog(c);
            pdia.setMessage("Loading....");
            pdia.show();
        }

        @Override
        protected String doInBackground(String... arg) {
            ArrayList<NameValuePair> nm = new ArrayList<>();
            nm.add(new BasicNameValuePair("name", arg[0]));
            return cmm.executeWithNVP(cmm.SERVERADDR + "kannur_village.php",
                    nm);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Returns before dismissing or touching views if the fragment has been detached
            // meanwhile.
            if (!isAdded()) return;
            pdia.dismiss();
            if (result != null) {
                JSONArray re;
                try {
                    re = new JSONArray(result);
                    // The list is cleared only after the reply has parsed as a JSON array, so a
                    // reply that is not an array leaves the old rows in place.
                    v_list.clear();
                    for (int i = 0; i < re.length(); i++) {
                        JSONObject json = re.getJSONObject(i);
                        String village_name = json.getString("village");
                        String taluk_name = json.getString("taluk");
                        String tel = json.getString("telephone");
                        village_item item = new village_item();
                        // set_blood_value takes village, taluk and telephone in that order.
                        item.set_blood_value(village_name, taluk_name, tel);
                        v_list.add(item);
                    }
                    // The adapter is attached only when the whole array was read without a
                    // JSONException.
                    list_village.setAdapter(vadpt);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // A null reply leaves the list as it was and only shows a toast.
                Toast.makeText(getActivity(), "No result", 100).show();
            }
        }
    }

    class village_adapter extends BaseAdapter {
        Context c;
        List<village_item> village_item;

        public village_adapter(Context context, List<village_item> list) {
            this.village_item = list;
            this.c = context;
        }

        @Override
        public int getCount() {
            return village_item.size();
        }

        @Override
        public Object getItem(int k) {
            return village_item.get(k);
        }

        @Override
        public long getItemId(int k) {
            // Rows are distinct objects with identity equality, so the id is the row's position.
            return village_item.indexOf(getItem(k));
        }

        @SuppressWarnings("deprecation")
        @SuppressLint("ResourceAsColor")
        @Override
        public View getView(int k, View arg1, ViewGroup arg2) {
            LayoutInflater inflator = (LayoutInflater) c
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row view is inflated for every position, and convertView is not used.
            View view = inflator.inflate(R.layout.village_item, null);
            TextView txt_village, txt_talku, txt_ph;
            Button call;

            txt_village = (TextView) view.findViewById(R.id.v_village);
            txt_talku = (TextView) view.findViewById(R.id.v_thaluk);
            txt_ph = (TextView) view.findViewById(R.id.v_phone);
            call = (Button) view.findViewById(R.id.call);

            village_item item = new village_item();
            item = village_item.get(k);
            // All three values are trimmed before display and dialing.
            String village = item.get_village().trim();
            String taluk = item.get_taluk().trim();
            final String ph1 = item.get_ph().trim();

            txt_village.setText(village);
            txt_ph.setText(ph1);
            // The taluk gets a suffix, so a stored value "North" shows as "North Taluk".
            txt_talku.setText(taluk + " Taluk");
            txt_ph.setText(ph1);
            call.setOnClickListener(new View.OnClickListener() {

                @SuppressWarnings("deprecation")
                @Override
                public void onClick(View v) {
                    if (ph1 != null) {
                        Intent intent = new Intent(
                                Intent.ACTION_CALL,
                                Uri.parse("tel:" + ph1));
                        // Uses the fragment's own startActivity, not the adapter's context.
                        startActivity(intent);

                    } else {
                        Toast.makeText(getActivity(),
                                "Unable to make call", 100).show();
                    }
                }
            });

            return view;
        }
    }

    /**
     * Plain holder for one village row, filled once by set_blood_value.
     */
    class village_item {
        String village;
        String taluk;
        String ph;

        void set_blood_value(String vill, String talk, String ph_) {
            this.village = vill;
            this.taluk = talk;
            this.ph = ph_;

        }

        String get_village() {
            return village;
        }

        String get_taluk() {
            return taluk;
        }

        String get_ph() {
            return ph;
        }

    }


}
