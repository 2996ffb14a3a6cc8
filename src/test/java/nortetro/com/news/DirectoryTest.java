/*
 * Robolectric tests of the directory screens opened from the drawer: blood donors, Kannur campus,
 * market, trains and the business directory. Each test launches the app, opens a drawer group by
 * index and drives its spinners. It then checks the rows or the call URIs built from the server's
 * answers. Some tests hold the background calls so they can turn the phone or rename server data
 * before the answer comes. Others check that a prompt chosen in a spinner sends nothing.
 */
package nortetro.com.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowToast;

public class DirectoryTest extends Host {

	@Test
	public void bloodDonorsOfAGroupInAPanchayath() throws Exception {
		launch();
		openGroup(9);
		Spinner group = view(R.id.spin_blood);
		// The group spinner starts with its prompt, followed by the groups the server lists.
		assertEquals(Arrays.asList("Choose Blood Group", "A+", "AB-", "B+", "O+"), choices(group));
		choose(group, "O+");
		Spinner panchayath = view(R.id.spin_pancha);
		// Panchayaths are listed for the chosen group, with All right after the prompt.
		assertEquals(Arrays.asList("Choose Panchayath", "All", "Dharmadam", "Pinarayi"), choices(panchayath));
		choose(panchayath, "Dharmadam");
		ListView list = view(R.id.list);
		awaitRows(list, 2);
		assertEquals(Arrays.asList("Ajith Kumar | 9895012301 | ajith@example.com | Call",
				"Reshma T | 9895012303 | reshma@example.com | Call"), rows(list));
		// Clicks the second row's call button and compares the dialled URI.
		assertEquals("tel:9895012303", call(list, 1, R.id.call));
	}

	@Test
	public void bloodPromptsSendNothingAndAllGivesEveryPanchayath() throws Exception {
		launch();
		openGroup(9);
		Spinner group = view(R.id.spin_blood);
		// Listing the groups with the prompt still selected leaves the donor layout hidden. The
		// panchayath spinner also stays without an adapter.
		choices(group);
		settle();
		assertEquals(View.GONE, view(R.id.layout).getVisibility());
		assertNull(((Spinner) view(R.id.spin_pancha)).getAdapter());
		choose(group, "B+");
		Spinner panchayath = view(R.id.spin_pancha);
		assertEquals(Arrays.asList("Choose Panchayath", "All", "Azhikode", "Mattannur"), choices(panchayath));
		// With the panchayath prompt selected, the screen asks for a choice and sets no list
		// adapter.
		awaitToast("select panchayath ");
		ListView list = view(R.id.list);
		assertNull(list.getAdapter());
		// All lists the chosen group's donors from every panchayath.
		choose(panchayath, "All");
		awaitRows(list, 2);
		assertEquals(Arrays.asList("Sajna K | 9895012305 | sajna@example.com | Call",
				"Vipin Raj | 9895012304 | vipin@example.com | Call"), rows(list));
	}

	@Test
	public void campusCollegesOfACourseAndCategoryOpenTheirDetails() throws Exception {
		launch();
		openGroup(8);
		Spinner course = view(R.id.spin_clg);
		assertEquals(Arrays.asList("Select Your Course", "BA", "BCom", "BSc"), choices(course));
		choose(course, "BSc");
		ListView list = view(R.id.list_uni);
		awaitRows(list, 1);
		assertEquals(Arrays.asList("Government Brennen College"), rows(list));
		choose((Spinner) view(R.id.spin_aid), "Self Financing");
		// The wait is on the rows' content, because the count stays at one after the category
		// changes.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return rows(list).equals(Arrays.asList("Al-Ameen College"));
			}
		});
		// Robolectric records started activities instead of running them, so the test builds
		// University_View from the recorded intent.
		list.getAdapter().getView(0, null, list).performClick();
		Intent intent = nextStartedActivity();
		University_View details = Robolectric.buildActivity(University_View.class, intent).setup().get();
		assertEquals("Al-Ameen College | Self Financing | Regular | Mattannur | 2004 | 04902471122 | BSc | 48"
				+ " | Computer Science", text(details.findViewById(android.R.id.content)));
	}

	@Test
	public void campusEmptiesTheCollegesShownWhenTheServerFails() throws Exception {
		launch();
		openGroup(8);
		choose((Spinner) view(R.id.spin_clg), "BSc");
		ListView list = view(R.id.list_uni);
		awaitRows(list, 1);
		// With the college data renamed, the next campus query fails. The finally block names it
		// back for later tests.
		rename("college", "college_away");
		try {
			// The call is held while the category is chosen and then answered, so the failure
			// comes back in a known order.
			PausedExecutorService calls = hold();
			choose((Spinner) view(R.id.spin_aid), "Self Financing");
			answer(calls);
			// the list laid out again, as the next frame or scroll does
			list.layout(0, 0, 480, 800);
			// No rows are drawn, because the failed answer empties the colleges already shown.
			assertEquals(0, list.getChildCount());
		} finally {
			rename("college_away", "college");
		}
	}

	@Test
	public void turningThePhoneBeforeCampusOrTheBusinessDirectoryAnswers() throws Exception {
		launch();
		// The phone turns while campus's course list is still on its way, and the recreated screen
		// still gets its choices.
		turnBeforeTheAnswer(() -> openGroup(8));
		assertEquals(Arrays.asList("Select Your Course", "BA", "BCom", "BSc"), choices((Spinner) view(R.id.spin_clg)));
		String address = unreachable();
		try {
			ShadowToast.reset();
			turnBeforeTheAnswer(() -> openGroup(2));
			// Exactly one toast appears: the business directory left behind by the turn drops its
			// answer because it is no longer added.
			assertEquals(1, ShadowToast.shownToastCount());
			assertEquals("Sorry Something Went Wrong", ShadowToast.getTextOfLatestToast());
		} finally {
			System.setProperty("nortetro.server", address);
		}
	}

	@Test
	public void bloodDonorsStayOnScreenWhenThePhoneTurns() throws Exception {
		launch();
		openGroup(9);
		choices((Spinner) view(R.id.spin_blood));
		turn();
		// After the turn, the content frame still holds the blood fragment with its group choices.
		assertTrue(main.getFragmentManager().findFragmentById(R.id.content_frame) instanceof blood);
		assertEquals(Arrays.asList("Choose Blood Group", "A+", "AB-", "B+", "O+"), choices((Spinner) view(R.id.spin_blood)));
	}

	@Test
	public void campusCategoryUnderTheCoursePromptIsSearchNotFound() throws Exception {
		launch();
		openGroup(8);
		choices((Spinner) view(R.id.spin_clg));
		// With the course prompt selected, choosing a category yields "Search Not Found.." and no
		// rows.
		awaitToast("Select Your Course");
		choose((Spinner) view(R.id.spin_aid), "Aided");
		awaitToast("Search Not Found..");
		settle();
		assertEquals(0, rows((ListView) view(R.id.list_uni)).size());
	}

	@Test
	public void marketItemsWithQuantityAndPrice() throws Exception {
		launch();
		openGroup(6);
		ListView list = view(R.id.market_list);
		awaitRows(list, 5);
		assertEquals(Arrays.asList("Banana (Nendran) | 1 kg | 62", "Coconut | 1 no | 32", "Onion | 1 kg | 40",
				"Rice (Matta) | 1 kg | 48", "Sardine (Mathi) | 1 kg | 180"), rows(list));
	}

	@Test
	public void trainsFromAStationTowardsADirection() throws Exception {
		launch();
		openGroup(5);
		choose((Spinner) view(R.id.train_spiner), "Kannur");
		choose((Spinner) view(R.id.towards_spiner), "Kozhikode");
		ListView list = view(R.id.list_train);
		awaitRows(list, 2);
		// Trains from Kannur towards Kozhikode show name, number, time and days.
		assertEquals(Arrays.asList("Ernad Express | 16605 | 06:50 | Daily", "Parasuram Express | 16649 | 07:55 | Daily"),
				rows(list));
	}

	@Test
	public void trainPromptsAskForTheOtherChoiceAndSendNothing() throws Exception {
		launch();
		openGroup(5);
		Spinner from = view(R.id.train_spiner);
		Spinner towards = view(R.id.towards_spiner);
		// Choosing towards before from asks for from and sends nothing, so the list has no
		// adapter.
		choose(towards, "Mangalore");
		awaitToast("select from");
		ListView list = view(R.id.list_train);
		assertNull(list.getAdapter());
		choose(from, "Pazhayangadi");
		awaitRows(list, 1);
		assertEquals(Arrays.asList("Parasuram Express | 16650 | 17:00 | Daily"), rows(list));
		// Going back to the towards prompt asks for towards.
		choose(towards, "Towards");
		awaitToast("select towards");
	}

	@Test
	public void businessDirectoryListsBusinessesWithACallButton() throws Exception {
		launch();
		openGroup(2);
		ListView list = view(R.id.list_help);
		awaitRows(list, 3);
		assertEquals(Arrays.asList("Kannur Handloom Society | 04972761234 | Call",
				"Malabar Spices, Thalassery | 04902345678 | Call", "Payyanur Textiles | 04985201122 | Call"),
				rows(list));
		// The second row's button dials that business's telephone as listed.
		assertEquals("tel:04902345678", call(list, 1, R.id.r_call));
	}
}
