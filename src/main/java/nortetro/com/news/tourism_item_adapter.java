/*
 * Turns tourism_item objects into list rows showing an image and a title. Tapping a row opens
 * Display_tourism and passes the item's fields as extras.
 */
package nortetro.com.news;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;

import java.util.List;

public class tourism_item_adapter extends BaseAdapter
{
	List<tourism_item> t_list;
	Context c;

	public tourism_item_adapter(Context context, List<tourism_item> list) 
	{
		
		t_list=list;
		c=context;
	}

	@Override
	public int getCount() {
		return t_list.size();
	}

	@Override
	public Object getItem(int position) {
		return t_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Items keep Object equality, so indexOf returns this instance's first position.
		return t_list.indexOf(getItem(position));
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
			
		 LayoutInflater inflater = (LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	      // A new row is inflated for each call rather than reusing convertView.
	      View view = inflater.inflate(R.layout.tourism_item, null);
	      Typeface typeface=Typeface.createFromAsset(c.getAssets(),"Meera.ttf");
	      ImageView pic=(ImageView)view.findViewById(R.id.t_img);
    	   TextView t_tit=(TextView)view.findViewById(R.id.t_title);
    

    	   tourism_item t_item=new tourism_item();
    	   t_item=t_list.get(position);
    	   
    	   // These are final so the click listener below can capture the values of this row.
    	   final String img=t_item.get_image();
    	   final String tit=t_item.get_title();
    	   final String dt=t_item.get_date();
    	   final String dis=t_item.get_discription();
    	   final double logi=t_item.get_logitude();
    	   final double lati=t_item.get_latitude();
    
    	   AQuery aq=new AQuery(view);
       	   // The stored image value is treated as a file name and appended to a fixed image folder
       	   // on the server.
       	   aq.id(R.id.t_img).image("http://www.citynews.example/images/tourism/"+img);
       	   
       	   t_tit.setText(tit);
       	   
       	   view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Extras use the keys "img", "date", "title", "discription", "logi" and "lati".
				// The two coordinates are sent as doubles.
				Intent i=new Intent(c,Display_tourism.class);
				i.putExtra("img", img);
				i.putExtra("date", dt);
				i.putExtra("title",tit );
				i.putExtra("discription",dis );
				i.putExtra("logi",logi );
				i.putExtra("lati", lati);
				c.startActivity(i);
			}
		});
       	   
       	  
	      return view;
}
}
