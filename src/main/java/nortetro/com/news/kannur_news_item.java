/*
 * Holds one news entry's six string values, set together by set_news_value and read back one
 * getter each; get_news_cate_image returns the value passed as the category argument.
 */
package nortetro.com.news;

public class kannur_news_item {

	String n_image;
	String n_title;
	String date;
	String cate;
	String n_disc;
	String id;

	void set_news_value(String imag,String titl,String dt,String cat,String dis,String id_)
	{
		this.n_image=imag;
		this.n_title=titl;
		this.date=dt;
		this.cate=cat;
		this.n_disc=dis;
		this.id=id_;
	}
	String get_news_discription()
	{
		return n_disc;
	}
	String get_news_image()
	{
		return n_image;
	}
	String get_news_title()
	{
		return n_title;
	}
	String get_news_date()
	{
		return date;
	}
	String get_news_cate_image()
	{
		return cate;
	}
	String get_id()
	{
		return id;
	}

}
