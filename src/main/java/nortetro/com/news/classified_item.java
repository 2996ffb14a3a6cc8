/*
 * Holds one classified listing as plain strings. set_classi_item fills all eleven fields at once,
 * and each getter returns one of them; until set_classi_item is called, every field is null.
 */
package nortetro.com.news;

public class classified_item {

	 String img=null;
	 String title = null;
	 String location = null;
	 String date = null;
	 String id_ =null;
	 String mark=null;
	 String dis_=null;
	 String num=null;
	 String email_=null;
	 String price=null;
	 String panchayath=null;

	 /**
	  * The argument order differs from the field order: image comes first, then title, location,
	  * date and id.
	  */
	 void set_classi_item(String imge,String tit,String loct,String dat,String id,String add_mark,String dis,String no,String email,String prize,String pancha)
	 {
		img = imge;
		 title = tit;
		 location = loct;
		 date = dat;
		 id_=id;
		 mark=add_mark;
		 dis_=dis;
		 num=no;
		 email_=email;
		 price=prize;
		 panchayath=pancha;
	 }
	 
	 String get_classi_image()
	 {
	   return img;
	 }
	 String get_classi_title()
	 {
		 return title;
	 }
	 String get_classi_location()
	 {
		 return location;
	 }
	 String get_classi_date()
	 {
	 return date;
	 
	 }
	 

	 String get_id()
	 {
	 return id_;
	 
	 }
	 
	 String get_book_mark()
	 {
	 return mark;
	 
	 }
	 String get_discription()
	 {
	 return dis_;
	 
	 }
	 String get_number()
	 {
	 return num;
	 
	 }
	 String get_email_id()
	 {
	 return email_;
	 
	 }
	 String get_prize()
	 {
		 return price;
	 
	 }
	 
	 String get_panch()
	 {
		 return panchayath;
	 }
}
