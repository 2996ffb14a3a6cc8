/*
 * Turns each news item in the list into a row. Every call inflates a new news_item layout, loads
 * the item's image with AQuery from a fixed base path plus its file name, and copies the title,
 * date and description into text views.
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
 * A row per news item: its image, title, date and description.
 */
public class Kannur_news_Adapter extends ArrayAdapter<kannur_news_item>
{
	Context c;

	public Kannur_news_Adapter(List<kannur_news_item> list, Context context)
	{
		super(context, R.layout.news_item, list);
		c = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.news_item, null);
		kannur_news_item item = getItem(position);

		AQuery aq = new AQuery(view);
		// AQuery loads the image in the background, so the row is returned before the picture
		// arrives.
		aq.id(R.id.news_image).image("http://www.citynews.example/images/news/" + item.get_news_image());
		((TextView) view.findViewById(R.id.news_title)).setText(item.get_news_title());
		((TextView) view.findViewById(R.id.news_date)).setText(item.get_news_date());
		((TextView) view.findViewById(R.id.news_description)).setText(item.get_news_discription());
		return view;
	}
}
