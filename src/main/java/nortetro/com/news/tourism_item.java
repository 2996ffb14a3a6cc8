/*
 * Holds one tourism entry: image name, title, description, date and coordinates. All values are
 * set together through a single setter.
 */
package nortetro.com.news;

public class tourism_item 
{
	String img,title,date_,discript;
	double logitude,latitude;
	
	void set_tourism_item(String image,String titl,String dist,String date,double longi,double lati)
	{
		img=image;
		title=titl;
		discript=dist;
		date_=date;
		logitude=longi;
		latitude=lati;
	}
	String get_image(){
		return img;
		}
	String get_title(){
		return title;
		}
	String get_discription(){
		return discript;
		}
	String get_date(){
		return date_;
	}
	double get_logitude(){
		 return logitude;
	}
	double get_latitude(){
		return latitude;
	}
	}
