/*
 * Hosts the app's main screen: a navigation drawer holding an expandable menu, and a content frame
 * that shows the chosen section as a fragment or starts another activity. At creation it writes a
 * marker string into private shared preferences, registers with GCM, builds the menu data, and
 * wires the group and child click listeners. Those listeners map fixed group and child positions,
 * taken from the order in prepareListData, to destinations. The Back key is handled by onKeyDown
 * through backButtonHandler, which reads the same preference marker to decide whether to confirm
 * exit or return to a home fragment.
 */
package nortetro.com.news;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;

import com.google.android.gcm.GCMRegistrar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Group positions checked in the click listeners must match the order of headers in
 * prepareListData; inserting or reordering a header shifts every later position.
 */
public class MainActivity extends ActionBarActivity {


	/**
	 * Built in onCreate from listDataHeader and listDataChild, so both must be filled before it is
	 * constructed.
	 */
	ExpandableListAdapter listAdapter;
	ExpandableListView expListView;
	/**
	 * Index in this list is the group position the listeners receive, e.g. 10 is the helpline
	 * group.
	 */
	List<String> listDataHeader;
	/**
	 * Keyed by the header text itself, so two headers with equal text would share one child list.
	 */
	HashMap<String, List<String>> listDataChild;
	private ActionBarDrawerToggle mDrawerToggle;
	private DrawerLayout mDrawerLayout;
	/**
	 * -1 means no group has been expanded yet, so the first expansion collapses nothing.
	 */
	private int lastExpandedPosition = -1;
	/**
	 * Filled by RegisterWithGCM; empty until the device has a GCM registration.
	 */
	String regId;
	CommonUtilities con;
	/**
	 * Set only when a registration id already exists, then sent to the server with it.
	 */
	String imei;
	commonmethods cmm;
	int current_selection = 1;
	 SharedPreferences sharedpreferences;
	 /**
	  * mypreference names the preferences file, status is the key, and Status is the marker value
	  * that means the home screen is showing; c is this activity, used as the dialog context in
	  * backButtonHandler.
	  */
	 String current_selection_value,mypreference="mypref",status="statuskey",Status="MainActivity";Context c=this;;
	 /**
	  * Preference key that backButtonHandler deletes just before the activity finishes.
	  */
	 String statusadmob="statuskeyadmob";
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		 cmm=new commonmethods();
		 con=new CommonUtilities();
		 // Write the home marker on every creation, so a Back press right after launch goes to the
		 // exit dialog branch.
		 sharedpreferences = getSharedPreferences(mypreference,
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedpreferences.edit();

			
			editor.putString(status, Status);
			editor.commit();
		
		// Runs before any view lookup; if GCMRegistrar's device or manifest check throws here, the
		// rest of onCreate is never reached.
		RegisterWithGCM();
		 expListView = (ExpandableListView) findViewById(R.id.lvExp);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		// preparing list data
				prepareListData();

				// Must come after prepareListData, which creates the two collections the adapter
				// reads.
				listAdapter = new ExpandableListAdapter(this, listDataHeader, listDataChild);

				// setting list adapter
				expListView.setAdapter(listAdapter);
				// keep only one group expanded at a time
				expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

					 @Override

					 public void onGroupExpand(int groupPosition) {



					 // Example: group 0 is open and group 10 is expanded, so 0 is collapsed and
					 // lastExpandedPosition becomes 10; re-expanding 10 itself collapses nothing.
					 if (lastExpandedPosition != -1

					 && groupPosition != lastExpandedPosition) {

					 expListView.collapseGroup(lastExpandedPosition);

					 }

					 lastExpandedPosition = groupPosition;

					 }

					 });

				// Child clicks matter only for groups 0, 1 and 10, the only headers given
				// non-empty child lists; the child index follows the order of the lists in
				// prepareListData.
				expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
					@Override
					public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
												int childPosition, long id) {
						// Group 0 children 0 to 4 follow the NEWS list order: Kannur, movie,
						// technical, vehicle and university news.
						if(groupPosition==0&&childPosition==0){  
							Fragment frg = new news_kannur_News();
			        		 // Each branch follows the same pattern: swap the fragment in
			        		 // content_frame, push the transaction on the back stack, commit, then
			        		 // close the drawer so the new content is visible.
			        		 FragmentTransaction transaction = getFragmentManager().beginTransaction();
			        		 transaction.replace(R.id.content_frame, frg);
			        		 transaction.addToBackStack(null);
			        		 transaction.commit(); 
								 mDrawerLayout.closeDrawers();
				
						}
						
						else if(groupPosition==0&&childPosition==1){
							Fragment frg = new news_movie();
			        		 FragmentTransaction transaction = getFragmentManager().beginTransaction();
			        		 transaction.replace(R.id.content_frame, frg);
			        		 transaction.addToBackStack(null);
			        		 transaction.commit(); 
								 mDrawerLayout.closeDrawers();
				
						}else	if(groupPosition==0&&childPosition==2){
							Fragment frg = new news_technical();
			        		 FragmentTransaction transaction = getFragmentManager().beginTransaction();
			        		 transaction.replace(R.id.content_frame, frg);
			        		 transaction.addToBackStack(null);
			        		 transaction.commit(); 
								 mDrawerLayout.closeDrawers();
				
						}						
						else	if(groupPosition==0&&childPosition==3){
							Fragment frg = new news_vehicle();
			        		 FragmentTransaction transaction = getFragmentManager().beginTransaction();
			        		 transaction.replace(R.id.content_frame, frg);
			        		 transaction.addToBackStack(null);
			        		 transaction.commit(); 
								 mDrawerLayout.closeDrawers();
				
						}else	if(groupPosition==0&&childPosition==4){
							Fragment frg = new news_university();
			        		 FragmentTransaction transaction = getFragmentManager().beginTransaction();
			        		 transaction.replace(R.id.content_frame, frg);
			        		 transaction.addToBackStack(null);
			        		 transaction.commit(); 
								 mDrawerLayout.closeDrawers();
				
						}
						else	if(groupPosition==1&&childPosition==0){
							// Group 1 children 0 to 7 follow the CLASSIFIEDS list order.
							Fragment frg = new classi_mobile();
			        		 FragmentTransaction transaction = getFragmentManager().beginTransaction();
			        		 transaction.replace(R.id.content_frame, frg);
			        		 transaction.addToBackStack(null);
			        		 transaction.commit(); 
							
								 mDrawerLayout.closeDrawers();
				
						}else 	if(groupPosition==1&&childPosition==1){
							Fragment frg = new classi_electronics_com();
			        		 FragmentTransaction transaction = getFragmentManager().beginTransaction();
			        		 transaction.replace(R.id.content_frame, frg);
			        		 transaction.addToBackStack(null);
			        		 transaction.commit(); 
								 mDrawerLayout.closeDrawers();
															}else 	
						if(groupPosition==1&&childPosition==2){
							Fragment frg = new classi_vehicle();
			        		 FragmentTransaction transaction = getFragmentManager().beginTransaction();
			        		 transaction.replace(R.id.content_frame, frg);
			        		 transaction.addToBackStack(null);
			        		 transaction.commit(); 
								 mDrawerLayout.closeDrawers();
							}	else 	if(groupPosition==1&&childPosition==3){
								Fragment frg = new classi_real_estate();
				        		 FragmentTransaction transaction = getFragmentManager().beginTransaction();
				        		 transaction.replace(R.id.content_frame, frg);
				        		 transaction.addToBackStack(null);
				        		 transaction.commit(); 
									 mDrawerLayout.closeDrawers();
			
								}	else 	if(groupPosition==1&&childPosition==4){
									Fragment frg = new classi_jobs();
					        		 FragmentTransaction transaction = getFragmentManager().beginTransaction();
					        		 transaction.replace(R.id.content_frame, frg);
					        		 transaction.addToBackStack(null);
					        		 transaction.commit(); 
										 mDrawerLayout.closeDrawers();
				
									}else 	if(groupPosition==1&&childPosition==5){
										Fragment frg = new classi_furniture();
						        		 FragmentTransaction transaction = getFragmentManager().beginTransaction();
						        		 transaction.replace(R.id.content_frame, frg);
						        		 transaction.addToBackStack(null);
						        		 transaction.commit(); 
							 mDrawerLayout.closeDrawers();
										}else 	if(groupPosition==1&&childPosition==6){
											Fragment frg = new classi_services();
							        		 FragmentTransaction transaction = getFragmentManager().beginTransaction();
							        		 transaction.replace(R.id.content_frame, frg);
							        		 transaction.addToBackStack(null);
							        		 transaction.commit(); 
							 mDrawerLayout.closeDrawers();
				
											}	else 	if(groupPosition==1&&childPosition==7){
												Fragment frg = new classi_otherListing();
								        		 FragmentTransaction transaction = getFragmentManager().beginTransaction();
								        		 transaction.replace(R.id.content_frame, frg);
								        		 transaction.addToBackStack(null);
								        		 transaction.commit(); 
											 mDrawerLayout.closeDrawers();
												}
						
						else 	if(groupPosition==10&&childPosition==0){
							// Group 10 children 0 to 9 follow the HELPLINE_NUMBERS list order;
							// groups 2 to 9 have no children and are handled by the group click
							// listener instead.
							Fragment frg9 = new kannur_Ambulance();	
			        		 FragmentTransaction transaction9 = getFragmentManager().beginTransaction();
			        		 transaction9.replace(R.id.content_frame, frg9);
			        		 transaction9.addToBackStack(null);
			        		 transaction9.commit(); 
							
							 mDrawerLayout.closeDrawers();
							
						}
												else 	if(groupPosition==10&&childPosition==1){
													Fragment frg13_ = new help_line();	
									        		 FragmentTransaction transaction13_ = getFragmentManager().beginTransaction();
									        		 transaction13_.replace(R.id.content_frame, frg13_);
									        		 transaction13_.addToBackStack(null);
									        		 transaction13_.commit(); 
													
													 mDrawerLayout.closeDrawers();
													
						}else	if(groupPosition==10&&childPosition==2){
					
							Fragment frg10 = new hospitals_list();		
			        		 FragmentTransaction transaction10 = getFragmentManager().beginTransaction();
			        		 transaction10.replace(R.id.content_frame, frg10);
			        		 transaction10.addToBackStack(null);
			        		 transaction10.commit(); 
							 mDrawerLayout.closeDrawers();
							
						}		else	if(groupPosition==10&&childPosition==3){
							Fragment frg10_ = new kannur_kseb();		
			        		 FragmentTransaction transaction10_ = getFragmentManager().beginTransaction();
			        		 transaction10_.replace(R.id.content_frame, frg10_);
			        		 transaction10_.addToBackStack(null);
			        		 transaction10_.commit(); 
							 mDrawerLayout.closeDrawers();
							
						}else	if(groupPosition==10&&childPosition==4){
							Fragment frg10_ = new kannur_media();		
			        		 FragmentTransaction transaction10_ = getFragmentManager().beginTransaction();
			        		 transaction10_.replace(R.id.content_frame, frg10_);
			        		 transaction10_.addToBackStack(null);
			        		 transaction10_.commit(); 
							 mDrawerLayout.closeDrawers();
							
						}else if(groupPosition==10&&childPosition==5){
							Fragment frg1_ = new kannur_panchayath();		
			        		 FragmentTransaction transaction1_ = getFragmentManager().beginTransaction();
				       		 transaction1_.replace(R.id.content_frame, frg1_);
			        		 transaction1_.addToBackStack(null);
			        		 transaction1_.commit(); 
							 mDrawerLayout.closeDrawers();
							
						}else	if(groupPosition==10&&childPosition==6){
					
							Fragment frg11_ = new police_contacts();		
			        		 FragmentTransaction transaction11_ = getFragmentManager().beginTransaction();
			        		 transaction11_.replace(R.id.content_frame, frg11_);
			        		 transaction11_.addToBackStack(null);
			        		 transaction11_.commit(); 
							 mDrawerLayout.closeDrawers();
							
						}	else	if(groupPosition==10&&childPosition==7){
							Fragment frg12_ = new kannur_railwaystation();		
			        		 FragmentTransaction transaction12_ = getFragmentManager().beginTransaction();
			        		 transaction12_.replace(R.id.content_frame, frg12_);
			        		 transaction12_.addToBackStack(null);
			        		 transaction12_.commit(); 
							 mDrawerLayout.closeDrawers();
							
						}else	if(groupPosition==10&&childPosition==8){
							Fragment frg13_ = new kannur_treasury();		
			        		 FragmentTransaction transaction13_ = getFragmentManager().beginTransaction();
			        		 transaction13_.replace(R.id.content_frame, frg13_);
			        		 transaction13_.addToBackStack(null);
			        		 transaction13_.commit(); 
							 mDrawerLayout.closeDrawers();
							
						}else	if(groupPosition==10&&childPosition==9){
							Fragment frg13_ = new kannur_village();		
			        		 FragmentTransaction transaction13_ = getFragmentManager().beginTransaction();
			        		 transaction13_.replace(R.id.content_frame, frg13_);
			        		 transaction13_.addToBackStack(null);
			        		 transaction13_.commit(); 
							 mDrawerLayout.closeDrawers();
							
						}
       	    
						// Returning false reports the click as unhandled, so ExpandableListView's
						// own child click handling still runs.
						return false;
					}
					});
					
				// Handles headers that have no children; groups 0, 1 and 10 fall to default, so
				// clicking them only expands or collapses.
				expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()
				{
					
			       public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
			       {
			    	  
			    	  // Case numbers are header positions: 2 business directory, 3 show times, 4
			    	  // tourism, 5 train times, 6 market, 7 talk, 8 campus, 9 blood donors, 11 to
			    	  // 15 notifications, about, contact, share and rate.
			    	  switch(groupPosition){
			    	  case 2:
			    		   
			    		  Fragment frg2 = new bisnuss_directory();
			        		 FragmentTransaction transaction2 = getFragmentManager().beginTransaction();
			        		 transaction2.replace(R.id.content_frame, frg2);
			        		 transaction2.addToBackStack(null);
			        		 transaction2.commit(); 
								 mDrawerLayout.closeDrawers();
			    		  break;
			    	  case 3:
							
							
							// Show times open a separate activity rather than a fragment; the
							// slide animation is applied right after startActivity so it governs
							// that transition.
							Intent i3=new Intent(getApplicationContext(),show_time.class);
						    startActivity(i3);
							overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
							 mDrawerLayout.closeDrawers();
			    		 
			    		  break;
			    	 
			    	  case 4:

							// Tourism also opens its own activity with the same slide animation.
							Intent i4=new Intent(getApplicationContext(),kannur_tourism.class);
						    startActivity(i4);
							overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
							 mDrawerLayout.closeDrawers();
														
			    		  break;
			    	  case 5:
								
			    		
			    	        Fragment frg5 = new train_time();
				    		 FragmentTransaction transaction5 = getFragmentManager().beginTransaction();
				    		 transaction5.replace(R.id.content_frame, frg5);
				    		 transaction5.addToBackStack(null);
				    		 transaction5.commit(); 
									 mDrawerLayout.closeDrawers();
			    		  break;
			    	   case 6:
								
			   
			    	        Fragment frg6 = new kannur_Market();
				    		 FragmentTransaction transaction6 = getFragmentManager().beginTransaction();
				    		 transaction6.replace(R.id.content_frame, frg6);
				    		 transaction6.addToBackStack(null);
				    		 transaction6.commit(); 
									 mDrawerLayout.closeDrawers();
			    		  break; 
			    	   case 7:
			    	        Fragment frg7 = new Kannur_talk();
				    		 FragmentTransaction transaction7 = getFragmentManager().beginTransaction();
				    		 transaction7.replace(R.id.content_frame, frg7);
				    		 transaction7.addToBackStack(null);
				    		 transaction7.commit(); 
									 mDrawerLayout.closeDrawers();
			    		  break; 
			    	   case 8:
			    	        Fragment frg14 = new kannuruniversity();
				    		 FragmentTransaction transaction14 = getFragmentManager().beginTransaction();
				    		 transaction14.replace(R.id.content_frame, frg14);
				    		 transaction14.addToBackStack(null);
				    		 transaction14.commit(); 
									 mDrawerLayout.closeDrawers();
			    		  break;  
			    	   case 9:
			    	        Fragment frg8 = new blood();
				    		 FragmentTransaction transaction8 = getFragmentManager().beginTransaction();
				    		 transaction8.replace(R.id.content_frame, frg8);
				    		 transaction8.addToBackStack(null);
				    		 transaction8.commit(); 
									 mDrawerLayout.closeDrawers();
			    		  break;  
			    	   
			    	   case 11:
			    	        // This transaction is not added to the back stack, unlike the other
			    	        // fragment swaps.
			    	        Fragment frg9 = new read_notification_messages();
				    		 FragmentTransaction transaction9 = getFragmentManager().beginTransaction();
				    		 transaction9.replace(R.id.content_frame, frg9);
			
				    		 transaction9.commit(); 
									 mDrawerLayout.closeDrawers();
			    		  break; 
			    		  
			    	   case 12:
			    	        Fragment frg10 = new about_us();
				    		 FragmentTransaction transaction10 = getFragmentManager().beginTransaction();
				    		 transaction10.replace(R.id.content_frame, frg10);
				    		 transaction10.addToBackStack(null);
				    		 transaction10.commit(); 
									 mDrawerLayout.closeDrawers();
			    		  break; 
			    	   case 13:
			    	        Fragment frg11 = new contact_us();
				    		 FragmentTransaction transaction11 = getFragmentManager().beginTransaction();
				    		 transaction11.replace(R.id.content_frame, frg11);
				    		 transaction11.addToBackStack(null);
				    		 transaction11.commit(); 
									 mDrawerLayout.closeDrawers();
			    		  break; 
			    	   case 14:
			    		   // Builds a plain-text share intent and lets the user pick the target
			    		   // app through a chooser; any exception from starting it is caught and
			    		   // ignored, and the drawer closes either way.
			    		   try {

			    		   Intent i = new Intent(Intent.ACTION_SEND);
			    		   i.setType("text/plain");
			    		   String sAux = "Dear, It is a wonderful Android application of Kannur where you can enjoy latest Kannur News, Classifieds, Business Directory, Blood Bank, Help line Numbers and all other information of Kannur. Install free from https://play.google.com/store/apps/details?id=nortetro.com.news";
			    		   i.putExtra(Intent.EXTRA_TEXT, sAux);
			    		   startActivity(Intent.createChooser(i, "Share it"));
			    		   } catch(Exception e) {
			    		   }
			    		 
									 mDrawerLayout.closeDrawers();
			    		  break; 
			    	   case 15:

	
			    		   // Opens the app's store page with ACTION_VIEW for whichever app handles
			    		   // that URI.
			    		   Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=nortetro.com.news"));
			    		   startActivity(browserIntent);
			    		 
									 mDrawerLayout.closeDrawers();
			    		  break;
			    	   default:
			    		  break;
			    	  }
			         // Returning false lets the list perform its default expand or collapse for
			         // the clicked group.
			         return false;
			       }
			       
					
				});
		// Draws the shadow along the start edge, the side the drawer slides in from.
		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow,
				Gravity.START);

		// Up and home enabled together let the home icon act as the drawer toggle through
		// onOptionsItemSelected.
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#3B5998")));

		TypedValue tv = new TypedValue();
		if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
		{
		    int actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,getResources().getDisplayMetrics());
		}

		// A transparent drawable replaces the action bar icon, so only the drawer indicator and
		// title show.
		getActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
		// Creating an ActionBarDrawerToggle

		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
				R.drawable.ic_drawer, // Navigation Menu toggle icon
				R.string.drawer_open, // Navigation drawer open description
				R.string.drawer_close // Navigation drawer close description
		) {

			// When a Navigation Drawer is closed
			public void onDrawerClosed(View view) {

				// The title is the same in both drawer states; invalidateOptionsMenu makes the
				// menu be prepared again after each change.
				getActionBar().setTitle("NorteTro.com");
				invalidateOptionsMenu();

			}

			// When a Navigation Drawer is opened
			public void onDrawerOpened(View drawerView) {

				getActionBar().setTitle("NorteTro.com");
				invalidateOptionsMenu();
			}
		};

		// Without this listener the toggle would not track drawer slides or fire onDrawerClosed
		// and onDrawerOpened.
		mDrawerLayout.setDrawerListener(mDrawerToggle);

		// Only on a fresh start; after recreation the fragment manager restores the previous
		// fragment, so adding Main again would stack a duplicate.
		if (savedInstanceState == null) {
			Fragment frg = new Main();
			FragmentTransaction transaction = getFragmentManager()
					.beginTransaction();
			transaction.replace(R.id.content_frame, frg);

			transaction.addToBackStack(null);

			transaction.commit();

		}
		}
	/**
	 * Syncing here, after the state restore, makes the toggle indicator match whether the drawer
	 * was left open or closed.
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		// Sync the toggle state after onRestoreInstanceState has occurred.
		mDrawerToggle.syncState();
	}

	/**
	 * Forwarded so the toggle can refresh its indicator after a configuration change.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Pass any configuration change to the drawer toggls
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	/**
	 * Every menu item is passed to the toggle; its result is returned as is, so items it does not
	 * handle report false.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Pass the event to ActionBarDrawerToggle
		return mDrawerToggle.onOptionsItemSelected(item);
	}

	/**
	 * Rebuilds both collections from scratch: sixteen headers whose order defines the group
	 * positions, and one child list per header, empty for headers that act as direct links.
	 */
	private void prepareListData() {
		listDataHeader = new ArrayList<String>();
		listDataChild = new HashMap<String, List<String>>();

		// Adding header data
		listDataHeader.add("News");
		listDataHeader.add("Classifieds");
		listDataHeader.add("Business Directory");
		listDataHeader.add("MOVIE SHOW TIME");
		listDataHeader.add("KANNUR TOURISM");
		listDataHeader.add("KANNUR TRAIN TIME");
		listDataHeader.add("KANNUR MARKET");
		listDataHeader.add("KANNUR Talk");
		listDataHeader.add("Kannur campus");
		listDataHeader.add("BLOOD DONORS");

		listDataHeader.add("HELPLINE NUMBERS");
		listDataHeader.add("NOTIFICATIONS");
		listDataHeader.add("ABOUT US");
		listDataHeader.add("CONTACT US");
		listDataHeader.add("SHARE THIS APP");
		listDataHeader.add("RATE THIS APP ");
		// Adding child data
		List<String> NEWS = new ArrayList<String>();

		NEWS.add("Kannur News");
		NEWS.add("Movie News");
		NEWS.add("Technical News");
		NEWS.add("Vehicle News");
		NEWS.add("University News");
		List<String> CLASSIFIEDS = new ArrayList<String>();
		CLASSIFIEDS.add("Mobile & Tabs");
		CLASSIFIEDS.add("Electronics & Computer");
		CLASSIFIEDS.add("Vehicles");
		CLASSIFIEDS.add("Real Estate");
		CLASSIFIEDS.add("Jobs");
		CLASSIFIEDS.add("Home & Furniture");
		CLASSIFIEDS.add("Services");
		CLASSIFIEDS.add("Other Listing");
		List<String> NOTIFICATIONS = new ArrayList<String>();


		
		List<String> Business = new ArrayList<String>();
		

		
		
		List<String> showtime = new ArrayList<String>();
		List<String> kannur_tourisam = new ArrayList<String>();
	
		List<String> train_time = new ArrayList<String>();
	
		
		List<String> blood_bank = new ArrayList<String>();
		List<String> read_message = new ArrayList<String>();
		List<String> HELPLINE_NUMBERS = new ArrayList<String>();
		List<String> contact_us = new ArrayList<String>();
		List<String> about_us = new ArrayList<String>();
		List<String> SHARE_THIS_APP = new ArrayList<String>();
		List<String> RATE_THIS_APP = new ArrayList<String>();

		HELPLINE_NUMBERS.add("ambulance");
		HELPLINE_NUMBERS.add("General HelpLine");
		HELPLINE_NUMBERS.add("HOSPITALS");
		HELPLINE_NUMBERS.add("KSEB OFFICES");
		HELPLINE_NUMBERS.add("Media");
		HELPLINE_NUMBERS.add("PANCHAYATH");
		HELPLINE_NUMBERS.add("POLICE STATIONS");
		HELPLINE_NUMBERS.add("RAILWAY STATIONS");
		HELPLINE_NUMBERS.add("TREASURY");
		HELPLINE_NUMBERS.add("VILLAGE OFFICES");
		List<String> KANNUR_MARKET = new ArrayList<String>();
		
		List<String> TALK = new ArrayList<String>();
		List<String> UNIVERSITY = new ArrayList<String>();
		
		
		// Each header text becomes the key for its child list; positions 0, 1 and 10 receive the
		// lists with entries.
		listDataChild.put(listDataHeader.get(0), NEWS); // Header, Child data
		listDataChild.put(listDataHeader.get(1), CLASSIFIEDS);
		listDataChild.put(listDataHeader.get(2), Business);
		listDataChild.put(listDataHeader.get(3), showtime);
		listDataChild.put(listDataHeader.get(4), kannur_tourisam);
		listDataChild.put(listDataHeader.get(5), train_time);
		listDataChild.put(listDataHeader.get(6), KANNUR_MARKET);
		listDataChild.put(listDataHeader.get(7), TALK);
		listDataChild.put(listDataHeader.get(8), UNIVERSITY);
		listDataChild.put(listDataHeader.get(9), blood_bank);
		
		
		listDataChild.put(listDataHeader.get(10), HELPLINE_NUMBERS);
		listDataChild.put(listDataHeader.get(11), read_message);
		listDataChild.put(listDataHeader.get(12), about_us);
		listDataChild.put(listDataHeader.get(13), contact_us);
		listDataChild.put(listDataHeader.get(14), SHARE_THIS_APP);
		listDataChild.put(listDataHeader.get(15), RATE_THIS_APP);
		
		
	
		
}
	
	/**
	 * Picks the Back action from the marker stored under status: home value shows an exit dialog,
	 * "kannuruniversity_course" returns to the campus fragment, and any other stored value returns
	 * to the Main fragment and resets the marker.
	 */
	@SuppressLint("NewApi")
	public void backButtonHandler() {
		
		// If the key is missing, none of the branches run and Back does nothing here.
		if(sharedpreferences.contains(status)){
				
			// Compared case-insensitively against the value written in onCreate.
			if(sharedpreferences.getString(status, "").equalsIgnoreCase(Status)){
			    AlertDialog.Builder alertDialog = new AlertDialog.Builder(c); 
			    alertDialog.setTitle("Leave Application"); 
			    alertDialog.setMessage("Are you sure you want to leave the application"); 
			    alertDialog.setPositiveButton("YES",new DialogInterface.OnClickListener() { 
			                public void onClick(DialogInterface dialog,int which) { 
			                
			                	// Deletes the statusadmob entry before finishing, so it does not
			                	// survive into the next launch.
			                	sharedpreferences.edit().remove(statusadmob).commit();
			                	finish();	
			                } }); 
			    alertDialog.setNegativeButton("NO",new DialogInterface.OnClickListener() { 
			                public void onClick(DialogInterface dialog, int which) { 
			                // NO only dismisses the dialog; the marker is unchanged, so the next
			                // Back press asks again.
			                dialog.cancel(); } }); alertDialog.show(); 

	
		}else if(sharedpreferences.getString(status, "").equalsIgnoreCase("kannuruniversity_course")){
			
			// Returns to the campus fragment but leaves the marker unchanged, so repeated Back
			// presses keep reopening that fragment.
			overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
			Fragment frg = new kannuruniversity();
			 FragmentTransaction transaction = getFragmentManager().beginTransaction();
			 transaction.replace(R.id.content_frame, frg);
			 transaction.addToBackStack(null);
			 transaction.commit();  
			
		}
			
		else{
			overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
			// Any other marker value goes back to the Main fragment.
			Fragment frg = new Main();
			 FragmentTransaction transaction = getFragmentManager().beginTransaction();
			 transaction.replace(R.id.content_frame, frg);
			 transaction.addToBackStack(null);
			 transaction.commit();	
			
				// The marker is reset to the home value, so the next Back press shows the exit
				// dialog.
				sharedpreferences = getSharedPreferences(mypreference,
						Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedpreferences.edit();

			
			editor.putString(status, Status);
			editor.commit();
			 mDrawerLayout.closeDrawers();
		}	
		
		
		}
		
	}
	
	
	
	/**
	 * Uses GCMRegistrar to ensure a registration id; when one is already stored, posts it with the
	 * device id to the server in the background.
	 */
	private void RegisterWithGCM() {

		con = new CommonUtilities();


		// GCMRegistrar.checkDevice throws when the device cannot use GCM, and checkManifest throws
		// when the manifest lacks the required entries.
		GCMRegistrar.checkDevice(this);


		GCMRegistrar.checkManifest(this);


		 // getRegistrationId yields an empty string when no id is stored, which the next check
		 // relies on.
		 regId = GCMRegistrar.getRegistrationId(this);


		// With no id, register only sends a request; the id arrives later through GCM's callback
		// and is not assigned to regId here.
		if (regId.equals("")) {


			// Automatically registers application on startup.


			GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");


		} else {


			// Registration is not needed, Registration ID is available.


			Log.v("Registration", "Already registered, regId: " + regId);


		// The server post happens only in this branch, where regId is non-empty.
		TelephonyManager teleManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);

			 imei = getDeviceID(teleManager);
			
			// Argument order matters: register reads params[0] as the device id and params[1] as
			// the registration id.
			new register().execute(imei, regId);


		}

		

	}


 /**
  * Inner AsyncTask, so it reads the activity's cmm field; doInBackground runs off the UI thread
  * because it makes a network request.
  */
 class register extends AsyncTask<String, Integer, String> {


		@Override


		protected String doInBackground(String... params) {



			// Form fields are named imei and regid, taken from the first and second execute
			// arguments.
			ArrayList<NameValuePair> nm = new ArrayList<NameValuePair>();

			nm.add(new BasicNameValuePair("imei", params[0]));

			nm.add(new BasicNameValuePair("regid", params[1]));

			// The endpoint is register.php appended to cmm.SERVERADDR; the returned string is
			// passed on to onPostExecute.
			String s = cmm.executeWithNVP(cmm.SERVERADDR + "register.php", nm);

			return s;

		}


		/**
		 * The server response is received here but not used.
		 */
		protected void onPostExecute(String result) {


			super.onPostExecute(result);


		}


	};
	/**
	 * Returns the telephony device id, or "not available" when the platform returns null, for
	 * example on devices without telephony.
	 */
	@SuppressWarnings("deprecation")
	String getDeviceID(TelephonyManager phonyManager) {


		String id = phonyManager.getDeviceId();


		if (id == null) {

			id = "not available";


		}


		// Every branch of this switch returns the same id, so the phone type does not change the
		// result.
		int phoneType = phonyManager.getPhoneType();


		switch (phoneType) {


		case TelephonyManager.PHONE_TYPE_NONE:

			return id;


		case TelephonyManager.PHONE_TYPE_GSM:

			return id;


		case TelephonyManager.PHONE_TYPE_CDMA:

			return id;


		default:

			return id;

		}
	}

	
	/**
	 * Logs volume, menu and home keys and routes Back to backButtonHandler; it returns false for
	 * every key, so no key is reported as handled here.
	 */
	@Override	
	 public boolean onKeyDown(int keyCode, KeyEvent event) {

		 switch (event.getKeyCode()) {

		case KeyEvent.KEYCODE_VOLUME_DOWN :
			Log.e("result","KEYCODE_VOLUME_DOWN");

		break;

		case KeyEvent.KEYCODE_VOLUME_UP :
			Log.e("result","KEYCODE_VOLUME_UP");

		break;

		case KeyEvent.KEYCODE_MENU :
			Log.e("result","KEYCODE_MENU");

		break;

		case KeyEvent.KEYCODE_HOME :
			Log.e("result","KEYCODE_HOME");

		break;

		case KeyEvent.KEYCODE_BACK :
			// The slide animation is set before the handler runs.
			overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
			backButtonHandler();

		break;

		default :
			Log.e("result","null");

		break;

		}


		return false;

	}
	

}
