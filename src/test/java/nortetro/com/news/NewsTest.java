/*
 * Tests the news lists reached from the home screen and from drawer group 0. Each list first shows
 * a page of four titles, and scrolling to the last row asks the server for the next page, which is
 * appended. The failure tests point the app at a closed port or rename the news table, then expect
 * a toast and an empty or unchanged list. Paused AsyncTask executors let a test scroll or turn the
 * phone while a call is held, to check that no page is added twice and that the toast shows once.
 */
package nortetro.com.news;

import static org.junit.Assert.assertEquals;

import android.widget.AbsListView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class NewsTest extends Host {

	/** The first TextView of each row: a news item's title, a classified's title. */
	static List<String> titles(ListView list) {
		List<String> titles = new ArrayList<String>();
		for (String row : rows(list)) {
			// The regex escapes the bar; a row with no separator yields the whole row.
			titles.add(row.split(" \\| ")[0]);
		}
		return titles;
	}

	/** Waits until the list shows just these titles. */
	static void expect(final ListView list, String... titles) throws Exception {
		final List<String> want = Arrays.asList(titles);
		try {
			// await polls for up to 15 seconds and fails with a bare message on timeout.
			await(() -> titles(list).equals(want));
		} catch (AssertionError e) {
			// Repeats the check as assertEquals, so a timeout reports the wanted titles against
			// the shown ones.
			assertEquals(want, titles(list));
		}
	}

	/** Scrolls the list, as a user's finger does, until its last row shows. */
	static void scrollToEnd(ListView list) {
		// AbsListView has no getter for its scroll listener, so the app's own listener is read by
		// reflection and called directly.
		AbsListView.OnScrollListener l = ReflectionHelpers.getField(list, "mOnScrollListener");
		// A list with no adapter yet counts as zero rows.
		int n = list.getAdapter() == null ? 0 : list.getAdapter().getCount();
		l.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		// First visible is n − 1, one row is visible and there are n in all, so first plus visible
		// equals the total. With four rows that is (3, 1, 4); with none it is (0, 0, 0).
		l.onScroll(list, Math.max(n - 1, 0), Math.min(n, 1), n);
		idle();
	}

	/** Opens drawer News's child, checks its first page and its next one, and goes back home. */
	void news(int child, int listId, String firstRow, String... pages) throws Exception {
		launch();
		openChild(0, child);
		ListView list = view(listId);
		// The first page holds the first four titles.
		expect(list, Arrays.copyOf(pages, 4));
		assertEquals(firstRow, rows(list).get(0));
		scrollToEnd(list);
		// After the scroll the next page is appended, giving every title passed in.
		expect(list, pages);
		// past the last row, the next call (after the last id shown) adds nothing
		scrollToEnd(list);
		// Settles instead of awaiting because no change is expected; the next check shows the
		// titles did not grow.
		settle();
		assertEquals(Arrays.asList(pages), titles(list));
		backHome();
	}

	@Test
	public void homeOpensAllNews() throws Exception {
		launch();
		view(R.id.all_news).performClick();
		idle();
		ListView list = view(R.id.all_news_grid);
		expect(list, "Sports meet", "Parking at Thalassery station", "Pay water bills online",
				"Payyanur actor in Tamil film");
		assertEquals("Sports meet | 15-05-2024 | Inter-college athletics from 25 May.", rows(list).get(0));
		scrollToEnd(list);
		// The second page fills rows 4 to 7.
		awaitRows(list, 8);
		assertEquals(Arrays.asList("Monsoon alert", "New hostel at Palayad", "Helmet checks in Taliparamba",
				"Smart classrooms"), titles(list).subList(4, 8));
		// the page after that starts below the last row shown
		scrollToEnd(list);
		awaitRows(list, 12);
		// Index 8 is the first title of the third page.
		assertEquals("Aavesham extra shows", titles(list).get(8));
		backHome();
	}

	@Test
	public void kannurNews() throws Exception {
		news(0, R.id.news_grid, "Monsoon alert | 13-05-2024 | Orange alert on Tuesday.",
				"Monsoon alert", "Theyyam season ends", "Arakkal museum timings", "Payyanur market reopens",
				"Kannur airport adds flights");
	}

	@Test
	public void movieNews() throws Exception {
		news(1, R.id.movies_news_grid, "Payyanur actor in Tamil film | 14-05-2024 | He plays the lead.",
				"Payyanur actor in Tamil film", "Aavesham extra shows", "Film festival at Thalassery",
				"Premalu crosses 100 days", "Theyyam film wins award");
	}

	@Test
	public void technicalNews() throws Exception {
		news(2, R.id.technic_news_grid, "Pay water bills online | 14-05-2024 | Water Authority starts online payment.",
				"Pay water bills online", "Smart classrooms", "Summer coding camp", "Fibre internet for Iritty",
				"Startup hub at Taliparamba");
	}

	@Test
	public void vehicleNews() throws Exception {
		news(3, R.id.vehi_grid, "Parking at Thalassery station | 15-05-2024 | Paid parking for 300 bikes.",
				"Parking at Thalassery station", "Helmet checks in Taliparamba", "Road work near Chalode",
				"EV charging at Mattannur", "Thalassery bypass rules");
	}

	@Test
	public void universityNews() throws Exception {
		news(4, R.id.uni_grid, "Sports meet | 15-05-2024 | Inter-college athletics from 25 May.",
				"Sports meet", "New hostel at Palayad", "BSc results out", "Convocation on 20 May",
				"PG admission opens");
	}

	@Test
	public void aFailedCallSaysSo() throws Exception {
		launch();
		openChild(0, 1);
		ListView list = view(R.id.movies_news_grid);
		expect(list, "Payyanur actor in Tamil film", "Aavesham extra shows", "Film festival at Thalassery",
				"Premalu crosses 100 days");
		// All of the class's tests share the server, so the table name is restored in finally
		// whatever the outcome.
		rename("news", "news_away");
		try {
			// the next page's call fails: the page shown stays
			PausedExecutorService calls = hold();
			scrollToEnd(list);
			// answer runs the held call and settles, so the row count below is taken after the
			// failure has been handled.
			answer(calls);
			assertEquals(4, rows(list).size());
		} finally {
			rename("news_away", "news");
		}
		// Keeps the real address so finally can point the app back at the server.
		String address = unreachable();
		try {
			backHome();
			view(R.id.all_news).performClick();
			awaitToast("Sorry something went wrong");
			// A failed first page leaves the list empty.
			assertEquals(0, rows(view(R.id.all_news_grid)).size());
			backHome();
			// Clears the earlier toast; otherwise the wait below would match it at once.
			ShadowToast.reset();
			openChild(0, 1);
			await(() -> "Sorry something went wrong".equals(ShadowToast.getTextOfLatestToast()));
			assertEquals(0, rows(view(R.id.movies_news_grid)).size());
		} finally {
			System.setProperty("nortetro.server", address);
		}
	}

	@Test
	public void turningThePhoneBeforeAFailedFirstPageAnswersSaysSoOnce() throws Exception {
		String address = unreachable();
		try {
			launch();
			// Two of the news screens, each opened and turned while its failing call is held.
			for (int child : new int[] {1, 4}) {
				ShadowToast.reset();
				turnBeforeTheAnswer(() -> openChild(0, child));
				// Exactly one toast per opening, even though the activity was recreated while the
				// call was held.
				assertEquals(1, ShadowToast.shownToastCount());
				assertEquals("Sorry something went wrong", ShadowToast.getTextOfLatestToast());
			}
		} finally {
			System.setProperty("nortetro.server", address);
		}
	}

	@Test
	public void aScrollWhileAPageIsOnItsWayAsksForNothingMore() throws Exception {
		scrollWhileLoading(3, R.id.vehi_grid, "Parking at Thalassery station", "Helmet checks in Taliparamba",
				"Road work near Chalode", "EV charging at Mattannur", "Thalassery bypass rules");
		scrollWhileLoading(4, R.id.uni_grid, "Sports meet", "New hostel at Palayad", "BSc results out",
				"Convocation on 20 May", "PG admission opens");
	}

	/** Scrolls before the first page has come, and twice before the next one has: each page shows once. */
	void scrollWhileLoading(int child, int listId, String... pages) throws Exception {
		launch();
		// Held before opening, so the first page's call waits in the executor. The hold stays in
		// place, so later calls also wait until runAll.
		PausedExecutorService calls = hold();
		openChild(0, child);
		ListView list = view(listId);
		// Scrolls before any adapter exists, so n is 0.
		scrollToEnd(list);
		// Runs every held call.
		calls.runAll();
		expect(list, Arrays.copyOf(pages, 4));
		// Two scrolls while the next page is still held; expect below then fails if its titles
		// arrive twice.
		scrollToEnd(list);
		scrollToEnd(list);
		calls.runAll();
		expect(list, pages);
	}
}
