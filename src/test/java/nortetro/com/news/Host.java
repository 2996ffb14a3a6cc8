package nortetro.com.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.net.ServerSocket;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import nortetro.server.NorteTroServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * What the tests share: the server replacement running on this machine with the app's setting
 * pointed at it, MainActivity started as splash starts it, and a user's taps and waits.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Host {

	/**
	 * Started once per test class and shared by all its tests, so a test that renames a table must
	 * rename it back in finally.
	 */
	static NorteTroServer server;
	MainActivity main;
	ActivityController<MainActivity> app;

	@BeforeClass
	public static void startServer() throws Exception {
		server = NorteTroServer.start();
		// Set before any activity starts; unreachable() changes this same property, and callers
		// restore it.
		System.setProperty("nortetro.server", server.url());
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	MainActivity launch() {
		// setup() takes the activity through create, start and resume; idle() then runs whatever
		// that posted to the main looper.
		app = Robolectric.buildActivity(MainActivity.class).setup();
		main = app.get();
		idle();
		return main;
	}

	/** Taps a drawer group with no children (a screen of its own). */
	void openGroup(int group) {
		ExpandableListView drawer = (ExpandableListView) main.findViewById(R.id.lvExp);
		// performItemClick wants a flat position, which counts group rows and expanded children,
		// so the packed position is converted first.
		drawer.performItemClick(null, drawer.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), 0);
		idle();
	}

	/** Opens a drawer group and taps one of its children. */
	void openChild(int group, int child) {
		ExpandableListView drawer = (ExpandableListView) main.findViewById(R.id.lvExp);
		// A child has a flat position only while its group is expanded.
		drawer.expandGroup(group);
		drawer.performItemClick(null,
				drawer.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
		idle();
	}

	void back() {
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
	}

	/** The view of the screen shown in the content frame. */
	<T extends View> T view(int id) {
		@SuppressWarnings("unchecked")
		T view = (T) main.findViewById(id);
		return view;
	}

	static void idle() {
		// Runs the tasks due on the main looper now; work on background threads is not run by
		// this.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the app's calls to the server finish until the condition holds. */
	static void await(Callable<Boolean> condition) throws Exception {
		// Polls every 20 ms for up to 15 s, idling each time so answers posted from background
		// calls reach the screen.
		for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			idle();
			if (condition.call()) {
				return;
			}
		}
		// fail throws AssertionError; NewsTest.expect catches it to report the two lists instead.
		fail("timed out waiting for the screen");
	}

	/** Waits until the list shows at least n rows. */
	static void awaitRows(final AdapterView<?> list, final int n) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && rows(list).size() >= n;
			}
		});
	}

	/** Lets the app's pending calls finish, then the screen settle. */
	static void settle() throws Exception {
		// About half a second (20 × 25 ms) for cases with no condition to wait on, such as a call
		// that must change nothing.
		for (int i = 0; i < 20; i++) {
			idle();
			Thread.sleep(25);
		}
		idle();
	}

	/** The text a user sees in each row of the list: its TextViews, joined by " | ". */
	static List<String> rows(AdapterView<?> list) {
		List<String> rows = new ArrayList<String>();
		Adapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			// Rows whose view type is IGNORE_ITEM_VIEW_TYPE are left out of the count.
			if (adapter.getItemViewType(i) != Adapter.IGNORE_ITEM_VIEW_TYPE) {
				// A null convertView makes the adapter build and bind a fresh row, so rows off
				// screen are read too.
				rows.add(text(adapter.getView(i, null, list)));
			}
		}
		return rows;
	}

	/** The texts of a view and the views under it, joined by " | ". */
	static String text(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		StringBuilder s = new StringBuilder();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				String t = text(((ViewGroup) view).getChildAt(i));
				// Empty texts are skipped: children "A", "" and "B" read "A | B".
				if (t.length() > 0) {
					s.append(s.length() > 0 ? " | " : "").append(t);
				}
			}
		}
		return s.toString();
	}

	/** Back from a section: the home screen shows again. */
	void backHome() {
		back();
		assertHome();
	}

	void assertHome() {
		assertTrue(text(view(R.id.content_frame)).contains("All Classifieds"));
	}

	/** Turns the phone: MainActivity is made anew from its saved state. */
	void turn() {
		// The old instance is destroyed, so main must be read again from the controller.
		app.recreate();
		main = app.get();
		idle();
	}

	/** Holds the app's calls to the server from now on: they answer when the test runs the executor. */
	static PausedExecutorService hold() {
		PausedExecutorService calls = new PausedExecutorService();
		// AsyncTask work now goes to this executor and runs only on runAll.
		ShadowPausedAsyncTask.overrideExecutor(calls);
		return calls;
	}

	/** Stops holding the calls and lets the held ones answer. */
	static void answer(PausedExecutorService calls) throws Exception {
		// The override is cleared before runAll, so calls the answers start run normally instead
		// of staying held.
		ShadowPausedAsyncTask.overrideExecutor(null);
		calls.runAll();
		settle();
	}

	/** Opens a screen and goes back home before its calls answer; they answer after, and home stays. */
	void leaveBeforeTheAnswer(Runnable open) throws Exception {
		PausedExecutorService calls = hold();
		open.run();
		backHome();
		answer(calls);
		assertHome();
	}

	/** Opens a screen and turns the phone before its calls answer; they answer after, to the screen made anew. */
	void turnBeforeTheAnswer(Runnable open) throws Exception {
		PausedExecutorService calls = hold();
		open.run();
		turn();
		answer(calls);
	}

	static void awaitToast(final String text) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** Presses the call button of a row; the number the call dials. */
	static String call(AdapterView<?> list, int row, int button) {
		// The row is built fresh; the click must start an ACTION_CALL intent, or the asserts below
		// fail.
		list.getAdapter().getView(row, null, list).findViewById(button).performClick();
		Intent call = nextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		return call.getDataString();
	}

	/** The choices a spinner offers, once the screen has them. */
	static List<String> choices(final Spinner spinner) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				return spinner.getAdapter() != null && spinner.getAdapter().getCount() > 0;
			}
		});
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
			items.add(spinner.getAdapter().getItem(i).toString());
		}
		return items;
	}

	/** Chooses the item in the spinner, as a user would, and lets the screen answer. */
	static void choose(Spinner spinner, String item) throws Exception {
		// indexOf gives -1 for an item not offered.
		spinner.setSelection(choices(spinner).indexOf(item));
		settle();
	}

	/** Points the app at a closed port; answers the address it had. */
	static String unreachable() throws Exception {
		String address = System.getProperty("nortetro.server");
		// Port 0 lets the system pick a free port. After close nothing listens there, so the app's
		// connections fail.
		ServerSocket closed = new ServerSocket(0);
		System.setProperty("nortetro.server", "http://127.0.0.1:" + closed.getLocalPort() + "/");
		closed.close();
		return address;
	}

	/** Renames a table of the server's data: the calls that read it under its old name then fail. */
	static void rename(String table, String to) throws Exception {
		// DDL takes no bound parameters, so the names are joined into the SQL.
		server.db().createStatement().execute("ALTER TABLE " + table + " RENAME TO " + to);
	}

	/** The first column of the first row the query finds in the server's data, or null. */
	static String query(String sql, String... values) throws Exception {
		PreparedStatement ps = server.db().prepareStatement(sql);
		for (int i = 0; i < values.length; i++) {
			// JDBC parameters start at 1.
			ps.setString(i + 1, values[i]);
		}
		ResultSet rs = ps.executeQuery();
		return rs.next() ? rs.getString(1) : null;
	}

	static Intent nextStartedActivity() {
		// Each call takes the next started intent off the queue; null when none is left.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}
}
