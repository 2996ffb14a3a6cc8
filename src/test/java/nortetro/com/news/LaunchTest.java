/*
 * Follows the start-up path: splash, started as the launcher activity, must start MainActivity. A
 * MainActivity built from that same intent must then show sixteen drawer groups and a home screen
 * that offers All News and All Classifieds.
 */
package nortetro.com.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LaunchTest extends Host {

	/**
	 * Assigned inside the anonymous Callable, which cannot assign a local variable of the test.
	 */
	Intent next;

	@Test
	public void splashLeadsToMainActivityWithTheDrawerAndTheHomeScreen() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		Robolectric.buildActivity(splash.class, launcher).setup();
		// Polls for up to 15 seconds until splash has started an activity.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return (next = nextStartedActivity()) != null;
			}
		});
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

		// Built from splash's own intent, so whatever it put in that intent reaches MainActivity.
		main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		idle();
		ExpandableListAdapter drawer = ((ExpandableListView) view(R.id.lvExp)).getExpandableListAdapter();
		assertEquals(16, drawer.getGroupCount());
		assertEquals("News", drawer.getGroup(0));
		assertEquals("Kannur News", drawer.getChild(0, 0));
		assertEquals("Other Listing", drawer.getChild(1, 7));
		assertEquals("VILLAGE OFFICES", drawer.getChild(10, 9));
		assertEquals("RATE THIS APP ", drawer.getGroup(15));
		String home = text(view(R.id.content_frame));
		assertTrue(home, home.contains("All News") && home.contains("All Classifieds"));
	}
}
