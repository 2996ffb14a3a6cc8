/*
 * Drives the child screens 0 to 9 of drawer group 10 through the shared Host helpers. A test
 * launches MainActivity, opens a child, waits for the server's rows and compares the joined row
 * texts. It then taps one row's call button and checks the tel: number that the ACTION_CALL intent
 * carries. Screens with a spinner first have their pick list checked and are then filtered by
 * choosing an item; choosing the prompt again afterwards must leave the rows as they were. One
 * test turns the phone while the spinner choices are held, and checks that they reach the
 * recreated screen.
 */
package nortetro.com.news;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.Spinner;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** HELPLINE NUMBERS (drawer group 10): each screen's rows from the server and its call button. */
public class HelplineTest extends Host {

	/** Opens child `child` of HELPLINE NUMBERS and returns its list. */
	ListView open(int child, int list) {
		// Builds a fresh MainActivity and stores it in main, which openChild and view both read,
		// so it has to run first.
		launch();
		// Expands group 10 before clicking, so that the child has a flat position in the drawer to
		// click.
		openChild(10, child);
		// Looked up in the current activity; the cast to ListView comes from the generic return
		// type.
		return view(list);
	}

	/** Waits for the spinner's pick list, checks it and chooses `value` as a user would. */
	void choose(int spinner, List<String> items, String value) throws Exception {
		Spinner s = view(spinner);
		// choices polls for up to 15 seconds until the spinner's adapter holds at least one item,
		// so this also waits for the server to send the pick list.
		assertEquals(items, choices(s));
		// Selects by the value's position in the same list, then settles for about 20 × 25 ms so
		// the filtered call can answer.
		choose(s, value);
	}

	/** Chooses the prompt again: it sends nothing, so the rows stay. */
	void promptLeaves(int spinner, ListView list) throws Exception {
		// The rows as filtered by the previous choice.
		List<String> before = rows(list);
		((Spinner) view(spinner)).setSelection(0);
		// A fixed settle rather than await, because the expected outcome is that nothing changes,
		// so there is no condition to wait for.
		settle();
		assertEquals(before, rows(list));
	}

	@Test
	public void ambulancesOfAPanchayath() throws Exception {
		ListView list = open(0, R.id.list_ambu);
		choose(R.id.spin_cate_ambu,
				Arrays.asList("Choose Panchayath", "All", "Iritty", "Kannur", "Payyanur", "Thalassery"), "Kannur");
		// One row is enough to start comparing; the exact list check below fails if more or fewer
		// arrived.
		awaitRows(list, 1);
		// Each row reads name | number | Call. Call is the button's own text: a Button is a
		// TextView, so text() collects it.
		assertEquals(Arrays.asList("IRPC Ambulance | 9447123402 | Call", "Sevana Ambulance | 9447123401 | Call"),
				rows(list));
		// Row 1 is the second entry, so its number is the one dialled.
		assertEquals("tel:9447123401", call(list, 1, R.id.call));
	}

	@Test
	public void ambulanceAllIsEveryOneAndThePromptSendsNothing() throws Exception {
		ListView list = open(0, R.id.list_ambu);
		choose(R.id.spin_cate_ambu,
				Arrays.asList("Choose Panchayath", "All", "Iritty", "Kannur", "Payyanur", "Thalassery"), "All");
		awaitRows(list, 5);
		// The All choice gives exactly five rows.
		assertEquals(5, rows(list).size());
		assertEquals("Janakeeya Ambulance | 9447123405 | Call", rows(list).get(0));
		// Index 0 is the prompt, as the pick list above shows.
		promptLeaves(R.id.spin_cate_ambu, list);
	}

	@Test
	public void turningThePhoneBeforeAmbulancesOrKsebChoicesComeKeepsThem() throws Exception {
		launch();
		// The spinner choices are held until after the recreation, then answered to the new
		// screen.
		turnBeforeTheAnswer(() -> openChild(10, 0));
		// 6 is the prompt, All and the four places in the lists above; the 4 below is the prompt
		// plus three categories.
		assertEquals(6, choices((Spinner) view(R.id.spin_cate_ambu)).size());
		turnBeforeTheAnswer(() -> openChild(10, 3));
		assertEquals(4, choices((Spinner) view(R.id.spin_cate_kseb)).size());
	}

	@Test
	public void generalHelpline() throws Exception {
		ListView list = open(1, R.id.list_help);
		awaitRows(list, 4);
		assertEquals(Arrays.asList("Ambulance | 108 | Call", "District Collectorate, Kannur | 04972700243 | Call",
				"Fire and Rescue | 101 | Call", "Police Control Room | 100 | Call"), rows(list));
		// Row 2 is the third row, so 101 is dialled. r_call is also the button id on the media and
		// railway screens.
		assertEquals("tel:101", call(list, 2, R.id.r_call));
	}

	@Test
	public void hospitalsDialTheSecondNumberWhenPresent() throws Exception {
		ListView list = open(2, R.id.hospital_list);
		awaitRows(list, 4);
		assertEquals("District Hospital, Kannur | Thalikavu, Kannur | 04972700461 | 04972700462 | Call",
				rows(list).get(0));
		assertEquals("General Hospital, Thalassery | Court Road, Thalassery | 04902322108 | Call", rows(list).get(1));
		// Row 0 has two numbers and dials the second; row 1 has one and dials that.
		assertEquals("tel:04972700462", call(list, 0, R.id.call_h));
		assertEquals("tel:04902322108", call(list, 1, R.id.call_h));
	}

	@Test
	public void ksebOfficesByCategory() throws Exception {
		ListView list = open(3, R.id.k_listview);
		choose(R.id.spin_cate_kseb,
				Arrays.asList("Choose category", "Division Office", "Section Office", "Sub Division"), "Section Office");
		awaitRows(list, 1);
		assertEquals(Arrays.asList("Electrical Section, Payyanur | Payyanur | 04985202150 | Call",
				"Electrical Section, Thalassery | Thalassery | 04902321340 | Call"), rows(list));
		assertEquals("tel:04902321340", call(list, 1, R.id.call_k));
		promptLeaves(R.id.spin_cate_kseb, list);
	}

	@Test
	public void media() throws Exception {
		ListView list = open(4, R.id.m_list);
		awaitRows(list, 2);
		assertEquals(Arrays.asList("Malayala Manorama, Kannur | 04972706200 | Call",
				"Mathrubhumi, Kannur | 04972761700 | Call"), rows(list));
		assertEquals("tel:04972761700", call(list, 1, R.id.r_call));
	}

	@Test
	public void panchayathsByCategory() throws Exception {
		// Panchayaths (child 5) and police (child 6) use the same list, spinner and call-button
		// ids.
		ListView list = open(5, R.id.p_listview);
		choose(R.id.spin_cate,
				Arrays.asList("Choose category", "Block Panchayath", "Grama Panchayath", "Municipality"), "Municipality");
		awaitRows(list, 1);
		assertEquals(Arrays.asList("Payyanur Municipality | 04985202227 | Call",
				"Thalassery Municipality | 04902322151 | Call"), rows(list));
		assertEquals("tel:04902322151", call(list, 1, R.id.call_plc));
		promptLeaves(R.id.spin_cate, list);
	}

	@Test
	public void policeByCategoryDialTheMobileWhenPresent() throws Exception {
		ListView list = open(6, R.id.p_listview);
		choose(R.id.spin_cate,
				Arrays.asList("Choose category", "Circle Office", "Control Room", "Police Station"), "Police Station");
		awaitRows(list, 1);
		assertEquals(Arrays.asList("SHO, Kannur Town | Police Station | 04972763332 | 9497987201 | Call",
				"SHO, Payyanur | Police Station | 04985202232 | 9497987215 | Call",
				"SHO, Thalassery | Police Station | 04902323300 | Call"), rows(list));
		// Row 0 carries a mobile after its office number, and the mobile is dialled; row 2 has
		// none, so its office number is dialled.
		assertEquals("tel:9497987201", call(list, 0, R.id.call_plc));
		assertEquals("tel:04902323300", call(list, 2, R.id.call_plc));
		promptLeaves(R.id.spin_cate, list);
	}

	@Test
	public void railwayStations() throws Exception {
		ListView list = open(7, R.id.railway);
		awaitRows(list, 2);
		// These rows end without Call: text() drops empty texts and views that are neither
		// TextView nor ViewGroup, so this call button adds nothing to the row.
		assertEquals(Arrays.asList("Kannur Railway Station | 04972705555",
				"Thalassery Railway Station | 04902322131"), rows(list));
		assertEquals("tel:04902322131", call(list, 1, R.id.r_call));
	}

	@Test
	public void treasuries() throws Exception {
		ListView list = open(8, R.id.treasury);
		awaitRows(list, 2);
		assertEquals(Arrays.asList("District Treasury, Kannur | 04972700539",
				"Sub Treasury, Thalassery | 04902321375"), rows(list));
		assertEquals("tel:04902321375", call(list, 1, R.id.t_call));
	}

	@Test
	public void villageOffices() throws Exception {
		ListView list = open(9, R.id.list_village);
		awaitRows(list, 4);
		// The expected order follows the taluk column, not the office name.
		assertEquals(Arrays.asList("Chirakkal | Kannur Taluk | 04972776220 | Call",
				"Payyanur | Payyanur Taluk | 04985202540 | Call", "Taliparamba | Taliparamba Taluk | 04602203300 | Call",
				"Dharmadam | Thalassery Taluk | 04902344150 | Call"), rows(list));
		// Row 3 is the last of the four.
		assertEquals("tel:04902344150", call(list, 3, R.id.call));
	}
}
