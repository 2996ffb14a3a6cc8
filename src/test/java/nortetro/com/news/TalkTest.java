/*
 * Exercises the discussion section opened from drawer group 7 against the local server's member
 * table. Before each test the phone gets READ_PHONE_STATE and a fixed device id, which sign-up
 * stores beside the member's name. Registration goes from a number dialog to a code dialog. The
 * tests read the expected code straight from the server's database with query() and treat login as
 * done once the "mypref" preferences hold statuslogin = registered. Later tests register first,
 * then post, edit and delete topics and replies through dialogs, and check that edit controls show
 * only on the member's own rows.
 */
package nortetro.com.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.androidquery.util.Constants;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Kannur Talk from the drawer: register, verify, topics, replies. The phone has its own imei. */
public class TalkTest extends Host {

	/**
	 * IMEI is the device id given to the phone below and expected after the member's name. The
	 * second constant is a mobile already in the server's member table, so it gets a code without
	 * signing up.
	 */
	static final String IMEI = "490154203237518", SREEJITH = "9961234567";

	@Before
	public void phone() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
				.setDeviceId(IMEI);
	}

	@Test
	public void aKnownNumberIsVerifiedWithTheCodeSentToIt() throws Exception {
		launch();
		// Group 7 opens directly through openGroup, with no child to pick.
		openGroup(7);
		// Before login the add button shows and the post area is hidden; after registering the two
		// swap.
		assertEquals(View.VISIBLE, view(R.id.add_post).getVisibility());
		assertEquals(View.GONE, view(R.id.layout_post).getVisibility());
		Dialog number = tap(view(R.id.add_post));
		// Empty input is refused on the field. The number and code dialogs use the same field and
		// submit ids, so submit and error serve both.
		submit(number, "");
		assertEquals("please enter your number", error(number, R.id.ed_varification_code));
		submit(number, SREEJITH);
		// codeDialog polls until the latest dialog is showing and has an R.id.title view.
		Dialog code = codeDialog();
		submit(code, "");
		assertEquals("please enter your verificationcode", error(code, R.id.ed_varification_code));
		// A wrong code only toasts: statuslogin stays absent and add_post stays visible.
		submit(code, "0");
		await(new Callable<Boolean>() {
			public Boolean call() {
				return "your vcode is not coorect".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertFalse(main.getSharedPreferences("mypref", 0).contains("statuslogin"));
		assertEquals(View.VISIBLE, view(R.id.add_post).getVisibility());

		submit(tap(view(R.id.add_post)), SREEJITH);
		// code() reads the v_code the server stored for that mobile, so the test submits the code
		// the phone would have been sent.
		submit(codeDialog(), code(SREEJITH));
		awaitRegistered();
		assertEquals(View.GONE, view(R.id.add_post).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.layout_post).getVisibility());
	}

	@Test
	public void anUnknownNumberSignsUpWithANameThenGetsACode() throws Exception {
		launch();
		openGroup(7);
		submit(tap(view(R.id.add_post)), "9000000002");
		// An unknown mobile moves the content frame to the new_user fragment.
		awaitScreen(new_user.class);
		view(R.id.user_submit).performClick();
		assertEquals("please enter your name", String.valueOf(((EditText) view(R.id.user_name)).getError()));
		// With an empty name the field shows an error and no member row exists yet.
		assertNull(member("9000000002"));
		((EditText) view(R.id.user_name)).setText("Anjali P");
		view(R.id.user_submit).performClick();
		awaitScreen(Kannur_talk.class);
		// member() returns name, a space and the device id, so this shows sign-up stored the
		// phone's IMEI.
		assertEquals("Anjali P " + IMEI, member("9000000002"));

		submit(tap(view(R.id.add_post)), "9000000002");
		// Now that the number is known it leads to the code dialog; otherwise codeDialog times
		// out.
		codeDialog();
	}

	@Test
	public void leavingTheSignUpBeforeTheServerAnswersStaysHome() throws Exception {
		launch();
		openGroup(7);
		submit(tap(view(R.id.add_post)), "9000000003");
		awaitScreen(new_user.class);
		((EditText) view(R.id.user_name)).setText("Nikhil");
		// Submits while calls are held, goes home, then lets them answer; leaveBeforeTheAnswer
		// asserts that home still shows.
		leaveBeforeTheAnswer(() -> view(R.id.user_submit).performClick());
		// The held sign-up still reached the server.
		assertEquals("Nikhil " + IMEI, member("9000000003"));
	}

	@Test
	public void aFailedCallIsToldAtTheCodeAndAtTheNumber() throws Exception {
		launch();
		openGroup(7);
		submit(tap(view(R.id.add_post)), SREEJITH);
		Dialog code = codeDialog();
		// With the member table renamed, the server's member queries fail; finally restores it for
		// the class's other tests.
		rename("member", "member_away");
		try {
			submit(code, "1234");
			awaitToast("occure an error!");
			// Cleared so the second wait needs a new toast rather than matching the first.
			ShadowToast.reset();
			submit(tap(view(R.id.add_post)), SREEJITH);
			awaitToast("occure an error!");
			// The failed number check leaves the user logged out, with add_post still shown.
			assertEquals(View.VISIBLE, view(R.id.add_post).getVisibility());
		} finally {
			rename("member_away", "member");
		}
	}

	@Test
	public void topicsShowPosterDateAndReplyCountBesideTheMembersPhoto() throws Exception {
		register(SREEJITH);
		openGroup(7);
		final View photo = view(R.id.profile_image_img);
		// Waits for the photo view's androidquery URL tag. That shows the member's picture address
		// was handed over, not that the image loaded.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return "http://www.city-news.example/images/member/sreejith.jpg".equals(photo.getTag(Constants.TAG_URL));
			}
		});
		AdapterView<?> topics = view(R.id.group_list);
		awaitRows(topics, 3);
		// containsAll ignores order. Each row ends with the reply count and Edit: text() reads
		// hidden views too, so Edit appears even where the button is GONE.
		assertTrue(rows(topics).containsAll(Arrays.asList("Airport bus timings | Rahul Nambiar | 14-05-2024 | 1 | Edit",
				"Theyyam calendar | Fathima Shirin | 12-05-2024 | 1 | Edit",
				"Best biriyani in Thalassery? | Rahul Nambiar | 10-05-2024 | 2 | Edit")));
	}

	@Test
	public void aMemberPostsEditsAndDeletesOwnTopicsOnly() throws Exception {
		register(SREEJITH);
		((EditText) view(R.id.discription)).setText("Parking at Payyambalam?");
		Dialog post = tap(view(R.id.post));
		// The post dialog copies the description field's text into its topic.
		assertEquals("Parking at Payyambalam?", field(post, R.id.topic).getText().toString());
		post.findViewById(R.id.add_dl_post).performClick();
		// The dialog's description is still empty, so that field gets the error.
		assertEquals("Add Discription", error(post, R.id.dis));
		// A topic of a single space is refused as empty.
		field(post, R.id.topic).setText(" ");
		field(post, R.id.dis).setText("Is it free on Sundays?");
		post.findViewById(R.id.add_dl_post).performClick();
		assertEquals("Add Topic", error(post, R.id.topic));
		// Invalid input keeps the dialog open; valid input closes it.
		assertTrue(post.isShowing());
		field(post, R.id.topic).setText("Parking at Payyambalam?");
		post.findViewById(R.id.add_dl_post).performClick();
		assertFalse(post.isShowing());

		AdapterView<?> topics = view(R.id.group_list);
		// Matched by prefix, since the new topic's date is set when it is posted.
		View mine = awaitRow(topics, "Parking at Payyambalam? | Sreejith K | ");
		// A new topic has no replies.
		assertTrue(text(mine).endsWith(" | 0 | Edit"));
		// The edit button shows only on the member's own topic.
		assertEquals(View.VISIBLE, mine.findViewById(R.id.replay_edit).getVisibility());
		assertEquals(View.GONE, row(topics, "Theyyam calendar").findViewById(R.id.replay_edit).getVisibility());
		assertEquals(View.GONE, row(topics, "Airport bus timings").findViewById(R.id.replay_edit).getVisibility());

		Dialog edit = tap(mine.findViewById(R.id.replay_edit));
		assertEquals("Is it free on Sundays?", field(edit, R.id.edit_text_dis).getText().toString());
		field(edit, R.id.edit_text).setText("Parking at Payyambalam on Sundays?");
		edit.findViewById(R.id.r_save).performClick();
		mine = awaitRow(topics, "Parking at Payyambalam on Sundays? | Sreejith K | ");
		// Still four rows, the three existing plus this one: the edit replaced the topic rather
		// than adding another.
		assertEquals(4, rows(topics).size());

		tap(mine.findViewById(R.id.replay_edit)).findViewById(R.id.r_delt).performClick();
		// Delete asks for confirmation, and the positive button confirms.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// awaitCount waits for exactly three rows, unlike the at-least check of awaitRows.
		awaitCount(topics, 3);
		assertEquals(null, row(topics, "Parking"));
	}

	@Test
	public void aTopicShowsItsRepliesAndAMemberRepliesEditsAndDeletesOwnReplies() throws Exception {
		register(SREEJITH);
		AdapterView<?> topics = view(R.id.group_list);
		// The click only records the intent to start show_disscution, so the test builds that
		// activity from the recorded intent.
		row(topics, "Best biriyani").performClick();
		show_disscution topic = Robolectric.buildActivity(show_disscution.class, nextStartedActivity()).setup().get();
		AdapterView<?> replies = (AdapterView<?>) topic.findViewById(R.id.item_list);
		awaitRows(replies, 2);
		assertEquals("Best biriyani in Thalassery? | Rahul Nambiar /  | 10-05-2024 | 2", ((TextView) topic.findViewById(R.id.reply_text)).getText() + " | "
				+ ((TextView) topic.findViewById(R.id.reply_name)).getText() + " | "
				+ ((TextView) topic.findViewById(R.id.reply_date)).getText() + " | "
				+ ((TextView) topic.findViewById(R.id.replay_no)).getText());
		// Reply rows list Edit first, hidden or not, then name, date and text.
		assertEquals(Arrays.asList("Edit | Fathima Shirin | 10-05-2024 | Paris Hotel, near the old bus stand.",
				"Edit | Rahul Nambiar | 10-05-2024 | Try Rahmath too."), rows(replies));
		assertEquals(View.GONE, row(replies, "Edit | Fathima").findViewById(R.id.r_edit).getVisibility());

		Dialog reply = tap(topic.findViewById(R.id.but_replay));
		field(reply, R.id.edit_text_dis).setText("Hotel Odhen, by the fort.");
		reply.findViewById(R.id.r_save).performClick();
		View mine = awaitRow(replies, "Edit | Sreejith K | ");
		// The new reply's date is read from the row, since it is set when the reply is posted.
		String date = ((TextView) mine.findViewById(R.id.r_date)).getText().toString();
		// The new reply comes last, after the two existing ones.
		assertEquals("Edit | Sreejith K | " + date + " | Hotel Odhen, by the fort.", rows(replies).get(2));
		assertEquals(View.VISIBLE, mine.findViewById(R.id.r_edit).getVisibility());

		Dialog edit = tap(mine.findViewById(R.id.r_edit));
		assertEquals("Hotel Odhen, by the fort.", field(edit, R.id.edit_text_dis).getText().toString());
		field(edit, R.id.edit_text_dis).setText("Odhen's, by the fort.");
		edit.findViewById(R.id.r_save).performClick();
		// Matches the edited text under the same name and date.
		mine = awaitRow(replies, "Sreejith K | " + date + " | Odhen's, by the fort.");

		tap(mine.findViewById(R.id.r_edit)).findViewById(R.id.r_delt).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Deleting brings the replies back to the two existing ones.
		awaitCount(replies, 2);
	}

	/** Registers the phone as the member with that mobile, as a user does from Kannur Talk. */
	void register(String mobile) throws Exception {
		launch();
		openGroup(7);
		submit(tap(view(R.id.add_post)), mobile);
		// Uses the code the server stored for this mobile.
		submit(codeDialog(), code(mobile));
		awaitRegistered();
	}

	void awaitRegistered() throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				// The empty default makes a missing key count as not registered.
				return "registered".equals(main.getSharedPreferences("mypref", 0).getString("statuslogin", ""));
			}
		});
	}

	void awaitScreen(final Class<?> screen) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				// The screen counts as shown once the fragment in the content frame is of that
				// class.
				return screen.isInstance(main.getFragmentManager().findFragmentById(R.id.content_frame));
			}
		});
	}

	static Dialog tap(View button) {
		button.performClick();
		idle();
		// Returns the latest dialog Robolectric has recorded; it is the tapped button's dialog
		// only if the tap opened one.
		return ShadowDialog.getLatestDialog();
	}

	/** Types into the number or code dialog and taps Submit. */
	static void submit(Dialog dialog, String typed) {
		field(dialog, R.id.ed_varification_code).setText(typed);
		dialog.findViewById(R.id.but_submit_varification).performClick();
		// Runs the main looper so the work the submit posted there has run.
		idle();
	}

	static Dialog codeDialog() throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d.isShowing() && d.findViewById(R.id.title) != null;
			}
		});
		return ShadowDialog.getLatestDialog();
	}

	static EditText field(Dialog dialog, int id) {
		return (EditText) dialog.findViewById(id);
	}

	static String error(Dialog dialog, int id) {
		return String.valueOf(field(dialog, id).getError());
	}

	/** The shown row whose text contains part, or null. */
	static View row(AdapterView<?> list, String part) {
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			// getView with no view to reuse builds a fresh row on each call, so the returned view
			// is new, not the one on screen.
			View row = list.getAdapter().getView(i, null, list);
			if (text(row).contains(part)) {
				return row;
			}
		}
		return null;
	}

	static View awaitRow(final AdapterView<?> list, final String part) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				return row(list, part) != null;
			}
		});
		// Looks the row up again after the wait, so the returned view reflects the latest data.
		return row(list, part);
	}

	static void awaitCount(final AdapterView<?> list, final int n) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				return rows(list).size() == n;
			}
		});
	}

	static String code(String mobile) throws Exception {
		// Reads the code the server stored, or null if the mobile has no member row.
		return query("SELECT v_code FROM member WHERE mobile = ?", mobile);
	}

	/** "name imei" of the member with that mobile, null if none. */
	static String member(String mobile) throws Exception {
		return query("SELECT name || ' ' || imei FROM member WHERE mobile = ?", mobile);
	}
}
