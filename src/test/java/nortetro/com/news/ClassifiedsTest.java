/*
 * Robolectric tests of the Classifieds drawer group, each checked against fixed server data. open
 * launches the app, opens a child of drawer group 1 and waits for a list's first titles. job adds
 * the page shown after scrolling to the end, then returns home. The spinner tests switch the mode
 * and check which rows come back. The last test points the server setting at an unreachable
 * address to check each screen's failure message, then restores it.
 */
package nortetro.com.news;

import static nortetro.com.news.NewsTest.expect;
import static nortetro.com.news.NewsTest.scrollToEnd;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.Spinner;


import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ClassifiedsTest extends Host {

	/**
	 * Gathers the first page's titles into an array, so that job can take a second varargs list
	 * for the next page.
	 */
	static String[] a(String... titles) {
		return titles;
	}

	/** Opens drawer Classifieds's child and waits for these titles. */
	ListView open(int child, int listId, String... titles) throws Exception {
		launch();
		openChild(1, child);
		ListView list = view(listId);
		expect(list, titles);
		return list;
	}

	/** A screen: its first page, the page shown once scrolled to its end (if it pages), and back home. */
	void job(int child, int listId, String[] first, String... next) throws Exception {
		ListView list = open(child, listId, first);
		// Screens that show one page pass no next titles, and the scroll is skipped.
		if (next.length > 0) {
			scrollToEnd(list);
			expect(list, next);
		}
		backHome();
	}

	/** Picks a mode (0 Mode, 1 For Sale, 2 Wanted) in the screen's spinner (the two-argument form: the
	 * one-argument one is shadowed to call the listener at once, and then again on layout). */
	void mode(int position) {
		((Spinner) view(R.id.spin)).setSelection(position, false);
		idle();
	}

	@Test
	public void homeOpensAllClassifieds() throws Exception {
		launch();
		view(R.id.all_classifieds).performClick();
		idle();
		ListView list = view(R.id.classi_all);
		// The home button opens the combined list. Its first row joins every shown field with " |
		// ".
		expect(list, "Old books", "Handloom saris", "Home tutor", "AC repair and service");
		assertEquals("Old books | 100 | Payyanur | Payyanur | 2024-04-25 10:00:00 | Malayalam novels. | 9447001036"
				+ " | books@example.com", rows(list).get(0));
		scrollToEnd(list);
		// Scrolling to the end keeps the first four rows and adds four more.
		expect(list, "Old books", "Handloom saris", "Home tutor", "AC repair and service",
				"Nurse looking for a job", "Accountant needed", "Bunk bed", "House for rent");
		backHome();
	}

	@Test
	public void mobileAndTabs() throws Exception {
		// Mobile shows four titles, then six after the scroll: the second page adds two rows to
		// the first.
		job(0, R.id.mobile_list, a("Used iPhone", "Nokia 105", "OnePlus Nord CE 3", "Vivo Y21"),
				"Used iPhone", "Nokia 105", "OnePlus Nord CE 3", "Vivo Y21", "Samsung Galaxy Tab A8", "iPhone 11 64 GB");
	}

	@Test
	public void electronicsAndComputer() throws Exception {
		job(1, R.id.elect_list, a("Second hand laptop", "Voltas 1.5 ton AC", "LG washing machine", "Canon DSLR 1500D"),
				"Second hand laptop", "Voltas 1.5 ton AC", "LG washing machine", "Canon DSLR 1500D",
				"HP LaserJet printer", "Samsung 43 inch TV");
	}

	@Test
	public void vehicles() throws Exception {
		job(2, R.id.vehi_list, a("Alto or Wagon R", "Bajaj Pulsar 150", "Hyundai i10 2014", "TVS Jupiter 2021"),
				"Alto or Wagon R", "Bajaj Pulsar 150", "Hyundai i10 2014", "TVS Jupiter 2021",
				"Royal Enfield Classic 350", "Maruti Swift 2016");
	}

	@Test
	public void realEstate() throws Exception {
		job(3, R.id.real_list, a("House for rent", "Villa at Chala", "5 cents at Azhikode", "Shop room at Taliparamba"),
				"House for rent", "Villa at Chala", "5 cents at Azhikode", "Shop room at Taliparamba",
				"House at Pinarayi", "2 BHK flat, Thana");
	}

	@Test
	public void jobs() throws Exception {
		// Jobs, services and other listings pass no next titles, so only their first page is
		// checked.
		job(4, R.id.job_list, a("Nurse looking for a job", "Accountant needed"));
	}

	@Test
	public void homeAndFurniture() throws Exception {
		job(5, R.id.furniture_list, a("Bunk bed", "Study table", "Sofa set 3+1+1", "Steel almirah"),
				"Bunk bed", "Study table", "Sofa set 3+1+1", "Steel almirah", "Wooden cot with mattress",
				"Office chairs (4)");
	}

	@Test
	public void services() throws Exception {
		job(6, R.id.service_list, a("Home tutor", "AC repair and service"));
	}

	@Test
	public void otherListing() throws Exception {
		job(7, R.id.other_list, a("Old books", "Handloom saris"));
	}

	@Test
	public void mobileModeSpinner() throws Exception {
		ListView list = open(0, R.id.mobile_list, "Used iPhone", "Nokia 105", "OnePlus Nord CE 3", "Vivo Y21");
		// For Sale drops "Used iPhone" and starts again at four rows.
		mode(1);
		expect(list, "Nokia 105", "OnePlus Nord CE 3", "Vivo Y21", "Samsung Galaxy Tab A8");
		scrollToEnd(list);
		expect(list, "Nokia 105", "OnePlus Nord CE 3", "Vivo Y21", "Samsung Galaxy Tab A8", "iPhone 11 64 GB");
		// Wanted holds no mobile rows: the screen says so in a toast and empties the list.
		mode(2);
		awaitToast("No item avilable");
		assertEquals(0, rows(list).size());
		// Going back to the Mode prompt brings back the unfiltered first page.
		mode(0);
		expect(list, "Used iPhone", "Nokia 105", "OnePlus Nord CE 3", "Vivo Y21");
	}

	@Test
	public void modeSpinnersAskTheServer() throws Exception {
		// electronics posts "for_sale", then "sale" for the next page
		ListView list = open(1, R.id.elect_list, "Second hand laptop", "Voltas 1.5 ton AC", "LG washing machine",
				"Canon DSLR 1500D");
		mode(1);
		expect(list, "Voltas 1.5 ton AC", "LG washing machine", "Canon DSLR 1500D", "HP LaserJet printer");
		scrollToEnd(list);
		expect(list, "Voltas 1.5 ton AC", "LG washing machine", "Canon DSLR 1500D", "HP LaserJet printer",
				"Samsung 43 inch TV");
		// vehicles ask the server for wanted items
		list = open(2, R.id.vehi_list, "Alto or Wagon R", "Bajaj Pulsar 150", "Hyundai i10 2014", "TVS Jupiter 2021");
		mode(2);
		// Wanted vehicles hold a single listing.
		expect(list, "Alto or Wagon R");
		// services: for sale from the server, wanted answered by the screen
		list = open(6, R.id.service_list, "Home tutor", "AC repair and service");
		mode(1);
		expect(list, "AC repair and service");
		mode(2);
		awaitToast("No item avilable");
		assertEquals(0, rows(list).size());
	}

	@Test
	public void aFailedCallSaysSo() throws Exception {
		// unreachable() returns an address that the finally block restores through
		// nortetro.server. Each new commonmethods reads that property when it is made.
		String address = unreachable();
		try {
			launch();
			openChild(1, 0);
			// Each child reports a failure in its own wording. The vehicles list is also left
			// empty.
			awaitToast("Something Went Wrong");
			openChild(1, 1);
			awaitToast("Sorry Something Went Wrong");
			openChild(1, 2);
			awaitToast("No Network connection");
			assertEquals(0, rows(view(R.id.vehi_list)).size());
			// real estate's loading dialog goes
			openChild(1, 3);
			await(() -> !ShadowDialog.getLatestDialog().isShowing());
		} finally {
			System.setProperty("nortetro.server", address);
		}
	}
}
