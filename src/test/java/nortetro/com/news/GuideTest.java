/*
 * Robolectric tests of the guide screens and the drawer's own actions. They cover show times,
 * tourism, notifications, about, contact, share, rate, back navigation and device registration.
 * open takes the next activity MainActivity started, checks its class and builds it from that
 * intent, because Robolectric records started activities without running them. Tests read rows and
 * screen text as fields joined with " | " and check the server's tables through query. Where they
 * change the data or the server setting, a finally block puts it back.
 */
package nortetro.com.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.android.gcm.GCMRegistrar;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class GuideTest extends Host {

	/** Opens the activity that MainActivity started, as Android would. */
	static Activity open(Class<? extends Activity> type) {
		Intent next = nextStartedActivity();
		// Fails at once, naming both classes, when a different activity was started.
		assertEquals(type.getName(), next.getComponent().getClassName());
		Activity a = Robolectric.buildActivity(type, next).setup().get();
		idle();
		return a;
	}

	@Test
	public void movieShowTimesListAFilmsTheatresAndATheatresFilms() throws Exception {
		launch();
		openGroup(3);
		Activity show = open(show_time.class);
		Spinner films = (Spinner) show.findViewById(R.id.spin_movies);
		choose(films, "Aavesham");
		ListView theatres = (ListView) show.findViewById(R.id.list_movies);
		awaitRows(theatres, 2);
		// Films follow the "select film" prompt, and choosing one lists its theatres with their
		// show times.
		assertEquals(Arrays.asList("select film", "Aavesham", "Bramayugam", "Manjummel Boys", "Premalu"), choices(films));
		assertEquals(Arrays.asList("Samudra, Payyanur | 3:00 PM, 6:15 PM, 9:15 PM",
				"Savitha, Kannur | 11:00 AM, 2:30 PM, 6:30 PM"), rows(theatres));

		((ViewPager) show.findViewById(R.id.pager)).setCurrentItem(1);
		idle();
		// The second page works the other way round: a theatre lists its films with their times.
		choose((Spinner) show.findViewById(R.id.spin_theatre), "Liberty, Thalassery");
		ListView shows = (ListView) show.findViewById(R.id.list_theater);
		awaitRows(shows, 2);
		assertEquals(Arrays.asList("Manjummel Boys | 11:30 AM", "Premalu | 2:00 PM, 6:00 PM, 9:00 PM"), rows(shows));
	}

	@Test
	public void tourismListsPlacesInEnglishAndMalayalamAndOpensOneWithItsMap() throws Exception {
		launch();
		openGroup(4);
		Activity tourism = open(kannur_tourism.class);
		ListView places = (ListView) tourism.findViewById(R.id.list_eng);
		awaitRows(places, 3);
		// The first English row has empty text, and the three places follow it.
		assertEquals(Arrays.asList("", "Parassinikadavu", "St. Angelo Fort", "Muzhappilangad Drive-in Beach"), rows(places));
		// Clicking index 2 opens St. Angelo Fort in Display_tourism. Its map button sends a VIEW
		// intent with a geo: URI built from the place's coordinates.
		places.getAdapter().getView(2, null, places).performClick();
		Activity place = open(Display_tourism.class);
		assertEquals("St. Angelo Fort | 2024-03-02 10:00:00 | A sea fort built by the Portuguese in 1505. | Show on map",
				text(place.findViewById(android.R.id.content)));
		place.findViewById(R.id.d_map).performClick();
		Intent map = shadowOf(place).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, map.getAction());
		assertEquals("geo:11.8519,75.371", map.getDataString());

		((ViewPager) tourism.findViewById(R.id.pager)).setCurrentItem(1);
		idle();
		ListView malayalam = (ListView) tourism.findViewById(R.id.list_mal);
		awaitRows(malayalam, 3);
		// Index 3 holds the Malayalam name of the same beach that is last in the English list.
		assertEquals("മുഴപ്പിലങ്ങാട് ഡ്രൈവ്-ഇൻ ബീച്ച്", rows(malayalam).get(3));
	}

	@Test
	public void tourismListsAPlaceThatHasNoMapPoint() throws Exception {
		// Adds one place in both languages with empty map fields. The finally block deletes it by
		// its image, so other tests see the usual rows.
		server.db().createStatement().execute("INSERT INTO tourism VALUES ('en', 'payyambalam.jpg', 'Payyambalam Beach',"
				+ " '2024-03-04 10:00:00', 'A quiet beach by the town.', '', ''), ('ml', 'payyambalam.jpg',"
				+ " 'പയ്യാമ്പലം ബീച്ച്', '2024-03-04 10:00:00', 'ശാന്തമായ കടൽത്തീരം.', '', '')");
		try {
			launch();
			openGroup(4);
			Activity tourism = open(kannur_tourism.class);
			ListView places = (ListView) tourism.findViewById(R.id.list_eng);
			awaitRows(places, 5);
			// The added place comes second in each list, after the blank first row.
			assertEquals("Payyambalam Beach", rows(places).get(1));
			((ViewPager) tourism.findViewById(R.id.pager)).setCurrentItem(1);
			idle();
			ListView malayalam = (ListView) tourism.findViewById(R.id.list_mal);
			awaitRows(malayalam, 5);
			assertEquals("പയ്യാമ്പലം ബീച്ച്", rows(malayalam).get(1));
		} finally {
			server.db().createStatement().execute("DELETE FROM tourism WHERE image = 'payyambalam.jpg'");
		}
	}

	@Test
	public void notificationsListTheServersMessagesAndOpenOne() throws Exception {
		launch();
		openGroup(11);
		ListView list = view(R.id.list_msg);
		awaitRows(list, 3);
		assertEquals(Arrays.asList("Rain holiday | 2024-05-14 20:00:00", "Blood needed | 2024-05-10 18:30:00",
				"Welcome | 2024-05-01 09:00:00"), rows(list));
		// Row 1 is the second message, which opens message_notification with its title, date and
		// text.
		list.getAdapter().getView(1, null, list).performClick();
		Activity message = open(message_notification.class);
		assertEquals("Blood needed | 2024-05-10 18:30:00 | O- blood needed at District Hospital, Kannur. Call 9447123401.",
				text(message.findViewById(android.R.id.content)));
	}

	@Test
	public void aboutUsShowsTheAboutText() throws Exception {
		launch();
		openGroup(12);
		// About shows the about_text string resource in the content frame.
		assertEquals(main.getString(R.string.about_text), text(view(R.id.content_frame)));
	}

	@Test
	public void contactUsSendsAFilledFormAndThanks() throws Exception {
		launch();
		openGroup(13);
		((EditText) view(R.id.c_EditTextName)).setText("Anil");
		((EditText) view(R.id.c_EditTextEmail)).setText("anil@example.com");
		((EditText) view(R.id.c_EditTextFeedbackBody)).setText("Add Iritty theatres");
		view(R.id.c_ButtonSendFeedback).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		// Once the dialog shows, the feedback row is in the server's table and the form's name
		// field is empty.
		assertEquals("Message send", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertEquals("anil@example.com|Add Iritty theatres",
				query("SELECT email || '|' || message FROM feedback WHERE name = ?", "Anil"));
		assertEquals("", ((EditText) view(R.id.c_EditTextName)).getText().toString());
	}

	@Test
	public void contactUsRefusesAnEmptyNameMailOrFeedbackAndSendsNothingOffline() throws Exception {
		launch();
		openGroup(13);
		EditText name = view(R.id.c_EditTextName), mail = view(R.id.c_EditTextEmail), feed = view(R.id.c_EditTextFeedbackBody);
		View send = view(R.id.c_ButtonSendFeedback);
		// Each click stops at the first empty field, in the order name, mail, feedback. A mail of
		// two spaces counts as empty.
		send.performClick();
		assertEquals("Your Name", name.getError().toString());
		name.setText("Refused");
		mail.setText("  ");
		send.performClick();
		assertEquals("Your Mail Id", mail.getError().toString());
		mail.setText("r@example.com");
		send.performClick();
		assertEquals("Your Feedback", feed.getError().toString());
		feed.setText("Hello");
		// With no active network the screen refuses to send. It shows a toast, no dialog and
		// stores no row.
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		send.performClick();
		settle();
		assertEquals("check your Net-connection", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNull(query("SELECT name FROM feedback WHERE name = ?", "Refused"));
	}

	@Test
	public void shareOffersTheShareTextThroughAChooser() {
		launch();
		openGroup(14);
		// Share starts a chooser that wraps a plain-text SEND whose text ends with the store link.
		Intent chooser = nextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=nortetro.com.news"));
	}

	@Test
	public void rateOpensTheStorePage() {
		launch();
		openGroup(15);
		Intent rate = nextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=nortetro.com.news", rate.getDataString());
	}

	@Test
	public void backOnTheHomeScreenAsksToLeave() {
		launch();
		back();
		AlertDialog leave = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Leave Application", shadowOf(leave).getTitle());
		// The negative button keeps the activity running, and the positive one finishes it.
		leave.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(main.isFinishing());
		back();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(main.isFinishing());
	}

	@Test
	public void backFromASectionReturnsHomeThenAsksToLeave() {
		launch();
		openGroup(12);
		back();
		// Back from About puts the home fragment Main back in the content frame without asking. A
		// second back asks to leave.
		assertTrue(main.getFragmentManager().findFragmentById(R.id.content_frame) instanceof Main);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		back();
		assertEquals("Leave Application", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void backFromACollegesDetailsReturnsToKannurCampus() throws Exception {
		launch();
		openGroup(8);
		choose((Spinner) view(R.id.spin_clg), "BSc");
		ListView colleges = view(R.id.list_uni);
		awaitRows(colleges, 1);
		colleges.getAdapter().getView(0, null, colleges).performClick();
		Activity college = open(University_View.class);
		assertTrue(text(college.findViewById(android.R.id.content)).startsWith("Government Brennen College | Government"));
		back();
		// Back from a college's details returns to the campus fragment, not to home.
		assertTrue(main.getFragmentManager().findFragmentById(R.id.content_frame) instanceof kannuruniversity);
	}

	/** Starts the app twice with the phone's permission granted, as installed; the server then keeps the device. */
	void startTwiceAndAwaitDevice(final String imei) throws Exception {
		// The phone-state permission lets the app read the device id when it starts.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		launch();
		settle();
		// The first start stores a registration id, but the server holds no device row for the
		// imei yet.
		final String regid = GCMRegistrar.getRegistrationId(main);
		assertTrue(regid.startsWith("APA91-"));
		assertNull(query("SELECT regid FROM device WHERE imei = ?", imei));
		// After the second start, the test waits until the server's row for the imei holds that
		// same registration id.
		launch();
		await(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return regid.equals(query("SELECT regid FROM device WHERE imei = ?", imei));
			}
		});
	}

	@Test
	public void deviceRegistersAtTheFirstStartAndIsKeptByTheServerAtTheNext() throws Exception {
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
				.setDeviceId("490154203237518");
		startTwiceAndAwaitDevice("490154203237518");
	}

	@Test
	public void aPhoneWithoutAnImeiIsKeptAsNotAvailable() throws Exception {
		// No device id is set here, so the server keeps the device under "not available".
		startTwiceAndAwaitDevice("not available");
	}

	@Test
	public void showTimePromptsCallNothingAndAnUnreachableServerIsTold() throws Exception {
		launch();
		openGroup(3);
		Activity show = open(show_time.class);
		choose((Spinner) show.findViewById(R.id.spin_movies), "select film");
		((ViewPager) show.findViewById(R.id.pager)).setCurrentItem(1);
		choose((Spinner) show.findViewById(R.id.spin_theatre), "select Theatre");
		settle();
		// Choosing either prompt calls nothing, so neither list gets an adapter.
		assertNull(((ListView) show.findViewById(R.id.list_movies)).getAdapter());
		assertNull(((ListView) show.findViewById(R.id.list_theater)).getAdapter());

		// the user leaves before the pick lists come
		openGroup(3);
		// The pick-list call is held while the started show_time is built and destroyed. It is
		// then answered, so the answer reaches a screen that is already gone.
		PausedExecutorService calls = hold();
		Intent next = nextStartedActivity();
		Robolectric.buildActivity(show_time.class, next).setup().pause().stop().destroy();
		answer(calls);

		String address = unreachable();
		try {
			// With the server unreachable, opening show times toasts "Something Went Wrong..". The
			// finally block restores the address.
			openGroup(3);
			open(show_time.class);
			await(new Callable<Boolean>() {
				public Boolean call() {
					return "Something Went Wrong..".equals(ShadowToast.getTextOfLatestToast());
				}
			});
		} finally {
			System.setProperty("nortetro.server", address);
		}
	}
}
