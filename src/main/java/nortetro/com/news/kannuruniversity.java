/*
 * Lets the user pick a course and an aid option, then lists the colleges that match. On view
 * creation it records the screen in preferences and fills the aid spinner from a string-array
 * resource. It also starts course_loading, which fills the course spinner from
 * university_course.php. Choosing a course, or changing the aid option once a course is set, runs
 * college_list_loading with the current college and aid fields. That task posts both values to
 * university_college_list.php and turns the reply into course_item rows. Tapping a row opens
 * University_View with that row's fields as extras. Both tasks show and dismiss the shared pdia
 * field.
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
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Kannur University Fragment
 *
 */
@SuppressLint("NewApi")
public class kannuruniversity extends Fragment {
    ListView college_listview;
    commonmethods cmm;
    List<course_item> list_item;
    course_adapter course_adpt;
    Context c;
    ProgressDialog pdia;
    SharedPreferences sharedpreferences;
    String mypreference = "mypref";
    String status = "statuskey";
    String statusadmob = "statuskeyadmob";
    /**
     * Course_list holds the course names shown in spin_clg; college_list collects the college
     * names read from each college query.
     */
    ArrayList<String> college_list, Course_list;
    Spinner spin_clg, spin_aded;
    /**
     * college starts empty so the aid listener does not query before a course is chosen; aid holds
     * the aid spinner's current text.
     */
    String college = "", aid;

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.kannuruniversity, container, false);
        college_listview = (ListView) view.findViewById(R.id.list_uni);
        spin_clg = (Spinner) view.findViewById(R.id.spin_clg);
        spin_aded = (Spinner) view.findViewById(R.id.spin_aid);
        c = container.getContext();
        list_item = new ArrayList<>();
        course_adpt = new course_adapter(c, list_item);
        cmm = new commonmethods();
        sharedpreferences = c.getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(statusadmob, "showed");
        // This screen writes the fixed status "kannuruniversity" rather than a field.
        editor.putString(status, "kannuruniversity");
        editor.commit();
        ConnectivityManager cm = (ConnectivityManager) c
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            // The task starts before Course_list is created below. This works because
            // onPostExecute runs on the main thread only after onCreateView has returned.
            new course_loading().execute("name");
        } else {
            Toast.makeText(c, "No Net connection", 100).show();
        }

        Course_list = new ArrayList<>();
        college_list = new ArrayList<>();
        // The aid options are static and come from the clg string-array resource, not from the
        // server.
        String[] str_aid = getResources().getStringArray(R.array.clg);
        ArrayAdapter<String> adapt = new ArrayAdapter<>(
                getActivity(), R.layout.spinner_bg, str_aid);
        spin_aded.setAdapter(adapt);
        spin_clg.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, final View view, int position, long id) {
                // college holds the course text, trimmed, and the aid listener reads it too.
                college = parent.getItemAtPosition(position).toString().trim();

                // The prompt entry is matched ignoring case and only shows a toast, without a
                // server query.
                if (college.equalsIgnoreCase("Select Your Course")) {
                    Toast.makeText(getActivity(), "Select Your Course", 100).show();
                } else {
                    // Sends the aid value that the aid spinner last reported.
                    new college_list_loading().execute(college, aid);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spin_aded.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                aid = adapterView.getItemAtPosition(i).toString().trim();
                // Re-queries with the new aid only once college has been set by the course
                // spinner.
                if (!college.equalsIgnoreCase("")) {
                    new college_list_loading().execute(college, aid);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        return view;
    }

    /**
     * set values like context and listitem on Adapter Course
     *
     */
    class course_adapter extends BaseAdapter {
        List<course_item> course_List;
        Context c;

        public course_adapter(Context value, List<course_item> list) {
            this.c = value;
            this.course_List = list;

        }

        @Override
        public int getCount() {
            return course_List.size();
        }

        @Override
        public Object getItem(int k) {
            return course_List.get(k);
        }

        @Override
        public long getItemId(int k) {
            // Rows are separate objects compared by identity, so the id equals the position.
            return course_List.indexOf(getItem(k));
        }

        @Override
        public View getView(final int k, View arg1, ViewGroup arg2) {
            LayoutInflater inflator = (LayoutInflater) c
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A fresh row is inflated for every position, and only the college name is shown in
            // it.
            final View view = inflator.inflate(R.layout.course_item, null);
            TextView uni_college;
            uni_college = (TextView) view.findViewById(R.id.uni_college);
            course_item item = new course_item();
            item = course_List.get(k);

            uni_college.setText(item.get_collage_name().trim());
            // Final copies of every field, so the click listener can put them in the Intent.
            final String collage_name, category_name, mode_, address_, established_, phone_, course_, seats_, subject_;
            collage_name = item.get_collage_name();
            category_name = item.get_category_name();
            mode_ = item.get_mode();
            address_ = item.get_address();
            established_ = item.get_established();
            phone_ = item.get_phone();
            course_ = item.get_course();
            seats_ = item.get_seats();
            subject_ = item.get_subject();
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Extras use these exact keys. The subject goes under "subject", without the
                    // trailing underscore that the other keys have.
                    Intent i = new Intent(c, University_View.class);

                    i.putExtra("collage_name", collage_name);
                    i.putExtra("category_name", category_name);
                    i.putExtra("mode_", mode_);
                    i.putExtra("address_", address_);
                    i.putExtra("established_", established_);
                    i.putExtra("phone_", phone_);
                    i.putExtra("course_", course_);
                    i.putExtra("seats_", seats_);
                    i.putExtra("subject", subject_);

                    c.startActivity(i);
                }
            });
            return view;
        }
    }

    /**
     * Holds one college result with nine text fields, all set at once by set_value.
     */
    class course_item {
        String collage_name;
        String category_name;
        String mode_;
        String address_;
        String established_;
        String phone_;
        String course_;
        String seats_;
        String subject_;

        /**
         * The college name comes first, while the JSON reading code reads it last; callers must
         * keep this argument order.
         */
        void set_value(String col, String cate, String mode,
                       String address, String established, String phone,
                       String course, String seats, String subject) {
            this.collage_name = col;
            this.category_name = cate;
            this.mode_ = mode;
            this.address_ = address;
            this.established_ = established;
            this.phone_ = phone;
            this.course_ = course;
            this.seats_ = seats;
            this.subject_ = subject;
        }

        String get_collage_name() {
            return collage_name;
        }

        String get_category_name() {
            return category_name;
        }

        String get_mode() {
            return mode_;
        }

        String get_address() {
            return address_;
        }

        String get_established() {
            return established_;
        }

        String get_phone() {
            return phone_;
        }

        String get_course() {
            return course_;
        }

        String get_seats() {
            return seats_;
        }

        String get_subject() {
            return subject_;
        }
    }

    class course_loading extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdia = new ProgressDialog(c);
            pdia.setMessage("Loading");
            pdia.show();
        }

        @Override
        protected String doInBackground(String... arg) {
            ArrayList<NameValuePair> nm = new ArrayList<>();
            nm.add(new BasicNameValuePair("name", arg[0]));
            // Requests the course list with no parameters.
            return cmm.executeWithOutNVP(cmm.SERVERADDR
                    + "university_course.php");
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (!isAdded()) return;
            pdia.dismiss();
            if (result != null) {
                JSONArray re;
                try {
                    re = new JSONArray(result);
                    for (int i = 0; i < re.length(); i++) {
                        JSONObject job = re.getJSONObject(i);
                        // getString throws when an entry has no "course", which ends the loop and
                        // keeps the names read so far.
                        job.getString("course");
                        Course_list.add(job.optString("course"));

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Built for any non-null reply, so after a parse error the spinner shows whatever
                // names were collected.
                ArrayAdapter<String> adt = new ArrayAdapter<>(
                        getActivity(), R.layout.spinner_bg,
                        Course_list);
                spin_clg.setAdapter(adt);
            }
        }
    }

    class college_list_loading extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdia = new ProgressDialog(c);
            pdia.setMessage("Loading...");
            pdia.show();
        }

        @Override
        protected String doInBackground(String... arg) {
            ArrayList<NameValuePair> nm = new ArrayList<>();
            // The course goes under "course" and the aid option under "aid", taken from the two
            // execute arguments in that order.
            nm.add(new BasicNameValuePair("course", arg[0]));
            nm.add(new BasicNameValuePair("aid", arg[1]));
            return cmm.executeWithNVP(cmm.SERVERADDR
                    + "university_college_list.php", nm);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (!isAdded()) return;
            pdia.dismiss();
            if (result != null) {
                // When the reply is "Noresult", the list is cleared and a toast shown. The
                // JSONArray parse below then fails and is caught, so the adapter is set on an
                // empty list.
                if (result.equalsIgnoreCase("Noresult"))
                {
                    list_item.clear();
                    Toast.makeText(getActivity(),"Search Not Found..",100).show();
                }
                JSONArray re;
                try {
                    re = new JSONArray(result);
                    // Old results are dropped only after the reply has parsed as an array.
                    list_item.clear();
                    for (int i = 0; i < re.length(); i++) {
                        JSONObject job = re.getJSONObject(i);
                        String subject = job.getString("subject");
                        String course = job.getString("course");
                        String category = job.getString("category");
                        String mode = job.getString("mode");
                        String address = job.getString("address");
                        String established = job.getString("established");
                        String phone = job.getString("phone");
                        String seats = job.getString("seats");
                        // This local college hides the fragment's college field, so reading
                        // results does not change the selected course.
                        String college = job.getString("college");
                        college_list.add(job.optString("college"));

                        course_item item = new course_item();
                        item.set_value(college, category, mode, address, established, phone, course, seats, subject);
                        list_item.add(item);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Setting the adapter again makes the ListView redraw from list_item.
                college_listview.setAdapter(course_adpt);
            } else {
                // A null reply empties the list, and notifyDataSetChanged makes the ListView show
                // it empty.
                list_item.clear();
                course_adpt.notifyDataSetChanged();
            }
        }
    }

}
