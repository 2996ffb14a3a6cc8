/*
 * Turns each classified ad in the list into a row. Every call inflates a new classified_row
 * layout, loads the ad's photo with AQuery from a fixed base path plus the item's image file name,
 * and copies eight text fields of the item into their text views.
 */
package nortetro.com.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.androidquery.AQuery;

import java.util.List;

/**
 * A row per classified: its photo, title, price, location, panchayath, date,
 * description, number and email.
 */
public class adapter_classified extends ArrayAdapter<classified_item>
{
	Context c;

	public adapter_classified(List<classified_item> list, Context context)
	{
		super(context, R.layout.classified_row, list);
		c = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.classified_row, null);
		classified_item item = getItem(position);

		AQuery aq = new AQuery(view);
		// The photo loads in the background, so the row shows its text first and the picture
		// appears once it arrives.
		aq.id(R.id.classi_photo).image("http://www.citynews.example/images/classified/" + item.get_classi_image());
		((TextView) view.findViewById(R.id.classi_title)).setText(item.get_classi_title());
		((TextView) view.findViewById(R.id.classi_price)).setText(item.get_prize());
		((TextView) view.findViewById(R.id.classi_location)).setText(item.get_classi_location());
		((TextView) view.findViewById(R.id.classi_panchayath)).setText(item.get_panch());
		((TextView) view.findViewById(R.id.classi_date)).setText(item.get_classi_date());
		((TextView) view.findViewById(R.id.classi_description)).setText(item.get_discription());
		((TextView) view.findViewById(R.id.classi_number)).setText(item.get_number());
		((TextView) view.findViewById(R.id.classi_email)).setText(item.get_email_id());
		// The row is built fresh for each position, so nothing from an earlier position carries
		// over.
		return view;
	}
}
