package nortetro.com.news;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import nortetro.server.NorteTroServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start. Robolectric is the phone that hosts it: this starts the server
 * replacement (stubs/server) and points the app's "nortetro.server" setting at it,
 * launches splash as Android's launcher would, follows its intent to MainActivity
 * and prints what the screen shows: the drawer's groups and the home screen.
 * Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		NorteTroServer server = NorteTroServer.start();
		System.setProperty("nortetro.server", server.url());
		try {
			Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setComponent(new ComponentName("nortetro.com.news", "nortetro.com.news.splash"));
			Robolectric.buildActivity(splash.class, launcher).setup();
			Intent next;
			while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) == null) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(100);
			}
			MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
			shadowOf(Looper.getMainLooper()).idle();

			System.out.println("== " + main.getActionBar().getTitle() + " ==");
			System.out.println("Drawer:");
			ExpandableListAdapter drawer = ((ExpandableListView) main.findViewById(R.id.lvExp)).getExpandableListAdapter();
			for (int g = 0; g < drawer.getGroupCount(); g++) {
				System.out.println("  " + drawer.getGroup(g));
				for (int c = 0; c < drawer.getChildrenCount(g); c++) {
					System.out.println("      " + drawer.getChild(g, c));
				}
			}
			System.out.println("Home:");
			print(main.findViewById(R.id.content_frame));
		} finally {
			server.stop();
		}
	}

	private static void print(View view) {
		if (view instanceof TextView) {
			System.out.println("  [" + ((TextView) view).getText() + "]");
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
